/*
 * Callback passed to IAccountProxy.registerCallback that receives either a string message or an
 * integer code change.
 */
package com.melrolia.AccountProxy;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IAccountProxyCB
  extends IInterface
{
  public abstract void onCodeChanged(int code)
    throws RemoteException;
  
  public abstract void onMessage(String message)
    throws RemoteException;
}
