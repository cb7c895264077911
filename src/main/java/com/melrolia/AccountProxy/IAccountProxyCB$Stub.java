/*
 * Binder base class for the IAccountProxyCB callback, which returns itself as its own binder.
 * asInterface gives the local object when in process, an AccountProxyCallbackRemote wrapper
 * otherwise, and null for a null binder. onTransact checks the token and sends code 1 to onMessage
 * with a string read from the parcel. It sends code 2 to onCodeChanged with an int.
 */
package com.melrolia.AccountProxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IAccountProxyCB$Stub
  extends Binder
  implements IAccountProxyCB
{
  public IAccountProxyCB$Stub()
  {
    attachInterface(this, "com.melrolia.AccountProxy.IAccountProxyCB");
  }
  
  public static IAccountProxyCB asInterface(IBinder binder)
  {
    IAccountProxyCB callback;
    if (binder == null) {
      callback = null;
    } else {
      IInterface localInterface = binder.queryLocalInterface("com.melrolia.AccountProxy.IAccountProxyCB");
      if ((localInterface != null) && ((localInterface instanceof IAccountProxyCB))) {
        callback = (IAccountProxyCB)localInterface;
      } else {
        callback = new AccountProxyCallbackRemote(binder);
      }
    }
    return callback;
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
    boolean handled = true;
    switch (code)
    {
    // Codes not listed fall back to Binder.onTransact, whose result becomes the return value.
    default: 
      handled = super.onTransact(code, data, reply, flags);
      break;
    // interface descriptor query
    case 1598968902: 
      reply.writeString("com.melrolia.AccountProxy.IAccountProxyCB");
      break;
    case 1: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxyCB");
      onMessage(data.readString());
      reply.writeNoException();
      break;
    case 2: 
      data.enforceInterface("com.melrolia.AccountProxy.IAccountProxyCB");
      onCodeChanged(data.readInt());
      reply.writeNoException();
    }
    return handled;
  }
}
