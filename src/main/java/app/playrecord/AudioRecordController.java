/*
 * Keeps the app's audio play history in two data caches: cache 5 holds the records read back by
 * getLocalAudioRecords, and cache 6 queues the same plays as AddedAudioRcItem until
 * AudioRecordSync uploads them. Saving runs saveAudioRecord, then saveAndSyncRecords, which fills
 * both caches and calls AudioRecordSync.uploadLocalRecords; that sends the queue through
 * toJsonArray and removes what it sent once the server accepts it. Login and logout hooks start a
 * history download, which AudioRecordSync writes back through clearLocalAudioRecords and
 * addLocalAudioRecords. Nearly everything is static, and the singleton only holds a context set by
 * init.
 */
package app.playrecord;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.video.module.playrecord.exbean.RC;

import app.cache2.AddedAudioRcItem;
import logging.Logger2;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.passport.CartoonPassportUtils;

public class AudioRecordController {
    private static AudioRecordController instance = null;
    private volatile Context context = null;
    private boolean initialized = false;

    private AudioRecordController() {
    }

    /**
     * Writes only to cache 5 and queues nothing for upload, so callers that need the server to
     * learn of these records go through saveAndSyncRecords.
     */
    public static void addLocalAudioRecords(final List<RC> records) {
        Logger2.debug("PhonePlayRecordUi", "addLocalAudioRC: " + records.size());
        ControllerManager.getDataCacheController().saveItems(5, records);
    }

    public static void saveAndSyncRecords(final List<RC> records) {
        addLocalAudioRecords(records);
        // Each record is copied field by field into an upload item, with albumId becoming audioId
        // and addtime becoming addedTime.
        List<AddedAudioRcItem> localRecords = new ArrayList<AddedAudioRcItem>();
        for (RC r : records) {
            AddedAudioRcItem rc = new AddedAudioRcItem();
            rc.audioId = r.albumId;
            rc.tvId = r.tvId;
            rc.videoPlayTime = r.videoPlayTime;
            rc.addedTime = r.addtime;
            localRecords.add(rc);
        }
        // cache 6 holds the audio records still waiting for upload
        ControllerManager.getDataCacheController().saveItems(6, localRecords);
        // The upload sends the whole of cache 6, so items left over from earlier failed uploads go
        // up again together with these.
        AudioRecordSync.uploadLocalRecords();
    }

    public static String toJsonArray(List<AddedAudioRcItem> data) {
        // A null or empty list gives an empty string, not "[]", and that string becomes the upload
        // body.
        if (StringUtils.isListEmpty(data)) return "";
        JSONArray array = new JSONArray();
        try {
            for (AddedAudioRcItem item : data) {
                if (item == null) continue;
                JSONObject obj = new JSONObject();
                obj.put("audioId", StringUtils.toStringOrDefault(item.audioId, ""));
                // tvid is put as it stands, while audioId and time_nodes pass through
                // toStringOrDefault with an empty-string default; each item becomes one object
                // with the keys audioId, tvid and time_nodes.
                obj.put("tvid", item.tvId);
                obj.put("time_nodes", StringUtils.toStringOrDefault(item.videoPlayTime, ""));
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Logger2.error("PhonePlayRecordUi", "" + data.toString());
        }
        return "";
    }

    public static void clearLocalAudioRecords() {
        Logger2.debug("PhonePlayRecordUi", "clearLocalAudioRC");
        // Clears the upload queue as well as the local records, so plays not yet uploaded are lost
        // too.
        ControllerManager.getDataCacheController().clearCache(6);
        ControllerManager.getDataCacheController().clearCache(5);
    }

    public static void deleteAddedAudioRecordsToSync(final List<AddedAudioRcItem> items) {
        ControllerManager.getDataCacheController().removeItems(6, items);
        Logger2.info("PhonePlayRecordUi", "deleteAddedAudioRCToSync # remove " + items);
    }

    public static void deleteLocalAudioRecords(List<RC> recordsObjs) {
        Logger2.debug("PhonePlayRecordUi", "deleteLocalAudioRC: " + recordsObjs.size());
        // An empty list changes neither cache.
        if(recordsObjs.size() >0) {
            List<AddedAudioRcItem> items = new ArrayList<AddedAudioRcItem>();
            for (RC recordItem : recordsObjs) {
                AddedAudioRcItem item = new AddedAudioRcItem();
                // Here audioId comes from getID() rather than albumId, as saveAndSyncRecords uses;
                // the rest of the mapping is the same.
                item.audioId = recordItem.getID();
                item.tvId = recordItem.tvId;
                item.videoPlayTime = recordItem.videoPlayTime;
                item.addedTime = recordItem.addtime;
                items.add(item);
            }
            AudioRecordController.deleteAddedAudioRecordsToSync(items);
            ControllerManager.getDataCacheController().removeItems(5, recordsObjs);
        }
    }

    private static void syncIfLoggedIn() {
        if (CartoonPassportUtils.isLoggedIn()) {
            AudioRecordSync.downloadHistoryRecords();
        }
    }

    /**
     * Empties the upload queue before the download, which on success replaces cache 5 with the
     * server's page.
     */
    private static void clearAndDownloadHistory() {
        ControllerManager.getDataCacheController().clearCache(6);
        AudioRecordSync.downloadHistoryRecords();
    }

    /**
     * Synchronized, so two threads calling at once for the first time still create a single
     * instance.
     */
    public static synchronized AudioRecordController getInstance() {
        if (instance == null) {
            instance = new AudioRecordController();
        }
        return instance;
    }

    public static List<RC> getLocalAudioRecords() {
        Logger2.debug("PhonePlayRecordUi", "getLocalAudioRC");
        List<RC> recordList = ControllerManager.getDataCacheController().getAll(5);
        return recordList;
    }

    public static RC getLocalAudioRecord(String key) {
        Logger2.debug("PhonePlayRecordUi", "getLocalAudioRC ---> key=" + key);
        // A null or empty key returns null without reaching the cache.
        if (StringUtils.isNullString(key)) {
            return null;
        }
        RC recordItem = (RC) ControllerManager.getDataCacheController().getById(5, key);
        return recordItem;
    }

    public static void saveAudioRecord(RC rcObj) {
        if (rcObj == null) return;
        Logger2.debug("PhonePlayRecordUi", "saveAudioRC # rcObj.videoName=" + (StringUtils.isNullString(rcObj.videoName) ? "" : rcObj.videoName));
        // A record with no albumId or no tvId is dropped silently after only its name has been
        // logged.
        if (StringUtils.isNullString(rcObj.albumId) || StringUtils.isNullString(rcObj.tvId)) {
            return;
        }
        Logger2.debug("PhonePlayRecordUi", "saveAudioRC albumId= " + rcObj.albumId + ";tvId=" + rcObj.tvId + ";videoPlayTime=" + rcObj.videoPlayTime);
        List<RC> list = new ArrayList<RC>(1);
        // A deleteFlag of 1 becomes 0, so the record is stored as live; any other value is kept as
        // it is.
        if (rcObj.deleteFlag == 1) {
            rcObj.deleteFlag = 0;
        }
        list.add(rcObj);
        saveAndSyncRecords(list);
    }

    public static void syncAfterLogin(Context context) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        Logger2.info("PhonePlayRecordUi", "**** AudioRC syncAfterLogin ****");
        // Login is checked again inside syncIfLoggedIn before the download starts.
        AudioRecordController.syncIfLoggedIn();
    }

    /**
     * Online, the upload queue is cleared and a download of the history is tried. Offline, both
     * caches are cleared.
     */
    public static void syncAfterLogout(Context context) {
        Logger2.info("PhonePlayRecordUi", "**** syncAfterLogout ****");
        if (NetworkUtils2.isNetworkAvailable()) {
            AudioRecordController.clearAndDownloadHistory();
        } else {
            ControllerManager.getDataCacheController().clearCache(6);
            AudioRecordController.clearLocalAudioRecords();
        }
    }

    public void init(Context context) {
        // Later calls return at once, keeping the context from the first call.
        if (this.initialized) {
            return;
        }
        Logger2.info("PhonePlayRecordUi", "AudioRCController init -> START");
        this.context = context;
        this.initialized = true;
        Logger2.info("PhonePlayRecordUi", "AudioRCController init -> END");
    }

    public void release() {
        if (context != null) {
            try {
                context = null;
            } catch (Exception e) {
            }
        }
    }
}
