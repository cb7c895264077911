/*
 * Shows a large overlay ad while the video is paused. The overlay is inflated into the presenter's
 * anchor layer, and an image or video render is chosen for the creative. A frame of the paused
 * video, or an album poster, becomes a thumbnail, and the overlay appears once both the creative
 * and that thumbnail are ready. updateAdModel starts each ad: it resets per-ad flags, picks the
 * render and calls refreshUI, while loadFinish and loadTvImgSuccess each set one of the two ready
 * flags that showAdView waits for. buildAnimatorSet moves the thumbnail layout between the full
 * content area and a corner box; the shrink runs after showing, and the grow ends in hideAdViews.
 * Layout of the content area, materials and click hotspot comes from the player size and the
 * creative's scale fields, and a twist interaction uses the accelerometer through
 * OrientationSensorListener, while the shared isAnimating flag makes every tap handler ignore
 * input mid-animation.
 */
package com.iqiyi.video.adview.pause;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.OrientationSensorListener;
import com.iqiyi.video.adview.commonverlay.ShakeArrowAnimation;
import com.iqiyi.video.adview.commonverlay.flexbox.utils.AdUtils;
import com.iqiyi.video.adview.pause.render.AbsPauseMaxRender;
import com.iqiyi.video.adview.pause.render.ImagePauseMaxAdRender;
import com.iqiyi.video.adview.pause.render.VideoPauseMaxAdRender;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.util.LottieIdUtils;
import com.iqiyi.video.adview.view.PlayerAdDownLoadWrapper;
import com.iqiyi.video.adview.view.RoundColorDrawable;
import com.iqiyi.video.adview.view.download.DetailDownloadButtonView;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.AdFeedbackController;
import com.iqiyi.video.qyplayersdk.cupid.view.feedback.FeedbackClickCallback;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.qyui.component.attr.QYCTextMode;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import app.player.util.DeviceUtils2;
import app.player.util.TouchAreaHelper;

import cupid.platform.PackageUtil;
import cupid.platform.PermissionUtil;

import media.util.ColorUtils2;

import ui.immersive.CutoutUtil;
import ui.immersive.NotchUtils;

import ui2.ThemeDark;

import app.utils.SharedPrefs;

import app.globals.AppContext;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

/**
 * 暂停大图
 */

public class PauseMaxAdView implements OrientationSensorListener.Callback {

    private static final String TAG = "{PauseMaxAdView}";

    /**
     * Folded thumbnail size for creatives that are neither new-style nor fixed-ratio;
     * getImgWidthSmall and getImgHeightSmall multiply these by the creative's width and height
     * scales, so 120 dp at a scale of 0.5 gives 60 dp in half screen.
     */
    private static final int CAPTURE_WIDTH_FULL = DeviceUtils2.dpToPx(232);
    private static final int CAPTURE_HEIGHT_FULL = DeviceUtils2.dpToPx(130);
    private static final int CAPTURE_WIDTH_HALF = DeviceUtils2.dpToPx(120);
    private static final int CAPTURE_HEIGHT_HALF = DeviceUtils2.dpToPx(70);

    /**
     * Folded sizes for the newer styles: the heights are used for new-style ads, but the widths
     * only for fixed-ratio display, because a new-style width otherwise comes from
     * getImageWidthSmallV2.
     */
    private static final int CAPTURE_HEIGHT_NEW_FULL = DeviceUtils2.dpToPx(126);
    private static final int CAPTURE_WIDTH_NEW_FULL = DeviceUtils2.dpToPx(181);
    private static final int CAPTURE_HEIGHT_NEW_HALF = DeviceUtils2.dpToPx(66);
    private static final int CAPTURE_WIDTH_NEW_HALF = DeviceUtils2.dpToPx(96);

    /**
     * Right and bottom offsets of the folded thumbnail in the old style; getImgRightMargin and
     * getImgBottomMargin take the FULL pair when isCommonFull is true and the HALF pair otherwise.
     */
    private static final int CAPTURE_MARGIN_RIGHT_FULL = DeviceUtils2.dpToPx(12);
    private static final int CAPTURE_MARGIN_BOTTOM_FULL = DeviceUtils2.dpToPx(19);
    private static final int CAPTURE_MARGIN_RIGHT_HALF = DeviceUtils2.dpToPx(9);
    private static final int CAPTURE_MARGIN_BOTTOM_HALF = DeviceUtils2.dpToPx(12);

    /**
     * The bottom pair applies to every new-style fold, the right pair only to fixed-ratio display,
     * since a new-style ad without fixed ratio folds with a right offset of 0.
     */
    private static final int CAPTURE_MARGIN_RIGHT_NEW_FULL = DeviceUtils2.dpToPx(10);
    private static final int CAPTURE_MARGIN_BOTTOM_NEW_FULL = DeviceUtils2.dpToPx(9);
    private static final int CAPTURE_MARGIN_RIGHT_NEW_HALF = DeviceUtils2.dpToPx(9);
    private static final int CAPTURE_MARGIN_BOTTOM_NEW_HALF = DeviceUtils2.dpToPx(9);
    /**
     * Height of the spacer above the overlay controls; checkImmersivePadding adds mStatusHeight to
     * the half-screen value so the controls sit below the status bar.
     */
    private static final int TOP_MARGIN_HALF = DeviceUtils2.dpToPx(12);
    private static final int TOP_MARGIN_FULL = DeviceUtils2.dpToPx(10);

    /**
     * Height and side padding of the pause badge that appears next to the folded thumbnail, chosen
     * in adjustPauseRelUI by isCommonFull.
     */
    private static final int PAUSE_REL_NEW_FULL = DeviceUtils2.dpToPx(38);
    private static final int PAUSE_REL_NEW_HALF = DeviceUtils2.dpToPx(24);

    private static final int PAUSE_REL_PADDING_FULL = DeviceUtils2.dpToPx(18);
    private static final int PAUSE_REL_PADDING_HALF = DeviceUtils2.dpToPx(8);

    private static final int PAUSE_IMG_W_FULL = DeviceUtils2.dpToPx(18);
    private static final int PAUSE_IMG_W_HALF = DeviceUtils2.dpToPx(12);

    /**
     * Sizes for the combination sub-material; adjustSubMaterialElementsSize writes the FULL set
     * first and overwrites it with the HALF set outside common full screen.
     */
    private static final int SUB_MATERIAL_ICON_WIDTH_FULL = DeviceUtils2.dpToPx(57);
    private static final int SUB_MATERIAL_ICON_HEIGHT_FULL = DeviceUtils2.dpToPx(57);
    private static final int SUB_MATERIAL_ICON_TOP_MARGIN_FULL = DeviceUtils2.dpToPx(16);

    private static final int SUB_MATERIAL_ICON_WIDTH_HALF = DeviceUtils2.dpToPx(35);
    private static final int SUB_MATERIAL_ICON_HEIGHT_HALF = DeviceUtils2.dpToPx(35);
    private static final int SUB_MATERIAL_ICON_TOP_MARGIN_HALF = DeviceUtils2.dpToPx(19);

    private static final int SUB_MATERIAL_DES_TOP_MARGIN_FULL = DeviceUtils2.dpToPx(12);
    private static final int SUB_MATERIAL_DES_TOP_MARGIN_HALF = DeviceUtils2.dpToPx(9);

    private static final int SUB_MATERIAL_BTN_WIDTH_FULL = DeviceUtils2.dpToPx(100);
    private static final int SUB_MATERIAL_BTN_HEIGHT_FULL = DeviceUtils2.dpToPx(30);
    private static final int SUB_MATERIAL_BTN_TOP_MARGIN_FULL = DeviceUtils2.dpToPx(19);

    /**
     * Detail button of the image sub-material; the 154 dp top offset is used only when the
     * measured container height or the button Y scale is not positive.
     */
    private static final int SUB_MATERIAL_DETAIL_BTN_HEIGHT_FULL = DeviceUtils2.dpToPx(30);
    private static final int SUB_MATERIAL_DETAIL_BTN_TOP_MARGIN_FULL = DeviceUtils2.dpToPx(154);

    //子贴片为图片
    private static final int SUB_MATERIAL_TYPE_IMAGE = 1;
    //子贴片为lottie
    private static final int SUB_MATERIAL_TYPE_LOTTIE = 2;
    //子贴片为图片+描述+按钮
    private static final int SUB_MATERIAL_TYPE_COMBINATION = 3;

    /**
     * Full-screen state, updated by changeVideoSize; many size decisions combine it with
     * mPortViewMode through isCommonFull rather than reading it alone.
     */
    private boolean isFullScreen;
    private boolean mIsCutout;//是否是刘海屏
    /**
     * Status bar height in pixels, read once in initAdView and only when the anchor supports
     * cutouts; otherwise it stays 0 and the half-screen spacer is TOP_MARGIN_HALF alone.
     */
    private int mStatusHeight = 0;
    private Context mContext;
    private View mMaxAdContainer;
    private EventRelativeLayout mMaxAdEventLayout;
    private AdDraweView mMaxAdBgImg;
    private AdDraweView mMaxAdBgBlurImg;
    private RelativeLayout mMaxAdLayout;
    private RelativeLayout mMaxTvLayout;
    private ImageView mAdBadge;
    private View mFeedBackContainer;
    private RelativeLayout mNegtiveListContainer;
    private Space mImmersiveSpace;
    private ImageView mPauseImg;
    private TextView mPauseTv;
    private RelativeLayout mPauseRel;
    private ImageView mFeedBackDivImg;
    private ImageView mFeedBackIconImg;
    private AdDraweView mAdImg;
    private View mVideoContainer;
    private AdDraweView mTvImg;
    private View mTvImgBorder;
    private RelativeLayout mSubMaterialContainer;
    private AdDraweView mSubMaterialImg;
    private TextView mSubMaterialDetailBtn;
    private TextView mDspNameTv;
    private ImageView mVolumeImg;
    private TextView mCloseTxt;
    private ImageView mCloseImg;
    private RelativeLayout mCloseRel;
    private View mCloseHot;
    private ImageView mBackImg;
    private TextView mDetailTxt;
    /**
     * Current ad; null before the first updateAdModel and after release, which is why many paths
     * check it before use.
     */
    private CupidAD<CommonPauseAD> mPauseAd;
    /**
     * Portrait view mode; isCommonFull treats only value 1 as common full screen. Written by
     * updateAdModel and by postEvent.
     */
    private int mPortViewMode = 1;
    /**
     * True from showAdView until hideAdViews; gates changeVideoSize, performAnimator and
     * switchToPip, and makes refreshUI reuse the current thumbnail instead of capturing again.
     */
    private boolean mShowMax = false;
    /**
     * Set by hideAdViews and cleared per ad, so an old-style frame capture that finishes after a
     * hide hides again instead of showing.
     */
    private boolean mCancelCapture = false;
    /**
     * Thumbnail-ready flag set by loadTvImgSuccess; showAdView also needs mContentLoadFinish, so
     * the later of the two triggers display.
     */
    private boolean mLoadTvImg = false;
    /**
     * Render picked by findRender for the current creative; the image and video renders are
     * created once on first use and reused for later ads.
     */
    private AbsPauseMaxRender mCurrentRender;
    private ImagePauseMaxAdRender mImageMaxRender;
    private VideoPauseMaxAdRender mVideoMaxRender;
    private final IAdInvoker mAdInvoker;
    private final IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Mute state of a video creative; updateAdModel resets it to true for every ad and the volume
     * button toggles it.
     */
    private boolean mIsMute = true;
    private final IQYAdContract.IQYAdPresenter mAdPresenter;
    private LottieAnimationView mUpLottieView;
    private LottieAnimationView mDownLottieView;
    private View mContentView;
    /**
     * Creative-ready flag set by loadFinish and cleared by hideAdViews and updateAdModel.
     */
    private boolean mContentLoadFinish = false;
    private RelativeLayout mTwistRootLayout;
    private TextView mTwistTips;
    private Vibrator mVibrator;

    private View mClickHotspot;

    private SensorManager mSensorManager;
    /**
     * True while the twist guide is visible; registerSensorListenerIfNeed only registers when it
     * is set, and showTwistGuide does nothing while it is set.
     */
    private boolean isTwistGuideShowing;
    /**
     * Set when a twist has triggered and cleared whenever sensors are registered again.
     */
    private boolean mInterceptGravity;
    //是否动画执行中
    private boolean isAnimating = false;
    /**
     * Latest animator set; it is cancelled on pause, size change or hide while isAnimating is
     * true, and its listeners apply the end layout even when cancelled.
     */
    private AnimatorSet mCurrentAnimatorSet;
    /**
     * Wall-clock start of the frame capture, reported together with the end time by
     * capturePingback.
     */
    private long mCaptureStartTime = 0;
    /**
     * When false, the next completed grow skips UI event 24 once; checkViewStatusOnAnimationEnd
     * sets it back to true. The inline feedback path clears it.
     */
    private boolean mIsShowPlayControl = true;
    private OrientationSensorListener mOrientationSensorListener;
    private ShakeArrowAnimation mShakeArrowAnimation;
    private LottieAnimationView mSubMaterialLottie;
    private TextView mSubDetailBtn;
    /**
     *  下载按钮
     */
    private DetailDownloadButtonView mSubDownloadBtn;
    private AdDraweView mSubMaterialIcon;
    private TextView mSubMaterialDes;
    /**
     * Allows a video creative to shrink into the corner; reset per ad by updateAdModel and set
     * once by canPerformAnimator. Image creatives shrink without it.
     */
    private boolean mCanExecAnimator;

    /**
     * Listener for the combination icon; passes the tap to the render's handleClickDetails with
     * location "graphic", ignored mid-animation.
     */
    private final View.OnClickListener mSubMaterialIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating) {
                return;
            }
            if (mCurrentRender != null) {
                mCurrentRender.handleClickDetails("graphic", true);
            }
        }
    };

    /**
     * Shared by the image sub-material's detail button and the combination detail button; both
     * report the location "button".
     */
    private final View.OnClickListener mSubMaterialDetailBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating) {
                return;
            }
            if (mCurrentRender != null) {
                mCurrentRender.handleClickDetails("button", true);
            }
        }
    };

    /**
     * Set on the main image and the main video container in initAdView and again in
     * setOnclickListener.
     */
    private final View.OnClickListener mMainMaterialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating) {
                return;
            }
            if (mCurrentRender != null) {
                mCurrentRender.handleClickDetails("graphic", true);
            }
        }
    };

    /**
     * Attached to the sub-material container only when the creative's click-to-dismiss value is
     * not "1".
     */
    private final View.OnClickListener mSubMaterialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating) {
                return;
            }
            if (mCurrentRender != null) {
                mCurrentRender.handleClickDetails("graphic", true);
            }
        }
    };

    /**
     * 整个热点区域点击响应响应处理
     */
    private final View.OnClickListener mHotAreaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAnimating) {
                return;
            }
            QyContext.ensureInit();
            // With accessibility enabled, a click that arrives while the hotspot itself lacks
            // accessibility focus dismisses the ad through the grow animation instead of opening
            // details.
            if (QyContext.isAccessibilityEnabled(mContext) && !mClickHotspot.isAccessibilityFocused()) {
                buildAnimatorSet(true, false);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " click hotspot ");
                if (mCurrentRender != null) {
                    // New-style ads report the hotspot as a graphic click, older ones as a button
                    // click.
                    mCurrentRender.handleClickDetails(isNewMaxAd() ? "graphic" : "button", true);
                }
            }
        }
    };

    /**
     * Receives the album poster loaded by loadPosterOrDefaultBgForTvImg when capture is
     * unavailable or returned nothing.
     */
    private final AbstractImageLoader.ImageLoadListener mImageListener = new AbstractImageLoader.ImageLoadListener() {
        @Override
        public void onErrorResponse(int i) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " load tv_img fail");
            // New-style ads fall back to a default thumbnail background and still count the
            // thumbnail as ready; old-style ads give up and hide the overlay.
            if (isNewMaxAd()) {
                mTvImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_max_ad_tv_bg);
                loadTvImgSuccess();
            } else {
                hideAdViews();
            }
        }

        @Override
        public void onSuccessResponse(Bitmap bitmap, String s) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " load tv_img success");
            // A null bitmap is treated like a load failure with code 0, so both fallbacks above
            // apply.
            if (bitmap == null) {
                onErrorResponse(0);
                return;
            }
            mTvImg.setImageBitmap(bitmap);
            RoundColorDrawable drawable = new RoundColorDrawable();
            drawable.setRadius(DeviceUtils2.dpToPx(4));
            mTvImg.setBackground(drawable);
            mTvImg.setClipToOutline(true);
            // The border is a 2 dp white stroke with a 10 dp radius in common full screen and 6 dp
            // otherwise, drawn on a separate view around the thumbnail.
            setBorderStyle(mTvImgBorder, DeviceUtils2.dpToPx(2), DeviceUtils2.dpToPx(isCommonFull()? 10 :6));
            loadTvImgSuccess();
        }
    };

    /**
     * Touch handling for old-style ads, picked by the touch listener on mMaxAdLayout; onDown
     * returns true so the layout keeps receiving the rest of each gesture, which the tap callbacks
     * depend on.
     */
    GestureDetector mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " gesture detector on double tap ");
            if (isAnimating) {
                return false;
            }
            if (mCurrentRender != null) {
                Map<String, Object> params = new HashMap<>();
                // A double tap is tracked with clickFrequency "2" and then dismisses the ad.
                params.put("clickFrequency", "2");
                mCurrentRender.sendClickTracking("graphic", params);
            }
            buildAnimatorSet(true, false);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " gesture detector onDown ");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " gesture detector on single tap confirmed ");
            if (isAnimating) {
                return false;
            }
            if (mCurrentRender != null) {
                mCurrentRender.sendClickTracking("graphic");
            }
            // Tracking was sent just above, so handleClickDetails gets false here; details open
            // only when the ad's click-to-detail value is "1", otherwise the tap dismisses.
            if (mCurrentRender != null && mPauseAd != null && TextUtils.equals("1", mPauseAd.getIsClickToDetail())) {
                mCurrentRender.handleClickDetails("graphic", false);
            } else {
                buildAnimatorSet(true, false);
            }
            return true;
        }
    });

    /**
     * Background touch handling for new-style ads: single and double taps are tracked as
     * "background_Img" and both dismiss the ad.
     */
    GestureDetector mBgGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mBgGestureDetector gesture detector on double tap ");
            if (isAnimating) {
                return false;
            }
            if (mCurrentRender != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("clickFrequency", "2");
                mCurrentRender.sendClickTracking("background_Img", params);
            }
            buildAnimatorSet(true, false);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " mBgGestureDetector gesture detector onDown ");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mBgGestureDetector gesture detector on single tap confirmed ");
            if (isAnimating) {
                return false;
            }
            if (mCurrentRender != null) {
                mCurrentRender.sendClickTracking("background_Img");
            }
            buildAnimatorSet(true, false);
            return true;
        }
    });

    private AdFeedbackController mAdFeedbackController;

    /**
     * Stores the collaborators, checks for a notch on the presenter's activity and builds the view
     * tree at once; if the presenter has no anchor layer, every view stays null and updateAdModel
     * later returns early.
     */
    public PauseMaxAdView(Context context, IQYAdContract.IQYAdPresenter adPresenter, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        mContext = context;
        mAdPresenter = adPresenter;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        this.isFullScreen = isFullScreen;
        mIsCutout = hasCutoutScreen(adPresenter.getActivity());
        Logger2.log(TAG, "isLiuHai = " + mIsCutout);
        initAdView(mContext);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAdView(Context context) {
        View rootViewGroup = mAdPresenter.getAnchorAdTopLayer();
        if (rootViewGroup == null) {
            return;
        }
        // Inflated straight into the anchor layer and kept gone until showAdView makes it visible.
        mMaxAdContainer = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_pause_max, (ViewGroup) rootViewGroup);
        ViewUtils.goneView(mMaxAdContainer);
        mMaxAdEventLayout = mMaxAdContainer.findViewById(R.id.max_layout_event);
        mMaxAdBgBlurImg = mMaxAdContainer.findViewById(R.id.max_ad_bg_blur);
        mMaxAdLayout = mMaxAdContainer.findViewById(R.id.max_layout);
        mMaxAdBgImg = mMaxAdContainer.findViewById(R.id.max_ad_bg);
        mAdBadge = mMaxAdContainer.findViewById(R.id.max_pause_badge);
        mFeedBackContainer = mMaxAdContainer.findViewById(R.id.negtive_feedback_container);
        mNegtiveListContainer = mMaxAdContainer.findViewById(R.id.negtive_feedback_content_layout);
        mImmersiveSpace = mMaxAdContainer.findViewById(R.id.max_immersive_padding);
        mVolumeImg = mMaxAdContainer.findViewById(R.id.max_volume);
        mCloseHot = mMaxAdContainer.findViewById(R.id.max_close_hot);
        mCloseTxt = mMaxAdContainer.findViewById(R.id.max_close);
        mCloseImg = mMaxAdContainer.findViewById(R.id.max_close_img);
        mCloseRel = mMaxAdContainer.findViewById(R.id.max_close_rel);
        mDetailTxt = mMaxAdContainer.findViewById(R.id.max_detail);
        mBackImg = mMaxAdContainer.findViewById(R.id.max_back);
        mMaxTvLayout = mMaxAdLayout.findViewById(R.id.max_tv_layout);
        mTvImg = mMaxAdContainer.findViewById(R.id.max_tv_img);
        mTvImgBorder = mMaxAdContainer.findViewById(R.id.max_tv_img_border);
        mVideoContainer = mMaxAdContainer.findViewById(R.id.max_video);
        mAdImg = mMaxAdContainer.findViewById(R.id.max_image);
        mSubMaterialContainer = mMaxAdContainer.findViewById(R.id.max_sub_view_container);
        mDspNameTv = mMaxAdContainer.findViewById(R.id.dsp_name_text);
        mPauseRel = mMaxAdContainer.findViewById(R.id.pause_rel);
        mPauseImg = mMaxAdContainer.findViewById(R.id.pause_img);
        mPauseTv = mMaxAdContainer.findViewById(R.id.pause_tv);
        mFeedBackDivImg = mMaxAdContainer.findViewById(R.id.max_feedback_div);
        mFeedBackIconImg = mMaxAdContainer.findViewById(R.id.max_feedback_icon);
        mContentView = mMaxAdContainer.findViewById(R.id.content_layout);
        mTwistRootLayout = mMaxAdContainer.findViewById(R.id.ad_twist_layout);
        mTwistTips = mMaxAdContainer.findViewById(R.id.ad_shake_tips);
        mUpLottieView = mMaxAdContainer.findViewById(R.id.ad_shake_arrow);
        mDownLottieView = mMaxAdContainer.findViewById(R.id.ad_shake_phone);
        mClickHotspot = mMaxAdContainer.findViewById(R.id.max_click_hotspot);
        // With logging enabled the hotspot is tinted so the computed area can be seen on screen.
        if (Logger2.isEnabled()) {
            mClickHotspot.setBackgroundColor(ColorUtils2.parseColor("#66FF6E43"));
        }
        mClickHotspot.setOnClickListener(mHotAreaClickListener);

        // Status bar height is only needed for the half-screen spacer, and only taken when cutouts
        // are supported.
        if (CutoutUtil.supportsCutout(rootViewGroup)) {
            mStatusHeight = DensityUtil.getStatusBarHeight(mAdInvoker.getActivity());
        }

        mAdFeedbackController = new AdFeedbackController(context);
        // Enlarges the detail text's touch area by 7 dp so the small label is easier to hit.
        TouchAreaHelper.expandAll(mDetailTxt, DeviceUtils2.dpToPx(7));

        // Tapping the feedback container hides the inline feedback list.
        mFeedBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.goneView(mFeedBackContainer);
            }
        });

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                mAdPresenter.adUIEvent(1, null);
            }
        });

        mDetailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                mCurrentRender.handleClickDetails("button", true);
            }
        });

        mCloseRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                // The close control dismisses through the grow animation rather than hiding at
                // once.
                buildAnimatorSet(true, false);
            }
        });

        // The enlarged close hot area forwards to mCloseRel so both share the animation guard and
        // the dismiss path.
        mCloseHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseRel != null) {
                    mCloseRel.performClick();
                }
            }
        });

        mVolumeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                setAdMute(!mIsMute);
            }
        });

        mTvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    // Tapping the thumbnail dismisses with needPlay true, so playback resumes when
                    // the grow ends; the tap is tracked as "episode_player_graphic".
                    buildAnimatorSet(true, true);
                    if (mCurrentRender != null) {
                        mCurrentRender.sendClickTracking("episode_player_graphic");
                    }
                }
            }
        });

        mFeedBackIconImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) {
                    return;
                }
                onFeedBackIconClicked();
            }
        });

        // For twist ads the guide itself is tappable and opens details as a button click.
        mTwistRootLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " on click ");
                if (isAnimating) {
                    return;
                }
                mCurrentRender.handleClickDetails("button", true);
            }
        });

        mMaxAdLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "mMaxAdLayout on onTouch ");
                // New-style ads use the background detector and others the main one; the
                // detector's result is returned so the layout keeps getting the gesture after
                // onDown.
                return (isNewMaxAd() ? mBgGestureDetector : mGestureDetector).onTouchEvent(event);
            }
        });

        mVideoContainer.setOnClickListener(mMainMaterialClickListener);
        mAdImg.setOnClickListener(mMainMaterialClickListener);
        // Clips the main image and video containers to a 6 dp rounded outline.
        setViewRadius(mVideoContainer, DensityUtil.dpToPx(6f));
        setViewRadius(mAdImg, DensityUtil.dpToPx(6f));
    }

    /**
     * 调整elements的UI
     */
    private void adjustElementSizeOfUi() {
        //volume
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mVolumeImg.getLayoutParams();
        // Super-large font mode enlarges the volume, back and close controls, for example the
        // volume icon from 30 dp to 39 dp, and takes close text size and color from the dark
        // theme; the normal path uses 14 sp text and the resource color, with a fixed color when
        // no resources are available.
        RelativeLayout.LayoutParams layoutParamsOfBackImg = (RelativeLayout.LayoutParams)mBackImg.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsOfCloseRel = (RelativeLayout.LayoutParams)mCloseRel.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsOfCloseImg = (RelativeLayout.LayoutParams)mCloseImg.getLayoutParams();
        if (FontUtils.isSuperLarge()) {
            layoutParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 39);
            layoutParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 39);
            layoutParamsOfBackImg.width = DensityUtil.dpToPx(QyContext.getAppContext(), 28.5f);
            layoutParamsOfBackImg.height = DensityUtil.dpToPx(QyContext.getAppContext(), 28.5f);
            layoutParamsOfCloseRel.height = DensityUtil.dpToPx(QyContext.getAppContext(), 39);
            mCloseTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getCloseTextSize().getValue());
            mCloseTxt.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColor(QYCTextMode.STATIC));
            layoutParamsOfCloseImg.width = DensityUtil.dpToPx(QyContext.getAppContext(), 17);
            layoutParamsOfCloseImg.height = DensityUtil.dpToPx(QyContext.getAppContext(), 17);
        } else {
            layoutParams.width = DensityUtil.dpToPx(QyContext.getAppContext(), 30);
            layoutParams.height = DensityUtil.dpToPx(QyContext.getAppContext(), 30);
            layoutParamsOfBackImg.width = DensityUtil.dpToPx(QyContext.getAppContext(), 22);
            layoutParamsOfBackImg.height = DensityUtil.dpToPx(QyContext.getAppContext(), 22);
            layoutParamsOfCloseRel.height = DensityUtil.dpToPx(QyContext.getAppContext(), 30);
            mCloseTxt.setTextSize(14);
            if (mContext == null || mContext.getResources() == null) {
                mCloseTxt.setTextColor(ColorUtils2.parseColor("#E6FFFFFF"));
            } else {
                mCloseTxt.setTextColor(mContext.getResources().getColor(R.color.pause_max_close_txt));
            }
            layoutParamsOfCloseImg.width = DensityUtil.dpToPx(QyContext.getAppContext(), 14);
            layoutParamsOfCloseImg.height = DensityUtil.dpToPx(QyContext.getAppContext(), 14);
        }
        mVolumeImg.setLayoutParams(layoutParams);
        mBackImg.setLayoutParams(layoutParamsOfBackImg);
        mCloseRel.setLayoutParams(layoutParamsOfCloseRel);
        mCloseImg.setLayoutParams(layoutParamsOfCloseImg);

    }

    /**
     * Sizes the pause badge for the current mode; called when the shrink ends, just before the
     * badge becomes visible.
     */
    private void adjustPauseRelUI() {
        RelativeLayout.LayoutParams pauseImgParams = (RelativeLayout.LayoutParams) mPauseImg.getLayoutParams();
        pauseImgParams.width = isCommonFull() ? PAUSE_IMG_W_FULL : PAUSE_IMG_W_HALF;
        pauseImgParams.height = isCommonFull() ? PAUSE_IMG_W_FULL : PAUSE_IMG_W_HALF;
        mPauseTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isCommonFull() ? 15 : 13);
        RelativeLayout.LayoutParams pauseRelParams = (RelativeLayout.LayoutParams) mPauseRel.getLayoutParams();
        pauseRelParams.height = isCommonFull() ? PAUSE_REL_NEW_FULL : PAUSE_REL_NEW_HALF;
        int padding = isCommonFull() ? PAUSE_REL_PADDING_FULL : PAUSE_REL_PADDING_HALF;
        mPauseRel.setPadding(padding, 0, padding, 0);
        mPauseRel.setLayoutParams(pauseRelParams);
    }

    /**
     * Turns this class's own click handling on (true) or off (false). The off path serves ADN ads,
     * whose views are registered with Cupid in registerViewForInteractionIfNeed; there the main
     * image and video keep their listener but are made unclickable.
     */
    private void setOnclickListener(boolean isLefts) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "setOnclickListener()  " + isLefts);
        if (isLefts) {
            if (mClickHotspot != null) {
                mClickHotspot.setOnClickListener(mHotAreaClickListener);
                mClickHotspot.setClickable(true);
            }
            if (mAdImg != null) {
                mAdImg.setOnClickListener(mMainMaterialClickListener);
                mAdImg.setClickable(true);
            }
            if (mVideoContainer != null) {
                mVideoContainer.setOnClickListener(mMainMaterialClickListener);
                mVideoContainer.setClickable(true);
            }
            if (mSubMaterialDetailBtn != null) {
                mSubMaterialDetailBtn.setOnClickListener(mSubMaterialDetailBtnClickListener);
                mSubMaterialDetailBtn.setClickable(true);
            }
            if (mSubDetailBtn != null) {
                mSubDetailBtn.setOnClickListener(mSubMaterialDetailBtnClickListener);
                mSubDetailBtn.setClickable(true);
            }
            if (mSubMaterialContainer != null) {
                // Goes through the click-to-dismiss rule instead of always attaching the container
                // listener.
                setClickListenerForSubMaterialContainer();
            }
            if (mSubMaterialIcon != null) {
                // Goes through the appIconClickToDetail rule for the icon.
                setClickListenerForSubMaterialIcon();
            }
        } else {
            if (mClickHotspot != null) {
                mClickHotspot.setOnClickListener(null);
                mClickHotspot.setClickable(false);
            }
            if (mAdImg != null) {
                mAdImg.setOnClickListener(mMainMaterialClickListener);
                mAdImg.setClickable(false);
            }
            if (mVideoContainer != null) {
                mVideoContainer.setOnClickListener(mMainMaterialClickListener);
                mVideoContainer.setClickable(false);
            }
            if (mSubMaterialDetailBtn != null) {
                mSubMaterialDetailBtn.setOnClickListener(null);
                mSubMaterialDetailBtn.setClickable(false);
            }
            if (mSubDetailBtn != null) {
                mSubDetailBtn.setOnClickListener(null);
                mSubDetailBtn.setClickable(false);
            }
            if (mSubMaterialContainer != null) {
                mSubMaterialContainer.setOnClickListener(null);
                mSubMaterialContainer.setClickable(false);
            }
            if (mSubMaterialIcon != null) {
                mSubMaterialIcon.setOnClickListener(null);
                mSubMaterialIcon.setClickable(false);
            }
        }
    }

    private void checkBackImgStatus() {
        // The back button appears only in half screen.
        if (isFullScreen) {
            ViewUtils.goneView(mBackImg);
        } else {
            ViewUtils.visibleView(mBackImg);
        }
    }

    private void checkAdBadgeStatus() {
        if (isNeedAdBadge()) {
            ViewUtils.visibleView(mAdBadge);
        } else {
            ViewUtils.goneView(mAdBadge);
        }
    }

    private void checkFeedBackIconStatus() {
        //判断分成2种情况
        //情况一：反馈信息字段不为空
        if (!CollectionUtils2.isEmpty(mPauseAd.getFeedbackDatas())) {
            // The divider between the badge and the feedback icon appears only when both are
            // present.
            if (isNeedAdBadge()) {
                ViewUtils.visibleView(mFeedBackDivImg);
            } else {
                ViewUtils.goneView(mFeedBackDivImg);
            }
            ViewUtils.visibleView(mFeedBackIconImg);
        } else {
            //情况二：反馈信息字段为空
            ViewUtils.goneView(mFeedBackDivImg);
            ViewUtils.goneView(mFeedBackIconImg);
        }
    }

    /**
     * Example: in half screen with a status bar of 72 px read at init and TOP_MARGIN_HALF of 36
     * px, the spacer is 108 px; full screen uses TOP_MARGIN_FULL alone.
     */
    private void checkImmersivePadding() {
        int height;
        if (isFullScreen) {
            height = TOP_MARGIN_FULL;
        } else {
            height = TOP_MARGIN_HALF + mStatusHeight;
        }
        ViewGroup.LayoutParams params = mImmersiveSpace.getLayoutParams();
        params.height = height;
        mImmersiveSpace.setLayoutParams(params);
    }

    /**
     * Re-lays out the overlay after a player size or mode change, only while it is shown. A
     * running animation is cancelled, which applies its end layout through the cancel listener;
     * otherwise leaving full screen closes the inline feedback.
     */
    public void changeVideoSize(boolean isPip, boolean fullScreen, final int videoWidth, final int videoHeight) {
        isFullScreen = fullScreen;
        if (mShowMax) {
            if (isAnimating) {
                mCurrentAnimatorSet.cancel();
            } else {
                if (!fullScreen && mAdFeedbackController != null) {
                    mAdFeedbackController.hideAdFeedback();
                }
            }
            // The thumbnail layout is hidden while the render resizes and comes back in the
            // main-thread task once the folded geometry, materials, border, close hot area and
            // control sizes are recomputed.
            ViewUtils.goneView(mMaxTvLayout);
            mCurrentRender.changeVideoSize(isPip, fullScreen, videoWidth, videoHeight);
            checkBackImgStatus();
            checkImmersivePadding();
            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshMargin(videoWidth, videoHeight);
                    ViewUtils.visibleView(mMaxTvLayout);
                    refreshMaterialUI();
                    refreshTvLayoutBg(true);
                    initCloseHotArea();
                    adjustElementSizeOfUi();
                }
            });
        }
    }

    /**
     * Puts the thumbnail straight into the folded corner box without animating, using the same
     * small size and margins as the shrink; without a creative it does nothing.
     */
    private void refreshMargin(int videoWidth, int videoHeight) {
        if (mPauseAd == null || mPauseAd.getCreativeObject() == null) {
            return;
        }
        double widthScale = mPauseAd.getCreativeObject().getWidthScale();
        double heightScale = mPauseAd.getCreativeObject().getHeightScale();
        checkViewStatusOnAnimationEnd(false, false, getImgWidthSmall(widthScale), getImgHeightSmall(heightScale), getImgRightMargin(false), getImgBottomMargin(false));
    }

    /**
     * Capture is on unless the "pausead_should_no_capture" preference is true.
     */
    protected boolean isCaptureOn() {
        return !SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "pausead_should_no_capture", false);
    }

    /**
     * Called once the creative content has loaded with its pixel size; the main material becomes
     * width × ratio × widthScale by height × ratio × heightScale, where ratio comes from
     * AdUiUtils.calculateImageRatio against the display size. With ratio 0.5 and both scales 0.8,
     * a 1920 × 1080 creative becomes 768 × 432.
     */
    public void loadFinish(final int width, final int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute loadFinish");
        if (mPauseAd == null || mPauseAd.getCreativeObject() == null) {
            return;
        }

        // Only a non-positive creative width or height is overwritten, so sizes supplied by the
        // creative take priority over the loaded size.
        if (mPauseAd.getCreativeObject().getWidth() <= 0 || mPauseAd.getCreativeObject().getHeight() <= 0) {
            mPauseAd.getCreativeObject().setWidth(width);
            mPauseAd.getCreativeObject().setHeight(height);
        }
        double ratio = AdUiUtils.calculateImageRatio(width, height, ScreenUtil.getDisplayWidth(mContext), ScreenUtil.getDisplayHeight(mContext));
        double widthScale = mPauseAd.getCreativeObject().getWidthScale();
        double heightScale = mPauseAd.getCreativeObject().getHeightScale();
        if (mCurrentRender instanceof ImagePauseMaxAdRender) {
            ViewGroup.LayoutParams lpAdImg = mAdImg.getLayoutParams();
            lpAdImg.width = (int) (width * ratio * widthScale);
            lpAdImg.height = (int) (height * ratio * heightScale);
            mAdImg.setLayoutParams(lpAdImg);
        } else {
            ViewGroup.LayoutParams videoLayoutParams = mVideoContainer.getLayoutParams();
            videoLayoutParams.width = (int) (width * ratio * widthScale);
            videoLayoutParams.height = (int) (height * ratio * heightScale);
            mVideoContainer.setLayoutParams(videoLayoutParams);
        }
        // Hotspot, ready flag, material layout, show attempt and ADN registration follow in this
        // order so showAdView sees the ready flag and registration sees the final views.
        renderClickHotspot();
        mContentLoadFinish = true;
        refreshMaterialUI();
        showAdView();
        //注册view
        registerViewForInteractionIfNeed();
    }

    /**
     * Positions the clickable hotspot inside the content area from centre-based scale fields:
     * half-screen values by default, full-screen values when isFullScreen is true. A 1000 × 560
     * area with X 0.5, Y 0.5, W 0.2 and H 0.25 gives a 200 × 140 hotspot at left 400, top 210.
     */
    public void renderClickHotspot() {
        adjustContentLayoutSize();
        int parentWidth = getContentLayoutW();
        int parentHeight = getContentLayoutH();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " renderClickHotspot:", isFullScreen, ", adId:",
                mPauseAd.getAdId(), ", parentWidth: ", parentWidth, ", parentHeight: ", parentHeight);
        double hotXScale = mPauseAd.getCreativeObject().getHalfHotXScale();
        double hotYScale = mPauseAd.getCreativeObject().getHalfHotYScale();
        double hotWScale = mPauseAd.getCreativeObject().getHalfHotWScale();
        double hotHScale = mPauseAd.getCreativeObject().getHalfHotHScale();
        if (isFullScreen) {
            hotXScale = mPauseAd.getCreativeObject().getHotXScale();
            hotYScale = mPauseAd.getCreativeObject().getHotYScale();
            hotWScale = mPauseAd.getCreativeObject().getHotWScale();
            hotHScale = mPauseAd.getCreativeObject().getHotHScale();
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " renderClickHotspot hotXScale: ",
                hotXScale, ", hotYScale:", hotYScale, ", hotWScale: ", hotWScale, ", hotHScale: ", hotHScale);
        // Hotspot size is capped at the area size, and the margins below are capped at the area
        // edges, so a scale above 1 cannot push it past the content area.
        int hotWidth = (int) (parentWidth * hotWScale);
        int hotHeight = (int) (parentHeight * hotHScale);
        if (hotWidth > parentWidth) {
            hotWidth = parentWidth;
        }
        if (hotHeight > parentHeight) {
            hotHeight = parentHeight;
        }
        int marginLeft = (int) (hotXScale * parentWidth - hotWidth / 2.0);
        int marginTop = (int) (parentHeight * hotYScale - hotHeight / 2.0);
        if (marginLeft > parentWidth) {
            marginLeft = parentWidth;
        }
        if (marginTop > parentHeight) {
            marginTop = parentHeight;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " renderClickHotspot leftMargin: ",
                marginLeft, ", topMargin:", marginTop, ", width: ", hotWidth, ", height: ", hotHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mClickHotspot.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.width = hotWidth;
        layoutParams.height = hotHeight;
        mClickHotspot.setLayoutParams(layoutParams);
        mClickHotspot.requestLayout();
    }

    /**
     * Only new-style ads reposition materials here. The main material uses scale fields at fixed
     * ratio and the 16:9 V2 rule otherwise; the sub-material container always uses scale fields,
     * then its inner elements are sized by sub-material type, with no extra step for lottie.
     */
    private void refreshMaterialUI() {
        if (isNewMaxAd()) {
            if (mCurrentRender instanceof ImagePauseMaxAdRender) {
                if (isFixRatioShow()) {
                    adjustMaterialLocationAndSize(mAdImg, true);
                } else {
                    adjustMainMaterialLocationAndSizeV2(mAdImg);
                }
            } else {
                if (isFixRatioShow()) {
                    adjustMaterialLocationAndSize(mVideoContainer, true);
                } else {
                    adjustMainMaterialLocationAndSizeV2(mVideoContainer);
                }
            }
            adjustMaterialLocationAndSize(mSubMaterialContainer, false);
            if (mPauseAd.getCreativeObject().getSubMaterialType() == SUB_MATERIAL_TYPE_COMBINATION) {
                adjustSubMaterialElementsSize();
            } else if (mPauseAd.getCreativeObject().getSubMaterialType() == SUB_MATERIAL_TYPE_IMAGE) {
                adjustSubMaterialDetailBtnLocationAndSize();
            }
        }
    }

    /**
     * With showBorder the thumbnail gets a white border and a mode-specific rounded background
     * with outline clipping; without it both are cleared, which the grow does at its start.
     * Old-style ads are left untouched.
     */
    private void refreshTvLayoutBg(boolean showBorder) {
        if (!isNewMaxAd()) {
            return;
        }
        if (showBorder) {
            if (isCommonFull()) {
                setBorderStyle(mTvImgBorder, DensityUtil.dpToPx(mContext, 2), DensityUtil.dpToPx(mContext, 10));
                mTvImg.setBackground(mContext.getDrawable(R.drawable.max_pause_ad_play_bg_land));
            } else {
                setBorderStyle(mTvImgBorder, DensityUtil.dpToPx(mContext, 2), DensityUtil.dpToPx(mContext, 6));
                mTvImg.setBackground(mContext.getDrawable(R.drawable.max_pause_ad_play_bg_portrait));
            }
            mTvImg.setClipToOutline(true);
            return;
        }
        mTvImgBorder.setBackground(null);
        mTvImg.setBackground(null);
        mTvImg.setClipToOutline(false);
    }

    /**
     * Draws a rounded white stroke as the view's background; an exception is logged and the view
     * keeps its previous background.
     */
    private void setBorderStyle(View view, float width, float radius) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "setBorderStyle() width= " + width + " radius= " + radius);
        try {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            drawable.setStroke((int) width, Color.WHITE);
            view.setBackground(drawable);
        } catch (Exception e) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "set border style ", e);
        }
    }


    /**
     * Dismisses through the grow animation only when the caller says the large overlay is shown.
     */
    public void hideAdViews(boolean isShowMaxAd) {
        if (!isShowMaxAd) {
            return;
        }
        buildAnimatorSet(true, false);
    }



    /**
     * Hides the overlay at once and resets per-show state. If anything was shown or partly loaded,
     * a running animation is cancelled (or the inline feedback closed), the ready flags are
     * cleared so showAdView waits for both again, and the render and twist guide are hidden.
     */
    public void hideAdViews() {
        ViewUtils.goneView(mMaxAdContainer);
        // Set before anything else so a pending old-style capture callback sees the hide.
        mCancelCapture = true;
        if (mShowMax || mLoadTvImg || mContentLoadFinish) {
            if (isAnimating) {
                // 如果提前停止播放动画需要停止
                mCurrentAnimatorSet.cancel();
            } else {
                if (mAdFeedbackController != null) {
                    mAdFeedbackController.hideAdFeedback();
                }
            }
            mShowMax = false;
            mContentLoadFinish = false;
            mLoadTvImg = false;
            //隐藏大图
            mCurrentRender.hidePauseAd();
            hideTwistGuide();
        }
        // The thumbnail frame is cleared and its layout reset to the full content size on every
        // call, whether or not anything was shown.
        if (mTvImg != null) {
            mTvImg.setBackground(null);
        }
        if (mTvImgBorder != null) {
            mTvImgBorder.setBackground(null);
        }
        resetMaxTvLayout();
    }

    private void showDspLogoIfNeed() {
        // The DSP name appears with a 0.5 dp shadow when present, except for inner-H5 creatives.
        if (!StringUtils.isEmpty(mPauseAd.getDspName()) && !isInnerH5()) {
            mDspNameTv.setVisibility(View.VISIBLE);
            mDspNameTv.setText(mPauseAd.getDspName());
            mDspNameTv.setShadowLayer(DensityUtil.dpToPxF(mContext, 0.5f), 0, DensityUtil.dpToPxF(mContext, 0.5f),
                        0x66000000);
        } else {
            mDspNameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Allows the shrink for a video creative once per ad; later calls do nothing until
     * updateAdModel clears the flag.
     */
    public void canPerformAnimator() {
        if (mCanExecAnimator) {
            return;
        }
        mCanExecAnimator = true;
        performAnimator();
    }

    /**
     * Posts the shrink to the container's queue so it runs on a later main-thread turn, after the
     * caller returns; the task checks mPauseAd again in case release ran in between.
     */
    public void performAnimator() {
        if (mShowMax) {
            mMaxAdContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (mPauseAd == null) {
                        return;
                    }
                    buildAnimatorSet(false, false);
                }
            });
        }
    }

    private void showAdView() {
        // Shows only when both the creative and the thumbnail are ready and the video is not
        // playing; whichever of loadFinish and loadTvImgSuccess comes second triggers display.
        if (mContentLoadFinish && mLoadTvImg && !isVideoOnPlaying()) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute showAdView ");
            //ui处理
            initMaxAdBg();
            //pingback、浮层显示
            if (mCurrentRender != null) {
                mCurrentRender.sendCreativePingback(CreativeEvent.CREATIVE_SUCCESS);
            }
            if (mCurrentRender != null) {
                mCurrentRender.canShow(true);
            }
            ViewUtils.visibleView(mMaxAdContainer);
            mShowMax = true;
            //大贴状态处理
            if (mCurrentRender instanceof ImagePauseMaxAdRender || mCanExecAnimator) {
                performAnimator();
            }
            if (mAdPresenter != null ) {
                mAdPresenter.adUIEvent(12, null);
                mAdPresenter.adUIEvent(25, null);
            }
            // The material view for the other render type is hidden so only one main material
            // shows.
            if (mCurrentRender instanceof ImagePauseMaxAdRender) {
                ViewUtils.goneView(mVideoContainer);
            } else {
                ViewUtils.goneView(mAdImg);
            }

            initCloseHotArea();
        }
    }

    // 调整closeHot位置
    private void initCloseHotArea() {
        // Starts hidden, so it stays hidden in half screen and on every early return below.
        ViewUtils.goneView(mCloseHot);
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): fail isFullScreen = ", isFullScreen);
        if (!isFullScreen) {
            return;
        }
        if (Logger2.isEnabled()) {
            mCloseHot.setBackgroundColor(ColorUtils2.parseColor("#66FF6E43"));
        }
        if (mCloseRel == null || mCloseHot == null) {
            return;
        }
        if (mPauseAd == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): fail pauseAd null");
            return;
        } else if (mCloseRel.getVisibility() != View.VISIBLE) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): fail closeRel invisible");
            return;
        }

        // The creative value is halved and converted from dp: 40 gives 20 dp, which at 3 px per dp
        // adds 60 px on each side, turning a 100 × 50 close rect into 220 × 170.
        double extendPx = mPauseAd.getCreativeObject().getCloseBtnExtendPX();
        if (extendPx <= 0) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): fail extendPx= ", extendPx);
            return;
        }
        extendPx = DensityUtil.dpToPx(mContext, (float)(extendPx/2.0));
        final double finalExtendPx = extendPx;
        // Posted so the close button has been laid out before its on-screen rectangle is read.
        mCloseRel.post(new Runnable() {
            @Override
            public void run() {
                Rect closeRect = new Rect();
                mCloseRel.getGlobalVisibleRect(closeRect);
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): closeHot: extendPx= ", finalExtendPx, " closeRect=", closeRect);
                int width = (int)(closeRect.width() + 2*finalExtendPx);
                int height = (int)(closeRect.height() + 2*finalExtendPx);
                int left = (int) (closeRect.left - finalExtendPx);
                int top = (int) (closeRect.top - finalExtendPx);
                // Reached only if the mode switched to half screen before the post ran, because
                // half screen returns early above; then the top is shifted up by the status bar
                // height.
                if (!isFullScreen) {
                    int statusHeight = DensityUtil.getStatusBarHeight(mAdInvoker.getActivity());
                    PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " initCloseHotArea(): closeHot: statusHeight= ", statusHeight);
                    top -= statusHeight;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCloseHot.getLayoutParams();
                params.leftMargin = left;
                params.topMargin = top;
                params.width = width;
                params.height = height;
                mCloseHot.setLayoutParams(params);
                ViewUtils.visibleView(mCloseHot);
            }
        });
    }

    /**
     * Reports capture timing as a QOS pingback: key1 start, key2 end and key3 their difference
     * (1000 and 1250 give "250"), plus album id, tv id, cid, the VV string and device description.
     * Only called after a successful old-style capture.
     */
    private void capturePingback() {
        if (mAdInvoker == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("biztype", "121");
        long captureEndTime = System.currentTimeMillis();
        params.put("key1", "" + mCaptureStartTime);
        params.put("key2", "" + captureEndTime);
        params.put("key3", "" + (captureEndTime - mCaptureStartTime));
        PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
        String aid = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        int ctype = PlayerInfoUtils.getCid(playerInfo);
        params.put("key4", aid);
        params.put("key5", tvId);
        params.put("key6", "" + ctype);
        params.put("key7", mAdInvoker.retrieveVV2VeString());
        params.put("key8", com.velreren.baselib.utils.device.DeviceUtil.getDeviceDescription());
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.QOS, params);
    }

    /**
     * Picks the background: the first URL alone is shown fit-centre over a blurred copy loaded
     * into mMaxAdBgBlurImg; a second URL, when present, wins without blur; with neither, the
     * bundled default drawable is used. visibleBgImg 0 is View.VISIBLE, while old-style ads hide
     * the sharp background.
     */
    private void initMaxAdBg() {
        int visibleBgImg = 0;
        if (!isNewMaxAd()) {
            visibleBgImg = View.GONE;
        }
        String bg = mPauseAd.getCreativeObject().getBackgroundImg();
        String bg_v2 = mPauseAd.getCreativeObject().getBackgroundImg_v2();
        boolean needBlur = false;
        String bgUrl = "";
        if (!TextUtils.isEmpty(bg)) {
            if (TextUtils.isEmpty(bg_v2)) {
                bgUrl = bg;
                needBlur = true;
            } else {
                bgUrl = bg_v2;
            }
        } else {
            if (!TextUtils.isEmpty(bg_v2)) {
                bgUrl = bg_v2;
            }
        }
        mMaxAdBgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (needBlur) {
            mMaxAdBgImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AdUtils.loadBlurBackground(mScheduledAsyncTask, mMaxAdBgBlurImg, bgUrl, 6f);
            Logger2.log(TAG, "initMaxAdBg() needBlur");
        }
        if (!StringUtils.isEmpty(bgUrl)) {
            mMaxAdBgImg.setTag(bgUrl);
            // The URL goes in the view's tag because the image loader reads it from there.
            ImageLoader.displayWithPlaceholder(mMaxAdBgImg, R.drawable.qiyi_sdk_play_ads_max_ad_bg);
        } else {
            mMaxAdBgImg.setImageResource(R.drawable.qiyi_sdk_play_ads_max_ad_bg);
        }
        mMaxAdBgImg.setVisibility(visibleBgImg);
    }

    /**
     * Prepares the twist text and the shake-arrow animation for twist ads; tips fall back to a
     * default string when the creative title is empty. The previous guide is hidden first, which
     * also unregisters sensors.
     */
    private void initTwistGuide() {
        if (mPauseAd == null) {
            return;
        }
        if (!isShowTwistInteractionType()) {
            return;
        }
        hideTwistGuide();
        String creativeTitle = mPauseAd.getCreativeObject().getCreativeTitle();
        String tips = StringUtils.isEmpty(creativeTitle) ? mContext.getResources().getString(R.string.player_pause_max_default_twist_tips)
                : creativeTitle;
        mTwistTips.setText(tips);
        HashMap<String, Object> params = new HashMap<>();
        // Direction, trigger angle and the two lottie ids are handed to ShakeArrowAnimation under
        // the keys it reads.
        params.put("direction", mPauseAd.getCreativeObject().getWrigglePost());
        params.put("actAngle", mPauseAd.getCreativeObject().getActAngle());
        params.put("tipLottieId", mPauseAd.getCreativeObject().getTipLottieId());
        params.put("btnLottieId", mPauseAd.getCreativeObject().getBtnLottieId());
        mShakeArrowAnimation = new ShakeArrowAnimation(mMaxAdContainer, params);
    }

    private void showTwistGuide() {
        // Shows the guide once per showing; isTwistGuideShowing blocks repeats until
        // hideTwistGuide clears it.
        if (mTwistRootLayout != null && !isTwistGuideShowing) {
            isTwistGuideShowing = true;

            mTwistRootLayout.setVisibility(View.VISIBLE);
            adjustTwistGuideSize();
        }
    }

    /**
     * Pins the guide to the bottom-left of content_layout with 12 and 15 dp offsets, a 33 dp
     * height, a green background and fixed icon sizes.
     */
    private void adjustTwistGuideSize() {
        if (!isShowTwistInteractionType()) {
            return;
        }
        if (mTwistRootLayout == null || mTwistTips == null || mUpLottieView == null
                || mDownLottieView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTwistRootLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.content_layout);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
        layoutParams.leftMargin = DensityUtil.dpToPx(mContext, 12);
        layoutParams.bottomMargin = DensityUtil.dpToPx(mContext, 15);
        layoutParams.height = DensityUtil.dpToPx(mContext, 33);
        mTwistRootLayout.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green);

        mTwistTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTwistTips.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mUpLottieView.getLayoutParams();
        params1.width = DensityUtil.dpToPx(mContext, 20);
        params1.height = DensityUtil.dpToPx(mContext, 7);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mDownLottieView.getLayoutParams();
        params2.width = DensityUtil.dpToPx(mContext, 17);
        params2.height = DensityUtil.dpToPx(mContext, 17);
        mTwistRootLayout.setLayoutParams(layoutParams);
        mUpLottieView.setLayoutParams(params1);
        mDownLottieView.setLayoutParams(params2);
    }

    private void hideTwistGuide() {
        if (mTwistRootLayout != null) {
            mTwistRootLayout.setVisibility(View.GONE);
        }

        // Stops sensor updates too, since a visible guide is what registerSensorListenerIfNeed
        // requires.
        unRegisterSensorListenerIfNeed();
        isTwistGuideShowing = false;
    }

    private void unRegisterSensorListenerIfNeed() {
        // Acts only for twist ads; the sensor manager is fetched lazily here as well, so a later
        // register reuses it.
        if (isShowTwistInteractionType()) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mOrientationSensorListener != null) {
                mSensorManager.unregisterListener(mOrientationSensorListener);
                mOrientationSensorListener = null;
            }
        }
    }

    /**
     * Registers the accelerometer at UI rate for a twist ad whose guide is showing; called at
     * animation end or cancel and on activity resume. An existing listener is kept, so repeated
     * calls register once.
     */
    private void registerSensorListenerIfNeed() {
        if (isShowTwistInteractionType() && isTwistGuideShowing) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) QyContext.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            }
            if (mOrientationSensorListener == null) {
                String simulatorDeviation = SharedPrefs.getDefaultString(QyContext.getAppContext(), "maxAdTwistAngleDelta", "1.0");

                // Trigger angle is the creative's actAngle times the "maxAdTwistAngleDelta"
                // preference (default "1.0"), truncated: 30 and "1.5" give 45.
                int angle = (int) (mPauseAd.getCreativeObject().getActAngle() *  Double.parseDouble(simulatorDeviation));

                mOrientationSensorListener = new OrientationSensorListener(this, angle, isFullScreen);
                mOrientationSensorListener.setShakeArrowAnimation(mShakeArrowAnimation);
                // Minimum sample counts differ for portrait and landscape and come from the
                // creative.
                mOrientationSensorListener.setMinHistoryCount(mPauseAd.getCreativeObject().getActPointsPortrait(),
                                                              mPauseAd.getCreativeObject().getActPointsLandScape());
                mSensorManager.registerListener(mOrientationSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            }
            mInterceptGravity = false;
        }
    }

    /**
     * Called by OrientationSensorListener when the twist threshold is met: vibrates, sends a Cupid
     * click with clickType 1, opens details, then unregisters so one showing triggers once.
     */
    @Override
    public void triggerRotation() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "triggerRotation");
        mInterceptGravity = true;

        vibrate();
        triggerTwistAdInteraction(mPauseAd);
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " triggerRotation  unRegisterSensorListenerIfNeed");
        unRegisterSensorListenerIfNeed();
    }

    private void triggerTwistAdInteraction(CupidAD<CommonPauseAD> pauseAD) {
        if (pauseAD != null) {
            int cpd = pauseAD.getAdId();

            // The click is delivered with an empty location string and the ad's pingback params.
            CupidAdPingbackParams bean = CupidAdPingbackParams.getParams(mContext, pauseAD);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("clickType", 1);

            CupidDeliver.deliverCupidClickEvent(cpd, "", bean, map);

            if (mCurrentRender != null) {
                mCurrentRender.handleClickDetails("button", false);
            }
        }
    }

    private void vibrate() {
        // Vibrates for 100 ms only when the VIBRATE permission is granted; the vibrator service is
        // cached after the first lookup.
        if (PermissionUtil.arePermissionsGranted("android.permission.VIBRATE")) {
            if (mVibrator == null) {
                mVibrator = (Vibrator) AppContext.application.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (null != mVibrator) {
                mVibrator.vibrate(100L);
            }
        }
    }

    public void postEvent(int what, Bundle data) {
        // Only event 5 is handled, reading the portrait view mode from "view_portrait"; data must
        // be non-null for it.
        switch (what) {
            case 5:
                mPortViewMode = data.getInt("view_portrait");
                break;
        }
    }

    public void notifyPauseAdViewInvisible() {
        if (mCurrentRender != null) {
            mCurrentRender.notifyPauseAdViewInvisible();
        }
    }

    public void notifyPauseAdViewVisible() {
        if (mCurrentRender != null) {
            mCurrentRender.notifyPauseAdViewVisible();
        }
    }

    private void setSubMaterialBtnVisible() {
        // Download-type ads show the download button and others the detail button, never both.
        if (isDownloadTypeAd()) {
            mSubDownloadBtn.setVisibility(View.VISIBLE);
            mSubDetailBtn.setVisibility(View.GONE);
        } else {
            mSubDownloadBtn.setVisibility(View.GONE);
            mSubDetailBtn.setVisibility(View.VISIBLE);
        }
    }

    private boolean isDownloadTypeAd() {
        int clickType = mPauseAd.getClickThroughType();
        // Direct-download and download click-through types both count as download ads.
        return clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()
                || clickType == CupidClickThroughType.CLICK_THROUGH_TYPE_DOWNLOAD.value();
    }

    /**
     * Styles the download button (16 dp text, 22 dp radius, white text, green gradient cover) and
     * wires a PlayerAdDownLoadWrapper to it.
     */
    private void initDownloadBtn(DetailDownloadButtonView downloadButtonView, String downloadTitle) {
        downloadButtonView.setTextSizeDP(16);
        downloadButtonView.setInitTextContent(downloadTitle);
        downloadButtonView.setButtonRadius(DeviceUtils2.dpToPx(22));
        downloadButtonView.setStartTextColor(Color.WHITE);
        downloadButtonView.setEndTextColor(Color.WHITE);
        downloadButtonView.setHasFillForInit(true);
        downloadButtonView.setHasFillForEnd(true);
        downloadButtonView.setBorderWidth(0);
        downloadButtonView.setInterceptBg(true);
        downloadButtonView.setTextCoverColor(0xFF040F26);
        downloadButtonView.setBackgroundCoverGradient(new int[]{0xFF16E09D, 0xFF16E05A}, 180);
        //下载框处理
        PlayerAdDownLoadWrapper downLoadWrapper = new PlayerAdDownLoadWrapper(mAdInvoker.getActivity(),
                    downloadButtonView,
                    mPauseAd);
        //init
        SparseArray<String> params = new SparseArray<>();
        // The wrapper reads keys 0–4: click URL, package name, deeplink, app name and "1" or "0"
        // for common full screen.
        params.put(0, mPauseAd.getClickThroughUrl());
        params.put(1, mPauseAd.getCreativeObject().getPackageName());
        params.put(2, mPauseAd.getCreativeObject().getDeeplink());
        params.put(3, mPauseAd.getCreativeObject().getAppName());
        params.put(4, isCommonFull()? "1" : "0");
        downLoadWrapper.init(params);
        downLoadWrapper.setOnClickListener(new PlayerAdDownLoadWrapper.OnClickListener() {
            @Override
            public void onClick() {
                if (mCurrentRender != null) {
                    mCurrentRender.handleClickDetails("button", true);
                }
            }

            @Override
            public void deliverCupidClickEvent(int adId, String clickLocation, CupidAdPingbackParams bean, Map<String, Object> properties) {
                // Clicks delivered by the wrapper get the touch-location properties from the event
                // layout merged in, creating the map when none was given.
                if(properties == null) {
                    properties = new HashMap<>();
                }
                properties.putAll(getLocationProperties());
                CupidDeliver.deliverCupidClickEvent(adId, clickLocation, bean, properties);
            }

        });
    }


    /**
     * Rebuilds the sub-material for type 1 (image), 2 (lottie) or 3 (combination); other types are
     * only logged. The container is visible only for new-style ads.
     */
    private void renderSubMaterialView() {
        int visibility = View.VISIBLE;
        //渲染subview
        int subMaterialType = mPauseAd.getCreativeObject().getSubMaterialType();
        if (subMaterialType == SUB_MATERIAL_TYPE_COMBINATION) {
            renderCombinationSubMaterial();
        } else if (subMaterialType == SUB_MATERIAL_TYPE_IMAGE) {
            renderImageSubMaterial();
        } else if (subMaterialType == SUB_MATERIAL_TYPE_LOTTIE) {
            renderLottieSubMaterial();
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "renderSubSubMaterialView() not support sub material type");
        }

        if (!isNewMaxAd()) {
            visibility = View.GONE;
        }
        mSubMaterialContainer.setVisibility(visibility);
        setClickListenerForSubMaterialContainer();
    }

    private void setClickListenerForSubMaterialContainer() {
        // A click-to-dismiss value of "1" leaves the container without a listener and unclickable,
        // so it does not consume taps.
        if (StringUtils.isEqual("1", mPauseAd.getCreativeObject().getSubMaterialClickToDismiss())) {
            mSubMaterialContainer.setOnClickListener(null);
            mSubMaterialContainer.setClickable(false);
        } else {
            mSubMaterialContainer.setOnClickListener(mSubMaterialClickListener);
            mSubMaterialContainer.setClickable(true);
        }
    }

    private void setClickListenerForSubMaterialIcon() {
        // The icon gets the graphic listener only when appIconClickToDetail is 1.
        if (mPauseAd.getCreativeObject().getAppIconClickToDetail() == 1) {
            mSubMaterialIcon.setOnClickListener(mSubMaterialIconClickListener);
            mClickHotspot.setClickable(true);
        } else {
            mSubMaterialIcon.setOnClickListener(null);
            mSubMaterialIcon.setClickable(false);
        }
    }

    /**
     * Inflates the lottie sub-material and loops it; the composition is looked up in a cache on a
     * worker thread and played from the front of the main queue. With an empty id or no cached
     * entry nothing plays.
     */
    private void renderLottieSubMaterial() {
        mSubMaterialContainer.removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause_max_sub_lottie, mSubMaterialContainer);
        mSubMaterialLottie = mSubMaterialContainer.findViewById(R.id.max_sub_lottie);
        // 无限循环
        mSubMaterialLottie.setRepeatCount(-1);
        final String lottieId = mPauseAd.getCreativeObject().getSubMaterialLottieId();
        if (!StringUtils.isEmpty(lottieId)) {
            mScheduledAsyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    final LottieComposition composition = LottieIdUtils.getCompositionFromCache(lottieId);
                    if (composition != null) {
                        mScheduledAsyncTask.postAtFrontOfQueueInMain(new Runnable() {
                            @Override
                            public void run() {
                                mSubMaterialLottie.setComposition(composition);
                                mSubMaterialLottie.playAnimation();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Inflates the image sub-material and its detail button; the button keeps its layout text
     * unless the creative gives a title, and the image loads from its URL tag.
     */
    private void renderImageSubMaterial() {
        mSubMaterialContainer.removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause_max_sub_image, mSubMaterialContainer);
        mSubMaterialImg = mSubMaterialContainer.findViewById(R.id.max_sub_image);
        mSubMaterialDetailBtn = mSubMaterialContainer.findViewById(R.id.max_sub_detail);
        mSubMaterialDetailBtn.setOnClickListener(mSubMaterialDetailBtnClickListener);
        String detail = mPauseAd.getCreativeObject().getButtonTitle();
        if (!StringUtils.isEmpty(detail)) {
            mSubMaterialDetailBtn.setText(detail);
        }
        String url = mPauseAd.getCreativeObject().getSubMaterialImgUrl();
        if (!StringUtils.isEmpty(url)) {
            mSubMaterialImg.setTag(url);
            ImageLoader.displayFromTag(mSubMaterialImg);
        }
    }

    /**
     * Inflates the combination layout, fills icon and app name, and sets up either a download
     * button or a detail button according to isDownloadTypeAd.
     */
    private void renderCombinationSubMaterial() {
        mSubMaterialContainer.removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause_max_sub_combination, mSubMaterialContainer);
        mSubMaterialIcon = mSubMaterialContainer.findViewById(R.id.max_sub_combination_icon);
        mSubMaterialDes = mSubMaterialContainer.findViewById(R.id.max_sub_combination_des);
        mSubDetailBtn = mSubMaterialContainer.findViewById(R.id.max_sub_combination_detail);
        mSubDownloadBtn = mSubMaterialContainer.findViewById(R.id.max_sub_combination_download);
        //icon
        String url = mPauseAd.getCreativeObject().getAppIcon();
        if (!StringUtils.isEmpty(url)) {
            mSubMaterialIcon.setTag(url);
            ImageLoader.displayFromTag(mSubMaterialIcon);
            // The icon listener is only set up when an icon URL exists.
            setClickListenerForSubMaterialIcon();
        }
        //des
        String des = mPauseAd.getCreativeObject().getAppName();
        if (!StringUtils.isEmpty(des)) {
            mSubMaterialDes.setText(des);
        }
        String buttonTitle = mPauseAd.getCreativeObject().getButtonTitle();
        if (isDownloadTypeAd()) {
            initDownloadBtn(mSubDownloadBtn, buttonTitle);
        } else {
            initDetailBtn(buttonTitle);
        }
    }
    //detail跳转按钮
    private void initDetailBtn(String buttonTitle) {
        // With a title, the button starts on a gray background, and deeplink ads whose app is
        // installed swap in the alternate title; the listener is attached even without a title.
        if (!StringUtils.isEmpty(buttonTitle)) {
            mSubDetailBtn.setText(buttonTitle);
            if (isDeeplinkTypeAd()) {
                changeDetailBtnName();
            }
            mSubDetailBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_gray_45);
            //3s之后过度到绿色
            mSubDetailBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked because the runnable fires 3000 ms later and the field could be gone
                    // by then.
                    if (mSubDetailBtn != null) {
                        mSubDetailBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ad_detail_bg_green_45);
                    }
                }
            }, 3000);
        }
        mSubDetailBtn.setOnClickListener(mSubMaterialDetailBtnClickListener);
    }

    private boolean isDeeplinkTypeAd() {
        return mPauseAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value();
    }

    private void changeDetailBtnName() {
        String packageName = mPauseAd.getCreativeObject().getPackageName();
        // The alternate title is used only if the package name is set, the app is installed and
        // that title is not empty.
        if (!StringUtils.isEmpty(packageName) && PackageUtil.isInstalled(mContext, packageName)) {
            String detailBtnName = mPauseAd.getCreativeObject().getDlButtonTitle();
            if (!StringUtils.isEmpty(detailBtnName)) {
                mSubDetailBtn.setText(detailBtnName);
            }
        }
    }

    private boolean isFixRatioShow() {
        boolean isFixRatioShow = false;
        //剧集样式或宽高比小于标准主屏尺寸16:9以下样式。
        if (mPauseAd != null) {
            // Fixed ratio applies to deliver type 39 or to a player narrower than 16:9; 1080 ×
            // 1080 gives 1.0, below 1.78, so true. A zero player height yields ratio 0 and also
            // true.
            int width = mAdPresenter.getPlayerWidth();
            int height = mAdPresenter.getPlayerHeight();

            double videoRatio = height == 0 ? 0 : (float)width / height;

            boolean isEpisode = mPauseAd.getDeliverType() == 39;//剧集样式
            boolean isSmallVideoSize = videoRatio < CONTENT_LAYOUT_SIZE_RATIO;
            if (isEpisode || isSmallVideoSize) {
                isFixRatioShow = true;
            }
        }
        return isFixRatioShow;
    }

    private static final double CONTENT_LAYOUT_SIZE_RATIO = 16.0/9.0;

    private boolean isNewMaxAd() {
        return mPauseAd != null && mPauseAd.isNewMaxAd();
    }

    private boolean isInnerH5() {
        return mPauseAd != null && mPauseAd.getCreativeObject() != null
                && mPauseAd.getCreativeObject().isInnerH5();
    }

    private boolean isNeedAdBadge() {
        if (mPauseAd != null && mPauseAd.getCreativeObject() != null) {
            return mPauseAd.getCreativeObject().isNeedAdBadge();
        }
        // Defaults to true when there is no creative.
        return true;
    }

    private int getImgWidthSmall(double widthScale) {
        // Later rules win: the old-style capture width × widthScale, then getImageWidthSmallV2 for
        // new-style ads, then the NEW width × widthScale at fixed ratio, which is 96 dp at scale 1
        // in half screen.
        int widthSmall = (int) ((isCommonFull()? CAPTURE_WIDTH_FULL : CAPTURE_WIDTH_HALF) * widthScale);
        if (isNewMaxAd()) {
            widthSmall = getImageWidthSmallV2();
        }
        if (isFixRatioShow()) {
            widthSmall = (int) ((isCommonFull()? CAPTURE_WIDTH_NEW_FULL : CAPTURE_WIDTH_NEW_HALF) * widthScale);
        }
        return widthSmall;
    }

    private int getImgHeightSmall(double heightScale) {
        // New-style ads use the NEW heights; both paths multiply by heightScale. Unlike the width,
        // fixed ratio has no separate branch here.
        int heightSmall = (int) ((isCommonFull()? CAPTURE_HEIGHT_FULL : CAPTURE_HEIGHT_HALF)  * heightScale);
        if (isNewMaxAd()) {
            heightSmall = (int) ((isCommonFull()? CAPTURE_HEIGHT_NEW_FULL : CAPTURE_HEIGHT_NEW_HALF) * heightScale);
        }
        return heightSmall;
    }

    private int getImgRightMargin(boolean isBig) {
        // isBig returns the thumbnail's current right margin, the start value for a grow; for a
        // shrink it returns the old-style constant, 0 for new-style ads, or the NEW constant at
        // fixed ratio, which takes priority.
        int rightMargin = isBig?
                ((MarginLayoutParams)mMaxTvLayout.getLayoutParams()).rightMargin :
                (isCommonFull()? CAPTURE_MARGIN_RIGHT_FULL : CAPTURE_MARGIN_RIGHT_HALF);
        if (isNewMaxAd()) {
            if (isBig) {
                rightMargin =  ((MarginLayoutParams)mMaxTvLayout.getLayoutParams()).rightMargin;
            } else {
                rightMargin = isCommonFull()? 0 : 0;
            }
        }
        //最大准则优先策略
        if (isFixRatioShow()) {
            rightMargin = isBig?
                    ((MarginLayoutParams)mMaxTvLayout.getLayoutParams()).rightMargin :
                    (isCommonFull()? CAPTURE_MARGIN_RIGHT_NEW_FULL : CAPTURE_MARGIN_RIGHT_NEW_HALF);
        }
        return rightMargin;
    }

    private int getImgBottomMargin(boolean isBig) {
        // Same scheme for the bottom margin without a fixed-ratio branch; new-style shrinks use
        // the NEW constants.
        int bottomMargin = isBig?
                ((MarginLayoutParams)mMaxTvLayout.getLayoutParams()).bottomMargin :
                (isCommonFull()? CAPTURE_MARGIN_BOTTOM_FULL : CAPTURE_MARGIN_BOTTOM_HALF);
        if (isNewMaxAd()) {
            if (isBig) {
                bottomMargin = ((MarginLayoutParams)mMaxTvLayout.getLayoutParams()).bottomMargin;
            } else {
                bottomMargin = isCommonFull()? CAPTURE_MARGIN_BOTTOM_NEW_FULL : CAPTURE_MARGIN_BOTTOM_NEW_HALF;
            }
        }
        return bottomMargin;
    }

    private void refreshUI() {
        // With capture off (the invoker refuses or the preference disables it) the album poster is
        // used; if the overlay is already shown the current thumbnail is reused; otherwise a frame
        // is captured at the invoker's down-sample size.
        if (!mAdInvoker.canCapture() || !isCaptureOn()) {
            loadPosterOrDefaultBgForTvImg();
        } else {
            if (mShowMax) {
                loadTvImgSuccess();
            } else {
                mCaptureStartTime = System.currentTimeMillis();
                //小窗口是否可以截图成功
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute begin to capture");
                mAdInvoker.capturePicture(new ICapturePictureListener() {
                    @Override
                    public void onCapturePicture(Bitmap bitmap) {
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute finish  capture");
                        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " capture finish  bitmap is null=", bitmap == null, " cancel:", mCancelCapture);
                        // New-style ads accept any capture result, falling back to the poster or
                        // default background when the bitmap is null.
                        if  (isNewMaxAd()) {
                            if (bitmap != null) {
                                mTvImg.setImageBitmap(bitmap);
                                loadTvImgSuccess();
                            } else {
                                loadPosterOrDefaultBgForTvImg();
                            }
                        } else {
                            // Old-style ads need a frame: without one they send the not-impression
                            // signal and hide, and a capture that finishes after hideAdViews also
                            // hides.
                            if (bitmap == null) {
                                if (mCurrentRender != null) {
                                    mCurrentRender.sendNeedNotImpression();
                                }
                                hideAdViews();
                                return;
                            }
                            capturePingback();
                            if (mCancelCapture) {
                                hideAdViews();
                                return;
                            }
                            mTvImg.setImageBitmap(bitmap);
                            RoundColorDrawable drawable = new RoundColorDrawable();
                            drawable.setRadius(DeviceUtils2.dpToPx(4));
                            mTvImg.setBackground(drawable);
                            mTvImg.setClipToOutline(true);
                            loadTvImgSuccess();
                        }
                    }
                }, mAdInvoker.getSnapDownSampleSize(true));
            }
        }

        // Close and detail texts fall back to string resources when the creative gives none; twist
        // ads set up the guide instead of the detail text.
        String close = mPauseAd.getCreativeObject().getCloseButtonTitle();
        if (TextUtils.isEmpty(close)) {
            close = mContext.getResources().getString(R.string.player_pause_max_close);
        }
        mCloseTxt.setText(close);

        if (isShowTwistInteractionType()) {
            initTwistGuide();
        } else {
            String detail = mPauseAd.getCreativeObject().getButtonTitle();
            if (TextUtils.isEmpty(detail)) {
                detail = mContext.getResources().getString(R.string.player_pause_max_detail);
            }
            mDetailTxt.setText(detail);
        }

        showTransformBtn();

        // Indicator checks and the sub-material run on every call, even while the capture above is
        // still pending.
        checkBackImgStatus();
        checkAdBadgeStatus();
        checkFeedBackIconStatus();
        checkImmersivePadding();
        renderSubMaterialView();
        showDspLogoIfNeed();
    }

    private void showTransformBtn() {
        // Twist ads show the guide instead of the detail text; new-style ads also keep the detail
        // text hidden.
        if (isShowTwistInteractionType()) {
            showTwistGuide();
            mDetailTxt.setVisibility(View.GONE);
        } else {
            hideTwistGuide();
            mDetailTxt.setVisibility(View.VISIBLE);
            if (isNewMaxAd()) {
                mDetailTxt.setVisibility(View.GONE);
            }
        }
    }

    private void loadPosterOrDefaultBgForTvImg() {
        PlayerAlbumInfo album = null;
        PlayerInfo videoInfo = mAdInvoker.getPlayerInfo();
        if (videoInfo != null) {
            album = videoInfo.getAlbumInfo();
        }
        // Loads the album's V2 image into the thumbnail through mImageListener. Without one,
        // new-style ads use a default background and count as ready, while old-style ads report
        // not-impression and hide.
        if (album != null && !TextUtils.isEmpty(album.getV2Img())) {
            String img = album.getV2Img();
            mTvImg.setTag(img);
            ImageLoader.displayWithListener(mTvImg, mImageListener, true);
        } else {
            if (isNewMaxAd()) {
                mTvImg.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_max_ad_tv_bg);
                loadTvImgSuccess();
            } else {
                if (mCurrentRender != null) {
                    mCurrentRender.sendNeedNotImpression();
                }
                hideAdViews();
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " fail!  album_img is null");
            }
        }
    }

    private void loadTvImgSuccess() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute loadTvImgSuccess");
        // Marks the thumbnail ready and tries showAdView, which also needs the creative to be
        // ready.
        mLoadTvImg = true;
        showAdView();
    }

    private void onFeedBackIconClicked () {
        // In common full screen the feedback list opens inline; choosing feedback suppresses the
        // play-control event once, dismisses and sends a tip through UI event 15.
        if (isCommonFull()) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() is common full mode");
            ViewUtils.visibleView(mFeedBackContainer);
            //feedback
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() show ad feedback dialog");
            mAdFeedbackController.showAdFeedback(mNegtiveListContainer, mPauseAd, new FeedbackClickCallback() {
                @Override
                public void onFeedbackClickDone() {
                    super.onFeedbackClickDone();
                    mIsShowPlayControl = false;
                    buildAnimatorSet(true, false);
                    if (mAdPresenter != null) {
                        Map <String, Object> params = new HashMap<String, Object>();
                        params.put("tips", mContext.getResources().getString(R.string.player_ad_will_reduce_such_ad));
                        mAdPresenter.adUIEventWithMapParams(15, params);
                    }
                }
            });
        } else {
            // Other modes hand the ad id, feedback configs, H5 info, tunnel and a callback to the
            // presenter through UI event 16, and that callback only dismisses.
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() is half mode");
            if (mAdPresenter != null) {
                Map <String, Object> params = new HashMap<String, Object>();
                params.put("adid", mPauseAd.getAdId());
                params.put("nfc", mPauseAd.getNegativeFeedbackConfigs());
                params.put("h5FeedbackInfo", mPauseAd.getH5FeedbackInfo());
                params.put("tunnel", mPauseAd.getTunnel());
                params.put("feedbackClickCallback", new FeedbackClickCallback() {
                    @Override
                    public void onFeedbackClickDone() {
                        super.onFeedbackClickDone();
                        buildAnimatorSet(true, false);
                    }
                });
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onFeedbackIconClicked() show ad feedback dialog");
                mAdPresenter.adUIEventWithMapParams(16, params);
            }
        }
    }

    /**
     * Starts a new ad: resets load, capture, animation and mute flags, picks the render from the
     * creative's render type, hands it the model, then builds the UI, applies mute and sizes the
     * controls. Nothing happens if initAdView found no anchor, and it stops if no render was ever
     * chosen.
     */
    public void updateAdModel(CupidAD<CommonPauseAD> pauseAd, int portViewMode) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute updateAdModel");
        if (mMaxAdContainer == null) {
            return;
        }
        mPauseAd = pauseAd;
        mPortViewMode = portViewMode;
        mLoadTvImg = false;
        mContentLoadFinish = false;
        mCancelCapture = false;
        mCanExecAnimator=false;
        mIsMute = true;
        findRender(mPauseAd.getCreativeObject().getRenderType());
        if (mCurrentRender == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " render_type is err fail");
            return;
        }
        mCurrentRender.updateAdModel(mPauseAd, mPortViewMode);
        refreshUI();
        setAdMute(mIsMute);
        adjustElementSizeOfUi();
    }

    /**
     * Updates the video render and the volume icon; the image render has no mute.
     */
    private void setAdMute(boolean isMute) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " setAdMute isMute:", isMute);
        if (mAdInvoker != null) {
            mIsMute = isMute;
        }
        if (mVideoMaxRender != null) {
            mVideoMaxRender.setAdMute(isMute);
        }
        if (mVolumeImg != null) {
            mVolumeImg.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_mute : R.drawable.qiyi_sdk_player_btn_volume);
        }

    }

    /**
     * Cancels a running animation, whose cancel listener still applies the end layout, and stops
     * sensor updates while paused.
     */
    public void onActivityPause() {
        if (mCurrentRender != null) {
            mCurrentRender.onActivityPause();
        }
        if (isAnimating) {
            mCurrentAnimatorSet.cancel();
        }

        unRegisterSensorListenerIfNeed();
    }

    /**
     * Sensors come back only if a twist guide is showing.
     */
    public void onActivityResume() {
        if (mCurrentRender != null) {
            mCurrentRender.onActivityResume();
        }

        registerSensorListenerIfNeed();
    }

    private void findRender(int type) {
        // Render type 2 selects the image render and hides the volume icon, type 1 the video
        // render and shows it; each render is built on first use with the full-screen state at
        // that moment and reused afterwards.
        if (type == 2) {
            if (mImageMaxRender == null) {
                mImageMaxRender = new ImagePauseMaxAdRender(mContext, mAdImg, mAdPresenter, mAdInvoker, mScheduledAsyncTask, isCommonFull(), this);
            }
            ViewUtils.goneView(mVolumeImg);
            mCurrentRender = mImageMaxRender;
        } else if (type == 1) {
            if (mVideoMaxRender == null) {
                mVideoMaxRender = new VideoPauseMaxAdRender(mContext, mVideoContainer, mAdPresenter, mAdInvoker, mScheduledAsyncTask, isCommonFull(), this);
            }
            ViewUtils.visibleView(mVolumeImg);
            mCurrentRender = mVideoMaxRender;
        }
    }

    /**
     * Hides, resets the thumbnail layout and drops the ad, so later calls that check mPauseAd do
     * nothing.
     */
    public void release() {
        hideAdViews();
        resetLayout();
        mPauseAd = null;

    }

    private void resetLayout() {
        //恢复原样式
        if (mMaxTvLayout != null) {
            // -1 is MATCH_PARENT for both dimensions; the pause badge is hidden as well.
            ViewGroup.LayoutParams params = mMaxTvLayout.getLayoutParams();
            params.width = -1;
            params.height = -1;
        }

        ViewUtils.goneView(mPauseRel);
    }

    private void resetMaxTvLayout() {
        // Expanded geometry: no margins and the content area's size.
        if (mMaxTvLayout != null) {
            MarginLayoutParams params = (MarginLayoutParams)mMaxTvLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.rightMargin = 0;
            params.width = getContentLayoutW();
            params.height = getContentLayoutH();
            mMaxTvLayout.setLayoutParams(params);
        }
    }

    public void switchToPip(boolean isPip) {
        // Hides a shown overlay in picture-in-picture and shows it again when leaving.
        if (mShowMax) {
            mMaxAdContainer.setVisibility(isPip ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isAdnAd() {
        if (mPauseAd != null) {
            // An ad is ADN when its isAdnAd value is 1.
            boolean result = mPauseAd.getIsAdnAd() == 1;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "isAdnAd()  is Adn Ad: ", result);
            return result;
        }
        return false;
    }

    protected void registerViewForInteractionIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()");
        // For ADN ads the clickable views go to Cupid.registerViewForInteraction, with the
        // sub-material container and icon added only when their flags allow clicks, and this
        // class's own listeners are switched off; the activity for app downloads is set first.
        // Other ads get the local listeners.
        if (isAdnAd()) {
            int adId = mPauseAd.getAdId();
            List<View> views = new ArrayList<>();
            views.add(mAdImg);
            views.add(mVideoContainer);
            views.add(mClickHotspot);
            views.add(mSubDetailBtn);
            views.add(mSubMaterialDetailBtn);
            //可以点击
            if (!StringUtils.isEqual("1", mPauseAd.getCreativeObject().getSubMaterialClickToDismiss())) {
                views.add(mSubMaterialContainer);
            }
            if (1 == mPauseAd.getCreativeObject().getAppIconClickToDetail()) {
                views.add(mSubMaterialIcon);
            }
            ArrayList<View> creativeBtns = new ArrayList<>();
            //adn处理
            setOnclickListener(false);
            Cupid.setActivityForDownloadApp(adId, mAdPresenter.getActivity());
            Cupid.registerViewForInteraction(adId, (ViewGroup) mMaxAdContainer, views, creativeBtns, null, null);
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "registerViewForInteractionIfNeed()  register success");
        } else {
            setOnclickListener(true);
        }
    }

    protected boolean isVideoOnPlaying() {
        // Reports playing only when the "check_play_state_again" preference (default true) is on
        // and the invoker's current state is playing; showAdView refuses to show in that case.
        if (SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "check_play_state_again", true)) {
            if (mAdInvoker == null || mAdInvoker.getCurrentState() == null || !mAdInvoker.getCurrentState().isOnPlaying()) {
                return false;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,
                    " canShowPauseAd because video is playing so return");
            return true;
        }
        return false;
    }

    public boolean isShowTwistInteractionType() {
        // Twist interaction means interaction type "1".
        return mPauseAd != null && mPauseAd.getCreativeObject() != null && StringUtils
                .isEqual("1", mPauseAd.getCreativeObject().getInteractionType());
    }

    public Map<String, Object> getLocationProperties() {
        // Touch-location tracking params from the event layout, or an empty map without one.
        if (mMaxAdEventLayout != null) {
            return mMaxAdEventLayout.getTrackingParams();
        } else {
            return new HashMap<>();
        }
    }

    private boolean hasCutoutScreen(Activity activity) {
        return NotchUtils.hasNotch(activity);
    }

    public boolean isCommonFull() {
        // Common full screen needs both full screen and portrait view mode 1; most size choices
        // branch on this rather than on isFullScreen alone.
        return isFullScreen && mPortViewMode == 1;
    }

    public int pauseOptiPolicy () {
        // Reads the "pausead_opti_policy" bit flags, 0 when unparsable. Bit 1 makes
        // buildAnimatorSet ignore calls while an animation runs, bit 4 makes animations instant;
        // "5" sets both.
        String policyStr = SharedPrefs.getDefaultString(QyContext.getAppContext(), "pausead_opti_policy", "0");
        int policy = 0;
        try {
            policy = Integer.parseInt(policyStr);
        } catch (NumberFormatException e) {
            policy = 0;
        }
        return policy;
    }

    /**
     * Animates the thumbnail layout between the folded corner box and the full content area. With
     * isBigToSmall true it grows from small to big with margins going to 0 and ends by hiding the
     * ad, resuming playback if needPlay; with false it shrinks from big to small and ends by
     * showing the pause badge. Without an ad it hides at once.
     */
    private void buildAnimatorSet(final boolean isBigToSmall, final boolean needPlay) {

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " execute buildAnimatorSet expand: ", isBigToSmall, " needPlay: ", needPlay);
        if (mPauseAd == null) {
            hideAdViews();
            return;
        }
        //优化处理模式1处理
        if ((pauseOptiPolicy() & 1) != 0) {
            // When an older set is cancelled here, its listeners are removed first so its cancel
            // callback neither applies an end state nor hides the ad.
            if (mCurrentAnimatorSet != null) {
                if (mCurrentAnimatorSet.isRunning()) {
                    return;
                }
                mCurrentAnimatorSet.removeAllListeners();
                mCurrentAnimatorSet.cancel();
            }
        }

        mCurrentAnimatorSet = new AnimatorSet();
        // The animators below drive the properties "width", "height", "marginRight" and
        // "marginBottom" on a wrapper of mMaxTvLayout.
        final AnimatorWrapper wrapper = new AnimatorWrapper(mMaxTvLayout);
        double widthScale = mPauseAd.getCreativeObject().getWidthScale();
        double heightScale = mPauseAd.getCreativeObject().getHeightScale();

        final int imgWidthSmall = getImgWidthSmall(widthScale);
        final int imgHeightSmall = getImgHeightSmall(heightScale);
        final int imgWidthBig = getContentLayoutW();
        final int imgHeightBig = getContentLayoutH();
        // For a grow the start margins are the thumbnail's current ones, read from its layout
        // params.
        final int imgRightMargin = getImgRightMargin(isBigToSmall);
        final int imgBottomMargin = getImgBottomMargin(isBigToSmall);
        //隐藏pauseRel
        ViewUtils.goneView(mPauseRel);
        ObjectAnimator oaWidth, oaHeight, oaMarginRight, oaMarginBottom;
        if (isBigToSmall) {
            // When the wrapper rejects the target size no animation runs and the pause badge,
            // hidden just above, is shown again.
            if (!wrapper.canExcAnimator(imgWidthBig, imgHeightBig)) {
                ViewUtils.visibleView(mPauseRel);
                return;
            }
            oaWidth = ObjectAnimator.ofInt(wrapper, "width", imgWidthSmall, imgWidthBig);
            oaHeight = ObjectAnimator.ofInt(wrapper, "height", imgHeightSmall, imgHeightBig);
            oaMarginRight = ObjectAnimator.ofInt(wrapper, "marginRight", imgRightMargin, 0);
            oaMarginBottom = ObjectAnimator.ofInt(wrapper, "marginBottom",
                    imgBottomMargin, 0);
        } else {
            if (!wrapper.canExcAnimator(imgWidthSmall, imgHeightSmall)) {
                ViewUtils.visibleView(mPauseRel);
                return;
            }
            oaWidth = ObjectAnimator.ofInt(wrapper, "width", imgWidthBig, imgWidthSmall);
            oaHeight = ObjectAnimator.ofInt(wrapper, "height", imgHeightBig, imgHeightSmall);
            oaMarginRight = ObjectAnimator.ofInt(wrapper, "marginRight", 0, imgRightMargin);
            oaMarginBottom = ObjectAnimator.ofInt(wrapper, "marginBottom", 0,
                    imgBottomMargin);
        }

        // 500 ms normally, 0 ms with policy bit 4.
        if ((4 & pauseOptiPolicy()) != 0) {
            mCurrentAnimatorSet.setDuration(0L);
        } else {
            mCurrentAnimatorSet.setDuration(500L);
        }

        mCurrentAnimatorSet.play(oaWidth).with(oaHeight).with(
                oaMarginRight).with(oaMarginBottom);
        mCurrentAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Marks animating so taps are ignored; a grow drops the thumbnail frame first so
                // the frame does not stretch with it.
                isAnimating = true;
                if (isBigToSmall) {
                    refreshTvLayoutBg(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Applies the exact end geometry, then tries registering sensors; a shrink
                // restores the thumbnail frame.
                isAnimating = false;
                int width = isBigToSmall ? imgWidthBig: imgWidthSmall;
                int height = isBigToSmall ? imgHeightBig: imgHeightSmall;
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,
                        "onAnimationEnd ", isBigToSmall ? "expand" : "fold",
                        " width:height:right:bottom-",
                        width, ":",
                        height, ":", isBigToSmall ? 0 : imgRightMargin, ":", isBigToSmall ? 0 : imgBottomMargin);
                checkViewStatusOnAnimationEnd(isBigToSmall, needPlay, width, height,
                        imgRightMargin, imgBottomMargin);
                registerSensorListenerIfNeed();
                if (!isBigToSmall) {
                    refreshTvLayoutBg(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel applies the same end state, so an interrupted grow still hides the ad
                // and an interrupted shrink still lands in the corner.
                isAnimating = false;
                int width = isBigToSmall ? imgWidthBig: imgWidthSmall;
                int height = isBigToSmall ? imgHeightBig: imgHeightSmall;
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG,
                        "onAnimationCancel ", isBigToSmall ? "expand" : "fold",
                        " width:height:right:bottom-",
                        width, ":",
                        height, ":", isBigToSmall ? 0 : imgRightMargin, ":", isBigToSmall ? 0 : imgBottomMargin);
                checkViewStatusOnAnimationEnd(isBigToSmall, needPlay, width, height,
                        imgRightMargin, imgBottomMargin);
                registerSensorListenerIfNeed();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCurrentAnimatorSet.start();
    }

    /**
     * Commits an animation's end state. A grow sets full size and no margins, hides the ad, then
     * either resumes playback or sends UI event 24 unless feedback suppressed it once; a shrink
     * sets the corner margins and small size, then sizes and shows the pause badge.
     */
    private void checkViewStatusOnAnimationEnd(boolean isBigToSmall, boolean needPlay, int width, int height, int imgRightMargin, int imgBottomMargin) {
        MarginLayoutParams params = (MarginLayoutParams)mMaxTvLayout.getLayoutParams();
        if (isBigToSmall) {
            params.bottomMargin = 0;
            params.rightMargin = 0;
            params.width = width;
            params.height = height;
            mMaxTvLayout.setLayoutParams(params);
            hideAdViews();
            if (needPlay) {
                mAdInvoker.playOrPause(true);
            } else {
                if (mIsShowPlayControl) {
                    mAdPresenter.adUIEvent(24, null);
                }
                mIsShowPlayControl = true;
            }
        } else {
            params.bottomMargin = imgBottomMargin;
            params.rightMargin = imgRightMargin;
            params.width = width;
            params.height = height;
            mMaxTvLayout.setLayoutParams(params);
            adjustPauseRelUI();
            ViewUtils.visibleView(mPauseRel);
        }
    }


    /**
     * Clips the view to a rounded rectangle matching its current size each time the outline is
     * requested.
     */
    private void setViewRadius(final View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Places a material inside the content area from centre-based scale fields, using the
     * half-screen set outside common full screen. The material is scaled into a box of area width
     * × W scale by area height × H scale with AdUiUtils.calculateImageRatio, capped at the area
     * size and centred at X and Y scale.
     */
    private void adjustMaterialLocationAndSize(View subMaterialContainer, boolean isMainMaterial) {
        this.adjustContentLayoutSize();
        int parentWidth = getContentLayoutW();//图片容器宽度
        int parentHeight = getContentLayoutH();//图片容器高度
        int bgViewWidth = isMainMaterial? mPauseAd.getCreativeObject().getWidth() : mPauseAd.getCreativeObject().getSubMaterialWidth();
        int bgViewHeight = isMainMaterial? mPauseAd.getCreativeObject().getHeight() : mPauseAd.getCreativeObject().getSubMaterialHeight();

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMaterialLocationAndSize: isFullScreen" ,isCommonFull(),", adId:",
                mPauseAd.getAdId(),", parentWidth: ",parentWidth,", parentHeight: ", parentHeight, ", materialW: ",
                bgViewWidth, ", materialH: ", bgViewHeight);

        double materialXScale = isMainMaterial? mPauseAd.getCreativeObject().getMaterialXScale() : mPauseAd.getCreativeObject().getSubMaterialXScale();
        double materialYScale = isMainMaterial? mPauseAd.getCreativeObject().getMaterialYScale() : mPauseAd.getCreativeObject().getSubMaterialYScale();
        double materialWScale = isMainMaterial? mPauseAd.getCreativeObject().getMaterialWScale() : mPauseAd.getCreativeObject().getSubMaterialWScale();
        double materialHScale = isMainMaterial? mPauseAd.getCreativeObject().getMaterialHScale() : mPauseAd.getCreativeObject().getSubMaterialHScale();
        if (!isCommonFull()) {
            materialXScale = isMainMaterial? mPauseAd.getCreativeObject().getHalfMaterialXScale() : mPauseAd.getCreativeObject().getHalfSubMaterialXScale();
            materialYScale = isMainMaterial? mPauseAd.getCreativeObject().getHalfMaterialYScale() : mPauseAd.getCreativeObject().getHalfSubMaterialYScale();
            materialWScale = isMainMaterial? mPauseAd.getCreativeObject().getHalfMaterialWScale() : mPauseAd.getCreativeObject().getHalfSubMaterialWScale();
            materialHScale = isMainMaterial? mPauseAd.getCreativeObject().getHalfMaterialHScale() : mPauseAd.getCreativeObject().getHalfSubMaterialHScale();
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMaterialLocationAndSize materialXScale: ",
                materialXScale,", materialYScale:",materialYScale,", materialWScale: ",materialWScale, ", materialHScale: ", materialHScale);

        int maxBgViewWidth = (int) (parentWidth * materialWScale);
        int maxBgViewHeight = (int) (parentHeight * materialHScale);

        double ratio = AdUiUtils.calculateImageRatio(bgViewWidth, bgViewHeight, maxBgViewWidth, maxBgViewHeight);

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMaterialLocationAndSize maxW: ",
                maxBgViewWidth,", maxH:",maxBgViewHeight,", ratio: ",ratio);

        int imgWidthBig = (int) (bgViewWidth * ratio);
        int imgHeightBig = (int) (bgViewHeight * ratio);
        if (imgWidthBig > parentWidth) {
            imgWidthBig = parentWidth;
        }
        if (imgHeightBig > parentHeight) {
            imgHeightBig = parentHeight;
        }
        // A 600-wide material centred at 0.7 of a 1800 area gets left 1260 − 300 = 960; margins
        // are capped at the area size.
        int marginLeft = (int) (parentWidth * materialXScale - imgWidthBig/2.0);
        int marginTop = (int) (parentHeight * materialYScale - imgHeightBig/2.0);
        if (marginLeft > parentWidth) {
            marginLeft = parentWidth;
        }
        if (marginTop > parentHeight) {
            marginTop = parentHeight;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMaterialLocationAndSize leftMargin: ",
                marginLeft,", topMargin:",marginTop,", width: ",imgWidthBig, ", height: ", imgHeightBig);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)subMaterialContainer.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        layoutParams.width = imgWidthBig;
        layoutParams.height = imgHeightBig;

        /*NEW_MAXAD_INCREMENT START*/
        if (isNewMaxAd() && !isFixRatioShow()) {
            int rightMargin = parentWidth - getImageWidthSmallV2()/2 - imgWidthBig/2;
            layoutParams.leftMargin = rightMargin;
            layoutParams.topMargin = marginTop;
            layoutParams.width = imgWidthBig;
            layoutParams.height = imgHeightBig;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMainMaterialLocationAndSize materialHScale: ",
                    materialHScale," topMargin: ", marginTop, " leftMargin: ",
                    rightMargin, " rightMargin: ", (parentWidth - (rightMargin + imgWidthBig)),
                    " width:", imgWidthBig);
        }
        /*NEW_MAXAD_INCREMENT END*/

        subMaterialContainer.setLayoutParams(layoutParams);
    }

    /*NEW_MAXAD_INCREMENT START*/
    private int getImageWidthSmallV2() {
        // Folded width for new-style ads: what remains beside a 16:9 main material of H-scale
        // height, minus 12.5 dp, with a floor of 185 dp in common full screen and 100 dp
        // otherwise. A 2000 × 1080 area with scale 0.8 gives an 864-high, 1536-wide material,
        // leaving 2000 − 1536 − 12.5 dp before the floor applies.
        double materialHScale = isCommonFull()? mPauseAd.getCreativeObject().getMaterialHScale() : mPauseAd.getCreativeObject().getHalfMaterialHScale();
        int minBgSize = getContentLayoutW() - (int) (getContentLayoutH() * materialHScale) * 16/9 - DensityUtil.dpToPx(mContext, 12.5f) ;
        if (isCommonFull()) {
            if (minBgSize < DensityUtil.dpToPx(mContext, 185)) {
                minBgSize = DensityUtil.dpToPx(mContext, 185);
            }
        } else {
            if (minBgSize < DensityUtil.dpToPx(mContext, 100)) {
                minBgSize = DensityUtil.dpToPx(mContext, 100);
            }
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " getImageWidthSmallV2 smallPlayerWidth: ", minBgSize);
        return minBgSize;
    }

    /**
     * Sizes a new-style main material to H scale of the area height at 16:9 and centres it
     * vertically: height 1000 and scale 0.8 give 1422 × 800 with top margin 100. The left margin
     * keeps whatever the layout already had.
     */
    private void adjustMainMaterialLocationAndSizeV2(View mainMaterialContainer) {
        this.adjustContentLayoutSize();
        int parentWidth = getContentLayoutW();
        int parentHeight = getContentLayoutH();

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMaterialLocationAndSize: isFullScreen" ,isCommonFull(),", adId:",
                mPauseAd.getAdId(),", parentWidth: ",parentWidth,", parentHeight: ", parentHeight);

        double materialHScale = isCommonFull() ? mPauseAd.getCreativeObject().getMaterialHScale() : mPauseAd.getCreativeObject().getHalfMaterialHScale();

        int heightBigToSmall = (int) (parentHeight * materialHScale);
        int widthBigToSmall = heightBigToSmall * 16/9;
        int topMargin = (parentHeight - heightBigToSmall) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mainMaterialContainer.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.width = widthBigToSmall;
        layoutParams.height = heightBigToSmall;

        mainMaterialContainer.setLayoutParams(layoutParams);
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustMainMaterialLocationAndSizeV2 materialHScale: ",
                materialHScale," mainMaterialH: ", heightBigToSmall, ", mainMaterialW:", widthBigToSmall, " topMargin:", topMargin);
    }

    private void adjustSubMaterialDetailBtnLocationAndSize() {
        // Shows the image sub-material's detail button only in common full screen and only when
        // the creative asks for it.
        if (!isCommonFull() ) {
            ViewUtils.goneView(mSubMaterialDetailBtn);
            return;
        }
        if (mPauseAd.getCreativeObject().getIsShowClickButton() == 1) {
            ViewUtils.visibleView(mSubMaterialDetailBtn);
        } else {
            ViewUtils.goneView(mSubMaterialDetailBtn);
        }

        if (mSubMaterialContainer != null) {
            // The 100 ms delay lets the container get a measured height; the top margin becomes
            // height × Y scale, so 600 and 0.75 give 450, else the 154 dp default.
            mSubMaterialContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSubMaterialDetailBtn.getLayoutParams();
                    layoutParams.height = SUB_MATERIAL_DETAIL_BTN_HEIGHT_FULL;
                    layoutParams.topMargin = SUB_MATERIAL_DETAIL_BTN_TOP_MARGIN_FULL;
                    int containerH = mSubMaterialContainer.getHeight();
                    if (mPauseAd == null || mPauseAd.getCreativeObject() == null) {
                        return;
                    }
                    double btnYScale = mPauseAd.getCreativeObject().getButtonYScale();
                    PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " adjustSubMaterialDetailBtnLocationAndSize() containerH: ", containerH, " btnYScale: ", btnYScale);
                    if (containerH > 0 && btnYScale > 0) {
                        layoutParams.topMargin = (int)(containerH * btnYScale);
                    }
                    mSubMaterialDetailBtn.setLayoutParams(layoutParams);
                }
            }, 100L);
        }
    }


    /**
     * Applies full-screen sizes and picks the visible button first, then outside common full
     * screen swaps in half sizes and hides both buttons; params are committed at the end so the
     * overrides stick.
     */
    private void adjustSubMaterialElementsSize() {
        RelativeLayout.LayoutParams subMaterialIconLayoutParams = (RelativeLayout.LayoutParams)mSubMaterialIcon.getLayoutParams();
        RelativeLayout.LayoutParams subMaterialDesLayoutParams = (RelativeLayout.LayoutParams)mSubMaterialDes.getLayoutParams();
        RelativeLayout.LayoutParams submaterialBtnLayoutParams = (RelativeLayout.LayoutParams)mSubDetailBtn.getLayoutParams();
        RelativeLayout.LayoutParams submaterialDownloadBtnLayoutParams = (RelativeLayout.LayoutParams)mSubDownloadBtn.getLayoutParams();

        subMaterialIconLayoutParams.width = SUB_MATERIAL_ICON_WIDTH_FULL;
        subMaterialIconLayoutParams.height = SUB_MATERIAL_ICON_HEIGHT_FULL;
        subMaterialIconLayoutParams.topMargin = SUB_MATERIAL_ICON_TOP_MARGIN_FULL;
        subMaterialDesLayoutParams.topMargin = SUB_MATERIAL_DES_TOP_MARGIN_FULL;
        mSubMaterialDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.dpToPx(16));
        submaterialBtnLayoutParams.width = SUB_MATERIAL_BTN_WIDTH_FULL;
        submaterialBtnLayoutParams.height = SUB_MATERIAL_BTN_HEIGHT_FULL;
        submaterialBtnLayoutParams.topMargin = SUB_MATERIAL_BTN_TOP_MARGIN_FULL;
        submaterialDownloadBtnLayoutParams.width = SUB_MATERIAL_BTN_WIDTH_FULL;
        submaterialDownloadBtnLayoutParams.height = SUB_MATERIAL_BTN_HEIGHT_FULL;
        submaterialDownloadBtnLayoutParams.topMargin = SUB_MATERIAL_BTN_TOP_MARGIN_FULL;
        //更改按钮样式
        setSubMaterialBtnVisible();

        if (!isCommonFull()) {
            subMaterialIconLayoutParams.width = SUB_MATERIAL_ICON_WIDTH_HALF;
            subMaterialIconLayoutParams.height = SUB_MATERIAL_ICON_HEIGHT_HALF;
            subMaterialIconLayoutParams.topMargin = SUB_MATERIAL_ICON_TOP_MARGIN_HALF;
            subMaterialDesLayoutParams.topMargin = SUB_MATERIAL_DES_TOP_MARGIN_HALF;
            mSubMaterialDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.dpToPx(11));
            ViewUtils.goneView(mSubDetailBtn);
            ViewUtils.goneView(mSubDownloadBtn);
        }

        mSubMaterialIcon.setLayoutParams(subMaterialIconLayoutParams);
        mSubMaterialDes.setLayoutParams(subMaterialDesLayoutParams);
        mSubDetailBtn.setLayoutParams(submaterialBtnLayoutParams);
        mSubDownloadBtn.setLayoutParams(submaterialDownloadBtnLayoutParams);
    }

    /*NEW_MAXAD_INCREMENT END*/

    private void adjustContentLayoutSize() {
        // Sizes content_layout, the reference area for every other layout step. Fixed ratio fits
        // the largest 16:9 box without side margins: 2400 × 1080 gives 1920 × 1080 and 1080 × 720
        // gives 1080 × 607. Otherwise it takes the full player height minus margins from
        // getContentMarginX, switching to 10 dp margins and a 16:9 height in common full screen
        // when the player is narrower than about 1.77.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();
        int playerW = mAdPresenter.getPlayerWidth();
        int playerH = mAdPresenter.getPlayerHeight();
        if (isFixRatioShow()) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            double playerRatio = (double) playerW/playerH;
            if (playerRatio == CONTENT_LAYOUT_SIZE_RATIO) {
                layoutParams.width = playerW;
                layoutParams.height = playerH;
            } else {
                if (playerRatio > CONTENT_LAYOUT_SIZE_RATIO) {
                    layoutParams.width = playerH * 16/ 9;
                    layoutParams.height = playerH;
                } else {
                    layoutParams.width = playerW;
                    layoutParams.height = playerW * 9/16;
                }
            }
        } else {
            double marginX = getContentMarginX();
            layoutParams.leftMargin = layoutParams.rightMargin = (int) marginX;
            layoutParams.height = playerH;
            layoutParams.width = (int) (playerW - marginX * 2.0);
            // 全屏且播放器宽高比小于16:9时使用固定边距
            if (isCommonFull() && playerW*1.0f/playerH + 0.01 < 1.77) {
                marginX = DensityUtil.dpToPx(10f);
                layoutParams.width = (int) (playerW - 2 * marginX);
                layoutParams.height = layoutParams.width * 9 / 16;
                layoutParams.leftMargin = layoutParams.rightMargin = (int) marginX;
            }
            Logger2.info(TAG, "adjustContentLayoutSize: marginX= ", marginX + " playerH=", playerH, " playerW=", playerW);
        }
        Logger2.info(TAG, "adjustContentLayoutSize: width= ", layoutParams.width + " height=", layoutParams.height);
        mContentView.setLayoutParams(layoutParams);
    }

    private int getContentLayoutH() {
        // Returns the height last written to the layout params, 0 without them; before the first
        // adjustContentLayoutSize this is whatever the layout file set.
        if(mContentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.height;
            }
        }
        return 0;
    }

    private int getContentLayoutW() {
        // Same as the height getter, for the width.
        if(mContentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mContentView.getLayoutParams();
            if (layoutParams != null) {
                return layoutParams.width;
            }
        }
        return 0;
    }

    private double getContentMarginX() {
        // Horizontal margin of the content area: creative values chosen by notch presence and mode
        // (20 without a creative), halved and converted from dp, then in common full screen
        // multiplied by display width / 1623. With 60 px before scaling on a 2400 px wide display
        // this gives about 88.7 px.
        double rawMarginX = 20.0;
        if (mPauseAd != null && mPauseAd.getCreativeObject() != null) {
            if (isCommonFull()) {
                rawMarginX = mIsCutout ? mPauseAd.getCreativeObject().getFsMarginX() : mPauseAd.getCreativeObject().getNfsMarginX();
            } else {
                rawMarginX = mIsCutout ? mPauseAd.getCreativeObject().getFsHalfMarginX() : mPauseAd.getCreativeObject().getNfsHalfMarginX();
            }

        }
        double pixelMarginX = DensityUtil.dpToPx(mContext, (float)(rawMarginX/2.0));
        //代码自适应全面屏
        if (isCommonFull()) {
            pixelMarginX = pixelMarginX * ScreenUtil.getDisplayWidth(mContext) / 1623.0;
        }
        Logger2.log(TAG, "getContentMarginX() raw=" + rawMarginX + " pixel=" + pixelMarginX + " isFullScreen= " + isFullScreen
                + " isCutout= " + mIsCutout);
        return pixelMarginX;
    }


}
