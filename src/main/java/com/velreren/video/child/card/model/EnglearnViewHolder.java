/*
 * Binds one card to a level tile on the English game map, expecting a `CardCartoon`. `bindView`
 * passes the card to `bindCard`, which loads the tile art and then runs three steps.
 * `updateTopMargin` shifts the tile vertically. `bindPortrait` sets the portrait, lock and VIP
 * badge. `updateLightState` animates the in-progress level. Binding stores `card` and `isVip`, and
 * `onClick` reads them later, so a click always acts on the most recently bound card. The
 * constructor casts its context to `GameActivity`, which supplies the card manager and the click
 * handlers.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.GameActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.audio.AudioPlayer;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import prefs.SpUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ConfigReader;
import com.velreren.video.child.utils.DisplayUtils;
import logging.Logger;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import org.teldetix.video.cartoon.common.CartoonVipDialogs;
import org.velreren.android.corejar.log.LogUtils;
import org.velreren.basecore.card.model.Card;

@ViewHolder(mLayoutId = R.layout.card_englearn_item_layout, mType = 24)
public class EnglearnViewHolder extends BaseNewViewHolder {
    @BindView(R.id.englearn_item_bg)
    FrescoImageView itemBg;
    @BindView(R.id.englearn_item_portrait)
    FrescoImageView itemPortrait;
    @BindView(R.id.englearn_item_lock)
    FrescoImageView itemLock;
    @BindView(R.id.englearn_item_vip)
    FrescoImageView mVipPic;
    @BindView(R.id.englearn_item_light)
    LottieAnimationView mPoorLight;
    @BindView(R.id.englearn_item_guanqia)
    View mGuanQiaItem;
    @BindView(R.id.level_attract)
    FrescoImageView mLevelAttractFrescoImg;

    /**
     * Set once from the constructor's context; every later use assumes that context really was a
     * `GameActivity`.
     */
    GameActivity gameActivity;
    /**
     * Reflects only the last card passed to `bindPortrait`; `onClick` relies on it to decide
     * whether the VIP checks apply.
     */
    private boolean isVip;
    /**
     * Filled in `initView`; until then it is 0, which would make every computed top margin 0.
     */
    int halfScreenWidth;
    /**
     * Holds whatever was last bound, even a non-`CardCartoon`, and is what `handleResult` and the
     * click pingbacks receive.
     */
    Card card;

    @Override
    public void bindView(Object card, int cardPos) {
        bindCard((Card) card, cardPos);
    }

    public EnglearnViewHolder(Context context, View itemView) {
        super(context, itemView);
        // A context that is not a `GameActivity` fails here with a `ClassCastException` rather
        // than later at click time.
        gameActivity = (GameActivity) context;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // Right shift by one halves the width, e.g. 1080 px gives 540, the base that
        // `updateTopMargin` scales.
        halfScreenWidth = DisplayUtils.getScreenWidth(view.getContext()) >> 1;
    }

    public void bindCard(Card card, int cardPos) {
        Logger.d("EnglearnViewHolder", "bindViewHolder");
        this.card = card;
        // Other card types are stored in `card` but draw nothing, so the views keep whatever
        // content they showed before.
        if(card instanceof CardCartoon) {
            CardCartoon cardCartoon = (CardCartoon) card;
            CardCartoon.Other other = cardCartoon.other;

            // Without `other` there are no image URLs, so the holder skips the image, margin and
            // light updates entirely.
            if (null == other) {
                LogUtils.d("EnglearnViewHolder", "null == other");
                return;
            }

            // Low-resolution screens get the 720 asset and all others get the 1080 one;
            // `bindPortrait` repeats the same choice.
            itemBg.loadImage(ScreenUtils.getInstance()
                    .isLowResolution() ? other.dhw_English_gamehome_720
                    : other.dhw_English_gamehome_1080);
            LogUtils.d("EnglearnViewHolder", "dhw_English_gamehome_720  :" + other.dhw_English_gamehome_720);

            updateTopMargin(other, cardCartoon.show_order);
            bindPortrait(cardCartoon);
            updateLightState(cardCartoon);
        }
    }

    private void updateLightState(CardCartoon cardCartoon) {
        int currentPos;
        int inProgressPos;
        // An empty stored game id means nothing has been played yet, so position 1 is treated as
        // in progress.
        String gameCurrentId = SpUtils.getString(AppContext.getContext(), "local_game_id", "");
        if (StringUtils.isEmpty(gameCurrentId)) {
            currentPos = 1;
        } else {
            // Maps the stored game id to its card position, passing 1 as the fallback value to
            // `toInt`.
            currentPos = StringUtils.toInt(gameActivity.getPresenter().getCardManager().mIdsToCardPos.get(gameCurrentId), 1);
        }
        // Each bind writes the position into the shared card manager and reads it back, so every
        // tile compares against the same value.
        gameActivity.getPresenter().getCardManager().setInProgressPos(currentPos);
        inProgressPos = gameActivity.getPresenter().getCardManager().getInProgressPos();
        // Only the tile whose `show_order` equals that position glows, and not if it is the last
        // tile; e.g. an id mapped to 3 lights the tile with `show_order` 3.
        if (cardCartoon.show_order == inProgressPos && !cardCartoon.isLastPos) {
            mPoorLight.setVisibility(View.VISIBLE);
            mLevelAttractFrescoImg.loadImageResource(R.drawable.levels_attract);
            mLevelAttractFrescoImg.setVisibility(View.VISIBLE);
            mPoorLight.a();
        } else {
            mPoorLight.d();
            mLevelAttractFrescoImg.setVisibility(View.GONE);
            mPoorLight.setVisibility(View.GONE);
        }
    }

    private void updateTopMargin(CardCartoon.Other other, int show_order) {
        // The half width stays as the default only when no case matches, which happens for a
        // negative `show_order` because Java's `%` keeps the sign.
        int topMargin = halfScreenWidth;
        // Only the last digit counts, so offsets repeat every ten levels, e.g. 13 uses `game_3`
        // and 20 uses `game_10`.
        int item_pos_id = show_order % 10;
        Resources mResources = AppContext.getContext().getResources();
        switch (item_pos_id) {
            case 0:
                // `getFraction` with base 1 returns the raw fraction, and the int cast truncates;
                // e.g. 0.5 of 540 gives 270.
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_10, 1, 1));
                break;
            case 1:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_1, 1, 1));
                break;
            case 2:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_2, 1, 1));
                break;
            case 3:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_3, 1, 1));
                break;
            case 4:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_4, 1, 1));
                break;
            case 5:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_5, 1, 1));
                break;
            case 6:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_6, 1, 1));
                break;
            case 7:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_7, 1, 1));
                break;
            case 8:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_8, 1, 1));
                break;
            case 9:
                topMargin = (int) (halfScreenWidth * mResources.getFraction(R.fraction.game_9, 1, 1));
                break;
        }
        // This cast assumes the tile's parent is a `RelativeLayout`; calling `setLayoutParams`
        // again makes the new margin take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGuanQiaItem
                .getLayoutParams();
        layoutParams.topMargin = topMargin;
        mGuanQiaItem.setLayoutParams(layoutParams);
    }

    /**
     *@绑定动作角色头像
     */
    private void bindPortrait(CardCartoon card) {
        // 主界面头像地址
        LogUtils.d("EnglearnViewHolder", ": " + card.other.dhw_English_gameicon_720);
        // Uses the same 720/1080 resolution choice as the background.
        itemPortrait.loadImage(ScreenUtils.getInstance()
                .isLowResolution() ? card.other.dhw_English_gameicon_720
                : card.other.dhw_English_gameicon_1080);
        // 666 标记头像点击，在 onClick 中识别
        itemPortrait.setTag(Integer.valueOf(666));
        // 将整个Card存放进Tag里面
        itemPortrait.setTag(itemPortrait.getId(), card);
        // Replaces the debouncing listener that the binding class installed, so portrait clicks
        // reach `onClick` directly.
        itemPortrait.setOnClickListener(this);
        // `setOnClickListener` makes a view clickable, so `setClickable` must follow it. The last
        // tile is never clickable, and a locked tile hides its lock only when it is the last one.
        if (!card.isLocked) {
            itemLock.setVisibility(View.GONE);
            itemPortrait.setClickable(card.isLastPos ? false : true);
        } else {
            itemLock.setVisibility(card.isLastPos ? View.GONE : View.VISIBLE);
            itemPortrait.setClickable(false);
        }
        // The lock stays listened to whether or not it is visible; tapping it only shows a
        // progress tip and plays a voice clip.
        itemLock.setOnClickListener(this);
        // vip检查
        isVip = "1".equals(card.other.is_vip);
        // Only the exact string "1" marks a VIP level; anything else, including null, counts as
        // non-VIP.
        mVipPic.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnClick({R.id.englearn_item_lock, R.id.englearn_item_portrait})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.englearn_item_lock:
                ToastUtils.show(R.string.englearn_progress_tip);
                AudioPlayer.getInstance().play(0, ConfigReader.getFilePath("gameVoiceRes", "deer_number4.mp3"));
                break;
            case R.id.englearn_item_portrait:
                // The VIP checks run in order and the first match returns. Suspended or expired
                // VIP comes first, then an unused trial, then non-VIP users.
                if (isVip && (PassportUtils.isVipSuspended() || PassportUtils.isVipExpired())) {
                    CartoonVipDialogs.showVipDialog(v.getContext());
                    return;
                } else if (isVip && PassportUtils.canTryVip() && !(Boolean) SpUtils.getValue(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                    CartoonVipDialogs.showVipTryDialog(v.getContext(), 1);
                    return;
                } else if (isVip && !PassportUtils.isVip()) {
                    gameActivity.handleAction(1, 1);
                    return;
                } else if (null != v.getTag() && v.getTag() instanceof Integer) {
                    int integer = com.velreren.baselib.utils.ConvertUtils.toInt(v.getTag(), 0);
                    if (integer == 666 || integer == 667) {
                        if (gameActivity != null) {
                            gameActivity.handleResult(integer, card);
                        }
                        if(integer == 666) {
                            if (card != null) {
                                // The rseat includes the level number, e.g. `show_order` 4 gives
                                // "dhw_english_uniticon4".
                                PingbackSender.sendClick("dhw_english_uniticon" + card.show_order, card, "");
                            }
                            PingbackHelper.sendCardClick(mBabelStatics.withPosition(1), card, "0");
                        }
                    }
                    return;
                }
                // Reached only when the portrait has no Integer tag, so the base class handles the
                // click.
                super.onClick(v);
                break;
            default:break;
        }
    }
}
