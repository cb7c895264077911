/*
 * Shows a pause-time overlay ad above the player and runs it from preload to close. The
 * constructor finds the overlay's child views and preloads one creative (image, GIF or H5 page) by
 * render type; a load callback sets hasCreativeLoaded. showOverlayAd asks the cooperate manager
 * for slot 98 and checks canShowAd. It then sizes the box, reports the show event, and plays an
 * optional scale animation followed by a slide from the player centre to a target point. When the
 * slide ends, clicks and the close button are enabled and a one-second countdown starts. The
 * cooperate listener pauses and resumes through hideOverlayAd and resetOverlayAd. closeOverlay is
 * terminal: it nulls mCupidAD, so later show calls do nothing.
 */
package com.iqiyi.video.adview.pause.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.render.AbsPauseRender;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebView;
import com.iqiyi.video.adview.view.webview.GphoneAdWebViewConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;

import app.screen.DensityUtil;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import com.velreren.baselib.utils.ValueParser;
import org.velreren.context.QyContext;

/**
 * Also acts as the click listener for the content area and the close button, but it is registered
 * on them only after an entrance animation finishes or is cancelled.
 */
public class GphonePauseOverlayAdView implements View.OnClickListener {

    /** 展示上层浮窗暂停广告 */

    private static final String TAG = "{GphonePauseFollowAdView}";

    // 图文
    public static final int RENDER_TYPE_IMG = 0x01;
    // gif
    public static final int RENDER_TYPE_GIF = 0x02;
    // h5
    public static final int RENDER_TYPE_HTML = 0x03;

    /**
     * Outer container, made visible on show; closeOverlay removes mAdContainer from it.
     */
    private ViewGroup mAllAdContainer;
    private Activity mActivity;
    /**
     * Chooses the badge and close-button sizes in adjustAdFlagAndCloseBtn and is updated by
     * changeVideoSize.
     */
    private boolean mIsFullScreen;
    /**
     * Taken from the presenter in the constructor; it arbitrates the slot through mAdItem and
     * calls back into mCooperateListener.
     */
    private ICooperateManager mAdCooperateManager;
    /**
     * Slot 98 entry, reused from the manager or created in showOverlayAd; closeOverlay removes it
     * and clears it.
     */
    private AdItem mAdItem;
    /**
     * Receives content and H5 click handling and the click pingbacks.
     */
    private AbsPauseRender mParentView;
    /**
     * Passed to CupidAdStateUtils when the overlay is shown and when it is closed.
     */
    private IAdInvoker mIAdInvoker;

    private ViewGroup mAdContainer; // 整个广告的父容器
    /**
     * Box that is resized, scaled and translated; the creative view sits inside mContentRel.
     */
    private RelativeLayout mRootView;
    /**
     * Holds the single creative view and is the click target for the non-H5 click path.
     */
    private RelativeLayout mContentRel;
    private ImageView mAdFlagImg;
    /**
     * Moved by the same offset as mRootView, so it stays aligned with the box.
     */
    private RelativeLayout mCloseRel; // 关闭按钮
    private ImageView mCloseImg;

    /**
     * At most one of these three views is created, by the preload method that matches the render
     * type.
     */
    private AdDraweView mPauseOverlayAdImage;
    private AdDraweView mPauseOverlayAdGif;
    private QYWebviewCorePanel mPauseOverlayAdWebViewPanel;

    /**
     * Ad data for the whole lifecycle; null after closeOverlay, which turns showOverlayAd into a
     * no-op.
     */
    private CupidAD<CommonPauseAD> mCupidAD;
    /**
     * Whole seconds left, set in canShowAd by integer division of the overlay duration, so 5500 ms
     * gives 5 and 999 ms gives 0. closeOverlay sets it to zero, and ticks are scheduled only while
     * it is above zero.
     */
    private int mAdCountTime;

    /**
     * Used in milliseconds as the slide duration. When it is not above zero, mAdContainer starts
     * INVISIBLE and is made visible when the slide ends.
     */
    private int mAdActDuration; // 广告活动时长
    /**
     * Scale animation length; the animation runs only when this value and mAdScaleRatio are both
     * above zero.
     */
    private int mAdScaleDuration;
    private float mAdScaleRatio;

    /**
     * Top-left position of the box centred in the player; the applied translation is the target
     * minus this start.
     */
    private float mStartX, mStartY;
    /**
     * Top-left position that puts the box centre at the creative's x/y fraction of the player
     * size.
     */
    private float mTargetX, mTargetY;

    /**
     * H5 taps are ignored until the slide ends; showOverlayAd clears it on each show.
     */
    private boolean mCanClickH5 = false;
    /**
     * Holds only the slide animator. The scale animator is local to startScaleAnimation, so
     * cancelAnimation affects just this one.
     */
    private ValueAnimator mAnimator;
    /**
     * True between a successful show or reset and the next hide or close. It blocks a second show
     * and gates countdown scheduling.
     */
    private boolean isOverlayShowing;
    /**
     * Set by a creative load callback; canShowAd requires it for image and H5 creatives.
     */
    private boolean hasCreativeLoaded;
    /**
     * Set by hideOverlayAd so the next cooperate show() resumes through resetOverlayAd instead of
     * a full show; reset and close clear it.
     */
    private boolean isNeedReset;

    /**
     * Supplies the player width and height for sizing and positioning, and the cooperate manager.
     */
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Posts countdown ticks and the delayed slide start on the main thread.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * Countdown tick, run once per second on the main thread. It decrements before testing, so it
     * closes when the count reaches 0. For example, a count of 5 reschedules at 4, 3, 2 and 1,
     * then closes at 0, about five seconds after the countdown starts.
     */
    private final Runnable mAdCountRunnable = new Runnable() {
        @Override
        public void run() {
            mAdCountTime = mAdCountTime - 1;
            if (mAdCountTime > 0) {
                mScheduledAsyncTask.executeInMainThread(mAdCountRunnable, 1000);
            } else {
                closeOverlay();
            }
        }
    };

    /**
     * Callbacks from the cooperate manager when slot 98 may be displayed or must give way. show()
     * always returns true.
     */
    private final CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", cooperateListener. show() was called", " isNeedReset = ", isNeedReset);
            // After a hide, show() only restores visibility and the countdown. It skips the
            // checks, animations and show event of a full show.
            if (isNeedReset) {
                resetOverlayAd();
            } else {
                showOverlayAd();
            }
            return true;
        }

        @Override
        public void showOrHideWholeCorner(boolean show, boolean showCorner) {
            // nothing to do
        }

        @Override
        public void hide() {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", cooperateListener. hide() was called");
            // A hide that arrives when the overlay is not showing, for example after close, does
            // nothing.
            if (isOverlayShowing) {
                hideOverlayAd();
            }
        }
    };

    /**
     * adPresenter must be non-null because its cooperate manager is read here. Preloading starts
     * here, well before show, so a load callback can set hasCreativeLoaded before canShowAd checks
     * it.
     */
    public GphonePauseOverlayAdView(Activity activity, ViewGroup allAdContainer, RelativeLayout childAdContainer, IQYAdContract.IQYAdPresenter adPresenter,
                                    IScheduledAsyncTask scheduledAsyncTask, AbsPauseRender parentView, boolean isFullScreen, IAdInvoker iAdInvoker, CupidAD<CommonPauseAD> cupidAD) {
        mActivity = activity;
        mAllAdContainer = allAdContainer;
        mAdContainer = childAdContainer;
        mAdPresenter = adPresenter;
        mScheduledAsyncTask = scheduledAsyncTask;
        mAdCooperateManager = adPresenter.getAdCooperateManager();
        mParentView = parentView;
        mIsFullScreen = isFullScreen;
        mIAdInvoker = iAdInvoker;
        mCupidAD = cupidAD;
        // The ids are looked up in childAdContainer, so it must already contain the overlay
        // layout.
        initView();
    }

    private void initView() {
        mRootView = mAdContainer.findViewById(R.id.pause_overlay_root_layout);
        mContentRel = mAdContainer.findViewById(R.id.pause_overlay_layout);
        mAdFlagImg = mAdContainer.findViewById(R.id.pause_overlay_ad_flag);
        mCloseRel = mAdContainer.findViewById(R.id.pause_overlay_close_rel);
        mCloseImg = mAdContainer.findViewById(R.id.pause_overlay_close_img);

        // Runs after the lookups because each preload method adds its view into mContentRel.
        initContentView();
    }


    /**
     * Requires a non-null creative object. A render type outside the three constants preloads
     * nothing; hasCreativeLoaded then stays false, and canShowAd refuses the ad.
     */
    private void initContentView() {
        if (mCupidAD != null) {
            int renderType = mCupidAD.getCreativeObject().getOverlayRenderType();
            if (renderType == RENDER_TYPE_IMG) {
                preloadImageLayout();
            } else if (renderType == RENDER_TYPE_GIF) {
                preloadGifLayout();
            } else if (renderType == RENDER_TYPE_HTML) {
                preloadHtmlLayout();
            }
        }
    }

    /**
     * Builds a web view from the ad's fields and the overlay URL. Only loadSuccess sets
     * hasCreativeLoaded; a failure is just logged, so an H5 ad whose page fails never passes
     * canShowAd.
     */
    private void preloadHtmlLayout() {
        if (mCupidAD != null) {
            String h5Url = mCupidAD.getCreativeObject().getOverlayUrl();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," preloadHtmlLayout: "," h5Url = ", h5Url);
            if (!TextUtils.isEmpty(h5Url)) {
                GphoneAdWebViewConfig config = (new GphoneAdWebViewConfig.Builder())
                        .setAdId(mCupidAD.getAdId())
                        .setADAppName(mCupidAD.getCreativeObject().getAppName())
                        .setPlaySource(mCupidAD.getCreativeObject().getPlaySource())
                        .setInnerH5(mCupidAD.getCreativeObject().isInnerH5())
                        .setUrl(h5Url)
                        .setAdExtrasInfo(mCupidAD.getAdExtrasInfo())
                        .setADMonitorExtra(mCupidAD.getTunnel())
                        .setCanJumpWebUrl(true)
                        .builder();

                GphoneAdWebView adWebView = new GphoneAdWebView(mActivity, config);
                adWebView.setAdWebViewListener(new GphoneAdWebView.AdWebViewListener() {
                    @Override
                    public void loadSuccess() {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preloadHtmlLayout: ", "  webview load success ");
                        hasCreativeLoaded = true;
                    }

                    @Override
                    public void loadFailed() {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preloadHtmlLayout: ", "  webview load failed ");
                    }

                    @Override
                    public void dealClickEvent(String jumpAction, String clickArea, String url) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preloadHtmlLayout: ", "  webview dealClickEvent ", " url: ", url);
                        // Drops taps that arrive before the slide animation finishes.
                        if (!mCanClickH5) {
                            return;
                        }
                        // A non-empty URL from the page replaces the ad's click-through URL and
                        // resets its type before dispatch; an empty one keeps the existing target.
                        if (!TextUtils.isEmpty(url)) {
                            mCupidAD.setClickThroughUrl(url);
                            mCupidAD.setClickThroughType(CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value());
                        }
                        dealH5ClickEvent(jumpAction, clickArea);
                    }

                    @Override
                    public void closeWebView(boolean close) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " preloadHtmlLayout: ", "  webview close ");
                        // Any close request from the page closes the whole overlay, whatever the
                        // flag value.
                        closeOverlay();
                    }
                });

                // The inner panel, not the GphoneAdWebView wrapper, is what gets added to the
                // layout.
                mPauseOverlayAdWebViewPanel = adWebView.getWebView();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Clearing first keeps exactly one creative view in the content area.
                mContentRel.removeAllViews();
                mContentRel.addView(mPauseOverlayAdWebViewPanel, lp);
            }
        }
    }

    /**
     * Loads the GIF through a Fresco controller with autoplay. canShowAd does not wait for a GIF,
     * so the ad may show before its first frame arrives.
     */
    private void preloadGifLayout() {
        if (mCupidAD != null) {
            String gifUrl = mCupidAD.getCreativeObject().getOverlayUrl();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," preloadGifLayout: ", " gifUrl = ", gifUrl);
            if (!TextUtils.isEmpty(gifUrl)) {
                mPauseOverlayAdGif = new AdDraweView(mActivity);
                mPauseOverlayAdGif.setScaleType(ImageView.ScaleType.FIT_CENTER);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mContentRel.removeAllViews();
                mContentRel.addView(mPauseOverlayAdGif, lp);

                // A failure only calls through to the base listener, so nothing else reacts to it.
                BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                        hasCreativeLoaded = true;
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                };
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(gifUrl)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(listener)
                        .build();
                mPauseOverlayAdGif.setController(controller);
            }
        }
    }

    /**
     * Stores the URL as the view's tag before the tagged load call. Success sets
     * hasCreativeLoaded; an error is only logged.
     */
    private void preloadImageLayout() {
        if (mCupidAD != null) {
            String overlayUrl = mCupidAD.getCreativeObject().getOverlayUrl();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," preloadImageLayout:", " url = ", overlayUrl);
            if (!TextUtils.isEmpty(overlayUrl)) {
                mPauseOverlayAdImage = new AdDraweView(mActivity);
                mPauseOverlayAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mContentRel.removeAllViews();
                mContentRel.addView(mPauseOverlayAdImage, lp);

                mPauseOverlayAdImage.setTag(overlayUrl);
                ImageLoader.displayFromTagWithListener(mPauseOverlayAdImage, new AbstractImageLoader.ImageLoadListener() {
                    @Override
                    public void onErrorResponse(int reason) {
                        PlayerSdkLog.d(TAG, " preloadImageLayout:", "image download failed");
                    }

                    @Override
                    public void onSuccessResponse(Bitmap bitmap, String tag) {
                        PlayerSdkLog.d(TAG, " preloadImageLayout:", "image download success");
                        hasCreativeLoaded = true;
                    }
                });
            }
        }
    }

    // jumpAction 决定点击的处理方式："0"~"3" 设置跳转开关后处理点击，"4" 仅做点击上报
    private void dealH5ClickEvent(String jumpAction, String clickArea) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " h5 invoke native : ad_jump ; jump_action:", jumpAction, ", clickArea:", clickArea);

        // A null jumpAction makes the String switch throw NullPointerException. "0" keeps the ad's
        // current download flags, "1" allows download only, "2" allows the web view only and "3"
        // allows both before handling the click; unknown values are ignored.
        switch (jumpAction) {
            case "0":
                mParentView.handleClickDetails(clickArea, true, mCupidAD);
                break;
            case "1":
                mCupidAD.setEnableWebviewForDownloadTypeAd(false);
                mCupidAD.setEnableDownloadForDownloadTypeAd(true);
                mParentView.handleClickDetails(clickArea, true, mCupidAD);
                break;
            case "2":
                mCupidAD.setEnableWebviewForDownloadTypeAd(true);
                mCupidAD.setEnableDownloadForDownloadTypeAd(false);
                mParentView.handleClickDetails(clickArea, true, mCupidAD);
                break;
            case "3":
                mCupidAD.setEnableWebviewForDownloadTypeAd(true);
                mCupidAD.setEnableDownloadForDownloadTypeAd(true);
                mParentView.handleClickDetails(clickArea, true, mCupidAD);
                break;
            case "4":
                mParentView.sendClickPingback(clickArea);
                break;
            default:
                // nothing to do
                break;
        }
    }

    /**
     * Places the overlay at its final spot with no animation: it resizes, recomputes start and
     * target, and applies the full offset. It is used after a cancelled slide, after a scale that
     * ends while hidden, and on a size change.
     */
    private void adjustUI() {
        adjustContentViewSize();
        calculateTargetLocation();
        // The close button gets the same offset, so it stays aligned with the box.
        mRootView.setTranslationX(mTargetX - mStartX);
        mRootView.setTranslationY(mTargetY - mStartY);

        mCloseRel.setTranslationX(mTargetX - mStartX);
        mCloseRel.setTranslationY(mTargetY - mStartY);
    }

    // 角标/关闭按钮 自适应
    private void adjustContentViewSize() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustContentViewSize: ");
        // Returns quietly when data or views are missing, which leaves the previous size in place.
        if (mCupidAD == null || mAdPresenter == null || mRootView == null) {
            return;
        }

        int creativeWidth = mCupidAD.getCreativeObject().getOverlayWidth();
        int creativeHeight = mCupidAD.getCreativeObject().getOverlayHeight();

        int parentViewWidth = mAdPresenter.getPlayerWidth();
        int parentViewHeight = mAdPresenter.getPlayerHeight();

        // Maximum box size is the player size times the creative's scale; a 1920 px wide player
        // with 0.3 gives 576. The cast truncates.
        int maxWidth = (int) (parentViewWidth * mCupidAD.getCreativeObject().getOverlayMaxWidthScale());
        int maxHeight = (int) (parentViewHeight * mCupidAD.getCreativeObject().getOverlayMaxHeightScale());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();

        double imageRatio = AdUiUtils.calculateImageRatio(creativeWidth, creativeHeight, maxWidth, maxHeight);

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustContentViewSize: "
                , ", adjustContentViewSize. mIsFullScreen ? ", mIsFullScreen, ", creativeWidth: ", creativeWidth
                , ", creativeHeight: ", creativeHeight, ", maxWidth: ", maxWidth, ", maxHeight: ", maxHeight
                , ", imageRatio: ", imageRatio);

        // The creative's own size times the ratio; for example, 600x300 with a ratio of 0.5
        // becomes 300x150 px, with fractions truncated.
        lp.width = (int) (creativeWidth * imageRatio);
        lp.height = (int) (creativeHeight * imageRatio);

        mRootView.setLayoutParams(lp);
        mRootView.requestLayout();
        // Badge and close sizes depend only on mIsFullScreen, so they are refreshed on every
        // resize.
        adjustAdFlagAndCloseBtn();
    }

    /**
     * Sizes are given in dp and converted to pixels. Full screen uses a 32x17 badge and a 24x24
     * close icon; otherwise 25x14 and 16x16.
     */
    private void adjustAdFlagAndCloseBtn() {
        RelativeLayout.LayoutParams adFlagParam = (RelativeLayout.LayoutParams) mAdFlagImg.getLayoutParams();
        RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) mCloseImg.getLayoutParams();

        if (mIsFullScreen) {
            adFlagParam.width = DensityUtil.dpToPx(QyContext.getAppContext(), 32.0f);
            adFlagParam.height = DensityUtil.dpToPx(QyContext.getAppContext(), 17.0f);

            closeParam.width = DensityUtil.dpToPx(QyContext.getAppContext(), 24.0f);
            closeParam.height = DensityUtil.dpToPx(QyContext.getAppContext(), 24.0f);
        } else {
            adFlagParam.width = DensityUtil.dpToPx(QyContext.getAppContext(), 25.0f);
            adFlagParam.height = DensityUtil.dpToPx(QyContext.getAppContext(), 14.0f);

            closeParam.width = DensityUtil.dpToPx(QyContext.getAppContext(), 16.0f);
            closeParam.height = DensityUtil.dpToPx(QyContext.getAppContext(), 16.0f);
        }

        mAdFlagImg.setLayoutParams(adFlagParam);
        mCloseImg.setLayoutParams(closeParam);
    }

    /**
     * Reads the box's current laid-out size, which reflects new layout params only after a layout
     * pass. With a 1920 px player, a 600 px box and xScale 0.75, start is (1920-600)>>1 = 660 and
     * target is 1920*0.75-300 = 1140, a shift of 480 px.
     */
    private void calculateTargetLocation() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", calculateTargetLocation: ");

        int width = mAdPresenter.getPlayerWidth();
        int height = mAdPresenter.getPlayerHeight();

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,", calculateTargetLocation: ", " playerWidth = ", width,
                " ,playerHeight = ", height);

        mStartX = (width - mRootView.getWidth()) >> 1;
        mStartY = (height - mRootView.getHeight()) >> 1;

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,", calculateTargetLocation: ", " ,mStartX = ", mStartX,
                " ,mStartY = ", mStartY);

        // These defaults make the target equal the centred start, so without creative data there
        // is no horizontal or vertical shift apart from odd-pixel rounding.
        double xScale = 0.50;
        double yScale = 0.50;
        if (mCupidAD != null && mCupidAD.getCreativeObject() != null) {
            xScale = mCupidAD.getCreativeObject().getOverlayXScale();
            yScale = mCupidAD.getCreativeObject().getOverlayYScale();
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", calculateTargetLocation: ", " xScale = ", xScale,
                " ,yScale = ", yScale);

        mTargetX = (float) (width * xScale - (mRootView.getWidth() >> 1));
        mTargetY = (float) (height * yScale - (mRootView.getHeight() >> 1));

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", calculateTargetLocation: ", " ,mTargetX = ", mTargetX,
                " ,mTargetY = ", mTargetY);
    }

    /**
     * Does nothing while already showing or after close. A refused attempt leaves isOverlayShowing
     * false, so a later cooperate show() retries the full path.
     */
    public void showOverlayAd() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " showOverlayAd: ");
        if (mCupidAD != null && !isOverlayShowing) {
            mAdItem = mAdCooperateManager.getItem(98);
            if (mAdItem == null) {
                mAdItem = new AdItem(98, null, mCooperateListener);
            }
            // Also sets mAdCountTime as a side effect, so it must run before any countdown
            // scheduling.
            boolean canShowInBarrage = canShowAd();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " show: "
                    , ", can show this ad ? ", canShowInBarrage
                    , ", mAdCountTime = ", mAdCountTime
            );

            if (canShowInBarrage) {
                //  更新广告位置和大小
                adjustContentViewSize();
                mAdActDuration = mCupidAD.getCreativeObject().getOverlayActDuration();
                mAdScaleDuration = mCupidAD.getCreativeObject().getOlScaleDuration();
                mAdScaleRatio = (float) mCupidAD.getCreativeObject().getOlOriScale();
                boolean isShowAdTag = mCupidAD.getCreativeObject().isNeedAdBadge();

                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " show: "
                        , " ,mAdActDuration = ", mAdActDuration, ",isNeedAdBadge = ", isShowAdTag
                        , " ,mAdScaleDuration: ", mAdScaleDuration, " ,mAdScaleRatio: ", mAdScaleRatio
                );

                // 显示容器
                mAllAdContainer.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                // With no slide duration the container stays invisible until the slide's end
                // callback makes it visible.
                mAdContainer.setVisibility(mAdActDuration > 0 ? View.VISIBLE : View.INVISIBLE);
                mAdFlagImg.setVisibility(isShowAdTag ? View.VISIBLE : View.INVISIBLE);

                isOverlayShowing = true;
                hasCreativeLoaded = false;
                mCanClickH5 = false;

                // 广告交付
                if (mCupidAD != null) {
                    // The show event is delivered once per full show; resets after a hide do not
                    // send it again.
                    CupidDeliver.deliverAd(mCupidAD.getAdId(), AdEvent.AD_EVENT_ADD_OVERLAY_SHOW);
                }

                // With no usable scale settings, the slide starts after a 500 ms delay instead.
                if (canPerformScaleAnim()) {
                    startScaleAnimation();
                } else {
                    mScheduledAsyncTask.executeInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            startTranslationAnimation();
                        }
                    }, 500);
                }

                // 通知播放器广告状态变化
                CupidAdStateUtils.setPlayerCupidAdState(mIAdInvoker, 38, 101);
            }
        }
    }

    public void hideOverlayAd() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", hideOverlayAd: ");
        // isOverlayShowing is cleared before cancelling. Cancelling calls the slide's cancel and
        // end callbacks at once, and the cleared flag stops them from rescheduling the countdown.
        isOverlayShowing = false;
        isNeedReset = true;
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountRunnable);
        }
        cancelAnimation();

        // Comes after cancelAnimation because the slide's end callback sets the container visible
        // again.
        if (mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE) {
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes after a hide without re-checking canShowAd, replaying animations or sending a show
     * event. The countdown continues from the remaining seconds.
     */
    public void resetOverlayAd() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", resetOverlayAd: ");
        isNeedReset = false;
        isOverlayShowing = true;
        if (mAdContainer != null && mAdContainer.getVisibility() != View.VISIBLE) {
            mAdContainer.setVisibility(View.VISIBLE);
        }

        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.executeInMainThread(mAdCountRunnable, 1000);
        }
    }

    /**
     * Same teardown as a user close, including the close event and the state report.
     */
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", release: ");
        closeOverlay();
    }

    /**
     * Only the flag is stored; the re-layout reads the player size from the presenter. Cancelling
     * first stops the slide, and its cancel callback also places the box.
     */
    public void changeVideoSize(boolean isFull, int dispayWidth, int displayHeight) {
        mIsFullScreen = isFull;
        if (isOverlayShowing) {
            cancelAnimation();
            adjustUI();
        }
    }

    /**
     * Restarts the countdown from the remaining seconds, but only while the overlay is showing.
     */
    public void notifyPauseOverlayAdVisible() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", notifyPauseOverlayAdVisible: ");
        if (mScheduledAsyncTask != null && mAdCountTime > 0  && isOverlayShowing) {
            mScheduledAsyncTask.executeInMainThread(mAdCountRunnable, 1000);
        }
    }

    /**
     * Pauses the countdown without changing any flags; mAdCountTime is kept for the next visible
     * call.
     */
    public void notifyPauseOverlayAdInvisible() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", notifyPauseOverlayAdInvisible: ");
        if (mScheduledAsyncTask != null && mAdCountTime > 0) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountRunnable);
        }
    }

    @Override
    public void onClick(View view) {
        // Content taps report the fixed click area "overlay"; H5 taps go through dealH5ClickEvent
        // instead.
        if (view == mContentRel) {
            if (mParentView != null) {
                mParentView.handleClickDetails("overlay", true, mCupidAD);
            }
        } else if (view == mCloseRel) {
            closeOverlay();
        }
    }

    /**
     * Terminal teardown. Zeroing the count and clearing isOverlayShowing first means the animator
     * callbacks started by cancelAnimation cannot reschedule the countdown. Nulling mCupidAD at
     * the end blocks any later show.
     */
    private void closeOverlay() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", closeOverlay: ");
        isNeedReset = false;
        mAdCountTime = 0;
        isOverlayShowing = false;
        if (mAdContainer != null && mAdContainer.getVisibility() == View.VISIBLE) {
            mAdContainer.setVisibility(View.GONE);
        }

        if (mAllAdContainer != null) {
            // Detaches the overlay view from the outer container, so it cannot be shown again from
            // this instance.
            mAllAdContainer.removeView(mAdContainer);
        }

        if (mAdCooperateManager != null) {
            mAdCooperateManager.removeAd(mAdItem);
            mAdItem = null;
        }
        cancelAnimation();

        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountRunnable);
        }

        // The close event is sent only while ad data is present, so a second close sends no second
        // event.
        if (mCupidAD != null) {
            CupidDeliver.deliverAd(mCupidAD.getAdId(), AdEvent.AD_EVENT_ADD_OVERLAY_CLOSE);
        }

        if (mCupidAD != null) {
            mCupidAD = null;
        }

        // 通知播放器广告状态变化
        CupidAdStateUtils.setPlayerCupidAdState(mIAdInvoker, 38, 102);
    }


    public boolean isNeedReset() {
        return isNeedReset;
    }

    public boolean isOverlayShowing() {
        return isOverlayShowing;
    }

    /**
     * Shows the button only when the closable value equals "1"; TextUtils.equals also accepts
     * null. The button fades in over 500 ms and only then becomes clickable.
     */
    private void showCloseBtn() {
        if (mCloseRel != null && mCupidAD != null) {
            String isClosable = mCupidAD.getCreativeObject().getOverlayClosable();
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", showCloseBtn: ", " ,isClosable =  ", isClosable);
            if (TextUtils.equals("1", isClosable)) {
                mCloseRel.setVisibility(View.VISIBLE);
                // 渐变显示
                ObjectAnimator animator = ObjectAnimator.ofFloat(mCloseRel, "alpha", 0.0f, 1.0f);
                animator.setDuration(500);
                animator.start();

                mCloseRel.setOnClickListener(this);
            }
        }
    }

    /**
     * Cancels only a running slide. Cancelling triggers that animator's cancel and end callbacks.
     */
    private void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    private boolean canPerformScaleAnim() {
        return mAdScaleDuration > 0 && mAdScaleRatio > 0;
    }

    private void startScaleAnimation() {
        // The root view animates from mAdScaleRatio up to full size (1). The slide starts at the
        // end only while the overlay is still showing; otherwise the overlay is placed directly.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(mAdScaleRatio, 1);
        // The scale sets X and Y alike; a value that fails to parse becomes 0, which would hide
        // the box for that frame.
        scaleAnim.setDuration(mAdScaleDuration);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Object value = valueAnimator.getAnimatedValue();
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startScaleAnimation: ", " value = ", value);
                mRootView.setScaleX(ValueParser.toFloat(value, 0.0f));
                mRootView.setScaleY(ValueParser.toFloat(value, 0.0f));
            }
        });

        scaleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startScaleAnimation: ", " onAnimationStart ");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startScaleAnimation: ", " onAnimationEnd ");
                if (isOverlayShowing) {
                    startTranslationAnimation();
                } else {
                    mContentRel.setOnClickListener(GphonePauseOverlayAdView.this);
                    showCloseBtn();
                    adjustUI();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startScaleAnimation: ", " onAnimationCancel ");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startScaleAnimation: ", " onAnimationRepeat ");
            }
        });

        scaleAnim.start();
    }

    private void startTranslationAnimation() {
        // 页面显示动画
        calculateTargetLocation();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(mAdActDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                if (fraction >= 0 && fraction <= 1) {
                    PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startAnimation: ", " fraction = ", fraction);
                    // The offset grows linearly with the fraction; with a 480 px shift, fraction
                    // 0.5 moves the box 240 px.
                    mRootView.setTranslationX((mTargetX - mStartX) * fraction);
                    mRootView.setTranslationY((mTargetY - mStartY) * fraction);

                    mCloseRel.setTranslationX((mTargetX - mStartX) * fraction);
                    mCloseRel.setTranslationY((mTargetY - mStartY) * fraction);
                }
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startAnimation: ", " onAnimationStart ");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startAnimation: ", " onAnimationEnd ");
                // Runs after both a normal end and a cancel. It enables H5 taps and makes the
                // container visible, which covers the zero-duration case.
                mCanClickH5 = true;
                if (mAdContainer.getVisibility() != View.VISIBLE) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
                // On a first show the countdown starts here, so it counts only after the entrance
                // has finished.
                if (mScheduledAsyncTask != null && mAdCountTime > 0 && isOverlayShowing) {
                    mScheduledAsyncTask.executeInMainThread(mAdCountRunnable, 1000);
                }
                mContentRel.setOnClickListener(GphonePauseOverlayAdView.this);
                showCloseBtn();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startAnimation: ", " onAnimationCancel ");

                // A cancelled slide still wires up clicks and the close button, and adjustUI jumps
                // the box to its final offset.
                if (mScheduledAsyncTask != null && mAdCountTime > 0 && isOverlayShowing) {
                    mScheduledAsyncTask.executeInMainThread(mAdCountRunnable, 1000);
                }

                mContentRel.setOnClickListener(GphonePauseOverlayAdView.this);
                showCloseBtn();
                adjustUI();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, ", startAnimation: ", " onAnimationRepeat ");
            }
        });
        mAnimator.start();
    }

    /**
     * Calls showOrAdd first, so the manager learns of the item even when this method refuses. A
     * duration under 1000 ms gives a count of 0 and a refusal. For anything but GIF, the creative
     * must already have loaded.
     */
    private boolean canShowAd() {
        boolean result = mAdCooperateManager.showOrAdd(mAdItem);
        mAdCountTime = mCupidAD.getCreativeObject().getOverlayDuration() / 1000;
        if (mAdCountTime <= 0) {
            result = false;
        }

        if (mCupidAD.getCreativeObject().getOverlayRenderType() != RENDER_TYPE_GIF) {
            if (!hasCreativeLoaded) {
                result = false;
            }
        }

        return result;
    }
}
