/*
 * Thin wrapper over one private SharedPreferences file, opened by every method through getPrefs.
 * Most methods skip null contexts or keys and swallow exceptions, returning false or null. getLong
 * and putLong pass their arguments straight through. Writes use apply, so the in-memory value
 * changes at once while the disk write happens in the background.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static SharedPreferences getPrefs(Context c) {
        // All methods use this one file name in MODE_PRIVATE, so every key shares a single
        // namespace.
        return c.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", Context.MODE_PRIVATE);
    }

    public static boolean hasKey(final Context c, final String key) {
        boolean ret = false;
        if (c != null && key != null) {
            try {
                final SharedPreferences prefs = getPrefs(c);
                // Lets callers tell a stored false or null apart from a missing key, which the
                // getters cannot do.
                ret = prefs.contains(key);
            } catch (Exception ignore) {
            }
        }
        return ret;
    }

    public static boolean getBoolean(final Context c, final String key) {
        boolean ret = false;
        if (c != null && key != null) {
            try {
                final SharedPreferences prefs = getPrefs(c);
                // A missing key, a null argument or any exception all give false.
                ret = prefs.getBoolean(key, false);
            } catch (Exception ignore) {
            }
        }
        return ret;
    }

    public static long getLong(final Context c, final String key, long defValue) {
        // No null check or exception handling: callers must pass a non-null context, and a missing
        // key returns defValue.
        final SharedPreferences prefs = getPrefs(c);
        return prefs.getLong(key, defValue);
    }

    public static String getString(final Context c, final String key) {
        String ret = null;
        if (c != null && key != null) {
            try {
                final SharedPreferences prefs = getPrefs(c);
                // Returns null for a missing key, for null arguments or on any failure.
                ret = prefs.getString(key, null);
            } catch (Exception ignore) {
            }
        }
        return ret;
    }


    public static void putBoolean(final Context c, final String key, final boolean value) {
        if (c != null) {
            try {
                final SharedPreferences prefs = getPrefs(c);
                // A null key is skipped silently, after the file has already been opened.
                if (key != null) {
                    final SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean(key, value);
                    edit.apply();
                }
            } catch (Exception ignore) {
            }
        }
    }


    public static void putLong(Context c, String key, long value) {
        final SharedPreferences prefs = getPrefs(c);
        final SharedPreferences.Editor edit = prefs.edit();
        // Has the same unguarded contract as getLong; AppUtils.getSessionId stores its session
        // start time through this method.
        edit.putLong(key, value);
        edit.apply();
    }


    public static void putString(final Context c, final String key, final String value) {
        if (c != null) {
            final SharedPreferences prefs = getPrefs(c);
            if (key != null) {
                try {
                    final SharedPreferences.Editor edit = prefs.edit();
                    // A null value goes through Editor.putString, which the platform treats as
                    // removing the key, so hasKey then returns false.
                    edit.putString(key, value);
                    edit.apply();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
