/*
 * Stand-in for a phone maker's device-identifier (OAID) system service (an AIDL interface, not
 * had here). The service is never bound on this host, so Stub.asInterface has no remote end to
 * wrap and gives null.
 */
package com.hihonor.cloudservice.oaid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOAIDService extends IInterface {

    void getOAID(IOAIDCallBack callBack) throws RemoteException;

    void isOAIDTrackingLimited(IOAIDCallBack callBack) throws RemoteException;

    abstract class Stub {
        private Stub() {
        }

        public static IOAIDService asInterface(IBinder binder) {
            return null;
        }
    }
}
