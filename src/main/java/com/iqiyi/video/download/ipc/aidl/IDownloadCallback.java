package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Callback from the download service process to its clients (AIDL interface): {@link #callback}
 * delivers a message one way, {@link #getMessage} asks the client and returns its answer.
 */
public interface IDownloadCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IDownloadCallback
  {
    private static final String DESCRIPTOR = "com.iqiyi.video.download.ipc.aidl.IDownloadCallback";
    static final int TRANSACTION_callback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IDownloadCallback interface,
     * generating a proxy if needed.
     */
    public static IDownloadCallback asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IDownloadCallback))) {
        return ((IDownloadCallback) iin);
      }
      return new Proxy(obj);
    }

    @Override public IBinder asBinder()
    {
      return this;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_callback:
        {
          data.enforceInterface(DESCRIPTOR);
          DownloadExBean _arg0 = null;
          if ((0 != data.readInt())) {
            _arg0 = DownloadExBean.CREATOR.createFromParcel(data);
          }
          this.callback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getMessage:
        {
          data.enforceInterface(DESCRIPTOR);
          DownloadExBean _arg0 = null;
          if ((0 != data.readInt())) {
            _arg0 = DownloadExBean.CREATOR.createFromParcel(data);
          }
          DownloadExBean _result = this.getMessage(_arg0);
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IDownloadCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      @Override public IBinder asBinder()
      {
        return mRemote;
      }

      @Override public void callback(DownloadExBean message) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message != null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_callback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public DownloadExBean getMessage(DownloadExBean message) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        DownloadExBean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message != null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_getMessage, _data, _reply, 0);
          _reply.readException();
          if ((0 != _reply.readInt())) {
            _result = DownloadExBean.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }

  public void callback(DownloadExBean message) throws RemoteException;

  public DownloadExBean getMessage(DownloadExBean message) throws RemoteException;
}
