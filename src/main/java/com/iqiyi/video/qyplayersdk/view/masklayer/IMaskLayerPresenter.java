package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A mask layer's presenter (a layer over the player: error, network tip, buy info ...) as the
 * layer manager drives it: show, hide and fill the layer, pass on the page's lifecycle, screen
 * size, split-screen and picture-in-picture changes, and the layer's clicks.
 */
public interface IMaskLayerPresenter {

    boolean isShowing();

    void show();

    void hide();

    void setClickListener(IMaskLayerEventClickListener listener);

    /** Fills the layer from the player's current data. */
    void renderWithData();

    void onRightPanelShowOrHide(boolean isShow, int panelWidth);

    void onSplitScreenAnimationStart(boolean isJustCloseAnimation);

    void onSplitScreenModeCloseAnimationEnd();

    void onAnimationUpdate(boolean isJustCloseAnimation, int floatWidth, int floatHeight);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityPause();

    void onActivityResume();

    /** Data for the layer of the given kind, as a string the layer reads. */
    void updateLayerWithData(int type, String data);

    void setFloatHeightForFull(int height, int heightToFull);

    void release();

    boolean isCustomVideo();

    boolean isInteractMainVideo();

    int getInteractVideoType();

    boolean isEnableImmersive(View viewRoot);

    void onScreenSizeChanged(boolean isFullScreen, int videoWidth, int videoHeight);

    void onInPipShow();

    void onOutPipShow();

    void renderPipView();

    void hidenPipView();

    /** The layer moves to another parent (the player view changed). */
    void updateParentView(ViewGroup parentView, RelativeLayout viewContainer);

    void onClickEvent(int viewId);

    void onClickEventWithParam(int viewId, Bundle param);
}
