package com.iqiyi.video.qyplayersdk.view.masklayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.impl.BuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.impl.ContentBuyController;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.R;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;

import app.buy.ContentBuyRequest;
import player.QYVideoViewFactory;

/**
 * A video that needs buying: the content-buy answer (the common buy layout) is parsed into the
 * player's buy controller, and the mask-layer factory builds the VIP buy layer (type 27) for it in
 * the player page's container, with the answer's head tip and purchase button.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBuyMaskLayerTest {

    private static final String BUY_ANSWER = "{\"code\":\"A00000\",\"iQIYICommon\":{"
            + "\"head\":{\"title\":\"VIP only\",\"viewingTip\":\"Join VIP to watch the whole episode\"},"
            + "\"bottom\":{\"loginTip\":\"Already VIP? Log in\"},"
            + "\"organization\":{\"type\":1,\"purchase\":[{\"type\":1,\"button\":{\"text\":\"Join VIP\",\"type\":\"1\"}}]}}}";

    @Test
    public void aBuyNeededVideoShowsTheVipBuyLayer() {
        Application app = RuntimeEnvironment.getApplication();
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId("202861101").setTvId("1017835400").build();
        PlayerUIConfig config = new PlayerUIConfig.Builder().setPlayMode(0).setFromType(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(app, playData, config, null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        PlayerActivity activity = page.get();
        QYVideoView video = QYVideoViewFactory.get(activity.getPlayerHashCode());
        assertNotNull(video);

        BuyBizController buy = new BuyBizController(video);
        video.setContentBuy(new ContentBuyController(buy));
        buy.setBuyInfo(new ContentBuyRequest().parseBuyInfo(BUY_ANSWER));
        ViewGroup container = video.getParentView();
        video.showMaskLayer(27, container, true);

        assertEquals(27, video.getPelraVoLayerManager().getCurrentMaskLayerType());
        TextView head = container.findViewById(R.id.head_title);
        assertNotNull(head);
        assertEquals("Join VIP to watch the whole episode", head.getText().toString());
        TextView button = container.findViewById(R.id.right_purchase_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Join VIP", button.getText().toString());
        // The page closes as the system closes it, so that its player stops before the next test.
        page.pause().stop().destroy();
    }

    @Test
    public void aSportBuyAnswerInTheOlderLayoutShowsTheSportBuyLayer() {
        Application app = RuntimeEnvironment.getApplication();
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId("202861101").setTvId("1017835400").build();
        PlayerUIConfig config = new PlayerUIConfig.Builder().setPlayMode(0).setFromType(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(app, playData, config, null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        QYVideoView video = QYVideoViewFactory.get(page.get().getPlayerHashCode());
        assertNotNull(video);

        // The older "common" layout carries no nested purchase data for the sport layer (type 2).
        BuyBizController buy = new BuyBizController(video);
        video.setContentBuy(new ContentBuyController(buy));
        buy.setBuyInfo(new ContentBuyRequest().parseBuyInfo("{\"code\":\"A00000\",\"common\":{"
                + "\"contentInfo\":{\"info\":\"Sport pass\"}}}"));
        ViewGroup container = video.getParentView();
        video.showMaskLayer(2, container, true);

        assertEquals(2, video.getPelraVoLayerManager().getCurrentMaskLayerType());
        assertNotNull(container.findViewById(R.id.buy_info_layout));
        page.pause().stop().destroy();
    }
}
