package di.factory;

import client.ApiClient;
import config.AppConfig;

/**
 * Built by ServiceFactory from an ApiClient and an AppConfig.
 */
public final class Service {
  private final ApiClient client;

  private final AppConfig config;

  public Service(ApiClient client, AppConfig config) {
    this.client = client;
    this.config = config;
  }
}
