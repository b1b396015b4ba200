/*
 * Binder interface for fetching install-referrer data as a Bundle. asInterface returns the local
 * implementation when the binder lives in the same process. Otherwise it wraps the binder in
 * InstallReferrerProxy, which marshals each call across the binder.
 */
package app.install;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BinderProxy;
import app.binder.BinderStub;
import app.binder.ParcelUtils;

public interface InstallReferrerService extends IInterface {

    abstract class InstallReferrerStub extends BinderStub implements InstallReferrerService {

        /**
         * A null binder yields null.
         */
        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface =
                        iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                // A local object that does not implement this interface also falls back to the
                // proxy.
                return iInterface instanceof InstallReferrerService
                        ? (InstallReferrerService) iInterface
                        : new InstallReferrerService.InstallReferrerStub.InstallReferrerProxy(iBinder);
            }
        }

        public static class InstallReferrerProxy extends BinderProxy
                implements InstallReferrerService {

            InstallReferrerProxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainAndWriteInterfaceToken();
                ParcelUtils.writeTypedObject(data, bundle);
                Parcel reply = transactAndReadException(data);
                Bundle result = ParcelUtils.createTypedObject(reply, Bundle.CREATOR);
                reply.recycle();
                return result;
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
