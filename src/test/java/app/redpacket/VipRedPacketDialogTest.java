package app.redpacket;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.valdetro.views.VipSendThreePackageView;
import com.iqiyi.valdetro.views.VipSendTwoPackageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import payment.cashier2.ProductInfo;
import payment.cashier2.RedEnvelopeModel;

/**
 * The cashier's red packet float shows the package view that fits the packet count the store
 * parser counted (the main packet plus its sub-packets), 400 ms after it is asked to.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRedPacketDialogTest {

    @Test
    public void theFloatShowsTheTwoOrThreePacketViewByThePacketCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VipRedPacketDialog redPacketDialog = new VipRedPacketDialog(activity, activity, root);
        RedEnvelopeModel packet = new RedEnvelopeModel();
        packet.isShow = true;
        packet.showFloat = true;

        packet.subCount = 2;
        redPacketDialog.show(new ProductInfo(), packet, 0, null);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertShownIn(ReflectionHelpers.getField(redPacketDialog, "sendTwoView"));

        packet.subCount = 3;
        redPacketDialog.show(new ProductInfo(), packet, 0, null);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertShownIn(ReflectionHelpers.getField(redPacketDialog, "sendThreeView"));
    }

    @Test
    public void aBlockPacketFollowedByNoPacketWithinTheDelayShowsNoTearDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VipRedPacketDialog redPacketDialog = new VipRedPacketDialog(activity, activity, root);
        RedEnvelopeModel packet = new RedEnvelopeModel();
        packet.isShow = true;
        packet.showBlock = 1;

        redPacketDialog.show(new ProductInfo(), packet, 0, null);
        redPacketDialog.show(new ProductInfo(), null, 0, null);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The last dialog shown holds the view (the view's images, which the test can't load, may have
     * closed it since).
     */
    private static void assertShownIn(View packageView) {
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(shown.getWindow().getDecorView(), packageView.getRootView());
    }
}
