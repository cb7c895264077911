package com.iqiyi.video.qyplayersdk.cupid;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.status.AdStatManager;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contract between the ad presenter of the player and the ad views it drives (roll, pause,
 * overlay, corner, mraid, slot tip, view point, content and whole-corner ads).
 */
public interface IQYAdContract {

    /** What the ad views ask of the player: sizes, state, and the events they report back. */
    interface IQYAdPresenter extends BasePresenter, CupidPresenter {

        boolean adUIEvent(int eventType, PlayerCupidAdParams params);

        boolean adUIEventWithMapParams(int eventType, Map<String, Object> params);

        void cooperationWithOtherAd(int adType, boolean needHidden);

        Activity getActivity();

        ICooperateManager getAdCooperateManager();

        View getAdParentView();

        int getAdShowPolicy();

        View getAnchorAdTopLayer();

        boolean getConcurrentBanStatus();

        CupidPlayData getCupidPlayData();

        int getOverlayAdSafeHeight();

        HashMap<String, String> getPageInfoFormPortraitVideoByAd();

        int getPlayScreenMode();

        int getPlayerHeight();

        int getPlayerHeight(int adType);

        int getPlayerWidth();

        int getPlayerWidth(int adType);

        float getPortraitPlayerHeight();

        float getPortraitPlayerWidth();

        float getPortraitPlayerX();

        float getPortraitPlayerY();

        int getSplitType();

        int getSurfaceHeight();

        int getSurfaceWidth();

        boolean isAdPanelShowing();

        boolean isFullScreen();

        /** Whether this is a fold player; the video pause ads then skip their activity-resume handling. */
        boolean isFoldPlayer();

        boolean isLandscapeForVertical();

        boolean isMaxViewAdShowing();

        boolean isPlayerInPipMode();

        boolean isPreload();

        boolean onAdClicked(PlayerCupidAdParams params);

        /** Whether the given ad's box (left, top, right, bottom) overlaps a common overlay ad on screen. */
        boolean overlapWithCommonOverlayAd(int adType, int left, int top, int right, int bottom);

        void onAdMayBeBlocked(int reason);

        void onAdReady(int renderIndex);

        void onIVGAdPlayEnd();

        void onIVGAdProgressChanged(String id, long position);

        int onIVGAdSeekTo(int position);

        void onIVGAdShow(String id);

        void onIVGAdVideoChanged(String id);

        void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int showType);

        void onPauseAdAudioPlayEnd(boolean hasError);

        void onPauseAdAudioPlayStart();

        void onSlotReady(String slotJson);

        void showOrHidenWholeCornerAdView(int adType, int left, int top, int right, int bottom);

        void showPlayerTips(String tipText, boolean cover);

        double splitRatio();
    }

    /** An ad drawn over the player with hot areas (the overlay hot view). */
    interface IQYCommonAd extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        /** The ad's hot areas on the player, by their key. */
        SparseArray<View> getHotAreas();

        void updateAdModel(CupidAD cupidAD);
    }

    /** The common overlay ad shown over the playing video. */
    interface IQYCommonOverlayAdView extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void closeOutsideAd(CupidConstants.OutsideAdType type);

        boolean needInterceptGravity(boolean isFullScreen);

        void registerSensorListenerIfNeed();

        void unRegisterSensorListenerIfNeed();

        void updateAdContainerSize(int width, int height);

        void updateAdModel(boolean isVertical, boolean isFullScreen, CupidAD<CommonOverlay> ad, int leftX);
    }

    /** The content ad shown next to the video content. */
    interface IQYContentAd extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void updateAdModel(boolean isFullScreen, CupidAD<ContentAD> ad);
    }

    interface IQYCornerAdView extends VRSubject {
        void changeVideoSize(boolean isFullScreen, boolean isVerticalFull, int parentWidth, int parentHeight);

        void setPresenter(CupidPresenter presenter);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void showOrHidenAdView(boolean isHiden);

        void updateAdModel(CupidAD<CornerAD> adModel);

        void onShakeEvent();
    }

    /** The mraid (rich media) roll ad. */
    interface IQYMraidAdView extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void addCustomView(CupidViewModel cupidViewModel);

        void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams params);

        void initView(int playScreenMode, int videoResourceMode);

        void memberStatusChange();

        void onMraidAdEnd();

        void showCloseAdButton();

        void showMraidView(int adId, String url, int checkDelay);

        void updateAdCountDownTime();
    }

    /** The ad shown while the video is paused. */
    interface IQYPauseAdView extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        boolean isShow();

        boolean needInterceptGravity(boolean isFullScreen);

        void notifyPauseAdViewInvisible();

        void notifyPauseAdViewVisible();

        void registerSensorListenerIfNeed();

        void unRegisterSensorListenerIfNeed();

        void updateAdModel(CupidAD<CommonPauseAD> cupidAD, int portViewMode);
    }

    /** The pre-roll ad of the player (left view, and the right one in VR). */
    interface IQYPreAdView extends VRSubject {
        void changeVideoSize(boolean isFullMode, boolean isPlayerMode, int width, int height);

        void setPresenter(IQYAdPresenter presenter);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void updateAdCountDownTime();

        void updateAdModel(CupidAD<PreAD> adModel, boolean isPlayEnd);

        void addEmbeddedView(View embedView, RelativeLayout.LayoutParams layoutParams);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void setAdMute(boolean isMute, boolean needNotifyObserver);

        void onPreAdEnd();
    }

    /** The roll (pre/mid/post) ad of the player. */
    interface IQYRollAdView extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void addCustomView(CupidViewModel cupidViewModel);

        void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams params);

        String getCurrentAdTvId();

        void isMultiProportionVideo(boolean isMultiProportionVideo);

        void memberStatusChange();

        boolean needInterceptGravity(boolean needInterceptGravity);

        void notifyRollAdClicked();

        void onAdCallbackIVGBranchBegin(String branchId, String playUrl);

        void onAdCallbackIVGBranchEnd(String branchId, String playUrl);

        void onAdCallbackShowPreAdGuide(int showTime);

        void onClickIVGBranch(String branchId, boolean triggerByClick);

        void onIVGShow(boolean isShow);

        void onNotifyConcurrentTip(boolean isShowTip, String tvId);

        void onPause();

        void onPreAdEnd();

        void onSurfaceChanged(int width, int height);

        void onVideoChanged();

        void preloadIVGVideo(List<String> urls);

        void registerSensorListenerIfNeed();

        void setAdMute(boolean mute, boolean fromUser);

        void setDetailTopMargin(float topMargin);

        void setExtraData(HashMap<String, String> extraData);

        void setIsSplitScreenMode(boolean isSplitScreenMode);

        void setPlayScreenMode(int playScreenMode);

        void setVideoResourceMode(int mode);

        void showOrHideScreenConfigBtn(boolean isShow);

        void unRegisterSensorListenerIfNeed();

        void updateAdContainerData(AdContainerData adContainerData);

        void updateAdCountDownTime();

        void updateAdModel(CupidAD<PreAD> cupidAd, boolean isShowing, boolean fromAdCallbackNext);

        void updateSurfaceHeightAndWidth(int surfaceHeight, int surfaceWidth);

        void updateTopMarginPercentage(float topMarginPercentage, int videoWidth, int videoHeight);
    }

    /** The tip shown on the progress bar where an ad slot comes. */
    interface IQYSlotTipView extends VRSubject {
        void changeVideoSize(boolean isPortrait, boolean isFullScreen, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setInterceptor(boolean isIntercept);

        void setPresenter(CupidPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void updateAdModel(String adModel);
    }

    interface IQYViewPointAdView {
        void setPresenter(CupidPresenter presenter);

        void setAdStatManager(AdStatManager adStatManager);

        void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointMap, int portraitTop);

        void showView(ViewPointType viewPointType);

        void changeVideoSize(boolean horizontalToRight, boolean isFullScreen, int videoWidth, int videoHeight);

        void handleSeek();

        void hideAdView();

        void showOrHidenAdView(boolean isShow);

        void postEvent(int eventId, int moduleType, Bundle bundle);

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void onActivityPause();

        void onActivityResume();

        void updateViewLocation(int orientation);

        void switchToPip(boolean isPip);

        void release();
    }

    /** The whole-corner ad framing the player. */
    interface IQYWholeCornerAdView extends VRSubject {
        void changeVideoSize(boolean isLandscape, boolean isVertical, int width, int height);

        void hideAdView();

        void onActivityPause();

        void onActivityResume();

        void onQYPlayerConfigChanged(QYPlayerADConfig adConfig);

        void postEvent(int event, int arg, Bundle bundle);

        void release();

        void setPresenter(IQYAdPresenter presenter);

        void showOrHidenAdView(boolean show);

        void switchToPip(boolean isPip);

        void handleCooperate(Bundle bundle);

        void showOrHidenWithOtherView(int otherAdType, int left, int top, int right, int bottom);

        void switchToPip(boolean isPip, int width, int height);

        void updateAdContainerSize(int width, int height);

        void updateAdModel(CupidAD<WholeCornerAD> cupidAd);
    }
}
