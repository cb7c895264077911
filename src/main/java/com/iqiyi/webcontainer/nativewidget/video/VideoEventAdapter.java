/*
 * Gives no-op bodies for PlayerInteractCallback so subclasses override only what they need;
 * boolean queries answer false and getInteractType answers -1.
 */
package com.iqiyi.webcontainer.nativewidget.video;

import android.os.Bundle;

import app.player4.PlayerInteractCallback;

/**
 * VideoEventAdapter
 * <p>
 * 对 PlayerInteractCallback 的空实现适配器，方便子类按需重写。
 */
public abstract class VideoEventAdapter implements PlayerInteractCallback {
    @Override public void onInteractStart() {}
    @Override public void onInteractProgress(int currentPosition, int part) {}
    @Override public void onInteractData(int type, Bundle data) {}
    @Override public void onInteractReset() {}
    @Override public void onInteractEnd() {}
    @Override public boolean isInteractMainVideo() { return false; }
    public void onInteractTypeChanged(int interactType) {}
    @Override public boolean isInteractPlaying() { return false; }
    @Override public boolean isCustomVideo() { return false; }
    @Override public int getInteractType() { return -1; }
    @Override public void onMaskLayerHidden(int maskLayerType) {}
    @Override public void onInteractSkip(int state) {}
    @Override public void onInteractStep(int total) {}
}
