/*
 * Checks that the extractor factory's URI method gives a fresh non-empty set matching the default
 * set. The expected array from a, called with a URI and an empty map, must be as long as
 * createExtractors()'s array.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaExtractorFactoryTest {

    @Test
    public void givesNewDefaultExtractorsForAnyUri() {
        h_2[] forUri = MediaExtractorFactory.instance.a(Uri.parse("https://cdn.adsdk.example/v.mp4"), Collections.emptyMap());
        h_2[] defaults = MediaExtractorFactory.instance.createExtractors();
        assertTrue(forUri.length > 0);
        assertEquals(defaults.length, forUri.length);
        // The first elements must be distinct objects, so instances are not shared between the two
        // calls.
        assertNotSame(defaults[0], forUri[0]);
    }
}
