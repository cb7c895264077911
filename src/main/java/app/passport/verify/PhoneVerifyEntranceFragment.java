/*
 * Shows the page that binds a phone number to the account and logs in, either by token-based
 * one-tap verification or by typing a number and getting an SMS code. On view creation it fills
 * the number from the activity's transfer data. When RenvaNoManager's auth type is 0, it fetches a
 * token and tries to bind it; otherwise, or on failure, it shows the manual layout. A failed bind
 * with G00000 runs the stored environment check, whose level picks between retrying, handing off
 * to VerifyCenterController or showing the forbidden layout. The token field is shared across
 * these callbacks.
 */
package app.passport.verify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import app.login2.AccountInfoHolder;
import java.util.function.Consumer;
import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;
import app.mobile.auth.MobileLoginHelper;
import app.passport.finger.RenvaNoManager;
import app.login.phone.VerifyCodeUI;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import psdk.view.PCheckBox;
import psdk.view.PLL;

import passport.util.AsyncRunner;
import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

public class PhoneVerifyEntranceFragment extends VerifyCodeUI implements View.OnClickListener {
    private VerifyCenterController verifyController;
    private PhoneVerifyHelper phoneService;
    /**
     * Latest verify token, set by loadSecureVerifyState, startOcBind and verifyAndShowSecure, read
     * by verifyToken and getInputCode, and shown after +86 by handleAuthStatus through
     * showSecureVerifyLayout.
     */
    private String token;
    private RelativeLayout inspectVerifyLayout;
    private LinearLayout normalVerifyLayout;
    private TextView secureNumText;
    private PCheckBox protocolCheckBox;
    private RelativeLayout forbidLayout;
    private PLL protocolLayout;
    private TextView protocolText;
    /**
     * Refreshed from the transfer data each time the fragment is shown again; true makes
     * onHiddenChanged re-run the environment check on the SMS path.
     */
    private boolean fromSecondInspect = false;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verification_phone_entrance;
    }

    @Override
    protected String computePageCode() {
        return "VerificationPhoneEntranceUI";
    }

    /**
     * Auth type 0 selects the token path on creation and the bind-with-code path in sendSmsCode2;
     * any other value leads to a plain SMS request.
     */
    private boolean isUnbound() {
        return RenvaNoManager.getInstance().getAuthType() == 0;
    }

    @Override
    protected int getAreaType() {
        return 2;
    }

    @Override
    protected int getBaseAction() {
        // Action 9 is also the only value for which VerifyCenterController.retryWithSmsLogin
        // retries the login after an inspection.
        return 9;
    }

    /**
     * Once set, the controller reports a successful SMS send to this consumer instead of opening
     * page 6003.
     */
    protected void setVerifyCallback(Consumer<String> callback) {
        verifyController.setResultCallback(callback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PassportLog.logInfo("[Passport_SDK]", "onViewCreated isPaginated = " + isPaginated);
        contentView = view;
        // Must exist before setVerifyCallback and before any bind result, because both route
        // through it.
        verifyController = new VerifyCenterController(activity, this);

        PassportHelper.clearAllTokens();

        phoneService = new PhoneVerifyHelper();


        // initViews7 hides all three layouts, and the token or manual branch below makes one of
        // them visible again.
        initViews7();

        fillPhoneNumber();

        onPageReset();
        initRegion();

        if (!isPaginated) {
            // When not paginated, the controller's SMS-sent result calls markCodeRequested, which
            // goes on to sendSmsCode2.
            setVerifyCallback(result -> markCodeRequested());
        }

        if (isUnbound()) {
            loadSecureVerifyState();
        } else {
            showNormalVerifyLayout();
        }
    }

    /**
     * On success the loading bar stays up into verifyAndShowSecure; a failed fetch dismisses it
     * and falls back to manual entry.
     */
    private void loadSecureVerifyState() {
        activity.showLoginLoadingBar(null);
        phoneService.fetchVerifyToken(activity, new ResultCallback() {

            @Override
            public void onFailed(String result, String reason) {
                activity.dismissLoadingBar();

                showNormalVerifyLayout();
            }

            @Override
            public void onSuccess(String tokenID) {
                token = tokenID;
                verifyAndShowSecure(tokenID);
            }
        });
    }

    /**
     * The submit, one-tap, switch-account and forbid buttons all share onClick, which branches on
     * the view id.
     */
    private void initViews7() {
        super.initViews();
        normalVerifyLayout = (LinearLayout) contentView.findViewById(R.id.psdk_normal_verify_layout);

        submitButton.setOnClickListener(this);
        submitButton.setText("绑定并登录");

        inspectVerifyLayout = (RelativeLayout) contentView.findViewById(R.id.psdk_inspect_verify_layout);
        secureNumText = (TextView) contentView.findViewById(R.id.psdk_tv_secure_phonenum);
        forbidLayout = (RelativeLayout) contentView.findViewById(R.id.psdk_rv_forbid);
        protocolLayout = (PLL) contentView.findViewById(R.id.psdk_protocol_layout);
        contentView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.psdk_on_key_verify)).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.psdk_tv_change_accout)).setOnClickListener(this);

        protocolText = contentView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_select_icon);

        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves fromSecondInspect unchanged when the transfer data is not a Bundle; a Bundle without
     * the key gives false.
     */
    private void readFromSecondInspect() {
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            Bundle arguments = (Bundle) data;
            fromSecondInspect = arguments.getBoolean("from_second_inspect");
        }
    }

    /**
     * In lite login a passed number clears the field instead of filling it. Otherwise a non-empty
     * number is filled and the cursor is put at its end, so an 11-digit number puts the cursor at
     * 11.
     */
    private void fillPhoneNumber() {
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            Bundle arguments = (Bundle) data;
            String phone = arguments.getString("phoneNumber", "");
            if (AccountInfoHolder.getInstance().isLiteLogin() && !PBUtils.isNullOrEmpty(phone)) {
                phoneInput.setText("");
                return;
            }
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
                phoneInput.setSelection(phoneInput.getText().length());
            }
        }
    }

    /**
     * Handles level 2. Auth type 10 shows the token layout and 8 shows the forbidden layout. Any
     * other type starts the controller's init with this page's phone and action 9, whose Runnable
     * also ends in the forbidden layout.
     */
    private void handleAuthStatus(int authType) {
        if (authType == 10) {
            activity.dismissLoadingBar();

            showSecureVerifyLayout(token);
            return;
        }

        if (authType == 8) {
            activity.dismissLoadingBar();
            onCodePageHidden();
            return;
        }

        verifyController.init(areaCode,
                getPhoneText(),
                "",
                getBaseAction(),
                new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingBar();
                        onCodePageHidden();
                    }
                });
    }

    /**
     * true retries the token bind with the current token field; false goes through the SMS path.
     */
    private void dispatchSecureOrSms(boolean isSecure) {
        if (isSecure) {
            verifyToken();
        } else {
            sendSmsCode2();
        }
    }

    /**
     * Reads the environment check already stored in LoginManager. Level 1 retries the chosen path,
     * 2 passes the auth type to handleAuthStatus and 3 shows the forbidden layout. Any other level
     * does nothing and leaves the loading bar as it is.
     */
    private void checkEnvAndVerify(boolean isSecure) {
        CheckEnvResult result = LoginManager.getInstance().getCheckEnvResult();

        int level = result.getLevel();
        if (level == 1) {
            dispatchSecureOrSms(isSecure);
        } else if (level == 2) {
            int authType = result.getAuthType();
            handleAuthStatus(authType);
        } else if (level == 3) {
            activity.dismissLoadingBar();
            onCodePageHidden();
        }
    }

    /**
     * Outside the auth-type-0 state this only requests an SMS. Inside it, it binds the typed
     * number with a code and logs in on success.
     */
    private void sendSmsCode2() {
        if (!isUnbound()) {
            PingbackSender.sendPassportPingback("get_sms", getRpage());
            startSmsRequest();
            return;
        }

        activity.showLoginLoadingBar(null);
        phoneService.bindAccountAsyncWithCode(areaCode, getPhoneText(), new ResultCallback() {

            @Override
            public void onFailed(String result, String reason) {
                if ("G00000".equals(result)) {
                    // The SMS path is passed, so a level-1 environment check calls sendSmsCode2
                    // again.
                    checkEnvAndVerify(false);
                } else if (!TextUtils.isEmpty(result)) {
                    activity.dismissLoadingBar();
                    PassportDialogs.showSignInFailedDialog(activity, reason, null);
                } else {
                    activity.dismissLoadingBar();
                    ToastUtils.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            }

            @Override
            public void onSuccess(String sdkToken) {
                phoneService.loginWithAccount(activity, areaCode, getPhoneText());
            }
        });
    }

    /**
     * Requests a token with type 26, stores it, then runs verifyToken as a job on AsyncRunner
     * rather than inside this callback.
     */
    private void startOcBind() {
        PingbackSender.sendPassportPingback("bind-oc-btn", getRpage());
        activity.showLoginLoadingBar(null);

        phoneService.requestVerifyToken(activity, 26, new ResultCallback() {

            @Override
            public void onFailed(String result, String reason) {
                activity.dismissLoadingBar();

                showVerifyFailedDialog(reason);
            }

            @Override
            public void onSuccess(String tokenId) {
                // verifyToken reads the token field, so it is set to the tokenId passed in here.
                token = tokenId;
                AsyncRunner.postJob(new Runnable() {
                    public void run() {
                        verifyToken();
                    }
                });
            }
        });
    }

    /**
     * Unlike verifyAndShowSecure, every failure here, G00000 included, shows the failure dialog,
     * and dismissing that dialog returns to manual entry.
     */
    private void verifyToken() {
        phoneService.bindAccountAsync(token, new ResultCallback() {

            @Override
            public void onFailed(String result, String reason) {
                activity.dismissLoadingBar();

                showVerifyFailedDialog(reason);
            }

            @Override
            public void onSuccess(String token) {
                // Logs in with the token parameter of this callback.
                phoneService.loginWithPhone(activity, token);
            }
        });
    }

    /**
     * Used on creation. G00000 runs the environment check on the token path. Any other failure
     * falls back to manual entry without a dialog. Success stores the returned token before
     * logging in.
     */
    private void verifyAndShowSecure(String token) {
        phoneService.bindAccountAsync(token, new ResultCallback() {

            @Override
            public void onFailed(String result, String reason) {
                if ("G00000".equals(result)) {
                    checkEnvAndVerify(true);
                } else {
                    activity.dismissLoadingBar();
                    showNormalVerifyLayout();
                }
            }

            @Override
            public void onSuccess(String token) {
                // Qualified with the outer class because the callback parameter shadows the field.
                PhoneVerifyEntranceFragment.this.token = token;
                phoneService.loginWithPhone(activity, PhoneVerifyEntranceFragment.this.token);
            }
        });
    }

    private void showNormalVerifyLayout() {
        PassportLog.logInfo("VerificationPhoneEntranceUI", "showNormalVerifyLayout");
        // Clearing isVerifying before the pingback makes getRpage report the page name without the
        // -oc suffix.
        this.isVerifying = false;
        PingbackSender.sendPingbackNoExtra(getRpage());
        initRegion();
        PBUIHelper.showSoftKeyboard(phoneInput, activity);
        normalVerifyLayout.setVisibility(View.VISIBLE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.GONE);
    }

    private void showSecureVerifyLayout(String token) {
        PassportLog.logInfo("VerificationPhoneEntranceUI", "showSecureVerifyLayout");
        // Set before the pingback so it is sent under the -oc page name.
        this.isVerifying = true;
        PingbackSender.sendPingbackNoExtra(getRpage());
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        PBUIHelper.hideSoftkeyboard(activity);
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.VISIBLE);
        forbidLayout.setVisibility(View.GONE);
        // The token argument is displayed after a fixed +86 prefix.
        secureNumText.setText("+86 " + token);

        phoneService.setOperatorProtocolText(activity, protocolText);
    }

    /**
     * A null or empty reason is replaced by the default failure text. Dismissing the dialog always
     * returns to manual entry.
     */
    private void showVerifyFailedDialog(String reason) {
        if (PBUtils.isNullOrEmpty(reason)) {
            reason = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        }

        PassportDialogs.showSignInFailedDialog(activity, reason, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalVerifyLayout();
            }
        });
    }

    /**
     * Reached from the submit button when paginated, and from the controller's result callback
     * when not.
     */
    @Override
    protected void markCodeRequested() {
        super.markCodeRequested();
        PassportLog.logInfo("[Passport_SDK]", "sendSms");
        PingbackSender.sendPassportPingback("get_sms", getRpage());
        sendSmsCode2();
    }

    /**
     * Leaves only the forbidden layout visible; reached from level 3, auth type 8 and the
     * controller's Runnables.
     */
    @Override
    protected void onCodePageHidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        inspectVerifyLayout.setVisibility(View.GONE);
        forbidLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only RESULT_OK results reach the controller, which saves the returned token and continues by
     * request code. The Runnable shows the forbidden layout if that flow ends at auth type 8.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        verifyController.onVerifyResult(data, requestCode, new Runnable() {
            @Override
            public void run() {
                onCodePageHidden();
            }
        });
    }

    /**
     * Third-party login is checked before password login. Example: a third-party login while
     * isVerifying is true gives ol_verification_phone-oc, and a plain login not verifying gives
     * verification_phone.
     */
    @Override
    protected String getRpage() {
        String rpage = "verification_phone";
        if (LoginManager.getInstance().isThirdpartyLogin()) {
            rpage = "ol_verification_phone";
        } else if (LoginManager.getInstance().isPwdLogin()) {
            rpage = "al_verification_phone";
        }
        return isVerifying ? rpage + "-oc" : rpage;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (isPaginated) {
                markCodeRequested();
            } else {
                PingbackSender.sendPassportPingback("bind-ph-loginbtn", getRpage());
                submitWithCode();
            }
        } else if (id == R.id.psdk_on_key_verify) {
            // A null checkbox skips the agreement check. With an unchecked box, the dialog's first
            // button only hints and shakes the protocol row, and the second marks the protocol
            // checked and proceeds.
            if (protocolCheckBox == null || protocolCheckBox.isChecked()) {
                startOcBind();
            } else {
                ConfirmDialog.showAgreementDialog(activity, PassportHelper.getProtocolBySimcard(activity), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showTipOnView(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendPingbackEmbed(getRpage(), "pssdkhf-xy");
                        PBUIHelper.protocolShakeAnimator(protocolLayout);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                        protocolCheckBox.setChecked(true);
                        startOcBind();
                    }
                }, getRpage(), R.string.psdk_lite_login_protocol_dialog_agree_continue);
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            // Switches layouts directly rather than through showNormalVerifyLayout, so no page
            // pingback, region refresh or keyboard display happens.
            PingbackSender.sendPassportPingback("bind-oc-sw", getRpage());
            this.isVerifying = false;
            inspectVerifyLayout.setVisibility(View.GONE);
            normalVerifyLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.psdk_forbid_btn) {
            LoginTrace.getInstance().recordLoginResult("forbidden", "forbidden", "env_check.action");
            LoginPingback.sendLoginFailPingback(getRpage());
            // Lite login inside PhoneAccountActivity goes back one step; every other case closes
            // the activity.
            if (AccountInfoHolder.getInstance().isLiteLogin() && activity instanceof PhoneAccountActivity) {
                activity.sendBackKey();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only when the fragment becomes visible and the transfer data flags a second inspection
        // does it re-run the environment check on the SMS path.
        if (!hidden) {
            readFromSecondInspect();
            if (fromSecondInspect) {
                checkEnvAndVerify(false);
            }
        }
    }

    /**
     * Returns the verify token rather than typed input, so it is null until a token has been
     * stored.
     */
    @Override
    public String getInputCode() {
        return token;
    }
}
