/*
 * Immutable pair of a URL and the text downloaded from it.
 */
package app.network;

public class CacheEntry {
    private String url;
    private String content;

    public CacheEntry(String url, String content) {
        this.url = url;
        this.content = content;
    }

    public String getUrl() {
        return (this.url);
    }

    public String getContent() {
        return (this.content);
    }


    /**
     * Both null and "" count as no content; for example, a failed download stored with null
     * content returns false here.
     */
    public boolean hasContent() {
        return (this.content != null && !this.content.equals(""));
    }
}
