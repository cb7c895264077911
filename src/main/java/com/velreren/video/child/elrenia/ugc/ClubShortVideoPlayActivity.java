/*
 * Plays a local short video named in the launching intent and lets the user go on to upload it.
 * onCreate reads the path and extras, binds the views, builds the player in initPlayer and then
 * attaches the start and state listeners. When playback completes, the video restarts unless the
 * screen is a preview. When the movie starts, preview mode hides every control; otherwise
 * updateDurationTip decides whether play and next are offered. Next forwards the stored extras to
 * the upload step, and the lifecycle methods pause, restart and release the player held in
 * videoView.
 */
package com.velreren.video.child.elrenia.ugc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.elrenia.ACGPicUploadActivity;
import com.velreren.video.child.elrenia.PadACGPicUploadActivity;
import com.velreren.video.child.elrenia.view.ClubAnswerGameView;
import com.velreren.video.child.elrenia.view.PhotoManager;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import java.lang.ref.WeakReference;

import app.globals.AppContext;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.MedalRewardView;

import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.util6.DeviceUtils2;
import app.util6.ResourceUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import logging.Logger2;
import player.QYVideoViewFactory;

import com.velreren.video.child.R;

public class ClubShortVideoPlayActivity extends BaseNewActivity {

    /**
     * This static weak reference is reassigned by each onCreate. Because it is weak, holding it
     * does not keep a finished activity from being collected.
     */
    public static WeakReference<Activity> activityRef;
    FrameLayout playerContainer;
    ImageView playButton;
    FontTextView nextButton;
    LinearLayout durationTipLayout;
    FontTextView titleText;
    FontTextView durationTipText;
    FrescoImageView coverImage;
    ImageView closeButton;
    ClubAnswerGameView answerGameView;

    /**
     * This stays null when the intent has no path, and onDestroy sets it back to null. onPause,
     * onResume, onDestroy and the completion listener check it before use.
     */
    private QYVideoView videoView;
    /**
     * playData and playerConfig are kept so the completion listener and the play button can call
     * doPlay again with the same source and settings.
     */
    private PlayData playData;
    private String filePath;
    private boolean deleteAfterUpload;
    private String effectTopic;
    private String effectTab;
    private boolean fromCamera;
    private String templateVideoId;
    private String templateMuteId;
    private String svGameId;
    private String musicKey;
    private String effectVideoKey;
    private boolean preview;
    private QYPlayerConfig playerConfig;
    private String performSubject;
    /**
     * This key comes from QYVideoViewFactory.create and must be passed back to
     * QYVideoViewFactory.destroy in onDestroy.
     */
    private int playerKey;
    private String performItemId;

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window format and flags are set before the layout is inflated.
        setWindowStyle();
        setContentView(R.layout.activity_club_short_video_play);
        setRpage("club_shoot_video_preview");
        putGameId("dhw_club");
        // The views must be bound before the code below touches answerGameView and coverImage, or
        // those calls would hit null fields.
        bindViews();

        // A missing string extra reads as null and a missing boolean extra as false, so every flag
        // defaults to off.
        filePath = getIntent().getStringExtra("path");
        deleteAfterUpload = getIntent().getBooleanExtra("DELETE_AFTER_UPLOAD", false);
        effectTopic = getIntent().getStringExtra("effect_topic");
        effectTab = getIntent().getStringExtra("effect_tab");
        fromCamera = getIntent().getBooleanExtra("fromCamera", false);
        templateVideoId = getIntent().getStringExtra("template_video_id");
        templateMuteId = getIntent().getStringExtra("video_template_mute_id");
        svGameId = getIntent().getStringExtra("sv_game_id");
        musicKey = getIntent().getStringExtra("music_key");
        performItemId = getIntent().getStringExtra("perform_item_id");
        performSubject = getIntent().getStringExtra("perform_subject");
        effectVideoKey = getIntent().getStringExtra("effect_video_key");
        preview = getIntent().getBooleanExtra("isPreview", false);
        // The reference is stored before the path check, so an activity that returns early is
        // still the one referenced.
        activityRef = new WeakReference<>(this);
        // With no path, the player is never created and the screen shows only the bound views.
        if (TextHelper.isNullString(filePath)) return;

        // The answer game view is shown only when a perform item id came in; otherwise it is
        // removed from layout.
        if (!TextHelper.isNullString(performItemId)) {
            answerGameView.setShowTypeOnly(4, getBabelStatics3());
        } else {
            answerGameView.setVisibility(View.GONE);
        }

        coverImage.setImageURI(Uri.parse("file://" + filePath));

        // initPlayer must run first, because setPlayerListeners calls methods on the videoView it
        // assigns.
        initPlayer();
        setPlayerListeners();
    }


    private void bindViews() {
        playerContainer = findViewById(R.id.player_container);
        playButton = findViewById(R.id.play_button);
        nextButton = findViewById(R.id.next_button);
        durationTipLayout = findViewById(R.id.duration_tip_layout);
        titleText = findViewById(R.id.title_text);
        durationTipText = findViewById(R.id.duration_tip_text);
        coverImage = findViewById(R.id.cover_image);
        closeButton = findViewById(R.id.close_button);
        answerGameView = findViewById(R.id.answer_game_view);

        // All three buttons share onClick, which branches on the clicked view's id.
        closeButton.setOnClickListener(this::onClick);
        playButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
    }

    private void initPlayer() {
        // The factory returns a pair: first is the key later used to destroy the view, and second
        // is the video view.
        Pair<Integer, QYVideoView> result = QYVideoViewFactory.create(AppContext.getContext());
        videoView = result.second;
        playerKey = result.first;

        videoView.setParentAnchor(playerContainer);

        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .videoScaleType(0)
                .surfaceType(2)
                .errorCodeVersion(2)
                .forceUseSystemCore(true)
                .build();

        playerConfig = new QYPlayerConfig.Builder()
                .controlConfig(controlConfig)
                .build();

        playData = new PlayData.PlayDataBuilder()
                .setPlayAddress(filePath)
                .setPlayAddressType(6)
                .setSaveRc(false)
                .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(0, 1))
                .build();

        // Playback is requested here, before setPlayerListeners attaches the start and state
        // listeners.
        videoView.doPlay(playData, playerConfig);

        // Of the three callbacks, only onErrorV2 reacts, showing the error description as a short
        // toast when the error is non-null.
        videoView.setOnErrorListener(new IOnErrorListener() {
            @Override
            public void onErrorV2WithoutIntercept(PlayerErrorV2 error) {

            }

            @Override
            public void onError(PlayerError error) {
            }

            @Override
            public void onErrorV2(PlayerErrorV2 error) {
                if (error != null) {
                    ToastUtils.showShortTextDeprecated(AppContext.getContext(), error.getDesc());
                }
            }
        });

        // Loops the video unless it is only a preview
        videoView.setOnCompletionListener(new IOnCompletionListener() {
            @Override
            public void onCompletion() {
                // The null checks matter because onDestroy clears videoView, and a completion
                // arriving afterwards must not restart playback.
                if (videoView != null && playData != null && !preview) {
                    videoView.doPlay(playData, playerConfig);
                }
            }
        });
    }

    private void setPlayerListeners() {
        // The cover is hidden on the first frame. Preview mode then hides all controls, while
        // normal mode applies the duration rule.
        videoView.setOnMovieStartListener(new IOnMovieStartListener() {
            @Override
            public void onMovieStart() {
                coverImage.setVisibility(View.GONE);
                if (preview) {
                    hideControlViews();
                } else {
                    updateDurationTip();
                }
            }
        });

        videoView.setPlayStateListener(new IPlayStateListener() {
            @Override
            public void onPlaying() {
                // While playing, the button shows the pause icon; on pause it shows the play icon;
                // on stop the cover image returns.
                coverImage.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.icon_pause);
            }

            @Override
            public void onPaused() {
                playButton.setImageResource(R.drawable.icon_play);
            }

            @Override
            public void onStopped() {
                coverImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMoviePlayingAfterAd() {

            }
        });
    }

    /**
     * Used only in preview mode, this leaves the video with no play, next or duration tip visible.
     */
    private void hideControlViews() {
        playButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        durationTipLayout.setVisibility(View.GONE);
    }

    // Only videos between 3 seconds and the configured maximum may go on to upload
    private void updateDurationTip() {
        // Integer division truncates the duration, so 2999 ms gives 2 and is rejected, while 3000
        // ms gives 3 and passes.
        long time = videoView.getDuration() / 1000;
        Logger2.log("ClubShortVideoPlayActivity", "time = " + time);

        // Both bounds are inclusive. For a maximum of 60, a 60.9 s clip truncates to 60 and is
        // accepted, but a 61 s clip is not.
        if (time >= 3 && time <= CartoonConstants.sShortVideoMaxTime) {
            playButton.setImageResource(R.drawable.icon_pause);
            playButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            durationTipLayout.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            durationTipLayout.setVisibility(View.VISIBLE);
            // The maximum is formatted into the string resource, and the result is parsed as HTML
            // so its markup shows as styling.
            durationTipText.setText(Html.fromHtml(ResourceUtils.getFormattedString(R.string.short_video_duration_tip, CartoonConstants.sShortVideoMaxTime)));
        }
    }

    /**
     * Each branch sends a pingback cloned from the page statistics with its own block name before
     * acting.
     */
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.close_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "return"));
            playFadeOutAndBack(view);
        } else if (id == R.id.play_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "pause"));
            // Two state type codes choose between start and pause. Any other state replays from
            // the saved playData and playerConfig through doPlay.
            if (7 == videoView.getCurrentState().getStateType()) {
                videoView.start();
            } else if (6 == videoView.getCurrentState().getStateType()) {
                videoView.pause();
            } else {
                videoView.doPlay(playData, playerConfig);
            }
        } else if (id == R.id.next_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "next"));
            openUploadPage();
        }
    }

    /**
     * Builds the upload intent, choosing the pad or phone upload activity from
     * DeviceUtils2.isPad(). It copies over the extras read in onCreate and hands the intent to
     * PhotoManager with the path and delete flag instead of starting it here.
     */
    private void openUploadPage() {
        UploadParamData data = new UploadParamData();
        data.fileAbsPath = filePath;

        Intent intent = new Intent(this, DeviceUtils2.isPad() ? PadACGPicUploadActivity.class : ACGPicUploadActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("effect_topic", effectTopic);
        intent.putExtra("effect_tab", effectTab);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("template_video_id", templateVideoId);
        intent.putExtra("video_template_mute_id", templateMuteId);
        intent.putExtra("sv_game_id", svGameId);
        intent.putExtra("music_key", musicKey);
        intent.putExtra("effect_video_key", effectVideoKey);

        // The related audio ids are read straight from the incoming intent rather than stored in
        // fields, so they pass through unchanged and may be null.
        if (getIntent() != null) {
            intent.putExtra("related_audio_aid", getIntent().getStringExtra("related_audio_aid"));
            intent.putExtra("related_audio_tid", getIntent().getStringExtra("related_audio_tid"));
        }

        // The perform subject and item id are added only when non-empty, so the upload page sees
        // them as absent rather than as empty strings.
        if (!TextHelper.isNullString(performSubject)) {
            intent.putExtra("perform_subject", performSubject);
        }

        if (!TextHelper.isNullString(performItemId)) {
            intent.putExtra("perform_item_id", performItemId);
        }

        PhotoManager.INSTANCE.toVideoUpload(this, filePath, deleteAfterUpload, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners are detached before playback stops, so stop and destroy do not call back
        // into this activity's views. The parent's children are then removed, the player is
        // released through its factory key, and the field is nulled for the other null checks.
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setPlayStateListener(null);
            videoView.setOnMovieStartListener(null);
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView.getParentView().removeAllViews();
            videoView.stopPlayback(true);
            videoView.onActivityDestroyed();
            QYVideoViewFactory.destroy(playerKey);
            videoView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This static flag is true while this screen is paused and false again on resume.
        MedalRewardView.suppressPopup = true;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MedalRewardView.suppressPopup = false;
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * The window is made translucent and fullscreen, and FLAG_KEEP_SCREEN_ON keeps the display
     * awake while the window is visible.
     */
    private void setWindowStyle() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
