package org.teldetix.video.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.context.QyContext;

/** The player demo app starts its welcome screen under its own application, VideoApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VideoApplication.class)
public class WelcomeActivityTest {

    @Test
    public void welcomeStartsUnderTheDemoApplication() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.getApplication() instanceof VideoApplication);
        // The application handed its context to the player library and made its image cache.
        assertSame(welcome.getApplicationContext(), QyContext.getAppContext());
        assertSame(welcome.getApplicationContext(), QYVideoLib.s_globalContext);
        assertNotNull(QYVideoLib.mImageCacheManager);
    }
}
