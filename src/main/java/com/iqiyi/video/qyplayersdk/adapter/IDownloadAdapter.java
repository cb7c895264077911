package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PreviewImage;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * What the player SDK asks of the app's download module: whether a video is downloaded and its
 * local record, the module's cache, and a few download actions. The app's adapter answers all
 * of it. The defaults describe an app without a download module: nothing is downloaded, the cache
 * is empty and keeps nothing, and the download actions have nothing to act on.
 */
public interface IDownloadAdapter {

    DownloadObject retrieveDownloadData(String albumId, String tvId);

    boolean hasDownloadFinished(String albumId, String tvId);

    default DownloadObject retrieveDownloadData(String albumId, String tvId, boolean isSixPlayLoadTag) {
        return retrieveDownloadData(albumId, tvId);
    }

    /** The play data, pointed at the local file when the video has been downloaded. */
    default PlayData checkDownloadAndUpdate(PlayData data) {
        return data;
    }

    default boolean checkHasDownloadedByAlbumid(String albumId) {
        return false;
    }

    default boolean checkHasDownloadedByAlbumidAndTvId(String albumId, String tvId) {
        return retrieveDownloadData(albumId, tvId) != null;
    }

    default boolean checkTVHasDownloadFinish(String albumId, String tvId) {
        return hasDownloadFinished(albumId, tvId);
    }

    default boolean checkTVHasDownloadedByClm(String clm) {
        return false;
    }

    default List<DownloadObject> getFinishedDownloadListByAlbumId(String albumId) {
        return Collections.emptyList();
    }

    default List<DownloadObject> getFinishedDownloadListByPlistId(String plistId) {
        return Collections.emptyList();
    }

    default DownloadObject getFinishedDownloadObjectFromCache(String albumId, String tvId) {
        return hasDownloadFinished(albumId, tvId) ? retrieveDownloadData(albumId, tvId) : null;
    }

    /** The ids of the list that are not downloaded: all of them without a download module. */
    default List<String> filterUnDownloadTvidList(List<String> tvIds) {
        return tvIds;
    }

    default Object getObjectFromCache(String module, String key) {
        return null;
    }

    default Object getObjectFromCache(String module, String key, boolean isSixPlayLoadTag) {
        return getObjectFromCache(module, key);
    }

    default void updateCache(String module, String key, Object value) {
        // no download cache to update
    }

    default void removeCache(String module, String key) {
        // no download cache to remove from
    }



    default void putDownloadListToCache(LinkedHashMap<String, Object> videoCache) {
        // no download cache to fill
    }

    default void clearDownloadCache() {
        // no download cache to clear
    }

    default void updateDubiSwitch(String albumId, String tvId, boolean isOpen) {
        // no downloaded video whose setting could change
    }

    default void updateDownloadObject(String qipuId) {
        // no download record to update
    }

    default void deliverDownloadQosForErrorCode(String errorCode) {
        // no download module to report to
    }

    /** Downloads a preview image; without a download module the callback is never called. */
    default void addFileDownloadTask(Context context, PlayerFileDownloadCallback callback, PreviewImage previewImage, int picType) {
        // no download module to run the task
    }

    default String getDrmV5Cert() {
        return "";
    }

    default boolean havePlayAsDownloadBenefit(DownloadObject downloadObject) {
        return false;
    }
}
