package com.iqiyi.passportsdk.ipc;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * UserTrackerService's binder: a client registers an IUserTrackerCb (transaction 1, or
 * register() in the same process) and unregisters it (transaction 2) to hear of user changes.
 */
public class UserTrackerBinder extends Binder {

    public static final String DESCRIPTOR = "com.iqiyi.passportsdk.ipc.UserTrackerBinder";
    public static final int TRANSACTION_REGISTER = FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_UNREGISTER = FIRST_CALL_TRANSACTION + 1;

    private final UserTrackerService service;

    public UserTrackerBinder(UserTrackerService service) {
        this.service = service;
    }

    public void register(IUserTrackerCb cb) {
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    public void unregister(IUserTrackerCb cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_REGISTER || code == TRANSACTION_UNREGISTER) {
            data.enforceInterface(DESCRIPTOR);
            IUserTrackerCb cb = IUserTrackerCb.Stub.asInterface(data.readStrongBinder());
            if (code == TRANSACTION_REGISTER) {
                register(cb);
            } else {
                unregister(cb);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
