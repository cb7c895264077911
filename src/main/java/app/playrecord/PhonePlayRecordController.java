/*
 * Keeps the phone's list of RC objects in three places: the shared data cache (slot 0 for local
 * records, slot 2 for pending uploads), plus deletedRcCache, which is mirrored in the
 * "DELETED_RC_TO_SYNC" preference. saveRc and deletePlayRecord change the local data first and
 * then call CloudRecordApi. NetworkChangeListener, which init registers, pushes whatever is still
 * pending again each time the network reconnects. Login uploads pending items and then replaces
 * the local list with a download. Logout works through a chain of callbacks that re-enter
 * syncPendingRecords until everything is cleared. LocalRcListener instances are told when the
 * local list changes.
 */
package app.playrecord;

import android.content.Context;

import app.globals.AppContext;

import collection2.CollectionManager;

import sync.CollectionOps;

import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.passport.CartoonPassportUtils;

import device.type.DeviceType2;

import org.velreren.basecore.jobquequ.JobManagerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

import network.BizWhitelist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.video.module.playrecord.exbean.RC;

import app.utils.SharedPrefs;
import app.utils.SpManager;

import app.shortcut.ShortcutHelper;

import app.util6.AppUtil;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

/**
 * 手机端观看历史管理
 */
public class PhonePlayRecordController {

    /**
     * Set by init and set to null by release. The queued job in init and NetworkChangeListener
     * both do nothing while it is null.
     */
    private volatile Context context;
    /**
     * Stays null until addLocalRcListener or removeLocalRcListener creates it.
     * notifyLocalRcChanged and LoginRcCallback treat null as having no listeners.
     */
    private volatile static List<LocalRcListener> localRcListeners;
    /**
     * Static flag read by NetworkChangeListener on reconnect.
     */
    public static volatile boolean isInHistoryUi = false;
    public static List<RC.AddedItemToSync> addedRcCache = new ArrayList<>();
    /**
     * Pending cloud deletions held in memory. Every change is written to the "DELETED_RC_TO_SYNC"
     * preference through joinDeletedRcs, and initRcToSync reloads the list from there.
     */
    private static List<RC.DeletedItemToSync> deletedRcCache = new ArrayList<>();
    private static PhonePlayRecordController instance;
    /**
     * Set through setUserId and passed as the credential argument by syncPendingRecords during
     * logout.
     */
    private static String userId;
    public SpManager defaultConfig;

    public SpManager remainInfoConfig;
    /**
     * Makes a second call to init return at once. release does not reset it.
     */
    private boolean initialized = false;
    /**
     * Set by release so that an init job still waiting in the queue returns without registering.
     */
    private volatile boolean destroyed = false;
    private NetworkChangeListener networkListener;
    private NetworkChangeReceiver networkReceiver;

    private PhonePlayRecordController() {
    }

    /**
     * 获取本地单条历史记录
     */
    public static RC getLocalRcByKey(String stringKey) {
        Logger2.verbose("PhonePlayRecordUi", "getLocalRC ---> key="+stringKey);
        // A null or empty key returns null without a cache lookup. Otherwise the key is looked up
        // in slot 0, where addLocalRc stores records.
        if(StringUtils.isNullString(stringKey))
            return null;
        RC localHistoryRecord = (RC) ControllerManager.getDataCacheController().getById(0, stringKey);
        return localHistoryRecord;
    }

    public static String getCurrentUserId() {
        return userId;
    }

    public static void initRcToSync(Context context) {
        Logger2.verbose("PhonePlayRecordUi", "****initRCToSync****");
        addedRcCache.clear();
        deletedRcCache.clear();
        // Pending items are rebuilt from preferences. Added items are read as JSON, moved into
        // cache slot 2, and their preference is then emptied so they are not loaded twice. Deleted
        // items stay in their preference, because deletedRcCache is written back there on every
        // change.
        String addedRcToSync = getAddedRcToSync(context);
        String deletedRcToSync = getDeletedRcToSync(context);
        List<RC.AddedItemToSync> addedList = parseAddedRcs(addedRcToSync);
        List<RC.DeletedItemToSync> deletedList = parseDeletedRcs(deletedRcToSync);
        if (!StringUtils.isListEmpty(addedList)) {
            ControllerManager.getDataCacheController().saveItems(2, addedList);
            SharedPrefs.putDefaultString(context, "ADDED_RC_TO_SYNC", "");
        }
        if (!StringUtils.isListEmpty(deletedList)) {
            deletedRcCache.addAll(deletedList);
        }
    }

    private static void notifyLocalRcChanged() {
        if (localRcListeners == null) {
            Logger2.debug("PhonePlayRecordUi", "notifyLocalRCChanged >> listeners=0, skip notify");
        } else {
            // The local list is read once, and the same list object is handed to every non-null
            // listener.
            List<RC> rcList = PhonePlayRecordController.getLocalRc();
            Logger2.debug("PhonePlayRecordUi", "notifyLocalRCChanged >> listeners=" + localRcListeners.size() + ", localRCSize=" + (rcList == null ? 0 : rcList.size()));
            for (LocalRcListener listener : localRcListeners) {
                if (listener != null) {
                    listener.onLocalRcChanged(rcList);
                }
            }
        }
    }

    /**
     * 把播放记录转换为待同步记录
     */
    private static List<RC.AddedItemToSync> toRcConList(List<RC> rcList) {
        // Copies terminalId, tvId, videoPlayTime and addtime from each record. addRcToServer and
        // deleteLocalRc both use this conversion, so the items removed from slot 2 are built the
        // same way as the ones stored there.
        if (rcList == null) {
            return null;
        }
        List<RC.AddedItemToSync> list = new ArrayList<>();
        for (RC rc : rcList) {
            RC.AddedItemToSync rcCon = new RC.AddedItemToSync();
            rcCon.terminalId = rc.terminalId;
            rcCon.tvId = rc.tvId;
            rcCon.videoPlayTime = rc.videoPlayTime;
            rcCon.addtime = rc.addtime;
            list.add(rcCon);
        }
        return list;
    }

    public static boolean hasAddedRcToSync() {
        // Pending uploads live in cache slot 2, filled by addRcToServer and initRcToSync.
        List<?> list = ControllerManager.getDataCacheController().getAll(2);
        return !StringUtils.isListEmpty(list);
    }

    public static boolean hasDeletedRcToSync() {
        return !StringUtils.isListEmpty(deletedRcCache);
    }

    /**
     * Parses the format that joinDeletedRcs writes. For example, "123_1,456_2" gives tvId "123"
     * with com 1 and tvId "456" with com 2. An entry is kept only when its first "_" is neither
     * the first nor the last character, so "_5" and "abc_" are dropped. "a_b_3" gives tvId "a",
     * and the suffix "b_3" is passed to StringUtils.toInt with a fallback of 1.
     */
    public static List<RC.DeletedItemToSync> parseDeletedRcs(String rcIdArrayStr) {
        List<RC.DeletedItemToSync> deletedRCList = new ArrayList<>();
        if (!StringUtils.isNullString(rcIdArrayStr)) {
            String[] rcIdArray = rcIdArrayStr.split(",");
            for (String rcIdStr : rcIdArray) {
                if (!StringUtils.isNullString(rcIdStr)) {
                    int index = rcIdStr.indexOf("_");
                    if (index > 0 && index < rcIdStr.length() - 1) {
                        RC.DeletedItemToSync deletedRC = new RC.DeletedItemToSync();
                        deletedRC.tvId = rcIdStr.substring(0, index);
                        deletedRC.com = StringUtils.toInt(rcIdStr.substring(index + 1), 1);
                        deletedRCList.add(deletedRC);
                    }
                }
            }
        }
        return deletedRCList;
    }

    /**
     * Expects a JSON array of objects such as toJsonString writes. A string that is not an array
     * yields an empty list. If an element fails, the items parsed before it are kept and the rest
     * are lost.
     */
    public static List<RC.AddedItemToSync> parseAddedRcs(String rcIdArrayStr) {
        List<RC.AddedItemToSync> addedRCList = new ArrayList<>();
        if (!StringUtils.isNullString(rcIdArrayStr)) {
            try {
                JSONArray rcArray = new JSONArray(rcIdArrayStr);
                for (int i = 0; i < rcArray.length(); i++) {
                    RC.AddedItemToSync addedRC = parseRcCon(rcArray.getJSONObject(i));
                    if (addedRC != null) {
                        addedRCList.add(addedRC);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return addedRCList;
    }

    public static RC.AddedItemToSync parseRcCon(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        RC.AddedItemToSync conItem = new RC.AddedItemToSync();
        // A missing terminalId falls back to DeviceType2.PC_11.code. The other fields take
        // JsonUtil's defaults.
        conItem.terminalId = JsonUtil.getInt(obj, "terminalId", DeviceType2.PC_11.code);
        conItem.tvId = JsonUtil.getString(obj, "tvId");
        conItem.videoPlayTime = JsonUtil.getLong(obj, "videoPlayTime");
        conItem.addtime = JsonUtil.getLong(obj, "addtime");
        return conItem;
    }

    /**
     * 本地保存历史记录并同步到云端
     */
    public static void saveRc(RC rcObj) {
        if (rcObj != null) {

            Logger2.verbose("PhonePlayRecordUi", "saveRC # rcObj.videoName=" + (StringUtils.isNullString(rcObj.videoName) ? "" : rcObj.videoName));

            Logger2.debug("Card960Debug", "saveRC >> albumId=" + rcObj.albumId + ", albumName=[" + rcObj.albumName + "], videoName=["
                    + rcObj.videoName + "], videoOrder=[" + rcObj.videoOrder + "], isSeries=" + rcObj.rank + ", videoType=" + rcObj.videoType);


            // A record without videoName or tvId is dropped entirely: no local save, no upload and
            // no shortcut update.
            if (StringUtils.isNullString(rcObj.videoName) || StringUtils.isNullString(rcObj.tvId)) {
                return;
            } else {
                Logger2.verbose("PhonePlayRecordUi", "saveRC # " + rcObj.toString());
                Logger2.verbose("PhonePlayRecordUi", "save RC albumId= " + rcObj.albumId + ";tvId=" + rcObj.tvId
                        + ";videoName=" + rcObj.videoName + ";terminalId=222;albumName=" + rcObj.albumName
                        + ";videoType=" + rcObj.videoType + ";sourceId=" + rcObj.sourceId);

                Logger2.debug("PhonePlayRecordUi", "rcObj.videoPlayTime=" + rcObj.videoPlayTime + ";videoType=" + rcObj.videoType + ";sourceId=" + rcObj.sourceId);

                List<RC> list = new ArrayList<>(1);
                // keyType 1 is rewritten to 0 on the caller's own object before it is stored.
                if(rcObj.keyType==1){
                    rcObj.keyType =0;
                }
                list.add(rcObj);
                // addRcToServer returns early in protect mode, but the shortcut update on the next
                // line still runs.
                addRcToServer(AppContext.getContext(), list);
                ShortcutHelper.HistoryShortcut.INSTANCE.updateLastPlayed(AppContext.getContext(), rcObj.albumId, rcObj.tvId, rcObj.channelId, rcObj.videoName);
            }
        }
    }

    public static void setRcHasMerged(Context context, boolean hasMerged) {
        Logger2.verbose("PhonePlayRecordUi", "setRCHasMerged: " + hasMerged);
        SharedPrefs.putDefaultBoolean(context, "LOGIN_USER_RC_MERGED", hasMerged);
    }

    public static void setUserId(String userId) {
        PhonePlayRecordController.userId = userId;
    }

    public static void syncAfterLogin(final Context context) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }

        Logger2.debug("PhonePlayRecordUi", "**** syncAfterLogin ****");
        // The merged flag is reset before the merge starts. Only the upload success callback in
        // mergeRcAfterLogin sets it true, so a failed upload leaves it false.
        setRcHasMerged(context, false);
        mergeRcAfterLogin();
    }

    public static void syncAfterLogout(Context context) {
        Logger2.debug("PhonePlayRecordUi", "**** syncAfterLogout ****");
        // The reminder preferences are cleared whether the device is online or offline.
        SharedPrefs.putDefaultString(AppContext.getContext(), "VALUE_REMIND_INFO", "");
        SharedPrefs.unsetDefaultBoolean(AppContext.getContext(), "localIsRCRemindCount");
        SharedPrefs.unsetDefaultBoolean(AppContext.getContext(),"isRCClicked");
        // Offline, pending and local records are cleared at once. Online, syncPendingRecords tries
        // to push them first with 2 retries each, and it reaches the same clearing only when
        // nothing is pending.
        if (NetworkUtils2.isOffline()) {
            ControllerManager.getDataCacheController().clearCache(2);
            clearDeletedRcToSync(context);
            clearLocalRc();
        } else {
            syncPendingRecords(2, 2);
        }
    }

    /**
     * Returns the raw list type; LoginRcCallback casts it to List<LocalRcListener>.
     */
    static List getLocalRcListeners() {
        return localRcListeners;
    }

    public static void addDeletedRc(final Context bkContext,
                                    final RC.DeletedItemToSync deletedRC) {
        // Appends to memory and rewrites the whole preference. Duplicates are not filtered, so the
        // same tvId_com pair can appear twice in the stored string.
        deletedRcCache.add(deletedRC);
        String deletedRCStr = joinDeletedRcs(deletedRcCache);
        Logger2.verbose("PhonePlayRecordUi", "addDeletedRCToSync: " + deletedRCStr);
        SharedPrefs.putDefaultString(bkContext, "DELETED_RC_TO_SYNC", deletedRCStr);
    }

    public static void addLocalRc(List<RC> rcList) {
        Logger2.verbose("PhonePlayRecordUi", "addLocalRC: " + rcList.size());
        // Slot 0 is the local list read by getLocalRc and getLocalRcByKey.
        ControllerManager.getDataCacheController().saveItems(0, rcList);
    }

    public static void addRcToServer(Context context, List<RC> rcList) {

        // In protect mode nothing is stored locally, queued or uploaded.
        if (AppUtil.isProtectModeOn()) {
            return;
        }

        // The record is saved locally first, then its pending copy is put in slot 2, then the
        // upload starts. This way the pending copy already exists when the upload is attempted.
        addLocalRc(rcList);

        List<RC.AddedItemToSync> rcConList = toRcConList(rcList);

        ControllerManager.getDataCacheController().saveItems(2, rcConList);
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        // A logged-out upload sends an empty cookie.
        String cookie = isLogin ? CartoonPassportUtils.getAuthCookie() : "";
        CloudRecordApi.uploadRecordsToCloud(context, isLogin, cookie, LocaleInfo.getAppLm(),
                0, new UploadCallback() {
                    @Override
                    public void onUploadSuccess() {
                    }

                    @Override
                    public void onUploadError(String code, int retryCount) {
                        // Error code "E00005" shows a toast telling the user the password was
                        // changed and they must log in again. Other error codes are ignored.
                        if (code != null && code.equals("E00005")) {
                            ToastUtils.showShortText("密码已被修改，请重新登录");
                        }
                    }
                });
    }

    /**
     * Inverse of parseDeletedRcs: each item becomes tvId_com, joined with commas. For example,
     * (123,1) and (456,2) give "123_1,456_2". A null or empty list gives "".
     */
    public static String joinDeletedRcs(List<RC.DeletedItemToSync> deletedRcList) {
        if (StringUtils.isListEmpty(deletedRcList)) {
            return "";
        }
        StringBuilder deletedRCStr = new StringBuilder();
        RC.DeletedItemToSync obj0 = deletedRcList.get(0);
        if (obj0 != null) {
            deletedRCStr.append(obj0.tvId).append("_").append(obj0.com);
        }
        for (int i = 1; i < deletedRcList.size(); i++) {
            RC.DeletedItemToSync obj = deletedRcList.get(i);
            if (obj != null) {
                deletedRCStr.append(",").append(obj.tvId).append("_").append(obj.com);
            }
        }
        return deletedRCStr.toString();
    }

    /**
     * Numeric fields are written through StringUtils.toStringOrDefault, and null entries are
     * skipped. A JSONException, or an OutOfMemoryError (which is logged), makes the method return
     * "".
     */
    public static String toJsonString(List<RC.AddedItemToSync> rcConList) {
        if (StringUtils.isListEmpty(rcConList)) {
            return "";
        } else {
            JSONArray rcArray = new JSONArray();
            try {
                for (RC.AddedItemToSync rcCon : rcConList) {
                    if (rcCon == null) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    object.put("terminalId", StringUtils.toStringOrDefault(rcCon.terminalId, ""));
                    object.put("tvId", rcCon.tvId);
                    object.put("videoPlayTime", StringUtils.toStringOrDefault(rcCon.videoPlayTime, ""));
                    object.put("addtime", StringUtils.toStringOrDefault(rcCon.addtime, ""));
                    rcArray.put(object);
                }
                return rcArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Logger2.error("PhonePlayRecordUi", "" + rcConList.toString());
            }
        }
        return "";
    }

    public static void saveUserInfo(Context context) {
        // Stores the auth cookie in default preferences, using the user id as the key.
        SharedPrefs.putDefaultString(context, CartoonPassportUtils.getUserId(), CartoonPassportUtils.getAuthCookie());
    }

    public static void clearDeletedRcToSync(Context context) {
        // Clearing writes "" back to the preference, because joinDeletedRcs returns "" for an
        // empty list.
        deletedRcCache.clear();
        String deletedRCStr = joinDeletedRcs(deletedRcCache);
        Logger2.verbose("PhonePlayRecordUi", "clearDeletedRCToSync: " + deletedRCStr);
        SharedPrefs.putDefaultString(context, "DELETED_RC_TO_SYNC", deletedRCStr);
    }

    public static void clearLocalRc() {
        Logger2.verbose("PhonePlayRecordUi", "clearLocalRC");
        ControllerManager.getDataCacheController().clearCache(0);
    }

    public static void deleteAddedRcToSync(Context context, List<RC.AddedItemToSync> addedRCList) {
        ControllerManager.getDataCacheController().removeItems(2, addedRCList);
        Logger2.debug("PhonePlayRecordUi", "deleteAddedRCToSync # remove " + addedRCList);
    }

    public static void deleteDeletedRcToSync(Context context, RC.DeletedItemToSync deletedRC) {
        // Every entry whose tvId and com both match is removed, and the remaining list is then
        // persisted.
        Iterator<RC.DeletedItemToSync> iterator = deletedRcCache.iterator();
        while (iterator.hasNext()) {
            RC.DeletedItemToSync deletedRCItem = iterator.next();
            if (deletedRCItem != null && deletedRCItem.tvId.equals(deletedRC.tvId)
                    && deletedRCItem.com == deletedRC.com) {
                iterator.remove();
            }
        }
        String deletedRCStr = joinDeletedRcs(deletedRcCache);
        Logger2.verbose("PhonePlayRecordUi", "deleteDeletedRCToSync: " + deletedRCStr);
        SharedPrefs.putDefaultString(context, "DELETED_RC_TO_SYNC", deletedRCStr);
    }

    public static void deleteLocalRc(List<RC> rcList) {
        Logger2.verbose("PhonePlayRecordUi", "deleteLocalRC: " + rcList.size());
        // Removes the records from slot 0 and their matching pending uploads from slot 2, so a
        // deleted record is not uploaded later. An empty list changes nothing.
        if (rcList.size() > 0) {
            ControllerManager.getDataCacheController().removeItems(0, rcList);
            List<RC.AddedItemToSync> rcConList = toRcConList(rcList);
            ControllerManager.getDataCacheController().removeItems(2, rcConList);
        }
    }


    public static void deletePlayRecord(Context bkContext, List<RC> delRCList,
                                        boolean isAll) {
        if (StringUtils.isCollectionEmpty(delRCList)) {
            return;
        }
        // A null or empty delRCList returns before anything is changed.
        Logger2.debug("PhonePlayRecordUi", "deletePlayRecord >> clear=" + isAll + ", deleteCount=" + delRCList.size());

        // 删除本地记录
        deleteLocalRc(delRCList);
        // Listeners are notified right after the local removal, before the cloud request is made.
        notifyLocalRcChanged();

        // 更新待删除历史记录id
        if (isAll) {
            // Clearing all replaces every pending deletion with one marker, tvId "-1" and com -1,
            // stored as "-1_-1". syncPendingRecords and NetworkChangeListener recognise that
            // string and send a delete-all request instead.
            deletedRcCache.clear();
            RC.DeletedItemToSync deletedAlbum = new RC.DeletedItemToSync();
            deletedAlbum.tvId = "-1";
            deletedAlbum.com = -1;
            addDeletedRc(bkContext, deletedAlbum);
        } else {
            for (RC rc : delRCList) {
                RC.DeletedItemToSync deletedAlbum = new RC.DeletedItemToSync();
                deletedAlbum.tvId = rc.tvId;
                // Each record's recordType becomes com, giving entries such as "123_1".
                deletedAlbum.com = rc.recordType;
                addDeletedRc(bkContext, deletedAlbum);
            }
        }

        // 拼接参数
        String rcIdStr = ((isAll) ? ("") : (getDeletedRcToSync(bkContext)));
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        String cookie = isLogin ? CartoonPassportUtils.getAuthCookie() : "";
        CloudRecordApi.deleteCloudRecords(bkContext, isLogin, cookie, rcIdStr, (isAll) ? 1 : 0,
                LocaleInfo.getAppLm(), 0, new DeleteCallback() {
                    @Override
                    public void onDeleteSuccess() {
                    }

                    @Override
                    public void onDeleteError(String code, int retryCount) {
                        if (code != null && code.equals("E00005")) {
                            ToastUtils.showShortText("密码已被修改，请重新登录");
                        }
                    }
                });
    }

    private static void mergeRcAfterLogin() {
        if (CartoonPassportUtils.isLoggedIn()) {
            // The auth cookie is passed as the credential, with a retry count of 3.
            String userId = CartoonPassportUtils.getAuthCookie();
            CloudRecordApi.uploadRecordsToCloud(AppContext.getContext(), true, userId, LocaleInfo.getAppLm(),
                    3, new UploadCallback() {
                        @Override
                        public void onUploadSuccess() {
                            Logger2.debug("PhonePlayRecordUi", "MergeRC4Login # onMergeSuccess");
                            setRcHasMerged(AppContext.getContext(), true);
                            String userId = CartoonPassportUtils.getAuthCookie();
                            // Only after a successful upload is the download requested.
                            // LoginRcCallback then writes the downloaded result into the local
                            // list.
                            CloudRecordApi.downloadCloudRecords(AppContext.getContext(), userId, 1,
                                    0, 1, 20, LocaleInfo.getAppLm(), new LoginRcCallback());
                        }

                        @Override
                        public void onUploadError(String code, int retryCount) {
                        }
                    });
        }
    }

    /**
     * Entry point for the logout callbacks to continue the chain started by syncAfterLogout.
     */
    static void retrySync(int addedRetryCount, int deletedRetryCount) {
        syncPendingRecords(addedRetryCount, deletedRetryCount);

    }

    /**
     * Handles one request per call, uploads first and deletions second; each callback calls back
     * in with updated counts. Trace for (2,2) with both kinds pending: upload with count 1; on
     * success retrySync(0,2) skips uploads and sends deletions with count 1; on success
     * retrySync(0,0) reaches the last branch, which clears slot 2, the pending deletions and the
     * local list. Once both counts reach zero, a call falls straight through to that clearing.
     */
    private static void syncPendingRecords(int addedRetryCount, int deletedRetryCount) {
        if (hasAddedRcToSync() && addedRetryCount > 0) {
            String userId = getCurrentUserId();
            CloudRecordApi.uploadRecordsToCloud(AppContext.getContext(), true, userId, LocaleInfo.getAppLm(),
                    addedRetryCount - 1, new AddedRcLogoutCallback());
        } else if (hasDeletedRcToSync() && deletedRetryCount > 0) {
            String userId = getCurrentUserId();
            String deletedValue = getDeletedRcToSync(AppContext.getContext());
            // The "-1_-1" marker written by deletePlayRecord becomes a delete-all request: an
            // empty id string with flag 1.
            if (deletedValue.equals("-1_-1")) {
                CloudRecordApi.deleteCloudRecords(AppContext.getContext(), true, userId, "",
                        1, LocaleInfo.getAppLm(), deletedRetryCount - 1, new DeletedRcLogoutCallback());
            } else {
                CloudRecordApi.deleteCloudRecords(AppContext.getContext(), true, userId,
                        getDeletedRcToSync(AppContext.getContext()), 0, LocaleInfo.getAppLm(), deletedRetryCount - 1,
                        new DeletedRcLogoutCallback());
            }
        } else {
            ControllerManager.getDataCacheController().clearCache(2);
            clearDeletedRcToSync(AppContext.getContext());
            clearLocalRc();
        }
    }

    public static String getAddedRcToSync(Context context) {
        String addedRCStr = SharedPrefs
                .getDefaultString(context, "ADDED_RC_TO_SYNC", "");
        Logger2.verbose("PhonePlayRecordUi", "getAddedRCToSync: " + addedRCStr);
        return addedRCStr;
    }

    public static String getDeletedRcToSync(Context context) {
        String deletedRCStr = SharedPrefs.getDefaultString(context,
                "DELETED_RC_TO_SYNC", "");
        Logger2.verbose("PhonePlayRecordUi", "getDeletedRCToSync: " + deletedRCStr);
        return deletedRCStr;
    }

    public static synchronized PhonePlayRecordController getInstance() {
        if (instance == null) {
            instance = new PhonePlayRecordController();
        }
        return instance;
    }

    public static List<RC> getLocalRc() {
        Logger2.verbose("PhonePlayRecordUi", "getLocalRC");

        // Returns whatever the data cache holds in slot 0; notifyLocalRcChanged allows for a null
        // result.
        return ControllerManager.getDataCacheController().getAll(0);
    }

    public static List<RC> filterValidRcs(List<RC> rawList, Context context) {
        List<RC> validRcList = new ArrayList<>();
        // Returns a new list every time; null or empty input gives an empty list. Records are
        // filtered through shouldShowRecord only when isOnlyLongVideo is true. Otherwise every
        // entry, nulls included, is copied.
        if (!StringUtils.isListEmpty(rawList)) {
            if (CloudRecordApi.isOnlyLongVideo(context)) {
                for (RC rc : rawList) {
                    if (rc != null) {
                        if (CloudRecordApi.shouldShowRecord(rc)) {
                            validRcList.add(rc);
                        }
                    }
                }
            } else {
                validRcList.addAll(rawList);
            }
        }
        return validRcList;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        Logger2.debug("PhonePlayRecordUi", "HistoryController init -> START");

        // The context is stored before the job is queued, because the job and
        // NetworkChangeListener both read it.
        this.context = context;

        final PhonePlayRecordController self = this;
        // Network registration and the remainInfoConfig load run in a JobManagerUtils job.
        // defaultConfig and initRcToSync run synchronously below, so remainInfoConfig may still be
        // null when init returns.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // If release runs before the job does, destroyed is true or context is null, and
                // the job registers nothing.
                if (self.destroyed || self.context == null) {
                    return;
                }
                try {
                    // Exceptions during registration are swallowed. If networkListener or
                    // networkReceiver stays null, release later returns without doing anything.
                    networkReceiver = NetworkChangeReceiver.getInstance(self.context);
                    networkListener = new NetworkChangeListener();
                    networkReceiver.register("PhonePlayRecordUi", networkListener);
                } catch (Exception e) {
                }

                if (remainInfoConfig == null) {
                    remainInfoConfig = SpManager.get(self.context, "remain_info_config");
                }

            }
        });

        if (defaultConfig == null) {
            defaultConfig = SpManager.get(this.context, "rc_default_config");
        }
        initRcToSync(context);
        initialized = true;

        Logger2.debug("PhonePlayRecordUi", "HistoryController init -> END");
    }

    /**
     * On each reconnect, re-sends pending uploads and deletions with a retry count of 0 and no
     * callback. It then pushes pending collection additions, removals and a delete-all through
     * CollectionOps.
     */
    class NetworkChangeListener extends BizWhitelist {
        @Override
        public void onChangeToConnected(NetworkStatus status) {
            if (context != null) {
                // A logged-out device sends an empty credential string.
                boolean isLogin = false;
                String userId = "";
                if (CartoonPassportUtils.isLoggedIn()) {
                    isLogin = true;
                    userId = CartoonPassportUtils.getAuthCookie();
                }
                // Both branches make the same calls; only the logged message differs.
                if (!isInHistoryUi) {
                    Logger2.debug("PhonePlayRecordUi", "NOT isInHistoryUI: sync RC");
                    if (hasAddedRcToSync()) {
                        CloudRecordApi.uploadRecordsToCloud(context, isLogin, userId, LocaleInfo.getAppLm(),
                                0, null);
                    }
                    if (hasDeletedRcToSync()) {
                        if (getDeletedRcToSync(context).equals("-1_-1")) {
                            CloudRecordApi.deleteCloudRecords(context, isLogin, userId,
                                    "", 1, LocaleInfo.getAppLm(), 0, null);
                        } else {
                            CloudRecordApi.deleteCloudRecords(context, isLogin, userId,
                                    getDeletedRcToSync(context), 0, LocaleInfo.getAppLm(), 0, null);
                        }
                    }
                } else {
                    Logger2.debug("PhonePlayRecordUi", "isInHistoryUI: sync RC");
                    if (hasAddedRcToSync()) {
                        CloudRecordApi.uploadRecordsToCloud(context, isLogin, userId, LocaleInfo.getAppLm(),
                                0, null);
                    }
                    if (hasDeletedRcToSync()) {
                        if (getDeletedRcToSync(context).equals("-1_-1")) {
                            CloudRecordApi.deleteCloudRecords(context, isLogin, userId,
                                    "", 1, LocaleInfo.getAppLm(), 0, null);
                        } else {
                            CloudRecordApi.deleteCloudRecords(context, isLogin, userId,
                                    getDeletedRcToSync(context), 0, LocaleInfo.getAppLm(), 0, null);
                        }
                    }
                }

                // 同步待收藏数据
                if (CollectionManager.hasAddedToSync()) {
                    CollectionOps.addByIds(CollectionManager.buildAddedIdString(),
                            null);
                }
                // 同步待取消收藏数据
                if (CollectionManager.hasDeletedToSync()) {
                    CollectionOps.deleteByIds(CollectionManager.buildDeletedIdString(),
                            null);
                }
                // 如果所有收藏记录均被删除，一并删除云端
                if (CollectionManager.isAllDeleted()) {
                    CollectionOps.deleteAll(null);
                }
            }
        }
    }

    public void release() {
        // Does nothing unless context is set and init's job has finished creating and registering
        // the listener.
        if (context == null || networkListener == null || networkReceiver == null) {
            return;
        }
        try {
            // If unregister throws, context and destroyed are left unchanged.
            networkReceiver.unregister("PhonePlayRecordUi");
            context = null;
            destroyed = true;
        } catch (Exception e) {
        }
    }

    public void removeLocalRcListener(LocalRcListener listener) {
        if (localRcListeners == null) {
            // Double-checked creation keeps one list. It is a CopyOnWriteArrayList, so the
            // callbacks iterate over a snapshot while listeners are added or removed.
            synchronized (PhonePlayRecordController.class) {
                if (localRcListeners == null) {
                    localRcListeners = new CopyOnWriteArrayList();
                }
            }
        }
        localRcListeners.remove(listener);
    }

    public void addLocalRcListener(LocalRcListener listener) {
        if (localRcListeners == null) {
            synchronized (PhonePlayRecordController.class) {
                if (localRcListeners == null) {
                    localRcListeners = new CopyOnWriteArrayList();
                }
            }
        }
        // Duplicates are allowed, so a listener added twice is called twice per change.
        localRcListeners.add(listener);
    }

    /**
     * Implemented by the anonymous handler in deletePlayRecord and by DeletedRcLogoutCallback.
     */
    public interface DeleteCallback {
        /**
         * 删除记录成功
         */
        void onDeleteSuccess();

        /**
         * 删除记录失败
         */
        void onDeleteError(String code, int retryCount);
    }

    /**
     * Implemented by the anonymous handlers in addRcToServer and mergeRcAfterLogin, and by
     * AddedRcLogoutCallback.
     */
    public interface UploadCallback {

        void onUploadSuccess();

        void onUploadError(String code, int retryCount);
    }


    /**
     * 手机端RC数据监听器
     */
    public interface LocalRcListener {
        /**
         * 本地记录数据发生变化
         *
         * @param rcList 历史记录列表
         */
        void onLocalRcChanged(List<RC> rcList);
    }

    /**
     * LoginRcCallback is the implementation passed to downloadCloudRecords after the login merge.
     */
    public interface ResultCallback<T> {
        void onSuccess(List<T> rcList);

        void onError(String errorMsg);
    }

    /**
     * On success the chain moves on to deletions with 2 tries. On error it retries uploads with
     * the count the error reports, still allowing 2 deletion tries.
     */
    public static class AddedRcLogoutCallback implements UploadCallback {
        @Override
        public void onUploadSuccess() {
            Logger2.debug("PhonePlayRecordUi", "SyncAddedRC4Logout # onUploadSuccess");
            retrySync(0, 2);
        }

        @Override
        public void onUploadError(String errorMsg, int retryCount) {
            Logger2.debug("PhonePlayRecordUi", "SyncAddedRC4Logout # onUploadError");
            retrySync(retryCount, 2);
        }
    }

    /**
     * On success, retrySync(0,0) falls through to clearing everything. On error it retries
     * deletions with the reported count and skips uploads.
     */
    public static class DeletedRcLogoutCallback implements DeleteCallback {
        @Override
        public void onDeleteSuccess() {
            Logger2.debug("PhonePlayRecordUi", "SyncDeletedRC4Logout # onDeleteSuccess");
            retrySync(0, 0);
        }

        @Override
        public void onDeleteError(String errorMsg, int retryCount) {
            Logger2.debug("PhonePlayRecordUi", "SyncDeletedRC4Logout # onDeleteError");
            retrySync(0, retryCount);
        }
    }

    public static class LoginRcCallback implements ResultCallback<RC> {

        @Override
        public void onSuccess(List<RC> list) {
            Logger2.debug("PhonePlayRecordUi", "GetRC4Login # onSuccess");
            // The local list is replaced only if the user is still logged in. Listeners receive
            // the downloaded list either way.
            if (CartoonPassportUtils.isLoggedIn()) {
                clearLocalRc();
                addLocalRc(list);
            }
            if (PhonePlayRecordController.getLocalRcListeners() != null) {
                for (LocalRcListener listener : (List<LocalRcListener>) PhonePlayRecordController
                        .getLocalRcListeners()) {
                    listener.onLocalRcChanged(list);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            Logger2.debug("PhonePlayRecordUi", "GetRC4Login # onError");
            if (PhonePlayRecordController.getLocalRcListeners() != null) {
                for (LocalRcListener listener : (List<LocalRcListener>) PhonePlayRecordController
                        .getLocalRcListeners()) {
                    // On error, listeners receive the current local list, which this callback
                    // leaves unchanged.
                    listener.onLocalRcChanged(PhonePlayRecordController.getLocalRc());
                }
            }
        }
    }
}
