/*
 * Declares three name-keyed binder operations, implemented by IDispatcher$Stub subclasses and
 * called through IDispatcher$Stub$Proxy; each may throw RemoteException across processes.
 */
package org.velreren.video.module.v2.dispatcher;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IDispatcher extends IInterface
{
  public abstract void registerCommBinder(String name, IBinder binder)
    throws RemoteException;

  public abstract void unregisterCommBinder(String name)
    throws RemoteException;

  public abstract IBinder getCommBinder(String name)
    throws RemoteException;
}
