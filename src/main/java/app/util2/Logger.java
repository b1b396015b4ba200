/*
 * Every SDK log call goes through here. Debug lines are gated on SdkSettings, while info, warning
 * and error lines are always written. The request and response helpers build their text and route
 * it through logDebug, so they are silent when debug is off.
 */
package app.util2;

import android.content.ContentValues;
import android.util.Log;

/**
 * SDK log lines under one tag. Debug lines and request traces show only while debug is enabled.
 */
public class Logger {

    private static final String TAG = "DorlebexSDK";

    public static void logDebug(String msg) {
        logDebugTag(TAG, msg);
    }

    public static void logDebugTag(String tag, String msg) {
        if (SdkSettings.isDebugEnabled()) {
            // String.valueOf turns a null message into the text null, because android.util.Log
            // throws on a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        logWarningTag(TAG, msg);
    }

    public static void logWarningTag(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        logErrorTag(TAG, msg);
    }

    public static void logErrorTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The ContentValues are printed through their toString, so every key and value of the request
     * appears in the line.
     */
    public static void logRequestGet(String url, ContentValues values, String type) {
        logDebug("GET [" + type + "] " + url + " " + values);
    }

    public static void logRequestPost(String url, ContentValues values, String type) {
        logDebug("POST [" + type + "] " + url + " " + values);
    }

    public static void logResponse(String response, String method, String type) {
        logDebug("Response " + method + " [" + type + "]: " + response);
    }
}
