/*
 * Shows one row per episode in a multi-download panel and turns a tap on a row into a new
 * download, a start or pause of an existing task, or a login, VIP or rights prompt. Each bind
 * computes the row's download state from the download module's task list and from the item's
 * download control, level and VIP fields. The holder keeps that state so its click handler can
 * choose a path. New downloads pass a network check, including the mobile-data and free-traffic
 * rules, before they are added with the shared download limit. Items arrive through setItems, and
 * the listener is told on each tap and after each successful add.
 */
package download.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.PhoneBItemView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.dialog7.CopyTextDialog;
import app.dialog7.LoginPayDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog5.AccountGuard;
import app.log5.ListUtils;
import logging.Logger2;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.pingback3.PingbackHelper;
import app.passport2.PassportUtil;
import app.util9.TrafficFreeUtils;
import utils.DeviceUtils;
import app.util6.ImageUrlUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.webbridge.WebBridge;
import app.globals.AppContext;
import app.download3.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Adapter for the episode items of the multi-download panel.
 */
public class MultiDownloadAdapter2 extends RecyclerView.Adapter<MultiDownloadAdapter2.DownloadViewHolder> {
    /**
     * Read only for preview items in the paid-video state: when true such items may download, when
     * false the rights dialog is shown instead.
     */
    private boolean enabled;
    /**
     * Passed to the download module with every add request, so changing it affects later adds
     * only.
     */
    public int downloadLimit = 4;
    protected Context context;
    private ArrayList<_B> items;
    private ActionListener2 listener;
    private BabelStatics statics;
    /**
     * Cache of the module's task list, overwritten by each status lookup or existing-task tap, so
     * it holds whichever call ran last.
     */
    List<DownloadObject> downloadObjects;
    /**
     * While true, the add-success callback returns without rebinding the row or telling the
     * listener.
     */
    private boolean addInProgress = false;
    /**
     * Stays false only until the first doDownload call, so that call is the only one that passes
     * false to the download module.
     */
    private boolean addStarted = false;

    public MultiDownloadAdapter2(Context context, ActionListener2 listener, BabelStatics statics) {
        this.context = context;
        this.listener = listener;
        this.statics = statics;
        // Starts empty, so getItemCount is 0 until setItems is called.
        items = new ArrayList<>();
    }

    /**
     * Sends the selected items to the download module as one add request; on success the tapped
     * row is rebound so getDownloadStatus sees the new task and the icon changes.
     */
    private void doDownload(final List<_B> selected, final int position) {
        DownloadListener2 downloadListener = new DownloadListener2() {
            @Override
            public void addSuccess(List<_SSD> arrayList) {
                if (addInProgress) return;
                notifyItemChanged(position);
                listener.onAddSucceed();
            }

            // A cancelled add does nothing, so the row keeps its previous state.
            @Override
            public void addCancel() {
            }
        };
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // or this throws ClassCastException.
        DownloadModuleHelper.addPlayerDownloadTasks(
                (android.app.Activity) context, selected, downloadLimit, 2, false, addStarted, downloadListener);
        addStarted = true;
    }

    /**
     * Gate before adding a new task: offline shows a dialog, Wi-Fi or the stored mobile-download
     * permission lets it through, and anything else shows the no-Wi-Fi prompt.
     */
    private void checkNetworkAndDownload(final _B item, final int position) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(AppContext.get());
        if (NetworkUtils2.isOffline()) {
            showNoNetworkDialog();
            return;
        }
        if (status == NetworkStatus.WIFI || PrefsStore.isAllow3gDownload(true)) {
            final List<_B> selected = new ArrayList<>();
            selected.add(item);
            // On mobile data with a free-traffic plan that is ordered but no longer usable, the
            // add needs consent, either already stored in downloadAgreed or given in the
            // over-traffic dialog, whose callback then adds the item.
            if (NetworkTypeUtils.isMobileNetwork(AppContext.get())
                    && TrafficFreeUtils.isFreeTrafficOrdered()
                    && !TrafficFreeUtils.isFreeTrafficUsable()) {
                if (TrafficFreeUtils.downloadAgreed) {
                    doDownload(selected, position);
                } else {
                    TrafficFreeUtils.showOverFreeTrafficDialog(context,
                            new TrafficFreeUtils.DownloadConfirmCallback() {
                                @Override
                                public void agreeDownload() {
                                    doDownload(selected, position);
                                }
                            });
                }
                // Returns so the item is not added a second time through the plain path below.
                return;
            }
            doDownload(selected, position);
            return;
        }
        LoginChecker.showNoWifi(context, null);
    }

    /**
     * Handles a tap on a row that already has a task: finds the task by album id and tv id, checks
     * network, VIP and storage when it is not downloading, then hands it to startOrPauseTask2.
     */
    private void handleExistingDownload(_B item) {
        String text = "";
        String aid = (item.click_event == null || item.click_event.data == null) ? "" : item.click_event.data.album_id;
        if (item.click_event != null && item.click_event.data != null) text = item.click_event.data.tv_id;
        downloadObjects = getDownloadList();
        if (ListUtils.isEmpty(downloadObjects)) return;
        DownloadObject object = null;
        // The loop does not break, so if several tasks share both ids the last one in the list is
        // used.
        for (int i = 0; i < downloadObjects.size(); i++) {
            DownloadObject object1 = downloadObjects.get(i);
            if (TextHelper.contentEquals(object1.albumId, aid) && TextHelper.contentEquals(object1.tvId, text)) {
                object = object1;
            }
        }
        if (object == null) return;
        Logger2.log("Allegro", "error Code:" + object.errorCode);
        // A task in DOWNLOADING skips every check and goes straight to startOrPauseTask2; any
        // other status must pass each check, and each failure shows its own prompt and returns
        // without touching the task.
        if (object.status != DownloadStatus.DOWNLOADING) {
            NetworkStatus status = NetworkUtils2.getNetworkStatus(context);
            if (NetworkUtils2.isOffline()) {
                LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
                return;
            }
            if (status != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(context, null);
                return;
            }
            if (object.isVip() && !PassportUtil.isVipCurrent()) {
                DialogUtils.showBuyVipDialog(context, statics);
                return;
            }
            // When space is short, too little minimum storage gives a toast, a task outside the
            // offline directory goes to the card-removed handler, and otherwise the storage-full
            // dialog is shown.
            if (object.status != DownloadStatus.DOWNLOADING && DialogUtils.isSpaceInsufficient(object)) {
                if (!DialogUtils.hasMinimumStorage()) {
                    DialogUtils.showCapacityLowToast();
                    return;
                }
                if (!DialogUtils.isInOfflineDir(object)) {
                    DialogUtils.onSdCardRemoved(object);
                    return;
                }
                DialogUtils.showDownloadStorageFullDialog((Activity) context, null);
                return;
            }
        }
        // A failed task with no play file and error code 8-8150 gets a toast before it is
        // restarted.
        if (!object.isPlayFileExist() && object.status == DownloadStatus.FAILED && object.errorCode.equals("8-8150")) {
            ToastUtils.showToast("SD卡已拔出，文件将重新下载至手机内存!");
        }
        DownloadModuleHelper.startOrPauseTask2(object);
    }

    /**
     * Derives a row's state in a fixed order: downloaded and finished, downloaded but still
     * running, no download rights, paid video, the two VIP states, else normal; when a matching
     * task is found and tag is non-null, the task is stored as that view's tag.
     */
    private org.teldetix.video.cartoon.download.status.DownloadStatus getDownloadStatus(_B item, View tag) {
        String aid = "";
        String text = "";
        if (item == null)
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        if (item.click_event != null && item.click_event.data != null) aid = item.click_event.data.album_id;
        if (item.click_event != null && item.click_event.data != null) text = item.click_event.data.tv_id;
        boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(aid, text);
        // comic_vip counts only when present and its integer value equals 1; anything else gives
        // 0.
        int isVip = item.hasOtherInfo()
                && item.other.get("comic_vip") != null
                && Integer.valueOf(item.other.get("comic_vip")).equals(1) ? 1 : 0;
        if (isDownloaded) {
            if (!DownloadModuleHelper.hasTvDownloadFinished(aid, text)) {
                downloadObjects = getDownloadList();
                // An empty task list still yields DOWNLOADING, because the module has already
                // reported the pair as downloaded.
                if (ListUtils.isEmpty(downloadObjects))
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
                // A match in DEFAULT gives DOWNLOAD_PENDING and one in PAUSING or WAITING gives
                // DOWNLOAD_WAITING; a match in any other status lets the loop go on, ending in
                // DOWNLOADING.
                for (int i = 0; i < downloadObjects.size(); i++) {
                    DownloadObject object = downloadObjects.get(i);
                    if (TextHelper.contentEquals(object.albumId, aid)
                            && TextHelper.contentEquals(object.tvId, text)) {
                        if (tag == null)
                            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
                        tag.setTag(object);
                        if (object.status == DownloadStatus.DEFAULT)
                            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING;
                        if (object.status == DownloadStatus.PAUSING
                                || object.status == DownloadStatus.WAITING)
                            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING;
                    }
                }
                return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
            }
            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE;
        }
        // Only a download control of exactly 1 allows downloading; the later checks run only then.
        if (item.getDlCtrl() != 1)
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NO_COPYRIGHT_STATE;
        // Level 40 is tested before the level-20 rule, so a level-40 item never reaches the VIP
        // states.
        if (item.getDlLevel() == 40)
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        // A download level of 20 or more, or the comic_vip flag, marks a VIP-only item
        if ((CartoonPassportUtils.isAgreementAccepted()
                || CartoonPassportUtils.isEmailBound())
                && (item.getDlLevel() >= 20 || isVip != 0)) {
            // Accounts with an accepted agreement or a bound email get VIP_SUSPEND for VIP-only
            // items before VIP status is checked, so this holds even for VIP users.
            return org.teldetix.video.cartoon.download.status.DownloadStatus.VIP_SUSPEND;
        }
        // Example: control 1, level 20, no comic_vip flag, neither agreement nor email, non-VIP
        // user gives NEED_LOGIN_VIP_STATE; the same item for a VIP user gives NOMAL_STATE.
        if (!CartoonPassportUtils.isVip()
                && (item.getDlLevel() >= 20 || isVip != 0)) {
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_LOGIN_VIP_STATE;
        }
        return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
    }

    /**
     * item.img is rewritten on the shared _B itself, so the size suffix is applied again on
     * every bind on a large screen.
     */
    private void bindViewHolder(DownloadViewHolder holder, int position, List<Object> payload) {
        _B item = items.get(position);
        // Stored so the click handler and its pingback use the row index from the latest bind.
        holder.position = position;
        if (DeviceUtils.isLargeScreen())
            item.img = ImageUrlUtil.replaceImageSuffix(item.img, "_480_270.jpg");
        holder.contentView.bind(item);
        // The item becomes the content view's tag; onClick reads it back to spot preview items and
        // to find the existing task.
        holder.contentView.setTag(item);
        // Status is computed against the whole item view, whose tag receives the matching task
        // object when one is found.
        holder.updateStatus(getDownloadStatus(item, holder.itemView));
        holder.adjustIconMargins();
    }

    /**
     * Shown when a new download is attempted while offline, before any add request.
     */
    private void showNoNetworkDialog() {
        new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(context.getString(2131821709)).setPositiveButton(context.getString(2131821149), null).build().show();
        AccountGuard.getInstance().play(1);
    }

/**
 * Binds one episode row; the status set by updateStatus on each bind decides what a tap on the row
 * does.
 */
class DownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    PhoneBItemView contentView;
    SimpleDraweeView coverImage;
    ImageView statusIcon;
    CustomCircleProgressBar progressBar;
    private Drawable defaultIcon;
    private int position;
    /**
     * Holds NOMAL_STATE until the first updateStatus call.
     */
    private org.teldetix.video.cartoon.download.status.DownloadStatus status = org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;

    public DownloadViewHolder(View view) {
        super(view);
        contentView = (PhoneBItemView) view.findViewById(2131362058);
        coverImage = (SimpleDraweeView) view.findViewById(2131362776);
        statusIcon = (ImageView) view.findViewById(2131362777);
        // The layout's own drawable is saved so in-progress states can restore it after other
        // states replace it with a resource image.
        defaultIcon = statusIcon.getDrawable();
        progressBar = (CustomCircleProgressBar) view.findViewById(2131363210);
        // Only the content view listens, so the view passed to onClick is the content view and its
        // tag is the bound item.
        contentView.setOnClickListener(this);
        contentView.refreshLayout();
        adjustIconMargins();
    }

    @Override
    public void onClick(View v) {
        // The spinner is hidden and a pingback with the row index is sent before the login gate,
        // so both happen even when the tap is refused.
        listener.onHideSpinnerEvent();
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, "dhw_dow_list_more", "" + position));
        // Logged-out users may only download preview items; for anything else a message is shown
        // and login is launched.
        if (CartoonPassportUtils.isLoggedIn() || isPreviewItem(v.getTag())) {
            onDownloadClick(v);
        } else {
            WebBridge.showMessage("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
            CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(
                    statics, "dhw_login", "dhw_login"));
        }
    }

    /**
     * Aligns the bottoms of the status icon and progress bar with the title; the work is posted so
     * it runs after layout, when getBottom is measured. Example: content bottom 300, title bottom
     * 240 and an 8 px dimension give both a bottom margin of 68 px.
     */
    public void adjustIconMargins() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                View titleView = contentView.findViewById(2131362074);
                if (titleView == null || statusIcon == null) return;
                int titleBottom = titleView.getBottom();
                int itemBottom = contentView.getBottom();
                int marginBottom = itemBottom - titleBottom
                        + AppContext.get().getResources().getDimensionPixelOffset(2131165713);
                RelativeLayout.LayoutParams iconLp =
                        (RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
                // A view without layout params keeps its current margin.
                if (iconLp != null) {
                    iconLp.bottomMargin = marginBottom;
                    statusIcon.setLayoutParams(iconLp);
                }
                RelativeLayout.LayoutParams progLp =
                        (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                if (progLp != null) {
                    progLp.bottomMargin = marginBottom;
                    progressBar.setLayoutParams(progLp);
                }
            }
        });
    }

    /**
     * Decides whether a new download may start from the holder's stored status, not the nextStatus
     * argument; showDialog controls most refusal prompts and isPreview matters only for paid
     * videos.
     */
    private boolean checkDownloadAllowed(org.teldetix.video.cartoon.download.status.DownloadStatus nextStatus,
                                          boolean showDialog, boolean isPreview) {
        // Normal, downloaded and in-progress states pass; VIP_SUSPEND, NEED_LOGIN_VIP_STATE,
        // NO_COPYRIGHT_STATE and any unlisted state return false.
        switch (status) {
            case DOWNLOADDED_STATE:
            case NOMAL_STATE:
            case DOWNLOADING:
            case DOWNLOAD_PENDING:
            case DOWNLOAD_WAITING:
                return true;
            case VIP_SUSPEND:
                if (showDialog) LoginChecker.showSecurityDialog(context);
                return false;
            case NEED_LOGIN_VIP_STATE:
                // The fallback code comes from the stored age_params value, with 0 when none is
                // saved.
                String fcCode = FcCodeHelper.getCode(
                        (Integer) PrefsStore.get(AppContext.get(), "age_params", Integer.valueOf(0)),
                        FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                // When isFeatureDisabled holds and this user's SHOW_VIP_TRY_USE1 flag is unset, a
                // pingback prompt replaces the purchase dialog.
                if (CartoonPassportUtils.isFeatureDisabled() && !((Boolean) PrefsStore.get(AppContext.get(),
                        CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)).booleanValue()) {
                    if (showDialog) LoginChecker.showPingback(context, 1);
                    return false;
                }
                if (showDialog) {
                    // The phone rebuild flag on a screen that is not large selects LoginPayDialog;
                    // otherwise VipPurchaseDialog gets the same code, product, seat and title.
                    if (CartoonConstants.phone_rebuild && !DeviceUtils.isLargeScreen()) {
                        new LoginPayDialog(context, statics)
                                .setFallbackCode(fcCode)
                                .setPayCode("P-VIP-0002")
                                .setRseat("dhw_down_alert_buyvip")
                                .setTitle(context.getString(2131824130))
                                .setScene(2).show();
                    } else {
                        new VipPurchaseDialog(context, statics)
                                .setFallbackPayId(fcCode)
                                .setProductId("P-VIP-0002")
                                .setStatsExtra("dhw_down_alert_buyvip")
                                .setDialogTitle(context.getString(2131824130))
                                .setBannerType(2).show();
                    }
                    // Sent only when a purchase dialog was shown.
                    PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                }
                return false;
            case NEED_PAY_FOR_VIDEO_STATE:
                // Non-preview paid items are refused, with a CopyTextDialog set to close after
                // 2000 ms.
                if (!isPreview) {
                    if (showDialog) {
                        new CopyTextDialog(context, statics)
                                .setCopyText(context.getString(2131824136))
                                .setAutoDismissDelay(2000).show();
                    }
                    return false;
                }
                // Preview paid items pass only when the adapter is enabled; otherwise the rights
                // dialog appears even when showDialog is false.
                if (enabled) return true;
                DownloadAddPopupWindow.showRightsDialog(context, statics);
                return false;
            case NO_COPYRIGHT_STATE:
                if (showDialog) {
                    new CopyTextDialog(context, statics)
                            .setCopyText(context.getString(2131824133))
                            .setAutoDismissDelay(2000)
                            .setTextSizeSp(11).show();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Chooses between a repeat-tap toast, acting on the existing task, and a new download, based
     * on the stored status.
     */
    private void onDownloadClick(View v) {
        if (status == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE) {
            ToastUtils.showToast("已经在下载队列了！");
            return;
        }
        // The in-progress states also need the bound item as the view tag; without it the tap
        // falls through to tryDownload.
        if ((status == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING
                || status == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING
                || status == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING)
                && (v.getTag() instanceof _B)) {
            handleExistingDownload((_B) v.getTag());
        } else {
            tryDownload(position);
        }
    }

    /**
     * Reads the item from the adapter list at the given index, so position must still be valid for
     * the current items.
     */
    public void tryDownload(int position) {
        _B item = (_B) items.get(position);
        // Refusal prompts are on here, and the network gate runs only when the status check
        // passes.
        if (checkDownloadAllowed(status, true, isPreviewItem(item))) {
            checkNetworkAndDownload(item, position);
        }
    }

    // Items opened with open_type 7 can be downloaded without logging in
    private boolean isPreviewItem(Object tag) {
        if (!(tag instanceof _B)) return false;
        _B item = (_B) tag;
        return item.click_event != null && item.click_event.data != null
                && item.click_event.data.open_type == 7;
    }

    /**
     * DOWNLOADING, DOWNLOAD_PENDING and DOWNLOAD_WAITING keep the icon visible with the image the
     * layout gave it.
     */
    public void updateStatus(org.teldetix.video.cartoon.download.status.DownloadStatus newStatus) {
        // The stored status is what onDownloadClick and checkDownloadAllowed read on the next tap.
        status = newStatus;
        Logger2.logParts("Allegro", "Item Download State", newStatus);
        // Visibility is reset on each call because holders are recycled; a GONE left from an
        // earlier bind would otherwise hide the icon of a downloaded row.
        statusIcon.setVisibility(View.VISIBLE);
        switch (status) {
            case DOWNLOADDED_STATE:
                statusIcon.setImageResource(2131231397);
                break;
            case NO_COPYRIGHT_STATE:
                statusIcon.setImageResource(2131231289);
                break;
            case DOWNLOADING:
            case DOWNLOAD_PENDING:
            case DOWNLOAD_WAITING:
                statusIcon.setImageDrawable(defaultIcon);
                break;
            case NEED_PAY_FOR_VIDEO_STATE:
            case NEED_LOGIN_VIP_STATE:
            case NOMAL_STATE:
            case VIP_SUSPEND:
                statusIcon.setVisibility(View.GONE);
                break;
        }
        // Margins are recomputed after the icon image or visibility has changed.
        adjustIconMargins();
    }
}

/**
 * onHideSpinnerEvent runs on every row tap; onAddSucceed runs after an add the download module
 * reports as successful while addInProgress is false.
 */
public interface ActionListener2 {
    boolean onHideSpinnerEvent();
    void onAddSucceed();
}

@Override
public int getItemCount() { return items == null ? 0 : items.size(); }

/**
 * Rows are inflated with the application context rather than the parent's context.
 */
@Override
public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Logger2.logParts("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
    View itemView = LayoutInflater.from(AppContext.get())
            .inflate(2131558648, parent, false);
    return new DownloadViewHolder(itemView);
}

/**
 * Delegates with a null payload, so both bind entry points end in bindViewHolder, which does not
 * read the payload.
 */
@Override
public void onBindViewHolder(DownloadViewHolder holder, int position) {
    Logger2.logParts("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
    this.onBindViewHolder(holder, position, null);
}

@Override
public void onBindViewHolder(DownloadViewHolder holder, int position, List<Object> payload) {
    bindViewHolder(holder, position, payload);
}

/**
 * The list is cleared and notified before the new items are added and notified again; the elements
 * are copied into the adapter's own list, so later changes to the list passed in do not reach it,
 * and a null list throws from addAll.
 */
public void setItems(List<_B> list) {
    items.clear();
    notifyDataSetChanged();
    items.addAll(list);
    notifyDataSetChanged();
}

/**
 * Only the paid-video preview case reads this, and no rows are rebound here, so it takes effect on
 * the next tap.
 */
public void setEnabled(boolean enabled) {
    this.enabled = enabled;
}

/**
 * All status lookups and existing-task taps read tasks through this method, so a subclass can
 * supply a different list.
 */
protected List<DownloadObject> getDownloadList() {
    return DownloadModuleHelper.getAllVideoList2();
}
}
