/*
 * Shows the second-level download list in a four-column grid. It holds either every unfinished
 * download, when the card key equals the downloading label, or the finished episodes of one album.
 * onPageDisplay reads the card key and header flag from its arguments, filters the service's
 * download list through abstractPageData and fills the adapter, finishing the activity when
 * nothing matches. Progress messages update single items in place; other status changes go through
 * refreshListData, which queries the service on a delayed background job and hands the result to
 * finishListRefresh on the main thread. An epoch counter and in-flight/pending flags keep one
 * query running at a time and drop results from an earlier display.
 */
package com.velreren.video.child.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.adapter.NpadDownloadSecPageListAdapter;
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

import app.util6.AdPingbackSender;
import app.util6.PingbackReporter;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.dialog5.AccountGuard;

import app.dialog7.VipPurchaseDialog;

import app.download2.DownloadModuleHelper;

import logging.Logger2;

import app.pingback3.PingbackHelper;

public class NpadDownloadSecListPage extends BaseDownloadUIPage implements View.OnClickListener {
    private String TAG = getClass().getName();
    /**
     * Read from the application context when the class loads; an mCardKey equal to this string
     * selects downloading mode, and any other value is treated as an album id.
     */
    public static final String DOWNLOADING_CARD_KEY = AppContext.getContext().getString(R.string.downloading_albums);

    private ImageView mBackBtn;
    private TextView mDelBtn;
    private TextView mPageTitleTxt;
    private RecyclerView mListView;
    private NpadDownloadSecPageListAdapter mAdapter;
    private String mCardKey;

    private View vipDownloadTipArea;
    private TextView tvVipDownloadTip;
    private FontTextView acgTagVip;

    /**
     * Set only from the second display argument, inverted, so it stays null until a display
     * supplies a Boolean; it is passed to setShowHeader.
     */
    private Boolean hasMore;
    /**
     * Incremented on every onPageDisplay; a refresh captures the value, and finishListRefresh
     * drops results whose captured value no longer matches, so a query started before the page was
     * shown again cannot overwrite the new data.
     */
    private int mListRefreshEpoch;
    /**
     * True from scheduling a query until finishListRefresh runs on the main thread.
     */
    private boolean mListRefreshInFlight;
    /**
     * Collapses refresh requests made while a query is in flight into a single follow-up query.
     */
    private boolean mListRefreshPending;

    /**
     * Layout height from the inflated XML, captured in initView and restored by
     * updateVipDownloadTipArea; stays WRAP_CONTENT if the view has no layout params.
     */
    private int vipDownloadTipAreaOriginHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public NpadDownloadSecListPage(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);

        initView();
    }

    /**
     * Downloading mode keeps every item whose status is not FINISHED; album mode keeps FINISHED
     * items whose album id equals mCardKey. Example: with card key "a1", the items (a1, FINISHED),
     * (a1, DOWNLOADING) and (b2, FINISHED) reduce to the first only. Null input gives null and no
     * match gives an empty list.
     */
    private List<DownloadObject> abstractPageData(List<DownloadObject> dataList) {
        if (dataList == null) {
            return null;
        }
                List<DownloadObject> abstractDataList = new ArrayList<>();
                for (DownloadObject download: dataList) {
                    if ((DOWNLOADING_CARD_KEY.equals(mCardKey) && download.status != DownloadStatus.FINISHED) ||
                            (download.getAlbumId().equals(mCardKey) && download.status == DownloadStatus.FINISHED)) {
                        abstractDataList.add(download);
                    }
                }
        return abstractDataList;
    }

    /**
     * Only downloading mode has the all-start/all-pause control; setCheckAll receives true when no
     * task is downloading and false otherwise.
     */
    private void adjustPauseState() {
        if (!DOWNLOADING_CARD_KEY.equals(mCardKey)) {
            return;
        }

        boolean hasDownloadingTask = mAdapter.hasDownloadingTask();
           mAdapter.setCheckAll(!hasDownloadingTask);
    }

    /**
     * Clears both flags before the alive check, so a dead activity never leaves the page stuck
     * with a query marked in flight.
     */
    private void finishListRefresh(int epoch, boolean success, List<DownloadObject> data) {
        mListRefreshInFlight = false;
        boolean hasPendingRefresh = mListRefreshPending;
        mListRefreshPending = false;
        if (!isPageActivityAlive()) {
            return;
        }
        // A request arrived during this query, so its result is already outdated; a fresh query
        // replaces it.
        if (hasPendingRefresh) {
            refreshListData();
            return;
        }
        // Results from a superseded display or a failed query are dropped without touching the
        // adapter.
        if (epoch != mListRefreshEpoch || !success) {
            return;
        }
        List<DownloadObject> filteredData = abstractPageData(data);
        if (TextHelper.isCollectionEmpty(filteredData)) {
            // An empty filtered list, for example after the last episode of an album is deleted,
            // closes the hosting activity.
            onBackEvent();
        }
        mAdapter.setData(filteredData);
        adjustPauseState();
    }

    private boolean isPageActivityAlive() {
        Activity activity = getActivity();
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void initView() {
        // Fills mViewStub and the storage fields, which adjustStorageTxt and the rest of the page
        // use after construction.
        mViewStub = (ViewGroup) DensityUtil.inflateView(mContext, R.layout.npad_dl_secpage_item, null);

        mStorageTxt = (TextView) mViewStub.findViewById(R.id.storage_txt);
        mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.storage_progress);

        mBackBtn = (ImageView) mViewStub.findViewById(R.id.back);
        mDelBtn = (TextView) mViewStub.findViewById(R.id.del_button);
        mPageTitleTxt = (TextView) mViewStub.findViewById(R.id.page_title_txt);

        vipDownloadTipArea = mViewStub.findViewById(R.id.vip_download_tips_area);
        tvVipDownloadTip = mViewStub.findViewById(R.id.vip_download_tips);
        acgTagVip = mViewStub.findViewById(R.id.acg_tag_vip);
        // The original height must be captured before updateVipDownloadTipArea changes it.
        if (vipDownloadTipArea != null && vipDownloadTipArea.getLayoutParams() != null) {
            vipDownloadTipAreaOriginHeight = vipDownloadTipArea.getLayoutParams().height;
        }

        if (acgTagVip != null) {
            acgTagVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps arriving too quickly after a previous one are ignored so the pay flow
                    // does not open twice.
                    if (AdPingbackSender.isFastClick()) {
                        return;
                    }
                    doPayEvent("90f1e6518e0673ee");
                    BabelStatics babelStatics = getBabelStatics();
                    if (babelStatics != null) {
                        babelStatics.setBlockId("rt_downloadvip");
                        babelStatics.setPageId("bt_downloadvip");
                        PingbackHelper.sendEventWithRandom(babelStatics);
                    }
                }
            });
        }

        mListView = mViewStub.findViewById(R.id.album_list);
        // The cast requires the list's parent to supply margin layout params; the margins are then
        // set in code.
        ViewGroup.MarginLayoutParams linp = (ViewGroup.MarginLayoutParams) mListView.getLayoutParams();
        linp.leftMargin = mContext.getResources().getDimensionPixelOffset(
                R.dimen.dimen_83px);
        linp.rightMargin = mContext.getResources().getDimensionPixelOffset(
                R.dimen.dimen_39px);
        mListView.setLayoutParams(linp);
        // Four columns, scrolling vertically.
        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(mContext, 4);
        layoutManager.setTag(NpadDownloadSecListPage.class.getName());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        // The adapter's own pause/continue control goes through the same checks as this page's
        // handler.
        mAdapter = new NpadDownloadSecPageListAdapter(mContext, new NpadDownloadSecPageListAdapter.PauseOrContinueListener() {
            @Override
            public void onSwitchPauseOrContinue() {
                onPauseOrStartAll();
            }
        } , getBabelStatics());
        mListView.setAdapter(mAdapter);

        mBackBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
    }
    @Override
    public void checkVIPTips() {
    }

    @Override
    public boolean onBackPressEvent() {
        // Back is consumed only to leave edit mode; returning false lets the caller handle back
        // normally.
        if (mAdapter.isEditMode()) {
            mAdapter.setEditMode(false);
            mDelBtn.setBackgroundResource(R.drawable.npad_del_normal_bg);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on the back and delete buttons; the pause/start
        // branch runs only if another view is given this page as its listener.
        if (v.getId() == R.id.back) {
            onBackEvent();
        } else if (v.getId() == R.id.all_goto_stop_layout) {
            // 全部开始/全部暂停
            onPauseOrStartAll();
        } else if (v.getId() == R.id.del_button) {
            onDelEvent();
        }
    }

    /**
     * Finishes the whole hosting activity; with no activity attached only the play(0) call runs.
     */
    private void onBackEvent() {
        AccountGuard.getInstance().play(0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onDelEvent() {
        boolean isEditMode = mAdapter.isEditMode();
        mAdapter.setEditMode(!isEditMode);
        // The drawable is chosen from the state before the toggle: leaving edit mode shows the
        // delete selector, entering it shows the cancel selector.
        mDelBtn.setBackgroundResource((isEditMode ? R.drawable.npad_del_normal_selector : R.drawable.dl_opt_btn_cancel_selector));
    }

    /**
     * The checks run in a fixed order, and the first match wins. Offline with nothing downloading
     * goes to LoginChecker. Non-Wi-Fi with mobile downloading disallowed shows a confirmation.
     * Block reason 2 opens the VIP purchase dialog. Block reason 1 with nothing downloading shows
     * a toast. Anything else toggles all tasks. Only downloading mode reaches these checks.
     */
    private void onPauseOrStartAll() {
        if(!DOWNLOADING_CARD_KEY.equals(mCardKey)) {
            return;
        }
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(mContext);
        if (!mAdapter.hasDownloadingTask() && NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, new BabelStatics());

        } else if (!mAdapter.hasDownloadingTask()
                && networkStatus != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true) ) {
            // The negative button, labelled "sure", starts downloading; the positive button,
            // labelled "cancel", has no listener and only closes the dialog.
            final String loginTxt = mContext.getString(R.string.bfq_toast_no_wifi_cache);
            CartoonCommonDialog tipDialog = new CartoonCommonDialog.Builder(mContext)
                    .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                    .setMessage(loginTxt)
                    .setNegativeButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // After starting all tasks and enabling auto-running, the list is
                            // re-read and the first matching item is passed to startOrPauseTask2,
                            // then every row is redrawn.
                            DownloadModuleHelper.startAllTask2();
                            DownloadModuleHelper.setAutoRunning2(true);
                            final List<DownloadObject> dataList = getDownloadListFromService();
                            List<DownloadObject> monitorList = abstractPageData(dataList);
                            if (monitorList != null && !monitorList.isEmpty()) {
                                DownloadModuleHelper
                                        .startOrPauseTask2(monitorList.get(0));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setPositiveButton(
                            mContext.getString(R.string.cancel), null).build();
            tipDialog.show();
        } else if (mAdapter.getPlayBlockReason() == 2) {
            // The age preference, 0 when unset, selects the fallback pay code given to the
            // purchase dialog.
            int childMode = (Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0);
            String payId = FcCodeHelper.getCode(childMode, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
            VipPurchaseDialog vipPurchaseDialog = new VipPurchaseDialog(mContext, getBabelStatics())
                    .setFallbackPayId(payId)
                    .setProductId("P-VIP-0002")
                    .setStatsExtra("dhw_down_alert_buyvip")
                    .setShowClose(true)
                    .setDialogTitle(mContext.getString(R.string.vip_download_dialog_title))
                    .setBannerType(2);
            vipPurchaseDialog.show();
        } else if ((mAdapter.getPlayBlockReason() == 1) &&
                !mAdapter.hasDownloadingTask()) {
            // The toast tells the user the SD card was removed and files will be downloaded again
            // to phone memory.
            ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
        } else {
            // Both checks read hasDownloadingTask before any task changes, so the first event goes
            // with stopping and the second with starting.
            if(mAdapter.hasDownloadingTask()) {
                PingbackReporter.sendEvent(0, null, null, null, "dhw_d_sus");
            } else {
                PingbackReporter.sendEvent(0, null, null, null, "dhw_d_beg");
            }
            if(mAdapter.hasDownloadingTask()) {
                DownloadModuleHelper.stopAllTask2();
            } else {
                DownloadModuleHelper.startAllTask2();
            }
        }
    }

    @Override
    protected void refreshSingleView(Message msg) {
        // msg.obj carries the changed DownloadObject; a message without one is ignored.
        DownloadObject download = (DownloadObject) msg.obj;
        if (download == null) {
            return;
        }
        Logger2.logValue("Allegro", "refreshSingleView # progress", download.progress);

        // Only DOWNLOADING updates one item in place, passing msg.arg1 to the adapter. Any other
        // status triggers a full refresh, because the item may need to leave or join the filtered
        // list, for example a finished item leaving the downloading list.
        switch (download.status) {
            case DOWNLOADING:
                mAdapter.updateItem(download, msg.arg1);
                adjustPauseState();
                break;
            default:
                refreshListData();
        }

        adjustStorageTxt();
    }

    @Override
    protected void refreshSingleView(DownloadObject download) {
        // Passes -1 where the message variant passes msg.arg1.
        mAdapter.updateItem(download, -1);
    }

    @Override
    public void onPageConceal() {
        // Unregistering first stops download messages from reaching the adapter after it is reset.
        unregisterDownloadHandler();
        mAdapter.reset();
        super.onPageConceal();
    }

    @Override
    public void onPageDisplay(Object... args) {
        // Invalidates any refresh still in flight from an earlier display.
        mListRefreshEpoch++;
        registerDownloadHandler();

        adjustStorageTxt();

        // Without a String first argument, the previous mCardKey is kept.
        if (!TextHelper.isArrayShorterThan(args, 1)) {
            Object arg0 = args[0];
            if (arg0 instanceof String) {
                mCardKey = (String) arg0;
            }
        }

        // The second argument is read only when args holds at least two elements.
        if (!TextHelper.isArrayShorterThan(args, 2)) {
            Object arg1 = args[1];
            if (arg1 instanceof Boolean) {
                // Inverted: passing true yields false for setShowHeader.
                hasMore = !(Boolean)arg1;
            }
        }


        mAdapter.setAlbumId(mCardKey);
        mAdapter.setShowHeader(hasMore);
        // Loads synchronously here, unlike the delayed query in refreshListData.
        final List<DownloadObject> dataList = getDownloadListFromService();
        List<DownloadObject> playerList = abstractPageData(dataList);
        if (TextHelper.isCollectionEmpty(playerList)) {
            onBackEvent();
            return;
        }

        boolean isDownloadingStyle = DOWNLOADING_CARD_KEY.equals(mCardKey);
        mAdapter.setStyle(isDownloadingStyle ?
                NpadDownloadSecPageListAdapter.pageStyle.DOWNLOAD_SEC_ING_STYLE :
                NpadDownloadSecPageListAdapter.pageStyle.DOWNLOAD_SEC_FSH_STYLE);
        // Album mode titles the page with the first item's name; downloading mode keeps the
        // layout's title.
        if (!isDownloadingStyle) {
            mPageTitleTxt.setText(playerList.get(0).getName());
        }
        Logger2.print("wwqqrr", "NpadDownloadSecListPage-onPageDisplay--" + playerList.get(0).getName());
        mAdapter.setData(playerList);
        // Every display starts outside edit mode.
        mAdapter.setEditMode(false);

        adjustPauseState();

    }

    @Override
    public void updatePauseOrContinueStatus(boolean isShowPause) {
        if(null != mAdapter) {
            mAdapter.setCheckAll(isShowPause);
        }
    }

    @Override
    protected void refreshListData() {
        Logger2.log("Allegro", "refreshListData");
        if (!isPageActivityAlive()) {
            return;
        }
        if (mListRefreshInFlight) {
            mListRefreshPending = true;
            return;
        }

        mListRefreshInFlight = true;
        mListRefreshPending = false;
        // Captured so finishListRefresh can tell whether the page was displayed again meanwhile.
        final int epoch = mListRefreshEpoch;
        try {
            JobScheduler2.runDelayed(new Runnable() {
                @Override
                public void run() {
                    List<DownloadObject> data = null;
                    boolean success = false;
                    try {
                        data = getDownloadListFromService();
                        success = true;
                    } catch (RuntimeException e) {
                        Logger2.logError(TAG, "download refresh query failed: ", e.getClass()
                                .getSimpleName());
                        throw e;
                    } finally {
                        final boolean finalSuccess = success;
                        final List<DownloadObject> finalData = data;
                        // finishListRefresh touches the adapter and views, so it is posted to the
                        // main thread.
                        MainThreadExecutor.getInstance()
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishListRefresh(epoch, finalSuccess, finalData);
                                    }
                                });
                    }
                }
            }, 1000, "npadDownloadRefresh");
        } catch (RuntimeException e) {
            // If scheduling itself throws, no finish callback will run, so the flag is cleared
            // here to keep later refreshes possible.
            mListRefreshInFlight = false;
            throw e;
        }
    }

    @Override
    protected void onDeleteComplete() {
        // Storage use changes immediately after a delete; the list follows after the delayed
        // query.
        adjustStorageTxt();
        refreshListData();
    }

    @Override
    public void updateVipDownloadTips() {
        super.updateVipDownloadTips();
        updateVipDownloadTipArea();
    }

    private void setVipDownloadTipAreaHeight(int value) {
        if (vipDownloadTipArea != null) {
            ViewGroup.LayoutParams
                    params = vipDownloadTipArea.getLayoutParams();
            // Writes only when the height differs, avoiding a needless layout pass.
            if (params != null && params.height != value) {
                params.height = value;
                vipDownloadTipArea.setLayoutParams(params);
            }
        }
    }

    /**
     * Restores the tip area's height and makes it visible, then picks one of three states.
     * Logged-out users see neither the tip nor the VIP tag. VIP users see the animated tip text
     * without the tag. Other logged-in users see the plain tip and the tag, and each call sends a
     * block pingback.
     */
    private void updateVipDownloadTipArea() {
        if (vipDownloadTipArea == null) {
            return;
        }
        // A height of 0 from the XML would collapse the area, so it is replaced with WRAP_CONTENT.
        setVipDownloadTipAreaHeight(vipDownloadTipAreaOriginHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : vipDownloadTipAreaOriginHeight);
        vipDownloadTipArea.setVisibility(View.VISIBLE);
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        boolean isVip = CartoonPassportUtils.isVipUser();
        if (!isLogin) {
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setVisibility(View.GONE);
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.GONE);
            }
        } else if (isVip) {
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setVisibility(View.VISIBLE);
                tvVipDownloadTip.setText(mContext.getString(R.string.fc_vip_tips_downloadsecondpage_animated));
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.GONE);
            }
        } else {
            if (tvVipDownloadTip != null) {
                tvVipDownloadTip.setVisibility(View.VISIBLE);
                tvVipDownloadTip.setText(mContext.getString(R.string.fc_vip_tips_downloadsecondpage));
            }
            if (acgTagVip != null) {
                acgTagVip.setVisibility(View.VISIBLE);
            }
            BabelStatics babelStatics = getBabelStatics();
            if (babelStatics != null) {
                babelStatics.setBlockId("rt_downloadvip");
                PingbackHelper.sendBlock(babelStatics, "bt_downloadvip");
            }
        }
    }
}
