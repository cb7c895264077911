package com.velreren.video.child.book.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.EventBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

import app.util6.EventBusUtils;

/**
 * The picture book's recording pages: the manage page takes a deleted record (event 4142) out of
 * its card, and the whole card once its last record is gone; the record list shows the empty
 * message in place of the list when the user has no records.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRecordPagesTest {

    @Test
    public void deletedRecordsLeaveTheManageList() {
        BookAudioManageActivity activity = Robolectric.buildActivity(BookAudioManageActivity.class).setup().get();
        Card card = new Card();
        _B first = new _B();
        _B second = new _B();
        first.card = card;
        second.card = card;
        card.bItems = new ArrayList<>(Arrays.asList(first, second));
        activity.cards = new ArrayList<>(Arrays.asList(card));
        activity.adapter.setDataInternal(activity.cards, false);

        EventBusUtils.post(new EventBuilder<_B>().setEventId(4142).setData(first));
        assertEquals(1, activity.cards.size());
        assertEquals(Arrays.asList(second), card.bItems);

        EventBusUtils.post(new EventBuilder<_B>().setEventId(4142).setData(second));
        assertTrue(activity.cards.isEmpty());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void noRecordsShowTheEmptyMessage() {
        BookMyAudioRecordActivity activity = Robolectric.buildActivity(BookMyAudioRecordActivity.class).setup().get();
        activity.showBookFavorContent(new Page());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, activity.mRVContent.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.message_container) != null);
    }
}
