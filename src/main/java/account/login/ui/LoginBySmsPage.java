/*
 * Shows the SMS login page: a phone input inherited from PhoneInputUI, plus a protocol checkbox, a
 * help link and other sign-in ways. onViewCreated first reads the region and phone handed over
 * through the activity's transform data, then binds the views, then fills the region and phone
 * from that data. Submitting checks the protocol and calls sendSmsCode. When
 * PassportEnv.isTalriTia is true, the elder layout is used, and OtherWayView is neither attached
 * nor given activity results.
 */
package account.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportEnv;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.login.phone.PhoneInputUI;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PLL;
import passport.util.PBUtils;
import passport.util.PingbackSender;

public class LoginBySmsPage extends PhoneInputUI implements View.OnClickListener {
    private OtherWayView otherWayView;
    // 短信登录区域，勾选框
    private PCheckBox protocolBox;
    /**
     * Found only in layouts that include it; taps on it are forwarded to protocolBox.
     */
    private PLL elderCheckLayout;
    private TextView protocolText;

    /**
     * The layout depends on the elder flag at the moment it is requested, and the page tag is
     * recorded as a side effect.
     */
    @Override
    protected int getLayoutId() {
        //记录登录框类型
        LoginManager.getInstance().setPageTag("LoginBySMSUI");

        // 适老化版本强制使用elder布局
        if (PassportEnv.isTalriTia()) {
            return R.layout.psdk_login_elder_sms;
        }
        return R.layout.psdk_login_sms;
    }

    @Override
    protected String computePageCode() {
        return "LoginBySMSUI";
    }

    @Override
    protected String getRpage() {
        return "sms_login";
    }

    /**
     * The activity is cast without a check, so this override requires a PhoneAccountActivity host.
     */
    @Override
    protected void hideTopRightButton() {
        ((PhoneAccountActivity)this.activity).getTopRightButton().setVisibility(View.GONE);
    }

    @Override
    protected int getBaseAction() {
        return 4;
    }

    @Override
    protected void initViews() {
        super.initViews();

        TextView helpBtn = contentView.findViewById(R.id.tv_help);
        // When help is disabled the link is hidden rather than left without a listener.
        if (PassportBridge.getPlatformApi().isHelpEnabled()) {
            helpBtn.setOnClickListener(this);
        } else {
            helpBtn.setVisibility(View.GONE);
        }

        protocolBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        elderCheckLayout = contentView.findViewById(R.id.psdk_elder_check_layout);
        if (activity instanceof PhoneAccountActivity && protocolBox != null) {
            protocolBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity).onCheckedChangeListener);
            ((PhoneAccountActivity) activity).initSelectIcon(protocolBox);
        }
        if (elderCheckLayout != null) {
            elderCheckLayout.setOnClickListener(this);
        }

        // 适老化版本不初始化其他登录方式
        otherWayView = contentView.findViewById(R.id.other_way_view);
        // In elder mode otherWayView is still looked up and later released, just never attached.
        if (!PassportEnv.isTalriTia()) {
            otherWayView.setFragment(this);
        }

        // submitButton is inherited and must already be set by super.initViews when this runs.
        submitButton.setOnClickListener(this);

        protocolText = contentView.findViewById(R.id.psdk_tv_protocol);
        hideTopRightButton();
    }

    /**
     * Only a Bundle is read; any other data leaves the region, code and phone unchanged. Missing
     * keys yield null, which initRegion treats as absent.
     */
    private void readTransformData() {
        Object obj = activity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle pairs = (Bundle)obj;
            regionName = pairs.getString("areaName");
            areaCode = pairs.getString("areaCode");
            phoneNumber = pairs.getString("phoneNumber");
        }
    }

    @Override
    protected void initRegion() {
        // Both areaCode and regionName are needed to use the handed-over values. The phone is
        // filled only if it is valid for that area code; an invalid one leaves the input untouched
        // while the region still shows.
        if (PBUtils.isNullOrEmpty(areaCode) || PBUtils.isNullOrEmpty(regionName)) {
            super.initRegion();
        } else {
            // 填充地区
            regionView.setText(regionName);
            // 填充手机号
            if (PBUtils.isValidPhoneNumber(areaCode, phoneNumber)) {
                // 直接使用外部参数填充文本框
                phoneInput.setText(phoneNumber);
            }
        }
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolBox;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 适老化版本不把结果交给其他登录方式
        if (otherWayView != null && !PassportEnv.isTalriTia()) {
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }

    /**
     * One listener serves the submit button, the help link and the elder row, told apart by view
     * id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            if (activity instanceof PhoneAccountActivity) {
                if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                    PBUIHelper.hideSoftkeyboard(activity);
                    ToastUtils.showNearView(activity, protocolBox, R.string.psdk_not_select_protocol_info);
                    return;
                }
            }
            // The pingback is sent only after the protocol check passes, just before the SMS code
            // is requested.
            PingbackSender.sendPassportPingback("sl_login", getRpage());
            sendSmsCode();
        } else if (id == R.id.tv_help) {
            PingbackSender.sendPassportPingback("psprt_help", getRpage());
            PassportBridge.getConfigApi().openHelp(activity);
        } else if (id == R.id.psdk_elder_check_layout) {
            if (protocolBox != null) {
                // Hands the row tap to the checkbox through callOnClick, which invokes its click
                // listener.
                protocolBox.callOnClick();
            }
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideTopRightButton();
            // Submit is re-enabled or disabled from the current phone input each time the page
            // reappears.
            setSubmitEnabled(isPhoneValid());
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).initSelectIcon(protocolBox);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // Must precede initRegion, which reads the region, code and phone set here.
        readTransformData();
        initViews();
        initRegion();
        PassportBridge.getConfigApi().getPageTracker().trackEntry(activity.getIntent(), getRpage());
        // Runs after initViews because protocolText is only found there.
        PBUIHelper.buildDefaultProtocolText(activity, protocolText);
        ((ImageView) contentView.findViewById(R.id.iv_icon_logo)).setImageDrawable(PassportBridge.getPlatformApi().getLogoDrawable());
        onViewsReady();
    }
}
