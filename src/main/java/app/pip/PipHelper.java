/*
 * Static helpers for picture-in-picture. They check device support and the app-op permission,
 * build RemoteAction control buttons as broadcast PendingIntents and push them into an activity
 * already in PiP mode. They also tell whether the top task is this app's and send click and
 * performance pingbacks. State lives in static fields: a stored activity, a PiP flag, and a map
 * that sendPipPerformance fills across calls on JobScheduler2 jobs and clears after each send.
 */
package app.pip;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norvabex.player.nativemediaplayer.CpuInfos;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logging.DebugLog;
import app.player.setup.DownloadController;
import app.player11.Logger2;
import app.pingback5.PingbackFactory;
import com.velreren.video.child.R;
import app.lorlelio.LorleLio;
import passport.util.ExceptionLogger;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.dialog.AbstractAlertDialog;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.context.QyContext;

public class PipHelper {
    /**
     * Written only by setActivity and clearActivity in this class.
     */
    private static Activity activity;
    /**
     * Accumulates one performance record between sendPipPerformance calls; created on first use,
     * cleared when an enter or exit event starts a new record and after each send.
     */
    private static HashMap<String, String> pingbackParams;
    /**
     * Holds whatever setPipFlag last stored; false until first set.
     */
    private static boolean pipFlag;

    static HashMap getPingbackParams() {
        return pingbackParams;
    }

    /**
     * Builds a PiP button whose tap broadcasts action media_control with extra control_type=j,
     * using resource i as the icon and s as both title and content description. k is the request
     * code; because extras do not make PendingIntents distinct, each button needs its own k or the
     * system would hand back one shared PendingIntent.
     */
    @TargetApi(26)
    private static RemoteAction createControlAction(int i, String s, int j, int k, Activity activity1) {
        // 0x4000000 is PendingIntent.FLAG_IMMUTABLE
        PendingIntent pendingintent = PendingIntent.getBroadcast(activity1, k, (new Intent("media_control")).putExtra("control_type", j), 0x4000000);
        return RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity1, i), s, s, pendingintent);
    }

    /**
     * Asks the native layer only when the download controller reports the system kernel or play
     * core active; an UnsatisfiedLinkError is logged and, like the inactive case, yields an empty
     * string.
     */
    private static String getCpuPlatform() {
        if (DownloadController.getInstance().isSystemKernelActive() || DownloadController.getInstance().isPlayCoreActive()) {
            try {
                return CpuInfos.GetPlatform();
            } catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
                ExceptionLogger.logError(unsatisfiedlinkerror);
            }
        }
        return "";
    }

    /**
     * Returns a new list, empty for a null activity. With flag1 true and flag2 false it holds one
     * button, control type 5 with the pip_ad icon. Otherwise it holds rewind (1), then pause (2)
     * when flag is true or play (3) when false, then forward (4). Example: flag=true, flag1=true,
     * flag2=true gives rewind, pause, forward.
     */
    public static List<RemoteAction> buildPipActions(Activity activity1, boolean flag, boolean flag1, boolean flag2) {
        ArrayList<RemoteAction> arraylist = new ArrayList<RemoteAction>();
        if (activity1 == null) {
            return arraylist;
        }
        if (flag1 && !flag2) {
            arraylist.add(createControlAction(R.drawable.pip_ad, activity1.getString(R.string.pipControlType5Title), 5, 5, activity1));
        } else {
            arraylist.add(createControlAction(R.drawable.pip_rewind, activity1.getString(R.string.pipControlType1Title), 1, 1, activity1));
            if (!flag) {
                arraylist.add(createControlAction(R.drawable.pip_play, activity1.getString(R.string.pipControlType3Title), 3, 3, activity1));
            } else {
                arraylist.add(createControlAction(R.drawable.pip_pause, activity1.getString(R.string.pipControlType2Title), 2, 2, activity1));
            }
            arraylist.add(createControlAction(R.drawable.pip_forward, activity1.getString(R.string.pipControlType4Title), 4, 4, activity1));
        }
        return arraylist;
    }

    /**
     * Reads the single most recent running task and returns its top activity. A null manager,
     * empty list, null task or null topActivity yields null, and a SecurityException from
     * getRunningTasks is logged and also yields null.
     */
    private static ComponentName getTopActivityComponent(Context context) {
        ActivityManager activitymanager = (ActivityManager) context.getSystemService("activity");
        try {
            ComponentName componentname;
            List list;
            if (activitymanager != null) {
                list = activitymanager.getRunningTasks(1);
            } else {
                list = null;
            }
            if (list == null || list.isEmpty()) {
                return null;
            }
            ActivityManager.RunningTaskInfo runningtaskinfo = (ActivityManager.RunningTaskInfo) list.get(0);
            if (runningtaskinfo == null || runningtaskinfo.topActivity == null) {
                return null;
            }
            componentname = runningtaskinfo.topActivity;
            return componentname;
        } catch (SecurityException securityexception) {
            ExceptionLogger.logException(securityexception);
        }
        return null;
    }

    /**
     * True only on API 26 or later when the picture_in_picture app op for this app's uid and
     * package reports mode 0, AppOpsManager.MODE_ALLOWED. A null context, a missing service or an
     * older API gives false.
     */
    public static boolean isPipAppOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            AppOpsManager appopsmanager = null;
            if (context != null) {
                appopsmanager = (AppOpsManager) context.getSystemService("appops");
            }
            if (appopsmanager != null) {
                int i;
                try {
                    i = appopsmanager.checkOpNoThrow("android:picture_in_picture", context.getApplicationInfo().uid, context.getPackageName());
                } catch (Exception exception) {
                    // Debug builds rethrow so the failure surfaces; other builds log it and report
                    // the op as not allowed.
                    if (DebugLog.isDebug()) {
                        throw new RuntimeException(exception);
                    }
                    ExceptionLogger.logException(exception);
                    return false;
                }
                return i == 0;
            }
        }
        return false;
    }

    public static boolean getPipFlag() {
        return pipFlag;
    }

    /**
     * False for a null activity or below API 26; an UndeclaredThrowableException from the platform
     * call is also mapped to false.
     */
    public static boolean isInPipMode(Activity activity1) {
        if (activity1 != null && Build.VERSION.SDK_INT >= 26) {
            try {
                return activity1.isInPictureInPictureMode();
            } catch (UndeclaredThrowableException undeclaredthrowableexception) {
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the LorleLio setting need_send_pip_performance_pingback equals 1;
     * sendPipPerformance drops every event otherwise.
     */
    public static boolean needSendPerformancePingback() {
        return LorleLio.getInstance().getIntQiyiTech("need_send_pip_performance_pingback") == 1;
    }

    /**
     * Compares the top task's package with the context's own package; a null top component gives
     * false. AppStatusMonitor2 uses this to decide its foreground and background transitions.
     */
    public static boolean isTopActivityOfApp(Context context) {
        boolean flag = false;
        ComponentName componentname = getTopActivityComponent(context);
        if (componentname != null) {
            Logger2.debug("PipHelper", "topPackageName: ", componentname.getPackageName(), "contextPackageName: ", context.getPackageName());
        }
        if (componentname != null && TextUtils.equals(componentname.getPackageName(), context.getPackageName())) {
            flag = true;
        }
        return flag;
    }

    /**
     * Requires API 26 and the picture_in_picture system feature; a RuntimeException from the
     * feature query is logged and counts as unsupported.
     */
    public static boolean isPipSupported() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        PackageManager packagemanager = QyContext.getAppContext().getPackageManager();
        if (packagemanager == null) {
            return false;
        }
        try {
            if (packagemanager.hasSystemFeature("android.software.picture_in_picture")) {
                return true;
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
        return false;
    }

    public static void clearActivity() {
        activity = null;
    }

    public static void setActivity(Activity activity1) {
        activity = activity1;
    }

    /**
     * A caller's map is changed in place, overwriting any existing t, rpage, block, rseat and
     * upgrade_click entries; a null map is replaced by a fresh one.
     */
    public static void sendPingback(String rpage, String block, String rseat, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>(6);
        }
        params.put("t", "20");
        params.put("rpage", rpage);
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("upgrade_click", "upgrade");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Each call adds one key to the shared record on a background job, and a call with flag true
     * sends the whole record and clears it. Example: enter_pip with key1 resets the map to
     * biztype, key10=enter_pip and key11=the CPU platform, then stores key1=value. Later calls add
     * their own keys until one with flag true sends them together.
     */
    public static void sendPipPerformance(final String event, final String key, final String value, final boolean flag) {
        JobScheduler2.execute(new Runnable() {
            public void run() {
                if (!PipHelper.needSendPerformancePingback()) {
                    return;
                }
                // The field starts null, so the first job to run creates the map.
                if (getPingbackParams() == null) {
                    pingbackParams = new HashMap<String, String>();
                }
                // enter_pip with key1 or exit_pip with key3 starts a fresh record, discarding keys
                // left from an earlier unsent one.
                if (event.equals("enter_pip") && key.equals("key1")) {
                    getPingbackParams().clear();
                    getPingbackParams().put("biztype", "123");
                    getPingbackParams().put("key10", event);
                    getPingbackParams().put("key11", getCpuPlatform());
                } else if (event.equals("exit_pip") && key.equals("key3")) {
                    getPingbackParams().clear();
                    getPingbackParams().put("biztype", "123");
                    getPingbackParams().put("key10", event);
                    getPingbackParams().put("key11", getCpuPlatform());
                }
                getPingbackParams().put(key, value);
                if (flag) {
                    PingbackFactory.createQos9("plycomm", getPingbackParams(), 3000L).setGuaranteed(true).send();
                    // Clearing after the send keeps these keys out of the next record.
                    getPingbackParams().clear();
                    Logger2.debug("PLAY_SDK_PIP", "sendPipPerformancePingback###", "source = ", event, ", time = ", value);
                }
            }
        }, "pipPerformance");
    }

    public static void setPipFlag(boolean flag) {
        pipFlag = flag;
    }

    /**
     * Whether the app may use picture-in-picture: -1 when the device has no PiP, 0 when it is
     * switched off for the app in the system settings, 1 when it is allowed.
     */
    public static int getPermissionState() {
        if (!isPipSupported()) {
            return -1;
        }
        return isPipAppOpAllowed(QyContext.getAppContext()) ? 1 : 0;
    }

    /**
     * activity1 must be non-null because its strings are read while the dialog is built. The
     * positive button opens the system PiP settings screen for this package through a package:
     * URI; the negative button only dismisses.
     */
    public static void showSettingsDialog(final Activity activity1) {
        ((AbstractAlertDialog.Builder) (new AlertDialog2.AlertDialog2Builder(activity1)).setMessage(
                activity1.getString(R.string.pipSettingsDialogMessage)).setPositiveButton(
                activity1.getString(R.string.pipSettingsDialogPositive), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.PICTURE_IN_PICTURE_SETTINGS");
                        intent.setData(Uri.fromParts("package", activity1.getPackageName(), null));
                        activity1.startActivity(intent);
                    }
                }).setNegativeButton(
                activity1.getString(R.string.pipSettingsDialogNegative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                    }
                })).show();
    }

    public static void clearPipActions(Activity activity1) {
        // Does nothing unless PiP is supported and the activity is currently in PiP mode.
        if (!isPipSupported() || !isInPipMode(activity1) || Build.VERSION.SDK_INT < 26) {
            return;
        }
        // An empty action list removes every button from the PiP window.
        PictureInPictureParams pictureinpictureparams = PipParamsFactory.newBuilder().setActions(new ArrayList<RemoteAction>()).build();
        try {
            // An IllegalStateException from setPictureInPictureParams is logged rather than
            // propagated.
            activity1.setPictureInPictureParams(pictureinpictureparams);
        } catch (IllegalStateException illegalstateexception) {
            ExceptionLogger.logException(illegalstateexception);
        }
    }

    /**
     * Uses the same guards as clearPipActions but installs the buttons from buildPipActions, so
     * the PiP window shows the state given by the current flags. It must be called again whenever
     * that state changes.
     */
    public static void updatePipActions(Activity activity1, boolean flag, boolean flag1, boolean flag2) {
        if (!isPipSupported() || !isInPipMode(activity1) || Build.VERSION.SDK_INT < 26) {
            return;
        }
        PictureInPictureParams pictureinpictureparams = PipParamsFactory.newBuilder().setActions(buildPipActions(activity1, flag, flag1, flag2)).build();
        try {
            activity1.setPictureInPictureParams(pictureinpictureparams);
        } catch (IllegalStateException illegalstateexception) {
            ExceptionLogger.logException(illegalstateexception);
        }
    }
}
