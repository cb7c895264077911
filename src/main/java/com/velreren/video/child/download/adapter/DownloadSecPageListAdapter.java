/*
 * Drives the RecyclerView on an album's secondary download page in one of two styles. In the
 * downloading style, row 0 is a pause-or-continue control and the tasks in progress follow it. In
 * the finished style, an optional row 0 opens a "download more" popup and the downloaded episodes
 * follow it. setData sorts the incoming tasks, adds a placeholder row, wraps each task and notes
 * whether any is running. getItemViewType turns style and position into a row mode, and
 * onBindViewHolder fills each holder by that mode. The adapter is every holder's click listener,
 * so taps go to deletion, start/pause, playback or the popup. setStyle, setShowHeader and
 * setAlbumId must be called before setData, because sorting and the placeholder depend on them.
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
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import download.panel.DownloadViewHolder;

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
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;

import app.dialog5.AccountGuard;

import app.passport2.PassportUtil;

public class DownloadSecPageListAdapter extends RecyclerView.Adapter<DownloadViewHolder>  implements View.OnClickListener {

    private BabelStatics statics;
    private List<DownloadObjectExt> items;
    private Context context;
    /**
     * Drawn only by the mode-6 header row of the downloading style.
     */
    private boolean checkAll = false;
    private pageStyle style;
    private String albumId;
    private String title;
    private Boolean showHeader;
    private String tag = this.getClass().getName();
    private Boolean editMode;
    /**
     * Set by setData when any task is DOWNLOADING or STARTING, and by every updateItem call in the
     * downloading style. reset clears it.
     */
    private Boolean hasDownloading;
    private PauseOrContinueListener listener;
    /**
     * Set by setData and never cleared here, so it stays true across later setData calls. It is
     * read only when a new popup is created.
     */
    private boolean hasCid12Item;
    /**
     * Compared against style.ordinal(). By declaration order, 0 is DOWNLOAD_SEC_ING_STYLE and 1 is
     * DOWNLOAD_SEC_FSH_STYLE.
     */
    public static int ingStyleOrdinal = 0;
    public static int fshStyleOrdinal = 1;
    /**
     * Non-null while a popup is open, which stops a second tap from opening another one. The
     * dismiss listener sets it back to null.
     */
    private DownloadAddPopupWindow addPopupWindow;

    public DownloadSecPageListAdapter(Context context, PauseOrContinueListener listener, BabelStatics statics) {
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
     * Keeps the items and the style. Only edit mode and the running flag are cleared before a full
     * redraw.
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
        // Placeholder rows are skipped. The first item that meets either condition decides the
        // result, so an earlier removed-SD item returns 1 even if a later item would return 2.
        for (DownloadObjectExt item : items) {
            DownloadObject obj = item.getDownloadObj();
            if (obj.albumId.equals("PauseOrContinue")) {
                continue;
            }
            if (obj.isPlayFileExist() == false && obj.errorCode.equals("8-8150")) {//SD卡拔出
                return 1;
            }
            // A VIP item blocks playback only when it is not downloading and the user has no
            // current VIP.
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
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Large screens get the hdp layout. The view is inflated with the application context and
        // no parent.
        View view = DensityUtil.inflateView(AppContext.getContext(), DeviceUtils2.isLargeScreen()?R.layout.download_list_item_hdp:R.layout.download_list_item, null);
        // The view type becomes the holder's mode, and this adapter becomes its click listener.
        DownloadViewHolder holder = new DownloadViewHolder(view, viewType, this);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        // The mode is the one fixed when the holder was created, not recomputed from the position.
        int mode = holder.getMode();
        DownloadObjectExt item = items.get(position);
        holder.setPosition(position);
        holder.applyRounding();
        switch (mode) {
            case 1: // normal item
                // The finished style shows the episode and full name, for example "3.Name". Any
                // other style shows the episode and subtitle.
                holder.setStatusText(style != null && style.ordinal() == fshStyleOrdinal ? item.getDownloadObj().episode + "." + item.getDownloadObj().getFullName(): item.getDownloadObj().episode + "." + item.getDownloadObj().subTitle);
                holder.setCover(item.getDownloadObj().imgUrl);
                // Outside edit mode the size is set to an empty string, so a recycled row drops
                // any old text.
                holder.setSize(editMode ? TextHelper.formatCount(item.getDownloadObj().fileSize) : "");
                holder.setSelectVisible(editMode);
                break;
            case 2: // "download more" header
                holder.setStatusText("下载更多");
                break;
            case 4: // downloading item
                holder.setStatusIcon(item.getDownloadObj().status);
                // The value passed is the remaining share: a task at 30 progress sends 70.0.
                holder.setProgress(100.0F - item.getDownloadObj().progress);
                holder.setStatusText(item.getDownloadObj().episode + "." + item.getDownloadObj().getFullName());
                holder.setCover(item.getDownloadObj().imgUrl);
                holder.setSelectVisible(editMode);
                break;
            case 6: // downloading page header
                holder.setAllState(checkAll);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Downloading style: row 0 is mode 6 and every other row is mode 4. Otherwise, including
        // when style is null, row 0 is mode 2 only if showHeader is set, and all other rows are
        // mode 1.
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
     * Called when row 0 of the downloading style is tapped.
     */
    public interface PauseOrContinueListener {
        void onSwitchPauseOrContinue();
    }

    /**
     * Ignored in the finished style or before a style is set. The first item with the same
     * DOWNLOAD_KEY is updated in place. hasDownloading becomes true even if no key matches.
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
     * A null or empty list returns early and leaves the old rows in place. The caller's list is
     * sorted in place.
     */
    public void setData(List<DownloadObject> list) {
        if (list == null) return;
        if (list.size() == 0) return;
        items.clear();
        notifyDataSetChanged();
        sortList(list);

        // The title comes from the first task after sorting.
        this.title = list.get(0).getName();
        // The finished-style header placeholder carries the album id, which onItemClick hands to
        // the popup.
        if (style != null && style.ordinal() == fshStyleOrdinal && showHeader) {
            DownloadObject obj = new DownloadObject();
            obj.albumId = albumId;
            items.add(new DownloadObjectExt(obj, false));
        }

        // The "PauseOrContinue" album id marks the control row, which getPlayBlockReason and
        // updateItem skip.
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            DownloadObject obj = new DownloadObject();
            obj.albumId = "PauseOrContinue";
            obj.errorCode = "";
            items.add(new DownloadObjectExt(obj, false));
        }

        hasDownloading = false;
        for (DownloadObject item : list) {
            // The flag is true for every task that is not FINISHED. Placeholders get false.
            items.add(new DownloadObjectExt(item, item.status != DownloadStatus.FINISHED));
            if (item.status == DownloadStatus.DOWNLOADING || item.status == DownloadStatus.STARTING) hasDownloading = true;
            if (item.cid == 12) hasCid12Item = true;
        }
        LogHolder.i("DownloadSecPageListAdapter", "setData ", "list size=", items.size());
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. The change takes effect at the next setData or bind.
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
     * Only the downloading style draws checkAll, so only its row 0 is refreshed.
     */
    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
        if (style != null && style.ordinal() == ingStyleOrdinal) {
            notifyItemChanged(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped view's tag holds the row position as an Integer. Positions outside the list
        // are ignored.
        if (v.getId() == R.id.iv_delete) {
            PingbackReporter.sendEvent(0, null, null, null, "dhw_d_del");
            int position = (Integer)v.getTag();
            if(items.size() == 0) return;
            if (position >= items.size()) return;

            DownloadObjectExt downloadObjectExt = items.get(position);
            // Deletion happens only in edit mode. A row already under deletion is skipped, so
            // repeated taps send no second request.
            if (editMode)
                if (!downloadObjectExt.isUnderDelete()) deleteItem(downloadObjectExt);
        }

        // Row taps do nothing in edit mode.
        if (v.getId() == R.id.item_layout) {
            if(!editMode) onItemClick(v);
        }
    }

    private void deleteItem(DownloadObjectExt ext){
        // The row is flagged before the request is sent. It stays in the list until the next
        // setData.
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
        // Downloading style: row 0 toggles everything through the listener, and other rows start
        // or pause their task. Finished style: the header row opens the popup, and other rows
        // play.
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
                    // This call runs before the VIP check, so it also happens when the buy-VIP
                    // dialog is shown.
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
     * The checks below apply only to tasks that are not downloading, so a pause goes straight
     * through. In order they test network, Wi-Fi or the mobile-data setting, VIP, then storage.
     * Each failure shows a prompt and returns without toggling.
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
            // Off Wi-Fi, the download starts only if the mobile-data download setting allows it
            // (default true).
            if (!(networkStatus == NetworkStatus.WIFI)&&!PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(context, null);
                return;
            }

            if (obj.isVip() && !PassportUtil.isVipCurrent()) {
                DialogUtils.showBuyVipDialog(context, statics);
                return;
            }
            // With low storage: below the minimum only a toast is shown. A task in the offline
            // directory gets the full-storage dialog, which needs the context to be an Activity.
            // Any other task goes to the SD-removed handler.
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
        // A failed task whose card was removed still restarts, after a toast that says it will
        // download to phone memory.
        if (obj.isPlayFileExist() == false && obj.status == DownloadStatus.FAILED && obj.errorCode.equals("8-8150")) {//SD卡拔出
            ToastUtils.showToastShort("SD卡已拔出，文件将重新下载至手机内存!");
        }
        DownloadModuleHelper.startOrPauseTask2(obj);
    }

    /**
     * The pingback is sent before the offline check, so it is counted even when the network dialog
     * appears.
     */
    private void showAddPopup(String albumId, View parent) {
        PingbackReporter.sendEvent(0, null, null, null, "dhw_d_dowm");

        if(NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        }

        if (addPopupWindow == null) {
            addPopupWindow = new DownloadAddPopupWindow(context, statics, hasCid12Item);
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
     * The downloading style uses DownloadObject's natural order. Any other style, including null,
     * sorts by episode. A sort exception is printed, and setData goes on with the list's current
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
                        // Ascending by episode: episodes 5 and 2 give 3, so episode 2 comes first.
                        return o1.episode - o2.episode;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
