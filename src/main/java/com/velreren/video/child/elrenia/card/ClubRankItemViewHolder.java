/*
 * Renders a club card that holds a horizontal strip of ranked works, each showing a cover, author,
 * ticket count and like icon. bindView gives the inner list a new horizontal LinearLayoutManager
 * and a RankAdapter over the item's rank list, and stores the item as the list's tag.
 * onViewAttachedToWindow later reads that tag to send the block exposure pingback. Each
 * RankItemHolder loads its cover asynchronously, drops stale results with a bind generation
 * counter, and wires clicks to the work detail screen, the author profile and a like toggle
 * through ClubManager. Large screens switch text sizes, margins and item layouts in several
 * places.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubRankData;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import app.globals.AppContext;
import app.dialog4.AnimatedImagePopup;
import app.dialog7.RoundedBlurDrawable;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.PortraitUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

@ViewHolder(mLayout = "club_activity_rank_list_layout", mType = 1212)
public class ClubRankItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    /**
     * Horizontal list of ranked works. Its tag carries the last bound ClubListItemData so
     * onViewAttachedToWindow can find it.
     */
    RecyclerView rankRecycler;

    FontTextView titleText;
    FontTextView countText;
    RelativeLayout container;

    /**
     * Block name shared by the exposure pingback, the cover click event and the profile click
     * event.
     */
    private final String pingbackBlock = "interact_lead";

     /**
      * Views are looked up here rather than in initView. The pad sizing is applied once at
      * construction, so a holder keeps the layout it got when it was created.
      */
     public ClubRankItemViewHolder(Context context, View view) {
        super(context, view);
        rankRecycler = view.findViewById(R.id.rank_list_view);
        titleText = view.findViewById(R.id.tv_title);
        countText = view.findViewById(R.id.rules_info);
        container = view.findViewById(R.id.rank_container);

        if (DeviceUtils2.isLargeScreen()) {
            adjustLayout();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Switches the title and rule text to pad sizes, sets the container's top margin to zero and
     * its bottom margin to the pad spacing, and gives the list the same spacing as its top margin.
     * Both layout params are cast to MarginLayoutParams, so the parent layouts must supply
     * margin-capable params or the cast throws.
     */
    private void adjustLayout() {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.club_rank_title_size_pad));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.club_rank_count_size_pad));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.club_rank_spacing_pad);
        // Setting the params back makes the changed margins take effect in the next layout pass.
        container.setLayoutParams(layoutParams);


        ViewGroup.MarginLayoutParams recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) rankRecycler.getLayoutParams();

        recyclerViewLayoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.club_rank_spacing_pad);
        rankRecycler.setLayoutParams(recyclerViewLayoutParams);
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // A new manager and adapter are created on every bind, so nothing from the previous item's
        // adapter is reused.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rankRecycler.setLayoutManager(layoutManager);
        // With a null rank list the adapter is cleared, so no earlier item's ranks stay shown.
        if(data.getRankList() != null){
            RecyclerView.Adapter adapter = new RankAdapter(data.getRankList());
            rankRecycler.setAdapter(adapter);
        } else {
            rankRecycler.setAdapter(null);
        }
        // The attach callback reads this tag, so it must be set on every bind.
        rankRecycler.setTag(data);
    }

    /**
     * Wraps the list it is given. getItemCount reads the list's size on each call, so the list
     * must not be null; bindView only builds the adapter for a non-null list.
     */
    class RankAdapter extends RecyclerView.Adapter<RankItemHolder> {

        List<ClubRankData> rankData;

        public RankAdapter(List<ClubRankData> rankData) {
            this.rankData = rankData;
        }


        @Override
        public void onBindViewHolder(RankItemHolder holder, int position) {
            holder.bindData(rankData.get(position));
        }

        @Override
        public RankItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout is chosen each time a holder is created, from the current screen
            // class.
            if (DeviceUtils2.isLargeScreen()) {
                return new RankItemHolder(LayoutInflater.from(mContext).inflate(R.layout.club_rank_item_pad, parent, false));
            } else {
                return new RankItemHolder(LayoutInflater.from(mContext).inflate(R.layout.club_rank_item, parent, false));
            }

        }

        @Override
        public void onViewRecycled(RankItemHolder holder) {
            super.onViewRecycled(holder);
            // Forwarding the recycle lets the holder bump its generation, so a cover load still in
            // flight for the old data is ignored.
            holder.onViewRecycled();
        }

        @Override
        public int getItemCount() {
            return rankData.size();
        }
    }


    class RankItemHolder extends RecyclerView.ViewHolder {

        /**
         * Read when the like animation ends. It is set by onViewRecycled and cleared only by the
         * like toggle callback.
         */
        private boolean recycled;
        /**
         * Counts binds and recycles. Each bind captures the new value so a late image callback can
         * tell whether it still belongs to this holder's current data.
         */
        private int bindGeneration;

        FrescoImageView cover;
        ImageView videoIcon;
        TextView authorName;

        TextView ticketCount;

        FrescoImageView avatar;
        FrescoImageView likeIcon;

        /**
         * Created on the first like and reused for the life of the holder.
         */
        private AnimatedImagePopup likeAnimation;

        public RankItemHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.rankCover);
            videoIcon = view.findViewById(R.id.rankVideoIcon);
            authorName = view.findViewById(R.id.rankAuthorName);
            ticketCount = view.findViewById(R.id.rankTicketCount);
            avatar = view.findViewById(R.id.rankAuthorAvatar);
            likeIcon = view.findViewById(R.id.rankLikeIcon);
        }

        /**
         * The increment makes any pending cover callback from the previous bind see a mismatch and
         * return.
         */
        public void onViewRecycled() {
            recycled = true;
            bindGeneration++;
        }

        public void bindData(ClubRankData data) {
            // The image request may complete after the holder is recycled or rebound; the callback
            // then leaves the cover alone.
            final int generation = ++bindGeneration;
            // The URL may carry a size parameter; see buildImageUrl.
            StringBuilder coverAppend = buildImageUrl(data);
            ImageLoader.loadBitmapDefault(mContext,
                    coverAppend.toString(), new ImageLoadCallback() {
                        @Override
                        public void onSuccess(String url, Bitmap loadedImage) {
                            // A null bitmap ends the callback, and onFailure does nothing, so in
                            // both cases the cover keeps its previous hierarchy.
                            if (loadedImage == null) {
                                return;
                            }
                            // The runnable is posted to the cover's message queue. The generation
                            // check happens when the update would apply, not when the load
                            // finished.
                            cover.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: a bind sets generation to 3; if the holder is
                                    // recycled (4) or rebound (5) before the posted runnable runs,
                                    // 3 does not match and the old bitmap is discarded.
                                    if (generation != bindGeneration) {
                                        return;
                                    }
                                    // Any exception while building the drawable or hierarchy is
                                    // printed and swallowed, which leaves the previous cover in
                                    // place.
                                    try {
                                        RoundedBlurDrawable roundedBlurDrawable;

                                        if (DeviceUtils2.isLargeScreen()) {
                                            roundedBlurDrawable = new RoundedBlurDrawable(mContext, cover, loadedImage, AppContext.getContext().getResources().getDimension(R.dimen.club_rank_cover_radius_pad), AppContext.getContext().getResources().getDimension(R.dimen.club_rank_cover_radius_pad), 0.0F, 0.0F);
                                        } else {
                                            roundedBlurDrawable = new RoundedBlurDrawable(mContext, cover, loadedImage, AppContext.getContext().getResources().getDimension(R.dimen.club_rank_cover_radius), AppContext.getContext().getResources().getDimension(R.dimen.club_rank_cover_radius), 0.0F, 0.0F);

                                        }
                                        // The blurred, rounded bitmap becomes the background of a
                                        // new hierarchy, and the actual image is scaled with
                                        // FIT_CENTER.
                                        GenericDraweeHierarchyBuilder builder =
                                                new GenericDraweeHierarchyBuilder(mContext.getResources());
                                        GenericDraweeHierarchy hierarchy = builder
                                                .setBackground(roundedBlurDrawable)
                                                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                                                .build();
                                        cover.setHierarchy(hierarchy);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
            // Each bind sets every field from the new data, so no text or icon state carries over
            // from an earlier item.
            videoIcon.setVisibility(data.isVideoType() ? View.VISIBLE : View.GONE);
            PortraitUtil.setHeadImageForGender(avatar, 1, data.getUserIcon());
            authorName.setText(data.getAuthor());
            // The ticket count is turned into a string and abbreviated for display.
            ticketCount.setText(TextHelper.abbreviateNumber("" + data.getTicket()));
            // The icon and the count are made visible again because a like animation may have
            // hidden them on this holder.
            likeIcon.setVisibility(View.VISIBLE);
            ticketCount.setVisibility(View.VISIBLE);
            likeIcon.loadImageResource(data.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);

            // The listeners are rebuilt on every bind so that each one captures the current data
            // item.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that ClickThrottle reports as within 500 ms of the previous one is
                    // dropped.
                    if (ClickThrottle.isRapidClickWithin(500)) {
                        return;
                    }
                    // The third pingback value is the 1-based position; for example, the third
                    // card sends "3".
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, pingbackBlock, "" + (getBindingAdapterPosition() + 1)));
                    ClubWorksDetailActivity.Companion.start(mContext, data, false, "rank");
                }
            });
            // The like listener is attached to the like icon.
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login screen with a "like" pingback, and
                    // the like is not retried after login.
                    if (!CartoonPassportUtils.isLoggedIn()) {
                        CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "", "like"));
                        return;
                    } else {
                        handleLike(data);
                    }

                }
            });


            // One listener is shared by the author name and the avatar, so both open the same
            // profile.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isRapidClickWithin(500)) {
                        return;
                    }
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, pingbackBlock, "user_profile"));
                    // Large screens open the pad profile screen and other devices open the phone
                    // one, both with the author's uid.
                    if (DeviceUtils2.isLargeScreen()) {
                        PadClubMineActivity.Launcher.open(mContext, data.getUid());
                    } else {
                        ClubMineActivity.Launcher.launch(mContext, data.getUid());
                    }

                }
            };
            authorName.setOnClickListener(l);
            avatar.setOnClickListener(l);
        }


        private void handleLike(ClubRankData data) {
            // The feature flag is checked before the throttle, so while likes are disabled every
            // tap shows the toast.
            if (!CartoonConstants.CLOUD_CLUB_LIKE) {
                ToastUtils.showShortRes(R.string.club_like_unavailable);
                return;
            }

            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }

            // The view and data updates happen only in the toggle callback, after ClubManager
            // reports the new state.
            ClubManager.INSTANCE.likeRankItem(mContext, data, new ClubToggleListener() {
                @Override
                public void onToggle(int ticket, boolean liked) {
                    // Example: a ticket of 10 that comes back liked shows and stores 11; if it
                    // comes back unliked, it shows and stores 9. Both the text and the data are
                    // updated, so a later rebind shows the same count.
                    ticketCount.setText(TextHelper.abbreviateInt(ticket + (liked ? 1 : -1)));
                    data.setTicket(ticket + (liked ? 1 : -1));
                    data.setLikeStatus(liked);
                    // Clearing the flag lets the animation's end handler restore the icon and the
                    // count.
                    recycled = false;

                    // When liked, the icon change waits for the animation to end; when unliked,
                    // the icon is swapped at once.
                    if (liked) {
                        showLikeAnimation();
                    } else {
                        likeIcon.loadImageResource(R.drawable.icon_unliked);
                    }
                }
            });

        }

        // Requests a scaled variant of large hosted images.
        private StringBuilder buildImageUrl(ClubRankData data) {
            // The StringBuilder constructor throws on a null string, so getBigLogo must return a
            // value.
            String cover = data.getBigLogo();
            StringBuilder coverAppend = new StringBuilder(cover);
            // Only URLs that contain this host marker and end in jpg, jpeg or png are changed;
            // every other URL is returned as given.
            if (cover.contains("images.example") && (cover.endsWith("jpg") || cover.endsWith("jpeg") || cover.endsWith("png"))) {
                // Images narrower than 800 px are requested without a size parameter.
                if (data.getImg_width() >= 800) {
                    int sizeLimit = 600;
                    if (data.getImg_height() > data.getImg_width()) {
                        // Portrait images scale the limit by their aspect ratio. Example:
                        // 1000x2000 gives 2000 / 1000 * 600 = 1200, so the request is photo_1200;
                        // square and landscape images keep 600. The float result is truncated to
                        // an int.
                        sizeLimit = (int) (data.getImg_height() * 1.00f / data.getImg_width() * 600);
                    }

                    boolean alreadyBuildTypeParam = cover.contains("?");
                    // The URL uses "&" when it already has a query string and "?" otherwise.
                    coverAppend.append(alreadyBuildTypeParam ? "&" : "?");
                    coverAppend.append("type=");
                    coverAppend.append("photo_");
                    coverAppend.append(sizeLimit);
                }


            }
            return coverAppend;
        }


        private boolean isRecycled() {
            return recycled;
        }


        /**
         * The icon and the count are hidden while the popup plays over the icon. The cast requires
         * mContext to be an Activity.
         */
        public void showLikeAnimation() {
            likeIcon.setVisibility(View.INVISIBLE);
            ticketCount.setVisibility(View.INVISIBLE);

            if (likeAnimation == null) {
                int sizeUnit = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.club_rank_like_animation_size);
                // The popup is square, using the same dimension for width and height.
                likeAnimation = new AnimatedImagePopup((Activity) mContext, sizeUnit, sizeUnit);
                likeAnimation.setPingback(mBabelStatics, "like_animation");
            }
            likeAnimation.showAnchored(likeIcon, R.drawable.likeAnimation,
                    new AnimatedImagePopup.AnimationEndListener() {

                        @Override
                        public void onAnimationEnd() {
                            // If the holder was recycled after the toggle, the views are left as
                            // they are; the next bindData makes them visible again.
                            if (!isRecycled()) {
                                likeIcon.setVisibility(View.VISIBLE);
                                likeIcon.loadImageResource(R.drawable.icon_liked);
                                ticketCount.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }




    }

    /**
     * The pingback is sent once per data object because the flag is stored on the data. Rebinding
     * the same item does not resend it, but a new data object does.
     */
    @Override
    public void onViewAttachedToWindow() {
        Object tag = rankRecycler.getTag();
        if (tag instanceof ClubListItemData) {
            ClubListItemData data = (ClubListItemData) tag;
            if (!data.getHasSendPingback()) {
                data.setHasSendPingback(true);
                PingbackHelper.sendBlock(mBabelStatics, pingbackBlock);
            }
        }
    }


}
