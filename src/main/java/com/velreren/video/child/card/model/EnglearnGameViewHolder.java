/*
 * Runs a four-card picture-and-word matching game inside a RecyclerView card. On bind, the four
 * front cards are shuffled into slots 0 to 3: slots 0 and 1 get the first picture and word, and
 * slots 2 and 3 get the second. Every card shows its front for three seconds and then flips to its
 * back. Tapping a face-down front flips it up, and when that flip ends, checkIsClickSameData2
 * compares it with the card revealed before it and either plays stars for a pair or turns the
 * earlier card back down. A plain Boolean tag on each front view records whether that front is
 * showing, and every flip uses a clone of two templates that loadRotationAnimators must inflate
 * first. After two pairs, the hosting GameActivity gets the result and a score action.
 */
package com.velreren.video.child.card.model;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.GameActivity;
import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import app.globals.AppContext;
import com.velreren.video.child.h.AudioPlayer;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.CardCartoon;
import com.velreren.video.child.utils.ClickUtils;
import com.velreren.video.child.utils.ConfigReader;
import logging.Logger;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.CustomRelatively;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.velreren.basecore.card.model.Card;

/**
 * Bound to the card_englearn_game_item layout; all arrays below assume exactly four cards.
 */
@ViewHolder(mLayoutId = R.layout.card_englearn_game_item, mType = 124)
public class EnglearnGameViewHolder extends BaseNewViewHolder {
    /**
     * Shared by every front and back; 0 means it has not been computed yet (see
     * setCameraDistance).
     */
    private float cameraDistance;
    /**
     * Word labels, index-aligned with nSceneImage, cardRoots, backImages and starViews.
     */
    private TextView[] nScene;
    private FrescoImageView[] nSceneImage;
    private LottieAnimationView[] starViews;
    /**
     * Front faces. Each one's position field is its shuffled slot, which decides its content and
     * pairing. Its plain Boolean tag is true while the front is showing and false once it has
     * turned face down.
     */
    private CustomRelatively[] cardRoots;
    /**
     * Back faces, each rotated in opposite to the front at the same index.
     */
    private FrescoImageView[] backImages;
    /**
     * View id tables are index-aligned with the card arrays; colorIds is instead indexed by the
     * game's mRandomNum.
     */
    private int[] nameIds, albumIds, colorIds;
    private int[] backIds, rootIds, starIds;
    /**
     * Templates inflated on each bind; they are only cloned, never started themselves.
     */
    private AnimatorSet outAnimator, inAnimator;
    GameActivity activity;
    /**
     * Pairs matched in the current round, from 0 to 2; reaching 2 ends the round in playStar.
     */
    private int pairSucNum;
    /**
     * Array indices (not slots) of the newest revealed card and of the one revealed before it; -1
     * means none.
     */
    private int currentFrontPos = -1;
    private int lastFrontPos = -1;
    /**
     * Time of the last click, whether it was accepted or dropped; 0 means no click yet.
     */
    private long lastClickTime;
    Card mCardData;
    private int lastClickPos = -1;

    @Override
    public void bindView(Object object, int position) {
        // The cast assumes the adapter binds a Card here.
        bindCardData((Card) object, position);
    }

    public EnglearnGameViewHolder(android.content.Context context, View view) {
        super(context, view);
        // This cast ties the holder to a GameActivity context, which playStar later uses for
        // handleResult and handleAction.
        activity = (GameActivity) context;


    }

    @Override
    public void initView(View view) {
        Logger.log("EnglearnGameViewHolder", "initView ");
        nScene = new TextView[4];
        backImages = new FrescoImageView[4];
        nSceneImage = new FrescoImageView[4];
        cardRoots = new CustomRelatively[4];
        starViews = new LottieAnimationView[4];

        albumIds = new int[]{
                R.id.englearn_game_ablum1,
                R.id.englearn_game_ablum2,
                R.id.englearn_game_ablum3,
                R.id.englearn_game_ablum4
        };
        nameIds = new int[]{
                R.id.englearn_game_ablum_name1,
                R.id.englearn_game_ablum_name2,
                R.id.englearn_game_ablum_name3,
                R.id.englearn_game_ablum_name4
        };
        colorIds = new int[]{
                R.color.englearn_color_1,
                R.color.englearn_color_2,
                R.color.englearn_color_3,
                R.color.englearn_color_4
        };
        backIds = new int[]{
                R.id.englearn_game_root1_back,
                R.id.englearn_game_root2_back,
                R.id.englearn_game_root3_back,
                R.id.englearn_game_root4_back
        };
        rootIds = new int[]{
                R.id.englearn_game_root1,
                R.id.englearn_game_root2,
                R.id.englearn_game_root3,
                R.id.englearn_game_root4
        };
        starIds = new int[]{
                R.id.englearn_game_star_1,
                R.id.englearn_game_star_2,
                R.id.englearn_game_star_3,
                R.id.englearn_game_star_4
        };

        // Looks up each card's views and registers this holder as the click listener on both
        // faces; the star animation is set once here and replayed for each pair.
        for (int i = 0; i < 4; i++) {
            nScene[i] = (TextView) view.findViewById(nameIds[i]);
            backImages[i] = view.findViewById(backIds[i]);
            nSceneImage[i] = view.findViewById(albumIds[i]);
            cardRoots[i] = view.findViewById(rootIds[i]);
            starViews[i] = (LottieAnimationView) view.findViewById(starIds[i]);
            starViews[i].setAnimation("pair_suc_star.json");
            backImages[i].setOnClickListener(this);
            cardRoots[i].setOnClickListener(this);
        }
        int root_natural_width;
        int root_natural_height;
        // Picks a card size with a 141:100 aspect using integer math. Example: a screen height of
        // 1000 gives a height of 909 and a width of 909*141/100 = 1281. The other branch takes 90%
        // of (width minus status bar height) and derives the height from that.
        if (ScreenUtils.getInstance().getRatio() * 0.6 < ScreenUtils.getInstance().getMaxHeight()) {
            root_natural_height = ScreenUtils.getInstance().getHeight() * 100 / 110;
            root_natural_width = root_natural_height * 141 / 100;
        } else {
            root_natural_width = (ScreenUtils.getInstance().getWidth() - ScreenUtils.getInstance().getStatusBarHeight()) * 90 / 100;
            root_natural_height = root_natural_width * 100 / 141;
        }
        // Back images take the card width but keep their own height; no second view is resized.
        for (int i = 0; i < 4; i++) {
            setItemSize(cardRoots[i], null, root_natural_width, root_natural_height);
            setItemSize(backImages[i], null, root_natural_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public void bindCardData(Card data, int position) {
        Logger.e("EnglearnGameViewHolder", "bindViewHolder ");
        // Data that is not a CardCartoon skips all game setup but still plays the opening voice.
        mCardData = data;
        if (mCardData instanceof CardCartoon) {
            CardCartoon cardCartoon = (CardCartoon) mCardData;
            mCardData = cardCartoon;
            // Only the pair count is reset here; click and reveal indices are cleared by release2.
            pairSucNum = 0;

            // With no other data the method returns before the voice plays, leaving the views from
            // the previous bind untouched.
            if (cardCartoon.other == null) {
                return;
            }
            for (int i = 0; i < 4; i++) {
                // All four labels share one color chosen by mRandomNum, the same index that picks
                // the back image; a value outside 0 to 3 throws from the array lookup.
                nScene[i].setTextColor(nScene[i].getResources().getColor(colorIds[cardCartoon.mGameBack.mRandomNum]));
            }
            // The order matters: slots must be set before bindItemData reads them, and the
            // templates must be inflated before showCardFront clones them.
            shuffleCardRoots();
            setBackgroundImages();
            loadRotationAnimators();
            for (int i = 0; i < 4; i++) {
                // The image's tag carries the card's slot into bindItemData.
                nSceneImage[i].setTag(cardRoots[i].position);
                bindItemData(cardCartoon, nSceneImage[i], nScene[i]);
                showCardFront(cardRoots[i], backImages[i], i);
            }
        }
        AudioPlayer.getInstance().play(0, ConfigReader.getString("gameVoiceRes", "deer_number7.mp3"));

    }

    /**
     * Shuffles a copy of the list and writes each card's new index into its position field, while
     * the cardRoots array keeps its order. Example: if the shuffled list starts with cardRoots[2],
     * that card gets slot 0, so array index and slot differ.
     */
    private void shuffleCardRoots() {
        List<CustomRelatively> cardList = new ArrayList<>(4);
        for (int i = 0; i < cardRoots.length; i++) {
            cardList.add(i, cardRoots[i]);
        }
        Collections.shuffle(cardList, new Random(System.currentTimeMillis()));
        for (int i = 0; i < cardList.size(); i++) {
            cardList.get(i).position = i;
        }
    }


    public void bindItemData(Card card, FrescoImageView image, TextView name) {
        Logger.e("EnglearnGameViewHolder", "setItemData ");
        CardCartoon cardCartoon = (CardCartoon) card;
        // Slot 0 or 1 selects the first picture and word, and any other value selects the second,
        // including a missing tag (read as -1). The four slots therefore form two pairs of
        // identical cards.
        if (StringUtils.getIntValue(image.getTag(), -1) == 0
                || StringUtils.getIntValue(image.getTag(), -1) == 1
        ) {
            image.setImageUrl(cardCartoon.mGameBack.dhw_english_picturetxt1);
            name.setText(cardCartoon.mGameBack.dhw_english_gametxt1);
        } else {
            image.setImageUrl(cardCartoon.mGameBack.dhw_english_picturetxt2);
            name.setText(cardCartoon.mGameBack.dhw_english_gametxt2);
        }
    }

    private void setBackgroundImages() {
        try {
            String uri = null;
            // mRandomNum picks one of four back colors; any other value leaves uri null, and that
            // null is set on every back.
            int num = ((CardCartoon) mCardData).mGameBack.mRandomNum;
            switch (num) {
                case 0:
                    uri = ((CardCartoon) mCardData).mGameBack.game_back_blue1_720;
                    break;
                case 1:
                    uri = ((CardCartoon) mCardData).mGameBack.game_back_green1_720;
                    break;
                case 2:
                    uri = ((CardCartoon) mCardData).mGameBack.game_back_pink1_720;
                    break;
                case 3:
                    uri = ((CardCartoon) mCardData).mGameBack.game_back_yellow1_720;
                    break;
            }
            for (int i = 0; i < 4; i++) {
                backImages[i].setImageUrl(uri);
            }

        } catch (Exception e) {
            // Failures such as a failed cast are only printed, and the backs keep their previous
            // images.
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Clicks less than 400 ms after the previous click are dropped, and a dropped click still
        // moves the timestamp. Example: taps at 0, 300 and 600 ms are accepted, dropped and
        // dropped, since 600 minus 300 is under 400.
        if (lastClickTime == 0L) {
            lastClickTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastClickTime < 400) {
                Logger.log("EnglearnGameViewHolder", "点击太频繁");
                lastClickTime = System.currentTimeMillis();
                return;
            } else {
                lastClickTime = System.currentTimeMillis();
            }
        }

        int pos = 0;
        // Only the four front ids map to an index; any other view, such as a back image, falls
        // through with pos 0.
        switch (v.getId()) {
            case R.id.englearn_game_root1:
                pos = 0;
                break;
            case R.id.englearn_game_root2:
                pos = 1;
                break;
            case R.id.englearn_game_root3:
                pos = 2;
                break;
            case R.id.englearn_game_root4:
                pos = 3;
                break;
        }
        // Both branches store the same index.
        if (lastClickPos < 0) {
            Logger.log("EnglearnGameViewHolder", "mLastClickPos < 0 ");
            lastClickPos = pos;
        } else {
            lastClickPos = pos;
        }

        // A front tagged false is face down and gets flipped up. A front tagged true, including
        // one mid-flip, or one with no Boolean tag, is left as it is.
        if (v.getTag() != null && v.getTag() instanceof Boolean) {
            boolean isBack = (boolean) v.getTag();
            if (!isBack) {
                // The argument order is swapped here: the back image is passed as front and
                // rotated out, and the card root is passed as back and rotated in.
                playClickAnimator(backImages[pos], cardRoots[pos], pos);
            }
        }

        try {
            // The word at the clicked index is spoken whether or not a flip started; speech errors
            // are only printed.
            VoiceEngine.getInstance().speak(nScene[lastClickPos].getText().toString(), (ValueCallback) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs after a card has finished flipping up. It tracks the two most recent revealed cards by
     * array index and judges them by slot. Example: first reveal index 2 at slot 0, then index 0
     * at slot 3: the sum is 3, so index 2 flips back. Then reveal index 3 at slot 2: 3 plus 2 is
     * 5, so the pair matches.
     */
    private void checkIsClickSameData2(boolean isClickSame, int pos) {
        Logger.log("EnglearnGameViewHolder", "checkIsClickSameData() called with: isBack = [" + isClickSame + "], pos = [" + pos + "]");
        if (isClickSame) {
            Logger.log("EnglearnGameViewHolder", "checkIsClickSameData() called with mLastFrontPos:" + lastFrontPos);
            // For the first revealed card both indices point at it. Its doubled slot is even, so
            // the check below can't report a match for it alone.
            if (lastFrontPos < 0) {
                currentFrontPos = pos;
                lastFrontPos = pos;
            } else {
                currentFrontPos = pos;
            }
        } else {
            if (pos == currentFrontPos) {
                lastFrontPos = -1;
                currentFrontPos = -1;
            }
        }
        Logger.d("EnglearnGameViewHolder", lastFrontPos + ", mCardRoots[mLastFrontPos] tag:" + cardRoots[lastFrontPos].getTag() + ",mCurrentFrontPos=" + currentFrontPos + ",mCardRoots[mCurrentFrontPos]=" + cardRoots[currentFrontPos].getTag());
        // Slots 0 and 1 sum to 1, and slots 2 and 3 sum to 5; no other pair of distinct slots
        // gives either sum, so each sum means a matched pair.
        if (cardRoots[lastFrontPos].position + cardRoots[currentFrontPos].position == 1
                || cardRoots[lastFrontPos].position + cardRoots[currentFrontPos].position == 5
                ) {
            Logger.d("EnglearnGameViewHolder", "游戏成功 出现动画 mLastFrontPos=" + lastFrontPos + ",mCurrentFrontPos=" + currentFrontPos);
            pairSucNum += 1;
            playStar(lastFrontPos, currentFrontPos);
            currentFrontPos = -1;
            lastFrontPos = -1;
        } else {
            // A mismatch turns the earlier card face down and keeps the newer card as the only
            // revealed one.
            if (lastFrontPos != currentFrontPos) {
                Logger.d("EnglearnGameViewHolder", "游戏no no 成功,mLastFrontPos=  " + lastFrontPos + ",mCurrentFrontPos=" + currentFrontPos);
                flipCardBack(cardRoots[lastFrontPos], backImages[lastFrontPos], lastFrontPos);
                lastFrontPos = currentFrontPos;
            }
        }
    }

    /**
     * Flips a card face down with no delay. The front is tagged false only when its rotation ends,
     * so during the flip onClick still sees it as showing and starts nothing.
     */
    private void flipCardBack(final View front, final View back, final int pos) {
        AnimatorSet moveOutAnim = cloneOutAnimator(0L);
        moveOutAnim.setTarget(front);
        final AnimatorSet moveInAnim = cloneInAnimator(0L);
        moveInAnim.setTarget(back);

        moveOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                front.setTag(false);
                setCardElevation(front, 1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Elevation is dropped while the card turns and restored when it settles.
                setCardElevation(front, 0f);
            }
        });

        moveOutAnim.start();
        moveInAnim.start();
    }

    private void showCardFront(View front, View back, int pos) {

        //初始化，用于清除前次动画的状态
        if (front.getTag() != null && front.getTag() instanceof Boolean) {
            // A front left face down by an earlier round is snapped back up before the new preview
            // starts.
            Logger.d("EnglearnGameViewHolder", "setViewAnimators() called " + " tag=" + front.getTag());
            if (!(boolean) front.getTag()) {
                resetCard(back, front);
            }
        }
        setCameraDistance(front, back);
        // The 3000 ms delay is the preview time during which all fronts are visible before they
        // turn over.
        AnimatorSet moveOutAnim = cloneOutAnimator(3000);
        moveOutAnim.setTarget(front);
        final View cardFront = front;
        moveOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cardFront.setTag(false);
                setCardElevation(cardFront, 1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setCardElevation(cardFront, 0f);
            }
        });
        // Stored under the view's id as the key, so release2 can find this running flip and wait
        // for it to end.
        front.setTag(front.getId(), moveOutAnim);

        AnimatorSet moveInAnim = cloneInAnimator(3000);
        moveInAnim.setTarget(back);
        back.setTag(back.getId(), moveInAnim);

        //由于正面翻转属于自动触发，因此需要更新下Tag状态
        front.setTag(true);
        moveOutAnim.start();
        moveInAnim.start();
    }

    /**
     * start 加载卡片翻转动画
     */

    private void loadRotationAnimators() {
        // Inflated fresh on each bind. The delays set here are overwritten on every clone, since
        // each clone sets its own.
        outAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(),
                R.animator.anim_out_rotation);
        inAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(),
                R.animator.anim_in_rotation);
        //开始延时
        outAnimator.setStartDelay(3000);
        inAnimator.setStartDelay(3000);
    }

    private AnimatorSet cloneOutAnimator(long startDelay) {
        // Each call returns an independent copy, so several cards can flip at once with their own
        // targets and listeners; outAnimator is null until loadRotationAnimators has run.
        AnimatorSet moveOutAnim = outAnimator.clone();
        moveOutAnim.setStartDelay(startDelay);
        return moveOutAnim;
    }

    private AnimatorSet cloneInAnimator(long startDelay) {
        AnimatorSet moveInAnim = inAnimator.clone();
        // Same cloning as cloneOutAnimator, but from the template for the incoming face.
        moveInAnim.setStartDelay(startDelay);

        return moveInAnim;
    }
    /**
     * end 加载卡片翻转动画
     */

    private void playClickAnimator(final View front, final View back, final int pos) {
        // Flips a card face up with no delay. The listener sits on the animation of the card root,
        // so the root is tagged showing and the pair check runs only once it is fully turned.
        Logger.log("EnglearnGameViewHolder", "clickAnimator() called with: " + "mFlCardFront = [" + front + "], mFlCardBack = [" + back + "], mClickPos = [" + pos + "]");
        AnimatorSet moveOutAnim = cloneOutAnimator(0L);
        moveOutAnim.setTarget(front);
        final AnimatorSet moveInAnim = cloneInAnimator(0L);
        moveInAnim.setTarget(back);
        moveInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                back.setTag(true);

                checkIsClickSameData2(true, pos);
                setCardElevation(back, 1f);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setCardElevation(back, 0f);
            }
        });
        moveOutAnim.start();
        moveInAnim.start();
    }

    private void setCameraDistance(View cardFront, View cardBack) {
        if (cameraDistance == 0) {
            // Computed once from screen density; for example, density 2.0 gives 32000. A large
            // distance keeps the rotation's perspective from stretching the cards.
            cameraDistance = cardFront.getContext().getResources().getDisplayMetrics().density * 16000;
        }
        cardFront.setCameraDistance(cameraDistance);
        cardBack.setCameraDistance(cameraDistance);
    }

    private void playStar(int lastPos, int currentPos) {
        // Replays the star view on both matched cards. The listener is attached only to the
        // current card's star, so completing the round waits for that call's animation end.
        Logger.log("EnglearnGameViewHolder", "playStar  mPairSucNum=" + pairSucNum);
        starViews[lastPos].d();
        starViews[lastPos].a();

        starViews[currentPos].d();
        starViews[currentPos].a();
        starViews[currentPos].a(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d("EnglearnGameViewHolder", "mPairSucNum=" + pairSucNum);
                // On the second pair it plays the final voice, resets the count, reports success,
                // and then reports action 2 with the score parsed from the second bItem's "score"
                // entry. A missing or unparsable score is printed and skipped.
                if (pairSucNum == 2) {
                    AudioPlayer.getInstance().play(0, ConfigReader.getString("gameVoiceRes", "deer_number10.mp3"));
                    pairSucNum = 0;
                    activity.handleResult(true, mCardData);
                    try {
                        if (StringUtils.isListSizeAtLeast(mCardData.bItems, 2)) {
                            activity.handleAction(2, Integer.parseInt(mCardData.bItems.get(1).other.get("score")));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        if (pairSucNum == 1) {
            // The first pair plays an in-between voice at once, without waiting for the stars.
            AudioPlayer.getInstance().play(0, ConfigReader.getString("gameVoiceRes", "deer_number9.mp3"));
        }
    }

    /**
     * Returns the holder to a fresh state: it clears counters and indices, shows every front again
     * and stops audio. A face-down front is reset at once. A front still tagged showing is reset
     * only when its stored preview flip ends, and only if that flip has already started.
     */
    public void release2() {
        Logger.log("EnglearnGameViewHolder", "release() called");
        pairSucNum = 0;
        lastClickTime = 0;
        currentFrontPos = -1;
        lastFrontPos = -1;
        lastClickPos = -1;
        for (int i = 0; i < cardRoots.length; i++) {
            final View frontView = cardRoots[i];
            final View backView = backImages[i];
            if (frontView.getTag() != null && frontView.getTag() instanceof Boolean) {

                Logger.d("EnglearnGameViewHolder", "release() called " + " tag=" + frontView.getTag());

                if (!(boolean) frontView.getTag()) {
                    resetCard(backView, frontView);
                } else {

                    final AnimatorSet animator = (AnimatorSet) frontView.getTag(frontView.getId());

                    if (animator != null && animator.isStarted()) {
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                resetCard(backView, frontView);
                            }

                        });
                    }

                }
            }

        }
        AudioPlayer.getInstance().stop();
    }

    /**
     * Uses the anim_*_rotation_time0 resources instead of the templates, rotating the back out and
     * the front in. It then tags the front showing. Note the parameter order is back first, then
     * front.
     */
    private void resetCard(View back, View front) {
        AnimatorSet anim1 = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.anim_out_rotation_time0);
        AnimatorSet anim2 = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.anim_in_rotation_time0);
        anim1.setTarget(back);
        anim2.setTarget(front);
        front.setTag(true);
        anim1.start();
        anim2.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setCardElevation(View view, float elevation) {
        if (ClickUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // From Lollipop on, any positive value maps to the dimen_3dp resource and anything
            // else to 0; earlier versions get no elevation.
            view.setElevation(elevation > 0 ? view.getContext().getResources().getDimension(R.dimen.dimen_3dp) : 0);
        }
    }

    public void setItemSize(View view, View view2, int w, int h) {
        // Sets width and height on the layout params, choosing the params class by runtime type.
        // view2 is cast to the same class as view, and in the FrameLayout case it is ignored; any
        // other params type is cast to RelativeLayout.LayoutParams.
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = h;
            params.width = w;
            view.setLayoutParams(params);
            if (view2 != null) {
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
                params2.height = h;
                params2.width = w;
                view2.setLayoutParams(params2);
            }

        } else if (view != null && view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.height = h;
            params.width = w;
            view.setLayoutParams(params);
            if (view2 != null) {
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) view2.getLayoutParams();
                params2.height = h;
                params2.width = w;
                view2.setLayoutParams(params2);
            }
        } else if (view != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.height = h;
            params.width = w;
            view.setLayoutParams(params);
        } else {
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.height = h;
                params.width = w;
                view.setLayoutParams(params);
            }
            if (view2 != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                params.height = h;
                params.width = w;
                view2.setLayoutParams(params);
            }
        }

    }

}
