package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences kept per scope, so a scope can be reset as a whole or by key.
 */
public class PrefsStorage {

    private static SharedPreferences getPrefs(Context c, StorageScope scope) {
        return c.getSharedPreferences("SDK_STORAGE_" + scope.name(), Context.MODE_PRIVATE);
    }

    /**
     * A null key clears the whole scope.
     */
    public static void reset(Context c, String key, StorageScope scope) {
        SharedPreferences.Editor edit = getPrefs(c, scope).edit();
        if (key == null) {
            edit.clear();
        } else {
            edit.remove(key);
        }
        edit.apply();
    }
}
