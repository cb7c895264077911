/*
 * Runs a memory card board. setData supplies role pictures, per-level stage limits, a theme id and
 * a round listener. restoreProgress loads the saved level and stage for the theme, then calls
 * layoutBoard, which sizes a grid for the level, shuffles a deck holding each chosen role twice,
 * and adds one FlopItemView per cell. Each tap opens a card with cloned animator templates; when
 * it ends, onItemFlipped compares tags and either plays Lottie match effects or turns both cards
 * back. When the second effect of the last pair ends, StageListener.onResult reports the outcome,
 * and release saves progress and cancels animations.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.cocos_puzzle.data.FlopRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import app.mode.PrefsStore;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.LimitDialogManager;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import app.dialog5.AccountGuard;

import app.globals.AppContext;

import logging.Logger2;

public class FlopView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "FlopView";
    /**
     * Preferences key for a map from theme id to a level:stage string; saveHistory writes it and
     * restoreProgress reads it.
     */
    private final String HISTORY_KEY = "USER_FLOP_GAME_HISTORY";
    private Context context;
    /**
     * Stage within the current level, starting at 1 and rising up to that level's entry in
     * stageLimits.
     */
    private int stage = 1;//闯关的阶段

    private int itemMargin;//item之间的距离

    private int itemSize;//item的长宽
    private int screenWidth;//屏幕宽度
    private int maxBoardSize;//等级游戏面板的长宽最大值


    private RoundListener roundListener;//进度的回调
    private StageListener stageListener;//结果的回调
    /**
     * True from a tap until that card's open animation ends, so only one card opens at a time.
     */
    private boolean busy;
    private int level;//等级

    private AnimatorSet frontFlipTemplate;//翻开动画模版
    private AnimatorSet backFlipTemplate;//翻盖动画模版
    /**
     * Expected to hold exactly four entries, one per level, each the number of stages at that
     * level. With any other size, every level lasts a single stage. With fewer than four entries,
     * no stage is ever reported as final.
     */
    private List<Integer> stageLimits = new ArrayList<>();//可调过的关卡数（每一个等级都有）
    private FlopItemView lastFlippedItem;//上一个item
    private int pairCount;//配对数量
    private int matchedCount;//配对成功数量
    private LottieAnimationView matchEffectFirst;
    private LottieAnimationView matchEffectSecond;
    /**
     * Tag of the first card of the current pair; null or empty means the next flip starts a new
     * pair.
     */
    private String lastImageTag;//上一个item的tag
    private float cameraDistance;//翻转时的相机距离
    private List<FlopRole> roles = new ArrayList<>();//背面图片的列表
    private List<FlopRole> shuffledDeck = new ArrayList<>();//洗牌后的图片列表

    /**
     * Animator sets still running, so release can cancel them. The copy-on-write list lets end
     * listeners remove entries while release iterates.
     */
    private CopyOnWriteArrayList<AnimatorSet> runningAnimators = new CopyOnWriteArrayList<>();
    /**
     * Stays empty until setData, which substitutes empty_theme_id when TextHelper.isNullString
     * rejects the given id.
     */
    private String themeId = "";

    public FlopView(Context context) {
        super(context);
        init(context);
    }

    public FlopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置翻转视图的相机距离
     */
    private void applyCameraDistance(final View frontView, final View targetView) {
        // Computed once from the screen density on first use, then reused for every card.
        if (cameraDistance == 0) {
            cameraDistance = ScreenUtils.getInstance().getDensity() * 16000f;
        }
        frontView.setCameraDistance(cameraDistance);
        targetView.setCameraDistance(cameraDistance);
    }

    /**
     * 每次布局图片重新洗牌
     */
    private void buildDeck() {
        // Shuffling roles first picks a random set of pairCount roles, each added twice, and then
        // the pairs are shuffled again. Example: pairCount 3 with five roles takes the first three
        // after shuffling and yields six entries. With fewer roles than pairCount, the deck stays
        // empty.
        Collections.shuffle(roles);
        shuffledDeck.clear();
        if (roles.size() >= pairCount) {
            for (int i = 0; i < pairCount; i++) {
                shuffledDeck.add(roles.get(i));
                shuffledDeck.add(roles.get(i));
            }
            Collections.shuffle(shuffledDeck);
        }
    }

    /**
     * 当前第n关
     */
    public interface StageListener {
        void onStageChanged(final int stage);

        void onResult(final boolean finalResult, final int usePoints, final int nextLevel);
    }

    /**
     * 进度回调
     */
    public interface RoundListener {
        void onRoundUpdated(final int stage, final int level);
    }

    /**
     * 比较两次翻开的图片是否配对
     */
    private void onItemFlipped(final FlopItemView itemView) {
        // The first card of a pair is only remembered; nothing is compared yet.
        if (TextUtils.isEmpty(lastImageTag)) {
            Logger2.debug(TAG, "lastImage is empty, maybe first click...");
            lastImageTag = (String) itemView.getTag();
            lastFlippedItem = itemView;
            return;
        }
        final String currentImageTag = (String) itemView.getTag();
        // Tags are the image URLs set in buildGrid, so two cards match when they show the same
        // picture.
        if (TextUtils.equals(lastImageTag, currentImageTag)) {
            AccountGuard.getInstance().play(54);
            // Counted once per pair; the stage is complete when this reaches pairCount.
            matchedCount++;
            playMatchEffect(lastFlippedItem, matchEffectFirst);
            playMatchEffect(itemView, matchEffectSecond);
        } else {
            AccountGuard.getInstance().play(55);
            // Both cards become tappable again only when their flip-back ends and clears the
            // flipped flag.
            flipBack(lastFlippedItem);
            flipBack(itemView);
        }
        // Only the tag is reset; lastFlippedItem is overwritten by the next first flip.
        lastImageTag = null;
    }


    /**
     * Uses the same two templates as flipOpen, but with the targets swapped: the front template
     * drives the back picture and the back template drives the cover.
     */
    private void flipBack(final FlopItemView view) {
        if (view == null) return;

        AnimatorSet flipOpen = cloneFrontAnimator(0);
        AnimatorSet flipBack = cloneBackAnimator(0);

        runningAnimators.add(flipOpen);
        runningAnimators.add(flipBack);

        flipOpen.setTarget(view.getBackImage());
        flipBack.setTarget(view.getFrontImage());
        flipBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The card can be tapped again only after this point.
                view.setFlipped(false);
                runningAnimators.remove(flipOpen);
                runningAnimators.remove(flipBack);
            }
        });
        flipOpen.start();
        flipBack.start();
    }

    /**
     * 翻开图片
     */
    private void flipOpen(final FlopItemView view) {
        AnimatorSet flipOpen = cloneFrontAnimator(0);
        AnimatorSet flipBack = cloneBackAnimator(0);

        runningAnimators.add(flipOpen);
        runningAnimators.add(flipBack);

        flipOpen.setTarget(view.getFrontImage());
        flipBack.setTarget(view.getBackImage());
        flipBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set at the start, so the card cannot be tapped again while it turns.
                view.setFlipped(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // busy is cleared before the comparison, so another card can be tapped while a
                // mismatched pair is still turning back.
                busy = false;
                onItemFlipped(view);
                runningAnimators.remove(flipOpen);
                runningAnimators.remove(flipBack);
            }
        });
        flipOpen.start();
        flipBack.start();
    }

    /**
     * 计算roles的下标，使之转换到[1,7]之间
     */
    private int calcRoleIndex(final int level, final int stage) {
        // Level 2 stage 2 gives 4. Level 4 stage 2 gives 8, which falls back to 1, as does any
        // value below 1.
        int index = (level - 1) * 2 + stage;
        if (index < 1 || index > 7) {
            index = 1;
        }
        return index;
    }

    private AnimatorSet cloneBackAnimator(final long startDelay) {
        AnimatorSet set = backFlipTemplate.clone();
        set.setStartDelay(startDelay);
        return set;
    }

    /**
     * 下一个游戏等级
     */
    private int calcNextLevel() {
        // When this check passes, the next level is reported as 0 instead of a board level.
        if (LimitDialogManager.INSTANCE.shouldShowGameFlopFree()) {
            return 0;
        }

        //当前阶段可解多关
        int nextLevel;
        // Reads the stage before advanceStage runs and follows the same rule. With limits
        // [2,2,2,1], level 1 stage 1 stays at level 1, level 1 stage 2 moves to 2, and level 4
        // stage 1 wraps to 1.
        if (stageLimits != null && stageLimits.size() == 4 && level <= 4 && stage < stageLimits.get(level - 1)) {
            nextLevel = level;
        } else {//当前阶段只能解一关，解完这一关跳到下一阶段去
            nextLevel = level + 1;
        }

        if (nextLevel > 4) {//超过4时回到1
            nextLevel = 1;
        }
        return nextLevel;
    }

    private AnimatorSet cloneFrontAnimator(final long startDelay) {
        AnimatorSet set = frontFlipTemplate.clone();
        set.setStartDelay(startDelay);
        return set;
    }

    /**
     * 初始化属性数据
     */
    private void init(Context context) {
        this.context = context;
        itemMargin = getResources().getDimensionPixelOffset(R.dimen.x10);
        screenWidth = ScreenUtils.getInstance().getScreenWidth();
        maxBoardSize = ScreenUtils.getInstance().getScreenHeight() - getResources().getDimensionPixelOffset(R.dimen.y30) * 2;
        // Templates are loaded once, and every flip clones them so each card animates on its own.
        frontFlipTemplate = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.front_animator);
        backFlipTemplate = (AnimatorSet) AnimatorInflater.loadAnimator(AppContext.getContext(), R.animator.back_animator);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        matchEffectFirst = new LottieAnimationView(context);
        // Both effect views share this one LayoutParams instance, so sizing one in playMatchEffect
        // sizes the other. All cells are squares of itemSize, so the values agree.
        matchEffectFirst.setLayoutParams(layoutParams);
        matchEffectFirst.setAnimation("puzzle_right.json");

        matchEffectSecond = new LottieAnimationView(context);
        matchEffectSecond.setLayoutParams(layoutParams);
        matchEffectSecond.setAnimation("puzzle_right.json");
        matchEffectSecond.setTag("finish");//标志哪一个是最后一个播放成功
    }

    /**
     * 配对成功之后的动画
     *
     * @param pair 播放动画的view
     */
    private void playMatchEffect(final FlopItemView pair, final LottieAnimationView effectView) {
        // An effect still attached to a card from an earlier match is not replayed, and the
        // completion check in its listener is not reached for that call.
        if ((pair == null || effectView == null)) {
            return;
        }
        if (effectView.getParent() != null) {
            Logger2.debug(TAG, "The specified child-pair already has a parent...");
            return;
        }
        Logger2.debug(TAG, "pair.playAnimation()...");
        // Sizes the effect to the card and adds it as the card's child, so it plays over the card.
        RelativeLayout.LayoutParams lp = (LayoutParams) effectView.getLayoutParams();
        lp.width = pair.getWidth();
        lp.height = pair.getHeight();
        effectView.setLayoutParams(lp);
        pair.addView(effectView);
        effectView.playAnimation();
        effectView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listener on end keeps listeners from piling up on the reused effect
                // views.
                effectView.removeAnimatorListener(this);
                pair.removeView(effectView);
                //只有最后一个的时候才开启下一关
                if (effectView.getTag() == null) {
                    return;
                }
                if (matchedCount == pairCount) {//当前关卡全部匹配成功
                    // Reset before reporting, so replaying the same board starts counting from
                    // zero.
                    matchedCount = 0;
                    if (stageListener != null) {
                        boolean finalResult = false;
                        // The game is final only at level 4, once stage has reached the fourth
                        // limit; with limits [2,2,2,1], level 4 stage 1 is final.
                        if (level == 4 && stageLimits.size() >= 4 && stage >= stageLimits.get(3)) {
                            finalResult = true;
                        }
                        if (finalResult) {
                            AccountGuard.getInstance().play(45);
                        } else {
                            AccountGuard.getInstance().play(43);
                        }
                        // The middle argument carries the role index from calcRoleIndex. The next
                        // level is computed before advanceStage changes level or stage.
                        stageListener.onResult(finalResult, calcRoleIndex(level, stage), calcNextLevel());
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Posts the role index with the theme id on the event bus, then stores level:stage for the
     * theme in the preferences map. For example, level 3 stage 2 stores 3:2.
     */
    private void saveHistory() {
        if (TextHelper.isNullString(themeId)) {
            return;
        }
        final int index = calcRoleIndex(level, stage);
        Pair<Integer, String> log = new Pair<>(index, themeId);
        EventBusUtils.post(new ParamBuilder<Pair<Integer, String>>().setLimit(4292).setValue(log));

        //记录存档:每个题目的进度
        Map<String, String> gameHistory = PrefsStore.getTypedMap(AppContext.getContext(), HISTORY_KEY);
        if (gameHistory == null) {
            gameHistory = new HashMap<>();
        }

        gameHistory.put(themeId, level + ":" + stage);
        PrefsStore.putMap(AppContext.getContext(), HISTORY_KEY, gameHistory);
    }

    /**
     * Keeps the lists by reference, so buildDeck shuffles the caller's role list in place. setData
     * must run before any layout, because layoutBoard calls the round listener unconditionally.
     */
    public void setData(List<FlopRole> dataList, List<Integer> stageLimits, String themeId, RoundListener roundListener) {
        this.roles = dataList;
        this.stageLimits = stageLimits;
        this.themeId = themeId;
        this.roundListener = roundListener;
        if (roles == null) {
            roles = new ArrayList<>();
        }
        if (this.stageLimits == null) {
            this.stageLimits = new ArrayList<>();
        }
        if (TextHelper.isNullString(this.themeId)) {
            this.themeId = "empty_theme_id";
        }
    }

    public void setStageListener(StageListener stageListener) {
        this.stageListener = stageListener;
    }

    /**
     * Starts from level 1 stage 1 and applies a saved pair only when both parts parse, since
     * assignment follows both parses. A malformed entry is logged and the defaults remain. A saved
     * level above 4 makes layoutBoard return without building a board.
     */
    public void restoreProgress() {
        level = 1; //面板等级从1开始
        stage = 1;

        Map<String, String> gameHistory = PrefsStore.getTypedMap(AppContext.getContext(), HISTORY_KEY);
        if (gameHistory != null && gameHistory.containsKey(themeId)) {
            //已有存档时恢复进度
            try {
                String history = gameHistory.get(themeId);
                String[] arr = history.split(":");
                if (arr.length == 2) {
                    int level = Integer.parseInt(arr[0]);
                    int stage = Integer.parseInt(arr[1]);


                    this.level = level;
                    this.stage = stage;
                }
            } catch (Exception e) {
                Logger2.error(TAG, "flop game history data parse error");
            }

        }
        layoutBoard();
    }

    public void advanceStage() {
        // Only changes level and stage; the board changes on the next layoutBoard. With limits
        // [2,1,1,1], level 1 stage 1 becomes stage 2, then level 2 stage 1, and after level 4 it
        // wraps to level 1.
        if (stageLimits != null && stageLimits.size() == 4 && level <= 4 && stage < stageLimits.get(level - 1)) {
            stage++;
        } else {//当前阶段只能解一关
            stage = 1;
            level++;
        }
        if (level > 4) {//用于重来
            level = 1;
        }
    }

    /**
     * 初始化图片的位置
     *
     * @param columns 几列
     */
    public void buildGrid(final int level, int rows, int columns) {
        // Places each cell with top and left margins of (itemSize + itemMargin) times its row and
        // column, handing out deck entries in row order.
        Logger2.debug(TAG, "length = " + itemSize);
        int currentPair = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                FlopItemView flopItemView = new FlopItemView(context);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp.height = itemSize;
                lp.width = itemSize;
                lp.topMargin = (itemSize + itemMargin) * i;
                lp.leftMargin = (itemSize + itemMargin) * j;
                flopItemView.setLayoutParams(lp);
                flopItemView.showFrontResource(level);
                if (shuffledDeck != null && shuffledDeck.size() > currentPair) {
                    flopItemView.loadImage(shuffledDeck.get(currentPair).getImage());
                    flopItemView.setTag(shuffledDeck.get(currentPair).getImage());
                }
                // currentPair is the deck index and advances for every cell, so a short deck
                // leaves trailing cells with no picture or tag.
                currentPair++;
                flopItemView.setOnClickListener(this);
                // Camera distance is set on both faces before they ever rotate.
                applyCameraDistance(flopItemView.getBackImage(), flopItemView.getFrontImage());
                addView(flopItemView);
            }
        }
    }

    /**
     * 翻开图片
     */
    @Override
    public void onClick(View v) {
        if (v instanceof FlopItemView) {
            final FlopItemView view = (FlopItemView) v;
            // Ignored while any card is opening, or when this card is already face up.
            if (!view.isFlipped() && !busy) {
                busy = true;
                AccountGuard.getInstance().play(42);
                flipOpen(view);
            }
        }
    }

    /**
     * Rebuilds the same level and stage with a fresh shuffle.
     */
    public void restart() {
        layoutBoard();
    }

    /*
     * 按当前等级计算面板尺寸并布局图片
     */
    public void layoutBoard() {
        // Levels above 4 return at once, leaving the current board in place.
        if (level > 4) return;

        // Clears the cards and pairing state, so a half-finished pair cannot carry over into the
        // new board.
        removeAllViews();
        matchedCount = 0;
        lastImageTag = null;
        lastFlippedItem = null;

        int rows = 1;
        int columns = 1;
        int boardWidth = 0;
        int boardHeight = 0;
        switch (level) {
            case 1:
                rows = 2;
                columns = 2;
                pairCount = rows * columns / 2;
                //整个面板
                itemSize = (screenWidth - itemMargin) * 5 / (4 * 3 + 2);
                int temp = (itemSize << 1) + itemMargin;
                if (temp > maxBoardSize) {
                    itemSize = (maxBoardSize - itemMargin) >> 1;
                }
                boardHeight = boardWidth = (itemSize << 1) + itemMargin;
                break;
            case 2:
                rows = 2;
                columns = 3;
                pairCount = rows * columns / 2;
                itemSize = (screenWidth - itemMargin) * 5 / (4 * 3 + 2);//每个item的宽度
                // Only the board width is checked against maxBoardSize, which comes from the
                // screen height minus two y30 margins.
                temp = itemSize * columns + itemMargin * (columns - 1);//整个面板的宽度
                if (temp > maxBoardSize) {
                    itemSize = (maxBoardSize - itemMargin * (columns - 1)) / columns;
                }
                boardWidth = columns * itemSize + (columns - 1) * itemMargin;
                boardHeight = rows * itemSize + (rows - 1) * itemMargin;
                break;
            case 3:
                rows = 2;
                columns = 4;
                pairCount = rows * columns / 2;
                itemSize = (screenWidth - itemMargin) * 5 / (4 * 3 + 2);
                temp = itemSize * columns + itemMargin * (columns - 1);
                if (temp > maxBoardSize) {
                    itemSize = (maxBoardSize - itemMargin * (columns - 1)) / columns;
                }
                boardWidth = columns * itemSize + (columns - 1) * itemMargin;
                boardHeight = rows * itemSize + (rows - 1) * itemMargin;
                break;
            case 4:
                rows = 3;
                columns = 4;
                pairCount = rows * columns / 2;
                // Level 4 uses its own formula: width 1080 and margin 10 give 1060*5/17 = 311, so
                // four columns need 1274 px before the cap applies.
                itemSize = (screenWidth - itemMargin * 2) * 5 / 17;
                temp = itemSize * columns + itemMargin * (columns - 1);
                if (temp > maxBoardSize) {
                    itemSize = (maxBoardSize - itemMargin * (columns - 1)) / columns;
                }
                boardWidth = columns * itemSize + (columns - 1) * itemMargin;
                boardHeight = rows * itemSize + (rows - 1) * itemMargin;
                break;
        }
        // The parent must provide RelativeLayout params; the board is sized to fit the grid
        // exactly.
        LayoutParams rlp = (LayoutParams) getLayoutParams();
        rlp.width = boardWidth;
        rlp.height = boardHeight;
        setLayoutParams(rlp);

        //设置关卡面板等级
        if (stageListener != null) {
            // The value passed here is the level.
            stageListener.onStageChanged(level);
        }

        buildDeck();//洗牌

        buildGrid(level, rows, columns);

        //这里相减 指的是解到了第几张图片
        int realStage = (level - 1) * 2 + stage;
        //设置第几张图片图片
        roundListener.onRoundUpdated(level, realStage);
    }

    public void release() {


        // Progress is saved before any animation is cancelled.
        saveHistory();

        if (matchEffectFirst != null) {
            matchEffectFirst.cancelAnimation();
        }
        if (matchEffectSecond != null) {
            matchEffectSecond.cancelAnimation();
        }

        // Entries may be removed by end listeners while this loop runs, which the copy-on-write
        // list allows; clear then drops anything left.
        if (runningAnimators != null && runningAnimators.size() > 0) {
            for (AnimatorSet set : runningAnimators) {
                set.cancel();
            }
            runningAnimators.clear();
        }
    }
}
