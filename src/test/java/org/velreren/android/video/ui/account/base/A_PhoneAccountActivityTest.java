package org.velreren.android.video.ui.account.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.login.LoginByMailUI;
import org.velreren.android.video.ui.account.register.PhoneRegisterUI;

/**
 * The host of the A_BaseUIPage account pages opens the e-mail login page, whose top-right button
 * (set up by the page on its host) replaces it with the register page; the e-mail login button is
 * enabled only for a well-formed address with a password, and the register page's code button only
 * for a whole phone number with the protocol accepted. No login or code request is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class A_PhoneAccountActivityTest {

    private static A_PhoneAccountActivity start() {
        A_PhoneAccountActivity activity = Robolectric.buildActivity(A_PhoneAccountActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void mailLoginPageOpensTheRegisterPageFromTheHostsTopRightButton() {
        A_PhoneAccountActivity activity = start();
        assertTrue(activity.getCurrentUIPage() instanceof LoginByMailUI);
        TextView register = activity.getTopRightButton();
        assertTrue(register.isShown());
        register.performClick();
        ShadowLooper.idleMainLooper();
        A_BaseUIPage page = activity.getCurrentUIPage();
        assertTrue(String.valueOf(page), page instanceof PhoneRegisterUI);
        assertNotNull(page.getView().findViewById(R.id.cb_protocol));
    }

    @Test
    public void mailLoginNeedsAWellFormedAddressAndAPassword() {
        A_PhoneAccountActivity activity = start();
        TextView login = activity.findViewById(R.id.tv_login);
        EditText mail = activity.findViewById(R.id.phoneMyAccountEmail);
        EditText pwd = activity.findViewById(R.id.et_pwd);
        mail.setText("parent@example.com");
        assertFalse(login.isEnabled());
        pwd.setText("secret1");
        assertTrue(login.isEnabled());
        mail.setText("parent");
        assertFalse(login.isEnabled());
    }

    @Test
    public void registerCodeButtonNeedsAWholeNumberAndTheAcceptedProtocol() {
        A_PhoneAccountActivity activity = start();
        activity.getTopRightButton().performClick();
        ShadowLooper.idleMainLooper();
        TextView submit = activity.findViewById(R.id.tv_submit);
        EditText phone = activity.findViewById(R.id.et_phone);
        CheckBox protocol = activity.findViewById(R.id.cb_protocol);
        phone.setText("13800138000");
        assertFalse(submit.isEnabled());
        protocol.setChecked(true);
        assertTrue(submit.isEnabled());
        phone.setText("1380013");
        assertFalse(submit.isEnabled());
    }
}
