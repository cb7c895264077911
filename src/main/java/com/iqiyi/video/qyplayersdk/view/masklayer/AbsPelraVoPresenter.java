/*
 * Base presenter that holds a layer view and forwards layout, pip, config, data and
 * activity-result calls to it, skipping each call while mView is null. The remaining interface
 * methods are empty or return fixed defaults (false, -1, 0, empty string, null) for subclasses to
 * override. Nothing here assigns mView, so a subclass must set it before any forwarding takes
 * effect.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;

public abstract class AbsPelraVoPresenter<T> implements IMaskLayerPresenter  {

    /**
     * Null until a subclass sets it; every forwarding method checks it first.
     */
    protected AbsPelraVoLayer mView;

    public abstract T getIPresenter();

    /**
     * Returns false whatever the view reports. show, hide, release and the pause and resume
     * callbacks are not forwarded to the view.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {

    }

    /**
     * Rendering is left to the view; the presenter only passes the call through.
     */
    @Override
    public void renderWithData() {
        if(mView != null){
            mView.renderWithData();
        }
    }

    @Override
    public void onRightPanelShowOrHide(boolean isShow, int panelWidth) {
        if (mView != null) {
            mView.onRightPanelShowOrHide(isShow, panelWidth);
        }
    }

    @Override
    public void onSplitScreenAnimationStart(boolean isJustCloseAnimation) {
        if (mView != null) {
            mView.onSplitScreenAnimationStart(isJustCloseAnimation);
        }
    }

    @Override
    public void onSplitScreenModeCloseAnimationEnd() {
        if (mView != null) {
            mView.onSplitScreenModeCloseAnimationEnd();
        }
    }

    @Override
    public void onAnimationUpdate(boolean isJustCloseAnimation, int floatWidth, int floatHeight) {
        if (mView != null) {
            mView.onAnimationUpdate(isJustCloseAnimation, floatWidth, floatHeight);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mView != null){
            mView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    public void updateConfig(QYPelraVoLayerConfig config) {
        if(mView != null){
            mView.updateConfig(config);
        }
    }

    @Override
    public void updateLayerWithData(int type, String data){
        if(mView != null){
            mView.updateLayerWithData(type, data);
        }
    }

    @Override
    public void setFloatHeightForFull(int height, int heightToFull){
        if(mView != null){
            mView.setFloatHeightForFull(height, heightToFull);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isCustomVideo() {
        return false;
    }

    @Override
    public boolean isInteractMainVideo() {
        return false;
    }

    @Override
    public int getInteractVideoType(){
        // Default of -1 for presenters that report no interaction type.
        return -1;
    }

    /**
     * Returns false without looking at viewRoot; the layer itself decides immersion from cutout
     * support and config.
     */
    @Override
    public boolean isEnableImmersive(View viewRoot) {
        return false;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int videoWidth, int videoHeight) {
        if(mView != null){
            mView.onScreenSizeChanged(isFullScreen, videoWidth, videoHeight);
        }
    }

    @Override
    public void onInPipShow() {
        if(mView != null){
            mView.onInPipShow();
        }
    }

    @Override
    public void onOutPipShow() {
        if(mView != null){
            mView.onOutPipShow();
        }
    }

    @Override
    public void renderPipView() {
        if(mView != null){
            mView.renderPipView();
        }
    }

    /**
     * The interface method hidenPipView maps to the view's hidePipView.
     */
    @Override
    public void hidenPipView() {
        if(mView != null){
            mView.hidePipView();
        }
    }

    /**
     * The view detaches from its old parent; the presenter keeps no parent of its own.
     */
    @Override
    public void updateParentView(ViewGroup parentView, RelativeLayout viewContainer) {

        if(mView != null){
            mView.updateParentView(parentView, viewContainer);
        }
    }

    /**
     * Query defaults for subclasses: not in the trail-watching end state, and 0 for getTm.
     */
    public boolean isOnTrailWatchingEndState() {
        return false;
    }

    public int getTm() {
        return 0;
    }

    @Override
    public void onClickEvent(int viewId) {

    }

    @Override
    public void onClickEventWithParam(int viewId, Bundle param) {

    }

    /**
     * An empty string, not null, so callers can use the result directly.
     */
    public String getTKCloudRank() {
        return "";
    }

    /**
     * No error ad view by default, whatever shouldSplitLandscape is.
     */
    public View getErrorAdView(boolean shouldSplitLandscape) {
        return null;
    }

    /**
     * Pingback hooks that do nothing here; subclasses send the events.
     */
    public void sendRefreshBtnClickPingback(int type) {

    }

    public void sendFeedbackClickPingback(int type, boolean hasSplitWindow) {

    }

    public void sendFeedbackShowBtnPingback(int type, boolean hasSplitWindow) {

    }

    public void sendRefreshBtnShowPigback(int type) {

    }
}
