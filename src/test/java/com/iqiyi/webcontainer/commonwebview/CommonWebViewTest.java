package com.iqiyi.webcontainer.commonwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.velreren.video.child.ShadowServiceWorkerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
    public void aUrlEndingWithAnEmptyNavColourOpensWithTheDefaultColour() {
        CommonWebView page = open("https://m.example.com/help?navBgColor=");
        assertEquals(Color.parseColor("#191C21"), page.configuration.mNavigationBarBackgroundColor);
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

    @Test
    public void theAnswerToASinglePermissionReachesThePagesCaller() {
        CommonWebView page = open("https://m.example.com/help");
        final int[] answer = {-2};
        // As the calendar subscription asks: one permission, request code 10000.
        page.checkPermissions(10000, new String[]{Manifest.permission.WRITE_CALENDAR},
                (permissions, results, requestCode) -> answer[0] = results[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertNotNull(request);
        // The user allows it: the system answers the request.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PackageManager.PERMISSION_GRANTED, answer[0]);
    }
}
