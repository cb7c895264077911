/*
 * Mirrors the main audio service for background music. Binding acquires a Wi-Fi lock; unbinding
 * calls c() on the player when one exists and releases the lock. start, pause and seekTo pass
 * their requests to the player only when it is non-null. Unlike the main service, seekTo wraps the
 * position around a known duration. The binder gives clients no accessor for the service.
 */
package com.velreren.video.child.book;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.lpt3;

import java.util.Formatter;
import java.util.Locale;

public class AudioExoPlayerServiceBGM extends Service {

    /**
     * Null-checked at every place it is used in this class.
     */
    lpt3 player;
    public final IBinder binder = new BgmLocalBinder();
    Context context;
    private WifiManager.WifiLock wifiLock;
    private boolean playing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (player != null) {
            player.c();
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
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "ConorWifiLock");
        wifiLock.acquire();
        return binder;
    }


    /**
     * Built at construction with a reference to this service.
     */
    private com.google.android.exoplayer2.prn.aux playerListener = new BgmPlayerListener(this);

    private void setPlayWhenReady(boolean ready) {
        // The flag is updated even when no player exists.
        playing = ready;
        if (player != null) {
            player.a(ready);
        }
    }

    public void start() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * With a known duration, the target wraps around it. For example, position 70000 with duration
     * 60000 becomes 10000, and position 60000 becomes 0. With an unknown duration, the position is
     * passed unchanged.
     */
    public void seekTo(long position) {
        if (player != null) {
            long duration = player.g();
            // the duration is unknown while it equals this marker value
            if (duration != -9223372036854775807L) {
                player.a(position % duration);
            } else {
                player.a(position);
            }
        }
    }

    /**
     * Formats the same way as the main service: 59000 ms gives "00:59" and 3600000 ms gives
     * "1:00:00".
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

    /**
     * Has no methods, so clients get no handle to the service through it.
     */
    public class BgmLocalBinder extends Binder {
    }
}
