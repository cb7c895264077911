/*
 * Routes ad events and ad queries to whichever listener the host registered for each of six roles:
 * business, clicked, common parameter fetcher, interactive (IVG), portrait video, and a default.
 * Each forwarding method first resolves its role through a getter that returns the specific
 * listener if set, otherwise the default listener. Only if both are null does it fall back to a
 * hard-coded value (false, null, 0, 1.0, or the given position). Setters store a listener together
 * with an "is new" flag. That flag is read only by hasValidListener and never changes how calls
 * are dispatched.
 */
package com.iqiyi.video.qyplayersdk.cupid.listener;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdClickedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdCommonParameterFetcher;
import com.iqiyi.video.qyplayersdk.player.listener.IAdPortraitVideoListener;
import com.iqiyi.video.qyplayersdk.player.listener.IInteractADListener;

import java.util.HashMap;
import java.util.Map;

public class AdListenerManager {

    /**
     * Log tag passed to PlayerSdkLog in onOutsiteAdPingbackEvent.
     */
    private static final String TAG = "{AdListenerManager}";

    /**
     * Type codes accepted by hasValidListener, one per role. Any other int makes it return false.
     */
    public final static int LISTENER_TYPE_AD_DEFAULT = 1;
    public final static int LISTENER_TYPE_AD_BUSINESS = 2;
    public final static int LISTENER_TYPE_AD_CLICKED = 3;
    public final static int LISTENER_TYPE_AD_COMMON_PARAMETER_FETCHER = 4;
    public final static int LISTENER_TYPE_AD_INTERACT = 5;
    public final static int LISTENER_TYPE_AD_PORTRAIT_VIDEO = 6;

    /**
     * Fallback target for every role getter, and the only receiver of showPlayerTips.
     */
    private AdDefaultListener mAdDefaultListener;
    private IAdBusinessListener mAdBusinessListener;
    private IAdClickedListener mAdClickedListener;
    private IAdCommonParameterFetcher mAdCommonParameterFetcher;
    private IInteractADListener mInteractADListener;
    private IAdPortraitVideoListener mAdPortraitVideoListener;

    /**
     * Each flag is written only by its matching setter and read only by hasValidListener.
     */
    private boolean isNewAdDefaultListener;
    private boolean isNewAdBusinessListener;
    private boolean isNewAdClickedListener;
    private boolean isNewAdCommonParameterFetcher;
    private boolean isNewInteractADListener;
    private boolean isNewAdPortraitVideoListener;

    /**
     * 广告ui层事件分发
     *
     * @param eventType 事件类型
     */
    public boolean adUIEvent(int eventType, PlayerCupidAdParams playerCupidAdParams) {
        // Resolves through getAdBusinessListener, so the default listener answers when no business
        // listener is set. Returns false only when neither is registered.
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            return listener.onAdUIEvent(eventType, playerCupidAdParams);
        }
        return false;
    }

    public boolean adUIEventWithMapParams(int eventType, Map<String, Object> params) {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            return listener.onAdUIEventWithMapParams(eventType, params);
        }
        return false;
    }

    /**
     * 广告ui层获取Activity
     */
    public Activity getActivity() {
        // Resolved through the parameter fetcher role, so a bare default listener yields null,
        // just as having no listener at all does.
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null) {
            return listener.getActivity();
        }
        return null;
    }
    public int getAdShowPolicy() {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            return listener.getAdShowPolicy();
        } else {
            return 0;
        }
    }
    public View getAdTopLayerAnchor() {
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null ) {
            return listener.getAnchorAdTopLayer();
        }
        return null;
    }

    /**
     * Can return null when neither a clicked listener nor a default is set, which is why
     * onAdClicked checks before calling.
     */
    public IAdClickedListener getAdClickedListener() {
        IAdClickedListener listener = mAdClickedListener != null ? mAdClickedListener : mAdDefaultListener;
        return listener;
    }

    public boolean onAdClicked(PlayerCupidAdParams playerCupidAdParams) {
        IAdClickedListener listener = getAdClickedListener();
        if (listener != null) {
            return listener.onAdClicked(playerCupidAdParams);
        } else {
            return false;
        }
    }

    /**
     * 暂停广告回调
     */
    public boolean isNeedRequestPauseAds() {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            return listener.isNeedRequestPauseAds();
        } else {
            return false;
        }
    }

    public void onAdReqBack(int status, String content) {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            listener.onAdReqBack(status, content);
        }
    }

    public void onAdDataSourceReady(QYAdDataSource dataSource) {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            listener.onAdDataSourceReady(dataSource);
        }
    }

    /**
     * IVG广告回调
     */

    public int onIVGAdSeekTo(int position) {
        // The fallback returns the requested position unchanged, but only when neither an interact
        // listener nor a default is set. Example: position 5000 gives 5000 with nothing
        // registered, gives 0 with only AdDefaultListener, and gives whatever the interact
        // listener returns otherwise.
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            return listener.onIVGSeekTo(position);
        }
        return position;
    }

    /**
     * Like the other IVG forwarders below, this is a silent no-op when no interact or default
     * listener is registered.
     */
    public void onIVGAdShow(String id) {
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            listener.onIVGAdShow(id);
        }
    }

    public void onIVGAdVisibilityChanged(boolean visible) {
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            listener.onIVGAdVisibilityChanged(visible);
        }
    }

    public void onIVGAdProgressChanged(String id, long position) {
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            listener.onIVGAdProgressChanged(id, position);
        }
    }

    public void onIVGAdVideoChanged(String id) {
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            listener.onIVGAdVideoChanged(id);
        }
    }

    public void onIVGAdPlayEnd() {
        IInteractADListener listener = getInteractADListener();
        if (listener != null) {
            listener.onIVGAdPlayEnd();
        }
    }

    public IInteractADListener getInteractADListener() {
        IInteractADListener listener = mInteractADListener != null ? mInteractADListener : mAdDefaultListener;
        return listener;
    }

    /**
     * 其他
     */
    //第三方的事件上报对应到广告对应框架当中
    public void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int showType) {
        // The log line is written only when a listener exists, so a missing listener leaves no
        // trace of the dropped event.
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, "; onOutsiteAdPingbackEvent, adId=", showType);
            listener.onOutsiteAdPingbackEvent(type, showType);
        }
    }

    /**
     * Used by most forwarders. Replacing the business listener redirects all of those calls at
     * once.
     */
    public IAdBusinessListener getAdBusinessListener() {
        IAdBusinessListener listener = mAdBusinessListener != null ? mAdBusinessListener : mAdDefaultListener;
        return listener;
    }

    /**
     * Backs getActivity, the anchor views, the split type and ratio, and isFoldPlayer.
     */
    public IAdCommonParameterFetcher getAdCommonParameterFetcher() {
        IAdCommonParameterFetcher listener = mAdCommonParameterFetcher != null ? mAdCommonParameterFetcher : mAdDefaultListener;
        return listener;
    }

    /**
     * Backs the max-view, panel, landscape-for-vertical and portrait container queries.
     */
    public IAdPortraitVideoListener getAdPortraitVideoListener() {
        IAdPortraitVideoListener listener = mAdPortraitVideoListener != null ? mAdPortraitVideoListener : mAdDefaultListener;
        return listener;
    }

    public int getSplitType() {
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null ) {
            return listener.getSplitType();
        }
        return 0;
    }
    public View getSplitWebviewAnchor() {
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null ) {
            return listener.getSplitWebviewAnchor();
        }
        return null;
    }
    public double splitRatio() {
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null ) {
            return listener.splitRatio();
        }
        // The float literal widens to the double 1.0, the same value AdDefaultListener.splitRatio
        // returns, so the result is identical whether no fetcher exists or only the default does.
        return 1.0f;
    }
    public boolean isFoldPlayer() {
        IAdCommonParameterFetcher listener = getAdCommonParameterFetcher();
        if (listener != null ) {
            return listener.isFoldPlayer();
        }
        return false;
    }

    /**
     * 暂停广告拿出去播完毕回调
     */
    public void onPauseAdAudioPlayEnd(boolean hasError) {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            listener.onPauseAdAudioPlayEnd(hasError);
        }
    }

    /**
     * 暂停广告拿出去播放回调
     */
    public void onPauseAdAudioPlayStart() {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            listener.onPauseAdAudioPlayStart();
        }
    }

    /**
     * 提供toast给广告
     */
    public void showPlayerTips(String tipText, boolean cover) {
        // Reads the default field directly instead of going through a role getter, so registering
        // any other listener has no effect on tips. With no default set, the tip is dropped.
        AdDefaultListener listener = mAdDefaultListener;
        if (listener != null) {
            listener.showPlayerTips(tipText, cover);
        }
    }

    public boolean isMaxViewAdShowing() {
        IAdPortraitVideoListener listener = getAdPortraitVideoListener();
        if (listener != null) {
            return listener.isMaxViewAdShowing();
        }
        return false;
    }

    /**
     * Null can come either from this fallback or from a listener (the default returns null), so
     * callers cannot tell the two apart.
     */
    public HashMap<String, String> getPageInfoFormPortraitVideoByAd() {
        IAdPortraitVideoListener listener = getAdPortraitVideoListener();
        if (listener != null) {
            return listener.getPageInfoFormPortraitVideoByAd();
        } else {
            return null;
        }
    }

    /**
     * Nothing is returned. Any result has to reach the caller through the data object, and with no
     * listener that object is left untouched.
     */
    public void getPortraitAdContainerData(AdContainerData data) {
        IAdPortraitVideoListener listener = getAdPortraitVideoListener();
        if (listener != null) {
            listener.getPortraitAdContainerData(data);
        }
    }

    public boolean isAdPanelShowing() {
        IAdPortraitVideoListener listener = getAdPortraitVideoListener();
        if (listener != null) {
            return listener.isAdPanelShowing();
        } else {
            return false;
        }
    }

    public boolean isLandscapeForVertical() {
        IAdPortraitVideoListener listener = getAdPortraitVideoListener();
        if (listener != null) {
            return listener.isLandscapeForVertical();
        } else {
            return false;
        }
    }

    /**
     * Forwarded without logging. With no business or default listener, the state and ext values
     * are discarded.
     */
    public void onAdsCallback(int state, String ext) {
        IAdBusinessListener listener = getAdBusinessListener();
        if (listener != null) {
            listener.onAdsCallback(state,ext);
        }
    }

    /**
     * True only if the role's flag is set and some listener would actually receive calls for that
     * role. For example, setAdBusinessListener(null, true) with a default present gives true
     * because the default covers the role. setAdBusinessListener(x, false) gives false even though
     * x still receives every business call. The default case checks only the default listener
     * itself.
     */
    public boolean hasValidListener(int type) {
        switch (type) {
            case LISTENER_TYPE_AD_DEFAULT:
                return isNewAdDefaultListener && mAdDefaultListener != null;
            case LISTENER_TYPE_AD_BUSINESS:
                return isNewAdBusinessListener && (mAdBusinessListener != null || mAdDefaultListener != null);
            case LISTENER_TYPE_AD_CLICKED:
                return isNewAdClickedListener && (mAdClickedListener != null || mAdDefaultListener != null);
            case LISTENER_TYPE_AD_COMMON_PARAMETER_FETCHER:
                return isNewAdCommonParameterFetcher && (mAdCommonParameterFetcher != null || mAdDefaultListener != null);
            case LISTENER_TYPE_AD_INTERACT:
                return isNewInteractADListener && (mInteractADListener != null || mAdDefaultListener != null);
            case LISTENER_TYPE_AD_PORTRAIT_VIDEO:
                return isNewAdPortraitVideoListener && (mAdPortraitVideoListener != null || mAdDefaultListener != null);
            default:
                return false;
        }
    }

    /**
     * Replaces both the listener and its flag together. Passing null clears the default, which
     * removes the fallback for every role that has no specific listener.
     */
    public void setAdDefaultListener(AdDefaultListener adDefaultListener, boolean isNew) {
        mAdDefaultListener = adDefaultListener;
        isNewAdDefaultListener = isNew;
    }

    /**
     * Passing null here makes business calls fall back to the default listener, not stop.
     */
    public void setAdBusinessListener(IAdBusinessListener adBusinessListener, boolean isNew) {
        mAdBusinessListener = adBusinessListener;
        isNewAdBusinessListener = isNew;
    }

    public void setAdClickedListener(IAdClickedListener adClickedListener, boolean isNew) {
        mAdClickedListener = adClickedListener;
        isNewAdClickedListener = isNew;
    }

    public void setAdCommonParameterFetcher(IAdCommonParameterFetcher adCommonParameterFetcher, boolean isNew) {
        mAdCommonParameterFetcher = adCommonParameterFetcher;
        isNewAdCommonParameterFetcher = isNew;
    }

    public void setInteractAdListener(IInteractADListener interactADListener, boolean isNew) {
        mInteractADListener = interactADListener;
        isNewInteractADListener = isNew;
    }

    /**
     * Same contract as the other setters. The explicit this qualifier changes nothing.
     */
    public void setAdPortraitVideoListener(IAdPortraitVideoListener adPortraitVideoListener, boolean isNew) {
        this.mAdPortraitVideoListener = adPortraitVideoListener;
        this.isNewAdPortraitVideoListener = isNew;
    }

}
