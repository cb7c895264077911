/*
 * Drives the common pre-roll ad overlay that sits over the player. It inflates the layout, binds
 * the skip, detail, mute, screen and download controls, and hands animation, vertical banner and
 * app download work to helper objects. Each new ad arrives through updateAdModel, which refreshes
 * the helpers and the UI and then calls updateAdCountTime. That per-tick method renders the
 * countdown, reports interactive-branch progress and may open a half-screen cashier panel at a
 * scheduled second. The schedule comes from a single network request whose callbacks write the
 * shared fields mAutoCashierDataResponse, mAutoCashierShowTime and maxViewDuration.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.RollCouponHelper;
import com.iqiyi.video.adview.roll.vertical.AdBannerView;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.adapter.PlayerAdHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.AdPingbackModel;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterHelper;
import com.iqiyi.valdetro.model.ActShowResponse;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import media.util.ColorUtils2;

import app.valdetro.ActShowApi;
import app.activity.ActShowUtil;
import app.activity.AutoTimesUtil;
import vip.response.JsonCursor;
import logging.Logger2;
import app.network5.NetworkUtils2;
import app.pingback7.DiyCbaPingback;
import app.pingback7.InteractPingback;
import config.PlayerConfigProvider;
import app.utils.SharedPrefs;
import router.registry.RegistryJsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.cupid.CupidToAppStoreParams;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.registry.RegistryBean;

/**
 * Extends AbsRollView, which declares most of the view and state fields used here, such as
 * mAdDetails, mAdSkipLayout, mCupidAd and mDeliverType; this class assigns and reads them.
 */
public class CommonRollAdView extends AbsRollView {

    /**
     * Created in initAdView and normally driven only when supportAnimationView() holds;
     * updateAdModel calls it for callback-driven ads without that check.
     */
    private RollAnimationViewV2 mRollAnimationView;
    private RelativeLayout mAnimationLayout;

    private RelativeLayout mAdDetailsLayout;

    private TextView mAdAppDownloadOKBtn;
    private TextView mAdAppDownloadCancelBtn;
    private RelativeLayout mAppDownloadLayout;

    private static final String TAG = "{CommonRollAdView}";

    // 是否从广告回调中触发广告展示
    private boolean mIsFromAdCallbackNext;

    private static final String BLOCK_HALF_CASHIER = "";
    /**
     * Guards requestAct so the cashier configuration is fetched at most once per bound view; only
     * initAdView resets it.
     */
    private boolean mRequestedAutoCashier;
    /**
     * Static, so every instance shares it; it is passed as the interface code for the request and
     * for both cashier pingbacks.
     */
    private static String autoCashierInterfaceCode = "";
    /**
     * Branch tvid set by onAdCallbackIVGBranchBegin and cleared on branch end and in onPreAdEnd;
     * null means no branch is playing.
     */
    private String mCurrentIVGAdTvid;

    private boolean mIsVR;

    private VRSubject mSubject;

    /**
     * Parsed cashier response; set only when parseResponse finds a first cover detail, and cleared
     * at the start of each request callback.
     */
    private ActShowResponse mAutoCashierDataResponse;
    /**
     * Elapsed second of ad playback at which the half cashier panel opens; -1 means nothing is
     * scheduled. It is set only when the displayTime type is "1".
     */
    private int mAutoCashierShowTime = -1;
    /**
     * Seconds added to the scheduled time for deliver type 14, taken from the creative duration in
     * ms divided by 1000, so 5000 gives 5.
     */
    private int maxViewDuration = 0;

    /**
     * Reads back the uri that prepareDownloadApk stored in the OK button tag and opens the
     * download guide with error code 0, which also hides the prompt.
     */
    private View.OnClickListener mDownloadOkClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showPreLoadGuide(String.valueOf(v.getTag()), 0);
        }
    };

    private RollVerticalBannerView mRollVerticalBannerView;

    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * The base class takes the shared arguments first; the download manager is then built and all
     * views are inflated and bound through initAdView, so the view is usable as soon as
     * construction returns.
     */
    public CommonRollAdView(Context context,
                            View playerAdContainer,
                            ViewGroup adMaskLayerContainer, IAdInvoker adInvoker,
                            IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool playerStatisticsTool,
                            int playScreenMode, boolean isFullScreen, int videoResourceMode, LayoutInflaterHelper
                                    inflaterHelper) {
        super(context, playerAdContainer, adMaskLayerContainer, adInvoker, adPresenter, playerStatisticsTool,
                playScreenMode, isFullScreen, inflaterHelper);
        mScheduledAsyncTask = adInvoker.getScheduledAsyncTask();
        mRollDownloadMgr = new RollAdDownloadManagerV2(this, context);
        initAdView();
    }

    /**
     * Returns the scriptUrl entry of the ad's Cupid extra-info JSON. It returns null when the ad
     * is not interactive or the JSON fails to parse; a parsed object without the key yields an
     * empty string from optString.
     */
    private String getIVGScriptUrl() {
        if (!isIVGAd()) {
            return null;
        }
        String scriptUrl = null;
        String extraInfo = Cupid.getAdExtraInfo(mCupidAd.getAdId());
        try {
            JSONObject json = new JSONObject(extraInfo);
            scriptUrl = json.optString("scriptUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return scriptUrl;
    }

    /**
     * An ad counts as interactive only when a model with a creative exists and the model's own
     * deliver type is 10 or 11. Note that this reads mCupidAd.getDeliverType(), while isOriginalAd
     * reads the mDeliverType field.
     */
    private boolean isIVGAd() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null
                || (!(mCupidAd.getDeliverType() == 10
                || mCupidAd.getDeliverType() == 11))) {
            return false;
        }
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " isIVGAd() deliverType: ", mCupidAd.getDeliverType());
        return true;
    }

    /**
     * True for field deliver types 4 and 11, so in changeVideoSize a type 11 ad is both
     * interactive and original and does not force the bottom area visible.
     */
    private boolean isOriginalAd() {
        return mDeliverType == 4 || mDeliverType == 11;
    }

    /**
     * Queries the player through invoker command 19 with the ad id and the current branch tvid,
     * reads playtime from the JSON reply and forwards it with the tvid to the presenter. A
     * malformed reply is only logged, and the presenter is not notified.
     */
    private void notifyIVGAdProgress() {
        if (!isIVGAd()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", mCupidAd.getAdId());
            jsonObject.put("tvid", mCurrentIVGAdTvid);

            final String response = mAdInvoker.invokeQYPlayerAdCommand(19, jsonObject.toString());
            JSONObject responseJson = new JSONObject(response);
            int playTime = responseJson.optInt("playtime");
            responseJson.optInt("duration");
            PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " notifyIVGAdProgress() playTime: ", playTime);
            mAdPresenter.onIVGAdProgressChanged(mCurrentIVGAdTvid, playTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the cashier schedule from the response's first cover detail. Nothing changes for a
     * null response, an empty dataJson or a missing first cover, so the idle values set by
     * requestAct remain. A displayTime JSON of type "1" supplies the show second in text1; a
     * displayTime that is not valid JSON is rethrown as an unchecked exception before the response
     * is stored.
     */
    private void parseResponse(ActShowResponse response) {
        if (response == null || TextUtils.isEmpty(response.dataJson)) return;
        JsonCursor jsonFirstCover = response.getFirstCoverDetailOfFirstCover();
        if (jsonFirstCover != null) {
            String value = jsonFirstCover.getString("displayTime");
            try {
                JSONObject json = new JSONObject(value);
                if (json.optString("type").equals("1")) {
                    mAutoCashierShowTime = json.optInt("text1");
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The response is kept even when the type is not "1", but while the show time stays -1
            // updateAdCountTime never opens the panel.
            mAutoCashierDataResponse = response;
            String buttonHalfLink = "";
            if (mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover() != null
                    && mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType") != null) {
                buttonHalfLink = mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType").value;
            }
            // The start pingback is sent only when a non-empty halfLinkType item exists, and
            // sendCashierOos applies the same test to the result pingback.
            if (!TextUtils.isEmpty(buttonHalfLink)) {
                DiyCbaPingback.sendStart(DiyCbaPingback.halfAdPly, autoCashierInterfaceCode, "", buttonHalfLink);
            }
        }
    }

    /**
     * Fetches the cashier configuration once per view, with play scene "1" and the cid from the
     * player info. Both callbacks first reset the schedule to its idle values (null, -1, 0). A
     * failed request therefore leaves nothing scheduled, and a successful one starts from a clean
     * state before parsing.
     */
    private void requestAct() {
        if (mRequestedAutoCashier) return;
        mRequestedAutoCashier = true;

        Map<String, String> params = new HashMap<>();
        params.put("playScene", "1");
        params.put("", String.valueOf(PlayerInfoUtils.getCid(mAdInvoker.getPlayerInfo())));
        ActShowApi.request(
                autoCashierInterfaceCode,
                params,
                new IHttpCallback<ActShowResponse>() {
                    @Override
                    public void onErrorResponse(HttpException error) {
                        mAutoCashierDataResponse = null;
                        mAutoCashierShowTime = -1;
                        maxViewDuration = 0;
                    }

                    @Override
                    public void onResponse(ActShowResponse data) {
                        mAutoCashierDataResponse = null;
                        mAutoCashierShowTime = -1;
                        maxViewDuration = 0;
                        parseResponse(data);
                    }
                }
        );
    }

    /**
     * Sends the result pingback for the shown panel. It assumes mAutoCashierDataResponse is
     * non-null; its only caller, updateAdCountTime, checks that first.
     */
    private void sendCashierOos() {
        String buttonHalfLink = "";
        if (mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover() != null
                && mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType") != null) {
            buttonHalfLink = mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType").value;
        }
        if (!TextUtils.isEmpty(buttonHalfLink)) {
            DiyCbaPingback.sendResult(DiyCbaPingback.halfAdPly, autoCashierInterfaceCode, "", buttonHalfLink);
        }
    }

    /**
     * Toggles the overlay chrome and does nothing until initAdView has bound the skip layout and
     * detail button. When showing, the detail button is visible only with a valid click url and is
     * hidden whenever the download button view is in use. When hiding, a folded detail animation
     * is cleared, the skip text color is reset to white and the detail drawables are removed.
     */
    private void showCommonPreAd(boolean show) {
        if (mAdSkipLayout == null || mAdDetails == null) {
            return;
        }
        mBottomArea.setVisibility(show ? View.VISIBLE : View.GONE);
        mTopArea.setVisibility(show ? View.VISIBLE : View.GONE);
        mFilterAdView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (clickUrlIsValid()) {
                mAdDetails.setVisibility(View.VISIBLE);
            } else {
                ViewUtils.invisibleView(mAdDetails);
            }
            if (mShowDownloadButtonView) {
                mAdDetails.setVisibility(View.GONE);
            }
        } else {
            if (mIsFold) {
                mAdDetails.clearAnimation();
                mIsFold = false;
            }

            mAdSkipText.setTextColor(PlayerGlobals.appContext.getResources().getColor(R.color.color_white));
            mAdSkipLayout.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
            mAdDetailsTip.setVisibility(View.GONE);
            mAdDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // This check runs after both branches, so when it holds the detail button becomes visible
        // even after a hide request.
        if (isPangleAd()) {
            ViewUtils.visibleView(mAdDetails);
        }
    }

    @Override
    protected void initAdView() {
        super.initAdView();

        // Uses the async inflater helper when one was given and otherwise inflates synchronously;
        // with a null root, the layout params must be supplied explicitly when the view is added.
        LayoutInflaterHelper layoutInflaterHelper = mLayoutInflaterHelper;
        if (layoutInflaterHelper != null) {
            mContainerWrapper = (EventRelativeLayout) layoutInflaterHelper.getView(mContext, R.layout.qiyi_sdk_player_module_ad_common_pre_v2);
        } else {
            mContainerWrapper = (EventRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_pre_v2, null);
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added with MATCH_PARENT in both dimensions so the overlay covers the whole ad container.
        mPreAdViewContainer.addView(mContainerWrapper, lp);

        mH5Container = (FrameLayout) findViewById(R.id.h5_container);
        mGuideContainer = (FrameLayout) findViewById(R.id.guide_container);
        mFilterAdView = (DrawTouchFrameLayout) findViewById(R.id.filter_view_land_pre_ad);

        mAdDspName = (TextView) findViewById(R.id.dsp_name_text);
        mAdPlayBtn = (TextView) findViewById(R.id.btn_ads_player_pre_ad);
        mAdVolumeBtn = (TextView) findViewById(R.id.btn_ads_silence_pre_ad);
        mAdScreenConfigBtn = (TextView) findViewById(R.id.btn_ads_to_landscape_pre_ad);

        updateIconForGPad();

        mAdDetailsLayout = (RelativeLayout) findViewById(R.id.btn_ads_bottom_detail_layout);
        mAdDetails = (TextView) findViewById(R.id.btn_ads_detail);
        mDownloadButtonView = (DownloadButtonView) findViewById(R.id.download_button_view);
        mAdDetailsTip = (TextView) findViewById(R.id.btn_ads_detail_tip);
        mAdBackBtn = (TextView) findViewById(R.id.player_ads_back_pre_ad);
        mAdSkipLayout = (LinearLayout) findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mAdCountTime = (TextView) findViewById(R.id.account_ads_time_pre_ad);
        mAdSkipDivider = (TextView) findViewById(R.id.common_pre_ad_divider);
        mAdSkipText = (TextView) findViewById(R.id.skip_ads_pre_ad);
        mCouponText = (TextView) findViewById(R.id.skip_coupon);
        // When the stored skip button color preference is empty, the coupon text falls back to a
        // default color and a bold typeface.
        String skipButtonTextColor = SharedPrefs.getDefaultString(QyContext.getAppContext(), "", "");
        if (skipButtonTextColor.isEmpty() || TextUtils.equals(skipButtonTextColor, "")) {
            mCouponText.setTextColor(ColorUtils2.parseColor(""));
            mCouponText.setTypeface(mCouponText.getTypeface(), Typeface.BOLD);
        }
        mEmbeddedViewLayout = (RelativeLayout) findViewById(R.id.embedded_view);
        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);

        mAppDownloadLayout = (RelativeLayout) findViewById(R.id.ads_app_download_layout);
        mAdAppDownloadOKBtn = (TextView) findViewById(R.id.ads_app_download_ok);
        mAdAppDownloadCancelBtn = (TextView) findViewById(R.id.ads_app_download_cancel);

        mImgAdLayout = (RelativeLayout) findViewById(R.id.img_ad_layout);
        mImgAdDraweView = (AdDraweView) findViewById(R.id.img_ad_draweview);

        // The coupon helper, download view, animation view and banner view each wrap views bound
        // above, so they are constructed only after the findViewById calls.
        mCouponAnimatorHelper = new RollCouponHelper(mAdSkipLayout, mIPlayerStatisticsTool);

        mRollDownloadView = new RollViewDownloadV2(mContext, mDownloadButtonView, mAdInvoker, mAdPresenter, mIPlayerStatisticsTool, mIsFullScreen, this);
        mRollDownloadView.setAdEventProperty("play_button");

        mAnimationLayout = (RelativeLayout) findViewById(R.id.animation_layout);
        mRollAnimationView = new RollAnimationViewV2(mContext, mAnimationLayout, this, mAdInvoker);

        AdBannerView adBanner = (AdBannerView) findViewById(R.id.roll_vertical_banner);
        // Lets the banner check whether the ad overlay is visible, and show or hide the whole
        // detail layout while it is on screen.
        RollVerticalBannerView.AdBannerViewCallback callback = new RollVerticalBannerView.AdBannerViewCallback() {
            @Override
            public boolean isParentShowing() {
                return mPreAdViewContainer != null && mPreAdViewContainer.getVisibility() == View.VISIBLE;
            }

            @Override
            public void showOrHideDetailBtn(boolean show) {
                if (mAdDetailsLayout != null) {
                    mAdDetailsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        };
        mRollVerticalBannerView = new RollVerticalBannerView(mContext, mAdInvoker, adBanner, callback, mIsFullScreen, mPlayScreenMode, mVideoResourceMode);

        mBottomArea = (RelativeLayout) findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = (RelativeLayout) findViewById(R.id.top_area_pre_ad);

        // Immersive state depends on the current container, so it is read here and again in
        // updateAdModel.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);

        // Fold and expand animations for the detail button; showCommonPreAd clears the fold state
        // when hiding.
        foldAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(PlayerGlobals.appContext, R.anim.detail_expand);

        // 添加广告view的空白区域，点击事件透传问题
        mPreAdViewContainer.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 调整广告view内部空白区域，点击事件透传问题
        mFilterAdView.setOnClickListener(bgOnClickListener);
        // Updates the play button state and notifies the VR subject with code 2; the volume button
        // notifies with code 1.
        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updatePlayBtnStatus(true);
                if (mSubject != null) {
                    mSubject.notifyObservers(2);
                }
            }
        });
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealBtnClick();
            }
        });
        if (mExtraView != null) {
            mExtraView.setExtraListener(mOnExtraViewListener);
            mExtraView.setOnClickAreaListener(mOnClickAreaListener);
        }

        mAdSkipText.setText(R.string.player_ad_skip);
        mAdSkipText.setVisibility(View.GONE);
        mAdSkipDivider.setVisibility(View.GONE);

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdPresenter != null) {
                    // For a vertical multi-proportion video, the local state switches to mode 2,
                    // full screen and immersive, and the vertical full flag is recomputed, all
                    // before the presenter receives UI event 8.
                    if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                        mPlayScreenMode = 2;
                        mIsFullScreen = true;
                        mIsEnableImmersive = true;
                        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen);
                    }
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
        // The initial mute state comes from isMute() and is applied without the user-action flag;
        // each click flips it with the flag set.
        mIsMute = isMute();
        setAdMute(mIsMute, false);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAdMute(!mIsMute, true);
                if (mSubject != null) {
                    mSubject.notifyObservers(1);
                }
            }
        });
        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mAdDetails.setOnClickListener(detailOnClickListener);

        // app下载提示
        mAppDownloadLayout.setVisibility(View.GONE); // 默认隐藏

        // Tapping the prompt and tapping its cancel button both call pauseOrResume(false) and hide
        // the prompt. The touch listener below consumes every touch, so taps inside the prompt
        // never reach the views beneath it.
        mAppDownloadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });
        mAppDownloadLayout.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mAdAppDownloadCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mAdInvoker != null && mAppDownloadLayout != null) {
                    pauseOrResume(false);
                    mAppDownloadLayout.setVisibility(View.GONE);
                }
            }
        });

        // Sizes the overlay from the presenter's player dimensions, or from 0 x 0 when there is no
        // presenter.
        int videoWidth = 0;
        int videoHeight = 0;
        if (mAdPresenter != null) {
            videoWidth = mAdPresenter.getPlayerWidth();
            videoHeight = mAdPresenter.getPlayerHeight();
        }
        changeVideoSize(mIsVR, mIsFullScreen, videoWidth, videoHeight);

        // Allows requestAct to run again for this freshly bound view.
        mRequestedAutoCashier = false;

        // Only the exact stored value "1" turns on forced invalidation of the countdown text in
        // updateAdCountTime.
        String refreshForcelyFlag = SharedPrefs.getDefaultString(QyContext.getAppContext(), "RefreshPreAdCountDownForcely", "");
        if (!refreshForcelyFlag.isEmpty() && refreshForcelyFlag.equals("1")) {
            mRefreshCountForcely = true;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " mRefreshCountForcely =true");
        }
    }

    /**
     * True for deliver types 8, 9 and 12, and for types 4 and 11 only when the ad is
     * acceleratable. When it holds, updateAdModel hides and clears the vertical banner instead of
     * filling it.
     */
    private boolean useOriginalSeekViewUI() {
        boolean isAccelerable = mCupidAd != null
                && mCupidAd.isAcceleratable()
                && (mDeliverType == 4
                || mDeliverType == 11);
        return (mDeliverType == 9 || mDeliverType == 8 || mDeliverType == 12) || isAccelerable;
    }

    /**
     * Prepares the common UI for a new ad. UI strategies 1 and 2 hide the divider and skip
     * re-attaching the skip click handler. With no network, the skip text, divider and detail
     * button are hidden. The skip layout itself is made visible in every case.
     */
    private void showCommonPreUi() {
        mIgnoreClickEvent = false;
        mAdSkipDivider.setVisibility(View.VISIBLE);
        if (mAdInvoker != null) {
            if (1 == mAdInvoker.getAdUIStrategy()
                    || 2 == mAdInvoker.getAdUIStrategy()) {
                mAdSkipDivider.setVisibility(View.GONE);
            }
        }
        if (PlayerConfigProvider.getInstance().isEnabled()) {
            NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext());
        }
        showCommonPreAd(true);

        // A null or empty detail text is passed on as an empty string.
        String text = getDetailButtonText();
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(), TextUtils.isEmpty(text) ? "" : text);
        }

        showCouponsViewIfCan();
        // Queued on the container instead of run directly, so it executes after the visibility
        // changes made in this method.
        mPreAdViewContainer.post(mCommonClickArea);
        if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            mAdSkipText.setVisibility(View.GONE);
            mAdSkipDivider.setVisibility(View.GONE);
            mAdDetails.setVisibility(View.GONE);
        }

        // 特殊样式下不能跳过
        if (1 != mAdInvoker.getAdUIStrategy() && 2 != mAdInvoker.getAdUIStrategy()
                && !QYContextUtil.isTaiwanMode() && !NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        }

        mAdSkipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads coupon data, then asks the coupon helper whether to show coupons, given how the ad
     * arrived, the screen mode, the deliver type and the concurrency ban status. The cashier
     * configuration is requested only when coupons show.
     */
    private void showCouponsViewIfCan() {
        loadCouponData();
        mShowCoupon = mCouponAnimatorHelper.isShowCounponsView(mIsFromAdCallbackNext, mIsFullScreen, mDeliverType,
                mAdPresenter.getConcurrentBanStatus());
        if (mShowCoupon) {
            requestAct();
        }
    }

    /**
     * 展示半层
     */
    private void showHalfCashierPanel() {
        // Runs only while AutoTimesUtil allows another automatic show for this album, and records
        // the show afterwards. When halfLinkType parses to a registry bean with url "100" and
        // plugin "1003", the link is sent as a command to the player module. Otherwise, including
        // when there is no response or no link, the first cover is shown from the cashier
        // response.
        String albumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        if (AutoTimesUtil.canJump(AutoTimesUtil.SCENE1, albumId)) {
            boolean isSendSDK = false;
            String buttonHalfLink = "";
            if (mAutoCashierDataResponse != null
                    && mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover() != null
                    && mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType") != null) {
                buttonHalfLink = mAutoCashierDataResponse.getFirstCoverDetailOfFirstCover().getItem("halfLinkType").value;

                RegistryBean registryBean = RegistryJsonCodec.fromJson(buttonHalfLink);
                isSendSDK = (registryBean != null && "100".equals(registryBean.url) && "1003".equals(registryBean.pluginName));
            }

            // Its rseat value is reused for both the first cover call and the block-show pingback.
            AdPingbackModel showPingbackInfo = AdPlayDataUtils.getAdShowPingbackData(mCupidAd, mAdInvoker.getPlayerInfo());
            if (!TextUtils.isEmpty(buttonHalfLink) && isSendSDK) {
                IPlayerApi playerApi = ModuleManager.getModule("player", IPlayerApi.class);
                if (playerApi != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("method", "_flag_open_detail_module_vip_market");
                    bundle.putString("bizdata", buttonHalfLink);
                    playerApi.sendCommandToPlayer(bundle,  mAdInvoker.getActivity());
                }
            } else {
                ActShowUtil.showFirstCover(mAdInvoker.getActivity(), "", "", "", showPingbackInfo.getRseat(), null, mAutoCashierDataResponse, "halfLinkType");
            }

            Map<String, String> others = new HashMap<>(3);
            others.put("", "");
            others.put("", "");
            others.put("", showPingbackInfo.getRseat());
            InteractPingback.sendBlockShowPingback("", "", mAutoCashierDataResponse, others);

            AutoTimesUtil.addTimes(AutoTimesUtil.SCENE1, albumId);
        }
    }

    /**
     * Opens the app download guide for the current ad; for any error code other than 1, the
     * download prompt is hidden first. The app store parameters use type 4103 and take the name,
     * icon, package and deeplink from the current creative and the tunnel from the ad, so mCupidAd
     * and its creative must be set.
     */
    private void showPreLoadGuide(String uri, int errorCode) {
        if (1 != errorCode) {
            mAppDownloadLayout.setVisibility(View.GONE);
            if (uri.startsWith("")) {
                uri = "http" + uri.substring(9);
            }
        }
        CupidToAppStoreParams params = new CupidToAppStoreParams();
        params.ad_link = uri;
        params.type = 4103;
        PreAD preAd = mCupidAd.getCreativeObject();
        params.ad_name = preAd.getAppName();
        params.list_logo = preAd.getAppIcon();
        params.pack_name = preAd.getPackageName();
        params.tunnel = mCupidAd.getTunnel();
        params.deeplink = preAd.getDeeplink();
        PlayerAdHelper.downloadAppRecomment(PlayerGlobals.appContext, params);
        // 调起pre下载页后，暂停播放
        pauseOrResume(false);
    }

    @Override
    public void changeVideoSize(boolean isVr, boolean isFullScreen, int width, int height) {
        super.changeVideoSize(isVr, isFullScreen, width, height);
        mIsVR = isVr;
        if (mPreAdViewContainer == null || mAdInvoker == null) {
            return;
        }
        if (supportAnimationView()) {
            mRollAnimationView.changeVideoSize(isFullScreen);
        }
        if (mAdInvoker.getAdUIStrategy() == 1
                || mAdInvoker.getAdUIStrategy() == 2
                || mAdInvoker.getAdUIStrategy() == 3) {
            return;
        }
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.changeVideoScreen(mIsFullScreen, mPlayScreenMode);
        }

        if (!isFullScreen && isIVGAd() && !isOriginalAd()) {
            mBottomArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getCurrentAdTvId() {
        return mCurrentIVGAdTvid;
    }

    @Override
    public void hideAdViews() {
        super.hideAdViews();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", " hideAdViews");
        showCommonPreAd(false);

        if (mCouponAnimatorHelper != null) {
            mCouponAnimatorHelper.hideAd();
        }

        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }

        if (mAppDownloadLayout != null) {
            mAppDownloadLayout.setVisibility(View.GONE);
        }
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onAdViewHide();
        }

        // PLAYER_SDK_IVG_STATE: IVG player state in cupid view container hide.
        if (mAdPresenter != null) {
            mAdPresenter.onIVGAdPlayEnd();
        }

        isPaused = false;
    }

    @Override
    public void memberStatusChange() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " memberStatusChange. deliverType:", mDeliverType, "");
        if (mCupidAd != null) {
            if (mDeliverType == 0 || mDeliverType == 4 || mDeliverType == 8 || mDeliverType == 9
                    || mDeliverType == 1 || mDeliverType == 10 || mDeliverType == 11 || mDeliverType == 12
                    || mDeliverType == 13 || mDeliverType == 14) {
                Cupid.onAdEvent(mCupidAd.getAdId(), AdEvent.AD_EVENT_SKIP.value());
            }
        }
    }

    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onActivityPause");
        super.onActivityPause();
        if (supportAnimationView()) {
            mRollAnimationView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onActivityResume");
        super.onActivityResume();
        if (supportAnimationView()) {
            mRollAnimationView.onActivityResume();
        }
    }

    @Override
    public void onAdCallbackIVGBranchBegin(String adId, String tvid) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "", " onAdCallbackIVGBranchBegin adId:", adId, "", tvid);
        mCurrentIVGAdTvid = tvid;
    }

    @Override
    public void onAdCallbackIVGBranchEnd(String adId, String tvid) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "", " onAdCallbackIVGBranchEnd adId:", adId, "", tvid);
        mCurrentIVGAdTvid = null;
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int duration) {
        if (mAdPresenter != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("", duration);
            mAdPresenter.adUIEventWithMapParams(17, map);
        }
    }

    @Override
    public void onClickIVGBranch(String branchVid, boolean isAuto) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "", "", branchVid, ", fromUserClicked:", isAuto);
        if (StringUtils.isEmpty(branchVid)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("", branchVid);
            params.put("action", isAuto ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCupidAd != null) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_SWITCH_BRANCH, params.toString());
            if (isAuto) {
                if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)) {
                    if (mExtraView != null) {
                        Logger2.i(TAG, mExtraView.getLocationProperties());
                        CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mExtraView.getLocationProperties());
                        return;
                    }
                }
                Logger2.i(TAG, mContainerWrapper.getTrackingParams());
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), "inter_button", null, mContainerWrapper.getTrackingParams());
            }
        }
    }

    @Override
    public void onIVGShow(boolean isVideoChanged) {
        super.onIVGShow(isVideoChanged);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "PLAY_SDK_AD_ROLL", "", " onIVGShow show ? ", isVideoChanged, "");
        if (!isVideoChanged) {
            return;
        }
        if (mCupidAd != null) {
            CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_BRANCH_SHOW);
        }
    }

    @Override
    public void onNotifyConcurrentTip(boolean showTip, String count) {
        mCouponAnimatorHelper.hideCouponTextForConcurrency();
    }

    @Override
    public void onPreAdEnd() {
        super.onPreAdEnd();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "");
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onPreAdEnd();
        }
        if (!mAdInvoker.isNeedSustainMute()) {
            setAdMute(false, false);
        }
        if (supportAnimationView()) {
            mRollAnimationView.onRollAdEnd();
        }
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.onPreAdEnd();
        }
        if (mPreAdViewContainer != null) {
            mPreAdViewContainer.removeAllViews();
        }
        mCupidAd = null;
        mCurrentIVGAdTvid = null;
        mIsMultiProportionVideo = false;
        mCupidViewModel = null;
        mSubject = null;
    }

    @Override
    public void preloadIVGVideo(List<String> tvidList) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "", " preloadIVGVideo tvIdList:", tvidList, "");
        if (CollectionUtils2.isEmpty(tvidList)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("tvIds", new JSONArray(tvidList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_LOAD_BRANCH, params.toString());
    }

    @Override
    public void prepareDownloadApk(String uri) {
        mAdAppDownloadOKBtn.setTag(uri);
        mAppDownloadLayout.setVisibility(View.VISIBLE);
        mAdAppDownloadOKBtn.setText(PlayerGlobals.appContext.getString(R.string.player_ads_download_ok));
        mAdAppDownloadOKBtn.setOnClickListener(mDownloadOkClicklistener);
    }

    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresent) {
        mAdPresenter = adPresent;
    }

    @Override
    public void setVRSubject(VRSubject subject) {
        mSubject = subject;
    }

    @Override
    public void setVideoResourceMode(int videoResourceMode) {
        super.setVideoResourceMode(videoResourceMode);
        mVideoResourceMode = videoResourceMode;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "setVideoResourceMode videoResourceMode:", videoResourceMode, "");
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.setVideoResourceMode(mVideoResourceMode);
        }
    }

    @Override
    public void updateAdCountTime() {
        super.updateAdCountTime();
        int adDuration = mAdInvoker.getAdDuration();
        String adDurationStr = "" + adDuration;
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration:", adDurationStr);
        if (mCupidAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration mCupidAd=null");
            return;
        }

        //通知广告到达播放时间
        if (isIVGAd()) {
            notifyIVGAdProgress();
        }
        if (mAdCountTime != null) {
            mAdCountTime.setText(adDurationStr);
            ViewUtils.updateTxtViewWidth(mAdCountTime, adDurationStr.length());
            if (mRefreshCountForcely) {
                mAdCountTime.invalidate();
            }
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " mAdCountTime=null adDuration:", adDurationStr);
        }

        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.updateAdCountTime(adDuration);
        }
        // The cashier panel is considered only when coupons are shown, the player is not
        // fullscreen, and neither the ad panel, the max-view ad nor the easter egg is showing.
        if (mShowCoupon && !mIsFullScreen
                && !mAdPresenter.isAdPanelShowing() && !mAdPresenter.isMaxViewAdShowing() && !mIsEasterEggShowing) {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                // For deliver type 14 the schedule is offset by the creative duration. If the
                // whole roll lasts no longer than that offset, this tick does nothing: a duration
                // of 5000 ms gives 5, so a total of 5 returns here.
                if (mCupidAd.getDeliverType() == 14) {
                    maxViewDuration = mCupidAd.getDuration() / 1000;
                    if (mAdTotalDuration <= maxViewDuration) {
                        return;
                    }
                }
            }
            if (mAutoCashierShowTime != -1) {
                // Elapsed seconds are the total minus the remaining time. With a total of 30 and
                // 20 remaining, elapsed is 10, so a show time of 8 plus an offset of 2 opens the
                // panel on this tick. Only a tick that lands exactly on that second triggers it.
                int current = mAdTotalDuration - adDuration;
                if (mAutoCashierShowTime >= 0 && current == mAutoCashierShowTime + maxViewDuration) {
                    if (mAutoCashierDataResponse != null) {
                        // The panel is suppressed within 24 hours of the stored first-launch time.
                        // The millisecond difference divided by 3,600,000 gives whole hours, so
                        // 23.9 hours truncates to 23 and returns. A missing key defaults to 0,
                        // which gives a difference far beyond 24 hours.
                        long prevLaunchTime = SharedPrefs.getDefaultLong(QyContext.getAppContext(), "KEY_FIRST_LAUCNH_TIME", 0L);
                        if ((System.currentTimeMillis() - prevLaunchTime) / (60 * 60 * 1000) < 24) {
                            return;
                        }
                        showHalfCashierPanel();
                        // Resetting the schedule after showing means the panel opens at most once
                        // per response.
                        mAutoCashierShowTime = -1;
                        maxViewDuration = 0;
                        sendCashierOos();
                    }
                }
            }
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> ad, boolean isFromAdCallbackNext) {
        super.updateAdModel(ad, isFromAdCallbackNext);
        mIsFromAdCallbackNext = isFromAdCallbackNext;
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mPreAdViewContainer);

        mRollDownloadMgr.updateAdModel(ad);
        if (isIVGAd()) {
            if (mIsFromAdCallbackNext) {
                String scriptUrl = getIVGScriptUrl();
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", "", " notify onIVGAdShow. scriptUrl: ", scriptUrl);
                mAdPresenter.onIVGAdShow(scriptUrl);
            } else {
                mAdPresenter.onIVGAdVideoChanged("");
            }
        }
        if (mIsFromAdCallbackNext) {
            mRollAnimationView.updateAdModel(mCupidAd);
        }
        showCommonPreUi();
        if (mIsFromAdCallbackNext) {
            if (!useOriginalSeekViewUI()) {
                mRollVerticalBannerView.updateAdModel(ad);
            } else {
                mRollVerticalBannerView.hideBanner();
                mRollVerticalBannerView.clearData();
            }
        }
        updateAdCountTime();
    }

    @Override
    public void updateVr(int playState) {
        if (playState != 1) {
            if (playState != 2) {
                return;
            }
            updatePlayBtnStatus(false);
            return;
        }
        setAdMute(mIsMute, false);
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
        mIsMultiProportionVideo = isMultiProportionVideo;
    }
}
