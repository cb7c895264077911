/*
 * Login page for signing in again by SMS with a remembered phone number. onViewCreated reads the
 * fingerprint flag from the transform data, binds the views, then fills the avatar and phone
 * number from the current user or from the preferences of the last logged-out uid. The submit
 * button checks the protocol box before calling the inherited sendSmsCode, and the change button
 * calls openLoginPage.
 */
package account.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import app.login.phone.PhoneInputUI;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import app.login2.AccountInfoHolder;
import passport.http.CryptoUtils;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;
import util2.StringUtils;

import com.iqiyi.pui.util.PBUIHelper;
import app.util6.ToastUtils;

public class SmsReloginPage
        extends PhoneInputUI
        implements View.OnClickListener {

    private PDV avatarView;
    private TextView reloginName;
    // Change login button
    private TextView changeLoginButton;
    protected TextView helpButton;
    private OtherWayView otherWayView;
    private PCheckBox protocolCheckBox;

    /**
     * True only when the transform data is a Bundle whose KEY_FINGER_FROM is 30002; a missing key
     * reads as 0 and leaves it false.
     */
    private boolean fromFingerprint = false;

    private String formatPhoneNumber() {
        // Formats the area code and number fields that fillUserInfo sets.
        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    // Read login phone from the current user or the saved prefs
    private String getLoginPhone(String uid) {
        // A logged-in user's phone wins; otherwise the number saved for that uid is read from its
        // per-uid preference file and decrypted, and an empty uid gives an empty string.
        if (PassportBridge.isLoggedIn()) {
            return PassportUtil.getPhone();
        } else if (!StringUtils.isNullOrEmpty(uid)) {
            return CryptoUtils.decrypt(UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_PHONE", "", PassportPrefs.buildSpName(uid)));
        }
        return "";
    }

    // Read fingerprint flag from the page's transform data
    private void readFingerFromExtra() {
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            int from = ((Bundle) data).getInt("KEY_FINGER_FROM");
            fromFingerprint = (from == 30002);
        }
    }

    // Fill current user info
    private void fillUserInfo() {
        UserInfo userInfo = PassportBridge.getCurrentUser();
        // A missing user or an empty last icon shows the default avatar.
        if (userInfo != null && !PBUtils.isNullOrEmpty(userInfo.getLastIcon())) {
            avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        // The uid saved at last logout selects which per-uid preference file holds the phone and
        // area.
        String uid = UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
        String phone = getLoginPhone(uid);
        String area = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_AREA", "", PassportPrefs.buildSpName(uid));
        // An empty saved phone or area falls back to the current user when there is one.
        phoneNumber = TextUtils.isEmpty(phone) && userInfo != null ? userInfo.getUserPhoneNum() : phone;
        areaCode = TextUtils.isEmpty(area) && userInfo != null ? userInfo.getAreaCode() : area;
        // Example: with no saved phone or area and a current user, the label shows that user's
        // area code and number; with no user either, both fields are empty strings.
        reloginName.setText(formatPhoneNumber());
    }

    @Override
    protected int getLayoutId() {
        LoginManager.getInstance().setPageTag("LoginByResmsUI");
        return R.layout.psdk_login_resms;
    }

    @Override
    protected String computePageCode() {
        return "LoginByResmsUI";
    }

    @Override
    protected int getBaseAction() {
        return 5;
    }

    @Override
    protected String getPhoneText() {
        // Returns the number set in fillUserInfo, not text from an input view.
        return phoneNumber;
    }

    @Override
    public void initViews() {
        TextView baseProtocolText = contentView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.buildDefaultProtocolText(activity, baseProtocolText);
        avatarView = contentView.findViewById(R.id.phone_avatar_icon);
        reloginName = contentView.findViewById(R.id.tv_relogin_name);
        submitButton = contentView.findViewById(R.id.tv_submit);
        changeLoginButton = contentView.findViewById(R.id.tv_chg_login);
        helpButton = contentView.findViewById(R.id.tv_help);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        // Only a PhoneAccountActivity host gets the shared checked-change listener and icon; other
        // hosts leave the box unwired.
        if (this.activity instanceof PhoneAccountActivity) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) this.activity).onCheckedChangeListener);
            ((PhoneAccountActivity) this.activity).initSelectIcon(protocolCheckBox);
        }
        submitButton.setOnClickListener(this);
        changeLoginButton.setOnClickListener(this);
        if (PassportBridge.getPlatformApi().isHelpEnabled()) {
            helpButton.setOnClickListener(this);
        } else {
            // With help disabled the divider line is hidden along with the button.
            contentView.findViewById(R.id.line_help).setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
        }
        otherWayView = contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
        showRegisterButton();
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    protected String getRpage() {
        return "re_sms_login";
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.contentView = rootView;
        // The flag is read and the views bound before fillUserInfo, which writes into the avatar
        // and name views that initViews looks up.
        readFingerFromExtra();
        initViews();
        fillUserInfo();
        PassportBridge.getConfigApi().getPageTracker().trackEntry(activity.getIntent(), getRpage());
        onViewsReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onClick(View clicker) {
        int id = clicker.getId();
        if (id == R.id.tv_submit) {
            // Check protocol
            if (this.activity instanceof PhoneAccountActivity && !com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                // With the box unchecked in a PhoneAccountActivity, a tip anchored to the box is
                // shown and neither the sl_login pingback nor the SMS request happens; other hosts
                // skip this check.
                ToastUtils.showAnchoredTip(this.activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }
            PingbackSender.sendPassportPingback("sl_login", getRpage());
            sendSmsCode();
            return;
        }
        if (id == R.id.tv_chg_login) {
            // Change method/account
            PingbackSender.sendPassportPingback("psprt_other", getRpage());
            openLoginPage();
            return;
        }
        if (id == R.id.tv_help) {
            // Help click
            PingbackSender.sendPassportPingback("psprt_help", getRpage());
            PassportBridge.getConfigApi().openHelp(activity);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Each time the page is shown again the submit button is re-enabled and the protocol
            // icon refreshed from the activity's state.
            submitButton.setEnabled(true);
            if (this.activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) this.activity).initSelectIcon(protocolCheckBox);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (otherWayView != null) {
            // The result is passed to the other-ways view's onFacebookResult only when that view
            // was bound.
            otherWayView.onFacebookResult(requestCode, resultCode, data);
        }
    }
}
