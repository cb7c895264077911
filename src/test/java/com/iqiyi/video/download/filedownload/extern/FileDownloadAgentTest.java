package com.iqiyi.video.download.filedownload.extern;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The file download engine's error paths: a task without an address ends in onError with its
 * code, and a file that is already there (and is not to be replaced) completes without a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadAgentTest {

    private static final class Recorder implements FileDownloadCallback {
        final List<String> events = new ArrayList<>();
        String errorCode;

        @Override public void onStart(FileDownloadObject o) { events.add("start"); }
        @Override public void onDownloading(FileDownloadObject o) { events.add("downloading"); }
        @Override public void onComplete(FileDownloadObject o) { events.add("complete"); }
        @Override public void onError(FileDownloadObject o) { events.add("error"); errorCode = o.getErrorCode(); }
        @Override public void onAbort(FileDownloadObject o) { events.add("abort"); }
    }

    private static void awaitEvent(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.events.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void taskWithoutAddressEndsInError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadObject object = new FileDownloadObject.Builder().taskId("no-url")
                .fileName("a.bin").saveDir(app.getCacheDir().getPath()).build();
        Recorder recorder = new Recorder();
        FileDownloadAgent.addFileDownloadTaskImmediately(app, object, recorder);
        awaitEvent(recorder);
        assertEquals("[error]", recorder.events.toString());
        assertEquals(FileDownloadAgent.ERROR_NO_URL, recorder.errorCode);
    }

    @Test
    public void existingFileCompletesWithoutDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File existing = new File(app.getCacheDir(), "kept.bin");
        existing.getParentFile().mkdirs();
        java.nio.file.Files.write(existing.toPath(), new byte[] {1, 2, 3});
        FileDownloadObject object = new FileDownloadObject("https://files.example.invalid/kept.bin", "kept.bin", existing.getPath());
        object.getDownloadConfig().setAllowedInMobile(true);
        Recorder recorder = new Recorder();
        FileDownloadAgent.addFileDownloadTask(app, object, recorder);
        awaitEvent(recorder);
        assertEquals("[complete]", recorder.events.toString());
        assertEquals(3L, object.getCompleteSize());
    }
}
