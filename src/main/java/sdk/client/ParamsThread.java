/*
 * Fills a ContentValues on a background thread with credentials, app identity, display, version
 * and network fields, then delivers it to a ValuesCallback. The same ContentValues object passed
 * in by the caller is mutated in place and handed back. Delivery depends on onMainThread: when
 * true the values go through MainThreadPoster on the main looper, otherwise the callback runs on
 * this worker thread. Each group of lookups has its own try block, so one failing probe does not
 * stop the others.
 */
package sdk.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.util2.AppUtils;
import app.util2.DisplayUtils;
import app.util2.Logger;
import app.util2.SdkSettings;

class ParamsThread extends Thread {
   final SdkClient client;
   final ContentValues values;
   final Context context;
   /**
    * True when collectParams was called from the main thread; decides where the callback is
    * delivered.
    */
   final boolean onMainThread;
   final SdkClient.ValuesCallback callback;

   ParamsThread(SdkClient client, ContentValues values, Context context, boolean onMainThread, SdkClient.ValuesCallback callback) {
      this.client = client;
      this.values = values;
      this.context = context;
      this.onMainThread = onMainThread;
      this.callback = callback;
   }

   @Override
   public void run() {
           // Credentials are read from static FileDownloader fields when the thread runs, so
           // SdkClient.init must have stored them first; otherwise whatever those fields hold at
           // this point is sent.
           this.values.put("publisher_id", FileDownloader.accessKey);
           this.values.put("package_id", this.client.packageId);
           this.values.put("device_lang", Locale.getDefault().getLanguage());
           // "2" marks a large screen, "1" any other.
           this.values.put("device_type", DisplayUtils.isLargeScreen(this.context) ? "2" : "1");
           this.values.put("device_hash", this.client.getDeviceHash());
           this.values.put("omidpn", "adsdknet");
           this.values.put("omidpv", "8.9.9");
           this.values.put("version", "4");
           this.values.put("sdk_version", "4");
           this.values.put("actual_sdk_version", "8.9.9");
           this.values.put("os_type", "android");
           this.values.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
           this.values.put("extension_type", SdkSettings.defaultCount);
           this.values.put("access_token", FileDownloader.accessSecret);
           // Example: a user agent containing "Chrome/120.0.1 Mobile Safari" is cut from "Chrome",
           // split on spaces to "Chrome/120.0.1", then on "/" to give "c_120.0.1"; with no
           // "Chrome" or no version after the slash the value stays "w".
           String userAgent = AppUtils.getUserAgent();
           String wv_version = "w";
           String[] chrome_version;
           String[] chromeSplits;
           if (userAgent != null && userAgent.contains("Chrome")) {
               chromeSplits = userAgent.substring(userAgent.indexOf("Chrome"), userAgent.length()).split(" ");
               if (chromeSplits != null && chromeSplits.length > 0) {
                   chrome_version = chromeSplits[0].split("/");
                   if (chrome_version != null && chrome_version.length > 1) {
                       wv_version = "c_" + chrome_version[1];
                   }
               }
           }

           this.values.put("webview_version", wv_version);


       // All display fields share one try, so if one lookup throws, the fields after it are
       // skipped while those already put remain.
       try {
           Point screenRes = DisplayUtils.getDisplaySize(context);
           this.values.put("resolution_height", screenRes.y);
           this.values.put("resolution_width", screenRes.x);
           this.values.put("screen_size", DisplayUtils.getScreenDiagonalInches(this.context));
           this.values.put("dpi", context.getResources().getDisplayMetrics().density);
           // Masking with SCREENLAYOUT_SIZE_MASK keeps only the screen size class bits of
           // screenLayout.
           this.values.put("screen_category", context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
       } catch (Exception ignored) {
       }

       // Both version fields default to empty strings so their keys are put even when the package
       // lookup fails.
       String appVersionName = "", appVersionCode = "";
       try {
           PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
           appVersionCode = String.valueOf(pInfo.versionCode);
           appVersionName = pInfo.versionName;
       } catch (Exception e) {
           Logger.logErrorTag(SdkClient.TAG, "Error when trying to get app version name and code: " + e.getMessage());
       }
       this.values.put("app_version_code", appVersionCode);
       this.values.put("app_version_name", appVersionName);

       try {
            this.values.put("manufacturer", Build.MANUFACTURER);
            this.values.put("model", Build.MODEL);
        } catch (Exception ignored) {
        }

        boolean isWifi;
        // Any exception counts as Wi-Fi, including the null returned by getActiveNetworkInfo when
        // no network is active, which fails on getType().
        try {
           ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
           isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
           Logger.logErrorTag("ADSDK", " " + e.getMessage());
           isWifi = true;
        }

        if (isWifi) {
           this.values.put("wifi_mode", "1");
        } else {
           this.values.put("wifi_mode", "0");
        }

        String carrier_name;
        // Falls back to "unknown" when the telephony service or operator name lookup throws.
        try {
            TelephonyManager tManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier_name = tManager.getNetworkOperatorName();
        } catch (Exception e) {
            Logger.logErrorTag("ADSDK", " " + e.getMessage());
            carrier_name = "unknown";
        }
        this.values.put("carrier_name", carrier_name);

        String networkType = "Unknown";

        try {
            TelephonyManager tManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            tManager.getNetworkType();
        } catch (Exception e) {
            Logger.logErrorTag("ADSDK", " " + e.getMessage());
        }

       this.values.put("network_type", networkType);

       // MainThreadPoster checks the callback for null itself, so only the direct branch needs the
       // check here.
       if (this.onMainThread) {
          Handler mainThread = new Handler(Looper.getMainLooper());
          mainThread.post(new MainThreadPoster(this));
       } else if (this.callback != null) {
          this.callback.onValues(this.values);
       }

   }
}
