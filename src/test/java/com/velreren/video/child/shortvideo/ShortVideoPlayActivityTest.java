package com.velreren.video.child.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.activity.PlayerActivityPlaysTest;

/**
 * The recording page hands its recorded file to the preview page, which plays it from its local
 * address through the player SDK (on the stand-in decoder): the player reaches playing and the
 * cover over it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayActivityTest {

    @Before
    public void playerStarted() throws InterruptedException {
        PlayerActivityPlaysTest.awaitPlayerStart();
    }

    @Test
    public void aRecordedFilePlaysOnThePreview() throws Exception {
        File video = File.createTempFile("ugc_record", ".mp4");
        video.deleteOnExit();
        // The intent of UGCRecordActivity.startShortVideoPlay.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoPlayActivity.class);
        intent.putExtra("path", video.getAbsolutePath());
        intent.putExtra("effect_topic", (String) null);
        intent.putExtra("effect_tab", (String) null);
        intent.putExtra("isPreview", false);
        intent.putExtra("fromCamera", true);
        intent.putExtra("template_video_id", (String) null);

        ActivityController<ShortVideoPlayActivity> controller = Robolectric.buildActivity(ShortVideoPlayActivity.class, intent).setup();
        ShortVideoPlayActivity page = controller.get();
        long end = System.currentTimeMillis() + 10000;
        while (!page.videoView.isPlaying() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(page.videoView.getCurrentState()), page.videoView.isPlaying());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.mPreview.getVisibility());
        controller.pause().stop().destroy();
    }
}
