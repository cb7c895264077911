/*
 * Keeps one binding from a non-host process to HostService and forwards module requests through
 * it. connectToHostProcess starts and binds the service, and the connection callback stores the
 * ModuleManagerAidl proxy and links a death recipient to it. getDataFromModule and
 * sendDataToModule only reach the host while that proxy is set; otherwise they return null or do
 * nothing. When the host binder dies, the state is cleared and a bounded number of rebinds is
 * tried. moduleManagerAidl and serviceConnection are set and cleared together, and both must be
 * non-null to count as connected.
 */
package org.velreren.video.module.icommunication.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

/**
 * 这个类管理进程间的绑定
 */
public class HostServiceManager {

    /**
     * Upper bound on automatic rebinds after the host dies; it is public and mutable, and it is
     * read again at each death.
     */
    public static int sMaxReconnectTimes = 5;

    /**
     * Counts automatic rebinds. It is only increased and never reset in this class, so with the
     * default of 5, at most five rebinds happen for the whole lifetime of the singleton.
     */
    private int reconnectCount = 0;

    /**
     * Volatile, so reads outside the synchronized methods, such as in checkHostServiceContected,
     * see the latest value.
     */
    private volatile ModuleManagerAidl moduleManagerAidl = null;
    private ServiceConnection serviceConnection = null;
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
          synchronized (HostServiceManager.this) {
            LogUtils.v("BaseCommunication","bindToHostProcess host process die...");
            // Unlink and unbind before clearing the fields, because both steps need the old proxy
            // and connection.
            if(null != moduleManagerAidl && moduleManagerAidl.asBinder() != null) {
                moduleManagerAidl.asBinder().unlinkToDeath(this, 0);
            }
            if (null != serviceConnection) {
                try {
                    ModuleManager.getInstance().getGlobalContext().unbindService(serviceConnection);
                } catch (Exception e) {
                    LogUtils.e("BaseCommunication", "error=", e);
                }
            }
            moduleManagerAidl = null;
            serviceConnection = null;
            // Each death uses up one retry. The rebind passes no listener, so nobody is notified
            // when it succeeds.
            if (reconnectCount < sMaxReconnectTimes) {
                reconnectCount++;
                LogUtils.v("BaseCommunication","bindToHostProcess host process die, try to reconnect to host service, retry_time=", reconnectCount);
                bindToHostProcess(null);
            }
          }
        }
    };

    private static class HostServiceManagerHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialization guarantees it is created only once.
         */
        private static final HostServiceManager instance = new HostServiceManager();
    }

    public static HostServiceManager getInstance() {
        return HostServiceManagerHolder.instance;
    }

    private void bindToHostProcess(final IBindHostServiceListener listener) {
        if(LogUtils.isDebug()) {
            LogUtils.v("BaseCommunication","bindToHostProcess and processName:", ModuleManager.getInstance().getProcessName());
        }
        Context context = ModuleManager.getInstance().getGlobalContext();
        // Without a context nothing is bound; the failure is only reported to APM, and the
        // listener is never called.
        if (null == context) {
            APMUtils.reportBizException(new RuntimeException("context is null"), "HostServiceManager#bindToHostProcess");
            return;
        }

        Intent intent = new Intent(context, HostService.class);
        final ServiceConnection conn = new ServiceConnection() {

            @Override
            public synchronized void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.v("BaseCommunication","bindToHostProcess->onServiceConnected..");
                // The proxy is stored before the listener runs, so the listener can send requests
                // right away.
                moduleManagerAidl = ModuleManagerAidl.Stub.asInterface(service);
                serviceConnection = this;
                if (listener != null) {
                    listener.onSuccess();
                }
                try {
                    // If linking fails, the connection stays usable, but its death will not
                    // trigger the rebind logic.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtils.e("BaseCommunication", "error=", e);
                }
            }

            @Override
            public synchronized void onServiceDisconnected(ComponentName name) {
                LogUtils.v("BaseCommunication","bindToHostProcess->onServiceDisconnected..");
                // Only clears the fields; rebinding happens solely through binderDied.
                moduleManagerAidl = null;
                serviceConnection = null;
            }
        };
        try {
            // The service is started as well as bound, so it keeps running when this binding is
            // undone; BIND_AUTO_CREATE creates it if needed.
            ModuleManager.getInstance().getGlobalContext().startService(intent);
            ModuleManager.getInstance().getGlobalContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.e("BaseCommunication", "error=", e);
        }
    }

    public boolean checkHostServiceContected() {
        return moduleManagerAidl != null && serviceConnection != null;
    }

    public void connectToHostProcess(IBindHostServiceListener listener) {
        // The host process serves requests itself and never binds to its own service.
        if(ModuleManager.getInstance().isHostProcess()) {
            return;
        }
        // When a connection already exists, nothing is bound and the listener is not called.
        if (!checkHostServiceContected()) {
            bindToHostProcess(listener);
        }
    }

    public synchronized void disConnectHostProcess(){
        if(null != moduleManagerAidl && null != serviceConnection) {
            ModuleManager.getInstance().getGlobalContext().unbindService(serviceConnection);
            moduleManagerAidl = null;
            serviceConnection = null;
        }
    }

    /**
     * Returns null when not connected or when the binder call fails, so callers must handle null.
     * The volatile field is read once into a local, so it cannot change between the check and the
     * call.
     */
    public synchronized <V extends ModuleBean> IPCResponse getDataFromModule(final IPCRequest<V> request) {
        if (moduleManagerAidl != null) {
            LogUtils.d("BaseCommunication","getDataFromModule, IPC request=", request);
            try {
                ModuleManagerAidl aidl = moduleManagerAidl;
                if (null != aidl) {
                    return aidl.getDataFromModule(request);
                }
            } catch (RemoteException e) {
                LogUtils.e("BaseCommunication","getDataFromModule IPC failed ! error=", e);
            }
        }
        return null;
    }

    /**
     * Silently drops the request when not connected; the call is one-way, so no result or remote
     * failure comes back.
     */
    public synchronized <V extends ModuleBean> void sendDataToModule(final IPCRequest<V> request) {
        if (moduleManagerAidl != null) {
            LogUtils.d("BaseCommunication","sendDataToModule, IPC request=", request);
            try {
                ModuleManagerAidl aidl = moduleManagerAidl;
                if (null != aidl) {
                    aidl.sendDataToModule(request);
                }
            } catch (RemoteException e) {
                LogUtils.e("BaseCommunication","sendDataToModule IPC failed ! error=", e);
            }
        }
    }

    /**
     * Called only when connectToHostProcess establishes a new binding.
     */
    public interface IBindHostServiceListener {
        void onSuccess();
    }
}
