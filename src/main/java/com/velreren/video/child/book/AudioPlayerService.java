/*
 * Plays a recorded audio file once, chosen by the "audioName" extra of the binding intent. onBind
 * starts playback and returns a binder with no methods, and onDestroy stops and frees the media
 * player and the Wi-Fi lock. Before the file is prepared, playback takes a partial wake lock, a
 * Wi-Fi lock and audio focus; if preparation fails, the Wi-Fi lock and focus are given back.
 * Listeners for prepared, error, completion and seek events are attached after the synchronous
 * prepare.
 */
package com.velreren.video.child.book;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.velreren.video.child.book.audiougc.recorder.RecordService;
import logging.Logger;

import java.io.IOException;

@Deprecated
public class AudioPlayerService extends Service {
    MediaPlayer mediaPlayer;
    AudioManager audioManager;
    boolean isActive = false;
    private final String logTag = "AudioPlayerService";
    private int state = 0;

    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus, which match requests
     * by listener; its body ignores every focus change.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private WifiManager.WifiLock wifiLock;
    private PlayerLocalBinder binder = new PlayerLocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(logTag, "onBind");
        // A missing extra yields null, which is passed on to playAudio.
        String audioName = intent.getStringExtra("audioName");
        // Playback is set up as soon as a client binds, before the binder is returned.
        playAudio(audioName);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        // Stops only if playing, then resets and releases the player; nulling the field keeps
        // later code from touching a released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        stopSelf();
    }

    private void playAudio(String audioName) {
        // An existing player is reused across calls, so only the first call creates one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // 0.5 is half of the 0.0–1.0 volume range, on each channel.
        mediaPlayer.setVolume(0.5f, 0.5f);
        mediaPlayer.setLooping(false);

        // when the screen slept,please make CPU keep work
        mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setScreenOnWhilePlaying(true);
        // keep wifi on while playing to avoid stuttering
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        // Overwrites wifiLock, so each call creates and acquires a new lock.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        wifiLock.acquire();

        // requests audio focus.
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // A refused request is only logged, and playback setup goes on.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.error(logTag, "Could not get audio focus");
        }

        try {
            // The full path comes from RecordService, based on the given name.
            String destPath = RecordService.getAudioPath(audioName);
            mediaPlayer.setDataSource(destPath);
            // prepare() is synchronous, so a read or format problem surfaces here as an
            // IOException and lands in the catch.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(logTag, "Could not prepare audio: " + e.getMessage());
            // reset returns the player to idle so a later call can set a new source. The lock and
            // focus are handed back, and the player object is kept.
            mediaPlayer.reset();
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            audioManager.abandonAudioFocus(focusListener);
            return;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                Log.d(logTag, "onPrepared");
            }
        });

        //设置播放失败监听器
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(logTag, "setOnErrorListener");
                // Returning false makes MediaPlayer call the completion listener after the error,
                // which also leads to stopSelf.
                return false;
            }
        });

        //设置播放完毕监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "完成");
                // Asks the service to stop; while a client is still bound, the system keeps it
                // alive until it is unbound.
                stopSelf();
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
    }

    /**
     * Empty binder: binding starts playback, but clients cannot call into the service.
     */
    public class PlayerLocalBinder extends Binder {

    }
}
