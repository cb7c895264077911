package com.velreren.video.child.debug.miraren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.netutil.CaptureRecord;
import app.netutil.DebugMiraRenManager;
import app.netutil.PageContext;

/**
 * The network capture page's list (app/miraren/ui/MiraRenListFragment) shows the captured requests
 * of the store, the newest first, with the failures counted, and a row's click opens that request's
 * detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugNetworkCaptureActivityTest {

    @After
    public void clear() {
        DebugMiraRenManager.INSTANCE.getStats().clear();
    }

    private static CaptureRecord record(String traceId, int seq, String path, int status, boolean success) {
        return new CaptureRecord(traceId, seq, "default", "main", 1000L * seq, "", new PageContext("MainActivity", null, null, null),
                "GET", "https://api.example/" + path, null, "api.example", "/" + path, null, Collections.<String, String>emptyMap(),
                null, null, false, seq, status, "{}", false, success ? null : "timeout", 30L, success, false, null);
    }

    @Test
    public void capturedRequestsAreListedAndOpenTheirDetail() {
        DebugMiraRenManager.INSTANCE.getStats().addRecord(record("t1", 1, "home", 200, true));
        DebugMiraRenManager.INSTANCE.getStats().addRecord(record("t2", 2, "vip/list", 0, false));
        ActivityController<DebugNetworkCaptureActivity> controller =
                Robolectric.buildActivity(DebugNetworkCaptureActivity.class).setup().visible();
        DebugNetworkCaptureActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.rv_network_rows);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View newest = list.getChildAt(0);
        assertEquals("GET  /vip/list", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("失败", ((TextView) newest.findViewById(R.id.tv_status)).getText().toString());
        String summary = ((TextView) activity.findViewById(R.id.tv_summary)).getText().toString();
        assertTrue(summary, summary.contains("共 2 条 · 失败 1"));

        newest.performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(String.valueOf(shown), shown instanceof MiraRenDetailFragment);
        controller.pause().stop().destroy();
    }
}
