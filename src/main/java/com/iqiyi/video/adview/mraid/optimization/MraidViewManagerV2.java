/*
 * Coordinates one or two MRAID ad views that share a container inflated from a ViewStub, fanning
 * most player calls out to every view in mMraidAdViews. initView adds the left view, which then
 * stays in the list. registerVRObserver builds a second, right view the first time it runs, adds
 * it to the list and pads the container. unregisterVRObserver drops it from the list and hides it,
 * so fan-out calls skip it until the next registration. The screen mode, resource mode, landscape
 * flag and presenter are kept here and handed to each view when it is constructed.
 */
package com.iqiyi.video.adview.mraid.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.mraid.GPhoneMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一拖二优化版逻辑管理类
 */
public class MraidViewManagerV2 implements IQYAdContract.IQYMraidAdView {

    private static final String TAG = "{MraidViewManagerV2}";
    private Context mContext;
    /**
     * The left view is created by initView and remains in mMraidAdViews. The right view is created
     * on the first registerVRObserver and then reused.
     */
    private IMraidAdView mLeftMraidAdView;
    private IMraidAdView mRightMraidAdView;
    /**
     * Root of the right view's inflated layout. It is hidden rather than removed on unregister, so
     * it can be shown again.
     */
    private View mRightContainer;
    /**
     * Last value passed to switchToPip. showMraidView reads it so play controls stay hidden while
     * in picture-in-picture.
     */
    private boolean mIsPip = false;
    private boolean mIsLand = false;
    /**
     * Starts at 1 and is overwritten by initView and by event 5 in postEvent. It is only read when
     * a view is constructed, so the right view gets the mode that is current at its first
     * registration.
     */
    private int mPlayScreenMode = 1;
    private int mVideoResourceMode = 0;
    /**
     * Views that receive fan-out calls: the left view after initView, plus the right view only
     * between registerVRObserver and unregisterVRObserver.
     */
    private List<IMraidAdView> mMraidAdViews;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private RelativeLayout mAdContainer;
    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;

    public MraidViewManagerV2(Context context, View parentView, IAdInvoker adInvoker, boolean isLand) {
        mContext = context;
        mAdInvoker = adInvoker;
        mMraidAdViews = new ArrayList<>();
        mIsLand = isLand;

        // If the stub is absent, mAdContainer stays null. initView, registerVRObserver and
        // unregisterVRObserver then dereference it unchecked, while showMraidView, hideAdView and
        // switchToPip check for null.
        ViewStub mraidContainerViewStub = (ViewStub) parentView.findViewById(R.id.player_module_ad_mraid_container);
        if(mraidContainerViewStub != null){
            mAdContainer = (RelativeLayout) mraidContainerViewStub.inflate();
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        // Stored so that views built later, such as the right view, are constructed with it. Views
        // that already exist are updated by the loop.
        this.mQYAdPresenter = adPresenter;

        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.setPresenter(adPresenter);
        }
    }

    @Override
    public void initView(int playScreenMode, int videoResourceMode) {
        mPlayScreenMode = playScreenMode;
        mVideoResourceMode = videoResourceMode;
        View leftMraiLayout = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
        LinearLayout.LayoutParams paramsLeftLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsLeftLayout.weight = 1;
        mAdContainer.addView(leftMraiLayout, paramsLeftLayout);
        mAdContainer.setVisibility(View.VISIBLE);
        mLeftMraidAdView = new GPhoneMraidAdView(mContext, leftMraiLayout, mAdInvoker, mQYAdPresenter, mIsLand, mPlayScreenMode, mVideoResourceMode);
        ((GPhoneMraidAdView) mLeftMraidAdView).adjustTranslucentStatusBarUI();
        // Each view is given this manager as its VR subject.
        mLeftMraidAdView.setVRSubject(MraidViewManagerV2.this);
        mMraidAdViews.add(mLeftMraidAdView);
    }

    @Override
    public void changeVideoSize(boolean isPortrait, boolean isPlaying, int width, int height) {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.changeVideoSize(isPortrait, isPlaying, width, height);
        }
    }

    @Override
    public void postEvent(int event, int arg, Bundle data) {
        // Only the left view gets the event, and arg is ignored, so the right view never receives
        // postEvent calls.
        if (mLeftMraidAdView != null) {
            mLeftMraidAdView.postEvent(event, data);
        }
        // Event 5 carries the new screen mode under view_portrait, so data must be non-null for
        // it. For example, view_portrait 2 sets mPlayScreenMode to 2, and a right view created
        // afterwards is built with that mode.
        if (event == 5) {
            mPlayScreenMode = data.getInt("view_portrait");
        }
    }

    @Override
    public void showMraidView(int linkType, String tvId, int recomPos) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " showMraidView");
        if(mAdContainer != null){
            mAdContainer.setVisibility(View.VISIBLE);
        }
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.showMraidView(linkType, tvId, recomPos);
            // Play controls are shown unless picture-in-picture is active, so showing after
            // switchToPip(true) keeps them hidden.
            mraidView.showOrHidePlayControl(!mIsPip);
        }
    }

    @Override
    public void hideAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " hideAdView");
        if(mAdContainer != null){
            mAdContainer.setVisibility(View.GONE);
        }
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.hideAdViews();
        }
    }

    @Override
    public void release() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.release();
        }
        // An unregistered right view is no longer in the list, so it is released here. The
        // contains check keeps a registered one from being released twice.
        if (mRightMraidAdView != null && !mMraidAdViews.contains(mRightMraidAdView)) {
            mRightMraidAdView.release();
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.updateAdCountDownTime();
        }
    }

    @Override
    public void showCloseAdButton() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.showCloseAdButton();
        }
    }

    @Override
    public void showOrHidenAdView(boolean state) {

    }

    @Override
    public void switchToPip(boolean isPip) {
        // The flag is stored even when the container is missing, so a later showMraidView still
        // honours it.
        mIsPip = isPip;
        if (null != mAdContainer) {
            for (IMraidAdView mraidView : mMraidAdViews) {
                mraidView.showOrHidePlayControl(!isPip);
            }
        }
    }

    @Override
    public void addCustomView(CupidViewModel cupidViewModel) {

    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams) {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.addEmbeddedView(embeddedView, layoutParams);
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {

    }

    @Override
    public void memberStatusChange() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.memberStatusChange();
        }
    }

    @Override
    public void onActivityResume() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.onActivityPause();
        }
    }

    @Override
    public void onMraidAdEnd() {
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.onMraidAdEnd();
        }
    }

    @Override
    public void registerVRObserver() {
        // The first registration builds the right view. Later ones reuse the same instance and
        // only make it visible again.
        if (mRightMraidAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
            mRightMraidAdView = new GPhoneMraidAdView(mContext, mRightContainer, mAdInvoker, mQYAdPresenter, mIsLand, mPlayScreenMode, mVideoResourceMode);
            ((GPhoneMraidAdView) mRightMraidAdView).adjustTranslucentStatusBarUI();

            LinearLayout.LayoutParams paramsRightContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsRightContainer.weight = 1;
            mAdContainer.addView(mRightContainer, paramsRightContainer);

            if (mRightMraidAdView != null) {
                mRightMraidAdView.setVRSubject(MraidViewManagerV2.this);
            }
        }
        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }

        // The contains check prevents a duplicate entry when registerVRObserver is called twice
        // without an unregister in between.
        if (!mMraidAdViews.contains(mRightMraidAdView)) {
            mMraidAdViews.add(mRightMraidAdView);
        }
        // Pads top and bottom by a quarter of the display height each. For example, a 2400 px tall
        // display gives 600 px above and below, leaving the middle half for the views.
        mAdContainer.setPadding(0, ScreenUtil.getDisplayHeight(mContext) / 4, 0, ScreenUtil.getDisplayHeight(mContext) / 4);
    }

    @Override
    public void unregisterVRObserver() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " unregisterVRObserver");
        if (mRightMraidAdView != null) {
            // Removing the right view from the list stops every fan-out call from reaching it. The
            // instance is kept for reuse and is released by release.
            if (mMraidAdViews.contains(mRightMraidAdView)) {
                mMraidAdViews.remove(mRightMraidAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }
        // Undoes the padding set by registerVRObserver.
        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void notifyObservers(int action) {
        // Relays the action to each view currently in the list, so an unregistered right view
        // misses it.
        for (IMraidAdView mraidView : mMraidAdViews) {
            mraidView.updateVr(action);
        }
    }
}
