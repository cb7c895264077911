package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.Card;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * The home screen draws the cards its page request gets: the stand-in content server answers
 * "ct_page/home" from stubs/server/data, and the app reaches it through its debug host switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFromServerTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        // What a debug build's start reads from the "debug" preference, and the host switch.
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
    public void showsTheServedCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        while (servedTitles(list).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("/ct_page/home?page=1&size=20")));
        List<String> expected = new ArrayList<>();
        expected.add("Served cartoons");
        expected.add("Served songs");
        expected.add("Served stories");
        assertEquals(expected, servedTitles(list));

        // The list runs sideways; laid out wide enough, every served card and the footer are drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        assertEquals(expected.size() + 1, list.getChildCount());
        for (String title : expected) {
            assertTrue(title, showsText(list, title));
        }
    }

    /** Card titles of the list's data, in order. */
    private static List<String> servedTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        List<?> data = ((com.velreren.video.child.baseview.BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        if (data != null) {
            for (Object o : data) {
                if (o instanceof Card && ((Card) o).top_banner != null) {
                    titles.add(((Card) o).top_banner.card_name);
                }
            }
        }
        return titles;
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
