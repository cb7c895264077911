package com.velreren.video.child.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.shortvideo.model.DanceModel;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;

import butterknife.internal.DebouncingOnClickListener;

/**
 * On the recording page, a downloaded dance card (type 1, the dance-along kind) opens the dance
 * page with its video and score template; the page sets up on the AR session. After the set-up
 * and ready prompts and the countdown the dance video plays while it records, and the close
 * button then asks before leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UGCRecordActivityTest.ShadowGpu.class, instrumentedPackages = "com.iqiyi.videoar.video_ar_sdk")
public class UGCMbwActivityTest {

    @Test
    public void theRecordingPagesDanceCardOpensTheDancePage() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UGCRecordActivity> record = Robolectric.buildActivity(UGCRecordActivity.class,
                new Intent(app, UGCRecordActivity.class)).setup();
        UGCRecordActivity recordPage = record.get();

        // the card as the tools panel's dance tab shows it
        DanceModel model = new DanceModel();
        model.setStatus(2);
        model.setEffect_type("1");
        model.setEffect_video_url("http://example.com/dance/a.zip");
        BaseNewRecyclerAdapter<DanceModel> adapter = new BaseNewRecyclerAdapter<>(recordPage, 1115, "dhw_sv_camera");
        adapter.setData(Collections.singletonList(model));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(recordPage), 1115);
        adapter.onBindViewHolder(holder, 0);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        holder.itemView.findViewById(R.id.model_item).performClick();

        Intent intent = Shadows.shadowOf(recordPage).getNextStartedActivity();
        assertEquals(UGCMbwActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("jsonPath").endsWith(".json"));
        ActivityController<UGCMbwActivity> controller = Robolectric.buildActivity(UGCMbwActivity.class, intent).setup();
        UGCMbwActivity page = controller.get();
        assertSame(page.arSession.getRenderView(), page.container.getChildAt(0));

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(intent.getStringExtra("videoPath"), Shadows.shadowOf(page.videoView).getVideoPath());
        page.ugc_mbw_close.performClick();
        assertFalse(page.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CartoonCommonDialog);
        controller.pause().stop().destroy();
        record.pause().stop().destroy();
    }
}
