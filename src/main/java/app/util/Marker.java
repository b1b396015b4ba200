package app.util;

/**
 * Empty package-private interface. Strings holds one instance of its private implementation.
 */
interface Marker {}
