/*
 * Package-private string helpers. emptyToNull maps null and "" to null and returns any other
 * string unchanged. Whitespace is not trimmed, so " " comes back as " ".
 */
package app.util;

import java.util.logging.Logger;

final class Strings {
    private static final Logger logger = Logger.getLogger(Strings.class.getName());
    private static final Marker marker = createMarker();

    private Strings() {
    }

    static String emptyToNull(String string) {
        return isNullOrEmpty(string) ? null : string;
    }

    private static Marker createMarker() {
        return new MarkerImpl();
    }

    static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }


    private static final class MarkerImpl implements Marker {
    }
}
