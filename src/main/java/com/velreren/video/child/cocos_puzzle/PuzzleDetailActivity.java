/*
 * Runs a drag-and-drop jigsaw game. The game detail comes from the intent or is fetched and parsed
 * from the server, and its image is then cut into a shuffled horizontal list of pieces. Dragging a
 * piece out of the list creates a floating PuzzleImageView on the root layout. Dropping it above
 * the list grows it to cell size and snaps it to the grid, while dropping it over the list
 * animates it back into its slot. Each piece placed correctly counts down to a completion view.
 * The isComplete state decides, in finish, whether an activity result is set and which sticky
 * event is posted.
 */
package com.velreren.video.child.cocos_puzzle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.cocos_puzzle.data.PuzzlePiece;
import com.velreren.video.child.cocos_puzzle.view.PuzzleImageView;
import com.velreren.video.child.cocos_puzzle.view.PuzzleLevelPassedView;
import com.velreren.video.child.cocos_puzzle.view.PuzzleView;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import app.ads.CartoonApi;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.DebugLog;
import app.util9.MissionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.dialog5.AccountGuard;
import app.url2.UrlParamBuilder;
import app.util6.BitmapUtil2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PuzzleDetailActivity extends BaseNewActivity {

    private static final String TAG = "PuzzleDetailActivity";

    RelativeLayout rootLayout;
    ImageView puzzleBack;
    RecyclerView puzzleAreaRecycler;
    LinearLayout tabContainer;
    FontTextView tabOne;
    FontTextView tabTwo;
    FontTextView tabThree;
    PuzzleView puzzleView;
    PuzzleLevelPassedView puzzleCongratulation;
    LottieAnimationView lottieAnimationView;

    /**
     * The model position modulo the array length picks one of these in setThemeBg, and the colour
     * at the same index tints the list.
     */
    private final int[] backgroundNumbers = {2131234172, 2131234173, 2131234174, 2131234175};
    private final String[] colorNumbers = {"#0fb4ff", "#ff6894", "#ff8c00", "#837dff"};
    /**
     * Passed to startUnlock by the image callback on the first successful load, then cleared.
     */
    boolean isAuto = true;

    /**
     * Puzzle board size in pixels, set in onCreate from the screen height.
     */
    private int childWidth;
    private int childHeight;
    /**
     * Size of one grid cell: the board size divided by the column or row count of the current
     * level.
     */
    private float widthDistance;
    private float heightDistance;
    /**
     * Grid origin in root-layout coordinates, measured once in onWindowFocusChanged and handed to
     * each snapped piece.
     */
    private int left;
    private int originY;
    /**
     * Current level, 1 to 3; it stays 0 until the first call to selectLevel.
     */
    private int level = 0;
    /**
     * Pieces shown in the list, in shuffled order; each piece's getPosition is its row-major grid
     * index.
     */
    private List<PuzzlePiece> puzzlesData = new ArrayList<>();
    private BaseNewRecyclerAdapter<PuzzlePiece> adapter;
    /**
     * Raw screen coordinates of the previous touch event, used by dragChild to turn each move into
     * a delta.
     */
    private float xDistance;
    private float yDistance;
    /**
     * Margins the floating piece started from, which returnPlace animates back to.
     */
    private int originalLeft;
    private int originalTop;
    private int touchSlop;
    private boolean isDragging = false;
    /**
     * The floating piece being dragged or snapped; returnPlace sets it back to null.
     */
    private PuzzleImageView childDropView;
    /**
     * Image view of the list item the current piece was dragged from; it is emptied while the
     * piece is out and refilled if the piece returns.
     */
    private ImageView dragFrom;
    /**
     * Adapter index of the dragged piece in puzzlesData, not its grid index.
     */
    int dragPosition;
    private List<PuzzleImageView> childDropViews = new ArrayList<>();
    // 剩余未放好的拼图块数
    private int mPuzzleCount;
    /**
     * Grid indices of pieces currently out of the list, which the touch listener refuses to start
     * a new drag from.
     */
    private List<Integer> usedIndex = new ArrayList<>();
    /**
     * Makes the completion branch run only once per build, even if several animations end after
     * the count reaches zero.
     */
    private boolean success = false;
    Bitmap backgroundBitmap;
    private GameDetail gameDetail;
    private Handler handler;
    // 完成拼图后 0 变为 2，1 变为 3
    private int isComplete = 0;
    /**
     * Set when a replacement game detail arrives by event.
     */
    private boolean gameLoaded = false;
    private String gameIp;

    // 拼图块放到正确位置后的回调
    private PuzzleImageView.PositionListener positionListener = new PuzzleImageView.PositionListener() {
        @Override
        public void onPositionChanged(int leftMargin, int topMargin) {
            mPuzzleCount = mPuzzleCount - 1;
            if (lottieAnimationView != null) {
                lottieAnimationView.cancelAnimation();
                rootLayout.removeView(lottieAnimationView);
            }
            lottieAnimationView = new LottieAnimationView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.width = (int) widthDistance;
            params.height = (int) heightDistance;
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            lottieAnimationView.setLayoutParams(params);
            lottieAnimationView.setAnimation("puzzle_right.json");
            rootLayout.addView(lottieAnimationView);
            lottieAnimationView.playAnimation();
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.removeView(lottieAnimationView);
                    if (mPuzzleCount == 0 && !success) {
                        success = true;
                        AccountGuard.getInstance().play(43);
                        puzzleAreaRecycler.setVisibility(View.GONE);
                        PingbackSender.sendShow("dhw_magic_puzzle_play", "dhw_magic_puzzle_share", 0);
                        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_magic_puzzle_share");
                        if (isComplete == 0) {
                            isComplete = 2;
                        } else if (isComplete == 1) {
                            isComplete = 3;
                        }
                        puzzleCongratulation.bringToFront();
                        puzzleCongratulation.bind(gameDetail, getBabelStatics3(), backgroundBitmap);
                        if (MissionManager.getInstance().isTimeRecorded()) {
                            MissionManager.getInstance().setTimeRecord(getActivityId());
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
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The left == 0 check runs the measurement only on the first focus gain after layout. The
        // puzzle view's offset inside the tab container is added to the container's own offset.
        if (hasFocus && left == 0) {
            left = tabContainer.getLeft() + puzzleView.getLeft();
            originY = tabContainer.getTop() + tabContainer.getPaddingTop();
        }
    }

    /**
     * A piece whose bottom reaches the list's top goes back to its slot; any piece above that is
     * snapped to the grid.
     */
    private void releaseDrag(MotionEvent event) {
        if (childDropView != null) {
            if (childDropView.getBottom() >= puzzleAreaRecycler.getTop()) {
                // 回弹动画效果
                returnPlace();
                return;
            }
            snapChild();
        }
    }

    /**
     * Grows the piece from its list size to one cell over 100 ms. For example, at width 120 with a
     * cell of 196.8 and animated value 0.5, the width is 120 + (int)(76 * 0.5) = 158. The piece
     * stays locked until the end, when it gets the exact cell size and grid geometry and
     * snapToGrid is called.
     */
    private void snapChild() {
        PuzzleImageView puzzleImageView = childDropView;
        puzzleImageView.locked = true;
        int width = puzzleImageView.getWidth();
        int height = childDropView.getHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (childDropView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childDropView.getLayoutParams();
                    layoutParams.width = width + (int) (((int) widthDistance - width) * (Float) animation.getAnimatedValue());
                    layoutParams.height = height + (int) (((int) heightDistance - height) * (Float) animation.getAnimatedValue());
                    childDropView.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
        // The listener is added after start(); the end callback, which is the only one used,
        // arrives on a later frame.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (childDropView != null) {
                    PuzzleImageView ivSpringImage = childDropView;
                    ivSpringImage.locked = false;
                    RelativeLayout.LayoutParams lrParam = (RelativeLayout.LayoutParams) childDropView.getLayoutParams();
                    lrParam.width = (int) widthDistance;
                    lrParam.height = (int) heightDistance;
                    childDropView.setLayoutParams(lrParam);
                    ivSpringImage.gridType = level;
                    ivSpringImage.cellWidth = widthDistance;
                    ivSpringImage.cellHeight = heightDistance;
                    ivSpringImage.originX = left;
                    ivSpringImage.originY = originY;
                    ivSpringImage.setPositionListener(positionListener);
                    ivSpringImage.snapToGrid();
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

    private void loadData(String content) {
        GameDataManager.getInstance().parseData(content, true);
        // Only the first detail of the first model is used. An empty parse result shows the load
        // error.
        if (GameDataManager.getInstance().getGameModels().isEmpty()
                || GameDataManager.getInstance().getGameModels().get(0).getDetailInfos().isEmpty()) {
            showLoadError();
            return;
        }
        gameDetail = GameDataManager.getInstance().getGameModels().get(0).getDetailInfos().get(0);
        initView();
    }

    /**
     * setThemeBg has no effect without a detail, and loadImage then shows the load error.
     */
    private void initView() {
        setThemeBg();
        loadImage();
    }

    private void setThemeBg() {
        if (gameDetail == null) {
            return;
        }
        // For example, model position 5 gives index 1 in both arrays. The list background must be
        // a GradientDrawable for the cast.
        rootLayout.setBackgroundResource(backgroundNumbers[gameDetail.getModelPosition() % backgroundNumbers.length]);
        GradientDrawable gradientDrawable = (GradientDrawable) puzzleAreaRecycler.getBackground();
        gradientDrawable.setColor(Color.parseColor(colorNumbers[gameDetail.getModelPosition() % colorNumbers.length]));
    }

    private void loadImage() {
        // Without an image URL the activity shows the load error and finishes. Otherwise it keeps
        // the detail's completion state and waits for ImageLoadCallback.
        if (gameDetail != null && !TextUtils.isEmpty(gameDetail.getGame_img())) {
            isComplete = gameDetail.getIs_complate();
            setStatusBarEnabled(true);
            ImageLoader.loadBitmapDefault(context, gameDetail.getGame_img(), new ImageLoadCallback(this));
            return;
        }
        showLoadError();
    }

    /**
     * A click on the already selected tab is ignored, but a call with isClicked false always
     * rebuilds. Rebuilding removes every piece on the board, empties usedIndex and cuts new
     * pieces. A level outside 1 to 3 is still stored, but buildPuzzlePieces returns without
     * changing the data.
     */
    private void selectLevel(int level, boolean isClicked) {
        if (isClicked && this.level == level) {
            return;
        }
        this.level = level;
        puzzleView.setGridMode(level);
        puzzleAreaRecycler.setVisibility(View.VISIBLE);

        if (isClicked) {
            // 播放音效
            AccountGuard.getInstance().play(47);
        }

        switch (level) {
            case 1:
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                tabThree.setSelected(false);
                break;
            case 2:
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                tabThree.setSelected(false);
                break;
            case 3:
                tabOne.setSelected(false);
                tabTwo.setSelected(false);
                tabThree.setSelected(true);
                break;
        }
        clearLists();
        usedIndex.clear();
        buildPuzzlePieces(level);
    }

    private void clearLists() {
        // 移除已拖出的拼图块
        if (childDropViews != null && childDropViews.size() > 0) {
            for (PuzzleImageView childDropView : childDropViews) {
                rootLayout.removeView(childDropView);
            }
            childDropViews.clear();
        }
    }

    private void setupRecyclerView() {
        // 拼图列表
        adapter = new BaseNewRecyclerAdapter<>(context, 1124);
        puzzleAreaRecycler.setAdapter(adapter);
        puzzleAreaRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // On ACTION_DOWN over a piece that is not in use, a drag is armed and the raw position
        // recorded. The first ACTION_MOVE disarms it and, if the finger is still over an item,
        // creates the floating piece. Returning true then sends the rest of the gesture to
        // onTouchEvent instead of scrolling the list. A down event off a piece leaves normal
        // scrolling alone.
        puzzleAreaRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        View view = rv.findChildViewUnder(e.getX(), e.getY());
                        int position = rv.getChildAdapterPosition(view);
                        if (position != -1 && !usedIndex.contains(puzzlesData.get(position).getPosition())) {
                            isDragging = true;
                            xDistance = e.getRawX();
                            yDistance = e.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isDragging) {
                            isDragging = false;
                            View childView = rv.findChildViewUnder(e.getX(), e.getY());
                            int childPosition = rv.getChildAdapterPosition(childView);
                            if (childView != null && childPosition != -1) {
                                dragFrom = (ImageView) childView.findViewById(2131367381);
                                makePasterView(childPosition, e, childView.getLeft());
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        releaseDrag(e);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dragChild(e);
                        break;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * Adds the raw movement since the last event to the margins and clamps them. Top stays between
     * 0 and the list's top, and left stays between 0 and screen width minus piece width. For
     * example, top 500 moved by +40 with the list top at 520 becomes 520.
     */
    private void dragChild(MotionEvent e) {
        if (childDropView != null && childDropView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childDropView.getLayoutParams();
            layoutParams.topMargin = (int) (layoutParams.topMargin + (e.getRawY() - yDistance));
            layoutParams.leftMargin = (int) (layoutParams.leftMargin + (e.getRawX() - xDistance));

            if (layoutParams.topMargin <= 0) {
                layoutParams.topMargin = 0;
            } else if (layoutParams.topMargin >= puzzleAreaRecycler.getTop()) {
                layoutParams.topMargin = puzzleAreaRecycler.getTop();
            }

            if (layoutParams.leftMargin <= 0) {
                layoutParams.leftMargin = 0;
            } else if (layoutParams.leftMargin >= ScreenUtils.getInstance().getScreenWidth() - layoutParams.width) {
                layoutParams.leftMargin = ScreenUtils.getInstance().getScreenWidth() - layoutParams.width;
            }

            childDropView.setLayoutParams(layoutParams);

            xDistance = e.getRawX();
            yDistance = e.getRawY();
        }
    }

    // 从列表中拖出一块拼图
    private void makePasterView(int position, MotionEvent e, int leftMargin) {
        RelativeLayout.LayoutParams lrParams = new RelativeLayout.LayoutParams(-2, -2);
        lrParams.width = dragFrom.getWidth();
        lrParams.height = dragFrom.getHeight();
        // The item image's top inside its item plus the list's top puts the copy over the slot in
        // root-layout coordinates.
        originalTop = lrParams.topMargin = dragFrom.getTop() + puzzleAreaRecycler.getTop();
        lrParams.leftMargin = leftMargin;
        originalLeft = leftMargin;
        PuzzleImageView view = new PuzzleImageView(this);
        view.setImageDrawable(dragFrom.getDrawable());
        view.parentHeight = puzzleAreaRecycler.getTop();
        // The tag holds the piece's grid index so returnPlace can drop it from usedIndex.
        view.setTag(Integer.valueOf(puzzlesData.get(position).getPosition()));
        childDropViews.add(view);

        childDropView = view;
        view.setLayoutParams(lrParams);
        rootLayout.addView(view);

        // 记录拖动的是哪一张图
        dragPosition = position;

        usedIndex.add(puzzlesData.get(position).getPosition());
        // The emptied slot shows a faded placeholder until the piece comes back.
        dragFrom.setImageDrawable(null);
        dragFrom.setBackgroundColor(Color.parseColor("#7fffffff"));

        if (dragPosition >= 0 && dragPosition < puzzlesData.size() && puzzlesData.get(dragPosition) != null) {
            puzzlesData.get(dragPosition).setDragOut(true);
        }
    }

    // 动画回到列表中的原位
    private void returnPlace() {
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(200);
        // The translation runs from 0 to the offset between the current and original positions, so
        // the view appears to slide back before it is removed at the end.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(childDropView, "translationX", 0, originalLeft - childDropView.getLeft());
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(childDropView, "translationY", 0, originalTop - childDropView.getTop());
        animationSet.play(animatorX).with(animatorY);
        animationSet.start();
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (childDropView != null) {
                    rootLayout.removeView(childDropView);
                    childDropViews.remove(childDropView);
                    dragFrom.setImageDrawable(childDropView.getDrawable());
                    dragFrom.setBackgroundColor(Color.TRANSPARENT);

                    // getTag returns an Object, so List.remove(Object) removes the grid index by
                    // value, not by list position.
                    usedIndex.remove(childDropView.getTag());
                    childDropView = null;

                    if (dragPosition >= 0 && dragPosition < puzzlesData.size() && puzzlesData.get(dragPosition) != null) {
                        puzzlesData.get(dragPosition).setDragOut(false);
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
     * A stored value of 0 or 1, or no value at all, selects level 1; 2 selects level 2; any other
     * value selects level 3.
     */
    void restoreAgeLevel() {
        int key = (int) PrefsStore.get(AppContext.getContext(), "age_params", 0);
        if (key == 0 || key == 1) {
            selectLevel(1, false);
        } else if (key == 2) {
            selectLevel(2, false);
        } else {
            selectLevel(3, false);
        }
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    public void finish() {
        // A result is set only when the game was finished in this session from state 0 and the
        // user is logged in.
        if (gameDetail != null && isComplete == 2 && CartoonPassportUtils.isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("modelPosition", gameDetail.getModelPosition());
            intent.putExtra("gamePositon", gameDetail.getGamePosition());
            setResult(RESULT_OK, intent);
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Runs 100 ms after super.finish. State 2 with a logged-in user posts the detail wrapped
        // in a ParamBuilder, and state 3 posts the detail itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isComplete == 2 && CartoonPassportUtils.isLoggedIn()) {
                    EventBusUtils.postSticky2(new ParamBuilder<GameDetail>().setLimit(4163).setValue(gameDetail));
                } else if (isComplete == 3) {
                    EventBusUtils.postSticky2(gameDetail);
                } else if (isComplete == 0 && gameLoaded) {
                    gameDetail.getGamePosition();
                }
            }
        }, 100);

        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (gameDetail == null) {
            super.onBackPressed();
            return;
        }
        // Stores the current model position before leaving.
        PrefsStore.put(AppContext.getContext(), "curModelPosPuzzle", gameDetail.getModelPosition());
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lives only between onResume and onPause, so handleEventMessage runs
        // only while the activity is in the foreground.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558567);
        rootLayout = findViewById(2131367380);
        puzzleBack = findViewById(2131367379);
        puzzleAreaRecycler = findViewById(2131367382);
        tabContainer = findViewById(2131367378);
        tabOne = findViewById(2131367376);
        tabTwo = findViewById(2131367377);
        tabThree = findViewById(2131367375);
        puzzleView = findViewById(2131367386);
        puzzleCongratulation = findViewById(2131367383);
        puzzleBack.setOnClickListener(this::onClick);
        tabOne.setOnClickListener(this::onClick);
        tabTwo.setOnClickListener(this::onClick);
        tabThree.setOnClickListener(this::onClick);

        if (getIntent() != null) {
            gameDetail = (GameDetail) getIntent().getSerializableExtra("gameData");
            gameIp = getIntent().getStringExtra("gameIp");
        }
        // 按屏幕高度设置各容器和拼图模板的尺寸
        int layoutHeight = ScreenUtils.getInstance().getScreenHeight();

        // 模板距离顶部44的边距
        RelativeLayout.LayoutParams tabLayoutParams =
                (RelativeLayout.LayoutParams) tabContainer.getLayoutParams();
        tabLayoutParams.topMargin = (layoutHeight * 44) / 1080;
        tabContainer.setLayoutParams(tabLayoutParams);

        // 拼图列表高度
        RelativeLayout.LayoutParams puzzleRecyclerLayoutParams =
                (RelativeLayout.LayoutParams) puzzleAreaRecycler.getLayoutParams();
        puzzleRecyclerLayoutParams.height = (layoutHeight * 212) / 1080;
        puzzleAreaRecycler.setLayoutParams(puzzleRecyclerLayoutParams);

        // 拼图模板尺寸
        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) puzzleView
                .getLayoutParams();
        childHeight = gridLayoutParams.height = (layoutHeight * 738) / 1080;
        childWidth = gridLayoutParams.width = (layoutHeight * 984) / 1080;
        puzzleView.setLayoutParams(gridLayoutParams);

        // The adapter must exist before initView, since building the pieces calls adapter.setData.
        setupRecyclerView();
        // A detail passed in the intent skips the network request.
        if (gameDetail != null) {
            initView();
        } else {
            requestGameDetail();
        }

        putPingbackParam("rpage", "dhw_magic_puzzle_play");
        getBabelStatics3().setPageId("dhw_magic_puzzle_play").putExtra("gameid", "dhw_magic_puzzle");
    }

    private void requestGameDetail() {
        setStatusBarEnabled(true);
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_game/puzzle");
        UrlParamBuilder.appendDefaultParams(url);
        // The game_ip parameter is appended only when the intent supplied a non-empty value.
        if (!TextHelper.isNullString(gameIp)) {
            url.append("&game_ip=");
            url.append(gameIp);
        }

        RequestParams<String> request = new RequestParams<>();
        request.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(getActivityId(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String content) {
                setStatusBarEnabled(false);
                // An empty body is treated as a failure. Failure hides the loading state and
                // shows the load error.
                if (TextHelper.isNullString(content)) {
                    onFail(code, content);
                    return;
                }
                loadData(content);
            }

            @Override
            public void onFail(int code, Object msg) {
                setStatusBarEnabled(false);
                showLoadError();
            }
        });
    }

    /**
     * Shows a toast and finishes; with no completed game, finish sets no result.
     */
    void showLoadError() {
        ToastUtils.showShortTextDeprecated(AppContext.getContext(), "获取拼图模板失败，请稍后重试！");
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Cases follow the ids bound in onCreate: the third tab gives level 3, the first tab
            // level 1, the second tab level 2, and the back button closes the activity.
            case 2131367375:
                selectLevel(3, true);
                return;
            case 2131367376:
                selectLevel(1, true);
                return;
            case 2131367377:
                selectLevel(2, true);
                return;
            case 2131367379:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * Level 1 gives 2 by 3 pieces, level 2 gives 3 by 3 and level 3 gives 4 by 5. The count and
     * success flag are reset even if cutting fails. A null image returns before adapter.setData,
     * so the list keeps its previous contents.
     */
    private void buildPuzzlePieces(int level) {
        int rows = 2, cols = 3;
        switch (level) {
            case 1:
                break;
            case 2:
                rows = 3;
                break;
            case 3:
                rows = 4;
                cols = 5;
                break;
            default:
                return;
        }
        mPuzzleCount = rows * cols;
        success = false;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = metrics.densityDpi;

        try {
            if (backgroundBitmap == null) {
                return;
            }
            // The image is scaled toward a size 60 px smaller in each dimension, then drawn inside
            // a 30 px white border on a board-sized bitmap.
            Bitmap bitmap = BitmapUtil2.scaleBitmap(backgroundBitmap, childWidth - 60, childHeight - 60);
            if (bitmap == null) {
                return;
            }

            Bitmap roundedBitmap = createRoundedBitmap(bitmap, 30);

            // Cells span the full board, including the border. For a 1312 by 984 board at level 2,
            // w = 437 and h = 328, so the last column starts at 874 and ends at 1311, within the
            // board.
            widthDistance = childWidth * 1.0F / cols;
            heightDistance = childHeight * 1.0F / rows;
            int w = (int) widthDistance;
            int h = (int) heightDistance;

            puzzlesData.clear();
            int index = 0;

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // Pieces are cut in row-major order, so index equals i * cols + j, before the
                    // list is shuffled.
                    Bitmap bit = Bitmap.createBitmap(roundedBitmap, j * w, i * h, w, h);
                    PuzzlePiece puzzlePiece = new PuzzlePiece();
                    puzzlePiece.setBitmap(bit);
                    puzzlePiece.setDragOut(false);
                    puzzlePiece.setPosition(index);
                    puzzlesData.add(puzzlePiece);
                    index++;
                }
            }
            roundedBitmap.recycle();
            // The grid view gets the scaled image without the border.
            puzzleView.setImage(bitmap);
            Collections.shuffle(puzzlesData);
        } catch (OutOfMemoryError error) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.setData(puzzlesData);
    }

    // 在白色圆角底板上绘制图片
    public Bitmap createRoundedBitmap(Bitmap bitmap, float radius) {
        Bitmap output = Bitmap.createBitmap(childWidth, childHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, childWidth, childHeight);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        canvas.drawBitmap(bitmap, 30.0F, 30.0F, null);
        return output;
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Object> param) {
        if (param == null) return;
        DebugLog.i(TAG, "handleEventMessage", "eventID:", param.getLimit());
        // Only event 4161 carrying a GameDetail is handled: it replaces the detail, hides the
        // completion view and reloads the image. The image callback then rebuilds the pieces at
        // the stored age level.
        if (param.getLimit() == 4161 && param.getValue() != null && param.getValue() instanceof GameDetail) {
            gameDetail = (GameDetail) param.getValue();
            gameLoaded = true;
            if (puzzleCongratulation != null) puzzleCongratulation.setVisibility(View.GONE);
            loadImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler also drops the delayed runnable posted by finish if it has not run
        // yet.
        backgroundBitmap = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }
}
