package app.util2;

import android.content.Context;

import java.io.File;

public class DeviceUtils {

    /**
     * Folder of the SDK's cached assets.
     */
    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The store that installed the app, or null when it was installed otherwise.
     */
    public static String getReferralId(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
