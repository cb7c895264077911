/*
 * Downloads one library zip per queued job, resuming partial files and retrying. downloadLibFile
 * only queues a DownloadJob. When the job runs, downloadWithRetry checks the item, the free
 * internal storage and the network. It then repeats downloadFile up to the config's retry count
 * plus one times, asks the verifier to accept each finished file, and reports success or failure
 * to the callback. downloadFile appends to the existing file through an HTTP Range request and
 * streams the bytes in 32 KB blocks, reporting the byte count as it goes.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velreren.video.child.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.impl.DownloadBigcoreLibRequest;
import logging.DebugLog;
import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.context.QyContext;
import org.velreren.net.Response;

public class DefaultDLDownloadImpl implements IDLDownloader {
    @Override
    public void downloadLibFile(Context context, String saveTargetPath, LibraryItem item, boolean isOnlyWifiAllow, IDLFileVerifier verifier, DLDownloadManager.IDownloadConfig config, DLDownloadManager.IDLDownloadCallback callback) {
        // Returns at once; the work happens when the job manager runs the job.
        JobManagerUtils.addJob(new DownloadJob(context, saveTargetPath, item, isOnlyWifiAllow, verifier, config, callback));
    }

    /**
     * Holds what one download needs. errorCode starts at 0, keeps the last code set by
     * downloadFile or the network check, and is the value a final failure reports.
     */
    private static class DownloadJob extends AsyncJob {
        private Context context;
        private LibraryItem item;
        private String savePath;
        private boolean wifiOnly;
        private int errorCode;
        private IDLFileVerifier verifier;
        private transient DLDownloadManager.IDLDownloadCallback callback;
        private transient DLDownloadManager.IDownloadConfig config;

        DownloadJob(Context context,
                           String savePath,
                           LibraryItem item,
                           boolean wifiOnly,
                           IDLFileVerifier verifier,
                           DLDownloadManager.IDownloadConfig config,
                           DLDownloadManager.IDLDownloadCallback callback) {
            super(Object.class);
            priority(501);
            this.context = context;
            this.item = item;
            this.savePath = savePath;
            this.wifiOnly = wifiOnly;
            this.verifier = verifier;
            this.callback = callback;
            this.config = config;
        }

        @Override
        public void onAdded() {
            super.onAdded();
        }

        @Override
        public Object onRun(Object[] args) throws Throwable {
            // The boolean result is dropped; the outcome reaches the caller only through the
            // callback.
            downloadWithRetry();
            return null;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable throwable) {
            return super.shouldReRunOnThrowable(throwable);
        }

        @Override
        public void onPostExecutor(Object o) {
            super.onPostExecutor(o);
        }

        boolean downloadWithRetry() {
            boolean bRet = false;
            // A missing item, url or save path fails at once with code -1. A null item produces no
            // callback at all, since the url comes from it.
            if (item == null || StringUtils.isEmpty(item.downloadUrl) || StringUtils.isEmpty(savePath)) {
                if (null != callback && null != item) {
                    callback.onDownloadFail(item.downloadUrl, savePath, "-1");
                }

                return bRet;
            }

            // Needs at least 25 MB of free internal storage; otherwise it fails with -2 without
            // touching the network.
            boolean hasEnoughMemory = hasEnoughStorage();
            DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + item.zipId + "，内存储空间是否大于等于25MB:" + hasEnoughMemory);
            if (!hasEnoughMemory) {
                if (null != callback) {
                    callback.onDownloadFail(item.downloadUrl, savePath, "-2");
                }

                return bRet;
            }

            // && binds tighter than ||, so this is true when no network is available at all, or
            // when wifi is required and the network is not wifi. Without wifiOnly, any available
            // network passes.
            boolean isWifiIncompatible = NetWorkTypeUtils.getAvailableNetWorkInfo(context) == null
                    || NetWorkTypeUtils.getNetworkStatus(context) != NetworkStatus.WIFI
                    && wifiOnly;

            DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + item.zipId + "，存在网络并是WIFI:" + !isWifiIncompatible + "; isOnlyWifiAllow = " + wifiOnly);
            if (!isWifiIncompatible) {
                File dirFile = new File(savePath);

                // savePath names a file, so this normally creates its parent directories before
                // the append stream is opened.
                ensureParentDir(dirFile);

                // Makes getRetryCount + 1 attempts; with the default of 2, these are i = 0, 1 and
                // 2.
                for (int i = 0; i <= config.getRetryCount(); i++) {
                    boolean successDownload = downloadFile(context, savePath, item, null, callback);
                    DebugLog.v(TAG, "[downloadAndCRCAndUnzip]", "zipId:" + item.zipId + "，下载结果:" + successDownload + ", retry_count: " + i);
                    if (successDownload) {
                        // a file that fails verification is deleted and downloaded again
                        if (verifier != null && !verifier.verify(savePath, item, true)) {
                            if (dirFile.exists()) {
                                dirFile.delete();
                            }
                            // continue skips the pause, so a file rejected by the verifier is
                            // fetched again right away.
                            continue;
                        }
                        if (null != callback) {
                            callback.onDownloadSuccess(item.downloadUrl, savePath);
                        }
                        return true;
                    }
                    // The pause grows by a second per attempt: 6 s after i = 0, 7 s after i = 1
                    // and 8 s after i = 2, capped at 10 s. A pause also follows the last failed
                    // attempt.
                    long sleepTime = 5 * 1000 + 1000 * (i + 1);
                    try {
                        Thread.sleep(Math.min(sleepTime, 10 * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } else {
                errorCode = -8002;
            }

            // Reached after the attempts run out, after an interrupt, or after the network check
            // fails; errorCode holds the most recent code set, or 0 if none was set.
            if (null != callback) {
                callback.onDownloadFail(item.downloadUrl, savePath, "" + errorCode);
            }

            return bRet;
        }

        private static boolean hasEnoughStorage() {
            long STORAGE_MEM_REQ = 25 * 1024 * 1024; // 单位：字节
            long availableInternalMemory = StorageCheckor.getAvailableInternalMemorySize();
            // The threshold is 25 * 1024 * 1024 = 26,214,400 bytes.
            return availableInternalMemory >= STORAGE_MEM_REQ;
        }

        /**
         * A path that is already a directory is created in full; for a file path, only missing
         * parent directories are made.
         */
        private static void ensureParentDir(@NonNull File target) {
            if (null != target) {
                if (target.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parentDir = target.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }
                }
            }
        }

        private boolean downloadFile(Context context, String dir, LibraryItem item, String url, DLDownloadManager.IDLDownloadCallback callback) {
            long currentPosition = 0;

            File targetFile = new File(dir);

            // An existing file is resumed from its length. If it already holds fileSize bytes or
            // more, no request is made and the caller goes on to verification.
            if (targetFile.exists()) {
                currentPosition = targetFile.length();
                if (currentPosition >= item.fileSize) {
                    return true;
                }
            }

            DownloadBigcoreLibRequest request = new DownloadBigcoreLibRequest();
            request.setRequestUrl(StringUtils.isEmpty(url)?item.downloadUrl:url);

            request.setGenericType(InputStream.class);
            request.addHeader("Connection", "Keep-Alive");
            // Requests bytes from the current length onward, matching the append-mode stream
            // opened below.
            request.addHeader("Range", "bytes=" + currentPosition + "-");
            request.addHeader("QiyiAppTag", "Gphone-" + StringUtils.toStr(QyContext.getClientVersion(context), "") + "-" + StringUtils.encoding(QyContext.getIMEI(context)) + "-dlibs");
            request.setConnectionTimeout(10000);
            request.setMaxRetries(config.getRetryCount());

            InputStream pStreamPtr = null;

            DebugLog.v(TAG, "[downloadStart] request = " + request);

            BufferedInputStream bufferedIn = null;
            FileOutputStream targetFileOut = null;
            try {
                Response response = (Response) PlayerRequestManager.getInstance().execute(context, request);

                // No response, or a response with no body, fails the attempt with -8001.
                if (response == null || response.result == null) {
                    DebugLog.d(TAG, "url = " + request.getRequestUrl() + " response.statusCode = " + (response == null ? "" : response.statusCode));
                    errorCode = -8001;
                    return false;
                }

                pStreamPtr = (InputStream) response.result;
                int nBufferSize = 32 * 1024;
                byte[] data = new byte[nBufferSize];
                int nIndex = 0;
                long currentDownloadSize = 0;
                int bytesRead;

                bufferedIn = new BufferedInputStream(pStreamPtr);
                targetFileOut = new FileOutputStream(targetFile, true);
                while (true) {
                    // Reads into the space left after nIndex, so data is written only in full 32
                    // KB blocks. Reads of 20 KB and then 12 KB fill the buffer, which is then
                    // written and reset to 0.
                    bytesRead = pStreamPtr.read(data, nIndex, nBufferSize - nIndex);
                    if (bytesRead == -1) {
                        break;
                    }
                    // Counts only this request's bytes, not the part already on disk, so reported
                    // progress restarts from 0 on each attempt.
                    currentDownloadSize += bytesRead;
                    callback.onDownloadSizeChange(item.downloadUrl, currentDownloadSize);
                    if (bytesRead + nIndex < nBufferSize) {
                        nIndex += bytesRead;
                    } else {
                        targetFileOut.write(data, 0, nBufferSize);
                        nIndex = 0;
                    }
                }
                // Writes the partly filled last block left when the stream ended.
                if (nIndex > 0) {
                    targetFileOut.write(data, 0, nIndex);
                }

                long currentFileSize = targetFile.length();
                long fileTotalSize = item.fileSize;
                // A short file counts as a failed attempt; the next attempt resumes from its new
                // length.
                if (currentFileSize < fileTotalSize) {
                    return false;
                }

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                // Each stream is closed in its own try, so one failing close does not stop the
                // others.
                if (bufferedIn != null) {
                    try {
                        bufferedIn.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pStreamPtr != null) {
                    try {
                        pStreamPtr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (targetFileOut != null) {
                    try {
                        targetFileOut.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @SuppressWarnings("of_disable_tag_check")
        private static final String TAG = "LibsVerManager";

    }
}
