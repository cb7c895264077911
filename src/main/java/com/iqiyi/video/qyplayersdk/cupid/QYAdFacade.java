/*
 * Gives player code one entry point for ad features and sends each call to one of several
 * collaborators: QYAdPresenter for ad UI and playback state, AdsController or AdListenerManager
 * for listener registration, an AdFeedbackController for the feedback overlay, and an
 * ISportLiveBiz for sports live overlays. Nearly every method checks its target for null first,
 * then does nothing or returns a default such as false, 0 or null. The sports live object is built
 * by reflection the first time any sports live call arrives, and release() drops it. A later
 * sports live call builds a new one.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import android.content.Context;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.biz.ISportLiveBiz;
import com.iqiyi.video.qyplayersdk.cupid.biz.ISportLiveCallback;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;
import com.iqiyi.video.qyplayersdk.cupid.listener.AdListenerManager;
import com.iqiyi.video.qyplayersdk.cupid.presenter.QYAdPresenter;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.AdFeedbackController;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.FeedbackClickCallback;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdClickedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdCommonParameterFetcher;
import com.iqiyi.video.qyplayersdk.player.listener.IAdPortraitVideoListener;
import com.iqiyi.video.qyplayersdk.player.listener.IInteractADListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.VVEvent;
import com.velreren.video.child.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playerhelper.CupidDataTools;

import org.json.JSONObject;

public class QYAdFacade implements IQYAdFacade {

    private static final String TAG = "{QYAdFacade}";
    private static final String TAG_IVG = "QYAdFacade_IVG_AD";

    private Context mContext;
    private AdsController mAdsController;
    private QYAdPresenter mQYAdPresenter;
    private AdListenerManager mAdListenerManager;
    private AdFeedbackController mAdFeedbackController;
    private ISportLiveBiz mSportLiveBiz;

    /**
     * The feedback controller is always created here from the given context, which is why
     * showAdFeedback and hideAdFeedback skip the null check the other delegations use.
     */
    public QYAdFacade(Context context, AdsController adsController, QYAdPresenter mAdPresenter,
                      AdListenerManager adListenerManager) {
        mContext = context;
        mAdsController = adsController;
        mQYAdPresenter = mAdPresenter;
        mAdListenerManager = adListenerManager;
        mAdFeedbackController = new AdFeedbackController(context);
    }

    /**
     * Returns null when the view is null or when its getQYAd() result is not an AdsController;
     * otherwise it returns the facade that controller holds.
     */
    public static QYAdFacade getAdFacade(QYVideoView qyVideoView) {
        if (qyVideoView != null) {
            IQYAd ad = qyVideoView.getQYAd();
            if (ad instanceof AdsController) {
                return ((AdsController) ad).getQyAdFacade();
            }
        }
        return null;
    }

    /**
     * Swaps the presenter at any time; every presenter delegation below reads this field at call
     * time, so later calls reach the new presenter.
     */
    public void setQYAdPresenter(QYAdPresenter qyAdPresenter) {
        mQYAdPresenter = qyAdPresenter;
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportion) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.isMultiProportionVideo(isMultiProportion);
        }
    }

    /**
     * Passes null for all six listener slots on the controller: the default listener plus the five
     * specific ones that setAdDefaultListener may fill.
     */
    public void clearAllAdListener(){
        if(mAdsController!=null){
            mAdsController.setAdDefaultListener(null,true);
            mAdsController.setAdBusinessListener(null,true);
            mAdsController.setAdClickedListener(null,true);
            mAdsController.setAdCommonParameterFetcher(null,true);
            mAdsController.setAdPortraitVideoListener(null,true);
            mAdsController.setInteractAdListener(null,true);
        }
    }

    /**
     * set default listener for ad
     * if some listener has already been set directly, keep it.
     */
    @Override
    public void setAdDefaultListener(AdDefaultListener defaultListener) {
        // The default slot is always overwritten, while each of the five specific slots takes
        // defaultListener only when the controller reports it has no valid one. For example, if
        // setAdBusinessListener ran earlier and still holds a valid listener, only the other four
        // slots receive defaultListener.
        if (mAdsController != null) {
            mAdsController.setAdDefaultListener(defaultListener, true);
            if (!mAdsController.hasValidAdBusinessListener()) {
                mAdsController.setAdBusinessListener(defaultListener, true);
            }
            if (!mAdsController.hasValidAdClickedListener()) {
                mAdsController.setAdClickedListener(defaultListener, true);
            }
            if (!mAdsController.hasValidAdCommonParameterFetcher()) {
                mAdsController.setAdCommonParameterFetcher(defaultListener, true);
            }
            if (!mAdsController.hasValidAdPortraitVideoListener()) {
                mAdsController.setAdPortraitVideoListener(defaultListener, true);
            }
            if (!mAdsController.hasValidInteractAdListener()) {
                mAdsController.setInteractAdListener(defaultListener, true);
            }
        }
    }

    @Override
    public CupidAD<ContentAD> getCurrentContentAd() {
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.getCurrentContentAd();
        }
        return null;
    }

    @Override
    public CupidAD getPlayerAdData(int playerAdType) {
        // 35: content ad
        if (playerAdType == 35) {
            return getCurrentContentAd();
        }
        return null;
    }

    /**
     * The sports live calls below all run the lazy init first, so they work without any explicit
     * setup call, even after release().
     */
    @Override
    public void setSportLiveCallback(ISportLiveCallback sportLiveCallback) {
        PlayerSdkLog.i("PLAY_SDK_AD_SPORTS_LIVE_OVERLAY", TAG, "setSportLiveCallback:" ,sportLiveCallback);
        initSportLiveBizInstanceIfNeed();
        if (mSportLiveBiz != null) {
            mSportLiveBiz.setSportLiveCallback(sportLiveCallback);
        }
    }

    @Override
    public void clearSportLiveCallback() {
        PlayerSdkLog.i("PLAY_SDK_AD_SPORTS_LIVE_OVERLAY", TAG, "clearSportLiveCallback" );
        initSportLiveBizInstanceIfNeed();
        if (mSportLiveBiz != null) {
            mSportLiveBiz.clearSportLiveCallback();
        }
    }

    @Override
    public void updateCupidVVStatus(int vvId,JSONObject cupidJson) {
        if (cupidJson != null) {
            PlayerSdkLog.i("PLAY_SDK_AD_SPORTS_LIVE_OVERLAY",TAG, "updateCupidVVStatus. vvId:", vvId ,"; cupidJson:" ,cupidJson.toString());
            Cupid.onVVEvent(vvId, VVEvent.VV_EVENT_INFO_UPDATE.value(), cupidJson.toString());
        }
    }

    @Override
    public void onSportLiveAdShowOrHide(String type, boolean show) {
        PlayerSdkLog.i("PLAY_SDK_AD_SPORTS_LIVE_OVERLAY", TAG, "onSportLiveAdShowOrHide. adType:", type, "; showOrHide:" ,show);
        initSportLiveBizInstanceIfNeed();
        if (mSportLiveBiz != null) {
            mSportLiveBiz.onSportLiveAdShowOrHide(type, show);
        }
    }

    @Override
    public void onSeiEventCome(int eventCode, byte[] receiveData, int type, String infoData) {
        initSportLiveBizInstanceIfNeed();
        if (mSportLiveBiz != null) {
            mSportLiveBiz.onSeiEventCome(eventCode, receiveData, type, infoData);
        }
    }

    // The sport live ad implementation is created by reflection on first use
    private void initSportLiveBizInstanceIfNeed() {
        // If instantiation fails, the field stays null, so each later sports live call tries the
        // reflection again and then quietly does nothing.
        if (mSportLiveBiz == null) {
            try {
                // The class must have a public no-argument constructor and must implement
                // ISportLiveBiz.
                Class clazz = Class.forName("com.iqiyi.video.adview.biz.sportoverlay.SportLiveAdManager");
                mSportLiveBiz = (ISportLiveBiz) clazz.getConstructor().newInstance();
            } catch (InstantiationException e) {
                // Every failure path passes false, so reflection errors are only logged here and
                // never thrown.
                printException(e, false);
            } catch (InvocationTargetException e) {
                printException(e, false);
            } catch (NoSuchMethodException e) {
                printException(e, false);
            } catch (IllegalAccessException e) {
                printException(e, false);
            } catch (ClassNotFoundException e) {
                printException(e, false);
            }
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        if (mQYAdPresenter != null) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " registerSensorListenerIfNeed() ");
            mQYAdPresenter.registerSensorListenerIfNeed();
        }
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        if (mQYAdPresenter != null) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " unRegisterSensorListenerIfNeed() ");
            mQYAdPresenter.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public boolean needInterceptGravity(boolean b) {
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.needInterceptGravity(b);
        } else {
            return false;
        }
    }

    @Override
    public void switchToPip(boolean pip) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, ", switchToPip()  isPip : ", pip);
        CupidDataTools.setSdkStatusField("mini_player_status", pip? "1": "0");
    }

    @Override
    public boolean canSwitchToPop() {
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.canSwitchToPop();
        }
        return false;
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.setVideoResourceMode(videoResourceMode);
        }
    }

    @Override
    public void setAdClickedListener(IAdClickedListener adClickedListener) {
        if (mAdListenerManager != null) {
            mAdListenerManager.setAdClickedListener(adClickedListener, true);
        }
    }

    @Override
    public void setAdBusinessListener(IAdBusinessListener adBusinessListener) {
        if (mAdsController != null) {
            mAdsController.setAdBusinessListener(adBusinessListener, true);
        }
    }

    @Override
    public void setAdCommonParameterFetcher(IAdCommonParameterFetcher adCommonParameterFetcher) {
        if (mAdListenerManager != null) {
            mAdListenerManager.setAdCommonParameterFetcher(adCommonParameterFetcher, true);
        }
    }

    @Override
    public void setAdPortraitVideoListener(IAdPortraitVideoListener adPortraitVideoListener) {
        if (mAdListenerManager != null) {
            mAdListenerManager.setAdPortraitVideoListener(adPortraitVideoListener, true);
        }
    }

    @Override
    public void setInteractAdListener(IInteractADListener iInteractADListener) {
        if (mAdListenerManager != null) {
            mAdListenerManager.setInteractAdListener(iInteractADListener, true);
        }
    }


    @Override
    public void showOutsideAd(CupidConstants.OutsideAdType outsideAdType, String adJson) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showOutsideAd outsideAdType:", outsideAdType , ", adJson:" ,adJson);
        // The presenter is not called when adJson is empty according to StringUtils.isEmpty, but
        // the request is still logged above.
        if(mQYAdPresenter != null && !StringUtils.isEmpty(adJson)){
            mQYAdPresenter.showOutsideAd(outsideAdType, adJson);
        }
    }

    @Override
    public void closeOutsideAd(CupidConstants.OutsideAdType outsideAdType) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " closeOutsideAd outsideAdType:", outsideAdType ,"");
        if(mQYAdPresenter != null){
            mQYAdPresenter.closeOutsideAd(outsideAdType);
        }
    }

    @Override
    public void updateAdContainerSize(Map<Integer, AdContainerData> containerDataMap) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.updateAdTypeContainerSize(containerDataMap);
        }
    }

    @Override
    public void showAdFeedback(ViewGroup parentView, CupidAD adInfo, FeedbackClickCallback feedbackClickCallback){
        mAdFeedbackController.showAdFeedback(parentView,adInfo,feedbackClickCallback);
    }

    @Override
    public void hideAdFeedback(){
        mAdFeedbackController.hideAdFeedback();
    }

    @Override
    public int getAdCountDown() {
        int adCountDown = 0;
        if (mAdsController != null) {
            adCountDown = mAdsController.getAdCountDown();
        }
        return adCountDown;
    }

    @Override
    public String getCurrentAdTvId() {
        // Stays null when there is no presenter.
        String adTvId = null;
        if (mQYAdPresenter != null) {
            adTvId = mQYAdPresenter.getCurrentAdTvId();
        }
        return adTvId;
    }

    @Override
    public void hideMidAdSlotTips(boolean b) {
    }

    @Override
    public void setExtraData(HashMap<String, String> extraDataMap) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.setExtraData(extraDataMap);
        }
    }

    @Override
    public void showOrHideScreenConfigBtn(boolean showOrHide) {
        if (mQYAdPresenter != null) {
            PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG, " showOrHideScreenConfigBtn() isShowScreenConfigBtn: ", showOrHide);
            mQYAdPresenter.showOrHideScreenConfigBtn(showOrHide);
        }
    }

    @Override
    public void hideRollAdUI() {
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG," hideRollAdUI() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.hideRollAdUI();
        }
    }

    @Override
    public void showRollAdUI() {
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG," showRollAdUI() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.showRollAdUI();
        }
    }

    @Override
    public boolean isAdPlaying() {
        if (mQYAdPresenter != null) {
            return mQYAdPresenter.isAdPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void notifyRollAdClicked() {
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG," notifyAdClicked() ");
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyRollAdClicked();
        }
    }

    @Override
    public boolean isAccelerateOriginalAd(){
        // Defaults to false, and the value is logged only when a presenter supplied it.
        boolean isAccelerateOriginalAd = false;
        if(mQYAdPresenter != null){
            isAccelerateOriginalAd = mQYAdPresenter.isAccelerateOriginalAd();
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG,
                    ", isAccelerateOriginalAd()  isAccelerateOriginalAd : ", isAccelerateOriginalAd);
        }
        return isAccelerateOriginalAd;
    }

    @Override
    public void setRollAdUIDelayMillions(int delayMillions){
    }

    @Override
    public void preloadIVGVideo(List<String> tvIdList){
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG_IVG, TAG," receive [preloadIVGVideo]. tvIdList:", tvIdList ,"");
        if(mQYAdPresenter != null){
            mQYAdPresenter.preloadIVGVideo(tvIdList);
        }
    }

    @Override
    public void onClickIVGBranch(String targetTvidId,boolean goPlay){
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG_IVG, TAG," receive [onClickIVGBranch]. tvid:", targetTvidId ,"");
        if(mQYAdPresenter != null){
            mQYAdPresenter.onClickIVGBranch(targetTvidId,goPlay);
        }
    }

    @Override
    public void onIVGShow(boolean isShow) {
        PlayerSdkLog.i("PLAY_SDK_AD_MAIN", TAG_IVG, TAG," receive [onIVGShow]. show ? ",isShow);
        if(mQYAdPresenter != null){
            mQYAdPresenter.onIVGShow(isShow);
        }
    }

    @Override
    public void release() {
        if (mSportLiveBiz != null) {
            mSportLiveBiz.release();
            mSportLiveBiz = null;
        }
    }

    // Logs the exception; rethrows it only in debug builds when throwInDebug is set
    private void printException(Exception e, boolean throwInDebug) {
        // A null exception is ignored.
        if (e == null) {
            return;
        }
        PlayerSdkLog.e("PLAY_SDK_AD_MAIN", TAG,  " ",
                    e.getMessage(), "; " ,e.getCause());
        // If the exception is rethrown, printStackTrace is skipped. The new RuntimeException
        // carries the original message and cause but not the original exception itself.
        if (throwInDebug && PlayerSdkLog.isDebug()) {
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
        e.printStackTrace();
    }

}
