/*
 * Base fragment for player screens that reads launch arguments into public fields and a
 * PlayerUIConfig, and turns audio focus changes into the subclass hooks onAudioFocusGain and
 * onAudioFocusLoss. The focus listener is installed by requestAudioFocus; onStart and onStop
 * toggle a paused flag that blocks gain callbacks while the fragment is stopped. readArguments
 * must run before applyPlayerConfig, since the config exists only after a non-null bundle is read.
 */
package org.teldetix.video.cartoon.teldevio;

import com.velreren.video.child.R;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dialog5.AccountGuard;
import app.merch.PlayerSessionManager;
import app.util9.AudioFocusHelper;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.model.PlayerUIConfig;

import java.io.Serializable;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;

public abstract class TeldeVioFragment extends BaseFragmentWithoutBinding {

    public PlayData playData;
    public int playerIndex;
    public String tvId;
    public String pageSt;
    public String fromWhere;
    public String staticTitle;
    PlayerUIConfig playerConfig;
    /**
     * True between onStop and onStart.
     */
    private boolean paused;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Gain is forwarded only while the fragment is started; loss and transient loss
                // are always forwarded, and other changes such as ducking are ignored.
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!paused) {
                        onAudioFocusGain();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onAudioFocusLoss();
                    break;
            }
        }
    };

    protected abstract void onAudioFocusLoss();

    protected abstract void onAudioFocusGain();

    protected void initAudio() {
        AudioFocusHelper.releaseAudioFocus();
    }

    /**
     * A null bundle leaves every field unchanged and playerConfig null. Missing keys default to 0
     * for play and window mode and to false for full screen; a fromType of -1 means it is left
     * unset. tvId and playData change only when the playdata entry is a PlayData.
     */
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            Serializable data = bundle.getSerializable("playdata");
            int playMode = bundle.getInt("playmode", 0);
            int windowMode = bundle.getInt("playerwidowmode", 0);
            boolean isFullScreen = bundle.getBoolean("isFullScreen", false);
            PlayerUIConfig.Builder builder = new PlayerUIConfig.Builder()
                    .setFullScreen(isFullScreen)
                    .setWindowMode(windowMode)
                    .setPlayMode(playMode);

            int fromType = bundle.getInt("fromType", -1);
            if (fromType != -1) {
                builder.setFromType(fromType);
            }
            playerConfig = builder.build();

            pageSt = bundle.getString("page_st");
            fromWhere = bundle.getString("from_where");
            staticTitle = bundle.getString("static_title");

            if (data instanceof PlayData) {
                PlayData playData = (PlayData) data;
                this.tvId = ((PlayData) data).getTvId();
                this.playData = playData;
            }
        }
    }

    /**
     * Fades the view in, then after the animation's duration calls onBackClick on the
     * PlayerUiHandler for playerIndex with the current activity.
     */
    protected void playEnterAnimation(View enterViews) {
        AccountGuard.getInstance().play(0);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeIn);
        enterViews.startAnimation(animation);
        enterViews.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerIndex).onBackClick(0, getActivity());
            }
        }, animation.getDuration());
    }

    /**
     * Gives the helper the activity as context and installs the focus listener above.
     */
    protected void requestAudioFocus() {
        AudioFocusHelper.setApplicationContext(getActivity());
        AudioFocusHelper.setOnAudioFocusChangeListener2(audioFocusListener);
    }

    protected void abandonAudioFocus() {
        AudioFocusHelper.requestFocusDeprecated();
    }

    /**
     * Does nothing until readArguments has built a config.
     */
    protected void applyPlayerConfig(int instanceId) {
        if (playerConfig != null) {
            PlayerSessionManager.sharedInstance().setUiConfig(instanceId, playerConfig);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

}
