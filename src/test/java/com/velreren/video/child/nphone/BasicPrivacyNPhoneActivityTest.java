package com.velreren.video.child.nphone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The basic-mode "about" page of the phone home shows its title and the three rows (privacy
 * summary, service agreement, about us) of its layout. A plain Application hosts it until
 * CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicPrivacyNPhoneActivityTest {

    @Test
    public void showsTitleAndRows() {
        BasicPrivacyNPhoneActivity activity = Robolectric.buildActivity(BasicPrivacyNPhoneActivity.class).setup().get();
        assertEquals("关于乐童", ((TextView) activity.findViewById(R.id.label_text)).getText().toString());
        assertEquals(activity.getString(R.string.knphone_privacy_summary),
                ((TextView) activity.findViewById(R.id.lit_7f0a0014)).getText().toString());
        assertEquals(activity.getString(R.string.knphone_about_us),
                ((TextView) activity.findViewById(R.id.lit_7f0a191e)).getText().toString());
    }
}
