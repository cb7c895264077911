/*
 * Runs start-up and tear-down work for the main screen. loadOnCreate posts a deferred init task,
 * syncs play records and collections for a logged-in user, and may switch the window to software
 * rendering. The Activity and callbacks are static, so the constructor must run first, a newer
 * instance overwrites the shared Activity, and onDestroy clears it.
 */
package com.velreren.video.child.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.history.HistoryController;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.Utility;
import com.velreren.video.upload.api.MCloudClientServer;

import java.util.List;

import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class MainInitHelper {

    /**
     * Static and package-visible, so it is null before any helper is built and again after
     * onDestroy; disableHardwareAcceleration checks for that null.
     */
    static Activity activity;
    private static Runnable initTask = new InitRunnable();
    static Callback<Void> voidCallback = new VoidCallback();
    private static Callback<List<RC>> playRecordCallback = new PlayRecordCallback();

    public MainInitHelper(Activity activity) {
        MainInitHelper.activity = activity;
    }

    public void loadOnCreate() {

        // new Handler() binds to the calling thread's Looper, so the init task runs later on that
        // thread, after the record sync and rendering change below have finished.
        postInitTask();
        syncUserRecords();
        disableHardwareAcceleration();
    }

    private void postInitTask() {
        new Handler().post(initTask);
    }

    private void syncUserRecords() {
        syncPlayRecords(CartoonGlobalContext.getAppContext(), true);
        syncCollections();
    }

    public void updatePersonalData(){

        // The login state is read again on every call, so calling this after a login or logout
        // moves every controller to the matching branch.
        if (CartoonPassportUtils.isLoggedIn()) {

            CollectionController.getInstance().syncAfterLogin();
            MCloudClientServer.getInstance().loadMangerOnLogin();
            //云端拉取个控信息
            UserControlDataOperator.getInstance().loadUserData(true);

        } else {
            HistoryController.syncAfterLogout(activity);
            CollectionController.getInstance().clearAfterLogout();
            MCloudClientServer.getInstance().resetMangerOnLogout();
            //清除本地记忆的个控信息，设置为默认状态
            UserControlDataOperator.getInstance().loadUserData(false);
        }
    }

    private void syncPlayRecords(Context context, boolean syncDelete) {
        // Does nothing when logged out; otherwise the bean carries the caller's syncDelete flag
        // and the module reports back through playRecordCallback.
        if (CartoonPassportUtils.isLoggedIn()) {
            ICommunication playRecordModule = ModuleManager.getInstance().getPlayRecordModule();
            PlayRecordExBean bean = PlayRecordExBean.obtain(200, context);
            bean.syncDelete = syncDelete;
            playRecordModule.sendDataToModule(bean, playRecordCallback);
        }
    }

    private void syncCollections() {
        if (CartoonPassportUtils.isLoggedIn()) {
            ICommunication collectionModule = ModuleManager.getInstance().getCollectionModule();
            CollectionExBean bean = CollectionExBean.obtain(202, CartoonGlobalContext.getAppContext());
            collectionModule.sendDataToModule(bean, playRecordCallback);
        }
    }

    public void onDestroy() {

        //主动退出SDK服务
        DownloadModuleHelper.unbindRemoteDownloadService(activity, null);
        voidCallback = null;
        activity = null;
    }

    /**
     * Kills the whole process at once, without finishing any Activity, whenever isMyCardID returns
     * false for the app context.
     */
    final static void exitIfCardInvalid() {

        if (!ScreenUtils.isMyCardID(CartoonGlobalContext.getAppContext())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * OPPO R7s 使用软件渲染
     */
    private void disableHardwareAcceleration() {
        String phoneUA = Utility.getPhoneUA();
        // The device check is a substring match on the UA, and it is skipped when the UA is empty
        // or the activity is already cleared; only the decor view's layer type changes.
        if (activity != null && !TextUtils.isEmpty(phoneUA) && (phoneUA.contains("OPPO R7s"))) {
            Log.d("MainInitHelper", "closeHardwareAccelerated");
            activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
