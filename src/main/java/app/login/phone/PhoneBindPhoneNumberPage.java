/*
 * Drives a phone-binding page that first tries a one-tap bind and otherwise falls back to the
 * normal code-entry layout. onViewCreated builds the views and restores its flags from saved state
 * or from the activity's transform data. It then creates the PhoneVerifyHelper and calls
 * fetchSecureToken, whose result is stored in phoneNumber2 and sent to
 * RenvaNoManager.setOrChangePhoneNum2. On failure, bindPhoneNumber picks the mobile-verify layout,
 * the forbidden view or the normal layout from the error code and the check-env auth type.
 * isVerifying is shared with getRpage and selects the page name that pingbacks report.
 */
package app.login.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import callback.Callback2;
import app.account.bindphone.PhoneBindFlow;
import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;

import com.iqiyi.pui.util.PBUIHelper;

import iqiyi.errcode.ErrorCodeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

import psdk.view.PCheckBox;
import psdk.view.PLL;

/**
 * 手机号绑定手机号login UI
 * 
 */

public class PhoneBindPhoneNumberPage extends VerifyCodeUI implements View.OnClickListener {
    /**
     * Holds the value returned by fetchVerifyToken. It is shown in the one-tap layout, passed to
     * goToNextPage and returned by getInputCode, and it is reset to "" whenever the normal layout
     * is shown.
     */
    private String phoneNumber2;
    private int pageActionVcode;
    /**
     * Read from KEY_INSPECT_FLAG. When true, markCodeRequested hands off to PhoneBindFlow instead
     * of sending an SMS, and isSmsLogin returns it.
     */
    private boolean inspectFlag3;
    /**
     * Copied into AccountInfoHolder before each handoff to PhoneBindFlow, and kept across
     * recreation through onSaveInstanceState.
     */
    private boolean bindFromClickManage = false;
    /**
     * Created in onViewCreated just before fetchSecureToken, which is its first user.
     */
    private PhoneVerifyHelper bindPresenter;

    private View mobileVerifyLayout;
    private TextView tipsTv;
    private TextView securePhoneTv;
    private TextView onKeyVerifyTv;
    private TextView changeAccountTv;
    private PCheckBox protocolCheckBox;
    private TextView protocolTv;
    private PLL protocolLayout;
    private View normalVerifyLayout;
    /**
     * Inflated at most once, by onCodePageHidden; after inflation the stub no longer has a parent.
     */
    private ViewStub forbiddenStub;

    @Override
    protected String computePageCode() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    protected String getRpage() {
        // showMobileVerifyLayout sets isVerifying to true and showNormalLayout sets it to false,
        // so the "-oc" page name is reported only while the one-tap layout is showing.
        return isVerifying ? "bind_number-oc" : "bind_number";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    protected int getBaseAction() {
        return 2;
    }

    @Override
    protected int getAreaType() {
        return 3;
    }

    /**
     * Both layouts start hidden. Which one appears is decided later, by fetchSecureToken's
     * callbacks through showMobileVerifyLayout, showNormalLayout or onCodePageHidden.
     */
    private void initViews5() {
        super.initViews();

        // These lookups assume contentView already holds the root view; onViewCreated
        // assigns it before calling this method.
        submitButton.setOnClickListener(this);

        normalVerifyLayout = contentView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenStub = contentView.findViewById(R.id.psdk_forbidden_layout);

        mobileVerifyLayout = contentView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsTv = contentView.findViewById(R.id.psdk_tips);
        securePhoneTv = contentView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyTv = contentView.findViewById(R.id.psdk_on_key_verify);
        protocolTv = contentView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_select_icon);
        changeAccountTv = contentView.findViewById(R.id.psdk_tv_change_accout);

        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);

        protocolLayout = contentView.findViewById(R.id.psdk_protocol_layout);
    }

    /**
     * If the transform data is not a Bundle, the three fields keep their defaults of false, 0 and
     * false.
     */
    private void loadArguments() {
        Object extraParams = activity.getTransformData();
        if (extraParams instanceof Bundle) {
            Bundle arguments = (Bundle) extraParams;
            inspectFlag3 = arguments.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = arguments.getInt("page_action_vcode");
            bindFromClickManage = arguments.getBoolean("bind_from_click_manage", false);
        }
    }

    /**
     * Runs from the one-tap button once the protocol is accepted. It requests a verify token of
     * type 4. On success the loading bar is left up and goToNextPage runs with pageAction 2 and no
     * callback; on failure the bar is dismissed and a dialog is shown whose dismissal returns to
     * the normal layout.
     */
    private void startBindAction() {
        PingbackSender.sendPassportPingback("bind-oc-btn", getRpage());
        activity.showLoginLoadingBar(null);
        bindPresenter.requestVerifyToken(activity, 4, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                goToNextPage(phoneNumber2, 2, null);
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                onBindFailed(msg);
            }
        });
    }

    private void onBindFailed(String msg) {
        showBindFailDialog(msg);
    }

    /**
     * phone is the token value from fetchSecureToken. The error code passed in is getBaseAction()
     * (2) mapped through ErrorCodeMapper. The callbacks use the parameter activity for the loading
     * bar but the page's own activity field for submitPhoneBind.
     */
    private void bindPhoneNumber(final AccountBaseActivity activity, final String phone) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String sessionId = RenvaNoManager.getInstance().getSessionId();
        RenvaNoManager.getInstance().setOrChangePhoneNum2(RenvaNoManager.getInstance().getRefreshToken(),
                phone, "", "", sessionId, ErrorCodeMapper.mapErrorCode(getBaseAction()),
                new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        activity.dismissLoadingBar();
                        AccountInfoHolder.getInstance().setBindFromClickManage(bindFromClickManage);
                        PhoneBindFlow.submitPhoneBind(PhoneBindPhoneNumberPage.this.activity, "", "", true);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        activity.dismissLoadingBar();
                        PingbackSender.sendPsprtPingback(getRpage(), false, code);
                        PBUIHelper.hideSoftkeyboard(activity);
                        // For P00223 with a known check-env result, authType 10 switches to the
                        // one-tap layout and authType 3 shows the forbidden view; any other
                        // authType falls through to showNormalLayout.
                        if ("P00223".equals(code)) {
                            CheckEnvResult envResult = LoginManager.getInstance().getCheckEnvResult();
                            if (envResult != null) {
                                if (envResult.getAuthType() == 10) {
                                    showMobileVerifyLayout(phone);
                                    return;
                                } else if (envResult.getAuthType() == 3) {
                                    onCodePageHidden();
                                    return;
                                }
                            }
                        }

                        // Other failure codes, and a null check-env result, also end here.
                        showNormalLayout();
                    }

                    @Override
                    public void onNetworkError() {
                        // Network errors send no failure pingback and go straight to the normal
                        // layout.
                        activity.dismissLoadingBar();
                        showNormalLayout();
                    }
                });
    }

    private void clearPhoneNumber() {
        phoneNumber2 = "";
    }

    /**
     * Fills the one-tap layout with the given number, routes both of its buttons to onClick and
     * lets the helper write the operator protocol text.
     */
    private void showMobileVerifyLayout(String phoneNumber) {
        PassportLog.logInfo("PhoneBindPhoneNumberUI", "showMobileVerifyLayout");
        isVerifying = true;
        PingbackSender.sendPingbackNoExtra(getRpage());
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);

        securePhoneTv.setText(phoneNumber);
        onKeyVerifyTv.setOnClickListener(this);
        onKeyVerifyTv.setText(R.string.psdk_on_key_bind_phone_num);

        changeAccountTv.setText(R.string.psdk_bind_other_phone_num);
        changeAccountTv.setOnClickListener(this);

        bindPresenter.setOperatorProtocolText(activity, protocolTv);
    }

    /**
     * Clearing phoneNumber2 here means getInputCode returns "" after any fallback to manual entry,
     * including one from the change-account button.
     */
    private void showNormalLayout() {
        PassportLog.logInfo("PhoneBindPhoneNumberUI", "showNormalLayout");
        isVerifying = false;
        PingbackSender.sendPingbackNoExtra(getRpage());
        clearPhoneNumber();
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        PBUIHelper.showSoftKeyboard(phoneInput, activity);
    }

    /**
     * A null or empty message is replaced by a default string. Dismissing the dialog in any way
     * shows the normal layout.
     */
    private void showBindFailDialog(String errorInfo) {
        if (PBUtils.isNullOrEmpty(errorInfo)) {
            errorInfo = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        PassportDialogs.showSignInFailedDialog(activity, errorInfo, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalLayout();
            }
        });
    }

    /**
     * Passes both the given phone and the base class's phoneNumber field, together with the area
     * code. markCodeRequested calls this with an empty phone and getNextStep().
     */
    private void goToNextPage(String phone, int pageAction, Callback2 next) {
        AccountInfoHolder.getInstance().setBindFromClickManage(bindFromClickManage);
        PhoneBindFlow.bindNewPhoneWithCallback(activity, phone, getAreaCode(),
                phoneNumber, pageAction, true, getRpage(), next);
    }

    /**
     * When getPwdCall().value is 5, this returns without a request, so neither layout is made
     * visible here.
     */
    private void fetchSecureToken() {
        int serviceLevel = RenvaNoManager.getInstance().getPwdCall().value;
        if (serviceLevel != 5) {
            activity.showLoginLoadingBar(null);
            bindPresenter.fetchVerifyToken(activity, new ResultCallback() {
                @Override
                public void onSuccess(String token) {
                    // The token is stored before binding so that getInputCode and the one-tap
                    // layout can read it later.
                    phoneNumber2 = token;
                    bindPhoneNumber(activity, phoneNumber2);
                }

                @Override
                public void onFailed(String code, String msg) {
                    activity.dismissLoadingBar();
                    showNormalLayout();
                }
            });
        }
    }


    @Override
    protected void markCodeRequested() {
        // The base class marks the code as requested first. After that, inspectFlag3 decides
        // between a PhoneBindFlow handoff and sendSmsCode.
        super.markCodeRequested();
        PingbackSender.sendPassportPingback("ar_register", getRpage());
        if (inspectFlag3) {
            goToNextPage("", 2, getNextStep());
        } else {
            sendSmsCode();
        }
    }

    @Override
    protected void onCodePageHidden() {
        // Hides both layouts and shows the forbidden view, whose button finishes the activity.
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View containerView = null;
        // ViewStub.inflate detaches the stub from its parent, so on a second call getParent is
        // null, inflation is skipped and the method returns early.
        if (forbiddenStub.getParent() != null) {
            containerView = forbiddenStub.inflate();
        }
        if (containerView == null) {
            return;
        }
        containerView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                activity.finish();
            }});
    }

    @Override
    public String getInputCode() {
        return phoneNumber2;
    }

    @Override
    public boolean isSmsLogin() {
        return inspectFlag3;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        PCheckBox protocolCb;
        if (id == R.id.tv_submit) {
            onSubmitClick();

        } else if (id == R.id.psdk_tv_change_accout) {
            PingbackSender.sendPassportPingback("bind-oc-sw", getRpage());
            showNormalLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            // Protocol not ticked: the agreement dialog's first listener shows a toast at the
            // checkbox, sends a pingback and shakes the protocol layout. Its second listener marks
            // the protocol checked, both globally and on the checkbox, then starts the bind.
            PLL protocol = protocolLayout;
            protocolCb = protocolCheckBox;
            if (protocolCb != null && !protocolCb.isChecked()){
                final PUIPageActivity activity = this.activity;
                final String rName = getRpage();
                final PhoneBindPhoneNumberPage this1 = this;
                ConfirmDialog.showAgreementDialog(activity, PassportHelper.getProtocolBySimcard(activity),
                        
                    dialog -> {
                    ToastUtils.showToastAtView(activity, protocolCb, R.string.psdk_not_select_protocol_info);
                    PingbackSender.sendPingbackEmbed(this1.getRpage(), "pssdkhf-xy");

                    PBUIHelper.protocolShakeAnimator(protocol);
                }, dialog -> {
                    com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                    protocolCb.setChecked(true);
                    this1.startBindAction();
                }, rName, R.string.psdk_lite_login_protocol_dialog_agree_continue);

                // Returning here means startBindAction runs only through the dialog's second
                // listener while the box is unticked.
                return;
            }
            startBindAction();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same four keys that onViewCreated reads back, so a recreated page restores
        // from these instead of calling loadArguments.
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag3);
        outState.putInt("page_action_vcode", pageActionVcode);
        outState.putBoolean("bind_from_click_manage", bindFromClickManage);
        outState.putBoolean("HAS_SEND_MSG_CLICK", codeRequested);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        contentView = rootView;
        initViews5();
        initRegion();

        if (savedInstanceState == null) {
            loadArguments();
        } else {
            inspectFlag3 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageActionVcode = savedInstanceState.getInt("page_action_vcode");
            codeRequested = savedInstanceState.getBoolean("HAS_SEND_MSG_CLICK");
            bindFromClickManage = savedInstanceState.getBoolean("bind_from_click_manage", false);
        }
        onViewsReady();

        // A new helper is made and the token is fetched again on every onViewCreated, recreation
        // included.
        bindPresenter = new PhoneVerifyHelper();
        fetchSecureToken();
    }

    @Override
    public boolean handleKeyEvent(int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendPassportPingback("psprt_back", getRpage());
            // Back is consumed only when the login action is -2, which replaces this page with
            // UNDERLOGIN. Otherwise false lets the activity handle the key.
            if (LoginManager.getInstance().getLoginAction() == -2) {
                activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }

        return false;
    }
}
