/*
 * Public entry point to the package-private Strings helper. It returns null for null or empty
 * input, and the same string otherwise.
 */
package app.util;

public final class NullableStrings {
    public static String emptyToNull(String string) {
        return Strings.emptyToNull(string);
    }
}
