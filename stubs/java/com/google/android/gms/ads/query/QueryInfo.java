// Stand-in for Google Mobile Ads' QueryInfo (play-services-ads is not served): the query is a JSON text
// made from the ad format and the request it was asked with.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        if (context == null) {
            callback.onFailure("Context is null");
            return;
        }
        if (format == null || format == AdFormat.UNKNOWN) {
            callback.onFailure("Unsupported ad format: " + format);
            return;
        }
        try {
            JSONObject query = new JSONObject();
            query.put("format", format.name());
            query.put("request_agent", request.getRequestAgent());
            query.put("ad_string", request.getAdString());
            JSONObject extras = new JSONObject();
            for (Map.Entry<Class<?>, Bundle> entry : request.getNetworkExtras().entrySet()) {
                JSONObject bundle = new JSONObject();
                if (entry.getValue() != null) {
                    for (String key : entry.getValue().keySet()) {
                        bundle.put(key, String.valueOf(entry.getValue().get(key)));
                    }
                }
                extras.put(entry.getKey().getName(), bundle);
            }
            query.put("extras", extras);
            callback.onSuccess(new QueryInfo(query.toString()));
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
        }
    }
}
