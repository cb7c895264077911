/*
 * Mini-window pre-roll ad view that shows only a countdown and a back button. It inflates its own
 * small layout, stores each ad model, and writes the invoker's ad duration into the countdown when
 * asked; the back button forwards a UI event to the presenter. Nearly every other lifecycle, event
 * and configuration hook is overridden with an empty body or a null or false result, so those
 * calls have no effect in this mode.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.RollExtraView;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

/**
 * 小窗贴片广告
 */
public class MiniModeRollView extends AbsRollView {

    private static final String TAG = "{MiniModeRollView}";
    private TextView mCountdownTv;

    /**
     * A package-private constructor; initAdView runs after super(...) returns.
     */
    MiniModeRollView(Context context,
                     View rootView,
                     ViewGroup adMaskLayerView,
                     IAdInvoker invoker,
                     IQYAdContract.IQYAdPresenter adPresenter, IPlayerStatisticsTool iPlayerStatisticsTool, int playLevel, boolean isMultiProportionVideo) {
        super(context, rootView, adMaskLayerView, invoker, adPresenter, iPlayerStatisticsTool, playLevel, isMultiProportionVideo);

        initAdView();
    }

    @Override
    protected void initAdView() {
        // 获取广告UI层级view
        LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre_mini_model, mPreAdViewContainer);

        mContainerWrapper = findViewById(R.id.container_wrapper);
        mCountdownTv = findViewById(R.id.multi_skip_pre_ad_time_account_circle_mini_mode);
        // This local variable shadows the inherited mAdBackBtn field, so the field is not assigned
        // by this view.
        TextView mAdBackBtn = findViewById(R.id.player_ads_back_pre_ad_mini_mode);
        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is used without a null check, so it must be set by the time the
                // back button is tapped.
                mAdPresenter.adUIEvent(1, null);
            }
        });

        // The empty listener makes the wrapper clickable, so taps on it are consumed and do
        // nothing instead of reaching views beneath.
        mContainerWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Nothing is cleared at pre-ad end, so mCupidAd keeps the last model until updateAdModel
     * replaces it.
     */
    @Override
    public void onPreAdEnd() {

    }

    @Override
    public void updateAdModel(CupidAD<PreAD> ad, boolean reset) {
        // Only stores the model: the reset flag is ignored and no view is refreshed, so the
        // countdown changes only on updateAdCountTime.
        mCupidAd = ad;
    }

    /**
     * This and the empty overrides that follow replace the superclass behaviour with no-ops in
     * mini mode.
     */
    @Override
    public void hideAdViews() {

    }

    @Override
    public void changeVideoSize(boolean isPortraitFullMode, boolean isOrientationPortrait, int videoWidth, int videoHeight) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresenter) {

    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {

    }

    @Override
    public void updateAdCountTime() {
        // mAdInvoker is read before the guard, so it must be non-null. The text is written only
        // once a model is stored and the countdown view exists; a duration of 5 shows "5".
        String adDuration = "" + mAdInvoker.getAdDuration();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adDuration:", adDuration);
        if (mCupidAd != null && mCountdownTv != null && !StringUtils.isEmpty(adDuration)) {
            mCountdownTv.setText(adDuration);
        }
    }

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {

    }

    @Override
    public void updateVr(int isVrVideo) {

    }

    @Override
    public void addCustomView(CupidViewModel cupidViewModel) {

    }

    @Override
    public void postEvent(int event, Bundle extras) {

    }

    @Override
    public void handleClickDetails(String url, int type) {

    }


    @Override
    public void onClickIVGBranch(String text, boolean isClick) {

    }

    @Override
    public void onAdCallbackShowPreAdGuide(int value) {

    }

    @Override
    public void onAdCallbackIVGBranchBegin(String tvid, String picUrl) {

    }

    @Override
    public void onAdCallbackIVGBranchEnd(String finishVideoType, String reason) {

    }

    @Override
    public void setVideoResourceMode(int resourceMode) {

    }

    @Override
    public String getCurrentAdTvId() {
        return null;
    }

    @Override
    public void addEmbeddedView(View view, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public void updateAdContainerData(AdContainerData adContainerData) {

    }

    @Override
    public void onVideoChanged() {

    }

    @Override
    public void onSurfaceChanged(int left, int top) {

    }

    @Override
    public boolean needInterceptGravity(boolean flag) {
        // Always false, so gravity is never intercepted in this view.
        return false;
    }

    @Override
    public void registerSensorListenerIfNeed() {

    }

    @Override
    public void unRegisterSensorListenerIfNeed() {

    }

    @Override
    public void preloadIVGVideo(List<String> tvIdList) {

    }

    @Override
    public void setVRSubject(VRSubject mVRSubject) {

    }

    @Override
    public void setExtraView(RollExtraView extraView) {

    }

    @Override
    public void switchToPip(boolean isToPip) {
        // do nothing
    }

    @Override
    public void memberStatusChange() {
        //do nothing
    }

    @Override
    public CupidAD<PreAD> getCupidAd() {
        // Returns null whatever updateAdModel stored, so getCupidAd reports no ad for this view.
        return null;
    }

    @Override
    public void setAdMute(boolean isMute, boolean isManual) {

    }

    @Override
    public void setAdWebviewContainer(ViewGroup container) {

    }

    @Override
    public void onDownloadButtonClicked() {

    }

    @Override
    public boolean showDownloadButtonView() {
        // Reports false without showing any download button.
        return false;
    }

    @Override
    public void onIVGShow(boolean isShow) {

    }

    @Override
    public void release() {
        // Release work is left entirely to the superclass.
        super.release();
    }
}
