/*
 * Shows the episode list for one player as cards in a vertical RecyclerView, fed by the
 * CardDataManager entry for that player id and this activity. initViews builds the list and
 * registers this object as the data listener, so onDataLoaded, onPageLoaded and onDataEmpty drive
 * the loading view and the adapter. On the first page, the first card's first item becomes the
 * current episode and, if there is no further page, goes to the play listener. Reaching the list
 * end or selecting the last card loads more. scrollToEpisode selects a video's card, and
 * getPlayData picks the card after it.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import app.log5.ListUtils;
import screen.ScreenUtils2;
import logging.Logger;
import scroll.ScreenResizeCallback;
import scroll.ScreenResizeHelper;
import result.AdRequestResult;
import app.passport.LoginListenerRegistry;
import res.LayoutRes;
import playdata.PlayDataFactory;
import com.velreren.video.child.pingback.PingbackSender;
import play.PlayUtils;
import org.velreren.child.datahelper.DataHelperUtils;
import app.merch.PlayerSessionManager;
import statistics.StatisticsBuilder;
import java.util.HashMap;
import app.ui.ClickThrottle;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import data.CardDataManager;
import callback.Callback;
import dialog.RightPanelPopup;

import java.util.List;

import org.teldetix.video.cartoon.adapter.CardAdapter;
import org.teldetix.video.cartoon.teldevio.TeldeVioModel;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.model.BaseCard;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class TeldeVioEpisodeAreaUIMgr extends PanelMsgUIBase implements LoadingView.LoadingListener, TeldeVioModel.DataListener {

    private View rootView;
    @BindView(R.id.episode_recycler_view)
    RecyclerView mRecyclerView;
    private CardAdapter<Card> episodeAdapter;
    private LoadingView loadingView;
    private LinearLayoutManager layoutManager;
    /**
     * The list position set by the last scrollToEpisode; it is -1 when that video was not found,
     * which getPlayData reads as 0 in loop play.
     */
    private int currentIndex = 0;
    private BaseRecyclerViewScrollListener scrollListener = null;
    private HashMap<Integer, Integer> positionCache = new HashMap<>();
    private RightPanelPopup popupWindow;
    private EpisodePlayListener playListener;


    public TeldeVioEpisodeAreaUIMgr(Activity activity, int screenType, ViewGroup parentView) {
        super(activity, screenType, parentView);
    }

    /**
     * Returns the first item whose click data DataHelperUtils.isSameVideo matches to albumId and
     * tvId, searching only cards whose album_id extra equals albumId. Returns null when there are
     * no cards or no match; null items and items without click data are skipped.
     */
    private _B findCardItem(String albumId, String tvId) {
        CardDataManager cardDataManager = CardDataManager.INSTANCE;
        if (ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards()))
            return null;
        for (Card card : cardDataManager.get(playerId, activity).getCards()) {
            String id = card.getOtherStr("album_id", "");
            if (id.equals(albumId)) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    for (_B cardItem : card.bItems) {
                        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null && DataHelperUtils.isSameVideo(cardItem.click_event.data.album_id, albumId, cardItem.click_event.data.tv_id, tvId)) {
                            return cardItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the position used for selection and scrolling, or -1 when there are no cards or no
     * match. pos advances once for each card of another album or without items, and once for each
     * item checked in a card of the same album, null items included. Example: card A of another
     * album, then card B of this album whose third item matches, gives 1 for A and 2 and 3 for B's
     * first two items, so the result is 3.
     */
    private int findCardPosition(String albumId, String tvId) {
        CardDataManager cardDataManager = CardDataManager.INSTANCE;
        if (ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards()))
            return -1;
        int pos = 0;
        for (Card card : cardDataManager.get(playerId, activity).getCards()) {
            String id = card.getOtherStr("album_id", "");
            if (id.equals(albumId)) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    for (_B cardItem : card.bItems) {
                        if (cardItem != null && cardItem.click_event != null && cardItem.click_event.data != null && DataHelperUtils.isSameVideo(cardItem.click_event.data.album_id, albumId, cardItem.click_event.data.tv_id, tvId)) {
                            return pos;
                        }
                        pos++;
                    }
                } else {
                    pos++;
                }
            } else {
                pos++;
            }
        }
        return -1;
    }

    private void setupScrollListener() {
        scrollListener = new BaseRecyclerViewScrollListener(1, new ScreenResizeCallback() {
            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onLoadMore() {
                // Load-more events that ClickThrottle.isTooFrequent(500) reports as too frequent
                // are dropped, so repeated end-of-list events don't stack loadMore calls.
                if (ClickThrottle.isTooFrequent(500))
                    return;
                TeldeVioEpisodeAreaUIMgr.this.loadMoreEpisodes();
            }

            @Override
            public void onScrollStateChanged(int state) {

            }

            @Override
            public void onPositionChanged(int position) {
                ScreenResizeHelper.onPositionChanged(this, position);
            }

            @Override
            public void onRightPanelSwitch(boolean uiRightPanelSwitchOn) {

            }
        });
        mRecyclerView.u(scrollListener);
    }

    private void setAdapterData(List<Card> cardList) {
        episodeAdapter.setData(cardList, true);
        Logger.i("RecycleListAdapter setAdapterData ", cardList.size());
        if (mRecyclerView.I0() == 0 || !(mRecyclerView.U0())) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(int pageNum, boolean hasNext, int requestId, int resultCode) {
        // Only the first page may change the current episode; later pages just refresh the list.
        if (pageNum == 1) {
            CardDataManager cardDataManager = CardDataManager.INSTANCE;
            if (!ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards())
                    && !ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards().get(0).bItems)
                    && cardDataManager.get(playerId, activity).getCards().get(0).bItems.get(0) != null
                    && cardDataManager.get(playerId, activity).getCards().get(0).bItems.get(0).click_event != null
                    && cardDataManager.get(playerId, activity).getCards().get(0).bItems.get(0).click_event.data != null) {
                Card card = cardDataManager.get(playerId, activity).getCards().get(0);
                // The first card is used only when its first item has click data.
                _B item = card.bItems.get(0);
                EVENT.Data data = item.click_event.data;
                // With no further page, playback starts at this first item. With more pages it is
                // not started here, and the list scrolls to the session's video further down
                // instead.
                if (!hasNext) {
                    PlayerStatistics statistics = StatisticsBuilder.build(card, card.bItems.get(0).click_event.eventStatistics, 0, 1);
                    PlayData playData = new PlayData.Builder()
                            .albumId(data.album_id)
                            .tvId(data.tv_id)
                            .checkRc(false)
                            .playSource(2)
                            .videoType(PlayUtils.getVideoType(item))
                            .playerStatistics(statistics)
                            .build();
                    if (playListener != null) {
                        playListener.onPlay(playData);
                    }
                }
                // Runs whether or not playback was started, so within this branch the session and
                // the listener both see the first item as current.
                PlayerSessionManager.sharedInstance().setCurrentEpisode(playerId, item);
                if (null != playListener) {
                    playListener.onItemChanged(item);
                }
            }
        }
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        // The adapter is reset to the manager's whole card list on every page, not only to the
        // page just loaded.
        setAdapterData(CardDataManager.INSTANCE.get(playerId, activity).getCards());
        if (hasNext && pageNum == 1) {
            // Empty ids make scrollToEpisode fall back to the session's video id and the session's
            // getTvId value.
            scrollToEpisode("", "");
        }
    }

    @Override
    public void onPageLoaded(int pageNum) {
        // Pages after the first clear the footer that loadMoreEpisodes adds with
        // updateFooter(true, card).
        if (pageNum > 1 && episodeAdapter != null)
            episodeAdapter.updateFooter(false, null);
    }

    @Override
    protected void initViews(ViewGroup container) {
        rootView = container;
        View.inflate(activity, LayoutRes.brief_video_episode_area, container);
        // Binding has to come before any use of mRecyclerView below, since this call is what sets
        // that field.
        ButterKnife.bind(this, container);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = ScreenUtils2.getContentWidth(activity);
        // Screens with a ratio of 2 or more get equal left and right padding inside the content
        // width.
        if (ScreenUtils.getInstance().getScreenRatio() >= 2f) {
            container.setPadding(ScreenUtils2.getHorizontalPadding(activity), 0, ScreenUtils2.getHorizontalPadding(activity), 0);
        }
        container.setLayoutParams(params);

        loadingView = new LoadingView(activity, container.findViewById(R.id.loading_view));
        loadingView.setListener(this);
        layoutManager = new LinearLayoutManagerWrap(activity, LinearLayoutManager.VERTICAL, false).setTag("TeldeVioEpisodeAreaUIMgr");
        mRecyclerView.setLayoutManager(layoutManager);
        //setup init scroll listener
        setupScrollListener();
        //setup adapter of episode list
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId).isInvention()) {// 科普视频
            episodeAdapter = new CardAdapter<>(activity, 1234, playerId);
        } else {
            episodeAdapter = new CardAdapter<>(activity, 586, playerId);
        }
        mRecyclerView.setAdapter(episodeAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Registering here makes this object receive onDataLoaded, onPageLoaded and onDataEmpty.
        // The LOADING state set next stays until onDataLoaded sets COMPLETE or onDataEmpty shows
        // the empty tip.
        CardDataManager.INSTANCE.get(playerId, activity).registerListener(this);
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);

        //短视频面板
        PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_short_list");
    }

    @Override
    public void onDataEmpty() {
        // The empty tip appears only when no cards are held at all, so an empty later page leaves
        // a filled list on screen.
        if (ListUtils.isEmpty(CardDataManager.INSTANCE.get(playerId, activity).getCards())) {
            loadingView.setStateWithTip(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.brief_video_empty);
        }
    }

    /**
     * Picks the card after the given video and builds PlayData from that card's first item, or
     * returns null. Empty ids fall back to the session values, as in scrollToEpisode.
     */
    public PlayData getPlayData(String albumId, String tvId) {
        CardDataManager cardDataManager = CardDataManager.INSTANCE;
        if (ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards()))
            return null;
        tvId = StringUtils.isEmpty(tvId) ? PlayerSessionManager.sharedInstance().getSessionVideoId(playerId) : tvId;
        albumId = StringUtils.isEmpty(albumId) ? PlayerSessionManager.sharedInstance().getTvId(playerId) : albumId;
        Card nextCard = null;
        // With 5 cards and the video at 4 there is no card 5, so outside loop play the ++ test (5
        // <= 5) picks card 0. An unfound video (-1) outside loop play becomes 0, size <= 0 fails
        // for the non-empty list, and the method returns null.
        int cardPosition = findCardPosition(albumId, tvId);
        // The bounds check and the read both use cardPosition + 1.
        if (cardPosition != -1 && cardDataManager.get(playerId, activity).getCards().size() > cardPosition + 1) {
            nextCard = cardDataManager.get(playerId, activity).getCards().get(cardPosition + 1);
        } else if (cardDataManager.get(playerId, activity).isLoopPlay()) {
            // In loop play with no following card, the card at currentIndex is used, with -1 read
            // as 0.
            nextCard = cardDataManager.get(playerId, activity).getCards().get(currentIndex == -1 ? 0 : currentIndex);
        } else if (cardDataManager.get(playerId, activity).getCards().size() <= ++cardPosition) {
            // at the end of the list: start again from the first card
            nextCard = cardDataManager.get(playerId, activity).getCards().get(0);
        }
        // A next card that has no items also gives null.
        if (nextCard != null && !StringUtils.isEmptyList(nextCard.bItems)) {
            return PlayDataFactory.create(nextCard.bItems.get(0), false, false, PlayerSessionManager.sharedInstance().getWindowMode2(playerId), false);
        }
        return null;
    }

    /**
     * After this, activity is null, so onClick no longer reloads; currentIndex goes back to 0 and
     * the adapter is cleared.
     */
    public void release() {
        LoginListenerRegistry.getInstance().unregister("Brief_Like_AREA");
        if (null != popupWindow && popupWindow.isShowing())
            popupWindow.dismiss();
        popupWindow = null;
        currentIndex = 0;
        positionCache.clear();
        scrollListener = null;
        episodeAdapter.clear();
        activity = null;
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {
        // The retry from the loading view reloads the player's card data; the null check skips it
        // once release has run.
        if (activity != null) {
            CardDataManager.INSTANCE.get(playerId, activity).reload();
        }
    }

    public void scrollToEpisodeIfNeeded(String albumId, String tvId, int playType) {
        // Skips when either id is empty or tvId is "0"; otherwise scrolls to that video.
        if (StringUtils.isEmpty(tvId) || tvId.equals("0") || StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId))
            return;
        scrollToEpisode(albumId, tvId);
    }

    public void scrollToEpisode(String albumId, String tvId) {
        CardDataManager cardDataManager = CardDataManager.INSTANCE;
        if (ListUtils.isEmpty(cardDataManager.get(playerId, activity).getCards()))
            return;
        tvId = StringUtils.isEmpty(tvId) ? PlayerSessionManager.sharedInstance().getSessionVideoId(playerId) : tvId;
        albumId = StringUtils.isEmpty(albumId) ? PlayerSessionManager.sharedInstance().getTvId(playerId) : albumId;

        // currentIndex is overwritten even when the video is not found, leaving -1.
        currentIndex = findCardPosition(albumId, tvId);

        if (currentIndex != -1) {
            // Selecting, scrolling and the last-card check run only when the selection changes;
            // the current episode below is set either way.
            if (episodeAdapter.getSelectedPosition() != currentIndex) {
                episodeAdapter.setSelectedPosition(currentIndex);
                // Scrolls so that the card before the selected one is at the top: index 5 puts 4
                // at offset 0, while 0 and 1 both scroll to 0.
                layoutManager.scrollToPositionWithOffset(currentIndex > 1 ? currentIndex - 1 : 0, 0);
                // Selecting the last card asks for the next page without waiting for the user to
                // scroll to the end.
                if (currentIndex == cardDataManager.get(playerId, activity).getCards().size() - 1) {
                    loadMoreEpisodes();
                }
            }
        } else {
            return;
        }
        // Reached only when the video was found; the stored episode is the matching item from
        // findCardItem.
        PlayerSessionManager.sharedInstance().setCurrentEpisode(playerId, findCardItem(albumId, tvId));
    }

    private void loadMoreEpisodes() {
        // The callback puts a new Card into the adapter's footer and returns null; onPageLoaded
        // later clears that footer for pages after the first.
        CardDataManager.INSTANCE.get(playerId, activity).loadMore(new Callback<AdRequestResult>() {
            @Override
            public AdRequestResult invoke() {
                // footer card shown while more episodes load
                BaseCard card = new Card();
                card.subshow_type = 701;
                episodeAdapter.updateFooter(true, card);
                return null;
            }
        }, null);
    }


    protected void onVisibilityChanged(boolean visible) {
        super.setContainerVisible(visible);
    }

    public void setPlayListener(EpisodePlayListener playListener) {
        // onDataLoaded calls onPlay and onItemChanged on this listener and skips both while it is
        // null.
        this.playListener = playListener;
    }


}
