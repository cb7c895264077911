/*
 * Wraps a system media player view used for an ad video, forwarding playback, seek and listener
 * calls to it and keeping a saved volume level beside it. A constructor picks the view kind once
 * through initPlayer; every later player call checks for null and returns -1, false or null when
 * there is none. Volume is handled apart from the player: savedVolume is recorded, persisted under
 * huge_screen_ad_volume by the setCurVolume overloads, and pushed to the device by resetStreamMute
 * or setStreamMute.
 */
package org.teldetix.video.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.ISystemMediaPlayerController;
import org.velreren.android.coreplayer.ImageMaxAdVideoView;
import org.velreren.android.coreplayer.TextureViewSystemPlayer;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class ImageMaxAdPlayerController {
    private ISystemMediaPlayerController player;
    /**
     * -1 until a volume is recorded; resetStreamMute passes whatever is here to Utility.setVolume,
     * including -1, or the 0 left by a mute.
     */
    private int savedVolume;
    private Context context;

    /**
     * Creates a new ImageMaxAdPlayerController object.
     *
     * @param context
     */
    public ImageMaxAdPlayerController(Context context) {
        savedVolume = -1;
        initPlayer(context, ZoomMode.FIX_SCALE, false);
    }

    public ImageMaxAdPlayerController(Context context, ZoomMode mode) {
        savedVolume = -1;
        initPlayer(context, mode, false);
    }

    /**
     * Creates a new ImageMaxAdPlayerController object.
     *
     * @param context
     */
    public ImageMaxAdPlayerController(Context context, ZoomMode mode, boolean isUseTextureView) {
        savedVolume = -1;
        initPlayer(context, mode, isUseTextureView);
    }

    /**
     * Creates the video view that backs this controller.
     */
    private void initPlayer(Context context, ZoomMode mode, boolean isUseTextureView) {
        this.context = context;
        // A TextureViewSystemPlayer is built only when asked for, otherwise an
        // ImageMaxAdVideoView; both get the zoom mode's int, 0 or 1.
        if (isUseTextureView)
            this.player = new TextureViewSystemPlayer(context, mode.getValue());
        else
            this.player = new ImageMaxAdVideoView(context, mode.getValue());
    }

    public void setmOutOnPreparedListener(
            android.media.MediaPlayer.OnPreparedListener mOutOnPreparedListener) {
        if (player != null)
            player.setmOutOnPreparedListener(mOutOnPreparedListener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener mCompletionListener) {
        if (player != null)
            player.setOnCompletionListener(mCompletionListener);
    }

    public void setmOnErrorListener(MediaPlayer.OnErrorListener mOnErrorListener) {
        if (player != null)
            player.setmOnErrorListener(mOnErrorListener);
    }

    /**
     * Muting sets savedVolume to 0 before zeroing the device volume and leaves preferences alone,
     * so a later resetStreamMute restores 0, not the earlier level. Unmuting persists the given
     * volume first, then applies it.
     */
    public void setStreamMute(boolean mute, int volume) {
        if (mute) {
            savedVolume = 0;
            Utility.setVolume(context, savedVolume);
        } else {
            setCurVolume(volume);
            Utility.setVolume(context, volume);
        }
    }

    public void setPlayerMute(boolean mute) {
        if (player != null)
            player.setMute(mute);
    }

    /**
     * 取得-STREAM_MUSIC-的音量
     */
    public int getSystemVolume() {
        // Returns 0 when reading the volume throws, which looks the same as a real zero level.
        int exVolume = 0;
        try {
            exVolume = Utility.getCurrentVolume(this.context);
        } catch (Exception e) {
            if (DebugLog.isDebug())
                DebugLog.log("ImageMaxAdPlayerController", "getSysCurVolume error:", e);
        }
        return exVolume;
    }

    public void setSystemVolume(int volume) {
        try {
            Utility.setVolume(this.context, volume);
        } catch (Exception e) {
            if (DebugLog.isDebug())
                DebugLog.log("ImageMaxAdPlayerController", "setSystemVolume error:", e);
        }
    }

    /**
     * 只调整媒体声音
     *
     * @param isIncrease
     */
    public void setCurVolume(boolean isIncrease) {
        try {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            savedVolume = curVolume;
        } catch (Exception e) {
            Log.e("error", "error:" + e);
        }
        // The step is applied even if reading the stream failed, so it then moves the previous
        // savedVolume, e.g. -1 becomes 0 or -2. There is no clamping: at stream level 15 an
        // increase stores 16. The device volume itself is not changed here.
        if (isIncrease) {
            savedVolume++;
        } else {
            savedVolume--;
        }
        SharedPreferencesFactory.set(context, "huge_screen_ad_volume", savedVolume);
    }

    public void setCurVolume(int volume) {
        this.savedVolume = volume;
        SharedPreferencesFactory.set(context, "huge_screen_ad_volume", savedVolume);
    }

    public void resetStreamMute() {
        if (DebugLog.isDebug())
            DebugLog.log("ImageMaxAdPlayerController", "resetStreamMute setSystemVolume:" + savedVolume);
        Utility.setVolume(context, savedVolume);
    }

    public int getCurVolume() {
        return savedVolume;
    }

    public int getRemainTime() {
        // Duration minus position, e.g. duration 15000 and position 4000 give 11000; -1 when there
        // is no player.
        int time = -1;
        if (player != null) {
            time = player.getDuration() - player.getCurrentPosition();
        }
        return time;
    }

    public int getDuration() {
        int duration = -1;
        if (player != null) {
            duration = player.getDuration();
        }
        return duration;
    }

    public int getCurrentPosition() {
        int currentPosition = -1;
        if (player != null) {
            currentPosition = player.getCurrentPosition();
        }
        return currentPosition;
    }

    public void onDestory() {
        if (player != null) {
            // The field keeps its reference after release(true), so later calls still reach the
            // released player instead of the null branch.
            player.release(true);
        }
    }

    public void onPause() {
        if (player != null) {
            player.pause();
            DebugLog.d("ImageMaxAdPlayerController", "ImageMaxAdPlayerController onPause ");
        }
    }

    public void onStart() {
        if (player != null) {
            player.start();
            DebugLog.d("ImageMaxAdPlayerController", "ImageMaxAdPlayerController onStart ");
        }
    }

    public void onPlayVideo(final String videoPath) {
        if (player != null) {
            // The path is set and playback started in the same call, with no wait here for the
            // prepared callback.
            player.setVideoPath(videoPath);
            player.start();
            DebugLog.d("ImageMaxAdPlayerController", "ImageMaxAdPlayerController videoPath = ", videoPath);
        }
    }

    public boolean onIsPlaying() {
        boolean result = false;
        if (player != null) {
            result = player.isPlaying();
        }
        return result;
    }

    public View getVideoView() {
        return player != null ? player.getVideoView() : null;
    }

    public void onSeek(int mseconds) {
        if (player != null) {
            player.seekTo(mseconds);
            if (DebugLog.isDebug())
                DebugLog.d("ImageMaxAdPlayerController", "ImageMaxAdPlayerController seektime = " + mseconds);
        }
    }

    /**
     * Each constant's int is what initPlayer hands to the view constructor: FIX_SCALE 0,
     * FULL_SCREEN 1.
     */
    public enum ZoomMode {
        FIX_SCALE(0), FULL_SCREEN(1);

        private final int mValue;

        ZoomMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
