package com.iqiyi.video.adview.pause.render;

import android.content.Context;

import com.iqiyi.video.adview.pause.PauseMaxAdView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import privacy.PrivacyApi2;

/**
 * Base of the pause "max" ad renders (image and video material inside PauseMaxAdView): holds the ad
 * and the player hooks, and sends the ad's reports (show, complete, creative result, clicks) and
 * opens its landing page the way the small pause ad (AbsPauseRender) does.
 */
public abstract class AbsPauseMaxRender {
    private static final String TAG = "{AbsPauseMaxRender}";

    protected final Context mContext;
    protected final IQYAdContract.IQYAdPresenter mAdPresenter;
    protected final IAdInvoker mAdInvoker;
    protected final IScheduledAsyncTask mScheduledAsyncTask;
    protected boolean mIsFullScreen;
    protected final PauseMaxAdView mMaxAdView;
    protected CupidAD<CommonPauseAD> mCupidPauseAd;
    protected boolean isCreativeLoadedSuccess;
    /** Set by canShow(): the max view is ready to show the material (until the ad is hidden). */
    protected boolean canShow;
    /** The close of the current ad has been reported (until it is shown again or replaced). */
    private boolean mCloseDelivered;

    protected AbsPauseMaxRender(Context context, IQYAdContract.IQYAdPresenter adPresenter, IAdInvoker adInvoker,
                                IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen,
                                PauseMaxAdView maxAdView) {
        mContext = context;
        mAdPresenter = adPresenter;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mIsFullScreen = isFullScreen;
        mMaxAdView = maxAdView;
    }

    /** Takes a new ad; the subclass loads its material. */
    public void updateAdModel(CupidAD<CommonPauseAD> cupidAd, int pauseAdLoadTimes) {
        mCupidPauseAd = cupidAd;
        isCreativeLoadedSuccess = false;
        canShow = false;
        mCloseDelivered = false;
    }

    /** Resizes the material to the player's new size. */
    public abstract void changeVideoSize(boolean first, boolean second, int width, int height);

    /** The max view is ready (isOpening) or not to show the material. */
    public void canShow(boolean isOpening) {
        canShow = isOpening;
    }

    public void notifyPauseAdViewVisible() {
    }

    public void notifyPauseAdViewInvisible() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    /** Reports the close and marks the pause ad hidden (state 22/102, as AbsPauseRender does). */
    public void hidePauseAd() {
        canShow = false;
        if (mCupidPauseAd == null || mCloseDelivered) {
            return;
        }
        mCloseDelivered = true;
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLOSE);
        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);
    }

    public void release() {
        hidePauseAd();
    }

    /** Reports the show and marks the pause ad shown (state 22/101). */
    protected void sendShowTracking() {
        if (mCupidPauseAd == null) {
            return;
        }
        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidPauseAd);
        mCloseDelivered = false;
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_START, params);
        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 101);
    }

    /** Reports that the ad ran to its end (countdown or video complete). */
    protected void deliverAdCompletePingBack() {
        if (mCupidPauseAd != null) {
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
    }

    /** Reports the creative's load result for the ad's material address. */
    public void sendCreativePingback(CreativeEvent event) {
        if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null) {
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), event, -1, mCupidPauseAd.getCreativeObject().getUrl());
        }
    }

    /**
     * The ad cannot be shown (its view lacks what it needs): reported as a creative data error, so
     * no impression is expected for it.
     */
    public void sendNeedNotImpression() {
        sendCreativePingback(CreativeEvent.CREATIVE_FAILURE_DATA_ERROR);
    }

    public void sendClickTracking(String clickPos) {
        sendClickTracking(clickPos, null);
    }

    /** Reports a click on clickPos ("graphic" when empty) with extra properties. */
    public void sendClickTracking(String clickPos, Map<String, Object> extra) {
        if (mCupidPauseAd == null) {
            return;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("clickType", 0);
        if (extra != null) {
            extraMap.putAll(extra);
        }
        CupidDeliver.deliverCupidClickEvent(mCupidPauseAd.getAdId(),
                StringUtils.isEmpty(clickPos) ? "graphic" : clickPos,
                CupidAdPingbackParams.getParams(mContext, mCupidPauseAd), extraMap);
    }

    /**
     * Opens the ad's landing page for a click on clickPos; with sendClick the click is reported
     * too. The presenter gets event 7 when the click was not handled and a half-screen page is
     * asked for (as the small pause ad does).
     */
    public void handleClickDetails(String clickPos, boolean sendClick) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " handleClickDetails ", clickPos);
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext()) || mCupidPauseAd == null) {
            return;
        }
        if (sendClick) {
            sendClickTracking(clickPos);
        }
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        PlayerCupidAdParams params = AdPlayDataUtils.convertPauseAdToAdParams(mCupidPauseAd, playerInfo, clickPos);
        if (!CupidClickEvent.onAdClicked(mContext, params, mAdInvoker)) {
            if (mAdPresenter != null && params.mIsShowHalf) {
                mAdPresenter.adUIEvent(7, params);
            }
        }
    }
}
