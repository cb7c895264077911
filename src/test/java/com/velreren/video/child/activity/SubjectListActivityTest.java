package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import ad.click.CommonViewClickListener;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * A card's subject-list click (event type 54) opens the subject list through its route; with no
 * server here the page request fails and the page shows its message over the list.
 * A served page whose first card has no items leaves the looping list empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectListActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    @Test
    public void aServedSubjectListWhoseFirstCardHasNoItemsShowsAnEmptyList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(folder.getRoot(), "ct_page/second_page.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"code\": 0, \"base\": {\"name\": \"subject_list\", \"page_name\": \"Subjects\","
                + " \"has_next\": 0}, \"cards\": [{\"id\": \"c1\", \"show_type\": 900, \"subshow_type\": 17,"
                + " \"items\": []}]}").getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            ActivityController<SubjectListActivity> controller = Robolectric.buildActivity(SubjectListActivity.class,
                    new Intent(app, SubjectListActivity.class)).setup();
            SubjectListActivity page = controller.get();
            View loading = page.findViewById(R.id.loading_view);
            long end = System.currentTimeMillis() + 60000;
            while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
            RecyclerView list = page.findViewById(R.id.subject_list);
            assertEquals(View.GONE, loading.getVisibility());
            assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("/ct_page/second_page?")));
            assertNull(page.getSupportFragmentManager().findFragmentById(R.id.message_fragment_container));
            assertEquals(0, list.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void aTappedSideItemScrollsToTheCentreAndIsReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String card = "{\"show_type\": 900, \"subshow_type\": 17, \"items\": [{\"img\": \"\"}]}";
        Files.write(folder.newFolder("ct_page").toPath().resolve("second_page.json"), ("{\"code\": 0, \"base\": {\"page_name\":"
                + " \"Subjects\", \"has_next\": 0}, \"cards\": [" + card + ", " + card + ", " + card + "]}").getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            SubjectListActivity page = Robolectric.buildActivity(SubjectListActivity.class, new Intent(app, SubjectListActivity.class)).setup().get();
            for (long end = System.currentTimeMillis() + 60000; page.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE
                    && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            RecyclerView list = page.findViewById(R.id.subject_list);
            View item = list.getChildAt(list.getChildCount() - 1), image = item.findViewById(R.id.iv_image);
            int[] at = new int[2];
            image.getLocationOnScreen(at);
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(image.isPressed());
            assertEquals(list.getWidth() / 2f, item.getLeft() + item.getWidth() / 2f, 2);
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
