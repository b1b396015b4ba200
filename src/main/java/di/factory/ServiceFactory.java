package di.factory;

import client.ApiClient;
import config.AppConfig;
import injection.InstanceFactory;
import provider.InstanceProvider;

/**
 * Factory that builds a new Service on every get(), taking fresh values from both providers.
 */
public final class ServiceFactory implements InstanceFactory<Service> {
  private final InstanceProvider<ApiClient> clientProvider;

  private final InstanceProvider<AppConfig> configProvider;

  public ServiceFactory(InstanceProvider<ApiClient> clientProvider, InstanceProvider<AppConfig> configProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Service get() {
    return newInstance(clientProvider.get(), configProvider.get());
  }

  public static ServiceFactory create(InstanceProvider<ApiClient> clientProvider,
      InstanceProvider<AppConfig> configProvider) {
    return new ServiceFactory(clientProvider, configProvider);
  }

  /**
   * Constructs directly without providers, so callers that already hold the dependencies can build
   * one.
   */
  public static Service newInstance(ApiClient client, AppConfig config) {
    return new Service(client, config);
  }
}
