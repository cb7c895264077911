package com.velreren.video.child.passport.sdklogin;

import static org.junit.Assert.assertEquals;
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

/**
 * QQAuthActivity signs in as soon as it is created and hands the outcome to the registered
 * third-party login callback once, then closes. Without the QQ SDK the sign-in fails, which the
 * callback gets as null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QQAuthActivityTest {

    @After
    public void clearCallback() {
        ThirdPartLoginCallbackHolder.get().callback = null;
    }

    @Test
    public void aFailedSignInReportsNullOnceAndCloses() {
        final List<Bundle> results = new ArrayList<>();
        ThirdPartLoginCallbackHolder.get().callback = results::add;

        QQAuthActivity activity = Robolectric.buildActivity(QQAuthActivity.class).create().get();

        assertEquals(1, results.size());
        assertEquals(null, results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutACallback() {
        QQAuthActivity activity = Robolectric.buildActivity(QQAuthActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
