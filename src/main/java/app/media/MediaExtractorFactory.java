/*
 * Stateless singleton implementing l_2. Both methods delegate to static helpers, and the
 * Uri-and-Map variant passes this factory along.
 */
package app.media;

import android.net.Uri;

import com.applovin.exoplayer2.e.c0_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;

import java.util.Map;

public final class MediaExtractorFactory implements l_2 {

  /**
   * The single shared instance; the private constructor prevents others.
   */
  public static final MediaExtractorFactory instance = new MediaExtractorFactory();

  private MediaExtractorFactory() {}

  @Override
  public h_2[] a(Uri uri, Map map) {
    return c0_2.a(this, uri, map);
  }

  @Override
  public final h_2[] createExtractors() {
    return com.applovin.exoplayer2.e.a.a_2.a();
  }
}
