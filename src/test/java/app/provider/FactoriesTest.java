/*
 * Checks each factory with providers that count calls. A factory is called twice; the two results
 * must be distinct objects, and the counter must show each provider was consulted again for the
 * second call. A second test checks that ScopedRegistry replaces an entry stored under the same
 * key.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.config.ConfigHolder;
import app.config.RepositoryBridge;
import app.core.AppSettings;
import app.core.ClockSource;
import app.di.DependencyFactory;
import app.network.NetworkMonitor;
import app.tabs.TabsFactory;

import cache.ViewCache;
import client.ApiClient;
import com.yandex.div.internal.widget.tabs.p_2;
import config.AppConfig;
import config.TabsConfig;
import config.TabsState;
import di.factory.RepositoryFactory;
import di.factory.ServiceFactory;
import images.ImageLoader;
import inject.Provider;
import logging.TabsLogger;
import storage.Store;
import widgets.TabsRenderer;
import widgets.TabsStyle;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each factory builds a new product on every get(), asking each of its providers again.
 */
@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {
    /**
     * Shared by every provider built with counting, and reset at the start of each check.
     */
    private int calls;

    private <T> Provider<T> counting(Supplier<T> supplier) {
        return () -> {
            calls++;
            return supplier.get();
        };
    }

    /**
     * Two calls to get make two products, so the expected count is twice the providers per call:
     * two providers give 4 calls, nine give 18.
     */
    private void assertNewEachTime(Provider<?> factory, int providersPerGet) {
        calls = 0;
        assertNotSame(factory.get(), factory.get());
        assertEquals(2 * providersPerGet, calls);
    }

    @Test
    public void factoriesBuildFromTheirProvidersOnEveryGet() {
        assertNewEachTime(ProviderFactory.create(counting(Store::new), counting(Loader::new)), 2);
        // Uses no providers, so the count stays at 0.
        assertNewEachTime(InstanceProvider.getInstance(), 0);
        assertNewEachTime(RepositoryFactory.create(counting(ApiClient::new), counting(AppConfig::new)), 2);
        assertNewEachTime(ServiceFactory.create(counting(ApiClient::new), counting(AppConfig::new)), 2);
        // The settings provider is handed over unresolved, so only the other four are asked.
        assertNewEachTime(DependencyFactory.create(counting(AppSettings::new), counting(ConfigHolder::new),
                counting(ClockSource::new), counting(RepositoryBridge::new), counting(NetworkMonitor::new)), 4);
        Context context = RuntimeEnvironment.getApplication();
        // The context provider is counted too, making nine providers and 18 calls.
        assertNewEachTime(TabsFactory.create(counting(TabsConfig::new), counting(TabsRenderer::new),
                counting(ViewCache::new), counting(p_2::new), counting(TabsState::new), counting(TabsLogger::new),
                counting(TabsStyle::new), counting(ImageLoader::new), counting(() -> context)), 9);
    }

    @Test
    public void scopedRegistryReplacesEntryUnderSameKey() {
        // A lookup under a key that was never put returns null.
        ScopedRegistry registry = new ScopedRegistry(10);
        ScopedRegistry.Registrable first = new ScopedRegistry.Registrable() { };
        ScopedRegistry.Registrable second = new ScopedRegistry.Registrable() { };
        registry.put("k", first);
        assertSame(first, registry.get("k"));
        registry.put("k", second);
        assertSame(second, registry.get("k"));
        assertNull(registry.get("other"));
    }
}
