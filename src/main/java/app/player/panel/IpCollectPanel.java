/*
 * Drives a picture-puzzle collection overlay in the player: a circular progress bar counts toward
 * a total, a text shows the remaining count as mm:ss, and at zero a box view takes the text's
 * place. updateProgress is the main entry point. It stores the progress and either advances it or
 * marks it finished, reloads the collect card from the PlayerStore state, and asks the server for
 * the reward character when the panel is finished but the card is not yet collected today. A
 * successful reply fills in the character image and text and shows a tip for three seconds.
 * Whether the panel shows depends on three flags: ready, hidden and the last requested visibility.
 */
package app.player.panel;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.album.ExtensionsKt;

import app.ads.CartoonApi;

import app.child.growth.IpCollectInfo;

import app.merch.PlayerSessionManager;

import app.mode.PrefsStore;

import app.player.dialog.LoginChecker;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;

import app.url2.UrlParamBuilder;

import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import app.util9.MissionManager;

import lanmetra.RequestParams;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import logging.LogHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

public class IpCollectPanel extends PanelMsgUIBase {

    FrescoImageView puzzleImage;
    CustomCircleProgressBar progressBar;
    FrameLayout boxLayout;
    RelativeLayout tipLayout;
    FontTextView countdownText;
    View boxView;
    FrescoImageView characterImage;
    FontTextView characterText;
    /**
     * Gates display: setContainerVisible passes true to the base class only while this is set, and
     * a successful character reply shows the tip only when it is.
     */
    private boolean ready = false;
    /**
     * Reassigned from the store state on every updateProgress call; launchDetailIntent,
     * hasSavedToList, release (when finished) and the 30 s box task read its theme directly, so
     * they depend on updateProgress having set it.
     */
    private IpCollectInfo ipCard = null;
    private boolean clickDisabled = false;
    private boolean hidden = false;
    /**
     * Last visibility requested through setContainerVisible, kept so that setHidden(false) can
     * restore it.
     */
    private boolean visible = false;
    /**
     * Makes the picturepuzzle_box_1 block pingback fire at most once per panel instance.
     */
    private boolean hintShown = false;
    private boolean timing = false;
    /**
     * Set by updateProgress once the total is reached and by advanceProgress; it decides the box
     * click branch and triggers the reward retry.
     */
    private boolean finished = false;
    private int total;
    /**
     * Holds the handler from the most recent showTip or zero-countdown call; release clears
     * whatever is queued on it.
     */
    private Handler timerHandler;
    private int progress;
    private String characterName;
    private String characterImageUrl;

    public IpCollectPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Shows the tip layout and queues a task that hides it 3 s later on a fresh handler, then
     * reports the tip block.
     */
    private void showTip() {
        tipLayout.setVisibility(View.VISIBLE);
        timerHandler = new Handler();
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipLayout.setVisibility(View.GONE);
            }
        }, 3000L);
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_player_picturepuzzle");
    }

    /**
     * Takes the remaining count. Zero switches to the box; any other value becomes minutes and
     * seconds, each zero-padded to two digits, e.g. 125 gives 2 and 5 and renders 02:05, while
     * 6000 renders 100:00 because padding only adds digits.
     */
    private void updateCountdown(long timeLeft) {
        if (timeLeft == 0) {
            countdownText.setVisibility(View.GONE);
            boxView.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getPingbackStatics(), "picturepuzzle_box_2");
            timerHandler = new Handler();
            // After 30 s the theme-keyed flag read by hasSavedToList is set and the panel hides
            // itself; ipCard is read when the task runs, not when it is posted.
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrefsStore.put(activity, "has_to_list" + ipCard.getIpCollectTheme(), true);
                    setContainerVisible(false);
                }
            }, 30000L);
        } else {
            long min = timeLeft / 60;
            long sec = timeLeft % 60;
            StringBuilder builder = new StringBuilder();
            if (min < 10) {
                builder.append("0");
            }
            builder.append(min);
            builder.append(":");
            if (sec < 10) {
                builder.append("0");
            }
            builder.append(sec);
            countdownText.setText(builder.toString());
        }
    }

    private void initViews(View view) {
        puzzleImage = view.findViewById(R.id.ip_puzzle_image);
        progressBar = view.findViewById(R.id.ip_progress_bar);
        boxLayout = view.findViewById(R.id.ip_box_layout);
        tipLayout = view.findViewById(R.id.ip_tip_layout);
        countdownText = view.findViewById(R.id.ip_countdown_text);
        boxView = view.findViewById(R.id.ip_box_view);
        characterImage = view.findViewById(R.id.ip_character_image);
        characterText = view.findViewById(R.id.ip_character_text);
    }

    /**
     * Does nothing without a card; the reply is handled on the callback and only a successful one
     * changes the views.
     */
    private void requestCollectCharacter() {
        if (ipCard != null) {
            RequestParams params = new RequestParams();
            StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
            url.append("views_game/ip_collect/collect_ip");
            UrlParamBuilder.appendDefaultParams(url);
            // The theme is the last query parameter, appended after the default ones, and the
            // finished URL is sent with automatic parameters turned off.
            params.setUrl(url.append("&").append("theme").append("=").append(ipCard.getIpCollectTheme()).toString());
            params.disableAutoAddParams();
            CartoonRequestManager.getInstance().send(this.hashCode(), params, new ResponseCallback<String>() {

                @Override
                public void onSuccess(int code, String data) {
                    // An empty body leaves every field unchanged.
                    if (TextHelper.isNullString(data)) {
                        return;
                    }
                    try {
                        final JSONObject json = new JSONObject(data);
                        // Only resultCode A00000 counts as success; other codes go to onFail with
                        // the msg field, and a missing key throws JSONException, which ends the
                        // callback with nothing shown.
                        if ("A00000".equals(json.getString("resultCode"))) {
                            characterName = json.getString("character_name");
                            characterImageUrl = json.getString("character_img");
                            // The text, tip and mission records below happen only when an image
                            // URL came back.
                            if (!TextHelper.isNullString(characterImageUrl)) {
                                characterImage.setImageUrlWithListener(characterImageUrl, new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                        LogHolder.debug("ipc222", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) characterImage.getLayoutParams();
                                        // Keeps the layout height and scales width to the image
                                        // ratio with integer math, e.g. height 200 and a 300x150
                                        // image give width 400.
                                        lp.width = lp.height * imageInfo.getWidth() / imageInfo.getHeight();
                                        characterImage.setLayoutParams(lp);
                                        super.onFinalImageSet(id, imageInfo, anim);
                                    }
                                });
                                characterText.setText("恭喜你获得了一个" + characterName + "的角色");
                                if (ready) {
                                    showTip();
                                }
                                // Both mission records are keyed by this panel's hashCode; the
                                // weekly group record also carries the card theme.
                                if (MissionManager.getInstance().isLimitDone()) {
                                    MissionManager.getInstance().recordWeekly(hashCode());
                                }
                                if (MissionManager.getInstance().isWeeklyDone(ipCard.getIpCollectTheme())) {
                                    MissionManager.getInstance().recordWeeklyWithGroup(hashCode(), ipCard.getIpCollectTheme());
                                }
                            }
                        } else {

                            onFail(code, json.getString("msg"));
                        }
                    } catch (JSONException x) {

                    }
                }

                // Failures leave the panel as it was; updateProgress retries the request on its
                // next call while the card is uncollected and the panel is finished.
                @Override
                public void onFail(int code, Object error) {

                }

            });
        }
    }

    /**
     * Opens the collection detail page for the card theme, passing the player's current tvId as
     * albumId; ipCard must be non-null here.
     */
    private void launchDetailIntent() {
        QYIntent intent = CartoonRouterUtils.buildIntent("ip_collection_detail");
        intent.withParams("theme", ipCard.getIpCollectTheme());
        intent.withParams("albumId",
                PlayerSessionManager.sharedInstance().getTvId(playerId));
        CartoonRouterUtils.startIntent(activity, intent);
    }

    /**
     * Setting true does not show anything by itself; the container appears on the next
     * setContainerVisible(true).
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (!ready) {
            setContainerVisible(false);
        }
    }

    /**
     * Stops the countdown state and drops queued handler tasks so the 30 s auto-hide cannot run
     * after the views are removed.
     */
    protected void release() {
        timing = false;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        if (finished) {
            // A finished panel records the saved-to-list flag now, since the pending 30 s task
            // that would set it has just been cancelled.
            PrefsStore.put(activity, "has_to_list" + ipCard.getIpCollectTheme(), true);
        }
        if (container != null) {
            container.removeAllViews();
        }
        container = null;

    }

    public void setClickDisabled(boolean disable) {
        clickDisabled = disable;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Must follow initViews because it touches the progress bar; advanceProgress and
     * updateProgress compare against this value.
     */
    public void setTotal(int total) {
        this.total = total;
        progressBar.setMaxProgress(total);
    }

    /**
     * On reaching total it finishes and requests the character; otherwise the bar gets the value
     * after the increment, and the countdown gets the remaining count after it.
     */
    public void advanceProgress() {
        // The check runs before the increment, so reaching the total takes two calls: total 3 and
        // progress 2 set the bar to 3 and the countdown to 0 (box shown), and only the next call
        // finishes and requests the character.
        if (progress == total) {
            setFinished(true);
            startAnimation();
            requestCollectCharacter();
        } else {
            progressBar.setProgress(++progress);
            updateCountdown(total - progress);
        }
    }

    public void updateProgress(int progress) {
        // Without a store instance nothing is updated, since the card is read from its state.
        if (PlayerStore.Companion.getInstance() == null) {
            return;
        }
        this.progress = progress;
        // -1 is handled like reaching the total: full bar, box shown, finished set.
        if (progress >= total || progress == -1) {
            timing = false;
            progressBar.setProgress(total);
            updateCountdown(0L);
            finished = true;
        } else {
            timing = true;
            countdownText.setVisibility(View.VISIBLE);
            boxView.setVisibility(View.GONE);
            // Progress is below total here, so advanceProgress always takes its increment branch;
            // total 10 and input 4 leave progress at 5 and show 00:05.
            advanceProgress();
        }
        progressBar.setVisibility(View.VISIBLE);
        puzzleImage.setVisibility(View.VISIBLE);
        // Runs after the branch above, so a request started there uses the previous card while
        // this call's retry uses the new one.
        ipCard = ExtensionsKt.parseIpCollect(PlayerStore.Companion.getInstance().getState().getIpCollectCard());
        if (ipCard != null && !ipCard.isCollectedToday() && finished) {
            LogHolder.debug("ipc", "retry for fail");
            requestCollectCharacter();
        }
        // Falls back to a res-scheme URI built from the bundled default drawable id when there is
        // no card or no background image.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ip_puzzle_default)).build();
        puzzleImage.setImageUrl(ipCard == null || TextHelper.isNullString(ipCard.getIpBgImg())? uri.toString() : ipCard.getIpBgImg());
    }

    /**
     * Hiding calls super directly so the requested visibility in the field survives and is
     * restored when unhidden.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            super.setContainerVisible(false);
        } else {
            setContainerVisible(visible);
        }
    }

    /**
     * Does nothing when the puzzle image has no animatable or it is already running.
     */
    public void startAnimation() {
        Animatable anim =  puzzleImage.getController().getAnimatable();
        if (anim != null) {
            if (!anim.isRunning()) {
                anim.start();
            }
        }
    }

    @Override
    protected void initViews(ViewGroup container) {
        View view = View.inflate(activity, ResourceIds.layout_ip_collect_panel, container);
        initViews(view);
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline check comes before clickDisabled, so an offline tap always reaches
                // the login check.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.check(activity, new BabelStatics());
                    return;
                }
                if (clickDisabled) {
                    return;
                }
                // Both branches open the detail page; a finished panel also hides the box and
                // reports the second box click.
                if (finished) {
                    boxLayout.setVisibility(View.GONE);
                    launchDetailIntent();
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(),
                                    "picturepuzzle_box_2",
                                    "box_click_2"));
                } else {
                    launchDetailIntent();
                    PingbackHelper.sendEventWithRandom(
                            PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(),
                                    "picturepuzzle_box_1",
                                    "box_click_1"));
                }
            }
        });
    }

    /**
     * Event bus messages reach handleMessage only between onShow and onHide.
     */
    @Override
    protected void onShow() {
        EventBusUtils.register(this);
    }

    @Override
    protected void onHide() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        // Stored before the hidden check so that setHidden(false) restores the latest request.
        this.visible = visible;
        if (hidden) {
            super.setContainerVisible(false);
            return;
        }
        if (visible && ready ) {
            if (!hintShown) {
                PingbackHelper.sendBlock(getPingbackStatics(), "picturepuzzle_box_1");
                hintShown = true;
            }
            // Animates the puzzle only while finished and no character image URL has been
            // received.
            if (finished && TextHelper.isNullString(characterImageUrl)) {
                startAnimation();
            }
        }
        // The base container is shown only when both requested and ready.
        super.setContainerVisible(visible && ready);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Boolean> message) {
        // Only limit 4099 is handled; a true value asks to hide, false asks to show, still subject
        // to the ready and hidden flags.
        if (message.getLimit() == 4099) {
            setContainerVisible(!message.getValue());
        }
    }

    public int getProgress() {
        return progress;
    }

    public boolean hasSavedToList() {
        // Same theme-keyed flag written by the 30 s box task and by release; needs ipCard.
        return PrefsStore.getBoolean(activity, "has_to_list" + ipCard.getIpCollectTheme(), false);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCountingDown() {
        return timing;
    }
}
