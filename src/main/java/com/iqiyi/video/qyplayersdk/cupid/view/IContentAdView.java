package com.iqiyi.video.qyplayersdk.cupid.view;

import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * The content ad view (the ad shown beside the video content) as its manager drives it: the ad
 * model, size, screen, picture-in-picture and activity changes.
 */
public interface IContentAdView extends IBaseView {

    void changeVideoSize(boolean isVR, boolean isToFull, int width, int height);

    void hideAdViews();

    void onActivityPause();

    void onActivityResume();

    void postEvent(int eventType, Bundle data);

    void release();

    void setAdPresenter(IQYAdContract.IQYAdPresenter presenter);

    void setVRSubject(VRSubject vrSubject);

    void switchToPip(boolean isPip);

    void updateAdModel(CupidAD<ContentAD> cupidAD, boolean isFullScreen);

    void updateVr(int vrMode);
}
