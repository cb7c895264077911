/*
 * Re-login SMS dialog that pre-fills the phone field with the last known number in formatted form.
 * That number comes from AccountInfo or, if empty, from the user info, and is stored in
 * AccountInfoHolder with the relogin flag set. If the field still holds the untouched formatted
 * text, getInputPhoneNumber returns the stored raw number; otherwise the parent's parsing applies.
 * The pingback overrides tag every event with the "pssdkhf-ph2" page.
 */
package com.iqiyi.pui.lite;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import app.login2.AccountInfoHolder;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import com.iqiyi.passportsdk.utils.PassportPingback;

/**
 * 验证码登录页面，预填上次登录的手机号
 *
 */
public class LiteReSmsLoginUI extends LiteSmsLoginUI {

    private String phoneNumber2;

    /**
     * Kept so that getInputPhoneNumber can tell whether the user edited the pre-filled text.
     */
    private String formattedPhoneNumber;

    public static void showSmsLogin(FragmentActivity fragment) {
        LiteReSmsLoginUI smsLoginUI = new LiteReSmsLoginUI();
        smsLoginUI.show(fragment.getSupportFragmentManager(), "LiteSmsLoginUI");
    }

    public static void showSmsLoginWithArgs(FragmentActivity fragment, Bundle args) {
        LiteReSmsLoginUI smsLoginUI = new LiteReSmsLoginUI();
        // Arguments are attached before show so they are present when the dialog is created.
        smsLoginUI.setArguments(args);
        smsLoginUI.show(fragment.getSupportFragmentManager(), "LiteSmsLoginUI");
    }

    @Override
    protected void onPrepareViews() {
        phoneNumber2 = AccountInfo.getLastPhoneNumber();
        UserInfo userInfo = PassportConfig.getUserInfo();
        if (EditTextUtils.isEmpty(phoneNumber2)) {
            // Falls back to the user info's phone number when no last number is stored.
            phoneNumber2 = userInfo.getUserPhoneNum();
        }
        AccountInfoHolder.getInstance().setPhoneNumber(phoneNumber2);
        AccountInfoHolder.getInstance().setRelogin(true);
        formattedPhoneNumber = PBProtocolUtils.getFormatNumber("", phoneNumber2);

        phoneInput.setText(formattedPhoneNumber);
        // Places the cursor at the end of the pre-filled text.
        phoneInput.setSelection(formattedPhoneNumber.length());
    }

    @Override
    public String getInputPhoneNumber() {
        String number = phoneInput.getText().toString();
        // The raw number is returned only when the text is non-empty, contains "*" and equals the
        // pre-filled value exactly. Any edit, including clearing the field, falls through to the
        // parent's handling.
        if (EditTextUtils.isEmpty(number) || !number.contains("*") || !number.equals(formattedPhoneNumber)) {
            return super.getInputPhoneNumber();
        }

        return phoneNumber2;
    }

    @Override
    public void logPsEvent() {
        PassportPingback.click("pssdkhf-ph2-ps", getRpage());
    }

    @Override
    public void logOcEvent() {
        PassportPingback.click("pssdkhf-ph2-oc", getRpage());
    }

    @Override
    public void logFailEvent() {
        PassportPingback.click("pssdkhf-ph2-f", getRpage());
    }

    @Override
    public void logSuccessEvent() {
        PassportPingback.show("pssdkhf-ph2scs");
    }

    @Override
    public String getRpage() {
        return "pssdkhf-ph2";
    }
}
