package com.iqiyi.video.qyplayersdk.cupid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.view.masklayer.MaskLayerUtils;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.ShadowServiceWorkerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A mask layer's ad link (MaskLayerUtils, through ADUITool) opens an outside address in the
 * independent ad page, in a new task when the caller is no activity, with the click time filled
 * into the address; the page shows the ad's name as its title and loads the address in its web
 * panel. (Robolectric has no WebView provider: the panel's service worker set-up finds none, as
 * it allows for.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class ADIndependentActivityTest {

    @Test
    public void anAdLinkOpensTheIndependentAdPage() {
        Application app = RuntimeEnvironment.getApplication();
        MaskLayerUtils.lauchADActivityWithfilter(app, "http://ads.example.com/land?t=[CUPID_CLTIME]", "Spring offer", "block1");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ADIndependentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String url = started.getStringExtra(ADIndependentActivity.WEBVIEW_DISPLAY_CONTENT_URL);
        assertTrue(url, url.startsWith("http://ads.example.com/land?t="));
        assertFalse(url, url.contains("[CUPID_CLTIME]"));
        assertEquals("block1", started.getStringExtra(ADIndependentActivity.WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE));

        ActivityController<ADIndependentActivity> page = Robolectric.buildActivity(ADIndependentActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        View root = page.get().getWindow().getDecorView();
        assertNotNull(findText(root, "Spring offer"));
        QYWebviewCorePanel panel = find(root, QYWebviewCorePanel.class);
        assertNotNull(panel);
        assertTrue(panel.getURL(), panel.getURL().contains("ads.example.com/land?t="));
        page.pause().stop().destroy();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
