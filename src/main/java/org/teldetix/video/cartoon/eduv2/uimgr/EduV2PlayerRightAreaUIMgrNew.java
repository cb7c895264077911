/*
 * Builds and drives the player's right-side recommendation panel: a six-column RecyclerView of
 * titled card sections that slides in and out by translationX, plus popups for settings, cast and
 * download. updateIpList requests recommend data, and on either outcome refreshPanelData rebuilds
 * itemList from the cached card data managers. checkShowAds then adds ad and VIP rows, and the
 * result goes to roleAdapter. Club or hot-video sections are requested separately and added
 * straight to the adapter when their requests succeed. Shared state is itemList, roleList,
 * expandItem, isExpanded and isRightViewShowing. EventBus registration spans onStart to onStop,
 * and the card data observer spans initViews to release.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import by.ScreenResizeCallback;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.log5.ListUtils;

import e90.VipInfoHelper;
import e90.ScreenUtils;

import logging.DebugLog;

import j60.PlayerDataListener;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.R;

import lv.AdDataHub;
import lv.CardDataHub;
import lv.CardDataObserver;

import mf0.CardDataManager;
import mf0.CardDataManagerFactory;
import mf0.SeriesCardDataManager;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import of0.RecommendRequestHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.detail.RoleDetailAdapter;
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

import app.ui.ClickThrottle;
import utils.DownloadUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import t50.RightPanelPopup;

import app.cards.CardItem;
import v50.CardItemAdapter;
import v50.CardItemBase;
import v50.CardItemDecoration;

import w50.CastSession;

import prefs.SpUtils;

import app.globals.AppContext;

public class EduV2PlayerRightAreaUIMgrNew extends PanelMsgUIBase implements RoleDetailAdapter.RoleDetailListener, CardItemAdapter.CardAdapterListener, LoadingView.OnStateClickListener, PlayerDataListener {

    private static final String TAG = "EduV2PlayerRightAreaUIMgrNew";
    /**
     * Album and episode of the last accepted recommend request; updateIpList compares albumId to
     * skip repeats, and the club and hot-video requests reuse both.
     */
    private String albumId;
    private String tvId;
    /**
     * Copied from the last Page response in loadNextPage; starts false, so the scroll listener
     * loads nothing until a page response has set it true.
     */
    private boolean hasNextPage;
    /**
     * Page counter for custom-play paging; the scroll listener increments it before each
     * loadNextPage, and a failed load steps it back.
     */
    private int pageNum;
    /**
     * Every row of the play-series section, title excluded; only the first four go into itemList
     * at build time, and rows from index 4 on are inserted or removed by event 4246.
     */
    private List<CardItemBase> roleList;
    private RightPanelPopup rightPanel;
    /**
     * True only when event 4226 carried "auto_collect"; onPause then dismisses the popup.
     */
    private boolean autoCollect;
    /**
     * True when the panel is slid fully in (translationX 0); flipped only by expandPanel.
     */
    private boolean isExpanded;
    private int expandPosition;
    /**
     * The type-1000 toggle row, or null when the series has four roles or fewer.
     */
    private CardItem expandItem;
    /**
     * Guard flag: true while a popup is up or after an expand animation ends; the show methods
     * bail out when it is set, and expandPanel refuses to slide while it is set and the panel is
     * collapsed.
     */
    private boolean isRightViewShowing;
    private CardDataObserver dataObserver;
    /**
     * Rows handed to roleAdapter; refreshPanelData and loadCustomPlay replace it with a new list
     * instead of clearing it.
     */
    private List<CardItemBase> itemList;
    /**
     * Kept so checkShowAds can remove the row it inserted last time before inserting again;
     * without this, repeated observer updates would stack duplicate ad rows.
     */
    private CardItem bottomAdItem;
    private CardItem moreVipItem;

    /**
     * Appends sections in a fixed order (related, play series, short-video picks, play-like), and
     * that order is the on-screen order. The club or hot-video section is fetched asynchronously
     * and added through roleAdapter.addSection, not through itemList.
     */
    public void refreshPanelData() {
        itemList = new ArrayList<>();
        loadRelativeVideoList();
        loadPlaySeries();
        loadShortVideoRecommend();
        loadPlayLike();
        if(CartoonConstants.PLT_CLUB_VIDEO) {
            loadClubVideoList();
        }else{
            loadRecommendCards();
        }
        // checkShowAds(true) adds the ad and VIP rows into itemList without pushing them, because
        // setData right after delivers the whole list.
        if (roleAdapter != null) {
            checkShowAds(true);
            roleAdapter.setData(itemList, getPingbackStatics());
            roleAdapter.notifyDataSetChanged();
        }
        multi_list.J1(0);
    }

    /**
     * Adds one type-999 title row, tagged with cardName, followed by one row per entry with the
     * given type and blockName. Example: three entries add four rows. An empty or null list adds
     * nothing, so no title is left without rows.
     */
    private void appendCardSection(List<_B> cardItemList, String title, int type, String blockName, String cardName) {
        if(StringUtils.isEmptyList(cardItemList)) {
            return;
        }
        CardItem titleItem = new CardItem();
        titleItem.setTitle(title);
        titleItem.setType(999);
        titleItem.setBlock(cardName);
        itemList.add(titleItem);

        for (_B item : cardItemList) {
            CardItem targetItem = new CardItem();
            targetItem.setBItem(item);
            targetItem.setType(type);
            targetItem.setBlock(blockName);
            itemList.add(targetItem);
        }
    }

    /**
     * Builds the same title-plus-rows layout as appendCardSection, but in a local list that
     * shadows the field and is given to roleAdapter.addSection. The field itemList is left
     * untouched, and an empty input passes an empty section.
     */
    private void showCardSection(List<_B> cardItemList, String title, int type, String blockName, String cardName) {
        List<CardItemBase> itemList = new ArrayList<>();
        if(!StringUtils.isEmptyList(cardItemList)) {
            CardItem titleItem = new CardItem();
            titleItem.setTitle(title);
            titleItem.setType(999);
            titleItem.setBlock(cardName);
            itemList.add(titleItem);

            for (_B item : cardItemList) {
                CardItem targetItem = new CardItem();
                targetItem.setBItem(item);
                targetItem.setType(type);
                targetItem.setBlock(blockName);
                itemList.add(targetItem);
            }
        }
        if(roleAdapter!=null) {
            roleAdapter.addSection(itemList);
        }
    }

    /**
     * The title goes into itemList, while the type-998 role rows are collected in roleList. Up to
     * four roles are shown directly; with more, the first four plus a type-1000 expand row are
     * shown. The expand row carries the character image and isExpand "false".
     */
    private void setupRoleList(List<_B> cardItemList, String title,String charImg, String blockName, String cardName) {
        if (StringUtils.isEmptyList(cardItemList)) {
            return;
        }
        if (roleList == null) {
            roleList = new ArrayList<>();
        } else {
            roleList.clear();
        }
        CardItem titleItem = new CardItem();
        titleItem.setTitle(title);
        titleItem.setBlock(cardName);
        titleItem.setType(999);
        itemList.add(titleItem);
        for (_B item : cardItemList) {
            CardItem targetItem = new CardItem();
            targetItem.setBItem(item);
            targetItem.setType(998);
            targetItem.setBlock(blockName);
            roleList.add(targetItem);
        }
        // Example: seven roles add the title, roles 0 to 3 and the expand row; roles 4 to 6 stay
        // only in roleList until event 4246 asks for them.
        if (cardItemList.size() <= 4) {
            itemList.addAll(roleList);
            expandItem = null;
        } else {
            itemList.addAll(roleList.subList(0, 4));
            expandItem = new CardItem();
            expandItem.setType(1000);
            expandItem.putExtra("character_img", charImg);
            expandItem.putExtra("isExpand", "false");
            itemList.add(expandItem);
            // expandPosition is the expand row's index at build time. Event 4246 recomputes it as
            // the row just after the fourth role and inserts the hidden roles there.
            expandPosition = itemList.indexOf(expandItem);
        }
    }
    /**
     * Slide duration in milliseconds for user-triggered expand and collapse; the zero duration is
     * used only to place the panel in its collapsed position at setup.
     */
    private static final long PANEL_ANIMATION_DURATION = 300;
    private static final long PANEL_ANIMATION_NONE_DURATION = 0;

    /**
     * Width given to mRoleDetail; the collapsed offset is panelWidth times
     * ScreenUtils.getCollapseRatio().
     */
    private int panelWidth;
    private View contentView;
    private ObjectAnimator slideAnimator;

    /**
     * Container whose intercept flag is on while the panel is collapsed, so a tap on it expands
     * the panel (see bindRoleDetailTouch).
     */
    @BindView(R.id.role_detail)
    TouchInterceptLinearLayout mRoleDetail;
    @BindView(R.id.tops_ads_view)
    FrescoImageView mTopsAdsView;
    @BindView(R.id.multi_list)
    RecyclerView multi_list;
    @BindView(R.id.unfold)
    ImageView mUnflod;
    /**
     * Created in initRecyclerView. checkShowAds and handleEventMessage use it without a null
     * check, so they expect initViews to have run first.
     */
    private CardItemAdapter roleAdapter;
    private PlayerToastDialog dialog;

    /**
     * checkShowAds returns early only when this returns false; here it always returns true.
     */
    public boolean canShowAds() {
        return true;
    }

    protected EduV2PlayerRightAreaUIMgrNew() {
        super(null, 0, null);
    }

    @Override
    public boolean isRightPanelShowing() {
        return rightPanel != null && rightPanel.isShowing();
    }

    /**
     * Sets only the popup-showing flag; it neither animates nor touches isExpanded.
     */
    @Override
    public void setExpanded(boolean expanded) {
        isRightViewShowing = expanded;
        DebugLog.log(TAG, "setIsExpand, isRightViewShowing = " + isRightViewShowing);
    }

    /**
     * Delegates to expandPanel(false). When the panel is collapsed and a popup is flagged as
     * showing, nothing happens; when the panel is expanded, it slides back out.
     */
    @Override
    public void onBackPressed() {
        expandPanel(false);
    }

    /**
     * contentView must be set before initRolePanel, because the slide animator targets it. Binding
     * must precede initRecyclerView, which uses multi_list. The observer pushes refreshed ad rows
     * through checkShowAds(false) whenever the card data hub reports a change.
     */
    @Override
    protected void initViews(ViewGroup root) {
        View.inflate(activity, R.layout.edu_v2_player_right_area, root);
        ButterKnife.bind(this, root);
        contentView = root;
        initRolePanel();
        bindRoleDetailTouch();
        initRecyclerView();
        dataObserver = new CardDataObserver() {
            @Override
            public void update(Object dataSource) {
                if (roleAdapter != null && itemList != null) {
                    checkShowAds(false);
                    roleAdapter.notifyDataSetChanged();
                }
            }
        };
        CardDataHub.getInstance().register(dataObserver);
    }

    /**
     * Undoes initViews' observer registration and destroys any popup; the popup reference is
     * cleared even when it was already null.
     */
    public void release() {
        CardDataHub.getInstance().unregister(dataObserver);
        if (rightPanel != null) {
            rightPanel.destroy();
        }
        rightPanel = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Closes the popup with state 4 only for panels opened from the auto_collect source; other
     * popups survive a pause.
     */
    public void onPause() {
        if (autoCollect) {
            dismissRightPopup();
        }
    }

    /**
     * When the stored EYES_SITTING_POSTURE flag is on, event 4098 is posted with the negation of
     * isDlan, so it carries true when not casting.
     */
    @Override
    public void onQimoPlayerChanged(boolean isDlan) {
        if (SpUtils.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<Boolean>().setEventId(4098).setData(!isDlan));
        }
        DebugLog.log(TAG, "onStartOrStopQimoPlayer, isDlan: " + isDlan);
    }

    /**
     * Each early return leaves the panel as it is. From-types 8 and 9 only redraw the adapter. An
     * empty albumId, play mode 1 or offline playback stops the request outright.
     */
    @Override
    public void updateIpList(String albumId, String tvId, boolean isAlbumChanged) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            if(roleAdapter!=null) {
                roleAdapter.notifyDataSetChanged();
            }
            return;
        }
        DebugLog.log("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        if (StringUtils.isEmpty(albumId)) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        // A repeat call for the stored album is skipped unless isAlbumChanged is true. Example:
        // two calls with album "a1" and false, and the second returns here.
        if (!StringUtils.isEmpty(this.albumId)) {
            if (StringUtils.equals(this.albumId, albumId) && !isAlbumChanged) {
                return;
            }
        }
        if(DownloadUtils.isOfflinePlay()) {
            return;
        }
        // The ids are stored before the request, so a second call for the same album, made while
        // this request is in flight, is also skipped.
        this.albumId = albumId;
        this.tvId = tvId;
        DebugLog.log("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
        PingbackSender.sendClick(getPingbackStatics(), "recomm_off");
        RecommendRequestHelper.RecommendRequestParams recommendRequestParams = new RecommendRequestHelper.RecommendRequestParams();
        recommendRequestParams.extraInfo = "";
        // Both callbacks rebuild the panel, so a failed request still redraws from whatever data
        // the managers already cache.
        CardDataManagerFactory.get(playerId).requestRecommendData(this.albumId, this.tvId, 6, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                refreshPanelData();
            }

            @Override
            public void onFail(ResultCode resultCode, Object object) {
                refreshPanelData();
            }
        }, recommendRequestParams);
    }

    /**
     * isClose true leaves pushing to the caller (refreshPanelData calls setData next); false
     * pushes the new rows with updateItems at the end. Row insertions here shift later indices,
     * which is why expandPosition is recomputed when event 4246 arrives.
     */
    private void checkShowAds(boolean isClose) {
        DebugLog.log(TAG, "checkShowAds");
        if (!canShowAds()) {
            return;
        }

        if (itemList != null) {
            roleAdapter.prepareItems(0, itemList, false);
        }
        //右侧标题栏第一个位置
        if (itemList != null && !itemList.isEmpty()) {
            // Finds the first type-999 title row; it anchors both the side ad and the row inserted
            // below it.
            int firstIndex = -1;
            for (int i = 0; i < itemList.size(); i++) {
                CardItemBase item = itemList.get(i);
                if (item.getType() == 999) {
                    firstIndex = i;
                    break;
                }
            }

            //右侧标题栏右方广告
            List<_AD> adRightTitle = AdDataHub.getAds(554);
            // The first ad of slot 554 is attached to the first title; otherwise the title's ad is
            // cleared, so a stale ad does not survive a refresh.
            if (firstIndex != -1) {
                if (itemList.get(firstIndex) instanceof CardItem && !ListUtils.isEmpty(adRightTitle)) {
                    DebugLog.log(TAG, "checkShowAds show 第一标题右侧广告");
                    ((CardItem) itemList.get(firstIndex)).setAd(adRightTitle.get(0));
                } else {
                    DebugLog.log(TAG, "checkShowAds show 隐藏第一标题右侧广告");
                    ((CardItem) itemList.get(firstIndex)).setAd(null);
                }
            }

            //右侧标题栏下方广告
            List<_AD> adRightTitleBelow = AdDataHub.getAds(553);
            if (adRightTitleBelow != null && !adRightTitleBelow.isEmpty()) {
                // The previous bottom ad row is removed first, so calling this again replaces the
                // row instead of adding a second one.
                if(bottomAdItem != null){
                    itemList.remove(bottomAdItem);
                    bottomAdItem = null;
                }
                // These defaults stand if ad_json is missing or malformed. A parse failure before
                // is_vip_template is read leaves isVipTemplate false, and the ad is then shown.
                int vipDay = -1;
                boolean isVipTemplate = false;
                try {
                    _AD ad = adRightTitleBelow.get(0);
                    JSONObject jsonObject = new JSONObject(ad.ad_json);
                    vipDay = Integer.parseInt(jsonObject.optString("vipday"));
                    isVipTemplate = jsonObject.optString("is_vip_template").equals("true");
                    DebugLog.log(TAG, "checkShowAds show vipRemainDays = " + VipInfoHelper.getVipRemainDays() + ", vipDay = " + vipDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Non-template ads always show. Template ads show only while the remaining VIP
                // days are below vipday. Example: vipday 7 with 3 days left shows the row; with 10
                // days left it hides it.
                if (!isVipTemplate || VipInfoHelper.getVipRemainDays() < vipDay) {
                    bottomAdItem = new CardItem();
                    bottomAdItem.setType(1003);
                    bottomAdItem.setAd(adRightTitleBelow.get(0));

                    // Placed directly under the first title. With no title row, firstIndex is -1
                    // and the row goes to index 0.
                    itemList.add(firstIndex + 1, bottomAdItem);
                    DebugLog.log(TAG, "checkShowAds show 第一标题下方广告");
                }
            }else{
                if(bottomAdItem != null){
                    itemList.remove(bottomAdItem);
                    bottomAdItem = null;
                }
                DebugLog.log(TAG, "checkShowAds show 隐藏第一标题下方广告");
            }
        }
        //右侧标题栏VIP标题(未会员才显示)
        if(!PassportUtils.isVip()) {
            //第二标题栏 上方广告
            if(moreVipItem != null){
                // The old VIP row is dropped before counting, so it cannot shift the index where
                // the new one goes.
                itemList.remove(moreVipItem);
                moreVipItem = null;
            }
            // The VIP row goes just before the second title row. Example: titles at 0 and 6 (a
            // bottom ad at 1) put it at 6, and the second title moves to 7.
            if (itemList != null) {
                int index = -1;
                int count999 = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    CardItemBase item = itemList.get(i);
                    if (item.getType() == 999) {
                        count999++;
                        if (count999 == 2) {
                            index = i;
                            break;
                        }
                    }
                }
                // With fewer than two title rows, the VIP row is appended at the end.
                if(index == -1) {
                    index = itemList.size();
                }
                moreVipItem = new CardItem();
                moreVipItem.setBlock("block_player_morevip");
                moreVipItem.setType(1002);
                itemList.add(index, moreVipItem);
            }
            DebugLog.log(TAG, "checkShowAds show 第二个标题上方广告");
        }else{
            if(moreVipItem != null){
                itemList.remove(moreVipItem);
                moreVipItem = null;
            }
            DebugLog.log(TAG, "checkShowAds 隐藏 第二个标题上方广告");
        }

        if (!isClose) {
            roleAdapter.updateItems(0, itemList, false);
        }
    }

    /**
     * The insert position is taken from the fourth role's current index, because ad and VIP rows
     * may have been inserted above it since the build. Example: a title at 3 and roles at 4 to 7
     * give position 8, where roles 4 and up are inserted (true) or removed (false). This needs
     * more than four roles and a non-null expandItem, both of which setupRoleList provides only
     * when it built the expand row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> msg) {
        if (msg == null) {
            return;
        }
        if (msg.getEventId() == 4246) {
            expandPosition = itemList.indexOf(roleList.get(3)) + 1;
            if (msg.getData()) {
                roleAdapter.insertItems(expandPosition, roleList.subList(4, roleList.size()));
                expandItem.putExtra("isExpand", "true");
            } else {
                roleAdapter.removeItems(expandPosition, roleList.subList(4, roleList.size()));
                expandItem.putExtra("isExpand", "false");
            }
            roleAdapter.refreshItem(expandItem);
        }
    }

    /**
     * For 4243, 4244 and 4245, a null or empty string means true; otherwise only the exact text
     * "true" is true. Example: "false" and "TRUE" both give false. For 4226, an empty string
     * leaves autoCollect unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> msg) {
        if (msg == null) {
            return;
        }
        if (msg.getEventId() == 4226) {
            String startSource = msg.getData();
            if (!StringUtils.isEmpty(startSource)) {
                autoCollect = StringUtils.equals(startSource, "auto_collect");
            }
        } else if (msg.getEventId() == 4243) {
            String trigger = msg.getData();
            doShowSettingMoreFromEvent(StringUtils.isEmpty(trigger) ? true : trigger.equals("true"));
        } else if (msg.getEventId() == 4244) {
            String trigger = msg.getData();
            doDlan(StringUtils.isEmpty(trigger) ? true : trigger.equals("true"));
        } else if (msg.getEventId() == 4245) {
            String trigger = msg.getData();
            doDownloadEvent(StringUtils.isEmpty(trigger) ? true : trigger.equals("true"));
        }
    }

    /**
     * The sticky EventMessage is removed before acting, so it is not delivered again on the next
     * onStart registration and the cast popup does not reopen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(EventMessage<String> msg) {
        if (msg == null) {
            return;
        }
        if(msg.getEventId() == 4238) {
            EventBusHelper.removeStickyEvent(EventMessage.class);
            doDlan(false);
        }
    }

    /**
     * Passes isAlbumChanged false, so a change to another episode of the stored album does not
     * trigger a new request.
     */
    @Override
    public void onAlbumChanged(String albumId, String tvId) {
        updateIpList(albumId, tvId, false);
    }

    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {
    }

    /**
     * Unlike the scroll listener, this path does not advance pageNum or check hasNextPage; it
     * reloads the current page.
     */
    @Override
    public void onLoadMore() {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8) {
            loadNextPage();
        }
    }

    /**
     * On success, loadCustomPlay rebuilds the whole list from the manager's cards, not just the
     * new page. hasNextPage changes only when the result is a Page.
     */
    private void loadNextPage() {
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        final int requestedPage = pageNum;
        // pageNum has already been advanced by the scroll listener and is stepped back on failure
        // so the same page is requested again. hasNextPage from the response gates the next load.
        CardDataManagerFactory.get(playerId).requestCustomPlayPage(playData.getAlbumId(), playData.getTvId(), pageNum, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Page) {
                    Page page = (Page) object;
                    hasNextPage = page.has_next;
                }
                loadCustomPlay();
            }

            @Override
            public void onFail(ResultCode resultCode, Object object) {
                // The rollback happens only when no other load has moved the counter since this
                // request, and it never goes below 0. Example: page 2 fails and becomes 1, so the
                // next scroll asks for 2 again.
                if (pageNum == requestedPage && requestedPage > 0) {
                    pageNum = requestedPage - 1;
                }
            }
        });
    }

    /**
     * Clicks within 500 ms of the previous one are dropped, so a double tap cannot start two slide
     * animations.
     */
    @OnClick(R.id.unfold)
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        if (id == R.id.unfold) {
            collapseRightPanel();
        }
    }

    /**
     * A zero-duration animation moves contentView to the collapsed offset at once. This matches
     * isExpanded starting false and the unfold icon being selected, since expandPanel keeps the
     * icon selected exactly when the panel is collapsed.
     */
    private void initRolePanel() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRoleDetail.getLayoutParams();
        panelWidth = layoutParams.width = ScreenUtils.getPanelWidth();
        mRoleDetail.setLayoutParams(layoutParams);
        slideAnimator = ObjectAnimator.ofFloat(
                        contentView,
                        "translationX",
                        panelWidth * ScreenUtils.getCollapseRatio())
                .setDuration(PANEL_ANIMATION_NONE_DURATION);
        slideAnimator.start();
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
        }
        ScreenUtils.adaptView(mUnflod);
        mUnflod.setSelected(true);
    }

    /**
     * If the view is detached, nothing happens. If the panel is collapsed while a popup is flagged
     * as showing, the panel never slides; the popup is dismissed only when forceHidePopup is true.
     * Otherwise the panel toggles. It animates to 0 (open) or to the collapsed offset over 300 ms,
     * flips isExpanded and posts message 54 with the new state; opening also sends the recomm_on
     * pingback.
     */
    @Override
    public void expandPanel(boolean forceHidePopup) {
        if (!isAttached())
            return;
        if (!isExpanded && isRightViewShowing) {
            if (forceHidePopup) {
                if (rightPanel != null && rightPanel.isShowing()) {
                    isRightViewShowing = false;
                    DebugLog.log(TAG, "doExpand, isRightViewShowing = " + isRightViewShowing);
                    rightPanel.dismiss();
                }
            }
            return;
        }
        slideAnimator = ObjectAnimator.ofFloat(
                        contentView,
                        "translationX",
                        isExpanded ? panelWidth * ScreenUtils.getCollapseRatio() : 0)
                .setDuration((long) PANEL_ANIMATION_DURATION);
        slideAnimator.start();
        isExpanded = !isExpanded;
        mUnflod.setSelected(!isExpanded);
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, isExpanded).sendToTarget();
        if (isExpanded) {
            PingbackSender.sendClick(getPingbackStatics(), "recomm_on");
        }
        //外侧触摸无效
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                EduV2PlayerRightAreaUIMgrNew.this.isRightViewShowing = EduV2PlayerRightAreaUIMgrNew.this.isExpanded;
                DebugLog.log(TAG, "doExpand, isRightViewShowing = " + isRightViewShowing);
                if (mRoleDetail != null) {
                    mRoleDetail.setInterceptEnabled(!isExpanded);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Dismisses through dismissWithState(4), unlike showRightPanel's plain dismiss.
     */
    private void dismissRightPopup() {
        if (rightPanel != null && rightPanel.isShowing()) {
            rightPanel.dismissWithState(4);
        }
    }

    /**
     * Registering also delivers any pending sticky EventMessage to handleStickyEventMessageInMain.
     */
    public void onStart() {
        EventBusHelper.register(this);
    }

    public void onStop() {
        EventBusHelper.unregister(this);
    }

    /**
     * Same guard as expandPanel but without popup dismissal, so the unfold button does nothing
     * while a popup is flagged and the panel is collapsed.
     */
    private void collapseRightPanel() {
        if (!isExpanded && isRightViewShowing) {
            return;
        }
        expandPanel(false);
    }

    private void doShowSettingMoreFromEvent(boolean isHalf) {

        doShowSettingMoreUIEvent(isHalf);
    }

    /**
     * Ignored while anything is flagged as showing. The flag is set before the type-1001 popup is
     * built, and a new popup replaces the old reference each time. Message 54 with TRUE is posted
     * after showing.
     */
    private void doShowSettingMoreUIEvent(boolean isHalf) {
        if (isRightViewShowing) {
            return;
        }
        isRightViewShowing = true;
        DebugLog.log(TAG, "doShowSettingMoreUIEvent, isRightViewShowing = " + isRightViewShowing);
        PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(),"dhw_pla_top","dhw_p_mor"));
        rightPanel = new RightPanelPopup(context, 1001, playerId, isHalf);
        rightPanel.show(multi_list);
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    /**
     * Without a connected cast device, a type-1004 popup is shown. The existing popup is reused
     * only when it is already type 1004, and isHalf then has no effect. With a device connected,
     * the call stops casting instead. Unlike the other show paths, this one does not check
     * isRightViewShowing first.
     */
    private void doDlan(boolean isHalf) {
        if (CastSession.get(playerId).getConnectedDevice() == null) {
            isRightViewShowing = true;
            DebugLog.log(TAG, "doDlan, isRightViewShowing = " + isRightViewShowing);
            if (rightPanel == null) {
                rightPanel = new RightPanelPopup(context, 1004, playerId, isHalf);
            } else if (-1 == rightPanel.getPanelType()
                    || 1004 != rightPanel.getPanelType()) {
                rightPanel = new RightPanelPopup(context, 1004, playerId, isHalf);
            }
            rightPanel.show(multi_list);
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
        } else {
            PingbackSender.sendClick(getPingbackStatics(), "dhw_p_thr_scr_ok");
            CastSession.get(playerId).stopCast();
            PlayerUiHandler.getInstance(playerId).onCastStopped();
        }
    }

    /**
     * Same guard and flag handling as the settings popup, but the type-1003 popup also gets
     * setState(1003, 2) after it is shown.
     */
    private void doDownloadEvent(boolean isHalf) {
        if (isRightViewShowing) {
            return;
        }
        isRightViewShowing = true;
        DebugLog.log(TAG, "doDownloadEvent, isRightViewShowing = " + isRightViewShowing);

        rightPanel = new RightPanelPopup(context, 1003, playerId, isHalf);
        rightPanel.show(multi_list);
        rightPanel.setState(1003, 2);
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, Boolean.TRUE).sendToTarget();
    }

    /**
     * A hide request while the popup shows dismisses it and clears the flag. Any other
     * combination, including a hide request while it is not showing, forwards loadStyle, frmType
     * and object to updateStatus and sets the flag true. Without a popup, nothing happens.
     */
    @Override
    public void showRightPanel(boolean show, int loadStyle, int frmType, Object object) {
        if (rightPanel == null) {
            return;
        }
        if (!show && rightPanel.isShowing()) {
            isRightViewShowing = false;
            DebugLog.log(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + isRightViewShowing);
            rightPanel.dismiss();
            return;
        }
        rightPanel.updateStatus(loadStyle, frmType, object);
        isRightViewShowing = true;
        DebugLog.log(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + isRightViewShowing);
    }

    public void onVisibilityChanged(boolean isShowPanel) {
        super.setContainerVisible(isShowPanel);
    }

    /**
     * Returning true consumes every touch on the container, so nothing beneath it receives
     * touches. Only a finger-up while interception is on (panel collapsed) sends the recomm
     * pingback and expands the panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindRoleDetailTouch() {
        mRoleDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction()==MotionEvent.ACTION_UP && mRoleDetail.isInterceptEnabled()) {
                    PingbackSender.send(PingbackSender.buildClick(getPingbackPage(),"recomm","recomm"));
                    expandPanel(false);
                }
                return true;
            }
        });
    }

    /**
     * Failure is ignored; on success the section is read back from the cached player_club_video
     * manager, not from the callback argument.
     */
    private void loadClubVideoList() {
        CardDataManagerFactory.get(playerId).requestClubVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                loadClubVideo();
            }

            @Override
            public void onFail(ResultCode resultCode, Object object) {

            }
        });
    }

    /**
     * Skipped when recommendations are disabled in preferences; otherwise, on success,
     * loadHotShortVideo reads the cached result.
     */
    private void loadRecommendCards() {
        if(SpUtils.isRecommendDisabled()) {
            return;
        }
        CardDataManagerFactory.get(playerId).requestHotShortVideo(albumId, tvId, new INetReqCallback() {
            @Override
            public void onSuccess(Object object) {
                loadHotShortVideo();
            }

            @Override
            public void onFail(ResultCode resultCode, Object object) {

            }
        });
    }

    /**
     * Adds a section of type-1001 rows with an empty block name; the card's name and id become the
     * title and the title's block.
     */
    private void loadClubVideo() {
        CardDataManager cardDataManager = (CardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.player_club_video);
        if(cardDataManager!=null && cardDataManager.card!=null && !ListUtils.isEmpty(cardDataManager.card.bItems)) {
            showCardSection(cardDataManager.card.bItems, cardDataManager.card.name, 1001, "", cardDataManager.card.id);
        }
    }

    /**
     * itemList is replaced before the check, so with no cards the field is empty while the adapter
     * keeps its previous rows. Items from every card are merged into one section, and no ad or VIP
     * rows are added on this path.
     */
    private void loadCustomPlay() {
        itemList = new ArrayList<>();
        CardDataManager cardDataManager = (CardDataManager) CardDataManagerFactory.get(playerId).getCardDataMgr(CardInternalNameEnum.custom_play);
        if(cardDataManager==null || ListUtils.isEmpty(cardDataManager.getCards())) {
            return;
        }
        List<_B> bItems = new ArrayList<>();
        for(Card d: cardDataManager.getCards()) {
            if(!ListUtils.isEmpty(d.bItems)) {
                bItems.addAll(d.bItems);
            }
        }
        appendCardSection(bItems, "我的播单", 998, "card_custom_play", "card_custom_play");

        if(roleAdapter!=null) {
            roleAdapter.setData(itemList, getPingbackStatics());
            roleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as loadClubVideo, but reads hot_short_video_1 and uses row type 997.
     */
    private void loadHotShortVideo() {
        CardDataManager cardDataManager = (CardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.hot_short_video_1);
        if(cardDataManager!=null && cardDataManager.card!=null && !ListUtils.isEmpty(cardDataManager.card.bItems)) {
            showCardSection(cardDataManager.card.bItems, cardDataManager.card.name, 997, "", cardDataManager.card.id);
        }
    }

    /**
     * Appended straight into itemList as type-998 rows under the fixed related-videos title.
     */
    private void loadRelativeVideoList() {
        CardDataManager cardDataManager = (CardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.relative_video_list);
        if(cardDataManager!=null && cardDataManager.card!=null && !ListUtils.isEmpty(cardDataManager.card.bItems)) {
            appendCardSection(cardDataManager.card.bItems, "周边视频", 998, "card_zhoubian", cardDataManager.card.id);
        }
    }

    /**
     * The title comes from the card's character_name, with a fixed fallback when it is empty.
     * character_img is passed on so setupRoleList can put it on the expand row.
     */
    private void loadPlaySeries() {
        SeriesCardDataManager cardDataManager = (SeriesCardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.play_series);
        if (cardDataManager == null || cardDataManager.isEmpty()) {
            return;
        }
        Card card = cardDataManager.card;
        if (card == null || card.bItems == null || card.bItems.size() <= 0) {
            return;
        }
        String name = cardDataManager.card.getOtherStr("character_name", "");
        if(name.isEmpty()) {
            name = "相关动画";
        }
        String charImg = cardDataManager.card.getOtherStr("character_img", "");
        setupRoleList(cardDataManager.card.bItems, name, charImg, "dhw_ip_chaojuji", "dhw_ip_chaojuji");
    }

    /**
     * Rows use type 997 when the card's internal_name equals play_like_new, otherwise 998. The
     * title depends on whether personal recommendation is on.
     */
    private void loadPlayLike() {
        CardDataManager cardDataManager = (CardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.play_like);
        if (cardDataManager == null || cardDataManager.card == null || ListUtils.isEmpty(cardDataManager.card.bItems)) {
            return;
        }

        int type = 998;
        if(StringUtils.equals(cardDataManager.card.internal_name, CartoonInternalNameEnum.play_like_new.name())) {
            type = 997;
        }
        appendCardSection(cardDataManager.card.bItems, SpUtils.isPersonalRecommendOn(true) ? "猜你喜欢" : "热播动画", type,
              "dhw_ip_cnxh",  "dhw_ip_cnxh");
    }

    /**
     * Appended into itemList as type-998 rows with an empty block name; the card id becomes the
     * title's block.
     */
    private void loadShortVideoRecommend() {
        CardDataManager cardDataManager = (CardDataManager) mf0.CardDataManagerFactory.get(playerId)
                .getCardDataMgr(CardInternalNameEnum.hot_short_video_4);
        if(cardDataManager!=null && cardDataManager.card!=null && !ListUtils.isEmpty(cardDataManager.card.bItems)) {
            appendCardSection(cardDataManager.card.bItems, "短片推荐", 998, "", cardDataManager.card.id);
        }
    }

    /**
     * The adapter and the RecyclerView share one six-span grid layout manager instance. Paging is
     * attached only for from-types 8 and 9.
     */
    private void initRecyclerView() {
        roleAdapter = new CardItemAdapter(this, playerId, getPingbackStatics());
        GridLayoutManagerWrap linearLayoutManager = new GridLayoutManagerWrap(context, 6);
        linearLayoutManager.setOwnerName(EduV2PlayerRightAreaUIMgrNew.class.getName());
        roleAdapter.setLayoutManager(linearLayoutManager);
        multi_list.setLayoutManager(linearLayoutManager);
        multi_list.setAdapter(roleAdapter);

        RecyclerView.ItemDecoration decoration = new CardItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.item_spacing), true);
        multi_list.q(decoration);
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 8 ||
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 9) {
            multi_list.u(new BaseRecyclerViewScrollListener(2, new ScreenResizeCallback() {
                @Override
                public void onLoadMore() {
                    // Calls within 500 ms are dropped. pageNum is advanced before loadNextPage,
                    // which steps it back if the request fails.
                    if (ClickThrottle.isFastCall(500)) {
                        return;
                    }
                    if (!hasNextPage) {
                        return;
                    }
                    pageNum++;
                    loadNextPage();
                }

                @Override
                public void onScrollStateChanged(int i) {
                }

                @Override
                public void onScrollEdge(boolean b) {
                }

                @Override
                public void onScrolled(int i, int i1) {
                }
            }));
        }
    }


}
