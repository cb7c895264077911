/*
 * Keeps an in-memory, newest-first list of reminder popups for ad apps, backed by RemindDatabase.
 * addAppInfo2 hands each tunnel JSON to the shared executor, which parses it and loads the stored
 * list once. It then moves the new entry to the front, replacing one with the same apk name,
 * persists it, and trims the list to the "riac" limit, deleting trimmed entries from the database.
 * Edits to the list happen under the class lock, while the one-time load runs under the instance
 * lock.
 */
package ad.remind;

import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ads.core.AdApkInfo;

import app.ads.scan.CommonUtils;

import app.database.PreferenceStore;

import executor2.ExecutorHolder;

import org.json.JSONObject;

/**
 * 智能提醒弹窗管理类.
 */
public class RemindPopupManager {
    private final static String TAG = "a71_RemindPopup";
    private boolean loaded;

    private final RemindDatabase database = new RemindDatabase();
    private final List<AdApkInfo> popups = new LinkedList<>();

    private long retentionMillis = "1".equals(PreferenceStore.getInstance().getString5("puphri"))
            ? 0L : Long.MAX_VALUE;

    private static volatile RemindPopupManager instance;

    private RemindPopupManager() {
    }

    /**
     * Double-checked lazy singleton. The volatile field makes a fully built instance visible to
     * other threads.
     */
    public static RemindPopupManager getInstance() {
        if(instance == null) {
            synchronized (RemindPopupManager.class) {
                if (instance == null) instance = new RemindPopupManager();
            }
        }
        return instance;
    }

    /**
     * 从数据库加载提醒信息：有效期内且已安装的保留在内存中，其余从数据库删除.
     */
    private synchronized void loadLocalInfo() {
        // 只加载一次
        if(loaded) return;
        loaded = true;

        List<AdApkInfo> infoList = database.query();
        long createTime = System.currentTimeMillis();

        // An entry is kept only when it is no older than the "riatl" window and CommonUtils
        // reports an install time above 0 for its apk name. The window is given in seconds and
        // defaults to 14 days, which is 1209600 s turned into ms, so an entry created 15 days ago
        // is deleted. Kept entries move into popups and out of infoList, so infoList ends up
        // holding only the entries to delete.
        long thold = PreferenceStore.getInstance().getLongByKey("riatl", 14 * 24 * 3600L) * 1000L;

        for (Iterator<AdApkInfo> iterator = infoList.iterator(); iterator.hasNext(); ) {
            AdApkInfo info = iterator.next();
            Logger.logDebug(TAG, " getLocalInfo():" + info.apkName);
            if (info.createTime >= (createTime - thold)) {
                if (CommonUtils.getInstallTime(info.apkName, 1L) > 0) {
                    popups.add(info);
                    iterator.remove();
                }
            }
        }
        database.delete(infoList);
    }

    /**
     * 解析隧道信息并加入提醒列表，超出数量上限的提醒会被删除.
     * @param tunnelInfo 广告隧道信息(JSON)
     */
    public void addAppInfo2(String tunnelInfo) {
        ExecutorHolder.getExecutor().execute(() -> {
            AdApkInfo info = parseTunnelInfo(tunnelInfo);
            if (info == null) {
                return;
            }

            // Loading first puts stored entries into popups before the duplicate check below, so a
            // stored entry with the same apk name is found and replaced.
            loadLocalInfo();
            synchronized (RemindPopupManager.class) {
                // 对于同一个广告，覆盖信息
                for (Iterator<AdApkInfo> iterator = popups.iterator(); iterator.hasNext(); ) {
                    AdApkInfo adInfo = iterator.next();
                    if (TextUtils.equals(info.apkName, adInfo.apkName)) {
                        // The replaced entry's showTimes carries over to the new one. Only the
                        // first match is removed.
                        info.showTimes = adInfo.showTimes;
                        iterator.remove();
                        break;
                    }
                }
                popups.add(0, info);
            }

            // The new entry is persisted before trimming, so if trimming removes it, the delete
            // below takes it out of the database again.
            database.insert(info);
            Logger.logDebug(TAG, " addAppInfo():" + info.apkName + ";" + popups.size());

            List<AdApkInfo> infos = new ArrayList<>();
            synchronized (RemindPopupManager.class) {
                // The "riac" limit defaults to 0, which evicts every entry, including the one just
                // added. Removal is from the back, where the oldest entries are. For example,
                // with 5 entries and a limit of 3, the 2 back entries are removed.
                long count = popups.size() - PreferenceStore.getInstance().getLongByKey("riac", 0);
                while (count-- > 0 && popups.size() > 0) {
                    AdApkInfo deleteInfo = popups.remove(popups.size() - 1);
                    infos.add(deleteInfo);
                    Logger.logDebug(TAG, "addAppInfo delete " + deleteInfo.apkName);
                }
            }

            database.delete(infos);
        });
    }

    /**
     * Returns null when the JSON fails to parse or its orderItemType is not 2, and otherwise
     * builds an AdApkInfo from it. Missing string fields become empty strings through optString.
     */
    private static AdApkInfo parseTunnelInfo(String tunnelInfo){
        AdApkInfo info = null;
        try {
            JSONObject object = new JSONObject(tunnelInfo);
            if (object.optInt("orderItemType") != 2) {
                Logger.logDebug(TAG, "orderItemType not 2");
                return null;
            }

            // 清除无用信息
            object.remove("click");
            object.remove("downloadStart");
            object.remove("downloaded");
            object.remove("installed");
            object.remove("close");

            // 扩充信息
            object.put("createTime", System.currentTimeMillis());
            info = new AdApkInfo();

            info.appName = object.optString("appName");
            info.appIcon = object.optString("appIcon");
            info.apkName = object.optString("apkName");
            // downloadUrl 保存 popupTitle，packageName 保存 openPopupSubTitle
            info.downloadUrl = object.optString("popupTitle");
            info.packageName = object.optString("openPopupSubTitle");
            // An empty or missing subtitle falls back to a fixed default text.
            if(TextUtils.isEmpty(info.packageName)) {
                info.packageName  = "已安装完成，点点发财手即刻打开体验吧";
            }

            info.localData = true;
            // 原始的tunnel信息
            info.tunnelData = object.toString();
        } catch (Exception e) {
            Logger.logErrorWithThrowable("a71_RemindPopup getInfoFromTunnel(): ", e);
        }
        return info;
    }
}
