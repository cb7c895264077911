/*
 * Keeps the overlay views of common overlay ads for one parent layout, holding at most one view
 * per ad category, keyed by each ad's key. updateAdModel replaces any overlay of the same category
 * with a freshly inflated GPhoneCommonOverlayView and reports state 21/101 to the invoker. The
 * overlays call back through mEventListener to pause every overlay, open the landscape web view,
 * or report 21/102 once none of them is showing. A LandAdWebview shows the click-through page, and
 * either its close callback or leaving full screen clears the showing flag. Pause, resume, resize
 * and release walk the map and forward the call to every view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.video.child.utils.StringUtils;
import android.os.Bundle;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.debug.RestartCallback;

public class CommonOverlayController implements ICommonOverAdView {
    private static final String TAG = " ; CommonOverlayController";

    /**
     * A concurrent map, so entries can be removed while its keys are being enumerated, as
     * updateAdModel does.
     */
    ConcurrentHashMap<Long, GPhoneCommonOverlayView> mCommonOverlayMap = new ConcurrentHashMap<>();

    LandAdWebview mLandAdWebview;

    /**
     * True from a web view ad click until the page closes or the video leaves full screen;
     * mLandWebviewCupidAd holds the ad that opened it.
     */
    boolean landAdWebviewIsShowing;
    CupidAD<CommonOverlay> mLandWebviewCupidAd;

    IAdInvoker mAdInvoker;
    private Context mContext;
    private ViewGroup mAllAdContainer;
    private ViewGroup mControllerView;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private boolean mIsVR;

    public CommonOverlayController(Context context, ViewGroup allAdContainer, ViewGroup controllerView,
                                   IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;
        mAllAdContainer = allAdContainer;
        mControllerView = controllerView;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        // mLandAdWebviewListener is declared further down, but because it is a field initializer
        // it is already set when this constructor body runs.
        mLandAdWebview = new LandAdWebview(context, allAdContainer, mLandAdWebviewListener);
    }

    /**
     * Handed to every overlay view created in updateAdModel.
     */
    private ICommonOverlayEventListener mEventListener = new ICommonOverlayEventListener() {
        @Override
        public void onWebviewAdClicked(CupidAD<CommonOverlay> mCupidAd) {
            // Returns early if the ad or the web view is null. Otherwise it opens the
            // click-through URL in the landscape web view, marks the web view as showing, tells
            // the matching overlay and sends UI event 12 to the invoker.
            if (mCupidAd == null || mLandAdWebview == null) {
                return;
            }
            mLandAdWebview.loadUrl(mCupidAd, getAttachShowCloseUrl(mCupidAd));
            landAdWebviewIsShowing = true;
            mLandWebviewCupidAd = mCupidAd;

            GPhoneCommonOverlayView currentCommonView = getCommonOverLayView(mCupidAd);
            if (currentCommonView != null) {
                currentCommonView.onAdWebviewOpen();
            }

            if (null != mAdInvoker) {
                mAdInvoker.adUIEvent(12, null);
            }
        }

        @Override
        public void notifyPause() {
            // A pause request from one overlay pauses every overlay of this controller.
            RestartCallback.log("PLAY_SDK_AD", " ; CommonOverlayController", "Common Overlay clicked");
            onActivityPause();
        }

        @Override
        public void onCommonOverlayViewDestroy() {
            // Scans the remaining overlays and stops at the first one still showing. adCategory
            // ends as the category of the last view checked, or stays -1 when the map is empty.
            boolean adIsShowing = false;
            int adCategory = -1;
            if (!(StringUtils.isEmptyMap(mCommonOverlayMap))) {
                Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
                while (cupidAdKeys.hasMoreElements()) {
                    Long cupidAdKey = cupidAdKeys.nextElement();
                    if (mCommonOverlayMap.get(cupidAdKey) != null) {
                        GPhoneCommonOverlayView commonView = mCommonOverlayMap.get(cupidAdKey);
                        adIsShowing = commonView.isAdShowing();
                        adCategory = commonView.getAdCategory();
                        if (adIsShowing) {
                            break;
                        }
                    }
                }
            }
            // State 21/102 is reported only when no overlay is showing; it is the counterpart of
            // the 21/101 sent from updateAdModel.
            if (!adIsShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 21, 102, adCategory);
            }
        }
    };

    @Override
    public void setVRSubject(VRSubject VRSubject) {
    }

    @Override
    public void updateAdModel(boolean isVR, boolean isLand, CupidAD<CommonOverlay> cupidAd, int screenMode) {
        // The VR flag is stored before the ad is checked, so it changes even when the ad is
        // rejected.
        mIsVR = isVR;
        // An ad without a creative or with an empty creative URL is ignored, and the existing
        // overlays stay untouched.
        if (cupidAd == null || cupidAd.getCreativeObject() == null || (StringUtils.isEmpty(cupidAd.getCreativeObject().getCreativeUrl()))) {
            return;
        }

        RestartCallback.log("PLAY_SDK_AD", TAG, "updateAdModel isLand ? ", isLand,
                ", cupidAd: ", cupidAd);

        // Prepares the web view in advance for ads that need a landscape web view.
        if (AdDataUtils.needShowAdWebviewInLand(cupidAd) && mLandAdWebview != null) {
            mLandAdWebview.initWebView();
        }

        //FIXME 要不一个广告一个广告来，要不就各个类型的广告区分开来
        if (!(StringUtils.isEmptyMap(mCommonOverlayMap))) {
            // Destroys and removes any overlay of the same ad category, so at most one overlay per
            // category is kept; two ads of the same category in a row leave only the second.
            Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
            while (cupidAdKeys.hasMoreElements()) {
                Long cupidAdKey = cupidAdKeys.nextElement();
                if (mCommonOverlayMap.get(cupidAdKey) != null) {
                    GPhoneCommonOverlayView existedOverlayView = mCommonOverlayMap.get(cupidAdKey);
                    if (cupidAd.getAdCategory() == existedOverlayView.getAdCategory()) {
                        existedOverlayView.destroyCommonOverlayAd();
                        mCommonOverlayMap.remove(cupidAdKey);
                    }
                }
            }
        }

        // Inflated from the application context without a parent, then attached to the current
        // parent view, which updateParentView can change.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
                .from(PlayerGlobals.appContext)
                .inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mControllerView.addView(relativeLayout, layoutParams);

        GPhoneCommonOverlayView currentCommonView = new GPhoneCommonOverlayView(relativeLayout, mAdInvoker, mScheduledAsyncTask,
                isLand, cupidAd, mIsVR, mEventListener, mAdPresenter);
        // A later ad with the same key replaces this entry in the map.
        mCommonOverlayMap.put(cupidAd.getKey(), currentCommonView);

        // Reports state 21/101 with the ad's category after each overlay is created.
        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 21, 101, cupidAd.getAdCategory());
    }

    @Override
    public void switchToPip(boolean isPip) {
        // Entering picture-in-picture hides the whole parent view. Leaving it shows the view again
        // only if some overlay is still showing; otherwise the visibility stays as it was.
        if (mControllerView != null) {
            if (isPip) {
                mControllerView.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmptyMap(mCommonOverlayMap)) {
                    return;
                }
                for (GPhoneCommonOverlayView view : mCommonOverlayMap.values()) {
                    if (view.isAdShowing()) {
                        if (mControllerView != null) {
                            mControllerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setAdPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        mAdPresenter = adPresenter;
    }

    @Override
    public void memberStatusChange() {
    }

    @Override
    public void updateVr(int mVRMode) {
    }

    @Override
    public void hideAdViews() {
        onActivityPause();
    }

    @Override
    public void onActivityPause() {
        if (StringUtils.isEmptyMap(mCommonOverlayMap)) {
            return;
        }
        Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
        while (cupidAdKeys.hasMoreElements()) {
            Long cupidAdKey = cupidAdKeys.nextElement();
            if (mCommonOverlayMap.get(cupidAdKey) != null) {
                mCommonOverlayMap.get(cupidAdKey).onActivityPause();
            }
        }
    }

    @Override
    public void onActivityResume() {
        if (StringUtils.isEmptyMap(mCommonOverlayMap)) {
            return;
        }
        Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
        while (cupidAdKeys.hasMoreElements()) {
            Long cupidAdKey = cupidAdKeys.nextElement();
            if (mCommonOverlayMap.get(cupidAdKey) != null) {
                mCommonOverlayMap.get(cupidAdKey).onActivityResume();
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isPortrait, boolean isFullScreen, int width, int height) {
        // Resizes every overlay. If the video then leaves full screen while the landscape web view
        // is open, it closes that web view and passes the click-through on through UI event 7.
        if (StringUtils.isEmptyMap(mCommonOverlayMap) || mCommonOverlayMap.size() <= 0) {
            return;
        }
        Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
        while (cupidAdKeys.hasMoreElements()) {
            Long cupidAdKey = cupidAdKeys.nextElement();
            if (mCommonOverlayMap.get(cupidAdKey) != null) {
                mCommonOverlayMap.get(cupidAdKey).changeVideoSize(isPortrait, isFullScreen);
            }
        }
        if (!isFullScreen && landAdWebviewIsShowing && mLandAdWebview != null && mLandWebviewCupidAd != null) {
            mLandAdWebview.hide(false);
            landAdWebviewIsShowing = false;
            //click through url with param "iqiyi_showclose" set to 0
            PlayerCupidAdParams playerCupidAdParams = AdDataUtils.converOverlayAdToCupidAdParams(mLandWebviewCupidAd, mAdInvoker.getPlayerInfo());
            if (playerCupidAdParams != null) {
                if (AdDataUtils.needShowAdWebviewInLand(mLandWebviewCupidAd)) {
                    // Ads that use the landscape web view get iqiyi_showclose=0 here, the
                    // counterpart of the 1 added by getAttachShowCloseUrl.
                    playerCupidAdParams.mCupidClickThroughUrl = AdDataUtils.attachParamInUrl(playerCupidAdParams.mCupidClickThroughUrl, "iqiyi_showclose", "0");
                }
                mAdInvoker.adUIEvent(7, playerCupidAdParams);
            }
        }
    }

    /**
     * Return click through url with param "iqiyi_showclose"
     *
     * @param cupidAd
     * @return
     */
    final String getAttachShowCloseUrl(@NonNull CupidAD<CommonOverlay> cupidAd) {
        // Only creatives with lpShowArea 2 get iqiyi_showclose=1 appended. For any other area,
        // such as 1, the click-through URL comes back as is, and a null ad or creative gives null.
        if (cupidAd != null && cupidAd.getCreativeObject() != null) {
            CommonOverlay commonOverlay = cupidAd.getCreativeObject();
            if (commonOverlay.getLpShowArea() != 2) {
                return cupidAd.getClickThroughUrl();
            }
            /**
             * @description: 添加showclose参数，值代表横竖展示类型竖屏展示或是播放器横屏展示=1,全屏横屏展示=0
             */
            return AdDataUtils.attachParamInUrl(cupidAd.getClickThroughUrl(), "iqiyi_showclose", "1");
        }
        return null;
    }

    /**
     * Return the map value of GPhoneCommonOverlayView with the key as cupidAd's key
     *
     * @param cupidAd
     * @return
     */
    final GPhoneCommonOverlayView getCommonOverLayView(CupidAD<CommonOverlay> cupidAd) {
        // Returns null for a null ad, an empty map or a key with no overlay.
        if (cupidAd == null || StringUtils.isEmptyMap(mCommonOverlayMap)) {
            return null;
        }
        if (!((AbstractMap<Long, GPhoneCommonOverlayView>) mCommonOverlayMap).keySet().contains(cupidAd.getKey())) {
            return null;
        }
        return mCommonOverlayMap.get(cupidAd.getKey());
    }

    /**
     * When the web view closes, it tells that ad's overlay and clears both the showing flag and
     * the stored ad, so a later exit from full screen does not send event 7 again.
     */
    private LandAdWebviewListener mLandAdWebviewListener = new LandAdWebviewListener() {
        @Override
        public void onLandAdWebviewClosed(CupidAD<CommonOverlay> cupidAD) {
            if (RestartCallback.isDebug()) {
                RestartCallback.logDebug("PLAY_SDK_AD",
                        TAG, " onLandAdWebviewClosed. ", cupidAD, "");
            }
            GPhoneCommonOverlayView currentCommonView = getCommonOverLayView(cupidAD);
            if (currentCommonView != null) {
                currentCommonView.onAdWebviewClosed();
            }
            landAdWebviewIsShowing = false;
            mLandWebviewCupidAd = null;
        }
    };

    @Override
    public boolean overlapWithCommonOverlayAd(int xRel, int yRel, int movementTopLeftCornerX, int movementTopLeftCornerY, int adItemHotAreaMoveRadius) {

        // Only overlays that are currently showing are tested, so hidden ones never count as
        // overlapping.
        if (StringUtils.isEmptyMap(mCommonOverlayMap)) {
            return false;
        }
        for (GPhoneCommonOverlayView view : mCommonOverlayMap.values()) {
            if (view != null && view.isAdShowing()) {
                if (view.overlapWithCommonOverlayAd(xRel, yRel, movementTopLeftCornerX,
                        movementTopLeftCornerY, adItemHotAreaMoveRadius)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void release() {
        // Destroys every overlay, empties the map and releases the web view; the inflated layouts
        // are not removed from the parent view here.
        if (!(StringUtils.isEmptyMap(mCommonOverlayMap))) {
            Enumeration<Long> cupidAdKeys = mCommonOverlayMap.keys();
            while (cupidAdKeys.hasMoreElements()) {
                Long cupidAdKey = cupidAdKeys.nextElement();
                if (mCommonOverlayMap.get(cupidAdKey) != null) {
                    mCommonOverlayMap.get(cupidAdKey).destroyCommonOverlayAd();
                }
            }
            mCommonOverlayMap.clear();
        }
        if (mLandAdWebview != null) {
            mLandAdWebview.release();
        }
    }

    @Override
    public void closeOutsideAd(CupidConstants.OutsideAdType adType) {
        // The overlays of this controller are no outside ads; nothing to close.
    }

    /** Whether some overlay of this controller is showing. */
    @Override
    public boolean hasValidAd() {
        for (GPhoneCommonOverlayView view : mCommonOverlayMap.values()) {
            if (view.isAdShowing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needInterceptGravity(boolean isControllerVisible) {
        // These overlays do not follow the gravity sensor.
        return false;
    }

    @Override
    public void postEvent(int eventType, Bundle bundle) {
    }

    @Override
    public void registerSensorListenerIfNeed() {
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
    }

    @Override
    public void updateAdContainerSize(int width, int height) {
        // The overlays lay themselves out from the screen size when the video size changes.
    }

    /** New overlays are added to the suggested parent; null keeps the current one. */
    @Override
    public void updateParentView(ViewGroup parentSuggest) {
        if (parentSuggest != null) {
            mControllerView = parentSuggest;
        }
    }
}
