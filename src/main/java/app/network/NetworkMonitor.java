package app.network;

/**
 * Dependency that the factories hand on; it carries no state of its own.
 */
public final class NetworkMonitor {
}
