/*
 * Keeps the cloud configuration in static fields and answers policy questions from it.
 * requestConfig sends one request through FpHelper with a CloudConfigParser, which writes
 * dfpConfig and rawConfigBytes. The private Callback then stores cachedResult and may set up
 * activity lifecycle tracking. The getters shown fall back to fixed defaults while dfpConfig is
 * null, so they can run before any response arrives. enabled works as a one-shot latch for the
 * tracking setup.
 */
package app.fingerprint.cloud;

import android.app.Application;
import android.content.Context;

import com.velreren.security.fingerprint.network.CloudConfigBean;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.fingerprint.config.AppFlags;
import env.DeviceEnv;
import app.fingerprint.tracker.ActivityTracker;
import app.fingerprint.tracker.LifecycleCallbacks;
import fingerprint.util.FpHelper;

public class CloudManager {

    /**
     * The first successful config callback clears this, so the tracking setup is tried at most
     * once per process unless setEnabled(true) is called again.
     */
    public static boolean enabled = true;

    /**
     * Non-null once a config has been parsed; requestConfig then skips the network, and
     * buildRequestParams sends its version as cid.
     */
    public static CloudConfigResult cachedResult;

    public static CloudConfigBean.ContentBean.DfpConfigBean dfpConfig;

    public static byte[] rawConfigBytes;

    /**
     * Randomized gate: a switch value s passes about s% of calls, because nextInt(100) returns
     * 0..99. With 0 it never passes; with 100 or more it always passes.
     */
    public static boolean isPackageCollisionAllowed() {
        if (dfpConfig == null) {
            return false;
        }
        int package_collision_switch = dfpConfig.getPackage_collision_switch();
        int percent = new Random().nextInt(100);
        return package_collision_switch > percent;
    }

    /**
     * The exclude list is split on semicolons, so "a.b;c.d" gives two entries, and only an exact
     * match of the app's package name returns true. Without a configured list a single built-in
     * package is used. Any exception also returns true.
     */
    public static boolean isExcludedPackage(Context context) {
        String packageName = context.getPackageName();

        try {
            List<String> excludePackageList;
            if (dfpConfig == null || dfpConfig.getExclude_package_list() == null || dfpConfig.getExclude_package_list().isEmpty()) {
                excludePackageList = new ArrayList<>(Collections.singletonList("com.velreren.video"));
            } else {
                excludePackageList = new ArrayList<>(Arrays.asList(dfpConfig.getExclude_package_list().split(";")));
            }

            return excludePackageList.contains(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean setEnabled(boolean enabled) {
        CloudManager.enabled = enabled;
        return enabled;
    }

    /**
     * 0 counts as unset and gives the default of 7 days; any other value, negative included, is
     * returned as is.
     */
    public static int getPackageListCacheDays() {
        if (dfpConfig == null || dfpConfig.getPackage_list_cache_days() == 0) {
            return 7;
        }
        return dfpConfig.getPackage_list_cache_days();
    }

    public static void requestConfig() {
        FpDebugLog.log("CloudManager.requestConfig");
        // Once a config is cached it is never fetched again in this process. While a request is
        // still in flight, cachedResult is null, so a second call sends another request.
        if (CloudManager.cachedResult != null) {
            FpDebugLog.log("Finger:CloudManager---->", "云配已经获取过，直接使用");
            return;
        }
        try {
            CloudManager.Callback callback2 = new Callback();
            ResponseListener requestHandler = new CloudConfigParser(callback2);
            String url;
            if (AppFlags.isInternational()) {
                url = AppFlags.intlCloudConfigUrl;
            } else {
                url = AppFlags.cloudConfigUrl;
            }
            FpHelper.sendHttpRequest(url, null, requestHandler, true);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Receives the parsed config. Errors are only logged and leave cachedResult null, so a later
     * requestConfig tries again.
     */
    private static class Callback implements FingerPrintRequest.Callback2<CloudConfigResult> {
        @Override
        public void onError(String messages) {
            FpDebugLog.log(messages);
        }

        @Override
        public void onSuccess(CloudConfigResult result) {
            CloudManager.cachedResult = result;
            if (CloudManager.enabled) {
                // The latch is cleared before the random gate, so a failed draw is not retried on
                // a later success.
                CloudManager.setEnabled(false);
                // This uses the same percentage gate as isPackageCollisionAllowed: with
                // dynamic_switch 30 it passes when nextInt returns 0..29, about 30% of the time.
                // TV devices are skipped.
                if (!DeviceEnv.deviceInfo.isTv() && CloudManager.dfpConfig != null
                        && CloudManager.dfpConfig.getDynamic_switch() > new Random().nextInt(100)) {
                    ActivityTracker at = ActivityTracker.TrackerHolder.INSTANCE;

                    if (FpHelper.application == null) {
                        try {
                            // When no Application was supplied, it is read by reflection from
                            // ActivityThread.currentApplication. A failure leaves it null, and the
                            // tracking block below is skipped.
                            FpHelper.application = (Application) Class.forName("android.app.ActivityThread")
                                    .getMethod("currentApplication").invoke(null, (Object[]) null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (FpHelper.application != null) {
                        at.setCurrentActivity(FpHelper.getCurrentActivity());
                        if (FpHelper.getCurrentActivity() != null) {
                            ActivityTracker.currentActivityFlag = 1;
                        }
                        // The tracker's existing callbacks object is reused instead of creating a
                        // new one each time.
                        if (at.lifecycleCallbacks == null) {
                            at.lifecycleCallbacks = new LifecycleCallbacks(at);
                        }
                        FpHelper.application.registerActivityLifecycleCallbacks(at.lifecycleCallbacks);
                    }
                }
            }
        }
    }

}
