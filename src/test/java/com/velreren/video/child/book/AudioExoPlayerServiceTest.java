package com.velreren.video.child.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The reader binds AudioExoPlayerService, plays a recording through playUri and start, and hears
 * onPlaybackEvent when it has played to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioExoPlayerServiceTest {

    @Test
    public void boundServicePlaysAFileToItsEnd() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.wav");
        writeSilentWav(wav, 8000, 800);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioExoPlayerService.class);
        ServiceController<AudioExoPlayerService> controller = Robolectric.buildService(AudioExoPlayerService.class, intent).create();
        AudioExoPlayerService service = ((AudioExoPlayerService.LocalBinder) controller.get().onBind(intent)).getService();
        final int[] ended = {0};
        service.setCallback(() -> ended[0]++);

        service.playUri(Uri.fromFile(wav));
        service.start();
        for (int i = 0; i < 400 && ended[0] == 0; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(1, ended[0]);
        assertTrue(service.player.getPlayWhenReady());
        controller.get().onUnbind(intent);
        controller.destroy();
    }

    /** 16-bit mono PCM of silence: samples at the given rate. */
    private static void writeSilentWav(File file, int rate, int samples) throws Exception {
        int data = samples * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
