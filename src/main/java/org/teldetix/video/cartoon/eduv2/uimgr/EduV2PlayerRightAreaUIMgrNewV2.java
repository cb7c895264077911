/*
 * Builds and drives the right-hand recommendation column beside the player. It inflates the column
 * into the dashboard layout and fills a six-span grid RecyclerView with card rows taken from the
 * per-player CardDataManagerFactory. updateIpList starts a recommend request whose callback calls
 * refreshCards; refreshCards rebuilds dataList from the cached card managers, hands it to the
 * adapter and scrolls to the top, and later club or hot short video responses append rows through
 * adapter.addData. For from types 8 and 9 the list instead pages a custom play list as the user
 * scrolls. EventBus messages open RightAreaPopup panels or expand the series rows, and release
 * removes the CardDataHub observer that initViews adds.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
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

import scrolllistener.PlayerScrollListener;

import recycler.ScreenResizeCallback;
import recycler.ScreenResizeHelper;

import layout.LayoutMetrics;

import popup.RightAreaPopup;

import app.log5.ListUtils;

import playerlistener.PlayerDataListener;

import java.util.ArrayList;
import java.util.List;

import datahub.AdDataHub;
import datahub.CardDataHub;
import datahub.CardDataObserver;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;
import carddata.SeriesCardDataManager;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import request.CardRequestParams.RecommendRequestParams;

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

import app.ui.ClickThrottle;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import app.cards.CardItem;
import cardlist.CardItemAdapter;
import cardlist.CardItemBase;
import cardlist.CardItemDecoration;

import cast.CastSession;

import prefs.SpUtils;

import app.globals.AppContext;

import logging.Logger;

import com.velreren.video.child.R;
import res.LayoutRes;

/**
 * onLoadingChanged, onClick, onLoadingEnd and onScreenModeChanged have empty bodies, so those
 * callbacks change nothing in this class.
 */
public class EduV2PlayerRightAreaUIMgrNewV2 extends PanelMsgUIBase
        implements RoleDetailAdapter.RoleDetailListener, CardItemAdapter.CardAdapterListener, LoadingView.OnStateClickListener, PlayerDataListener
{

    /**
     * Bound by ButterKnife in initViews, and set back to null by the generated binding's unbind.
     */
    @BindView(R.id.multi_list)
    RecyclerView multi_list;

    @BindView(R.id.bg_image)
    FrescoImageView mBgImageView;
    @BindView(R.id.right_area_wrapper)
    RelativeLayout mRightAreaWrapper;

    /**
     * The current popup. It is replaced on each more or multi request, and showPlayerPopup reuses
     * it only while its type is 1004. It stays null until the first request and is null again
     * after release.
     */
    private RightAreaPopup popup;
    private CardItemAdapter adapter;
    private PlayerToastDialog toastDialog;

    /**
     * Rows built by refreshCards or loadCustomPlayList. A new list replaces it on each rebuild and
     * is passed to the adapter with setData. Rows appended by addCardItems go only to the adapter
     * and never into this list.
     */
    private List<CardItemBase> dataList;
    /**
     * All rows of the series card, including those hidden behind the expand button. The expand
     * handler shows or hides the part from index 4 onward.
     */
    private List<CardItemBase> expandableItems;
    // 角色卡片展开按钮数据源item
    private CardItem expandItem;

    // 角色卡片展开按钮的位置
    private int expandIndex = 0;

    /**
     * Set by event 4226 when its data equals auto_collect. While it is true, onPauseDismiss hides
     * the popup.
     */
    private boolean autoCollect = false;

    //当前请求推荐数据所用的专辑id和视频id
    private String albumId;
    /**
     * Together with albumId, sent with the recommend, club video and hot short video requests;
     * both fields change only in updateIpList.
     */
    private String tvId;
    /**
     * The ad row (type 1003) and VIP row (type 1002) inserted by refreshAdItems. They are kept so
     * a later pass can remove them from dataList.
     */
    private CardItem adItem;
    private CardItem vipItem;
    /**
     * Held in a field so that release removes from CardDataHub the same observer instance that
     * initViews added.
     */
    private CardDataObserver eventCallback;

    public EduV2PlayerRightAreaUIMgrNewV2(Activity mActivity, int mSrc, ViewGroup dashboardLayout) {
        super(mActivity, mSrc, dashboardLayout);
    }
    /**
     * Set when a popup removes a pending resize message, so that onPopupDismiss knows to post it
     * again.
     */
    private boolean autoFullScreenCancelled = false;
    /**
     * The page of the custom play list requested last. It starts at 1, onLoadMore increments it
     * before calling loadNextPage, and a failed request rolls it back.
     */
    private int pageNum = 1;
    /**
     * Copied from has_next on each successful Page response. Once it is false, scrolling to the
     * bottom requests no more pages.
     */
    private boolean hasNextPage = true;

    /**
     * Subscribes the handle* methods below. Without this, no popup, expand or auto collect events
     * arrive.
     */
    public void registerEventBus()
    {
        EventBusHelper.register(this);
    }

    public void unregisterEventBus()
    {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void initViews(ViewGroup dashboardLayout) {
        // Inflates the layout into dashboardLayout and binds the three view fields from the
        // result. Those fields stay null until this runs.
        ButterKnife.bind(this, View.inflate(activity, LayoutRes.edu_v2_player_right_area, dashboardLayout));
        container = dashboardLayout;

        //右侧区域宽度适配
        updateRightAreaWidth();

        initRecyclerView();

        // Stored in a field because each this::onAdapterEvent expression may create a new object,
        // and removeObserver in release needs the same one.
        eventCallback = this::onAdapterEvent;
        CardDataHub.getInstance().addObserver(eventCallback);
    }

    //右侧区域宽度适配
    private void updateRightAreaWidth() {
        // The cast to RelativeLayout.LayoutParams requires the wrapper to sit inside a
        // RelativeLayout. The width comes from LayoutMetrics for this player.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightAreaWrapper.getLayoutParams();
        layoutParams.width = LayoutMetrics.getRightAreaWidth(activity, playerId);
        mRightAreaWrapper.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        // The same six-span grid layout manager is handed to both the adapter and the list, and
        // uniform spacing is added between items.
        adapter = new CardItemAdapter(this, playerId, getPingbackStatics());
        GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(activity, 6);
        gridLayoutManagerWrap.setLogTag(EduV2PlayerRightAreaUIMgrNewV2.class.getName());
        adapter.bindLayoutManager(gridLayoutManagerWrap);
        multi_list.setLayoutManager(gridLayoutManagerWrap);
        multi_list.setAdapter(adapter);
        multi_list.addItemDecoration(new CardItemDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.right_list_item_spacing),true));

        // From types 8 and 9 show a paged custom play list, so they get a load-more listener.
        // Every other type gets the shared player scroll listener.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9)
        {
            // 滑到底部时分页加载
            BaseRecyclerViewScrollListener viewScrollListener = new BaseRecyclerViewScrollListener(2, new ScreenResizeCallback() {
                @Override
                public void onLoadMore() {
                    // Ignores load-more calls that come within 500 ms of the previous one. Paging
                    // stops for good once a response reports no next page. For example, pageNum
                    // goes from 1 to 2 here, and loadNextPage then requests page 2.
                    if (!ClickThrottle.isFastClick(500)) {
                        if (hasNextPage) {
                            pageNum++;
                            loadNextPage();
                        }
                    }
                }

                @Override
                public void onStateChanged(int state) {
                }

                @Override
                public void onDirectionChanged(boolean isUp) {
                }

                @Override
                public void onPositionChanged(int position) {
                    // Forwards position updates to ScreenResizeHelper together with this callback.
                    ScreenResizeHelper.onPositionChanged(this, position);
                }

                @Override
                public void onScrolled(int dx, int dy) {
                }
            });
            multi_list.addOnScrollListener(viewScrollListener);
        } else {
            PlayerScrollListener scrollListener = new PlayerScrollListener(playerId, true, null);
            multi_list.addOnScrollListener(scrollListener);
        }
    }


    /**
     * Rebuilds the list from card data each manager already holds, so it is called after the
     * recommend request ends. Edu v2 players get only the knowledge card. Other players get
     * related videos, series, short video recommend and play-like rows in that order, and then one
     * asynchronous request whose rows arrive later through adapter.addData.
     */
    public void refreshCards() {
        dataList = new ArrayList<>();

        if (PlayerSessionManager.sharedInstance().getPlayerInfo(playerId).isEduPlayerV2()) {
            loadKnowledgeCards();
        } else {
            loadRelativeVideos();
            loadPlaySeries();
            loadShortVideoRecommend();
            loadPlayLikeCards();

            if(CartoonConstants.PLT_CLUB_VIDEO){
                requestClubVideo();
            } else {
                loadCardsIfNeeded();
            }
        }

        // refreshAdItems runs before setData so that any ad or VIP rows are part of the list the
        // adapter receives.
        if (adapter != null) {
            refreshAdItems();
            adapter.setData(dataList, getPingbackStatics());
            adapter.notifyDataSetChanged();
        }
        // Every rebuild returns the list to its first row.
        multi_list.scrollToPosition(0);
    }

    public void showBackground(String url)
    {
        // A null or empty URL leaves the current background and its visibility unchanged.
        if(mBgImageView != null && !StringUtils.isEmpty(url))
        {
            mBgImageView.loadUrl(url);
            mBgImageView.setVisibility(View.VISIBLE);
        }
    }


    /** 周边视频 */
    private void loadRelativeVideos() {
        // Each loader casts whatever manager the factory returns for its internal name. A missing
        // manager, a missing card or an empty item list adds nothing.
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.relative_video_list);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                addCardsToList(cardDataManager.card.bItems, "周边视频", 998, "card_zhoubian", cardDataManager.card.id,null);
            }
        }
    }

    /** 相关动画，超过4个时折叠，可展开 */
    private void loadPlaySeries() {
        // Unlike the other loaders, this one also checks isDataEmpty. It goes through
        // addCharacterItems, which hides rows after the fourth behind an expand button.
        SeriesCardDataManager playSeriesDataMgr = (SeriesCardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.play_series);
        if (playSeriesDataMgr != null && !playSeriesDataMgr.isDataEmpty() && playSeriesDataMgr.card != null && playSeriesDataMgr.card.bItems != null && playSeriesDataMgr.card.bItems.size() > 0) {
            // The title comes from the card's character_name extra. When that extra is missing or
            // empty, the fixed default title is used.
            String title = playSeriesDataMgr.card.getOtherStr("character_name", "");
            if(title.isEmpty()){
                //没有"character_name"时默认显示“相关动画”
                title = "相关动画";
            }

            String characterImg = playSeriesDataMgr.card.getOtherStr("character_img", "");
            addCharacterItems(playSeriesDataMgr.card.bItems, title, characterImg, "dhw_ip_chaojuji", "dhw_ip_chaojuji");
        }
    }

    /** 热播短视频，追加到适配器现有数据之后 */
    private void loadHotShortVideos() {
        // Called only from the hot short video success callback. Its rows go to the adapter
        // through addCardItems rather than into dataList, under a title row named after the card.
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                addCardItems(cardDataManager.card.bItems, cardDataManager.card.name, 997, "", cardDataManager.card.id);
            }
        }
    }

    /** 短片推荐 */
    private void loadShortVideoRecommend() {
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                addCardsToList(cardDataManager.card.bItems, "短片推荐", 998, "", cardDataManager.card.id, null);
            }
        }
    }

    /** 猜你喜欢 / 热播动画 */
    private void loadPlayLikeCards() {
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.play_like);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                // Cards whose internal name is play_like_new get item type 997, and all others get
                // 998. The heading depends on whether personal recommendation is switched on.
                int type = StringUtils.isEqual(cardDataManager.card.internal_name, CartoonInternalNameEnum.play_like_new.name()) ? 997 : 998;
                addCardsToList(cardDataManager.card.bItems, SpUtils.isPersonalRecommendOn(true) ? "猜你喜欢": "热播动画", type,  "dhw_ip_cnxh", "dhw_ip_cnxh", null);
            }
        }
    }

    /** 俱乐部视频，追加到适配器现有数据之后 */
    private void loadClubVideo() {
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.player_club_video);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                addCardItems(cardDataManager.card.bItems, cardDataManager.card.name, 1001, "", cardDataManager.card.id);
            }
        }
    }

    /** 请求俱乐部视频，成功后添加到列表 */
    private void requestClubVideo() {
        // The failure callback is empty, so a failed request adds no club rows.
        CardDataManagerFactory.getInstance(playerId).requestClubVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
            }

            @Override
            public void onSuccess(Object o) {
                loadClubVideo();
            }
        });
    }

    /** 请求热播短视频，成功后添加到列表 */
    private void loadCardsIfNeeded() {
        // Returns without requesting anything when recommendations are switched off in the prefs.
        if (SpUtils.isRecommendClosed()) {
            return;
        }
        CardDataManagerFactory.getInstance(playerId).requestHotShortVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
            }

            @Override
            public void onSuccess(Object o) {
                loadHotShortVideos();
            }
        });
    }

    /** 知识点同类推荐 */
    private void loadKnowledgeCards() {
        // Sets left, top and right padding only on the knowledge path. Nothing in this class
        // resets it.
        multi_list.setPadding(activity.getResources().getDimensionPixelOffset(R.dimen.right_list_padding_left), activity.getResources().getDimensionPixelOffset(R.dimen.right_list_padding_top), activity.getResources().getDimensionPixelOffset(R.dimen.right_list_padding_right), 0);
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.knowledge_recommend_v2);
        if (cardDataManager != null && cardDataManager.card != null) {
            if (!ListUtils.isEmpty(cardDataManager.card.bItems)) {
                // The type stays 998 unless the card's internal name equals
                // knowledge_recommend_v2, in which case it becomes 1005.
                int type = 998;
                if (StringUtils.isEqual(cardDataManager.card.internal_name, CartoonInternalNameEnum.knowledge_recommend_v2.name())) {
                    type = 1005;
                }
                String knowledgeSameImgUrl = cardDataManager.card.getOtherStr("topicBgImg", "");
                String knowledgeSameName = cardDataManager.card.getOtherStr("topicName", "");
                String eventJson = "knowledge_same_label";
                // The empty title means no header row is added. The topic background image, when
                // set, is shown through showBackground.
                addCardsToList(cardDataManager.card.bItems, "", type, eventJson, eventJson, knowledgeSameImgUrl);
            }
        }
    }

    /** 在第一个标题卡片处插入广告，并按登录状态添加或移除会员卡片 */
    private void refreshAdItems() {
        // While shouldLoadMore returns false, as it does in this class, the method returns here
        // and dataList keeps the rows it was built with.
        if (!shouldLoadMore()) {
            return;
        }
        if (dataList != null && !dataList.isEmpty()) {
            // Finds the first title row (type 999). adIndex stays -1 when the list has none.
            int adIndex = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getType() == 999) {
                    adIndex = i;
                    break;
                }
            }
            // The first ad from slot 554, if there is one, is attached to that title row;
            // otherwise the row's ad is cleared.
            List<_AD> ads = AdDataHub.getAds(554);
            if (adIndex != -1) {
                if (dataList.get(adIndex) instanceof CardItem && !ListUtils.isEmpty(ads)) {
                    ((CardItem) dataList.get(adIndex)).setAd(ads.get(0));
                } else {
                    ((CardItem) dataList.get(adIndex)).setAd(null);
                }
            }
            // A 553 ad row goes directly after the title row. For example, a title at index 0 puts
            // the ad at 1, and with no title row adIndex + 1 is 0, so it goes to the top.
            List<_AD> adItemList = AdDataHub.getAds(553);
            if (adItemList != null && !adItemList.isEmpty()) {
                _AD ad = adItemList.get(0);
                adItem = new CardItem();
                adItem.setType(1003);
                adItem.setAd(ad);
                int position = adIndex + 1;
                dataList.add(position, adItem);
            } else {
                if (adItem != null) {
                    dataList.remove(adItem);
                    adItem = null;
                }
            }
        }

        // For non-VIP users, any previous VIP row is removed and a fresh one is added. For VIP
        // users, the row is only removed.
        if (!PassportUtils.isVipValid()) {
            if (vipItem != null) {
                dataList.remove(vipItem);
                vipItem = null;
            }
            if (dataList != null) {
                int numOfRm = 0;
                int position = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getType() == 999) {
                        numOfRm++;
                        if (numOfRm == 2) {
                            break;
                        }
                    }
                    position++;
                }
                // Places the VIP row at the end of the list.
                position = dataList.size();
                vipItem = new CardItem();
                vipItem.setType(1002);
                dataList.add(position, vipItem);
            }
        } else {
            if (vipItem != null) {
                dataList.remove(vipItem);
                vipItem = null;
            }
        }
    }

    /** 追加到适配器现有数据之后 */
    private void addCardItems(List<_B> clist, String title, int cardType, String showtype, String blockId) {
        // Builds a title row of type 999 that carries blockId, then one row per item with cardType
        // and showtype as its block. These rows are appended to the adapter's current data without
        // touching dataList. An empty list appends nothing.
        List<CardItemBase> mDataList = new ArrayList<>();
        if(!StringUtils.isEmptyList(clist)){
            CardItem cardItem = new CardItem();
            cardItem.setTitle(title);
            cardItem.setType(999);
            cardItem.setBlock(blockId);
            mDataList.add(cardItem);
            for (_B card : clist) {
                CardItem data = new CardItem();
                data.setBItem(card);
                data.setType(cardType);
                data.setBlock(showtype);
                mDataList.add(data);
            }
        }

        if(adapter!=null){
            adapter.addData(mDataList);
        }
    }

    /**
     * Appends to dataList, so dataList must already exist; refreshCards and loadCustomPlayList
     * create it. An empty title adds no header row. A non-empty bgUrl is shown even when clist is
     * empty.
     */
    private void addCardsToList(List<_B> clist, String title, int cardType, String showtype,String blockId,String bgUrl) {
        if (!StringUtils.isEmptyList(clist)) {
            if (!StringUtils.isEmpty(title)){
                CardItem cardItem = new CardItem();
                cardItem.setTitle(title);
                cardItem.setType(999);
                cardItem.setBlock(blockId);
                dataList.add(cardItem);
            }
            for (_B card : clist) {
                CardItem data = new CardItem();
                data.setBItem(card);
                data.setType(cardType);
                data.setBlock(showtype);
                dataList.add(data);
            }
        }
        if (!StringUtils.isEmpty(bgUrl))
            showBackground(bgUrl);
    }

    private void addCharacterItems(List<_B> clist, String title, String characterImg, String showtype, String blockId) {
        if (!StringUtils.isEmptyList(clist)) {
            // Clears expandableItems so that a second call does not keep the previous series'
            // rows.
            String isExpand = "isExpand";
            if(expandableItems == null){
                expandableItems = new ArrayList<>();
            } else {
                expandableItems.clear();
            }
            CardItem cardItem = new CardItem();
            cardItem.setTitle(title);
            cardItem.setBlock(blockId);
            cardItem.setType(999);
            dataList.add(cardItem);

            for (_B card : clist) {
                CardItem data = new CardItem();
                data.setBItem(card);
                data.setType(998);
                data.setBlock(showtype);
                expandableItems.add(data);
            }

            // For example, with 6 items it adds the title, items 0 to 3 and the expand row, and
            // items 4 and 5 stay only in expandableItems. With 4 items or fewer, all of them are
            // added and expandItem is null.
            if(clist.size() <= 4) {
                dataList.addAll(expandableItems);
                expandItem = null;
            } else {
                // 只显示前4个，其余由展开按钮控制
                dataList.addAll(expandableItems.subList(0, 4));
                expandItem = new CardItem();
                expandItem.setType(1000);
                expandItem.putExtra("character_img", characterImg);
                // Starts collapsed. The expand handler flips this extra so the button can draw its
                // state.
                expandItem.putExtra(isExpand, "false");
                dataList.add(expandItem);
                // The index in dataList where the adapter inserts or removes the hidden rows. It
                // matches only the list just built.
                expandIndex = dataList.indexOf(expandItem);
            }
        }
    }


    /** 分页请求我的播单，成功后刷新列表 */
    private void loadNextPage()
    {
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        // Captures the page number at call time, so a late failure rolls pageNum back only if no
        // other page was requested since. For example, if page 3 fails while pageNum is still 3,
        // pageNum returns to 2; page 1 is never rolled back.
        final int requestedPage = pageNum;
        CardDataManagerFactory.getInstance(playerId).requestCustomPlay(playData.getAlbumId(), playData.getTvId(), pageNum, new INetReqCallback() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof Page){
                    Page pageData = (Page)o;
                    // Only a Page result updates hasNextPage, but every success rebuilds the list.
                    hasNextPage = pageData.has_next;
                }
                //刷新
                loadCustomPlayList();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
                if (pageNum == requestedPage && requestedPage > 1) {
                    pageNum = requestedPage - 1;
                }
            }
        });
    }

    //为false时不刷新广告和会员卡片
    public boolean shouldLoadMore() {
        return false;
    }
    //刷新“ 我的播单”
    private void loadCustomPlayList() {
        // Rebuilds the whole list from every item of every cached custom play card, merged under a
        // single title. When the manager has no cards, dataList is left empty while the adapter
        // keeps its old rows.
        dataList = new ArrayList<>();
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getCardDataMgr(CardInternalNameEnum.custom_play);
        if (cardDataManager != null && !ListUtils.isEmpty(cardDataManager.getCards())) {
            //把每一个card的item都添加到同一个List中
            List<_B> addItems = new ArrayList<>();
            for (Card card : cardDataManager.getCards()) {
                if(!ListUtils.isEmpty(card.bItems)){
                    addItems.addAll(card.bItems);
                }
            }
            addCardsToList(addItems, "我的播单", 998, "card_custom_play", "card_custom_play", null);

            if(adapter!=null){
                adapter.setData(dataList, getPingbackStatics());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {
    }

    @Override
    public void onLoadingEnd() {

    }

    /** 请求推荐数据，完成后刷新卡片 */
    @Override
    public void updateIpList(String album_id, String tv_id, boolean isReset){
        // For from types 8 and 9, only redraws the adapter, because their list comes from paging.
        if(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9){
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            return;
        }

        Logger.log("MINI_PLAYER","updateIpList 1, album_id:" + album_id + ", tv_id:" + tv_id);

        // No request is made for an empty album, for play mode 1, in offline mode, or for the same
        // album as before unless isReset is true.
        if (StringUtils.isEmpty(album_id)) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        // 切换到同一部视频，不刷新IP数据
        if (!StringUtils.isEmpty(albumId) && StringUtils.isEqual(albumId, album_id)) {
            if (!isReset) {
                return;
            }
        }

        if(DownloadUtils.isOfflineMode()){return;}

        // The ids change only after every check passes, so a skipped call keeps the previous ids
        // for the club and hot short video requests.
        albumId = album_id;
        tvId = tv_id;
        Logger.log("MINI_PLAYER","updateIpList 2, album_id:" + album_id + ", tv_id:" + tv_id);

        PingbackSender.sendBlockShow(getPingbackStatics(), "recomm_off");
        RecommendRequestParams params = new RecommendRequestParams();
        params.extra = "";
        // Both success and failure call refreshCards, so the list is rebuilt either way from
        // whatever the managers hold.
        CardDataManagerFactory.getInstance(playerId).requestRecommend(albumId, tvId, 6, new INetReqCallback() {
            @Override
            public void onFail(INetReqCallback.ResultCode resultCode, Object o) {
                refreshCards();
            }
            @Override
            public void onSuccess(Object o) {
                refreshCards();
            }
        }, params);

    }

    @Override
    public void updateIpListByIds(String album_id, String tv_id){
        // Same as updateIpList without reset, so a repeat of the current album is skipped.
        updateIpList(album_id, tv_id, false);
    }

    @Override
    public void onScreenModeChanged(boolean isFullScreen) {
    }

    @Override
    public void onPauseDismiss() {
        // Hides the popup only when the last 4226 event set auto_collect.
        if (autoCollect) {
            dismissPopup();
        }
    }

    public void onVisibilityChanged(boolean isShow) {
        // The knowledge label show pingback is sent every time the area becomes visible on an edu
        // v2 player.
        super.setContainerVisible(isShow);
        if (isShow && PlayerSessionManager.sharedInstance().getPlayerInfo(playerId).isEduPlayerV2()) {
            PingbackSender.sendBlockShow(getPingbackStatics(), "knowledge_same_label");
        }
    }

    @Override
    public void showOrHiddenRightPanel(boolean isShow, int panelType, int subType, Object data) {
        Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel");
        // Does nothing until one of the show popup methods has created a popup. A hide request for
        // a popup that is not showing falls through and does nothing. A show request passes panel
        // type, sub type and data to the existing popup.
        if (popup == null) {
            return;
        }
        Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel: isShow=" + isShow + ", mPopWindow.isShowing=" + popup.isShowing());
        if (!isShow && popup.isShowing()) {
            Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel dismiss");
            popup.dismiss();
            return;
        }
        if (isShow) {
            popup.showPanelWithData(panelType, subType, data);
        }
    }


    /** 投屏中则退出投屏，否则显示播放器弹窗 */
    private void showPlayerPopup(boolean isFromGift) {
        // While a cast device is connected, the request exits casting and notifies the UI handler,
        // and no popup opens.
        if (CastSession.getInstance(playerId).getConnectedDevice() != null) {
            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_p_thr_scr_ok");
            CastSession.getInstance(playerId).exitCast();
            PlayerUiHandler.getInstance(playerId).onCastExit();
            return;
        }
        // Reuses the current popup only when it is already of type 1004; otherwise a new one is
        // created. The dismiss listener is set again in both cases.
        if (popup == null || -1 == popup.getType() || 1004 != popup.getType()) {
            popup = new RightAreaPopup(activity, 1004, playerId, isFromGift);
        }
        popup.setOnDismissListener(()->{
            onPopupDismiss();
        });

        popup.show(mRightAreaWrapper);
        // Shows the popup first and then drops any pending resize, so the resize cannot fire while
        // the popup is open.
        cancelAutoResizeForPopup();
    }

    private void showMultiPopup(boolean isFromGift) {
        // Always builds a new popup of type 1003, shows it from the list, and switches it to panel
        // 1003 with sub type 2.
        popup = new RightAreaPopup(activity, 1003, playerId, isFromGift);
        popup.setOnDismissListener(()->{
            onPopupDismiss();
        });
        popup.show(multi_list);
        popup.switchPanel(1003, 2);
        cancelAutoResizeForPopup();
    }


    private void showMorePopup(boolean isFromGift) {
        // Sends two click pingbacks, then creates a new popup of type 1001.
        PingbackSender.sendClickPingback("dhw_player", "", "dhw_p_mor");
        PingbackSender.sendClick(PingbackSender.buildClickParams(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        popup = new RightAreaPopup(activity, 1001, playerId, isFromGift);
        popup.setOnDismissListener(()->{
            onPopupDismiss();
        });
        popup.show(multi_list);
        cancelAutoResizeForPopup();
    }

    // 弹窗关闭后恢复被取消的自动调整屏幕
    private void onPopupDismiss() {
        Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        // Reposts resize message 1 with a 5000 ms delay only when a popup removed one earlier. The
        // flag is cleared first, so the message is posted once.
        if (autoFullScreenCancelled) {
            Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handmAutoFullScreenCancelledByPopup: " + true + " send: EVENT_RESIZE_SCREEN");
            autoFullScreenCancelled = false;
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
    }

    // 弹窗显示期间取消待执行的自动调整屏幕
    private void cancelAutoResizeForPopup() {
        Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        // Sets the flag only when message 1 was actually pending. This way, closing the popup
        // never schedules a resize that was not queued.
        if (PlayerUiHandler.getInstance(playerId).hasMessages(1)) {
            Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea hasMessages EVENT_RESIZE_SCREEN");
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            autoFullScreenCancelled = true;
        }
    }

    private void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.hide(4);
        }
    }

    @Override
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    @Override
    public void onPlayerStart() {
        // For from types 8 and 9, requests the current pageNum of the custom play list whenever
        // playback starts.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            loadNextPage();
        }
    }

    @Override
    public void onDlanChanged(boolean isSinDLAN) {
        // Posts event 4098 with the negated cast flag only when the EYES_SITTING_POSTURE pref is
        // on.
        if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<>().setEventId(4098).setData(!isSinDLAN));
        }
        Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "onStartOrStopQimoPlayer, isDlan: " + isSinDLAN);
    }

    //-----------------------------------EventBus事件订阅-----------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> message) {
        if (message == null) {
            return;
        }
        // Event 4246 shows or hides the series rows after the fourth, below the expand button. It
        // relies on addCharacterItems having built expandableItems and expandItem.
        if (message.getEventId() == 4246) {
            if (message.getData()) {
                //展开
                adapter.expandItems(expandIndex, expandableItems.subList(4, expandableItems.size()));
                expandItem.putExtra("isExpand", "true");
            } else {
                //收起
                adapter.collapseItems(expandIndex, expandableItems.subList(4, expandableItems.size()));
                expandItem.putExtra("isExpand", "false");
            }
            // Redraws the button so that it picks up the new isExpand extra.
            adapter.refreshItem(expandItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> message) {
        if (message == null) {
            return;
        }
        // Any non-empty state other than auto_collect turns auto collect off, while an empty state
        // keeps the current value.
        if (message.getEventId() == 4226) {
            String state = message.getData();
            if (!StringUtils.isEmpty(state)) {
                autoCollect = StringUtils.isEqual(state, "auto_collect");
            }
            return;
        }

        // 更多弹窗
        if (message.getEventId() == 4243) {
            String s = message.getData();
            // Missing or empty data defaults isFromGift to true; otherwise only the exact string
            // true counts. Events 4244 and 4245 below use the same rule.
            boolean isFromGift = true;
            if (!StringUtils.isEmpty(s)) {
                isFromGift = s.equals("true");
            }
            showMorePopupDispatch(isFromGift);
        }

        //播放器弹窗
        if (message.getEventId() == 4244) {
            String s = message.getData();
            boolean isFromGift = true;
            if (!StringUtils.isEmpty(s)) {
                isFromGift = s.equals("true");
            }
            showPlayerPopup(isFromGift);
        }

        // Event 4245 opens the multi popup.
        if (message.getEventId() == 4245) {
            String s = message.getData();
            boolean isFromGift = true;
            if (!StringUtils.isEmpty(s)) {
                isFromGift = s.equals("true");
            }
            showMultiPopup(isFromGift);
        }
    }

    private void showMorePopupDispatch(boolean isFromGift) {
        showMorePopup(isFromGift);
    }

    /**
     * Because this subscriber is sticky, a 4238 event posted before registration still opens the
     * player popup once this object registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(EventMessage<String> message) {
        if (message == null) {
            return;
        }
        if (message.getEventId() == 4238) {
            // Clears the sticky EventMessage so that a later registration does not open the popup
            // again.
            EventBusHelper.removeStickyEvent(EventMessage.class); // 清除sticky
            showPlayerPopup(false);
        }
    }

    /** 数据变化时刷新广告和会员卡片 */
    private void onAdapterEvent(Object data) {
        // Runs on every CardDataHub change. It repeats the ad and VIP pass on dataList and redraws
        // the whole list.
        refreshAdItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        // Removes the observer first, so no data event reaches the list during teardown.
        CardDataHub.getInstance().removeObserver(eventCallback);

        if(popup != null) {
            if (popup.isShowing()) {
                Logger.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea release to handlePopupHide");
                // A popup that is still showing gets the dismiss steps run here, so a removed
                // resize message is posted again.
                onPopupDismiss();
            }
            popup.release();
        }
        popup = null;
        // The toast dialog is dismissed and cleared only when it is showing.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }
}
