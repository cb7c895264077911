package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskUpdateDownload;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ErrorCode;
import com.iqiyi.video.download.video.engine.task.BaseVideoExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Downloads a video as one mp4 file from its address (downloadRequestUrl) into the download's
 * folder, going on from the part already on disk. Progress is told every second and kept in the
 * database; a network failure ends the task for a retry, a full storage without one.
 */
public class Mp4DownloadTask extends BaseVideoExecutor<DownloadObject> {

    private static final String TAG = "Mp4DownloadTask";
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int TIMEOUT_MS = 20000;
    private static final long NOTIFY_INTERVAL_MS = 1000;

    private final Context mContext;
    private final DBRequestController mDbController;
    private volatile Worker mWorker;

    public Mp4DownloadTask(Context context, DownloadObject bean, int status, DBRequestController dbController) {
        super(bean, status);
        mContext = context;
        mDbController = dbController;
    }

    @Override
    public long getCompleteSize() {
        File file = targetFile();
        return file == null ? 0 : file.length();
    }

    @Override
    protected boolean onStart() {
        if (TextUtils.isEmpty(getBean().downloadRequestUrl) || targetFile() == null) {
            return false;
        }
        Worker worker = new Worker();
        mWorker = worker;
        new Thread(worker, TAG).start();
        return true;
    }

    @Override
    protected boolean onPause() {
        stopWorker();
        return true;
    }

    @Override
    protected boolean onAbort() {
        stopWorker();
        return true;
    }

    @Override
    protected boolean onEndSuccess() {
        mWorker = null;
        saveProgress();
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean needRetry) {
        mWorker = null;
        getBean().errorCode = errorCode;
        saveProgress();
        return true;
    }

    private void stopWorker() {
        Worker worker = mWorker;
        mWorker = null;
        if (worker != null) {
            worker.cancelled = true;
        }
    }

    private File targetFile() {
        DownloadObject bean = getBean();
        if (TextUtils.isEmpty(bean.downloadFileDir) || TextUtils.isEmpty(bean.fileName)) {
            return null;
        }
        return new File(bean.downloadFileDir, bean.fileName);
    }

    private void saveProgress() {
        if (mDbController == null) {
            return;
        }
        List<DownloadObject> list = new ArrayList<>();
        list.add(getBean());
        mDbController.addDBTask(new DBTaskUpdateDownload(list, null));
    }

    private final class Worker implements Runnable {

        volatile boolean cancelled;

        @Override
        public void run() {
            DownloadObject bean = getBean();
            File file = targetFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                endError(ErrorCode.QIYI_CDN_DOWNLOAD_ERROR, false);
                return;
            }
            long done = file.length();
            HttpURLConnection connection = null;
            try {
                String url = DownloadHelper.addDx(mContext, bean.downloadRequestUrl);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code == 416 && bean.fileSize > 0 && done >= bean.fileSize) {
                    endSuccess();
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    endError(ErrorCode.QIYI_CDN_ERROR_STATUS_CODE, true);
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // The server sends the whole file: start over.
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                if (length > 0) {
                    bean.setFileSize(done + length);
                }
                if (DownloadHelper.isFull(bean.downloadFileDir, BUFFER_SIZE)) {
                    endError(ErrorCode.COMMON_NO_SPACE, false);
                    return;
                }
                InputStream in = connection.getInputStream();
                if (in == null) {
                    endError(ErrorCode.QIYI_CDN_NO_INPUT_STREAM, true);
                    return;
                }
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long lastNotify = 0;
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                            lastNotify = now;
                            bean.setCompleteSize(done);
                            notifyDoing(done);
                            saveProgress();
                        }
                    }
                } finally {
                    in.close();
                }
                if (cancelled) {
                    bean.setCompleteSize(done);
                    saveProgress();
                    return;
                }
                if (bean.fileSize > 0 && done < bean.fileSize) {
                    endError(ErrorCode.QIYI_CDN_DOWNLOAD_ERROR_LENGTH, true);
                    return;
                }
                bean.setCompleteSize(done);
                endSuccess();
            } catch (IOException e) {
                Logger2.log(TAG, "download failed: ", e.getMessage());
                if (!cancelled) {
                    endError(ErrorCode.QIYI_CDN_NO_RESPONSE, true);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
