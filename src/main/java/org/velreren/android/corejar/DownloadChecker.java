package org.velreren.android.corejar;

import android.text.TextUtils;

import com.iqiyi.video.download.sdk.SDKDownloader;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Answers whether an episode (album id, tv id) is already in the downloader, read from the
 * downloader's own lists, so pages can mark episodes that need no new task.
 */
public class DownloadChecker {

    private static final DownloadChecker INSTANCE = new DownloadChecker();

    public static DownloadChecker getInstance() {
        return INSTANCE;
    }

    /** Whether the episode has finished downloading. */
    public boolean isDownloaded(String albumId, String tvId) {
        return contains(SDKDownloader.getInstance().getFinishedDownloadList(), albumId, tvId);
    }

    /** Whether the episode has a task that has not finished (running, waiting, paused or failed). */
    public boolean isDownloading(String albumId, String tvId) {
        return contains(SDKDownloader.getInstance().getUnFinishedDownloadList(), albumId, tvId);
    }

    private static boolean contains(List<DownloadObject> list, String albumId, String tvId) {
        if (list == null || TextUtils.isEmpty(tvId)) {
            return false;
        }
        for (DownloadObject item : list) {
            // The tv id names the episode; callers pass the tv id as album id for single videos,
            // so the album id is compared only when it differs from the tv id.
            if (item != null && TextUtils.equals(item.tvId, tvId)
                    && (TextUtils.isEmpty(albumId) || TextUtils.equals(albumId, tvId)
                        || TextUtils.equals(item.albumId, albumId))) {
                return true;
            }
        }
        return false;
    }
}
