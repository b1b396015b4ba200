/*
 * Provides static argument checks. checkSet throws IllegalStateException naming the class when a
 * value is null, and the other two throw NullPointerException and otherwise return the value.
 */
package provider;

import java.util.Objects;

public final class Preconditions
{
    public static <T> void checkSet(T current, Class<T> clazz)
    {
        if (current == null)
        {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T value)
    {
        return Objects.requireNonNull(value);
    }

    public static <T> T checkNotNull(T value, String message)
    {
        return Objects.requireNonNull(value, message);
    }
}
