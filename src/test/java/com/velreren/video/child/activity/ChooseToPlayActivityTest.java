package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

/**
 * The choose-to-play guide page lists the cards of the page it is given, and its skip button
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseToPlayActivityTest {

    @Test
    public void listsTheGivenPagesCardsAndSkipCloses() {
        Page page = new Page();
        page.cards = new ArrayList<>();
        page.cards.add(new Card());
        page.cards.add(new Card());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseToPlayActivity.class)
                .putExtra("choose_to_play_page", page);
        ActivityController<ChooseToPlayActivity> controller = Robolectric.buildActivity(ChooseToPlayActivity.class, intent).setup();
        ChooseToPlayActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.lit_7f0a0ec6);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.view_a_0).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
