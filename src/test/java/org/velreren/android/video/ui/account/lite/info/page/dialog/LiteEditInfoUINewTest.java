package org.velreren.android.video.ui.account.lite.info.page.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import broadcast.LocalBroadcast;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * The half-screen name and avatar page imports the WeChat profile: once WeChat is asked for
 * authorization, the page listens for the code that the WeChat entry page broadcasts in the app,
 * and asks the sign-in server for the WeChat profile with it (here no server answers, so the page
 * reports the network failure).
 */
@RunWith(RobolectricTestRunner.class)
public class LiteEditInfoUINewTest {

    @Test
    public void weChatCodeBroadcastAsksForTheProfile() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the half-screen host, opened on its password login page (24)
        Intent start = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 32);
        LiteAccountActivity activity = Robolectric.buildActivity(LiteAccountActivity.class, start).setup().get();
        LiteEditInfoUINew.show(activity, null);
        ShadowLooper.idleMainLooper();
        LiteEditInfoUINew page = (LiteEditInfoUINew) activity.getSupportFragmentManager()
                .findFragmentByTag(LiteEditInfoUINew.TAG);
        assertNotNull(page);
        page.onClickImportWX();

        // as the WeChat entry page hands the code on
        Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
        intent.putExtra("code", "wx-code");
        LocalBroadcast.getInstance(app).sendBroadcast(intent);
        String failed = app.getString(R.string.psdk_tips_network_fail_and_try);
        for (int i = 0; i < 250 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
