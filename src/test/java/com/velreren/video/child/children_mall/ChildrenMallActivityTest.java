package com.velreren.video.child.children_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ad.click.CommonViewClickListener;
import app.ads.CartoonApi;
import app.mode.PrefsStore;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.CardSub591ViewHolder;
import com.velreren.video.child.card.model.CardSub593ViewHolder;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.File;
import java.util.List;

import logging.Logger2;
import server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * A score card's tap (event type 49, other than the score detail's open type 2) opens the mall
 * through its route, and the mall draws the cards of its served page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildrenMallActivityTest {

    @Test
    public void theScoreCardOpensTheMallWhichDrawsTheServedCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer server = ContentServer.start(new File("stubs/server/data"));
        System.setProperty(CartoonApi.TEST_BASE_URL_PROPERTY, server.baseUrl());
        Logger2.setDebug(true);
        PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.TRUE);
        try {
            EVENT event = new EVENT();
            event.type = 49;
            new CommonViewClickListener().onClickAction(app, new _B(), event, new BabelStatics());
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(ChildrenMallActivity.class.getName(), started.getComponent().getClassName());

            ActivityController<ChildrenMallActivity> controller = Robolectric.buildActivity(ChildrenMallActivity.class, started).setup();
            RecyclerView list = controller.get().findViewById(R.id.recyclerview);
            long end = System.currentTimeMillis() + 60000;
            while (dataSize(list) < 2 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(2, dataSize(list));
            CardSub591ViewHolder recommend = null;
            CardSub593ViewHolder goods = null;
            // The cards run sideways: each is drawn once scrolled to.
            for (int position = 0; position < 2; position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 800);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder instanceof CardSub591ViewHolder) {
                    recommend = (CardSub591ViewHolder) holder;
                } else if (holder instanceof CardSub593ViewHolder) {
                    goods = (CardSub593ViewHolder) holder;
                }
            }
            assertNotNull("card 591 drawn", recommend);
            assertNotNull("card 593 drawn", goods);
            assertEquals("Served kite", ((TextView) recommend.itemView.findViewById(R.id.recommend_title_1)).getText().toString());
            assertEquals("Served puzzle", ((TextView) recommend.itemView.findViewById(R.id.recommend_title_2)).getText().toString());
            MallItemView item = goods.itemView.findViewById(R.id.item1);
            assertEquals("Served crayons", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("¥29.9", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
            assertEquals(View.GONE, goods.itemView.findViewById(R.id.item2).getVisibility());
            controller.pause().stop().destroy();
        } finally {
            PrefsStore.put(app, "QIBABU_HOST_SWITCH_TO_TEST", Boolean.FALSE);
            Logger2.setDebug(false);
            System.clearProperty(CartoonApi.TEST_BASE_URL_PROPERTY);
            server.stop();
        }
    }

    private static int dataSize(RecyclerView list) {
        List<?> data = ((BaseNewRecyclerAdapter<?>) list.getAdapter()).getDataList();
        return data == null ? 0 : data.size();
    }
}
