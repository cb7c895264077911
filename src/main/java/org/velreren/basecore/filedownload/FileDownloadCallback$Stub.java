/*
 * Receiving side of the Binder interface for download status callbacks. onTransact unpacks each
 * incoming Parcel and calls the matching abstract callback method on this object. asInterface
 * turns a raw IBinder into the interface: it returns the local object when the binder lives in
 * this process, and otherwise wraps the binder in a Proxy that sends transactions. The transaction
 * codes and Parcel layouts here must match what the sending Proxy writes.
 */
package org.velreren.basecore.filedownload;

import android.os.IBinder;

public abstract class FileDownloadCallback$Stub extends android.os.Binder implements FileDownloadCallback
    {
        /**
         * Interface token: senders write it, and enforceInterface checks it, so both ends must use
         * the identical string.
         */
        private static final java.lang.String DESCRIPTOR = "org.velreren.basecore.filedownload.FileDownloadCallback";

        /** Construct the stub at attach it to the interface. */
        public FileDownloadCallback$Stub()
        {
            // attachInterface makes queryLocalInterface on this binder return this object, which
            // lets asInterface skip the proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.velreren.basecore.filedownload.FileDownloadCallback interface,
         * generating a proxy if needed.
         */
        public static org.velreren.basecore.filedownload.FileDownloadCallback asInterface(android.os.IBinder obj)
        {
            // A null binder maps to a null interface rather than an exception.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof org.velreren.basecore.filedownload.FileDownloadCallback)))
            {
                return ((org.velreren.basecore.filedownload.FileDownloadCallback) iin);
            }
            // A remote binder gets a Proxy that parcels the arguments and calls transact on the
            // binder.
            return new org.velreren.basecore.filedownload.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's interface query with the descriptor, without checking
                // any token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStatusListChanged:
                {
                    // Throws SecurityException when the Parcel's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<org.velreren.basecore.filedownload.FileDownloadStatus> _arg0;
                    // Reads a list written with writeTypedList. A null list from the sender
                    // arrives as null.
                    _arg0 = data.createTypedArrayList(org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR);
                    this.onStatusListChanged(_arg0);
                    // Writes the success header that the caller reads. These callbacks return
                    // nothing else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatusChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.basecore.filedownload.FileDownloadStatus _arg0;
                    // Nullable argument: a leading int of 0 means null, and any other value means
                    // a FileDownloadStatus follows in the Parcel.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = org.velreren.basecore.filedownload.FileDownloadStatus.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    this.onStatusChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadStarted:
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
                    this.onDownloadStarted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadPaused:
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
                    this.onDownloadPaused(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDownloadCompleted:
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
                    this.onDownloadCompleted(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which covers framework codes and
            // otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, from onStatusListChanged at +0 to
         * onDownloadCompleted at +4. Renumbering them breaks any Proxy that uses the old numbers.
         */
        static final int TRANSACTION_onStatusListChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDownloadStarted = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDownloadPaused = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onDownloadCompleted = IBinder.FIRST_CALL_TRANSACTION + 4;
    }
