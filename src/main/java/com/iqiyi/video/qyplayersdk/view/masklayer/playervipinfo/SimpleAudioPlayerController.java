/*
 * Plays one audio URL at a time for each integer origin, keeping one controller per origin in a
 * static map. playerAudio prepares a MediaPlayer on a background job and swaps it in under the
 * controller's lock. relaeas stops and frees the current player, bumps a generation counter so
 * that jobs posted earlier discard their prepared player, and removes the controller from the map.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.jobquequ.JobManagerUtils;

import logging.Logger2;

public class SimpleAudioPlayerController {
    private static Map<Integer, SimpleAudioPlayerController> controllerMap = new HashMap<>();
    private MediaPlayer mediaPlayer;
    /**
     * Read when a job is posted and compared after prepare; each relaeas increments it, which
     * cancels jobs still preparing.
     */
    private volatile int playGeneration;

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

    public void playerAudio(final String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // Captured on the caller's thread; if relaeas runs before the prepared player is swapped
        // in, the values differ and the job returns.
        final int startGeneration = playGeneration;

        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                MediaPlayer player = null;
                try {
                    // Each call prepares a new MediaPlayer, releases the previous player and
                    // replaces it, unless relaeas ran in the meantime.
                    player = new MediaPlayer();
                    player.setDataSource(audioUrl);
                    // prepare is synchronous and blocks until the source is ready, so it runs
                    // inside the posted job.
                    player.prepare();
                    synchronized (SimpleAudioPlayerController.this) {
                        if (startGeneration != playGeneration) {
                            return;
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = player;
                        // Clearing the local hands ownership to the field, so the finally block
                        // does not release the player that is now playing.
                        player = null;
                        mediaPlayer.start();
                    }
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
                } finally {
                    // Releases a player that failed while loading or was discarded by the
                    // generation check.
                    if (player != null) {
                        player.release();
                    }
                }
            }

        }, "playerAudio");
    }

    public synchronized void relaeas() {
        // Incremented before the player is freed so that any job already preparing drops its
        // result instead of starting it after release.
        playGeneration++;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Releasing a controller removes only its own origin from the map, so a later getInstance
        // call for that origin creates a new controller.
        controllerMap.values().remove(this);
    }
}
