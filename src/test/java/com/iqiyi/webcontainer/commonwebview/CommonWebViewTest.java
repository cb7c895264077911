package com.iqiyi.webcontainer.commonwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.velreren.video.child.ShadowServiceWorkerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The common web screen, opened the way the web bridge opens it: by its action with the
 * configuration in "_$$_navigation". Robolectric has no WebView provider: the service worker
 * controller, which the web panel sets up, is none here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowServiceWorkerController.class)
public class CommonWebViewTest {

    private static CommonWebView open(String url) {
        CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                .setLoadUrl(url).setDisableAutoAddParams(true).build();
        Intent intent = new Intent("org.velreren.video.CommonWebView");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("_$$_navigation", configuration);
        return Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
    }

    @Test
    public void readsTheConfigurationAndOpensTheSessionForItsUrl() {
        CommonWebView page = open("https://m.example.com/help");
        assertNotNull(page.configuration);
        assertNotNull(page.getPreloadEntry());
        assertEquals(page.configuration.mUrl, page.getPreloadEntry().getUrl());
    }

    @Test
    public void aPageBackCallbackKeepsTheScreenUnlessItAskedToFinish() {
        CommonWebView page = open("https://m.example.com/help");
        final boolean[] told = {false};
        page.setBackCallback((data, close) -> told[0] = true);
        page.setFinishOnBack(false);
        page.onBackPressed();
        assertTrue(told[0]);
        assertFalse(page.isFinishing());
    }
}
