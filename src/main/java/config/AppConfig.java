package config;

/**
 * Dependency that the factories hand on; it carries no state of its own.
 */
public final class AppConfig {
}
