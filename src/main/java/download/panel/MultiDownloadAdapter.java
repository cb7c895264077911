/*
 * Drives a grid of download items in a panel. Each item in items is bound to a holder, whose
 * download state is found by matching the item's album id and tv id against the download module,
 * then shown as a status icon. A click first asks the callback to hide its spinner and then checks
 * login. It then either starts or pauses an existing task, or runs the state gate, the network
 * checks and the free-traffic prompt before queueing a new task. A successful add clears the
 * shared download list cache, rebinds that position and notifies the callback.
 */
package download.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.PadBItemView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean._SSD;

import app.download3.DialogUtils;
import app.dialog5.AccountGuard;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadListCache;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.passport2.PassportUtil;
import app.pingback3.PingbackHelper;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.TrafficFreeUtils;
import app.webbridge.WebBridge;
import app.globals.AppContext;

/**
 * The context must be an Activity for the add path and the storage-full dialog, because both cast
 * it.
 */
public class MultiDownloadAdapter extends RecyclerView.Adapter<MultiDownloadAdapter.DownloadItemHolder> {

    /**
     * Hooks for the hosting panel: onAddSucceed runs after a queued add is reported, and
     * onHideSpinnerEvent runs at the start of every item click, with its return value ignored
     * here.
     */
    public interface PanelCallback {
        void onAddSucceed();

        boolean onHideSpinnerEvent();
    }

    protected Context context;
    /**
     * Items shown in order. Holder positions index into this list, and setItems replaces its
     * contents in place.
     */
    private ArrayList<_B> items;
    /**
     * Holds the last download list read, overwritten by openDownloadedItem and by
     * resolveDownloadState while scanning for a matching task.
     */
    List<DownloadObject> downloadObjects;
    /**
     * Passed as the limit to addPlayerDownloadTasks on each add; public so the host can change it.
     */
    public int maxDownloadCount = 4;
    private PanelCallback listener;
    private BabelStatics pingback;
    /**
     * When true, addSuccess returns without clearing the cache, rebinding or notifying the panel.
     */
    private boolean addPending = false;
    /**
     * False until the first add. It is passed to addPlayerDownloadTasks and set true after each
     * call, so only the first call made by this adapter sees false.
     */
    private boolean downloadStarted = false;
    /**
     * Set through setVip and read only for NEED_PAY_FOR_VIDEO_STATE on special items.
     */
    private boolean vip;
    /**
     * resolveDownloadState reads the download list through this object, which loads it from
     * getDownloadList. clearCache is called on setItems and after each successful add, before rows
     * are rebound.
     */
    private final DownloadListCache downloadHelper = new DownloadListCache() {

        @Override
        protected List<DownloadObject> loadDownloadList() {
            return MultiDownloadAdapter.this.getDownloadList();
        }
    };

    /**
     * One grid cell. Each bind sets position, updateDownloadState sets downloadState, and a click
     * acts on both.
     */
    class DownloadItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        PadBItemView padItemView;
        SimpleDraweeView coverImage;
        ImageView statusIcon;
        CustomCircleProgressBar progressBar;
        /**
         * Adapter position from the last bind, used when a click queues a download.
         */
        private int position;
        /**
         * Stays NOMAL_STATE until the first bind resolves the real state.
         */
        private org.teldetix.video.cartoon.download.status.DownloadStatus downloadState = org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;

        public DownloadItemHolder(View itemView) {
            super(itemView);
            padItemView = itemView.findViewById(R.id.pad_item);
            coverImage = itemView.findViewById(R.id.img);
            statusIcon = itemView.findViewById(R.id.img_title_tag);
            progressBar = itemView.findViewById(R.id.i_progress_bar);
            padItemView.setOnClickListener(this);
            padItemView.updateLayoutSize();
        }

        @Override
        public void onClick(View v) {
            // Runs before the login check, so the spinner is hidden even when the click ends on
            // the login screen.
            listener.onHideSpinnerEvent();
            // Items whose click event has open_type 7 skip the login requirement.
            if (CartoonPassportUtils.isLoggedIn() || isSpecialItem(v.getTag())) {
                onDownloadClick(v);
            } else {
                WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                // The pingback is cloned with page and block both set to dhw_login.
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(pingback, "dhw_login", "dhw_login"));
            }
        }

        /**
         * True only for a _B tag whose click event and its data are non-null with open_type 7; any
         * other tag gives false.
         */
        private boolean isSpecialItem(Object tag) {
            if (tag instanceof _B) {
                EVENT event = ((_B) tag).click_event;
                return event != null && event.data != null && event.data.open_type == 7;
            }
            return false;
        }

        /**
         * A downloaded item only shows a toast. A downloading, waiting or pending item toggles its
         * existing task when its tag is a _B. Every other case, including those states with a
         * non-_B tag, goes through tryDownloadItem and its state gate.
         */
        private void onDownloadClick(View v) {
            if (downloadState == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE) {
                ToastUtils.showShortText("已经在下载队列了！");
                return;
            }
            if (downloadState == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING || downloadState == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING || downloadState == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING) {
                if (v.getTag() instanceof _B) {
                    _B cardItem = (_B) v.getTag();
                    openDownloadedItem(cardItem);
                    return;
                }
            }
            tryDownloadItem(position);
        }

        /**
         * Reads items at the given position, so that position must still be in range. The gate
         * gets needToast true, so blocked states show their dialog.
         */
        public void tryDownloadItem(int position) {
            _B cardItem = items.get(position);
            if (checkCanDownload(downloadState, true, isSpecialItem(cardItem))) {
                checkNetworkAndDownload(cardItem, position);
            }
        }

        public void updateDownloadState(org.teldetix.video.cartoon.download.status.DownloadStatus status) {
            downloadState = status;
            Logger2.logWithValue("Allegro", "Item Download State", status);
            statusIcon.setVisibility(View.VISIBLE);
            switch (downloadState) {
                case DOWNLOADDED_STATE:
                    statusIcon.setImageResource(R.drawable.pad_status_downloaded);
                    break;
                case NO_COPYRIGHT_STATE:
                    statusIcon.setImageResource(R.drawable.card_img_ziyuan_share_bg);
                    break;
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case NOMAL_STATE:
                case VIP_SUSPEND:
                    statusIcon.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Returns true for states that may go on to the network checks, including downloading and
         * downloaded. Blocked states return false and, when needToast is true, show a dialog
         * explaining why.
         */
        private boolean checkCanDownload(org.teldetix.video.cartoon.download.status.DownloadStatus downloadState, boolean needToast, boolean isSpecial) {
            boolean showPlayActionsToast = needToast;
            switch (downloadState) {
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                case DOWNLOADING:
                case DOWNLOADDED_STATE:
                case NOMAL_STATE:
                    return true;

                case NEED_LOGIN_VIP_STATE:
                    // The fc code comes from the stored age_params value, defaulting to 0, and is
                    // handed to the purchase dialog as its fallback pay id.
                    String clickPingbackFc = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    // When isFeatureDisabled is true and the per-user flag keyed by user id plus
                    // SHOW_VIP_TRY_USE1 is unset, the login checker's pingback prompt shows
                    // instead of the purchase dialog.
                    if (CartoonPassportUtils.isFeatureDisabled() && !(Boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE)) {
                        if (showPlayActionsToast) {
                            LoginChecker.showPingback(context, 1);
                        }
                    } else {
                        if (showPlayActionsToast) {
                            new VipPurchaseDialog(context, pingback).setFallbackPayId(clickPingbackFc).setProductId("P-VIP-0002").setStatsExtra("dhw_down_alert_buyvip").setDialogTitle(context.getString(R.string.dialog_pay_title_vip)).setBannerType(2).show();
                            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                        }
                    }
                    return false;
                // Special items may go on only when vip is true. Otherwise special items get the
                // rights dialog even when needToast is false, and other items get a short
                // auto-dismissing tip.
                case NEED_PAY_FOR_VIDEO_STATE:
                    if (isSpecial) {
                        if (!vip) {
                            DownloadAddPopupWindow.showRightsDialog(context, pingback);
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        if (showPlayActionsToast)
                            new CopyTextDialog(context, pingback).setCopyText(context.getString(R.string.dialog_pay_tip_4)).setAutoDismissDelay(2000).show();
                        return false;
                    }
                case VIP_SUSPEND:
                    if (showPlayActionsToast) {
                        LoginChecker.showSecurityDialog(context);
                    }
                    return false;
                case NO_COPYRIGHT_STATE:
                    if (showPlayActionsToast) {
                        new CopyTextDialog(context, pingback).setCopyText(context.getString(R.string.dialog_pay_tip_5)).setAutoDismissDelay(2000).setTextSizeSp(11).show();
                    }
                    return false;
            }
            // Reached only for a state matching none of the cases, which blocks the download.
            return false;
        }

    }

    public MultiDownloadAdapter(Context context, PanelCallback listener, BabelStatics pingback) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.pingback = pingback;
    }

    /**
     * Offline shows the login tip dialog and stops. A non-wifi connection stops with the no-wifi
     * prompt unless PrefsStore allows mobile downloads. Otherwise the item is queued, first going
     * through the over-free-traffic dialog when on mobile with an ordered free-traffic plan that
     * is no longer usable and downloadAgreed is false.
     */
    private void checkNetworkAndDownload(final _B data, final int position) {
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getContext());
        boolean shouldReturn = false;
        if (NetworkUtils2.isOffline()) {
            showLoginTipDialog();
            shouldReturn = true;
        } else if (networkStatus != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(context, null);
            shouldReturn = true;
        }
        if (shouldReturn) return;

        // Wraps the single item in a list because the download helper takes a batch.
        final List<_B> qipuDataList = new ArrayList<_B>();
        qipuDataList.add(data);

        if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext()) && TrafficFreeUtils.isFreeTrafficOrdered() && !TrafficFreeUtils.isFreeTrafficUsable()) {
            if (TrafficFreeUtils.downloadAgreed) {
                addToDownloadQueue(qipuDataList, position);
            } else {
                TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                    @Override
                    public void agreeDownload() {
                        addToDownloadQueue(qipuDataList, position);
                    }
                });
            }
        } else {
            addToDownloadQueue(qipuDataList, position);
        }
    }

    /**
     * On success the listener clears the download list cache, rebinds the captured position so its
     * badge is resolved again, and notifies the panel. The position is the one captured at click
     * time. Cancel does nothing.
     */
    private void addToDownloadQueue(List<_B> qipuDataList, final int position) {
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void addSuccess(List<_SSD> downloadTasks) {
                if (addPending) {
                    return;
                }
                downloadHelper.clearCache();
                notifyItemChanged(position);
                MultiDownloadAdapter.this.listener.onAddSucceed();
            }

            @Override
            public void addCancel() {
                // Nothing to do
            }
        };
        // The cast throws ClassCastException if the context is not an Activity.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, qipuDataList, maxDownloadCount, 2, false, downloadStarted, listener);
        downloadStarted = true;
    }


    /**
     * Finds the task whose album id and tv id match the item; with several matches the last one
     * wins. A task that is already downloading goes straight to the start-or-pause toggle. For any
     * other task, checks for offline, no wifi, VIP needed but not current, and low storage run in
     * order, and the first that applies shows its dialog and returns.
     */
    private void openDownloadedItem(_B data) {
        String albumId = "";
        String tvId = "";
        if (data.click_event != null && data.click_event.data != null) {
            albumId = data.click_event.data.album_id;
        }
        if (data.click_event != null && data.click_event.data != null) {
            tvId = data.click_event.data.tv_id;
        }

        // Reads the module's list through getDownloadList directly, not through the cache, and
        // stores it in downloadObjects.
        downloadObjects = getDownloadList();
        if (ListUtils.isEmpty(downloadObjects)) {
            return;
        }
        DownloadObject downloadObject = null;
        for (int i = 0; i < downloadObjects.size(); i++) {
            DownloadObject each = downloadObjects.get(i);
            if (TextHelper.contentEquals(each.albumId, albumId) && TextHelper.contentEquals(each.tvId, tvId)) {
                downloadObject = each;
            }
        }

        if (null != downloadObject) {
            Logger2.log("Allegro", "error Code:" + downloadObject.errorCode);
            // True here means a blocking dialog was shown and the method must stop.
            boolean canDownload = false;
            if (downloadObject.status != DownloadStatus.DOWNLOADING) {
                NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
                if (NetworkUtils2.isOffline()) {
                    // A fresh BabelStatics is passed here instead of the adapter's pingback.
                    LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
                    canDownload = true;
                } else if (networkStatus != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
                    LoginChecker.showNoWifi(context, null);
                    canDownload = true;
                } else {
                    if (downloadObject.isVip() && !PassportUtil.isVipCurrent()) {
                        DialogUtils.showBuyVipDialog(context, pingback);
                        canDownload = true;
                    } else {
                        // Applies only when isSpaceInsufficient is true. Below the minimum storage
                        // shows a toast, a task outside the offline directory goes to
                        // onSdCardRemoved, and otherwise the storage full dialog opens. All three
                        // stop the method.
                        if (downloadObject.status != DownloadStatus.DOWNLOADING && DialogUtils.isSpaceInsufficient(downloadObject)) {
                            if (!DialogUtils.hasMinimumStorage()) {
                                DialogUtils.showCapacityLowToast();
                                canDownload = true;
                            } else if (!DialogUtils.isInOfflineDir(downloadObject)) {
                                DialogUtils.onSdCardRemoved(downloadObject);
                                canDownload = true;
                            } else {
                                DialogUtils.showDownloadStorageFullDialog((Activity) context, null);
                                canDownload = true;
                            }
                        }
                    }
                }
                if (canDownload) {
                    return;
                }
            }

            // A failed task with no play file and error code 8-8150 shows a short toast before the
            // toggle below.
            if (!downloadObject.isPlayFileExist() && downloadObject.status == DownloadStatus.FAILED
                    && downloadObject.errorCode.equals("8-8150")) {
                ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
            }
            // Runs for every matched task that passed the checks, including one already
            // downloading.
            DownloadModuleHelper.startOrPauseTask2(downloadObject);
        }
    }


    /**
     * Works out the badge state for one item. A task not yet recorded is checked in order: a dl
     * ctrl other than 1 gives NO_COPYRIGHT_STATE, then dl level 40 gives NEED_PAY_FOR_VIDEO_STATE.
     * Then dl level 20 or more, or comic_vip 1, gives VIP_SUSPEND if isAgreementAccepted or
     * isEmailBound is true, else NEED_LOGIN_VIP_STATE for a non-VIP user. For example, level 40
     * returns the pay state before the VIP checks, even though 40 is at least 20.
     */
    private org.teldetix.video.cartoon.download.status.DownloadStatus resolveDownloadState(_B data, View itemView) {
        if (data == null) {
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        }
        String albumId = data.click_event != null && data.click_event.data != null ? data.click_event.data.album_id : "";
        String tvId = data.click_event != null && data.click_event.data != null ? data.click_event.data.tv_id : "";
        boolean downloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
        boolean comicIsVip = false;
        // Integer.valueOf throws NumberFormatException if the comic_vip value is not a number.
        if (data.hasOtherInfo() && data.other.get("comic_vip") != null && Integer.valueOf(data.other.get("comic_vip")).equals(1)) {
            comicIsVip = true;
        }
        if (!downloaded) {
            if (data.getDlCtrl() != 1) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.NO_COPYRIGHT_STATE;
            }
            if (data.getDlLevel() == 40) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
            }
            if ((CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) && (data.getDlLevel() >= 20 || comicIsVip)) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.VIP_SUSPEND;
            }
            if (!CartoonPassportUtils.isVip() && (data.getDlLevel() >= 20 || comicIsVip)) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_LOGIN_VIP_STATE;
            }
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        }
        // A recorded but unfinished task is looked up in the cached list to tell pending and
        // waiting apart from downloading. An empty list or no match gives DOWNLOADING, and a
        // finished task gives DOWNLOADDED_STATE.
        if (!DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId)) {
            downloadObjects = downloadHelper.getDownloadList();
            if (ListUtils.isEmpty(downloadObjects)) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
            }
            for (int i = 0; i < downloadObjects.size(); i++) {
                DownloadObject each = downloadObjects.get(i);
                if (TextHelper.contentEquals(each.albumId, albumId) && TextHelper.contentEquals(each.tvId, tvId)) {
                    if (itemView == null) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
                    } else {
                        // Stores the matched DownloadObject as the tag of the holder's root view.
                        itemView.setTag(each);
                    }
                    if (each.status == DownloadStatus.DEFAULT) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING;
                    }
                    // PAUSING is reported as waiting, the same as WAITING.
                    if (each.status == DownloadStatus.PAUSING || each.status == DownloadStatus.WAITING) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING;
                    }
                }
            }
            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
        } else {
            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE;
        }

    }

    /**
     * Records the position on the holder for later clicks, then binds the item and resolves its
     * badge against the download list.
     */
    private void bindItemView(DownloadItemHolder holder, int position, List<Object> payloads) {
        _B data = items.get(position);
        holder.position = position;

        if (DeviceUtils2.isLargeScreen()) {
            // On large screens the item's image url is rewritten on the stored item itself with
            // the 480 by 270 suffix, before binding.
            data.img = ImageUrlUtil.replaceImageSuffix(data.img, "_480_270.jpg");
        }
        holder.padItemView.bind(data);
        // The tag lets the click handler reach the item and check its open type.
        holder.padItemView.setTag(data);
        holder.updateDownloadState(resolveDownloadState(data, holder.itemView));
    }


    /**
     * Shown when a click finds the device offline, before anything is queued.
     */
    private void showLoginTipDialog() {
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(context.getString(R.string.dialog_login_tip_2))
                .setNegativeButton(context.getString(R.string.confirm), null).build();

        dialog.show();
        AccountGuard.getInstance().play(1);
    }

    @Override
    public DownloadItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.logWithValue("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Inflated with the application context from AppContext, not the parent's context.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.pad_b_download_item, parent, false);
        return new DownloadItemHolder(view);
    }

    /**
     * Protected; an override changes the list used by both the cache and openDownloadedItem.
     */
    protected List<DownloadObject> getDownloadList() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    @Override
    public void onBindViewHolder(DownloadItemHolder holder, int position) {
        Logger2.logWithValue("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Delegates with null payloads so both bind paths go through bindItemView.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(DownloadItemHolder holder, int position, List<Object> payloads) {
        bindItemView(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Clears the cache first so rebound rows resolve against fresh data. The list is emptied and
     * notified, then filled and notified again, so observers see an empty list between the two
     * calls.
     */
    public void setItems(List<_B> items) {
        this.downloadHelper.clearCache();
        this.items.clear();
        this.notifyDataSetChanged();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Only affects pay-for-video special items on later clicks; it does not rebind any rows.
     */
    public void setVip(boolean isVip) {
        vip = isVip;
    }


}
