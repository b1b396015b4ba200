package types;

/**
 * What a feed item opens when clicked.
 */
public enum ContentType {
    WEB_GAME_URL,
    HTML,
    EXTERNAL_BROWSER_URL,
    ROVIO_ITEM,
    WEBSITE_URL,
    PROMOTED_PLAY_APPLICATION,
    GOOGLE_PLAY_APPLICATION
}
