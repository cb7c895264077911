package app.player.masklayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.impl.BuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.impl.ContentBuyController;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.iqiyi.videoview.masklayer.MaskLayerBuyClickEventListener;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;

import app.buy.ContentBuyRequest;
import player.QYVideoViewFactory;

/**
 * The player page's mask layers take their click listeners from the page's listener factory: on a
 * VIP buy layer (type 27) shown for a video sold singly, the purchase button reaches the buy-click
 * listener, which asks the page's player for the buy info and opens the buy dialog with the
 * content's organization.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskLayerListenerFactoryTest {

    private static final String BUY_ANSWER = "{\"code\":\"A00000\",\"iQIYICommon\":{"
            + "\"head\":{\"title\":\"Buy this episode\",\"viewingTip\":\"Buy to watch the whole episode\"},"
            + "\"organization\":{\"type\":1,\"nameObj\":{\"text\":\"Kids Club\"},"
            + "\"purchase\":[{\"type\":1,\"button\":{\"text\":\"Buy\",\"type\":\"3\"},"
            + "\"viewing\":{\"type\":1,\"bizType\":1,\"useAddr\":\"addr\"}}]}}}";

    @Test
    public void theBuyLayersPurchaseButtonOpensTheBuyDialogThroughThePagesFactory() {
        Application app = RuntimeEnvironment.getApplication();
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId("202861101").setTvId("1017835400").build();
        PlayerUIConfig config = new PlayerUIConfig.Builder().setPlayMode(0).setFromType(0).setWindowMode(0).build();
        PlayerLauncher.startPlayer(app, playData, config, null);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<PlayerActivity> page = Robolectric.buildActivity(PlayerActivity.class, started).setup();
        QYVideoView video = QYVideoViewFactory.get(page.get().getPlayerHashCode());
        assertNotNull(video);

        BuyBizController buy = new BuyBizController(video);
        video.setContentBuy(new ContentBuyController(buy));
        buy.setBuyInfo(new ContentBuyRequest().parseBuyInfo(BUY_ANSWER));
        ViewGroup container = video.getParentView();
        video.showMaskLayer(27, container, true);
        TextView button = container.findViewById(R.id.right_purchase_btn);
        assertEquals("Buy", button.getText().toString());

        button.performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Kids Club", ((TextView) dialog.findViewById(R.id.buyOrganizationName)).getText().toString());
        dialog.dismiss();
        page.pause().stop().destroy();
    }

    /** Types sharing a listener class (2 and 27, the buy layers) each keep their own listener. */
    @Test
    public void eachLayerTypeKeepsItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MaskLayerListenerFactory factory = new MaskLayerListenerFactory(activity, null);

        IMaskLayerEventClickListener buy = factory.getListener(27);
        assertTrue(buy instanceof MaskLayerBuyClickEventListener);
        assertSame(buy, factory.getListener(27));
        assertTrue(factory.getListener(2) instanceof MaskLayerBuyClickEventListener);
        assertNotSame(buy, factory.getListener(2));
        assertNull(factory.getListener(99));
    }
}
