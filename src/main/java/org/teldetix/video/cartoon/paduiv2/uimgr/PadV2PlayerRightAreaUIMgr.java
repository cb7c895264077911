/*
 * Builds the scrolling card grid beside the player from per-player card data managers and drives
 * the popup windows opened over it. reloadAllCards rebuilds the shared items list section by
 * section, and checkShowAds places an ad item and a VIP item into it. The adapter then receives
 * the list, while club or hot short video sections arrive later through their own requests and go
 * straight to the adapter. Scrolling, locator taps and popups all hold back or re-arm the player's
 * resize message 1 on PlayerUiHandler, and a one-second task hides the popup after each reload.
 * initViews must run before any loading method, because it binds the views and creates the
 * adapter, the handler and the resize task.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.log5.ListUtils;

import e90.LayoutMetrics;
import e90.VipInfoHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import mf0.CardDataManager;
import mf0.CardDataManagerFactory;
import mf0.SeriesCardDataManager;

import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.RvLocatorsView;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.json.JSONObject;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.datahelper.INetReqCallback;

import q60.RightAreaPopupWindow;

import app.ui.ClickThrottle;
import s00.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.R;

import logging.Logger;

import lv.AdDataHub;
import lv.CardDataHub;
import lv.CardDataObserver;

import com.velreren.video.child.pingback.PingbackSender;

import of0.CardRequest;

import v50.CardItemAdapter;
import v50.CardItemDecoration;

import w50.CastSession;

import prefs.SpUtils;

import app.globals.AppContext;

public class PadV2PlayerRightAreaUIMgr extends PanelMsgUIBase implements RoleDetailAdapter.RoleDetailListener, v50.CardItemAdapter.CardAdapterListener, LoadingView.LoadingListener {

    /**
     * Page number sent with loadPageData; it starts at 1 and only onBottomReached raises it.
     */
    private int pageIndex = 1;
    /**
     * albumId and tvId are written only by updateIpList after its guards pass, and the club and
     * related requests read them.
     */
    private String albumId;
    private String tvId;
    /**
     * Set from Page.has_next after each successful page load; once it is false, onBottomReached
     * stops requesting more pages.
     */
    private boolean hasNextPage = true;
    private CardDataObserver loadingListener;
    /**
     * True only while a popup has taken away a queued resize message that resumeAutoFullScreen
     * still has to send again.
     */
    private boolean autoFullScreenCancelled = false;
    private RightAreaPopupWindow popupWindow;
    private PlayerToastDialog toastDialog;
    private Handler handler;
    private Runnable resizeTask;

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleview;

    @BindView(R.id.right_area_root_view)
    LinearLayout mRightAreaRootView;
    @BindView(R.id.rv_locator)
    RvLocatorsView mRvLocator;
    @BindView(R.id.tops_ads_view)
    FrescoImageView mTopsAdsView;

    private CardItemAdapter adapter;
    /**
     * Shared list that the section builders append to; reloadAllCards and loadCustomPlay replace
     * it with a new list, so any item from an earlier build is dropped.
     */
    private List<v50.CardItemBase> items;
    /**
     * Keeps the full related list even when only six of its items are placed into items.
     */
    private List<v50.CardItemBase> relatedItems;
    /**
     * adsItem and morevipItem are kept so checkShowAds can remove the previous instance before
     * inserting a new one, which keeps at most one of each in items.
     */
    private v50.CardItem adsItem;
    private v50.CardItem morevipItem;

    public PadV2PlayerRightAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    private void loadClubVideo() {
        // Appends the club section straight to the adapter as a title item followed by type 1010
        // items, then registers locator section 2 so the locator can jump to it.
        AbsCardDataMgr absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.player_club_video);
        if (absCardDataMgr != null && absCardDataMgr.card != null && !ListUtils.isEmpty(absCardDataMgr.card.bItems)) {
            addSectionToAdapter(absCardDataMgr.card.bItems, absCardDataMgr.card.name, 1010, "", absCardDataMgr.card.id);
            mRvLocator.addLocator(new Pair<>("俱乐部小视频", 2));
        }
    }

    private void loadCustomPlay() {
        // Starts a fresh list, so a page load shows only the custom play section and drops the
        // sections built by reloadAllCards.
        items = new ArrayList<>();

        CardDataManager absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.custom_play);
        if (absCardDataMgr != null && !ListUtils.isEmpty(absCardDataMgr.getCards())) {
            List<_B> lists = new ArrayList<>();
            // Flattens the bItems of every card into one list; cards with empty bItems add
            // nothing, and if all of them are empty addCardSection adds no title either.
            for (Card card : absCardDataMgr.getCards()) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    lists.addAll(card.bItems);
                }
            }
            addCardSection(lists, "我的播单", 1007, "card_custom_play", "card_custom_play");
            if (adapter != null) {
                adapter.setData(items, getPingbackStatics());
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void loadRecommendPlay() {
        AbsCardDataMgr absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.play_like);
        if (absCardDataMgr != null && absCardDataMgr.card != null && !ListUtils.isEmpty(absCardDataMgr.card.bItems)) {
            // The title depends on SpUtils.isPersonalRecommendOn(true); the items are the same in
            // both cases.
            String title = SpUtils.isPersonalRecommendOn(true) ? "猜你喜欢" : "热播动画";
            addCardSection(absCardDataMgr.card.bItems, title, 1007, "recommend", "recommend");
        }
    }

    private void loadHotShortVideo() {
        AbsCardDataMgr absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.hot_short_video_1);
        if (absCardDataMgr != null && absCardDataMgr.card != null && !ListUtils.isEmpty(absCardDataMgr.card.bItems)) {
            // Same pattern as loadClubVideo but with type 1011 and locator section 3.
            addSectionToAdapter(absCardDataMgr.card.bItems, absCardDataMgr.card.name, 1011, "", absCardDataMgr.card.id);
            mRvLocator.addLocator(new Pair<>("热点视频", 3));
        }
    }

    private void initRecycleView() {
        // Six-column grid; the adapter keeps a reference to the same layout manager that the
        // RecyclerView uses.
        adapter = new CardItemAdapter(this, playerId, getPingbackStatics());
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(activity, 6);
        gridLayoutManager.setTag(PadV2PlayerRightAreaUIMgr.class.getName());
        adapter.setGridLayoutManager(gridLayoutManager);
        mRecycleview.setLayoutManager(gridLayoutManager);
        mRecycleview.setAdapter(adapter);
        mRecycleview.q(new CardItemDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.right_area_item_space), true));
        mRecycleview.u(new RecyclerView.OnScrollListener() {
            private final PlayerUiHandler holder = PlayerUiHandler.getInstance(playerId);
            // Remembers across scroll state changes that a resize message was taken away, so it
            // can be sent again once scrolling stops.
            private boolean pendingResize = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: state: " + newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: newState: SCROLL_STATE_DRAGGING || SCROLL_STATE_SETTLING");
                    // hold back a pending resize while the list is moving
                    pendingResize = pendingResize || holder.hasMessages(1);
                    Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: mHasPendingResizeMsg: " + pendingResize);
                    if (pendingResize) {
                        Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: removeMessages: EVENT_RESIZE_SCREEN");
                        holder.removeMessages(1);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: newState: SCROLL_STATE_IDLE");
                    if (pendingResize) {
                        Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: sendResizeMsgDelayed: EVENT_RESIZE_SCREEN");
                        // The resize is sent again with a fresh five-second delay from the moment
                        // the list stops moving, not from the original schedule.
                        holder.sendDelayed(1, 5000L);
                        pendingResize = false;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                        Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: visibleItemCount: " + visibleItemCount +
                                ", totalItemCount: " + totalItemCount +
                                ", lastVisibleItemPosition: " + lastVisibleItemPosition);

                        // Bottom check: for example, with 40 items and the last visible position
                        // at 39, 39 >= 39 holds and the next page is requested.
                        if (visibleItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
                            Logger.d("PadV2PlayerRightAreaUIMgr", "onScrollStateChanged: onBottom");
                            onBottomReached();
                        }
                    }
                }
            }
        });

    }

    private void loadPlaySeries() {
        SeriesCardDataManager absCardDataMgr = (SeriesCardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.play_series);
        // Skips while the manager is still loading or has no items, so a half-loaded series adds
        // neither a title nor a more item.
        if (absCardDataMgr == null || absCardDataMgr.isLoading() || absCardDataMgr.card == null || absCardDataMgr.card.bItems == null || absCardDataMgr.card.bItems.isEmpty()) {
            return;
        }
        // Falls back to a fixed title when the card has no character_name; character_img is passed
        // as url.
        String title = absCardDataMgr.card.getOtherStr("character_name", "");
        if (title.isEmpty()) {
            title = "相关动画";
        }
        String url = absCardDataMgr.card.getOtherStr("character_img", "");
        buildRelatedSection(absCardDataMgr.card.bItems, title, url, "related_video", "related_video");

        // Only affects a popup that is currently showing.
        updatePopupLayout();
    }

    private void loadRelativeVideo() {
        AbsCardDataMgr absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.relative_video_list);
        if (absCardDataMgr != null && absCardDataMgr.card != null && !ListUtils.isEmpty(absCardDataMgr.card.bItems)) {
            // The section title is fixed, and the card id is used as the title item's rpage.
            addCardSection(absCardDataMgr.card.bItems, "周边视频", 1007, "card_zhoubian", absCardDataMgr.card.id);
        }
    }

    private void loadShortVideoRecommend() {
        AbsCardDataMgr absCardDataMgr = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.hot_short_video_4);
        if (absCardDataMgr != null && absCardDataMgr.card != null && !ListUtils.isEmpty(absCardDataMgr.card.bItems)) {
            addCardSection(absCardDataMgr.card.bItems, "短片推荐", 1007, "", absCardDataMgr.card.id);
        }
    }


    private void initRvLocator() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightAreaRootView.getLayoutParams();
        // Width comes from LayoutMetrics.getRightAreaWidth(); this runs after ButterKnife binding
        // in initViews, so the views are non-null here.
        params.width = LayoutMetrics.getRightAreaWidth();
        mRightAreaRootView.setLayoutParams(params);
        mRvLocator.setRangeListener(new RvLocatorsView.RangeListener() {
            @Override
            public int getSectionType(int position) {
                v50.CardItemBase item = adapter.getItem(position);
                if (item != null) {
                    if (item.getType() == 1010) {
                        return 2;
                    } else if (item.getType() == 1011) {
                        return 3;
                    }
                    return 1;
                }
                return -1;
            }

            @Override
            public int getSectionOffset(int sectionType) {
                if (sectionType == 2) {
                    return adapter.getPositionByType(1010) - 1;
                } else if (sectionType == 3) {
                    return adapter.getPositionByType(1011) - 1;
                }
                return 0;
            }

            @Override
            public void onRangeSelected(int type) {
                // Tapping a locator restarts the resize delay: any queued message 1 is dropped and
                // sent again five seconds from now.
                Logger.d("PadV2PlayerRightAreaUIMgr", "setOnRangeSelectedListener: reset event_resize_screen");
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
                // Only sections 1 and 2 send a pingback; section 3 sends none.
                if (type == 1) {
                    PingbackSender.send(PingbackSender.build(getPageName(), "tab_video", "tab_video"));

                } else if (type == 2) {
                    PingbackSender.send(PingbackSender.build(getPageName(), "tab_club", "tab_club"));
                }
            }

            @Override
            public int getLayoutId() {
                return R.layout.rv_locator_item;
            }
        });
        mRvLocator.setLocatorPadding(this.rootView.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_side), this.rootView.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_top),
                this.rootView.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_side), this.rootView.getContext().getResources().getDimensionPixelSize(R.dimen.locator_padding_bottom));
        // The adapter is created here, so adapter stays null until initViews has run.
        initRecycleView();
    }

    /**
     * Called by CardDataHub through loadingListener; the event itself is ignored, and the ad and
     * VIP items are re-placed before the list is refreshed.
     */
    private void refreshOnEvent(Object event) {
        if (adapter != null && items != null) {
            checkShowAds(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPageData() {
        // Uses the current play data's album and tv ids rather than the stored fields, with the
        // current pageIndex.
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);

        CardDataManagerFactory.getInstance(playerId).loadPage(playData.getAlbumId(), playData.getTvId(),
                pageIndex, new INetReqCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result instanceof Page) {
                            // Other result types leave hasNextPage unchanged; in both cases
                            // loadCustomPlay rebuilds the list.
                            hasNextPage = ((Page) result).has_next;
                        }
                        loadCustomPlay();
                    }

                    @Override
                    public void onFail(INetReqCallback.ResultCode resultCode, Object result) {

                    }
                });
    }

    private void loadHotShortVideoData() {
        // When short video is disabled, no hot short video section or locator 3 is added.
        if (SpUtils.isShortVideoDisabled()) {
            return;
        }
        CardDataManagerFactory.getInstance(playerId).loadRelated(this.albumId, this.tvId, new INetReqCallback<Object>() {
            @Override
            public void onFail(ResultCode resultCode, Object result) {

            }

            @Override
            public void onSuccess(Object data) {
                loadHotShortVideo();
            }
        });
    }

    private void onBottomReached() {
        // Paging runs only for from-types 8 and 9, and at most once per 500 ms through
        // ClickThrottle.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            Logger.d("PadV2PlayerRightAreaUIMgr", "onBottomCallback: ");
            if (!ClickThrottle.isThrottled(500) && hasNextPage) {
                // pageIndex is raised before the request, so a retry after a failure asks for the
                // following page.
                pageIndex++;
                loadPageData();
            }
        }
    }

    private void addCardSection(List<_B> list, String title,
                                int type, String rpage, String blockId) {
        // Appends a type 1006 title item carrying blockId as rpage, then one item of the given
        // type per entry carrying rpage. An empty list adds nothing, not even the title.
        if (!StringUtils.isListEmpty(list)) {
            v50.CardItem cardItem = new v50.CardItem();
            cardItem.setTitle(title);
            cardItem.setType(1006);
            cardItem.setRpage(blockId);
            items.add(cardItem);
            for (_B item : list) {
                v50.CardItem _cardItem = new v50.CardItem();
                _cardItem.setItem(item);
                _cardItem.setType(type);
                _cardItem.setRpage(rpage);
                items.add(_cardItem);
            }
        }
    }

    private void addSectionToAdapter(List<_B> list, String title, int type
            , String rpage, String blockId) {
        // Builds a local list that shadows the field, so these sections never enter items and are
        // added to the adapter on their own. An empty input still passes an empty list to
        // addSection.
        List<v50.CardItemBase> items = new ArrayList<>();
        if (!StringUtils.isListEmpty(list)) {
            v50.CardItem cardItem = new v50.CardItem();
            cardItem.setTitle(title);
            cardItem.setType(1006);
            cardItem.setRpage(blockId);
            items.add(cardItem);
            for (_B item : list) {
                v50.CardItem _cardItem = new v50.CardItem();
                _cardItem.setItem(item);
                _cardItem.setType(type);
                _cardItem.setRpage(rpage);
                items.add(_cardItem);
            }
        }
        if (adapter != null) {
            adapter.addSection(items);
        }
    }

    private void buildRelatedSection(List<_B> list, String title, String url, String rpage, String blockId) {
        if (!StringUtils.isListEmpty(list)) {
            // The list is reused and cleared, so each call replaces the earlier related items
            // instead of adding to them.
            if (this.relatedItems == null) {
                this.relatedItems = new ArrayList<>();
            } else {
                this.relatedItems.clear();
            }
            v50.CardItem cardItem = new v50.CardItem();
            cardItem.setTitle(title);
            cardItem.setRpage(blockId);
            cardItem.setType(1006);
            // The title goes to items right away, and the entries first collect in relatedItems.
            this.items.add(cardItem);
            for (_B item : list) {
                v50.CardItem _cardItem = new v50.CardItem();
                _cardItem.setItem(item);
                _cardItem.setType(1007);
                _cardItem.setRpage(rpage);
                this.relatedItems.add(_cardItem);
            }
            // only the first six are shown inline, the rest behind a "more" item
            if (list.size() <= 6) {
                this.items.addAll(this.relatedItems);
            } else {
                this.items.addAll(this.relatedItems.subList(0, 6));
                v50.CardItem cardMoreItem = new v50.CardItem();
                cardMoreItem.setType(1008);
                this.items.add(cardMoreItem);
            }
        }
    }

    private void checkShowAds(boolean replace) {
        Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds");
        if (this.items != null) {
            // Passes the list to the adapter before the ad and VIP items change it; the final list
            // is sent again at the end only when replace is false.
            adapter.updateItems(0, this.items, false);
        }
        if (this.items != null && !this.items.isEmpty()) {
            // Only the first ad of slot 553 is used, and the earlier ad item is removed first, so
            // reloads never stack ads.
            List<_AD> list = AdDataHub.getAds(553);
            if (list != null && !list.isEmpty()) {
                if (adsItem != null) {
                    items.remove(adsItem);
                    adsItem = null;
                }
                _AD ad = list.get(0);
                int vipDay = -1;
                boolean vipAd = false;
                // If parsing fails at vipday, vipDay stays -1 and vipAd stays false, so the ad is
                // still shown as a non-VIP ad.
                try {
                    JSONObject jsonObject = new JSONObject(ad.ad_json);
                    vipDay = Integer.parseInt(jsonObject.optString("vipday"));
                    vipAd = jsonObject.optString("is_vip_template").equals("true");
                    Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds show vipRemainDays = " + VipInfoHelper.getVipRemainDays() + ", vipDay = " + vipDay);
                } catch (Exception e) {
                    Logger.e("PadV2PlayerRightAreaUIMgr", e);
                }
                // a VIP template ad is shown only while the remaining VIP days are below its threshold
                if (!vipAd || VipInfoHelper.getVipRemainDays() < vipDay) {
                    adsItem = new v50.CardItem();
                    adsItem.setType(1003);
                    adsItem.setAd(ad);
                    // The ad always goes to the top of the list, at index 0.
                    items.add(0, adsItem);
                    Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds show tab下方广告");
                }


            } else {
                // No ads for the slot removes any ad item left from an earlier call.
                if (adsItem != null) {
                    items.remove(adsItem);
                    adsItem = null;
                }
                Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds show 隐藏tab下方广告");

            }
        }

        // Non-VIP users get exactly one type 1009 item, re-placed on each call; VIP users get the
        // old one removed.
        if (!PassportHelper.isVipUser()) {
            if (morevipItem != null) {
                items.remove(morevipItem);
                morevipItem = null;
            }
            if (items != null) {
                // insert the VIP item before the second section title, or at the end
                int secTitleCount = 0;
                int secTitleIndex = -1;
                // Example: for [ad, title, a, b, title, c], the second 1006 item is at index 4, so
                // the VIP item goes to index 4. With one title or none, it is appended at the end.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 1006) {
                        secTitleCount++;
                        if (secTitleCount == 2) {
                            secTitleIndex = i;
                            break;
                        }
                    }
                }
                if (secTitleIndex == -1) {
                    secTitleIndex = items.size();
                }


                morevipItem = new v50.CardItem();
                morevipItem.setRpage("block_player_morevip");
                morevipItem.setType(1009);
                items.add(secTitleIndex, morevipItem);
            }
            Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds show 第二个标题上方广告");
        } else {
            if (morevipItem != null) {
                items.remove(morevipItem);
                morevipItem = null;
            }
            Logger.d("PadV2PlayerRightAreaUIMgr", "checkShowAds 隐藏 第二个标题上方广告");

        }
        // reloadAllCards passes true because it hands items to setData itself right after this
        // call.
        if (!replace) {
            adapter.replaceItems(0, items, false);
        }
    }

    private void showPopupForSeries(boolean isPlaying) {
        // While a cast device is connected, this disconnects it and cancels the player UI handler
        // instead of showing the popup.
        if (CastSession.getInstance(playerId).getCurrentDevice() != null) {
            CastSession.getInstance(playerId).disconnect();
            PlayerUiHandler.getInstance(playerId).cancel();
            return;
        }
        // The existing popup is reused only when it is already of type 1004; any other type is
        // replaced.
        if (popupWindow == null) {
            popupWindow = new RightAreaPopupWindow(activity, 1004, playerId, isPlaying);
        } else if (-1 == popupWindow.getType() || 1004 != popupWindow.getType()) {
            popupWindow = new RightAreaPopupWindow(activity, 1004, playerId, isPlaying);
        }
        popupWindow.show(mRecycleview);
        // Each popup's dismissal re-sends a resize message that the popup held back, and
        // pauseResizeForPopup takes that message away when the popup opens.
        popupWindow.setOnDismissListener(() -> resumeAutoFullScreen());
        pauseResizeForPopup();
    }

    private void showPopupForRelated(boolean isPlaying) {
        popupWindow = new RightAreaPopupWindow(activity, 1003, playerId, isPlaying);
        popupWindow.setOnDismissListener(() -> resumeAutoFullScreen());
        popupWindow.show(mRecycleview);
        // Sets the popup's state right after showing it; the other popups use their initial state.
        popupWindow.updateState(1003, 2);
        pauseResizeForPopup();
    }

    private void showPopupForEpisodes() {
        popupWindow = new RightAreaPopupWindow(activity, 1006, playerId, false);
        popupWindow.setOnDismissListener(() -> resumeAutoFullScreen());
        popupWindow.show(mRecycleview);
        pauseResizeForPopup();
    }

    private void showVipPopup(boolean isPlaying) {
        popupWindow = new RightAreaPopupWindow(activity, 1001, playerId, isPlaying);
        popupWindow.setOnDismissListener(() -> resumeAutoFullScreen());
        popupWindow.show(mRecycleview);
        pauseResizeForPopup();
    }

    private void resumeAutoFullScreen() {
        Logger.d("PadV2PlayerRightAreaUIMgr", "RightResidentArea handlePopupShow");
        // Runs only when a popup actually removed a message, so a dismissal never queues a resize
        // that was not pending. The flag is cleared so the message is sent once.
        if (autoFullScreenCancelled) {
            Logger.d("PadV2PlayerRightAreaUIMgr", "RightResidentArea handmAutoFullScreenCancelledByPopup: true send: EVENT_RESIZE_SCREEN");
            autoFullScreenCancelled = false;
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
    }

    private void pauseResizeForPopup() {
        Logger.d("PadV2PlayerRightAreaUIMgr", "RightResidentArea handlePopupShow");
        // Nothing happens when no resize is queued, and the flag then stays false.
        if (PlayerUiHandler.getInstance(playerId).hasMessages(1)) {
            Logger.d("PadV2PlayerRightAreaUIMgr", "RightResidentArea hasMessages EVENT_RESIZE_SCREEN");
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            autoFullScreenCancelled = true;
        }
    }

    public void loadOnPlayStart() {
        // Loads only for from-type 8, while bottom paging also covers from-type 9.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) {
            loadPageData();
        }
    }

    public void onQimoPlayerToggled(boolean hide) {
        // Posts event 4098 only when the EYES_SITTING_POSTURE preference is on, with data true
        // when the player is shown and false when it is hidden.
        if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventMessage<Boolean> eventMessage = new EventMessage<>();
            eventMessage.setType(4098);
            eventMessage.setData(!hide);
            EventBusHelper.post(eventMessage);
        }
        Logger.d("PadV2PlayerRightAreaUIMgr", "onStartOrStopQimoPlayer, isDlan: " + hide);
    }


    @Override
    protected void initViews(ViewGroup container) {
        // Binding must come first, because initRvLocator uses the bound views.
        ButterKnife.bind(this, View.inflate(activity, R.layout.pad_v2_player_right_area, container));
        container = container;
        initRvLocator();
        // The observer is kept in a field so release can unregister the same instance.
        loadingListener = this::refreshOnEvent;
        CardDataHub.getInstance().register(loadingListener);
        // The handler and resizeTask must exist before reloadAllCards, which posts the task.
        handler = new Handler(Looper.getMainLooper());
        resizeTask = this::onResizeTimeout;
    }

    public void onVisibilityChanged(boolean visible) {
        super.setContainerVisible(visible);
        // Hiding the container also hides the popup, while showing it leaves the popup as it is.
        if (!visible) {
            setPopupVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> event) {
        if (event == null) {
            return;
        }
        // Event 4246 opens the episodes popup after sending a pingback.
        if (event.getType() == 4246) {
            PingbackSender.send(PingbackSender.build(this.getPageName(), "related_video", "all"));
            showPopupForEpisodes();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> event) {
        if (event == null) {
            return;
        }
        int eventType = event.getType();
        if (eventType == 4243) {
            // For 4243, 4244 and 4245, empty data counts as true, and other data counts as true
            // only when it equals "true".
            boolean vipVideo = StringUtils.isEmpty(event.getData()) ? true : event.getData().equals("true");
            showPopupFromEvent(vipVideo);
        } else if (event.getType() == 4244) {
            boolean vipVideo = StringUtils.isEmpty(event.getData()) ? true : event.getData().equals("true");
            showPopupForSeries(vipVideo);
        } else if (event.getType() == 4245) {
            boolean vipVideo = StringUtils.isEmpty(event.getData()) ? true : event.getData().equals("true");
            showPopupForRelated(vipVideo);
        }
    }

    private void onResizeTimeout() {
        // Posted one second after each reload, and it hides the popup.
        setPopupVisible(false);
    }

    private void loadClubVideoData() {
        CardDataManagerFactory.getInstance(playerId).loadClub(this.albumId, this.tvId, new INetReqCallback<Object>() {
            @Override
            public void onFail(ResultCode resultCode, Object result) {

            }

            @Override
            public void onSuccess(Object data) {
                loadClubVideo();
            }
        });
    }

    private void showPopupFromEvent(boolean isPlaying) {
        showVipPopup(isPlaying);
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {

    }

    @Override
    public void onRetry() {
        // A retry shows the popup again.
        setPopupVisible(true);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void registerEventBus() {
        EventBusHelper.register(this);
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }


    /**
     * Unregisters the card observer and releases the popup. A popup that is showing first gets its
     * held-back resize sent again, as its dismissal would have done.
     */
    public void release() {
        CardDataHub.getInstance().unregister(loadingListener);
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                Logger.d("PadV2PlayerRightAreaUIMgr", "Release to handlePopupHide");
                resumeAutoFullScreen();
            }
            popupWindow.release();
        }
        popupWindow = null;
        // The toast dialog is dismissed and cleared only while it is showing, otherwise the
        // reference is kept.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    public void togglePopup(boolean show, int type, int state, Object data) {
        if (popupWindow == null) {
            return;
        }
        // Only a request to hide a popup that is showing dismisses it; every other case, including
        // a hide request for a hidden popup, forwards the data to updateData.
        if (!show && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.updateData(type, state, data);
        }
    }

    public void updateIpListDefault(String albumId, String tvId) {
        updateIpList(albumId, tvId, false);
    }

    public void updateIpList(String albumId, String tvId, boolean needRequest) {
        // From-types 8 and 9 skip loading recommendations and only refresh the current list.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        Logger.d("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        if (StringUtils.isEmpty(albumId)) {
            return;
        }
        // Each of these guards returns before any state changes: play state 1, the same album
        // without needRequest, or an active download.
        if (PlayerSessionManager.sharedInstance().getPlayState(playerId) == 1) {
            return;
        }
        if (!StringUtils.isEmpty(this.albumId) && StringUtils.isSameString(this.albumId, albumId) && !needRequest) {
            return;
        }
        if (DownloadUtils.isDownloading()) {
            return;
        }
        this.albumId = albumId;
        this.tvId = tvId;
        Logger.d("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
        PingbackSender.sendEvent(getPingbackStatics(), "recomm_off");
        CardRequest.CardRequestParams params = new CardRequest.CardRequestParams();
        params.source = "";
        // Success and failure both rebuild, so the list is redrawn from whatever data the managers
        // now hold.
        CardDataManagerFactory.getInstance(playerId).loadRecommend(this.albumId, this.tvId, 2, new INetReqCallback<Object>() {
            @Override
            public void onFail(ResultCode resultCode, Object result) {
                reloadAllCards();
            }

            @Override
            public void onSuccess(Object data) {
                reloadAllCards();
            }
        }, params);
    }

    public void reloadAllCards() {
        // A fresh list and cleared locators mean each reload starts empty. The four sections below
        // are appended in this order, and locator 1 is added only if any of them produced items.
        items = new ArrayList<>();
        mRvLocator.clearLocators();
        loadRelativeVideo();
        loadPlaySeries();
        loadShortVideoRecommend();
        loadRecommendPlay();
        if (!items.isEmpty()) {
            mRvLocator.addLocator(new Pair<>("更多内容", 1));
        }

        // Club or hot short video sections load by request and are added to the adapter when their
        // callback arrives, each with its own locator.
        if (CartoonConstants.PLT_CLUB_VIDEO) {
            loadClubVideoData();
        } else {
            loadHotShortVideoData();
        }
        if (adapter != null) {
            // Places the ad and VIP items into the new list before setData hands it to the
            // adapter.
            checkShowAds(true);
            adapter.setData(items, getPingbackStatics());
            adapter.notifyDataSetChanged();
        }
        mRecycleview.J1(0);
        // Removing the earlier task first keeps only one hide pending, one second after the latest
        // reload.
        handler.removeCallbacks(resizeTask);
        handler.postDelayed(resizeTask, 1000);
    }

    public void updatePopupLayout() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Called after the series section is rebuilt, and only when a popup is showing.
            popupWindow.updateLayout(5);
        }

    }
}
