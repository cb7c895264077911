/*
 * Runs the pad-layout download landing page. It shows downloaded items in a four-column grid with
 * an edit/delete toggle, an empty view, a recommendation list and a VIP download tip. On display
 * it reads the list synchronously from the download service, registers for download callbacks and
 * caches whether the list was empty so the VIP tip can reuse it; on conceal it unregisters and
 * resets the adapter. Start and finish events call refreshListData, which queries in a delayed
 * background job and posts the result to finishListRefresh on the main thread. An epoch counter,
 * bumped on display, conceal and delete, together with in-flight and pending flags, keeps one
 * query running and drops stale results.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.download.constants.DownloadCommon;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.RecommendRequester;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.screen.DensityUtil;

import download.panel.DownloadCardAdapter;

import java.util.List;

import logging.Logger2;

import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.AdPingbackSender;
import app.util6.PingbackReporter;
import app.pingback3.PingbackHelper;

/**
 * Page shell for the download list; clicks on the delete button arrive through onClick.
 */
public class NpadDownloadFstPage extends BaseDownloadUIPage implements View.OnClickListener {

    private static final String TAG = "NpadDownloadFstPage";

    private RecyclerView mListView;
    private DownloadCardAdapter mListAdapter;
    private TextView mDelBtn;
    private NestedScrollView hs_download;

    private EmptyView empty_view;

    private RelativeLayout top_area;
    private FrameLayout page_title;
    /**
     * Static, so it is shared by every instance; initView resolves it from resources only while it
     * is still zero.
     */
    protected static int mVerticalSpace;
    private View vipDownloadTipArea;
    private TextView tvVipDownloadTip;
    private FontTextView acgTagVip;
    /**
     * Layout-defined height of the tip area, restored by updateVipDownloadTipArea; it stays
     * WRAP_CONTENT when the view or its layout params are missing.
     */
    private int vipDownloadTipAreaOriginHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Epoch counter incremented on page display, page conceal and delete completion.
     * Async refresh results carrying an older epoch are discarded.
     */
    private int mListRefreshEpoch;
    /**
     * True while an async download-list query is in flight.
     */
    private boolean mListRefreshInFlight;
    /**
     * Set when a refresh is requested while another is already in flight.
     * When the current in-flight refresh completes, it will immediately start a new one
     * to capture the latest download state.
     */
    private boolean mListRefreshPending;
    /**
     * Empty state of the download list captured at page display. It is consumed once by
     * {@link #updateVipDownloadTipArea()} so that the list does not have to be queried again.
     */
    private Boolean mEmptyAtDisplay;

    private BaseNewRecyclerAdapter<Card> mAdapter;
    private RecyclerView mRecommendList;

    private RecommendRequester mRecommendDataModel;

    /**
     * initView runs before the requester exists. Nothing during construction reaches
     * doRecommendRequest, so the requester is not needed before this line.
     */
    public NpadDownloadFstPage(Context context, BabelStatics statics) {
        super(context, statics);
        initView();

        mRecommendDataModel = new RecommendRequester();

    }

    @Override
    public void checkVIPTips() {

    }

    /**
     * Issues a recommendation request on every call, whatever the list holds, then switches
     * visibility. A null or empty list returns true, hides the grid (GONE), makes the delete
     * button INVISIBLE so it keeps its space, and shows the empty view.
     */
    private boolean adjustListEmptyView(List<DownloadObject> result) {

        doRecommendRequest();

        if (result == null || result.size() == 0) {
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
    
    /**
     * Skips the request while the hosting activity is finishing; the callback hands the cards to
     * updateContent.
     */
    private void doRecommendRequest(){
        if(mContext != null &&  !((Activity)mContext).isFinishing()){
            mRecommendDataModel.requestRecommendCards("video", 1, new RecommendRequester.RecommendCallback() {
                @Override
                public void updateRecommendContent(List<Card> data) {
                    updateContent(data);
            }} , true);
        }
    }

    @Override
    public boolean onBackPressEvent() {
        // Consumes back only when the grid is in edit mode and has items, leaving edit mode and
        // resetting the button. Otherwise it returns false so the host handles back normally.
        if (mListAdapter.isEditMode() && mListAdapter.getItemCount() > 0) {
            mListAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(2131232358);
            mDelBtn.setText("");
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        mViewStub = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.npad_download_ui_page, null);
        mStorageTxt = (TextView) mViewStub.findViewById(R.id.storage_txt);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.storage_progress);
        mDelBtn = (TextView) mViewStub.findViewById(R.id.del_btn);
        mRecommendList = mViewStub.findViewById(R.id.rv_recommend);
        empty_view = mViewStub.findViewById(R.id.empty_view);
        top_area = mViewStub.findViewById(R.id.top_area);
        hs_download = mViewStub.findViewById(R.id.hs_download);
        page_title = mViewStub.findViewById(R.id.page_title);
        vipDownloadTipArea = mViewStub.findViewById(R.id.npad_vip_download_tip_area);
        tvVipDownloadTip = mViewStub.findViewById(R.id.npad_download_vip_tip);
        acgTagVip = mViewStub.findViewById(R.id.acg_tag_vip);
        if (vipDownloadTipArea != null && vipDownloadTipArea.getLayoutParams() != null) {
            // Cache the XML-defined height before any programmatic mutation is applied.
            vipDownloadTipAreaOriginHeight = vipDownloadTipArea.getLayoutParams().height;
        }
        if (acgTagVip != null) {
            acgTagVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick filters rapid repeat taps, so each accepted tap fires one pay
                    // event and one click pingback.
                    if (!AdPingbackSender.isFastClick()) {
                        doPayEvent("bc5a5e60b2d52cae");
                        BabelStatics b = getBabelStatics();
                        if (b != null) {
                            b.setBlockId("rt_downloadvip");
                            b.setPageId("bt_downloadvip");
                            PingbackHelper.sendEventWithRandom(b);
                        }
                    }
                }
            });
        }
        FrescoImageView top_bg = mViewStub.findViewById(R.id.top_bg);
        top_bg.setImageUrl("https://static.media.example/20220715/e182a61336eb4f22b6eb280fa8b3ce30.png");
        empty_view.showEmpty(R.string.just_smile, R.drawable.empty_no_download_icon, 0, null);

        if (mVerticalSpace == 0) {
            Resources res = mContext.getResources();
            mVerticalSpace = res.getDimensionPixelOffset(R.dimen.download_list_vertical_space);
        }

        mListView = (RecyclerView) mViewStub.findViewById(R.id.download_list);

        // The cast requires the grid's parent to supply margin-capable layout params; left and
        // right use different spacing dimensions.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        params.leftMargin = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.defaultdetaillist_spacing_horizontal_nor);
        params.rightMargin = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.defaultdetaillist_spacing_horizontal_sma);
        mListView.setLayoutParams(params);
        // Four columns; the manager is tagged with DownloadFstPage's class name, not this class's.
        GridLayoutManagerWrap manager = new GridLayoutManagerWrap(mContext, 4);
        manager.setTag(DownloadFstPage.class.getName());
        manager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(manager);
        mListAdapter = new DownloadCardAdapter(mContext, getBabelStatics());

        mListView.setAdapter(mListAdapter);
        mDelBtn.setOnClickListener(this);

        // Show the download core version in debug builds
        if (Logger2.isDebug()) {
            ToastUtils.showShortText("cube version:" + DownloadCommon.getCubeVersion());
        }


        mRecommendList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The title bar appears only while the first visible element's local visible rect starts
        // at top 0. That element is the empty view when shown, else the grid's first child.
        // Scrolling 40px past it makes rect.top 40 and hides the title; with no child, nothing
        // changes.
        hs_download.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = null;
                if (empty_view.getVisibility() == View.VISIBLE) {
                    view = empty_view;
                } else {
                    view = mListView.getChildAt(0);
                }
                if (view != null ) {
                    Rect rect = new Rect();
                    view.getLocalVisibleRect(rect);
                    Logger2.debug("wwqqrr", "top=" + rect.top);
                    if (rect.top == 0) {
                        page_title.setVisibility(View.VISIBLE);
                    } else {
                        page_title.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    private boolean isPageActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    @Override
    public void onClick(View v) {
        // Edit mode flips, and the background is chosen from the old state: leaving edit mode
        // restores the normal drawable, entering it shows the pressed one.
        if (v.getId() == R.id.del_btn) {
            PingbackReporter.sendEvent(0, null, null, null, "dhw_d_del");
            boolean isEditMode = mListAdapter.isEditMode();
            mListAdapter.setEditMode(!isEditMode);
            mDelBtn.setBackgroundResource(
                    isEditMode ? R.drawable.btn_download_delect_bg : R.drawable.btn_download_delect_bg_pressed);
            PingbackHelper.sendEventWithRandom(PingbackHelper
                    .cloneWithPage(getBabelStatics(), "dhw_dow_del"));
        }
    }
    @Override
    protected void refreshSingleView(Message msg) {
        // msg.obj must be a DownloadObject; arg1 carries its progress percent.
        DownloadObject object = (DownloadObject) msg.obj;
        int percent = msg.arg1;
        switch (object.status) {
            // Start and finish change the set of items, so they trigger a full async list refresh
            // instead of a single-item update.
            case STARTING:
            case FINISHED:
                // 开始下载之后刷新列表
                refreshListData();
                break;
            // After logging the error code, FAILED falls through to default and updates the item
            // like any other status.
            case FAILED:
                Logger2.error("Allegro", "Download Single Error :", object.errorCode);
            default:
                mListAdapter.updateObject(object, percent);
                break;
        }
        // Storage usage is recomputed after every message, whichever branch ran.
        adjustStorageTxt();
    }

    @Override
    public void updatePauseOrContinueStatus(boolean pause) {
    }

    @Override
    public void updateVipDownloadTips() {
        super.updateVipDownloadTips();
        updateVipDownloadTipArea();
    }

    /**
     * Layout params are written only when the height actually changes, avoiding a needless layout
     * request.
     */
    private void setVipDownloadTipAreaHeight(int height) {
        if (vipDownloadTipArea != null) {
            ViewGroup.LayoutParams layoutParams = vipDownloadTipArea.getLayoutParams();
            if (layoutParams != null && layoutParams.height != height) {
                layoutParams.height = height;
                vipDownloadTipArea.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onPageDisplay(Object... params) {
        // Increment epoch so any still-in-flight refresh from the previous visit is
        // discarded when it completes, instead of overwriting fresh content.
        mListRefreshEpoch++;
        // Register Cube download callback
        registerDownloadHandler();
        adjustStorageTxt();
        // Synchronous query; the result drives the empty view, the grid data and the cached empty
        // flag.
        List<DownloadObject> result = getDownloadListFromService();
        boolean listEmpty = TextHelper.isCollectionEmpty(result);
        // Remember the empty state so updateVipDownloadTipArea() need not query the list again.
        mEmptyAtDisplay = listEmpty;
        // Also issues a recommendation request, via adjustListEmptyView.
        adjustListEmptyView(result);
        // Only a non-empty list sends the block pingback, loads the adapter and forces the grid
        // out of edit mode.
        if (!listEmpty) {
            PingbackHelper.sendBlock(getBabelStatics(), "dhw_dow");
            mListAdapter.updateData(result);
            mListAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(R.drawable.btn_download_delect_bg);
            mDelBtn.setText("");
        }
        // The base display logic runs after this page's list is populated.
        super.onPageDisplay();
    }

    @Override
    public void onPageConceal() {
        // Invalidate any in-flight async refresh so it cannot overwrite fresh content
        // when the page is next displayed.
        mListRefreshEpoch++;
        // Clearing the pending flag stops a completing query from starting another one while the
        // page is hidden.
        mListRefreshPending = false;
        // Drops the cached empty state so a later tip update queries the service itself.
        mEmptyAtDisplay = null;
        // Unregister listener when page hidden
        unregisterDownloadHandler();
        mListAdapter.reset();
        hideLoginTipsPopup();
        super.onPageConceal();
    }

    @Override
    protected void onDeleteComplete() {
        // Bump the epoch so any in-flight refresh started before the delete is discarded.
        mListRefreshEpoch++;
        adjustStorageTxt();
        // The post-delete list is read synchronously and applied directly rather than through the
        // delayed refresh.
        List<DownloadObject> result = getDownloadListFromService();
        adjustListEmptyView(result);
        mListAdapter.updateData(result);
    }

    @Override
    protected void refreshSingleView(DownloadObject downloadObj) {
        // This overload always reports progress 1 for the object.
        mListAdapter.updateObject(downloadObj, 1);
    }

    /**
     * Queries the service download list in a background job and applies the result on the
     * main thread. A {@link #mListRefreshEpoch}-based guard discards results from an older epoch.
     */
    @Override
    protected void refreshListData() {
        // No query is scheduled once the activity is finishing or destroyed.
        if (!isPageActivityAlive()) {
            return;
        }
        // Calls made while a query runs are merged into one follow-up query by setting the pending
        // flag.
        if (mListRefreshInFlight) {
            mListRefreshPending = true;
            return;
        }
        mListRefreshInFlight = true;
        mListRefreshPending = false;
        // The captured epoch lets finishListRefresh tell whether display, conceal or delete
        // happened in between.
        final int epoch = mListRefreshEpoch;
        try {
            // The query runs in a background job after a 1000 ms delay, under the given job name.
            JobScheduler2.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    final List<DownloadObject> result;
                    // Runtime failures are logged by exception class only, then rethrown to the
                    // outer handler.
                    try {
                        try {
                            result = getDownloadListFromService();
                        } catch (RuntimeException ex) {
                            Logger2.warn(TAG, "download refresh query failed: ",
                                    ex.getClass().getSimpleName());
                            throw ex;
                        }
                    } catch (Throwable ex) {
                        // Posting a failed completion clears the in-flight flag even when the
                        // query throws; the throwable is then rethrown to the job.
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                finishListRefresh(epoch, false, null);
                            }
                        });
                        throw ex;
                    }
                    // Success hands the list to the main thread together with the epoch captured
                    // at dispatch.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            finishListRefresh(epoch, true, result);
                        }
                    });
                }
            }, 1000, "npadDownloadFstRefresh");
        } catch (RuntimeException ex) {
            // If scheduling itself throws, the flag is cleared so later refreshes are not blocked
            // forever.
            mListRefreshInFlight = false;
            throw ex;
        }
    }

    /**
     * Applies the list query result on the main thread if the page is still alive and no newer
     * epoch has started since this refresh was dispatched. When a refresh was requested in the
     * meantime, the next query is started instead.
     */
    private void finishListRefresh(int epoch, boolean adoptResult, List<DownloadObject> result) {
        // Cleared first so that refreshListData, called below, is allowed to start a new query.
        mListRefreshInFlight = false;
        // Read and clear the pending flag before deciding what to do next.
        boolean hadPendingRequest = mListRefreshPending;
        mListRefreshPending = false;
        // A dead activity ends the cycle here with both flags already cleared.
        if (!isPageActivityAlive()) {
            return;
        }
        // A pending request wins over this result, even when the epoch matches. For example,
        // STARTING then FINISHED within the delay: the second call marks pending, and when the
        // first query returns, a fresh query starts and the first result is dropped.
        if (hadPendingRequest) {
            refreshListData();
            return;
        }
        // Display, conceal or delete bumped the epoch after dispatch, so this result predates the
        // current list.
        if (epoch != mListRefreshEpoch) {
            // A newer refresh cycle has started; discard this stale result.
            return;
        }
        // A failed query leaves the grid and empty view as they are.
        if (adoptResult) {
            adjustListEmptyView(result);
            mListAdapter.updateData(result);
        }
    }

    /**
     * Empty card lists are ignored, so earlier recommendations stay visible. The adapter and its
     * scroll listener are created once, on the first non-empty result.
     */
    private void updateContent(List<org.velreren.basecore.card.model.Card> updateDatas) {
        if (TextHelper.isCollectionEmpty(updateDatas) || mRecommendList == null) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new BaseNewRecyclerAdapter<>(mContext, 1 ,getBabelStatics().getRseat());
            mRecommendList.setAdapter(mAdapter);
            mRecommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        mAdapter.setData(updateDatas);
        mRecommendList.setVisibility(View.VISIBLE);
        // The download list stays hidden while adjustListEmptyView shows the empty view.
        mListView.setVisibility(empty_view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void updateVipDownloadTipArea() {
        if (vipDownloadTipArea == null) {
            return;
        }
        // A layout height of 0 is treated as WRAP_CONTENT. For example, an XML height of 0 makes
        // the area wrap its content instead of collapsing.
        setVipDownloadTipAreaHeight(vipDownloadTipAreaOriginHeight == 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : vipDownloadTipAreaOriginHeight);

        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        boolean isVip = CartoonPassportUtils.isVipUser();
        // The cached flag is consumed once; later calls, or calls before any display, query the
        // service directly.
        Boolean emptyAtDisplay = mEmptyAtDisplay;
        mEmptyAtDisplay = null;
        boolean isEmpty = emptyAtDisplay != null
                ? emptyAtDisplay.booleanValue()
                : TextHelper.isCollectionEmpty(getDownloadListFromService());

        // The tip and VIP tag show only for logged-in users without VIP who have at least one
        // download; that case also sends the tip's block pingback.
        if (isLogin && !isVip && !isEmpty) {
            vipDownloadTipArea.setVisibility(View.VISIBLE);
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setVisibility(View.VISIBLE);
                tvVipDownloadTip.setText(mContext.getString(R.string.download_vip_tip));
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.VISIBLE);
            }
            BabelStatics b = getBabelStatics();
            if (b != null && !isVip) {
                b.setBlockId("rt_downloadvip");
                PingbackHelper.sendBlock(b, "bt_downloadvip");
            }
        } else {
            // Otherwise the area turns INVISIBLE and keeps its space while the tag is removed from
            // layout. VIP users get a different text resource set on the hidden label.
            vipDownloadTipArea.setVisibility(View.INVISIBLE);
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setText(mContext.getString(isVip ? 2131821294 : R.string.download_vip_tip));
                tvVipDownloadTip.setVisibility(View.INVISIBLE);
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.GONE);
            }
        }
    }
}
