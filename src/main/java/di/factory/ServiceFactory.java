/*
 * Builds a Service from an ApiClient and an AppConfig obtained through providers. get() asks both
 * providers on each call and hands the results to newInstance, so every get() constructs a new
 * Service. create mirrors the constructor as a static method, and newInstance builds a Service
 * from values already at hand.
 */
package di.factory;

import client.ApiClient;
import config.AppConfig;
import factory.Factory;
import inject.Provider;

public final class ServiceFactory implements Factory<Service> {
  private final Provider<ApiClient> clientProvider;

  private final Provider<AppConfig> configProvider;

  public ServiceFactory(Provider<ApiClient> clientProvider, Provider<AppConfig> configProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Service get() {
    return newInstance(clientProvider.get(), configProvider.get());
  }

  public static ServiceFactory create(Provider<ApiClient> clientProvider,
      Provider<AppConfig> configProvider) {
    return new ServiceFactory(clientProvider, configProvider);
  }

  public static Service newInstance(ApiClient client, AppConfig config) {
    return new Service(client, config);
  }
}
