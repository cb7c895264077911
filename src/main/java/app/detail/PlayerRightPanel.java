/*
 * Runs a side panel for the player that slides in from the right and shows recommendation sections
 * in a six-column grid, along with a popup window that hosts the settings, download and casting
 * panels. loadPanelData and the add…Section helpers build the field items from per-player data
 * managers. refreshAds then places ad rows into that list, and the adapter shows the result.
 * animateExpand slides the panel by changing translationX. The flag isRightViewShowing is shared
 * by the slide panel and the popup, so only one of them holds the right side at a time. Event-bus
 * messages open popups and expand the character list. initViews must run first because every other
 * path uses the views and the adapter it sets up.
 */
package app.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdJsonParser;
import app.event.EventBus2;
import app.event.PlayerEventListener;
import app.cards.CardAdapter;
import app.cards.CardItem;
import app.cards.ExtraCardItem;
import app.cards.SpacingDecoration;
import app.child.growth.CardItemHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.globals.AppContext;
import app.resources6.DrawableResourceIds;
import app.util9.DateUtil;
import app.util9.LayoutSizeUtil;
import app.log5.ListUtils;
import logging.Logger2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.RightPopupWindow;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import dlna.PlayerDlnaController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.cartoon.view.TouchInterceptLinearLayout;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.view.LoadingView;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CartoonInternalNameEnum;
import org.velreren.child.datahelper.INetReqCallback;

import player.tabs.PlayerTabsRequester;

/**
 * Acts as the adapter callback for card and role clicks and as the loading-view listener. Its
 * greenrobot subscriber methods only receive events between onShow and onHide.
 */
public class PlayerRightPanel extends PanelMsgUIBase
        implements RoleDetailAdapter.PlayCallback, CardAdapter.Listener, LoadingView.OnStateClickListener {
    private static final String TAG = "v";

    /**
     * Holds the container passed to initViews rather than the inflated child, so the whole
     * container is what slides.
     */
    View panelView;
    FrescoImageView coverImage;
    ImageView toggleButton;
    RecyclerView recyclerView;
    TouchInterceptLinearLayout panelLayout;

    private PlayerEventListener dataListener;

    private List<CardItem> items;  //当前详情页显示的item集合
    /**
     * Keeps every character row of the current series section. Only the first four go into items
     * at first, and the 4246 handler inserts or removes the rest.
     */
    private List<CardItem> extraItems; //折叠和展开涉及到的数据集合
    private CardAdapter adapter;

    private PlayerToastDialog toastDialog;

    /**
     * Pages start at 1. The scroll listener increments this before calling requestNextPage, so the
     * first page it asks for is page 2.
     */
    private int pageNum = 1;
    /**
     * Updated from Page.has_next after each successful page request. Once false, the scroll
     * listener stops asking for more.
     */
    private boolean hasNext = true;
    private ObjectAnimator slideAnimator;
    /**
     * Flipped by animateExpand when the slide starts, not when it ends. True means the panel is
     * slid in, at translationX 0.
     */
    private boolean expanded = false;
    /**
     * Set only by collapseIfExpanded. While set, animateExpand holds back its message 54, and
     * sendPendingState sends it when the animation ends or is cancelled.
     */
    private boolean pendingCollapse;
    /**
     * True while the slide panel is expanded (set when the expand animation ends) or while a popup
     * is open. The show…Panel methods return early when it is set, and toggleExpand refuses to
     * expand.
     */
    private boolean isRightViewShowing;
    /**
     * Set from the string in message 4226; true only when that string is "auto_collect".
     */
    private boolean autoCollect = false;
    /**
     * Set once in initLayout. The collapsed offset is panelWidth ×
     * LayoutSizeUtil.getAspectRatio().
     */
    private int panelWidth;

    /**
     * These two ad rows are remembered so refreshAds can remove the previous instance before
     * inserting a new one. This keeps at most one of each in items.
     */
    private ExtraCardItem vipAdItem;
    private ExtraCardItem belowTitleAdItem;

    /**
     * Only one popup exists at a time. Most open paths replace it with a new RightPopupWindow,
     * while showDlanPanel reuses it when its panel id is already 1004.
     */
    private RightPopupWindow panelWindow;
    private ExtraCardItem expandItem;
    private int expandIndex = 0;

    private RelativeLayout.LayoutParams layoutParams = null;

    private String albumId;
    private String tvId;

    public PlayerRightPanel(Activity activity, int playerId,
                            ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Must run before initLayout, initTouchListener and initRecyclerView, which all use these
     * views. Clicks on the toggle go through onArrowClick and its 500 ms throttle.
     */
    private void bindViews(View view) {
        toggleButton = view.findViewById(R.id.btn_toggle);
        panelLayout = view.findViewById(R.id.layout_touch_intercept);
        coverImage = view.findViewById(R.id.img_cover);
        recyclerView = view.findViewById(R.id.recycler_view);

        toggleButton.setOnClickListener(v -> onArrowClick(v));
    }

    /**
     * Adds a title row of type 999, then the character rows of type 998. If there are more than
     * four characters, it shows the first four plus a toggle row of type 1000 that carries the
     * character image and isExpand "false". With empty data it adds nothing and leaves extraItems
     * untouched. Otherwise extraItems is cleared, so it only ever holds the latest series.
     */
    private void addCharacterSection(List<_B> cardData, String title, String characterImg, String itemBlock, String topicPosiBlock) {
        if (TextHelper.isCollectionEmpty(cardData)) {
            return;
        }
        if (extraItems == null) {
            extraItems = new ArrayList<>();
        } else {
            extraItems.clear();
        }

        ExtraCardItem titleItem = new ExtraCardItem();
        titleItem.setTitle(title);
        titleItem.setSubtitle(topicPosiBlock);
        titleItem.setType(999);
        items.add(titleItem);

        for (_B cardItem : cardData) {
            ExtraCardItem extraCardItem = new ExtraCardItem();
            extraCardItem.setData(cardItem);
            extraCardItem.setType(998);
            extraCardItem.setSubtitle(itemBlock);
            extraItems.add(extraCardItem);
        }

        // For example, with 7 characters items gets the title, rows 0 to 3 and the toggle row, and
        // rows 4 to 6 stay in extraItems only. With exactly 4 characters all of them are added and
        // there is no toggle row.
        if (cardData.size() > 4) {
            items.addAll(extraItems.subList(0, 4));    //截取前四个数据
            expandItem = new ExtraCardItem();
            expandItem.setType(1000);
            expandItem.putExtra("character_img", characterImg);
            expandItem.putExtra("isExpand", "false");
            items.add(expandItem);
            // expandIndex is the position of the toggle row inside items. The 4246 handler inserts
            // and removes the hidden characters at this index, and looks it up again first because
            // rows may later be added in front of it.
            expandIndex = items.indexOf(expandItem);
        } else {
            items.addAll(extraItems);
            expandItem = null;
        }

    }

    //刷新列表中的广告项
    private void refreshAds(boolean isCache) {
        Logger2.debug(TAG, "checkShowAds");
        if (items != null) {
            adapter.removeItems(0, items, false);
        }

        //第一个标题广告
        if (items != null && !items.isEmpty()) {
            // Finds the first section title. The ad fetched for 554 goes onto that row, and the
            // 553 row is placed right after it.
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                CardItem item = items.get(i);
                if (item.getType() == 999) {
                    pos = i;
                    break;
                }
            }
            List<_AD> ads = AdJsonParser.getAds(554);

            if (pos != -1) {
                // When the list for 554 is empty, the title's ad is cleared. A stale ad from an
                // earlier refresh therefore disappears.
                if (items.get(pos) instanceof ExtraCardItem &&
                        !ListUtils.isEmpty(ads)) {
                    Logger2.debug(TAG, "checkShowAds show 第一标题右侧广告");
                    ((ExtraCardItem) items.get(pos)).setAd(ads.get(0));
                } else {
                    Logger2.debug(TAG, "checkShowAds show 隐藏第一标题右侧广告");
                    ((ExtraCardItem) items.get(pos)).setAd(null);
                }
            }

            List<_AD> ads2 = AdJsonParser.getAds(553);

            // Both branches drop the previous below-title row first. If the new ad then fails its
            // VIP-day check, no row is left at all.
            if (ads2 == null || ads2.isEmpty()) {
                if (belowTitleAdItem != null) {
                    items.remove(belowTitleAdItem);
                    belowTitleAdItem = null;
                }
                Logger2.debug(TAG, "checkShowAds show 隐藏第一标题下方广告");
            } else {
                if (belowTitleAdItem != null) {
                    items.remove(belowTitleAdItem);
                    belowTitleAdItem = null;
                }

                _AD adItem = ads2.get(0);
                int vipDay = -1;
                boolean isVipTem = false;
                // If ad_json has no usable vipday, parseInt throws before is_vip_template is read.
                // vipDay stays -1 and isVipTem stays false, so the ad is still shown.
                try {
                    //解析vip天数和VIP模板
                    JSONObject json = new JSONObject(adItem.ad_json);
                    vipDay = Integer.parseInt(json.optString("vipday"));
                    isVipTem = json.optString("is_vip_template").equals("true");
                    Logger2.debug(TAG, "checkShowAds show vipRemainDays = " + DateUtil.getDaysSinceStart() + ", vipDay = " + vipDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-template ad is always shown. A VIP-template ad is shown only while
                // DateUtil.getDaysSinceStart() is below vipDay. For example, with vipDay 7 it
                // shows on day 3 but not on day 7.
                if (!isVipTem || (DateUtil.getDaysSinceStart() < vipDay)) {
                    belowTitleAdItem = new ExtraCardItem();
                    belowTitleAdItem.setType(1003);
                    belowTitleAdItem.setAd(adItem);
                    items.add(pos + 1, belowTitleAdItem);
                    Logger2.debug(TAG, "checkShowAds show 第一标题下方广告");
                }

            }


        }


        //第二个标题上方VIP广告
        if (!CartoonPassportUtils.isVipUser()) {
            if (vipAdItem != null) {
                items.remove(vipAdItem);
                vipAdItem = null;
            }
            if (items != null) {
                int posV = -1;
                int vipIdx = 0;

                for (int i = 0; i < items.size(); i++) {
                    CardItem item = items.get(i);
                    if (item.getType() == 999) {
                        vipIdx++;
                        if (vipIdx == 2) {
                            posV = i;
                            break;
                        }
                    }
                }
                if (posV == -1) {
                    posV = items.size();
                }
                vipAdItem = new ExtraCardItem();
                vipAdItem.setSubtitle("block_player_morevip");
                vipAdItem.setType(1002);
                items.add(posV, vipAdItem);
            }


            Logger2.debug(TAG, "checkShowAds show 第二个标题上方广告");
        } else {
            if (vipAdItem != null) {
                items.remove(vipAdItem);
                vipAdItem = null;
            }

            Logger2.debug(TAG, "checkShowAds 隐藏 第二个标题上方广告");
        }

        // With isCache the list is left only in items, and the caller pushes it to the adapter.
        if (!isCache) {
            adapter.insertItems(0, items, false);
        }
    }

    /**
     * Without a connected cast device, this opens the popup on panel 1004, building a new window
     * unless the current one already reports panel id 1004, and then posts message 54 with true.
     * With a device connected it opens no panel: it sends a pingback, pushes playback to the
     * device and restarts playback through PlayerUiHandler.
     */
    private void showDlanPanel(boolean fromBtn) {
        PlayerDlnaController mDlanController = PlayerDlnaController.getInstance(playerId);
        if (mDlanController.getCurrentDevice() == null) {
            isRightViewShowing = true;
            Logger2.debug(TAG, "doDlan, isRightViewShowing = " + isRightViewShowing);

            // 1004: 投屏面板
            if (panelWindow == null) {
                panelWindow = new RightPopupWindow(activity, 1004, playerId, fromBtn);
            } else {
                if (-1 == panelWindow.getPanelId() ||
                        1004 != panelWindow.getPanelId()) {
                    panelWindow = new RightPopupWindow(activity, 1004, playerId, fromBtn);
                }
            }
            panelWindow.showPanel(recyclerView);
            // Posts the same message 54 that animateExpand posts with its expanded flag, here with
            // true.
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
        } else {
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_p_thr_scr_ok");
            mDlanController.pushDlna();
            PlayerUiHandler.getInstance(playerId).restartPlayback();
        }
    }

    /**
     * Ignored while the slide panel or another popup holds the right side. Otherwise it always
     * creates a fresh window and switches it to panel 1003 with behavior 2.
     */
    private void showDownloadPanel(boolean fromBtn) {
        if (isRightViewShowing) {
            return;
        }
        isRightViewShowing = true;
        Logger2.debug(TAG, "doDownloadEvent, isRightViewShowing = " + isRightViewShowing);

        panelWindow = new RightPopupWindow(activity, 1003, playerId, fromBtn);
        panelWindow.showPanel(recyclerView);
        panelWindow.switchPanel(1003, 2);

        PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    private void showSettingPanel(boolean fromBtn) {
        showSettingMorePanel(fromBtn);
    }

    /**
     * Collapsing is always allowed, but expanding is refused while a popup is open. It does
     * nothing when the container is hidden. The pingback uses !expanded because it reports the
     * state the panel is about to enter, and then animateExpand(false) performs the flip.
     */
    private void toggleExpand() {

        if (!expanded && isRightViewShowing) {
            return;
        }

        if (!isContainerVisible()) {
            return;
        }

        sendRecommendEvent(!expanded);
        animateExpand(false);
    }

    /**
     * Opens the popup on panel 1001 after two click pingbacks, unless the right side is already
     * taken.
     */
    private void showSettingMorePanel(boolean fromBtn) {
        if (isRightViewShowing) {
            return;
        }
        isRightViewShowing = true;
        Logger2.debug(TAG, "doShowSettingMoreUIEvent, isRightViewShowing = " + isRightViewShowing);
        PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));

        panelWindow = new RightPopupWindow(activity, 1001, playerId, fromBtn);
        panelWindow.showPanel(recyclerView);

        PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    /**
     * Only acts after collapseIfExpanded. It clears the flag first so the message goes out once,
     * then posts message 54 with the state expanded now holds.
     */
    private void sendPendingState() {
        if (!pendingCollapse) {
            return;
        }
        pendingCollapse = false;
        PlayerUiHandler.getInstance(playerId).obtainMessage(54,
                expanded).sendToTarget();
    }

    /**
     * Runs from the club-video request callback, after loadPanelData has already pushed items.
     * setCardSection therefore appends this section straight to the adapter.
     */
    private void addClubVideoSection() {
        EpisodeCardDataManager mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.player_club_video);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            return;
        }

        //组装真正的列表数据
        setCardSection(mgr.card.bItems, mgr.card.name, 1001, "", mgr.card.id);

    }

    /**
     * Replaces items with one section titled "我的播单", merged from the item lists of every
     * custom_play card, and swaps the adapter contents. With no manager or no cards, items is left
     * empty and the adapter keeps what it had. requestNextPage calls this after each page, so the
     * whole list is rebuilt rather than appended to.
     */
    private void loadCustomPlayData() {
        items = new ArrayList<>();
        EpisodeCardDataManager step1Mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.custom_play);
        if (step1Mgr == null || ListUtils.isEmpty(step1Mgr.getAllCards())) {
            return;
        }
        List<_B> allItems = new ArrayList<>();
        for (Card c : step1Mgr.getAllCards()) {
            if (!ListUtils.isEmpty(c.bItems)) {
                allItems.addAll(c.bItems);
            }
        }
        addCardSection(allItems, "我的播单", 998,
                "card_custom_play", "card_custom_play");

        if (adapter != null) {
            adapter.replaceItems(items, getPingbackStatics());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Rows use holder type 997 when the card's internal name is play_like_new, and 998 otherwise.
     * The title depends on the video-recommendation preference.
     */
    private void addPlayLikeSection() {
        EpisodeCardDataManager mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_like);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            return;
        }
        int type = 998;
        if (TextHelper.contentEquals(mgr.card.internal_name, CartoonInternalNameEnum.play_like_new.name()))
            type = 997;
        addCardSection(mgr.card.bItems, PrefsStore.isVideoRecommendOn(true) ? "猜你喜欢" : "热播动画", type,
                "dhw_ip_cnxh", "dhw_ip_cnxh");
    }

    /**
     * Appended through setCardSection with holder type 997, and titled with the card's own name.
     */
    private void addHotShortVideoSection() {
        EpisodeCardDataManager mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            return;
        }
        //组装真正的列表数据
        setCardSection(mgr.card.bItems, mgr.card.name, 997, "", mgr.card.id);

    }

    private void addRelatedVideoSection() {
        EpisodeCardDataManager mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.relative_video_list);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            return;
        }
        addCardSection(mgr.card.bItems, "周边视频", 998,
                "card_zhoubian", mgr.card.id);
    }


    /**
     * Uses a six-column grid whose span sizes come from the adapter. Only for from-types 8 and 9
     * does it add a scroll listener whose onRefresh loads the next page.
     */
    private void initRecyclerView() {
        adapter = new CardAdapter(this, playerId, getPingbackStatics());
        GridLayoutManagerWrap wrap = new GridLayoutManagerWrap(activity, 6);
        wrap.setTag(PlayerRightPanel.class.getName());
        adapter.setupSpanSizeLookup(wrap);
        recyclerView.setLayoutManager(wrap);
        recyclerView.setAdapter(adapter);

        //间距
        int itemRatio = activity.getResources().getDimensionPixelOffset(R.dimen.item_spacing);
        recyclerView.addItemDecoration(new SpacingDecoration(itemRatio, true));


        // 来源类型 8 或 9 时支持分页加载
        if ((PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) || (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9)) {
            recyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(2, new AdEventListener() {
                @Override
                public void onIndexChanged(int position) {
                }

                @Override
                public void onCountChanged(int count) {
                    AdEventNotifier.onCountChanged(this, count);
                }

                @Override
                public void onRangeChanged(int start, int end) {
                }

                @Override
                public void onVisibilityChanged(boolean isVisible) {

                }

                @Override
                public void onRefresh() {
                    // The next page is requested only when ClickThrottle.recordRapidClick(500)
                    // returns false and hasNext is still true.
                    if (!ClickThrottle.recordRapidClick(500)) {
                        if (hasNext) {
                            pageNum++;
                            requestNextPage();
                        }
                    }
                }

            }));
        }
    }

    /**
     * Every touch on the panel layout is consumed, since the listener always returns true.
     * Interception is enabled when a collapse ends (animateExpand sets it to !expanded), so
     * lifting a finger on the collapsed panel runs animateExpand and slides it in.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        panelLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    if (panelLayout.isInterceptEnabled()) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "recomm", "recomm"));
                        animateExpand(false);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Skips the section when the manager is missing, reports an empty card, or has no items. The
     * title falls back to "相关动画" when character_name is empty, and character_img is passed on for
     * the toggle row.
     */
    private void addSeriesSection() {
        CardItemHelper mgr = (CardItemHelper) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_series);
        if (mgr == null || mgr.isCardEmpty() || mgr.card == null || mgr.card.bItems == null || mgr.card.bItems.size() <= 0) {
            return;
        }

        String title = mgr.card.getOtherStr("character_name", "");
        if (title.isEmpty()) {
            title = "相关动画";
        }

        String characterImg = mgr.card.getOtherStr("character_img", "");
        addCharacterSection(mgr.card.bItems, title, characterImg, "dhw_ip_chaojuji", "dhw_ip_chaojuji");
    }


    private void addShortVideoSection() {
        EpisodeCardDataManager mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (mgr == null || mgr.card == null || ListUtils.isEmpty(mgr.card.bItems)) {
            return;
        }

        addCardSection(mgr.card.bItems, "短片推荐", 998,
                "", mgr.card.id);
    }

    /**
     * The zero-duration animator moves the panel off by panelWidth × aspect ratio at once, so the
     * panel starts collapsed. Setting the toggle button selected matches that state, since
     * animateExpand keeps it selected exactly when the panel is not expanded.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();

        panelWidth = LayoutSizeUtil.getItemWidthRatio();
        params.width = panelWidth;
        panelLayout.setLayoutParams(params);
        slideAnimator = ObjectAnimator.ofFloat(panelView,
                "translationX", panelWidth * LayoutSizeUtil.getAspectRatio());
        slideAnimator.setDuration(0);
        slideAnimator.start();

        if ((PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) || (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9)) {
        } else {
        }

        LayoutSizeUtil.applyCoverStyle(toggleButton);
        toggleButton.setSelected(true);
    }

    /**
     * On failure nothing is added and the list stays as loadPanelData left it.
     */
    private void requestClubVideos() {
        // 俱乐部视频
        PlayerDataManager.getInstance(playerId).requestAlbumDetail(albumId, tvId, new INetReqCallback() {

            @Override
            public void onSuccess(Object message) {
                addClubVideoSection();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object object) {
            }
        });
    }

    /**
     * Uses the album and episode of the current PlayData, not the albumId and tvId fields,
     * together with the current pageNum. On success it updates hasNext when the reply is a Page
     * and then rebuilds the list from the custom_play cards.
     */
    private void requestNextPage() {
        PlayData mPlayData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        PlayerDataManager.getInstance(playerId).requestHotRecommend(mPlayData.getAlbumId(), mPlayData.getTvId(), pageNum, new INetReqCallback() {

            @Override
            public void onSuccess(Object message) {
                if (message instanceof Page) {
                    hasNext = ((Page) message).has_next;
                }
                loadCustomPlayData();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object object) {
            }
        });
    }

    /**
     * Does nothing in English mode. Otherwise a successful reply appends the hot short-video
     * section.
     */
    private void requestPlayerCards() {
        if (PrefsStore.isEnglishModeOn())
            return;

        PlayerDataManager.getInstance(playerId).requestPlaylistRecommend(albumId, tvId, new INetReqCallback() {

            @Override
            public void onSuccess(Object message) {
                addHotShortVideoSection();
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object object) {
            }
        });
    }

    /**
     * Interactive episodes report through InteractStatistics, and all others through a cloned
     * pingback. In both cases the block and rpage are "recomm_on" or "recomm_off".
     */
    private void sendRecommendEvent(boolean on) {
        String part;
        if (on) {
            part = "recomm_on";
        } else {
            part = "recomm_off";
        }
        if (InteractStatistics.isCurrentEpisode(playerId)) {
            InteractStatistics.sendPingbackInternal("dhw_player_interactvideo", part, part, false);
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), part, part));
        }
    }


    /**
     * Only asks a visible popup to close, by sending it notifyPanel(4).
     */
    private void hidePanel() {
        if (panelWindow != null && panelWindow.isShowing()) {
            panelWindow.notifyPanel(4);
        }
    }


    public void updateIpList(final String album_id, final String tv_id) {
        updateIpListInternal(album_id, tv_id, false);
    }

    /**
     * For from-types 8 and 9 this only redraws the adapter. Otherwise it needs a non-empty album
     * id and a play mode other than 1. It also needs the album to differ from the stored one, no
     * album stored yet, or force set. For example, calling twice with the same album and force
     * false makes the second call do nothing. The ids are stored before the request, and success
     * and failure both rebuild through loadPanelData from whatever the managers hold.
     */
    public void updateIpListInternal(final String album_id, final String tv_id, boolean force) {
        final int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        if ((fromType == 8) || (fromType == 9)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        String HWTAG = "MINI_PLAYER";
        Logger2.debug(HWTAG, "updateIpList 1, album_id:" + album_id + ", tv_id:" + tv_id);
        if (TextHelper.isNullString(album_id)) {
            return;
        }
        // 播放模式 1 时不刷新列表
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1 &&
                (TextHelper.isNullString(this.albumId) || !TextHelper.contentEquals(this.albumId, album_id) || force)) {
            if (NetworkUtils2.isNetworkAvailableFor(3000)) {
                this.albumId = album_id;
                this.tvId = tv_id;
                Logger2.debug(HWTAG, "updateIpList 2, album_id:" + album_id + ", tv_id:" + tv_id);
                PingbackHelper.sendBlock(getPingbackStatics(), "recomm_off");
                PlayerTabsRequester.TabsParams params = new PlayerTabsRequester.TabsParams();
                params.characterQipuId = "";
                PlayerDataManager.getInstance(playerId).requestContentData(this.albumId, this.tvId, 6, new INetReqCallback() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object data) {
                        loadPanelData();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        loadPanelData();
                    }
                }, params);
            }
        }
    }

    /**
     * Rebuilds items from scratch. Row order follows the call order: related videos, series, short
     * videos, then the play-like section. The club or player-card request is only started here, so
     * its section is appended to the adapter later. When there is no adapter yet, items is built
     * but nothing is shown.
     */
    public void loadPanelData() {
        items = new ArrayList<>();

        // 周边视频
        addRelatedVideoSection();

        // 相关动画
        addSeriesSection();

        // 短片推荐
        addShortVideoSection();

        // 热门
        addPlayLikeSection();

        if (CartoonConstants.PLT_CLUB_VIDEO) {
            // 俱乐部视频
            requestClubVideos();
        } else {
            // 热门推荐
            requestPlayerCards();
        }

        if (adapter != null) {
            refreshAds(true);
            adapter.replaceItems(items, getPingbackStatics());
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
    }

    /**
     * Appends a title row of type 999 and one row per item directly to items, with no collapse
     * limit. Empty data adds no title either.
     */
    private void addCardSection(List<_B> cardData, String title, int holderType, String itemBlock, String topicPosiBlock) {
        if (TextHelper.isCollectionEmpty(cardData)) {
            return;
        }

        ExtraCardItem titleItem = new ExtraCardItem();
        titleItem.setTitle(title);
        titleItem.setType(999);
        titleItem.setSubtitle(topicPosiBlock);
        items.add(titleItem);

        for (_B cardItem : cardData) {
            ExtraCardItem extraCardItem2 = new ExtraCardItem();
            extraCardItem2.setData(cardItem);
            extraCardItem2.setType(holderType);
            extraCardItem2.setSubtitle(itemBlock);
            items.add(extraCardItem2);
        }
    }

    /**
     * Builds its rows in a local list and adds them to the adapter only. They never enter the
     * items field, so refreshAds and the 4246 handler do not see them. With empty data, an empty
     * list is passed to addItems.
     */
    private void setCardSection(List<_B> cardData, String title, int holderType, String itemBlock, String topicPosiBlock) {
        List<CardItem> items = new ArrayList<>();
        if (!TextHelper.isCollectionEmpty(cardData)) {
            ExtraCardItem titleItem = new ExtraCardItem();
            titleItem.setTitle(title);
            titleItem.setType(999);
            titleItem.setSubtitle(topicPosiBlock);
            items.add(titleItem);

            for (_B cardItem : cardData) {
                ExtraCardItem extraCardItem2 = new ExtraCardItem();
                extraCardItem2.setData(cardItem);
                extraCardItem2.setType(holderType);
                extraCardItem2.setSubtitle(itemBlock);
                items.add(extraCardItem2);
            }
        }

        if (adapter != null) {
            adapter.addItems(items);
        }
    }

    public void hidePanelIfAutoCollect() {
        if (autoCollect) {
            hidePanel();
        }
    }

    /**
     * Returns true only when it started a collapse. Setting pendingCollapse first makes
     * animateExpand hold back its message until sendPendingState runs at the end of the animation.
     */
    public boolean collapseIfExpanded() {
        if (expanded && isContainerVisible()) {
            pendingCollapse = true;
            animateExpand(false);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the container is hidden. When the panel is expanded or no popup is open,
     * it slides over 300 ms either to the collapsed offset or to 0 and flips expanded at once.
     * isRightViewShowing and interception are updated when the animation ends. For example,
     * collapsed with no popup leads to a slide to 0 and expanded becomes true. Collapsed with a
     * popup open, where clickEvent is true, only dismisses the popup.
     */
    public  void animateExpand(final boolean clickEvent) {
        if (!isContainerVisible()) {
            return;
        }

        if (expanded || !isRightViewShowing) {

            slideAnimator = ObjectAnimator.ofFloat(panelView,
                    "translationX", expanded ? panelWidth * LayoutSizeUtil.getAspectRatio() : 0);
            slideAnimator.setDuration(300);

            slideAnimator.start();
            // Flipped before the listener is attached, so onAnimationEnd sees the new state.
            expanded = !expanded;

            toggleButton.setSelected(!expanded);
            //包含展开/收起状态，所以此处发消息
            if (!pendingCollapse) {
                PlayerUiHandler.getInstance(playerId).obtainMessage(54,
                        expanded).sendToTarget();
            }
            if (expanded) {
                PingbackHelper.sendBlock(getPingbackStatics(), "recomm_on");
            }

            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After this, an expanded panel counts as holding the right side, and popups
                    // stay blocked until it collapses.
                    isRightViewShowing = expanded;
                    Logger2.debug(TAG, "doExpand, isRightViewShowing = " + isRightViewShowing);

                    if (panelLayout != null) {
                        panelLayout.setInterceptEnabled(!expanded);
                    }

                    sendPendingState();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    sendPendingState();
                }
            });

        } else if (clickEvent) {
            if (panelWindow != null && panelWindow.isShowing()) {

                isRightViewShowing = false;
                Logger2.debug(TAG, "doExpand, isRightViewShowing = " + isRightViewShowing);
                panelWindow.dismiss();
            }
        }

    }

    /**
     * With show false it does nothing. Otherwise it always opens a fresh window on panel 1001. It
     * then switches to 1003 with behavior 2, or to 1004 and also runs showDlanPanel(true), or to
     * any other id except 1001.
     */
    public void showPipPanel(boolean show,int panelId){
        if (show) {
            if (isRightViewShowing) {
                return;
            }
            isRightViewShowing = true;
            Logger2.debug(TAG, "doPIPExpand, isRightViewShowing = " + isRightViewShowing);

            PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));

            panelWindow = new RightPopupWindow(activity, 1001, playerId, true);
            panelWindow.showPanel(recyclerView);
            if (panelId == 1003)
                panelWindow.switchPanel(panelId, 2);
            else if (panelId == 1004) {
                panelWindow.switchPanel(panelId);
                showDlanPanel(true);
            } else if (panelId != 1001)
                panelWindow.switchPanel(panelId);
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
        }
    }

    /**
     * Only from-type 8 qualifies. The current pageNum is requested again without being
     * incremented.
     */
    public void loadNextPageIfNeeded() {
        final int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        if ((fromType == 8)) {
            requestNextPage();
        }
    }

    public boolean isPanelShowing() {
        return panelWindow != null && panelWindow.isShowing();
    }


    /**
     * panelView is set to the container itself, so initLayout's animator slides the whole
     * container. The order matters: bindViews fills the fields that initLayout, initTouchListener
     * and initRecyclerView read. The EventBus2 listener re-runs refreshAds(false) on each update
     * and is removed in release.
     */
    @Override
    protected void initViews(ViewGroup container) {
        View root = View.inflate(activity, R.layout.player_right_panel, container);
        bindViews(root);
        panelView = container;

        initLayout();
        initTouchListener();
        initRecyclerView();

        dataListener = new PlayerEventListener() {
            @Override
            public void update(Object data) {
                if (adapter != null && items != null) {
                    refreshAds(false);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        EventBus2.getInstance().register(dataListener);

    }

    /**
     * Clicks within 500 ms of the previous one are dropped before the id is checked.
     */
    @SuppressLint("NewApi")
    public void onArrowClick(View v) {
        int id = v.getId();
        if (ClickThrottle.isRapidClickWithin(500))
            return; // do not trigger click event too often
        // 展开/收起
        if (id == R.id.btn_toggle) {
            toggleExpand();
        }
    }

    /**
     * Runs animateExpand(false), which flips the current state. When a popup is open and the panel
     * is collapsed, nothing happens because clickEvent is false.
     */
    @Override
    public void onPlayStarted() {
        animateExpand(false);
    }

    /**
     * A role card started another video: the panel is slid closed if it is open.
     */
    @Override
    public void onClose() {
        if (expanded) {
            animateExpand(false);
        }
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE state) {

    }

    @Override
    public void onShow() {
        EventBusUtils.register(this);
    }

    /**
     * Posts message 4098 with !isDlan only when the EYES_SITTING_POSTURE preference is on. The log
     * line is written in every case.
     */
    public void onStartOrStopDlan(boolean isDlan) {
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(!isDlan));
        }
        Logger2.debug(TAG, "onStartOrStopQimoPlayer, isDlan: " + isDlan);
    }

    @Override
    public void onHide() {
        EventBusUtils.unregister(this);
    }


    /**
     * Unregisters the data listener and releases and drops the popup. The toast is dismissed and
     * cleared only if it is still showing.
     */
    public void release() {
        EventBus2.getInstance().unregister(dataListener);

        if (panelWindow != null) {
            panelWindow.release();
        }

        panelWindow = null;

        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    @Override
    public void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
    }

    /**
     * Changes only the flag, without animating or touching the popup, so the next show…Panel call
     * or toggle sees the new value.
     */
    public void setIsExpand(boolean expand) {
        this.isRightViewShowing = expand;
        Logger2.debug(TAG, "setIsExpand, isRightViewShowing = " + isRightViewShowing);
    }

    /**
     * Without a popup this does nothing. Hiding a visible popup dismisses it and clears the flag.
     * Otherwise it switches the popup to panelId with the given behavior and data and marks the
     * right side as taken.
     */
    public void showOrHideRightPanel(boolean show, int panelId, int behavior, Object data) {
        if (panelWindow == null) {
            return;
        }

        if (!show && panelWindow.isShowing()) {
            isRightViewShowing = false;
            Logger2.debug(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + isRightViewShowing);

            panelWindow.dismiss();
            return;
        }
        panelWindow.switchPanel(panelId, behavior, data);
        isRightViewShowing = true;
        Logger2.debug(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + isRightViewShowing);
    }

    /**
     * Handles 4246, whose Boolean value chooses expand or collapse. When expanding, extraItems
     * from index 4 onward are inserted at the toggle row's index, which pushes the toggle row
     * after them. For example, with 7 characters, 3 rows go in at expandIndex. Collapsing removes
     * the same sublist starting at that index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> message) {
        if (message != null) {
            // 4246: 角色列表展开/收起
            if (message.getLimit() == 4246) {
                boolean isExpandAll = message.getValue().booleanValue();
                expandIndex = items.indexOf(expandItem);
                if (isExpandAll) {
                    adapter.insertItems(expandIndex, extraItems.subList(4, extraItems.size()));
                    expandItem.putExtra("isExpand", "true");
                } else {
                    adapter.removeItems(expandIndex, extraItems.subList(4, extraItems.size()));
                    expandItem.putExtra("isExpand", "false");
                }
                // The toggle row stays in the adapter in both branches and is redrawn with its new
                // state.
                adapter.removeItem(expandItem);
            }
        }
    }

    /**
     * 4226 updates autoCollect and ignores empty values. 4243, 4244 and 4245 open the settings,
     * cast and download panels. Their fromBtn is true for an empty value and otherwise true only
     * for the exact string "true".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<String> message) {
        if (message != null) {
            if (message.getLimit() == 4226) {
                final String data = message.getValue();
                if (!TextHelper.isNullString(data)) {
                    autoCollect = TextHelper.contentEquals(data, "auto_collect");
                }
            } else if (message.getLimit() == 4243) {
                final String data = message.getValue();
                showSettingPanel(TextHelper.isNullString(data) ? true : data.equals("true"));
            } else if (message.getLimit() == 4244) {
                final String data = message.getValue();
                showDlanPanel(TextHelper.isNullString(data) ? true : data.equals("true"));
            } else if (message.getLimit() == 4245) {
                final String data = message.getValue();
                showDownloadPanel(TextHelper.isNullString(data) ? true : data.equals("true"));
            }
        }
    }

    /**
     * The sticky event is removed before the cast panel opens, so it is not delivered again on the
     * next register in onShow. The panel opens with fromBtn false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleStickyEventMessageInMain(ParamBuilder<String> message) {
        if (message != null) {
            if (message.getLimit() == 4238) {
                EventBusUtils.removeStickyEvent(ParamBuilder.class);
                showDlanPanel(false);
            }
        }

    }

}
