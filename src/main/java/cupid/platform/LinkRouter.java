/*
 * Opens a screen from a track link string. "0" starts a fixed main activity with NEW_TASK and
 * CLEAR_TOP flags, and links with one custom scheme prefix are sent out as ACTION_VIEW intents.
 * Empty links, a null activity and any other link are ignored.
 */
package cupid.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;

import logging.DebugLog;

/**
 * A routing component to get to a target Activity defined based on link schema.
 */
public final class LinkRouter {
    public static void jumpTo(Activity context, String track_link, boolean switchTab) {
        if(StringUtils.isEmpty(track_link)){
            return;
        }
        if(context==null){
            return ;
        }
        if (track_link.equals("0"))//主页面
        {
            // When switchTab is true, the "0" link does nothing here.
            if (!switchTab) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(new ComponentName(context.getPackageName(), "org.velreren.android.video.MainActivity"));
                context.startActivity(intent);
            }
        } else if (track_link.startsWith("iqiyi://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(track_link));
            // Checking resolveActivity first avoids ActivityNotFoundException. When no app handles
            // the link, only a debug log is written.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                DebugLog.log("链接跳转成功",track_link);
            } else {
                DebugLog.log("没有页面可以响应该链接",track_link);
            }
        }
    }
}
