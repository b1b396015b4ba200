/*
 * Singleton cache that downloads URL text into a map keyed by id. A static lock guards every read
 * and write of the map. ensureLoaded blocks until a download finishes. loadAsync runs ensureLoaded
 * on a background thread and reports to a listener on the main thread. An entry counts as cached
 * only if it holds non-empty content, so failed downloads are stored but are retried on the next
 * request.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class UrlCache {
    private Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Map<String,String> validUrls = new HashMap<>();
    public interface ResultListener {
        public void onResult(boolean error);
    }
    static private UrlCache instance = null;
    /**
     * Static and shared, so every access to entries, from callers and from pool threads, uses this
     * one monitor.
     */
    static private final Object lock = new Object();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    static synchronized public UrlCache getInstance() {
        if (instance == null) {
            instance = new UrlCache();
        }
        return instance;
    }
    private UrlCache() {

    }
    public boolean ensureLoaded(String id, String url) {
        if (isCached(id)) {
            return true;
        }

        Future<?> download = null;
        if (url.toLowerCase().startsWith("https://")||url.toLowerCase().startsWith("http://")) {
            DownloadTask task = new DownloadTask(id,url);
            download = executor.submit(task);
        }

        try {
            // Waits for this download alone, then answers whether its content is now cached.
            if (download != null) {
                download.get(1, TimeUnit.MINUTES);
            }
            return isCached(id);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The listener receives error=true when ensureLoaded returned false; a null listener is
     * skipped.
     */
    public void loadAsync(final String id, final String url, final ResultListener listener) {
        new BackgroundTask<Void,Boolean>() {
            @Override
            public Boolean doInBackground(Void s) {
                return ensureLoaded(id,url);
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (listener != null) {
                    listener.onResult(!result);
                }
            }

        }.execute(null);
    }

    /**
     * Returns null for null or empty ids and for entries without content, even when such an entry
     * is stored.
     */
    public CacheEntry getEntry(String id) {
        if (isCached(id)) {
            synchronized (lock) {
                if (entries != null) {
                    if (id != null && !id.equals("")) {
                        return entries.get(id);
                    }
                }
            }
        }
        return null;
    }
    public boolean isCached(String id) {
        synchronized (lock) {
            if (entries != null) {
                if (id != null && !id.equals("")) {
                    if (entries.containsKey(id)) {
                        CacheEntry entry = entries.get(id);
                        if (entry != null) {
                            return entry.hasContent();
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * Stores whatever the fetcher returns, including null after a failed download; isCached treats
     * null as not cached.
     */
    class DownloadTask implements Runnable {
        private String key;
        private String url;

        public DownloadTask(String key, String url) {
            this.key = key;
            this.url = url;
        }

        @Override
        public void run() {
            CacheEntry entry = new CacheEntryFetcher(this.url).fetch();
            synchronized (lock) {
                if (entries != null) {
                    entries.put(this.key,entry);
                }
            }
        }
    }
}
