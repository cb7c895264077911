/*
 * Runnable job that downloads url into dir/fileName through FileDownloader2, then posts a
 * PicDownloadResultTask to the main looper so the callback runs on the UI thread with the returned
 * status.
 */
package app.util6;

import android.os.Handler;
import android.os.Looper;

import com.velreren.video.child.httpmanager.ResponseCallback;

import java.io.File;

class PicDownloadTask implements Runnable {
    final String url;
    final String dir;
    final String fileName;
    final ResponseCallback callback;
    /**
     * Full path of the download target, reported to the callback on success.
     */
    final File file;

    PicDownloadTask(String url, String dir, String fileName, ResponseCallback callback, File file) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        int statusCode = 1;
        statusCode = FileDownloader2.download(this.url, this.dir, this.fileName, statusCode);

        new Handler(Looper.getMainLooper()).post(new PicDownloadResultTask(this, statusCode));
    }
}
