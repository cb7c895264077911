/*
 * RecyclerView adapter for a second-level download list, shown in either an in-progress style or a
 * finished style. setData copies the caller's rows into the adapter's own list. updateDownloadItem
 * merges progress updates by download key and refreshes a single row with a payload, so only its
 * status icon and progress are redrawn. The adapter is the click listener for every row: in edit
 * mode a delete tap removes the task, and otherwise a play tap either starts or pauses the
 * download or plays the file. setPageStyle must be called before rows are bound, because the view
 * type, titles and click behaviour all depend on it.
 */
package com.velreren.video.child.download.adapter.nphone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog5.AccountGuard;
import app.download.list.DownloadViewHolder;
import app.download2.DownloadModuleHelper;
import app.mode.PrefsStore;
import app.passport2.PassportUtil;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.player.dialog.LoginChecker;
import app.screen.DensityUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.download.ui.nphone.NPhoneDownloadAddPopupWindow;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.download3.DialogUtils;

import app.globals.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class NPhoneDownloadSecPageListAdapter extends RecyclerView.Adapter<DownloadViewHolder> implements View.OnClickListener {

    /**
     * The two list modes. Every check compares ordinals, which gives the same result as comparing
     * the constants directly.
     */
    public static enum pageStyle {
        DOWNLOAD_SEC_ING_STYLE, DOWNLOAD_SEC_FSH_STYLE;
    }

    /**
     * Stays null until setPageStyle is called; each style check tests for null first, so a null
     * style is treated as neither mode.
     */
    private pageStyle currentStyle;
    private String sourceTag;
    private String listTitle;
    private Boolean showProgress;
    private final Context context;
    private final ItemListener listener;
    private final BabelStatics statistics;
    private final List<DownloadObjectExt> downloadList;
    /**
     * Boxed, but the constructor sets both to false, so the getters can unbox them without a null
     * check.
     */
    private Boolean editMode, hasDownloading;
    /**
     * Non-null only while a popup is showing; the dismiss listener in showMorePopup sets it back
     * to null.
     */
    private NPhoneDownloadAddPopupWindow addPopupWindow;
    /**
     * Taken from setData and passed on to the next popup that showMorePopup creates.
     */
    private boolean moreEnabled;
    private final String logTag = getClass().getName();

    public NPhoneDownloadSecPageListAdapter(Context context, ItemListener listener, BabelStatics statistics) {
        this.context = context;
        this.listener = listener;
        this.statistics = statistics;
        this.hasDownloading = false;
        this.editMode = false;
        this.showProgress = true;
        this.downloadList = new ArrayList<DownloadObjectExt>();
    }

    /**
     * Marks the row before sending the request, so the check in onClick ignores further delete
     * taps on the same row. The task manager is given a one-element list holding the row's key.
     */
    private void deleteExt(DownloadObjectExt dadowndloadObj) {
        dadowndloadObj.setUnderDelete(true);
        List<String> list = new ArrayList<String>();
        list.add(dadowndloadObj.getDownloadObj().DOWNLOAD_KEY);
        DownloadModuleHelper.deleteDownloadTasks(list);
    }

    /**
     * Gates run only when the task is not already downloading. A task that is downloading goes
     * straight to startOrPauseTask2, so tapping it pauses it with no network or VIP checks.
     */
    private void startDownload(DownloadObject downloadObject) {
            if(downloadObject.status!=DownloadStatus.DOWNLOADING) {
                NetworkStatus status = NetworkUtils2.getNetworkStatus(context);
                // Offline, the network dialog is shown and nothing is started, so the wifi and
                // mobile-data branches are reached only with a network.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
                    return;
                    // 网络连接，先判断是不是wifi
                } else if (status == NetworkStatus.WIFI
                        || PrefsStore.isAllow3gDownload(true)) {

                } else {
                    // Reached on mobile data when the mobile-download preference is off; nothing
                    // is started.
                    LoginChecker.showNoWifi(context, null);
                    return;
                }
                // A VIP item needs a current VIP account before the storage check runs. If the
                // account is not VIP, the purchase dialog ends the call.
                if (downloadObject.isVip() && !PassportUtil.isVipCurrent()) {

                        DialogUtils.showBuyVipDialog(context, statistics);
                        return;
                } else if(downloadObject.status!=DownloadStatus.DOWNLOADING && DialogUtils.isSpaceInsufficient(downloadObject)){

                        // When space is short, the message depends on the cause: too little
                        // storage overall, a task whose file is not in the offline directory, or a
                        // full download directory. Each case returns without starting.
                        if(!DialogUtils.hasMinimumStorage()) {
                            DialogUtils.showCapacityLowToast();
                        } else if(!DialogUtils.isInOfflineDir(downloadObject)){
                            DialogUtils.onSdCardRemoved(downloadObject);
                        } else {
                            DialogUtils.showDownloadStorageFullDialog((Activity) context, null);
                        }
                        return;

                }
            }
            // Only a failed task whose file is gone and whose error code matches this value gets
            // the toast; the task is still handed on to restart.
            if (!downloadObject.isPlayFileExist() && downloadObject.status == DownloadStatus.FAILED && "8-8150".equals(downloadObject.errorCode)) {
                ToastUtils.showShortText("SD卡已拔出，文件将重新下载至手机内存!");
            }
            DownloadModuleHelper.startOrPauseTask2(downloadObject);

    }

    /**
     * Returns false for null, so the caller takes the normal playback path.
     */
    private boolean isCidTwelve(DownloadObject mDownloadObject) {
        return mDownloadObject != null && mDownloadObject.cid == 12;
    }

    /**
     * The row position is read from the view's Integer tag and ignored if it is past the list end,
     * for example after the list has shrunk. In in-progress style the tap toggles the download; in
     * finished style it plays the file, but only outside edit mode.
     */
    private void onItemPlayClick(View holderView) {
        int position = (Integer) holderView.getTag();
        if (position < downloadList.size()) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_dow_list", "" + position)
                            .setIndex(1));
            DownloadObject mDownloadObject = downloadList.get(position).getDownloadObj();
            if (currentStyle != null && currentStyle.ordinal() == pageStyle.DOWNLOAD_SEC_ING_STYLE.ordinal()) {
                startDownload(mDownloadObject);
            } else {
                if (!editMode) {
                    AccountGuard.getInstance().play(0);
                    // A locked VIP video shows the purchase dialog instead of playing.
                    if (DialogUtils.isVipVideoLocked(mDownloadObject)) {
                        DialogUtils.showBuyVipDialog(context, statistics);
                        return;
                    } else {
                        PlayerStatistics mPlayerStatistics = PlayerStatisticsHelper.createDefaultStatistics(104, 1);
                        // Items with cid 12 go through playDownload with the edu player config;
                        // all others use the regular downloaded-file launcher.
                        if (isCidTwelve(mDownloadObject)) {
                            playDownload(mDownloadObject);
                            return;
                        }
                        PlayerLauncher.playDownloaded(context, mPlayerStatistics, mDownloadObject);
                    }
                }
            }
        }
    }

    /**
     * Builds playback from the album and tv ids only, with the edu-player UI flag set and default
     * statistics (104, 1).
     */
    private void playDownload(DownloadObject object) {
        PlayerUIConfig config = new PlayerUIConfig.Builder().setEduPlayer(true).build();
        PlayerStatistics playerStatistics = PlayerStatisticsHelper.createDefaultStatistics(104, 1);
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder().setAlbumId(object.albumId)
                .setTvId(object.tvId).setRcCheckPolicy(0).setCtype(0)
                .setPlayerStatistics(playerStatistics);
        PlayData playData = builder.build();

        PlayerLauncher.playWithConfig(context, playData, config);
    }

    /**
     * Leaves edit mode and clears the downloading flag, then rebinds every row so delete buttons
     * and sizes are hidden again.
     */
    public void resetEditState() {
        editMode = false;
        hasDownloading = false;
        notifyDataSetChanged();
    }

    public boolean getEditMode() {
        return editMode;
    }

    public boolean getHasDownloading() {
        return hasDownloading;
    }
    /**
     * Returns early when the network is off, the same check used in
     * startDownload. A popup is built only when none is open; clearing the field on dismiss lets
     * the next call create a fresh one.
     */
    public void showMorePopup(String title, View anchor) {
        PingbackReporter.sendEvent(0, null,
                null, null,
                "dhw_d_dowm"
        );

        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(context, new BabelStatics(), false);
            return;
        }
        if (addPopupWindow == null) {
            // Created with the moreEnabled value from the last setData call.
            addPopupWindow = new NPhoneDownloadAddPopupWindow(context, statistics.setRseat("dhw_dow_list_more"), moreEnabled);
            addPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    addPopupWindow = null;
                }
            });
            addPopupWindow.showWindow(title, anchor);
        }
    }

    public interface ItemListener {
        void onSwitchPauseOrContinue();
    }

    /**
     * The call with no payload takes the full-bind branch.
     */
    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. A non-empty one comes from updateDownloadItem
        // and refreshes only the status icon and progress, so the title and cover are not
        // reloaded.
        if (payloads == null || payloads.isEmpty()) {
            int dataType = holder.getStatus();
            DownloadObjectExt downloadObjExt = downloadList.get(position);
            holder.setPosition(position);
            // holder.getStatus() is compared against the same values, 1 and 4, that
            // getItemViewType returns.
            if (dataType == 1) {
                if (currentStyle != null && currentStyle.ordinal() == pageStyle.DOWNLOAD_SEC_FSH_STYLE.ordinal()) {
                    // In finished style the title is the episode plus the full name, for example
                    // "3.Name"; otherwise the subtitle is used.
                    holder.setTitle(downloadObjExt.getDownloadObj().episode + "." + downloadObjExt.getDownloadObj().getFullName());
                } else {
                    holder.setTitle(downloadObjExt.getDownloadObj().episode + "." + downloadObjExt.getDownloadObj().subTitle);
                }

                holder.setCoverUrl(downloadObjExt.getDownloadObj().imgUrl);
                // The file size is shown only in edit mode; outside it the text is cleared.
                holder.setCountText(editMode ? TextHelper.formatCount(downloadObjExt.getDownloadObj().fileSize) : "");
                holder.setDeleteVisible(editMode);
            } else if (dataType == 4) {
                holder.setStatusIcon(downloadObjExt.getDownloadObj().status);
                // The holder is given the remaining share: a progress of 30 becomes 70.
                holder.setProgress(100.0f - downloadObjExt.getDownloadObj().progress);
                holder.setTitle(downloadObjExt.getDownloadObj().episode + "." + downloadObjExt.getDownloadObj().getFullName());
                holder.setCoverUrl(downloadObjExt.getDownloadObj().imgUrl);
                holder.setDeleteVisible(editMode);
            }
        } else {
            if (holder.getStatus() == 4) {
                DownloadObjectExt downloadObjExt = downloadList.get(position);
                holder.setStatusIcon(downloadObjExt.getDownloadObj().status);
                holder.setProgress(100.0f - downloadObjExt.getDownloadObj().progress);
            }
        }
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = DensityUtil.inflateView(AppContext.getContext(), R.layout.n_phone_download_recodrs_list_item_layout, null);
        DownloadViewHolder itemViewHolder = new DownloadViewHolder(view, viewType, this);
        view.setTag(itemViewHolder);
        return itemViewHolder;
    }

    /**
     * Does nothing in finished style. The incoming object is matched by DOWNLOAD_KEY and copied
     * into the stored object in place. The position argument is used only as the change payload.
     */
    public void updateDownloadItem(DownloadObject object, int position) {
        if (currentStyle != null && currentStyle.ordinal() != pageStyle.DOWNLOAD_SEC_FSH_STYLE.ordinal()) {
            int updateCheckPosition = -1;
            for (int i = 0; i < downloadList.size(); i++) {
                DownloadObject downloadObject = downloadList.get(i).getDownloadObj();
                if (downloadObject.DOWNLOAD_KEY.equals(object.DOWNLOAD_KEY)) {
                    downloadObject.update(object);
                    updateCheckPosition = i;
                    break;
                }
            }
            // Recomputed over the whole list: any task that is DOWNLOADING or STARTING sets the
            // flag, even if no row matched the update.
            hasDownloading = false;
            for (DownloadObjectExt downloadObjectExt : downloadList) {
                DownloadStatus status = downloadObjectExt.getDownloadObj().status;
                if (status == DownloadStatus.DOWNLOADING || status == DownloadStatus.STARTING) {
                    hasDownloading = true;
                    break;
                }
            }
            // Only a matched row is refreshed. The non-null payload sends onBindViewHolder down
            // its partial branch.
            if (updateCheckPosition >= 0) {
                notifyItemChanged(updateCheckPosition, position);
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are copied into the
     * adapter's own list, so later changes to the caller's list do not affect it.
     */
    public void setData(List<DownloadObjectExt> downloadList, String listTitle, boolean hasDownloading,
            boolean moreEnabled) {
        if (downloadList == null) {
            return;
        }
        this.downloadList.clear();
        this.downloadList.addAll(downloadList);
        this.listTitle = listTitle;
        this.hasDownloading = hasDownloading;
        this.moreEnabled = moreEnabled;
        notifyDataSetChanged();
    }

    public void setShowProgress(Boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Rebinds every row so delete buttons and file sizes follow the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
    /**
     * Does not rebind; it affects rows bound after the call.
     */
    public void setPageStyle(pageStyle pageStyle) {
        this.currentStyle = pageStyle;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The delete and play branches are independent ifs, tested by view id on the same click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_delete) {
            PingbackReporter.sendEvent(0, null,
                    null, null,
                    "dhw_d_del"
            );

            int position = (Integer) v.getTag();
            // Guards against a stale tag after the list has shrunk.
            if (downloadList.size() == 0 || position >= downloadList.size()) {
                return;
            }

            DownloadObjectExt dadowndloadObj = downloadList.get(position);
            // Deletion is allowed only in edit mode and only once per row, using the under-delete
            // mark.
            if ((editMode) && !dadowndloadObj.isUnderDelete()) {
                deleteExt(dadowndloadObj);
            }
        }
        // Play taps are ignored in edit mode, so a row cannot start playing while rows are being
        // deleted.
        if (v.getId() == R.id.download_item_play && !editMode) {
            onItemPlayClick(v);
        }
    }

    @Override
    public int getItemCount() {
        return TextHelper.isCollectionEmpty(downloadList) ? 0 : downloadList.size();
    }

    /**
     * Every row in a list has the same type: 4 in in-progress style, otherwise 1, including when
     * no style has been set.
     */
    @Override
    public int getItemViewType(int position) {
        if (currentStyle != null && currentStyle.ordinal() == pageStyle.DOWNLOAD_SEC_ING_STYLE.ordinal()) {
            return 4;
        } else {
            return 1;
        }
    }
}
