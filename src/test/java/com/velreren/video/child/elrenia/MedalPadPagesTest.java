package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.entities.ClubListItemData;

/**
 * The pad medal wall lists a wall answer as the phone wall does, in the pad's rows: the owner's
 * wall has the header, then each category as its title (1253) and its medals (1254), a category
 * with an empty list left out and one with no list at all kept as a lone title, then the footer;
 * a guest's wall lists the user's medals in one run, numbered from 0. The obtained-medal page
 * opens on the same data.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalPadPagesTest {

    private static final String WALL = "{\"topic_medal_id\":5,\"topic_medal_name\":\"n\","
            + "\"userInfo\":{\"nickname\":\"kid\",\"medalCount\":2},"
            + "\"userMedalList\":[{\"medalId\":\"1\"},{\"medalId\":\"2\"}],"
            + "\"fansMedalList\":[{\"medalId\":\"1\",\"medalName\":\"a\"},{\"medalId\":\"2\"}],"
            + "\"workMedalList\":[]}";

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void ownWallListsEachCategoryUnderItsTitle() {
        MedalWallPadActivity page = Robolectric.buildActivity(MedalWallPadActivity.class).setup().get();
        new MedalWallPadActivity.MedalWallCallback(true, page).onSuccess(200, WALL);
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.medalRecycler);
        // header; fans: title and two medals; works (empty) left out; six categories with no list:
        // a lone title each; card collection (no list) left out; footer
        assertEquals(List.of(1249, 1253, 1254, 1254, 1253, 1253, 1253, 1253, 1253, 1253, 1255), types(list));
        ClubListAdapter<?> adapter = (ClubListAdapter<?>) list.getAdapter();
        ClubListItemData medal = (ClubListItemData) adapter.getItem(3);
        assertEquals(5, medal.getMedalData().getTopic_medal_id());
        assertEquals("2", medal.getMedalData().getShowMedalInfo().getMedalId());
        assertEquals("粉丝勋章", ((ClubListItemData) adapter.getItem(1)).getMedalWallTitle());
        assertEquals("2", ((TextView) page.findViewById(R.id.medal_count)).getText().toString());
        assertEquals("kid", ((TextView) page.findViewById(R.id.overlayText)).getText().toString());
    }

    @Test
    public void guestWallListsTheUsersMedalsInOneRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalWallPadActivity.class)
                .putExtra("target_uid", "someone-else");
        MedalWallPadActivity page = Robolectric.buildActivity(MedalWallPadActivity.class, intent).setup().get();
        assertFalse(page.isSelfMedalList());
        new MedalWallPadActivity.DataCallback(true, page).onSuccess(200, WALL);
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.medalRecycler);
        assertEquals(List.of(1249, 1254, 1254, 1255), types(list));
        ClubListAdapter<?> adapter = (ClubListAdapter<?>) list.getAdapter();
        assertEquals(1, ((ClubListItemData) adapter.getItem(2)).getMedalPosInGroup());
        assertEquals(View.GONE, page.findViewById(R.id.medal_empty).getVisibility());

        new MedalWallPadActivity.DataCallback(true, page).onSuccess(200, "{\"userMedalList\":[]}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.medal_empty).getVisibility());
    }

    @Test
    public void obtainedMedalPageOpens() {
        MedalObtainPadActivity page = Robolectric.buildActivity(MedalObtainPadActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertFalse(page.isSelfMedalList());
    }
}
