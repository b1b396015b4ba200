/*
 * Builds DataSource objects from five injected providers. Four dependencies are resolved through
 * their providers on each get() call. The AppSettings provider is passed on unresolved, so
 * DataSource can resolve it itself. get() creates a new DataSource every time and keeps no
 * reference to it. create is a static equivalent of the constructor, and newInstance builds a
 * DataSource from values that are already resolved.
 */
package app.di;

import app.core.AppSettings;
import app.core.ClockSource;

import app.config.ConfigHolder;
import app.config.RepositoryBridge;

import app.network.NetworkMonitor;

import factory.Factory;
import inject.Provider;

public final class DependencyFactory implements Factory<DataSource> {
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<ConfigHolder> platformProvider;
    private final Provider<ClockSource> clockProvider;
    private final Provider<RepositoryBridge> repositoryProvider;
    private final Provider<NetworkMonitor> networkProvider;

    public DependencyFactory(Provider<AppSettings> appSettingsProvider, Provider<ConfigHolder> platformProvider, Provider<ClockSource> clockProvider, Provider<RepositoryBridge> repositoryProvider, Provider<NetworkMonitor> networkProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.platformProvider = platformProvider;
        this.clockProvider = clockProvider;
        this.repositoryProvider = repositoryProvider;
        this.networkProvider = networkProvider;
    }

    public static DependencyFactory create(Provider<AppSettings> appSettingsProvider, Provider<ConfigHolder> platformProvider, Provider<ClockSource> clockProvider, Provider<RepositoryBridge> repositoryProvider, Provider<NetworkMonitor> networkProvider) {
        return new DependencyFactory(appSettingsProvider, platformProvider, clockProvider, repositoryProvider, networkProvider);
    }

    public static DataSource newInstance(Provider<AppSettings> appSettingsProvider, ConfigHolder platform, ClockSource clock, RepositoryBridge repository, NetworkMonitor network) {
        return new DataSource(appSettingsProvider, platform, clock, repository, network);
    }

    @Override
    public DataSource get() {
        // Every call resolves the four providers afresh and constructs a new DataSource, so two
        // calls never share an instance through this factory.
        return newInstance(this.appSettingsProvider, this.platformProvider.get(), this.clockProvider.get(), this.repositoryProvider.get(), this.networkProvider.get());
    }
}
