/*
 * Builds and drives a horizontal episode-list panel for one player. initViews inflates the layout
 * and wires the RecyclerView, adapter, quick-navigate view, hide timer and ad banner; it must run
 * before any loading method, because those use the views and adapter it creates. loadEpisodes
 * picks one of three paths: an offline list, reuse of already loaded data through showEpisode, or
 * a network request through requestEpisodes. The request callbacks fill the shared episodeList,
 * may append series, liked or recommended items, then push the list to the adapter and select the
 * playing episode. Visible items are reported once per position, and release sets a flag so late
 * network callbacks are ignored.
 */
package app.player.episode;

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

import app.player.dialog.RightPopupWindow;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.OfflineCardData;
import app.child.growth.PlayerDataManager;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.util9.LayoutSizeUtil;
import app.util9.PlayerSizeUtil;

import app.player.util.ResizeScreenScrollListener;

import app.log5.ListUtils;

import redirect.UrlRedirectState;

import app.mode.PrefsStore;

import app.globals.AppContext;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import com.velreren.video.child.ads.DetailAdsSubject;
import com.velreren.video.child.ads.IAdsObserver;

import dlna.PlayerDlnaController;

import collection.IntIntMap;

import logging.Logger2;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.EnvelopeCountDownTextView;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.adapter.RecycleListAdapter;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.QuickNavigateView;
import org.teldetix.video.view.LoadingView;
import org.teldetix.video.view.SmallRedEnvelopeView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

/**
 * 横屏选集浮层
 */
public class PlayerEpisodeAreaUiMgr extends PanelMsgUIBase implements LoadingView.OnStateClickListener {
    private static String TAG = "EduV2PlayerEpisodeAreaUIMgr";
    /**
     * Container handed to initViews, kept for the player-size lookup in adjustRangeGroupWidth and
     * for the top margin set in updateMargins.
     */
    private View container10;
    private LoadingView loadingView;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int columnCount;
    private RecycleListAdapter episodeAdapter;
    private EpisodeCardDataManager episodeCardMgr;
    /**
     * Single list instance created in initViews and reused for the whole lifetime: network,
     * offline, series, liked and recommended items are all copied or appended into it, and the
     * same instance is handed to the adapter and the range group.
     */
    private List<_B> episodeList;
    /**
     * Adapter position of the playing episode, set by showEpisode and loadLocalEpisodes and reset
     * to 0 by release; it is also sent as the first argument of message 24.
     */
    private int currentIndex;
    /**
     * True only after a network load succeeded with a card manager present. While it is true,
     * loadEpisodes only repositions through showEpisode instead of requesting again. A failure, an
     * active redirect or a new request clears it.
     */
    private boolean dataLoaded;
    private String albumId;
    private String tvId;
    private boolean localMode;
    private RightPopupWindow popupWindow;
    /**
     * Set by release; both request callbacks and setContainerVisible check it so they stop
     * touching views after teardown.
     */
    private boolean released;

    RelativeLayout adLayout;
    QuickNavigateView quickNavigateView;
    FrescoImageView bannerImage;
    SmallRedEnvelopeView redEnvelopeView;
    EpisodeRangeGroup episodeRangeGroup;

    /**
     * Main-looper handler that runs hideRunnable; both stay null until initViews, and
     * resetHideTimer does nothing before then.
     */
    private Handler handler;
    private Runnable hideRunnable;

    /**
     * Positions already sent in show pingbacks, so scrolling back over an item does not report it
     * twice; cleared on each new request and on release.
     */
    private IntIntMap<Integer, Integer> reportedPositions = new IntIntMap<>();
    /**
     * Ad observer whose update re-runs refreshAdView; it is detached in release.
     */
    private IAdsObserver updateListener;

    public PlayerEpisodeAreaUiMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * The ad object is stored as the view tag so onBannerClick can read it back without a separate
     * field.
     */
    private void bindAdBanner(_AD adItem2) {
        bannerImage.setImageUrl(adItem2.banner_pic);
        bannerImage.setTag(adItem2);
    }

    /**
     * Must run after the layout is inflated into root, since every lookup targets a child of that
     * layout.
     */
    private void findViews(View root) {
        recyclerView = root.findViewById(R.id.episode_recycler_view);
        adLayout = root.findViewById(R.id.ad_layout);
        quickNavigateView = root.findViewById(R.id.quick_navigate_view);
        bannerImage = root.findViewById(R.id.banner_image);
        redEnvelopeView = root.findViewById(R.id.red_envelope_view);
        episodeRangeGroup = root.findViewById(R.id.episode_range_group);
        bannerImage.setOnClickListener(this::onBannerClick);
    }

    /**
     * Only the first entry of the ad list is considered. It is returned if it is a red-envelope ad
     * or has a non-empty banner_pic; a null or empty list, or a first entry that fits neither
     * case, gives null.
     */
    private _AD findAdItem(String from) {
        List<_AD> adList = AdJsonParser.getAds(185);
        if (adList != null && adList.size() > 0) {
            _AD adItem2 = adList.get(0);
            if (EnvelopeCountDownTextView.isRedEnvelopeAd(adItem2)) {
                return adItem2;
            } else if (adItem2 != null && !TextUtils.isEmpty(adItem2.banner_pic)) {
                return adItem2;
            }
        }
        return null;
    }

    /**
     * Width is the first element of the player size for this playerId, so the range tabs span the
     * player's width; container10 must already be set.
     */
    private void adjustRangeGroupWidth() {
        ViewGroup.LayoutParams lp = episodeRangeGroup.getLayoutParams();
        final int w = PlayerSizeUtil.getPlayerSize(container10.getContext(), playerId)[0];
        lp.width = w;
        episodeRangeGroup.setLayoutParams(lp);
    }

    /**
     * Range tabs appear only in the edu-v2 mode with at least 50 episodes, in groups of 50. For
     * 120 episodes it calls setEpisodes(120, 50), and picking range 2 scrolls to position 100.
     * Otherwise the group is hidden.
     */
    private void updateRangeGroup(List<_B> episodeList) {
        boolean show = !episodeList.isEmpty()
                && PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()
                && episodeList.size() >= 50;
        if (show) {
            episodeRangeGroup.setEpisodes(episodeList.size(), 50);
            episodeRangeGroup.setOnRangeSelectListener((rangeIndex, rangeText) -> {
                Logger2.debug(TAG, "setOnRangeSelectedListener: rangeIndex: " + rangeIndex + ", rangeText: " + rangeText);
                // Range start is rangeIndex * 50. With 140 items, rangeIndex 3 gives 150, which
                // fails the bound check, so no scroll happens.
                int pos = rangeIndex * 50;
                if (pos < this.episodeList.size()) {
                    Logger2.debug(TAG, "setOnRangeSelectedListener: scrollToPositionWithOffset: " + pos);
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            });
            episodeRangeGroup.setVisibility(View.VISIBLE);
        } else {
            episodeRangeGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole ad area in the edu-v2 mode, for fromType 8, or when findAdItem finds
     * nothing. Otherwise it shows the area, sets its margin and sizes, and then takes either the
     * red-envelope path or the banner path. Each ad update re-runs it.
     */
    private void refreshAdView() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        _AD adItem2 = findAdItem("");
        if (adItem2 == null) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
        // Left margin is the notch height plus a fixed dimension, so the ad is pushed clear of the
        // cutout edge.
        lps.leftMargin = ImmersionHelper.getNotchHeight(activity) + activity.getResources().getDimensionPixelOffset(DrawableResourceIds.ad_layout_margin_left);
        adLayout.setLayoutParams(lps);
        // On large screens the banner and the envelope get the same larger square size before
        // either is shown.
        if (DeviceUtils2.isLargeScreen()) {
            lps = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
            lps.height = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.ad_banner_size_large);
            lps.width = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.ad_banner_size_large);
            bannerImage.setLayoutParams(lps);
            lps = (RelativeLayout.LayoutParams) redEnvelopeView.getLayoutParams();
            lps.height = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.ad_banner_size_large);
            lps.width = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.ad_banner_size_large);
            redEnvelopeView.setLayoutParams(lps);
        }

        // A red-envelope ad never shows the banner image. If canShowRedEnvelope rejects it, the
        // whole ad area is hidden. If it is accepted, the envelope is bound and reported, and its
        // finish callback hides the area later.
        if (EnvelopeCountDownTextView.isRedEnvelopeAd(adItem2)) {
            bannerImage.setVisibility(View.GONE);
            // An empty fc is filled with a fixed default written into the ad object itself, so
            // every later reader of this ad sees that value.
            if (TextHelper.isNullString(adItem2.data.fc)) {
                adItem2.data.fc = "b6814ec0f0eb03fc";
            }
            if (EnvelopeCountDownTextView.canShowRedEnvelope(adItem2)) {
                redEnvelopeView.setVisibility(View.VISIBLE);
                redEnvelopeView.setBabelStatics(getPingbackStatics());
                redEnvelopeView.bindData(adItem2, false, adItem2.banner_pic);
                PingbackHelper.sendAdEvent(getPingbackStatics(), adItem2);
                redEnvelopeView.setListener(new SmallRedEnvelopeView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        adLayout.setVisibility(View.GONE);
                    }
                });
                return;
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            redEnvelopeView.setVisibility(View.GONE);
            showBannerAd(adItem2);
        }
    }

    /**
     * Sends an ad pingback on every call, including each re-run of refreshAdView triggered by the
     * ad observer.
     */
    private void showBannerAd(_AD adItem2) {
        bindAdBanner(adItem2);
        PingbackHelper.sendAdEvent(getPingbackStatics(), adItem2);
    }

    private void registerUpdateListener() {
        updateListener = new IAdsObserver() {
            @Override
            public void update(Object data) {
                refreshAdView();
            }
        };
        DetailAdsSubject.getInstace().attach(updateListener);
    }

    /**
     * Always cancels a pending hide. Only when post is true does it clear message 1 from the
     * player's UI handler and schedule the hide 5000 ms later, which restarts the idle countdown.
     */
    private void resetHideTimer(boolean post) {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            if (post) {
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                handler.postDelayed(hideRunnable, 5 * 1000);
            }
        }
    }

    /**
     * Runs only when the UI config asks for player tabs or the adapter is in edit mode. Before the
     * request it resets the loading view, adapter items, reported positions, dataLoaded and the
     * session manager, so stale rows are not shown while it waits.
     */
    private void requestEpisodes(final String aid, final String tvId) {

        if (!(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() || episodeAdapter.isEditMode())) {
            return;
        }
        localMode = false;
        loadingView.setLoadState(LoadingView.LOAD_STATE.LOADING);
        episodeAdapter.clearItems();
        reportedPositions.clear();
        dataLoaded = false;
        PlayerSessionManager.sharedInstance().reset();
        // requestContent reports back asynchronously; each callback checks released first because
        // the panel may have been torn down meanwhile.
        PlayerDataManager.getInstance(playerId).requestContent(aid, tvId, new INetReqCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (released) {
                    return;
                }
                if (PlayerDataManager.getInstance(playerId).isGainScoreAlbum()) {
                    // Message 56 is sent to the player's UI handler only when the data manager
                    // marks this album as a gain-score album.
                    PlayerUiHandler.getInstance(playerId).sendEmptyMessage(56);
                }
                loadingView.setLoadState(LoadingView.LOAD_STATE.COMPLETE);
                // In looping mode the current Qimo object is pushed to the DLNA controller, and
                // the connected and fullscreen flags are cleared before the list is built.
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
                    PlayerDlnaController.getInstance(playerId).updateQimoVideo(qimo, null);
                    PlayDataCenter.getInstance(playerId).setConnected(false);
                    PlayDataCenter.getInstance(playerId).setFullscreen(false);
                }

                // Copies the card manager's items into episodeList; setUiOption receives
                // !dataLoaded, which is false on this path.
                if (episodeCardMgr != null) {
                    dataLoaded = true;
                    PlayerSessionManager.sharedInstance().setUiOption(playerId, !dataLoaded);
                    episodeList.clear();
                    episodeList.addAll(episodeCardMgr.getItems());
                }

                // fromType 8, fromType 9 and the edu-v2 mode show the loaded list as it is, with
                // no extra page request.
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                        PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9 ||
                        PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                    setAdapterData(episodeList);
                    showEpisode(albumId, PlayerEpisodeAreaUiMgr.this.tvId);
                } else {

                    // Chooses what to append by list size. One item or none enters edit mode and
                    // requests page 3 for series and liked items. Four to 100 items with
                    // player_wntj set request page 7 for recommendations. Any other size is shown
                    // directly: 2 items, for example, or 150.
                    if (episodeList.size() <= 1) {
                        episodeAdapter.setEditMode(true);
                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.FALSE));
                        requestEpisodePage(aid, tvId, 3, new INetReqCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        loadSeriesAndLikeList();
                                    }

                                    @Override
                                    public void onFail(ResultCode resultCode, Object obj) {
                                        setAdapterData(episodeList);
                                        showEpisode(PlayerEpisodeAreaUiMgr.this.albumId, PlayerEpisodeAreaUiMgr.this.tvId);
                                    }
                                }
                        );
                    } else if (CartoonConstants.player_wntj && episodeList.size() > 3 && episodeList.size() <= 100) {
                        requestEpisodePage(aid, tvId, 7, new INetReqCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        handleRecommendCards(obj);
                                    }

                                    @Override
                                    public void onFail(ResultCode resultCode, Object obj) {
                                        setAdapterData(episodeList);
                                        showEpisode(PlayerEpisodeAreaUiMgr.this.albumId, PlayerEpisodeAreaUiMgr.this.tvId);
                                    }
                                }
                        );

                        // Posted right after the page-7 request starts, before its response
                        // arrives.
                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                    } else {
                        setAdapterData(episodeList);
                        showEpisode(PlayerEpisodeAreaUiMgr.this.albumId, PlayerEpisodeAreaUiMgr.this.tvId);

                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4251).setValue(Boolean.TRUE));
                    }
                }
            }

            @Override
            public void onFail(ResultCode resultCode, Object obj) {
                if (released) {
                    return;
                }
                dataLoaded = false;
                PlayerSessionManager.sharedInstance().setUiOption(playerId, !dataLoaded);
                loadingView.setLoadStateWithText(LoadingView.LOAD_STATE.EMPTY_DATA, ResourceIdTable.episode_load_failed);
                ToastUtils.showShortText("选集数据加载失败！");
            }
        }, null);
    }

    /**
     * Offline path: it loads the offline data for aid and replaces the list, then searches
     * linearly for tvId. If tvId sits at index 3 of 10 items, index 3 is selected and scrolled to.
     * If it is absent, index ends equal to size, so currentIndex, the selection and the scroll
     * position keep their old values. Message 24 is sent either way. Each item's click_event.data
     * is read without a null check.
     */
    private void loadLocalEpisodes(final String aid, String tvId) {
        localMode = true;
        episodeAdapter.clearItems();
        OfflineCardData d = PlayerDataManager.getInstance(playerId).getProgramAgentMgr();
        if (d != null) {
            d.load(aid);
            episodeList.clear();
            episodeList.addAll(d.getItems());
        }
        setAdapterData(episodeList);
        int size = episodeList.size();
        int index = 0;
        for (_B m : episodeList) {
            if (tvId.equals(m.click_event.data.tv_id)) {
                break;
            }
            index++;
        }
        if (index < size) {
            currentIndex = index;
            episodeAdapter.setSelectedPosition(index);
            layoutManager.scrollToPositionWithOffset(currentIndex, 0);
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(24, currentIndex, episodeList.size())
                .sendToTarget();
    }

    /**
     * Thin wrapper that passes the page number through; pages 3 and 7 are the ones this class
     * requests.
     */
    private void requestEpisodePage(final String aid, final String tvId, int page, INetReqCallback callback) {
        PlayerDataManager.getInstance(playerId).requestContentData(aid, tvId, page, callback, null);
    }

    /**
     * Reports the items between start and end that have no entry in reportedPositions. Both bounds
     * must be non-negative and end must be inside the list, so the -1 a layout manager gives when
     * it has no items skips the call. Keys are start + i + 1: for start 4 and end 6 the keys are
     * 5, 6 and 7.
     */
    private void reportVisibleItems(int start, int end) {
        if (Math.min(start, end) >= 0 && episodeList != null && end < episodeList.size()) {
            List<_B> sub = episodeList.subList(start, Math.min(end + 1, episodeList.size()));
            String allIds = "";
            String stypes = "";
            for (int i = 0; i < sub.size(); i++) {
                _B m = sub.get(i);
                int pos = start + (i + 1);
                if (reportedPositions.get(pos) == null) {
                    reportedPositions.put(pos, pos);
                    allIds += m._id + ",";
                    stypes += PingbackHelper.getEventType(m.click_event) + ",";
                    // Recommended items carry recommendEpisodePos and are reported with an empty
                    // rseat; all other items use dhw_selest.
                    if (TextHelper.isNullString(m.getStrOtherInfo("recommendEpisodePos"))) {
                        PingbackHelper.sendBItemClick(getPingbackStatics(), "dhw_selest", m);
                    } else {
                        PingbackHelper.sendBItemClick(getPingbackStatics(), "", m);
                    }
                }
            }
            // Block pingbacks go out only when at least one position was new in this call; the
            // trailing comma is cut from each joined list, and c_rtype comes from the first item
            // of the slice only.
            if (!TextUtils.isEmpty(allIds)) {
                Map<String, String> extras = new LinkedHashMap<>();
                extras.put("qpid", allIds.substring(0, allIds.length() - 1));
                if (sub.get(0).click_event.eventStatistics != null && !TextUtils.isEmpty(sub.get(0).click_event.eventStatistics.c_rtype)) {
                    extras.put("c_rtype", sub.get(0).click_event.eventStatistics.c_rtype);
                }
                PingbackSender.sendBlockShowWithExtras("dhw_player", "dhw_play_list", extras);

                BabelStatics s = new BabelStatics();
                s.setRseat(getPingbackStatics().getRseat())
                        .setChannel(getPingbackStatics().getChannel())
                        .putExtra("itemlist", allIds.substring(0, allIds.length() - 1))
                        .putExtra("stype", stypes.substring(0, stypes.length() - 1));
                PingbackHelper.sendCardBlock(s, "dhw_selest", 0, sub.get(0).card);
            }
        }
    }

    /**
     * Pushes the list to the range group and the adapter; the range group update sits after the
     * layout check so both always see the same list state.
     */
    private void setAdapterData(List<_B> episodeList) {
        // setItems notifies the adapter, which throws while the list computes its layout, so the
        // refresh then runs after that layout pass.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> setAdapterData(episodeList));
            return;
        }
        updateRangeGroup(episodeList);
        episodeAdapter.setItems(episodeList, true);
        Logger2.i("RecycleListAdapter setAdapterData ", episodeList.size());
        // The final notify is skipped only when the list is scrolling and laying out at the same
        // moment.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && recyclerView.isComputingLayout()) {
            return;
        }
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the page-7 response. It reads the items of the first card and numbers them from 1 in
     * recommendEpisodePos. Every item except the current album is appended, and the first one kept
     * is marked first. Each item, the current album included, is also wrapped in its own play_like
     * card. For A (current), B and C: positions 1, 2 and 3, B is marked first, B and C are
     * appended, and three cards are added. A response that is not a Page just shows the list.
     */
    private void handleRecommendCards(Object obj) {
        if (obj instanceof Page) {
            Page page = (Page) obj;
            List<_B> items = new ArrayList<>();
            if (page.cards != null && page.cards.size() > 0) {
                Card pageCard = page.cards.get(0);
                if (pageCard != null) {
                    List<_B> bItems = pageCard.bItems;
                    if (bItems != null && bItems.size() > 0) {
                        int pos = 0;
                        for (_B item : pageCard.bItems) {
                            // Makes sure the item has an other-info map before putStrOtherInfo
                            // writes into it.
                            item.other = item.hasOtherInfo() ? item.other : new HashMap<>();
                            pos++;
                            item.putStrOtherInfo("recommendEpisodePos", pos + "");
                            if (!TextUtils.equals(item._id, albumId)) {
                                if (items.size() == 0) {
                                    item.putStrOtherInfo("recommendEpisode", "first");
                                }
                                items.add(item);
                            }

                            Card tCard = new Card();
                            tCard.internal_name = String.valueOf(CartoonInternalNameEnum.play_like);

                            List<_B> bItems1 = new ArrayList<>();
                            bItems1.add(item);
                            tCard.bItems = bItems1;
                            Map<String, Object> tOthers = new HashMap<>();
                            // The current album's card is tagged currentAlbum instead of its id.
                            tOthers.put("album_id", TextUtils.equals(item._id, albumId) ? "currentAlbum" : item._id);
                            tCard.mOthers = tOthers;
                            if (episodeCardMgr != null) {
                                episodeCardMgr.addCard(tCard, item._id);
                            }
                        }
                    }
                }
                // Sent once per page that has a non-empty card list, even when the first card is
                // null.
                PingbackHelper.sendBlock(getPingbackStatics(), "dhw_selectlist_cnxh");
            }
            episodeList.addAll(items);
        }
        setAdapterData(episodeList);
        showEpisode(albumId, tvId);
    }

    /**
     * Runs after page 3 succeeds. Series items other than the current album are appended, with
     * f_subfrom set to 10002 in English mode and 2 otherwise. The adapter's item offset is then
     * set to the current list size, so liked items start after it: one episode plus three kept
     * series items gives offset 4. Liked items come from the play_like manager, which is read
     * without a null check and so must exist here.
     */
    private void loadSeriesAndLikeList() {
        /**
         * 加载剧集
         */
        CardItemHelper cardItemHelper = (CardItemHelper) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_series);
        if (cardItemHelper != null && !cardItemHelper.isCardEmpty()) {
            List<_B> items = cardItemHelper.card.bItems;
            if (!ListUtils.isEmpty(items)) {
                for (_B m : items) {
                    if (!TextUtils.equals(m._id, albumId)) {
                        if ((boolean) PrefsStore.get(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false)) {
                            m.click_event.eventStatistics.f_subfrom = "10002";
                        } else {
                            m.click_event.eventStatistics.f_subfrom = "2";
                        }
                        episodeList.add(m);
                    }
                }
            }
        }

        /**
         * 加载喜欢的节目
         */
        episodeAdapter.setItemOffset((int) episodeList.size());
        EpisodeCardDataManager likeCardItemHelper = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_like);
        episodeList.addAll(likeCardItemHelper.getItems());

        setAdapterData(episodeList);
        showEpisode(albumId, tvId);
    }

    /**
     * Does nothing in the edu-v2 mode. Otherwise the list's bottom margin uses one of two
     * dimensions depending on shown, and the container gets a top margin only while shown.
     */
    public void updateMargins(boolean shown) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (!shown) {
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.episode_list_margin_bottom);
        } else {
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.episode_list_margin_bottom_shown);
        }
        recyclerView.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container10.getLayoutParams();
        if (params != null) {
            params.topMargin = shown ? activity.getResources().getDimensionPixelOffset(DrawableResourceIds.episode_area_margin_top) : 0;
            container10.setLayoutParams(params);
        }
    }

    /**
     * @return true - intercepted
     */
    public boolean handleQuickNavTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (quickNavigateView != null && quickNavigateView.getVisibility() == View.VISIBLE) {
                Rect quickNavRect = new Rect();
                quickNavigateView.getGlobalVisibleRect(quickNavRect);
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (quickNavRect.contains(x, y)) {
                    return quickNavigateView.dispatchTouchEvent(event);
                } else {
                    quickNavigateView.setPanelShown(false);
                }
            }
        }
        return false;
    }

    /**
     * Null-checked because it can be called before initViews creates the adapter.
     */
    public void notifyAdapterChanged() {
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads back the ad stored by bindAdBanner; only the banner view's id is handled.
     */
    public void onBannerClick(View v) {
        if (v.getId() == R.id.banner_image) {
            _AD adItem2 = (_AD) v.getTag();
            AdClickHandler.getInstance().handleClick(activity, adItem2, getPingbackStatics());
        }
    }

    /**
     * Rebuilds the UI config with needRequestPlayerTabs set, so the guard in requestEpisodes
     * passes, then requests the stored album and video again.
     */
    public void reloadEpisodes() {
        PlayerSessionManager.sharedInstance().setUiConfig(playerId, new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance()
                .getUiConfig(playerId))
                .setNeedRequestPlayerTabs(true).build());
        requestEpisodes(albumId, tvId);

    }

    @Override
    protected void initViews(ViewGroup container) {
        container10 = container;
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp != null) {
                lp.height = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()
                        ? PlayerSizeUtil.getTopAreaHeight(activity) : LayoutSizeUtil.getPortraitHeight(activity);
                container.setLayoutParams(lp);
            }
        }
        View.inflate(activity, ResourceIds.episode_area_layout, container);
        findViews(container);
        refreshAdView();
        registerUpdateListener();
        DetailAdsSubject.getInstace().attach(updateListener);

        int itemWidth = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.episode_item_width);
        int space = activity.getResources().getDimensionPixelOffset(DrawableResourceIds.episode_area_space);
        columnCount = (int) (ScreenUtils.getInstance().getWidth() - space) / itemWidth;

        loadingView = new LoadingView(activity, container.findViewById(R.id.loading_view));
        loadingView.setLoadState(LoadingView.LOAD_STATE.COMPLETE);
        loadingView.setOnStateClickListener(this);

        updateMargins(false);

        layoutManager = new LinearLayoutManagerWrap(activity, LinearLayoutManager.HORIZONTAL, false)
                .setTag("PlayerEpisodeAreaUIMgr");

        recyclerView.setLayoutManager(layoutManager);

        // The scroll listener forwards the last fully visible position to onRangeScrolled, which
        // keeps the range tabs in step with scrolling.
        recyclerView.addOnScrollListener(new ResizeScreenScrollListener(playerId, false,
                new ResizeScreenScrollListener.DefaultScrollListener() {
                    @Override
                    public void onLastCompleteVisiblePositionChanged(int lastCompleteVisiblePos) {
                        Logger2.debug("ResizeScreenScrollListener", "lastCompleteVisiblePos: " + lastCompleteVisiblePos);
                        onRangeScrolled(lastCompleteVisiblePos);
                    }
                }));

        episodeAdapter = new RecycleListAdapter<>(activity,
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() ? 1257 : 1135, playerId);
        recyclerView.setAdapter(episodeAdapter);
        // Only the second margin argument is set, to the player's remaining width; the other three
        // are left unset.
        ImmersionHelper.setMargins(recyclerView, ImmersionHelper.UNSET_MARGIN, PlayerSizeUtil.getRemainWidth(activity, playerId),
                ImmersionHelper.UNSET_MARGIN, ImmersionHelper.UNSET_MARGIN);

        episodeList = new ArrayList<>();
        // Card manager source depends on the mode; showEpisode reads indices and counts from it,
        // so a null result makes showEpisode return early.
        episodeCardMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId)
                .getDataManager(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2() ?
                        CardInternalNameEnum.knowledge_episode_list : CardInternalNameEnum.play_old_program);

        quickNavigateView.setListener(new QuickNavigateView.OnNavigateListener() {
            @Override
            public void onPageSelected(final int pos) {
                resetHideTimer(false);
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                final int realPos = pos - 1;
                if (realPos >= 0) {
                    recyclerView.scrollToPosition(realPos);
                    layoutManager.scrollToPositionWithOffset(realPos, 0);
                }
            }

            @Override
            public void onSeekEnd(int pos) {
                resetHideTimer(true);
            }

            @Override
            public void onPanelVisibilityChanged(boolean visible) {
                resetHideTimer(true);
            }

        });

        handler = new Handler(Looper.getMainLooper());
        // After 5 s idle the quick-navigate view is hidden, and message 1 is sent with no delay
        // unless picture-in-picture is enabled.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                quickNavigateView.setVisibility(View.GONE);
                if (!PlayerLauncher.isPipEnabled()) { // 不在小窗播放的情况下
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                }
            }
        };
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            quickNavigateView.setVisibility(View.GONE);
        }

        adjustRangeGroupWidth();
    }

    /**
     * released is set first so in-flight callbacks drop out. The adapter is used without a null
     * check, so this must follow initViews. The activity reference is cleared and the ad observer
     * detached.
     */
    public void release() {
        released = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        currentIndex = 0;
        reportedPositions.clear();
        episodeAdapter.release();
        albumId = null;
        tvId = null;
        this.activity = null;
        DetailAdsSubject.getInstace().detach(updateListener);
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
        if (layoutManager != null && visible) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    PlayerEpisodeAreaUiMgr.this.reportVisibleItems(first, last);
                }
            }, 1000);

        }
        if (visible && episodeAdapter != null && !released) {
            episodeAdapter.notifyDataSetChanged();
            episodeAdapter.registerHandler();
        }
        resetHideTimer(false);
    }

    /**
     * Returns without loading in picture-in-picture, for an empty album or video id, or when
     * playMode2 is 1. Offline with no loaded data uses the local list. An active redirect clears
     * the flag and forces a fresh request. Loaded data only repositions; otherwise the ids are
     * stored, needRequestPlayerTabs is forced on and a request starts.
     */
    public void loadEpisodes(final String currentAid, final String initTvId, final int fromType) {
        if (PlayerLauncher.isPipEnabled()) {
            return;
        }
        if (TextHelper.isNullString(currentAid)) {
            return;
        }

        if(TextHelper.isNullString(initTvId)){
            return;
        }

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }

        //本地视频
        if (NetworkUtils2.isNetworkOff() && !dataLoaded) {
            loadLocalEpisodes(currentAid, initTvId);
            return;
        }

        if (UrlRedirectState.isActive()) {
            dataLoaded = false;
            UrlRedirectState.setActive(false);
        }

        if (dataLoaded) {
            showEpisode(currentAid, initTvId);
            return;
        }
        albumId = currentAid;
        tvId = initTvId;
        PlayerSessionManager.sharedInstance().setUiConfig(playerId, new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance()
                .getUiConfig(playerId))
                .setNeedRequestPlayerTabs(true).build());
        requestEpisodes(albumId, tvId);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a load starts only when the album or video id
     * really differs from the stored one.
     */
    public void loadEpisodesIfChanged(final String currentAid, final String initTvId, final int fromType) {
        if (!TextUtils.equals(albumId, currentAid) || !TextUtils.equals(initTvId, tvId)) {
            loadEpisodes(currentAid, initTvId, fromType);
        }
    }

    /**
     * Empty ids fall back to the session's album and video. If a stored album differs from aid and
     * reloading is allowed, the new ids are stored and requested instead. Otherwise the index
     * comes from the card manager, and -1 becomes 0.
     */
    public void showEpisode(String aid, String tvId) {
        if (null == episodeCardMgr || null == episodeList) {
            return;
        }
        if (TextHelper.isNullString(aid) || TextHelper.isNullString(tvId)) {
            aid = PlayerSessionManager.sharedInstance().getSessionAlbumId(playerId);
            tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        }
        this.tvId = tvId;

        if (!TextHelper.isNullString(this.albumId) && !this.albumId.equals(aid) && (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isNeedRequestPlayerTabs() || episodeAdapter.isEditMode())) {//切换剧
            this.albumId = aid;
            this.tvId = tvId;
            requestEpisodes(aid, tvId);
            return;
        }

        currentIndex = Math.max(episodeCardMgr.indexOfItem(aid, tvId), 0); //若找不到记录，取默认值第一个
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Scrolls only when the index is outside the fully visible range, placing one item before
        // it at the start. For index 7 with 0 to 4 visible, it scrolls to 6; index 0 or 1 scrolls
        // to 0. With nothing fully visible both bounds are -1, so any index scrolls.
        if (currentIndex > last || currentIndex < first) {
            int offset = currentIndex > 1 ? currentIndex - 1 : 0;
            layoutManager.scrollToPositionWithOffset(offset, 0);
        }
        if (episodeAdapter.getSelectedPosition() != currentIndex) {
            episodeAdapter.setSelectedPosition(currentIndex);
        }

        quickNavigateView.setPanelShown(false);
        quickNavigateView.setProgress(currentIndex + 1);

        // In edit mode the count comes from the card manager's items, leaving out appended series
        // and liked entries; otherwise it is the full list size.
        int epCount = episodeAdapter.isEditMode() ? episodeCardMgr.getItems().size() : episodeList.size();
        PlayerUiHandler.getInstance(playerId).obtainMessage(24,
                currentIndex, epCount).sendToTarget();
    }

    /**
     * Edu-v2 mode only. The first item whose tv_id matches the session video gets finished set to
     * 1, and only that row is refreshed.
     */
    public void markCurrentFinished() {
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
            return;
        }
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        if (TextHelper.isNullString(tvId) || episodeList == null) {
            return;
        }
        for (int i = 0; i < episodeList.size(); i++) {
            _B item = episodeList.get(i);
            if (item != null && item.click_event != null && item.click_event.data != null
                    && tvId.equals(item.click_event.data.tv_id)) {
                item.click_event.data.finished = 1;
                if (episodeAdapter != null) {
                    episodeAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Uses a group size of 50, matching updateRangeGroup, and acts only while the range tabs are
     * visible in the edu-v2 mode.
     */
    public void onRangeScrolled(int lastCompleteVisiblePos) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()
                && episodeRangeGroup != null && episodeRangeGroup.getVisibility() == View.VISIBLE) {
            episodeRangeGroup.selectRangeByEpisodePosition(lastCompleteVisiblePos, 50);
        }
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE loadState) {
        if (loadState == LoadingView.LOAD_STATE.EMPTY_DATA) {
            requestEpisodes(albumId, tvId);
        }
    }
}
