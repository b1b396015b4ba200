package provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import inject.Provider;

import org.junit.Test;

public class DoubleCheckTest {
    private int calls;

    @Test
    public void asksDelegateOnceAndKeepsValueEvenNull() {
        Provider<Object> cached = DoubleCheck.create(() -> {
            calls++;
            return new Object();
        });
        assertSame(cached.get(), cached.get());
        assertEquals(1, calls);
        assertSame(cached, DoubleCheck.create(cached));

        Provider<Object> nullCached = DoubleCheck.create(() -> {
            calls++;
            return null;
        });
        assertNull(nullCached.get());
        assertNull(nullCached.get());
        assertEquals(2, calls);
    }

    @Test
    public void reentryWithDifferentValueFails() {
        Provider<Object>[] self = new Provider[1];
        self[0] = DoubleCheck.create(() -> {
            if (calls++ == 0) {
                self[0].get();
            }
            return new Object();
        });
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> self[0].get());
        assertEquals(true, e.getMessage().contains("circular dependency"));
    }

    @Test
    public void instanceFactoryHoldsOneNonNullInstance() {
        String value = "v";
        assertSame(value, InstanceFactory.of(value).get());
        assertThrows(NullPointerException.class, () -> InstanceFactory.of(null));
    }
}
