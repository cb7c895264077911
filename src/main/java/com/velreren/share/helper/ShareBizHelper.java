/*
 * Static utility shared by the share platforms. It forwards pingback events to the host's
 * IPingback through ShareDelegate, opens the share pop window, and keeps two process-wide flags.
 * The fromSharePanelActivity flag decides whether finish closes the calling activity after a share
 * is launched, so it must be set before a platform's share step runs. A pingback call is dropped
 * silently when no configure or pingback hook is set.
 */
package com.velreren.share.helper;

import android.app.Activity;
import android.content.Context;

import com.velreren.share.delegate.ShareDelegate;
import com.velreren.share.deliver.IPingback;
import com.velreren.share.view.SnsSharePopWindow;

import app.share5.ShareBeanConverter;

import org.velreren.share.bean.ShareParams;

public class ShareBizHelper {
    public static final String TAG = "ShareBizHelper----> ";
    public static ShareParams curShareParams ;
    //whether the share was started from the share panel activity
    private static boolean fromSharePanelActivity = false;
    private static boolean dialogShowing = false;

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private ShareBizHelper() {
        throw new IllegalAccessError("Utility class");
    }

    public static void sendPingback(ShareParams params, int type) {
        sendPingback(params, type, null);
    }
    /**
     * Converts the params to a share bean using the activity, then shows a new pop window with it.
     */
    public static void sendShareToPopuWindow(Activity activity,  ShareParams params){
        SnsSharePopWindow popWindow = new SnsSharePopWindow();
        popWindow.show(activity, ShareBeanConverter.toShareBean(activity, params));
    }

    public static void sendPingback(ShareParams params, int type, String block) {
        IPingback pingback = ShareDelegate.getInstance().getPingback();
        if (pingback != null) {
            pingback.sendPingback(type, block);
        }
    }

    public static void sendPingback(int type, String block) {
        IPingback pingback = ShareDelegate.getInstance().getPingback();
        if (pingback != null) {
            pingback.sendPingback(type, block);
        }
    }

    public static boolean isFromSharePanelActivity() {
        return fromSharePanelActivity;
    }

    public static void setIsFromSharePanelActivity(boolean val) {
        fromSharePanelActivity = val;
    }

    public static boolean isDialogShow() {
        return dialogShowing;
    }

    public static void setIsDialogShow(boolean val) {
        dialogShowing = val;
    }

    public static void finish(Context context) {
        if (isFromSharePanelActivity()) {
            // The cast is unchecked, so the context must be an Activity whenever the flag is set.
            Activity activity = (Activity) context;
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
