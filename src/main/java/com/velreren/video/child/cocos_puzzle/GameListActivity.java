/*
 * Shows a horizontally scrolling list of puzzle or scrawl games, chosen by the "gameType" intent
 * extra. loadGameList fetches the list and GameDataManager parses it into gameModels, one entry
 * per model, and localModels, a flat row list where each non-empty model contributes a header row
 * followed by its games. computePosition maps a (model, game) pair to an index in that flat list;
 * scrolling, row refreshes and activity results all go through it. Event-bus messages and activity
 * results open detail screens, refresh rows and award medals. Scrolling changes the background,
 * and finishing in onPause tears down the adapters and the shared managers.
 */
package com.velreren.video.child.cocos_puzzle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.dialog5.AccountGuard;
import lanmetra.RequestParams;
import logging.LogHolder;
import app.player.dialog.LoginChecker;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.url2.UrlParamBuilder;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.MedalManager;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.voice.VoiceEngineManager;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameLocalModel;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.cocos_puzzle.view.GameMedalRewardView;
import com.velreren.video.child.cocos_puzzle.view.GameRuleView;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.ScoreTextView;

public class GameListActivity extends BaseNewActivity {
    /**
     * Background resources cycled by model index modulo length. The index also keys bitmapCache.
     */
    private final int[] backgroundIds = new int[]{R.drawable.bg_dhw_magic_puzzledefault, R.drawable.bg_dhw_magic_superman, R.drawable.bg_dhw_magic_magiccastle, R.drawable.bg_dhw_magic_liby};
    private BaseNewRecyclerAdapter<GameLocalModel> localAdapter;
    private BaseNewRecyclerAdapter<GameModel> modelAdapter;
    LinearLayout hintLayout;
    GameRuleView ruleView;
    ScoreTextView scoreView;
    RecyclerView gameRecycler;
    RelativeLayout rootLayout;
    RecyclerView modelRecycler;
    ImageView startButton;
    ImageView newTipView;
    TextView archiveView;
    TextView communityView;
    /**
     * Any value other than "puzzle" is treated as drawing (scrawl) mode by isPuzzleMode.
     */
    private String gameType = "puzzle";
    private List<GameModel> gameModels;
    private List<GameLocalModel> localModels;
    private GameMedalRewardView medalView;
    /**
     * Starts at 0, so the first load shows the first background.
     */
    private int backgroundIndex = 0;
    /**
     * When present, the first load scrolls to the model whose game_ip matches this value instead
     * of the saved position.
     */
    private String gameIp;
    /**
     * Model index of the leftmost visible row; the start button scrolls the model list to it.
     */
    private int targetPosition;
    /**
     * Captured before opening the archive and on every pause, and restored after a reload so the
     * list keeps its scroll position.
     */
    private Parcelable savedLayoutState;
    private SparseArray<BitmapDrawable> bitmapCache; // 背景图缓存

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameRecycler = (RecyclerView) findViewById(2131367988);
        rootLayout = (RelativeLayout) findViewById(2131367827);
        modelRecycler = (RecyclerView) findViewById(2131367997);
        hintLayout = (LinearLayout) findViewById(R.id.layout_hint);
        startButton = (ImageView) findViewById(R.id.btn_start);
        newTipView = (ImageView) findViewById(2131364973);
        archiveView = (TextView) findViewById(R.id.btn_archive);
        communityView = (TextView) findViewById(R.id.btn_community);
        ruleView = (GameRuleView) findViewById(2131363964);
        scoreView = (ScoreTextView) findViewById(2131362600);
        findViewById(R.id.btn_close).setOnClickListener(this::onClick);
        startButton.setOnClickListener(this::onClick);
        hintLayout.setOnClickListener(this::onClick);
        gameRecycler.setOnClickListener(this::onClick);
        communityView.setOnClickListener(this::onClick);
        archiveView.setOnClickListener(ClickThrottle.throttle(this::onClick));
        // Extras override the defaults; a missing gameType falls back to "puzzle".
        if (getIntent() != null) {
            gameType = TextHelper.toStringOrDefault(getIntent().getStringExtra("gameType"), "puzzle");
            gameIp = getIntent().getStringExtra("gameIp");
        }
        archiveView.setVisibility(isPuzzleMode() ? View.GONE : View.VISIBLE);
        // The community entry is hidden in puzzle mode and on restricted devices; the archive
        // entry only in puzzle mode.
        communityView.setVisibility(isPuzzleMode() || DeviceUtils2.isRestrictedDevice() ? View.GONE : View.VISIBLE);
        // Both adapters are created before loadData, because the response callback hands the
        // parsed lists to them.
        initLocalRecycler();
        initModelRecycler();
        loadData();
        putPingbackParam("rpage", getPageName());
        ruleView.setVisibility(isPuzzleMode() ? View.VISIBLE : View.GONE);
        ruleView.setBabelStatics(getBabelStatics3());
        scoreView.setVisibility(isPuzzleMode() ? View.VISIBLE : View.GONE);
        scoreView.setBabelStatics(getBabelStatics3());
        BabelStatics babelStatics = getBabelStatics3();
        if (babelStatics != null) {
            babelStatics.putExtra("gameid", getGameIdTag());
        }
        // Refreshes a single game row when GameDataManager reports a state change; gamePosition +
        // 1 moves past the model's header row.
        GameDataManager.getInstance().setListener(new GameDataManager.OnGameStateListener() {
            @Override
            public void onGameStateChanged(List<GameLocalModel> localModels, int modelPosition, int gamePosition) {
                localAdapter.notifyItemChanged(computePosition(modelPosition, gamePosition + 1));
            }
        });
        LoginListenerRegistry.getInstance().registerListener("GameListActivity", new LoginListener() {
            @Override
            public void onLoginUserInfoChanged() {

            }

            @Override
            public void login() {
                // A reload with needKeepLocal true leaves the scroll alone, and the saved layout
                // state is then reapplied.
                loadGameList(true);
                gameRecycler.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }

            @Override
            public void logout() {
                loadGameList(true);
                gameRecycler.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        });
        PingbackHelper.sendBlock(getBabelStatics3(), isPuzzleMode() ? "dhw_magic_puzzle_ip" : "dhw_magic_draw_ip");
        adjustButtonSizes();
    }

    private void adjustButtonSizes() {
        // Screens with a ratio under 1.5, e.g. 4:3 at about 1.33, get the pad-sized archive and
        // community buttons.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            ViewGroup.LayoutParams layoutParams = archiveView.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.pad_size_115);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.pad_size_48);
            archiveView.setLayoutParams(layoutParams);

            layoutParams = communityView.getLayoutParams();
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.pad_size_173);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.pad_size_48);
            communityView.setLayoutParams(layoutParams);
        }
    }

    private void loadData() {
        loadGameList(false);
    }

    /**
     * needKeepLocal is false only on the first load; only then does the list pick a start model,
     * set the background and scroll.
     */
    private void loadGameList(final boolean needKeepLocal) {
        // Enabled for the duration of the request, and disabled again on success or failure.
        setStatusBarEnabled(true);
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        if (isPuzzleMode()) {
            urlBuffer.append("views_game/puzzle");
        } else {
            urlBuffer.append("views_game/scrawl");
        }
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        RequestParams<String> requestParams = new RequestParams<>();
        requestParams.setUrl(urlBuffer.toString());
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // An empty body goes through onFail so the status bar is reset and no stale data
                // is parsed.
                if (TextHelper.isNullString(data)) {
                    onFail(code, data);
                    return;
                }
                setStatusBarEnabled(false);
                // Parsing must run before both lists are read back, since the getters return what
                // the manager holds after parsing.
                GameDataManager.getInstance().parseData(data, isPuzzleMode());
                gameModels = GameDataManager.getInstance().getGameModels();
                localModels = GameDataManager.getInstance().getGameLocalModels();
                updateNewIndicator();
                localAdapter.setData(localModels);
                modelAdapter.setData(gameModels);
                if (!needKeepLocal) {
                    int modelPosition;
                    // A requested gameIp takes precedence; otherwise the last model position
                    // stored per mode is used, defaulting to 0.
                    if (!TextHelper.isNullString(gameIp)) {
                        modelPosition = findFirstNewGame();
                    } else {
                        modelPosition = PrefsStore.getInt(AppContext.getAppContext(), isPuzzleMode() ? "curModelPosPuzzle" : "curModelPosColor", 0);
                    }
                    targetPosition = modelPosition;
                    rootLayout.setBackground(getBackgroundDrawable(backgroundIndex));
                    // Subposition 0 is the model's header row, so the list opens at the start of
                    // that model.
                    gameRecycler.scrollToPosition(computePosition(modelPosition, 0));
                }
            }

            @Override
            public void onFail(int code, Object error) {
                setStatusBarEnabled(false);
            }
        });
    }

    private void initLocalRecycler() {
        localAdapter = new BaseNewRecyclerAdapter<>(this, 1148, getPageName());
        localAdapter.setGameId(getGameIdTag());
        gameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameRecycler.setAdapter(localAdapter);
        // Leaving the idle state posts event 4159; each scroll maps the leftmost visible row back
        // to its model index to choose the background.
        gameRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    EventBusUtils.post(new ParamBuilder<Integer>().setLimit(4159));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getLayoutParams() != null) {
                    // Position of the first attached child, checked against localModels before
                    // indexing so a stale or -1 position is skipped.
                    int originPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getBindingAdapterPosition();
                    if (!ListUtils.isEmpty(localModels) && originPosition < localModels.size() && originPosition >= 0) {
                        GameLocalModel localModel = localModels.get(originPosition);
                        // Game-level rows locate their model by game_ip, while other rows carry
                        // their model position in their GameDetail.
                        if (localModel.isGameLevel()) {
                            targetPosition = findModelIndex(localModel.getGameModel());
                        } else {
                            targetPosition = localModel.getGameDetail().getModelPosition();
                        }
                        selectBackground(targetPosition);
                    }
                }
            }
        });
    }

    private void initModelRecycler() {
        modelAdapter = new BaseNewRecyclerAdapter<>(this, 1123, getPageName());
        modelAdapter.setGameId(getGameIdTag());
        modelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        modelRecycler.setAdapter(modelAdapter);
    }

    /**
     * Dispatches by event id on the main thread: 4160 scrolls to a model, 4165 opens a game, and
     * 4162 shows the medal for the String type in its value. Other ids are ignored.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder msgEvent) {
        LogHolder.i("puzzle", "handleEventMessage", "eventID:", msgEvent.getEventId());
        if (msgEvent.getEventId() == 4160) {
            onScrollEvent(msgEvent);
        } else if (msgEvent.getEventId() == 4165) {
            onGameDetailEvent(msgEvent);
        } else if (msgEvent.getEventId() == 4162) {
            String type = (String) msgEvent.getValue();
            getMedalView().showGameMedal(type);
        }
    }


    /**
     * Handles a finished game delivered as a sticky GameDetail. It first checks model completion
     * and then refreshes the row.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessage(GameDetail detail) {
        LogHolder.i("puzzle", "handleStickyEventMessage", "eventID:", "game");
        int gamePosition = detail.getGamePosition();
        checkFinish(detail.getModelPosition(), gamePosition, detail.getGameType(), detail.isIs_Need_Scroll());
        // As in the listener path, gamePosition + 1 skips the model's header row, so this
        // refreshes the game's own row.
        localAdapter.notifyItemChanged(computePosition(detail.getModelPosition(), gamePosition + 1));
        // Removing the sticky event stops it from being delivered again when the activity
        // re-registers.
        EventBusUtils.removeStickyEvent(GameDetail.class);
    }

    private String getPageName() {
        return isPuzzleMode() ? "dhw_magic_puzzle_homepage" : "dhw_magic_draw_homepage";
    }

    private String getGameIdTag() {
        return isPuzzleMode() ? "dhw_magic_puzzle" : "dhw_magic_draw";
    }

    /**
     * Model indices outside gameModels do nothing, and no scroll happens either.
     */
    private void checkFinish(int modelPosition, int gamePosition, String type, boolean needScrollTo) {
        if (modelPosition < gameModels.size()) {
            GameModel gameModel = gameModels.get(modelPosition);
            // Completion is awarded once: only when the model is not yet marked finished and
            // complete_num equals game_size. Setting finish prevents a repeat medal.
            if (!gameModel.isFinish() && gameModel.getComplete_num() == gameModel.getGame_size()) {
                gameModel.setFinish(true);
                AccountGuard.getInstance().play(45);
                if (TextUtils.equals(type, "scrawl")) {
                    showToast("通关成功，恭喜获得小画家的勋章");
                    // The scrawl medal is shown at its current level plus one; the memory medal at
                    // its current level.
                    getMedalView().showGameMedalOfType(type, MedalManager.getInstance().getMedalLevel("game_scrawl") + 1);
                } else {
                    showToast("通关成功，恭喜获得记忆大师的勋章");
                    getMedalView().showGameMedalOfType(type, MedalManager.getInstance().getMedalLevel("game_memory"));
                }
            } else {
                // With nothing newly completed, any earlier medal overlay is hidden.
                getMedalView().setVisibility(View.GONE);
            }
            if (needScrollTo) {
                smoothScrollTo(modelPosition, gamePosition);
            }
        }
    }

    /**
     * The event value is a model index. Its header row is pinned to the left edge, the hint is
     * hidden and the model's new flag is cleared.
     */
    private void onScrollEvent(ParamBuilder modelPosition) {
        int position = (int) modelPosition.getValue();
        int adapterPosition = computePosition(position, 0);
        ((LinearLayoutManager) gameRecycler.getLayoutManager()).scrollToPositionWithOffset(adapterPosition, 0);
        hintLayout.setVisibility(View.GONE);
        EventBusUtils.post(new ParamBuilder<Integer>().setLimit(4159));
        clearNewFlag(position);
    }

    /**
     * Opening a game also clears its model's new flag before the detail screen starts.
     */
    private void onGameDetailEvent(ParamBuilder value) {
        GameDetail detail = (GameDetail) value.getValue();
        EventBusUtils.post(new ParamBuilder<>().setLimit(4159));
        clearNewFlag(detail.getModelPosition());
        openDetail(detail);
    }

    /**
     * Puzzle details use request code 1 and color details request code 0; onActivityResult tells
     * them apart by that code.
     */
    private void openDetail(GameDetail detail) {
        if (isPuzzleMode()) {
            Intent intent = new Intent(this, PuzzleDetailActivity.class);
            intent.putExtra("gameData", detail);
            startActivityForResult(intent, 1);
            return;
        }
        // Only drawing mode needs the network; when offline, LoginChecker is invoked and no screen
        // opens.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(this, getBabelStatics3());
            return;
        }
        Intent intent = new Intent(this, ColorDetailActivity.class);
        // The GameModel is attached only when the detail's model index is in range, while the
        // detail itself is always passed.
        if (detail != null && gameModels != null && detail.getModelPosition() < gameModels.size()) {
            intent.putExtra("gameModel", gameModels.get(detail.getModelPosition()));
        }
        intent.putExtra("gameData", detail);
        startActivityForResult(intent, 0);
    }

    private void smoothScrollTo(int modelPosition, int gamePosition) {
        LinearSmoothScroller scroller = new BaseRecyclerViewScrollListener.TopSmoothScroller(this);
        // Targets the row after the finished game. Example: model 0 with 3 games has rows 0 to 3;
        // gamePosition 1 gives computePosition(0, 2) + 1 = 3.
        scroller.setTargetPosition(computePosition(modelPosition, gamePosition + 1) + 1);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) gameRecycler.getLayoutManager();
        // The 100 ms delay lets the row refresh in handleStickyEventMessage be applied before the
        // scroll starts.
        gameRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(scroller);
            }
        }, 100);
    }

    /**
     * Speaks the message through the TTS engine instead of showing a toast; any exception is
     * printed, so the calling flow continues.
     */
    private void showToast(String toast) {
        try {
            VoiceEngineManager.getInstance().playTtsDefault(toast, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only while the new indicator is visible. It persists false under the model's game_ip
     * key, refreshes that model row and recomputes the indicator.
     */
    private void clearNewFlag(int modelPosition) {
        if (newTipView.getVisibility() != View.GONE) {
            GameModel gameModel = gameModels.get(modelPosition);
            if (gameModel.isNew()) {
                PrefsStore.put(AppContext.getAppContext(), gameModels.get(modelPosition).getGame_ip(), Boolean.FALSE);
                gameModel.setNew(false);
                modelAdapter.notifyItemChanged(modelPosition);
                updateNewIndicator();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. Without data, index stays 0, the first row.
        if (resultCode == RESULT_OK) {
            int index = 0;
            if (data != null) {
                int modelPosition = data.getIntExtra("modelPosition", 0);
                int gamePosition = data.getIntExtra("gamePositon", 0);
                index = computePosition(modelPosition, gamePosition + 1);
            }
            // Request 0 (color) refreshes the edited row, 1 (puzzle) scrolls to it, and 2
            // (archive) reloads the list and reapplies the state saved in openArchive.
            if (requestCode == 0) {
                localAdapter.notifyItemChanged(index);
            } else if (requestCode == 1) {
                ((LinearLayoutManager) gameRecycler.getLayoutManager()).scrollToPositionWithOffset(index, 0);
            } else if (requestCode == 2) {
                loadGameList(true);
                gameRecycler.getLayoutManager().onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_hint:
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
            // Sends the mode-specific click pingbacks, shows the hint and aligns the model list
            // with the model currently in view.
            case R.id.btn_start:
                if (isPuzzleMode()) {
                    PingbackSender.sendClick("dhw_magic_puzzle", "dhw_magic_puzzle", "dhw_magic_puzzle_ip");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_puzzle_ip"));
                } else {
                    PingbackSender.sendClick("dhw_magic_draw", "dhw_magic_draw", "dhw_magic_draw_ip");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_draw_ip"));
                }
                AccountGuard.getInstance().play(44);
                hintLayout.setVisibility(View.VISIBLE);
                modelRecycler.scrollToPosition(targetPosition);
                break;
            case R.id.btn_community:
                openCommunity();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_draw_community"));
                break;
            case R.id.btn_archive:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "my_archive").setIndex(1));
                openArchive();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the community page with activity id "214", choosing the pad or phone screen. When
     * offline, it only runs LoginChecker.
     */
    private void openCommunity() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(context, getBabelStatics3());
        } else {
            Intent intent = new Intent(context, DeviceUtils2.isPad() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivityV2.class);
            intent.putExtra("Aid", "214");
            context.startActivity(intent);
        }
    }

    private void openArchive() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(context, getBabelStatics3());
        } else {
            Intent intent = new Intent(context, MyScrawlWorksActivity.class);
            Bundle bundle = new Bundle();
            // Hands the whole flat row list to the archive screen. The scroll state is saved just
            // before leaving so the reload on return can restore it.
            bundle.putSerializable("data", (Serializable) localModels);
            intent.putExtras(bundle);
            savedLayoutState = gameRecycler.getLayoutManager().onSaveInstanceState();
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so returning from login or other screens can restore the position.
        savedLayoutState = gameRecycler.getLayoutManager().onSaveInstanceState();
        // Teardown happens only when finishing. Scrolling stops and adapters are detached before
        // the shared row list and the GameDataManager and MedalManager singletons are cleared.
        if (isFinishing()) {
            savedLayoutState = null;
            localAdapter.setInfinite(true);
            modelAdapter.setInfinite(true);
            modelRecycler.stopScroll();
            gameRecycler.stopScroll();
            LoginListenerRegistry.getInstance().unregisterListener("GameListActivity");
            if (localAdapter != null) {
                localAdapter.releaseHolders();
                gameRecycler.setAdapter(null);
            }
            if (modelAdapter != null) {
                modelAdapter.releaseHolders();
                modelRecycler.setAdapter(null);
            }
            if (!ListUtils.isEmpty(localModels)) {
                localModels.clear();
            }
            GameDataManager.getInstance().clear();
            MedalManager.getInstance().release();
        }
    }

    /**
     * Exact content comparison with "puzzle"; every other type, including null, counts as drawing
     * mode.
     */
    private boolean isPuzzleMode() {
        return TextHelper.contentEquals(gameType, "puzzle");
    }

    /**
     * Created lazily and added to the root layout once, so later medal calls reuse the same view.
     */
    private GameMedalRewardView getMedalView() {
        if (medalView == null) {
            medalView = new GameMedalRewardView(this);
            rootLayout.addView(medalView);
        }
        return medalView;
    }

    /**
     * Each earlier model adds its game count plus one header row, and models with no games add
     * nothing. Example: counts 3, 0, 2 give computePosition(2, 1) = (3 + 1) + 0 + 1 = 5. Indices
     * beyond the list are capped at the total.
     */
    private int computePosition(int modePosition, int subPosition) {
        if (TextHelper.isCollectionEmpty(gameModels)) return 0;
        int position = 0;
        for (int i = 0; i < modePosition && i < gameModels.size(); ++i) {
            GameModel model = gameModels.get(i);
            position += model.getDetailInfos().size() + (model.getDetailInfos().size() > 0 ? 1 : 0);
        }
        position += subPosition;
        return position;
    }

    /**
     * Returns the index of the first model whose game_ip equals gameIp, or 0 when the lists are
     * empty or there is no match.
     */
    private int findFirstNewGame() {
        if (TextHelper.isCollectionEmpty(gameModels) || TextHelper.isNullString(gameIp)) {
            return 0;
        }
        for (int i = 0; i < gameModels.size(); ++i) {
            GameModel model = gameModels.get(i);
            if (gameIp.equals(model.getGame_ip())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches by game_ip rather than identity, falling back to model 0 for null or unknown models.
     */
    private int findModelIndex(GameModel model) {
        if (model == null || ListUtils.isEmpty(gameModels)) {
            return 0;
        }
        for (int i = 0; i < gameModels.size(); ++i) {
            if (model.getGame_ip().equals(gameModels.get(i).getGame_ip())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The indicator is visible if any model is new. The result is also stored under
     * "puzzle_show_new" or gameType plus "_show_new".
     */
    private void updateNewIndicator() {
        boolean hasNew = false;
        for (int i = 0; i < gameModels.size(); ++i) {
            GameModel model = gameModels.get(i);
            if (model.isNew()) {
                hasNew = true;
                break;
            }
        }
        newTipView.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        if (isPuzzleMode()) {
            PrefsStore.put(AppContext.getAppContext(), "puzzle_show_new", hasNew);
        } else {
            PrefsStore.put(AppContext.getAppContext(), gameType + "_show_new", hasNew);
        }
    }

    /**
     * Maps a model index to a background, e.g. model 5 with four backgrounds gives index 1. An
     * unchanged index skips the set so scrolling does not reassign it every frame.
     */
    private void selectBackground(int position) {
        if (backgroundIndex == position % backgroundIds.length) {
            return;
        }
        backgroundIndex = position % backgroundIds.length;
        rootLayout.setBackground(getBackgroundDrawable(backgroundIndex));
    }

    /**
     * Decodes each background resource once per index and serves later requests from bitmapCache.
     */
    private BitmapDrawable getBackgroundDrawable(int backgroundIndex) {
        if (bitmapCache == null) {
            bitmapCache = new SparseArray<BitmapDrawable>();
        }
        BitmapDrawable drawable = bitmapCache.get(backgroundIndex);
        if (drawable == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[backgroundIndex]);
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        bitmapCache.put(backgroundIndex, drawable);
        return drawable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background is detached before the bitmaps are recycled so the root view no longer
        // references a recycled bitmap.
        rootLayout.setBackground(null);
        MedalManager.getInstance().release();
        recycleBitmaps();
    }

    /**
     * Recycles each cached background bitmap that is present and not already recycled.
     */
    private void recycleBitmaps() {
        if (bitmapCache != null) {
            for (int i = 0; i < backgroundIds.length; ++i) {
                // the cache is keyed by background index
                final BitmapDrawable drawable = bitmapCache.get(i);
                if (drawable != null) {
                    final Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }
}
