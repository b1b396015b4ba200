// Stand-in for AppLovin's default extractors-for-a-URI rule (AppLovin's SDK is not served): the factory's
// extractors serve any URI and response headers.
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public final class c0_2 {
    public static h_2[] a(l_2 factory, Uri uri, Map map) {
        return factory.createExtractors();
    }

    private c0_2() { }
}
