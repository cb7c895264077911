package org.velreren.android.video.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import uipage.UiPageFragment;

/**
 * The account screen started as the partner-login screen hands it over (ZalvofenActivity's
 * jumpToPage with the default login action id 1), with nobody logged in, shows its login page in
 * its page container.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountActivityTest {

    @Test
    public void defaultLoginActionShowsALoginPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", 1);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();

        assertFalse(activity.isFinishing());
        int pageId = activity.getCurrentPageId();
        assertTrue(pageId == UiId.LOGIN_SMS.ordinal() || pageId == UiId.LOGIN_PHONE.ordinal());
        UiPageFragment page = activity.findUIPage(pageId);
        assertNotNull(page);
        View pageView = page.getView();
        assertNotNull(pageView);
        ViewGroup container = activity.findViewById(R.id.mainContainer);
        assertSame(container, pageView.getParent());
        assertTrue(pageView.isShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void passwordLoginPageWithTheDefaultRegionTakesANumberAndAPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class)
                .putExtra("actionid", 41);
        ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        PhoneAccountActivity activity = controller.get();
        assertEquals(UiId.LOGIN_PHONE.ordinal(), activity.getCurrentPageId());
        View page = activity.findUIPage(UiId.LOGIN_PHONE.ordinal()).getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("secret1");
        assertTrue(page.findViewById(R.id.tv_login).isEnabled());
        controller.pause().stop().destroy();
    }
}
