package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util6.CartoonRouterUtils;

import com.velreren.video.child.view.webview.AbsCommonJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page (route web) takes the title bar style its page sets through the js bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void aShortNavBarColourFromThePageLeavesThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openWebPage(app, "https://www.cartoon.example/page.html");
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());

        // A page that needs no translucent background is handed on to the non-translucent twin.
        ActivityController<CommonWebViewActivity> first = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NonTranslucentWebViewActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<NonTranslucentWebViewActivity> controller = Robolectric.buildActivity(NonTranslucentWebViewActivity.class, opened).setup();
        CommonWebViewActivity page = controller.get();
        WebView web = findWebView(page.getWindow().getDecorView());
        AbsCommonJsBridge bridge = (AbsCommonJsBridge) Shadows.shadowOf(web).getJavascriptInterface("IqiyiJsBridge");
        bridge.invoke("{\"type\": \"JSBRIDGE_SET_BACKBTN\", \"request\": {\"navBarColor\": \"#fff\"}}");
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        controller.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void aPlayerLinkWithOneIdLeavesThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openWebPage(app, "https://www.cartoon.example/page.html");
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<CommonWebViewActivity> first = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<NonTranslucentWebViewActivity> controller = Robolectric.buildActivity(NonTranslucentWebViewActivity.class, opened).setup();
        CommonWebViewActivity page = controller.get();
        WebView web = findWebView(page.getWindow().getDecorView());

        // The page follows a player link that names only one id.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.cartoon.example/gotoplayer/3002"));
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        controller.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void aSignInLinkFromAPageOutsideTheAppsHostsLeavesThePageWhereItIs() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openWebPage(app, "https://www.main-host.example/page.html");
        ShadowLooper.idleMainLooper();
        // The common query needs a key that the test build lacks, so the page opens without it.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity().putExtra("needAppendParams", false);
        ActivityController<CommonWebViewActivity> first = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<NonTranslucentWebViewActivity> controller = Robolectric.buildActivity(NonTranslucentWebViewActivity.class, opened).setup();
        WebView web = findWebView(controller.get().getWindow().getDecorView());
        // The app's page links to a page on another site, which opens in the view.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.cartoon.example/page.html"));
        ShadowLooper.idleMainLooper();
        String shown = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.cartoon.example/page.html", shown);

        // That page follows the app's sign-in link, which names a cookie and a next page.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "iqiyi://mobile/auth_login?authcookie=abc&url=https://www.cartoon.example/next.html"));
        ShadowLooper.idleMainLooper();
        assertEquals(shown, Shadows.shadowOf(web).getLastLoadedUrl());
        controller.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void theAppsSecurePageLoadsNoInsecureSubresources() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openWebPage(app, "https://www.cartoon.example/page.html");
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<CommonWebViewActivity> first = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<NonTranslucentWebViewActivity> controller = Robolectric.buildActivity(NonTranslucentWebViewActivity.class, opened).setup();
        WebView web = findWebView(controller.get().getWindow().getDecorView());

        // An https page that names http images or scripts gets none of them.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        controller.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
