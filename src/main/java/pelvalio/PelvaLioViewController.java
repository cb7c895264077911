/*
 * Runs the video card shown in an activity and reacts to player callbacks from PlayerUiAdapter.
 * The constructor looks up the card, cover, subtitle and loading views, and a tap on the card
 * flips fullscreen through setFullScreen. setFullScreen builds the size params the first time it
 * runs, then gives the chosen size to both the card and the player's video view. The callbacks
 * write per-player state into PlaybackState2 and PlayerSessionManager under playerId, send
 * pingbacks and switch rate through FenleNexFactory. The activity is finished when playback
 * completes or when an error message is shown, and onPausePlayback ends the session and drops the
 * activity reference.
 */
package pelvalio;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.globals.AppContext;
import app.log.LogUtils;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import app.player.lock.PlayTimeTracker;
import app.player.presenter.VideoPlayerPresenter;
import app.player.util.FenleNexFactory;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util9.DimenUtils;
import app.util9.TrafficFreeUtils;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.mode.TrialWatchingData;
import com.velreren.video.child.widget.StrokeTextView;

public class PelvaLioViewController extends PlayerUiAdapter {
    private Activity activity;
    private CardView cardView;
    private ImageView coverView;
    private StrokeTextView subtitleView;
    private CommonAnimLoadingView loadingView;

    /**
     * defaultParams becomes the card's own params object, changed in place; fullScreenParams fills
     * the screen; customParams, if set, replaces defaultParams in windowed mode.
     */
    private RelativeLayout.LayoutParams defaultParams;
    private RelativeLayout.LayoutParams fullScreenParams;
    private RelativeLayout.LayoutParams customParams;

    private VideoPlayerPresenter player;
    private int playerId;

    /**
     * Kept apart from the view because setFullScreen blanks the subtitle in fullscreen and writes
     * this text back when leaving it.
     */
    private String subtitleText = "";
    private boolean fullScreen = false;

    /**
     * Any view lookup can return null if the layout lacks that id; the click listener is attached
     * only when the card is found.
     */
    public PelvaLioViewController(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        this.playerId = player.getPlayerId();
        this.cardView = activity.findViewById(R.id.container_video);
        coverView = activity.findViewById(R.id.cover_root);
        loadingView = activity.findViewById(R.id.loading_view);
        subtitleView = activity.findViewById(R.id.player_subtitle_tip);
        if (cardView != null) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFullScreen(!fullScreen);
                }
            });
        }
    }

    /**
     * Builds the params only once: after both are set, the guard makes later calls return at once.
     */
    private void initLayoutParams() {
        if (cardView == null) return;
        if (defaultParams != null && fullScreenParams != null) return;
        // This is the card's existing params object, so the width and height set below change the
        // card's own params, not a copy.
        defaultParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        fullScreenParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        // Windowed card: 90% of the usable height, 16:9
        int height = ScreenUtils.getInstance().getUsableHeight() * 9 / 10;
        // Example: a usable height of 1080 gives 1080*9/10 = 972, then 972*16/9 = 1728 with
        // integer division.
        int width = height * 16 / 9;
        defaultParams.width = width;
        defaultParams.height = height;
        defaultParams.topMargin = (int) AppContext.getContext().getResources().getDimension(2131165499);
        defaultParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165559);
        fullScreenParams.width = ScreenUtils.getInstance().getScreenWidth();
        fullScreenParams.height = ScreenUtils.getInstance().getScreenHeight();
        LogUtils.log("qiyippsplay", "PelvaLioViewController", "initUIController", " width=", defaultParams.width, ",height=", defaultParams.height);
    }

    /**
     * True only when the current player info is an online video and the network is available.
     */
    private boolean isOnlinePlaying() {
        if (!PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
            return false;
        }
        return NetworkUtils2.isNetworkAvailable();
    }

    /**
     * A LinkedHashMap keeps keys in insertion order: qpid first, then adcrid and adplt, each added
     * only when non-empty.
     */
    private void reportPlayCurrent() {
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("qpid", PlayerSessionManager.sharedInstance().getTvId(playerId));
        if (!TextUtils.isEmpty(PingbackSender.getCreativeId())) {
            extra.put("adcrid", PingbackSender.getCreativeId());
        }
        if (!TextUtils.isEmpty(PingbackSender.getP1())) {
            extra.put("adplt", PingbackSender.getP1());
        }
        PingbackSender.sendBlockShowWithExtras("dhw_player", "dhw_play_current", extra);
    }

    /**
     * Only logs, and changes rate when ishow is set and the status is null, WIFI, or the video is
     * online. The parameter has the same name as its enum type, so NetworkStatus.WIFI is read as a
     * static constant and works even when the parameter is null.
     */
    private void showNetworkMsgLayer(boolean ishow, NetworkStatus NetworkStatus) {
        LogUtils.i("CARTOON_PLAYER", "PelvaLioViewController", "showNetWorkMsgLayer",  " ishow=", ishow, " NetworkStatus=", NetworkStatus);
        if (player != null && ishow && (NetworkStatus == null || NetworkStatus == NetworkStatus.WIFI || PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo()))) {
            player.changeRate(FenleNexFactory.createRateWithStep(256));
        }
    }

    @Override
    public void onHide() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    /**
     * Always true, so the PlayTimeTracker calls in the progress, pause and resume callbacks always
     * run.
     */
    public boolean isAdEnabled() {
        return true;
    }

    /**
     * Needs defaultParams to exist already, which happens once setFullScreen or initLayoutParams
     * has run. CENTER_HORIZONTAL requests are dropped.
     */
    public void addLayoutRule(int rule) {
        if (rule == RelativeLayout.CENTER_HORIZONTAL) return;
        defaultParams.addRule(rule);
    }

    /**
     * Updates cover and subtitle first, then makes sure the params exist before choosing one.
     * Example: windowed with a custom size of 800x450 gives the card and the video view 800x450.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        coverView.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        subtitleView.setText(fullScreen ? "" : subtitleText);
        initLayoutParams();
        ViewGroup.LayoutParams layoutParams;
        if (fullScreen) {
            layoutParams = fullScreenParams;
        } else {
            layoutParams = customParams != null ? customParams : defaultParams;
        }
        cardView.setLayoutParams(layoutParams);
        // Fullscreen pins the card to the top; windowed mode offsets it by a dimension resource.
        cardView.y(fullScreen ? 0 : activity.getResources().getDimension(2131165440));
        player.updateVideoViewSize(layoutParams.width, layoutParams.height);
    }

    /**
     * A zero or negative width or height is ignored and any earlier custom size stays. The new
     * size takes effect on the next setFullScreen or onReset.
     */
    public void setCustomSize(int width, int height)  {
        if (width > 0 && height > 0) {
            customParams = new RelativeLayout.LayoutParams(width, height);
            customParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Only stores the text; it reaches the view on the next switch to windowed mode.
     */
    public void setSubtitleText(String subtitle)  {
        subtitleText = subtitle;
    }

    /**
     * Gives the player the size for the current mode, marks playback paused, then handles the
     * network state.
     */
    @Override
    public void onReset() {
        LogUtils.log("CARTOON_PLAYER", "PelvaLioViewController", "onPerVideoPreparePlay #");
        if (player != null) {
            ViewGroup.LayoutParams layoutParams;
            if (fullScreen) {
                layoutParams = fullScreenParams;
            } else {
                layoutParams = customParams != null ? customParams : defaultParams;
            }
            player.setVideoViewSize(layoutParams.width, layoutParams.height);
        }

        PlaybackState2.getOrCreate(playerId).setPaused(true);
        // With no network, loading is shown only if a connection still exists, and a play pingback
        // is sent. An online video with network calls showNetworkMsgLayer with OFF, which changes
        // rate because the online-video check in that method passes.
        if (!NetworkUtils2.isNetworkAvailable()) {
            if (NetworkUtils2.isNetworkConnected(activity)) {
                player.setLoadingState(true);
            }
            reportPlayCurrent();
        } else if (PlayerInfoUtils.isOnlineVideo(player.getNullablePlayerInfo())) {
            showNetworkMsgLayer(true, NetworkStatus.OFF);
        }
    }

    /**
     * Only a shown ERROR message finishes the activity; every other type, such as the network tip
     * sent by onMovieStart, is only logged.
     */
    @Override
    public void onMessageShow(boolean ishow, PanelMsgUIMgr.UIMessageType msg, Object... pairs) {
        LogUtils.log("CARTOON_PLAYER", "PelvaLioViewController", "showOrHideMsgLayer #", "isShow = " + ishow + ";msg = " + msg);
        if (ishow && msg == PanelMsgUIMgr.UIMessageType.ERROR) {
            activity.finish();
        }
    }

    /**
     * RESULT_OK tells the caller that playback ran to the end.
     */
    @Override
    public void onCompletion() {
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onMovieStart() {
        // Because of short-circuiting, the free-traffic tip is tried only while not yet ready.
        // Ready is set only when the tip reports it was shown.
        if (!PlaybackState2.getOrCreate(playerId).isReady() && TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
            PlaybackState2.getOrCreate(playerId).setReady(true);
        }

        // Muted is set again on every start.
        PlaybackState2.getOrCreate(playerId).setMuted(true);
        if (isOnlinePlaying()) {
            player.changeRate(FenleNexFactory.createRateWithStep(256));
            onMessageShow(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        }

        // The loading view is hidden last, after the rate change.
        loadingView.setVisibility(View.GONE);
        player.setLoadingState(false);
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(playerId, playerInfo);
    }

    /**
     * The position argument is ignored; each tick records play for the session's tv id and video
     * id.
     */
    @Override
    public void onProgressChanged(long current) {
        if (isAdEnabled()) {
            PlayTimeTracker.obtain(this).recordPlay(PlayerSessionManager.sharedInstance().getTvId(playerId), PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
        }
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        PlayerSessionManager.sharedInstance().setTrialData(playerId, trialWatchingData);
    }

    /**
     * changeType is compared with the ordinal of the current network status. On finish, a match
     * changes rate; otherwise, a WIFI status sends one pingback and any status other than OFF
     * sends another. A mismatch while OFF does nothing.
     */
    @Override
    public void onVideoSizeChanged(int changeType, int isFinish) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(activity);
        if (isFinish == 1) {
            if (changeType == status.ordinal()) {
                showNetworkMsgLayer(true, status);
            } else if (status.ordinal() == NetworkStatus.WIFI.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
            } else if (status.ordinal() != NetworkStatus.OFF.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
        } else {
            // When the change is not finished, rate changes only if online playback is active.
            showNetworkMsgLayer(isOnlinePlaying(), status);
        }
    }

    /**
     * Shows loading and applies the current mode again, so the card and video view get their size
     * back.
     */
    @Override
    public void onStop() {
        loadingView.setVisibility(View.VISIBLE);
        setFullScreen(fullScreen);
    }

    /**
     * Pauses tracking, removes this player's session, then clears activity; after this,
     * onCompletion's null check makes it do nothing.
     */
    @Override
    public void onPausePlayback() {
        if (isAdEnabled()) {
            PlayTimeTracker.obtain(this).pause();
        }

        LogUtils.log("CARTOON_PLAYER", "PelvaLioViewController", "生命周期 #", "onActivityDestory");
        PlayerSessionManager.sharedInstance().removeSession(playerId);
        activity = null;
    }

    /**
     * Saves the tracked play time when playback resumes.
     */
    @Override
    public void onResumePlayback() {
        if (isAdEnabled()) {
            PlayTimeTracker.obtain(this).save();
        }
    }
}
