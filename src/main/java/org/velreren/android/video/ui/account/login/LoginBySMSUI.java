/*
 * SMS login page built on the shared SMS-code page. On creation it reads an optional Bundle handed
 * over by the previous page (area, phone number, and whether a register dialog was already shown),
 * binds the views, and pre-fills region and phone before reporting that the UI exists. On submit,
 * it either sets isRegister and asks for a verification code straight away, when the user keeps
 * the phone number handed over after a register dialog, or lets checkAccount handle the request.
 * Help and feedback links appear only when the UI config enables them.
 */
package org.velreren.android.video.ui.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.dialog.FeedbackDialog;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.register.AbsGetSmsCodeUI;
import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 短信登录界面
 */
public class LoginBySMSUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    public static final String PAGE_TAG = "LoginBySMSUI";
    /**
     * Phone number received from the previous page, kept apart from phoneNumber so that onClick
     * can compare the current input against it.
     */
    private String mTransferphoneNum;
    /**
     * Stays false when no Bundle was handed over, and Bundle.getBoolean also returns false for a
     * missing key.
     */
    private boolean isAlreadyShowRegisterDialog;
    private TextView mProtocolTv;
    private OtherWayView other_way_view;

    @Override
    protected int getContentLayoutId() {
        LoginFlow.get().setPageTag(PAGE_TAG);
        return R.layout.psdk_login_sms;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // getTransformData must run before setRegion, which reads the area code and phone number
        // it sets; setRegion also writes into tv_region and et_phone, so it follows initView.
        getTransformData();
        initView();
        setRegion();
        Passport.client().listener().onLoginUiCreated(mActivity.getIntent(), getRpage());
        PassportHelper.buildDefaultProtocolText(mActivity, mProtocolTv);
        ImageView iv_logo = (ImageView)includeView.findViewById(R.id.iv_icon_logo);
        iv_logo.setImageDrawable(Passport.uiconfig().getLogoDrawable());
        onUICreated();
        checkFingerLogin(mActivity);
    }

    /**
     * Unlike the re-login page, passes the activity on without casting it to PhoneAccountActivity.
     */
    protected void checkFingerLogin(AccountBaseActivity mActivity) {
        FingerLoginHelper.requestFingerLogin(mActivity);
    }


    private void getTransformData() {
        Object transformData = mActivity.getTransformData();
        if (transformData instanceof Bundle) {
            Bundle args = (Bundle)transformData;
            areaName = args.getString("areaName");
            area_code = args.getString("areaCode");
            mTransferphoneNum = phoneNumber = args.getString("phoneNumber");
            isAlreadyShowRegisterDialog = args.getBoolean("is_already_show_register_dialog");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_help = (TextView)includeView.findViewById(R.id.tv_help);
        TextView tv_feedback = (TextView)includeView.findViewById(R.id.tv_feedback);
        if (Passport.uiconfig().isShowHelpFeedback()) {
            tv_help.setOnClickListener(this);
        } else {
            tv_help.setVisibility(View.GONE);
        }
        if (Passport.uiconfig().isShowFeedback()) {
            tv_feedback.setOnClickListener(this);
        } else {
            tv_feedback.setVisibility(View.GONE);
        }

        other_way_view = (OtherWayView)includeView.findViewById(R.id.other_way_view);
        other_way_view.setFragment(this);

        tv_submit.setOnClickListener(this);
        mProtocolTv = (TextView)includeView.findViewById(R.id.psdk_tv_protocol);
        initTopRightButton();
    }

    /**
     * The top-right button is owned by the activity, so this page hides it during view setup and
     * again whenever the page is unhidden.
     */
    protected void initTopRightButton() {
        ((A_PhoneAccountActivity) getActivity()).getTopRightButton().setVisibility(View.GONE);
    }

    /**
     * With a handed-over area code, shows its area name but copies the phone number into the field
     * only if its length suits that area; a number of the wrong length is not pre-filled, although
     * the region still is. Without an area code, the inherited default region logic runs.
     */
    @Override
    protected void setRegion() {
        if (!TextUtils.isEmpty(area_code)) {
            tv_region.setText(areaName);
            if (PsdkUtils.isPhoneLengthValid(area_code, phoneNumber)) {
                et_phone.setText(phoneNumber);
            }
        } else {
            super.setRegion();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            // The shortcut applies only when all three conditions hold: the register dialog was
            // already shown, the handed-over number has a valid length for the area, and the user
            // has not changed it. Otherwise checkAccount handles the submit.
            if (isAlreadyShowRegisterDialog &&
                    PsdkUtils.isPhoneLengthValid(area_code, mTransferphoneNum) &&
                    mTransferphoneNum.equals(getPhoneNumber())) {
                isRegister = true;
                getVerifyCodeNew();
            } else {
                checkAccount();
            }
        } else if (id == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            Passport.client().startOnlineServiceActivity(mActivity);
        } else if (id == R.id.tv_feedback) {
            new FeedbackDialog().showDialog(mActivity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopRightButton();
        }
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (other_way_view != null) {
            other_way_view.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getRpage() {
        return "sms_login";
    }

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (other_way_view != null) {
            other_way_view.release();
        }
    }
}
