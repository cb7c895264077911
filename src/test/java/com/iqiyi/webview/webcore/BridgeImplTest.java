package com.iqiyi.webview.webcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's plugin call goes through the bridge: the named plugin method runs and the page gets
 * its answer; a call to a plugin the bridge lacks is rejected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeImplTest {

    @WebViewPlugin(name = "Echo")
    public static class EchoPlugin extends Plugin {
        @PluginMethod
        public void echo(PluginCall call) {
            call.resolve(call.getData());
        }
    }

    private WebView webView;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        webView = new WebView(activity);
        new BridgeImpl.Builder(activity).setWebView(webView).addPluginInstance(new EchoPlugin()).create();
    }

    private JSONObject post(String pluginId, String methodName) throws Exception {
        MessageHandler handler = (MessageHandler) shadowOf(webView).getJavascriptInterface(BridgeImpl.JS_INTERFACE_NAME);
        assertNotNull(handler);
        handler.postMessage(new JSONObject().put("callbackId", "7").put("pluginId", pluginId)
                .put("methodName", methodName).put("options", new JSONObject().put("word", "hi")).toString());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(BridgeImpl.JS_RESPONSE_FUNCTION));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void aPluginMethodAnswersThePage() throws Exception {
        JSONObject response = post("Echo", "echo");
        assertEquals("7", response.getString("callbackId"));
        assertTrue(response.getBoolean("success"));
        assertEquals("hi", response.getJSONObject("data").getString("word"));
    }

    @Test
    public void aCallToAMissingPluginIsRejected() throws Exception {
        JSONObject response = post("Nope", "echo");
        assertEquals(false, response.getBoolean("success"));
        assertEquals("UNIMPLEMENTED", response.getJSONObject("error").getString("code"));
    }
}
