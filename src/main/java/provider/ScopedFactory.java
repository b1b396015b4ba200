/*
 * Marks a subtype of Provider that declares no methods of its own.
 */
package provider;

import inject.Provider;

public interface ScopedFactory<T> extends Provider<T>
{
}
