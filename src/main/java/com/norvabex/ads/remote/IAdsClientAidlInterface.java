/*
 * Receiving side of a binder interface with one method: Stub unpacks incoming transactions and
 * calls setDownloadInfo, and Default is an implementation that does nothing. Transaction code 1
 * carries the interface descriptor, then an int, then a string, in that order.
 */
package com.norvabex.ads.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdsClientAidlInterface extends IInterface {
    void setDownloadInfo(int type, String adsDownloadStr) throws RemoteException;

    abstract class Stub extends Binder implements IAdsClientAidlInterface {
        public Stub() {
            attachInterface(this, "com.norvabex.ads.remote.IAdsClientAidlInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface reads the descriptor the caller wrote first and throws
                // SecurityException if it differs, so the int and string are read only from
                // matching callers.
                data.enforceInterface("com.norvabex.ads.remote.IAdsClientAidlInterface");
                setDownloadInfo(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.norvabex.ads.remote.IAdsClientAidlInterface");
                return true;
            }
        }
    }

    class Default implements IAdsClientAidlInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setDownloadInfo(int type, String adsDownloadStr) throws RemoteException {
        }
    }
}
