package com.iqiyi.passportsdk.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.event.passport.UserTrackerFactory;

/**
 * A module's user tracker in the app's other processes, where the main process's local broadcast
 * of a changed user can't be heard: it binds UserTrackerService and registers a callback, and
 * hands each change to the module's tracker on the main thread until stopTracking.
 */
public class RemoteUserTracker implements UserTrackerFactory.ISdkUserTracker {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile UserTrackerFactory.IModuleUserTracker moduleTracker;
    private IBinder service;
    private boolean bound;

    private final IUserTrackerCb.Stub callback = new IUserTrackerCb.Stub() {
        @Override
        public void onCurrentUserChanged(final UserInfo oldUser, final UserInfo newUser) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UserTrackerFactory.IModuleUserTracker tracker = moduleTracker;
                    if (tracker != null) {
                        tracker.onCurrentUserChanged_public(oldUser, newUser);
                    }
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = binder;
            send(UserTrackerBinder.TRANSACTION_REGISTER);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public RemoteUserTracker(Context context) {
        this.context = context;
        if (context != null) {
            bound = context.bindService(new Intent(context, UserTrackerService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void send(int code) {
        IBinder binder = service;
        if (binder == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(UserTrackerBinder.DESCRIPTOR);
            data.writeStrongBinder(callback);
            binder.transact(code, data, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stopTracking() {
        moduleTracker = null;
        send(UserTrackerBinder.TRANSACTION_UNREGISTER);
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
        service = null;
    }

    @Override
    public void setModuleUserTracker(UserTrackerFactory.IModuleUserTracker cb) {
        moduleTracker = cb;
    }
}
