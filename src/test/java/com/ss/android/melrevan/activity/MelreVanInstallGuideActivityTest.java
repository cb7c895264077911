package com.ss.android.melrevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet-pay install guide's back button hands the entrance page result 0 ("not installed")
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MelreVanInstallGuideActivityTest {

    @Test
    public void backReportsNotInstalledAndCloses() {
        MelreVanInstallGuideActivity page = Robolectric.buildActivity(MelreVanInstallGuideActivity.class).setup().get();
        int backId = page.getResources().getIdentifier("dy_pay_back_view", "id", page.getPackageName());

        page.findViewById(backId).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("result", -1));
    }
}
