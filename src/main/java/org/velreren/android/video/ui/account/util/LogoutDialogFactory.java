/*
 * Picks and shows the dialog used when a user has been logged out, based on a pop-style key.
 * createLogoutDialog maps "type_1", "type_2" and "type_3" to EmotionalLogoutDialog with variants
 * 1, 2 and 3, and "type_4" to IncentiveLogoutDialog. Any other key, null included, goes to
 * GuideReLoginDialog, which also gets the AB value and the key itself. Every branch calls show()
 * before returning, so callers receive a dialog that is already on screen. For every key except
 * type_4, a phone-number prefetch job is posted before the dialog is built.
 */
package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.app.Dialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.EmotionalLogoutDialog;
import org.velreren.android.video.ui.account.dialog.GuideReLoginDialog;
import org.velreren.android.video.ui.account.dialog.IncentiveLogoutDialog;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.Callback;

import app.mobile.auth.MobileLoginHelper;

import passport.util.AsyncRunner;

public class LogoutDialogFactory {

    public static final String TYPE1 = "type_1";
    public static final String TYPE2 = "type_2";
    public static final String TYPE3 = "type_3";
    public static final String TYPE4 = "type_4";

    private static Dialog createIncentiveDialog(Activity activity, String authCookie, String httpCode, int scene) {
        Dialog dialog = new IncentiveLogoutDialog(activity, R.style.psdk_Theme_dialog, httpCode, scene);
        dialog.show();
        return dialog;
    }

    public static Dialog createLogoutDialog(Activity activity, String authCookie, String httpCode, int scene, String popStyleKey, String abValue) {
        // The incentive style skips the prefetch; other styles post it as a job through
        // AsyncRunner rather than running it inline before the dialog appears.
        if (!TYPE4.equals(popStyleKey)) {
            AsyncRunner.postJob(() -> prefetchMobile());
        }

        // Comparisons call equals on the constants, so a null key is not an error: it fails all
        // four checks and reaches the GuideReLoginDialog branch.
        if (TYPE1.equals(popStyleKey)) {
            return createTopIconDialog(activity, authCookie, httpCode, scene);
        } else if (TYPE2.equals(popStyleKey)) {
            return createSimpleDialog(activity, authCookie, httpCode, scene);
        } else if (TYPE3.equals(popStyleKey)) {
            return createTopImageDialog(activity, authCookie, httpCode, scene);
        } else if (TYPE4.equals(popStyleKey)) {
            return createIncentiveDialog(activity, authCookie, httpCode, scene);
        } else {
            Dialog dialog = new GuideReLoginDialog(activity, R.style.psdk_Theme_dialog, abValue, httpCode, scene, popStyleKey);
            dialog.show();
            return dialog;
        }
    }

    private static Dialog createSimpleDialog(Activity context, String authCookie, String httpCode, int scene) {
        Dialog dialog = new EmotionalLogoutDialog(context, R.style.psdk_Theme_dialog, httpCode, scene, 2);
        dialog.show();
        return dialog;
    }

    private static Dialog createTopIconDialog(Activity context, String authCookie, String httpCode, int scene) {
        Dialog dialog = new EmotionalLogoutDialog(context, R.style.psdk_Theme_dialog, httpCode, scene, 1);
        dialog.show();
        return dialog;
    }

    private static Dialog createTopImageDialog(Activity context, String authCookie, String httpCode, int scene) {
        Dialog dialog = new EmotionalLogoutDialog(context, R.style.psdk_Theme_dialog, httpCode, scene, 3);
        dialog.show();
        return dialog;
    }

    /**
     * When a prefetch can already be used, the same-phone login is reported at once; otherwise it
     * is prefetched with a timeout and reported only from the success callback, so a failed
     * prefetch reports nothing.
     */
    private static void prefetchMobile() {
        if (MobileLoginHelper.canUsePrefetch()) {
            MobileLoginHelper.reportSamePhoneLogin("diy_scene_1", "local_number", true);
        } else {
            MobileLoginHelper.prefetchWithTimeout(QyContext.getAppContext(), new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    MobileLoginHelper.reportSamePhoneLogin("diy_scene_1", "local_number", true);
                }
            }, "LogoutDialogFactory", false);
        }
    }
}
