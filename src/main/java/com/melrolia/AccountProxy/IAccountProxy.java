/*
 * Binder interface with four calls: register and unregister, plus adding and removing an
 * IAccountProxyCB callback. Each call may throw RemoteException when it crosses processes.
 */
package com.melrolia.AccountProxy;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountProxy
  extends IInterface
{
  public abstract void register()
    throws RemoteException;
  
  public abstract void registerCallback(IAccountProxyCB callback)
    throws RemoteException;
  
  public abstract void unregister()
    throws RemoteException;
  
  public abstract void unregisterCallback(IAccountProxyCB callback)
    throws RemoteException;
}
