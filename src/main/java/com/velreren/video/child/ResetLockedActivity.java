/*
 * Shows a full-screen lock overlay that pauses the player identified by the intent's hash code and
 * decides how the user leaves the lock. onCreate picks the orientation from the intent, the saved
 * state, the source host or a live portrait player, then either loads a horizontal list of audio
 * items from the network or shows a day/night background. Taps on list rows arrive through the
 * event bus and switch or toggle playback. The lock button, back key and "more" row all pass
 * through a time-control dialog and a login gate, then release the lock timer and either restore
 * the source player activity or finish with a broadcast. The hash code keys every session,
 * UI-handler and playback-state lookup.
 */
package com.velreren.video.child;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerRouteResolver;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import app.globals.AppContext;

import app.card.parser.ParserHolder;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.mode.PrefsStore;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.webbridge.WebBridge;

import app.playback.PlayerStatisticsHelper;

import app.player.session.PlayerIntentBridge;

import app.player.lock.LockTimerManager;

import logging.DebugLog;

import broadcast.LocalBroadcast;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.dialog7.TimeControlDialog;

import app.talvadex.TalvaDexManager;

import app.log5.ListUtils;

import app.util6.ActivityStack;
import app.util6.AppUtil;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ResourceUtils;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import lanmetra.RequestParams;

import event.PlayDataUtils2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * Activity shown when the screen lock is triggered.
 * 
 * Shows a lock overlay with background image, an optional audio album list
 * and a lock button. Manages audio playback state and shows a time-control
 * dialog before unlocking.
 */
public class ResetLockedActivity extends BaseNewActivity {

    // Tells a restore in the same process apart from one after the process was recreated.
    private static final long processToken = System.nanoTime();

    RelativeLayout lockContainer;

    FrescoImageView bgImage;

    ImageView backButton;

    ImageView lockButton;

    FontTextView tipView;

    RecyclerView itemList;

    /**
     * True only when the intent asks for the album list and no edu flag is set; selects the list
     * branch in onCreate and lets onStop schedule the foreground audio service.
     */
    private boolean showAudioAlbums;
    /**
     * Key for all player session lookups; stays -1 when the extra is absent, and several paths act
     * only when it is positive.
     */
    private int playerHashCode = -1;
    /**
     * Mirrors the muted flag of PlaybackState2 when data loads or the activity resumes;
     * updateItemSelection shows a row as playing only when this is true.
     */
    private boolean isPlaying;
    /**
     * Index into items of the row whose tv_id matches the current session video, or -1 when there
     * is none.
     */
    private int selectedIndex = -1;
    /**
     * The first card's bItems list, with a synthetic "more" item added at the end.
     */
    private List<_B> items;
    private BaseNewRecyclerAdapter<_B> adapter;

    /**
     * Requires both the intent extra and a positive hash code; cleared by resetAudioSwitchFlag,
     * which makes the steps posted in onWindowFocusChanged return early.
     */
    private boolean switchAudioAfterLock;
    /**
     * Set once playItem starts a different item and carried across saved state; together with
     * playData it decides whether play data is sent back to the source player.
     */
    private boolean restoreSourcePlayback;
    /**
     * Makes the focus-triggered audio switch run at most once per instance.
     */
    private boolean windowFocusHandled;
    /**
     * Set before finishing from the back button so neither onStop nor its delayed runnable starts
     * the audio service.
     */
    private boolean finishedByUser;
    /**
     * Created only in the album-list branch, which is also the only case where onStop posts to it.
     */
    private Handler handler;
    private Runnable pendingRunnable;

    /**
     * Parsed from the intent by enum name; stays null when the extra is missing or names no
     * constant.
     */
    private PlayerRouteResolver.TargetHost targetHost;
    private PlayerUIConfig uiConfig;
    private PlayData playData;
    private boolean portrait;
    /**
     * Records whether the orientation came from a trusted intent flag rather than from detection.
     */
    private boolean hasOrientationHint;

    /**
     * Fixed state value reported to the base activity.
     */
    @Override
    protected int getMiniVideoState() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        Intent intent = getIntent();

        // The static token is assigned again when a new process loads the class, so a saved token
        // of 123 compared with a new 456 yields false, which marks a restore after process
        // recreation.
        boolean isSameProcess = saved != null
                && saved.getLong("state_process_instance_token", Long.MIN_VALUE) == processToken;
        restoreSourcePlayback = saved != null
                && saved.getBoolean("state_has_changed_lock_screen_playback", false);
        // The intent's orientation flag is trusted only on a fresh start or a same-process
        // restore; otherwise detectOrientation may replace the value read on the next line.
        boolean hasExplicitScreenFlag = (saved == null || isSameProcess)
                && intent != null && intent.hasExtra("isPortrait");
        portrait = intent != null && intent.getBooleanExtra("isPortrait", false);

        // Must run before detectOrientation, because it sets targetHost, which detection consults.
        readIntentExtras(intent);
        detectOrientation(hasExplicitScreenFlag);
        // Sensor variants let the device flip within the chosen orientation without switching
        // between portrait and landscape.
        setRequestedOrientation(portrait
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        setContentView(R.layout.fragment_lock_screen_play_page);
        lockContainer = (RelativeLayout) findViewById(R.id.player_lock_screen_id);
        bgImage = (FrescoImageView) findViewById(R.id.audio_play_bg_img);
        backButton = (ImageView) findViewById(R.id.back_imgv);
        lockButton = (ImageView) findViewById(R.id.lock_btn);
        tipView = (FontTextView) findViewById(R.id.tip);
        itemList = (RecyclerView) findViewById(R.id.rv_aduio_list);

        // Both buttons share onClick, which dispatches by view id.
        lockButton.setOnClickListener(this::onClick);
        backButton.setOnClickListener(this::onClick);

        // Runs after the views are bound, because it edits the back button's layout params.
        adjustTopMargin();

        putPingbackParam("rpage", "dhw_time_close");
        setRpage("dhw_time_close");

        applyBackgroundImage();

        // With no intent the album list stays hidden and the hash code stays -1.
        if (intent != null) {
            playerHashCode = intent.getIntExtra("PlayerHashCode", -1);
            boolean needAlbums = intent.getBooleanExtra("needShowAudioAlbums", false);
            switchAudioAfterLock = intent.getBooleanExtra("switchAudioAfterLockDraw", false)
                    && playerHashCode > 0;

            boolean isEduPlayerExtra = intent.getBooleanExtra("player_source_is_edu", false);
            boolean isEduPlayerV2Extra = intent.getBooleanExtra("isEduPlayerV2", false);
            // A session config is looked up only for a positive hash code.
            PlayerUIConfig config = playerHashCode > 0
                    ? PlayerSessionManager.sharedInstance().getUiConfig(playerHashCode) : null;
            // Edu flags are ORed across the intent, the session config and the config serialized
            // in the intent. For example, needAlbums true with only config.isEduPlayer() true
            // gives showAudioAlbums false.
            boolean isEduPlayerV2FromConfig = (config != null && config.isEduPlayerV2())
                    || (uiConfig != null && uiConfig.isEduPlayerV2());
            boolean isEduPlayerV2 = isEduPlayerV2Extra || isEduPlayerV2FromConfig;
            boolean isEduPlayer = isEduPlayerExtra
                    || (config != null && config.isEduPlayer())
                    || (uiConfig != null && uiConfig.isEduPlayer());
            showAudioAlbums = needAlbums && !isEduPlayer && !isEduPlayerV2;

            DebugLog.logDebug("ResetLockedActivity",
                    "onCreate - mHashCode=" + playerHashCode
                    + ", needShowAudioAlbumsFromIntent=" + needAlbums
                    + ", isEduPlayerV2FromIntent=" + isEduPlayerV2Extra
                    + ", isEduPlayerV2FromConfig=" + isEduPlayerV2FromConfig
                    + ", isEduPlayerV2=" + isEduPlayerV2
                    + ", isEduPlayer=" + isEduPlayer
                    + ", mNeedShowAudioAlbums=" + showAudioAlbums
                    + ", switchAudioAfterLockDraw=" + switchAudioAfterLock);
        }

        // In the list layout the container is shown and the lock button moves from the bottom to a
        // vertically centred, right-aligned 96dp square.
        if (showAudioAlbums) {
            lockContainer.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) lockButton.getLayoutParams();
            btnParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            btnParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qy_dimen_030dp);
            btnParams.width = getResources().getDimensionPixelSize(R.dimen.qy_dimen_096dp);
            btnParams.height = getResources().getDimensionPixelSize(R.dimen.qy_dimen_096dp);
            lockButton.setLayoutParams(btnParams);
            lockButton.setImageResource(R.drawable.lock_play_btn_open);

            itemList.setLayoutManager(new LinearLayoutManagerWrap(this,
                    RecyclerView.HORIZONTAL, false).setTag("ResetLockedActivity"));

            // The adapter's card type depends on orientation: 1202 in portrait and 1201 in
            // landscape.
            int cardType = portrait ? 1202 : 1201;
            adapter = new BaseNewRecyclerAdapter<>(this, cardType, "dhw_time_close");
            itemList.setAdapter(adapter);

            // The handler must exist before onStop can post the delayed service start.
            handler = new Handler();
            // Loads asynchronously, so playback is paused at once without waiting for the list.
            loadData();
            PlayerUiHandler.getInstance(playerHashCode).pausePlayback(true, 16, true);
            PingbackHelper.sendBlock(getBabelStatics3(), "dhw_time_list");
        } else {
            PlayerUiHandler.getInstance(playerHashCode).pausePlayback(true, 16, true);
            // Without the list, the background and tip come from local resources and ads instead
            // of the network page.
            updateLockImage();
        }

        // Both calls act only in portrait and run after the branch above, so in portrait
        // layoutLockButton replaces the rules set in the list branch.
        applyLockLayout();
        updateTipVisibility();
        // Subscribes handerClickMessage; the subscription is removed in onDestroy.
        EventBusUtils.register(this);
    }

    /**
     * In portrait, pushes the back button below the notch. It falls back to the status bar height
     * and skips the change when both are zero. For example, a notch height of 0 and a status bar
     * of 72px give 72px plus the 30dp dimension.
     */
    private void adjustTopMargin() {
        if (!portrait || backButton == null) {
            return;
        }
        int notchHeight = ImmersionHelper.getNotchHeight(this);
        if (notchHeight <= 0) {
            notchHeight = ScreenUtils.getInstance().getStatusBarHeight(this);
        }
        if (notchHeight <= 0) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        params.topMargin = notchHeight + getResources().getDimensionPixelSize(R.dimen.qy_dimen_030dp);
        backButton.setLayoutParams(params);
    }

    /**
     * Landscape keeps whatever background the layout defines until data or updateLockImage
     * replaces it.
     */
    private void applyBackgroundImage() {
        if (portrait) {
            bgImage.setImageResource(R.drawable.port_lock_bg);
            bgImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Portrait only: rounded container background and padding, then the shared button placement.
     */
    private void applyLockLayout() {
        if (!portrait) {
            return;
        }
        lockButton.setImageResource(R.drawable.lock_play_btn_open);
        lockContainer.setBackgroundResource(R.drawable.curve_shape5);
        lockContainer.setPadding(
                lockContainer.getPaddingLeft(),
                getResources().getDimensionPixelSize(R.dimen.qy_dimen_030dp),
                lockContainer.getPaddingRight(),
                getResources().getDimensionPixelSize(R.dimen.qy_dimen_057dp));
        layoutLockButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Removes the delayed service start so it cannot run after destruction; the runnable also
        // checks isDestroyed itself.
        cancelPendingRunnable();
    }

    /**
     * On the first focus gain with the switch flag set, work is spread over two posted frames. The
     * first sends message 40 (args 1,1) to the player handler and the second pauses playback and
     * marks the selected row as not playing. Each step checks finishing and the flag again,
     * because a lock action may have cleared the flag in between.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || !switchAudioAfterLock || windowFocusHandled) {
            return;
        }
        windowFocusHandled = true;
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (!switchAudioAfterLock) {
                    return;
                }
                PlayerUiHandler.getInstance(playerHashCode).obtainMessage(40, 1, 1).sendToTarget();
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (!switchAudioAfterLock) {
                            return;
                        }
                        PlayerUiHandler.getInstance(playerHashCode).pausePlayback(true, 16, true);
                        isPlaying = false;
                        if (selectedIndex >= 0) {
                            // Passing true with isPlaying false leaves the row selected but shows
                            // isPlaying "false".
                            updateItemSelection(selectedIndex, true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels both the delayed start from onStop and any pending service start, then syncs
     * isPlaying with the muted flag. For example, isPlaying true with muted false flips isPlaying
     * to false and redraws the row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cancelPendingRunnable();
        ForeAudioService.cancelPendingStart(this);
        if (selectedIndex == -1) {
            return;
        }
        boolean isMuted = PlaybackState2.getOrCreate(playerHashCode).isMuted();
        if (isPlaying != isMuted) {
            isPlaying = !isPlaying;
            updateItemSelection(selectedIndex, true);
        }
    }

    /**
     * When the list is shown and the activity is only stopped, the foreground audio service is
     * started for this player after 150 ms; returning within that window cancels it in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelPendingRunnable();
        if (showAudioAlbums && !finishedByUser && !isFinishing()) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Clears the field first so a later cancel finds nothing to remove.
                    pendingRunnable = null;
                    if (isFinishing() || isDestroyed() || finishedByUser) {
                        return;
                    }
                    ForeAudioService.controller.startForPlayer(ResetLockedActivity.this, playerHashCode, true);
                }
            };
            handler.postDelayed(pendingRunnable, 150L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate to detect same-process restores and to keep the
        // playback-changed flag.
        outState.putLong("state_process_instance_token", processToken);
        outState.putBoolean("state_has_changed_lock_screen_playback", restoreSourcePlayback);
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same dialog flow as the lock button, with no ad item.
        requestLockAction(false, null);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_imgv) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_back"));
            // The back button skips the dialog and does not release the lock timer.
            closeAndBroadcast();
        } else if (id == R.id.lock_btn) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_time_Lock"));
            requestLockAction(false, null);
        }
    }

    /**
     * Builds the request URL from the API base, the path, the default parameters, then album_id
     * from getTvId and tv_id from the session video id. The status bar flag is on while the
     * request is in flight and is switched off on success or failure.
     */
    private void loadData() {
        setStatusBarEnabled(true);
        RequestParams params = new RequestParams<>();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/timing_close_audio");
        UrlParamBuilder.appendDefaultParams(url);
        url.append("&").append("album_id").append("=")
                .append(PlayerSessionManager.sharedInstance().getTvId(playerHashCode));
        url.append("&").append("tv_id")
                .append("=").append(PlayerSessionManager.sharedInstance().getSessionVideoId(playerHashCode));
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(getActivityId(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // Results arriving after the activity is gone are dropped.
                if (AppUtil.isActivityGone(ResetLockedActivity.this)) {
                    return;
                }
                setStatusBarEnabled(false);
                Page page = ParserHolder.getInstance().parsePage(response);
                // With no page or cards nothing changes, and items stays null, so row clicks are
                // ignored.
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    return;
                }

                // All three values come from the first card, with an empty string when missing.
                String bgUrl = page.cards.get(0).getOtherStr("bg_pic", "");
                String bgUrlV2 = page.cards.get(0).getOtherStr("bg_pic_v2", "");
                String ttsText = page.cards.get(0).getOtherStr("tts_txt", "");
                setBackgroundAndTitle(bgUrl, bgUrlV2, ttsText);

                List<_B> list = page.cards.get(0).bItems;
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                items = list;
                String currentVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerHashCode);
                PlayerSessionManager.sharedInstance().getPlayMode2(playerHashCode);

                // Picks the first row whose click event tv_id equals the current video and skips
                // rows without event data. For example, with three rows where the second matches,
                // selectedIndex becomes 1.
                selectedIndex = -1;
                for (int i = 0; i < list.size(); i++) {
                    EVENT event = list.get(i).click_event;
                    if (event == null || event.data == null) {
                        continue;
                    }
                    if (TextHelper.contentEquals(event.data.tv_id, currentVideoId)) {
                        selectedIndex = i;
                        break;
                    }
                }

                // isPlaying takes the muted flag, which startPlayback sets to true when it starts
                // playback.
                isPlaying = PlaybackState2.getOrCreate(playerHashCode).isMuted();
                if (selectedIndex >= 0) {
                    updateItemSelection(selectedIndex, true);
                }

                // The synthetic "more" row carries an isMore flag and a type-67 event. It is added
                // to the parsed card's own list after the search, so selectedIndex still points at
                // the same row.
                _B moreItem = new _B();
                moreItem.other = new HashMap<>();
                moreItem.putStrOtherInfo("isMore", "true");
                EVENT moreEvent = new EVENT();
                moreEvent.type = 67;
                moreEvent.data = new EVENT.Data();
                moreEvent.data.open_type = 0;
                moreItem.click_event = moreEvent;
                items.add(moreItem);

                adapter.setData(items);
            }

            @Override
            public void onFail(int code, Object error) {
                // On failure only the status bar flag is reset; the list stays empty.
                setStatusBarEnabled(false);
            }
        });
    }

    /**
     * Portrait prefers the bg_pic_v2 URL and otherwise falls back to a day or night local image.
     * Landscape uses bg_pic as given. The tts text goes to WebBridge in both cases.
     */
    private void setBackgroundAndTitle(String bgUrl, String bgUrlV2, String ttsText) {
        if (portrait) {
            if (!TextHelper.isNullString(bgUrlV2)) {
                bgImage.setImageUrl(bgUrlV2);
            } else {
                if (isDaytime()) {
                    bgImage.setImageResource(R.drawable.port_lock_bg);
                } else {
                    bgImage.setImageResource(R.drawable.night_bg_port);
                }
                bgImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WebBridge.evaluateJs(ttsText);
        } else {
            bgImage.setImageUrl(bgUrl);
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WebBridge.evaluateJs(ttsText);
        }
    }

    /**
     * Writes isSelected from the playing argument, and isPlaying "true" only when both the field
     * and the argument are true, then redraws that row. For example, isPlaying true with playing
     * false gives "false" for both. An out-of-range index or a missing adapter makes it a no-op.
     */
    public void updateItemSelection(int index, boolean playing) {
        if (!ListUtils.isValidIndex(items, index) || adapter == null) {
            return;
        }
        _B item = items.get(index);
        if (item.other == null) {
            item.other = new HashMap<>();
        }
        item.putStrOtherInfo("isSelected", playing ? "true" : "false");
        if (isPlaying && playing) {
            item.putStrOtherInfo("isPlaying", "true");
        } else {
            item.putStrOtherInfo("isPlaying", "false");
        }
        adapter.notifyItemChanged(index);
    }

    /**
     * Runs on the main thread for bus events. It acts only on event id 4264 once the list and
     * adapter exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerClickMessage(ParamBuilder<_B> builder) {
        if (builder.getEventId() != 4264 || ListUtils.isEmpty(items) || adapter == null) {
            return;
        }

        if (NetworkUtils2.isNetworkOff()) {
            ToastUtils.showShortText("检查到您的网络已断开，请连接网络后重试");
            return;
        }

        // Rows are matched by reference to the event's data object, not by equality.
        for (int i = 0; i < items.size(); i++) {
            _B item = items.get(i);
            if (item != builder.getData()) {
                continue;
            }

            if (TextHelper.contentEquals(item.getStrOtherInfo("isMore"), "true")) {
                // The "more" row goes through the lock flow in countdown mode and hands the row to
                // the ad click handler after the dialog.
                requestLockAction(true, item);
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(),
                                "dhw_time_list", "more"));
                return;
            }

            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(),
                            "dhw_time_list", String.valueOf(i)));

            // A repeat tap on the selected row in any play mode other than 1 resumes from the
            // cached PlayData, and isPlaying is true only if cached data existed. In mode 1 the
            // tap toggles isPlaying and passes the previous state to pausePlayback.
            int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerHashCode);
            if (selectedIndex == i) {
                if (playMode != 1) {
                    isPlaying = resumePlaybackFromCache();
                } else {
                    boolean wasPlaying = isPlaying;
                    isPlaying = !isPlaying;
                    PlayerUiHandler.getInstance(playerHashCode).pausePlayback(wasPlaying, 5, true);
                }
                updateItemSelection(selectedIndex, true);
            } else {
                // A tap on another row moves the selection only when playback started. For
                // example, going from row 0 to row 2 leaves row 0 unselected and row 2 selected
                // and playing. From -1, the first update is a no-op through the index check.
                boolean started = playItem(item);
                if (started) {
                    isPlaying = true;
                    updateItemSelection(selectedIndex, false);
                    selectedIndex = i;
                    updateItemSelection(selectedIndex, true);
                }
            }
            return;
        }
    }

    /**
     * Each extra is kept only when present and of the expected type; an unknown host name leaves
     * targetHost null.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        String hostName = intent.getStringExtra("player_source_host");
        if (!TextUtils.isEmpty(hostName)) {
            try {
                targetHost = PlayerRouteResolver.TargetHost.valueOf(hostName);
            } catch (IllegalArgumentException e) {
                targetHost = null;
            }
        }

        Serializable configObj = intent.getSerializableExtra("player_source_ui_config");
        if (configObj instanceof PlayerUIConfig) {
            uiConfig = (PlayerUIConfig) configObj;
        }

        Serializable playDataObj = intent.getSerializableExtra("player_source_play_data");
        if (playDataObj instanceof PlayData) {
            playData = (PlayData) playDataObj;
        }
    }

    /**
     * Priority is a trusted intent flag, then the source host, then the current configuration of a
     * live PortPlayerActivity. When none applies, the intent value (false when absent) stays in
     * place, and an undefined orientation also leaves it unchanged.
     */
    private void detectOrientation(boolean hasExplicitScreenFlag) {
        hasOrientationHint = hasExplicitScreenFlag;
        if (hasExplicitScreenFlag) {
            return;
        }

        if (targetHost != null) {
            portrait = targetHost == PlayerRouteResolver.TargetHost.PORT_PLAYER;
            return;
        }

        if (!ActivityStack.hasActivity(PortPlayerActivity.class)) {
            return;
        }

        Activity portraitActivity = null;
        // Takes the first unfinished PortPlayerActivity in stack order and skips cleared
        // references.
        for (WeakReference<Activity> ref : ActivityStack.getActivities()) {
            Activity activity = ref != null ? ref.get() : null;
            if (activity instanceof PortPlayerActivity && !ActivityStack.isActivityFinished(activity)) {
                portraitActivity = activity;
                break;
            }
        }

        if (portraitActivity instanceof PortPlayerActivity) {
            int orientation = portraitActivity.getResources().getConfiguration().orientation;
            if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                portrait = true;
            } else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                portrait = false;
            }
        }
    }

    private void cancelPendingRunnable() {
        if (pendingRunnable == null || handler == null) {
            return;
        }
        handler.removeCallbacks(pendingRunnable);
        pendingRunnable = null;
    }

    /**
     * Follows the explicit host first, then prefers any PortPlayerActivity in the stack, and falls
     * back to PlayerActivity.
     */
    private Class<? extends Activity> resolveTargetActivityClass() {
        if (targetHost == PlayerRouteResolver.TargetHost.PORT_PLAYER) {
            return PortPlayerActivity.class;
        }
        if (targetHost == PlayerRouteResolver.TargetHost.PLAYER) {
            return PlayerActivity.class;
        }
        if (ActivityStack.hasActivity(PortPlayerActivity.class)) {
            return PortPlayerActivity.class;
        }
        return PlayerActivity.class;
    }

    /**
     * Releases the lock and finishes before launching the source player. SINGLE_TOP with CLEAR_TOP
     * brings an existing instance forward instead of stacking a new one.
     */
    private void restoreSourceActivity() {
        releaseLockState();
        finish();

        Class<? extends Activity> targetClass = resolveTargetActivityClass();
        boolean restoreHadExisting = ActivityStack.hasActivity(targetClass);
        boolean restorePlayback = restoreSourcePlayback && playData != null;

        Intent intent = new Intent(this, targetClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Restore extras are copied when the target is not in the stack or when playback is to be
        // restored.
        PlayerIntentBridge.copyRestoreExtras(getIntent(), intent, !restoreHadExisting || restorePlayback);

        // Play data is attached only when an item was switched here and the intent carried source
        // play data.
        if (restorePlayback) {
            intent.putExtra("playdata", playData);
        }

        DebugLog.logInfo("ResetLockedActivity",
                "restoreSource host=" + targetClass.getSimpleName()
                + ", hash=" + playerHashCode
                + ", existing=" + restoreHadExisting
                + ", restoreSourcePlayback=" + restorePlayback);

        startActivity(intent);
    }

    private void closeAndBroadcast() {
        resetAudioSwitchFlag();
        // Set before finish so onStop does not schedule the audio service.
        finishedByUser = true;
        stopAudioService();
        finish();
        // Other components listening for FINISH_SELF_BROADCAST receive it through the local
        // broadcaster.
        Intent broadcastIntent = new Intent("FINISH_SELF_BROADCAST");
        LocalBroadcast.getInstance(AppContext.getContext()).send(broadcastIntent);
    }

    /**
     * Clears the switch flag first so any pending focus steps return early. Countdown mode (the
     * "more" row) hands the row to the ad click handler, releases the lock, finishes and
     * broadcasts; otherwise the source player is restored.
     */
    private void handleLockResult(boolean waitForCountdown, _B adItem) {
        resetAudioSwitchFlag();
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_time_Lock").setFlag(true));

        if (waitForCountdown) {
            AdClickHandler.getInstance().handleClick(this, adItem, getBabelStatics3());
            releaseLockState();
            finish();
            Intent broadcastIntent = new Intent("FINISH_SELF_BROADCAST");
            LocalBroadcast.getInstance(AppContext.getContext()).send(broadcastIntent);
        } else {
            restoreSourceActivity();
        }
    }

    /**
     * Uses the device's local hour: 6 through 19 count as day. For example, 19:59 gives 19 (day)
     * and 20:00 gives 20 (night).
     */
    private boolean isDaytime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(sdf.format(date));
        return hour >= 6 && hour < 20;
    }

    private void resetAudioSwitchFlag() {
        switchAudioAfterLock = false;
    }

    /**
     * Clears the stored last lock time and resets the timer. With a positive hash it sends message
     * 40 with args 0,1 and sets window mode 0 for the player.
     */
    private void releaseLockState() {
        resetAudioSwitchFlag();
        PrefsStore.remove(AppContext.getContext(), "KEY_LAST_LOCK_TIME", 0L);
        LockTimerManager.getInstance().clearTimeLeft();
        LockTimerManager.getInstance().initTimer();
        if (playerHashCode > 0) {
            PlayerUiHandler.getInstance(playerHashCode).obtainMessage(40, 0, 1).sendToTarget();
            PlayerSessionManager.sharedInstance().setWindowMode2(playerHashCode, 0);
        }
    }

    /**
     * Uses limit B on weekend timestamps and limit C otherwise; a value of zero or below counts as
     * time up.
     */
    private boolean isTimeUp() {
        long primaryLimit = DateUtils2.isWeekendTimestamp(System.currentTimeMillis())
                ? TalvaDexManager.getInstance().getPrimaryLimitB()
                : TalvaDexManager.getInstance().getPrimaryLimitC();
        return primaryLimit <= 0;
    }

    /**
     * Sets play mode 1 and restarts the player before playing. It then sets the muted flag, which
     * this activity reads as isPlaying.
     */
    private void startPlayback(PlayData source) {
        PlayerSessionManager.sharedInstance().setPlayMode(playerHashCode, 1);
        PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerHashCode);
        uiHandler.restartPlayback();
        uiHandler.playWithCallback(source);
        PlaybackState2.getOrCreate(playerHashCode).setMuted(true);
    }

    /**
     * Replays the session's cached PlayData with rc policy 2, no rc saving and a play time from
     * the retry count; returns false when no data is cached.
     */
    private boolean resumePlaybackFromCache() {
        PlayData source = PlayerSessionManager.sharedInstance().getPlayData(playerHashCode);
        if (source == null) {
            return false;
        }
        startPlayback(new PlayData.PlayDataBuilder()
                .copyFrom(source)
                .setRcCheckPolicy(2)
                .setSaveRc(false)
                .setPlayTime(PlaybackState2.getOrCreate(playerHashCode).getRetryCount())
                .build());
        return true;
    }

    /**
     * Refuses rows without event data, the video already playing (with a toast) and rows that do
     * not convert to PlayData. Only a real start sets restoreSourcePlayback.
     */
    private boolean playItem(_B adItem) {
        if (adItem == null || adItem.click_event == null || adItem.click_event.data == null) {
            return false;
        }
        String currentVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerHashCode);
        if (TextHelper.contentEquals(adItem.click_event.data.tv_id, currentVideoId)) {
            ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.play_error_playing);
            return false;
        }

        // Runs before conversion, so the UI option is set even if conversion then fails.
        PlayerSessionManager.sharedInstance().setUiOption(playerHashCode, true);
        PlayData playData = PlayDataUtils2.toPlayData(adItem);
        if (playData == null) {
            return false;
        }

        // The insertion-ordered map keeps c_rtype (only when present), sqpid and qpid in that
        // order. qpid falls back to the album id when the tv id is empty.
        Map<String, String> params = new LinkedHashMap<>();
        EventStatistics eventStatistics = adItem.click_event.eventStatistics;
        if (eventStatistics != null && !TextUtils.isEmpty(eventStatistics.c_rtype)) {
            params.put("c_rtype", adItem.click_event.eventStatistics.c_rtype);
        }
        params.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(playerHashCode));
        params.put("qpid",
                TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
        PingbackSender.sendClickWithExtras(
                "dhw_player",
                "dhw_play_list",
                "dhw_play_list",
                params);

        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(
                adItem,
                107,
                1,
                PlayerSessionManager.sharedInstance().getBabelStatics(playerHashCode));
        startPlayback(new PlayData.PlayDataBuilder()
                .copyFrom(playData)
                .setPlayerStatistics(statistics)
                .setSaveRc(false)
                .build());
        restoreSourcePlayback = true;
        return true;
    }

    /**
     * When time is up the confirm dialog is skipped and only the login gate guards the lock
     * result. Otherwise the dialog's choice passes through the gate, updates the limits, then
     * handles the result.
     */
    private void requestLockAction(final boolean waitForCountdown, final _B adItem) {
        if (isTimeUp()) {
            runWithDialog(new Runnable() {
                @Override
                public void run() {
                    handleLockResult(waitForCountdown, adItem);
                }
            });
            return;
        }

        showConfirmDialog(new ConfirmCallback() {
            @Override
            public void onResult(boolean remainLocked) {
                runWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        resumeLockAndToast(remainLocked);
                        handleLockResult(waitForCountdown, adItem);
                    }
                });
            }
        });
    }

    /**
     * Used when no album list is shown. Portrait picks a day or night local image and tip string.
     * Landscape sets a local image, then replaces it with the first slot-507 ad's t_icon by day or
     * b_icon by night when that icon is non-empty.
     */
    private void updateLockImage() {
        if (portrait) {
            if (isDaytime()) {
                bgImage.setImageResource(R.drawable.port_lock_bg);
            } else {
                bgImage.setImageResource(R.drawable.night_bg_port);
            }
            bgImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            WebBridge.evaluateJs(getResources().getString(
                    isDaytime() ? R.string.lock_dialog_tip_1 : R.string.lock_dialog_tip_2));
            bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }

        if (isDaytime()) {
            bgImage.setImageResource(R.drawable.lock_land_bg);
            WebBridge.evaluateJs(getResources().getString(R.string.lock_dialog_tip_1));
            List<_AD> ads = AdJsonParser.getAds(507);
            if (ads != null && ads.size() > 0) {
                _AD ad = ads.get(0);
                if (!TextHelper.isNullString(ad.t_icon)) {
                    bgImage.setImageUrl(ad.t_icon);
                }
            }
        } else {
            bgImage.setImageResource(R.drawable.night_bg_land);
            WebBridge.evaluateJs(getResources().getString(R.string.lock_dialog_tip_2));
            List<_AD> ads = AdJsonParser.getAds(507);
            if (ads != null && ads.size() > 0) {
                _AD ad = ads.get(0);
                if (!TextHelper.isNullString(ad.b_icon)) {
                    bgImage.setImageUrl(ad.b_icon);
                }
            }
        }
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Carries the dialog's choice of staying locked to requestLockAction.
     */
    interface ConfirmCallback {
        void onResult(boolean stayLocked);
    }

    /**
     * The action runs only on the gate's success callback. Closing the gate dismisses the
     * time-control dialog if one exists; on the time-up path it does not.
     */
    private void runWithDialog(final Runnable action) {
        LoginGate.requireLogin(ResetLockedActivity.this, getBabelStatics3(), new LockListener() {
            @Override
            public void doClose() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doSuccess() {
                action.run();
            }
        });
    }

    /**
     * Assigned only by showConfirmDialog, so it is null when the time-up path skips the dialog.
     */
    TimeControlDialog dialog;

    private void showConfirmDialog(final ConfirmCallback callback) {
        dialog = new TimeControlDialog(this, getBabelStatics3());
        dialog.setListener(new TimeControlDialog.TimeControlListener() {
            @Override
            public void onConfirm(boolean remainLocked) {
                callback.onResult(remainLocked);
            }
        });
        dialog.show();
    }

    /**
     * Passes limits C and B back with the chosen flag, then shows a toast formatted with limit A.
     * handleLockResult, called right after, sends the same pingback again.
     */
    private void resumeLockAndToast(boolean remainLocked) {
        TalvaDexManager.getInstance().setPrimaryLimits(
                TalvaDexManager.getInstance().getPrimaryLimitC(),
                TalvaDexManager.getInstance().getPrimaryLimitB(),
                remainLocked);
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_time_Lock").setFlag(true));
        ToastUtils.showShortText(ResourceUtils.getFormattedString(R.string.time_control_toast,
                TalvaDexManager.getInstance().getPrimaryLimitA()));
    }

    /**
     * Only a positive hash code restarts the player's playback and cancels any pending service
     * start.
     */
    private void stopAudioService() {
        if (playerHashCode <= 0) {
            return;
        }
        PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerHashCode);
        uiHandler.restartPlayback();
        ForeAudioService.cancelPendingStart(this);
    }

    /**
     * Portrait only: the tip mirrors the container's visibility, and the button is then placed
     * relative to it.
     */
    private void updateTipVisibility() {
        if (!portrait || tipView == null) {
            return;
        }
        tipView.setVisibility(lockContainer.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        layoutLockButton();
    }

    /**
     * Clears every conflicting rule and centres the button horizontally. With the tip visible the
     * button sits above it; otherwise its centre sits at two thirds of the screen height. For
     * example, a 1920px screen with a 288px button gives a top margin of 1280 - 144 = 1136. The
     * measured height may still be 0 during onCreate.
     */
    private void layoutLockButton() {
        if (!portrait) {
            return;
        }
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) lockButton.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        params.addRule(RelativeLayout.ABOVE, 0);
        params.addRule(RelativeLayout.BELOW, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            params.addRule(RelativeLayout.ABOVE, R.id.tip);
            params.topMargin = 0;
            params.bottomMargin = getResources().getDimensionPixelSize(2131165440);
        } else {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int height = params.height > 0 ? params.height : lockButton.getMeasuredHeight();
            params.topMargin = Math.max(0, (int) (screenHeight * 2.0f / 3.0f) - height / 2);
            params.bottomMargin = 0;
        }
        // Reapplies the computed margins to the params before the button is updated.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        lockButton.setLayoutParams(params);
    }
}
