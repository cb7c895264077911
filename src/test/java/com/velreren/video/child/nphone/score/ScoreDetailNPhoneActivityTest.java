package com.velreren.video.child.nphone.score;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.globals.AppContext;

/**
 * The phone star details page shows its title and the three filter buttons (all, earned, used).
 * A plain Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreDetailNPhoneActivityTest {

    @Test
    public void showsTitleAndFilters() {
        // The screens' base reads the app context that the application sets at start.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ScoreDetailNPhoneActivity activity = Robolectric.buildActivity(ScoreDetailNPhoneActivity.class).setup().get();
        assertEquals("星星明细", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.list_container)).getChildCount());
    }
}
