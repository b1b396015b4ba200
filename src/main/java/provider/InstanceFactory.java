/*
 * Returns the one object given to of() on every get(). of() rejects null with a
 * NullPointerException whose message is "instance cannot be null".
 */
package provider;

/**
 * {@link ScopedFactory} backed by a concrete instance.
 */
public final class InstanceFactory<T> implements ScopedFactory<T>
{
    private static final InstanceFactory<Object> NULL_FACTORY = new InstanceFactory<>(null);

    private final T instance;

    private InstanceFactory(T instance)
    {
        this.instance = instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> ScopedFactory<T> of(T value)
    {
        return new InstanceFactory<>(Preconditions.checkNotNull(value, "instance cannot be null"));
    }

    @Override
    public T get()
    {
        return instance;
    }
}
