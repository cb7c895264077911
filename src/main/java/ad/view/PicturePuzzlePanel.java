/*
 * Drives a puzzle progress ring shown over the player. setMaxProgress sets the target, setProgress
 * sets the count and loads the collection info, and each advanceProgress call moves the ring one
 * step and rewrites the mm:ss countdown. At the target the countdown gives way to an idle box, and
 * a 30-second hide is scheduled that also stores a per-theme flag. A later tick marks the puzzle
 * done and requests the earned character from the server, whose reply fills the reward photo and
 * text. ipCollectInfo is assigned only in setProgress, so the theme-keyed methods need setProgress
 * to have run first.
 */
package ad.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.IpCollectInfo;
import app.child.growth.PlayerDataManager;

import app.merch.PlayerSessionManager;

import app.util6.CartoonRouterUtils;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import app.util9.MissionManager;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import com.velreren.video.child.R;

import app.pingback3.PingbackHelper;

import app.player.dialog.LoginChecker;

import app.mode.PrefsStore;

import logging.Logger2;

import lanmetra.RequestParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

public class PicturePuzzlePanel extends BaseUiComponent {
    RelativeLayout tipLayout;
    FrescoImageView characterImage;
    CustomCircleProgressBar progressBar;

    FrameLayout boxLayout;
    FontTextView countdownText;
    View idleBox;

    FrescoImageView characterPhoto;
    FontTextView rewardText;
    
    /**
     * Holds only the most recently created Handler: updateCountdown and showTipThenHide each
     * replace it, and release clears callbacks only on whichever one is current.
     */
    private Handler handler;
    private int progress;
    private int maxProgress;

    private String characterName;
    private String characterImageUrl;

    /**
     * setAdVisible shows the panel only while this is true, and setActive(false) hides it at once.
     */
    private boolean active = false;
    private IpCollectInfo ipCollectInfo = null;
    private boolean clicked = false;
    /**
     * Makes the first-show pingback in setAdVisible fire once per instance.
     */
    private boolean tipShown = false;
    private boolean playing = false;
    private boolean puzzleDone = false;

    protected PicturePuzzlePanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        progressBar.setMaxProgress(maxProgress);
    }

    /**
     * Reads the per-theme flag that the 30-second hide and release write; it needs ipCollectInfo,
     * which only setProgress loads.
     */
    public boolean hasShownList() {
        return PrefsStore.getBoolean(activity, "has_to_list" + ipCollectInfo.getIpCollectTheme(), false);
    }

    public boolean isDone() {
        return puzzleDone;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDone(boolean isDone) {
        puzzleDone = isDone;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            setAdVisible(false);
        }
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Called once per tick. The bar gets the value before the increment and the countdown gets the
     * ticks left after it: with progress 3 and maxProgress 5 the bar shows 3, progress becomes 4
     * and the text reads 00:01. The tick that brings progress up to maxProgress only shows the
     * idle box through updateCountdown(0). The next call, made when progress already equals
     * maxProgress, marks the puzzle done, starts the animation and fetches the character.
     */
    public void advanceProgress() {
        if (progress == maxProgress) {
            setDone(true);
            startAnimation();
            fetchCharacter();
            return;
        }
        progressBar.setProgress(progress++);
        updateCountdown(maxProgress - progress);
    }

    /**
     * Zero switches to the finished look instead of formatting. Any other value is split into
     * zero-padded minutes and seconds, so 125 becomes 02:05, and minutes above 99 print with more
     * digits.
     */
    private void updateCountdown(long time) {
        if (time == 0) {
            countdownText.setVisibility(View.GONE);
            idleBox.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getPingback(),"picturepuzzle_box_2");
            // The runnable reads ipCollectInfo only when it fires 30 seconds later, so
            // setProgress, which reaches here before it loads the info, has assigned it by then.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrefsStore.put(activity, "has_to_list" + ipCollectInfo.getIpCollectTheme(), true);
                    setAdVisible(false);
                }
            }, 30000);
            return;
        }
        long minute = time / 60;
        long second = time % 60;
        StringBuilder sb = new StringBuilder();
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        String timeStr = sb.toString();
        countdownText.setText(timeStr);
    }

    /**
     * Cancels pending hide callbacks on the current handler. If the puzzle finished, it stores the
     * same per-theme flag that the 30-second hide would have stored.
     */
    protected void release() {
        playing = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (puzzleDone) {
            PrefsStore.put(activity, "has_to_list" + ipCollectInfo.getIpCollectTheme(), true);
        }
    }

    /**
     * A value at or beyond maxProgress, or -1, restores the finished state directly without going
     * through advanceProgress. Any other value resumes counting and takes one tick at once, so
     * setProgress(0) with maxProgress 10 shows 0 on the ring and 00:09. setMaxProgress must come
     * first because both branches compare against maxProgress.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress >= maxProgress || progress == -1) {
            playing = false;
            progressBar.setProgress(maxProgress);
            updateCountdown(0);
            puzzleDone = true;
        } else {
            playing = true;
            countdownText.setVisibility(View.VISIBLE);
            idleBox.setVisibility(View.GONE);
            advanceProgress();
        }
        progressBar.setVisibility(View.VISIBLE);
        characterImage.setVisibility(View.VISIBLE);

        // Loaded after the branch above. A finished puzzle whose character has not been collected
        // today requests it again here, which covers an earlier failed fetch.
        ipCollectInfo =  PlayerDataManager.getInstance(playerId).getIpCollectInfo();
        if (!ipCollectInfo.isCollectedToday()) {
            if (puzzleDone) {
                Logger2.log("", "retry for fail");
                fetchCharacter();
            }
        }

        String url;
        if (!TextHelper.isNullString(ipCollectInfo.getIpBgImg())) {
            url = ipCollectInfo.getIpBgImg();
        } else {
            // Without a server background, the default drawable is addressed through a res-scheme
            // URI carrying its resource id, which the Fresco view loads like any other URL.
            Uri uri = (new Uri.Builder()).scheme("res").path(String.valueOf(R.drawable.img_puzzle_default)).build();
            url = uri.toString();
        }
        characterImage.setImageUrl(url);
    }

    /**
     * Starts the background's animation only if a controller exists, has an Animatable and it is
     * not already running; otherwise nothing happens.
     */
    public void startAnimation() {
        if (characterImage == null || characterImage.getController() == null) {
            return;
        }
        Animatable animatable = characterImage.getController().getAnimatable();
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    /**
     * Routes to the collection detail page with the current theme and the player's current tvid as
     * albumId.
     */
    private void openCollectionDetail() {
        QYIntent intent = CartoonRouterUtils.buildIntent("ip_collection_detail");
        String theme = ipCollectInfo.getIpCollectTheme();
        intent.withParams("theme", theme);
        String tvid = PlayerSessionManager.sharedInstance().getTvId(playerId);
        intent.withParams("albumId", tvid);
        CartoonRouterUtils.startIntent(activity, intent);
    }

    /**
     * Shows the reward tip for 3 seconds. It replaces the handler field so that release can cancel
     * the pending hide.
     */
    private void showTipThenHide() {
        tipLayout.setVisibility(View.VISIBLE);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipLayout.setVisibility(View.GONE);
            }
        }, 3000);
        PingbackHelper.sendBlock(getPingback(), "dhw_player_picturepuzzle");
    }

    protected void onStart() {
        EventBusUtils.unregister(this);
    }

    protected void onStop() {
        EventBusUtils.register(this);
    }

    /**
     * Only posts whose limit is 4099 act here: true hides the panel, and false asks to show it,
     * which still depends on active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ParamBuilder<Boolean> param) {
        if (param.getLimit() == 4099) {
            boolean flag = param.getValue();
            setAdVisible(!flag);
        }
    }

    /**
     * On the first visible call while active, it sends the box pingback once. A finished puzzle
     * with no character image yet restarts the background animation. The base class always
     * receives visible and active combined, so an inactive panel stays hidden.
     */
    @Override
    protected void setAdVisible(boolean visible) {
        if(visible){
            if(active) {
                if (!tipShown) {
                    PingbackHelper.sendBlock(getPingback(), "picturepuzzle_box_1");
                    tipShown = true;
                }
                if(puzzleDone){
                    if(TextHelper.isNullString(characterImageUrl)){
                        startAnimation();
                    }
                }
            }
        }
        super.setAdVisible(visible && active);
    }

    @Override
    protected void onCreateView(ViewGroup parent) {
        // With a parent supplied, View.inflate attaches the layout and returns that parent, so
        // bindViews searches the whole container.
        View view = View.inflate(activity, R.layout.layout_picture_puzzle, parent);
        bindViews(view);
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps only run the login check. Taps are ignored while clicked is set. A
                // finished puzzle hides the box before opening the detail page, and the two states
                // send different block pingbacks.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.check(activity, new BabelStatics());
                    return;
                }
                if (clicked) {
                    return;
                }
                if (isDone()) {
                    boxLayout.setVisibility(View.GONE);
                    openCollectionDetail();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "picturepuzzle_box_2", "box_click_2"));
                } else {
                    openCollectionDetail();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "picturepuzzle_box_1", "box_click_1"));
                }
            }
        });
    }

    /**
     * Does nothing until ipCollectInfo is loaded. The URL is the API base, the collect path, the
     * default parameters and the theme, and the request is keyed by this panel's hashCode. Other
     * resultCodes go to onFail with the server message, and malformed JSON is dropped, so in both
     * cases the reward views keep their old content.
     */
    private void fetchCharacter() {
        if(ipCollectInfo != null) {
            RequestParams requestParams = new RequestParams<String>();

            StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
            sb.append("views_game/ip_collect/collect_ip");
            UrlParamBuilder.appendDefaultParams(sb);
            sb.append("&").append("theme").append("=").append(ipCollectInfo.getIpCollectTheme());

            requestParams.setUrl(sb.toString());
            requestParams.markReady();
            CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
                @Override
                public void onFail(int requestId, Object error) {

                }

                @Override
                public void onSuccess(int requestId, String dataString) {
                    if (!TextHelper.isNullString(dataString)) {
                        try {
                            JSONObject jsonObj = new JSONObject(dataString);
                            String resultCode = jsonObj.getString("resultCode");
                            if ("".equals(resultCode)) {
                                characterName = jsonObj.getString("character_name");
                                characterImageUrl = jsonObj.getString("character_img");
                                if (!TextHelper.isNullString(characterImageUrl)) {
                                    // Once the image size is known, the width is recomputed from
                                    // the view's fixed height to keep the image's aspect ratio: a
                                    // height of 120 with a 300 by 200 image gives a width of 180.
                                    characterPhoto.setImageUrlWithListener(characterImageUrl, new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                            Logger2.log("", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) characterPhoto.getLayoutParams();
                                            params.width = params.height * imageInfo.getWidth() / imageInfo.getHeight();
                                            characterPhoto.setLayoutParams(params);
                                            super.onFinalImageSet(id, imageInfo, animatable);
                                        }
                                    });
                                    rewardText.setText("恭喜你获得了一个" + characterName + "");
                                    // The reward text is set in every case, but the timed tip
                                    // appears only while the panel is active.
                                    if (active) {
                                        showTipThenHide();
                                    }

                                    // Mission records are written only after a character image URL
                                    // arrives, each keyed by this panel's hashCode.
                                    if(MissionManager.getInstance().isLimitDone()){
                                        MissionManager.getInstance().recordWeekly(hashCode());
                                    }

                                    if(MissionManager.getInstance().isWeeklyDone(ipCollectInfo.getIpCollectTheme())){
                                        MissionManager.getInstance().recordWeeklyWithGroup(hashCode(),ipCollectInfo.getIpCollectTheme());
                                    }
                                }

                            } else {
                                onFail(requestId, jsonObj.getString("msg"));
                            }
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        }
    }

    private void bindViews(View parent) {
        characterImage = parent.findViewById(R.id.img_puzzle_character);
        progressBar = parent.findViewById(R.id.progress_puzzle);
        boxLayout = parent.findViewById(R.id.layout_puzzle_box);
        tipLayout = parent.findViewById(R.id.layout_puzzle_tip);
        countdownText = parent.findViewById(R.id.txt_puzzle_countdown);
        idleBox = parent.findViewById(R.id.view_puzzle_idle);

        characterPhoto = parent.findViewById(R.id.img_puzzle_reward);
        rewardText = parent.findViewById(R.id.txt_puzzle_reward);
    }
}
