package com.iqiyi.passportsdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * A client's callback of UserTrackerService: told the old and the new user whenever the signed-in
 * user of the main process changes. Stub is the client's side, Proxy the service's side.
 */
public interface IUserTrackerCb extends IInterface {

    String DESCRIPTOR = "com.iqiyi.passportsdk.ipc.IUserTrackerCb";
    int TRANSACTION_onCurrentUserChanged = IBinder.FIRST_CALL_TRANSACTION;

    void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) throws RemoteException;

    abstract class Stub extends Binder implements IUserTrackerCb {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserTrackerCb asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IUserTrackerCb) {
                return (IUserTrackerCb) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCurrentUserChanged) {
                data.enforceInterface(DESCRIPTOR);
                UserInfo oldUser = data.readParcelable(UserInfo.class.getClassLoader());
                UserInfo newUser = data.readParcelable(UserInfo.class.getClassLoader());
                onCurrentUserChanged(oldUser, newUser);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    class Proxy implements IUserTrackerCb {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeParcelable(oldUser, 0);
                data.writeParcelable(newUser, 0);
                remote.transact(TRANSACTION_onCurrentUserChanged, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
