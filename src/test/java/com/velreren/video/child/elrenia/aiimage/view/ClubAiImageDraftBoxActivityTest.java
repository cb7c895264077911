package com.velreren.video.child.elrenia.aiimage.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The draft box offers clearing all drafts only in edit mode, and leaves it again on "done".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClubAiImageDraftBoxActivityTest {

    @Test
    public void editModeOffersClearingTheBox() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubAiImageDraftBoxActivity.class)
                .putExtra("clubAiImageSessionId", "session-1");
        ClubAiImageDraftBoxActivity page =
                Robolectric.buildActivity(ClubAiImageDraftBoxActivity.class, intent).setup().get();
        TextView edit = page.findViewById(R.id.club_ai_draft_box_edit);
        View clear = page.findViewById(R.id.club_ai_draft_box_clear);
        assertEquals(View.GONE, clear.getVisibility());

        edit.performClick();
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(page.getString(R.string.t_kfixb_draft_box_done), edit.getText().toString());

        edit.performClick();
        assertEquals(View.GONE, clear.getVisibility());
    }
}
