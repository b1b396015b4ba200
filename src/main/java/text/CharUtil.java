/*
 * Offers static entry points that forward code-point, letter and upper-case queries to CharTables
 * and CharBase.
 */
package text;

public final class CharUtil extends CharBase {

    public static int toCodePoint(int high) {
        return CharTables.toCodePoint(high);
    }

    public static boolean isLetterChar(char ch) {
        return CharTables.isLetterChar(ch);
    }

    public static String toUpperChar(char ch) {
        return CharBase.toUpperChar(ch);
    }
}
