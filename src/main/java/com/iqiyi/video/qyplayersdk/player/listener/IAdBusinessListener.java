package com.iqiyi.video.qyplayersdk.player.listener;

import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import java.util.Map;

/**
 * Business events of the ads that the host may act on: UI events, the show policy, pause-ad
 * requests and audio, ad request results, the data source, outside-ad pingbacks and ad state
 * callbacks.
 */
public interface IAdBusinessListener {
    boolean onAdUIEvent(int eventType, PlayerCupidAdParams adParams);

    boolean onAdUIEventWithMapParams(int eventType, Map<String, Object> params);

    int getAdShowPolicy();

    boolean isNeedRequestPauseAds();

    void onAdReqBack(int code, String content);

    void onAdDataSourceReady(QYAdDataSource dataSource);

    void onOutsiteAdPingbackEvent(CupidConstants.OutsideAdPingbackType type, int showType);

    void onPauseAdAudioPlayStart();

    void onPauseAdAudioPlayEnd(boolean hasError);

    void onAdsCallback(int state, String ext);
}
