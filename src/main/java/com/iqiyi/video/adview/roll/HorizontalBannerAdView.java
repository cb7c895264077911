/*
 * Shows a bottom banner for a pre-roll ad in landscape fullscreen, filled from the ad creative
 * with a logo, app name, title, a detail button and a close button. updateModel loads a new ad,
 * hides the banner and resets every display flag. updateOrientation then shows or hides the banner
 * from the fullscreen flag, width versus height, the preview flag and the closed flag.
 * showScaleAnim plays the entrance scale at most once per ad and reports EVENT_HOR_ANIM_FINISH.
 * Clicks build click parameters through the parent GPhoneRollAdView and the invoker's player info,
 * notify the listener, then go to CupidClickEvent, so the parent, invoker and listener should be
 * set before the view is used.
 */
package com.iqiyi.video.adview.roll;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;

import java.util.Map;

import app.screen.DensityUtil;

/**
 * @deprecated 全屏横屏界面底部展示的BannerView。
 * 展示条件：在全屏横屏的情况下展示，scale动画展示结束之后。
 */
@Deprecated
public class HorizontalBannerAdView extends RelativeLayout implements View.OnClickListener {
    private final static String TAG = "{HorizontalBannerAdView}";

    /**
     * Event codes passed as the first argument of IEventListener.onEvent; every call in this class
     * passes null as the map.
     */
    public static final int EVENT_HOR_CLICK_CLOSE = 1;
    public static final int EVENT_HOR_CLICK_DETAIL = 2;
    public static final int EVENT_HOR_CLICK_GRAPHIC = 3;
    public static final int EVENT_HOR_ANIM_FINISH = 4;
    public static final int EVENT_HOR_SHOW_BANNER = 5;
    public static final int EVENT_HOR_HIDE_BANNER = 6;

    private Context mContext;
    /**
     * 是否应该展示scale动画。
     */
    private boolean mShouldShowAnim = true;
    /**
     * Set by showScaleAnim whether or not it actually animated, and cleared only by updateModel,
     * so the entrance runs at most once per ad.
     */
    private boolean mIsShowedAnim = false;
    /**
     * While false, updateOrientation hides the banner; showPreview(false) clears it and
     * updateModel sets it back to true.
     */
    private boolean mIsShowingPre = true;
    /**
     * 广告banner被叉掉。
     */
    private boolean mIsClosed = false;
    /**
     * Last values given to updateOrientation, read by isFullHorizontal.
     */
    private boolean mIsFull = false;
    private int mWidth = 0;
    private int mHeight = 0;
    private IAdInvoker mAdInvoker;
    /**
     * Used for click-type reporting, the cloud-game check, the download state and the box
     * animation; onClick calls it without a null check when an ad is loaded.
     */
    private GPhoneRollAdView mParentPreAdView;

    private View mRootView;
    private AdDraweView mLogoImg;
    private TextView mTitleTxt;
    private TextView mDescTxt;
    private TextView mDetailTxt;
    private ImageView mCloseImg;
    private CupidAD<PreAD> mCupidAd;

    private IEventListener mIEventListener;

    public HorizontalBannerAdView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HorizontalBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HorizontalBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Makes a second call a no-op so the layout is never inflated twice.
        if (mRootView != null) {
            return;
        }
        setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_horizontal_banner_bg);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With attachToRoot true, inflate returns this view, so the root click listener below
        // covers the whole banner and any tap outside the two buttons takes the graphic branch of
        // onClick.
        mRootView = inflater.inflate(R.layout.qiyi_sdk_player_module_ad_horizontal_banner, this, true);

        mLogoImg = mRootView.findViewById(R.id.roll_horizontal_banner_logo);
         mTitleTxt = mRootView.findViewById(R.id.roll_horizontal_banner_title);
        mDescTxt = mRootView.findViewById(R.id.roll_horizontal_banner_desc);
        mDetailTxt = mRootView.findViewById(R.id.roll_horizontal_banner_detail);
        mCloseImg = (ImageView) mRootView.findViewById(R.id.roll_horizontal_banner_close);
        mCloseImg.setOnClickListener(this);
        mDetailTxt.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

    /**
     * 该界面切换到横屏（全屏）。
     */
    public boolean isFullHorizontal() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "isHorizontal()  isFull " + mIsFull + " width " + mWidth + " height " + mHeight);
        // Example: full with 1920x1080 gives true; full with 1080x1920 (portrait) gives false, as
        // does any size when not full.
        return mIsFull && mWidth > mHeight;
    }

    public boolean isScaleAnimShowed() {
        return mIsShowedAnim;
    }

    @Override
    public void onClick(View view) {
        PlayerInfo playerInfo = null;
        // Built before the branch so every click path shares one parameter set; playerInfo stays
        // null when no invoker is set.
        PlayerCupidAdParams cupidAd = null;
        if (mCupidAd != null) {
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            cupidAd = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, false, !mParentPreAdView.isCloudGameButton());
        }
        // Without a listener a click does nothing at all, not even the ad click report.
        if (mIEventListener != null) {
            if (view.getId() == R.id.roll_horizontal_banner_close) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onClick close");
                // Keeps the banner hidden on later updateOrientation calls until updateModel loads
                // the next ad; the early return means no ad click is reported for a close.
                mIsClosed = true;
                mIEventListener.onEvent(EVENT_HOR_CLICK_CLOSE, null);
                return;
            }
            /**
             * 「查看详情」对应上报的type，就是“play_button_banner”，BUTTON_BANNER。
             * 点击banner，对应的上报的参数是“play_graphic_banner”，GRAP_BANNER。
             */
            if (view.getId() == R.id.roll_horizontal_banner_detail) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onClick detail");
                mParentPreAdView.skipPreAdClickEventType("play_button_banner");
                mIEventListener.onEvent(EVENT_HOR_CLICK_DETAIL, null);
            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "onClick graphic");
                mParentPreAdView.skipPreAdClickEventType("play_graphic_banner");
                // 去处理广告点击事件。
                mIEventListener.onEvent(EVENT_HOR_CLICK_GRAPHIC, null);

                /**
                 * 后台下载类型的广告，重新生成点击参数。
                 */
                if (mCupidAd != null && mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    // Only the graphic click rebuilds the parameters with the third argument true
                    // for direct-download ads; the detail button keeps the false version.
                    cupidAd = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, playerInfo, true, !mParentPreAdView.isCloudGameButton());
                }
            }

            /**
             * 下载状态为2时，不使用webview下载。
             */
            if (cupidAd != null && cupidAd.mEnableWebviewForDownloadTypeAd && cupidAd.mEnableDownloadForDownloadTypeAd
                    && mParentPreAdView != null && mParentPreAdView.getCurrentFwDownloadState() == 2) {
                cupidAd.mEnableWebviewForDownloadTypeAd = false;
            }

            // Receives null parameters when no ad model is loaded.
            CupidClickEvent.onAdClicked(mContext, cupidAd, mAdInvoker);
        }
    }

    public void setEventListener(IEventListener listener) {
        mIEventListener = listener;
    }

    public void setInvoker(IAdInvoker invoker) {
        mAdInvoker = invoker;
    }

    public void setParentView(GPhoneRollAdView parent) {
        mParentPreAdView = parent;
    }

    public void setShouldShowAnim(boolean shouldShow) {
        mShouldShowAnim = shouldShow;
    }

    public void showPreview(boolean preview) {
        mIsShowingPre = preview;
        // Passing true only sets the flag; the banner becomes visible again only through
        // updateOrientation.
        if (!mIsShowingPre) {
            setVisibility(GONE);
        }
    }

    /**
     * 以固定的中心点执行scale动画，结束后通知EVENT_HOR_ANIM_FINISH。
     */
    public void showScaleAnim() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "showScaleAnim() should " + mShouldShowAnim + " showed " + mIsShowedAnim);
        // Guards against a second run for the same ad, including while the first animation is
        // still playing.
        if (mIsShowedAnim) {
            return;
        }
        // Fixed pivot measured from the view's top-left corner; on a density of 2.0 it is (488px,
        // 256px).
        float pivotX = DensityUtil.dpToPxF(mContext, 244.0F);
        float pivotY = DensityUtil.dpToPxF(mContext, 128.0F);
        setPivotX(pivotX);
        setPivotY(pivotY);
        // The property names resolve to setScaleX and setScaleY, growing the view from 0 to full
        // size over 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "ScaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "ScaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is used without a null check here and below, so setEventListener
                // must come before showScaleAnim.
                mIEventListener.onEvent(EVENT_HOR_ANIM_FINISH, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        if (mShouldShowAnim) {
            set.start();
        } else {
            // With the animation turned off, the finish event fires at once, so the listener sees
            // the same event either way.
            mIEventListener.onEvent(EVENT_HOR_ANIM_FINISH, null);
        }
        mIsShowedAnim = true;
    }

    /**
     * Resets all flags and makes the banner INVISIBLE, keeping its layout space, until
     * updateOrientation decides; a null model also resets the flags.
     */
    public void updateModel(CupidAD<PreAD> cupidAD) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "updateModel");
        mCupidAd = cupidAD;
        if (mCupidAd != null) {
            PreAD creative = mCupidAd.getCreativeObject();
            if (creative != null) {
                mLogoImg.setImageURI(creative.getAppIcon());
                mTitleTxt.setText(creative.getAppName());
                mDescTxt.setText(creative.getTitle());
                mDetailTxt.setText(creative.getButtonTitle());
            }
        }
        setVisibility(INVISIBLE);
        mShouldShowAnim = true;
        mIsShowedAnim = false;
        mIsClosed = false;
        mIsShowingPre = true;
    }

    public void updateOrientation(boolean isFull, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, "updateOrientation() full=" + isFull + " width " + width + " height " + height
                + "\n >5s=" + mIsShowingPre + " should show=" + mShouldShowAnim + " showed anim=" + mIsShowedAnim + " closed=" + mIsClosed);
        mIsFull = isFull;
        mWidth = width;
        mHeight = height;

        // The size is stored before this return, so isFullHorizontal is already current when a
        // model arrives later.
        if (mCupidAd == null) {
            return;
        }
        if (isFullHorizontal() && mIsShowingPre && !mIsClosed) { // 当前是全屏&&横屏&&播放的是预览画面&&广告banner没有被点X掉
            // If the animation has not run yet and is still wanted, neither branch runs and
            // visibility is left as it is.
            if (mIsShowedAnim) { // scale动画已经展示过，直接显示横幅
                setVisibility(VISIBLE);
                if (mIEventListener != null) {
                    mIEventListener.onEvent(EVENT_HOR_SHOW_BANNER, null);
                }
            } else if (!mShouldShowAnim && mParentPreAdView != null) {
                // With the scale animation turned off and not yet shown, the parent is asked to
                // run its horizontal box animation with this tag instead.
                mParentPreAdView.showHorizontalBoxAnim("VerTimeReady");
            }
        } else {
            // Any failed condition (not fullscreen landscape, preview ended, or closed) hides the
            // banner and reports it.
            setVisibility(GONE);
            if (mIEventListener != null) {
                mIEventListener.onEvent(EVENT_HOR_HIDE_BANNER, null);
            }
        }
    }

    public interface IEventListener {
        void onEvent(int eventType, Map<String, Object> object);
    }
}
