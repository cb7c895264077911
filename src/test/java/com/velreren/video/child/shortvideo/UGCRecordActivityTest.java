package com.velreren.video.child.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.iqiyi.iig.shai.detect.DetectionManager;
import com.velreren.video.child.qigsaw.installer.ShortVideoInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The installer's record start (pid shortVideo_record, as the tag grid's join sends it) opens the
 * recording page through the module's entrance; the page sets up on the AR session (whose native
 * engine is not here: its package is instrumented, so its native calls do nothing). A recording
 * ends by itself at the 60 s limit and the take opens in the preview; while it records, the session
 * still detects on each camera frame (the page's capture callback lets frames through).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UGCRecordActivityTest.ShadowGpu.class, instrumentedPackages = "com.iqiyi.videoar.video_ar_sdk")
public class UGCRecordActivityTest {

    /** A device's GPU names its renderer once a GL context is current; Robolectric's GL has none. */
    @Implements(GLES20.class)
    public static class ShadowGpu extends ShadowGLES20 {
        @Implementation
        protected static String glGetString(int name) {
            return "Adreno (TM) 540";
        }
    }

    @Test
    public void theRecordPidOpensTheRecordingPageWhichStopsAtTheTimeLimit() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UGCRecordActivity> controller = openRecordingPage(app);
        UGCRecordActivity page = controller.get();

        // the take button starts a recording into the module's record folder
        page.ugc_record_take_mask.performClick();
        assertTrue(page.recording);
        assertTrue(page.recordPath.endsWith(".mp4"));

        // 61 s later the next tick ends it and the take opens in the preview
        ReflectionHelpers.setField(page, "recordStartTime", System.currentTimeMillis() - 61000);
        page.updateRecordProgress();
        assertFalse(page.recording);
        Intent preview = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoPlayActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(page.recordPath, preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("fromCamera", false));
        controller.pause().stop().destroy();
    }

    /** While recording, the AR session still runs its face and body detection on a camera frame. */
    @Test
    public void recordingKeepsDetecting() {
        ActivityController<UGCRecordActivity> controller = openRecordingPage(RuntimeEnvironment.getApplication());
        UGCRecordActivity page = controller.get();
        int[] detected = {0};
        ReflectionHelpers.setField(page.arSession, "detectionManager", new DetectionManager() {
            @Override
            public boolean Detect(byte[] data, String json) {
                detected[0]++;
                return false;
            }
        });
        page.ugc_record_take_mask.performClick();
        assertTrue(page.recording);

        // a frame as the camera hands it to the session, which the detect thread then takes; the
        // engine's library is not here, so the session gets the context and camera thread that its
        // open gives it on a device (the detection steers the camera's focus)
        ReflectionHelpers.setField(page.arSession, "context", page);
        ReflectionHelpers.setField(page.arSession, "cameraHandler", new Handler(Looper.getMainLooper()));
        Object frames = ReflectionHelpers.getField(page.arSession, "frameBuffer");
        ReflectionHelpers.callInstanceMethod(frames, "write", ClassParameter.from(byte[].class, new byte[16]),
                ClassParameter.from(String.class, "{}"));
        ReflectionHelpers.callInstanceMethod(page.arSession, "detectFrame");
        assertEquals(1, detected[0]);
        controller.pause().stop().destroy();
    }

    /** A take named without a folder is refused on an open session, not a crash of the page. */
    @Test
    public void aTakeNamedWithoutAFolderIsRefused() {
        ActivityController<UGCRecordActivity> controller = openRecordingPage(RuntimeEnvironment.getApplication());
        UGCRecordActivity page = controller.get();
        AtomicBoolean opened = ReflectionHelpers.getField(page.arSession, "opened");
        opened.set(true);
        assertFalse(page.arSession.startCapture("take.mp4", false, 1f, 720 * 1280 * 30, 720, 1280, 0, 30,
                false, null, 1));
        opened.set(false);
        controller.pause().stop().destroy();
    }

    /** Closing the page ends the worker thread it started, so no thread outlives a visit. */
    @Test
    public void closingTheRecordingPageEndsItsWorkerThread() throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<UGCRecordActivity> controller = openRecordingPage(RuntimeEnvironment.getApplication());
        Thread worker = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && UGCRecordActivity.TAG.equals(thread.getName())) {
                worker = thread;
            }
        }
        assertNotNull(worker);
        controller.pause().stop().destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    private static ActivityController<UGCRecordActivity> openRecordingPage(Application app) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ShortVideoInstaller.startRecord(app, null);
        ShadowLooper.idleMainLooper();
        Intent entrance = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoInstaller.class.getName(), entrance.getComponent().getClassName());
        ActivityController<ShortVideoInstaller> installer = Robolectric.buildActivity(ShortVideoInstaller.class, entrance).setup();
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        installer.pause().stop().destroy();
        assertNotNull(intent);
        assertEquals(UGCRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromClassify", false));

        ActivityController<UGCRecordActivity> controller = Robolectric.buildActivity(UGCRecordActivity.class, intent).setup();
        assertTrue(controller.get().fromClassify);
        assertFalse(controller.get().isFinishing());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return controller;
    }
}
