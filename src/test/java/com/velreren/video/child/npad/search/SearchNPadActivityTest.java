package com.velreren.video.child.npad.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.Card;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.CartoonApi;
import app.base2.SearchHintNPadFragment;
import app.home.browse.SearchResultFragment2;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import logging.Logger2;
import server.ContentServer;

/**
 * On a large screen the home's search entry opens the pad search page through the router. With a
 * keyword the page searches at once: the content server's search answer has no cards, so the
 * result panel shows its empty state with the served guess-you-like cards. With an empty keyword
 * the page opens on its hint panel, whose hot word searches when tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SearchNPadActivityTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.detectLargeScreen(app);
        server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, HOST_SWITCH, Boolean.TRUE);
    }

    @After
    public void stop() {
        PrefsStore.put(RuntimeEnvironment.getApplication(), HOST_SWITCH, Boolean.FALSE);
        Logger2.setDebug(false);
        System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
        server.stop();
    }

    /** The home action bar's call, with its hot words and the word it was tapped on. */
    private static ActivityController<SearchNPadActivity> openFromTheHome(String keyword) {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openSearchActivity(app, new ArrayList<>(Collections.singletonList("dino")), keyword);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SearchNPadActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SearchNPadActivity.class, started).setup();
    }

    @Test
    public void aKeywordShowsTheServedAnswer() throws Exception {
        ActivityController<SearchNPadActivity> controller = openFromTheHome("dino");
        FragmentManager fragments = controller.get().getSupportFragmentManager();

        View emptyState = null;
        List<String> titles = Collections.emptyList();
        long end = System.currentTimeMillis() + 60000;
        while (titles.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment shown = fragments.findFragmentByTag(SearchResultFragment2.class.getName());
            if (shown != null && shown.getView() != null) {
                emptyState = shown.getView().findViewById(R.id.lit_7f0a17a2);
                titles = servedTitles(shown.getView().findViewById(R.id.lit_7f0a1838));
            }
            Thread.sleep(50);
        }

        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.startsWith("/ct_page_phone/ct_search?") && r.contains("keyword=dino")));
        assertNull(fragments.findFragmentByTag(SearchHintNPadFragment.class.getName()));
        assertEquals(View.VISIBLE, emptyState.getVisibility());
        assertEquals(Collections.singletonList("Served picks"), titles);
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmptyKeywordOpensTheHintPanelWhoseHotWordSearches() {
        ActivityController<SearchNPadActivity> controller = openFromTheHome("");
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        ShadowLooper.idleMainLooper();

        Fragment hint = fragments.findFragmentByTag(SearchHintNPadFragment.class.getName());
        assertNotNull(hint);
        assertNull(fragments.findFragmentByTag(SearchResultFragment2.class.getName()));
        ViewGroup hotWords = hint.getView().findViewById(R.id.lit_7f0a07ef);
        assertEquals(1, hotWords.getChildCount());

        hotWords.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        Fragment result = fragments.findFragmentByTag(SearchResultFragment2.class.getName());
        assertNotNull(result);
        assertTrue(hint.isHidden());
        assertEquals("dino", ((EditText) controller.get().findViewById(R.id.lit_7f0a18a4)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Card titles of the result list's data, in order. */
    private static List<String> servedTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        List<?> data = list.getAdapter() == null ? null : ((BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        if (data != null) {
            for (Object o : data) {
                if (o instanceof Card && ((Card) o).top_banner != null) {
                    titles.add(((Card) o).top_banner.card_name);
                }
            }
        }
        return titles;
    }
}
