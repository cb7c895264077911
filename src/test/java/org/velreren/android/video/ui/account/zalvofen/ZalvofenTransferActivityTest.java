package org.velreren.android.video.ui.account.zalvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A partner app's login request (the extras ZalvofenSdk sends) from a caller that is not on the
 * authorized list is refused with TOKEN_FAILED, and no page is opened for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvofenTransferActivityTest {

    @Test
    public void untrustedCallerIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZalvofenTransferActivity.class)
                .putExtra("EXTRA_ZALVOFEN_VERSION", 6)
                .putExtra("EXTRA_ZALVOFEN_PACKAGE", "com.example.partner")
                .putExtra("EXTRA_ZALVOFEN_REQUEST_ID", 1L);
        ZalvofenTransferActivity page = Robolectric.buildActivity(ZalvofenTransferActivity.class, intent).create().get();
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("TOKEN_FAILED", shadowOf(page).getResultIntent().getStringExtra("error"));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
