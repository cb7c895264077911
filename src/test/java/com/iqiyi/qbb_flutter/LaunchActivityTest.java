package com.iqiyi.qbb_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launch screen shows one button, and the button opens the Flutter page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchActivityTest {

    @Test
    public void buttonOpensTheFlutterPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Button button = (Button) content.getChildAt(0);
        assertEquals("launch flutter page", button.getText().toString());

        button.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.iqiyi.qbb_flutter.MainActivity", next.getComponent().getClassName());
    }
}
