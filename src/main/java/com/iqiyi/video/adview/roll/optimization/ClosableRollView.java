/*
 * Builds the closable pre-roll ad overlay. After the base roll view's setup it inflates the
 * closable layout, binds the inherited view fields to that layout's ids, and wires their clicks to
 * mute, play, detail, back, close and screen-switch actions. updateAdModel refreshes the view in
 * order: it hands the model to the superclass, rewrites the countdown from the invoker's ad
 * duration, then applies the interactive style with the detail button text. onPreAdEnd clears the
 * ad model and the multi-proportion flag so that state does not carry into the next ad.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

/**
 * 可关闭样式的贴片广告视图
 */
public class ClosableRollView extends AbsRollView {

    private static final String TAG = "{ClosableRollView}";

    private View mCloseExpand;

    /**
     * initAdView runs only after super(...) returns, so the layout is inflated and the fields
     * below are filled before any other call reaches this view.
     */
    public ClosableRollView(Context context,
                            View rootView,
                            ViewGroup adMaskLayerView,
                            IAdInvoker invoker,
                            IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool iPlayerStatisticsTool, int level, boolean isMultiProportionVideo) {
        super(context, rootView, adMaskLayerView, invoker, adPresenter, iPlayerStatisticsTool, level, isMultiProportionVideo);

        initAdView();
    }

    /**
     * Keeps the superclass sizing unchanged; this override adds no behaviour of its own.
     */
    @Override
    public void changeVideoSize(boolean isPortraitFullMode, boolean isOrientationPortrait, int videoWidth, int videoHeight) {
        super.changeVideoSize(isPortraitFullMode, isOrientationPortrait, videoWidth, videoHeight);
    }

    @Override
    protected void initAdView() {
        // super.initAdView() runs first, then the closable layout is inflated into
        // mPreAdViewContainer. Every findViewById below looks up an id from that layout, so the
        // listener wiring that follows needs those ids to exist there.
        super.initAdView();
        // 获取广告UI层级view
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_closable_pre_v2, mPreAdViewContainer);

        foldAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_fold);
        expandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_expand);

        mBottomArea = findViewById(R.id.btn_ads_bottom_pre_ad);//底部布局
        mTopArea = findViewById(R.id.top_area_pre_ad);//顶部布局
        mContainerWrapper = findViewById(R.id.container_wrapper);
        mFilterAdView = findViewById(R.id.filter_view_land_pre_ad);
        mAdSkipLayout = findViewById(R.id.ads_skip_ad_info_area_pre_ad);
        mAdBackBtn = findViewById(R.id.player_ads_back_pre_ad);
        mAdVolumeBtn = findViewById(R.id.btn_ads_silence_pre_ad);
        mAdCountTime = findViewById(R.id.account_ads_time_pre_ad);
        mAdScreenConfigBtn = findViewById(R.id.btn_ads_to_landscape_pre_ad);
        updateIconForGPad();
        mEmbeddedViewLayout = findViewById(R.id.embedded_view);
        mCustomTRRViewLayout = findViewById(R.id.custom_top_right_right);
        mAdDspName = findViewById(R.id.dsp_name_text);
        mAdPlayBtn = findViewById(R.id.btn_ads_player_pre_ad);
        mCloseExpand = findViewById(R.id.close_click_expand);
        mAdDetails = findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = findViewById(R.id.btn_ads_detail_tip);
        mDownloadButtonView = findViewById(R.id.download_button_view);
        // The expand area uses the inherited close listener and the filter view uses the inherited
        // background listener, rather than new listeners.
        mCloseExpand.setOnClickListener(closeAdListener);
        mFilterAdView.setOnClickListener(bgOnClickListener);
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips mute relative to the current mIsMute; the true argument marks the change
                // as manual.
                setAdMute(!mIsMute, true);
            }
        });

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePlayBtnStatus(true);
            }
        });

        mAdDetails.setOnClickListener(new View.OnClickListener() {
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
                if (mAdPresenter != null) {
                    // Only for a vertical resource in a multi-proportion video does the click
                    // first switch local state to full screen with immersive on, storing mode 2
                    // and deriving mIsVerticalFullScreen from it. Whenever a presenter is set,
                    // event 8 is then sent either way.
                    if (isVerticalVideoResource() && mIsMultiProportionVideo) {
                        mPlayScreenMode = 2;
                        mIsFullScreen = true;
                        mIsEnableImmersive = true;
                        mIsVerticalFullScreen = AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, true);
                    }
                    mAdPresenter.adUIEvent(8, null);
                }
            }
        });
    }

    @Override
    public void onPreAdEnd() {
        super.onPreAdEnd();
        // These fields are cleared after super.onPreAdEnd(), so the next ad starts without the
        // previous model or multi-proportion mode.
        mCupidAd = null;
        mIsMultiProportionVideo = false;
    }

    @Override
    public void updateAdCountTime() {
        // Concatenating with an empty string turns the duration into text, and its length sizes
        // the view; a duration of 15 gives "15" and a width for 2 characters.
        String adDuration = "" + mAdInvoker.getAdDuration();
        mAdCountTime.setText(adDuration);
        ViewUtils.updateTxtViewWidth(mAdCountTime, adDuration.length());
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> ad, boolean reset) {
        super.updateAdModel(ad, reset);
        updateAdCountTime();
        String adDetails = getDetailButtonText();
        // mCupidAd and its creative object are dereferenced directly, so both must be non-null
        // once super.updateAdModel returns. A null or empty detail text is normalised to "".
        showCommonStyle(mCupidAd.getCreativeObject().getInteractiveStyle(),
                TextUtils.isEmpty(adDetails) ? "" : adDetails);
    }
}
