package com.velreren.video.upload.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.velreren.video.upload.uploader.UploadInfor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the resume state of uploads: one UploadInfor per segment, saved as JSON in the app's
 * preferences so that an upload can go on after the app restarts. A record is found by its
 * upload's file path or by its file id (callers use either). The cache is loaded by init and
 * reloadInfoCacheList and emptied (not the saved state) by clearInfoCacheList.
 */
public class UploadFileOperator {

    private static final String PREFS_NAME = "video_upload_infos";
    private static final String KEY_RECORDS = "records";

    private static volatile UploadFileOperator instance;

    private final List<UploadInfor> records = new ArrayList<UploadInfor>();
    private boolean loaded;

    private UploadFileOperator() {
    }

    public static UploadFileOperator getInstance() {
        if (instance == null) {
            synchronized (UploadFileOperator.class) {
                if (instance == null) {
                    instance = new UploadFileOperator();
                }
            }
        }
        return instance;
    }

    /** Loads the saved state into the cache. */
    public synchronized void init() {
        load();
    }

    /** Loads the saved state again (after a login). */
    public synchronized void reloadInfoCacheList() {
        load();
    }

    /** Empties the cache (on logout); the saved state stays for the next reload. */
    public synchronized void clearInfoCacheList() {
        records.clear();
        loaded = true;
    }

    /** The first segment (lowest thread id) of the upload with this path or file id, or null. */
    public synchronized UploadInfor getInforByfileId(String key) {
        List<UploadInfor> segments = getInforByfileIdList(key);
        return segments.isEmpty() ? null : segments.get(0);
    }

    /** Copies of all segments of the upload with this path or file id, by thread id. */
    public synchronized List<UploadInfor> getInforByfileIdList(String key) {
        ensureLoaded();
        List<UploadInfor> segments = new ArrayList<UploadInfor>();
        if (key == null) {
            return segments;
        }
        for (UploadInfor info : records) {
            if (matches(info, key)) {
                segments.add((UploadInfor) info.clone());
            }
        }
        Collections.sort(segments, new Comparator<UploadInfor>() {
            @Override
            public int compare(UploadInfor a, UploadInfor b) {
                return a.threadId < b.threadId ? -1 : (a.threadId == b.threadId ? 0 : 1);
            }
        });
        return segments;
    }

    /** Saves the segment, replacing the saved one of the same upload and thread id. */
    public synchronized void saveInforByThreadId(UploadInfor info) {
        if (info == null) {
            return;
        }
        ensureLoaded();
        for (int i = 0; i < records.size(); i++) {
            UploadInfor saved = records.get(i);
            if (saved.threadId == info.threadId && sameUpload(saved, info)) {
                records.set(i, info);
                store();
                return;
            }
        }
        records.add(info);
        store();
    }

    /** Removes every saved segment of the upload with this path or file id. */
    public synchronized void deleteUploadInfo(String key) {
        ensureLoaded();
        boolean removed = false;
        for (int i = records.size() - 1; i >= 0; i--) {
            if (matches(records.get(i), key)) {
                records.remove(i);
                removed = true;
            }
        }
        if (removed) {
            store();
        }
    }

    /**
     * One entry per saved upload (a copy of its first segment) with the progress of all its
     * segments summed, so the entry shows the whole upload's progress in percent.
     */
    public synchronized List<UploadInfor> getUploadInfoList() {
        ensureLoaded();
        Map<String, UploadInfor> uploads = new LinkedHashMap<String, UploadInfor>();
        for (UploadInfor info : records) {
            String key = info.filePath != null ? info.filePath : info.fileiId;
            UploadInfor upload = uploads.get(key);
            if (upload == null) {
                upload = (UploadInfor) info.clone();
                upload.progress = 0;
                uploads.put(key, upload);
            }
            upload.progress += info.progress;
            if (info.threadId < upload.threadId) {
                upload.threadId = info.threadId;
                upload.uploadStatus = info.uploadStatus;
            }
        }
        return new ArrayList<UploadInfor>(uploads.values());
    }

    private static boolean matches(UploadInfor info, String key) {
        return key != null && (key.equals(info.filePath) || key.equals(info.fileiId));
    }

    private static boolean sameUpload(UploadInfor a, UploadInfor b) {
        if (a.filePath != null && a.filePath.equals(b.filePath)) {
            return true;
        }
        return a.fileiId != null && a.fileiId.equals(b.fileiId);
    }

    private void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private SharedPreferences prefs() {
        Context context = QyContext.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void load() {
        records.clear();
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                UploadInfor info = new UploadInfor();
                info.fileSize = json.optLong("fileSize");
                info.fileiId = json.optString("fileId", null);
                info.uploadUrl = json.optString("uploadUrl", null);
                info.filePath = json.optString("filePath", null);
                info.threadId = json.optInt("threadId");
                info.startPos = json.optLong("startPos");
                info.endPos = json.optLong("endPos");
                info.completeSize = json.optLong("completeSize");
                info.progress = json.optDouble("progress", 0);
                info.uploadStatus = json.optInt("uploadStatus");
                records.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void store() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (UploadInfor info : records) {
                JSONObject json = new JSONObject();
                json.put("fileSize", info.fileSize);
                json.put("fileId", info.fileiId);
                json.put("uploadUrl", info.uploadUrl);
                json.put("filePath", info.filePath);
                json.put("threadId", info.threadId);
                json.put("startPos", info.startPos);
                json.put("endPos", info.endPos);
                json.put("completeSize", info.completeSize);
                json.put("progress", info.progress);
                json.put("uploadStatus", info.uploadStatus);
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        prefs.edit().putString(KEY_RECORDS, array.toString()).apply();
    }
}
