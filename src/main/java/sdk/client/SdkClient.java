/*
 * Client for ad server requests built on ClientBase.executeRequest. Static init creates the shared
 * instance and stores credentials in FileDownloader along with a test flag. loadWaterfall and
 * initSdk first call collectParams, which fills a ContentValues on a ParamsThread and calls back,
 * on the main thread if the caller was on it; the callback then adds request fields and starts the
 * request. loadWaterfall also stamps a timestamp and a hash over the values. sendEvents instead
 * posts URL-encoded event JSON straight through FileDownloader.sendPost and parses the reply.
 */
package sdk.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import core.AppIdentity;
import app.util2.AppUtils;
import app.util2.Logger;
import app.util2.Sha1Util;
import app.util2.StyleConfig;
import model.Waterfall;
import app.events.BulkEventRequest;

/**
 * Client for the ad server. Shared through getInstance; credentials live in static FileDownloader
 * fields, so every instance sees the same ones.
 */
public class SdkClient extends ClientBase {
   /**
    * Application context, so the long-lived shared instance keeps no reference to the context
    * passed in; used for the device hash.
    */
   private final Context appContext;
   /**
    * Filled on the first getDeviceHash call and reused afterwards.
    */
   private String deviceHash = null;
   private static SdkClient instance;
   static final String TAG = "SdkClient";
   /**
    * Sent as package_id; taken from AppIdentity when it has a name, else the context's package
    * name.
    */
   String packageId;

   public SdkClient(Context context) {
      FileDownloader.init(context);
      this.packageId = AppIdentity.getAppName() != null ? AppIdentity.getAppName() : context.getPackageName();
      this.appContext = context.getApplicationContext();
   }

   private SharedPreferences prefs;
   /**
    * Set through init and forwarded to every executeRequest call.
    */
   private boolean testMode;

   private void setCredentials(String accountId, String apiKey, boolean testMode) {
      FileDownloader.accessKey = accountId;
      FileDownloader.accessSecret = apiKey;
      this.testMode = testMode;
   }

   // Hashes the values in sorted key order, followed by the timestamp and the key.
   private String computeHash(ContentValues params, long ts, String apiKey) {
      Set<String> keySet = params.keySet();

      ArrayList<String> keys = new ArrayList();
      keys.addAll(keySet);
      // Sorting makes the hash independent of the insertion order of the values.
      Collections.sort(keys);
      StringBuilder sb = new StringBuilder();
      int keysSize = keys.size();

      // Example: values {b=2, a=1, ts=100} with ts 100 and key k give sorted keys a, b, ts, so
      // "12100" is built and "100k" appended, hashing "12100100k"; a null value appends "null".
      for(int i = 0; i < keysSize; ++i) {
         sb.append(params.getAsString(keys.get(i)));
      }

      sb.append(ts).append(apiKey);
      return Sha1Util.sha1(sb.toString());
   }

   /**
    * Only the first caller's context builds the instance; contexts passed later are ignored.
    */
   public static SdkClient getInstance(Context context) {
      if (instance == null) {
         instance = new SdkClient(context);
      }

      return instance;
   }

   final String getDeviceHash() {
      if (this.deviceHash == null) {
         this.deviceHash = AppUtils.getSessionId(this.appContext);
      }

      return this.deviceHash;
   }

   /**
    * Must run before loadWaterfall or initSdk, since ParamsThread and the hash read the stored
    * credentials.
    */
   public static void init(Context context, String accountId, String apiKey, boolean testMode) {
      getInstance(context).setCredentials(accountId, apiKey,testMode);
   }

   public void loadWaterfall(final Context context,final String styleId,final String widgetType,final String isRewarded, final ResponseCallback<Waterfall> callback) {
      final ContentValues values = new ContentValues();
      values.put("method_name", "waterfall");
      // Parameters are collected asynchronously, so the request is only built and sent inside this
      // callback.
      this.collectParams(context, values, new SdkClient.ValuesCallback() {
         @Override
         public void onValues( ContentValues params) {
             params.put("style_id", styleId);
             params.put("widget_type", widgetType);
             params.put("is_rewarded",isRewarded);
             // The timestamp is in seconds and is put before hashing, so it is both among the
             // sorted values and appended; hash and User-Agent are put afterwards and are not
             // covered by the hash.
             long ts = System.currentTimeMillis() / 1000L;
             params.put("ts", ts);
             String hash = computeHash(params, ts, FileDownloader.accessSecret);
             params.put("hash", hash);
             params.put("User-Agent", AppUtils.getUserAgent());
             prefs = context.getApplicationContext().getSharedPreferences("LOCAL_ENV_SHARED_PREFS_NAME", Context.MODE_PRIVATE);
             // The stored URL is read but not used; the destination is always built from
             // FileDownloader.host.
             prefs.getString("WATERFALL_URL_KEY", null);
             String destinationUrl = "https://" + FileDownloader.host + FileDownloader.waterfallPath;
             SdkClient.this.executeRequest(context,destinationUrl, FileDownloader.HttpMethod.GET,RequestType.LOAD_WATERFALL,params, 1,callback,testMode,false);

         }
      });
   }


    /**
     * The result comes back from the same call with no callback: the parsed reply, or null when
     * the post gives no response string or any exception is thrown.
     */
    public ApiResponse<Boolean> sendEvents(String eventsToSend){
        final ContentValues contentValues = new ContentValues();
        contentValues.put("methodName", "SendDorlebexEventsToServer");


        try {
            // The event JSON is URL-encoded as UTF-8 before being placed in the form values.
            contentValues.put("DorlebexEventsLogAsJson", URLEncoder.encode(eventsToSend, "UTF-8") );
            contentValues.put("resFormat", "JSON");

            String responseString = FileDownloader.sendPost("https://analytics.adsdk.example/parents/RestMobile.php", contentValues);
            ApiResponse<Boolean> response = null;

            if (responseString != null) {
                response = BulkEventRequest.parseResponse(responseString);
            }

            return response;
        } catch (Exception e) {
            Logger.logError(" \n IO Exception On Event send request! \n" + e.getMessage());
        }
        return null;



    }

   /**
    * The thread check runs here, on the caller's thread, because inside the new ParamsThread it
    * would describe that worker thread instead.
    */
   public void collectParams(Context context, ContentValues contentValues, SdkClient.ValuesCallback callback) {
      boolean postToMain = AppUtils.isOnMainThread();
      (new ParamsThread(this, contentValues, context, postToMain, callback)).start();
   }

   /**
    * Sends the URL as given, with no collected parameters and none of the hashing done by
    * loadWaterfall.
    */
   public void sendEvent(Context context, String url, ResponseCallback<String> callback) {
      executeRequest(context,url, FileDownloader.HttpMethod.GET,RequestType.SEND_EVENT,null, 0,callback,testMode,false);
   }

    public void initSdk(final Context context, final ResponseCallback<StyleConfig> callback) {
        final ContentValues values = new ContentValues();
        values.put("method_name", "initSDK");
        this.collectParams(context, values, new ValuesCallback() {
            @Override
            public void onValues(ContentValues params) {
                // Exceptions thrown while starting the request are turned into callback.onFailure
                // instead of escaping the callback.
                try {
                    String destinationUrl = "https://sdk-api.adsdk.example/api/initSDK";

                    SdkClient.this.executeRequest(context, destinationUrl, FileDownloader.HttpMethod.GET, RequestType.VALIDATE_SDK, params, 1, callback,
                            SdkClient.this.testMode, false);
                } catch (Exception e) {
                    Logger.logErrorTag(TAG, "Error when trying to validateSDK: " + e.getMessage());
                    callback.onFailure();
                }

            }

        });

    }

   /**
    * Receives the same ContentValues that was passed to collectParams, after ParamsThread has
    * filled it.
    */
   public interface ValuesCallback {
      void onValues( ContentValues values);
   }
}
