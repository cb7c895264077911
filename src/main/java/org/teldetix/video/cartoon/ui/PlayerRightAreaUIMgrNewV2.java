/*
 * Builds and drives the panel beside a player: it inflates a layout, fills a six-span grid
 * RecyclerView with rows made from CardRequestManager's per-player card data, and opens
 * PlayerPanelPopup panels on request. updateAlbum or updateIpList requests the card list for an
 * album, and both callbacks call refreshAllItems. That method rebuilds the row list from cached
 * card managers and starts further requests whose results are appended straight to the adapter.
 * Popups and list scrolling cancel a pending message 1 on PlayerUiHandler and re-post it 5 s
 * later. Callers pair registerEvents with unregisterEvents for the EventBus handlers, and call
 * release to detach the ad listener and the popup.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import ads.AdDataCache;
import ads.AdDataListener;
import ads.AdDataManager;

import app.AppContextHolder;

import carddata.CardRequestManager;
import carddata.MultiCardDataMgr;
import carddata.SingleCardDataMgr;

import cardrequest.CardRequest;

import cast.CastManager;

import config.AppConfig;

import datautils.CollectionUtils;

import display.DensityUtils;

import listener.ScrollCallback;

import logging.DebugLog;

import pingback.ClickPingback;
import pingback.PingbackHelper;

import playerdata.PlayerDataManager;

import playerui.PlayerPanelListener;

import popup.PlayerPanelPopup;

import res.Dimens;
import res.Layouts;

import rightarea.GridSpacingDecoration;
import rightarea.RightAreaAdapter;
import rightarea.RightAreaCardItem;
import rightarea.RightAreaItem;

import utils.AppStateUtils;
import utils.CheckUtils;
import utils.ClickUtils;
import utils.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

/**
 * Several of the implemented callbacks (onSubscribeChanged, onRoleClick, onFollowChanged, onClick)
 * have empty bodies; the working entry points are updateAlbum, updateIpList, loadMore, onMoreClick
 * and the EventBus handlers.
 */
public class PlayerRightAreaUIMgrNewV2 extends PanelMsgUIBase implements org.teldetix.video.cartoon.detail.RoleDetailAdapter.Callback, RightAreaAdapter.Listener, LoadingView.OnStateClickListener, PlayerPanelListener {
    /**
     * The three views are filled by ButterKnife.bind in initViews and stay null until it runs.
     */
    @BindView(R.id.bg_image)
    FrescoImageView mBgImageView;
    @BindView(R.id.multi_list)
    RecyclerView multi_list;
    @BindView(R.id.right_area_wrapper)
    RelativeLayout mRightAreaWrapper;
    private RightAreaAdapter adapter;
    /**
     * Rows built synchronously for the adapter; refreshAllItems and loadCustomPlayList each
     * replace it with a new list before handing it over through setItems.
     */
    private List<RightAreaItem> items;
    /**
     * Row of type 1000 that toggles the series rows past the first four; it is null when the
     * series has four rows or fewer.
     */
    private RightAreaCardItem expandItem;
    /**
     * Held so refreshAdItems can remove the same row object when its ad or login state goes away.
     */
    private RightAreaCardItem adItem;
    private RightAreaCardItem loginItem;
    /**
     * Position of expandItem in items when it was added; the hidden series rows are inserted and
     * removed at this index.
     */
    private int expandIndex = 0;

    /**
     * Holds at most one panel; each new panel first goes through releaseCurrentPopup.
     */
    private PlayerPanelPopup popWindow;
    private PlayerToastDialog dialog;
    private String albumId;
    private String tvId;
    /**
     * Set by event 4226; when true, onAutoCollect hides the panel.
     */
    private boolean autoCollect = false;
    /**
     * True after a popup removed a pending message 1, so that dismissing the popup posts it again.
     */
    private boolean autoFullScreenCancelled = false;
    /**
     * Kept as a field because each evaluation of a method reference makes a new object, and
     * release must pass the same instance to removeListener.
     */
    private AdDataListener dataListener;

    public PlayerRightAreaUIMgrNewV2(Activity activity, int playerId, ViewGroup mRootLayout) {
        super(activity, playerId, mRootLayout);
    }

    @Override
    protected void initViews(ViewGroup rootLayout) {
        // View.inflate with a non-null root attaches the layout to rootLayout and returns that
        // root; the binding has to come before adjustWrapperWidth and initRecyclerView, which use
        // the bound views.
        ButterKnife.bind(this, View.inflate(activity, Layouts.player_right_area_v2, rootLayout));
        container = rootLayout;
        adjustWrapperWidth();
        initRecyclerView();
        dataListener = this::onDataChanged;
        AdDataManager.getInstance().addListener(dataListener);
    }

    /**
     * Sets the wrapper width from DensityUtils for this player; the cast needs the wrapper's
     * parent to be a RelativeLayout, otherwise getLayoutParams returns another type and the cast
     * throws.
     */
    private void adjustWrapperWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightAreaWrapper.getLayoutParams();
        layoutParams.width = DensityUtils.getRightAreaWidth(activity, playerId);
        mRightAreaWrapper.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        adapter = new RightAreaAdapter(this, playerId, getPingbackStatics());
        // Six spans per row; the adapter receives the manager through bindLayoutManager before the
        // manager is set on the list.
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(activity, 6);
        gridLayoutManager.setOwnerTag(PlayerRightAreaUIMgrNewV2.class.getName());
        adapter.bindLayoutManager(gridLayoutManager);
        multi_list.setLayoutManager(gridLayoutManager);
        multi_list.setAdapter(adapter);

        multi_list.addItemDecoration(new GridSpacingDecoration(activity.getResources().getDimensionPixelOffset(Dimens.right_area_item_spacing), true));
        // From-type 8 or 9 gets the paging listener, the education V2 player gets the
        // resize-deferral listener, and any other player gets no scroll listener.
        if (PlayerDataManager.getInstance().getPlayerInfo(playerId).getFromType() == 8 || PlayerDataManager.getInstance().getPlayerInfo(playerId).getFromType() == 9) {
            multi_list.addOnScrollListener(new BaseRecyclerViewScrollListener(2, new ScrollCallback() {
                @Override
                public void onScrollStateChanged(int gravity) {

                }

                @Override
                public void onScrolled(int gravity, int alpha) {
                }

                @Override
                public void onLoadMore() {

                    // A 500 ms click throttle keeps repeated scroll-end callbacks from requesting
                    // the same page twice. pageNum is advanced before the request, and it is
                    // rolled back when the request fails.
                    if (!ClickUtils.isFastClick(500) && hasNextPage) {
                        pageNum++;
                        loadNextPage(true);
                    }
                }

                @Override
                public void onExposureChanged(boolean isExposure) {

                }
            }));
        } else if (PlayerDataManager.getInstance().getPlayerInfo(playerId).isEduPlayerV2()) {
            // While the user drags or flings, a queued message 1 is removed and remembered; once
            // scrolling goes idle it is queued again, so the resize does not fire in the middle of
            // a scroll.
            multi_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                final PlayerUiHandler resizeHandler = PlayerUiHandler.getInstance(playerId);
                private boolean hasPendingResize = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: state: " + newState);

                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: newState: SCROLL_STATE_DRAGGING || SCROLL_STATE_SETTLING");
                        // The OR keeps the flag through DRAGGING followed by SETTLING: on the
                        // second state the message is already gone, so hasMessages is false but
                        // the flag must stay true.
                        hasPendingResize = hasPendingResize || resizeHandler.hasMessages(1);
                        DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: mHasPendingResizeMsg: " + hasPendingResize);
                        if (hasPendingResize) {
                            DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: removeMessages: EVENT_RESIZE_SCREEN");
                            resizeHandler.removeMessages(1);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: newState: SCROLL_STATE_IDLE");
                        if (hasPendingResize) {
                            DebugLog.log("PlayerRightAreaUIMgrNewV2", "onScrollStateChanged: sendResizeMsgDelayed: EVENT_RESIZE_SCREEN");
                            // 500L * 10 is 5000 ms, the same delay onPopupDismissed uses; clearing
                            // the flag stops a later idle state from sending it twice.
                            resizeHandler.sendDelayedMessage(1, 500L * 10);
                            hasPendingResize = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs for every AdDataManager change: it re-applies the ad and login rows, then redraws the
     * whole list.
     */
    private void onDataChanged(Object data) {
        refreshAdItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when isCardsEnabled() returns true; this class returns false, so the body runs
     * only for an override that returns true.
     */
    private void refreshAdItems() {
        if (!isCardsEnabled()) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            int nullProductIndex = -1;
            // Finds the first title row (type 999); nullProductIndex stays -1 if the list has
            // none.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == 999) {
                    nullProductIndex = i;
                    break;
                }
            }
            // The first ad of slot 554 goes on that title row, and an empty slot clears any ad set
            // there on an earlier pass.
            List<_AD> mVideoHeaderADs = AdDataCache.getAds(554);
            /**
             * 当没有广告内容时，清除标题项上之前设置的广告
             */
            if (nullProductIndex != -1) {
                if (items.get(nullProductIndex) instanceof RightAreaCardItem && !CollectionUtils.isEmpty(mVideoHeaderADs)) {
                    ((RightAreaCardItem) items.get(nullProductIndex)).setAd(mVideoHeaderADs.get(0));

                } else {
                    ((RightAreaCardItem) items.get(nullProductIndex)).setAd(null);
                }
            }

            List<_AD> mVideoTipADs = AdDataCache.getAds(553);
            if (mVideoTipADs != null && !mVideoTipADs.isEmpty()) {
                _AD ad = mVideoTipADs.get(0);
                adItem = new RightAreaCardItem();
                adItem.setType(999 + 4);
                adItem.setAd(ad);

                // Inserts just after the first title. With no title, -1 + 1 puts the ad row at
                // index 0; with a title at index 2 it goes to index 3.
                items.add(nullProductIndex + 1, adItem);

            } else {
                if (adItem != null) {
                    items.remove(adItem);
                    adItem = null;
                }
            }
        }


        // A logged-out user gets a single login row of type 1002 at the end, and the previous
        // login row is removed first so only one exists; a logged-in user gets none.
        if (!PassportUtils.isLogin()) {
            if (loginItem != null) {
                items.remove(loginItem);
                loginItem = null;
            }
            if (items != null) {
                int cardListIndex = 0;
                int nullProductIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i).getType() == 999)) {
                        cardListIndex++;
                        if (cardListIndex == 2) {
                            nullProductIndex = i;
                            break;
                        }
                    }
                }
                // 未登录时登录项追加在列表末尾
                nullProductIndex = items.size();
                loginItem = new RightAreaCardItem();
                loginItem.setType(999 + 3);
                items.add(nullProductIndex, loginItem);
            }


        } else {
            if (loginItem != null) {
                items.remove(loginItem);
                loginItem = null;
            }
        }

    }

    /**
     * Fixed at false here, which switches off the ad and login rows in refreshAdItems.
     */
    public boolean isCardsEnabled() {
        return false;
    }

    /**
     * Loads and shows the image only for a non-empty url and a bound view; nothing here hides it
     * again.
     */
    public void showBackground(String url) {
        if (mBgImageView != null && !CheckUtils.isEmpty(url)) {
            mBgImageView.loadUrl(url);
            mBgImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row order follows call order. The first four loaders read already-cached managers
     * synchronously into items; the club or short-video loader requests data, and its rows reach
     * the adapter later through appendItems, after the rows set below.
     */
    public void refreshAllItems() {
        items = new ArrayList<>();
        if (PlayerDataManager.getInstance().getPlayerInfo(playerId).isEduPlayerV2()) {
            loadKnowledgeRecommend();
        } else {
            loadRelativeVideos();
            loadSeriesItems();
            loadHotShortVideo4();
            loadPlayLike();
            // A compile-time switch chooses between the club-video and short-video requests; only
            // one of them runs.
            if (CartoonConstants.PLT_CLUB_VIDEO) {
                loadClubVideoCards();
            } else {
                loadShortVideoCards();
            }
        }

        // The ad and login rows are applied only while an adapter exists, and only after every
        // synchronous loader, so their positions refer to the finished list.
        if (adapter != null) {
            refreshAdItems();
            adapter.setItems(items, getPingbackStatics());
            adapter.notifyDataSetChanged();
        }
        // Scrolls back to the top so a new album's rows start from the first position.
        multi_list.scrollToPosition(0);
    }

    /**
     * A failed request adds nothing; a successful one reads the hot_short_video_1 manager that the
     * request filled.
     */
    private void loadShortVideoCards() {
        if (AppConfig.isShortVideoDisabled()) {
            return;
        }
        CardRequestManager.getInstance(playerId).requestShortVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object errorMsg) {

            }

            @Override
            public void onSuccess(Object response) {
                loadHotShortVideo1();
            }
        });
    }

    /**
     * As with short videos, only a success adds rows; a failure leaves the list as it is.
     */
    private void loadClubVideoCards() {
        CardRequestManager.getInstance(playerId).requestClubVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object errorMsg) {
            }

            @Override
            public void onSuccess(Object response) {
                loadClubVideo();
            }
        });

    }

    /**
     * Rows use type 1001 (998 + 3) and are appended to the adapter, not to items.
     */
    private void loadClubVideo() {
        MultiCardDataMgr clubVideoMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.player_club_video);
        if (clubVideoMgr != null && clubVideoMgr.card != null && !CollectionUtils.isEmpty(clubVideoMgr.card.bItems)) {
            addGridItems(clubVideoMgr.card.bItems, clubVideoMgr.card.name, 998 + 3, "", clubVideoMgr.card.id);

        }
    }

    /**
     * Rebuilds the list from scratch each time a playlist page arrives, merging the items of every
     * card in the custom_play manager into one titled group of type 998. When the manager is
     * missing or has no cards, items is still replaced but the adapter keeps its earlier rows.
     */
    private void loadCustomPlayList() {
        items = new ArrayList<>();
        MultiCardDataMgr cardMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.custom_play);
        if (cardMgr != null && !CollectionUtils.isEmpty(cardMgr.getCards())) {
            List<_B> mVideoRelativeList = new ArrayList();
            for (Card card : cardMgr.getCards()) {
                if (!CollectionUtils.isEmpty(card.bItems)) {
                    mVideoRelativeList.addAll(card.bItems);
                }
            }
            addCardItemsWithTitle(mVideoRelativeList, "我的播单", 998, "card_custom_play", "card_custom_play", null);

            if (adapter != null) {
                adapter.setItems(items, getPingbackStatics());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left, top and right padding come from resources and the bottom is 0. Rows get type 1005 when
     * the card's internal name is knowledge_recommend_v2 and 998 otherwise. The empty group name
     * means no title row, and topicBgImg becomes the panel background.
     */
    private void loadKnowledgeRecommend() {
        multi_list.setPadding(activity.getResources().getDimensionPixelOffset(Dimens.right_area_padding_left),
                activity.getResources().getDimensionPixelOffset(Dimens.right_area_padding_top),
                activity.getResources().getDimensionPixelOffset(Dimens.right_area_padding_right),
                0);
        MultiCardDataMgr knowLedgeMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.knowledge_recommend_v2);
        if (knowLedgeMgr != null && knowLedgeMgr.card != null && !CollectionUtils.isEmpty(knowLedgeMgr.card.bItems)) {
            int cardType = CheckUtils.isEqual(knowLedgeMgr.card.internal_name, CartoonInternalNameEnum.knowledge_recommend_v2.name()) ? 1005 : 998;
            String topicBgImg = knowLedgeMgr.card.getOtherStr("topicBgImg", "");
            String topicName = knowLedgeMgr.card.getOtherStr("topicName", "");
            addCardItemsWithTitle(knowLedgeMgr.card.bItems, "", cardType, "knowledge_same_label", "knowledge_same_label", topicBgImg);
        }
    }

    private void loadPlayLike() {
        MultiCardDataMgr play_like = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.play_like);
        if (play_like != null && play_like.card != null && !CollectionUtils.isEmpty(play_like.card.bItems)) {
            // Type 997 (998 - 1) for a play_like_new card, 998 otherwise; the title depends on
            // AppConfig.isRecommendEnabled(true).
            int cardType = CheckUtils.isEqual(play_like.card.internal_name, CartoonInternalNameEnum.play_like_new.name()) ? 998 - 1 : 998;
            addCardItemsWithTitle(play_like.card.bItems, AppConfig.isRecommendEnabled(true) ? "猜你喜欢" : "热播动画", cardType, "dhw_ip_cnxh", "dhw_ip_cnxh", null);
        }
    }

    /**
     * Called from the short-video success callback; rows of type 997 are appended to the adapter
     * after the synchronous rows.
     */
    private void loadHotShortVideo1() {
        MultiCardDataMgr cardMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (cardMgr != null && cardMgr.card != null && !CollectionUtils.isEmpty(cardMgr.card.bItems)) {
            addGridItems(cardMgr.card.bItems, cardMgr.card.name, 998 - 1, "", cardMgr.card.id);
        }
    }

    private void loadRelativeVideos() {
        MultiCardDataMgr cardMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.relative_video_list);
        if (cardMgr != null && cardMgr.card != null && !CollectionUtils.isEmpty(cardMgr.card.bItems)) {
            // The title row's rseat is the card id, while each video row's is the fixed string.
            addCardItemsWithTitle(cardMgr.card.bItems, "周边视频", 998, "card_zhoubian", cardMgr.card.id, null);

        }
    }

    private void loadSeriesItems() {
        SingleCardDataMgr play_series = (SingleCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.play_series);
        // Unlike the other loaders this reads a SingleCardDataMgr and also skips it when
        // isInvalid() is true.
        if (play_series != null && !play_series.isInvalid() && play_series.card != null
                && play_series.card.bItems != null && play_series.card.bItems.size() > 0) {
            String characterName = play_series.card.getOtherStr("character_name", "");
            if (characterName.isEmpty()) characterName = "相关动画"; // 么有值时候就显示这个
            String char_img = play_series.card.getOtherStr("character_img", "");
            setupSeriesItems(play_series.card.bItems, characterName, char_img, "dhw_ip_chaojuji", "dhw_ip_chaojuji");
        }
    }

    private void loadHotShortVideo4() {
        MultiCardDataMgr cardMgr = (MultiCardDataMgr) CardRequestManager.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (cardMgr != null && cardMgr.card != null && !CollectionUtils.isEmpty(cardMgr.card.bItems)) {
            addCardItemsWithTitle(cardMgr.card.bItems, "短片推荐", 998, "", cardMgr.card.id, null);
        }
    }

    /**
     * Appends to the field items. The title row (type 999) is added only for a non-empty group
     * name and carries r as its rseat, while the content rows carry rseat. The background is
     * applied even when groupItems is empty.
     */
    private void addCardItemsWithTitle(List<_B> groupItems, String groupName, int type, String rseat, String r, String bgUrl) {
        if (!CheckUtils.isListEmpty(groupItems)) {
            if (!CheckUtils.isEmpty(groupName)) {
                RightAreaCardItem modelItem = new RightAreaCardItem();
                modelItem.setTitle(groupName);
                modelItem.setType(999); // 999 作为title
                modelItem.setRseat(r);
                items.add(modelItem);
            }

            for (_B root : groupItems) {
                RightAreaCardItem modelItem = new RightAreaCardItem();
                modelItem.setData(root);
                modelItem.setType(type);
                modelItem.setRseat(rseat);
                items.add(modelItem);
            }
        }
        if (!CheckUtils.isEmpty(bgUrl)) {
            showBackground(bgUrl);
        }
    }


    /**
     * Builds a local list that shadows the field items, so these rows go only to the adapter
     * through appendItems and never enter the field list. A non-empty list always gets a title
     * row, even with an empty name, and with no adapter the rows are dropped.
     */
    private void addGridItems(List<_B> list, String groupName, int type, String rseat, String r) {
        RightAreaCardItem modelItem;
        List<RightAreaItem> items = new ArrayList<>();
        if (!CheckUtils.isListEmpty(list)) {
            modelItem = new RightAreaCardItem();
            modelItem.setTitle(groupName);
            modelItem.setType(999);
            modelItem.setRseat(r);
            items.add(modelItem);
            for (_B root : list) {
                modelItem = new RightAreaCardItem();
                modelItem.setData(root);
                modelItem.setType(type);
                modelItem.setRseat(rseat);
                items.add(modelItem);
            }
        }

        if (adapter != null) {
            adapter.appendItems(items);
        }
    }


    /**
     * All series rows, reused and cleared on each setup; the ones past index 3 are what the expand
     * toggle inserts and removes.
     */
    private List<RightAreaItem> seriesHasChildItems;

    /**
     * Parameter roles are the reverse of addCardItemsWithTitle: here the title row carries rseat
     * and the content rows carry r.
     */
    private void setupSeriesItems(List<_B> groupItems, String groupName, String img_url, String r, String rseat) {
        if (!CheckUtils.isListEmpty(groupItems)) {
            if (seriesHasChildItems == null) {
                seriesHasChildItems = new ArrayList<>();
            } else {
                seriesHasChildItems.clear();
            }
            RightAreaCardItem modelItem;
            modelItem = new RightAreaCardItem();
            modelItem.setTitle(groupName);
            modelItem.setRseat(rseat);
            modelItem.setType(999); // 999 作为title
            items.add(modelItem);

            for (_B root : groupItems) {
                modelItem = new RightAreaCardItem();
                modelItem.setData(root);
                modelItem.setType(998);
                modelItem.setRseat(r);
                seriesHasChildItems.add(modelItem);
            }

            // Example: with 6 series entries, rows 0 to 3 enter items, then a type-1000 expand row
            // marked collapsed; rows 4 and 5 wait in seriesHasChildItems. With 4 entries or fewer,
            // all of them are added and expandItem becomes null.
            if (groupItems.size() <= 4) {
                items.addAll(seriesHasChildItems);
                expandItem = null;
            } else {
                items.addAll(seriesHasChildItems.subList(0, 4));
                expandItem = new RightAreaCardItem();
                expandItem.setType(1000);
                expandItem.putExtra("character_img", img_url);
                expandItem.putExtra("isExpand", "false");// false 收起
                items.add(expandItem);
                expandIndex = items.indexOf(expandItem);
            }
        }

    }


    @Override
    public void onSubscribeChanged(boolean isSubscribe) {

    }

    /**
     * Reloads the current page number without advancing it, and only for from-type 8; with
     * advanced false, a failure never changes pageNum.
     */
    @Override
    public void loadMore() {
        if (PlayerDataManager.getInstance().getPlayerInfo(playerId).getFromType() == 8) {
            loadNextPage(false);
        }
    }

    /**
     * hasNextPage is updated from each successful page response and gates onLoadMore; pageNum
     * starts at the first page.
     */
    private boolean hasNextPage = true;
    private int pageNum = 1;

    private void loadNextPage(final boolean advanced) {
        PlayData data = PlayerDataManager.getInstance().getPlayData(playerId);
        // Remembers which page this request was for, so a failure rolls back only its own
        // increment.
        final int requestedPage = pageNum;
        CardRequestManager.getInstance(playerId).requestCustomPlayList(data.getAlbumId(), data.getTvId(), pageNum, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object errorMsg) {
                // Example: a scroll raises pageNum from 2 to 3 and page 3 fails, so pageNum
                // returns to 2. If another scroll had already moved pageNum to 4, it is left
                // alone.
                if (advanced && pageNum == requestedPage) {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(Object response) {
                // A response that is not a Page leaves hasNextPage unchanged.
                if (response instanceof Page) {
                    hasNextPage = ((Page) response).has_next;
                }


                loadCustomPlayList();
            }
        });
    }

    @Override
    public void updateIpList(String albumId, String tvId, boolean isCache) {
        // For from-type 8 or 9 the list comes from the paged playlist, so an album change only
        // redraws the current rows.
        if (PlayerDataManager.getInstance().getPlayerInfo(playerId).getFromType() == 8 || PlayerDataManager.getInstance().getPlayerInfo(playerId).getFromType() == 9) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        DebugLog.log("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        if (CheckUtils.isEmpty(albumId)) {
            return;
        }
        // The checks return early, in order, on an empty album id, play mode 1, the same album
        // without a cache refresh, or a restricted app state.
        if (PlayerDataManager.getInstance().getPlayMode(playerId) == 1) {
            return;
        }
        // Example: the same album id with isCache false returns here; with isCache true it is
        // fetched again.
        if (!CheckUtils.isEmpty(this.albumId) && CheckUtils.isEqual(this.albumId, albumId)) {
            if (!isCache) {
                return;
            }
        }
        if (AppStateUtils.isRestricted()) {
            return;
        }
        // Stored before the request because the card requests made later by refreshAllItems read
        // this.albumId and this.tvId.
        this.albumId = albumId;
        this.tvId = tvId;
        DebugLog.log("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
        PingbackHelper.sendBlockShow(getPingbackStatics(), "recomm_off");

        CardRequest.Params conf = new CardRequest.Params();
        conf.extraParam = "";
        // Both callbacks rebuild the rows, so a failed request still shows whatever the card
        // managers already hold.
        CardRequestManager.getInstance(playerId).requestIpList(this.albumId, this.tvId, 6, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object errorMsg) {
                refreshAllItems();
            }

            @Override
            public void onSuccess(Object response) {
                refreshAllItems();
            }
        }, conf);
    }

    @Override
    public void onStartOrStopQimoPlayer(boolean switchToDlan) {
        // Only when the EYES_SITTING_POSTURE flag is on, it posts event 4098 carrying the inverse
        // of switchToDlan.
        boolean useFocus = AppConfig.getBoolean(AppContextHolder.getContext(), "EYES_SITTING_POSTURE", false);
        if (useFocus) {
            EventMessage eventNew = new EventMessage().setEventId(4098).setData(!switchToDlan);
            EventBusUtils.post(eventNew);
        }
        DebugLog.log("PlayerRightAreaUIMgrNewV2", "onStartOrStopQimoPlayer, isDlan: " + switchToDlan);

    }

    @Override
    public void onAutoCollect() {
        if (autoCollect) {
            dismissPopupIfShowing();
        }
    }

    private void dismissPopupIfShowing() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.hide(4);
        }
    }

    /**
     * Does nothing without a panel. A hide request dismisses only a panel that is showing; a show
     * request reuses the existing panel and moves it to the given page, position and data.
     */
    @Override
    public void showOrHiddenRightPanel(boolean isShow, int pages, int position, Object data) {
        DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel");
        if (popWindow == null) {
            return;
        }

        DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel: isShow=" + isShow
                + ", mPopWindow.isShowing=" + popWindow.isShowing());
        if (!isShow && popWindow.isShowing()) {
            DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel dismiss");
            popWindow.dismiss();
        } else if (isShow) {
            popWindow.showPageWithData(pages, position, data);
        }
    }

    @Override
    public void onRoleClick() {
    }

    /**
     * Opens a new 1001 panel anchored at the list, then picks the page. For 1003 it shows position
     * 2. For 1004 it shows the page, then showPlayerPopup(true), which replaces the 1001 panel
     * with a 1004 panel unless a cast device is connected. 1001 needs no further step.
     */
    @Override
    public void onMoreClick(boolean isFollowed, int pages) {
        if (!isFollowed) {
            return;
        }
        ClickPingback.send("dhw_player", "", "dhw_p_mor");
        PingbackHelper.send(PingbackHelper.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        releaseCurrentPopup();
        popWindow = new PlayerPanelPopup(activity, 1001, playerId, true);
        popWindow.setOnDismissListener(this::onPopupDismissed);
        popWindow.showAt(multi_list);
        handlePopupShow();
        if (pages == 1003) {
            popWindow.showPageAt(pages, 2);
        } else if (pages == 1004) {
            popWindow.showPage(pages);
            showPlayerPopup(true);
        } else if (pages != 1001) {
            popWindow.showPage(pages);
        }
    }

    @Override
    public void onFollowChanged(boolean isFollowed) {
    }

    public void registerEvents() {
        EventBusUtils.register(this);
    }

    public void unregisterEvents() {
        EventBusUtils.unregister(this);
    }

    /**
     * For event 4226, "auto_collect" sets autoCollect true, any other non-empty text sets it
     * false, and empty text leaves it unchanged. For events 4243 to 4245, empty text or "true"
     * means followed, and anything else means not followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> event) {
        if (event == null) {
            return;
        }

        if (event.getEventId() == 4226) {
            String message = event.getData();
            if (!CheckUtils.isEmpty(message)) {
                autoCollect = CheckUtils.isEqual(message, "auto_collect");
            }
        } else if (event.getEventId() == 4243) {
            String message = event.getData();
            showMorePopupFromEvent(CheckUtils.isEmpty(message) || message.equals("true"));
        } else if (event.getEventId() == 4244) {
            String message = event.getData();
            showPlayerPopup(CheckUtils.isEmpty(message) || message.equals("true"));
        } else if (event.getEventId() == 4245) {
            String message = event.getData();
            showMultiListPopup(CheckUtils.isEmpty(message) || message.equals("true"));
        }
    }

    /**
     * The sticky event is removed through EventBusUtils before the panel opens, so the same event
     * is not acted on again; it opens the 1004 panel as not followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleStickyEventMessageInMain(EventMessage<String> event) {
        if (event == null) {
            return;
        }
        if (event.getEventId() == 4238) {
            EventBusUtils.removeStickyEvent(EventMessage.class);

            showPlayerPopup(false);
        }
    }

    private void showMorePopupFromEvent(boolean isFollowed) {
        showMorePopup(isFollowed);
    }

    /**
     * 展开或收起系列列表中超出前 4 个的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> event) {
        if (event == null) {
            return;
        }
        // EventBus matches subscribers by raw class, so this handler and handleEventMessageInMain
        // both receive every EventMessage; only 4246 is handled here. Its data is unboxed as
        // Boolean and needs an earlier setupSeriesItems with more than four rows, since expandItem
        // and seriesHasChildItems are used without checks.
        if (event.getEventId() == 4246) {
            if (event.getData()) {
                // Rows from index 4 onward of the series list are inserted or removed at
                // expandIndex, and the expand row's isExpand flag is flipped to match before it is
                // redrawn.
                adapter.insertItems(expandIndex, seriesHasChildItems.subList(4, seriesHasChildItems.size()));
                expandItem.putExtra("isExpand", "true");
            } else {
                adapter.removeItems(expandIndex, seriesHasChildItems.subList(4, seriesHasChildItems.size()));
                expandItem.putExtra("isExpand", "false");
            }

            adapter.refreshItem(expandItem);
        }
    }

    /**
     * With no cast device connected, a new 1004 panel is built unless the current one already is a
     * 1004 panel, and it is shown at the wrapper. With a device connected, no panel opens; the
     * cast is handed to CastManager and the player UI is refreshed.
     */
    private void showPlayerPopup(boolean isFollowed) {
        if (CastManager.getInstance(playerId).getConnectedDevice() == null) {
            if (popWindow == null || -1 == popWindow.getPanelType()
                        || 1004 != popWindow.getPanelType()) {
                releaseCurrentPopup();
                popWindow = new PlayerPanelPopup(activity, 1004,
                                playerId, isFollowed);
            }
            // The dismiss listener is set on every show, including when an existing 1004 panel is
            // reused.
            popWindow.setOnDismissListener(this::onPopupDismissed);
            popWindow.showAt(mRightAreaWrapper);
            handlePopupShow();
        } else {
            PingbackHelper.sendBlockShow(getPingbackStatics(), "dhw_p_thr_scr_ok");
            CastManager.getInstance(playerId).handleCast();
            PlayerUiHandler.getInstance(playerId).refresh();
        }
    }

    /**
     * Always builds a fresh 1003 panel at the list and opens it at position 2, the same page
     * onMoreClick opens for 1003.
     */
    private void showMultiListPopup(boolean isFollowed) {
        releaseCurrentPopup();
        popWindow = new PlayerPanelPopup(activity, 1003,
                playerId, isFollowed);
        popWindow.setOnDismissListener(this::onPopupDismissed);
        popWindow.showAt(multi_list);
        popWindow.showPageAt(1003, 2);
        handlePopupShow();
    }

    /**
     * Same steps as onMoreClick without the follow check or the page choice, so the 1001 panel
     * stays on its default page.
     */
    private void showMorePopup(boolean isFollowed) {
        ClickPingback.send("dhw_player", "", "dhw_p_mor");
        PingbackHelper.send(PingbackHelper.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        releaseCurrentPopup();
        popWindow = new PlayerPanelPopup(activity, 1001, playerId, isFollowed);
        popWindow.setOnDismissListener(this::onPopupDismissed);
        popWindow.showAt(multi_list);
        handlePopupShow();

    }

    /**
     * Removes a pending message 1 so it cannot fire while a panel is open, and records the
     * cancellation; when nothing is pending the flag is left unchanged.
     */
    private void handlePopupShow() {
        DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        if (PlayerUiHandler.getInstance(playerId).hasMessages(1)) {
            DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea hasMessages EVENT_RESIZE_SCREEN");
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            autoFullScreenCancelled = true;
        }
    }

    /**
     * Dismisses and releases the panel but leaves the field set; each caller assigns a new panel
     * right after.
     */
    private void releaseCurrentPopup() {
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            popWindow.release();
        }
    }

    /**
     * Re-posts message 1 with a 5000 ms delay only when a popup cancelled it, and clears the flag
     * so a second dismissal sends nothing.
     */
    private void onPopupDismissed() {
        DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        if (autoFullScreenCancelled) {
            DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea handmAutoFullScreenCancelledByPopup: true send: EVENT_RESIZE_SCREEN");
            autoFullScreenCancelled = false;
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
    }

    @Override
    public boolean isPopupShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    /**
     * Container visibility follows orientation; the knowledge_same_label block-show pingback is
     * sent only when horizontal on the education V2 player.
     */
    public void onVisibilityChanged(boolean isHorizontal) {
        super.setContainerVisible(isHorizontal);
        if (isHorizontal && PlayerDataManager.getInstance().getPlayerInfo(playerId).isEduPlayerV2()) {
            PingbackHelper.sendBlockShow(getPingbackStatics(), "knowledge_same_label");
        }
    }


    @Override
    public void onClick(LoadingView.LOAD_STATE loadState) {
    }

    /**
     * Passes the stored listener instance so removeListener can match it. A showing panel triggers
     * onPopupDismissed directly, so a cancelled message 1 is still posted again before the panel
     * is released.
     */
    public void release() {
        AdDataManager.getInstance().removeListener(dataListener);
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                DebugLog.log("PlayerRightAreaUIMgrNewV2", "RightResidentArea release to handlePopupHide");
                onPopupDismissed();
            }
            popWindow.release();
        }
        popWindow = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void updateAlbum(String albumId, String tvId) {
        // Passing isCache false means a repeat call for the current album returns without a new
        // request.
        updateIpList(albumId, tvId, false);

    }
}
