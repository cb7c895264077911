package com.velreren.video.child.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.score.view.ScoreDetailBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.globals.AppContext;

/**
 * The star history page shows its title and the three filter buttons (all, earned, spent), the
 * first one selected. A plain Application hosts it until CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreDetailActivityTest {

    @Test
    public void showsTheTitleAndThreeFilters() {
        // The screens' base reads the app context that the application sets at start.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ScoreDetailActivity activity = Robolectric.buildActivity(ScoreDetailActivity.class).setup().get();

        assertEquals("星星明细", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        ViewGroup filters = activity.findViewById(R.id.list_container);
        assertEquals(3, filters.getChildCount());
        ScoreDetailBtn all = (ScoreDetailBtn) filters.getChildAt(0);
        // The first filter starts selected: selecting it again changes nothing.
        assertTrue(!all.updateSelected(true));
    }
}
