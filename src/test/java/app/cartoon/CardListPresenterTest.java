package app.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.CartoonApi;
import app.cartoon.view.SpecialListView;
import app.mode.PrefsStore;
import logging.Logger2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.ContentServer;

/**
 * A special list page (CardListPresenter) whose served page has tabs (has_tab 1) but one card
 * only ends its loading instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListPresenterTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void serveTheListPage() throws Exception {
        File page = new File(folder.getRoot(), "ct_page/special_list.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("{\"code\": 0, \"base\": {\"name\": \"list\", \"has_next\": 0},"
                + " \"kvpairs\": {\"has_tab\": 1}, \"cards\": [{\"id\": \"c1\", \"show_type\": 900,"
                + " \"subshow_type\": 5, \"name\": \"Tabs\", \"items\": [{\"img\": \"\", \"meta\": [{\"text\": \"Tab\"}],"
                + " \"click_event\": {\"type\": 1}}]}]}").getBytes(StandardCharsets.UTF_8));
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
    public void aTabbedPageWithOneCardEndsItsLoading() throws Exception {
        final List<Boolean> loading = new ArrayList<>();
        CardListPresenter presenter = new CardListPresenter(new SpecialListView() {
            public void onLoadingChanged(boolean on) { loading.add(on); }
            public void onPageLoaded(Page page, List<_B> tabList, int pageMode) { }
            public void updateBrandCard(boolean display, Card brandCard) { }
            public void onCardsLoaded(List<Card> cards, boolean hasNext) { }
        });
        _B item = new _B();
        item.click_event = new EVENT();
        item.click_event.type = 1;
        presenter.loadSpecialPage("list", item);
        long end = System.currentTimeMillis() + 30000;
        while (loading.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/ct_page/special_list?")));
        assertEquals(Boolean.FALSE, loading.get(loading.size() - 1));
        presenter.release();
    }
}
