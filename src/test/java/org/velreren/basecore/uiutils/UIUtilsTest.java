package org.velreren.basecore.uiutils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The download and casting panels size their views through this facade: dp and px convert by the
 * screen's density (it once handed each call to itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class UIUtilsTest {

    @Test
    public void convertsByTheScreensDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, UIUtils.dip2px(context, 10));
        assertEquals(10, UIUtils.px2dip(context, 20));
        assertEquals(98, UIUtils.getNaviHeight(context));
    }
}
