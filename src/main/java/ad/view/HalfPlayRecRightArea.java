/*
 * Builds the recommendation list beside the half-screen player and opens the side popups reached
 * from it. When reportEvent gets a new album, requestIpCard fetches a series card and turns it
 * into relatedItems. requestPage then pages through the recommendation list, and both sets are
 * merged into cardItems for a six-column grid. For from type 8, pages come instead from
 * PlayerDataManager hot-recommend requests, and the list shows the custom play list. Each network
 * callback is checked against requestSeq and the album and episode it was sent for, so
 * cancelRequests or a newer request makes older responses drop.
 */
package ad.view;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.parser.ParserHolder;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.child.growth.CardDataManager;
import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.config.HalfPlayRecListTask;
import app.player.config.PadPlayerTabsTask;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util9.PlayerSizeUtil;

import cartoon.ui.RightPanelPopup;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.globals.AppContext;

import dlna.PlayerDlnaController;

import logging.AppLog;

import player.tabs.PlayerTabsRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.datahelper.INetReqCallback;

public class HalfPlayRecRightArea extends BaseUiComponent implements AdCallback, CardAdapter.Listener {
    private static final String TAG = "PadV2HalfPlayRecRightAreaUIMgr";
    /**
     * Stored under "show_more_action" on the show-more item that loadRelatedFromCard adds when the
     * series card has more than six items.
     */
    private static final String SHOW_MORE_ACTION_HALF_PLAY_REC_SERIES = "half_play_rec_series";

    private RecyclerView recyclerView;
    private RightPanelPopup popup;
    private LinearLayout listContainer;

    private CardAdapter adapter;
    /**
     * Full list handed to the adapter; page 1 and refreshCustomPlayList rebuild it, and later
     * pages append to it.
     */
    private List<CardItem> cardItems = new ArrayList<>();
    /**
     * Items built from the series card: one title, up to six entries and an optional show-more
     * item. They are kept across pages so useRelatedCache can still show them when page 1 fails.
     */
    private List<CardItem> relatedItems = new ArrayList<>();
    /**
     * Next page to request; it becomes pageIndex + 1 after a non-empty page and goes back to 1
     * when a new album loads.
     */
    private int pageNum = 1;
    private boolean hasMore = true;
    /**
     * Guards one in-flight load at a time across requestIpCard, requestPage and loadNextPage; each
     * of them returns early while it is true.
     */
    private boolean loading;
    private boolean released;
    private boolean eventsRegistered;
    private boolean popupHidePending;
    /**
     * Once-per-load pingback flags set by sendRecommendStat and reset by reportEvent on reload.
     */
    private boolean recommendStatSent;
    private boolean clubStatSent;
    private String albumId;
    private String tvId;
    /**
     * Incremented by every request and by cancelRequests; callbacks compare the value they
     * captured, so only the latest request is applied.
     */
    private int requestSeq;
    private HalfPlayRecListTask listRequest;
    private PadPlayerTabsTask ipRequest;

    public HalfPlayRecRightArea(Activity activity, int i, ViewGroup viewGroup) {
        super(activity, i, viewGroup);
    }

    @Override
    public void setPlaying(boolean isDlan) {
        // Only when this preference is on, posts a Boolean event with limit 4098 whose value is
        // the inverse of isDlan.
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            ParamBuilder<Boolean> paramBuilder = new ParamBuilder<>();
            paramBuilder.setLimit(4098);
            paramBuilder.setValue(!isDlan);
            EventBusUtils.post(paramBuilder);
        }
        AppLog.log(TAG, "onStartOrStopQimoPlayer, isDlan: " + isDlan);
    }

    @Override
    public void onStart() {
        // Drops the subscription made in onStop; unregisterEvents does nothing if none is
        // registered.
        unregisterEvents();
    }

    @Override
    public boolean isReady() {
        // Ready only while a popup exists and is currently showing.
        return popup != null && popup.isShowing();
    }

    @Override
    public void setAdVisible(boolean visible) {
        super.setAdVisible(visible);
        if (!visible) {
            // Hiding the ad also hides the status bar; showing it leaves the status bar to
            // onPlayStarted.
            setStatusBarVisible(false);
        }
    }

    @Override
    public void onStop() {
        EventBusUtils.register(this);
        // The flag lets unregisterEvents unregister exactly once, whichever of onStart or release
        // comes first.
        eventsRegistered = true;
    }

    @Override
    public void reportEvent(String newAlbumId, String newTvId, boolean forceRefresh) {
        // For from types 8 and 9 the list is never reloaded here; the adapter only redraws what it
        // already holds.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            AppLog.info("MINI_PLAYER", TAG, "updateIpList, albumId:" + newAlbumId + ", tvId:" + newTvId);
            // Reloads only for a non-empty album, when playMode2 is not 1, and when the album
            // changed, none is loaded yet, or forceRefresh forces a refresh.
            if (!TextHelper.isNullString(newAlbumId)
                    && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                    && (TextHelper.isNullString(albumId)
                    || !TextUtils.equals(albumId, newAlbumId)
                    || forceRefresh)) {

                // The reload runs only with a network. On reload, the paging state and
                // the once-per-load stat flags go back to their starting values before the related
                // card is requested.
                if (NetworkUtils2.isNetworkAvailableFor(3000)) {
                    albumId = newAlbumId;
                    tvId = newTvId;
                    // cancelRequests runs before the reset: it bumps requestSeq so in-flight
                    // callbacks become stale, and clears loading so requestIpCard is not blocked
                    // by its own guard.
                    cancelRequests();
                    pageNum = 1;
                    hasMore = true;
                    recommendStatSent = false;
                    clubStatSent = false;
                    clearRelatedItems();
                    // Starts the chain: series card first, and its callback then requests page 1.
                    requestIpCard();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // For from type 8, pausing loads the next hot-recommend page; loadNextPage returns early
        // if one is already loading or none remain.
        if (isFromTypeEight()) {
            loadNextPage();
        }
    }

    @Override
    public void setParam(String newAlbumId, String newTvId) {
        // Same as reportEvent without forcing, so an unchanged album does not reload.
        reportEvent(newAlbumId, newTvId, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> paramBuilder) {
        // Only limit 4308 opens the related popup, after a pingback for the related_video block.
        if (paramBuilder != null
                && paramBuilder.getLimit() == 4308) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getPingback(), "related_video", "all"));
            showRelatedPopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<String> paramBuilder) {
        if (paramBuilder != null) {
            // The limit picks the popup, and isTrueValue turns the string value into the flag
            // passed to it.
            if (paramBuilder.getLimit() == 4243) {
                showEpisodePopup(isTrueValue(paramBuilder));
                return;
            }
            if (paramBuilder.getLimit() == 4244) {
                showPopupOrPushDlna(isTrueValue(paramBuilder));
                return;
            }
            if (paramBuilder.getLimit() == 4245) {
                showRecommendPopup(isTrueValue(paramBuilder));
            }
        }
    }

    @Override
    public void onResult(boolean isVideo, int type, int result, Object obj) {
        // Without a popup there is nothing to switch or dismiss.
        if (popup == null) {
            return;
        }
        // Switches the panel when isVideo is true or the popup is hidden; otherwise a showing popup is
        // dismissed.
        if (isVideo || !popup.isShowing()) {
            popup.switchPanel(type, result, obj);
        } else {
            popup.dismiss();
        }
    }

    @Override
    protected void onCreateView(ViewGroup viewGroup) {
        View view = View.inflate(activity, ResourceIds.Y3, viewGroup);
        container = viewGroup;
        // The list container's width is set later in initRecyclerView, so these lookups must come
        // before that call.
        listContainer = (LinearLayout) view.findViewById(R.id.Pd);
        recyclerView = (RecyclerView) view.findViewById(R.id.Y9);
        initRecyclerView();
    }

    @Override
    public void onPlayStarted() {
        setStatusBarVisible(true);
    }

    @Override
    public void release() {
        // Set first so callbacks still in flight see it and drop their results.
        released = true;
        unregisterEvents();
        cancelRequests();
        if (popup != null) {
            if (popup.isShowing()) {
                // Runs the hide handling directly so a held-back message 1 is re-posted before the
                // popup is dropped.
                onPopupHide();
            }
            popup.resetPanel();
        }
        popup = null;
        setStatusBarVisible(false);
    }

    private void initRecyclerView() {
        ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
        // The panel width follows the player height ratio instead of the layout value.
        layoutParams.width = PlayerSizeUtil.getPlayerHeightByRatio();
        listContainer.setLayoutParams(layoutParams);
        adapter = new CardAdapter(this, playerId, getPingback());
        GridLayoutManagerWrap gridLayoutManagerWrap =
                new GridLayoutManagerWrap(activity, 6);
        gridLayoutManagerWrap.setTag(HalfPlayRecRightArea.class.getName());
        adapter.setupSpanSizeLookup(gridLayoutManagerWrap);
        recyclerView.setLayoutManager(gridLayoutManagerWrap);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CardSpacingDecoration(
                activity.getResources().getDimensionPixelOffset(R.dimen.j1)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers that the auto-hide message was pending when scrolling began, so it can be
            // posted again once scrolling stops.
            private boolean wasScrolling = false;
            private final PlayerUiHandler uiHandler =
                    PlayerUiHandler.getInstance(playerId);

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Hold back the pending auto-hide message while the list is scrolling
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Once true it stays true through drag and settle states until idle, so a
                    // message removed on drag is still re-posted after settling.
                    wasScrolling = wasScrolling || uiHandler.hasMessages(1);
                    if (wasScrolling) {
                        uiHandler.removeMessages(1);
                    }
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (wasScrolling) {
                        // Re-posts message 1 with a fresh 5000 ms delay, counted from the moment
                        // the list stops.
                        uiHandler.sendDelayedMessage(1, 5000L);
                        wasScrolling = false;
                    }
                    // Reaching the last item while idle is what triggers paging.
                    if (isListAtEnd(view)) {
                        loadPageIfAllowed();
                    }
                }
            }
        });
    }

    private void loadPageIfAllowed() {
        // Pages load only when more exist, nothing is loading, and a network is available.
        if (hasMore && !loading && NetworkUtils2.isNetworkAvailable()) {
            // From type 8 pages through hot recommendations; every other type uses the list
            // request at pageNum.
            if (isFromTypeEight()) {
                loadNextPage();
            } else {
                requestPage(pageNum);
            }
        }
    }

    private void loadNextPage() {
        // Also skipped after release, so no request starts on a dropped component.
        if (released || loading || !hasMore) {
            return;
        }
        PlayData playData =
                PlayerSessionManager.sharedInstance().getPlayData(playerId);
        if (playData == null) {
            return;
        }
        // The requested page is captured so pageNum advances from it even if the field changes
        // before the callback.
        final int page = pageNum;
        loading = true;
        PlayerDataManager.getInstance(playerId).requestHotRecommend(
                playData.getAlbumId(), playData.getTvId(), page,
                new INetReqCallback<Object>() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode resultCode,
                                       Object obj) {
                        if (!released) {
                            // A failure keeps pageNum and hasMore, so the same page is tried again
                            // on the next trigger.
                            loading = false;
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if (released) {
                            return;
                        }
                        loading = false;
                        // Paging continues only if the result is a Page with has_next; any other
                        // object ends it.
                        hasMore = obj instanceof Page && ((Page) obj).has_next;
                        pageNum = page + 1;
                        // The list is rebuilt from the custom_play data manager, not from the
                        // returned object.
                        refreshCustomPlayList();
                    }
                });
    }

    private void showEpisodePopup(boolean z) {
        // Each call builds a new popup and replaces the field; the dismiss listener restores the
        // auto-hide message through onPopupHide.
        popup = new RightPanelPopup(activity, 1001,
                playerId, z);
        popup.setOnDismissListener(() -> HalfPlayRecRightArea.this.onPopupHide());
        popup.showPanel(recyclerView);
        onPopupShow();
    }

    private boolean isTrueValue(ParamBuilder<String> paramBuilder) {
        String value = paramBuilder.getValue();
        // A null or empty value counts as true; otherwise only the exact string "true" does, so
        // "false" or "yes" give false.
        return TextHelper.isNullString(value) || TextUtils.equals(value, "true");
    }

    private void showRecommendPopup(boolean z) {
        popup = new RightPanelPopup(activity, 1003, playerId, z);
        popup.setOnDismissListener(() -> HalfPlayRecRightArea.this.onPopupHide());
        popup.showPanel(recyclerView);
        // Switches straight to panel 1003 with result 2 after showing.
        popup.switchPanel(1003, 2);
        onPopupShow();
    }

    private void showPopupOrPushDlna(boolean z) {
        // With no DLNA device connected, the 1004 popup is shown. An existing popup is reused only
        // when its current view id is 1004; otherwise a new one is built.
        if (PlayerDlnaController.getInstance(playerId).getCurrentDevice() == null) {
            if (popup == null) {
                popup = new RightPanelPopup(activity, 1004, playerId, z);
            } else if (-1 == popup.getCurrentViewId()
                    || 1004 != popup.getCurrentViewId()) {
                popup = new RightPanelPopup(activity, 1004, playerId, z);
            }
            popup.showPanel(recyclerView);
            popup.setOnDismissListener(() -> HalfPlayRecRightArea.this.onPopupHide());
            onPopupShow();
        } else {
            // With a device connected, no popup opens; the video is pushed to the device and
            // playback restarts.
            PlayerDlnaController.getInstance(playerId).pushDlna();
            PlayerUiHandler.getInstance(playerId).restartPlayback();
        }
    }

    private void showRelatedPopup() {
        popup = new RightPanelPopup(activity, 1006, playerId, false);
        popup.setOnDismissListener(() -> HalfPlayRecRightArea.this.onPopupHide());
        popup.showPanel(recyclerView);
        onPopupShow();
    }

    private void requestIpCard() {
        // Needs an album and no load in flight; reportEvent's cancelRequests clears loading
        // beforehand.
        if (loading || TextHelper.isNullString(albumId)) {
            return;
        }
        loading = true;
        // Empties the shown list at once, so old album items are not visible while the new ones
        // load.
        clearAdapter();
        String requestAlbumId = albumId;
        String requestTvId = tvId;
        // Album, episode and sequence are captured so isStaleRequest can compare them when the
        // response arrives.
        int seq = ++requestSeq;
        PlayerTabsRequester.TabsParams params = buildRequestParams(requestAlbumId, requestTvId);
        ipRequest = new PadPlayerTabsTask();
        ipRequest.setMaxRetry(3);
        ipRequest.setConnectTimeout(3000);
        CartoonRequestManager.getInstance().send(playerId, ipRequest,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int httpCode, String response) {
                        if (isStaleRequest(requestAlbumId, requestTvId, seq)) {
                            return;
                        }
                        ipRequest = null;
                        loadIpCard(response);
                        // loading must be cleared before requestPage(1), whose guard would
                        // otherwise return at once.
                        loading = false;
                        requestPage(1);
                    }

                    @Override
                    public void onFail(int httpCode, Object obj) {
                        if (isStaleRequest(requestAlbumId, requestTvId, seq)) {
                            return;
                        }
                        ipRequest = null;
                        // Without a series card there are no related items, but page 1 is still
                        // requested, so only the recommendations show.
                        clearRelatedItems();
                        loading = false;
                        AppLog.log(TAG,
                                "half play rec ip card request fail, code=" + httpCode
                                        + ", detail=" + obj);
                        requestPage(1);
                    }
                }, params);
    }

    private void requestPage(int pageIndex) {
        // Also stops once hasMore is false; reportEvent sets it back to true before the first page
        // of a new album.
        if (loading || !hasMore || TextHelper.isNullString(albumId)) {
            return;
        }
        loading = true;
        // Page 1 replaces the list, so it is emptied first; later pages keep what is shown and
        // append.
        if (pageIndex == 1) {
            clearAdapter();
        }
        String requestAlbumId = albumId;
        String requestTvId = tvId;
        int seq = ++requestSeq;
        PlayerTabsRequester.TabsParams params = buildRequestParams(requestAlbumId, requestTvId);
        listRequest = new HalfPlayRecListTask();
        listRequest.setMaxRetry(3);
        listRequest.setConnectTimeout(3000);
        CartoonRequestManager.getInstance().send(playerId, listRequest,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int httpCode, String response) {
                        if (isStaleRequest(requestAlbumId, requestTvId, seq)) {
                            return;
                        }
                        loading = false;
                        listRequest = null;
                        parseIpList(response, pageIndex);
                    }

                    @Override
                    public void onFail(int httpCode, Object obj) {
                        if (isStaleRequest(requestAlbumId, requestTvId, seq)) {
                            return;
                        }
                        loading = false;
                        listRequest = null;
                        AppLog.log(TAG,
                                "half play rec list request fail, code=" + httpCode
                                        + ", detail=" + obj);
                        // A failed page 1 falls back to the related items. A failed later page
                        // leaves hasMore true, so the next scroll to the end tries again.
                        useRelatedCache(pageIndex);
                    }
                }, params, pageIndex);
    }

    private void parseIpList(String response, int pageIndex) {
        // An empty body is handled like a page with no usable cards.
        if (TextHelper.isNullString(response)) {
            if (!useRelatedCache(pageIndex)) {
                onLoadFinished(pageIndex);
            }
            return;
        }
        try {
            Page page = ParserHolder.getInstance().parsePageObject(
                    new JSONObject(response));
            List<CardItem> parsedCards = parseCards(page, pageIndex);
            if (parsedCards.isEmpty()) {
                if (!useRelatedCache(pageIndex)) {
                    onLoadFinished(pageIndex);
                }
            } else {
                showPageItems(parsedCards, pageIndex);
                // Any non-empty page advances and keeps paging on; paging ends only when a page
                // yields no items or cannot be parsed.
                pageNum = pageIndex + 1;
                hasMore = true;
            }
        } catch (JSONException e) {
            AppLog.log(TAG, "parse half play rec list fail: " + e.getMessage());
            if (!useRelatedCache(pageIndex)) {
                onLoadFinished(pageIndex);
            }
        }
    }

    private void loadIpCard(String response) {
        // Cleared before parsing, so an empty body, a parse error or a missing series card all
        // leave no related items.
        clearRelatedItems();
        if (TextHelper.isNullString(response)) {
            return;
        }
        try {
            Page page = ParserHolder.getInstance().parsePageObject(
                    new JSONObject(response));
            Card card = findSeriesCard(page);
            if (card != null) {
                loadRelatedFromCard(card);
            }
        } catch (JSONException e) {
            AppLog.log(TAG, "parse half play rec ip card fail: " + e.getMessage());
        }
    }

    private void loadRelatedFromCard(Card card) {
        // The series card is also handed to the play_series data manager with the current album
        // and episode.
        notifySeriesCard(card);
        relatedItems.add(createTitleItem(resolveCardTitle(card), "related_video"));
        // Caps entries at six. With 9 items the list gets a title, 6 entries and a show-more item
        // (8 related items); with exactly 6 there is no show-more.
        int count = Math.min(card.bItems.size(), 6);
        for (int i = 0; i < count; i++) {
            CardItem item = createCardItem(card.bItems.get(i), "related_video");
            relatedItems.add(item);
        }
        if (card.bItems.size() > 6) {
            relatedItems.add(createShowMoreItem());
        }
    }

    private void showPageItems(List<CardItem> pageItems, int pageIndex) {
        // Page 1 order is: related items, then the more-vip item for non-VIP users if related
        // items exist, then the page items. Without related items, ensureMoreVipItem may insert
        // the more-vip item inside the page items instead.
        if (pageIndex == 1) {
            cardItems.clear();
            cardItems.addAll(relatedItems);
            if (!relatedItems.isEmpty()) {
                addMoreVipItem(cardItems);
            } else {
                ensureMoreVipItem(pageItems);
            }
            cardItems.addAll(pageItems);
            adapter.replaceItems(cardItems, getPingback());
            adapter.notifyDataSetChanged();
            // A rebuilt first page always starts at the top.
            recyclerView.scrollToPosition(0);
        } else {
            cardItems.addAll(pageItems);
            // Later pages go to both the local list and the adapter, so cardItems keeps matching
            // what is shown.
            adapter.addItems(pageItems);
        }
    }

    private List<CardItem> parseCards(Page page, int pageIndex) {
        List<CardItem> parsedItems = new ArrayList<>();
        if (page != null && page.cards != null && !page.cards.isEmpty()) {
            for (Card card : page.cards) {
                // Cards without items are skipped before their type is checked.
                if (!hasBItems(card)) {
                    continue;
                }
                int cardType = getCardType(card);
                if (cardType == 0) {
                    AppLog.log(TAG,
                            "skip unsupported half play rec card, id=" + card.id
                                    + ", internalName=" + card.internal_name
                                    + ", subshowType=" + card.subshow_type);
                    continue;
                }
                String blockId = resolveCardKey(card, cardType);
                // Only page 1 gets a title, taken from the first supported card that has items.
                if (pageIndex == 1 && parsedItems.isEmpty()) {
                    parsedItems.add(createTitleItem(card.name, ""));
                }
                sendRecommendStat(cardType);
                // Every item of a supported card is kept, tagged with the card type and the block
                // key used for pingbacks.
                for (_B rawItem : card.bItems) {
                    ExtraCardItem item = new ExtraCardItem();
                    item.setData(rawItem);
                    item.setType(cardType);
                    item.setSubtitle(blockId);
                    parsedItems.add(item);
                }
            }
        }
        return parsedItems;
    }

    private boolean hasBItems(Card card) {
        return card != null && card.bItems != null && !card.bItems.isEmpty();
    }

    // 1007 = recommend cards, 1016 = club cards, 0 = unsupported
    private int getCardType(Card card) {
        if (card.subshow_type == 668
                || TextUtils.equals(card.internal_name, "half_ply_rec_mix")
                || TextUtils.equals(card.internal_name, "play_like")
                || TextUtils.equals(card.internal_name, "play_like_new")) {
            return 1007;
        }
        if (card.subshow_type == 669
                || TextUtils.equals(card.internal_name, "club_video")) {
            return 1016;
        }
        return 0;
    }

    private String resolveCardKey(Card card, int cardType) {
        if (cardType == 1007) {
            return "recommend";
        }
        if (cardType == 1016) {
            return "club_video";
        }
        // Any other type uses the card id, then its internal name, then an empty string.
        return cardKey(card);
    }

    private String resolveCardTitle(Card card) {
        // Title order: the character_name extra, then the card name, then a fixed fallback text.
        String title = card.getOtherStr("character_name", "");
        if (TextHelper.isNullString(title)) {
            title = card.name;
        }
        if (TextHelper.isNullString(title)) {
            title = "相关动画";
        }
        return title;
    }

    private Card findSeriesCard(Page page) {
        if (page == null || page.cards == null || page.cards.isEmpty()) {
            return null;
        }
        for (Card card : page.cards) {
            // Takes the first card that has items and the comic_play_series internal name; any
            // later match is ignored.
            if (hasBItems(card) && TextUtils.equals(card.internal_name, "comic_play_series")) {
                return card;
            }
        }
        return null;
    }

    private PlayerTabsRequester.TabsParams buildRequestParams(String albumId, String tvId) {
        // Both the series-card and list requests use these same parameters; the list request also
        // gets the page index.
        PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
        params.albumId = albumId;
        params.tvId = tvId;
        params.fullPlay = 1;
        params.playlistId = PlayerSessionManager.sharedInstance().getSessionTag(playerId);
        params.pagePart = 2;
        params.needDataType = 11;
        params.characterQipuId = "";
        return params;
    }

    // Falls back to the cached related items for the first page
    private boolean useRelatedCache(int pageIndex) {
        // Falls back only for page 1 with related items cached. The return value tells the caller
        // whether the fallback handled the page.
        if (pageIndex != 1 || relatedItems.isEmpty()) {
            return false;
        }
        // An empty page list makes page 1 show the related items and the more-vip item, and paging
        // then stops.
        showPageItems(new ArrayList<>(), pageIndex);
        hasMore = false;
        return true;
    }

    private void clearAdapter() {
        cardItems.clear();
        if (adapter != null) {
            // The emptied list is pushed to the adapter if the view has been created.
            adapter.replaceItems(cardItems, getPingback());
            adapter.notifyDataSetChanged();
        }
    }

    private void clearRelatedItems() {
        relatedItems.clear();
    }

    private void onLoadFinished(int pageIndex) {
        // Ends paging. Page 1 also empties the list, and later pages keep what is already shown.
        hasMore = false;
        if (pageIndex == 1) {
            clearAdapter();
        }
    }

    private void cancelRequests() {
        // The sequence bump makes any late callback stale even if a request cannot be stopped.
        requestSeq++;
        if (listRequest != null) {
            CartoonRequestManager.getInstance().cancelRequest(listRequest);
            listRequest = null;
        }
        if (ipRequest != null) {
            CartoonRequestManager.getInstance().cancelRequest(ipRequest);
            ipRequest = null;
        }
        // Cleared so the next request can start right away.
        loading = false;
    }

    // A response is stale once released, superseded, or for another album/episode
    private boolean isStaleRequest(String albumId, String tvId, int seq) {
        if (released) {
            return true;
        }
        if (seq != requestSeq) {
            return true;
        }
        // Same sequence but a different album or episode: the result is dropped, and loading is
        // cleared so a new request is not blocked.
        if (TextUtils.equals(albumId, this.albumId) && TextUtils.equals(tvId, this.tvId)) {
            return false;
        }
        loading = false;
        return true;
    }

    private void notifySeriesCard(Card card) {
        CardDataManager dataMgr = (CardItemHelper) PlayerDataManager.getInstance(playerId)
                .getDataMgr(CardInternalNameEnum.play_series);
        if (dataMgr != null) {
            dataMgr.initData(albumId, tvId, card);
        }
    }

    private ExtraCardItem createCardItem(_B rawItem, String blockId) {
        ExtraCardItem item = new ExtraCardItem();
        item.setData(rawItem);
        // Every item built here gets type 1007, including custom play items.
        item.setType(1007);
        item.setSubtitle(blockId);
        return item;
    }

    private ExtraCardItem createTitleItem(String title, String blockId) {
        ExtraCardItem item = new ExtraCardItem();
        item.setTitle(title);
        // Type 1006 marks a title row.
        item.setType(1006);
        item.setSubtitle(blockId);
        return item;
    }

    private ExtraCardItem createShowMoreItem() {
        ExtraCardItem item = new ExtraCardItem();
        // Type 1008 marks the show-more row.
        item.setType(1008);
        item.setSubtitle("related_video");
        item.putExtra("show_more_action", SHOW_MORE_ACTION_HALF_PLAY_REC_SERIES);
        return item;
    }

    private ExtraCardItem createMoreVipItem() {
        ExtraCardItem item = new ExtraCardItem();
        item.setSubtitle("block_player_morevip");
        // Type 1017 is one of the two types isMoreVipType accepts.
        item.setType(1017);
        return item;
    }

    private boolean isListAtEnd(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // True when at least one child is laid out and the last visible position is the last
        // index. With 20 items and last visible 19 it is true; an empty list gives false because
        // childCount is 0.
        return childCount > 0 && lastVisibleItemPosition >= itemCount - 1;
    }

    private boolean isFromTypeEight() {
        return PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8;
    }

    private void refreshCustomPlayList() {
        EpisodeCardDataManager dataMgr =
                (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId)
                        .getDataMgr(CardInternalNameEnum.custom_play);
        if (dataMgr == null) {
            return;
        }
        // Rebuilt from all cards of the custom_play manager, skipping null items; cards without an
        // item list add nothing.
        List<CardItem> dataList = new ArrayList<>();
        List<Card> allCards = dataMgr.getAllCards();
        for (Card card : allCards) {
            if (card != null && card.bItems != null) {
                for (_B rawItem : card.bItems) {
                    if (rawItem != null) {
                        dataList.add(createCardItem(rawItem, "card_custom_play"));
                    }
                }
            }
        }
        if (!dataList.isEmpty()) {
            // The title goes first, and only when there are items.
            dataList.add(0, createTitleItem("我的播单", "card_custom_play"));
        }
        // Replaces the whole list, so related and recommendation items are no longer shown.
        cardItems.clear();
        cardItems.addAll(dataList);
        adapter.replaceItems(cardItems, getPingback());
        adapter.notifyDataSetChanged();
    }

    private void onPopupShow() {
        AppLog.log(TAG, "RightResidentArea handlePopupShow");
        // If the auto-hide message is pending, it is removed while the popup shows, and the flag
        // records that onPopupHide must re-post it.
        if (PlayerUiHandler.getInstance(playerId).hasMessages(1)) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            popupHidePending = true;
        }
    }

    private void onPopupHide() {
        AppLog.log(TAG, "RightResidentArea handlePopupHide");
        // Re-posts only what onPopupShow removed; the flag is reset so a second hide does not post
        // again.
        if (popupHidePending) {
            popupHidePending = false;
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
    }

    private void unregisterEvents() {
        if (eventsRegistered) {
            EventBusUtils.unregister(this);
            eventsRegistered = false;
        }
    }

    // Inserts the more-vip item before the first club card that follows a recommend card
    private void ensureMoreVipItem(List<CardItem> items) {
        // VIP users get no more-vip item, and the loop returns early if a more-vip type is already
        // present.
        if (items == null || CartoonPassportUtils.isVipUser()) {
            return;
        }
        boolean hasHotItem = false;
        // Example: types [1006, 1007, 1007, 1016] insert at index 3, before the club card. [1016,
        // 1007] inserts nothing, because the club card comes before any recommend card.
        for (int i = 0; i < items.size(); i++) {
            int type = items.get(i).getType();
            if (isMoreVipType(type)) {
                return;
            }
            if (type == 1007) {
                hasHotItem = true;
                continue;
            }
            if (type == 1016 && hasHotItem) {
                items.add(i, createMoreVipItem());
                return;
            }
        }
    }

    private boolean isMoreVipType(int type) {
        // Both 1009 and 1017 count as an existing more-vip item.
        return type == 1009
                || type == 1017;
    }

    private void addMoreVipItem(List<CardItem> items) {
        if (!CartoonPassportUtils.isVipUser() && items != null) {
            // Appended at the end, which on page 1 places it after the related items and before
            // the page items.
            items.add(createMoreVipItem());
        }
    }

    private void sendRecommendStat(int cardType) {
        if (cardType == 1007) {
            // Each block type sends one pingback per album load, however many cards or pages
            // contain it.
            if (!recommendStatSent) {
                PingbackHelper.sendBlock(getPingback(), "recommend");
                recommendStatSent = true;
            }
        } else if (cardType == 1016 && !clubStatSent) {
            PingbackHelper.sendBlock(getPingback(), "club_video");
            clubStatSent = true;
        }
    }

    private String cardKey(Card card) {
        if (!TextUtils.isEmpty(card.id)) {
            return card.id;
        }
        if (!TextUtils.isEmpty(card.internal_name)) {
            return card.internal_name;
        }
        return "";
    }

    private static class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        CardSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Offsets are set only for the listed types; all other items get none.
            int type = parent.getChildViewHolder(view).getItemViewType();
            int position = parent.getChildAdapterPosition(view);
            boolean isLast = position == state.getItemCount() - 1;
            if (type == 1006
                    || type == 1007
                    || type == 1008
                    || type == 1016
                    || type == 1009
                    || type == 1017) {
                // Half spacing on each side gives a full gap between neighbours; the last item
                // gets double bottom spacing.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
                if (isLast) {
                    outRect.bottom = spacing * 2;
                }
            }
        }
    }
}
