/*
 * Runs a timed puzzle box in the player. A circular progress bar and an mm:ss countdown advance
 * one step per tick until the bar reaches its maximum. At that point the box is marked finished,
 * the cover animation starts and the collected character is fetched and shown. onProgress is the
 * entry point: it sets the current step, then either ticks or jumps straight to the finished
 * state, loads the collection info from PlayerDataManager and picks the cover image. The shared
 * flags canPlay, isPaused and isFinished decide whether the panel may be shown and what a click on
 * the box does, and a per-theme preference records that the user should be sent to the collection
 * list.
 */
package app.player.episode;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.child.growth.IpCollectInfo;
import app.child.growth.PlayerDataManager;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.ads.CartoonApi;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.url2.UrlParamBuilder;
import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util9.MissionManager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import lanmetra.RequestParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

import logging.Logger2;

public class PicturePuzzleBox extends PlayerPanel {
    /**
     * Gate for every show request: setViewVisible keeps the panel hidden while this is false, and
     * the character tip only pops when it is true.
     */
    private boolean canPlay = false;
    private IpCollectInfo puzzleInfo = null;
    private String characterName;
    private String characterImg;
    private Handler handler;
    /**
     * While true, clicks on the box are ignored, though the offline login check in the click
     * handler still runs first.
     */
    private boolean isPaused = false;
    /**
     * Makes the first-show pingback fire once per instance.
     */
    private boolean hasShownHint = false;
    private boolean isPlaying = false;
    private boolean isFinished = false;

    FrescoImageView coverImage;
    CustomCircleProgressBar progressBar;
    FrameLayout boxLayout;
    RelativeLayout puzzleLayout;
    FontTextView countdownText;
    View readyView;
    FrescoImageView characterImage;
    FontTextView congratsText;
    /**
     * Step counts used by tick: the bar runs from 0 to maxProgress and the countdown shows
     * maxProgress minus progress as seconds.
     */
    private int maxProgress;
    private int progress;

    public PicturePuzzleBox(Activity activity, int playerId, ViewGroup portraitLayer) {
        super(activity, playerId, portraitLayer);
    }

    private void bindViews(View layout) {
        coverImage = (FrescoImageView) layout.findViewById(R.id.puzzleCover);
        progressBar = (CustomCircleProgressBar) layout.findViewById(R.id.puzzleProgress);
        boxLayout = (FrameLayout) layout.findViewById(R.id.puzzleBoxContainer);
        puzzleLayout = (RelativeLayout) layout.findViewById(R.id.puzzleTipLayout);
        countdownText = (FontTextView) layout.findViewById(R.id.puzzleCountdown);
        readyView = layout.findViewById(R.id.puzzleBox);
        characterImage = (FrescoImageView) layout.findViewById(R.id.puzzleCharacterImage);
        congratsText = (FontTextView) layout.findViewById(R.id.puzzleRewardText);
    }

    /**
     * Fetches the character for the current theme and does nothing until puzzleInfo has been
     * loaded by onProgress. Default params are appended to the URL by hand and automatic adding is
     * turned off.
     */
    private void requestCharacterInfo() {
        if (puzzleInfo != null) {
            lanmetra.RequestParams prArams = new lanmetra.RequestParams();
            StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
            url.append("views_game/ip_collect/collect_ip");
            UrlParamBuilder.appendDefaultParams(url);
            url.append("&").append("theme").append("=").append(puzzleInfo.getIpCollectTheme());
            prArams.setUrl(url.toString());
            prArams.disableAutoAddParams();

            CartoonRequestManager.getInstance().send(
                    this.hashCode(),
                    prArams,
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int statusCode, String data) {
                            // Empty responses, JSON errors and a non-matching resultCode all end
                            // without updating the views; a non-matching code is routed to onFail
                            // with the server message, and onFail does nothing.
                            if (!TextHelper.isNullString(data)) {
                                try {
                                    JSONObject jsonRet = new JSONObject(data);
                                    String resultCode = jsonRet.getString("resultCode");
                                    if ("".equals(resultCode)) {
                                        characterName = jsonRet.getString("character_name");
                                        characterImg = jsonRet.getString("character_img");
                                        // Only a non-empty image URL leads to the name text, the
                                        // tip and the mission records; a name without an image is
                                        // stored but not shown.
                                        if (!TextHelper.isNullString(characterImg)) {
                                            characterImage.setImageUrlWithListener(characterImg, new BaseControllerListener<ImageInfo>() {
                                                @Override
                                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                                    Logger2.debug("", imageInfo.getWidth() + "   " + imageInfo.getHeight());

                                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) characterImage.getLayoutParams();
                                                    // Keeps the fixed layout height and scales the width
                                                    // to the image aspect ratio, e.g. height 120 with a
                                                    // 300x200 image gives 120*300/200 = 180.
                                                    params.width = (params.height * imageInfo.getWidth()) / imageInfo.getHeight();
                                                    characterImage.setLayoutParams(params);
                                                    super.onFinalImageSet(id, imageInfo, anim);
                                                }
                                            });

                                            congratsText.setText("恭喜你获得了一个" + characterName + "");
                                            // The tip only pops when play is currently allowed.
                                            if (canPlay) showBoxTimer();
                                            // Mission records are keyed on this panel's hashCode,
                                            // the same value used as the request tag.
                                            if (MissionManager.getInstance().isLimitDone()) {
                                                MissionManager.getInstance().recordWeekly(hashCode());
                                            }
                                            if (MissionManager.getInstance().isWeeklyDone(puzzleInfo.getIpCollectTheme())) {
                                                MissionManager.getInstance().recordWeeklyWithGroup(hashCode(), puzzleInfo.getIpCollectTheme());
                                            }
                                        }
                                    } else {
                                        onFail(statusCode, jsonRet.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, Object errCode) {
                        }
                    }
            );
        }
    }

    /**
     * Opens the collection detail page for the current theme and this player's tv id; puzzleInfo
     * must be loaded first.
     */
    private void openIpCollection() {
        QYIntent qyIntent = CartoonRouterUtils.buildIntent("ip_collection_detail");
        qyIntent.withParams("theme", puzzleInfo.getIpCollectTheme());
        qyIntent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(viewId));
        CartoonRouterUtils.startIntent(activity, qyIntent);
    }

    /**
     * Shows the tip layout for 3 seconds, storing the handler in the shared field so release can
     * cancel the pending hide.
     */
    private void showBoxTimer() {
        puzzleLayout.setVisibility(View.VISIBLE);
        handler = new Handler();
        handler.postDelayed(() -> puzzleLayout.setVisibility(View.GONE), 3 * 1000);
        PingbackHelper.sendBlock(getStatistics(), "dhw_player_picturepuzzle");
    }

    /**
     * Renders remaining seconds as mm:ss, e.g. 299 gives 299/60 = 4 and 299%60 = 59, shown as
     * 04:59; minutes are not capped, so 6000 gives 100:00.
     */
    private void updateCountdown(long remaining) {
        // At zero the countdown is swapped for the ready view. If the panel is not released within
        // 30 seconds, the list flag is stored for this theme and the panel is hidden.
        if (remaining == 0) {
            countdownText.setVisibility(View.GONE);
            readyView.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getStatistics(), "picturepuzzle_box_2");
            handler = new Handler();
            handler.postDelayed(() -> {
                PrefsStore.put(activity, K_HAS_TO_LIST + puzzleInfo.getIpCollectTheme(), true);
                setViewVisible(false);
            }, 30 * 1000);
            return;
        }
        long min = remaining / 60;
        long sec = remaining % 60;
        StringBuilder builder = new StringBuilder();
        if (min < 10) {
            builder.append("0");
        }
        builder.append(min).append(":");
        if (sec < 10) {
            builder.append("0");
        }
        builder.append(sec);
        countdownText.setText(builder.toString());
    }

    public int getProgress() {
        return progress;
    }

    private static final String K_HAS_TO_LIST = "has_to_list";

    /**
     * Reads the per-theme flag written after the countdown ends or on release after finishing; it
     * needs puzzleInfo, so call it only after onProgress.
     */
    public boolean hasToList() {
        return PrefsStore.getBoolean(activity, K_HAS_TO_LIST + puzzleInfo.getIpCollectTheme(), false);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Turning play off hides the panel at once; turning it on does not show it by itself.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
        if (!canPlay) {
            setViewVisible(false);
        }
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        progressBar.setMaxProgress(maxProgress);
    }

    /**
     * One countdown step. The bar gets the value before the increment, so starting at progress 0
     * with max 300 the bar shows 0, progress becomes 1 and the text shows 04:59. When progress
     * already equals max the box finishes instead: the flag is set, the animation starts and the
     * character is requested. Because the check is equality, a progress above max never finishes
     * here.
     */
    public void tick() {
        if (progress == maxProgress) {
            setFinished(true);
            startAnimation();
            requestCharacterInfo();
            return;
        }
        progressBar.setProgress(progress++);
        updateCountdown(maxProgress - progress);
    }

    /**
     * Syncs with an externally known step. A value at or above max, or -1, puts the box straight
     * into the finished state with a full bar and the ready view. Otherwise it ticks once from
     * that value, so the stored progress ends one higher.
     */
    public void onProgress(int progress) {
        this.progress = progress;
        if (progress >= maxProgress || progress == -1) {
            isPlaying = false;
            progressBar.setProgress(maxProgress);
            updateCountdown(0);
            isFinished = true;
        } else {
            isPlaying = true;
            countdownText.setVisibility(View.VISIBLE);
            readyView.setVisibility(View.GONE);
            tick();
        }
        progressBar.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        // puzzleInfo is refreshed after the branch above, so a request started from tick sees the
        // info loaded by an earlier call, or none on the first call.
        puzzleInfo = PlayerDataManager.getInstance(viewId).getIpCollectInfo();
        // Fetches the character again whenever the box is finished but today's collection is not
        // recorded, so each onProgress call in that state sends a new request.
        if (!puzzleInfo.isCollectedToday() && isFinished) {
            Logger2.debug("", "retry for fail");
            requestCharacterInfo();
        }
        // The fallback cover is a res: URI built from the drawable id and is used when the theme
        // has no background image.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.defaultPuzzleCover)).build();
        coverImage.setImageUrl((!TextHelper.isNullString(puzzleInfo.getIpBgImg())) ? puzzleInfo.getIpBgImg() : uri.toString());
    }

    /**
     * Starts the cover's animated image only if one has loaded and is not already running; a
     * static or unloaded image yields null and nothing happens.
     */
    public void startAnimation() {
        Animatable composite = coverImage.getController().getAnimatable();
        if (composite != null && !composite.isRunning()) {
            composite.start();
        }
    }

    protected void register() {
        EventBusUtils.register(this);
    }

    /**
     * Any show request is reduced to visible && canPlay before it reaches the base class.
     */
    @Override
    protected void setViewVisible(boolean visible) {
        if (visible && canPlay) {
            if (!hasShownHint) {
                PingbackHelper.sendBlock(getStatistics(), "picturepuzzle_box_1");
                hasShownHint = true;
            }
            // Restarts the cover animation on show when the box is finished but no character image
            // has arrived yet.
            if (isFinished && TextHelper.isNullString(characterImg)) {
                startAnimation();
            }
        }
        visible = visible && canPlay;
        super.setViewVisible(visible);
    }

    protected void unregister() {
        EventBusUtils.unregister(this);
    }

    /**
     * Event-bus handler, delivered on the main thread while registered. Event 4099 hides the panel
     * when its value is true and asks to show it when false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Boolean> event) {
        switch (event.getLimit()) {
            case 4099:
                setViewVisible(!event.getValue());
                break;
            default:
        }
    }

    @Override
    protected void initView(ViewGroup portraitLayer) {
        // Inflating with portraitLayer as root returns that layer, so bindViews searches the whole
        // layer.
        View layout = View.inflate(activity, R.layout.puzzle_box_panel_layout, portraitLayer);
        bindViews(layout);
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps go to the login check and stop there, before the paused check.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.check(activity, new BabelStatics());
                    return;
                }
                if (isPaused) return;
                // Both branches open the collection page; a finished box is also hidden and
                // reports the second-stage click.
                if (isFinished) {
                    boxLayout.setVisibility(View.GONE);
                    openIpCollection();
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getStatistics(), "picturepuzzle_box_2", "box_click_2")
                    );
                } else {
                    openIpCollection();
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getStatistics(), "picturepuzzle_box_1", "box_click_1")
                    );
                }
            }
        });
    }

    /**
     * Cancels every pending callback on the current handler, so the 3-second tip hide and the
     * 30-second post-countdown step no longer run; a finished box still gets its list flag stored
     * here.
     */
    protected void release() {
        isPlaying = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (isFinished) {
            PrefsStore.put(activity, K_HAS_TO_LIST + puzzleInfo.getIpCollectTheme(), true);
        }
    }
}
