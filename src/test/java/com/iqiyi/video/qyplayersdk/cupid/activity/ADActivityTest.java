package com.iqiyi.video.qyplayersdk.cupid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.ShadowServiceWorkerController;

import widget.WidgetBounds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad UI tool opens the inner ad page from a page with the ad's address; the page takes the
 * title its caller gives over the share-award title (none here) and loads the address in its web
 * panel. (Robolectric has no WebView provider: the panel's service worker set-up finds none, as
 * it allows for.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class ADActivityTest {

    @Test
    public void theAdToolOpensTheInnerAdPage() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        Intent intent = new Intent().putExtra(ADActivity.WEBVIEW_DISPLAY_CONTENT_TITLE, "Summer camp");
        ADUITool.jump2ADActivity(caller.get(), "http://ads.example.com/camp", intent);
        Intent started = Shadows.shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://ads.example.com/camp", started.getStringExtra(ADActivity.WEBVIEW_DISPLAY_CONTENT_URL));

        ActivityController<ADActivity> page = Robolectric.buildActivity(ADActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(page.get().isFinishing());
        View root = page.get().getWindow().getDecorView();
        assertNotNull(findText(root, "Summer camp"));
        QYWebviewCorePanel panel = find(root, QYWebviewCorePanel.class);
        assertNotNull(panel);
        assertTrue(panel.getURL(), panel.getURL().contains("ads.example.com/camp"));
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    /**
     * An address on one of the app's own hosts opens the inner page, whatever the caller; the
     * share-award marker title is no title but turns sharing off.
     */
    @Test
    public void anOwnHostOpensTheInnerPageAndTheShareAwardMarkerTurnsSharingOff() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ADUITool.jump2ADActivity(caller.get(), "http://m.pps.tv/award", "share_award_flag", Integer.MIN_VALUE,
                Integer.MIN_VALUE, false, false, "");
        Intent started = Shadows.shadowOf(caller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(ADActivity.WEBVIEW_DISPLAY_CONTENT_NO_SHARE, 0));
        assertFalse(started.hasExtra(ADActivity.WEBVIEW_DISPLAY_CONTENT_TITLE));
        assertFalse(started.hasExtra(ADActivity.DELIVER_TYPE));
        caller.pause().stop().destroy();
    }

    /** A page's gradient border in a single colour draws in the web panel without a crash. */
    @Test
    public void aOneColourGradientBorderDraws() throws Exception {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ADUITool.jump2ADActivity(caller.get(), "http://ads.example.com/camp", new Intent());
        Intent started = Shadows.shadowOf(caller.get()).getNextStartedActivity();
        ActivityController<ADActivity> page = Robolectric.buildActivity(ADActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        View root = page.get().getWindow().getDecorView();
        QYWebviewCorePanel panel = find(root, QYWebviewCorePanel.class);
        JSONObject style = new JSONObject().put("strokeColors", new JSONArray().put("#FF6000"))
                .put("strokeWidth", 2).put("cornerRadius", 8);
        assertNotNull(panel.createOrUpdateNativeWidget("custom-qy-gradient-stroke",
                new WidgetBounds(100, 100, 0, 0, style)));
        ShadowLooper.idleMainLooper();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        page.pause().stop().destroy();
        caller.pause().stop().destroy();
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
