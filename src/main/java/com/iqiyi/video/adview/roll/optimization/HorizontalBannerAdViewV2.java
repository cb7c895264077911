/*
 * Draws a horizontal app banner for a pre-roll ad and turns its taps into listener events and ad
 * click reports. updateModel fills the logo, name, title and button text from the creative and
 * resets the state flags. showScaleAnim then pops the banner in once, or skips straight to the
 * finish event, and updateOrientation decides on each change whether the banner is shown or
 * hidden. The flags mIsShowedAnim, mShouldShowAnim, mIsShowingPre and mIsClosed are shared by
 * these methods. The listener, invoker and parent view come from setters, and apart from the
 * invoker they are used unguarded in some paths.
 */
package com.iqiyi.video.adview.roll.optimization;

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

import app.screen.DensityUtil;

import java.util.Map;

public class HorizontalBannerAdViewV2 extends RelativeLayout implements View.OnClickListener {
    /**
     * Event codes passed to IEventListener.onEvent; every call in this class passes a null data
     * map.
     */
    public static final int EVENT_HOR_CLICK_CLOSE = 1;
    public static final int EVENT_HOR_CLICK_DETAIL = 2;
    public static final int EVENT_HOR_CLICK_GRAPHIC = 3;
    public static final int EVENT_HOR_ANIM_FINISH = 4;
    public static final int EVENT_HOR_SHOW_BANNER = 5;
    public static final int EVENT_HOR_HIDE_BANNER = 6;

    private static final String TAG = "{HorizontalBannerAdViewV2}";
    private boolean mShouldShowAnim = true;  //是否应该显示动画
    private boolean mIsShowedAnim = false;//是否已经显示过动画
    private boolean mIsShowingPre = true;//是否正在显示贴片
    private boolean mIsClosed = false;//是否已关闭
    private boolean mIsFull = false;//是否全屏
    private boolean mIsVertical = false;//是否竖版视频

    private Context mContext;
    private View mRootView;
    private IEventListener mIEventListener;
    private AdDraweView mLogoImg; //app logo
    private TextView mTitleTxt; //app name
    private TextView mDescTxt; //ad text
    private TextView mDetailTxt; //查看详情
    private ImageView mCloseImg; //关闭
    private IAdInvoker mAdInvoker;
    private CupidAD<PreAD> mCupidAd;
    /**
     * Parent roll view used for click-type reporting, cloud-game and download state, and the box
     * animation. The detail and graphic click branches call it without a null check.
     */
    private SkipRollView mParentPreAdView;

    public HorizontalBannerAdViewV2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HorizontalBannerAdViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HorizontalBannerAdViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // This guard makes initView run its body once, even though every constructor calls it; a
        // second pass would inflate the layout again.
        if (mRootView != null) {
            return;
        }
        setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_horizontal_banner_bg);

        // With attachToRoot true, inflate returns this view itself, so the listener set on
        // mRootView makes any tap outside the close and detail views count as a graphic click.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_horizontal_banner, this, true);
        mLogoImg = mRootView.findViewById(R.id.roll_horizontal_banner_logo);
        mTitleTxt = mRootView.findViewById(R.id.roll_horizontal_banner_title);
        mDescTxt = mRootView.findViewById(R.id.roll_horizontal_banner_desc);
        mDetailTxt = mRootView.findViewById(R.id.roll_horizontal_banner_detail);
        mCloseImg = mRootView.findViewById(R.id.roll_horizontal_banner_close);
        mCloseImg.setOnClickListener(this);
        mDetailTxt.setOnClickListener(this);
        mRootView.setOnClickListener(this);
    }

    /**
     * 全屏且非竖版视频
     */
    public boolean isFullHorizontal() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG, "isHorizontal()  isFull " + mIsFull + " isVertical " + mIsVertical);
        return mIsFull && !mIsVertical;
    }

    /**
     * 是否已经播放了弹出动画
     */
    public boolean isScaleAnimShowed() {
        return mIsShowedAnim;
    }

    @Override
    public void onClick(View v) {
        // Click parameters are built before branching on the id, with the third argument false.
        // When no ad model is set they stay null, and that null is still passed to onAdClicked.
        PlayerInfo playerInfo = null;
        PlayerCupidAdParams params = null;
        if (mCupidAd != null) {
            if (mAdInvoker != null) {
                playerInfo = mAdInvoker.getPlayerInfo();
            }
            params = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd,
                    playerInfo, false, !mParentPreAdView.isCloudGameButton());
        }
        // With no listener registered, the click is dropped entirely, including the ad click
        // report.
        if (mIEventListener != null) {

            final int id = v.getId();

            if (id == R.id.roll_horizontal_banner_close) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG, "onClick close");
                // Marking the banner closed keeps updateOrientation on its hide branch until
                // updateModel resets the flag. Returning here skips the ad click report.
                mIsClosed = true;
                mIEventListener.onEvent(EVENT_HOR_CLICK_CLOSE, null);
                return;

            } else if (id == R.id.roll_horizontal_banner_detail) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG, "onClick detail");
                mParentPreAdView.skipPreAdClickEventType("play_button_banner");
                mIEventListener.onEvent(EVENT_HOR_CLICK_DETAIL, null);

            } else {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG, "onClick graphic");
                mParentPreAdView.skipPreAdClickEventType("play_graphic_banner");
                mIEventListener.onEvent(EVENT_HOR_CLICK_GRAPHIC, null);

                // Only a graphic click on a direct-download ad rebuilds the parameters with the
                // third argument true; detail clicks keep the parameters built above.
                if (mCupidAd != null &&
                        mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                    params = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd,
                            playerInfo, true, !mParentPreAdView.isCloudGameButton());
                }
            }

            // When both webview and download are enabled and the parent reports download state 2,
            // the webview flag is cleared before the click is reported.
            if (params != null && params.mEnableWebviewForDownloadTypeAd && params.mEnableDownloadForDownloadTypeAd
                    && mParentPreAdView != null) {
                if (mParentPreAdView.getCurrentFwDownloadState() == 2) {
                    params.mEnableWebviewForDownloadTypeAd = false;
                }
            }

            CupidClickEvent.onAdClicked(mContext, params, mAdInvoker);
        }
    }

    public void setEventListener(IEventListener listener) {
        this.mIEventListener = listener;
    }

    public void setInvoker(IAdInvoker invoker) {
        this.mAdInvoker = invoker;
    }

    public void setParentView(SkipRollView rollView) {
        mParentPreAdView = rollView;
    }

    /**
     * 是否播放缩放动画
     */
    public void setShouldShowAnim(boolean should) {
        mShouldShowAnim = should;
    }

    /**
     * 是否显示贴片阶段
     */
    public void showPreview(boolean isPreview) {
        // Only hiding acts on visibility here. Passing true just sets the flag, and the banner
        // becomes visible again through updateOrientation.
        mIsShowingPre = isPreview;
        if (!isPreview) {
            setVisibility(View.GONE);
        }
    }

    public void showScaleAnim() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG,
                "showScaleAnim() should " + mShouldShowAnim + " showed " + mIsShowedAnim);

        // The flag is set at the end of every call that gets past this check, so the animation is
        // played or skipped at most once per model until updateModel clears it.
        if (mIsShowedAnim) {
            return;
        }

        // The pivot is fixed at 244dp by 128dp from the view's top-left, so the banner grows out
        // from that point over 300 ms as both scales go from 0 to 1 together.
        float px = DensityUtil.dpToPxF(mContext, 244.0f);
        float py = DensityUtil.dpToPxF(mContext, 128.0f);
        setPivotX(px);
        setPivotY(py);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "ScaleX", 0.0f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "ScaleY", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also fires after a cancel, because Animator calls onAnimationEnd after
                // onAnimationCancel. mIEventListener is not null-checked here or in the skip
                // branch, so it must be set before showScaleAnim.
                mIEventListener.onEvent(EVENT_HOR_ANIM_FINISH, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // With animation disabled the finish event is sent at once, so listeners get
        // EVENT_HOR_ANIM_FINISH on both paths.
        if (mShouldShowAnim) {
            animatorSet.start();
        } else {
            mIEventListener.onEvent(EVENT_HOR_ANIM_FINISH, null);
        }

        mIsShowedAnim = true;
    }

    public void updateModel(CupidAD<PreAD> ad) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG, "updateModel");
        mCupidAd = ad;
        if (ad != null) {

            PreAD preData = ad.getCreativeObject();

            if(preData != null) {

                mLogoImg.setImageURI(preData.getAppIcon());
                mTitleTxt.setText(preData.getAppName());
                mDescTxt.setText(preData.getTitle());
                mDetailTxt.setText(preData.getButtonTitle());

            }
        }

        // Every call, even with a null ad, hides the banner while keeping its layout space and
        // resets all four state flags. The next ad can then animate and show even if the previous
        // one was closed.
        setVisibility(View.INVISIBLE);
        mShouldShowAnim = true;
        mIsShowedAnim = false;
        mIsClosed = false;
        mIsShowingPre = true;
    }

    public void updateOrientation(boolean isFull, boolean isVertical) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, TAG,
                "updateOrientation() full=" + isFull
                + " isVertical " + isVertical
                + "\n >5s=" + mIsShowingPre
                + " should show=" + mShouldShowAnim
                + " showed anim=" + mIsShowedAnim
                + " closed=" + mIsClosed);

        // Orientation is stored before the null check, so isFullHorizontal sees it even while no
        // model is set.
        mIsFull = isFull;
        mIsVertical = isVertical;
        if(mCupidAd == null) {
            return;
        }

        // The banner shows only in full-screen, non-vertical playback during the pre-ad phase when
        // it is not closed. For example, isFull true and isVertical false with pre showing lands
        // here. If the pop-up has run, the banner is made visible and announced. If animation is
        // disabled, the parent runs its box animation instead. Otherwise nothing changes until
        // showScaleAnim.
        if (isFullHorizontal() && mIsShowingPre && !mIsClosed) {
            if (mIsShowedAnim) {
                setVisibility(VISIBLE);
                if (mIEventListener != null) {
                    mIEventListener.onEvent(EVENT_HOR_SHOW_BANNER, null);
                }
            } else if (!mShouldShowAnim && mParentPreAdView != null) {
                mParentPreAdView.showHorizontalBoxAnim("VerTimeReady");
            }

        } else {
            // Any other state hides the banner and removes its space, reporting
            // EVENT_HOR_HIDE_BANNER when a listener is set.
            setVisibility(View.GONE);
            if (mIEventListener != null) {
                mIEventListener.onEvent(EVENT_HOR_HIDE_BANNER, null);
            }
        }
    }

    /**
     * A single callback for all banner events; type is one of the EVENT_HOR_ constants above.
     */
    public interface IEventListener {
        void onEvent(int type, Map<String, Object> dataMap);
    }
}
