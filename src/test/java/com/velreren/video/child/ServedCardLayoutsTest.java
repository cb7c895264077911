package com.velreren.video.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.CardSub902ViewHolder;
import com.velreren.video.child.card.model.CardSub942ViewHolder;
import com.velreren.video.child.card.model.CardSub952ViewHolder;
import com.velreren.video.child.card.model.VideoUserWorkItemViewHolder;
import com.velreren.video.child.nphone.knowledge.KnowledgeSecondPageActivity;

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
import java.util.HashMap;
import java.util.Map;

import app.ads.CartoonApi;
import app.mode.PrefsStore;
import logging.Logger2;
import server.ContentServer;

/**
 * A home page served with the cards whose code reads their views' parents' layout parameters
 * (902 and 952 the background's, 583's video work cells the cover's and like area's) binds them,
 * and a finger's tap on the knowledge card's (942) more button opens its second page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServedCardLayoutsTest {

    private static final String ITEMS = " \"items\": [{\"_id\": \"i1\", \"img\": \"\"}, {\"_id\": \"i2\", \"img\": \"\"}]}";
    private static final String HOME = "{\"code\": 0, \"base\": {\"name\": \"home\", \"page_name\": \"dhw_home\", \"has_next\": 0},"
            + " \"cards\": [{\"id\": \"c902\", \"show_type\": 900, \"subshow_type\": 2," + ITEMS
            + ", {\"id\": \"c952\", \"show_type\": 900, \"subshow_type\": 52," + ITEMS
            + ", {\"id\": \"c583\", \"show_type\": 500, \"subshow_type\": 583," + ITEMS
            + ", {\"id\": \"c942\", \"show_type\": 900, \"subshow_type\": 42, \"name\": \"Knowledge\"," + ITEMS + "]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servedCardsBindAndTheMoreButtonOpensTheSecondPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(folder.getRoot(), "ct_page/home.json");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), HOME.getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(folder.getRoot());
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            for (long end = System.currentTimeMillis() + 15000; dataSize(list) < 4 && System.currentTimeMillis() < end; Thread.sleep(50)) {
                ShadowLooper.idleMainLooper();
            }
            Map<Class<?>, RecyclerView.ViewHolder> drawn = new HashMap<>();
            // The list runs sideways and each card takes its width: each is drawn (and its posted
            // sizing run) once scrolled to.
            for (int position = 0; position < dataSize(list); position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 800);
                ShadowLooper.idleMainLooper();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    drawn.put(holder.getClass(), holder);
                }
                if (holder instanceof CardSub942ViewHolder) {
                    break;
                }
            }
            assertNotNull("card 902 drawn", drawn.get(CardSub902ViewHolder.class));
            assertNotNull("card 952 drawn", drawn.get(CardSub952ViewHolder.class));
            RecyclerView works = drawn.values().stream().map(h -> (RecyclerView) h.itemView.findViewById(R.id.content))
                    .filter(r -> r != null && r.getChildCount() > 0).findFirst().orElse(null);
            assertNotNull("card 583's work cells drawn", works);
            assertTrue(works.getChildViewHolder(works.getChildAt(0)) instanceof VideoUserWorkItemViewHolder);

            // A finger's tap on the knowledge card's more button, where the screen shows it.
            View more = drawn.get(CardSub942ViewHolder.class).itemView.findViewById(R.id.more_view);
            assertTrue("the more button has no size", more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
            int[] at = new int[2];
            more.getLocationInWindow(at);
            float x = at[0] + more.getWidth() / 2f;
            float y = at[1] + more.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            View window = activity.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            while (started != null && !KnowledgeSecondPageActivity.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("the more button opened no second page", started);
            assertEquals("c942", started.getStringExtra("extra_card_id"));
            assertEquals("Knowledge", started.getStringExtra("extra_title"));
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static int dataSize(RecyclerView list) {
        java.util.List<?> data = ((BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        return data == null ? 0 : data.size();
    }
}
