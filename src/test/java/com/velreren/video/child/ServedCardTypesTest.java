package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.CardSub916ViewHolder;
import com.velreren.video.child.card.model.CardSub963ViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * A card type that the content server sends is drawn by the model the card registry names for it:
 * a home page with a VIP card (900/16, type 916) and a sideways card list (900/63, type 963).
 */
@RunWith(RobolectricTestRunner.class)
public class ServedCardTypesTest {

    private static final String HOST_SWITCH = "QIBABU_HOST_SWITCH_TO_TEST";
    private static final String HOME = "{\"code\": 0, \"base\": {\"name\": \"home\", \"page_name\": \"dhw_home\", \"has_next\": 0},"
            + " \"cards\": ["
            + "{\"id\": \"vip\", \"show_type\": 900, \"subshow_type\": 16, \"top_banner\": {\"card_name\": \"VIP\"},"
            + " \"items\": [{\"_id\": \"v1\", \"img\": \"\"}]},"
            + "{\"id\": \"row\", \"show_type\": 900, \"subshow_type\": 63, \"top_banner\": {\"card_name\": \"Row\"},"
            + " \"items\": [{\"_id\": \"r1\", \"img\": \"\"}, {\"_id\": \"r2\", \"img\": \"\"}, {\"_id\": \"r3\", \"img\": \"\"}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;

    @Before
    public void serveTheHomePage() throws Exception {
        File page = new File(folder.getRoot(), "ct_page/home.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), HOME.getBytes(StandardCharsets.UTF_8));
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
    public void servedCardsAreDrawnByTheirRegisteredModels() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 15000;
        while (dataSize(list) < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        CardSub916ViewHolder vip = null;
        CardSub963ViewHolder row = null;
        // The list runs sideways and each card takes its width: each is drawn once scrolled to.
        for (int position = 0; position < dataSize(list); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder instanceof CardSub916ViewHolder) {
                vip = (CardSub916ViewHolder) holder;
            } else if (holder instanceof CardSub963ViewHolder) {
                row = (CardSub963ViewHolder) holder;
            }
        }
        assertNotNull("card 916 drawn", vip);
        assertNotNull("card 963 drawn", row);
        assertTrue(row.itemView.isShown());
        // The sideways list holds one cell for each served item.
        ViewGroup cells = row.itemView.findViewById(R.id.item_list_container);
        assertEquals(3, cells.getChildCount());
    }

    private static int dataSize(RecyclerView list) {
        java.util.List<?> data = ((BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        return data == null ? 0 : data.size();
    }
}
