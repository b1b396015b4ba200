/*
 * Checks UrlCache against a local HTTP server that counts downloads of /ad.html and answers
 * /missing with 404. ensureLoaded caches content under a key, skips a second download, and returns
 * false for failed or non-HTTP URLs. loadAsync reports its result on the main looper.
 */
package app.network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UrlCacheTest {
    /**
     * Counts only hits on /ad.html, so the test can prove a second load was served from the cache.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.html", exchange -> {
            downloads.incrementAndGet();
            byte[] body = "<html>ad</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void ensureLoadedDownloadsOnceAndAnswersWhetherCached() {
        UrlCache cache = UrlCache.getInstance();
        long start = System.currentTimeMillis();
        assertTrue(cache.ensureLoaded("ad", base + "/ad.html"));
        // The second call with the same key must not download again, so downloads stays at 1.
        assertTrue(cache.ensureLoaded("ad", base + "/ad.html"));
        // Bounds the time taken by both calls to under 20 s.
        assertTrue(System.currentTimeMillis() - start < 20_000);
        assertEquals(1, downloads.get());
        assertEquals("<html>ad</html>", cache.getEntry("ad").getContent());

        assertFalse(cache.ensureLoaded("missing", base + "/missing"));
        // A failed load leaves no entry behind.
        assertNull(cache.getEntry("missing"));
        // Only the scheme differs here, and it still gives false.
        assertFalse(cache.ensureLoaded("ftp", "ftp://127.0.0.1/ad.html"));
    }

    @Test
    public void loadAsyncReportsOnMainThread() throws Exception {
        // A one-element array lets the lambda store the result; null means the callback has not
        // run yet.
        Boolean[] result = new Boolean[1];
        UrlCache.getInstance().loadAsync("async", base + "/ad.html", error -> result[0] = error);
        long deadline = System.currentTimeMillis() + 20_000;
        // The callback is delivered on the main looper, so the loop idles it repeatedly until a
        // result arrives or 20 s have passed.
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // FALSE means the load finished without error.
        assertEquals(Boolean.FALSE, result[0]);
    }
}
