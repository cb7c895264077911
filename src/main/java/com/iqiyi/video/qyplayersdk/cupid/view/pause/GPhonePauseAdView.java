/*
 * Shows a pause-time ad inside a supplied container, either as an image in a drawee view or as a
 * page in an embedded web view, chosen by the creative's render type. updateAdModel starts the
 * load. For images, the load callback posts sizing and display to the main looper, while web ads
 * are sized and shown at once. showPauseAd alone sets the shown flag: it toggles the child views,
 * sends start and close pingbacks, sets the player ad state, and starts or cancels a one-second
 * countdown that ends in a completion pingback. Each sizing step centres the ad in the current
 * play area and reports its bounds to the presenter so other ads can react. Lifecycle, pip and
 * orientation callbacks pause, resume or re-lay out this state.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;

import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.PatchReportDispatcher;
import org.teldetix.video.image.view.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.player.CommonStatus;
import org.velreren.android.corejar.debug.RestartCallback;
import android.os.Bundle;

/**
 * Each instance is bound to one container for its whole life, and every child view is looked up
 * once during construction. The container's layout must therefore provide every id used in
 * initAdView.
 */
public class GPhonePauseAdView implements IPauseAdView
{
    private static String TAG = "GPhonePauseAdView";
    /**
     * Player-side invoker. Without it updateAdModel ignores every ad, and generateParams reads the
     * album and tv ids through it.
     */
    IAdInvoker                              mAdInvoker;
    private IQYAdContract.IQYAdPresenter    mAdPresenter;
    /**
     * The ad currently loading or on screen. It is null before the first update and after release,
     * which makes showPauseAd, the load callbacks and the click path return early.
     */
    CupidAD<CommonPauseAD>                  mCupidPauseAd;
    /**
     * Posts and cancels the countdown tick on the main thread. showPauseAd calls it without a
     * check, so it must be non-null once an ad is shown.
     */
    IScheduledAsyncTask                     mScheduledAsyncTask;

    /**
     * 暂停广告图片控件
     */
    PlayerDraweView                         mPauseAdImage;
    /**
     * 上一条广告
     */
    CupidAD<CommonPauseAD>                  mLastPauseCupidAD;
    /**
     * 暂停广告图标
     */
    private ImageView                       mPauseImgAdText;
    /**
     * DSP标识
     */
    private PlayerDraweView                 mPauseAdDspLog;
    /**
     * 图片广告关闭按钮
     */
    private ImageView                       mPauseImgAdCloseBtn;
    /**
     * Root of every child view. The whole ad is hidden through it, always with INVISIBLE rather
     * than GONE, so it keeps its layout space.
     */
    View                                    mAdContainer;

    /**
     * 广告图片宽高
     */
    int                                     mAdImageWidth;
    /**
     * Natural image size reported by the last successful load. changeVideoSize reuses it to re-fit
     * the same image after an orientation change.
     */
    int                                     mAdImageHeigth;
    /**
     * 暂停广告倒计时
     */
    int                                     mAdCountTime;
    /**
     * 暂停广告倒计时
     */
    final Runnable adCountRunnable      = new Runnable() {
        @Override
        public void run() {
            mAdCountTime--;

            // Pre-decrement then test for greater than 0 means the tick that brings the count to 0
            // sends the completion pingback instead of scheduling again. For a 5000 ms ad,
            // mAdCountTime starts at 5 and reschedules at 4, 3, 2 and 1, so completion is delivered
            // after five one-second ticks.
            if (mAdCountTime > 0) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
            } else {
                // At this point mAdCountTime is 0, so neither notifyPauseAdViewVisible nor
                // showPauseAd reschedules the tick until a new ad or restored ad sets a positive
                // count.
                deliverADPingBack();
            }
        }
    };
    /**
     * 是否是pip模式
     */
    private boolean                         mIsPip                       = false;
    /**
     * 是否是横屏播放状态
     */
    private boolean                         mIsLand                      = false;
    /**
     * 是否已经显示暂停广告
     */
    private boolean                         mIsShowPauseAd;

    /**
     * Set once an image load succeeds and cleared on hide. onFail uses it to choose between hiding
     * the container and restoring the previous image.
     */
    boolean                                 isPauseAdImageshowed         = false;
    /**
     * Makes only the first onSuccess or onFail after each updateAdModel call act. updateAdModel
     * resets it before starting a new load.
     */
    boolean									hasExcute                    = false;
    /**
     * 45dp对应的像素值
     */
    private int                             mTopViewHeight;
    /**
     * Callback for image loads started in updateAdModel. View work is posted to a main-looper
     * Handler instead of being done inside the callback.
     */
    private final ImageLoadCallback         mImageListener               = new ImageLoadCallback()
    {
        @Override
        public void onSuccess(final PatchReportDispatcher info)
        {
        	// A callback arriving after release finds mCupidPauseAd null and does nothing.
        	if(mAdContainer!=null&&mCupidPauseAd!=null&&!hasExcute){
	            hasExcute = true;
	            // The creative-success pingback goes out right away on the callback's thread,
	            // before the posted view update runs.
	            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS,-1,mCupidPauseAd.getCreativeObject().getUrl());
	
	            Handler mainHandler = new Handler(Looper.getMainLooper());
	            mainHandler.post(new Runnable()
	            {
	                @Override
	                public void run()
	                {
	                	// Checked again inside the posted task, because release may clear the ad
	                	// between posting and running.
	                	if (mPauseAdImage != null && mPauseImgAdText != null && mCupidPauseAd != null) {
		                    mPauseImgAdText.setVisibility(mCupidPauseAd.getCreativeObject().isNeedAdBadge() ? View.VISIBLE : View.GONE);
		                    mAdImageWidth = info.getWidth();
		                    mAdImageHeigth = info.getHeight();
		                    // Template 8 uses the density-based resize helper and template 22 fits
		                    // the image into a screen fraction. Any other template keeps the
		                    // existing layout params.
		                    if (mCupidPauseAd.getTemplateType() == 8) {
		                        setAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
		                    } else if (mCupidPauseAd.getTemplateType() == 22) {
		                        setCommonAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
		                    }
		
		                    // Image mode shows the image close button and the DSP logo if one is
		                    // set, hides the web area, and starts the countdown.
		                    showPauseAd(true,false);
	                	}
	                }
	            });
            
            // These assignments run before the posted task, so the remembered last ad is the one
            // just loaded even while its display is still pending.
            isPauseAdImageshowed = true;
            mLastPauseCupidAD = mCupidPauseAd;
        	}
        }

        @Override
        public void onFail(int failCode)
        {
        	if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null&&!hasExcute) {
        		 hasExcute = true;
                 // With no image shown yet, the container is simply made invisible on the main
                 // thread.
                 if (!isPauseAdImageshowed) {
                     Handler mainHandler = new Handler(Looper.getMainLooper());
                     mainHandler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                         	if(mAdContainer!=null)
                         		mAdContainer.setVisibility(View.INVISIBLE);
                         }
                     });
                 } else {
                     // Otherwise the previous successful ad becomes current again. Its countdown
                     // is reset from its duration in whole seconds (7500 ms gives 7, because
                     // integer division drops the remainder), and its image URL is reloaded.
                     mCupidPauseAd = mLastPauseCupidAD;
                     mAdCountTime = mCupidPauseAd.getDuration() / 1000;
                     final String lastUrl = mCupidPauseAd.getCreativeObject().getUrl();
                     new Handler(Looper.getMainLooper()).post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             if (mPauseAdImage != null)
                                 mPauseAdImage.setImageURI(lastUrl);
                         }
                     });
                 }
                 // This runs after the swap above. When an earlier image was shown, the failure
                 // pingback therefore carries the restored ad's id and URL, not those of the
                 // failed one.
                 CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR,-1,mCupidPauseAd.getCreativeObject().getUrl());
        	}
        }
    };
    /**
     * Null if construction threw in initAdView. Every web-view use below checks for that first.
     */
    private PauseAdWebView                  mWebView;
    private RelativeLayout                  mWebViewContainer;
    private ProgressBar                     mWebProgressBar;
    private ImageView                       mPauseWebAdText;
    private ImageView                       mPauseWebAdCloseBtn;
    /**
     * An extra click area that shares the closeAd listener with both close buttons.
     */
    private View                     		mPauseCloseView;
    /**
     * The shown state is read before hiding because showPauseAd already sends the close pingback
     * for a visible ad. The explicit pingback here only covers a close while nothing was marked
     * shown. The player ad state is then set in both cases.
     */
    private View.OnClickListener            closeAd                      = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            boolean wasShown = mIsShowPauseAd;
            showPauseAd(false,false);
            if (mCupidPauseAd != null && !wasShown) {
                CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLOSE);
            }
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);
        }
    };
    private Context mContext;

    /**
     * The container must already be inflated, since all child views are bound here.
     * isRightOrientation seeds the landscape flag that setPauseAdView and the sizing methods read.
     */
    public GPhonePauseAdView(@NonNull Context context
		, @NonNull View adContainer
		, @NonNull IAdInvoker adInvoker
		, @NonNull IScheduledAsyncTask scheduledAsyncTask
		, boolean isRightOrientation
		){
    	this.mContext = context;
        this.mAdContainer = adContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;

        // The check rejects zero, negative and NaN densities, falling back to 1 so the 45 dp
        // height stays positive. At density 3.0, mTopViewHeight is (int)(135 + 0.5) = 135 px; at
        // 1.5 it is (int)(67.5 + 0.5) = 68 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        if(!(density > 0)){
            density = 1.0f;
        }
        mTopViewHeight = (int) (45 * density + 0.5f);
        mIsLand = isRightOrientation;
        initAdView();
    }
    
    private void initAdView(){
    	if(mAdContainer!=null){
        	mPauseAdImage = mAdContainer.findViewById(R.id.image_pause);
            mPauseImgAdText = mAdContainer.findViewById(R.id.pause_img_ad_text);
            mPauseImgAdCloseBtn = mAdContainer.findViewById(R.id.btn_ads_img_pause_close);
            mPauseAdDspLog = mAdContainer.findViewById(R.id.pause_ad_dsp_logo);
            mWebViewContainer = mAdContainer.findViewById(R.id.pause_web_view_area);
            mWebProgressBar = mAdContainer.findViewById(R.id.loading_bar_web_view);
            mPauseWebAdCloseBtn = mAdContainer.findViewById(R.id.btn_ads_pause_web_view_close);
            mPauseWebAdText = mAdContainer.findViewById(R.id.pause_web_ad_text);
            mPauseCloseView = mAdContainer.findViewById(R.id.pause_ad_close_click_area);
            // A web view that fails to construct is only logged. Image ads still work, and
            // render-type-4 ads are then skipped in updateAdModel.
            try {
                mWebView = new PauseAdWebView(mContext, mWebViewContainer, mWebProgressBar);
            } catch (Exception e) {
                RestartCallback.e(TAG,e.getMessage());
            }

            mPauseCloseView.setOnClickListener(closeAd);
            mPauseImgAdCloseBtn.setOnClickListener(closeAd);
            mPauseWebAdCloseBtn.setOnClickListener(closeAd);

            // Picks the badge and close-button drawables for the starting orientation.
            setPauseAdView();
        }
    }

    /**
     * Replaces the current ad and resets the callback guard and countdown, even when the URL turns
     * out empty. An empty URL stops after that reset, with no pingback and no load.
     */
    @Override
    public void updateAdModel(@NonNull CupidAD<CommonPauseAD> ad, int playScreenMode)
    {
        if (ad == null || ad.getCreativeObject() == null || mAdInvoker == null){
            return;
        }
        hasExcute = false;
        mCupidPauseAd = ad;
        mAdCountTime = mCupidPauseAd.getDuration() / 1000;

        CommonPauseAD commonPauseAD = ad.getCreativeObject();
        String url = commonPauseAD.getUrl();
        if (!TextUtils.isEmpty(url)) {
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), CreativeEvent.CREATIVE_LOADING,-1,commonPauseAD.getUrl());

            if (commonPauseAD.getRenderType() == 4) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                if (mWebView != null) {
                    mWebView.loadUrl(url, mCupidPauseAd.getAdId(), "");
                    // Web ads are sized and shown immediately, without waiting for the page to
                    // finish loading.
                    setWebViewSize();
                    showPauseAd(false,true);
                }
            }else if(commonPauseAD.getRenderType()==2){
            	mAdContainer.setVisibility(mIsPip?View.INVISIBLE:View.VISIBLE);
            	mPauseAdImage.loadImage(url, mImageListener);
            	
            	// Ad UI strategy 2 leaves the image without a click handler. Any other strategy
            	// routes taps to handleClickDetails.
            	if (mAdInvoker.getAdUIStrategy() == 2) {
	                mPauseAdImage.setOnClickListener(null);
	            } else {
	            	mPauseAdImage.setOnClickListener(new View.OnClickListener(){
	                    @Override
	                    public void onClick(View v) {
	                        handleClickDetails();
	                    }
	                });
	            }
            }
        }
    }
    
    /**
     * Stops the countdown while in the background. Resuming schedules a fresh one-second delay, so
     * the part of a tick that had already elapsed is lost.
     */
    @Override
    public void onActivityPause()
    {
        RestartCallback.log(TAG, "onActivityPause ");
        notifyPauseAdViewInvisible();
    }

    @Override
    public void onActivityResume()
    {
        RestartCallback.log(TAG, "onActivityResume ");
        notifyPauseAdViewVisible();
    }

    /**
     * Orientation is stored before the early return, so a later show uses it. Re-layout happens
     * only while an ad is marked shown.
     */
    @Override
    public void changeVideoSize(boolean isHalf, boolean isLand, int width, int height)
    {
        mIsLand = isLand;
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null || !mIsShowPauseAd){
            return;
        }

        if (mCupidPauseAd.getCreativeObject().getRenderType() == 2) {
            if (mCupidPauseAd.getTemplateType() == 8) {
                setAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
            } else if (mCupidPauseAd.getTemplateType() == 22) {
                setCommonAdSize(mPauseAdImage, mAdImageWidth, mAdImageHeigth);
            }
        } else if (mCupidPauseAd.getCreativeObject().getRenderType() == 4) {
            setWebViewSize();
        }
        // Swaps the badge and close drawables to match the new orientation.
        setPauseAdView();
    }

    @Override
    public void setVRSubject(VRSubject vrSubject)
    {

    }

    @Override
    public void updateVr(int count60Vr)
    {

    }

    /**
     * Cancels the pending tick first, then hides. The hide sends the close pingback only if an ad
     * was shown.
     */
    @Override
    public void hideAdViews()
    {
        RestartCallback.logParts(TAG, "hideAdViews   mScheduledAsyncTask is null : ", (mScheduledAsyncTask == null));
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
        showPauseAd(false,false);
    }

    @Override
    public void memberStatusChange()
    {

    }

    /**
     * Restarts the countdown only when seconds remain. After completion or a hide, mAdCountTime is
     * 0 and nothing is scheduled.
     */
    @Override
    public void notifyPauseAdViewVisible()
    {
        if (mScheduledAsyncTask != null && mAdCountTime > 0){
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
        }
    }

    /**
     * Only cancels. The remaining count is kept, so a later visible call resumes from it.
     */
    @Override
    public void notifyPauseAdViewInvisible()
    {
        if (mScheduledAsyncTask != null && mAdCountTime > 0){
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
    }
    
    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresenter) {
        mAdPresenter = adPresenter;
    }
    
    @Override
    public boolean needInterceptGravity(boolean isLandscape) {
        // This view does not follow the gravity sensor.
        return false;
    }

    @Override
    public void postEvent(int what, Bundle args) {
        // One layout serves every screen mode here; player events change nothing.
    }

    @Override
    public void registerSensorListenerIfNeed() {
        // The pause countdown runs again as when the activity resumes.
        onActivityResume();
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        onActivityPause();
    }

    /**
     * The container is visible only outside pip and while an ad is shown, so leaving pip restores
     * a shown ad.
     */
    @Override
    public void switchToPip(boolean isPip) {
        mIsPip = isPip;
        if (mAdContainer != null)
            mAdContainer.setVisibility((!mIsPip && mIsShowPauseAd) ? View.VISIBLE : View.INVISIBLE);
    }
    
    /**
     * False while in pip, even if an ad is marked shown, because the container is INVISIBLE then.
     */
    @Override
    public boolean isShow() {
        return (mIsShowPauseAd && mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE);
    }

    /**
     * 根据横竖屏设置广告标识和关闭按钮图片
     */
    private void setPauseAdView()
    {
        // Drawables are read through the global application context, not mContext.
        if (mIsLand) {
            mPauseImgAdText
                .setImageDrawable(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.player_pause_ad_all_screen_simplified));
            mPauseImgAdCloseBtn
                .setImageDrawable(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.player_pause_ad_all_screen_close_btn));
        } else {
            mPauseImgAdText
                .setImageDrawable(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.player_pause_ad_half_screen_simplified));
            mPauseImgAdCloseBtn
                .setImageDrawable(PlayerGlobals.appContext.getResources().getDrawable(R.drawable.player_pause_ad_half_screen_close_btn));
        }
    }

    /**
     * 设置暂停广告的尺寸及位置
     */
    final void setAdSize(PlayerDraweView pauseAdImage, int width, int height)
    {
        // Assumes the image sits in a RelativeLayout. The helper rewrites param in place with the
        // fitted width and height.
        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams)pauseAdImage.getLayoutParams();

        int[] param = {width, height};
        AdsUtilsHelper.resizePauseADBitmap(param, mContext.getResources().getDisplayMetrics().density, mIsLand);
        relativeParam.width = param[0];
        relativeParam.height = param[1];

        // Landscape uses the stored landscape screen size. Portrait derives a 16:9 play area from
        // the screen width, e.g. width 1080 gives (int)(1080 * 9 / 16) = 607.
        int screenH, screenW;
        if (mIsLand) {
            screenH = CommonStatus.getInstance().getLandHeight();
            screenW = CommonStatus.getInstance().getLandWidth();
        } else {
            screenW = CommonStatus.getInstance().getPortWidth();
            screenH = (int)(screenW * 9.0 / 16.0);
        }
        // Reports the centred bounds to the presenter before the new params are applied.
        caculateCoordinate(screenW, screenH, relativeParam.width, relativeParam.height);

        pauseAdImage.setLayoutParams(relativeParam);
        pauseAdImage.requestLayout();
    }

    /**
     * 按宽高比例设置暂停广告图尺寸
     */
    final void setCommonAdSize(PlayerDraweView pauseAdImage, int width, int height)
    {
        // Unlike setAdSize, this tolerates a null view.
        if (pauseAdImage == null) {
            return;
        }

        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams)pauseAdImage.getLayoutParams();
        int screenH, screenW, imageWith, imageHeight;
        if (mIsLand) {
            screenH = CommonStatus.getInstance().getLandHeight();
            screenW = CommonStatus.getInstance().getLandWidth();
            // The target box is the play area scaled by the creative's width and height fractions.
            // For example, landscape 2340x1080 with scales 0.5 and 0.6 gives a 1170x648 box.
            imageWith = (int)(screenW * mCupidPauseAd.getCreativeObject().getWidthScale());
            imageHeight = (int)(screenH * mCupidPauseAd.getCreativeObject().getHeightScale());
        } else {
            screenW = CommonStatus.getInstance().getPortWidth();
            screenH = (int)(screenW * 9.0 / 16.0);
            imageWith = (int)(screenW * mCupidPauseAd.getCreativeObject().getWidthScale());
            imageHeight = (int)(screenH * mCupidPauseAd.getCreativeObject().getHeightScale());
        }
        // One factor is applied to both sides, so the image keeps its aspect ratio, apart from
        // truncation.
        double scaleRatio = AdUiUtils.calculateImageRatio(width, height, imageWith, imageHeight);
        relativeParam.width = (int)(width * scaleRatio);
        relativeParam.height = (int)(height * scaleRatio);

        caculateCoordinate(screenW, screenH, relativeParam.width, relativeParam.height);

        pauseAdImage.setLayoutParams(relativeParam);
        pauseAdImage.requestLayout();
    }

    /**
     * 设置WebView宽高
     */
    private void setWebViewSize()
    {
        // mCupidPauseAd is read below without a check, so callers invoke this only with a current
        // ad.
        if (mWebViewContainer == null) {
            return;
        }

        RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams)mWebViewContainer.getLayoutParams();
        int screenH, screenW;
        if (mIsLand) {
            screenH = CommonStatus.getInstance().getLandHeight();
            screenW = CommonStatus.getInstance().getLandWidth();
        } else {
            screenW = CommonStatus.getInstance().getPortWidth();
            screenH = (int)(screenW * 9.0 / 16.0);
        }

        // Template 8 gets a 6:5 box whose height is the play area minus twice the 45 dp value and
        // 20 more pixels. With screenH 607 and mTopViewHeight 135, the height is 607 - 270 - 20 =
        // 317 and the width is 317 * 6 / 5 = 380.
        if (mCupidPauseAd.getTemplateType() == 8) {
            int height = screenH - mTopViewHeight * 2 - 20;
            relativeParam.width = height * 6 / 5;
            relativeParam.height = height;
        } else {
            // Other templates use the creative's width and height fractions of the play area.
            int width = (int)(screenW * mCupidPauseAd.getCreativeObject().getWidthScale());
            int height = (int) (screenH * mCupidPauseAd.getCreativeObject().getHeightScale());
            if (mIsLand && (mContext instanceof android.app.Activity && ((android.app.Activity) mContext).isInMultiWindowMode())) { // 横屏小窗模式下按素材宽高比计算webview宽度
                // This path applies only when mContext is an Activity. The height stays
                // scale-based and the width follows the creative's own aspect: a 400x300 creative
                // at height 600 gives width 800. Non-positive creative dimensions keep the
                // scale-based width.
                int realWidth = mCupidPauseAd.getCreativeObject().getWidth();
                int realHeight = mCupidPauseAd.getCreativeObject().getHeight();
                if (realHeight > 0 && realWidth > 0) {
                    width = (int) (realWidth * (1.0 * height) / realHeight);
                }
            }
            relativeParam.width = width;
            relativeParam.height = height;
        }

        caculateCoordinate(screenW, screenH, relativeParam.width, relativeParam.height);

        mWebViewContainer.setLayoutParams(relativeParam);
        mWebViewContainer.requestLayout();
    }

    /**
     * Centres an adw x adh box inside a width x height area. For 380x317 in 1080x607, left is
     * (1080 - 380) / 2 = 350 and top is (607 - 317) / 2 = 145, giving bounds 350,145,730,462.
     */
    private void caculateCoordinate(int width, int height, int adw, int adh)
    {
        int left = (width-adw)/2;
        int top = (height - adh)/2;

        cooperationWithWholeCornerAd(left, top, left+adw, top+adh);
    }

    /**
     * 需要与整块角标协作
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void cooperationWithWholeCornerAd(int left, int top, int right, int bottom ) {
        // Nothing is reported unless setAdPresent ran first. The flag passed on is true for any
        // box with a positive coordinate sum, and false for the all-zero bounds sent on hide.
        if (mAdPresenter != null) {
            mAdPresenter.showOrHidenWholeCornerAdView(22, left, top, right, bottom);
            cooperationWithOtherAd(left + top + right + bottom > 0 );
        }
    }

    /**
     * 显示暂停广告
     * @param isImage
     * @param isWeb
     */
    final void showPauseAd(boolean isImage,boolean isWeb){
    	// Without a current ad nothing changes, not even visibility.
    	if (mCupidPauseAd == null) {
            return;
        }
    	int adId = mCupidPauseAd.getAdId();
        // Teardown runs only when hiding after a shown state. It clears the image and its click
        // handler, forgets the last ad, zeroes the countdown and sends one close pingback, so a
        // second hide sends nothing more.
        if(!isImage&&!isWeb&&mIsShowPauseAd){
        	mPauseAdImage.setImageBitmap(null);
        	mPauseAdImage.setOnClickListener(null);
        	isPauseAdImageshowed = false;
        	mLastPauseCupidAD = null;
        	mAdCountTime = 0;
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        	CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLOSE);
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 102);
        }
    	mIsShowPauseAd = isImage||isWeb;
        if(mAdContainer!=null){
            // Every show cancels a countdown tick that is already running and starts a new one.
            // mAdCountTime is 0 after a hide, so hiding schedules nothing.
            if (mIsShowPauseAd && mAdCountTime > 0) {
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
                mScheduledAsyncTask.executeInMainThread(adCountRunnable, 1 * 1000);
            }
            mAdContainer.setVisibility(mIsShowPauseAd && !mIsPip ? View.VISIBLE : View.INVISIBLE);

            // The image close button appears only in image mode. The DSP logo also needs a
            // non-empty icon URL.
            mPauseImgAdCloseBtn.setVisibility(isImage ? View.VISIBLE : View.INVISIBLE);

            if (!TextUtils.isEmpty(mCupidPauseAd.getDspIcon()) && isImage) {
                mPauseAdDspLog.setVisibility(View.VISIBLE);
                mPauseAdDspLog.setImageURI(mCupidPauseAd.getDspIcon());
            } else {
                mPauseAdDspLog.setVisibility(View.INVISIBLE);
            }

            mWebViewContainer.setVisibility(isWeb ? View.VISIBLE : View.INVISIBLE);
            mPauseWebAdCloseBtn.setVisibility(isWeb ? View.VISIBLE : View.INVISIBLE);
            mPauseWebAdText.setVisibility((isWeb && mCupidPauseAd.getCreativeObject().isNeedAdBadge()) ? View.VISIBLE : View.INVISIBLE);
            // Leaving web mode blanks the page. Entering web mode hides the image badge and clears
            // the bitmap, so only the web area shows.
            if (!isWeb) {
                if (mWebView != null) {
                    mWebView.loadUrl("about:blank", adId, "");
                }
            } else {
                mPauseImgAdText.setVisibility(View.GONE);
                mPauseAdImage.setImageBitmap(null);
            }
        }
        // Every show sends a start pingback, including the re-show from a successful image load.
        // Every hide reports zero bounds to the presenter.
        if(mIsShowPauseAd){
            CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 22, 101);
        } else {
            cooperationWithWholeCornerAd(0, 0, 0, 0);
        }
    }

    /**
     * 需要与其它广告协作时
     * @param needHidden
     */
    private void cooperationWithOtherAd(boolean needHidden) {
        if (mAdPresenter != null) {
            mAdPresenter.cooperationWithOtherAd(22, needHidden);
        }
    }

    /**
     * 处理点击事件
     */
    final void handleClickDetails() {
        if( mCupidPauseAd == null || mCupidPauseAd.getAdClickType() == null)
        {
            return;
        }
        // vip会员广告 无跳转链接
        if (TextUtils.isEmpty(mCupidPauseAd.getClickThroughUrl())
            && mCupidPauseAd.getAdClickType() != CupidClickThroughType.CLICK_THROUGH_TYPE_VIP)
        {
            return;
        }

        // The click pingback is sent before dispatch. If CupidClickEvent does not consume the
        // click and the params ask for a half view, the invoker receives UI event 7.
        CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_CLICK);

        PlayerCupidAdParams params = generateParams();
        boolean isConsumed = CupidClickEvent.onAdClicked(mContext, params );
        if( !isConsumed
            && mAdInvoker != null
            && params != null)
        {
            if (params.mIsShowHalf)
            {
                mAdInvoker.adUIEvent(7, params);
            }
        }
    }

    /**
     * Returns null without an ad or creative. The click-through URL fills both the URL field and
     * the qipu id field.
     */
    private PlayerCupidAdParams generateParams() {

        PlayerCupidAdParams params = null ;
        if (mCupidPauseAd != null && mCupidPauseAd.getCreativeObject() != null)
        {
            params = new PlayerCupidAdParams();
            params.mAdId = mCupidPauseAd.getAdId();
            params.mCupidClickThroughType = mCupidPauseAd.getAdClickType() != null ? mCupidPauseAd.getAdClickType().value() : 0;
            params.mCupidClickThroughUrl = mCupidPauseAd.getClickThroughUrl();
            params.mCupidType = 4104;
            params.mCupidTunnel = mCupidPauseAd.getTunnel();
            params.mGamaCenterAdType = "ad_pasue";
            params.mQiXiuAdType = "xiu_ad_pause";
            params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
            params.mAppIcon = mCupidPauseAd.getCreativeObject().getAppIcon();
            params.mAppName = mCupidPauseAd.getCreativeObject().getAppName();
            params.mQipuId = mCupidPauseAd.getClickThroughUrl();
            params.mDeeplink = mCupidPauseAd.getCreativeObject().getDeeplink();
            params.mOrderItemType = mCupidPauseAd.getOrderItemType();
        }

        return params ;
    }

    /**
     * Reached only from the countdown's final tick. It is a no-op after release.
     */
    final void deliverADPingBack(){
        if (mCupidPauseAd != null) {
            CupidDeliver.deliverAd(mCupidPauseAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
    }

    /**
     * Clearing both ad references turns later load callbacks, clicks and countdown completion into
     * no-ops. The web view is released as well.
     */
    @Override
    public void release() {
        mCupidPauseAd = null;
        mLastPauseCupidAD = null;

        if (mWebView != null) {
            mWebView.release();
        }
    }
}
