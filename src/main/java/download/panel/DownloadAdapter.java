/*
 * Turns a flat list of download tasks into cards for a RecyclerView. updateData hands the list to
 * buildCards, which folds every unfinished task into one shared card keyed by downloadingKey,
 * groups finished tasks into one card per album id, and then sorts the cards. getItemViewType maps
 * the shared card to view type 3 and album cards to 5, and onCreateViewHolder passes that type to
 * DownloadViewHolder as its mode, which onBindViewHolder switches on. The adapter is the click
 * listener for every holder; onClick reads the position stored in the clicked view's tag, then
 * deletes, plays or opens that card. waitingCount is state that buildCards sets and bindStatus
 * reads.
 */
package download.panel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.DownloadDetailActivity;
import com.velreren.video.child.download.bean.DownloadCard;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.globals.AppContext;
import logging.Logger;
import app.dialog7.VipPurchaseDialog;
import app.download2.DownloadModuleHelper;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.mode.PrefsStore;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import com.velreren.video.child.utils.StringUtils;
import app.download3.DialogUtils;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadViewHolder> implements View.OnClickListener {

    /**
     * Key of the card that collects unfinished tasks, loaded from a string resource when the class
     * is initialised; buildCards, updateObject and getItemViewType all compare card keys against
     * it with equals.
     */
    public static final String downloadingKey = AppContext.get().getString(2131822163);
    private String tag = getClass().getName();
    private List<DownloadCard> cards = new ArrayList();
    private boolean editMode = false;
    private Context context;
    private BabelStatics babelStatics;
    /**
     * Number of WAITING tasks counted by the last buildCards run; -1 means no list has been built
     * since construction or reset.
     */
    private int waitingCount = -1;

    public DownloadAdapter(Context context, BabelStatics babelStatics) {
        this.context = context;
        this.babelStatics = babelStatics;
    }

    /**
     * Maps the running video's error code to its status text and logs one message per case. A null
     * or empty code, and any code not listed, falls back to the same generic string resource.
     * Several codes share one resource: "0011", "8-8433" and "-6507" all yield the same text, as
     * do the three codes starting with "-8".
     */
    private String getErrorText(String errorCode) {
        String errorText;
        if (TextUtils.isEmpty(errorCode)) {
            return context.getString(2131821276);
        }
        // errorCode is non-empty here, so calling equals on it directly cannot throw.
        if ("0011".equals(errorCode) || errorCode.equals("8-8433")) {
            errorText = context.getResources().getString(2131822128);
            Logger.log(tag, "请登录VIP后点击继续下载");
        } else if ("0008".equals(errorCode)) {
            errorText = "当前账号无法下载VIP视频";
            Logger.log(tag, errorText);
        } else if ("-6507".equals(errorCode)) {
            errorText = context.getResources().getString(2131822128);
            Logger.log(tag, "因6507，请登录VIP后点击继续下载");
        } else if ("0003".equals(errorCode)) {
            errorText = context.getResources().getString(2131822125);
            Logger.log(tag, "容量不足无法下载");
        } else if ("3007".equals(errorCode)) {
            errorText = context.getResources().getString(2131822123);
            Logger.log(tag, "该视频无法下载");
        } else if (errorCode.equals("8102")) {
            errorText = context.getString(2131822124);
            Logger.log(tag, "缓存失败,请重试#102");
        } else if ("-8478".equals(errorCode)) {
            errorText = context.getResources().getString(2131822126);
            Logger.log(tag, "Cube使用Curl下载时访问 boss出现");
        } else if ("-8105".equals(errorCode)) {
            errorText = context.getResources().getString(2131822126);
            Logger.log(tag, "Cube使用HCDN下载时访问 boss出现");
        } else if ("-8399".equals(errorCode)) {
            errorText = context.getResources().getString(2131822126);
            Logger.log(tag, "Cube向passport后台投递心跳时出现");
        } else {
            errorText = context.getString(2131821276);
            Logger.log(tag, "下载失败 = [" + errorCode + "]");
        }
        Logger.log(tag, "界面展示errorcode = " + errorCode);
        return errorText;
    }

    /**
     * Marks the card so onClick ignores later taps on its check icon, then asks the download
     * module to delete each task in the card by its DOWNLOAD_KEY. The card itself stays in cards
     * until the next updateData rebuilds the list.
     */
    private void deleteCard(DownloadCard downloadCard) {
        downloadCard.setUnderDelete(true);
        ArrayList arrayList = new ArrayList();
        for (DownloadObjectExt downloadObjectExt : downloadCard.downloadExtList) {
            arrayList.add(downloadObjectExt.getDownloadObj().DOWNLOAD_KEY);
        }
        DownloadModuleHelper.deleteDownloadTasks(arrayList);
    }

    /**
     * Resets waitingCount to 0 first so it counts only this list, then wraps each task with
     * isDownloading taken from its status. Unfinished tasks go into the downloading card; each
     * finished task joins the card whose key equals its album id, or starts a new card. Example:
     * tasks A1 finished, W waiting and A2 finished, with A1 and A2 in album A, give two cards.
     * Album card A is created from A1, and A2 is then appended to it, raising videoSize and
     * dirSize. The downloading card is created from W, and waitingCount ends at 1.
     */
    private List<DownloadCard> buildCards(List<DownloadObject> list) {
        ArrayList arrayList = new ArrayList();
        this.waitingCount = 0;
        for (DownloadObject next : list) {
            DownloadObjectExt downloadObjectExt = new DownloadObjectExt(next, next.status == DownloadStatus.DOWNLOADING);
            if (next.status != DownloadStatus.FINISHED) {
                Iterator it = arrayList.iterator();
                DownloadCard downloadCard = null;
                // Finds the existing downloading card and appends the task to it; a new card is
                // made below only for the first unfinished task.
                while (it.hasNext()) {
                    DownloadCard downloadCard2 = (DownloadCard) it.next();
                    if (downloadCard2.key.equals(downloadingKey)) {
                        downloadCard2.downloadExtList.add(downloadObjectExt);
                        downloadCard2.videoSize++;
                        downloadCard = downloadCard2;
                    }
                }
                if (downloadCard == null) {
                    downloadCard = new DownloadCard(downloadObjectExt, downloadingKey);
                }
                // Each DOWNLOADING task replaces mRunningVideo, so the last one in list order
                // wins; WAITING tasks only raise waitingCount.
                switch (next.status) {
                    case DOWNLOADING:
                        downloadCard.mRunningVideo = downloadObjectExt;
                        break;
                    case WAITING:
                        this.waitingCount++;
                        break;
                }
                // The name literal is set on every pass; onClick compares a card's name with this
                // same literal to choose the pingback seat.
                downloadCard.name = "正在下载";
                downloadCard.createTime = 999;
                // Once the downloading card exists, contains keeps it from being added a second
                // time.
                if (!arrayList.contains(downloadCard)) {
                    arrayList.add(downloadCard);
                }
            } else {
                Iterator it2 = arrayList.iterator();
                DownloadCard downloadCard3 = null;
                while (it2.hasNext()) {
                    DownloadCard downloadCard4 = (DownloadCard) it2.next();
                    // Only finished tasks add their fileSize to dirSize, which is shown in edit
                    // mode.
                    if (downloadCard4.key.equals(next.getAlbumId())) {
                        downloadCard4.downloadExtList.add(downloadObjectExt);
                        downloadCard4.dirSize += downloadObjectExt.getDownloadObj().fileSize;
                        downloadCard4.videoSize++;
                        downloadCard3 = downloadCard4;
                    }
                }
                // A new album card takes its first finished task as running video;
                // onBindViewHolder uses it for the cover, and onClick plays it when the card is an
                // episode.
                if (downloadCard3 == null) {
                    DownloadCard downloadCard5 = new DownloadCard(downloadObjectExt, next.getAlbumId());
                    downloadCard5.mRunningVideo = downloadObjectExt;
                    // displayType picks the name. SINGLE_EPISODE uses the task name and marks the
                    // card as an episode, while VARIETY_TYPE and TV_TYPE use _a_t and do not.
                    // Other types leave name and isEpisode as the constructor set them.
                    switch (next.displayType) {
                        case SINGLE_EPISODE:
                            downloadCard5.name = next.getName();
                            downloadCard5.isEpisode = true;
                            break;
                        case VARIETY_TYPE:
                        case TV_TYPE:
                            downloadCard5.name = next._a_t;
                            downloadCard5.isEpisode = false;
                            break;
                    }
                    // An album id that differs from tvId forces isEpisode to false even for
                    // SINGLE_EPISODE, so such a card opens the detail screen instead of playing.
                    if (!next.getAlbumId().equals(next.tvId)) {
                        downloadCard5.isEpisode = false;
                    }
                    Logger.logValues("Allegro", "Album", next.albumId);
                    Logger.logValues("Allegro", "tvId", next.tvId);
                    Logger.logValues("Allegro", "isEpisode", Boolean.valueOf(downloadCard5.isEpisode));
                    // createTime counts every card already in the list, the downloading card
                    // included. Example: if the downloading card exists, the first album card gets
                    // 2.
                    downloadCard5.createTime = arrayList.size() + 1;
                    arrayList.add(downloadCard5);
                }
            }
        }
        // The sort order comes from DownloadCard's own comparison; if sorting throws, the stack
        // trace is printed and the unsorted list is returned.
        try {
            Collections.sort(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Starts the detail screen for one card and passes its key, episode flag and pingback seat
     * name as extras.
     */
    private void openDetail(String cardKey, boolean isEpisode, String pageName) {
        Intent intent = new Intent(context, DownloadDetailActivity.class);
        intent.putExtra("cardkey", cardKey);
        intent.putExtra("isEpisode", isEpisode);
        intent.putExtra("pageName", pageName);
        context.startActivity(intent);
    }

    /**
     * Chooses text and colour for the downloading card in priority order: offline first; then a
     * network that is neither wifi nor allowed for 3g download; then a failed running video, shown
     * with its error text in the default colour. The remaining normal states use colour -1, which
     * as an ARGB int is opaque white.
     */
    private void bindStatus(DownloadCard downloadCard, DownloadViewHolder downloadViewHolder) {
        String str;
        int color = context.getResources().getColor(2131099708);
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
        if (NetworkUtils2.isOffline()) {
            str = "无网络暂停";
        } else if (networkStatus == NetworkStatus.WIFI || PrefsStore.isAllow3gDownload(true)) {
            if (downloadCard.mRunningVideo.getDownloadObj().status == DownloadStatus.FAILED) {
                str = getErrorText(downloadCard.mRunningVideo.getDownloadObj().errorCode);
            } else {
                // When every task in the card is WAITING (waitingCount equals videoSize), the
                // all-paused label is shown. Otherwise a DOWNLOADING running video shows the card
                // name followed by its formatted speed, and any other status shows the paused
                // label.
                if (waitingCount == downloadCard.videoSize) {
                    str = "全部暂停";
                } else {
                    str = downloadCard.mRunningVideo.getDownloadObj().status == DownloadStatus.DOWNLOADING ? new StringBuilder(downloadCard.name).append(StringUtils.formatCount(downloadCard.mRunningVideo.getDownloadObj().speed)).toString() : "暂停";
                }
                color = -1;
            }
        } else {
            str = "非wifi网络已暂停";
        }
        downloadViewHolder.setStatusText(str, color);
    }

    /**
     * The fallback pay id is looked up from the stored age_params value, which defaults to 0 when
     * unset.
     */
    private void showVipDialog() {
        String fcCode = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.get(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        new VipPurchaseDialog(context, babelStatics).setFallbackPayId(fcCode).setProductId("P-VIP-0002").setStatsExtra("dhw_down_alert_buyvip").setShowClose(true).setDialogTitle(context.getString(2131824130)).setBannerType(2).show();
    }

    /**
     * Leaves edit mode, restores waitingCount to -1, empties the list and redraws.
     */
    public void reset() {
        editMode = false;
        waitingCount = -1;
        cards.clear();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Binds by the holder's mode, which came from getItemViewType. Mode 5 (album card) shows name,
     * cover and badge; mode 3 (downloading card) shows progress, status and accelerated speed. A
     * card without a running video gets only its position.
     */
    @Override
    public void onBindViewHolder(DownloadViewHolder downloadViewHolder, int i) {
        DownloadCard downloadCard = cards.get(i);
        // The position goes into the clickable views' tags before the early return, so onClick can
        // always find this card.
        downloadViewHolder.setPosition(i);
        if (downloadCard.mRunningVideo == null) {
            return;
        }
        switch (downloadViewHolder.getMode()) {
            case 5:
                downloadViewHolder.setStatusText(downloadCard.name);
                downloadViewHolder.setCover(downloadCard.mRunningVideo.getDownloadObj().imgUrl);
                downloadViewHolder.setBadge(2131231397);
                break;
            case 3:
                downloadViewHolder.setProgress(downloadCard.mRunningVideo.getDownloadObj().progress);
                bindStatus(downloadCard, downloadViewHolder);
                // Only a positive accelerate_speed shows a speed; zero or a negative value passes
                // an empty string, which hides the speed view.
                if (downloadCard.mRunningVideo.getDownloadObj().accelerate_speed > 0) {
                    downloadViewHolder.setSpeed(StringUtils.formatCount(downloadCard.mRunningVideo.getDownloadObj().accelerate_speed) + "/s");
                } else {
                    downloadViewHolder.setSpeed("");
                }
                break;
        }
        downloadViewHolder.setSelectVisible(editMode);
        // The size label is the task count, such as 3; in edit mode the formatted dirSize is
        // appended after the count.
        String str = String.valueOf(downloadCard.videoSize);
        if (editMode) {
            str = str + "个/" + StringUtils.formatCount(downloadCard.dirSize);
        }
        downloadViewHolder.setSize(str);
        downloadViewHolder.applyRounding();
    }

    /**
     * The view type becomes the holder's fixed mode, and the layout resource depends on whether
     * the screen is large. The adapter is the click listener, and the holder is stored in the root
     * view's tag.
     */
    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateView = DensityUtil.inflateView(AppContext.get(), DeviceUtils2.isLargeScreen() ? 2131558651 : 2131558649, (ViewGroup) null);
        DownloadViewHolder downloadViewHolder = new DownloadViewHolder(inflateView, i, this);
        inflateView.setTag(downloadViewHolder);
        return downloadViewHolder;
    }

    /**
     * Copies a live task update into the downloading card's running video. That card is looked for
     * only at index 0, so an empty list or an album card in first place makes this do nothing.
     * When i is 1, isDownloading is also refreshed from the new status.
     */
    public void updateObject(DownloadObject downloadObject, int i) {
        DownloadCard downloadCard;
        DownloadCard downloadCard2 = cards.size() > 0 ? cards.get(0) : null;
        if (downloadCard2 != null) {
            boolean equals = downloadCard2.key.equals(downloadingKey);
            downloadCard = (equals ? cards.get(0) : null);
        } else {
            downloadCard = downloadCard2;
        }
        if (downloadCard != null) {
            downloadCard.mRunningVideo.getDownloadObj().update(downloadObject);
            if (i == 1) {
                downloadCard.mRunningVideo.isDownloading = downloadObject.status == DownloadStatus.DOWNLOADING;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds every card only when the first argument is a List, clearing and notifying first so
     * old rows are dropped before the rebuild; any other argument leaves cards as they are.
     * Returns whether any card exists.
     */
    public boolean updateData(Object... objArr) {
        if (!StringUtils.isObjectArrayEmpty(objArr) && (objArr[0] instanceof List)) {
            cards.clear();
            notifyDataSetChanged();
            cards = buildCards((List) objArr[0]);
        }
        notifyDataSetChanged();
        return cards.size() != 0;
    }

    /**
     * Redraws every row so the check icons and size labels follow the new mode.
     */
    public void setEditMode(boolean z) {
        editMode = z;
        notifyDataSetChanged();
    }

    /**
     * The clicked view's tag holds the position stored by DownloadViewHolder.setPosition, and
     * positions past the current list are ignored. The two ids are the check icon and the cover
     * that the holder looks up. In edit mode the check icon deletes a card once. Outside edit
     * mode, the cover of an episode card plays its running video, or shows the VIP dialog if that
     * video is locked; for any other card it sends a pingback and opens the detail screen.
     */
    @Override
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        if (intValue < cards.size()) {
            DownloadCard downloadCard = cards.get(intValue);
            if (view.getId() == 2131363481 && editMode && !downloadCard.isUnderDelete) {
                deleteCard(downloadCard);
            }
            if (view.getId() == 2131362058 && !editMode) {
                String str = null;
                if (downloadCard.isEpisode) {
                    DownloadObject downloadObj = downloadCard.mRunningVideo.getDownloadObj();
                    if (DialogUtils.isVipVideoLocked(downloadObj)) {
                        showVipDialog();
                        return;
                    }
                    PlayerStatistics createDefaultStatistics = PlayerStatisticsHelper.createDefaultStatistics(104, 1);
                    PlayerLauncher.playDownloaded(context, createDefaultStatistics, downloadObj);
                    return;
                }
                // Picks the seat by whether the card carries the downloading card's fixed name;
                // the seat is sent with the position as block id and passed on to the detail
                // screen.
                if ("正在下载".equals(downloadCard.name)) {
                    str = "qibabu_download";
                } else {
                    str = "dhw_dow_list";
                }
                PingbackHelper.sendEventWithRandom(new BabelStatics().setRseat(str).setPageId("dhw_dow").setBlockId(Integer.toString(intValue)));
                openDetail(downloadCard.key, downloadCard.isEpisode, str);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (StringUtils.isCollectionEmpty(cards))
            return 0;
        return cards.size();
    }

    @Override
    public int getItemViewType(int i) {
        // A null or empty key never matches downloadingKey, so such a card gets view type 5.
        String str = cards.get(i).key;
        // 3: the card of unfinished downloads, 5: a finished album card
        if (!StringUtils.isNullString(str) && str.equals(downloadingKey)) {
            return 3;
        }
        return 5;
    }
}
