/*
 * Carries an AdAppDownloadBean across processes through Binder. Stub is the receiving side: a
 * subclass implements callback, and onTransact unpacks each incoming call and hands the bean to
 * it. asInterface returns the local object when one is attached in this process, and otherwise a
 * proxy whose callback packs the bean via Stub.callback. Both sides rely on one layout: the
 * interface token, an int flag of 1 for a bean or 0 for null, then the bean's own parcel data.
 */
package org.velreren.video.module.adappdownload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

public interface AdAppDownloadCallback extends IInterface
{
	public abstract static class Stub extends Binder implements
			AdAppDownloadCallback
	{
		private static final String DESCRIPTOR = "org.velreren.video.module.adappdownload.AdAppDownloadCallback";
		/**
		 * The only transaction code besides the built-in descriptor query, so the sender and the
		 * receiver must use the same value.
		 */
		static final int TRANSACTION_callback = (Binder.FIRST_CALL_TRANSACTION + 0);

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static AdAppDownloadCallback asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface("org.velreren.video.module.adappdownload.AdAppDownloadCallback");
			if ((iin != null) && (iin instanceof AdAppDownloadCallback))
			{
				return ((AdAppDownloadCallback) iin);
			}
			return new AdAppDownloadCallbackProxy(obj);
		}

		/**
		 * Blocks until the remote side returns, because flags is 0, and readException rethrows any
		 * exception reported in the reply. binder must not be null.
		 */
		public static void callback(AdAppDownloadBean data, IBinder binder)
				throws RemoteException
		{
			Parcel _data = Parcel.obtain();
			Parcel _reply = Parcel.obtain();
			try
			{
				_data.writeInterfaceToken(DESCRIPTOR);
				if (data != null)
				{
					_data.writeInt(1);
					data.writeToParcel(_data, 0);
				}
				else
				{
					_data.writeInt(0);
				}
				binder.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
				_reply.readException();
			}
			finally
			{
				// Recycled in finally so both parcels go back to the pool even when transact
				// throws.
				_reply.recycle();
				_data.recycle();
			}
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case Stub.TRANSACTION_callback:
				{
					data.enforceInterface(DESCRIPTOR);
					AdAppDownloadBean _arg0;
					if (0 != data.readInt())
					{
						_arg0 = AdAppDownloadBean.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					this.callback(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class AdAppDownloadCallbackProxy implements AdAppDownloadCallback
		{
			private IBinder binder;

			AdAppDownloadCallbackProxy(IBinder binder)
			{
				this.binder = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return binder;
			}

			@Override
			public void callback(AdAppDownloadBean data) throws RemoteException
			{
				Stub.callback(data, binder);
			}

		}
	}

	void callback(AdAppDownloadBean data) throws RemoteException;
}
