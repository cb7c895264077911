package com.velreren.cartoon.obvetra.push.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velreren.cartoon.imbase.audio.AudioPlayerManager;
import com.velreren.cartoon.obvetra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The voice-introduction page: with the microphone allowed, the record button starts a recording
 * and, tapped again, ends it; the page then offers to save it. Saving hands the recording to the
 * uploader, whose failed answer brings back the re-record button.
 */
@RunWith(RobolectricTestRunner.class)
public class IMPersonalAudioModifyActivityTest {

    @Test
    public void recordsThenOffersToSaveAndShowsAFailedUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<IMPersonalAudioModifyActivity> controller =
                Robolectric.buildActivity(IMPersonalAudioModifyActivity.class).setup();
        IMPersonalAudioModifyActivity page = controller.get();
        Button record = page.findViewById(R.id.btn_record);
        TextView hint = page.findViewById(R.id.fv_record_hint);

        record.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AudioPlayerManager.isRecording());
        assertTrue(record.isSelected());
        assertEquals("正在听你说…", hint.getText().toString());

        record.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AudioPlayerManager.isRecording());
        assertTrue(page.getHasRecording());
        assertEquals("保存", record.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_record_restart).getVisibility());

        Thread.sleep(1100); // past the save button's fast-click guard
        record.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_record_restart).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lottie_record_uploading).getVisibility());
        assertTrue(record.isEnabled());
        controller.pause().stop().destroy();
    }
}
