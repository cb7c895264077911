package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * On a large screen, a served home page's club, coupon, search hint, intro, navigation, pendant and
 * grid cards are drawn by their registered holders from the registry's layouts, each showing its
 * served text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class LargeScreenServedCardsTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    /**
     * Each served card: its holder, show and subshow types, and the text it is served with and shows
     * (the navigation row 11 shows its items' icons only; the grid 999 shows its name on its mask).
     */
    private static final String[][] CARDS = {
            {"CardSub905ViewHolder", "900", "5", "Club works"},
            {"CardSub947ViewHolder", "900", "47", "Club videos"},
            {"CardSub950ViewHolder", "900", "50", "Work 50"},
            {"CardSub10665ViewHolder", "600", "665", "Coupons"},
            {"CardSub618ViewHolder", "600", "618", "Word 618"},
            {"CardSub656ViewHolder", "600", "656", "About 656"},
            {"CardSub672ViewHolder", "600", "672", "Work 672"},
            {"CardSub11ViewHolder", "600", "11", "Menu"},
            {"CardSub925ViewHolder", "900", "25", "Pendant 925"},
            {"CardSub999ViewHolder", "900", "99", "Grid 999"}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void serveTheHomePage() throws Exception {
        StringBuilder cards = new StringBuilder();
        for (String[] c : CARDS) {
            String item = "{\"img\": \"\", \"meta\": [{\"text\": \"" + c[3] + "\"}], \"other\": {\"introduce\": \""
                    + c[3] + "\"}, \"click_event\": {\"type\": 1, \"icon\": \"\"}}";
            cards.append(cards.length() == 0 ? "" : ",").append("{\"id\": \"c").append(c[2]).append("\", \"show_type\": ")
                    .append(c[1]).append(", \"subshow_type\": ").append(c[2]).append(", \"name\": \"").append(c[3])
                    .append("\", \"top_banner\": {\"card_name\": \"").append(c[3])
                    .append("\"}, \"layouts\": [{\"layout_type\": \"1\"}, {\"layout_type\": \"2\"}], \"items\": [")
                    .append(item).append(",").append(item).append("]}");
        }
        File page = new File(folder.getRoot(), "ct_page/home.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("{\"code\": 0, \"base\": {\"name\": \"home\", \"page_name\": \"dhw_home\","
                + " \"has_next\": 0}, \"cards\": [" + cards + "]}").getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.TRUE);
    }

    @After
    public void stop() {
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void servedCardsAreBoundAndShowTheirText() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        while (dataSize(list) < CARDS.length && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        int drawn = 0;
        for (int position = 0; position < dataSize(list); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            for (String[] c : CARDS) {
                if (c[0].equals(holder.getClass().getSimpleName())) {
                    drawn++;
                    assertTrue(c[0], holder.itemView.isShown());
                    assertTrue(c[0], c[2].equals("11") || showsText(holder.itemView, c[3]));
                }
            }
        }
        assertEquals(CARDS.length, drawn);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static int dataSize(RecyclerView list) {
        java.util.List<?> data = ((BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        return data == null ? 0 : data.size();
    }
}
