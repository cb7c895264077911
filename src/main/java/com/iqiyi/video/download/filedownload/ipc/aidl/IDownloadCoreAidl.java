/*
 * Carries calls on a download-core service across Android's binder. A caller turns an IBinder into
 * this interface with Stub.asInterface and gets back either the local Stub or a Proxy. The Proxy
 * writes each argument into a Parcel, sends it under a numbered transaction code and reads the
 * reply. On the receiving side Stub.onTransact reads the same layout back and calls the methods
 * that a concrete Stub subclass supplies. sendMessage is one-way with no reply, while getMessage,
 * registerCallback and unregisterCallback wait for one, and a process-wide default implementation,
 * set once, answers a Proxy call whenever transact returns false.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreAidl extends IInterface
{
	/**
	 * Base class for the service side: a subclass implements the four methods, and the binder
	 * runtime hands incoming transactions to onTransact, which dispatches to them.
	 */
	public static abstract class Stub extends Binder implements IDownloadCoreAidl
    {
        /**
         * Interface token written at the head of every request and checked by enforceInterface,
         * which throws on a mismatch, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl";

        /**
         * Transaction codes shared by Proxy and onTransact; changing one on one side only would
         * route a call to the wrong method or to none.
         */
        static final int TRANSACTION_getMessage = 2;

        static final int TRANSACTION_registerCallback = 3;

        static final int TRANSACTION_sendMessage = 1;

        static final int TRANSACTION_unregisterCallback = 4;

        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when the binder is a Stub in this
         * process, so calls become plain method calls with no parceling; otherwise it returns a
         * new Proxy that forwards each call.
         */
        public static IDownloadCoreAidl asInterface(IBinder iBinder)
        {
            if (iBinder == null)
            {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDownloadCoreAidl)
            {
                return (IDownloadCoreAidl)iInterface;
            } else
            {
                return new Proxy(iBinder);
            }
        }

        public static IDownloadCoreAidl getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Takes effect once per process: the first non-null argument is stored and true returned,
         * null while unset returns false and changes nothing, and any call after a value is stored
         * throws, even with null.
         */
        public static boolean setDefaultImpl(IDownloadCoreAidl iDownloadCoreAidl)
        {
            if (Proxy.sDefaultImpl == null)
            {
                if (iDownloadCoreAidl != null)
                {
                    Proxy.sDefaultImpl = iDownloadCoreAidl;
                    return true;
                }
            } else
            {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * i is the transaction code, parcel the request, parcel1 the reply and j the flags; it
         * returns true for codes handled here, and unknown codes go to Binder's own handling,
         * whose result reaches the Proxy as the return value of transact.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            FileDownloadExBean bean = null;
            if (i == TRANSACTION_sendMessage)
            {
                parcel.enforceInterface(DESCRIPTOR);
                // A leading int marks whether a bean follows: 0 means the caller passed null, so
                // bean stays null, mirroring the Proxy's writeInt(1) or writeInt(0).
                if (parcel.readInt() != 0)
                {
                    bean = FileDownloadExBean.CREATOR.createFromParcel(parcel);
                }
                // No reply is written because the Proxy sends this code one-way with no reply
                // parcel.
                sendMessage(bean);
                return true;
            }
            if (i == TRANSACTION_getMessage)
            {
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0)
                {
                    bean = FileDownloadExBean.CREATOR.createFromParcel(parcel);
                }
                FileDownloadExBean message = getMessage(bean);
                // writeNoException must come first, since the Proxy calls readException before
                // reading the presence flag and then the bean.
                parcel1.writeNoException();
                if (message != null)
                {
                    parcel1.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the bean as a
                    // return value; requests are written with 0.
                    message.writeToParcel(parcel1, 1);

                } else
                {
                    parcel1.writeInt(0);
                }
                return true;
            }
            if (i == TRANSACTION_registerCallback)
            {
                parcel.enforceInterface(DESCRIPTOR);
                // The callback arrives as a binder; asInterface gives back the caller's own object
                // when it lives in this process and a callback Proxy otherwise, and a null binder
                // becomes a null callback.
                registerCallback(com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;
            }
            if (i == TRANSACTION_unregisterCallback)
            {
                parcel.enforceInterface(DESCRIPTOR);
                // Same conversion as for registration, so for a caller in another process the
                // object passed here need not be the same Java instance registerCallback received.
                unregisterCallback(com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;
            }
            // This code only asks which interface the binder implements; the reply is just the
            // descriptor string, with no interface check on the request.
            if (i == 0x5f4e5446)
            {
                parcel1.writeString(DESCRIPTOR);
                return true;
            } else
            {
                return super.onTransact(i, parcel, parcel1, j);
            }
        }

        private static class Proxy implements IDownloadCoreAidl
        {

            /**
             * Static, so one fallback serves every Proxy in the process; it is read through
             * Stub.getDefaultImpl and set through Stub.setDefaultImpl.
             */
            public static IDownloadCoreAidl sDefaultImpl;
            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl";
            }

            public FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
                throws RemoteException
            {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                FileDownloadExBean message;
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (fileDownloadExBean != null)
                    {
                        parcel.writeInt(1);
                        fileDownloadExBean.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle this code; only
                    // then, and only if a default implementation was set, is the call answered
                    // locally with the original argument.
                    if (!mRemote.transact(TRANSACTION_getMessage, parcel, parcel1, 0) && IDownloadCoreAidl.Stub.getDefaultImpl() != null)
                    {
                        message = IDownloadCoreAidl.Stub.getDefaultImpl().getMessage(fileDownloadExBean);
                    } else
                    {
                        // Rethrows an exception the service recorded in the reply; otherwise the
                        // presence flag decides whether a bean or null is returned.
                        parcel1.readException();
                        if (parcel1.readInt() != 0)
                        {
                            message = FileDownloadExBean.CREATOR.createFromParcel(parcel1);
                        } else
                        {
                            message = null;
                        }
                    }
                } finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return message;
            }

            public void registerCallback(IDownloadCoreCallback idownloadcorecallback)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    // The callback is sent as a binder reference, so the service can call back
                    // into this process through it; a null callback is sent as a null binder.
                    parcel.writeStrongBinder(idownloadcorecallback != null ? idownloadcorecallback.asBinder() : null);
                    if (!mRemote.transact(TRANSACTION_registerCallback, parcel, parcel1, 0) && IDownloadCoreAidl.Stub.getDefaultImpl() != null)
                    {
                        IDownloadCoreAidl.Stub.getDefaultImpl().registerCallback(idownloadcorecallback);
                    } else
                    {
                        parcel1.readException();
                    }
                } finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void sendMessage(FileDownloadExBean fileDownloadExBean)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (fileDownloadExBean != null)
                    {
                        parcel.writeInt(1);
                        fileDownloadExBean.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    // The first 1 equals TRANSACTION_sendMessage and the last is
                    // IBinder.FLAG_ONEWAY, so with no reply parcel the call returns once the
                    // request is sent and an exception thrown by the service's sendMessage never
                    // reaches the caller.
                    if (mRemote.transact(1, parcel, null, 1) || IDownloadCoreAidl.Stub.getDefaultImpl() == null)
                    {
                        return;
                    }
                    IDownloadCoreAidl.Stub.getDefaultImpl().sendMessage(fileDownloadExBean);
                } finally
                {
                    parcel.recycle();
                }
            }

            public void unregisterCallback(IDownloadCoreCallback idownloadcorecallback)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    parcel.writeStrongBinder(idownloadcorecallback != null ? idownloadcorecallback.asBinder() : null);
                    if (!mRemote.transact(TRANSACTION_unregisterCallback, parcel, parcel1, 0) && IDownloadCoreAidl.Stub.getDefaultImpl() != null)
                    {
                        IDownloadCoreAidl.Stub.getDefaultImpl().unregisterCallback(idownloadcorecallback);
                    } else
                    {
                        parcel1.readException();
                    }
                } finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * asInterface creates a Proxy only after queryLocalInterface found no local object.
             */
            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }

    /**
     * Does nothing: the void methods ignore their arguments, and getMessage and asBinder both
     * return null.
     */
    class Default
        implements IDownloadCoreAidl
    {

        public IBinder asBinder()
        {
            return null;
        }

        public FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
            throws RemoteException
        {
            return null;
        }

        public void registerCallback(IDownloadCoreCallback idownloadcorecallback)
            throws RemoteException
        {
        }

        public void sendMessage(FileDownloadExBean fileDownloadExBean)
            throws RemoteException
        {
        }

        public void unregisterCallback(IDownloadCoreCallback idownloadcorecallback)
            throws RemoteException
        {
        }
    }


    /**
     * Request-reply call: the implementation receives the caller's bean, possibly null, and its
     * return value, possibly null, is carried back through the reply.
     */
    public abstract FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
        throws RemoteException;

    public abstract void registerCallback(IDownloadCoreCallback idownloadcorecallback)
        throws RemoteException;

    public abstract void sendMessage(FileDownloadExBean fileDownloadExBean)
        throws RemoteException;

    public abstract void unregisterCallback(IDownloadCoreCallback idownloadcorecallback)
        throws RemoteException;
}
