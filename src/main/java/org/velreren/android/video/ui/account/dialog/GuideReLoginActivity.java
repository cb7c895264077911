/*
 * Shows the prompt that asks a logged-out user to sign in again. show() filters and prepares each
 * request. openDialog then either shows the dialog on the given Activity or, for any other
 * context, starts this activity in a new task; the activity shows the same dialog from onCreate
 * and finishes when it is dismissed. showGuideReloginDialog picks one of three dialogs by code and
 * abTest and sends logout pingbacks. Two shared flags track visibility, LoginManager's
 * guide-dialog-showing flag and the UI config's guide dialog state: they are set to true and 1
 * when a dialog is shown, and reset to false and -1 by each dismiss listener.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;
import org.velreren.basecore.widget.dialog.AlertDialog2;
import org.velreren.video.module.icommunication.Callback;

import app.monitor.PageTraceHooks;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import theme.DarkThemeConfig;
import theme.ThemeConfig;
import theme.ThemeManager;
import passport.util.PBUtils;
import passport.util.PingbackSender;

public class GuideReLoginActivity extends Activity {

    /**
     * The Activity path resets the shared flags itself on dismiss. The Intent path carries every
     * argument as an extra, so onCreate can rebuild the same call.
     */
    private static void openDialog(Context context, String msg, String code, String logoutReason, int scene, String abTest) {
        if (context instanceof Activity) {
            showGuideReloginDialog((Activity) context, msg, code, logoutReason, scene, abTest).setOnDismissListener(dialogInterface -> {
                PassportBridge.getConfigApi().getUiConfig().setGuideDialogState(-1);
                LoginManager.getInstance().setGuideDialogShowing(false);
            });
        } else {
            Intent intent = new Intent(context, GuideReLoginActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            intent.putExtra("scene", scene);
            intent.putExtra("logoutReason", logoutReason);
            intent.putExtra("abTest", abTest);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void show(Context context, String msg, String code, String logoutReason, boolean isCheckedFenliu) {
        // Drops the request while a guide dialog is already showing, so repeated logouts produce a
        // single dialog.
        if (LoginManager.getInstance().isGuideDialogShowing()) {
            return;
        }
        // When both conditions hold, the logout info is stored by LogoutDialogUtil and nothing is
        // shown now. Otherwise any stored info is cleared before continuing.
        if (isCheckedFenliu && PBUtils.isOneLoginEnabled()) {
            LogoutDialogUtil.addDelayLogoutInfo(msg, code, logoutReason);
            return;
        }
        LogoutDialogUtil.clearDelayInfo();
        // An empty message is accepted only for code BBB001, which gets a default string. Any
        // other code without a message shows nothing.
        if (PBUtils.isNullOrEmpty(msg)) {
            if("BBB001".equals(code)) {
                msg = PassportBridge.getContext().getString(R.string.psdk_user_lose_efficacy);
            } else {
                return;
            }
        }
        final String finalMsg = msg;
        // A null context falls back to the application context, which takes the new-task activity
        // path in openDialog.
        final Context finalContext = context == null ? PassportBridge.getContext() : context;
        if (PBUtils.isNullOrEmpty(logoutReason)) {
            openDialog(finalContext, finalMsg, code, "", 0, "");
        } else {
            // On success, the reason, scene and abTest come from the query result and replace the
            // passed logoutReason. A failed query still opens the dialog, with blank values.
            LogoutDialogUtil.queryLogoutInfo(logoutReason, new Callback<JSONObject>() {
                @Override
                public void onFail(Object obj) {
                    super.onFail(obj);
                    openDialog(finalContext, finalMsg, code, "", 0, "");
                }
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    String reason = JsonUtils.readString(jsonObject, "LOGOUT_REASON");
                    int scene = JsonUtils.readInt(jsonObject, "LOGOUT_SCENE", 0);
                    String abTest = JsonUtils.readString(jsonObject, "LOGOUT_DIALOG_AB");
                    openDialog(finalContext, finalMsg, code, reason, scene, abTest);
                }
            }, false);
        }
    }

    /**
     * For code BBB001 the reason becomes deviceTypeChange. Any other code keeps the given value:
     * for example, code PB0071 with reason R returns R.
     */
    private static String getLogoutReasonByCode(String code, String logoutReason) {
        if ("BBB001".equals(code)) {
            logoutReason = "deviceTypeChange";
        }
        return logoutReason;
    }

    private static Dialog showGuideReloginDialog(Activity activity, final String msg, final String code, final String logoutReason, final int scene, final String abTest) {
        // Code PB0071 skips the login source, both pingbacks and the simple dialog, and shows
        // GuideReLoginDialog with STOPPASS.
        PassportBridge.getConfigApi().getUiConfig().setGuideDialogState(1);
        if (!"PB0071".equals(code)) {
            AccountInfoHolder.getInstance().setLoginSource("10");
        }
        LoginManager.getInstance().setGuideDialogShowing(true);
        if (!"PB0071".equals(code)) {
            PingbackSender.sendLogoutPingback("21","outlogin_window","all_outlogin_window", "", "", logoutReason, "", logoutReason);
        }
        // An empty abTest selects the simple two-button dialog. It is not cancellable, so only its
        // buttons close it and trigger the caller's dismiss listener.
        if (!"PB0071".equals(code) && PBUtils.isNullOrEmpty(abTest)) {
            PingbackSender.sendLogoutPingback("21","outlogin_window","base_outlogin_window", "", "", getLogoutReasonByCode(code, logoutReason), "", logoutReason);
            return new AlertDialog2.AlertDialog2Builder(activity)
                    .setMessage(msg)
                    .setNegativeButtonRes(R.string.psdk_cancel, (dialog, which) -> {
                        dialog.dismiss();
                        PingbackSender.sendLogoutPingback("20","outlogin_window","base_outlogin_window", "base_window_close", "", getLogoutReasonByCode(code, logoutReason), "", logoutReason);
                    })
                    .setPositiveButton(activity.getString(R.string.psdk_logout_relogin), (dialog, which) -> {
                        dialog.dismiss();
                        PingbackSender.sendLogoutPingback("20","outlogin_window","base_outlogin_window", "base_account", "", getLogoutReasonByCode(code, logoutReason), "", logoutReason);
                        Intent intent = new Intent(activity, LiteAccountActivity.class);
                        intent.putExtra("actionid", 1);
                        // rpage is deviceTypeChange for BBB001 and GuideReLoginDialog for any
                        // other code.
                        intent.putExtra("rpage", getLogoutReasonByCode(code,"GuideReLoginDialog"));
                        activity.startActivity(intent);
                    })
                    .setCancelable(false)
                    .show();
        }
        // The theme is set only for the two custom dialogs: the host's theme config when one is
        // given, otherwise dark or light to match the current mode.
        ThemeConfig themeConfig = PassportBridge.getConfigApi().getUiConfig().getThemeConfig();
        if (themeConfig != null) {
            ThemeManager.getInstance().setThemeConfig(themeConfig);
        } else {
            ThemeManager.getInstance().setThemeConfig(PBUtils.isDarkMode(activity) ? new DarkThemeConfig() : new ThemeConfig());
        }
        if ("PB0071".equals(code)) {
            GuideReLoginDialog dialog = new GuideReLoginDialog(activity, R.style.psdk_Theme_dialog, code, "STOPPASS", scene, "");
            dialog.show();
            return dialog;
        } else {
            return LogoutDialogUtil.openLogoutDialog(activity, false, msg, logoutReason, scene, code, abTest);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources turn off the closing transition, so the activity disappears
        // together with its dialog.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        String msg = PBUtils.getStringExtraSafe(getIntent(), "msg");
        String code = PBUtils.getStringExtraSafe(getIntent(), "code");
        String logoutReason = PBUtils.getStringExtraSafe(getIntent(), "logoutReason");
        int scene = PBUtils.getIntExtraSafe(getIntent(), "scene", 0);
        String abTest = PBUtils.getStringExtraSafe(getIntent(), "abTest");
        // Without a message there is nothing to show, so the activity finishes at once. Otherwise
        // it lives only as long as the dialog.
        if (!TextUtils.isEmpty(msg)) {
            final Activity activity = this;
            showGuideReloginDialog(activity, msg, code, logoutReason, scene, abTest).setOnDismissListener(dialogInterface -> {
                activity.finish();
                LoginManager.getInstance().setGuideDialogShowing(false);
                PassportBridge.getConfigApi().getUiConfig().setGuideDialogState(-1);
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
