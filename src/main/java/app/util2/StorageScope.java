package app.util2;

/**
 * Lifetime of values kept by PrefsStorage: one SDK session, or one widget type.
 */
public enum StorageScope {
    SESSION,
    WIDGET
}
