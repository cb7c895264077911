/*
 * Builds DownloadObject instances from loose field values and derives file names and paths for
 * them. The short overloads forward to the full one with default values. The full one passes the
 * album, tv and vid ids to the constructor and copies or normalizes every other field.
 */
package com.iqiyi.video.download.database;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadObjectFactory {
    public static final String DEFAULT_DOWNLOAD_FILE_SUFFIX = ".mp4";
    public static final String ROOT_FILE_PATH = "/";

    /**
     * All-default object: empty strings, "0" ids, DEFAULT status and SINGLE_EPISODE display type.
     */
    public static DownloadObject createDownLoadObject() {
        return createDownLoadObject("", "", 0, DownloadStatus.DEFAULT, "0", "0", "", "", "", "", 0, "0", 0L, 0.0f, 0, "", 0, false, DownloadObject.DisplayType.SINGLE_EPISODE, "", "", "");
    }

    /**
     * Same as the full overload with fileSize 0 and progress 0.
     */
    public static DownloadObject createDownLoadObject(String downloadRequestUrl, String downloadFileDir, int id, DownloadStatus downloadStatus, String albumId, String tvId, String imgUrl, String text, String subTitle, String fDownloadRequestUrl, int episode, String duration, int cid, String clm, int resType, boolean reserved, DownloadObject.DisplayType displayType, String at, String year, String vid) {
        return createDownLoadObject(downloadRequestUrl, downloadFileDir, id, downloadStatus, albumId, tvId, imgUrl, text, subTitle, fDownloadRequestUrl, episode, duration, 0L, 0.0f, cid, clm, resType, reserved, displayType, at, year, vid);
    }

    public static DownloadObject createDownLoadObject(String downloadRequestUrl, String downloadFileDir, int id, DownloadStatus downloadStatus, String albumId, String tvId, String imgUrl, String text, String subTitle, String fDownloadRequestUrl, int episode, String duration, long fileSize, float progress, int cid, String clm, int resType, boolean reserved, DownloadObject.DisplayType displayType, String at, String year, String vid) {
        DownloadObject downloadObject = new DownloadObject(albumId, tvId, vid);
        downloadObject.downloadRequestUrl = downloadRequestUrl;
        downloadObject.downloadFileDir = downloadFileDir;
        downloadObject._id = id;
        downloadObject.text = text;
        downloadObject.subTitle = subTitle;
        downloadObject.fDownloadRequestUrl = fDownloadRequestUrl;
        // The file name comes from the title, e.g. text "Ep 1" gives "Ep 1.mp4"; a null text gives
        // "null.mp4" by string concatenation.
        downloadObject.fileName = getDownloadFileName(text);
        downloadObject.fileSize = fileSize;
        downloadObject.status = downloadStatus;
        downloadObject.progress = progress;
        downloadObject.imgUrl = imgUrl;
        downloadObject.episode = episode;
        // The duration string is parsed to a long, with 0 as the fallback value.
        downloadObject.videoDuration = StringUtils.toLong(duration, 0L);
        downloadObject.cid = cid;
        downloadObject.clm = clm;
        downloadObject.res_type = resType;
        downloadObject.displayType = displayType;
        // Empty at and year values are stored as "", as are errorCode and f4vJsonUrl below.
        downloadObject._a_t = StringUtils.isEmpty(at) ? "" : at;
        downloadObject.year = StringUtils.isEmpty(year) ? "" : year;
        downloadObject.errorCode = "";
        downloadObject.f4vJsonUrl = "";
        return downloadObject;
    }

    /**
     * Joins with a single "/", e.g. "/sdcard/dl" and "Ep 1.mp4" give "/sdcard/dl/Ep 1.mp4"; a dir
     * already ending in "/" gets a double slash.
     */
    public static String getDownloadFilePath(String dir, String fileName) {
        return dir + ROOT_FILE_PATH + fileName;
    }

    public static String getDownloadFileName(String name) {
        return name + DEFAULT_DOWNLOAD_FILE_SUFFIX;
    }
}
