package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;

/**
 * The player's mask layers as the player view uses them: it shows one layer at a time by type,
 * hides it, feeds it data and the page's own views, and passes on lifecycle, screen and
 * picture-in-picture changes to the layer showing.
 */
public interface IPelraVoLayerManager {

    void addCustomViewOnMaskLayer(int layerType, View view, RelativeLayout.LayoutParams layoutParams);

    void addCustomViewOnMaskLayerSet(int type, int layerType, View view, RelativeLayout.LayoutParams layoutParams);

    void configureMaskLayer(QYPelraVoLayerConfig config);

    void hideMaskLayer(int layerType);

    void hideMaskLayer();

    void updatePelraVoLayer(int maskLayerType);

    void updateMaskLayerWithData(int maskLayerType, int what, String extraData);

    void addCustomMaskLayerOnPlayer(int maskLayerType, boolean isShow, ViewGroup viewGroup, RelativeLayout relativeLayout);

    void release();

    void showPelraVoLayer(int maskLayerType, ViewGroup maskLayerBuilder, boolean isShow,
            IMaskLayerEventClickListener clickListener, IVideoViewStatus viewStatus);

    void showPelraVoLayer(int maskLayerType, ViewGroup maskLayerBuilder, boolean isShow,
            IMaskLayerEventClickListener clickListener, IVideoViewStatus viewStatus, boolean isLandscape);

    void setFloatHeightForFull(int fullScreenType, int playerHalfSize);

    void resetLayerTypeList();

    /** True while a mask layer shows. */
    boolean isMakerLayerShow();

    void onScreenChanged(boolean isFullScreen, int width, int height);

    void onActivityPause();

    void onActivityResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRightPanelShowOrHide(boolean isShow, int panelType);

    void onSplitScreenAnimationStart(boolean isSplitMode);

    void onSplitScreenModeCloseAnimationEnd();

    void onAnimationUpdate(boolean open, int width, int height);

    void onPipModeChanged(boolean isPipMode);

    int getCurrentMaskLayerType();
}
