package text;

/**
 * Rules for what a char stands for in Unicode.
 */
public final class CharTables {

    /**
     * A high surrogate gives the first supplementary code point of its range; any other char is
     * its own code point.
     */
    public static int toCodePoint(int high) {
        if (high >= Character.MIN_HIGH_SURROGATE && high <= Character.MAX_HIGH_SURROGATE) {
            return Character.toCodePoint((char) high, Character.MIN_LOW_SURROGATE);
        }
        return high;
    }

    public static boolean isLetterChar(char ch) {
        return Character.isLetter(ch);
    }

    private CharTables() { }
}
