/*
 * Turns a flat list of download records into grid cards and binds them to view holders. Every
 * unfinished record goes into one shared "downloading" card, and finished records are grouped into
 * one card per album id. groupIntoCards builds the list, and onBindViewHolder and bindStatus read
 * it together with the edit flag and waiting count. Progress updates reach the first card through
 * updateObject. Clicks come back through onClick, which reads the position tag that the holder
 * stored, then deletes, plays or opens a detail page.
 */
package download.panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.NpadDownloadDetailActivity;
import com.velreren.video.child.download.bean.DownloadCard;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.globals.AppContext;
import app.dialog7.VipPurchaseDialog;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.screen.DensityUtil;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;
import app.download3.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadCardAdapter extends RecyclerView.Adapter<DownloadCardViewHolder> implements View.OnClickListener {
    private String logTag = getClass().getName();
    /**
     * Loaded from the app context when the class initialises, so AppContext must be ready before
     * this class is first touched. It is the key of the single downloading card and decides its
     * view type.
     */
    public static final String DOWNLOADING_KEY = AppContext.getContext().getString(R.string.downloaded_name);
    private Context context;
    private List<DownloadCard> cards = new ArrayList<DownloadCard>();
    private boolean editMode = false;
    private BabelStatics statics;
    /**
     * Holds -1 until a grouping has run, and reset sets it back to -1. groupIntoCards counts
     * WAITING records here, and bindStatus compares the count with the card's video count to
     * detect that everything is paused.
     */
    private int waitingCount = -1;

    public DownloadCardAdapter(Context c, BabelStatics s) {
        context = c;
        statics = s;
    }

    /**
     * Maps a failure code to a display string and logs both the branch and the code on every path.
     * An empty code or an unmatched code falls back to the generic failure text. Several codes
     * share the VIP string or toast_download_failed2. "0008" returns a literal string rather than
     * a resource.
     */
    private String getErrorMessage(final String error) {
        if (TextUtils.isEmpty(error)) {
            return context.getString(R.string.dhw_download_failed);
        }
        String errMessage = null;

        if ("0011".equals(error) || error.equals("8-8433")) {
            errMessage = context.getResources().getString(R.string.dhw_video_needvip);
            Logger2.log(logTag, "请登录VIP后点击继续下载");
        } else if ("0008".equals(error)) {
            errMessage = "当前账号无法下载VIP视频";
            Logger2.log(logTag, "当前账号无法下载VIP视频");
        } else if ("-6507".equals(error)) {
            errMessage = context.getResources().getString(R.string.dhw_video_needvip);
            Logger2.log(logTag, "因6507，请登录VIP后点击继续下载");
        } else if ("0003".equals(error)) {
            errMessage = context.getResources().getString(R.string.dhw_download_nospace);
            Logger2.log(logTag, "容量不足无法下载");
        } else if ("3007".equals(error)) {
            errMessage = context.getResources().getString(R.string.dhw_video_cant_download);
            Logger2.log(logTag, "该视频无法下载");
        } else if (error.equals("8102")) {
            errMessage = context.getString(R.string.dhw_download_failed1);
            Logger2.log(logTag, "缓存失败,请重试#102");
        } else if ("-8478".equals(error)) {
            errMessage = context.getResources().getString(R.string.toast_download_failed2);
            Logger2.log(logTag, "Cube使用Curl下载时访问 boss出现");
        } else if ("-8105".equals(error)) {
            errMessage = context.getResources().getString(R.string.toast_download_failed2);
            Logger2.log(logTag, "Cube使用HCDN下载时访问 boss出现");
        } else if ("-8399".equals(error)) {
            errMessage = context.getResources().getString(R.string.toast_download_failed2);
            Logger2.log(logTag, "Cube向passport后台投递心跳时出现");
        } else {
            errMessage = context.getString(R.string.dhw_download_failed);
            Logger2.log(logTag, "下载失败 = [" + error + "]");
        }
        Logger2.log(logTag, "界面展示errorcode = " + error);
        return errMessage;
    }

    /**
     * Clears the edit flag, the waiting count and the cards, then asks the list to redraw empty.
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
     * Sets the under-delete flag before collecting the keys, so onClick ignores further taps on
     * the same card while its deletion is in progress. The keys of every record in the card are
     * deleted in one call.
     */
    private void deleteCard(DownloadCard card) {
        card.setUnderDelete(true);
        List<String> keys = new ArrayList<>();
        for (DownloadObjectExt obj : card.downloadExtList) {
            keys.add(obj.getDownloadObj().DOWNLOAD_KEY);
        }
        DownloadModuleHelper.deleteDownloadTasks(keys);
    }

    @Override
    public void onBindViewHolder(DownloadCardViewHolder holder, int position) {
        // Sets the position first, so the click tags stay valid even when the card has nothing
        // else to bind.
        DownloadCard card = cards.get(position);
        holder.setPosition(position);
        // A card with no running video skips all further binding, including delete visibility and
        // size text.
        if (card.mRunningVideo == null) {
            return;
        }
        // The holder's mode came from getItemViewType. The downloading card shows progress, status
        // and speed, while an album card shows its name and cover.
        switch (holder.getMode()) {
            case DownloadCardViewHolder.MODE_DOWNLOADING:
                holder.setProgress(card.mRunningVideo.getDownloadObj().progress);
                bindStatus(card, holder);
                if (card.mRunningVideo.getDownloadObj().accelerate_speed > 0) {
                    holder.setSpeedText(TextHelper.formatCount(card.mRunningVideo.getDownloadObj().accelerate_speed) + "/s");
                } else {
                    holder.setSpeedText("");
                }
                break;

            case DownloadCardViewHolder.MODE_DOWNLOADED:
                holder.setTitle(card.name);
                holder.setCoverUrl(card.mRunningVideo.getDownloadObj().imgUrl);
                break;

            default:
                break;
        }

        holder.setDeleteVisible(editMode);
        String sizeText = String.valueOf(card.videoSize);
        // In edit mode the count gets a unit suffix and the summed folder size, for example 3
        // becomes "3个/" followed by the formatted dirSize.
        if (editMode) {
            sizeText = sizeText + "个/" + TextHelper.formatCount(card.dirSize);
        }
        holder.setSizeText(sizeText);
    }

    /**
     * Checks run in priority order: offline, then non-Wi-Fi when mobile download is disallowed,
     * then failure, then all waiting, then downloading, else paused. Only the first three branches
     * keep the dc_r02 colour; the others switch to white.
     */
    private void bindStatus(DownloadCard card, DownloadCardViewHolder holder) {
        String statusText = "";
        int color = context.getResources().getColor(R.color.dc_r02);
        NetworkStatus netok = NetworkUtils2.getNetworkStatus(context);

        if (NetworkUtils2.isOffline()) {
            statusText = "无网络暂停";
        } else if (netok != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            statusText = "非wifi网络已暂停";
        } else if (card.mRunningVideo.getDownloadObj().status == DownloadStatus.FAILED) {
            statusText = getErrorMessage(card.mRunningVideo.getDownloadObj().errorCode);
        } else if (waitingCount == card.videoSize) {
            statusText = "全部暂停";
            color = Color.WHITE;
        } else if (card.mRunningVideo.getDownloadObj().status == DownloadStatus.DOWNLOADING) {
            statusText = new StringBuilder(card.name).append(TextHelper.formatCount(card.mRunningVideo.getDownloadObj().speed)).toString();
            color = Color.WHITE;
        } else {
            statusText = "暂停";
            color = Color.WHITE;
        }
        holder.setTitle(statusText, color);
    }

    @Override
    public DownloadCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder receives this adapter as its click listener, so onClick handles taps on the
        // cover and the delete check.
        View view = DensityUtil.inflateView(AppContext.getContext(), R.layout.iqy_activity_test_list, null);
        DownloadCardViewHolder holder = new DownloadCardViewHolder(view, viewType, this);
        view.setTag(holder);
        return holder;
    }

    /**
     * Rebuilds the cards from scratch and resets waitingCount to 0 as a side effect. Each
     * unfinished record is appended to the one downloading card. Each finished record joins the
     * card whose key equals its album id, adding its file size and bumping the count, or else it
     * starts a new card.
     */
    private List<DownloadCard> groupIntoCards(List<DownloadObject> objects) {
        List<DownloadCard> cards = new ArrayList<DownloadCard>();

        waitingCount = 0;
        for (DownloadObject obj : objects) {
            boolean isFirstDownloading = (obj.status == DownloadStatus.DOWNLOADING);
            DownloadObjectExt ext = new DownloadObjectExt(obj, isFirstDownloading);
            if (obj.status != DownloadStatus.FINISHED) {
                DownloadCard theCard = null;

                for (DownloadCard existCard : cards) {
                    if (existCard.key.equals(DOWNLOADING_KEY)) {
                        theCard = existCard;
                        existCard.downloadExtList.add(ext);
                        existCard.videoSize++;
                    }
                }

                // The first unfinished record creates the downloading card. Later records find it
                // by key in the loop above.
                if (theCard == null) {
                    theCard = new DownloadCard(ext, DOWNLOADING_KEY);
                }

                switch (obj.status) {
                    case WAITING:
                        waitingCount++;
                        break;

                    case DOWNLOADING:
                        // If several records are DOWNLOADING, the last one seen becomes the
                        // running video.
                        theCard.mRunningVideo = ext;
                        break;

                    default:
                        break;
                }

                theCard.name = "正在下载";
                // The downloading card gets a fixed createTime of 999. Album cards get 1, 2, 3 in
                // order of first appearance. The sort below orders by DownloadCard's own
                // comparison.
                theCard.createTime = 999;

                if (!cards.contains(theCard)) {
                    cards.add(theCard);
                }
                continue;
            }

            DownloadCard theCard = null;
            for (DownloadCard existCard : cards) {
                if (existCard.key.equals(obj.getAlbumId())) {
                    theCard = existCard;
                    existCard.downloadExtList.add(ext);
                    existCard.dirSize += ext.getDownloadObj().fileSize;
                    existCard.videoSize++;
                }
            }

            if (theCard == null) {
                theCard = new DownloadCard(ext, obj.getAlbumId());
                theCard.mRunningVideo = ext;
                // Single episodes take the record's name and are marked as episodes. TV and
                // variety records take _a_t and are not.
                switch (obj.displayType) {
                    case SINGLE_EPISODE:
                        theCard.name = obj.getName();
                        theCard.isEpisode = true;
                        break;

                    case TV_TYPE:
                    case VARIETY_TYPE:
                        theCard.name = obj._a_t;
                        theCard.isEpisode = false;
                        break;

                    default:
                        break;
                }

                // A record whose album id differs from its tvId is never treated as a single
                // episode, whatever its display type says.
                if (!obj.getAlbumId().equals(obj.tvId)) {
                    theCard.isEpisode = false;
                }
                Logger2.logObjects("Allegro", "Album", obj.albumId);
                Logger2.logObjects("Allegro", "tvId", obj.tvId);
                Logger2.logObjects("Allegro", "isEpisode", theCard.isEpisode);

                theCard.createTime = cards.size() + 1;
                cards.add(theCard);
            }
        }

        // 排序
        try {
            Collections.sort(cards);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cards;
    }

    /**
     * Applies a status update to the running video of the first card only, and only when card 0 is
     * the downloading card; otherwise the update is ignored.
     */
    public void updateObject(DownloadObject obj, int action) {
        DownloadCard card = null;
        if (cards.size() > 0) {
            card = cards.get(0);
            if (!card.key.equals(DownloadCardAdapter.DOWNLOADING_KEY)) {
                card = null;
            }
        }
        if (card == null || card.mRunningVideo == null) return;
        card.mRunningVideo.getDownloadObj().update(obj);
        // Action 1 also refreshes the running flag from the incoming status. Other actions only
        // copy the fields.
        if (action == 1) {
            card.mRunningVideo.isDownloading = obj.status == DownloadStatus.DOWNLOADING ? true : false;
        }
        notifyDataSetChanged();
    }

    /**
     * The cards are replaced only when the first argument is a List. Any other input just triggers
     * a redraw. Returns true when at least one card exists afterwards.
     */
    public boolean updateData(Object... args) {
        if (!TextHelper.isObjectArrayEmpty(args) && args[0] instanceof List<?>) {
            cards.clear();
            notifyDataSetChanged();
            List<DownloadObject> objects = (List<DownloadObject>) args[0];
            cards = groupIntoCards(objects);
        }
        notifyDataSetChanged();
        return cards.size() == 0 ? false : true;
    }

    @Override
    public int getItemCount() {
        if (TextHelper.isCollectionEmpty(cards)) {
            return 0;
        } else {
            return cards.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        String templateId = cards.get(position).key;

        // The card key alone decides the layout. Only the downloading card uses MODE_DOWNLOADING.
        if (!TextHelper.isStringEmpty(templateId) && templateId.equals(DOWNLOADING_KEY)) {
            return DownloadCardViewHolder.MODE_DOWNLOADING;
        } else {
            return DownloadCardViewHolder.MODE_DOWNLOADED;
        }
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The detail page receives the card key, the episode flag and the rseat as its page name.
     */
    private void openDetail(String cardKey, boolean isEpisode, String rSeat) {
        Intent intent = new Intent(context, NpadDownloadDetailActivity.class);
        intent.putExtra("cardkey", cardKey);
        intent.putExtra("isEpisode", isEpisode);
        intent.putExtra("pageName", rSeat);
        context.startActivity(intent);
    }

    private void showVipDialog() {
        // The stored "age_params" value, 0 when absent, picks the fc code that is used as the
        // dialog's fallback pay id.
        Integer defaultCode = (Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0);
        String fc = FcCodeHelper.getCode(defaultCode, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        new VipPurchaseDialog(context, statics).setFallbackPayId(fc).setProductId("P-VIP-0002")
                .setStatsExtra("dhw_down_alert_buyvip").setShowClose(true).setDialogTitle(context.getString(R.string.vip_open_2)).setBannerType(2).show();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position that the holder's setPosition put on the cover and
        // delete views. The bounds check drops taps that refer to a position no longer in the
        // list.
        int cardIndex = (Integer) view.getTag();
        if (cardIndex >= cards.size()) {
            return;
        }
        DownloadCard card = cards.get(cardIndex);
        // Deletion needs edit mode, and playback or detail needs it off, so one tap never does
        // both.
        if (view.getId() == R.id.deleteCheck && editMode && !card.isUnderDelete) {
            deleteCard(card);
        }

        if (view.getId() == R.id.entryImg && !editMode) {
            // Episode cards play directly unless the record is VIP-locked, in which case the
            // purchase dialog opens instead. Album and downloading cards send a pingback whose
            // block id is the card index, then open the detail page.
            if (card.isEpisode) {
                DownloadObject download = card.mRunningVideo.getDownloadObj();
                if (DialogUtils.isVipVideoLocked(download)) {
                    showVipDialog();
                } else {
                    PlayerStatistics statistics = PlayerStatisticsHelper.createDefaultStatistics(104, 1);
                    PlayerLauncher.playDownloaded(context, statistics, download);
                }
            } else {
                String rSeat = "正在下载".equals(card.name) ? "qibabu_download" : "dhw_dow_list";
                PingbackHelper.sendEventWithRandom(new BabelStatics().setRseat(rSeat).setPageId("dhw_dow").setBlockId(Integer.toString(cardIndex)));
                openDetail(card.key, card.isEpisode, rSeat);
            }
        }
    }
}
