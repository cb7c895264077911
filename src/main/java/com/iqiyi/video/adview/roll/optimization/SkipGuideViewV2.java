/*
 * Drives the skip-guide overlay shown over a pre-roll ad. It inflates a layout into the anchor
 * ViewGroup given to the constructor and fills it from the current CupidAD: either the app icon,
 * name, detail text or download button and background, or a live-stream icon and title. Its click
 * handlers route back to the parent SkipRollView, the presenter or CupidClickEvent. The parent
 * calls updateAdModel before showOrHideGuide(true), which inflates on first use and then runs the
 * content, listener, button-visibility and sizing passes in a fixed order. changeVideoSize and
 * onSurfaceChange re-run the padding pass (adjustScreenUI) and, for size changes, the sizing pass
 * (adjustViewSize); both read screen flags from the parent view and the presenter.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import java.util.HashMap;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.font.FontUtils;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

import app.player.util.DeviceUtils2;

import ui2.ThemeDark;

import media.util.BitmapUtils;

import app.talritia.TalriTiaHelper;

/**
 * Owns no views until initSkipPreAdGuideView inflates the layout, so every view field below stays
 * null before that call and several methods guard against this.
 */
public class SkipGuideViewV2 {

    /**
     * Ten dp in pixels, computed once when the class is initialized; used as the top-area padding
     * in full screen and in vertical viewport "3" and the default vertical case.
     */
    private static final int PADDING_LAND = DeviceUtils2.dpToPx(10);
    /**
     * Holds -1 until the constructor stores the status bar height. adjustScreenUI adds it to the
     * top padding in immersive half screen, and to the left and right padding on a cutout screen
     * in full screen.
     */
    private int mTopImmersive = -1;

    private TextView mSkipPreAdGuideTime;
    private TextView mSkipPreAdGuideBack;
    private TextView mSkipPreAdGuideTitle;
    private TextView mSkipPreAdGuideAwardTitle;
    private TextView mSkipPreAdGuideDetail;
    private DownloadButtonView mSkipPreAdGuideDownloadButton;
    private View mSkipPreAdGuideDetailLy;
    private RelativeLayout mSkipAblePreAdGuideLy;
    /**
     * The rootLayout from the constructor; the guide layout is inflated into it and it is made
     * visible whenever the guide is shown.
     */
    private ViewGroup mSkipAblePreAdGuideAnchor;
    private RelativeLayout mSkipGuideBottomLayout;
    private TextView mSkipPreAdGuideChangeScreen;
    private AdDraweView mSkipPreAdGuideIcon;
    private AdDraweView mSkipPreAdGuideBg;

    /**
     * Container whose padding adjustScreenUI recomputes for every screen mode; while it is null,
     * adjustScreenUI does nothing at all.
     */
    private RelativeLayout guideTopArea;

    /**
     * Host for the parent's embedded view; emptied by resetGuideView at ad end and hidden in
     * several vertical viewport modes and in page mode 1.
     */
    private RelativeLayout mEmbeddedLayout;
    /**
     * Fetched from the parent on each showPreAdGuideUI, moved into mEmbeddedLayout, and resized to
     * 30dp times the element scale in auto element mode.
     */
    private View mEmbeddedView;

    private LinearLayout mGuideTopRightCustomLayout;
    private SkipRollView mParentPreAdView;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IPlayerStatisticsTool mPlayerStatisticsTool;
    private Context mContext;

    private CupidAD<PreAD> mCupidAd;
    /**
     * Custom view for position 4 taken from the parent's CupidViewModel; adjustViewSize resizes it
     * in auto element mode.
     */
    private View mCustomView;
    /**
     * Rebuilt by each setPreAdGuideClickListener call that shows a download button; it gets
     * download callbacks and size changes, and its download state is read by the icon and app-name
     * click handler.
     */
    private RollViewDownloadV2 mRollGuideDownloadView;
    /**
     * Set only through setIsSplitScreenMode; read by adjustScreenUI and adjustViewSize the next
     * time they run.
     */
    private boolean mIsSplitScreenMode;
    /**
     * True after adjustScreenUI hid the back button and embedded layout for split screen, so that
     * leaving split mode shows them again exactly once instead of on every pass.
     */
    private boolean mHiddenForSplitScreen;


    //=====直播=============
    private RelativeLayout mLiveAdIconRel;
    /**
     * Lottie view for the live icon; updateLiveIcon swaps the animation's image asset for the ad's
     * circular app icon.
     */
    private LottieAnimationView mLiveAdIcon;
    private TextView mLiveAdIconCorner;
    private TextView mLiveAdTitle;



    /**
     * Stores the collaborators and reads the status bar height; it inflates nothing, so
     * initSkipPreAdGuideView must run before any view is touched.
     */
    public SkipGuideViewV2(SkipRollView parentView, IAdInvoker adInvoker,
                           IQYAdContract.IQYAdPresenter adPresenter,
                           IPlayerStatisticsTool playerStatisticsTool,
                           Context context,
                           ViewGroup rootLayout) {
        this.mParentPreAdView = parentView;
        this.mAdInvoker = adInvoker;
        this.mAdPresenter = adPresenter;
        this.mPlayerStatisticsTool = playerStatisticsTool;
        mContext = context;
        this.mSkipAblePreAdGuideAnchor = rootLayout;
        this.mTopImmersive = DeviceUtils2.getStatusBarHeight(context);
    }

    /**
     * Runs only when the UI strategy is 0 and an ad config exists; in any other case the
     * visibility set by setPreAdGuideClickListener stays.
     */
    private void adjustAdButtonVisibilityByStrategy() {
        if (null != mAdInvoker
                && mAdInvoker.getAdUIStrategy() == 0) {

            QYPlayerADConfig mQYPlayerADConfig = mAdInvoker.getAdConfig();
            if (null != mQYPlayerADConfig) {
                // In full screen, button flag 4 drives the back button (which also stays hidden
                // when the parent's play screen mode is 2) and flag 1 the change-screen button;
                // otherwise flags 8 and 2 are used.
                boolean isFullScreen = mAdPresenter.isFullScreen();
                if (isFullScreen) {
                    boolean backEnable = mQYPlayerADConfig.getAdButtonVisibility(4);
                    mSkipPreAdGuideBack.setVisibility((backEnable && mParentPreAdView.mPlayScreenMode != 2) ? View.VISIBLE : View.GONE);

                    boolean changeScreenEnable = mQYPlayerADConfig.getAdButtonVisibility(1);
                    mSkipPreAdGuideChangeScreen.setVisibility(changeScreenEnable ? View.VISIBLE : View.GONE);
                } else {

                    boolean backInFull = mQYPlayerADConfig.getAdButtonVisibility(8);
                    mSkipPreAdGuideBack.setVisibility(backInFull ? View.VISIBLE : View.GONE);

                    boolean changeScreenInFull = mQYPlayerADConfig.getAdButtonVisibility(2);
                    mSkipPreAdGuideChangeScreen.setVisibility(changeScreenInFull ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 如果翻版模式指示去竖屏,则在翻版模式时，隐藏竖版小屏按钮
     */
    private void adjustScreenBtnInFlipMode() {
        if (mAdPresenter != null) {
            // Sends UI event code 1000 with no data and treats the boolean result as the answer.
            // Because showOrHideGuide runs this after the strategy pass, a true result hides the
            // change-screen button whatever that pass decided.
            final boolean isHideSmallScreenBtnInFlip = mAdPresenter.adUIEvent(1000, null);
            if (isHideSmallScreenBtnInFlip) {
                ViewUtils.goneView(mSkipPreAdGuideChangeScreen);
            }
        }
    }

    /**
     * 调整引导UI图层
     */
    private void adjustScreenUI() {
        // Recomputes the top-area padding and back-button visibility for the current mode; it
        // needs the presenter's portrait page-info map, so with no map the whole pass, including
        // the font and split-screen steps, is skipped.
        if (mAdPresenter != null && mAdPresenter.getPageInfoFormPortraitVideoByAd() != null && guideTopArea != null) {
            HashMap<String, String> viewportMap = mAdPresenter.getPageInfoFormPortraitVideoByAd();
            // Player Y position in pixels, used below to keep the top controls clear of the status
            // bar when the player sits near the top of the screen.
            int playerY = (int) mAdPresenter.getPortraitPlayerY();
            // Non-vertical modes pick one of four paddings in order: immersive half screen first,
            // then cutout full screen, plain full screen, and finally portrait half screen.
            if (!AdPlayDataUtils.isVerticalMode(mParentPreAdView.mPlayScreenMode)) {
                if (mParentPreAdView.mIsEnableImmersive && !mParentPreAdView.mIsFullScreen) {
                    //  启用沉浸式且处于半屏，应设置顶部的高度
                    guideTopArea.setPadding(AbsRollView.PADDING_PORTRAIT, AbsRollView.PADDING_PORTRAIT + mTopImmersive, AbsRollView.PADDING_PORTRAIT, 0);
                } else if (mParentPreAdView.mIsCutout && mParentPreAdView.mIsFullScreen) {
                    //  带有挖孔屏，并且全屏模式下
                    guideTopArea.setPadding(PADDING_LAND + mTopImmersive, PADDING_LAND, PADDING_LAND + mTopImmersive, 0);
                } else if (mParentPreAdView.mIsFullScreen) {
                    //  全屏模式下
                    guideTopArea.setPadding(PADDING_LAND, PADDING_LAND, PADDING_LAND, 0);
                } else {
                    guideTopArea.setPadding(AbsRollView.PADDING_PORTRAIT, AbsRollView.PADDING_PORTRAIT, AbsRollView.PADDING_PORTRAIT, 0);
                }
            } else {
                // Vertical mode branches first on the channel name in the map, then on the
                // viewport value; the two named channel groups hide the embedded and custom areas
                // whichever viewport they have.
                if ("secondTab".equals(viewportMap.get("key_channel_name")) || "hotTab".equals(viewportMap.get("key_channel_name"))) {
                    //内嵌
                    if (!"3".equals(viewportMap.get("key_viewport"))
                            && !"4".equals(viewportMap.get("key_viewport"))) {
                        if (mSkipPreAdGuideBack != null) {
                            mSkipPreAdGuideBack.setVisibility(View.VISIBLE);
                        }
                        if (guideTopArea != null) {
                            try {
                                guideTopArea.setPadding(DeviceUtils2.dpToPx(10), DeviceUtils2.dpToPx(20), DeviceUtils2.dpToPx(10), 0);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (guideTopArea != null && viewportMap.get("key_top_padding") != null) {
                        try {//适配刘海屏
                            int top = DeviceUtils2.dpToPx(12);
                            // Example at density 3 with a 72px status bar, playerY 0 and
                            // key_top_padding "30.0": 36 + 0 - 72 - 30 = -66 is below zero, so top
                            // becomes 72 + 30 - 0 = 102. A value that does not parse throws, and
                            // the catch leaves the padding unchanged.
                            if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) - Float.valueOf(viewportMap.get("key_top_padding")).intValue() < 0) {
                                top = DeviceUtils2.getStatusBarHeight(mContext) + Float.valueOf(viewportMap.get("key_top_padding")).intValue() - playerY;
                            }
                            guideTopArea.setPadding(DeviceUtils2.dpToPx(10), top, DeviceUtils2.dpToPx(10), 0);
                        } catch (Exception ignored) {
                        }
                        //隐藏返回
                        if (mSkipPreAdGuideBack != null) {
                            mSkipPreAdGuideBack.setVisibility(View.GONE);
                        }
                    }
                    //是否展示内嵌布局
                    if (mEmbeddedLayout != null) {
                        mEmbeddedLayout.setVisibility(View.GONE);
                    }
                    if (mGuideTopRightCustomLayout != null) {
                        mGuideTopRightCustomLayout.setVisibility(View.GONE);
                    }
                } else if ("other".equals(viewportMap.get("key_channel_name"))) {
                    if (!"3".equals(viewportMap.get("key_viewport")) && !"4".equals(viewportMap.get("key_viewport"))) {
                        if (guideTopArea != null) {
                            try {
                                guideTopArea.setPadding(DeviceUtils2.dpToPx(10), DeviceUtils2.dpToPx(20), DeviceUtils2.dpToPx(10), 0);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        if (guideTopArea != null && viewportMap.get("key_top_padding") != null) {
                            try {//适配刘海屏
                                int top = DeviceUtils2.dpToPx(12);
                                // Example at density 3 with a 72px status bar and playerY 20: 36 +
                                // 20 - 72 = -16 is negative, so top = 72 - 20 = 52px; with playerY
                                // 40 the sum is 4, and the 36px default stays.
                                if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) < 0) {
                                    top = DeviceUtils2.getStatusBarHeight(mContext) - playerY;
                                }
                                guideTopArea.setPadding(DeviceUtils2.dpToPx(10), top, DeviceUtils2.dpToPx(10), 0);
                            } catch (Exception ignored) {
                            }
                        }
                        //隐藏返回
                        if (mSkipPreAdGuideBack != null) {
                            mSkipPreAdGuideBack.setVisibility(View.GONE);
                        }
                    }
                    //是否展示内嵌布局
                    if (mEmbeddedLayout != null) {
                        mEmbeddedLayout.setVisibility(View.GONE);
                    }
                    if (mGuideTopRightCustomLayout != null) {
                        mGuideTopRightCustomLayout.setVisibility(View.GONE);
                    }
                } else if ("3".equals(viewportMap.get("key_viewport"))) {
                    if (mSkipPreAdGuideBack != null) {
                        mSkipPreAdGuideBack.setVisibility(View.VISIBLE);
                    }
                    if (guideTopArea != null) {
                        //适配刘海屏
                        if (mParentPreAdView != null && mParentPreAdView.mIsEnableImmersive) {
                            //  启用沉浸式
                            guideTopArea.setPadding(PADDING_LAND, PADDING_LAND + mTopImmersive, PADDING_LAND, 0);
                        } else {
                            guideTopArea.setPadding(PADDING_LAND, PADDING_LAND, PADDING_LAND, 0);
                        }
                    }
                } else if ("4".equals(viewportMap.get("key_viewport"))) {
                    //外边距，类看点
                    if (guideTopArea != null) {
                        try {//适配刘海屏
                            int top = DeviceUtils2.dpToPx(12);
                            if (DeviceUtils2.dpToPx(12) + playerY - DeviceUtils2.getStatusBarHeight(mContext) < 0) {
                                top = DeviceUtils2.getStatusBarHeight(mContext) - playerY;
                            }
                            guideTopArea.setPadding(DeviceUtils2.dpToPx(10), top, DeviceUtils2.dpToPx(10), 0);
                        } catch (Exception ignored) {
                        }
                    }
                    //隐藏返回
                    if (mSkipPreAdGuideBack != null) {
                        mSkipPreAdGuideBack.setVisibility(View.GONE);
                    }
                    if (mEmbeddedLayout != null) {
                        mEmbeddedLayout.setVisibility(View.GONE);
                    }
                    if (mGuideTopRightCustomLayout != null) {
                        mGuideTopRightCustomLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (guideTopArea != null) {
                        try {//适配刘海屏
                            guideTopArea.setPadding(PADDING_LAND, PADDING_LAND * 2, PADDING_LAND, 0);
                        } catch (Exception ignored) {
                        }
                    }
                }

            }

            //大字版局部超大
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE) {
                if (mParentPreAdView.mIsFullScreen && (mCupidAd == null || mCupidAd.getLive() != 1)) {
                    mSkipPreAdGuideIcon.setVisibility(View.VISIBLE);
                    mSkipPreAdGuideTitle.setVisibility(View.VISIBLE);
                } else {
                    mSkipPreAdGuideIcon.setVisibility(View.GONE);
                    mSkipPreAdGuideTitle.setVisibility(View.GONE);
                }
            }
            //分屏模式下隐藏返回
            if (mIsSplitScreenMode) {
                ViewUtils.goneView(mSkipPreAdGuideBack);
                ViewUtils.goneView(mEmbeddedLayout);
                mHiddenForSplitScreen = true;
            } else if (mHiddenForSplitScreen) {
                mHiddenForSplitScreen = false;
                ViewUtils.visibleView(mSkipPreAdGuideBack);
                ViewUtils.visibleView(mEmbeddedLayout);
            }
        }

    }

    /**
     * 根据适老缩放比例调整尺寸
     */
    private void adjustViewSize() {

        // Chooses one of three sizing schemes: the scaled full-screen scheme, auto element mode,
        // or fixed defaults. Example with element scale 1.2: the land detail width is round(212.4)
        // = 212dp, the portrait width round(104.4) = 104dp, the text 19.2dp, and the back size
        // round(26.4) = 26dp.
        if (mParentPreAdView != null) {
            boolean isFullScreen = mAdPresenter.isFullScreen();
            double elementScale = mParentPreAdView.getElementScale();
            int adDetailWidthLand = (int) Math.round(177 * elementScale);
            int adDetailWidthPort = (int) Math.round(87 * elementScale);
            float adDetailTextSize = (float) (16 * elementScale);
            int adBackSize = (int) Math.round(22 * elementScale);
            //横屏播放竖版广告走适老逻辑，而非竖版特殊适老逻辑
            if (isFullScreen && !mParentPreAdView.isVerticalPlayerMode() && !mIsSplitScreenMode) {
                if (mSkipPreAdGuideIcon != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideIcon.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(66);
                    params.width = DeviceUtils2.dpToPx(66);
                }
                if (mSkipPreAdGuideTitle != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideTitle.getLayoutParams();
                    params.topMargin = DeviceUtils2.dpToPx(11);
                    mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                }

                if (mSkipPreAdGuideDetail != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDetail.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? 41 : 35);
                    params.width = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? adDetailWidthLand : adDetailWidthPort);

                    params.topMargin = DeviceUtils2.dpToPx(20);
                    mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                    mSkipPreAdGuideDetail.setLayoutParams(params);
                }
                if (mSkipPreAdGuideDownloadButton != null) {
                    mSkipPreAdGuideDownloadButton.resetBg();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDownloadButton.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? 41 : 35);
                    params.width = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? adDetailWidthLand : adDetailWidthPort);

                    params.topMargin = DeviceUtils2.dpToPx(20);
                    mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                }
                if (mSkipPreAdGuideTime != null) {
                    ViewGroup.LayoutParams params = mSkipPreAdGuideTime.getLayoutParams();
                    // Here the dp value is scaled and truncated before conversion (30 × 1.2 =
                    // 36dp), whereas the auto-mode branch converts first and scales the pixel
                    // value.
                    params.height = DeviceUtils2.dpToPx((int) (30 * elementScale));
                    mSkipPreAdGuideTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (14 * elementScale));
                }
                if (mSkipPreAdGuideBack != null) {
                    ViewGroup.LayoutParams params1 = mSkipPreAdGuideBack.getLayoutParams();
                    params1.width = DeviceUtils2.dpToPx(adBackSize);
                    params1.height = DeviceUtils2.dpToPx(adBackSize);
                }
                if (mSkipPreAdGuideChangeScreen != null) {
                    ViewGroup.LayoutParams params1 = mSkipPreAdGuideChangeScreen.getLayoutParams();
                    params1.width = DeviceUtils2.dpToPx(30);
                    params1.height = DeviceUtils2.dpToPx(30);
                }
            } else if (mParentPreAdView.isElementAutoMode()) {
                if (mSkipPreAdGuideBack != null) {
                    ViewGroup.LayoutParams params1 = mSkipPreAdGuideBack.getLayoutParams();
                    params1.width = DeviceUtils2.dpToPx(adBackSize);
                    params1.height = DeviceUtils2.dpToPx(adBackSize);
                }
                if (mSkipPreAdGuideTime != null) {
                    ViewGroup.LayoutParams params = mSkipPreAdGuideTime.getLayoutParams();
                    params.height = (int) (DeviceUtils2.dpToPx(30) * elementScale);
                    mSkipPreAdGuideTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (14 * elementScale));
                }
                if (mSkipPreAdGuideIcon != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideIcon.getLayoutParams();
                    if (elementScale == 1) {
                        params.height = (int)(DeviceUtils2.dpToPx(66) *  0.6);
                        params.width = (int)(DeviceUtils2.dpToPx(66) * 0.6);
                    } else {
                        params.height = (int) (DeviceUtils2.dpToPx(66) * elementScale);
                        params.width = (int) (DeviceUtils2.dpToPx(66) * elementScale);
                    }
                }
                if (mSkipPreAdGuideTitle != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideTitle.getLayoutParams();
                    if(elementScale == 1) {
                        params.topMargin = (int) (DeviceUtils2.dpToPx(11) * 0.6);
                        // 9.6 is the 16dp base text size times the 0.6 factor.
                        mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
                    } else {
                        params.topMargin = (int) (DeviceUtils2.dpToPx(11) * elementScale);
                        mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                    }
                }
                if (mSkipPreAdGuideDetail != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDetail.getLayoutParams();
                    if(elementScale == 1) {
                        // At scale 1 the detail button uses a 309dp (full screen) or 108dp width
                        // base times 0.6; any other scale uses the rounded, scaled widths computed
                        // above.
                        params.height = (int) (DeviceUtils2.dpToPx(36) * 0.6);
                        params.width = (int) (DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? 309 : 108) * 0.6);
                        params.topMargin = (int) (DeviceUtils2.dpToPx(20) * 0.6);
                        mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize * 0.6f);
                    } else {
                        params.height = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? 41 : 35);
                        params.width = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? adDetailWidthLand : adDetailWidthPort);

                        params.topMargin = (int) (DeviceUtils2.dpToPx(20) * elementScale);
                        mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                    }

                }
                if (mSkipPreAdGuideDownloadButton != null) {
                    mSkipPreAdGuideDownloadButton.resetBg();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDownloadButton.getLayoutParams();
                    if (elementScale == 1) {
                        params.height = (int)(DeviceUtils2.dpToPx(36) * 0.6);
                        params.width = (int)(DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? 309 : 108) * 0.6);
                        params.topMargin = (int) (DeviceUtils2.dpToPx(20) * 0.6);
                        // At scale 1 the button text size is taken in pixels from the dark theme's
                        // button style and times 0.6; other scales use the scaled dp size.
                        mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getButtonStyle().getTextSize() * 0.6f);
                    } else {
                        params.height = (int) (DeviceUtils2.dpToPx(36) * elementScale);
                        params.width = DeviceUtils2.dpToPx(mParentPreAdView.mIsFullScreen ? adDetailWidthLand : adDetailWidthPort);

                        params.topMargin = (int) (DeviceUtils2.dpToPx(20) * elementScale);
                        mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, adDetailTextSize);
                    }
                }
                if (mSkipPreAdGuideChangeScreen != null) {
                    ViewGroup.LayoutParams params1 = mSkipPreAdGuideChangeScreen.getLayoutParams();
                    params1.width = (int) (DeviceUtils2.dpToPx(30) * elementScale);
                    params1.height = (int) (DeviceUtils2.dpToPx(30) * elementScale);
                }

                // Only the embedded view's first child is resized, to 30dp times the scale; an
                // empty group is left alone.
                if (mEmbeddedView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) mEmbeddedView;
                    if (viewGroup.getChildCount() >= 1) {
                        ViewGroup.LayoutParams l = viewGroup.getChildAt(0).getLayoutParams();
                        l.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                        l.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                    }
                }
                if (mCustomView != null) {
                    ViewGroup.LayoutParams l = mCustomView.getLayoutParams();
                    l.width = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                    l.height = (int) (DensityUtil.dpToPx(mContext, 30) * elementScale);
                }
            } else {
                if (mSkipPreAdGuideIcon != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideIcon.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(50);
                    params.width = DeviceUtils2.dpToPx(50);
                }
                if (mSkipPreAdGuideTitle != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideTitle.getLayoutParams();
                    params.topMargin = DeviceUtils2.dpToPx(7);
                    mSkipPreAdGuideTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                if (mSkipPreAdGuideDetail != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDetail.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(24);
                    params.width = DeviceUtils2.dpToPx(74);
                    params.topMargin = DeviceUtils2.dpToPx(13);
                    mSkipPreAdGuideDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
                if (mSkipPreAdGuideDownloadButton != null) {
                    mSkipPreAdGuideDownloadButton.resetBg();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideDownloadButton.getLayoutParams();
                    params.height = DeviceUtils2.dpToPx(30);
                    params.width = DeviceUtils2.dpToPx(74);
                    params.topMargin = DeviceUtils2.dpToPx(13);
                    mSkipPreAdGuideDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                }
            }
        }
    }

    /**
     * 直播进行ui的变换，
     *
     * @param live_visibility
     * @param general_visibility
     */
    private void  changeLiveAndGeneralAdMode(int live_visibility, int general_visibility) {
        if (mLiveAdIconRel != null) {
            mLiveAdIconRel.setVisibility(live_visibility);
        }
        if (mLiveAdTitle != null) {
            mLiveAdTitle.setVisibility(live_visibility);
        }
        if (mSkipPreAdGuideIcon != null) {
            mSkipPreAdGuideIcon.setVisibility(general_visibility);
        }
        if (mSkipPreAdGuideTitle != null) {
            mSkipPreAdGuideTitle.setVisibility(general_visibility);
        }
        if (mSkipPreAdGuideDetail != null) {
            mSkipPreAdGuideDetail.setVisibility(general_visibility);
        }
        if (mSkipPreAdGuideAwardTitle != null) {
            mSkipPreAdGuideAwardTitle.setVisibility(general_visibility);
        }
        if (mSkipPreAdGuideDownloadButton != null) {
            mSkipPreAdGuideDownloadButton.setVisibility(general_visibility);
        }
    }

    /**
     * Empties the embedded host, so the next showPreAdGuideUI finds the embedded view detached
     * from it and adds it again.
     */
    private void resetGuideView() {
        if (null != mEmbeddedLayout) {
            mEmbeddedLayout.removeAllViews();
        }

    }

    /**
     * 为每一个元素进行设置点击检测事件
     */
    private void setPreAdGuideClickListener() {
        // Needs both the ad and the parent view; without them no handlers are set, not even the
        // change-screen one.
        if (mCupidAd == null || mParentPreAdView == null) {
            return;
        }

        // For a live ad, both the live icon and the live title use the no-button handler, and the
        // regular elements get no new listeners.
        if (mCupidAd.getLive() == 1) {
            //直播，所有的入口触发都出覃直播详情
            mLiveAdIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
            mLiveAdTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
        } else {
            boolean isFullScreen =  mAdPresenter.isFullScreen();
            // Each show with a download button builds a new RollViewDownloadV2 bound to the shared
            // button view, replacing the one kept in the field, then feeds it the ad and the
            // parent's current download result.
            if (mParentPreAdView.showDownloadButtonView()) {
                mRollGuideDownloadView = new RollViewDownloadV2(mContext, mSkipPreAdGuideDownloadButton, mAdInvoker, mAdPresenter, mPlayerStatisticsTool, isFullScreen, mParentPreAdView);
                mRollGuideDownloadView.setAdEventProperty("ext_button");
                mRollGuideDownloadView.updateAdModel(mCupidAd);
                //全屏常态下载进度条
                mRollGuideDownloadView.updateDownloadButton(mParentPreAdView.getCurrentFwResult());
                // The download button's starting text is the creative's button title; the detail
                // text view is hidden in its place.
                mSkipPreAdGuideDownloadButton.setInitTextContent(mCupidAd.getCreativeObject().getButtonTitle());
                mSkipPreAdGuideDownloadButton.setVisibility(View.VISIBLE);
                mSkipPreAdGuideDetail.setVisibility(View.GONE);
            } else {
                mSkipPreAdGuideDownloadButton.setVisibility(View.GONE);
                mSkipPreAdGuideDetail.setVisibility(View.VISIBLE);
            }
            // The detail view always uses the button handler; the icon and title use the
            // icon-and-app-name handler when a download button is shown, and the no-button handler
            // otherwise.
            if (mParentPreAdView.showDownloadButtonView()) {
                mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                mSkipPreAdGuideIcon.setOnClickListener(mGuideViewIconAndAppNameClickListener);
                mSkipPreAdGuideTitle.setOnClickListener(mGuideViewIconAndAppNameClickListener);

            } else {
                mSkipPreAdGuideDetail.setOnClickListener(mGuideDetailClickListener);
                mSkipPreAdGuideIcon.setOnClickListener(mGuideNotButtonDetailClickListener);
                mSkipPreAdGuideTitle.setOnClickListener(mGuideNotButtonDetailClickListener);
            }
            // The change-screen button and custom area show only in half screen;
            // adjustAdButtonVisibilityByStrategy and adjustScreenBtnInFlipMode, which run after
            // this, may change the button again.
            mSkipPreAdGuideChangeScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            //如果是半屏，展示自定义区域
            mGuideTopRightCustomLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        // Set for live and non-live ads alike; a tap sends UI event 8 to the presenter.
        mSkipPreAdGuideChangeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAdPresenter) {
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
    }


    /**
     * Reports a detail click with the "ext_button" label and code 12 through the parent.
     */
    private View.OnClickListener mGuideDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mParentPreAdView != null) {
                mParentPreAdView.handleClickDetails("ext_button", 12);
            }
        }
    };

    /**
     * Reports a click with the "ext_graphic" label and code 13 through the parent.
     */
    private View.OnClickListener mGuideNotButtonDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mParentPreAdView != null) {
                mParentPreAdView.handleClickDetails("ext_graphic", 13);
            }
        }
    };

    /**
     * Award-style ads go to the parent's portrait award handler; other ads record the click type,
     * build ad params from the ad and player info, and dispatch through CupidClickEvent.
     */
    private View.OnClickListener mGuideViewIconAndAppNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerCupidAdParams adParams;
            if (mParentPreAdView.isAwardNewStyleAd()) {
                mParentPreAdView.onPortraitAwardAdGuideItemClicked("ext_graphic", 12);
            } else {
                if (mParentPreAdView != null) {
                    mParentPreAdView.skipPreAdClickEventType("ext_graphic");
                }
                adParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, mAdInvoker.getPlayerInfo(), true, !mParentPreAdView.isCloudGameButton());
                // When both the web view and download flags are set and the current download view
                // reports state 2, the web view flag is cleared before the click is dispatched.
                if (adParams.mEnableWebviewForDownloadTypeAd && adParams.mEnableDownloadForDownloadTypeAd && mRollGuideDownloadView != null && mRollGuideDownloadView.getCurrentFwDownloadState() == 2) {
                    adParams.mEnableWebviewForDownloadTypeAd = false;
                }
                CupidClickEvent.onAdClicked(mContext, adParams, mAdInvoker);
            }
        }
    };

    /**
     * 展示hover引导
     */
    private void showPreAdGuideUI() {
        // Fills the guide content from the current ad and the parent; with no ad it returns before
        // touching any view.
        if (mCupidAd == null) {
            return;
        }
        String appIcon = mCupidAd.getCreativeObject().getAppIcon();
        String background = mCupidAd.getCreativeObject().getBackground();
        String detailButtonText = mParentPreAdView.getDetailButtonText();
        String appName = mCupidAd.getCreativeObject().getAppName();

        //视频横竖屏特殊链路处理
        mEmbeddedView = mParentPreAdView.getEmbeddedView();
        CupidViewModel viewModel = mParentPreAdView.getCupidViewModel();

        boolean isLiveAd = mCupidAd.getLive() == 1;
        String liveIconText = mCupidAd.getCreativeObject().getLiveIcon();
        String livePrepareText = mCupidAd.getCreativeObject().getBackgroundButtonTitle();
        //切换全屏按钮
        mSkipPreAdGuideChangeScreen.setBackgroundResource(
                mParentPreAdView.isVerticalVideoResource() ? R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal :
                        R.drawable.qiyi_sdk_play_ads_to_landscape);
        // Live ads show the Lottie icon, the creative's background button title and an optional
        // corner label; other ads show the rounded icon, app name and detail text.
        if (isLiveAd) {//直播样式
            updateLiveIcon(mCupidAd.getCreativeObject());
            if (mLiveAdTitle != null) {
                mLiveAdTitle.setText(livePrepareText);
            }
            if (mLiveAdIconCorner != null) {
                if (!TextUtils.isEmpty(liveIconText)) {
                    mLiveAdIconCorner.setText(liveIconText);
                    mLiveAdIconCorner.setVisibility(View.VISIBLE);
                } else {
                    mLiveAdIconCorner.setVisibility(View.GONE);
                }
            }
            changeLiveAndGeneralAdMode( View.VISIBLE, View.GONE);
        } else {
            changeLiveAndGeneralAdMode(View.GONE, View.VISIBLE);
            if (mSkipPreAdGuideIcon != null) {
                AdImageConfig config = new AdImageConfig.Builder()
                        .cornersRadius(10)
                        .build();
                // The app icon is loaded with a 10-unit corner radius from AdImageConfig.
                mSkipPreAdGuideIcon.setImageURI(appIcon, config);
            }
            if (mSkipPreAdGuideTitle != null) {
                mSkipPreAdGuideTitle.setText(appName);
            }
            if (mSkipPreAdGuideDetail != null) {
                mSkipPreAdGuideDetail.setText(detailButtonText);
            }
            mSkipPreAdGuideAwardTitle.setVisibility(View.GONE);
            // The detail button background differs between full screen and half screen, and its
            // text is always white.
            mSkipPreAdGuideDetail.setBackgroundResource(mParentPreAdView.mIsFullScreen ?
                    R.drawable.player_skip_ad_guide_detail_button_bg_land :
                    R.drawable.player_skip_ad_guide_detail_button_bg);
            mSkipPreAdGuideDetail.setTextColor(Color.WHITE);
        }



        //广告背景图
        if (mSkipPreAdGuideBg != null) {
            // The background is set only when the creative has one; an empty value leaves whatever
            // image was already there.
            if (!StringUtils.isEmpty(background)) {
                mSkipPreAdGuideBg.setImageURI(background);
                mSkipPreAdGuideBg.setOnClickListener(null);
            }
        }
        if (mSkipPreAdGuideBack != null) {
            mSkipPreAdGuideBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mAdPresenter) {
                        // A back tap sends UI event 1 to the presenter.
                        mAdPresenter.adUIEvent(1, null);
                    }
                }
            });
        }

        // A view can have only one parent. The embedded view is detached from its current parent
        // before being added here. A view with no parent is attached directly.
        if (mEmbeddedView != null && mEmbeddedLayout != null && mEmbeddedView.getParent() != mEmbeddedLayout) {
            if (mEmbeddedView.getParent() != null) {
                ((ViewGroup) mEmbeddedView.getParent()).removeView(mEmbeddedView);
            }
            // Clearing first keeps the host to the one embedded view.
            mEmbeddedLayout.removeAllViews();
            mEmbeddedLayout.addView(mEmbeddedView);
        }
        if (mAdInvoker != null) {
            QYPlayerADConfig config = mAdInvoker.getAdConfig();
            // Page mode 1 hides the embedded host right after it is filled.
            if (config != null && config.getPageMode() == 1) {
                if (null != mEmbeddedLayout) {
                    mEmbeddedLayout.setVisibility(View.GONE);
                }
            }
        }

        //自定义区域
        if (viewModel != null && viewModel.getView() != null && mGuideTopRightCustomLayout != null) {
            // Only a custom view for position 4 goes in the top-right area. It is moved only when
            // it already has another parent.
            if (viewModel.getPosition() == 4) {
                mCustomView = viewModel.getView();
                if (mCustomView.getParent() != null && mCustomView.getParent() != mGuideTopRightCustomLayout) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                    mGuideTopRightCustomLayout.removeAllViews();
                    mGuideTopRightCustomLayout.addView(mCustomView);
                }
            }
        }
        //判断是否支持适老模式
        if (TalriTiaHelper.isTalriTia()) {
            //广告背景backTopButton
            mSkipPreAdGuideBack.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideBack.getLayoutParams();
            params.height = DeviceUtils2.dpToPx(37);
            params.width = DeviceUtils2.dpToPx(37);
            mSkipPreAdGuideBack.setLayoutParams(params);
        } else {
            //广告背景backTopButton
            mSkipPreAdGuideBack.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSkipPreAdGuideBack.getLayoutParams();
            params.height = DeviceUtils2.dpToPx(30);
            params.width = DeviceUtils2.dpToPx(30);
            if (mParentPreAdView.mIsFullScreen) {
                params.topMargin = DeviceUtils2.dpToPx(6);
            }
            mSkipPreAdGuideBack.setLayoutParams(params);
        }
    }

    /**
     * Tags the Lottie view with the icon URL and loads it; the image loader's error callback does
     * nothing, so on failure the icon keeps its previous state.
     */
    private void updateLiveIcon(PreAD creativeObject) {

        mLiveAdIcon.setTag(creativeObject.getAppIcon());
        ImageLoader.displayFromTagWithListener(mLiveAdIcon, new AbstractImageLoader.ImageLoadListener() {

            @Override
            public void onErrorResponse(int errorCode) {
            }

            @Override
            public void onSuccessResponse(final Bitmap bitmap, String url) {

                //使用lottie播放动画和替换掉图的背景
                mLiveAdIcon.setAnimation("live_icon.json");
                mLiveAdIcon.setRepeatCount(-1);

                mLiveAdIcon.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        // Each asset fetch makes a circular copy of the loaded bitmap and scales
                        // it to that asset's size.
                        Bitmap bitmapCopy = BitmapUtils.toCircle(bitmap);
                        return Bitmap.createScaledBitmap(bitmapCopy, asset.getWidth(), asset.getHeight(), true);
                    }
                });

                // The icon container is set to a fixed 90dp square, centered horizontally.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = DeviceUtils2.dpToPx(90);
                layoutParams.height = DeviceUtils2.dpToPx(90);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mLiveAdIconRel.setLayoutParams(layoutParams);

                // Any running animation is stopped first; the animation plays only when the
                // creative's live icon animation value is "1", and otherwise the first frame is
                // shown still.
                mLiveAdIcon.cancelAnimation();
                if (TextUtils.equals(creativeObject.getLiveIconAnimation(), "1")) {
                    mLiveAdIcon.playAnimation();
                } else {
                    mLiveAdIcon.setFrame(0);
                }
            }
        });
    }

    /**
     * Handles a full-screen change: forwards it to the download view, shows the change-screen
     * button and custom area only in half screen, then re-runs padding and sizing, in that order.
     */
    void changeVideoSize(boolean isFullScreen) {
        if (null != mRollGuideDownloadView) {
            mRollGuideDownloadView.changeVideoSize(isFullScreen);
        }
        if (null != mSkipPreAdGuideChangeScreen) {
            mSkipPreAdGuideChangeScreen.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        if (null != mGuideTopRightCustomLayout) {
            mGuideTopRightCustomLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
        adjustScreenUI();
        adjustViewSize();
    }

    /**
     * 初始化暂停跳过引导层UI
     * 初始化跳过弹层
     */
    public void initSkipPreAdGuideView() {
        // Inflates only once. Inflating with the anchor as root attaches the layout to it and
        // returns the anchor, so the lookups below search inside the anchor.
        if (mSkipAblePreAdGuideLy == null) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_guid_show_view, mSkipAblePreAdGuideAnchor);
            mSkipAblePreAdGuideLy = (RelativeLayout) layout.findViewById(R.id.guid_ly);
            mSkipGuideBottomLayout = (RelativeLayout) layout.findViewById(R.id.guide_bottom_layout);
            mEmbeddedLayout = (RelativeLayout) layout.findViewById(R.id.guide_embedded_view);
            mSkipPreAdGuideTime = (TextView) layout.findViewById(R.id.guide_skip_time);
            // A tap on the time label closes the ad through the parent's close listener.
            mSkipPreAdGuideTime.setOnClickListener(mParentPreAdView.closeAdListener);
            mSkipPreAdGuideIcon = (AdDraweView) layout.findViewById(R.id.guid_icon);
            mSkipPreAdGuideTitle = (TextView) layout.findViewById(R.id.ad_title);
            mSkipPreAdGuideAwardTitle = (TextView) layout.findViewById(R.id.award_ad_guide_title);
            mSkipPreAdGuideDetail = (TextView) layout.findViewById(R.id.ad_detail);
            mSkipPreAdGuideBg = (AdDraweView) layout.findViewById(R.id.guide_bg_view);
            mSkipPreAdGuideDetailLy = layout.findViewById(R.id.guide_detail);
            mSkipPreAdGuideDownloadButton = (DownloadButtonView) layout.findViewById(R.id.guide_download_button_view);
            mSkipPreAdGuideBack = (TextView) layout.findViewById(R.id.guide_ads_back_pre_ad);
            guideTopArea = (RelativeLayout) layout.findViewById(R.id.guide_top_area);
            mSkipPreAdGuideChangeScreen = (TextView) layout.findViewById(R.id.switch_screen_to_land_btn);
            mGuideTopRightCustomLayout = (LinearLayout) layout.findViewById(R.id.top_right_custom_layout);

            //直播
            mLiveAdIconRel = (RelativeLayout) layout.findViewById(R.id.live_ad_icon_layout);
            // These live views are filled only for live ads, by updateLiveIcon and
            // showPreAdGuideUI.
            mLiveAdIcon = (LottieAnimationView) layout.findViewById(R.id.live_ad_icon_lottie);
            mLiveAdIconCorner = (TextView) layout.findViewById(R.id.live_ad_icon_corner);
            mLiveAdTitle = (TextView) layout.findViewById(R.id.live_ad_title);


        }
    }

    /**
     * Forwards download progress to the current download view, if one was built.
     */
    void onDownloadCallback(AdAppDownloadBean bean) {
        if (mRollGuideDownloadView != null) {
            mRollGuideDownloadView.onDownloadCallback(bean);
        }
    }

    /**
     * At the end of the ad only the embedded host is cleared; the other views and the ad model are
     * kept.
     */
    void onPreAdEnd() {
        resetGuideView();
    }

    /**
     * Width and height are ignored; only the top padding and back-button visibility are
     * recomputed.
     */
    public void onSurfaceChange(int width, int height) {
        adjustScreenUI();
    }

    /**
     * 设置是否为分屏模式
     *
     * @param isSplitScreenMode 是分屏模式
     */
    public void setIsSplitScreenMode(boolean isSplitScreenMode) {
        // Only stores the flag; it takes effect when adjustScreenUI or adjustViewSize next runs.
        this.mIsSplitScreenMode = isSplitScreenMode;
    }

    /**
     * 展示、隐藏暂停事件弹层
     *
     * @param isShow
     */
    void showOrHideGuide(boolean isShow) {
        initSkipPreAdGuideView();//防止remove后在出现后无ui
        // The show path rebuilds content only when the guide is not already visible, so repeated
        // show calls do not rebind listeners or recreate the download view.
        if (isShow && null != mSkipAblePreAdGuideLy && mSkipAblePreAdGuideLy.getVisibility() != View.VISIBLE) {
            // Order matters: content first, then listeners (which set download and detail
            // visibility), then the strategy and flip-mode overrides, and sizing only after the
            // views are visible.
            showPreAdGuideUI();//ui重置
            setPreAdGuideClickListener();//点击详情
            adjustAdButtonVisibilityByStrategy();//外部控制的逻辑
            adjustScreenBtnInFlipMode();
            mSkipAblePreAdGuideLy.setVisibility(View.VISIBLE);
            mSkipAblePreAdGuideAnchor.setVisibility((View.VISIBLE));
            if (mParentPreAdView != null) {
                mParentPreAdView.onSkipRollGuideViewShow();
            }
            adjustViewSize();
            //大字版局部超大
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE && !mParentPreAdView.mIsFullScreen) {
                mSkipPreAdGuideIcon.setVisibility(View.GONE);
                mSkipPreAdGuideTitle.setVisibility(View.GONE);
            }
        } else if (!isShow) {
            if (null != mSkipAblePreAdGuideLy && mSkipAblePreAdGuideLy.getVisibility() == View.VISIBLE) {
                mSkipAblePreAdGuideLy.setVisibility(View.GONE);
            }
            adjustViewSize();
        }
        adjustScreenUI();
    }

    /**
     * Only stores the ad; the views reflect it at the next showOrHideGuide(true) while the guide
     * is hidden.
     */
    void updateAdModel(CupidAD<PreAD> mCupidAd) {
        this.mCupidAd = mCupidAd;
    }

}
