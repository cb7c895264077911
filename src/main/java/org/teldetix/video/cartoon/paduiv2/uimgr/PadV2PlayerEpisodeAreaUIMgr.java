/*
 * Drives the horizontal episode list in a player's bottom panel. initViews inflates the layout,
 * binds the views and creates the adapter, the layout manager and episodeList, and the other
 * methods depend on these. loadData picks one of three paths: local offline items, an already
 * loaded list shown again, or a network request. A network load can append recommended items
 * before showEpisodes selects the playing episode and scrolls to it. Lists of 50 or more items get
 * range tabs in steps of 50, and the scroll listener keeps those tabs in step. The albumId,
 * videoId, episodesLoaded and destroyed fields are shared between the callbacks and the public
 * entry points.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import playerlayout.LayoutMetrics;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import resources.DimenRes;
import com.velreren.video.child.R;
import resources.LayoutRes;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;
import carddata.LocalEpisodeSource;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.adapter.CardAdapter;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

import childutils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import childutils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import childutils.ToastHelper;

import cast.CastSession;

import scrolling.ScreenResizeCallback;
import logging.Logger;
import com.velreren.video.child.pingback.PingbackSender;
import resizestate.ResizeFlags;
import clickguard.DoubleClickGuard;

/**
 * Implements the loading view's state listener so that tapping its empty-data state retries the
 * network load.
 */
public class PadV2PlayerEpisodeAreaUIMgr extends PanelMsgUIBase
        implements LoadingView.OnStateClickListener {

    private static String TAG = "PadV2PlayerEpisodeAreaUIMgr";

    /**
     * Range tabs over the list. They are shown only when the list has at least 50 items, and each
     * tab covers 50 positions.
     */
    @BindView(R.id.episode_range_group)
    EpisodeRangeGroup episodeGroup;

    @BindView(R.id.episode_recycler_view)
    RecyclerView mRecyclerView;

    private View container;

    /**
     * Card manager for play_old_program, taken from the factory in initViews. After a network load
     * its episode items replace episodeList, and showEpisodes asks it for the current position.
     * When it is null, showEpisodes does nothing.
     */
    private CardDataManager episodeProvider;

    private Handler handler;

    private BaseRecyclerViewScrollListener scrollListener;

    private CardAdapter adapter;

    private LoadingView loadingView;

    private LinearLayoutManager layoutManager;

    /**
     * Set to true by loadLocalEpisodes and to false by loadEpisodes.
     */
    private boolean localMode;

    /**
     * Set by release. The network callbacks and onVisibilityChanged check it so that late results
     * do not touch the views.
     */
    private boolean destroyed;

    /**
     * Index of the playing episode in the list. It is reset to 0 by release and clamped to 0 or
     * more in showEpisodes.
     */
    private int currentPosition;

    /**
     * True only after a network load succeeds while episodeProvider is set. While it is true,
     * loadData shows the stored list instead of fetching again, and offline mode no longer
     * switches to local items.
     */
    private boolean episodesLoaded;

    /**
     * The list backing the adapter. It holds the episodes and, after handleRecommendPage, the
     * recommended items appended after them.
     */
    private List<_B> episodeList;

    /**
     * The ids of the last request. updateIfChanged compares against them, and the empty-state
     * retry reuses them.
     */
    private String videoId;
    private String albumId;

    /**
     * Cleared whenever a network load starts and on release.
     */
    private HashMap<Integer, Integer> rangeCache = new HashMap<>();

    /**
     * Computed in initViews by integer division, for example (1200 - 80) / 160 = 7.
     */
    private int columnCount; // 每行展示的数量

    public PadV2PlayerEpisodeAreaUIMgr(Activity activity, int screenType, ViewGroup bottomPanel) {
        super(activity, screenType, bottomPanel);
    }

    /**
     * Returns false, so this manager never consumes touch events.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    // 请求选集列表
    private void loadEpisodes(String albumId, String tvId) {
        // Fetches only when the UI config asks for player tabs or the adapter is in list mode.
        // Otherwise it returns before any reset, and the current list stays on screen.
        if (!(PlayerSessionManager.sharedInstance().getUiConfig(playerId)
                .isNeedRequestPlayerTabs() || adapter.isListMode())) {
            return;
        }
        // Everything is reset before the request so that stale episodes are not shown while it
        // runs: the spinner is shown, the adapter and range cache are cleared, and the loaded flag
        // and the session's episode state are reset.
        localMode = false;
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        adapter.clearData();
        rangeCache.clear();
        episodesLoaded = false;
        PlayerSessionManager.sharedInstance().resetEpisodeState();

        INetReqCallback callback = new INetReqCallback() {
            @Override
            public void onFail(ResultCode code, Object data) {
                // The callback can arrive after release, so a destroyed manager ignores it.
                if (destroyed) {
                    return;
                }

                episodesLoaded = false;

                // episodesLoaded was just set to false, so the session is told the list is empty.
                PlayerSessionManager.sharedInstance().setEpisodeEmpty(playerHashCode, !episodesLoaded);
                // The empty-data state leads back to onClick, which retries with the stored ids.
                loadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.episode_load_failed);

                ToastHelper.showToast("\u9009\u96c6\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
            }

            @Override
            public void onSuccess(Object o) {
                if (destroyed) {
                    return;
                }

                if (CardDataManagerFactory.getInstance(playerHashCode).needsPlayerRefresh()) {
                    PlayerUiHandler.getInstance(playerHashCode).sendEmptyMessage(56);
                }

                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                // A cast that was waiting for the episode data starts now with the stored Qimo.
                // Both flags are then cleared so it starts only once.
                if (PlayDataCenter.getInstance(playerHashCode).isCastPending()) {
                    Qimo qimo = PlayDataCenter.getInstance(playerHashCode).getQimo();
                    CastSession.getInstance(playerHashCode).startCast(qimo, null);
                    PlayDataCenter.getInstance(playerHashCode).setCastPending(false);
                    PlayDataCenter.getInstance(playerHashCode).setCastRequested(false);
                }

                // The list is replaced, not appended to. If the provider is null, episodeList
                // keeps its old contents and episodesLoaded stays false.
                if (episodeProvider != null) {
                    episodesLoaded = true;
                    PlayerSessionManager.sharedInstance()
                                    .setEpisodeEmpty(playerHashCode, !episodesLoaded);
                    episodeList.clear();
                    episodeList.addAll(episodeProvider.getEpisodeItems());
                }
                // fromType 8 or 9 shows the plain list at once. It skips the recommendation
                // request and the 4251 event.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerHashCode)
                        .getFromType() == 8
                        || PlayerSessionManager.sharedInstance().getUiConfig(playerHashCode)
                        .getFromType() == 9) {
                    setAdapterData(episodeList);
                    showEpisodes(PadV2PlayerEpisodeAreaUIMgr.this.albumId, videoId);
                    return;
                }

                // Recommendations are requested, with a page size of 7, only when the flag is on
                // and there are 4 to 100 episodes. For example, 3 or 101 episodes go straight to
                // the else branch. Either result of the request still shows the list.
                if (CartoonConstants.player_wntj && episodeList.size() > 3 && episodeList.size() <= 100) {
                    loadRecommendEpisodes(albumId, tvId, 7, new INetReqCallback() {

                        @Override
                        public void onFail(ResultCode resultCode, Object object) {
                            setAdapterData(episodeList);
                            showEpisodes(PadV2PlayerEpisodeAreaUIMgr.this.albumId, videoId);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            handleRecommendPage(object);
                        }
                    });
                    {
                        // The event is posted as soon as the request is issued, not when it
                        // completes.
                        EventMessage<Boolean> message = new EventMessage<>();
                        EventBusHelper.post(message.setAction(4251).setData(Boolean.TRUE));
                    }
                } else {
                    setAdapterData(episodeList);
                    showEpisodes(PadV2PlayerEpisodeAreaUIMgr.this.albumId, videoId);
                    {
                        EventMessage<Boolean> message = new EventMessage<>();
                        EventBusHelper.post(message.setAction(4251).setData(Boolean.TRUE));
                    }
                }
            }
        };
        CardDataManagerFactory.getInstance(playerId).requestEpisodes(albumId, tvId, callback, null);
    }

    private void loadRecommendEpisodes(String albumId, String tvId, int pageSize, INetReqCallback callback) {
        CardDataManagerFactory.getInstance(playerId).requestRecommendEpisodes(albumId, tvId, pageSize, callback, null);
    }

    /**
     * Shows the items of the local source for the album. If the factory has no local source, the
     * existing episodeList is shown unchanged.
     */
    private void loadLocalEpisodes(String albumId, String videoId) {
        localMode = true;
        adapter.clearData();
        LocalEpisodeSource provider = CardDataManagerFactory.getInstance(playerId).getLocalEpisodeSource();
        if (provider != null) {
            provider.load(albumId);
            episodeList.clear();
            episodeList.addAll(provider.getItems());
        }

        setAdapterData(episodeList);
        int pos = 0;
        // A linear search by tv_id. loadData has already rejected an empty videoId. If nothing
        // matches, pos ends at the list size: with 5 items, pos is 5, so the selection and
        // currentPosition are left unchanged.
        for (Iterator<_B> iterator = episodeList.iterator(); iterator.hasNext(); pos++) {
            _B item = iterator.next();
            if (videoId.equals(item.click_event.data.tv_id)) {
                break;
            }
        }

        if (pos < episodeList.size()) {
            currentPosition = pos;
            adapter.setSelectedPosition(pos);
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }

        // Message 24 carries the current position as arg1 and the list size as arg2.
        PlayerUiHandler.getInstance(playerId).obtainMessage(24, currentPosition, episodeList.size()).sendToTarget();
    }

    private void setAdapterData(List<_B> cardItems) {
        // Notifying the adapter throws while the list computes its layout, so the refresh then
        // runs after that layout pass.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> setAdapterData(cardItems));
            return;
        }
        // The tabs are updated before the data so that the tab count matches the size of the new
        // list.
        updateEpisodeGroupVisibility(cardItems);
        adapter.setData(cardItems, true);
        Logger.log("RecycleListAdapter setAdapterData ", cardItems.size());
        if (mRecyclerView.getScrollState() == 0 || !mRecyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    // 推荐的内容也加进来
    private void handleRecommendPage(Object object) {
        // Only the first card of a Page is used. Any other object skips straight to showing the
        // current list.
        if (object instanceof Page) {
            Page page = (Page) object;
            List<_B> itemList = new ArrayList<>();
            if (page.cards != null && page.cards.size() > 0) {
                Card card = page.cards.get(0);
                if (card != null) {
                    if (card.bItems != null && card.bItems.size() > 0) {
                        int position = 0;
                        for (_B item : card.bItems) {

                            // Makes sure the other map exists before putStrOtherInfo writes to it.
                            item.other = item.hasOtherInfo() ? item.other : new HashMap<String, Object>();
                            // The position is 1-based and counts every item, including the current
                            // album, which is left out of the list. For items A (current), B and
                            // C, B gets "2" and is marked "first", and C gets "3".
                            item.putStrOtherInfo("recommendEpisodePos", position + 1 + "");
                            if (!TextUtils.equals(item._id, albumId)) {
                                if (itemList.size() == 0) {
                                    item.putStrOtherInfo("recommendEpisode", "first");
                                }
                                itemList.add(item);
                            }
                            position++;

                            //缓存详情页数据
                            Card itemCard = new Card();
                            itemCard.internal_name = String.valueOf(CartoonInternalNameEnum.play_like);
                            List<_B> itemList2 = new ArrayList<>();
                            itemList2.add(item);
                            itemCard.bItems = itemList2;
                            Map<String, Object> otherHashMap = new HashMap<>();
                            otherHashMap.put("album_id", TextUtils.equals(item._id, albumId) ? "currentAlbum" : item._id);
                            itemCard.mOthers = otherHashMap;
                            if (episodeProvider != null) {
                                episodeProvider.cacheCard(itemCard, item._id);
                            }
                        }
                    }
                }
                // Sent whenever the page has cards, even when no item was appended.
                PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_selectlist_cnxh");
            }
            // Appended after the episodes, so the recommended items follow them in the adapter.
            episodeList.addAll(itemList);
        }
        setAdapterData(episodeList);
        showEpisodes(albumId, videoId);
    }

    private void updateEpisodeGroupWidth() {
        // The tab group is as wide as the screen minus the right margin that adjustLayoutParams
        // also applies.
        int maxWidth = ScreenUtils.getInstance().getScreenWidth() - LayoutMetrics.getRightMargin();
        ViewGroup.LayoutParams lp = episodeGroup.getLayoutParams();
        lp.width = maxWidth ;
        episodeGroup.setLayoutParams(lp);
    }

    private void updateEpisodeGroupVisibility(List<_B> items) {
        // For example, 120 items call setRanges(120, 50). INVISIBLE, unlike GONE, keeps the
        // group's space in the layout.
        if (!items.isEmpty() && items.size() >= 50) {
            episodeGroup.setRanges(items.size(), 50);
            episodeGroup.setOnRangeSelectedListener(this::onRangeSelected);
            episodeGroup.setVisibility(View.VISIBLE);
        } else {
            episodeGroup.setVisibility(View.INVISIBLE);
        }
    }

    private void setupScrollListener() {
        // When the listener reports a last position, that position goes to highlightRange. While
        // screenResizing is true, message 1 is removed. When it turns false, message 1 is
        // scheduled again 5000 ms later.
        scrollListener = new BaseRecyclerViewScrollListener(1, new ScreenResizeCallback() {
            @Override
            public void onLastPosition(int newState) {
                Logger.debug(TAG, "onLastPos: " + newState);
                highlightRange(newState);
            }

            @Override
            public void onScrolled(int newState, int oldState) {
            }

            @Override
            public void onScrollEnd() {
            }

            @Override
            public void onScrollStateChanged(boolean screenResizing) {
                Logger.log("onResizeScreenEvent setAdapterData ", screenResizing);
                if (screenResizing) {
                    PlayerUiHandler.getInstance(playerHashCode).removeMessages(1);
                } else {
                    PlayerUiHandler.getInstance(playerHashCode).sendDelayedMessage(1, 5000);
                }
            }

        });
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void onRangeSelected(int rangeIndex, String rangeText) {
        Logger.debug(TAG, "setOnRangeSelectedListener: rangeIndex: " + rangeIndex + ", rangeText: " + rangeText);

        // Each tab starts 50 positions further, so tab 2 scrolls to index 100, and only when that
        // index exists.
        int startIndex = rangeIndex * 50;
        if (startIndex < episodeList.size()) {
            Logger.debug(TAG, "setOnRangeSelectedListener: scrollToPositionWithOffset: " + startIndex);
            layoutManager.scrollToPositionWithOffset(startIndex, 0);
        }

        PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackStatics(), "episode_list", "tab" + rangeIndex));

        Logger.debug(TAG, "setOnRangeSelectedListener: reset event_resize_screen");
        // Removing the message before posting it again restarts the 5000 ms delay instead of
        // adding a second message.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
    }

    /**
     * destroyed is set first so that pending callbacks return early. episodesLoaded is left as it
     * is, but the ids are cleared, so a later updateIfChanged always calls loadData. After this,
     * activity is null for any method that reads it.
     */
    public void release() {
        destroyed = true;
        currentPosition = 0;
        rangeCache.clear();
        scrollListener = null;
        adapter.release();
        albumId = null;
        videoId = null;

        activity = null;
    }

    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // Only layout params that carry margins are changed; other kinds are left as they are.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            container.setLayoutParams(lp);
        }
    }

    /**
     * The checks run in order. A fast repeat call, an empty id or play mode 1 returns with nothing
     * changed. Offline mode before any network load uses local items. A pending reset forces a
     * refetch. A loaded list is shown again. Otherwise the ids are stored and the list is fetched.
     */
    public void loadData(String albumId, String tvId, int screenType) {
        if (DoubleClickGuard.isFastClick()) {
            return;
        }

        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) {
            return;
        }

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        if (DownloadUtils.isOfflineMode() && !episodesLoaded) {
            loadLocalEpisodes(albumId, tvId);
        } else {
            if (ResizeFlags.isResetNeeded()) {
                episodesLoaded = false;
                ResizeFlags.setResetNeeded(false);
            }

            if (episodesLoaded) {
                showEpisodes(albumId, tvId);
            } else {
                this.albumId = albumId;
                this.videoId = tvId;
                // A copy of the config with needRequestPlayerTabs set to true is stored, so the
                // guard at the start of loadEpisodes passes.
                PlayerSessionManager.sharedInstance().setUiConfig(playerId, (new PlayerUIConfig.Builder()).copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId)).setNeedRequestPlayerTabs(true).build());
                loadEpisodes(this.albumId, this.videoId);
            }
        }
    }

    /**
     * Both ids are compared, and loadData runs only when one of them differs. That call still
     * passes through the fast-click guard, so a quick second change can be dropped.
     */
    public void updateIfChanged(String albumId, String tvId, int screenType) {
        if (!TextUtils.equals(this.albumId, albumId) || !TextUtils.equals(tvId, this.videoId)) {
            loadData(albumId, tvId, screenType);
        }
    }

    public void showEpisodes(String albumId, String tvId) {
        if (episodeProvider == null) {
            return;
        }
        if (episodeList == null) {
            return;
        }
        // When either id is empty, both are taken from the player session.
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }

        this.videoId = tvId;

        // A new album refetches, but only when an album was already stored and tabs or list mode
        // are active. Otherwise the position is looked up in the list already held.
        if (!StringUtils.isEmpty(this.albumId) && !this.albumId.equals(albumId) && (PlayerSessionManager.sharedInstance().getUiConfig(playerId)
                .isNeedRequestPlayerTabs() || adapter.isListMode())) {
            this.albumId = albumId;
            this.videoId = tvId;
            loadEpisodes(albumId, tvId);
        } else {
            currentPosition = episodeProvider.findPosition(albumId, tvId);
            // A negative result from findPosition, such as -1, becomes 0.
            currentPosition = Math.max(currentPosition, 0);
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Scrolls only when the item is not fully visible, and leaves one item before it:
            // position 7 scrolls to 6, and positions 0 and 1 scroll to 0.
            if (currentPosition > last || currentPosition < first) {
                layoutManager.scrollToPositionWithOffset(currentPosition > 1 ? currentPosition - 1 : 0, 0);
            }
            if (adapter.getSelectedPosition() != currentPosition) {
                adapter.setSelectedPosition(currentPosition);
            }
            // In list mode the size sent is the provider's episode count. Otherwise it is
            // episodeList, which may include recommended items.
            PlayerUiHandler.getInstance(playerId).obtainMessage(24, currentPosition, (adapter.isListMode() ? episodeProvider.getEpisodeItems() : episodeList).size()).sendToTarget();
        }
    }

    public void highlightRange(int position) {
        if (episodeGroup != null && episodeGroup.getVisibility() == View.VISIBLE) {
            // Does nothing while the tabs are hidden, that is, for lists under 50 items.
            episodeGroup.updateSelectedRange(position, 50);
        }
    }

    @Override
    protected void initViews(ViewGroup bottomPanel) {
        // container must be set before adjustLayoutParams reads its params, and the layout must be
        // inflated before ButterKnife binds its views.
        container = bottomPanel;
        adjustLayoutParams(false);
        View.inflate(activity, LayoutRes.pad_v2_player_episode_area, bottomPanel);
        ButterKnife.bind(this, bottomPanel);

        columnCount = (ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(DimenRes.episode_list_margin))
                / activity.getResources().getDimensionPixelOffset(DimenRes.episode_item_width);

        loadingView = new LoadingView(activity, bottomPanel.findViewById(R.id.loading_view));
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        loadingView.setListener(this);
        layoutManager = new LinearLayoutManagerWrap(activity, LinearLayoutManager.HORIZONTAL, false).setTag("PlayerEpisodeAreaUIMgr");
        mRecyclerView.setLayoutManager(layoutManager);
        setupScrollListener();
        adapter = new CardAdapter<>(activity, 1258, playerId);
        mRecyclerView.setAdapter(adapter);

        // episodeList exists only from here on, so every load and show method depends on initViews
        // having run.
        episodeList = new ArrayList<>();
        episodeProvider = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataManager(CardInternalNameEnum.play_old_program);
        handler = new Handler(Looper.getMainLooper());

        updateEpisodeGroupWidth();

        PingbackSender.sendBlockShow(getPingbackStatics(), "episode_list");
    }

    protected void onVisibilityChanged(boolean visible) {
        super.setContainerVisible(visible);
        // 1s后上报选集列表内容
        if (layoutManager != null && visible) {
            // Every change to visible schedules another block-show pingback 1000 ms later.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PingbackSender.sendBlockShow(getRpage(), "episode_list");
                }
            }, 1000);
        }
        if (visible) {
            // Skipped after release, when destroyed is true.
            if (adapter != null && !destroyed) {
                adapter.notifyDataSetChanged();
                adapter.onVisible();
            }
        }
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE status) {
        // Only the empty-data state retries, and it uses the stored ids.
        if (status == LoadingView.LOAD_STATE.EMPTY_DATA) {
            loadEpisodes(albumId, videoId);
        }
    }

    public void refreshAdapter() {
        // The null check covers calls made before initViews creates the adapter.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void adjustLayoutParams(boolean isFullscreen) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = LayoutMetrics.getRightMargin();
            // Both branches give the same bottom edge. With a panel of 300 and a top margin of 40,
            // fullscreen uses height 300 at offset 40, and the other mode uses height 340 at
            // offset 0.
            if (isFullscreen) {
                ((ViewGroup.MarginLayoutParams) lp).height = LayoutMetrics.getPanelHeight(activity, true);
                ((ViewGroup.MarginLayoutParams) lp).topMargin = LayoutMetrics.getTopMargin(container.getContext());
            } else {
                ((ViewGroup.MarginLayoutParams) lp).height = LayoutMetrics.getPanelHeight(activity, true) + LayoutMetrics.getTopMargin(container.getContext());
                ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
            }
            container.setLayoutParams(lp);
        }
    }
}
