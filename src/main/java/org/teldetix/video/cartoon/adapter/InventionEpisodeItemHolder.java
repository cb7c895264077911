/*
 * Binds one card of the growth-plan short video list and plays the card's first item when the
 * cover is tapped. initView finds the views and hooks the cover click. bindItemState takes the
 * card's first _B item, fills the cover, top-right mark, title and growth-plan tag, and stores the
 * item and lock flag that onClick reads. onClick sends a pingback, adjusts the player statistics,
 * plays the item through the PlayerUiHandler for the inherited index, and then records it as the
 * session's current episode.
 */
package org.teldetix.video.cartoon.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.child.growth.GrowthConstants;
import app.child.growth.DanmuManager;
import app.child.growth.PlayDataHelper;
import app.dialog5.AccountGuard;
import app.log5.ListUtils;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import app.playback.PlayerStatisticsHelper;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import keep.KeepAnnotation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

/**
 * Registered for view type 1234; the bound model is a whole Card, of which only the first item is
 * used.
 */
@ViewHolder(mType = 1234, mLayout = "cartoon_player_invention_episode_item_layout")
public class InventionEpisodeItemHolder extends AbstractViewHolder<Card> {
    FrescoImageView coverImage;
    FrescoImageView tagImage;
    TextView titleText;
    FontTextView growthTagText;
    /**
     * Lock flag taken from hasMini; a locked tap only shows the lock toast.
     */
    private boolean locked;
    /**
     * First item of the last bound card; it stays null until a bind with items.
     */
    private _B episodeItem;

    @KeepAnnotation
    public InventionEpisodeItemHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        coverImage = (FrescoImageView) itemView.findViewById(R.id.episodeCover);
        titleText = (TextView) itemView.findViewById(R.id.episodeTitle);
        tagImage = (FrescoImageView) itemView.findViewById(R.id.markImage);
        growthTagText = (FontTextView) itemView.findViewById(R.id.growthPlanTag);
        coverImage.setOnClickListener(this::onClick);

        // On large screens the mark size comes from the markWidth and markHeight dimension
        // resources.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams vipBadgeLp = tagImage.getLayoutParams();
            vipBadgeLp.width = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.markWidth);
            vipBadgeLp.height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.markHeight);
        }
    }

    /**
     * Every tap calls the account guard first, even on locked items; a missing item or missing
     * click data ends the click silently.
     */
    public void onClick(View v) {
        AccountGuard.getInstance().play(0);
        if (locked) {
            ToastUtils.showLongResDeprecated(AppContext.get(), R.string.episodeLockedTip);
            return;
        }
        if (episodeItem == null || episodeItem.click_event == null || episodeItem.click_event.data == null) {
            return;
        }
        // Danmu is uploaded before playback switches to the tapped item.
        DanmuManager.getInstance(index).uploadDanmu();
        PlayData playData = PlayDataHelper.buildPlayData(episodeItem, false, false, getBabelStatics());
        Map<String, String> extras = new LinkedHashMap<>();
        if (episodeItem.click_event.eventStatistics != null
                && !TextUtils.isEmpty(episodeItem.click_event.eventStatistics.c_rtype)) {
            extras.put("c_rtype", episodeItem.click_event.eventStatistics.c_rtype);
        }
        extras.put("sqpid", PlayerSessionManager.sharedInstance().getTvId(index));
        extras.put("qpid", TextUtils.isEmpty(playData.getTvId()) ? playData.getAlbumId() : playData.getTvId());
        // The pingback uses page dhw_short_list with the item's show_order as block, defaulting to
        // "1".
        PingbackHelper.sendEventWithRandom(getBabelStatics().setPageId("dhw_short_list").setBlockId(TextHelper.toStringOrDefault(episodeItem.show_order, "1")));

        PlayerStatistics from = playData.getPlayerStatistics();
        // Sub types whose last four digits are 4, e.g. 10004, are rebuilt with
        // applyEnglishOffset(5); all others pass through unchanged.
        if (from.getFromSubType() % 10000 == 4) {
            from = new PlayerStatistics.Builder().copyFrom(from).fromSubType(PlayerStatisticsHelper.applyEnglishOffset(5)).build();
        }
        PlayerUiHandler.getInstance(index).play(new PlayData.PlayDataBuilder().copyFrom(playData).setPlayerStatistics(from).build());
        // The item becomes the session's current episode only after play has been requested.
        PlayerSessionManager.sharedInstance().setCurrentEpisode(index, episodeItem);
    }

    /**
     * Clears the tag text and background when growthPlanType is empty, so a recycled view does
     * not keep its previous tag.
     */
    private void bindGrowthPlanTag(_B model) {
        String growthPlanType = model.getStrOtherInfo("growthPlanType");

        // The label and color come from GrowthConstants maps keyed by growthPlanType. An unknown
        // type sets a null label, and a missing color leaves the rounded background without a fill
        // color. A colorHex that Color.parseColor cannot read makes it throw
        // IllegalArgumentException.
        if (!TextHelper.isNullString(growthPlanType)) {
            Map<String, String> labelNames = GrowthConstants.instance.getLabelNames();
            String labelName = labelNames.get(growthPlanType);
            growthTagText.setText(labelName);

            Map<String, String> colors = GrowthConstants.instance.getColors();
            String colorHex = colors.get(growthPlanType);
            float cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.commonSize);

            GradientDrawable drawable = new GradientDrawable();
            if (!TextHelper.isNullString(colorHex)) {
                int color = Color.parseColor(colorHex);
                drawable.setColor(color);
            }
            drawable.setCornerRadius(cornerRadius);
            growthTagText.setBackground(drawable);
        } else {
            growthTagText.setText(null);
            growthTagText.setBackground(null);
        }
    }

    @Override
    protected void bindItemState(Card model, boolean hasMini, boolean hasCorner, int position, int screenType, int displayPos) {
        // A null card, or one without items, returns before touching any view or field, so the
        // previous item and lock flag stay in place.
        if (model == null || ListUtils.isEmpty(model.bItems)) {
            return;
        }
        locked = hasMini;
        episodeItem = model.bItems.get(0);
        if (!TextUtils.isEmpty(episodeItem.img)) {
            coverImage.setImageUrl(episodeItem.img);
        } else {
            coverImage.setImageDrawable(null);
        }
        // Only the first two corner radii take the cornerRadius dimension; the last two are 0.
        coverImage.setRoundingParams2(coverImage.getRoundingParams2().setCornersRadii(AppContext.get().getResources().getDimension(R.dimen.cornerRadius), AppContext.get().getResources().getDimension(R.dimen.cornerRadius), 0, 0));
        if (hasMini) {
            itemView.setBackgroundResource(R.drawable.selectedItemBg);
        } else {
            itemView.setBackgroundDrawable(null);
        }
        // The top-right mark image is shown only when the item has tr mark text.
        String tr = MarkUtil.getMarkText(episodeItem, "tr");
        if (TextUtils.isEmpty(tr)) {
            tagImage.setVisibility(View.GONE);
        } else {
            tagImage.setImageUrl(tr);
            tagImage.setVisibility(View.VISIBLE);
        }
        List<TEXT> metas = episodeItem.meta;
        // The title uses the first meta text; when there is no non-empty one, the title view is
        // left as it was.
        if (metas != null && metas.size() > 0) {
            TEXT metaText = episodeItem.meta.get(0);
            if (!TextUtils.isEmpty(metaText.text)) {
                titleText.setText(metaText.text);
            }
        }
        bindGrowthPlanTag(episodeItem);
    }
}
