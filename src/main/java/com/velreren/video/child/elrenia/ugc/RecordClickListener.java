/*
 * Handles a tap on one effect item of the record screen. An effect with a music key first looks up
 * its music, and that can end the click early. With permissions granted, it puts the activity into
 * effect mode. It then starts the answer game at once for type "5". For other types, when not
 * already recording, it schedules ShowIconRunnable 400 ms later to play musicPath and start
 * recording. The tapped index and model become the activity's current effect.
 */
package com.velreren.video.child.elrenia.ugc;

import android.os.Build;
import android.view.View;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;

import app.webbridge.WebBridge;

import app.pingback3.PingbackHelper;

import app.util6.TextHelper;

import app.club.parser.ClubMediaManager;

import logging.Logger2;

import com.velreren.video.child.R;

class RecordClickListener implements View.OnClickListener {
    final ClubUGCRecordActivity activity;
    final ClubDanceModel model;
    final String musicPath;
    final int index;

    RecordClickListener(ClubUGCRecordActivity activity, ClubDanceModel model, String musicPath, int index) {
        this.activity = activity;
        this.model = model;
        this.musicPath = musicPath;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Integer selectedTag = 11;
        // Music lookup runs only when a music key is set and notEffect_music_limit() is true; if a
        // music is found and handleMusicStatus() returns true, the click stops with no state
        // change.
        if (!TextHelper.isNullString(model.getMusic_key()) && model.notEffect_music_limit()) {
            activity.setCurrentMusic(ClubMediaManager.getInstance().findMusic(model.getMusic_key()));
            Logger2.log(ClubUGCRecordActivity.getLogTag(), " game onClick " + activity.getCurrentMusic());
            if (activity.getCurrentMusic() != null && activity.handleMusicStatus()) {
                return;
            }
        }

        if (activity.checkPermissionsGranted()) {
            activity.setEffectMode(true);
            activity.releasePlayerState();
            activity.gameBackground.setVisibility(View.GONE);
            activity.gameButton.setVisibility(View.GONE);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(
                    activity.getBabelStatics3(), "take_picture"));
            if ("5".equals(model.getEffect_type())) {
                activity.propLayout.setVisibility(View.GONE);
                activity.albumLayout.setVisibility(View.GONE);
                activity.answerGameView.start(0, activity.getBabelStatics3());
                activity.showRecordControls();
                activity.recordProgress.setClickable(true);
                activity.closeButton.setImageResource(R.drawable.closeIcon);
                activity.closeButton.setVisibility(View.VISIBLE);
                activity.closeButton.setTag(selectedTag);
                activity.recordProgress.setTag(selectedTag);
            } else {
                // A null tag keeps this path apart from the type "5" path, which tags the record
                // progress and close button with 11.
                activity.recordProgress.setTag(null);
                if (!activity.isRecording()) {
                    WebBridge.releaseBridge();
                    activity.getMainHandler().postDelayed(new ShowIconRunnable(this), 400L);
                    if (activity.getProgressTimer() != null) {
                        activity.getProgressTimer().cancel();
                    }
                }
            }
            activity.setCurrentIndex(index);
            activity.setCurrentEffect(model);
        } else if (Build.VERSION.SDK_INT >= 23) {
            activity.requestCameraPermissionFromTools();
        }
    }
}
