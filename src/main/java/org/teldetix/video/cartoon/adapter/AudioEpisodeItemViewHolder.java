/*
 * Shows one row of audio episodes as equally weighted cells inside a LinearLayout and starts
 * playback when a cell is tapped. Each bind works out how many cells fit the screen width and
 * rebuilds the container's children from the list of _B items. It fills unused slots with blank
 * layouts. While a row is bound with focus, the cell whose tv_id matches the session's current
 * video gets the selected colour and a playing or paused icon, and that tv_id is remembered so
 * tapping it again only shows a toast. A main-thread event bus message later swaps that icon,
 * using a play state kept in a static flag that every instance shares.
 */
package org.teldetix.video.cartoon.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.globals.AppContext;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import keep.KeepAnnotation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.child.growth.PlayDataHelper;

import event.PlayDataUtils2;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.merch.PlayerSessionManager;

import app.playback.PlayerStatisticsHelper;

import app.util6.MarkUtil;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

@ViewHolder(mLayout = "item_audio_episode", mType = 1132)
public class AudioEpisodeItemViewHolder extends AbstractViewHolder<List<_B>> {
    /**
     * Row container whose children are rebuilt on every bind; its tag holds the showCurrent value
     * of the last bind, which the event handler reads.
     */
    LinearLayout episodeContainer;
    /**
     * Cells per row, set by initEpisodeGrid; it is also the weight sum and the length of
     * episodeViews.
     */
    private int columnCount;
    /**
     * Focus flag from the last bind; the playing cell is highlighted and repeat taps are blocked
     * only when it is set.
     */
    private boolean showCurrent;
    /**
     * Static, so one play/pause state is shared by every instance; updatePlayingStyle sets it and
     * createEpisodeItem reads it, so rows bound later show the latest state. Starts as playing.
     */
    private static boolean isPlaying = true;
    /**
     * tv_id of the highlighted cell in this row, or null when no cell matched the session's video.
     */
    private String currentTvId;
    /**
     * Cell views by slot index; slots past the item count, or with no usable click event, stay
     * null.
     */
    LinearLayout[] episodeViews;


    @KeepAnnotation
    public AudioEpisodeItemViewHolder(View itemView, int index) {
        super(itemView, index);
    }

    private void initContainer(View contentView) {
        episodeContainer = (LinearLayout) contentView.findViewById(R.id.episodeContainer);
    }

    // number of episode columns that fit into the available width
    private void initEpisodeGrid() {
        // Integer division by the cell width drops any leftover pixels: with a 1080 px screen, 40
        // px list padding, 20 px item margin and 200 px cells in style 2, (1080 - 40 - 40 - 40) /
        // 200 gives 4 columns. Other styles subtract twice the horizontal padding instead of a
        // second list padding.
        int width;
        if (viewStyle == 2) {
            width = (ScreenUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.listPadding)
                    - context.getResources().getDimensionPixelOffset(R.dimen.listPadding)
                    - context.getResources().getDimensionPixelOffset(R.dimen.itemMargin) * 2) / context.getResources().getDimensionPixelOffset(R.dimen.episodeItemWidth);

        } else {
            width = (ScreenUtils.getInstance().getScreenWidth() - context.getResources().getDimensionPixelOffset(R.dimen.horizontalPadding) * 2
                    - context.getResources().getDimensionPixelOffset(R.dimen.listPadding)
                    - context.getResources().getDimensionPixelOffset(R.dimen.itemMargin) * 2) / context.getResources().getDimensionPixelOffset(R.dimen.episodeItemWidth);
        }
        columnCount = width;
        // Reallocated on every bind, so cells from the previous bind can no longer be reached
        // through this array.
        episodeViews = new LinearLayout[columnCount];
        // The weight sum equals the column count and each slot has weight 1, so slots split the
        // container equally whether or not they hold an item.
        episodeContainer.setWeightSum(columnCount);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        initContainer(contentView);
    }

    @Override
    protected void bind(List<_B> cardItems, int blockPos, int itemPos, int eventPos) {
        super.bind(cardItems, blockPos, itemPos, eventPos);
    }

    @Override
    protected void bindItemState(List<_B> caches, boolean hasFocus, boolean hasEvent, int blockPos, int itemPos, int eventPos) {
        // A null list leaves the previous cells and container tag in place.
        if (caches == null) return;
        initEpisodeGrid();
        this.showCurrent = hasFocus;
        // Reset before cells are created so a match from an earlier bind cannot carry over;
        // createEpisodeItem sets it again when a cell matches.
        currentTvId = null;
        if (episodeContainer.getChildCount() > 0)
            episodeContainer.removeAllViews();

        // Builds columnCount slots. Items beyond that count are not shown, and when there are
        // fewer items the remaining slots get empty layouts so real cells keep the same share of
        // space.
        for (int i = 0; i < columnCount; i++) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            if (i >= caches.size()) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(layoutParams);
                episodeContainer.addView(linearLayout);
            } else {
                _B cardItem = caches.get(i);
                EVENT event = cardItem.click_event;
                // Skips the item, leaving its slot in episodeViews null, and goes on with the
                // rest of the row.
                if (event == null || event.data == null) {
                    continue;
                }
                // createEpisodeItem appends the cell to the container itself, so children follow
                // the list order.
                episodeViews[i] = createEpisodeItem(cardItem, layoutParams);
            }
        }
        // Stored after all cells exist so handleEventMessage can tell whether this row shows the
        // current episode.
        episodeContainer.setTag(showCurrent);
    }

    /**
     * Reached through onItemClick from a cell's listener; the cell's tag holds its _B item.
     */
    private void onEpisodeClick(View view) {
        _B item = (_B) view.getTag();
        if (null == item || item.click_event == null || item.click_event.data == null)
            return;
        // currentTvId is set only when a cell matched the session's video during bind, so the
        // repeat-tap toast appears only for that cell in a focused row.
        if (showCurrent && TextHelper.contentEquals(item.click_event.data.tv_id, currentTvId)) {
            ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.currentlyPlayingTip);
            return;
        }
        PlayData playData = PlayDataUtils2.toPlayData(item);
        // Insertion order is kept, so c_rtype, when present, comes before sqpid and qpid in the
        // click pingback.
        Map<String, String> extraParams = new LinkedHashMap();
        if (item.click_event.eventStatistics != null && !TextUtils.isEmpty(item.click_event.eventStatistics.c_rtype)) {
            extraParams.put("c_rtype", item.click_event.eventStatistics.c_rtype);
        }
        extraParams.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
        // Falls back to the album id when the play data has no tv id.
        extraParams.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
        PingbackSender.sendClickWithExtras("dhw_player", "dhw_play_list", "dhw_play_list", extraParams);
        PlayerStatistics statistics = PlayerStatisticsHelper.createItemStatistics(item, 107, 1, PlayerSessionManager.sharedInstance().getBabelStatics(index));
        // The player gets a copy of the play data carrying the new statistics and
        // setSaveRc(false), not playData itself.
        PlayData itemPlayData = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(statistics).setSaveRc(false).build();
        // Playback on this player index goes through runWithFocusGuard rather than calling play
        // directly.
        LockScreenPlaybackCoordinator.runWithFocusGuard(index, () -> PlayerUiHandler.getInstance(index).play(itemPlayData));
    }

    /**
     * Returns the first non-empty value among other["subtitle"], other["_t"] and the first meta
     * text, or an empty string when none is set.
     */
    private String getSubtitle(_B item) {
        if (item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("subtitle"))) {
            return item.other.get("subtitle");
        }
        if (item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("_t"))) {
            return item.other.get("_t");
        }
        if (!StringUtils.isSizeLessThan(item.meta, 1) && !StringUtils.isEmpty(item.meta.get(0).text))
            return item.meta.get(0).text;
        return "";
    }

    /**
     * Preview tv ids show only the subtitle. Other items get show_order, a space and the subtitle,
     * so show_order 3 with subtitle "Intro" gives "3 Intro", and an empty subtitle gives "3 ".
     */
    private String buildEpisodeTitle(_B item) {
        String result;
        if (item != null && item.click_event != null && item.click_event.data != null
                && PlayDataHelper.isPreviewTvId(item.click_event.data.tv_id)) {
            result = getSubtitle(item);
        } else {
            result = item.show_order + " " + getSubtitle(item);
        }
        return result;
    }

    /**
     * Inflates one cell, appends it to the container and returns it for episodeViews. The caller
     * must already have checked click_event and its data for null, because the highlight check
     * reads click_event.data.tv_id.
     */
    private LinearLayout createEpisodeItem(_B cardItem, LinearLayout.LayoutParams itemLp) {
        LinearLayout episodeItem = (LinearLayout) View.inflate(context, R.layout.episode_item_layout, null);
        episodeItem.setLayoutParams(itemLp);
        episodeContainer.addView(episodeItem);
        FontTextView episodeTitle = episodeItem.findViewById(R.id.episodeTitle);
        episodeTitle.setFocusable(false);
        episodeItem.setTag(cardItem);
        // Sends a pingback whose page depends on viewStyle (the single-list page for style 2, the
        // multi-list page otherwise), then hands the click to onEpisodeClick.
        episodeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics(),
                        viewStyle == 2 ? "dhw_audio_sinlist" : "dhw_audio_mullist", "dhw_audio_selection"));
                onItemClick(AudioEpisodeItemViewHolder.this, v);
            }
        });
        List<TEXT> meta = cardItem.meta;
        // The title is set only when meta has entries, even though getSubtitle can also read other
        // info; with no meta the text stays as inflated.
        if (meta != null && meta.size() > 0) {
            episodeTitle.setText(buildEpisodeTitle(cardItem));
            episodeTitle.setTextColor(context.getResources().getColor(R.color.episodeTitleColor));
        }
        FrescoImageView bg_url = episodeItem.findViewById(R.id.episodeImage);
        String cornerMarkText = MarkUtil.getMarkText(cardItem, "bl");
        // A bottom-left mark URL, when present, is loaded into the cell image at aspect ratio 1.
        if (!TextUtils.isEmpty(cornerMarkText)) {
            bg_url.setAspectRatio(1);
            bg_url.setImageUrl(cornerMarkText);
        }
        episodeTitle.setTag(-1);
        if (showCurrent) {
            // Read from the session for this player index; a match records its tv id as
            // currentTvId for onEpisodeClick.
            String playingTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(index);
            if (TextHelper.contentEquals(cardItem.click_event.data.tv_id, playingTvId)) {
                currentTvId = playingTvId;
                episodeTitle.setTextColor(context.getResources().getColor(R.color.episodeSelectedColor));
                episodeTitle.setSelected(true);
                bg_url.setAspectRatio(1);
                // Uses the static isPlaying, so a cell built after a pause message shows the
                // paused icon.
                if (isPlaying) {
                    bg_url.setImageResource(R.drawable.iconPlaying);
                } else {
                    bg_url.setImageResource(R.drawable.iconPaused);
                }
            }
        }
        return episodeItem;
    }

    /**
     * Records the new state for all instances, then restyles only this row's cell whose item
     * matches the session's current video.
     */
    private void updatePlayingStyle(boolean hasFocus) {
        isPlaying = hasFocus;
        if (episodeViews != null) {
            for (LinearLayout itemView : episodeViews) {
                // Null slots are placeholders or skipped items; they are passed over, so the real
                // cells after them are still processed.
                if (itemView == null || itemView.getTag() == null)
                    continue;
                _B cardItem = (_B) itemView.getTag();
                if (cardItem == null)
                    return;
                String playingTvId = PlayerSessionManager.sharedInstance().getSessionVideoId(index);
                if (TextHelper.contentEquals(cardItem.click_event.data.tv_id, playingTvId)) {
                    FrescoImageView bg_url = itemView.findViewById(R.id.episodeImage);
                    bg_url.destroyDrawingCache();
                    // When playing, the playing icon replaces the image. When paused, the
                    // bottom-left mark URL is loaded with the paused icon as placeholder, whereas
                    // createEpisodeItem shows the paused icon directly.
                    if (isPlaying) {
                        bg_url.setImageResource(R.drawable.iconPlaying);
                    } else {
                        bg_url.setImageUrlWithPlaceholder(MarkUtil.getMarkText(cardItem, "bl"), R.drawable.iconPaused);
                    }
                }
            }
        }
    }

    /**
     * Static bridge that lets the anonymous click listener call the private onEpisodeClick of the
     * holder that built the cell.
     */
    static void onItemClick(AudioEpisodeItemViewHolder holder, View v) {
        holder.onEpisodeClick(v);
    }

    /**
     * event bus
     *
     * @param pb
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<Boolean> pb) {
        // Only the handled limit value causes a restyle, and only for rows whose container tag
        // says they were bound with focus; the Boolean value is the new playing state.
        switch (pb.getLimit()) {
            case 4181:
                if ((boolean) episodeContainer.getTag()) {
                    updatePlayingStyle(pb.getValue());
                }
                break;
        }
    }
}
