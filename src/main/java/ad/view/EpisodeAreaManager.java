/*
 * Runs a horizontal episode list for one player: it builds the list in onCreateView, loads album
 * episodes through PlayerDataManager, may append recommended items, and keeps one highlighted
 * episode scrolled into view. selectEpisode is the entry point: with network available but no
 * completed fetch it shows offline data through selectFromLocal, otherwise it either highlights
 * from the loaded items or requests fresh data. On success requestEpisodes copies the card
 * provider's items into items, passes them to setAdapterData and then to highlightEpisode, which
 * reports the position to PlayerUiHandler with message 24. The paths share fetchCompleted and
 * localMode; release sets released, and late network callbacks then return early.
 */
package ad.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.OfflineCardData;
import app.child.growth.PlayerDataManager;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.pingback3.PingbackHelper;

import app.condition.UnfinishedCardFactory;

import whitelist.BizWhitelist;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import app.util9.PlayerSizeUtil;

import com.velreren.video.child.R;

import ad.click.AdEventListener;

import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

import androidx.collection.ArrayMap;
import logging.DebugLog;

public class EpisodeAreaManager extends BaseUiComponent implements LoadingView.OnStateClickListener {
    private static String TAG = "PadV2PlayerEpisodeAreaUIMgr";
    private String albumId;
    private String tvId;
    /**
     * Adapter position of the highlighted episode; it keeps its old value when a lookup fails and
     * is reset to 0 by release.
     */
    private int highlightIndex;
    private Handler handler;
    private RecycleListAdapter adapter;
    /**
     * Set only by release; every network callback and setAdVisible check it before touching the
     * views.
     */
    private boolean released;
    private EpisodeCardDataManager cardProvider;
    private int visibleColumns;
    /**
     * List backing the adapter: the album's episodes, followed by any recommended items that
     * onPageLoaded appends.
     */
    private List<_B> items;
    private ArrayMap<Integer, Integer> indexCache = new ArrayMap<>();
    /**
     * True while offline data is shown; refreshCard then clears the footer and skips
     * pendingCallback.
     */
    private boolean localMode;
    /**
     * Becomes true only after an album-detail request succeeds with a card provider present;
     * selectEpisode uses it to choose between highlighting and requesting.
     */
    private boolean fetchCompleted;
    private LoadingView loadingView;
    private View rootView;
    private LinearLayoutManager layoutManager;
    private BaseRecyclerViewScrollListener scrollListener;
    /**
     * Run at the start of a successful request and again after each non-local refreshCard; release
     * clears it.
     */
    private Runnable pendingCallback;
    RecyclerView recyclerView;
    EpisodeRangeGroup rangeGroup;
    /**
     * Always returns false, so this component never claims a touch event.
     */
    public boolean interceptTouch(MotionEvent ev) {
        return false;
    }
    public void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
    /**
     * The right margin reserves the player area width. With several passengers the VIP tips height
     * becomes the top margin; otherwise it is added to the height instead, so the vertical space
     * stays the same. Example: bottom area 300 and tips 40 give height 300 with top 40, or height
     * 340 with top 0. Nothing changes unless the root view has margin layout params.
     */
    public void updateMargins(boolean isMultiPassengers) {
        if (activity != null && rootView != null && rootView.getContext() != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                params.rightMargin = PlayerSizeUtil.getPlayerHeightByRatio();
                if (isMultiPassengers) {
                    params.height = PlayerSizeUtil.getBottomAreaHeight(activity, true);
                    params.topMargin = PlayerSizeUtil.getVipTipsHeight(rootView.getContext());
                } else {
                    params.height = PlayerSizeUtil.getBottomAreaHeight(activity, true) + PlayerSizeUtil.getVipTipsHeight(rootView.getContext());
                    params.topMargin = 0;
                }
                rootView.setLayoutParams(params);
            }
        }
    }
    /**
     * rootView must already be set, which onCreateView does; this overwrites the top margin that
     * updateMargins chose.
     */
    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            params.topMargin = topMargin;
            rootView.setLayoutParams(params);
        }
    }
    /**
     * Outside local mode, the footer shows the card that UnfinishedCardFactory builds from
     * pageExtra, or no footer when it returns null, and then pendingCallback runs.
     */
    private void refreshCard() {
        if (this.adapter == null) {
            return;
        }
        if (localMode) {
            this.adapter.setFooter(false, null);
            return;
        }
        final PlayerDataManager dataManager = PlayerDataManager.getInstance(playerId);
        Card unfinishedCard = UnfinishedCardFactory.createCard(dataManager.pageExtra);
        if (unfinishedCard == null) {
            this.adapter.setFooter(false, null);
        } else {
            this.adapter.setFooter(true, unfinishedCard);
        }
        runCallback();
    }
    public void setPendingCallback(Runnable callback) {
        this.pendingCallback = callback;
    }

    public void selectEpisode(String albumId, String tvId, int pos) {
        // Does nothing in picture-in-picture mode, when either id is empty, or when the session
        // play mode is 1.
        if (PlayerLauncher.isPipEnabled() || TextHelper.isNullString(albumId) || TextHelper.isNullString(tvId) || PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        // With network available and no completed fetch, the offline list is shown and no request
        // is made; only without network does a first call reach requestEpisodes.
        if (NetworkUtils2.isNetworkAvailable() && !fetchCompleted) {
            this.selectFromLocal(albumId, tvId);
            return;
        }
        // A language switch forces a reload: clearing fetchCompleted sends control to
        // requestEpisodes, and the flag is consumed so it triggers once.
        if (BizWhitelist.isSwitchingLanguage()) {
            fetchCompleted = false;
            BizWhitelist.setSwitchingLanguage(false);
        }
        if (this.fetchCompleted) {
            this.highlightEpisode(albumId, tvId);
        } else {
            this.albumId = albumId;
            this.tvId = tvId;
            // Marks the session config as needing player tabs so that the guard at the start of
            // requestEpisodes lets the request through.
            PlayerUIConfig src = PlayerSessionManager.sharedInstance().getUiConfig(playerId);
            PlayerUIConfig.Builder builder = new PlayerUIConfig.Builder().copyFrom(src).setNeedRequestPlayerTabs(true);
            PlayerSessionManager.sharedInstance().setUiConfig(playerId, builder.build());
            this.requestEpisodes(this.albumId, this.tvId);
        }
    }
    public void selectEpisodeIfChanged(String albumId, String tvId, int pos) {
        // TextUtils.equals treats two nulls as equal, so a repeat call with the same ids, null or
        // not, does nothing.
        if (TextUtils.equals(this.albumId, albumId) && TextUtils.equals(tvId, this.tvId)) {
            return;
        }
        this.selectEpisode(albumId, tvId, pos);
    }
    public void highlightEpisode(String albumId, String tvId) {
        // Does nothing until onCreateView has created the card provider and the items list.
        if (this.cardProvider == null || this.items == null) {
            return;
        }
        if (TextHelper.isNullString(albumId) || TextHelper.isNullString(tvId)) {
            // Empty ids fall back to the session's values: albumId comes from getTvId and tvId
            // from getSessionVideoId.
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        // A switch to a different album reloads the list instead of highlighting, but only when
        // tabs are requested or the adapter is in edit mode.
        if (!TextHelper.isNullString(this.albumId) && !this.albumId.equals(albumId) && (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() || this.adapter.isEditMode())) {
            this.albumId = albumId;
            this.tvId = tvId;
            this.requestEpisodes(albumId, tvId);
        } else {
            int index = cardProvider.indexOfItem(albumId, tvId);
            // An episode missing from the provider's list is logged, and the highlight and tvId
            // stay unchanged.
            if (index < 0) {
                DebugLog.info(TAG, "skip highlight, tid not in list aid=", albumId, " tid=", tvId);
                return;
            }
            this.tvId = tvId;
            this.highlightIndex = index;
            int lastVisible = this.layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisible = this.layoutManager.findFirstCompletelyVisibleItemPosition();
            // An episode that is not fully visible is scrolled to with one item before it at the
            // left edge. Example: index 10 scrolls to 9, while index 1 or 0 scrolls to 0.
            if (this.highlightIndex > lastVisible || this.highlightIndex < firstVisible) {
                int targetPos = this.highlightIndex;
                if (targetPos > 1) {
                    targetPos -= 1;
                } else {
                    targetPos = 0;
                }
                layoutManager.scrollToPositionWithOffset(targetPos, 0);
            }
            if (adapter.getSelectedPosition() != this.highlightIndex) {
                adapter.setSelectedPosition(this.highlightIndex);
            }
            // Message 24 carries the highlight index and the list size; in edit mode the size
            // comes from the provider's items rather than the local list.
            List<_B> sourceItems = adapter.isEditMode() ? cardProvider.getItems() : this.items;
            PlayerUiHandler.getInstance(playerId).obtainMessage(24, highlightIndex, sourceItems.size()).sendToTarget();
        }
    }
    public void updateRangeSelection(int firstVisibleItemPosition) {
        // Only acts while the range tabs are shown; the position maps to the tab of its 50-episode
        // group.
        if (rangeGroup != null && rangeGroup.getVisibility() == View.VISIBLE) {
            rangeGroup.selectRangeByEpisodePosition(firstVisibleItemPosition, 50);
        }
    }
    @Override
    protected void setAdVisible(boolean visible) {
        super.setAdVisible(visible);
        if (layoutManager != null && visible) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    PingbackHelper.sendBlock(getPingback(), "episode_list");
                }
            };
            recyclerView.postDelayed(task, 1000L);
        }
        if (visible && adapter != null && !released) {
            adapter.notifyDataSetChanged();
            adapter.registerHandler();
        }
    }
    /**
     * All views and data objects are built in onCreateView, which the super constructor calls.
     */
    public EpisodeAreaManager(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }
    @Override
    protected void onCreateView(ViewGroup container) {
        // The container doubles as rootView, so updateMargins sizes the container itself before
        // the layout is inflated into it.
        rootView = container;
        updateMargins(false);
        View.inflate(activity, R.layout.episodeAreaLayout, container);
        bindViews(container);
        // Column count is the usable width divided by one item's width, using integer division.
        // Example: screen 1920 minus inset 120 gives 1800, and an item width of 200 gives 9
        // columns.
        int screenWidth = ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.episodeAreaInset);
        int itemWidth = activity.getResources().getDimensionPixelOffset(R.dimen.episodeItemWidth);
        visibleColumns = screenWidth / itemWidth;
        loadingView = new LoadingView(activity, container.findViewById(R.id.loadingLayout));
        // The loading view starts as COMPLETE; onClick retries only from the EMPTY_DATA state that
        // a failed request sets.
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        loadingView.setListener(this);
        LinearLayoutManagerWrap wrap = new LinearLayoutManagerWrap(activity, LinearLayoutManager.HORIZONTAL, false);
        this.layoutManager = wrap.setTag("PlayerEpisodeAreaUIMgr");
        this.recyclerView.setLayoutManager(layoutManager);
        this.setupScrollListener();
        this.adapter = new RecycleListAdapter<>(activity, 1258, playerId);
        this.recyclerView.setAdapter(adapter);
        this.items = new ArrayList<>();
        // The provider is the episode data manager that requestEpisodes and highlightEpisode read
        // items and indexes from.
        this.cardProvider = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        this.handler = new Handler(Looper.getMainLooper());
        this.adjustRangeWidth();
        // The block pingback is sent once here and again from setAdVisible each time the area is
        // shown.
        PingbackHelper.sendBlock(this.getPingback(), "episode_list");
    }

    private void bindViews(ViewGroup container) {
        this.recyclerView = container.findViewById(R.id.episodeRecyclerView);
        this.rangeGroup = container.findViewById(R.id.episodeRangeGroup);
    }
    /**
     * Tab width is the screen width minus the player area width, the same amount updateMargins
     * reserves as the right margin.
     */
    private void adjustRangeWidth() {
        ViewGroup.LayoutParams lp = this.rangeGroup.getLayoutParams();
        lp.width = ScreenUtils.getInstance().getScreenWidth() - PlayerSizeUtil.getPlayerHeightByRatio();
        this.rangeGroup.setLayoutParams(lp);
    }
    // Long episode lists get range tabs of 50 episodes each
    private void updateRangeGroup(List<_B> items) {
        // Example: 120 episodes give tabs of 50; tab 2 scrolls to position 100 when that position
        // is within items. Selecting a tab sends a click pingback and restarts the 5-second
        // delayed message 1. Shorter lists use INVISIBLE, so the tabs keep their layout space.
        if (!items.isEmpty() && items.size() >= 50) {
            this.rangeGroup.setEpisodes(items.size(), 50);
            this.rangeGroup.setOnRangeSelectListener(new EpisodeRangeGroup.OnRangeSelectListener() {
                @Override
                public void onRangeSelect(int rangeIndex, String rangeLabel) {
                    DebugLog.debug(TAG, "setOnRangeSelectedListener: rangeIndex: " + rangeIndex + ", rangeText: " + rangeLabel);
                    int position = rangeIndex * 50;
                    if (position < EpisodeAreaManager.this.items.size()) {
                        DebugLog.debug(TAG, "setOnRangeSelectedListener: scrollToPositionWithOffset: " + position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "episode_list", "tab" + rangeIndex));
                    DebugLog.debug(TAG, "setOnRangeSelectedListener: reset event_resize_screen");
                    PlayerUiHandler.getInstance(playerId).removeMessages(1);
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5 * 1000L);
                }
            });
            this.rangeGroup.setVisibility(View.VISIBLE);
        } else {
            this.rangeGroup.setVisibility(View.INVISIBLE);
        }
    }
    private void setupScrollListener() {
        // onVisibilityChanged cancels message 1 when true and schedules it after 5 seconds when
        // false; onCountChanged passes the reported position to updateRangeSelection. The other
        // callbacks do nothing.
        this.scrollListener = new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onRangeChanged(int visibleCount, int totalCount) {
            }
            @Override
            public void onRefresh() {
            }
            @Override
            public void onIndexChanged(int index) {
            }
            @Override
            public void onVisibilityChanged(boolean visible) {
                DebugLog.info("onResizeScreenEvent setAdapterData ", visible);
                if (visible) {
                    PlayerUiHandler.getInstance(playerId).removeMessages(1);
                } else {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5 * 1000L);
                }
            }
            @Override
            public void onCountChanged(int newCount) {
                DebugLog.debug(TAG, "onLastPos: " + newCount);
                updateRangeSelection(newCount);
            }
        });
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }
    /**
     * Requests content for the given ids and channel from the player's data manager and reports to
     * the callback; requestEpisodes passes channel 7.
     */
    private void fetchEpisodes(String albumId, String tvId, int channelId, INetReqCallback callback) {
        PlayerDataManager dataMgr = PlayerDataManager.getInstance(playerId);
        dataMgr.requestContentData(albumId, tvId, channelId, callback, null);
    }
    private void runCallback() {
        if (pendingCallback != null) {
            pendingCallback.run();
        }
    }
    private void requestEpisodes(String albumId, final String tvId) {
        // Runs only when the session asks for player tabs or the adapter is in edit mode;
        // selectEpisode sets the former before calling here.
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() && !this.adapter.isEditMode()) {
            return;
        }
        // Clears the list, footer, index cache and completion flag and resets the session before
        // the request, so stale entries are not shown while loading.
        this.localMode = false;
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        this.adapter.clearItems();
        this.adapter.setFooter(false, null);
        this.indexCache.clear();
        this.fetchCompleted = false;
        PlayerSessionManager.sharedInstance().reset();
        PlayerDataManager.getInstance(playerId).requestAlbumDetail(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(ResultCode code, Object data) {
                // A failed request shows the empty-data state, which onClick turns into a retry,
                // plus a short toast.
                if (released) return;
                fetchCompleted = false;
                PlayerSessionManager.sharedInstance().setUiOption(playerId, !fetchCompleted);
                loadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.emptyDataText);
                ToastUtils.showShortText("选集数据加载失败！");
            }

            @Override
            public void onSuccess(Object data) {
                if (released) return;
                runCallback();
                PlayerDataManager dataManager = PlayerDataManager.getInstance(playerId);
                if (dataManager.isGainScoreAlbum()) {
                    PlayerUiHandler.getInstance(playerId).sendEmptyMessage(56);
                }
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                boolean isLooping = PlayDataCenter.getInstance(playerId).isLooping();
                if (isLooping) {
                    // In looping mode the current Qimo is pushed to the DLNA controller, and the
                    // connected and fullscreen flags are cleared.
                    Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                    PlayerDlnaController.getInstance(playerId).updateQimoVideo(qimo, null);
                    PlayDataCenter.getInstance(playerId).setConnected(false);
                    PlayDataCenter.getInstance(playerId).setFullscreen(false);
                }
                // Items are replaced and fetchCompleted set only when a card provider exists;
                // without one the list keeps its old contents.
                if (cardProvider != null) {
                    fetchCompleted = true;
                    PlayerSessionManager.sharedInstance().setUiOption(playerId, !fetchCompleted);
                    items.clear();
                    items.addAll(cardProvider.getItems());
                }
                // From-types 8 and 9 skip recommendations. Otherwise, with the player_wntj flag
                // set and 4 to 100 episodes, recommendations are fetched and either outcome ends
                // in setAdapterData and highlightEpisode. Event 4251 is posted on both of those
                // other paths, but not for types 8 and 9.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
                    setAdapterData(items);
                    highlightEpisode(EpisodeAreaManager.this.albumId, EpisodeAreaManager.this.tvId);
                } else if (CartoonConstants.player_wntj && items.size() > 3 && items.size() <= 100) {
                    fetchEpisodes(albumId, tvId, 7, new INetReqCallback() {
                        @Override
                        public void onFail(ResultCode code, Object data) {
                            if (released) return;
                            setAdapterData(items);
                            highlightEpisode(EpisodeAreaManager.this.albumId, EpisodeAreaManager.this.tvId);
                        }
                        @Override
                        public void onSuccess(Object data) {
                            if (released) return;
                            onPageLoaded(data);
                        }
                    });
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                } else {
                    setAdapterData(items);
                    highlightEpisode(EpisodeAreaManager.this.albumId, EpisodeAreaManager.this.tvId);
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                }
            }
        });
    }
    // Shows the episodes from offline data and selects the given tvId
    private void selectFromLocal(String albumId, final String tvId) {
        // Local mode makes refreshCard drop the footer and skip pendingCallback, and the old
        // entries are cleared before the offline ones load.
        localMode = true;
        adapter.clearItems();
        adapter.setFooter(false, null);
        PlayerDataManager dataManager = PlayerDataManager.getInstance(playerId);
        OfflineCardData offlineData = dataManager.getProgramAgentMgr();
        if (offlineData != null) {
            offlineData.load(albumId);
            items.clear();
            items.addAll(offlineData.getItems());
        }
        setAdapterData(items);
        int targetIndex = 0;
        // targetIndex counts up to the matching tv id. Example: items a, b, c with tvId b gives 1.
        // With no match it ends at items.size(), so the selection is not changed.
        for (_B item : items) {
            if (tvId.equals(item.click_event.data.tv_id)) {
                break;
            }
            targetIndex++;
        }
        if (targetIndex < items.size()) {
            highlightIndex = targetIndex;
            adapter.setSelectedPosition(highlightIndex);
            layoutManager.scrollToPositionWithOffset(highlightIndex, 0);
        }
        // Message 24 is sent even without a match, carrying the earlier highlightIndex.
        PlayerUiHandler.getInstance(playerId).obtainMessage(24, highlightIndex, items.size()).sendToTarget();
    }
    private void setAdapterData(List<_B> items) {
        // setItems notifies the adapter, which throws while the list computes its layout, so the
        // refresh then runs after that layout pass.
        if (this.recyclerView.isComputingLayout()) {
            this.recyclerView.post(() -> setAdapterData(items));
            return;
        }
        // Order matters: setItems runs after the footer is cleared, and refreshCard may then add
        // the unfinished-card footer and run pendingCallback.
        updateRangeGroup(items);
        adapter.setFooter(false, null);
        adapter.setItems(items, true);
        refreshCard();
        DebugLog.info("RecycleListAdapter setAdapterData ", items.size());
        if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !this.recyclerView.isComputingLayout()) {
            this.adapter.notifyDataSetChanged();
        }
    }
    /**
     * Numbers every feed item with its position starting at 1, including the current album's item.
     * The first item from another album is marked "first", and only other-album items are appended
     * to items. Example: feed X (current), Y, Z gives positions 1, 2 and 3, marks Y first, and
     * appends Y and Z. Data that is not a Page still leads to setAdapterData and highlightEpisode.
     */
    private void onPageLoaded(Object data) {
        if (data instanceof Page) {
            Page page = (Page) data;
            List<_B> likeItems = new ArrayList<>();
            if (page.cards != null && page.cards.size() > 0) {
                Card feedCard = page.cards.get(0);
                if (feedCard != null && feedCard.bItems != null && feedCard.bItems.size() > 0) {
                    int position = 0;
                    for (_B item : feedCard.bItems) {
                        // When hasOtherInfo is false, item.other is replaced with a new map before
                        // the position is stored in it.
                        item.other = item.hasOtherInfo() ? item.other : new HashMap<>();
                        item.putStrOtherInfo("recommendEpisodePos", "" + (position += 1));
                        if (!TextUtils.equals(item._id, albumId)) {
                            if (likeItems.size() == 0) {
                                item.putStrOtherInfo("recommendEpisode", "first");
                            }
                            likeItems.add(item);
                        }
                        // Each feed item, the current album's included, is also wrapped in a
                        // one-item play_like card and added to the provider under the item's id;
                        // the current album is tagged "currentAlbum".
                        Card tmp = new Card();
                        tmp.internal_name = String.valueOf(CartoonInternalNameEnum.play_like);
                        List<_B> tmpItems = new ArrayList<>();
                        tmpItems.add(item);
                        tmp.bItems = tmpItems;
                        Map<String, Object> others = new HashMap<>();
                        others.put("album_id", TextUtils.equals(item._id, albumId) ? "currentAlbum" : item._id);
                        tmp.mOthers = others;
                        if (cardProvider != null) {
                            cardProvider.addCard(tmp, item._id);
                        }
                    }
                }
                // This block pingback is sent whenever the page has at least one card, even if
                // that card has no items.
                PingbackHelper.sendBlock(getPingback(), "dhw_selectlist_cnxh");
            }
            items.addAll(likeItems);
        }
        setAdapterData(items);
        highlightEpisode(albumId, tvId);
    }
    @Override
    public void onClick(LoadingView.LOAD_STATE state) {
        if (state == LoadingView.LOAD_STATE.EMPTY_DATA) {
            requestEpisodes(albumId, tvId);
        }
    }
    /**
     * After this, network callbacks return early and setAdVisible stops refreshing the adapter.
     * The adapter is released without a null check, so onCreateView must have run first.
     */
    public void release() {
        released = true;
        pendingCallback = null;
        highlightIndex = 0;
        indexCache.clear();
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
        adapter.release();
        albumId = null;
        tvId = null;
        activity = null;
    }
}
