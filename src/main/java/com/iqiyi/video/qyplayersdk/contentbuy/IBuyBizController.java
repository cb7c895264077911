package com.iqiyi.video.qyplayersdk.contentbuy;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.interceptor.INextTkCloudTrailerFetcher;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IContentBuyListener;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.android.corejar.model.AbsBuyInfo;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * The paid-content side of a player (what IContentBuy.getBizController gives): it requests and
 * keeps the buy info of the playing video, turns the core's pay errors and the end of a trial into
 * the buy layers, and drops its requests on release.
 */
public interface IBuyBizController {

    /** The buy info of the playing video, null until a request answered. */
    BuyInfo getBuyInfo();

    void clearBuyInfo();

    void cancelRequest();

    void release();

    /** True when the error was a pay error this controller took over (it shows a buy layer). */
    boolean onErrorCallback(PlayerError error, boolean hasExternalProcessor);

    boolean onErrorV2Callback(PlayerErrorV2 playerErrorV2, boolean hasExternalProcessor);

    void onUnlockErrorCallback();

    void onTrialWatchingEnd();

    void onQimoUnlockLayerShow(String addPlayTvId);

    void requestShowVipLayer(PlayerInfo playerInfo);

    void requestBuyInfo(RequestCallback<AbsBuyInfo> callback);

    void setContentBuyInterceptor(IContentBuyInterceptor interceptor);

    void setNextTkCloudTrailerFetcher(INextTkCloudTrailerFetcher fetcher);

    /** Who shows the buy info; the player view's listener when none is set. */
    void setContentBuyListener(IContentBuyListener listener);
}
