/*
 * Drives the pre-roll ad view for the player. It picks one concrete AbsRollView delegate for each
 * incoming ad model and forwards lifecycle, sensor, IVG, mute and size events to it. It also keeps
 * the ad container and the extra-data container sized and visible. setPresenter must run before
 * updateAdModel and the layout paths, because those call mQYAdPresenter without a null check.
 * mPlayScreenMode, mIsFullScreen and mIsAdShowing together decide whether the extra-data container
 * shows. mTempData caches the last layout inputs so that identical relayouts are skipped. The ad
 * is registered with the cooperate manager as item 100 while showing and removed on hide.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.RollAdTempData;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.AdContainerData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterHelper;

import java.util.HashMap;
import java.util.List;

import org.velreren.context.QyContext;

import privacy.PrivacyApi2;

import app.utils.SharedPrefs;

import app.screen.ScreenUtil;

import app.player.presenter.ScreenStatus;

/**
 * Most interface methods are plain forwards to mLeftrollAdView and do nothing while no delegate
 * exists. The exceptions are the ones that update the cached state fields later used to build or
 * configure a delegate.
 */
public class RollAdViewManagerV2 implements IQYAdContract.IQYRollAdView {

    private static final String TAG = "{RollAdViewManagerV2}";
    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;
    /**
     * The same statistics tool instance is handed to every delegate this manager constructs, so
     * counters are shared across delegate swaps.
     */
    protected IPlayerStatisticsTool mIPlayerStatisticsTool = new GPhoneStatisticsTool();
    private Context mContext;
    private RelativeLayout mAdContainer; //广告容器
    /**
     * The root view passed in, given to every delegate as its outer container next to
     * mAdContainer.
     */
    private View mAllAdContainer;
    private RelativeLayout mExtraDataContainer; //额外数据容器
    private RollExtraViewV2 mRollExtraView; //额外数据视图
    private IAdInvoker mAdInvoker; //播放器调用广告
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    //播放模式 横版/竖版
    private int mPlayScreenMode = 1;
    //加载视频的资源类型

    private int mVideoResourceMode = 0;
    // 是否是全屏模式，这个广告还区分横竖屏
    private boolean mIsFullScreen;
    /**
     * Cached so that a delegate created later in updateAdModel is told the current split-screen
     * state before it receives its model.
     */
    private boolean mIsSplitScreenMode;
    //广告展示中
    private boolean mIsAdShowing;
    /**
     * Cached PiP state, pushed to the delegate at the end of each updateAdModel so a freshly built
     * delegate starts in the right mode.
     */
    private boolean mIsPip;

    /**
     * The active delegate. It is null before the first updateAdModel and after onPreAdEnd or
     * release. It is replaced only when the ad needs a different view class.
     */
    private AbsRollView mLeftrollAdView;
    private CupidAD<PreAD> mCupidAd; //广告model

    /**
     * Obtained from the presenter in setPresenter, and stays null until then, so the item-100
     * bookkeeping is skipped before a presenter is set.
     */
    private ICooperateManager mAdCooperateManager;//广告协调器
    /**
     * Snapshot of full-screen flag, screen mode, surface size and portrait Y from the last
     * adjustRollUI that actually relaid out the container.
     */
    private RollAdTempData mTempData;

    /**
     * Kept even while no extra view exists, so initExtraView can hand it to a view created later.
     */
    private HashMap<String, String> mExtraData;
    /**
     * Created only when the preference flag in the constructor is true. Otherwise null is passed
     * to SkipRollView and CommonRollAdView.
     */
    private LayoutInflaterHelper mLayoutInflaterHelper;

    /**
     * Lookups find the containers directly if already inflated. Otherwise the ViewStub is inflated
     * and the container looked up again, because the inflated layout carries the container id. If
     * neither exists, the field stays null and later null checks skip it.
     */
    public RollAdViewManagerV2(Context context, View rootView, IAdInvoker adInvoker, boolean isFullScreen) {
        mContext = context;
        mAdInvoker = adInvoker;
        mIsFullScreen = isFullScreen;
        mAllAdContainer = rootView;
        mAdContainer = rootView.findViewById(R.id.player_module_ad_pre_container);
        if (mAdContainer == null) {
            ViewStub viewStub = rootView.findViewById(R.id.player_module_ad_pre_container_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            mAdContainer = rootView.findViewById(R.id.player_module_ad_pre_container);
        }
        mExtraDataContainer = rootView.findViewById(R.id.rl_player_extra_data_container);
        if (mExtraDataContainer == null) {
            ViewStub viewStub = rootView.findViewById(R.id.rl_player_extra_data_container_stub);
            if (viewStub != null) {
                viewStub.inflate();
            }
            mExtraDataContainer = rootView.findViewById(R.id.rl_player_extra_data_container);
        }

        // When the preference is true, the two roll layouts are handed to the inflater helper
        // ahead of time. Delegates built later receive the same helper.
        if (SharedPrefs.getDefaultBoolean(mContext, "is_sync_load_roll_ad_layout", false)) {
            asyncInflateLayout();
        }
    }

    /**
     * Reuses one helper across calls and queues the common and skip layouts with no parent view.
     */
    private void asyncInflateLayout() {
        if (mLayoutInflaterHelper == null) {
            mLayoutInflaterHelper = new LayoutInflaterHelper(mContext);
        }
        mLayoutInflaterHelper.asyncInflate(R.layout.qiyi_sdk_player_module_ad_common_pre_v2, null);
        mLayoutInflaterHelper.asyncInflate(R.layout.qiyi_sdk_player_module_ad_skip_pre_v2, null);
    }


    /**
     * Builds the extra view once, lazily, and afterwards only refreshes its data and position.
     * release clears it so the next call rebuilds it inside the emptied container.
     */
    private void initExtraView() {
        //额外的数据（tip提示/详情组件）
        if (mRollExtraView == null) {
            mRollExtraView = new RollExtraViewV2(mContext, mExtraDataContainer, mQYAdPresenter);
        }
        mRollExtraView.setExtraData(mExtraData);
        adjustExtraUI();
    }

    /**
     * 更新播放模式：viewport为3或4时走竖版模式
     */
    private void updatePlayScreenMode() {
        // The mode changes only when the presenter returns a page-info map. With no presenter or
        // no map, the value last set, for example by setPlayScreenMode, is kept.
        if (mQYAdPresenter != null && mQYAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
            HashMap<String, String> portraitViewInfo = mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
            if (portraitViewInfo != null) {
                String portraitViewport = portraitViewInfo.get("key_viewport");
                // Example: key_viewport "4" gives mode 2, "2" gives mode 1, and a missing key
                // makes get return null, which matches neither, so mode 1.
                if (TextUtils.equals(portraitViewport, "3") || TextUtils.equals(portraitViewport, "4")) {
                    mPlayScreenMode = 2;
                } else {
                    mPlayScreenMode = 1;
                }
            }
        }
    }

    /**
     * 动态添加自定义view
     *
     * @param cupidViewModel view
     */
    @Override
    public void addCustomView(CupidViewModel cupidViewModel) {
        // Dropped silently when no delegate exists yet.
        if (mLeftrollAdView != null) {
            mLeftrollAdView.addCustomView(cupidViewModel);
        }
    }

    @Override
    public void addEmbeddedView(View child, RelativeLayout.LayoutParams params) {
        if (mLeftrollAdView != null) {
            mLeftrollAdView.addEmbeddedView(child, params);
        }
    }

    /**
     * Only repositions an existing extra view. It is called on every adjustRollUI, even when the
     * roll container layout is skipped.
     */
    public void adjustExtraUI() {
        //额外的数据（tip提示/详情组件）
        if (null != mRollExtraView) {
            mRollExtraView.adJustPosition();
        }
    }

    /**
     * 调整广告UI
     */
    public void adjustRollUI(RelativeLayout rollContainer, int playerWidth, int playerHeight) {
        // Extra-view positioning runs before the cache check, so it happens even when the
        // container layout is unchanged.
        adjustExtraUI();
        if (rollContainer != null) {

            // The first call always records the inputs and lays out. Reading getPortraitPlayerY
            // here needs a presenter already set.
            if (mTempData == null) {
                mTempData = new RollAdTempData();
                mTempData.mIsFullScreen = mIsFullScreen;
                mTempData.mPlayScreenMode = mPlayScreenMode;
                mTempData.surfaceHeight = playerHeight;
                mTempData.surfaceWidth = playerWidth;
                mTempData.portraitPlayerY = mQYAdPresenter.getPortraitPlayerY();
            } else if (mTempData.mIsFullScreen != mIsFullScreen
                    || mTempData.mPlayScreenMode != mPlayScreenMode
                    || mTempData.surfaceWidth != playerWidth
                    || mTempData.surfaceHeight != playerHeight
                    || mTempData.portraitPlayerY != mQYAdPresenter.getPortraitPlayerY()) {
                // Any single differing input refreshes the whole snapshot and proceeds to
                // relayout.
                mTempData.mIsFullScreen = mIsFullScreen;
                mTempData.mPlayScreenMode = mPlayScreenMode;
                mTempData.surfaceHeight = playerHeight;
                mTempData.surfaceWidth = playerWidth;
                mTempData.portraitPlayerY = mQYAdPresenter.getPortraitPlayerY();
            } else {
                // Identical inputs: for example, two calls in a row with 1080x1920, same mode,
                // flag and Y, return here on the second call.
                return;
            }

            // Full-screen portrait ads get a container of exactly the player size, centred
            // horizontally and pushed down by the portrait player Y offset.
            if (mIsFullScreen && mPlayScreenMode == 2) {
                //全屏竖版广告
                if (playerWidth == 0 || playerHeight == 0) {
                    // The snapshot was already updated with the zero size, so a repeat call with
                    // the same zeros is also skipped. A later non-zero size does lay out.
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rollContainer.getLayoutParams();
                params.width = playerWidth;
                params.height = playerHeight;
                params.topMargin = (int) mQYAdPresenter.getPortraitPlayerY();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rollContainer.setLayoutParams(params);
            } else {
                //非全屏竖版
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rollContainer.getLayoutParams();
                // Width is pinned to the player width only for auto-open-fullscreen type 2 in
                // full-screen landscape with a positive player width. Example: width 1600 under
                // those conditions gives 1600; anything else gives MATCH_PARENT.
                if (mQYAdPresenter != null &&
                        mQYAdPresenter.getPlayerWidth() > 0 &&
                        mCupidAd != null &&
                        mCupidAd.getAutoOpenFullScreenType() == 2 &&
                        mIsFullScreen && mPlayScreenMode == 1) {
                    params.width = mQYAdPresenter.getPlayerWidth();
                } else {
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Margins are reset here because the portrait branch may have set a top margin on
                // the same params object earlier.
                params.topMargin = 0;
                params.leftMargin = 0;
                rollContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * player大小发生变化回调
     * 这里需要修正广告UI位置
     */
    @Override
    public void changeVideoSize(boolean isVerticalFull, boolean isFullScreen, int eventType, int param) {
        // The delegate receives the raw event first. The manager's own full-screen flag and mode
        // are updated afterwards.
        if (mLeftrollAdView != null) {
            mLeftrollAdView.changeVideoSize(isVerticalFull, isFullScreen, eventType, param);
        }

        this.mIsFullScreen = isFullScreen;
        // May override the mode from the presenter's viewport, which the visibility check below
        // depends on.
        updatePlayScreenMode();

        if (mExtraDataContainer != null) {
            // The extra-data container is shown only while an ad is showing, full screen and
            // portrait. Every other combination hides it.
            if (mIsAdShowing && mIsFullScreen && mPlayScreenMode == 2) {
                mExtraDataContainer.setVisibility(View.VISIBLE);
            } else {
                mExtraDataContainer.setVisibility(View.GONE);
            }
        }

        // Relayout uses the presenter's portrait player size, not the event's parameters. The
        // adjustRollUI cache avoids redundant work.
        adjustRollUI(mAdContainer, (int) mQYAdPresenter.getPortraitPlayerWidth(), (int) mQYAdPresenter.getPortraitPlayerHeight());
    }

    /**
     * 获取当前播放广告的TvId
     */
    @Override
    public String getCurrentAdTvId() {
        // Empty string rather than null when no ad delegate exists.
        if (mLeftrollAdView == null) {
            return "";
        }
        return mLeftrollAdView.getCurrentAdTvId();
    }


    /**
     * 隐藏广告
     */
    @Override
    public void hideAdView() {
        // Hides both containers and the delegate's views but keeps the delegate object. Only
        // onPreAdEnd and release drop it.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " hideAdView() ");
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        if (mExtraDataContainer != null) {
            mExtraDataContainer.setVisibility(View.GONE);
        }
        if (mRollExtraView != null) {
            mRollExtraView.adFinished();
        }
        if (mLeftrollAdView != null) {
            mLeftrollAdView.hideAdViews();
        }
        //从广告协调器中移除该条目
        if (mAdCooperateManager != null) {
            // Item 100 is the id registered in updateAdModel, so hiding undoes that registration.
            AdItem adItem = mAdCooperateManager.getItem(100);
            if (adItem != null) {
                mAdCooperateManager.removeAd(adItem);
            }
        }
    }

    @Override
    public void isMultiProportionVideo(boolean b) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " isMultiProportionVideo:", b);
        if (mLeftrollAdView != null) {
            mLeftrollAdView.isMultiProportionVideo(b);
        }
    }

    @Override
    public void memberStatusChange() {
        if (mLeftrollAdView != null) {
            mLeftrollAdView.memberStatusChange();
        }
    }

    /**
     * 是否拦截重力感应
     */
    @Override
    public boolean needInterceptGravity(boolean isOnResume) {
        if (mLeftrollAdView != null) {
            return mLeftrollAdView.needInterceptGravity(isOnResume);
        }
        return false;
    }

    /**
     * VR状态变化通知
     *
     * @param type 通知类型
     */
    @Override
    public void notifyObservers(int type) {
        if (mLeftrollAdView != null) {
            mLeftrollAdView.updateVr(type);
        }
    }

    @Override
    public void notifyRollAdClicked() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " notifyRollAdClicked:");
        if (mLeftrollAdView != null) {
            // A click prefers the download button when the delegate shows one. Otherwise it opens
            // details with an empty string and 0.
            if (mLeftrollAdView.showDownloadButtonView()) {
                mLeftrollAdView.onDownloadButtonClicked();
            } else {
                mLeftrollAdView.handleClickDetails("", 0);
            }
        }
    }

    /**
     * 暂停广告
     */
    @Override
    public void onActivityPause() {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onActivityPause();
    }

    /**
     * 恢复广告
     */
    @Override
    public void onActivityResume() {
        // The extra view is resumed even when no delegate exists.
        if (mLeftrollAdView != null) {
            mLeftrollAdView.onActivityResume();
        }
        if (mRollExtraView != null) {
            mRollExtraView.onActivityResume();
        }
    }

    @Override
    public void onAdCallbackIVGBranchBegin(String currentBranchId, String traceId) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onAdCallbackIVGBranchBegin(currentBranchId, traceId);
    }

    @Override
    public void onAdCallbackIVGBranchEnd(String currentPausedBranchId, String currentPlayedBranchId) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onAdCallbackIVGBranchEnd(currentPausedBranchId, currentPlayedBranchId);
    }

    @Override
    public void onAdCallbackShowPreAdGuide(int stayTime) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onAdCallbackShowPreAdGuide(stayTime);
    }

    @Override
    public void onClickIVGBranch(String currentBranchId, boolean isUpdateEnter) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onClickIVGBranch(currentBranchId, isUpdateEnter);
    }

    @Override
    public void onIVGShow(boolean b) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onIVGShow(b);
    }

    @Override
    public void onNotifyConcurrentTip(boolean isCurrentUser, String currentUserNickName) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onNotifyConcurrentTip(isCurrentUser, currentUserNickName);
    }

    @Override
    public void onPause() {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onPause();
    }

    /**
     * 广告播放完毕
     */
    @Override
    public void onPreAdEnd() {
        // The showing flag is cleared even without a delegate, so the next changeVideoSize hides
        // the extra-data container.
        mIsAdShowing = false;
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onPreAdEnd();
        // Dropping the delegate forces updateAdModel to construct a fresh view for the next ad,
        // even one of the same class.
        mLeftrollAdView = null;
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig config) {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (mLeftrollAdView == null) {
            return;
        }
        // Relayout follows only when a delegate exists, using the presenter's portrait size rather
        // than width and height.
        mLeftrollAdView.onSurfaceChanged(width, height);
        adjustRollUI(mAdContainer, (int) mQYAdPresenter.getPortraitPlayerWidth(), (int) mQYAdPresenter.getPortraitPlayerHeight());
    }

    @Override
    public void onVideoChanged() {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.onVideoChanged();
    }

    @Override
    public void postEvent(int what, int arg, Bundle bundle) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.postEvent(what, arg, bundle);
    }

    /**
     * 预加载IVG分支视频
     */
    @Override
    public void preloadIVGVideo(List<String> list) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.preloadIVGVideo(list);
    }

    /**
     * 注册重力感应
     */
    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " registerSensorListenerIfNeed()");
        if (mLeftrollAdView != null) {
            mLeftrollAdView.registerSensorListenerIfNeed();
        }
    }

    /**
     * 非竖版且非VR片源时，给广告容器设置上下内边距
     */
    @Override
    public void registerVRObserver() {
        // Padding is a quarter of the screen's shorter side, top and bottom. Example: shorter side
        // 1080 gives 270 pixels each. It applies only outside portrait mode and for non-VR
        // sources.
        if (mPlayScreenMode != 2 && !mAdInvoker.isVRSource()) {
            mAdContainer.setPadding(0, (ScreenStatus.getInstance().getMinSide() / 4), 0, (ScreenStatus.getInstance().getMinSide() / 4));
        }
    }

    /**
     * 释放广告
     */
    @Override
    public void release() {
        // The delegate is released and dropped. The extra view reference is cleared only together
        // with emptying its container, so initExtraView builds a new one next time.
        if (mLeftrollAdView != null) {
            mLeftrollAdView.release();
            mLeftrollAdView = null;
        }

        if (null != mExtraDataContainer) {
            mExtraDataContainer.removeAllViews();
            mRollExtraView = null;
        }
    }

    /**
     * 设置广告静音
     */
    @Override
    public void setAdMute(boolean mute, boolean isForceMute) {
        if (mLeftrollAdView == null) {
            return;
        }
        mLeftrollAdView.setAdMute(mute, isForceMute);
    }

    /**
     * 贴片没有
     */
    @Override
    public void setDetailTopMargin(float l) {

    }

    /**
     * 额外数据
     */
    @Override
    public void setExtraData(HashMap<String, String> extraData) {
        // Stored first so a later-created extra view gets the same map through initExtraView.
        mExtraData = extraData;
        if (mRollExtraView != null) {
            mRollExtraView.setExtraData(extraData);
        }
    }

    @Override
    public void setIsSplitScreenMode(boolean isSplitScreenMode) {
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, "setIsSplitScreenMode isSplitScreenMode:", isSplitScreenMode);
        // Also cached for delegates created later, which receive it in updateAdModel.
        mIsSplitScreenMode = isSplitScreenMode;
        if (mLeftrollAdView != null) {
            mLeftrollAdView.setIsSplitScreenMode(isSplitScreenMode);
        }
    }

    /**
     * 设置全屏，竖版，横版
     *
     * @param mode
     */
    @Override
    public void setPlayScreenMode(int mode) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setPlayScreenMode:", mode);
        // The passed mode may be overridden right after by the portrait viewport. The extra view
        // is then created or refreshed with the final mode.
        mPlayScreenMode = mode;

        updatePlayScreenMode();
        initExtraView();
    }

    /**
     * 记录视频资源类型
     *
     * @param mode videoResourceMode
     */
    @Override
    public void setVideoResourceMode(int mode) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setVideoResourceMode:", mode);
        // Stored for delegates built later; OriginalSeekView and CommonRollAdView take it as a
        // constructor argument.
        mVideoResourceMode = mode;
        if (mLeftrollAdView != null) {
            mLeftrollAdView.setVideoResourceMode(mode);
        }
    }

    /**
     * 显示或隐藏屏幕配置按钮
     *
     * @param isShowScreenConfigBtn
     */
    @Override
    public void showOrHideScreenConfigBtn(boolean isShowScreenConfigBtn) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showOrHideScreenConfigBtn() isShowScreenConfigBtn: ", isShowScreenConfigBtn);
        if (mLeftrollAdView != null) {
            mLeftrollAdView.showOrHideScreenConfigBtn(isShowScreenConfigBtn);
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {

    }

    /**
     * 进入小窗口，播放器切换小窗口
     *
     * @param hasEnterPlayerPip
     */
    @Override
    public void switchToPip(boolean hasEnterPlayerPip) {
        // Remembered so updateAdModel can pass it to the next delegate. The container is hidden
        // while in PiP and shown again on leaving it.
        this.mIsPip = hasEnterPlayerPip;
        if (mAdContainer != null) {
            mAdContainer.setVisibility(hasEnterPlayerPip ? View.GONE : View.VISIBLE);
        }
        if (mLeftrollAdView != null) {
            mLeftrollAdView.switchToPip(hasEnterPlayerPip);
        }
    }

    /**
     * 解注册重力感应
     */
    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " unRegisterSensorListenerIfNeed()");
        if (mLeftrollAdView != null) {
            mLeftrollAdView.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public void unregisterVRObserver() {

    }

    /**
     * 更新广告容器数据
     */
    @Override
    public void updateAdContainerData(AdContainerData adContainerData) {
        if (mLeftrollAdView != null) {
            mLeftrollAdView.updateAdContainerData(adContainerData);
        }
    }

    @Override
    public void updateAdCountDownTime() {
        if (mLeftrollAdView != null) {
            mLeftrollAdView.updateAdCountTime();
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> cupidAd, boolean isShow, boolean isAdStart) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, ", updateAdModel. fromAdCallbackNext ? ", isAdStart, ", CupidAd:", cupidAd);

        // The container is made visible only when asked to show and the player is not in PiP.
        // mIsAdShowing follows isShow.
        if (mAdContainer != null && isShow && !mQYAdPresenter.isPlayerInPipMode()) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        // Mirrors isShow even when the container was not made visible, for example in PiP. The
        // extra-data visibility below reads this flag.
        mIsAdShowing = isShow;
        mCupidAd = cupidAd;

        //迷你看版
        if (PrivacyApi2.isMiniMode(QyContext.getAppContext())) {
            // The instanceof check keeps the existing delegate, and its state, when the new ad
            // needs the same class. Constructor arguments capture the mode and full-screen flag at
            // creation time only.
            if (!(mLeftrollAdView instanceof MiniModeRollView)) {
                mLeftrollAdView = new MiniModeRollView(mContext, mAllAdContainer, mAdContainer, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen);
            }
        } else {
            int type = mCupidAd.getDeliverType();
            // The skip flag takes precedence over the deliver type, so a skippable ad always gets
            // SkipRollView.
            if (mCupidAd.isHasSkipRoll()) {
                //可跳过的广告
                if (!(mLeftrollAdView instanceof SkipRollView)) {
                    mLeftrollAdView = new SkipRollView(mContext, mAllAdContainer, mAdContainer, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen, mLayoutInflaterHelper);
                }
            } else {
                // Deliver type mapping: 3 and 7 go to VipRollView, 2 to TrueViewRollView, 5 to
                // ClosableRollView, and 4, 8, 9, 11, 12 and 13 to OriginalSeekView. Any other
                // value falls to CommonRollAdView. Example: type 11 without skip gives
                // OriginalSeekView built with type 11.
                switch (type) {
                    case 3:
                    case 7:
                        //会员贴广告
                        if (!(mLeftrollAdView instanceof VipRollView)) {
                            mLeftrollAdView = new VipRollView(mContext, mAllAdContainer, mAdContainer, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen);
                        }
                        break;
                    case 2:
                        //TrueView广告
                        if (!(mLeftrollAdView instanceof TrueViewRollView)) {
                            mLeftrollAdView = new TrueViewRollView(mContext, mAllAdContainer, mAdContainer, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen);
                        }
                        break;

                    case 4:
                    case 11:
                        if (mCupidAd != null) {
                            if (mQYAdPresenter != null) {
                                // UI event 12 is sent on every model update of these types, even
                                // when the existing OriginalSeekView is reused.
                                mQYAdPresenter.adUIEvent(12, null);
                            }
                            if (!(mLeftrollAdView instanceof OriginalSeekView)) {
                                mLeftrollAdView = new OriginalSeekView(
                                        mContext,
                                        mAllAdContainer,
                                        mAdContainer,
                                        mAdInvoker,
                                        mQYAdPresenter,
                                        mIPlayerStatisticsTool,
                                        mPlayScreenMode,
                                        mIsFullScreen,
                                        type,
                                        mVideoResourceMode
                                );
                            }
                        }
                        break;

                    case 5:
                        //可关闭的贴片广告
                        if (!(mLeftrollAdView instanceof ClosableRollView)) {
                            mLeftrollAdView = new ClosableRollView(mContext, mAllAdContainer, mAdContainer, mAdInvoker, mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen);
                        }
                        break;

                    case 8:
                    case 9:
                    case 12:
                    case 13:
                        if (mQYAdPresenter != null) {
                            mQYAdPresenter.adUIEvent(12, null);
                        }

                        // Types 8, 9, 12 and 13 share one OriginalSeekView delegate with 4 and 11.
                        // The constructor receives the deliver type, but a reused delegate keeps
                        // the type it was built with.
                        if (!(mLeftrollAdView instanceof OriginalSeekView)) {
                            mLeftrollAdView = new OriginalSeekView(
                                    mContext,
                                    mAllAdContainer,
                                    mAdContainer,
                                    mAdInvoker,
                                    mQYAdPresenter,
                                    mIPlayerStatisticsTool,
                                    mPlayScreenMode,
                                    mIsFullScreen,
                                    type,
                                    mVideoResourceMode
                            );
                        }
                        break;
                    default:
                        //其他贴广告
                        if (!(mLeftrollAdView instanceof CommonRollAdView)) {
                            mLeftrollAdView = new CommonRollAdView(mContext, mAllAdContainer, mAdContainer, mAdInvoker,
                                    mQYAdPresenter, mIPlayerStatisticsTool, mPlayScreenMode, mIsFullScreen, mVideoResourceMode, mLayoutInflaterHelper);
                        }
                        break;
                }
            }
        }

        // Split-screen state and the extra view are applied before the model, so the delegate has
        // them when it processes the new ad. PiP is applied after.
        if (mLeftrollAdView != null) {
            mLeftrollAdView.setIsSplitScreenMode(mIsSplitScreenMode);
            mLeftrollAdView.setExtraView(mRollExtraView);
            mLeftrollAdView.updateAdModel(mCupidAd, isAdStart);
            mLeftrollAdView.setIsPip(mIsPip);

            //广告对象更新后再修改容器的visibility
            if (mExtraDataContainer != null) {
                // Same visibility rule as changeVideoSize, applied after the delegate has taken
                // the model.
                if (mIsAdShowing && mIsFullScreen && mPlayScreenMode == 2) {
                    mExtraDataContainer.setVisibility(View.VISIBLE);
                } else {
                    mExtraDataContainer.setVisibility(View.GONE);
                }
            }

            // The extra view receives the model only on ad start, not on repeated updates for the
            // same ad.
            if (mRollExtraView != null && isAdStart) {
                mRollExtraView.updateAdModel(mCupidAd);
            }

            int height = ScreenUtil.getDisplayHeight(mQYAdPresenter.getActivity());
            int width = ScreenUtil.getDisplayWidth(mQYAdPresenter.getActivity());
            if (mAdCooperateManager != null) {
                // An existing item 100 is reused, otherwise a new one is created. Its coordinates
                // cover the whole display from the origin, and showOrAdd registers or shows it.
                AdItem adItem = mAdCooperateManager.getItem(100);
                if (adItem == null) {
                    adItem = new AdItem(100, null, null);
                }
                adItem.adCoordinate = new AdCoordinate(0, 0, width, height);
                mAdCooperateManager.showOrAdd(adItem);
            }
        }
    }

    /**
     * player大小发生变化回调
     * 这里需要修正广告UI位置
     */
    @Override
    public void updateSurfaceHeightAndWidth(int surfaceHeight, int surfaceWidth) {
        updatePlayScreenMode();

        // The interface passes height before width, so the arguments are swapped here into
        // adjustRollUI's width-then-height order.
        adjustRollUI(mAdContainer, surfaceWidth, surfaceHeight);
    }

    @Override
    public void updateTopMarginPercentage(float surfaceHeightPercentage, int surfaceWidth, int surfaceHeight) {

    }

    /**
     * 在控制器中注册 presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mQYAdPresenter = presenter;
        // The presenter must be non-null, since the cooperate manager is read from it immediately.
        mAdCooperateManager = presenter.getAdCooperateManager();

        if (mLeftrollAdView != null) {
            // An existing delegate is rebound, so a presenter change reaches the current view
            // without rebuilding it.
            mLeftrollAdView.setAdPresent(presenter);
        }
    }

}
