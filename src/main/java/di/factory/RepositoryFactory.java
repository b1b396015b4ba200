/*
 * Builds a Repository from an ApiClient and an AppConfig obtained through providers. get() asks
 * both providers on each call and hands the results to newInstance, so every get() constructs a
 * new Repository. create is a static equivalent of the constructor, and newInstance lets callers
 * build a Repository from values they already hold.
 */
package di.factory;

import client.ApiClient;
import config.AppConfig;
import factory.Factory;
import inject.Provider;

public final class RepositoryFactory implements Factory<Repository> {
  private final Provider<ApiClient> clientProvider;

  private final Provider<AppConfig> configProvider;

  public RepositoryFactory(Provider<ApiClient> clientProvider, Provider<AppConfig> configProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Repository get() {
    // Both providers are queried here rather than in the constructor, so what they return is
    // resolved at request time.
    return newInstance(clientProvider.get(), configProvider.get());
  }

  public static RepositoryFactory create(Provider<ApiClient> clientProvider,
      Provider<AppConfig> configProvider) {
    return new RepositoryFactory(clientProvider, configProvider);
  }

  public static Repository newInstance(ApiClient client, AppConfig config) {
    return new Repository(client, config);
  }
}
