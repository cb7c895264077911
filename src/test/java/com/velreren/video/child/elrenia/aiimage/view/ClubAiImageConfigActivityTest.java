package com.velreren.video.child.elrenia.aiimage.view;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.globals.AppContext;

/**
 * The AI picture page offers making a picture only once its options have loaded and the required
 * ones are picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubAiImageConfigActivityTest {

    @Test
    public void nothingCanBeMadeBeforeTheOptionsLoad() {
        // The screens' base reads the app context that the application sets at start.
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubAiImageConfigActivity.class)
                .putExtra("activityId", "7");
        ClubAiImageConfigActivity page =
                Robolectric.buildActivity(ClubAiImageConfigActivity.class, intent).setup().get();
        assertFalse(page.findViewById(R.id.club_ai_home_make).isEnabled());
    }
}
