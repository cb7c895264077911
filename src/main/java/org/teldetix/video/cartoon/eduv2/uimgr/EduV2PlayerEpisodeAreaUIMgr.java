/*
 * Drives the horizontal episode strip in a player panel: it inflates and binds the list, the
 * quick-navigation index, the range tabs and a corner that shows either a floating ad or a
 * red-envelope countdown, then fills the list from the network or from the local offline source.
 * loadEpisodes is the entry point; it either only moves the selection or starts requestEpisodes,
 * whose callbacks refill the shared episodes list, may append recommended or series items, and end
 * in setAdapterData followed by refreshSelection. The episodes list, dataLoaded, destroyed and the
 * current album and tv ids are shared between the UI thread entry points and the async callbacks.
 * initViews must run before any load because it creates the adapter, layout manager, episodes list
 * and data manager, and release sets destroyed so late callbacks return without touching views.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.EnvelopeCountDownTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.click.AdClickHandler;
import ad.AdDataHub;
import ad.CardDataHub;
import ad.CardDataObserver;

import app.globals.AppContext;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;
import carddata.LocalEpisodeSource;
import carddata.SeriesCardDataManager;

import cast.CastSession;

import app.log5.ListUtils;

import flags.ResizeFlags;

import guard.DoubleClickGuard;

import logging.Logger;

import maps.IntMap;

import org.teldetix.video.cartoon.adapter.CardAdapter;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.view.QuickNavigateView;
import org.teldetix.video.view.LoadingView;
import org.teldetix.video.view.SmallRedEnvelopeView;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import popup.RightPanelPopup;

import prefs.SpUtils;

import com.velreren.video.child.R;
import res.LayoutRes;

import screen.LayoutMetrics;

import scroll.PlayerScrollListener;

import utils.DeviceUtils;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;
import util.ViewUtils;

/**
 * Implements LoadingView.OnStateClickListener so that tapping the failed-load state of the loading
 * view retries the episode request.
 */
public class EduV2PlayerEpisodeAreaUIMgr extends PanelMsgUIBase implements LoadingView.OnStateClickListener {

    private static String logTag = "EduV2PlayerEpisodeAreaUIMgr";

    /**
     * The bound _AD is stored in this view's tag by bindFloatAd and read back by onClick(View)
     * when the image is tapped.
     */
    @BindView(R.id.ads_float_img)
    FrescoImageView ads_float_img;
    @BindView(R.id.red_envelope_view)
    SmallRedEnvelopeView red_envelope_view;

    /**
     * Container handed to initViews; its layout params are changed for pad height and for the
     * fullscreen top margin.
     */
    private View rootView;
    private LoadingView loadingView;
    @BindView(R.id.episode_group)
    EpisodeRangeGroup episodeGroup;
    @BindView(R.id.episode_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.quick_search_view)
    QuickNavigateView quick_search_view;
    @BindView(R.id.role_layout)
    RelativeLayout mRoleLayout;

    /**
     * Main-looper handler used only to post and cancel hideQuickSearchTask.
     */
    private Handler handler;
    private Runnable hideQuickSearchTask;
    private LinearLayoutManager layoutManager;
    private CardAdapter adapter;
    private CardDataManager episodeDataMgr;
    /**
     * Single mutable list handed to the adapter; it is cleared and refilled in place, and
     * recommended, series and like items are appended to its end, so indices past the episodes are
     * not episodes.
     */
    private List<_B> episodes;
    private CardDataObserver updateListener;
    /**
     * Positions already sent as show pingbacks; cleared on every network request and on release,
     * so each position is reported at most once per loaded list.
     */
    private IntMap<Integer, Integer> reportedPositions = new IntMap<>();
    private String currentAlbumId;
    private String currentTvId;
    /**
     * Index of the playing item in episodeDataMgr order, clamped to 0 when the item is not found.
     */
    private int currentPosition;
    /**
     * Set only by release; both network callbacks return at once when it is true.
     */
    private boolean destroyed;
    /**
     * True only after a successful request with a non-null episodeDataMgr; while true,
     * loadEpisodes only moves the selection instead of requesting again.
     */
    private boolean dataLoaded;
    private RightPanelPopup popupWindow;
    /**
     * Set true by the offline cache path and false at the start of every network request.
     */
    private boolean fromCache;
    /**
     * Integer count of item widths that fit in the screen width minus the area offset; for example
     * a 1080 px screen, 120 px offset and 240 px item width give 960 / 240 = 4.
     */
    private int visibleCount;

    public EduV2PlayerEpisodeAreaUIMgr(Activity activity, int playerId, ViewGroup root) {
        super(activity, playerId, root);
    }

    /**
     * Loads the banner picture and keeps the ad in the view tag so the click handler acts on the
     * same ad that was shown.
     */
    private void bindFloatAd(_AD ad) {
        ads_float_img.loadImage(ad.banner_pic);
        ads_float_img.setTag(ad);
    }

    /**
     * The category argument is not consulted; every call reads the ads for slot 185 and returns
     * the first one if it is an envelope ad or has a non-empty banner picture, otherwise null,
     * which also covers a null or empty list.
     */
    private _AD findRedEnvelopeAd(String strCategoryId) {
        switch (strCategoryId) {
            default:
                List<_AD> adItems = AdDataHub.getAds(185);
                if (adItems != null && adItems.size() > 0) {
                    _AD ad = adItems.get(0);
                    if (EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
                        return ad;
                    } else if (ad != null && !TextUtils.isEmpty(ad.banner_pic)) {
                        return ad;
                    }
                }
        }
        return null;
    }

    /**
     * Width comes from element 0 of the size array returned by LayoutMetrics for this player.
     */
    private void updateEpisodeGroupWidth() {
        ViewGroup.LayoutParams layoutParams = episodeGroup.getLayoutParams();
        layoutParams.width = LayoutMetrics.getEpisodeGroupSize(rootView.getContext(), playerId)[0];
        episodeGroup.setLayoutParams(layoutParams);
    }

    /**
     * Range tabs appear only in edu v2 mode with at least 50 items, each tab covering 50 items; 49
     * items or any other mode hides them. The listener reads the episodes field rather than
     * cardItems, so it uses whatever the list holds when the tab is tapped.
     */
    private void updateEpisodeGroup(List<_B> cardItems) {
        if (cardItems.isEmpty() || !PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() || cardItems.size() < 50) {
            episodeGroup.setVisibility(View.GONE);
            return;
        }
        episodeGroup.setRanges(cardItems.size(), 50);
        episodeGroup.setOnRangeSelectedListener((rangeIndex, rangeText) -> {
            Logger.d(logTag, "setOnRangeSelectedListener: rangeIndex: " + rangeIndex + ", rangeText: " + rangeText);
            // Tab index times 50 gives the first item of that range, for example tab 2 scrolls to
            // item 100; the size check stops a scroll past the end of a shorter list.
            int scrollTarget = rangeIndex * 50;
            if (scrollTarget < episodes.size()) {
                Logger.d(logTag, "setOnRangeSelectedListener: scrollToPositionWithOffset: " + scrollTarget);
                layoutManager.scrollToPositionWithOffset(scrollTarget, 0);
            }
        });
        episodeGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden in edu v2 mode; otherwise the corner shows either the envelope view or the plain
     * image for the ad from findRedEnvelopeAd. It runs once from initViews and again on every
     * CardDataHub update through updateListener.
     */
    private void updateRoleLayout() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            mRoleLayout.setVisibility(View.GONE);
            return;
        }
        final _AD ad = findRedEnvelopeAd("");
        if (ad != null) {
            mRoleLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRoleLayout.getLayoutParams();
            // Left margin is the ViewUtils left inset plus the fixed role layout margin.
            layoutParams.leftMargin = (ViewUtils.getLeftInset(activity) + activity.getResources().getDimensionPixelOffset(R.dimen.role_layout_margin_left));
            mRoleLayout.setLayoutParams(layoutParams);
            // On pads both the ad image and the envelope view are resized to the same square role
            // icon size.
            if (DeviceUtils.isPad()) {
                RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) ads_float_img.getLayoutParams();
                adLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.role_icon_size);
                adLayoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.role_icon_size);
                ads_float_img.setLayoutParams(adLayoutParams);

                RelativeLayout.LayoutParams envelopeLayoutParams = (RelativeLayout.LayoutParams) red_envelope_view.getLayoutParams();
                envelopeLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.role_icon_size);
                envelopeLayoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.role_icon_size);
                red_envelope_view.setLayoutParams(envelopeLayoutParams);
            }
            if (EnvelopeCountDownTextView.isEnvelopeAd(ad)) {
                ads_float_img.setVisibility(View.GONE);
                // An empty fc value is filled with a fixed value before the validity check and
                // binding, so the envelope view and pingback always receive a non-empty one.
                if (StringUtils.isEmpty(ad.data.fc)) {
                    ad.data.fc = "b6814ec0f0eb03fc";
                }
                // An invalid envelope hides the whole corner; a valid one is shown, bound,
                // reported once as an ad show, and the corner hides itself when the view reports
                // that it has finished.
                if (EnvelopeCountDownTextView.isEnvelopeValid(ad)) {
                    red_envelope_view.setVisibility(View.VISIBLE);
                    red_envelope_view.setPingbackInfo(getPingbackStatics());
                    red_envelope_view.bindAd(ad, false, ad.banner_pic);
                    PingbackSender.sendAdShow(getPingbackStatics(), ad);
                    red_envelope_view.setOnFinishListener(new SmallRedEnvelopeView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            mRoleLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    mRoleLayout.setVisibility(View.GONE);
                }
            } else {
                ads_float_img.setVisibility(View.VISIBLE);
                red_envelope_view.setVisibility(View.GONE);
                showAd(ad);
            }
        } else {
            mRoleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the image and sends one ad-show pingback each time it runs, so every updateRoleLayout
     * call that reaches it reports again.
     */
    private void showAd(_AD ad) {
        bindFloatAd(ad);
        PingbackSender.sendAdShow(getPingbackStatics(), ad);
    }

    /**
     * The observer re-runs updateRoleLayout on each CardDataHub update; it is kept in a field so
     * release can unregister the same instance.
     */
    private void registerUpdateListener() {
        updateListener = new CardDataObserver() {
            @Override
            public void update(Object args) {
                updateRoleLayout();
            }
        };
        CardDataHub.getInstance().register(updateListener);
    }

    /**
     * Always cancels a pending hide; with hasDelayed true it also removes pending message 1 from
     * the player handler and re-arms the hide for 5 seconds later. Before initViews creates the
     * handler and task it does nothing.
     */
    private void scheduleQuickSearchHide(boolean hasDelayed) {
        if (handler != null && hideQuickSearchTask != null) {
            handler.removeCallbacks(hideQuickSearchTask);
            if (hasDelayed) {
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                handler.postDelayed(hideQuickSearchTask, 5000L);
            }
        }
    }

    /**
     * Skipped unless the UI config asks for player tabs or the adapter is episode-only. Before the
     * request it clears adapter data, reported positions and dataLoaded and shows the loading
     * state, so stale items are not shown while waiting.
     */
    private void requestEpisodes(String albumId, String tvId) {
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() && !adapter.isEpisodeOnly()) {
            return;
        }
        fromCache = false;
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        adapter.resetData();
        reportedPositions.clear();
        dataLoaded = false;
        PlayerSessionManager.sharedInstance().resetRequestState();
        CardDataManagerFactory.getInstance(playerId).requestEpisodes(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode code, Object data) {
                if (destroyed) {
                    return;
                }
                dataLoaded = false;
                PlayerSessionManager.sharedInstance().setEpisodeEmpty(playerId, !dataLoaded);
                loadingView.setStateWithMessage(LoadingView.LOAD_STATE.EMPTY_DATA, R.string.episode_load_failed);
                ToastHelper.show("\u9009\u96c6\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff01");
            }

            @Override
            public void onSuccess(Object data) {
                if (destroyed) {
                    return;
                }

                // Message 56 is sent to the player UI handler only when the factory reports a
                // series update.
                if (CardDataManagerFactory.getInstance(playerId).hasSeriesUpdate()) {
                    PlayerUiHandler.getInstance(playerId).sendEmptyMessage(56);
                }
                loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
                // A cast waiting for the episode list is started here with the stored Qimo, and
                // both cast flags are cleared so it runs once.
                if (PlayDataCenter.getInstance(playerId).isCastPending()) {
                    Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                    CastSession.getInstance(playerId).castVideo(qimo, null);
                    PlayDataCenter.getInstance(playerId).setCastPending(false);
                    PlayDataCenter.getInstance(playerId).setCastRequested(false);
                }
                // The episodes list is refilled in place from the data manager; without a manager
                // the list keeps whatever it held and dataLoaded stays false.
                if (episodeDataMgr != null) {
                    dataLoaded = true;
                    PlayerSessionManager.sharedInstance().setEpisodeEmpty(playerId, !dataLoaded);
                    episodes.clear();
                    episodes.addAll(episodeDataMgr.getItems());
                }
                // From types 8 and 9 and edu v2 mode show only the plain episode list, with no
                // recommendation request.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                        PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                    setAdapterData(episodes);
                    refreshSelection(currentAlbumId, currentTvId);
                    return;
                }
                // With zero or one episode the adapter switches to single mode, event 4251 is
                // posted with false, and recommendation type 3 is requested; success appends
                // series and like items, failure shows the plain list.
                if (episodes.size() <= 1) {
                    adapter.setSingleEpisode(true);
                    EventBusHelper.post(new EventMessage<>().setCode(4251).setData(Boolean.FALSE));
                    requestRecommendEpisodes(albumId, tvId, 3, new INetReqCallback() {
                        @Override
                        public void onFail(INetReqCallback.ResultCode code, Object data) {
                            setAdapterData(episodes);
                            refreshSelection(currentAlbumId, currentTvId);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            loadPlaySeriesItems();
                        }
                    });
                } else if (CartoonConstants.player_wntj && episodes.size() > 3 && episodes.size() <= 100) {
                    requestRecommendEpisodes(albumId, tvId, 7, new INetReqCallback() {
                        @Override
                        public void onFail(INetReqCallback.ResultCode code, Object data) {
                            setAdapterData(episodes);
                            refreshSelection(currentAlbumId, currentTvId);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            appendRecommendItems(data);
                        }
                    });
                    EventBusHelper.post(new EventMessage<>().setCode(4251).setData(Boolean.TRUE));
                } else {
                    setAdapterData(episodes);
                    refreshSelection(currentAlbumId, currentTvId);
                    EventBusHelper.post(new EventMessage<>().setCode(4251).setData(Boolean.TRUE));
                }
            }
        }, null);
    }

    /**
     * Offline path: loads the album from the local source and selects the item whose tv_id
     * matches. It leaves dataLoaded false, so every loadEpisodes call while offline reloads from
     * the cache.
     */
    private void loadEpisodesFromCache(String albumId, String tvId) {
        fromCache = true;
        adapter.resetData();
        LocalEpisodeSource localSource = CardDataManagerFactory.getInstance(playerId).getLocalSource();
        if (localSource != null) {
            localSource.load(albumId);
            episodes.clear();
            episodes.addAll(localSource.getItems());
        }
        setAdapterData(episodes);
        int selectPos = 0;
        for (_B cardItem : episodes) {
            if (tvId.equals(cardItem.click_event.data.tv_id)) {
                break;
            }
            selectPos++;
        }
        // selectPos equals the list size when no tv_id matches; then the selection and scroll are
        // left unchanged and message 24 carries the previous currentPosition. A match at index 3
        // selects and scrolls to 3.
        if (selectPos < episodes.size()) {
            currentPosition = selectPos;
            adapter.setSelectedPosition(selectPos);
            layoutManager.scrollToPositionWithOffset(selectPos, 0);
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(24, currentPosition,
                episodes.size()).sendToTarget();
    }

    /**
     * A negative index, as the layout manager returns when nothing is visible, or a last index
     * outside the list stops the report.
     */
    private void reportVisibleItems(int firstVisible, int lastVisible) {
        if (Math.min(firstVisible, lastVisible) < 0) {
            return;
        }
        if (episodes == null || lastVisible >= episodes.size()) {
            return;
        }
        int endPosition = Math.min(lastVisible + 1, episodes.size());
        List<_B> visibleItems = episodes.subList(firstVisible, endPosition);
        String qpid = "";
        String stype = "";
        // The counter is raised before lookup, so items at indices 2 to 5 are checked under keys 3
        // to 6; only keys not yet present are reported, each once.
        for (_B _item : visibleItems) {
            firstVisible += 1;
            if (reportedPositions.get(firstVisible) == null) {
                reportedPositions.put(firstVisible, firstVisible);
                qpid += _item._id + ",";
                stype += PingbackSender.getStype(_item.click_event) + ",";
                // Items tagged with recommendEpisodePos by appendRecommendItems are sent with an
                // empty block name, plain episodes with dhw_selest.
                if (StringUtils.isEmpty(_item.getStrOtherInfo("recommendEpisodePos"))) {
                    PingbackSender.sendItemShow(getPingbackStatics(), "dhw_selest", _item);
                } else {
                    PingbackSender.sendItemShow(getPingbackStatics(), "", _item);
                }
            }
        }
        // The summary pingbacks are sent only when at least one new item was found; the trailing
        // comma is cut from both id and stype lists, and c_rtype comes from the first visible item
        // only.
        if (!TextUtils.isEmpty(qpid)) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("qpid", qpid.substring(0, qpid.length() - 1));
            if (visibleItems.get(0).click_event.eventStatistics != null && !TextUtils
                    .isEmpty(visibleItems.get(0).click_event.eventStatistics.c_rtype)) {
                params.put("c_rtype", visibleItems.get(0).click_event.eventStatistics.c_rtype);
            }
            PingbackSender.sendShow("dhw_player", "dhw_play_list", params);
            BabelStatics statics = new BabelStatics();
            statics.setRpage(getPingbackStatics().getRpage()).setSource(getPingbackStatics().getSource())
                    .addExtra("itemlist", qpid.substring(0, qpid.length() - 1))
                    .addExtra("stype", stype.substring(0, stype.length() - 1));
            PingbackSender.sendStaticsShow(statics, "dhw_selest", 0, visibleItems.get(0).card);
        }
    }

    /**
     * Range tabs are updated from the list before it is handed to the adapter.
     */
    private void setAdapterData(List<_B> episodes) {
        updateEpisodeGroup(episodes);
        adapter.setData(episodes, true);
        Logger.i("RecycleListAdapter setAdapterData ", episodes.size());
        if (mRecyclerView.I0() == RecyclerView.SCROLL_STATE_IDLE || mRecyclerView.U0() == false) {
            adapter.w();
        }
    }

    /**
     * Anything other than a Page only re-applies the current list. For a Page, items of its first
     * card are numbered from 1 in recommendEpisodePos, and the first one whose id differs from the
     * current album is tagged first.
     */
    private void appendRecommendItems(Object obj) {
        if (obj instanceof Page) {
            Page page = (Page) obj;
            List<_B> recommendItems = new ArrayList<>();
            if (page.cards != null && page.cards.size() > 0) {
                Card recommendCard = page.cards.get(0);
                if (recommendCard != null) {
                    if (recommendCard.bItems != null && recommendCard.bItems.size() > 0) {
                        int continueRecommendCount = 0;
                        for (_B item : recommendCard.bItems) {
                            // Makes sure the item has an other-info map before values are put into
                            // it.
                            item.other = item.hasOtherInfo() ? item.other : new HashMap<String, String>();
                            item.putStrOtherInfo("recommendEpisodePos", continueRecommendCount + 1 +
                                    "");
                            // An item for the current album is not added to the visible list, yet
                            // it is still wrapped in a play_like card and registered with the data
                            // manager under the album key currentAlbum.
                            if (!TextUtils.equals(item._id, currentAlbumId)) {
                                if (recommendItems.size() == 0) {
                                    item.putStrOtherInfo("recommendEpisode", "first");
                                }
                                recommendItems.add(item);
                            }
                            Card episodeCard = new Card();
                            episodeCard.internal_name = String.valueOf(CartoonInternalNameEnum.play_like);
                            List<_B> items = new ArrayList<>();
                            items.add(item);
                            episodeCard.bItems = items;
                            Map<String, Object> otherInfo = new HashMap<>();
                            otherInfo.put("album_id", TextUtils.equals(item._id, currentAlbumId) ? "currentAlbum" : item._id);
                            episodeCard.mOthers = otherInfo;
                            if (episodeDataMgr != null) {
                                episodeDataMgr.addCard(episodeCard, item._id);
                            }
                            continueRecommendCount++;
                        }
                    }
                }
                PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_selectlist_cnxh");
            }
            episodes.addAll(recommendItems);
        }
        setAdapterData(episodes);
        refreshSelection(currentAlbumId, currentTvId);
    }

    /**
     * Appends series items except the current album, setting f_subfrom from the English mode
     * preference, records the count after series as the adapter's series count, then appends the
     * play_like items.
     */
    private void loadPlaySeriesItems() {
        AbsCardDataMgr seriesDataMgr = (SeriesCardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr
                (CardInternalNameEnum.play_series);
        if (seriesDataMgr != null && !seriesDataMgr.isEmpty()) {
            List<_B> seriesItems = seriesDataMgr.card.bItems;
            if (!ListUtils.isEmpty(seriesItems)) {
                for (_B item : seriesItems) {
                    if (!TextUtils.equals(item._id, currentAlbumId)) {
                        boolean engInit = (Boolean) SpUtils.get(AppContext.getContext(), "ENGLISH_MODE_SWITCH", Boolean.FALSE);
                        item.click_event.eventStatistics.f_subfrom = engInit ? "10002" : "2";
                        episodes.add(item);
                    }
                }
            }
        }
        adapter.setSeriesCount(episodes.size());

        CardDataManager likeDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr
                (CardInternalNameEnum.play_like);
        List<_B> likeItem = likeDataMgr.getItems();
        episodes.addAll(likeItem);
        setAdapterData(episodes);
        refreshSelection(currentAlbumId, currentTvId);
    }

    /**
     * No effect in edu v2 mode; otherwise the list bottom margin follows fullscreen, and the root
     * top margin is set only in fullscreen and reset to 0 otherwise.
     */
    public void updateMargins(boolean fullScreen) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        if (!fullScreen) {
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.episode_list_margin_bottom);
        } else {
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(R.dimen.episode_list_margin_bottom_full);
        }
        mRecyclerView.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        if (layoutParams2 != null) {
            layoutParams2.topMargin = fullScreen ? activity.getResources().getDimensionPixelOffset(R.dimen.episode_area_margin_top) : 0;
            rootView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Handles only ACTION_DOWN while the navigator is visible; the event's coordinates are tested
     * against its global visible rectangle. Inside, the event is forwarded; outside, the navigator
     * collapses and false is returned so the caller keeps handling the touch.
     */
    public boolean dispatchQuickSearchTouch(MotionEvent ev) {
        boolean consume = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN && quick_search_view != null && quick_search_view.getVisibility() == View.VISIBLE) {
            Rect searchRect = new Rect();
            quick_search_view.getGlobalVisibleRect(searchRect);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (searchRect.contains(x, y)) {
                return quick_search_view.dispatchTouchEvent(ev);
            } else {
                quick_search_view.setExpanded(false);
                return false;
            }
        }
        return consume;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.w();
        }
    }

    /**
     * Rebuilds the UI config with player tabs requested, which makes requestEpisodes pass its
     * first check, then requests again with the stored ids.
     */
    public void reloadEpisodes() {
        PlayerSessionManager.sharedInstance().setUiConfig(playerId,
                new PlayerUIConfig.Builder().from(PlayerSessionManager.sharedInstance().getUiConfig(playerId)).setNeedRequestPlayerTabs(true).build());
        requestEpisodes(currentAlbumId, currentTvId);
    }

    /**
     * destroyed is set first so callbacks still in flight return early. Clearing the ids means a
     * later loadEpisodesIfChanged treats any ids as new; adapter.release needs initViews to have
     * run.
     */
    public void release() {
        destroyed = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        currentPosition = 0;
        reportedPositions.clear();
        adapter.release();
        currentAlbumId = null;
        currentTvId = null;
        this.activity = null;
        CardDataHub.getInstance().unregister(updateListener);
    }

    /**
     * Called with the panel container; the layout is inflated and bound before any bound view is
     * touched, and the adapter, layout manager, episodes list and data manager created here are
     * needed by every load method.
     */
    @Override
    protected void initViews(ViewGroup rootView) {
        this.rootView = rootView;
        // On pads the area height is replaced by the edu height or the regular episode area
        // height, depending on mode.
        if (DeviceUtils.isPad()) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if (layoutParams != null) {
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                    layoutParams.height = LayoutMetrics.getEduAreaHeight(activity);
                } else {
                    layoutParams.height = screen.ScreenUtils.getEpisodeAreaHeight(activity);
                }
                rootView.setLayoutParams(layoutParams);
            }
        }
        View.inflate(activity, LayoutRes.edu_v2_player_episode_area, rootView);
        ButterKnife.c(this, rootView);
        updateRoleLayout();
        registerUpdateListener();
        CardDataHub.getInstance().register(updateListener);
        visibleCount = (util.ScreenUtils.getInstance().getScreenWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.episode_area_offset))
                / activity.getResources().getDimensionPixelOffset(R.dimen.episode_item_width);

        loadingView = new LoadingView(activity, rootView.findViewById(R.id.loading_view));
        // Starts in the complete state so no spinner shows until a request begins.
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        loadingView.setListener(this);
        updateMargins(false);
        // Horizontal layout; the scroll listener feeds the last fully visible position to
        // onScrollPositionChanged to keep the range tabs in step.
        layoutManager = new LinearLayoutManagerWrap(activity, RecyclerView.HORIZONTAL, false).withTag("PlayerEpisodeAreaUIMgr");
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.u(new PlayerScrollListener(playerId, false, new PlayerScrollListener.Callback() {
            @Override
            public void onLastCompleteVisible(int lastCompleteVisiblePos) {
                Logger.d("ResizeScreenScrollListener", "lastCompleteVisiblePos: " +
                        lastCompleteVisiblePos);
                onScrollPositionChanged(lastCompleteVisiblePos);
            }
        }));
        // The adapter type constant is chosen by mode: 1257 for edu v2, 1135 otherwise.
        adapter = new CardAdapter<>(activity, PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() ?
                1257 : 1135, playerId);
        mRecyclerView.setAdapter(adapter);
        ViewUtils.setPadding(mRecyclerView, ViewUtils.defaultPadding, LayoutMetrics.getListTopPadding
                (activity, playerId), ViewUtils.defaultPadding, ViewUtils.defaultPadding);
        episodes = new ArrayList<>();
        // Same manager whose items fill the list on success and whose indexOf gives the selected
        // position; it differs between edu v2 and other modes.
        episodeDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr
                (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() ? CardInternalNameEnum.knowledge_episode_list :
                        CardInternalNameEnum.play_old_program);

        quick_search_view.setOnNavigateListener(new QuickNavigateView.OnNavigateListener() {
            @Override
            public void onNavigate(int pos) {
                scheduleQuickSearchHide(false);
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                // Navigator positions are one-based, matching setCurrentIndex(currentPosition +
                // 1), so pos - 1 is the list index and position 0 is ignored.
                if (pos - 1 >= 0) {
                    mRecyclerView.J1(pos - 1);
                    layoutManager.scrollToPositionWithOffset(pos - 1, 0);
                }
            }

            @Override
            public void onIndexTouched(int pos) {
                scheduleQuickSearchHide(true);
            }

            @Override
            public void onExpandChanged(boolean user) {
                scheduleQuickSearchHide(true);
            }
        });
        handler = new Handler(Looper.getMainLooper());
        // Hides the navigator and posts message 1 to the player handler unless DoubleClickGuard is
        // blocking.
        hideQuickSearchTask = new Runnable() {
            @Override
            public void run() {
                quick_search_view.setVisibility(View.GONE);
                if (!(DoubleClickGuard.isBlocked())) {
                    PlayerUiHandler.getInstance(playerId).postEmptyMessage(1, 0L);
                }
            }
        };
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            quick_search_view.setVisibility(View.GONE);
        }
        updateEpisodeGroupWidth();
    }

    /**
     * Visible-item pingbacks are read one second after the panel becomes visible, using positions
     * as they are when the delayed task runs; any pending navigator hide is cancelled.
     */
    protected void onVisibilityChanged(boolean isVisible) {
        super.setContainerVisible(isVisible);
        if (layoutManager != null && isVisible) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleItems(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }, 1000L);
        }
        if (isVisible && adapter != null && !destroyed) {
            adapter.w();
            adapter.onShow();
        }
        scheduleQuickSearchHide(false);
    }

    /**
     * Guards run in order: a DoubleClickGuard block, an empty id, and play mode 1 all return with
     * nothing loaded. The statisticsType argument is not used.
     */
    public void loadEpisodes(String albumId, String tvId, int statisticsType) {
        if (DoubleClickGuard.isBlocked()) {
            return;
        }
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        // Offline play with no loaded data goes to the local cache instead of the network.
        if (DownloadUtils.isOfflinePlay() && !dataLoaded) {
            loadEpisodesFromCache(albumId, tvId);
            return;
        }
        // A resize flag forces a new request even when data was loaded, and the flag is cleared so
        // it acts once.
        if (ResizeFlags.isChanged()) {
            dataLoaded = false;
            ResizeFlags.setChanged(false);
        }
        if (dataLoaded) {
            refreshSelection(albumId, tvId);
        } else {
            this.currentAlbumId = albumId;
            this.currentTvId = tvId;
            PlayerSessionManager.sharedInstance().setUiConfig(playerId,
                    new PlayerUIConfig.Builder().from(PlayerSessionManager.sharedInstance().getUiConfig(playerId)).setNeedRequestPlayerTabs(true).build());
            requestEpisodes(currentAlbumId, currentTvId);
        }
    }

    /**
     * Does nothing when both ids match the stored ones; TextUtils.equals also treats two nulls as
     * equal.
     */
    public void loadEpisodesIfChanged(String albumId, String tvId, int source) {
        if (TextUtils.equals(currentAlbumId, albumId) && TextUtils.equals(tvId, currentTvId)) {
            return;
        }
        loadEpisodes(albumId, tvId, source);
    }

    /**
     * Returns before initViews has created the manager and list. Empty ids fall back to ids held
     * by PlayerSessionManager for this player.
     */
    public void refreshSelection(String albumId, String tvId) {
        if (episodeDataMgr == null || episodes == null) {
            return;
        }
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(tvId)) {
            albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        this.currentTvId = tvId;
        // When the album differs from a known current album and tabs are requested or the adapter
        // is episode-only, a new request replaces the selection update.
        if (!StringUtils.isEmpty(currentAlbumId) && !currentAlbumId.equals(albumId) &&
                (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() || adapter.isEpisodeOnly())) {
            this.currentAlbumId = albumId;
            this.currentTvId = tvId;
            requestEpisodes(currentAlbumId, currentTvId);
            return;
        }
        // indexOf's not-found result is clamped to 0, so the first item is selected.
        currentPosition = Math.max(episodeDataMgr.indexOf(albumId, tvId), 0);
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // An item outside the fully visible range is scrolled to so one item before it stays
        // visible: current 7 scrolls to 6, current 0 or 1 scrolls to 0.
        if (currentPosition > lastVisibleItem || currentPosition < firstVisibleItem) {
            int position = currentPosition;
            if (position > 1) {
                position -= 1;
            } else {
                position = 0;
            }
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        if (adapter.getSelectedPosition() != currentPosition) {
            adapter.setSelectedPosition(currentPosition);
        }
        quick_search_view.setExpanded(false);
        quick_search_view.setCurrentIndex(currentPosition + 1);
        // Message 24 carries the selected index and a count, taken from the manager's items when
        // episode-only and from the whole list otherwise.
        PlayerUiHandler.getInstance(playerId).obtainMessage(24, currentPosition,
                (adapter.isEpisodeOnly() ? episodeDataMgr.getItems() : episodes).size()).sendToTarget();
    }

    /**
     * Edu v2 only: marks the first item whose tv_id equals the playing id as finished, notifies
     * the adapter for that single index, and stops at that match.
     */
    public void markCurrentEpisodeFinished() {
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            return;
        }
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (StringUtils.isEmpty(tvId) || episodes == null) {
            return;
        }
        for (int i = 0; i < episodes.size(); i++) {
            _ITEM episode = episodes.get(i);
            if (episode != null && episode.click_event != null && episode.click_event.data != null) {
                if (tvId.equals(episode.click_event.data.tv_id)) {
                    episode.click_event.data.finished = 1;
                    if (adapter != null) {
                        adapter.x(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * In edu v2 mode with visible range tabs, the tab matching the last fully visible position is
     * selected, at 50 items per range.
     */
    public void onScrollPositionChanged(int lastCompleteVisiblePos) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            if (episodeGroup != null && episodeGroup.getVisibility() == View.VISIBLE) {
                episodeGroup.syncSelectedRange(lastCompleteVisiblePos, 50);
            }
        }
    }

    /**
     * Only the empty-data state retries, using the stored album and tv ids.
     */
    @Override
    public void onClick(LoadingView.LOAD_STATE state) {
        if (state == LoadingView.LOAD_STATE.EMPTY_DATA) {
            requestEpisodes(currentAlbumId, currentTvId);
        }
    }

    /**
     * The ad passed to the click handler is the one bindFloatAd stored in the view's tag.
     */
    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.ads_float_img) {
            AdClickHandler.getInstance().handleClick(activity, (_AD) v.getTag(), getPingbackStatics());
        }
    }

    /**
     * Callers pass type 3 for a single-episode album and type 7 for albums of 4 to 100 episodes.
     */
    private void requestRecommendEpisodes(String albumId, String tvId, int type, final INetReqCallback callback) {
        CardDataManagerFactory.getInstance(playerId).requestRecommend(albumId, tvId, type, callback, null);
    }
}
