package com.velreren.video.child.user_traces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import logging.Logger2;
import server.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a large screen the study record's knowledge entry opens the tablet records page on the
 * history's knowledge tab, which lists the served courses (one watched today, one yesterday) under
 * their date titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class KnowledgeHistoryPadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theKnowledgeTabListsServedCoursesUnderDateTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        File answer = new File(folder.getRoot(), "ct_page_pad/knowledge_page/get_history.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"code\": \"A00000\", \"data\": ["
                + "{\"title\": \"Counting Stars\", \"topic\": \"Numbers\", \"current\": 2, \"total\": 5, \"last_watch_time\": " + now + "},"
                + "{\"title\": \"Rain Song\", \"topic\": \"Weather\", \"current\": 1, \"total\": 4, \"last_watch_time\": "
                + (now - 86400000L) + "}]}").getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            CartoonRouterUtils.openKnowledgeTrace(app, 3);
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(NPadChildCenterDetailActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<NPadChildCenterDetailActivity> page = Robolectric.buildActivity(NPadChildCenterDetailActivity.class, started).setup();
            View root = page.get().getWindow().getDecorView();
            RecyclerView list = root.findViewById(0x7f0a0ca8);
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                    && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(2048, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1536, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 2048, 1536);
            assertEquals(4, list.getAdapter().getItemCount());
            String[] rows = {"今天", "Counting Stars", "一周内", "Rain Song"};
            for (int i = 0; i < rows.length; i++) {
                String shown = texts(list.findViewHolderForAdapterPosition(i).itemView);
                assertTrue(shown, shown.contains(rows[i]));
            }
            page.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
