package com.iqiyi.webview.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.webcore.MessageHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page's common pay call goes to the pay module as action 138, which opens the common
 * cashier on its direct-pay page with the page's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDopayWebPluginTest {

    @Test
    public void action138OpensTheCommonCashier() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView webView = new WebView(page);
        new BridgeImpl.Builder(page).setWebView(webView).addPluginInstance(new CommonDopayWebPlugin()).create();
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        handler.postMessage(new JSONObject().put("callbackId", "1").put("pluginId", "CommonPay")
                .put("methodName", "doCommonPay").put("options", new JSONObject()
                        .put("comDopayParams", "{\"partner\":\"web_partner\",\"payType\":\"65\"}")).toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(page).getNextStartedActivity();
        ResolveInfo resolved = page.getPackageManager().resolveActivity(started, 0);
        assertNotNull(resolved);
        assertEquals(QYCommonPayActivity.class.getName(), resolved.activityInfo.name);
        assertEquals("comdopay", started.getData().getQueryParameter("cashierType"));
        assertEquals("web_partner", new JSONObject(started.getData().getQueryParameter("comDopayParams")).getString("partner"));
    }
}
