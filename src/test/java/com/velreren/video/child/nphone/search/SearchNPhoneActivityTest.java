package com.velreren.video.child.nphone.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.ads.CartoonApi;
import app.home.browse.SearchResultFragment2;
import app.mode.PrefsStore;
import app.ui.binding.AppBarBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import logging.Logger2;
import server.ContentServer;

/**
 * A keyword typed into the phone search page and sent with the keyboard's search key reaches the
 * content server's search path; its answer has no cards, so the result page shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNPhoneActivityTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    private ContentServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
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
    public void aKeywordReachesTheSearchAndItsEmptyAnswerIsShown() throws Exception {
        SearchNPhoneActivity activity = Robolectric.buildActivity(SearchNPhoneActivity.class).setup().get();
        EditText input = activity.findViewById(com.velreren.video.child.R.id.lit_7f0a18a4);
        input.setText("dino");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View emptyState = null;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(SearchResultFragment2.class.getName());
            if (shown != null && shown.getView() != null) {
                emptyState = shown.getView().findViewById(com.velreren.video.child.R.id.lit_7f0a17a2);
                if (emptyState.getVisibility() == View.VISIBLE) {
                    break;
                }
            }
            Thread.sleep(50);
        }

        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.startsWith("/ct_page_phone/ct_search?") && r.contains("keyword=dino")));
        assertEquals(View.VISIBLE, emptyState.getVisibility());
    }

    @Test
    public void aKeywordWithAnAmpersandReachesTheSearchWhole() throws Exception {
        SearchNPhoneActivity activity = Robolectric.buildActivity(SearchNPhoneActivity.class).setup().get();
        EditText input = activity.findViewById(com.velreren.video.child.R.id.lit_7f0a18a4);
        input.setText("Tom & Jerry");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && server.requests().stream().noneMatch(r -> r.startsWith("/ct_page_phone/ct_search?"))) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.startsWith("/ct_page_phone/ct_search?") && r.contains("keyword=Tom%20%26%20Jerry")));
    }

    @Test
    public void resultsStayWhenGuessYouLikeFailsAfterThem() throws Exception {
        // The first result card is the 900/8 kind, which asks for guess-you-like; that page is
        // missing here, so its request fails.
        Path data = Files.createTempDirectory("search-data");
        Path source = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : files.collect(Collectors.toList())) {
                Path to = data.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        Files.delete(data.resolve("ct_page_phone/search_page.json"));
        Files.write(data.resolve("ct_page_phone/ct_search.json"), ("{\"code\": 0,"
                + " \"base\": {\"name\": \"search\", \"page_name\": \"dhw_fig_result\", \"has_next\": 0},"
                + " \"cards\": [{\"id\": \"live\", \"show_type\": 900, \"subshow_type\": 8,"
                + " \"items\": [{\"_id\": \"r1\", \"img\": \"\", \"meta\": [{\"text\": \"Little Dino\"}]}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ContentServer.start(data.toFile());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());

        SearchNPhoneActivity activity = Robolectric.buildActivity(SearchNPhoneActivity.class).setup().get();
        EditText input = activity.findViewById(com.velreren.video.child.R.id.lit_7f0a18a4);
        input.setText("dino");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && server.requests().stream().noneMatch(r -> r.startsWith("/ct_page_phone/search_page"))) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(SearchResultFragment2.class.getName());
        List<?> cards = ((BaseNewRecyclerAdapter<?>) AppBarBinding.bind(shown.getView()).recycler.getAdapter()).getDataList();
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("/ct_page_phone/search_page")));
        assertEquals(1, cards.size());
    }
}
