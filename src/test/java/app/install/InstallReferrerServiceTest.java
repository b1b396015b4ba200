/*
 * Checks that the install-referrer stub's asInterface wraps a remote Binder and that calls travel
 * over parcels. A fake store Binder decodes the request Bundle and answers with a referrer built
 * from the request's package_name.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
    /**
     * The interface token must match on both sides, or enforceInterface rejects the transaction.
     */
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    /** Plays the store's service: answers with a referrer made from the request. */
    private final Binder store = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            // Reads the same layout a proxy writes: a non-zero int flag followed by the Bundle.
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            Bundle answer = new Bundle();
            answer.putString("install_referrer", "utm_source=" + request.getString("package_name"));
            // Writes the reply in the order a proxy reads it: no exception, a presence flag of 1,
            // then the Bundle.
            reply.writeNoException();
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }
    };

    @Test
    public void getInstallReferrerCallsServiceOverBinder() throws Exception {
        // With a null owner, queryLocalInterface finds no local object, so asInterface has to use
        // a proxy and the call goes through onTransact.
        store.attachInterface(null, DESCRIPTOR);
        Bundle request = new Bundle();
        request.putString("package_name", "com.example.game");

        Bundle referrer = InstallReferrerService.InstallReferrerStub.asInterface(store).getInstallReferrer(request);

        // "com.example.game" in the request becomes "utm_source=com.example.game" in the store's
        // reply.
        assertEquals("utm_source=com.example.game", referrer.getString("install_referrer"));
        // A null Binder gives a null interface.
        assertNull(InstallReferrerService.InstallReferrerStub.asInterface(null));
    }
}
