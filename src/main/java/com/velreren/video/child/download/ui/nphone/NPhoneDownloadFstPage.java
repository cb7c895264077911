/*
 * Builds and runs the phone download home page from one inflated layout. The page shows a
 * two-column grid of downloaded cards, a status bar for the running download, a VIP tip area and a
 * recommendation list below. Download data comes through loadDownloadDataAsync, which reads the
 * list inside a posted job and then, on the view's thread, updates the grid adapter, the empty
 * view, the status bar and the VIP tip area. Single-item download messages go through
 * refreshSingleView instead. The status bar and the VIP area set the scroll container's top margin
 * and the mask height; both are recomputed in posted runnables after layout. The scroll position
 * decides whether the top background or the mask is shown, and it pauses image loading during fast
 * scrolls.
 */
package com.velreren.video.child.download.ui.nphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.download.NPhoneDownloadDetailActivity;
import com.velreren.video.child.download.bean.DownloadCard;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.RecommendRequester;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.screen.DensityUtil;
import app.download.list.DownloadListAdapter;
import app.pingback3.PingbackHelper;
import app.mode.PrefsStore;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import logging.Logger2;
import app.globals.AppContext;

import java.util.List;

import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class NPhoneDownloadFstPage extends BaseDownloadUIPage implements View.OnClickListener {

    private static String TAG = "NPhoneDownloadFstPage";
    /**
     * mListView holds the downloaded cards in a two-column grid and mRecommendList holds
     * recommendation cards. Nested scrolling is turned off on both, so the outer container scrolls
     * them together.
     */
    private RecyclerView mListView, mRecommendList;
    /**
     * Created on the first non-empty recommendation result and reused for every later result.
     */
    private BaseNewRecyclerAdapter<Card> mAdapter;
    /**
     * Created in initView and never set to null by this class. Its edit mode, its data and its
     * selected card drive the click, back-press, status bar and VIP area code.
     */
    private DownloadListAdapter mListAdapter;
    /**
     * mDelBtn toggles edit mode, and its background shows which mode is active.
     * adjustListEmptyView hides it when the list is empty.
     */
    private TextView mDelBtn, mFragmentTitle;
    private ImageView mBtnBack;
    private EmptyView empty_view;
    private View topBg;
    private View bgMask;
    private View rlTitle;
    private View vipDownloadTipArea;
    private TextView tvVipDownloadTip;
    private FontTextView acgTagVip;
    /**
     * Used only by doRecommendRequest, which runs once from the constructor.
     */
    private RecommendRequester mRecommendDataModel;
    // 异步加载控制标识，防止重复请求
    private volatile boolean isLoadingData = false;
    // 加载期间收到的刷新请求，待本次加载完成后再执行
    private volatile boolean hasPendingRefresh = false;
    // 下载提示信息视图
    private View downloadStatusBar;
    private TextView downloadStatusMainText;
    private TextView downloadStatusVipAccText;
    private TextView downloadStatusBadge;
    // 下载列表滚动容器
    private View downloadListScrollContainer;

    /**
     * Order matters here. initView must create the views and adapters before onPageCreate starts
     * the recommendation request, because its callback updateContent reads mRecommendList,
     * mListView and empty_view.
     */
    public NPhoneDownloadFstPage(Context context, BabelStatics statics) {
        super(context, statics);
        initView();
        mRecommendDataModel = new RecommendRequester();
        onPageCreate();
    }

    /**
     * No-op override, so any base-class behaviour for this call does not run on this page.
     */
    @Override
    public void updatePauseOrContinueStatus(boolean isAllPause) {
    }

    /**
     * No-op override; no VIP tip check runs through this entry point on this page.
     */
    @Override
    public void checkVIPTips() {
    }

    @Override
    public void updateVipDownloadTips() {
        super.updateVipDownloadTips();
    }

    /**
     * After a delete, the storage text is refreshed and the list is reloaded. This lets the grid,
     * empty view, status bar and VIP area reflect the removed items.
     */
    @Override
    protected void onDeleteComplete() {
        adjustStorageTxt();
        loadDownloadDataAsync();
    }

    @Override
    public void onPageConceal() {
        // Unregistering first means download messages stop reaching refreshSingleView while the
        // page is hidden. The adapter reset then drops its data until the next display reloads it.
        unregisterDownloadHandler();
        mListAdapter.reset();
        // 离屏时隐藏弹窗
        hideLoginTipsPopup();
        super.onPageConceal();
    }

    @Override
    public void onPageDisplay(Object... args) {
        // Registered before the load below, so status changes that happen during the load still
        // reach refreshSingleView or refreshListData.
        registerDownloadHandler();
        // 立即必要的同步操作
        adjustStorageTxt();
        // 重置列表编辑状态为非编辑模式
        if (mListAdapter != null) {
            mListAdapter.setEditMode(false);
        }
        // 重置按钮状态（非编辑模式下的正常样式）
        if (mDelBtn != null) {
            mDelBtn.setBackgroundResource(R.drawable.pp_bg_white_add_big);
            mDelBtn.setText("");
        }
        // 先隐藏列表，避免下载状态栏显示时的跳动感
        if (downloadListScrollContainer != null) {
            // INVISIBLE keeps the container's layout space. adjustScrollContainerMargin makes it
            // VISIBLE again once the margin is set from the measured heights of the status bar and
            // the VIP area.
            downloadListScrollContainer.setVisibility(View.INVISIBLE);
        }
        // 更新下载状态栏（不需要Cube数据的UI同步更新）
        updateDownloadStatusBar();
        // 更新VIP下载提示区域
        updateVipDownloadTipArea();
        // 读取当前滚动位置
        int currentScrollY = 0;
        // Only a NestedScrollView has a scroll position to read. Otherwise 0 is used, which shows
        // the top background and hides the mask.
        if (downloadListScrollContainer instanceof NestedScrollView) {
            currentScrollY = ((NestedScrollView) downloadListScrollContainer).getScrollY();
        }
        Logger2.debug(TAG, "onPageDisplay: \u5f53\u524d\u6eda\u52a8\u4f4d\u7f6e scrollY=" + currentScrollY);
        // 根据当前滚动位置决定背景视图的可见性
        updateTopBgVisibility(currentScrollY);
        // 页面显示后调整遮罩层高度
        adjustBgMaskHeight();
        // 异步加载Cube下载数据
        loadDownloadDataAsync();
        super.onPageDisplay();
    }

    private void onPageCreate() {
        // 只执行必要的同步操作
        doRecommendRequest();
    }

    @Override
    public boolean onBackPressEvent() {
        // With edit mode on and at least one item, back leaves edit mode, restores the add-style
        // button and returns true to consume the event. In every other case it returns false and
        // the caller handles back, even if edit mode is still on with an empty list.
        if (mListAdapter.isEditMode() && mListAdapter.getItemCount() > 0) {
            mListAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(R.drawable.pp_bg_white_add_big);
            mDelBtn.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_edit) {
            PingbackReporter.sendEvent(0, null, null, null, "dhw_d_del");
            // Each tap flips edit mode. Entering it shows the delete drawable; leaving it restores
            // the add drawable and calls getDownloadListFromService on this thread.
            boolean isEditMode = mListAdapter.isEditMode();
            boolean isToCancelMode = !isEditMode;
            mListAdapter.setEditMode(isToCancelMode);
            mDelBtn.setBackgroundResource(isToCancelMode ? R.drawable.pp_del : R.drawable.pp_bg_white_add_big);
            if(!isToCancelMode){
                getDownloadListFromService();
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics(), "dhw_dow_del"));
        } else if (v.getId() == R.id.downloadStatusBar) {
            // 点击下载状态栏，跳转到下载中页面
            // 只有在非编辑模式下才允许跳转
            if (mListAdapter == null || !mListAdapter.isEditMode()) {
                jumpToDownloadingPage();
            }
        }
    }

    private void initView() {
        // Every view is looked up in this one inflated tree. The views behind a null check are
        // optional. mDelBtn, empty_view, mListView and mRecommendList are used directly and must
        // exist in the layout.
        mViewStub = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.two_pane_download_fst_layout, null);
        mStorageTxt = (TextView) mViewStub.findViewById(R.id.storage_txt);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.storage_bar);
        mDelBtn = (TextView) mViewStub.findViewById(R.id.btn_edit);
        mBtnBack = (ImageView) mViewStub.findViewById(R.id.btn_back);
        mFragmentTitle = (TextView) mViewStub.findViewById(R.id.title_txt);
        mRecommendList = (RecyclerView) mViewStub.findViewById(R.id.recommend_list);
        empty_view = (EmptyView) mViewStub.findViewById(R.id.empty_view);
        // 初始化下载提示信息视图
        downloadStatusBar = mViewStub.findViewById(R.id.downloadStatusBar);
        downloadStatusMainText = (TextView) mViewStub.findViewById(R.id.downloadStatusMainText);
        downloadStatusVipAccText = (TextView) mViewStub.findViewById(R.id.downloadStatusVipAccText);
        downloadStatusBadge = (TextView) mViewStub.findViewById(R.id.downloadStatusBadge);
        // 初始化滚动容器视图
        downloadListScrollContainer = mViewStub.findViewById(R.id.downloadListScrollContainer);
        // 初始化下载提示区域
        topBg = mViewStub.findViewById(R.id.top_bg);
        bgMask = mViewStub.findViewById(R.id.bg_mask);
        rlTitle = mViewStub.findViewById(R.id.rl_title);
        vipDownloadTipArea = mViewStub.findViewById(R.id.vipDownloadTipArea);
        tvVipDownloadTip = (TextView) mViewStub.findViewById(R.id.tvVipDownloadTip);
        acgTagVip = (FontTextView) mViewStub.findViewById(R.id.acgTagVip);
        // 设置下载状态栏点击事件
        if (downloadStatusBar != null) {
            downloadStatusBar.setOnClickListener(this);
        }
        // 设置VIP按钮点击事件
        if (acgTagVip != null) {
            acgTagVip.setOnClickListener(v -> {
                // 只有在非编辑模式下才允许点击
                if (mListAdapter == null || !mListAdapter.isEditMode()) {
                    doPayEvent("bc5a5e60b2d52cae");
                    BabelStatics statics = getBabelStatics();
                    if(statics != null){
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "bt_downloadvip", "rt_downloadvip"));
                    }
                }
            });
        }
        // 设置滚动监听器
        setupScrollListener();
        if (mBtnBack != null) {
            mBtnBack.setOnClickListener(v -> {
                // The back button finishes the host only when the context is an Activity;
                // otherwise the tap does nothing.
                if (mContext instanceof Activity) ((Activity) mContext).finish();
            });
        }
        if (mFragmentTitle != null) {
            mFragmentTitle.setText(R.string.pp_home_main_tab_download);
        }
        // The empty view's message and image are set once here. adjustListEmptyView later only
        // toggles its visibility.
        empty_view.showEmpty(R.string.pp_download_no_item_tips, R.drawable.pp_no_download, 0, null);
        mListView = (RecyclerView) mViewStub.findViewById(R.id.list_rv);
        // 禁用RecyclerView自身滚动，使用外层ScrollView滚动
        mListView.setNestedScrollingEnabled(false);
        // Two columns. The tag gives the layout manager this page's class name.
        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(mContext, 2);
        layoutManager.setTag(NPhoneDownloadFstPage.class.getName());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListAdapter = new DownloadListAdapter(mContext, getBabelStatics());
        mListView.setAdapter(mListAdapter);
        mDelBtn.setOnClickListener(this);
        // Debug builds show the cube version in a toast each time the page is built.
        if (Logger2.isDebug()) {
            ToastUtils.showShortText("cube version:" + DownloadCommon.getCubeVersion());
        }
        // 禁用RecyclerView自身滚动，使用外层ScrollView滚动
        mRecommendList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecommendList.setLayoutManager(linearLayoutManager);
    }

    private void doRecommendRequest() {
        // mContext must be an Activity here, because it is cast without a check. The request is
        // skipped once that activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            // The result comes back through updateContent.
            mRecommendDataModel.requestPhoneRecommend("video", 1, this::updateContent);
        }
    }

    /**
     * 异步加载Cube数据到适配器并更新UI
     */
    private void loadDownloadDataAsync() {
        // 防重复请求：如果正在加载中，直接返回
        if (isLoadingData) {
            // A call made during a load only sets hasPendingRefresh. Any number of such calls
            // collapse into one follow-up: three refreshes during one load give exactly one more
            // load after it finishes.
            Logger2.debug(TAG, "loadDownloadDataAsync: \u5df2\u6709\u52a0\u8f7d\u4efb\u52a1\u5728\u6267\u884c\uff0c\u8df3\u8fc7\u672c\u6b21\u8bf7\u6c42");
            hasPendingRefresh = true;
            return;
        }
        isLoadingData = true;
        Logger2.debug(TAG, "loadDownloadDataAsync: \u5f00\u59cb\u5f02\u6b65\u52a0\u8f7d\u4e0b\u8f7d\u6570\u636e");
        
        // The flag is set before the job is posted and cleared only on the UI thread, in the
        // finally block below or when mViewStub is null. Any call that arrives while a load is in
        // flight is remembered and run once the current load has updated the UI.
        JobScheduler2.postTask(() -> {
            // Only the list read and the hasData flag are computed inside the posted job. Every
            // view change is posted to mViewStub, so adapter and view state change only on the
            // view's thread.
            List<DownloadObject> downloadList = getDownloadListFromService();
            boolean hasData = !TextHelper.isCollectionEmpty(downloadList);
            Logger2.debug(TAG, "loadDownloadDataAsync: \u83b7\u53d6\u5230\u6570\u636e count=" + (downloadList != null ? downloadList.size() : 0));
            
            // 在UI线程中更新所有UI
            if (mViewStub != null) {
                mViewStub.post(() -> {
                    try {
                        // On this early return the finally block still clears isLoadingData and
                        // runs any pending refresh.
                        if (mListAdapter == null) {
                            Logger2.warn(TAG, "loadDownloadDataAsync: mListAdapter is null, skip update");
                            return;
                        }
                        // 先调整空状态视图
                        adjustListEmptyView(downloadList);
                        
                        if (hasData) {
                            // 有数据时显示列表 - 在setData前发送反馈
                            PingbackHelper.sendBlock(getBabelStatics(), "dhw_dow");
                            mListAdapter.setData(downloadList);
                        } else {
                            Logger2.debug(TAG, "loadDownloadDataAsync: \u4e0b\u8f7d\u5217\u8868\u4e3a\u7a7a\uff0c\u6e05\u9664adapter\u6570\u636e");
                            mListAdapter.reset();
                        }
                        // The status bar and the VIP area read mListAdapter.getSelectedCard, so
                        // they must run after setData or reset.
                        updateDownloadStatusBar();
                        // 更新VIP下载提示区域
                        updateVipDownloadTipArea();
                        
                        Logger2.debug(TAG, "loadDownloadDataAsync: UI \u66f4\u65b0\u5b8c\u6210");
                    } finally {
                        // 无论成功失败都重置加载标识，确保不会死锁
                        isLoadingData = false;
                        if (hasPendingRefresh) {
                            hasPendingRefresh = false;
                            // The flag was cleared just above, so this nested call passes the
                            // guard and starts a new job.
                            loadDownloadDataAsync();
                        }
                    }
                });
            } else {
                // With no root view there is nothing to update. Clearing the flag lets a later
                // call load again. hasPendingRefresh is left as it was, so the next load that
                // completes will start one more.
                isLoadingData = false;
            }
        }, "NPhoneDownloadFstPage_loadData");
    }

    private void updateContent(List<Card> cardList) {
        // An empty result or a missing list view returns before anything changes, so earlier
        // recommendations stay on screen.
        if (TextHelper.isCollectionEmpty(cardList) || mRecommendList == null) return;
        if (mAdapter == null) {
            // The adapter is built with view type 1 and the rseat from the page statics, then
            // attached once.
            mAdapter = new BaseNewRecyclerAdapter<>(mContext, 1, getBabelStatics().getRseat());
            mRecommendList.setAdapter(mAdapter);
        }
        mAdapter.setData(cardList);
        mRecommendList.setVisibility(View.VISIBLE);
        // The download list stays hidden while adjustListEmptyView shows the empty view.
        mListView.setVisibility(empty_view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // 空视图不可见时，才发送列表反馈pingback
        if(!(empty_view.getVisibility()==View.VISIBLE)){
            PingbackHelper.sendBlock(getBabelStatics(), "dhw_dow_list");
        }
        // The guess_you_like_1 block is sent every time a non-empty recommendation list is
        // applied.
        PingbackHelper.sendBlock(getBabelStatics(), "guess_you_like_1");
    }

    private boolean adjustListEmptyView(List<DownloadObject> objectList) {
        // A null list counts as empty. The delete button becomes INVISIBLE, which keeps its space
        // in the title bar, while the grid is GONE. The return value is true for empty and false
        // otherwise.
        if (objectList == null || objectList.size() == 0) {
            mDelBtn.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            return true;
        }
        empty_view.setVisibility(View.GONE);
        mDelBtn.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        return false;
    }

    private void adjustBgMaskHeight() {
        // All three views are needed. The height is computed in a posted runnable, so it reads
        // view positions after the pending layout pass.
        if (bgMask == null || rlTitle == null || topBg == null) return;
        // 使用post确保在布局完成后执行
        bgMask.post(() -> {
            ViewGroup.LayoutParams params = bgMask.getLayoutParams();
            if (params == null) return;
            // 遮罩高度 = (底边 - topBg.getTop()) + R.dimen.m_30
            // 底边取vipDownloadTipArea.getBottom()；若vipDownloadTipArea未显示，则取downloadStatusBar.getBottom()；都未显示时取rlTitle.getBottom()
            int topBgTop = topBg.getTop();
            // The margin is read from the application context's resources, not from mContext.
            int margin30 = AppContext.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.m_30);
            int vipDownloadTipAreaBottom;
            // The bottom edge is chosen in this order: the VIP area if it is visible, then the
            // status bar if it is visible, then the title bar.
            if(vipDownloadTipArea != null && vipDownloadTipArea.getVisibility() == View.VISIBLE){
                vipDownloadTipAreaBottom = vipDownloadTipArea.getBottom();
            }else{
                if(downloadStatusBar != null && downloadStatusBar.getVisibility() == View.VISIBLE){
                    vipDownloadTipAreaBottom = downloadStatusBar.getBottom();
                }else{
                    vipDownloadTipAreaBottom = rlTitle.getBottom();
                }
            }
            // 计算高度差
            int calculatedHeight = (vipDownloadTipAreaBottom - topBgTop) + margin30;
            // 只有当高度真正变化时才设置
            if (calculatedHeight > 0 && params.height != calculatedHeight) {
                // Example: topBg top 0, VIP area bottom 400, and m_30 resolving to 30 px gives a
                // height of 430. A result of zero or less keeps the old height, and an unchanged
                // height skips setLayoutParams and the relayout it requests.
                params.height = calculatedHeight;
                bgMask.setLayoutParams(params);
            }
        });
    }

    /**
     * 动态调整downloadListScrollContainer的topMargin
     * 根据同级downloadStatusBar和vipDownloadTipArea的高度和执行margin动态计算
     */
    private void adjustScrollContainerMargin() {
        // Returns at once when the container or the status bar is missing. In that case nothing
        // here makes the container visible again.
        if (downloadListScrollContainer == null || downloadStatusBar == null) return;
        // 使用post确保在布局完成后执行
        downloadListScrollContainer.post(() -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadListScrollContainer.getLayoutParams();
            if (params == null) {
                // 没有布局参数时，确保ScrollView是可见的
                if (downloadListScrollContainer.getVisibility() != View.VISIBLE) {
                    downloadListScrollContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            // 计算topMargin:直接使用子View的高度 + margin
            int totalTopMargin = 0;

            // 1. 加上下载状态栏的高度和margin
            if (downloadStatusBar.getVisibility() == View.VISIBLE) {
                // A visible view with height 0 has not been measured yet. The method posts itself
                // again and leaves the container INVISIBLE until a later pass sees real heights.
                int statusBarHeight = downloadStatusBar.getHeight();
                if (statusBarHeight <= 0) {
                    // 如果height为0，说明还未测量，延迟重试
                    downloadListScrollContainer.post(() -> adjustScrollContainerMargin());
                    return;
                }
                ViewGroup.MarginLayoutParams statusParams = (ViewGroup.MarginLayoutParams) downloadStatusBar.getLayoutParams();
                int statusMarginTop = statusParams != null ? statusParams.topMargin : 0;
                // Example: a 120 px status bar with a 24 px top margin plus an 80 px VIP area with
                // a 16 px top margin gives a topMargin of 240. A hidden view adds nothing.
                totalTopMargin += statusBarHeight + statusMarginTop;
            }
            // 2. 加上VIP提示区域的高度和margin
            if (vipDownloadTipArea != null && vipDownloadTipArea.getVisibility() == View.VISIBLE) {
                int vipAreaHeight = vipDownloadTipArea.getHeight();
                if (vipAreaHeight <= 0) {
                    // 如果height为0，说明还未测量，延迟重试
                    downloadListScrollContainer.post(() -> adjustScrollContainerMargin());
                    return;
                }
                ViewGroup.MarginLayoutParams vipAreaParams = (ViewGroup.MarginLayoutParams) vipDownloadTipArea.getLayoutParams();
                int vipAreaMarginTop = vipAreaParams != null ? vipAreaParams.topMargin : 0;
                totalTopMargin += vipAreaHeight + vipAreaMarginTop;
            }

            // Layout params are written only when the value changes, which avoids a relayout on
            // every status update.
            if (params.topMargin != totalTopMargin) {
                params.topMargin = totalTopMargin;
                downloadListScrollContainer.setLayoutParams(params);
            }
            // 确保ScrollView可见
            if (downloadListScrollContainer.getVisibility() != View.VISIBLE) {
                downloadListScrollContainer.setVisibility(View.VISIBLE);
            }
            // 动态调整完成后，更新遮罩高度
            adjustBgMaskHeight();
        });
    }

    /**
     * 设置滚动监听器，监听ScrollView的滚动位置变化
     * 当scrollY > 0时隐藏topBg；当scrollY == 0时显示topBg
     */
    private void setupScrollListener() {
        // Only a NestedScrollView gets this listener. Any other container type has no scroll
        // tracking, so topBg keeps the state onPageDisplay gave it.
        if (downloadListScrollContainer instanceof NestedScrollView) {
            NestedScrollView scrollView = (NestedScrollView) downloadListScrollContainer;
            // 使用自定义监听器来精确跟踪 scrollY 变化
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                // 标记当前是否处于暂停状态
                private boolean isPaused = false;

                // isPaused makes the pause and resume calls alternate. Example: a step from
                // scrollY 100 to 180 (delta 80) pauses image requests. Deltas from 11 to 50 change
                // nothing. A later delta of 10 or less resumes them.
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                          int oldScrollX, int oldScrollY) {
                    // 调用滚动变化通知方法
                    notifyScrollChanged(NPhoneDownloadFstPage.this, scrollY);
                    int deltaScroll = Math.abs(scrollY - oldScrollY);
                    int SCROLL_FAST_DELTA = 50;
                    int SCROLL_STOP_DELTA = 10;
                    // 如果滚动偏移量超过阈值 50，暂停图片加载
                    if (deltaScroll > SCROLL_FAST_DELTA && !isPaused) {
                        ImageLoader.pauseRequests();
                        isPaused = true;
                    }
                    // 如果滚动偏移量小于等于阈值 10，恢复图片加载
                    else if (deltaScroll <= SCROLL_STOP_DELTA && isPaused) {
                        ImageLoader.resumeRequests();
                        isPaused = false;
                    }
                }
            });
        }
    }

    /**
     * 滚动位置变化回调
     *
     * @param scrollY 当前滚动位置
     */
    static void notifyScrollChanged(NPhoneDownloadFstPage page, int scrollY) {
        // 根据滚动位置更新UI
        page.updateTopBgVisibility(scrollY);
    }

    /**
     * 根据滚动位置更新顶部背景视图和遮罩的可见性
     * 当scrollY > 0时：显示bgMask， 隐藏topBg；当 scrollY <= 0时：显示topBg，隐藏bgMask
     * 当scrollY > 0且遮罩由隐藏变为显示时，才执行adjustBgMaskHeight()
     *
     * @param scrollY 当前滚动位置
     */
    private void updateTopBgVisibility(int scrollY) {
        // Called from onPageDisplay and from every scroll event. Each visibility is set only when
        // it differs, so most scroll callbacks change nothing. Any scrollY of 1 or more counts as
        // scrolled.
        if (topBg == null || bgMask == null) return;
        if (scrollY > 0) {
            // 向下滚动，隐藏顶部背景和显示遮罩
            if (topBg.getVisibility() != View.GONE) {
                topBg.setVisibility(View.GONE);
            }
            if (bgMask.getVisibility() != View.VISIBLE) {
                bgMask.setVisibility(View.VISIBLE);
                // 显示遮罩后调整高度
                adjustBgMaskHeight();
            }
        } else {
            // 滚动到顶部，显示顶部背景和隐藏遮罩
            if (topBg.getVisibility() != View.VISIBLE) {
                topBg.setVisibility(View.VISIBLE);
            }
            if (bgMask.getVisibility() != View.GONE) {
                bgMask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void refreshSingleView(DownloadObject obj) {
        // 直接更新Adapter数据
        mListAdapter.updateDownloadObject(obj, 1);
        updateDownloadStatusBar();
    }

    @Override
    protected void refreshListData() {
        // 下载状态发生变化时，需要重新从Cube读取
        loadDownloadDataAsync();
    }

    @Override
    protected void refreshSingleView(Message msg) {
        // 更新下载状态视图
        DownloadObject mDownloadObject = (DownloadObject) msg.obj;
        int mFileIndex = msg.arg1;
        switch (mDownloadObject.status) {
            case STARTING:
            case FINISHED:
                refreshListData();
                break;
            case FAILED:
                Logger2.error("Allegro", "Download Single Error :", mDownloadObject.errorCode);
            default:
                // 更新Adapter数据
                mListAdapter.updateDownloadObject(mDownloadObject, mFileIndex);
                updateDownloadStatusBar();
                break;
        }
        // The storage text is refreshed after every message, whatever the status.
        adjustStorageTxt();
    }

    /**
     * 跳转到下载中页面
     */
    private void jumpToDownloadingPage() {
        // 跳转到下载页面（使用"下载中"标识）
        String cardKey = mContext.getString(R.string.download_page_title_downloading);
        // The extras are a card key taken from the downloading-page title string, isEpisode set to
        // false and a fixed pageName. The activity is started from mContext as it is.
        Intent intent = new Intent(mContext, NPhoneDownloadDetailActivity.class);
        intent.putExtra("cardkey", cardKey);
        intent.putExtra("isEpisode", false);
        intent.putExtra("pageName", "qibabu_download");
        
        mContext.startActivity(intent);
    }

    /**
     * 更新下载提示信息UI
     */
    private void updateDownloadStatusBar() {
        // The bar depends on the adapter's selected card. With no card, or a card whose videoSize
        // is 0, the bar is GONE. The margin is recomputed in both cases, so the list moves up when
        // the bar disappears.
        if (downloadStatusBar == null) return;
        // 获取当前展示的Card和Object
        DownloadCard card = mListAdapter.getSelectedCard();
        if (card == null || card.videoSize == 0) {
            downloadStatusBar.setVisibility(View.GONE);
            // 隐藏下载状态栏后，重新计算topMargin（只包含vipDownloadTipArea的高度）
            adjustScrollContainerMargin();
            return;
        }
        downloadStatusBar.setVisibility(View.VISIBLE);
        // VIP判断
        boolean isVip = CartoonPassportUtils.isVipUser();
        // 获取当前下载状态
        DownloadObjectExt mRunningVideo = card.mRunningVideo;
        DownloadObject downloadObject = null;
        // 根据状态设置提示信息
        String mainMessage = "";
        boolean isError = false;
        // This is the default colour. Every branch below sets textColor again.
        int textColor = Color.parseColor("#9C4305");
        // 初始化下载态标识
        boolean isDownloading = false;
        boolean isVipAccelerating = false; // 是否VIP加速
        String speedDisplay = "";
        if (mRunningVideo != null) {
            // Once there is a running video, its download object must be non-null, because its
            // status is read without a check.
            downloadObject = mRunningVideo.getDownloadObj();
            // 判断当前是否在下载中(DownloadStatus.DOWNLOADING)
            isDownloading = (downloadObject.status == DownloadStatus.DOWNLOADING);
            // 仅在下载中时，才去判断是VIP加速还是非VIP普通下载
            if (isDownloading) {
                // 格式化速度显示
                speedDisplay = TextHelper.formatCount(downloadObject.speed) + "/s";
                // 加速速度大于0，表示是VIP加速
                isVipAccelerating = (downloadObject.accelerate_speed > 0);
            }
        }

        // 判断是否有网络
        NetworkStatus status = NetworkUtils2.getNetworkStatus(mContext);
        // Messages are checked in this order: network off, then not on WiFi with mobile download
        // not allowed, then a failed download, then downloading with speed, and otherwise paused.
        // The first match wins and sets isError for the badge. Example: a failed download on
        // mobile data with mobile download not allowed shows the non-WiFi message, not the
        // error-code text.
        if (NetworkUtils2.isNetworkOff()) {
            isError = true;
            mainMessage = "\u65e0\u7f51\u7edc\u6682\u505c";
            textColor = Color.parseColor("#9C4305");
        // 判断是否Wifi以及是否允许3G网络下载
        } else if (status != NetworkStatus.WIFI && !(PrefsStore.isAllow3gDownload(true))) {
            isError = true;
            mainMessage = "\u975ewifi\u7f51\u7edc\u5df2\u6682\u505c";
            textColor = Color.parseColor("#9C4305");
        } else if (downloadObject != null && downloadObject.status == DownloadStatus.FAILED) { // 判断是否有下载失败
            isError = true;
            mainMessage = abstractErrorTipsFormCode(downloadObject.errorCode);
            textColor = Color.parseColor("#9C4305");
        } else if (isDownloading) {
            isError = false;
            // speedDisplay is the formatted byte count followed by "/s". It is filled only while
            // the status is DOWNLOADING, so this branch always has it.
            mainMessage = "\u6b63\u5728\u4e0b\u8f7d " + speedDisplay;
            // 如果是VIP用户，设置文本颜色为#FF9C4305
            if (isVip) {
                textColor = Color.parseColor("#FF9C4305");
            } else {
                // VIP users get a fixed ARGB colour; other users get the colour resource.
                textColor = mContext.getResources().getColor(R.color.color_9C4305);
            }
        } else {
            isError = false;
            if (isVip) {
                textColor = Color.parseColor("#FF9C4305");
            } else {
                textColor = mContext.getResources().getColor(R.color.color_9C4305);
            }
            mainMessage = "\u6682\u505c\u4e0b\u8f7d";
        }

        // 更新主消息文本
        if (downloadStatusMainText != null) {
            downloadStatusMainText.setText(mainMessage);
            downloadStatusMainText.setTextColor(textColor);
        }

        // 更新VIP速度文本（仅VIP用户可见）
        if (downloadStatusVipAccText != null) {
            // 只有VIP用户、下载中、且VIP加速时才能看到文本内容
            if (isVip && isDownloading && isVipAccelerating) {
                // All three conditions are needed: VIP, downloading, and an accelerate_speed above
                // 0. Only the visibility and colour are set here; the text itself comes from the
                // layout.
                downloadStatusVipAccText.setVisibility(View.VISIBLE);
                downloadStatusVipAccText.setTextColor(Color.parseColor("#CD9C4305"));
            } else {
                downloadStatusVipAccText.setVisibility(View.GONE);
            }
        }

        // 更新下载状态栏背景
        if (downloadStatusBar != null) {
            int bgResId = isVip ? R.drawable.pp_rectangle_download_status_bar_bg_vip : R.drawable.pp_rectangle_download_status_bar_bg;
            downloadStatusBar.setBackgroundResource(bgResId);
        }

        // 更新文件数badge
        if (downloadStatusBadge != null) {
            // The badge shows card.videoSize, for example 3. Its style is chosen in this order:
            // error, then VIP, then default. So a VIP user who has lost the network sees the error
            // badge.
            downloadStatusBadge.setText(String.valueOf(card.videoSize));
            downloadStatusBadge.setVisibility(View.VISIBLE);
            if (isError) {
                downloadStatusBadge.setBackgroundResource(R.drawable.pp_rectangle_badge_bg_wrong);
                downloadStatusBadge.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (isVip) {
                downloadStatusBadge.setBackgroundResource(R.drawable.pp_rectangle_badge_bg_vip);
                downloadStatusBadge.setTextColor(Color.parseColor("#E58E17"));
            } else {
                downloadStatusBadge.setBackgroundResource(R.drawable.pp_rectangle_badge_bg);
                downloadStatusBadge.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        // 当downloadStatusBar显示时，重新计算topMargin（包含downloadStatusBar的高度）
        adjustScrollContainerMargin();
        // 动态调整完成后，更新遮罩高度
        adjustBgMaskHeight();
    }

    private String abstractErrorTipsFormCode(String errorCode) {
        String result;
        // A null or empty code, and any code not listed below, both give the common no-network
        // string. Past this branch errorCode is non-null, so calling equals on it cannot throw.
        if (TextUtils.isEmpty(errorCode)) {
            result = mContext.getString(R.string.pp_common_no_network);
        } else if ("0011".equals(errorCode) || errorCode.equals("8-8433")) {
            // "0011", "8-8433" and "-6507" all map to pp_download_area_error_tips.
            result = mContext.getResources().getString(R.string.pp_download_area_error_tips);
        } else if ("0008".equals(errorCode)) {
            result = "\u5f53\u524d\u8d26\u53f7\u65e0\u6cd5\u4e0b\u8f7dVIP\u89c6\u9891";
        } else if ("-6507".equals(errorCode)) {
            result = mContext.getResources().getString(R.string.pp_download_area_error_tips);
        } else if ("0003".equals(errorCode)) {
            result = mContext.getResources().getString(R.string.pp_download_time_error_tips);
        } else if ("3007".equals(errorCode)) {
            // 必须开vip会员
            result = mContext.getResources().getString(R.string.pp_download_tips_must_vip);
        } else if (errorCode.equals("8102")) {
            result = mContext.getString(R.string.pp_download_tips_no_logined);
        } else if ("-8478".equals(errorCode)) {
            // "-8478", "-8105" and "-8399" all map to pp_download_tips_not_complete.
            result = mContext.getResources().getString(R.string.pp_download_tips_not_complete);
        } else if ("-8105".equals(errorCode)) {
            result = mContext.getResources().getString(R.string.pp_download_tips_not_complete);
        } else if ("-8399".equals(errorCode)) {
            result = mContext.getResources().getString(R.string.pp_download_tips_not_complete);
        } else {
            result = mContext.getString(R.string.pp_common_no_network);
        }
        return result;
    }

    /**
     * 更新VIP下载提示区域的显示内容
     */
    private void updateVipDownloadTipArea() {
        // Visibility follows the same rule as the status bar: no selected card, or a videoSize of
        // 0, hides the area. Not-logged-in users and logged-in non-VIP users see the same tip text
        // plus the VIP button. VIP users see their own text and no button.
        if (vipDownloadTipArea == null) return;
        // 获取当前Card的下载量
        DownloadCard card = mListAdapter.getSelectedCard();
        if (card == null || card.videoSize == 0) {
            // When hidden, the area does not recompute the margin or the mask here. Both callers
            // run updateDownloadStatusBar first, and that method's posted margin and mask
            // runnables execute after this visibility change.
            vipDownloadTipArea.setVisibility(View.GONE);
            return;
        }
        vipDownloadTipArea.setVisibility(View.VISIBLE);
        // 判断登录和VIP状态
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        boolean isVip = CartoonPassportUtils.isVipUser();
        Logger2.debug(TAG, "updateVipDownloadTipArea: isLogin=" + isLogin + ", isVip=" + isVip);
        if (!isLogin) {
            // 未登录
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setVisibility(View.VISIBLE);
                tvVipDownloadTip.setText(mContext.getString(R.string.pp_download_vip_tip_not_login));
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.VISIBLE);
                BabelStatics statics = getBabelStatics();
                if(statics != null){
                    // The bt_downloadvip block pingback is sent on every call that shows the
                    // button, not only the first.
                    PingbackHelper.sendBlock(statics, "bt_downloadvip");
                }
            }
            // 调整遮罩层
            adjustBgMaskHeight();
            // The tip text and button visibility change the area's height, so the mask and the
            // container margin are recomputed after each state.
            adjustScrollContainerMargin();
        } else {
            if (isVip) {
                // VIP会员,不显示按钮
                if (tvVipDownloadTip != null) {
                    tvVipDownloadTip.setVisibility(View.VISIBLE);
                    tvVipDownloadTip.setText(mContext.getString(R.string.pp_download_vip_tip_is_vip));
                }
                if (acgTagVip != null) {
                    acgTagVip.setVisibility(View.GONE);
                }
                // 调整遮罩层
                adjustBgMaskHeight();
                adjustScrollContainerMargin();
            } else {
                // 已登录但非VIP
                if (tvVipDownloadTip != null) {
                    tvVipDownloadTip.setVisibility(View.VISIBLE);
                    tvVipDownloadTip.setText(mContext.getString(R.string.pp_download_vip_tip_not_login));
                }
                if (acgTagVip != null) {
                    acgTagVip.setVisibility(View.VISIBLE);
                    BabelStatics statics = getBabelStatics();
                    if(statics != null){
                        // Same pingback as the not-logged-in case, sent each time the button is
                        // shown to a logged-in non-VIP user.
                        PingbackHelper.sendBlock(statics, "bt_downloadvip");
                    }
                }
                // 调整遮罩层
                adjustBgMaskHeight();
                adjustScrollContainerMargin();
            }
        }
    }
}
