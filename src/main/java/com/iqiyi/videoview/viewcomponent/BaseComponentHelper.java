package com.iqiyi.videoview.viewcomponent;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.player.portrait.TopComponentView;

import player.component.DataListener;

import player.landscape.ComponentView;

public enum BaseComponentHelper implements ComponentView, TopComponentView, app.player.bottom.ComponentView {
    DEFAULT_COMPONENT;

    /**
     * One overload per interface lets callers check whichever component type they hold.
     */
    public static boolean isDefault(TopComponentView component) {
        return component == null || component == DEFAULT_COMPONENT;
    }

    public static boolean isDefault(ComponentView component) {
        return component == null || component == DEFAULT_COMPONENT;
    }

    public static boolean isDefault(app.player.bottom.ComponentView component) {
        return component == null || component == DEFAULT_COMPONENT;
    }

    @Override
    public void setPropertyConfig(VideoViewPropertyConfig config) {
    }

    @Override
    public void onMovieStart() {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void initComponent(long value) {
    }

    @Override
    public void modifyConfig(long value) {
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show(boolean isPortrait) {
    }

    @Override
    public void hide(boolean isPortrait) {
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    public Object getPresenter() {
        return null;
    }

    public void setActive(boolean active) {
    }

    @Override
    public void release() {
    }

    public void onHidden() {
    }

    public void show() {
    }

    public void hide() {
    }

    @Override
    public void setFunctionConfig(Long config) {
    }

    @Override
    public void show(boolean isLocked, boolean isFingerPrintSupported) {
    }
}
