/*
 * Runs the main video area of a player screen. It binds the video card and its buttons, then
 * builds and drives a set of sub-panels as playback, full-screen, mini-window and
 * picture-in-picture state change: control panel, lock panel, danmu area, merch side area, bottom
 * bar, message layer, progress overlay and voice search presenter. Many entry points read
 * per-player state from PlayerSessionManager, PlayDataCenter and PlaybackState2, keyed by
 * playerId, and send numbered messages to that player's PlayerUiHandler. showOrHideMsgLayer is the
 * main route for panel messages: it applies interactive-mode blocking and audio or PiP redirection
 * before it reaches PanelMsgUIMgr. Flags such as fullScreen, isMiniShow, isInteract and isLocked
 * are written by their setters and read by later visibility decisions. initViews binds views that
 * many methods use without null checks, so it must run before them.
 */
package org.teldetix.video.cartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.globals.AppContext;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PhoneRebuildExperimentGroup;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.EntryRoutePolicy;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.player.PlayerRouteResolver;
import com.velreren.video.child.view.CommonAnimLoadingView;
import player.control.PlayerControl;
import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;
import app.resources6.DrawableResourceIds;
import app.event.EventBus2;
import app.event.PlayerEventListener;
import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;
import app.condition.EpisodeListHelper;
import app.interact.choice.LoadingStateView;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.util.FenleNexFactory;
import app.util9.LayoutSizeUtil;
import ad.view.VoiceSearchPanelPresenter;
import app.util9.MissionManager;
import app.util9.PlayerSizeUtil;
import ui.popup.ScreenSaverUtil;
import app.player.session.PlayerSessionConfig;
import app.webbridge.WebBridge;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.compat2.SearchResultPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

public class PlayerMainAreaUIMgr2 extends PanelMsgUIBase {

    /**
     * Key under which the DailyRecordStore created in initViews keeps the login popup's day
     * records.
     */
    private static final String LOGIN_POPUP_RULE_ID = "login_trigger";
    /**
     * Static, so every instance shares it. checkLoginPopup does nothing while it is false. Once a
     * call gets past the protect-mode check, that call sets it back to false, so each raise of the
     * flag allows one check.
     */
    public static boolean needLoginPopupCheck = false;

    /**
     * Delayed task posted by checkVoiceSearch. It is kept in a field so releaseResources can
     * remove it from the video card's message queue before it fires.
     */
    Runnable voiceSearchRunnable;
    /**
     * Set only by setInteractMode. While true, isMsgBlocked suppresses tips, danmu and the lock
     * view are reported as not needed, and a tap on the touch area no longer changes the lock
     * mode.
     */
    private boolean isInteract;


    FrameLayout coverLayout;
    RelativeLayout extraLayout;
    ImageView fullScreenIcon;
    RelativeLayout touchArea;
    ImageView leftButton;
    ImageView rightButton;
    CardView videoCard;
    CommonAnimLoadingView loadingView;
    StrokeTextView titleText;
    /**
     * Sub-panel managers. They are built in initViews or on first need, and some can stay null:
     * bottomBarMgr on large screens or in protect mode, and danmuAreaMgr until danmu is first
     * shown. Many uses therefore check for null first.
     */
    private PlayerPanelArea playerControlMgr;
    private PlayerDanmuAreaManager danmuAreaMgr;
    private MerchCardView rightAreaMgr;
    private CartoonBottomBar bottomBarMgr;
    private PanelMsgUIMgr panelMsgMgr;
    private VoiceSearchPanelPresenter extraUiMgr;
    private PlayerProgressPanel overlayMgr;
    private ScreenLockPanel controlBarMgr;
    /**
     * The container handed to initViews and its own layout params object. onMiniModeChanged and
     * onFullScreenChanged change this object's height, top margin and right margin in place.
     */
    private ViewGroup containerView;
    private RelativeLayout.LayoutParams containerLayoutParams;
    /**
     * True while the player is shrunk to the mini window. It is set at the start of
     * onMiniModeChanged, before anything that reads it runs.
     */
    private boolean isMiniShow = false;
    /**
     * Geometry of the mini-window animation in pixels, filled by computeLayoutSizes. It holds the
     * mini target size, the start and end centres, the start size and the container's top.
     */
    private int targetWidth;
    private int targetHeight;
    private int startCenterX;
    private int startCenterY;
    private int endCenterX;
    private int endCenterY;
    private int startWidth;
    private int startHeight;
    private int containerTop;
    /**
     * Mode the stored geometry was computed for. When the animation ends in mode 2, it is set to
     * -1, which forces the next onMiniModeChanged call to recompute.
     */
    private int currentMode;
    /**
     * Current mini-window animation. animateContainer cancels any older one before starting a new
     * one, so at most one runs at a time.
     */
    private AnimatorSet animatorSet;
    /**
     * Set by onHide so the next onShow shows danmu again with updateDanmuArea(true), then cleared.
     */
    private boolean needDanmuResume;
    private int pendingHeight;
    private int pendingWidth;
    /**
     * One-shot task set by setPendingRunnable. It runs only after a collapse animation finishes
     * without being cancelled.
     */
    private Runnable pendingRunnable;
    private OrientationSensor orientationSensor;
    /**
     * Last value received with event 4099. When true, onMovieStart posts that event again so the
     * sitting-posture state is applied to the new video.
     */
    private boolean sittingPostureOn = false;
    /**
     * Starts true. Every showOrHideSolveViaTips call clears it, and the end of onMovieStart sets
     * it again. Only the first solvevia check after each movie start can count toward the login
     * tip.
     */
    private boolean solveViaCheckPending = true;
    private GestureController gestureController;
    private PlayerControl playerControl;
    /**
     * Written only at the end of onFullScreenChanged. Code that runs earlier in that method sees
     * the previous value.
     */
    private boolean fullScreen;
    /**
     * Becomes true on the first showOverlay call and is never reset. After that, the cover layout
     * follows the mini and full-screen state.
     */
    private boolean hasShownOverlay;
    /**
     * Lazily built by initLayoutParams. normalLayoutParams holds the windowed size, and
     * fullLayoutParams holds the screen size.
     */
    private RelativeLayout.LayoutParams normalLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Runs whenever a BuyVip or ERROR message is shown or hidden through showOrHideMsgLayer.
     */
    private Runnable onCompleteCallback;
    private PlayerEventListener subscriptionRef;
    /**
     * Message type that arrived while PiP was enabled. onExitPip replays it, and canReturnFromPip
     * checks it.
     */
    private PanelMsgUIMgr.UIMessageType pendingMsgType;
    /**
     * Route key, tv id and video id saved when a LOGIN_UNLOCK message appears during
     * picture-in-picture. isPipRestorable compares them once and then clears them.
     */
    private String pipRouteKey;
    private String pipPlayId;
    private String pipAlbumId;
    /**
     * Set by setLockedState. While true, side areas are hidden after each movie start and resize,
     * danmu stays off, and the control toggle is ignored.
     */
    private boolean isLocked;
    /**
     * While true, updateBottomLayer hides the bottom bar whatever it is asked to show.
     */
    private boolean isSuspended;
    /**
     * loginPopupRule decides, by date record, whether today's popup may go ahead.
     * loginPopupCounter counts same-day checks in memory and is created on the first qualifying
     * call.
     */
    private DailyRecordStore loginPopupRule;
    private SameDayChecker loginPopupCounter;
    private float scale = 1f;

    protected PlayerMainAreaUIMgr2(Activity activity, int playerId, ViewGroup viewArea) {
        super(activity, playerId, viewArea);
    }

    /**
     * Schedules, 500 ms later, a search result popup built from voice search extras. With a null
     * intent, the activity's own intent is read.
     */
    private void checkVoiceSearch(final Intent intent) {
        // Returns without scheduling anything unless the session's fromType is 10 or 11.
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 10
                && PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType() != 11)
            return;
        this.voiceSearchRunnable = new Runnable() {
            @Override
            public void run() {
                // The task runs later, so it first returns if the activity has gone away in the
                // meantime.
                if (AppUtil.isActivityGone(PlayerMainAreaUIMgr2.this.activity)) return;
                Intent searchIntent = intent != null ? intent : PlayerMainAreaUIMgr2.this.activity.getIntent();
                String searchResult = searchIntent.getStringExtra("voiceSearchResult");
                // The result extra is removed once it has been read. Running the task again on the
                // same intent finds it empty and shows nothing. The query and start index are
                // separate extras, so they can still be read after the removal.
                searchIntent.removeExtra("voiceSearchResult");
                String query = searchIntent.getStringExtra("voiceSearchTxt");
                int position = searchIntent.getIntExtra("startIndex", 0);
                // An empty or missing result returns here, and so does a parse that yields no
                // items.
                if (TextUtils.isEmpty(searchResult)) return;
                List<SearchItem> items = SearchParser.parseSearchResponse(searchResult);
                if (items != null && items.size() > 0) {
                    SearchResultPopup.INSTANCE.showSearchResult(PlayerMainAreaUIMgr2.this.activity, PlayerMainAreaUIMgr2.this.playerId,
                            PlayerMainAreaUIMgr2.this.getPingbackStatics(), items, query, position, new SearchResultPopup.ShowMoreCallback() {
                                @Override
                                public void onShowMore() {
                                    // Choosing "show more" in the popup finishes the player
                                    // activity.
                                    PlayerMainAreaUIMgr2.this.activity.finish();
                                }
                            });
                }
            }
        };
        // Posting through the video card needs bindViews to have run; initViews takes care of that
        // before it calls this method.
        this.videoCard.postDelayed(this.voiceSearchRunnable, 500L);
    }

    /**
     * Decides whether a show request is dropped. Outside interactive mode, nothing is blocked. In
     * interactive mode, Tip is always blocked, and SOLVEVIA_TIPS and EYE_PROTECT_TIPS are blocked
     * only in full screen. For example, an interactive full-screen EYE_PROTECT_TIPS request
     * returns true, and the same request windowed returns false.
     */
    private boolean isMsgBlocked(PanelMsgUIMgr.UIMessageType type) {
        if (!this.isInteract || type == null) return false;
        if (type == PanelMsgUIMgr.UIMessageType.Tip) return true;
        if (!this.fullScreen) return false;
        return type == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS || type == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS;
    }

    /**
     * GONE rather than INVISIBLE, so the two episode buttons also give up their layout space.
     */
    private void setIconsHidden(boolean hidden) {
        if (hidden) {
            this.rightButton.setVisibility(View.GONE);
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.rightButton.setVisibility(View.VISIBLE);
            this.leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the bottom layer without forcing it hidden.
     */
    private void updateLayerVisible(boolean show) {
        updateBottomLayer(show, false);
    }

    /**
     * Takes the task and clears the field before running it, so each task set by
     * setPendingRunnable runs at most once. The task is posted to the video card's queue when
     * there is one, then to the container's, and runs inline only when neither view exists.
     */
    private void runPendingRunnable() {
        Runnable r = pendingRunnable;
        pendingRunnable = null;
        if (r == null) return;
        if (this.videoCard != null) {
            this.videoCard.post(r);
        } else if (this.containerView != null) {
            this.containerView.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Shows the eye-protection tip at most once over the app's stored preference, and only when
     * checkPref is true. onMovieStart passes true. onResizeScreen passes false, so a resize can
     * only hide the tip.
     */
    private void updateTalvaDexTips(boolean show, boolean checkPref) {
        // In interactive mode, a show request becomes a hide.
        if (this.isInteract && show) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
        } else if (!AppUtil.isProtectModeOn()) {
            // In protect mode, nothing changes here, unless the interactive case above applied.
            boolean shouldShow = false;
            // For example, show=true with checkPref=true and the EYE_PROTECT_TIPS preference unset
            // or true makes shouldShow true; show=false always hides the tip.
            if (show && checkPref) {
                shouldShow = PrefsStore.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
            }
            showOrHideMsgLayer(shouldShow, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
            // The preference is turned off once the tip has been shown, so later movie starts will
            // not show it again.
            if (shouldShow) {
                PrefsStore.put(AppContext.getContext(), "EYE_PROTECT_TIPS", Boolean.FALSE);
            }
        }
    }

    private void forwardGestureEvent(int action, int x, int y) {
        this.gestureController.dispatchGesture(action, x, y, this.playerId);
    }

    /**
     * Flips the control panel's visibility, unless the screen is locked. When the panel becomes
     * visible, message 33 goes out after 5 seconds.
     */
    private void toggleControlsDelayed() {
        if (this.isLocked) return;
        if (this.playerControlMgr != null) {
            boolean visible = this.playerControlMgr.isContainerVisible();
            this.playerControlMgr.setContainerVisible(!visible);
            if (!visible) {
                PlayerUiHandler.getInstance(this.playerId).sendEmptyMessageDelayed(33, 5000L);
            }
        }
    }

    /**
     * Hides the same message types that isMsgBlocked blocks in interactive mode. setInteractMode
     * uses it so tips already on screen go away.
     */
    private void hideTipLayers() {
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Tip);
        if (!this.fullScreen) return;
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS);
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
    }

    /**
     * Shows or hides the solvevia tip. When it shows, it picks a solvevia type for the tip and may
     * count a login tip. forceCheck is passed through as an extra and also allows the login tip
     * count.
     */
    private void showOrHideSolveViaTips(boolean show, boolean forceCheck) {
        Logger2.d("PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        // Cleared on every path, including the early returns below.
        this.solveViaCheckPending = false;
        // Interactive mode and protect mode both only hide the tip, passing Boolean.FALSE as the
        // extra.
        if (this.isInteract && show) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, Boolean.FALSE);
            return;
        }
        if (AppUtil.isProtectModeOn()) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, Boolean.FALSE);
            return;
        }

        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType();
        // fromType 2 returns without touching the tip at all; it is neither shown nor hidden.
        if (fromType == 2) return;

        // A VIP user with fromType 0 gets the tip shown or hidden directly, with no type computed
        // and no login counting.
        if (CartoonPassportUtils.isVipUser() && fromType == 0) {
            showOrHideMsgLayer(show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, Boolean.FALSE);
            return;
        }

        TrialWatchingData trialData = PlayerSessionManager.sharedInstance().getTrialData(this.playerId);
        Logger2.d("PlayerMainAreaUIMgr", "trialWatchingData----" + (trialData != null));
        boolean markMatched = false;

        // Looks up the current episode in the episode card's items by the session video id, then
        // reads one mark from that item.
        AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
            _B item = null;
            for (int i = 0; i < mgr.card.bItems.size(); ++i) {
                _B candidate = mgr.card.bItems.get(i);
                // Stops at the first item whose id matches; if nothing matches, markMatched stays
                // false.
                if (TextHelper.contentEquals(tvId, candidate._id)) {
                    item = candidate;
                    break;
                }
            }
            if (item != null && item.marks != null) {
                _MARK mark = item.marks.get("");
                if (mark != null) {
                    // Any of these four mark types selects solvevia type 3 below.
                    switch (mark.type) {
                        case 1009:
                        case 1010:
                        case 10091370:
                        case 10101370:
                            markMatched = true;
                            break;
                    }
                }
            }
        }

        // Later checks override earlier ones: trial type 1 beats a positive getTPc count (type 2),
        // which beats a matched mark (type 3), which beats 0. For example, a matched mark with
        // getTPc() of 5 and no trial data gives 2.
        int solveViaType = 0;
        if (markMatched) {
            solveViaType = 3;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) != null
                && PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getTPc() > 0) {
            solveViaType = 2;
        }
        if (trialData != null && trialData.solvevia_type == 1) {
            solveViaType = 1;
        }

        // Acts only when there is no message, or the current one is Tip or SOLVEVIA_TIPS, so a
        // different message already showing is not replaced.
        if (getCurrentMsgType4() == null ||
                getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.Tip ||
                getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            Logger2.d("PlayerMainAreaUIMgr", "getCurrentMsgType() ==" + getCurrentMsgType4());

            // Counts toward the login tip for new users in the 12-to-14-day window, or for
            // signed-out users whose solvevia type stayed 0.
            boolean shouldIncrementLogin = (PlayerSessionManager.sharedInstance().isNewUserWithin14Days()
                    && PlayerSessionManager.sharedInstance().isNewUserBeyond12Days())
                    || (!CartoonPassportUtils.isLoggedIn() && solveViaType == 0);

            if (shouldIncrementLogin && forceCheck) {
                PlayDataHelper.incrementLoginTipCount();
            }
            // forceCheck and the computed type are passed as extras after the type.
            showOrHideMsgLayer(show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, forceCheck, solveViaType);
        }
    }

    /**
     * Builds the gesture controller on first use. It needs the video card, so it must not run
     * before bindViews.
     */
    private void ensureGestureHelper() {
        if (this.gestureController == null) {
            this.gestureController = new GestureController(this.activity, PlayerUiHandler.getInstance(this.playerId),
                    this.videoCard, getPingbackStatics());
            this.gestureController.initGestureListener();
            this.gestureController.dismissPopup();
            // Gestures start enabled only when windowMode2 is 0. The locked flag follows the
            // current full-screen state.
            this.gestureController.setGestureEnabled(
                    PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 0);
            this.gestureController.setLocked(this.fullScreen);
        }
    }

    // Precomputes the start and end geometry of the mini-window animation
    private void computeLayoutSizes(int mode) {
        // Requires initLayoutParams to have filled normalLayoutParams and fullLayoutParams.
        int normalWidth = this.normalLayoutParams.width;
        int sideWidth = PlayerSizeUtil.getRemainWidth(this.activity, this.playerId);
        LayoutSizeUtil.getCoverWidth();
        // Width left for the mini window: the screen width minus the side area and a 5 dp margin
        // on each side. For example, a 2000 px screen, a 600 px side area and 15 px per margin
        // leave 1370 px.
        int availableWidth = ScreenUtils.getInstance().getScreenWidth() - sideWidth
                - DensityUtil.dpToPx(this.activity, 5.0F) * 2;
        this.targetWidth = availableWidth;
        // The mini window is never wider than the windowed player. With the 1370 px above and a
        // 1200 px windowed width, targetWidth becomes 1200.
        if (availableWidth > this.normalLayoutParams.width) {
            this.targetWidth = this.normalLayoutParams.width;
        }
        // Height keeps 16:9 by integer division. A 1200 px width gives 675.
        this.targetHeight = this.targetWidth * 9 / 16;
        if (this.videoCard != null) {
            // Centre of the windowed card, measured from its left edge. The vertical start centre
            // below uses half the target height plus the container's top.
            this.startCenterX = this.videoCard.getLeft() + (normalWidth >> 1);
        }
        if (this.containerView != null) {
            this.containerTop = this.containerView.getTop();
        }
        this.startCenterY = (this.targetHeight >> 1) + this.containerTop;
        this.startWidth = this.normalLayoutParams.width;
        this.startHeight = this.normalLayoutParams.height;
        // In mode 1 the animation starts from full screen. The start centre becomes the target's
        // own centre, and the start size is the full-screen size.
        if (mode == 1) {
            this.startCenterX = this.targetWidth >> 1;
            this.startCenterY = this.targetHeight >> 1;
            this.startWidth = this.fullLayoutParams.width;
            this.startHeight = this.fullLayoutParams.height;
        }
        // End position: the centre of the available width, offset by one margin, and the vertical
        // middle of the screen.
        this.endCenterX = DensityUtil.dpToPx(this.activity, 5.0F) + (availableWidth >> 1);
        this.endCenterY = ScreenUtils.getInstance().getScreenHeight() >> 1;
    }

    /**
     * Builds the two layout param sets once, from the card's current params. Later calls return
     * early, so only onFullScreenChanged refreshes the windowed size afterwards.
     */
    private void initLayoutParams() {
        if (this.videoCard == null) return;
        // This runs once, while either param set is missing.
        if (this.normalLayoutParams != null && this.fullLayoutParams != null) return;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.videoCard.getLayoutParams();
        // A copy, so later changes to the windowed size do not touch the card's live params.
        this.normalLayoutParams = new RelativeLayout.LayoutParams(params);
        this.fullLayoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.getInstance().getScreenWidth(),
                ScreenUtils.getInstance().getScreenHeight());

        // On large screens, the windowed size comes from the portrait video size helper.
        // Otherwise, the player height sets a 16:9 width: a 540 px height gives 960 px.
        if (DeviceUtils2.isLargeScreen()) {
            int[] size = PlayerSizeUtil.getPortraitVideoSize(this.activity);
            this.normalLayoutParams.width = size[0];
            this.normalLayoutParams.height = size[1];
        } else {
            int height = LayoutSizeUtil.getPlayerHeight(this.activity);
            this.normalLayoutParams.width = height * 16 / 9;
            this.normalLayoutParams.height = height;
        }

        this.fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        this.fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
        Logger2.debugWithPrefix("", "PlayerMainAreaUIMgr", "initUIController", " width=", this.normalLayoutParams.width, ",height=", this.normalLayoutParams.height);
        // Creates the gesture helper here too, so callers that need the size can count on it.
        ensureGestureHelper();
    }

    /**
     * True only for a PlayerActivity in experiment group A or C, routed by the experiment route
     * policy from the experiment group to the player host. The session must also not be knowledge,
     * mini, pad or DLNA. A null config gives false.
     */
    private boolean isPipRouteMatch(PlayerSessionConfig config) {
        if (config == null) return false;
        PhoneRebuildExperimentGroup group = config.getExperimentGroup();
        return this.activity instanceof PlayerActivity
                && (group == PhoneRebuildExperimentGroup.A || group == PhoneRebuildExperimentGroup.C)
                && config.getRoutePolicy() == EntryRoutePolicy.EXPERIMENT_ROUTE
                && config.getRouteSource() == PlayerRouteResolver.RouteSource.EXPERIMENT_GROUP
                && config.getActualHost() == PlayerRouteResolver.TargetHost.PLAYER
                && !config.isKnowledge() && !config.isMini() && !config.isPad() && !config.isDlan();
    }

    /**
     * Returns false, meaning danmu is needed, only when every check passes. fromType must be 0, 3
     * or 8, and the screen must not be an AUDIO message while playMode is 1. The lock panel must
     * not be locked, and the video must not be looping. The player must not be mini or
     * interactive. Any other case returns true.
     */
    private boolean isDanmuNotNeeded() {
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId);
        Logger2.d("danmu", "isNotNeedDanmu fromType = " + fromType + "，playMode = " + playMode + "," + this.isMiniShow + ", interact=" + this.isInteract);

        if (fromType != 9 && (fromType == 0 || fromType == 3 || fromType == 8)) {
            if (this.panelMsgMgr == null || this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.AUDIO || playMode != 1) {
                if ((this.controlBarMgr == null || !this.controlBarMgr.isLocked())
                        && !PlayDataCenter.getInstance(this.playerId).isLooping()
                        && !this.isMiniShow && !this.isInteract) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false, meaning the lock view is needed, only when several checks all pass. It must
     * not be an AUDIO message in play mode 1, and not a SITTING_POSTURE message. The player must
     * not be mini, PiP must be off, and interactive mode must be off. Unlike the danmu check,
     * fromType plays no part here.
     */
    private boolean isLockViewNotNeeded() {
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId);
        Logger2.d("danmu", "isNotNeedShowLockView fromType = " + fromType + "，playMode = " + playMode + "," + this.isMiniShow);
        if (this.panelMsgMgr == null || this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.AUDIO || playMode != 1) {
            if ((this.panelMsgMgr == null || this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.SITTING_POSTURE)
                    && !this.isMiniShow && !PlayerLauncher.isPipEnabled() && !this.isInteract) {
                return false;
            }
        }
        return true;
    }

    /**
     * Animates the video card into the mini window when expand is true, and back to its start size
     * and position when false. The player's window size is kept in step frame by frame.
     */
    private void animateContainer(final boolean expand) {
        // Cancelling the running set calls that set's onAnimationCancel and then its
        // onAnimationEnd. The old listener still snaps the card to its own target size, but it
        // skips the pending runnable.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();

        // Translation is relative to the card's laid-out position. Expanding moves it by the
        // distance from the start centre to the end centre, and collapsing returns it to 0.
        final float translateX = expand ? (float) (this.endCenterX - this.startCenterX) : 0.0F;
        ObjectAnimator slideX = ObjectAnimator.ofFloat(this.videoCard, "translationX", translateX);
        final float translateY = expand ? (float) (this.endCenterY - this.startCenterY) : 0.0F;
        ObjectAnimator slideY = ObjectAnimator.ofFloat(this.videoCard, "translationY", translateY);

        // Collapsing goes back to the start size chosen by computeLayoutSizes, which in mode 1 is
        // the full-screen size.
        final int toWidth = expand ? this.targetWidth : this.startWidth;
        final int toHeight = expand ? this.targetHeight : this.startHeight;
        final ViewWrapper wrapper = new ViewWrapper(this.videoCard);
        ObjectAnimator expandW = ObjectAnimator.ofInt(wrapper, "width", toWidth);
        ObjectAnimator expandH = ObjectAnimator.ofInt(wrapper, "height", toHeight);

        // The current on-screen size is captured here, so an animation that interrupts another
        // starts from wherever the card is.
        final int fromWidth = this.videoCard.getWidth();
        final int fromHeight = this.videoCard.getHeight();
        // Runs from 0 to 1 alongside the size animators. Each frame passes a linearly interpolated
        // size to the player so the video surface follows the card.
        ValueAnimator progressAnim = ValueAnimator.ofFloat(0.0F, 1.0F);
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animVal = (Float) animator.getAnimatedValue();
                // For example, going from 1920 to 1200 at a value of 0.5 gives 1560.
                int newWidth = (int) ((float) fromWidth + (float) (toWidth - fromWidth) * animVal);
                int newHeight = (int) ((float) fromHeight + (float) (toHeight - fromHeight) * animVal);
                if (Logger2.isDebugEnabled()) {
                    Logger2.verbose("PlayerMainAreaUIMgr", "change width=", newWidth, ", change height=", newHeight);
                    Logger2.verbose("PlayerMainAreaUIMgr", "cur width=", PlayerMainAreaUIMgr2.this.videoCard.getWidth(), ", cur height=", PlayerMainAreaUIMgr2.this.videoCard.getHeight());
                }
                if (PlayerMainAreaUIMgr2.this.playerControl != null) {
                    PlayerMainAreaUIMgr2.this.playerControl.setWindowSize(newWidth, newHeight);
                }
            }
        });

        // All five animators share the 300 ms duration and the decelerate interpolator.
        this.animatorSet.play(slideX).with(slideY).with(expandW).with(expandH).with(progressAnim);
        this.animatorSet.setDuration(300L);
        this.animatorSet.setInterpolator(new DecelerateInterpolator());

        this.animatorSet.addListener(new AnimatorListenerAdapter() {
            // Set when this particular run is cancelled, which tells a replaced animation apart
            // from a finished one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the animators did not land exactly on the target, the layout params are set
                // directly. The player then gets the final size either way.
                if (PlayerMainAreaUIMgr2.this.videoCard.getWidth() != toWidth || PlayerMainAreaUIMgr2.this.videoCard.getHeight() != toHeight) {
                    ViewGroup.LayoutParams lp = PlayerMainAreaUIMgr2.this.videoCard.getLayoutParams();
                    lp.width = toWidth;
                    lp.height = toHeight;
                    PlayerMainAreaUIMgr2.this.videoCard.setLayoutParams(lp);
                }
                if (PlayerMainAreaUIMgr2.this.playerControl != null) {
                    PlayerMainAreaUIMgr2.this.playerControl.setWindowSize(toWidth, toHeight);
                }
                // After an animation in mode 2, messages 53 and 40 go to the handler, and the mode
                // is reset so the geometry is recomputed next time.
                if (PlayerMainAreaUIMgr2.this.currentMode == 2) {
                    PlayerUiHandler.getInstance(PlayerMainAreaUIMgr2.this.playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
                    PlayerUiHandler.getInstance(PlayerMainAreaUIMgr2.this.playerId).obtainMessage(40, 1, 0).sendToTarget();
                    PlayerMainAreaUIMgr2.this.currentMode = -1;
                }
                // The pending runnable waits for a completed collapse. A cancelled run, or one
                // going into the mini window, leaves it in place.
                if (!this.cancelled && !expand) {
                    PlayerMainAreaUIMgr2.this.runPendingRunnable();
                }
            }
        });
        this.animatorSet.start();
    }

    /**
     * In interactive mode, an active lock is cleared with mode 0 and the lock bar is hidden.
     * Otherwise, the lock bar is shown only in full screen.
     */
    private void refreshLockViewForInteract() {
        if (this.isInteract) {
            if (this.controlBarMgr != null && this.controlBarMgr.isLocked()) {
                this.controlBarMgr.setMode(0);
            }
            updateBottomBar(false);
            return;
        }
        if (this.fullScreen) {
            updateBottomBar(true);
        }
    }

    /**
     * Hides the control panel, danmu area and merch side area; each may be null.
     */
    private void hideSideAreas() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.setContainerVisible(false);
        }
        if (this.danmuAreaMgr != null) {
            this.danmuAreaMgr.setContainerVisible(false);
        }
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.setContainerVisible(false);
        }
    }

    /**
     * A BuyVip message drops any saved PiP route. A LOGIN_UNLOCK message shown while the activity
     * is in picture-in-picture (API 24 and up) saves the route key and ids, provided the route
     * matches isPipRouteMatch.
     */
    private void handlePipMessage(PanelMsgUIMgr.UIMessageType type) {
        if (type == PanelMsgUIMgr.UIMessageType.BuyVip) {
            clearPipState();
        } else if (type == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK && Build.VERSION.SDK_INT >= 24 && this.activity.isInPictureInPictureMode()) {
            PlayerSessionConfig config = PlayerSessionManager.sharedInstance().getRouteInfo(this.playerId);
            if (isPipRouteMatch(config)) {
                this.pipRouteKey = config.getSessionId();
                this.pipPlayId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
                this.pipAlbumId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
            }
        }
    }

    /**
     * Calls updateStatus(true, false, false) on the bottom bar.
     */
    private void hideBottomBar() {
        if (this.bottomBarMgr != null) {
            this.bottomBarMgr.updateStatus(true, false, false);
        }
    }

    /**
     * A lock hides the episode buttons and the control panel and cancels any pending message 1.
     * Unlocking shows them again, and when playback is muted, message 1 is scheduled after 5
     * seconds.
     */
    private void applyLockState(boolean locked) {
        setIconsHidden(locked);
        if (this.playerControlMgr != null) {
            this.playerControlMgr.isLocked = locked;
            this.playerControlMgr.setContainerVisible(!locked);
        }
        if (locked) {
            PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
        } else if (PlaybackState2.getOrCreate(this.playerId).isMuted()) {
            PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5000L);
        }
    }

    /**
     * Looks up the views inside the container and routes clicks from the two buttons and the touch
     * area to onControlClicked.
     */
    private void bindViews(View v) {
        this.touchArea = (RelativeLayout) v.findViewById(R.id.touch_area);
        this.fullScreenIcon = (ImageView) v.findViewById(R.id.fullscreen_icon);
        this.titleText = (StrokeTextView) v.findViewById(R.id.title_text);
        this.leftButton = (ImageView) v.findViewById(R.id.left_button);
        this.rightButton = (ImageView) v.findViewById(R.id.right_button);
        this.videoCard = (CardView) v.findViewById(R.id.video_card);
        this.loadingView = (CommonAnimLoadingView) v.findViewById(R.id.loading_view);
        this.coverLayout = (FrameLayout) v.findViewById(R.id.cover_layout);
        this.extraLayout = (RelativeLayout) v.findViewById(R.id.bottom_bar_layout);

        // The two episode buttons go through ClickThrottle so rapid taps are filtered, but taps on
        // the touch area are not throttled.
        this.leftButton.setOnClickListener(ClickThrottle.throttleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerMainAreaUIMgr2.this.onControlClicked(v);
            }
        }));
        this.rightButton.setOnClickListener(ClickThrottle.throttleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerMainAreaUIMgr2.this.onControlClicked(v);
            }
        }));
        this.touchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerMainAreaUIMgr2.this.onControlClicked(v);
            }
        });
    }

    /**
     * Asks the control panel to update its mute state.
     */
    public void resetControls() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateMuteState();
        }
    }

    /**
     * Passes the playing state to both the control panel and the message layer.
     */
    public void setPlayerVisible(boolean visible) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.setPlayingState(visible);
        }
        if (this.panelMsgMgr != null) {
            this.panelMsgMgr.setAudioPlaying(visible);
        }
    }

    public void setControlsLock(boolean lock) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.setControlsHidden(lock);
        }
    }

    public void onSecondaryHide(boolean hide) {
        if (hide) {
            hideBottomBar();
        }
    }

    /**
     * The title is 18 sp in full screen and 14 sp windowed.
     */
    public void setTitleTextSize(boolean large) {
        if (this.titleText != null) {
            byte size = (byte) (large ? 18 : 14);
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The flag is stored first, because refreshLockViewForInteract and hideTipLayers both read it.
     */
    public void setInteractMode(boolean interact) {
        this.isInteract = interact;
        refreshLockViewForInteract();
        if (interact && this.danmuAreaMgr != null) {
            this.danmuAreaMgr.setContainerVisible(false);
        }
        if (interact) {
            hideTipLayers();
        }
    }

    /**
     * Forgets the saved PiP route. isPipRestorable calls this after each check, so a saved route
     * is compared at most once.
     */
    void clearPipState() {
        this.pipRouteKey = null;
        this.pipPlayId = null;
        this.pipAlbumId = null;
    }

    public void setCompleteCallback(Runnable callback) {
        this.onCompleteCallback = callback;
    }

    /**
     * Removes the seek overlay, then replays the message that arrived during PiP. A BuyVip message
     * is shown with the in-PiP status set first. A LOGIN_UNLOCK message is shown only when no PiP
     * route was saved.
     */
    public void onExitPip() {
        if (this.overlayMgr != null) {
            this.overlayMgr.detach();
        }
        this.overlayMgr = null;
        if (this.pendingMsgType != null) {
            switch (this.pendingMsgType) {
                case BuyVip:
                    PanelMsgUIMgr.setUiStatus(PanelMsgUIMgr.PanelUIStatusType.StsInPip);
                    showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.BuyVip);
                    break;
                case LOGIN_UNLOCK:
                    if (!hasPipRoute()) {
                        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
                    }
                    break;
            }
            this.pendingMsgType = null;
            // The merch side area returns only when a pending message was replayed. With no
            // pending message, nothing here changes besides the overlay.
            if (this.rightAreaMgr != null) {
                this.rightAreaMgr.setContainerVisible(true);
            }
        }
    }

    public void setScreenCallback(PlayerControl control) {
        this.playerControl = control;
    }

    /**
     * True only when a route was saved and the current route, session id, tv id and video id all
     * still match it. The album and tv must also agree, and play mode must not be 1. The saved
     * state is cleared whatever the result.
     */
    boolean isPipRestorable() {
        if (!hasPipRoute()) return false;
        PlayerSessionConfig config = PlayerSessionManager.sharedInstance().getRouteInfo(this.playerId);
        String tvId = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        String albumId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        boolean valid = isPipRouteMatch(config)
                && TextUtils.equals(this.pipRouteKey, config.getSessionId())
                && TextUtils.equals(this.pipPlayId, tvId)
                && TextUtils.equals(this.pipAlbumId, albumId)
                && PlayerSessionManager.sharedInstance().isSameAlbumAndTv(tvId, albumId)
                && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1;
        clearPipState();
        return valid;
    }

    public void refreshControls() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.dismissPopups();
        }
    }

    public void setViewTouchListener(View view, PlayerPanelArea.RateSelectListener listener) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.showRatePopup(view, listener);
        }
    }

    /**
     * Opens the login screen for a signed-out user watching an album whose getPc() is 0. It goes
     * ahead once the in-memory counter passes 3 on the same day and today's date record is
     * accepted.
     */
    public void checkLoginPopup() {
        // Protect mode returns here and leaves the static flag set, so a later call can still
        // check.
        if (AppUtil.isProtectModeOn() || !needLoginPopupCheck) return;
        // A signed-in user just clears the flag.
        if (CartoonPassportUtils.isLoggedIn()) {
            needLoginPopupCheck = false;
            return;
        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId) != null
                && PlayerSessionManager.sharedInstance().getAlbumInfo(this.playerId).getPc() == 0) {
            if (this.loginPopupCounter == null) {
                this.loginPopupCounter = new SameDayChecker();
            }
            // Same-day calls increase the count. A different day resets it to 1 with the current
            // time. For example, after a reset to 1, the third same-day call after that raises it
            // to 4 and goes on to the date record.
            if (this.loginPopupCounter.isSameDay(this.loginPopupCounter.lastTime, System.currentTimeMillis())) {
                this.loginPopupCounter.count++;
                if (this.loginPopupCounter.count > 3) {
                    try {
                        Date today = new Date();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        String todayStr = fmt.format(today);
                        DateRecord record = new DateRecord(todayStr);
                        // The date record uses the local yyyy-MM-dd form. If the store is missing
                        // or refuses today's record, nothing is shown.
                        if (this.loginPopupRule != null && this.loginPopupRule.tryAddRecord(record)) {
                            WebBridge.evaluateJs("");
                            // Removes any pending message 1 and sends the loginpop block pingback
                            // before opening the login screen.
                            PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
                            PingbackHelper.sendBlock(this.getPingbackStatics(), "loginpop");
                            CartoonPassportUtils.launchLogin(this.activity,
                                    PingbackHelper.cloneWithPageAndBlock(this.getPingbackStatics(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        Logger2.e("PlayerMainAreaUIMgr", "login popup: invalid date, exception=", e.getClass().getSimpleName());
                    }
                }
            } else {
                this.loginPopupCounter.lastTime = System.currentTimeMillis();
                this.loginPopupCounter.count = 1;
            }
        }
        // Reached by every path past the first two checks, including albums whose count is not 0.
        needLoginPopupCheck = false;
    }

    /**
     * Sets the lock panel mode, creating the panel on the touch area if needed. Mode 1 is ignored
     * in interactive mode. If the panel ends up locked, the control panel is hidden.
     */
    public void setBottomMode(int mode) {
        if (!this.isInteract || mode != 1) {
            if (this.controlBarMgr == null) {
                this.controlBarMgr = new ScreenLockPanel(this.activity, this.playerId, this.touchArea);
            }
            this.controlBarMgr.setMode(mode);
            if (this.controlBarMgr.isLocked()) {
                this.playerControlMgr.setContainerVisible(false);
            }
        }
    }

    public void updateDanmuArea(boolean show) {
        // A locked screen always turns danmu off, whatever the caller asked for.
        if (this.isLocked) show = false;
        // If the danmu switch is off, danmu is not needed, or PiP is enabled, the area is hidden
        // (when it exists) and nothing else happens.
        if (!CartoonConstants.bullet_switch || isDanmuNotNeeded() || PlayerLauncher.isPipEnabled()) {
            Logger2.d("danmu", "audio,babylock,interact,not from default or switch close");
            if (this.danmuAreaMgr != null) {
                this.danmuAreaMgr.setContainerVisible(false);
                return;
            }
            return;
        }

        // Danmu is shown only in full screen, when requested, and with the user's danmu preference
        // on.
        boolean showDanmu = fullScreen && show && PrefsStore.isDanmuSwitchOn();
        // The area is created, and its lists are loaded, only when uploading is not possible and
        // danmu is to be shown. In other cases an area that does not exist stays absent.
        if (!DanmuManager.getInstance(this.playerId).canUpload() && showDanmu) {
            if (this.danmuAreaMgr == null) {
                Logger2.v("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                this.danmuAreaMgr = new PlayerDanmuAreaManager(this.activity, this.playerId,
                        (ViewGroup) this.activity.findViewById(R.id.danmu_container));
            }
            this.danmuAreaMgr.loadDanmuList(true, 0);
            this.danmuAreaMgr.loadTimeDanmus();
        }
        if (this.danmuAreaMgr != null) {
            this.danmuAreaMgr.setContainerVisible(showDanmu);
        }
    }

    /**
     * Creates the gesture helper first if needed, then passes the gesture to it with this player's
     * id.
     */
    public void sendGestureEvent(int action, int x, int y) {
        ensureGestureHelper();
        if (action == 69) {
            forwardGestureEvent(action, x, y);
        } else {
            this.gestureController.dispatchGesture(action, x, y, this.playerId);
        }
    }

    /**
     * True unless a BuyVip or LOGIN_UNLOCK message is showing; a media button's resume checks it.
     */
    public boolean canShowLoginPop() {
        PanelMsgUIMgr.UIMessageType type = getCurrentMsgType4();
        return type != PanelMsgUIMgr.UIMessageType.BuyVip && type != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * Null when no message layer has been created yet.
     */
    public PanelMsgUIMgr.UIMessageType getCurrentMsgType4() {
        return this.panelMsgMgr != null ? this.panelMsgMgr.getMessageType() : null;
    }

    /**
     * Switches into or out of the mini window. It updates pingbacks, gestures, message layer,
     * cover, corners, danmu and bottom layer, then animates the card. Geometry is recomputed only
     * when needed.
     */
    public void onMiniModeChanged(boolean mini, int mode, int reserved) {
        this.isMiniShow = mini;
        if (mini) {
            PingbackHelper.sendBlock(this.getPingbackStatics(), "dhw_player_mini");
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getPingbackStatics(), "dhw_player_mini", "dhw_player_mini"));
        }

        // Gestures stop at once on entering mini. On leaving, they come back after 300 ms, the
        // same length as the card animation.
        if (mini) {
            if (this.gestureController != null) {
                this.gestureController.setGestureEnabled(false);
            }
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayerMainAreaUIMgr2.this.gestureController != null) {
                        PlayerMainAreaUIMgr2.this.gestureController.setGestureEnabled(true);
                    }
                }
            }, 300L);
        }

        if (this.panelMsgMgr != null) {
            this.panelMsgMgr.setMiniShow(mini);
        }
        // The cover is touched only after showOverlay has run once. It is visible only when
        // neither mini nor full screen.
        if (this.hasShownOverlay) {
            if (this.coverLayout != null) {
                this.coverLayout.setVisibility((!mini && !this.fullScreen) ? View.VISIBLE : View.GONE);
            }
        }

        // In mode 1 the card gets rounded corners only while mini. Danmu is refreshed when no
        // message is up, or when only a tip is. In other modes, the bottom layer and the lock
        // state follow the mini flag instead.
        if (mode == 1) {
            if (this.videoCard != null) {
                this.videoCard.setRadius(!mini ? 0F : this.activity.getResources().getDimension(R.dimen.player_corner_radius));
            }
            Logger2.v("danmu", "isMiniShow = " + this.isMiniShow + "," + (this.panelMsgMgr != null ? this.panelMsgMgr.getMessageType() : "null"));
            if (this.panelMsgMgr == null || !this.panelMsgMgr.isMessageShown() ||
                    this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS ||
                    this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS) {
                if (this.danmuAreaMgr != null && !mini) {
                    this.danmuAreaMgr.setListExpanded(true);
                }
                updateDanmuArea(!this.isMiniShow);
            }
        } else {
            updateBottomLayer(mini, false);
            applyLockState(mini);
        }

        // An endCenterX of 0 means the geometry has never been computed. A change of mode also
        // needs new numbers.
        if (this.endCenterX == 0 || this.currentMode != mode) {
            computeLayoutSizes(mode);
            this.currentMode = mode;
        }

        if (this.containerLayoutParams != null && this.containerView != null) {
            // In mini mode the container fills its parent (-1, MATCH_PARENT) below its original
            // top. Otherwise it wraps its content (-2, WRAP_CONTENT) with no top margin.
            this.containerLayoutParams.height = mini ? -1 : -2;
            this.containerLayoutParams.topMargin = mini ? this.containerTop : 0;
            this.containerView.setLayoutParams(this.containerLayoutParams);
        }

        // Must come after computeLayoutSizes, because the animation reads the stored geometry.
        animateContainer(mini);

        // Leaving mini in mode 1 while a message other than a tip is showing sends message 1 at
        // once.
        if (mode == 1 && !mini && this.panelMsgMgr != null && this.panelMsgMgr.isMessageShown() &&
                this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS &&
                this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS &&
                this.panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.Tip) {
            PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 0L);
        }
    }

    /**
     * Builds the message layer if needed and shows it as an AUDIO message. The requested type
     * becomes the first extra, and the caller's extras array becomes a single second extra.
     */
    public void showPanelMsg(PanelMsgUIMgr.UIMessageType type, Object... extra) {
        if (this.panelMsgMgr == null) {
            this.panelMsgMgr = new PanelMsgUIMgr(this.activity, this.playerId, null);
        }
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, type, extra);
    }

    /**
     * Shows or hides one panel message type, with extras passed to the layer.
     */
    public void showOrHideMsgLayer(boolean show, PanelMsgUIMgr.UIMessageType type, Object... extra) {
        // If LockScreenPlaybackCoordinator takes the message, nothing else here runs.
        if (!LockScreenPlaybackCoordinator.dispatchUiMessage(this.playerId, show, type, extra)) {
            Logger2.i("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", show, " UIMessageType=", type);
            // A hide request always goes ahead; a show request is dropped when isMsgBlocked says
            // so.
            if (!show || !isMsgBlocked(type)) {
                if (this.panelMsgMgr == null) {
                    this.panelMsgMgr = new PanelMsgUIMgr(this.activity, this.playerId, null);
                }

                // A show request while the video is looping falls to the else branch and hides
                // that type's layer instead.
                if (show && !PlayDataCenter.getInstance(this.playerId).isLooping()) {
                    // In play mode 1, any message is shown as AUDIO, with the real type passed
                    // along, except in window mode 2. The control panel is hidden either way.
                    if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
                        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) != 2) {
                            this.panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, extra, type);
                        }
                        this.playerControlMgr.setContainerVisible(false);
                    } else {
                        // With PiP enabled, the message is only recorded for onExitPip. BuyVip and
                        // LOGIN_UNLOCK are also paused and make the panel non-interactive.
                        if (PlayerLauncher.isPipEnabled()) {
                            this.pendingMsgType = type;
                            this.handlePipMessage(type);
                            if (!this.canReturnFromPip()) {
                                this.panelMsgMgr.pauseMessage(this.pendingMsgType);
                                PlayerUiHandler.getInstance(this.playerId).setPanelInteractive(false);
                            }
                            this.playerControlMgr.setContainerVisible(false);
                            // The return skips everything below, including onCompleteCallback, the
                            // gesture update and the network tip.
                            return;
                        }

                        Logger2.w("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", type);
                        this.panelMsgMgr.showMessage(type, extra);
                        // After these four blocking messages, the bottom bar's sound button is
                        // bound again to the looping state.
                        if (type == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK ||
                                type == PanelMsgUIMgr.UIMessageType.BuyVip ||
                                type == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE ||
                                type == PanelMsgUIMgr.UIMessageType.CONCURRENT) {
                            if (this.bottomBarMgr != null) {
                                this.bottomBarMgr.bindSoundButton(PlayDataCenter.getInstance(this.playerId).isLooping());
                            }
                        }
                    }

                    Logger2.w("PlayerMainAreaUIMgr", "type: " + type, " radius: ", this.videoCard.getRadius());
                    // For types outside this list, a card radius of 0 sends message 1 at once.
                    // onFullScreenChanged sets the radius to 0 in full screen, and
                    // onMiniModeChanged sets it when leaving mini in mode 1.
                    switch (type) {
                        case Tip:
                        case Loading:
                        case SOLVEVIA_TIPS:
                        case AUDIO:
                        case SITTING_POSTURE:
                        case EYE_PROTECT_TIPS:
                            break;
                        default:
                            if (this.videoCard.getRadius() == 0F) {
                                PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 0L);
                            }
                    }
                } else {
                    this.panelMsgMgr.hideMessageLayer(type);
                }

                // For BuyVip and ERROR, the message layer view is raised above its siblings on
                // show. The completion callback runs on both show and hide.
                if (type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.ERROR) {
                    if (show && this.activity != null) {
                        View overlayView = this.activity.findViewById(R.id.panel_msg_layer);
                        if (overlayView != null) {
                            overlayView.bringToFront();
                        }
                    }
                    if (this.onCompleteCallback != null) {
                        this.onCompleteCallback.run();
                    }
                }

                if (show && type == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                    this.showNetworkTip();
                }

                // After any handled request, gestures are on exactly when play mode is not 1.
                if (this.gestureController != null) {
                    this.gestureController.setGestureEnabled(
                            PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1);
                }

                // Showing the Loading message also removes the separate loading overlays.
                if (show && type == PanelMsgUIMgr.UIMessageType.Loading) {
                    LoadingStateView.hideLoadingOverlays(this.activity);
                }
            }
        }
    }

    /**
     * True while a PiP route key is saved.
     */
    boolean hasPipRoute() {
        return !TextUtils.isEmpty(this.pipRouteKey);
    }

    public void refreshControlsLite() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.dismissPopups();
        }
    }

    public void hideLockControls() {
        if (this.controlBarMgr != null) {
            this.controlBarMgr.setControlsVisible(false);
        }
    }

    /**
     * Passes the pending flag as forceCheck, so only the first call after a movie start can count
     * toward the login tip.
     */
    public void showSolveViaTips(boolean show) {
        this.showOrHideSolveViaTips(show, this.solveViaCheckPending);
    }

    /**
     * Showing the lock bar checks isLockViewNotNeeded. When the view is needed, the container and
     * its controls are made visible. Hiding always hides the container. Nothing happens before the
     * lock panel exists.
     */
    public void updateBottomBar(boolean show) {
        if (this.controlBarMgr != null) {
            if (show) {
                if (this.isLockViewNotNeeded()) {
                    this.controlBarMgr.setContainerVisible(false);
                } else {
                    this.controlBarMgr.setContainerVisible(true);
                    this.controlBarMgr.setControlsVisible(true);
                }
            } else {
                this.controlBarMgr.setContainerVisible(false);
            }
        }
    }

    /**
     * Turning posture detection off hides any posture message, stops the sensor and updates
     * gestures, but only if a sensor was ever created. Turning it on creates the sensor once and
     * starts it again on each call.
     */
    public void setSittingPosture(boolean enabled) {
        if (!enabled) {
            if (this.orientationSensor != null) {
                this.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, this.fullScreen);
                this.orientationSensor.stop();
                this.updateGestureEnable(this.fullScreen);
            }
        } else {
            if (this.orientationSensor == null) {
                this.orientationSensor = new OrientationSensor();
            }
            this.orientationSensor.start(this.activity);
        }
    }

    public void setHeaderState(boolean enabled) {
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.setEnabled(enabled);
        }
    }

    public void sendRewardMsg(Object... extra) {
        if (this.panelMsgMgr != null) {
            this.panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.RECEIVE_REWARDS, extra);
        }
    }

    /**
     * The cover stays hidden in full screen, but the flag is set anyway so later mode changes can
     * show it.
     */
    public void showOverlay() {
        if (this.coverLayout != null && !this.fullScreen) {
            this.coverLayout.setVisibility(View.VISIBLE);
        }
        this.hasShownOverlay = true;
    }

    public void resetOnPlay() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.showSpeedHideLanguage();
        }
    }

    /**
     * True only when the lock panel exists and is locked.
     */
    public boolean isBottomShowing() {
        return this.controlBarMgr != null && this.controlBarMgr.isLocked();
    }

    /**
     * Toggles the lock panel's controls, except in interactive mode.
     */
    public void showBottom() {
        if (!this.isInteract && this.controlBarMgr != null) {
            this.controlBarMgr.toggleControls();
        }
    }

    /**
     * Refreshes the title, and sends event 2 to an AUDIO message if one is current.
     */
    public void onVideoStop() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateTitle();
        }
        if (this.panelMsgMgr != null && this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            this.panelMsgMgr.dispatchEvent(2);
        }
    }

    /**
     * Binds views and builds the panels that exist for the whole screen's life. Bottom bar, lock
     * panel and merch area are skipped when the checks below fail. It then schedules a voice
     * search check and creates the login popup store.
     */
    @Override
    protected void initViews(ViewGroup container) {
        this.containerView = container;
        this.containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        bindViews(container);
        this.playerControlMgr = new PlayerPanelArea(this.activity, this.playerId,
                (ViewGroup) this.activity.findViewById(R.id.control_panel_container));

        // The bottom bar and its layout appear only on screens that are not large and outside
        // protect mode.
        if (!DeviceUtils2.isLargeScreen() && !AppUtil.isProtectModeOn()) {
            this.bottomBarMgr = new CartoonBottomBar(this.activity, this.playerId,
                    (ViewGroup) this.activity.findViewById(R.id.bottom_bar_layout));
            this.extraLayout.setVisibility(View.VISIBLE);
        }

        // Sitting-posture detection starts from the stored preference, which defaults to off.
        this.setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        this.videoCard.setLongClickable(true);
        this.videoCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When mini, a finger lift sends message 1 at once. The touch is then consumed
                // only if the gesture controller takes it, and it is not consumed while there is
                // no controller.
                if (event.getAction() == MotionEvent.ACTION_UP && PlayerMainAreaUIMgr2.this.isMiniShow) {
                    PlayerUiHandler.getInstance(PlayerMainAreaUIMgr2.this.playerId).sendDelayedMessage(1, 0L);
                }
                return PlayerMainAreaUIMgr2.this.gestureController != null ? PlayerMainAreaUIMgr2.this.gestureController.onTouchEvent(event) : false;
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the container while mini also sends message 1 at once.
                if (PlayerMainAreaUIMgr2.this.isMiniShow) {
                    PlayerUiHandler.getInstance(PlayerMainAreaUIMgr2.this.playerId).sendDelayedMessage(1, 0L);
                }
            }
        });

        this.fullScreenIcon.setImageResource(
                PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isFullScreen()
                        ? R.drawable.ic_fullscreen_on : R.drawable.ic_fullscreen_off);

        // The lock panel starts hidden, and, like the merch area, it is not created in protect
        // mode.
        if (!AppUtil.isProtectModeOn()) {
            if (this.controlBarMgr == null) {
                this.controlBarMgr = new ScreenLockPanel(this.activity, this.playerId, this.touchArea);
            }
            this.controlBarMgr.setContainerVisible(false);
            if (this.rightAreaMgr == null) {
                this.rightAreaMgr = new MerchCardView(this.activity, this.playerId,
                        (ViewGroup) this.activity.findViewById(R.id.right_area_container));
            }
        }

        // A null intent here makes the voice search task read the activity's own intent.
        this.checkVoiceSearch(null);
        this.loginPopupRule = new DailyRecordStore(LOGIN_POPUP_RULE_ID);
    }

    /**
     * True only if the given type is current and its layer is actually shown.
     */
    public boolean isMsgTypeShowing(PanelMsgUIMgr.UIMessageType type) {
        return this.panelMsgMgr != null &&
                this.panelMsgMgr.getMessageType() == type &&
                this.panelMsgMgr.isMessageShown();
    }

    public void setFenleNex(FenleNex rate) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateRate(rate);
        }
    }

    public void setPlayMode(int mode) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.showRateDisplay(mode);
        }
    }

    /**
     * Resumes the message layer and control panel, brings danmu back if onHide stopped it, and
     * registers for events. It also reapplies the sitting-posture preference.
     */
    @Override
    protected void onShow() {
        if (this.panelMsgMgr != null) {
            this.panelMsgMgr.resumeUi();
        }
        if (this.playerControlMgr != null) {
            this.playerControlMgr.onShow();
        }
        // Restoring danmu after a pause goes through updateDanmuArea, so the full-screen and lock
        // checks still apply.
        if (this.needDanmuResume) {
            this.needDanmuResume = false;
            this.updateDanmuArea(true);
        }
        // Paired with the unregister in onHide, so events are delivered only while the area is
        // shown.
        EventBusUtils.register(this);
        this.setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        if (this.extraUiMgr != null) {
            this.extraUiMgr.onResume();
        }
    }

    public boolean isCoverShown() {
        return this.hasShownOverlay;
    }

    /**
     * Pauses everything onShow resumes. A showing posture message is hidden rather than paused.
     * Danmu is hidden and any pending upload is sent.
     */
    @Override
    protected void onHide() {
        // Set before the danmu is hidden below, so the next onShow knows to bring it back.
        this.needDanmuResume = true;
        ensureGestureHelper();
        this.gestureController.dismissPopup();
        if (this.panelMsgMgr != null) {
            if (this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                this.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                this.panelMsgMgr.pauseUi();
            }
        }
        if (this.playerControlMgr != null) {
            this.playerControlMgr.onHide();
        }
        EventBusUtils.unregister(this);
        if (this.orientationSensor != null) {
            this.orientationSensor.stop();
        }
        this.updateDanmuArea(false);
        DanmuManager.getInstance(this.playerId).uploadDanmu();
        if (this.extraUiMgr != null) {
            this.extraUiMgr.onPause();
        }
    }

    /**
     * A new intent starts another delayed voice search check, reading its extras.
     */
    public void handleIntent(Intent intent) {
        this.checkVoiceSearch(intent);
    }

    /**
     * Suspension wins over the request. Otherwise, the bottom bar gets the mini flag and the
     * forced-hide flag along with show.
     */
    public void updateBottomLayer(boolean show, boolean forceHide) {
        if (this.isSuspended) {
            this.hideBottomBar();
        } else {
            if (this.bottomBarMgr != null) {
                this.bottomBarMgr.updateStatus(show, this.isMiniShow, forceHide);
            }
        }
    }

    /**
     * Landscape turns gestures off. Portrait recomputes them for the current full-screen state and
     * refreshes the PiP button and the merch area's enabled state.
     */
    public void onScreenChange(boolean landscape) {
        if (landscape) {
            this.updateGestureEnable(false);
        } else {
            this.updateGestureEnable(this.fullScreen);
            if (this.playerControlMgr != null) {
                this.playerControlMgr.refreshPipButton();
            }
            if (this.rightAreaMgr != null) {
                this.rightAreaMgr.setEnabled(this.fullScreen);
            }
        }
    }

    public void setPlaybackSize(int width, int height) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateLanguageButton(width, height);
        }
    }

    /**
     * Also hides the separate loading overlays in both cases.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.startLoading();
        } else {
            this.loadingView.stopLoading();
            this.loadingView.setVisibility(View.GONE);
        }
        LoadingStateView.hideLoadingOverlays(this.activity);
    }

    /**
     * In full screen, the episode buttons are hidden and the bottom layer is asked to show with
     * forced hiding.
     */
    public void setPendingSize(int width, int height) {
        this.pendingWidth = width;
        this.pendingHeight = height;
        this.setIconsHidden(this.fullScreen);
        this.updateBottomLayer(this.fullScreen, true);
    }

    /**
     * The left button sends message 22 with TRUE and the right button sends empty message 23; both
     * send click pingbacks. Outside interactive mode, a touch-area tap sets lock mode 1 when
     * locked and 0 otherwise.
     */
    public void onControlClicked(View view) {
        int id = view.getId();
        if (id == R.id.left_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getPingbackStatics(), "", ""));
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(22, Boolean.TRUE).sendToTarget();
        } else if (id == R.id.right_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getPingbackStatics(), "", ""));
            PlayerUiHandler.getInstance(this.playerId).sendEmptyMessage(23);
        } else if (R.id.touch_area == id && !this.isInteract && this.controlBarMgr != null) {
            this.controlBarMgr.setMode(this.controlBarMgr.isLocked() ? 1 : 0);
        }
    }

    /**
     * Sends the playback position to every panel that follows it. Only AUDIO and SOLVEVIA_TIPS
     * messages receive it, as event 1.
     */
    public void updateProgress(long current, long total, long reserved) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateProgress(current, total, reserved);
        }
        if (this.overlayMgr != null) {
            this.overlayMgr.updateProgress(current, total, reserved);
        }
        if (this.panelMsgMgr != null && (
                this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO ||
                        this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            this.panelMsgMgr.dispatchEvent(1, current, total, reserved);
        }
        if (this.danmuAreaMgr != null) {
            this.danmuAreaMgr.showDanmuAtPlayTime(current, total, reserved);
        }
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.onPlayProgress(current, total, reserved);
        }
    }

    /**
     * Delivered on the main thread while registered between onShow and onHide. It reacts to the
     * event codes 4099, 4098, 4205, 4263 and 4206 and ignores others.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> event) {
        // Event 4099 acts only when the message layer holds nothing beyond transient content and
        // the sitting-posture preference is on.
        if (event.getLimit() == 4099) {
            if (this.panelMsgMgr != null && this.panelMsgMgr.isTransientOnly() &&
                    PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                // The same value drives the posture message, pausing or resuming the player, and
                // hiding controls and danmu. The control panel shows only when windowed and the
                // value is false.
                this.sittingPostureOn = event.getValue();
                this.showOrHideMsgLayer(event.getValue(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, this.fullScreen);
                this.playerControl.pauseOrStart(event.getValue(), FenleNexFactory.createRate(1));
                this.updateGestureEnable(this.fullScreen);
                if (this.playerControlMgr != null) {
                    this.playerControlMgr.setContainerVisible(!this.fullScreen && !event.getValue());
                }
                this.updateDanmuArea(!event.getValue());
            }
        } else if (event.getLimit() == 4098) {
            // Event 4098 turns posture detection on or off.
            this.setSittingPosture(event.getValue());
        } else if (event.getLimit() == 4205) {
            if (this.danmuAreaMgr != null) {
                this.danmuAreaMgr.loadDanmuList(false, 0);
            }
        } else if (event.getLimit() == 4263) {
            // Event 4263 with true builds the voice search presenter once, on an AppCompatActivity
            // only, and resumes it.
            if (event.getValue() && this.activity instanceof AppCompatActivity) {
                if (this.extraUiMgr == null) {
                    this.extraUiMgr = new VoiceSearchPanelPresenter((AppCompatActivity) this.activity, this.playerId,
                            (ViewGroup) this.activity.findViewById(R.id.brightness_container));
                }
                this.extraUiMgr.onResume();
            }
        } else if (event.getLimit() == 4206) {
            if (this.danmuAreaMgr != null) {
                this.updateDanmuArea(false);
            }
        }
    }

    /**
     * Refreshes a current AUDIO message in play mode 1 with the "InitPrepared" extra.
     */
    public void onAudioPrepared() {
        if (this.panelMsgMgr != null &&
                this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
            this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
        }
    }

    public void resetPlayerState() {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.refreshRatePopup();
        }
    }

    /**
     * Asks the lock panel to unlock. Returns true when the panel exists, whether or not it was
     * locked.
     */
    public boolean tryHideSeekPanel() {
        if (this.controlBarMgr != null) {
            this.controlBarMgr.requestUnlock();
            return true;
        }
        return false;
    }

    /**
     * Refreshes a current AUDIO message in play mode 1 with the "uploadHistory" extra;
     * releaseResources calls it too.
     */
    public void onHistoryUpload() {
        if (this.panelMsgMgr != null &&
                this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
            this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
        }
    }

    public void onKeyEvent(KeyEvent event) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.onVolumeKeyEvent(event);
        }
    }

    /**
     * Resets the area for a newly started video. It ends the loading state, applies tips, panels
     * and danmu for the full-screen flag, and rearms the solvevia check.
     */
    public void onMovieStart(boolean isFullscreen) {
        this.updateLayerVisible(isFullscreen);
        this.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        this.setLoadingVisible(false);
        // Passes forceCheck true itself, and the end of this method rearms the pending flag for
        // the next check.
        this.showOrHideSolveViaTips(isFullscreen, true);
        this.updateTalvaDexTips(isFullscreen, true);

        if (this.playerControlMgr != null) {
            this.playerControlMgr.setContainerVisible(!isFullscreen);
            this.playerControlMgr.updateStateWithUi(true, 0L);
        }
        if (this.overlayMgr != null) {
            this.overlayMgr.setPosition(true, 0);
        }
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.setContainerVisible(isFullscreen);
            this.rightAreaMgr.onVideoSwitched(true, PlayerSessionManager.sharedInstance().getTvId(this.playerId));
        }

        // Danmu follows the full-screen flag, and then a locked screen hides all side areas again.
        this.updateDanmuArea(isFullscreen);
        if (this.isLocked) {
            this.hideSideAreas();
        }

        // A current network tip makes the method return here. The cover, posture and
        // solvevia-pending steps below are then skipped.
        if (this.getCurrentMsgType4() != null) {
            if (this.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            if (this.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.AUDIO &&
                    PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
                this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            _B item = mgr.card.bItems.get(0);
        }

        if (this.fullScreen) {
            ScreenSaverUtil.dismissPopup();
        }
        // Posts event 4099 again so the posture handler above reapplies its pause and visibility
        // to the new video.
        if (this.sittingPostureOn) {
            EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4099).setValue(Boolean.TRUE));
        }
        // Rearmed last, after this method's own solvevia check has cleared it.
        this.solveViaCheckPending = true;
    }

    public void applyPlayRate(FenleNex rate) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.setRateOnPopup(rate);
        }
    }

    /**
     * Applies a resize. In window mode 1 outside lock mode 1, it only toggles the controls, and
     * not while an AUDIO message is current. Other cases run the full windowed or full-screen
     * update.
     */
    public void onResizeScreen(boolean isFullScreen, int mode) {
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.playerId) == 1 && mode != 1) {
            if (this.getCurrentMsgType4() != PanelMsgUIMgr.UIMessageType.AUDIO) {
                this.toggleControlsDelayed();
            }
        } else {
            this.refreshControls();
            this.updateBottomBar(isFullScreen);
            this.onFullScreenChanged(isFullScreen);
            Logger2.i("PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFullScreen, " lockMode:", mode);

            // Uses the pending flag, so the first resize after a movie start can still count
            // toward the login tip.
            this.showOrHideSolveViaTips(isFullScreen, this.solveViaCheckPending);
            this.updateTalvaDexTips(isFullScreen, false);

            // A shown AUDIO message in play mode 1 is refreshed with the full-screen flag and the
            // update goes on. Any other shown message hides controls and danmu. If it holds more
            // than a tip, it returns early after updating gestures, leaving the icon, title and
            // buttons as they were.
            if (this.panelMsgMgr != null && this.panelMsgMgr.isMessageShown()) {
                if (PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1
                        && this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                    this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
                } else {
                    this.playerControlMgr.setContainerVisible(false);
                    this.updateDanmuArea(false);
                    if (!this.panelMsgMgr.isTipOnly()) {
                        this.updateGestureEnable(isFullScreen);
                        return;
                    }
                }
            }

            this.fullScreenIcon.setImageResource(isFullScreen ? R.drawable.ic_fullscreen_on : R.drawable.ic_fullscreen_off);
            // Full screen cancels pending message 1. Windowed and muted schedules it after 5
            // seconds.
            if (isFullScreen) {
                PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
            } else if (PlaybackState2.getOrCreate(this.playerId).isMuted()) {
                PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5000L);
            }

            // These steps run in order for the new state; the lock check last hides the side areas
            // again if they were just shown.
            this.updateGestureEnable(isFullScreen);
            this.playerControlMgr.setContainerVisible(!isFullScreen);
            this.setTitleTextSize(isFullScreen);
            this.updateDanmuArea(isFullScreen);
            this.setIconsHidden(isFullScreen);
            this.setHeaderState(isFullScreen);

            if (!isFullScreen) {
                ScreenSaverUtil.dismissPopup();
            }
            if (this.isLocked) {
                this.hideSideAreas();
            }
        }
    }

    /**
     * Casting updates the control panel and sound button. If a message layer exists, Loading is
     * shown and BuyVip hidden.
     */
    public void setCastState(boolean cast) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateCastState(cast);
        }
        if (this.bottomBarMgr != null) {
            this.bottomBarMgr.refreshSoundButton(cast);
        }
        if (cast && this.panelMsgMgr != null) {
            this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
            this.showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
    }

    /**
     * An empty or null title clears the text.
     */
    public void setTitle(String title) {
        if (this.titleText != null) {
            if (TextUtils.isEmpty(title)) {
                this.titleText.setText("");
            } else {
                this.titleText.setText(title);
            }
        }
    }

    /**
     * Locks the screen through the lock panel, except in interactive mode.
     */
    public void closePanel() {
        if (!this.isInteract && this.controlBarMgr != null) {
            this.controlBarMgr.lockScreen();
        }
    }

    /**
     * Releases sub-panels, cancels queued work and the animation, and drops references.
     */
    protected void releaseResources() {
        this.clearPipState();
        // Runs before the message layer is released, so a current AUDIO message gets its final
        // refresh.
        this.onHistoryUpload();
        if (this.panelMsgMgr != null) {
            this.panelMsgMgr.release();
        }
        if (this.gestureController != null) {
            this.gestureController.release();
        }
        if (this.danmuAreaMgr != null) {
            this.danmuAreaMgr.release();
        }
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.release();
        }
        if (this.videoCard != null) {
            this.videoCard.removeCallbacks(this.voiceSearchRunnable);
        }
        if (this.extraUiMgr != null) {
            this.extraUiMgr.releaseResources();
        }
        this.pendingRunnable = null;
        // The cancel still runs the animation's end listener. That listener resizes the card and
        // the player, which is not yet cleared, and it skips the pending runnable.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        // Needs the video card, so initViews must have run.
        this.videoCard.removeAllViews();
        this.gestureController = null;
        this.panelMsgMgr = null;
        this.playerControlMgr = null;
        SearchResultPopup.INSTANCE.clearPopup();
        this.playerControl = null;
        this.extraUiMgr = null;
        EventBus2.getInstance().unregister(this.subscriptionRef);
    }

    public void onBabyUnlocked() {
        if (this.panelMsgMgr != null &&
                this.panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
            this.showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
        }
    }

    /**
     * The task waits for the next collapse animation that finishes without being cancelled.
     */
    public void setPendingRunnable(Runnable runnable) {
        this.pendingRunnable = runnable;
    }

    /**
     * When the network tip is current and the player is interactive, or the play data is
     * interactive, the message layer view is raised above its siblings.
     */
    public void showNetworkTip() {
        if (this.getCurrentMsgType4() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
            PlayData data = PlayerSessionManager.sharedInstance().getPlayData(this.playerId);
            if (this.isInteract || EpisodeListHelper.isInteractData(this.playerId, data)) {
                View overlay = this.activity == null ? null : this.activity.findViewById(R.id.panel_msg_layer);
                if (overlay != null) {
                    overlay.bringToFront();
                }
            }
        }
    }

    /**
     * Passes the size of the active layout, full-screen or windowed, to the player as its aspect
     * ratio. It does nothing before setScreenCallback.
     */
    public void updateGestureSize() {
        if (this.playerControl != null) {
            this.initLayoutParams();
            RelativeLayout.LayoutParams lp = this.fullScreen ? this.fullLayoutParams : this.normalLayoutParams;
            this.playerControl.setAspectRatio(lp.width, lp.height);
        }
    }

    /**
     * True unless the message recorded during PiP is BuyVip or LOGIN_UNLOCK, so a null pending
     * type gives true.
     */
    public boolean canReturnFromPip() {
        return this.pendingMsgType != PanelMsgUIMgr.UIMessageType.BuyVip &&
                this.pendingMsgType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * Gestures are enabled only while playback is paused, play mode is not 1, the lock panel is
     * not locked, and the message layer, if any, holds only a tip. The controller's locked flag
     * always follows the argument.
     */
    public void updateGestureEnable(boolean fullScreen) {
        boolean enable = PlaybackState2.getOrCreate(this.playerId).isPaused() &&
                PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1;
        // For example, a paused video with a locked lock panel ends with enable false.
        if (enable && this.controlBarMgr != null && this.controlBarMgr.isLocked()) {
            enable = false;
        }
        if (enable && this.panelMsgMgr != null && !this.panelMsgMgr.isTipOnly()) {
            enable = false;
        }
        if (this.gestureController != null) {
            this.gestureController.setGestureEnabled(enable);
            Logger2.w("PlayerMainAreaUIMgr", "setGustureEnable", " enable=", enable);
            this.gestureController.setLocked(fullScreen);
        }
    }

    /**
     * Applies the windowed or full-screen layout to the card, player, bottom layer, gestures,
     * icons, back button, cover and lock bar, then stores the flag.
     */
    public void onFullScreenChanged(boolean fullScreen) {
        this.initLayoutParams();
        // Protect mode drops the right margin in both states. Otherwise, only the windowed layout
        // keeps it.
        if (AppUtil.isProtectModeOn()) {
            this.containerLayoutParams.rightMargin = 0;
        } else {
            this.containerLayoutParams.rightMargin = !fullScreen
                    ? (int) (AppContext.getContext().getResources().getDimension(R.dimen.player_right_margin)) : 0;
        }

        // The windowed size is recomputed on every call, not only the first, so it follows the
        // current screen size.
        if (DeviceUtils2.isLargeScreen()) {
            int[] size = PlayerSizeUtil.getPortraitVideoSize(this.activity);
            this.normalLayoutParams.width = size[0];
            this.normalLayoutParams.height = size[1];
        } else {
            int height = LayoutSizeUtil.getPlayerHeight(this.activity);
            this.normalLayoutParams.width = height * 16 / 9;
            this.normalLayoutParams.height = height;
        }

        RelativeLayout.LayoutParams lp = fullScreen ? this.fullLayoutParams : this.normalLayoutParams;
        // The card gets a copy, so later changes to the stored params do not change the card's
        // live layout.
        this.videoCard.setLayoutParams(new RelativeLayout.LayoutParams(lp));
        this.videoCard.setRadius(!fullScreen ? this.activity.getResources().getDimension(R.dimen.player_corner_radius) : 0F);
        // Needs setScreenCallback to have supplied the player control.
        this.playerControl.setWindowSize(lp.width, lp.height);
        this.updateBottomLayer(fullScreen, false);
        // Stored only here, after the bottom layer update; the back button check below reads the
        // new value.
        this.fullScreen = fullScreen;
        this.gestureController.setLocked(fullScreen);
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        this.setIconsHidden(fullScreen);
        // The back button shows when windowed, or when missions exist and PiP is off.
        if (this.activity instanceof PlayerActivity) {
            ((PlayerActivity) this.activity).setBackButtonVisible(
                    MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !this.fullScreen);
        }

        if (this.coverLayout != null) {
            this.coverLayout.setVisibility(!fullScreen && this.hasShownOverlay ? View.VISIBLE : View.GONE);
        }

        // In full screen the lock bar is shown unless play mode is 1. Leaving full screen resets
        // the lock panel to mode 0.
        if (fullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) != 1) {
            this.updateBottomBar(true);
        }
        if (!fullScreen && this.controlBarMgr != null) {
            this.controlBarMgr.setMode(0);
        }
    }

    /**
     * Locking hides the side areas at once; unlocking shows nothing until the next update shows
     * them.
     */
    public void setLockedState(boolean locked) {
        this.isLocked = locked;
        if (locked) {
            this.hideSideAreas();
        }
    }

    /**
     * Switches to full screen through onResizeScreen, then puts a progress overlay on the video
     * card. Danmu, the full-screen icon, the lock bar and the merch area are hidden.
     */
    public void showSeekLayer() {
        this.onResizeScreen(true, 0);
        this.updateDanmuArea(false);
        if (this.fullScreenIcon != null) {
            this.fullScreenIcon.setVisibility(View.GONE);
        }
        // Needs the message layer to exist; the current message is paused with a null type.
        this.panelMsgMgr.pauseMessage(null);
        // Each call builds a new overlay; onExitPip detaches the latest one.
        this.overlayMgr = new PlayerProgressPanel(this.activity, this.playerId,
                (ViewGroup) this.activity.findViewById(R.id.video_card));
        if (this.controlBarMgr != null) {
            this.controlBarMgr.setContainerVisible(false);
        }
        if (this.rightAreaMgr != null) {
            this.rightAreaMgr.setContainerVisible(false);
        }
    }

    /**
     * Suspending hides the bottom bar. Resuming restores it for the current full-screen and mini
     * state, and the title is refreshed in both cases.
     */
    public void setSuspended(boolean suspended) {
        this.isSuspended = suspended;
        if (suspended) {
            this.hideBottomBar();
        } else {
            if (this.bottomBarMgr != null) {
                this.bottomBarMgr.updateStatus(this.fullScreen, this.isMiniShow, false);
            }
        }
        if (this.playerControlMgr != null) {
            this.playerControlMgr.updateTitle();
        }
    }

    /**
     * Needs the message layer to exist; it sends event 11 with the cashier login name.
     */
    public void onCashierLogin() {
        this.panelMsgMgr.dispatchEvent(11, "android_cashier_login");
    }

    /** On the last episode there is no next one to switch to: the episode switch icons hide. */
    public void setLastEpisode(boolean isLastOne) {
        setIconsHidden(isLastOne);
    }

    /**
     * The playing episode's number and the episode count: with one episode or none there is
     * nothing to switch to, and the episode switch icons hide.
     */
    public void updatePlayState(int current, int total) {
        setIconsHidden(total <= 1);
    }

    public void setSubtitle(String subtitle) {
        if (this.playerControlMgr != null) {
            this.playerControlMgr.setVideoName(subtitle);
            this.playerControlMgr.updateTitle();
        }
    }

}
