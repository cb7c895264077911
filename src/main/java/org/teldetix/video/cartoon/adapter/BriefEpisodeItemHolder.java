/*
 * Shows one short episode card, made of a cover image, optional bottom-left and top-right marks, a
 * playing-icon frame and a title, all taken from the first _B item of the bound Card.
 * bindItemState stores that item and the focus flag, and onClick uses both. A focused card only
 * shows a toast. Any other tapped card uploads danmu, sends a pingback, builds play data and
 * starts it on this player index, then records the item as the session's current episode.
 */
package org.teldetix.video.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.globals.AppContext;

import app.log5.ListUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.resources6.DrawableResourceIds;

import java.util.LinkedHashMap;
import java.util.Map;

import keep.KeepAnnotation;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.pingback3.PingbackHelper;

import app.child.growth.DanmuManager;
import app.child.growth.PlayDataHelper;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;

import app.merch.PlayerSessionManager;

import app.dialog5.AccountGuard;

import app.playback.PlayerStatisticsHelper;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

@ViewHolder(mLayout = "cartoon_player_brief_episode_item_layout", mType = 586)
public class BriefEpisodeItemHolder extends AbstractViewHolder<Card> {
    /**
     * Three frames chosen by the distance blockPos - itemPos in bindItemState; any other distance
     * hides the icon.
     */
    private static final int[] playingIcons = {R.drawable.playingIcon1, R.drawable.playingIcon2, R.drawable.playingIcon3};
    FrescoImageView bottomLeftImage;
    FrescoImageView coverImage;
    FrescoImageView playingIcon;
    FrescoImageView topRightImage;
    TextView titleView;
    /**
     * Focus flag from the last bind; a tap on a selected card is treated as a repeat of the
     * episode already playing.
     */
    private boolean isSelected;
    /**
     * First item of the last bound Card; onClick reads it, so a tap before any bind returns early.
     */
    private _B currentItem;

    @KeepAnnotation
    public BriefEpisodeItemHolder(View itemView, int index) {
        super(itemView, index);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        coverImage = (FrescoImageView) contentView.findViewById(R.id.briefCover);
        titleView = (TextView) contentView.findViewById(R.id.briefTitle);
        topRightImage = (FrescoImageView) contentView.findViewById(R.id.topRightMark);
        bottomLeftImage = (FrescoImageView) contentView.findViewById(R.id.bottomLeftMark);
        playingIcon = (FrescoImageView) contentView.findViewById(R.id.playingIcon);
        // Only the cover image listens for taps.
        coverImage.setOnClickListener(this::onClick);
        // On large screens the top-right mark is resized by changing its existing layout params in
        // place.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = topRightImage.getLayoutParams();
            layoutParams.width = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.markWidth);
            layoutParams.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.markHeight);
        }
    }

    public void onClick(View view) {
        // Runs before the selected check, so it is called on every tap, including taps that only
        // show the toast.
        AccountGuard.getInstance().play(0);
        if (isSelected) {
            ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.currentlyPlayingTip);
            return;
        }
        if (currentItem == null ||
                currentItem.click_event == null
                || currentItem.click_event.data == null)
            return;
        DanmuManager.getInstance(index).uploadDanmu();
        PlayData playData = PlayDataHelper.buildPlayData(currentItem, false, false, getBabelStatics());
        Map<String, String> extraParams = new LinkedHashMap();
        if (currentItem.click_event.eventStatistics != null && !TextUtils.isEmpty(currentItem.click_event.eventStatistics.c_rtype)) {
            extraParams.put("c_rtype", currentItem.click_event.eventStatistics.c_rtype);
        }
        extraParams.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
        extraParams.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
        // The position is show_order as text, or "1" when it has none.
        PingbackHelper.sendEventWithRandom(getBabelStatics().setBlockId("dhw_short_list").setPosition(TextHelper.toStringOrDefault(currentItem.show_order, "1")));
        PlayerStatistics statistics = playData.getPlayerStatistics();
        // The last four decimal digits decide the case: a sub type of 4 or 10004 leaves 4 and is
        // replaced by applyEnglishOffset(5), while 10005 keeps its value. The statistics are
        // rebuilt through a builder rather than changed in place.
        if (statistics.getFromSubType() % 10000 == 4) {
            statistics = new PlayerStatistics.Builder().copyFrom(statistics).fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5)).build();
        }
        PlayerUiHandler.getInstance(index).play(new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics).build());
        // Recorded after play is requested, so the session's current episode follows the tapped
        // card.
        PlayerSessionManager.sharedInstance().setCurrentEpisode(index, currentItem);
    }

    @Override
    protected void bindItemState(Card caches, boolean hasFocus, boolean hasEvent, int blockPos, int itemPos, int eventPos) {
        // A null or empty card returns before any view is touched, so a recycled view keeps its
        // previous item and focus flag.
        if (caches == null || ListUtils.isEmpty(caches.bItems))
            return;
        this.isSelected = hasFocus;
        // Only the first item of the card is shown and used for clicks.
        currentItem = caches.bItems.get(0);
        // Clearing the drawable when there is no image URL stops a recycled view from showing the
        // previous cover.
        if (!TextUtils.isEmpty(currentItem.img)) coverImage.setImageUrl(currentItem.img);
        else coverImage.setImageDrawable(null);
        if (hasFocus) {
            itemView.setBackgroundResource(R.drawable.selectedBackground);
        } else {
            itemView.setBackgroundDrawable(null);
        }
        // Each mark is hidden when its URL is empty and shown otherwise, so every rebind resets
        // both marks.
        String bottomLeftUrl = MarkUtil.getMarkText(currentItem, "bl");
        if (TextUtils.isEmpty(bottomLeftUrl)) {
            bottomLeftImage.setVisibility(View.GONE);
        } else {
            bottomLeftImage.setImageUrl(bottomLeftUrl);
            bottomLeftImage.setVisibility(View.VISIBLE);
        }
        String cornerMarkText = MarkUtil.getMarkText(currentItem, "tr");
        if (TextUtils.isEmpty(cornerMarkText)) {
            topRightImage.setVisibility(View.GONE);
        } else {
            topRightImage.setImageUrl(cornerMarkText);
            topRightImage.setVisibility(View.VISIBLE);
        }
        // The icon shows only with hasEvent and a distance from 0 to 2: blockPos 5 with itemPos 4
        // picks the second frame, while a distance of 3 or a negative one hides it.
        if (hasEvent && blockPos >= itemPos && (blockPos - itemPos < playingIcons.length)) {
            playingIcon.setImageResource(playingIcons[blockPos - itemPos]);
            playingIcon.setVisibility(View.VISIBLE);
        } else {
            playingIcon.setVisibility(View.GONE);
        }
        // Starts empty, so a reused view loses its old title when the item has no meta text.
        String videoTitle = "";
        if (!TextHelper.isCollectionShorterThan(currentItem.meta, 1) && !TextHelper.isNullString(currentItem.meta.get(0).text)) {
            videoTitle += currentItem.meta.get(0).text;
        }
        titleView.setText(videoTitle);
    }
}
