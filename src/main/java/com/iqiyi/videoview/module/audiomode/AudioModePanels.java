/*
 * Builds the three audio-mode panel views from one activity, presenter and callback, attaches
 * their container layouts to a player view callback, and picks one panel for a view type. The
 * panels are created once in the constructor and reused afterwards. addAllPanels adds the simple,
 * default and timer panels in that order. getPanelForType tests two PlayTools predicates in turn
 * and falls back to the timer panel.
 */
package com.iqiyi.videoview.module.audiomode;

import android.app.Activity;
import android.widget.RelativeLayout;

import audiopanel.AudioPanel;
import app.sleeptimer.AudioPanelDefaultView;
import app.sleeptimer.AudioPanelSimpleView;
import app.sleeptimer.AudioTimerPanelView;
import app.sleeptimer.PlayerControl;
import player.PlayerViewCallback;
import app.player11.PlayTools;

/**
 * 音频模式面板管理类
 * 负责创建和管理音频模式下的三种面板视图
 */
class AudioModePanels{

    /**
     * 简单面板
     */
    private AudioPanelSimpleView secondPanel;

    /**
     * 默认面板
     */
    private AudioTimerPanelView defaultPanel;

    /**
     * 第一种面板
     */
    private AudioPanelDefaultView firstPanel;

    AudioModePanels(Activity activity, PlayerControl presenter, PlayerViewCallback callback) {
        firstPanel = new AudioPanelDefaultView(activity, presenter, callback);
        defaultPanel = new AudioTimerPanelView(activity, presenter, callback);
        secondPanel = new AudioPanelSimpleView(activity, presenter, callback);
    }

    /**
     * Skips a panel whose getContainerLayout returns null, so no null layout is ever handed to
     * addAudioPanelLayout.
     */
    private void addPanelLayout(PlayerViewCallback videoViewContainer, AudioPanel panel) {
        RelativeLayout container = panel.getContainerLayout();
        if (container != null) {
            videoViewContainer.addAudioPanelLayout(container);
        }
    }

    public void addAllPanels(PlayerViewCallback videoViewContainer){
        addPanelLayout(videoViewContainer,secondPanel);
        addPanelLayout(videoViewContainer,firstPanel);
        addPanelLayout(videoViewContainer,defaultPanel);

    }

    /**
     * The first predicate wins when both hold: a type that passes isFullscreenModeAllowed gets
     * secondPanel even if it also passes isFullScreenWidgetSupported.
     */
    public AudioPanel getPanelForType(int type) {
        if (PlayTools.isFullscreenModeAllowed(type)) {
            return secondPanel;
        } else if (PlayTools.isFullScreenWidgetSupported(type)) {
            return firstPanel;
        } else {
            return defaultPanel;
        }

    }

}
