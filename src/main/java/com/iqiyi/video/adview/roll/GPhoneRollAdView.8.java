package com.iqiyi.video.adview.roll;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.roll.vertical.RollVerticalBannerView;
import com.iqiyi.video.adview.view.IRollAdView;
import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.baselib.utils.StringUtils;
import java.util.Map;
import org.velreren.basecore.widget.DrawTouchFrameLayout;
import org.velreren.basecore.widget.EventRelativeLayout;
import org.velreren.basecore.widget.shakeguide.ShakeGuideImpl;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;

import app.talritia.TalriTiaHelper;
import app.utils.SharedPrefs;

@Deprecated
public class GPhoneRollAdView implements IRollAdView {
    private static final String AD_MODULE = "PLAY_SDK_AD_ROLL";
    private final Context mContext;

    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private CupidAD<PreAD> mCupidAd;
    private CupidViewModel mCupidViewModel;
    private RollAnimationView mRollAnimationView;
    private RollAdDownloadManager mRollDownloadMgr;

    private boolean mShowDownloadButtonView;
    private RollDownloadView mRollDownloadView;
    private SkipRollAdView mSkipPreAdView;
    private OriginalSeekView mOriginalSeekView;
    private final View mPreAdViewContainer;
    private LinearLayout mCustomTRRViewLayout;
    private LinearLayout mAdSkipLayout;
    private TextView mAdDetails;
    private TextView mVipAdDetails;
    private TextView mAdScreenConfigBtn;
    private DownloadButtonView mDownloadButtonView;
    private View mVipCloseExpand;
    private TextView mAdDetailsTip;
    private TextView mAdVolumeBtn;
    private RelativeLayout mEmbeddedViewLayout;
    private View mEmbeddedView;
    private RelativeLayout mAppDownloadLayout;
    private RelativeLayout mRollRootView;
    private EventRelativeLayout mContainerWrapper;
    private RollExtraView mExtraView;

    private DrawTouchFrameLayout mFilterAdView;
    private boolean mTouchAdIsDrawing;
    private boolean mShowCoupon;
    private boolean mIsFullScreen;
    private boolean mIsVR;
    private int mPlayScreenMode;
    private int mDeliverType;
    private String mCurrentIVGAdTvid;
    private CouponsData mCouponData;
    private RollCouponHelper mCouponAnimatorHelper;
    private RollVerticalBannerView mRollVerticalBannerView;
    private RelativeLayout mBottomArea;
    private HorizontalBannerAdView mHorBannerView = null;
    private FrameLayout mH5Container = null;

    private RollAdLiveMgr mRollAdLiveMgr;

    private ShakeGuideImpl mShakeGuideImpl;
    private boolean mIsMultiProportionVideo;
    private boolean mHasSkipRoll;

    public final Runnable mCommonClickArea = new Runnable() {
        @Override
        public void run() {
            expandClickArea(mAdSkipLayout);
        }
    };

    @Override
    public CupidAD<PreAD> getCupidAd() {
        return mCupidAd;
    }

    CupidViewModel getCupidViewModel() {
        return mCupidViewModel;
    }

    CouponsData getCouponData() {
        return mCouponData;
    }

    boolean isCouponShow() {
        return mShowCoupon;
    }

    /**
     * The original seek UI is used for deliver types 8, 9 and 12, and for types 4 and 11 only when
     * the ad is acceleratable.
     */
    private boolean useOriginalSeekViewUI() {
        boolean acceleratableAd = mCupidAd != null && mCupidAd.isAcceleratable()
                && (mDeliverType == 4 || mDeliverType == 11);
        return mDeliverType == 9 || mDeliverType == 8 || mDeliverType == 12 || acceleratableAd;
    }

    private boolean mIsAvatarLive = false;

    @Override
    public void addCustomView(CupidViewModel viewModel) {
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," addCustomView:",viewModel);
        if (mCustomTRRViewLayout == null || viewModel == null) {
            return;
        }
        // Only view models for position 4 are accepted; any other position is ignored and does not
        // replace mCupidViewModel.
        if (viewModel.getPosition() != 4) {
            return;
        }
        mCupidViewModel = viewModel;
        // For deliver types 4, 9, 11, 12 and 13 the seek view owns the custom view, so it is never
        // added to mCustomTRRViewLayout.
        if (mOriginalSeekView != null
                && (mDeliverType == 11
                || mDeliverType == 9
                || mDeliverType == 4
                || mDeliverType == 12
                || mDeliverType == 13)
        ) {
            mOriginalSeekView.addCustomView(viewModel);
            return;
        }
        View view = viewModel.getView();
        // A view can have only one parent: if it is already in this layout nothing is done,
        // otherwise it is detached from its old parent before being added.
        if (view != null && view.getParent() != null) {
            if (view.getParent() == mCustomTRRViewLayout) {
                return;
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        if (viewModel.getParams() != null) {
            mCustomTRRViewLayout.addView(view, viewModel.getParams());
        } else {
            mCustomTRRViewLayout.addView(view);
        }

        // In elder mode the custom view is still added but the layout is hidden.
        int talriTia = TalriTiaHelper.isTalriTia() ? View.GONE : View.VISIBLE;
        mCustomTRRViewLayout.setVisibility(talriTia);
    }

    @Override
    public void addEmbeddedView(View view, final RelativeLayout.LayoutParams param) {
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," addEmbeddedView:",view);
        if (mEmbeddedViewLayout == null) {
            return;
        }
        // Same single-parent rule as addCustomView; a view already in mEmbeddedViewLayout returns
        // early and mEmbeddedView is left as it was.
        if (view != null && view.getParent() != null) {
            if (view.getParent() == mEmbeddedViewLayout) {
                return;
            } else {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        }
        if (param != null) {
            mEmbeddedViewLayout.addView(view, param);
        } else {
            mEmbeddedViewLayout.addView(view);
        }
        mEmbeddedView = view;
    }

    @Override
    public String getCurrentAdTvId() {
        return mCurrentIVGAdTvid;
    }

    private boolean isPaused = false;
    /**
     * 隐藏所有广告组件
     */
    @Override
    public void hideAdViews() {
        PlayerSdkLog.d(AD_MODULE, " hideAdViews");

        // A touch ad that is still being drawn is committed as an interaction before the views are
        // hidden, so a half-finished gesture still counts; the flag is cleared so it fires once.
        if (mTouchAdIsDrawing && isValidTouchAd(mCupidAd)) {
            triggerTouchAdInteraction(mCupidAd);
            mTouchAdIsDrawing = false;
        }
        resetAdStatus();
        if (mCouponAnimatorHelper != null) {
            mCouponAnimatorHelper.hideAd();
        }
        if (mAdDetailsTip != null) {
            // Cancels a pending tip swap so the detail tip cannot reappear after the ad is hidden.
            mAdDetailsTip.removeCallbacks(detailBtnTipShow);
        }
        if (mAdSkipLayout != null) {
            mAdSkipLayout.setVisibility(View.GONE);
        }
        if (mPreAdViewContainer != null) {
            // The click-area runnable posted in changeVideoSize is removed as well, so it does not
            // run on a hidden container.
            mPreAdViewContainer.removeCallbacks(mCommonClickArea);
            mPreAdViewContainer.setVisibility(View.GONE);
        }
        if (mRollRootView != null) {
            mRollRootView.setVisibility(View.GONE);
        }
        if (mAppDownloadLayout != null) {
            mAppDownloadLayout.setVisibility(View.GONE);
        }
        if (mSkipPreAdView != null) {
            mSkipPreAdView.hideAdViews();
        }
        if (mRollDownloadMgr != null) {
            mRollDownloadMgr.onAdViewHide();
        }
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onIVGAdPlayEnd();
        }
        if (mHorBannerView != null) {
            mHorBannerView.setVisibility(View.GONE);
        }
        if (mH5Container != null) {
            // The H5 container is made INVISIBLE rather than GONE, so it keeps its layout space
            // while hidden.
            mH5Container.setVisibility(View.INVISIBLE);
        }
        isPaused = false;
    }

    @Override
    public void changeVideoSize(final boolean isVR, final boolean isFullScreen, int videoWidth, int videoHeight) {
        // mQYAdPresenter is dereferenced without a check, so a shake guide must only exist once
        // the presenter is set.
        if (mShakeGuideImpl != null) {
            mShakeGuideImpl.onOrientationChanged(isFullScreen, mQYAdPresenter.getActivity());
        }
        if (mHorBannerView != null) {
            mHorBannerView.updateOrientation(isFullScreen, videoWidth, videoHeight);
        }
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," changeVideoSize isFullScreen:", isFullScreen,
            " width " + videoWidth + " height " + videoHeight);
        mIsVR = isVR;
        mIsFullScreen = isFullScreen;
        updatePlayScreenMode();
        // Posted before the null check below, so the skip layout's click area is expanded even
        // when the early return skips the rest; mPreAdViewContainer is dereferenced here, so it
        // must be non-null at this point.
        mPreAdViewContainer.post(mCommonClickArea);
        if (null == mPreAdViewContainer || null == mAdInvoker || null == mVipCloseExpand) {
            return;
        }
        if (null != mOriginalSeekView) {
            mOriginalSeekView.changeVideoSize(mIsFullScreen);
        }
        if (mHasSkipRoll && null != mSkipPreAdView) {
            mSkipPreAdView.changeVideoSize(isFullScreen);
        }
        if (null != mRollDownloadView) {
            mRollDownloadView.changeVideoSize(isFullScreen);
        }
        if (supportAnimationView()) {
            mRollAnimationView.changeVideoSize(isFullScreen);
        }
        if (null != mRollAdLiveMgr) {
            mRollAdLiveMgr.changeVideoSize(isFullScreen, mPlayScreenMode);
        }

        // UI strategies 1, 2 and 3 stop here, after the child views are resized but before the
        // screen-config button, vertical banner, immersive layout, pingback and volume button are
        // updated.
        if (mAdInvoker.getAdUIStrategy() == 1 || mAdInvoker.getAdUIStrategy() == 2
                || mAdInvoker.getAdUIStrategy() == 3) {
            return;
        }
        if (null != mAdScreenConfigBtn) {
            boolean isShow = !mIsAvatarLive && !mIsFullScreen;
            mAdScreenConfigBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mRollVerticalBannerView != null) {
            mRollVerticalBannerView.changeVideoScreen(isFullScreen, mPlayScreenMode);
        }
        adjustImmersiveOnScreenChanged();
        adjustAdButtonVisibilityByStrategy();

        sendScreenChangedPingback(mIsFullScreen);

        updateRecom();

        adjustScreenUI();

        // 无原始声音配置时，竖屏全屏隐藏音量按钮，其余情况显示
        if (isVerticalPlayerMode() && mIsFullScreen) {
            if(mCupidAd != null && mCupidAd.getCreativeObject() != null  && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())){
                mAdVolumeBtn.setVisibility(View.GONE);
            }
        }else{
            if(mCupidAd != null && mCupidAd.getCreativeObject() != null  && TextUtils.isEmpty(mCupidAd.getCreativeObject().originEnableSound())){
                mAdVolumeBtn.setVisibility(View.VISIBLE);
            }
        }
        // The bottom area is only ever shown here, never hidden, so leaving full screen shows it
        // for non-original IVG ads while the other cases keep whatever visibility they had.
        if (!mIsFullScreen && isIVGAd() && !isOriginalAd()) {
            mBottomArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleClickDetails(String url, int type) {
        handleClickDetails(url, type, true);
    }

    void checkVipAdInteractiveStyle(int interactiveType) {
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," checkVipAdInteractiveStyle styleType = ", interactiveType, "");
        switch (interactiveType) {
            case 0:
                break;
            case 1:
                // Interactive style 1 removes the click listener from the filter view, so taps on
                // it no longer open the ad; other styles leave it unchanged.
                mFilterAdView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    boolean clickUrlIsValid() {
        if (null == mCupidAd) {
            return false;
        }
        String clickUrl = mCupidAd.getClickThroughUrl();
        int clickThroughType = mCupidAd.getClickThroughType();
        // A click counts as valid with a non-empty click URL, a VIP or deeplink click-through
        // type, or a cloud game with a registration value.
        return !StringUtils.isEmptyStr(clickUrl) || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP.value()
                || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()
                || mCupidAd.getCloudGaming() == 1 && !StringUtils.isEmptyStr(mCupidAd.getCloudGameRegis());
    }

    int getPlayScreenMode() {
        return mPlayScreenMode;
    }


    int getPlayerWidth() {
        return mQYAdPresenter != null ? mQYAdPresenter.getPlayerWidth() : 0;
    }

    int getPlayerHeight() {
        return mQYAdPresenter != null ? mQYAdPresenter.getPlayerHeight() : 0;
    }

    boolean isFullScreen() {
        return mIsFullScreen;
    }

    void checkDownloadButtonViewShowOrNot() {
        if (mCupidAd == null) {
            return;
        }
        boolean clickThrowTypeIsDownload = mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value();
        // getCreativeObject() is not null-checked here, so this needs a creative to be present.
        boolean hasInteracitveStyle5 = mCupidAd.getCreativeObject().getInteractiveStyle() == 2;
        boolean isVideoNativeDspDownloadAd = AdPlayDataUtils.onlySupportWebviewForDownloadAd(mCupidAd);
        // The download button is shown only for direct-download ads that do not use the webview
        // download flow, do not have interactive style 2 and do not show a cloud-game button.
        mShowDownloadButtonView = clickThrowTypeIsDownload && !isVideoNativeDspDownloadAd && !hasInteracitveStyle5 && !isCloudGameButton();
    }

    String getDetailButtonText() {
        if (null == mCupidAd || null == mCupidAd.getCreativeObject()) {
            return null;
        }
        String buttonMsg = null;
        int clickThroughType = mCupidAd.getClickThroughType();
        if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEEPLINK.value()) {
            buttonMsg = getDeeplinkButtonText(mCupidAd.getCreativeObject().getAppName(),
                    mCupidAd.getCreativeObject().getPackageName(), mCupidAd.getCreativeObject().getButtonTitle());
        } else {
            buttonMsg = mCupidAd.getCreativeObject().getButtonTitle();
        }

        // When the ad gives no title, the default text depends on the click type: download text
        // for direct download, details text for everything else.
        if (StringUtils.isEmptyStr(buttonMsg)) {
            if (clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                buttonMsg = mContext.getString(R.string.player_module_ad_pre_btn_adsdownload);
            } else {
                buttonMsg = mContext.getString(R.string.player_module_ad_pre_btn_adsDetails);
            }
        }

        return buttonMsg;
    }

    int getCurrentFwDownloadState() {
        // -2 is returned when no download manager exists, the same fallback isCloudGameButton
        // uses.
        return mRollDownloadMgr != null ? mRollDownloadMgr.getCurrentDownloadStatus() : -2;
    }

    AdAppDownloadBean getCurrentFwResult() {
        // Unlike getCurrentFwDownloadState, this has no null check on the download manager.
        return mRollDownloadMgr.getCurrentFwResult();
    }

    Map<String, Object> getLocations() {
        // In vertical full-screen mode the extra view's locations come first; if it is null, the
        // container wrapper's tracking params are used instead.
        if (AdPlayDataUtils.isVerticalFullMode(mPlayScreenMode, mIsFullScreen)) {
            if (mExtraView != null) {
                return mExtraView.getLocationProperties();
            }
        }
        if (mContainerWrapper != null) {
            return mContainerWrapper.getTrackingParams();
        }
        return null;
    }

    View getEmbeddedView() {
        return mEmbeddedView;
    }

    public View getAnchorView() {
        View view = null;
        // The first visible button wins, in this order: details, download, detail tip, VIP
        // details; null when none is visible.
        if (mAdDetails != null && mAdDetails.getVisibility() == View.VISIBLE) {
            view = mAdDetails;
        } else if (mDownloadButtonView != null && mDownloadButtonView.getVisibility() == View.VISIBLE) {
            view = mDownloadButtonView;
        } else if (mAdDetailsTip != null && mAdDetailsTip.getVisibility() == View.VISIBLE) {
            view = mAdDetailsTip;
        } else if (mVipAdDetails != null && mVipAdDetails.getVisibility() == View.VISIBLE) {
            view = mVipAdDetails;
        }
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," anchorView " + view);
        return view;
    }

    /**
     * Returns the view's screen bounds as {left, top, right, bottom}; a 100x40 view at (10, 20)
     * gives {10, 20, 110, 60}.
     */
    public int[] getViewAnchor(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int x1 = location[0];
        int y1 = location[1];
        int x2 = location[0] + v.getWidth();
        int y2 = location[1] + v.getHeight();
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," anchor " + x1 + " " + y1 + " " + x2 + " " + y2);
        return new int[]{x1, y1, x2, y2};
    }

    private Runnable detailBtnTipShow = new Runnable() {
        @Override
        public void run() {
            if (mAdDetailsTip != null) {
                mAdDetailsTip.setVisibility(View.VISIBLE);
                // mAdDetails is dereferenced without its own null check; the tip takes the place
                // of the details button.
                mAdDetails.setVisibility(View.GONE);
            }
        }
    };

    boolean isAwardNewStyleAd() {
        return mCupidAd != null && mCupidAd.getOrderChargeType() == 2
                && mCupidAd.getCreativeObject() != null
                && !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardDetailPage());
    }

    boolean isAwardNewStyleUI() {
        return isAwardNewStyleAd() && !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardIcon()) &&
                !StringUtils.isEmptyStr(mCupidAd.getCreativeObject().getAwardTitle());
    }

    boolean isCloudGameButton() {
        if (mCupidAd == null || mCupidAd.getCloudGaming() != 1 || StringUtils.isEmptyStr(mCupidAd.getCloudGameRegis())
                || mCupidAd.getClickAreaEvent() == null || !mCupidAd.getClickAreaEvent().buttonCloudGame) {
            return false;
        }
        // With cloud game playback set to 1, download states 2 and 6 hide the cloud-game button; a
        // missing download manager gives -2, so the button is shown.
        if (mCupidAd.getCloudGamePlayerBack() == 1) {
            // 已下载或已安装时不展示云游戏按钮
            int initDownloadStatus = mRollDownloadMgr != null ? mRollDownloadMgr.getInitDownloadStatus() : -2;
            return initDownloadStatus != 2 && initDownloadStatus != 6;
        }
        return true;
    }

    public boolean isCodeProcessedInSubThread() {
        String isCodeInSubThread = SharedPrefs.getDefaultString(QyContext.getAppContext(),
                "isCodeProcessedInSubThread", "0");
        // Returns true when the stored value is "0", which is also the default, so an unset
        // preference counts as enabled.
        boolean open = StringUtils.equals("0", isCodeInSubThread);
        PlayerSdkLog.d(AD_MODULE, "{GPhoneRollAdView}"," isCodeProcessedInSubThread: ", open);
        return open;
    }

    @Override
    public void isMultiProportionVideo(boolean mIsMultiProportionVideo) {
        this.mIsMultiProportionVideo = mIsMultiProportionVideo;
        // The flag is stored here and passed on to the skip view so both see the same value.
        if(mSkipPreAdView != null) {
            mSkipPreAdView.isMultiProportionVideo(mIsMultiProportionVideo);
        }
    }
}
