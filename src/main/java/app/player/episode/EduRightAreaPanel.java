/*
 * Builds the card list in the player's right-hand area and opens the popups launched from it.
 * refreshCards rebuilds cardItems from the card data managers that PlayerDataManager holds for
 * this viewId, then hands the list to the CardAdapter. requestClubVideo, requestRecommend and
 * requestNextPage fetch data asynchronously, and their callbacks append to or replace the adapter
 * content. EventBus handlers are active between show and hide; they expand or collapse the series
 * card, track auto-collect mode and open RightPanelPopup variants. initView must run before
 * anything that touches recyclerView, rootLayout or adapter, and release detaches the ad observer
 * and tears down the popup.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.ads.DetailAdsSubject;
import ads.AdJsonParser;
import com.velreren.video.child.ads.IAdsObserver;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.cards.SpacingDecoration;

import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.log5.ListUtils;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import dlna.PlayerDlnaController;

import java.util.ArrayList;
import java.util.List;

import app.util9.PlayerSizeUtil;

import logging.DebugLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

import app.panel3.RightPanelPopup;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.mode.PrefsStore;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.player.util.ResizeScreenScrollListener;

import app.merch.PlayerSessionManager;

import player.tabs.PlayerTabsRequester;

import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

public class EduRightAreaPanel extends PlayerPanel implements RoleDetailAdapter.PlayCallback, CardAdapter.Listener, LoadingView.LoadClickListener, PlayerControls {

    /**
     * Dismissed in release only if it is showing at that moment.
     */
    private PlayerToastDialog dialog;
    
    /**
     * Index in cardItems of the series expand entry, set by addSeriesCharacters.
     * handleEventMessage inserts or removes the hidden series entries at this position.
     */
    private int expandPosition = 0;
    /**
     * Set by event 4226. When true, pause asks an open popup to close through dismissPopup.
     */
    private boolean autoCollect = false;
    /**
     * True while a pending handler message 1 has been removed by handlePopupShow. handlePopupHide
     * reposts it and clears the flag, so each cancelled message is restored once.
     */
    private boolean autoFullScreenCancelled = false;
    /**
     * Only grows: the paging scroll listener increments it before requestNextPage, and reset()
     * re-requests the current value.
     */
    private int pageNum = 1;   //分页请求的页码
    /**
     * Updated from Page.has_next after each successful requestNextPage. Once it is false, the
     * scroll listener stops requesting pages.
     */
    private boolean hasNextPage = true;

    RecyclerView recyclerView;
    FrescoImageView topImage;
    RelativeLayout rootLayout;
    private RightPanelPopup popupWindow;
    /**
     * Working list rebuilt by refreshCards and loadCustomPlayCard, then passed to the adapter with
     * replaceItems. Entries appended later by addCardItemsToAdapter go only to the adapter, not
     * here.
     */
    private List<CardItem> cardItems;
    /**
     * Every entry of the series card, including those past the first four that stay out of the
     * list until expanded.
     */
    private List<CardItem> seriesItems;
    private CardAdapter adapter;

    private String albumId;
    private String tvId;
    /**
     * Registered with DetailAdsSubject in initView and detached in release. Each notification
     * reruns updateAdItems and redraws the list.
     */
    private IAdsObserver dataChangeListener;
    /**
     * Null when the series card has four or fewer entries. Otherwise it is the toggle row, and its
     * "isExpand" extra records the current state.
     */
    private ExtraCardItem expandItem;
    /**
     * Kept so that updateAdItems can remove the previous ad entry when no ad is available.
     */
    private ExtraCardItem adItem;
    /**
     * Kept so that updateAdItems can remove the previous tip before adding a new one or when the
     * user is VIP.
     */
    private ExtraCardItem tipItem;

    public EduRightAreaPanel(Activity context, int viewId, ViewGroup container) {
        super(context, viewId, container);
    }
    
    /**
     * Appends to cardItems only, never to the adapter: first a header entry (type 999, carrying
     * name and rseatHeader) when name is non-empty, then one entry per _B with the given type and
     * rseat. An empty list adds nothing.
     */
    private void addCardItems(List<_B> cardItemList, String name, int type, String rseat, String rseatHeader, String topImage) {
        if (!TextHelper.isCollectionEmpty(cardItemList)) {
            if (!TextHelper.isNullString(name)) {
                ExtraCardItem cardInfo = new ExtraCardItem();
                cardInfo.setName(name);
                cardInfo.setType(999);
                cardInfo.setRseat(rseatHeader);
                this.cardItems.add(cardInfo);
            }

            for (_B cardItem : cardItemList) {
                ExtraCardItem cardInfo = new ExtraCardItem();
                cardInfo.setCardItem(cardItem);
                cardInfo.setType(type);
                cardInfo.setRseat(rseat);
                this.cardItems.add(cardInfo);
            }
        }
        // The banner is applied whether or not any items were added.
        if (!TextHelper.isNullString(topImage)) {
            showTopBanner(topImage);
        }
    }

    /**
     * Unlike addCardItems, this builds a separate list and appends it straight to the adapter,
     * leaving cardItems unchanged. A header is added whenever the list has items, without checking
     * name. An empty input still calls addItems, with an empty list.
     */
    private void addCardItemsToAdapter(List<_B> cardItemList, String name, int type, String rseat, String rseatHeader) {
        List<CardItem> cardsToAdd = new ArrayList<>();
        if (!TextHelper.isCollectionEmpty(cardItemList)) {
            ExtraCardItem cardInfo = new ExtraCardItem();
            cardInfo.setName(name);
            cardInfo.setType(999);
            cardInfo.setRseat(rseatHeader);
            cardsToAdd.add(cardInfo);

            for (_B cardItem : cardItemList) {
                ExtraCardItem cardInfo2 = new ExtraCardItem();
                cardInfo2.setCardItem(cardItem);
                cardInfo2.setType(type);
                cardInfo2.setRseat(rseat);
                cardsToAdd.add(cardInfo2);
            }
        }

        if (this.adapter != null) {
            this.adapter.addItems(cardsToAdd);
        }
    }

    /**
     * Adds the header to cardItems, collects every entry as type 998 in seriesItems, and shows at
     * most four of them. Example: with three entries already in cardItems and six series entries,
     * the header lands at 3, entries 0 to 3 at 4 to 7, and the expand row at 8, so expandPosition
     * is 8 and entries 4 and 5 stay hidden.
     */
    private void addSeriesCharacters(List<_B> cardItemList, String name, String imageUrl, String rseat, String rseatHeader) {
        if (!TextHelper.isCollectionEmpty(cardItemList)) {
            // Reused across refreshes; clearing it drops the previous video's series entries
            // before refilling.
            if (this.seriesItems == null) {
                this.seriesItems = new ArrayList<>();
            } else {
                this.seriesItems.clear();
            }
            ExtraCardItem cardInfo = new ExtraCardItem();
            cardInfo.setName(name);
            cardInfo.setRseat(rseatHeader);
            cardInfo.setType(999);
            this.cardItems.add(cardInfo);
            for (_B cardItem : cardItemList) {
                ExtraCardItem cardInfo2 = new ExtraCardItem();
                cardInfo2.setCardItem(cardItem);
                cardInfo2.setType(998);
                cardInfo2.setRseat(rseat);
                this.seriesItems.add(cardInfo2);
            }
            // Four or fewer entries need no toggle, so any old expandItem is dropped.
            if (cardItemList.size() <= 4) {
                this.cardItems.addAll(this.seriesItems);
                this.expandItem = null;
            } else {
                // addAll copies the first four elements into cardItems; seriesItems still holds
                // the full set for later expansion.
                this.cardItems.addAll(this.seriesItems.subList(0, 4));
                this.expandItem = new ExtraCardItem();
                this.expandItem.setType(1000);
                // The toggle row carries the character image and starts collapsed.
                this.expandItem.putExtra("character_img", imageUrl);
                this.expandItem.putExtra("isExpand", "false");
                this.cardItems.add(this.expandItem);
                this.expandPosition = this.cardItems.indexOf(this.expandItem);
            }
        }
    }

    private void bindViews(View root) {
        this.recyclerView = (RecyclerView) root.findViewById(R.id.rightAreaList);
        this.topImage = (FrescoImageView) root.findViewById(R.id.topImage);
        this.rootLayout = (RelativeLayout) root.findViewById(R.id.rightAreaRoot);
    }

    /**
     * Refreshes ad and tip entries inside cardItems without touching the adapter; callers notify
     * or replace adapter items afterwards. Nothing happens unless canShowAd is true.
     */
    private void updateAdItems() {
        if (canShowAd()) {
            int index;
            int count;
            //广告
            if (!(this.cardItems == null || this.cardItems.isEmpty())) {
                // Index of the first header entry (type 999), or -1 when there is none.
                int cardIndex = -1;
                for (index = 0; index < this.cardItems.size(); index++) {
                    if (this.cardItems.get(index).getType() == 999) {
                        cardIndex = index;
                        break;
                    }
                }
                // The first ad from slot 554 is attached to that header, or cleared when the slot
                // has none.
                List<_AD> adList = AdJsonParser.getAds(554);
                if (cardIndex != -1) {
                    if ((this.cardItems.get(cardIndex) instanceof ExtraCardItem) && !ListUtils.isEmpty(adList)) {
                        ((ExtraCardItem) this.cardItems.get(cardIndex)).setAdItem(adList.get(0));
                    } else {
                        ((ExtraCardItem) this.cardItems.get(cardIndex)).setAdItem(null);
                    }
                }

                // Slot 553 controls a separate ad row (type 1003) placed right after the first
                // header. When the slot is empty, any earlier row is removed.
                adList = AdJsonParser.getAds(553);
                if (adList == null || adList.isEmpty()) {
                    if (this.adItem != null) {
                        this.cardItems.remove(this.adItem);
                        this.adItem = null;
                    }
                } else {
                    _AD item = adList.get(0);
                    this.adItem = new ExtraCardItem();
                    this.adItem.setType(1003);
                    this.adItem.setAdItem(item);
                    // With no header (cardIndex -1), the row goes to position 0.
                    this.cardItems.add(cardIndex + 1, this.adItem);
                }
            }

            // Non-VIP users get one tip entry (type 1002) at the end of the list. The old tip is
            // removed first so repeated calls do not stack tips.
            if (!CartoonPassportUtils.isVipUser()) {
                if (this.tipItem != null) {
                    this.cardItems.remove(this.tipItem);
                    this.tipItem = null;
                }
                if (this.cardItems != null) {
                    count = 0;
                    index = 0;
                    while (index < this.cardItems.size()) {
                        if (this.cardItems.get(index).getType() == 999) {
                            count++;
                            if (count == 2) {
                                break;
                            }
                        }
                        index++;
                    }
                    int size = this.cardItems.size();
                    this.tipItem = new ExtraCardItem();
                    this.tipItem.setType(1002);
                    this.cardItems.add(size, this.tipItem);
                }
            } else if (this.tipItem != null) {
                this.cardItems.remove(this.tipItem);
                this.tipItem = null;
            }
        }
    }
    
    /**
     * With no DLNA device connected, shows popup 1004 anchored at rootLayout. With a device, it
     * sends a block pingback, pushes to DLNA and restarts playback instead.
     */
    private void showPopupType1004(boolean isScreenPlay) {
        if (PlayerDlnaController.getInstance(this.viewId).getCurrentDevice() == null) {
            // Reuses the current popup only if it already holds panel 1004; no popup, or a popup
            // for another panel, is replaced.
            if (this.popupWindow == null || -1 == this.popupWindow.getPanelId() || 1004 != this.popupWindow.getPanelId()) {
                this.popupWindow = new RightPanelPopup(this.activity, 1004, this.viewId, isScreenPlay);
            }
            this.popupWindow.setOnDismissListener(() -> handlePopupHide());
            this.popupWindow.showAtView(this.rootLayout);
            // Called after showing so that a pending handler message 1 is cancelled while the
            // popup is up.
            handlePopupShow();
            return;
        }
        PingbackHelper.sendBlock(this.getStatistics(), "dhw_p_thr_scr_ok");
        PlayerDlnaController.getInstance(this.viewId).pushDlna();
        PlayerUiHandler.getInstance(this.viewId).restartPlayback();
    }

    /**
     * Always creates a new popup anchored at recyclerView and, after showing it, switches it to
     * panel 1003 in mode 2.
     */
    private void showPopupType1003(boolean isScreenPlay) {
        this.popupWindow = new RightPanelPopup(this.activity, 1003, this.viewId, isScreenPlay);
        this.popupWindow.setOnDismissListener(() -> handlePopupHide());
        this.popupWindow.showAtView(this.recyclerView);
        this.popupWindow.switchPanel(1003, 2);
        handlePopupShow();
    }

    /**
     * Gate checked first by updateAdItems; while it returns false, that method changes nothing.
     */
    public boolean canShowAd(){
        return false;
    }
    
    /**
     * Does nothing when topImage is not bound or img is empty, and never hides an existing banner.
     */
    public void showTopBanner(String img){
        if(topImage != null && !TextHelper.isNullString(img)) {
            topImage.setImageUrl(img);
            topImage.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(Boolean.valueOf(!isFullScreen)));
        }
        DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "onStartOrStopQimoPlayer, isDlan: " + isFullScreen);
    }

    @Override
    public void show() {
        EventBusUtils.register(this);
    }

    /**
     * Rebuilds cardItems from scratch. Edu V2 mode shows only the knowledge card. Otherwise the
     * relative, series, short-video and play-like cards are added in that order, then one async
     * request is started whose callback later appends a further card straight to the adapter.
     * recyclerView is used without a null check, so initView must have run.
     */
    public void refreshCards() {
        cardItems = new ArrayList<>();
        if (PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
            loadKnowledgeRecommendCard();
        } else {
            loadRelativeVideoCard();
            loadPlaySeriesCard();
            loadHotShortVideoCard4();
            loadPlayLikeCard();

            if (CartoonConstants.PLT_CLUB_VIDEO) {
                requestClubVideo();
            } else {
                requestRecommend();
            }
        }
        // updateAdItems runs before replaceItems so that ad and tip entries are part of the list
        // handed over.
        if (this.adapter != null) {
            updateAdItems();
            this.adapter.replaceItems(this.cardItems, getStatistics());
            this.adapter.notifyDataSetChanged();
        }
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public boolean isPlaying() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    @Override
    public void setViewVisible(boolean visible) {
        // Sends the knowledge block pingback each time the panel becomes visible in edu V2 mode.
        super.setViewVisible(visible);
        if (visible && PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
            PingbackHelper.sendBlock(this.getStatistics(), "knowledge_same_label");
        }
    }

    @Override
    protected void initView(ViewGroup container) {
        View root = View.inflate(this.activity, ResourceIds.rightAreaPanel, container);

        this.bindViews(root);

        this.container = container;
        updateLayoutWidth();
        setupRecyclerView();
        // On each ad data change, reruns updateAdItems on cardItems and redraws the whole adapter.
        dataChangeListener = event -> {
            updateAdItems();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        };
        DetailAdsSubject.getInstace().attach(dataChangeListener);
    }

    private void showMorePopup(boolean isScreenPlay) {
        showPlayerMorePopup(isScreenPlay);
    }

    /**
     * Sends two click pingbacks, then shows a new popup for panel 1001 anchored at recyclerView.
     * Any previous popup reference is overwritten.
     */
    private void showPlayerMorePopup(boolean isScreenPlay) {
        PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), "dhw_pla_top", "dhw_p_mor"));
        this.popupWindow = new RightPanelPopup(this.activity, 1001, this.viewId, isScreenPlay);
        this.popupWindow.setOnDismissListener(() -> handlePopupHide());
        this.popupWindow.showAtView(this.recyclerView);
        handlePopupShow();
    }

    /**
     * Reposts handler message 1 with a 5000 ms delay, but only if handlePopupShow removed one.
     * Clearing the flag makes a second dismiss a no-op.
     */
    private void handlePopupHide() {
        DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        if (this.autoFullScreenCancelled) {
            DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handmAutoFullScreenCancelledByPopup: true send: EVENT_RESIZE_SCREEN");
            this.autoFullScreenCancelled = false;
            PlayerUiHandler.getInstance(this.viewId).sendDelayedMessage(1, 5000L);
        }
    }

    /**
     * If handler message 1 (called EVENT_RESIZE_SCREEN in the logs) is pending, removes it and
     * sets the flag so handlePopupHide can restore it. This keeps it from firing while the popup
     * is open.
     */
    private void handlePopupShow() {
        DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea handlePopupShow");
        if (PlayerUiHandler.getInstance(this.viewId).hasMessages(1)) {
            DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea hasMessages EVENT_RESIZE_SCREEN");
            PlayerUiHandler.getInstance(this.viewId).removeMessages(1);
            this.autoFullScreenCancelled = true;
        }
    }

    @Override
    public void showMessage(String albumId, String tvId, boolean force) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType() == 9) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        DebugLog.log("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        if (!TextHelper.isNullString(albumId)
                && PlayerSessionManager.sharedInstance().getPlayMode(this.viewId) != 1
                && ((TextHelper.isNullString(this.albumId) || !TextHelper.contentEquals(this.albumId, albumId) || force) && !NetworkUtils.isNetworkAvailable())) {
            // Stored before the request so that requestContentData, and the later requestClubVideo
            // or requestRecommend calls inside refreshCards, use these ids.
            this.albumId = albumId;
            this.tvId = tvId;
            DebugLog.log("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
            PingbackHelper.sendBlock(this.getStatistics(), "recomm_off");
            PlayerTabsRequester.TabsParams tabsParams = new PlayerTabsRequester.TabsParams();
            tabsParams.characterQipuId = "";
            PlayerDataManager.getInstance(this.viewId).requestContentData(this.albumId, this.tvId, 6, new INetReqCallback() {
                @Override
                public void onSuccess(Object object) {
                    refreshCards();
                }

                @Override
                public void onFail(ResultCode code, Object object) {
                    refreshCards();
                }
            }, tabsParams);
        }
    }

    @Override
    public void reset() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType() == 8) {
            requestNextPage();
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
    }

    @Override
    public void setLoading(boolean pause) {
    }

    @Override
    public void setTitle(String albumId, String tvId) {
        showMessage(albumId, tvId, false);
    }

    @Override
    public void pause() {
        if (this.autoCollect) {
            dismissPopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> event) {
        // 展开或收起系列卡片中超出前4个的条目
        if (event != null && event.getLimit() == 4246) {
            if (event.getValue().booleanValue()) {
                this.adapter.insertItems(this.expandPosition, this.seriesItems.subList(4, this.seriesItems.size()));
                this.expandItem.putExtra("isExpand", "true");
            } else {
                this.adapter.removeItems(this.expandPosition, this.seriesItems.subList(4, this.seriesItems.size()));
                this.expandItem.putExtra("isExpand", "false");
            }
            this.adapter.removeItem(this.expandItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<String> event) {
        if (event != null) {
            if (event.getLimit() == 4226) {
                String autoCollectInfo = event.getValue();
                if (!TextHelper.isNullString(autoCollectInfo)) {
                    this.autoCollect = TextHelper.contentEquals(autoCollectInfo, "auto_collect");
                }
            } else if (event.getLimit() == 4243) {
                String isScreenPlayStr = event.getValue();
                showMorePopup(!TextHelper.isNullString(isScreenPlayStr) ? isScreenPlayStr.equals("true") : true);
            } else if (event.getLimit() == 4244) {
                String isScreenPlayStr = event.getValue();
                showPopupType1004(!TextHelper.isNullString(isScreenPlayStr) ? isScreenPlayStr.equals("true") : true);
            } else if (event.getLimit() == 4245) {
                String isScreenPlayStr = event.getValue();
                showPopupType1003(!TextHelper.isNullString(isScreenPlayStr) ? isScreenPlayStr.equals("true") : true);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(ParamBuilder<String> event) {
        if (event != null) {
            if (event.getLimit() == 4238) {
                EventBusUtils.removeStickyEvent(ParamBuilder.class);
                showPopupType1004(false);
            }
        }
    }

    @Override
    public void release() {
        DetailAdsSubject.getInstace().detach(dataChangeListener);
        if (this.popupWindow != null) {
            if (this.popupWindow.isShowing()) {
                DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea release to handlePopupHide");
                handlePopupHide();
            }
            this.popupWindow.reset();
        }
        this.popupWindow = null;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void hide() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void onEvent(boolean isShow, int panelId, int mode, Object data) {
        DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel");
        if (this.popupWindow == null) {
            return;
        }
        DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel: isShow=" + isShow + ", mPopWindow.isShowing=" + this.popupWindow.isShowing());
        if (isShow || !this.popupWindow.isShowing()) {
            this.popupWindow.switchPanel(panelId, mode, data);
        } else {
            DebugLog.log("EduV2PlayerRightAreaUIMgrNewV2", "RightResidentArea showOrHiddenRightPanel dismiss");
            this.popupWindow.dismiss();
        }
    }

    /**
     * Sends code 4 to the popup's panel only while the popup is showing.
     */
    private void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.sendToPanel(4);
        }
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE _loading) {

    }

    /**
     * 刷新热门短视频卡片
     */
    private void loadHotShortVideoCard() {
        // Appends to the adapter rather than cardItems, because it runs from requestRecommend's
        // callback after refreshCards has already replaced the items.
        EpisodeCardDataManager dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
            Card card = dataManager.card;
            this.addCardItemsToAdapter(dataManager.card.bItems, card.name, 997, "", card.id);
        }

    }

    /**
     * 刷新自定义播单卡片
     */
    private void loadCustomPlayCard() {
        // Replaces cardItems with every custom-play card's items merged under one header. When the
        // manager has no cards, cardItems is left empty and the adapter keeps its old items. It
        // runs after each page load, so the list shows everything the manager holds.
        this.cardItems = new ArrayList<>();
        EpisodeCardDataManager dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.custom_play);
        if (dataManager != null && !ListUtils.isEmpty(dataManager.getAllCards())) {
            List<_B> cardItemList = new ArrayList<>();
            for (Card card : dataManager.getAllCards()) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    cardItemList.addAll(card.bItems);
                }
            }
            addCardItems(cardItemList, "我的播单", 998, "card_custom_play", "card_custom_play", null);
            if (this.adapter != null) {
                this.adapter.replaceItems(this.cardItems, getStatistics());
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 加载知识推荐卡片
     */
    private void loadKnowledgeRecommendCard() {
        // Bottom padding is forced to 0 while the other sides come from dimension resources.
        this.recyclerView.setPadding(this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.panelPaddingLeft),
                this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.panelPaddingTop),
                this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.panelPaddingRight),
                0);
        EpisodeCardDataManager dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.knowledge_recommend_v2);
        if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
            // Type 1005 only when the card's internal_name matches knowledge_recommend_v2;
            // otherwise 998.
            int type = TextHelper.contentEquals(dataManager.card.internal_name, CartoonInternalNameEnum.knowledge_recommend_v2.name()) ? 1005 : 998;
            Card card = dataManager.card;
            String img = card.getOtherStr("topicBgImg", "");
            card.getOtherStr("topicName", "");
            addCardItems(dataManager.card.bItems, "", type, "knowledge_same_label", "knowledge_same_label", img);
        }

    }

    private void loadPlayLikeCard() {
        // The header text depends on the video-recommend preference, and type 997 is used only for
        // play_like_new cards.
        EpisodeCardDataManager episodeCardDataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.play_like);
        if (!(episodeCardDataManager == null || episodeCardDataManager.card == null || ListUtils.isEmpty(episodeCardDataManager.card.bItems))) {
            addCardItems(episodeCardDataManager.card.bItems, PrefsStore.isVideoRecommendOn(true) ? "猜你喜欢" : "热播动画", TextHelper.contentEquals(episodeCardDataManager.card.internal_name, CartoonInternalNameEnum.play_like_new.name()) ? 997 : 998, "dhw_ip_cnxh", "dhw_ip_cnxh", null);
        }
    }

    private void loadHotShortVideoCard4() {
        AbsCardDataMgr dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
            Card card = dataManager.card;
            // Item rseat is empty, while the header rseat is the card id.
            addCardItems(dataManager.card.bItems, "短片推荐", 998, "", card.id, null);
        }
    }

    private void loadRelativeVideoCard() {
        AbsCardDataMgr dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.relative_video_list);
        if (dataManager != null && dataManager.card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
            Card card = dataManager.card;
            addCardItems(dataManager.card.bItems, "周边视频", 998, "card_zhoubian", card.id, null);
        }
    }

    private void setupRecyclerView() {
        // Six-span grid whose span sizes come from the adapter. fromType 8 or 9 get a paging
        // scroll listener and return early; all other modes get ResizeScreenScrollListener.
        this.adapter = new CardAdapter(this, this.viewId, getStatistics());
        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(this.activity, 6);
        manager.setTag(EduRightAreaPanel.class.getName());
        this.adapter.setupSpanSizeLookup(manager);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new SpacingDecoration(this.activity.getResources().getDimensionPixelOffset(DrawableResourceIds.itemSpacing), true));
        if (PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType() == 8 || PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType() == 9) {
            this.recyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(2, new AdEventListener() {
                @Override
                public void onVisibilityChanged(boolean visibility) {
                }

                @Override
                public void onRangeChanged(int start, int end) {
                }

                @Override
                public void onIndexChanged(int index) {
                }

                @Override
                public void onRefresh() {
                    // Calls within 500 ms of the previous one are ignored. pageNum is incremented
                    // before the request, so the first scroll load asks for page 2.
                    if (!ClickThrottle.recordRapidClick(500)) {
                        if (hasNextPage) {
                            pageNum += 1;
                            requestNextPage();
                        }
                    }
                }

                @Override
                public void onCountChanged(int count) {
                    // Forwards the count change to AdEventNotifier with this listener as source.
                    AdEventNotifier.notifyState(this, count);
                }
            }));
            return;
        }
        // Only non-paging modes reach this listener.
        this.recyclerView.addOnScrollListener(new ResizeScreenScrollListener(this.viewId, true, null));
    }

    @Override
    public void onPlayStarted() {
    }

    private void loadPlaySeriesCard() {
        // Falls back to a fixed header name when character_name is empty. character_img is passed
        // on for the expand row.
        CardItemHelper dataManager = (CardItemHelper) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.play_series);
        if (dataManager != null && !dataManager.isCardEmpty() && dataManager.card != null && dataManager.card.bItems != null && dataManager.card.bItems.size() > 0) {
            String characterName = dataManager.card.getOtherStr("character_name", "");
            if (characterName.isEmpty()) {
                characterName = "相关动画";
            }
            addSeriesCharacters(dataManager.card.bItems,
                    characterName, dataManager.card.getOtherStr("character_img", ""),
                    "dhw_ip_chaojuji", "dhw_ip_chaojuji");
        }
    }

    private void updateLayoutWidth() {
        // Sizes the panel to the remaining width that PlayerSizeUtil computes for this activity
        // and viewId.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rootLayout.getLayoutParams();
        layoutParams.width = PlayerSizeUtil.getRemainWidth(this.activity, this.viewId);
        this.rootLayout.setLayoutParams(layoutParams);
    }

    private void requestClubVideo() {
        // Uses the albumId and tvId stored by showMessage. A failure is ignored, so no club card
        // appears.
        PlayerDataManager.getInstance(this.viewId).requestAlbumDetail(this.albumId, this.tvId, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                loadClubVideoCard();
            }

            @Override
            public void onFail(ResultCode code, Object object) {
            }
        });
    }

    private void requestNextPage() {
        // Uses the ids from the session's PlayData, not the stored albumId and tvId. hasNextPage
        // changes only when the response is a Page, but loadCustomPlayCard runs after any success.
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(this.viewId);
        PlayerDataManager.getInstance(this.viewId).requestHotRecommend(playData.getAlbumId(), playData.getTvId(), this.pageNum, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Page) {
                    Page page = (Page) object;
                    hasNextPage = page.has_next;
                }
                loadCustomPlayCard();
            }

            @Override
            public void onFail(ResultCode code, Object object) {
            }
        });
    }

    private void requestRecommend() {
        // Skipped entirely in English mode, so no hot short-video card is appended.
        if (!PrefsStore.isEnglishModeOn()) {
            PlayerDataManager.getInstance(this.viewId).requestPlaylistRecommend(this.albumId, this.tvId, new INetReqCallback() {
                @Override
                public void onSuccess(Object object) {
                    loadHotShortVideoCard();
                }

                @Override
                public void onFail(ResultCode code, Object object) {
                }
            });
        }
    }

    private void loadClubVideoCard() {
        // Club videos are appended to the adapter as type 1001 under a header named after the
        // card.
        EpisodeCardDataManager dataManager = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.viewId).getDataMgr(CardInternalNameEnum.player_club_video);
        if (dataManager != null) {
            Card card = dataManager.card;
            if (card != null && !ListUtils.isEmpty(dataManager.card.bItems)) {
                this.addCardItemsToAdapter(dataManager.card.bItems, card.name, 1001, "", card.id);
            }
        }
    }
}
