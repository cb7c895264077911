/*
 * Defines a cross-process callback contract of nine one-way notifications, each carrying a single
 * String, over Android Binder. The caller obtains an implementation through Stub.asInterface. It
 * gets the local object directly when the binder lives in the same process, or a Proxy when it
 * does not. The Proxy writes the descriptor token and the string into a Parcel and sends it with a
 * per-method transaction code. On the receiving side, Stub.onTransact checks the token, reads the
 * string back and calls the matching abstract method that a subclass implements.
 */
package com.iqiyi.video.upload.ppq.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method takes one String and returns nothing, so any structured data must be encoded into
 * that string by the sender and parsed by the receiver.
 */
public interface IUploadServiceCallback extends IInterface
{

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IUploadServiceCallback
    {
        /**
         * The proxy writes this token into every call, and onTransact checks it before reading
         * arguments, so both processes must use the identical string or each call is rejected.
         */
        private static final String DESCRIPTOR = "com.iqiyi.video.upload.ppq.service.IUploadServiceCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface find it, which
            // is how asInterface avoids a proxy within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUploadServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IUploadServiceCallback asInterface(IBinder obj)
        {
            // A null binder, for example from a failed or not yet completed bind, yields null, so
            // callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // When the binder belongs to this process, its local object is returned, and the calls
            // become plain Java calls on the caller's thread rather than one-way transactions.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUploadServiceCallback))) {
                return ((IUploadServiceCallback)iin);
            }
            // A remote binder gets a new Proxy on each call; nothing is cached, so two calls
            // return distinct wrappers around the same binder.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Maps each transaction code to the matching callback, reading exactly one string in the
         * order the proxy wrote it.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query without reading any arguments.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_UpdateUnreadMessageCount:
                {
                    // The token check must come before readString because the proxy wrote the
                    // token first; skipping it would misread the argument.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.UpdateUnreadMessageCount(_arg0);
                    // Returns true without writing a reply, matching the one-way send in the
                    // proxy, which never waits for one.
                    return true;
                }
                case TRANSACTION_onUploadingProgress:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onUploadingProgress(_arg0);
                    return true;
                }
                case TRANSACTION_onPrepareStartUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onPrepareStartUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onPreparePauseUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onPreparePauseUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onStartUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onStartUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onPauseUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onPauseUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onDeleteUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onDeleteUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onFinishUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onFinishUpload(_arg0);
                    return true;
                }
                case TRANSACTION_onErrorUpload:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onErrorUpload(_arg0);
                    return true;
                }
            }
            // Codes not listed here, including any added later on only one side, fall through to
            // the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each method call into a one-way transaction on the
         * remote binder.
         */
        static class Proxy implements IUploadServiceCallback
        {
            /**
             * The binder of the remote Stub; asBinder hands it back so the proxy can be re-wrapped
             * or compared.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void UpdateUnreadMessageCount(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                // The reply stays null because FLAG_ONEWAY makes transact return without waiting,
                // so no result or remote exception comes back.
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    // The code sent here must equal the constant the receiving Stub switches on,
                    // or onTransact falls through to the default handling.
                    mRemote.transact(Stub.TRANSACTION_UpdateUnreadMessageCount, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the pooled parcel even when transact throws
                    // RemoteException, and that exception still propagates to the caller.
                    _data.recycle();
                }
            }

            @Override public void onUploadingProgress(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onUploadingProgress, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onPrepareStartUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onPrepareStartUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onPreparePauseUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onPreparePauseUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onStartUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onStartUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onPauseUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onPauseUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onDeleteUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onDeleteUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onFinishUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_onFinishUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override public void onErrorUpload(String value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    // Like the other callbacks, an error is reported only as a string; the sender
                    // learns nothing about whether the receiver handled it.
                    mRemote.transact(Stub.TRANSACTION_onErrorUpload, _data, _reply, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }

        /**
         * The codes are assigned by position, so both sides must list the methods in the same
         * order. FIRST_CALL_TRANSACTION is 1, so this code is 1 and onErrorUpload is 1 + 8 = 9.
         * Inserting a method in the middle would shift every later code and misroute calls between
         * processes built with different orders.
         */
        static final int TRANSACTION_UpdateUnreadMessageCount = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onUploadingProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onPrepareStartUpload = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPreparePauseUpload = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onStartUpload = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onPauseUpload = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onDeleteUpload = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onFinishUpload = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onErrorUpload = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    /**
     * The count arrives as a string, so the receiver must parse it; a null sent by the caller is
     * read back as null.
     */
    public void UpdateUnreadMessageCount(String count) throws RemoteException;

    /**
     * Each upload callback passes its details as one string whose format is set by the sender.
     */
    public void onUploadingProgress(String params) throws RemoteException;

    public void onPrepareStartUpload(String params) throws RemoteException;

    public void onPreparePauseUpload(String params) throws RemoteException;

    public void onStartUpload(String params) throws RemoteException;

    public void onPauseUpload(String params) throws RemoteException;

    public void onDeleteUpload(String params) throws RemoteException;

    public void onFinishUpload(String params) throws RemoteException;

    /**
     * Last entry, matching the highest transaction code; methods added here keep the existing
     * codes stable.
     */
    public void onErrorUpload(String params) throws RemoteException;
}
