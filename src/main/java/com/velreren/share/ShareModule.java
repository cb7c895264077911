/*
 * Starts the share flow. It first registers the caller's result, dismiss and item-click listeners
 * on the ShareResultTransfer singleton, then shows the share panel. With an Activity context the
 * panel is opened through ShareBizHelper. Any other non-null context starts SharePanelActivity in
 * a new task with the params converted to a share bean. With a null context the listeners are
 * still stored, but nothing is shown.
 */
package com.velreren.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.share.debug.DebugLog;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.SharePanelActivity;
import com.velreren.share.model.ShareResultTransfer;

import org.velreren.share.bean.ShareParams;

import app.share5.ShareBeanConverter;

public class ShareModule {

    /**
     * 从这里进入开启分享流程
     */
    public static void showDialog(Context context, ShareParams shareParams) {

        // Listeners go on the singleton before the panel is shown, and each call replaces the ones
        // stored by the previous call.
        ShareResultTransfer resultTransfer = ShareResultTransfer.getInstance();
        resultTransfer.setShareResultListener(shareParams.getShareResultListener());
        resultTransfer.setDimissListener(shareParams.getDismissListener());
        resultTransfer.setShareItemClickListener(shareParams.getShareItemClickListener());
        DebugLog.log("ShareModule--ShareResultTransfer:", "shareResultListener : " + resultTransfer.getShareResultListener());

        if (null != context && context instanceof Activity) {
            ShareBizHelper.sendShareToPopuWindow((Activity) context, shareParams);

        } else if (null != context) {
            Intent mIntent = new Intent(context, SharePanelActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The bean is stored under "bean" inside a Bundle stored under "bundle", so whatever
            // reads this intent must use both keys.
            bundle.putParcelable("bean", ShareBeanConverter.toShareBean(context, shareParams));
            mIntent.putExtra("bundle", bundle);
            if (null != context) context.startActivity(mIntent);
        }
    }
}
