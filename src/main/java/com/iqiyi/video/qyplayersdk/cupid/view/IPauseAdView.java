package com.iqiyi.video.qyplayersdk.cupid.view;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * The pause ad view as the pause ad view managers drive it: the ad model it shows, size, screen
 * and activity changes, the sensor it may listen to, and whether it is showing.
 */
public interface IPauseAdView extends IBaseView {

    void changeVideoSize(boolean isSystemVideoPlayer, boolean isFullScreen, int width, int height);

    void hideAdViews();

    boolean isShow();

    boolean needInterceptGravity(boolean isLandscape);

    void notifyPauseAdViewInvisible();

    void notifyPauseAdViewVisible();

    void onActivityPause();

    void onActivityResume();

    void postEvent(int what, Bundle args);

    void registerSensorListenerIfNeed();

    void release();

    void setAdPresent(IQYAdContract.IQYAdPresenter adPresenter);

    void setVRSubject(VRSubject subject);

    void switchToPip(boolean isPip);

    void unRegisterSensorListenerIfNeed();

    void updateAdModel(CupidAD<CommonPauseAD> cupidAd, int playScreenMode);

    void updateVr(int vr);
}
