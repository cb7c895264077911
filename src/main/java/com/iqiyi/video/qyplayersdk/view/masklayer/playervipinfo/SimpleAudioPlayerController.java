package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobManagerUtils;

import logging.Logger2;

/**
 * One controller is kept per origin key in a static HashMap that is not synchronized.
 */
public class SimpleAudioPlayerController {
    private static Map<Integer, SimpleAudioPlayerController> controllerMap = new HashMap<>();
    private MediaPlayer mediaPlayer;

    private SimpleAudioPlayerController() {

    }

    public static SimpleAudioPlayerController getInstance(int origin) {
        SimpleAudioPlayerController controller = controllerMap.get(origin);
        if (controller == null) {
            controller = new SimpleAudioPlayerController();
            controllerMap.put(origin, controller);
        }
        return controller;
    }

    public static boolean hasInstance(int origin) {
        return controllerMap.get(origin) != null;
    }

    /**
     * Playback runs on a job thread with blocking prepare(); all errors are only printed in debug
     * builds.
     */
    public void playerAudio(final String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }

        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call creates a new MediaPlayer and overwrites the field, so the
                    // previous player is no longer referenced and relaeas cannot release it.
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    if (Logger2.isDebug()) {
                        e.printStackTrace();
                    }
                } catch (IllegalStateException e) {
                    if (Logger2.isDebug()) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    if (Logger2.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

        }, "playerAudio");
    }

    public void relaeas() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Releasing any one controller clears the map for every origin, so later getInstance calls
        // create new controllers.
        controllerMap.clear();
    }
}
