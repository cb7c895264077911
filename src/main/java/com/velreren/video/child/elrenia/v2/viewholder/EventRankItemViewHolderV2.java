/*
 * Binds a ClubListItemData rank list into a card made of a title image, a "more" view and at most
 * five inflated rank rows. bindView stores the data as the tag of rankContainer.
 * onViewAttachedToWindow reads that tag to send the exposure pingback once per data object, so a
 * bind must come before attachment. initView must run first, because it captures the title image's
 * layout width that updateTitleBackground falls back to. Every click target, including each row,
 * goes through a 500 ms throttle, a click pingback and a call to the host Context when it
 * implements MoreClickListener.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubRankData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import app.ui.ClickThrottle;
import app.util6.TextHelper;

import keep.KeepAnnotation;

import com.velreren.video.child.R;


import logging.Logger2;

import java.util.List;

/**
 * 活动排行榜 ViewHolder（新版本）：支持多个排行榜条目
 */
@ViewHolder(mLayout = "club_rank_item_layout_v2", mType = 1273)
public class EventRankItemViewHolderV2 extends AbstractClubViewHolder<ClubListItemData> {
    private LinearLayout rankContainer;
    private ImageView rankTitleImage;
    private TextView moreView;

    /**
     * Fallback rseat that getRseat uses when the current rseat matches none of the topic_,
     * club_recreation_, ktv_ or ai_ prefixes.
     */
    private final String defaultRseat = "interact_lead";

    /** 点击回调，由宿主 Context 实现 */
    public interface MoreClickListener {
        void onMoreClick();
    }

    @KeepAnnotation
    public EventRankItemViewHolderV2(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Each scene check returns false when mBabelStatics or its rseat is null, so a holder without
     * statics always takes the default branches.
     */
    private boolean isTopic() {
        String rseat = mBabelStatics != null ? mBabelStatics.getRseat() : null;
        return rseat != null && rseat.startsWith("topic_");
    }

    private boolean isClubRecreation() {
        String rseat = mBabelStatics != null ? mBabelStatics.getRseat() : null;
        return rseat != null && rseat.startsWith("club_recreation_");
    }

    private boolean isKtvOrAi() {
        String rseat = mBabelStatics != null ? mBabelStatics.getRseat() : null;
        return rseat != null && (rseat.startsWith("ktv_") || rseat.startsWith("ai_"));
    }

    /**
     * The prefixes cannot overlap, so the order of checks does not change the result; for example
     * "ai_song" yields block "rank", while "home_x" yields "more".
     */
    private String getBlock() {
        if (isTopic()) {
            return "prize_card";
        }
        if (isClubRecreation()) {
            return "rank";
        }
        if (isKtvOrAi()) {
            return "rank";
        }
        return "more";
    }

    /**
     * Mirrors getBlock except for the fallback: "topic_a" gives "prize_card", "club_recreation_b"
     * and "ktv_c" give "rank", and anything else gives "interact_lead".
     */
    private String getRseat() {
        if (isTopic()) {
            return "prize_card";
        }
        if (isClubRecreation()) {
            return "rank";
        }
        if (isKtvOrAi()) {
            return "rank";
        }
        return defaultRseat;
    }

    private void sendClickPingback() {
        // 点击打点（带 rseat 与 block）
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getRseat(), getBlock()));
    }
    
    /** 复制当前打点参数，并以 block=rank、rseat=rank 发送 */
    private void sendRankClickPingback() {
        // Without statics nothing is sent. The clone copies only rseat, channel and the extras
        // map, so no other field of the source statics is carried over.
        if (mBabelStatics == null) return;
        BabelStatics staticsClone = new BabelStatics();
        staticsClone.setRseat(mBabelStatics.getRseat());
        staticsClone.setChannel(mBabelStatics.getChannel());
        if (mBabelStatics.getExtras() != null) {
            for (String key : mBabelStatics.getExtras().keySet()) {
                staticsClone.putExtra(key, mBabelStatics.getExtras().get(key));
            }
        }
        // 设置 block 为 "rank"
        staticsClone.putExtra("block", "rank");
         // Both puts run after the extras copy, so they are written last even when the copied
         // extras already held "block" or "rseat" keys.
         staticsClone.putExtra("rseat", "rank");
        // Sent through the exposure call; onViewAttachedToWindow invokes this only for
        // club_recreation_ rseats, right after the block pingback.
        PingbackHelper.sendExposureEvent(staticsClone);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        rankContainer = v.findViewById(R.id.rank_container);
        rankTitleImage = v.findViewById(R.id.rank_title_image);
        moreView = v.findViewById(R.id.more_view);

        // 记录原始控件宽度，用于兜底限制
        ViewGroup.LayoutParams titleLp = rankTitleImage.getLayoutParams();
        // Only a fixed positive width is used later; MATCH_PARENT and WRAP_CONTENT are negative,
        // and missing params give 0, so each of these makes the fallback width assignments skip.
        itemWidth = titleLp != null ? titleLp.width : 0;

        // One listener is shared by the "more" view, the title image and the root view; a click
        // within 500 ms of the previous one is dropped before any pingback.
        View.OnClickListener listener = v1 -> {
            // 增加防抖
            if (ClickThrottle.isRapidClickWithin(500)) return;
            Logger2.debug("EventRankItemHolderV2", "onMoreClick");
            sendClickPingback();
            callMoreListener();
        };
        moreView.setOnClickListener(listener);
        rankTitleImage.setOnClickListener(listener);
        v.setOnClickListener(listener);
    }

    @Override
    public void onViewAttachedToWindow() {
        Object tag = rankContainer.getTag();
        // Reads the data stored by the last bind that had a non-empty rank list; any other kind of
        // tag sends nothing.
        if (tag instanceof ClubListItemData) {
            ClubListItemData d = (ClubListItemData) tag;
            // The sent flag lives on the data object, so reattaching the same item after a scroll
            // sends nothing, while a newly loaded data object sends again.
            if (!d.getHasSendPingback()) {
                d.setHasSendPingback(true);
                PingbackHelper.sendBlock(mBabelStatics, getRseat());
                
                // Club Recreation 场景：曝光时额外发送一条 block=rank 的打点
                if (isClubRecreation()) {
                    sendRankClickPingback();
                }
            }
        }
    }

    @Override
    protected void bindView(ClubListItemData data, int position) {
        super.bindView(data, position);
        // An empty or missing list hides the whole item and returns before the tag, title and rows
        // are touched.
        if (data == null || data.getRankList() == null || data.getRankList().isEmpty()) {
            Logger2.warn("EventRankItemHolderV2", "bindView: rankList is null or empty");
            itemView.setVisibility(View.GONE);
            return;
        }

        // Visibility is restored explicitly because a recycled holder may have been hidden by an
        // earlier empty bind.
        itemView.setVisibility(View.VISIBLE);
        rankContainer.setTag(data);

        // 设置排行榜标题背景
        updateTitleBackground(data);

        // 生成排行榜条目列表
        List<ClubRankData> rankList = data.getRankList();
        Logger2.debug("EventRankItemHolderV2", "bindView: rankCount=" + rankList.size());
        
        // Without clearing, a recycled holder would append the new rows after those of its
        // previous bind.
        rankContainer.removeAllViews();

        // 最多展示 5 个排行榜条目
        int maxRanks = Math.min(rankList.size(), 5);
        // For example, a list of 8 entries produces rows for indexes 0 to 4 only.
        for (int i = 0; i < maxRanks; i++) {
            ClubRankData rankData = rankList.get(i);
            View rankRowView = createRankRow(rankData, i);
            rankContainer.addView(rankRowView);
        }
    }

    /** 标题图的原始宽度，用于兜底 */
    private int itemWidth;

    /** 根据图片尺寸动态调整标题宽度，保持宽高比不变 */
    private void updateTitleBackground(ClubListItemData data) {
        // Drawable choice order: a non-zero getRankTitleRes wins, then the topic title, then the
        // recreation or adaptive title when ratio adjustment is on, else the default title.
        boolean adjustByRatio = data != null && data.getAdjustRankTitleByAspectRatio();
        int resId;
        if (data != null && data.getRankTitleRes() != null && data.getRankTitleRes() != 0) {
            resId = data.getRankTitleRes();
        } else if (isTopic()) {
            resId = R.drawable.topic_rank_title;
        } else if (adjustByRatio) {
            // 按场景选择标题图
            if (isClubRecreation()) {
                resId = R.drawable.recreation_rank_title;
            } else {
                resId = R.drawable.adaptive_rank_title;
            }
        } else {
            resId = R.drawable.default_rank_title;
        }
        rankTitleImage.setBackgroundResource(resId);

        ViewGroup.LayoutParams lp = rankTitleImage.getLayoutParams();
        if (lp != null) {
            // Only a non-zero title resource takes this branch; 0 picked the fallback drawable
            // above and keeps its width.
            if (adjustByRatio || isTopic() || (data != null && data.getRankTitleRes() != null && data.getRankTitleRes() != 0)) {
                // 计算按高推算宽度 = 高度 × 图片宽高比
                android.graphics.drawable.Drawable bg = rankTitleImage.getBackground();
                // Needs a fixed positive height and a known intrinsic size; for example, height 60
                // with a 300x100 drawable gives 60*300/100 = 180, and multiplying before dividing
                // keeps the integer result precise.
                if (bg != null && lp.height > 0 && bg.getIntrinsicWidth() > 0 && bg.getIntrinsicHeight() > 0) {
                    int widthByRatio = lp.height * bg.getIntrinsicWidth() / bg.getIntrinsicHeight();
                    lp.width = widthByRatio;
                    rankTitleImage.setLayoutParams(lp);
                    return;
                }
                // 兜底：则按原始宽度限制
                if (itemWidth > 0) {
                    lp.width = itemWidth;
                    rankTitleImage.setLayoutParams(lp);
                }
            } else {
                // 非自适应场景，恢复原始宽度
                if (itemWidth > 0) {
                    lp.width = itemWidth;
                    rankTitleImage.setLayoutParams(lp);
                }
            }
        }
    }

    /** 创建一个排行榜条目视图 */
    private View createRankRow(ClubRankData rankData, int rankIndex) {
        // Inflated against rankContainer for its layout params but not attached; bindView adds the
        // row afterwards.
        View rankRowView = LayoutInflater.from(mContext).inflate(R.layout.rank_row_item, rankContainer, false);
        
        FrescoImageView rankBadgeImage = rankRowView.findViewById(R.id.rank_badge_image);
        TextView rankNumberText = rankRowView.findViewById(R.id.rank_number_text);
        FrescoImageView userIcon = rankRowView.findViewById(R.id.user_icon);
        TextView authorText = rankRowView.findViewById(R.id.author_text);
        TextView likesText = rankRowView.findViewById(R.id.likes_text);

        int position = rankIndex + 1;
        
        // 根据名次设置徽章或数字
        switch (rankIndex) {
            // Indexes 0 to 2 show a medal drawable and hide the number text.
            case 0:
                rankBadgeImage.loadImageResource(R.drawable.rank_first);
                rankBadgeImage.setVisibility(View.VISIBLE);
                rankNumberText.setVisibility(View.GONE);
                break;
            case 1:
                rankBadgeImage.loadImageResource(R.drawable.rank_second);
                rankBadgeImage.setVisibility(View.VISIBLE);
                rankNumberText.setVisibility(View.GONE);
                break;
            case 2:
                rankBadgeImage.loadImageResource(R.drawable.rank_third);
                rankBadgeImage.setVisibility(View.VISIBLE);
                rankNumberText.setVisibility(View.GONE);
                break;
            // Indexes 3 and 4 hide the badge and show the one-based rank, so index 3 shows "4".
            default:
                rankNumberText.setText(String.valueOf(position));
                rankNumberText.setVisibility(View.VISIBLE);
                rankBadgeImage.setVisibility(View.GONE);
                break;
        }

        // 设置圆角和边框
        float cornersRadius = mContext.getResources().getDimensionPixelSize(R.dimen.rank_avatar_corner_radius);
        float linewidth = mContext.getResources().getDimensionPixelSize(R.dimen.rank_avatar_border_width);
        userIcon.setCornersRadius2(cornersRadius);
        userIcon.setBorder2(Color.parseColor("#FFDD92"), linewidth);

        // 用户信息
        userIcon.setImageUrl(rankData.getUserIcon());
        authorText.setText(rankData.getAuthor());
        
        // The ticket count is turned into a string before abbreviation, so the helper receives
        // text rather than a number.
        String likesStr = TextHelper.abbreviateNumber(String.valueOf(rankData.getTicket()));
        likesText.setText(likesStr);

        Logger2.debug("EventRankItemHolderV2", "createRankRowView: position=" + position
                + ", author=" + rankData.getAuthor()
                + ", likes=" + likesStr);

        // 点击条目：与“更多”点击的处理一致
        rankRowView.setOnClickListener(v -> {
            // Repeats the card listener's steps, so a row click sends the same pingback and
            // callback as a "more" click.
            if (ClickThrottle.isRapidClickWithin(500)) return;
            Logger2.debug("EventRankItemHolderV2", "onMoreClick");
            sendClickPingback();
            callMoreListener();
        });

        return rankRowView;
    }

    private void callMoreListener() {
        // With a Context that does not implement MoreClickListener, a click has no effect beyond
        // its pingback.
        if (mContext instanceof MoreClickListener) {
            ((MoreClickListener) mContext).onMoreClick();
        }
    }
}
