package com.iqiyi.video.qyplayersdk.adapter;

import android.app.Activity;
import android.content.Context;

import org.teldetix.video.utils.PlayerDownloadAppUtils;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;

/**
 * The player ads' way into the app download flow: an ad's app is downloaded (or its page opened)
 * through PlayerDownloadAppUtils.
 */
public final class PlayerAdHelper {

    private PlayerAdHelper() {
    }

    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params) {
        PlayerDownloadAppUtils.downloadAppRecomment(context, params);
    }

    /**
     * As above; the download flow here asks nothing back from an activity, so the activity and
     * request code only matter to callers that wait for a result.
     */
    public static void downloadAppRecomment(Context context, CupidToAppStoreParams params, Activity activity, int requestCode) {
        PlayerDownloadAppUtils.downloadAppRecomment(activity != null ? activity : context, params);
    }

    /** Downloads the apk at url as fileName, shown under the given notification id. */
    public static void doDownloadApp(String fileName, String url, int notifyId) {
        PlayerDownloadAppUtils.doDownloadApp(fileName, url, notifyId);
    }
}
