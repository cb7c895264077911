/*
 * Shows the SMS login page. It reads an optional area name, area code and phone number handed over
 * by the host activity, prefills the region and phone fields, and wires the help, feedback, submit
 * and other-way views. It then starts a fingerprint check. Clicking submit runs the inherited
 * requestSmsCode flow. Order in onViewCreated matters: initRegion reads the fields that
 * getRequestType fills, and the protocol text needs the view bound by initViews.
 */
package com.iqiyi.pui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pui.dialog.FeedbackDialog;
import com.iqiyi.pui.login.finger.FingerprintHelper;
import com.iqiyi.pui.register.AbsGetSmsCodeUI;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;

import psdk.v.OWV;

public class LoginBySMSUI extends AbsGetSmsCodeUI implements View.OnClickListener {
    private OWV otherWayView;
    private String phoneNumber;
    private TextView protocolText;

    @Override
    protected int getContentLayoutId() {
        // Besides choosing the layout, this records the page tag with the login manager, so it
        // runs whenever the base class asks for the layout. getPageTag returns the same tag
        // string.
        LoginManager.getInstance().setPageTag("LoginBySMSUI");
        return R.layout.psdk_login_sms;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        includeView = v;
        getRequestType();
        initViews();
        initRegion();
        PassportConfig.getInstance().getPingbackHelper().handleIntent(mActivity.getIntent(), getRpage());
        PBProtocolUtils.buildDefaultProtocolText(mActivity, protocolText);
        ImageView logo = (ImageView) includeView.findViewById(R.id.iv_icon_logo);
        logo.setImageDrawable(PassportConfig.getUiConfig().getLogoDrawable());
        onUICreated();
        // Runs last, after the page is built and reported through onUICreated.
        openFingerprintCheck(mActivity);
    }

    /**
     * Being protected, it can be overridden by a subclass to change or drop the fingerprint check
     * started at the end of onViewCreated.
     */
    protected void openFingerprintCheck(AccountBaseActivity activity) {
        FingerprintHelper.openCheck(activity);
    }

    /**
     * 获取数据
     */
    private void getRequestType() {
        Object obj = mActivity.getTransformData();
        // Without a Bundle, the region, area code and phone fields keep whatever the base class
        // set, and initRegion then falls back to the default setup.
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            regionName = bundle.getString("areaName");
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            // Copied into the inherited phone field, which initRegion validates and shows.
            phone = phoneNumber;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        TextView tvHelp = (TextView) includeView.findViewById(R.id.tv_help);
        TextView tvFeedback = (TextView) includeView.findViewById(R.id.tv_feedback);
        // A disabled help or feedback label is hidden rather than given a listener, so onClick
        // only sees the enabled ones.
        if (PassportConfig.getUiConfig().isHelpEnabled()) {
            tvHelp.setOnClickListener(this);
        } else {
            tvHelp.setVisibility(View.GONE);
        }
        if (PassportConfig.getUiConfig().isFeedbackEnabled()) {
            tvFeedback.setOnClickListener(this);
        } else {
            tvFeedback.setVisibility(View.GONE);
        }
        // The other-way view sends its clicks to this page; it is later fed activity results and
        // released in onDestroyView.
        otherWayView = (OWV) includeView.findViewById(R.id.other_way_view);
        otherWayView.setListener(this);
        submitButton.setOnClickListener(this);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        initTopRightButton();
    }

    /**
     * Casts the host to PhoneAccountActivity, so this page must be hosted there or the cast throws
     * ClassCastException. It is called from initViews and again in onHiddenChanged.
     */
    @Override
    protected void initTopRightButton() {
        ((PhoneAccountActivity) mActivity).getTopRightButton().setVisibility(View.GONE);
    }

    /**
     * 手机号输入框处理
     */
    @Override
    protected void initRegion() {
        // If either value is missing, the handed-over region is incomplete and the base class's
        // region setup is used. Otherwise the given region name is shown, and the phone is
        // prefilled only when isValidPhone accepts it for that area code.
        if (StringUtils.isEmpty(areaCode) || StringUtils.isEmpty(regionName)) {
            super.initRegion();
        } else {
            regionText.setText(regionName);
            if (StringUtils.isValidPhone(areaCode, phone)) {
                phoneInput.setText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The submit click is logged before the inherited requestSmsCode sends the code request.
        if (v.getId() == R.id.tv_submit) {
            PassportPingback.click("sl_login", getRpage());
            requestSmsCode();
        } else if (v.getId() == R.id.tv_help) {
            PassportPingback.click("psprt_help", getRpage());
            PassportConfig.getInstance().openHelp(mActivity);
        } else if (v.getId() == R.id.tv_feedback) {
            // A new dialog is built on every click.
            FeedbackDialog feedbackDialog = new FeedbackDialog();
            feedbackDialog.show(mActivity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again, the top-right button is hidden once more and
        // submit is enabled only if the current phone passes isPhoneValid.
        if (!hidden) {
            initTopRightButton();
            boolean isPhoneValid = isPhoneValid();
            setSubmitEnabled(isPhoneValid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive before initViews has assigned the view.
        if (null != otherWayView) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != otherWayView) otherWayView.release();
    }

    @Override
    protected int getBizType() {
        return 4;
    }

    @Override
    protected String getPageTag() {
        return "LoginBySMSUI";
    }

    @Override
    protected String getRpage() {
        return "sms_login";
    }
}
