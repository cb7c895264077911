package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import ad.click.CommonViewClickListener;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * A card's subject-list click (event type 54) opens the subject list through its route; with no
 * server here the page request fails and the page shows its message over the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectListActivityTest {

    @Test
    public void theCardClickOpensTheSubjectListWhichShowsTheMessageOnAFailedRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EVENT event = new EVENT();
        event.type = 54;
        new CommonViewClickListener().onClickAction(app, new _B(), event, new BabelStatics());
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SubjectListActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SubjectListActivity> controller = Robolectric.buildActivity(SubjectListActivity.class, started).setup();
        SubjectListActivity page = controller.get();
        View loading = page.findViewById(R.id.loading_view);
        long end = System.currentTimeMillis() + 60000;
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container));
        controller.pause().stop().destroy();
    }
}
