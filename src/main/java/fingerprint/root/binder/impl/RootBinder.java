package fingerprint.root.binder.impl;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;

/**
 * The binder that RemoteRootService hands out from its isolated process: asked with
 * {@link #TRANSACTION_CHECK_ROOT}, it answers 1 when an su binary stands on one of the usual paths,
 * 0 otherwise. Looking from the isolated process keeps hooks of the app's own process out of the
 * answer.
 */
public abstract class RootBinder extends Binder {
    public static final String DESCRIPTOR = "fingerprint.root.binder.impl.RootBinder";
    public static final int TRANSACTION_CHECK_ROOT = FIRST_CALL_TRANSACTION;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public RootBinder() {
        attachInterface(null, DESCRIPTOR);
    }

    public boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_CHECK_ROOT) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeInt(isRooted() ? 1 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
