/*
 * Keeps the app's play records in a local data cache and keeps the server in step with it. Played
 * records live in cache slot 0 and records still to upload in slot 2. Deletions still to send sit
 * in a static list that is mirrored into SharedPreferences as a comma-separated tvId_com string.
 * Add and delete calls change the local cache first, queue the change, then ask PlayRecordUtils to
 * push it, and a network-connected callback resends whatever is still queued. On logout,
 * syncRCWithCloud runs a chain of upload, delete and clear steps, driven by the Sync*4Logout
 * callbacks calling it again with retry counts that shrink by one each round.
 */
package com.velreren.video.child.history;

import android.content.Context;

import com.velreren.video.child.collection.model.source.local.CollectionController;
import com.velreren.video.child.collection.model.source.remote.CollectionRemoteDataSource;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.factory.TerminalFactory;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.iface.AbsNetworkChangeCallback;
import org.velreren.basecore.utils.ConfigurationHelper;
import org.velreren.basecore.utils.JsonUtil;
import org.velreren.basecore.utils.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.WorkHandler;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * Singleton whose record operations are static and share static queues; the instance only holds
 * the context, work handler and config set up by init.
 */
public class HistoryController {


    public static final String TAG = "PhonePlayRecordUi";
    public static final String KEY_RCRemindCount = "localIsRCRemindCount";
    public static final String KEY_SP_ADDED_RC_TO_SYNC = "ADDED_RC_TO_SYNC";
    public static final String KEY_SP_DELETED_RC_TO_SYNC = "DELETED_RC_TO_SYNC";

    /**
     * Stored deletion string that means clear everything. deletePlayRecord with isClearAll empties
     * the queue and adds one item with tvId "-1" and com -1, which buildDeleteRCStr writes as
     * exactly "-1_-1". Sync code compares the stored string to this value and then sends an empty
     * list with clear flag 1.
     */
    public static final String RC_CLEAR_FLAG = "-1_-1";

    /**
     * Read by the network callback, whose two branches send the same requests and differ only in
     * the log line.
     */
    public static volatile boolean isInHistoryUI = false;
    private static HistoryController instance;
    private WorkHandler workHandler;
    /**
     * Backs the JSON form under KEY_SP_ADDED_RC_TO_SYNC; whether uploads are pending is decided by
     * cache slot 2, not by this list.
     */
    public static List<RC.AddedItemToSync> mAddedRCToSync = new ArrayList<>();
    /**
     * Deletions not yet sent; every change is rewritten to KEY_SP_DELETED_RC_TO_SYNC so
     * initRCToSync can restore the queue on a later start.
     */
    private static List<RC.DeletedItemToSync> deletedRCToSync = new ArrayList<>();
    /**
     * Cookie used by the logout sync chain instead of asking the passport for one; it is null
     * until setUserAuthCookie is called.
     */
    private static String userAuthCookie;

    public ConfigurationHelper mDefaultConfig;
    public ConfigurationHelper mRemianConfig;

    volatile Context context;
    volatile boolean released = false;
    NetworkConnectedCallback networkCallback;
    NetworkChangeReceiver networkReceiver;
    private boolean initialized = false;

    private HistoryController() {
    }

    /**
     * Synchronized lazy creation of the single instance.
     */
    public static synchronized HistoryController getInstance() {
        if (instance == null) {
            instance = new HistoryController();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Acts only when the context, callback and receiver are all set. It unregisters the receiver
     * under TAG, drops the context so the network callback stops acting, and ignores any
     * exception. initialized is not reset, so a later init call returns at once.
     */
    public void release() {
        if (context != null && networkCallback != null && networkReceiver != null) {
            try {
                networkReceiver.unRegistReceiver(TAG);
                context = null;
                released = true;
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Runs its body once; later calls return at once because initialized stays true, even after
     * release.
     */
    public void init(Context context) {
        if (initialized)
            return;
        DebugLog.d(TAG, "HistoryController init -> START");
        this.context = context;

        // The posted ClubRequestCallback receives this controller and runs on the "history" worker
        // thread, not the caller's thread.
        workHandler = new WorkHandler("history");
        workHandler.getWorkHandler().post(new ClubRequestCallback(this));


        if (mDefaultConfig == null) {
            mDefaultConfig = ConfigurationHelper.getInstance(this.context, KEY_DEFAULT_CONFIG_FILE_NAME);
        }

        // Restores queued uploads and deletions before LocalAddRCNeedSync or LocalDeleteRCNeedSync
        // are consulted.
        initRCToSync(context);

        initialized = true;
        DebugLog.d(TAG, "HistoryController init -> END");
    }

    /**
     * Does nothing when logged out; otherwise pushes queued uploads with the current passport
     * cookie and a retry count of 3.
     */
    private static void uploadLoggedInRC() {
        if (CartoonPassportUtils.isLoggedIn()) {
            String authcookie = CartoonPassportUtils.getAuthCookie();
            PlayRecordUtils.uploadRCToCloud(CartoonGlobalContext.getAppContext(), true, authcookie,
                    ModeContext.getSysLang(), 3, new NegativeClickListener());
        }
    }

    // ========================================================================
    // sync RCs between server and client
    // ========================================================================

    public static void syncAfterLogin(Context context) {
        // Only acts when logged in: it resets the merged flag so userRCHasMerged reads false for
        // this login, then pushes queued uploads.
        if (CartoonPassportUtils.isLoggedIn()) {
            DebugLog.d(TAG, "**** syncAfterLogin ****");
            setRCHasMerged(context, false);

            uploadLoggedInRC();
        }
    }

    /**
     * Runs the logout sync in three legs: pending uploads, then pending deletions, then a final
     * local wipe. Each request carries one retry fewer than this call received, and its callback
     * calls back in. An upload success passes (0, 2) to move on to deletions, a delete success
     * passes (0, 0) to reach the wipe, and errors pass back the count they are given. Starting
     * from (2, 2), an upload goes out with 1; once a callback hands back 0, that leg is skipped.
     */
    private static void syncRCWithCloud(int uploadretrycount, int deleteretrycount) {
        if (LocalAddRCNeedSync() && uploadretrycount > 0) {
            String authcookie = getUserAuthCookie();
            PlayRecordUtils.uploadRCToCloud(CartoonGlobalContext.getAppContext(), true, authcookie,
                    ModeContext.getSysLang(), uploadretrycount - 1, new SyncAddedRC4Logout());
        } else if (LocalDeleteRCNeedSync() && deleteretrycount > 0) {
            String authcookie = getUserAuthCookie();
            // A stored string equal to RC_CLEAR_FLAG means every record was cleared, so an empty
            // list with clear flag 1 is sent instead of the item list.
            if (getDeletedRCToSync(CartoonGlobalContext.getAppContext()).equals(RC_CLEAR_FLAG)) {
                PlayRecordUtils.deleteCloudRC(CartoonGlobalContext.getAppContext(), true, authcookie, "", 1,
                        ModeContext.getSysLang(), deleteretrycount - 1, new SyncDeletedRC4Logout());
            } else {
                PlayRecordUtils.deleteCloudRC(CartoonGlobalContext.getAppContext(), true, authcookie,
                        getDeletedRCToSync(CartoonGlobalContext.getAppContext()), 0, ModeContext.getSysLang(),
                        deleteretrycount - 1, new SyncDeletedRC4Logout());
            }
        } else {
            // Final step, reached when nothing is queued or both retry counts are spent. It calls
            // the delete with the logged-out flag, clear flag 1 and no callback, then empties
            // pending slot 2, the deletion queue and local slot 0.
            PlayRecordUtils.deleteCloudRC(CartoonGlobalContext.getAppContext(), false, "", "", 1,
                    ModeContext.getSysLang(), 0, null);

            ControllerManager.getDataCacheController().clearCache(2);
            clearDeletedRCToSync(CartoonGlobalContext.getAppContext());

            clearLocalRC();
        }
    }

    /**
     * Drops the reminder preferences first. With a network it starts the sync chain with two tries
     * each way; offline it wipes the queued and local records at once without sending them.
     */
    public static void syncAfterLogout(Context context) {
        DebugLog.d(TAG, "**** syncAfterLogout ****");
        // 清空提醒相关的缓存
        SharedPreferencesFactory.set(CartoonGlobalContext.getAppContext(), "VALUE_REMIND_INFO", "");
        SharedPreferencesFactory.remove(CartoonGlobalContext.getAppContext(), KEY_RCRemindCount);
        SharedPreferencesFactory.remove(CartoonGlobalContext.getAppContext(), "isRCClicked");

        if (!CartoonNetWorkTypeUtils.isNetworkOff()) {
            syncRCWithCloud(2, 2);
        } else {
            ControllerManager.getDataCacheController().clearCache(2);
            clearDeletedRCToSync(context);
            clearLocalRC();
        }
    }

    // ========================================================================
    // RC CRUD interfaces
    // ========================================================================
    public static void saveRC(RC rcObj) {
        // Null records are ignored, and records lacking a video name or tvId are only logged,
        // never saved.
        if (rcObj != null) {
            DebugLog.log(TAG, "saveRC # rcObj.videoName=" + (StringUtils.isEmpty(rcObj.videoName) ? "" : rcObj.videoName));
            if (!StringUtils.isEmpty(rcObj.videoName) && !StringUtils.isEmpty(rcObj.tvId)) {
                DebugLog.log(TAG, "saveRC # " + rcObj.toString());
                DebugLog.log(TAG, "save RC albumId= " + rcObj.albumId + ";tvId=" + rcObj.tvId + ";videoName=" + rcObj.videoName + ";terminalId=222;albumName=" + rcObj.albumName + ";videoType=" + rcObj.videoType + ";sourceId=" + rcObj.sourceId);
                DebugLog.d(TAG, "rcObj.videoPlayTime=" + rcObj.videoPlayTime + ";videoType=" + rcObj.videoType + ";sourceId=" + rcObj.sourceId);
                List<RC> rcs = new ArrayList<>(1);
                // A keyType of 1 is stored as 0; other values pass through unchanged.
                if (rcObj.keyType == 1) {
                    rcObj.keyType = 0;
                }

                rcs.add(rcObj);
                addPlayRecord(CartoonGlobalContext.getAppContext(), rcs);
            }
        }
    }

    /**
     * RC本地添加
     *
     * @param rcToAdd
     */
    public static void addPlayRecord(Context context, List<RC> rcToAdd) {
        // Order matters. The record goes into local slot 0, then a trimmed copy (terminal, tvId,
        // play time, add time) goes into pending slot 2, then the upload is tried. The slot 2
        // entry is what LocalAddRCNeedSync checks, so the upload counts as pending until
        // deleteAddedRCToSync removes it.
        addLocalRC(rcToAdd);

        List<RC.AddedItemToSync> list = new ArrayList();
        for (RC rc : rcToAdd) {
            RC.AddedItemToSync addedRC = new RC.AddedItemToSync();
            addedRC.terminalId = rc.terminalId;
            addedRC.tvId = rc.tvId;
            addedRC.videoPlayTime = rc.videoPlayTime;
            addedRC.addtime = rc.addtime;
            list.add(addedRC);
        }
        ControllerManager.getDataCacheController().saveItems(2, list);

        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        String authCookie = isLogin ? CartoonPassportUtils.getAuthCookie() : "";
        // The upload is attempted even when logged out, with an empty cookie and a retry count of
        // 0.
        PlayRecordUtils.uploadRCToCloud(context, isLogin, authCookie, ModeContext.getSysLang(), 0, new AddRCCallback(context));
    }


    /**
     * RC删除
     *
     * @param rcToDelete
     * @param isClearAll 是清除所有RC和RC本地缓存还是仅仅删除单个RC，默认false, 仅仅删除单个RC
     */
    public static void deletePlayRecord(Context context, List<RC> rcToDelete, boolean isClearAll) {
        // Null or empty input does nothing at all, not even a cloud call.
        if (!StringUtils.isEmpty(rcToDelete)) {
            deleteLocalRC(rcToDelete);

            // Clear-all replaces the whole queue with the single marker item, so the stored string
            // becomes exactly RC_CLEAR_FLAG.
            if (isClearAll) {
                deletedRCToSync.clear();
                RC.DeletedItemToSync deletedRC = new RC.DeletedItemToSync();
                deletedRC.tvId = "-1";
                deletedRC.com = -1;
                addDeletedRCToSync(context, deletedRC);
            } else {
                for (RC rc : rcToDelete) {
                    RC.DeletedItemToSync deletedRC = new RC.DeletedItemToSync();
                    deletedRC.tvId = rc.tvId;
                    deletedRC.com = rc.com;
                    addDeletedRCToSync(context, deletedRC);
                }
            }

            // A single delete sends every queued deletion read back from preferences, not just the
            // ones passed in. For example, an earlier unsent 12_1 plus a new 34_0 sends
            // "12_1,34_0".
            String requestString = isClearAll ? "" : getDeletedRCToSync(context);
            int isClearInt = isClearAll ? 1 : 0;
            boolean isLogin = CartoonPassportUtils.isLoggedIn();
            String authCookie = isLogin ? CartoonPassportUtils.getAuthCookie() : "";
            PlayRecordUtils.deleteCloudRC(context, isLogin, authCookie, requestString, isClearInt,
                    ModeContext.getSysLang(), 0, new BackKeyListener(context));
        }
    }

    /**
     * Pending uploads are judged by slot 2 of the data cache, not by mAddedRCToSync.
     */
    public static boolean LocalAddRCNeedSync() {
        return !StringUtils.isEmptyList(ControllerManager.getDataCacheController().getAll(2));
    }

    /**
     * Pending deletions are judged by the in-memory queue, which holds saved items only after
     * initRCToSync has run.
     */
    public static boolean LocalDeleteRCNeedSync() {
        return !StringUtils.isEmptyList(deletedRCToSync);
    }


    // ========================================================================
    // RC data synchronize with server, this part retry RC upload or delete when have connection
    // ========================================================================

    public static void initRCToSync(Context context) {
        // Resets both in-memory lists and reloads them from preferences. Queued uploads saved in
        // the JSON form are moved into slot 2, while queued deletions return to the in-memory list
        // and their preference is left as it is.
        DebugLog.log(TAG, "****initRCToSync****");
        mAddedRCToSync.clear();
        deletedRCToSync.clear();
        String addedRC = getAddedRCToSync(context);
        String deletedRC = getDeletedRCToSync(context);
        List<RC.AddedItemToSync> uploadRC = parseUploadRCJson(addedRC);
        List<RC.DeletedItemToSync> deleteRC = parseDeleteRCStr(deletedRC);
        if (!StringUtils.isEmptyList(uploadRC)) {
            ControllerManager.getDataCacheController().saveItems(2, uploadRC);
            // Blanking the JSON preference after moving its items means a second call does not add
            // the same items to slot 2 again.
            SharedPreferencesFactory.set(context, KEY_SP_ADDED_RC_TO_SYNC, "");
        }
        if (!StringUtils.isEmptyList(deleteRC)) {
            deletedRCToSync.addAll(deleteRC);
        }
    }

    /**
     * Appends without a duplicate check, then rewrites the whole preference from the queue so that
     * memory and storage match.
     */
    public static void addDeletedRCToSync(Context context, RC.DeletedItemToSync rc) {
        deletedRCToSync.add(rc);
        String deleteRCStr = buildDeleteRCStr(deletedRCToSync);
        DebugLog.log(TAG, "addDeletedRCToSync: " + deleteRCStr);
        SharedPreferencesFactory.set(context, KEY_SP_DELETED_RC_TO_SYNC, deleteRCStr);
    }

    /**
     * Removes every queued entry with the same tvId and com, duplicates included, skipping null
     * entries, then rewrites the preference.
     */
    public static void deleteDeletedRCToSync(Context context, RC.DeletedItemToSync rc) {
        Iterator<RC.DeletedItemToSync> iter = deletedRCToSync.iterator();
        while (iter.hasNext()) {
            RC.DeletedItemToSync deletedRC = iter.next();
            if (null != deletedRC && deletedRC.tvId.equals(rc.tvId) && deletedRC.com == rc.com) {
                iter.remove();
            }
        }
        String deleteRCStr = buildDeleteRCStr(deletedRCToSync);
        DebugLog.log(TAG, "deleteDeletedRCToSync: " + deleteRCStr);
        SharedPreferencesFactory.set(context, KEY_SP_DELETED_RC_TO_SYNC, deleteRCStr);
    }

    /**
     * buildDeleteRCStr gives "" for the empty queue, so this blanks the stored string.
     */
    public static void clearDeletedRCToSync(Context context) {
        deletedRCToSync.clear();
        String deleteRCStr = buildDeleteRCStr(deletedRCToSync);
        DebugLog.log(TAG, "clearDeletedRCToSync: " + deleteRCStr);
        SharedPreferencesFactory.set(context, KEY_SP_DELETED_RC_TO_SYNC, deleteRCStr);
    }

    /**
     * Reads the persisted string, not the in-memory list, and returns "" when nothing was saved.
     */
    public static String getDeletedRCToSync(Context context) {
        String deletedRC = SharedPreferencesFactory.get(context, KEY_SP_DELETED_RC_TO_SYNC, "");
        DebugLog.log(TAG, "getDeletedRCToSync: " + deletedRC);
        return deletedRC;
    }

    /**
     * Appends to the JSON-backed list and rewrites the whole JSON preference; slot 2, which
     * LocalAddRCNeedSync reads, is not touched.
     */
    public static void addAddedRCToSync(Context context, RC.AddedItemToSync rc) {
        mAddedRCToSync.add(rc);
        String uploadRCJson = buildUploadRCJson(mAddedRCToSync);
        DebugLog.log(TAG, "addAddedRCToSync: " + uploadRCJson);
        SharedPreferencesFactory.set(context, KEY_SP_ADDED_RC_TO_SYNC, uploadRCJson);
    }

    /**
     * Removes the given items from pending slot 2 only; mAddedRCToSync and the JSON preference
     * stay as they are.
     */
    public static void deleteAddedRCToSync(Context context, List<RC.AddedItemToSync> rc) {
        ControllerManager.getDataCacheController().removeItems(2, rc);
        DebugLog.d(TAG, "deleteAddedRCToSync # remove " + rc);
    }

    /**
     * buildUploadRCJson returns "" for an empty list, so this blanks the JSON preference.
     */
    public static void clearAddedRCToSync(Context context) {
        mAddedRCToSync.clear();
        String uploadRCJson = buildUploadRCJson(mAddedRCToSync);
        DebugLog.log(TAG, "clearAddedRCToSync: " + uploadRCJson);
        SharedPreferencesFactory.set(context, KEY_SP_ADDED_RC_TO_SYNC, uploadRCJson);
    }

    public static String getAddedRCToSync(Context context) {
        String addedRCJson = SharedPreferencesFactory.get(context, KEY_SP_ADDED_RC_TO_SYNC, "");
        DebugLog.log(TAG, "getAddedRCToSync: " + addedRCJson);
        return addedRCJson;
    }


    /**
     * Result callback for list fetches; GetRC4Login implements it for play records.
     */
    public interface IDataCall<T> {
        public void onSuccess(List<T> dataList);

        public void onError(String errorInfo);

    }

    /**
     * Saves into slot 0, the slot that getLocalRC and getLocalRCByKey read.
     */
    public static void addLocalRC(List<RC> rc) {
        DebugLog.log(TAG, "addLocalRC: " + rc.size());
        ControllerManager.getDataCacheController().saveItems(0, rc);
    }

    /**
     * The cache removal is skipped for an empty list.
     */
    public static void deleteLocalRC(List<RC> rc) {
        DebugLog.log(TAG, "deleteLocalRC: " + rc.size());
        if (rc != null && rc.size() > 0) {
            ControllerManager.getDataCacheController().removeItems(0, rc);
        }
    }

    /**
     * Wipes slot 0 only; neither pending queue is changed.
     */
    public static void clearLocalRC() {
        DebugLog.log(TAG, "clearLocalRC");
        ControllerManager.getDataCacheController().clearCache(0);
    }

    public static List<RC> getLocalRC() {
        DebugLog.log(TAG, "getLocalRC");
        return ControllerManager.getDataCacheController().getAll(0);
    }




    /**
     * Copies the given records, keeping only long videos when only long videos are to be shown.
     *
     * @param localRCs records to filter
     */
    public static List<RC> getLocalRC(List<RC> localRCs, Context context) {
        // Returns a new list in every case, empty for null or empty input. Null entries are
        // dropped only in the long-video mode; otherwise everything, nulls included, is copied.
        List<RC> dataList = new ArrayList();
        if (!StringUtils.isEmptyList(localRCs)) {
            if (PlayRecordUtils.isShowOnlyLongVideo(context)) {
                for (RC rc : localRCs) {
                    if (rc != null && PlayRecordUtils.isLongVideo(rc)) {
                        dataList.add(rc);
                    }
                }
            } else {
                dataList.addAll(localRCs);
            }
        }
        return dataList;
    }


    /**
     * An empty key returns null without touching the cache; otherwise the slot 0 entry for that
     * key is cast to RC.
     */
    public static RC getLocalRCByKey(String key) {
        DebugLog.log(TAG, "getLocalRC ---> key=" + key);
        return StringUtils.isEmpty(key) ? null : (RC) ControllerManager.getDataCacheController().getById(0, key);
    }

    /**
     * Joins entries as tvId_com separated by commas, so [(12,1),(34,0)] gives "12_1,34_0". Null
     * entries are skipped and an empty list gives "". The first entry is written before the loop
     * so that no comma precedes it.
     */
    public static String buildDeleteRCStr(List<RC.DeletedItemToSync> deletedRCToSyncs) {
        String str = "";
        if (!StringUtils.isEmptyList(deletedRCToSyncs)) {
            StringBuilder sb = new StringBuilder();

            RC.DeletedItemToSync rc = deletedRCToSyncs.get(0);
            if (rc != null)
                sb.append(rc.tvId).append("_").append(rc.com);

            for (int i = 1; i < deletedRCToSyncs.size(); i++) {
                rc = deletedRCToSyncs.get(i);
                if (rc != null)
                    sb.append(",").append(rc.tvId).append("_").append(rc.com);
            }
            str = sb.toString();
        }

        return str;
    }

    /**
     * Reverses buildDeleteRCStr. A piece is kept only when its first underscore is after the first
     * character and before the last, so "12_1" gives tvId "12" and com 1, while "_1" and "12_" are
     * dropped. The com text is converted with 1 passed to StringUtils.toInt as the default.
     */
    public static List<RC.DeletedItemToSync> parseDeleteRCStr(String deleteRCStr) {
        List<RC.DeletedItemToSync> deleteRCList = new ArrayList();
        if (!StringUtils.isEmpty(deleteRCStr)) {
            String[] deleteRCs = deleteRCStr.split(",");
            if (deleteRCs != null && deleteRCs.length > 0) {
                for (String str : deleteRCs) {
                    int index = -1;
                    if (!StringUtils.isEmpty(str) && (index = str.indexOf("_")) > 0 && index < str.length() - 1) {
                        RC.DeletedItemToSync rc = new RC.DeletedItemToSync();
                        rc.tvId = str.substring(0, index);
                        rc.com = StringUtils.toInt(str.substring(index + 1), 1);

                        deleteRCList.add(rc);
                    }
                }
            }
        }
        return deleteRCList;
    }

    /**
     * Writes each non-null item as a JSON object with terminalId, videoPlayTime and addtime as
     * strings, and readAddedRCToSync reads these back. An empty list, a JSONException or an
     * OutOfMemoryError all yield "".
     */
    public static String buildUploadRCJson(List<RC.AddedItemToSync> addedRCToSyncs) {
        String strJson = "";
        if (StringUtils.isEmptyList(addedRCToSyncs)) {
            return strJson;
        }
        JSONArray array = new JSONArray();
        try {
            for (RC.AddedItemToSync vo : addedRCToSyncs) {
                if (null != vo) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("terminalId", StringUtils.toStr(vo.terminalId, ""));
                    jObj.put("tvId", vo.tvId);
                    jObj.put("videoPlayTime", StringUtils.toStr(vo.videoPlayTime, ""));
                    jObj.put("addtime", StringUtils.toStr(vo.addtime, ""));
                    array.put(jObj);
                }
            }
            strJson = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            DebugLog.e(TAG, "" + addedRCToSyncs.toString());
        }
        return strJson;
    }

    /**
     * Returns null for null input; a missing terminalId falls back to the PC terminal id.
     */
    public static RC.AddedItemToSync readAddedRCToSync(JSONObject jObj) {
        RC.AddedItemToSync data = null;
        if (null == jObj) {
            return data;
        }

        data = new RC.AddedItemToSync();
        data.terminalId = JsonUtil.readInt(jObj, "terminalId", TerminalFactory.PC.id);
        data.tvId = JsonUtil.readString(jObj, "tvId");
        data.videoPlayTime = JsonUtil.readLong(jObj, "videoPlayTime");
        data.addtime = JsonUtil.readLong(jObj, "addtime");
        return data;
    }


    /**
     * Null objects are dropped. If the JSON breaks partway, items read before the error are kept;
     * an empty or unparsable string gives an empty list.
     */
    public static List<RC.AddedItemToSync> parseUploadRCJson(String uploadJson) {
        List<RC.AddedItemToSync> uploadRCList = new ArrayList();
        if (!StringUtils.isEmpty(uploadJson)) {
            JSONArray array = null;
            try {
                array = new JSONArray(uploadJson);
                for (int i = 0; i < array.length(); i++) {
                    RC.AddedItemToSync rc = readAddedRCToSync(array.getJSONObject(i));
                    if (rc != null) {
                        uploadRCList.add(rc);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return uploadRCList;
    }

    /**
     * Stores the current auth cookie under a preference key equal to the user id.
     */
    public static void cacheUserInfo(Context context) {
        SharedPreferencesFactory.set(context, CartoonPassportUtils.getUserId(), CartoonPassportUtils.getAuthCookie());
    }



    /**
     * Static and created on first add or remove, so all listeners share one list.
     */
    private static volatile List<OnRCDataChangedListener> rcDataChangedListeners;

    /**
     * Lazily creates the shared listener list with double-checked locking. The list is a
     * CopyOnWriteArrayList, so the callbacks iterate over a snapshot while listeners are added or
     * removed.
     */
    public void addOnRCDataChangedListener(OnRCDataChangedListener listener) {
        if (rcDataChangedListeners == null) {
            synchronized (HistoryController.class) {
                if (rcDataChangedListeners == null) {
                    rcDataChangedListeners = new CopyOnWriteArrayList<OnRCDataChangedListener>();
                }
            }
        }
        rcDataChangedListeners.add(listener);
    }

    /**
     * Also creates the list when it is missing, so a remove before any add does not fail.
     */
    public void removeOnRCDataChangedListener(OnRCDataChangedListener listener) {
        if (rcDataChangedListeners == null) {
            synchronized (HistoryController.class) {
                if (rcDataChangedListeners == null) {
                    rcDataChangedListeners = new CopyOnWriteArrayList<OnRCDataChangedListener>();
                }
            }
        }
        rcDataChangedListeners.remove(listener);
    }

    public static String getUserAuthCookie() {
        return userAuthCookie;
    }

    public static void setUserAuthCookie(String userAuthCookie) {
        HistoryController.userAuthCookie = userAuthCookie;
    }

    /**
     * Reads false when the flag was never stored.
     */
    public static boolean userRCHasMerged(Context context) {
        boolean merged = SharedPreferencesFactory.get(context, "LOGIN_USER_RC_MERGED", false);
        DebugLog.log(TAG, "userRCHasMerged: " + merged);
        return merged;
    }

    public static void setRCHasMerged(Context context, boolean merged) {
        DebugLog.log(TAG, "setRCHasMerged: " + merged);
        SharedPreferencesFactory.set(context, "LOGIN_USER_RC_MERGED", merged);
    }





    /**
     * On success the server list replaces local slot 0, but only while still logged in, and
     * listeners get the server list either way. On error, listeners get the current local records
     * instead.
     */
    public static class GetRC4Login implements IDataCall<RC> {

        @Override
        public void onSuccess(List<RC> dataList) {
            DebugLog.d(TAG, "GetRC4Login # onSuccess");
            if (CartoonPassportUtils.isLoggedIn()) {
                clearLocalRC();
                addLocalRC(dataList);
            }
            if (rcDataChangedListeners != null) {
                for (OnRCDataChangedListener listener : rcDataChangedListeners) {
                    listener.onGetRCData(dataList);
                }
            }
        }

        @Override
        public void onError(String errorInfo) {
            DebugLog.d(TAG, "GetRC4Login # onError");
            if (rcDataChangedListeners != null) {
                for (OnRCDataChangedListener listener : rcDataChangedListeners) {
                    listener.onGetRCData(getLocalRC());
                }
            }
        }
    }

    /**
     * Upload leg of the logout chain. Success moves on to deletions with two tries; an error
     * retries the upload with the count it is given, still keeping two tries for deletions.
     */
    public static class SyncAddedRC4Logout implements IUploadRCCall {
        @Override
        public void onUploadSuccess() {
            DebugLog.d(TAG, "SyncAddedRC4Logout # onUploadSuccess");
            syncRCWithCloud(0, 2);
        }

        @Override
        public void onUploadError(String msg, int retrycount) {
            DebugLog.d(TAG, "SyncAddedRC4Logout # onUploadError");
            syncRCWithCloud(retrycount, 2);
        }
    }

    /**
     * Delete leg of the logout chain. Success passes (0, 0) so syncRCWithCloud goes straight to
     * the final wipe; an error retries deletion with the count it is given.
     */
    public static class SyncDeletedRC4Logout implements IDeleteRCCall {
        @Override
        public void onDeleteSuccess() {
            DebugLog.d(TAG, "SyncDeletedRC4Logout # onDeleteSuccess");
            syncRCWithCloud(0, 0);
        }

        @Override
        public void onDeleteError(String msg, int retrycount) {
            DebugLog.d(TAG, "SyncDeletedRC4Logout # onDeleteError");
            syncRCWithCloud(0, retrycount);
        }
    }

    /**
     * 上传RC的回调
     */
    public interface IUploadRCCall {
        public void onUploadSuccess();

        public void onUploadError(String msg, int retrycount);
    }

    /**
     * 删除RC的回调
     */
    public interface IDeleteRCCall {
        public void onDeleteSuccess();

        public void onDeleteError(String msg, int retrycount);
    }

    /**
     * 合并RC的回调
     */
    public interface IMergeRCCall {
        public void onMergeSuccess();

        public void onMergeError(String msg);
    }


    /**
     * Inner class so it can read the controller's context, and it does nothing once release has
     * cleared that context.
     */
    class NetworkConnectedCallback extends AbsNetworkChangeCallback {
        @Override
        public void onChangeToConnected(NetworkStatus cur) {
            if (context != null) {
                String authcookie = "";
                boolean isLogin = false;

                if (CartoonPassportUtils.isLoggedIn()) {
                    authcookie = CartoonPassportUtils.getAuthCookie();
                    isLogin = true;
                }

                // Both branches below send the same requests; only the log line differs.
                if (!isInHistoryUI) {
                    DebugLog.d(TAG, "NOT isInHistoryUI: sync RC");
                    // Queued uploads are resent with a retry count of 0 and no callback.
                    if (LocalAddRCNeedSync()) {
                        PlayRecordUtils.uploadRCToCloud(context, isLogin, authcookie, ModeContext.getSysLang(),
                                0, null);
                    }

                    if (LocalDeleteRCNeedSync()) {
                        // The clear marker again switches to an empty list with clear flag 1.
                        if (getDeletedRCToSync(context).equals(RC_CLEAR_FLAG)) {
                            PlayRecordUtils.deleteCloudRC(context, isLogin, authcookie, "", 1,
                                    ModeContext.getSysLang(), 0, null);
                        } else {
                            PlayRecordUtils.deleteCloudRC(context, isLogin, authcookie,
                                    getDeletedRCToSync(context), 0, ModeContext.getSysLang(), 0,
                                    null);
                        }
                    }
                } else {
                    DebugLog.d(TAG, "isInHistoryUI: sync RC");
                    if (LocalAddRCNeedSync()) {
                        PlayRecordUtils.uploadRCToCloud(context, isLogin, authcookie, ModeContext.getSysLang(),
                                0,
                                null);
                    }

                    if (LocalDeleteRCNeedSync()) {
                        if (getDeletedRCToSync(context).equals(RC_CLEAR_FLAG)) {
                            PlayRecordUtils.deleteCloudRC(context, isLogin, authcookie, "", 1,
                                    ModeContext.getSysLang(), 0, null);
                        } else {
                            PlayRecordUtils.deleteCloudRC(context, isLogin, authcookie,
                                    getDeletedRCToSync(context), 0, ModeContext.getSysLang(), 0,
                                    null);
                        }
                    }
                }

                // 收藏同步
                if (CollectionController.LocalAddCollectionNeedSync()) {
                    // Queued collection additions and deletions are pushed with no callback.
                    CollectionRemoteDataSource.addCloudCollection(CollectionController.getQidanKey(), null);
                }
                if (CollectionController.LocalDeleteCollectionNeedSync()) {
                    CollectionRemoteDataSource.deleteCloudCollection(CollectionController.getDeleteQidanKey(), null);
                }
                // The return value of clearAllCollection decides whether a cloud clear is sent.
                if (CollectionController.clearAllCollection()) {
                    CollectionRemoteDataSource.clearCloudCollection(null);
                }
            }
        }
    }

    /**
     * Receives the record list after a fetch: server data on success, local data on error.
     */
    public interface OnRCDataChangedListener {
        void onGetRCData(List<RC> dataList);
    }

    /**
     * Preference file name that init opens for mDefaultConfig.
     */
    public static final String KEY_DEFAULT_CONFIG_FILE_NAME = "rc_default_config";
    public static final String KEY_DEFAULT_REMAIN_INFO_NAME = "remain_info_config";
}
