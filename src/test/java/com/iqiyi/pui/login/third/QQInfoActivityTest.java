package com.iqiyi.pui.login.third;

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

import thirdauth.AuthCallbackHolder;

/**
 * With no QQ app to sign in through, the profile page reports a failed auth (a null bundle) once
 * to the waiting callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQInfoActivityTest {

    @Test
    public void failedLoginReportsNullOnceAndCloses() {
        final List<Bundle> results = new ArrayList<>();
        AuthCallbackHolder.getInstance().callback = results::add;

        QQInfoActivity page = Robolectric.buildActivity(QQInfoActivity.class).setup().get();

        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNull(AuthCallbackHolder.getInstance().callback);
        assertTrue(page.isFinishing());
    }
}
