package factory;

import inject.Provider;

/**
 * Provider that builds its product from its own providers.
 */
public interface Factory<T> extends Provider<T>
{
}
