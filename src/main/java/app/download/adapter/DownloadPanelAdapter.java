/*
 * Shows a grid of episode items (_B) in a RecyclerView, each with a cover, title, corner marks and
 * a download-state indicator, and starts downloads from item clicks. setData fills the list and
 * registers a DownloadHandler with DownloadModuleHelper, so download-module messages come back
 * through the DownloadCallback2 methods. Progress messages reach applyProgress, which matches rows
 * by album and tv id and posts a partial rebind carrying the progress. A full bind asks
 * resolveStatus for each row's state, using a download list read through dataLoader, whose cache
 * is cleared whenever the queue may have changed. A click passes a login check, then the state
 * gate in handleLockedClick, then the network checks in checkAndDownload, before startDownload
 * queues the task; detach unregisters the handler.
 */
package app.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import logging.LogHolder;
import app.log5.ListUtils;
import app.globals.AppContext;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadCallback2;
import app.download.panel2.DownloadHandler;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadListCache;
import app.download2.DownloadModuleHelper;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.TrafficFreeUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadPanelAdapter extends RecyclerView.Adapter<DownloadPanelAdapter.DownloadViewHolder> implements DownloadCallback2 {
    protected Context context;
    /**
     * Passed unchanged as the third argument to DownloadModuleHelper.addPlayerDownloadTasks.
     */
    public int spanCount = 4;
    /**
     * Host callbacks: onHideSpinnerEvent runs on every item click, and onProgress receives the
     * number of tasks reported by a successful add.
     */
    private SpinnerListener listener;
    private ArrayList<_B> items;
    /**
     * When true, addSuccess returns early, so a late success callback neither rebinds a row nor
     * notifies the listener.
     */
    private boolean dismissed = false;
    /**
     * False until the first startDownload call, which passes the current value to
     * addPlayerDownloadTasks and then sets it; only the first call passes false.
     */
    private boolean downloadStarted = false;
    /**
     * Registered with DownloadModuleHelper; null before the first setData and after
     * releaseHandler.
     */
    private DownloadHandler uiHandler;
    private BabelStatics babelStatics;

    private String pingbackKey;
    /**
     * Holds the last list read from dataLoader inside resolveStatus.
     */
    List<DownloadObject> downloads;
    /**
     * Its getDownloadList result is read by resolveStatus; clearCache is called in setData,
     * applyProgress and addSuccess so that the next full bind reads the current queue.
     */
    private final DownloadListCache dataLoader = new DownloadListCache() {
        @Override
        protected List<DownloadObject> loadDownloadList() {
            return queryDownloads();
        }
    };

    public DownloadPanelAdapter(Context context, SpinnerListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * Loads the download queue for dataLoader; subclasses can override it to supply a different
     * list.
     */
    protected List<DownloadObject> queryDownloads() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    /**
     * Implemented by the host panel that owns the spinner overlay and shows download counts.
     */
    public interface SpinnerListener {
        void onProgress(int length);

        boolean onHideSpinnerEvent();
    }

    @Override
    public void updateDownload(DownloadObject object) {
        applyProgress(object, -1);
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // RecyclerView calls this form when there is no payload; passing null payloads makes
        // updateHolder do a full bind.
        LogHolder.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        onBindViewHolder(holder, position, null);
    }

    /**
     * 根据下载数据设置item所有相关的数据
     */
    private void updateHolder(DownloadViewHolder holder, int position, List<Object> payloads) {
        // Null or empty payloads mean a full bind; otherwise only the payloads sent by
        // applyProgress are applied.
        boolean fullBind = ListUtils.isEmpty(payloads);
        _B item = items.get(position);
        DownloadViewHolder.setPosition(holder, position);

        // Partial bind: only Float payloads are handled, and the loop stops at the first payload
        // of another type. A value of exactly 100 shows the row as downloaded; any other value
        // shows it as downloading, and the bar is set only above 0. Example: payload 42.5 gives
        // DOWNLOADING and a bar at 42, while payload 100 gives DOWNLOADDED_STATE with no bar.
        if (!fullBind) {
            for (Object payload : payloads) {
                if (!(payload instanceof Float)) {
                    break;
                }

                float progress = (Float) payload;

                DownloadStatus status = progress == 100 ? DownloadStatus.DOWNLOADDED_STATE : DownloadStatus.DOWNLOADING;
                holder.setStatus(status);
                if (status == DownloadStatus.DOWNLOADING && progress > 0) {
                    holder.setProgress(progress);
                }
            }
            // Returning here leaves the cover, title and marks as they are, so a progress tick
            // does not reload the image.
            return;
        }

        // resolveStatus stores the matching queue object in this tag only when it finds one, so
        // the tag is cleared first; otherwise a recycled holder would keep another row's object
        // and show its progress.
        DownloadViewHolder.getCoverImage(holder).setTag(null);
        DownloadStatus status = resolveStatus(item, DownloadViewHolder.getCoverImage(holder));
        holder.setStatus(status);
        // The initial progress comes from the queue object left in the tag and is applied only
        // while downloading and above 0.
        if (status == DownloadStatus.DOWNLOADING && DownloadViewHolder.getCoverImage(holder).getTag() instanceof DownloadObject) {
            DownloadObject targetDownload = (DownloadObject) DownloadViewHolder.getCoverImage(holder).getTag();
            float progress = targetDownload.progress;
            if (progress > 0) {
                holder.setProgress(progress);
            }
        }
        // 设置icon
        DownloadViewHolder.getCoverImage(holder).setImageURI(Uri.parse(item.img));
        // 设置标题
        String order = item.order + ".";
        // The "subtitle" entry of other info is used when it is not empty, falling back to "_t",
        // and to "" when there is no other info. Example: order 3 with subtitle "Bath" gives the
        // title "3.Bath".
        String subtitle = item.hasOtherInfo() && !TextHelper.isNullString(item.other.get("subtitle")) ? item.other.get("subtitle") : (item.hasOtherInfo() ? item.other.get("_t") : "");
        String title = order + subtitle;
        DownloadViewHolder.getTitleText(holder).setText(title);
        // 设置底部角标
        String labelUrl = MarkUtil.getMarkText(item, "bl");
        // The bottom mark comes from the "bl" mark and is hidden when there is no URL for it.
        if (TextUtils.isEmpty(labelUrl)) {
            DownloadViewHolder.getBottomLabel(holder).setVisibility(View.GONE);
        } else {
            DownloadViewHolder.getBottomLabel(holder).setImageUrl(labelUrl);
            DownloadViewHolder.getBottomLabel(holder).setVisibility(View.VISIBLE);
        }
        // 生成顶部角标
        String topLabel = MarkUtil.getMarkText(item, "tr");
        // The top mark comes from the "tr" mark. It is hidden when its URL is empty or when its
        // mark type is one of the four listed codes, and shown otherwise.
        if (TextUtils.isEmpty(topLabel)) {
            holder.topLabel.setVisibility(View.GONE);
        } else if (MarkUtil.getMarkType(item, "tr") == 1015
                || MarkUtil.getMarkType(item, "tr") == 10151370
                || MarkUtil.getMarkType(item, "tr") == 1016
                || MarkUtil.getMarkType(item, "tr") == 10161370) {
            holder.topLabel.setVisibility(View.GONE);
        } else {
            holder.topLabel.setVisibility(View.VISIBLE);
            holder.topLabel.setImageUrl(topLabel);
        }
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView calls this form with the payloads collected from notifyItemChanged,
        // including the progress values posted by applyProgress.
        updateHolder(holder, position, payloads);
    }

    @Override
    public void onProgressMessage(Message msg) {
        // Expects msg.obj to be a DownloadObject and ignores the message when it or the object is
        // null.
        if (msg == null) {
            return;
        }

        DownloadObject fileDownloadObject = (DownloadObject) msg.obj;
        if (fileDownloadObject == null) {
            return;
        }

        LogHolder.log("Allegro", "refreshSingleView # progress", fileDownloadObject.progress);

        // Active, waiting, failed, finished and starting tasks refresh their matching rows; any
        // other status calls onClear instead. onRefresh follows in both cases.
        switch (fileDownloadObject.status) {
            case DOWNLOADING:
            case WAITING:
            case FAILED:
            case FINISHED:
            case STARTING:
                applyProgress(fileDownloadObject, msg.arg1);
                onRefresh();
                break;

            default:
                onClear();
                onRefresh();
                break;
        }
    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHolder.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");

        // The layout is inflated from the application context, and the tablet layout is chosen
        // when DeviceUtils2.isTablet is true.
        View view = LayoutInflater.from(AppContext.getContext())
                .inflate(DeviceUtils2.isTablet() ? R.layout.download_panel_item_tablet : R.layout.download_panel_item, parent, false);
        DownloadViewHolder viewHolder = new DownloadViewHolder(view);
        // onClick reads the holder back from this tag to get its current status.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onClear() {

    }

    /**
     * Scans every item and compares the task's album and tv id with the item's click-event data,
     * using "" when that data is absent. Every matching row, including duplicates, gets a partial
     * rebind with task.progress as its payload.
     */
    public void applyProgress(DownloadObject task, int progress) {
        // Any later full bind must see the updated queue, so the cached list is dropped first.
        dataLoader.clearCache();

        for (int i = 0, size = items.size(); i < size; i++) {
            _B item = items.get(i);
            EVENT event = item.click_event;
            String aid = event != null && event.data != null ? event.data.album_id : "";
            String vid = event != null && event.data != null ? event.data.tv_id : "";

            if (TextHelper.contentEquals(task.albumId, aid) && TextHelper.contentEquals(task.tvId, vid)) {
                // A finished task has its progress set to 100 on the passed object, which the
                // partial bind turns into the downloaded state.
                if (task.status == org.velreren.video.module.download.exbean.DownloadStatus.FINISHED) {
                    task.progress = 100;
                }
                notifyItemChanged(i, task.progress);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    protected void initHandler() {
        // Creates the handler, points its callbacks at this adapter, registers it with
        // DownloadModuleHelper, then sends message 6, which DownloadHandler routes to onClear.
        uiHandler = new DownloadHandler();
        uiHandler.setCallback(this);
        DownloadModuleHelper.addMainUiHandler(uiHandler);
        uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onLowStorage() {
        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");
    }

    public void detach() {
        // Call this when the panel goes away so that the module stops delivering messages to this
        // adapter through its handler.
        releaseHandler();
    }

    @Override
    public void onFinish() {

    }

    public void setData(List<_B> data, BabelStatics babelStatics, String pingbackKey) {
        // Replaces the whole list and the stats and pingback key, then registers a fresh handler.
        // addAll copies the references into items, so later changes to the caller's list do not
        // show; a null list throws from addAll.
        dataLoader.clearCache();

        this.pingbackKey = pingbackKey;

        items.clear();

        this.babelStatics = babelStatics;
        notifyDataSetChanged();

        items.addAll(data);
        notifyDataSetChanged();

        // Each call replaces any handler registered by an earlier call.
        if (uiHandler != null) {
            releaseHandler();
        }
        initHandler();
    }

    protected void releaseHandler() {
        // removeCallbacksAndMessages(null) drops messages that are still queued, so none reach
        // this adapter after release.
        DownloadModuleHelper.removeMainUiHandler(uiHandler);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    private void startDownload(List<_B> list, int position) {
        // On success, unless dismissed, this drops the cached queue, fully rebinds the clicked row
        // so resolveStatus recomputes its state, and reports the size of the added list. Here list
        // is the _SSD result, not the _B list passed in.
        DownloadListener2 successListener = new DownloadListener2() {
            @Override
            public void addCancel() {

            }

            @Override
            public void addSuccess(List<_SSD> list) {
                if (dismissed) {
                    return;
                }

                dataLoader.clearCache();
                notifyItemChanged(position);
                listener.onProgress(list.size());
            }
        };
        // context must be an Activity because of this cast.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, list, spanCount, 2, false, downloadStarted, successListener);
        downloadStarted = true;
    }

    private void checkAndDownload(_B item, int position) {
        // The checks run in order: offline shows the network dialog and stops; a connection other
        // than WiFi with mobile download disallowed shows the no-WiFi dialog and stops. On a
        // mobile network with ordered but unusable free traffic, the download starts at once when
        // downloadAgreed is set and otherwise only after the user agrees in the dialog. Every
        // other case downloads the single item at once.
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        }

        if (networkStatus != NetworkStatus.WIFI) {
            if (!PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(context, null);
                return;
            }
        }

        List<_B> list = new ArrayList<>();
        list.add(item);

        if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext()) && TrafficFreeUtils.isFreeTrafficOrdered()) {

            if (!TrafficFreeUtils.isFreeTrafficUsable()) {
                if (TrafficFreeUtils.downloadAgreed) {
                    startDownload(list, position);
                } else {
                    TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                        @Override
                        public void agreeDownload() {
                            startDownload(list, position);
                        }
                    });
                }
            } else {
                startDownload(list, position);
            }

        } else {
            startDownload(list, position);
        }
    }

    /*获取下载项的下载状态*/
    private DownloadStatus resolveStatus(_B item, View tag) {
        if (item == null) {
            return DownloadStatus.NOMAL_STATE;
        }
        EVENT event = item.click_event;
        String aid = event != null && event.data != null ? event.data.album_id : "";
        String vid = event != null && event.data != null ? event.data.tv_id : "";

        boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(aid, vid);
        boolean comic_vip = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1");
        if (!isDownloaded) {
            if (item.getDlCtrl() != 1) {
                return DownloadStatus.NO_COPYRIGHT_STATE;
            }

            if (item.getDlLevel() == 40) {
                return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
            }

            final boolean isLogin = CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound();
            /*是否需要登录/VIP*/
            if (!isLogin || item.getDlLevel() < 20 && !comic_vip) {
                if (!CartoonPassportUtils.isVip() && (item.getDlLevel() >= 20 || comic_vip)) {
                    return DownloadStatus.NEED_LOGIN_VIP_STATE;
                }
                return DownloadStatus.NOMAL_STATE;
            }

            return DownloadStatus.VIP_SUSPEND;
        }

        /*是否已经下载完毕*/
        boolean downloadDone = DownloadModuleHelper.hasTvDownloadFinished(aid, vid);


        // With a download record, a finished download is DOWNLOADDED_STATE; otherwise the queue
        // decides, and DOWNLOADING is the default.
        if (downloadDone) {
            return DownloadStatus.DOWNLOADDED_STATE;
        }

        // Also stores the list in the downloads field.
        if (ListUtils.isEmpty(downloads = dataLoader.getDownloadList())) {
            return DownloadStatus.DOWNLOADING;
        }
        // 需要从下载队列中看看当前下载的任务的具体状态
        for (int i = 0, n = downloads.size(); i < n; i++) {
            DownloadObject item1 = downloads.get(i);
            // A match with a DEFAULT status is pending, and pausing, waiting or failed is waiting.
            // For a match with any other status, the scan continues and falls through to
            // DOWNLOADING.
            if (TextHelper.contentEquals(item1.albumId, aid) && TextHelper.contentEquals(item1.tvId, vid)) {
                // updateHolder always passes the cover view, so this path is taken only by a
                // caller that passes null.
                if (tag == null) {
                    return DownloadStatus.DOWNLOADING;
                }

                tag.setTag(item1);
                if (item1.status == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT) {
                    return DownloadStatus.DOWNLOAD_PENDING;
                } else if (item1.status == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING || item1.status == org.velreren.video.module.download.exbean.DownloadStatus.WAITING || item1.status == org.velreren.video.module.download.exbean.DownloadStatus.FAILED) {
                    return DownloadStatus.DOWNLOAD_WAITING;
                }
            }
        }

        return DownloadStatus.DOWNLOADING;
    }

    /**
     * An inner class, so it reaches the adapter's context, listener, items and stats. status is
     * written by setStatus and read by onClick and handleLockedClick; position is written at bind
     * time through setPosition.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrescoImageView topLabel;
        private FrescoImageView coverImage;
        private TextView titleText;
        private SimpleDraweeView statusIcon;
        // downloading view
        private CustomCircleProgressBar progressBar;
        private ImageView actionIcon;
        private FrescoImageView bottomLabel;
        private DownloadStatus status = DownloadStatus.NOMAL_STATE;
        /**
         * The position from the last bind; onClick and handleClick use it to pick the item.
         */
        private int position;
        private View itemView;

        public DownloadViewHolder(View view) {
            super(view);
            this.itemView = view;

            coverImage = itemView.findViewById(R.id.download_item_cover);
            titleText = this.itemView.findViewById(R.id.download_item_title);
            statusIcon = this.itemView.findViewById(R.id.download_item_status);
            actionIcon = this.itemView.findViewById(R.id.download_item_action);

            bottomLabel = this.itemView.findViewById(R.id.download_item_bottom_mark);
            // 下载需要的视图
            progressBar = this.itemView.findViewById(R.id.download_item_progress);
            // 右上角标
            topLabel = this.itemView.findViewById(R.id.download_item_top_mark);

            this.itemView.setOnClickListener(this);
        }

        static FrescoImageView getCoverImage(DownloadViewHolder instance) {
            return instance.coverImage;
        }

        static FrescoImageView getBottomLabel(DownloadViewHolder instance) {
            return instance.bottomLabel;
        }

        static TextView getTitleText(DownloadViewHolder instance) {
            return instance.titleText;
        }

        static void setPosition(DownloadViewHolder instance, int position) {
            instance.position = position;
        }

        private boolean handleLockedClick(DownloadStatus status, boolean showToast) {
            // Reads the holder's stored status. Normal, pending, waiting, downloading and
            // downloaded let the click go on; locked states return false and show their dialog
            // only when showToast is true.
            switch (this.status) {
                case DOWNLOADDED_STATE:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                case DOWNLOADING:
                case NOMAL_STATE:
                    return true;
                case NO_COPYRIGHT_STATE:
                    //版权到期的下载
                    if (showToast) {
                        new CopyTextDialog(context, getBabelStatics(DownloadPanelAdapter.this)).setCopyText(context.getString(R.string.download_no_copyright_tip)).setAutoDismissDelay(2000).setTextSizeSp(11).show();
                    }
                    return false;
                case NEED_PAY_FOR_VIDEO_STATE:
                    //单剧付费
                    if (showToast) {
                        new CopyTextDialog(context, getBabelStatics(DownloadPanelAdapter.this)).setCopyText(context.getString(R.string.download_need_pay_tip)).setAutoDismissDelay(2000).show();
                    }
                    return false;
                case VIP_SUSPEND:
                    //VIP暂停
                    if (showToast) {
                        LoginChecker.showSecurityDialog(context);
                    }
                    return false;
                case NEED_LOGIN_VIP_STATE:
                    // The code is built from the stored "age_params" value (default 0) and becomes
                    // the VIP dialog's fallback pay id.
                    String fcCode = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    // The preference key is built from the user id and "SHOW_VIP_TRY_USE1", so it
                    // is tracked per user.
                    if (CartoonPassportUtils.isFeatureDisabled() && !((Boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false))) {
                        if (showToast) {
                            LoginChecker.showPingback(context, 1);
                        }
                        return false;
                    }
                    if (!showToast) {
                        return false;
                    }
                    // A VIP user passes straight through to the download; any other user gets the
                    // purchase dialog and an event report, and the click stops.
                    if (CartoonPassportUtils.isVipUser()) {
                        return true;
                    }

                    VipPurchaseDialog vipDialog = new VipPurchaseDialog(context, getBabelStatics(DownloadPanelAdapter.this))
                            .setFallbackPayId(fcCode)
                            .setProductId("P-VIP-0002")
                            .setStatsExtra("dhw_down_alert_buyvip")
                            .setDialogTitle(context.getString(R.string.download_vip_dialog_title))
                            .setBannerType(2);
                    vipDialog.setCancelable(true);
                    vipDialog.show();

                    PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);

                    return false;
                default:
                    return false;
            }
        }

        /**
         * 设置下载数据
         *
         * @param status status to update
         */
        public void setStatus(DownloadStatus status) {
            // Resets the icons and hides the progress bar, then applies the new state; only
            // DOWNLOADING shows the bar and hides the action icon. updateHolder calls this on
            // every bind and every payload.
            this.status = status;

            LogHolder.log("Allegro", "Item Download State", status);

            statusIcon.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            statusIcon.setVisibility(View.GONE);
            switch (status) {
                case NOMAL_STATE:
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.download_normal);
                    break;
                case NO_COPYRIGHT_STATE:
                    bottomLabel.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.download_no_copyright);
                    break;
                case DOWNLOADDED_STATE:
                    actionIcon.setImageResource(R.drawable.download_done);
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.download_normal);
                    break;
                case DOWNLOADING:
                    statusIcon.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case VIP_SUSPEND:
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.download_normal);
                    break;
                case NEED_LOGIN_VIP_STATE:
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.download_normal);
                    break;
                case DOWNLOAD_PENDING:
                    actionIcon.setImageResource(R.drawable.download_pending);
                    break;
                case DOWNLOAD_WAITING:
                    actionIcon.setImageResource(R.drawable.download_waiting);
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        public void setProgress(float rate) {
            // Truncates the value, so 42.9 is shown as 42.
            progressBar.setProgress((int) rate);
        }

        @Override
        public void onClick(View view) {
            /*点击小项时，隐藏遮罩*/
            listener.onHideSpinnerEvent();
            // 已登录
            if (CartoonPassportUtils.isLoggedIn()) {
                // The holder comes from the view tag set in onCreateViewHolder.
                DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
                DownloadStatus status = holder.status;
                // States already in the download list only show a toast and start nothing.
                if (status == DownloadStatus.DOWNLOADDED_STATE || status == DownloadStatus.DOWNLOADING || status == DownloadStatus.DOWNLOAD_PENDING || status == DownloadStatus.DOWNLOAD_WAITING) {
                    ToastUtils.showShortText("已经在下载列表");
                    return;
                }

                handleClick(position);
            } else {
                // 未登录
                BabelStatics babelStatics = PingbackHelper.cloneWithPageAndBlock(getBabelStatics(DownloadPanelAdapter.this), "dhw_Pla_Download", "dhw_login");
                CartoonPassportUtils.launchLogin(context, babelStatics);
            }
        }

        public void handleClick(int position) {
            // The item is taken from the adapter list at the stored bind position; submitItem
            // starts the network checks only when the state gate allows it.
            _B item = (_B) getItems(DownloadPanelAdapter.this).get(position);
            if (DownloadViewHolder.this.handleLockedClick(this.status, true)) {
                DownloadPanelAdapter.submitItem(DownloadPanelAdapter.this, item, position);
            }
        }

    }

    /**
     * Static bridges that let the view holder reach the adapter's private members.
     */
    static void submitItem(DownloadPanelAdapter instance, _B item, int position) {
        instance.checkAndDownload(item, position);
    }

    static void submitBatch(DownloadPanelAdapter instance, List list, int position) {
        // Skips checkAndDownload and the state gate, and queues the list directly.
        instance.startDownload(list, position);
    }

    static ArrayList getItems(DownloadPanelAdapter instance) {
        return instance.items;
    }

    static SpinnerListener getListener(DownloadPanelAdapter instance) {
        return instance.listener;
    }

    static BabelStatics getBabelStatics(DownloadPanelAdapter instance) {
        return instance.babelStatics;
    }

    static boolean isDismissed(DownloadPanelAdapter instance) {
        return instance.dismissed;
    }

    static DownloadListCache getDataLoader(DownloadPanelAdapter instance) {
        return instance.dataLoader;
    }
}
