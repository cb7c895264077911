package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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

import java.io.File;

import app.ads.CartoonApi;
import app.debug2.SearchHistoryFragment;
import app.mode.PrefsStore;
import app.util6.CartoonRouterUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import logging.Logger2;
import server.ContentServer;

/**
 * On a large screen the search link (route search) opens the search page, which shows its history
 * page: the history list, the recycler that the page's binding inflates, laid out in the page's
 * container, anchored to its bottom.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SearchSchemeLargeScreenTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;

    @Before
    public void startAsTheStartCommandDoes() throws Exception {
        server = ContentServer.start(new File("stubs/server/data"));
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
    public void theSearchLinkOpensTheSearchPageWithItsHistoryList() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openSchemePage(app, "kids://comic/search");
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        Fragment shown = page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof SearchHistoryFragment);
        assertTrue(shown.requireView() instanceof BaseRecyclerView);
        RecyclerView list = (RecyclerView) shown.requireView();
        assertSame(page.get().findViewById(R.id.fragment_container), list.getParent());
        assertTrue(list.isLaidOut());
        assertTrue(list.getWidth() > 0);
        // anchored to the container's bottom, as the page sets it
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) list.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertNotNull(list.getAdapter());
        page.pause().stop().destroy();
    }

    @Test
    public void aHotRecommendPageWithNoCardsLeavesTheHistoryListShown() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openSchemePage(app, "kids://comic/search");
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        SearchHistoryFragment shown = (SearchHistoryFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // the hot recommendations come back as a page without cards
        shown.onHotRecommendLoaded(0, "{\"code\": 0, \"base\": {\"name\": \"search\"}, \"cards\": []}");
        ShadowLooper.idleMainLooper();

        RecyclerView list = (RecyclerView) shown.requireView();
        assertEquals(1, list.getAdapter().getItemCount());
        page.pause().stop().destroy();
    }
}
