package com.iqiyi.passportsdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

/**
 * The passport's web page opens a page of the account site; when that page links on to a page of
 * another site, the bridge no longer answers that page with the user's and device's details.
 */
@RunWith(RobolectricTestRunner.class)
public class JSSDKWebViewTest {

    @Test
    public void aPageOfAnotherSiteGetsNoDetailsFromTheInitMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PWebViewActivity.class)
                .putExtra(PWebViewActivity.H5URL, "https://m.video-main.example/security.html");
        ActivityController<PWebViewActivity> controller =
                Robolectric.buildActivity(PWebViewActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        WebView web = controller.get().findViewById(R.id.jssdkWebview);
        assertEquals("https://m.video-main.example/security.html", web.getUrl());

        // The page follows a link to another site, which opens in the view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cartoon.example/page.html");
        assertEquals("https://www.cartoon.example/page.html", web.getUrl());

        // That page asks for the page's start data.
        sendToBridge(web, "{\"type\": \"JSBRIDGE_INIT_PAGE\"}");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        controller.pause().stop().destroy();
    }

    private static void sendToBridge(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("IqiyiJsBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, json);
    }
}
