/*
 * Binder interface for sending JSON commands and registering a status callback. Default is a no-op
 * implementation that returns null. Stub is the receiving side. Its onTransact checks the
 * interface token on call codes, answers INTERFACE_TRANSACTION with the descriptor, and maps codes
 * 1 to 3 onto handleCommand and the two listener methods. Listener binders are turned into
 * IAIManagerListener objects through that interface's asInterface.
 */
package com.velreren.video.child.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAIManager extends android.os.IInterface
{
  /** Default implementation for IAIManager. */
  public static class Default implements IAIManager
  {
    @Override public IBinder asBinder() {
      return null;
    }
    @Override public String handleCommand(String command) throws RemoteException
    {
      return null;
    }
    @Override public void registerListener(IAIManagerListener listener) throws RemoteException
    {
    }
    @Override public void unregisterListener(IAIManagerListener listener) throws RemoteException
    {
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements IAIManager
  {
    /**
     * The token callers write must equal this string, or enforceInterface rejects the call.
     */
    private static final String DESCRIPTOR = "com.velreren.video.child.aidl.IAIManager";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // The token check runs before any argument is read, so unmatched callers never reach the
      // methods.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) { data.enforceInterface(DESCRIPTOR); }
      if (code == INTERFACE_TRANSACTION) { reply.writeString(DESCRIPTOR); return true; }
      switch (code) {
        case 1:
        {
          // Code 1 reads one string, and the returned string is written after the no-exception
          // marker.
          String _arg0 = data.readString();
          String _result = this.handleCommand(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case 2:
        {
          // Code 2 is routed to unregisterListener and code 3 to registerListener, so callers must
          // use the same numbering.
          IAIManagerListener _arg0 = IAIManagerListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterListener(_arg0);
          reply.writeNoException();
          break;
        }
        case 3:
        {
          IAIManagerListener _arg0 = IAIManagerListener.Stub.asInterface(data.readStrongBinder());
          this.registerListener(_arg0);
          reply.writeNoException();
          break;
        }
        default:
        {
          // Unknown codes go to Binder, which returns false for codes it does not handle.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
  }
  public String handleCommand(String command) throws RemoteException;
  public void registerListener(IAIManagerListener listener) throws RemoteException;
  public void unregisterListener(IAIManagerListener listener) throws RemoteException;
}
