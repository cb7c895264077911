/*
 * Hosts one or two MRAID ad views side by side in a LinearLayout found in the given container
 * view. initView inflates the left view, and registerVRObserver adds a right view of equal weight
 * for a split VR layout; unregisterVRObserver drops that view from broadcasts and hides it.
 * mMraidAdViews holds the views currently active, and most contract calls are forwarded to every
 * view in it, while postEvent reaches only the left view. The presenter, screen mode and resource
 * mode fields are captured when each view is constructed, so values set before initView or
 * registerVRObserver are what the new view starts with.
 */
package com.iqiyi.video.adview.mraid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MraidViewManager implements IQYAdContract.IQYMraidAdView {
    private static final String TAG = "{MraidViewManager}";
    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;
    private Context mContext;
    /**
     * Inflated root of the right view, kept so registerVRObserver and unregisterVRObserver can
     * toggle its visibility without inflating it again.
     */
    private View mRightContainer;
    private IMraidAdView mLeftMraidAdView;
    private IMraidAdView mRightMraidAdView;
    private final LinearLayout mAdContainer;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    /**
     * Remembered so that showMraidView, which may run after switchToPip, still hides the play
     * controls while in picture-in-picture.
     */
    private boolean mIsPip = false;
    private boolean mIsLand = false;
    /**
     * Starts at 1, is replaced by initView and by postEvent action 5, and is read only when a view
     * is constructed.
     */
    private int mPlayScreenMode = 1;
    private int mVideoResourceMode = 0;
    /**
     * Active broadcast targets. The left view is added once by initView; the right view is added
     * by registerVRObserver and removed by unregisterVRObserver.
     */
    private List<IMraidAdView> mMraidAdViews;

    public MraidViewManager(Context context, View containerView, IAdInvoker adInvoker, boolean isLand) {
        mContext = context;
        mAdInvoker = adInvoker;
        mMraidAdViews = new ArrayList<>();
        mIsLand = isLand;
        mAdContainer = containerView.findViewById(R.id.player_module_ad_mraid_container);
    }

    @Override
    public void initView(int playScreenMode, int videoResourceMode) {
        this.mPlayScreenMode = playScreenMode;
        this.mVideoResourceMode = videoResourceMode;
        // The layout is inflated without a parent, so the layout params are given explicitly when
        // it is added below.
        View mraidAdView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT and weight 1 on both children, the left and right views split the
        // container's space equally once the right one is added.
        lp.weight = 1;
        mAdContainer.addView(mraidAdView, lp);
        mAdContainer.setVisibility(View.VISIBLE);
        // Receives whatever presenter setPresenter stored earlier, possibly null. A presenter set
        // afterwards still reaches this view through the loop in setPresenter.
        mLeftMraidAdView = new GPhoneMraidAdView(mContext, mraidAdView, mAdInvoker, mQYAdPresenter,
                mIsLand, mPlayScreenMode, mVideoResourceMode);
        mLeftMraidAdView.adjustTranslucentStatusBarUI();
        mLeftMraidAdView.setVRSubject(this);
        mMraidAdViews.add(mLeftMraidAdView);
    }

    @Override
    public void addCustomView(CupidViewModel viewModel) {

    }

    @Override
    public void hideAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " hideAdView");
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        // Only views still in the list are hidden. A right view removed by unregisterVRObserver
        // was already made GONE there.
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.hideAdViews();
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {

    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mQYAdPresenter = presenter;
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.setPresenter(presenter);
        }

    }

    @Override
    public void showMraidView(int adId, String url, int checkDelay) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " showMraidView");
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.showMraidView(adId, url, checkDelay);
            // Play controls are shown only when not in picture-in-picture, matching switchToPip.
            mraidAdView.showOrHidePlayControl(!mIsPip);
        }
    }

    @Override
    public void changeVideoSize(boolean isLand, boolean isPortrait, int navigationBarHeight, int statusBarHeight) {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.changeVideoSize(isLand, isPortrait, navigationBarHeight, statusBarHeight);
        }
    }

    @Override
    public void notifyObservers(int actionID) {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.updateVr(actionID);
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfigValue) {

    }

    @Override
    public void postEvent(int actionID, int intArg, Bundle bundle) {
        // Events go to the left view only; the right VR view never receives them.
        if (mLeftMraidAdView != null) {
            mLeftMraidAdView.postEvent(actionID, bundle);
        }
        // Action 5 carries the screen mode under "view_portrait", and the bundle must not be null
        // for it. The value is stored so that a right view created later by registerVRObserver
        // starts in the current mode.
        if (actionID == 5) {
            mPlayScreenMode = bundle.getInt("view_portrait");
        }
    }

    @Override
    public void release() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.release();
        }
        // After unregisterVRObserver the right view is no longer in the list, so it is released
        // here. The contains check stops it from being released twice when it is still active.
        if (mRightMraidAdView != null && !mMraidAdViews.contains(mRightMraidAdView)) {
            mRightMraidAdView.release();
        }
    }

    @Override
    public void registerVRObserver() {
        // The right view is built only on the first registration; later calls reuse it and its
        // container.
        if (mRightMraidAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
            mRightMraidAdView = new GPhoneMraidAdView(mContext, mRightContainer, mAdInvoker, mQYAdPresenter,
                    mIsLand, mPlayScreenMode, mVideoResourceMode);
            mRightMraidAdView.adjustTranslucentStatusBarUI();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            mAdContainer.addView(mRightContainer, lp);
            if (mRightMraidAdView != null) {
                mRightMraidAdView.setVRSubject(this);
            }
        }
        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }
        // This check keeps repeated registrations from adding the right view twice, which would
        // send every broadcast to it twice.
        if (!mMraidAdViews.contains(mRightMraidAdView)) {
            mMraidAdViews.add(mRightMraidAdView);
        }
        // Top and bottom padding are each a quarter of the display height. For example, a display
        // height of 1920 gives 480 at the top and 480 at the bottom, leaving the middle half for
        // the two views.
        mAdContainer.setPadding(0, ScreenUtil.getDisplayHeight(mContext) / 4, 0,
                ScreenUtil.getDisplayHeight(mContext) / 4);
    }

    @Override
    public void unregisterVRObserver() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " unregisterVRObserver");
        if (mRightMraidAdView != null) {
            // The right view stays attached to the container and referenced in mRightMraidAdView,
            // so a later registerVRObserver can show it again.
            if (mMraidAdViews.contains(mRightMraidAdView)) {
                mMraidAdViews.remove(mRightMraidAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }
        // This undoes the quarter-height padding applied by registerVRObserver.
        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onActivityPause() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.onActivityResume();
        }
    }

    @Override
    public void onMraidAdEnd() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.onMraidAdEnd();
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        // The flag is stored before the container check, so it takes effect for a later
        // showMraidView even if the container was not found.
        mIsPip = isPip;
        if (mAdContainer != null) {
            for (IMraidAdView mraidAdView : mMraidAdViews) {
                mraidAdView.showOrHidePlayControl(!mIsPip);
            }
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.updateAdCountDownTime();
        }
    }

    @Override
    public void memberStatusChange() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.memberStatusChange();
        }
    }

    /**
     * 显示关闭广告按钮
     */
    @Override
    public void showCloseAdButton() {
        for (IMraidAdView mraidAdView : mMraidAdViews) {
            mraidAdView.showCloseAdButton();
        }
    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams params) {
        for (IMraidAdView mIMraidAdView : mMraidAdViews) {
            mIMraidAdView.addEmbeddedView(embeddedView, params);
        }
    }
}
