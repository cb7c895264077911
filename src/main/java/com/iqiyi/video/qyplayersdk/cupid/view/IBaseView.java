package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * What every ad view of the player answers: the user's membership changed (e.g. became VIP), so
 * the view updates what it shows.
 */
public interface IBaseView {
    void memberStatusChange();

    /** The hosting page paused / resumed. */
    void onActivityPause();

    void onActivityResume();

    /** The video's size or orientation changed; the view lays its controls out again. */
    void changeVideoSize(boolean isVR, boolean isLand, int videoWidth, int videoHeight);

    void setVRSubject(VRSubject subject);

    /** The VR play state changed. */
    void updateVr(int playState);

    void hideAdViews();

    void release();
}
