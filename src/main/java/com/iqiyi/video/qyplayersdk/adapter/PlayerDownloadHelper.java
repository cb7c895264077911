package com.iqiyi.video.qyplayersdk.adapter;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;

import org.teldetix.video.mode.PreviewImage;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Static access to the app's {@link IDownloadAdapter} for the player SDK. Until the app has set
 * its adapter, nothing counts as downloaded and the download actions are skipped.
 */
public final class PlayerDownloadHelper {

    private static volatile IDownloadAdapter sAdapter;

    private PlayerDownloadHelper() {
    }

    public static void setDownloadAdapter(IDownloadAdapter adapter) {
        sAdapter = adapter;
    }

    /** The local record of the video, or null when it was not downloaded. */
    public static DownloadObject retrieveDownloadData(String albumId, String tvId) {
        IDownloadAdapter a = sAdapter;
        return a == null ? null : a.retrieveDownloadData(albumId, tvId);
    }

    public static DownloadObject retrieveDownloadData(String albumId, String tvId, boolean isSixPlayLoadTag) {
        IDownloadAdapter a = sAdapter;
        return a == null ? null : a.retrieveDownloadData(albumId, tvId, isSixPlayLoadTag);
    }

    public static boolean hasDownloadFinished(String albumId, String tvId) {
        IDownloadAdapter a = sAdapter;
        return a != null && a.hasDownloadFinished(albumId, tvId);
    }

    public static DownloadObject getFinishedDownloadObjectFromCache(String albumId, String tvId) {
        IDownloadAdapter a = sAdapter;
        return a == null ? null : a.getFinishedDownloadObjectFromCache(albumId, tvId);
    }

    public static Object getObjectFromCache(String module, String key) {
        IDownloadAdapter a = sAdapter;
        return a == null ? null : a.getObjectFromCache(module, key);
    }

    public static String getDrmV5Cert() {
        IDownloadAdapter a = sAdapter;
        return a == null ? "" : a.getDrmV5Cert();
    }

    public static boolean havePlayAsDownloadBenefit(DownloadObject downloadObject) {
        IDownloadAdapter a = sAdapter;
        return a != null && a.havePlayAsDownloadBenefit(downloadObject);
    }

    public static void updateDownloadObject(String qipuId) {
        IDownloadAdapter a = sAdapter;
        if (a != null) {
            a.updateDownloadObject(qipuId);
        }
    }

    public static void addFileDownloadTask(Context context, PlayerFileDownloadCallback callback, PreviewImage previewImage, int picType) {
        IDownloadAdapter a = sAdapter;
        if (a != null) {
            a.addFileDownloadTask(context, callback, previewImage, picType);
        }
    }
}
