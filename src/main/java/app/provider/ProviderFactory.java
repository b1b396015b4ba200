/*
 * Builds a StoreClient from a Store and a Loader, pulling both from their providers on each get
 * call; create and newInstance offer the same steps without an existing factory.
 */
package app.provider;

import factory.Factory;

import inject.Provider;

import storage.Store;

public final class ProviderFactory implements Factory<StoreClient> {
  private final Provider<Store> storeProvider;
  private final Provider<Loader> loaderProvider;

  public ProviderFactory(
      Provider<Store> storeProvider,
      Provider<Loader> loaderProvider) {
    this.storeProvider = storeProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public StoreClient get() {
    // The store provider is asked first, then the loader provider, following the argument order.
    return newInstance(
        storeProvider.get(),
        loaderProvider.get());
  }

  public static ProviderFactory create(
      Provider<Store> storeProvider,
      Provider<Loader> loaderProvider) {
    return new ProviderFactory(storeProvider, loaderProvider);
  }

  public static StoreClient newInstance(Store store, Loader loader) {
    return new StoreClient(store, loader);
  }
}
