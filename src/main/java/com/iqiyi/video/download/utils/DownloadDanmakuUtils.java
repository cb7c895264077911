package com.iqiyi.video.download.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;

import app.settings4.DefaultValues;

/**
 * Addresses and file names of a video's danmaku packages. The danmaku of a video come in packages
 * of five minutes each; bullet_num is their count, and -11 (not given by the server) makes the
 * count follow from the video's duration.
 */
public class DownloadDanmakuUtils {

    /** Length of one danmaku package, in seconds. */
    public static final int PACKAGE_SECONDS = 300;

    /** bullet_num when the server did not give the package count. */
    private static final int BULLET_NUM_UNKNOWN = -11;

    private static final String PACKAGE_SUFFIX = ".z";

    private DownloadDanmakuUtils() {
    }

    /**
     * One address a package, in order. forDownload asks for the packages as files to keep (zipped
     * with the "zip=1" flag), otherwise for online reading.
     */
    public static List<String> getDanmakuUrlList(DownloadObject downloadObject, boolean forDownload) {
        List<String> urls = new ArrayList<>();
        if (downloadObject == null || TextUtils.isEmpty(downloadObject.tvId)) {
            return urls;
        }
        int count = getPackageCount(downloadObject);
        for (int i = 1; i <= count; i++) {
            StringBuilder url = new StringBuilder("https://")
                    .append(DefaultValues.getDefaultName())
                    .append("/bullet/")
                    .append(downloadObject.tvId)
                    .append('_').append(PACKAGE_SECONDS)
                    .append('_').append(i)
                    .append(PACKAGE_SUFFIX);
            if (forDownload) {
                url.append("?zip=1");
            }
            urls.add(url.toString());
        }
        return urls;
    }

    /** The file a package is saved under: the last part of its address, without the query. */
    public static String getDanmakuFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? "" : path;
    }

    private static int getPackageCount(DownloadObject downloadObject) {
        if (downloadObject.bullet_num > 0) {
            return downloadObject.bullet_num;
        }
        if (downloadObject.bullet_num == BULLET_NUM_UNKNOWN && downloadObject.videoDuration > 0) {
            return (int) ((downloadObject.videoDuration + PACKAGE_SECONDS - 1) / PACKAGE_SECONDS);
        }
        return 0;
    }
}
