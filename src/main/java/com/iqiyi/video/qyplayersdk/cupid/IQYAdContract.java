package com.iqiyi.video.qyplayersdk.cupid;

import android.app.Activity;
import android.view.View;

import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The contract between the ad presenter of the player and the ad views it drives (roll, pause,
 * overlay, corner, mraid, slot tip, view point, content and whole-corner ads).
 */
public interface IQYAdContract {

    /** What the ad views ask of the player: sizes, state, and the events they report back. */
    interface IQYAdPresenter extends BasePresenter {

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

        boolean isLandscapeForVertical();

        boolean isMaxViewAdShowing();

        boolean isPlayerInPipMode();

        boolean isPreload();

        boolean onAdClicked(PlayerCupidAdParams params);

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

    interface IQYCommonAd {
    }

    interface IQYCommonOverlayAdView {
    }

    interface IQYContentAd {
    }

    interface IQYCornerAdView {
    }

    interface IQYMraidAdView {
    }

    interface IQYPauseAdView {
    }

    interface IQYPreAdView {
    }

    interface IQYRollAdView {
    }

    interface IQYSlotTipView {
    }

    interface IQYViewPointAdView {
    }

    interface IQYWholeCornerAdView {
    }
}
