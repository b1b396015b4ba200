/*
 * Holds one shared static string default, the empty string.
 */
package dorlebex.common;

public class DefaultValues {
    public static String EMPTY = "";
}
