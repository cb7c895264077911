package com.velreren.video.child.elrenia.ugc;

import android.os.Handler;
import android.view.View;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;

import java.util.Timer;

import app.club.parser.ClubMediaManager;
import app.pingback3.PingbackHelper;
import app.util6.TextHelper;
import app.webbridge.WebBridge;

/**
 * The game effect's start button on the record screen: once the effect's music is ready and the
 * camera may be used, the game zip goes into the camera and the game starts. Type "5" is the answer
 * game (its view starts and recording waits for the record button, tag 11); other games start
 * recording 400 ms later with the close button tagged 10.
 */
class RecordGameButtonClickListener implements View.OnClickListener {
    private final ClubUGCRecordActivity activity;
    private final ClubDanceModel model;
    private final String gameZipPath;
    private final int position;

    RecordGameButtonClickListener(ClubUGCRecordActivity activity, ClubDanceModel model, String gameZipPath, int position) {
        this.activity = activity;
        this.model = model;
        this.gameZipPath = gameZipPath;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // An effect with its own track waits until the track is downloaded.
        if (!TextHelper.isNullString(model.getMusic_key()) && model.notEffect_music_limit()) {
            ClubUGCRecordActivity.setCurrentMusic(activity, ClubMediaManager.getInstance().findMusic(model.getMusic_key()));
            if (ClubUGCRecordActivity.getCurrentMusic(activity) != null
                    && ClubUGCRecordActivity.downloadMusicIfNeededFor(activity)) {
                return;
            }
        }
        if (!ClubUGCRecordActivity.hasAllPermissionsFor(activity)) {
            ClubUGCRecordActivity.requestCameraPermissionFor(activity);
            return;
        }
        ClubUGCRecordActivity.setEffectMode(activity, true);
        ClubUGCRecordActivity.releasePlayerFor(activity);
        activity.gameBackground.setVisibility(View.GONE);
        activity.gameButton.setVisibility(View.GONE);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(activity.getBabelStatics3(), "take_picture"));
        if (activity.musesCamera != null) {
            activity.musesCamera.startCapture(gameZipPath, null);
        }
        if ("5".equals(model.getEffect_type())) {
            Integer answerGameTag = Integer.valueOf(11);
            activity.propLayout.setVisibility(View.GONE);
            activity.albumLayout.setVisibility(View.GONE);
            activity.answerGameView.setShowTypeOnly(0, activity.getBabelStatics3());
            ClubUGCRecordActivity.showRecordIconsFor(activity);
            activity.recordProgress.setClickable(true);
            activity.closeButton.setImageResource(R.drawable.closeIcon);
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.closeButton.setTag(answerGameTag);
            activity.recordProgress.setTag(answerGameTag);
        } else {
            activity.recordProgress.setTag(null);
            if (!ClubUGCRecordActivity.isRecording(activity)) {
                WebBridge.releaseBridge();
                Handler handler = ClubUGCRecordActivity.getMainHandler(activity);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.startRecording();
                        activity.closeButton.setImageResource(R.drawable.closeIcon);
                        activity.closeButton.setVisibility(View.VISIBLE);
                        activity.closeButton.setTag(Integer.valueOf(10));
                    }
                }, 400L);
                Timer timer = ClubUGCRecordActivity.getProgressTimer(activity);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        ClubUGCRecordActivity.setCurrentIndex(activity, position);
        ClubUGCRecordActivity.setCurrentEffect(activity, model);
    }
}
