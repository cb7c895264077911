package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * One corner ad view (left, or right in VR split screen) that the corner ad manager drives.
 */
public interface ICornerAdView {

    void updateVr(int state);

    void updateAdModel(CupidAD<CornerAD> model);

    CupidAD<CornerAD> getCupidAd();

    void onActivityPause();

    void onActivityResume();

    void changeVideoSize(boolean portrait, boolean doNotChangeParams, int frameWidth, int frameHeight);

    void showAdView(boolean shouldStartCount);

    void onAdCompletion();

    void onAdClose();

    void onShakeEvent();

    void hideAdViews();

    void setVRSubject(VRSubject vrSubject);

    void memberStatusChange();

    void release();
}
