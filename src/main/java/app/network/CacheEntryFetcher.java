/*
 * HTTP GET task that wraps the downloaded text with its URL in a CacheEntry.
 */
package app.network;

public class CacheEntryFetcher extends HttpGetTask<CacheEntry> {

    public CacheEntryFetcher(String url) {
        super(url);
    }


    @Override
    protected CacheEntry parse(String data) {
        return new CacheEntry(getUrl(),data);
    }
}
