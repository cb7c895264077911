/*
 * Service side of the download service's Binder interface. onTransact checks the interface token,
 * reads the arguments in a fixed order and calls the abstract method on this object. asInterface
 * returns the local object in this process, or a RemoteServiceProxy otherwise. Callback arguments
 * arrive as binders and go back through FileDownloadCallback$Stub.asInterface, so a client's
 * callback from another process becomes a Proxy here.
 */
package org.velreren.basecore.filedownload;

import android.os.IBinder;

public abstract class FileDownloadRemoteServiceInterface$Stub extends android.os.Binder implements FileDownloadRemoteServiceInterface
    {
        /**
         * Interface token checked by enforceInterface; callers must write this exact string.
         */
        private static final java.lang.String DESCRIPTOR = "org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface";

        /** Construct the stub at attach it to the interface. */
        public FileDownloadRemoteServiceInterface$Stub()
        {
            // Lets queryLocalInterface return this object, so in-process callers call it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface interface,
         * generating a proxy if needed.
         */
        public static org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface asInterface(android.os.IBinder obj)
        {
            // A null binder yields a null interface.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface)))
            {
                return ((org.velreren.basecore.filedownload.FileDownloadRemoteServiceInterface) iin);
            }
            // Calls through the proxy are parcelled and sent across the binder.
            return new org.velreren.basecore.filedownload.RemoteServiceProxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_unregisterCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.basecore.filedownload.FileDownloadCallback _arg0;
                    // A null binder gives a null callback. A binder from another process becomes a
                    // Proxy whose calls go back to the client.
                    _arg0 = org.velreren.basecore.filedownload.FileDownloadCallback$Stub.asInterface(data.readStrongBinder());
                    java.lang.String _arg1;
                    // Arguments must be read in the order the proxy wrote them: the binder first,
                    // then the package name.
                    _arg1 = data.readString();
                    this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback:
                {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.basecore.filedownload.FileDownloadCallback _arg0;
                    _arg0 = org.velreren.basecore.filedownload.FileDownloadCallback$Stub.asInterface(data.readStrongBinder());
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStatuses:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> _arg0;
                    // A null list from the sender arrives as null.
                    _arg0 = data.createTypedArrayList(org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR);
                    this.addStatuses(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.basecore.filedownload.FileDownloadStatus _arg0;
                    // A leading int of 0 marks a null status; otherwise the status follows.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.addStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.basecore.filedownload.FileDownloadStatus _arg0;
                    if ((0 != data.readInt()))
                    {
                        _arg0 = org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.updateStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateStatuses:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> _arg0;
                    _arg0 = data.createTypedArrayList(org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR);
                    this.updateStatuses(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllStatuses:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The only method with a result: writeNoException comes before the typed list,
                    // in the order the proxy reads them. A null list is written with length -1.
                    java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> _result = this.getAllStatuses();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * registerCallback is +0 even though it is declared after unregisterCallback at +1. The
         * numbers, not the declaration order, must match the proxy. The other five run from +2 to
         * +6 in the interface's order.
         */
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addStatuses = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_updateStatus = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updateStatuses = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getAllStatuses = IBinder.FIRST_CALL_TRANSACTION + 6;
    }
