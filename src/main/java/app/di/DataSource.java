/*
 * Holds the five dependencies that DependencyFactory hands to it and does nothing else with them.
 * The constructor stores each argument as given, with no null checks.
 */
package app.di;

import app.config.ConfigHolder;
import app.config.RepositoryBridge;
import app.core.AppSettings;
import app.core.ClockSource;
import app.network.NetworkMonitor;

import inject.Provider;

/**
 * Built by DependencyFactory; the settings stay behind their provider.
 */
public final class DataSource {
    /**
     * Kept as a Provider, so no AppSettings is obtained while a DataSource is built; none of these
     * fields is read in this class.
     */
    private final Provider<AppSettings> appSettingsProvider;
    private final ConfigHolder platform;
    private final ClockSource clock;
    private final RepositoryBridge repository;
    private final NetworkMonitor network;

    public DataSource(Provider<AppSettings> appSettingsProvider, ConfigHolder platform, ClockSource clock, RepositoryBridge repository, NetworkMonitor network) {
        this.appSettingsProvider = appSettingsProvider;
        this.platform = platform;
        this.clock = clock;
        this.repository = repository;
        this.network = network;
    }
}
