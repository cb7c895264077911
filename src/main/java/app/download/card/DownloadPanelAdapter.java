/*
 * Backs a grid of episode cards in a player download panel, showing each _B item with its cover,
 * an order-and-subtitle title, corner marks and a download-state icon or progress ring. setData
 * loads the items and registers a DownloadHandler, with this adapter as its callback, with
 * DownloadModuleHelper. The progress callbacks onProgressMessage and updateDownload become partial
 * item updates that carry the progress as payload. A full bind works out the state in
 * computeDownloadStatus from the module's records and the item's download flags; a click checks
 * login and state, then canPlay, the network checks and requestDownload add the task through the
 * module, and release unregisters the handler.
 */
package app.download.card;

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

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadCallback2;
import app.download.panel2.DownloadHandler;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.log5.ListUtils;
import logging.Logger2;
import app.network4.NetworkTypeUtils;
import app.mode.PrefsStore;
import app.player.dialog.LoginChecker;
import app.pingback3.PingbackHelper;
import app.util9.TrafficFreeUtils;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;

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

public class DownloadPanelAdapter extends RecyclerView.Adapter<DownloadPanelAdapter.DownloadItemHolder> implements DownloadCallback2 {
    /**
     * Passed to DownloadModuleHelper.addPlayerDownloadTasks with every request.
     */
    public int spanCount = 4;
    /**
     * Last list read by computeDownloadStatus from getDownloadedList, overwritten on each lookup
     * of an unfinished download.
     */
    List<DownloadObject> downloadObjects;
    private DownloadHandler refreshHandler;
    private ArrayList<_B> items;
    private DownloadPanelAdapter.Listener listener;
    /**
     * Checked in addSuccess; while true, a completed request no longer touches the adapter or the
     * listener.
     */
    private boolean detached = false;
    /**
     * False until the first requestDownload. Its value at call time is passed to the module, so
     * the first request passes false and every later one passes true.
     */
    private boolean downloadRequested = false;
    protected Context context;
    private String albumKey;
    private BabelStatics babelStatics;
    @Override
    public DownloadPanelAdapter.DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Large screens get the large item layout. The holder is stored as the view's tag so that
        // DownloadItemHolder.onClick can get it back from the clicked view.
        View downloadItemView = LayoutInflater.from(AppContext.get()).inflate(DeviceUtils2.isLargeScreen() ? R.layout.download_item_large : R.layout.download_item, parent, false);
        DownloadPanelAdapter.DownloadItemHolder holder = new DownloadPanelAdapter.DownloadItemHolder(downloadItemView);
        downloadItemView.setTag(holder);
        return holder;
    }

    public DownloadPanelAdapter(Context context, DownloadPanelAdapter.Listener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<_B>();
    }

    /**
     * Registers a fresh DownloadHandler with the download module and posts message 6 at once. Each
     * setData call runs this again, and any previous handler is removed first.
     */
    protected void startRefreshing() {
        if (refreshHandler != null) {
            stopRefreshing();
        }
        refreshHandler = new DownloadHandler();
        refreshHandler.setCallback(this);
        DownloadModuleHelper.addMainUiHandler(refreshHandler);
        refreshHandler.sendEmptyMessage(6);
    }

    /**
     * albumKey is stored, and babelStatics is used later by the login and dialog calls. datas is
     * copied into items, so a null datas throws, and each call re-registers the refresh handler.
     */
    public void setData(List<_B> datas, BabelStatics babelStatics, String albumKey) {
        this.albumKey = albumKey;
        items.clear();
        this.babelStatics = babelStatics;
        notifyDataSetChanged();
        items.addAll(datas);
        notifyDataSetChanged();
        startRefreshing();
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(DownloadItemHolder holder, final int position, List<Object> payloads) {
        bindItemView(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(DownloadPanelAdapter.DownloadItemHolder holder, int position) {
        Logger2.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Delegates with null payloads, which bindItemView treats as a full bind when
        // ListUtils.isEmpty reports the list empty.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onProgressMessage(Message msg) {
        DownloadObject downloadObject;
        if (msg == null) {
            return;
        }
        downloadObject = (DownloadObject) msg.obj;
        if (downloadObject == null) {
            return;
        }
        Logger2.log("Allegro", "refreshSingleView # progress", downloadObject.progress);
        int cost = msg.arg1;
        org.velreren.video.module.download.exbean.DownloadStatus status = downloadObject.status;
        switch (status) {
            case DOWNLOADING:
            case WAITING:
            case FAILED:
            case FINISHED:
            case STARTING:
                refreshItemProgress(downloadObject, cost);
                break;
            default:
                onClear();
                break;
        }

        onRefresh();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLowStorage() {
        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");
    }

    @Override
    public void updateDownload(DownloadObject downloadObject) {
        // Takes the same path as a progress message, with cost fixed at -1.
        refreshItemProgress(downloadObject, -1);
    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Scans every item and sends a partial update, with the progress as payload, to each item
     * whose click_event album and tv ids both match the object's; items without event data compare
     * as empty ids. A FINISHED object has its progress forced to 100 first so the payload bind
     * switches that item to the downloaded icon. For example, a finished object left at 98 would
     * otherwise keep showing the ring at 98.
     */
    public void refreshItemProgress(DownloadObject downloadObject, int cost) {
        for (int i = 0; i < items.size(); i++) {
            String albumId = "";
            String tvId = "";
            _B cardItem = items.get(i);
            EVENT eventChild = cardItem.click_event;
            if (!(null == eventChild || null == eventChild.data)) {
                albumId = eventChild.data.album_id;
                tvId = eventChild.data.tv_id;
            }
            if (TextHelper.contentEquals(downloadObject.albumId, albumId)
                    && TextHelper.contentEquals(downloadObject.tvId, tvId)) {
                if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.FINISHED) {
                    downloadObject.progress = 100;
                }
                notifyItemChanged(i, downloadObject.progress);
            }
        }
    }

    /**
     * Unregisters from the module, drops any queued messages and forgets the handler. When no
     * handler is set, null is passed to removeMainUiHandler.
     */
    protected void stopRefreshing() {
        DownloadModuleHelper.removeMainUiHandler(refreshHandler);
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        refreshHandler = null;
    }

    /**
     * Only stops refreshing; the items and the listener stay set.
     */
    public void release() {
        stopRefreshing();
    }

    private void bindItemView(DownloadItemHolder holder, final int position, List<Object> payloads) {
        // A null or empty payload list means a full rebind; otherwise only progress payloads are
        // applied.
        final boolean entirelyUpdate = ListUtils.isEmpty(payloads);
        _B entity = items.get(position);
        // Set on both bind paths; the click handler passes it to tryDownload.
        holder.position = position;
        if (entirelyUpdate) {
            DownloadObject downloadObject = null;

            // May tag coverImage with the matching DownloadObject as a side effect. The
            // DOWNLOADING check below relies on that tag, so an older tag is cleared first.
            holder.coverImage.setTag(null);
            DownloadStatus status = computeDownloadStatus(entity, holder.coverImage);
            //设置按钮的状态
            holder.updateStatus(status);
            // Only a DOWNLOADING item with a matched record shows its stored progress, and zero
            // progress leaves the ring as it was.
            if (status == DownloadStatus.DOWNLOADING &&  holder.coverImage.getTag() instanceof DownloadObject) {
                downloadObject = (DownloadObject) holder.coverImage.getTag();
                if(downloadObject.progress > 0) {
                    holder.updateProgress(downloadObject.progress);
                }
            }

            holder.coverImage.setImageURI(Uri.parse(entity.img));

            // The title is the order, a dot and a secondary title: the subtitle when present, else
            // the _t value, else nothing. For example, order 3 with subtitle "Ep" gives "3.Ep",
            // and with no other info it gives "3.".
            String text = entity.order + ".";

            String secondaryTitle = entity.hasOtherInfo() && !TextHelper.isNullString(entity.other.get("subtitle")) ? entity.other.get("subtitle") : (entity.hasOtherInfo() ? entity.other.get("_t") : "");

            holder.titleText.setText(text + secondaryTitle);

            //加载VIP角标
            String cornerMarkUrl = MarkUtil.getMarkText(entity, "bl");
            // The bottom-left mark is hidden when no mark text is found, and loaded from that text
            // otherwise.
            if (TextUtils.isEmpty(cornerMarkUrl)) {
                holder.badgeImage.setVisibility(View.GONE);
            } else {
                holder.badgeImage.setImageUrl(cornerMarkUrl);
                holder.badgeImage.setVisibility(View.VISIBLE);
            }

            //加载右上角标
            String topRightMarkUrl = MarkUtil.getMarkText(entity, "tr");
            if (TextUtils.isEmpty(topRightMarkUrl)) {
                holder.tagImage.setVisibility(View.GONE);
            } else {
                // These four top-right mark types keep the tag hidden even when a mark text
                // exists; every other type shows it.
                if (MarkUtil.getMarkType(entity, "tr") == 1015 ||
                        MarkUtil.getMarkType(entity, "tr") == 10151370 ||
                        MarkUtil.getMarkType(entity, "tr") == 1016 ||
                        MarkUtil.getMarkType(entity, "tr") == 10161370) {
                    holder.tagImage.setVisibility(View.GONE);
                } else {
                    holder.tagImage.setVisibility(View.VISIBLE);
                    holder.tagImage.setImageUrl(topRightMarkUrl);
                }
            }
        } else {
            // Float payloads come from refreshItemProgress. Exactly 100 marks the item downloaded;
            // any other value shows the ring and, above zero, sets it. Processing stops at the
            // first payload of another type.
            for (Object obj : payloads) {
                if(obj instanceof Float) {
                    float progress = (float) obj;
                    DownloadStatus downloadStatus = progress == 100? DownloadStatus.DOWNLOADDED_STATE : DownloadStatus.DOWNLOADING;
                    holder.updateStatus(downloadStatus);
                    if( downloadStatus == DownloadStatus.DOWNLOADING && progress > 0) {
                        holder.updateProgress(progress);
                    }
                }else {
                    break;
                }
            }
        }
    }

    /**
     * Works out a card's state in this order: the module's records, then download control, then
     * level and account checks. A recorded and finished card gives DOWNLOADDED_STATE. A recorded
     * but unfinished card is matched against the record list and tags itemView with the match;
     * DEFAULT gives PENDING, PAUSING, WAITING or FAILED give WAITING, and any other status or no
     * match gives DOWNLOADING. A null itemView returns DOWNLOADING at the first match without
     * checking its status.
     */
    private DownloadStatus computeDownloadStatus(_B item, View itemView) {
        if (item == null) {
            return DownloadStatus.NOMAL_STATE;
        }

        String albumId = "";
        String tvId = "";
        // Items without click_event data are looked up with empty album and tv ids.
        EVENT eventChild = item.click_event;
        if (!(null == eventChild || null == eventChild.data)) {
            albumId = eventChild.data.album_id;
            tvId = eventChild.data.tv_id;
        }
        boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
        boolean isComicVip = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1");

        if (isDownloaded) {
            boolean isFinished = DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId);
            if (isFinished) {
                return DownloadStatus.DOWNLOADDED_STATE;
            } else {
                downloadObjects = getDownloadedList();
                if (ListUtils.isEmpty(downloadObjects)) {
                    return DownloadStatus.DOWNLOADING;
                } else {
                    for (int i = 0; i < downloadObjects.size(); i++) {
                        DownloadObject downloadObject = downloadObjects.get(i);
                        if (TextHelper.contentEquals(downloadObject.albumId, albumId)
                                && TextHelper.contentEquals(downloadObject.tvId, tvId)) {
                            if (itemView == null) {
                                return DownloadStatus.DOWNLOADING;
                            } else {
                                itemView.setTag(downloadObject);
                            }
                            if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT) {
                                return DownloadStatus.DOWNLOAD_PENDING;
                            } else if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING
                                    || downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.WAITING || downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.FAILED) {
                                return DownloadStatus.DOWNLOAD_WAITING;
                            }
                        }
                    }
                    return DownloadStatus.DOWNLOADING;
                }
            }
        }
        // For a card with no record: dlCtrl other than 1 always gives NO_COPYRIGHT_STATE, and
        // dlLevel 40 gives NEED_PAY_FOR_VIDEO_STATE before any account check. For example, dlCtrl
        // 1 and dlLevel 20, with neither agreement accepted nor email bound and a non-VIP account,
        // gives NEED_LOGIN_VIP_STATE. The same card with the agreement accepted gives VIP_SUSPEND.
        if (item.getDlCtrl() != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        } else {
            if (item.getDlLevel() == 40) {
                return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
            } else if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                if (item.getDlLevel() >= 20 || isComicVip
                        ) {
                    return DownloadStatus.VIP_SUSPEND;
                } else {
                    return DownloadStatus.NOMAL_STATE;
                }
            } else {
                if (!CartoonPassportUtils.isVip() && (item.getDlLevel() >= 20 || isComicVip
                )) {
                    return DownloadStatus.NEED_LOGIN_VIP_STATE;
                } else {
                    return DownloadStatus.NOMAL_STATE;
                }
            }
        }
    }

    /**
     * Source of the records that computeDownloadStatus matches against.
     */
    protected List<DownloadObject> getDownloadedList() {
        return DownloadModuleHelper.getAllVideoList2();
    }


    /**
     * onHideSpinnerEvent is called at the start of each click, and onDownloadAdded receives the
     * size of the list the module reports as added.
     */
    public interface Listener {
        boolean onHideSpinnerEvent();
        void onDownloadAdded(int size);
    }

    class DownloadItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View itemView;
        private FrescoImageView coverImage;
        private FrescoImageView badgeImage;
        private TextView titleText;
        private SimpleDraweeView stateIcon;
        private ImageView statusImage;
        FrescoImageView tagImage;
        private CustomCircleProgressBar progressBar;

        /**
         * Adapter position from the last full or partial bind, used when the item is clicked.
         */
        private int position;
        /**
         * Last state set by updateStatus; onClick and canPlay decide from it.
         */
        private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

        public void updateProgress(float progress) {
            progressBar.setProgress((int)progress);
        }

        public DownloadItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = (FrescoImageView) itemView.findViewById(R.id.download_item_cover);
            titleText = (TextView) this.itemView.findViewById(R.id.download_item_title);
            stateIcon =  this.itemView.findViewById(R.id.download_item_state_icon);
            statusImage = this.itemView.findViewById(R.id.download_item_status);
            badgeImage = this.itemView.findViewById(R.id.download_item_badge);
            progressBar = this.itemView.findViewById(R.id.download_item_progress);
            tagImage = this.itemView.findViewById(R.id.download_item_tag);
            this.itemView.setOnClickListener(this);
        }

        /**
         * When not logged in, a click opens login. When logged in, cards already recorded as
         * downloaded, downloading, pending or waiting show a toast and stop, and others go to
         * tryDownload. The holder is read back from the view tag set in onCreateViewHolder.
         */
        @Override
        public void onClick(View view) {
            //如果弹起了选集选列表，则先收起
            listener.onHideSpinnerEvent();
            if (CartoonPassportUtils.isLoggedIn()) {
                DownloadItemHolder source = (DownloadItemHolder) view.getTag();
                DownloadStatus status = source.downloadStatus;
                if (status == DownloadStatus.DOWNLOADDED_STATE || status == DownloadStatus.DOWNLOADING || status == DownloadStatus.DOWNLOAD_PENDING || status == DownloadStatus.DOWNLOAD_WAITING) {
                    ToastUtils.showShortText("已经在下载列表");
                    return;
                }
                tryDownload(position);
            } else {
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(babelStatics, "dhw_Pla_Download", "dhw_login"));
            }
        }

        private boolean canPlay(DownloadStatus status, boolean needToast) {
            switch (downloadStatus) {

                case NOMAL_STATE:
                    return true;
                case NEED_LOGIN_VIP_STATE:
                    String fcPlayerCode = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.get(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    if (CartoonPassportUtils.isFeatureDisabled() && !(boolean) PrefsStore.get(AppContext.get(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                        if (needToast) {
                            LoginChecker.showPingback(context, 1);
                        }
                        return false;
                    } else {
                        if (needToast) {
                            if (CartoonPassportUtils.isVipUser()) {
                                return true;
                            }
                            VipPurchaseDialog vipDialog = new VipPurchaseDialog(context, babelStatics)
                                    .setFallbackPayId(fcPlayerCode)
                                    .setProductId("P-VIP-0002")
                                    .setStatsExtra("dhw_down_alert_buyvip")
                                    .setDialogTitle(context.getString(R.string.buy_vip_title))
                                    .setBannerType(2);
                            vipDialog.setCancelable(true);
                            vipDialog.show();
                            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                        }
                        return false;
                    }
                case VIP_SUSPEND:
                    if (needToast) {
                        LoginChecker.showSecurityDialog(context);
                    }
                    return false;
                case NEED_PAY_FOR_VIDEO_STATE:
                    if (needToast) {
                        new CopyTextDialog(context, babelStatics)
                                .setCopyText(context.getString(R.string.download_need_pay))
                                .setAutoDismissDelay(2000)
                                .show();
                    }
                    return false;
                case NO_COPYRIGHT_STATE:
                    if (needToast){
                        new CopyTextDialog(context, babelStatics)
                                .setCopyText(context.getString(R.string.download_no_copyright))
                                .setAutoDismissDelay(2000)
                                .setTextSizeSp(11)
                                .show();
                    }
                    return false;
                case DOWNLOADDED_STATE:
                case DOWNLOADING:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                    return true;
                default:
                    return false;
            }
        }


        /**
         * Starts from a reset: progress ring hidden, status image shown and state icon gone. Each
         * state then adjusts these views, and only DOWNLOADING hides the status image and shows
         * the ring.
         */
        public void updateStatus(DownloadStatus state) {
            downloadStatus = state;
            Logger2.log("Allegro", "Item Download State", state);
            stateIcon.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
            switch (downloadStatus) {
                case NOMAL_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case NEED_LOGIN_VIP_STATE:
                    stateIcon.setVisibility(View.INVISIBLE);
                    //设置图标
                    statusImage.setImageResource(R.drawable.download_normal);
                    break;
                case NO_COPYRIGHT_STATE:
                    badgeImage.setVisibility(View.INVISIBLE);
                    stateIcon.setVisibility(View.INVISIBLE);
                    statusImage.setImageResource(R.drawable.download_disabled);
                    break;
                case VIP_SUSPEND:
                    stateIcon.setVisibility(View.INVISIBLE);
                    //设置图标
                    statusImage.setImageResource(R.drawable.download_normal);
                    break;
                case DOWNLOAD_PENDING:
                    statusImage.setImageResource(R.drawable.download_pending);
                    break;
                case DOWNLOAD_WAITING:
                    statusImage.setImageResource(R.drawable.download_waiting);
                    break;
                case DOWNLOADING:
                    stateIcon.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADDED_STATE:
                    statusImage.setImageResource(R.drawable.download_done);
                    break;
            }
        }

        /**
         * position indexes items directly, so it must still be in range when the card is clicked.
         */
        public void tryDownload(int position) {
            _B entity = items.get(position);
            if (canPlay(downloadStatus, true)) {
                checkNetworkAndDownload(entity, position);
            }
        }
    }

    /**
     * Checks in order. Offline shows the network dialog, and a non-Wi-Fi connection with mobile
     * downloads disallowed shows the no-Wi-Fi dialog. On mobile with free traffic ordered but no
     * longer usable, the request waits for agreement in the over-traffic dialog unless
     * downloadAgreed is already set. Every other case requests at once, with the entity wrapped in
     * a one-item list.
     */
    private void checkNetworkAndDownload(final _B entity, final int position) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(context);

        //是否有网络
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        }

        if (status != NetworkStatus.WIFI
                && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(context, null);
            return;
        }

        final List<_B> sel = new ArrayList<>();
        sel.add(entity);

        if (NetworkTypeUtils.isMobileNetwork(AppContext.get())
                && TrafficFreeUtils.isFreeTrafficOrdered()
                && !TrafficFreeUtils.isFreeTrafficUsable()) {
            if (TrafficFreeUtils.downloadAgreed) {
                requestDownload(sel, position);
            } else {
                TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                    @Override
                    public void agreeDownload() {
                        requestDownload(sel, position);
                    }
                });
            }
        } else {
            requestDownload(sel, position);
        }
    }

    private void requestDownload(List<_B> entities, int position) {
        // Success fully rebinds the clicked item, so computeDownloadStatus picks up the new
        // record, and reports the count to the listener.
        DownloadListener2 listener2 = new DownloadListener2() {
            @Override
            public void addCancel() {

            }

            @Override
            public void addSuccess(List<_SSD> list) {
                if (!detached) {
                    DownloadPanelAdapter.this.notifyItemChanged(position);
                    listener.onDownloadAdded(list.size());
                }
            }
        };
        // context must be an Activity, or the cast throws.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, entities, spanCount, 2, false, downloadRequested, listener2);
        downloadRequested = true;
    }
}
