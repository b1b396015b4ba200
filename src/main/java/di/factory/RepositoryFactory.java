package di.factory;

import client.ApiClient;
import config.AppConfig;
import injection.InstanceFactory;
import provider.InstanceProvider;

/**
 * Factory that builds a new Repository on every get(), taking fresh values from both providers.
 */
public final class RepositoryFactory implements InstanceFactory<Repository> {
  private final InstanceProvider<ApiClient> clientProvider;

  private final InstanceProvider<AppConfig> configProvider;

  public RepositoryFactory(InstanceProvider<ApiClient> clientProvider, InstanceProvider<AppConfig> configProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Repository get() {
    return newInstance(clientProvider.get(), configProvider.get());
  }

  public static RepositoryFactory create(InstanceProvider<ApiClient> clientProvider,
      InstanceProvider<AppConfig> configProvider) {
    return new RepositoryFactory(clientProvider, configProvider);
  }

  /**
   * Constructs directly without providers, so callers that already hold the dependencies can build
   * one.
   */
  public static Repository newInstance(ApiClient client, AppConfig config) {
    return new Repository(client, config);
  }
}
