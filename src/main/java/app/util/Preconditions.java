/*
 * Null checks that return their argument so they can be used inline. Both throw
 * NullPointerException on null.
 */
package app.util;

import java.util.Objects;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    /**
     * The message goes through String.valueOf, so a null message gives the text "null".
     */
    public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }


}
