/*
 * Runs a timed picture-puzzle treasure box over the player. A circular progress bar and an mm:ss
 * countdown advance one step per tick until totalSeconds, then the box appears and a character
 * reward is fetched from the collect endpoint. setTotalSeconds must come before resumeAt, which
 * compares against the total and loads the theme info that later timers, clicks, hasShownList and
 * release read. The ready flag gates visibility and the tip, timeUp switches click behavior, and a
 * per-theme preference key records that the list was reached. The panel subscribes to the event
 * bus only while shown.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.merch.PlayerSessionManager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.IpCollectInfo;
import app.child.growth.PlayerDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;

import app.resources7.ResourceIds;

import app.player.dialog.LoginChecker;
import app.pingback3.PingbackHelper;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import app.mode.PrefsStore;
import app.util9.MissionManager;
import logging.Logger;

/** 拼图开宝箱面板 */
public class PuzzleBoxPanel extends PanelMsgUIBase {

    /**
     * Set through setReady; while false the container stays hidden and a successful reward fetch
     * shows no tip.
     */
    private boolean ready = false;
    private IpCollectInfo themeInfo = null;
    /**
     * When true, box clicks stop after the network check and open nothing.
     */
    private boolean autoStart = false;
    /**
     * Makes the first-box block pingback go out once per panel instance.
     */
    private boolean boxOneShown = false;
    /**
     * Set true when resumeAt resumes mid-count, false when it restores the finished state or
     * release runs; exposed through isTiming.
     */
    private boolean timing = false;
    private boolean timeUp = false;
    private int totalSeconds;
    /**
     * Steps counted so far; resumeAt stores its argument as is, including -1.
     */
    private int elapsedSeconds;
    /**
     * Filled from the collect response; while still empty after time-up, showing the panel starts
     * the cover animation again.
     */
    private String characterImageUrl;
    private String characterName;
    /**
     * Replaced by each showTip call and each zero countdown; release clears pending callbacks only
     * on the Handler held at that moment.
     */
    private Handler handler;

    FrescoImageView coverImage;
    CustomCircleProgressBar progressBar;
    FrameLayout boxContainer;
    RelativeLayout tipLayout;
    FontTextView countdownText;
    View boxView;
    FrescoImageView characterImage;
    FontTextView rewardText;

    protected PuzzleBoxPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Shows the tip, hides it 3000 ms later through a new Handler on the calling thread's looper,
     * and logs the puzzle block.
     */
    private void showTip() {
        tipLayout.setVisibility(View.VISIBLE);
        handler = new Handler();
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        tipLayout.setVisibility(View.GONE);
                    }
                },
                3000);
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_player_picturepuzzle");
    }

    private void updateCountdown(long second) {
        // At zero the countdown text gives way to the box, the second-box block is logged, and
        // after 30000 ms the theme's list flag is stored and the panel hides.
        if (second == 0) {
            countdownText.setVisibility(View.GONE);
            boxView.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getPingbackStatics(), "picturepuzzle_box_2");
            handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The key is built when the runnable runs, 30 s after posting, by
                            // which time resumeAt has loaded themeInfo.
                            PrefsStore.put(activity, "has_to_list" + themeInfo.getIpCollectTheme(), true);
                            setContainerVisible(false);
                        }
                    },
                    30000);
        } else {
            // Splits seconds into minutes and seconds: 125 gives 2 and 5, shown as 02:05.
            long minute = second / 60;
            long seconds = second % 60;
            StringBuilder timeBuilder = new StringBuilder();
            // Minutes below 10 are zero-padded; 100 minutes or more print three digits, e.g. 6000
            // shows 100:00.
            if (minute < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(minute).append(":");
            if (seconds < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(seconds);
            countdownText.setText(timeBuilder.toString());
        }
    }

    private void bindViews(View root) {
        coverImage = root.findViewById(R.id.puzzleCover);
        progressBar = root.findViewById(R.id.puzzleProgress);
        boxContainer = root.findViewById(R.id.puzzleBoxContainer);
        tipLayout = root.findViewById(R.id.puzzleTipLayout);
        countdownText = root.findViewById(R.id.puzzleCountdown);
        boxView = root.findViewById(R.id.puzzleBox);
        characterImage = root.findViewById(R.id.puzzleCharacterImage);
        rewardText = root.findViewById(R.id.puzzleRewardText);
    }

    private void requestCharacterInfo() {
        // Without theme info there is no theme parameter to send, so nothing is requested.
        if (themeInfo == null) {
            return;
        }
        RequestParams mParams = new RequestParams();
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        urlBuffer.append("views_game/ip_collect/collect_ip");
        // Default params are appended to the URL here, so automatic param appending is disabled
        // below.
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        urlBuffer.append("&").append("theme").append("=").append(themeInfo.getIpCollectTheme());
        mParams.setUrl(urlBuffer.toString());
        mParams.disableAutoAddParams();

        CartoonRequestManager.getInstance()
                .send(
                        this.hashCode(),
                        mParams,
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(int code, String data) {
                                // An empty body ends the callback with no change; a JSONException
                                // also ends it, leaving timeUp set so a later resumeAt can retry.
                                if (TextHelper.isNullString(data)) {
                                    return;
                                }
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(data);
                                    // Only a resultCode equal to this constant proceeds; any other
                                    // code is passed to onFail, whose body is empty.
                                    if ("A00000".equals(json.getString("resultCode"))) {
                                        // getString throws JSONException when either key is
                                        // absent, which ends the callback before any UI change.
                                        characterName = json.getString("character_name");
                                        characterImageUrl = json.getString("character_img");
                                        // The image, reward text, tip and mission records all
                                        // happen only when an image URL came back.
                                        if (!TextHelper.isNullString(characterImageUrl)) {
                                            characterImage.setImageUrlWithListener(
                                                    characterImageUrl,
                                                    new BaseControllerListener<ImageInfo>() {
                                                        @Override
                                                        public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                                                            Logger.log("wqr222", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                                            RelativeLayout.LayoutParams params =
                                                                    (RelativeLayout.LayoutParams) characterImage.getLayoutParams();
                                                            // Keeps the layout height and scales width by the
                                                            // image's aspect ratio: height 200 px with a 300x150
                                                            // image gives width 400.
                                                            params.width = (params.height * imageInfo.getWidth()) / imageInfo.getHeight();
                                                            characterImage.setLayoutParams(params);
                                                            super.onFinalImageSet(s, imageInfo, animatable);
                                                        }
                                                    });
                                            rewardText.setText("恭喜你获得了一个" + characterName + "的角色");
                                            // The tip appears only if setReady(true) happened
                                            // before the response arrived.
                                            if (ready) {
                                                showTip();
                                            }
                                            // Inside this anonymous callback an unqualified
                                            // hashCode() resolves to the callback object, not the
                                            // panel, so both mission records are keyed by the
                                            // callback's hash code.
                                            if (MissionManager.getInstance().isLimitDone()) {
                                                MissionManager.getInstance().recordWeekly(hashCode());
                                            }
                                            // The per-theme weekly record is checked separately,
                                            // so both records can be written in one response.
                                            if (MissionManager.getInstance().isWeeklyDone(themeInfo.getIpCollectTheme())) {
                                                MissionManager.getInstance().recordWeeklyWithGroup(hashCode(), themeInfo.getIpCollectTheme());
                                            }
                                        }
                                    } else {
                                        onFail(code, json.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onFail(int code, Object obj) {
                            }
                        });
    }

    private void openCollectionDetail() {
        QYIntent intent = CartoonRouterUtils.buildIntent("ip_collection_detail");
        // Needs themeInfo, which resumeAt sets; the current tv id is sent as albumId.
        intent.withParams("theme", themeInfo.getIpCollectTheme());
        intent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(playerId));
        CartoonRouterUtils.startIntent(activity, intent);
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public boolean hasShownList() {
        // Reads the per-theme flag written by the 30 s timer after time-up or by release; needs
        // themeInfo to build the key.
        return PrefsStore.getBoolean(activity, "has_to_list" + themeInfo.getIpCollectTheme(), false);
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public boolean isTiming() {
        return timing;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        // Clearing ready hides the panel at once; setting it true does not show it by itself.
        if (!ready) {
            setContainerVisible(false);
        }
    }

    public void setAutoStart(boolean flag) {
        this.autoStart = flag;
    }

    public void setTimeUp(boolean flag) {
        this.timeUp = flag;
    }

    public void setTotalSeconds(int total) {
        // Must precede resumeAt so the max progress and the finish check use the same total.
        this.totalSeconds = total;
        progressBar.setMaxProgress(total);
    }

    public void tick() {
        // With total 60, the tick that takes elapsed from 59 to 60 shows the box via
        // updateCountdown(0) but leaves timeUp false; only the following tick, finding elapsed
        // equal to total, sets timeUp, starts the animation and fetches the reward.
        if (elapsedSeconds == totalSeconds) {
            setTimeUp(true);
            startCharacterAnimation();
            requestCharacterInfo();
        } else {
            // 进度条显示自增后的秒数
            progressBar.setProgress(++elapsedSeconds);
            updateCountdown(totalSeconds - elapsedSeconds);
        }
    }

    public void resumeAt(int seconds) {
        this.elapsedSeconds = seconds;
        // A value at or past the total, or -1, restores the finished state (full bar, box shown,
        // timeUp set) without ticking.
        if (seconds >= totalSeconds || seconds == -1) {
            timing = false;
            progressBar.setProgress(totalSeconds);
            updateCountdown(0);
            timeUp = true;
        } else {
            // Resuming mid-count calls tick once, which advances one step past the given value:
            // seconds 10 with total 60 leaves elapsed at 11 and shows 00:49.
            timing = true;
            countdownText.setVisibility(View.VISIBLE);
            boxView.setVisibility(View.GONE);
            tick();
        }
        progressBar.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);

        // Theme info is loaded only here, after the timer branch; the countdown timer and reward
        // request depend on it being set.
        themeInfo = PlayerDataManager.getInstance(playerId).getIpCollectInfo();
        // If time is already up but the theme is not collected today, the reward request is sent
        // again.
        if (!themeInfo.isCollectedToday() && timeUp) {
            Logger.log("wqr","retry for fail");
            requestCharacterInfo();
        }

        // A local-resource URI of the bundled default cover is the fallback when the theme has no
        // background image.
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.puzzleDefaultCover))
                .build();
        String coverUrl = TextHelper.isNullString(themeInfo.getIpBgImg()) ? uri.toString() : themeInfo.getIpBgImg();
        coverImage.setImageUrl(coverUrl);
    }

    public void startCharacterAnimation() {
        Animatable animatable = coverImage.getController().getAnimatable();
        // Starts the cover animation only when the controller has an animatable that is not
        // already running, so repeated calls do not restart it.
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Inflated straight into the container, so the returned view is the container itself and
        // bindViews searches within it.
        View rootView = View.inflate(activity, R.layout.puzzle_box_panel_layout, container);
        bindViews(rootView);

        boxContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without network the login check is invoked and the click goes no
                        // further.
                        if (NetworkUtils.isNetworkUnavailable()) {
                            LoginChecker.check(activity, new BabelStatics());
                            return;
                        }
                        if (autoStart) {
                            return;
                        }
                        // Both branches open the detail page; after time-up the box container is
                        // hidden first and the second-box names are logged instead of the
                        // first-box ones.
                        if (timeUp) {
                            boxContainer.setVisibility(View.GONE);
                            openCollectionDetail();
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "picturepuzzle_box_2", "box_click_2"));
                        } else {
                            openCollectionDetail();
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "picturepuzzle_box_1", "box_click_1"));
                        }
                    }
                });
    }

    @Override
    protected void onShow() {
        // Registration is tied to showing so handleMessage receives events only while the panel is
        // shown; onHide undoes it.
        EventBusUtils.register(this);
    }

    @Override
    protected void onHide() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        // The panel appears only when both visible and ready; the first such showing logs the
        // first-box block, and after time-up with no character image yet the cover animation
        // restarts.
        if (visible && ready) {
            if (!boxOneShown) {
                PingbackHelper.sendBlock(getPingbackStatics(), "picturepuzzle_box_1");
                boxOneShown = true;
            }
            if (timeUp && TextHelper.isNullString(characterImageUrl)) {
                startCharacterAnimation();
            }
        }
        super.setContainerVisible(visible && ready);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Boolean> event) {
        // Only events with limit 4099 are handled: a true value hides the panel and false asks to
        // show it, still subject to ready.
        if (event.getLimit() == 4099) {
            setContainerVisible(!event.getValue());
        }
    }

    protected void release() {
        // Stops timing and cancels pending callbacks on the held Handler, so its tip-hide or 30 s
        // hide no longer fires.
        timing = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        // If time was already up, the per-theme list flag is stored now instead of waiting for the
        // 30 s timer.
        if (timeUp) {
            PrefsStore.put(activity, "has_to_list" + themeInfo.getIpCollectTheme(), true);
        }
    }
}
