/*
 * Turns the shared password dialog into an email login. isEmailAccount returns true, so a valid
 * email skips the phone length rule and the P00108 path leaves the number out of the SMS bundle.
 * The input gets an email keyboard and hint, and the region picker is hidden. The other-ways view
 * is set up with type 3, and the left item label and the pingback ids differ from the phone page.
 */
package com.iqiyi.pui.lite;

import androidx.fragment.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.velreren.android.video.ui.account.R;

public class LiteEmailPwdLoginUI extends AbsLiteSuperPwdLoginUI {

    public static void show(FragmentActivity activity) {
        new LiteEmailPwdLoginUI().show(activity.getSupportFragmentManager(), "LiteEmailPwdLoginUI");
    }

    @Override
    protected boolean isEmailAccount() {
        return true;
    }

    @Override
    protected void initPhoneInput(EditText phoneInput) {
        phoneInput.setHint(mActivity.getString(R.string.psdk_phone_my_account_email_hint2));
        phoneInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

    }

    @Override
    protected void setupOtherWayView() {
        // Only the region text is hidden; the areaCode set by initRegion is still sent with the
        // login.
        regionText.setVisibility(View.GONE);
        otherWayView.initWithType(this, this.mUiCall, 3, getPingbackPage());
    }

    @Override
    protected String getPageTag() {
        return "LiteEmailPwdLoginUI";
    }

    @Override
    protected String getChangeLeftText() {
        return getString(R.string.psdk_login_by_sms_phone);
    }

    @Override
    public String getPingbackPage() {
        return "pssdkhf-pse";
    }

    @Override
    public String getLoginPingbackPage() {
        return "pssdkhf-pselg";
    }


    @Override
    public String getMsgPingbackPage() {
        return "pssdkhf-pse-ph";
    }

    @Override
    public String getOcPingbackPage() {
        return "pssdkhf-pse-oc";
    }

    @Override
    public String getFailPingbackPage() {
        return "pssdkhf-pse-f";
    }

    @Override
    public String getSuccessPingbackPage() {
        return "pssdkhf-psescs";
    }
}
