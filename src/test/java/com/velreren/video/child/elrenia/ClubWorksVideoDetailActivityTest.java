package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video work detail page loads a work only with its type and id: opened without them it
 * shows no video and offers no share.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubWorksVideoDetailActivityTest {

    @Test
    public void withoutAWorkNoVideoIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubWorksVideoDetailActivity.class);
        ClubWorksVideoDetailActivity page =
                Robolectric.buildActivity(ClubWorksVideoDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.share_btn).getVisibility());
    }
}
