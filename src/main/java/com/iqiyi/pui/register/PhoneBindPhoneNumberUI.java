/*
 * Page for binding a phone number to the current account, built on the SMS code base page.
 * onViewCreated binds views and loads the default region. It then restores inspectFlag and
 * pageAction either from saved state or from the activity's transform data, using the same keys
 * that onSaveInstanceState writes. Both verify layouts start hidden, and unless the verify info
 * type is 5, a mobile number prefetch runs with the loading bar shown. The page can switch to the
 * normal entry form, the one-key layout or a forbidden view, and bindPhone submits a number with
 * the session and secure tokens.
 */
package com.iqiyi.pui.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.iqiyi.passportsdk.account.AccountManager;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.inspection.InspectionCallback;
import com.iqiyi.pui.inspection.InspectionHelper;
import com.iqiyi.pui.util.ActionCodeUtil;
import com.iqiyi.pui.verification.SmsCodeHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

public class PhoneBindPhoneNumberUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    private int pageAction;
    /**
     * When set, submit runs an inspection instead of requesting an SMS code, and the normal form's
     * button gets the inspection label.
     */
    private boolean inspectFlag;

    private View normalVerifyLayout;
    private ViewStub forbiddenStub;
    private View mobileVerifyLayout;
    private TextView tipsText;
    private TextView securePhoneText;
    private TextView onKeyVerifyText;
    private TextView protocolText;
    private TextView changeAccountText;

    /**
     * Reset to an empty string whenever the normal entry form is shown.
     */
    String pendingPhone;
    private SmsCodeHelper verifyManager;

    @Override
    protected String getRpage() {
        return "bind_number";
    }

    @Override
    protected String getPageTag() {
        return "PhoneBindPhoneNumberUI";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_bind_phone_new;
    }

    /**
     * Business type 2 is also what bindPhone converts into its request code.
     */
    @Override
    protected int getBizType() {
        return 2;
    }

    @Override
    protected int getVerifyType() {
        return 3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initPhoneViews, whose lookups all go through includeView;
        // initRegion in turn needs the regionText found by those lookups.
        includeView = view;
        initPhoneViews();
        initRegion();

        // A null state means a fresh page, so the values come from the data the activity handed
        // over; otherwise the saved copies are used.
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            pageAction = savedInstanceState.getInt("page_action_vcode");
        }

        onUICreated();

        // Created before checkMobileVerify, which uses it right away.
        verifyManager = new SmsCodeHelper();
        checkMobileVerify();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
    }

    private void checkMobileVerify() {
        // Type 5 skips both the prefetch and the loading bar.
        if (AccountManager.getInstance().getVerifyInfo().type != 5) {
            mActivity.showLoginLoadingBar(null);
            verifyManager.prefetchMobile(mActivity, new VerifyStartListener(this));
        }
    }

    private void showVerifyFailure(String msg) {
        // An empty or null message falls back to a default string resource; the confirm dialog's
        // listener handles what follows.
        if (StringUtils.isEmpty(msg)) {
            msg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        DialogHelper.showConfirmDialog(mActivity, msg, new DialogRetryListener(this));
    }

    final void handleVerifyError(String errorMsg) {
        showVerifyFailure(errorMsg);
    }

    /**
     * Shows the loading bar on the given activity, then sends the phone with the session token,
     * the current secure token and the request code from getBizType (2). Two fields are sent as
     * empty strings, and BindPhoneCallback receives this page, the activity and the phone.
     */
    final void bindPhone(final AccountBaseActivity activity, final String phone) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String token = AccountManager.getInstance().getSecureToken();
        AccountManager.getInstance().bindPhoneNumber(AccountManager.getInstance().getSessionToken(), phone, "", "", token, ActionCodeUtil.toRequestCode(getBizType()), new BindPhoneCallback(this, activity, phone));
    }

    /**
     * Clears pendingPhone, swaps to the entry form and opens the keyboard on the phone field; in
     * inspection mode the submit label changes to the inspection text.
     */
    final void showNormalVerify() {
        clearPendingPhone();
        normalVerifyLayout.setVisibility(View.VISIBLE);
        mobileVerifyLayout.setVisibility(View.GONE);
        PassportHelper.showSoftKeyboard(phoneInput, mActivity);
        if (inspectFlag) {
            submitButton.setText(R.string.psdk_inspect_bind_phone);
        }
    }

    private void clearPendingPhone() {
        this.pendingPhone = "";
    }

    /**
     * Shows the given number in the one-key layout and makes this page the click listener for the
     * verify and change-account links, which onClick routes by id.
     */
    private void showSecureVerify(String phone) {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.psdk_bind_phone_number_reason_bindphone);
        securePhoneText.setText(phone);
        onKeyVerifyText.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        verifyManager.showProtocol(mActivity, protocolText);
    }

    private void startOnKeyVerify() {
        mActivity.showLoginLoadingBar(null);
        // Passes verification type 4 to the helper; results go to OnKeyVerifyListener.
        verifyManager.verifyMobile(mActivity, 4, new OnKeyVerifyListener(this));
    }

    final void startInspection(String from, int type, InspectionCallback back) {
        // Inspects the number currently typed, with the selected areaCode, tagged with this page's
        // rpage.
        InspectionHelper.inspect(mActivity, from, getPhoneText(), areaCode, type, true, getRpage(), back);
    }

    final void showForbidden() {
        normalVerifyLayout.setVisibility(View.GONE);
        mobileVerifyLayout.setVisibility(View.GONE);
        View realView = null;
        // A ViewStub leaves its parent once inflated, so only the first call inflates and binds
        // the button; later calls just hide the two layouts and return.
        if (forbiddenStub.getParent() != null) {
            realView = forbiddenStub.inflate();
        }
        if (realView == null) return;
        realView.findViewById(R.id.psdk_forbid_btn).setOnClickListener(new ForbidButtonListener(this));
    }

    private void initPhoneViews() {
        super.initViews();
        // The base initViews sets no click listener on submit, so this page handles it in onClick.
        submitButton.setOnClickListener(this);

        normalVerifyLayout = includeView.findViewById(R.id.psdk_normal_verify_layout);
        forbiddenStub = (ViewStub) includeView.findViewById(R.id.psdk_forbidden_layout);
        mobileVerifyLayout = includeView.findViewById(R.id.psdk_mobile_verify_layout);
        tipsText = (TextView) includeView.findViewById(R.id.psdk_tips);
        securePhoneText = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        onKeyVerifyText = (TextView) includeView.findViewById(R.id.psdk_on_key_verify);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        changeAccountText = (TextView) includeView.findViewById(R.id.psdk_tv_change_accout);

        // Both layouts stay hidden until a verify path shows one of them.
        mobileVerifyLayout.setVisibility(View.GONE);
        normalVerifyLayout.setVisibility(View.GONE);
    }

    private void readTransformData() {
        Object obj = mActivity.getTransformData();
        // Any non-Bundle value leaves inspectFlag false and pageAction 0.
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            pageAction = bundle.getInt("page_action_vcode");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("ar_register", getRpage());
            // With inspectFlag set, submit runs inspection type 2 with no callback; otherwise
            // disableSubmit requests the SMS code.
            if (inspectFlag) {
                startInspection("", 2, null);
            } else {
                disableSubmit();
            }
        } else if (id == R.id.psdk_tv_change_accout) {
            showNormalVerify();
        } else if (id == R.id.psdk_on_key_verify) {
            startOnKeyVerify();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always logged, but it is consumed only when the login action is -2, which
            // replaces this page with the UNDERLOGIN page; every other case returns false for
            // default handling.
            PassportPingback.click("psprt_back", getRpage());
            if (LoginManager.getInstance().getLoginAction() == -2) {
                mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                return true;
            }
        }
        return false;
    }
}
