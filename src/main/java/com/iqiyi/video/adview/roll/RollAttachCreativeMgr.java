/*
 * Shows a web-page creative next to a roll ad and removes it when the ad ends. updateAdModel
 * receives each new ad, and if it qualifies, loads its URL into a web panel and starts a delay
 * countdown at the same time. The panel appears only after the countdown is done and the page has
 * sent "ad_load_success" through the JS bridge, and only while the player is in the right screen
 * mode. Page messages reach webviewCallback, which posts them to parseADCreative. The flags
 * currentIsAttachCreativeAd, creativeIsClosed, countDownFinished and mLoadSucceed are shared by
 * the countdown, the bridge handler and the screen-change methods. onPreAdEnd and
 * onAdCallbackShowPreAdGuide tear everything down.
 */
package com.iqiyi.video.adview.roll;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.util.LandWebviewResizeHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidTransmitData;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.model.WebEntranceCons;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.KeyboardUtils;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class RollAttachCreativeMgr {
    private static final String TAG = "{RollAttachCreativeMgr}";

    private FragmentActivity mActivity;
    private RelativeLayout mCreativeContainer;
    private View mAlignView;
    private boolean mIsFullScreen;
    private int mPlayScreenMode;
    private IAdInvoker mAdInvoker;
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    private CupidAD<PreAD> mCupidAd;
    private View mFullBgView;
    private RelativeLayout mWebviewLayout;
    private QYWebviewCorePanel mWebView;
    private IScheduledAsyncTask mScheduleAsyncTask;
    private LandWebviewResizeHelper mWebviewResizeHelper;

    /**
     * True while the current ad qualifies and its panel has been started; onAdEnd and
     * updateAdModel check it to decide whether there is a creative to tear down.
     */
    private boolean currentIsAttachCreativeAd;
    /**
     * Set when the page closes the creative or a newer ad replaces it; while set, neither
     * "ad_load_success" nor changeVideoSize will show the panel.
     */
    private boolean creativeIsClosed;
    private boolean countDownFinished;
    /**
     * Reset to false by every updateAdModel, so a success reported for an earlier ad cannot show
     * the new one.
     */
    private boolean mLoadSucceed = false ;

    /**
     * Runs once the delay from loadCreativeWebview has passed. It shows the panel only if the page
     * has already loaded; if the page loads later, parseADCreative does the showing instead.
     */
    private Runnable showWebviewRunnable = new Runnable() {
        @Override
        public void run() {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG , " showWebviewRunnable countDownFinished. mLoadSucceed:",
                    mLoadSucceed, "; isFullScreen:", mIsFullScreen);
            countDownFinished = true;
            if (mLoadSucceed && mIsFullScreen &&  AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
                showCreativeWebview();
            }
        }
    };

    /**
     * Calls playOrPause(false) when the soft keyboard appears and playOrPause(true) when it hides,
     * the same pairing the page's "ad_keyboard_up" and "ad_keyboard_down" messages use.
     */
    private LandWebviewResizeHelper.ResizeSoftKeyboardListener mResizeListener = new LandWebviewResizeHelper.ResizeSoftKeyboardListener() {
        @Override
        public void softKeyboardHide() {
            if(mAdInvoker != null) {
                mAdInvoker.playOrPause(true);
            }
        }

        @Override
        public void softKeyboardShow() {
            if(mAdInvoker != null) {
                mAdInvoker.playOrPause(false);
            }
        }
    };
    /**
     * Receives messages the page sends under "JSBRIDGE_AD_INTERACT". Parsing is posted onto the
     * web view, so it runs on the UI thread that owns the views. A null payload, or a panel
     * already destroyed, drops the message.
     */
    private QYWebviewCoreBridgerAgent.Callback webviewCallback = new QYWebviewCoreBridgerAgent.Callback() {
        @Override
        public void invoke(Activity activity, QYWebviewCorePanel qyWebviewCorePanel, final JSONObject jsonObject, QYWebviewCoreCallback qyWebviewCoreCallback) {
            if(jsonObject != null) {
                if(mWebView != null) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            parseADCreative(jsonObject);
                        }
                    });
                }
            }
        }
    };

    /**
     * adInvoker and creativeContainer must be non-null, since both are dereferenced here. The
     * layout is inflated at once, while the web panel itself is created only when a qualifying ad
     * arrives.
     */
    public RollAttachCreativeMgr(FragmentActivity activity, RelativeLayout creativeContainer, View alignView, boolean isFullScreen,
                                 int playScreenMode, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter mAdPresenter) {
        this.mActivity = activity;
        this.mCreativeContainer = creativeContainer;
        this.mAlignView = alignView;
        this.mIsFullScreen = isFullScreen;
        this.mPlayScreenMode = playScreenMode;
        this.mAdInvoker = adInvoker;
        this.mAdPresenter = mAdPresenter;

        this.mScheduleAsyncTask = mAdInvoker.getScheduledAsyncTask();
        mWebviewResizeHelper = new LandWebviewResizeHelper();
        mWebviewResizeHelper.setResizeListener(mResizeListener);

        initCreativeViews();
    }

    /**
     * Sets the panel to a fixed 202x163 dp and gives it right and bottom margins measured from the
     * screen edges to the align view's visible rectangle. For example, with a screen width of 2340
     * px and rect.right at 2300, rightMargin becomes 40. The cast requires the panel's layout
     * params to be MarginLayoutParams.
     */
    private void alignToTargetView() {
        if (mAlignView != null && mWebviewLayout != null) {
            int screenWidth = ScreenUtil.getActivityScreenWidth(mActivity);
            int screenHeight = ScreenUtil.getActivityScreenHeight(mActivity);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mWebviewLayout.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(QyContext.j(), CREATIVE_WIDTH_DP);
            layoutParams.height  = DensityUtil.dpToPx(QyContext.j(), CREATIVE_HEIGHT_DP);

            Rect rect = new Rect();
            mAlignView.getGlobalVisibleRect(rect);
            layoutParams.rightMargin = screenWidth - rect.right;
            layoutParams.bottomMargin = screenHeight - rect.bottom;

            mWebviewLayout.setLayoutParams(layoutParams);
        }
    }

    private static final int CREATIVE_WIDTH_DP = 202;
    private static final int CREATIVE_HEIGHT_DP = 163;

    /**
     * Always restores the align view and hides the container. showAlignView only decides whether
     * the pending countdown is cancelled: changeVideoSize passes false, so the countdown keeps
     * running while the panel is hidden. removeWebview destroys the panel, so the next initWebview
     * builds a fresh one.
     */
    private void hideCreativeWebview(boolean removeWebview, boolean showAlignView) {
        mAlignView.setVisibility(View.VISIBLE);
        mCreativeContainer.setVisibility(View.GONE);

        if (showAlignView) {
            mScheduleAsyncTask.cancelInMainThread(showWebviewRunnable);
        }

        mWebviewResizeHelper.onWebviewHide();
        if(mActivity != null) {
            KeyboardUtils.hideKeyboard(mActivity.getCurrentFocus());
        }

        if (removeWebview && mWebView != null) {
            // The bridge name is unregistered before the panel is destroyed, so webviewCallback
            // stops receiving page messages once the panel is gone.
            QYWebviewCoreBridgerAgent.shareIntance().unregisterAll("JSBRIDGE_AD_INTERACT");
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Clears anything left in the container, inflates the creative layout into it, then looks up
     * the panel holder and the full-screen background by id.
     */
    private void initCreativeViews() {
        mCreativeContainer.removeAllViews();
        View rootView =  LayoutInflater.from(mActivity).inflate(R.layout.qiyi_sdk_player_roll_creative_layout, null);
        mCreativeContainer.addView(rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebviewLayout = (RelativeLayout) mCreativeContainer.findViewById(R.id.creative_webview_panel_layout);
        mFullBgView = mCreativeContainer.findViewById(R.id.creative_container_full_bg);
        setFullBgTouchListener();
    }

    private void initWebview() {
        mWebView = new QYWebviewCorePanel(mActivity , mActivity);
        if(mWebView.getWebview() != null && mWebView.getWebview().getSettings() != null) {
            // A value of 2 is WebSettings.LOAD_NO_CACHE, so the creative page is always fetched
            // from the network.
            mWebView.getWebview().getSettings().setCacheMode(2);
        }
        // Registered under the same name that hideCreativeWebview unregisters, which pairs each
        // created panel with one registration.
        QYWebviewCoreBridgerAgent.shareIntance().register("JSBRIDGE_AD_INTERACT", webviewCallback);
        mWebviewLayout.removeAllViews();
        // clip the webview to the layout's outline
        mWebviewLayout.setClipToOutline(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebviewLayout.addView(mWebView, layoutParams);
    }

    /**
     * Starts the page load and the countdown in parallel. getAttachCreativeDelay is in seconds, so
     * a delay of 5 schedules showWebviewRunnable after 5000 ms. A delay of zero or less marks the
     * countdown done at once and shows the panel immediately if the page has already loaded.
     */
    private void loadCreativeWebview() {
        if (mWebView == null) {
            initWebview();
        }
        loadUrl();
        if (mCupidAd.getAttachCreativeDelay() > 0) {
            mScheduleAsyncTask.executeInMainThread(showWebviewRunnable, mCupidAd.getAttachCreativeDelay() * 1000);
        } else {
            countDownFinished = true;
            if(mLoadSucceed && mIsFullScreen && AdPlayDataUtils.isCommonMode(mPlayScreenMode)){
                showCreativeWebview();
            }
        }
    }

    /**
     * Reads every setting from mCupidAd and its creative object, so it must only run after
     * updateAdModel has stored a qualifying ad.
     */
    private void loadUrl() {
        if (mWebView == null) {
            initWebview();
        }
        CommonWebViewConfiguration configuration = new CommonWebViewConfiguration.Builder()
                .setPlaySource(mCupidAd.getCreativeObject().getPlaySource())
                .setADAppName(mCupidAd.getCreativeObject().getAppName())
                .setADMonitorExtra(mCupidAd.getTunnel())
                .setAdExtrasInfo(mCupidAd.getAdExtrasInfo())
                .setIsCatchJSError(false)
                .setLoadUrl(mCupidAd.getAttachCreativeUrl())
                .setServerId("webivew")
                .setIsCommercial(1)
                .setShowOrigin(false)
                .setShowBottomBtn(false)
                .setThemeTransparent(true)
                .setHidePregessBar(true)
                .setEntrancesClass("RollAttachCreativeMgr")
                .setDisableAutoAddParams(AdUiUtils.adDisableAutoAddParamsSwitch())
                .setDisableAutoAddUnsafeParams(true)
                .setFirstEntrance(WebEntranceCons.FIRST_ENTRANCE_QYAPP)
                .setSecondEntrance(WebEntranceCons.SECOND_ENTRANCE_BASELINE)
                .build();

        mWebView.setWebViewConfiguration(configuration);
        mWebView.loadUrl(mCupidAd.getAttachCreativeUrl());
    }

    /**
     * Does nothing unless the current ad had a creative. It clears creativeIsClosed and
     * countDownFinished as well, so the next ad starts from a clean state.
     */
    private void onAdEnd() {
        if (currentIsAttachCreativeAd) {
            hideCreativeWebview(true, true);
            currentIsAttachCreativeAd = false;
            creativeIsClosed = false;
            countDownFinished = false;
        }
    }

    /**
     * Returns early when the ad or the panel was cleared between posting and running. Otherwise it
     * dispatches on "ad_action"; unknown actions fall through with no effect.
     */
    private void parseADCreative(JSONObject json) {
        if (mCupidAd == null || mWebView == null) {
            return;
        }

        String action = json.optString("ad_action");
        String adjumpurl = "";
        String adclickarea = "";
        String adcloseReason = json.optString("ad_close_reason");

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG , " h5 invoke native [action]:", action,
                " [reason]:", json.optString("reason"),
                " [close_reason]:" , adcloseReason);

        if (StringUtils.isSame("ad_load_success", action)) {
            mLoadSucceed = true;
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG , "ad_load_success. isFullScreen:", mIsFullScreen,
                    "; countDownFinished:", countDownFinished, "; creativeIsClosed:", creativeIsClosed);
            // The GONE check stops a second show, and a second scale animation, when the panel is
            // already visible. Note that this test uses isVerticalMode, while showWebviewRunnable
            // uses isCommonMode.
            if((!AdPlayDataUtils.isVerticalMode(mPlayScreenMode)) && mIsFullScreen && countDownFinished && !creativeIsClosed) {
                if (mCreativeContainer != null && mCreativeContainer.getVisibility() == View.GONE) {
                    showCreativeWebview();
                }
            }
        } else if (StringUtils.isSame("ad_load_failed", action)) {
            // Reports an HTTP-error creative failure with code -1 and the creative URL; the panel
            // stays loaded but is never shown, because mLoadSucceed stays false.
            CupidDeliver.deliverAd(mCupidAd.getAdId() , CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR , -1,
                    mCupidAd.getAttachCreativeUrl());
        } else if (StringUtils.isSame("ad_start_animate_finish", action)) {
            // nothing to do
        } else if (StringUtils.isSame("ad_close", action)) {
            // Destroys the panel and cancels the countdown; creativeIsClosed then keeps
            // changeVideoSize from showing this ad's creative again.
            hideCreativeWebview(true, true);
            creativeIsClosed = true;
        } else if (StringUtils.isSame("ad_jump", action)) {
            String adJumpAction = json.optString("ad_jump_action");
            adclickarea = json.optString("ad_click_area");
            adjumpurl = json.optString("ad_jump_url");
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG , " adJumpUrl:", adjumpurl, "jumpAction:", adJumpAction, ",adClickArea:", adclickarea);
            // A jump action of "5" skips the click pingback, but the navigation below still
            // happens.
            if (!StringUtils.isSame(adJumpAction, "5")) {
                CupidAdPingbackParams params = CupidAdPingbackParams.getParams(QyContext.j(), mCupidAd);
                CupidDeliver.deliverCupidClickEvent(mCupidAd.getAdId(), adclickarea, params);
            }
            // A non-empty jump URL opens the ad web container. Otherwise the ad's own click
            // handling runs, and if that returns false and the params ask for half-screen display,
            // the presenter receives UI event 7.
            if (!StringUtils.isEmpty(adjumpurl)) {
                CupidTransmitData cpt = new CupidTransmitData();
                cpt.setUrl(adjumpurl);
                WebviewTool.openAdWebviewContainer(mActivity , adjumpurl , cpt);
            } else {
                PlayerCupidAdParams cupidParams = AdPlayDataUtils.convertPreAdToCupidAdParams(mCupidAd, null, false);
                if (!CupidClickEvent.onAdClicked(mActivity, cupidParams, this.mAdInvoker)) {
                    if(cupidParams != null && cupidParams.mIsShowHalf && mAdPresenter != null) {
                        mAdPresenter.adUIEvent(7 , cupidParams);
                    }
                }
            }
        } else if (StringUtils.isSame("ad_keyboard_up", action)) {
            // Same playback toggling as mResizeListener, driven by the page instead of by the
            // keyboard listener.
            if (mAdInvoker != null) {
                mAdInvoker.playOrPause(false);
            }
        } else  if(StringUtils.isSame("ad_keyboard_down", action)) {
            if (mAdInvoker != null) {
                mAdInvoker.playOrPause(true);
            }
        }
    }

    private void setFullBgTouchListener() {
        if (mFullBgView != null) {
            // Tapping the background hides the keyboard and calls playOrPause(true). Returning
            // false leaves the touch unconsumed, so it keeps going through normal dispatch.
            mFullBgView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(mActivity != null) {
                        KeyboardUtils.hideKeyboard(mActivity.getCurrentFocus());
                    }
                    if (mAdInvoker != null) {
                        mAdInvoker.playOrPause(true);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Posting to the align view runs the steps after pending layout, so its visible rectangle is
     * measured before it is hidden. The order is: align the panel, show the container, hide the
     * align view, animate, then hand the container to the resize helper and report the "attach"
     * show type.
     */
    private void showCreativeWebview() {
        if (mAlignView != null) {
            mAlignView.post(new Runnable() {
                @Override
                public void run() {
                    alignToTargetView();
                    if(mCreativeContainer != null) {
                        mCreativeContainer.setVisibility(View.VISIBLE);
                    }
                    if(mAlignView != null) {
                        mAlignView.setVisibility(View.GONE);
                    }
                    showWebviewWithAnimation();
                    mWebviewResizeHelper.onWebviewShow(mActivity, mCreativeContainer);

                    if(mCupidAd != null) {
                        CupidDeliver.deliverAd(mCupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO,
                                "showtype" ,
                                "attach");
                    }
                }
            });
        }
    }

    private void showWebviewWithAnimation() {
        if (mWebviewLayout != null) {
            // Grows from zero to full size with the pivot at the bottom-right corner over 600 ms.
            // The web view is hidden behind a plain background during the animation and revealed
            // when it ends.
            ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnim.setDuration(600);
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                    if(mWebviewLayout != null) {
                        mWebviewLayout.setBackgroundResource(R.drawable.attach_creative_layout_bg_color);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    if(mWebviewLayout != null) {
                        mWebviewLayout.setBackgroundResource(R.drawable.attach_creative_layout_bg);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mWebviewLayout.startAnimation(scaleAnim);
        }
    }

    /**
     * Stores the new mode first, so later checks in the countdown and bridge code see it. Vertical
     * or non-full-screen hides the panel without destroying it; returning to full screen shows it
     * again only if it is loaded, the countdown is done and it is not closed. For example, showing
     * the panel, rotating to portrait, then going back to landscape full screen brings the same
     * page back.
     */
    public void changeVideoSize(boolean isFullScreen, int playerScreenMode){
        mIsFullScreen = isFullScreen;
        mPlayScreenMode = playerScreenMode;
        boolean isVerticalMode = AdPlayDataUtils.isVerticalMode(playerScreenMode);
        if(isRollAttachCreativeAd()) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " changeVideoSize ", isFullScreen, " creativeIsClosed:", creativeIsClosed
                    , "; countDownFinished:", countDownFinished, "; mLoadSucceed:", mLoadSucceed);
            if(isVerticalMode || !isFullScreen){
                hideCreativeWebview(false, false);
            }else{
                if (!creativeIsClosed && countDownFinished && mLoadSucceed) {
                    showCreativeWebview();
                }
            }
        }
    }

    /**
     * An ad qualifies only when its attach-creative type equals 3 and it has a non-empty creative
     * URL.
     */
    public boolean isRollAttachCreativeAd() {
        return mCupidAd != null && mCupidAd.getAttachCreative() == 3
                && !StringUtils.isEmpty(mCupidAd.getAttachCreativeUrl());
    }

    public void onAdCallbackShowPreAdGuide() {
        onAdEnd();
    }

    public void onPreAdEnd() {
        onAdEnd();
    }

    /**
     * Unlike changeVideoSize, these setters only store the value and never show or hide the panel.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.mIsFullScreen = isFullScreen;
    }

    public void setPlayScreenMode(int playScreenMode) {
        this.mPlayScreenMode = playScreenMode;
    }

    /**
     * Tears down any previous creative before handling the new ad; creativeIsClosed stays true
     * only when the new ad does not qualify. For a qualifying ad the flags are reset and loading
     * starts, and mAlignView must be non-null.
     */
    public void updateAdModel(CupidAD<PreAD> cupidAd) {
        mLoadSucceed = false ;
        mCupidAd = cupidAd;

        if (currentIsAttachCreativeAd) {
            hideCreativeWebview(true, true);
            creativeIsClosed = true;
        }

        if (isRollAttachCreativeAd()) {
            mAlignView.setVisibility(View.VISIBLE);
            currentIsAttachCreativeAd = true;
            countDownFinished = false;
            creativeIsClosed = false;
            loadCreativeWebview();
        } else {
            currentIsAttachCreativeAd = false;
        }
    }
}
