package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebViewConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.model.ADCommand;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.widget.shakeguide.ShakeGestureListener;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;

@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private final Context mContext;
    private TextView mAdAppDownloadOKBtn;//下载广告弹出的提示信息
    private boolean isPaused = false;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private String mCurrentIVGAdTvid;
    private RelativeLayout mAppDownloadLayout;
    private int mDeliverType;
    /**记录动画引导**/
    private FrameLayout mGuideContainer = null;
    private ShakeGuideImpl mShakeGuideImpl = null;
    private boolean mIsFullScreen;
    /** 记录H5显示**/
    private FrameLayout mH5Container = null;
    private QYWebviewCorePanel mWebViewCorePanel = null;
    private int mSendWebFailedTime = 0;
    private boolean mIsPip;

    private CupidAD<PreAD> mCupidAd;

    private TextView mAdPlayBtn;// 广告暂停按钮
    private OriginalSeekView mOriginalSeekView;

    /**
     * 下载确认按钮的点击处理
     */
    private View.OnClickListener mDownloadOkClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set by prepareDownloadApk to the click-through URL. String.valueOf turns
            // a missing tag into the text "null", not a null reference.
            showPreLoadGuide(String.valueOf(v.getTag()), 0);
        }
    };


    private boolean isShakeJumped = false;


    /**
     * Preloading is only done for touch ads that use the default click-through type and have a
     * non-empty click-through URL.
     */
    private boolean isValidTouchAd(CupidAD<PreAD> cupidAD) {
        return cupidAD != null && cupidAD.isTouchAd()
                && cupidAD.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                && !StringUtils.isEmpty(cupidAD.getClickThroughUrl());
    }

    /**
     * 触控广告时，在后台预加载其跳转的视频
     */
    private void preloadVideoForTouchAdIfNeed(final CupidAD<PreAD> ad) {
        if (isValidTouchAd(ad)) {
            // The preload runs on a background job, so the ad's fields are read after this method
            // has returned.
            JobScheduler2.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // ad is final and was already checked by isValidTouchAd, so this check only
                    // guards against later changes. getCreativeObject() is assumed to be non-null
                    // here.
                    if (ad == null) {
                        return;
                    }

                    if (!StringUtils.isEmpty(ad.getCreativeObject().getActTvId())) {
                        PreloadVideoData preloadVideoData = new PreloadVideoData.Builder().setTvid2(ad.getCreativeObject().getActTvId()).build();
                        List<PreloadVideoData> preloadVideoDatas = new ArrayList<PreloadVideoData>();
                        preloadVideoDatas.add(preloadVideoData);
                        PreloadManager2.getInstance().addPreloadList(preloadVideoDatas);
                    }
                }
            }, "TouchAdPreload");
        }
    }


    /**
     * 显示下载确认布局，并把跳转地址记录在按钮上
     */
    private void prepareDownloadApk(String clickThroughUrl) {

        // The URL is stored on the button so that the shared click listener can read it back when
        // the button is tapped.
        mAdAppDownloadOKBtn.setTag(clickThroughUrl);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobals.appContext.getString(R.string.player_ads_download_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDownloadOkClicklistener);

    }

    /**
     * 当前是否为体育视频广告
     *
     * @return
     */
    private boolean isSportVideo() {
        return mCupidAd != null && mCupidAd.getVideoType() == 1;
    }

    /**
     * 当前广告是否为IVG广告
     * @return
     */
    private boolean isIVGAd() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
            return false;
        }
        // Deliver types 10 and 11 count as IVG. Type 11 is also matched by isOriginalAd, so such
        // an ad gets both the IVG progress and the original seek view countdown.
        return mCupidAd.getDeliverType() == 10 || mCupidAd.getDeliverType() == 11;
    }

    private boolean needRequestLiveSubscribeOrFollow() {
        // A negative live banner value means there is none. Only follow states 2 and 3 need a
        // request.
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null && mCupidAd.getCreativeObject().getLiveBanner() >= 0 &&
                (mCupidAd.getLiveFollowState() == 2 || mCupidAd.getLiveFollowState() == 3)) {
            return true;

        }
        return false;
    }

    private boolean isOriginalAd() {
        // This reads the mDeliverType field, not the ad's own deliver type, so the two checks can
        // disagree.
        return mDeliverType == 4 || mDeliverType == 11;
    }

    /**
     * IVG类型的广告播放进度更新
     */
    private void notifyIVGAdProgress() {
        if (!isIVGAd()) {
            return;
        }
        try{
            JSONObject obj = new JSONObject();
            obj.put("ad_id", mCupidAd.getAdId());
            obj.put("tvid", mCurrentIVGAdTvid);
            // Command 19 returns the progress as JSON. Missing playtime or duration fields become
            // 0 through optInt. A null or malformed reply ends in the JSONException handler, and
            // no progress is sent.
            String progressJson = mAdInvoker.invokeQYPlayerAdCommand(19, obj.toString());
            JSONObject progressObj = new JSONObject(progressJson);
            int playTime = progressObj.optInt("playtime");
            int duration = progressObj.optInt("duration");
            if (mOriginalSeekView != null && isOriginalAd()) {
                mOriginalSeekView.updateIVGAdCountTime(playTime, duration);
            }
            mQYAdPresenter.onIVGAdProgressChanged(mCurrentIVGAdTvid, playTime);
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onImgAdLoadSuccess() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " Img Roll Ad load success");
        if (null != mCupidAd) {
            int adId = mCupidAd.getAdId();
            // The creative success event is sent before the ad start event. The failure path
            // reports only a creative failure, and no start event.
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_SUCCESS, -1,
                    mCupidAd.getCreativeObject().getFilePath());
            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
            if (null != mAdInvoker) {
                String cmdInfo = CupidDeliver.constructImgAdLoadCmdInfo(adId, true);
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(), cmdInfo);
            }
        }
    }

    private void onImgAdLoadFail() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " Img Roll Ad load failed. isPip:", mIsPip);
        if (null != mCupidAd) {
            int adId = mCupidAd.getAdId();
            CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_FAILURE_DATA_ERROR, -1,
                    mCupidAd.getCreativeObject().getFilePath());
            if (null != mAdInvoker) {
                String cmdInfo = CupidDeliver.constructImgAdLoadCmdInfo(adId, false);
                mAdInvoker.invokeQYPlayerAdCommand(ADCommand.AdCommandImgAdLoadStatus.getValue(), cmdInfo);
            }
        }
    }

    private void pauseOrResume(boolean pause) {
        if (mQYAdPresenter != null && mAdPlayBtn != null) {
            // The ad stays paused if either the request or the stored isPaused flag says so.
            // Resuming only happens when both are false. Event 3 means pause and 2 means resume,
            // matching the button icon set on the next line.
            mQYAdPresenter.adUIEvent(pause || isPaused ? 3 : 2, null);
            mAdPlayBtn.setBackgroundResource(pause || isPaused ? R.drawable.qiyi_sdk_play_ads_player : R.drawable.qiyi_sdk_play_ads_pause);
        }
    }

    private boolean isShake() {
        // These checks read mCupidAd without a null check, so callers must make sure it is set.
        // Action type 4 means shake and 3 means twist.
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isShake actionType : ", actionType);
        return actionType == 4;
    }

    private boolean isTwist() {
        int actionType = mCupidAd.getActionType();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isTwist actionType : ", actionType);
        return actionType == 3;
    }

    private boolean isMute() {
        boolean isMute;
        boolean spReadMute = PlayerSPUtility.isAdsSilenceStatus(mContext);
        QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();

        // The saved silence setting is ignored when the ad config says not to read the mute
        // operation. A null config falls back to the saved setting.
        if(adConfig != null && !adConfig.readAdMuteOperation()) {
            isMute = false;
        } else {
            isMute = spReadMute;
        }

        // The invoker's need-to-mute flag can only turn muting on. It can never turn it off.
        if(!isMute) {
            if (mAdInvoker.isNeedMute()) {
                isMute = true;
            }
        }

        return isMute;
    }

    /**
     * 这里是覆盖在播放窗口上面的隐藏逻辑
     */
    private void preloadHtmlLayout(final CupidAD<PreAD> cupidAD, String from) {
        if (cupidAD == null) {
            return;
        }
        // Any earlier overlay is hidden until the new page reports loadSuccess, which makes the
        // container visible again.
        if(mH5Container != null) {
            mH5Container.setVisibility(View.INVISIBLE);
        }

        // Reset here so that each new overlay preload can report one receive failure of its own.
        mSendWebFailedTime = 0;
        String clickThroughUrl = cupidAD.getCreativeObject().getWebOverlayUrl();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                from, " h5Url = ", clickThroughUrl);
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        GphoneAdWebViewConfig config =  new GphoneAdWebViewConfig.Builder()
                        .setAdId(cupidAD.getAdId())
                        .setADAppName(cupidAD.getCreativeObject().getAppName())
                        .setPlaySource(cupidAD.getCreativeObject().getPlaySource())
                        .setInnerH5(true)
                        .setUrl(clickThroughUrl)
                        .setAdExtrasInfo(cupidAD.getAdExtrasInfo())
                        .setADMonitorExtra(cupidAD.getTunnel())
                        .setCanJumpWebUrl(true)
                        .builder();

        GphoneAdWebView webView = new GphoneAdWebView(mQYAdPresenter.getActivity(), config);
        webView.setAdWebViewListener(new GphoneAdWebView.AdWebViewListener() {


            @Override
            public void closeWebView(boolean isSkipAd) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview close ");
            }

            @Override
            public void dealClickEvent(String type, String link, String url) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview dealClickEvent ", " url: ", url);
                // 更新ClickThroughUrl,使后续点击类型尝试重定向
                // 重定向需要设置ClickThroughType为CLICK_THROUGH_TYPE_DEFAULT
                if (!TextUtils.isEmpty(url)) {
                    // Pointing the ad at the clicked URL with the default click-through type makes
                    // later clicks follow this redirect. It also lets isValidTouchAd pass for this
                    // ad.
                    cupidAD.setClickThroughUrl(url);
                    cupidAD.setClickThroughType(CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value());
                }

                dealH5ClickEvent(type, link, "play_overlay");
            }

            @Override
            public void loadFailed() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview load failed ");

                // 上报广告状态
                JSONObject obj = new JSONObject();
                try {
                    obj.put("overlayStatus", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
            }

            @Override
            public void loadSuccess() {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                        "  webview load success ");
                // 上报广告状态
                JSONObject obj = new JSONObject();
                try {
                    obj.put("overlayStatus", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The web view is added again on success, using the surface height as it is now.
                // The height may have changed since the preload began.
                addWebToContainer(mQYAdPresenter.getSurfaceHeight(), "loadSuccess()");
                if(mH5Container != null) {
                    mH5Container.setVisibility(View.VISIBLE);
                }
                Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
            }
        });

        mWebViewCorePanel = webView.getWebView();
        addWebToContainer(mQYAdPresenter.getSurfaceHeight(), "preloadHtmlLayout()");

        // The WebViewClient is installed after the panel has been added to the container. It
        // reports a receive error at most once for each preload, because the counter is reset to 0
        // at the start of preloadHtmlLayout.
        if (mWebViewCorePanel != null && mWebViewCorePanel.getWebview() != null) {
            mWebViewCorePanel.getWebview().setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", " preloadHtmlLayout: ",
                            "  webview receive failed " + mSendWebFailedTime + " errorcode: " + errorCode);

                    // 加载失败只上报一次
                    if(mSendWebFailedTime > 0) {
                        return;
                    }
                    mSendWebFailedTime++;

                    // 上报广告状态
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("overlayStatus", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Cupid.onAdEvent(cupidAD.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO.value(), obj.toString());
                }
            });
        }
    }

    private void initShakeOrTwistGuide(boolean visible) {
        // Any earlier guide is destroyed first, so at most one guide is live. Calling with visible
        // false only tears the guide down.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.destroy();
            mShakeGuideImpl = null;
        }

        if (visible && mCupidAd != null && (isShake() || isTwist()) &&
               mCupidAd.getCreativeObject() != null) {

            mShakeGuideImpl = new ShakeGuideImpl();
            Map<String, Object> params = new HashMap<>();

            params.put("adType", 4);
            params.put("guideType", mCupidAd.getCreativeObject().getWrigglePost());
            params.put("titleStartTime", mCupidAd.getCreativeObject().getInterTouchTime());
            // Both end times get one added, so the guide's window includes the configured end
            // second itself. For example, an end time of 5 is passed as 6.
            params.put("titleEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
            params.put("interTouchTime", mCupidAd.getCreativeObject().getInterTouchTime());
            params.put("interTouchEndTime", mCupidAd.getCreativeObject().getInterTouchEndTime() + 1);
            int angle = mCupidAd.getCreativeObject().getActAngle();
            // An angle of 0 is treated as unset and replaced by 30 degrees. Any other value,
            // negative ones included, is passed through unchanged.
            params.put("rotatedAngle", angle == 0 ? 30 : angle);
            params.put("creativeTitle", mCupidAd.getCreativeObject().getCreativeTitle());
            params.put("actPointsPortrait", mCupidAd.getCreativeObject().getActPointsPortrait());
            params.put("actPointsLandScape", mCupidAd.getCreativeObject().getActPointsLandScape());
            params.put("tipLottieId", mCupidAd.getCreativeObject().getTipLottieId());
            params.put("btnLottieId", mCupidAd.getCreativeObject().getBtnLottieId());
            params.put("btnAtY", mCupidAd.getCreativeObject().getBottomOffset());
            params.put("clickThroughType", mCupidAd.getClickThroughType());

            if(isShake()) {
                // Shake ads overwrite the title window and guide type that were set above for both
                // kinds. The shared values therefore only reach twist ads.
                params.put("titleStartTime", mCupidAd.getCreativeObject().getTitleStartTime());
                params.put("titleEndTime", mCupidAd.getCreativeObject().getTitleEndTime() + 1);
                params.put("minA", mCupidAd.getCreativeObject().getMinA());
                params.put("lteMs", mCupidAd.getCreativeObject().getLteMs());
                params.put("gteTimes", mCupidAd.getCreativeObject().getGteTimes());
                params.put("attenuatorZ", mCupidAd.getCreativeObject().getAttenuatorZ());
                // Shake always uses guide type 2, whatever the creative's wriggle position says.
                params.put("guideType", 2);
                params.put("shakeMaxCount", mCupidAd.getCreativeObject().getShakeMaxCount());

                params.put("adId", mCupidAd.getAdId());
                params.put("adZoneId", mCupidAd.getAdZoneId());
            }

            // The inverse of the shared prevention check, made with ad type 4, which is the same
            // value as the adType parameter above.
            params.put("shouldPlayAnimation", !CupidAdUtils.shouldPreventAnimationFromPlaying(4));

            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "initShakeOrTwistGuide params: ", params);
            mShakeGuideImpl.setParameters2(params);
            mShakeGuideImpl.setAdContainer(mGuideContainer);
            mShakeGuideImpl.onOrientationChanged(mIsFullScreen, mQYAdPresenter.getActivity());

            mShakeGuideImpl.setCallback(new ShakeGestureListener() {
                @Override
                public void onClick() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onClick");
                    handleClickDetails("play_graphic", 13);
                }

                @Override
                public void onShake() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onShake");
                    // Only shake sets isShakeJumped. Twist jumps and reports the same click but
                    // leaves the flag unchanged.
                    isShakeJumped = true;
                    handleShakeOrTwistJump();
                    if (mCupidAd != null) {
                        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> data = new HashMap<>();
                        data.put("clickType", 1);
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, params, data);
                    }
                }

                @Override
                public void onTwist() {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "ShakeOrTwisGuide onClick");

                    handleShakeOrTwistJump();

                    if (mCupidAd != null) {
                        CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext, mCupidAd);
                        Map<String, Object> data = new HashMap<>();
                        data.put("clickType", 1);
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), null, params, data);
                    }
                }
            });
        }
    }

    private boolean isPangleAd() {
        if (mCupidAd == null) {
            return false;
        }
        int adnAndType = mCupidAd.getAdnType();
        // The null check is repeated here, but the early return above already handles a null ad.
        // adnType 4 is the value treated as a Pangle ad.
        boolean isPangle = mCupidAd != null && adnAndType == 4;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "{GPhoneRollAdView}", "isPangleAd()  andType: ", adnAndType);
        return isPangle;
    }


}
