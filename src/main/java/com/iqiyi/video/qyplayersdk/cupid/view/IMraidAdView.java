package com.iqiyi.video.qyplayersdk.cupid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * One MRAID (rich media) ad view over the player, as its manager drives it and as the MRAID web
 * view reports back to it: showing and hiding, the player's size and VR changes, the activity's
 * pause and resume, and the ad's load, touch and end events.
 */
public interface IMraidAdView {

    void showMraidView(int adId, String url, int duration);

    void hideAdViews();

    void showOrHidePlayControl(boolean isVisible);

    void changeVideoSize(boolean isVR, boolean toLand, int videoWidth, int videoHeight);

    void release();

    void onActivityPause();

    void onActivityResume();

    void adjustTranslucentStatusBarUI();

    void onMraidAdLoadFailed(int adId, String mraidAdUrl);

    void onMraidAdLoadCompletion(int adId, String mraidAdUrl);

    void onTouchMraidAd(int adId, String url);

    void onMraidVideoEnd();

    void onMraidAdEnd();

    void onUserPlayMraidVideo();

    void postEvent(int eventCode, Bundle bundle);

    void memberStatusChange();

    void showWebView(String url, int windowType);

    void updateAdCountDownTime();

    void updateVr(int vrStatus);

    void showCloseAdButton();

    void closeMraidAd(int adId);

    void addEmbeddedView(View view, RelativeLayout.LayoutParams params);

    void setAdInvoker(IAdInvoker adInvoker);

    void setVRSubject(VRSubject vrSubject);

    void setPresenter(IQYAdContract.IQYAdPresenter presenter);
}
