package com.velreren.video.child.studyrecoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import java.io.File;

import logging.Logger2;
import server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a large screen the study record entry opens the pad study record page through the router.
 * The page asks for the child's record; with no server here the request fails, the loading
 * spinner goes away and the content stays hidden. A record served with weekly reports but no
 * recent albums shows the page with the weekly area's empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StudyRecordRouteTest {

    @Test
    public void theEntryOpensThePadPageWhichEndsLoadingOnAFailedRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        CartoonRouterUtils.openStudyRecordActivity(app);
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(KnowledgeRecordActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<KnowledgeRecordActivity> controller = Robolectric.buildActivity(KnowledgeRecordActivity.class, started).setup();
        KnowledgeRecordActivity page = controller.get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertNotNull(spinner);
        long end = System.currentTimeMillis() + 60000;
        while (spinner.isShowing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(spinner.isShowing());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lit_7f0a1015).getVisibility());
        assertTrue(page.findViewById(R.id.lit_7f0a2043) instanceof AreaUserInfoContentView);
        controller.pause().stop().destroy();
    }

    @Test
    public void weeklyReportsWithoutRecentAlbumsShowTheEmptyWeeklyArea() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        // What a debug build's start reads from the "debug" preference, and the host switch.
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            ActivityController<KnowledgeRecordActivity> controller = Robolectric.buildActivity(KnowledgeRecordActivity.class).setup();
            KnowledgeRecordActivity page = controller.get();
            View content = page.findViewById(R.id.lit_7f0a1015);
            long end = System.currentTimeMillis() + 60000;
            while (content.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals("Served label", ((TextView) page.findViewById(R.id.tv_deer_dialog)).getText().toString());
            assertEquals("共获得 5 枚学习勋章", ((TextView) page.findViewById(R.id.tv_user_medal_total)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.lit_7f0a2037).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvStudyRecordEmpty).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.weekly_chart_view).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
