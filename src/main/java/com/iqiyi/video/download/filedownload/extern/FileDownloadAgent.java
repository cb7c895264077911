package com.iqiyi.video.download.filedownload.extern;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.pool.CancelableThreadPoolExecutor;
import com.iqiyi.video.download.filedownload.pool.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The entry of the file download engine: queues files (pictures, danmaku, offline web packages,
 * patches) for download over HTTP into their target paths and reports each one's start, progress
 * and end to the callbacks registered for its id, on the main thread. A file is written under
 * its downloading path and renamed when complete. Tasks given "immediately" skip the queue.
 */
public class FileDownloadAgent {

    private static final int PARALLEL_TASKS = 3;
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final long PROGRESS_INTERVAL = 500L;

    static final String ERROR_NO_URL = "url_empty";
    static final String ERROR_NO_PATH = "path_empty";
    static final String ERROR_MOBILE_NOT_ALLOWED = "mobile_not_allowed";
    static final String ERROR_HTTP = "http_";
    static final String ERROR_IO = "io_error";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Map<String, FileDownloadObject> TASKS = new ConcurrentHashMap<>();
    private static final Map<String, List<FileDownloadCallback>> CALLBACKS = new ConcurrentHashMap<>();

    private static volatile CancelableThreadPoolExecutor queuePool;
    private static volatile CancelableThreadPoolExecutor immediatePool;
    private static volatile IFileDownloadGetData fileDownloadGetData;
    private static volatile Context appContext;

    private FileDownloadAgent() {
    }

    public static void addFileDownloadTask(Context context, FileDownloadObject fileDownloadObject) {
        addFileDownloadTask(context, fileDownloadObject, null);
    }

    public static void addFileDownloadTask(Context context, List<FileDownloadObject> fileDownloadObjects) {
        if (fileDownloadObjects == null) {
            return;
        }
        for (FileDownloadObject object : fileDownloadObjects) {
            addFileDownloadTask(context, object, null);
        }
    }

    /** Queues the file; callback (may be null) hears about it until it is unregistered. */
    public static void addFileDownloadTask(Context context, FileDownloadObject fileDownloadObject,
            FileDownloadCallback callback) {
        enqueue(context, fileDownloadObject, callback, false);
    }

    /** Starts the file at once, beside the queued ones. */
    public static void addFileDownloadTaskImmediately(Context context, FileDownloadObject fileDownloadObject,
            FileDownloadCallback callback) {
        enqueue(context, fileDownloadObject, callback, true);
    }

    /** Stops the task of id (waiting or running), drops its partial file and reports onAbort. */
    public static void cancelFileDownloadTask(String id) {
        if (id == null) {
            return;
        }
        FileDownloadObject object = TASKS.remove(id);
        if (object == null) {
            return;
        }
        object.setStatus(DownloadStatus.PAUSING.ordinal());
        String downloadingPath = object.getDownloadingPath();
        if (downloadingPath != null) {
            new File(downloadingPath).delete();
        }
        notifyAbort(object);
    }

    public static void unregisterFileDownloadCallback(String id, FileDownloadCallback callback) {
        if (id == null) {
            return;
        }
        List<FileDownloadCallback> callbacks = CALLBACKS.get(id);
        if (callbacks != null) {
            callbacks.remove(callback);
            if (callbacks.isEmpty()) {
                CALLBACKS.remove(id);
            }
        }
    }

    /** The host's switch and traffic hooks; none is registered here, so callers use their defaults. */
    public static IFileDownloadInterceptor getInterceptor() {
        return null;
    }

    public static IFileDownloadGetData getFileDownloadGetData() {
        return fileDownloadGetData;
    }

    public static void setFileDownloadGetData(IFileDownloadGetData getData) {
        fileDownloadGetData = getData;
    }

    // ---- the engine ----------------------------------------------------------------------------

    private static void enqueue(Context context, final FileDownloadObject object, FileDownloadCallback callback,
            boolean immediately) {
        if (object == null) {
            return;
        }
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        final String id = object.getId() != null ? object.getId() : object.getDownloadUrl();
        if (id == null) {
            object.setErrorCode(ERROR_NO_URL);
            if (callback != null) {
                final FileDownloadCallback single = callback;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        single.onError(object);
                    }
                });
            }
            return;
        }
        if (callback != null) {
            List<FileDownloadCallback> callbacks = CALLBACKS.get(id);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArrayList<>();
                CALLBACKS.put(id, callbacks);
            }
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
        if (TASKS.containsKey(id)) {
            // Already waiting or running: the new callback hears about the running task.
            return;
        }
        TASKS.put(id, object);
        object.setStatus(DownloadStatus.WAITING.ordinal());
        Runnable job = new Runnable() {
            @Override
            public void run() {
                runTask(id, object);
            }
        };
        long delay = object.getDownloadConfig().delay;
        if (delay > 0) {
            final boolean now = immediately;
            final Runnable delayed = job;
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pool(now).execute(delayed);
                }
            }, delay);
        } else {
            pool(immediately).execute(job);
        }
    }

    private static CancelableThreadPoolExecutor pool(boolean immediately) {
        if (immediately) {
            if (immediatePool == null) {
                synchronized (FileDownloadAgent.class) {
                    if (immediatePool == null) {
                        immediatePool = ThreadPoolManager.createCacheThreadPool();
                    }
                }
            }
            return immediatePool;
        }
        if (queuePool == null) {
            synchronized (FileDownloadAgent.class) {
                if (queuePool == null) {
                    queuePool = ThreadPoolManager.createFixThreadPool(PARALLEL_TASKS);
                }
            }
        }
        return queuePool;
    }

    private static boolean isCancelled(String id, FileDownloadObject object) {
        return TASKS.get(id) != object;
    }

    private static File targetFile(FileDownloadObject object) {
        String path = object.getDownloadPath();
        if (!TextUtils.isEmpty(path)) {
            return new File(path);
        }
        String dir = object.getSaveDir();
        String name = object.getFileName();
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        File base = new File(dir);
        if (!base.isAbsolute()) {
            Context context = appContext;
            if (context == null) {
                return null;
            }
            base = new File(context.getFilesDir(), dir);
        }
        return new File(base, name);
    }

    private static boolean onMobileNetwork() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static void runTask(String id, FileDownloadObject object) {
        if (isCancelled(id, object)) {
            return;
        }
        FileDownloadObject.DownloadConfig config = object.getDownloadConfig();
        File target = targetFile(object);
        if (TextUtils.isEmpty(object.getDownloadUrl())) {
            finishWithError(id, object, ERROR_NO_URL, "no download url");
            return;
        }
        if (target == null) {
            finishWithError(id, object, ERROR_NO_PATH, "no download path");
            return;
        }
        if (!config.allowedInMobile && onMobileNetwork()) {
            finishWithError(id, object, ERROR_MOBILE_NOT_ALLOWED, "download not allowed on mobile network");
            return;
        }
        if (target.exists() && !config.replaceExisting) {
            object.setFileSize(target.length());
            object.setCompleteSize(target.length());
            finishComplete(id, object);
            return;
        }
        object.setStatus(DownloadStatus.STARTING.ordinal());
        object.setDownloadStartTime(System.currentTimeMillis());
        if (config.needStartCallback) {
            notifyStart(object);
        }
        int attempts = Math.max(0, config.maxRetryTimes) + 1;
        String errorCode = ERROR_IO;
        String errorInfo = "";
        for (int i = 0; i < attempts; i++) {
            if (isCancelled(id, object)) {
                return;
            }
            try {
                if (download(id, object, target)) {
                    finishComplete(id, object);
                }
                // false: cancelled while running, already reported
                return;
            } catch (HttpStatusException e) {
                errorCode = ERROR_HTTP + e.status;
                errorInfo = e.getMessage();
            } catch (IOException e) {
                errorCode = ERROR_IO;
                errorInfo = String.valueOf(e.getMessage());
            }
        }
        finishWithError(id, object, errorCode, errorInfo);
    }

    /** Downloads into the downloading path and renames it to target; false when cancelled. */
    private static boolean download(String id, FileDownloadObject object, File target) throws IOException {
        File temp = new File(object.getDownloadingPath() != null && !TextUtils.isEmpty(object.getDownloadPath())
                ? object.getDownloadingPath() : target.getPath() + ".ctp");
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(object.getDownloadUrl()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        String userAgent = object.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, connection.getResponseMessage());
            }
            long total = connection.getContentLength();
            object.setFileSize(total);
            object.setCompleteSize(0);
            object.setStatus(DownloadStatus.DOWNLOADING.ordinal());
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            long lastNotify = 0;
            long start = System.currentTimeMillis();
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (isCancelled(id, object)) {
                    out.close();
                    out = null;
                    temp.delete();
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                object.setCompleteSize(done);
                long now = System.currentTimeMillis();
                if (now - lastNotify >= PROGRESS_INTERVAL) {
                    lastNotify = now;
                    long elapsed = Math.max(1, now - start);
                    object.setSpeed(done * 1000 / elapsed);
                    notifyDownloading(object);
                }
            }
            out.flush();
            out.close();
            out = null;
            if (total <= 0) {
                object.setFileSize(done);
            } else if (done != total && object.getDownloadConfig().verifySize) {
                temp.delete();
                throw new IOException("size mismatch: " + done + " of " + total);
            }
            object.setDownloadTime(System.currentTimeMillis() - start);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return true;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            connection.disconnect();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with it
            }
        }
    }

    private static void finishComplete(String id, FileDownloadObject object) {
        if (!TASKS.remove(id, object)) {
            return;
        }
        object.setStatus(DownloadStatus.FINISHED.ordinal());
        final List<FileDownloadCallback> callbacks = CALLBACKS.get(id);
        if (callbacks == null) {
            return;
        }
        final FileDownloadObject done = object;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadCallback callback : callbacks) {
                    callback.onComplete(done);
                }
            }
        });
    }

    private static void finishWithError(String id, FileDownloadObject object, String code, String info) {
        if (!TASKS.remove(id, object)) {
            return;
        }
        object.setStatus(DownloadStatus.FAILED.ordinal());
        object.setErrorCode(code);
        object.setErrorInfo(info);
        final List<FileDownloadCallback> callbacks = CALLBACKS.get(id);
        if (callbacks == null) {
            return;
        }
        final FileDownloadObject failed = object;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadCallback callback : callbacks) {
                    callback.onError(failed);
                }
            }
        });
    }

    private static void notifyStart(final FileDownloadObject object) {
        final List<FileDownloadCallback> callbacks = CALLBACKS.get(object.getId() != null ? object.getId() : object.getDownloadUrl());
        if (callbacks == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadCallback callback : callbacks) {
                    callback.onStart(object);
                }
            }
        });
    }

    private static void notifyDownloading(final FileDownloadObject object) {
        final List<FileDownloadCallback> callbacks = CALLBACKS.get(object.getId() != null ? object.getId() : object.getDownloadUrl());
        if (callbacks == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadCallback callback : callbacks) {
                    callback.onDownloading(object);
                }
            }
        });
    }

    private static void notifyAbort(final FileDownloadObject object) {
        final List<FileDownloadCallback> callbacks = CALLBACKS.get(object.getId() != null ? object.getId() : object.getDownloadUrl());
        if (callbacks == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (FileDownloadCallback callback : callbacks) {
                    callback.onAbort(object);
                }
            }
        });
    }

    private static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super("HTTP " + status + (message == null ? "" : " " + message));
            this.status = status;
        }
    }
}
