/*
 * Hosts a download panel that shows either a single-selection panel or a multi-selection panel,
 * with a loading view in front while data is fetched. setIds stores the album and tv ids and
 * starts a page-data request through dataMgr, with PageDataCallback as the callback. showContent
 * then marks loading complete and swaps the matching panel into the container. Each show step
 * hands the panel its card data and items, fetches the downloaded list through
 * PlayerCommandDispatcher, and reports an add event for the entry point in fromType. release drops
 * every view and panel reference and returns the fields to their starting values.
 */
package org.teldetix.video.ui.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.qyplayercardview.event.LocalEventConstants;

import hessian._R;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.commonview.LoadingListener;
import org.teldetix.video.commonview.LoadingView;
import org.teldetix.video.constants.DOWNLOAD_DISPLAY_DATA_TYPE;
import org.teldetix.video.constants.VIDEO_TYPE;
import org.teldetix.video.data.VideoContentPageDataMgr;
import org.teldetix.video.download.MultiDownloadPanel;
import org.teldetix.video.player.PlayerInfoHolder;
import org.teldetix.video.request.TabRequestParams;
import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.deliver.download.DownloadDeliverHelper;
import org.velreren.android.corejar.model.PlayerToRouterParams;
import org.velreren.android.corejar.player.PlayerCommandDispatcher;
import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutRes;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * 下载控制器（单多选）
 */
public class DownloadController implements com.iqiyi.qyplayercardview.event.LocalEventListener, LoadingListener
{
    
    /**
     * Nulled by release; deliverAddEvent checks it and does nothing once it is null.
     */
    private Activity activity;
    /**
     * Decides which code deliverAddEvent reports and is passed to both panels when they are
     * created; release resets it to UNKNOWN.
     */
    private FROM_TYPE fromType = FROM_TYPE.UNKNOWN;
    private View contentView;
    private FrameLayout container;
    private MultiDownloadPanel multiPanel;
    private View.OnClickListener clickListener;
    /**
     * Built in initViews; this controller is its listener, so failed loads come back through
     * onStateChanged.
     */
    LoadingView loadingView;
    /**
     * Created in the constructor before any request can run, because loadPageData and getPageKey
     * both go through it.
     */
    VideoContentPageDataMgr dataMgr;
    /**
     * Created lazily by showSingleView and reused on later shows until release.
     */
    private org.teldetix.video.download.SingleDownloadPanel singleDownloadView;
    /**
     * True while the constructor runs, false once it finishes, and true again after release.
     */
    boolean initializing = true;
    
    IEventListener eventListener;

    /**
     * Handed to whichever panel's setItems runs on each show; cleared by release.
     */
    List<_R> items;

    /**
     * Passed only to the single panel, never to the multi panel.
     */
    _B cardItem;

    private String sourceTag;

    /**
     * Chooses the panel in showContent: DOWNLOAD_RATE gives the single panel, and any other value,
     * including null, gives the multi panel.
     */
    private DOWNLOAD_DISPLAY_DATA_TYPE displayDataType;

    /**
     * Passed with card to the multi panel's setData.
     */
    VIDEO_TYPE videoType;

    private String tvId;

    private String albumId;

    /**
     * Read by getVideoType and passed to the multi panel; a null card is allowed there.
     */
    Card card;

    /**
     * dataMgr must exist before initViews wires the loading view, since a reload from the loading
     * view calls into dataMgr.
     */
    public DownloadController(Activity act, FROM_TYPE fromType, String source,
                              View.OnClickListener listener)
    {
        this.activity = act;
        this.fromType = fromType;
        this.sourceTag = source;
        this.clickListener = listener;
        dataMgr = new  VideoContentPageDataMgr(activity);
        initViews();
        initializing = false;
    }
    
    private void initViews()
    {
        contentView = View.inflate(activity, LayoutRes.download_panel, null);
        container = (FrameLayout) contentView.findViewById(IdRes.download_container);
        // 初始化状态部分控件
        loadingView = new LoadingView(activity, contentView.findViewById(IdRes.loading_view));
        loadingView.setListener(this);
    }
    
    public View getView()
    {
        return contentView;
    }
    
    public void setEventListener(IEventListener listener)
    {
        this.eventListener = listener;
    }
    
    public void setDisplayDataType(DOWNLOAD_DISPLAY_DATA_TYPE type)
    {
        displayDataType = type;
    }
    
    /**
     * Sets the loading view to COMPLETE before choosing a panel, so the panel becomes visible in
     * place of the loading indicator.
     */
    final void showContent()
    {
        loadingView.setState(LoadingView.LOAD_STATE.COMPLETE);
        // show data of specified type
        if (displayDataType == DOWNLOAD_DISPLAY_DATA_TYPE.DOWNLOAD_RATE) {
            showSingleView();
        } else {
            showMultiView();
        }
    }
    
    /**
     * PlayerInfoHolder is notified for any non-UNKNOWN fromType, but UNKNOWN adds no delivery
     * call; the four entry points map to codes 1 to 4 in the order of the branches below.
     */
    public void deliverAddEvent(int curMode)
    {
        if (activity == null) {
            return;
        }
        PlayerInfoHolder.getInstance().notifyDownloadAdd();
        if (fromType == FROM_TYPE.PLAYER_PORTRAIT) {
            // 1 :竖屏player下载
            DownloadDeliverHelper.deliverDownloadAddEvent(activity, 1);
        }
        else if (fromType == FROM_TYPE.PLAYER_LAND) {
            // 2 :横屏player下载
            DownloadDeliverHelper.deliverDownloadAddEvent(activity, 2);
        }
        else if (fromType == FROM_TYPE.SEARCH) {
            // 3 :搜索弹出下载
            DownloadDeliverHelper.deliverDownloadAddEvent(activity, 3);
        }
        else if (fromType == FROM_TYPE.PHONE_DOWNLOAD) {
            // 4 :下载管理弹出的下载view
            DownloadDeliverHelper.deliverDownloadAddEvent(activity, 4);
        }
    }

    /**
     * Gives EPISODE only when a card is present and its type is 26; a null card or any other type
     * gives UNKNOWN.
     */
    final VIDEO_TYPE getVideoType()
    {
        // card type 26 is shown as episodes
        return card != null && card.type == 26 ? VIDEO_TYPE.EPISODE : VIDEO_TYPE.UNKNOWN;
    }
    
    /**
     * The panel is built once and reused; removeAllViews runs first so only one panel sits in the
     * container, even when switching from the single view.
     */
    private void showMultiView()
    {
        if (multiPanel == null) {
            multiPanel = new MultiDownloadPanel(activity, clickListener, fromType);
            multiPanel.setListener(new MultiPanelListener(this));
        }
        container.removeAllViews();
        container.addView(multiPanel.getView());
        multiPanel.setData(card, videoType);

        multiPanel.setItems(items);
        // fetch the downloading tasks from provider
        PlayerToRouterParams params = new PlayerToRouterParams();
        params.context = QYVideoLib.s_globalContext;
        params.action = PlayerToRouterParams.ACTION.GetList;
        params.callback = new MultiDownloadedCallback(this);
        // The list comes back as the return value of sendRequest; only an ArrayList result is
        // used, and null or any other type leaves the panel with a null downloaded list.
        Object result = PlayerCommandDispatcher.getInstance().sendRequest(4305, null, null,
                new Object[]{params});
        if (result != null && result instanceof ArrayList) {
            multiPanel.setDownloadedList((ArrayList) result);
        } else {
            multiPanel.setDownloadedList(null);
        }
        DebugLog.log("DownloadDeliverHelper", "DownloadController->multi");
        
        // Runs on every show, so showing the panel twice reports two add events.
        deliverAddEvent(fromType.ordinal());
    }
    
    /**
     * Does nothing when the multi panel has never been shown.
     */
    public void cancelMultiView()
    {
        if (multiPanel != null) {
            multiPanel.cancelSelection();
        }
    }
    
    /**
     * Follows the same steps as showMultiView, but feeds cardItem instead of card and videoType,
     * and uses its own callback type.
     */
    private void showSingleView()
    {
        if (singleDownloadView == null) {
            singleDownloadView = new org.teldetix.video.download.SingleDownloadPanel(activity,
                clickListener, fromType);
            singleDownloadView.setListener(new SinglePanelListener(this));
        }
        container.removeAllViews();
        container.addView(singleDownloadView.getView());
        singleDownloadView.setCardItem(cardItem);
        singleDownloadView.setItems(items);
        // fetch the downloading tasks from provider
        PlayerToRouterParams params = new PlayerToRouterParams();
        params.context = QYVideoLib.s_globalContext;
        params.action = PlayerToRouterParams.ACTION.GetList;
        params.callback = new SingleDownloadedCallback(this);
        Object result = PlayerCommandDispatcher.getInstance().sendRequest(4305, null, null,
                new Object[]{params});
        if (result != null && result instanceof ArrayList) {
            singleDownloadView.setDownloadedList((ArrayList) result);
        } else {
            singleDownloadView.setDownloadedList(null);
        }
        DebugLog.log("DownloadDeliverHelper", "DownloadController->single");
        
        deliverAddEvent(fromType.ordinal());
    }
    
    /**
     * Puts the view into LOADING before the request so the user sees progress; the result arrives
     * through PageDataCallback, asking for the detail, collection and old-program cards with
     * default TabRequestParams.
     */
    private void loadPageData()
    {
        // show loading since we have no data
        loadingView.setState(LoadingView.LOAD_STATE.LOADING);
        // request data again
        List<CardInternalNameEnum> internalCards = new ArrayList<>();
        internalCards.add(CardInternalNameEnum.play_detail);
        internalCards.add(CardInternalNameEnum.play_collection);
        internalCards.add(CardInternalNameEnum.play_old_program);
        TabRequestParams reqParams = new TabRequestParams();
        dataMgr.requestPageData(albumId,tvId,
                  new PageDataCallback(this), internalCards, reqParams);
    }
    
    /**
     * Each call starts a new request, even when the ids are unchanged.
     */
    public void setIds(String albumId, String tvId)
    {
        this.albumId = albumId;
        this.tvId = tvId;
        loadPageData();
    }
    
    /**
     * Returns an empty string once release has cleared dataMgr.
     */
    public String getPageKey()
    {
        return dataMgr != null ? dataMgr.getPageKey() : "";
    }

    // LocalEventListener 用于接收本地事件
    @Override
    public boolean onLocalEvent(LocalEventConstants.Event event, Object data)
    {
        // Only PLAYER_PLAY_CHANGE is acted on, and only the multi panel receives it; the method
        // returns false in every case.
        switch (event)
        {
        case PLAYER_PLAY_CHANGE:
            // 更新多选面板状态
            if (multiPanel != null) {
                multiPanel.onLocalEvent(event, data);
            }
            break;
        }
        return false;
    }
    
    /**
     * Each panel is released before its reference is dropped, so the panels can free their own
     * resources.
     */
    public void release()
    {
        activity = null;
        contentView = null;
        container = null;
        loadingView = null;
        if (multiPanel != null) {
            multiPanel.release();
            multiPanel = null;
        }
        if (singleDownloadView != null) {
            singleDownloadView.release();
            singleDownloadView = null;
        }
        dataMgr = null;
        fromType = FROM_TYPE.UNKNOWN;
        items = null;
        cardItem = null;
        initializing = true;
    }
    
    /**
     * Any of the four failure or empty states triggers a fresh loadPageData; other states,
     * including the LOADING state that loadPageData itself sets, fall through the switch.
     */
    @Override
    public void onStateChanged(LoadingView.LOAD_STATE state)
    {
        switch (state)
        {
        case EMPTY_DATA:
        case NET_BUSY:
        case NET_ERROR:
        case UNKNOWN_ERROR:
            // reload data
            loadPageData();
            break;
        }
    }
    
    /**
     * Callback contract for panel and request events; arg carries the event-specific payload as an
     * Object.
     */
    public interface IEventListener
    {
        // 回调事件
        public static enum EVENT {
            // 码率项被选中
            RATE_SELECTED, DOWNLOAD, NET_REQUEST_BACK
        }
        
        // 事件回调
        public void onEvent(EVENT what, Object arg);
    }
    
    /**
     * deliverAddEvent maps the first four values to codes 1 to 4; UNKNOWN is the default value and
     * the value after release.
     */
    public enum FROM_TYPE {
        // player
        PLAYER_PORTRAIT, PLAYER_LAND, 
        // from phone directly
        SEARCH, PHONE_DOWNLOAD, UNKNOWN
    }

}
