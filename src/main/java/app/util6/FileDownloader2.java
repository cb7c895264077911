/*
 * Downloads a URL into a file, with retries, an optional size check, progress callbacks and
 * cancellation. downloadWithRetry loops over downloadOnce. downloadOnce opens the connection,
 * follows one temporary redirect and hands the body stream to writeStream, which copies it to
 * path/name. The same DownloadCanceller is used for every attempt: downloadOnce attaches the live
 * connection and stream to it, so a cancel() from another thread can close them and unblock a
 * pending read, and it clears them again in its finally block. Outcomes are returned as integer
 * codes rather than thrown.
 */
package app.util6;

import android.text.TextUtils;
import android.util.Log;

import logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader2 {

    private static final String TAG = "o0";

    public interface ProgressListener {
        void onProgress(long downloadedBytes, long totalBytes);
    }

    // 用于取消下载：取消时关闭已连接的输入流和连接
    public static final class DownloadCanceller {
        /**
         * Volatile so that a cancel() on another thread is seen by the download thread's checks
         * without locking. Nothing ever clears the flag, so once an instance is cancelled, every
         * later download that uses it returns -2 at once.
         */
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        private volatile InputStream stream;

        /**
         * Called once the response stream is open. If cancel() ran before this point, the
         * resources just attached are closed right away, so a cancel that lands between the early
         * checks and this call still stops the download.
         */
        void attach(HttpURLConnection conn, InputStream in) {
            this.connection = conn;
            this.stream = in;
            if (cancelled) {
                cancel();
            }
        }
        /**
         * Sets the flag first and then closes whatever is attached. Closing the stream makes a
         * read blocked in writeStream fail, and because the flag is already set, downloadOnce
         * turns that failure into -2. Close errors are ignored because the resources may already
         * be closed.
         */
        public void cancel() {
            cancelled = true;
            InputStream in = stream;
            if (in != null) {
                try { in.close(); } catch (Exception ignored) {}
            }
            HttpURLConnection con = connection;
            if (con != null) {
                try { con.disconnect(); } catch (Exception ignored) {}
            }
        }
        /**
         * Drops the references after each attempt, so a later cancel() does not touch resources
         * that downloadOnce has already released; the cancelled flag is kept.
         */
        void reset() { this.connection = null; this.stream = null; }
        public boolean isCancelled() { return cancelled; }
    }

    /**
     * @return 0:success; -1:error; -2:cancelled
     */
    public static int download(String url, String path, String name, final int downloadRetryTimes) {
        return downloadWithRetry(url, path, name, downloadRetryTimes, true, null, null);
    }

    /**
     * Same as download, but lets the caller switch off the length comparison, which download
     * always turns on.
     */
    public static int downloadChecked(String url, String path, String name, final int downloadRetryTimes, boolean checkSize) {
        return downloadWithRetry(url, path, name, downloadRetryTimes, checkSize, null, null);
    }

    /**
     * Makes at most downloadRetryTimes attempts and stops early on success or cancellation. After
     * the n-th failure it waits 5000 + 1000 × n ms. With downloadRetryTimes = 3 the waits are 6 s,
     * 7 s and 8 s, and the last wait comes before -1 is returned. A count of zero or less makes no
     * attempt and returns -1.
     */
    public static int downloadWithRetry(String url, String path, String name, final int downloadRetryTimes, boolean checkSize, ProgressListener listener, DownloadCanceller canceller) {
        int retryTimes = 0;
        while (retryTimes < downloadRetryTimes) {
            if (canceller != null && canceller.isCancelled()) {
                return -2;
            }

            int ret = downloadOnce(url, path, name, checkSize, listener, canceller);
            if (ret == 0 || ret == -2) {
                return ret;
            }
            retryTimes++;
            int sleepTime = 5000 + 1000 * retryTimes;
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private static int downloadOnce(String url, String path, String name, boolean checkSize, ProgressListener listener, DownloadCanceller canceller) {
        Log.d(TAG, "downFile");
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        File file = null;

        try {
            // 如果已经取消，提前返回
            if (canceller != null && canceller.isCancelled()) {
                return -2;
            }

            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            // Any file already at the target path is removed before the request, so even a failed
            // connection leaves no old copy under that name.
            file = new File(path + File.separator + name);
            if (file.exists()) {
                Log.d(TAG, "file exists");
                file.delete();
            }

            urlConnection = TrafficUtil.openConnection2(url);
            // 处理 302 重定向：取 Location 再发起真正请求
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = urlConnection.getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    // A Location value that does not start with http is treated as relative and
                    // resolved against the original request URL; if resolving fails, the raw value
                    // is used as is.
                    if (!location.startsWith("http")) {
                        try {
                            URL base = new URL(url);
                            URL resolved = new URL(base, location);
                            location = resolved.toString();
                        } catch (Exception e) {
                            Logger2.warn(TAG, "resolve redirect fail: " + e.getMessage());
                        }
                    }
                }
                // The first connection is released before the second one opens; the status of the
                // new connection is read below without following any further redirect.
                urlConnection.disconnect();
                urlConnection = TrafficUtil.openConnection2(location);
                Logger2.info(TAG, "real download url location = " + location);
            }

            if (canceller != null && canceller.isCancelled()) {
                return -2;
            }

            int code = urlConnection.getResponseCode();
            // A status other than 200 is only logged here; whether the attempt fails is decided by
            // getInputStream and the size check below.
            if(code != HttpURLConnection.HTTP_OK){
                Logger2.warn(TAG,"download response code=" + code + ", url=" + url);
            }

            // getContentLength gives -1 when no length is sent, which switches off both the size
            // check and the stepped progress updates.
            long expectSize = urlConnection.getContentLength();
            is = urlConnection.getInputStream();

            if (canceller != null) {
                canceller.attach(urlConnection, is);
            }

            long written = writeStream(path, name, is, expectSize, listener, canceller);
            // A cancel during copying ends writeStream either normally or with an exception; in
            // both cases the partial file is deleted and -2 is returned.
            if (canceller != null && canceller.isCancelled()) {
                deleteFile(file);
                return -2;
            }

            // 当开启校验且内容长度有效时，比较写入量
            if (checkSize && expectSize > 0 && written != expectSize) {
                Log.d(TAG, "file not complete:" + written + " expect:" + expectSize);
                // The incomplete file stays on disk; the next attempt deletes it before
                // downloading again.
                return -1;
            }

            return 0;
        } catch (Exception e) {
            // A cancel that closed the stream mid-read arrives here as an exception; the flag
            // tells it apart from a real failure.
            if (canceller != null && canceller.isCancelled()) {
                deleteFile(file);
                return -2;
            }
            Logger2.warn(TAG, "download exception url="+url+", msg="+e.getMessage());
            e.printStackTrace();
            return -1;
        } finally {
            if (canceller != null) {
                // References are cleared before closing, so any cancel() after this point finds
                // nothing to close.
                canceller.reset();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the stream into path/name in 1 KB chunks and returns the number of bytes written.
     * Progress is reported once with 0 at the start, then about every 1% of expectSize. For
     * expectSize 250000 the step is 2500, which gives about 100 updates; for expectSize 50 the
     * step floors at 1. An unknown size gives step 0, so only the first update is sent.
     */
    private static int writeStream(String path, String name, InputStream is, long expectSize, ProgressListener listener, DownloadCanceller canceller) throws Exception {
        File file = new File(path + File.separator + name);
        FileOutputStream stream = null;
        long lastNotified = 0L;
        long step = expectSize > 0 ? Math.max(expectSize / 100, 1) : 0;
        try {
            new File(path).mkdirs();
            file.createNewFile();
            Log.d(TAG, "created file :" + file.getAbsolutePath());
            stream = new FileOutputStream(file);

            if (listener != null) {
                listener.onProgress(0, expectSize);
            }
            int count = 0;
            int total = 0;
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) > 0) {
                // The check sits after the read and before the write, so a chunk read after
                // cancel() is dropped rather than written.
                if (canceller != null && canceller.isCancelled()) {
                    break;
                }
                stream.write(buffer, 0, count);
                total += count;

                if (listener != null && step > 0) {
                    // The second condition forces an update on reaching the expected size, even if
                    // fewer than step bytes arrived since the last one.
                    if (total - lastNotified >= step || total >= expectSize) {
                        listener.onProgress(total, expectSize);
                        lastNotified = total;
                    }
                }
            }

            stream.flush();
            // On cancel the count is returned without a final update; the caller deletes the file.
            if (canceller != null && canceller.isCancelled()) {
                return total;
            }
            // This update is sent whenever the length is known, so the last value can be reported
            // twice.
            if (listener != null && expectSize > 0) {
                listener.onProgress(total, expectSize);
            }
            return total;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
