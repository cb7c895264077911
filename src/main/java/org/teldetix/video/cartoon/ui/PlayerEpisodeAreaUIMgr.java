/*
 * Drives the horizontal episode strip of a player panel: it inflates the layout, fills a
 * RecyclerView from PlayerDataManager, marks the playing episode and shows a small left-side ad.
 * Episodes come from an online request (requestEpisodes), or from offline card data when there is
 * no network and nothing is loaded yet (loadLocalEpisodes). A successful request can append
 * recommendations through handlePageData or handleSeriesData, and both end in refreshEpisodeList
 * followed by highlightEpisode. The shared episodes list, the adapter and the player's
 * PlayerUiHandler messages tie these steps together. initViews must run before any loading call,
 * and release ends the instance's use.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import com.velreren.video.child.ads.DetailAdsSubject;
import com.velreren.video.child.ads.IAdsObserver;
import app.resources6.DrawableResourceIds;
import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.OfflineCardData;
import app.child.growth.PlayerDataManager;
import app.log5.ListUtils;
import app.globals.AppContext;
import app.player.dialog.RightPopupWindow;
import app.util9.LayoutSizeUtil;
import dlna.PlayerDlnaController;
import app.condition.EpisodeListHelper;
import app.condition.UnfinishedCardFactory;
import flags.UrlSwitch;
import ad.click.AdEventListener;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.mode.PrefsStore;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.EnvelopeCountDownTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.view.QuickNavigateView;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.teldetix.video.view.LoadingView.LOAD_STATE;
import org.teldetix.video.view.SmallRedEnvelopeView;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

/**
 * Owns the episode-list views of one player, identified by playerId from the base class, and
 * retries the online request when the loading view's empty state is clicked.
 */
public class PlayerEpisodeAreaUIMgr extends PanelMsgUIBase implements LoadingView.OnStateClickListener {

    private View container7;
    RecyclerView episodeList;
    RelativeLayout adLayout;
    QuickNavigateView quickNavigateView;
    FrescoImageView adImage;
    SmallRedEnvelopeView redEnvelopeView;
    private LoadingView loadingView;

    private RecycleListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RightPopupWindow popupWindow;
    private BaseRecyclerViewScrollListener scrollListener;
    /**
     * Number of whole episode items that fit across the panel, computed once in initViews; the
     * quick navigator appears only after the first visible position passes it.
     */
    private int visibleCount;
    /**
     * Index of the highlighted episode in the adapter; it is also sent with message 24 as the
     * first argument.
     */
    private int currentIndex;

    /**
     * Main-looper handler that runs hideNavTask, so hiding the quick navigator always happens on
     * the UI thread.
     */
    private Handler handler;
    private Runnable hideNavTask;

    /**
     * Backing list handed to the adapter; series or recommendation items are appended after the
     * album's own episodes, so indexes stay aligned with adapter positions.
     */
    private List<_B> episodes;
    /**
     * Records 1-based list positions already reported as shown, so scrolling back over an item
     * sends no second show event; it is cleared whenever a new online list is requested and in
     * release.
     */
    private HashMap<Integer, Integer> shownPositions = new HashMap<>();
    private IAdsObserver dataObserver;
    /**
     * True only when the left ad was hidden by hideLeftAd for interactive content;
     * refreshAdVisibility uses it to rebuild the ad once that content is gone.
     */
    private boolean episodeAdHidden;

    private EpisodeCardDataManager oldProgramMgr;
    /**
     * True while the list comes from offline data; it removes the footer card and turns off the
     * quick navigator.
     */
    private boolean localMode;
    /**
     * Set by release; the request callbacks check it so a late response does not touch views after
     * teardown.
     */
    private boolean destroyed;
    /**
     * True once the online list for the current album has loaded; loadEpisodes then only
     * re-highlights instead of requesting again.
     */
    private boolean tabsLoaded;

    private String albumId;
    private String tvId;

    /**
     * Optional callback run after each adapter data update, from updateAdapterData.
     */
    private Runnable onUpdated;

    private static String logTag = "PlayerEpisodeAreaUIMgr";

    public PlayerEpisodeAreaUIMgr(Activity activity, int playerIndex, ViewGroup parent) {
        super(activity, playerIndex, parent);
    }



    private void bindAdImage(_AD adItem2) {
        adImage.setImageUrl(adItem2.banner_pic);
        adImage.setTag(adItem2);
    }

    /**
     * Puts the footer card into the adapter and then fires the update callback. Offline lists
     * never get a footer; online lists get one only when UnfinishedCardFactory builds a card from
     * the page extras.
     */
    private void updateAdapterData() {
        if (adapter == null) {
            return;
        }
        if (localMode) {
            adapter.setFooter(false, null);
            runUpdateCallback();
            return;
        }
        Card card = UnfinishedCardFactory.createCard(PlayerDataManager.getInstance(playerId).pageExtra);
        if (card == null) {
            adapter.setFooter(false, null);
        } else {
            adapter.setFooter(true, card);
        }
        runUpdateCallback();
    }

    /**
     * Must run after the layout is inflated into the view, because every lookup searches that
     * view; the ad image click goes to onAdImageClick.
     */
    private void bindViews(View view) {
        episodeList = view.findViewById(R.id.episodeList);
        adLayout = view.findViewById(R.id.adLayout);
        quickNavigateView = view.findViewById(R.id.quickNavigate);
        adImage = view.findViewById(R.id.adImage);
        redEnvelopeView = view.findViewById(R.id.redEnvelope);

        adImage.setOnClickListener(view1 -> onAdImageClick(view1));
    }

    /**
     * Returns the first ad from the parser's list when it either qualifies for a countdown or has
     * a banner picture; any other first ad, an empty list or no list gives null, and later ads are
     * never examined.
     */
    private _AD findAdBanner(String k) {
        k.getClass(); // Preserve NPE for null argument.

        List<_AD> ads = AdJsonParser.getAds(185);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (EnvelopeCountDownTextView.shouldShowCountDown(ad)) {
                return ad;
            }
            if (ad != null) {
                if (!TextUtils.isEmpty(ad.banner_pic)) {
                    return ad;
                }
            }
        }
        return null;
    }

    private void hideLeftAd() {
        episodeAdHidden = true;
        adLayout.setVisibility(View.GONE);
        Logger2.debug(logTag, "hide episode left ad for interact");
    }

    /**
     * Wires list scrolling to the panel: while the list is in view, message 1 on PlayerUiHandler
     * is cancelled, and once it leaves view the message is re-sent after 5 seconds; position
     * changes drive the quick navigator and range changes drive the show reports.
     */
    private void setupScrollListener() {
        scrollListener = new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onVisibilityChanged(boolean inView) {
                Logger2.info("onResizeScreenEvent setAdapterData ", inView);
                if (inView) {
                    PlayerUiHandler.getInstance(playerId).removeMessages(1);
                } else {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
                }
            }

            @Override
            public void onIndexChanged(int firstPos) {
                Logger2.debug(logTag, "onFirstPos: " + firstPos);
                updateQuickNavigateState(firstPos);
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onCountChanged(int itemCount) {
            }

            @Override
            public void onRangeChanged(int start, int end) {
                reportVisibleItems(start, end);
            }
        });
        episodeList.addOnScrollListener(scrollListener);
    }

    /**
     * Decides whether and how the left ad appears. From type 8 hides it outright, interactive
     * content hides it with the flag that allows it to be restored, a countdown ad shows the red
     * envelope, and any other ad shows the banner image.
     */
    private void refreshLeftAd() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        if (isInteractive()) {
            hideLeftAd();
            return;
        }
        _AD adItem2 = findAdBanner("");
        if (adItem2 != null) {
            adLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
            // The left margin adds the notch height, so on a notched screen the ad sits clear of
            // the cutout.
            layoutParams.leftMargin = ImmersionHelper.getNotchHeight(activity) + activity.getResources().getDimensionPixelOffset(R.dimen.adLeftMargin);
            adLayout.setLayoutParams(layoutParams);
            // On large screens both the banner image and the envelope get the larger square icon
            // size, so switching between them keeps the same footprint.
            if (DeviceUtils2.isLargeScreen()) {
                RelativeLayout.LayoutParams adImageParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                adImageParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.adIconSizeLarge);
                adImageParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.adIconSizeLarge);
                adImage.setLayoutParams(adImageParams);

                RelativeLayout.LayoutParams redEnvelopeImageParams = (RelativeLayout.LayoutParams) redEnvelopeView.getLayoutParams();
                redEnvelopeImageParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.adIconSizeLarge);
                redEnvelopeImageParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.adIconSizeLarge);
                redEnvelopeView.setLayoutParams(redEnvelopeImageParams);
            }
            // Countdown ads replace the static image; a countdown ad that is not an envelope ad
            // hides the whole ad area and returns before any listener is set.
            if (EnvelopeCountDownTextView.shouldShowCountDown(adItem2)) {
                adImage.setVisibility(View.GONE);
                // An empty fc value in the ad data is replaced by a fixed value before the
                // envelope view receives the ad.
                if (TextHelper.isNullString(adItem2.data.fc)) {
                    adItem2.data.fc = "b6814ec0f0eb03fc";
                }
                if (EnvelopeCountDownTextView.isEnvelopeAd(adItem2)) {
                    redEnvelopeView.setVisibility(View.VISIBLE);
                    redEnvelopeView.setBabelStatics(getPingbackStatics());
                    redEnvelopeView.bindData(adItem2, false, adItem2.banner_pic);
                    PingbackHelper.sendAdEvent(getPingbackStatics(), adItem2);
                } else {
                    adLayout.setVisibility(View.GONE);
                    return;
                }
                // When the envelope countdown finishes, the whole ad area disappears; it returns
                // only through a later refreshLeftAd.
                redEnvelopeView.setListener(new SmallRedEnvelopeView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        adLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                adImage.setVisibility(View.VISIBLE);
                redEnvelopeView.setVisibility(View.GONE);
                bindBannerAd(adItem2);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    private void bindBannerAd(_AD banner) {
        bindAdImage(banner);
        PingbackHelper.sendAdEvent(getPingbackStatics(), banner);
    }

    /**
     * Reads the field into a local first, so a release between the check and the call cannot cause
     * a null dereference on this thread.
     */
    private void runUpdateCallback() {
        Runnable r = this.onUpdated;
        if (r != null) {
            r.run();
        }
    }

    /**
     * Called after every list refresh. Interactive content hides the ad, and the ad is rebuilt
     * only if it was hidden for that reason before, so an ad hidden for other reasons stays
     * hidden.
     */
    private void refreshAdVisibility() {
        if (isInteractive()) {
            hideLeftAd();
        } else if (episodeAdHidden) {
            episodeAdHidden = false;
            refreshLeftAd();
        }
    }

    /**
     * Each ad-data change notified by DetailAdsSubject rebuilds the left ad; release detaches this
     * observer.
     */
    private void registerDataObserver() {
        dataObserver = new IAdsObserver() {
            @Override
            public void update(Object args) {
                refreshLeftAd();
            }
        };
        DetailAdsSubject.getInstace().attach(dataObserver);
    }

    /**
     * Always cancels a pending hide of the quick navigator. With delayed true it also cancels
     * message 1 and schedules the hide 5 seconds later, so every touch or scroll restarts the
     * 5-second timer.
     */
    private void scheduleNavHide(boolean delayed) {
        if (handler == null || hideNavTask == null) {
            return;
        }
        handler.removeCallbacks(hideNavTask);
        if (delayed) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            handler.postDelayed(hideNavTask, 5000L);
        }
    }

    /**
     * Starts a fresh online load unless the UI config does not ask for tabs and the adapter is not
     * in edit mode. It resets the adapter, the shown-position record and tabsLoaded before the
     * request, so a failure leaves an empty list with the error state.
     */
    private void requestEpisodes(String aid, String tid) {
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() && !adapter.isEditMode()) {
            return;
        }
        localMode = false;
        loadingView.setState(LOAD_STATE.LOADING);
        adapter.clearItems();
        adapter.setFooter(false, null);
        shownPositions.clear();
        tabsLoaded = false;
        PlayerSessionManager.sharedInstance().reset();

        PlayerDataManager.getInstance(playerId).requestContent(aid, tid, new INetReqCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (destroyed) {
                    return;
                }
                if (PlayerDataManager.getInstance(playerId).isGainScoreAlbum()) {
                    PlayerUiHandler.getInstance(playerId).sendEmptyMessage(56);
                }
                loadingView.setState(LOAD_STATE.COMPLETE);
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                    PlayerDlnaController.getInstance(playerId).updateQimoVideo(qimo, null);
                    PlayDataCenter.getInstance(playerId).setConnected(false);
                    PlayDataCenter.getInstance(playerId).setFullscreen(false);
                }
                // The album's own episodes come from the old-program data manager; reaching this
                // point marks the tabs as loaded.
                if (oldProgramMgr != null) {
                    tabsLoaded = true;
                    PlayerSessionManager.sharedInstance().setUiOption(playerId, !tabsLoaded);
                    episodes.clear();
                    episodes.addAll(oldProgramMgr.getItems());
                }
                // From types 8 and 9 show the loaded list as it is, with no recommendations added.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
                    refreshEpisodeList(episodes);
                    highlightEpisode(albumId, tvId);
                    return;
                }
                // A list with at most one episode and no interactive content switches the adapter
                // to edit mode and asks for type 3 series data, which handleSeriesData appends; if
                // that request fails, the list is shown as loaded.
                if (episodes.size() <= 1) {
                    if (EpisodeListHelper.shouldShowInteract(playerId, tvId, episodes)) {
                        Logger2.debug(logTag, "skip guess like for interact");
                        refreshEpisodeList(episodes);
                        highlightEpisode(albumId, tvId);
                        return;
                    }
                    adapter.setEditMode(true);
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.FALSE));
                    requestRecommend(aid, tid, 3, new INetReqCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            handleSeriesData();
                        }

                        @Override
                        public void onFail(ResultCode code, Object msg) {
                            refreshEpisodeList(episodes);
                            highlightEpisode(albumId, tvId);
                        }
                    });
                } else if (!CartoonConstants.player_wntj || episodes.size() <= 3 || episodes.size() > 100) {
                    refreshEpisodeList(episodes);
                    highlightEpisode(albumId, tvId);
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                } else if (EpisodeListHelper.shouldShowInteract(playerId, tvId, episodes)) {
                    refreshEpisodeList(episodes);
                    highlightEpisode(albumId, tvId);
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                } else {
                    requestRecommend(aid, tid, 7, new INetReqCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            handlePageData(obj);
                        }

                        @Override
                        public void onFail(ResultCode code, Object msg) {
                            refreshEpisodeList(episodes);
                            highlightEpisode(albumId, tvId);
                        }
                    });
                    EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                }
            }

            @Override
            public void onFail(ResultCode code, Object msg) {
                if (destroyed) {
                    return;
                }
                tabsLoaded = false;
                PlayerSessionManager.sharedInstance().setUiOption(playerId, !tabsLoaded);
                loadingView.showState(LOAD_STATE.EMPTY_DATA, R.string.loadFailedTip);
                ToastUtils.showShortText("选集数据加载失败！");
            }
        }, null);
    }

    /**
     * Fills the list from offline card data and selects the episode whose tv_id matches tid,
     * scrolling it to the left edge.
     */
    private void loadLocalEpisodes(String aid, String tid) {
        localMode = true;
        adapter.clearItems();
        adapter.setFooter(false, null);
        OfflineCardData offlineCardData = PlayerDataManager.getInstance(playerId).getProgramAgentMgr();
        if (offlineCardData != null) {
            offlineCardData.load(aid);
            episodes.clear();
            episodes.addAll(offlineCardData.getItems());
        }
        refreshEpisodeList(episodes);
        // Counts the items before the first match; for example, a match in the third item gives
        // index 2. If nothing matches, index ends equal to the size and the previous currentIndex
        // is kept.
        int index = 0;
        Iterator<_B> iterator = episodes.iterator();
        while (iterator.hasNext()) {
            _B next = iterator.next();
            if (!tid.equals(next.click_event.data.tv_id)) {
                index++;
            } else {
                break;
            }
        }
        if (index < episodes.size()) {
            currentIndex = index;
            adapter.setSelectedPosition(currentIndex);
            layoutManager.scrollToPositionWithOffset(currentIndex, 0);
        }
        // Message 24 carries the selected index and the list size as its two arguments.
        PlayerUiHandler.getInstance(playerId)
                .obtainMessage(24, currentIndex, episodes.size()).sendToTarget();
    }

    private void requestRecommend(String aid, String tid, int recommendEpisodeType, INetReqCallback callback) {
        PlayerDataManager dataMgr = PlayerDataManager.getInstance(playerId);
        dataMgr.requestContentData(aid, tid, recommendEpisodeType, callback, null);
    }

    /**
     * Sends show events for the visible range start to end, which are inclusive adapter positions.
     * The range is skipped when either end is negative or end is past the list; for example, start
     * 2 and end 4 on five items covers indexes 2 to 4, reported as positions 3 to 5.
     */
    private void reportVisibleItems(int start, int end) {
        if (Math.min(start, end) >= 0 && this.episodes != null && end < this.episodes.size()) {
            List<_B> range = this.episodes.subList(start, Math.min(end + 1, this.episodes.size()));
            String ids = "";
            String types = "";
            for (_B item : range) {
                int pos = ++start;
                // Each position is reported only once.
                if (shownPositions.get(pos) == null) {
                    shownPositions.put(pos, pos);
                    ids += item._id + ",";
                    types += PingbackHelper.getEventType(item.click_event) + ",";
                    // Items tagged by handlePageData with a recommendation position are reported
                    // with an empty rseat; the album's own episodes use the selection rseat.
                    if (TextHelper.isNullString(item.getStrOtherInfo("recommendEpisodePos"))) {
                        PingbackHelper.sendBItemClick(getPingbackStatics(), "dhw_selest", item);
                    } else {
                        PingbackHelper.sendBItemClick(getPingbackStatics(), "", item);
                    }
                }
            }
            // Only newly reported items are in ids, so no block event is sent when everything in
            // range was already reported; the trailing comma is cut before sending.
            if (!TextUtils.isEmpty(ids)) {
                Map<String, String> extras = new LinkedHashMap<>();
                extras.put("qpid", ids.substring(0, ids.length() - 1));
                // The c_rtype extra is taken from the first item in the range, even if that item
                // was reported earlier.
                if (range.get(0).click_event.eventStatistics != null && !TextUtils.isEmpty(range.get(0).click_event.eventStatistics.c_rtype)) {
                    extras.put("c_rtype", range.get(0).click_event.eventStatistics.c_rtype);
                }
                PingbackSender.sendBlockShowWithExtras("dhw_player", "dhw_play_list", extras);

                BabelStatics extSt = new BabelStatics();
                extSt.setRseat(this.getPingbackStatics().getRseat()).setChannel(this.getPingbackStatics().getChannel())
                        .putExtra("itemlist", ids.substring(0, ids.length() - 1))
                        .putExtra("stype", types.substring(0, types.length() - 1));
                PingbackHelper.sendCardBlock(extSt, "dhw_selest", 0, range.get(0).card);
            }
        }
    }

    private void refreshEpisodeList(List<_B> cardItems) {
        // setItems notifies the adapter, which throws while the list computes its layout, so the
        // refresh then runs after that layout pass.
        if (episodeList.isComputingLayout()) {
            episodeList.post(() -> refreshEpisodeList(cardItems));
            return;
        }
        // The footer is removed before the new items and restored by updateAdapterData, so the
        // footer card always comes after the new items.
        adapter.setFooter(false, null);
        adapter.setItems(cardItems, true);
        this.updateAdapterData();
        Logger2.info("RecycleListAdapter setAdapterData ", cardItems.size());
        // Skip the refresh while the list is computing its layout during a scroll.
        if (episodeList.getScrollState() == 0 || !episodeList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        refreshAdVisibility();
    }

    /**
     * Large screens never count as interactive. Otherwise, either the current play data or any
     * episode being interactive is enough.
     */
    private boolean isInteractive() {
        if (DeviceUtils2.isLargeScreen()) {
            return false;
        }
        PlayData pd = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        if (EpisodeListHelper.isInteractData(playerId, pd)) {
            return true;
        }
        return EpisodeListHelper.hasInteractiveEpisode(playerId);
    }

    /**
     * The quick navigator applies only to online lists of more than 20 episodes. Each scroll
     * restarts its hide timer, and while its panel is closed it appears once the first visible
     * position passes visibleCount, showing that position as 1-based progress.
     */
    private void updateQuickNavigateState(int firstPos) {
        if (quickNavigateView != null && !localMode && oldProgramMgr != null && oldProgramMgr.getItems().size() > 20) {
            scheduleNavHide(true);
            if (!quickNavigateView.isPanelShown()) {
                if (firstPos > visibleCount && oldProgramMgr != null) {
                    quickNavigateView.setVisibility(View.VISIBLE);
                    quickNavigateView.setup(playerId, oldProgramMgr.getItems().size(), firstPos + 1, getPingbackStatics());
                } else {
                    quickNavigateView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends type 7 recommendations. Each item in the first card gets a 1-based
     * recommendEpisodePos, and each item also goes into the old-program manager as its own
     * play_like card, with the playing album keyed as currentAlbum. Only items of other albums
     * join episodes, and the first of them is tagged first.
     */
    private void handlePageData(Object obj) {
        if (obj instanceof Page) {
            int index = 0;
            Page page = (Page) obj;
            List<_B> sameManySetList = new ArrayList<>();
            if (page.cards != null && page.cards.size() > 0) {
                if (page.cards.get(0) != null) {
                    List<_B> bItems = page.cards.get(0).bItems;
                    if (bItems != null && bItems.size() > 0) {
                        for (_B item : page.cards.get(0).bItems) {
                            item.other = item.hasOtherInfo() ? item.other : new HashMap();
                            item.putStrOtherInfo("recommendEpisodePos", ++index + "");
                            if (!TextUtils.equals(item._id, albumId)) {
                                if (sameManySetList.size() == 0) {
                                    item.putStrOtherInfo("recommendEpisode", "first");
                                }
                                sameManySetList.add(item);
                            }
                            Card card = new Card();
                            card.internal_name = String.valueOf(CartoonInternalNameEnum.play_like);
                            List<_B> bItemList = new ArrayList<>();
                            bItemList.add(item);
                            card.bItems = bItemList;
                            Map<String, Object> albumMap = new HashMap<>();
                            albumMap.put("album_id", TextUtils.equals(item._id, albumId) ? "currentAlbum" : item._id);
                            card.mOthers = albumMap;
                            if (oldProgramMgr != null) {
                                oldProgramMgr.addCard(card, item._id);
                            }
                        }
                    }
                }
                PingbackHelper.sendBlock(getPingbackStatics(), "dhw_selectlist_cnxh");
            }
            episodes.addAll(sameManySetList);
        }
        // The list is refreshed and highlighted even when obj is not a Page, so a response in
        // another shape still shows the episodes already loaded.
        refreshEpisodeList(episodes);
        highlightEpisode(albumId, tvId);
    }

    /**
     * Appends type 3 series items that do not belong to the playing album, setting their
     * sub-source from the English-mode preference, then appends the play_like items.
     */
    private void handleSeriesData() {
        AbsCardDataMgr mListDataManager = (CardItemHelper) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_series);
        if (mListDataManager != null && !mListDataManager.isCardEmpty()) {
            List<_B> bItems = mListDataManager.card.bItems;
            if (!ListUtils.isEmpty(bItems)) {
                for (_B item : bItems) {
                    if (!TextUtils.equals(item._id, albumId)) {
                        boolean isEnglishMode = (Boolean) PrefsStore.get(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
                        item.click_event.eventStatistics.f_subfrom = isEnglishMode ? "10002" : "2";
                        episodes.add(item);
                    }
                }
            }
        }

        // The item offset is set to the list length after the series items and before the
        // play_like items are added, so the adapter knows where those items begin.
        adapter.setItemOffset(episodes.size());
        EpisodeCardDataManager mEpisodeDataMgr2 = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_like);
        episodes.addAll(mEpisodeDataMgr2.getItems());

        refreshEpisodeList(episodes);
        highlightEpisode(albumId, tvId);
    }

    /**
     * Switches the list's bottom margin and the panel's top margin between the full-screen and
     * normal dimensions; outside full screen the panel gets no top margin.
     */
    public void updateLayoutMargins(boolean fullScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.episodeList.getLayoutParams();
        if (!fullScreen) {
            layoutParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.episodeListBottomMargin);
        } else {
            layoutParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.episodeListBottomMarginFull);
        }
        this.episodeList.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams panelParams = (ViewGroup.MarginLayoutParams) this.container7.getLayoutParams();
        if (panelParams != null) {
            panelParams.topMargin = fullScreen ? this.activity.getResources().getDimensionPixelOffset(R.dimen.panelTopMarginFull) : 0;
            this.container7.setLayoutParams(panelParams);
        }
    }

    /**
     * Returns true only when a touch-down inside the visible quick navigator is handled by it. A
     * touch-down outside closes the navigator panel but still returns false, so the event goes on
     * to other views.
     */
    public boolean dispatchQuickNavTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.quickNavigateView != null && this.quickNavigateView.getVisibility() == View.VISIBLE) {
            Rect navRect = new Rect();
            this.quickNavigateView.getGlobalVisibleRect(navRect);
            if (navRect.contains((int) ev.getX(), (int) ev.getY())) {
                return this.quickNavigateView.dispatchTouchEvent(ev);
            }
            this.quickNavigateView.setPanelShown(false);
            return false;
        }
        return false;
    }

    public void notifyEpisodesChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The clicked view's tag holds the ad set by bindAdImage, which the click handler receives.
     */
    public void onAdImageClick(View view) {
        if (view.getId() == R.id.adImage) {
            AdClickHandler.getInstance().handleClick(this.activity, (_AD) view.getTag(), getPingbackStatics());
        }
    }

    /**
     * Marks the instance destroyed first, so pending request callbacks return early. It drops the
     * callback, closes the popup, cancels the navigator hide, releases the adapter and detaches
     * the ad observer; activity is null afterwards.
     */
    public void release() {
        this.destroyed = true;
        this.onUpdated = null;
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = null;
        this.currentIndex = 0;
        this.shownPositions.clear();
        scheduleNavHide(false);
        this.scrollListener = null;
        this.adapter.release();
        this.albumId = null;
        this.tvId = null;
        this.activity = null;
        DetailAdsSubject.getInstace().detach(this.dataObserver);
    }

    public void setUpdateCallback(Runnable r) {
        this.onUpdated = r;
    }



    /**
     * Loads nothing in picture-in-picture, with an empty album or video id, or when play mode 2
     * equals 1.
     */
    public void loadEpisodes(String aid, String tid, int index) {
        if (!PlayerLauncher.isPipEnabled() && !TextHelper.isNullString(aid) &&
                !TextHelper.isNullString(tid) && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            // With network the online request is made, unless tabs are already loaded.
            // UrlSwitch forces one reload by clearing tabsLoaded and turning itself off.
            if (NetworkUtils2.isNetworkAvailable() || this.tabsLoaded) {
                if (UrlSwitch.isEnabled()) {
                    this.tabsLoaded = false;
                    UrlSwitch.setEnabled(false);
                }
                if (this.tabsLoaded) {
                    highlightEpisode(aid, tid);
                    return;
                }
                this.albumId = aid;
                this.tvId = tid;
                // The UI config is rebuilt with tab requests switched on, so the guard at the top
                // of requestEpisodes lets the request through.
                PlayerSessionManager.sharedInstance().setUiConfig(this.playerId, new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(this.playerId))
                        .setNeedRequestPlayerTabs(true).build());
                requestEpisodes(this.albumId, this.tvId);
                return;
            }
            // Without network and no loaded tabs the local list is used.
            loadLocalEpisodes(aid, tid);
            return;
        }
    }

    @Override
    protected void initViews(ViewGroup parent) {
        this.container7 = parent;
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
            if (parentParams != null) {
                parentParams.height = LayoutSizeUtil.getPortraitHeight(activity);
                parent.setLayoutParams(parentParams);
            }
        }
        View.inflate(this.activity, R.layout.player_episode_area, parent);
        bindViews(parent);
        refreshLeftAd();
        registerDataObserver();
        DetailAdsSubject.getInstace().attach(dataObserver);
        // Whole items that fit in the panel, with the fraction dropped; for example, an available
        // width of 980 px with 200 px items gives 4.
        float panelWidth = ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.episodePanelOffset);
        this.visibleCount = (int) (panelWidth / activity.getResources().getDimensionPixelOffset(R.dimen.episodeItemWidth));
        this.loadingView = new LoadingView(this.activity, parent.findViewById(R.id.loadingLayout));
        this.loadingView.setState(LOAD_STATE.COMPLETE);
        this.loadingView.setListener(this);
        updateLayoutMargins(false);
        this.layoutManager = new LinearLayoutManagerWrap(this.activity, LinearLayoutManager.HORIZONTAL, false).setTag("PlayerEpisodeAreaUIMgr");
        episodeList.setLayoutManager(layoutManager);
        setupScrollListener();
        this.adapter = new RecycleListAdapter<_B>(this.activity, 1135, playerId);
        episodeList.setAdapter(adapter);
        this.episodes = new ArrayList();
        // The old-program manager supplies both the album's episodes and the index lookup for
        // highlighting; when it is null, highlightEpisode does nothing.
        this.oldProgramMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        this.quickNavigateView.setListener(new QuickNavigateView.OnNavigateListener() {
            @Override
            public void onSeekEnd(int pos) {
                scheduleNavHide(true);
            }

            @Override
            public void onPageSelected(int page) {
                scheduleNavHide(false);
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                int index = page - 1;
                if (index >= 0) {
                    episodeList.scrollToPosition(index);
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onPanelVisibilityChanged(boolean visible) {
                scheduleNavHide(true);
            }
        });
        this.handler = new Handler(Looper.getMainLooper());
        // Hides the quick navigator and, outside picture-in-picture, sends message 1 without
        // delay.
        this.hideNavTask = new Runnable() {
            @Override
            public void run() {
                PlayerEpisodeAreaUIMgr.this.quickNavigateView.setVisibility(View.GONE);
                if (!PlayerLauncher.isPipEnabled()) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                }
            }
        };
    }

    /**
     * Skips the load when both album id and video id match the ones last stored.
     */
    public void loadEpisodesIfChanged(String aid, String tid, int index) {
        if (!TextUtils.equals(this.albumId, aid) || !TextUtils.equals(tid, this.tvId)) {
            loadEpisodes(aid, tid, index);
        }
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
        if (this.layoutManager != null && visible) {
            this.episodeList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerEpisodeAreaUIMgr.this.reportVisibleItems(PlayerEpisodeAreaUIMgr.this.layoutManager.findFirstVisibleItemPosition(), PlayerEpisodeAreaUIMgr.this.layoutManager.findLastVisibleItemPosition());
                }
            }, 1000L);
        }
        if (visible) {
            if (this.adapter != null && !this.destroyed) {
                this.adapter.notifyDataSetChanged();
                this.adapter.registerHandler();
            }
        }
        scheduleNavHide(false);
    }

    @Override
    public void onClick(LOAD_STATE s) {
        if (s == LOAD_STATE.EMPTY_DATA) {
            requestEpisodes(this.albumId, this.tvId);
        }
    }

    /**
     * Selects the playing episode. Empty ids fall back to the session's ids, a different album
     * starts a new online load when tabs or edit mode require it, and a video missing from the
     * old-program list leaves the selection unchanged.
     */
    public void highlightEpisode(String aid, String tid) {
        if (this.oldProgramMgr == null || this.episodes == null) {
            return;
        }
        if (TextHelper.isNullString(aid) || TextHelper.isNullString(tid)) {
            aid = PlayerSessionManager.sharedInstance().getTvId(this.playerId);
            tid = PlayerSessionManager.sharedInstance().getSessionVideoId(this.playerId);
        }
        if (!TextHelper.isNullString(this.albumId) && !this.albumId.equals(aid) && (PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).isNeedRequestPlayerTabs() || adapter.isEditMode())) {
            this.albumId = aid;
            this.tvId = tid;
            requestEpisodes(aid, tid);
            return;
        }
        int index = 0;
        if (this.oldProgramMgr != null) {
            index = this.oldProgramMgr.indexOfItem(aid, tid);
        }
        if (index < 0) {
            Logger2.info(logTag, "skip highlight, tid not in list aid=", aid, " tid=", tid);
            return;
        }
        this.tvId = tid;
        this.currentIndex = index;
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // When the selected item is not fully visible, the list scrolls so the item before it is
        // at the left edge; for example, index 7 scrolls to position 6, while indexes 0 and 1
        // scroll to 0.
        if (this.currentIndex > lastVisibleItemPosition || this.currentIndex < firstVisibleItemPosition) {
            int pos = 0;
            if (this.currentIndex > 1) {
                pos = currentIndex - 1;
            }
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
        if (adapter.getSelectedPosition() != this.currentIndex) {
            adapter.setSelectedPosition(this.currentIndex);
        }
        this.quickNavigateView.setPanelShown(false);
        this.quickNavigateView.setProgress(this.currentIndex + 1);
        // In edit mode the reported total is the old-program item count rather than the episodes
        // list size.
        PlayerUiHandler.getInstance(this.playerId).obtainMessage(24, this.currentIndex, (this.adapter.isEditMode() ? this.oldProgramMgr.getItems() : this.episodes).size()).sendToTarget();
    }

}
