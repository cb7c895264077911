/*
 * Shows the episode list of the current source in a RecyclerView panel. The list is fed by a
 * per-player model from TeldeVioModelCache and reports back to a BriefPlayerViewController
 * callback. initViews sizes the panel, sets up the loading view, layout manager, adapter and
 * scroll listener, and registers this object as the model's callback. Loaded cards reach the
 * adapter through onCardsLoaded, and in load mode 1 the first episode becomes current and may be
 * started with a delay. Selection, next-episode lookup and recommendation loading all search the
 * model's active cards by album id and video id, keeping the found position in currentIndex.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.List;

import org.teldetix.video.cartoon.teldevio.TeldeVioModel;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.TextHelper;
import app.util6.ScreenUtils;
import app.util9.PlayerLayoutUtil;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.ui.ClickThrottle;
import app.log5.ListUtils;
import app.playback.PlayerStatisticsHelper;
import app.child.growth.PlayDataHelper;
import teldevio.cache.TeldeVioModelCache;
import event.PlayDataUtils2;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.player.dialog.RightPopupWindow;
import ad.click.AdEventListener;
import ad.click.AdEventNotifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.HashMap;
import logging.Logger2;

public class TeldeVioEpisodeArea extends PanelMsgUIBase implements LoadingView.OnStateClickListener, TeldeVioModel.TeldeVioCallback {

    private org.teldetix.video.cartoon.adapter.RecycleListAdapter<Card> adapter;

    private LoadingView loadingView;

    private LinearLayoutManager layoutManager;

    private BaseRecyclerViewScrollListener scrollListener;

    private RightPopupWindow popupWindow;

    private HashMap<Integer, Integer> positionCache = new HashMap<>();

    /**
     * Position of the selected episode as last computed by selectAndPlay; it is -1 when that pair
     * was not found and 0 after release.
     */
    private int currentIndex;

    public TeldeVioEpisodeArea(Activity act, int playerId, ViewGroup parent) {
        super(act, playerId, parent);
    }

    @Override
    protected void initViews(ViewGroup root) {
        sub_epi_root = root;
        View.inflate(activity, R.layout.brief_episode_area, root);
        bindViews(root);
        // 调整大小
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Panel width comes from PlayerLayoutUtil's gap size; edge padding is added only on
        // screens with density 2 or more.
        layoutParams.width = PlayerLayoutUtil.getGapSize(activity);
        if (ScreenUtils.getInstance().getDensity() >= 2) {
            root.setPadding(PlayerLayoutUtil.getEdgeMargin(activity), 0,
                    PlayerLayoutUtil.getEdgeMargin(activity), 0);
        }
        root.setLayoutParams(layoutParams);
        loadingView = new LoadingView(activity, root.findViewById(R.id.loading_view));
        loadingView.setListener(this);
        layoutManager = new LinearLayoutManagerWrap(activity, RecyclerView.VERTICAL, false).setTag("TeldeVioEpisodeAreaUIMgr");
        episodeList.setLayoutManager(layoutManager);
        setupScrollListener();
        // Only the adapter's second argument, 1234 or 586, depends on the UI config's isInvention
        // flag.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
            adapter = new org.teldetix.video.cartoon.adapter.RecycleListAdapter<>(activity, 1234, playerId);
        } else {
            adapter = new org.teldetix.video.cartoon.adapter.RecycleListAdapter<>(activity, 586, playerId);
        }
        episodeList.setAdapter(adapter);
        episodeList.setNestedScrollingEnabled(false);
        // Load results arrive through onCardsLoaded or onLoadFailed; the loading state set next
        // stays until onCardsLoaded completes it or onLoadFailed finds no cards.
        TeldeVioModelCache.INSTANCE.getModel(playerId, activity).addCallback(this);
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        PingbackHelper.sendBlock(getPingbackStatics(), "dhw_short_list");
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
    }

    private void bindViews(View view) {
        episodeList = view.findViewById(R.id.episode_list);
    }


    /*
     * finds the item of the given album and episode
     */
    private _B findItemByAlbum(String aid, String vid) {
        // Scans only cards whose album_id extra equals aid and that have items, and returns the
        // first item that isSameSource matches against both ids; it returns null when there are no
        // cards or no match.
        TeldeVioModelCache modelcache = TeldeVioModelCache.INSTANCE;
        if (ListUtils.isEmpty(modelcache.getModel(playerId, activity).getActiveCards()))
            return null;
        for (Card e : modelcache.getModel(playerId, activity).getActiveCards()) {
            if (e.getOtherStr("album_id", "").equals(aid) && !ListUtils.isEmpty(e.bItems)) {
                for (_B eItem : e.bItems) {
                    if (eItem != null && eItem.click_event != null
                            && eItem.click_event.data != null
                            && PlayDataUtils2.isSameSource(eItem.click_event.data.album_id, aid, eItem.click_event.data.tv_id, vid)) {
                        return eItem;
                    }
                }
            }
        }
        return null;
    }

    /*
     * position of the given album and episode in the list, or -1
     */
    private int indexOfAlbum(String aid, String vid) {
        // Counts every item of a matching-album card plus one per other card. Example: card A of
        // another album, then card B of aid with items x and y, where y matches: A makes index 1,
        // x makes it 2, and y returns 2.
        int index = 0;
        TeldeVioModelCache modelcache = TeldeVioModelCache.INSTANCE;
        if (ListUtils.isEmpty(modelcache.getModel(playerId, activity).getActiveCards()))
            return -1;
        for (Card e : modelcache.getModel(playerId, activity).getActiveCards()) {
            if (e.getOtherStr("album_id", "").equals(aid) && !ListUtils.isEmpty(e.bItems)) {
                for (_B eItem : e.bItems) {
                    if (eItem != null && eItem.click_event != null
                            && eItem.click_event.data != null
                            && PlayDataUtils2.isSameSource(eItem.click_event.data.album_id, aid, eItem.click_event.data.tv_id, vid)) {
                        return index;
                    }
                    index++;
                }
            } else {
                index++;
            }
        }
        return -1;
    }

    private void setupScrollListener() {
        // Only onCountChanged and onRefresh act; the other callbacks are empty.
        scrollListener = new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onCountChanged(int count) {
                AdEventNotifier.onCountChanged(this, count);
            }

            @Override
            public void onIndexChanged(int index) {

            }

            @Override
            public void onRefresh() {
                // A refresh within 500 ms of a recorded one is dropped before recommendations are
                // requested.
                if (ClickThrottle.recordRapidClick(500)) return;
                requestRecommend();
            }

            @Override
            public void onVisibilityChanged(boolean visible) {

            }

            @Override
            public void onRangeChanged(int start, int end) {

            }
        });
        episodeList.addOnScrollListener(scrollListener);
    }

    private void requestRecommend() {
        // When the model invokes the first function, a footer card with subshow_type 701 is added
        // to the adapter; the second callback is passed as null.
        TeldeVioModelCache.INSTANCE.getModel(playerId, activity).loadWithCallbacks(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Card footerCard = new Card();
                footerCard.subshow_type = 701;
                adapter.setFooter(true, footerCard);
                return Unit.INSTANCE;
            }
        }, null);
    }

    private void setAdapterData(List<Card> cs) {
        // setItems notifies the adapter, which throws while the list computes its layout, so the
        // refresh then runs after that layout pass.
        if (episodeList.isComputingLayout()) {
            episodeList.post(() -> setAdapterData(cs));
            return;
        }
        adapter.setItems(cs, true);
        Logger2.info("RecycleListAdapter setAdapterData ", cs.size());
        // Having returned early while the layout was computing, this condition holds here, so a
        // full notify follows every setItems.
        if (episodeList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !episodeList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardsLoaded(int loadMode, boolean autoRequest, int albumId, int type) {
        // Load mode 1 treats the first item of the first active card as the current episode, which
        // requires that card to have an item with a click event.
        if (loadMode == 1) {
            TeldeVioModelCache teldeVioModelCache = TeldeVioModelCache.INSTANCE;
            if (!ListUtils.isEmpty(teldeVioModelCache.getModel(playerId, activity).getActiveCards())) {
                Card activeCard = teldeVioModelCache.getModel(playerId, activity).getActiveCards().get(0);
                _B cItem = activeCard.bItems.get(0);
                EVENT.Data eData = cItem.click_event.data;
                // For a load that was not auto-requested, play data for that item is built with
                // setSaveRc(false) and setRcCheckPolicy(2) and handed to the callback for delayed
                // playback.
                if (!autoRequest) {
                    PlayerStatistics statistics = PlayerStatisticsHelper.createCardStatistics(activeCard,
                            activeCard.bItems.get(0).click_event.eventStatistics, 0, 1);
                    PlayData buildPlayData = new PlayData.PlayDataBuilder()
                            .setAlbumId(eData.album_id)
                            .setTvId(eData.tv_id)
                            .setSaveRc(false)
                            .setRcCheckPolicy(2)
                            .setTitle(PlayDataUtils2.getTitle(cItem))
                            .setPlayerStatistics(statistics)
                            .build();
                    if (callback != null) {
                        callback.playWithDelay(buildPlayData);
                    }
                }
                PlayerSessionManager.sharedInstance().setCurrentEpisode(playerId, cItem);
                if (callback != null) {
                    callback.setRelatedData(cItem);
                }
            }
        }
        // In every mode the loading view completes and the adapter receives the model's current
        // active cards.
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        setAdapterData(TeldeVioModelCache.INSTANCE.getModel(playerId, activity).getActiveCards());
        // An auto-requested mode 1 load selects with empty ids, which selectAndPlay replaces with
        // the session's video and tv ids.
        if (autoRequest && loadMode == 1) {
            selectAndPlay("", "");
        }
    }

    @Override
    public void onIndexChanged(int num) {
        // Once num exceeds 1, the recommendation footer is removed.
        if (num > 1 && adapter != null) {
            adapter.setFooter(false, null);
        }

    }

    @Override
    public void onLoadFailed() {
        // A failure shows the empty-data state only when no cards are held; a list already shown
        // stays as it is.
        if (ListUtils.isEmpty(TeldeVioModelCache.INSTANCE.getModel(playerId, activity).getActiveCards())) {
            loadingView.showState(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.empty_data_tip);
        }
    }

    public void release() {
        // Unregisters the login listener key, dismisses any popup, resets the selection state and
        // releases the adapter; activity is cleared last, so onClick then skips the reload.
        LoginListenerRegistry.getInstance().unregisterListener("Brief_Like_AREA");
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow = null;
        currentIndex = 0;
        positionCache.clear();
        scrollListener = null;
        adapter.release();
        activity = null;
    }

    public void setCallback(BriefPlayerViewController callback) {
        this.callback = callback;
    }

    private BriefPlayerViewController callback;

    RecyclerView episodeList;

    private View sub_epi_root;

    @Override
    public void onClick(LoadingView.LOAD_STATE download_status) {
        if (activity != null) {
            TeldeVioModelCache.INSTANCE.getModel(playerId, activity).reload();
        }
    }

    /**
     * Empty ids fall back to the session values, and the position from indexOfAlbum picks a card
     * by the branches below. The first item of that card becomes play data with the player's babel
     * statistics.
     */
    public PlayData getNextEpisode(String aid, String vid) {
        TeldeVioModelCache modelcache = TeldeVioModelCache.INSTANCE;
        if (ListUtils.isEmpty(modelcache.getModel(playerId, activity).getActiveCards()))
            return null;
        Card card = null;

        if (TextHelper.isNullString(vid)) {
            vid = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        }
        if (TextHelper.isNullString(aid)) {
            aid = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        }
        int index = indexOfAlbum(aid, vid);

        // If the pair is found and another card follows it, the card at currentIndex + 1 is used;
        // in secondary mode the card at currentIndex is used, or card 0 when currentIndex is -1.
        if (index != -1 && modelcache.getModel(playerId, activity).getActiveCards().size() > index + 1) {
            card = modelcache.getModel(playerId, activity).getActiveCards().get(currentIndex + 1);
        } else if (modelcache.getModel(playerId, activity).isSecondaryMode()) {
            card = modelcache.getModel(playerId, activity).getActiveCards().get(currentIndex == -1 ? 0 : currentIndex);
        } else if (modelcache.getModel(playerId, activity).getActiveCards().size() <= ++index) {
            // the last episode wraps around to the first one
            card = modelcache.getModel(playerId, activity).getActiveCards().get(0);
        }
        // No chosen card, or a card without items, yields null.
        if (null != card) {
            if (!TextHelper.isListEmpty(card.bItems)) {
                return PlayDataHelper.buildPlayDataWithStats(card.bItems.get(0), false, false, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), false);
            }
        }
        return null;
    }

    public void onEpisodeSelected(String aid, String vid, int type) {
        // A missing video id, the id "0" or a missing album id ends the call, so only complete
        // pairs reach selectAndPlay.
        if (TextHelper.isNullString(vid) || vid.equals("0")) {
            return;
        }
        if (TextHelper.isNullString(aid) || TextHelper.isNullString(vid))
            return;
        selectAndPlay(aid, vid);
    }

    public void selectAndPlay(String aid, String vid) {
        TeldeVioModelCache modelcache = TeldeVioModelCache.INSTANCE;
        if (ListUtils.isEmpty(modelcache.getModel(playerId, activity).getActiveCards())) {
            return;
        }
        if (TextHelper.isNullString(vid)) {
            vid = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        }
        if (TextHelper.isNullString(aid)) {
            aid = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
        }
        // currentIndex is overwritten even when the pair is not found, leaving it at -1.
        currentIndex = indexOfAlbum(aid, vid);

        if (currentIndex != -1) {
            // Only a change of position moves the adapter selection and scrolls, putting the row
            // before the selection at the top; for example, position 5 scrolls to 4, while
            // positions 0 and 1 scroll to 0.
            if (adapter.getSelectedPosition() != currentIndex) {
                adapter.setSelectedPosition(currentIndex);
                layoutManager.scrollToPositionWithOffset((currentIndex > 1 ? (currentIndex - 1) : 0), 0);
                // Selecting the last active card asks the model for more recommendations.
                if (currentIndex == modelcache.getModel(playerId, activity).getActiveCards().size() - 1)
                    requestRecommend();
            }
            // The session's current episode is set even when the position did not change, using
            // the item findItemByAlbum finds for the same pair.
            PlayerSessionManager.sharedInstance().setCurrentEpisode(this.playerId, findItemByAlbum(aid, vid));
        }

    }
}
