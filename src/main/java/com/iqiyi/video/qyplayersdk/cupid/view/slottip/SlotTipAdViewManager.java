/*
 * Shows a countdown tip over the player in the seconds before the play position reaches a start
 * time. updateAdModel reads that time from the model's JSON, attaches the inflated tip view to its
 * container and starts mAdCountTimeRunnable on the main thread. The runnable then polls the play
 * position once a second, updates the text through udpateTipTxt and ends through hideAdView.
 * mHasShowTip records whether the tip is on screen and its start was reported, and mHasDataTip
 * whether a countdown is pending, so pause and resume can cancel and restart polling.
 * Picture-in-picture, full screen and the interceptor flag change the tip's visibility or height,
 * or stop the countdown.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.slottip;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.view.FitWindowsRelativeLayout;

import app.screen.DensityUtil;
import android.os.Bundle;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.RestartCallback;

/**
 * 剩余广告倒计时类
 */
public class SlotTipAdViewManager implements IQYAdContract.IQYSlotTipView {
    private static final String TAG = "SlotTipAdViewManager";
    private static final int TIP_VIEW_HEIGHT_DP = 27;
    private static final int TOP_VIEW_HEIGHT_DP_PORTRAIT = 65;
    private static final int TOP_VIEW_HEIGHT_DP_LAND = 70;

    /**
     * Seconds window for the countdown: when more than PRE_MAX seconds remain, the runnable hides
     * the tip and stops polling, and only at DURATION_MAX seconds or fewer is the tip text shown.
     */
    private static final int PRE_MAX = 20; // 客户端限制
    private static final int DURATION_MAX = 5;
    /**
     * When true, updateAdModel ignores new data and a running countdown hides the tip instead of
     * showing it; release resets it to false.
     */
    boolean mIsInterceptor = false;// 是否拦截
    /**
     * Start time read from mid_time; 0 means no pending slot, since updateAdModel schedules only
     * when it is at least 1.
     */
    long mStartTime = 0;

    private RelativeLayout mAdContainer; // 提示容器
    private FitWindowsRelativeLayout mSlotTipRootView;

    private Context mContext;
    private TextView mSlotTipTxt; // 文案

    private ViewGroup mAllAdContainer;// 最外层容器
    private boolean mHasShowTip = false; // 是否已显示
    private boolean mHasDataTip = false; // 当前是否有提示文案的广告
    private boolean mIsPip = false;
    private boolean mIsLand = false; // 是否全屏
    IScheduledAsyncTask mScheduledAsyncTask;
    IAdInvoker mAdInvoker;

    private boolean mIsShowTip = false;

    public SlotTipAdViewManager(Context context, ViewGroup root, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;
        mAllAdContainer = root;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        initView();
    }

    private void initView() {
        mAdContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_slot_tip_container);
        // Inflated without a parent, so it has no layout params until updateAdModel adds it to
        // mAdContainer.
        mSlotTipRootView = (FitWindowsRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_slot_tip, null);
        mSlotTipTxt = (TextView) mSlotTipRootView.findViewById(R.id.slot_tip_txt);

        boolean isEnableImmersive = mAdInvoker.isEnableImmersive(mSlotTipRootView);
        mSlotTipRootView.setFitWindows(isEnableImmersive, isEnableImmersive, isEnableImmersive, false);


    }

    @Override
    public void updateAdModel(String adModel) { // 更新数据
        RestartCallback.log(TAG, adModel, " ; mIsInterceptor :", mIsInterceptor);
        // The config is re-read on every update, so turning the tip off in the config stops new
        // countdowns from being scheduled.
        mIsShowTip = mAdInvoker.getAdConfig().isShowSlotTip();
        if (mIsInterceptor || !mIsShowTip) { // 拦截了或者配置中关闭了提示文案
            return;
        }

        // If the JSON does not parse, the exception is logged and mStartTime keeps its earlier
        // value; a parsed model without mid_time sets it to 0.
        try {
            JSONObject jsonObject = new JSONObject(adModel);
            mStartTime = jsonObject.optLong("mid_time", 0);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        RestartCallback.log(TAG, adModel, " ; startTime :", mStartTime);

        if (mStartTime >= 1) {
            mHasDataTip = true; // 有数据，数据状态必置为true
            // removeAllViews before addView keeps repeated updates from adding the same root view
            // twice, which Android rejects because a view can have only one parent.
            if (null != mAdContainer && null != mSlotTipRootView) {
                mAdContainer.removeAllViews();
                mAdContainer.addView(mSlotTipRootView);
            }

            // Runs the first check right away on the main thread; from there the runnable
            // reschedules itself.
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
            // Called after addView so the tip view carries layout params whose height can be set.
            setViewLocal();
        }
    }

    final void udpateTipTxt(long tipTime) {
        RestartCallback.log(TAG, " udpateTipTxt : ", tipTime);
        mSlotTipTxt.setText(Html.fromHtml(mContext.getString(R.string.player_slot_tip_accountime, String.valueOf(tipTime))));
        // Only the first tick of a countdown reports the start state and makes the container
        // visible; later ticks only replace the number.
        if (!mHasShowTip) { // 通知业务，展示出来了
            notifySlotTipStartOrEnd(true);
            showOrHidenAdView(true);
            mHasShowTip = true;
        }
    }

    public void setInterceptor(boolean isInterceptor) {
        mIsInterceptor = isInterceptor;
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {

    }

    @Override
    public void switchToPip(boolean isPip) {
        RestartCallback.log(TAG, " switchToPip : ", isPip);
        mIsPip = isPip;
        // Visibility is reapplied only while a tip is on screen; showOrHidenAdView(true) still
        // hides it while mIsPip is true, so only leaving pip shows it again.
        if (mHasShowTip) {
            if (mIsPip) {
                showOrHidenAdView(false);
            } else {
                showOrHidenAdView(true);
            }
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
        // A config that turns the slot tip off hides a tip already on screen.
        if (adConfig != null && !adConfig.isShowSlotTip()) {
            if (mScheduledAsyncTask != null) {
                // Cancelling before hiding keeps a posted tick from showing the tip again.
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            }
            hideAdView();
        }
    }

    @Override
    public void postEvent(int event, int arg, Bundle bundle) {
        // The tip follows the play position only; player events change nothing here.
    }

    @Override
    public void notifyObservers(int eventType) {

    }

    @Override
    public void hideAdView() {
        RestartCallback.log(TAG, (Object) " hideAdView ");
        // Clearing this stops onActivityResume from restarting polling once the tip has ended.
        mHasDataTip = false;
        // The end state is reported only if a start was reported, so repeated calls report it
        // once.
        if (mHasShowTip) {
            notifySlotTipStartOrEnd(false); // 通知业务，展示结束
            mHasShowTip = false;
            showOrHidenAdView(false);
        }
    }

    @Override
    public void onActivityPause() {
        // Only a pending countdown is paused; on resume the runnable recomputes the remaining time
        // from the current position.
        if (mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void onActivityResume() {
        if (mHasDataTip && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void changeVideoSize(final boolean replay, final boolean isFullScreen, int currentVideoSizeType, int previousVideoSizeType) {
        RestartCallback.log(TAG, " changeVideoSize : ", isFullScreen);
        mIsLand = isFullScreen;
        // Height is recomputed here only while the tip shows; updateAdModel applies it whenever a
        // new countdown starts.
        if (mHasShowTip && null != mSlotTipRootView) {
            setViewLocal();
        }
    }

    private void setViewLocal() {
        ViewGroup.LayoutParams lp = mSlotTipRootView.getLayoutParams();
        // Full screen gives 70 + 27 = 97 dp, otherwise 65 + 27 = 92 dp, converted to pixels.
        if (mIsLand) {
            lp.height = DensityUtil.dpToPx(TOP_VIEW_HEIGHT_DP_LAND + TIP_VIEW_HEIGHT_DP);
        } else {
            lp.height = DensityUtil.dpToPx(TOP_VIEW_HEIGHT_DP_PORTRAIT + TIP_VIEW_HEIGHT_DP);
        }
        mSlotTipRootView.setLayoutParams(lp);
    }

    Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            long playerCurTime = mAdInvoker.getCurrentPosition();
            // Whole seconds left, truncated: mStartTime 30000 and position 24500 give 5500 / 1000
            // = 5, while position 29500 gives 500 / 1000 = 0, which ends the countdown.
            long tipTime = (mStartTime - playerCurTime) / 1000;

            if (RestartCallback.isDebug()) {
                RestartCallback.log("PLAY_SDK_AD", TAG, "mAdCountTimeRunnable. tipTime: ", tipTime, ", mIsInterceptor: ", mIsInterceptor);
            }

            // 播放器进度大于了广告投放时间
            // 小于开始提前显示的时间
            if (tipTime <= 0) {
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            } else if (tipTime > PRE_MAX) {
                // More than PRE_MAX seconds away, for example 25: the tip is hidden and polling
                // stops, since hideAdView clears mHasDataTip, until another updateAdModel.
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            } else if (tipTime <= DURATION_MAX) {
                // An interceptor set during the countdown hides the tip without rescheduling, so
                // the countdown ends there.
                if (mIsInterceptor) {
                    hideAdView();
                } else {
                    udpateTipTxt(tipTime);

                    mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
                }
            } else {
                // Between 6 and PRE_MAX seconds away: keep polling each second without showing
                // anything.
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000);
            }
        }
    };


    @Override
    public void showOrHidenAdView(boolean isVisable) {
        if (null != mSlotTipRootView) {
            // Seek is turned off while the tip is visible and back on whenever it is hidden,
            // including when hidden because of pip.
            if (isVisable && !mIsPip) {
                RestartCallback.log(TAG, (Object) " showOrHidenAdView : VISIBLE");
                mAdInvoker.setEnableSeek(false);
                mAdContainer.setVisibility(View.VISIBLE);
            } else {
                RestartCallback.log(TAG, (Object) " showOrHidenAdView : GONE");
                mAdInvoker.setEnableSeek(true);
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }

    private void notifySlotTipStartOrEnd(boolean isStart) {
        RestartCallback.log(TAG, " notify business ", isStart);
        if (isStart) {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 101);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 102);
        }
    }

    /**
     * Flags are reset and the tip hidden before mStartTime is cleared; a tick still posted then
     * computes a remaining time of zero or less for a non-negative position and hides.
     */
    public void release() {
        mIsInterceptor = false;
        mIsLand = false;
        hideAdView();
        mStartTime = 0;
    }
}
