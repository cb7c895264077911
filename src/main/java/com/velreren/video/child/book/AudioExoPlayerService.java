/*
 * Plays a local audio file through an ExoPlayer instance owned by a bound service. A client binds,
 * receives the binder and calls getService() to reach this instance, then calls playUri and drives
 * playback with start, pause and seekTo. Binding acquires a Wi-Fi lock, and unbinding releases
 * both the player and that lock, so the player's lifetime follows the binding. The playing flag
 * mirrors the last play-when-ready request. Player events go to a listener built with this
 * service.
 */
package com.velreren.video.child.book;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.util.Formatter;
import java.util.Locale;

public class AudioExoPlayerService extends Service {

    /**
     * Null until the first playUri call; each later call releases it and puts a new player in its
     * place.
     */
    SimpleExoPlayer player;
    public final IBinder binder = new LocalBinder();
    Context context;
    /**
     * Stays null until setCallback is called.
     */
    PlaybackListener callback;
    private WifiManager.WifiLock wifiLock;
    private boolean playing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so onBind can look up the Wi-Fi system service; onCreate runs before onBind, so
        // it is set by then.
        context = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The null check covers an unbind that happens before any playUri call.
        if (player != null) {
            player.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Acquired here and released in onUnbind, so Wi-Fi stays on while a client is bound.
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "ConorWifiLock");
        wifiLock.acquire();
        return binder;
    }

    public void playUri(Uri uri) {
        // The old player is released before the replacement is built, so the two are never live
        // together.
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).setLoadControl(new DefaultLoadControl()).build();
        // The same listener object is attached to every new player.
        player.addListener(playerListener);
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        // The file is opened here so that getUri below returns the opened location; if opening
        // fails, only the stack trace is printed and the method still goes on to prepare.
        try {
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }

        FileDataSourceFactory dataSourceFactory = new FileDataSourceFactory(this, fileDataSource);
        MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(fileDataSource.getUri()));

        // Prepares with the position reset and the state kept; a new player's play-when-ready is
        // false by default, so sound starts only after a later start().
        player.prepare(audioSource, true, false);
    }

    /**
     * Field initializers run at construction, so the listener receives this service before
     * onCreate runs.
     */
    private Player.EventListener playerListener = new AudioExoPlayerListener(this);

    /**
     * The flag is recorded even without a player, so a call made before playUri changes the flag
     * but nothing plays.
     */
    private void setPlayWhenReady(boolean ready) {
        playing = ready;
        if (player != null) {
            player.setPlayWhenReady(ready);
        }
    }

    public void start() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * Position is in milliseconds and is passed unchanged; the call is ignored before playUri.
     */
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Turns milliseconds into clock text by integer division. For example, 3725000 ms gives 3725
     * s, which is hour 1, minute 2 and second 5, so "1:02:05". 65000 ms has zero hours and gives
     * "01:05".
     */
    private String formatTime(int millis) {
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        int seconds = millis / 1000;
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;

        builder.setLength(0);
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return formatter.format("%02d:%02d", minute, second).toString();
        }
    }

    public void setCallback(PlaybackListener callback) {
        this.callback = callback;
    }

    /**
     * Lets a bound client in the same process reach this service object directly.
     */
    public class LocalBinder extends Binder {

        public AudioExoPlayerService getService() {
            return AudioExoPlayerService.this;
        }
    }

    /**
     * Single-method callback that clients register through setCallback.
     */
    public interface PlaybackListener {

        void onPlaybackEvent();
    }
}
