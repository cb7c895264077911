/*
 * Renders a member-targeted pre-roll ad whose recommendation line, detail buttons and subscription
 * panel change with the ad model. initAdView, called from the constructor, inflates the VIP
 * layout, binds the inherited and own views, and creates the subscribe view from the invoker's
 * player info. updateAdModel runs the base update and then chooses the recommendation title and
 * color. It picks between the sport path (deliver type 7) and the common path for the detail
 * buttons, passes the ad to the subscribe view and registers interaction views. changeVideoSize
 * reruns the title choice, because full screen uses the long VIP title and other modes use the
 * short one.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;

/**
 * VIP广告UI
 */
public class VipRollView extends AbsRollView {

    private static final String TAG = "{VipRollView}";
    /**
     * Recommendation line; updateRecom sets its text and updateRecomTextColor sets its color.
     */
    private TextView mVipRecomText;
    /**
     * VIP-specific detail button. It is shown only on the common path when the creative has a
     * button title; the sport path always hides it.
     */
    private TextView mVipAdDetails;
    private TextView mVipCountTime;
    /**
     * Tapping this view closes the ad through closeAdListener.
     */
    private View mVipCloseExpand;
    /**
     * Created at the end of initAdView and given each new ad in updateAdModel, so initAdView must
     * run before any update.
     */
    private SubscribeViewV2 mSubscribeView;


    public VipRollView(Context context, View parentView,
        ViewGroup adViewContainer, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter mAdPresenter,
        IPlayerStatisticsTool playerStatistics, int playScreenMode, boolean isFullScreen) {
        super(context, parentView, adViewContainer, adInvoker, mAdPresenter, playerStatistics, playScreenMode,
            isFullScreen);

        initAdView();
    }

    /**
     * Common, non-sport detail layout. A non-empty creative button title swaps the generic detail
     * button and tip for the VIP button, labelled by getDetailButtonText. Without a title the VIP
     * button is hidden, and the generic detail button appears only for interactive style 2; any
     * other style hides it.
     */
    private void commonVip() {
        if (!StringUtils.isEmpty(mCupidAd.getCreativeObject().getButtonTitle())) {
            ViewUtils.goneView(mAdDetailsTip);
            ViewUtils.goneView(mAdDetails);
            ViewUtils.visibleView(mVipAdDetails);

            mVipAdDetails.setText(getDetailButtonText());
            mVipAdDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClickDetails(null, 12);
                }
            });
        } else {
            ViewUtils.goneView(mVipAdDetails);

            if (mCupidAd.getCreativeObject().getInteractiveStyle() == 2) { //部分 交互
                ViewUtils.visibleView(mAdDetails);
                ViewUtils.goneView(mAdDetailsTip);
                mFilterAdView.setOnClickListener(bgOnClickListener);
                mAdDetails.setOnClickListener(detailOnClickListener);
                mAdDetailsTip.setOnClickListener(detailTipAnimation);
                // Schedules detailBtnAnimation on the detail button 3000 ms later; a new post is
                // made on each call that reaches this branch.
                mAdDetails.postDelayed(detailBtnAnimation, 3000);
            } else {
                ViewUtils.goneView(mAdDetails);
            }
        }
    }

    /**
     * Sport layout. With a click-through URL, the shared showCommonStyle path draws the detail
     * button from the interactive style and label, with a null label passed as "". Without a URL
     * the generic detail button is hidden. The VIP detail button is hidden in both cases.
     */
    private void sportVip() {
        if (mCupidAd != null && !TextUtils.isEmpty(mCupidAd.getClickThroughUrl())) {
            final String txtBtn = getDetailButtonText();

            int interactiveStyle = mCupidAd.getCreativeObject().getInteractiveStyle();
            showCommonStyle(interactiveStyle, TextUtils.isEmpty(txtBtn) ? "" : txtBtn);
        } else {
            mAdDetails.setVisibility(View.GONE);

        }
        mVipAdDetails.setVisibility(View.GONE);
    }

    private void updateDetail() {
        // Deliver type 7 selects the sport layout and any other type the common one. The
        // interactive-style check runs afterwards and can replace the background listener that
        // either path set; for example, style 1 removes it, so background taps do nothing.
        if (mDeliverType == 7) {
            sportVip();
        } else {
            commonVip();
        }
        checkVipAdInteractiveStyle(mCupidAd.getCreativeObject().getInteractiveStyle());
    }


    /**
     * Chooses the recommendation text: full screen uses the VIP title and other modes use the
     * short title. When that title is empty, deliver type 7 falls back to the sport string in both
     * modes, and other types fall back to the landscape or portrait string. Nothing changes when
     * the ad or its creative is null, and the color is set only when text was set.
     */
    private void updateRecom() {
        if (mCupidAd != null) {
            PreAD rollAd = mCupidAd.getCreativeObject();
            if (rollAd != null) {
                if (mIsFullScreen) {
                    if (TextUtils.isEmpty(rollAd.getVipTitle())) {

                        if (mDeliverType == 7) {
                            mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                        } else {
                            mVipRecomText.setText(R.string.player_module_landscape_vip_ad_pre_recom);
                        }
                    } else {
                        mVipRecomText.setText(rollAd.getVipTitle());
                    }
                } else {
                    if (TextUtils.isEmpty(rollAd.getVipShortTitle())) {
                        if (mDeliverType == 7) {
                            mVipRecomText.setText(R.string.player_module_sport_vip_ad_pre_recom);
                        } else {
                            mVipRecomText.setText(R.string.player_module_portrait_vip_ad_pre_recom);
                        }
                    } else {
                        mVipRecomText.setText(rollAd.getVipShortTitle());
                    }
                }
                updateRecomTextColor();
            }
        }
    }

    /**
     * Green for deliver type 7 and gold otherwise, read from the application context's resources
     * rather than mContext.
     */
    private void updateRecomTextColor() {
        if (mDeliverType == 7) {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources()
                .getColor(R.color.player_sport_ad_green));
        } else {
            mVipRecomText.setTextColor(PlayerGlobals.appContext.getResources()
                .getColor(R.color.qiyi_player_sdk_gold));
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVerticalFullMode, int videoPixelWidth, int videoPixelHeight) {
        super.changeVideoSize(isFullScreen, isVerticalFullMode, videoPixelWidth, videoPixelHeight);
        // Rerun after the base resize, because the full-screen flag decides between the long and
        // the short title.
        updateRecom();
    }

    /**
     * Styles 0 and 2 let taps on the filter view reach bgOnClickListener, and style 1 removes that
     * listener. Any other value leaves whatever listener was set before.
     */
    void checkVipAdInteractiveStyle(int style) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " checkVipAdInteractiveStyle styleType = ", style, "");
        switch (style) {
            case 0:
                mFilterAdView.setOnClickListener(bgOnClickListener);
                break;
            case 1:
                mFilterAdView.setOnClickListener(null);
                break;
            case 2:
                mFilterAdView.setOnClickListener(bgOnClickListener);  //部分可交互
                break;
            default:
                break;
        }
    }

    @Override
    protected void initAdView() {
        super.initAdView();

        // Inflated into the inherited pre-ad container before the lookups, which depend on this
        // layout's ids.
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_vip_pre_v2, mPreAdViewContainer);
        this.foldAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_fold);
        this.expandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_expand);
        mBottomArea = (RelativeLayout) findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = (RelativeLayout) findViewById(R.id.top_area_pre_ad);
        mContainerWrapper = (EventRelativeLayout) findViewById(R.id.container_wrapper);
        mFilterAdView = (DrawTouchFrameLayout) findViewById(R.id.filter_view_land_pre_ad);
        mVipAdDetails = (TextView) findViewById(R.id.btn_ads_detail_vip);

        mAdDetails = (TextView) findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = (TextView) findViewById(R.id.btn_ads_detail_tip);

        mAdBackBtn = (TextView) findViewById(R.id.player_ads_back_pre_ad);
        mAdVolumeBtn = (TextView) findViewById(R.id.btn_ads_silence_pre_ad);

        mAdSkipLayout = (LinearLayout) findViewById(R.id.vip_ads_skip_info_area);

        mVipCountTime = (TextView) findViewById(R.id.vip_ad_count_time);
        mVipCloseExpand = (View) findViewById(R.id.vip_close_click_expand);
        mVipRecomText = (TextView) findViewById(R.id.player_vip_ads_recom_text);
        mAdScreenConfigBtn = (TextView) findViewById(R.id.btn_ads_to_landscape_pre_ad);
        updateIconForGPad();
        mEmbeddedViewLayout = (RelativeLayout) findViewById(R.id.embedded_view);
        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);
        mAdDspName = (TextView) findViewById(R.id.dsp_name_text);
        mAdPlayBtn = (TextView) findViewById(R.id.btn_ads_player_pre_ad);

        // Closing is offered only through this expand view. The filter view starts with the
        // background handler until updateDetail applies the creative's style.
        mVipCloseExpand.setOnClickListener(closeAdListener);
        mFilterAdView.setOnClickListener(bgOnClickListener);
        mAdSkipLayout.setOnClickListener(null); //区域 不可交互

        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdMute(!mIsMute, true);
            }
        });

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayBtnStatus(true);
            }
        });
        mVipAdDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickDetails(null, 12);
            }
        });

        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealBtnClick();
            }
        });

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen button changes local state only for a vertical source in a
                // multi-proportion video, and then sends event 8 whenever a presenter exists; with
                // no presenter the tap is ignored.
                if (mAdPresenter != null) {
                    if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                        // switch the state to landscape full screen
                        mPlayScreenMode = 2;
                        mIsFullScreen = true;
                        mIsEnableImmersive = true;
                        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(2, true);
                    }
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayBtnStatus(true);
            }
        });

        // Built last, from the subscribe layout and this view, and given the invoker's player
        // info, which requires mAdInvoker to be set already by the base constructor.
        mSubscribeView = new SubscribeViewV2(mContext,
            (RelativeLayout) findViewById(R.id.vip_ad_subscribe_select_layout), this);
        mSubscribeView.setPlayerInfo(mAdInvoker.getPlayerInfo());
    }


    @Override
    public void onPreAdEnd() {
        super.onPreAdEnd();
        // Cleared after the base end handling. The helpers that read mCupidAd without a null check
        // depend on updateAdModel supplying a new ad first.
        mCupidAd = null;
        mIsMultiProportionVideo = false;
    }

    @Override
    public void updateAdCountTime() {
        // Only shows the invoker's duration as text; unlike the TrueView view, there is no skip
        // countdown and no width adjustment.
        String adCountTxt = "" + mAdInvoker.getAdDuration();
        mVipCountTime.setText(adCountTxt);
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAd, boolean updateUI) {
        // Base update first. The helpers below read mCupidAd rather than the argument, while the
        // subscribe view receives the argument directly.
        super.updateAdModel(cupidAd, updateUI);

        updateRecom();
        updateDetail();
        mSubscribeView.updateAdModel(cupidAd);

        // Runs last, after the detail buttons have been shown or hidden for this ad.
        registerViewForInteractionIfNeed();
    }

}
