/*
 * SMS login page that, before the user types, fills the phone field from the logged-in account or,
 * failing that, from the phone and region cached for the last logged-out user, and then locks the
 * field. The prefilled text is a formatted number, so getPhoneNumberInput swaps it back to the
 * stored raw number while the field still shows exactly that text. The static entry points choose
 * between this page and LitePhoneLoginPage by the new-login-style flag.
 */
package account.lite;

import android.os.Bundle;

import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.pui.util.PBUIHelper;

import util2.StringUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.mobile.auth.MobileLoginHelper;
import app.login2.AccountInfoHolder;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;

import passport.http.CryptoUtils;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PingbackSender;

/**
 * 短信验证码登录页面
 */
public class SmsLoginPage extends SmsFeedbackPage {
    /**
     * Raw number used for login; when it is read from the cache it is decrypted first.
     */
    private String phone;
    /**
     * Text placed in the phone field, kept so it can be compared with the field's current
     * contents.
     */
    private String formattedPhone;

    public static void show(LiteAccountActivity mActivity) {
        if (PBUtils.useNewLoginStyle()) {
            new LitePhoneLoginPage().showInActivity(mActivity, "LiteSmsLoginUI");
        } else {
            new SmsLoginPage().showInActivity(mActivity, "LiteSmsLoginUI");
        }
    }

    public static void showWithArguments(LiteAccountActivity mActivity, Bundle argus) {
        // Both entry points pick the page class from PBUtils.useNewLoginStyle(); arguments are
        // attached before the page is shown.
        BaseSmsLoginUI baseUI;
        if (PBUtils.useNewLoginStyle()) {
            baseUI = new LitePhoneLoginPage();
        } else {
            baseUI = new SmsLoginPage();
        }
        baseUI.setArguments(argus);
        baseUI.showInActivity(mActivity, "LiteSmsLoginUI");
    }

    @Override
    protected void onInitExtra() {
        boolean loggedIn = PassportBridge.isLoggedIn();
        if (loggedIn) {
            phone = PassportUtil.getPhone();
        }

        // With no account phone, the phone and region are read from the preferences named after
        // the last logged-out uid.
        if (PBUtils.isNullOrEmpty(phone)) { //从缓存中读取上次登录的手机号
            String lastUid = UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
            phone = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_PHONE", "", PassportPrefs.buildSpName(lastUid));
            String tphonea = UserPrefs.getStringWithFallback("SUCCESS_LOGIN_USER_AREA", "", PassportPrefs.buildSpName(lastUid));
            if (!StringUtils.isNullOrEmpty(phone)) {
                phone = CryptoUtils.decrypt(phone);
            }
            // The region code is taken only when the cached value is all digits; it then updates
            // the shown prefix and the allowed phone length.
            if (PBUtils.isDigitsOnly(tphonea)) {
                regionCode = tphonea;
                regionCodeText.setText("+" + regionCode);
                updatePhoneLengthFilter();
            }
        }
        // With no number from either source, the field stays empty and editable.
        if (PBUtils.isNullOrEmpty(phone)) {
            return;
        }
        AccountInfoHolder.getInstance().setPhoneNumber(phone);
        AccountInfoHolder.getInstance().setUseSavedPhone(true);

        formattedPhone = PBUIHelper.getFormatNumber("", phone);
        phoneEdit.setText(formattedPhone);//显示手机号不可编辑
        phoneEdit.setSelection(phoneEdit.getText().length());
        setPhoneEditable(false);
        phoneEdit.setEnabled(false);
    }

    @Override
    public void onOtherLoginClick() {
        PingbackSender.sendPingbackSimple("pssdkhf-ph2-oc", "Passport", getRpage());
        MobileLoginHelper.loginLite(activity, this);
    }

    @Override
    public void onLoginSuccess2() {
        PingbackSender.sendPingbackNoExtra("pssdkhf-ph2scs");
    }

    @Override
    public String getPhoneNumberInput() {
        String shieldNum = phoneEdit.getText().toString();
        // The raw number is returned only when the field still holds the prefilled text unchanged
        // and that text contains '*'; any other input goes through the base handling.
        if (!PBUtils.isNullOrEmpty(shieldNum) && shieldNum.contains("*") && shieldNum.equals(formattedPhone)) {
            return phone;
        }
        return super.getPhoneNumberInput();
    }

    @Override
    public String getRpage() {
        return "pssdkhf-ph2";
    }
}
