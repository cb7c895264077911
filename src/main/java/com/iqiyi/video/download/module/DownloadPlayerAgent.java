/*
 * Decides what to show when the player adds a batch of videos for download, makes sure the remote
 * download service is bound, sends the add request to the download module, and then picks a toast
 * or dialog for the current network and mobile-data setting. addDownloadTaskForBatch stores the
 * list, the caller's callback and the free storage in static fields. checkBindServiceResult binds
 * the service if needed and then calls addDownloadTaskAsync, which reads those fields and reports
 * the result on the UI thread. The static neverShowAgain flag is set by the later buttons of the
 * storage dialogs and suppresses further storage dialogs. Each stored callback is called at most
 * once and then cleared.
 */
package com.iqiyi.video.download.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.download.callback.IAddDownloadTaskSuccessCallback;
import com.iqiyi.video.download.deliver.DownloadDeliverHelper;
import com.iqiyi.video.download.dialog.DownloadAuraDialog;
import com.iqiyi.video.download.dialog.DownloadGpadDialog;
import com.iqiyi.video.download.thread.DownloadThreadPool;
import com.iqiyi.video.download.ipc.DrameNiaCenter;
import com.iqiyi.video.download.message.DownloadMessageBuilder;
import com.iqiyi.video.download.monitor.DownloadSettingMonitor;
import com.iqiyi.video.download.traffic.DownloadTrafficHelper;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.List;

import logging.AppLogger;
import org.velreren.android.corejar.deliver.TrafficDeliverHelper;
import org.velreren.basecore.platform.PlatformUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ResourceIdUtils;
import org.velreren.basecore.utils.SharedPreferencesUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.module.api.callback.AddDownloadTaskCallback;
import org.velreren.video.module.api.callback.BindCallback;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ResultCallback;

public class DownloadPlayerAgent {
    private static final String TAG = "DownloadPlayerAgent";
    /**
     * Set to true by the later button of the phone switch-storage, insufficient-space and
     * download-paused dialogs. While true, addDownloadTaskForBatch shows no storage dialog and in
     * the switch-storage case binds and adds directly. Reset at the start of every batch unless
     * isFromCommonDialog is true.
     */
    static boolean neverShowAgain = false;
    /**
     * Free storage in bytes, read once when a batch starts. handleToastInWifi reads it again after
     * the add finishes, so the Wi-Fi toast reflects space measured before the add.
     */
    static long mCurrentStorageSize = 0;
    /**
     * The caller's callback for the pending batch. Every path that reports a result nulls it after
     * calling it, so one stored callback never hears twice. A new batch overwrites it.
     */
    static AddDownloadTaskCallback mAddCallback;
    /**
     * Kept static because addDownloadTaskAsync is reached later, through bind callbacks or dialog
     * buttons, and sends whatever this field holds at that time.
     */
    private static List<_SD> mAddList;

    /**
     * Records the batch and callback, then branches on free space. At or above 200 MiB it binds
     * and adds with no dialog. Below that, when another storage can be switched to, it shows the
     * switch dialog unless neverShowAgain is set. Otherwise it always adds, then picks a dialog
     * from getDownloadedListCompleteSize and free space. Example: 100 MiB free, no switch option,
     * nonzero size from getDownloadedListCompleteSize; 100 MiB is not under 15 MiB, so it adds and
     * then shows the insufficient-space dialog if neverShowAgain is false.
     */
    public static void addDownloadTaskForBatch(final Activity activity, boolean isFromCommonDialog, List<_SD> list, AddDownloadTaskCallback callback) {
        mCurrentStorageSize = DownloadHelper.getCurrentStorage(QyContext.getAppContext());
        mAddList = list;
        mAddCallback = callback;
        boolean hasChoiceFor200M = DownloadHelper.hasChoiceFor200M();
        // Only a call from the common dialog keeps an earlier later choice; any other call resets
        // it and may prompt again.
        if (!isFromCommonDialog) {
            neverShowAgain = false;
        }
        // 209715200 is 200 × 1024 × 1024 bytes; exactly that much counts as enough and takes the
        // no-dialog branch.
        if (mCurrentStorageSize < 209715200L) {//小于200M
            AppLogger.log(TAG, "小于200M");
            if (hasChoiceFor200M) {//小于200M，且具备切卡条件，提示空间不足，去切卡
                AppLogger.log(TAG, "小于200M，且具备切卡条件，提示空间不足，去切卡");
                // In the switch-storage case the add is started only here after an earlier later
                // choice, or from the dialog's later button (phone) or only button (pad). The
                // phone dialog's switch button starts no add and calls no caller callback.
                if (!neverShowAgain) {
                    showSwitchSDDialog(activity);
                } else {
                    checkBindServiceResult(activity);
                }
            } else {
                // The dialog choice below depends on this figure, not on the size of the batch
                // being added.
                long downloadListSize = DownloadVideoHelper.getDownloadedListCompleteSize();
                AppLogger.logValues(TAG, "downloadListSize:", downloadListSize);
                if (downloadListSize == 0) {//没有下载任务
                    AppLogger.log(TAG, "示例视频无下载任务");
                    // The add starts before this dialog, and the dialog is shown even when
                    // neverShowAgain is true.
                    checkBindServiceResult(activity);
                    showStorageInsufficientAndAddSuccessDialog(activity);
                } else {//有下载任务
                    AppLogger.log(TAG, "示例视频有下载任务");
                    // 15728640 is 15 × 1024 × 1024 bytes; exactly 15 MiB goes to the
                    // insufficient-space branch, not the paused one.
                    if (mCurrentStorageSize < 15728640L) {
                        AppLogger.log(TAG, "小于15M,且不具备切卡条件，提示缓存暂停，去清理");
                        checkBindServiceResult(activity);
                        if (!neverShowAgain) {
                            showDownloadPauseDialog(activity);
                        }
                    } else {
                        AppLogger.log(TAG, "大于15M，小于200M，且不具备切卡条件，提示空间不足，去清理");
                        checkBindServiceResult(activity);
                        if (!neverShowAgain) {
                            showStorageInsufficientDialog(activity);
                        }
                    }
                }
            }
        } else {
            AppLogger.log(TAG, "大于200M");
            checkBindServiceResult(activity);
        }
    }


    /**
     * When the downloader is not initialised, binds the remote download service from a task on
     * DownloadThreadPool.DOWNLOAD_POOL and adds the batch only from bindSuccess. On bindFail the
     * caller gets addCancel on the UI thread and nothing is sent to the module. When already
     * initialised, the add starts at once on the calling thread.
     */
    static void checkBindServiceResult(final Activity activity) {
        if (!DrameNiaCenter.getInstance().isDownloaderInit()) {//service未绑定
            AppLogger.log(TAG, "service未绑定>>绑定service");
            DownloadThreadPool.DOWNLOAD_POOL.submit(new Runnable() {
                @Override
                public void run() {
                    DrameNiaCenter.getInstance().bindRemoteDownloadService(activity, false, new BindCallback() {
                        @Override
                        public void bindSuccess() {
                            AppLogger.log(TAG, "bindSuccess");
                            // Runs on whatever thread bindSuccess arrives on; addDownloadTaskAsync
                            // moves its own result handling to the UI thread.
                            addDownloadTaskAsync(activity);
                        }

                        @Override
                        public void bindFail(String failReason) {
                            AppLogger.log(TAG, "bindFail");
                            // The reason is logged only when non-empty; the caller gets addCancel
                            // either way.
                            if (!TextUtils.isEmpty(failReason)) {
                                AppLogger.logValues(TAG, "failReason:", failReason);
                            }
                            // Caller callbacks are delivered through runOnUiThread here and in
                            // addDownloadTaskAsync, so callers never see them on the pool thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAddCallback != null) {
                                        mAddCallback.addCancel();
                                        mAddCallback = null;
                                    }
                                }
                            });
                        }
                    });

                }
            });
        } else {//service已绑定
            AppLogger.log(TAG, "service已绑定>>直接添加下载任务");
            addDownloadTaskAsync(activity);
        }
    }

    /**
     * Builds the result handler and sends the batch. Whatever thread the module answers on, the
     * handler switches to the UI thread. A null list means failure and gives addCancel. A non-null
     * list gives addSuccess first, then one toast or dialog chosen by network state: Wi-Fi, none,
     * or anything else treated as mobile data.
     */
    static void addDownloadTaskAsync(final Activity activity) {
        IAddDownloadTaskSuccessCallback callback = new IAddDownloadTaskSuccessCallback() {
            @Override
            public void callback(final List<_SSD> downloadInfoList) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadInfoList == null) {
                            AppLogger.log(TAG, "添加任务失败,回调cancel");
                            if (mAddCallback != null) {
                                mAddCallback.addCancel();
                                mAddCallback = null;
                            }
                        } else {
                            AppLogger.log(TAG, "添加任务成功，回调success");
                            if (mAddCallback != null) {
                                mAddCallback.addSuccess(downloadInfoList);
                                mAddCallback = null;
                            }
                            // The network status is read twice; any value that is neither WIFI nor
                            // OFF falls to the mobile-data branch.
                            if (NetworkUtils.getNetworkStatus(activity) == NetworkStatus.WIFI) {//wifi下
                                handleToastInWifi(activity, mCurrentStorageSize);
                            } else if (NetworkUtils.getNetworkStatus(activity) == NetworkStatus.OFF) {//无网络
                                handleToastInNoNetwork(activity);
                            } else {//蜂窝网络
                                handleToastInMobile(activity, downloadInfoList);
                            }
                        }
                    }
                });
            }
        };
        // The list sent is whatever mAddList holds when this line runs, not a copy taken when the
        // batch began.
        addDownloadTaskToMomery(mAddList, callback);
    }


    /**
     * A failure from the module is passed to the callback as a null list, so the caller gets
     * addCancel.
     */
    private static void addDownloadTaskToMomery(List<_SD> list, final IAddDownloadTaskSuccessCallback callback) {
        // onSuccess passes the module's data through unchanged; if that data is null it also ends
        // in addCancel upstream.
        ModuleManager.getInstance().getDownloadModule().sendDataToModuleAsync(DownloadMessageBuilder.buildAddVideoDownloadAsyncMessage(list), new ResultCallback<List<_SSD>>() {
            @Override
            public void onSuccess(List<_SSD> data) {
                if (callback != null) {
                    callback.callback(data);
                }
            }

            @Override
            public void onFail(Object failErroInfo) {
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Wi-Fi toast chosen by free space. At or above 200 MiB, a VIP (valid or tennis VIP, outside
     * special mode) gets a custom toast with 73 dp converted to pixels, and everyone else gets the
     * plain added toast. Strictly between 15 MiB and 200 MiB, the low-storage toast is shown. At
     * or below 15 MiB no toast is shown. Example: 100 MiB free passes both bounds and shows the
     * low-storage tip.
     */
    static void handleToastInWifi(Context context, long currentStorage) {
        AppLogger.log(TAG, "wifi下toast提示");
        if (currentStorage >= 209715200L) {//大于200M
            AppLogger.log(TAG, "大于200M，不处理");
            if ((DownloadPassportAgent.isVipValid() || DownloadPassportAgent.isTennisVip()) && !ModeContext.isSpecialMode()) {//vip用户
                ToastUtils.showCustomToast(context, 0, ScreenTool.dipToPx(context, 73.0F));
            } else {
                DownloadHelper.getResIdAndShowToast(context, "phone_download_add_success");
            }

        } else if (currentStorage < 209715200L && currentStorage > 15728640L) {//M大于15M，小于200
            AppLogger.log(TAG, "M大于15M，小于200");
            DownloadHelper.getResIdAndShowToast(context, "phone_download_storage_efficient_200M_tips");
        } else {
            AppLogger.log(TAG, "小于15M,do nothing");
        }
    }

    /**
     * With no network the add itself succeeded. A VIP outside special mode gets the custom toast
     * with 55 dp converted to pixels, and everyone else gets the plain added toast.
     */
    static void handleToastInNoNetwork(Context context) {
        AppLogger.log(TAG, "无网络下toast提示");
        if ((DownloadPassportAgent.isVipValid() || DownloadPassportAgent.isTennisVip()) && !ModeContext.isSpecialMode()) {//vip用户
            ToastUtils.showCustomToast(context, 0, ScreenTool.dipToPx(context, 55.0F));
        } else {
            DownloadHelper.getResIdAndShowToast(context, "phone_download_add_success");
        }
    }

    /**
     * Mobile-data path, used only when the user allowed mobile downloads. A running task gives the
     * common toast. Otherwise, if more unfinished tasks exist than were just added,
     * handleUnfinishedTaskInMobile runs; if not, handleContinueDownloadInMobile runs. When mobile
     * downloads are not allowed, handleToastOnForbidInMobile runs. Example: 2 tasks added, 5
     * unfinished, none running; 5 > 2, so the unfinished branch runs.
     */
    static void handleToastInMobile(final Activity activity, List<_SSD> downloadInfos) {
        AppLogger.log(TAG, "蜂窝网络下提示");
        if (allowInMobile(activity)) {//当前设置为4G条件下下载
            AppLogger.log(TAG, "允许在4G下下载开关开启");
            if (DownloadVideoHelper.hasTaskRunningForIPC()) {//允许在蜂窝网络下载>>有任务正在下载
                AppLogger.log(TAG, "允许在蜂窝网络下载>>有任务正在下载");
                showCommonToast(activity, true);
            } else if (DownloadVideoHelper.getUnfinishedDownloadSize() > downloadInfos.size()) {//允许在蜂窝网络下载>>有未下载完成的任务
                AppLogger.log(TAG, "允许在蜂窝网络下载>>有未下载完成的任务");
                handleUnfinishedTaskInMobile(activity, downloadInfos);
            } else {//允许在蜂窝网络下载>>没有未下载完成的任务
                AppLogger.log(TAG, "允许在蜂窝网络下载>>没有未下载完成的任务");
                handleContinueDownloadInMobile(activity, downloadInfos);
            }
        } else {//当前设置为禁止在4G网络下载
            AppLogger.log(TAG, "允许在蜂窝网络下载开关关闭,禁止下载");
            handleToastOnForbidInMobile(activity);
        }
    }

    /**
     * With direct flow valid, shows the common toast. Then, if isDirectFlowValidActually holds, it
     * auto-runs the first new task and reports direct-flow traffic; otherwise it sends the module
     * message under the existing comment. Without direct flow, it shows the plain added toast and
     * reports a traffic statistic with the start flags.
     */
    private static void handleUnfinishedTaskInMobile(final Activity activity, List<_SSD> downloadInfos) {
        if (DownloadTrafficHelper.isDirectFlowValid()) {//处于流量有效状态
            showCommonToast(activity, false);
            if (DownloadTrafficHelper.isDirectFlowValidActually()) {
                handleInDirectFlow(activity, downloadInfos);
                deliverTrafficInDirectFlow();
            } else {
                AppLogger.trace(TAG, "check cmcc flow sufficient,pause download task");
                //流量不足，暂停下载任务
                ModuleManager.getInstance().getDownloadModule().sendDataToModule(new DownloadExBean(19));
            }
        } else {//非流量有效状态
            AppLogger.log(TAG, "允许在蜂窝网络下载，有任务状态>>非免流量状态下提示");
            DownloadHelper.getResIdAndShowToast(activity, "phone_download_add_success");
            TrafficDeliverHelper.deliverTrafficStatistics("1", "1", "1", "dl_add", "Call start");
        }
    }

    /**
     * firstObj is null for an empty list or a failed lookup, and autoDownloadInMobile then returns
     * without effect. With isDirectFlow true it only turns auto-running on and sends no start
     * message for the task.
     */
    private static void handleInDirectFlow(final Activity activity, List<_SSD> downloadInfos) {
        DownloadObject firstObj = getFirstDownloadObject(downloadInfos);
        if (downloadInfos.size() > 0) {
            autoDownloadInMobile(activity, firstObj, true);
        }
    }

    /**
     * Shares the direct-flow handling of handleUnfinishedTaskInMobile. Outside direct flow it
     * shows a dialog asking whether to continue on mobile data with the first added task, instead
     * of a toast.
     */
    private static void handleContinueDownloadInMobile(final Activity activity, List<_SSD> downloadInfos) {
        DownloadObject firstObj = getFirstDownloadObject(downloadInfos);
        if (DownloadTrafficHelper.isDirectFlowValid()) {//处于流量有效状态
            showCommonToast(activity, false);
            if (DownloadTrafficHelper.isDirectFlowValidActually()) {
                handleInDirectFlow(activity, downloadInfos);
                deliverTrafficInDirectFlow();
            } else {
                AppLogger.trace(TAG, "check cmcc flow sufficient,pause download task");
                //流量不足，暂停下载任务
                ModuleManager.getInstance().getDownloadModule().sendDataToModule(new DownloadExBean(19));
            }
        } else {//非流量状态提示
            AppLogger.log(TAG, "允许在蜂窝网络下载，无任务状态>>弹框提示是否继续下载第一个任务");
            show4GContinueDownloadDialog(activity, firstObj);
        }
    }

    /**
     * The KEY_DOWNLOAD_SUCCESS_FIRST preference defaults to true. The first blocked add on mobile
     * data shows the not-Wi-Fi dialog, and every later one gets only a toast. SharedPreferences
     * persist, so this carries across app runs.
     */
    private static void handleToastOnForbidInMobile(Activity activity) {
        if (SharedPreferencesUtils.getBoolean(activity, "KEY_DOWNLOAD_SUCCESS_FIRST", true)) {//第一次下载弹窗提醒
            AppLogger.log(TAG, "允许在蜂窝网络下载开关关闭>>>第一次弹框");
            // Cleared before the dialog is shown, so the dialog appears only once even if it is
            // dismissed without a choice.
            SharedPreferencesUtils.putBoolean(activity, "KEY_DOWNLOAD_SUCCESS_FIRST", false);
            showNotWifiDownloadDialog(activity);
        } else {//N次下载弹toast提醒
            AppLogger.log(TAG, "允许在蜂窝网络下载开关关闭>>>第N次弹toast");
            DownloadHelper.getResIdAndShowToast(activity, "phone_download_add_success_do_not_download_tips");
        }
    }

    /**
     * Asks DownloadTrafficHelper for a toast text matching VIP status and whether a task is
     * running. An empty string means no text for that case, and the code falls back to the custom
     * toast at 55 dp for a VIP or the plain added toast otherwise. VIP uses the same test as the
     * Wi-Fi and no-network toasts.
     */
    private static void showCommonToast(Context context, boolean isTaskRun) {
        if ((DownloadPassportAgent.isVipValid() || DownloadPassportAgent.isTennisVip()) && !ModeContext.isSpecialMode()) {//vip用户
            String toast = DownloadTrafficHelper.getDownloadToastOnAddSuccess(true, isTaskRun);
            if (!TextUtils.isEmpty(toast)) {
                DownloadHelper.showToast(QyContext.getAppContext(), toast);
            } else {
                AppLogger.log(TAG, "vip非免流量状态下提示");
                ToastUtils.showCustomToast(context, 0, ScreenTool.dipToPx(context, 55.0F));
            }
        } else {
            String toast = DownloadTrafficHelper.getDownloadToastOnAddSuccess(false, isTaskRun);
            if (!TextUtils.isEmpty(toast)) {
                DownloadHelper.showToast(QyContext.getAppContext(), toast);
            } else {
                AppLogger.log(TAG, "非免流量状态下提示");
                DownloadHelper.getResIdAndShowToast(context, "phone_download_add_success");
            }
        }
    }

    /**
     * Reports a traffic statistic when shown and again on each button. Cancel sends
     * set-auto-running false to the module. Continue calls autoDownloadInMobile with isDirectFlow
     * false, which turns auto-running on and sends a start-or-pause message for the first added
     * task.
     */
    private static void show4GContinueDownloadDialog(final Activity activity, final DownloadObject downloadObject) {
        TrafficDeliverHelper.deliverTrafficStatistics("1", "1", "0", "dl_add", "");
        String msg = "";
        String btnCancel = "";
        String btnContinue = "";
        // A missing resource skips the lookups after it, leaving those strings empty; the dialog
        // is still shown with whatever text was loaded.
        try {
            msg = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_not_wifi_download_tips_add_success"));
            btnCancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_common_cancel"));
            btnContinue = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_continue_download1"));
        } catch (Resources.NotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showTwoButtonNoTitleDialog(activity, msg, btnCancel, btnContinue
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ModuleManager.getInstance().getDownloadModule().sendDataToModule(DownloadMessageBuilder.buildSetAutoRunningMessage(false));
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                        TrafficDeliverHelper.deliverTrafficStatistics("1", "1", "0", "dl_add", "");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        autoDownloadInMobile(activity, downloadObject, false);
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                        TrafficDeliverHelper.deliverTrafficStatistics("1", "1", "1", "dl_add", "Call start");

                    }
                });
    }

    /**
     * Phone not-Wi-Fi dialog. The first button only shows the Wi-Fi-only hint as a toast and
     * changes no setting here. The second opens the settings activity by action name with
     * setting_state 2.
     */
    private static void showNotWifiDownloadDialogForGPhone(final Activity activity) {
        String msgNotWifi = "";
        String btnShutdown = "";
        String btnToSet = "";
        try {
            msgNotWifi = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_add_success_not_wifi_tips"));
            btnShutdown = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_only_wifi"));
            btnToSet = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_to_set"));
        } catch (Resources.NotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showTwoButtonNoTitleDialog(activity, msgNotWifi, btnShutdown, btnToSet
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ToastUtils.showToast(activity, activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_only_wifi_download_tips")));
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent();
                        intent.setAction("org.velreren.android.video.activitys.PhoneSettingNewActivity");
                        intent.putExtra("setting_state", 2);
                        activity.startActivity(intent);
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                });
    }

    /**
     * Phone switch-storage dialog. Later sets neverShowAgain and still binds and adds the batch.
     * Switch opens the settings activity with setting_state 2 and neither starts the add nor calls
     * the caller's callback. Unlike the other dialogs, its lookup catches any Exception.
     */
    private static void showSwitchSDDialogForGphone(final Activity activity) {
        String title = "";
        String msgLess200M = "";
        String btnCancel = "";
        String btnToSwitch = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("storage_insufficient"));
            msgLess200M = activity.getResources().getString(ResourceIdUtils.getStringId("phone_storage_full_switch_sd_200M"));
            btnCancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_later"));
            btnToSwitch = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_switch"));
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showTwoButtonDialogWithTitle(activity, title, msgLess200M, btnCancel, btnToSwitch
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the add starts, so the next call with isFromCommonDialog true
                        // skips this prompt and adds directly.
                        neverShowAgain = true;
                        checkBindServiceResult(activity);
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("org.velreren.android.video.activitys.PhoneSettingNewActivity");
                        intent.putExtra("setting_state", 2);
                        activity.startActivity(intent);
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                });
    }

    /**
     * Shown after the add has already started, so neither button affects the batch. Both buttons
     * record a click statistic. Later also sets neverShowAgain; clean opens the clean-storage
     * dialog with argument 1.
     */
    private static void showStorageInsufficientDialog(final Activity activity) {
        String title = "";
        String msg = "";
        String btnCancel = "";
        String btnImmediateClean = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("storage_insufficient"));
            msg = activity.getResources().getString(ResourceIdUtils.getStringId("storage_less_than_200m_content"));
            btnCancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_later"));
            btnImmediateClean = activity.getResources().getString(ResourceIdUtils.getStringId("immediate_clean"));
        } catch (Resources.NotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showTwoButtonDialogWithTitle(activity, title, msg, btnCancel, btnImmediateClean
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        DownloadDeliverHelper.deliverClickPingbackForOfflineClean(activity, "download_option", "kjbz_dialog", "kjbz_yhzs");
                        neverShowAgain = true;
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        DownloadVideoHelper.showCleanStorageDialog(activity, 1);
                        DownloadDeliverHelper.deliverClickPingbackForOfflineClean(activity, "download_option", "kjbz_dialog", "kjbz_ljql");
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                });
    }

    /**
     * Shown only after the add has started and getDownloadedListCompleteSize returned 0. Its one
     * button records a click statistic and closes the dialog.
     */
    private static void showStorageInsufficientAndAddSuccessDialog(final Activity activity) {
        String title = "";
        String msg = "";
        String btn = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_add_task_success"));
            msg = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_storage_less_than_200m"));
            btn = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_i_know"));
        } catch (Resources.NotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showOneButtonDialogWithTitle(activity, title, msg, btn
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        DownloadDeliverHelper.deliverClickPingbackForOfflineClean(activity, "download_option", "kjbz_dialog", "kjbz_zdl");
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                });
    }

    /**
     * Same shape as showStorageInsufficientDialog, but for the under-15 MiB case, with its own
     * statistic keys and clean-storage argument 2. It is shown only after the add has started.
     */
    private static void showDownloadPauseDialog(final Activity activity) {
        String title = "";
        String msg = "";
        String btnCancel = "";
        String btnImmediateClean = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("download_pause"));
            msg = activity.getResources().getString(ResourceIdUtils.getStringId("storage_less_than_15m_content"));
            btnCancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_later"));
            btnImmediateClean = activity.getResources().getString(ResourceIdUtils.getStringId("immediate_clean"));
        } catch (Resources.NotFoundException e) {
            ExceptionHelper.printStackTrace(e);
        }
        DownloadAuraDialog.getInstance().showTwoButtonDialogWithTitle(activity, title, msg, btnCancel, btnImmediateClean
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        DownloadDeliverHelper.deliverClickPingbackForOfflineClean(activity, "download_hczt", "kjbz_hczt_dialog", "kjbz_hczt_yhzs");
                        neverShowAgain = true;
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        DownloadVideoHelper.showCleanStorageDialog(activity, 2);
                        DownloadDeliverHelper.deliverClickPingbackForOfflineClean(activity, "download_hczt", "kjbz_hczt_dialog", "kjbz_hczt_ljql");
                        DownloadAuraDialog.getInstance().dismissCommonDialog();
                    }
                });
    }


    /**
     * The pad layout has one button that always goes on to bind and add. The phone layout has two
     * buttons, and only its later button adds.
     */
    private static void showSwitchSDDialog(Activity context) {
        if (PlatformUtils.isPad()) {
            showSwitchSDDialogForGPad(context);
        } else {
            showSwitchSDDialogForGphone(context);
        }
    }

    /**
     * The pad layout has only a dismiss button. The phone layout adds a Wi-Fi-only hint button and
     * a settings button.
     */
    private static void showNotWifiDownloadDialog(Activity context) {
        if (PlatformUtils.isPad()) {
            showNotWifiDownloadDialogForGpad(context);
        } else {
            showNotWifiDownloadDialogForGPhone(context);
        }
    }

    //平板风格弹框（提示去切卡）
    private static void showSwitchSDDialogForGPad(final Activity activity) {
        // Its one button binds and adds the batch but leaves neverShowAgain unchanged, unlike the
        // phone version's later button.
        final DownloadGpadDialog dlogView = DownloadGpadDialog.getInstance();
        String title = "";
        String cancel = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("phone_storage_full_switch_sd_200M"));
            cancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_storage_full_known"));
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        dlogView.showOneButtonDialogWithTitleForGPad(
                activity, title, cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBindServiceResult(activity);
                        dlogView.dismissCommonDialog(activity);
                    }
                }, false);

    }

    //平板风格弹框（提示Wi-Fi才能下载）
    private static void showNotWifiDownloadDialogForGpad(final Activity activity) {
        // Informational only: the add has already happened, and the one button just closes the
        // shared pad dialog.
        final DownloadGpadDialog dlogView = DownloadGpadDialog.getInstance();
        String title = "";
        String cancel = "";
        try {
            title = activity.getResources().getString(ResourceIdUtils.getStringId("phone_download_add_success_not_wifi_tips"));
            cancel = activity.getResources().getString(ResourceIdUtils.getStringId("phone_storage_full_known"));
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        dlogView.showOneButtonDialogWithTitleForGPad(
                activity, title, cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlogView.dismissCommonDialog(activity);
                    }
                }, false);

    }

    /**
     * Returns at once if the activity or task is null, which covers an empty batch or a failed
     * lookup in getFirstDownloadObject. Otherwise it saves a setting record naming the task id and
     * turns auto-running on. Only when not in direct flow does it also send a start-or-pause
     * message for that task.
     */
    static void autoDownloadInMobile(Activity activity, DownloadObject downloadObject, boolean isDirectFlow) {
        if (activity == null || downloadObject == null) {
            return;
        }
        AppLogger.traceValues(TAG, "autoDownloadInMobile:", downloadObject.getFullName());
        AppLogger.traceValues(TAG, "autoDownloadInMobile isDirectFlow:", isDirectFlow);
        ICommunication communicator = ModuleManager.getInstance().getDownloadModule();
        DownloadSettingMonitor.getInstance().saveSettingRecord(activity, "add task 4G " + downloadObject.getId());
        communicator.sendDataToModule(DownloadMessageBuilder.buildSetAutoRunningMessage(true));
        if (!isDirectFlow) {
            communicator.sendDataToModule(DownloadMessageBuilder.buildStartOrPauseTaskMessage(downloadObject));
        }
    }

    /**
     * Mobile downloads are allowed only when KEY_SETTING_ALLOW is exactly "1"; a missing, empty or
     * any other value means not allowed.
     */
    private static boolean allowInMobile(Context context) {
        String mobileSettingSwitch = SharedPreferencesUtils.getString(context, "KEY_SETTING_ALLOW", "");
        if (!TextUtils.isEmpty(mobileSettingSwitch)) {
            return "1".equals(mobileSettingSwitch);
        } else {
            return false;
        }
    }

    /**
     * data must not be null. Fetches the DownloadObject for the first entry's downloadkey with a
     * synchronous getDataFromModule call. Returns null for an empty list, a null reply, or a reply
     * without a downloadObject.
     */
    private static DownloadObject getFirstDownloadObject(List<_SSD> data) {
        if (data.isEmpty()) {
            return null;
        }
        DownloadExBean bean = DownloadMessageBuilder.buildGetDownloadObjectByKeyMessage(data.get(0).downloadkey);
        ICommunication communicator = ModuleManager.getInstance().getDownloadModule();
        bean = (DownloadExBean) communicator.getDataFromModule(bean);
        return (bean != null && bean.downloadObject != null) ? bean.downloadObject : null;
    }

    /**
     * Called only after handleInDirectFlow, from the two direct-flow branches; it uses the
     * dl_flow_add type instead of the dl_add used elsewhere.
     */
    private static void deliverTrafficInDirectFlow() {
        TrafficDeliverHelper.deliverTrafficStatistics("1", "1", "1", "dl_flow_add", "Call start");
    }

}
