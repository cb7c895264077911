/*
 * Collects how the app was launched, and any push tag, in static fields. It turns them into the
 * parameter map of a startup-exit pingback and clears them once that pingback is sent. A normal
 * exit sends sttype 1 with the exit time. An idle period longer than the limit sends sttype 2 with
 * tm 0 and restarts the app start time. reportAppTime separately stores the elapsed run time in
 * preferences.
 */
package app.pingback3;

import java.util.HashMap;
import java.util.Map;

import app.mode.PrefsStore;
import app.pingback5.PingbackFactory;
import app.util6.DeviceUtils2;
import app.util6.TrafficUtil;

import com.velreren.video.child.passport.CartoonPassportUtils;

import app.globals.AppContext;

import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.android.pingback.Pingback;

public class AppTimeReporter {
    public static long lastReportTime;

    /** The first screen's startup time in milliseconds, as the base activity measured it. */
    public static long startupTime;

    /**
     * Launch kind sent as inittype: 1 after startSession, 3 or 2 after setInitSource depending on
     * the push flag, and 0 after a reset.
     */
    private static int initType;
    private static String pushTag;
    private static String initSource;
    /**
     * Idle limit in milliseconds: 600,000 (ten minutes) unless setIdleThreshold supplies a
     * positive number of seconds.
     */
    private static long maxIdleMillis = 600*1000;


    public static void startSession(String initSource, String pushTag) {
        AppTimeReporter.pushTag = pushTag+"_"+ DeviceUtils2.getQiyiId();
        AppTimeReporter.initSource = initSource;
        AppTimeReporter.initType = 1;
    }

    public static void setInitSource(String initSource, boolean fromPush) {
        AppTimeReporter.initSource = initSource;
        if (fromPush) {
            initType = 3;
        } else {
            initType = 2;
        }
    }

    public static void sendTimeStatistics(long appExitTimeMillis) {
        // Parameters are built before resetState, so the pingback still carries the current push
        // tag and init values.
        Pingback pingback = PingbackFactory.createStartupExit3(buildPingbackParams(1));
        pingback.addParam("tm", appExitTimeMillis + "");
        pingback.send();
        resetState();
        PingbackHelper.sendAppTime();
    }


    public static Map<String, String> buildPingbackParams(int sttype) {
        Map<String, String> map = new HashMap<>();
        map.put("pushid", pushTag);
        map.put("sttype", "" + sttype);
        map.put("inittype", "" + initType);
        map.put("inistype", initSource);
        map.put("utype", CartoonPassportUtils.getPassportIntValue() + "");
        map.put("rid", DeviceUtils2.getOperatorInfo());
        map.put("isdcdu", DeliverHelper.getPingbackOrderStatus() + "");
        map.put("operator", TrafficUtil.getOperator());
        map.put("fakeid", TrafficUtil.getFakeId());
        map.put("is_fold", DeviceUtils2.isSupportedDevice() + "");
        map.put("low_dev", DeviceUtils2.getForcedFlag() ? "1" : "0");
        return map;
    }


    private static void resetState() {
        pushTag = "";
        initSource = "";
        initType = 0;
    }

    public static void reportAppTime() {
        // Nothing is stored when the current time is not past the recorded start time.
        long appTime = System.currentTimeMillis() - AppContext.getStartTime();
        if (appTime <= 0) {
            return;
        }
        PrefsStore.put(AppContext.getContext(), "APP_TIME", appTime);
        PrefsStore.sync();
    }

    public static void setIdleThreshold(long seconds) {
        if (seconds > 0) {
            maxIdleMillis = seconds*1000;
        }
    }

    public static void reportIdleTime(long idleTime) {
        // Example with the default limit: 700,000 ms idle, 900,000 ms after start, sends an
        // elapsed time of 200,000 ms. The elapsed time is computed before resetStartTime, which
        // would otherwise change its base.
        if (idleTime > maxIdleMillis) {
            Pingback exitTime = PingbackFactory.createStartupExit3(buildPingbackParams(2));
            exitTime.addParam("tm", "0");
            exitTime.send();
            resetState();
            PingbackHelper.sendElapsedTime(System.currentTimeMillis() - AppContext.getStartTime() - idleTime);
            AppContext.resetStartTime();
        }
    }
}
