/*
 * Pad-layout ranking card showing a title badge image and up to five ranked entries. Taps on the
 * card, the badge, the more button or any row send a statistics event, then call the hosting
 * context's OnMoreClickListener. The statistics block names depend on the rseat prefix in
 * mBabelStatics: topic_, club_recreation_, ktv_ or ai_, or a default. bindView stores the item as
 * a tag on rankContainer, and onViewAttachedToWindow reads it back to send the block exposure once
 * per item. No exposure can be sent until a bind has set the tag.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubRankData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import java.util.List;

import app.resources6.DrawableResourceIds;

import keep.KeepAnnotation;

import app.ui.ClickThrottle;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.R;

import logging.Logger2;

@ViewHolder(mType = 1274, mLayout = "club_rank_item_layout_pad_v2")
public class EventRankItemViewHolderPadV2 extends AbstractClubViewHolder<ClubListItemData> {

    /**
     * The block used when no rseat prefix matches.
     */
    private final String defaultBlock = "interact_lead";
    private LinearLayout rankContainer;
    private ImageView rankBadge;
    private TextView moreButton;
    /**
     * The badge's layout width from initView, taken before any aspect-ratio resize. Non-adaptive
     * binds restore it. A negative value such as WRAP_CONTENT fails the greater-than-zero checks,
     * so no restore happens.
     */
    private int badgeWidth;
    private boolean isRecreation() {
        return mBabelStatics != null && mBabelStatics.getRseat() != null && mBabelStatics.getRseat().startsWith("club_recreation_");
    }

    private boolean isKtvOrAi() {
        return mBabelStatics != null && mBabelStatics.getRseat() != null && (mBabelStatics.getRseat().startsWith("ktv_") || mBabelStatics.getRseat().startsWith("ai_"));
    }

    private boolean isTopic() {
        return mBabelStatics != null && mBabelStatics.getRseat() != null && mBabelStatics.getRseat().startsWith("topic_");
    }

    /**
     * This matches getPingbackBlock except for the fallback. For example, rseat "ktv_1" gives
     * "rank" for both, while an unmatched rseat gives "more" here and "interact_lead" there.
     * topic_ is checked first.
     */
    private String getMoreBlockName() {
        if (isTopic()) {
            return "prize_card";
        }
        if (isRecreation()) {
            return "rank";
        }
        if (isKtvOrAi()) {
            return "rank";
        }
        return "more";
    }

    private String getPingbackBlock() {
        if (isTopic()) {
            return "prize_card";
        }
        if (isRecreation()) {
            return "rank";
        }
        if (isKtvOrAi()) {
            return "rank";
        }
        return defaultBlock;
    }

    private void sendMoreClickPingback() {
        BabelStatics moreClickStatics = PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getPingbackBlock(), getMoreBlockName());
        PingbackHelper.sendEventWithRandom(moreClickStatics);
    }

    private void sendRankPingback() {
        if (mBabelStatics == null) {
            return;
        }
        // A new statistics object is built from the rseat, channel and extras, so the block and
        // rseat extras put below do not go onto mBabelStatics.
        BabelStatics rankStatics = new BabelStatics();
        rankStatics.setRseat(mBabelStatics.getRseat());
        rankStatics.setChannel(mBabelStatics.getChannel());
        if (mBabelStatics.getExtras() != null) {
            for (String key : mBabelStatics.getExtras().keySet()) {
                // Every extra is assumed to be a String; any other value type throws
                // ClassCastException here.
                rankStatics.putExtra(key, mBabelStatics.getExtras().get(key));
            }
        }
        // These are put after the copied extras, so they override any extras with the same names.
        rankStatics.putExtra("block", "rank");
        rankStatics.putExtra("rseat", "rank");
        PingbackHelper.sendExposureEvent(rankStatics);
    }

    /**
     * The badge drawable is chosen in this priority: the item's explicit resource (non-null and
     * non-zero), then topic, then adaptive (recreation or generic), then default. In the default
     * case the width goes back to badgeWidth; otherwise it follows the drawable's aspect ratio.
     */
    private void updateRankTitle(ClubListItemData itemData) {
        boolean needAdaptive = itemData != null && itemData.getAdjustRankTitleByAspectRatio();
        int titleRes;
        if (itemData != null && itemData.getRankTitleRes() != null && itemData.getRankTitleRes() != 0) {
            titleRes = itemData.getRankTitleRes();
        } else if (isTopic()) {
            titleRes = R.drawable.topicRankTitle;
        } else if (needAdaptive) {
            String rseat = mBabelStatics != null ? mBabelStatics.getRseat() : null;
            titleRes = rseat != null && rseat.startsWith("club_recreation_") ? R.drawable.recreationRankTitle : R.drawable.adaptiveRankTitle;
        } else {
            titleRes = R.drawable.defaultRankTitle;
        }
        rankBadge.setBackgroundResource(titleRes);

        ViewGroup.LayoutParams badgeLp = rankBadge.getLayoutParams();
        // Without layout params, the background still changes but the size is left as it is.
        if (badgeLp == null) {
            return;
        }
        // This condition matches exactly the case where the default drawable was chosen.
        if (!needAdaptive && !isTopic() && (itemData == null || itemData.getRankTitleRes() == null || itemData.getRankTitleRes() == 0)) {
            if (badgeWidth > 0) {
                badgeLp.width = badgeWidth;
                rankBadge.setLayoutParams(badgeLp);
            }
            return;
        }

        Drawable badgeBg = rankBadge.getBackground();
        if (badgeBg != null && badgeLp.height > 0 && badgeBg.getIntrinsicWidth() > 0 && badgeBg.getIntrinsicHeight() > 0) {
            // Width is height × intrinsic width ÷ intrinsic height, using integer division; for
            // example, height 60 with a 300×100 drawable gives width 180. A non-positive height,
            // such as WRAP_CONTENT, uses the fallback below.
            badgeLp.width = badgeLp.height * badgeBg.getIntrinsicWidth() / badgeBg.getIntrinsicHeight();
            rankBadge.setLayoutParams(badgeLp);
        } else if (badgeWidth > 0) {
            badgeLp.width = badgeWidth;
            rankBadge.setLayoutParams(badgeLp);
        }
    }

    private View createRankRow(ClubRankData rankData, int index) {
        View rankView = LayoutInflater.from(mContext).inflate(R.layout.rankRowLayout, rankContainer, false);

        FrescoImageView rankIcon = rankView.findViewById(R.id.rankIcon);
        TextView rankText = rankView.findViewById(R.id.rankNumber);
        FrescoImageView avatarImage = rankView.findViewById(R.id.avatar);
        TextView nameText = rankView.findViewById(R.id.authorName);
        TextView likesText = rankView.findViewById(R.id.likesCount);

        // The first three indexes show medal icons. Any later index shows its 1-based number, so
        // index 4 shows "5".
        int position = index + 1;
        switch (index) {
            case 0:
                rankIcon.loadImageResource(R.drawable.rankFirst);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            case 1:
                rankIcon.loadImageResource(R.drawable.rankSecond);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            case 2:
                rankIcon.loadImageResource(R.drawable.rankThird);
                rankIcon.setVisibility(View.VISIBLE);
                rankText.setVisibility(View.GONE);
                break;
            default:
                rankText.setText(String.valueOf(position));
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.GONE);
                break;
        }

        float avatarCorner = mContext.getResources().getDimensionPixelSize(R.dimen.small_spacing);
        float avatarBorder = mContext.getResources().getDimensionPixelSize(R.dimen.avatar_border_width);
        avatarImage.setCornersRadius2(avatarCorner);
        avatarImage.setBorder2(Color.parseColor("#FFDD92"), avatarBorder);
        avatarImage.setImageUrl(rankData.getUserIcon());

        nameText.setText(rankData.getAuthor());
        String likes = StringUtils.abbreviateNumber(String.valueOf(rankData.getTicket()));
        likesText.setText(likes);
        Logger2.info("EventRankItemHolderPadV2", "createRankRowView: position=" + position + ", author=" + rankData.getAuthor() + ", likes=" + likes);

        // Rows lead to the same more action as the card. A tap is dropped when ClickThrottle
        // reports another click within 500.
        rankView.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            Logger2.info("EventRankItemHolderPadV2", "onMoreClick");
            sendMoreClickPingback();
            jumpToMore();
        });
        return rankView;
    }

    /**
     * Does nothing when the context does not implement OnMoreClickListener.
     */
    private void jumpToMore() {
        if (mContext instanceof OnMoreClickListener) {
            ((OnMoreClickListener) mContext).onMore();
        }
    }

    @KeepAnnotation
    public EventRankItemViewHolderPadV2(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        rankContainer = (LinearLayout) rootView.findViewById(R.id.rankContainer);
        rankBadge = (ImageView) rootView.findViewById(R.id.title);
        moreButton = (TextView) rootView.findViewById(R.id.moreButton);
        // rankBadge is used without a null check, so the layout must contain R.id.title.
        ViewGroup.LayoutParams badgeLp = rankBadge.getLayoutParams();
        badgeWidth = badgeLp != null ? badgeLp.width : 0;

        View.OnClickListener clickListener = v -> {
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            Logger2.info("EventRankItemHolderPadV2", "onMoreClick");
            sendMoreClickPingback();
            jumpToMore();
        };
        moreButton.setOnClickListener(clickListener);
        rankBadge.setOnClickListener(clickListener);
        // The root also takes the listener, so a tap anywhere on the card leads to the more
        // action.
        rootView.setOnClickListener(clickListener);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Before the first successful bind the tag is null and nothing is sent. The flag lives on
        // the data item, so reattaching the same item sends nothing, while a different item object
        // sends its own exposure. Recreation pages also send the rank exposure.
        Object tag = rankContainer.getTag();
        if (tag instanceof ClubListItemData) {
            ClubListItemData itemData = (ClubListItemData) tag;
            if (!itemData.getHasSendPingback()) {
                itemData.setHasSendPingback(true);
                PingbackHelper.sendBlock(mBabelStatics, getPingbackBlock());
                if (isRecreation()) {
                    sendRankPingback();
                }
            }
        }
    }

    @Override
    protected void bindView(ClubListItemData itemData, int j) {
        super.bindView(itemData, j);
        
        // Hide entire item if rank list is null or empty
        if (itemData == null || itemData.getRankList() == null || itemData.getRankList().isEmpty()) {
            Logger2.warn("EventRankItemHolderPadV2", "bindView: rankList is null or empty");
            itemView.setVisibility(View.GONE);
            return;
        }
        
        // Disable fullSpan
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Clearing full span makes this card take a single column in a staggered grid instead of
        // the full width.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
        }
        
        itemView.setVisibility(View.VISIBLE);
        // The tag is set on every visible bind and read back in onViewAttachedToWindow.
        rankContainer.setTag(itemData);
        updateRankTitle(itemData);
        List<ClubRankData> rankList = itemData.getRankList();
        Logger2.info("EventRankItemHolderPadV2", "bindView: rankCount=" + rankList.size());
        rankContainer.removeAllViews();
        // At most five rows are shown; for example, eight entries render five rows.
        int maxRankCount = Math.min(rankList.size(), 5);
        for (int index = 0; index < maxRankCount; index++) {
            View rankRow = createRankRow(rankList.get(index), index);
            rankContainer.addView(rankRow);
        }
    }

    /**
     * The hosting context implements this to receive the more action; jumpToMore checks it with
     * instanceof.
     */
    public interface OnMoreClickListener {
        void onMore();
    }

}
