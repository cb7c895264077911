/*
 * Opens the player diagnostic activity by class name inside this app's own package and passes the
 * player instance id as the "instanceId" extra.
 */
package app.player.util;

import android.content.Intent;

import org.velreren.context.QyContext;

public class DoctorDebugLauncher {
    //打开播放诊断页面
    public static void startDoctorActivity(String instanceId) {
        Intent intent = new Intent();
        intent.setClassName(QyContext.getAppContext().getPackageName(), "com.iqiyi.videoview.debug.DoctorActivity");
        intent.putExtra("instanceId", instanceId);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(QyContext.getAppContext().getPackageName());
        QyContext.getAppContext().startActivity(intent);
    }
}
