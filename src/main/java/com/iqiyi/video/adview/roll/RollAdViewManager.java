/*
 * Manages the pre-roll ad views for one player and forwards every player and ad event to them.
 * Each IRollAdView in mrollAdViews receives each broadcast call. One view is created lazily when
 * the screen mode is first set, and a second one is added only while the VR observer is
 * registered. The manager also keeps an extra-content view below the video, visible only while an
 * ad shows in full-screen vertical mode. It sizes the ad container from the presenter's
 * portrait-player geometry and registers the ad with the cooperate manager under item id 100.
 * setPresenter must run before setPlayScreenMode and before any layout or ad-model call, because
 * those read mQYAdPresenter without a null check.
 */
package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.IRollAdView;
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
import com.iqiyi.video.qyplayersdk.view.asynclayout.LayoutInflaterForPortrait;

import app.player.presenter.ScreenStatus;
import app.screen.ScreenUtil;

import com.velreren.baselib.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.context.QyContext;

/**
 * Roll广告View管理类
 */
@Deprecated
public class RollAdViewManager implements IQYAdContract.IQYRollAdView
{

    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;
    
    private ViewGroup mVerticalContainer;
    private IRollAdView mLeftrollAdView;
    private IRollAdView mRightrollAdView;
    private IRollAdView mVerticalRollAdView;
	/**
	 * Holds the views that every broadcast method iterates. The left view joins once on creation;
	 * the right view joins in registerVRObserver and leaves in unregisterVRObserver. Methods that
	 * need one answer read index 0, which is the left view whenever it was created first.
	 */
	private List<IRollAdView> mrollAdViews;
	/** 逻辑总容器 */
	private View mAllAdContainer;
	/** ad layout容器 */
	private final LinearLayout mAdContainer;
	/** 视频下方扩展内容容器 */
	private RelativeLayout mExtraDataContainer;
	/** 视频下方扩展内容View */
	private RollExtraView mRollExtraView;
	private IAdInvoker mAdInvoker;
	private Context mContext;
	private boolean mIsFullScreen;
	
	/** VR模式，广告包含右半屏 **/
	private View mRightContainer;
	/**
	 * Inflated layout hosting the left roll view inside mAdContainer; set to null on release so
	 * the next initCommonRollAdView obtains it again.
	 */
	private View mLeftContainer;
	
	private IQYAdContract.IQYAdPresenter mQYAdPresenter;
	/** 播放器模式，2 为竖版视频 */
	private int mPlayScreenMode = 1;
	private static final String TAG = "{RollAdViewManager}";

	/** 视频资源模式 **/
	private int mVideoResourceMode = 0;
	
    /** 视频下方扩展内容 */
    private HashMap<String, String> mExtraData;
    /**
     * Last inputs applied by adjustRollUI; a call whose inputs all match these returns without
     * touching layout params.
     */
    private RollAdTempData mTempData;
    private ICooperateManager mAdCooperateManager;
    /**
     * True between an updateAdModel that reports showing and onPreAdEnd; gates the extra-data
     * container's visibility.
     */
    private boolean mIsAdShowing;
    /**
     * Latest ad passed to updateAdModel; adjustRollUI reads its auto-open full-screen type to
     * choose the container width.
     */
    private CupidAD<PreAD> mCupidAd;

	/**
	 * Both containers are looked up by id inside allAdContainer; if an id is absent the field is
	 * null, and the null checks in the methods below then skip that container.
	 */
	public RollAdViewManager(Context context, View allAdContainer, IAdInvoker adInvoker, boolean isFullScreen) {
	    mContext = context;
        mAdInvoker = adInvoker;
	    mrollAdViews = new ArrayList<>();
	    mIsFullScreen = isFullScreen;
	    mAllAdContainer = allAdContainer;
	    mAdContainer = allAdContainer.findViewById(R.id.player_module_ad_pre_container);
        mExtraDataContainer = mAllAdContainer.findViewById(R.id.rl_player_extra_data_container);
	}
	

	/**
	 * Idempotent for the view itself: the left roll view is built once, but the container is
	 * re-attached on every call, since setPlayScreenMode calls this each time.
	 */
	private void initCommonRollAdView()
	{   
        if (mLeftContainer == null) {
            // The left container comes from the shared portrait inflater and is passed back to it
            // with setView under the same layout id.
            mLeftContainer = LayoutInflaterForPortrait.getInstance().getView(QyContext.getAppContext(), R.layout.qiyi_sdk_player_module_ad_pre);
            LayoutInflaterForPortrait.getInstance().setView(R.layout.qiyi_sdk_player_module_ad_pre, mLeftContainer);
        }
        if (mAdContainer != null) {
            // Clearing first keeps repeated calls from adding mLeftContainer twice; it also
            // detaches any right container attached earlier.
            mAdContainer.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 lets the left and right containers split the LinearLayout equally when both
            // are attached.
            layoutParams.weight = 1;
            mAdContainer.addView(mLeftContainer,layoutParams);
        }
        if (mLeftrollAdView == null) {
            // Receives mQYAdPresenter as it is now, so setPresenter must have run first; later
            // presenter changes reach it through setAdPresent.
            mLeftrollAdView = new GPhoneRollAdView(mContext, mAllAdContainer, mLeftContainer, mAdInvoker, mQYAdPresenter, mIsFullScreen, mPlayScreenMode, mVideoResourceMode);
            mLeftrollAdView.setAdWebviewContainer((RelativeLayout)mAllAdContainer
                .findViewById(R.id.player_module_ad_webview_container));
            mLeftrollAdView.setVRSubject(this);
            mLeftrollAdView.setExtraView(mRollExtraView);
            mrollAdViews.add(mLeftrollAdView);
		}
	}
	
	
	public void adjustExtraUI() {
	    if(mRollExtraView!=null) {
            mRollExtraView.adJustPosition();
        }
	}
	
	/**
	 * Resizes the ad container from the player geometry. The mTempData check makes repeated calls
	 * with unchanged full-screen flag, screen mode, surface size and portrait Y a no-op. The
	 * container's layout params are cast to RelativeLayout.LayoutParams, so its parent must be a
	 * RelativeLayout.
	 */
	public void adjustRollUI(LinearLayout container, int surfaceWidth, int surfaceHeight) {
	    // Runs on every call, including those that return early because nothing changed.
	    adjustExtraUI();
        if (container != null) {
	    if (mTempData == null) {
                mTempData = new RollAdTempData();
	        mTempData.mIsFullScreen = mIsFullScreen;
	        mTempData.mPlayScreenMode = mPlayScreenMode;
	        mTempData.surfaceHeight = surfaceHeight;
	        mTempData.surfaceWidth = surfaceWidth;
	            mTempData.portraitPlayerY = mQYAdPresenter.getPortraitPlayerY();
	        } else if (mTempData.mIsFullScreen != mIsFullScreen || mTempData.mPlayScreenMode != mPlayScreenMode
	    ||mTempData.surfaceWidth != surfaceWidth||mTempData.surfaceHeight != surfaceHeight || mTempData.portraitPlayerY != mQYAdPresenter.getPortraitPlayerY()) {
	            // Cache is updated before the zero-size check below, so a repeated call with the
	            // same zero size also returns early, through the else branch.
	            mTempData.mIsFullScreen = mIsFullScreen;
	            mTempData.mPlayScreenMode = mPlayScreenMode;
	            mTempData.surfaceHeight = surfaceHeight;
	            mTempData.surfaceWidth = surfaceWidth;
	            mTempData.portraitPlayerY = mQYAdPresenter.getPortraitPlayerY();
	        } else {
	            return;
	        }
            // Full-screen vertical video: the container takes the exact surface size and sits at
            // the portrait player's Y. For example, a 1080x1920 surface with portrait Y 200 gives
            // width 1080, height 1920, topMargin 200.
            if (mIsFullScreen && mPlayScreenMode == 2) {
                // A zero dimension means the surface is not measured yet; layout is left
                // unchanged.
                if (surfaceHeight == 0 || surfaceWidth == 0) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = surfaceWidth;
                layoutParams.height = surfaceHeight;
                layoutParams.topMargin = (int) (mQYAdPresenter.getPortraitPlayerY());
                layoutParams.leftMargin = 0;
                container.setLayoutParams(layoutParams);
            } else {
	            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
	            // Width matches the player only for an ad whose auto-open full-screen type is 2,
	            // shown full screen in mode 1, with a positive player width; otherwise the
	            // container fills its parent.
	            if (mQYAdPresenter!= null && mQYAdPresenter.getPlayerWidth() > 0 && mCupidAd != null && mCupidAd.getAutoOpenFullScreenType() == 2 && mIsFullScreen && mPlayScreenMode == 1) {
	                layoutParams.width = mQYAdPresenter.getPlayerWidth();
	            } else {
	                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	            }
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                container.setLayoutParams(layoutParams);
            }
        }
    }
	
	@Override
	public void setPlayScreenMode(int playScreenMode)
	{
	    PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " setPlayScreenMode:", playScreenMode);
        // The passed mode can be overridden at once by updatePlayScreenMode when the presenter
        // supplies portrait page info.
        this.mPlayScreenMode = playScreenMode;
        updatePlayScreenMode();
        // Extra view is created before the left roll view, so the view passed to setExtraView
        // below is not null.
        initExtraView();
        initCommonRollAdView();
	}
	
    /**
     * Creates the extra view once and then pushes the latest mExtraData, which setExtraData may
     * have stored before this view existed.
     */
    private void initExtraView() {
        if (mRollExtraView == null) {
            mRollExtraView = new RollExtraView(mContext, mExtraDataContainer, mQYAdPresenter);
        }
        mRollExtraView.setExtraData(mExtraData);
        adjustExtraUI();
    }
	
	/**
	 * Derives the screen mode from the presenter's page info: key_viewport "3" or "4" gives 2
	 * (vertical), any other value, including a missing key, gives 1. If the presenter or the map
	 * is null, mPlayScreenMode keeps its current value.
	 */
	private void updatePlayScreenMode() {
	    if (mQYAdPresenter != null && mQYAdPresenter.getPageInfoFormPortraitVideoByAd() != null) {
	        HashMap<String, String> mDataMap = mQYAdPresenter.getPageInfoFormPortraitVideoByAd();
	    if (mDataMap != null) {
	        String keyViewport = mDataMap.get("key_viewport");
	        // 竖版视频
	        if (TextUtils.equals(keyViewport, "3") || TextUtils.equals(keyViewport, "4")) {
	            mPlayScreenMode = 2 ;
	        } else {
	            mPlayScreenMode = 1 ;
	        }
	    }
	    }
	}

	@Override
	public void changeVideoSize(boolean changed, boolean isFullScreen, int width, int height)
	{
	    // Child views are notified before mIsFullScreen changes, so they receive the new state
	    // only through the arguments.
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.changeVideoSize(changed, isFullScreen, width, height);
        }
        mIsFullScreen = isFullScreen;
        updatePlayScreenMode();
        if (mExtraDataContainer != null) {
            if (mIsAdShowing && mIsFullScreen && mPlayScreenMode == 2) {
                mExtraDataContainer.setVisibility(View.VISIBLE);
            } else {
                mExtraDataContainer.setVisibility(View.GONE);
            }
        }
        // Layout uses the portrait player's size, not the width and height passed in.
        adjustRollUI(mAdContainer, (int) mQYAdPresenter.getPortraitPlayerWidth(), (int) mQYAdPresenter.getPortraitPlayerHeight());
	}

	@Override
	public void setExtraData(HashMap<String, String> extraData) {
        // Stored so initExtraView can apply it if the extra view is created later.
        mExtraData =  extraData;
        if (mRollExtraView != null) {
            mRollExtraView.setExtraData(extraData);
        }
    }
	
	@Override
	public void setVideoResourceMode(int mode) {
	    PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " setVideoResourceMode:", mode);
        this.mVideoResourceMode = mode;
        for (IRollAdView roll : mrollAdViews) {
            roll.setVideoResourceMode(mode);
        }
    }

	@Override
	public void hideAdView()
	{
        // Hides the containers and ends the extra view before hiding the child views, then drops
        // the roll ad's cooperate entry (id 100) added in updateAdModel.
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
		}
		if (mExtraDataContainer != null) {
			mExtraDataContainer.setVisibility(View.GONE);
		}
        if (mRollExtraView != null) {
            mRollExtraView.adFinished();
        }
		for (IRollAdView rollAdView : mrollAdViews) {
		    rollAdView.hideAdViews();
		}
		if (mAdCooperateManager != null) {
			AdItem item = mAdCooperateManager.getItem(100);
			if (item != null) {
				mAdCooperateManager.removeAd(item);
			}
		}
	}

    @Override
    public void isMultiProportionVideo(boolean isMultiProportionVideo) {
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " isMultiProportionVideo:", isMultiProportionVideo);
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.isMultiProportionVideo(isMultiProportionVideo);
        }
    }

	@Override
	public void memberStatusChange()
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.memberStatusChange();
        }
	}

	/**
	 * Only the first view decides; with an empty list the answer is false.
	 */
	@Override
	public boolean needInterceptGravity(boolean needInterceptGravity)
	{
	    boolean needInterceptFlag = false;
	    if (CollectionUtils2.isNotEmpty(mrollAdViews)) {
            IRollAdView rollAdView2 = mrollAdViews.get(0);
            if (rollAdView2 != null) {
                needInterceptFlag = mrollAdViews.get(0).needInterceptGravity(needInterceptGravity);
            }
        }
	    return needInterceptFlag;
	}

	@Override
	public void notifyObservers(int observable)
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.updateVr(observable);
        }
	}

	/**
	 * Each view with a download button acts as if the button was tapped; every other view opens
	 * its details with an empty string and 0.
	 */
	@Override
	public void notifyRollAdClicked()
	{
        PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " notifyRollAdClicked:");
        for (IRollAdView rollAdView : mrollAdViews) {
            if (rollAdView.showDownloadButtonView()) {
                rollAdView.onDownloadButtonClicked();
            } else {
                rollAdView.handleClickDetails("",0);
                
            }
        }
	}

	@Override
	public void onActivityPause()
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onActivityPause();
        }
	}

	@Override
	public void onActivityResume()
	{
	    // The extra view resumes after the roll views; onActivityPause reaches the roll views
	    // only.
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onActivityResume();
        }
        if (mRollExtraView != null) {
			mRollExtraView.onActivityResume();
		}
	}

	@Override
	public void onSurfaceChanged(int surfaceWidth, int surfaceHeight)
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onSurfaceChanged(surfaceWidth, surfaceHeight);
        }
		// Layout is recomputed from the portrait player size, not from the surface size passed in;
		// mTempData makes this a no-op when nothing changed.
		adjustRollUI(mAdContainer, (int) mQYAdPresenter.getPortraitPlayerWidth(), (int) mQYAdPresenter.getPortraitPlayerHeight());
	}

	@Override
	public void release()
	{
	    // Child views are released, but they and mLeftrollAdView stay in place.
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.release();
        }

        if (mLeftContainer != null && mLeftContainer.getParent() != null) {
            ((ViewGroup) mLeftContainer.getParent()).removeView(mLeftContainer);
        }
        // Nulled so the next initCommonRollAdView obtains and attaches the container again.
        mLeftContainer = null;
        if (mExtraDataContainer != null) {
            mExtraDataContainer.removeAllViews();
            // Dropped with its views so initExtraView builds a new one.
            mRollExtraView = null;
        }
	}

	@Override
	public void setAdMute(boolean mute, boolean requestAudioFocusIfNeed)
	{
	    if (!CollectionUtils2.isEmpty(mrollAdViews)) {
            for (IRollAdView rollAdView : mrollAdViews) {
                rollAdView.setAdMute(mute, requestAudioFocusIfNeed);
            }
        }
	}

	@Override
	public void switchToPip(boolean isPipMode) {
        if (mAdContainer != null) {
            // In picture-in-picture the whole ad container is hidden; updateAdModel also skips
            // making it visible then.
            mAdContainer.setVisibility(isPipMode ? View.GONE : View.VISIBLE);
        }
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.switchToPip(isPipMode);
        }
	}

	@Override
	public void unRegisterSensorListenerIfNeed()
	{
	    PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " unRegisterSensorListenerIfNeed()");
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.unRegisterSensorListenerIfNeed();
        }
	}

	@Override
	public void onAdCallbackShowPreAdGuide(int countDownShowTime)
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onAdCallbackShowPreAdGuide(countDownShowTime);
        }
	}

	@Override
	public void registerSensorListenerIfNeed()
	{
	    PlayerSdkLog.i("PLAY_SDK_AD_ROLL", TAG, " registerSensorListenerIfNeed()");
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.registerSensorListenerIfNeed();
        }
	}

	@Override
	public void onVideoChanged()
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onVideoChanged();
        }
	}

	@Override
	public void updateAdContainerData(AdContainerData adContainerData)
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            if (rollAdView != null) {
                rollAdView.updateAdContainerData(adContainerData);
            }
        }
	}

	@Override
	public void onPause()
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onPause();
        }
	}

	@Override
	public void onPreAdEnd()
	{
	    // Clearing this keeps the extra-data container hidden on the next changeVideoSize.
	    mIsAdShowing = false;
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onPreAdEnd();
        }
	}

	@Override
	public void updateAdCountDownTime()
	{
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.updateAdCountTime();
        }
	}

	@Override
	public void updateAdModel(CupidAD<PreAD> ad, boolean isShowing, boolean isCallAdbackNext)
	{
	    PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, ", updateAdModel. fromAdCallbackNext ? ", isCallAdbackNext, ", CupidAd:", ad);
		// Visibility is only ever raised here; a non-showing update leaves it as is, and
		// hideAdView or switchToPip hide it.
		if (mAdContainer != null && isShowing && !mQYAdPresenter.isPlayerInPipMode()) {
			mAdContainer.setVisibility(View.VISIBLE);
		}
		mIsAdShowing = isShowing;
		mCupidAd = ad;
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.updateAdModel(ad, isCallAdbackNext);
        }

        // Same visibility rule as in changeVideoSize: shown only while an ad shows in full-screen
        // vertical mode.
        if (mExtraDataContainer != null) {
            if (mIsAdShowing && mIsFullScreen && mPlayScreenMode == 2) {
			mExtraDataContainer.setVisibility(View.VISIBLE);
		} else {
			mExtraDataContainer.setVisibility(View.GONE);
		}
        }
		
        // Extra view gets the ad only for updates coming from the next-ad callback.
        if (mRollExtraView != null && isCallAdbackNext) {
            mRollExtraView.updateAdModel(mCupidAd);
        }
		
		// 更新协作管理
		int height = ScreenUtil.getDisplayHeight(mQYAdPresenter.getActivity());
		int width = ScreenUtil.getDisplayWidth(mQYAdPresenter.getActivity());
		if (mAdCooperateManager != null) {
			AdItem roll = mAdCooperateManager.getItem(100);
			if (roll == null) {
				roll = new AdItem(100, null, null);
			}
			roll.adCoordinate = new AdCoordinate(0, 0, width, height);
			mAdCooperateManager.showOrAdd(roll);
		}
	}

	@Override
	public void updateSurfaceHeightAndWidth(int height, int width)
	{
		// Screen mode is refreshed first because adjustRollUI branches on it and caches it in
		// mTempData.
		updatePlayScreenMode();
		adjustRollUI(mAdContainer, width, height);
	}

	@Override
	public void updateTopMarginPercentage(float topMarginPercentage, int vW, int vH)
	{
	}

	@Override
	public void setIsSplitScreenMode(boolean isSplitScreenMode)
	{
	}

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig playerConfig) {
        
    }

	/**
	 * Adds a second roll view for VR display; does nothing in vertical mode 2. The right view and
	 * container are built and attached once; later calls only show them again and put the view
	 * back in the list.
	 */
	@Override
	public void registerVRObserver() {
	    if (mPlayScreenMode != 2) {
            if (mRightrollAdView == null) {
                mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre,
                            null);
                mRightrollAdView = new GPhoneRollAdView(mContext, mAllAdContainer, mRightContainer,mAdInvoker, mQYAdPresenter, mIsFullScreen, mPlayScreenMode, mVideoResourceMode);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                // Added with the same weight as the left container, so the two take equal shares.
                mAdContainer.addView(mRightContainer,layoutParams);
                if (mRightrollAdView != null) {
                    mRightrollAdView.setVRSubject(this);
                }
            }
            if (mRightContainer != null) {
                mRightContainer.setVisibility(View.VISIBLE);
            }
            if (mRightrollAdView != null && !mrollAdViews.contains(mRightrollAdView)) {
                // The new view is seeded with the left view's current ad before joining the
                // broadcast list; this reads mLeftrollAdView, so initCommonRollAdView must have
                // run.
                mRightrollAdView.updateAdModel(mLeftrollAdView.getCupidAd(), false);
                mrollAdViews.add(mRightrollAdView);
            }
            if (!mAdInvoker.isVRSource()) {
                // Non-VR sources get top and bottom padding of a quarter of the screen's shorter
                // side, e.g. 270 px each for a 1080 px short side.
                mAdContainer.setPadding(0, ScreenStatus.getInstance().getMinSide() / 4, 0, ScreenStatus.getInstance().getMinSide() / 4);
            }
        }
			
	}
	
	@Override
    public void unregisterVRObserver() {
        // The right view is kept so a later registerVRObserver can reuse it; removing it from the
        // list stops all broadcasts to it.
        if (mRightrollAdView != null) {
            if (mrollAdViews.contains(mRightrollAdView)) {
                mrollAdViews.remove(mRightrollAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }
        // Padding is reset even if registerVRObserver never set it.
        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onNotifyConcurrentTip(boolean canBeClose, String concurrentProductIdOfLevel) {
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onNotifyConcurrentTip(canBeClose, concurrentProductIdOfLevel);
        }
    }


	@Override
	public void postEvent(int dispatcherType,int actionType,Bundle params)
	{
        for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.postEvent(dispatcherType, actionType, params);
        }
	}

	@Override
	public void onClickIVGBranch(String lid, boolean isRead) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onClickIVGBranch(lid, isRead);
        }
	}

	@Override
	public void onAdCallbackIVGBranchBegin(String adId, String lid) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onAdCallbackIVGBranchBegin(adId, lid);
        }
	}

	@Override
	public void onAdCallbackIVGBranchEnd(String adId, String lid) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onAdCallbackIVGBranchEnd(adId, lid);
        }
	}

	@Override
	public void onIVGShow(boolean flag) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.onIVGShow(flag);
        }
	}

	@Override
	public void preloadIVGVideo(List<String> urls) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.preloadIVGVideo(urls);
        }
	}

	@Override
	public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
	    // Also picks up the cooperate manager, which hideAdView and updateAdModel use only when it
	    // is not null.
	    mQYAdPresenter = presenter;
		mAdCooperateManager = mQYAdPresenter.getAdCooperateManager();
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.setAdPresent(presenter);
        }		
	}

	@Override
	public void addCustomView(CupidViewModel cupidViewModel) {
	    for (IRollAdView rollAdView : mrollAdViews) {
            rollAdView.addCustomView(cupidViewModel);
        }		
	}


	@Override
	public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams params) {
	    for (IRollAdView rollAdView : mrollAdViews) {
	        rollAdView.addEmbeddedView(embeddedView, params);
	    }       
	}


	@Override
	public void setDetailTopMargin(float topMargin) {
		
	}

    @Override
    public void showOrHideScreenConfigBtn(boolean isVisible) {

    }

    /**
     * Reports the first view's ad tv id, or null when no view exists yet.
     */
    @Override
    public String getCurrentAdTvId() {
        if (mrollAdViews != null && mrollAdViews.size() >= 1) {
            return mrollAdViews.get(0).getCurrentAdTvId();
        }
        return null;
    }

    @Override
    public void showOrHidenAdView(boolean isVisible) {

    }
}
