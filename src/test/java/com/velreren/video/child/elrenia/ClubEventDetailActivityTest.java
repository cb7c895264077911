package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The club event page lays its works out in a two-column staggered grid; a tap on its join label
 * starts the upload flow, which says why while uploads are closed.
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

    @Test
    public void theJoinLabelStartsTheUploadFlow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubEventDetailActivity.class)
                .putExtra("Aid", "12");
        ClubEventDetailActivity page =
                Robolectric.buildActivity(ClubEventDetailActivity.class, intent).setup().get();
        boolean upload = CartoonConstants.CLUB_UPLOAD;
        CartoonConstants.CLUB_UPLOAD = false;
        CartoonConstants.CLUB_UPLOAD_DESC = "Uploads open next week";
        try {
            page.findViewById(R.id.title_text).performClick();
            assertEquals("Uploads open next week",
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
        } finally {
            CartoonConstants.CLUB_UPLOAD = upload;
            CartoonConstants.CLUB_UPLOAD_DESC = "";
        }
    }
}
