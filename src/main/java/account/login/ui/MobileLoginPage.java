/*
 * Drives a one-tap mobile login page: onViewCreated creates the presenter with this page as its
 * ThirdPartyViewCallback, binds the views, fills in the last-used phone and avatar, and finally
 * reports the page-shown time. Tapping submit checks the protocol box when the host is
 * PhoneAccountActivity, shows a loading bar and starts mobileAuthorize. Results come back through
 * the callback methods. A failure first clears the loading bar, then either hands off to merge or
 * second verification, or falls back to the register, SMS or phone-password page. The back key and
 * the "change login" button also switch to the SMS or phone page and record the login duration.
 */
package account.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyViewCallback;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.login.verify.LoginVerifyManager;
import app.ui.verify.SecondVerifyHelper;
import login.SportMergeHelper;
import passport.util.LoginTypeProvider;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class MobileLoginPage extends LoginPageBase implements View.OnClickListener, ThirdPartyViewCallback {

    private PDV avatarView;
    private TextView reloginNameView;
    private TextView protocolView;

    /**
     * Created in onViewCreated and never reset, so a submit click before the view exists would
     * find it null.
     */
    private ThirdLoginPresenter thirdLoginPresenter;
    private OtherWayView otherWayView;

    private PCheckBox protocolCheckBox;

    @Override
    protected int getLayoutId() {
        // Sets the page tag as a side effect, so the tag is updated each time the layout id is
        // requested for inflation.
        LoginManager.getInstance().setPageTag(computePageCode());
        return R.layout.psdk_login_mobile;
    }

    @Override
    protected String computePageCode() {
        return "LoginByMobileUI";
    }

    @Override
    protected void proceedLogin() {
        Intent intent = activity.getIntent();
        // A missing extra falls back to 1, so only an explicit -2 skips the finger-register guide.
        int actionId = intent.getIntExtra("actionid", 1);
        // actionid -2 goes straight to the logged-in page
        if (actionId == -2) {
            activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister(activity);
        }
    }

    @Override
    public void onLoginFailure(int code, String token, String error) {
        // Clears the loading bar first, so the early merge return below also leaves no spinner
        // behind.
        onLoginCancel();
        LoginTrace.getInstance().recordLoginResult(token, error, "oneKey_auth");
        LoginPingback.sendLoginFailPingback(getRpage());
        PassportLog.log(computePageCode(), "onThirdLoginFailed");
        // When the merge helper takes over (returns true), no toast or page switch follows.
        if (SportMergeHelper.openMergeConfirm(activity, activity.getCurrentUIPage(), token, 13)) {
            return;
        }
        // Tokens that need SMS verification go to a second verification step instead of a fallback
        // page.
        if (LoginVerifyManager.INSTANCE.isSmsVerifyCode(token)) {

            new SecondVerifyHelper(activity).verify(token, error);
        } else {

            // An empty or null error is replaced by a generic message, so the toast is never
            // blank.
            if (PBUtils.isNullOrEmpty(error)) {
                error = activity.getString(R.string.psdk_mobile_login_failed);
            }
            ToastUtils.showToast(activity, error);
            // Fallback order: quick login type 3 goes to registration, otherwise the SMS page if
            // SMS login is the default, otherwise the phone-password page.
            if (AccountInfoHolder.getInstance().getQuickLoginType() == 3) {
                activity.replaceUIPage(UiId.REGISTER.ordinal(), true, null);
            } else if (PassportHelper.isSmsLoginDefault()) {
                activity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                activity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    public void onSwitchLoginType(int actionId) {
        app.login2.LoginManager.getInstance().setSnsLoginType(actionId);
        // The action id is stored both as the SNS login type and as the last login way in string
        // form, for example 4 becomes "4".
        LoginTypeProvider.setLastLoginWay(String.valueOf(actionId));
        ToastUtils.showToast(activity, activity.getString(R.string.psdk_login_success));
        FingerLoginHelper.guideFingerRegister(activity);
    }

    public void initViews() {
        avatarView = contentView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = contentView.findViewById(R.id.tv_relogin_name);
        TextView mSubmit = contentView.findViewById(R.id.tv_submit);
        TextView mChangeLogin = contentView.findViewById(R.id.tv_chg_login);

        protocolView = contentView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        protocolCheckBox.setStatisticsTag(getRpage());
        // Only a PhoneAccountActivity host gets the checkbox listener and icon, which matches the
        // protocol check that onClick applies only for that host.
        if (activity instanceof PhoneAccountActivity) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity).onCheckedChangeListener);
                ((PhoneAccountActivity) activity).initSelectIcon(protocolCheckBox);
            }
        }
        mSubmit.setOnClickListener(this);
        // Submit stays enabled; the protocol requirement is enforced when it is clicked, not by
        // disabling the button.
        mSubmit.setEnabled(true);
        mChangeLogin.setOnClickListener(this);

        otherWayView = contentView.findViewById(R.id.other_way_view);
        // The view keeps this fragment; it is later given unhandled activity results and released
        // in onDestroyView.
        otherWayView.setFragment(this);
    }

    private void fillLoginInfo() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // The current user's formatted number is compared with the last login phone. Only on an
        // exact match is the user's last icon shown, and only if it is non-empty; every other case
        // shows the default image.
        String formatMobileNumber = PBUIHelper.getFormatNumber(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
        String userPhoneNum = LoginManager.getInstance().getLastLoginPhone();
        if (formatMobileNumber.equals(userPhoneNum)) {
            if (!PBUtils.isNullOrEmpty(userInfo.getLastIcon())) {
                avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The name line always shows the last login phone, even when the avatar falls back to the
        // default.
        reloginNameView.setText(userPhoneNum);
        PassportHelper.buildMobileLinkedProtocolText(activity, protocolView);
    }

    @Override
    public void onLoginCancel() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onLoginStarted() {
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    protected String getRpage() {
        // Maps the quick login type to a pingback page name: 1, 2 and 3 give quick_login2 to
        // quick_login4, and any other type keeps quick_login1. For example, type 2 yields
        // "quick_login3".
        String rpage = "quick_login1";
        if (AccountInfoHolder.getInstance().getQuickLoginType() == 1) {
            rpage = "quick_login2";
        } else if (AccountInfoHolder.getInstance().getQuickLoginType() == 2) {
            rpage = "quick_login3";
        } else if (AccountInfoHolder.getInstance().getQuickLoginType() == 3) {
            rpage = "quick_login4";
        }
        return rpage;
    }

    @Override
    public void onLoginFinished() {
        PassportHelper.showLoginNewDevicePage(activity, getRpage(), false);
    }

    @Override
    public void onDismiss3() {
        activity.openUIPage(UiId.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7000 is the request code of the account merge page
        if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        } else if (otherWayView != null) {
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            // With an unchecked protocol, a tip anchored on the checkbox is shown and no pingback,
            // loading bar or authorization follows.
            if (activity instanceof PhoneAccountActivity && !com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                ToastUtils.showViewTip(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }
            // 0 marks a submit here; the back key sends 1.
            PingbackSender.sendQuickLoginPingback(0);
            // The loading bar is shown before authorization starts; onLoginCancel dismisses it,
            // and every failure calls that first.
            activity.showLoginLoadingBar(null);
            thirdLoginPresenter.mobileAuthorize(activity);
        } else if (id == R.id.tv_chg_login) {
            PingbackSender.sendPassportPingback("psprt_other", getRpage());
            if (PassportHelper.isSmsLoginDefault()) {
                activity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
            } else {
                activity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            // The duration is recorded after the page switch has been requested.
            saveLoginTime();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView must be set before initViews, which finds every child view through it.
        // fillLoginInfo must run after initViews because it writes into the avatar, name and
        // protocol views.
        contentView = view;
        thirdLoginPresenter = new ThirdLoginPresenter(this);
        initViews();
        fillLoginInfo();
        // The launching intent and the account holder's from-source are passed on to the lifecycle
        // listener.
        PassportBridge.getConfigApi().getLifecycleListener().handleIntent(activity.getIntent(), AccountInfoHolder.getInstance().getFromSource());
        onViewsReady();
        // The shown time is reported last, after the views are filled and onViewsReady has run.
        savePageShownTime();
    }

    @Override
    public void onRetry() {
        // Phone verification is marked as required and not yet done before the verification
        // entrance opens.
        LoginManager.getInstance().setPhoneVerifyRequired(true);
        LoginManager.getInstance().setPhoneVerified(false);
        activity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onShowDialog(String title, String message) {
        // The title and message are ignored; confirming the dialog asks the register helper to
        // complete registration.
        PassportDialogs.showRegisterNewAccountDialog(activity, null, v -> login.RegisterLoginHelper.getInstance().confirmRegister(activity));
    }

    @Override
    public void onShowToast(String s) {
        // The message goes to the login protect page rather than to a toast.
        PassportHelper.showLoginProtectPage(activity, s, getRpage());
    }

    @Override
    public void onShowMessage(String title, String code) {
        // Only the code is shown; the title is dropped.
        PassportDialogs.showErrorMessage(activity, code, null);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The back key is always consumed, even when activity is null and no page is replaced;
        // every other key returns false so it is handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendQuickLoginPingback(1);
            saveLoginTime();
            if (PassportHelper.isSmsLoginDefault()) {
                if (activity != null) {
                    activity.replaceUIPage(UiId.LOGIN_SMS.ordinal(), true, null);
                }
            } else if (activity != null) {
                activity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), true, null);
            }
            return true;
        }
        return false;
    }

    private void saveLoginTime() {
        // Passes the current wall-clock time; how a duration is derived from it is left to the
        // helper.
        MobileLoginHelper.reportLoginDuration(System.currentTimeMillis());
    }

    private void savePageShownTime() {
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
    }
}
