/*
 * Binder base class for IAccountProxy that a service subclasses to implement register, unregister
 * and the two callback methods. asInterface turns an IBinder into an IAccountProxy: the local
 * object for an in-process binder, an AccountProxyRemote wrapper otherwise, and null for null.
 * onTransact checks the interface token of each incoming call and dispatches by transaction code.
 */
package com.melrolia.AccountProxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAccountProxy$Stub
  extends Binder
  implements IAccountProxy
{
  public IAccountProxy$Stub()
  {
    attachInterface(this, "com.melrolia.AccountProxy.IAccountProxy");
  }
  
  /**
   * queryLocalInterface finds this stub only when the binder lives in the same process. Otherwise
   * calls go through AccountProxyRemote.
   */
  public static IAccountProxy asInterface(IBinder binder)
  {
    IAccountProxy proxy;
    if (binder == null) {
      proxy = null;
    } else {
      IInterface localInterface = binder.queryLocalInterface("com.melrolia.AccountProxy.IAccountProxy");
      if ((localInterface != null) && ((localInterface instanceof IAccountProxy))) {
        proxy = (IAccountProxy)localInterface;
      } else {
        proxy = new AccountProxyRemote(binder);
      }
    }
    return proxy;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    default: 
      handled = super.onTransact(code, data, reply, flags);
      break;
    // interface descriptor query
    case 1598968902: 
      reply.writeString("com.melrolia.AccountProxy.IAccountProxy");
      break;
    // Codes 1 to 4 map to register, unregister, registerCallback and unregisterCallback, and
    // enforceInterface throws SecurityException when the caller wrote a different token. Codes 3
    // and 4 convert the received binder with IAccountProxyCB$Stub.asInterface, so a null binder
    // reaches the method as a null callback.
    case 1: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxy");
      register();
      reply.writeNoException();
      break;
    case 2: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxy");
      unregister();
      reply.writeNoException();
      break;
    case 3: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxy");
      registerCallback(IAccountProxyCB$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      break;
    case 4: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxy");
      unregisterCallback(IAccountProxyCB$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
    }
    return handled;
  }
}
