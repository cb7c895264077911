/*
 * Shows a device-verification page for a known phone number, with a button that starts SMS
 * verification and a link to appeal or feedback. onViewCreated restores the area code, phone
 * number and primary-device flag from saved state, or from the activity's transform data on first
 * creation. It then binds the views and fills them, and calls onViewsReady last. Empty values fall
 * back to the stored account number and the login manager's area code. The areaCode, phoneNumber,
 * submitButton and contentView fields are inherited from PhoneInputUI.
 */
package app.ui.verify;

import app.login2.AccountInfoHolder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.PassportDialogs;

import app.zalvofen.ZalvofenSdk;
import app.login.phone.PhoneInputUI;
import app.passport2.PassportBridge;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PingbackSender;

public class PhoneVerifyDeviceFragment extends PhoneInputUI implements View.OnClickListener {
    private TextView titleText;
    private TextView phoneText;
    private TextView newDeviceMsgText;
    private TextView appealText;
    /**
     * Set only from the transform bundle or saved state. It changes both the base action and the
     * message shown under the phone number.
     */
    private boolean isPrimaryDevice;

    private void initViews9() {
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit);
        appealText = (TextView) contentView.findViewById(R.id.tv_submit2);
        newDeviceMsgText = (TextView) contentView.findViewById(R.id.tv_newdevice_msg);
        titleText = (TextView) contentView.findViewById(R.id.tv_prompt2);
        phoneText = (TextView) contentView.findViewById(R.id.tv_prompt3);

        submitButton.setOnClickListener(this);
        appealText.setOnClickListener(this);
    }

    private String getFormattedPhone() {
        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    private void readTransformData() {
        Object objData = activity.getTransformData();
        if (objData != null && objData instanceof Bundle) {
            Bundle bundle = (Bundle) objData;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            isPrimaryDevice = bundle.getBoolean("isSetPrimaryDevice");
        }
    }

    /**
     * Runs after the views are bound because it writes into them. The fallbacks apply only when
     * the restored values are null or empty, so a value passed in is never overwritten.
     */
    private void fillViews() {
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = AccountInfoHolder.getInstance().getPhoneNumber();
        }
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = LoginManager.getInstance().getAreaCode();
        }

        titleText.setText(getString(R.string.psdk_account_verify_phone));
        phoneText.setText(getFormattedPhone());
        if (isPrimaryDevice) {
            newDeviceMsgText.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
        }
    }

    private void sendVerifySms(String smsError) {
        showUpSmsDialog(false, areaCode, phoneNumber, getBaseAction(), smsError);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    @Override
    protected String computePageCode() {
        return "PhoneVerifyDeviceUI";
    }

    @Override
    protected int getAreaType() {
        return 4;
    }

    /**
     * Returns action 6 for a primary-device check and 3 otherwise. That value is passed to both
     * the up-SMS permission check and the up-SMS dialog.
     */
    @Override
    protected int getBaseAction() {
        return isPrimaryDevice ? 6 : 3;
    }

    @Override
    protected String getPhoneText() {
        return phoneNumber;
    }

    @Override
    protected String getRpage() {
        return "xsb_yzsjh";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            PingbackSender.sendPassportPingback("xsb_yzsjh_yz", getRpage());
            // When up-SMS verification is required, the tip comes from the login manager, with the
            // over-limit string as a fallback. If the activity refuses this action, the tip is
            // shown as a toast and no dialog opens. Otherwise the up-SMS dialog is shown, and when
            // up-SMS is not required the normal SMS request starts instead.
            if (LoginManager.getInstance().needUpSmsVerify()) {
                PingbackSender.sendPingbackNoExtra("psprt_xsbgo2upsms");
                String smsError = LoginManager.getInstance().getUpSmsTip();
                if (PBUtils.isNullOrEmpty(smsError)) {
                    smsError = getString(R.string.psdk_sms_over_limit_tips);
                }
                if (!activity.canVerifyUpSMS(getBaseAction())) {
                    ToastUtils.showToastMessage(activity, smsError);
                    return;
                }
                sendVerifySms(smsError);
            } else {
                startSmsRequest();
            }
        } else if (id == R.id.tv_submit2) {// to appeal or feedback
            PingbackSender.sendPassportPingback("psprt_appeal", getRpage());
            // Inside a supported app, the appeal system takes priority when it is open, and
            // feedback is the fallback. Elsewhere only an explanatory dialog is shown, and its
            // dismiss listener does nothing.
            if (ZalvofenSdk.isSelfPassportApp(activity) || DeviceUtils2.isSupportedApp(activity)) {
                if (PassportHelper.isOpenAppealSys()) {
                    PassportHelper.jump2Appeal();
                    return;
                }
                PingbackSender.sendPassportPingback("psprt_go2feedback", getRpage());
                PassportBridge.getConfigApi().openFeedback(activity);
            } else {
                PassportDialogs.showSignInFailedDialog(activity, getString(R.string.psdk_phone_my_account_no_sms_tip),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            }
        }
    }

    /**
     * Saves the three values under the same keys the transform bundle uses, so onViewCreated
     * restores them the same way on either path.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putBoolean("isSetPrimaryDevice", isPrimaryDevice);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.contentView = contentView;
        // Saved state takes precedence, so after recreation the transform data is not read again.
        if (savedInstanceState != null) {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            isPrimaryDevice = savedInstanceState.getBoolean("isSetPrimaryDevice");
        } else {
            readTransformData();
        }
        initViews9();
        fillViews();
        onViewsReady();
    }
}
