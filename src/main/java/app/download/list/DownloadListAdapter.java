/*
 * Turns a flat list of download records into cards for a grid and handles taps on them. setData
 * passes the list to buildCards, which puts every unfinished download into one card keyed by
 * downloadingCardKey and groups finished ones by album id. That unfinished card is then taken out
 * of the list into selectedCard, so the grid shows only album cards. onCreateViewHolder gives each
 * holder this adapter as its click listener, and onBindViewHolder tags the views with their
 * position. onClick reads that tag to delete a card's downloads in edit mode or, outside it, to
 * open a detail page, a purchase dialog or the player.
 */
package app.download.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.NPhoneDownloadDetailActivity;
import com.velreren.video.child.download.bean.DownloadCard;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.screen.DensityUtil;
import app.mode.PrefsStore;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import app.dialog7.LoginPayDialog;
import app.dialog7.VipPurchaseDialog;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.download2.DownloadModuleHelper;
import app.download3.DialogUtils;
import app.globals.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadViewHolder> implements View.OnClickListener {
    private final String className = getClass().getName();
    private final Context context;

    /**
     * Read once from a string resource when the class loads; it keys the card of unfinished
     * downloads and is compared against album ids, so a finished record whose album id equals it
     * would join that card.
     */
    public static final String downloadingCardKey = AppContext.getContext().getString(R.string.music_download_panel_short_title);
    private List<DownloadCard> cards = new ArrayList<>();
    /**
     * Holds the card of unfinished downloads after setData; it is not in cards, so it is never
     * bound or clicked through this adapter, but updateDownloadObject changes it.
     */
    private DownloadCard selectedCard;
    private boolean editMode = false;
    /**
     * Count of WAITING records found by the last buildCards; reset puts it back to -1.
     */
    private int waitingCount = -1;

    private final BabelStatics statistics;


    public DownloadListAdapter(Context context, BabelStatics pingbackBase) {
        this.context = context;
        this.statistics = pingbackBase;
    }


    private void deleteCardDownloads(DownloadCard checkCard) {
        // Marked first so onClick skips further delete taps on this card while its tasks are
        // removed; the keys of all its downloads then go out in one call.
        checkCard.setUnderDelete(true);

        List<String> downloadKeys;
        downloadKeys = new ArrayList<>();
        for (DownloadObjectExt dOE : checkCard.downloadExtList) {
            DownloadObject dWrapper = dOE.getDownloadObj();
            downloadKeys.add(dWrapper.DOWNLOAD_KEY);
        }

        DownloadModuleHelper.deleteDownloadTasks(downloadKeys);
    }

    // Unfinished downloads are collected into one shared card; finished ones are grouped by album.
    private List<DownloadCard> buildCards(List<DownloadObject> downloadList){
        List<DownloadCard> result = new ArrayList<>();

        waitingCount = 0;
        for (DownloadObject downloadObj : downloadList) {
            DownloadObjectExt ext = new DownloadObjectExt(downloadObj, downloadObj.status == DownloadStatus.DOWNLOADING);
            DownloadCard card = null;

            if (downloadObj.status != DownloadStatus.FINISHED) {
                // Linear search of the cards built so far: the unfinished card is created once,
                // and each later unfinished record is appended, raising videoSize but not dirSize.
                for (DownloadCard card2 : result) {
                    if (card2.key.equals(downloadingCardKey)) {
                        card2.downloadExtList.add(ext);
                        card2.videoSize++;
                        card = card2;
                    }
                }
                if (card == null) {
                    card = new DownloadCard(ext, downloadingCardKey);
                }
                // Only a DOWNLOADING record replaces mRunningVideo, so with several downloading
                // the last one seen wins.
                switch (downloadObj.status) {
                    case DOWNLOADING:
                        card.mRunningVideo = ext;
                        break;
                    case WAITING:
                        waitingCount++;
                        break;
                    default:
                        break;
                }
                card.name = "正在下载";
                // A fixed value well above the small positional createTime values that album cards
                // get.
                card.createTime = 999;
                // The contains check keeps the shared card from being added twice when it was
                // found in the list rather than newly created.
                if (!result.contains(card)) {
                    result.add(card);
                }
            } else {
                // Example: finished records c and d of album X, in that order, give one card; c
                // creates it, and d is appended, adding its fileSize to dirSize and one to
                // videoSize.
                for (DownloadCard card2 : result) {
                    if (card2.key.equals(downloadObj.getAlbumId())) {
                        card2.downloadExtList.add(ext);
                        card2.dirSize += ext.getDownloadObj().fileSize;
                        card2.videoSize++;
                        card = card2;
                    }
                }
                if (card == null) {
                    card = new DownloadCard(ext, downloadObj.getAlbumId());
                    card.mRunningVideo = ext;
                    // Single episodes take the record's own name, variety and TV types take _a_t,
                    // and any other display type leaves name unchanged here.
                    switch (downloadObj.displayType)
                    {
                        case SINGLE_EPISODE:
                            card.name = downloadObj.getName();
                            card.isEpisode = true;
                            break;
                        case VARIETY_TYPE:
                        case TV_TYPE:
                            card.name = downloadObj._a_t;
                            card.isEpisode = false;
                            break;
                    }
                    // An album id different from the tv id overrides the switch, so the card opens
                    // the detail page in onClick instead of playing directly.
                    if (!downloadObj.getAlbumId().equals(downloadObj.tvId)) {
                        card.isEpisode = false;
                    }

                    // Position based: if the unfinished card was added first, the first album card
                    // gets 2.
                    card.createTime = result.size() + 1;
                    result.add(card);
                }
            }
        }

        // A failure while sorting is only logged; the list is returned either way.
        try {
            Collections.sort(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void openDetailPage(String cardKey, boolean isEpisode, String pageName){
        Intent intent = new Intent(context, NPhoneDownloadDetailActivity.class);
        intent.putExtra("cardkey", cardKey);
        intent.putExtra("isEpisode", isEpisode);
        intent.putExtra("pageName", pageName);
        context.startActivity(intent);
    }

    private void showBuyVipDialog()
    {
        // The age setting from preferences, 0 when unset, picks the fallback code handed to either
        // dialog.
        String fccode = FcCodeHelper.getCode((Integer) PrefsStore.get(AppContext.getContext(), "age_params", 0),
                FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
        boolean isPad = DeviceUtils2.isLargeScreen();
        // Phones with the rebuild flag get the login-and-pay dialog; large screens, or the flag
        // off, fall through to the purchase dialog with the same pay code and title.
        if (CartoonConstants.phone_rebuild && !isPad) {
            (new LoginPayDialog(context, statistics))
                    .setFallbackCode(fccode)
                    .setPayCode("P-VIP-0002")
                    .setRseat("dhw_down_alert_buyvip")
                    .setShowIcon(true)
                    .setTitle(context.getString(R.string.download_panel_unable_download_tip))
                    .setScene(2).show();
            return;
        }

        (new VipPurchaseDialog(context, statistics))
                .setFallbackPayId(fccode).setProductId("P-VIP-0002")
                .setStatsExtra("dhw_down_alert_buyvip").setShowClose(true)
                .setDialogTitle(context.getString(R.string.download_panel_unable_download_tip)).setBannerType(2).show();
    }

    /**
     * Returns the adapter to its state before any setData, including dropping the unfinished card.
     */
    public void reset() {
        editMode = false;
        waitingCount = -1;
        cards.clear();
        selectedCard = null;
        notifyDataSetChanged();
    }

    public DownloadCard getSelectedCard(){
        return selectedCard;
    }
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position){
        DownloadCard card = cards.get(position);
        holder.setPosition(position);
        // A card with no running video keeps only its position tags; title, cover, delete button
        // and count stay as the recycled view had them.
        if (card.mRunningVideo == null) {
            return;
        }
        if (holder.getStatus() == DownloadViewHolder.LAYOUT1) {
            holder.setTitle(card.name);
            holder.setCoverUrl(card.mRunningVideo.getDownloadObj().imgUrl);
        }
        holder.setDeleteVisible(editMode);

        // Outside edit mode just the video count shows, e.g. 3; in edit mode it becomes 3个/
        // followed by the formatted dirSize.
        String result = String.valueOf(card.videoSize);
        if (editMode) {
            result = result + "个/" + TextHelper.formatCount(card.dirSize);
        }
        holder.setCountText(result);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View v = DensityUtil.inflateView(AppContext.getContext(), R.layout.item_download_card, null);
        // The holder sizes itself to the screen width and wires both clickable views to this
        // adapter.
        DownloadViewHolder dvh = new DownloadViewHolder(v, viewType, this);
        v.setTag(dvh);
        return dvh;
    }

    public void updateDownloadObject(DownloadObject download, int type){
        // Changes only the selected card's running video, since unfinished downloads live there;
        // type 1 also refreshes whether it counts as downloading.
        if(selectedCard != null && selectedCard.mRunningVideo != null){
            selectedCard.mRunningVideo.getDownloadObj().update(download);
            if(type == 1){
                selectedCard.mRunningVideo.isDownloading = download.status == DownloadStatus.DOWNLOADING;
            }
        }
    }

    public boolean setData(Object... data)
    {
        // Only a non-empty array whose first element is a List rebuilds the cards; anything else
        // keeps the current cards and just redraws.
        if(!TextHelper.isObjectArrayEmpty(data) && data[0] instanceof List){
            cards.clear();
            selectedCard = null;
            notifyDataSetChanged();

            cards = buildCards((List) data[0]);
            // The card of unfinished downloads is kept apart from the list
            for(DownloadCard card : cards){
                if(card.key.equals(downloadingCardKey)){
                    selectedCard = card;
                    // Removing inside the for-each is followed at once by break, which avoids a
                    // ConcurrentModificationException.
                    cards.remove(card);
                    break;
                }
            }
        }
        notifyDataSetChanged();
        // True means at least one album card is left; the unfinished card alone gives false.
        return cards.size() != 0;
    }


    public void setEditMode(boolean isEdit){
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set by DownloadViewHolder.setPosition on the delete button and
        // cover; positions past the end after a data change are ignored.
        int position = (Integer) v.getTag();
        if (position < cards.size()) {
            DownloadCard card = this.cards.get(position);

            // Deleting needs edit mode and skips cards already under delete; playing needs edit
            // mode off.
            if (v.getId() == R.id.download_delete && this.editMode && !card.isUnderDelete) {
                deleteCardDownloads(card);
            }
            if (v.getId() == R.id.download_item_play && !this.editMode) {
                PingbackHelper.sendEventWithRandom(
                        new BabelStatics()
                                .setRseat("dhw_dow").setPageId("dhw_dow_list")
                                .setBlockId(Integer.toString(position))
                );

                // Non-episode cards open the detail page with the card key; episodes check the VIP
                // lock first, then play the downloaded file.
                boolean isEpisode = card.isEpisode;
                if (!isEpisode) {
                    openDetailPage(card.key, isEpisode, "dhw_dow");
                    return;
                }
                DownloadObject downloadObject = card.mRunningVideo.getDownloadObj();
                if (DialogUtils.isVipVideoLocked(downloadObject)) {
                    showBuyVipDialog();
                    return;
                }

                PlayerStatistics statistics = PlayerStatisticsHelper.createDefaultStatistics(104,1);
                PlayerLauncher.playDownloaded(context, statistics, downloadObject);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every position uses LAYOUT1, the same status onBindViewHolder checks before setting
        // title and cover.
        int type = DownloadViewHolder.LAYOUT1;
        return type;
    }

    @Override
    public int getItemCount() {
        return TextHelper.isCollectionEmpty(cards) ? 0 : cards.size();
    }
}
