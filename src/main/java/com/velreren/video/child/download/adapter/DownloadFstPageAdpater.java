/*
 * Drives the first level of the download list in a RecyclerView: it groups download objects into
 * cards, with one shared card for every unfinished download and one card per album id for finished
 * ones, and binds them to two view types. setData feeds a raw download list through buildCards,
 * which also counts waiting items; refreshSignleCard later patches the downloading card in place
 * as progress arrives. The deleting-state flag is shared by binding and click handling: in that
 * state a tap on the delete button removes a card's tasks, otherwise a tap on the image plays an
 * episode or asks the page manager for the album's second page.
 */
package com.velreren.video.child.download.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.module.statistics.vv.StatUtility;
import com.velreren.video.child.R;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.download.bean.DownloadCard;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.fragment.DownloadUIFragment;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.teldetix.video.mediarecorder.status.Constants;
import logging.DebugLog;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadFstPageAdpater extends RecyclerView.Adapter<DownloadItemViewHolder> implements View.OnClickListener{
    /**
     * Read from a string resource when the class is first loaded, so the app context must already
     * be set by then; it is the key of the single card that holds every unfinished download.
     */
    public static final String DOWNLOADING_CARD_KEY = CartoonGlobalContext.getAppContext().getString(R.string.phone_download_status_downloading);

    private String logTag = this.getClass().getName();
    private List<DownloadCard> cardList = new ArrayList();

    private Context context;
    private BaseDownloadUIPage.PageMgrCallBack pageMgrCallBack;
    private boolean inDeletingState = false;
    /**
     * Holds -1 until buildCards runs, and clearData resets it to -1, so it never matches a card's
     * non-negative videoSize in bindTitle until a fresh build has counted WAITING items.
     */
    private int waitingCount = -1;

    public DownloadFstPageAdpater(Context context, BaseDownloadUIPage.PageMgrCallBack callBack) {
        this.context = context;
        this.pageMgrCallBack = callBack;
    }

    /**
     * Only a non-empty array whose first element is a List replaces the cards; any other input
     * keeps the current cards but still notifies. The return value tells the caller whether there
     * is anything to show.
     */
    public boolean setData(Object... data) {
        if (!StringUtils.isEmptyArray(data) && (data[0] instanceof List)) {
            cardList.clear();
            notifyDataSetChanged();

            cardList = buildCards( (List<DownloadObject>)data[0]);
        }
        notifyDataSetChanged();
        return cardList.size() != 0;
    }

    public void clearData() {
        inDeletingState = false;
        waitingCount = -1;
        cardList.clear();
        notifyDataSetChanged();
    }

    public void refreshSignleCard(DownloadObject object, int requestStatus) {
        DownloadCard card = null;
        // Only the first card is refreshed, on the assumption that the downloading card sorts
        // first; if an album card is first, nothing is refreshed.
        if(cardList.size() > 0) {
            card = cardList.get(0);
            if(!card.key.equals(DOWNLOADING_CARD_KEY)) { card = null; }
        }

        if(card != null) {
            card.mRunningVideo.getDownloadObj().update(object);
            // Status 1 also syncs the running flag with the object's status; 0 and any other value
            // only copy the new progress data.
            switch (requestStatus) {
                case 0:
                    break;
                case 1:
                    if(object.status == DownloadStatus.DOWNLOADING ) {
                        card.mRunningVideo.isDownloading = true;
                    } else {
                        card.mRunningVideo.isDownloading = false;
                    }
                    break;
            }
            notifyDataSetChanged();
        }
    }

    public boolean getInDeletingState() {
        return inDeletingState;
    }

    public void setInDeletingState(boolean state) {
        inDeletingState = state;
        notifyDataSetChanged();
    }

    @Override
    public DownloadItemViewHolder onCreateViewHolder(ViewGroup parent, int cardStyle) {
        View v = UIUtils.inflateView(CartoonGlobalContext.getAppContext(), R.layout.card_download_item_layout, null);
        DownloadItemViewHolder viewHolder = new DownloadItemViewHolder(v, cardStyle, this);
        v.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DownloadItemViewHolder holder, int position) {
        DownloadCard card = cardList.get(position);
        holder.setPosition(position);
        if (card.mRunningVideo != null) {
            // The view type here is the one returned by getItemViewType and passed to
            // onCreateViewHolder, so 3 binds the downloading card and 5 binds an album card.
            switch (holder.getViewType()) {
                case 3:
                    holder.setProgress(card.mRunningVideo.getDownloadObj().progress);
                    bindTitle(card, holder);
                    if(card.mRunningVideo.getDownloadObj().accelerate_speed > 0) {
                        holder.setVipAccount(StringUtils.byte2XB(card.mRunningVideo.getDownloadObj().accelerate_speed) + "/s");
                    } else {
                        holder.setVipAccount("");
                    }
                    break;
                case 5:
                    holder.setTitle(card.name);
                    holder.setAlbumImage(card.mRunningVideo.getDownloadObj().imgUrl);
                    break;
            }
            // The corner shows the item count, and in deleting state also the size on disk; for
            // example a card with videoSize 4 shows "4" normally and "4个/" followed by the
            // formatted dirSize while deleting.
            holder.setDeleteVisible(inDeletingState);

            String videoSizeStr = String.valueOf(card.videoSize);
            if (inDeletingState) {
                videoSizeStr = videoSizeStr + "个/" + StringUtils.byte2XB(card.dirSize);
            }
            holder.setCornerText(videoSizeStr);
        }
    }

    private void bindTitle(DownloadCard card, DownloadItemViewHolder holder) {
        String titleTxt = "";
        // Red is the default and stays for the no-network, blocked-mobile and failure texts; only
        // the paused and downloading branches switch to white.
        int textColor = context.getResources().getColor(R.color.alarm_tips_dark_red);
        // 网络状态
        NetworkStatus netStatus = CartoonNetWorkTypeUtils.getNetworkStatus(context);
        if(netStatus == NetworkStatus.OFF) {
            titleTxt = "无网络暂停";

        } else if(netStatus == NetworkStatus.WIFI
                || SPUtils.getSettingAllow(CartoonGlobalContext.getAppContext(), Constants.S_DEFAULT).equals("1")) {

            if (card.mRunningVideo.getDownloadObj().status == DownloadStatus.FAILED) {
                titleTxt = getErrorMessage(card.mRunningVideo.getDownloadObj().errorCode);

            } else if(waitingCount == card.videoSize) {
                titleTxt = "全部暂停";
                textColor = Color.WHITE;

            } else if(card.mRunningVideo.getDownloadObj().status == DownloadStatus.DOWNLOADING) {
                titleTxt = new StringBuilder(card.name)
                        .append(StringUtils.byte2XB(card.mRunningVideo.getDownloadObj().speed)).toString();
                textColor = Color.WHITE;

            }else {
                titleTxt = "暂停";
                textColor = Color.WHITE;
            }
        }else {
            titleTxt = "非wifi网络已暂停";
        }
        holder.setTitle(titleTxt, textColor);
    }

    @Override
    public int getItemViewType(int position) {
        String key = cardList.get(position).key;
        if (!StringUtils.isEmpty(key) && key.equals(DOWNLOADING_CARD_KEY)) {
            return 3; // 正在下载项
        } else {
            return 5; // 已下载条目
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null or empty list so the RecyclerView sees zero items instead of
        // failing.
        return StringUtils.isEmpty(cardList) ? 0 : cardList.size();
    }

    private List<DownloadCard> buildCards(List<DownloadObject> curDownloads) {
        List<DownloadCard> cards = new ArrayList();
        // Reset here because the counter is recomputed from scratch on every build.
        waitingCount = 0;

        for (DownloadObject item : curDownloads) {
            DownloadCard curCard = null;
            DownloadObjectExt itemExt = new DownloadObjectExt(item, item.status == DownloadStatus.DOWNLOADING);

            // Every item that is not FINISHED goes into the one downloading card; the inner loop
            // finds it if an earlier item already created it.
            if (item.status != DownloadStatus.FINISHED) {
                for (DownloadCard card : cards) {
                    if (card.key.equals(DOWNLOADING_CARD_KEY)) {
                        curCard = card;
                        card.downloadExtList.add(itemExt);
                        card.videoSize++;
                    }
                }

                if (curCard == null) {
                    curCard = new DownloadCard(itemExt, DOWNLOADING_CARD_KEY);
                }

                // Only a DOWNLOADING item becomes the card's running video, so with several items
                // the last DOWNLOADING one in list order wins.
                switch (item.status) {
                    case DOWNLOADING:
                        curCard.mRunningVideo = itemExt;
                        break;
                    case WAITING:
                        waitingCount += 1;
                        break;
                }

                curCard.name = "正在下载";
                // Fixed value for the downloading card, whereas album cards get their position in
                // build order; the sort below compares cards, so these values feed their ordering.
                curCard.createTime = 999;
                // The contains check stops the shared card from being added again for each later
                // unfinished item.
                if (!cards.contains(curCard)) {
                    cards.add(curCard);
                }

            } else {
                // Finished items are grouped by album id; a match adds the item, its file size and
                // one to the count of the existing album card.
                for (DownloadCard card : cards) {
                    if (card.key.equals(item.getAlbumId())) {
                        curCard = card;
                        card.downloadExtList.add(itemExt);
                        card.dirSize += (itemExt.getDownloadObj().fileSize);
                        card.videoSize++;
                    }
                }

                if (curCard == null) {
                    curCard = new DownloadCard(itemExt, item.getAlbumId());
                    curCard.mRunningVideo = itemExt;

                    switch (item.displayType) {
                        case SINGLE_EPISODE:
                            curCard.name = item.getName();
                            curCard.isEpisode = true;
                            break;
                        case VARIETY_TYPE:
                        case TV_TYPE:
                            curCard.name = item._a_t;
                            curCard.isEpisode = false;
                            break;
                    }
                    // A card is playable directly only when its album id equals its tv id; for
                    // example album "A1" with tv id "T9" is forced to isEpisode false, so a tap
                    // opens the second page instead of playing.
                    if(!item.getAlbumId().equals(item.tvId)) {
                        curCard.isEpisode = false;
                    }
                    DebugLog.log("Allegro", "Album", item.albumId);
                    DebugLog.log("Allegro", "tvId", item.tvId);
                    DebugLog.log("Allegro", "isEpisode", curCard.isEpisode);
                    curCard.createTime = cards.size() + 1;
                    cards.add(curCard);
                }
            }
        }
        // Sorting failures are caught and printed so the unsorted list is still returned rather
        // than losing the page.
        try {
            Collections.sort(cards);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cards;
    }

    private void deleteCard(DownloadCard card) {
        // Marking the card first makes onClick ignore further delete taps on it while the task
        // removal is in progress.
        card.setUnderDelete(true);
        List<String> key =new ArrayList<>();
        for (DownloadObjectExt downloadExt: card.downloadExtList) {
            key.add(downloadExt.getDownloadObj().DOWNLOAD_KEY);
        }
        // All of the card's download keys are sent in one call, so deleting an album card removes
        // every video grouped under it.
        DownloadModuleHelper.deleteDownloadTask(key);
    }

    private void requestPage(DownloadUIFragment.PAGE_ID pageIdError, Object[] objects) {
        pageMgrCallBack.onRequestPage(pageIdError, objects);
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to an int, so the view's tag must hold the item position; the size check
        // skips clicks whose position no longer exists after the list shrank.
        int position = (int)v.getTag();
        if (position < cardList.size()) {
            DownloadCard card = cardList.get(position);

            // 删除专辑
            if (v.getId() == R.id.del_btn && inDeletingState && !card.isUnderDelete) {
                deleteCard(card);
            }

            // 进入详情，或者直接播放
            if (v.getId() == R.id.album_img && !inDeletingState) {
                if(card.isEpisode) {
                    String pageTabType = "1";
                    // When the stored English-mode switch is true, the statistics string uses tab
                    // type "10001" instead of "1".
                    if (((boolean)SPUtils.get(CartoonGlobalContext.getAppContext(), "ENGLISH_MODE_SWITCH", false)) == true) {
                        pageTabType = "10001";
                    }
                    DownloadModuleHelper.playVideo(context, StatUtility.getPlayerStatisticsStr(104, pageTabType), card.mRunningVideo.getDownloadObj());
                } else {
                    // The second page receives the card key, which is the album id for finished
                    // cards, together with the episode flag.
                    requestPage(DownloadUIFragment.PAGE_ID.DOWNLOAD_SEC_PAGE_ID, new Object[]{card.key, card.isEpisode});
                }
            }
        }
    }

    private String getErrorMessage(String code) {
        String desc = "";
        // An empty or null code falls back to the generic failure text, as does any code not
        // matched below.
        if (TextUtils.isEmpty(code)) {
            desc = context.getString(R.string.downloadAppFailureTitle);
        } else if ("0011".equals(code) || code.equals("8-8433")) {
            desc = context.getResources().getString(R.string.phone_download_error_vip);
            DebugLog.log(logTag, "请登录VIP后点击继续下载");
        } else if ("0008".equals(code)) {
            desc = "当前账号无法下载VIP视频";
            DebugLog.log(logTag, desc);
        } else if ("8-6507".equals(code)) {
            desc = context.getResources().getString(R.string.phone_download_error_vip);
            DebugLog.log(logTag, "因6507，请登录VIP后点击继续下载");
        } else if ("0003".equals(code)) {
            desc = context.getResources().getString(R.string.phone_download_error_insufficient_storage);
            DebugLog.log(logTag, "容量不足无法下载");
        } else if ("3007".equals(code)) {
            desc = context.getResources().getString(R.string.phone_download_error_fobidden);
            DebugLog.log(logTag, "该视频无法下载");
        }  else if (code.equals("8102")) {
            desc = context.getString(R.string.phone_download_error_for_one_zero_two);
            DebugLog.log(logTag, "缓存失败,请重试#102");
        } else if ("8-8478".equals(code)) { //Cube使用Curl下载时访问 boss出现
            desc = context.getResources().getString(R.string.phone_download_error_multi_device_usage);
            DebugLog.log(logTag, "Cube使用Curl下载时访问 boss出现");
        } else if ("8-8105".equals(code)) { //Cube使用HCDN下载时访问 boss出现
            desc = context.getResources().getString(R.string.phone_download_error_multi_device_usage);
            DebugLog.log(logTag, "Cube使用HCDN下载时访问 boss出现");
        } else if ("8-8399".equals(code)) { //Cube向passport后台投递心跳时出现
            desc = context.getResources().getString(R.string.phone_download_error_multi_device_usage);
            DebugLog.log(logTag, "Cube向passport后台投递心跳时出现");
        } else {
            desc = context.getString(R.string.downloadAppFailureTitle);
            DebugLog.log(logTag, "下载失败 = [" + code + "]");
        }
        // Any non-empty code is logged once more here, so unmatched codes appear in the log twice.
        if (!TextUtils.isEmpty(code)) {
            DebugLog.log(logTag, "界面展示errorcode = " + code);
        }
        return desc;
    }
}
