/*
 * Drives start-up work for an activity. The constructor stores the activity in a static field, and
 * start() posts bindTask to a Handler and then sends play-record and collection sync requests to
 * their modules. bindTask kills the process if it is not valid, prepares the offline download
 * directory, then schedules the download-service bind as a background job. release() detaches the
 * activity and clears the bind callback. updatePersonalData either fetches or clears per-user data
 * depending on login state.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.DensityUtils;

import java.util.List;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.detail.MerchCardController;
import app.download2.DownloadModuleHelper;
import app.playrecord.PhonePlayRecordController;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.globals.AppContext;
import collection2.CollectionManager;
import app.download3.DialogUtils;
import logging.Logger2;
import upload.UploadManager;

public class AppBootstrap {
    /**
     * Static, so it is shared by every instance and read by bindTask; each constructor call
     * overwrites it and release() nulls it.
     */
    private static Activity activity;

    private static Runnable bindTask = new Runnable() {
        @Override
        public void run() {
            // Reads the activity and callback when the task runs, not when start() posts it, so
            // the scheduled bind uses whatever the static fields hold at that moment.
            Activity activity = getActivity();
            Callback callback = getBindCallback();

            //如果进程不合法则立即关闭
            checkProcessValidity();

            DialogUtils.initOfflineDownloadDir(AppContext.getAppContext());
            // The bind is handed to a named background job rather than done inside this Handler
            // callback.
            JobScheduler2.schedule(new Runnable() {
                @Override
                public void run() {
                    DownloadModuleHelper.bindDownloadServiceWithCallback(activity, callback);
                }
            }, "bindDownloadService");
        }
    };

    static void checkProcessValidity() {
        killProcessIfInvalid();
    }

    private static final void killProcessIfInvalid() {
        if (!DensityUtils.isValidProcess(AppContext.getAppContext())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Shared by all three sync requests; each success posts one ParamBuilder event with a fixed
     * limit and does not read the returned records.
     */
    private static Callback<List<RC>> playListCallback = new Callback<List<RC>>() {
        @Override
        public void onSuccess(List<RC> data) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4189));
        }
    };

    /**
     * Only logs the bind outcome; release() sets this field to null.
     */
    private static Callback<Void> bindCallback = new Callback<Void>() {
        @Override
        public void onFail(Object response) {
            super.onFail(response);
            Logger2.info("PhoneDownloadCardUI", "MainActivity>>onCreate>>bindFail");
        }

        @Override
        public void onSuccess(Void data) {
            Logger2.info("PhoneDownloadCardUI", "MainActivity>>onCreate>>bindSuccess");
        }
    };

    static Callback getBindCallback() {
        return bindCallback;
    }


    public AppBootstrap(Activity activity) {
        AppBootstrap.activity = activity;
    }

    static Activity getActivity() {
        return activity;
    }

    /**
     * 同步音频播放记录
     */
    private void syncPlayRecordFromModule(Context context, boolean bPlayReocrdPkMerge) {
        // Logged-out users get no sync; the same guard opens deletePlayRecordSync and
        // syncCollectionsFromModule.
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }

        // Looked up with its second argument false, and sent a bean with code 200, the same code
        // deletePlayRecordSync sends to the play-record module.
        ICommunication playRecordModule = ModuleManager.getInstance().getModule("audio_rc", false);

        PlayRecordExBean related = PlayRecordExBean.obtain(200, AppContext.getAppContext());
        playRecordModule.sendDataToModule(related, playListCallback);
    }

    /**
     * 同步收藏记录
     */
    private void syncCollectionsFromModule() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        ICommunication mCollectModule = ModuleManager.getInstance().getCollectionModule();
        mCollectModule.sendDataToModule(CollectionExBean.obtain(202, AppContext.getAppContext()), playListCallback);

    }

    private void deletePlayRecordSync(Context context, boolean bPlayReocrdPkMerge) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        ICommunication playRecordModule = ModuleManager.getInstance().getPlayRecordModule();
        PlayRecordExBean playRecordExBean = PlayRecordExBean.obtain(200, context);
        // The flag passed in is copied onto the bean as syncDelete; syncAllRecords passes true.
        playRecordExBean.syncDelete = bPlayReocrdPkMerge;
        playRecordModule.sendDataToModule(playRecordExBean, playListCallback);
    }

    private void syncAllRecords() {
        // Order is the delete sync, then the audio_rc request, then collections; each step returns
        // early on its own when logged out.
        deletePlayRecordSync(AppContext.getAppContext(), true);
        syncPlayRecordFromModule(AppContext.getAppContext(), true);
        syncCollectionsFromModule();
    }

    private void postBindTask() {
        // A no-argument Handler binds to the calling thread's Looper and throws if there is none,
        // so start() must run on a Looper thread; bindTask runs there later.
        Handler handler = new Handler();
        handler.post(bindTask);
    }

    public void start() {
        postBindTask();
        // These requests go out at once, before bindTask has run, because post only queues it.
        syncAllRecords();
    }

    public void release() {
        // Sends null for the activity to the download module before the static fields are cleared.
        DownloadModuleHelper.sendActivityToModule(activity, null);
        bindCallback = null;
        activity = null;
    }


    public void updatePersonalData() {
        // Logged in: merges fetched collections and resets uploads. Logged out: syncs play records
        // for logout, clears favourites and cancels uploads. Both paths then reset the merch-card
        // controller and recheck account state.
        if (CartoonPassportUtils.isLoggedIn()) {
            CollectionManager.getInstance().fetchAndMerge();
            UploadManager.getInstance().reset();

            Logger2.log("jdoe", "updatePersonalData");
        } else {
            PhonePlayRecordController.syncAfterLogout(activity);
            CollectionManager.getInstance().clearAllFavor();
            UploadManager.getInstance().cancelAll();
        }
        MerchCardController.getInstance().reset();
        UserControlDataOperator.getInstance().checkAccountState();
    }
}
