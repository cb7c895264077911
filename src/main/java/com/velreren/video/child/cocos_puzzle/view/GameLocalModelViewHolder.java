/*
 * Binds one row of a game list, where each GameLocalModel is either a level header (subject title,
 * progress count, medal button) or a single puzzle or scrawl game tile, and bindView shows one of
 * two layout groups to match. A tile picks its image from login state, the user's completed image
 * or a locally saved scrawl PNG, and scrawl tiles may show an unlock overlay that opens
 * StarUnlockDialog, whose callbacks this class implements. Tapping a tile sends pingbacks, runs
 * login and VIP checks for scrawl games, then posts an EventBus event with limit 4165 carrying the
 * detail. Sticky events with limit 4163 animate the completion stamp on the matching tile, and
 * limit 4159 hides the reward panel.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.GameListActivity;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameLocalModel;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.FontTextView;

import app.ads.CartoonApi;

import app.globals.AppContext;

import app.voice.VoiceEngineManager;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import logging.Logger;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util6.ParamBuilder;
import app.util6.BitmapUtil2;
import app.util6.TextHelper;
import app.util6.MedalManager;
import app.util6.PermissionHelper2;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.AppUtil;
import utils.DeviceUtils;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.CartoonRouterUtils;
import app.util6.ResourceUtils;
import app.util6.EventBusUtils;

import app.dialog5.AccountGuard;

import app.dialog7.VipPurchaseDialog;
import app.dialog7.LoginPayDialog;
import app.dialog7.StarUnlockDialog;

import app.account2.LoginGate;

import lanmetra.RequestParams;

import app.url2.UrlParamBuilder;

import cartoon.score.ScoreTaskRequests;
import cartoon.score.ScoreManager;

/**
 * Registers layout view_puzzle_list_game_item with view type 0x47c; that one layout holds both the
 * header group and the tile group, and bindView switches between them.
 */
@ViewHolder(mLayoutId = R.layout.view_puzzle_list_game_item, mType = 0x47c)
public class GameLocalModelViewHolder extends BaseNewViewHolder<GameLocalModel> implements StarUnlockDialog.UnlockCallback {
    ImageView completeImage;
    ImageView levelIcon;
    ImageView medalButton;
    ImageView lastFlagImage;
    FontTextView subjectText;
    FontTextView levelNumberText;
    FontTextView progressText;
    FontTextView medalNameText;
    RelativeLayout gameLevelLayout;
    RelativeLayout detailLayout;
    RelativeLayout rewardLayout;
    FrescoImageView gameImage;
    FrescoImageView medalImage;
    FrescoImageView rewardImage;
    FrameLayout unlockLayout;

    /**
     * Level badges are chosen by getModelPosition() % 4, so model position 5 uses
     * ic_puzzle_level_icon_2 and position 4 wraps back to the first icon.
     */
    private final int[] levelIcons = {R.drawable.ic_puzzle_level_icon_1, R.drawable.ic_puzzle_level_icon_2, R.drawable.ic_puzzle_level_icon_3, R.drawable.ic_puzzle_level_icon_4};

    /**
     * Set in bindView: localModel on every non-null bind, gameModel only for header rows,
     * gameDetail only for tile rows; none of them is cleared when a row of the other type is
     * bound.
     */
    private GameLocalModel localModel;
    private GameModel gameModel;
    private GameDetail gameDetail;

    /**
     * Static, so it is shared by every holder: while any tile's completion animation runs, a 4163
     * event for another tile skips its animation.
     */
    private static boolean isAnimating = false;

    public GameLocalModelViewHolder(Context context, View convertView) {
        super(context, convertView);
        subjectText = convertView.findViewById(R.id.subject_title);
        progressText = convertView.findViewById(R.id.progress_text);
        medalButton = convertView.findViewById(R.id.medal_button);
        medalImage = convertView.findViewById(R.id.medal_image);
        rewardImage = convertView.findViewById(R.id.reward_image);
        medalNameText = convertView.findViewById(R.id.medal_name_text);
        rewardLayout = convertView.findViewById(R.id.reward_layout);
        gameLevelLayout = convertView.findViewById(R.id.game_level_layout);
        detailLayout = convertView.findViewById(R.id.detail_layout);
        gameImage = convertView.findViewById(R.id.game_image);
        levelNumberText = convertView.findViewById(R.id.level_number_text);
        lastFlagImage = convertView.findViewById(R.id.last_flag_image);
        levelIcon = convertView.findViewById(R.id.level_icon);
        completeImage = convertView.findViewById(R.id.complete_image);
        unlockLayout = convertView.findViewById(R.id.unlock_layout);
        // Tile taps go through ClickThrottle.throttleClick, while the medal button is wired to
        // onClick directly.
        gameImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        medalButton.setOnClickListener(this::onClick);
    }

    //获取小画家图片路径
    private String getScrawlImagePath() {
        // Returns the saved drawing path, or an empty string when the read-permission state is not
        // 1 or the file does not exist; mContext must be an Activity for the cast below.
        String scrawlImagePath = "";

        //判断是否有文件读取权限
        int permissionState = PermissionHelper2.checkPermissionState((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (1 == permissionState) {
            //获取本地读取图片
            String picturesFile = BitmapUtil2.getAppFilePath("scrawl");
            // For a game_id of 12 the path is the app's scrawl directory followed by /12.png.
            scrawlImagePath = picturesFile + File.separator + gameDetail.getGame_id() + ".png";
            File file = new File(scrawlImagePath);
            if (!file.exists()) {
                scrawlImagePath = "";
            }
        }
        return scrawlImagePath;
    }

    private boolean isPuzzleGame() {
        return TextUtils.equals("puzzle", gameDetail.getGameType());
    }

    //涂鸦游戏未解锁时显示解锁按钮
    private void setupUnlockButton() {
        // Only scrawl games can be locked; puzzle tiles always hide unlockLayout.
        if(TextUtils.equals("scrawl", gameDetail.getGameType())){
            // Logged in, only the server unlock flag decides; logged out, a saved local drawing
            // also hides the overlay, as does an unlock flag of 1.
            if (CartoonPassportUtils.isLoggedIn()) {
                unlockLayout.setVisibility(gameDetail.getUnlock() == 1 ? View.GONE : View.VISIBLE);
            } else {
                unlockLayout.setVisibility(gameDetail.getUnlock() == 1 || !TextHelper.isNullString(getScrawlImagePath()) ? View.GONE : View.VISIBLE);
            }
            // The tap goes through showUnlockDialog, and the dialog's callbacks then act on
            // whatever gameDetail this holder has bound at that moment.
            unlockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnlockDialog();
                }
            });
        } else {
            unlockLayout.setVisibility(View.GONE);
        }
    }

    private void showTip(String tip) {
        try {
            // The speech completion callback hides the reward panel and is the only place that
            // re-enables the medal button after onClick disables it.
            VoiceEngineManager.getInstance().playTtsDefault(tip, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    rewardLayout.setVisibility(View.GONE);
                    medalButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报涂鸦解锁
     *
     * @param gameIp   游戏IP
     * @param scrawlId 涂鸦ID
     */
    private void unlockScrawl(String gameIp, String scrawlId) {

        // Builds views_game/scrawl/unlock?scrawl_ip=<ip>&scrawl_id=<id> on the API base URL before
        // the default parameters are appended.
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_game/scrawl/unlock");
        buffer.append("?scrawl_ip=");
        buffer.append(gameIp);
        buffer.append("&scrawl_id=");
        buffer.append(scrawlId);

        UrlParamBuilder.appendDefaultParams(buffer);

        RequestParams<String> requestParams = new RequestParams<>();
        requestParams.setUrl(buffer.toString());

        // The request is keyed by this holder's hashCode(); on success the in-memory detail is
        // marked unlocked so the next bind hides the overlay, and failures change nothing.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                gameDetail.setUnlock(1);
            }

            @Override
            public void onFail(int code, Object result) {
            }
        });
    }

    private void loadMedal(String medalMark) {
        // Fetches the medal for the current user and medalMark; the icon goes to medalImage and
        // the result's description is used as the reward image URL, while a failure leaves both
        // images as they were.
        MedalManager.getInstance().requestGameMedal(CartoonPassportUtils.getUserId(), medalMark, new ResponseCallback<MedalResult>() {
            @Override
            public void onSuccess(int code, MedalResult result) {
                medalImage.setImageUrlWithPlaceholder(result.getMedalIcon(), R.drawable.ic_puzzle_list_game_image_placeholder);
                rewardImage.setImageUrl(result.getDescription());
            }

            @Override
            public void onFail(int code, Object result) {

            }
        });
    }

    private void bindDetail() {
        // Logged in, the user's completed image wins over the game image when non-empty; logged
        // out, puzzles always show the game image and scrawls prefer the saved local drawing.
        if (CartoonPassportUtils.isLoggedIn()) {
            gameImage.setImageURI(!TextUtils.isEmpty(gameDetail.getUser_complete_img()) ? gameDetail.getUser_complete_img() : gameDetail.getGame_img());
        } else {
            if (TextUtils.equals("puzzle", gameDetail.getGameType())) {
                gameImage.setImageURI(gameDetail.getGame_img());
            } else {
                if (!TextHelper.isNullString(getScrawlImagePath())) {
                    gameImage.setImageFilePathWithPlaceholder(getScrawlImagePath(), R.drawable.ic_puzzle_list_game_image_placeholder);
                } else {
                    gameImage.setImageURI(gameDetail.getGame_img());
                }
            }
        }

        int level = gameDetail.getGamePosition();
        // The shown level is 1-based: gamePosition 0 displays "1".
        levelNumberText.setText(String.valueOf(level + 1));
        levelIcon.setImageResource(levelIcons[gameDetail.getModelPosition() % levelIcons.length]);
        if (TextUtils.equals("scrawl", gameDetail.getGameType())) {
            // Only scrawl tiles adjust the last-level flag margin: 31dp on the last tile, 0 on the
            // others.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastFlagImage.getLayoutParams();
            layoutParams.rightMargin = gameDetail.isLast() ? AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_31dp) : 0;
            lastFlagImage.setLayoutParams(layoutParams);
        }
        lastFlagImage.setVisibility(gameDetail.isLast() ? View.VISIBLE : View.GONE);
        gameImage.setTag(gameDetail);
        // INVISIBLE keeps the stamp's layout space, so the 4163 animation shows it in place
        // without shifting the tile.
        completeImage.setVisibility(gameDetail.getIs_complate() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Exposure block name: puzzle game 7 sends dhw_magic_puzzle_7, and any other type sends
        // dhw_magic_draw_7.
        String block = TextUtils.equals("puzzle", gameDetail.getGameType()) ? "dhw_magic_puzzle_" : "dhw_magic_draw_";
        PingbackHelper.sendBlock(mBabelStatics, block + gameDetail.getGame_id());

        setupUnlockButton();
    }

    private void bindLevel() {
        subjectText.setText(gameModel.getSubject_title());
        // Progress such as 3/8 is inserted into the puzzle_progress_text string.
        String gamePercentageText = gameModel.getComplete_num() + "/" + gameModel.getGame_size();
        progressText.setText(ResourceUtils.getFormattedString(R.string.puzzle_progress_text, gamePercentageText));
        // The button's Boolean tag records whether every game is complete, for onClick: 8 of 8
        // gives the medal icon and tag true, and 7 of 8 gives the reward icon and false.
        if (gameModel.getComplete_num() == gameModel.getGame_size()) {
            medalButton.setImageResource(R.drawable.ic_puzzle_to_medal);
            medalButton.setTag(true);
        } else {
            medalButton.setImageResource(R.drawable.ic_puzzle_to_reward);
            medalButton.setTag(false);
        }
    }

    private void showLoginTip() {
        showTip("小朋友，请爸爸妈妈来登录，就可以查看宝箱啦");
        // Speaks the login prompt, then opens login with a dhw_login_pop page and dhw_login block.
        LoginGate.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_login_pop", "dhw_login"));
    }

    private void showLoginDialog() {
        // Phone portrait layouts (phone_rebuild set and not a large screen) use LoginPayDialog;
        // all other devices use VipPurchaseDialog with the same title and fallback code.
        if (CartoonConstants.phone_rebuild && !DeviceUtils.isLargeScreen()) {
            //竖版首选竖版
            new LoginPayDialog(mContext, PingbackHelper.cloneWithPage(
                    mBabelStatics, "dhw_login_pop"))
                    .setTitle(mContext.getString(R.string.layout_vip))
                    .setShowIcon(true)
                    .setFallbackCode("a15775cac093f92b")
                    .show();
        } else {
            new VipPurchaseDialog(
                    mContext, PingbackHelper.cloneWithPage(mBabelStatics, "dhw_login_pop"))
                    .setDialogTitle(mContext.getString(R.string.layout_vip))
                    .setShowClose(true)
                    .setFallbackPayId("a15775cac093f92b")
                    .show();
        }
    }

    private void showUnlockDialog() {
        // Logged-out users go to login; only logged-in users see the star dialog, which calls back
        // into unlockByStar, unlockVip, recharge or doTask.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(mContext, mBabelStatics);
        } else {
            new StarUnlockDialog(mContext, mBabelStatics).setCallback(this)
                    .show();
        }
    }

    /**
     * 解锁
     */
    private void showBuyVipDialog() {
        // Reached only from the scrawl branch of onClick, so isPuzzleGame() is false there and the
        // second fallback code is the one passed to either dialog.
        PingbackSender.sendBlockShow("dhw_magic_puzzle", "dhw_magic_puzzle_popvip", 0);
        if (CartoonConstants.phone_rebuild && !DeviceUtils.isLargeScreen()) {
            //竖版首选竖版
            new LoginPayDialog(mContext, PingbackHelper.cloneWithPage(
                    mBabelStatics, "dhw_buyvip"))
                    .setTitle(mContext.getString(R.string.layout_vip))
                    .setShowIcon(true)
                    .setFallbackCode(isPuzzleGame() ? "a15775cac093f92b" : "a06f6e26a2a7fb8c")
                    .show();
        } else {
            new VipPurchaseDialog(
                    mContext, PingbackHelper.cloneWithPage(mBabelStatics, "dhw_buyvip"))
                    .setDialogTitle(mContext.getString(R.string.layout_vip))
                    .setShowClose(true)
                    .setFallbackPayId(isPuzzleGame() ? "a15775cac093f92b" : "a06f6e26a2a7fb8c")
                    .show();
        }

    }

    @Override
    protected void bindView(GameLocalModel data, int position) {
        super.bindView(data, position);
        // A null model leaves the views and fields from the previous bind unchanged.
        if (data != null) {
            localModel = data;
            // Header rows show gameLevelLayout and bind from GameModel; tile rows show
            // detailLayout and bind from GameDetail.
            if (data.isGameLevel()) {
                gameLevelLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                gameModel = data.getGameModel();
                bindLevel();
            } else {
                gameLevelLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                gameDetail = data.getGameDetail();
                bindDetail();
            }
        }
    }

    /**
     * Main-thread sticky subscriber with priority 1, keyed by the event's limit value.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<?> eventMessage) {
        Logger.log("puzzle", "handleEventMessage", "eventID:", eventMessage.getLimit());
        if (eventMessage.getLimit() == 4163) {
            if (this.gameDetail == null) return;
            // This local shadows the field: it is the event payload, and it is re-posted when the
            // animation ends.
            final GameDetail gameDetail = (GameDetail) eventMessage.getValue();
            // Only the tile whose gamePosition and modelPosition both match animates, scaling the
            // stamp from 1.4 to 1.0 over 1000 ms.
            if (this.gameDetail.getGamePosition() == gameDetail.getGamePosition() && this.gameDetail.getModelPosition() == gameDetail.getModelPosition() && !isAnimating) {
                isAnimating = true;
                completeImage.setVisibility(View.VISIBLE);
                completeImage.setScaleX(1.4F);
                completeImage.setScaleY(1.4F);
                completeImage.setPivotX(0.5F);
                completeImage.setPivotY(0.5F);
                completeImage.animate().scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // AccountGuard play(46) is called only while GameListActivity is
                                // the top activity.
                                if (AppUtil.isTopActivity(mContext, GameListActivity.class.getName())) {
                                    AccountGuard.getInstance().play(46);
                                }
                                // Re-posts the detail as a sticky event for later subscribers;
                                // isAnimating is cleared only here, so a cancelled animation that
                                // never ends would block later ones.
                                EventBusUtils.postSticky(gameDetail);
                                isAnimating = false;
                            }
                        }).start();
            }
            // Runs after every 4163 event, animated or not, so subscribers registered later do not
            // receive the old sticky event again.
            EventBusUtils.removeAllStickyEvents();
        } else if (eventMessage.getLimit() == 4159) {
            // Hides a visible reward panel and stops voice input; if the panel is already hidden,
            // nothing happens.
            if (rewardLayout.getVisibility() != View.GONE) {
                rewardLayout.setVisibility(View.GONE);
                VoiceEngineManager.getInstance().stopVoiceInput();
            }
        }
    }

    @Override
    public void recharge() {
        // Dialog recharge callback: opens VIP payment with empty first arguments and the same
        // fallback code used for scrawl games.
        VipPayLauncher.launchVipPay(mContext, "", "", "a06f6e26a2a7fb8c");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_image:
                //播放音频
                AccountGuard.getInstance().play(44);

                // blockKey, such as dhw_magic_draw_12, is the click block and also both the page
                // and block of the event pingback.
                String blockKey = "";
                if (TextUtils.equals("puzzle", gameDetail.getGameType())) {
                    blockKey = "dhw_magic_puzzle_" + gameDetail.getGame_id();
                    PingbackSender.sendClick(mRpage, "dhw_magic_puzzle", blockKey);
                } else {
                    blockKey = "dhw_magic_draw_" + gameDetail.getGame_id();
                    PingbackSender.sendClick(mRpage, "dhw_magic_draw", blockKey);
                }
                //小游戏点击统计
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, blockKey, blockKey));

                // Checks apply only to scrawl games: a login-required game with no login goes to
                // login; a VIP game goes to the login dialog when logged out, to LoginChecker for
                // royal VIPs, and to the buy dialog for non-VIPs. Each of these returns early, and
                // only a logged-in regular VIP falls through to the post.
                if (TextUtils.equals("scrawl", gameDetail.getGameType())) {
                    if (TextHelper.contentEquals("1", gameDetail.getIs_login()) && !CartoonPassportUtils.isLoggedIn()) {
                        CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, blockKey, "dhw_login"));
                        return;
                    } else if (TextHelper.contentEquals("1", gameDetail.getIs_vip())) {
                        if (!CartoonPassportUtils.isLoggedIn()) {
                            showLoginDialog();
                            return;
                        } else if (CartoonPassportUtils.isRoyalVip()) {
                            //皇家VIP
                            LoginChecker.check(mContext, mBabelStatics);
                            return;
                        } else if (!CartoonPassportUtils.isVip()) {
                            showBuyVipDialog();
                            return;
                        }
                    }
                }
                // Puzzle tiles always reach this post with limit 4165 and the tapped detail.
                EventBusUtils.post(new ParamBuilder<GameDetail>()
                        .setLimit(4165)
                        .setValue(gameDetail));


                break;
            case R.id.medal_button:
                if (!CartoonPassportUtils.isLoggedIn()) {
                    showLoginTip();
                } else {
                    // Stays disabled until the speech callback in showTip re-enables it.
                    medalButton.setEnabled(false);
                    // The event page is dhw_magic_draw_<game_ip>_0 for scrawl and
                    // dhw_magic_puzzle_<game_ip>_0 for any other type.
                    if (TextUtils.equals(gameModel.getGameType(), "scrawl")) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_magic_draw_" + gameModel.getGame_ip() + "_0"));
                    } else {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_magic_puzzle_" + gameModel.getGame_ip() + "_0"));
                    }
                    // Tag true (every game done) posts 4162 with the game type and speaks a
                    // reminder; otherwise the medal for the type loads, rewardLayout appears, and
                    // the speech callback hides it again.
                    if (medalButton.getTag() != null && (boolean) medalButton.getTag()) {
                        EventBusUtils.post(new ParamBuilder<String>()
                                .setLimit(4162)
                                .setValue(gameModel.getGameType()));
                        showTip("你已经获得本关的勋章啦");
                    } else {
                        if (TextUtils.equals(gameModel.getGameType(), "scrawl")) {
                            loadMedal("game_scrawl");
                            medalNameText.setText("小画家勋章");
                        } else {
                            loadMedal("game_memory");
                            medalNameText.setText("记忆大师勋章");
                        }
                        rewardLayout.setVisibility(View.VISIBLE);
                        showTip(ResourceUtils.getString(R.string.get_medal_reward));
                    }
                }
                break;
        }
    }

    @Override
    public void doTask() {
        // Dialog task callback: opens the score center.
        CartoonRouterUtils.openScoreCenter(mContext);
    }

    @Override
    public void unlockByStar() {
        // Spends 10 score points for the scrawl unlock; when offline it only shows a toast.
        if (NetworkUtils.isOffline()) {
            ToastUtils.showShortText("网络断掉了");
            return;
        }
        ScoreTaskRequests.INSTANCE.consumeScore(hashCode(), "10", "小画家", new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String json) {
                try {
                    JSONObject jso = new JSONObject(json);
                    // Only resultCode A0000 counts as success: the overlay hides, the unlock is
                    // reported to the server, and 10 points are subtracted from the local
                    // ScoreManager total; any other code shows the not-enough-points toast.
                    if (jso.optString("resultCode").equals("A0000")) {
                        unlockLayout.setVisibility(View.GONE);
                        unlockScrawl(localModel.getGameIp(), gameDetail.getGame_id());
                        ScoreManager.getInstance().subtractScore(10);
                    } else {
                        ToastUtils.showShortText("积分不足");
                    }
                } catch (JSONException e) {
                    // Unparsable JSON goes through onFail, so it shows the same error toast as a
                    // failed request.
                    onFail(-1, "");
                }
            }

            @Override
            public void onFail(int code, Object result) {
                ToastUtils.showShortText("积分接口错误");
            }
        });
    }

    @Override
    public void unlockVip() {
        // Unlike unlockByStar, this marks the detail unlocked locally before the server call, so
        // the overlay stays hidden even if the report fails.
        if (NetworkUtils.isOffline()) {
            ToastUtils.showShortText("网络断掉了");
            return;
        }
        unlockLayout.setVisibility(View.GONE);
        gameDetail.setUnlock(1);
        unlockScrawl(localModel.getGameIp(), gameDetail.getGame_id());
    }
}
