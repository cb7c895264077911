package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * The download service's interface to its clients (AIDL interface): a client registers and
 * unregisters its {@link IDownloadCallback}, sends a message one way with {@link #sendMessage} and
 * asks for an answer with {@link #getMessage}.
 */
public interface IDownloadAidl extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements IDownloadAidl
  {
    private static final String DESCRIPTOR = "com.iqiyi.video.download.ipc.aidl.IDownloadAidl";
    static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 3);

    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IDownloadAidl interface,
     * generating a proxy if needed.
     */
    public static IDownloadAidl asInterface(IBinder obj)
    {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IDownloadAidl))) {
        return ((IDownloadAidl) iin);
      }
      return new Proxy(obj);
    }

    @Override public IBinder asBinder()
    {
      return this;
    }

    private static DownloadExBean readBean(Parcel data)
    {
      if ((0 != data.readInt())) {
        return DownloadExBean.CREATOR.createFromParcel(data);
      }
      return null;
    }

    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code) {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(DESCRIPTOR);
          IDownloadCallback _arg0 = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(DESCRIPTOR);
          IDownloadCallback _arg0 = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getMessage:
        {
          data.enforceInterface(DESCRIPTOR);
          DownloadExBean _result = this.getMessage(readBean(data));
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
        case TRANSACTION_sendMessage:
        {
          data.enforceInterface(DESCRIPTOR);
          this.sendMessage(readBean(data));
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements IDownloadAidl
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

      private void callWithCallback(int code, IDownloadCallback callBack) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callBack != null)) ? (callBack.asBinder()) : (null)));
          mRemote.transact(code, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public void registerCallback(IDownloadCallback callBack) throws RemoteException
      {
        callWithCallback(Stub.TRANSACTION_registerCallback, callBack);
      }

      @Override public void unregisterCallback(IDownloadCallback callBack) throws RemoteException
      {
        callWithCallback(Stub.TRANSACTION_unregisterCallback, callBack);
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

      @Override public void sendMessage(DownloadExBean message) throws RemoteException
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
          mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  public void registerCallback(IDownloadCallback callBack) throws RemoteException;

  public void unregisterCallback(IDownloadCallback callBack) throws RemoteException;

  public DownloadExBean getMessage(DownloadExBean message) throws RemoteException;

  public void sendMessage(DownloadExBean message) throws RemoteException;
}
