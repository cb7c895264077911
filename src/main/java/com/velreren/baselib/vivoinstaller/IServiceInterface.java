/*
 * Binder contract for a remote package service: clients register IClientInterface callbacks,
 * submit, update, remove and query PackageData records, report a status and send SearchData.
 * Stub.onTransact is the receiving side; it maps each transaction code to one method, checks the
 * interface token, rebuilds the arguments from the Parcel and writes a reply that starts with the
 * no-exception marker. ServiceProxy is the calling side that asInterface returns for binders in
 * another process, and it marshals arguments in the order the Stub reads them. The codes 1 to 8
 * and the argument layout form the wire format, so both ends must change together.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface IServiceInterface extends IInterface {

    void registerClient(IClientInterface aClient);

    void unregisterClient(IClientInterface aClient);

    void submitPackage(PackageData aPackage);

    void updatePackage(PackageData aPackage);

    void notifyStatus(int versionCode, String SignMD5, String PackageName);

    void removePackage(PackageData aPackage);

    int getPackageStatus(PackageData aPackage);

    void search(SearchData aData);

    public static abstract class Stub extends Binder implements IServiceInterface {
        private static final String DESCRIPTOR = "com.bbk.appstore.openinterface.IServiceInterface";
        /**
         * These numbers identify methods on the wire and onTransact dispatches on the number
         * alone, so each value must stay fixed even though they are listed out of numeric order.
         */
        static final int TRANSACTION_notifyStatus = 5;
        static final int TRANSACTION_registerClient = 1;
        static final int TRANSACTION_removePackage = 6;
        static final int TRANSACTION_search = 8;
        static final int TRANSACTION_submitPackage = 3;
        static final int TRANSACTION_unregisterClient = 2;
        static final int TRANSACTION_updatePackage = 4;
        static final int TRANSACTION_getPackageStatus = 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Caller-side wrapper for a binder in another process; every transact call goes through
         * mObj.
         */
        private static class ServiceProxy implements IServiceInterface {
            private IBinder mObj;

            ServiceProxy(IBinder remote) {
                mObj = remote;
            }

            @Override
            public IBinder asBinder() {
                return mObj;
            }

            @Override
            public void registerClient(IClientInterface aClient) {
            }

            @Override
            public void unregisterClient(IClientInterface aClient) {
            }

            @Override
            public void submitPackage(PackageData aPackage) {
            }

            @Override
            public void updatePackage(PackageData aPackage) {
                // Both parcels come from the shared pool and must be returned with recycle, which
                // the finally block does on success and on failure alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Same string as DESCRIPTOR, so the Stub's enforceInterface accepts it.
                    _data.writeInterfaceToken("com.bbk.appstore.openinterface.IServiceInterface");
                    // A leading int 1 or 0 tells the reader whether a PackageData body follows;
                    // the Stub reads this flag before calling CREATOR, so a null argument arrives
                    // as null.
                    if (aPackage != null) {
                        _data.writeInt(1);
                        aPackage.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4 equals TRANSACTION_updatePackage; flags 0 makes the call synchronous,
                    // so it blocks until the reply parcel is filled.
                    mObj.transact(4, _data, _reply, 0);
                    // Throws any exception the remote side wrote into the reply; only
                    // RemoteException is caught below, so runtime exceptions such as
                    // SecurityException reach the caller.
                    _reply.readException();
                } catch (RemoteException e) {
                    // A failed transaction is logged here and the method then returns normally.
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyStatus(int versionCode, String SignMD5, String PackageName) {

            }

            @Override
            public void removePackage(PackageData aPackage) {
            }

            @Override
            public int getPackageStatus(PackageData aPackage) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bbk.appstore.openinterface.IServiceInterface");
                    if (aPackage != null) {
                        _data.writeInt(1);
                        aPackage.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 7 equals TRANSACTION_getPackageStatus; the reply holds the no-exception
                    // marker followed by the status int that the Stub writes.
                    mObj.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Reached only after a RemoteException, so callers receive -1 when the call
                // failed; otherwise the value comes from the reply.
                return -1;
            }

            @Override
            public void search(SearchData aData) {
            }

        }

        /**
         * Returns null for a null binder, the local Stub when the binder belongs to this process,
         * and otherwise a new ServiceProxy around it.
         */
        public static IServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IServiceInterface)) {
                return (IServiceInterface) iin;
            }
            return new ServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_registerClient: {
                    data.enforceInterface(DESCRIPTOR);

                    IClientInterface _arg0;
                    // The client arrives as a binder reference and is wrapped by the client Stub's
                    // asInterface so the service can call back into it; a null binder gives a null
                    // client.
                    _arg0 = IClientInterface.Stub.asInterface(data.readStrongBinder());

                    this.registerClient(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterClient: {
                    data.enforceInterface(DESCRIPTOR);

                    IClientInterface _arg0;
                    _arg0 = IClientInterface.Stub.asInterface(data.readStrongBinder());

                    this.unregisterClient(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_submitPackage: {
                    data.enforceInterface(DESCRIPTOR);

                    PackageData _arg0;
                    // Reads the presence flag the caller wrote: 0 means null, and any other value
                    // means a PackageData body follows in the order PackageData writes it.
                    if (0 != data.readInt()) {
                        _arg0 = PackageData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.submitPackage(_arg0);
                    reply.writeNoException();
                    return true;

                }
                case TRANSACTION_updatePackage: {
                    data.enforceInterface(DESCRIPTOR);

                    PackageData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PackageData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.updatePackage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyStatus: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0;
                    String _arg1;
                    String _arg2;

                    // The order must match the sender: version int, then signature string, then
                    // package name string.
                    _arg0 = data.readInt();
                    _arg1 = data.readString();
                    _arg2 = data.readString();

                    this.notifyStatus(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removePackage: {
                    data.enforceInterface(DESCRIPTOR);

                    PackageData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PackageData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.removePackage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPackageStatus: {
                    data.enforceInterface(DESCRIPTOR);

                    PackageData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = PackageData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    int _result = this.getPackageStatus(_arg0);
                    reply.writeNoException();
                    // The status int follows the no-exception marker, matching the proxy's
                    // readException then readInt.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_search: {
                    data.enforceInterface(DESCRIPTOR);

                    SearchData _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = SearchData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.search(_arg0);
                    reply.writeNoException();
                    // After search runs, the SearchData, which search may have changed, is written
                    // back into the reply behind the same 1 or 0 presence flag; passing 1 to
                    // writeToParcel marks it as a return value.
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
