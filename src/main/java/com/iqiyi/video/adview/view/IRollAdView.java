package com.iqiyi.video.adview.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.roll.RollExtraView;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

import java.util.List;

/**
 * A roll (pre/mid/post) ad view as the roll ad view manager drives it: the ad model it shows,
 * size and screen changes, activity and player state, and the interactive (IVG) ad callbacks.
 */
public interface IRollAdView {

    void addCustomView(CupidViewModel cupidViewModel);

    void addEmbeddedView(View view, RelativeLayout.LayoutParams params);

    void changeVideoSize(boolean fromSurfaceChangeListener, boolean isFullScreen, int videoWidth, int videoHeight);

    CupidAD<PreAD> getCupidAd();

    String getCurrentAdTvId();

    void handleClickDetails(String clickAreaInString, int clickAreaInNumber);

    void hideAdViews();

    void isMultiProportionVideo(boolean isMultiProportionVideo);

    void memberStatusChange();

    boolean needInterceptGravity(boolean isPlaying);

    void onActivityPause();

    void onActivityResume();

    void onAdCallbackIVGBranchBegin(String branchId, String playUrl);

    void onAdCallbackIVGBranchEnd(String branchId, String playUrl);

    void onAdCallbackShowPreAdGuide(int timeRemain);

    void onClickIVGBranch(String branchId, boolean triggerByClick);

    void onDownloadButtonClicked();

    void onIVGShow(boolean isShow);

    void onNotifyConcurrentTip(boolean isShowTip, String tvId);

    void onPause();

    void onPreAdEnd();

    void onSurfaceChanged(int width, int height);

    void onVideoChanged();

    void postEvent(int event, Bundle bundle);

    void postEvent(int event, int what, Bundle msgObj);

    void preloadIVGVideo(List<String> filePaths);

    void registerSensorListenerIfNeed();

    void release();

    void setAdInvoker(IAdInvoker adInvoker);

    void setAdMute(boolean isAdMute, boolean fromUser);

    void setAdPresent(IQYAdContract.IQYAdPresenter adPresenter);

    void setAdWebviewContainer(ViewGroup container);

    void setExtraView(RollExtraView view);

    void setVRSubject(VRSubject vrSubject);

    void setVideoResourceMode(int videoResourceMode);

    boolean showDownloadButtonView();

    void showOrHideScreenConfigBtn(boolean isShowScreenConfigBtn);

    void switchToPip(boolean isPip);

    void unRegisterSensorListenerIfNeed();

    void updateAdContainerData(AdContainerData data);

    void updateAdCountTime();

    void updateAdModel(CupidAD<PreAD> cupidAD, boolean fromAdCallbackNext);

    void updateVr(int vr);
}
