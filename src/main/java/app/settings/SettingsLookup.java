/*
 * Reads settings as typed values, either from system properties through RuntimeSettings or from a
 * Map holder. Every numeric read goes through toLong, which parses, falls back to the default and
 * clamps, so int reads are narrowed only after clamping.
 */
package app.settings;

import java.util.Map;

/**
 * Typed reads of settings. A value that is missing or cannot be read as the type gives the
 * default; a number is clamped to [min, max].
 */
final class SettingsLookup {

    static int getIntValue(String key, int defaultValue, int min, int max) {
        // The cast is done after clamping to int bounds, so it cannot wrap; for example "12" with
        // min 1 and max 8 gives 8.
        return (int) getLongValue(key, defaultValue, min, max);
    }

    static long getLongValue(String key, long defaultValue, long min, long max) {
        return toLong(RuntimeSettings.getStringValue(key), defaultValue, min, max);
    }

    static String getStringOrDefault(String key, String defaultValue) {
        String value = RuntimeSettings.getStringValue(key);
        return value != null ? value : defaultValue;
    }

    static boolean getBooleanValue(String key, boolean defaultValue) {
        String value = RuntimeSettings.getStringValue(key);
        // equalsIgnoreCase is false for null, so a missing key gives the default, and so does any
        // other text such as "yes" or "1".
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    static int getIntValueFor(String key, int defaultValue, int min, int max, int index, Object holder) {
        return (int) getLongValueFor(key, defaultValue, min, max, index, holder);
    }

    /**
     * Reads "key.index" before "key", from the holder when it is a Map, else from the runtime
     * settings.
     */
    static long getLongValueFor(String key, long defaultValue, long min, long max, int index, Object holder) {
        // For key pool.size and index 2, this tries pool.size.2 first and falls back to pool.size.
        String value = lookup(key + "." + index, holder);
        if (value == null) {
            value = lookup(key, holder);
        }
        return toLong(value, defaultValue, min, max);
    }

    private static String lookup(String key, Object holder) {
        // Only a Map holder is searched, and a key missing from that Map does not fall back to
        // system properties; any other holder, null included, reads system properties.
        if (holder instanceof Map) {
            Object value = ((Map<?, ?>) holder).get(key);
            return value != null ? value.toString() : null;
        }
        return RuntimeSettings.getStringValue(key);
    }

    private static long toLong(String value, long defaultValue, long min, long max) {
        long result = defaultValue;
        if (value != null) {
            try {
                // trim lets " 12 " parse; text such as "1.5" or a value beyond the long range
                // throws and falls back to the default.
                result = Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                result = defaultValue;
            }
        }
        // The default is clamped too, so a default of 0 with min 1 returns 1.
        return Math.max(min, Math.min(max, result));
    }

    private SettingsLookup() { }
}
