/*
 * Shows a card with a horizontal list of ranked works, each with a cover, an author avatar and
 * name, a ticket count and a vote icon. bindView gives the list a new layout manager and a
 * RankAdapter over the item's rank list, then stores the item as the list's tag.
 * onViewAttachedToWindow reads that tag to send the block-show pingback once per data item.
 * RankAdapter inflates a pad or phone cell and hands each entry to RankViewHolder.bindData. The
 * cover arrives through an asynchronous bitmap load, and a recycled flag plus a bind counter stop
 * a late result from landing on a reused cell.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubRankData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.ImageUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import org.teldetix.video.cartoon.view.RoundedBackgroundDrawable;

/**
 * The four bound fields are filled by ClubRankItemViewHolder_ViewBinding and set back to null by
 * its unbind.
 */
@ViewHolder(mType = 1209, mLayoutId = 2131558770)
public class ClubRankItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    @BindView(R.id.rank_container)
    RelativeLayout rank_container;
    @BindView(R.id.rv_rank_list)
    RecyclerView rankListView;
    @BindView(R.id.rules_info)
    FontTextView rules_info;
    @BindView(R.id.tv_title)
    FontTextView tv_title;

    /**
     * adjustForPad dereferences the bound views, so they must already be bound when the super
     * constructor returns; the pad check runs once per holder, not once per bind.
     */
    public ClubRankItemViewHolder(Context mContext, View mRootView) {
        super(mContext, mRootView);
        if (DeviceUtils.isPad()) {
            adjustForPad();
        }
    }

    /**
     * Shrinks the title and rules text, removes the container's top margin, gives it a 6dp bottom
     * margin and gives the list a 6dp top margin. Each edited params object is set back so the new
     * margins take effect.
     */
    private void adjustForPad() {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels, so they are
        // applied without being scaled a second time.
        tv_title.setTextSize(0,AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_10dp));
        rules_info.setTextSize(0,AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_9dp));
        ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) rank_container.getLayoutParams();
        rlp.topMargin = 0;
        rlp.bottomMargin =  AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
        rank_container.setLayoutParams(rlp);

        ViewGroup.MarginLayoutParams rlpRank = (ViewGroup.MarginLayoutParams) rankListView.getLayoutParams();
        rlpRank.topMargin =  AppContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
        rankListView.setLayoutParams(rlpRank);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Only bindView sets this tag, so an attach before the first bind sends nothing. The sent
        // flag lives on the data object, so scrolling the same item away and back sends once,
        // while a newly bound item object sends again.
        Object tag = rankListView.getTag();
        if (tag instanceof ClubListItemData) {
            ClubListItemData clubListItemData = (ClubListItemData) tag;
            if (!clubListItemData.getHasSendPingback()) {
                clubListItemData.setHasSendPingback(true);
                PingbackSender.sendBlockShow(this.mBabelStatics, "interact_lead");
            }
        }
    }

    @Override
    public void bindView(ClubListItemData rankItemData, int position) {
        // A new layout manager and adapter are made on every bind; with a null rank list the
        // adapter is cleared.
        LinearLayoutManager rankListLayoutManager = new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false);
        rankListView.setLayoutManager(rankListLayoutManager);
        if (rankItemData.getRankList() != null) {
            RankAdapter rankAdapter = new RankAdapter(rankItemData.getRankList());
            rankListView.setAdapter(rankAdapter);
        } else {
            rankListView.setAdapter(null);
        }
        // Set last, after the adapter; this tag is what onViewAttachedToWindow reads.
        rankListView.setTag(rankItemData);
    }

    /**
     * Keeps the list by reference, and that list must not be null, because getItemCount and
     * onBindViewHolder read it with no check.
     */
    class RankAdapter extends RecyclerView.Adapter<RankViewHolder> {
        List<ClubRankData> rankList;
        public RankAdapter(List<ClubRankData> rankList) {
            this.rankList = rankList;
        }

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored: every cell uses the layout picked by the device check, so both
            // layouts must hold the ids RankViewHolder looks up.
            if (DeviceUtils.isPad()) {
                return new RankViewHolder(LayoutInflater.from(mContext).inflate(2131558769, parent, false));
            }
            return new RankViewHolder(LayoutInflater.from(mContext).inflate(2131558768, parent, false));
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, int position) {
            holder.bindData(rankList.get(position));
        }

        @Override
        public void onViewRecycled(RankViewHolder holder) {
            super.onViewRecycled(holder);
            holder.onViewRecycled();
        }

        @Override
        public int getItemCount() {
            return rankList.size();
        }
    }


    class RankViewHolder extends RecyclerView.ViewHolder {
        FrescoImageView coverImage;
        FrescoImageView ticketIcon;
        FrescoImageView userAvatar;
        TextView useName;
        TextView ticketCount;
        ImageView videoSign;
        /**
         * isViewRecycled is cleared by each bindData and set on recycling; bindGeneration counts
         * binds so a callback can tell whether it belongs to the newest one.
         */
        private boolean isViewRecycled;
        private int bindGeneration;

        public RankViewHolder(View itemView) {
            super(itemView);
            coverImage = (FrescoImageView) itemView.findViewById(R.id.creative_works_icon);
            videoSign = (ImageView) itemView.findViewById(2131366865);
            useName = (TextView) itemView.findViewById(2131366384);
            ticketCount = (TextView) itemView.findViewById(2131366383);
            userAvatar = (FrescoImageView) itemView.findViewById(2131363158);
            ticketIcon = (FrescoImageView) itemView.findViewById(2131363170);
        }

        /**
         * Returns the cover URL, adding a size parameter only for jpg, jpeg or png URLs on the
         * checked host whose width is at least 800. The size is 600 for landscape or square
         * images; for portrait images it is height over width times 600, truncated. For example,
         * 800 by 1000 gives 1.25 times 600, so "?type=photo_750" is appended, or "&type=photo_750"
         * if a query string is already there. getBigLogo must not be null, because the
         * StringBuilder constructor would throw.
         */
        private StringBuilder buildImageUrl(ClubRankData clubRankData) {
            String imageUrl = clubRankData.getBigLogo();
            StringBuilder webpUrlBuilder = new StringBuilder(imageUrl);
            int maxLen = 600;
            if (imageUrl.contains("pan.iqiyi.com") && (imageUrl.endsWith("jpg") || imageUrl.endsWith("jpeg") || imageUrl.endsWith("png"))) {
                if (clubRankData.getImg_width() >= 800) {
                    int minLen;
                    if (clubRankData.getImg_height() > clubRankData.getImg_width()) {
                        minLen = (int) ((((float) clubRankData.getImg_height()) * 1.0f / ((float) clubRankData.getImg_width())) * 600.0f);
                    } else {
                        minLen = maxLen;
                    }
                    webpUrlBuilder.append(imageUrl.contains("?") ? "&" : "?");
                    webpUrlBuilder.append("type=").append("photo_").append(minLen);
                }
            }
            return webpUrlBuilder;
        }

        /**
         * Resets the recycled flag and takes a new generation before the cover load starts, so
         * only this bind's callback may change the cover. Text, icons and listeners are set
         * synchronously and replaced on every bind.
         */
        public void bindData(ClubRankData clubRankData) {
            isViewRecycled = false;
            final int generation = ++bindGeneration;
            ImageLoader.loadBitmap(mContext, buildImageUrl(clubRankData).toString(), new ImageLoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        // Posting to the cover view moves the hierarchy change onto the UI thread,
                        // where binding and recycling also happen, so the flag and counter checks
                        // see current values.
                        coverImage.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update if the holder was recycled or rebound in the
                                // meantime; without this, a slow load for an earlier entry could
                                // overwrite a reused cell's cover.
                                if (isViewRecycled || generation != bindGeneration) {
                                    return;
                                }
                                try {
                                    RoundedBackgroundDrawable backgroundDrawable;
                                    // Pad covers pass 4dp for the first two radius arguments and
                                    // phone covers pass 8dp; the last two are zero.
                                    if (DeviceUtils.isPad())
                                        backgroundDrawable = new RoundedBackgroundDrawable(mContext,
                                                coverImage,
                                                bitmap,
                                                AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_4dp),
                                                AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_4dp),
                                                0.0f,
                                                0.0f);
                                    else
                                        backgroundDrawable = new RoundedBackgroundDrawable(mContext,
                                                coverImage,
                                                bitmap,
                                                AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_8dp),
                                                AppContextHolder.getContext().getResources().getDimension(R.dimen.dimen_8dp),
                                                0.0f,
                                                0.0f);


                                    // A fresh hierarchy is built for each load, with the bitmap as
                                    // its rounded background and FIT_CENTER scaling for the actual
                                    // image layer.
                                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
                                    builder.setBackground(backgroundDrawable);
                                    builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                                    GenericDraweeHierarchy hierarchy = builder.build();
                                    coverImage.setHierarchy(hierarchy);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // A failed load leaves the cover unchanged, as a null bitmap does.
                @Override
                public void onFailed(String url) {

                }
            });
            // Visibilities are reset on every bind because cells are reused.
            videoSign.setVisibility(clubRankData.isVideoType() ? View.VISIBLE : View.GONE);
            ImageUtils.loadImage(userAvatar, 1, clubRankData.getUserIcon());
            useName.setText(clubRankData.getAuthor());
            ticketCount.setText(StringUtils.formatNumber(clubRankData.getTicket() + ""));
            ticketIcon.setVisibility(View.VISIBLE);
            ticketCount.setVisibility(View.VISIBLE);
            // Values other than "0", "1" and "2" keep the icon from the previous bind; the value
            // must not be null, because a string switch on null throws NullPointerException.
            switch (clubRankData.getVote_available()) {
                case "0":
                    ticketIcon.setImageRes(2131231210);
                    break;
                case "1":
                case "2":
                    ticketIcon.setImageRes(2131231208);
                    break;
            }

            /**
             * 跳转详情页
             */
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(500)) return;
                    // The position is reported 1-based, so the first cell sends "1"; a holder with
                    // no bound position gets -1 here and sends "0".
                    PingbackSender.sendClick(PingbackSender.buildBlockClick(mBabelStatics, "interact_lead", "" + (getBindingAdapterPosition() + 1)));
                    ClubWorksDetailActivity.Companion.start(mContext, clubRankData, false, "rank");
                }
            });

            /**
             * 跳转用户访问页
             */
            View.OnClickListener toUserProfileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick(500)) {
                        return;
                    }
                    PingbackSender.sendClick(PingbackSender.buildBlockClick(mBabelStatics, "interact_lead", "user_profile"));
                    // Pad devices open PadClubMineActivity and phones open ClubMineActivity, both
                    // with the entry's uid.
                    if (DeviceUtils.isPad())
                        PadClubMineActivity.Launcher.open(mContext, clubRankData.getUid());
                    else
                        ClubMineActivity.Launcher.launch(mContext,clubRankData.getUid());
                }
            };
            // One listener serves both the name and the avatar, so either one opens the same
            // profile.
            useName.setOnClickListener(toUserProfileListener);
            userAvatar.setOnClickListener(toUserProfileListener);
        }
        /**
         * Called from RankAdapter.onViewRecycled; the flag stays set until the next bindData
         * clears it.
         */
        public void onViewRecycled() {
            this.isViewRecycled = true;
        }
    }
}
