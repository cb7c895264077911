/*
 * Stand-in for a phone maker's open device identifier (OAID) system service (an AIDL interface,
 * not had here). The service is never bound on this host, so Stub.asInterface has no remote end
 * to wrap and gives null.
 */
package com.uodis.opendevice.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    abstract class Stub {
        private Stub() {
        }

        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            return null;
        }
    }
}
