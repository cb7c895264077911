/*
 * Caches whether AppPackages reports a pad app and routes activity launches into split-screen
 * hosts. Pad detection runs once under the class lock and keeps its answer. Both launch helpers
 * poll the MixInterceptors router list. startWrapActivity reroutes an intent through a wrapper
 * activity. startWrapped puts a MixWrapHost target into a MixSplitController, moving to the main
 * thread when needed.
 */
package app.brivolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.split.MixSplitController;
import app.device5.AppPackages;
import logging.DebugLog;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.brivolio.wrap.MixPopWrapActivity;
import com.velreren.brivolio.wrap.MixWrapHost;

import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class BrivoLioUtils {

    /**
     * Answer from AppPackages.isPadApp, meaningful only once padResolved is true.
     */
    private static boolean padResult;
    private static boolean padResolved;

    public static boolean isPad(Context context) {
        if (context == null)
            context = QyContext.getAppContext();
        return detectPad(context);
    }

    public static boolean isPadCurrent() {
        return detectPad(QyContext.getAppContext());
    }

    /**
     * The first call fixes the cached answer; later calls return it and ignore their context, so
     * isPad and isPadCurrent agree whichever context they pass.
     */
    public synchronized static boolean detectPad(Context context) {
        if (!padResolved) {
            if (context == null)
                context = QyContext.getAppContext();

            padResult = AppPackages.isPadApp(context);

            if (PlatformUtil.isGPad()) {
                DebugLog.isDebug();
            }
            if (PlatformUtil.isHdDevice(context)) {
                DebugLog.isDebug();
            }
            int screenView = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenView > Configuration.SCREENLAYOUT_SIZE_LARGE) {
                DebugLog.isDebug();
            }

            padResolved = true;
        }

        return padResult;
    }

    /**
     * True only when some interceptor's canOpenInSplit accepts the intent. The intent then rides
     * as the SP_KEY_INTENT extra to MixPopWrapActivity, with the caller's request code and
     * options. On false the caller must launch it itself.
     */
    public static boolean startWrapActivity(Activity activity, Intent intent, int requestCode, Bundle options) {
        if (MixInterceptors.anyInterceptorHandles(intent)) {
            Intent wrapIntent = new Intent(activity, MixPopWrapActivity.class);
            wrapIntent.putExtra("SP_KEY_INTENT", intent);
            activity.startActivityForResult(wrapIntent, requestCode, options);
            return true;
        } else {
            return false;
        }
    }

    public static boolean startWrapped(boolean onlyWrapped, MixSplitController controller, Intent intent, Bundle options) {
        // Runs first, so every interceptor prepares the intent even when this method then returns
        // false.
        MixInterceptors.dispatchIntent(intent);
        if (controller == null || !controller.isSplitMode() || intent.getComponent() == null)
            return false;

        if (controller.isOverlay()) {
            if (!MixInterceptors.anyPrefersFullscreen(intent))
                return false;
        } else {
            if (!MixInterceptors.anyAcceptsRedirect(intent))
                return false;
        }

        // Plain & evaluates allInterceptorsAllow even when onlyWrapped is false; true replaces the
        // current fragment, false pushes a new one.
        boolean wrapped = onlyWrapped & MixInterceptors.allInterceptorsAllow(intent);

        try {
            final Class<MixWrapHost> cls = MixWrapHost.class;
            final Class<?> wCls = Class.forName(intent.getComponent().getClassName());
            if (cls.isAssignableFrom(wCls)) {
                // A throwaway instance answers wrapEnable, so the target needs an accessible
                // no-arg constructor. A missing class or a failed construction lands in the catch
                // and returns false.
                if (!((MixWrapHost) wCls.newInstance()).wrapEnable()) {
                    return false;
                }
                if (wrapped) {
                    // Off the main thread the change is posted, so true can return before the
                    // fragment has changed.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        controller.replaceFragment(wCls.asSubclass(MixWrapHost.class), intent);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                controller.replaceFragment(wCls.asSubclass(MixWrapHost.class), intent);
                            }
                        });
                    }
                    // Drops any keyboard resizer left from the previous page and re-attaches one
                    // to the container only for QYWebContainer targets.
                    SoftInputResizer.detach();
                    final int secondSplitJumpOptimize = QYWebContainer.defaultIntValue;
                    if (QYWebContainer.class.isAssignableFrom(wCls)) {
                        SoftInputResizer.attach(controller.getContainerView());
                    }
                } else {
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        controller.pushFragment(wCls.asSubclass(MixWrapHost.class), intent);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                controller.pushFragment(wCls.asSubclass(MixWrapHost.class), intent);
                            }
                        });
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            DebugLog.log("BrivoLioUtils", ex.getMessage());
        }

        return false;
    }
}
