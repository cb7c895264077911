/*
 * Manages the overlay ads drawn over a video player, each held as a GPhoneCommonOverlayView in a
 * concurrent map keyed by the ad's key, plus one landing-page web view for the ad whose page is
 * open. updateAdModel builds each view: it destroys any existing view of the same ad category,
 * inflates a new container into the controller view and records state 21/101 with the invoker.
 * Nearly every interface call fans out to all views in the map (pause, resume, size, events,
 * cooperation requests). Clicks come back through mEventListener, which opens the web view and
 * sets landAdWebviewIsShowing; the web view's close callback, leaving full size and vertical mode
 * clear that flag again. setAdPresenter must run before updateAdModel, which builds nothing while
 * mAdPresenter is null.
 */
package com.iqiyi.video.adview.commonverlay;

import com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.ICommonOverlayEventListener;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.util.PlayerControlStateUtils;
import com.iqiyi.video.adview.view.webview.GphoneAdLandWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdLandWebViewConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import androidx.collection.ArrayMap;

import org.teldetix.video.mode.PlayerGlobals;

public class CommonOverlayController implements ICommonOverAdView {
    private static final String TAG = "{CommonOverlayController}";
    private Context mContext;
    private ViewGroup mAllAdContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * The ad whose landing page the web view serves. updateAdModel overwrites it on every call,
     * even when it then builds nothing; onWebviewAdClicked sets it, and only the web view's close
     * callback sets it back to null.
     */
    private CupidAD<CommonOverlay> mLandWebviewCupidAd;
    private ViewGroup mOverlayRootContainer;
    private ViewGroup mControllerView;
    private GphoneAdLandWebView mGphoneAdLandWebView;
    /**
     * True from a successful load in onWebviewAdClicked until the web view is closed or hidden
     * here; changeVideoSize and postEvent event 5 act on the web view only while it is set.
     */
    private boolean landAdWebviewIsShowing;
    private boolean mIsVR;
    /**
     * Keyed by CupidAD.getKey(). ConcurrentHashMap allows removal while keys are enumerated, as
     * updateAdModel does. It holds no null values, so a null from get() after enumeration means
     * the key was removed in the meantime; the null checks skip that case.
     */
    private ConcurrentHashMap<Long, GPhoneCommonOverlayView> mCommonOverlayMap = new ConcurrentHashMap<>();
    /**
     * Passed to every overlay view at construction. A hide or show request from any one view is
     * forwarded to all views in the map, not only the caller.
     */
    final CooperateListener cooperateListener = new CooperateListener() {
        @Override
        public void hide() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " CooperateListener call hide(). mCommonOverlayMap: ", mCommonOverlayMap, "");

            if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    if (mCommonOverlayMap.get(key) != null) {
                        mCommonOverlayMap.get(key).requestHideByCooperate();
                    }
                }
            }
        }

        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " CooperateListener call show()");
            if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    if (mCommonOverlayMap.get(key) != null) {
                        mCommonOverlayMap.get(key).requestShowByCooperate();
                    }
                }
            }
            // Returns true even when the map is empty and nothing was asked to show.
            return true;
        }

        @Override
        public void showOrHideWholeCorner(boolean isShow, boolean animationIn) {

        }
    };
    /**
     * Screen mode from the latest updateAdModel call; changeVideoSize tests it with
     * AdPlayDataUtils.isCommonMode to choose the iqiyi_showclose=0 URL.
     */
    private int mPortViewMode = 1;

    /**
     * Called by GphoneAdLandWebView when its page closes. It notifies the view of the current
     * landing ad, then clears both the showing flag and the landing ad, so a later changeVideoSize
     * does not act on a closed page.
     */
    private final GphoneAdLandWebView.DetailWebViewListener mDetailWebViewListener = new GphoneAdLandWebView.DetailWebViewListener() {
        @Override
        public void onAdDetailWebViewClosed() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " onLandAdWebviewClosed");
            GPhoneCommonOverlayView targetView = getCommonOverLayView(mLandWebviewCupidAd);
            if (targetView != null) {
                targetView.onAdWebviewClosed();
            }
            landAdWebviewIsShowing = false;
            mLandWebviewCupidAd = null;
        }
    };
    /**
     * Handed to every overlay view so views can report destruction, pause requests and
     * landing-page clicks back to this controller.
     */
    private ICommonOverlayEventListener mEventListener = new ICommonOverlayEventListener() {
        @Override
        public void onCommonOverlayViewDestroy() {

            // Scans views until one is showing. If none is, it reports state 21/102 with the
            // category of the last view inspected, or -1 when the map is empty. Enumeration order
            // is not defined, so with two idle views of categories 1 and 2, either value may be
            // sent.
            boolean isAdShowing = false;
            int adCategory = -1;
            if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {

                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    if (mCommonOverlayMap.get(key) != null) {
                        GPhoneCommonOverlayView commonOverlayView = mCommonOverlayMap.get(key);
                        isAdShowing = commonOverlayView.isAdShowing();
                        adCategory = commonOverlayView.getAdCategory();
                        if (isAdShowing) break;
                    }

                }
            }

            if (!isAdShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 21, 102, adCategory);
            }
        }

        @Override
        public void notifyPause() {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", "Common Overlay clicked");
            // Pauses every view, not only the one that was clicked.
            onActivityPause();
        }

        @Override
        public void onWebviewAdClicked(CupidAD<CommonOverlay> cupidAD) {
            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " onWebviewAdClicked");
            // Must be stored first: initLandWebviewIfNeed reads mLandWebviewCupidAd to build the
            // web view config.
            mLandWebviewCupidAd = cupidAD;
            initLandWebviewIfNeed();
            // Stays null when there is no activity, no ad container or no creative object. In that
            // case nothing loads, the flag stays false and no UI event is sent.
            if (mGphoneAdLandWebView != null) {

                mGphoneAdLandWebView.loadUrl(cupidAD, getAttachShowCloseUrl(cupidAD));
                landAdWebviewIsShowing = true;
                GPhoneCommonOverlayView targetView = getCommonOverLayView(cupidAD);
                if (targetView != null) {
                    targetView.onAdWebviewOpen();
                }
                if (mAdPresenter != null) {
                    // UI event 12 is sent only after a load was issued.
                    mAdPresenter.adUIEvent(12, null);
                }
            }
        }

    };


    public CommonOverlayController(Context context, ViewGroup allAdContainer, ViewGroup overlayRootContainer, ViewGroup controllerView, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask) {
        this.mContext = context;
        this.mAllAdContainer = allAdContainer;
        this.mOverlayRootContainer = overlayRootContainer;
        this.mControllerView = controllerView;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
    }

    /**
     * Chooses the landing URL. A direct-download ad uses the award detail page only when download
     * and webview are both enabled and the order charge type is 2; otherwise it uses the detail
     * page. Every other click-through type uses the click-through URL. With lpShowArea 2,
     * iqiyi_showclose=1 is appended. For example, a download ad with charge type 1 and lpShowArea
     * 2 gets its detail page plus iqiyi_showclose=1. A null ad or null creative returns null.
     */
    private String getAttachShowCloseUrl(CupidAD<CommonOverlay> targetAd) {
        if (targetAd == null || targetAd.getCreativeObject() == null) {
            return null;
        }
        String url;
        if (targetAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            if (targetAd.isEnableDownloadForDownloadTypeAd() && targetAd.isEnableWebviewForDownloadTypeAd() && targetAd.getOrderChargeType() == 2) {
                url = targetAd.getCreativeObject().getAwardDetailPage();
            } else {
                url = targetAd.getCreativeObject().getDetailPage();
            }
        } else {
            url = targetAd.getClickThroughUrl();
        }
        int lpShowArea = targetAd.getCreativeObject().getLpShowArea();
        if (lpShowArea == 2) {
            return AdPlayDataUtils.attachParamInUrl(url, "iqiyi_showclose", "1");
        }
        return url;
    }

    /**
     * Looks up a view by the ad's key. Returns null for a null ad, an empty map or an unknown key,
     * so every caller null-checks the result.
     */
    private GPhoneCommonOverlayView getCommonOverLayView(CupidAD<CommonOverlay> targetAd) {
        if (targetAd != null && !StringUtils.isEmptyMap(mCommonOverlayMap) && mCommonOverlayMap.keySet().contains(targetAd.getKey())) {
            return mCommonOverlayMap.get(targetAd.getKey());
        }
        return null;
    }

    /**
     * Builds the position data sent with state 101: xScale, yScale, maxWidthScale and
     * maxHeightScale from the creative. Returns an empty map when the ad or its creative is null.
     */
    private ArrayMap<String, Object> getPositionMap(CupidAD<CommonOverlay> cupidAD) {
        ArrayMap<String, Object> intIntMap = new ArrayMap<>();
        if (cupidAD != null) {
            if (cupidAD.getCreativeObject() != null) {
                intIntMap.put("xScale", cupidAD.getCreativeObject().getxScale());
                intIntMap.put("yScale", cupidAD.getCreativeObject().getyScale());
                intIntMap.put("maxWidthScale", cupidAD.getCreativeObject().getMaxWidthScale());
                intIntMap.put("maxHeightScale", cupidAD.getCreativeObject().getMaxHeightScale());
            }
        }
        return intIntMap;
    }

    private void initLandWebviewIfNeed() {
        // Any existing web view is always released first. A call that later returns early
        // therefore still leaves mGphoneAdLandWebView null.
        if (mGphoneAdLandWebView != null) {
            mGphoneAdLandWebView.release();
            mGphoneAdLandWebView = null;
        }
        // The invoker's activity is cast to FragmentActivity; with no invoker the activity is
        // treated as absent and no web view is built.
        final FragmentActivity activity = mAdInvoker != null ? (FragmentActivity) mAdInvoker.getActivity() : null;
        if (activity == null || mAllAdContainer == null) {
            return;
        }

        if (mLandWebviewCupidAd == null) {
            return;
        }
        CommonOverlay creativeObj = mLandWebviewCupidAd.getCreativeObject();
        if (creativeObj != null) {
            // Copies the creative's landing-page display settings into the web view config; the
            // listener passed next lets the web view report its close back here.
            GphoneAdLandWebViewConfig config = new GphoneAdLandWebViewConfig.Builder()
                    .setPlaySource(creativeObj.getPlaySource())
                    .setPackageName(creativeObj.getPackageName())
                    .setLpShowArea(creativeObj.getLpShowArea())
                    .setLpLucency(creativeObj.getLpLucency())
                    .setLpShowType(creativeObj.getLpShowType())
                    .setInnerH5(creativeObj.isInnerH5())
                    .setAppName(creativeObj.getAppName())
                    .builder();
            mGphoneAdLandWebView = new GphoneAdLandWebView(activity, mAllAdContainer, config, mDetailWebViewListener);
            mGphoneAdLandWebView.initWebView();
            mGphoneAdLandWebView.setmAdInvoker(mAdInvoker);
        }
    }

    @Override
    public void changeVideoSize(final boolean isFullScreen, final boolean isFull, int width, int height) {
        // Everything, including the web view handling below, runs only when at least one overlay
        // view exists.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap) && mCommonOverlayMap.size() > 0) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).changeVideoSize(isFullScreen, isFull);
                }
            }
            // Only on leaving full size (isFull false) while the landing page is open for a known
            // ad: the page is hidden and its content is handed to the presenter through event 7
            // instead.
            if (!isFull && landAdWebviewIsShowing && mGphoneAdLandWebView != null && mLandWebviewCupidAd != null) {

                mGphoneAdLandWebView.hide(false);
                GPhoneCommonOverlayView targetView = getCommonOverLayView(mLandWebviewCupidAd);
                if (targetView != null) {
                    //通知广告view Panel通道消失，角标
                    if (!targetView.isAdShowing()) {
                        targetView.onAdWebviewClosed();
                    }
                }
                // The flag is cleared here but mLandWebviewCupidAd is kept, because the params
                // below are built from it.
                landAdWebviewIsShowing = false;
                final PlayerCupidAdParams playerCupidAdParams = AdPlayDataUtils.converOverlayAdToCupidAdParams(mLandWebviewCupidAd, mAdInvoker.getPlayerInfo());
                // Conversion can yield null, which ends the method before any event is posted.
                if (playerCupidAdParams == null) {
                    return;
                }
                boolean needAttach = AdPlayDataUtils.needShowAdWebviewInLand(mLandWebviewCupidAd.getClickThroughType(), mLandWebviewCupidAd.getCreativeObject().getLpShowArea(), mLandWebviewCupidAd.isEnableWebviewForDownloadTypeAd());
                // 常规模式下将iqiyi_showclose参数置为0
                boolean typeCommon = AdPlayDataUtils.isCommonMode(mPortViewMode);
                // In common mode, for ads whose landing page shows in landscape, the URL passed on
                // carries iqiyi_showclose=0. A direct-download ad takes the detail page as its
                // base URL rather than the click-through URL.
                if (needAttach && typeCommon) {
                    String url = playerCupidAdParams.mCupidClickThroughUrl;
                    if (playerCupidAdParams.mCupidClickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                        url = playerCupidAdParams.mDetailPage;
                    }
                    url = AdPlayDataUtils.attachParamInUrl(url, "iqiyi_showclose", "0");
                    playerCupidAdParams.mCupidClickThroughUrl = url;
                }
                // Posting runs the presenter call later on the controller view's message queue;
                // the presenter is checked at run time, not at post time.
                mControllerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdPresenter != null) {
                            mAdPresenter.adUIEvent(7, playerCupidAdParams);
                        }
                    }
                });
            }
        }


    }

    @Override
    public void closeOutsideAd(CupidConstants.OutsideAdType adType) {
        // Forwards the outside-ad type to every view; each view decides its own response.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).closeOutsideAd(adType);
                }
            }
        }

    }

    @Override
    public boolean hasValidAd() {

        // True as soon as any view reports a valid ad; false for an empty map.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null && mCommonOverlayMap.get(key).hasValidAd()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void hideAdViews() {
        // Same effect as onActivityPause: every view is paused.
        onActivityPause();
    }

    @Override
    public void memberStatusChange() {

    }

    @Override
    public boolean needInterceptGravity(boolean isControllerVisible) {
        // True if any single view asks to intercept; false when the map is empty.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (ConcurrentHashMap.Entry<Long, GPhoneCommonOverlayView> entry : mCommonOverlayMap.entrySet()) {
                GPhoneCommonOverlayView commonOverlayView = entry.getValue();
                if (commonOverlayView != null) {
                    boolean needInterceptGravity = commonOverlayView.needInterceptGravity(isControllerVisible);
                    if (needInterceptGravity) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onActivityPause() {
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).onActivityPause();
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).onActivityResume();
                }
            }
        }
    }

    @Override
    public boolean overlapWithCommonOverlayAd(int x, int y, int width, int height, int margin) {

        // Only views whose ad is currently showing are tested, so hidden ads never count as
        // overlapping.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (GPhoneCommonOverlayView commonOverlayView : mCommonOverlayMap.values()) {
                if (commonOverlayView != null && commonOverlayView.isAdShowing()) {
                    boolean isOverlap = commonOverlayView.overlapWithCommonOverlayAd(x, y, width, height, margin);
                    if (isOverlap) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void postEvent(int eventType, Bundle bundle) {
        // Each view first goes through the per-event switch, then showing views go through a
        // second switch. For events 3 and 4 a showing view therefore receives
        // playTargetAdAlphaAnimation twice with the same argument.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (GPhoneCommonOverlayView commonOverlayView : mCommonOverlayMap.values()) {
                if (commonOverlayView != null) {
                    switch (eventType) {
                        case 18:
                            // Event 18 needs a bundle; without one the split-mode adjustment is
                            // skipped.
                            if (bundle != null) {
                                commonOverlayView.adjustAdFlagAndCloseBtnForSplitMode(bundle);
                            }
                            break;
                        case 15:
                            if (commonOverlayView.isAdShowing()) {
                                commonOverlayView.updateTargetAdLocation();
                            }
                            break;
                        case 5:
                            // Event 5 reads the mode from "view_portrait" and pushes it to every
                            // view.
                            int modeType = bundle.getInt("view_portrait");
                            commonOverlayView.setPlayScreenMode(modeType);
                            // Entering a vertical mode hides an open landing page. Because the
                            // flag is cleared on the first view, the hide runs once per event, not
                            // once per view.
                            if (AdPlayDataUtils.isVerticalMode(modeType)) {
                                if (landAdWebviewIsShowing && mGphoneAdLandWebView != null) {
                                    mGphoneAdLandWebView.hide(false);
                                    landAdWebviewIsShowing = false;
                                }
                            }
                            break;
                        case 4:
                            if (commonOverlayView.isAdShowing()) {
                                commonOverlayView.playTargetAdAlphaAnimation(false);
                            }
                            break;
                        case 3:
                            if (commonOverlayView.isAdShowing()) {
                                commonOverlayView.playTargetAdAlphaAnimation(true);
                            }
                            break;
                        case 16:
                            // Event 16 closes the portrait panel on every view, whether showing or
                            // not.
                            commonOverlayView.closePortraitAdPanel();
                            break;
                        default:
                            break;
                    }
                }

                if (commonOverlayView != null && commonOverlayView.isAdShowing()) {
                    switch (eventType) {
                        case 3:
                            commonOverlayView.playTargetAdAlphaAnimation(true);
                            break;
                        case 4:
                            commonOverlayView.playTargetAdAlphaAnimation(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " registerSensorListenerIfNeed() ");
        // Registering calls onActivityPause on each view, and the unregister method below calls
        // onActivityResume.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (long key : mCommonOverlayMap.keySet()) {
                if (mCommonOverlayMap.get(key) != null) {
                    GPhoneCommonOverlayView commonOverlayView = mCommonOverlayMap.get(key);
                    if (commonOverlayView != null) {
                        commonOverlayView.onActivityPause();
                    }
                }
            }
        }

    }

    @Override
    public void release() {
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {

            // Every view is destroyed before the map is cleared; the web view is released
            // afterwards, even when the map was already empty.
            for (long key : mCommonOverlayMap.keySet()) {
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).destroyCommonOverlayAd();

                }
            }
            mCommonOverlayMap.clear();
        }
        if (mGphoneAdLandWebView != null) {
            mGphoneAdLandWebView.release();
            mGphoneAdLandWebView = null;
        }

    }

    @Override
    public void setAdPresenter(IQYAdContract.IQYAdPresenter presenter) {
        this.mAdPresenter = presenter;
    }

    @Override
    public void setVRSubject(VRSubject videoSubject) {
    }

    @Override
    public void switchToPip(boolean isInPip) {
        // Entering PiP hides the controller view. Leaving PiP shows it only if some view has an ad
        // showing; otherwise its visibility is left as it was.
        if (mControllerView != null) {
            if (isInPip) {
                mControllerView.setVisibility(View.GONE);
            } else {
                //判断当前是否有展示项,有就展示
                if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
                    boolean isShowingAd = false;
                    for (GPhoneCommonOverlayView commonOverlayView : mCommonOverlayMap.values()) {
                        if (commonOverlayView.isAdShowing()) {
                            //一个广告展示就要展示控制条
                            isShowingAd = true;
                            break;
                        }
                    }
                    if (isShowingAd) {
                        if (mControllerView != null) {
                            mControllerView.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

        }
    }

    @Override
    public void updateAdModel(boolean isVR, final boolean isFullScreen, CupidAD<CommonOverlay> cupidAd, int screenMode) {
        // These three fields are assigned before the checks below, so a rejected ad still replaces
        // the screen mode and the landing ad.
        this.mIsVR = isVR;
        this.mPortViewMode = screenMode;
        this.mLandWebviewCupidAd = cupidAd;

        // Builds only when the ad and its creative exist, a presenter is set and the player is not
        // in zoom mode. The creative must also have a non-empty creative URL or render type 5. A
        // type-5 creative with an empty URL is still accepted.
        if (cupidAd != null && cupidAd.getCreativeObject() != null && mAdPresenter != null &&
                !mAdInvoker.isOperatingInZoomMode() &&
                (!StringUtils.isEmpty(cupidAd.getCreativeObject().getCreativeUrl()) || cupidAd.getCreativeObject().getRenderType() == 5)) {

            PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", "updateAdModel isFullScreen:", isFullScreen, ", cupidAd:", cupidAd);

            int clickThroughType = cupidAd.getClickThroughType();
            int lpShowArea = cupidAd.getCreativeObject().getLpShowArea();
            boolean enableWebviewForDownloadTypeAd = cupidAd.isEnableWebviewForDownloadTypeAd();
            // The web view is prepared up front only for ads whose landing page shows in
            // landscape; other ads get theirs on click through onWebviewAdClicked.
            if (AdPlayDataUtils.needShowAdWebviewInLand(clickThroughType, lpShowArea, enableWebviewForDownloadTypeAd)) {
                initLandWebviewIfNeed();
            }

            if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {

                // 同一类别的旧广告先销毁
                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    if (mCommonOverlayMap.get(key) != null) {
                        GPhoneCommonOverlayView commonOverlayView = mCommonOverlayMap.get(key);
                        if (cupidAd.getAdCategory() == commonOverlayView.getAdCategory()) {
                            commonOverlayView.destroyCommonOverlayAd();
                            mCommonOverlayMap.remove(key);
                        }
                    }

                }

            }
            // Inflated without a parent, then added with MATCH_PARENT params so each new container
            // fills the controller view.
            RelativeLayout adContainer = (RelativeLayout) LayoutInflater.from(PlayerGlobals.appContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay, null, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mControllerView.addView(adContainer, layoutParams);
            GPhoneCommonOverlayView commonOverlayView = new GPhoneCommonOverlayView(mOverlayRootContainer, adContainer, mAdInvoker, mScheduledAsyncTask,
                    isFullScreen, cupidAd, mIsVR, mEventListener, mAdPresenter, cooperateListener, screenMode);
            // Registers the newest view with the shared PlayerControlStateUtils instance; the most
            // recently built view replaces any earlier one there.
            PlayerControlStateUtils.getInstance().setGPhoneCommonOverlayView(commonOverlayView);
            mCommonOverlayMap.put(cupidAd.getKey(), commonOverlayView);
            // State 21/101 carries the ad category and position map; onCommonOverlayViewDestroy
            // reports 21/102 once no view is showing.
            CupidAdStateUtils.setPlayerCupidAdStateAndData(mAdInvoker, 21, 101, cupidAd.getAdCategory(), getPositionMap(cupidAd));

            // In PiP the containers keep their visibility; switchToPip(false) later shows the
            // controller view if an ad is showing.
            if (!mAdPresenter.isPlayerInPipMode()) {
                mAllAdContainer.setVisibility(View.VISIBLE);
                mControllerView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void updateAdContainerSize(int width, int height) {
        // Forwards the new size to every view in the map.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (ConcurrentHashMap.Entry<Long, GPhoneCommonOverlayView> entry : mCommonOverlayMap.entrySet()) {
                GPhoneCommonOverlayView commonOverlayView = entry.getValue();
                if (commonOverlayView != null) {
                    commonOverlayView.updateAdContainerSize(width, height);
                }
            }
        }
    }

    @Override
    public void updateParentView(ViewGroup parentSuggest) {
        // A null suggestion is ignored. Only views built after this call receive the new root
        // container from this class.
        if (parentSuggest == null) return;
        mOverlayRootContainer = parentSuggest;
    }

    @Override
    public void updateVr(int vrMode) {
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY", "{CommonOverlayController}", " unRegisterSensorListenerIfNeed() ");
        // Calls onActivityResume on each view, the counterpart of registerSensorListenerIfNeed.
        if (!CollectionUtils2.isEmpty(mCommonOverlayMap)) {
            for (long key : mCommonOverlayMap.keySet()) {
                if (mCommonOverlayMap.get(key) != null) {
                    GPhoneCommonOverlayView commonOverlayView = mCommonOverlayMap.get(key);
                    if (commonOverlayView != null) {
                        commonOverlayView.onActivityResume();
                    }
                }
            }
        }
    }

}
