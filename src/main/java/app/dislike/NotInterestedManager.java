/*
 * Keeps the album ids the user marked not interested, persisted as a serialized
 * NotInterestedInData object under the external cache directory. init must run first: it starts
 * the task thread and queues a load, and addNotInterested refuses ids until then. dislike asks the
 * server first and adds the id only when the reply's resultCode is "A00000"; adding queues a save.
 * Loads and saves run on the executor thread rather than the caller's. The id list is changed only
 * inside methods synchronized on this instance.
 */
package app.dislike;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.NotInterestedInData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.task.async.AsyncTask2;
import app.task.async.TaskQueueThread;
import app.url2.UrlParamBuilder;
import app.util6.FileUtils2;
import app.util6.StorageUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import lanmetra.RequestParams;

public class NotInterestedManager {
    private static NotInterestedManager instance;
    /**
     * Evaluated once, when the class is first initialized, from whatever AppContext.getContext()
     * returns at that moment.
     */
    private static final String filePath = StorageUtils2.getExternalCacheDirectory(AppContext.getContext()).getAbsolutePath() + "/userData/notInterested.dat";
    /**
     * Set only by init and never cleared, so the thread start and the file load happen at most
     * once.
     */
    private boolean started;
    private NotInterestedInData data = new NotInterestedInData();
    private List<String> albumIds = new ArrayList<>();
    private TaskQueueThread executor = new TaskQueueThread();

    private NotInterestedManager() {}

    /**
     * Creates the instance on first call without locking, unlike DislikeState.
     */
    public static NotInterestedManager getInstance() {
        if (instance == null) {
            instance = new NotInterestedManager();
        }
        return instance;
    }

    private String getFilePathValue() {
        return filePath;
    }

    /**
     * data is replaced with an empty object before the load is queued, so readers see a non-null
     * object until the file is read.
     */
    public void init() {
        if (!started) {
            started = true;
            data = new NotInterestedInData();
            executor.start();
            loadFromFile();
        }
    }

    /**
     * The lock covers only the enqueue; doWork runs later on the executor thread. An exception,
     * including a ClassCastException when the file holds another type, is printed and swallowed,
     * and data and albumIds stay unchanged.
     */
    private synchronized void loadFromFile() {
        executor.enqueue(new AsyncTask2(null) {
            @Override
            protected void doWork() {
                try {
                    String filePath = getFilePathValue();
                    if (!TextUtils.isEmpty(filePath)) {
                        Object o = FileUtils2.readObjectFile(new File(filePath));
                        if (o != null) {
                            data = (NotInterestedInData) o;
                        } else {
                            // Retries the same path once; if that succeeds the loaded ids are
                            // merged into albumIds and it returns.
                            filePath = getFilePathValue();
                            Object o2 = FileUtils2.readObjectFile(new File(filePath));
                            if (o2 != null) {
                                data = (NotInterestedInData) o2;
                                applyLoadedIds();
                                return;
                            }
                        }
                        // After a successful read data is the loaded object, so this branch
                        // creates a fresh object with an empty id list only when data is null at
                        // this point.
                        if (data == null) {
                            data = new NotInterestedInData();
                            data.setAlbum_ids(new ArrayList<>());
                        }
                        applyLoadedIds();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * File ids come first in stored order, then in-memory ids not already present are appended, so
     * ids added before the load finished survive. Example: file [a, b] and memory [b, c] give [a,
     * b, c]. Being synchronized keeps it from interleaving with addNotInterested.
     */
    private synchronized void applyLoadedIds() {
        List<String> loaded = new ArrayList<>();
        if (data.getAlbum_ids() != null) {
            loaded.addAll(data.getAlbum_ids());
        }
        if (albumIds != null) {
            for (String id : albumIds) {
                if (!loaded.contains(id)) {
                    loaded.add(id);
                }
            }
        }
        albumIds = loaded;
    }

    /**
     * The write is queued behind any pending load; the list is copied when the write runs.
     */
    public synchronized void saveToFile() {
        executor.enqueue(new AsyncTask2(null) {
            @Override
            protected void doWork() {
                synchronized (NotInterestedManager.this) {
                    // The list is copied under the lock so the written object holds a snapshot
                    // while addNotInterested may keep appending.
                    data.setAlbum_ids(albumIds == null ? null : new ArrayList<>(albumIds));
                }
                String filePath = getFilePathValue();
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                FileUtils2.writeObjectFile(new File(filePath), data);
            }
        });
    }

    /**
     * Linear scan using TextHelper.contentEquals, with no lock; an empty list gives false.
     */
    public boolean isNotInterested(String albumId) {
        if (!TextHelper.isCollectionEmpty(albumIds)) {
            for (String s : albumIds) {
                if (TextHelper.contentEquals(albumId, s)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns false only before init. A duplicate returns true without saving; a new id is
     * appended and a save is queued. Example: with [a], adding a returns true and writes nothing,
     * while adding b gives [a, b] and queues a write.
     */
    public synchronized boolean addNotInterested(String albumId) {
        if (!started) {
            return false;
        }
        if (!TextHelper.isCollectionEmpty(albumIds)) {
            for (String s : albumIds) {
                if (TextHelper.contentEquals(albumId, s)) {
                    return true;
                }
            }
        }
        // Covers any list that isCollectionEmpty reports empty by replacing it before the append.
        if (TextHelper.isCollectionEmpty(albumIds)) {
            albumIds = new ArrayList<>();
        }
        albumIds.add(albumId);
        saveToFile();
        return true;
    }

    /**
     * The URL is the base URL plus the dislike path, method=dislike, the albumId as given and the
     * legacy parameters. The local list changes only after the server accepts.
     */
    public void dislike(String albumId) {
        RequestParams params = new RequestParams<>();
        StringBuffer urlBuilder = new StringBuffer(CartoonApi.baseUrl());
        urlBuilder.append("cartoon_function/video_dislike");
        urlBuilder.append("?method=dislike");
        urlBuilder.append("&album_id=");
        urlBuilder.append(albumId);
        UrlParamBuilder.appendLegacyParams(urlBuilder, AppContext.getContext(), 3);
        params.setUrl(urlBuilder.toString());
        CartoonRequestManager.getInstance().sendWithContext(AppContext.getContext(), params, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                try {
                    // A non-String response or bad JSON throws and is routed to onFail, so the
                    // failure toast is shown.
                    JSONObject jsonObject = new JSONObject((String) response);
                    String resultCode = jsonObject.optString("resultCode");
                    if (TextUtils.equals("A00000", resultCode)) {
                        ToastUtils.showShortText("\u64CD\u4F5C\u6210\u529F\uFF0C\u5C06\u51CF\u5C11\u6B64\u7C7B\u5185\u5BB9\u63A8\u8350");
                        // The return value is ignored; if init never ran, the success toast still
                        // shows but the id is not stored.
                        addNotInterested(albumId);
                        return;
                    }
                    onFail(statusCode, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(statusCode, response);
                }
            }

            @Override
            public void onFail(int statusCode, Object errorMsg) {
                ToastUtils.showShortText("\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
            }
        });
    }
}
