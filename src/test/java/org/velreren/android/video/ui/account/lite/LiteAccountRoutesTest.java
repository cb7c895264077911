package org.velreren.android.video.ui.account.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.lite.BaseSmsLoginUI;
import account.lite.LiteBaseFragment;
import account.lite.LitePhonePwdLoginFragment;
import account.lite.LiteUpSmsVerifyFragment;
import account.lite.ReSnsLoginUI;
import account.lite.SecondVerifyGuideUI;
import org.velreren.android.video.ui.account.R;
import passport.util.LoginTypeProvider;

/**
 * The half-screen sign-in screen opens the page of each route its callers give: the login entry
 * (1: with no saved number or last login, the SMS page; after a QQ login, the QQ re-login page),
 * the password page (24, which the SMS login page's other-login row also opens), the page that
 * sends the code by SMS from the phone itself once the code limit is reached (66), and the
 * second-verification guide (67). Each page shows with the views it works with.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteAccountRoutesTest {

    /** Opens the screen as its callers do (LiteAccountActivity.show) and returns the page on top. */
    private static LiteBaseFragment open(int actionId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("rpage", "test");
        LiteAccountActivity.show(app, actionId, bundle);
        Intent start = shadowOf(app).getNextStartedActivity();
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        LiteBaseFragment page = activity.getCurentLiteDialog();
        assertNotNull(page);
        assertNotNull(page.getView());
        return page;
    }

    @Test
    public void loginEntryShowsTheSmsPageWithItsConsentBox() {
        LiteBaseFragment page = open(1);
        assertTrue(page instanceof BaseSmsLoginUI);
        assertNotNull(((BaseSmsLoginUI) page).getProtocolCheckBox());
        assertNotNull(page.getView().findViewById(R.id.lite_other_login_way_view));
    }

    @Test
    public void passwordRouteShowsThePasswordPageWithItsConsentBox() {
        LiteBaseFragment page = open(24);
        assertTrue(page instanceof LitePhonePwdLoginFragment);
        assertNotNull(page.getView().findViewById(R.id.psdk_cb_protocol_info));
        assertNotNull(page.getView().findViewById(R.id.et_pwd));
    }

    @Test
    public void upSmsRouteShowsItsSendButtons() {
        LiteBaseFragment page = open(66);
        assertTrue(page instanceof LiteUpSmsVerifyFragment);
        assertNotNull(page.getView().findViewById(R.id.submit_by_current_phone));
        assertNotNull(page.getView().findViewById(R.id.submit_by_other));
    }

    @Test
    public void afterAQqLoginTheLoginEntryOffersTheQqReLogin() {
        LoginTypeProvider.setLastLoginWay("4");
        try {
            LiteBaseFragment page = open(1);
            assertTrue(page instanceof ReSnsLoginUI);
            assertNotNull(page.getView().findViewById(R.id.psdk_cb_protocol_info));
            assertEquals((byte) 2, page.getView().findViewById(R.id.tv_submit).getTag());
        } finally {
            LoginTypeProvider.setLastLoginWay("");
        }
    }

    @Test
    public void secondVerifyRouteShowsTheGuide() {
        LiteBaseFragment page = open(67);
        assertTrue(page instanceof SecondVerifyGuideUI);
        View verify = page.getView().findViewById(R.id.second_verify_tv);
        assertNotNull(verify);
        assertTrue(verify.hasOnClickListeners());
    }
}
