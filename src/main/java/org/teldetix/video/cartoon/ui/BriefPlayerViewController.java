/*
 * Drives the on-screen UI for one player session inside a container view. It builds the sub-areas
 * (control panel, episode list or a floating placeholder, and either a like holder or an ad
 * presenter), switches the player card between small and full-screen layouts, and animates the
 * container when it floats. Player callbacks flow in through the overridden hooks and are routed
 * to the panel, the lazily created message layer, the gesture controller and the related-album
 * prompt. That prompt is shown near the end of playback in full screen. Shared state such as
 * `fullScreen`, `relatedShown` and `replayPending` ties these paths together. The constructor
 * registers a login listener, and `onPausePlayback` tears everything down and unregisters it.
 */
package org.teldetix.video.cartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.merch.PlayDataCenter;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import teldevio.cache.TeldeVioModelCache;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import dlna.DlnaPlayBusiness;
import dlna.PlayerDlnaController;
import app.player.gesture.GestureController;
import app.child.growth.DanmuManager;
import app.child.growth.InventionManager;
import app.dialog7.ConfirmDialog;
import app.cartoon.config.JoinPlanChecker;
import app.util9.PlayerLayoutUtil;
import app.util9.TrafficFreeUtils;
import logging.DebugLog;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.util.FenleNexFactory;
import app.player.lock.LockTimerManager;
import app.player.lock.PlayTimeTracker;
import app.mode.PrefsStore;
import app.player.presenter.VideoPlayerPresenter;
import app.playback.PlayerStatisticsHelper;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.CommonAnimLoadingView;

import hessian.Qimo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.router.intent.QYIntent;

/**
 * Each instance is bound to the session id read from the presenter, and every per-session
 * singleton lookup below is keyed by that id.
 */
public class BriefPlayerViewController extends PlayerUiAdapter {
    /**
     * Created only when not floating, so it is null in floating mode and every use is
     * null-checked; `releaseResources` sets it back to null.
     */
    private TeldeVioEpisodeArea relatedController;
    /**
     * Exactly one of this and `inventionController` is created by the constructor, chosen by the
     * session UI config's invention flag.
     */
    private LikeViewHolder smallController;
    private AdPresenter inventionController;
    private BaseNewActivity activity;
    private PlayerPanelArea panelController;
    /**
     * Created on first use by `showOrHideMsgLayer` and set to null by `releaseResources`, so
     * readers treat null as "no message shown".
     */
    private PanelMsgUIMgr msgUIMgr;
    /**
     * Built once by `initLayoutParams` from the card's current params; `applyFullScreen` and
     * `onReset` pick between these two.
     */
    private ViewGroup.LayoutParams smallLayoutParams;
    private ViewGroup.MarginLayoutParams fullLayoutParams;
    /**
     * Captured at construction and used as the target size when `animateResize` shrinks a floating
     * container back from full screen; a container that is not laid out yet reports 0 here.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Toggled by `onSizeChanged`, set by `applyFullScreen` and restored from the UI config in
     * `onStop`; it also decides where the related prompt may appear.
     */
    private boolean fullScreen = false;
    private boolean isFloating;

    private VideoPlayerPresenter playerControl;
    private ViewGroup container;
    private int sessionId;
    private GestureController gestureController;
    private View hiddenView;
    private CardView cardView;
    private CommonAnimLoadingView loadingView;
    /**
     * Set by `onCompletion` when a floating full-screen video ends; the resize animation's end
     * listener posts event 4220 and clears it.
     */
    private boolean replayPending;

    private ViewGroup relatedContainer;
    private TextView relatedTitle;
    private TextView relatedPrompt;
    private ViewGroup relatedClickArea;
    private FrescoImageView relatedImage;
    private FrescoImageView relatedCoverImage;

    /**
     * True only after `bindRelatedAlbum` found a related album id outside invention mode;
     * `updateProgress` uses it to decide whether to manage the prompt at all.
     */
    private boolean relatedShown;
    /**
     * Seconds before the end of the video at which the related prompt appears.
     */
    private int relatedTimeSetting;
    private Handler handler;
    /**
     * Cover URL saved by `bindRelatedAlbum` and applied only when `updateProgress` makes the
     * prompt visible.
     */
    private String relatedVerticalImage;
    private TextView hotTag;
    /**
     * Set only by a successful join-plan check after login; in the `onRelease` dialog it picks the
     * plan-detail route over the intro route.
     */
    private boolean loginRefreshed = false;
    /**
     * Set by both login and logout, so any account change after construction makes `onRelease`
     * show the growth-plan dialog even for a logged-in user.
     */
    private boolean logoutPending = false;

    /**
     * Registered in the constructor and unregistered in `onPausePlayback`, both under the decimal
     * string of `hashCode()`.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            logoutPending = true;
            // The check completes asynchronously, so `loginRefreshed` stays false until its
            // success callback runs; a failed check leaves it false.
            new JoinPlanChecker().checkJoinPlan(new JoinPlanChecker.OnJoinPlanListener() {

                @Override
                public void onSuccess() {
                    loginRefreshed = true;
                }
            });
        }

        @Override
        public void logout() {
            logoutPending = true;
            // Restarts the current session with no new data after logout.
            playerControl.replay(null);
        }

        @Override
        public void onLoginUserInfoChanged() {

        }
    };

    /**
     * Order matters: the views and sub-areas are created first, then the initial Loading message,
     * then the click listeners, and the login listener is registered last.
     */
    public BriefPlayerViewController(BaseNewActivity activity, ViewGroup container, VideoPlayerPresenter playerControl, boolean
            isFloating) {
        this.activity = activity;
        this.isFloating = isFloating;
        this.playerControl = playerControl;
        sessionId = playerControl.getPlayerId();
        this.container = container;
        containerWidth = this.container.getWidth();
        containerHeight = this.container.getHeight();
        cardView = this.container.findViewById(R.id.playerCard);
        loadingView = this.container.findViewById(R.id.loadingView);

        // The panel is created in both modes, unlike the episode area.
        panelController = new PlayerPanelArea(this.activity, sessionId, this.container.findViewById(R.id.panelContainer));

        if (!isFloating) {
            relatedController = new TeldeVioEpisodeArea(this.activity, sessionId, container.findViewById(R.id.episodeContainer));
            relatedController.setCallback(this);
        } else {
            //hidden when floating
            hiddenView = this.container.findViewById(R.id.floatingHiddenView);
            hiddenView.setVisibility(View.GONE);
        }
        // The invention flag chooses the like holder or the ad presenter; `bindRelatedAlbum` reads
        // the same flag to suppress the related prompt in invention mode.
        if (!PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isInvention()) {
            smallController = new LikeViewHolder(this.activity, sessionId, this.container.findViewById(R.id.likeContainer));
        } else {
            //此时隐藏智能点赞
            this.container.findViewById(R.id.likeContainer).setVisibility(View.GONE);
            inventionController = new AdPresenter(this.activity, sessionId, this.container.findViewById(R.id.inventionContainer));
        }

        relatedContainer = this.container.findViewById(R.id.relatedContainer);
        relatedTitle = this.container.findViewById(R.id.relatedTitle);
        relatedPrompt = this.container.findViewById(R.id.relatedPrompt);
        relatedClickArea = this.container.findViewById(R.id.relatedClickArea);
        relatedImage = this.container.findViewById(R.id.relatedImage);
        relatedCoverImage = this.container.findViewById(R.id.relatedCover);
        hotTag = this.container.findViewById(R.id.hotTag);

        // Shows the Loading layer right away; in floating mode `showOrHideMsgLayer` ignores
        // Loading, so nothing appears there.
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);

        if (relatedContainer != null) {
            // The large prompt passes false and the small click area passes true; that flag only
            // selects the pingback page and block ids in `openRelatedAlbum`.
            relatedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRelatedAlbum(v, false);
                }
            });
        }

        if (relatedClickArea != null) {
            relatedClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRelatedAlbum(v, true);
                }
            });
        }

        // Makes this controller reachable through the container view's tag.
        this.container.setTag(this);
        handler = new Handler();
        // The key must match the one used in `onPausePlayback`, or the listener stays registered
        // after teardown.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", loginListener);
    }

    /**
     * Plays `nextData` on the DLNA target when the session is looping, otherwise on the local
     * player; null input does nothing.
     */
    private void startPlayback(PlayData nextData) {
        if (nextData == null) {
            return;
        }
        if (PlayDataCenter.getInstance(sessionId).isLooping()) {
            // Copies album, tv id, source type, ctype, title and channel into a `Qimo` item; the
            // numeric ctype and channel id become strings through concatenation with an empty
            // string.
            Qimo playlistItem = new Qimo.Builder(nextData.getAlbumId(), nextData.getTvId()).nFromSource(nextData.getPlayerStatistics().getFromType()).build();
            playlistItem.setCtype(nextData.getCtype() + "");
            playlistItem.setVideoName(nextData.getTitle());
            playlistItem.setChannel_id(nextData.getCid() + "");
            playlistItem.setResolution(DlnaPlayBusiness.definition);
            PlayerDlnaController.getInstance(sessionId).pushQimoVideo(playlistItem);
        } else {
            // Hands the data to the local presenter with the value 200, the same call
            // `playWithDelay` makes.
            playerControl.play(nextData, 200);
        }
    }

    /**
     * Animates the target's width and height together over 200 ms with deceleration, and keeps it
     * horizontally centred inside its parent on every frame. Full screen targets the parent's
     * width and the screen height; small mode targets the size captured at construction. Example:
     * with a parent 1080 wide and a frame width of 720, left is (1080 − 720) / 2 + 0.5 = 180.5,
     * which truncates to 180.
     */
    private void animateResize(final View target, final boolean isFullScreen) {
        if (target != null && target.getParent() != null) {
            final int targetH;
            final int horizontalSpace = ScreenUtils.getInstance().getScreenHeight();
            final ViewGroup outside = (ViewGroup) target.getParent();
            final int outsideWidth = target.getParent() instanceof ViewGroup ? outside
                    .getWidth() : ScreenUtils.getInstance().getScreenWidth();
            int targetW;

            // Here `targetW` equals the parent width, so both paddings below work out to (w − w) /
            // 2 = 0 and the target spans the parent.
            if (isFullScreen) {
                targetW = outsideWidth;
                targetH = horizontalSpace;
                // The parent's horizontal padding is set to half the space left beside the target.
                int paddingLeft = (outsideWidth - targetW) / 2;
                int paddingRight = (outsideWidth - targetW) / 2;
                outside.setPadding(paddingLeft, 0, paddingRight, 0);
            } else {
                targetW = containerWidth;
                targetH = containerHeight;
            }
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200L);
            final ViewWrapper wrapper = new ViewWrapper(target);
            // `ViewWrapper` exposes width and height as properties the animators can drive.
            ValueAnimator valueAnim = ObjectAnimator.ofInt(wrapper, "width", targetW);
            ObjectAnimator objAnim = ObjectAnimator.ofInt(wrapper, "height", targetH);
            // Only the width animator recentres, which is enough because the height does not
            // affect the left edge.
            valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int widthValue = (int) animation.getAnimatedValue();
                    int left = (int) ((outsideWidth - widthValue) * 1.0f / 2 + (isFullScreen ? 0 :
                            0.5f));
                    target.setLeft(left);
                }
            });
            set.setInterpolator(new DecelerateInterpolator());
            set.play(valueAnim).with(objAnim);

            // Posts event 4219 carrying the new full-screen flag before the animation starts;
            // `onSizeChanged` posts the same code.
            EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4219).setValue
                    (isFullScreen));
            set.start();
            final int finalTargetW = targetW;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Snaps the final position, since the per-frame value may be off by the last
                    // rounding step: full screen sits at 0, small mode is centred with rounding.
                    if (isFullScreen) {
                        target.setLeft(0);
                    } else {
                        int left = (int) ((outsideWidth - target.getWidth()) * 1.0f / 2 + 0.5f);
                        target.setLeft(left);
                    }
                    // Writes the target width into the layout params when the animated width did
                    // not land exactly, so a later layout pass keeps the intended size.
                    if (target.getWidth() != finalTargetW) {
                        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                        layoutParams.width = finalTargetW;
                        target.setLayoutParams(layoutParams);
                    }
                    // Posts event 4220 only for a completion that `onCompletion` deferred until
                    // the resize ends; the flag is cleared either way.
                    if (replayPending) {
                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4220));
                    }
                    replayPending = false;
                }
            });
        }
    }

    /**
     * Creates the gesture controller at most once; gestures are enabled unless the window mode is
     * 1, and locking follows the current full-screen flag.
     */
    private void initGestureController() {
        if (gestureController == null) {
            gestureController = new GestureController(activity, PlayerUiHandler.getInstance(sessionId), cardView,
                    PlayerSessionManager.sharedInstance().getBabelStatics(sessionId));
            gestureController.initGestureListener();
            gestureController.dismissPopup();
            gestureController.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(sessionId) != 1);
            gestureController.setLocked(fullScreen);
        }
    }

    /**
     * Builds both layout-param sets at most once, unless either is missing. The small params come
     * from `PlayerLayoutUtil` applied to the card's current params, and the full params are screen
     * width by screen height.
     */
    private void initLayoutParams() {
        if (cardView == null) {
            return;
        }
        if (smallLayoutParams == null || fullLayoutParams == null) {
            smallLayoutParams = PlayerLayoutUtil.applyLayoutParams(activity, cardView
                    .getLayoutParams());
            fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils
                    .getInstance().getScreenHeight());
            fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
            fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
            DebugLog.debug("qiyippsplay", "BriefPlayerViewController", "initUIController", " width=",
                    smallLayoutParams.width, ",height=", smallLayoutParams.height);
        }
    }


    /**
     * Returns true when an online video should stop for a network prompt: either it is not
     * completed, the 3G switch is off and the device is on mobile data, or the device is offline.
     * Local videos always return false. Example: an online video mid-play on mobile data with the
     * switch off returns true at the second check.
     */
    private boolean canPlayOnline() {
        if (!PlayerInfoUtils.isOnlineVideo(playerControl.getNullablePlayerInfo())) {
            return false;
        }
        if (!PlaybackState2.getOrCreate(sessionId).isCompleted() && !PrefsStore.isPlay3gSwitchOn(true)
                && NetworkUtils2.isMobileNetwork(activity)) {
            return true;
        }
        return NetworkUtils2.isOffline();
    }

    /**
     * Opens the album stored in the clicked view's tag by `bindRelatedAlbum`; a view without a
     * `_B` tag does nothing.
     */
    private void openRelatedAlbum(View v, boolean isShortRoLong) {
        if (!(v.getTag() instanceof _B)) {
            return;
        }
        _B item = (_B) v.getTag();
        String aid = item.getStrOtherInfo("related_album_id");
        // Albums in the user-control list only show a toast and are not launched.
        if (UserControlDataOperator.getInstance().containsAlbum(aid)) {
            ToastUtils.showShortRes(R.string.albumRestrictedTip);
            return;
        }
        String tvid = item.getStrOtherInfo("related_tv_id");
        // Builds item statistics with the values 1 and 107 on top of the session's statistics, so
        // the launched player carries this source.
        PlayerStatistics pgcStatistics = PlayerStatisticsHelper.createItemStatistics(item, 1,
                107, PlayerSessionManager.sharedInstance().getBabelStatics(sessionId));
        PlayData data = new PlayData.PlayDataBuilder()
                .setAlbumId(aid)
                .setTvId(tvid)
                .setRcCheckPolicy(1)
                .setPlayerStatistics(pgcStatistics)
                .build();
        // Launches the related album in a new player window; the pingback below is sent after the
        // launch call.
        PlayerLauncher.playWithWindow(activity, data, 0, 0);
        PingbackHelper.sendEventWithRandom(PlayerSessionManager.sharedInstance().getBabelStatics(sessionId)

                .setPageId(isShortRoLong ? "dhw_short_tolong" :
                        "video_image")
                .setBlockId(isShortRoLong ? "dhw_short_tolong" :
                        "video_image")
                .setIndex(1));
    }

    /**
     * Switches the UI from loading to playing: hides the Loading layer with the playing status,
     * hides the spinner, refreshes the panel and rebinds the related prompt. `onMovieStart` passes
     * `fullScreen` as `replay`, so the panel container is hidden when playback starts in full
     * screen.
     */
    private void onPlayStart(boolean replay) {
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI
                .MsgLoadStatus.PlayingStatus);
        onBufferingUpdate(false);
        if (panelController != null) {
            panelController.setContainerVisible(!replay);
            panelController.updateState(true, 0L, false);
        }
        // `realPlay` true makes `bindRelatedAlbum` send the short-to-long block pingback, which
        // `setRelatedData` and `onStop2` skip.
        bindRelatedAlbum(true, PlayerSessionManager.sharedInstance().getCurrentEpisode(sessionId));
    }

    /**
     * Logs and forwards the selected album and tv ids to the episode area; in floating mode only
     * the log runs.
     */
    private void reportInitPlay(String aid, String tvid, int fromSrc) {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onPerVideoInitPlay #I",
                "aid = " + aid + ";tid = " + tvid + "fromSrc = " + fromSrc);
        if (relatedController != null) {
            relatedController.onEpisodeSelected(aid, tvid, fromSrc);
        }
    }

    /**
     * Resets both the window mode and the play mode of the session to 0 each time a movie starts.
     */
    private void resetPlayerSetting() {
        PlayerSessionManager.sharedInstance().setWindowMode2(sessionId, 0);
        PlayerSessionManager.sharedInstance().setPlayMode(sessionId, 0);
    }

    /**
     * `LinkedHashMap` keeps the parameters in insertion order; the two ad fields are added only
     * when non-empty.
     */
    private void reportPlayCurrent() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("qpid", PlayerSessionManager.sharedInstance().getTvId(sessionId));
        if (!TextUtils.isEmpty(PingbackSender.getCreativeId())) {
            params.put("adcrid", PingbackSender.getCreativeId());
        }
        if (!TextUtils.isEmpty(PingbackSender.getP1())) {
            params.put("adplt", PingbackSender.getP1());
        }
        PingbackSender.sendBlockShowWithExtras("dhw_player",
                "dhw_play_current",
                params);
    }

    /**
     * When showing the tip it pauses playback first; when hiding it resumes, but only if the
     * network tip is the current message. The layer is updated even without a presenter.
     */
    private void showNetworkTip(boolean isShow, NetworkStatus status) {
        DebugLog.info("CARTOON_PLAYER", "BriefPlayerViewController", "showNetWorkMsgLayer",
                " ishow=", isShow, " NetworkStatus=", status);

        if (playerControl != null) {
            if (isShow) {
                // A non-Wi-Fi status on a local video returns before the layer is touched, so no
                // tip appears for offline content.
                if ((status != null && status != NetworkStatus.WIFI) &&
                        !PlayerInfoUtils.isOnlineVideo(playerControl.getNullablePlayerInfo())) {
                    return;
                }
                // A playing session is paused through the UI handler's toggle; an already paused
                // one still gets an explicit pause on the presenter.
                if (!PlaybackState2.getOrCreate(sessionId).isPaused()) {
                    PlayerUiHandler.getInstance(sessionId).togglePlayPause();
                } else {
                    playerControl.pause(FenleNexFactory.createRateWithStep(256));
                }
            } else {
                // Hiding only resumes when the network tip is what is currently shown, so another
                // message's pause is left alone.
                if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                    if (!PlaybackState2.getOrCreate(sessionId).isPaused()) {
                        PlayerUiHandler.getInstance(sessionId).togglePlayPause();
                    } else {
                        playerControl.start(FenleNexFactory.createRateWithStep(256));
                    }
                }
            }
        }
        showOrHideMsgLayer(isShow, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, status);
    }

    @Override
    public void onHide() {
        if (playerControl != null) {
            playerControl.stopPlayback(false);
        }
    }

    @Override
    public void onNetworkChanged(boolean isAuto) {
        DanmuManager.getInstance(sessionId).uploadDanmu();
        PlayData data = relatedController != null ? relatedController.getNextEpisode("", "") :
                null;
        if (data == null) {
            //当前选集是最后一集的情况
            PlayData currentData = PlayerSessionManager.sharedInstance().getPlayData(sessionId);
            if (currentData != null) {
                data = new PlayData.PlayDataBuilder().copyFrom(currentData).setPlayTime(1000).build();
            }
        }
        startPlayback(data);
    }

    @Override
    public boolean isLocked() {
        PlayerUiHandler.getInstance(sessionId).onBackClick(0, activity);
        return false;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    /**
     * Forwards progress to the panel, then manages the related prompt only in full screen and only
     * after `bindRelatedAlbum` enabled it.
     */
    public void updateProgress(long currentPosition, long duration, long bufferPosition) {
        if (panelController != null) {
            panelController.updateProgress(currentPosition, duration, bufferPosition);
        }
        if (relatedShown) {
            if (relatedContainer != null && fullScreen) {
                // Positions are compared in milliseconds against the setting in seconds. Example:
                // duration 300000, position 291000 and setting 10 leave 9000 ≤ 10000, so the
                // prompt shows; a setting of 0 never shows it.
                if (relatedTimeSetting > 0 && duration - currentPosition <= relatedTimeSetting * 1000l) {
                    // The block pingback is sent only when the prompt turns visible, not on every
                    // progress tick.
                    if (relatedContainer.getVisibility() != View.VISIBLE) {
                        PingbackHelper.sendBlock(PlayerSessionManager.sharedInstance().getBabelStatics(sessionId),
                                "video_image");
                        relatedContainer.setVisibility(View.VISIBLE);
                    }
                    if (relatedCoverImage != null) {
                        relatedCoverImage.setVisibility(View.VISIBLE);
                        relatedCoverImage.setImageUrl(relatedVerticalImage);
                    }
                } else {
                    relatedContainer.setVisibility(View.INVISIBLE);
                    if (relatedCoverImage != null) {
                        relatedCoverImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onKeyDown(KeyEvent keyEvent) {
        if (panelController != null) {
            panelController.updateMuteState();
        }
    }

    @Override
    public void onCreateView() {
        if (panelController == null) {
            return;
        }
        panelController.updateTitle();
    }

    @Override
    public void onSeekProgress(long progress, int rate) {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onPlayProgressChange #",
                "progress =" + progress);
        // Passes `progress` and `rate` as the first two `updateProgress` arguments, with a buffer
        // position of 0.
        updateProgress(progress, rate, 0L);
    }

    @Override
    public void onFullscreenChanged(boolean isFullScreen) {

    }

    @Override
    public void onPauseChanged(boolean isPaused) {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "PauseOrPlay #I",
                "onVideoPauseOrPlay =" + isPaused);
        // The paused flag is passed unchanged to both the panel and the message layer.
        if (panelController != null) {
            panelController.setPlayingState(isPaused);
        }
        if (msgUIMgr != null) {
            msgUIMgr.setAudioPlaying(isPaused);
        }
    }

    /**
     * Applies the layout for the given mode. It swaps the card's params and corner radius (0 in
     * full screen), tells the player the new video size, creates the gesture controller if needed,
     * hides the episode area in full screen, and routes card touches to gestures.
     * `setOnTouchListener` replaces any earlier listener, so repeated calls do not stack
     * listeners.
     */
    public void applyFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        initLayoutParams();
        ViewGroup.LayoutParams params = isFullScreen ? fullLayoutParams : smallLayoutParams;
        cardView.setLayoutParams(params);
        float radius = isFullScreen ? 0 : activity.getResources().getDimension(R.dimen.cardCornerRadius);
        // A radius of 0 is what `showOrHideMsgLayer` later treats as full screen.
        cardView.setRadius(radius);
        playerControl.setVideoSize(params.width, params.height);
        initGestureController();
        gestureController.setLocked(fullScreen);
        if (relatedController != null) {
            relatedController.setContainerVisible(!fullScreen);
        }
        cardView.setLongClickable(true);
        cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureController != null) {
                    return gestureController.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    @Override
    public PlayData getPlayData() {
        // Returns the next episode from the episode area, or null when floating.
        return relatedController != null ? relatedController.getNextEpisode("", "") :
                null;
    }

    @Override
    public void updatePlayerInfo(PlayerInfo playerInfo) {
        // Handles the info only once per start: it needs the started flag and non-empty album and
        // video ids, then clears the flag so later updates are ignored until it is set again.
        if (playerInfo != null && PlaybackState2.getOrCreate(sessionId).isStarted()
                && playerInfo.getAlbumInfo() != null
                && playerInfo.getVideoInfo() != null
                && !TextUtils.isEmpty(playerInfo.getVideoInfo().getId())
                && !TextUtils.isEmpty(playerInfo.getAlbumInfo().getId())) {
            onPlayerInfoChanged(playerInfo);
            reportInitPlay(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId(),
                    0);
            PlaybackState2.getOrCreate(sessionId).setStarted(false);
        }
    }

    @Override
    public void onReset() {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onPerVideoPreparePlay #");
        if (playerControl != null) {
            // Uses the params for the current mode; these are built by `initLayoutParams` through
            // `applyFullScreen`.
            ViewGroup.LayoutParams params = fullScreen ? fullLayoutParams : smallLayoutParams;
            playerControl.setVideoSize(params.width, params.height);
        }
        // Marks the session paused before any branch below, so the network tip path sees a paused
        // state.
        PlaybackState2.getOrCreate(sessionId).setPaused(true);
        // Offline, an online video shows the OFF network tip, and a local one notifies the episode
        // area with the session's tv and video ids; the online path below is then skipped.
        if (NetworkUtils2.isOffline()) {
            PlayerInfo playerInfo = playerControl.getNullablePlayerInfo();
            if (PlayerInfoUtils.isOnlineVideo(playerInfo)) {
                showNetworkTip(true, NetworkStatus.OFF);
            } else {
                if (relatedController != null) {
                    relatedController.onEpisodeSelected(PlayerSessionManager.sharedInstance().getTvId(sessionId),
                            PlayerSessionManager.sharedInstance().getSessionVideoId(sessionId), 0);
                }
            }
            return;
        }

        // On mobile data the presenter is asked to show its mobile-network tip; `onMovieStart`
        // later clears it.
        if (NetworkUtils2.isMobileNetwork(AppContext.getContext())) {
            playerControl.setMobileNetworkTip(true);
        }
        if (relatedController != null) {
            relatedController.selectAndPlay("", "");
        }
        reportPlayCurrent();
        // Event 4281 is posted at the end of every online reset.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4281));
    }

    public PanelMsgUIMgr.UIMessageType getCurrentMsgType() {
        // Null before the first message is shown and after `releaseResources`.
        return msgUIMgr != null ? msgUIMgr.getMessageType() : null;
    }

    @Override
    public void onLoadingStart() {
        if (panelController != null) {
            panelController.dismissPopups();
        }
    }

    public void reportAdClick(String garbage, String bstp, String tunnel) {
        // Forwards the three strings to the session's cached model with both flags false.
        TeldeVioModelCache.INSTANCE.getModel(sessionId, activity)
                .loadData(garbage, bstp, tunnel, false, false);
    }

    /**
     * Filters two message types before the normal show or hide. For ERROR, `args[0]` must be a
     * `PlayerErrorV2`; business 10, type 0 with details starting with "3" resets the play mode and
     * replays without showing the error. CONTENT_SENSITIVE in full screen moves on to the next
     * episode instead of showing the layer. Both cases turn auto-play off first.
     */
    public void onMessageShow(boolean isShown, PanelMsgUIMgr.UIMessageType msg, Object... args) {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "showOrHideMsgLayer #",
                "isShow = " + isShown + ";msg = " + msg);

        if (isShown && msg == PanelMsgUIMgr.UIMessageType.ERROR && playerControl != null) {
            playerControl.setAutoPlay(false);
            PlayerErrorV2 error = (PlayerErrorV2) args[0];
            if (error.getBusiness() == 10
                    && error.getType() == 0
                    && error.getDetails().startsWith("3")) {
                PlayerSessionManager.sharedInstance().setPlayMode(sessionId, 0);
                playerControl.replay(null);
                return;
            }
        }
        if (isShown && msg == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE && playerControl != null) {
            playerControl.setAutoPlay(false);
            if (fullScreen) {
                onNetworkChanged(false);
                return;
            }
        }
        showOrHideMsgLayer(isShown, msg, args);
    }

    public boolean shouldReportProgress() {
        // Always true, so the play-time tracker calls in the progress, pause and resume hooks
        // always run.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Drops any pending message 1 so a queued toggle cannot run after this one.
        PlayerUiHandler.getInstance(sessionId).removeMessages(1);

        // In small mode with the BuyVip message shown the toggle is ignored, so that layer keeps
        // the small layout.
        if (!fullScreen && getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip) {
            return;
        }
        // Flips the mode rather than reading it from the arguments; `h` is only passed on to
        // `onResizeScreen` as its lock mode.
        fullScreen = !fullScreen;

        // The episode area visibility is changed only in window mode 0.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(sessionId) == 0) {
            if (relatedController != null) {
                relatedController.setContainerVisible(!fullScreen);
            }
        }
        onResizeScreen(fullScreen, h);
        EventBusUtils.post(new ParamBuilder<>().setLimit(4219).setValue(
                fullScreen));
        if (smallController != null) {
            smallController.stopLikeAnimation();
        }
    }

    @Override
    public void onRateChanged(boolean isChanged, FenleNex currentRate, FenleNex updateRate) {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onCodeRateChange #", "isChangedFinish = ",
                isChanged, ",fromRate=", currentRate.getRate(), ",toRate=", updateRate.getRate());
        // Shows a Tip whose subtype says whether the rate change has finished, along with the
        // target rate.
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Tip, isChanged ? MessageImplTipsUI.TipsUIType
                .ratechanged : MessageImplTipsUI.TipsUIType.ratechanging, updateRate.getRate());
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering) {
        if (loadingView == null) {
            return;
        }
        // The spinner is shown and animated only while buffering, and stopped before being hidden.
        if (isBuffering) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion() {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onCompletion #");
        if (playerControl == null) {
            return;
        }
        if (isFloating && PlayerSessionManager.sharedInstance().getPlayMode2(sessionId) != 2) {
            if (fullScreen) {
                replayPending = true;
                PlayerUiHandler.getInstance(sessionId).sendDelayedMessage(1, 0L);
            } else {
                EventBusUtils.post(new ParamBuilder<>().setLimit(4220));
            }
        } else {
            InventionManager.getInstance(sessionId).onPlayStart(PlayerSessionManager.sharedInstance().getPlayData(sessionId));
            onNetworkChanged(true);
        }
    }

    @Override
    public void onMovieStart() {
        // The floating placeholder is hidden again on every start.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }

        // The free-traffic tip is tried until it is actually shown once; the ready flag is set
        // only when it appears.
        if (!PlaybackState2.getOrCreate(sessionId).isReady()) {
            if (TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
                PlaybackState2.getOrCreate(sessionId).setReady(true);
            }
        }
        PlayerSessionManager.sharedInstance().setPlayStarted(sessionId, playerControl.isAutoPlay());
        // Sets the muted flag that `updateLockState` compares against.
        PlaybackState2.getOrCreate(sessionId).setMuted(true);
        PlaybackState2.getOrCreate(sessionId).setDuration((int) playerControl.getDuration());
        PlaybackState2.getOrCreate(sessionId).setElapsedMillis(PlayerSessionManager.sharedInstance().getExtendValue(sessionId));

        // Stops an online video on mobile data or offline and shows the network tip; the rest of
        // the start sequence still runs.
        if (canPlayOnline()) {
            playerControl.pause(FenleNexFactory.createRateWithStep(256));
            onMessageShow(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
        }
        resetPlayerSetting();
        playerControl.setMobileNetworkTip(false);

        // `fullScreen` is passed as the replay flag, which hides the panel when starting in full
        // screen.
        onPlayStart(fullScreen);

        if (inventionController != null) {
            boolean isInvention = false;
            String extendInfo = PlayerSessionManager.sharedInstance().getPlayData(sessionId).getExtend_info();
            // The ad container is hidden when the extend info carries INVENTION_TYPE and the field
            // at index 2 equals "true"; otherwise it is shown.
            if (extendInfo != null && extendInfo.contains("INVENTION_TYPE")) {
                isInvention = TextHelper.contentEquals(InventionManager.splitExtendField(extendInfo,
                        2), "true");
            }
            inventionController.setTotalDuration((int) playerControl.getDuration());
            inventionController.setContainerVisible(!isInvention);
            // The bitrate is pushed to the panel only in invention mode, inside this block.
            if (panelController != null && playerControl.getBitRateInfo() != null) {
                panelController.updateRate(playerControl.getBitRateInfo().getCurrentBitRate());
            }
        }
    }

    @Override
    public void onNextVideoPrepareStart() {
        // The superclass hook runs before the danmu upload and episode selection.
        super.onNextVideoPrepareStart();
        DanmuManager.getInstance(sessionId).uploadDanmu();
        if (relatedController != null) {
            relatedController.selectAndPlay("", "");
        }
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(sessionId, playerInfo);
    }

    @Override
    public void onProgressChanged(long progress) {
        // Records play time for the current tv and video ids on every progress tick.
        if (shouldReportProgress()) {
            PlayTimeTracker.obtain(this)
                    .recordPlay(PlayerSessionManager.sharedInstance().getTvId(sessionId), PlayerSessionManager.sharedInstance()
                            .getSessionVideoId(sessionId));
        }
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onPlayProgressChange #",
                "progress =" + progress);

        // Stores the progress value through the session state's `setRetryCount`.
        PlaybackState2.getOrCreate(sessionId).setRetryCount((int) progress);
        // When the session state reports its timeout, an active ad is hidden and ended, and the
        // invention manager receives a final progress and an end notification for the current
        // data.
        if (PlaybackState2.getOrCreate(sessionId).advanceAndCheckTimeout()) {
            if (inventionController != null && inventionController.isActive()) {
                inventionController.hide();
                inventionController.reportEnd();
                InventionManager.getInstance(sessionId).onPlayProgress(PlayerSessionManager.sharedInstance().getPlayData(sessionId),
                        true);
                InventionManager.getInstance(sessionId).onPlayEnded(PlayerSessionManager.sharedInstance().getPlayData(sessionId));
            }
        }
        if (inventionController != null && inventionController.isActive()) {
            inventionController.onProgress();
        }

        // Reads duration and buffer length from the presenter for the panel and the related
        // prompt.
        updateProgress(progress, playerControl.getDuration(), playerControl.getBufferLength());

        // When the play-started flag is set, the lock timer gets the session id and playback is
        // not paused here; otherwise it gets −1, and a triggered lock pauses with rate 2.
        boolean isMidAdPlaying = PlayerSessionManager.sharedInstance().isPlayStarted(sessionId);
        //锁屏幕
        if (LockTimerManager.getInstance().tryLockOnTimeUp(false, isMidAdPlaying ? sessionId : -1)) {
            if (!isMidAdPlaying) {
                playerControl.pause(FenleNexFactory.createRate(2));
            }
        }
    }

    @Override
    public void onShowSubtitle(String content) {

    }

    @Override
    public void onSurfaceDestroy() {
        super.onSurfaceDestroy();
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData data) {
        PlayerSessionManager.sharedInstance().setTrialData(sessionId, data);
    }

    @Override
    public void onProgressUpdate(int jumpTime, int totalDuration, int precentWidht) {
        // Ensures the gesture controller exists before dispatching, since this can arrive before
        // any full-screen switch.
        initGestureController();
        gestureController.dispatchGesture(jumpTime, totalDuration, precentWidht,
                sessionId);
    }

    /**
     * Rebuilds the UI for the new mode. It applies the layout, sets the visibility of the like
     * holder and related views, animates the floating container, then decides panel and gesture
     * state. A non-tip message that is showing keeps the panel hidden and returns early, skipping
     * the rest.
     */
    public void onResizeScreen(boolean isFullScreen, int lockMode) {
        this.onLoadingStart();

        // The full-to-small pingback is sent only when leaving full screen.
        if (!isFullScreen) {
            PingbackHelper.sendEventWithRandom(PlayerSessionManager.sharedInstance()
                    .getBabelStatics(sessionId)
                    .setPageId("dhw_fullpla_ok")
                    .setBlockId("dhw_short_full"));
        }
        applyFullScreen(isFullScreen);
        if (smallController != null) {
            smallController.setContainerVisible(!isFullScreen);
        }
        // The small related area is shown only when `bindRelatedAlbum` left a `_B` tag on it.
        boolean showSmall = relatedClickArea != null && relatedClickArea.getTag() instanceof _B;
        if (relatedClickArea != null) {
            relatedClickArea.setVisibility(showSmall ? View.VISIBLE : View.INVISIBLE);
        }
        // The large prompt is hidden unless the mode is full screen with a related item;
        // `updateProgress` decides when it becomes visible.
        if (!fullScreen || !showSmall) {
            if (relatedContainer != null) {
                relatedContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (isFloating) {
            animateResize(container, isFullScreen);
        }
        DebugLog.info("BriefPlayerViewController", "onResizeScreenEvent", " isFullScreen=", isFullScreen,
                " lockMode:", lockMode);
        if (msgUIMgr != null && msgUIMgr.isMessageShown()) {
            if (panelController != null) {
                panelController.setContainerVisible(false);
            }
            if (!msgUIMgr.isTipOnly()) {
                updateGestureEnable(isFullScreen);
                return;
            }
        }
        // Removes any queued message 1 once full screen is reached.
        if (isFullScreen) {
            PlayerUiHandler.getInstance(sessionId).removeMessages(1);
        }
        updateGestureEnable(isFullScreen);
        if (panelController != null) {
            panelController.setContainerVisible(!isFullScreen);
        }
        if (inventionController != null) {
            inventionController.onFullScreenChanged(isFullScreen);
        }
    }

    public void playWithDelay(PlayData nextData) {
        // Same local play call as `startPlayback`, but with no looping check and no null guard.
        if (playerControl != null) {
            playerControl.play(nextData, 200);
        }
    }

    @Override
    public boolean isPanelShowing() {
        // Reports the full-screen flag as the panel state.
        return fullScreen;
    }


    public void setRelatedData(_B item) {
        if (smallController != null) {
            smallController.bind(item);
        }
        // `realPlay` false binds the prompt without sending the block pingback.
        bindRelatedAlbum(false, item);
    }

    @Override
    public void onStop2() {
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "onGetAlbumSuccess #");
        // Rebinds the related prompt from the current episode, then re-shows the layer only if the
        // network tip or BuyVip is current.
        bindRelatedAlbum(false, PlayerSessionManager.sharedInstance().getCurrentEpisode(sessionId));
        if (!(getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip || getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip)) {
            return;
        }
        showOrHideMsgLayer(true, getCurrentMsgType());
    }

    /**
     * Releases the message layer and episode area, unbinds the like holder, drops references, and
     * clears the UI handler's pending messages before releasing its instance. The panel reference
     * is only nulled.
     */
    protected void releaseResources() {
        panelController = null;
        if (msgUIMgr != null) {
            msgUIMgr.release();
        }
        if (relatedController != null) {
            relatedController.release();
        }
        if (smallController != null) {
            smallController.unbind();
        }
        msgUIMgr = null;
        relatedController = null;
        PlayerUiHandler.getInstance(sessionId).clearPendingMessages();
        PlayerUiHandler.getInstance(sessionId).releaseInstance(sessionId);
    }

    @Override
    public boolean shouldShowTips(PanelMsgUIMgr.UIMessageType msg) {
        // True only when the given type is the current one and it is shown.
        if (msgUIMgr != null
                && msgUIMgr.getMessageType() == msg) {
            return msgUIMgr.isMessageShown();
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(int networkOrdinal, int changeType) {
        NetworkStatus currentNet = NetworkUtils2.getNetworkStatus(activity);
        if (changeType == 1) {
            if (networkOrdinal == currentNet.ordinal()) {
                showNetworkTip(true, currentNet);
            } else {
                if (currentNet.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    PingbackReporter.sendEvent(0, "0", "dhw_player",
                            "dhw_player", "dhw_wifi_wrong");
                } else if (currentNet.ordinal() != NetworkStatus.OFF.ordinal()) {
                    PingbackReporter.sendEvent(0, "0", "dhw_player",
                            "dhw_player", "dhw_wifi_right");
                }
            }
        } else {
            showNetworkTip(canPlayOnline(), currentNet);
        }
    }

    public void updateGestureEnable(boolean isFullScreen) {
        boolean isEnableGesture = PlaybackState2.getOrCreate(sessionId).isPaused();
        if (isEnableGesture && msgUIMgr != null && !msgUIMgr.isTipOnly()) {
            isEnableGesture = false;
        }
        if (gestureController != null) {
            DebugLog.verbose("BriefPlayerViewController", "setGustureEnable", " enable=", isEnableGesture);
            // Locks gestures exactly when in full screen, matching `applyFullScreen`.
            gestureController.setLocked(isFullScreen);
        }
    }

    @Override
    public void onStop() {
        // Restores the mode stored in the session UI config and reapplies the layout.
        fullScreen = PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isFullScreen();
        applyFullScreen(fullScreen);
    }

    @Override
    public void onPausePlayback() {
        InventionManager.getInstance(sessionId).onPlayStart(PlayerSessionManager.sharedInstance().getPlayData(sessionId));
        if (shouldReportProgress()) {
            PlayTimeTracker.obtain(this).pause();
        }
        if (handler != null) {
            handler = null;
        }
        DebugLog.debug("CARTOON_PLAYER", "BriefPlayerViewController", "生命周期 #", "onActivityDestory");
        releaseResources();
        PlayerSessionManager.sharedInstance().removeSession(sessionId);
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
        activity = null;
    }

    public void showOrHideMsgLayer(final boolean isShow, final PanelMsgUIMgr.UIMessageType msg, final Object... args) {
        DebugLog.info("BriefPlayerViewController", "showOrHiddenMsgUILayer", " ishow=", isShow,
                " UIMessageType=", msg);
        // Does nothing once the activity is gone.
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        if (isFloating && msg == PanelMsgUIMgr.UIMessageType.Loading) {
            //小窗专用loading
            return;
        }
        // The layer is created on the first call, in the container passed to the constructor.
        if (msgUIMgr == null) {
            msgUIMgr = new PanelMsgUIMgr(activity, sessionId, container);
        }
        // While looping to a DLNA target, every request hides the message instead of showing it.
        if (!isShow || PlayDataCenter.getInstance(sessionId).isLooping()) {
            msgUIMgr.hideMessageLayer(msg);
        } else {
            DebugLog.verbose("BriefPlayerViewController", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", msg);
            msgUIMgr.showMessage(msg, args);
            // The types listed here just show. Any other type shown in full screen (card radius 0)
            // also sends message 1 at once.
            switch (msg) {
                case Loading:
                case SITTING_POSTURE:
                case AUDIO:
                case SOLVEVIA_TIPS:
                case Tip:
                    break;
                default:
                    if (cardView.getRadius() == 0) {
                        PlayerUiHandler.getInstance(sessionId).sendDelayedMessage(
                                1, 0L);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResumePlayback() {
        // Saves the tracked play time, then clears popups, the panel and a sitting-posture message
        // before uploading danmu.
        if (shouldReportProgress()) {
            PlayTimeTracker.obtain(this).save();
        }
        if (gestureController != null) {
            gestureController.dismissPopup();
        }
        if (panelController != null) {
            panelController.onHide();
        }
        if (msgUIMgr != null && msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
        }

        DanmuManager.getInstance(sessionId).uploadDanmu();
    }

    public void updateLockState(boolean canPause) {
        // Acts only when the muted flag differs from `canPause`. Example: `onMovieStart` sets it
        // true, so `updateLockState(false)` from `onRelease` calls `pausePlayback(true, 5, true)`.
        if (PlaybackState2.getOrCreate(sessionId).isMuted() == canPause) {
            return;
        }
        PlayerUiHandler.getInstance(sessionId).pausePlayback(
                PlaybackState2.getOrCreate(sessionId).isMuted(), 5, true);
    }

    @Override
    public void onRelease() {
        if (panelController != null) {
            panelController.onShow();
        }
        // In invention mode, a logged-out user or any account change since construction pauses
        // playback and asks to join the growth plan.
        if (inventionController != null &&
                (logoutPending || !CartoonPassportUtils.isLoggedIn())) {
            updateLockState(false);
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, new BabelStatics());
            confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logged-out users and logged-in users whose join-plan check did not succeed
                    // go to the intro; only `loginRefreshed` leads to the detail page. The
                    // activity is finished after either route.
                    if (!CartoonPassportUtils.isLoggedIn()) {
                        QYIntent intent = CartoonRouterUtils.buildIntent("growth_plan_intro");
                        CartoonRouterUtils.startIntent(activity, intent);
                    } else if (loginRefreshed) {
                        QYIntent intent = CartoonRouterUtils.buildIntent("pid_growth_plan_detail");
                        CartoonRouterUtils.startIntent(activity, intent);
                    } else {
                        QYIntent intent = CartoonRouterUtils.buildIntent("growth_plan_intro");
                        CartoonRouterUtils.startIntent(activity, intent);
                    }
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
            confirmDialog.show();
        }
    }

    /**
     * Fills both related views from `data` and decides whether `updateProgress` may show the
     * prompt. It also sets the like holder and hot tag, and in invention mode restyles the tag
     * from the item's first text meta. The ad container is hidden on every call.
     */
    public void bindRelatedAlbum(boolean realPlay, _B data) {
        if (smallController != null) {
            smallController.bind(data);
            smallController.stopLikeAnimation();
            hotTag.setText("热点");
        }
        if (inventionController != null) {
            inventionController.setContainerVisible(false);
        }
        // Reset first, so a call without a related album id disables the prompt.
        relatedShown = false;
        if (!PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isInvention()
                && data != null
                && !TextHelper.isNullString(data.getStrOtherInfo("related_album_id"))) {
            relatedShown = true;
            relatedTimeSetting = data.getIntOtherInfo("related_time_setting");
            // A negative setting becomes 10 seconds, while 0 is kept, and `updateProgress` never
            // shows the prompt for 0. Example: −1 becomes 10.
            if (relatedTimeSetting < 0) {
                //默认10s展示相关视频
                relatedTimeSetting = 10;
            }
            if (relatedClickArea != null) {
                // The tag is the item that `openRelatedAlbum` and `onResizeScreen` read back.
                relatedClickArea.setTag(data);
                relatedClickArea.setVisibility(View.VISIBLE);
                if (realPlay) {
                    PingbackHelper.sendBlock(PlayerSessionManager.sharedInstance().getBabelStatics(sessionId),
                            "dhw_short_tolong");
                }
            }
            if (relatedContainer != null) {
                relatedContainer.setTag(data);
                relatedVerticalImage = data.getStrOtherInfo("related_album_vertical_img");

                // Starts invisible; `updateProgress` reveals it near the end in full screen.
                relatedContainer.setVisibility(View.INVISIBLE);
            }
            if (relatedImage != null) {
                relatedImage.setImageUrl(data.getStrOtherInfo("related_album_img"));
            }
            if (relatedTitle != null) {
                relatedTitle.setText(data.getStrOtherInfo("related_album_title") + " >");
            }
            if (relatedPrompt != null) {
                relatedPrompt.setText(data.getStrOtherInfo("related_album_prompt"));
            }
        } else {
            if (relatedContainer != null) {
                relatedContainer.setVisibility(View.INVISIBLE);
            }
            if (relatedClickArea != null) {
                relatedClickArea.setVisibility(View.INVISIBLE);
                // Clearing the tag makes clicks and `onResizeScreen` treat the area as empty.
                relatedClickArea.setTag(null);
            }
        }
        // Applies only in invention mode when the item has a click event; the tag keeps its text
        // unless the first meta entry has non-empty text.
        if (PlayerSessionManager.sharedInstance().getUiConfig(sessionId).isInvention()
                && data != null && data.click_event != null) {
            hotTag.setMaxLines(2);
            hotTag.setMaxWidth(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.hotTagMaxWidth));
            if (data.meta != null && data.meta.size() > 0) {
                TEXT textModel = data.meta.get(0);
                if (!TextUtils.isEmpty(textModel.text)) {
                    hotTag.setText(textModel.text);
                }
            }
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) hotTag.getLayoutParams();
            // Dropping the LEFT_OF rule lets the two-line tag use its own max width.
            params.removeRule(RelativeLayout.LEFT_OF);
            hotTag.setLayoutParams(params);
        }
    }
}
