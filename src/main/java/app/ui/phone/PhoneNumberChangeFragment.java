/*
 * Drives the change-phone page. On creation it restores or reads its flags, then either shows the
 * manual SMS-code form or binds a number straight away. That number is either the masked one
 * passed in or one fetched through PhoneVerifyHelper. Binding goes through
 * RenvaNoManager.setOrChangePhoneNum2, and its failure code picks the next screen: the one-key
 * confirm layout, a blocked page from the ViewStub, the change-bound-phone page, or a failure
 * dialog that returns to the manual form. The isVerifying flag, set by the layout switches, picks
 * the page name for each pingback sent here.
 */
package app.ui.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.account.bindphone.PhoneBindFlow;
import app.login.phone.VerifyCodeUI;
import app.login2.AccountInfoHolder;
import app.mobile.auth.MobileLoginHelper;
import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;
import app.passport.verify.PhoneVerifyHelper;
import app.passport.verify.ResultCallback;
import iqiyi.errcode.ErrorCodeMapper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PingbackSender;

import psdk.view.PCheckBox;
import psdk.view.PLL;

public class PhoneNumberChangeFragment extends VerifyCodeUI implements View.OnClickListener {

    private android.view.View normalVerifyLayout; //正常验证页面
    private android.view.View mobileVerifyLayout; //一键绑定页
    private TextView secureNumText; //脱敏手机号
    private android.widget.TextView onKeyVerifyButton; //一键绑定按钮
    private android.widget.TextView changeAccountText; //其他账号按钮
    private android.view.ViewStub forbiddenStub; //提示被风控页面的ViewStub
    /**
     * A value of 4 makes markCodeRequested call PhoneBindFlow.bindNewPhoneWithCallback instead of
     * sending an SMS request.
     */
    private int vcodeAction;
    private String hiddenPhoneNum; //绑定手机的脱敏手机号
    /**
     * Returned by isSmsLogin. Like vcodeAction 4, it routes markCodeRequested to PhoneBindFlow.
     */
    private boolean inspectFlag2;
    /**
     * Created in onViewCreated before the first binding attempt. It fetches the number, requests
     * the verify token and sets the operator protocol text.
     */
    private PhoneVerifyHelper loginPresenter;
    private PCheckBox protocolCheckBox; //协议复选框
    private TextView protocolText; //协议文字
    private PLL protocolLayout; //协议布局
    /* 判断传递的验证号码（或者OC号码）是否与已绑定的手机号相等 */
    private boolean bindEqualsMobile;
    private boolean mdeviceChangePhone; //是否是修改手机号
    /**
     * Runs only on first creation. If the transform data is not a Bundle, every field keeps its
     * default: bindEqualsMobile is false and hiddenPhoneNum is null, so onViewCreated goes to
     * startBinding and then requestPhoneNumber.
     */
    private void readTransformData() {
        Object tranferData = activity.getTransformData();
        if (tranferData instanceof Bundle) {
            Bundle data = (Bundle) tranferData;
            mdeviceChangePhone = data.getBoolean("isMdeviceChangePhone");
            inspectFlag2 = data.getBoolean("KEY_INSPECT_FLAG");
            vcodeAction = data.getInt("page_action_vcode");
            hiddenPhoneNum = data.getString("psdk_hidden_phoneNum");
            bindEqualsMobile = data.getBoolean("is_bind_phoneNum_equals_mobile_num");
        }
    }

    /**
     * 隐藏验证提示
     */
    private void hideVerifyTips() {
        // Each tip is hidden only if the inflated layout contains it, since findViewById returns
        // null otherwise.
        TextView tipText = (TextView) contentView.findViewById(R.id.psdk_normal_verify_tips);
        if (tipText != null) {
            tipText.setVisibility(View.GONE);
        }
        TextView tips = (TextView) contentView.findViewById(R.id.psdk_tips);
        if (tips != null) {
            tips.setVisibility(View.GONE);
        }
    }


    /**
     * 如果有传递过来的手机号直接录号，否则走OC拉取手机号
     * 绑定
     */
    private void startBinding() {
        if (!TextUtils.isEmpty(hiddenPhoneNum)) {  //该参数由前一页传值设置
            bindPhone(activity, hiddenPhoneNum);
        } else {
            requestPhoneNumber();
        }
    }

    /**
     * 拉取 OC 号码
     */
    private void requestPhoneNumber() {
        // The loading bar is not dismissed on success; bindPhone shows its own bar and dismisses
        // it in each of its callbacks.
        activity.showLoginLoadingBar(null);
        loginPresenter.fetchVerifyToken(activity, new ResultCallback() {
            @Override
            public void onFailed(String failCode, String failReason) {
                // A failed fetch returns to the manual form without showing a dialog.
                activity.dismissLoadingBar();
                showNormalLayout();
            }

            @Override
            public void onSuccess(String phoneNum) {
                // Stored so that bindOcAccount and getInputCode later use the fetched number.
                hiddenPhoneNum = phoneNum;
                bindPhone(activity, phoneNum);
            }
        });
    }

    /**
     * 一键绑定
     */
    private void bindOcAccount() {
        PingbackSender.sendPassportPingback("bind-oc-btn", getRpage());
        activity.showLoginLoadingBar(null);
        // The token passed to onSuccess is not used, because bindPhone reads the refresh token
        // from RenvaNoManager. The number bound is hiddenPhoneNum, which is the same number
        // showMobileVerifyLayout displayed.
        loginPresenter.requestVerifyToken(activity, 4, new ResultCallback() {
            @Override
            public void onFailed(String failCode, String failReason) {
                activity.dismissLoadingBar();
                showBindFailDialog(failReason);
            }

            @Override
            public void onSuccess(String refreshToken) {
                bindPhone(activity, hiddenPhoneNum);
            }
        });
    }

    private void showBindFailDialog(String failReason) {
        String defaultMsg = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_change_phone);
        // 使用后台的文案，为空时使用默认文案
        String msg = PBUtils.isNullOrEmpty(failReason) ? defaultMsg : failReason;
        // However the dialog is dismissed, the page returns to the manual form.
        PassportDialogs.showSignInFailedDialog(activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNormalLayout();
            }
        });
    }

    /**
     * 录号失败后清除本次拉取的手机号码
     */
    private void clearHiddenPhone(String phone) {
        // Only RenvaNoManager's refresh token is reset, and only for a non-empty phone;
        // hiddenPhoneNum stays set.
        if (!PBUtils.isNullOrEmpty(phone)) {
            RenvaNoManager.getInstance().setRefreshToken("");
        }
    }

    private void showMobileVerifyLayout(String secPhoneNum) {
        PassportLog.logInfo("PhoneNumberChangeUI", "showMobileVerifyLayout");
        // Set before the pingback so that getRpage reports change_phone-oc for this view.
        isVerifying = true;
        PingbackSender.sendPingbackNoExtra(getRpage());
        MobileLoginHelper.reportPrefetchDuration(System.currentTimeMillis());
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        secureNumText.setText(secPhoneNum);
        // Both controls route to onClick, which dispatches on the view id.
        onKeyVerifyButton.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        onKeyVerifyButton.setText(R.string.psdk_on_key_bind_phone_num);
        changeAccountText.setText(R.string.psdk_bind_other_phone_num);
        loginPresenter.setOperatorProtocolText(activity, protocolText);
    }

    private void showNormalLayout() {
        PassportLog.logInfo("PhoneNumberChangeUI", "showNormalLayout");
        // Cleared before the pingback so that getRpage reports change_phone again.
        isVerifying = false;
        PingbackSender.sendPingbackNoExtra(getRpage());
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        // Once the stub has been inflated, ViewStub passes visibility on to the inflated blocked
        // page, so this also hides that page if it was shown.
        forbiddenStub.setVisibility(View.GONE);

        // Replaces any earlier submit listener so that the button calls onSubmitClick.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
        initRegion();
        PBUIHelper.showSoftKeyboard(phoneInput, activity);
    }

    /**
     * 用手机号录号绑定
     */
    private void bindPhone(AccountBaseActivity accountActivity, String phoneNum) {
        // Every call in this class passes hiddenPhoneNum, whether it came from the previous page
        // or from a fetch.
        accountActivity.showLoginLoadingBar(accountActivity.getString(R.string.psdk_loading_wait));
        // The session id is sent as the mobile token along with the stored refresh token. Base
        // action 7 is turned into a code by ErrorCodeMapper.
        String mobileToken = RenvaNoManager.getInstance().getSessionId();
        RenvaNoManager.getInstance().setOrChangePhoneNum2(RenvaNoManager.getInstance().getRefreshToken(), phoneNum, "", "", mobileToken, ErrorCodeMapper.mapErrorCode(getBaseAction()), new SimpleCallback() {
            @Override
            public void onFailed(String failCode, String failReason) {
                accountActivity.dismissLoadingBar();
                PingbackSender.sendPsprtPingback(getRpage(), false, failCode);
                PBUIHelper.hideSoftkeyboard(accountActivity);
                // For P00223 the environment check decides: auth type 10 shows one-key binding,
                // type 3 shows the blocked page. Any other type, and a null result, fall through to
                // the generic failure path.
                if ("P00223".equals(failCode)) {
                    CheckEnvResult result = LoginManager.getInstance().getCheckEnvResult();
                    if (result != null) {
                        if (result.getAuthType() == 10) {
                            showMobileVerifyLayout(phoneNum);
                            return;
                        }
                        if (result.getAuthType() == 3) {
                            onCodePageHidden();
                            return;
                        }
                    }
                } else if ("P00404".equals(failCode) || "P00424".equals(failCode)) {
                    // If allowed, the user goes to the change-bound-phone page with the number and
                    // area code. Otherwise the stored bind info is cleared and the generic failure
                    // dialog follows.
                    if (PhoneBindFlow.canChangeBindPhone(accountActivity, getBaseAction(), failCode)) {
                        PhoneBindFlow.openChangeBindPhonePage(accountActivity, phoneNum, getAreaCode(), getBaseAction());
                        PhoneBindFlow.clearBindPhoneInfo();
                        return;
                    }
                    PhoneBindFlow.clearBindPhoneInfo();
                }
                // Reached for any other code, for P00223 with a null result or another auth type,
                // and for a refused P00404 or P00424.
                clearHiddenPhone(phoneNum);
                showBindFailDialog(failReason);
            }

            @Override
            public void onNetworkError() {
                accountActivity.dismissLoadingBar();
                clearHiddenPhone(phoneNum);
                // An empty reason makes showBindFailDialog use the default failure text.
                showBindFailDialog("");
            }

            @Override
            public void onSuccess() {
                accountActivity.dismissLoadingBar();
                // Hands off to PhoneBindFlow with two empty strings and false; the loading bar has
                // already been dismissed.
                PhoneBindFlow.submitPhoneBind(accountActivity, "", "", false);
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    @Override
    protected int getAreaType() {
        return 3;
    }

    @Override
    protected String getRpage() {
        // showMobileVerifyLayout and showNormalLayout toggle isVerifying, so the page name follows
        // whichever layout is visible.
        return isVerifying ? "change_phone-oc" : "change_phone";
    }

    @Override
    public boolean isSmsLogin() {
        return inspectFlag2;
    }

    @Override
    public boolean isMdeviceChangePhone() {
        return this.mdeviceChangePhone;
    }

    @Override
    protected int getBaseAction() {
        return 7;
    }

    @Override
    protected String computePageCode() {
        return "PhoneNumberChangeUI";
    }


    @Override
    public void initViews() {
        // Needs contentView, which onViewCreated assigns before calling this.
        super.initViews();
        normalVerifyLayout = contentView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenStub = (ViewStub) contentView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = contentView.findViewById(R.id.psdk_mobile_verify_layout);
        secureNumText = (TextView) contentView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyButton = (TextView) contentView.findViewById(R.id.psdk_on_key_verify);
        protocolText = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = (TextView) contentView.findViewById(R.id.psdk_tv_change_accout);
        protocolCheckBox = (PCheckBox) contentView.findViewById(R.id.psdk_cb_protocol_select_icon);
        // Both layouts start hidden. onViewCreated then shows the manual form, or the binding
        // result decides once its request returns.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
        protocolLayout = (PLL) contentView.findViewById(R.id.psdk_protocol_layout);
        ((TextView) contentView.findViewById(R.id.psdk_normal_verify_layout_title)).setText("修改手机号");
        ((TextView) contentView.findViewById(R.id.psdk_mobile_verify_layout_title)).setText("修改手机号");
        hideVerifyTips();
    }

    @Override
    protected void initRegion() {
        // A region that is already chosen keeps its name; only an empty area code falls back to
        // the base region setup.
        if (!TextUtils.isEmpty(areaCode)) {
            regionView.setText(regionName);
        } else {
            super.initRegion();
        }
    }

    @Override
    protected void markCodeRequested() {
        super.markCodeRequested();
        PingbackSender.sendPassportPingback("btn_change_phone", getRpage());
        // Example: vcodeAction 4 with inspectFlag2 false still takes this branch, passing an empty
        // first number and the typed number.
        if (inspectFlag2 || vcodeAction == 4) {
            String phoneNumber = "";
            String mPhoneNumber = getPhoneText();
            PhoneBindFlow.bindNewPhoneWithCallback(activity, phoneNumber, mPhoneNumber, this.areaCode, this.getBaseAction(), true, this.getRpage(), this.getNextStep());
        } else {
            startSmsRequest();
        }
    }

    @Override
    protected void onCodePageHidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View forbiddenLayout = null;
        // A ViewStub has no parent after its first inflate, so later calls only hide the two
        // layouts and return early.
        if (forbiddenStub.getParent() != null) {
            forbiddenLayout = forbiddenStub.inflate();
        }
        if (forbiddenLayout == null) {
            return;
        }
        View confirmButton = forbiddenLayout.findViewById(R.id.psdk_forbid_btn);
        // The blocked page's only action here finishes the activity.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_tv_change_accout) {
            PingbackSender.sendPassportPingback("bind-oc-sw", getRpage());
            showNormalLayout();
        } else if (id == R.id.psdk_on_key_verify) {
            // A null check box is treated as accepted, so the bind starts at once.
            if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {

                // The first listener leaves the box unchecked, shows a toast and shakes the
                // protocol row. The second records acceptance, ticks the box and starts the bind.
                ConfirmDialog.showAgreementDialog(activity, PassportHelper.getProtocolBySimcard(activity), view -> {
                    ToastUtils.showToastAtView(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                    PingbackSender.sendPingbackEmbed(getRpage(), "pssdkhf-xy");
                    PBUIHelper.protocolShakeAnimator(protocolLayout);
                }, view -> {
                    AccountInfoHolder.getInstance().setProtocolSelected(true);
                    protocolCheckBox.setChecked(true);
                    bindOcAccount();
                }, getRpage(),R.string.psdk_lite_login_protocol_dialog_agree_continue);
            } else {
                bindOcAccount();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hiddenPhoneNum is not among these keys, and the restore branch of onViewCreated does not
        // set it.
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag2);
        outState.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        outState.putInt("page_action_vcode", vcodeAction);
        outState.putBoolean("is_bind_phoneNum_equals_mobile_num", bindEqualsMobile);
        outState.putBoolean("HAS_SEND_MSG_CLICK", codeRequested);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before initViews, which looks up every view through contentView.
        contentView = view;
        // A fresh start reads the previous page's Bundle; a restart restores the keys written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            mdeviceChangePhone = savedInstanceState.getBoolean("isMdeviceChangePhone");
            inspectFlag2 = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            vcodeAction = savedInstanceState.getInt("page_action_vcode");
            bindEqualsMobile = savedInstanceState.getBoolean("is_bind_phoneNum_equals_mobile_num");
            codeRequested = savedInstanceState.getBoolean("HAS_SEND_MSG_CLICK");
        }
        loginPresenter = new PhoneVerifyHelper();
        initViews();
        onPageReset();
        // When the number matches the bound one, the manual form is shown at once and no bind is
        // attempted.
        if (bindEqualsMobile) {
            showNormalLayout();
        } else {
            startBinding();
        }
    }

    @Override
    public String getInputCode() {
        // Returns the masked phone number, not a typed code. It is null until the previous page or
        // a fetch sets it.
        return hiddenPhoneNum;
    }



}
