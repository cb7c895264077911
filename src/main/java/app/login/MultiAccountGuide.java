/*
 * Listens for the result of loading the accounts tied to a login and then leads the user to the
 * next screen. A failed or missing result goes straight to guideAfterLogin. A successful one shows
 * an account-picking dialog and runs guideAfterLogin only when that dialog is dismissed.
 * guideAfterLogin takes the first matching case from a fixed chain of dialogs and pages, and most
 * cases finish the hosting activity. onVerifyRequired relies on a successful onAccountListLoaded
 * having run first, because only that path creates multiAccountPresenter.
 */
package app.login;

import account.phone.LoginRouter;

import android.os.Bundle;
import android.view.View;

import app.login.verify.LoginVerifyManager;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import app.utils.SharedPrefs;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.DialogAfterLoginActivity;
import org.velreren.android.video.ui.account.dialog.JumpToVipManager;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.pad.DialogLoginActivity;

import passport.multiaccount.MultiAccountListener;
import passport.multiaccount.MultiAccountResult;

import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PsdkSwitchLoginManager;

import ui.multiaccount.MultiAccountDialog;
import ui.multiaccount.MultiAccountHandler;

public class MultiAccountGuide implements MultiAccountListener {
    private final PBActivity activity;
    private MultiAccountDialog multiAccountDialog;
    private MultiAccountHandler multiAccountPresenter;

    public MultiAccountGuide(PBActivity pBActivity) {
        this.activity = pBActivity;
    }

    /**
     * Skips a null or already finishing activity, so finish is not requested twice.
     */
    private void finishActivity(PBActivity pBActivity) {
        if (pBActivity != null && !pBActivity.isFinishing()) {
            PassportLog.logInfo("guideAfterMultiAccout", "activity.finish()");
            pBActivity.finish();
        }
    }

    private void guideAfterLogin() {
        if (LoginVerifyManager.INSTANCE.hasTips() && !PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("DIALOG_MSG", LoginVerifyManager.INSTANCE.getTips());
            bundle.putInt("DIALOG_ID", 2);
            DialogAfterLoginActivity.show(this.activity, bundle);
            // Clearing the tips keeps this dialog from showing again on the next login.
            LoginVerifyManager.INSTANCE.setTips("");
            finishActivity(this.activity);
        } else if (JumpToVipManager.matchGetOneDayVipDialog()) {
            JumpToVipManager.openGetOneDayVipDialog(this.activity);
            finishActivity(this.activity);
        } else if ("diy_scene_1".equals(AccountInfoHolder.getInstance().getRpage()) && PBUtils.isUnderTakeNewUser()) {
            PassportBridge.getConfigApi().getUiApi().jumpToVipPage(this.activity, "diy_scene_1", "diy_scene_1");
            finishActivity(this.activity);
        } else if (shouldShowSecondVerify()) {
            // Recording the trigger time makes isTriggerTimeExpired false for the next 259200000
            // ms, so this case does not repeat within that window.
            UserPrefs.putLong("second_verify_login_dialog_last_trigger_time", System.currentTimeMillis(),
                    "com.iqiyi.passportsdk.SharedPreferences");
            PassportBridge.getConfigApi().getUiApi().jumpToVipPage(this.activity, "viploginctrl_conv", "vipctrl_click");
            finishActivity(this.activity);
        } else if ("start_reviewLogin".equals(AccountInfoHolder.getInstance().getRpage()) && PBUtils.isUnderTakeNewUser()) {
            PassportBridge.getConfigApi().getUiApi().jumpToVipPage(this.activity, AccountInfoHolder.getInstance().getRpage(), AccountInfoHolder.getInstance().getRseat());
            // rpage and rseat are cleared after use so they cannot drive a later jump.
            AccountInfoHolder.getInstance().setRpage("");
            AccountInfoHolder.getInstance().setRseat("");
            finishActivity(this.activity);
        } else if (((this.activity instanceof LiteAccountActivity) || (this.activity instanceof DialogLoginActivity)) && PBUtils.isUnderTakeNewUser()) {
            PassportBridge.getConfigApi().getUiApi().jumpToVipPage(this.activity, AccountInfoHolder.getInstance().getRpage(), AccountInfoHolder.getInstance().getRseat());
            finishActivity(this.activity);
        } else if ((this.activity instanceof LiteAccountActivity) && canShowLiteAccountGuide() && !"jalveto_new".equals(LoginManager.getInstance().getLoginSource())) {
            LiteAccountActivity liteAccountActivity = (LiteAccountActivity) this.activity;
            LoginRouter.getInstance().goToAccountGuide(liteAccountActivity);
        } else if ((this.activity instanceof LiteAccountActivity) && PBUtils.shouldPromptRetention() && !"jalveto_new".equals(LoginManager.getInstance().getLoginSource())) {
            LiteAccountActivity liteAccountActivity2 = (LiteAccountActivity) this.activity;
            liteAccountActivity2.jumpToUserInfoPage(liteAccountActivity2);
        } else {
            FingerLoginHelper.guideFingerAfterLogin(this.activity, false);
            finishActivity(this.activity);
        }
        // Runs after whichever case was taken.
        PassportPrefs.clearRiskLogoutData();
        PassportLog.logInfo("guideAfterMultiAccout", "endLogin(mActivity)");
    }

    private static boolean isShowTimeExpired() {
        long defaultLong = SharedPrefs.getDefaultLong(PassportBridge.getContext(), "second_verify_login_dialog_last_show_time", 0L);
        // True when more than 259200000 ms (three days) lie between now and the stored show time.
        // The absolute value also counts a clock set back. With nothing stored, the default of 0
        // makes it true. The trigger time below is read from the passport preferences instead.
        return Math.abs(System.currentTimeMillis() - defaultLong) > 259200000;
    }

    private static boolean isTriggerTimeExpired() {
        long j = UserPrefs.getLong("second_verify_login_dialog_last_trigger_time", 0L,
                "com.iqiyi.passportsdk.SharedPreferences");
        return Math.abs(System.currentTimeMillis() - j) > 259200000;
    }

    @Override // passport.multiaccount.MultiAccountListener
    public void onAccountListLoaded(MultiAccountResult multiAccountResult) {
        PassportLog.log("MultiAccountBack", "dismissLoadingBar");
        // The loading bar closes before the result is checked, so it closes on failure too.
        this.activity.dismissLoadingBar();
        if (multiAccountResult == null || !multiAccountResult.success) {
            guideAfterLogin();
            return;
        }
        MultiAccountDialog multiAccountDialog = new MultiAccountDialog();
        this.multiAccountDialog = multiAccountDialog;
        // Guidance waits until the user closes the dialog.
        multiAccountDialog.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiAccountGuide.this.guideAfterLogin();
            }
        });
        this.multiAccountDialog.setData(this.activity.getMultiAccountPresenter(), multiAccountResult);
        this.multiAccountDialog.show(this.activity.getSupportFragmentManager(), "multiAccount");
        PBActivity pBActivity = this.activity;
        this.multiAccountPresenter = new MultiAccountHandler(pBActivity, pBActivity.getMultiAccountPresenter(), "");
    }

    @Override // passport.multiaccount.MultiAccountListener
    public void onVerifyRequired(String phone, String areaCode, String message) {
        this.multiAccountPresenter.onSwitchReturn(phone, areaCode, message);
    }

    /**
     * Returns false for any rpage starting with interact_ or listed in the comma-separated
     * do-not-guide list; for example, with the list "a,b" and rpage "b" it returns false.
     * Otherwise it needs a pending second verification and both the show and trigger times older
     * than 259200000 ms.
     */
    public boolean shouldShowSecondVerify() {
        String stringWithFallback = UserPrefs.getStringWithFallback("do_not_second_verify_dialog_guide_src", "",
                "com.iqiyi.passportsdk.SharedPreferences");
        String rpage = AccountInfoHolder.getInstance().getRpage();
        if (PBUtils.isNullOrEmpty(rpage) || !rpage.startsWith("interact_")) {
            // An empty list or an empty rpage skips the list check.
            if (PBUtils.isNullOrEmpty(stringWithFallback) || PBUtils.isNullOrEmpty(rpage)) {
                return PassportUtil.isSecondVerifyPending() && isShowTimeExpired() && isTriggerTimeExpired();
            }
            for (String str : stringWithFallback.split(",")) {
                if (rpage.equals(str)) {
                    return false;
                }
            }
            return PassportUtil.isSecondVerifyPending() && isShowTimeExpired() && isTriggerTimeExpired();
        }
        return false;
    }

    public boolean canShowLiteAccountGuide() {
        // All four must hold: portrait mode, a newly registered user, an available account guide
        // and a guide not yet skipped.
        if (!this.activity.isLandscapeMode() && PassportPrefs.isNewRegUser() && LoginRouter.getInstance().hasAccountGuide() && !AccountInfoHolder.getInstance().isGuideSkipped()) {
            return true;
        }
        return false;
    }
}
