/*
 * Binds one audio episode row in a player list. `bindItemState` renders the title, the playing or
 * badge icon, the cover and the corner mark, and it installs the click handler. A click sends
 * pingbacks, then either shows a toast if the episode is already playing or builds a `PlayData`
 * with item statistics and plays it. Every session lookup uses the inherited `index`.
 */
package org.teldetix.video.cartoon.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.resources6.DrawableResourceIds;
import app.merch.PlayerSessionManager;
import app.child.growth.PlayDataHelper;
import app.playback.PlayerStatisticsHelper;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

import event.PlayDataUtils2;

@ViewHolder(mLayout = "item_audio_episode_new", mType = 1134)
public class AudioEpisodeItemNewViewHolder extends AbstractViewHolder<_B> {
    /**
     * These views are assigned in `initView`, which the base constructor calls before any bind.
     */
    FrescoImageView coverImage;
    FontTextView titleText;
    FrescoImageView selectedIcon;
    FrescoImageView tagImage;

    @KeepAnnotation
    public AudioEpisodeItemNewViewHolder(View view, int i) {
        super(view, i);
    }

    private void handleItemClick(View view) {
        // `bindItemState` stores the item as the row's tag, so the tag names the clicked episode.
        _B cardItem = (_B) view.getTag();
        if (cardItem != null) {
            EVENT event = cardItem.click_event;
            if (event != null && event.data != null) {
                String sessionVideoId = PlayerSessionManager.sharedInstance().getSessionVideoId(this.index);
                // If the clicked tv_id matches the video currently in this session, only a toast
                // is shown and nothing is replayed.
                if (TextHelper.contentEquals(cardItem.click_event.data.tv_id, sessionVideoId)) {
                    ToastUtils.showLongResDeprecated(AppContext.getAppContext(), R.string.already_playing);
                    return;
                }
                PlayData playData = PlayDataUtils2.toPlayData(cardItem);
                Map<String, String> linkedHashMap = new LinkedHashMap<>();
                EventStatistics eventStatistics = cardItem.click_event.eventStatistics;
                // c_rtype is added only when the item carries a non-empty value. sqpid and qpid
                // are always sent.
                if (eventStatistics != null && !TextUtils.isEmpty(eventStatistics.c_rtype)) {
                    linkedHashMap.put("c_rtype", cardItem.click_event.eventStatistics.c_rtype);
                }
                linkedHashMap.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(this.index));
                // qpid falls back to the album id when the tv id is empty.
                linkedHashMap.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
                PingbackSender.sendClickWithExtras("dhw_player", "dhw_play_list", "dhw_play_list", linkedHashMap);
                PlayerStatistics createItemStatistics = PlayerStatisticsHelper.createItemStatistics(cardItem, 107, 1, PlayerSessionManager.sharedInstance().getBabelStatics(this.index));
                // The copy keeps the item's play data, adds the statistics and sets `saveRc` to
                // false.
                final PlayData build = new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(createItemStatistics).setSaveRc(false).build();
                // The play call runs through `runWithFocusGuard` for this session. The lambda uses
                // the finished `PlayData`.
                LockScreenPlaybackCoordinator.runWithFocusGuard(this.index, () -> PlayerUiHandler.getInstance(this.index).play(build));
            }
        }
    }

    private String getSubtitle(_B cardItem) {
        // Lookup order: other["subtitle"], then other["_t"], then the first meta text. If none is
        // non-empty, the result is "".
        if (cardItem.hasOtherInfo() && !StringUtils.isEmpty(cardItem.other.get("subtitle"))) {
            return cardItem.other.get("subtitle");
        }
        if (cardItem.hasOtherInfo() && !StringUtils.isEmpty(cardItem.other.get("_t"))) {
            return cardItem.other.get("_t");
        }
        if (StringUtils.isEmptyList(cardItem.meta, 1) || StringUtils.isEmpty(cardItem.meta.get(0).text)) {
            return "";
        }
        return cardItem.meta.get(0).text;
    }

    private String buildTitle(_B cardItem) {
        if (cardItem != null && cardItem.click_event != null) {
            EVENT.Data data = cardItem.click_event.data;
            // Preview tv ids show the subtitle alone. Other items are prefixed with `show_order`,
            // so order 3 with subtitle "Song" gives "3 Song".
            if (data != null && PlayDataHelper.isPreviewTvId(data.tv_id)) {
                return getSubtitle(cardItem);
            }
        }
        return cardItem.show_order + " " + getSubtitle(cardItem);
    }

    @Override // org.teldetix.video.cartoon.adapter.AbstractViewHolder
    protected void bindItemState(_B cardItem, boolean z, boolean z2, int i, int i2, int i3) {
        // A null item leaves the view exactly as it was.
        if (cardItem == null) {
            return;
        }
        this.titleText.setFocusable(false);
        // The title is always set, so a reused view never keeps its old text.
        this.titleText.setText(buildTitle(cardItem));
        this.titleText.setTag(-1);
        // The selected row gets blue text and the playing indicator. Other rows get grey text and
        // show the "bl" badge, if there is one, in the same icon view.
        if (z) {
            this.titleText.setTextColor(Color.parseColor("#669EFF"));
            this.titleText.setSelected(true);
            this.selectedIcon.setVisibility(View.VISIBLE);
            this.selectedIcon.setAspectRatio(1.0f);
            this.selectedIcon.loadImageResource(R.drawable.playingIndicator);
        } else {
            this.titleText.setTextColor(Color.parseColor("#6D6783"));
            this.titleText.setSelected(false);
            String str = MarkUtil.getMarkText(cardItem, "bl");
            if (!TextUtils.isEmpty(str)) {
                this.selectedIcon.setVisibility(View.VISIBLE);
                this.selectedIcon.setAspectRatio(1.0f);
                this.selectedIcon.setImageUrl(str);
            } else {
                // `INVISIBLE`, not `GONE`, so the icon's space is kept and titles line up across
                // rows.
                this.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
        // `handleItemClick` reads this tag back. A new listener is set on each bind.
        this.itemView.setTag(cardItem);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                // The pingback's page name depends on `viewStyle`: 2 picks the single-list name,
                // any other value the multi-list name.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(AudioEpisodeItemNewViewHolder.this.getBabelStatics(), AudioEpisodeItemNewViewHolder.this.viewStyle == 2 ? "dhw_audio_sinlist" : "dhw_audio_mullist", "dhw_audio_selection"));
                AudioEpisodeItemNewViewHolder.this.handleItemClick(view2);
            }
        });
        this.coverImage.setImageUrl(cardItem.img);
        String markText = MarkUtil.getMarkText(cardItem, "tr");
        // On large screens the corner mark is resized from dimension resources each time the row
        // is bound.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tagImage.getLayoutParams();
            layoutParams.width = this.context.getResources().getDimensionPixelOffset(R.dimen.cornerMarkWidth);
            layoutParams.height = this.context.getResources().getDimensionPixelOffset(R.dimen.cornerMarkHeight);
            this.tagImage.setLayoutParams(layoutParams);
        }
        if (TextUtils.isEmpty(markText)) {
            this.tagImage.setVisibility(View.GONE);
        } else if (MarkUtil.getMarkType(cardItem, "tr") != 1015 && MarkUtil.getMarkType(cardItem, "tr") != 10151370 && MarkUtil.getMarkType(cardItem, "tr") != 1016 && MarkUtil.getMarkType(cardItem, "tr") != 10161370) {
            this.tagImage.setVisibility(View.VISIBLE);
            this.tagImage.setImageUrl(markText);
        } else {
            if (!CartoonPassportUtils.isLoggedIn()) {
                this.tagImage.setVisibility(View.VISIBLE);
                this.tagImage.setImageUrl(markText);
                return;
            }
            this.tagImage.setVisibility(View.GONE);
        }
    }

    @Override // org.teldetix.video.cartoon.adapter.AbstractViewHolder
    public void initView(View view) {
        super.initView(view);
        this.coverImage = (FrescoImageView) view.findViewById(R.id.episodeCover);
        this.titleText = (FontTextView) view.findViewById(R.id.episodeTitle);
        this.selectedIcon = (FrescoImageView) view.findViewById(R.id.episodeStatusIcon);
        this.tagImage = (FrescoImageView) view.findViewById(R.id.episodeCornerMark);
    }

    @Override // org.teldetix.video.cartoon.adapter.AbstractViewHolder
    protected void bind(_B cardItem, int i, int i2, int i3) {
        super.bind(cardItem, i, i2, i3);
    }
}
