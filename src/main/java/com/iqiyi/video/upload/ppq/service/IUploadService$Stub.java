/*
 * Server side of the Binder interface. A subclass implements IUploadService, and onTransact turns
 * each incoming transaction code back into a call on that implementation. It reads arguments in
 * the order the proxy wrote them and writes the no-exception header before any result. asInterface
 * is the entry point for clients: it returns the implementation itself when the binder lives in
 * the same process, and otherwise wraps the binder in IUploadService$Stub$Proxy. The descriptor
 * attached in the constructor is what lets queryLocalInterface find the local object.
 */
package com.iqiyi.video.upload.ppq.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class IUploadService$Stub extends Binder
      implements IUploadService
    {
      /**
       * The descriptor the proxy writes as its interface token and enforceInterface checks; every
       * copy of this string in these classes must stay identical, or calls fail the check.
       */
      private static final String DESCRIPTOR = "com.iqiyi.video.upload.ppq.service.IUploadService";
      /**
       * Each code must equal the number the proxy passes to transact for the same method, and
       * onTransact switches on the same literal numbers, so all three places change together.
       */
      static final int TRANSACTION_UpdateInterval = 5;
      static final int TRANSACTION_UserLogOff = 20;
      static final int TRANSACTION_UserLogin = 21;
      static final int TRANSACTION_addUploadingTaskSync = 6;
      static final int TRANSACTION_cancelAllRemainTasks = 18;
      static final int TRANSACTION_cancelClickListItem = 16;
      static final int TRANSACTION_cancelUploadingTaskSync = 7;
      static final int TRANSACTION_deleteUploadedTaskSync = 9;
      static final int TRANSACTION_deleteUploadingTaskSync = 8;
      static final int TRANSACTION_getRecentUploadedVideoList = 22;
      static final int TRANSACTION_getServiceId = 3;
      static final int TRANSACTION_getServicePassportToken = 4;
      static final int TRANSACTION_getUploadPenddingList = 12;
      static final int TRANSACTION_getUploadedClickList = 14;
      static final int TRANSACTION_getUploadingCount = 19;
      static final int TRANSACTION_getUploadingList = 11;
      static final int TRANSACTION_pauseTaskSync = 10;
      static final int TRANSACTION_registerCallback = 1;
      static final int TRANSACTION_restartAllRemainTasks = 17;
      static final int TRANSACTION_unregisterCallback = 2;
      static final int TRANSACTION_updateClickListItem = 15;
      static final int TRANSACTION_updateUploadPenddingList = 13;
      static final int TRANSACTION_updateVideoPassSuccess = 23;
      
      public IUploadService$Stub()
      {
        // Registers this object under the descriptor, so queryLocalInterface on this binder
        // returns it; asInterface relies on this to skip the proxy for callers in the same
        // process.
        attachInterface(this, "com.iqiyi.video.upload.ppq.service.IUploadService");
      }
      
      public static IUploadService asInterface(IBinder binder)
      {
        // A null binder yields a null service rather than a proxy, so callers must check the
        // result.
        if (binder == null) {
          return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
        // Returns the local object directly only when it is attached under the descriptor and
        // really implements IUploadService; calls then run without any parceling.
        if ((localInterface != null) && ((localInterface instanceof IUploadService))) {
          return (IUploadService)localInterface;
        }
        // Otherwise every call on the returned object is parceled and sent through this binder.
        return new IUploadService$Stub$Proxy(binder);
      }
      
      public IBinder asBinder()
      {
        return this;
      }
      
      /**
       * Returns true for each code handled below; any other code falls through to
       * Binder.onTransact.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
      {
        // Only case 21 uses this; case 10 declares its own local for the same int-to-boolean step.
        boolean flag = false;
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        // This code asks only for the interface name; the reply is just the descriptor, with no
        // interface check and no exception header.
        case 1598968902: 
          reply.writeString("com.iqiyi.video.upload.ppq.service.IUploadService");
          return true;
        case 1: 
          // enforceInterface reads the token the proxy wrote first and throws a SecurityException
          // when it differs, so no method runs on a Parcel meant for another interface.
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          registerCallback(IUploadServiceCallback.Stub.asInterface(data.readStrongBinder()));
          // Written after the call returns, so the proxy's readException finds no error; any
          // result value follows this header.
          reply.writeNoException();
          return true;
        case 2: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          unregisterCallback(IUploadServiceCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        case 3: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          int serviceId = getServiceId();
          reply.writeNoException();
          // The header comes first and the value second, because the proxy calls readException
          // before readInt.
          reply.writeInt(serviceId);
          return true;
        case 4: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          String passportToken = getServicePassportToken();
          reply.writeNoException();
          reply.writeString(passportToken);
          return true;
        case 5: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          UpdateInterval(data.readInt());
          reply.writeNoException();
          return true;
        case 6: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          addUploadingTaskSync(data.readString());
          reply.writeNoException();
          return true;
        case 7: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          cancelUploadingTaskSync(data.readString());
          reply.writeNoException();
          return true;
        case 8: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          deleteUploadingTaskSync(data.readString());
          reply.writeNoException();
          return true;
        case 9: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          deleteUploadedTaskSync(data.readString());
          reply.writeNoException();
          return true;
        case 10: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          String task = data.readString();
          boolean pause = false;
          // Any nonzero int counts as true, so 1 or 2 both give true; the proxy itself only sends
          // 0 or 1.
          if (data.readInt() != 0) {
            pause = true;
          }
          pauseTaskSync(task, pause);
          reply.writeNoException();
          return true;
        case 11: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          List<String> uploadingList = getUploadingList();
          reply.writeNoException();
          // writeStringList also accepts a null list, which the proxy's createStringArrayList
          // turns back into null.
          reply.writeStringList(uploadingList);
          return true;
        case 12: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          List<String> penddingList = getUploadPenddingList();
          reply.writeNoException();
          reply.writeStringList(penddingList);
          return true;
        case 13: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          updateUploadPenddingList(data.readString());
          reply.writeNoException();
          return true;
        case 14: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          List<String> clickList = getUploadedClickList();
          reply.writeNoException();
          reply.writeStringList(clickList);
          return true;
        case 15: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          updateClickListItem(data.readString());
          reply.writeNoException();
          return true;
        case 16: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          cancelClickListItem(data.readString());
          reply.writeNoException();
          return true;
        case 17: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          restartAllRemainTasks();
          reply.writeNoException();
          return true;
        case 18: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          cancelAllRemainTasks();
          reply.writeNoException();
          return true;
        case 19: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          int uploadingCount = getUploadingCount();
          reply.writeNoException();
          reply.writeInt(uploadingCount);
          return true;
        case 20: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          UserLogOff();
          reply.writeNoException();
          return true;
        case 21: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          // Reads userId, token and then the flag int, in the order the proxy's UserLogin writes
          // them.
          String userId = data.readString();
          String token = data.readString();
          if (data.readInt() != 0) {
            flag = true;
          }
          UserLogin(userId, token, flag);
          reply.writeNoException();
          return true;
        case 22: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          List<String> recentList = getRecentUploadedVideoList();
          reply.writeNoException();
          reply.writeStringList(recentList);
          return true;
        case 23: 
          data.enforceInterface("com.iqiyi.video.upload.ppq.service.IUploadService");
          String video = data.readString();
          updateVideoPassSuccess(video);
          reply.writeNoException();
          return true;
        }
      }
    }
