/*
 * Declares the contract between the player and its ad module. init hands over the ad container, an
 * ad invoker, observables for play state, activity lifecycle and business events, and a
 * QYPlayerADConfig; the other methods then push player events, ad callbacks and data in, or read
 * views and state back. Listener setters take a listener plus an isReplace flag. Deprecated
 * methods are still abstract, so every implementation must provide them.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.CupidPlayData;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObservable;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdClickedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdCommonParameterFetcher;
import com.iqiyi.video.qyplayersdk.player.listener.IAdPortraitVideoListener;
import com.iqiyi.video.qyplayersdk.player.listener.IInteractADListener;

import java.util.Map;

public interface IQYAd {
    //基础
    void init(Context context, final ViewGroup adContainer, IAdInvoker adInvoker, IPlayStateObservable playStateObservable, IActivityLifecycleObservable activityLifecycleObservable, IPlayerBusinessEventObservable playerBusinessObservable, QYPlayerADConfig qyPlayerADConfig);

    void release();

    void onSurfaceChanged(int width, int height);

    /**
     * The payload length comes as a separate argument from the array, and the timestamp arrives as
     * a String rather than a number.
     */
    void onSeiEventCome(int dataType, byte[] data, int dataLen, String PTSTimeMs);

    void setCupidPlayData(CupidPlayData cupidPlayData);

    CupidPlayData getCupidPlayData();

    void onAdDataSourceReady(QYAdDataSource adDataSource);

    void onUserAuthCookieChanged();//用户Cookie发生改变

    void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerADConfig);

    void onAdCallBack(int eventId, String params);

    /**
     * Carries a numeric request id and a JSON result string, where onAdCallBack carries an event
     * id and a params string.
     */
    void onAdReqBack(int reqId, String resultJson);

    void setVideoResourceMode(int resourceMode);    // 设置视频格式

    /**
     * Takes an already built CupidAD object instead of a JSON string.
     */
    void onBusinessAdCallBack(int adEvent, CupidAD ad);

    //公屏
    void setAdPortraitVideoListener(IAdPortraitVideoListener listener, boolean isReplace);

    /**
     * The setters for the portrait-video, clicked, interact, common-parameter and business
     * listeners each have a matching boolean hasValid query like this one.
     */
    boolean hasValidAdPortraitVideoListener();

    void updateNextVvId(int vvId);

    void onNotifyConcurrentTip(boolean hasCollaborativeControlError, String tip);

    //点击暂停
    void setAdClickedListener(IAdClickedListener listener, final boolean isReplace);

    boolean hasValidAdClickedListener();

    boolean onAdClicked(PlayerCupidAdParams playerCupidAdParams);

    //自定义顶部banner的位置
    void updateTopMarginPercentage(float percentage);

    boolean adUIEvent(int eventType, PlayerCupidAdParams playerCupidAdParams);

    /**
     * Same int event type as adUIEvent, but the payload is an untyped String-to-Object map instead
     * of PlayerCupidAdParams.
     */
    boolean adUIEventWithMapParams(int eventType, Map<String, Object> data);

    void isMultiProportionVideo(boolean isMultiProportion);

    //互动视频
    void setInteractAdListener(IInteractADListener listener, final boolean isReplace);

    boolean hasValidInteractAdListener();

    void updateCurrentVvId(int currentVvId);

    int getCurrentVvId();

    //第三方广告治理接口
    void setAdCommonParameterFetcher(IAdCommonParameterFetcher listener, final boolean isReplace);

    boolean hasValidAdCommonParameterFetcher();

    //网资接管能力
    void setAdBusinessListener(IAdBusinessListener listener, final boolean isReplace);

    boolean hasValidAdBusinessListener();

    @Deprecated
    void postEvent(int what, int miscInt, Bundle miscObj);

    /**
     * Takes a ViewGroup, the same type init receives as the ad container.
     */
    void updateAdParentContainer(ViewGroup newAdContainer);

    void changeVideoSize(boolean isFull, int newAdRatio, int newRate);

    @Deprecated
    void setAdMute(boolean mute, boolean isTrigger);

    boolean isNeedRequestPauseAds();

    @Deprecated
    void notifyAdViewVisible();

    @Deprecated
    void notifyAdViewInvisible();

    /**
     * Unlike the other isReplace setters, this one has no matching hasValid query.
     */
    void setAdDefaultListener(AdDefaultListener listener, final boolean isReplace);

    ViewGroup getCustomAdContainer();

    Activity getActivity();

    /**
     * Both this and addEmbeddedView take RelativeLayout params; only this one also takes a zOrder
     * int.
     */
    void addCustomView(int zOrder, View view, RelativeLayout.LayoutParams layoutParams);

    //横屏内嵌/悬浮收起态/竖全屏第二次横屏以上全屏
    void addEmbeddedView(View view, RelativeLayout.LayoutParams layoutParams);

    void clearEmbeddedView();

    SparseArray<View> getOverlayHotAreas();

    int getAdCountDown();

    void changeToVrMode(boolean isVrMode);//切换至FullScreenVR或返回切换至上一级

    void switchToPip(boolean isPip);

    /**
     * Overload of switchToPip that also passes a width and a height.
     */
    void switchToPip(boolean isPip, int pipWidth, int pipHeight);//切换至悬浮收起态

    //废弃接口
    @Deprecated
    void updateViewPointAdLocation(int adLocation);

    @Deprecated
    void showOrHideAdView(int showOrHide, boolean showText);

    IQYAdFacade getQyAdFacade();
}
