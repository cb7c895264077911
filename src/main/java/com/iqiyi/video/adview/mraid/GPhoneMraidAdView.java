/*
 * Drives a rolling MRAID ad that is shown in a QYMraidView web view inside the player, using
 * controls looked up in a container the caller supplies. The web view either fills its container
 * or sits in a 16:9 box for vertical modes, and then loads the ad URL. Load results come back
 * through the IMraidAdView callbacks, which cancel a timeout handler, report to the ad invoker as
 * JSON commands and deliver ad events. The control buttons send user actions to the presenter as
 * numeric UI events and mirror the play state into the page through JavaScript. The current ad id,
 * URL, screen mode, orientation and mute flag live in fields shared by all these paths, and
 * createMraidAdView runs in the constructor before any show or resize.
 */
package com.iqiyi.video.adview.mraid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;

import app.talritia.TalriTiaHelper;

import ui.immersive.NotchUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

import utils.DeviceUtils;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import com.velreren.video.child.utils.NetworkUtils;

import org.teldetix.video.mode.PlayerGlobals;

import ui2.ThemeDark;

public class GPhoneMraidAdView implements IMraidAdView {
    private static final String TAG = "{GPhoneMraidAdView}";
    /**
     * Root view supplied by the caller; every control is looked up inside it, and its visibility
     * shows or hides the whole ad.
     */
    private final View mMraidAdViewContainer;

    private TextView mAdCountTime;
    private TextView mAdVolumeBtn;
    private TextView mAdPlayBtn;
    private TextView mAdScreenConfigBtn;
    private TextView mAdBackBtn;
    private TextView mAdSkipText;
    private LinearLayout mAdSkipLayout;
    private RelativeLayout mBottomArea;
    private RelativeLayout mTopArea;
    //嵌入一个View到mraid中
    private RelativeLayout mEmbeddedViewLayout;

    private Context mContext;
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    private Handler mCountTimer;
    private String mLastUrl;
    private int mMraidAdId; // keep mraid-ad id
    private IAdInvoker mAdInvoker;
    /**
     * Current mute choice. initAdView seeds it through isMute(), and it changes only when the
     * volume button is tapped.
     */
    private boolean mIsMute;
    private boolean mFullScreen;
    /**
     * Ad length in milliseconds, used to time the load timeout. showMraidView replaces it with its
     * duration argument; this default of 5000 would fire the timeout after 3000 ms.
     */
    private long mAdDuration = 5000;
    private RelativeLayout mMraidViewContainer;
    /**
     * True between showMraidView and hideAdViews; changeVideoSize does its statistics and layout
     * work only while it is set.
     */
    private boolean isMraidShowing = false;
    private QYMraidView mQyMraidView;
    private VRSubject mVrSubject;
    private boolean mIsVR = false;
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    private boolean mIsAvatarLive = false;
    /**
     * Status bar height in pixels, filled in by initAdView. It is used as top padding and, on
     * cutout screens, as side padding.
     */
    private int mTopImmersive = -1;
    private int mTopDefault = DeviceUtils.dpToPx(8);
    /**
     * Screen mode tested by AdPlayDataUtils; it is updated by postEvent code 5 and chooses between
     * a full-size and a 16:9 layout for the web view.
     */
    private int mPlayScreenMode = 1;
    /**
     * A value of 1 gives the screen toggle button its vertical-to-full icon in
     * updateChangeScreenBgImg; postEvent code 8 sets it.
     */
    private int mVideoResourceMode = 0;


    private IPlayerStatisticsTool mIPlayerStatisticsTool;

    public GPhoneMraidAdView(Context context, View container, IAdInvoker adInvoker, IQYAdContract.IQYAdPresenter presenter, boolean isFullScreen, int playScreen, int videoResourceMode) {
        this.mContext = context;
        this.mMraidAdViewContainer = container;
        this.mAdInvoker = adInvoker;
        this.mAdPresenter = presenter;
        this.mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        this.mFullScreen = isFullScreen;
        this.mPlayScreenMode = playScreen;
        this.mVideoResourceMode = videoResourceMode;
        // Builds the controls and the web view before the timer; the container stays hidden until
        // showMraidView.
        createMraidAdView();
        // Handler whose delayed message 0 acts as the load timeout; see loadUrl and
        // CountTimeHandler.
        mCountTimer = new CountTimeHandler(this);
    }

    @Override
    public void showMraidView(int adId, String url, int duration) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " showMraidView adid:", adId, "; duration:", duration);
        // hideAdViews destroys and nulls the web view, so a later show rebuilds it here, which
        // also binds every control and listener again.
        if (mQyMraidView == null) {
            createMraidAdView();
        }
        mMraidAdId = adId;
        mLastUrl = url;
        mMraidAdViewContainer.setVisibility(View.VISIBLE);
        // The ad counts as live when the presenter's play data reports live type 1; live hides the
        // screen toggle and back buttons.
        mIsAvatarLive = mAdPresenter.getCupidPlayData() != null && mAdPresenter.getCupidPlayData().getLiveType() == 1;
        showMraidAdUi(mAdInvoker.getAdDuration());
        // Adding the view again with fresh layout params picks up any screen mode change since it
        // was created. removeAllViews drops every child of the container, not only the web view.
        if (mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
            mMraidViewContainer.removeAllViews();
            if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)){
                mMraidViewContainer.addView(mQyMraidView,getVerticalLayoutParams());
            } else {
                mMraidViewContainer.addView(mQyMraidView, -1, -1);
            }
        }
        isMraidShowing = true;
        mQyMraidView.onResume();
        // The duration must be stored before loadUrl, because loadUrl schedules the timeout from
        // it.
        mAdDuration = duration;
        loadUrl();
        // Only strategy 0 can show the screen toggle, and then only in portrait, not for live ads,
        // and only when config button 2 is enabled.
        if (mAdInvoker.getAdUIStrategy() == 0) {
            updateChangeScreenBgImg();
            QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
            mAdScreenConfigBtn.setVisibility(mIsAvatarLive || mFullScreen ? View.GONE : View.VISIBLE);
            if (!adConfig.getAdButtonVisibility(2)) {
                mAdScreenConfigBtn.setVisibility(View.GONE);
            }
        }
        sendShowPingback(mFullScreen);
    }

    @Override
    public void hideAdViews() {
        // Cancelling message 0 stops a pending timeout from reporting a failure for an ad that is
        // already hidden.
        isMraidShowing = false;
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }
        // The container is hidden only when there was a web view to destroy; a second call finds
        // it null and does nothing more.
        if (null != mQyMraidView) {
            mQyMraidView.destroy();
            mQyMraidView = null;
            if (null != mMraidAdViewContainer) {
                mMraidAdViewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOrHidePlayControl(boolean isVisible) {
        if (isVisible) {
            mTopArea.setVisibility(View.VISIBLE);
            mBottomArea.setVisibility(View.VISIBLE);
        } else {
            mTopArea.setVisibility(View.GONE);
            mBottomArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeVideoSize(boolean isVR, boolean toLand, int videoWidth, int videoHeight) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " changeVideoSize toLand" + toLand);
        mIsVR = isVR;
        // Both flags are stored before the showing check, so a later showMraidView and its
        // pingback use the new orientation even if the ad is not on screen now.
        mFullScreen = toLand;
        if(!isMraidShowing) return;
        // Each orientation change while the ad shows sends the same landscape or portrait show
        // statistic that sendShowPingback sends.
        if (mFullScreen) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
            String album = PlayerInfoUtils.getAlbumId(playerInfo);
            String ad = PlayerInfoUtils.getTvId(playerInfo);
            String cid = PlayerInfoUtils.getCid(playerInfo) + "";
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(cid, album, ad);
        }
        if (null == mMraidAdViewContainer) {
            return;
        }
        if (mAdInvoker.getAdUIStrategy() == 0) {
            updateChangeScreenBgImg();
            mAdScreenConfigBtn.setVisibility(mIsAvatarLive || toLand ? View.GONE : View.VISIBLE);
            if (!mAdInvoker.getAdConfig().getAdButtonVisibility(2)) {
                mAdScreenConfigBtn.setVisibility(View.GONE);
            }
        }
        // The web view is placed again only when it still sits in its own container.
        if (mQyMraidView != null && mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
            mIsVR = isVR;
            if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)){
                mMraidViewContainer.removeView(mQyMraidView);
                mMraidViewContainer.addView(mQyMraidView,getVerticalLayoutParams());
            } else {
                mMraidViewContainer.removeView(mQyMraidView);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                mMraidViewContainer.addView(mQyMraidView, params);
            }
        }
        //全屏/竖屏切换时，调整页面头部安全区域
        setPlayAreaPadding();
    }

    @Override
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " release..");
        // Destroying the web view is posted to the main looper, so it runs on the UI thread
        // whichever thread calls release; the field is cleared only when that runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mQyMraidView != null) {
                    mQyMraidView.destroy();
                    mQyMraidView = null;
                }
            }
        });
        // The timer is cleared and nulled at once, so from then on loadUrl and the callbacks skip
        // scheduling or cancelling timeouts.
        if (mCountTimer != null) {
            mCountTimer.removeCallbacksAndMessages(null);
            mCountTimer = null;
        }

    }

    @Override
    public void onActivityPause() {
        if (null != mQyMraidView) {
            mQyMraidView.onPause();
        }
        // While paused the button shows the play icon, and any queued resume action is removed so
        // it cannot restart the page video after the pause.
        updatePlayBtnBg(false); // reset status
        mUIThreadHanlder.removeCallbacks(onActivityResumeRunable);
    }

    @Override
    public void onActivityResume() {
        if (null != mQyMraidView) {
            // A detached web view is put back, filling the container, before it resumes.
            if (mQyMraidView.getParent() == null) {
                mMraidViewContainer.addView(mQyMraidView, -1, -1);
            }
            mQyMraidView.onResume();
        }
        // update ui status
        if (mAdInvoker != null) {
            boolean isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onActivityResume isPlaying: " + isPlaying);
            if (isPlaying) {
                // After 500 ms the page video is told to play and the button shows pause;
                // onActivityPause cancels this if it comes first.
                mUIThreadHanlder.postDelayed(onActivityResumeRunable, 500);
            }
        }
    }

    @Override
    public void adjustTranslucentStatusBarUI() {
    }


    /**
     * Portrait statistics carry the cid, album id and tv id from the player info. Both
     * orientations then send the show pingback and deliver a loading event for the stored ad id
     * and URL.
     */
    private void sendShowPingback(boolean toLand) {
        if (toLand) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
            String album = PlayerInfoUtils.getAlbumId(playerInfo);
            String ad = PlayerInfoUtils.getTvId(playerInfo);
            String cid = PlayerInfoUtils.getCid(playerInfo) + "";
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(cid, album, ad);
        }
        mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getMraidAdShowPingbackModel(mAdInvoker.getPlayerInfo()), mFullScreen);
        CupidDeliver.deliverAd(mMraidAdId, CreativeEvent.CREATIVE_LOADING, -1, mLastUrl);
    }


    /**
     * 回传AD请求事件，请求结果
     */
    @Override
    public void onMraidAdLoadFailed(int adId, String mraidAdUrl) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onMraidAdLoadFailed adId:", adId, ", mraidAdUrl:", mraidAdUrl);
        // Runs both for a load error reported by the web view and for the timeout from
        // CountTimeHandler. It cancels any timeout still pending so that timeout cannot report
        // this load again.
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }
        if (mAdInvoker != null) {
            // The report uses the stored ad id and URL, while the delivery below uses the
            // arguments; when the timeout is the caller, the two are the same.
            JSONObject json = new JSONObject();
            try {
                json.put("ad_id", mMraidAdId);
                json.put("action_type", "3");
                json.put("url", mLastUrl);
                json.put("failure", "5"); //loadfailure
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, json.toString());
        }
        CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mraidAdUrl);
    }

    @Override
    public void onMraidAdLoadCompletion(int adId, String mraidAdUrl) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, "onMraidAdLoadCompletion adId:", adId, ", url:", mraidAdUrl);
        // Success also cancels the timeout, so a page that loads within mAdDuration minus 2000 ms
        // never reaches onMraidAdLoadFailed.
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }
        if (mAdInvoker != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("ad_id", mMraidAdId);
                json.put("action_type", "1");
                json.put("url", mLastUrl);
                json.put("failure", "-1"); //Success
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, json.toString());
        }
        CupidDeliver.deliverAd(adId, CreativeEvent.CREATIVE_SUCCESS, -1, mraidAdUrl);
        // The start event is delivered only after the creative success event.
        CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_START);
    }


    /**
     * Mraid 点击事件回传
     */
    @Override
    public void onTouchMraidAd(int adId, String url) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onTouchMraidAd adId:", adId, ", adUrl:", url);
        CupidAdUtils.getAndSaveFV(url);
        CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLICK);
        if (mAdInvoker != null) {
            // Command 17 with user_action 1 reports a click; closeMraidAd sends user_action 2 on
            // the same command.
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":1}");
            // 10 开启交互
            mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getMraidAdClickPingbackModel(mAdInvoker.getPlayerInfo(), 10), mFullScreen);
        }
    }


    /**
     * Cupid 广告事件回调
     */
    @Override
    public void onMraidVideoEnd() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onMraidVideoEnd");
        // When the page video ends, the ad is paused through the presenter and the button goes
        // back to the play icon.
        changeAdPlayStatus(false);
    }

    @Override
    public void onMraidAdEnd() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onMraidAdEnd");
        CupidDeliver.deliverAd(mMraidAdId, AdEvent.AD_EVENT_COMPLETE);
    }

    @Override
    public void onUserPlayMraidVideo() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " onUserPlayMraidVideo");
        changeAdPlayStatus(true);
    }

    @Override
    public void postEvent(int eventCode, Bundle bundle) {

        // The bundle must be non-null for codes 5 and 8; other codes are ignored.
        if (eventCode == 5) {
            //竖屏强制横屏 or 本身竖屏
            mPlayScreenMode = bundle.getInt("view_portrait");
            if (mMraidViewContainer == null || mQyMraidView == null) {
                return;
            }
            mMraidViewContainer.removeView(mQyMraidView);
            if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)){
                mMraidViewContainer.addView(mQyMraidView,getVerticalLayoutParams());
            } else {
                mMraidViewContainer.addView(mQyMraidView, -1, -1);
            }
        } else if (eventCode == 8) {
            mVideoResourceMode = bundle.getInt("video_resource_mode");
        }

    }

    @Override
    public void memberStatusChange() {
        // Reports a skip for the current ad id only while a web view exists.
        if (mQyMraidView != null) {
            Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIP.value());
        }
    }

    @Override
    public void showWebView(String url, int windowType) {
        // Opens the URL with the application context; windowType is not read.
        WebviewTool.openAdWebviewContainer(PlayerGlobals.appContext, url, null);
        mIPlayerStatisticsTool.onStatisticsClickAdContent(ScreenUtil.isLandscape(mContext), 2);
    }

    @Override
    public void updateAdCountDownTime() {
        mAdCountTime.setText(StringUtils.toStr(mAdInvoker.getAdDuration(), ""));
    }

    @Override
    public void updateVr(int vrStatus) {
        // Only VR status 1 applies the current mute state again, without writing the preference or
        // sending statistics.
        if (vrStatus == 1) {
            updateVolumeBtnStatus(mIsMute, false);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        this.mAdPresenter = presenter;
    }

    @Override
    public void showCloseAdButton() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " showCloseAdButton");
        // Turns the skip area into a close button by replacing the purchase listener that
        // setAdSkipTxt installed. A later setAdSkipTxt call, such as the one in showMraidAdUi,
        // puts that listener back unless the UI strategy is 1.
        mAdSkipText.setText(R.string.close_ad_tips);
        mAdSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, "click skip marid ad");
                if (mQyMraidView != null) {
                    // The page is paused before the close command is sent.
                    mQyMraidView.onPause();
                }
                closeMraidAd(mMraidAdId);
                mIPlayerStatisticsTool.onAdShowOrClick(AdPlayDataUtils.getMraidAdClickPingbackModel(mAdInvoker.getPlayerInfo(), 11), mFullScreen);
            }
        });
    }

    /**
     * 关闭Mraid广告
     */
    @Override
    public void closeMraidAd(int adId) {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " closeMraidAd adId:", adId, "");
        // adId is only logged. The command carries no id, and the state call passes the fixed
        // codes 3 and 102.
        if (mAdInvoker != null) {
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":2}");
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 3, 102);
        }
    }

    private void loadUrl() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " loadMraidAd");
        // Loading and the timeout start together. For example, mAdDuration 15000 schedules message
        // 0 at 13000 ms, and CountTimeHandler turns it into onMraidAdLoadFailed unless a
        // completion or failure callback cancels it first.
        mQyMraidView.loadMraidAd(mMraidAdId, mLastUrl);
        if (mCountTimer != null) {
            mCountTimer.sendEmptyMessageDelayed(0, mAdDuration - 2000);
        }
    }


    @Override
    public void addEmbeddedView(View view, RelativeLayout.LayoutParams params) {
        // Nothing happens until initAdView has found the embedded layout.
        if (null != mEmbeddedViewLayout) {
            // A view can have only one parent, so it is first detached from any other parent; if
            // it is already in the embedded layout, the call returns.
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mEmbeddedViewLayout) {
                    return;
                }
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Without params, the layout's default params apply.
            if (params != null) {
                mEmbeddedViewLayout.addView(view, params);
            } else {
                mEmbeddedViewLayout.addView(view);
            }
        }
    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        this.mAdInvoker = adInvoker;
    }

    private RelativeLayout.LayoutParams getVerticalLayoutParams() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // The height is 9/16 of the screen width, truncated: a screen 1080 px wide gives a 1080 x
        // 607 box, centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,(int)(screenWidth * 9.0 / 16.0));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        return params;
    }

    /**
     * 初始化各组件
     */
    private void initAdView() {
        mMraidViewContainer = (RelativeLayout) mMraidAdViewContainer.findViewById(R.id.mraid_view_container);
        mTopArea = (RelativeLayout) mMraidAdViewContainer.findViewById(R.id.top_area_mraid_ad);
        mBottomArea = (RelativeLayout) mMraidAdViewContainer.findViewById(R.id.bottom_area_mraid_ad);
        mAdPlayBtn = (TextView) mMraidAdViewContainer.findViewById(R.id.btn_ads_player_mraid_ad);
        mAdVolumeBtn = (TextView) mMraidAdViewContainer.findViewById(R.id.btn_ads_silence_mraid_ad);
        mAdScreenConfigBtn = (TextView) mMraidAdViewContainer.findViewById(R.id.btn_ads_to_landscape_mraid_ad);
        mAdCountTime = (TextView) mMraidAdViewContainer.findViewById(R.id.account_ad_time_mraid_ad);
        mAdSkipLayout = (LinearLayout) mMraidAdViewContainer.findViewById(R.id.ads_skip_ad_info_area_mraid_ad);
        mAdSkipText = (TextView) mMraidAdViewContainer.findViewById(R.id.skip_mraid_ad);
        mEmbeddedViewLayout = (RelativeLayout) mMraidAdViewContainer.findViewById(R.id.embedded_view);
        mAdBackBtn = (TextView) mMraidAdViewContainer.findViewById(R.id.player_ads_back_mraid_ad);

        // Read before the listeners are set, so the first volume tap toggles from the stored
        // preference.
        mIsMute = isMute();

        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the invoker's actual state, not from the button icon: a playing ad
                // is paused for both the presenter and the page video, and a paused one is played.
                boolean isPlaying = false;
                if (mAdInvoker != null) {
                    isPlaying = mAdInvoker.getCurrentState().isOnPlaying();
                    changeAdPlayStatus(!isPlaying);
                    changeMraidH5VideoPlayStatus(!isPlaying);
                }
                if (mVrSubject != null) {
                    // VR observers get 2 for play toggles and 1 for volume toggles.
                    mVrSubject.notifyObservers(2);
                }
            }
        });
        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true records the change in mIsMute, the stored preference and the
                // statistics.
                updateVolumeBtnStatus(!mIsMute, true);
                if (mVrSubject != null) {
                    mVrSubject.notifyObservers(1);
                }
            }
        });

        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdPresenter != null) {
                   // Back and screen toggle taps are forwarded as presenter UI events 1 and 8.
                   mAdPresenter.adUIEvent(1, null);
                }
            }
        });

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //横竖屏通知
                if (mAdPresenter != null) {
                  mAdPresenter.adUIEvent(8, null);
                }
            }
        });
        // These three values feed setPlayAreaPadding, so they must be set before it runs.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mMraidViewContainer);
        mIsCutout = NotchUtils.hasCutout(mMraidViewContainer);
        mTopImmersive = DeviceUtils.getStatusBarHeight(mContext);
        setPlayAreaPadding();
        setAdSkipTxt();
        checkBackBehavior();
    }

    private void adjustSizeWithDynamicSettings(View btn) {
        adjustSizeWithDynamicSettings(btn, 30f);
    }

    /**
     * The side length is dpSize converted to pixels, times a font scale. If dpToPx gives 90 for 30
     * dp, EXTRALARGE yields 90 * 1.2 = 108 px. The view must already have layout params.
     */
    private void adjustSizeWithDynamicSettings(View view, float dpSize) {
        float scale;
        if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE) {
            scale = 1.1f;
        } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE) {
            scale = 1.2f;
        } else if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE) {
            scale = 1.3f;
        } else {
            scale = 1f;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (DensityUtil.dpToPx(mContext, dpSize) * scale);
        params.height = (int) (DensityUtil.dpToPx(mContext, dpSize) * scale);

        view.setLayoutParams(params);
    }

    /**
     * 控制比例按照字体大小缩放
     */
    private void changeSubControlSize() {
        adjustSizeWithDynamicSettings(mAdPlayBtn);
        adjustSizeWithDynamicSettings(mAdVolumeBtn);
        adjustSizeWithDynamicSettings(mAdScreenConfigBtn);
        adjustSizeWithDynamicSettings(mAdBackBtn, 22f);
        // Both text sizes are given in pixels, taken from the ThemeDark text size config.
        mAdCountTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
        mAdSkipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeDark.INSTANCE.getTextSizeConfig().getTextSize());
    }

    /**
     * 回跳按钮样式
     */
    private void checkBackBehavior() {
        // Policy 1 gets the back-to-third selector. Otherwise the portrait icon is 37 dp when
        // TalriTiaHelper.isTalriTia() is true and 22 dp when it is not.
        if (mAdPresenter != null && mAdPresenter.getAdShowPolicy() == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            if (TalriTiaHelper.isTalriTia()) {
                mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back_elder);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
                layoutParams.height = DeviceUtils.dpToPx(37);
                layoutParams.width = DeviceUtils.dpToPx(37);
                mAdBackBtn.setLayoutParams(layoutParams);
            } else {
                mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdBackBtn.getLayoutParams();
                layoutParams.height = DeviceUtils.dpToPx(22);
                layoutParams.width = DeviceUtils.dpToPx(22);
                mAdBackBtn.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置播放区域不同情况的布局
     */
    private void setPlayAreaPadding() {
        // Returns without changes until initAdView has found both areas.
        if (mTopArea == null || mBottomArea == null) return;
        //普通模式
        if (AdPlayDataUtils.isCommonMode(mPlayScreenMode)) {
            if (mIsEnableImmersive && !mFullScreen) {
                mTopArea.setPadding(0, mTopImmersive, 0, 0);
                mBottomArea.setPadding(0, 0, 0, 0);
            } else if (mIsCutout && mFullScreen) {
                mTopArea.setPadding(mTopImmersive, mTopDefault, mTopImmersive, 0);
                mBottomArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
            } else {
                mTopArea.setPadding(0, mTopDefault, 0, 0);
                mBottomArea.setPadding(0, 0, 0, 0);
            }
        } else {
            // Other modes pad only the top area: the status bar height when immersive, or on a
            // cutout screen in full screen, and 8 dp otherwise. The bottom area keeps its padding.
            if (mIsEnableImmersive || (mIsCutout && mFullScreen)) {
                mTopArea.setPadding(0, mTopImmersive, 0, 0);
            } else {
                mTopArea.setPadding(0, mTopDefault, 0, 0);
            }
        }
    }

    private boolean isMute() {
        // The stored silence preference holds unless the ad config says not to read it, in which
        // case the ad starts unmuted. With no invoker or no config, the preference stands.
        boolean isSilence = PlayerSPUtility.isAdsSilenceStatus(mContext);
        if (mAdInvoker != null) {
            QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
            if (adConfig != null && !adConfig.readAdMuteOperation()) {
                isSilence = false;
            }
        }
        return isSilence;
    }

    private void setAdSkipTxt() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " setAdSkipTxt");
        // mAdInvoker must be non-null here. Strategy 1 blanks the text and leaves any listener
        // already on the skip area in place.
        if (1 == mAdInvoker.getAdUIStrategy()) {
            mAdSkipText.setText("");
            return;
        }
        if (null == mAdSkipText) {
            return;
        }
        mAdSkipText.setText(R.string.player_ad_skip);

        mAdSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 可以尝试跳转到VIP购买页面
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " click adSkipText. go to gold vip buy");
                // With no network, the tap does nothing.
                if (NetworkUtils.isNetworkUnavailable(QyContext.getAppContext())) {
                    return;
                }
                // The purchase page gets fixed codes plus the current album id; the skip-button
                // event and the click statistic are sent after the page is requested.
                Bundle bundle = new Bundle();
                bundle.putString("pid","a0226bd958843452");
                bundle.putString("serviceCode","lyksc7aq36aedndk");
                bundle.putString("albumId",PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo()));
                bundle.putString("fr","P-VIP-0003");
                bundle.putString("fc","a3aa77e4bb08fdd9");
                PlayerPayAdapterHelper.toGoldVip(mAdInvoker.getActivity(), bundle);
                Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIPBTN_CLICK.value());
                mIPlayerStatisticsTool.onStatisticsClickAdContent(ScreenUtil.isLandscape(mContext), 2);
            }
        });
    }

    private void updateVolumeBtnStatus(boolean isSilence, boolean isOnStatistics) {
        // The icon changes only when the presenter accepts the event (4 to silence, 5 to unmute);
        // with no invoker or presenter, nothing changes.
        boolean ret = false;
        if (mAdInvoker != null && mAdPresenter != null) {
            ret = mAdPresenter.adUIEvent(isSilence ? 4 : 5, null);
            if (isOnStatistics) {
                mIsMute = isSilence;
                QYPlayerADConfig adConfig = mAdInvoker.getAdConfig();
                // The preference is written unless the config forbids it; a missing config counts
                // as allowed.
                if (adConfig == null || adConfig.writeAdMuteOperation()) {
                    PlayerSPUtility.setAdsSilenceStatus(mContext, isSilence);
                }
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(ScreenUtil.isLandscape(mContext), mIsMute, 0);
            }
        }

        if (mAdVolumeBtn != null && ret) {
            mAdVolumeBtn.setBackgroundResource(isSilence ? R.drawable.qiyi_sdk_player_btn_mute
                    : R.drawable.qiyi_sdk_player_btn_volume);
        }
    }

    /**
     * Presenter event 2 plays and 3 pauses; without a presenter, the button icon is left as it is.
     */
    private void changeAdPlayStatus(boolean isPlaying) {
        if (mAdPresenter != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " changeAdPlayStatus toPlay: " + isPlaying);
            mAdPresenter.adUIEvent(isPlaying ? 2 : 3, null);
            updatePlayBtnBg(isPlaying);
        }
    }

    /**
     * @param isPlaying 是否处于播放状态
     */
    private void updatePlayBtnBg(boolean isPlaying) {
        if (mAdPlayBtn != null) {
            mAdPlayBtn.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
        }
    }

    /**
     * Main-thread handler used only for the delayed resume action below.
     */
    private Handler mUIThreadHanlder = new Handler(Looper.getMainLooper());
    /**
     * Resumes the page video and shows the pause icon; onActivityResume posts it and
     * onActivityPause removes it.
     */
    private Runnable onActivityResumeRunable = new Runnable() {
        @Override
        public void run() {
            changeMraidH5VideoPlayStatus(true);
            updatePlayBtnBg(true);
        }
    };

    private void changeMraidH5VideoPlayStatus(boolean isPlaying) {
        // Calls functions the ad page is expected to define; the callback only logs what the page
        // returns.
        final String jsStr = isPlaying ? "mradVideoPlay()" : "mradVideoPause()";
        if (mQyMraidView != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, "changeMraidH5VideoPlayStatus toPlay:", isPlaying, ". evaluateJavascript:", jsStr);
            mQyMraidView.evaluateJavascript(jsStr, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, "evaluateJavascript ", jsStr, " onReceiveValue:", value);
                }
            });
        }
    }

    /**
     * 展示整个Mraid广告UI界面（倒计时等）
     */
    private void showMraidAdUi(int adDuration) {
        // The countdown text uses the invoker's getAdDuration, which is separate from the duration
        // that showMraidView passes for the timeout.
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, "showMaridAdUi. adDuration:", adDuration, ", adUiStrategy:", mAdInvoker.getAdUIStrategy(), "");
        // play or pause
        mAdPlayBtn.setBackgroundResource(!mAdInvoker.getCurrentState().isOnPaused() ? R.drawable.qiyi_sdk_play_ads_pause : R.drawable.qiyi_sdk_play_ads_player);
        // ad duration
        mAdCountTime.setText(String.valueOf(adDuration));
        // Mute status.
        updateVolumeBtnStatus(mIsMute, false);

        // Strategies 1 and 2 hide all four controls, and 3 hides the screen toggle and back
        // button. Any other strategy shows back unless the ad is live or config button 8 is off.
        if ((1 == mAdInvoker.getAdUIStrategy())
                || (2 == mAdInvoker.getAdUIStrategy())) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else if (3 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else {
            mAdBackBtn.setVisibility(mIsAvatarLive ? View.GONE : View.VISIBLE);

            // 判断是否显示回跳按钮
            if (!mAdInvoker.getAdConfig().getAdButtonVisibility(8)) {
                mAdBackBtn.setVisibility(View.GONE);
            }
            checkBackBehavior();
        }
        // Runs last, so changeSubControlSize sets the back button to 22 dp scaled after
        // checkBackBehavior has set its size.
        setAdSkipTxt();
        changeSubControlSize();
    }

    private void updateChangeScreenBgImg() {
        if (mVideoResourceMode == 1) {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_to_full_normal);
        } else {
            mAdScreenConfigBtn.setBackgroundResource(R.drawable.qiyi_sdk_play_ads_to_landscape);
        }
    }

    private void createMraidAdView() {
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL_MRAID", TAG, " createMraidAdView");
        // Controls are bound first, because the web view goes into the mMraidViewContainer found
        // there.
        initAdView();
        // Any old web view is detached and destroyed before the new one is added.
        if (null != mQyMraidView) {
            mMraidViewContainer.removeView(mQyMraidView);
            mQyMraidView.destroy();
            mQyMraidView = null;
        }
        mQyMraidView = new QYMraidView(mContext, this);
        if (AdPlayDataUtils.isVerticalMode(mPlayScreenMode)){
            mMraidViewContainer.addView(mQyMraidView,getVerticalLayoutParams());
        } else {
            mMraidViewContainer.addView(mQyMraidView, -1, -1);
        }

        // Stays hidden until showMraidView makes it visible.
        mMraidAdViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
        mVrSubject = vrSubject;
    }

    /**
     * Static, with a weak reference, so a pending delayed timeout does not keep the ad view alive.
     * Built with no looper argument, it runs on the looper of the thread that constructs the ad
     * view.
     */
    public static class CountTimeHandler extends Handler {
        private WeakReference<GPhoneMraidAdView> mGPhoneMraidAdViewWeakReference;

        public CountTimeHandler(GPhoneMraidAdView view) {
            mGPhoneMraidAdViewWeakReference = new WeakReference<GPhoneMraidAdView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mGPhoneMraidAdViewWeakReference != null) {
                GPhoneMraidAdView view = mGPhoneMraidAdViewWeakReference.get();
                if (view != null) {
                    // Any message it handles counts as a load timeout and reports a failure with
                    // the stored id and URL; if the view has been collected, the message is
                    // dropped.
                    view.onMraidAdLoadFailed(view.mMraidAdId, view.mLastUrl);
                }
            }
        }
    }
}
