/*
 * Sets up the shared password dialog for phone accounts: a numeric input with a phone hint,
 * prefilled by fillPhoneNumber with the last account's masked phone. getPhoneNumber turns that
 * masked text back into the full number while it stays unchanged, and getPageTag names this page
 * for the last-login record.
 */
package com.iqiyi.pui.lite;

import androidx.fragment.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;

import org.velreren.android.video.ui.account.R;

public class LitePhonePwdLoginUI extends AbsLiteSuperPwdLoginUI {

    public static void show(FragmentActivity activity) {
        new LitePhonePwdLoginUI().show(activity.getSupportFragmentManager(), "LitePhonePwdLoginUI");
    }

    @Override
    protected void initPhoneInput(EditText phoneInput) {
        phoneInput.setHint(mActivity.getString(R.string.psdk_please_enter_phone_hint));
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        fillPhoneNumber(phoneInput);
    }

    @Override
    protected String getPageTag() {
        return "LitePhonePwdLoginUI";
    }
}
