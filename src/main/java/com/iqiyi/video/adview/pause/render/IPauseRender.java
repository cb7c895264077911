package com.iqiyi.video.adview.pause.render;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;

/**
 * A pause ad render (image, video, H5): takes the ad, follows the player's screen and size changes
 * and the activity's pause/resume, hides and releases its views. AbsPauseRender is the base.
 */
public interface IPauseRender {
    void updateAdModel(CupidAD<CommonPauseAD> cupidAd, int portMode);

    void changeVideoSize(boolean isFullScreen, boolean isVerticalFull, int curVideoWidth, int curVideoHeight);

    void updateFullScreenStatus(boolean isFullScreen);

    void updatePlayScreenMode(int playScreenMode);

    void onActivityPause();

    void onActivityResume();

    void hidePauseAd();

    void release();
}
