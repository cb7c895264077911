package com.iqiyi.video.qyplayersdk.cupid.view;

import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * The common overlay ad controller as the overlay ad view manager drives it: the ad model, the
 * parent view and container size it draws in, screen and activity changes, and whether an ad it
 * shows overlaps a given rectangle.
 */
public interface ICommonOverAdView extends IBaseView {

    void changeVideoSize(boolean isFullScreen, boolean isFull, int width, int height);

    void closeOutsideAd(CupidConstants.OutsideAdType adType);

    boolean hasValidAd();

    void hideAdViews();

    boolean needInterceptGravity(boolean isControllerVisible);

    void onActivityPause();

    void onActivityResume();

    boolean overlapWithCommonOverlayAd(int x, int y, int width, int height, int margin);

    void postEvent(int eventType, Bundle bundle);

    void registerSensorListenerIfNeed();

    void release();

    void setAdPresenter(IQYAdContract.IQYAdPresenter presenter);

    void setVRSubject(VRSubject videoSubject);

    void switchToPip(boolean isInPip);

    void unRegisterSensorListenerIfNeed();

    void updateAdContainerSize(int width, int height);

    void updateAdModel(boolean isVR, boolean isFullScreen, CupidAD<CommonOverlay> cupidAd, int screenMode);

    void updateParentView(ViewGroup parentSuggest);

    void updateVr(int vrMode);
}
