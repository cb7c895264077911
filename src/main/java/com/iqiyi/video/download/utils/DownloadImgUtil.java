package com.iqiyi.video.download.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;

import java.io.File;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Fetches a download's pictures into its own folder, so they show offline: the preview picture
 * when the download starts, the cover when it is done. The cover's arrival goes to the
 * controller's handler (MSG_UPDATE_ALBUM_IMG, arg1 1), which marks the task's picture as local.
 */
public final class DownloadImgUtil {

    /** The message the controller's handler takes a downloaded cover with. */
    public static final int MSG_UPDATE_ALBUM_IMG = 40;

    private static final String PRE_IMG_FILE = "pre_img.jpg";
    private static final String ALBUM_IMG_FILE = "album_img.jpg";

    private DownloadImgUtil() {
    }

    /** Fetches the preview picture (preImgUrl); its task id is "download_pre_img_" + the key. */
    public static void downloadImgAsync(DownloadObject task, Handler handler) {
        if (task == null || TextUtils.isEmpty(task.preImgUrl) || TextUtils.isEmpty(task.downloadFileDir)) {
            return;
        }
        fetch(task.preImgUrl, new File(task.downloadFileDir, PRE_IMG_FILE),
                "download_pre_img_" + task.DOWNLOAD_KEY, null);
    }

    /** Fetches the cover (imgUrl) once, and tells the handler when it is on disk. */
    public static void downloadAlbumImgAsync(DownloadObject task, Handler handler) {
        if (task == null || task.imgUrlState == 1 || TextUtils.isEmpty(task.imgUrl)
                || TextUtils.isEmpty(task.downloadFileDir)) {
            return;
        }
        fetch(task.imgUrl, new File(task.downloadFileDir, ALBUM_IMG_FILE),
                "download_album_img_" + task.DOWNLOAD_KEY, handler);
    }

    private static void fetch(String url, File file, String taskId, final Handler handler) {
        FileDownloadObject object = new FileDownloadObject.Builder().url(url)
                .fileName(file.getName())
                .filePath(file.getAbsolutePath())
                .taskId(taskId)
                .priority(10)
                .maxRetryTimes(3)
                .showNotification(false).needUnzip(false).verifySize(false).isForeground(false)
                .replaceExisting(true)
                .build();
        FileDownloadAgent.addFileDownloadTask(QyContext.getAppContext(), object, new FileDownloadCallback() {
            @Override
            public void onStart(FileDownloadObject fileDownloadObject) {
            }

            @Override
            public void onDownloading(FileDownloadObject fileDownloadObject) {
            }

            @Override
            public void onComplete(FileDownloadObject fileDownloadObject) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_UPDATE_ALBUM_IMG, 1, 0, fileDownloadObject);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(FileDownloadObject fileDownloadObject) {
            }

            @Override
            public void onAbort(FileDownloadObject fileDownloadObject) {
            }
        });
    }
}
