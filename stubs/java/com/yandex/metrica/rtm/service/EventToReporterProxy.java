// Stand-in for the metrica service's EventToReporterProxy (the metrica service is not served): an event bundle it is
// handed goes, on the given executor, to the device log instead of the service.
package com.yandex.metrica.rtm.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.yandex.metrica.rtm.client.CrashesDirectoryProvider;

import java.util.concurrent.Executor;

public class EventToReporterProxy {
    private static final String TAG = "EventToReporterProxy";
    private final Executor executor;

    public EventToReporterProxy(CrashesDirectoryProvider directoryProvider, Context context, Executor executor,
                                DefaultValuesProvider defaultValuesProvider) {
        this.executor = executor;
    }

    public void reportData(Bundle data) {
        final String event = data.toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, event);
            }
        });
    }
}
