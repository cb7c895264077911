/*
 * Binder callback interface with a single status method. Stub is the receiving side. asInterface
 * gives callers an object to call: the Stub itself when the binder is in this process, or a Proxy
 * that sends onStatusChanged as transaction 1 with the JSON string. onTransact on the Stub reads
 * that string and invokes the local implementation.
 */
package com.velreren.video.child.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAIManagerListener extends android.os.IInterface
{
  /** Default implementation for IAIManagerListener. */
  public static class Default implements IAIManagerListener
  {
    @Override public IBinder asBinder() {
      return null;
    }
    /**回调方法*/
    @Override public void onStatusChanged(String json) throws RemoteException
    {
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IAIManagerListener
  {
    private static final String DESCRIPTOR = "com.velreren.video.child.aidl.IAIManagerListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an IAIManagerListener interface,
     * generating a proxy if needed.
     */
    public static IAIManagerListener asInterface(IBinder obj)
    {
      // A null binder yields null rather than a Proxy.
      if ((obj == null)) {
        return null;
      }
      // A binder in the same process returns its local Stub, so calls skip parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IAIManagerListener))) {
        return ((IAIManagerListener) iin);
      }
      // Remote binders are wrapped so each call is marshalled across processes.
      return new Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The token check must come before reading arguments, because it consumes the token the
      // Proxy wrote first.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) { data.enforceInterface(DESCRIPTOR); }
      if (code == INTERFACE_TRANSACTION) { reply.writeString(DESCRIPTOR); return true; }
      switch (code) {
        case 1:
        {
          String _arg0;
          _arg0 = data.readString();
          this.onStatusChanged(_arg0);
          reply.writeNoException();
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    /**
     * Client-side wrapper that writes the descriptor and arguments into a Parcel and sends them to
     * the remote binder.
     */
    private static class Proxy implements IAIManagerListener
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

      /**回调方法*/
      @Override public void onStatusChanged(String json) throws RemoteException
      {
        // Parcels come from the system pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          // Flag 0 makes the call synchronous, so it waits for the remote onTransact to finish.
          mRemote.transact(Stub.TRANSACTION_onStatusChanged, _data, _reply, 0);
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Equals 1, matching case 1 in onTransact.
     */
    static final int TRANSACTION_onStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  /**回调方法*/
  public void onStatusChanged(String json) throws RemoteException;
}
