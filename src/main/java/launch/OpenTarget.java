/*
 * Enumerates the five destinations that an open request can be routed to.
 */
package launch;

public enum OpenTarget {
    EXTERNAL_LINK,
    ONLINE_GAME,
    WEB_BROWSER,
    HTML_PLAYBACK,
    ROVIO
}
