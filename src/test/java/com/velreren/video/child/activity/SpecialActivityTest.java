package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;

import com.velreren.video.child.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * The topic page (route specialpage) draws the special list page that the stand-in content server
 * serves for its item.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    private ActivityController<SpecialActivity> controller;

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void anAudioCardWithOneItemShowsTheAudioButtons() throws Exception {
        SpecialActivity page = open("{}", "{\"id\": \"c1\", \"show_type\": 900, \"subshow_type\": 625,"
                + " \"items\": [{\"img\": \"\", \"meta\": [{\"text\": \"History\"}]}]}");
        waitFor(() -> page.findViewById(R.id.ll_history).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void aHeaderCardWithNoMetaShowsTheJumpText() throws Exception {
        SpecialActivity page = open("{}", "{\"id\": \"c1\", \"show_type\": 900, \"subshow_type\": 613,"
                + " \"items\": [{\"img\": \"\", \"meta\": []}]}");
        waitFor(() -> page.findViewById(R.id.text_jump).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_jump).getVisibility());
    }

    @Test
    public void aTitleColourWithoutHashColoursTheTitle() throws Exception {
        SpecialActivity page = open("{\"word_colour_default\": \"ff0000\"}", "{\"id\": \"c1\","
                + " \"show_type\": 900, \"subshow_type\": 5, \"items\": [{\"img\": \"\"}]}");
        TextView title = page.findViewById(com.iqiyi.video.adview.R.id.page_title);
        waitFor(() -> title.getCurrentTextColor() == 0xffff0000);
        assertEquals(0xffff0000, title.getCurrentTextColor());
    }

    private SpecialActivity open(String kvpairs, String card) throws Exception {
        File list = new File(folder.getRoot(), "ct_page/special_list.json");
        list.getParentFile().mkdirs();
        Files.write(list.toPath(), ("{\"code\": 0, \"base\": {\"name\": \"list\", \"has_next\": 0},"
                + " \"kvpairs\": " + kvpairs + ", \"cards\": [" + card + "]}").getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        // What a debug build's start reads from the "debug" preference, and the host switch.
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);

        _B item = new _B();
        item.click_event = new EVENT();
        item.click_event.type = 1;
        item.click_event.data = new EVENT.Data();
        item.click_event.data.page_st = "list";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class).putExtra("key", item);
        controller = Robolectric.buildActivity(SpecialActivity.class, intent).setup();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier shown) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
