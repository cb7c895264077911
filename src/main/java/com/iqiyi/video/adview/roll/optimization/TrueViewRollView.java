/*
 * Drives a skippable pre-roll ad view whose skip control unlocks only after a set number of
 * seconds has played. The constructor builds the view through initAdView, which inflates the
 * TrueView layout into the inherited container and binds the inherited fields and click handlers.
 * Each updateAdModel refreshes the countdown and the detail button style. updateAdCountTime
 * recomputes the seconds left from the ad model and the invoker, and turns the skip area into a
 * close-ad control once that wait reaches zero. onPreAdEnd drops the current ad and the
 * multi-proportion flag after the base cleanup.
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
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;

public class TrueViewRollView extends AbsRollView {

    private static final String TAG = "{TrueViewRollView}";

    /**
     * Shows the seconds left before the ad may be skipped; it is hidden once that count drops
     * below 1.
     */
    private TextView mAdTrueViewSkipAbleTime;
    /**
     * Text next to the skip countdown, hidden together with it when skipping becomes allowed.
     */
    private TextView mAdTrueViewText;
    /**
     * Made visible in place of the countdown once skipping is allowed.
     */
    private TextView mAdTrueViewClickBtn;

    public TrueViewRollView(Context context, View parentView,
        ViewGroup adViewContainer, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter mAdPresenter,
        IPlayerStatisticsTool playerStatistics, int playScreenMode, boolean isFullScreen) {
        super(context, parentView, adViewContainer, adInvoker, mAdPresenter, playerStatistics, playScreenMode,
            isFullScreen);
        initAdView();
    }

    /**
     * Returns the seconds still to wait before skipping. The skippable time and the total duration
     * are each divided by 1000 with integer division, and the duration in seconds minus
     * getAdDuration() counts as seconds already played. For example, skippable 5000, duration
     * 15000 and getAdDuration() 12 give 5 - (15 - 12) = 2. The result reaches zero or goes
     * negative once enough has played.
     */
    private int getTrueViewAdTime() {
        return mCupidAd.getSkippableTime() / 1000 - (mCupidAd.getDuration() / 1000 - mAdInvoker.getAdDuration());
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVerticalFullMode, int videoPixelWidth, int videoPixelHeight) {
        super.changeVideoSize(isFullScreen, isVerticalFullMode, videoPixelWidth, videoPixelHeight);
    }

    @Override
    protected void initAdView() {
        super.initAdView();

        // Inflates into the inherited pre-ad container. Every findViewById below looks up ids from
        // this layout, so the inflate must come first.
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_trueview_pre_v2, mPreAdViewContainer);
        // The fold and expand animations are stored in inherited fields; this class does not play
        // them itself.
        this.foldAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_fold);
        this.expandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.detail_expand);
        mBottomArea = (RelativeLayout) findViewById(R.id.btn_ads_bottom_pre_ad);
        mTopArea = (RelativeLayout) findViewById(R.id.top_area_pre_ad);
        mContainerWrapper = (EventRelativeLayout) findViewById(R.id.container_wrapper);
        mFilterAdView = (DrawTouchFrameLayout) findViewById(R.id.filter_view_land_pre_ad);

        mAdSkipLayout = (LinearLayout) findViewById(R.id.ads_skip_ad_info_area_pre_ad);

        mAdBackBtn = (TextView) findViewById(R.id.player_ads_back_pre_ad);
        mAdVolumeBtn = (TextView) findViewById(R.id.btn_ads_silence_pre_ad);
        mAdCountTime = (TextView) findViewById(R.id.account_ads_time_pre_ad);
        mAdTrueViewSkipAbleTime = (TextView) findViewById(R.id.skip_able_true_view_time);
        mAdTrueViewText = (TextView) findViewById(R.id.skip_able_true_view_txt);
        mAdTrueViewClickBtn = (TextView) findViewById(R.id.skip_able_true_view_btn);
        mAdScreenConfigBtn = (TextView) findViewById(R.id.btn_ads_to_landscape_pre_ad);
        updateIconForGPad();
        mEmbeddedViewLayout = (RelativeLayout) findViewById(R.id.embedded_view);

        mCustomTRRViewLayout = (LinearLayout) findViewById(R.id.custom_top_right_right);

        mAdDspName = (TextView) findViewById(R.id.dsp_name_text);
        mAdPlayBtn = (TextView) findViewById(R.id.btn_ads_player_pre_ad);
        mAdDetails = (TextView) findViewById(R.id.btn_ads_detail);
        mAdDetailsTip = (TextView) findViewById(R.id.btn_ads_detail_tip);

        mDownloadButtonView = (DownloadButtonView) findViewById(R.id.download_button_view);

        // The skip area starts with the regular skip handler; updateAdCountTime swaps it for
        // closeAdListener once the wait is over.
        mAdSkipLayout.setOnClickListener(skipLayoutOnClickListener);
        mFilterAdView.setOnClickListener(bgOnClickListener);

        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the current mute state on each tap.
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
                    // The local screen state is rewritten only for a vertical source in a
                    // multi-proportion video. In every other case the presenter still receives
                    // event 8 with the state unchanged, and with no presenter the tap is ignored.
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
    }

    @Override
    public void onPreAdEnd() {
        super.onPreAdEnd();
        // Cleared after the base end handling, together with the multi-proportion flag that the
        // screen button checks.
        mCupidAd = null;
        mIsMultiProportionVideo = false;
    }

    @Override
    public void updateAdCountTime() {
        // Shows the invoker's ad duration as plain digits and sizes the text view to the digit
        // count; for example, "15" sizes it for two characters.
        String countStr = "" + mAdInvoker.getAdDuration();
        mAdCountTime.setText(countStr);
        ViewUtils.updateTxtViewWidth(mAdCountTime, countStr.length());

        int adTrueViewSkipTime = getTrueViewAdTime();
        // A value below 1 means the wait is over. With the getTrueViewAdTime example, after two
        // more seconds play the value drops to 0, and this branch hides the countdown, shows the
        // button and makes the skip area close the ad.
        if (adTrueViewSkipTime < 1) {
            // 可以 跳过广告啦
            mAdTrueViewText.setVisibility(View.GONE);
            mAdTrueViewSkipAbleTime.setVisibility(View.GONE);
            mAdTrueViewClickBtn.setVisibility(View.VISIBLE);

            // 设置 close ads
            mAdSkipLayout.setOnClickListener(closeAdListener);
        } else {
            // While still waiting, only the countdown text is refreshed with the formatted
            // seconds. Visibility and listeners are left as they are, so nothing here undoes the
            // branch above.
            mAdTrueViewSkipAbleTime.setText(mContext.getString(R.string.trueview_accountime, adTrueViewSkipTime));
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAd, boolean isChangeDeliverType) {
        // The base update runs first; the lines below then read mCupidAd, not the cupidAd
        // argument.
        super.updateAdModel(cupidAd, isChangeDeliverType);
        updateAdCountTime();

        final String txtBtn = getDetailButtonText();
        int interactiveStyle = mCupidAd.getCreativeObject().getInteractiveStyle();
        // A null or empty label is passed as an empty string, so showCommonStyle never receives
        // null here.
        showCommonStyle(interactiveStyle, TextUtils.isEmpty(txtBtn) ? "" : txtBtn);
    }
}
