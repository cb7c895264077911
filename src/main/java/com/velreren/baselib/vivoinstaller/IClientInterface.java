/*
 * Binder callback contract through which a service reports install events as a package name plus a
 * version code. The nested Stub is the receiving side: subclass it, implement onInstallEvent, and
 * pass it across. onTransact unpacks each incoming call in the fixed order string then int.
 * asInterface turns a received IBinder into something callable, returning the local object itself
 * when it lives in this process or wrapping a remote binder in ClientProxy.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface IClientInterface extends IInterface {
    void onInstallEvent(String packageName, int versionCode);

    public static abstract class Stub extends Binder implements IClientInterface {
        /**
         * Interface token both sides must agree on; enforceInterface rejects a transaction whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.bbk.appstore.openinterface.IClientInterface";

        static final int TRANSACTION_onInstallEvent = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClientInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when the binder was created in this
            // process, so same-process calls skip parceling entirely.
            if (iin != null && (iin instanceof IClientInterface)) {
                return (IClientInterface) iin;
            }
            return new ClientProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onInstallEvent: {
                    // Reads must mirror the writer's order exactly: token, then the package name
                    // string, then the version int.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onInstallEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query with the same token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class ClientProxy implements IClientInterface {
            private IBinder mObj;

            ClientProxy(IBinder obj) {
                mObj = obj;
            }

            @Override
            public void onInstallEvent(String packageName, int versionCode) {

            }

            @Override
            public IBinder asBinder() {
                return mObj;
            }
        }

    }

}
