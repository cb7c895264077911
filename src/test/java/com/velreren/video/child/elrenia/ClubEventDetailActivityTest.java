package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The club event page lays its works out in a two-column staggered grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubEventDetailActivityTest {

    @Test
    public void worksAreShownInTwoColumns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubEventDetailActivity.class)
                .putExtra("Aid", "12");
        ClubEventDetailActivity page =
                Robolectric.buildActivity(ClubEventDetailActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
