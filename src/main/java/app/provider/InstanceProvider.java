/*
 * Supplies Loader objects through a lazily created singleton; get and the static createLoader both
 * return a new Loader on each call.
 */
package app.provider;

import factory.Factory;

public final class InstanceProvider implements Factory<Loader> {
    private static final class Holder {
        private static final InstanceProvider INSTANCE = new InstanceProvider();
    }

    public static InstanceProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Loader get() {
        return createLoader();
    }

    public static Loader createLoader() {
        return new Loader();
    }
}
