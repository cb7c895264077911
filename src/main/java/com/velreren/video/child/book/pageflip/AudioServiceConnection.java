package com.velreren.video.child.book.pageflip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velreren.video.child.book.AudioExoPlayerService;

/**
 * The reader's connection to its audio service: once bound, the service plays to the reader and
 * reading resumes (it waits while the audio is still loading).
 */
class AudioServiceConnection implements ServiceConnection {
    final BookReadingActivity activity;

    AudioServiceConnection(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = ((AudioExoPlayerService.LocalBinder) service).getService();
        activity.audioService.setCallback(activity);
        activity.serviceBound = true;
        activity.resumeReading();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
        activity.audioService = null;
    }
}
