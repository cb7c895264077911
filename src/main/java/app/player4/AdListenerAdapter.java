/*
 * Routes the ad SDK's listener callbacks to two delegates: the VideoPlayerModel given to the
 * constructor, and an optional QiyiAdListener supplied later through setAdListener. Each override
 * always goes to one fixed delegate. Methods that return a value fall back to the
 * AdDefaultListener result when that delegate is null, while most void notifications are simply
 * ignored. getPortraitAdContainerData and showPlayerTips notify the player model and then still
 * run the default implementation. Until setAdListener is called, every adListener-routed method
 * behaves as the default or does nothing.
 */
package app.player4;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.videoview.player.QiyiAdListener;

import app.player.model.CommonTips;

import java.util.HashMap;
import java.util.Map;

class AdListenerAdapter extends AdDefaultListener {

    /**
     * Handles page, layout, click, UI-event and IVG ad traffic; every use is null-checked, so a
     * null model means defaults or no-ops.
     */
    private VideoPlayerModel playerCallback;
    /**
     * Null until setAdListener runs; it answers the show-policy, split-screen, fold, pause-ad
     * audio, pingback, blocking and download-status calls.
     */
    private QiyiAdListener adListener;

    public AdListenerAdapter(VideoPlayerModel container) {
        this.playerCallback = container;
    }

    /**
     * Can be called again to swap the listener, or with null to send its routed methods back to
     * the defaults.
     */
    public void setAdListener(QiyiAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public Activity getActivity() {
        return playerCallback != null ? playerCallback.getActivity() : super.getActivity();
    }

    @Override
    public int getAdShowPolicy() {
        return adListener != null ? adListener.getAdShowPolicy() : super.getAdShowPolicy();
    }

    @Override
    public View getAnchorAdTopLayer() {
        return adListener != null ? adListener.getAnchorAdTopLayer() : super.getAnchorAdTopLayer();
    }

    @Override
    public HashMap<String, String> getPageInfoFormPortraitVideoByAd() {
        return playerCallback != null ? playerCallback.getPageInfoFormPortraitVideoByAd() : super.getPageInfoFormPortraitVideoByAd();
    }

    @Override
    public void getPortraitAdContainerData(AdContainerData data) {
        // The player model fills the data object first, and the default implementation then runs
        // on the same object in every case.
        if (playerCallback != null) {
            playerCallback.getPortraitAdContainerData(data);
        }

        super.getPortraitAdContainerData(data);
    }

    @Override
    public int getSplitType() {
        return adListener != null ? adListener.getSplitType() : super.getSplitType();
    }

    @Override
    public View getSplitWebviewAnchor() {
        return adListener != null ? adListener.getSplitWebviewAnchor() : super.getSplitWebviewAnchor();
    }

    @Override
    public boolean isAdPanelShowing() {
        // The player model answers when set; otherwise the result comes from the default
        // implementation.
        if (playerCallback != null) {
            return playerCallback.isAdPanelShowing();
        }

        return super.isAdPanelShowing();
    }

    @Override
    public boolean isFoldPlayer() {
        return adListener != null ? adListener.isFoldPlayer() : super.isFoldPlayer();
    }

    @Override
    public boolean isLandscapeForVertical() {
        return playerCallback != null ? playerCallback.isLandscapeForVertical() : super.isLandscapeForVertical();
    }

    @Override
    public boolean isMaxViewAdShowing() {
        // As with isAdPanelShowing, the callback's result is returned when set, else the default
        // result is returned.
        if (playerCallback != null) {
            return playerCallback.isMaxViewAdShowing();
        }

        return super.isMaxViewAdShowing();
    }

    @Override
    public boolean isNeedRequestPauseAds() {
        return playerCallback != null ? playerCallback.isNeedRequestPauseAds() : super.isNeedRequestPauseAds();
    }

    @Override
    public boolean onAdClicked(PlayerCupidAdParams params) {
        return playerCallback != null ? playerCallback.onAdClicked(params) : super.onAdClicked(params);
    }

    @Override
    public void onAdDataSourceReady(QYAdDataSource dataSource) {
        // Has no fallback: without a player model the ready data source is not passed anywhere,
        // because super is not called.
        if (playerCallback != null) {
            playerCallback.onAdDataSourceReady(dataSource);
        }
    }

    @Override
    public void onAdMayBeBlocked(int errorCode) {
        // Ignored entirely until setAdListener has supplied a listener.
        if (adListener != null) {
            adListener.onAdMayBeBlocked(errorCode);
        }
    }

    @Override
    public boolean onAdUIEvent(int type, PlayerCupidAdParams params) {
        return playerCallback != null ? playerCallback.onAdUIEvent(type, params) : super.onAdUIEvent(type, params);
    }

    @Override
    public boolean onAdUIEventWithMapParams(int type, Map<String, Object> params) {
        return playerCallback != null ? playerCallback.onAdUIEventWithMapParams(type, params) : super.onAdUIEventWithMapParams(type, params);
    }

    @Override
    public void onAdsCallback(int callbackType, String params) {
        if (playerCallback != null) {
            playerCallback.onAdsCallback(callbackType, params);
        }
    }

    /**
     * All IVG notifications (end, progress, show, video change, visibility) go only to the player
     * model and are skipped when it is null.
     */
    @Override
    public void onIVGAdPlayEnd() {
        if (playerCallback != null) {
            playerCallback.onIVGAdPlayEnd();
        }
    }

    @Override
    public void onIVGAdProgressChanged(String tvId, long progress) {
        if (playerCallback != null) {
            playerCallback.onIVGAdProgressChanged(tvId, progress);
        }
    }

    @Override
    public void onIVGAdShow(String adType) {
        if (playerCallback != null) {
            playerCallback.onIVGAdShow(adType);
        }
    }

    @Override
    public void onIVGAdVideoChanged(String tvId) {
        if (playerCallback != null) {
            playerCallback.onIVGAdVideoChanged(tvId);
        }
    }

    @Override
    public void onIVGAdVisibilityChanged(boolean isVisible) {
        if (playerCallback != null) {
            playerCallback.onIVGAdVisibilityChanged(isVisible);
        }
    }

    @Override
    public int onIVGSeekTo(int progress) {
        // The seek result is whatever the player model returns; without a model the default
        // implementation decides it.
        return playerCallback != null ? playerCallback.onIVGSeekTo(progress) : super.onIVGSeekTo(progress);
    }

    @Override
    public void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int b) {
        // The int argument is passed through unchanged.
        if (adListener != null) {
            adListener.onOutsiteAdPingbackEvent(type, b);
        }
    }

    @Override
    public void onPauseAdAudioPlayEnd(boolean b) {
        if (adListener != null) {
            adListener.onPauseAdAudioPlayEnd(b);
        }
    }

    @Override
    public void onPauseAdAudioPlayStart() {
        if (adListener != null) {
            adListener.onPauseAdAudioPlayStart();
        }
    }

    @Override
    public void queryDownloadStatus(CupidAD<PreAD> data) {
        if (adListener != null) {
            adListener.queryDownloadStatus(data);
        }
    }

    @Override
    public void showPlayerTips(String message, boolean show) {
        if (playerCallback != null) {
            // Wraps the SDK's message and visibility flag in a CommonTips, because the player
            // model's showTips takes a tips object rather than raw values.
            CommonTips tips = new CommonTips();
            tips.setMessage(message);
            tips.setShow(show);
            playerCallback.showTips(tips);
        }

        // Runs whether or not a player model exists, so the default handling always sees the tip
        // as well.
        super.showPlayerTips(message, show);
    }

    @Override
    public double splitRatio() {
        return adListener != null ? adListener.splitRatio() : super.splitRatio();
    }
}
