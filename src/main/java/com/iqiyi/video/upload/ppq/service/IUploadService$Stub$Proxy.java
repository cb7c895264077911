/*
 * Client side of a Binder interface. Each method writes the interface token and its arguments into
 * a Parcel, then sends them to the binder held in mRemote under a fixed transaction code from 1 to
 * 23, and unpacks the reply. Each code and the order of the written values must match what
 * IUploadService$Stub.onTransact reads for that code, or the other side reads the wrong fields.
 * Every call obtains two Parcels and recycles both in a finally block, whether the transaction
 * succeeds or throws. IUploadService$Stub.asInterface creates instances when the binder has no
 * local IUploadService attached.
 */
package com.iqiyi.video.upload.ppq.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

  class IUploadService$Stub$Proxy
    implements IUploadService
  {
    /**
     * The binder that every transaction goes to; the constructor sets it once and asBinder returns
     * it unchanged.
     */
    private IBinder mRemote;
    
    IUploadService$Stub$Proxy(IBinder remote)
    {
      this.mRemote = remote;
    }
    
    public IBinder asBinder()
    {
      return this.mRemote;
    }
    
    /**
     * Returns the same string every method writes as its interface token, which the stub also
     * sends back when asked for its descriptor.
     */
    public String getInterfaceDescriptor()
    {
      return "com.iqiyi.video.upload.ppq.service.IUploadService";
    }
    
    /**
     * Sends the callback as its binder so the remote side can hold a reference into this process;
     * a null callback is sent as a null binder rather than rejected here.
     */
    public void registerCallback(IUploadServiceCallback callback)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        IBinder binder = callback != null ? callback.asBinder() : null;
        data.writeStrongBinder(binder);
        // Flags of 0 make this a two-way call, so transact blocks until the remote side has run
        // the method and filled reply.
        this.mRemote.transact(1, data, reply, 0);
        // Rethrows here any exception the remote side recorded in the reply; it must be read
        // before any result, because the stub writes this header first.
        reply.readException();
        return;
      }
      finally
      {
        // Both Parcels come from a shared pool, so they are returned on every path, including when
        // transact or readException throws.
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Uses the same layout as registerCallback, a token followed by one binder, but sends code 2
     * so the stub runs the unregister branch.
     */
    public void unregisterCallback(IUploadServiceCallback callback)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        IBinder binder = callback != null ? callback.asBinder() : null;
        data.writeStrongBinder(binder);
        this.mRemote.transact(2, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Reads one int after the exception header; the value is whatever the remote getServiceId
     * returned, with no checking on this side.
     */
    public int getServiceId()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(3, data, reply, 0);
        reply.readException();
        int i = reply.readInt();
        return i;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public String getServicePassportToken()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(4, data, reply, 0);
        reply.readException();
        // readString returns the string exactly as the stub wrote it, so a null returned remotely
        // arrives here as null.
        String result = reply.readString();
        return result;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends the int unchanged under code 5; no range is checked on this side.
     */
    public void UpdateInterval(int interval)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeInt(interval);
        this.mRemote.transact(5, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Codes 6 to 9 each send one string and read no result, so only the code tells the remote side
     * which operation to run; swapping two codes would silently run the wrong one.
     */
    public void addUploadingTaskSync(String task)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(task);
        this.mRemote.transact(6, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public void cancelUploadingTaskSync(String task)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(task);
        this.mRemote.transact(7, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public void deleteUploadingTaskSync(String task)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(task);
        this.mRemote.transact(8, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public void deleteUploadedTaskSync(String task)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(task);
        this.mRemote.transact(9, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends the task string first and then the flag, the same order the stub reads them in case
     * 10.
     */
    public void pauseTaskSync(String task, boolean pause)
      throws RemoteException
    {
      int i = 0;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(task);
        // The flag travels as an int: true becomes 1 and false stays 0, and the stub treats any
        // nonzero value as true.
        if (pause) {
          i = 1;
        }
        data.writeInt(i);
        this.mRemote.transact(10, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public List<String> getUploadingList()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(11, data, reply, 0);
        reply.readException();
        // createStringArrayList builds a new list from the strings the stub wrote with
        // writeStringList; a null list written remotely comes back as null, so callers must check
        // for it.
        List<String> list = reply.createStringArrayList();
        return list;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Same shape as getUploadingList, sent under code 12; the reply is read the same way.
     */
    public List<String> getUploadPenddingList()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(12, data, reply, 0);
        reply.readException();
        List<String> list = reply.createStringArrayList();
        return list;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends one string under code 13 and reads only the exception header back.
     */
    public void updateUploadPenddingList(String item)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(item);
        this.mRemote.transact(13, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Same list read as getUploadingList, under code 14.
     */
    public List<String> getUploadedClickList()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(14, data, reply, 0);
        reply.readException();
        List<String> list = reply.createStringArrayList();
        return list;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Codes 15 and 16 share the same one-string layout; only the code differs between
     * updateClickListItem and cancelClickListItem.
     */
    public void updateClickListItem(String item)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(item);
        this.mRemote.transact(15, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public void cancelClickListItem(String item)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(item);
        this.mRemote.transact(16, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends only the interface token; codes 17 and 18 differ from each other by number alone.
     */
    public void restartAllRemainTasks()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(17, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public void cancelAllRemainTasks()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(18, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Reads one int result under code 19, after the exception header, just as getServiceId does.
     */
    public int getUploadingCount()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(19, data, reply, 0);
        reply.readException();
        int i = reply.readInt();
        return i;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends no arguments under code 20; any remote failure still surfaces here through
     * readException.
     */
    public void UserLogOff()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(20, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Writes userId, then token, then flag as 1 or 0; the stub reads them in that order, so
     * reordering the two strings on one side only would swap them silently.
     */
    public void UserLogin(String userId, String token, boolean flag)
      throws RemoteException
    {
      int i = 0;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(userId);
        data.writeString(token);
        if (flag) {
          i = 1;
        }
        data.writeInt(i);
        this.mRemote.transact(21, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    public List<String> getRecentUploadedVideoList()
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        this.mRemote.transact(22, data, reply, 0);
        reply.readException();
        // List read under code 22; null in, null out, as with the other list getters.
        List<String> list = reply.createStringArrayList();
        return list;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    
    /**
     * Sends one string under code 23 and waits for the remote call to finish before returning.
     */
    public void updateVideoPassSuccess(String video)
      throws RemoteException
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.iqiyi.video.upload.ppq.service.IUploadService");
        data.writeString(video);
        this.mRemote.transact(23, data, reply, 0);
        reply.readException();
        return;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
  }
