/*
 * Shows the first download page: a two-row horizontal grid of download tasks, a horizontal
 * recommendation list, storage info, a delete/edit toggle and a VIP download tip. onPageDisplay
 * reads the task list from the service right away and fills the grid, while service messages reach
 * refreshSingleView, which either updates one item or calls refreshListData. refreshListData reads
 * the list on a background job after a delay and hands the result to finishListRefresh on the main
 * thread. An epoch counter, raised on display, conceal and delete, together with in-flight and
 * pending flags, keeps at most one background read running and discards results that are out of
 * date. mEmptyAtDisplay carries the emptiness seen at display time to the next tip update, so that
 * update needs no second query.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import download.panel.DownloadAdapter;

import java.util.List;

import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.globals.AppContext;
import logging.Logger2;
import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.screen.DensityUtil;

public class DownloadFstPage extends BaseDownloadUIPage implements View.OnClickListener {
    private final static String TAG = "DownloadFstPage";
    /**
     * Static, so every instance shares it; initView fills it from a dimension resource only while
     * it is still 0.
     */
    protected static int mVerticalSpace = 0;

    private FontTextView acgTagVip;
    private TextView mDelBtn;
    private EmptyView empty_view;
    private RecyclerView mListView;
    private DownloadAdapter mListAdapter;
    private RecyclerView mRecommendList;
    private TextView tvVipDownloadTip;
    private BaseNewRecyclerAdapter<Card> mAdapter;
    private View vipDownloadTipArea;
    /**
     * Keeps the tip area's height from the inflated layout so updateVipDownloadTipArea can restore
     * it; stays WRAP_CONTENT when the view or its params are missing.
     */
    private int vipDownloadTipAreaOriginHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    private RecommendRequester mRecommendDataModel;
    private RelativeLayout top_area;
    /**
     * Boxed so that null means no stored value: onPageDisplay sets it, updateVipDownloadTipArea
     * reads it once and clears it, and onPageConceal clears it.
     */
    private Boolean mEmptyAtDisplay;
    // Epoch and flags keep a late background read from overwriting the list
    // after the page was re-shown or its content changed.
    private int mListRefreshEpoch;
    /**
     * True from scheduling a background read in refreshListData until finishListRefresh runs for
     * that read.
     */
    private boolean mListRefreshInFlight;
    /**
     * Set when a refresh is asked for while a read is in flight; finishListRefresh then starts a
     * new read instead of applying the older result.
     */
    private boolean mListRefreshPending;

    /**
     * initView must run first, because onPageCreate starts the recommendation request whose
     * callback uses the list views and adapters that initView creates.
     */
    public DownloadFstPage(Context ctx, BabelStatics s) {
        super(ctx, s);
        initView();
        mRecommendDataModel = new RecommendRequester();
        onPageCreate();
    }

    /**
     * The accelerate header shows when at least one task is not FINISHED; a null or empty list
     * counts as none. For example, [FINISHED, FAILED] shows it, while [FINISHED] hides it, posts
     * the Boolean.FALSE event and hides the login tips popup.
     */
    private void adjustAccelerateView(List<DownloadObject> downloadList) {
        boolean hasAcceleratableTask = false;
        if (downloadList != null && downloadList.size() != 0) {
            for (DownloadObject object : downloadList) {
                if (object.status != DownloadStatus.FINISHED) {
                    hasAcceleratableTask = true;
                    break;
                }
            }
        }
        mViewStub.findViewById(R.id.accelerate_header).setVisibility(hasAcceleratableTask ? View.VISIBLE : View.GONE);
        if (!hasAcceleratableTask) {
            EventBusUtils.post(new ParamBuilder<>().setValue(Boolean.FALSE).setLimit(4229));
            hideLoginTipsPopup();
        }
    }

    /**
     * Switches between the grid and the empty view and hides the delete button when there is
     * nothing to delete; returns true for a null or empty list.
     */
    private boolean adjustListEmptyView(List<DownloadObject> downloadList) {
        if (downloadList == null || downloadList.size() == 0) {
            mDelBtn.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
            return true;
        } else {
            empty_view.setVisibility(View.GONE);
            mDelBtn.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void doRecommendRequest() {
        // mContext is cast to Activity, so the page must be built with an Activity context; a
        // finishing Activity gets no request.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        mRecommendDataModel.requestRecommend("video", 1, new RecommendRequester.RecommendCallback() {
            @Override
            public void updateRecommendContent(List<Card> cardList) {
                updateContent(cardList);
            }
        });
    }

    /**
     * Liveness guard used before and after background reads, so no results are applied to a
     * finishing or destroyed Activity.
     */
    private boolean isPageActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    private void onPageCreate() {
        doRecommendRequest();
    }

    /**
     * Runs on the main thread after every background read, whether it succeeded or failed. The
     * in-flight flag is cleared first so that a rerun can start. A pending request wins over
     * applying this result, and a changed epoch drops it: a read started at epoch 5 that returns
     * after a conceal (epoch 6) changes nothing.
     */
    private void finishListRefresh(int epoch, boolean refreshSucceeded, List<DownloadObject> downloadList) {
        mListRefreshInFlight = false;
        boolean refreshPending = mListRefreshPending;
        mListRefreshPending = false;
        if (!isPageActivityAlive()) {
            return;
        }
        if (refreshPending) {
            refreshListData();
            return;
        }
        if (epoch != mListRefreshEpoch || !refreshSucceeded) {
            return;
        }
        adjustListEmptyView(downloadList);
        mListAdapter.updateData(downloadList);
    }

    private void initView() {
        mViewStub = (ViewGroup) DensityUtil.inflateView(mContext, 2131559002, null);
        // mViewStub, mStorageTxt and mStorageProgress are fields inherited from the base page and
        // are assigned here.
        mStorageTxt = (TextView) mViewStub.findViewById(R.id.storage_txt);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.storage_progress);
        mDelBtn = (TextView) mViewStub.findViewById(R.id.del_btn);

        mRecommendList = mViewStub.findViewById(R.id.recommend_list);
        empty_view = mViewStub.findViewById(R.id.empty_view);
        top_area = mViewStub.findViewById(R.id.top_area);

        //会员下载提示设置
        vipDownloadTipArea = mViewStub.findViewById(R.id.tip_text_vip);
        tvVipDownloadTip = mViewStub.findViewById(R.id.tip_vip_area_tv_content);
        acgTagVip = mViewStub.findViewById(R.id.acg_tag_vip);
        // Records the layout height before any call to setVipDownloadTipAreaHeight can change it.
        if (vipDownloadTipArea != null && vipDownloadTipArea.getLayoutParams() != null) {
            vipDownloadTipAreaOriginHeight = vipDownloadTipArea.getLayoutParams().height;
        }
        if (acgTagVip != null) {
            acgTagVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores rapid repeat taps, so one tap sends one pay event and one pingback.
                    if (AdPingbackSender.isFastClick()) {
                        return;
                    }
                    doPayEvent("bc5a5e60b2d52cae");
                    BabelStatics babelStatics = getBabelStatics();
                    if ( babelStatics != null ) {
                        babelStatics.setBlockId("rt_downloadvip");
                        babelStatics.setPageId("bt_downloadvip");
                        PingbackHelper.sendEventWithRandom(babelStatics);
                    }
                }
            });
        }
        FrescoImageView topBg = (FrescoImageView) mViewStub.findViewById(R.id.top_bg);
        topBg.setImageUrl("https://static-cdn.example/assets/e182a61336eb4f22b6eb280fa8b3ce30.png");

        empty_view.showEmpty(2131821284, 2131231922, 0, null);
        // On large screens the scroll row, delete button and top area get large-screen heights and
        // margins.
        if (DeviceUtils2.isLargeScreen()) {
            HorizontalScrollView nodeScrollView = mViewStub.findViewById(R.id.nodeScrollView);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) nodeScrollView.getLayoutParams();
            param.height = ScreenUtils.getInstance().getLargeScreenRowHeight();
            param.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165440);
            nodeScrollView.setLayoutParams(param);

            ViewGroup.MarginLayoutParams llParams =
                    (ViewGroup.MarginLayoutParams) mDelBtn.getLayoutParams();
            llParams.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165547);
            llParams.topMargin = 0;
            mDelBtn.setLayoutParams(llParams);

            ViewGroup phoneArea = mViewStub.findViewById(org.velreren.android.video.ui.account.R.id.rl_top);
            ViewGroup.MarginLayoutParams lppa = (ViewGroup.MarginLayoutParams) phoneArea.getLayoutParams();
            lppa.topMargin = mContext.getResources().getDimensionPixelOffset(2131165786);
            phoneArea.setLayoutParams(lppa);
        }
        if (mVerticalSpace == 0) {
            mVerticalSpace = mContext.getResources().getDimensionPixelOffset(2131165866);
        }
        mListView = (RecyclerView) mViewStub.findViewById(R.id.list_view);

        ViewGroup.MarginLayoutParams vParams = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        if (DeviceUtils2.isLargeScreen()) {
            vParams.topMargin = mContext.getResources().getDimensionPixelOffset(2131166203);
        }
        // On large screens the grid uses one large-screen row height; otherwise it uses twice the
        // album height (shifted left by 1), e.g. an album height of 300 gives 600 px for the two
        // grid rows.
        vParams.height = DeviceUtils2.isLargeScreen() ? ScreenUtils.getInstance().getLargeScreenRowHeight() : (ScreenUtils.getInstance().getAlbumHeight() << 1);
        mListView.setLayoutParams(vParams);

        // Two spans with horizontal orientation give two rows that scroll sideways.
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(mContext, 2);
        gridLayoutManager.setTag(DownloadFstPage.class.getName());
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mListView.setLayoutManager(gridLayoutManager);
        mListAdapter = new DownloadAdapter(mContext, getBabelStatics());
        mListView.setAdapter(mListAdapter);
        mDelBtn.setOnClickListener(this);
        // Debug builds show the download component's version as a toast each time the page is
        // built.
        if (Logger2.isDebug()) {
            String cubeVersion = DownloadCommon.getCubeVersion();
            ToastUtils.showShortText("cube version:" + cubeVersion);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecommendList.setLayoutManager(linearLayoutManager);
        ViewGroup.LayoutParams layoutParams = mRecommendList.getLayoutParams();
        if (layoutParams != null) {
            // The recommendation row uses the same height rule as the download grid above.
            layoutParams.height = DeviceUtils2.isLargeScreen() ? ScreenUtils.getInstance().getLargeScreenRowHeight() : (ScreenUtils.getInstance().getAlbumHeight() << 1);
            mRecommendList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Writes the layout params only when the height changes, so an unchanged height causes no
     * relayout.
     */
    private void setVipDownloadTipAreaHeight(int height) {
        if (vipDownloadTipArea != null) {
            ViewGroup.LayoutParams params = vipDownloadTipArea.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                vipDownloadTipArea.setLayoutParams(params);
            }
        }
    }

    /**
     * A null or empty card list changes nothing, and the previous recommendations stay. The
     * adapter is created lazily on the first non-empty result.
     */
    private void updateContent(List<Card> cardList) {
        if (!TextHelper.isCollectionEmpty(cardList) && mRecommendList != null) {
            if (mAdapter == null) {
                mAdapter = new BaseNewRecyclerAdapter<>(mContext, 1, getBabelStatics().getRseat());
                mRecommendList.setAdapter(mAdapter);
                mRecommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
            mAdapter.setData(cardList);
            mRecommendList.setVisibility(View.VISIBLE);
            // The download list stays hidden while adjustListEmptyView shows the empty view.
            mListView.setVisibility(empty_view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Restores the original height first; a layout height of 0 is treated as WRAP_CONTENT so the
     * area can't stay collapsed. The tip shows only for a logged-in non-VIP user who has
     * downloads.
     */
    private void updateVipDownloadTipArea() {
        if (vipDownloadTipArea != null) {
            int tipAreaHeight = vipDownloadTipAreaOriginHeight;
            if (tipAreaHeight == 0) {
                tipAreaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            setVipDownloadTipAreaHeight(tipAreaHeight);

            boolean isLogin = CartoonPassportUtils.isLoggedIn();
            boolean isVip = CartoonPassportUtils.isVipUser();
            Boolean emptyAtDisplay = mEmptyAtDisplay;
            mEmptyAtDisplay = null;
            // Uses the value stored by onPageDisplay once. For example, an update right after
            // displaying an empty list hides the tip without querying the service, and a later
            // update queries getDownloadListFromService.
            boolean isEmpty = emptyAtDisplay != null ? emptyAtDisplay : TextHelper.isCollectionEmpty(getDownloadListFromService());
            if (isLogin && !isVip && !isEmpty) {
                vipDownloadTipArea.setVisibility(View.VISIBLE);

                if (tvVipDownloadTip != null) {
                    tvVipDownloadTip.setVisibility(View.VISIBLE);
                    tvVipDownloadTip.setText(mContext.getString(2131821292));
                }
                if (acgTagVip != null) {
                    acgTagVip.setVisibility(View.VISIBLE);
                    BabelStatics babelStatics = getBabelStatics();
                    if ( babelStatics!=null && !isVip) {
                        babelStatics.setBlockId("rt_downloadvip");
                        PingbackHelper.sendBlock(babelStatics,"bt_downloadvip");
                    }
                }
            } else {
                // INVISIBLE keeps the area's space in the layout, while the tag uses GONE and
                // frees its space.
                vipDownloadTipArea.setVisibility(View.INVISIBLE);
                if (tvVipDownloadTip != null) {
                    tvVipDownloadTip.setText(mContext.getString(isVip ? 2131821294 : 2131821292));
                    tvVipDownloadTip.setVisibility(View.INVISIBLE);
                }
                if (acgTagVip != null) {
                    acgTagVip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void checkVIPTips() {

    }

    @Override
    public boolean onBackPressEvent() {
        // Consumes the back press only to leave edit mode while the grid has items; otherwise
        // returns false so the caller handles it.
        if (mListAdapter.isEditMode() && mListAdapter.getItemCount() > 0) {
            mListAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(2131232358);
            mDelBtn.setText("");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_btn) {
            PingbackReporter.sendEvent(0, null,
                    null, null, "dhw_d_del");
            // The background is chosen from the state before the toggle: leaving edit mode (was
            // true) restores the normal icon.
            boolean isEditMode = mListAdapter.isEditMode();
            mListAdapter.setEditMode(!isEditMode);
            mDelBtn.setBackgroundResource(isEditMode ? 2131232358 : 2131232362);
            BabelStatics delStatics = PingbackHelper.cloneWithPage(getBabelStatics(), "dhw_dow_del");
            PingbackHelper.sendEventWithRandom(delStatics);
        }
    }

    @Override
    protected void onDeleteComplete() {
        // Raising the epoch discards any background read started before the delete; the list is
        // then read again directly.
        mListRefreshEpoch++;
        adjustStorageTxt();
        List<DownloadObject> list = getDownloadListFromService();
        adjustListEmptyView(list);
        mListAdapter.updateData(list);
    }

    @Override
    public void onPageConceal() {
        // Raising the epoch and clearing pending keeps a read that returns after conceal from
        // being applied or from starting another read. The in-flight flag stays set until
        // finishListRefresh clears it.
        mListRefreshEpoch++;
        mListRefreshPending = false;
        mEmptyAtDisplay = null;
        unregisterDownloadHandler();
        mListAdapter.reset();
        hideLoginTipsPopup();
        super.onPageConceal();
    }

    @Override
    public void onPageDisplay(Object... args) {
        // Raising the epoch drops results from reads started before this display; the list is read
        // directly on this thread.
        mListRefreshEpoch++;
        registerDownloadHandler();
        adjustStorageTxt();
        List<DownloadObject> list = getDownloadListFromService();
        mEmptyAtDisplay = TextHelper.isCollectionEmpty(list);
        adjustListEmptyView(list);
        // Only a non-empty list sends the block pingback and resets edit mode with the normal
        // delete icon.
        if (!mEmptyAtDisplay) {
            PingbackHelper.sendBlock(getBabelStatics(), "dhw_dow");
            mListAdapter.updateData(list);
            mListAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(2131232358);
            mDelBtn.setText("");
        }
        // The display arguments are not passed on to the base class.
        super.onPageDisplay();
    }

    @Override
    protected void refreshListData() {
        // Requests arrive one after another, so repeated refreshes merge. For example, three
        // FINISHED messages inside the delay schedule one read and set pending twice; when that
        // read returns, finishListRefresh discards it and schedules one more.
        if (!isPageActivityAlive()) {
            return;
        }
        if (mListRefreshInFlight) {
            mListRefreshPending = true;
            return;
        }
        mListRefreshInFlight = true;
        mListRefreshPending = false;
        // Captured so finishListRefresh can tell whether a display, conceal or delete happened
        // while the read was running.
        final int epoch = mListRefreshEpoch;
        try {
            // The service read runs on a job posted with a 1000 ms delay under the name
            // "downloadFstRefresh".
            JobScheduler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<DownloadObject> downloadList = null;
                    boolean refreshSucceeded = false;
                    try {
                        downloadList = getDownloadListFromService();
                        refreshSucceeded = true;
                    } catch (RuntimeException e) {
                        Logger2.logWarn(TAG, "download refresh query failed: ",
                                e.getClass().getSimpleName());
                        throw e;
                    } finally {
                        final boolean result = refreshSucceeded;
                        final List<DownloadObject> finalDownloadList = downloadList;
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                finishListRefresh(epoch, result, finalDownloadList);
                            }
                        });
                    }
                }
            }, 1000, "downloadFstRefresh");
        } catch (RuntimeException e) {
            // If scheduling itself throws, the in-flight flag is cleared so that later requests
            // aren't all turned into pending ones.
            mListRefreshInFlight = false;
            throw e;
        }
    }

    @Override
    protected void refreshSingleView(Message msg) {
        DownloadObject object = (DownloadObject) msg.obj;
        int position = msg.arg1;
        switch (object.status) {
            case FINISHED:
            case STARTING:
                refreshListData();
                break;
            case FAILED:
                Logger2.logError("Allegro", "Download Single Error :", object.errorCode);
            default:
                mListAdapter.updateObject(object, position);
        }
        // Storage text is updated after every message, whichever branch ran.
        adjustStorageTxt();
    }

    @Override
    public void updatePauseOrContinueStatus(boolean status) {

    }

    @Override
    public void updateVipDownloadTips() {
        super.updateVipDownloadTips();
        // The base class update runs first, then this page's tip area is recomputed.
        updateVipDownloadTipArea();
    }

    @Override
    protected void refreshSingleView(DownloadObject object) {
        // Always updates position 1, whatever the object's place in the list.
        mListAdapter.updateObject(object, 1);
    }
}
