package com.iqiyi.video.qyplayersdk.cupid.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAd;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdListenerManager;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's ad presenter: the ad controller and the ad facade hand it the player's events and
 * the app's calls, and the ad views ask it for the player's sizes and state. The ad engine here is
 * a stand-in that serves no ad, so no slot or ad ever reaches it and no ad view is shown: it holds
 * the player's state, answers from it, from the player (the ad invoker) and from the app's ad
 * listeners, and keeps the views the app puts in the ad container.
 */
public class QYAdPresenter implements IQYAdContract.IQYAdPresenter {

    private static final String TAG = "{QYAdPresenter}";

    private final Context mContext;
    private final IQYAd mAdsController;
    private final AdListenerManager mAdListenerManager;
    private ViewGroup mParentContainer;
    private IAdInvoker mAdInvoker;
    private QYPlayerADConfig mAdConfig;

    /** The container of the views the app adds (custom and embedded views), made when first asked. */
    private RelativeLayout mCustomAdContainer;
    private View mEmbeddedView;

    /** The ad containers the app gives by ad type (updateAdTypeContainerSize). */
    private final Map<Integer, AdContainerData> mAdContainerData = new HashMap<>();

    private int mCupidVvId;
    private boolean mFullScreen;
    private int mPlayerWidth;
    private int mPlayerHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mInPip;
    private boolean mConcurrentBan;

    public QYAdPresenter(Context context, ViewGroup parentContainer, QYPlayerADConfig config,
                         IAdInvoker adInvoker, IQYAd adsController,
                         AdListenerManager adListenerManager) {
        mContext = context;
        mParentContainer = parentContainer;
        mAdConfig = config;
        mAdInvoker = adInvoker;
        mAdsController = adsController;
        mAdListenerManager = adListenerManager;
    }

    // ---- the player's events ----

    public void setCupidVvId(int vvId) {
        mCupidVvId = vvId;
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPause() {
    }

    public void onMovieStart() {
    }

    public void onSeekComplete() {
    }

    public void onStop() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    @Override
    public void onDestroy() {
        release();
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        mFullScreen = isFullScreen;
        mPlayerWidth = width;
        mPlayerHeight = height;
    }

    public void switchToPip(boolean isPip) {
        mInPip = isPip;
    }

    public void switchToPip(boolean isPip, int width, int height) {
        mInPip = isPip;
    }

    public void onNotifyConcurrentTip(boolean limited, String tip) {
        mConcurrentBan = limited;
    }

    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
        mAdConfig = adConfig;
    }

    public void onVRModeChanged(boolean isVrMode) {
    }

    public void onUserAuthCookieChanged() {
    }

    public void setVideoResourceMode(int videoResourceMode) {
    }

    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
    }

    public void setAdMute(boolean isMute, boolean fromUser) {
    }

    public void updateTopMarginPercentage(float topMarginPercentage) {
    }

    public void updateViewPointAdLocation(int marginBottom) {
    }

    public void setExtraData(HashMap<String, String> extraData) {
    }

    // ---- the engine's answers: with no ad served, nothing is shown ----

    @Override
    public void onSlotReady(String slotJson) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onSlotReady() vvId: ", mCupidVvId);
    }

    @Override
    public void onAdReady(int renderIndex) {
        PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, "; onAdReady() vvId: ", mCupidVvId);
    }

    @Override
    public void onAdMayBeBlocked(int reason) {
        if (mAdInvoker != null) {
            mAdInvoker.onAdMayBeBlocked(reason);
        }
    }

    public void onAdsCallBack(int adCallBackType, String data) {
    }

    public void onBusinessAdCallBack(int adCallBackType, CupidAD cupidAD) {
    }

    public void postEvent(int event, int arg, Bundle bundle) {
    }

    public void showOrHideAdView(int pageType, boolean show) {
    }

    public void showOutsideAd(CupidConstants.OutsideAdType outsideAdType, String adJson) {
    }

    public void closeOutsideAd(CupidConstants.OutsideAdType outsideAdType) {
    }

    public void showRollAdUI() {
    }

    public void hideRollAdUI() {
    }

    public void notifyRollAdClicked() {
    }

    public void notifyAdViewVisible() {
    }

    public void notifyAdViewInvisible() {
    }

    public void showOrHideScreenConfigBtn(boolean show) {
    }

    public void registerSensorListenerIfNeed() {
    }

    public void unRegisterSensorListenerIfNeed() {
    }

    public void preloadIVGVideo(List<String> tvIdList) {
    }

    public void onClickIVGBranch(String targetTvId, boolean goPlay) {
    }

    public void onIVGShow(boolean isShow) {
    }

    @Override
    public void cooperationWithOtherAd(int adType, boolean needHidden) {
    }

    @Override
    public void showOrHidenWholeCornerAdView(int adType, int left, int top, int right, int bottom) {
    }

    @Override
    public boolean overlapWithCommonOverlayAd(int adType, int left, int top, int right, int bottom) {
        return false;
    }

    // ---- what is shown ----

    /** An ad is playing while the player is in one of its ad states (pre-, mid- or post-roll). */
    public boolean isAdPlaying() {
        return mAdInvoker != null && BaseState.isPlayingAd(mAdInvoker.getCurrentState());
    }

    public boolean isAccelerateOriginalAd() {
        return false;
    }

    public boolean canSwitchToPop() {
        return false;
    }

    public boolean needInterceptGravity(boolean isFullScreen) {
        return false;
    }

    public CupidAD<ContentAD> getCurrentContentAd() {
        return null;
    }

    public String getCurrentAdTvId() {
        return null;
    }

    public SparseArray<View> getOverlayHotAreas() {
        return null;
    }

    @Override
    public boolean isMaxViewAdShowing() {
        return mAdListenerManager != null && mAdListenerManager.isMaxViewAdShowing();
    }

    @Override
    public boolean isAdPanelShowing() {
        return mAdListenerManager != null && mAdListenerManager.isAdPanelShowing();
    }

    @Override
    public boolean isLandscapeForVertical() {
        return mAdListenerManager != null && mAdListenerManager.isLandscapeForVertical();
    }

    @Override
    public boolean isPreload() {
        return false;
    }

    // ---- the ad views' events, handed to the app's listeners ----

    @Override
    public boolean adUIEvent(int eventType, PlayerCupidAdParams params) {
        return mAdListenerManager != null && mAdListenerManager.adUIEvent(eventType, params);
    }

    @Override
    public boolean adUIEventWithMapParams(int eventType, Map<String, Object> params) {
        return mAdListenerManager != null && mAdListenerManager.adUIEventWithMapParams(eventType, params);
    }

    @Override
    public boolean onAdClicked(PlayerCupidAdParams params) {
        return mAdListenerManager != null && mAdListenerManager.onAdClicked(params);
    }

    @Override
    public void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int showType) {
        if (mAdListenerManager != null) {
            mAdListenerManager.onOutsiteAdPingbackEvent(type, showType);
        }
    }

    @Override
    public void onPauseAdAudioPlayStart() {
        if (mAdListenerManager != null) {
            mAdListenerManager.onPauseAdAudioPlayStart();
        }
    }

    @Override
    public void onPauseAdAudioPlayEnd(boolean hasError) {
        if (mAdListenerManager != null) {
            mAdListenerManager.onPauseAdAudioPlayEnd(hasError);
        }
    }

    @Override
    public void showPlayerTips(String tipText, boolean cover) {
        if (mAdListenerManager != null) {
            mAdListenerManager.showPlayerTips(tipText, cover);
        }
    }

    @Override
    public int onIVGAdSeekTo(int position) {
        return mAdListenerManager != null ? mAdListenerManager.onIVGAdSeekTo(position) : position;
    }

    @Override
    public void onIVGAdShow(String id) {
        if (mAdListenerManager != null) {
            mAdListenerManager.onIVGAdShow(id);
        }
    }

    @Override
    public void onIVGAdProgressChanged(String id, long position) {
        if (mAdListenerManager != null) {
            mAdListenerManager.onIVGAdProgressChanged(id, position);
        }
    }

    @Override
    public void onIVGAdVideoChanged(String id) {
        if (mAdListenerManager != null) {
            mAdListenerManager.onIVGAdVideoChanged(id);
        }
    }

    @Override
    public void onIVGAdPlayEnd() {
        if (mAdListenerManager != null) {
            mAdListenerManager.onIVGAdPlayEnd();
        }
    }

    // ---- the player and the app, as the ad views see them ----

    /** The page the app's parameter fetcher names; the presenter's own context is the application's. */
    @Override
    public Activity getActivity() {
        Activity activity = mAdListenerManager != null ? mAdListenerManager.getActivity() : null;
        if (activity == null && mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        return activity;
    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    @Override
    public IAdInvoker getAdCallback() {
        return mAdInvoker;
    }

    @Override
    public ICooperateManager getAdCooperateManager() {
        return null;
    }

    @Override
    public CupidPlayData getCupidPlayData() {
        return mAdsController != null ? mAdsController.getCupidPlayData() : null;
    }

    @Override
    public int getAdShowPolicy() {
        return mAdListenerManager != null ? mAdListenerManager.getAdShowPolicy() : 0;
    }

    @Override
    public View getAnchorAdTopLayer() {
        return mAdListenerManager != null ? mAdListenerManager.getAdTopLayerAnchor() : null;
    }

    @Override
    public HashMap<String, String> getPageInfoFormPortraitVideoByAd() {
        return mAdListenerManager != null ? mAdListenerManager.getPageInfoFormPortraitVideoByAd() : null;
    }

    @Override
    public int getSplitType() {
        return mAdListenerManager != null ? mAdListenerManager.getSplitType() : 0;
    }

    @Override
    public double splitRatio() {
        return mAdListenerManager != null ? mAdListenerManager.splitRatio() : 1.0d;
    }

    @Override
    public boolean isFoldPlayer() {
        return mAdListenerManager != null && mAdListenerManager.isFoldPlayer();
    }

    @Override
    public boolean getConcurrentBanStatus() {
        return mConcurrentBan;
    }

    @Override
    public boolean isPlayerInPipMode() {
        return mInPip;
    }

    @Override
    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** None of the presenter's callers gives it a play screen mode. */
    @Override
    public int getPlayScreenMode() {
        return 0;
    }

    @Override
    public int getPlayerWidth() {
        return mPlayerWidth;
    }

    @Override
    public int getPlayerHeight() {
        return mPlayerHeight;
    }

    /** The width of the container the app gave for this ad type, else the player's. */
    @Override
    public int getPlayerWidth(int adType) {
        AdContainerData data = mAdContainerData.get(adType);
        return data != null && !data.useDefaultSize ? (int) data.parentWidth : getPlayerWidth();
    }

    @Override
    public int getPlayerHeight(int adType) {
        AdContainerData data = mAdContainerData.get(adType);
        return data != null && !data.useDefaultSize ? (int) data.parentHeight : getPlayerHeight();
    }

    /** The safe height the app gave for the common overlay ad (type 21), 0 without one. */
    @Override
    public int getOverlayAdSafeHeight() {
        AdContainerData data = mAdContainerData.get(21);
        return data != null ? (int) data.safeHeightForOverlayAd : 0;
    }

    public void updateAdTypeContainerSize(Map<Integer, AdContainerData> containerDataMap) {
        if (containerDataMap != null) {
            mAdContainerData.putAll(containerDataMap);
        }
    }

    @Override
    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    @Override
    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    @Override
    public float getPortraitPlayerX() {
        return portraitContainer().basePointXCoordinate;
    }

    @Override
    public float getPortraitPlayerY() {
        return portraitContainer().basePointYCoordinate;
    }

    @Override
    public float getPortraitPlayerWidth() {
        return portraitContainer().parentWidth;
    }

    @Override
    public float getPortraitPlayerHeight() {
        return portraitContainer().parentHeight;
    }

    /** The portrait player's box as the app's portrait video listener fills it in. */
    private AdContainerData portraitContainer() {
        AdContainerData data = new AdContainerData(true);
        if (mAdListenerManager != null) {
            mAdListenerManager.getPortraitAdContainerData(data);
        }
        return data;
    }

    // ---- the ad container and the views the app puts there ----

    @Override
    public View getAdParentView() {
        return mParentContainer;
    }

    public void updateAdParentContainer(ViewGroup parentContainer) {
        mParentContainer = parentContainer;
        if (mCustomAdContainer != null && parentContainer != null) {
            detach(mCustomAdContainer);
            parentContainer.addView(mCustomAdContainer, matchParent());
        }
    }

    public ViewGroup getCustomAdContainer() {
        if (mCustomAdContainer == null && mParentContainer != null) {
            mCustomAdContainer = new RelativeLayout(mParentContainer.getContext());
            mParentContainer.addView(mCustomAdContainer, matchParent());
        }
        return mCustomAdContainer;
    }

    public void addCustomView(int bizType, View view, RelativeLayout.LayoutParams layoutParams) {
        ViewGroup container = getCustomAdContainer();
        if (container != null && view != null) {
            detach(view);
            container.addView(view, layoutParams != null ? layoutParams : matchParent());
        }
    }

    /** One embedded view at a time: a new one replaces the last. */
    public void addEmbeddedView(View view, RelativeLayout.LayoutParams layoutParams) {
        clearEmbeddedView();
        ViewGroup container = getCustomAdContainer();
        if (container != null && view != null) {
            detach(view);
            container.addView(view, layoutParams != null ? layoutParams : matchParent());
            mEmbeddedView = view;
        }
    }

    public void clearEmbeddedView() {
        if (mEmbeddedView != null) {
            detach(mEmbeddedView);
            mEmbeddedView = null;
        }
    }

    public void release() {
        clearEmbeddedView();
        if (mCustomAdContainer != null) {
            mCustomAdContainer.removeAllViews();
            detach(mCustomAdContainer);
            mCustomAdContainer = null;
        }
        mAdContainerData.clear();
        mAdInvoker = null;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private static RelativeLayout.LayoutParams matchParent() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
