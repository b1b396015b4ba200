package di.factory;

import client.ApiClient;
import config.AppConfig;

/**
 * Built by RepositoryFactory from an ApiClient and an AppConfig.
 */
public final class Repository {
  private final ApiClient client;

  private final AppConfig config;

  public Repository(ApiClient client, AppConfig config) {
    this.client = client;
    this.config = config;
  }
}
