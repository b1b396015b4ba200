package app.vast;

/**
 * Helpers for reading tags with the pull parser.
 */
public final class XmlUtils {

    /**
     * A null name matches nothing.
     */
    public static boolean nameEquals(String name, String expected) {
        return name != null && name.equals(expected);
    }

    private XmlUtils() { }
}
