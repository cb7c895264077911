package com.velreren.video.child.score;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.globals.AppContext;

/**
 * The star rules page shows its title and the configured rules, with the rules' escaped line
 * breaks turned into real ones. A plain Application hosts it until CartoonApplication is in the
 * build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScoreRulesActivityTest {

    @Test
    public void showsTheRulesWithTheirLineBreaks() {
        CartoonConstants.SCORE_RULES = "1. sign in\\n2. watch";
        // The screens' base reads the app context that the application sets at start.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        ScoreRulesActivity activity = Robolectric.buildActivity(ScoreRulesActivity.class).setup().get();

        assertEquals("星星规则", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals("1. sign in\n2. watch",
                ((TextView) activity.findViewById(R.id.score_task_desc_ok)).getText().toString());
    }
}
