package com.velreren.video.child.user;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The deal records page asks the pay server for its first page of orders; with no server here
 * the request fails, and the page leaves its loading state for the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class DealRecordActivityTest {

    @Test
    public void aFailedFirstPageShowsTheErrorPage() throws Exception {
        ActivityController<DealRecordActivity> controller = Robolectric.buildActivity(DealRecordActivity.class).setup();
        DealRecordActivity page = controller.get();
        View error = page.findViewById(R.id.error_page);
        long end = System.currentTimeMillis() + 60000;
        while (error.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        controller.pause().stop().destroy();
    }
}
