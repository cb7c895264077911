package org.velreren.basecore.filedownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * The file-download service (started and bound by FileDownloadInterface). It keeps the statuses
 * it was given, keyed by their url, downloads each added status's url to its save path one at a
 * time, and tells the registered callbacks when a download starts, moves on, fails (reason set)
 * or completes.
 */
public class FileDownloadRemoteService extends Service {

    /** A progress event at most every this many bytes. */
    private static final long PROGRESS_STEP = 256 * 1024;

    private final Map<String, FileDownloadStatus> statuses = new LinkedHashMap<>();
    private final RemoteCallbackList<FileDownloadCallback> callbacks = new RemoteCallbackList<>();
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    /** The status the worker is downloading into, or null. */
    private volatile FileDownloadStatus running;

    private final FileDownloadRemoteServiceInterface$Stub binder = new FileDownloadRemoteServiceInterface$Stub() {
        @Override
        public void unregisterCallback(FileDownloadCallback callback, String packageName) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public void registerCallback(FileDownloadCallback callback, String packageName) {
            if (callback != null) {
                callbacks.register(callback, packageName);
            }
        }

        @Override
        public void addStatuses(List<FileDownloadStatus> list) {
            if (list == null) {
                return;
            }
            for (FileDownloadStatus status : list) {
                add(status);
            }
            notifyListChanged();
        }

        @Override
        public void addStatus(FileDownloadStatus status) {
            add(status);
        }

        @Override
        public void updateStatus(FileDownloadStatus status) {
            if (put(status)) {
                notifyStatus(CallbackHandler.MSG_STATUS_CHANGED, status);
            }
        }

        @Override
        public void updateStatuses(List<FileDownloadStatus> list) {
            if (list == null) {
                return;
            }
            for (FileDownloadStatus status : list) {
                put(status);
            }
            notifyListChanged();
        }

        @Override
        public List<FileDownloadStatus> getAllStatuses() {
            return snapshot();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        downloader.shutdownNow();
        callbacks.kill();
        super.onDestroy();
    }

    private List<FileDownloadStatus> snapshot() {
        synchronized (statuses) {
            return new ArrayList<>(statuses.values());
        }
    }

    private static String keyOf(FileDownloadStatus status) {
        return status == null || status.downloadConfiguration == null ? null : status.downloadConfiguration.url;
    }

    /** Stores the status under its url, keeping the one being downloaded; false when it has none. */
    private boolean put(FileDownloadStatus status) {
        String key = keyOf(status);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (statuses) {
            if (running == null || statuses.get(key) != running) {
                statuses.put(key, status);
            }
        }
        return true;
    }

    /** Stores a new status and queues its download, unless it is already complete. */
    private void add(final FileDownloadStatus status) {
        if (!put(status)) {
            return;
        }
        notifyStatus(CallbackHandler.MSG_STATUS_CHANGED, status);
        if (status.totalSize > 0 && status.completeSize >= status.totalSize) {
            return;
        }
        downloader.execute(() -> download(status));
    }

    private void download(FileDownloadStatus status) {
        File target = status.getDownloadedFile();
        if (target == null) {
            fail(status, "no save path");
            return;
        }
        running = status;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(status.downloadConfiguration.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                fail(status, "http " + code);
                return;
            }
            status.totalSize = connection.getContentLength();
            status.completeSize = 0;
            status.reason = null;
            notifyStatus(CallbackHandler.MSG_DOWNLOAD_STARTED, status);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long nextProgress = PROGRESS_STEP;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    status.completeSize += read;
                    if (status.completeSize >= nextProgress) {
                        nextProgress = status.completeSize + PROGRESS_STEP;
                        notifyStatus(CallbackHandler.MSG_STATUS_CHANGED, status);
                    }
                }
            }
            if (status.totalSize <= 0) {
                status.totalSize = status.completeSize;
            }
            notifyStatus(CallbackHandler.MSG_DOWNLOAD_COMPLETED, status);
        } catch (IOException | RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
            fail(status, e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        } finally {
            running = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(FileDownloadStatus status, String reason) {
        status.reason = reason;
        notifyStatus(CallbackHandler.MSG_STATUS_CHANGED, status);
    }

    /** Sends one status event (the CallbackHandler message kinds) to every registered callback. */
    private void notifyStatus(int event, FileDownloadStatus status) {
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    FileDownloadCallback callback = callbacks.getBroadcastItem(i);
                    try {
                        if (event == CallbackHandler.MSG_DOWNLOAD_STARTED) {
                            callback.onDownloadStarted(status);
                        } else if (event == CallbackHandler.MSG_DOWNLOAD_COMPLETED) {
                            callback.onDownloadCompleted(status);
                        } else {
                            callback.onStatusChanged(status);
                        }
                    } catch (RemoteException e) {
                        // a dead callback: RemoteCallbackList drops it
                    }
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }

    private void notifyListChanged() {
        List<FileDownloadStatus> all = snapshot();
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onStatusListChanged(all);
                    } catch (RemoteException e) {
                        // a dead callback: RemoteCallbackList drops it
                    }
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }
}
