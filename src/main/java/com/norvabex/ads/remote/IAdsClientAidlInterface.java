package com.norvabex.ads.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdsClientAidlInterface extends IInterface {
    void setDownloadInfo(int type, String adsDownloadStr) throws RemoteException;

    /**
     * Binder side of the interface; transaction code 1 carries an int followed by a string, read
     * in that order.
     */
    abstract class Stub extends Binder implements IAdsClientAidlInterface {
        public Stub() {
            attachInterface(this, "com.norvabex.ads.remote.IAdsClientAidlInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // Rejects parcels written for a different interface descriptor before any field is
                // read.
                parcel.enforceInterface("com.norvabex.ads.remote.IAdsClientAidlInterface");
                setDownloadInfo(parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.norvabex.ads.remote.IAdsClientAidlInterface");
                return true;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it is not backed by any binder.
     */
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
