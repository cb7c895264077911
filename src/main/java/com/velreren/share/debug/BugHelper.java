/*
 * Debug helpers for the share flow. tipsForDebugAllShare does nothing unless DebugLog.isDebug() is
 * true. Otherwise it removes any dialog already attached under the tag "ShareDebugDialog" and
 * shows a new one built from the params converted to a ShareBean. tipsForDebug shows a red-text
 * AlertDialog listing the error message and the params' fields, and attaches the caller's dismiss
 * listener. The three public static flags are writable switches, and this class never reads any of
 * them.
 */
package com.velreren.share.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.widget.TextView;

import app.share5.ShareBeanConverter;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.share.bean.ShareParams;

import sharedebug.IpGridRenderer;

/**
 * 自带的分享相关debug，用于包自测
 *
 */
public class BugHelper {
    public static boolean SHARE_DEBUG_OPEN = false;
    public static boolean setanim = false;
    public static boolean WEIXIN_SCHEME_SWITCH_OPEN = false;

    /**
     * debug模式下，分享前弹框，分享哪个平台，看分享的图片所有数据
     */
    public static void tipsForDebugAllShare(Activity context, ShareParams params, ShareDebugDismissListener dismissListener) {
        if (!DebugLog.isDebug()) {
            return;
        }

        FragmentManager fragmentManager = context.getFragmentManager();
        // The old dialog is removed in the same transaction that shows the new one, so repeated
        // calls never stack two debug dialogs.
        Fragment prev = fragmentManager.findFragmentByTag("ShareDebugDialog");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        // The dialog edits the panel's bean made from the params; on closing the listener gets the
        // params it was shown.
        ShareDebugDialog debugDialog = ShareDebugDialog.newInstance(ShareBeanConverter.toShareBean(context, params));
        debugDialog.setCallback(new IpGridRenderer() {
            @Override
            public void onResult(ShareBean shareBean) {
                // A null dismissListener is allowed; the result is then ignored. The ShareBean
                // passed to onResult is not used.
                if (dismissListener != null) {
                    dismissListener.onDismiss(params);
                }
            }
        });
        debugDialog.show(ft, "ShareDebugDialog");
    }

    /**
     * Unlike tipsForDebugAllShare, this method does not check DebugLog.isDebug(), so the caller
     * decides whether it runs.
     */
    public static void tipsForDebug(Activity context, ShareParams params
            , String message
            , DialogInterface.OnDismissListener dismissListener) {
        // Any of these fields may be null, and StringBuilder.append writes a null as the text
        // "null".
        String title = params.getTitle();
        String desc = params.getDescription();
        String thumbUrl = params.getImgUrl();
        String url = params.getUrl();
        StringBuilder infos = new StringBuilder();
        infos.append("错误信息为：").append(message);

        infos.append("\n\n \u5f53\u524d\u4f20\u7ed9\u5206\u4eab\u7684\u6570\u636e\u4e3a\uff1a");
        infos.append("\n\n \u6807\u9898title\uff1a").append(title).append("\n").append("    (若为null，则有默认字段)");
        infos.append("\n\n").append(" url：").append(url);
        infos.append("\n\n \u63cf\u8ff0des\uff1a").append(desc).append("\n").append("    (若为null，则有默认字段)");
        infos.append("\n\n \u56fe\u7247\uff1a").append(thumbUrl).append("\n").append("    (若为null，非截图、非截GIF分享 有默认爱奇艺logo)");
        infos.append("\n\n \u5206\u4eab\u7c7b\u578bshareType\uff1a").append(String.valueOf(params.getShareType()));
        infos.append("\n").append("    (0：视频或截视频分享 1：网页分享 2：文字分享 3：截图分享 4：截GIF分享)");

        // 0xFFFF0000 is opaque red in ARGB.
        int textcolor = 0xFFFF0000;
        TextView tv = new TextView(context);
        tv.setTextColor(textcolor);
        tv.setText(infos.toString());
        // setOnDismissListener is applied to the AlertDialog that show() returns; it is set after
        // display and still fires when the dialog is dismissed.
        new AlertDialog.Builder(context)
                .setTitle("Debug模式下分享数据错误弹框，通知调用方检查数据")
                .setView(tv)
                .show()
                .setOnDismissListener(dismissListener);

    }
}
