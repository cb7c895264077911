/*
 * Feeds a card-layout RecyclerView for one album's download page in two styles. The downloading
 * style puts a pause-or-continue control at row 0, followed by running tasks. The finished style
 * can put a "download more" entry at row 0, followed by episodes. setData sorts the tasks, adds a
 * placeholder row, wraps each task and records whether one is active. getItemViewType derives each
 * row's mode from style and position, and onBindViewHolder binds by that mode. The adapter is the
 * click listener of every card, routing delete taps to the download module and entry taps to
 * start/pause, playback or the add popup. Call setStyle, setShowHeader and setAlbumId before
 * setData, because sorting and the placeholder read them.
 */
package com.velreren.video.child.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import app.globals.AppContext;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.download.ui.NpadDownloadAddPopupWindow;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import download.panel.DownloadCardViewHolder;

import app.download3.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.download2.DownloadModuleHelper;

import logging.LogHolder;

import app.mode.PrefsStore;

import app.playback.PlayerStatisticsHelper;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.screen.DensityUtil;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;

import app.dialog5.AccountGuard;

import app.passport2.PassportUtil;

public class NpadDownloadSecPageListAdapter extends RecyclerView.Adapter<DownloadCardViewHolder>  implements View.OnClickListener {

    private BabelStatics statics;
    private List<DownloadObjectExt> items;
    private Context context;
    /**
     * Only the mode-6 header of the downloading style shows this state.
     */
    private boolean checkAll = false;
    private pageStyle style;
    private String albumId;
    private String title;
    private Boolean showHeader;
    private String tag = this.getClass().getName();
    private Boolean editMode;
    /**
     * True after setData finds a DOWNLOADING or STARTING task, and after any updateItem in the
     * downloading style. Cleared by reset.
     */
    private Boolean hasDownloading;
    private PauseOrContinueListener listener;
    /**
     * Only setData sets it, and nothing here resets it, so it persists across reloads. A popup
     * reads it when the popup is built.
     */
    private boolean hasCid12Item;
    /**
     * Matched against style.ordinal(). Declaration order makes 0 DOWNLOAD_SEC_ING_STYLE and 1
     * DOWNLOAD_SEC_FSH_STYLE.
     */
    public static int ingStyleOrdinal = 0;
    public static int fshStyleOrdinal = 1;
    /**
     * While the popup shows, this is non-null, so a repeat tap opens nothing. Dismissal sets it
     * back to null.
     */
    private NpadDownloadAddPopupWindow addPopupWindow;

    public NpadDownloadSecPageListAdapter(Context context, PauseOrContinueListener listener, BabelStatics statics) {
        this.context = context;
        this.listener = listener;
        this.hasDownloading = false;
        this.editMode = false;
        this.showHeader = true;
        this.statics = statics;
        items = new ArrayList<>();
    }

    public enum pageStyle {
        DOWNLOAD_SEC_ING_STYLE,
        DOWNLOAD_SEC_FSH_STYLE,
    }

    /**
     * Items and style are untouched. Edit mode and the active flag go false before a full refresh.
     */
    public void reset(){
        editMode = hasDownloading = false;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    // 0: playable, 1: SD card removed, 2: VIP required
    public int getPlayBlockReason() {
        // Control rows are skipped. The scan returns at the first item meeting a condition, so
        // list order picks between 1 and 2.
        for (DownloadObjectExt item : items) {
            DownloadObject obj = item.getDownloadObj();
            if (obj.albumId.equals("PauseOrContinue")) {
                continue;
            }
            if (obj.isPlayFileExist() == false && obj.errorCode.equals("8-8150")) {//SD卡拔出
                return 1;
            }
            // A VIP item counts only when it is not downloading and the user's VIP is not current.
            if (obj.status != DownloadStatus.DOWNLOADING
                    && obj.isVip()
                    && !PassportUtil.isVipCurrent()) {
                return 2;
            }
        }
        return 0;
    }

    public boolean hasDownloadingTask() {
        return hasDownloading;
    }

    @NonNull
    @Override
    public DownloadCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout with the application context and no
        // parent.
        View view = DensityUtil.inflateView(AppContext.getContext(), R.layout.download_card_item, null);
        // The view type sets the holder's mode, and the adapter handles its clicks.
        DownloadCardViewHolder holder = new DownloadCardViewHolder(view, viewType, this);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadCardViewHolder holder, int position) {
        // Read from the holder, whose mode was fixed at creation.
        int mode = holder.getMode();
        DownloadObjectExt item = items.get(position);
        holder.setPosition(position);
        // Old state is cleared first, so a recycled card keeps nothing from its last row.
        holder.clearState();
        switch (mode) {
            case 1: // normal item
                // The finished style titles a card like "4.FullName". Other styles use the
                // subtitle after the episode.
                holder.setTitle(style != null && style.ordinal() == fshStyleOrdinal ? item.getDownloadObj().episode + "." + item.getDownloadObj().getFullName(): item.getDownloadObj().episode + "." + item.getDownloadObj().subTitle);
                holder.setCoverUrl(item.getDownloadObj().imgUrl);
                // Outside edit mode the size text is blanked.
                holder.setSizeText(editMode ? TextHelper.formatCount(item.getDownloadObj().fileSize) : "");
                holder.setDeleteVisible(editMode);
                break;
            case 2: // "download more" header
                holder.setTitle("下载更多");
                break;
            case 4: // downloading item
                holder.setStatusIcon(item.getDownloadObj().status);
                // The remaining share is passed: progress 25 sends 75.0.
                holder.setProgress(100.0F - item.getDownloadObj().progress);
                holder.setTitle(item.getDownloadObj().episode + "." + item.getDownloadObj().getFullName());
                holder.setCoverUrl(item.getDownloadObj().imgUrl);
                holder.setDeleteVisible(editMode);
                break;
            case 6: // downloading page header
                holder.setToggleAllState(checkAll);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Downloading style: row 0 is mode 6 and the rest are mode 4. Otherwise, including a null
        // style, row 0 is mode 2 when showHeader is set, and all else is mode 1.
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            return position == 0 ? 6 : 4;
        }
        return (position == 0 && showHeader) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        if (TextHelper.isCollectionEmpty(items)) return 0;
        return items.size();
    }

    /**
     * Fired when row 0 of the downloading style is tapped.
     */
    public interface PauseOrContinueListener {
        void onSwitchPauseOrContinue();
    }

    /**
     * Does nothing in the finished style or with no style set. The first item with a matching
     * DOWNLOAD_KEY is merged in place. hasDownloading turns true even without a match.
     */
    public void updateItem(DownloadObject obj, int status){//更新item list
        if (style == null || style.ordinal() == fshStyleOrdinal)
            return;
        for (DownloadObjectExt item : items) {
            DownloadObject object = item.getDownloadObj();
            if (object.albumId.equals("PauseOrContinue")) {
                continue;
            }
            if(object.DOWNLOAD_KEY.equals(obj.DOWNLOAD_KEY)){
                object.update(obj);
                break;
            }
        }
        hasDownloading = true;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list keeps the current rows. A non-empty list is reordered in place, which
     * the caller sees too.
     */
    public void setData(List<DownloadObject> list) {
        if (list == null) return;
        if (list.size() == 0) return;
        items.clear();
        notifyDataSetChanged();
        sortList(list);

        // The title is taken from the first task after sorting.
        this.title = list.get(0).getName();
        // The finished-style header row holds the album id that onItemClick passes to the popup.
        if (style != null && style.ordinal() == fshStyleOrdinal && showHeader) {
            DownloadObject obj = new DownloadObject();
            obj.albumId = albumId;
            items.add(new DownloadObjectExt(obj, false));
        }

        // The control row is marked by the "PauseOrContinue" album id, which the scans in
        // getPlayBlockReason and updateItem skip.
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            DownloadObject obj = new DownloadObject();
            obj.albumId = "PauseOrContinue";
            obj.errorCode = "";
            items.add(new DownloadObjectExt(obj, false));
        }

        hasDownloading = false;
        for (DownloadObject item : list) {
            // The flag is true for each task not FINISHED, and false for both placeholders.
            items.add(new DownloadObjectExt(item, item.status != DownloadStatus.FINISHED));
            if (item.status == DownloadStatus.DOWNLOADING || item.status == DownloadStatus.STARTING) hasDownloading = true;
            if (item.cid == 12) hasCid12Item = true;
        }
        LogHolder.i("DownloadSecPageListAdapter", "setData ", "list size=", items.size());
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered. The change takes effect at the next setData or bind.
     */
    public void setShowHeader(Boolean showHeader){
        this.showHeader = showHeader;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setStyle(pageStyle style) {
        this.style = style;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Only the downloading style's header draws checkAll, so only row 0 is refreshed.
     */
    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            notifyItemChanged(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the card's position as an Integer. Out-of-range positions are dropped.
        if (v.getId() == R.id.deleteCheck) {
            PingbackReporter.sendEvent(0, null, null, null, "dhw_d_del");
            int position = (Integer)v.getTag();
            if(items.size() == 0) return;
            if (position >= items.size()) return;

            DownloadObjectExt downloadObjectExt = items.get(position);
            // Deletion needs edit mode and skips a card already being deleted, which avoids
            // duplicate requests.
            if (editMode)
                if (!downloadObjectExt.isUnderDelete()) deleteItem(downloadObjectExt);
        }

        // Entry taps are ignored in edit mode.
        if (v.getId() == R.id.entryImg) {
            if(!editMode) onItemClick(v);
        }
    }

    private void deleteItem(DownloadObjectExt ext){
        // The card is flagged first. It leaves the list only at the next setData.
        ext.setUnderDelete(true);

        List<String> ids = new ArrayList<>();
        ids.add(ext.getDownloadObj().DOWNLOAD_KEY);
        DownloadModuleHelper.deleteDownloadTasks(ids);
    }

    private void onItemClick(View v) {
        int position = (Integer)v.getTag();
        if (position >= items.size()) return;

        DownloadObject obj = items.get(position).getDownloadObj();
        LogHolder.logDetail("Allegro", "Current Click DownloadObj", obj.toString());
        // Downloading style: row 0 notifies the listener, and other rows start or pause. Finished
        // style: the header opens the popup, and other rows play.
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            if (position != 0)
                handleDownloadObject(obj);
            else {
                if (listener != null)
                    listener.onSwitchPauseOrContinue();
            }
        }
        else {
            if (editMode == false) {
                if (position == 0 && showHeader)
                    showAddPopup(obj.albumId, v);
                else {
                    // This runs before the VIP lock check, so it still runs when the buy dialog
                    // opens.
                    AccountGuard.getInstance().playSingle(0);
                    if (DialogUtils.isVipVideoLocked(obj)) {
                        DialogUtils.showBuyVipDialog(context, statics);
                        return;
                    }

                    PlayerStatistics statistics = PlayerStatisticsHelper.createDefaultStatistics(104, 1);
                    PlayerLauncher.playDownloaded(context, statistics, obj);
                }
            }
        }
    }

    /**
     * Checks run only for tasks not downloading, so pausing skips them. The order is network, then
     * Wi-Fi or mobile-data setting, then VIP, then storage. A failed check prompts and returns
     * without toggling.
     */
    private void handleDownloadObject(DownloadObject obj) {
        LogHolder.log("Allegro", "error Code:" + obj.errorCode);
        if(obj.status != DownloadStatus.DOWNLOADING) {
            NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
            boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable();
            if (!isNetworkAvailable) {
                LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
                return;
            }
            // Off Wi-Fi, starting requires the mobile-data download setting (default true).
            if (!(networkStatus == NetworkStatus.WIFI)&&!PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(context, null);
                return;
            }

            if (obj.isVip() && !PassportUtil.isVipCurrent()) {
                DialogUtils.showBuyVipDialog(context, statics);
                return;
            }
            // With insufficient space: under the minimum only a toast appears. A task in the
            // offline directory gets the full-storage dialog, whose cast needs an Activity
            // context. Otherwise the SD-removed handler runs.
            if (obj.status != DownloadStatus.DOWNLOADING && DialogUtils.isSpaceInsufficient(obj)) { // 当前是否正在下载   1-开始或暂停下载    2-不满足开始下载的条件，展开弹框
                if (!DialogUtils.hasMinimumStorage()) {
                    DialogUtils.showCapacityLowToast();
                } else {
                    if (DialogUtils.isInOfflineDir(obj)) {
                        DialogUtils.showDownloadStorageFullDialog((Activity) context, null);
                    } else {
                        DialogUtils.onSdCardRemoved(obj);
                    }
                }
                return;
            }

        }
        // Also reached for downloading tasks. A failed task on a removed card gets a toast before
        // it restarts.
        if (obj.isPlayFileExist() == false && obj.status == DownloadStatus.FAILED && obj.errorCode.equals("8-8150")) {//SD卡拔出
            ToastUtils.showToastShort("SD卡已拔出，文件将重新下载至手机内存!");
        }
        DownloadModuleHelper.startOrPauseTask2(obj);
    }

    /**
     * The pingback fires even when the network dialog then returns early.
     */
    private void showAddPopup(String albumId, View parent) {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_d_dowm");

        if(NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        }

        if (addPopupWindow == null) {
            addPopupWindow = new NpadDownloadAddPopupWindow(context, statics, hasCid12Item);
            addPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    addPopupWindow = null;
                }
            });
            addPopupWindow.showWindow(albumId, parent);
        }
    }

    /**
     * The downloading style sorts by DownloadObject's natural order. Every other style, null
     * included, sorts by episode. Exceptions are printed, and setData keeps the list's current
     * order.
     */
    private void sortList(List<DownloadObject> list) {
        try {
            if (style == pageStyle.DOWNLOAD_SEC_ING_STYLE) {
                //对下载中的页面进行排序
                Collections.sort(list);
            }
            else {
                Collections.sort(list, new Comparator<DownloadObject>() {
                    @Override
                    public int compare(DownloadObject o1, DownloadObject o2) {
                        // Ascending episodes: 7 against 3 gives 4, so episode 3 sorts first.
                        return o1.episode - o2.episode;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
