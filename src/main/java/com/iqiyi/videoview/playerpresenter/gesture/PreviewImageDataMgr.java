/*
 * Manages the disk cache of preview images for playback. The constructor builds a directory path
 * ending in app/player/preImg/ under the context cache dir, or under an internal cache dir when
 * getCacheDir returns null. setPreviewImage points the current PreviewImage at that path, and
 * downloadImage and clearCache queue jobs on JobScheduler2 against it. Only the latest download
 * job is kept, so cancelDownload reaches that one alone.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;

import java.io.File;

import org.teldetix.video.mode.PreviewImage;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;

public class PreviewImageDataMgr {
    public final String previewDir;

    private PreviewImage previewImage;
    private DownloadPreviewImageJob downloadJob;
    private Context context;

    public PreviewImageDataMgr(Context context) {
        this.context = context;
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            cacheDir = StorageUtil.getInternalDir(context, "cache/");
        }
        previewDir = cacheDir.getAbsolutePath() + File.separator + "app"
            + File.separator + "player" + File.separator + "preImg" + File.separator;
    }

    /**
     * Requires setPreviewImage to have stored an image first, as previewImage is read directly;
     * everything under the base path is deleted except the base-name entry.
     */
    public void clearCache() {
        DeleteFileJob deleteFileJob = new DeleteFileJob(1001, previewImage.mBasePath);
        deleteFileJob.addExcludedPath(previewImage.mBasePath + previewImage.mBaseName);
        JobScheduler2.addJob(deleteFileJob);
    }

    public void downloadImage(int index, int jobId, PlayerFileDownloadCallback callback) {
        // Replaces the stored reference without cancelling any earlier job, which keeps running.
        downloadJob = new DownloadPreviewImageJob(jobId, index, previewImage, callback);
        JobScheduler2.addJob(downloadJob);
    }

    public void setPreviewImage(PreviewImage previewImage) {
        // Null is ignored, so the previous image and its base path stay in effect.
        if (previewImage != null) {
            this.previewImage = previewImage;
            this.previewImage.basePath(previewDir);
        }
    }

    public void cancelDownload() {
        if (null != downloadJob) {
            downloadJob.cancel();
            downloadJob = null;
        }
    }

}
