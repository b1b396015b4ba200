// Stand-in for the metrica service's ExceptionProcessor (the metrica service is not served): an exception it is
// handed goes to the device log instead of the service.
package com.yandex.metrica.rtm.client;

import android.content.Context;
import android.util.Log;

public class ExceptionProcessor {
    private static final String TAG = "ExceptionProcessor";

    public ExceptionProcessor(Context context, CrashesDirectoryProvider directoryProvider) {
    }

    public void onException(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
