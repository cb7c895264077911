/*
 * Shows a countdown tip in the player during the final seconds before a mid-roll ad slot.
 * updateAdModel reads the slot time from JSON, attaches the tip layout to its container, and
 * starts a main-thread runnable. Every second, the runnable compares playback position with that
 * time. It stops when the slot is passed or too far off, keeps polling while more than six seconds
 * remain, and otherwise updates the text. Showing the tip disables seeking and reports a start
 * state to the invoker; hideAdView reverses both, and pause or resume cancels or reposts the
 * runnable while tip data is pending.
 */
package com.iqiyi.video.adview.slottip;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterForPortrait;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.util.DeviceUtils2;

public class SlotTipAdViewManager implements IQYAdContract.IQYSlotTipView {

    private static final String TAG = "{SlotTipAdViewManager}";
    // the countdown tip is shown during the last seconds before the slot
    private static final int DURATION_MAX = 6;
    // the runnable only keeps polling within this many seconds before the slot
    private static final int PRE_MAX = 20;
    private static final int TIP_VIEW_HEIGHT_DP = 27;
    private static final int TOP_VIEW_HEIGHT_DP_PORTRAIT = 65;
    private static final int TOP_VIEW_HEIGHT_DP_LAND = 70;

    private RelativeLayout mAdContainer;
    private TextView mSlotTipTxt;
    private FitWindowsRelativeLayout mSlotTipRootView;

    private Context mContext;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private ViewGroup mAllAdContainer;
    /**
     * When set, the slot tip is not shown.
     */
    private boolean mIsInterceptor = false;
    /**
     * Selects which top offset setViewLocal uses; it is updated by changeVideoSize even while the
     * tip is hidden.
     */
    private boolean mIsFullScreen = false;
    /**
     * True from the first countdown update until hideAdView, so the start and end notifications
     * are sent once each per tip.
     */
    private boolean mHasShowTip = false;
    /**
     * Set once a valid slot time arrives and cleared by hideAdView; it gates the runnable restart
     * on activity resume.
     */
    private boolean mHasDataTip = false;
    private boolean mIsPip = false;
    /**
     * Slot time in milliseconds from the "mid_time" field; on a parse error it keeps whatever
     * value it held before.
     */
    private long mStartTime = 0;

    public SlotTipAdViewManager(Context mContext, ViewGroup adContainer, IAdInvoker mIAdInvoker, IScheduledAsyncTask mScheduledAsyncTask) {
        this.mContext = mContext;
        this.mAllAdContainer = adContainer;
        this.mAdInvoker = mIAdInvoker;
        this.mScheduledAsyncTask = mScheduledAsyncTask;
        initView();
    }

    @Override public void setInterceptor(boolean isSlotTip) {
        mIsInterceptor = isSlotTip;
    }

    private void initView() {
        mAdContainer = mAllAdContainer.findViewById(R.id.player_module_slot_tip_container);
        mSlotTipRootView = (FitWindowsRelativeLayout) LayoutInflaterForPortrait.getInstance().getView(mContext, R.layout.qiyi_sdk_player_module_ad_slot_tip);
        mSlotTipTxt = mSlotTipRootView.findViewById(R.id.slot_tip_txt);
        boolean isEnableImmersive = mAdInvoker.isEnableImmersive(mSlotTipRootView);
        // The same immersive flag is passed for the first three fit-window sides, and false for
        // the last.
        mSlotTipRootView.setFitWindows(isEnableImmersive
                , isEnableImmersive
                , isEnableImmersive
                , false);
    }

    private void notifySlotTipStartOrEnd(boolean isStart) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " notify business ", isStart);
        if (isStart) {
            // -2 and 101 report the tip starting, and -2 and 102 its end.
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 101);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 102);
        }
    }

    @Override
    public void onActivityResume() {
        if (mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void onActivityPause() {
        if (mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void postEvent(int eventType, int orderItemId, Bundle bundle) {

    }

    @Override
    public void updateAdModel(String str) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, str, " mIsInterceptor :", mIsInterceptor);
        if (mIsInterceptor) {
            return;
        }
        try {
            mStartTime = new JSONObject(str).optLong("mid_time", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, str, " startTime:", mStartTime, "");
        // Values below 1, including a missing field that defaults to 0, leave the tip inactive and
        // schedule nothing.
        if (mStartTime < 1) {
            return;
        }
        mHasDataTip = true;
        if (mAdContainer != null && mSlotTipRootView != null) {
            // The tip view is detached from any previous parent first, because addView fails on a
            // view that already has one.
            ViewGroup parent = (ViewGroup) mSlotTipRootView.getParent();
            if (parent != null) {
                parent.removeView(mSlotTipRootView);
            }
            mAdContainer.removeAllViews();
            mAdContainer.addView(mSlotTipRootView);
        }
        mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
        setViewLocal();
    }

    private void setViewLocal() {
        int height;
        ViewGroup.LayoutParams layoutParams = mSlotTipRootView.getLayoutParams();
        if (layoutParams != null) {
            if (mIsFullScreen) {
                height = TOP_VIEW_HEIGHT_DP_LAND;
            } else {
                height = TOP_VIEW_HEIGHT_DP_PORTRAIT;
            }
            // The container height covers the top area plus the tip: 70 + 27 = 97 dp in full
            // screen, and 65 + 27 = 92 dp otherwise.
            layoutParams.height = DeviceUtils2.dpToPx(height + TIP_VIEW_HEIGHT_DP);
            mSlotTipRootView.setLayoutParams(layoutParams);
        }
    }

    private Runnable mAdCountTimeRunnable = new Runnable() {

        @Override
        public void run() {
            long currentPosition = mAdInvoker.getCurrentPosition();
            // Example: a slot at 125000 ms and position 120500 ms give 4.5 s, shown as 4 because
            // the text truncates to int.
            float tipTime = (mStartTime - currentPosition) * 1.f / 1000;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " mAdCountTimeRunnable. tipTime: ", tipTime, ", mIsInterceptor: ", mIsInterceptor);
            if (tipTime <= 0) {
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
                return;
            }
            // More than PRE_MAX seconds ahead, for example after a backward seek, ends polling
            // instead of waiting.
            if (tipTime > PRE_MAX) {
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
                return;
            }
            if (tipTime > DURATION_MAX) {
                // not yet within the countdown window, check again in a second
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
                return;
            }
            // While intercepted, the tip is hidden and the runnable is not reposted, so polling
            // ends here.
            if (mIsInterceptor) {
                hideAdView();
                return;
            }
            udpateTipTxt(tipTime);
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
        }
    };

    private void udpateTipTxt(float tipTime) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " udpateTipTxt : ", tipTime);
        mSlotTipTxt.setText(Html.fromHtml(mContext.getString(R.string.player_slot_tip_accountime, String.valueOf((int) tipTime))));
        // The first visible update sends the start notification and shows the container; later
        // updates only refresh the text.
        if (!mHasShowTip) {
            notifySlotTipStartOrEnd(true);
            showOrHidenAdView(true);
            mHasShowTip = true;
        }
    }

    @Override
    public void changeVideoSize(boolean isPortrait, boolean isFullScreen, int width, int height) {
        mIsFullScreen = isFullScreen;
        // Before the tip is shown, only the flag is stored; setViewLocal runs with it on the next
        // updateAdModel.
        if (!mHasShowTip || mSlotTipRootView == null) {
            return;
        }
        setViewLocal();
    }

    @Override
    public void switchToPip(boolean isPipMode) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " switchToPip : ", isPipMode);
        mIsPip = isPipMode;
        if (!mHasShowTip) {
            return;
        }
        // mIsPip is already updated, so showOrHidenAdView(true) shows the tip only when leaving
        // picture-in-picture.
        if (isPipMode) {
            showOrHidenAdView(false);
        } else {
            showOrHidenAdView(true);
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        if (mSlotTipRootView == null) {
            return;
        }
        // Picture-in-picture always forces the hide branch, which also restores seeking.
        if (isShow && !mIsPip) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHidenAdView : VISIBLE");
            mAdInvoker.setEnableSeek(false);
            mAdContainer.setVisibility(View.VISIBLE);
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHidenAdView : GONE");
            mAdInvoker.setEnableSeek(true);
            mAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " hideAdView, mHasShowTip:", mHasShowTip);
        mHasDataTip = false;
        // The end notification and hide happen only if the tip was actually shown, so calling this
        // repeatedly is harmless.
        if (mHasShowTip) {
            notifySlotTipStartOrEnd(false);
            mHasShowTip = false;
            showOrHidenAdView(false);
        }
    }

    @Override
    public void release() {
        // hideAdView also clears mHasDataTip, so a later resume does not restart polling.
        hideAdView();
        mIsInterceptor = false;
        mIsFullScreen = false;
        mHasShowTip = false;
        mStartTime = 0;
    }

    @Override public void registerVRObserver() {

    }

    @Override public void unregisterVRObserver() {

    }

    @Override public void setPresenter(CupidPresenter cupidPresenter) {

    }

    @Override public void notifyObservers(int which) {

    }

    @Override public void onQYPlayerConfigChanged(QYPlayerADConfig config) {

    }
}
