/*
 * Runs the player's right-hand area: a strip of recommendation cards that slides in and out, plus
 * popup panels for settings, download, casting and picture-in-picture. initViews inflates the
 * layout and parks the strip at its collapsed offset. It also sets up the six-column card list and
 * subscribes to card-data updates. refreshAllCards and the load methods then read cached card
 * managers and turn each card's items into title and content rows. isExpanded tracks the slide
 * state, and isRightViewShowing tracks whether the strip or a popup is on screen; several show
 * paths return early while it is true. After registerEvents, EventBus messages open popups and
 * expand or collapse the series section.
 */
package org.teldetix.video.cartoon.ui;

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

import ads.AdDataHub;
import ads.CardDataHub;
import ads.CardDataObserver;

import app.AppContextHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.CardItem;
import card.CardItemAdapter;
import card.CardItemBase;
import card.CardItemDecoration;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;
import carddata.SeriesCardDataManager;

import app.log5.ListUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.ui.ClickThrottle;
import common.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import dlan.DlanController;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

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

import panel.RightPanelPopup;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayerSessionManager;

import prefs.SpUtils;

import request.CardRequestParams;

import res.R;

import scroll.ScreenResizeCallback;

import util.ScreenUtils;
import util.VipInfoHelper;

/**
 * Serves as the listener for its own card adapter and role-detail adapter; the LoadingView
 * load-state callback does nothing.
 */
public class PlayerRightAreaUIMgrNew extends PanelMsgUIBase implements RoleDetailAdapter.RoleDetailListener, CardItemAdapter.CardAdapterListener, LoadingView.OnLoadStateListener {

    private static final String TAG = PlayerRightAreaUIMgrNew.class.getSimpleName();

    /**
     * Popup for the settings, download and casting panels. The show methods usually create a new
     * instance here, and releaseResources releases it and sets it to null.
     */
    private RightPanelPopup rightPanel;
    private ObjectAnimator slideAnimator;
    /**
     * The container passed to initViews, not the inflated layout, so the whole container slides;
     * slideAnimator moves it along X.
     */
    private View contentView;
    /**
     * Strip width in pixels from ScreenUtils.getRightPanelWidth(); multiplied by the collapsed
     * offset ratio to get the collapsed translationX.
     */
    private int panelWidth;
    private PlayerToastDialog toastDialog;
    @BindView(R.id.multi_list)
    RecyclerView multi_list;
    private CardItemAdapter adapter;
    private List<CardItemBase> items;
    /**
     * Every row of the series section, including the first four that also go into items; rows from
     * index 4 on are inserted or removed when event 4246 arrives.
     */
    private List<CardItemBase> expandItems;
    /**
     * Position of expandEntry in items, where the hidden series rows are inserted and from where
     * they are removed again.
     */
    private int expandIndex = 0;
    /**
     * True while the strip is slid in; it flips as soon as a slide starts, while
     * isRightViewShowing only follows when the animation ends.
     */
    private boolean isExpanded = false;
    /**
     * Set by event 4226: true only when its data is exactly "auto_collect"; read by
     * hideIfAutoCollect.
     */
    private boolean autoCollect = false;

    @BindView(R.id.iv_unflod)
    ImageView mUnflod;
    @BindView(R.id.role_detail)
    TouchInterceptLinearLayout mRoleDetail;
    @BindView(R.id.top_ads)
    FrescoImageView mTopsAdsView;
    private RelativeLayout.LayoutParams layoutParams = null;
    private String albumId;
    private String tvId;
    /**
     * Row of type 1002 that checkShowAds adds for non-VIP users; kept so the next pass can remove
     * it before inserting it again.
     */
    private CardItem moreVipItem;
    /**
     * Row of type 1000 placed after the first four series rows when a series has more than four;
     * null otherwise.
     */
    private CardItem expandEntry;
    /**
     * Set from Page.has_next after each custom-play page; once false, onLoadMore stops requesting.
     */
    private boolean hasNextPage = true;
    /**
     * Page number sent to requestCustomPlay, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Tells loadNextPage whether its caller has just incremented pageIndex, so only such a request
     * undoes the increment on failure.
     */
    private boolean pageAdvancedForLoadMore = false;
    private CardDataObserver dataUpdateListener;
    private boolean isRightViewShowing;//右侧面板是否显示中
    /**
     * Ad row of type 1003 inserted under the first title; held so each checkShowAds pass can
     * remove the previous one.
     */
    private CardItem belowTitleAd;

    public PlayerRightAreaUIMgrNew(Activity activity, int playerId, ViewGroup viewGroup) {
        super(activity, playerId, viewGroup);
    }

    /**
     * 展开或者收起右侧面板
     *
     * @param collapseImmediately true的时候，如果面板显示中，则直接收起，不执行动画
     */
    public void expandOrCollapse(boolean collapseImmediately) {
        // The inherited isValid check must pass; otherwise neither the slide nor the popup
        // dismissal happens.
        if (!isValid()) {
            return;
        }
        //已经展开或者右侧弹窗未显示，则执行动画效果
        if (this.isExpanded || !this.isRightViewShowing) {
            // Target X: when expanded, slide to the collapsed offset; when collapsed, slide back
            // to 0. Example: panelWidth 400 and a ratio of 0.8 give a collapse target of 320
            // pixels.
            slideAnimator = ObjectAnimator
                    .ofFloat(contentView, "translationX", isExpanded ? ScreenUtils.getCollapsedOffsetRatio() * panelWidth : 0);
            slideAnimator.setDuration(300);
            slideAnimator.start();
            //展开收起面板按钮切换状态
            this.isExpanded = !this.isExpanded;
            mUnflod.setSelected(!isExpanded);
            //通知play层右侧面板状态改变
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, isExpanded).sendToTarget();
            if (isExpanded) {
                PingbackSender.sendClick(getPingbackStatics(), "recomm_on");
            }
            //监听expand动画
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    //动画结束后同步右侧面板显示状态
                    PlayerRightAreaUIMgrNew.this.isRightViewShowing = PlayerRightAreaUIMgrNew.this.isExpanded;
                    Logger.log(TAG, "doExpand, isRightViewShowing = " + PlayerRightAreaUIMgrNew.this.isRightViewShowing);
                    if (mRoleDetail != null) {
                        // While collapsed, the role-detail layout intercepts touches, so a tap on
                        // it expands the strip through initRoleDetailTouchListener.
                        mRoleDetail.setIntercepting(!isExpanded);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
        } else {
            //右侧弹窗显示中，需要时直接关闭
            if (collapseImmediately) {
                // Reached only when a popup is showing over a collapsed strip; without
                // collapseImmediately the call does nothing at all.
                if (this.rightPanel != null && this.rightPanel.isShowing()) {
                    this.isRightViewShowing = false;
                    Logger.log(TAG, "doExpand, isRightViewShowing = " + PlayerRightAreaUIMgrNew.this.isRightViewShowing);
                    this.rightPanel.dismiss();
                }
            }
        }
    }

    /**
     * Load-state clicks from LoadingView are ignored.
     */
    @Override
    public void onClick(LoadingView.LOAD_STATE load_state) {

    }

    @OnClick
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        // Clicks that ClickThrottle.isFastClick(500) flags are dropped before the id is checked.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        if (id == R.id.iv_unflod) {
            toggleExpand();
        }
    }

    private void toggleExpand() {
        // Uses the same condition as the animated branch of expandOrCollapse, so a tap while a
        // popup covers a collapsed strip never reaches the collapse-immediately branch.
        if (this.isExpanded || !this.isRightViewShowing) {
            expandOrCollapse(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRoleDetailTouchListener() {
        mRoleDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the release of a touch counts, and only while the layout is intercepting,
                // which means the strip is collapsed; every event reaching this listener is
                // consumed.
                if (event != null && event.getAction() == MotionEvent.ACTION_UP && mRoleDetail.isIntercepting()) {
                    PingbackSender.send(PingbackSender.buildClick(getPingbackPage(), "recomm", "recomm"));
                    expandOrCollapse(false);
                }
                return true;
            }
        });
    }

    public void updateIpListDefault(String albumId, String tvId) {
        updateIpList(albumId, tvId, false);
    }

    private void initRecyclerView() {
        // Needs multi_list, which ButterKnife binds in initViews before this is called.
        adapter = new CardItemAdapter(this, playerId, getPingbackStatics());
        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(activity, 6);
        manager.setTag(PlayerRightAreaUIMgrNew.class.getName());
        adapter.bindLayoutManager(manager);
        multi_list.setLayoutManager(manager);
        multi_list.setAdapter(adapter);
        multi_list.q(new CardItemDecoration(activity.getResources().getDimensionPixelOffset(R.dimen.right_area_item_space), true));
        // Paging is wired only for from-type 8 or 9, the same types for which updateIpList skips
        // the recommend request.
        if (PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() == 8
                || PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() == 9) {
            multi_list.u(new BaseRecyclerViewScrollListener(2, new ScreenResizeCallback() {
                @Override
                public void onScrollStateChanged(int state) {

                }

                @Override
                public void onScrollDirectionChanged(boolean down) {

                }

                @Override
                public void onLoadMore() {
                    // Load-more triggers that ClickThrottle.isFastTrigger(500) flags are dropped,
                    // so a burst of scroll callbacks asks for one page.
                    if (ClickThrottle.isFastTrigger(500)) {
                        return;
                    }
                    // Once a page reports has_next false, further scrolls send nothing.
                    if (hasNextPage) {
                        // pageIndex is advanced before the request, and onFail steps it back.
                        pageIndex++;
                        pageAdvancedForLoadMore = true;
                        loadNextPage();
                    }
                }

                @Override
                public void onScrolled(int dx, int dy) {

                }
            }));
        }
    }

    private void loadNextPage() {
        PlayData curPlayData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        // The flag is read and cleared before the request, so a later loadNextPageIfNeeded call,
        // which does not advance the page, cannot inherit it. Example: pageIndex 1, onLoadMore
        // makes it 2, the page-2 request fails and onFail sets it back to 1.
        final boolean advanced = pageAdvancedForLoadMore;
        pageAdvancedForLoadMore = false;
        CardDataManagerFactory.getInstance(playerId).requestCustomPlay(curPlayData.getAlbumId(),
                curPlayData.getTvId(), pageIndex, new INetReqCallback() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object source) {
                        if (advanced) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onSuccess(Object source) {
                        // hasNextPage changes only when the result is a Page; loadCustomPlayList
                        // then rebuilds items from every card the custom-play manager holds.
                        if (source instanceof Page) {
                            hasNextPage = ((Page) source).has_next;
                        }
                        loadCustomPlayList();
                    }
                });
    }

    public void registerEvents() {
        EventBusHelper.register(this);
    }

    public void unregisterEvents() {
        EventBusHelper.unregister(this);
    }

    public void releaseResources() {
        // Removes the observer added in initViews so CardDataHub stops calling back into this
        // object, then releases the popup and drops the reference.
        CardDataHub.getInstance().removeObserver(dataUpdateListener);
        if (rightPanel != null) {
            rightPanel.release();
        }
        this.rightPanel = null;
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> eventMessage) {
        if (eventMessage == null) {
            return;
        }
        // EventBus matches subscribers by the erased EventMessage class, so this method and
        // handleEventMessage both receive every posted EventMessage and each one filters by id.
        if (eventMessage.getId() == 4226) {
            String isLogin = eventMessage.getData();
            // Empty data leaves autoCollect unchanged.
            if (!StringUtils.isEmpty(isLogin)) {
                autoCollect = StringUtils.equals(isLogin, "auto_collect");
            }
        } else if (eventMessage.getId() == 4243) {
            String fromEvent = eventMessage.getData();
            // Empty data counts as true; otherwise only the exact string "true" does, so "false"
            // or "True" give false. Events 4244 and 4245 use the same rule.
            boolean showRightPanel = StringUtils.isEmpty(fromEvent) ? true : fromEvent.equals("true");
            showSettingMore(showRightPanel);
        } else if (eventMessage.getId() == 4244) {
            String fromEvent = eventMessage.getData();
            boolean showRightPanel = StringUtils.isEmpty(fromEvent) ? true : fromEvent.equals("true");
            showDlanPanel(showRightPanel);
        } else if (eventMessage.getId() == 4245) {
            String fromEvent = eventMessage.getData();
            boolean showRightPanel = StringUtils.isEmpty(fromEvent) ? true : fromEvent.equals("true");
            showDownloadPanel(showRightPanel);
        }
    }

    private void showSettingMore(boolean fromEvent) {
        // The isRightViewShowing guard is in showSettingMorePanel.
        showSettingMorePanel(fromEvent);
    }

    private void showDownloadPanel(boolean fromEvent) {
        // Ignored while anything already shows on the right. Otherwise a new popup of type 1003
        // replaces the rightPanel reference and is switched with show type 2, as showPIPPanel does
        // for type 1003.
        if (isRightViewShowing) {
            return;
        }
        this.isRightViewShowing = true;
        Logger.log(TAG, "doDownloadEvent, isRightViewShowing = " + this.isRightViewShowing);
        this.rightPanel = new RightPanelPopup(activity, 1003, playerId, fromEvent);
        this.rightPanel.showAt(multi_list);
        this.rightPanel.switchPanel(1003, 2);
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, true).sendToTarget();
    }

    private void showSettingMorePanel(boolean fromEvent) {
        if (isRightViewShowing) {
            return;
        }
        // Same guard as showDownloadPanel. Two click pingbacks go out before a popup of type 1001
        // opens without a switch, as in showPIPPanel with type 1001.
        this.isRightViewShowing = true;
        Logger.log(TAG, "doShowSettingMoreUIEvent, isRightViewShowing = " + this.isRightViewShowing);
        PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        this.rightPanel = new RightPanelPopup(activity, 1001, playerId, fromEvent);
        this.rightPanel.showAt(multi_list);
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, true).sendToTarget();
    }

    public void loadNextPageIfNeeded() {
        // Only from-type 8 loads here, and pageIndex is not advanced, so the current page is
        // requested again.
        if (PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() == 8) {
            loadNextPage();
        }
    }

    public void onStartOrStopQimoPlayer(boolean isDlan) {
        // Event 4098 is posted only when the EYES_SITTING_POSTURE preference is on; its data is
        // the inverse of isDlan.
        if (SpUtils.getBoolean(AppContextHolder.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<>().setId(4098).setData(!isDlan));
        }
        Logger.log(TAG, "onStartOrStopQimoPlayer, isDlan: " + isDlan);
    }

    public void hideIfAutoCollect() {
        // Uses hide(4) rather than dismiss, and leaves isRightViewShowing untouched.
        if (autoCollect) {
            hidePopupIfShowing();
        }
    }

    private void hidePopupIfShowing() {
        if (rightPanel != null && rightPanel.isShowing()) {
            rightPanel.hide(4);
        }
    }

    private void showDlanPanel(boolean fromEvent) {
        // With no cast device connected, this opens the casting popup; with one connected, it ends
        // the session instead, so the same event works as a toggle. Unlike the other show paths,
        // it has no isRightViewShowing guard.
        if (DlanController.getInstance(playerId).getConnectedDevice() == null) {
            this.isRightViewShowing = true;
            Logger.log(TAG, "doDlan, isRightViewShowing = " + this.isRightViewShowing);
            if (this.rightPanel == null) {
                this.rightPanel = new RightPanelPopup(activity, 1004, playerId, fromEvent);
            } else if (-1 == rightPanel.getPanelType() || 1004 != rightPanel.getPanelType()) {
                if (this.rightPanel.isShowing()) {
                    this.rightPanel.dismiss();
                }
                this.rightPanel.release();
                this.rightPanel = new RightPanelPopup(activity, 1004, playerId, fromEvent);
            }
            this.rightPanel.showAt(multi_list);
            PlayerUiHandler.getInstance(playerId).obtainMessage(54, true).sendToTarget();
        } else {
            PingbackSender.sendClick(getPingbackStatics(), "dhw_p_thr_scr_ok");
            DlanController.getInstance(playerId).stopDlan();
            PlayerUiHandler.getInstance(playerId).onDlanExit();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleStickyEventMessageInMain(EventMessage<String> eventMessage) {
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getId() == 4238) {
            // The sticky event is removed before it is handled, so registering again later does
            // not replay it and reopen the casting panel.
            EventBusHelper.removeStickyEvent(EventMessage.class);
            showDlanPanel(false);
        }
    }

    /**
     * 通知player控件更新PIP面板状态
     *
     * @param isShowing 是否显示
     * @param type      面板类型
     */
    public void showPIPPanel(boolean isShowing, int type) {
        // Hide requests are ignored, and so are requests that arrive while something already shows
        // on the right.
        if (!isShowing) {
            return;
        }
        if (isRightViewShowing) {
            return;
        }
        this.isRightViewShowing = true;
        Logger.log(TAG, "doPIPExpand, isRightViewShowing = " + this.isRightViewShowing);
        PingbackSender.sendClick("dhw_player", "", "dhw_p_mor");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_top", "dhw_p_mor"));
        // The popup always opens as type 1001 and is then switched. 1003 gets show type 2 as in
        // showDownloadPanel; 1001 stays as opened. 1004 also runs showDlanPanel, which replaces
        // this popup unless its type now reads 1004, or stops an active cast.
        this.rightPanel = new RightPanelPopup(activity, 1001, playerId, true);
        this.rightPanel.showAt(multi_list);
        if (type == 1003) {
            rightPanel.switchPanel(type, 2);
        } else if (type == 1004) {
            rightPanel.switchPanel(type);
            showDlanPanel(true);
        } else if (type == 1001) {
            //do nothing
        } else {
            rightPanel.switchPanel(type);
        }
        PlayerUiHandler.getInstance(playerId).obtainMessage(54, true).sendToTarget();
    }

    /**
     * 切换右侧面板展示状态
     * @param isShow            是否显示面板
     * @param rightPanelType    面板类型
     * @param showType          面板模式
     */
    public void toggleRightPanel(boolean isShow, int rightPanelType, int showType, Object extra) {
        if (rightPanel == null) {
            return;
        }
        // A show request switches the panel and marks it showing; a hide request with the popup
        // already hidden does nothing.
        if (!isShow && rightPanel.isShowing()) {
            this.isRightViewShowing = false;
            Logger.log(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + this.isRightViewShowing);
            rightPanel.dismiss();
        } else if (isShow) {
            rightPanel.switchPanel(rightPanelType, showType, extra);
            this.isRightViewShowing = true;
            Logger.log(TAG, "showOrHiddenRightPanel, isRightViewShowing = " + this.isRightViewShowing);
        }
    }

    /**
     * 设置右侧面板显示状态
     *
     * @param rightViewShowing 右侧面板是否显示中
     */
    public void setRightViewShowing(boolean rightViewShowing) {
        // Lets callers outside this class correct the flag; no popup or animation is touched.
        isRightViewShowing = rightViewShowing;
        Logger.log(TAG, "setIsExpand, isRightViewShowing = " + this.isRightViewShowing);
    }

    /**
     * 是否显示右侧面板
     *
     * @return 右侧弹窗存在且显示中时为true
     */
    public boolean isRightPanelShowing() {
        return rightPanel != null && rightPanel.isShowing();
    }

    public void onExpandToggle() {
        expandOrCollapse(false);
    }

    public void onExpandChanged(boolean expand) {
        // Changes only the container's visibility through the base class; isExpanded and the slide
        // position stay as they are.
        super.setContainerVisible(expand);
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        // The layout is inflated into viewGroup and bound in one step; the bound views are null
        // until this runs.
        ButterKnife.bind(this, View.inflate(activity, R.layout.player_right_area_new, viewGroup));
        // contentView must be set before initRoleDetailTouch, which animates it at once.
        this.contentView = viewGroup;
        initRoleDetailTouch();
        initRoleDetailTouchListener();
        initRecyclerView();
        dataUpdateListener = new CardDataObserver() {
            @Override
            public void update(Object video) {
                // Data updates that arrive before refreshAllCards has built items are ignored;
                // afterwards checkShowAds(false) lays out the ad rows again and calls refreshAds.
                if (adapter != null && PlayerRightAreaUIMgrNew.this.items != null) {
                    checkShowAds(false);
                    adapter.w();
                }
            }
        };
        CardDataHub.getInstance().addObserver(dataUpdateListener);
    }

    private void initRoleDetailTouch() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRoleDetail.getLayoutParams();
        // The width is cached in panelWidth. The zero-duration animation places the container at
        // the collapsed offset at once, so the strip starts collapsed, matching isExpanded false.
        params.width = ScreenUtils.getRightPanelWidth();
        panelWidth = params.width;
        mRoleDetail.setLayoutParams(params);
        slideAnimator =
                ObjectAnimator.ofFloat(contentView, "translationX", params.width * ScreenUtils.getCollapsedOffsetRatio());
        slideAnimator.setDuration(0);
        slideAnimator.start();
        if (PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() != 8) {
            PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType();
        }
        ScreenUtils.adjustUnfoldView(mUnflod);
        // Selected means collapsed, the same mapping that expandOrCollapse keeps.
        mUnflod.setSelected(true);
    }

    public void updateIpList(String albumId, String tvId, boolean isLandscape) {
        // For from-type 8 or 9 the list comes from the paged custom play list, so only adapter.w()
        // is called and no recommend request is made.
        if (PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() == 8 ||
                PlayerSessionManager.sharedInstance().getPlayInfo(playerId).getFromType() == 9) {
            if (adapter != null) {
                adapter.w();
            }
            return;
        }
        Logger.log("MINI_PLAYER", "updateIpList 1, album_id:" + albumId + ", tv_id:" + tvId);
        if (StringUtils.isEmpty(albumId)) {
            return;
        }
        // Nothing is reloaded while the play state is 1.
        if (PlayerSessionManager.sharedInstance().getPlayState(playerId) == 1) {
            return;
        }
        // The same album is not reloaded unless isLandscape is true; updateIpListDefault passes
        // false. Example: album A then A skips, A then B reloads, and A then A with isLandscape
        // true reloads.
        if (!StringUtils.isEmpty(this.albumId) && StringUtils.equals(this.albumId, albumId) && !isLandscape) {//not change
            return;
        }

        if (DownloadUtils.shouldSkipRefresh()) {
            return;
        }

        this.albumId = albumId;
        this.tvId = tvId;
        Logger.log("MINI_PLAYER", "updateIpList 2, album_id:" + albumId + ", tv_id:" + tvId);
        PingbackSender.sendClick(getPingbackStatics(), "recomm_off");
        CardRequestParams.RecommendRequestParams recommendRequestParams = new CardRequestParams.RecommendRequestParams();
        recommendRequestParams.extra = "";
        // Success and failure both call refreshAllCards, which builds the list from whatever data
        // the card managers already hold.
        CardDataManagerFactory.getInstance(playerId).requestRecommend(this.albumId,
                this.tvId, 6, new INetReqCallback() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object source) {
                        refreshAllCards();
                    }

                    @Override
                    public void onSuccess(Object source) {
                        refreshAllCards();
                    }
                }, recommendRequestParams);
    }

    /**
     * 刷新全部卡片
     */
    public void refreshAllCards() {
        // items is replaced, not cleared, then filled in this order: related videos, series,
        // short-video recommend, play-like. Each load method skips its section when its manager
        // has no items.
        items = new ArrayList<>();
        loadRelativeVideos();
        loadPlaySeries();
        loadShortVideoRecommend();
        loadPlayLike();
        // Club video and hot short video are fetched over the network and append their section to
        // the adapter in the success callback, so those rows never enter items and checkShowAds
        // does not see them.
        if (CartoonConstants.PLT_CLUB_VIDEO) {
            loadClubVideoList();
        } else {
            loadRecommendCards();
        }
        if (adapter != null) {
            // checkShowAds(true) inserts the ad and VIP rows into items but skips its closing
            // refreshAds call, because setData follows.
            checkShowAds(true);
            adapter.setData(items, getPingbackStatics());
            adapter.w();
        }
        multi_list.J1(0);
    }

    private void loadClubVideoList() {
        // On failure nothing is appended.
        CardDataManagerFactory.getInstance(playerId).requestClubVideo(albumId,
                tvId, new INetReqCallback() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object source) {
                    }

                    @Override
                    public void onSuccess(Object source) {
                        loadClubVideoCard();
                    }
                });
    }

    private void loadClubVideoCard() {
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.player_club_video);
        // The section title is the card's own name, and its rows use block type 1001.
        if (manager != null && manager.card != null && !ListUtils.isEmpty(manager.card.bItems)) {
            addCardSection(manager.card.bItems, manager.card.name, 1001, "", manager.card.id);
        }
    }

    private void loadRecommendCards() {
        // Nothing is requested when SpUtils.isRecommendDisabled() is true.
        if (SpUtils.isRecommendDisabled()) {
            return;
        }
        CardDataManagerFactory.getInstance(playerId).requestHotShortVideo(albumId,
                tvId, new INetReqCallback() {
                    @Override
                    public void onFail(INetReqCallback.ResultCode code, Object source) {

                    }

                    @Override
                    public void onSuccess(Object source) {
                        loadHotShortVideo();
                    }
                });
    }


    /**
     * 自定义播单
     */
    private void loadCustomPlayList() {
        // Each successful page rebuilds items from all the manager's cards, merged under one
        // title, instead of appending only the new page. If the manager has no cards, items is
        // left empty and the adapter keeps its old rows.
        items = new ArrayList<>();
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.custom_play);
        if (manager != null && !ListUtils.isEmpty(manager.getCards())) {
            List<_B> cardItems = new ArrayList<>();
            for (Card card : manager.getCards()) {
                if (!ListUtils.isEmpty(card.bItems)) {
                    cardItems.addAll(card.bItems);
                }
            }
            addSection(cardItems, "我的播单", 998, "card_custom_play", "card_custom_play");
            if (adapter != null) {
                adapter.setData(items, getPingbackStatics());
                adapter.w();
            }
        }
    }

    /**
     * 系列
     */
    private void loadPlaySeries() {
        SeriesCardDataManager manager = (SeriesCardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_series);
        if (manager != null && !manager.isEmpty() && manager.card != null && manager.card.bItems != null && manager.card.bItems.size() > 0) {
            // Falls back to a fixed title when the card has no character_name; character_img is
            // stored on the expand row.
            String seriesName = manager.card.getOtherStr("character_name", "");
            if (seriesName.isEmpty()) {
                seriesName = "相关动画";
            }
            String characterImg = manager.card.getOtherStr("character_img", "");
            addCharacterSection(manager.card.bItems, seriesName, characterImg, "dhw_ip_chaojuji", "dhw_ip_chaojuji");
        }

    }

    /**
     * 短片推荐
     */
    private void loadShortVideoRecommend() {
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_4);
        if (manager != null && manager.card != null && !ListUtils.isEmpty(manager.card.bItems)) {
            addSection(manager.card.bItems, "短片推荐", 998, "", manager.card.id);
        }
    }

    /**
     * 热播动画 or 猜你喜欢
     */
    private void loadPlayLike() {
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_like);
        if (manager != null && manager.card != null && !ListUtils.isEmpty(manager.card.bItems)) {
            // play_like_new cards use row type 997 and others use 998; the title follows the
            // personal-recommend preference.
            int type = 998;
            if (StringUtils.equals(manager.card.internal_name, CartoonInternalNameEnum.play_like_new.name())) {
                type = 997;
            }
            addSection(manager.card.bItems, SpUtils.isPersonalRecommend(true) ? "猜你喜欢" : "热播动画", type, "dhw_ip_cnxh", "dhw_ip_cnxh");
        }
    }

    /**
     * 热门短片
     */
    private void loadHotShortVideo() {
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.hot_short_video_1);
        if (manager != null && manager.card != null && !ListUtils.isEmpty(manager.card.bItems)) {
            addCardSection(manager.card.bItems, manager.card.name, 997, "", manager.card.id);
        }
    }

    /**
     * 周边视频
     */
    private void loadRelativeVideos() {
        CardDataManager manager = (CardDataManager) CardDataManagerFactory.getInstance(playerId).getDataMgr(CardInternalNameEnum.relative_video_list);
        if (manager != null && manager.card != null && !ListUtils.isEmpty(manager.card.bItems)) {
            addSection(manager.card.bItems, "周边视频", 998, "card_zhoubian", manager.card.id);
        }
    }

    private void addSection(List<_B> allVideos, String title, int blockType, String rseat, String blockid) {
        // Appends a title row of type 999, with blockid as its block, and one row per video with
        // rseat as its block. items must already be non-null, which refreshAllCards and
        // loadCustomPlayList ensure. Example: 3 videos add 4 rows.
        if (StringUtils.isEmptyList(allVideos)) {
            return;
        }
        //标题
        CardItem groupTitle = new CardItem();
        groupTitle.setTitle(title);
        groupTitle.setType(999);
        groupTitle.setBlock(blockid);
        items.add(groupTitle);

        //内容
        for (_B video : allVideos) {
            CardItem item = new CardItem();
            item.setData(video);
            item.setType(blockType);
            item.setBlock(rseat);
            items.add(item);
        }
    }

    private void addCardSection(List<_B> allVideos, String title, int blockType, String rseat, String blockid) {
        // Unlike addSection, this sends its rows to the adapter's appendData, not into items. With
        // no videos, an empty list is still passed, and nothing happens when the adapter is null.
        List<CardItemBase> objects = new ArrayList<>();
        if (!StringUtils.isEmptyList(allVideos)) {
            //标题
            CardItem groupTitle = new CardItem();
            groupTitle.setTitle(title);
            groupTitle.setType(999);
            groupTitle.setBlock(blockid);
            objects.add(groupTitle);

            //内容
            for (_B video : allVideos) {
                CardItem item = new CardItem();
                item.setData(video);
                item.setType(blockType);
                item.setBlock(rseat);
                objects.add(item);
            }
        }
        if (adapter != null) {
            adapter.appendData(objects);
        }
    }

    private void addCharacterSection(List<_B> allVideos, String title, String characterImg, String rseat, String blockid) {
        if (StringUtils.isEmptyList(allVideos)) {
            return;
        }
        // expandItems is reused and cleared, so it holds only the latest series.
        if (this.expandItems == null) {
            this.expandItems = new ArrayList<>();
        } else {
            this.expandItems.clear();
        }
        CardItem groupTitle = new CardItem();
        groupTitle.setTitle(title);
        groupTitle.setBlock(blockid);
        groupTitle.setType(999);
        items.add(groupTitle);

        for (_B video : allVideos) {
            CardItem item = new CardItem();
            item.setData(video);
            item.setType(998);
            item.setBlock(rseat);
            this.expandItems.add(item);
        }

        // Example: 6 videos put the title, rows 0 to 3 and the expand row into items, leaving rows
        // 4 and 5 in expandItems for event 4246. Four or fewer go in whole and expandEntry is set
        // to null.
        if (allVideos.size() <= 4) {
            items.addAll(this.expandItems);
            expandEntry = null;
        } else {
            items.addAll(this.expandItems.subList(0, 4));
            expandEntry = new CardItem();
            expandEntry.setType(1000);
            expandEntry.putExtra("character_img", characterImg);
            expandEntry.putExtra("isExpand", "false");
            items.add(expandEntry);
            expandIndex = items.indexOf(expandEntry);
        }
    }

    /**
     * 检查是否需要显示广告
     *
     * @param refreshJustAd 为true时不在最后通知adapter刷新广告
     */
    private void checkShowAds(boolean refreshJustAd) {
        Logger.log(TAG, "checkShowAds");
        // resetAds runs on every call with a non-null items list; the rows below are then worked
        // out again.
        if (items != null) {
            //刷新广告位
            adapter.resetAds(0, items, false);
        }
        if (items != null && !items.isEmpty()) {
            // pos becomes the first title row; ad slot 554 puts its first ad on that title, or
            // clears the ad when the slot is empty.
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == 999) {
                    pos = i;
                    break;
                }
            }
            List<_AD> ads = AdDataHub.getAds(554);
            if (pos != -1) {
                //刷新第一个标题右侧广告
                if (items.get(pos) instanceof CardItem && !ListUtils.isEmpty(ads)) {
                    //显示
                    Logger.log(TAG, "checkShowAds show 第一标题右侧广告");
                    ((CardItem) items.get(pos)).setAd(ads.get(0));
                } else {
                    //隐藏广告位
                    Logger.log(TAG, "checkShowAds show 隐藏第一标题右侧广告");
                    ((CardItem) items.get(pos)).setAd(null);
                }
            }

            // In slot 553 the previous below-title row is removed first, so repeated calls keep at
            // most one.
            List<_AD> belowTitleAds = AdDataHub.getAds(553);
            if (belowTitleAds != null && !belowTitleAds.isEmpty()) {
                if (belowTitleAd != null) {
                    items.remove(belowTitleAd);
                    belowTitleAd = null;
                }
                _AD ad = belowTitleAds.get(0);
                boolean needCheckVipDay = false;
                int vipDay = -1;
                try {
                    JSONObject jsonObject = new JSONObject(ad.ad_json);
                    // If vipday is missing or not a number, parseInt throws before needCheckVipDay
                    // is set, so vipDay stays -1, needCheckVipDay stays false and the ad is shown.
                    vipDay = Integer.parseInt(jsonObject.optString("vipday"));
                    // Example: with is_vip_template "true" and vipday 7, the ad shows at 3
                    // remaining VIP days but not at 10; with any other is_vip_template value, it
                    // shows whenever vipday parses.
                    needCheckVipDay = jsonObject.optString("is_vip_template").equals("true");
                    Logger.log(TAG, "checkShowAds show vipRemainDays = " + VipInfoHelper.getVipRemainDays() + ", vipDay = " + vipDay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //不需要检查vipDay，或者VIP剩余天数小于vipDay
                if (!needCheckVipDay || VipInfoHelper.getVipRemainDays() < vipDay) {
                    belowTitleAd = new CardItem();
                    belowTitleAd.setType(1003);
                    belowTitleAd.setAd(ad);
                    // Goes right after the first title; when no title exists, pos is -1 and the
                    // row goes to index 0.
                    items.add(pos + 1, belowTitleAd);
                    Logger.log(TAG, "checkShowAds show 第一标题下方广告");
                }
            } else {
                if (belowTitleAd != null) {
                    items.remove(belowTitleAd);
                    belowTitleAd = null;
                }
                Logger.log(TAG, "checkShowAds show 隐藏第一标题下方广告");
            }
        }


        // For non-VIP users the 1002 row is inserted again on each call.
        if (!PassportUtils.isVip()) {
            if (moreVipItem != null) {
                items.remove(moreVipItem);
                moreVipItem = null;
            }
            // The row goes just before the second title, or at the end when there are fewer than
            // two. Example: titles at 0 and 7 put it at 7, pushing the second title to 8; a single
            // title means it is appended.
            int newPos = -1;
            int titleCount = 0;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getType() == 999) {
                        titleCount++;
                        if (titleCount == 2) {
                            newPos = i;
                            break;
                        }
                    }
                }
                //如果找不到第二个标题则在最后一个位置加入
                if (newPos == -1) {
                    newPos = items.size();
                }
                //显示
                moreVipItem = new CardItem();
                moreVipItem.setBlock("block_player_morevip");
                moreVipItem.setType(1002);
                items.add(newPos, moreVipItem);
            }
            Logger.log(TAG, "checkShowAds show 第二个标题上方广告");
        } else {
            if (moreVipItem != null) {
                items.remove(moreVipItem);
                moreVipItem = null;
            }
            Logger.log(TAG, "checkShowAds 隐藏 第二个标题上方广告");
        }
        // refreshAds runs only when the caller does not call setData next.
        if (!refreshJustAd) {
            adapter.refreshAds(0, items, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<Boolean> eventMessage) {
        if (eventMessage == null)
            return;
        // The event data says which way to go; both directions then set the expand row's isExpand
        // extra and pass the row to updateItem.
        if (eventMessage.getId() == 4246) {
            if (eventMessage.getData()) {
                // Series rows from index 4 on are inserted at expandEntry's current position in
                // items, which is before the expand row.
                expandIndex = items.indexOf(expandEntry);
                adapter.insertItems(expandIndex, expandItems.subList(4, expandItems.size()));
                expandEntry.putExtra("isExpand", "true");
            } else {
                // Removes the same sublist starting from the stored expandIndex.
                adapter.removeItems(expandIndex, expandItems.subList(4, expandItems.size()));
                expandEntry.putExtra("isExpand", "false");
            }
            adapter.updateItem(expandEntry);
        }
    }
}
