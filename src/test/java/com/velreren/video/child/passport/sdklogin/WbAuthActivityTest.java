package com.velreren.video.child.passport.sdklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK login's Weibo host, with no Weibo app to authorize through, hands a failed auth (a null
 * bundle) once to the waiting callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WbAuthActivityTest {

    @Test
    public void failedAuthorizationReportsNullAndCloses() {
        final List<Bundle> results = new ArrayList<>();
        ThirdPartLoginCallbackHolder.get().callback = results::add;

        WbAuthActivity page = Robolectric.buildActivity(WbAuthActivity.class).setup().get();

        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(page.isFinishing());
    }
}
