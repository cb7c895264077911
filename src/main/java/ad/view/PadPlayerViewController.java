/*
 * Drives the tablet player screen. It builds the area panels from the activity layout: message
 * panel, episode area, right area, side bar, VIP tip, task panel and, when needed, a danmu panel.
 * It routes the player callbacks inherited from PlayerUiAdapter into those panels and decides what
 * plays next, what to show on errors and how to leave the screen. Per-player state lives in shared
 * singletons keyed by playerId (PlayerSessionManager, PlayDataCenter, PlaybackState2,
 * PlayerUiHandler); the controller's own flags (isFullScreen, isAudioMode, vipAdShowing,
 * rewardLocked, pending ids) tie the panels together. When PlayDataCenter reports looping, the
 * casting state, playback goes to the remote device. onPausePlayback releases and nulls most
 * fields, so later callbacks null-check them.
 */
package ad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import ads.AdJsonParser;
import app.event.EventBus2;
import app.event.PlayerEventListener;

import app.globals.AppContext;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;

import app.webbridge.WebBridge;

import app.child.growth.CollectTaskInfo;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.IpCollectInfo;
import app.child.growth.IpTaskManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.DanmuManager;
import app.child.growth.PlayerDataManager;

import app.util9.MissionManager;
import app.util9.PlayerSizeUtil;
import app.util9.TrafficFreeUtils;
import app.util9.DateUtil;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import player.control.PlayerControl;

import app.debug3.DebugFlags;

import dlna.DlnaPlayBusiness;
import dlna.PlayerDlnaController;

import app.download2.DownloadModuleHelper;

import app.condition.EpisodeEntry;
import app.condition.EpisodeListHelper;

import app.talvadex.TalvaDexManager;
import app.talvadex.PlayerTimeRecorder;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import logging.PlayerLog;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.interact.InteractVideoManager;
import org.teldetix.video.cartoon.message.MessageImplTipsUI;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.view.VideoRewardStarView;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import app.util6.PingbackReporter;
import com.velreren.video.child.pingback.PingbackSender;

import app.resources7.ResourceIdTable;

import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;

import app.player.lock.LockTimerManager;
import app.player.lock.PlayTimeTracker;
import app.player.lock.PlayTaskManager;

import app.mode.PrefsStore;

import app.player.presenter.VideoPlayerPresenter;
import app.player.presenter.VideoViewPresenter;

import app.detail.QimoListener;

import cartoon.score.ScoreManager;
import cartoon.score.ScoreTaskRequests;

import score.SignProcessParser;
import score.SignStatusParser;

import app.dialog5.AccountGuard;

import app.item.TrackItem;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.MedalManager;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.TextHelper;

import app.events3.JsonListener;
import app.events3.EventHub;

public class PadPlayerViewController extends PlayerUiAdapter {
    /**
     * Set by onConfigurationChanged when the reported picture-in-picture flag disagrees with the
     * activity's real state. onRelease consumes it to refresh the record and play pingback once,
     * then clears it.
     */
    private boolean pipChanged;
    /**
     * Holds the reason passed to enterFloatMode. onConfigurationChanged resets it to -1 once the
     * activity is in picture-in-picture.
     */
    private int lastPipOffset;
    /**
     * The back_button view. initLayouts sizes and positions it, and its visibility follows the
     * full-screen and audio flags. It stays null for local playback because initLayouts skips it
     * then.
     */
    private ImageView lockIcon;
    /**
     * Side bar panel. It is created in initLayouts only for from types 0 and 10, or 8 on a large
     * screen. getAudioTrack may create it later on a large screen.
     */
    private QimoControlBar sideBarLayer;
    /**
     * Main-area UI manager. Most UI messages, progress updates and titles are routed through it.
     * It is created for every playback kind and nulled in onPausePlayback.
     */
    private PlayerMainAreaUIMgr messagePanel;
    /**
     * Right-area panel, either the half-play recommendation list or the pad right-area manager,
     * chosen by CartoonConstants.half_play_rec_list. It is absent for local playback and in
     * protect mode.
     */
    private AdCallback ipListLayer;
    /**
     * Episode area. It receives touch events, episode selection and highlight calls, and it
     * carries the VIP tip margin shift.
     */
    private EpisodeAreaManager touchControlLayer;
    /**
     * VIP tip area. showOrHideVipTip binds the first ad of slot 552 to it, and binding a null ad
     * hides it.
     */
    private VipAdView vipTipLayer;
    /**
     * Task-area panel that shows the IP collect progress counted up in onProgressChanged. It is
     * not created in protect mode.
     */
    private PicturePuzzlePanel taskLayer;
    /**
     * Panel created together with qimoController in initQimoController and released on teardown.
     */
    private QimoPanel playerDataLoader;
    /**
     * Danmu-area panel. onBufferState creates it once, on the first change reported with type 1.
     * While the audio flag is set and playerType is 1, back presses and resizes go to it.
     */
    private CustomDanmuPanel fullScreenLayer;

    /**
     * EventBus2 listener that re-evaluates the VIP tip through showPendingAd on every update. It
     * is unregistered on teardown.
     */
    private PlayerEventListener dataUpdateListener;
    /**
     * Playback command handler added to EventHub by registerWifiListener. The null check there
     * keeps it from being added twice; teardown removes it and nulls it.
     */
    private JsonListener wifiListener;
    private Handler mainHandler;
    /**
     * Set from onPauseChanged. onProgressChanged skips one play-time record while it is true, then
     * clears it.
     */
    private boolean videoPaused = false;
    /**
     * Last interaction mode applied by applyInteractMode, so repeated calls with the same mode
     * only refresh the title.
     */
    private boolean nightModeOn = false;
    /**
     * Album id of a reward prompt that could not be shown yet; cachePendingVideo retries it after
     * resizes and after leaving picture-in-picture.
     */
    private String pendingAlbumId;

    /**
     * Tv id paired with pendingAlbumId.
     */
    private String pendingTvId;
    /**
     * Full-screen flag that onSizeChanged toggles and setFullScreenState and initScreenMode
     * overwrite. isPanelShowing reports it, and several prompts require it.
     */
    private boolean isFullScreen = true;
    /**
     * Audio flag last reported to onBufferState. onBufferState compares against it to ignore
     * repeats.
     */
    private boolean isAudioMode = false;
    /**
     * Set by the interact host's setInteractEntryVisible. While true, showPendingAd hides the VIP
     * tip and the IP collect task panel stays hidden.
     */
    private boolean vipAdShowing = false;
    /**
     * Once true, showRewardStarAnimation returns at once and showDetainmentDialog finishes without
     * asking. It is set when the daily task limit is reached or the task grants no score.
     */
    private boolean rewardLocked = false;
    /**
     * Type last reported to onBufferState. With the audio flag, type 1 sends back presses and
     * resizes to the danmu panel.
     */
    private int playerType;

    /**
     * Statistics cloned for the float-mode pingback. enterFloatMode builds it on first use and
     * refreshRecordAndPlay sends with it.
     */
    BabelStatics statisticsParams;
    /**
     * Receives the "media_control" broadcasts that the picture-in-picture actions from
     * buildRemoteAction send. Teardown unregisters it and nulls it.
     */
    private BroadcastReceiver mediaControlReceiver;
    /**
     * Created by enterPipMode. updatePipActions does nothing until it exists.
     */
    PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Interact video controller. initInteractController creates it only when not casting and
     * playMode2 is not 1. Teardown releases it and sets it to null.
     */
    private InteractVideoManager interactController;
    /**
     * IP collect task picked in onMovieStart. Its play time and completion are written back from
     * the task panel on hide and on refresh.
     */
    private CollectTaskInfo ipCollectTask;
    /**
     * DLNA listener created once by initQimoController and attached to PlayerDlnaController.
     */
    private QimoListener qimoController;
    private Activity activity;
    private VideoPlayerPresenter player;
    /**
     * Key into every per-player singleton used here, copied from the presenter at construction.
     */
    private int playerId;
    /**
     * Registered with LoginListenerRegistry under this object's hash code string. teardown must
     * unregister with the same key.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            // A new login can change what the side panels offer, so they are rebuilt first.
            if (sideBarLayer != null) {
                sideBarLayer.refreshPanels();
            }

            // The login-unlock gate is hidden once the user logs in, since playback no longer
            // needs it.
            if (shouldShowTips(PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK)) {
                messagePanel.showOrHideMsgLayer(false, messagePanel.getCurrentMsgType());
            }
            // Episode items are refreshed only when the session has a current album or tv id to
            // rebuild them for.
            if (touchControlLayer != null && (!TextHelper.isNullString(PlayerSessionManager.sharedInstance().getCurrentAlbumId()) || !TextHelper.isNullString(PlayerSessionManager.sharedInstance().getCurrentTvId()))) {
                touchControlLayer.refreshAdapter();
            }

            // With the buy-VIP message on screen, a fresh login goes straight to the cashier login
            // flow.
            if (shouldShowTips(PanelMsgUIMgr.UIMessageType.BuyVip)) {
                messagePanel.showCashierLogin();
            }
            autoSelectHighRate();
        }

        @Override
        public void logout() {
            PadPlayerViewController.this.logoutPlayer();
        }

        @Override
        public void onLoginUserInfoChanged() {
        }
    };

    /**
     * initLayouts reads activity and playerId, so both are assigned before it runs. The handler,
     * the receiver and the task listener are set up after the panels exist.
     */
    public PadPlayerViewController(Activity activity, VideoPlayerPresenter player) {
        this.activity = activity;
        this.player = player;
        playerId = player.getPlayerId();
        initLayouts();
        mainHandler = new Handler(Looper.getMainLooper());
        // The receiver is kept in a field so that teardown can unregister the same instance.
        MediaControlReceiver receiver = (MediaControlReceiver) (mediaControlReceiver = new MediaControlReceiver(this));
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, such as the
        // PendingIntents built in buildRemoteAction.
        ContextCompat.registerReceiver(this.activity, receiver, new IntentFilter("media_control"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // PlayTaskManager is a shared singleton with one listener. The controller constructed last
        // receives completions, and teardown clears it with null.
        PlayTaskManager.INSTANCE.setListener(new PlayTaskManager.CompleteListener() {
            @Override
            public void onTaskComplete(String albumId, String tvId) {
                // From type 2 screens show their own completion dialog, so task completions there
                // do not queue a reward prompt.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 2) {
                    cachePendingVideo(albumId, tvId);
                }
            }
        });
    }

    /**
     * Watch-time prompts are excluded for from types 1, 2 and 7. For any other type they also need
     * TalvaDexManager's primary switch to be on. The result decides between checkTimeUpFor and
     * tryLockOnTimeUp in onProgressChanged, and gates updateWatchTimeLimit elsewhere.
     */
    private boolean isEligibleForPrompt() {
        return PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 1 && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 2 && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 7 && TalvaDexManager.getInstance().isPrimaryEnabled();
    }

    /**
     * The reward prompt shows at once only when every condition holds: an album id, controls
     * hidden, protect mode off, the full-screen flag set, no picture-in-picture and no DLNA
     * playback. Otherwise the ids are stored. A null or empty aid is stored too, which clears any
     * earlier pending prompt. For example, with controls visible the ids wait until the next
     * onSizeChanged or picture-in-picture exit calls this again with the stored ids.
     */
    private void cachePendingVideo(String aid, String tid) {
        boolean isDlna = PlayerDlnaController.getInstance(playerId).isDlnaPlaying();
        if (!TextUtils.isEmpty(aid) && messagePanel != null && !messagePanel.isControlsShown() && !AppUtil.isProtectModeOn() && isFullScreen && !PlayerLauncher.isPipEnabled() && !isDlna) {
            messagePanel.showRewardMsg(aid, tid);
            // Clearing after showing keeps the retry callers from showing the same prompt twice.
            pendingAlbumId = null;
            pendingTvId = null;
            return;
        }
        pendingAlbumId = aid;
        pendingTvId = tid;
    }

    /**
     * Called after movie start, background unlock and EventBus2 updates, so the tip always
     * reflects the latest state. It does nothing once the activity is finishing.
     */
    private void showPendingAd() {
        if (!isActivityGone()) {
            // While the interact entry is visible, the VIP tip would overlap it, so it is hidden
            // instead of bound.
            if (vipAdShowing) {
                hideVipTipLayout();
                return;
            }
            // Only the first ad returned for slot 552 is considered, and an empty or null list
            // leaves the tip as it is.
            List<_AD> ads = AdJsonParser.getAds(552);
            if (ads != null && !ads.isEmpty()) {
                showOrHideVipTip(ads.get(0));
            }
        }
    }

    /**
     * Returns null when the player has no info yet or the card has no click event, and callers
     * pass that null on to playVideo, which ignores it. It records on the session whether the card
     * is a series card before building, so the built data and the UI option match.
     */
    private PlayData toPlayData(_B b1) {
        if (PlayerSessionManager.sharedInstance().getPlayerInfo(playerId) == null) {
            return null;
        }
        if (b1.click_event == null) {
            return null;
        }
        PlayerSessionManager.sharedInstance().setUiOption(playerId, PlayDataHelper.isSeriesCard(b1.card));
        // The third argument is true when the session play mode is 0, and the session statistics
        // travel with the new play data.
        return PlayDataHelper.buildPlayData(b1, false, PlayerSessionManager.sharedInstance().getUiConfig(playerId).getPlayMode() == 0, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
    }

    /**
     * When the flag is true, the lock check is scoped to this player id; otherwise -1 is passed.
     * Callers pass isPlayModeNormal(). If the lock timer reports the limit reached, onWatchTimeUp
     * handles the pause and lock UI.
     */
    public void updateWatchTimeLimit(boolean isAudioMode) {
        if (LockTimerManager.getInstance().tryLockOnTimeUp(false, isAudioMode ? playerId : -1)) {
            onWatchTimeUp(isAudioMode);
        }
    }

    /**
     * The pingback depends on the episode: non-interact episodes send the plain back click, and
     * interact episodes send one only when not in story mode.
     */
    private void onBackButtonClicked(final View hostView) {
        if (!InteractStatistics.isCurrentEpisode(playerId)) {
            PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Back");
        } else if (InteractStatistics.isCurrentNonStoryMode(playerId)) {
            InteractStatistics.sendPingback("dhw_player_interactvideo", "dhw_back", "dhw_back");
        }
        AccountGuard.getInstance().play(0);
        Animation fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.click_scale);
        // The scale animation runs on the tapped view first. The back handling is posted after the
        // animation's duration so the feedback is visible before the screen reacts.
        hostView.startAnimation(fadeAnim);
        hostView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, fadeAnim.getDuration());
    }

    /**
     * Asks for confirmation only while more than 3 seconds remain. For example, position 50000
     * with duration 60000 gives 53000 < 60000, so the dialog shows; position 57000 gives 60000,
     * which is not less, so the activity finishes directly.
     */
    private void showExitConfirmDialog() {
        if (this.player.getCurrentPosition() + 3000L < this.player.getDuration()) {
            // Playback is paused while the dialog is up. Both the continue button and the dismiss
            // listener resume it.
            PlayerUiHandler.getInstance(playerId).pausePlayback(true, 0, true);
            new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.copyright_tips_style)
                    .setPositiveButton(activity.getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            }).setNegativeButton(activity.getString(R.string.continue_watch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).setMessage(activity.getString(R.string.copyright_tips)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).build().show();
        } else {
            activity.finish();
        }
    }

    /**
     * The prompt is spoken through WebBridge before the time check, so it plays even when the
     * activity finishes at once. The 3-second rule is the same as in showExitConfirmDialog.
     */
    private void showStudyExitDialog() {
        WebBridge.evaluateJs("真的要退出吗？小宠物还没有学习完成哦");
        if (this.player.getCurrentPosition() + 3000L < this.player.getDuration()) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_intercept", 0);
            PlayerUiHandler.getInstance(playerId).pausePlayback(true, 0, true);
            // The dialog statistics are a copy of the session statistics with the page replaced,
            // so the dialog's pingbacks do not alter the session's own.
            new CartoonCommonDialog.Builder(activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerId), "dhw_cute_intercept"))
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_exit");
                    dialog.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setNegativeButton("继续学", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_intercept", "dhw_cute_intercept_goon");
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).setMessage("真的要退出吗？\n小宠物还没有学习完成哦")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(false, 0, true);
                }
            }).build().show();
        } else {
            activity.finish();
        }
    }

    /**
     * Does nothing without an activity. When rewards are locked, the buy-VIP message is shown or
     * casting is active, there is no star to promise, so the activity finishes directly.
     */
    private void showDetainmentDialog() {
        if (this.activity == null) {
            return;
        }
        if (!this.rewardLocked && !shouldShowTips(PanelMsgUIMgr.UIMessageType.BuyVip) && !PlayDataCenter.getInstance(playerId).isLooping()) {
            // final, because the three button callbacks send their pingbacks from this one copy.
            final BabelStatics statics = PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerId), "dhw_detainment");
            PingbackHelper.sendBlock(statics, "dhw_detainment");
            new CartoonCommonDialog.Builder(this.activity).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_close"));
                    dialog.dismiss();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }).setNegativeButton("继续看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_continue"));
                    dialog.dismiss();
                }
            }).setCloseButton(true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_detainment", "dhw_detainment_exit"));
                }
            }).setCancelableOnTouchOutside(true).setMessage("看完这一集可以获得星星哦~").build().enablePingback(true).show();
            return;
        }
        this.activity.finish();
    }

    /**
     * Runs on completion for from type 2. It compares the player's reported play time (statistic
     * 43) with the total duration to decide between a speed-up warning and a star award.
     */
    private void showCompletionResult() {
        long total = this.player.getDuration();
        String playedSecondsStr = this.player.retrieveStatistics(43);
        long playedSeconds;
        try {
            playedSeconds = Long.parseLong(playedSecondsStr);
        } catch (Exception e) {
            PlayerLog.warn("PadPlayerViewControllerV2", "play completion: invalid reported playback time, exception=", e.getClass().getSimpleName());
            // An unparsable value becomes 0. With any positive duration that falls below the
            // threshold, so the speed-up dialog appears. Likewise 40 against 100 gives 0.4 and
            // triggers it.
            playedSeconds = 0L;
        }

        // Less than two thirds actually watched counts as skipping through the lesson
        if (playedSeconds * 1.0F / total < 0.6666667F) {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_speedup_exit", 0);
            WebBridge.evaluateJs("学的太快啦，小宠物还没有看清楚呢");
            new CartoonCommonDialog.Builder(this.activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerId), "dhw_cute_speedup_exit"))
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_exit", "dhw_cute_speedup_exit");
                    dialog.dismiss();
                    activity.finish();
                }
            }).setNegativeButton("继续学", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_speedup_goon", "dhw_cute_speedup_goon");
                    dialog.dismiss();
                    if (player != null) {
                        // Continuing replays the current video from the start instead of just
                        // closing, so the watch count can be earned again.
                        player.replay(null);
                    }
                }
            }).setMessage("学的太快啦，\n小宠物还没有看清楚呢")
                    .build().show();
        } else {
            PingbackSender.sendBlockShow("dhw_cute", "dhw_cute_award", 0);
            WebBridge.evaluateJs("真棒，本次学习完成！获得1颗星星奖励，星星可以兑换食物哦");
            new CartoonCommonDialog.Builder(this.activity).setStatics(PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerId), "dhw_cute_award"))
                    .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PingbackSender.sendClick("dhw_cute", "dhw_cute_award", "dhw_cute_award_OK");
                }
            }).setMessage("真棒，本次学习完成！获得1颗星星奖励，星星可以兑换食物哦")
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activity != null) {
                        // -1 is Activity.RESULT_OK, so the launching screen can tell the lesson
                        // was completed. The activity finishes on dismiss however the dialog
                        // closes.
                        activity.setResult(-1);
                        activity.finish();
                    }
                }
            }).build().show();
        }
    }

    /**
     * Central play entry. A null request is ignored. The data is resolved against the episode list
     * first, because interact episodes need their state reset and a controller before playback
     * starts.
     */
    private void playVideo(PlayData next) {
        if (next == null) {
            return;
        }
        PlayData resolved = EpisodeListHelper.resolveEpisode(this.playerId, next);
        boolean isInteract = EpisodeListHelper.isInteractData(playerId, resolved);
        if (isInteract) {
            EpisodeListHelper.resetInteract(playerId, resolved.getTvId());
            // The controller may not exist yet if the screen started in audio mode or casting;
            // this creates it when allowed.
            initInteractController();
        }
        // While casting, the episode is pushed to the remote device instead of the local player
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            Qimo media = new Qimo.Builder(resolved.getAlbumId(), resolved.getTvId()).nFromSource(resolved.getPlayerStatistics().getFromType()).build();
            media.setCtype("" + resolved.getCtype());
            media.setVideoName(resolved.getTitle());
            media.setChannel_id("" + resolved.getCid());
            // The resolution pushed to the device is the shared DLNA definition, not the local bit
            // rate.
            media.setResolution(DlnaPlayBusiness.definition);
            PlayerDlnaController.getInstance(this.playerId).pushQimoVideo(media);
        } else {
            this.player.play(resolved);
            // Interact episodes need full screen for their choice UI, so a half-screen player is
            // switched once local playback starts.
            if (isInteract && !this.isFullScreen && this.interactController != null) {
                this.interactController.enterFullScreenIfNeeded();
            }
        }
        // The watch-time check is repeated on every play request so a new episode cannot bypass a
        // reached limit.
        if (isEligibleForPrompt() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            updateWatchTimeLimit(isPlayModeNormal());
        }
    }

    /**
     * The order string is 1-based and an unparsable value counts as 1, so "3" looks up index 2 and
     * "x" looks up index 0. A missing item is ignored. Playback starts on the UI thread because
     * callers may run on other threads.
     */
    private void playEpisodeByNumber(String orderStr) {
        _B item = PlayDataHelper.findEpisodeItem(TextHelper.toInt(orderStr, 1) - 1, playerId);
        if (item != null) {
            this.activity.runOnUiThread(new DelayedPlaybackStart(this, item));
        }
    }

    /**
     * With the full-screen flag set and no picture-in-picture, onSizeChanged(0, 0) toggles the
     * flag to false, leaving full screen so error and VIP messages get the larger layout path.
     */
    private void resizeScreenIfAllowed() {
        if (isFullScreen && !PlayerLauncher.isPipEnabled()) {
            onSizeChanged(0, 0);
        }
    }

    /**
     * Adds the "第…集" order prefix when the title lacks one. Empty titles become "". Titles already
     * starting with "第", or an order of 0 or less, are only trimmed. A leading "order." is
     * stripped first; for example " 3. Bath time" with order 3 gives "第3集 Bath time". A title that
     * already contains the prefix elsewhere is returned as it is.
     */
    private static String formatEpisodeTitle(String title, int order) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }

        String cleaned = title.trim();
        boolean hasOrderPrefix = cleaned.startsWith("第");
        if (!hasOrderPrefix && order > 0) {
            String orderPrefix = "第" + order + "集";
            String dotPrefix = order + ".";

            if (cleaned.startsWith(dotPrefix)) {
                cleaned = cleaned.substring(dotPrefix.length()).trim();
            }
            if (cleaned.contains(orderPrefix)) {
                return cleaned;
            }
            return orderPrefix + " " + cleaned;
        }
        return cleaned;
    }

    /**
     * True unless session play mode 2 is 1, the value the rest of this code treats as audio
     * playback.
     */
    private boolean isPlayModeNormal() {
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
    }

    /**
     * Gives the end-of-episode star. The star view is built only when not casting, the full-screen
     * flag is set and no picture-in-picture is active. A guest sees "+1" and no request is made. A
     * logged-in user first sees the current score, then the task request adds to it.
     */
    private void showRewardStarAnimation() {
        if (this.rewardLocked) {
            return;
        }
        boolean showStar = !PlayDataCenter.getInstance(playerId).isLooping() && isPanelShowing() && !PlayerLauncher.isPipEnabled();
        boolean isLoggedIn = CartoonPassportUtils.isLoggedIn();

        VideoRewardStarView starView = null;
        if (showStar) {
            starView = new VideoRewardStarView(this.activity);
        }

        int prevScore = 0;
        if (isLoggedIn) {
            prevScore = ScoreManager.getInstance().getLoggedInScore();
        }

        if (showStar) {
            String scoreText = "+1";
            if (isLoggedIn) {
                scoreText = "" + prevScore;
            }
            starView.show((ViewGroup) this.activity.findViewById(R.id.video_container), scoreText);
            PingbackHelper.sendBlock(PlayerSessionManager.sharedInstance().getBabelStatics(playerId), "dhw_flashstar");
        }

        if (isLoggedIn) {
            final VideoRewardStarView rewardView = starView;
            final int baseScore = prevScore;
            // The request is tagged with this controller's hash code, so it belongs to this
            // instance.
            ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "qbb_seehi", 0, new ResponseCallback<SignData>() {
                @Override
                public void onSuccess(int code, SignData data) {
                    // Non-200 codes go through onFail, which ignores them, so the star keeps the
                    // old score.
                    if (code != 200) {
                        onFail(code, data);
                        return;
                    }
                    if (data != null) {
                        int score = data.getScore();
                        // A zero or negative score means no more stars today, so later episodes
                        // skip the star entirely.
                        if (score <= 0) {
                            rewardLocked = true;
                            return;
                        }
                        ScoreManager.getInstance().addScore(score);
                        if (rewardView != null) {
                            // The view shows the sum. For example, a base of 12 and a granted
                            // score of 1 displays 13.
                            rewardView.updateScore(score + baseScore);
                        }
                    }
                }

                @Override
                public void onFail(int code, Object data) {
                }
            }, new SignProcessParser());
        }
    }

    /**
     * Episode-area margins are restored only while the activity is alive. Binding a null ad clears
     * and hides the tip in either case.
     */
    private void hideVipTipLayout() {
        if (this.touchControlLayer != null && this.activity != null && !this.activity.isFinishing()) {
            this.touchControlLayer.updateMargins(false);
        }

        if (this.vipTipLayer != null) {
            this.vipTipLayer.bindAd(null, false, null);
        }
    }

    /**
     * Called on every resume in onRelease, so the null check keeps one handler registered per
     * controller.
     */
    private void registerWifiListener() {
        if (this.wifiListener == null) {
            this.wifiListener = new PlaybackCommandHandler(this);
            EventHub.getInstance().addListener(this.wifiListener);
        }
    }

    /**
     * Builds the interact controller at most once per instance. It needs an activity and a player,
     * and it is skipped while casting or in audio play mode. The anonymous host lets the
     * controller query and drive this screen without holding it directly.
     */
    private void initInteractController() {
        if (this.interactController == null && this.activity != null) {
            if (this.player == null) {
                return;
            }

            if (!PlayDataCenter.getInstance(playerId).isLooping() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
                this.interactController = new InteractVideoManager(new InteractVideoManager.InteractPlayerHost() {
                    @Override
                    public Activity getActivity() {
                        return PadPlayerViewController.this.activity;
                    }

                    @Override
                    public boolean isFullScreen() {
                        return PadPlayerViewController.this.isFullScreen;
                    }

                    @Override
                    public void setInteractMode(boolean interactMode) {
                        PadPlayerViewController.this.applyInteractMode(interactMode);
                    }

                    @Override
                    public void exitFullScreen() {
                        // onSizeChanged(0, 0) toggles the full-screen flag, so it is called only
                        // when the current state differs from the one requested. requestFullScreen
                        // below mirrors this.
                        if (PadPlayerViewController.this.isFullScreen) {
                            PadPlayerViewController.this.onSizeChanged(0, 0);
                        }
                    }

                    @Override
                    public String getVideoTitle(String tvidOrAid) {
                        return PadPlayerViewController.this.getVideoTitle(tvidOrAid);
                    }

                    @Override
                    public void pause() {
                        if (PadPlayerViewController.this.player != null) {
                            // Pause and start use the rate object from createRateWithFive,
                            // matching the other interact and touch-driven calls in this class.
                            PadPlayerViewController.this.player.pause(FenleNexFactory.createRateWithFive());
                        }
                    }

                    @Override
                    public void requestFullScreen() {
                        if (!PadPlayerViewController.this.isFullScreen) {
                            PadPlayerViewController.this.onSizeChanged(0, 0);
                        }
                    }

                    @Override
                    public long getDurationMs() {
                        return PadPlayerViewController.this.player == null ? 0L : PadPlayerViewController.this.player.getDuration();
                    }

                    @Override
                    public void dismissPlayerPanels() {
                        if (PadPlayerViewController.this.messagePanel != null) {
                            PadPlayerViewController.this.messagePanel.onStopPlayback();
                        }
                    }

                    // Builds an interact play request from the current play data, using the album
                    // id as the tv id too. The bit rate falls back to the default rate when the
                    // current one is 0 or less.
                    @Override
                    public void switchVideo(String albumId, int localTvOrder) {
                        PlayData base = PlayerSessionManager.sharedInstance().getPlayData(PadPlayerViewController.this.playerId);
                        if (base != null && !TextUtils.isEmpty(albumId) && PadPlayerViewController.this.player != null) {
                            int bitRate = base.getBitRate();
                            int rateId = bitRate <= 0 ? PlayerSettingsUtils.getDefaultRate(AppContext.get()) : bitRate;
                            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(base).setAlbumId(albumId).setTvId(albumId).setCtype(0).setFromType(61).setFromSubType(1).setBitRate(rateId).setPlayMode(2)
                                    .setSaveRc(false).setExtendInfo("{\"is_ivg\":1}");
                            PlayerStatistics stats = InteractStatistics.getPlayerStatistics();
                            if (stats != null) {
                                builder.setPlayerStatistics(stats);
                            }

                            // Values of 1000 or more are taken as a resume position, and smaller
                            // ones restart from the beginning. For example, 1500 resumes at 1500
                            // while 3 resets the play time.
                            if (localTvOrder >= 1000) {
                                builder.setPlayTime(localTvOrder);
                            } else {
                                builder.resetPlayTime();
                            }

                            PlayData payload = builder.build();
                            // The player may continue the interact chain in place. Only when it
                            // declines does the request go through playVideo.
                            if (!PadPlayerViewController.this.player.playInteractNext(payload)) {
                                PadPlayerViewController.this.playVideo(payload);
                            }
                        }
                    }

                    @Override
                    public boolean isPlaying() {
                        return PadPlayerViewController.this.player != null && PadPlayerViewController.this.player.isPlaying();
                    }

                    @Override
                    public String getAlbumTitle() {
                        if (PlayerSessionManager.sharedInstance().getAlbumInfo(PadPlayerViewController.this.playerId) != null) {
                            String name = PlayerSessionManager.sharedInstance().getAlbumInfo(PadPlayerViewController.this.playerId).getTitle();
                            if (!TextUtils.isEmpty(name)) {
                                return name;
                            }
                        }

                        PlayData pd = PlayerSessionManager.sharedInstance().getPlayData(PadPlayerViewController.this.playerId);
                        if (pd == null) {
                            return "";
                        }
                        return pd.getTitle();
                    }

                    @Override
                    public boolean isBlockingViewShown() {
                        return PadPlayerViewController.this.messagePanel != null && (PadPlayerViewController.this.messagePanel.isMsgShowing(PanelMsgUIMgr.UIMessageType.BuyVip)
                                || PadPlayerViewController.this.messagePanel.isMsgShowing(PanelMsgUIMgr.UIMessageType.ERROR));
                    }

                    @Override
                    public void setControlsLocked(boolean lockedByPanel) {
                        if (PadPlayerViewController.this.messagePanel != null) {
                            PadPlayerViewController.this.messagePanel.setPlayerShown(lockedByPanel);
                        }
                    }

                    @Override
                    public void hidePlayerControls() {
                        PlayerUiHandler.getInstance(PadPlayerViewController.this.playerId).removeMessages(1);
                    }

                    @Override
                    public void setInteractEntryVisible(boolean visible) {
                        // Acts only on a real change. Showing the entry hides the VIP tip and task
                        // panel through setBackgroundLock; hiding it restores the title and the
                        // pending tip.
                        if (PadPlayerViewController.this.vipAdShowing != visible) {
                            PadPlayerViewController.this.vipAdShowing = visible;
                            if (!PadPlayerViewController.this.isActivityGone()) {
                                if (PadPlayerViewController.this.messagePanel != null) {
                                    PadPlayerViewController.this.messagePanel.setInteractMode(visible);
                                }
                                PadPlayerViewController.this.setBackgroundLock(visible);
                            }
                        }
                    }

                    @Override
                    public void seekTo(int positionMs) {
                        if (PadPlayerViewController.this.player != null) {
                            // Negative positions are clamped to 0 before seeking.
                            PadPlayerViewController.this.player.seekTo(Math.max(positionMs, 0));
                        }
                    }

                    @Override
                    public void switchEpisode(EpisodeEntry params) {
                        // Finds the card for params.key, first through the provider's own lookup
                        // and then by scanning click-event tv ids. An empty key is ignored.
                        if (params != null && !TextUtils.isEmpty(params.key)) {
                            EpisodeCardDataManager cardProvider = (EpisodeCardDataManager) PlayerDataManager.getInstance(PadPlayerViewController.this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
                            _B target;
                            if (cardProvider == null) {
                                target = null;
                            } else {
                                target = cardProvider.findItem(params.albumId, params.key);
                            }
                            if (target == null && cardProvider != null) {
                                List<_B> cards = cardProvider.getItems();
                                if (cards != null) {
                                    for (_B card : cards) {
                                        if (card != null) {
                                            EVENT clickEvent = card.click_event;
                                            if (clickEvent != null) {
                                                EVENT.Data data = clickEvent.data;
                                                if (data != null && TextUtils.equals(params.key, data.tv_id)) {
                                                    target = card;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            PlayerStatistics statistics = InteractStatistics.getPlayerStatistics();
                            PlayData currentPd = PlayerSessionManager.sharedInstance().getPlayData(PadPlayerViewController.this.playerId);
                            // Switching to the episode already playing keeps the current position;
                            // any other episode gets -1, so the card's own start time is kept.
                            boolean sameTv = currentPd != null && TextUtils.equals(currentPd.getTvId(), params.key);
                            int resumeOffsetMs;
                            if (sameTv) {
                                resumeOffsetMs = (int) Math.max(0L, getCurrentPositionMs());
                            } else {
                                resumeOffsetMs = -1;
                            }
                            if (target != null) {
                                PlayData playData = PadPlayerViewController.this.toPlayData(target);
                                if (playData != null) {
                                    PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().copyFrom(playData);
                                    if (statistics != null) {
                                        builder.setPlayerStatistics(statistics);
                                    }

                                    // For example, a current position of 42000 resumes at 42000,
                                    // while 800 on the same episode resets to the start.
                                    if (resumeOffsetMs >= 1000) {
                                        builder.setPlayTime(resumeOffsetMs);
                                    } else if (sameTv) {
                                        builder.resetPlayTime();
                                    }

                                    playData = builder.build();
                                }

                                PadPlayerViewController.this.playVideo(playData);
                                return;
                            }
                            String resolvedAlbumId;
                            // Without a matching card, the album id comes from the request, else
                            // the key itself when nothing is playing, else the current album.
                            if (!TextUtils.isEmpty(params.albumId)) {
                                resolvedAlbumId = params.albumId;
                            } else if (currentPd == null) {
                                resolvedAlbumId = params.key;
                            } else {
                                resolvedAlbumId = currentPd.getAlbumId();
                            }
                            PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().setAlbumId(resolvedAlbumId).setTvId(params.key).setCtype(0);
                            if (currentPd != null) {
                                // copyFrom replaces the fields set just above, so album and tv id
                                // are set again after copying.
                                builder.copyFrom(currentPd).setAlbumId(resolvedAlbumId).setTvId(params.key);
                                if (resumeOffsetMs >= 1000) {
                                    builder.setPlayTime(resumeOffsetMs);
                                } else {
                                    builder.resetPlayTime();
                                }
                            }

                            if (statistics != null) {
                                builder.setPlayerStatistics(statistics);
                            }

                            PadPlayerViewController.this.playVideo(builder.build());
                        }
                    }

                    @Override
                    public List<EpisodeEntry> getEpisodeList(String currentAid) {
                        return EpisodeListHelper.buildEpisodeEntries(PadPlayerViewController.this.getPlayOldProgramCards(), currentAid);
                    }

                    @Override
                    public void preloadVideos(List<String> aids) {
                        if (aids != null && !aids.isEmpty()) {
                            // Preloads use the current bit rate when it is positive, otherwise the
                            // default rate. Empty ids are skipped and each aid doubles as its tv
                            // id.
                            int rateId = PlayerSettingsUtils.getDefaultRate(AppContext.get());
                            PlayData currentPd = PlayerSessionManager.sharedInstance().getPlayData(PadPlayerViewController.this.playerId);
                            if (currentPd != null && currentPd.getBitRate() > 0) {
                                rateId = currentPd.getBitRate();
                            }

                            List<PreloadVideoData> payloads = new ArrayList<>();
                            for (String aid : aids) {
                                if (TextUtils.isEmpty(aid)) {
                                    continue;
                                }
                                payloads.add(new PreloadVideoData.Builder().setAid(aid).setTvid(aid).setBitstream(rateId).setType(1).build());
                            }

                            if (!payloads.isEmpty()) {
                                PreloadManager2.getInstance().addPreloadList(payloads);
                            }
                        }
                    }

                    @Override
                    public long getCurrentPositionMs() {
                        return PadPlayerViewController.this.player == null ? 0L : PadPlayerViewController.this.player.getCurrentPosition();
                    }

                    @Override
                    public void attachView(View hostView) {
                        if (PadPlayerViewController.this.messagePanel != null) {
                            // Rate picks made on the attached view are forwarded to the controller
                            // so interact segments follow the chosen definition.
                            PadPlayerViewController.this.messagePanel.attachPlayerListener(hostView, new PadPlayerPanel.RateSelectListener() {
                                @Override
                                public void onRateSelected(int rate, boolean switchRate, boolean progressUpdate) {
                                    if (PadPlayerViewController.this.interactController != null) {
                                        PadPlayerViewController.this.interactController.updateDefinition(rate, switchRate, progressUpdate);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public int getPlayerTvId() {
                        return PadPlayerViewController.this.playerId;
                    }

                    @Override
                    public void resume() {
                        if (PadPlayerViewController.this.player != null) {
                            PadPlayerViewController.this.player.start(FenleNexFactory.createRateWithFive());
                        }
                    }

                    @Override
                    public Boolean isInteractEpisode(String tvid) {
                        return EpisodeListHelper.queryInteractFlag(PadPlayerViewController.this.playerId, tvid);
                    }
                });
                // The episode area runs this once its data is ready, so the controller
                // re-evaluates the current video with fresh cards.
                if (this.touchControlLayer != null) {
                    this.touchControlLayer.setPendingCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (PadPlayerViewController.this.interactController != null) {
                                PadPlayerViewController.this.interactController.onVideoChanged();
                            }
                        }
                    });
                }

                // If page data is already present, the controller is told now instead of waiting
                // for the callback above.
                if (this.interactController != null && PlayerDataManager.getInstance(this.playerId).pageExtra != null) {
                    this.interactController.onVideoChanged();
                }
            }
        }
    }

    /**
     * Creates the DLNA panel and listener once. It attaches with the application context so the
     * controller does not hold the activity.
     */
    private void initQimoController() {
        if (this.qimoController == null) {
            this.playerDataLoader = new QimoPanel(this.activity, this.playerId);
            this.qimoController = new QimoUiListener(this.playerDataLoader, this.messagePanel, this.playerId);
            PlayerDlnaController.getInstance(this.playerId).attach(this.activity.getApplicationContext(), this.qimoController);
        }
    }

    /**
     * Builds the panels. Local playback skips the right area, the episode area and the back
     * button; protect mode skips the right area, side bar, task panel and DLNA setup. The message
     * panel and VIP tip are created in every case.
     */
    private void initLayouts() {
        if (!PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            if (!AppUtil.isProtectModeOn()) {
                ViewGroup container = (ViewGroup) this.activity.findViewById(R.id.right_area);
                if (CartoonConstants.half_play_rec_list) {
                    this.ipListLayer = new HalfPlayRecRightArea(this.activity, this.playerId, container);
                } else {
                    this.ipListLayer = new PadPlayerRightAreaManager(this.activity, this.playerId, container);
                }
            }
            this.touchControlLayer = new EpisodeAreaManager(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.episode_area));
            // The back button is kept as lockIcon. On large screens it gets margins and a size
            // derived from the player size helpers plus the padding dimension; otherwise only the
            // notch height, when positive, becomes its left margin.
            ViewGroup.LayoutParams rawLp = (this.lockIcon = (ImageView) this.activity.findViewById(R.id.back_button)).getLayoutParams();
            if (rawLp instanceof ViewGroup.MarginLayoutParams) {
                if (DeviceUtils2.isLargeScreen()) {
                    int basePx = this.activity.getResources().getDimensionPixelOffset(R.dimen.back_button_padding);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rawLp;
                    lp.topMargin = PlayerSizeUtil.getBottomMarginPx(this.activity);
                    lp.leftMargin = PlayerSizeUtil.getBottomMarginPx(this.activity);
                    rawLp.width = PlayerSizeUtil.getTopAreaHeightChecked(this.activity) + basePx;
                    rawLp.height = PlayerSizeUtil.getTopAreaHeightChecked(this.activity) + basePx;
                } else if (ImmersionHelper.getNotchHeight(this.activity) > 0) {
                    ((ViewGroup.MarginLayoutParams) rawLp).leftMargin = ImmersionHelper.getNotchHeight(this.activity);
                }
                this.lockIcon.setLayoutParams(rawLp);
            }
            this.lockIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PadPlayerViewController.this.onBackButtonClicked(v);
                }
            });
        }
        this.messagePanel = new PlayerMainAreaUIMgr(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.main_area));
        // When the message panel's error view changes, the interact controller re-lays out its
        // overlay.
        this.messagePanel.setErrorCallback(new Runnable() {
            @Override
            public void run() {
                if (PadPlayerViewController.this.interactController != null) {
                    PadPlayerViewController.this.interactController.onPlayerViewChanged();
                }
            }
        });
        this.vipTipLayer = new VipAdView(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.vip_tip_area));

        if (!AppUtil.isProtectModeOn()) {
            // && binds tighter than ||, so from types 0 and 10 always get the side bar, and type 8
            // gets it only on a large screen.
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 0 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 10
                    || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 && DeviceUtils2.isLargeScreen()) {
                this.sideBarLayer = new QimoControlBar(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.side_bar));
            }
            this.taskLayer = new PicturePuzzlePanel(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.task_area));
            initQimoController();
        }
        // The key is the hash code as a string; teardown unregisters with the same expression.
        LoginListenerRegistry.getInstance().registerListener("" + this.hashCode(), this.loginListener);
        this.dataUpdateListener = new PlayerEventListener() {
            @Override
            public void update(Object data) {
                showPendingAd();
            }
        };
        EventBus2.getInstance().register(this.dataUpdateListener);

        // Runs last because the interact setup installs a callback on the episode area created
        // above.
        initInteractController();
    }

    /**
     * Only online video can need the tip. It is needed on mobile data when playback has not
     * completed and the mobile-play switch is off, and otherwise only when the device is offline.
     */
    private boolean shouldShowNetworkTip() {
        if (!PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
            return false;
        }
        if (!PlaybackState2.getOrCreate(playerId).isCompleted() && !PrefsStore.isPlay3gSwitchOn(true) && NetworkUtils2.isMobileNetwork(activity)) {
            return true;
        }
        return NetworkUtils2.isOffline();
    }

    private boolean isActivityGone() {
        return this.activity == null || this.activity.isFinishing();
    }

    /**
     * Runs when a video's info is first known. It clears the casting playing flag that a delayed
     * buy-VIP task in onUiMessage checks.
     */
    private void onVideoInitPlay(String albumId, String tvId, int retryCount) {
        PlayDataCenter.getInstance(playerId).setPlaying(false);
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onPerVideoInitPlay #I", "aid = " + albumId + ";tid = " + tvId + "fromSrc = " + retryCount);
        if (this.player != null && this.player.getNullablePlayerInfo() != null) {
            Qimo devicePayload = PlayDataCenter.getInstance(playerId).getQimo();
            // While casting, the from source is stamped with the passed value. from_where 1 marks
            // the connection half screen and 2 full screen; other values leave those flags alone
            // before pushing.
            if (devicePayload != null && PlayDataCenter.getInstance(playerId).isLooping()) {
                devicePayload.setFromSource(retryCount);
                PlayDataCenter.getInstance(playerId).setQimo(devicePayload);
                if (devicePayload.getFrom_where() == 1) {
                    PlayDataCenter.getInstance(playerId).setConnected(true);
                    PlayDataCenter.getInstance(playerId).setFullscreen(false);
                } else if (devicePayload.getFrom_where() == 2) {
                    PlayDataCenter.getInstance(playerId).setConnected(true);
                    PlayDataCenter.getInstance(playerId).setFullscreen(true);
                }

                PlayerDlnaController.getInstance(playerId).pushDlna();
                PlayerLog.debug("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onPerVideoInitData plistId=", devicePayload.getpListId(), " aid=", devicePayload.getAlbum_id() + "  tvid=", devicePayload.getTv_id(), " boss=" + devicePayload.getBoss());
            } else if (PlayerDlnaController.getInstance(playerId).isConnected()) {
                PlayDataCenter.getInstance(playerId).setConnected(false);
                PlayDataCenter.getInstance(playerId).setFullscreen(false);
                PlayerDlnaController.getInstance(playerId).pushDlna();
                PlayerLog.debug("CARTOON_PLAYER", "PadPlayerViewControllerV2", "user change video to qimo!");
            }
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                setFullScreenState(false);
            }
        }

        if (this.interactController != null) {
            this.interactController.onEpisodeBind(albumId, tvId);
        }

        if (touchControlLayer != null) {
            notifyPlayInfo(albumId, tvId, retryCount);
        }
        // While an interact choice or segment is active, the right area keeps its current content
        // instead of following each node's ids.
        boolean lockedInteractiveMode = this.interactController != null && (this.interactController.isInteractActive() || this.interactController.isChoiceShowing());
        if (ipListLayer != null && !lockedInteractiveMode) {
            PlayerLog.log("MINI_PLAYER", "updateIpList, onPerVideoInitPlay");
            ipListLayer.setParam(albumId, tvId);
        }

        if (this.messagePanel != null) {
            this.messagePanel.onInitPrepared();
        }
    }

    /**
     * Maps an interact node to its root episode so episode lists highlight the root. The album
     * falls back to the passed one when the root has none. Any tv id the controller does not
     * report as interact is returned unchanged.
     */
    private String[] resolveAlbumAndTvId(String albumId, String tvId) {
        if (interactController != null && interactController.isInteractTvId(tvId)) {
            String tv = interactController.getRootTvId();
            if (!TextUtils.isEmpty(tv)) {
                String resolved = interactController.getRootAlbumId();
                if (TextUtils.isEmpty(resolved)) {
                    resolved = albumId;
                }
                return new String[]{resolved, tv};
            }
        }
        return new String[]{albumId, tvId};
    }

    /**
     * Returns null when the episode card manager is not loaded yet.
     */
    private List<_B> getPlayOldProgramCards() {
        EpisodeCardDataManager manager = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (manager == null) {
            return null;
        }

        return manager.getItems();
    }

    /**
     * Guests are skipped. The lock is set only when both values are positive and progress has
     * reached the limit; for example, progress 5 with limit 5 locks, while a limit of 0 never
     * does.
     */
    private void checkDailyRewardLimit() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        ScoreTaskRequests.INSTANCE.processTask(hashCode(), "point_0", "qbb_seehi", new ResponseCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData data) {
                if (data != null && data.getProcessScore() > 0 && data.getLimitPerDay() > 0
                        && data.getProcessScore() >= data.getLimitPerDay()) {
                    rewardLocked = true;
                }
            }

            @Override
            public void onFail(int code, Object data) {
            }
        }, new SignStatusParser());
    }

    /**
     * The target mode is audio (1) when the audio message is shown or window mode 2 is set, and
     * video (0) otherwise. A mismatch with the player's actual mode is resolved by switching
     * tracks. For example, the player in audio with no audio message and window mode 0 gives
     * target 0 against current 1, which switches to video.
     */
    private void recheckPlayMode() {
        int playMode;
        if (messagePanel != null && messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            playMode = 1;
        } else {
            playMode = 0;
        }
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 2) {
            playMode = 1;
        }
        int currentMode = player.isAudioMode() ? 1 : 0;
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", " recheckPlayMode : currentMode:", currentMode,
                "；playMode:", playMode);
        if (currentMode != playMode) {
            getAudioTrack(playMode, currentMode);
            return;
        }
        // Window mode 2 is left as it is; otherwise it is aligned with the target before the play
        // mode is stored.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 2) {
            PlayerSessionManager.sharedInstance().setWindowMode2(playerId, playMode);
        }
        PlayerSessionManager.sharedInstance().setPlayMode(playerId, currentMode);
    }

    /**
     * Looks the title up in the episode cards by tv_id, falling back to play_tv_id, and formats it
     * with the card's order. Without a match it uses the current video's info, but only when tvId
     * is empty or the current one. Any other id gives "".
     */
    private String getVideoTitle(String tvId) {
        EpisodeCardDataManager manager = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        List<_B> cards;
        if (manager == null) {
            cards = null;
        } else {
            cards = manager.getItems();
        }
        if (cards != null && !TextUtils.isEmpty(tvId)) {
            for (_B card : cards) {
                if (card != null) {
                    EVENT clickEvent = card.click_event;
                    if (clickEvent != null) {
                        EVENT.Data data = clickEvent.data;
                        if (data == null) {
                            continue;
                        }
                        String itemTvId = data.tv_id;
                        if (TextUtils.isEmpty(itemTvId)) {
                            itemTvId = card.click_event.data.play_tv_id;
                        }
                        if (!TextUtils.equals(tvId, itemTvId)) {
                            continue;
                        }
                        String title = EpisodeListHelper.getDisplayTitle(card);
                        if (!TextUtils.isEmpty(title)) {
                            return formatEpisodeTitle(title, card.order);
                        }
                    }
                }
            }
        }
        String currentTvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        boolean empty = TextUtils.isEmpty(tvId);
        String albumTitle = "";
        if (!empty && !TextUtils.equals(tvId, currentTvId)) {
            return "";
        }
        PlayerVideoInfo info = PlayerSessionManager.sharedInstance().getVideoInfo(playerId);
        if (info == null) {
            PlayData data = PlayerSessionManager.sharedInstance().getPlayData(playerId);
            if (data == null) {
                return "";
            }
            // Order 0 means the play-data title is only trimmed, with no prefix added.
            return formatEpisodeTitle(data.getTitle(), 0);
        }
        String subtitle = info.getSubtitle();
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = info.getTitle();
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null) {
            albumTitle = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        }
        return formatEpisodeTitle(!TextUtils.isEmpty(albumTitle) && TextUtils.equals(subtitle, albumTitle) && !TextUtils.isEmpty(info.getSubtitle())
                ? info.getSubtitle() : subtitle, info.getOrder());
    }

    /**
     * Broadcasts a one-key JSON object in the "no_episode" extra. On a JSONException the object
     * stays empty but is still sent. Nothing is sent once the activity is gone.
     */
    private void sendNoEpisodeBroadcast(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            PlayerLog.warn("PadPlayerViewControllerV2", "sendNoEpisodeBroadcast: invalid payload, exception=",
                    e.getClass().getSimpleName());
        }
        Intent intent = new Intent("com.iqiyi.video.child.no_episode");
        intent.putExtra("no_episode", object.toString());
        Context context = activity;
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    private void sendPlayPingback() {
        // LinkedHashMap keeps the keys in insertion order in the report. The ad fields are added
        // only when non-empty.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("qpid", PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId));
        if (!TextUtils.isEmpty(PingbackSender.getAdCrid())) {
            map.put("adcrid", PingbackSender.getAdCrid());
        }
        if (!TextUtils.isEmpty(PingbackSender.getAdPlt())) {
            map.put("adplt", PingbackSender.getAdPlt());
        }
        PingbackSender.sendCustom("dhw_player", "dhw_play_current", map);
    }

    /**
     * When showing, a non-Wi-Fi status for non-online video is ignored entirely. Otherwise a
     * playing player with no network gets UI message 22, and anything else is paused with the
     * step-256 rate. When hiding, the same pair applies if the network tip is current or
     * picture-in-picture is active: message 22 while not paused, start when paused.
     */
    private void showNetworkMessage(boolean show, NetworkStatus status) {
        if (messagePanel != null) {
            PlayerLog.trace("CARTOON_PLAYER", "PadPlayerViewControllerV2", "showNetWorkMsgLayer", " ishow=", show,
                    " NetworkStatus=", status);
            if (this.player != null) {
                if (show) {
                    if (status != null && status != NetworkStatus.WIFI
                            && !PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
                        return;
                    }
                    if (!PlaybackState2.getOrCreate(playerId).isPaused() && !NetworkUtils2.isNetworkAvailable()) {
                        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
                    } else {
                        this.player.pause(FenleNexFactory.createRateWithStep(256));
                    }
                } else if (messagePanel.getCurrentMsgType() != null && messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                    if (!PlaybackState2.getOrCreate(playerId).isPaused()) {
                        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
                    } else {
                        this.player.start(FenleNexFactory.createRateWithStep(256));
                    }
                } else if (PlayerLauncher.isPipEnabled()) {
                    if (!PlaybackState2.getOrCreate(playerId).isPaused()) {
                        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
                    } else {
                        this.player.start(FenleNexFactory.createRateWithStep(256));
                    }
                }
            }
            // The panel update runs after the playback handling in every branch except the early
            // return above.
            messagePanel.showOrHideMsgLayer(show, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip, status);
        }
    }

    /**
     * Decides whether the VIP tip appears for the given ad. A null ad, or the buy-VIP message on
     * screen, hides it. Night ads are shown unconditionally and shift the episode area margins.
     */
    private void showOrHideVipTip(_AD ad) {
        PlayerLog.log("PadPlayerViewControllerV2", "showOrHiddenVipTipLayout");
        if (vipTipLayer != null) {
            if (ad == null || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip) {
                hideVipTipLayout();
                return;
            }
            JSONObject jsonObj = ad.getJsonObj();
            if (jsonObj != null) {
                boolean hitNightAd = "1".equals(jsonObj.optString("hit_night_ad"));
                int limit = 0;
                if (hitNightAd) {
                    vipTipLayer.bindAd(ad, false, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            hideVipTipLayout();
                            return null;
                        }
                    });
                    if (touchControlLayer != null) {
                        touchControlLayer.updateMargins(true);
                    }
                } else {
                    boolean isVipTemplate = jsonObj.optString("is_vip_template").equals("true");
                    if (isVipTemplate) {
                        PlayerLog.log("PadPlayerViewControllerV2", "showOrHiddenVipTipLayout vip");
                        try {
                            // An unparsable "vipday" leaves the limit at 0, and no day count
                            // passes the check below then.
                            limit = Integer.parseInt(jsonObj.optString("vipday"));
                        } catch (NumberFormatException e) {
                            PlayerLog.warn("PadPlayerViewControllerV2",
                                    "showOrHiddenVipTipLayout: invalid vipday, exception=",
                                    e.getClass().getSimpleName());
                        }
                        PlayerLog.log("PadPlayerViewControllerV2",
                                "showOrHiddenVipTipLayout vip isVipValid = " + CartoonPassportUtils.isVipValid()
                                + ", vipAutoRenew = " + CartoonPassportUtils.isAutoRenewValid() + ", vipRemainDays = "
                                + DateUtil.getDaysSinceStart() + ", vipDay = " + limit);
                        // VIP members without auto-renew see the tip while the day count is below
                        // the limit; for example, a vipday of 7 and a day count of 3 shows it.
                        if (CartoonPassportUtils.isVipValid() && !CartoonPassportUtils.isAutoRenewValid()
                                && DateUtil.getDaysSinceStart() < limit) {
                            if (touchControlLayer != null) {
                                touchControlLayer.updateMargins(true);
                            }
                            vipTipLayer.bindAd(ad, isVipTemplate, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    hideVipTipLayout();
                                    return null;
                                }
                            });
                        } else {
                            hideVipTipLayout();
                        }
                    } else {
                        PlayerLog.log("PadPlayerViewControllerV2", "showOrHiddenVipTipLayout not vip");
                        boolean onlyNotFreeAlbum = jsonObj.optString("showalbum").equals("1");
                        try {
                            limit = Integer.parseInt(jsonObj.optString("timelimit"));
                        } catch (NumberFormatException e) {
                            PlayerLog.warn("PadPlayerViewControllerV2",
                                    "showOrHiddenVipTipLayout: invalid timelimit, exception=",
                                    e.getClass().getSimpleName());
                        }
                        boolean isNotFreeAlbum = vipTipLayer.hasTrial();
                        boolean isFreeTv = vipTipLayer.isFreeVideo();
                        boolean isLogin = CartoonPassportUtils.isLoggedIn();
                        boolean isVipValid = CartoonPassportUtils.isVipValid();
                        PlayerTimeRecorder recorder = PlayerTimeRecorder.INSTANCE;
                        PlayerLog.log("PadPlayerViewControllerV2",
                                "showOrHiddenVipTipLayout isOnlyNotFreeAlbumShow = " + onlyNotFreeAlbum + ", isNotFreeAlbum = "
                                + isNotFreeAlbum + ", isFreeTV = " + isFreeTv + ", isLogin = " + isLogin + ", isVipValid = " + isVipValid
                                + ", todayPlayTime = " + recorder.getTodayPlayTime() + ", timeLimit = " + limit);
                        // && binds tighter than ||. The tip is hidden when the album-only rule
                        // excludes this album, when the user is a guest or VIP, or while today's
                        // play time is within timelimit minutes. For example, a timelimit of 30
                        // allows 1800, so 2000 shows the tip.
                        if (onlyNotFreeAlbum && !vipTipLayer.hasTrial() || !CartoonPassportUtils.isLoggedIn()
                                || CartoonPassportUtils.isVipValid() || recorder.getTodayPlayTime() <= limit * 60) {
                            hideVipTipLayout();
                        } else {
                            if (touchControlLayer != null) {
                                touchControlLayer.updateMargins(true);
                            }
                            vipTipLayer.bindAd(ad, isVipTemplate, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    hideVipTipLayout();
                                    return null;
                                }
                            });
                        }
                    }
                }
            } else {
                hideVipTipLayout();
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. The same mode twice only refreshes the interact
     * title. A change locks the side bar, swaps the title and suspends the panel's normal
     * controls.
     */
    private void applyInteractMode(boolean isInteractionMode) {
        if (isActivityGone()) {
            return;
        }
        if (nightModeOn == isInteractionMode) {
            if (isInteractionMode && messagePanel != null && interactController != null) {
                messagePanel.setTitle(interactController.getVideoTitle());
            }
            return;
        }
        nightModeOn = isInteractionMode;
        QimoControlBar sideBarRef = sideBarLayer;
        if (sideBarRef != null) {
            sideBarRef.setLocked(isInteractionMode);
        }
        PlayerMainAreaUIMgr panelRef = messagePanel;
        if (panelRef != null) {
            if (isInteractionMode && interactController != null) {
                panelRef.setTitle(interactController.getVideoTitle());
            } else {
                panelRef.setTitle(null);
            }
            messagePanel.setInteractMode(isInteractionMode);
            messagePanel.setSuspended(isInteractionMode);
        }
    }

    /**
     * Locking hides the VIP tip and task panel so nothing covers the interact entry. Unlocking
     * restores the player title and, in half screen, re-evaluates the VIP tip.
     */
    private void setBackgroundLock(boolean enabled) {
        if (isActivityGone()) {
            return;
        }

        if (this.messagePanel != null) {
            this.messagePanel.setBackgroundLock(enabled);
        }

        if (enabled) {
            this.hideVipTipLayout();
            if (this.taskLayer != null) {
                this.taskLayer.setAdVisible(false);
            }
        } else {
            if (messagePanel != null) {
                this.messagePanel.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(playerId));
            }

            if (!this.isFullScreen) {
                this.showPendingAd();
            }
        }
    }

    /**
     * Upgrades a new user's rate on Wi-Fi. Once the user has picked a rate, the preference flag
     * stops it.
     */
    private void autoSelectHighRate() {
        PlayerLog.log("PadPlayerViewControllerV2", "autoChangeRateToChaoQing");
        if (!NetworkUtils2.isWifiConnected(activity)) {
            return;
        }
        Context context = AppContext.get();
        if (PrefsStore.getBoolean(context, "NEW_USER_CLICKED_RATE", false)) {
            return;
        }

        List<FenleNex> rates = PlayDataHelper.dedupeRates(PlayerSessionManager.sharedInstance().getPlayerRates(playerId));
        if (rates == null || TextHelper.isCollectionEmpty(rates)) {
            return;
        }

        int targetIndex = -1;

        int index = 0;

        // Keeps the last rate with code 16; for example, codes [4, 8, 16] give index 2. No match
        // leaves -1 and nothing changes.
        for (FenleNex rate : rates) {
            if (rate.getRate() == 16) {
                targetIndex = index;
            }
            index++;
        }
        if (targetIndex > -1 && targetIndex < rates.size()) {
            PlayerUiHandler.getInstance(playerId).setFenleNex(rates.get(targetIndex));
            if (this.messagePanel != null) {
                this.messagePanel.setRate(rates.get(targetIndex));
            }
        }
    }

    private void refreshPlayPauseUi() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "PauseOrPlay #I", "upDataRate UI");
        if (this.messagePanel != null) {
            this.messagePanel.updateRateUi();
        }
    }

    /**
     * Changes screen brightness by delta on the UI thread; for example, 0.5 with a delta of 0.1 is
     * set to 0.6. No clamping happens here.
     */
    private void adjustVolume(final float delta) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                float currentBrightness = PlayerSettingsUtils.getScreenBrightness(PadPlayerViewController.this.activity);
                PlayerSettingsUtils.setScreenBrightness(PadPlayerViewController.this.activity, currentBrightness + delta);
            }
        });
    }

    /**
     * Selects the episode in the episode area, after mapping interact nodes to their root ids.
     */
    private void notifyPlayInfo(String albumId, String tvId, int retryCount) {
        if (touchControlLayer == null) {
            return;
        }
        String[] resolved = resolveAlbumAndTvId(albumId, tvId);
        touchControlLayer.selectEpisode(resolved[0], resolved[1], retryCount);
    }

    /**
     * In picture-in-picture only a switch into full screen is applied. Window modes 0 and 2 also
     * toggle the right area, episode area and side panels.
     */
    private void applyScreenMode(boolean enterFullScreen, boolean fromTouch, int param) {
        if (PlayerLauncher.isPipEnabled() && !enterFullScreen) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 0 || PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 2) {
            if (this.ipListLayer != null) {
                this.ipListLayer.setAdVisible(!enterFullScreen);
            }

            if (this.touchControlLayer != null) {
                this.touchControlLayer.setAdVisible(!enterFullScreen);
            }

            if (this.sideBarLayer != null) {
                this.sideBarLayer.setSidePanelVisibility(enterFullScreen);
            }
        }

        // A resize started by touch (fromTouch) restarts paused playback.
        if (this.player != null && !this.player.isPlaying() && fromTouch) {
            this.player.start(FenleNexFactory.createRateWithFive());
        }

        if (this.messagePanel != null) {
            this.messagePanel.onResizeScreen(enterFullScreen, param);
        }

        if (this.sideBarLayer != null) {
            this.sideBarLayer.setPanelVisibility(enterFullScreen, isAudioMode);
        }

        if (this.vipTipLayer != null) {
            this.vipTipLayer.refreshVisibility(enterFullScreen, isAudioMode);
        }

        // From type 2 screens keep the back button as it is. Otherwise it shows only outside full
        // screen and audio mode.
        if (this.lockIcon != null && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 2) {
            this.lockIcon.setVisibility(!enterFullScreen && !isAudioMode ? View.VISIBLE : View.GONE);
        }

        if (this.interactController != null) {
            this.interactController.onFullScreenChanged(enterFullScreen);
        }
    }

    private void updateTitleLayer() {
        if (this.touchControlLayer == null) {
            return;
        }
        // Empty ids are passed, so the highlight uses the interact root ids when the controller
        // maps them and empty ids otherwise.
        String[] resolved = this.resolveAlbumAndTvId("", "");
        this.touchControlLayer.highlightEpisode(resolved[0], resolved[1]);
    }

    /**
     * Stops playback without a full release, then saves task progress only if the task panel was
     * counting, and saves the time left on the lock timer.
     */
    @Override
    public void onHide() {
        if (this.player != null) {
            this.player.stopPlayback(false);
        }

        if (this.ipCollectTask != null && this.taskLayer.isPlaying()) {
            this.ipCollectTask.setPlayTime("" + this.taskLayer.getProgress());
            this.ipCollectTask.setComplete(this.taskLayer.isDone());
            IpTaskManager.getInstance().updateTaskInfo(this.ipCollectTask);
        }

        LockTimerManager.getInstance().saveTimeLeft();
    }

    /**
     * Writes the flag and pushes the same value to every panel. Unlike onSizeChanged, it does not
     * toggle or check messages.
     */
    public void setFullScreenState(boolean fullscreenLocked) {
        isFullScreen = fullscreenLocked;
        if (ipListLayer != null) {
            ipListLayer.setAdVisible(!fullscreenLocked);
        }

        if (touchControlLayer != null) {
            touchControlLayer.setAdVisible(!isFullScreen);
        }

        if (messagePanel != null) {
            messagePanel.setFullScreen(isFullScreen);
        }

        if (interactController != null) {
            interactController.onFullScreenChanged(isFullScreen);
        }

        if (sideBarLayer != null) {
            sideBarLayer.setPanelVisibility(isFullScreen, isAudioMode);
        }

        if (taskLayer != null) {
            taskLayer.setActive(isFullScreen);
        }
    }

    @SuppressLint("NewApi")
    public void updatePipActions(boolean isPlaying) {
        if (activity != null && pipParamsBuilder != null) {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            if (isPlaying) {
                actions.add(this.buildRemoteAction(R.drawable.pip_play, "Play", 1, 1));
            } else {
                actions.add(this.buildRemoteAction(R.drawable.pip_pause, "Pause", 2, 2));
            }
            pipParamsBuilder.setActions(actions);
            if (activity != null && !activity.isFinishing()) {
                activity.setPictureInPictureParams(pipParamsBuilder.build());
            }
        }
    }

    /**
     * Only while casting, the lock change is forwarded to the DLNA volume-key handler.
     */
    @Override
    public void onLockChanged(boolean locked) {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "initUIController");
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            PlayerDlnaController.getInstance(playerId).onVolumeKeyChange(locked);
        }
    }

    public void onVolumeChanged(int w, int h) {
        if (messagePanel != null) {
            messagePanel.onVolumeChanged(w, h);
        }

        if (touchControlLayer != null) {
            touchControlLayer.updateRangeSelection(w);
        }
    }

    /**
     * Back-press handling. With the audio flag and playerType 1, the danmu panel gets an update
     * and true is returned. A missing panel also returns true. Visible controls are hidden and
     * that result returned. Otherwise history is uploaded, back runs, and the result is false.
     */
    @Override
    public boolean isLocked() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "initUIController");
        if (isAudioMode && playerType == 1) {
            if (fullScreenLayer != null) {
                fullScreenLayer.sendUpdateMessage();
                return true;
            }
        }

        if (messagePanel == null) {
            return true;
        }

        if (messagePanel.isControlsShown()) {
            return messagePanel.hideControlsIfShown();
        }
        messagePanel.onUploadHistory();
        PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
        return false;
    }

    @Override
    public void onKeyDown(KeyEvent event) {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "initUIController");
        if (messagePanel != null) {
            messagePanel.onKeyEvent(event);
        }
    }

    @Override
    public void onCreateView() {
        if (messagePanel == null) {
            return;
        }
        this.messagePanel.resumePlayerUI();
    }

    /**
     * Used after leaving picture-in-picture. It restores any message held back, reselects the
     * episode, saves task progress and sends the float pingback.
     */
    public void refreshRecordAndPlay() {
        if (messagePanel != null) {
            messagePanel.restorePendingMsg();
        }

        this.notifyPlayInfo(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId), 0);
        if (this.ipCollectTask != null) {
            this.ipCollectTask.setPlayTime("" + this.taskLayer.getProgress());
            this.ipCollectTask.setComplete(this.taskLayer.isDone());
            IpTaskManager.getInstance().updateTaskInfo(this.ipCollectTask);
        }

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.statisticsParams, "dhw_set", "dhw_pla_amplify"));
    }

    @Override
    public void onSeekProgress(long ms, int playerId) {
        PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onPlayProgressChange progress=", ms);
        if (this.messagePanel == null) {
            return;
        }
        this.messagePanel.updateProgress(ms, playerId, 0L);
    }

    @Override
    public void onOrientationChanged(boolean isFullScreen) {
        if (this.messagePanel != null) {
            this.messagePanel.notifyRightPanel(isFullScreen);
        }

        if (this.ipListLayer != null) {
            this.ipListLayer.setPlaying(isFullScreen);
        }
    }

    /**
     * The intent action and the control_type extra match the receiver registered in the
     * constructor.
     */
    @SuppressLint("NewApi")
    public RemoteAction buildRemoteAction(int resId, String actionTitle, int action, int requestCode) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode,
                new Intent("media_control").putExtra("control_type", action), 0);
        return new RemoteAction(Icon.createWithResource(activity, resId), actionTitle, actionTitle, pendingIntent);
    }

    /**
     * A casting switch to an interact episode is rebuilt as play data so the interact state is
     * prepared. Other switches only update the selection, right area and title.
     */
    @Override
    public void onQimoVideoChanged(Qimo info) {
        if (info == null) {
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping() && EpisodeListHelper.isInteractTvId(playerId, info.getTv_id())) {
            playVideo(EpisodeListHelper.buildPlayData(info.getAlbum_id(), info.getTv_id(), info.getVideoName()));
            return;
        }
        if (touchControlLayer != null) {
            touchControlLayer.selectEpisodeIfChanged(info.getAlbum_id(), info.getTv_id(), info.getFromSource());
        }

        if (this.ipListLayer != null) {
            PlayerLog.log("MINI_PLAYER", "updateIpList, onVideoChangedFromQimo");
            this.ipListLayer.setParam(info.getAlbum_id(), info.getTv_id());
        }

        if (this.messagePanel != null) {
            this.messagePanel.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(playerId));
        }
    }

    @Override
    public void onReset() {
        if (this.messagePanel != null) {
            this.messagePanel.resetPlayerState();
        }
    }

    /**
     * Plays the next episode. Nothing happens while interact blocks it, or on a retry while a
     * choice or segment is active. Single loop applies only when networkRetry is true.
     */
    @Override
    public void onNetworkChanged(boolean networkRetry) {
        if (this.interactController != null && this.interactController.isInteractBlocking()) {
            return;
        }

        if (networkRetry && this.interactController != null && (this.interactController.isChoiceShowing() || this.interactController.isInteractActive())) {
            return;
        }

        DanmuManager.getInstance(playerId).uploadDanmu();
        boolean loopNext = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId) && networkRetry;

        PlayData next = PlayDataHelper.getPadNextPlayData(PlayerSessionManager.sharedInstance().getPlayData(playerId), loopNext, playerId, networkRetry);
        PlayerLog.trace("CARTOON_PLAYER", "PadPlayerViewControllerV2", "playNextVideo hasPlayData=", next != null);
        // With no next episode, the no-next-episode message is broadcast and the current video
        // restarts at 1000 ms, so playback does not simply stop.
        if (next == null) {
            this.sendNoEpisodeBroadcast("tts", ResourceUtils.getString(R.string.no_next_episode));
            PlayData current = PlayerSessionManager.sharedInstance().getPlayData(playerId);
            if (current != null) {
                next = new PlayData.PlayDataBuilder().copyFrom(current).setPlayTime(1000).build();
            }
        }
        playVideo(next);
    }

    /**
     * Plays the previous episode found from the current ids, using the casting payload's ids while
     * casting. If none is found, the no-previous-episode message is broadcast instead.
     */
    @Override
    public void onBack() {
        DanmuManager.getInstance(playerId).uploadDanmu();
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (PlayDataCenter.getInstance(playerId).isLooping() && PlayDataCenter.getInstance(playerId).getQimo() != null) {
            albumId = PlayDataCenter.getInstance(playerId).getQimo().getAlbum_id();
            tvId = PlayDataCenter.getInstance(playerId).getQimo().getTv_id();
        }

        _B item = PlayDataHelper.findRecommendItem(albumId, tvId, playerId);
        if (item == null) {
            sendNoEpisodeBroadcast("tts", ResourceUtils.getString(R.string.no_previous_episode));
            return;
        }
        playVideo(toPlayData(item));
    }

    @Override
    public void onMenuAction(PlayerControl action) {
        if (messagePanel != null) {
            messagePanel.setScreenSizeListener(action);
        }
    }

    @Override
    public boolean isEnabled() {
        return interactController != null && interactController.shouldShowEntry();
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        super.onFullscreenChanged(isFullscreen);
        this.messagePanel.setFullScreen(isFullscreen);
    }

    /**
     * Ignored when the audio flag is unchanged. The state is stored at the end so the comparison
     * always uses the previous call's value.
     */
    @Override
    public void onBufferState(boolean isAudioMode, int type, int var3, Object var4) {
        if (this.isAudioMode == isAudioMode) {
            return;
        }
        // Outside type 1, the episode area and back button hide in audio mode.
        if (this.touchControlLayer != null && type != 1) {
            this.touchControlLayer.setAdVisible(!isAudioMode);
            this.lockIcon.setVisibility(isAudioMode ? View.GONE : View.VISIBLE);
        }

        if (type == 1) {
            if (this.fullScreenLayer == null) {
                // The danmu panel is built on the first type 1 call only. For var3 equal to 111,
                // var4 is loaded as a URL string.
                this.fullScreenLayer = new CustomDanmuPanel(this.activity, this.playerId, (ViewGroup) this.activity.findViewById(R.id.danmu_area), var3);
                if (var3 == 111) {
                    this.fullScreenLayer.loadWebUrl((String) var4);
                }

                this.fullScreenLayer.setAdVisible(true);
            }

            this.fullScreenLayer.setCustomUiVisible(isAudioMode, var3);
        }

        if (this.messagePanel != null) {
            this.messagePanel.setMiniMode(isAudioMode, type, var3);
        }

        if (this.sideBarLayer != null) {
            this.sideBarLayer.setPanelVisibility(this.isFullScreen, isAudioMode);
        }

        this.isAudioMode = isAudioMode;
        this.playerType = type;
    }

    @Override
    public void onTipShow(boolean isShow, int showMode, int allowMode, Object obj) {
        if (this.ipListLayer != null) {
            this.ipListLayer.onResult(isShow, showMode, allowMode, obj);
        }
    }

    /**
     * Enters picture-in-picture at 16:9 with one action matching the current state. The video
     * container's visible rect is the source hint for the transition.
     */
    @SuppressLint("NewApi")
    public void enterPipMode() {
        (this.pipParamsBuilder = new PictureInPictureParams.Builder()).setAspectRatio(new Rational(16, 9));
        EventBusUtils.post(new ParamBuilder<>().setLimit(4287));
        ArrayList<RemoteAction> actions = new ArrayList<>();
        if (this.player != null && !this.player.isPlaying()) {
            actions.add(this.buildRemoteAction(R.drawable.pip_play, "Play", 1, 1));
        } else {
            actions.add(this.buildRemoteAction(R.drawable.pip_pause, "Pause", 2, 2));
        }

        this.pipParamsBuilder.setActions(actions);

        try {
            Rect portPos = new Rect();
            this.activity.findViewById(R.id.video_container).getGlobalVisibleRect(portPos);
            this.pipParamsBuilder.setSourceRectHint(portPos);
            activity.enterPictureInPictureMode(pipParamsBuilder.build());
            return;
        } catch (Exception e) {
            PlayerLog.error("PadPlayerViewControllerV2", "Same as nubia Z18S, System has PIP feature supported, but can't enter PIP");
            PlayerLauncher.setPipEnabled(false);
            PlayerLauncher.pipActive = false;
            this.refreshRecordAndPlay();
            EventReporter.reportSystemException("enterPictureInPictureMode", Build.BRAND, String.valueOf(Build.VERSION.SDK_INT), "org.teldetix.video.cartoon.ui.CartoonPlayerViewController.enterPIP", Log.getStackTraceString(e));
            return;
        }
    }

    /**
     * Returns null in every path. Play mode is set to 0 and playback started before the track
     * switch, so the switch happens on a running player. Switching to audio (1) from video hides
     * the back button, forces the full-screen state, shows the audio message and sets window mode
     * 1; from another mode it sets window mode 2.
     */
    @Override
    public AudioTrack getAudioTrack(int targetMode, int oldMode) {
        if (player != null) {
            PlayerSessionManager.sharedInstance().setPlayMode(playerId, 0);
            player.start(FenleNexFactory.createRateWithLimit(1));
            if (player.switchAudioTrack(targetMode) != null) {
                PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "switchAudioMode: audio track updated");
            }
        }

        if (targetMode == 1) {
            PlayerSessionManager.sharedInstance().setPlayMode(playerId, 1);
            if (oldMode == 0) {
                if (lockIcon != null) {
                    lockIcon.setVisibility(View.GONE);
                }
                this.setFullScreenState(true);

                messagePanel.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
                PlayerSessionManager.sharedInstance().setWindowMode2(playerId, 1);
            } else {
                PlayerSessionManager.sharedInstance().setWindowMode2(playerId, 2);
            }

            messagePanel.setMsgPanelVisible(true);

            if (taskLayer != null) {
                taskLayer.setAdVisible(false);
            }
        } else if (oldMode == 1 && targetMode == 0) {
            if (DeviceUtils2.isLargeScreen()) {
                if (sideBarLayer == null) {
                    sideBarLayer = new QimoControlBar(this.activity, playerId, (ViewGroup) this.activity.findViewById(R.id.side_bar));
                }
                sideBarLayer.setPanelVisibility(true, false);
            }

            PlayerSessionManager.sharedInstance().setPlayMode(playerId, targetMode);
            PlayerSessionManager.sharedInstance().setWindowMode2(playerId, 0);

            messagePanel.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.AUDIO);
            messagePanel.setMsgPanelVisible(false);
            messagePanel.setFullScreen(isFullScreen);
            this.notifyPlayInfo(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId), 0);

            if (this.ipListLayer != null) {
                PlayerLog.log("MINI_PLAYER", "updateIpList, onAudioTarckChange");
                this.ipListLayer.setParam(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId));
            }

            PlayerUiHandler.getInstance(playerId).obtainMessage(53, Boolean.TRUE).sendToTarget();
            // When the session reports isSameAsCurrent, the video is paused behind the
            // login-unlock message, as in onMovieStart.
            if (PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId)) {
                PlayerSessionManager.sharedInstance().setPlayStarted(playerId, false);
                player.pause(FenleNexFactory.createRate(2));
                this.onUiMessage(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            }

            if (lockIcon != null) {
                lockIcon.setVisibility(isFullScreen || isAudioMode ? View.GONE : View.VISIBLE);
            }
        }

        return null;
    }

    @Override
    public void onResolutionChanged(int width, int height) {
        if (messagePanel != null) {
            this.messagePanel.setVideoSize(width, height);
        }
    }

    @Override
    public void onCreate() {
        if (messagePanel != null) {
            messagePanel.onBabyUnlocked();
        }
    }

    /**
     * Chooses the exit flow by from type: 1 asks for confirmation, 2 asks in the study style, and
     * the rest show the detainment dialog when allowed. If it is not allowed, nothing happens
     * here.
     */
    @Override
    public void onDestroyView() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 1) {
            showExitConfirmDialog();
            return;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
            showStudyExitDialog();
            return;
        }
        if (canShowDetainment()) {
            showDetainmentDialog();
        }
    }

    /**
     * False in audio play mode and when there is no message panel; otherwise the panel decides.
     */
    public boolean canShowDetainment() {
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return false;
        }

        if (messagePanel != null) {
            return messagePanel.canSwitchMsg();
        }

        return false;
    }

    public boolean isReportEnabled() {
        return true;
    }

    /**
     * A login-unlock gate on the current video keeps it paused even if the player reports play.
     * Otherwise the panel and picture-in-picture actions follow the pause state.
     */
    @Override
    public void onPauseChanged(boolean isPause) {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "PauseOrPlay #I", "onVideoPauseOrPlay =" + isPause);
        videoPaused = isPause;
        if (messagePanel != null) {
            if (messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK && PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId)) {
                PlayerUiHandler.getInstance(playerId).pausePlayback(true, 0, false);
                return;
            }
            messagePanel.setMsgPanelVisible(isPause);
            if (PlayerLauncher.isPipEnabled()) {
                updatePipActions(!isPause);
            }
        }
    }

    @Override
    public boolean onPlayDataReady(PlayData data) {
        if (interactController != null && data != null) {
            return interactController.resumeFromExternal(data.getTvId(), data.getAlbumId());
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
        // Out of full screen, UI message 1 is sent with no delay before the panel handles the
        // intent.
        if (!isFullScreen) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
        }

        if (messagePanel != null) {
            messagePanel.handleIntent(intent);
        }
    }

    /**
     * Supplies the next episode for automatic continuation. It returns null during interact
     * playback, for from types 2 and 7, when the next episode is interact, or in audio mode when
     * the next one is downloaded, so the player does not chain those.
     */
    @Override
    public PlayData getPlayData() {
        if (interactController != null && (interactController.isChoiceShowing() || interactController.isInteractActive())) {
            return null;
        }
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 2 && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 7) {
            PlayData next = PlayDataHelper.getNextPlayData(PlayerSessionManager.sharedInstance().getPlayData(playerId), PlayerSessionManager.sharedInstance().isSingleLoop2(playerId), playerId, true);
            if (EpisodeListHelper.isInteractData(playerId, next)) {
                return null;
            }
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && next != null && DownloadModuleHelper.hasTvDownloadFinished(next.getAlbumId(), next.getTvId())) {
                return null;
            }
            PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "fetchNextVideoInfo hasPlayData=", next != null);
            return next;
        }
        PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", ", pet fetchNextVideoInfo...");
        return null;
    }

    @Override
    public void updatePlayerInfo(PlayerInfo playerInfo) {
        // Runs once per start. The started flag is cleared afterwards, and both album and video
        // ids must be present.
        if (playerInfo != null && PlaybackState2.getOrCreate(playerId).isStarted() && playerInfo.getAlbumInfo() != null && playerInfo.getVideoInfo() != null
                && !TextUtils.isEmpty(playerInfo.getVideoInfo().getId()) && !TextUtils.isEmpty(playerInfo.getAlbumInfo().getId())) {
            onPlayerInfoChanged(playerInfo);
            onVideoInitPlay(playerInfo.getAlbumInfo().getId(), playerInfo.getVideoInfo().getId(), 0);
            PlaybackState2.getOrCreate(playerId).setStarted(false);
        }
    }

    public void onConfigurationChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // On API 24 and above, the activity's real state overrides the flag passed in, and the
        // mismatch is recorded for onRelease.
        if (Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode != activity.isInPictureInPictureMode()) {
            isInPictureInPictureMode = activity.isInPictureInPictureMode();
            pipChanged = true;
        }

        PlayerLauncher.setPipEnabled(isInPictureInPictureMode);
        if (!isInPictureInPictureMode) {
            this.refreshRecordAndPlay();
            if (mainHandler != null) {
                // After leaving picture-in-picture, any deferred reward prompt is retried after 1
                // second.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cachePendingVideo(pendingAlbumId, pendingTvId);
                    }
                }, 1000L);
            }
            return;
        }
        lastPipOffset = -1;
    }

    public void onPerVideoPreparePlay() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onPerVideoPreparePlay #");
        if (messagePanel != null) {
            messagePanel.onMediaPrepared();
        }

        // While casting, the DLNA listener is created if needed, auto play is turned on and the
        // screen is forced out of full screen. Ready is then false, and true otherwise.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            if (this.qimoController == null) {
                initQimoController();
                PlayerDlnaController.getInstance(playerId).onActivityResume();
            }
            if (this.player != null) {
                this.player.setAutoPlay(true);
            }
            setFullScreenState(false);
            PlaybackState2.getOrCreate(playerId).setReady(false);
        } else {
            PlaybackState2.getOrCreate(playerId).setReady(true);
        }

        // Offline local video still reselects its episode. It also skips the title update and play
        // pingback.
        if (NetworkUtils2.isOffline()) {
            // Offline, online video shows the network tip and skips the title and
            // pingback updates below.
            if (this.player != null && PlayerInfoUtils.isOnlineVideo(this.player.getNullablePlayerInfo())) {
                this.showNetworkMessage(true, NetworkStatus.OFF);
                return;
            }
            notifyPlayInfo(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId), 0);
            return;
        }
        if (NetworkUtils2.isNetworkConnected(AppContext.get())) {
            if (this.player != null) {
                this.player.setMobileNetworkTip(true);
            }
        }

        if (messagePanel == null) {
            return;
        }
        updateTitleLayer();
        sendPlayPingback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchControlLayer != null) {
            return touchControlLayer.interceptTouch(event);
        }
        return false;
    }

    public void onInitPrepared() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "doHidePopupWindow #");
        if (messagePanel == null) {
            return;
        }
        this.messagePanel.onStopPlayback();
    }

    /**
     * Records the reason, then does nothing while casting. Otherwise it sends the float exposure
     * pingback, marks picture-in-picture on, toggles size with onSizeChanged(0, 0), hides panels
     * and enters picture-in-picture.
     */
    public void enterFloatMode(int reason) {
        lastPipOffset = reason;

        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }

        if (statisticsParams == null) {
            statisticsParams = PingbackHelper.cloneWithPage(PlayerSessionManager.sharedInstance().getBabelStatics(playerId).setRseat("dhw_player_float"), "dhw_set");
        }

        PingbackHelper.sendExposureEvent(this.statisticsParams);
        PlayerLauncher.setPipEnabled(true);
        onSizeChanged(0, 0);
        if (messagePanel != null) {
            this.messagePanel.enterCartoonMode();
        }
        if (sideBarLayer != null) {
            sideBarLayer.hidePanels();
        }
        this.enterPipMode();
    }

    @Override
    public void onLoadingEnd() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "doHideUnlockUI #");
        // Only on large screens with controls showing is the control mode set to 2 when loading
        // ends.
        if (messagePanel != null && DeviceUtils2.isLargeScreen() && messagePanel.isControlsShown()) {
            messagePanel.setControlMode(2);
        }
    }

    @Override
    public void onAudioTrackChanged(boolean var1, AudioTrack var2, AudioTrack var3) {
    }

    public void logoutPlayer() {
        this.player.replay(null);
    }

    /**
     * The lock-screen coordinator may consume the message first. ERROR and CONTENT_SENSITIVE
     * adjust playback before display, and BuyVip and CONCURRENT use their own display path.
     */
    @Override
    public void onUiMessage(boolean show, PanelMsgUIMgr.UIMessageType msgType, Object... args) {
        if (LockScreenPlaybackCoordinator.dispatchUiMessage(playerId, show, msgType, args)) {
            return;
        }
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "showOrHideMsgLayer #", "isShow = " + show + ";msg = " + msgType);
        if (show && msgType == PanelMsgUIMgr.UIMessageType.ERROR && this.player != null) {
            this.player.setAutoPlay(false);
            if (PlayerLauncher.isPipEnabled()) {
                updatePipActions(true);
            }

            PlayerErrorV2 error = (PlayerErrorV2) args[0];
            // This error pattern (business 10, type 0, details starting with "3"), outside audio
            // mode and without a pending explicit next, is retried by replaying in play mode 0
            // instead of showing the error.
            if (error.getBusiness() == 10 && error.getType() == 0 && error.getDetails().startsWith("3") && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                    && !LockScreenPlaybackCoordinator.isExplicitNextPendingFor(playerId)) {
                PlayerSessionManager.sharedInstance().setPlayMode(playerId, 0);
                this.player.replay(null);
                return;
            }
        }

        if (show && msgType == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE && this.player != null) {
            this.player.setAutoPlay(false);
            // && binds tighter than ||. In the audio window, while casting, in picture-in-picture
            // or with the full-screen flag set, sensitive content skips to the next episode
            // instead of showing the message.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1 || PlayDataCenter.getInstance(playerId).isLooping()
                    || PlayerLauncher.isPipEnabled() || this.isFullScreen) {
                this.onNetworkChanged(false);
                return;
            }
            PlayerSessionManager.sharedInstance().setPlayStarted(playerId, false);
        }

        if (messagePanel != null) {
            // Play mode 1 with window mode 1 shows every message in audio form.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1) {
                this.messagePanel.showAudioMsg(msgType, args);
                return;
            }

            // Hiding the loading message while the right area is ready pauses playback, unless the
            // lock screen is active.
            if (!show && msgType == PanelMsgUIMgr.UIMessageType.Loading && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
                if (ipListLayer != null && ipListLayer.isReady()) {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(true, 0, true);
                }
            }

            if (show && (msgType == PanelMsgUIMgr.UIMessageType.ERROR || msgType == PanelMsgUIMgr.UIMessageType.BuyVip)) {
                resizeScreenIfAllowed();
            }

            if (show && (msgType == PanelMsgUIMgr.UIMessageType.BuyVip || msgType == PanelMsgUIMgr.UIMessageType.CONCURRENT)) {
                messagePanel.setControlMode(0);
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    if (msgType == PanelMsgUIMgr.UIMessageType.BuyVip) {
                        PlayDataCenter.getInstance(playerId).setPlaying(true);
                    }
                    // While casting, the message waits 2 seconds. For BuyVip, the playing flag set
                    // just above must survive; onVideoInitPlay clears it, so a new video within
                    // the delay cancels the exit from casting.
                    PlayerUiHandler.getInstance(playerId).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (msgType != PanelMsgUIMgr.UIMessageType.BuyVip || PlayDataCenter.getInstance(playerId).isPlaying()) {
                                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                                    PlayDataCenter.getInstance(playerId).setQimo(null);
                                    PlayerDlnaController.getInstance(playerId).exitQimoPlay();
                                }
                                if (messagePanel != null) {
                                    messagePanel.showOrHideMsgLayer(show, msgType, args);
                                }
                            }
                        }
                    }, 2000L);
                } else {
                    if (messagePanel != null) {
                        PlayerSessionManager.sharedInstance().setPlayStarted(playerId, false);
                        messagePanel.showOrHideMsgLayer(show, msgType, args);
                    }
                    // Play mode 1 with window mode 2 also speaks the buy-VIP prompt through
                    // WebBridge.
                    if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 2 && msgType == PanelMsgUIMgr.UIMessageType.BuyVip) {
                        WebBridge.evaluateJs("小朋友，请爸爸妈妈开通爱奇艺会员，就可以马上观看啦");
                    }
                }

                if (msgType == PanelMsgUIMgr.UIMessageType.BuyVip) {
                    hideVipTipLayout();
                }
                return;
            }

            messagePanel.showOrHideMsgLayer(show, msgType, args);
        }
    }

    /**
     * Toggles full screen. height acts as a mode: 1 forces full screen and counts as a touch, and
     * anything else toggles. For example, full with height 0 becomes half, half with 0 becomes
     * full, and either with 1 becomes full.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        boolean isControlLock;
        // In audio mode with playerType 1, the danmu panel handles the resize instead.
        if (isAudioMode && playerType == 1) {
            if (fullScreenLayer != null) {
                fullScreenLayer.sendUpdateMessage();
            }

            return;
        }

        if (isAudioMode && !isFullScreen) {
            return;
        }

        if (messagePanel != null && messagePanel.isControlsShown()) {
            isControlLock = true;
        } else {
            isControlLock = false;
        }

        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "doResizeScreen #", "is2Full, = ", isFullScreen, ";isLock = ", isControlLock, " lockMode:", height);
        // Pending auto-hide of the controls (message 1) is cancelled before deciding.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        // While casting or with controls showing, the size stays. Visible controls are shown again
        // so they stay up.
        if (PlayDataCenter.getInstance(playerId).isLooping() || isControlLock) {
            if (isControlLock) {
                messagePanel.showControlsIfAllowed();
            }
            return;
        }

        // In half screen, blocking messages keep the player from going full screen
        if (!isFullScreen && (messagePanel != null && (messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.CONCURRENT
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.ERROR)) && !PlayerLauncher.isPipEnabled()) {
            return;
        }

        boolean is2LockNew;
        if (height == 1) {
            is2LockNew = true;
        } else if (messagePanel != null && messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            return;
        } else {
            is2LockNew = false;
        }

        if (!is2LockNew && isFullScreen) {
            isFullScreen = false;
        } else {
            isFullScreen = true;
        }

        applyScreenMode(isFullScreen, is2LockNew, height);
        if (taskLayer != null) {
            taskLayer.setActive(isFullScreen);
            taskLayer.setClicked(height == 1);
        }

        // A size change may be what a deferred reward prompt was waiting for, so it is retried.
        cachePendingVideo(pendingAlbumId, pendingTvId);
    }

    /**
     * Only while a choice or interact segment is active does exiting restore full screen.
     */
    public void onInteractExit() {
        if (interactController == null || !interactController.isChoiceShowing() && !interactController.isInteractActive()) {
            return;
        }
        interactController.enterFullScreenIfNeeded();
    }

    /** The audio bar stands in for the video while the player is in audio mode. */
    public boolean isAudioBarShowing() {
        return isAudioMode;
    }

    /** Closes the popup windows of the message panel. */
    public void refreshPlayState() {
        if (messagePanel != null) {
            messagePanel.onStopPlayback();
        }
    }

    public boolean isRightAreaShowing() {
        return ipListLayer != null && ipListLayer.isReady();
    }

    @Override
    public void onRateChanged(boolean isChangedFinish, FenleNex fromRate, FenleNex toRate) {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onCodeRateChange #", "isChangedFinish = ", isChangedFinish,
                ",fromRate=", fromRate.getRate(), ",toRate=", toRate.getRate());
        // && binds tighter than ||. Rate tips are skipped without a panel, and while the audio
        // message is shown in audio play mode.
        if (messagePanel == null || messagePanel.getCurrentMsgType() != null && messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        messagePanel.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Tip,
                isChangedFinish ? MessageImplTipsUI.TipsUIType.ratechanged : MessageImplTipsUI.TipsUIType.ratechanging,
                toRate.getRate(), toRate.getIsZQYH());
        messagePanel.setFenleNex(toRate);
    }

    @Override
    public void onBufferingUpdate(boolean buffering) {
        if (messagePanel != null) {
            messagePanel.setLoadingVisible(buffering);
        }
    }

    /**
     * From type 1 does nothing, 2 shows the lesson result and 7 replays. Others, unless an
     * interact segment, choice or ending is showing, may give a star and a medal, then continue to
     * the next episode when the lock-screen coordinator allows.
     */
    @Override
    public void onCompletion() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onCompletion #");
        if (this.player != null && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 1) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
                showCompletionResult();
                return;
            }
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 7) {
                PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", ", club complete...");
                if (this.player != null) {
                    this.player.replay(null);
                }
            } else if (interactController == null || !interactController.isInteractActive()) {
                if (interactController == null || !interactController.isChoiceShowing() && !interactController.isEndingShowing()) {
                    if (canShowDetainment()) {
                        showRewardStarAnimation();
                    }
                    if (PlayerDataManager.getInstance(playerId).isMedalAlbum() && CartoonPassportUtils.isLoggedIn()) {
                        MedalManager.getInstance().requestLevel("video", "album_" + PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), 1, null);
                    }
                    if (LockScreenPlaybackCoordinator.isNextAllowed(playerId)) {
                        onNetworkChanged(true);
                    }
                }
            }
        }
    }

    /**
     * Handles the first frame. It clears pending WebBridge speech, re-evaluates the VIP tip and
     * checks the watch-time limit.
     */
    @Override
    public void onMovieStart() {
        String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        WebBridge.cancelJs();
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onMovieStart : id:", albumId, "；tvid:", tvId);
        showPendingAd();
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 2 && isEligibleForPrompt()) {
            updateWatchTimeLimit(isPlayModeNormal());
        }
        // When the session reports isSameAsCurrent outside audio mode, playback is paused behind
        // the login-unlock message and the controls are hidden, and nothing else in this method
        // runs.
        if (PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId) && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            PlayerSessionManager.sharedInstance().setPlayStarted(playerId, false);
            this.player.pause(FenleNexFactory.createRate(2));
            onUiMessage(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
            if (messagePanel != null && messagePanel.isControlsShown()) {
                messagePanel.setControlMode(0);
            }
            return;
        }
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onMovieStart");
        // The free-traffic tip is tried until shown once per playback state.
        if (!PlaybackState2.getOrCreate(playerId).isStartChecked() && TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
            PlaybackState2.getOrCreate(playerId).setStartChecked(true);
        }
        PlaybackState2.getOrCreate(playerId).setMovieStarted(true);
        if (this.player != null) {
            boolean needLogin = this.player.isAutoPlay();
            PlaybackState2.getOrCreate(playerId).setDuration((int) this.player.getDuration());
            // The play-started flag mirrors auto play, but any trial data forces it to false.
            boolean needUnlock = PlayerSessionManager.sharedInstance().getTrialData(playerId) != null ? false : needLogin;
            PlayerSessionManager.sharedInstance().setPlayStarted(playerId, needUnlock);
            recheckPlayMode();
            if (shouldShowNetworkTip()) {
                this.player.pause(FenleNexFactory.createRateWithStep(256));
                onUiMessage(true, PanelMsgUIMgr.UIMessageType.NetWorkStatusTip);
            }
            if (sideBarLayer != null) {
                sideBarLayer.updateDlanState(isFullScreen);
            }
            if (messagePanel != null) {
                messagePanel.onMovieStart(isFullScreen);
                BitRateInfo info = this.player.getBitRateInfo();
                if (info != null && info.getCurrentBitRate() != null) {
                    messagePanel.setFenleNex(info.getCurrentBitRate());
                }
                messagePanel.setVideoSize(this.player.getVideoWidth(), this.player.getVideoHeight());
            }
            if (interactController != null) {
                String currentTvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                String currentAlbumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId);
                interactController.onEpisodeBind(currentAlbumId, currentTvId);
                interactController.onMovieStart(currentTvId);
                updateTitleLayer();
            }
            this.player.setMobileNetworkTip(false);
            refreshPlayPauseUi();
            ForeAudioService.Controller audioService = ForeAudioService.controller;
            // The foreground audio service is told playback started, then asked to update its
            // controls.
            audioService.sendCommand(activity, "BUTTON_PLAY", "", false);
            audioService.sendCommand(activity, "BUTTON_UPDATE", "", true);
            if (!AppUtil.isProtectModeOn()) {
                // The task is cleared on every start and picked again only if this video has IP
                // collect data with a theme.
                ipCollectTask = null;
                IpCollectInfo collectInfo = PlayerDataManager.getInstance(playerId).getIpCollectInfo();
                if (collectInfo != null && !this.player.isAudioMode()) {
                    PlayerLog.log("PadPlayerViewControllerV2", "onMovieStart: IP collect data available");
                    if (!TextHelper.isNullString(collectInfo.getIpCollectTheme())) {
                        PlayerLog.log("PadPlayerViewControllerV2", "onMovieStart: IP collect theme available");
                        ipCollectTask = IpTaskManager.getInstance().getTaskInfo(collectInfo);
                        boolean hasToList = PrefsStore.getBoolean(activity, "has_to_list" + collectInfo.getIpCollectTheme(), false);
                        // The task panel shows when a task exists, the interact entry is hidden,
                        // and either today's collect is not done or the list has not been opened.
                        if (ipCollectTask != null && (!collectInfo.isCollectedToday() || !hasToList) && !vipAdShowing) {
                            PlayerLog.log("PadPlayerViewControllerV2", "onMovieStart: IP collect task available");
                            taskLayer.setAdVisible(true);
                            // The limit is stored in minutes and the panel counts in seconds; for
                            // example, 10 gives 600.
                            taskLayer.setMaxProgress(TextHelper.parseIntOr(ipCollectTask.getTaskLimitTime(), 0) * 60);
                            if (!collectInfo.isCollectedToday()) {
                                if (ipCollectTask != null && taskLayer.isPlaying()) {
                                    ipCollectTask.setPlayTime("" + taskLayer.getProgress());
                                }
                                taskLayer.setProgress(TextHelper.parseIntOr(ipCollectTask.getPlayTime(), 0));
                            } else {
                                // -1 marks the task as already collected today.
                                taskLayer.setProgress(-1);
                            }
                        }
                    } else {
                        taskLayer.setAdVisible(false);
                    }
                } else {
                    taskLayer.setAdVisible(false);
                }
                MedalManager.getInstance().requestLevel("video", "first_view", 1, null);
            }
        }
    }

    /**
     * Before the next video prepares, danmu is uploaded, a star may be given and the episode
     * highlight refreshed.
     */
    @Override
    public void onNextVideoPrepareStart() {
        PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onNextVideoPrepareStart()");
        DanmuManager.getInstance(playerId).uploadDanmu();
        if (canShowDetainment()) {
            showRewardStarAnimation();
        }
        updateTitleLayer();
    }

    @Override
    public void onPlayerInfoChanged(PlayerInfo playerInfo) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(playerId, playerInfo);
    }

    /**
     * Called per progress tick. Play time is recorded except for the first tick after a pause, and
     * only for video or when the lock screen is active.
     */
    @Override
    public void onProgressChanged(long progress) {
        if (isReportEnabled() && !videoPaused) {
            if (this.player != null && (!this.player.isAudioMode() || LockScreenPlaybackCoordinator.isLockActiveFor(playerId))) {
                PlayTimeTracker.obtain(this).recordPlay(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId));
            }
        }
        videoPaused = false;
        if (MissionManager.getInstance().hasMissions()) {
            TrackItem state = MissionManager.getInstance().getActivity();
            if (state != null && activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).showActivityFloat(MissionManager.getFinishedUrl(state));
            }
        }
        PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onPlayProgressChange progress=", progress);
        if (messagePanel != null) {
            PlaybackState2.getOrCreate(playerId).setPlaybackPosition((int) progress);
            messagePanel.updateProgress(progress, this.player.getDuration(), this.player.getBufferLength());
            if (interactController != null) {
                interactController.onProgress(progress);
            }
            // Each tick adds 1 to today's play time, or 10 when the debug speed-up flag is on.
            PlayerTimeRecorder.INSTANCE.addPlayTime(DebugFlags.isTimerSpeedUp2() ? 10 : 1);
            boolean normalMode = isPlayModeNormal();
            // Eligible screens check the lock timer; the others run the time-up lock check
            // directly.
            if (isEligibleForPrompt()) {
                LockTimerManager.getInstance().checkTimeUpFor(false, normalMode ? playerId : -1);
            } else {
                updateWatchTimeLimit(normalMode);
            }
            if (ipCollectTask != null) {
                if (vipAdShowing) {
                    taskLayer.setAdVisible(false);
                    return;
                }
                if (this.player.isAudioMode()) {
                    taskLayer.setAdVisible(false);
                    return;
                }
                // The panel counts up only while its task is running or done. Progress stops
                // advancing once done, and the panel hides once the list was shown.
                if (taskLayer.isPlaying() || taskLayer.isDone()) {
                    if (messagePanel != null) {
                        taskLayer.setClicked(messagePanel.isControlsShown());
                    }
                    if (!taskLayer.isDone()) {
                        taskLayer.advanceProgress();
                    }
                    if (taskLayer.hasShownList()) {
                        taskLayer.setAdVisible(false);
                        return;
                    }
                    // The panel stays visible only outside picture-in-picture, with collect data
                    // present, and outside audio play mode.
                    taskLayer.setAdVisible(!PlayerLauncher.isPipEnabled() && PlayerDataManager.getInstance(playerId).getIpCollectInfo() != null && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1);
                }
            }
        }
    }

    @Override
    public void onShowSubtitle(String subtitle) {
        if (messagePanel != null) {
            messagePanel.setSubtitleText(subtitle);
        }
    }

    @Override
    public void onSurfaceDestroy() {
        super.onSurfaceDestroy();
    }

    @Override
    public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
        PlayerSessionManager.sharedInstance().setTrialData(playerId, trialWatchingData);
    }

    @Override
    public void onProgressUpdate(int percent, int currentPosition, int duration) {
        PlayerLog.verbose("CARTOON_PLAYER", "PadPlayerViewControllerV2", "gestureDetectorUpdate()", " what=", percent, " msg.arg1=", currentPosition, " msg.arg2=", duration);
        if (messagePanel != null) {
            messagePanel.forwardGesture(percent, currentPosition, duration);
        }
    }

    /**
     * -2 when no player is attached; otherwise the player's current state type.
     */
    @Override
    public int getDefaultStatus() {
        if (this.player == null) {
            return -2;
        }
        return this.player.getCurrentState().getStateType();
    }

    public void setPlayerProgress(int progress) {
        if (this.touchControlLayer != null) {
            this.touchControlLayer.setTopMargin(progress);
        }
    }

    @Override
    public void onHidePanel() {
        if (this.messagePanel != null) {
            this.messagePanel.hideToggleIcon();
        }
    }

    /**
     * Only a VideoViewPresenter accepts a new video size; other presenters ignore it.
     */
    public void setPlayerSize(int width, int height) {
        if (this.player instanceof VideoViewPresenter) {
            ((VideoViewPresenter) this.player).setVideoSize(width, height);
        }
    }

    @Override
    public boolean isPanelShowing() {
        return isFullScreen;
    }

    /**
     * With album data loaded, the title is refreshed, and a network or buy-VIP message on screen
     * is re-shown so it uses the new data.
     */
    public void onGetAlbumSuccess() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "onGetAlbumSuccess #");
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "v_play : id:", PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), "；tvid:",
                PlayerSessionManager.sharedInstance().getTvId(playerId));
        if (messagePanel != null) {
            messagePanel.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(playerId));
            messagePanel.refreshSolveViaTips(true);
        }
        if (messagePanel != null && (messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip
                || messagePanel.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.BuyVip)) {
            messagePanel.showOrHideMsgLayer(true, messagePanel.getCurrentMsgType());
        }
    }

    @Override
    public boolean shouldShowTips(PanelMsgUIMgr.UIMessageType type) {
        if (messagePanel != null) {
            return messagePanel.isMsgShowing(type);
        }
        return false;
    }

    public void refreshRewardState() {
        if (messagePanel != null) {
            messagePanel.checkLoginPopup();
        }
        checkDailyRewardLimit();
    }

    /**
     * reason 1 handles a status check: an unchanged status shows the network tip, and otherwise
     * Wi-Fi and non-offline statuses send different pingbacks. Any other reason shows or hides the
     * tip according to shouldShowNetworkTip.
     */
    public void onNetworkStatusChanged(int lastStatus, int reason) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(activity);
        if (reason == 1) {
            if (lastStatus == status.ordinal()) {
                showNetworkMessage(true, status);
                return;
            }
            if (status.ordinal() == NetworkStatus.WIFI.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
                return;
            }
            if (status.ordinal() != NetworkStatus.OFF.ordinal()) {
                PingbackReporter.sendEvent(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
            }
            return;
        }
        showNetworkMessage(shouldShowNetworkTip(), status);
    }

    /**
     * UI message 40 is sent unless the episode is downloaded or in audio play mode. When
     * normalMode is false, playback also pauses and the foreground audio controls update.
     */
    public void onWatchTimeUp(boolean normalMode) {
        if (!DownloadModuleHelper.hasTvDownloadFinished(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId)) && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 1).sendToTarget();
        }
        if (!normalMode) {
            player.pause(FenleNexFactory.createRate(2));
            ForeAudioService.controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        }
    }

    @Override public void onStop() { initScreenMode(); }

    /**
     * Restores the full-screen flag from the session UI config and pushes it out. The activity's
     * back button shows with missions outside picture-in-picture, or in half screen.
     */
    public void initScreenMode() {
        setFullScreenState(isFullScreen = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isFullScreen());
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setBackButtonVisible(MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !isFullScreen);
        }
        if (lockIcon != null) {
            lockIcon.setVisibility(isFullScreen || isAudioMode ? View.GONE : View.VISIBLE);
        }
        if (ipListLayer != null) {
            ipListLayer.onStart();
        }
    }

    public void refreshEpisodeInfo() {
        if (messagePanel != null) {
            messagePanel.setTitle(PlayerSessionManager.sharedInstance().getPlayerTitle(playerId));
        }
        if (ipListLayer != null) {
            ipListLayer.reportEvent(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId), true);
        }
        notifyPlayInfo(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId), PlayerSessionManager.sharedInstance().getTvId(playerId), 0);
    }

    /**
     * Tears the screen down. Play time is saved first, then listeners, DLNA and panels are
     * released, and receivers and handlers are removed. Fields are nulled last, so any later
     * callback finds null panels.
     */
    @Override
    public void onPausePlayback() {
        if (isReportEnabled()) {
            PlayTimeTracker.obtain(this).save();
        }
        EventHub.getInstance().removeListener(wifiListener);
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "onActivityDestory");
        PlayerDlnaController.getInstance(playerId).destroy();
        if (interactController != null) {
            interactController.release();
            interactController = null;
        }
        if (ipListLayer != null) {
            ipListLayer.release();
        }
        if (touchControlLayer != null) {
            touchControlLayer.release();
        }
        if (messagePanel != null) {
            messagePanel.release();
        }
        if (sideBarLayer != null) {
            sideBarLayer.release();
        }
        if (playerDataLoader != null) {
            playerDataLoader.release();
        }
        if (taskLayer != null) {
            taskLayer.release();
        }
        EventBus2.getInstance().unregister(dataUpdateListener);
        if (mediaControlReceiver != null) {
            activity.unregisterReceiver(mediaControlReceiver);
            mediaControlReceiver = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        messagePanel = null;
        touchControlLayer = null;
        ipListLayer = null;
        playerDataLoader = null;
        qimoController = null;
        player = null;
        wifiListener = null;
        PlayerUiHandler.getInstance(playerId).removeCallbacksAndMessages(null);
        // The per-player UI handler is cleared and released, so a new controller for this id
        // starts from a fresh instance.
        PlayerUiHandler.getInstance(playerId).releaseInstance(playerId);
        activity = null;
        LoginListenerRegistry.getInstance().unregisterListener("" + hashCode());
        PlayTaskManager.INSTANCE.setListener(null);
    }

    /**
     * Pauses play-time tracking, DLNA and the panels, and saves the interact record.
     */
    @Override
    public void onResumePlayback() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "onActivityPause");
        if (isReportEnabled()) {
            PlayTimeTracker.obtain(this).pause();
        }
        PlayerDlnaController.getInstance(playerId).onActivityPause();
        if (messagePanel != null) {
            messagePanel.onHidden();
        }
        if (taskLayer != null) {
            taskLayer.onStart();
        }
        if (ipListLayer != null) {
            ipListLayer.onPause();
        }
        if (interactController != null) {
            interactController.saveRecord();
        }
    }

    /**
     * Resumes DLNA and the panels and registers the command handler outside protect mode. A half
     * screen in window mode 1 is forced to full screen.
     */
    @Override
    public void onRelease() {
        PlayerLog.info("CARTOON_PLAYER", "PadPlayerViewControllerV2", "生命周期 #", "onActivityResume");
        PlayerDlnaController.getInstance(playerId).onActivityResume();
        if (messagePanel != null) {
            messagePanel.onShow();
        }
        if (sideBarLayer != null) {
            sideBarLayer.onPanelShown();
        }
        if (taskLayer != null) {
            taskLayer.onStop();
        }
        if (ipListLayer != null) {
            ipListLayer.onStop();
        }
        if (!AppUtil.isProtectModeOn()) {
            registerWifiListener();
        }
        if (!isFullScreen && PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1) {
            setFullScreenState(true);
        }
        PanelMsgUIMgr.UIMessageType type = PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
        // The login-unlock gate is dropped when it no longer applies: the session is no longer
        // isSameAsCurrent, or the user is logged in.
        if (shouldShowTips(type) && (!PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId) || CartoonPassportUtils.isLoggedIn())) {
            messagePanel.showOrHideMsgLayer(false, type);
        }
        if (PlayerLauncher.queryPipSupport() > 0 && pipChanged) {
            refreshRecordAndPlay();
            pipChanged = false;
        }
        if (PlaybackState2.getOrCreate(playerId).needsResume()) {
            String albumId = PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId);
            String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            int resumePosition = PlaybackState2.getOrCreate(playerId).getPlaybackPosition();
            // Positions below 1000 ms are raised to 1000; for example, 400 resumes at 1000.
            if (resumePosition < 1000) {
                resumePosition = 1000;
            }
            PlayerLog.log("PadPlayerViewControllerV2", "controller playdata time is " + resumePosition);
            // The play data copies the session's, pinned to the session ids, the resume position,
            // play mode 2 and a saved record. onVideoInitPlay then rebinds the panels.
            playVideo(new PlayData.PlayDataBuilder().copyFrom(PlayerSessionManager.sharedInstance().getPlayData(playerId)).setAlbumId(albumId).setTvId(tvId).setPlayTime(resumePosition).setPlayMode(2).setSaveRc(true).build());
            onVideoInitPlay(albumId, tvId, 0);
        }
    }

    // Accessors for the receivers and handlers of this package that act on a controller.

    static int getHashCode(PadPlayerViewController controller) {
        return controller.playerId;
    }

    static PlayerMainAreaUIMgr getPanelController(PadPlayerViewController controller) {
        return controller.messagePanel;
    }

    static VideoPlayerPresenter getVideoPlayer(PadPlayerViewController controller) {
        return controller.player;
    }

    static void adjustBrightness(PadPlayerViewController controller, float delta) {
        controller.adjustVolume(delta);
    }

    static void playEpisodeOnUi(PadPlayerViewController controller, String order) {
        controller.playEpisodeByNumber(order);
    }

    static PlayData buildPlayData(PadPlayerViewController controller, _B item) {
        return controller.toPlayData(item);
    }

    static void startPlay(PadPlayerViewController controller, PlayData data) {
        controller.playVideo(data);
    }
}
