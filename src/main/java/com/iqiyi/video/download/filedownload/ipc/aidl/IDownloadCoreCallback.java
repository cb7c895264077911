/*
 * Lets the download-core service call back into a client. A client hands an implementation to
 * IDownloadCoreAidl.registerCallback, which sends it as a binder, and the service turns that
 * binder back into this interface with Stub.asInterface. Calls on the resulting Proxy travel to
 * the client's onTransact: callback is one-way and carries an optional bean, while getMessage
 * waits for the client's reply bean. The same set-once default implementation takes over a Proxy
 * call when transact returns false.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreCallback extends IInterface
{
	/**
	 * Subclassed on the receiving side; its onTransact decodes each request and calls that side's
	 * callback or getMessage.
	 */
	public static abstract class Stub extends Binder
    implements IDownloadCoreCallback
    {

        /**
         * Differs from the service's descriptor, so enforceInterface and queryLocalInterface keep
         * the two interfaces apart.
         */
        private static final String DESCRIPTOR = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback";

        /**
         * Code 1 must match the literal 1 the Proxy's callback passes to transact, and code 2 the
         * code its getMessage uses.
         */
        static final int TRANSACTION_callback = 1;

        static final int TRANSACTION_getMessage = 2;

        /**
         * Same rules as on the service side: null gives null, an in-process Stub is returned as
         * is, and any other binder is wrapped in a Proxy, so a callback registered from the
         * service's own process is called directly.
         */
        public static IDownloadCoreCallback asInterface(IBinder iBinder)
        {
            if (iBinder == null)
            {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IDownloadCoreCallback)
            {
                return (IDownloadCoreCallback)iInterface;
            } else
            {
                return new Proxy(iBinder);
            }
        }

        public static IDownloadCoreCallback getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        /**
         * Set-once: the first non-null value wins and returns true, null before that returns
         * false, and any later call throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IDownloadCoreCallback iDownloadCoreCallback)
        {
            if (Proxy.sDefaultImpl == null)
            {
                if (iDownloadCoreCallback != null)
                {
                    Proxy.sDefaultImpl = iDownloadCoreCallback;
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

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            FileDownloadExBean bean = null;
            if (i == TRANSACTION_callback)
            {
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0)
                {
                    bean = FileDownloadExBean.CREATOR.createFromParcel(parcel);
                }
                // No reply is written; the Proxy sends this code one-way, so the sender does not
                // wait for callback and never sees an exception it throws.
                callback(bean);
                return true;
            }
            if (i == TRANSACTION_getMessage)
            {
                parcel.enforceInterface(DESCRIPTOR);
                if (parcel.readInt() != 0)
                {
                    bean = FileDownloadExBean.CREATOR.createFromParcel(parcel);
                }
                // The reply starts with writeNoException so the Proxy's readException sees success
                // before it reads the flag and the bean.
                FileDownloadExBean message = getMessage(bean);
                parcel1.writeNoException();
                if (message != null)
                {
                    parcel1.writeInt(1);
                    message.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;
            }
            // Interface query: the reply is just the descriptor string, and no interface token is
            // checked.
            if (i == 0x5f4e5446)
            {
                parcel1.writeString(DESCRIPTOR);
                return true;
            } else
            {
                return super.onTransact(i, parcel, parcel1, j);
            }
        }

        /**
         * attachInterface makes queryLocalInterface return this object, which is how asInterface
         * skips the Proxy within one process.
         */
        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy
            implements IDownloadCoreCallback
        {

            private IBinder mRemote;

            /**
             * Shared by every callback Proxy in the process and set only through
             * Stub.setDefaultImpl.
             */
            public static IDownloadCoreCallback sDefaultImpl;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void callback(FileDownloadExBean fileDownloadExBean)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    if (fileDownloadExBean != null)
                    {
                        parcel.writeInt(1);
                        fileDownloadExBean.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY with no reply parcel; only a false result with a
                    // default implementation set runs the call locally.
                    if (mRemote.transact(1, parcel, null, 1) || IDownloadCoreCallback.Stub.getDefaultImpl() == null)
                    {
                        return;
                    }
                    IDownloadCoreCallback.Stub.getDefaultImpl().callback(fileDownloadExBean);
                } finally
                {
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback";
            }

            public FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
                throws RemoteException
            {
                // Both parcels are recycled in finally, whether the call returns, falls back or
                // throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                FileDownloadExBean message;
                try
                {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    if (fileDownloadExBean != null)
                    {
                        parcel.writeInt(1);
                        fileDownloadExBean.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    // For example, when the receiving onTransact handles code 2, the reply holds a
                    // no-exception marker, then 1 and the bean, which is read back; a 0 in place
                    // of the 1 gives null.
                    if (!mRemote.transact(Stub.TRANSACTION_getMessage, parcel, parcel1, 0) && IDownloadCoreCallback.Stub.getDefaultImpl() != null)
                    {
                        message = IDownloadCoreCallback.Stub.getDefaultImpl().getMessage(fileDownloadExBean);
                    } else
                    {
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

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }

    /**
     * Does nothing: callback ignores its argument, and getMessage and asBinder return null.
     */
    class Default
        implements IDownloadCoreCallback
    {

        public IBinder asBinder()
        {
            return null;
        }

        public void callback(FileDownloadExBean fileDownloadExBean)
            throws RemoteException
        {
        }

        public FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
            throws RemoteException
        {
            return null;
        }
    }


    /**
     * One-way notification: the caller does not wait, and the bean may be null.
     */
    public abstract void callback(FileDownloadExBean fileDownloadExBean)
        throws RemoteException;

    /**
     * Request-reply call whose argument and result may each be null.
     */
    public abstract FileDownloadExBean getMessage(FileDownloadExBean fileDownloadExBean)
        throws RemoteException;
}
