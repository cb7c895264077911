/*
 * Hosts the download engine in an Android service and keeps the device awake while downloads run.
 * onCreate sets up wake and Wi-Fi locks, may start a legacy grey notification, and installs a
 * main-looper handler that sends a startup QoS report and then an hourly heartbeat. It then
 * creates the download service through DownloadLoadManager, which also backs the AIDL binder that
 * onBind returns. ServiceInnerListener callbacks drive the locks: a start takes both locks and
 * posts a request to bring the service to the foreground with that download's notification.
 * Finishing, pausing all or having no running task releases the locks and posts a stop-foreground
 * request. The locks and handler are static, so these static callbacks reach them without holding
 * a service reference.
 */
package com.iqiyi.video.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.AndroidRuntimeException;

import com.iqiyi.video.download.deliver.DownloadAliveQosHelper;
import com.iqiyi.video.download.ipc.aidl.IDownloadAidl;
import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePluginCenter;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.notification.NotificationService;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.iqiyi.video.download.video.engine.downloader.IVideoDownloaderListener;
import utils.DeviceUtils;

import java.util.List;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadInfo;

import passport.util.ExceptionLogger;

import app.log6.LogRouter;

import logging.LogHolder;

public class QiyiDownloadCenterService extends Service {
    private static final String TAG = "QiyiDownloadCenterService";

    /**
     * Message codes for mHandler: 1 and 2 switch the foreground state, 10 delivers the startup QoS
     * and arms the heartbeat, and 11 delivers the heartbeat QoS and re-arms it.
     */
    private static final int MSG_START_FOREGROUND = 1;
    private static final int MSG_STOP_FOREGROUND = 2;
    private static final int MSG_SEND_STARTUP_QOS = 10;
    private static final int MSG_SEND_HEARTBEAT_QOS = 11;
    /**
     * Static so that the static lock helpers and ServiceInnerListener can post to it; each
     * initHandler call replaces it with a new handler on the main looper.
     */
    private static Handler mHandler;
    /**
     * Volatile so that any thread calling acquireLock or releaseLock sees the lock last stored by
     * initLocks; a lock stays null if its system service was unavailable.
     */
    private static volatile PowerManager.WakeLock mWakeLock;
    private static volatile WifiManager.WifiLock mWifiLock;
    /**
     * Set to this at the very start of onCreate; initLocks, the grey helpers and the binder read
     * it.
     */
    private Context mContext;

    /**
     * Called from ServiceInnerListener.onStart for each started download. initLocks turns
     * reference counting off, so a single releaseLock undoes any number of these acquires. A
     * SecurityException from either acquire is logged, and the remaining steps still run.
     */
    private static void acquireLock(DownloadInfo info) {
        if (null != mWakeLock) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "acquire power lock");
            try {
                mWakeLock.acquire();
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (null != mWifiLock) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "acquire wifi lock");
            try {
                mWifiLock.acquire();
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (null != mHandler) {
            Message msgService = new Message();
            // arg1 becomes the foreground notification id, and startForegroundService skips an id
            // of 0, so an id whose hash is 0 never goes to the foreground.
            msgService.what = MSG_START_FOREGROUND;
            msgService.arg1 = info.getId().hashCode();
            // obj carries the download so that startForegroundService can build its notification;
            // it is cast there to DownloadObject.
            msgService.obj = info;
            mHandler.sendMessage(msgService);
        }
    }

    /**
     * Each bind gets a new stub whose four calls forward to the DownloadLoadManager singleton;
     * mContext is already this here, because onCreate sets it before any bind.
     */
    private IDownloadAidl.Stub initBinder() {
        return new IDownloadAidl.Stub() {
            @Override
            public void registerCallback(IDownloadCallback callBack) throws RemoteException {
                DownloadLoadManager.getInstance(QiyiDownloadCenterService.this).registerCallback(
                        callBack);
            }

            @Override
            public void unregisterCallback(IDownloadCallback callBack) throws RemoteException {
                DownloadLoadManager.getInstance(mContext).unregisterCallback(
                        callBack);
            }

            @Override
            public DownloadExBean getMessage(DownloadExBean data) throws RemoteException {
                return DownloadLoadManager.getInstance(mContext).getMessage(data);
            }

            @Override
            public void sendMessage(DownloadExBean bean) throws RemoteException {
                DownloadLoadManager.getInstance(mContext).sendMessage(bean);
            }
        };
    }

    private static void initHandler(final Service service) {
        // Drops a heartbeat still pending on the old handler. Its handleMessage reposts through
        // the static mHandler, so a leftover heartbeat would start a second hourly chain on the
        // new handler.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_SEND_HEARTBEAT_QOS);
        }
        // Every message is handled on the main thread, using the service passed to this call for
        // all foreground and QoS work.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_FOREGROUND:
                        startForegroundService(service, msg);
                        break;
                    case MSG_STOP_FOREGROUND:
                        stopForegroundService(service, false);
                        break;
                    case MSG_SEND_STARTUP_QOS:
                        DownloadAliveQosHelper.deliverStartupQos(service);
                        // Clears any pending heartbeat before arming one for an hour later (60 *
                        // 60 * 1000 = 3,600,000 ms), so the startup message never adds a second
                        // chain.
                        mHandler.removeMessages(MSG_SEND_HEARTBEAT_QOS);
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT_QOS, 60 * 60 * 1000);
                        DownloadModulePluginCenter.tryStartBIPlugin(service, true);
                        break;
                    case MSG_SEND_HEARTBEAT_QOS:
                        DownloadAliveQosHelper.deliverHeartBeatQos(service);
                        // Each heartbeat schedules the next one, so the chain runs hourly until
                        // onDestroy, a startup message or a new initHandler removes it.
                        mHandler.sendEmptyMessageDelayed(MSG_SEND_HEARTBEAT_QOS, 60 * 60 * 1000);
                        DownloadModulePluginCenter.tryStartBIPlugin(service, false);
                        break;
                    default:
                        LogRouter.info("ADD_DOWNLOAD", TAG, "illegal message:" + msg.what);
                        break;
                }
            }
        };
        // Posted once per initHandler call, so each service creation delivers one startup QoS and
        // restarts the heartbeat timer.
        mHandler.sendEmptyMessage(MSG_SEND_STARTUP_QOS);
    }

    /**
     * Creates both locks with the tag "qiyi_download" but does not acquire them. Turning reference
     * counting off means one release frees a lock however often it was acquired; on a runtime that
     * lacks that method, the NoSuchMethodError is logged and the lock keeps counting.
     */
    @SuppressLint("WrongConstant")
    private void initLocks() {
        if (null != mContext) {
            WifiManager wifiManager = null;
            try {
                wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            } catch (SecurityException e) {
                // A SecurityException here leaves the Wi-Fi lock field unchanged, and setup goes
                // on to the wake lock.
                ExceptionLogger.logException(e);
            }
            if (null != wifiManager) {
                setWifiLock(wifiManager.createWifiLock("qiyi_download"));
                try {
                    mWifiLock.setReferenceCounted(false);
                } catch (NoSuchMethodError e) {
                    ExceptionLogger.logError(e);
                }
            }
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (null != powerManager) {
                setWakeLock(powerManager.newWakeLock(1, "qiyi_download"));
                try {
                    mWakeLock.setReferenceCounted(false);
                } catch (NoSuchMethodError e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
    }

    /**
     * Build.VERSION_CODES.N is API 24; this check decides whether the per-download foreground path
     * runs and whether the grey path is skipped.
     */
    private static boolean isNougatOrHigh() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Reached on finish-all, pause-all, no running task, and from onDestroy. Runtime exceptions
     * from release are logged, so the second lock is still released and the stop message is still
     * posted.
     */
    private static void releaseLock() {
        if (null != mWifiLock) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "release wifi lock");
            try {
                mWifiLock.release();
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            } catch (RuntimeException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (null != mWakeLock) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "release power lock");
            try {
                mWakeLock.release();
            } catch (SecurityException e) {
                ExceptionHelper.printStackTrace(e);
            } catch (RuntimeException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
        if (null != mHandler) {
            // MSG_STOP_FOREGROUND calls stopForegroundService without force, so the foreground
            // state is removed only on API 24 and above.
            mHandler.sendEmptyMessage(MSG_STOP_FOREGROUND);
        }
    }

    private static void setWakeLock(PowerManager.WakeLock wl) {
        mWakeLock = wl;
    }

    private static void setWifiLock(WifiManager.WifiLock wifiLock) {
        mWifiLock = wifiLock;
    }

    /**
     * Runs on the main looper for MSG_START_FOREGROUND, and only on API 24 and above. The
     * notification comes from DownloadNotificationExt.startUndone for the download in msg.obj, and
     * it is shown under the id in msg.arg1. A null notification leaves the service as it is, and
     * any runtime exception, including a failed cast of obj to DownloadObject, is logged.
     */
    private static void startForegroundService(Service service, Message msg) {
        if (isNougatOrHigh()) {
            try {
                if (msg.arg1 == 0 || msg.obj == null) {
                    return;
                }
                LogRouter.error("ADD_DOWNLOAD", TAG, "Service become Foreground:", String.valueOf(msg.arg1));
                DownloadNotificationExt downloadNotificationExt = DownloadNotificationExt.getInstance(service);
                Notification notification = downloadNotificationExt.startUndone((DownloadObject) msg.obj);
                if (notification != null) {
                    // From API 29 (Q) the three-argument startForeground declares the service
                    // type; lower levels use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 前台服务类型为dataSync
                        service.startForeground(msg.arg1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } else {
                        service.startForeground(msg.arg1, notification);
                    }
                }
            } catch (RuntimeException e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
    }

    /**
     * The legacy foreground path runs only when startGreyNotification is true. It shows the grey
     * notification under the fixed id 1111 and logs a null-pointer or Android runtime exception
     * instead of failing onCreate.
     */
    private void startGreyForeground() {
        if (startGreyNotification()) {
            DownloadNotificationExt downloadNotificationExt = DownloadNotificationExt.getInstance(mContext);
            Notification notification = downloadNotificationExt.getGreyNotification();
            if (notification != null) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "start foreground service");
                try {
                    startForeground(1111, notification);
                } catch (NullPointerException e) {
                    ExceptionLogger.logException(e);
                } catch (AndroidRuntimeException e) {
                    ExceptionLogger.logException(e);
                }
            }
        }
    }

    /**
     * True only when the device is below API 24 and DeviceUtils.checkApiLevel(GINGERBREAD_MR1)
     * returns false; both grey helpers share this test.
     */
    private boolean startGreyNotification() {
        boolean isNougatRuntimeException = isNougatOrHigh();
        boolean isJobSchedulerSupport = DeviceUtils.checkApiLevel(Build.VERSION_CODES.GINGERBREAD_MR1);
        return !isNougatRuntimeException && !isJobSchedulerSupport;
    }


    /**
     * Under the same condition starts NotificationService; a SecurityException or
     * IllegalStateException from startService is logged.
     */
    private void startGreyService() {
        try {
            if (startGreyNotification()) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "start notification service");
                startService(new Intent(this, NotificationService.class));
            }
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (IllegalStateException e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * Schedules DownloadJobService, whose onStartJob starts this service again with initDownloader
     * set. The method returns early for one hard-coded package name and on API 26 (O) and above.
     * Otherwise JobScheduler2 runs the scheduling 8 seconds (8 * 1000L ms) later.
     */
    @SuppressLint("WrongConstant")
    private void startJobService() {
        if ("com.iqiyi.paopao".equals(getPackageName())) {
            LogHolder.logInfo(TAG, "paopao dont startJobService");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        JobScheduler2.runDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ComponentName serviceName = new ComponentName(QiyiDownloadCenterService.this, DownloadJobService.class);
                    JobInfo.Builder builder = new JobInfo.Builder(DownloadJobService.DOWNLOAD_JOB_ID, serviceName);
                    // An unmetered network is the only constraint on the job, and reusing
                    // DOWNLOAD_JOB_ID replaces any job scheduled earlier.
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
                    LogHolder.logInfo(TAG, "DownloadJobService Scheduling job:" + builder.build().toString());

                    JobScheduler jobScheduler = (JobScheduler) QiyiDownloadCenterService.this.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // The schedule result is only logged; it does not change what happens next.
                    int jobStatus = jobScheduler.schedule(builder.build());
                    LogHolder.logInfo(TAG, "DownloadJobService Scheduling jobStatus:" + jobStatus);
                } catch (SecurityException e) {
                    ExceptionLogger.logException(e);
                }
            }
        }, 8 * 1000L, "startJobService");
    }


    /**
     * With forceStop, as onDestroy uses it, the foreground notification is removed on every API
     * level. Without it, as from MSG_STOP_FOREGROUND, it is removed only on API 24 and above, the
     * same levels where startForegroundService acts.
     */
    private static void stopForegroundService(Service service, boolean forceStop) {
        try {
            if (forceStop) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "forceStop stopForeground");
                service.stopForeground(true);
                return;
            }
            if (isNougatOrHigh()) {
                LogRouter.info("ADD_DOWNLOAD", TAG, "isNougatOrHigh stopForeground");
                service.stopForeground(true);
            }
        } catch (NullPointerException | SecurityException e) {
            ExceptionLogger.logException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogRouter.info("ADD_DOWNLOAD", TAG, "onBind");
        return initBinder();
    }

    /**
     * The order matters: mContext must be set before initLocks and the grey helpers read it. The
     * locks and handler exist before createDownloadService, so any acquireLock reached after that
     * finds locks to take and a handler for the foreground request. Job scheduling comes last and
     * is itself delayed.
     */
    @Override
    public void onCreate() {
        LogRouter.info("ADD_DOWNLOAD", TAG, "onCreate()..");
        mContext = this;
        initLocks();
        startGreyService();
        startGreyForeground();
        initHandler(this);
        DownloadLoadManager.getInstance(this).createDownloadService();
        startJobService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogRouter.info("ADD_DOWNLOAD", TAG, "onDestroy");
        // When getServiceDestroySwitch is false the method returns here, leaving the locks, the
        // heartbeat, the foreground state and the download service as they are.
        if (!DownloadExternalHelper.getServiceDestroySwitch(mContext)) {
            return;
        }
        if (null != mHandler) {
            // Cancels the hourly heartbeat so that it does not outlive the teardown below.
            mHandler.removeMessages(MSG_SEND_HEARTBEAT_QOS);
        }
        releaseLock();
        // releaseLock only posts a non-forced stop, which runs later and is skipped below API 24;
        // the forced call removes the foreground state right away on every level.
        stopForegroundService(this, true);
        DownloadLoadManager.getInstance(this).destroyDownlodService();
    }

    /**
     * Missing extras read as false, so a plain start only logs. initDownloader, sent by
     * DownloadJobService, calls initDownloader(false); fromJobService is only logged;
     * FLAG_STOP_DOWNLOAD_SERVICE stops the service after any init. The return value is the base
     * Service default, not a fixed mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogRouter.info("ADD_DOWNLOAD", TAG, "onStartCommand");
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                boolean initDownload = bundle.getBoolean("initDownloader");
                boolean initDownload1 = bundle.getBoolean("fromJobService");
                boolean stopDownloadService = bundle.getBoolean("FLAG_STOP_DOWNLOAD_SERVICE");
                LogRouter.error("ADD_DOWNLOAD", TAG, "initDownloader:", initDownload);
                LogRouter.error("ADD_DOWNLOAD", TAG, "fromJobService:", initDownload1);
                if (initDownload) {
                    DownloadLoadManager.getInstance(this).initDownloader(false);
                }
                if (stopDownloadService) {
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        LogRouter.info("ADD_DOWNLOAD", TAG, "onTaskRemoved");
        super.onTaskRemoved(intent);
        // Forwards task removal to DownloadLoadManager after the base class handles it.
        DownloadLoadManager.getInstance(this).onTaskRemoved();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogRouter.info("ADD_DOWNLOAD", TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * onStart acquires both locks and requests the foreground state. onFinishAll, onNoDowningTask
     * and onPauseAll release the locks. Every other callback only logs, and the two before-pause
     * callbacks do nothing.
     */
    public static class ServiceInnerListener<B extends DownloadInfo> implements IVideoDownloaderListener<B> {
        @Override
        public void onAdd(List itemList) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onAdd");
        }

        @Override
        public void onComplete(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onComplete");
        }

        @Override
        public void onDelete(List itemList, int tag) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onDelete");
        }

        @Override
        public void onDownloading(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onDownloading");
        }

        @Override
        public void onError(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onError");
        }

        @Override
        public void onFinishAll() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onFinishAll");
            // Releases both locks and posts the non-forced stop-foreground message.
            releaseLock();
        }

        @Override
        public void onLoad() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onLoad");
        }

        @Override
        public void onMountedSdCard() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onMountedSdCard");
        }

        @Override
        public void onNetworkNotWifi() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onNetworkNotWifi");
        }

        @Override
        public void onNetworkWifi() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onNetworkWifi");
        }

        @Override
        public void onNoDowningTask() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onNoDowningTask");
            // Takes the same release path as onFinishAll.
            releaseLock();
        }

        @Override
        public void onNoNetwork() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onNoNetwork");
        }

        /**
         * Pausing a single download does not release the locks; only the callbacks for all tasks
         * do.
         */
        @Override
        public void onPause(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onPause");
        }

        @Override
        public void onPauseAll() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onPauseAll");
            // Takes the same release path as onFinishAll.
            releaseLock();
        }

        @Override
        public void onPrepare() {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onPrepare");
        }

        @Override
        public void onSDFull(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onSDFull");
        }

        @Override
        public void onStart(B di) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onStart");
            // Each started download acquires both locks again and asks to show its own foreground
            // notification under its id hash.
            acquireLock(di);
        }

        @Override
        public void onUnmountedSdCard(boolean hasDowningTask) {
            LogRouter.info("ADD_DOWNLOAD", TAG, "ServiceInnerListener onUnmountedSdCard");
        }

        @Override
        public void onUpdate(List itemList, int tag) {
            LogHolder.logVerbose(TAG, "ServiceInnerListener onUpdate");
        }

        /**
         * Empty: neither before-pause network event touches the locks or the foreground state.
         */
        @Override
        public void onNetworkNotWifiBeforePause() {

        }

        @Override
        public void onNoNetworkBeforePause() {

        }
    }

}
