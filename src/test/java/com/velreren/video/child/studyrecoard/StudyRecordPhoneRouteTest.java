package com.velreren.video.child.studyrecoard;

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
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.studyrecoard.nphone.KnowledgeRecordNPhoneActivity;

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
import org.robolectric.shadows.ShadowLooper;

/**
 * On a phone with the rebuilt pages switched on, the study record entry opens the phone study
 * record page through the router. A served record with weekly reports but no recent albums
 * shows the user area's data, hides the recent area and gives the weekly area its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordPhoneRouteTest {

    @Test
    public void theEntryOpensThePhonePageWhichShowsTheAreasOfAServedRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        boolean rebuild = CartoonConstants.phone_rebuild;
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            // Set just before the route: the app start's switch load, on a background job, can reset it.
            CartoonConstants.phone_rebuild = true;
            CartoonRouterUtils.openStudyRecordActivity(app);
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(KnowledgeRecordNPhoneActivity.class.getName(), started.getComponent().getClassName());

            ActivityController<KnowledgeRecordNPhoneActivity> controller = Robolectric.buildActivity(KnowledgeRecordNPhoneActivity.class, started).setup();
            KnowledgeRecordNPhoneActivity page = controller.get();
            View content = page.findViewById(R.id.nsv_content);
            long end = System.currentTimeMillis() + 60000;
            while (content.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, content.getVisibility());
            assertEquals("Served label", ((TextView) page.findViewById(R.id.deerDialogText)).getText().toString());
            assertEquals("共获得 5 枚学习勋章", ((TextView) page.findViewById(R.id.medalTotalText)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.moreButton).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.arrcv_recent_record).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tvStudyRecordEmpty).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.weeklyChartView).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            CartoonConstants.phone_rebuild = rebuild;
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }
}
