/*
 * Caches the first result of a delegate Provider, using double-checked locking over the volatile
 * value field. create avoids wrapping a DoubleCheck a second time, and reconcile detects a
 * reentrant get() that produced a different object.
 */
package provider;

import inject.Provider;

/**
 * Provider that asks its delegate once and then keeps returning the cached value.
 */
public final class DoubleCheck<T> implements Provider<T>
{
    /**
     * Marks "no value yet" and is compared by identity, so a null returned by the delegate is
     * still cached.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> delegate;
    private volatile Object value = UNINITIALIZED;

    private DoubleCheck(Provider<T> delegate)
    {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> create(P delegate)
    {
        Preconditions.requireNonNull(delegate);
        if (delegate instanceof DoubleCheck)
        {
            return delegate;
        }
        return new DoubleCheck<>(delegate);
    }

    @SuppressWarnings("unchecked")
    public static Object reconcile(Object currentValue, Object newValue)
    {
        if (currentValue != UNINITIALIZED && currentValue != newValue)
        {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + currentValue + " & " + newValue + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get()
    {
        // This unlocked read lets every call after the first one skip the lock.
        Object result = value;
        if (result == UNINITIALIZED)
        {
            synchronized (this)
            {
                result = value;
                if (result == UNINITIALIZED)
                {
                    result = delegate.get();
                    // If delegate.get() called this get() again on the same thread, the inner call
                    // has already stored a value, because synchronized is reentrant. In that case
                    // reconcile throws unless both calls returned the same reference. The delegate
                    // is then cleared because it is never called again.
                    value = reconcile(value, result);
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
