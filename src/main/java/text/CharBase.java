package text;

import java.util.Locale;

/**
 * Case rules for single chars.
 */
public class CharBase {

    /**
     * A String, because some chars upper-case to more than one, as 'ß' does to "SS".
     */
    public static String toUpperChar(char ch) {
        return String.valueOf(ch).toUpperCase(Locale.ROOT);
    }
}
