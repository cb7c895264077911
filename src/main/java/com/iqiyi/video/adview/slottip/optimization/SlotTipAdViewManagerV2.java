/*
 * Shows a countdown tip in the player shortly before an ad's start position. updateAdModel reads
 * that position from the ad JSON, puts the tip view into the container and starts
 * mAdCountTimeRunnable on the main thread through the scheduled task. The runnable compares the
 * position with the current playback position and re-runs itself after one second while the ad
 * point is 20 seconds away or less. When the ad point is 6 seconds away or less, the tip shows the
 * remaining whole seconds. Hiding the tip reports the end state and turns seeking back on.
 * Activity pause and resume stop and restart the polling.
 */
package com.iqiyi.video.adview.slottip.optimization;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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

import app.screen.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.util.DeviceUtils2;

import ui2.ThemeDark;

public class SlotTipAdViewManagerV2 implements IQYAdContract.IQYSlotTipView {
    private static final String TAG = "{SlotTipAdViewManagerV2}";
    private static final int PRE_MAX = 20;
    private static final int DURATION_MAX = 6;

    private Context mContext;
    private IAdInvoker mAdInvoker;
    private RelativeLayout mAdContainer;
    private TextView mSlotTipTxt;
    private boolean mIsInterceptor;
    /**
     * Ad start position in milliseconds, read from "mid_time"; it is compared with the invoker's
     * current position and then divided by 1000 to get seconds.
     */
    private long mStartTime;
    /**
     * True from the first visible countdown tick until hideAdView; it guards the start and end
     * notifications so that each is sent only once per showing.
     */
    private boolean mHasShowTip;
    /**
     * Set once a usable start time arrives and cleared by hideAdView; pause and resume only touch
     * the runnable while it is set.
     */
    private boolean mHasDataTip;
    private boolean mIsPip;
    private boolean mIsFullScreen;
    private IScheduledAsyncTask mScheduledAsyncTask;

    private ViewGroup mAllAdContainer;
    private FitWindowsRelativeLayout mSlotTipRootView;

    private static final int TOP_VIEW_HEIGHT_DP_PORTRAIT = 65;
    private static final int TOP_VIEW_HEIGHT_DP_LAND = 70;
    private static final int TIP_VIEW_HEIGHT_DP = 27;

    public SlotTipAdViewManagerV2(Context context, ViewGroup container, IAdInvoker adInvoker, IScheduledAsyncTask task) {
        this.mIsInterceptor = false;
        this.mStartTime = 0;
        this.mHasShowTip = false;
        this.mHasDataTip = false;
        this.mIsPip = false;
        this.mIsFullScreen = false;
        this.mContext = context;
        this.mAllAdContainer = container;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = task;
        initView();
    }

    private void initView() {
        // The stub is present only on the first inflation; afterwards the container is found
        // directly by its own id.
        ViewStub slotTipViewStub = mAllAdContainer.findViewById(R.id.player_module_slot_tip_container_stub);
        if (slotTipViewStub != null) {
            mAdContainer = (RelativeLayout) slotTipViewStub.inflate();
        }
        mAdContainer = mAllAdContainer.findViewById(R.id.player_module_slot_tip_container);
        mSlotTipRootView = (FitWindowsRelativeLayout) LayoutInflaterForPortrait.getInstance().getView(mContext, R.layout.qiyi_sdk_player_module_ad_slot_tip);
        mSlotTipTxt = mSlotTipRootView.findViewById(R.id.slot_tip_txt);
        // Immersive fitting is applied to the top, left and right only, never to the bottom edge.
        boolean isEnable = mAdInvoker.isEnableImmersive(mSlotTipRootView);
        mSlotTipRootView.setFitWindows(isEnable, isEnable, isEnable, false);
        adjustSlotTipFrame();
    }

    private void adjustSlotTipFrame() {
        DensityUtil.dpToPx(mContext, 30.0F);
        DensityUtil.dpToPx(mContext, 10.0F);
        if (mIsFullScreen) {
            DensityUtil.dpToPx(mContext, 30.0F);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSlotTipTxt.getLayoutParams();
        // Only the text margins change here (21 dp top, 12 dp right); the dp values above are
        // computed but not used.
        lp.topMargin = DensityUtil.dpToPx(mContext, 21.0F);
        lp.rightMargin = DensityUtil.dpToPx(mContext, 12.0F);
        mSlotTipTxt.setLayoutParams(lp);
    }

    @Override
    public void release() {
        // hideAdView also clears mHasDataTip, so a later resume will not restart polling.
        hideAdView();
        mIsInterceptor = false;
        mIsFullScreen = false;
        mHasShowTip = false;
        mStartTime = 0;
    }

    @Override
    public void postEvent(int what, int uiStatus, Bundle bundle) {

    }

    @Override
    public void setInterceptor(boolean isIntercept) {
        this.mIsInterceptor = isIntercept;
    }

    @Override
    public void notifyObservers(int action) {
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig playerAdConfig) {

    }

    @Override
    public void onActivityPause() {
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
    public void setPresenter(CupidPresenter presenter) {
    }

    @Override
    public void switchToPip(boolean isPip) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " switchToPip : ", isPip);
        mIsPip = isPip;
        // A tip that is not on screen needs no visibility change; the flag is still stored so that
        // showOrHidenAdView can check it later.
        if (!mHasShowTip) {
            return;
        }
        if (mIsPip) {
            showOrHidenAdView(false);
        } else {
            showOrHidenAdView(true);
        }
    }

    @Override
    public void changeVideoSize(boolean isPortrait, boolean isFullScreen, int width, int height) {
        // The flag is stored even when no tip is showing, so that setViewLocal picks the right
        // height when the next tip starts.
        mIsFullScreen = isFullScreen;
        if (mHasShowTip && mSlotTipRootView != null) {
            setViewLocal();
            adjustSlotTipFrame();
        }
    }

    @Override
    public void updateAdModel(String adModel) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, adModel, " mIsInterceptor :", mIsInterceptor);
        // While intercepted, incoming ad data is ignored entirely and no countdown starts.
        if (mIsInterceptor) {
            return;
        }
        try {
            // If parsing fails, mStartTime keeps its earlier value. A missing key gives 0, which
            // the check below rejects.
            mStartTime = new JSONObject(adModel).optLong("mid_time", 0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, adModel, " startTime:", mStartTime, "");
        if (mStartTime < 1L) {
            return;
        }
        mHasDataTip = true;


        if (mAdContainer != null && mSlotTipRootView != null) {
            // A view can have only one parent, so it is detached before being added, or addView
            // would throw.
            ViewGroup parent = (ViewGroup) mSlotTipRootView.getParent();
            if (parent != null) {
                parent.removeView(mSlotTipRootView);
            }
            mAdContainer.removeAllViews();
            mAdContainer.addView(mSlotTipRootView);
        }
        // The first tick runs at once; from then on the runnable decides whether to schedule
        // itself again.
        mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable);
        setViewLocal();
    }

    @Override
    public void showOrHidenAdView(boolean isShown) {
        if (mSlotTipRootView == null) {
            return;
        }
        //在画中画状态下不显示小贴士
        if (isShown && !mIsPip) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHidenAdView : VISIBLE");
            // Seeking is blocked while the tip is visible and allowed again when it is hidden.
            this.mAdInvoker.setEnableSeek(false);
            mAdContainer.setVisibility(View.VISIBLE);
        } else {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHidenAdView : GONE");
            this.mAdInvoker.setEnableSeek(true);
            mAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " hideAdView, mHasShowTip:", mHasShowTip);
        mHasDataTip = false;
        if (mHasShowTip) {
            // The end state is reported only if a start was reported, which keeps the 101/102
            // calls paired.
            notifySlotTipStartOrEnd(false);
            mHasShowTip = false;
            showOrHidenAdView(false);
        }
    }

    private void notifySlotTipStartOrEnd(boolean start) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " notify business ", start);
        if (start) {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 101);
        } else {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, -2, 102);
        }

    }


    private void setViewLocal() {
        // Params exist only after the view has been added to a parent. Height is 70+27=97 dp in
        // full screen, otherwise 65+27=92 dp.
        ViewGroup.LayoutParams layoutParams = mSlotTipRootView.getLayoutParams();
        if (layoutParams != null) {
            int topHeight = mIsFullScreen ? TOP_VIEW_HEIGHT_DP_LAND : TOP_VIEW_HEIGHT_DP_PORTRAIT;
            int height = topHeight + TIP_VIEW_HEIGHT_DP;
            layoutParams.height = DeviceUtils2.dpToPx(height);
        }
    }

    private void udpateTipTxt(float counter) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " udpateTipTxt : ", counter);
        // The cast truncates: 4.5 seconds left shows as "4", and 0.3 shows as "0".
        mSlotTipTxt.setText((int) counter + "秒 广告之后更精彩");
        mSlotTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTipTextSize());
        // The first tick that shows text also reports the start state and makes the container
        // visible; later ticks only update the text.
        if (!mHasShowTip) {
            notifySlotTipStartOrEnd(true);
            showOrHidenAdView(true);
            mHasShowTip = true;
        }
    }

    private Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            long currentPosition = mAdInvoker.getCurrentPosition();
            // Example: start 125000 ms, position 120500 ms, gives counter 4.5, which shows the tip
            // and reschedules.
            float counter = (mStartTime - currentPosition) * 1.0f / 1000;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " mAdCountTimeRunnable. tipTime: ", counter, ", mIsInterceptor: ", mIsInterceptor);
            // The ad point has been reached or passed, so the tip is removed and polling stops.
            if (counter <= 0) {
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            } else if (counter > PRE_MAX) {
                hideAdView();
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            } else if (counter <= DURATION_MAX) {
                // When intercepted, the tip is hidden without rescheduling, so polling stops until
                // new ad data arrives.
                if (mIsInterceptor) {
                    hideAdView();
                } else {
                    udpateTipTxt(counter);
                    mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
                }
            } else {

                // Between 6 and 20 seconds away, for example 10 seconds, polling goes on each
                // second without showing anything.
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            }
        }
    };
}
