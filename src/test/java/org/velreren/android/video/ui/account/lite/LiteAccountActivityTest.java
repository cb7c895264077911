package org.velreren.android.video.ui.account.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The half-screen login is opened through its show() calls: the page to open first travels as
 * the "actionid" extra, with the caller's bundle, and a non-activity caller starts it in a new task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteAccountActivityTest {

    @Test
    public void showStartsTheScreenWithItsPageAndBundle() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("rpage", "switchlg");
        LiteAccountActivity.show(app, 60, bundle);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiteAccountActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(60, started.getIntExtra("actionid", -1));
        assertEquals("switchlg", started.getStringExtra("rpage"));
        assertEquals("switchlg", started.getBundleExtra("extra_lite_bundle").getString("rpage"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void showWithPageOptionsCarriesTheThemeExtras() {
        Application app = RuntimeEnvironment.getApplication();
        LiteAccountActivity.show(app, true, "title", 17, "rp", "bl", "rs", false,
                false, 1, false, true, 3, false, "bg");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(17, started.getIntExtra("actionid", -1));
        assertTrue(started.getBooleanExtra("key_landscape", false));
        assertEquals(1, started.getIntExtra("KEY_CHANGE_UI_DARK_LIGHT", -1));
        assertTrue(started.getBooleanExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE", false));
        assertEquals("bg", started.getStringExtra("KEY_GUIDE_LOGIN_BY_TRANS_PAGE_BG_URL"));
    }
}
