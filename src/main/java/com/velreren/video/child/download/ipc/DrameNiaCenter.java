/*
 * Keeps one process-wide binding to a download service, addressed by action and limited to this
 * app's package, and holds the AIDL proxy it yields. bindRemoteDownloadService records the
 * keep-alive flag, creates the connection object and then starts and binds the service.
 * onDownloadServiceConnected turns the binder into the proxy, links a death handler and registers
 * the native callback. It then pushes init, storage root and player core to the download service
 * module before reporting success. Disconnecting or unregistering clears the connection and proxy
 * fields, which the message methods, the bind guard and isDownloaderInit test. When the service
 * dies, the death handler queues a restart task unless normalExitService was set.
 */
package com.velreren.video.child.download.ipc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.video.download.ipc.aidl.IDownloadAidl;
import com.iqiyi.video.download.module.DownloadModulePlayer;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.config.CartoonGlobalContext;

import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.video.module.api.download.BindCallback;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.v2.ModuleManager;

public class DrameNiaCenter {

    private static final String TAG = "DrameNiaCenter";
    private ServiceConnection connection;
    /**
     * Null until onDownloadServiceConnected wraps a binder, and null again after a disconnect or
     * an unregister.
     */
    private IDownloadAidl downloader;
    /**
     * Only read for logging in this class; its value comes from setRebootServiceTime.
     */
    int rebootServiceTime = 0;
    /**
     * Recorded at bind time; receiverPlayerMessage unbinds when the player stops only if this is
     * true.
     */
    private boolean keepAlive;
    /**
     * Read in binderDied to choose between logging and restarting; it defaults to false, so an
     * unexpected death triggers a restart task.
     */
    private boolean normalExitService = false;
    private static DrameNiaCenter instance;

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
     * two centers with separate connections.
     */
    public static synchronized DrameNiaCenter getInstance() {
        if (instance == null) {
            instance = new DrameNiaCenter();
        }
        return instance;
    }

    private DrameNiaCenter() {

    }

    @Deprecated
    public DownloadExBean getMessage(DownloadExBean message) {
        if (downloader != null) {
            try {
                return downloader.getMessage(message);
            } catch (RemoteException e) {
                ExceptionHelper.printStackTrace(e);
            }
        } else {
            DebugLog.d(TAG,"QiyiDownloadManager>>getMessage mDownloader is null");
        }
        return null;
    }

    @Deprecated
    public void sendMessage(DownloadExBean message) {
        if (downloader != null) {
            try {
                downloader.sendMessage(message);
            } catch (RemoteException e) {
                ExceptionHelper.printStackTrace(e);
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }
        } else {
            DebugLog.d(TAG,"QiyiDownloadManager>>sendMessage  mDownloader is null");
        }
    }

    /**
     * Fails through the callback, without binding, when the context is null or a proxy already
     * exists. The connection is created before startDownloadCenterService because bindService
     * needs it. bindSuccess is only invoked from onDownloadServiceConnected.
     */
    public void bindRemoteDownloadService(final Context mActivity, boolean keepAlive, BindCallback callBack) {
        DebugLog.e(TAG, "bindDownloadService");

        if (mActivity == null) {
            DebugLog.e(TAG, "bindDownloadService fail beacuse mActivity is null");
            if (callBack != null)
                callBack.bindFail("mActivity==null");
            return;
        }

        if (downloader != null) {
            DebugLog.e(TAG, "bindDownloadService already execute!!");
            if (callBack != null)
                callBack.bindFail("bindDownloadService already execute");
            return;
        }

        setKeepAlive(keepAlive);

        connection = new DownloadServiceConnection(this, callBack);
        startDownloadCenterService(mActivity);
    }

    /**
     * The proxy is assigned first, so an exception in any later step reports bindFail but leaves
     * downloader set and isDownloaderInit true.
     */
    void onDownloadServiceConnected(IBinder binder, BindCallback callBack) {
        DebugLog.e(TAG, "onDownloadServiceConnected");
        final long startTime = System.currentTimeMillis();
        DebugLog.d(TAG,"onDownloadServiceConnected cost time:",(System.currentTimeMillis()-startTime));

        try {
            downloader = IDownloadAidl.Stub.asInterface(binder);
            DebugLog.d(TAG,"IDownloadAidl cost time:",(System.currentTimeMillis()-startTime));

            // Its boolean result is ignored, so binding goes on even if the death link could not
            // be made.
            notifyProcessDied(binder);
            DebugLog.d(TAG,"notifyProcessDied cost time:",(System.currentTimeMillis()-startTime));

            DebugLog.d(TAG, "init result:", isDownloaderInit());

            // A RemoteException here skips all the configuration steps below and goes straight to
            // bindFail("RemoteException").
            downloader.registerCallback(DownloadCallbackNative.getInstance());
            DebugLog.d(TAG,"registerCallback cost time:",(System.currentTimeMillis()-startTime));

            initDownloader2();
            DebugLog.d(TAG,"send message init download cost time:",(System.currentTimeMillis()-startTime));

            DebugLog.d(TAG,"setAutoDownloadCallBack cost time:",(System.currentTimeMillis()-startTime));

            // The storage root is resolved from the application context, not from the context that
            // requested the bind.
            setSDPath2(StorageCheckor.getCurrentRootPath(CartoonGlobalContext.getAppContext()));
            DebugLog.d(TAG,"buildSetSDPathMessage cost time:",(System.currentTimeMillis()-startTime));

            String playerCore = DownloadModulePlayer.getPlayerCore();
            DebugLog.d(TAG,"playerCore:",playerCore);

            // Core "4" is not forwarded; any other value, e.g. "1", is sent through
            // setPlayerCore2. A null core throws here and is caught below as
            // bindFail("Exception").
            if(!playerCore.equals("4")){
                setPlayerCore2(playerCore);
            }
            DebugLog.d(TAG,"buildSetPlayCoreMessage cost time:",(System.currentTimeMillis()-startTime));

            if (callBack != null) {
                callBack.bindSuccess();
            }
            DebugLog.d(TAG,"callback.bindSuccess  cost time:",(System.currentTimeMillis()-startTime));

        } catch (RemoteException e) {
            ExceptionHelper.printStackTrace(e);
            if (callBack != null)
                callBack.bindFail("RemoteException");
            DebugLog.d(TAG,"onDownloadServiceConnected>>RemoteException");
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
            if (callBack != null)
                callBack.bindFail("Exception");
            DebugLog.d(TAG,"onDownloadServiceConnected>>Exception:", e.getMessage());
        }
        DebugLog.d(TAG,"bind success cost time:",(System.currentTimeMillis()-startTime));
    }

    /**
     * This helper and the two below talk to ModuleManager's download service module, not to the
     * AIDL proxy.
     */
    private void initDownloader2(){
        DebugLog.log(TAG,"enableDownloadMMV2:initDownloader()");
        ModuleManager.getDownloadServiceModule().initDownloader(true);
    }

    private void setSDPath2(String sdPath){
        DebugLog.log(TAG,"enableDownloadMMV2:setSDPath()");
        ModuleManager.getDownloadServiceModule().setSDPath(sdPath);
    }

    private void setPlayerCore2(String core){
        DebugLog.log(TAG,"enableDownloadMMV2:setPlayerCore");
        ModuleManager.getDownloadServiceModule().setPlayerCore(core);
    }

    /**
     * Clearing both fields turns isDownloaderInit false and lets a later bindRemoteDownloadService
     * pass its guard; the module is then told to exit the downloader.
     */
    void onDownloadServiceDisconnected() {
        DebugLog.d(TAG, "onDownloadServiceDisconnected");
        connection = null;
        DebugLog.d(TAG,"onDownloadServiceDisconnected>>mConnection=null");
        downloader = null;
        DebugLog.d(TAG,"onDownloadServiceDisconnected>>mDownloader=null");
        exitDownloader2();
        DebugLog.d(TAG,"onDownloadServiceDisconnected>>ACTION_DOWNLOAD_DOWNLOADER_DESTROY");
    }

    private void exitDownloader2(){
        DebugLog.log(TAG,"enableDownloadMMV2:exitDownloader()");
        ModuleManager.getDownloadServiceModule().exitDownloader();

    }

    @SuppressLint("WrongConstant")
    private void startDownloadCenterService(Context context) {
        DebugLog.d(TAG, "startDownloadCenterService");
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk");
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * Asks the service to stop by starting it with the FLAG_STOP_DOWNLOAD_SERVICE extra; this does
     * not unbind, which unRegisterRemoteDownloadService does separately.
     */
    public void stopDownloadCenterService(Context context){
        DebugLog.d(TAG, "stopDownloadCenterService");
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.video.download.IQiyiDownloadCenter.com.qiyi.video.sdk");
        intent.setPackage(context.getPackageName());
        intent.putExtra("FLAG_STOP_DOWNLOAD_SERVICE", true);
        try {
            context.startService(intent);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * The fields are cleared only after unbindService returns, so if it throws, both connection
     * and downloader stay set.
     */
    public void unRegisterRemoteDownloadService(Context context) {
        if (connection != null) {
            try {
                DebugLog.d(TAG, "unbindDownloadService>>unbindService");

                context.unbindService(connection);
                DebugLog.d(TAG, "unbindDownloadService>>mConnection = null");

                connection = null;
                downloader = null;

                DebugLog.d(TAG, "unbindDownloadService>>unbindService success");
            } catch (IllegalArgumentException e) {
                DebugLog.d(TAG, "unbindDownloadService>>IllegalArgumentException");
                ExceptionHelper.printStackTrace(e);
            } catch (Exception e) {
                DebugLog.d(TAG, "unbindDownloadService>>Exception");
                ExceptionHelper.printStackTrace(e);
            }
        } else {
            DebugLog.d(TAG, "unbindDownloadService is already execute!");
        }

    }

    private void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Keeps the binder it was linked to, so it can unlink itself once the death notice arrives.
     */
    class ServiceDeathHandler implements IBinder.DeathRecipient {

        private IBinder binder;

        public ServiceDeathHandler(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            try {
                DebugLog.e(TAG, "MyServiceDeathHandler = " + rebootServiceTime);
                if (normalExitService) {
                    DebugLog.e(TAG, "normal exit download service");
                } else {
                    DebugLog.e(TAG, "abnormal exit download service");
                    JobManagerUtils.postRunnable(new ServiceRestartTask(this), "binderDied");
                }
            } catch (OutOfMemoryError e) {
                ExceptionHelper.printStackTrace(e);
            }

            binder.unlinkToDeath(this, 0);
        }
    }

    /**
     * Returns false only when linkToDeath throws RemoteException, which it does if the remote
     * process is already dead.
     */
    public boolean notifyProcessDied(IBinder downloader) {
        ServiceDeathHandler deathHandler = new ServiceDeathHandler(downloader);
        boolean success = false;
        try {
            DebugLog.e(TAG, "notifyProcessDied = " + rebootServiceTime);
            downloader.linkToDeath(deathHandler, 0);
            success = true;
        } catch (RemoteException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return success;
    }

    public boolean isDownloaderInit() {
        return downloader != null;
    }

    /**
     * A player start binds with keepAlive true when no proxy exists. A player stop unbinds only if
     * the last bind asked for keepAlive; for example, after a bind with keepAlive false, a stop
     * leaves the binding in place.
     */
    public void receiverPlayerMessage(Context context, boolean isPlay) {

        if (downloader == null && isPlay && context != null) {
            bindRemoteDownloadService(context, true, null);
        }

        if (!isPlay && keepAlive && context != null) {
            unRegisterRemoteDownloadService(context);
        }
    }

    public void setRebootServiceTime(int rebootServiceTime) {
        this.rebootServiceTime = rebootServiceTime;
    }

    /**
     * Must be true before the service dies for binderDied to skip the restart.
     */
    public void setNormalExitService(boolean normalExitService) {
        this.normalExitService = normalExitService;
    }
}
