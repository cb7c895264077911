package com.iqiyi.peltetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.MessageHandler;
import com.velreren.video.child.view.webview.CartoonVipDopayWebPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pay.result.VipDopayFragment;
import ids.base.IdRes;

/**
 * A web page's VIP pay call (`VipPay.doVipPay`) opens the single cashier on its direct-pay page,
 * which pays the page's order at once; the pay stand-ins answer unpaid, and the page hands the
 * failed pay back to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePayActivityTest {

    @Test
    public void aWebPagesVipPayOpensTheDirectPayPage() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        new BridgeImpl.Builder(page).setWebView(webView).addPluginInstance(new CartoonVipDopayWebPlugin()).create();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        String order = new JSONObject().put("payType", "65").put("pid", "a0226bd958843452").put("amount", 1)
                .put("cashierName", "vipDopay").put("fc", "web_fc").put("fromType", 98600).toString();
        handler.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", "VipPay").put("methodName", "doVipPay")
                .put("options", new JSONObject().put("vipDopayParams", order)).toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(page).getNextStartedActivity();
        ResolveInfo resolved = page.getPackageManager().resolveActivity(started, 0);
        assertNotNull(resolved);
        assertEquals(SinglePayActivity.class.getName(), resolved.activityInfo.name);

        SinglePayActivity cashier = Robolectric.buildActivity(SinglePayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.getSupportFragmentManager().findFragmentById(IdRes.controlView) instanceof VipDopayFragment);
    }
}
