package com.iqiyi.videoview.masklayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.velreren.video.child.R;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.TextStyle;

import app.player4.PlayerController;

/**
 * A buy layer's purchase button (click 45 with the purchase info) opens the dialog its info asks
 * for: a single-video buy (button type 3, view type 1) opens the buy dialog with the content's
 * organization and expiry text; the same button for an upgrade product (business type 104) opens
 * the upgrade dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskLayerBuyClickEventListenerTest {

    /** A player with nothing playing; it answers the buy info the layer was shown for. */
    private static PlayerController player(BuyInfo buyInfo) {
        return (PlayerController) Proxy.newProxyInstance(PlayerController.class.getClassLoader(),
                new Class<?>[]{PlayerController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getBuyInfo")) {
                        return buyInfo;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    } else if (type == float.class) {
                        return 0f;
                    } else if (type == double.class) {
                        return 0d;
                    }
                    return null;
                });
    }

    private static Bundle purchase(int bizType, String expireText, String viewingText) {
        QYPurchaseInfo info = new QYPurchaseInfo();
        info.setButtonType("3");
        info.setViewType(1);
        info.setViewBizType(bizType);
        info.setViewUseAddr("addr");
        info.setExpireObjUpgradeText(expireText);
        info.setViewingUpgradeText(viewingText);
        Bundle bundle = new Bundle();
        bundle.putSerializable("QYPurchaseInfo", info);
        return bundle;
    }

    @Test
    public void aSingleBuyOpensTheBuyDialog() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        BuyInfo buyInfo = new BuyInfo();
        buyInfo.mQiyiComBuyData = new QiyiComBuyData();
        buyInfo.mQiyiComBuyData.setOrganizationNameObj("Kids Club");
        MaskLayerBuyClickEventListener listener = new MaskLayerBuyClickEventListener(page.get(), player(buyInfo), null);

        listener.onClickEventWithParam(45, purchase(1, "Valid for 7 days", "Watch the whole episode"));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Kids Club", ((TextView) dialog.findViewById(R.id.buyOrganizationName)).getText().toString());
        assertEquals("Valid for 7 days", ((TextView) dialog.findViewById(R.id.buyExpireText)).getText().toString());
        dialog.dismiss();
        page.pause().stop().destroy();
    }

    @Test
    public void aColoredViewingTextWithoutTemplateOpensTheBuyDialog() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        BuyInfo buyInfo = new BuyInfo();
        buyInfo.mQiyiComBuyData = new QiyiComBuyData();
        MaskLayerBuyClickEventListener listener = new MaskLayerBuyClickEventListener(page.get(), player(buyInfo), null);
        Bundle bundle = purchase(1, "Valid for 7 days", "Watch the whole episode");
        TextStyle style = new TextStyle();
        style.setValue("whole");
        style.setColor("#FF6600");
        ((QYPurchaseInfo) bundle.getSerializable("QYPurchaseInfo")).setViewUpgradeTextDics(Collections.singletonList(style));

        listener.onClickEventWithParam(45, bundle);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Watch the whole episode", ((TextView) dialog.findViewById(R.id.buyViewingText)).getText().toString());
        dialog.dismiss();
        page.pause().stop().destroy();
    }

    @Test
    public void anUpgradeProductOpensTheUpgradeDialog() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        MaskLayerBuyClickEventListener listener = new MaskLayerBuyClickEventListener(page.get(), player(new BuyInfo()), null);

        listener.onClickEventWithParam(45, purchase(104, "", "Upgrade to watch in 4K"));
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade to watch in 4K", ((TextView) dialog.findViewById(R.id.upgradeViewText)).getText().toString());
        assertEquals(null, dialog.findViewById(R.id.buyOrganizationName));
        dialog.dismiss();
        page.pause().stop().destroy();
    }
}
