/*
 * Keeps one process-wide connection to the download service and forwards DownloadExBean messages
 * to it over the AIDL interface. bindRemoteDownloadService starts and binds the service; once it
 * connects, onDownloadServiceConnected wraps the binder, links a death handler, registers a
 * callback that routes the service's messages to CallBackProcesser and sends the setup messages.
 * getMessage and sendMessage reach the service only while mDownloader is set, which is between a
 * connection and a disconnect or unbind. mDownloader and mConnection together decide whether a new
 * bind is allowed. An unexpected binder death triggers delayed rebinds while the reboot counter
 * stays below three, unless setNormalExitService(true) marked the exit as expected.
 */
package com.iqiyi.video.download.ipc;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iqiyi.video.download.autodown.AutoDownloadCallBackImpl;
import com.iqiyi.video.download.autodown.AutoDownloadHelper;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.ipc.aidl.IDownloadAidl;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.message.DownloadMessageBuilder;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.ExceptionHelper;

import logging.AppLogger;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.download.BindCallback;
import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * 下载器管理类
 */
public class DrameNiaCenter {
    private static final String DOWNLOAD_TAG = "DrameNiaCenter";

    /**
     * Lazily created by getInstance and never reset, so all callers share its connection state.
     */
    private static DrameNiaCenter mInstance;
    /**
     * Chooses the intent action in startDownloadCenterService; it is read only at bind time, so
     * setFromSDK must be called before binding.
     */
    private boolean isFromSDK = false;

    /**
     * 获取下载器管理类
     *
     * @return DrameNiaCenter
     */
    public synchronized static DrameNiaCenter getInstance() {
        // Synchronized so concurrent first calls cannot create two instances.
        if (mInstance == null)
            mInstance = new DrameNiaCenter();
        return mInstance;
    }

    private DrameNiaCenter() {

    }

    /**
     * 获取下载器的消息
     *
     * @param message
     * @return DownloadExBean
     */
    public DownloadExBean getMessage(DownloadExBean message) {

        // Returns the service's reply; null means either no connection or a failed remote call,
        // and callers cannot tell which.
        if (mDownloader != null) {
            try {
                return mDownloader.getMessage(message);
            } catch (RemoteException e) {
                ExceptionHelper.printStackTrace(e);
            }
        } else {
            AppLogger.log(DOWNLOAD_TAG, "QiyiDownloadManager>>getMessage mDownloader is null");
        }

        return null;
    }

    /**
     * 发送消息给下载器
     *
     * @param message
     */
    public void sendMessage(DownloadExBean message) {
        // With no connection the message is dropped after logging, and remote or permission
        // failures are only printed, never reported to the caller.
        if (mDownloader != null) {
            try {
                mDownloader.sendMessage(message);
            } catch (RemoteException e) {
                ExceptionHelper.printStackTrace(e);
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }

        } else {
            AppLogger.log(DOWNLOAD_TAG, "QiyiDownloadManager>>sendMessage  mDownloader is null");
        }
    }

    /**
     * 绑定下载器服务
     *
     * @param activity
     */
    public void bindRemoteDownloadService(final Context activity, boolean isNeedCallback, final BindCallback callback) {
        Log.e(DOWNLOAD_TAG, "bindDownloadService");
        // A null context fails at once, before any state changes.
        if (activity == null) {
            Log.e(DOWNLOAD_TAG, "bindDownloadService fail beacuse mActivity is null");
            if (callback != null) {
                callback.bindFail("mActivity==null");
            }
            return;
        }
        // A connected downloader or a connection that is still registered blocks a new bind.
        if (mDownloader != null || mConnection != null) {
            Log.e(DOWNLOAD_TAG, "bindDownloadService already execute!!");
            if (callback != null) {
                callback.bindFail("bindDownloadService already execute");
            }
            return;
        }
        // Recorded before binding so receiverPlayerMessage can later tell whether this bind came
        // from a player start and should be undone when the player stops.
        setIsPlayerActivityBinded(isNeedCallback);
        // Creates the connection object that unRegisterRemoteDownloadService unbinds.
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                onDownloadServiceConnected(service, callback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                onDownloadServiceDisconnected();
            }

        };
        // The connection result arrives later through the callbacks above, so bindSuccess is
        // reported from onDownloadServiceConnected, not here.
        startDownloadCenterService(activity);
        // mConnection is null here only when startDownloadCenterService caught an exception, so
        // only that case is reported as a failure at this point.
        if (mConnection == null && callback != null) {
            callback.bindFail("bindDownloadService fail");
        }
    }

    /**
     * Set only in onDownloadServiceConnected and cleared on disconnect or unbind; every call to
     * the service checks it for null first.
     */
    private IDownloadAidl mDownloader;

    /**
     * 下载器服务连接后
     */
    final void onDownloadServiceConnected(IBinder service, BindCallback callback) {
        Log.e(DOWNLOAD_TAG, "onDownloadServiceConnected");
        // Each later log shows time elapsed since this point, so the values are cumulative: 12
        // then 15 means the second step took 3 ms.
        long startTime = System.currentTimeMillis();
        AppLogger.logValues(DOWNLOAD_TAG, "onDownloadServiceConnected cost time:",
                (System.currentTimeMillis() - startTime));
        try {
            // Set before the other steps so the sendMessage calls below can reach the service; if
            // a later step throws, it stays set even though bindFail is reported.
            mDownloader = IDownloadAidl.Stub.asInterface(service);
            AppLogger.logValues(DOWNLOAD_TAG, "IDownloadAidl cost time:",
                    (System.currentTimeMillis() - startTime));
            // Links the death handler before anything else talks to the service, so a crash during
            // the setup below still reaches the rebind logic.
            notifyProcessDied(service);
            AppLogger.logValues(DOWNLOAD_TAG, "notifyProcessDied cost time:",
                    (System.currentTimeMillis() - startTime));
            AppLogger.logValues(DOWNLOAD_TAG, "init result:", isDownloaderInit());
            // The service calls back into this process through this stub; both methods pass the
            // message to CallBackProcesser, and only getMessage returns its result to the service.
            mDownloader.registerCallback(new IDownloadCallback.Stub() {

                @Override
                public void callback(DownloadExBean message) {
                    CallBackProcesser.getInstance().processCallback(message);
                }

                @Override
                public DownloadExBean getMessage(DownloadExBean message) {
                    return CallBackProcesser.getInstance().processCallback(message);
                }
            });
            AppLogger.logValues(DOWNLOAD_TAG, "registerCallback cost time:",
                    (System.currentTimeMillis() - startTime));
            // 初始化下载器
            sendMessage(new DownloadExBean(2));
            AppLogger.logValues(DOWNLOAD_TAG, "send message init download cost time:",
                    (System.currentTimeMillis() - startTime));
            AutoDownloadHelper.getInstance().setAutoDownloadCallBack(new AutoDownloadCallBackImpl());
            AppLogger.logValues(DOWNLOAD_TAG, "setAutoDownloadCallBack cost time:",
                    (System.currentTimeMillis() - startTime));
            // Sends the storage root chosen by StorageCheckor, read from the application context
            // rather than the binding context.
            sendMessage(DownloadMessageBuilder.buildSetSDPathMessage(StorageCheckor.getCurrentRootPath(QyContext.getAppContext())));
            AppLogger.logValues(DOWNLOAD_TAG, "buildSetSDPathMessage cost time:",
                    (System.currentTimeMillis() - startTime));
            String playerCore = DownloadModulePlayer.getPlayerCore();
            AppLogger.logValues(DOWNLOAD_TAG, "playerCore:", playerCore);
            // The core setting is sent for every value except "4".
            if (!playerCore.equals("4")) {
                sendMessage(DownloadMessageBuilder.buildSetPlayCoreMessage(playerCore));
            }
            AppLogger.logValues(DOWNLOAD_TAG, "buildSetPlayCoreMessage cost time:",
                    (System.currentTimeMillis() - startTime));
            if (callback != null) {
                callback.bindSuccess();
            }

            AppLogger.logValues(DOWNLOAD_TAG, "callback.bindSuccess  cost time:",
                    (System.currentTimeMillis() - startTime));
        } catch (RemoteException e) {
            // A RemoteException here can only come from registerCallback, since sendMessage and
            // notifyProcessDied handle their own remote errors.
            ExceptionHelper.printStackTrace(e);
            if (callback != null) {
                callback.bindFail("RemoteException");
            }
            AppLogger.log(DOWNLOAD_TAG, "onDownloadServiceConnected>>RemoteException");
        } catch (Exception e) {
            // Any other failure, such as an unchecked exception from the helpers, ends setup early
            // and reports "Exception".
            ExceptionHelper.printStackTrace(e);
            if (callback != null) {
                callback.bindFail("Exception");
            }
            AppLogger.logValues(DOWNLOAD_TAG, "onDownloadServiceConnected>>Exception:", e.getMessage());
        }
        AppLogger.logValues(DOWNLOAD_TAG, "bind success cost time:",
                (System.currentTimeMillis() - startTime));
    }

    /**
     * 下载器服务连接断开
     */
    final void onDownloadServiceDisconnected() {
        AppLogger.log(DOWNLOAD_TAG, "onDownloadServiceDisconnected");

        // Clears the downloader reference. The connection stays registered so it can still be
        // unbound, and the system reconnects it when the service restarts.
        mDownloader = null;
        AppLogger.log(DOWNLOAD_TAG, "onDownloadServiceDisconnected>>mDownloader=null");
        // 下载器销毁
        sendMessage(new DownloadExBean(59));
        AppLogger.log(DOWNLOAD_TAG, "onDownloadServiceDisconnected>>ACTION_DOWNLOAD_DOWNLOADER_DESTROY");
    }

    @SuppressLint("WrongConstant")
    private void startDownloadCenterService(Context activity) {
        AppLogger.log(DOWNLOAD_TAG, "startDownloadCenterService");
        Intent intent = new Intent();
        // Both actions are scoped to this app's package below, so only a service in the same
        // package can match.
        if (isFromSDK) {
            intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter"
                    + ".com.velreren.video.sdk");
        } else {
            intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter"
                    + ".com.velreren.video.baseline");
        }
        // Setting the package makes the service intent explicit, which newer Android releases
        // require for starting or binding services.
        intent.setPackage(activity.getPackageName());
        try {
            // A started service keeps running after this client unbinds; BIND_AUTO_CREATE creates
            // it during binding if it is not running.
            activity.startService(intent);
            // Any failure to start or bind clears mConnection, so the caller reports bindFail.
            activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
            mConnection = null;
        }
    }

    private ServiceConnection mConnection;

    public void unRegisterRemoteDownloadService(Context activity) {
        // With no registered connection this only logs, so a second call does nothing.
        if (mConnection != null) {
            try {
                AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService>>unbindService");
                // unbindService throws IllegalArgumentException for an unregistered connection; on
                // that or any other failure both fields keep their values, so later bind requests
                // stay rejected.
                activity.unbindService(mConnection);
                AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService>>mConnection = null");
                mConnection = null;
                mDownloader = null;
                AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService>>unbindService success");
            } catch (IllegalArgumentException ex) {
                AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService>>IllegalArgumentException");
                ExceptionHelper.printStackTrace(ex);
            } catch (Exception e) {
                AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService>>Exception");
                ExceptionHelper.printStackTrace(e);
            }
        } else {
            AppLogger.log(DOWNLOAD_TAG, "unbindDownloadService is already execute!");
        }
    }

    /**
     * True when the last bind came from a player start with isNeedCallback true; the rebind after
     * a crash passes false.
     */
    private boolean isPlayerActivityBinded;

    private void setIsPlayerActivityBinded(boolean b) {
        isPlayerActivityBinded = b;
    }

    /**
     * 进程重启机制处理
     *
     * @param binder
     * @return boolean
     */
    public boolean notifyProcessDied(IBinder binder) {
        // One handler per connected binder; it keeps the binder so it can unlink itself after
        // firing.
        MyServiceDeathHandler handler = new MyServiceDeathHandler(binder);
        boolean flag = false;
        try {
            Log.e(DOWNLOAD_TAG, "notifyProcessDied = " + mRebootServiceTime);
            // linkToDeath throws RemoteException when the remote process is already dead; this
            // then returns false and no handler is attached to this binder.
            binder.linkToDeath(handler, 0);
            flag = true;
        } catch (RemoteException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return flag;
    }

    /**
     * Inner class, so it reads the outer instance's mNormalExitService, mRebootServiceTime and
     * mContext at the moment the binder dies.
     */
    class MyServiceDeathHandler implements IBinder.DeathRecipient {
        private IBinder mCb;

        public MyServiceDeathHandler(IBinder cb) {
            mCb = cb;
        }

        public IBinder getBinder() {
            return mCb;
        }

        @Override
        public void binderDied() {
            try {
                Log.e(DOWNLOAD_TAG, "MyServiceDeathHandler = " + mRebootServiceTime);
                // An exit marked through setNormalExitService(true) is only logged and never
                // rebinds.
                if (mNormalExitService) {
                    Log.e(DOWNLOAD_TAG, "normal exit download service");
                } else {
                    Log.e(DOWNLOAD_TAG, "abnormal exit download service");
                    // binderDied runs on a binder thread, so the delayed rebind is moved to the
                    // download pool.
                    DownloadThreadPool.DOWNLOAD_POOL.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(50);
                                // Starting from 0, deaths raise the counter to 1, 2 and 3 with a
                                // rebind each; a fourth death finds 3, which is not below
                                // MAX_REBOOT_SERVICE_TIMES, and stops.
                                if (mRebootServiceTime < MAX_REBOOT_SERVICE_TIMES) {
                                    mRebootServiceTime++;
                                    AppLogger.logArray(DOWNLOAD_TAG,"rebootServiceTime:",mRebootServiceTime);
                                    // Requests a rebind without a callback and with isNeedCallback
                                    // false; it is rejected while the previous connection is still
                                    // registered. If it binds, a later receiverPlayerMessage(false)
                                    // will not unbind this connection.
                                    bindRemoteDownloadService(mContext, false, null);
                                } else {
                                    AppLogger.log(DOWNLOAD_TAG, "stop reboot service");
                                }
                            }catch (InterruptedException e) {
                                ExceptionHelper.printStackTrace(e);
                                // Restores the interrupt flag that Thread.sleep cleared, so the
                                // pool thread still sees the interruption.
                                Thread.currentThread().interrupt();
                            } catch (OutOfMemoryError e) {
                                ExceptionHelper.printStackTrace(e);
                            }
                        }
                    });
                }
            } catch (OutOfMemoryError e) {
                ExceptionHelper.printStackTrace(e);
            }
            // Removes this handler from the dead binder; a new connection links its own handler in
            // notifyProcessDied.
            mCb.unlinkToDeath(this, 0);
        }
    }

    /**
     * Context passed to bindRemoteDownloadService for the automatic rebind in binderDied.
     */
    Context mContext;
    private static final int MAX_REBOOT_SERVICE_TIMES = 3;
    /**
     * Counter of automatic rebinds, read and incremented on the download pool thread.
     */
    int mRebootServiceTime = 0;
    private boolean mNormalExitService = false;


    /**
     * 是否下载器初始化
     */
    public boolean isDownloaderInit() {
        // True only while a connected AIDL proxy is held; a bind still in progress reports false.
        return mDownloader != null;
    }

    public void receiverPlayerMessage(Context context, boolean isPlayerStart) {
        // On player start, binds only if no downloader is connected; a pending bind is then
        // rejected inside bindRemoteDownloadService.
        if (mDownloader == null && isPlayerStart && context != null) {
            bindRemoteDownloadService(context, true, null);
        }
        // On player stop, unbinds only when the current bind was made for the player, leaving
        // binds made with isNeedCallback false in place.
        if (!isPlayerStart && isPlayerActivityBinded && context != null) {
            unRegisterRemoteDownloadService(context);
        }
    }

    /**
     * 从SDK调用过去
     *
     * @param isFromSDK
     */
    public void setFromSDK(boolean isFromSDK) {
        // Affects only binds started after this call.
        this.isFromSDK = isFromSDK;
    }

    /**
     * Lets callers reset the automatic rebind budget: setting 0 allows three more attempts.
     */
    public void setRebootServiceTime(int time) {
        mRebootServiceTime = time;
    }

    public void setNormalExitService(boolean normalExitService) {
        // Set true before an intended shutdown so the death handler skips the rebind.
        mNormalExitService = normalExitService;
    }
}
