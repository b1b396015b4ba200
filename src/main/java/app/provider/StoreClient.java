package app.provider;

import storage.Store;

/**
 * Client over a Store and a Loader, as ProviderFactory builds it.
 */
public final class StoreClient {
    private final Store store;
    private final Loader loader;

    public StoreClient(Store store, Loader loader) {
        this.store = store;
        this.loader = loader;
    }
}
