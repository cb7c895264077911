/*
 * Binds a list of _B episode items to a RecyclerView of download tiles, working out each item's
 * DownloadStatus from the download module and showing it as icons or a circular progress bar.
 * setData replaces the items and registers a fresh DownloadHandler with the download module, whose
 * progress messages come back through the DownloadCallback2 methods. Those updates are matched to
 * rows by album and TV id and pushed as partial rebinds carrying the progress float. A tap passes
 * login, status, network and free-traffic checks before downloadItems adds the task. release
 * should be called when the panel goes away so the handler is unregistered and late add results
 * are ignored.
 */
package app.download.episode;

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

import app.log5.ListUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.player.dialog.LoginChecker;

import app.download2.DownloadListCache;
import app.download2.DownloadModuleHelper;

import app.globals.AppContext;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import app.network4.NetworkTypeUtils;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

import app.download.panel2.DownloadCallback2;
import app.download.panel2.DownloadHandler;
import app.download.panel2.DownloadListener2;

import app.pingback3.PingbackHelper;

import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;

import app.mode.PrefsStore;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;


import app.util9.TrafficFreeUtils;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

/**
 * 下载面板适配器
 */
public class MultiDownloadAdapter extends RecyclerView.Adapter<MultiDownloadAdapter.ItemViewHolder> implements DownloadCallback2 {
    /**
     * Handler registered with the download module by registerHandler; null after
     * unregisterHandler.
     */
    private DownloadHandler handler;
    protected Context context;
    private PanelListener listener;
    /**
     * Rows in adapter-position order; created in the constructor, and setData clears and refills
     * this same list.
     */
    private ArrayList<_B> items;
    /**
     * Passed through unchanged to DownloadModuleHelper.addPlayerDownloadTasks; public, so a caller
     * can change it before a download is started.
     */
    public int maxCount = 4;
    /**
     * Last list read from listProvider inside getDownloadStatus; only written there.
     */
    List<org.velreren.video.module.download.exbean.DownloadObject> downloadObjects;
    /**
     * Statistics context from setData, handed to the dialogs and to the login launch.
     */
    private BabelStatics babelStatics;
    private String sourceTag;
    /**
     * Set by release; addSuccess checks it and drops results that arrive afterwards.
     */
    private boolean isDestroyed = false;
    /**
     * False until the first downloadItems call, so only the first addPlayerDownloadTasks call
     * receives false.
     */
    private boolean hasStarted = false;

    /**
     * Wraps getDownloadList in a DownloadListCache; clearCache is called in setData,
     * updateItemProgress and addSuccess, whenever the task set may have changed, so the next
     * status lookup reads the module again.
     */
    private final DownloadListCache listProvider = new DownloadListCache() {
        @Override
        protected List<DownloadObject> loadDownloadList() {
            return MultiDownloadAdapter.this.getDownloadList();
        }
    };

    public MultiDownloadAdapter(Context context, PanelListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Protected so a subclass can supply a different task list; the default asks the module for
     * all video tasks.
     */
    protected List<DownloadObject> getDownloadList() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    /**
     * Adds download tasks for the given items; on success it clears the cached task list, rebinds
     * the tapped row without a payload so its status is recomputed, and reports the number of task
     * results to the listener.
     */
    private void downloadItems(final List<_B> items, final int position) {
        DownloadListener2 addListener = new DownloadListener2() {

            @Override
            public void addSuccess(List<_SSD> downloadTaskResultList) {
                // After release the adapter no longer drives a live panel, so the result is
                // dropped.
                if (isDestroyed) {
                    return;
                }
                listProvider.clearCache();
                MultiDownloadAdapter.this.notifyItemChanged(position);
                MultiDownloadAdapter.this.listener.onItemsChanged(downloadTaskResultList.size());
            }

            @Override
            public void addCancel() {

            }
        };
        // The context is cast to Activity, so the adapter must be built with an Activity or this
        // call throws ClassCastException.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, items, maxCount, 2, false, hasStarted, addListener);
        // Set after the call, so the first call passes false and every later call passes true.
        hasStarted = true;
    }

    /**
     * Each path ends either in a dialog or in downloadItems with a one-item list: offline shows
     * the network dialog, non-WiFi without mobile-download permission shows the no-WiFi dialog,
     * and a mobile network with ordered but unusable free traffic asks for confirmation unless it
     * was already given.
     */
    private void checkNetworkAndDownload(final _B item, final int position) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(context);
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        } else if (status != NetworkStatus.WIFI &&
                !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(context, null);
            return;
        }
        // A one-element list, because downloadItems and the module's add call work on lists.
        final List itemList = new ArrayList<_B>();
        itemList.add(item);
        if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext()) && TrafficFreeUtils.isFreeTrafficOrdered()
                && !TrafficFreeUtils.isFreeTrafficUsable()) {
            // Static flag on TrafficFreeUtils; when already set the warning dialog is skipped and
            // the download starts at once.
            if (TrafficFreeUtils.downloadAgreed) {
                downloadItems(itemList, position);
            } else {
                // The download starts only from agreeDownload; closing the dialog another way adds
                // nothing.
                TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                    @Override
                    public void agreeDownload() {
                        downloadItems(itemList, position);
                    }
                });
            }
        } else {
            downloadItems(itemList, position);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    private DownloadStatus getDownloadStatus(_B item, View view) {
        if (item == null) {
            return DownloadStatus.NOMAL_STATE;
        }
        // A missing click_event or data gives empty ids, which are passed to the module lookups
        // unchanged.
        String fromAid = item.click_event != null && item.click_event.data != null ? item.click_event.data.album_id : "";
        String fromTvid = item.click_event != null && item.click_event.data != null ? item.click_event.data.tv_id : "";

        boolean downloaded = DownloadModuleHelper.isDownloadedByAidTvid(fromAid, fromTvid);
        boolean isComicVip = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1");
        if (downloaded) {
            if (DownloadModuleHelper.hasTvDownloadFinished(fromAid, fromTvid)) {
                return DownloadStatus.DOWNLOADDED_STATE;
            }
            downloadObjects = listProvider.getDownloadList();
            // The module reports the item as downloaded but no task list is available, so it is
            // shown as in progress.
            if (ListUtils.isEmpty(downloadObjects)) {
                return DownloadStatus.DOWNLOADING;
            }
            for (int i = 0; i < downloadObjects.size(); i++) {
                DownloadObject downloadObject = downloadObjects.get(i);
                if (StringUtils.contentEquals(downloadObject.albumId, fromAid) && StringUtils.contentEquals(downloadObject.tvId, fromTvid)) {
                    // Without a view, the first match returns downloading without reading its
                    // status, and no tag is set.
                    if (view == null ) {
                        return DownloadStatus.DOWNLOADING;
                    }
                    view.setTag(downloadObject);
                    if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT) {
                        return DownloadStatus.DOWNLOAD_PENDING;
                    } else if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING ||
                            downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.WAITING ||
                            downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.FAILED) {
                        return DownloadStatus.DOWNLOAD_WAITING;
                    }
                }
            }
            // Reached when no task matches the ids or the matching task has some other status,
            // such as DOWNLOADING or STARTING.
            return DownloadStatus.DOWNLOADING;
        } else if (item.getDlCtrl() != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;//非可下载
        } else {
            // Order matters: level 40 is checked first, so a pay-only item never reaches the VIP
            // branches; VIP_SUSPEND is tested before isVip, so even a VIP user with accepted
            // agreement or bound email gets VIP_SUSPEND for level 20 or above.
            if (item.getDlLevel() == 40) {
                return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;//需要付费VIP才能下载的视频
            } else if ((CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) &&
                    (item.getDlLevel() >= 20 || isComicVip)) {
                return DownloadStatus.VIP_SUSPEND;
            } else if (CartoonPassportUtils.isVip() || (item.getDlLevel() < 20 && !isComicVip)) {
                return DownloadStatus.NOMAL_STATE;
            } else {
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
        }
    }

    /**
     * Works in two modes. With a non-empty payload list it only updates status and progress from
     * Float payloads sent by updateItemProgress. With no payloads it does a full bind: status,
     * poster, title and the two corner marks.
     */
    private void bindItemView(final ItemViewHolder holder, int position, List<Object> paylist) {
        boolean isEmpty = ListUtils.isEmpty(paylist);
        _B item = this.items.get(position);
        holder.position = position;
        if (!isEmpty) {
            for (Object o : paylist) {
                // The first non-Float payload stops the loop, and the method still returns without
                // doing a full bind.
                if (!(o instanceof Float)) {
                    break;
                }
                float progress = ((Float) o).floatValue();
                DownloadStatus tmpStatus = DownloadStatus.DOWNLOADING;
                // Example: FINISHED tasks arrive as 100f and show the finished icon; 37.5f shows
                // the progress bar at 37.
                if (progress == 100f) {
                    tmpStatus = DownloadStatus.DOWNLOADDED_STATE;
                }
                holder.updateStatus(tmpStatus);
                if (tmpStatus == DownloadStatus.DOWNLOADING) {
                    // A zero progress value is not pushed to the progress bar.
                    if (progress > 0f) {
                        holder.updateProgress(progress);
                    }
                }
            }
            return;
        }

        holder.posterImage.setTag(null);
        DownloadStatus status = getDownloadStatus(item, holder.posterImage);
        holder.updateStatus(status);
        // The tag was set by getDownloadStatus on the poster view; an older tag was cleared above.
        if (status == DownloadStatus.DOWNLOADING && holder.posterImage.getTag() instanceof DownloadObject) {
            // Progress is read from the DownloadObject that getDownloadStatus just matched.
            float progress = ((DownloadObject) holder.posterImage.getTag()).progress;
            if (progress > 0f) {
                holder.updateProgress(progress);
            }
        }
        holder.posterImage.setImageURI(Uri.parse(item.img));
        // The title is the order number, a dot, then the subtitle when present, else the "_t"
        // value; order 3 with subtitle "Ep" gives "3.Ep".
        String number = item.order + ".";
        String title = item.hasOtherInfo() && !StringUtils.isNullString(item.other.get("subtitle"))
                ? item.other.get("subtitle")
                : (item.hasOtherInfo() ? item.other.get("_t") : "");
        holder.titleView.setText(number + title);

        // The "bl" mark goes to tagImage and the "tr" mark to badgeImage; both run after
        // updateStatus, so here a "bl" mark is shown again even after updateStatus hid tagImage
        // for NO_COPYRIGHT_STATE.
        String markBl = MarkUtil.getMarkText(item, "bl");
        if (TextUtils.isEmpty(markBl)) {
            holder.tagImage.setVisibility(View.GONE);
        } else {
            holder.tagImage.setImageUrl(markBl);
            holder.tagImage.setVisibility(View.VISIBLE);
        }

        String markTr = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(markTr)) {
            holder.badgeImage.setVisibility(View.GONE);
        } else {
            // These four mark types hide the badge even when mark text exists.
            if (MarkUtil.getMarkType(item, "tr") == 1015 ||
                    MarkUtil.getMarkType(item, "tr") == 10151370 ||
                    MarkUtil.getMarkType(item, "tr") == 1016 ||
                    MarkUtil.getMarkType(item, "tr") == 10161370 ) {
                holder.badgeImage.setVisibility(View.GONE);
            } else {
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.badgeImage.setImageUrl(markTr);
            }
        }
    }

    @Override
    public void onBindViewHolder(final MultiDownloadAdapter.ItemViewHolder holder, int position, List<Object> paylist) {
        // Both onBindViewHolder overloads end here; the two-argument one passes a null payload
        // list.
        bindItemView(holder, position, paylist);
    }

    @Override
    public MultiDownloadAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.debug("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Large-screen devices get the large item layout.
        View view = LayoutInflater.from(AppContext
                .getContext()).inflate(DeviceUtils2.isLargeScreen()
                        ? R.layout.p_multi_download_item_l
                        : R.layout.p_multi_download_item
                , parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // The holder is stored as the item view's tag; onClick reads it back from the clicked
        // view.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Logger2.debug("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        MultiDownloadAdapter.this.onBindViewHolder(holder, position, null);
    }

    @Override
    public void updateDownload(DownloadObject downloadObject) {
        // Passes -1 as the position; updateItemProgress finds rows by ids, not by that argument.
        updateItemProgress(downloadObject, -1);
    }

    @Override
    public void onProgressMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // msg.obj is cast to DownloadObject, so any other object type in a message throws
        // ClassCastException.
        org.velreren.video.module.download.exbean.DownloadObject object =
                (org.velreren.video.module.download.exbean.DownloadObject) msg.obj;
        if (object == null) {
            return;
        }
        Logger2.debug("Allegro", "refreshSingleView # progress", object.progress);
        // The listed statuses push progress to matching rows; any other status calls onFinish.
        // onRefresh runs after either branch; both are empty here.
        switch (object.status) {
            case FINISHED:
            case DOWNLOADING:
            case WAITING:
            case FAILED:
            case STARTING:
                updateItemProgress(object, msg.arg1);
                break;
            default:
                onFinish();
                break;
        }
        onRefresh();
    }

    /**
     * Scans every row and sends a partial rebind with the progress float to each row whose album
     * and TV ids match, so several rows with the same ids all update. The cache is cleared first
     * so a later full bind sees the new task state.
     */
    public void updateItemProgress(org.velreren.video.module.download.exbean.DownloadObject downloadObject, int position) {
        listProvider.clearCache();
        for (int i = 0; i < items.size(); i++) {
            _B item = items.get(i);
            String itemAlbumId = item.click_event != null && item.click_event.data != null ? item.click_event.data.album_id : "";
            String itemTvId = item.click_event != null && item.click_event.data != null ? item.click_event.data.tv_id : "";

            if (StringUtils.contentEquals(downloadObject.albumId, itemAlbumId) && StringUtils.contentEquals(downloadObject.tvId, itemTvId)) {
                if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.FINISHED) {
                    // Forces 100 on the passed object itself, which makes bindItemView show the
                    // finished state.
                    downloadObject.progress = 100f;
                }
                notifyItemChanged(i, downloadObject.progress);
            }
        }
    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void onLowStorage() {
        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");
    }

    /**
     * Sets the flag before unregistering; a later setData registers a handler again but does not
     * reset the flag.
     */
    public void release() {
        isDestroyed = true;
        unregisterHandler();
    }

    /**
     * Clears and notifies before adding the new items, so the view never holds stale positions.
     * Each call replaces the previously registered handler with a new one.
     */
    public void setData(List<_B> items, BabelStatics babelStatics, String sourceTag) {
        // Cleared first so statuses computed while rebinding the new items read the current task
        // list.
        this.listProvider.clearCache();
        this.sourceTag = sourceTag;
        this.items.clear();
        this.babelStatics = babelStatics;
        notifyDataSetChanged();
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.items.addAll(items);
        notifyDataSetChanged();
        unregisterHandler();
        registerHandler();
    }

    /**
     * Each call builds a new handler with this adapter as callback, adds it to the module's UI
     * handlers and posts message 6 to it at once.
     */
    protected void registerHandler() {
        handler = new DownloadHandler();
        handler.setCallback(this);
        DownloadModuleHelper.addMainUiHandler(handler);
        handler.sendEmptyMessage(6);
    }

    /**
     * Removes the handler from the module first, then drops its queued messages, so none reach
     * this adapter afterwards.
     */
    protected void unregisterHandler() {
        DownloadModuleHelper.removeMainUiHandler(handler);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * onHideSpinnerEvent is called on every tap before any check, and its return value is ignored
     * here; onItemsChanged receives the number of task results from addSuccess.
     */
    public interface PanelListener {
        boolean onHideSpinnerEvent();

        void onItemsChanged(int itemCnt);
    }

    /**
     * Holds one tile's views, the status last applied and the position last bound; it is the click
     * listener for the whole tile.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrescoImageView badgeImage;
        private View itemView;
        private FrescoImageView posterImage;
        private TextView titleView;
        private SimpleDraweeView statusIcon;
        private ImageView actionIcon;
        private FrescoImageView tagImage;
        private CustomCircleProgressBar progressBar;
        /**
         * Last value passed to updateStatus; clicks read this cached value rather than computing
         * the status again.
         */
        private DownloadStatus status = DownloadStatus.NOMAL_STATE;
        /**
         * Assigned on every bind and used by onClick as the row to download.
         */
        private int position;

        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            posterImage = (FrescoImageView) view.findViewById(R.id.download_item_poster);
            titleView = (TextView) itemView.findViewById(R.id.download_item_title);
            statusIcon = (SimpleDraweeView) itemView.findViewById(R.id.download_item_status);
            actionIcon = (ImageView) itemView.findViewById(R.id.download_item_action);
            tagImage = (FrescoImageView) itemView.findViewById(R.id.download_item_mark);
            progressBar = (CustomCircleProgressBar) view.findViewById(R.id.download_item_progress);
            badgeImage = (FrescoImageView) itemView.findViewById(R.id.download_item_badge);
            itemView.setOnClickListener(this);
        }

        private boolean handleStatusClick(DownloadStatus status, boolean isDisplayDialog) {
            switch (this.status) {
                case NOMAL_STATE:
                case DOWNLOADING:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                case DOWNLOADDED_STATE:
                    return true;
                case NEED_PAY_FOR_VIDEO_STATE:
                    if (isDisplayDialog) {
                        new CopyTextDialog(context, babelStatics)
                                .setCopyText(context.getString(R.string.download_need_pay_tip))
                                .setAutoDismissDelay(2000)
                                .show();
                    }
                    return false;
                case NO_COPYRIGHT_STATE:
                    if (isDisplayDialog) {
                        new CopyTextDialog(context, babelStatics)
                                .setCopyText(context.getString(R.string.download_no_copyright_tip))
                                .setAutoDismissDelay(2000)
                                .setTextSizeSp(11)
                                .show();
                    }
                    return false;
                case NEED_LOGIN_VIP_STATE:
                    // The event code is derived from the stored "age_params" value, 0 when absent.
                    String eventFc = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    if (CartoonPassportUtils.isFeatureDisabled() &&
                            !(Boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId()
                                    + "SHOW_VIP_TRY_USE1", Boolean.FALSE)) {
                        if (isDisplayDialog) {
                            LoginChecker.showPingback(context, 1);
                        }
                        return false;
                    }
                    if (isDisplayDialog) {
                        // Only this branch lets a VIP user through, so with isDisplayDialog false
                        // NEED_LOGIN_VIP_STATE returns false even for VIP users.
                        if (CartoonPassportUtils.isVipUser()) {
                            return true;
                        }
                        new VipPurchaseDialog(context, babelStatics)
                                .setFallbackPayId(eventFc)
                                .setProductId("P-VIP-0002")
                                .setStatsExtra("dhw_down_alert_buyvip")
                                .setDialogTitle(context.getString(R.string.vip_dialog_title))
                                .setBannerType(2)
                                .setShowClose(true)
                                .show();
                        PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                    }
                    return false;
                case VIP_SUSPEND:
                    if (isDisplayDialog) {
                        LoginChecker.showSecurityDialog(context);
                    }
                    return false;
                default:
                    return false;
            }
        }


        /**
         * Resets the tile first (progress hidden, status icon gone, action icon shown), then
         * applies the state. NO_COPYRIGHT_STATE also hides tagImage, and DOWNLOADDED_STATE only
         * swaps the action icon.
         */
        public void updateStatus(DownloadStatus status) {
            this.status = status;
            Logger2.debug("Allegro", "Item Download State", status);
            // This visibility is overwritten three lines below, so the status icon starts each
            // update as GONE.
            statusIcon.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusIcon.setVisibility(View.GONE);
            switch (this.status) {
                case NOMAL_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case NEED_LOGIN_VIP_STATE:
                case VIP_SUSPEND:
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.v4_multi_download);
                    break;
                case DOWNLOADING:
                    statusIcon.setVisibility(View.GONE);
                    actionIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOAD_PENDING:
                    actionIcon.setImageResource(R.drawable.v4_downloading_waitinggreen);
                    break;
                case DOWNLOAD_WAITING:
                    actionIcon.setImageResource(R.drawable.v4_downloading_paused);
                    break;
                case NO_COPYRIGHT_STATE:
                    tagImage.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.INVISIBLE);
                    actionIcon.setImageResource(R.drawable.v4_play_panel_download_disable);
                    break;
                case DOWNLOADDED_STATE:
                    actionIcon.setImageResource(R.drawable.v4_icon_play_panel_finished);

            }
        }

        /**
         * The float is truncated, so 37.9 shows as 37.
         */
        public void updateProgress(float progress) {
            progressBar.setProgress((int) progress);
        }

        @Override
        public void onClick(View v) {
            listener.onHideSpinnerEvent();
            if (CartoonPassportUtils.isLoggedIn()) {
                // The holder comes from the view tag set in onCreateViewHolder, which is this same
                // holder because the listener is set on its item view.
                ItemViewHolder holder = (ItemViewHolder) v.getTag();
                if (holder.status == DownloadStatus.DOWNLOADDED_STATE ||
                        holder.status == DownloadStatus.DOWNLOADING ||
                        holder.status == DownloadStatus.DOWNLOAD_PENDING ||
                        holder.status == DownloadStatus.DOWNLOAD_WAITING) {
                    ToastUtils.showShortText("已经在下载列表");
                    return;
                }
                onItemClick(position);
            } else {
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(
                        babelStatics, "dhw_Pla_Download", "dhw_login"));
            }
        }

        /**
         * Uses the row last bound to this holder; the status check shows its dialog first, and
         * only a true result leads on to the network checks.
         */
        public void onItemClick(int position) {
            _B item = items.get(position);
            if (handleStatusClick(status, true)) {
                checkNetworkAndDownload(item, position);
            }
        }
    }
}
