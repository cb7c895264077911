/*
 * Static helpers for the offline download flow. They pick and persist the download directory under
 * the "offlineDownloadDir" preference and test free space against a 15 MB floor, with a 200 MB
 * check as well. They also lock VIP items while offline and pick which VIP purchase dialog to
 * show. updateOfflineDownloadDirStatus normalises the stored directory, and
 * showDownloadStorageFullDialog reads it back to decide whether the storage-full prompt applies.
 * The two static flags carry that prompt's state across calls.
 */
package app.download3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;

import com.velreren.video.child.R;

import app.globals.AppContext;

import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.DownloadInfo;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.NetworkUtils2;

import app.dialog7.LoginPayDialog;
import app.dialog7.VipPurchaseDialog;

import app.download2.DownloadModuleHelper;

import logging.Logger2;

import app.player.session.PlayerUtil;

import app.mode.PrefsStore;

import app.utils.SharedPrefs;

public class DialogUtils {

    /**
     * While true, the low-space path returns without marking the dialog as showing; it starts
     * false.
     */
    private static boolean dialogShownOnce = false;
    /**
     * Set once the low-space check decides a prompt is needed. While true, every call to
     * showDownloadStorageFullDialog returns at its first check.
     */
    private static boolean dialogShowing = false;

    /**
     * Locked only when there is no network, vipVideo is 1 or 2, and the user is not a VIP. For
     * example, vipVideo 2 for a non-VIP gives true offline but false online; any other vipVideo
     * value always gives false.
     */
    public static boolean isVipVideoLocked(DownloadObject downloadObject) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            int vipType = downloadObject.vipVideo;
            if ((vipType == 1 || vipType == 2)
                    && !CartoonPassportUtils.isVip()) {
                return true;
            }
        }

        return false;
    }

    public static void initOfflineDownloadDir(Context context) {
        if (context != null) {
            // If the storage item is null, the path read below throws a NullPointerException. It
            // is caught and only printed in debug builds, so the remaining steps are skipped.
            try {
                StorageUtil.initStorage(context);
                StorageItem item = StorageUtil.getStorageItem(context);
                // Saves the item's path, or an empty string when no storage item was found; the
                // next step saves the same path again using the application context.
                applyFirstInstallDir(context, item);
                saveOfflineDownloadDir(AppContext.getContext(), item.path);
                DownloadModuleHelper.sendDefaultAction41();
                DownloadModuleHelper.setDownloadCardName(StorageUtil.getDownloadCardName(AppContext.getContext()));
            }
            catch (NullPointerException e) {
                if (Logger2.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
    public static void onSdCardRemoved(DownloadObject downloadObject) {
        // Shows the toast first, then hands this single download object to
        // DownloadModuleHelper.startOrPauseTask2.
        ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
        ArrayList<DownloadObject> downloadObjects = new ArrayList<DownloadObject>();
        downloadObjects.add(downloadObject);
        DownloadModuleHelper.startOrPauseTask2(downloadObject);
    }
    public static boolean hasMinimumStorage() {
        // 15 * 1024 * 1024 = 15,728,640 bytes, the same floor the space checks below use. True
        // when any storage with that much free space is found.
        return StorageUtil.findStorageWithFree(15 * 1024 * 1024) != null;
    }
    public static boolean hasStorageOver200M() {
        // 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int.
        return StorageUtil.findStorageWithFree(200 * 1024 * 1024) != null;
    }
    private static boolean isFromPhoneIndex(String str) {
        // Compared against the location string given to showDownloadStorageFullDialog. Calling
        // equals on the literal makes a null argument simply give false.
        return "PhoneIndexUINew->onresume".equals(str);
    }
    public static <T extends DownloadInfo> boolean isInOfflineDir(T t) {
        // A null item, or one with no save dir, counts as outside the offline dir.
        if (t == null || TextUtils.isEmpty(t.getSaveDir())) {
            return false;
        }
        String str = SharedPrefs.getDefaultString(AppContext.getContext(), "offlineDownloadDir", "");
        // Plain prefix match: a stored /storage/emulated/0 matches a save dir of
        // /storage/emulated/0/Download/x. An empty stored value never matches.
        return !TextUtils.isEmpty(str) && t.getSaveDir().startsWith(str);
    }
    public static void onStorageDialogSkipped(boolean z) {
    }
    public static void saveOfflineDownloadDir(Context context, String str) {
        // A null path is ignored, but an empty string is still written to both stores; callers use
        // that to record that no storage was found.
        if (str != null) {
            StorageUtil.saveStorageDir(context, str);
            // This preference is what isInOfflineDir, updateOfflineDownloadDirStatus and
            // showDownloadStorageFullDialog read back.
            SharedPrefs.putDefaultString(context, "offlineDownloadDir", str);
        }
    }
    public static <T extends DownloadInfo> boolean isSpaceInsufficient(T t) {
        // A missing item or save dir gives false, meaning space is not reported as insufficient.
        if (t == null || TextUtils.isEmpty(t.getSaveDir())) {
            return false;
        }
        String str = t.getSaveDir();
        if (!TextUtils.isEmpty(str)) {
            // Insufficient means hasEnoughSpace finds less than 15,728,640 bytes available at that
            // path.
            return !StorageUtil.hasEnoughSpace(str, 15 * 1024 * 1024);
        }
        return true;
    }
    /**
     * Used on first install and as the fallback when a stored path no longer maps to storage. A
     * null item stores an empty dir, so the next update call takes the first-install branch again.
     */
    public static void applyFirstInstallDir(Context context, StorageItem storageItem) {
        String str;
        if (storageItem != null) {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->first time install! and path:" + storageItem.path);
            str = storageItem.path;
        } else {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->first time install! but not find sdcard!");
            str = "";
        }
        saveOfflineDownloadDir(context, str);
    }
    /**
     * Turns the stored preference into a real path. Empty means first install and takes the
     * default storage item. The markers "sdcard" and "local" are replaced by that storage's path.
     * Any other value is kept only if findItemByPath still recognises it.
     */
    public static void updateOfflineDownloadDirStatus(Context context) {
        if (context == null) {
            return;
        }
        StorageUtil.initStorage(context);
        StorageItem storageItem = StorageUtil.getStorageItem(context);
        String offlineDownloadDir = SharedPrefs.getDefaultString(context, "offlineDownloadDir", "");
        if (TextUtils.isEmpty(offlineDownloadDir)) {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->first time install!");
            applyFirstInstallDir(context, storageItem);
        } else if (offlineDownloadDir.equals("sdcard")) {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->from version6.8 update install and select sdcard!");
            // For "sdcard" the SD card wins, then local storage, then an empty string if neither
            // exists.
            StorageItem sdCardItem = StorageUtil.getSdCardItem();
            if (sdCardItem != null) {
                saveOfflineDownloadDir(context, sdCardItem.path);
                return;
            }
            StorageItem internalItem = StorageUtil.getLocalItem();
            if (internalItem != null) {
                saveOfflineDownloadDir(context, internalItem.path);
            }
            else {
                saveOfflineDownloadDir(context, "");
            }
        } else if (offlineDownloadDir.equals("local")) {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->from version6.8 update install and select local!");
            // For "local" there is no SD card fallback; missing local storage leaves an empty dir.
            StorageItem localItem = StorageUtil.getLocalItem();
            if (localItem != null) {
                saveOfflineDownloadDir(context, localItem.path);
                return;
            }
            saveOfflineDownloadDir(context, "");
        } else {
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->from version6.8.1 update install and select path:" + offlineDownloadDir);
            StorageItem findItemByPath = StorageUtil.findItemByPath(offlineDownloadDir);
            // A stored path that maps to no storage, such as a removed card, is replaced by the
            // default storage item's path.
            if (findItemByPath == null) {
                Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->" + offlineDownloadDir + " is not exist!,so we auto select max item");
                applyFirstInstallDir(context, storageItem);
                return;
            }
            Logger2.info("DownloadLogicHelper", "setOfflineDownloadDirStatus-->" + findItemByPath.path + " is selected");
            saveOfflineDownloadDir(context, findItemByPath.path);
        }
    }
    /**
     * The fallback code comes from the stored age_params value (default 0) for the player event
     * group. The lite-player check picks LoginPayDialog or VipPurchaseDialog; both get the same
     * product code, stat tag, close or icon flag, title and scene value 2.
     */
    public static void showBuyVipDialog(Context activity, BabelStatics rseatClickPingback) {
        String fc_code = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        if (PlayerUtil.shouldUseLitePlayer(activity)) {
            LoginPayDialog dialog = new LoginPayDialog(activity, rseatClickPingback);
            dialog.setFallbackCode(fc_code)
                    .setPayCode("P-VIP-0002")
                    .setRseat("dhw_down_alert_buyvip")
                    .setShowIcon(true)
                    .setTitle(activity.getString(R.string.download_vip_title))
                    .setScene(2)
                    .show();
        } else {
            VipPurchaseDialog dialog = new VipPurchaseDialog(activity, rseatClickPingback);
            dialog.setFallbackPayId(fc_code)
                    .setProductId("P-VIP-0002")
                    .setStatsExtra("dhw_down_alert_buyvip")
                    .setShowClose(true)
                    .setDialogTitle(activity.getString(R.string.download_vip_title))
                    .setBannerType(2)
                    .show();
        }
    }
    /**
     * Decides whether the storage-full prompt applies. It skips when a prompt is already marked
     * showing, when the stored dir maps to no storage, when at least 15 MB is free, when
     * dialogShownOnce is set, or when completed downloads take no space. Only otherwise does it
     * set dialogShowing.
     */
    public static void showDownloadStorageFullDialog(Activity activity, String str) {
        Logger2.info("DownloadLogicHelper", "******showDownloadStorageFullDialog******");
        if (!TextUtils.isEmpty(str)) {
            Logger2.info("DownloadLogicHelper", "location = " + str);
        }
        boolean isFromPhoneIndex = isFromPhoneIndex(str);
        Logger2.info("DownloadLogicHelper", "isStorageFullDialogShowing = " + dialogShowing);
        // Checked before any storage lookup, so repeated calls while marked showing cost only
        // logging.
        if (dialogShowing) {
            onStorageDialogSkipped(isFromPhoneIndex);
            Logger2.info("DownloadLogicHelper", "isStorageFullDialogShowing,do not show dialog");
            return;
        }
        StorageItem findItemByPath = StorageUtil.findItemByPath(SharedPrefs.getDefaultString(activity, "offlineDownloadDir", ""));
        // An empty or stale stored dir gives a null item, for example before
        // updateOfflineDownloadDirStatus has run.
        if (findItemByPath == null) {
            onStorageDialogSkipped(isFromPhoneIndex);
            Logger2.info("DownloadLogicHelper", "空间不足全局弹框storageItem==null");
            return;
        }
        long availSize = findItemByPath.getAvailSize();
        Logger2.info("DownloadLogicHelper", "storageItem.availsize = " + TextHelper.formatCount(availSize));
        Logger2.info("DownloadLogicHelper", "storageItem.limitSize = " + TextHelper.formatCount(15 * 1024 * 1024L));
        // The int 15,728,640 is compared with a long. For example, 10 MB free falls below it and
        // continues, while 20 MB free skips the prompt.
        if (availSize < 15 * 1024 * 1024) {
            Logger2.info("DownloadLogicHelper", "空间不足全局弹框小于15M");
            if (dialogShownOnce) {
                Logger2.info("DownloadLogicHelper", "空间不足全局弹框已经展示过，不再展示");
                onStorageDialogSkipped(isFromPhoneIndex);
                return;
            }
            Logger2.info("DownloadLogicHelper", "展示空间不足全局弹框");
            long downloadedCompleteSize = DownloadModuleHelper.getDownloadedCompleteSize();
            Logger2.info("DownloadLogicHelper", "当前视频任务占用空间大小 = " + TextHelper.formatCount(downloadedCompleteSize));
            // Prompts only when completed downloads occupy space that could be cleared; zero means
            // there is nothing to clean up.
            if (downloadedCompleteSize > 0) {
                // The 200 MB result is only logged here and does not affect the decision.
                Logger2.info("DownloadLogicHelper", "hasChoice = " + hasStorageOver200M());
                // Once set, later calls return early at the dialogShowing check.
                dialogShowing = true;
            } else {
                onStorageDialogSkipped(isFromPhoneIndex);
                Logger2.info("DownloadLogicHelper", "当前视频任务占用空间大为0，不弹空间不足弹框");
            }
        } else {
            onStorageDialogSkipped(isFromPhoneIndex);
            Logger2.info("DownloadLogicHelper", "空间不足全局弹框大于15M");
        }
    }
    public static void showCapacityLowToast() {
        // The message states the same 15 MB floor that hasMinimumStorage and the space checks use.
        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");

    }
}
