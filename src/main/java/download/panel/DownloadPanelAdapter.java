/*
 * Shows a RecyclerView row per card item in a multi-item download panel and starts, pauses or
 * blocks downloads when a row is tapped. Binding asks resolveStatus for each row's download state
 * from the card's album and episode ids, the module's task list and the user's account state, and
 * the ViewHolder stores that state and sets its icon to match. A tap goes through onClick, which
 * requires login unless the item is special, then handleClick. handleClick either toggles an
 * existing task through handleDownloadAction or runs checkPermission and startDownload.
 * startDownload checks the network and free-traffic rules before addToQueue queues the task. A
 * successful add clears the shared task-list cache so the next bind sees the new task.
 */
package download.panel;

import static org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_LOGIN_VIP_STATE;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.NO_COPYRIGHT_STATE;
import static org.teldetix.video.cartoon.download.status.DownloadStatus.VIP_SUSPEND;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadListCache;
import app.download2.DownloadModuleHelper;
import app.download3.DialogUtils;
import app.dialog5.AccountGuard;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import app.log5.ListUtils;
import logging.Logger2;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.passport2.PassportUtil;
import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.util6.DeviceUtils2;
import app.util6.ImageUrlUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.TrafficFreeUtils;
import app.webbridge.WebBridge;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadPanelAdapter extends RecyclerView.Adapter<DownloadPanelAdapter.ViewHolder2> {

    /**
     * Scratch reference, reassigned by both handleDownloadAction and resolveStatus each time they
     * fetch the task list; nothing else reads it between calls.
     */
    List<DownloadObject> downloadObjects;
    /**
     * Passed straight to DownloadModuleHelper.addPlayerDownloadTasks on every add; public so the
     * owner can change it before a tap.
     */
    public int downloadLimit = 4;
    /**
     * Only read in checkPermission, where it lets a special, paid item pass instead of showing the
     * rights dialog.
     */
    private boolean vipEnabled;
    private boolean adding = false;
    /**
     * False until the first addToQueue call, so only that first request to the download module is
     * sent with this flag off.
     */
    private boolean addStarted = false;
    protected Context context;
    private ActionListener2 listener;
    private BabelStatics statics;
    /**
     * Cached task list read by resolveStatus during binding; it loads through getDownloadObjects,
     * so a subclass override also changes what the cache holds. setItems, refresh and a successful
     * add clear it so rows rebind against current tasks.
     */
    private final DownloadListCache dataSource = new DownloadListCache() {
        @Override
        protected List<DownloadObject> loadDownloadList() {
            return getDownloadObjects();
        }
    };

    private ArrayList<_B> items;

    public DownloadPanelAdapter(Context context, ActionListener2 listener, BabelStatics statics) {
        this.context = context;
        this.listener = listener;
        this.statics = statics;
        items = new ArrayList<>();

    }


    /**
     * Hands the list to the download module with the caller's limit and flags, then marks that an
     * add has started. The callback runs only on success: it drops the cached task list before
     * notifying the row so resolveStatus reads the new task, then tells the listener.
     */
    private void addToQueue(List<_B> list, final int position) {

        DownloadListener2 callBack = new DownloadListener2() {
            @Override
            public void addSuccess(List<_SSD> result) {
                if (adding)
                    return;

                dataSource.clearCache();
                notifyItemChanged(position);

                listener.onAddSucceed();
            }

            @Override
            public void addCancel() {

            }
        };

        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, list, downloadLimit, 2, false, addStarted, callBack);
        addStarted = true;

    }

    /**
     * Tests are applied in order, and each failure stops the add. Offline shows a tip dialog. A
     * non-Wi-Fi connection without mobile-download permission shows the no-Wi-Fi dialog. On mobile
     * data with an ordered but exhausted free-traffic plan, the item is queued at once if the user
     * already agreed, otherwise only after they confirm the over-limit dialog. Every other case
     * queues directly.
     */
    private void startDownload(_B item, final int position) {

        NetworkStatus netWorkType = NetworkUtils2.getNetworkStatus(AppContext.getContext());

        if (NetworkUtils2.isOffline()) {
            showTipDialog();
            return;
        }

        if (netWorkType != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(context, null);
            return;
        }
        final List<_B> finalList = new ArrayList<>();

        finalList.add(item);
        if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext()) && TrafficFreeUtils.isFreeTrafficOrdered()) {
            if (!TrafficFreeUtils.isFreeTrafficUsable()) {
                if (TrafficFreeUtils.downloadAgreed) {
                    //继续下载
                    addToQueue(finalList, position);
                } else {
                    TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                        @Override
                        public void agreeDownload() {
                            addToQueue(finalList, position);
                        }
                    });
                }
                // Returning here keeps the exhausted-plan path from also reaching the
                // unconditional add below, which would queue the item twice.
                return;
            }
        }
        addToQueue(finalList, position);
    }

    /**
     * Tells the user there is no network with a single OK button that does nothing but close the
     * dialog.
     */
    private void showTipDialog() {

        new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(context.getString(R.string.status_download_no_network)).setPositiveButton(context.getString(R.string.ok),
                null).build().show();
        AccountGuard.getInstance().play(1);
    }

    /**
     * Uncached read of every video task from the download module; protected so a subclass can
     * supply a different list, which then feeds both the tap handler and the binding cache.
     */
    protected List<DownloadObject> getDownloadObjects() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    /**
     * Works on a fresh, uncached task list. It finds the task whose album id and tv id both equal
     * the card's, and if several match the last one wins. When no list or no match exists nothing
     * happens. A task that is not downloading must first pass the offline, mobile-data, VIP and
     * storage checks before it is started or paused.
     */
    private void handleDownloadAction(_B cardItem) {


        // Missing click data gives empty ids, which only match tasks whose ids compare equal to an
        // empty string.
        String aid = cardItem.click_event != null && cardItem.click_event.data != null ? cardItem.click_event.data.album_id : "";
        String tid = cardItem.click_event != null && cardItem.click_event.data != null ? cardItem.click_event.data.tv_id : "";
        DownloadObject downloadObject = null;
        if (!ListUtils.isEmpty(downloadObjects = getDownloadObjects())) {
            for (int i = 0; i < downloadObjects.size(); i++) {
                DownloadObject obj = downloadObjects.get(i);
                if (TextHelper.contentEquals(obj.albumId, aid) && TextHelper.contentEquals(obj.tvId, tid)) {
                    downloadObject = obj;
                }
            }
            if (downloadObject != null) {
                Logger2.debug("Allegro", "error Code:" + downloadObject.errorCode);
                if (downloadObject.status != DownloadStatus.DOWNLOADING) {
                    NetworkStatus netWorkType = NetworkUtils2.getNetworkStatus(context);
                    if (NetworkUtils2.isOffline()) {
                        LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
                        return;
                    }
                    if (netWorkType != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
                        LoginChecker.showNoWifi(context, null);
                        return;
                    }
                    if (downloadObject.isVip() && !PassportUtil.isVipCurrent()) {
                        DialogUtils.showBuyVipDialog(context, statics);
                        return;
                    }
                    // When space is short the reaction depends on the cause. Below the minimum
                    // storage only a toast appears. A task outside the offline directory is
                    // handled as a removed SD card. Otherwise the storage-full dialog is shown.
                    // All three stop the task from being toggled.
                    if (downloadObject.status != DownloadStatus.DOWNLOADING && DialogUtils.isSpaceInsufficient(downloadObject)) {
                        if (!DialogUtils.hasMinimumStorage()) {
                            DialogUtils.showCapacityLowToast();
                            return;
                        }
                        if (!DialogUtils.isInOfflineDir(downloadObject)) {
                            DialogUtils.onSdCardRemoved(downloadObject);
                            return;
                        }
                        DialogUtils.showDownloadStorageFullDialog((Activity) context, null);
                        return;
                    }
                }
                // When the file is gone and the task failed with this exact error code, a toast
                // tells the user the file will be downloaded again to phone memory; the task is
                // still toggled below.
                if (!downloadObject.isPlayFileExist()) {
                    if (downloadObject.status == DownloadStatus.FAILED && downloadObject.errorCode.equals("8-8150")) {
                        ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
                    }
                }
                DownloadModuleHelper.startOrPauseTask2(downloadObject);
            }
        }
    }

    private org.teldetix.video.cartoon.download.status.DownloadStatus resolveStatus(_B item, View view) {
        if (null == item) {
            return NOMAL_STATE;
        } else {
            String aid = item.click_event != null && item.click_event.data != null ? item.click_event.data.album_id : "";
            String tid = item.click_event != null && item.click_event.data != null ? item.click_event.data.tv_id : "";
            boolean local = DownloadModuleHelper.isDownloadedByAidTvid(aid, tid);
            boolean isComicVip = item.hasOtherInfo() && item.other.get("comic_vip") != null && Integer.valueOf(item.other.get("comic_vip")).equals(1);
            if (local) {
                if (!DownloadModuleHelper.hasTvDownloadFinished(aid, tid)) {
                    if (!ListUtils.isEmpty(downloadObjects = dataSource.getDownloadList())) {
                        for (int i = 0; i < downloadObjects.size(); i++) {
                            DownloadObject obj = downloadObjects.get(i);
                            if (TextHelper.contentEquals(obj.albumId, aid) && TextHelper.contentEquals(obj.tvId, tid)) {
                                // With no view the first matching task returns DOWNLOADING at
                                // once; with a view, a match in any other status keeps scanning
                                // and ends at the DOWNLOADING return after the loop.
                                if (null != view) {
                                    // the item view keeps the matching task for later clicks
                                    view.setTag(obj);
                                    if (obj.status == DownloadStatus.DEFAULT) {
                                        return DOWNLOAD_PENDING;
                                    }
                                    if (obj.status == DownloadStatus.PAUSING || obj.status == DownloadStatus.WAITING) {
                                        return DOWNLOAD_WAITING;
                                    }
                                } else {
                                    return DOWNLOADING;
                                }
                            }
                        }
                        return DOWNLOADING;
                    } else {
                        return DOWNLOADING;
                    }
                } else {
                    return DOWNLOADDED_STATE;
                }

            } else {
                if (item.getDlCtrl() != 1) {
                    return NO_COPYRIGHT_STATE;
                }

                if (item.getDlLevel() == 40) {
                    return NEED_PAY_FOR_VIDEO_STATE;
                } else {
                    // With agreement or a bound email, a VIP-level item is suspended even for a
                    // VIP user; without either, only non-VIP users get the login-for-VIP state, so
                    // a VIP user falls through to NOMAL_STATE.
                    if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                        if (item.getDlLevel() >= 20 || isComicVip)    //需要vip
                            return VIP_SUSPEND;
                    } else {
                        if (!CartoonPassportUtils.isVip() && (item.getDlLevel() >= 20 || isComicVip)) {
                            return NEED_LOGIN_VIP_STATE;
                        }
                    }
                }
            }
        }
        return NOMAL_STATE;
    }

    /**
     * Payloads are accepted but not used; every bind redraws the whole row.
     */
    private void bindHolder(ViewHolder2 holder, int position, List<Object> payloads) {

        _B item = items.get(position);
        holder.position = position;

        if (DeviceUtils2.isLargeScreen()) {
            // Rewrites the image URL on the stored item itself, so the change stays in the items
            // list across later binds.
            item.img = ImageUrlUtil.replaceImageSuffix(item.img, "_480_270.jpg");

        }
        holder.card.bind(item);
        // The card's tag is the item, and handleClick checks for exactly that tag to decide
        // between toggling an existing task and a fresh download.
        holder.card.setTag(item);
        org.teldetix.video.cartoon.download.status.DownloadStatus s = resolveStatus(item, holder.itemView);
        holder.updateState(s);
    }

    /**
     * Holds one row's views and the state last applied by updateState; both the click logic and
     * checkPermission read that stored state rather than recomputing it.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

        BItemView card;
        SimpleDraweeView cover;
        ImageView stateIcon;
        CustomCircleProgressBar progressBar;
        /**
         * Row index from the last bind, used by tryDownload to fetch the item and by addToQueue to
         * notify the row.
         */
        private int position;
        private org.teldetix.video.cartoon.download.status.DownloadStatus status = NOMAL_STATE;

        public ViewHolder2(View view) {
            super(view);
            card = (BItemView) view.findViewById(R.id.card);
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            stateIcon = (ImageView) view.findViewById(R.id.state_icon);
            progressBar = (CustomCircleProgressBar) view.findViewById(R.id.progressBar);
            card.setOnClickListener(this);

            // The card height comes from the shared album height and its width is derived from it,
            // for example a height of 300 px and a ratio of 1.5 give a width of 450 px.
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            lp.height = ScreenUtils.getInstance().getAlbumHeight();
            float aspectRatio = card.getAspectRatio();
            // Large screens take the ratio from a dimension resource instead of the card and move
            // the state icon to the card's left edge with resource-defined size and margins.
            if (DeviceUtils2.isLargeScreen()) {
                TypedValue tv = new TypedValue();
                // get aspect ratio from xml res file
                context.getResources().getValue(R.dimen.download_aspect_ratio, tv, true);
                aspectRatio = tv.getFloat();
                RelativeLayout.LayoutParams stateIconLp = (RelativeLayout.LayoutParams) stateIcon.getLayoutParams();
                stateIconLp.width = context.getResources().getDimensionPixelOffset(R.dimen.download_state_icon_size);
                stateIconLp.height = context.getResources().getDimensionPixelOffset(R.dimen.download_state_icon_size);
                stateIconLp.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.download_state_margin_bottom);
                stateIconLp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.download_state_margin_left);
                stateIconLp.removeRule(RelativeLayout.ALIGN_RIGHT);
                stateIconLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.card);
                stateIcon.setLayoutParams(stateIconLp);
            }
            lp.width = (int) (lp.height * aspectRatio);
            card.setLayoutParams(lp);
        }

        private boolean checkPermission(org.teldetix.video.cartoon.download.status.DownloadStatus status, boolean showHint, boolean specialVideo) {

            switch (this.status) {
                case NOMAL_STATE:
                case DOWNLOAD_WAITING:
                case DOWNLOADING:
                case DOWNLOAD_PENDING:
                case DOWNLOADDED_STATE:
                    return true;
                case NEED_LOGIN_VIP_STATE:
                    // The fallback pay code is chosen from the stored age parameter, which
                    // defaults to 0 when none is saved.
                    String code = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    // The trial prompt is used only while the feature check holds and this user's
                    // per-user flag is still unset; otherwise the purchase dialog opens and a
                    // matching event is sent.
                    boolean showVipTryDialog = CartoonPassportUtils.isFeatureDisabled() && !(Boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false);
                    if (showVipTryDialog) {
                        if (showHint)
                            LoginChecker.showPingback(context, 1);
                    } else {
                        if (showHint) {
                            new VipPurchaseDialog(context, statics)
                                    .setFallbackPayId(code)
                                    .setProductId("P-VIP-0002")
                                    .setStatsExtra("dhw_down_alert_buyvip")
                                    .setDialogTitle(context.getString(R.string.pref_auto_download_vip_only))
                                    .setBannerType(2)
                                    .show();
                            PingbackReporter.sendEvent(21,
                                    null,
                                    null,
                                    "dhw_p_down_alert_buyvip",
                                    null);
                        }
                    }
                    return false;
                case NO_COPYRIGHT_STATE:
                    if (showHint)
                        new CopyTextDialog(context, statics)
                                .setCopyText(context.getString(R.string.download_hint_copyright))
                                .setAutoDismissDelay(2000)
                                .setTextSizeSp(11)
                                .show();
                    return false;
                case VIP_SUSPEND:
                    if (showHint)
                        LoginChecker.showSecurityDialog(context);
                    return false;
                case NEED_PAY_FOR_VIDEO_STATE:
                    if (specialVideo) {
                        if (vipEnabled) {
                            return true;
                        } else {

                            // Shown even when showHint is false, unlike the other hints in this
                            // method.
                            DownloadAddPopupWindow.showRightsDialog(context, statics);

                        }
                    } else {
                        if (showHint)
                            new CopyTextDialog(context, statics)
                                    .setCopyText(context.getString(R.string.download_hint_need_pay))
                                    .setAutoDismissDelay(2000)
                                    .show();
                    }

                    return false;
                default:
                    return false;
            }
        }

        /**
         * An item counts as special only when its click event data has open type 7; such items
         * skip the login requirement in onClick and take the special path in checkPermission.
         */
        private boolean isSpecialItem(Object tag) {
            if (tag instanceof _B) {
                EVENT event = ((_B) tag).click_event;
                return event != null && event.data != null && event.data.open_type == 7;
            }
            return false;
        }

        /**
         * A finished download only shows a toast. A row already tied to a task, pending, waiting
         * or downloading, toggles that task when the clicked view carries the card item. Any other
         * state goes through the permission check.
         */
        private void handleClick(View view) {

            switch (status) {
                case DOWNLOADING:
                case DOWNLOADDED_STATE:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:

                    if (status == DOWNLOADDED_STATE) {
                        ToastUtils.showShortText("已经在下载队列了！");
                        break;
                    }
                    if (view.getTag() instanceof _B) {
                        handleDownloadAction((_B) view.getTag());
                    } else {
                        tryDownload(position);
                    }
                    break;
                default:
                    tryDownload(position);
            }
        }


        @Override
        public void onClick(View view) {
            listener.onHideSpinnerEvent();
            // Users who are not logged in are sent to the login page with a spoken prompt, unless
            // the item is special.
            if (!CartoonPassportUtils.isLoggedIn() && !isSpecialItem(view.getTag())) {
                WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(statics, "dhw_login", "dhw_login"));
            } else {
                handleClick(view);
            }
        }

        /**
         * Reads the item again from the adapter's list using the index stored at bind time.
         */
        public void tryDownload(int position) {
            _B item = items.get(position);
            if (checkPermission(status, true, isSpecialItem(item)))
                startDownload(item, position);
        }

        public void updateState(org.teldetix.video.cartoon.download.status.DownloadStatus state) {
            status = state;
            Logger2.log("Allegro", "Item Download State", state);

            stateIcon.setVisibility(View.VISIBLE);
            switch (status) {
                case VIP_SUSPEND:
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case NOMAL_STATE:
                    stateIcon.setVisibility(View.GONE);
                    break;
                case NO_COPYRIGHT_STATE:
                    stateIcon.setImageResource(R.drawable.vip_no_copyright_icon);

                    break;
                case DOWNLOADDED_STATE:
                    stateIcon.setImageResource(R.drawable.card_download_complete_mark);
                    break;

            }
            // The progress bar's visibility is read here but never set by this adapter.
            if (stateIcon.getVisibility() != View.VISIBLE && progressBar.getVisibility() != View.VISIBLE) {
                card.setTitleRightMargin(0);
            } else {
                if (!DeviceUtils2.isLargeScreen()) {
                    card.setTitleRightMargin(context.getResources().getDimensionPixelOffset(R.dimen.download_text_margin_right));
                } else {
                    card.setTitleLeftMargin(context.getResources().getDimensionPixelOffset(R.dimen.download_text_margin_left));
                }
            }

            card.hideTypeIcon();
        }


    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        Logger2.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // The two-argument bind passes null payloads, so both bind paths end in bindHolder.
        this.onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position, List<Object> payloads) {
        bindHolder(holder, position, payloads);
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {

        Logger2.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Inflates with the application context, not the adapter's context.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.multi_download_item, viewGroup, false);
        return new ViewHolder2(view);
    }

    /**
     * Clears the cache first so the new rows resolve their state against a freshly loaded task
     * list. The list is emptied and notified before the new items are added and notified again.
     */
    public void setItems(List<_B> itemList) {
        this.dataSource.clearCache();
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    /** Binds every row again against a fresh task list (after tasks were added elsewhere). */
    public void refresh() {
        this.dataSource.clearCache();
        notifyDataSetChanged();
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the constructor always creates one.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Implemented by the panel's owner: onAddSucceed runs after a task is queued, and
     * onHideSpinnerEvent runs at the start of every row tap, with its return value ignored here.
     */
    public interface ActionListener2 {

        void onAddSucceed();

        boolean onHideSpinnerEvent();
    }
}
