/*
 * Second half of a record tap, run after a delay: it plays the listener's music path, starts
 * recording and shows the close button tagged 10, unlike the 11 that the answer-game path sets.
 */
package com.velreren.video.child.elrenia.ugc;

import android.view.View;

import com.velreren.video.child.R;

import ugcrecord.ClubMusicPlayer;

class ShowIconRunnable implements Runnable {
    final RecordClickListener listener;

    ShowIconRunnable(RecordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ClubMusicPlayer.playMusic(listener.musicPath);
        listener.activity.startRecording();
        listener.activity.closeButton.setImageResource(R.drawable.closeIcon);
        listener.activity.closeButton.setVisibility(View.VISIBLE);
        listener.activity.closeButton.setTag(Integer.valueOf(10));
    }
}
