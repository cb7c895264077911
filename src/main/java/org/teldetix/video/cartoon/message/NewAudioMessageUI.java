/*
 * Runs a full-screen audio playback screen for one player id. initView inflates the layout, binds
 * the controls and loads the playlist cards; after that, onShow, onEvent and onRefresh push
 * playback state, progress, titles and timer changes into the views. Taps go through onClick and
 * become messages to the shared PlayerUiHandler, favourite requests over the network, or dialogs
 * for timing, sharing and loss of network. Session data comes from PlayerSessionManager and
 * PlayDataCenter, while this screen keeps its own view flags such as isPlaying, isFavorite and
 * screenLocked. Other panels are swapped into contentContainer by showPanel and removed again by
 * showDefaultView.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.PlayerDataSizeUtils;
import dlna.PlayerDlnaController;
import player.message.ErrorMsgLayer;
import player.message.VipSuspendMsgLayer;
import app.account2.LockListener;
import app.account2.LoginGate;
import app.log5.ListUtils;
import app.player.lock.LockTimerManager;
import logging.Logger2;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.RecordModule;
import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerErrorV2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.talvadex.TalvaDexManager;
import lanmetra.RequestParams;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.dialog7.ShareDialog3;
import app.dialog5.AccountGuard;
import app.playback.PlayerStatisticsHelper;
import player.tabs.PlayerTabsRequester;
import app.timer.OnTimerSettingListener;
import app.timer.TimerSettingDialog;
import app.player.dialog.LoginChecker;
import app.url2.UrlParamBuilder;

import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.child.datahelper.INetReqCallback;

public class NewAudioMessageUI extends BaseMessage2 {

    /**
     * Total duration from the last updateProgress call, also used as the seek bar maximum; while
     * not casting, the seek listener shows it as the total time.
     */
    private int totalDuration;

    /**
     * These view fields are assigned in bindViews, which runs inside initView, so every handler
     * that touches them assumes initView has already run.
     */
    ImageView backButton;
    TextView timerText;
    TextView countdownText;
    TextView titleView;
    FrescoImageView coverImage;
    ImageView playIcon;
    TextView singleLoopButton;
    RelativeLayout coverLayout;
    RelativeLayout tipContainer;
    RelativeLayout timingContainer;
    TextView lockButton;
    FontTextView titleText;
    TextView shareButton;
    FontTextView favoriteButton;
    SeekBar progressSeekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    ImageView playPauseButton;
    ImageView previousButton;
    ImageView nextButton;
    RecyclerView playlistView;
    ImageView infoIcon;
    LinearLayout controlsLayout;
    RelativeLayout defaultContainer;
    RelativeLayout contentContainer;
    RelativeLayout playlistContainer;
    RelativeLayout bottomBar;
    TextView toVideoButton;
    RelativeLayout extraContainer;
    /**
     * Kept so that a second tap on the timing area does not stack a second dialog; the dialog's
     * own listener clears it once a setting is chosen.
     */
    private TimerSettingDialog timingDialog; // 定时弹窗
    private View rootView;
    /**
     * Rotation for the cover image, loaded in initView; setPlayingState attaches or clears it,
     * onPause cancels it and onResume starts it again.
     */
    private Animation rotateAnimation;
    /**
     * Playlist card source for this player, taken from PlayerDataManager in initView; lookups by
     * the session's getTvId value find the current album card.
     */
    private EpisodeCardDataManager playCardData;
    private RecycleListAdapter<_B> adapter;
    /**
     * When true, the next refreshCards call replaces the adapter's items. initView and each
     * successful card request set it, and a refresh that reaches the item step clears it, so later
     * refreshes only move the selection.
     */
    private boolean needReload = true;
    private boolean isPaused;
    /**
     * Computed from isPreviewTvId on the session video id in initView and on onMovieStart; when
     * true, the share button is shown in place of the to-video button.
     */
    private boolean isSeries;
    /**
     * Mirrors the last value given to setPlayingState; togglePlay, toggleLock and
     * getPlayStateBlock read it to decide the action and the pingback block.
     */
    private boolean isPlaying;
    /**
     * Local favourite state. It is set from the card or the server, flipped by toggleFavorite, and
     * put back by requestFavorite's failure handler.
     */
    private boolean isFavorite;
    private PlayerToastDialog toastDialog;
    private CartoonCommonDialog commonDialog;
    /**
     * True between lockScreen and unlockScreen; while set, updateSinglePlayVisibility and
     * showVipBuy leave the views alone.
     */
    private boolean screenLocked;
    /**
     * A favourite tap made while logged out is parked here with its card, and the login listener
     * registered in initView replays it after login.
     */
    private boolean pendingLogin = false;
    private Card pendingCard = null;
    FontTextView trafficText;

    public NewAudioMessageUI(Activity activity, int playerId) {
        super(activity, playerId);
    }

    /**
     * Shows another panel inside contentContainer. Calls from other threads are re-posted to this
     * player's UI handler, so the view work below runs only on the main thread.
     */
    private void showPanel(final BaseMessage2 panel, Object... params) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            PlayerUiHandler.getInstance(playerId).post(new Runnable() {
                @Override
                public void run() {
                    showPanel(panel, params);
                }
            });
            return;
        }
        // A null panel still hides the default view and shows the content container, leaving
        // whatever the container already held.
        defaultContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        if (panel == null)
            return;
        // initView must run before getView, because panels build their root view there; a panel
        // whose view is null is not attached or refreshed.
        panel.initView();
        if (contentContainer != null && panel.getView() != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(panel.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Extra arguments go to the panel's onRefresh unchanged; with none, the panel gets a
            // plain onRefresh.
            if (params != null && params.length > 0)
                panel.onRefresh(params);
            else
                panel.onRefresh();
        }
        // Posts false under key 4181, the same key setPlayingState posts its playing flag under,
        // so showing a panel reports a non-playing state to subscribers.
        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4181)
                .setValue(Boolean.FALSE));
    }

    /**
     * Looks up every control in the inflated layout and wires the clickable ones to onClick, which
     * dispatches on the view id.
     */
    private void bindViews(View v) {
        coverLayout = (RelativeLayout) v.findViewById(R.id.cover_layout);
        titleView = (TextView) v.findViewById(R.id.audio_title);
        coverImage = (FrescoImageView) v.findViewById(R.id.cover_image);
        playIcon = (ImageView) v.findViewById(R.id.play_icon);
        progressSeekBar = (SeekBar) v.findViewById(R.id.progress_seekbar);
        toVideoButton = (TextView) v.findViewById(R.id.to_video_button);
        currentTimeText = (TextView) v.findViewById(R.id.current_time);
        totalTimeText = (TextView) v.findViewById(R.id.total_time);
        playPauseButton = (ImageView) v.findViewById(R.id.play_pause_button);
        nextButton = (ImageView) v.findViewById(R.id.next_button);
        previousButton = (ImageView) v.findViewById(R.id.previous_button);
        lockButton = (TextView) v.findViewById(R.id.lock_button);
        shareButton = (TextView) v.findViewById(R.id.share_button);
        timerText = (TextView) v.findViewById(R.id.timer_text);
        countdownText = (TextView) v.findViewById(R.id.countdown_text);
        singleLoopButton = (TextView) v.findViewById(R.id.single_loop_button);
        playlistView = (RecyclerView) v.findViewById(R.id.playlist);
        backButton = (ImageView) v.findViewById(R.id.back_button);
        tipContainer = (RelativeLayout) v.findViewById(R.id.tip_container);
        timingContainer = (RelativeLayout) v.findViewById(R.id.timing_container);
        controlsLayout = (LinearLayout) v.findViewById(R.id.controls_layout);
        contentContainer = (RelativeLayout) v.findViewById(R.id.content_container);
        defaultContainer = (RelativeLayout) v.findViewById(R.id.default_container);
        playlistContainer = (RelativeLayout) v.findViewById(R.id.playlist_container);
        infoIcon = (ImageView) v.findViewById(R.id.info_icon);
        trafficText = (FontTextView) v.findViewById(R.id.traffic_text);
        bottomBar = (RelativeLayout) v.findViewById(R.id.bottom_bar);
        favoriteButton = (FontTextView) v.findViewById(R.id.favorite_button);
        titleText = (FontTextView) v.findViewById(R.id.album_title);
        extraContainer = (RelativeLayout)v.findViewById(R.id.extra_container);

        toVideoButton.setOnClickListener(this::onClick);
        timingContainer.setOnClickListener(this::onClick);
        playPauseButton.setOnClickListener(this::onClick);
        // Next, previous and favourite go through ClickThrottle, so rapid repeat taps are dropped
        // before they reach onClick and the network or player.
        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        previousButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        shareButton.setOnClickListener(this::onClick);
        lockButton.setOnClickListener(this::onClick);
        singleLoopButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);
        favoriteButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    /**
     * Handles the to-video button: it sends the click pingbacks, then asks the UI handler for
     * message 40 with arg1 0, arg2 1 and a TRUE object.
     */
    private void sendPlayClick() {
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "dhw_audio_tovideo");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), getPlayStateBlock(), "dhw_audio_tovideo"));
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 0,
                1, Boolean.TRUE).sendToTarget();
        // Stamps the session's BabelStatics with a new rseat so later statistics from this player
        // carry it; nothing is stamped when the session has none.
        BabelStatics babel = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        if (babel != null) {
            babel.setRseat("dhw_player");
        }
        // Drops any queued message 1, the same message the seek bar cancels on touch and schedules
        // again five seconds after release.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
    }

    private void refreshSingleLoopState() {
        if (singleLoopButton != null) {
            singleLoopButton.setSelected(PlayerSessionManager.sharedInstance()
                    .isSingleLoop2(playerId));
        }
    }

    /**
     * Turns a playlist item into a PlayData for the UI handler. It returns null when the item or
     * its click event is missing, and records an autoPlay option for the session as a side effect.
     */
    private PlayData buildPlayData(_B card, boolean clickView) {
        if (card == null || card.click_event == null) {
            return null;
        }
        int rSeat;
        // A click on a view takes the seat from applyEnglishOffset(2); otherwise the seat comes
        // from the item card's statistics sub-type, with 1 as the fallback passed in.
        if (clickView) {
            rSeat = PlayerStatisticsHelper.applyEnglishOffset(2);
        } else {
            Card cd = card.card;
            rSeat = PlayerStatisticsHelper.resolveFromSubType(
                    (cd == null ? null : cd.statistics),
                    1);
        }
        Card cd = card.card;
        // The block comes from the card statistics type, with 107 as the fallback passed in; a
        // missing card gives null statistics to the resolver.
        int block = PlayerStatisticsHelper.resolveFromType(
                (cd == null  ? null : cd.statistics),
                107);
        // autoPlay is false only for seats 1 and 2. For example, a seat resolved to 1 stores
        // false, and a seat of 5 stores true.
        boolean autoPlay = (rSeat != 2
                && rSeat != 1);
        PlayerSessionManager.sharedInstance().setUiOption(playerId, autoPlay);
        return new PlayData.PlayDataBuilder()
                .setAlbumId(card.click_event.data.album_id)
                .setTvId(card.click_event.data.tv_id)
                .setRcCheckPolicy(2)
                .setCtype(card.ctype)
                .setSaveRc(false)
                .setPlayerStatistics(PlayerStatisticsHelper.createItemStatistics(card, block, rSeat,
                                             PlayerSessionManager.sharedInstance()
                                                     .getBabelStatics(playerId)))
                .build();
    }

    /**
     * Back button handler: it sends pingbacks, plays the back animation on the target, and only
     * after the animation's duration asks the UI handler to go back. A null target sends pingbacks
     * only.
     */
    private void animateBack(View target) {
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "back");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(), "back"));
        if (target != null) {
            AccountGuard.getInstance().play(0);
            Animation backAnim = AnimationUtils.loadAnimation(activity, R.anim.back_click);
            target.startAnimation(backAnim);
            // Delaying by the animation duration lets the click animation finish before
            // onBackClick runs.
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
                }
            }, backAnim.getDuration());
        }
    }

    /**
     * Switches single-episode looping. While PlayDataCenter reports looping, the new flag is sent
     * to the connected device; otherwise it is applied locally at once and confirmed with a toast
     * dialog.
     */
    private void toggleSingleLoop() {
        boolean currentMode = PlayerSessionManager.sharedInstance().isSingleLoop2(playerId);
        final boolean target = !currentMode;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            final MQimoService.DeviceDesc desc = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
            // Only dongle-type devices are updated; for any other device, or none, the flag is not
            // changed and only the pingbacks below are sent.
            if (desc != null && MQimoService.isDongleType(desc.type)) {
                // The session flag is set before the device answers, so the failure branch in the
                // callback must restore the old value.
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, target);
                PlayerDlnaController.getInstance(playerId).updateQimoVideo(
                        PlayDataCenter.getInstance(playerId).getQimo(), 
                new MQimoService.ResultCallback() {
                    @Override
                    public void onResult(boolean state, Object... objects) {
                        if (state) {
                            singleLoopButton.setSelected(target);
                            showSingleRecDialog(target);
                        } else {
                            ToastUtils.showShortText(target ? "设置单集循环失败！" : "取消单集循环失败！");
                            // 失败则还原当前值
                            PlayerSessionManager.sharedInstance().setSingleLoop(playerId, !target);
                        }
                    }
                });
            }
        } else {
            // Locally, the button and the session flag change together, and only when the button
            // exists; the confirmation dialog is shown either way.
            if (singleLoopButton != null) {
                singleLoopButton.setSelected(target);
                PlayerSessionManager.sharedInstance().setSingleLoop(playerId, target);
            }
            showSingleRecDialog(target);
        }
        // The pingback uses the mode before the switch, so moving from order to single reports the
        // single seat.
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), !currentMode ? "dhw_audio_single" : "dhw_audio_order");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(),
                                                                                !currentMode ? "dhw_audio_single" :
                                                                                        "dhw_audio_order"));
    }

    /**
     * Favourite tap handler. Offline it shows the network dialog; a logged-out user trying to add
     * a favourite is sent to login with the card parked; otherwise the server is asked to save or
     * delete and the UI updates at once.
     */
    private void toggleFavorite(Card card) {
        if (card == null) {
            return;
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(activity, getStatistics(), false);
            return;
        }
        // Removing an already selected favourite does not require login; only adding one does.
        if (!CartoonPassportUtils.isLoggedIn() && !favoriteButton.isSelected()) {
            pendingLogin = true;
            pendingCard = card;
            LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(
                    getStatistics(), "dhw_Pla_Collect", "dhw_login"));
            return;
        }

        PingbackReporter.sendEvent(0, null, null, null,
                "dhw_Pla_Collect");
        // The current isFavorite is passed as the delete flag, so a favourite album is deleted and
        // any other album is saved.
        requestFavorite(resolveAlbumId(card), isFavorite);
        // The card's has_favourite extra is updated before the reply, so refreshCards shows the
        // new state without asking the server again.
        if (card.mOthers != null) {
            card.mOthers.put("has_favourite", "" + !isFavorite);
        }
        favoriteButton.setSelected(!isFavorite);
        PlayerToastDialog dialog = new PlayerToastDialog(activity,
                                                         isFavorite ? PlayerToastDialog.dialogMsg.favor_cancel :
                                                                 PlayerToastDialog.dialogMsg.favor_success);
        dialog.show();
        if (isFavorite) {
            PingbackSender.sendClick("dhw_audio", getListBlock(), "dhw_audio_uncollect");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics().setExtraInfo("cancel"), getListBlock(),
                    "dhw_audio_uncollect"));
        } else {
            PingbackSender.sendClick("dhw_audio", getListBlock(),"dhw_audio_collect");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics().setExtraInfo("collect"), getListBlock(),
                    "dhw_audio_collect"));
        }
        // The flip comes last; if the request fails, requestFavorite puts back the value passed to
        // it, which is this pre-flip state.
        isFavorite = !isFavorite;
    }

    /**
     * Lock button handler: it starts playback if paused, sends message 71 to the UI handler and
     * switches the screen into locked mode.
     */
    private void toggleLock() {
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "dhw_audio_babylock");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(), "dhw_audio_babylock"));
        if (!isPlaying)
            togglePlay();
        PlayerUiHandler.getInstance(playerId).obtainMessage(71).sendToTarget();
        lockScreen();
    }

    /**
     * Play and pause toggle. While casting, the device is told to resume or pause from its state;
     * locally, pausePlayback receives isPlaying, so a playing player is paused and a paused one
     * resumed.
     */
    private void togglePlay() {
        boolean alreadyPaused = false;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            // The device branch treats state 1 as paused and passes that to setControlEnabled; the
            // pingback below then reports stop when that state was 1.
            alreadyPaused = (PlayDataCenter.getInstance(playerId).getCurrentState() == 1);
            PlayerDlnaController.getInstance(playerId).setControlEnabled(alreadyPaused);
        } else {
            alreadyPaused = isPlaying;
            PlayerUiHandler.getInstance(playerId).pausePlayback(alreadyPaused, 5, true);
            // Starting local playback while the data-usage warning is shown and a network is
            // connected hides the warning and marks the state completed, so refreshPlayerInfo does
            // not show it again.
            if (!alreadyPaused) {
                if (trafficText != null && trafficText.getVisibility() == View.VISIBLE
                        && NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                    trafficText.setVisibility(View.GONE);
                    PlaybackState2.getOrCreate(playerId).setCompleted(true);
                }
            }
            // With the EYES_SITTING_POSTURE preference on, the new playing state is posted under
            // key 4098, for example true when paused playback is resumed.
            if (PrefsStore.getBoolean(AppContext.getContext(),"EYES_SITTING_POSTURE",false)) {
                EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4098)
                        .setValue(!alreadyPaused));
            }
        }
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), alreadyPaused ? "dhw_audio_stop" : "dhw_audio_play");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                getStatistics(), getPlayStateBlock(), alreadyPaused ? "dhw_audio_stop" : "dhw_audio_play"));
    }

    /**
     * Opens the sleep-timer dialog unless one is already showing; the dialog's listener refreshes
     * the timer views and then dismisses and forgets the dialog.
     */
    private void showTimingDialog() {
        if (timingDialog != null && timingDialog.isShowing()) {
            return;
        }

        timingDialog = new TimerSettingDialog(activity, playerId, new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean timerEnabled) {
                // 同步更新外层定时UI
                refreshTimerState();

                // 关闭弹窗并清空引用
                if (timingDialog != null) {
                    timingDialog.dismissDialog();
                    timingDialog = null;
                }
            }
        });
        timingDialog.setPingbackEnabled(true).show();
    }

    /**
     * Sets up the playlist with a vertical layout manager and an adapter whose layout type is 1133
     * for the edu player and 1134 otherwise. It must run before any card refresh, because
     * refreshCards and scrollToPlaying use the adapter.
     */
    private void initAdapter() {
        LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(activity, 
                RecyclerView.VERTICAL, false).setTag("MessageImplNewAudioUI");
        playlistView.setLayoutManager(layoutManager);
        
        if (PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)) {
            adapter = new RecycleListAdapter<>(activity, 1133, playerId);
        }  else {
            adapter = new RecycleListAdapter<>(activity, 1134, playerId);
        }
        playlistView.setAdapter(adapter);
    }

    /**
     * Returns the card's album_id extra. When that is empty, it falls back to the first item's
     * click-event album id, and to an empty string if none exists. The card itself must not be
     * null.
     */
    private String resolveAlbumId(Card card) {
        String albumId = card.getOtherStr("album_id", "");
        if (TextHelper.isNullString(albumId)) {
            if (card.bItems != null && card.bItems.size() >= 1 && card.bItems.get(0).click_event != null
                    && card.bItems.get(0).click_event.data != null) {
                albumId = card.bItems.get(0).click_event.data.album_id;
            } else {
                albumId = "";
            }
        }
        return albumId;
    }

    /**
     * Asks the server whether the album is collected and sets isFavorite and the button from the
     * reply; an empty album id sends no request, and a failed request leaves the state as it is.
     */
    private void loadFavoriteState(String albumId) {
        if (TextHelper.isNullString(albumId)) {
            return;
        }


        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/audio/judge_favorite");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&audioId=").append(albumId);
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String data) {
                // The reply can arrive after the views are gone or before they are bound, so a
                // null button ends the callback.
                if (favoriteButton == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String state = json.optString("isCollected");
                    // Any value other than the exact string "true", including a missing field,
                    // counts as not collected.
                    if ("true".equals(state)) {
                        isFavorite = true;
                    } else {
                        isFavorite = false;
                    }
                    favoriteButton.setSelected(isFavorite);
                } catch (JSONException e) {
                    Logger2.warn("MessageImplNewAudioUI", "update audio favourite: invalid response, exception=",
                            e.getClass().getSimpleName());
                }
            }

            @Override
            public void onFail(int i, Object data) {
                // ignore
            }
        });
    }

    /**
     * Picks the error panel. Only a PlayerErrorV2 as the first argument can give a VIP suspend
     * panel; null, empty or other arguments give the generic ErrorMsgLayer.
     */
    private BaseMessage2 createErrorView(Object... objects) {
        if (objects == null) {
            return new ErrorMsgLayer(activity);
        } else {
            if (!TextHelper.isArrayShorterThan(objects, 1)
                    && ((objects[0]) instanceof PlayerErrorV2)) {
                PlayerErrorV2 error = (PlayerErrorV2) objects[0];
                int type = PlayErrorJumpUtils.getJumpType(error.getCodeString());
                // Jump type 3 gives the suspend panel with type 1; jump type 4 gives type 2 when
                // the details equal Q00312 and type 1 otherwise; any other jump type gives the
                // generic panel.
                if (type == 3) {
                    return new VipSuspendMsgLayer(activity, playerId, 1);
                } else if (type == 4) {
                    int bigType = TextUtils.equals(error.getDetails(), "Q00312") ? 2 : 1;
                    return new VipSuspendMsgLayer(activity, playerId, bigType);
                } else {
                    return new ErrorMsgLayer(activity);
                }
            } else {
                return new ErrorMsgLayer(activity);
            }
        }
    }

    private String getListBlock() {
        return "dhw_audio_sinlist";
    }

    /**
     * Maps network state and isPlaying to a pingback block: connected gives the nowifi play or
     * stop block, and not connected gives the plain play or stop block.
     */
    private String getPlayStateBlock() {
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
            if (isPlaying) {
                return "dhw_audio_nowifiplay";
            } else {
                return "dhw_audio_nowifistop";
            }
        } else {
            if (isPlaying) {
                return "dhw_audio_play";
            } else {
                return "dhw_audio_stop";
            }
        }
    }

    /**
     * Handles a BuyVip message: it re-selects the playing item, sends play and update commands to
     * the foreground audio service, and then shows the purchase panel unless the screen is locked
     * or the activity is finishing.
     */
    private void showVipBuy() {
        scrollToPlaying("", "");

        ForeAudioService.Controller controller = ForeAudioService.CONTROLLER;
        controller.sendCommand(activity, "BUTTON_PLAY", "", true);
        controller.sendCommand(activity, "BUTTON_UPDATE");
        if (!screenLocked && !activity.isFinishing()) {
            // The edu player gets the edu purchase panel; all other players get the standard one.
            BaseMessage2 panel = PlayerSessionManager.sharedInstance().isEduPlayer2(playerId)
                        ? new MessageImplEduAudioVIPBuyUI(activity, playerId)
                        : new MessageImplNewVIPBuyUI(activity, playerId);
            // The trial branch runs only when the feature check is true and this user's
            // SHOW_VIP_TRY_USE1 preference is still false.
            if (CartoonPassportUtils.isFeatureDisabled()
                    && !(Boolean) PrefsStore.get(AppContext.getContext(),
                                                        CartoonPassportUtils.getUserId() +
                                                                "SHOW_VIP_TRY_USE1",
                                                        Boolean.FALSE)) {
                LoginChecker.showPingback(activity, 1);
                TrialWatchingData tryData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
                // A trial whose solvevia_type is 1 also restarts playback before the panel
                // appears.
                if (tryData != null && tryData.solvevia_type == 1) {
                    PlayerUiHandler.getInstance(playerId).restartPlayback();
                }
            }
            showPanel(panel);
        }
    }

    /**
     * True when the data manager holds a card for the id with at least one item. findCard is
     * called up to three times with the same id.
     */
    private boolean hasCardData(String albumId) {
        return playCardData != null && playCardData.findCard(albumId) != null
                && playCardData.findCard(albumId).bItems != null
                && playCardData.findCard(albumId).bItems.size() > 0;
    }

    /**
     * Starts loading the playlist for the session. It does nothing until album info exists, and
     * asks for audio-specific data only when the session album id is non-empty.
     */
    private void initPlayData() {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return;
        }
        requestCardData(PlayerSessionManager.sharedInstance().getTvId(playerId),
                !TextUtils.isEmpty(PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId)));

    }

    /**
     * Pushes loaded card data into the views. It returns early unless the first sub-show card has
     * items; otherwise it may reload the adapter, reselects the playing item, and updates the
     * title, arrows, album title and favourite state.
     */
    private void refreshCards() {
        if (playCardData == null || playCardData.getSubshowCards() == null || playCardData.getSubshowCards().size() == 0) {
            return;
        }
        Card cd = playCardData.getSubshowCards().get(0);
        if (ListUtils.isEmpty(cd.bItems)) {
            return;
        }
        List<_B> items = playCardData.getItems();
        // Items are replaced only on the first refresh after a load; later calls keep the adapter
        // as it is and only move the selection.
        if (needReload) {
            adapter.setItemOffset(0);
            adapter.setItems(items, false);
        }
        needReload = false;
        resetScrollPosition();
        updateTitle();
        updateCardIndicator();
        titleText.setText(cd.getOtherStr("title", ""));
        titleText.setSelected(true);
        // A card without an album_id extra has no has_favourite value either, so the state is
        // fetched from the server using the fallback album id; otherwise the stored extra is used.
        if (TextHelper.isNullString(cd.getOtherStr("album_id", ""))) {
            String albumId = resolveAlbumId(cd);
            loadFavoriteState(albumId);
        } else {
            isFavorite = TextHelper.contentEquals(cd.getOtherStr("has_favourite", ""), "true");
            favoriteButton.setSelected(isFavorite);
        }

    }

    private void resetScrollPosition() {
        scrollToPlaying("", "");
    }

    /**
     * Returns to the player view by showing the default container and emptying the content
     * container, and dismisses any network dialog that is showing.
     */
    private void showDefaultView() {
        defaultContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * Sizes the cover area. Unlocked, the width is 6/10 of the screen width minus four cover
     * margins and the height is the screen height; for example, a width of 1080 and a margin of 20
     * give (1080 − 80) × 6 / 10 = 600. Full screen uses the whole screen width and height.
     */
    private void resizeCover(boolean fullScreen) {
        if (!fullScreen) {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            int sw = ScreenUtils.getInstance().getScreenHeight();
            int sh = ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(
                    R.dimen.cover_margin) * 4;
            if (ll != null) {
                ll.width = sh * 6 / 10;
                ll.height = sw;
                coverLayout.setLayoutParams(ll);
            }
        } else {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            int sw = ScreenUtils.getInstance().getScreenHeight();
            int sh = ScreenUtils.getInstance().getScreenWidth();
            if (ll != null) {
                ll.width = sh;
                ll.height = sw;
                coverLayout.setLayoutParams(ll);
            }
        }
    }

    /**
     * Enters the locked mode: the cover fills the screen, navigation and the playlist are hidden,
     * controls are cut down by hideControlsForTimer, and the bottom bar shrinks to half the screen
     * width.
     */
    private void lockScreen() {
        screenLocked = true;
        coverLayout.setBackground(null);
        resizeCover(true);
        playlistView.setVisibility(View.GONE);
        hideControlsForTimer();
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        playlistContainer.setVisibility(View.GONE);
        // Touch listeners that return true swallow every touch, so the seek bar and timing area
        // stop responding; unlockScreen swaps in listeners that return false.
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        timingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        backButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        ll.width = ScreenUtils.getInstance().getScreenWidth() / 2;
        ll.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        bottomBar.setLayoutParams(ll);

        PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_babylock", 0);
        PingbackHelper.sendBlock(getStatistics(), "dhw_audio_babylock");
    }

    /**
     * Handles panel messages from onShow. data holds the message payload, which each case below
     * expects to be an Object[] whose first element carries the detail.
     */
    private void handleUIMessage(PanelMsgUIMgr.UIMessageType type, Object... data) {
        switch (type) {
            case Tip:
                showPanel(new MessageImplTipsUI(activity, playerId));
                return;

            case BuyVip:
                showVipBuy();
                return;

            case SOLVEVIA_TIPS:
                showPanel(new VipTrialMessage(activity, playerId));
                return;

            case ERROR:
                // Offline, the no-network dialog is shown as well as the error panel, not instead
                // of it.
                if (NetworkUtils2.isOffline()) {
                    showNoWifiDialog();
                }
                // The first payload element is passed both to createErrorView and on to the
                // panel's onRefresh; without an Object[] payload, the generic error panel is
                // shown.
                if (data.length > 0 && data[0] instanceof Object[]) {
                    if (data[0] instanceof Object[]) {
                        showPanel(createErrorView(((Object[]) data[0])[0]), ((Object[]) data[0])[0]);
                    }
                } else {
                    showPanel(createErrorView());
                }
                return;

            case Loading:
                // A playback loading message resets to the player view, reselects the current
                // item, shows the tip container and marks playback as stopped; a noPlayingStauts
                // status only resets the view.
                if (data.length > 0 && data[0] instanceof Object[]) {
                    if (((Object[]) data[0])[0] instanceof String &&
                            TextHelper.contentEquals((CharSequence) ((Object[]) data[0])[0], "playback")) {
                        if (defaultContainer.getVisibility() == View.GONE) {
                            showDefaultView();
                        }
                        PlayData cid = PlayerSessionManager.sharedInstance().getPlayData(playerId);
                        scrollToPlaying(cid.getAlbumId(), cid.getTvId());
                        tipContainer.setVisibility(View.VISIBLE);
                        setPlayingState(false);
                    } else if (((Object[]) data[0])[0] instanceof MessageImplLoadUI.MsgLoadStatus) {
                        if (((Object[]) data[0])[0] == MessageImplLoadUI.MsgLoadStatus.noPlayingStauts) {
                            showDefaultView();
                        }
                    }
                }
                return;

            case NetWorkStatusTip:
                // Offline shows the no-network dialog; back online, an open dialog is closed, and
                // without one nothing happens.
                if (NetworkUtils2.isOffline()) {
                    showNoWifiDialog();
                } else {
                    if (commonDialog != null && commonDialog.isShowing()) {
                        commonDialog.dismiss();
                        commonDialog = null;
                    } else {
                        return;
                    }
                }
                return;
            case BUY_SUCCESS:
                // After a purchase, the player view returns and the current item is looked up by
                // the session's tvId and video id and played again; if no play data can be built,
                // nothing is played.
                showDefaultView();
                final String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                final String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
                final PlayData cid = buildPlayData(playCardData.findItem(albumId, tvId), false);
                if (cid != null) {
                    PlayerUiHandler.getInstance(playerId).play(cid);
                }
                return;

        }
    }

    /**
     * Shows the no-network dialog unless the activity is gone or one is already open; its OK
     * button clears the field so that the next call can show it again.
     */
    private void showNoWifiDialog() {
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        if (commonDialog != null && commonDialog.isShowing()) {
            return;
        }
        commonDialog = new CartoonCommonDialog.Builder(activity).setStatics(getStatistics())
                .setPingbackRseat("dhw_nowifi")
                .setMessage(activity.getString(R.string.no_wifi_tip))
                .setNegativeButton(activity.getString(R.string.dialog_ok),
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           commonDialog = null;
                                       }
                                   })
                .setReportOnShow(false).build();
        commonDialog.show();
        AccountGuard.getInstance().play(1);
    }

    /**
     * Shows the next arrow and shows the previous arrow only when the current item's index is
     * above 0. Nothing changes while the playlist is hidden, as in locked mode, and the previous
     * arrow is left as it is when ids or card data are missing.
     */
    private void updateCardIndicator() {
        if (playlistView != null && playlistView.getVisibility() == View.GONE) {
            return;
        }
        nextButton.setVisibility(View.VISIBLE);
        final String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        final String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (playCardData != null && !TextHelper.isNullString(albumId)
                && !TextHelper.isNullString(tvId)) {
            int index = CardUtils.indexOfTvId(playCardData.getItems(), albumId, tvId);
            previousButton.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Decides between the to-video and share buttons, except while locked. Series show share only;
     * otherwise share is hidden and to-video is hidden when the album is in the user control data
     * or the from type is 5.
     */
    private void updateSinglePlayVisibility() {
        if (screenLocked)
            return;

        if (isSeries) {
            toVideoButton.setVisibility( View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            return;
        }
        final boolean buyVisible = UserControlDataOperator.getInstance().containsAlbum(
                                              PlayerSessionManager.sharedInstance().getTvId(playerId))
                                           || PlayerSessionManager.sharedInstance().getUiConfig(playerId)
                                                      .getFromType() == 5;
        toVideoButton.setVisibility(buyVisible ? View.GONE : View.VISIBLE);
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Timing area handler. When a lock timer type above 0 is active, the dialog opens only after
     * LoginGate.requireLogin succeeds; closing that gate opens nothing.
     */
    private void onTimingClickInternal() {
        PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "dhw_audio_timing");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(), "dhw_audio_timing"));
        if (LockTimerManager.getInstance().getTimerType() > 0) {
            LoginGate.requireLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
                    new LockListener() {
                        @Override
                        public void doSuccess() {
                            showTimingDialog();
                        }

                        @Override
                        public void doClose() {

                        }
                    });
        }  else {
            showTimingDialog();
        }
    }

    /**
     * Puts the player view in its first state and wires the seek bar. Dragging updates the time
     * labels, touch start and release send messages 19 and 20 to the UI handler, and release
     * carries the chosen progress.
     */
    private void initPlayerViews() {
        defaultContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        PingbackReporter.sendEvent(21, "", "", "play_full_video", "");

        playIcon.setImageResource(R.drawable.audio_play_indicator);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While casting, the total shown beside the progress is getPlaySpeed from
                // PlayDataCenter rather than the stored duration.
                int total = PlayDataCenter.getInstance(playerId).isLooping()
                                    ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : totalDuration;
                updateTimeTexts(progress, total);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the seek bar cancels any queued message 1; release schedules it again
                // after 5000 ms.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Message msg = PlayerUiHandler.getInstance(playerId)
                                      .obtainMessage(20);
                // arg1 carries the seek target in the seek bar's units, the same values
                // updateProgress writes into it.
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 
                        5000L);
            }
        });
        // If the player is buffering when the view is built, the cover is loaded and the playing
        // state is set after 300 ms.
        if (PlaybackState2.getOrCreate(playerId).isBuffering()) {
            coverImage.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
            coverImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayingState(true);
                }
            }, 300L);
        }
    }

    /**
     * Shows the single-loop confirm or cancel toast and keeps it in toastDialog so that onHide can
     * dismiss it.
     */
    private void showSingleRecDialog(boolean show) {
        PlayerToastDialog.dialogMsg msg = show ? PlayerToastDialog.dialogMsg.singleRec_confirm :
                                                  PlayerToastDialog.dialogMsg.singleRec_cancel;
        toastDialog = new PlayerToastDialog(activity, msg);
        toastDialog.show();
    }

    /**
     * Opens the share dialog for the current audio. Offline shows the network dialog instead, and
     * nothing opens when the audio id or a title is missing; the title falls back to the text on
     * screen.
     */
    private void share() {
        if (NetworkUtils2.isOffline()) {
            showNoWifiDialog();
            return;
        }
        String albumName = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTitle();
        if (TextUtils.isEmpty(albumName)) {
            albumName = titleView.getText().toString();
        }
        UsercontrolDataNew data = UserControlDataOperator.getInstance().getUserData();
        // The link's gender parameter comes from the current child's record and is 0 when user
        // data or the child is missing.
        int userAge = 0;
        if (data != null && data.mCurrentChild != null) {
            userAge = data.mCurrentChild.gender;
        }
        final String audioId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        final String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        final String mImageUrl = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg();
        if (TextUtils.isEmpty(audioId)||TextUtils.isEmpty(albumName)) {
            return;
        }
        String linkUrl = "https://www.share-site.example/common/cartoon_share_detail.html?pageType=audio"
                + "&uid=" + CartoonPassportUtils.getUserId()
                + "&audio_id=" + audioId
                + "&tv_id=" + videoId
                + "&gender=" + userAge;

        ShareDialog3 dialog = new ShareDialog3.ShareDialogBuilder(activity, "分享到")
                .setShareType("webpage")
                .setTitle("我的宝宝喜欢听《" + albumName + "》，推荐给你哟！")
                .setDescription(activity.getString(R.string.audio_share_description))
                .setImageUrl(mImageUrl)
                .setUrl(linkUrl)
                .setActionListener(new ShareDialog3.ShareActionListener() {
                    @Override
                    public void close() {

                    }

                    // Each share target reports its own seat under the dhw_audio_share block; the
                    // close callback reports nothing.
                    @Override
                    public void sharePYQ() {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_audio_share",
                                "dhw_audio_share_pyq"));
                    }

                    @Override
                    public void shareWXHY() {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_audio_share",
                                "dhw_audio_share_hy"));
                    }
                })
                .build();
        //监听关闭事件
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PingbackHelper.sendBlock(getStatistics(),
                        "dhw_audio_share_close");
            }
        });
        dialog.show();
        PingbackHelper.sendBlock(getStatistics(),
                "dhw_audio_share");
    }

    /**
     * Locked-mode controls. When a timer type above 0 is set and parent_timer_checked is on,
     * individual buttons are hidden and the countdown stays visible; otherwise the whole control
     * row becomes INVISIBLE, which keeps its space. The countdown then uses the large size with
     * the lock icon.
     */
    private void hideControlsForTimer() {
        int remainTime = LockTimerManager.getInstance().getTimerType();
        boolean pwdset = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        if (remainTime > 0 && pwdset) {
            singleLoopButton.setVisibility(View.GONE);
            infoIcon.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            toVideoButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else {
            controlsLayout.setVisibility(View.INVISIBLE);
        }
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                  activity.getResources().getDimensionPixelSize(R.dimen.countdown_text_size_large));
        countdownText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.countdown_lock_icon, 0, 0, 0);
    }

    /**
     * Reverses hideControlsForTimer. The countdown shows in place of the timer label only for an
     * active parent timer, the row and buttons return, and the countdown goes back to the normal
     * size with no icon.
     */
    private void showControls() {
        int remainTime = LockTimerManager.getInstance().getTimerType();
        boolean pwdset = PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked", false);
        if (remainTime > 0  && pwdset) {
            timerText.setVisibility(TextView.GONE);
            countdownText.setVisibility(View.VISIBLE);
        } else {
            timerText.setVisibility(TextView.VISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
        }

        controlsLayout.setVisibility(View.VISIBLE);
        singleLoopButton.setVisibility(TextView.VISIBLE);
        infoIcon.setVisibility(TextView.VISIBLE);
        lockButton.setVisibility(TextView.VISIBLE);
        updateSinglePlayVisibility();
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                  activity.getResources().getDimensionPixelSize(R.dimen.countdown_text_size));
        countdownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Leaves locked mode by restoring the cover background and size, the controls, the playlist
     * and the arrows, then gives touches back to the seek bar and timing area and widens the
     * bottom bar to full width.
     */
    private void unlockScreen() {
        screenLocked = false;
        coverLayout.setBackground(activity.getResources().getDrawable(R.drawable.audio_cover_bg));
        resizeCover(false);
        showControls();
        playlistContainer.setVisibility(View.VISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        playlistView.setVisibility(View.VISIBLE);
        updateCardIndicator();
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        backButton.setVisibility(View.VISIBLE);
        timingContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        ll.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        ll.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        bottomBar.setLayoutParams(ll);
    }

    /**
     * Formats both times with TextHelper.formatDuration; callers pass the seek bar's units.
     */
    private void updateTimeTexts(int current, int total) {
        currentTimeText.setText(TextHelper.formatDuration(current));
        totalTimeText.setText(TextHelper.formatDuration(total));
    }

    /**
     * Syncs the timer views with LockTimerManager, but only when the parent_timer_checked
     * preference is on; otherwise the views are left as they are.
     */
    private void refreshTimerState() {
        if (PrefsStore.getBoolean(AppContext.getContext(), "parent_timer_checked",false)) {
            int remain = LockTimerManager.getInstance().getTimerType();
            timerText.setVisibility(remain > 0 ? View.GONE : View.VISIBLE);
            countdownText.setVisibility(remain > 0 ? View.VISIBLE : View.INVISIBLE);
            // Seconds left become milliseconds for formatting, and a negative value counts as 0;
            // for example, 90 becomes 90000.
            int left = LockTimerManager.getInstance().getTimeLeft() >= 0 ?
                               LockTimerManager.getInstance().getTimeLeft() * 1000 : 0;
            countdownText.setText(TextHelper.formatDuration(left));
            // When an active timer reaches 0 and the primary TalvaDex check passes, the user is
            // told that playback ends after this episode and the timer is stopped once;
            // isTimerStopped stops it from repeating on later ticks.
            if (remain > 0 && left == 0 && TalvaDexManager.getInstance().isPrimaryEnabled()
                    && !LockTimerManager.getInstance().isTimerStopped()) {
                ToastUtils.showShortText("为您播放完本集内容后结束");
                LockTimerManager.getInstance().stopTimer();
            }
        }
    }

    /**
     * Refreshes the cover, the data-usage hint, the loop button, the title and the button choice,
     * and optionally reselects the playing item; nothing happens until album info exists.
     */
    private void refreshPlayerInfo(boolean updateList) {
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null) {
            return;
        }
        coverImage.setImageUrl(PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getImg());
        // The data-usage hint shows only when connected, when the preference switch checked here
        // is off and when the warning has not been marked completed; its text is the second value
        // of the rate size pair plus a suffix.
        if (NetworkUtils2.isNetworkConnected(AppContext.getContext())
                && !PrefsStore.isPlay3gSwitchOn(true)
                && !PlaybackState2.getOrCreate(playerId).isCompleted()) {
            Pair dataSize = PlayerDataSizeUtils.getRateDataSizes(playerId);
            trafficText.setVisibility(View.VISIBLE);
            trafficText.setText((String)dataSize.second + "流量");
        } else {
            trafficText.setVisibility(View.GONE);
        }
        refreshSingleLoopState();
        updateTitle();
        updateSinglePlayVisibility();
        if (updateList) {
            scrollToPlaying("", "");
        }
        updateCardIndicator();
    }

    /**
     * Saves a resume position on hide. Positions up to 5000 are not saved, and positions within
     * 5000 of the end are saved as 0. For example, with a duration of 600000, a position of 597000
     * saves 0 and 120000 saves 120000.
     */
    private void saveProgress() {
        int currentTime = progressSeekBar != null ? progressSeekBar.getProgress() : 0;
        int totalTime = PlaybackState2.getOrCreate(playerId).getDuration();
        if (currentTime <= 5000) {
            return;
        } else if (totalTime - currentTime <= 5000) {
            currentTime = 0;
        }
        RecordModule.getInstance(playerId).addRecord(currentTime);
    }

    /**
     * Records whether audio is playing and updates the button image, the cover rotation, the
     * play-state pingback and the 4181 event. Before bindViews nothing changes, and without the
     * cover or animation only the flag and button change.
     */
    public void setPlayingState(boolean playing) {
        if (playPauseButton != null) {
            // isPlaying is set first so that the pingback block chosen below matches the new
            // state.
            isPlaying = playing;
            playPauseButton.setImageResource(playing ? R.drawable.audio_btn_pause : R.drawable.audio_btn_play);
            if (coverImage == null || rotateAnimation == null) {
                return;
            }
            if (playing) {
                coverImage.setAnimation(rotateAnimation);
                rotateAnimation.start();
            } else {
                coverImage.clearAnimation();
            }
            if (NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                PingbackSender.sendBlockShow("dhw_audio", isPlaying ?"dhw_audio_nowifiplay":"dhw_audio_nowifistop", 0);
                PingbackHelper.sendBlock(getStatistics(),
                        isPlaying ?"dhw_audio_nowifiplay":"dhw_audio_nowifistop");
            }else{
                PingbackSender.sendBlockShow("dhw_audio", isPlaying ?"dhw_audio_play":"dhw_audio_stop", 0);
                PingbackHelper.sendBlock(getStatistics(),
                        isPlaying ?"dhw_audio_play":"dhw_audio_stop");
            }
            EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4181)
                                        .setValue(playing));
        }
    }

    /**
     * Sends a save or delete favourite request for the album. Success needs no handling; failure
     * restores the state given by the unfavorite flag on the field, the button and the current
     * card's extra.
     */
    public void requestFavorite(String albumId, boolean unfavorite) {
        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/audio/favorite");

        UrlParamBuilder.appendDefaultParams(url);
        // A true unfavorite flag sends handleType delete, and false sends save.
        url.append("&handleType=").append(unfavorite ? "delete" : "save");
        url.append("&audioId=").append(albumId);
        params.setUrl(url.toString());

        CartoonRequestManager.getInstance().sendWithContext(null, params, new ResponseCallback() {
            @Override
            public void onSuccess(int i, Object data) {
                // 请求结果不需要处理
            }

            @Override
            public void onFail(int i, Object data) {
                // A failed request puts the previous state back.
                isFavorite = unfavorite;
                favoriteButton.setSelected(unfavorite);
                // The card is looked up again by the session's tvId, so a reply after the track
                // changes updates the card that is current at that moment.
                Card card = playCardData == null ? null
                        : playCardData.findCard(PlayerSessionManager.sharedInstance().getTvId(playerId));
                if (card != null && card.mOthers != null) {
                    card.mOthers.put("has_favourite", "" + unfavorite);
                }
            }
        });
    }

    /**
     * Event 1 must carry exactly three Long values (current, total, buffered) and also refreshes
     * the timer views; event 2 refreshes the title; other ids are ignored.
     */
    @Override
    public void onEvent(int id, Object... objects) {
        if (id == 1 && objects != null && objects.length == 3) {
            updateProgress((Long) objects[0], (Long) objects[1], (Long) objects[2]);
            refreshTimerState();
        } else if (id == 2) {
            updateTitle();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Uses cached card data when it has items; otherwise it asks for data type 4 and, on success,
     * marks the adapter for reload and refreshes. With audio false, the tvId and audioPlayIds
     * parameters are sent empty, and a failed request changes nothing.
     */
    public void requestCardData(String albumId, final boolean audio) {
        final String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (hasCardData(albumId)) {
            refreshCards();
        } else {
            PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
            params.albumId = albumId;
            params.tvId = audio ? tvId : "";
            params.needDataType = 4;
            params.audioPlayIds = audio ? PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId) : "";
            PlayerDataManager.getInstance(playerId).requestContentData(albumId, params.tvId,
                    4, new INetReqCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    needReload = true;
                    refreshCards();
                }

                @Override
                public void onFail(INetReqCallback.ResultCode code, Object data) {
                    // not handled
                }
            }, params);
        }
    }

    /**
     * Builds the screen. The order matters: views are bound before anything reads them, the
     * adapter exists before initPlayData can refresh cards, and the login listener is registered
     * last with a key that onHide unregisters.
     */
    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.audio_message_layout, null);
        bindViews(rootView);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.cover_rotate);
        Logger2.debug("CARTOON_PLAYER", "MessageImplNewAudioUI", "init audio ui");
        playCardData = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId)
                                                        .getDataMgr(CardInternalNameEnum.play_old_program);
        // isSeries is fixed here for the first track and recomputed on each onMovieStart.
        isSeries = PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
        favoriteButton.setVisibility(PlayerDataManager.getInstance(playerId)
                                            .isCollectSwitchOn() ? View.VISIBLE : View.GONE);
        resizeCover(false);
        initPlayerViews();
        initAdapter();
        updateSinglePlayVisibility();
        needReload = true;
        initPlayData();
        updateCardIndicator();
        refreshSingleLoopState();

        PingbackSender.sendPage("dhw_audio");

        // On screens with a notch, devices of CPU level 3 or 4 get a dimension-based top margin
        // and size for the back button; all others get a left margin equal to the notch height.
        if (ImmersionHelper.getNotchHeight(activity) > 0) {
            ViewGroup.LayoutParams layoutParams = backButton.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
                int deviceType = DeviceUtils2.getCpuLevel();
                if (deviceType == 3
                        || deviceType == 4) {
                    params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_top_margin);
                    layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                    layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.back_button_size);
                } else if (ImmersionHelper.getNotchHeight(activity) > 0){
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ImmersionHelper.getNotchHeight(activity);
                }
                backButton.setLayoutParams(layoutParams);
            }
        }
        // The registration key is this object's hashCode as a string, so onHide must use the same
        // string to remove it; on login, a parked favourite tap is replayed once and then cleared.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", new LoginListener() {
            @Override
            public void login() {
                if (pendingLogin) {
                    toggleFavorite(pendingCard);
                    pendingLogin = false;
                    pendingCard = null;
                }
            }

            @Override
            public void onLoginUserInfoChanged() {

            }

            @Override
            public void logout() {

            }
        });
    }

    /**
     * Stops the cover rotation while the host is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        rotateAnimation.cancel();
        isPaused = true;
    }

    /**
     * Restarts the rotation and refreshes player info with reselection of the playing item,
     * because the track may have changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        rotateAnimation.start();
        isPaused = false;
        refreshPlayerInfo(true);
    }

    /**
     * Tears down on hide: it unregisters the login listener, saves the resume position, releases
     * the adapter and dismisses any open dialogs.
     */
    @Override
    public void onHide() {
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
        saveProgress();
        if (adapter != null) adapter.release();
        if (toastDialog != null) {
            toastDialog.dismiss();
        }
        if (timingDialog != null) {
            timingDialog.dismiss();
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * Refresh only re-syncs the timer views and the title; the arguments are ignored.
     */
    @Override
    public void onRefresh(Object... objects) {
        refreshTimerState();
        updateTitle();
    }

    /**
     * Dispatches show messages. The first argument must be an Object[] with at least one element,
     * and its first element selects the action; the tip container is hidden in every case, even
     * when the message is dropped.
     */
    @Override
    public void onShow(Object... objects) {
        if (tipContainer != null && tipContainer.getVisibility() == View.VISIBLE) {
            tipContainer.setVisibility(View.GONE);
        }
        if (objects.length <= 0 || !(objects[0] instanceof Object[])
                || TextHelper.isArrayShorterThan((Object[]) objects[0], 1)) {
            return;
        }
        Object[] data = (Object[]) objects[0];
        // A TRUE Boolean is ignored, as is the uploadHistory string; InitPrepared loads the
        // playlist and BabyUnlocked leaves locked mode.
        if ((data[0] instanceof Boolean) && (Boolean) data[0]) {
            return;
        } else if ((data[0] instanceof String) && TextHelper.contentEquals((String) data[0],
                "InitPrepared")) {
            initPlayData();
        } else if ((data[0] instanceof String) && TextHelper.contentEquals((String) data[0], "BabyUnlocked")) {
            unlockScreen();
        } else if ((data[0] instanceof String) && TextHelper.contentEquals((String) data[0],
                "uploadHistory")) {
            // 不处理
        } else if ((data[0] instanceof String) && TextHelper.contentEquals((String) data[0],
                "onMovieStart")) {
            // On movie start, the view resets if a panel is showing, series state is recomputed,
            // and playing state and player info are refreshed before the play block pingback.
            if (defaultContainer.getVisibility() == View.GONE) {
                showDefaultView();
            }
            isSeries = PlayDataHelper.isPreviewTvId(PlayerSessionManager.sharedInstance().getSessionVideoId(playerId));
            setPlayingState(true);
            refreshPlayerInfo(true);
            PingbackSender.sendBlockShow("dhw_audio", "dhw_audio_play", 0);
            PingbackHelper.sendBlock(getStatistics(), "dhw_audio_play");
        } else if ((data[0] instanceof PanelMsgUIMgr.UIMessageType)) {
            // Panel messages pass their second element to handleUIMessage as the payload.
            handleUIMessage((PanelMsgUIMgr.UIMessageType) data[0], data[1]);
        }
    }

    /**
     * Click dispatcher shared by all bound controls; the view id picks the action.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.to_video_button) {
            // The to-video action is also skipped when another click came within 500 ms.
            if (!ClickThrottle.isRapidClickWithin(500)) {
                sendPlayClick();
            }
        } else if (view.getId() == R.id.timing_container) {
            onTimingClickInternal();
        } else if (view.getId() == R.id.play_pause_button) {
            // Play and pause run through the lock-screen coordinator's focus guard instead of
            // calling togglePlay directly.
            LockScreenPlaybackCoordinator.runWithFocusGuard(
                    playerId, () -> togglePlay());
        } else if (view.getId() == R.id.next_button) {
            // 播放下一个
            PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "dhw_audio_next");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(), "dhw_p_next"));
            // Next sends message 22 with TRUE, and previous sends empty message 23; the UI handler
            // does the track change.
            PlayerUiHandler.getInstance(playerId).obtainMessage(22,
                    Boolean.TRUE).sendToTarget();
        } else if (view.getId() == R.id.previous_button) {
            //播放上一个
            PingbackSender.sendClick("dhw_audio", getPlayStateBlock(), "dhw_audio_previous");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getPlayStateBlock(), "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (view.getId() == R.id.lock_button) {
            toggleLock();
        } else if (view.getId() == R.id.single_loop_button) {
            toggleSingleLoop();
        } else if (view.getId() == R.id.back_button) {
            animateBack(backButton);
        } else if (view.getId() == R.id.share_button) {
            share();
        }else if (view.getId() == R.id.favorite_button) {
            String tvId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            // The favourite target is the card found by the session's tvId; toggleFavorite ignores
            // a null card.
            toggleFavorite(playCardData.findCard(tvId));
        }
    }

    /**
     * Applies a progress tick: the seek maximum becomes the total, the secondary bar is current
     * plus buffered, and the labels update. Values are narrowed to int, so millisecond values past
     * Integer.MAX_VALUE, about 24.8 days, would wrap.
     */
    public void updateProgress(long currentMillis, long totalMillis, long bufferingMillis) {
        totalDuration = (int) totalMillis;
        progressSeekBar.setMax(totalDuration);
        progressSeekBar.setProgress((int) currentMillis);
        progressSeekBar.setSecondaryProgress((int) (currentMillis + bufferingMillis));
        updateTimeTexts((int) currentMillis, totalDuration);
    }

    /**
     * Selects and brings into view the playlist item for the given ids; empty ids fall back to the
     * session's tvId and video id. It does nothing without card data or a layout manager.
     */
    public void scrollToPlaying(String albumId, String tvId) {
        if (playCardData == null) {
            return;
        }
        if (TextHelper.isNullString(albumId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        }
        if (TextHelper.isNullString(tvId)) {
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        LinearLayoutManager manager = (LinearLayoutManager) playlistView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int index = CardUtils.indexOfTvId(playCardData.getItems(), albumId, tvId);
        // An item that is not found gives index 0, so the first item is selected.
        index = Math.max(index, 0);
        // When the selection is already there, scrolling is skipped as well, so repeated calls do
        // not move the list.
        if (adapter.getSelectedPosition() == index) {
            return;
        }
        adapter.setSelectedPosition(index);
        int lastPosition = manager.findLastCompletelyVisibleItemPosition();
        int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
        if (index > lastPosition || index < firstPosition) {
            // Off-screen items are scrolled to one row above, so the row before stays visible. For
            // example, index 5 with rows 0 to 3 fully visible scrolls to 4, and index 1 scrolls to
            // 0.
            int target = index > 1 ? index - 1 : 0;
            manager.scrollToPositionWithOffset(target, 0);
        }
    }

    /**
     * Sets the title from the session title, falling back to the casting device's video name while
     * looping and then to the current card's title; it may end up empty.
     */
    public void updateTitle() {
        String title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        if (TextHelper.isNullString(title)) {
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                if (qimo != null) {
                    title = qimo.getVideoName();
                }
            }
            if (TextHelper.isNullString(title) && playCardData != null) {
                String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
                if (playCardData.findCard(albumId) != null) {
                    title = playCardData.findCard(albumId).getOtherStr("title", "");
                }
            }
        }
        titleView.setText(title);
        titleView.setSelected(true);
    }
}
