package com.iqiyi.pui.login.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import thirdauth.AuthCallbackHolder;

/**
 * The account SDK's QQ sign-in page signs in when it is created and hands the outcome to the
 * held auth callback once, then closes. Without the QQ SDK the sign-in fails, which the callback
 * gets as null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQAuthActivityTest {

    @After
    public void clearCallback() {
        AuthCallbackHolder.getInstance().callback = null;
    }

    @Test
    public void aFailedSignInReportsNullOnceAndCloses() {
        final List<Bundle> results = new ArrayList<>();
        AuthCallbackHolder.getInstance().callback = results::add;

        QQAuthActivity activity = Robolectric.buildActivity(QQAuthActivity.class).create().get();

        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertNull(AuthCallbackHolder.getInstance().callback);
        assertTrue(activity.isFinishing());
    }
}
