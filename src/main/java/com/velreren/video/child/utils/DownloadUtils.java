package com.velreren.video.child.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.util9.DataSizeUtil;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Helpers of the child download pages' item views.
 */
public class DownloadUtils {

    /**
     * Whether the item's data is still on the storage: a finished item needs its play file, an
     * unfinished one its save directory (it is gone when the card was removed or wiped).
     */
    public static boolean isDownloadFileExist(DownloadObject item) {
        if (item == null || TextUtils.isEmpty(item.downloadFileDir)) {
            return false;
        }
        if (item.status == DownloadStatus.FINISHED) {
            return item.isPlayFileExist();
        }
        return new File(item.downloadFileDir).exists();
    }

    /** Size text of the item views ("1M", "350M", "1.5G"). */
    public static String formatFileSize(long length) {
        return DataSizeUtil.formatFileSize(length);
    }

    /** Name of a finished item in its album's list, as the album's episode list shows it. */
    public static String getDisplayName(DownloadObject item) {
        return item.getFullName();
    }

    /**
     * Label of an episode on the download-add page, as its landscape list builds it: the order
     * number and a dot (when the block has one), then the first meta text; "剧集" when the block
     * has no meta.
     */
    public static String getTitle(_B obj) {
        if (obj.meta == null || obj.meta.isEmpty()) {
            return "剧集";
        }
        StringBuilder name = new StringBuilder();
        if (obj.meta.get(0) != null) {
            if (obj.order != 0) {
                name.append(obj.order).append(".");
            }
            name.append(obj.meta.get(0).text);
        }
        return name.toString();
    }

    /** Whether the external storage is mounted for reading and writing. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
