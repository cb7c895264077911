package com.velreren.video.child.elrenia.aiimage.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import aiimage.descviewmodel.AiImgDescViewModel;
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

    @Test
    public void changesAreReportedOnlyAfterAnEdit() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Opened again with the options it was saved with: an empty description.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubAiImageConfigActivity.class)
                .putExtra("activityId", "7")
                .putExtra("clubAiImageSnapshotBodyJson", "{\"\":\"\"}");
        ClubAiImageConfigActivity page =
                Robolectric.buildActivity(ClubAiImageConfigActivity.class, intent).setup().get();
        AiImgDescViewModel viewModel = new ViewModelProvider(page).get(AiImgDescViewModel.class);
        assertFalse(viewModel.hasChanges());

        ((EditText) page.findViewById(R.id.club_ai_home_input)).setText("a red kite");
        assertTrue(viewModel.hasChanges());
    }
}
