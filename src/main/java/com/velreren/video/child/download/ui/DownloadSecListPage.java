/*
 * Shows one second-level download list in a two-row horizontal grid. It lists either every
 * unfinished download, when the card key equals DOWNLOADING_CARD_KEY, or the finished objects of
 * one album, when the card key is that album's id. onPageDisplay reads the card key and header
 * flag from its arguments, filters the service's download list through abstractPageData and hands
 * the result to the adapter. After that, download callbacks either update one row in place or call
 * refreshListData, which queries the service on JobScheduler2 and posts the result to
 * finishListRefresh on the main thread. An in-flight flag, a pending flag and a display epoch keep
 * this to one query at a time and drop results from an earlier display, and an empty filtered list
 * finishes the activity.
 */
package com.velreren.video.child.download.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.adapter.DownloadSecPageListAdapter;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.screen.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import app.mode.PrefsStore;

import app.globals.AppContext;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.ScreenUtils;
import app.util6.AdPingbackSender;
import app.util6.PingbackReporter;

import app.dialog5.AccountGuard;

import app.dialog7.VipPurchaseDialog;

import app.download2.DownloadModuleHelper;

import app.pingback3.PingbackHelper;

import logging.Logger2;

public class DownloadSecListPage extends BaseDownloadUIPage implements View.OnClickListener {


    private RecyclerView mListView;
    private DownloadSecPageListAdapter mAdapter;
    private String TAG = getClass().getName();

    private TextView mDelBtn;
    private ImageView mBackBtn;
    private TextView mPageTitleTxt;

    /**
     * Either DOWNLOADING_CARD_KEY or an album id; set from the first onPageDisplay argument and
     * kept when a later call omits it, and both abstractPageData and the pause logic branch on it.
     */
    private String mCardKey;
    /**
     * Holds the negation of the second display argument and is passed to the adapter as its
     * show-header flag; it stays null until a Boolean argument arrives.
     */
    private Boolean hasMore;

    /**
     * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT; initView replaces it with the inflated layout
     * height, and updateVipDownloadTipArea maps a stored 0 back to -2.
     */
    private int vipDownloadTipAreaOriginHeight = -2;

    private View vipDownloadTipArea;
    private TextView tvVipDownloadTip;

    private FontTextView acgTagVip;

    /**
     * Incremented on every onPageDisplay; refreshListData captures it so finishListRefresh can
     * drop a result that was queried for an earlier display.
     */
    private int mListRefreshEpoch;
    /**
     * True from the moment a query is queued until its completion is handled on the main thread; a
     * refreshListData call made meanwhile only sets mListRefreshPending, and finishListRefresh
     * then starts one more query instead of applying the older result.
     */
    private boolean mListRefreshInFlight;
    private boolean mListRefreshPending;

    /**
     * Resolved from resources when the class loads, so AppContext must already hold a context at
     * that point.
     */
    public static final String  DOWNLOADING_CARD_KEY = AppContext.getContext().getString(R.string.download_sec_list_downloading_card_key);


    public DownloadSecListPage(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        initView();
    }

    /**
     * Acts only on the downloading list, where check-all is set exactly when no task is
     * downloading; for example, with every task paused this calls setCheckAll(true).
     */
    private void adjustPauseState() {
        if (!DOWNLOADING_CARD_KEY.equals(mCardKey)) {
            return;
        }
        boolean hasDownloadingTask = mAdapter.hasDownloadingTask();
        mAdapter.setCheckAll(!hasDownloadingTask);
    }

    private void initView() {

        mViewStub = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.layout_download_sec_list, null);
        mStorageTxt = (TextView) mViewStub.findViewById(R.id.storage_status_txt);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.storage_status_progress);
        mBackBtn = (ImageView) mViewStub.findViewById(R.id.download_sec_back_btn);
        mDelBtn = (TextView) mViewStub.findViewById(R.id.download_sec_del_btn);
        mPageTitleTxt = (TextView) mViewStub.findViewById(R.id.page_title);

        vipDownloadTipArea = mViewStub.findViewById(R.id.vipDownloadTipArea);
        tvVipDownloadTip = (TextView) mViewStub.findViewById(R.id.tvVipDownloadTip);
        acgTagVip = (FontTextView)mViewStub.findViewById(R.id.acgTagVip);
        // Remembers the height from the layout XML so updateVipDownloadTipArea can restore it
        // later.
        if(vipDownloadTipArea!=null && vipDownloadTipArea.getLayoutParams()!=null){
            vipDownloadTipAreaOriginHeight = vipDownloadTipArea.getLayoutParams().height;
        }

        if(acgTagVip!=null)
        acgTagVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored, so a double tap does not start two payment flows
                // or send two pingbacks.
                if(!AdPingbackSender.isFastClick()) {
                    doPayEvent("90f1e6518e0673ee");
                    BabelStatics babelStatics = getBabelStatics();
                    if (babelStatics != null) {
                        babelStatics.setBlockId("rt_downloadvip");
                        babelStatics.setPageId("bt_downloadvip");
                        PingbackHelper.sendEventWithRandom(babelStatics);
                    }
                }
            }
        });

        // Large screens lift the bottom bar with an extra bottom margin; the cast requires that
        // bar to sit inside a RelativeLayout.
        if (DeviceUtils2.isLargeScreen()) {
            LinearLayout tops = (LinearLayout) mViewStub.findViewById(R.id.ll_download_sec_bottom);
            RelativeLayout.LayoutParams topsParams = (RelativeLayout.LayoutParams) tops.getLayoutParams();
            topsParams.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.adapter_60px);
            tops.setLayoutParams(topsParams);
        }

        mListView = (RecyclerView) mViewStub.findViewById(R.id.download_sec_list_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        // Shifting left by one doubles the album height, giving room for the two rows of the
        // horizontal grid created with span count 2.
        params.height = ScreenUtils.getInstance().getAlbumHeight() << 1;
        mListView.setLayoutParams(params);

        GridLayoutManagerWrap mlayoutManager = new GridLayoutManagerWrap(mContext, 2);
        mlayoutManager.setTag(DownloadSecListPage.class.getName());
        mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(mlayoutManager);

        // The adapter's pause/continue callback goes through the same path as the stop button, so
        // both share its network and VIP checks.
        mAdapter = new DownloadSecPageListAdapter(mContext, new DownloadSecPageListAdapter.PauseOrContinueListener() {
            @Override
            public void onSwitchPauseOrContinue() {
                onPauseOrStartAll();
            }
        }, getBabelStatics());
        mListView.setAdapter(mAdapter);

        mBackBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
    }

    /**
     * Guards both refresh entry and result delivery, because the background query can finish after
     * the activity has gone.
     */
    private boolean isPageActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    /**
     * Runs on the main thread. Both flags are cleared before the alive check so a dead page cannot
     * leave later refreshes blocked. A pending request wins over this result, which is discarded
     * in favour of a new query. Otherwise the result applies only if the epoch still matches and
     * the query did not throw; for example, a result captured at epoch 3 is ignored once the page
     * has been shown again and the epoch is 4.
     */
    private void finishListRefresh(final int refreshEpoch, final boolean queriedSuccessfully,
            final List<DownloadObject> paused) {
        mListRefreshInFlight = false;
        final boolean restartRequested = mListRefreshPending;
        mListRefreshPending = false;
        if (!isPageActivityAlive()) {
            return;
        }
        if (restartRequested) {
            refreshListData();
        } else if (refreshEpoch == mListRefreshEpoch && queriedSuccessfully) {
            final List<DownloadObject> pageData = abstractPageData(paused);
            // An empty filtered list closes the activity, but the adapter still receives that list
            // on the next line.
            if (TextHelper.isCollectionEmpty(pageData)) {
                onBackEvent();
            }
            mAdapter.setData(pageData);
            adjustPauseState();
        }
    }


    /**
     * Does nothing outside the downloading list. The network status is read up front. With nothing
     * downloading, being offline leads to LoginChecker, and a non-Wi-Fi connection without mobile
     * download permission leads to a confirmation dialog. Otherwise block reason 2 opens the VIP
     * purchase dialog, and reason 1 with nothing downloading shows a toast. Every other case
     * toggles: stop all if any task is downloading, else start all, each with its own pingback
     * event.
     */
    private void onPauseOrStartAll() {
        if (!DOWNLOADING_CARD_KEY.equals(mCardKey)) {
            return;
        }
        NetworkStatus status = NetworkUtils2.getNetworkStatus(mContext);
        if (!mAdapter.hasDownloadingTask() && NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, new BabelStatics());
        } else if (!mAdapter.hasDownloadingTask() && status != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            String dialog3GDownloadMsg = mContext.getString(R.string.dialog_is_play_video_3g);
            new CartoonCommonDialog.Builder(mContext)
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setMessage(dialog3GDownloadMsg)
                    .setNegativeButton(mContext.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //立即开启一个下载任务
                            DownloadModuleHelper.startAllTask2();
                            DownloadModuleHelper.setAutoRunning2(true);
                            // This list is read synchronously inside the dialog's click handler,
                            // not through refreshListData.
                            List<DownloadObject> list = abstractPageData(getDownloadListFromService());
                            if(list!=null && !list.isEmpty()) {
                                DownloadModuleHelper.startOrPauseTask2(list.get(0));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setPositiveButton(mContext.getString(R.string.dialog_no), null)
                    .build()
                    .show();
        } else {
            if (mAdapter.getPlayBlockReason() == 2) {
                // The fallback pay code comes from the stored age_params value, defaulting to 0,
                // combined with the player event group.
                String fcCode = FcCodeHelper.getCode((Integer)PrefsStore.get(AppContext.getContext(),  "age_params",0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                new VipPurchaseDialog(mContext, getBabelStatics())
                        .setFallbackPayId(fcCode)
                        .setProductId("P-VIP-0002")
                        .setStatsExtra("dhw_down_alert_buyvip")
                        .setShowClose(true)
                        .setDialogTitle(mContext.getString(R.string.vip_tips_child))
                        .setBannerType(2)
                        .show();
            } else if (mAdapter.getPlayBlockReason() == 1 && !mAdapter.hasDownloadingTask()) {
                ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
            } else {
                if (mAdapter.hasDownloadingTask()) {
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_d_sus");
                } else {
                    PingbackReporter.sendEvent(0, null, null, null, "dhw_d_beg");
                }
                if (mAdapter.hasDownloadingTask()) {
                    DownloadModuleHelper.stopAllTask2();
                } else {
                    DownloadModuleHelper.startAllTask2();
                }
            }
        }
    }

    /**
     * A null input gives null; otherwise it builds a new list. The downloading view keeps every
     * object whose status is not FINISHED, and an album view keeps only FINISHED objects whose
     * album id equals the card key. For example, key a1 with {a1 FINISHED, a1 DOWNLOADING, b2
     * FINISHED} keeps only the first.
     */
    private List<DownloadObject> abstractPageData(List<DownloadObject> fullData) {
        if (fullData == null) {
            return null;
        }
        List<DownloadObject> ret = new ArrayList<>();
        for (DownloadObject d : fullData) {
            if (DOWNLOADING_CARD_KEY.equals(mCardKey) && d.status != DownloadStatus.FINISHED) {
                ret.add(d);
            } else if (d.getAlbumId().equals(mCardKey) && d.status == DownloadStatus.FINISHED) {
                ret.add(d);
            }
        }
        return ret;
    }

    /**
     * The icon is chosen from the mode before the toggle: the cancel icon while editing, the
     * delete icon otherwise.
     */
    private void onDelEvent() {
        boolean isEdit = mAdapter.isEditMode();
        mAdapter.setEditMode(!isEdit);
        mDelBtn.setBackgroundResource(isEdit ? R.drawable.selector_download_del_btn_icon : R.drawable.selector_download_cancel_btn_icon);
    }

    private void onBackEvent() {
        // AccountGuard.play(0) runs even when there is no activity to finish.
        AccountGuard.getInstance().play(0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void updatePauseOrContinueStatus(boolean isPause) {
        // Returns early while the adapter is still null.
        if (mAdapter == null) return;
        mAdapter.setCheckAll(isPause);
    }

    @Override
    public void onPageConceal() {
        // Download callbacks are unregistered before the adapter is reset, so no update reaches it
        // after the page is hidden.
        unregisterDownloadHandler();
        mAdapter.reset();
        super.onPageConceal();
    }

    @Override
    public void onPageDisplay(Object... args) {
        // Bumping the epoch first invalidates any query still in flight from an earlier display.
        mListRefreshEpoch++;
        registerDownloadHandler();
        adjustStorageTxt();

        // A missing argument, or one of the wrong type, leaves the previous card key or header
        // flag in place.
        if (!TextHelper.isArrayShorterThan(args, 1) && args[0] instanceof String) {
            mCardKey = (String) (args[0]);
        }

        if (!TextHelper.isArrayShorterThan(args, 2) && args[1] instanceof Boolean) {
            hasMore = !(Boolean) args[1];
        }

        mAdapter.setAlbumId(mCardKey);
        mAdapter.setShowHeader(hasMore);

        List<DownloadObject> data = abstractPageData(getDownloadListFromService());


        // When there is nothing to show, the activity closes before the adapter style, title or
        // data are touched.
        if (TextHelper.isCollectionEmpty(data)) {
            onBackEvent();
            return;
        }

        boolean isDownloading = DOWNLOADING_CARD_KEY.equals(mCardKey);
        mAdapter.setStyle(isDownloading ? DownloadSecPageListAdapter.pageStyle.DOWNLOAD_SEC_ING_STYLE : DownloadSecPageListAdapter.pageStyle
                .DOWNLOAD_SEC_FSH_STYLE);

        // Album views take their title from the first object's name; the downloading view keeps
        // the title set in the layout.
        if (!isDownloading) {
            mPageTitleTxt.setText(data.get(0).getName());
        }

        mAdapter.setData(data);
        // Every display starts outside edit mode.
        mAdapter.setEditMode(false);
        adjustPauseState();
    }

    @Override
    protected void refreshListData() {
        Logger2.log("Allegro", "refreshListData");
        if (!isPageActivityAlive()) {
            return;
        }
        // Coalesces calls: while a query is outstanding, only one follow-up is remembered, however
        // many calls arrive.
        if (mListRefreshInFlight) {
            mListRefreshPending = true;
            return;
        }
        mListRefreshInFlight = true;
        mListRefreshPending = false;
        final int refreshEpoch = mListRefreshEpoch;
        try {
            // Queued with a delay argument of 1000 under the name downloadSecRefresh, so the
            // service query runs off the main thread.
            JobScheduler2.addJob(new Runnable() {
                @Override
                public void run() {
                    boolean queriedSuccessfully = false;
                    List<DownloadObject> paused = null;
                    try {
                        paused = getDownloadListFromService();
                        queriedSuccessfully = true;
                    } catch (RuntimeException exception) {
                        Logger2.logError(TAG, "download refresh query failed: ",
                                exception.getClass().getSimpleName());
                        throw exception;
                    } finally {
                        final List<DownloadObject> completedResult = paused;
                        final boolean completedSuccessfully = queriedSuccessfully;
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                finishListRefresh(refreshEpoch, completedSuccessfully,
                                        completedResult);
                            }
                        });
                    }
                }
            }, 1000, "downloadSecRefresh");
        } catch (RuntimeException e) {
            // If queueing itself fails, no completion will ever be posted, so the flag is cleared
            // here before rethrowing.
            mListRefreshInFlight = false;
            throw e;
        }

    }

    @Override
    protected void refreshSingleView(Message msg) {
        DownloadObject d = (DownloadObject) msg.obj;
        if (d == null) {
            return;
        }

        Logger2.logValues("Allegro", "refreshSingleView # progress", d.progress);

        // A DOWNLOADING status updates just that row using msg.arg1 and rechecks the pause state.
        // Any other status can move the object between lists, so the whole list is queried again.
        switch (d.status) {

            case DOWNLOADING:
                mAdapter.updateItem(d, msg.arg1);
                adjustPauseState();
                break;
            default:
                refreshListData();
                break;
        }

        // Storage text is refreshed for every non-null message, whatever its status.
        adjustStorageTxt();
    }

    @Override
    protected void refreshSingleView(DownloadObject d) {
        // Updates only the matching row, passing -1 where the message variant passes msg.arg1.
        mAdapter.updateItem(d, -1);
    }

    @Override
    protected void onDeleteComplete() {
        // A deletion changes both the storage figures and the list contents.
        adjustStorageTxt();
        refreshListData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_sec_back_btn) {
            onBackEvent();
        } else if (v.getId() == R.id.stop_btn) {
            onPauseOrStartAll();
        } else if (v.getId() == R.id.download_sec_del_btn) {
            onDelEvent();
        }
    }

    @Override
    public boolean onBackPressEvent() {
        // In edit mode, back leaves edit mode, restores the delete icon and consumes the press;
        // returning false leaves the back press to the caller.
        if (mAdapter.isEditMode()) {
            mAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(R.drawable.selector_download_del_btn_icon);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the view or its layout params are missing.
     */
    private void setVipDownloadTipAreaHeight(int height){
        if (vipDownloadTipArea != null) {
            ViewGroup.LayoutParams lp = vipDownloadTipArea.getLayoutParams();
            if(lp!=null && lp.height != height){ // 仅高度发生变化时更新
                lp.height = height;
                vipDownloadTipArea.setLayoutParams(lp);
            }
        }
    }

    /**
     * Restores the original height, with 0 mapped to wrap content, and shows the area. Logged-out
     * users see neither the text nor the VIP tag. VIP users see only the VIP text. Logged-in
     * non-VIP users see the non-VIP text and the VIP tag, and a block pingback is sent.
     */
    private void updateVipDownloadTipArea(){
        if (vipDownloadTipArea != null) {
            final int viewH = vipDownloadTipAreaOriginHeight==0?-2:vipDownloadTipAreaOriginHeight;
            setVipDownloadTipAreaHeight(viewH);
            vipDownloadTipArea.setVisibility(View.VISIBLE);

            boolean isLoginIn= CartoonPassportUtils.isLoggedIn();
            boolean isVIP= CartoonPassportUtils.isVipUser();
            if (!isLoginIn) {
                if(tvVipDownloadTip!=null)
                    tvVipDownloadTip.setVisibility(View.GONE);
                if(acgTagVip!=null)
                    acgTagVip.setVisibility(View.GONE);
            }
            else if (isVIP) {
                if(tvVipDownloadTip!=null) {
                    tvVipDownloadTip.setVisibility(View.VISIBLE);
                    tvVipDownloadTip.setText(mContext.getString(R.string.tips_vip_download_tip_vip_txt));
                }
                if(acgTagVip!=null)
                    acgTagVip.setVisibility(View.GONE);
            }else {
                if(tvVipDownloadTip!=null) {
                    tvVipDownloadTip.setVisibility(View.VISIBLE);
                    tvVipDownloadTip.setText(mContext.getString(R.string.tips_vip_download_tip_non_vip_txt));
                }

                if(acgTagVip!=null)
                    acgTagVip.setVisibility(View.VISIBLE);
                BabelStatics babelStatics = getBabelStatics();
                if (babelStatics != null&&!isVIP) {
                    babelStatics.setBlockId("rt_downloadvip");
                    PingbackHelper.sendBlock(babelStatics, "bt_downloadvip");
                }
            }
        }
    }
    @Override
    public void updateVipDownloadTips(){
        // The base handling runs before this page's own tip area is updated.
        super.updateVipDownloadTips();
        updateVipDownloadTipArea();
    }

    @Override
    public void checkVIPTips() {
    }
}
