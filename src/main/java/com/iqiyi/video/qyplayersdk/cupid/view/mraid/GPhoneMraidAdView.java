/*
 * Runs the player's on-screen MRAID ad layer. It wires the ad controls inside a supplied container
 * view, hosts a QYMraidView web view, and forwards user actions to the IAdInvoker as numbered UI
 * events or JSON ad commands. showMraidView makes the layer visible, loads the ad URL and starts a
 * timeout on CountTimeHandler. The wait ends either when onMraidAdLoadCompletion runs or when the
 * timeout fires and reports onMraidAdLoadFailed. The ad id and URL that showMraidView stores are
 * shared by the load callbacks, the timeout and the skip and close listeners. hideAdViews destroys
 * the web view, so a later showMraidView builds a new one.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import java.lang.ref.WeakReference;

import org.teldetix.video.mode.PlayerGlobals;
import app.screen.DensityUtil;
import org.teldetix.video.tools.PlayerTools;
import ui.immersive.NotchUtils;
import android.os.Bundle;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.RestartCallback;

/**
 * The container passed to the constructor must hold every control id that initAdView looks up,
 * because listeners and drawables are attached to those views straight away.
 */
public class GPhoneMraidAdView implements IMraidAdView {

    private static final String TAG = "GPhoneMraidAdView";
    Context mContext;
    /**
     * Read from the ads-silence preference in initAdView and rewritten only by volume button
     * clicks; showMraidAdUi uses it to restore the volume state for each new ad.
     */
    boolean mIsMute;
    IPlayerStatisticsTool mIPlayerStatisticsTool;

    /**
     * Null after hideAdViews or release; showMraidView builds a new one when it finds it null.
     */
    QYMraidView mQyMraidView;
    private RelativeLayout mMraidViewContainer;
    /**
     * Shown and hidden as the whole ad layer, while mMraidViewContainer holds only the web view.
     */
    private final View mMraidAdViewContainer;

    private TextView mAdPlayBtn;
    private TextView mAdVolumeBtn;
    private TextView mAdScreenConfigBtn;
    private TextView mAdCountTime;
    private TextView mAdSkipText;
    private TextView mAdBackBtn;


    /**
     * Base for the load timeout in milliseconds; the default is replaced by each showMraidView
     * duration before the timer starts, e.g. 5000 makes the timeout fire 3000 ms after loading
     * begins.
     */
    private long mAdDuration = 5000;
    VRSubject mVrSubject;

    IAdInvoker mAdInvoker;
    IQYAdContract.IQYAdPresenter mAdPresenter;

    /**
     * True from showMraidView until hideAdViews; while it is false, changeVideoSize only records
     * the flags.
     */
    private boolean isMraidShowing = false;

    /**
     * Set by the constructor, then overwritten by every changeVideoSize call; setPlayAreaPadding
     * reads it.
     */
    private boolean mIsLand;
    private boolean mIsVR = false;
    private RelativeLayout mTopArea;
    private RelativeLayout mBottomArea;
    private boolean mIsEnableImmersive = false;
    private boolean mIsCutout = false;
    /**
     * Holds the status bar height in pixels once initAdView has run; it serves both as top padding
     * in immersive portrait and as side inset with a cutout in landscape.
     */
    private int mTopImmersive = -1;
    private int mTopDefault = DensityUtil.dpToPx(8);
    private RelativeLayout mEmbeddedViewLayout;

    /**
     * Written only by showMraidView; the load callbacks, the timeout and the close and skip
     * listeners report these stored values rather than their own arguments.
     */
    int mMraidAdId;
    String mLastUrl;
    /**
     * Each instance has its own handler, so its timeout and release() affect only that instance.
     */
    private Handler mCountTimer;

    public GPhoneMraidAdView(@NonNull Context context, @NonNull View mraidAdViewContainer, @NonNull IAdInvoker adInvoker, boolean isLand) {
        mContext = context;
        mMraidAdViewContainer = mraidAdViewContainer;
        mAdInvoker = adInvoker;
        mIPlayerStatisticsTool = new GPhoneStatisticsTool();
        mIsLand = isLand;

        createMraidAdView();

        // A Handler built with no looper argument binds to the constructing thread's looper, so
        // timeouts are delivered on that thread, and a thread without a looper makes this
        // constructor throw.
        mCountTimer = new CountTimeHandler(this);
    }


    /**
     * Binds the controls, replaces any existing web view with a new one that fills the container,
     * and leaves the whole layer hidden until showMraidView.
     */
    private void createMraidAdView() {
        RestartCallback.log("PLAY_SDK_AD", TAG, "createMraidAdView");

        initAdView();

        // Detaching and destroying the older view keeps two web views from stacking in the same
        // container.
        if (mQyMraidView != null) {
            mMraidViewContainer.removeView(mQyMraidView);
            mQyMraidView.destroy();
            mQyMraidView = null;
        }

        mQyMraidView = new QYMraidView(mContext, this);
        mMraidViewContainer.addView(mQyMraidView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        mMraidAdViewContainer.setVisibility(View.GONE);
    }

    /**
     * Looks up the controls, attaches their listeners, reads the mute preference and measures the
     * screen once; later padding changes come only from orientation updates through
     * changeVideoSize.
     */
    private void initAdView() {
        mMraidViewContainer = mMraidAdViewContainer.findViewById(R.id.mraid_view_container);

        mTopArea = mMraidAdViewContainer.findViewById(R.id.top_area_mraid_ad);
        mBottomArea = mMraidAdViewContainer.findViewById(R.id.bottom_area_mraid_ad);

        mAdPlayBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_player_mraid_ad);
        mAdVolumeBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_silence_mraid_ad);
        mAdScreenConfigBtn = mMraidAdViewContainer.findViewById(R.id.btn_ads_to_landscape_mraid_ad);
        mAdCountTime = mMraidAdViewContainer.findViewById(R.id.account_ad_time_mraid_ad);
        mAdSkipText = mMraidAdViewContainer.findViewById(R.id.skip_mraid_ad);
        mEmbeddedViewLayout = mMraidAdViewContainer.findViewById(R.id.embedded_view);

        mAdBackBtn = mMraidAdViewContainer.findViewById(R.id.player_ads_back_mraid_ad);

        mIsMute = PlayerSPUtility.isAdsSilenceStatus(mContext);

        // The play button sends VR observers code 2 and the volume button code 1, the same codes
        // updateVr uses to sync these buttons back from the VR side.
        mAdPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePlayBtnStatus(true);

                if (mVrSubject != null) {
                    mVrSubject.notifyObservers(2);
                }
            }
        });

        mAdVolumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVolumeBtnStatus(!mIsMute, true);

                if (mVrSubject != null) {
                    mVrSubject.notifyObservers(1);
                }
            }
        });

        mAdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UI event 1 is sent for back and 8 for the screen-switch button; the invoker
                // decides what they do.
                mAdInvoker.adUIEvent(1, null);
            }
        });

        mAdScreenConfigBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdInvoker.adUIEvent(8, null);
            }
        });

        // The immersive and cutout flags and the status bar height are read only here and reused
        // by every setPlayAreaPadding call.
        mIsEnableImmersive = mAdInvoker.isEnableImmersive(mMraidViewContainer);
        mIsCutout = NotchUtils.hasCutout(mMraidViewContainer);
        mTopImmersive = PlayerTools.getStatusBarHeight(mContext);
        // This padding still uses the constructor's isLand. The changeVideoSize call below
        // replaces mIsLand with the current orientation but does not re-pad, because
        // isMraidShowing is still false.
        setPlayAreaPadding();
        setAdSkipTxt();
        checkBackBehavior();
        changeVideoSize(mIsVR, ScreenTool.isLandscape(mContext), 0, 0);
    }

    /**
     * With action true it toggles playback, sending UI event 3 while playing and 2 otherwise. Only
     * if the invoker accepts the event does it log the click and flip the drawable. With action
     * false it just mirrors the current state, showing the pause drawable while playing. Nothing
     * happens without an invoker.
     */
    final void updatePlayBtnStatus(boolean action) {
        if (mAdInvoker != null) {
            boolean isOnPlaying = mAdInvoker.getCurrentState().isOnPlaying();
            if (action) {
                if (mAdInvoker.adUIEvent(isOnPlaying ? 3 : 2, null)) {
                    mIPlayerStatisticsTool.onStatisticPlayPauseClick(ScreenTool.isLandscape(mContext));

                    // isOnPlaying was read before the toggle, so a player that was playing is now
                    // paused and gets the play drawable.
                    mAdPlayBtn.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_player
                            : R.drawable.qiyi_sdk_play_ads_pause);
                }
            } else {
                mAdPlayBtn.setBackgroundResource(isOnPlaying ? R.drawable.qiyi_sdk_play_ads_pause
                        : R.drawable.qiyi_sdk_play_ads_player);
            }
        }
    }

    /**
     * Sends UI event 4 to mute or 5 to unmute. On a button click, the flag, the stored preference
     * and the statistic are updated whatever the invoker returns, but the drawable changes only
     * when the event succeeded. Example: isMute true with event 4 accepted shows the mute
     * drawable; if the event is rejected, the old icon stays.
     */
    final void updateVolumeBtnStatus(boolean isMute, boolean isButtonClicl) {
        boolean isSuccessful = false;
        if (mAdInvoker != null) {
            isSuccessful = mAdInvoker.adUIEvent(isMute ? 4 : 5, null);

            if (isButtonClicl) {
                mIsMute = isMute;
                PlayerSPUtility.setAdsSilenceStatus(mContext, isMute);
                mIPlayerStatisticsTool.onStatisticAdVolumeButtonClick(ScreenTool.isLandscape(mContext), mIsMute, 0);
            }
        }

        if (mAdVolumeBtn != null) {
            if (isSuccessful) {
                mAdVolumeBtn.setBackgroundResource(isMute ? R.drawable.qiyi_sdk_player_btn_mute
                        : R.drawable.qiyi_sdk_player_btn_volume);
            }
        }
    }

    @Override
    public void adjustTranslucentStatusBarUI() {

    }

    /**
     * Show policy 1 picks the back-to-third selector; every other value gets the portrait back
     * drawable.
     */
    private void checkBackBehavior() {
        int adStrategy = mAdInvoker.getAdShowPolicy();
        if (adStrategy == 1) {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_landscape_back_to_third_selector);
        } else {
            mAdBackBtn.setBackgroundResource(R.drawable.qiyi_sdk_player_ads_portrait_btn_back);
        }
    }

    /**
     * Resets the controls for a new ad: play drawable from the paused state, countdown text, and
     * the volume icon from mIsMute without persisting it. Visibility then follows the UI strategy.
     * Strategy 1 or 2 hides screen switch, play, volume and back; strategy 3 hides only screen
     * switch and back; any other value keeps them and refreshes the back drawable. This method
     * never sets a control back to VISIBLE.
     */
    private void showMraidAdUi(int adDuration) {
        RestartCallback.verbose(TAG, new Object[]{"showMaridAdUi. adDuration. ", adDuration, ""});

        mAdPlayBtn.setBackgroundResource(!mAdInvoker.getCurrentState().isOnPaused() ? R.drawable.qiyi_sdk_play_ads_pause
                : R.drawable.qiyi_sdk_play_ads_player);

        mAdCountTime.setText(String.valueOf(adDuration));

        updateVolumeBtnStatus(mIsMute, false);

        if (1 == mAdInvoker.getAdUIStrategy() || 2 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdPlayBtn.setVisibility(View.GONE);
            mAdVolumeBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else if (3 == mAdInvoker.getAdUIStrategy()) {
            mAdScreenConfigBtn.setVisibility(View.GONE);
            mAdBackBtn.setVisibility(View.GONE);
        } else {
            checkBackBehavior();
        }

        setAdSkipTxt();
    }

    /**
     * 设定广告跳过按钮的文案，并处理广告跳过按钮的点击事件
     */
    private void setAdSkipTxt() {
        // The close text and listener are installed first. Under UI strategy 1 only the text is
        // then cleared, so the close listener stays attached. Any other strategy replaces both
        // with the skip text and a listener that calls toGoldVip.
        RestartCallback.debug(TAG, "setAdSkipTxt. isMraidClose ? ");

            mAdSkipText.setText(R.string.close_ad_tips);
            mAdSkipText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mQyMraidView != null) {
                        mQyMraidView.onPause();
                    }

                    closeMraidAd(mMraidAdId);
                }
            });

        if (1 == mAdInvoker.getAdUIStrategy()) {
            mAdSkipText.setText("");
        } else {
            if (mAdSkipText != null) {
                mAdSkipText.setText(R.string.player_ad_skip);
                mAdSkipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The skip click does anything only when the network status is not OFF. It
                        // then calls toGoldVip with the album id, reports the skip-button event
                        // for the stored ad id and logs a content click with code 2.
                        if (NetworkStatus.OFF != NetworkUtils.getNetworkStatus(PlayerGlobals.appContext)) {
                            PlayerPayAdapterHelper.toGoldVip("a0226bd958843452",
                                    "lyfeh7jy54ogokdz",
                                    PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo()),
                                    "P-VIP-0003", "a3aa77e4bb08fdd9");
                            Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIPBTN_CLICK.value());

                            mIPlayerStatisticsTool.onStatisticsClickAdContent(ScreenTool.isLandscape(mContext), 2);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void showMraidView(int adId, String url, int duration) {
        RestartCallback.log("PLAY_SDK_AD", TAG, "showMraidView : adid = ", adId, " ; duration = ", duration);

        // Builds a fresh web view when hideAdViews or release destroyed the previous one.
        if (mQyMraidView == null) {
            createMraidAdView();
        }

        // Stored before loading so that every later callback, the timeout and the listeners refer
        // to this ad.
        mMraidAdId = adId;
        mLastUrl = url;

        mMraidAdViewContainer.setVisibility(View.VISIBLE);
        // The countdown label takes the invoker's duration, while the timeout below uses the
        // duration argument.
        showMraidAdUi(mAdInvoker.getAdDuration());

        // Removing every child and re-adding only the web view leaves it as the container's sole
        // child.
        if (mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
            mMraidViewContainer.removeAllViews();
            mMraidViewContainer.addView(mQyMraidView, MATCH_PARENT, MATCH_PARENT);
        }

        isMraidShowing = true;
        mQyMraidView.onResume();

        // Must be set before loadUrl, which reads it to schedule the timeout.
        mAdDuration = duration;
        loadUrl();

        boolean isLand = ScreenTool.isLandscape(mContext);

        // Only UI strategy 0 shows the screen-switch button, and only in portrait.
        if (mAdInvoker.getAdUIStrategy() == 0) {
            mAdScreenConfigBtn.setVisibility(isLand ? View.GONE : View.VISIBLE);
        }

        sendShowPingback(isLand);
    }

    /**
     * Starts loading the stored ad and schedules message 0. If neither load callback removes the
     * message first, CountTimeHandler reports the load as failed. The delay is mAdDuration minus
     * 2000 ms. A duration below 2000 gives a negative delay, which Handler treats as zero, so the
     * failure is queued at once. Once release has nulled the timer, no timeout is scheduled.
     */
    private void loadUrl() {
        RestartCallback.log("PLAY_SDK_AD", TAG, "loadMraidAd");
        mQyMraidView.loadMraidAd(mMraidAdId, mLastUrl);

        if (mCountTimer != null) {
            mCountTimer.sendEmptyMessageDelayed(0, mAdDuration - 2000);
        }
    }

    /**
     * Landscape logs a landscape show; portrait logs the cid, album id and tv id read from the
     * player info, with the cid turned into a string.
     */
    private void sendShowPingback(boolean isLand) {
        if (isLand) {
            mIPlayerStatisticsTool.onStatisticShowLandAd();
        } else {
            PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
            String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
            String tvId = PlayerInfoUtils.getTvId(playerInfo);
            String cId = PlayerInfoUtils.getCid(playerInfo) + "";
            mIPlayerStatisticsTool.onStatisticShowPortraitAd(cId, albumId, tvId);
        }
    }

    @Override
    public void onActivityPause() {

    }

    /**
     * Re-attaches the web view only when it has no parent, since Android refuses to add a view
     * that already has one.
     */
    @Override
    public void onActivityResume() {
        if (mQyMraidView != null && mQyMraidView.getParent() == null) {
            mMraidViewContainer.addView(mQyMraidView, MATCH_PARENT, MATCH_PARENT);
        }
    }

    /**
     * Cancels the timeout, destroys the web view and hides the layer; the layer is hidden only
     * when a web view existed to destroy.
     */
    @Override
    public void hideAdViews() {
        isMraidShowing = false;
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }
        if (mQyMraidView != null) {
            mQyMraidView.destroy();
            mQyMraidView = null;
            if (mMraidAdViewContainer != null) {
                mMraidAdViewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the skip event for the stored ad id only while a web view exists.
     */
    @Override
    public void memberStatusChange() {
        if (mQyMraidView != null) {
            Cupid.onAdEvent(mMraidAdId, AdEvent.AD_EVENT_SKIP.value());
        }
    }

    /**
     * Saves the FV value, delivers a click for the touched ad id, then sends command 17 with
     * user_action 1; closeMraidAd sends the same command with user_action 2.
     */
    @Override
    public void onTouchMraidAd(int adId, String encryptedFv) {
        RestartCallback.log("PLAY_SDK_AD", TAG, " onTouchMraidAd ");
        CupidAdUtils.getAndSaveFV(encryptedFv);
        CupidDeliver.deliverAd(adId, AdEvent.AD_EVENT_CLICK);

        if (mAdInvoker != null) {
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":1}");
        }
    }

    @Override
    public void onMraidAdEnd() {
        RestartCallback.debug(TAG, "onMraidAdEnd");
    }

    /**
     * Cancels the timeout and reports through command 16 with action_type 1 and failure -1, using
     * the stored id and URL, not the arguments.
     */
    @Override
    public void onMraidAdLoadCompletion(int adId, String url) {
        RestartCallback.log("PLAY_SDK_AD", TAG, " onMraidAdLoadCompletion ");
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }

        if (mAdInvoker != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_id", mMraidAdId);
                jsonObject.put("action_type", "1");
                jsonObject.put("url", mLastUrl);
                jsonObject.put("failure", "-1");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, jsonObject.toString());
        }
    }

    /**
     * Same report as onMraidAdLoadCompletion but with action_type 3 and failure 5;
     * CountTimeHandler also calls this when the timeout fires.
     */
    @Override
    public void onMraidAdLoadFailed(int adId, String url) {
        RestartCallback.log("PLAY_SDK_AD", TAG, " onMraidAdLoadFailed ");
        if (mCountTimer != null) {
            mCountTimer.removeMessages(0);
        }

        if (mAdInvoker != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ad_id", mMraidAdId);
                jsonObject.put("action_type", "3");
                jsonObject.put("url", mLastUrl);
                jsonObject.put("failure", "5");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            mAdInvoker.invokeQYPlayerAdCommand(16, jsonObject.toString());
        }
    }

    /**
     * Switches the skip control to the close text and a listener that pauses the web view before
     * closeMraidAd, replacing whatever setAdSkipTxt installed.
     */
    @Override
    public void showCloseAdButton() {
        RestartCallback.debug(TAG, "showCloseAdButton");

        mAdSkipText.setText(R.string.close_ad_tips);
        mAdSkipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RestartCallback.debug(TAG, "click skip marid ad");

                if (mQyMraidView != null) {
                    mQyMraidView.onPause();
                }

                closeMraidAd(mMraidAdId);
            }
        });
    }

    /**
     * 通知播放内核用户关闭了mraid广告
     */
    @Override
    public void closeMraidAd(int adId) {
        // Besides the user_action 2 command, it sets the player ad state through CupidAdStateUtils
        // with 3 and 102; without an invoker nothing is reported.
        if (mAdInvoker != null) {
            mAdInvoker.invokeQYPlayerAdCommand(17, "{\"ad_type\":1,\"user_action\":2}");
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 3, 102);
        }
    }

    @Override
    public void showWebView(String url, int adId) { //广告落地页
        // Opens the page with the application context and logs a content click with code 2, the
        // same code the skip button logs.
        WebviewTool.openAdWebviewContainer(PlayerGlobals.appContext, url, null);
        mIPlayerStatisticsTool.onStatisticsClickAdContent(ScreenTool.isLandscape(mContext), 2);
    }

    /**
     * 广告显示切换横竖屏
     */
    @Override
    public void changeVideoSize(boolean ad3D, boolean isTo, int isFull, int type) {
        // VR and orientation flags are recorded on every call. The pingback, screen-switch
        // visibility, relayout and padding happen only while an ad is showing.
        RestartCallback.log("PLAY_SDK_AD", TAG, "changeVideoSize:isToLandscape = " + isTo);

        mIsVR = ad3D;
        mIsLand = isTo;
        if (isMraidShowing) {
            // Repeats sendShowPingback, so each orientation change while showing is logged as a
            // show in the new orientation.
            if (isTo) {
                mIPlayerStatisticsTool.onStatisticShowLandAd();
            } else {
                PlayerInfo playerInfo = mAdInvoker.getPlayerInfo();
                String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
                String tvId = PlayerInfoUtils.getTvId(playerInfo);
                String cId = "" + PlayerInfoUtils.getCid(playerInfo);
                mIPlayerStatisticsTool.onStatisticShowPortraitAd(cId, albumId, tvId);
            }

            if (mMraidAdViewContainer != null) {
                if (mAdInvoker.getAdUIStrategy() == 0) {
                    mAdScreenConfigBtn.setVisibility(isTo ? View.GONE : View.VISIBLE);
                }
                // Removing and re-adding with fresh MATCH_PARENT params makes the web view lay out
                // again at the new size.
                if (mQyMraidView != null && mQyMraidView.getParent() != null && mQyMraidView.getParent() == mMraidViewContainer) {
                    mIsVR = ad3D;
                    mMraidViewContainer.removeView(mQyMraidView);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    mMraidViewContainer.addView(mQyMraidView, params);
                }
                setPlayAreaPadding();
            }
        }
    }

    /**
     * Immersive portrait pads only the top area, by the status bar height. A cutout in landscape
     * insets both areas left and right by that height and keeps 8dp at the top. Example: a 72 px
     * status bar gives the top area padding (72, 8dp in px, 72, 0). Otherwise only the top keeps
     * 8dp. Nothing changes if either area is missing.
     */
    private void setPlayAreaPadding() {
        if (mTopArea != null && mBottomArea != null) {
            if (mIsEnableImmersive && !mIsLand) {
                mTopArea.setPadding(0, mTopImmersive, 0, 0);
                mBottomArea.setPadding(0, 0, 0, 0);
            } else {
                if (mIsCutout && mIsLand) {
                    mTopArea.setPadding(mTopImmersive, mTopDefault, mTopImmersive, 0);
                    mBottomArea.setPadding(mTopImmersive, 0, mTopImmersive, 0);
                } else {
                    mTopArea.setPadding(0, mTopDefault, 0, 0);
                    mBottomArea.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
        this.mVrSubject = vrSubject;
    }

    @Override
    public void updateVr(int type) {
        // Type 1 re-reads the mute preference and re-sends the mute or unmute event without
        // persisting it; type 2 only redraws the play button; other types are ignored.
        switch (type) {
            case 1:
                updateVolumeBtnStatus(PlayerSPUtility.isAdsSilenceStatus(mContext), false);
                break;
            case 2:
                updatePlayBtnStatus(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        // Every later event, duration and policy lookup goes to this invoker; the back drawable
        // and padding are not recomputed.
        this.mAdInvoker = adInvoker;
    }

    @Override
    public void updateAdCountDownTime() {
        // Refreshes the label from the invoker's current duration; showMraidAdUi sets the first
        // value.
        mAdCountTime.setText(StringUtils.toStr(mAdInvoker.getAdDuration(), ""));
    }

    @Override
    public void release() {
        // Destruction is posted to the main looper, so it runs on the main thread whichever thread
        // calls release, while the timer below is cleared at once on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mQyMraidView != null) {
                    mQyMraidView.destroy();
                    mQyMraidView = null;
                }
            }
        });

        if (mCountTimer != null) {
            // Clears every pending message, including the timeout message 0.
            mCountTimer.removeCallbacksAndMessages(null);
            mCountTimer = null;
        }
    }

    @Override
    public void addEmbeddedView(View view, RelativeLayout.LayoutParams params) {
        // Does nothing if the embedded layout was not found or the view is already its child. A
        // view held by another parent is detached first, because Android refuses to add a view
        // that still has a parent; null params fall back to the layout's default params.
        if (mEmbeddedViewLayout != null) {
            if (view != null && view.getParent() != null) {
                if (view.getParent() == mEmbeddedViewLayout) {
                    return;
                } else {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            if (params != null) {
                mEmbeddedViewLayout.addView(view, params);
            } else {
                mEmbeddedViewLayout.addView(view);
            }
        }
    }


    /**
     * 用于查询mraid层结束计时器，以防mraid层异常出现（网页加载异常），导致视频层不结束的情况；
     *
     */
    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mAdPresenter = presenter;
    }

    @Override
    public void postEvent(int eventCode, Bundle bundle) {
        // This view keeps one layout for every screen mode, so player events need no re-layout here.
    }

    @Override
    public void showOrHidePlayControl(boolean isVisible) {
        // Shows or hides both control areas together; the web view keeps its visibility.
        mTopArea.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBottomArea.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMraidVideoEnd() {
        // Syncs the play button to the player's state once the MRAID video stops.
        updatePlayBtnStatus(false);
    }

    @Override
    public void onUserPlayMraidVideo() {
        // Only redraws the play button from the player's current state; no play event is sent.
        updatePlayBtnStatus(false);
    }

    /**
     * Static, and holds the view through a WeakReference, so a pending timeout does not keep a
     * discarded view alive; any message it handles is reported as a load failure for the ad id and
     * URL stored at that moment.
     */
    public static class CountTimeHandler extends Handler {
        private WeakReference<GPhoneMraidAdView> mGPhoneMraidAdViewWeakReference;

        public CountTimeHandler(GPhoneMraidAdView adView) {
            mGPhoneMraidAdViewWeakReference = new WeakReference<GPhoneMraidAdView>(adView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mGPhoneMraidAdViewWeakReference != null) {
                GPhoneMraidAdView adView = mGPhoneMraidAdViewWeakReference.get();
                if (adView != null) {
                    adView.onMraidAdLoadFailed(adView.mMraidAdId, adView.mLastUrl);
                }
            }
        }
    }
}
