/*
 * Draws the mask shown over the player when playback fails: a blurred album background, an error
 * tip and code, an optional ad, and buttons for refresh, feedback, login and play-next. The
 * presenter pushes an error in through one of three render methods. Each render resets a
 * refresh-click counter when the error code changes. Once the counter reaches a threshold read
 * from shared preferences, the tip becomes a too-many-refreshes message and feedback replaces
 * refresh. Clicks go back to the presenter as numbered click events plus pingbacks, and a
 * main-thread handler runs a three-second play-next countdown that hide cancels.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.util.BlurUtils;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.player.util.DeviceUtils2;

import app.network5.NetworkUtils2;

import app.utils.SharedPrefs;

import app.lorlelio.LorleLio;

import res.ids.DrawableIds;
import com.velreren.video.child.R;
import res.ids.ViewIds;

import media.util.ColorUtils2;

public class PlayErrorLayer extends AbsPelraVoLayer<PlayErrorContract.IView> implements PlayErrorContract.IView, View.OnClickListener {

    protected PlayErrorPresenter mPresenter;
    private ViewStub mAdViewStub;
    private RelativeLayout mAdLy;
    /**
     * Ad flag taken from the last non-empty error code. It is kept between renders, so a render
     * with no code reuses it; only the value 1 shows an ad.
     */
    private int mAdShow;

    protected TextView mRefreshBtn;
    private ImageView mBackFilter;
    private PlayerDraweViewNew mBackGroundView;
    private TextView mTipTxt;
    protected TextView mTipTxtCode;
    /**
     * Refresh clicks counted for the current error code. A render that brings a different code
     * resets it to 0.
     */
    private int mRefreshBtnClickCount = 0;
    private int mRefreshCountThreshold;
    private TextView mFeedback;
    private TextView mLogin;
    private TextView mPlayNext;
    /**
     * Picks web feedback over the silent log upload. initFeedback reads it to choose the button
     * label, so set it before that runs.
     */
    protected boolean h5FeedbackStyle = false;
    /**
     * Set only after a successful feedback send. The V1 and V2 renders reset it, but the NetDoctor
     * render does not.
     */
    private boolean mFeedbackAlready;
    private int mPlayNextCountDown;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch views.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Each tick takes one second off and redraws the label, then posts itself again while time is
     * left. At zero it stops and fires the same event 52 as tapping play-next. Starting from 3,
     * the ticks leave 2, then 1, then 0, so the event fires about 3 s after the render.
     */
    private Runnable mPlayNextCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mPlayNextCountDown--;
            if(mPlayNext != null && mPlayNextCountDown > 0){
                mPlayNext.setText(QyContext.getAppContext().getText(R.string.play_next) + " " + mPlayNextCountDown + "s");
            }
            if(mPlayNextCountDown > 0){
                mUIHandler.postDelayed(mPlayNextCountDownRunnable, 1000);
            }
            else{
                mUIHandler.removeCallbacks(mPlayNextCountDownRunnable);
                if(mPresenter != null){
                    mPresenter.onClickEvent(52);
                }
            }
        }
    };

    /**
     * Last non-empty code from the NetDoctor or V2 render. It is sent with feedback and passed to
     * the H5 feedback jump.
     */
    private String mErrorCode;
    /**
     * Code the click counter belongs to; the render methods compare against it to decide whether
     * to reset the count.
     */
    private String mLastErrorCode;

    public PlayErrorLayer(ViewGroup viewContainer, QYPelraVoLayerConfig config, IVideoViewStatus status) {
        super(viewContainer, config,status);
        this.mRightDefault = DeviceUtils2.dpToPx(9);
        // Defaults to Integer.MAX_VALUE, so unless the preference is set the counter never reaches
        // it and refresh is never swapped for feedback.
        this.mRefreshCountThreshold = SharedPrefs.getDefaultInt(QyContext.getAppContext(), "refresh_count_before_feedback", Integer.MAX_VALUE);
        // Font size type 3 also selects the large-font layout in getLayoutId, and these wider 16
        // dp left margins go with it.
        if(mVideoViewStatus != null && mVideoViewStatus.getFontSizeType() == 3){
            this.mLandLeftDefault = DeviceUtils2.dpToPx(16);
            this.mPortraitLeftDefault = DeviceUtils2.dpToPx(16);
        }
    }

    private int getLayoutId() {
        if(mVideoViewStatus != null && mVideoViewStatus.getFontSizeType() == 3){
            return R.layout.player_error_layer_large_font;
        }
        return R.layout.player_error_layer;
    }

    private void jumpFeedbackH5(){
        if(mPresenter != null){
            mPresenter.jumpFeedbackH5(mErrorCode);
        }
    }

    /**
     * When called with a null code, as from onScreenSizeChanged, mAdShow keeps its previous value.
     * The ad is then rebuilt for the new orientation using the last flag.
     */
    private void renderAd(String errorCode){
        boolean isInitAdByLocation = SharedPrefs.getDefaultBoolean(mContext, "init_location_mainland_ad", false);
        boolean isAdaptiveAd = StringUtils.equals(SharedPrefs.getDefaultString(mContext, "OverseaADIPCheck", "0"), "0");
        // When the mainland-location preference is on and the IP-check preference is "0" (also its
        // default), no ad is shown and only a block-show pingback is sent.
        if(isAdaptiveAd && isInitAdByLocation){
            sendIpBrokenPingback();
            return;
        }
        if(!TextUtils.isEmpty(errorCode)) {
            mAdShow = PlayErrorMessageMgr.getInstance().getShowAdFlag(errorCode);
        }
        if(mAdShow == 1){
            // A ViewStub can be inflated only once. The null check inflates it on first use and
            // afterwards reuses the layout found then.
            if(mAdViewStub == null){
                mAdViewStub = (ViewStub) mViewContainer.findViewById(ViewIds.error_ad_stub);
                mAdViewStub.inflate();
                mAdLy = (RelativeLayout) mViewContainer.findViewById(ViewIds.error_ad_layout);
            }
            if(mAdLy != null){
                boolean inFullScreen = mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape();
                View view = mPresenter.getErrorAdView(inFullScreen);
                if(view != null){
                    // Bottom padding is 18 dp in landscape and 12 dp otherwise. Old children are
                    // removed first so repeated renders don't stack ads.
                    mAdLy.setPadding(0,0,0,DeviceUtils2.dpToPx(inFullScreen ? 18 : 12));
                    mAdLy.removeAllViews();
                    mAdLy.addView(view);
                }
            }
        }
    }

    private void sendIpBrokenPingback(){
        boolean inFullScreen = mVideoViewStatus != null && mVideoViewStatus.isScreenLandscape();
        String newRpage = inFullScreen ? "full_ply" : "half_ply";
        String block = "all_blocking_adshow_mainland";
        PingbackReporter.reportBlockShow(newRpage, block);
    }

    @Override
    public void addCustomView(int index, View view, RelativeLayout.LayoutParams layoutParams) {

    }

    /**
     * With no network, only a toast appears and nothing is retried. With a network but no
     * presenter, nothing happens. Otherwise a refresh pingback is sent and event 10 goes to the
     * presenter.
     */
    protected void clickPlayVideoBtn() {
        if (mPresenter == null || NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
            if (NetworkUtils2.isNetworkUnavailable(QyContext.getAppContext())) {
                String networkErrorText = mContext.getResources().getString(R.string.network_error);
                PlayerWidgetHelper.defaultToast(mContext, networkErrorText, 0);
            }
        } else {
            mPresenter.sendRefreshBtnClickPingback(mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0);
            mPresenter.onClickEvent(10);
        }
    }

    @Override
    public PlayErrorContract.IView getIView() {
        return this;
    }

    @Override
    public void hide() {
        // Acts only on a mask that is showing and attached. Removing the pending tick keeps a
        // countdown from firing event 52 after the mask is gone.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
            mUIHandler.removeCallbacks(mPlayNextCountDownRunnable);
        }
    }

    /**
     * initView does not call this, so mFeedback stays null until it runs. showFeedback,
     * sendFeedback and setFeedbackState all dereference mFeedback, so this must run before any of
     * them.
     */
    protected void initFeedback() {
        mFeedback = mViewContainer.findViewById(ViewIds.feedback_btn);
        mFeedback.setOnClickListener(this);
        mFeedback.setText(h5FeedbackStyle ? R.string.feedback : R.string.feedback_with_log);
    }

    /**
     * initView finds the refresh button but attaches no listener. Refresh clicks reach onClick
     * only after this method runs.
     */
    protected void initRefreshBtn() {
        mRefreshBtn = mViewContainer.findViewById(ViewIds.refresh_btn);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    public void initView() {
        if (mContext != null) {
            // Inflated without a parent; show attaches it to mParentView later.
            mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            mTipTxt = mViewContainer.findViewById(ViewIds.tip_text);
            mBackFilter = mViewContainer.findViewById(ViewIds.back_filter);
            mBackImg = mViewContainer.findViewById(ViewIds.back_img);
            mTipTxtCode = mViewContainer.findViewById(ViewIds.tip_text_code);
            mBackGroundView = mViewContainer.findViewById(ViewIds.background_view);
            mRefreshBtn = mViewContainer.findViewById(ViewIds.refresh_btn);
            mLogin = mViewContainer.findViewById(ViewIds.login_btn);
            mPlayNext = mViewContainer.findViewById(ViewIds.play_next_btn);
            if(mPlayNext != null){
                mPlayNext.setOnClickListener(this);
            }
            // login_btn and back_img are used without null checks, so every layout returned by
            // getLayoutId must contain them.
            mLogin.setOnClickListener(this);
            mBackImg.setOnClickListener(this);

            if(mQYPelraVoLayerConfig!=null && (!mQYPelraVoLayerConfig.isShowBgImage() ||  !mQYPelraVoLayerConfig.isShowBack())){
                ViewUtils.goneViews(mBackImg);
            }
            mMoreBtn = mViewContainer.findViewById(ViewIds.more_btn);
            if(mMoreBtn!=null) {
                if (isShowMoreButton()) {
                    mMoreBtn.setVisibility(View.VISIBLE);
                } else {
                    mMoreBtn.setVisibility(View.GONE);
                }
                mMoreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(null != mPresenter) {
                            mPresenter.onClickEvent(51);
                        }
                    }
                });
            }

            // Consumes every touch so taps don't fall through to the player views beneath the
            // mask.
            mViewContainer.setOnTouchListener((view, motionEvent) -> true);

            // Runs after the check above, so when a config is present the back button's final
            // visibility follows isShowBack alone.
            if(mQYPelraVoLayerConfig!=null){
                if(mQYPelraVoLayerConfig.isShowBack()){
                    ViewUtils.visibleView(mBackImg);
                } else {
                    ViewUtils.goneViews(mBackImg);
                }
            }

        }
    }


    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onClick(View view) {
        TextView tv;
        if (view == mFeedback) {
            tv = mFeedback;
            // Computed before the click is handled, so both the feedback request and its pingback
            // report whether feedback came at or past the refresh limit.
            boolean overRefCount = this.mRefreshBtnClickCount >= this.mRefreshCountThreshold;
            if (h5FeedbackStyle) {
                jumpFeedbackH5();
            } else {
                sendFeedback(tv.getContext(), overRefCount);
            }
            if (this.mPresenter != null) {
                this.mPresenter.sendFeedbackClickPingback(this.mVideoViewStatus != null ? this.mVideoViewStatus.getPlayPortMode() : 0, overRefCount);
            }
        } else if(view == mBackImg){
            mPresenter.onClickEvent(1);
        } else if (view == mRefreshBtn) {
            clickPlayVideoBtn();
            // The count grows after the retry is requested. With a threshold of 3, the third click
            // switches the tip, sets up feedback and hides refresh.
            ++this.mRefreshBtnClickCount;
            if (this.mRefreshBtnClickCount >= this.mRefreshCountThreshold) {
                mTipTxt.setText(mContext.getString(R.string.refresh_too_many_tip));
                initFeedback();
                showFeedback(true);
            }
        } else if (view == mLogin) {
            mPresenter.login(true, mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0);
        } else if (view == mPlayNext) {
            // Cancelling the countdown first keeps the tick from firing event 52 a second time.
            mUIHandler.removeCallbacks(mPlayNextCountDownRunnable);
            mPresenter.onClickEvent(52);
            int portMode = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
            String rpage = PingbackReporter.resolvePageName(portMode);
            String block = "child_senstive";
            String rseat = "next";
            mPresenter.sendClickPingback(rpage, block, rseat);
        }
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        super.onScreenSizeChanged(isFullScreen, width, height);
        // Null code: re-lays out the ad for the new screen size without looking up a new flag.
        renderAd(null);
    }

    @Override
    public void renderBackGroundView(PlayerInfo playerInfo) {
        // With an album V2 image, the background becomes either a flat dark colour (when the
        // low-device flag is on) or a blur of that image, and the filter overlay is shown. Any
        // other case hides the filter and leaves the background view as it was.
        if (playerInfo != null  && playerInfo.getAlbumInfo() != null) {
            PlayerAlbumInfo album = playerInfo.getAlbumInfo();
            if (album != null && !TextUtils.isEmpty(album.getV2Img())) {
                if(LorleLio.getInstance().valueBool("low-device")){
                   mBackGroundView.setBackgroundColor(ColorUtils2.parseColor("#01050D"));
                   mBackGroundView.setImageDrawable(null);
                }else{
                    BlurUtils.showUrlBlur(this.mBackGroundView, album.getV2Img(), 4,20);
                }
                ViewUtils.visibleView(mBackFilter);
                return;
            }
        }
        ViewUtils.goneView(mBackFilter);
    }

    @Override
    public void renderWithData(PlayerError error) {
        // Unlike the other two renders, this one leaves the code text, mErrorCode and the ad
        // untouched.
        mFeedbackAlready = false;
        if (error == null || error.getDescription() == null) {
            return;
        }
        // The counter resets only when the code changes, so re-rendering the same error keeps the
        // too-many-refreshes tip.
        if (!StringUtils.equals(error.getExtraInfo(), this.mLastErrorCode)) {
            this.mRefreshBtnClickCount = 0;
            this.mLastErrorCode = error.getExtraInfo();
        }
        if (this.mRefreshBtnClickCount >= this.mRefreshCountThreshold) {
            mTipTxt.setText(mContext.getString(R.string.refresh_too_many_tip));
        } else {
            mTipTxt.setText(error.getDescription());
        }
    }

    @Override
    public void renderWithDataNetDoctor(String msg, String errCode) {
        if (!StringUtils.equals(errCode, this.mLastErrorCode)) {
            this.mRefreshBtnClickCount = 0;
            this.mLastErrorCode = errCode;
        }
        if (this.mRefreshBtnClickCount >= this.mRefreshCountThreshold) {
            mTipTxt.setText(mContext.getString(R.string.refresh_too_many_tip));
        } else if (!TextUtils.isEmpty(msg)) {
            mTipTxt.setText(msg);
        } else {
            mTipTxt.setText(QyContext.getAppContext().getResources().getString(R.string.default_error_tip));
        }
        // An empty code leaves the previously shown code and mErrorCode in place.
        if (!TextUtils.isEmpty(errCode)) {
            mTipTxtCode.setText(errCode);
            mErrorCode = errCode;
        }
        renderAd(errCode);
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 error) {
        mFeedbackAlready = false;
        if (error == null || error.getExtraDesc() == null) {
            return;
        }
        if (!StringUtils.equals(error.getCodeString(), this.mLastErrorCode)) {
            this.mRefreshBtnClickCount = 0;
            this.mLastErrorCode = error.getCodeString();
        }
        if (this.mRefreshBtnClickCount >= this.mRefreshCountThreshold) {
            mTipTxt.setText(mContext.getString(R.string.refresh_too_many_tip));
        } else if (!TextUtils.isEmpty(error.getExtraDesc())) {
            mTipTxt.setText(error.getExtraDesc());
        } else {
            mTipTxt.setText(QyContext.getAppContext().getResources().getString(R.string.default_error_tip));
        }
        String errCode = error.getCodeString();
        if (!TextUtils.isEmpty(errCode)) {
            mTipTxtCode.setText(errCode);
            mErrorCode = errCode;
        }
        // The ad flag is looked up by the code string when details are present. Otherwise it uses
        // business and type joined by a dash: a business of "1" and a type of "2" give "1-2".
        errCode = !TextUtils.isEmpty(error.getDetails()) ? error.getCodeString() : error.getBusiness() + "-" + error.getType();
        renderAd(errCode);
        // Jump type 8 swaps the refresh button for the login button.
        if(PlayErrorJumpUtils.getJumpType(error.getCodeString()) == 8) {
            mRefreshBtn.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
        }
        // For child-sensitive codes, play-next replaces refresh and feedback and starts at 3
        // seconds. Any other code hides play-next and cancels a running countdown.
        if(PlayErrorJumpUtils.needShowChildSensitiveBtn(error.getCodeString())){
            if(mPlayNext != null){
                ViewUtils.visibleView(mPlayNext);
                ViewUtils.goneView(mRefreshBtn);
                ViewUtils.goneView(mFeedback);
                mPlayNextCountDown = 3;
                mPlayNext.setText(QyContext.getAppContext().getText(R.string.play_next) + " " + mPlayNextCountDown + "s");
                // Removing before posting keeps repeated renders from running two countdowns,
                // which would tick twice a second.
                mUIHandler.removeCallbacks(mPlayNextCountDownRunnable);
                mUIHandler.postDelayed(mPlayNextCountDownRunnable, 1000);

                int portMode = mVideoViewStatus != null ? mVideoViewStatus.getPlayPortMode() : 0;
                String rpage = PingbackReporter.resolvePageName(portMode);
                String block = "child_senstive";
                mPresenter.sendBtnShowPingback(rpage, block);
            }
        } else {
            ViewUtils.goneView(mPlayNext);
            mUIHandler.removeCallbacks(mPlayNextCountDownRunnable);
        }
    }

    @Override
    protected void resetViewPadding() {
        this.resetViewMargin();
    }

    protected void sendFeedback(Context context, boolean overThreshold) {
        // Disabled while the request runs to block repeat sends. The callback re-enables it on
        // failure and keeps it disabled on success.
        mFeedback.setEnabled(false);
        IFeedbackApi iFeedbackApi = ModuleManager.getModule("qyfeedback", IFeedbackApi.class);
        // The description text carries mErrorCode. On success or failure, the callback sets
        // mFeedbackAlready and redraws the button through setFeedbackState.
        iFeedbackApi.sendFeedbackWithXlogSilently(context, "播放问题", "黑屏并显示播放出错", null, "错误码：" + mErrorCode, null, true, new Callback<String>() {
            @Override
            public void onFail(Object obj) {
                ToastUtils.showStringToast(mContext, "反馈失败，请重试");
                mFeedbackAlready = false;
                setFeedbackState();
            }

            @Override
            public void onSuccess(String str) {
                ToastUtils.showStringToast(mContext, "反馈成功");
                mFeedbackAlready = true;
                setFeedbackState();
            }
        });
    }

    /**
     * The done state disables the button and shows the done label with an icon and 12 dp left
     * padding. Otherwise the button is re-enabled with the plain feedback label.
     */
    protected void setFeedbackState() {
        Resources res = mFeedback.getResources();
        if (mFeedbackAlready) {
            mFeedback.setEnabled(false);
            mFeedback.setPadding(DensityUtil.dpToPx(QyContext.getAppContext(), 12.0f), 0, 0, 0);
            mFeedback.setText(res.getString(R.string.feedback_done));
            mFeedback.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.feedback_done_icon, 0, 0, 0);
        } else {
            mFeedback.setEnabled(true);
            mFeedback.setText(res.getString(R.string.feedback));
        }
    }

    public void setH5FeedbackStyle(boolean h5FeedbackStyle) {
        this.h5FeedbackStyle = h5FeedbackStyle;
    }

    @Override
    public void setPresenter(PlayErrorPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void show() {
        // Returns early when there is no view or the mask is already showing.
        if (mViewContainer == null || isShowing()) {
            return;
        }
        hide();
        super.show();
        if (mParentView != null) {
            // A view can have only one parent, so the container is detached from any earlier one
            // before being added.
            ViewParent viewParent = mViewContainer.getParent();
            if ((viewParent instanceof ViewGroup)) {
                ((ViewGroup) viewParent).removeView(mViewContainer);
            }
            // Width and height of -1 are MATCH_PARENT, so the mask covers the whole parent.
            mParentView.addView(mViewContainer,new ViewGroup.LayoutParams(-1,-1));
            // Set only when a parent exists. Without one, the mask stays not-showing and a later
            // show tries again.
            mIsShowing = true;
        }
    }

    protected void showFeedback(boolean overThreshold) {
        // The pingback is sent only when the button goes from hidden to visible, so repeated
        // renders report it once.
        if(mFeedback.getVisibility() != View.VISIBLE) {
            mFeedback.setVisibility(View.VISIBLE);
            if (mPresenter != null) {
                this.mPresenter.sendFeedbackShowBtnPingback(this.mVideoViewStatus != null ? this.mVideoViewStatus.getPlayPortMode() : 0, overThreshold);
            }
        }
        if (mRefreshBtn != null) {
            mRefreshBtn.setVisibility(View.GONE);
        }
    }

    protected void showRefreshBtn() {
        // Does nothing at or past the threshold, which leaves feedback in place. Below it, refresh
        // is shown (with a pingback on the hidden-to-visible change) and feedback is hidden.
        if(this.mRefreshBtnClickCount < this.mRefreshCountThreshold) {
            if(this.mRefreshBtn.getVisibility() != View.VISIBLE) {
                this.mRefreshBtn.setVisibility(View.VISIBLE);
                if(this.mPresenter != null) {
                    this.mPresenter.sendRefreshBtnShowPigback(this.mVideoViewStatus != null?this.mVideoViewStatus.getPlayPortMode():0);
                }
            }

            if(this.mFeedback != null) {
                this.mFeedback.setVisibility(View.GONE);
            }
        }
    }
}
