package com.velreren.video.child.elrenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.Logger2;
import org.velreren.video.router.intent.QYIntent;
import server.ContentServer;
import social.relation.FollowStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video work detail page loads a work only with its type and id: opened without them it
 * shows no video and offers no share. On a phone, a club link to a video work opens the page
 * through the router, and the page shows the served work. Opened by its route for another
 * user's work, the page shows the work's publish date, offers its share and shows the follow
 * state that the detail gives.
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

    @Test
    public void aVideoWorkLinkOnAPhoneOpensThePageWithTheServedWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            CartoonRouterUtils.openSchemePage(app, "iqiyichild://comic/club?wid=9001&work_type=1&is_video=1");
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(ClubWorksVideoDetailActivity.class.getName(), started.getComponent().getClassName());

            ActivityController<ClubWorksVideoDetailActivity> controller =
                    Robolectric.buildActivity(ClubWorksVideoDetailActivity.class, started).setup();
            ClubWorksVideoDetailActivity page = controller.get();
            TextView title = page.findViewById(R.id.title_text);
            long end = System.currentTimeMillis() + 60000;
            while (!"Served club video".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("Served club video", title.getText().toString());
            assertEquals("Served author", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
            assertEquals("#Served topic", ((TextView) page.findViewById(R.id.subject_title)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void theRoutedPageShowsThePublishDateAndSetsShareAndFollow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            QYIntent route = CartoonRouterUtils.buildIntent("club_video_work");
            route.withParams("workType", "1");
            route.withParams("id", "9001");
            route.withParams("uid", "777");
            CartoonRouterUtils.startIntent(app, route);
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();

            ActivityController<ClubWorksVideoDetailActivity> controller =
                    Robolectric.buildActivity(ClubWorksVideoDetailActivity.class, started).setup();
            ClubWorksVideoDetailActivity page = controller.get();
            TextView date = page.findViewById(R.id.publish_time);
            long end = System.currentTimeMillis() + 60000;
            while (date.getText().toString().trim().isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // The served work began at 1700000000 s, not this year, so the year is shown.
            assertEquals(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5").format(new Date(1700000000000L)),
                    date.getText().toString().trim());
            assertEquals(View.VISIBLE, page.findViewById(R.id.share_btn).getVisibility());
            View follow = page.findViewById(R.id.fans_and_follow_view);
            assertEquals(View.VISIBLE, follow.getVisibility());
            assertEquals(FollowStatus.Following.INSTANCE, follow.findViewById(R.id.iconImage).getTag());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
