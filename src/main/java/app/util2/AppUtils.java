/*
 * Static Android helpers covering device and network facts, unit conversion, app version lookup,
 * IDs, a stored session ID and one-shot layout callbacks. The WebView user agent is fetched by
 * checkChromeVersion, which refreshChromeSupported calls, and the string is cached in the
 * userAgent field. getUserAgent and getBrowserTag only read that cache, so they return the empty
 * string and "w" until a refresh has run. getSessionId keeps its state in PrefsStore, and nextId
 * shares one atomic counter across threads.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Shared by all threads through nextId; it starts at 1, so the first ID handed out is 1.
     */
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * False until refreshChromeSupported runs; getChromeSupported only reads this cached result.
     */
    private static boolean chromeSupported = false;

    /**
     * Empty until checkChromeVersion stores the fetched user agent; getUserAgent and getBrowserTag
     * read this field.
     */
    private static String userAgent = "";

    /**
     * Invoked once by runOnLayout, after the next global layout pass of the view.
     */
    public interface LayoutCallback {
        void onReady();
    }

    /**
     * Handler bound to the looper passed in; handleMessage adds nothing to the base class, so
     * plain messages have no effect and only posted Runnables do work.
     */
    public static class LooperHandler extends Handler {

        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    // Stores the user agent and checks for a Chrome major version of 32 or later.
    protected static boolean checkChromeVersion(Context context) {
        boolean ok = false;
        String ua = fetchUserAgent(context);
        // Caches the fetched string for getUserAgent and getBrowserTag, even when it holds no
        // Chrome token.
        userAgent = ua;

        if (ua != null && ua.contains("Chrome")) {
            int idx = ua.indexOf("Chrome");
            // Example: from "Mozilla/5.0 (Linux) AppleWebKit/537.36 Chrome/45.0.2454.94 Mobile
            // Safari/537.36" this keeps "Chrome/45.0.2454.94 Mobile ...", so tokens[0] is
            // "Chrome/45.0.2454.94" and the version is "45.0.2454.94".
            ua = ua.substring(idx, ua.length());
            String[] tokens = ua.split(" ");
            if (tokens != null && tokens.length > 0) {
                String[] nameAndVersion = tokens[0].split("/");
                if (nameAndVersion != null && nameAndVersion.length > 1) {
                    String version = nameAndVersion[1];
                    // split takes a regex, so the dot is quoted; an unquoted "." matches every
                    // character and leaves no parts at all.
                    String[] versionParts = version.split(Pattern.quote("."));

                    if (versionParts != null && versionParts.length > 0) {
                        try {
                            // Only the major part counts: "45" gives 45 >= 32, so the result is
                            // true; a non-numeric part leaves the result false.
                            ok = Integer.parseInt(versionParts[0]) >= 32;
                        } catch (NumberFormatException ignore) { }
                    }
                }
            }
        }
        return ok;

    }

    public static boolean hasPermission(Context c, String p) {
        // Null or empty permission names count as not granted, and the system is not asked.
        if (TextUtils.isEmpty(p)) return false;
        // checkSelfPermission exists from API 23; older versions use checkCallingOrSelfPermission,
        // which also passes when the calling process holds the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return c.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        } else {
            return c.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return dpToPx(r, dp);
    }

    public static int dpToPx(Resources r, float dp) {
        // applyDimension multiplies by the display density and the cast truncates: 10dp at density
        // 1.5 gives 15, and 1.3dp gives 1.95, which becomes 1.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int spToPx(final Context c, float sp) {
        Resources r = c.getResources();
        // Uses the scaled density, so the user's font size setting changes the result; the cast
        // truncates as in dpToPx.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    public static String encodeUrl(String url) {
        if (url != null) {
            // Only strings containing "http" are changed; null and all other strings come back as
            // given, untrimmed.
            if (url != null && (url.contains("http") || url.contains("https"))) {
                url = url.trim();
                if (url.contains(" ")) {
                    url = url.replace(" ", "%20");
                }
                if (url.contains("+")) {
                    url = url.replace("+", "_");
                }
            }
        }
        return url;
    }

    /**
     * Returns the next generated ID value; values stay within 1..0x00FFFFFF.
     *
     * @return a generated ID value
     */
    public static int nextId() {
        for (;;) {
            // Compare-and-set loop: if another thread changes the counter between get and
            // compareAndSet, the update fails and the loop retries with the fresh value.
            final int result = counter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (counter.compareAndSet(result, newValue)) {
                // Returns the value from before the increment, so when the counter holds
                // 0x00FFFFFF that value is returned and the counter restarts at 1.
                return result;
            }
        }
    }

    public static String getAppVersionCode(final Context c) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(),0);
            // The version code is returned as a decimal string; any failure, such as the package
            // lookup throwing, is logged and yields null.
            return String.valueOf(packageInfo.versionCode);
        } catch (Exception ex) {
            Logger.logErrorTag(TAG, "Error when trying to get app version code: "+ex.getMessage());
            return null;
        }
    }

    public static String getAppVersionName(final Context c) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(),0);
            // Same lookup as getAppVersionCode; versionName itself is null when the package
            // declares none.
            return packageInfo.versionName;
        } catch (Exception ex) {
            Logger.logErrorTag(TAG, "Error when trying to get app version name: "+ex.getMessage());
            return null;
        }
    }

    public static String generateRandomId( ) {
        Random value = new Random();
        // Creates a new Random on each call; the bound is exclusive, so results run from 0 to
        // 38974 and can repeat.
        return String.valueOf(value.nextInt(38975));
    }

    public static String getCarrierName(Context context) {
        String name = "unknown";
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, including a null service, leaves the "unknown" default.
            name = manager.getNetworkOperatorName();
        } catch (Exception ex) {
            Logger.logErrorTag("SAMPLESDK", ex.getMessage());
        }
        return name;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    // Default WebView user agent; older versions use reflection, with a WebView instance as fallback.
    private static String fetchUserAgent(Context context) {
        // This local variable shadows the static cache; the method only returns the string, and
        // checkChromeVersion stores it.
        String userAgent = "";
        try {
            // getDefaultUserAgent is public from API 17; earlier versions build WebSettings
            // through its non-public (Context, WebView) constructor, passing a null WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgent = settings.getUserAgentString();
                } finally {
                    // Access is reset in finally, so it is restored even when construction throws.
                    constructor.setAccessible(false);
                }
            }
        } catch (Exception e) {
            // Last resort for any failure above: it creates a real WebView only to read the user
            // agent from its settings.
            userAgent = new WebView(context).getSettings().getUserAgentString();
        }
        return userAgent;
    }

    public static String getDeviceType(Context context) {
        String deviceType = "1";
        // The result is "2" when DisplayUtils.isLargeScreen returns true, otherwise "1".
        boolean isLargeDevice = DisplayUtils.isLargeScreen(context);
        if (isLargeDevice) {
            deviceType = "2";
        } else {
            deviceType = "1";
        }
        return deviceType;
    }

    public static String getNetworkGeneration(Context context) {
        String generation = "Unknown";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including a null service, keeps the "Unknown" default.
            int networkType = mTelephonyManager.getNetworkType();
            switch (networkType) {
                // Unlisted network types, including unknown, report "Unknown".
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    generation = "2G";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    generation = "3G";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    generation = "4G";
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            Logger.logErrorTag("SAMPLESDK", ex.getMessage());
        }
        return generation;
    }

    @SuppressLint("NewApi")
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();

        // From API 19 getRealSize reports the full display without subtracting system decoration;
        // older versions fall back to the deprecated getWidth and getHeight. NewApi lint is
        // suppressed because this check guards the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context, boolean real) {
        Point size = new Point();
        WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // real selects getRealSize; otherwise getSize subtracts window decor such as the
            // navigation bar. Below API 19 the flag has no effect.
            if (real) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    public static String getSessionId(Context c) {
        String ret;
        // The default of 0 means the first call on a device always starts a new session.
        long last = PrefsStore.getLong(c, "SESSION_START_KEY", 0);
        long now = System.currentTimeMillis();

        //new session if last session start was over 30 days ago
        if (now - last > TimeUnit.DAYS.toMillis(30) || now < last) {
            // Also taken when the clock is behind the stored start. The start time is written only
            // here, so a session ID lasts 30 days from its creation however often it is read.
            ret = UUID.randomUUID().toString();
            PrefsStore.putLong(c, "SESSION_START_KEY", now);
            PrefsStore.putString(c, "SESSION_ID_KEY", ret);
        } else {
            ret = PrefsStore.getString(c, "SESSION_ID_KEY");
        }
        return ret;
    }

    public static String getBrowserTag() {
        String ret = "w";
        String s = AppUtils.getUserAgent();
        if (s != null && s.contains("Chrome")) {
            int idx = s.indexOf("Chrome");
            s = s.substring(idx, s.length());
            String[] tokens = s.split(" ");
            if (tokens != null && tokens.length > 0) {
                String[] nameAndVersion = tokens[0].split("/");
                if (nameAndVersion != null && nameAndVersion.length > 1) {
                    String version = nameAndVersion[1];
                    // Keeps the full version text, so "Chrome/45.0.2454.94" gives
                    // "c_45.0.2454.94". Without a Chrome token, or before the user agent is
                    // cached, the result stays "w".
                    ret = "c_" + version;
                }
            }
        }
        return ret;
    }

    /**
     * 1 - Wifi
     * 0 - any other or no connection
     *
     */
    public static String getConnectionType(Context context) {
        String ret = "0";
        // Without ACCESS_NETWORK_STATE the ConnectivityManager query is skipped, because
        // getActiveNetworkInfo requires that permission, and the result stays "0".
        if (AppUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    ret = "1";
                }
            }
        }
        return ret;
    }

    public static boolean isOnMainThread() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looper.isCurrentThread exists from API 23; older versions compare the current thread
            // with the main looper's thread, which gives the same answer.
            ret = Looper.getMainLooper().isCurrentThread();
        } else {
            ret = (Thread.currentThread() == Looper.getMainLooper().getThread());
        }
        return ret;
    }

    public static boolean getChromeSupported() {
        return chromeSupported;
    }

    public static void refreshChromeSupported(Context context) {
        // Refreshes both caches, since checkChromeVersion also stores the user agent that
        // getUserAgent and getBrowserTag read.
        chromeSupported = checkChromeVersion(context);
    }

    @SuppressLint("NewApi")
    public static void runOnLayout(final View view, final LayoutCallback callback) {
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // One-shot listener: it removes itself on the first global layout and then calls back, so
        // the callback runs once. A null callback still gets the listener removed.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The observer is fetched again from the view rather than reusing the captured
                    // one, which may no longer be alive by now. removeGlobalOnLayoutListener is
                    // the pre-API 16 name for the same removal.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

}
