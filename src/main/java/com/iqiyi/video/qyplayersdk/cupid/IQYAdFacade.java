package com.iqiyi.video.qyplayersdk.cupid;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.biz.ISportLiveCallback;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.FeedbackClickCallback;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdClickedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdCommonParameterFetcher;
import com.iqiyi.video.qyplayersdk.player.listener.IAdPortraitVideoListener;
import com.iqiyi.video.qyplayersdk.player.listener.IInteractADListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the player's ad controller offers to callers (QYAdFacade implements it).
 */
public interface IQYAdFacade {
    void isMultiProportionVideo(boolean isMultiProportion);
    void setAdDefaultListener(AdDefaultListener defaultListener);
    CupidAD<ContentAD> getCurrentContentAd();
    CupidAD getPlayerAdData(int playerAdType);
    void setSportLiveCallback(ISportLiveCallback sportLiveCallback);
    void clearSportLiveCallback();
    void updateCupidVVStatus(int vvId,JSONObject cupidJson);
    void onSportLiveAdShowOrHide(String type, boolean show);
    void onSeiEventCome(int eventCode, byte[] receiveData, int type, String infoData);
    void registerSensorListenerIfNeed();
    void unRegisterSensorListenerIfNeed();
    boolean needInterceptGravity(boolean b);
    void switchToPip(boolean pip);
    boolean canSwitchToPop();
    void setVideoResourceMode(int videoResourceMode);
    void setAdClickedListener(IAdClickedListener adClickedListener);
    void setAdBusinessListener(IAdBusinessListener adBusinessListener);
    void setAdCommonParameterFetcher(IAdCommonParameterFetcher adCommonParameterFetcher);
    void setAdPortraitVideoListener(IAdPortraitVideoListener adPortraitVideoListener);
    void setInteractAdListener(IInteractADListener iInteractADListener);
    void showOutsideAd(CupidConstants.OutsideAdType outsideAdType, String adJson);
    void closeOutsideAd(CupidConstants.OutsideAdType outsideAdType);
    void updateAdContainerSize(Map<Integer, AdContainerData> containerDataMap);
    void showAdFeedback(ViewGroup parentView, CupidAD adInfo, FeedbackClickCallback feedbackClickCallback);
    void hideAdFeedback();
    int getAdCountDown();
    String getCurrentAdTvId();
    void hideMidAdSlotTips(boolean b);
    void setExtraData(HashMap<String, String> extraDataMap);
    void showOrHideScreenConfigBtn(boolean showOrHide);
    void hideRollAdUI();
    void showRollAdUI();
    boolean isAdPlaying();
    void notifyRollAdClicked();
    boolean isAccelerateOriginalAd();
    void setRollAdUIDelayMillions(int delayMillions);
    void preloadIVGVideo(List<String> tvIdList);
    void onClickIVGBranch(String targetTvidId,boolean goPlay);
    void onIVGShow(boolean isShow);
    void release();
}
