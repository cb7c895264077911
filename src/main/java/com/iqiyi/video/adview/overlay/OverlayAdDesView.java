/*
 * Renders the text strip of an overlay ad (title, description, ad mark and a call-to-action or
 * download button). It sends the strip's clicks to ad click handling, tracking and statistics, and
 * drives an app-download button from download status callbacks. The constructor inflates and binds
 * the layout. setData or updateCupidAd then fills the text, picks the button label, decides
 * whether the download button replaces the plain button, and records the download URL and package.
 * Download-button clicks act on the button's current state, while status callbacks are posted to
 * the view thread to refresh it; show, display, start, complete and throttled progress events are
 * reported for the current ad object.
 */
package com.iqiyi.video.adview.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.overlay.utils.OverlayAdTrackingUtils;
import com.iqiyi.video.adview.overlay.utils.OverlayAdUtils;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.FeedbackClickCallback;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import media.util.ColorUtils2;

import app.screen.DensityUtil;

import cupid.platform.PackageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Implements the download button callback so that the OverlayAdDownloadManager created in
 * initAdDesView can push download status back through onDownloadCallback.
 */
public class OverlayAdDesView implements OverlayDownloadButtonCallBack {
    private static final String TAG = "{OverlayAdDesView}";
    /**
     * Current ad data; null until setData and again after release, and several paths check it for
     * null before use.
     */
    protected OverlayAdData mData;
    protected TextView mTitle;
    protected TextView mDesc;
    protected TextView mAdMark;
    protected TextView mDesButton;
    protected RelativeLayout mRlOverlayAdDes;
    protected ViewGroup mEventRelativeLayout;
    protected OverlayAdDownloadManager mDownloadManager;
    protected DownloadButtonView mDownloadButtonView;
    /**
     * True only for direct-download ads that are not limited to webview download, as computed by
     * checkDownloadButtonViewShowOrNot; initDownloadButtonView reads it to choose which of the two
     * buttons is visible.
     */
    protected boolean mShowDownloadButtonView;
    protected Context mContext;
    protected Activity mActivity;
    protected View mRootView;
    protected ViewGroup mParentContainer;
    protected IAdInvoker mAdInvoker;
    protected IPlayerStatisticsTool mIPlayerStatisticsTool;
    /**
     * Ad object used by the tracking and click paths; set from mData.cupidAd in setData, but
     * updateCupidAd can later replace it on its own.
     */
    public CupidAD<TemplateRenderAD> mCupidAd;
    /**
     * Progress value of the last progress report; resetProgress sets it back to 0.
     */
    protected long mProgress = 0;

    /**
     * Receives clicks for vertical novel ads in place of the built-in tracking; set through
     * setAdClickCallback.
     */
    private AdClickCallback adClickCallback;

    /**
     * Fetched lazily from ModuleManager on the first download-button click and reused afterwards.
     */
    protected IAdAppDownload mAdAppDownload;
    /**
     * URL and package are set only for direct-download ads in initDownloadButtonView; a click with
     * an empty URL does nothing, and status callbacks are matched against these two values.
     */
    protected String mDownloadUrl;
    protected String mPackageName;

    /**
     * Ignores clicks while no data is set. Vertical novel ads hand the click to adClickCallback
     * with cla=button and skip tracking; other ads send click tracking tagged button plus an rpage
     * statistic that differs from the description click only in its 21 versus 20 argument.
     */
    protected View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mData != null) {
                OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_button",
                        mActivity);
                if(mData.isVerticalNovelAd){
                    final Map<String, Object> params = new HashMap<>();
                    params.put("cla", "button");
                    adClickCallback.onAdClicked(params);
                }else{
                    OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "button", "0", mEventRelativeLayout, adTrackingExtraParams());
                    mIPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(
                            mCupidAd, 2, 21, mData != null ? mData.tvId : "", mData != null ? mData.logStr : ""));
                }
            }
        }
    };

    /**
     * Unlike the button listener, this runs handleClickEvents even when mData is null; in that
     * case it takes the tracking branch with an empty tvId and logStr.
     */
    protected View.OnClickListener desClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_title_des",
                    mActivity);
            if(mData != null && mData.isVerticalNovelAd){
                final Map<String,Object> params = new HashMap<>();
                params.put("cla", "graphic");
                adClickCallback.onAdClicked(params);
            }else{
                OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "graphic", "0", mEventRelativeLayout , adTrackingExtraParams());
                mIPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(
                        mCupidAd, 2, 20, mData != null ? mData.tvId : "", mData != null ? mData.logStr : ""));
            }
        }
    };

    /**
     * Attached only for direct-download ads in initDownloadButtonView, and by
     * registerOrUnregisterListener for non-adn ads.
     */
    protected View.OnClickListener downloadBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDownloadButtonClicked();
        }
    };

    public OverlayAdDesView(Context context, IAdInvoker adInvoker, Activity activity) {
        initAdDesView(context, adInvoker, activity);
    }

    public OverlayAdDesView(Context context, IAdInvoker adInvoker) {
        initAdDesView(context, adInvoker, null);
    }

    /**
     * Inflates the layout with no parent, so the view stays detached until addToParent. The
     * download manager gets this object as its callback, which is how onDownloadCallback receives
     * status updates; initView runs last because it needs the inflated root.
     */
    protected void initAdDesView(Context context, IAdInvoker adInvoker, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        this.mRootView = View.inflate(mContext, R.layout.qiyi_sdk_player_overlay_ad_des, null);
        this.mAdInvoker = adInvoker;
        this.mDownloadManager = new OverlayAdDownloadManager(this, mContext);
        this.mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        initView();
    }

    /**
     * Binds the views from the inflated layout and attaches the default click listeners;
     * registerOrUnregisterListener can later remove or restore them.
     */
    protected void initView() {
        if(mRootView == null){
            return ;
        }
        mTitle = (TextView)mRootView.findViewById(R.id.tv_ad_title);
        mDesc = (TextView)mRootView.findViewById(R.id.tv_ad_des);
        mAdMark = (TextView)mRootView.findViewById(R.id.tv_ad);
        mDesButton = (TextView)mRootView.findViewById(R.id.tv_ad_button);
        mRlOverlayAdDes = (RelativeLayout)mRootView.findViewById(R.id.rl_overlay_ad_des);
        mDesButton.setOnClickListener(btnClickListener);
        mRlOverlayAdDes.setOnClickListener(desClickListener);

        mDownloadButtonView = (DownloadButtonView) mRootView.findViewById(R.id.download_button_view);
    }

    /**
     * A null argument is ignored and leaves the previous data and ad in place.
     */
    public void setData(OverlayAdData data) {
        if (data == null) {
            return;
        }
        this.mData = data;
        this.mCupidAd = mData.cupidAd;

        // 空广告只隐藏文字区域，不能隐藏深度交互的按钮
        if (!data.isEmptyAd) {
            // Titles longer than 10 characters are cut to 10 plus an ellipsis; for example, a
            // 12-character title shows its first 10 characters followed by three dots.
            String title = data.title;
            if(!TextUtils.isEmpty(title) && data.title.length() > 10){
                title = title.substring(0, 10) + "...";
            }
            mTitle.setText(title);
            // The text colour falls back to opaque white when the creative gives none.
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                String titleTextColor = mCupidAd.getCreativeObject().getAppNameTextColor();
                if (!StringUtils.isEmpty(titleTextColor)) {
                    mTitle.setTextColor(ColorUtils2.parseColor(titleTextColor));
                } else {
                    mTitle.setTextColor(ColorUtils2.parseColor("#FFFFFFFF"));
                }

                String titleFontSize = mCupidAd.getCreativeObject().getAppNameFontSize();
                if (!StringUtils.isEmpty(titleFontSize)) {
                    // The creative's size is halved and taken as dp, then converted to pixels for
                    // COMPLEX_UNIT_PX: "34" gives 17 dp, and 34 is also the fallback given to the
                    // parser.
                    mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(mContext, ValueParser.toFloat(titleFontSize, 34) / 2));
                }
                PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " titleTextColor: ", titleTextColor, " titleFontSize: ", titleFontSize);
            }
            String desc = data.desc;

            // Descriptions are cut at 16 characters, so a 20-character text shows 16 characters
            // and three dots.
            if(!TextUtils.isEmpty(desc) && data.desc.length() > 16){
                desc = desc.substring(0, 16) + "...";
            }
            mDesc.setText(desc);
            
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                String descTextColor = mCupidAd.getCreativeObject().getTitleTextColor();
                if (!StringUtils.isEmpty(descTextColor)) {
                    mDesc.setTextColor(ColorUtils2.parseColor(descTextColor));
                } else {
                    mDesc.setTextColor(ColorUtils2.parseColor("#FFFFFFFF"));
                }

                String descFontSize = mCupidAd.getCreativeObject().getTitleFontSize();
                if (!StringUtils.isEmpty(descFontSize)) {
                    // Same halving as the title: "30" becomes 15 dp.
                    mDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(mContext, ValueParser.toFloat(descFontSize, 30) / 2));
                }
                PlayerSdkLog.d("PLAY_SDK_AD_VERTICAL_INFORMATION_FLOW", TAG, " descTextColor: ", descTextColor, " descFontSize: ", descFontSize);
            }
            if (!TextUtils.isEmpty(data.dspName)) {
                // A fixed suffix is appended to the DSP name; with no name the layout's own text
                // stays.
                mAdMark.setText(data.dspName + "\u5e7f\u544a");
            }
            mDesButton.setText(data.btnTxt);
        }
        // Runs after the button text is set above, so a deeplink-specific label can override it.
        // It also runs for empty ads, whose text area was skipped.
        updateButtonTxt();

        // Lets the data object reach the view that currently shows it.
        data.currentDesView = this;

        // The show flag must be computed before initDownloadButtonView, which reads it to pick the
        // visible button.
        checkDownloadButtonViewShowOrNot();
        initDownloadButtonView();
    }

    /**
     * True only when getIsAdnAd returns 1; a null ad counts as not adn.
     */
    protected boolean isAdnAd(CupidAD<TemplateRenderAD> cupidAd) {
        boolean isAdnAd = false;
        if (cupidAd != null) {
            int adnType = cupidAd.getIsAdnAd();
            isAdnAd = adnType == 1;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isThirdSdkAd() vertical feed andType: ", adnType);
        }
        return isAdnAd;
    }


    public void setAdClickCallback(AdClickCallback adClickCallback) {
        this.adClickCallback = adClickCallback;
    }

    /**
     * Sends show tracking for the current ad. A non-empty slidingSkipType goes along as an extra
     * parameter; otherwise the plain overload is used.
     */
    public void show() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " show(): ", mCupidAd != null);
        if(!StringUtils.isNullOrEmpty(mData.slidingSkipType)) {
            HashMap<String, String> extendParams = new HashMap<>();
            extendParams.put("slidingSkipType", StringUtils.defaultIfEmpty(String.valueOf(mData.slidingSkipType), "0"));
            OverlayAdTrackingUtils.sendShowTracking(mCupidAd, extendParams);
        }else{
            OverlayAdTrackingUtils.sendShowTracking(mCupidAd);
        }
    }

    /**
     * Sends the separate display tracking event, which does not read mData.
     */
    public void display() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " display(): ", mCupidAd != null);
        OverlayAdTrackingUtils.sendShowDisplayTracking(mCupidAd);
    }

    public CupidAD<TemplateRenderAD> getCupidAd() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " getCupidAd(): ", mCupidAd);
        return mCupidAd;
    }

    /**
     * Clears the data and unregisters the download callback; because mDownloadManager is null
     * afterwards, later initDownloadButtonView calls skip updating it.
     */
    public void release() {
        mData = null;
        if (mDownloadManager != null) {
            mDownloadManager.unRegisterDownloadCallback();
            mDownloadManager = null;
        }
    }

    public View getView() {
        return mRootView;
    }

    /**
     * Any children already in the container are removed first, so it holds only this view. The
     * view wraps its content and sits at the bottom, with an extra 20 dp bottom margin on GPad
     * devices.
     */
    public void addToParent(ViewGroup parentView) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " addToParent(): parentView ", parentView, " rootView ", mRootView);
        if (parentView == null || mRootView == null) {
            return;
        }
        this.mParentContainer = parentView;

        if (mParentContainer.getChildCount() > 0) {
            mParentContainer.removeAllViews();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        if (PlatformUtil.isGPad()) {
            layoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 20);
        }
        mRootView.setLayoutParams(layoutParams);
        mParentContainer.addView(mRootView);
    }

    /**
     * The layout given here is passed along with each click tracking call.
     */
    public void setEventRelativeLayout(ViewGroup eventRelativeLayout) {
        mEventRelativeLayout = eventRelativeLayout;
    }

    /**
     * Packs the ad id, negative feedback configs, H5 feedback info and tunnel into a map and hands
     * it to the invoker as UI event 16. The caller's callback is wrapped, so the base
     * onFeedbackClickDone runs first and then the caller's, if one was given. Nothing happens
     * without an invoker or ad.
     */
    public void showAdFeedback(ViewGroup parent, FeedbackClickCallback callback) {
        if (mAdInvoker == null || mCupidAd == null) {
            return;
        }
        Map<String, Object> uiEventMap = new HashMap<>();

        // ad id
        uiEventMap.put("adid", mCupidAd.getAdId());

        // nfc
        uiEventMap.put("nfc",
                mCupidAd.getNegativeFeedbackConfigs());

        uiEventMap.put("h5FeedbackInfo",
                mCupidAd.getH5FeedbackInfo());

        // tunnel
        uiEventMap.put("tunnel",
                mCupidAd.getTunnel());

        uiEventMap.put("feedbackClickCallback", new FeedbackClickCallback() {
            @Override
            public void onFeedbackClickDone() {
                super.onFeedbackClickDone();
                if (callback != null) {
                    callback.onFeedbackClickDone();
                }
            }
        });
        mAdInvoker.adUIEventWithMapParams(16,
                uiEventMap);
    }

    /**
     * Only deeplink ads with a creative get a dynamic label; when getDeeplinkButtonText returns
     * empty, the data's btnTxt is used. For example, a deeplink ad whose package is installed
     * shows dlBtnTxt.
     */
    public void updateButtonTxt() {

        if (mCupidAd != null && mDesButton != null && mData != null) {
            String dynamicButtonTxt = "";
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                    && mCupidAd.getCreativeObject() != null) {
                dynamicButtonTxt = getDeeplinkButtonText(
                        mCupidAd.getCreativeObject().getAppName(),
                        mCupidAd.getCreativeObject().getPackageName());
            }
            String buttonTxt = TextUtils.isEmpty(dynamicButtonTxt)?mData.btnTxt:dynamicButtonTxt;
            mDesButton.setText(buttonTxt);
        }
    }
    /**
     * Swaps the ad without touching the title and description, then repeats the button label, show
     * flag and download setup steps of setData in the same order. A null ad is ignored.
     */
    public void updateCupidAd(CupidAD<TemplateRenderAD> cupidAd) {
        if (cupidAd == null) {
            return;
        }
        this.mCupidAd = cupidAd;
        updateButtonTxt();
        checkDownloadButtonViewShowOrNot();
        initDownloadButtonView();
    }

    /**
     * Returns empty when the app name, package, data or context is missing, which makes
     * updateButtonTxt fall back to btnTxt. Otherwise an installed package gets dlBtnTxt and any
     * other gets btnTxt.
     */
    protected String getDeeplinkButtonText(String appName, String packageName) {
        String buttonText = "";
        if (!StringUtils.isEmpty(appName) && !StringUtils.isEmpty(packageName)
                && mData != null && mContext != null) {
            if (PackageUtil.isInstalled(mContext, packageName)) {
                buttonText = mData.dlBtnTxt;
            } else {
                buttonText = mData.btnTxt;
            }
        }
        return buttonText;
    }

    /**
     * Keeps the previous flag when there is no ad.
     */
    protected void checkDownloadButtonViewShowOrNot() {
        if (mCupidAd == null) {
            return;
        }
        boolean isDirectDownload = mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
        boolean onlySupportWebviewForDownloadAd = OverlayAdUtils.onlySupportWebviewForDownloadAd(mCupidAd);

        mShowDownloadButtonView = isDirectDownload && !onlySupportWebviewForDownloadAd;
    }

    /**
     * Requires data with an ad and the download view. mDesButton and the download view get
     * opposite visibility, so exactly one of them shows.
     */
    public void initDownloadButtonView() {
        if (mData != null
                && mData.cupidAd != null
                && mDownloadButtonView != null) {
            mDesButton.setVisibility(mShowDownloadButtonView ? View.GONE : View.VISIBLE);
            mDownloadButtonView.setVisibility(mShowDownloadButtonView ? View.VISIBLE : View.GONE);
            mDownloadButtonView.setHasFillForInit(true);
            mDownloadButtonView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.player_overlay_ad_button_bg));
            mDownloadButtonView.setTextColor(Color.WHITE);
            mDownloadButtonView.setButtonRadius(DensityUtil.dpToPx(mContext, 3));
            mDownloadButtonView.setBorderWidth(0);
            // The initial label comes from the creative's button title only when the download view
            // is shown.
            if (mShowDownloadButtonView && mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                //initialize button title
                mDownloadButtonView.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
            }

            if (mDownloadManager != null) {
                mDownloadManager.updateCupidAd(mCupidAd);
            }

            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                // URL and package are recorded only for direct-download ads; for other types they
                // keep any earlier values.
                if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    mDownloadUrl = mCupidAd.getClickThroughUrl();
                    mPackageName = mCupidAd.getCreativeObject().getPackageName();
                    mDownloadButtonView.setOnClickListener(downloadBtnClickListener);
                }
            }
        }
    }

    /**
     * Posting to the button runs updateDownloadButton on the UI thread, whatever thread delivered
     * the result.
     */
    @Override
    public void onDownloadCallback(final AdAppDownloadBean result) {
        if (mDownloadButtonView != null) {
            mDownloadButtonView.post(new Runnable() {
                @Override
                public void run() {
                    updateDownloadButton(result);
                }
            });
        }
    }

    /**
     * Dispatches on the button's current state, using a request built from the recorded package
     * and URL. Click tracking tagged button is sent after the switch for every state that gets
     * that far, including unhandled ones.
     */
    private void onDownloadButtonClicked() {
        if (mDownloadButtonView == null) {
            return;
        }
        if (StringUtils.isEmpty(mDownloadUrl)) {
            return;
        }

        if (mAdInvoker != null) {
            mAdInvoker.getPlayerInfo();
        }

        // Fetched here on first use; the pause, install and fallback resume paths all rely on it.
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        AdAppDownloadExBean downloadInfo = new AdAppDownloadExBean();
        downloadInfo.setPackageName(mPackageName);
        downloadInfo.setDownloadUrl(mDownloadUrl);

        int status = mDownloadButtonView.getState();
        switch (status) {
            // States -2 and -1 go through the general ad click handling, without an activity, plus
            // the same rpage statistic as the plain button.
            case -2:
            case -1:
                OverlayAdUtils.handleClickEvents(mCupidAd, mAdInvoker, "click_button");
                mIPlayerStatisticsTool.onRpageShowOrClick(AdPlayDataUtils.getRPageAdPingbackModel(
                        mCupidAd, 2, 21, mData != null ? mData.tvId : "", mData != null ? mData.logStr : ""));
                break;
            // States 0 and 3 resume the task. When the invoker has an activity, the same-process
            // module is used with rPage full_ply; otherwise the module fetched above is used.
            case 0:
            case 3:
                if (mAdInvoker != null && mAdInvoker.getActivity() != null) {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " ResumeDownload  rPage: ", "full_ply");
                    ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class).resumeDownloadTask(
                            downloadInfo, "full_ply", mAdInvoker.getActivity());
                } else {
                    mAdAppDownload.resumeDownloadTask(downloadInfo);
                }
                break;
            // State 1 pauses the task, and state 2 installs it with the install source marked as
            // 4.
            case 1:
                mAdAppDownload.pauseDownloadTask(downloadInfo);
                break;
            case 2:
                downloadInfo.setInstallFromSource(4);
                mAdAppDownload.installApp(downloadInfo);
                break;
            // State 6 opens the app. With a deeplink and a package, it sends an ACTION_VIEW intent
            // limited to that package; an empty deeplink string leaves the intent without data,
            // and a failing start is only logged. Without a deeplink, it falls back to the
            // package's launch intent, if one exists.
            case 6:
                if (mCupidAd != null
                        && mCupidAd.getCreativeObject() != null
                        && !TextUtils.isEmpty(mPackageName)
                        && Objects.nonNull(mCupidAd.getCreativeObject().getDeepLink())) {
                    try {
                        String deepLink = mCupidAd.getCreativeObject().getDeepLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!StringUtils.isEmpty(deepLink)) {
                            Uri content_url = Uri.parse(deepLink);
                            intent = new Intent(Intent.ACTION_VIEW, content_url);
                        }
                        intent.setPackage(mPackageName);
                        // NEW_TASK lets the start work when mContext is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", e.toString());
                    }
                } else {
                    PackageManager pm = mContext.getPackageManager();
                    if (pm != null && !TextUtils.isEmpty(mPackageName)) {
                        Intent launchIntent = pm.getLaunchIntentForPackage(mPackageName);
                        if (launchIntent != null) {
                            mContext.startActivity(launchIntent);
                        }
                    }
                }
                break;
            default:
                break;
        }
        OverlayAdTrackingUtils.sendClickTracking(mCupidAd, "button", "0", mEventRelativeLayout, adTrackingExtraParams());
    }

    /**
     * A result for another app resets the button to state -2. For a matching result, the state is
     * applied and progress is copied for states -2, 1 and 0. In state 6, a non-empty package name
     * from the result replaces mPackageName, so a later click opens that package. The gradient and
     * background are reapplied after every update.
     */
    protected void updateDownloadButton(AdAppDownloadBean result) {
        if (isSameDownloadApk(result, mDownloadUrl, mPackageName)) {
            int state = result.getStatus();
            mDownloadButtonView.setState(state, true);
            if (state == -2
                    || state == 1
                    || state == 0) {
                mDownloadButtonView.setProgress(result.getProgress());
            }
            if (state == 6){
                if (!StringUtils.isEmpty(result.getPackageName())) {
                    mPackageName = result.getPackageName();
                }
            }
        } else {
            mDownloadButtonView.setState(-2, true);
        }

        if (mDownloadButtonView != null && mContext != null) {
            mDownloadButtonView.setBackgroundCoverGradient(new int[]{mContext.getResources().getColor(R.color.color_149ecc), mContext.getResources().getColor(R.color.color_13BF3E)}, 315);
            mDownloadButtonView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.player_overlay_ad_button_bg));

        }
    }

    /**
     * Matches by URL first and then by package name, skipping either check when this view's value
     * is empty. For example, the same package with a different URL still matches, while a null
     * result or two empty values gives false.
     */
    protected boolean isSameDownloadApk(AdAppDownloadBean result, String downloadUrl, String packageName) {
        boolean isSameDownloadApk = false;
        if (result != null) {
            if (!StringUtils.isEmpty(downloadUrl)) {
                if (StringUtils.isEqual(result.getDownloadUrl(), downloadUrl)) {
                    isSameDownloadApk = true;
                    return isSameDownloadApk;
                }
            }
            if (!StringUtils.isEmpty(packageName)) {
                if (StringUtils.isEqual(result.getPackageName(), packageName)) {
                    isSameDownloadApk = true;
                    return isSameDownloadApk;
                }
            }
        }
        return isSameDownloadApk;
    }

    /**
     * Video start and completion are reported for whichever ad mCupidAd holds at the time.
     */
    public void onMovieStart() {
        OverlayAdTrackingUtils.sendVideoStartTracking(mCupidAd);
    }

    public void onVideoComplete() {
        OverlayAdTrackingUtils.sendVideoCompleteTracking(mCupidAd);
    }

    /**
     * Call this when a new playback starts, so reports begin again once progress reaches 1000.
     */
    public void resetProgress() {
        mProgress = 0;
    }

    /**
     * Reports only when progress has moved at least 1000 past the last report. From 0, inputs 999
     * and 1500 give one report, at 1500, and the next then needs 2500. A backward jump reports
     * nothing until progress passes the old value plus 1000 or resetProgress is called.
     */
    public void onProgressChanged(long progress) {
        // 上报间隔是 1 秒
        if (progress - mProgress >= 1000) {
            OverlayAdTrackingUtils.updateAdProgress(mCupidAd, (int) progress);
            mProgress = progress;
        }
    }

    /**
     * Changes the existing layout params in place, so requestLayout is needed for the new rule to
     * take effect.
     */
    public void setContentToBottom() {
        if (mRootView != null && mRlOverlayAdDes != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)(mRlOverlayAdDes.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRlOverlayAdDes.requestLayout();
        }
    }

    /**
     * Adn ads have all three click listeners removed and are made unclickable, so their clicks are
     * not handled here. Other ads get the standard listeners back, the download listener included
     * even when the download view is hidden.
     */
    public void registerOrUnregisterListener(OverlayAdData data) {
        boolean isAdnAd = isAdnAd(data.cupidAd);
        if(isAdnAd){
            mDesButton.setOnClickListener(null);
            mDesButton.setClickable(false);
            mRlOverlayAdDes.setOnClickListener(null);
            mRlOverlayAdDes.setClickable(false);
            mDownloadButtonView.setOnClickListener(null);
            mDownloadButtonView.setClickable(false);
        }else{
            mDesButton.setOnClickListener(btnClickListener);
            mDesButton.setClickable(true);
            mRlOverlayAdDes.setOnClickListener(desClickListener);
            mRlOverlayAdDes.setClickable(true);
            mDownloadButtonView.setOnClickListener(downloadBtnClickListener);
            mDownloadButtonView.setClickable(true);
        }
    }

    /**
     * Starts with slidingSkipType set to 0 and overwrites it with the data's value when data is
     * set; defaultIfEmpty keeps 0 when that value's string form is empty.
     */
    public Map<String, Object> adTrackingExtraParams() {
        final Map<String, Object> params = new HashMap<>();
        params.put("slidingSkipType", "0");
        if(mData != null) {
            params.put("slidingSkipType",
                    StringUtils.defaultIfEmpty(String.valueOf(mData.slidingSkipType), "0"));
        }
        return params;
    }

    /**
     * Implemented by the host to receive vertical novel ad clicks, with a cla entry naming the
     * clicked area (button or graphic).
     */
    public interface AdClickCallback{
        void onAdClicked(Map<String, Object> params);
    }
}
