/*
 * Downloads one library file in the background, with resume, retries and optional verification.
 * download queues a DownloadJob on JobScheduler2, and its onRun calls runDownload. runDownload
 * checks the inputs, free internal storage and the network, then calls the private download method
 * up to retryCount + 1 times. Each attempt appends to the file at savePath from its current
 * length, and a finished file goes to the verifier. Outcomes reach the caller only through the
 * DownloadCallback2 listener.
 */
package player.kernel;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.velreren.video.child.utils.StringUtils;

import app.playernetwork.facade.RequestFacade;
import app.buy.HeaderRequest;
import player.kernel.DownloadManager.DownloadCallback2;
import player.kernel.DownloadManager.RetryPolicy;
import app.util6.NetworkUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;

public class LibDownloaderImpl implements UniversalDownloader {

    @Override
    public void download(Context context, String savePath, LibraryItem libInfo, boolean onlyWifi,
                         ItemFilter verifier, RetryPolicy policy, DownloadCallback2 callback) {
        // Returns at once; the result arrives later through the callback.
        JobScheduler2.addJob(new DownloadJob(context, savePath, libInfo, onlyWifi, verifier, policy, callback));
    }

    private static class DownloadJob extends AsyncJob {

        private Context context;
        private String savePath;
        private boolean onlyWifi;
        private LibraryItem libInfo;
        private transient DownloadCallback2 listener;
        /**
         * Holds the last failure code: -8001 when the request returns no stream, -8002 when the
         * network check fails, and 0 if neither happened. It is sent with the final onItemFail.
         */
        private int errorCode;
        private ItemFilter verifier;
        private transient RetryPolicy retryConfig;

        private static boolean hasEnoughStorage() {
            // 26214400 bytes is 25 × 1024 × 1024, the 25 MB threshold named in the log in
            // runDownload.
            return (StorageUtil.getAvailableInternalSize() >= 26214400L) ? true : false;
        }

        /**
         * Makes one attempt and returns true once the file on disk is at least libInfo.fileSize
         * bytes long.
         */
        private boolean download(Context context, String finalFilePath, LibraryItem libInfo, String url,
                                 DownloadCallback2 listener) {
            File file = new File(finalFilePath);
            long currentSize = 0;
            if (file.exists()) {
                currentSize = file.length();
                // A file already complete from an earlier attempt counts as success without any
                // request being made.
                if (currentSize >= libInfo.fileSize) {
                    return true;
                }
            }
            HeaderRequest request = new HeaderRequest();
            // runDownload always passes a null url, so the request goes to libInfo.downloadUrl.
            String real_url = StringUtils.isEmpty(url)
                    ? libInfo.downloadUrl
                    : url;
            request.setRequestUrl(real_url);
            request.setGenericType(InputStream.class);
            request.addHeader("Connection", "Keep-Alive");
            // The Range header resumes after the bytes already on disk; with 1,000 bytes present
            // it asks for "bytes=1000-", and the response is appended.
            request.addHeader("Range", "bytes=" + currentSize + "-");
            request.setConnectionTimeout(10 * 1000);
            // Request-level retries reuse the same count as the loop in runDownload.
            request.setMaxRetries(retryConfig.getRetryCount());

            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager", "[downloadStart] request = " + request);
            InputStream in = (InputStream) RequestFacade.executeSync(context, request);
            if (in == null) {
                errorCode = -8001;
                return false;
            }
            final int BUFFER_LEN = 32 * 1024;
            byte data[] = new byte[BUFFER_LEN];
            int nCount = 0;
            int read;
            // bytes received in this session only, without the part already on disk
            long downloaded = 0;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
                // Each read fills the 32 KiB buffer from offset nCount, so short reads build up
                // and the buffer is written only when full; e.g. reads of 20,000 then 12,768 bytes
                // fill it, it is written, and nCount resets to 0.
                while ((read = in.read(data, nCount, BUFFER_LEN - nCount)) != -1) {
                    downloaded += read;
                    if (listener != null) {
                        listener.onProgress(libInfo.downloadUrl, downloaded);
                    }
                    nCount += read;
                    if (nCount >= BUFFER_LEN) {
                        out.write(data, 0, BUFFER_LEN);
                        nCount = 0;
                    }
                }
                // Writes the partial buffer left when the stream ends.
                if (nCount > 0) {
                    out.write(data, 0, nCount);
                }

                // The whole file length, earlier bytes plus this session, is compared, so a
                // resumed file passes once the total reaches fileSize.
                if (file.length() >= libInfo.fileSize) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        DownloadJob(Context context, String savePath, LibraryItem libInfo, boolean onlyWifi, ItemFilter verifier,
                    RetryPolicy retryConfig,
                    DownloadCallback2 listener) {
            super(Object.class);
            priority(501);
            this.context = context;
            this.libInfo = libInfo;
            this.savePath = savePath;
            this.onlyWifi = onlyWifi;
            this.verifier = verifier;
            this.listener = listener;
            this.retryConfig = retryConfig;
        }

        /**
         * Creates the parent directory of a plain file path so the FileOutputStream in download
         * can open the file; for an existing directory it calls mkdirs on the directory itself.
         */
        private static void ensureParentDir(File file) {
            if (file != null) {
                if (file.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
            }

        }

        /**
         * Returns true only after a completed download passes the verifier, or when there is no
         * verifier. Every false path reports onItemFail, except when libInfo itself is null.
         */
        boolean runDownload() {
            if (libInfo == null || StringUtils.isEmpty(libInfo.downloadUrl) || StringUtils.isEmpty(savePath)) {
                if (listener != null) {
                    if (libInfo != null)
                        listener.onItemFail(libInfo.downloadUrl, savePath, "-1");
                }
                return false;
            }
            boolean hasEnoughStorage = hasEnoughStorage();
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager",
                    "[downloadAndCRCAndUnzip]",
                    "zipId:" + libInfo.zipId + "，内存储空间是否大于等于25MB:" + hasEnoughStorage);
            if (!hasEnoughStorage) {
                if (listener != null) {
                    listener.onItemFail(libInfo.downloadUrl, savePath, "-2");
                }
                return false;
            }
            boolean no_network = false;
            // Because && binds tighter than ||, the job stops when there is no network at all, or
            // when onlyWifi is set and the connection isn't Wi‑Fi.
            if (NetworkUtils2.getNetworkInfo(context) == null
                    || !NetworkUtils2.isWifi(QyContext.getAppContext()) && onlyWifi) {
                no_network = true;
            }
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager",
                    "[downloadAndCRCAndUnzip]",
                    "zipId:" + libInfo.zipId + "，存在网络并是WIFI:" + !no_network + "; isOnlyWifiAllow = " + onlyWifi);
            if (no_network) {
                errorCode = -8002;
                if (listener != null) {
                    listener.onItemFail(libInfo.downloadUrl, savePath, "" + errorCode);
                }
                return false;
            }

            File saveFile = new File(savePath);
            ensureParentDir(saveFile);
            String url = null;

            int count = 0;
            // count runs from 0 through retryCount, so a retryCount of 2 allows three attempts.
            while (count <= retryConfig.getRetryCount()) {
                boolean success = download(context, savePath, libInfo, url, listener);
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "LibsVerManager",
                        "[downloadAndCRCAndUnzip]",
                        "zipId:" + libInfo.zipId + "，下载结果:" + success + ", retry_count: " + count);

                if (success) {
                    if ((verifier == null || verifier.accept(savePath, libInfo))) {
                        if (listener != null) {
                            listener.onItemSuccess(libInfo.downloadUrl, savePath);
                        }
                        return true;
                    } else {
                        // A file the verifier rejects is deleted, so the next attempt downloads
                        // from byte 0 instead of resuming; this path doesn't sleep.
                        if (saveFile != null && saveFile.exists()) {
                            saveFile.delete();
                        }
                    }
                    count++;
                } else {
                    // The back-off grows by one second per attempt and is capped at 10 s: count 0
                    // waits 6,000 ms, count 3 waits 9,000 ms, and count 4 and later wait 10,000
                    // ms.
                    int delay = 5000 + (count + 1) * 1000;
                    try {
                        Thread.sleep(Math.min(delay, 10 * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the interrupt flag and leaves the loop, which then reports
                        // onItemFail with the current errorCode.
                        Thread.currentThread().interrupt();
                        break;
                    }
                    count++;
                }
            }

            if (listener != null) {
                listener.onItemFail(libInfo.downloadUrl, savePath, "" + errorCode);
            }
            return false;
        }


        @Override
        public void onAdded() {
            super.onAdded();
        }

        @Override
        protected void onCancel() {
            super.onCancel();
        }

        @Override
        public void onPostExecutor(Object o) {
            super.onPostExecutor(o);
        }

        @Override
        public Object onRun(Object[] objects) throws Throwable {
            runDownload();
            return null;
        }

        @Override
        protected boolean shouldReRunOnThrowable(Throwable t) {
            return super.shouldReRunOnThrowable(t);
        }

    }

}
