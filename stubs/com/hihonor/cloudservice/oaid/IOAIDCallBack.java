/*
 * Stand-in for a phone maker's device-identifier (OAID) service callback (an AIDL interface of
 * the maker's system service, not had here). Stub is the local end the caller implements; no
 * service ever calls it here.
 */
package com.hihonor.cloudservice.oaid;

import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOAIDCallBack extends IInterface {

    void handleResult(int rst, Bundle optsId) throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
            throws RemoteException;

    abstract class Stub extends Binder implements IOAIDCallBack {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
