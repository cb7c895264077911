/*
 * Makes the common overlay ad view of the player by passing lifecycle, size, PiP, sensor and event
 * calls on to a CommonOverlayController, while this class chooses which root container holds the
 * overlay layout. The constructor finds the portrait normal and portrait fullscreen containers
 * inside the ad container, inflating their ViewStubs when they are absent. It then inflates the
 * left layout without a parent and makes the normal container the active root. Each updateAdModel
 * call moves the left layout into the fullscreen container for a target ad in vertical fullscreen,
 * or into the normal container otherwise. It then tells the controller the new parent, shows the
 * active root and hands over the ad.
 */
package com.iqiyi.video.adview.commonverlay.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.commonverlay.CommonOverlayController;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

/**
 * 常规浮层广告
 */
public class CommonOverlayAdViewManagerV2 implements IQYAdContract.IQYCommonOverlayAdView{
    private static final String TAG = "{CommonOverlayAdViewManagerV2}";
    private Context mContext;
    /**
     * The active root, which starts as the normal portrait container and is switched by
     * updateAdModel; hideAdView and release hide only whichever container is active at that
     * moment.
     */
    private ViewGroup mOverlayRootContainer;//父容器
    private ViewGroup mAllAdContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * Inflated once, with no parent, and moved between the two portrait roots by updateAdModel;
     * the controller draws the ad into this layout.
     */
    private ViewGroup mLeftContainer; //左侧容器
    private ViewGroup mAdjustScreenOverlayRootContainer;//竖屏普通浮层
    private ViewGroup mFullscreenOverlayRootContainer;//竖屏全屏浮层

    private ICommonOverAdView mCommonOverController;

    private IQYAdContract.IQYAdPresenter mAdPresenter;

    public CommonOverlayAdViewManagerV2(Context context, ViewGroup adContainer, IAdInvoker adInvoker,
                                        IScheduledAsyncTask scheduledAsyncTask) {
        this.mContext = context;
        this.mAllAdContainer = adContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        //容器不存在时从ViewStub中加载
        mAdjustScreenOverlayRootContainer = adContainer.findViewById(R.id.player_module_common_overlay_container);
        // The container is looked up by id first; only when it is missing is the stub inflated,
        // and if neither exists the field stays null.
        if (mAdjustScreenOverlayRootContainer == null){
            ViewStub viewStub = adContainer.findViewById(R.id.player_module_common_overlay_container_stub);
            if (viewStub != null) {
                mAdjustScreenOverlayRootContainer = (ViewGroup) viewStub.inflate();
            }
        }
        mFullscreenOverlayRootContainer = adContainer.findViewById(R.id.player_module_fullscreen_common_overlay_container);
        if (mFullscreenOverlayRootContainer == null){
            ViewStub viewStub = adContainer.findViewById(R.id.player_module_fullscreen_common_overlay_container_stub);
            if (viewStub != null) {
                mFullscreenOverlayRootContainer = (ViewGroup) viewStub.inflate();
            }
        }

        // It is inflated with a null root, so it has no parent until updateAdModel adds it to one
        // of the roots.
        mLeftContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_all,null);
        mOverlayRootContainer = mAdjustScreenOverlayRootContainer;
        // The controller is given the initial root here; any later change of root reaches it only
        // through updateParentView.
        mCommonOverController = new CommonOverlayController(mContext,mAllAdContainer,mOverlayRootContainer,mLeftContainer,adInvoker,scheduledAsyncTask);

        if (mOverlayRootContainer != null){
            // The normal portrait container is emptied, so the first updateAdModel call finds the
            // left layout detached and adds it as a child.
            mOverlayRootContainer.removeAllViews();
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVertical, int leftX, int leftY) {
        mCommonOverController.changeVideoSize(isFullScreen,isVertical,leftX,leftY);
    }

    @Override
    public void closeOutsideAd(CupidConstants.OutsideAdType type) {
        mCommonOverController.closeOutsideAd(type);
    }

    @Override
    public void hideAdView() {
        // The root is hidden before the controller hides its own views.
        if (mOverlayRootContainer != null) {
            mOverlayRootContainer.setVisibility(View.GONE);
        }
        mCommonOverController.hideAdViews();
    }

    @Override
    public boolean needInterceptGravity(boolean isFullScreen) {
        if (mCommonOverController.needInterceptGravity(isFullScreen)) {
            return true;
        }
        return false;
    }

    @Override
    public void notifyObservers(int what) {

    }

    @Override
    public void onActivityPause() {
        mCommonOverController.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        mCommonOverController.onActivityResume();
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerADConfig) {

    }

    @Override
    public void postEvent(int eventid1, int eventid2, Bundle extraObj) {
        mCommonOverController.postEvent(eventid1,extraObj);
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY",TAG,", rregisterSensorListenerIfNeed() ");
        mCommonOverController.registerSensorListenerIfNeed();
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void release() {
        if (mOverlayRootContainer != null) {
            mOverlayRootContainer.setVisibility(View.GONE);
        }
        mCommonOverController.release();
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        // Showing or hiding is mapped to the controller's resume and pause handling, not to a
        // change of visibility on the root.
        if (isShow) {
            mCommonOverController.onActivityResume();
        } else {
            mCommonOverController.onActivityPause();
        }
    }

    @Override
    public void switchToPip(boolean isPipMode) {
        mCommonOverController.switchToPip(isPipMode);
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_OVERLAY",TAG,", unRegisterSensorListenerIfNeed() ");
        mCommonOverController.unRegisterSensorListenerIfNeed();
    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void updateAdContainerSize(int leftX, int leftY) {
        mCommonOverController.updateAdContainerSize(leftX,leftY);
    }

    @Override
    public void updateAdModel(boolean isVertical, boolean isFullscreen, CupidAD<CommonOverlay> ad, int leftX) {
        // Nothing is moved or shown without an ad, or when the normal portrait container could not
        // be found or inflated.
        if (ad == null || mAdjustScreenOverlayRootContainer == null) {
            return;
        }
        //竖屏全屏广告逻辑
        if (ad.isTargetAd() && AdPlayDataUtils.isVerticalFullscreen(mAdPresenter)){
            //竖屏全屏广告
            if (mLeftContainer.getParent() != null && mLeftContainer.getParent() != mFullscreenOverlayRootContainer) {
                if (mLeftContainer.getParent() != null) {
                    ((ViewGroup)mLeftContainer.getParent()).removeView(mLeftContainer);
                }
                // Weight 1 with MATCH_PARENT lets the left layout fill the root when that root is
                // a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;

                // The fullscreen root is cleared first, so the left layout is its only child.
                mFullscreenOverlayRootContainer.removeAllViews();
                mFullscreenOverlayRootContainer.addView(mLeftContainer, layoutParams);
                mCommonOverController.updateParentView(mFullscreenOverlayRootContainer);
                // From now on hideAdView and release act on the fullscreen container.
                mOverlayRootContainer = mFullscreenOverlayRootContainer;
            }

            // This handles the detached case, such as the first call after construction. For
            // example, a first target ad in vertical fullscreen finds no parent, skips the block
            // above and attaches here. A later normal ad then finds the fullscreen parent, so the
            // else branch moves the layout back, and its second block is skipped because a parent
            // is now set.
            if (mLeftContainer.getParent() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;

                mFullscreenOverlayRootContainer.removeAllViews();
                mFullscreenOverlayRootContainer.addView(mLeftContainer, layoutParams);
                mCommonOverController.updateParentView(mFullscreenOverlayRootContainer);
                mOverlayRootContainer = mFullscreenOverlayRootContainer;
            }
        }else{
            //普通竖屏广告
            if (mLeftContainer.getParent() != null && mLeftContainer.getParent() != mAdjustScreenOverlayRootContainer) {
                ((ViewGroup)mLeftContainer.getParent()).removeView(mLeftContainer);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;

                // Unlike the fullscreen branch, the normal container is not cleared before the
                // layout is added.
                mAdjustScreenOverlayRootContainer.addView(mLeftContainer, layoutParams);
                mCommonOverController.updateParentView(mAdjustScreenOverlayRootContainer);
                mOverlayRootContainer = mAdjustScreenOverlayRootContainer;
            }

            if (mLeftContainer.getParent() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;

                mAdjustScreenOverlayRootContainer.addView(mLeftContainer, layoutParams);
                mCommonOverController.updateParentView(mAdjustScreenOverlayRootContainer);
                mOverlayRootContainer = mAdjustScreenOverlayRootContainer;
            }
        }

        // Whichever root the branch above left active is made visible before the ad is passed on.
        if (mOverlayRootContainer != null) {
            mOverlayRootContainer.setVisibility(View.VISIBLE);
        }

        // The controller gets the ad only after its parent view is updated, so it draws into the
        // current container.
        mCommonOverController.updateAdModel(isVertical,isFullscreen,ad,leftX);
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter iqyAdPresenter) {
        // The stored presenter is read by the vertical-fullscreen check in updateAdModel, and the
        // controller gets the same presenter.
        this.mAdPresenter = iqyAdPresenter;
        mCommonOverController.setAdPresenter(iqyAdPresenter);
    }
}
