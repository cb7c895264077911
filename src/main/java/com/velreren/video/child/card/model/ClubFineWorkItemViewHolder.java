/*
 * Shows one work in the fine-works grid: an image sized to the item width, a video badge, a
 * reviewing overlay, author details, a like count with its icon, and the follow status. bindView
 * also tags several views with the entity or user id, and the click handler, the attach callback
 * and the event handler read those tags instead of keeping their own copy. Liking checks a feature
 * flag, login, and a 500 ms click throttle, then goes through VoteDialogs. A successful vote
 * updates the count and plays an animation whose end callback checks the recycled flag. Works
 * still under review block every tap through the available flag.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.app.AppContextHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.comment3.FrescoImageHelper;
import com.velreren.video.child.view.LikeAnimationHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation links this holder to a view type and a layout id.
 */
@ViewHolder(mType = 1213, mLayoutId = 2131558775)
public class ClubFineWorkItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    @BindView(R.id.fv_ugc_pic)
    FrescoImageView fv_ugc_pic;

    @BindView(R.id.video_btn)
    ImageView video_btn;

    @BindView(R.id.tv_work_name)
    TextView tv_work_name;

    @BindView(R.id.tv_reviewing)
    TextView tv_reviewing;

    @BindView(R.id.fv_author_head)
    FrescoImageView fv_author_head;

    @BindView(R.id.tv_author_name)
    TextView tv_author_name;

    @BindView(R.id.tv_author_likes)
    TextView tv_author_likes;


    @BindView(R.id.fv_likes_anim)
    FrescoImageView fv_likes_anim;

    @BindView(R.id.follow_status_icon)
    FollowStatusIconView follow_status_view;

    /**
     * Copied from the entity in bindView so that onClick can repeat the same reviewing test.
     */
    private int checkStatus;

    //是否可用，不可用时（审核中）不能跳转
    private boolean available = true;

    /**
     * Set when the holder is recycled and cleared just before a like animation starts. The
     * animation's end callback restores the like views only while this is false.
     */
    private boolean recycled;
    private LikeAnimationHelper likeAnimator;

    /**
     * Stays -1 until bindView runs, and onViewAttachedToWindow sends no show pingback while it is
     * -1.
     */
    private int position = -1;

    public ClubFineWorkItemViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
    }

    /**
     * If the like feature flag is off, only a toast appears. On a successful vote the count shows
     * ticket + 1, e.g. 41 becomes 42, and vote_available becomes "1". The entity is updated too,
     * so a rebind shows the same values.
     */
    private void likeWork(final UgcClubEntity ugcClubEntity) {
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showToast(2131820864);
            return;
        }

        if (ClickThrottle.isFastClick(500))
            return;

        VoteDialogs.INSTANCE.vote(mContext, ugcClubEntity, new VoteCallback() {
            @Override
            public void onVoteSuccess(int ticket) {
                tv_author_likes.setText(StringUtils.formatCount(ticket + 1));
                ugcClubEntity.setTicket(ticket + 1);
                ugcClubEntity.setVote_available("1");
                recycled = false;
                showLikeAnimation();
            }
        });
    }

    /**
     * Anything other than a video-type UgcClubEntity counts as "photo", including a null or string
     * tag.
     */
    private String getContentType(Object obj) {
        if (obj instanceof UgcClubEntity && ((UgcClubEntity) obj).isVideoType()) {
            return "video";
        }
        return "photo";
    }

    /**
     * Runs on the main thread and ignores every event id but one. On a match with the entity
     * tagged on the like count, it adds one ticket and shows the liked icon.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> message) {
        if (message.getEventId() != 4266)
            return;

        String id = message.getData();

        Object tag = tv_author_likes.getTag();
        if (tag instanceof UgcClubEntity) {
            // A null id cannot match, so nothing changes.
            if (id == null)
                return;
            UgcClubEntity ugcClubEntity = (UgcClubEntity) tag;
            if (TextUtils.equals(ugcClubEntity.getId(), id)) {
                ugcClubEntity.setTicket(ugcClubEntity.getTicket() + 1);
                tv_author_likes.setText(StringUtils.formatCount((int) ugcClubEntity.getTicket()));
                fv_likes_anim.loadImageResource(2131231208);
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        // A work under review blocks every tap on the card, including the profile and like taps.
        if (!available) {
            ToastUtils.showText("审核中，请等等哦~");
            return;
        }
        switch (view.getId()) {
            case 2131363183:
                if (ClickThrottle.isFastClick(500))
                    return;

                // The detail screen opens only when the status is 0, or -1 for a non-video work,
                // which is the same test that sets available in bindView.
                if (view.getTag() instanceof UgcClubEntity) {
                    if (checkStatus == 0 ||
                            (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())) {
                        ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), false, "subject");
                    }
                }

                BabelStatics detailStatics = PingbackSender.buildClickStatics(mBabelStatics, getContentType(view.getTag()), getContentType(view.getTag()));
                detailStatics.setIndex(1);
                PingbackSender.sendPositionClick(detailStatics, position);
                break;
            case 2131366384:
            case 2131363158:
                // These cases turn the view tag into a string user id; bindView tags the author
                // head and name with the uid.
                if (DeviceUtils.isPad())
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                else
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
                PingbackSender.sendPositionClick(PingbackSender.buildClickStatics(mBabelStatics, getContentType(view.getTag()), "user_profile"), position);
                break;
            case 2131363170:
            case 2131366383:
                // A logged-out user is sent to login with a like pingback context, and neither the
                // click pingback nor the vote happens.
                if (!PassportUtils.isLoggedIn()) {
                    PassportUtils.toLogin(mContext, PingbackSender.buildClickStatics(mBabelStatics, getContentType(view.getTag()), "like"));
                    return;
                }

                BabelStatics statics = PingbackSender.buildClickStatics(mBabelStatics, getContentType(view.getTag()), "like");
                statics.setAction("like");
                PingbackSender.sendPositionClick(statics, position);

                // The pingback is sent before this check, so a tap still counts even when the tag
                // is not an entity.
                if (view.getTag() instanceof UgcClubEntity)
                    likeWork((UgcClubEntity) view.getTag());

                break;
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        // The show pingback fires once per entity because hasShow is set on the entity, not on the
        // holder, so it survives recycling.
        Object tag = fv_ugc_pic.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity ugcClubEntity = (UgcClubEntity) tag;
            if (!(ugcClubEntity).getHasShow() && position != -1) {
                ugcClubEntity.setHasShow(true);
                PingbackSender.sendPositionShow(mBabelStatics, getContentType(tag), getContentType(tag), position);
                PingbackSender.sendBlockShow(mBabelStatics, getContentType(tag));
            }
        }
    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;
    }

    @Override
    public void bindView(ClubListItemData item, int position) {
        // A null entity returns at once and leaves the views as an earlier bind set them.
        final UgcClubEntity ugcClubEntity = item.getUgcClubEntity();
        if (ugcClubEntity == null)
            return;

        this.position = position;

        /**
         * 作品图片处理
         */
        ViewGroup.LayoutParams layoutParams = fv_ugc_pic.getLayoutParams();
        int itemWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        // The width-to-height ratio defaults to 4:3 when either dimension is missing. Doodles use
        // itemWidth / 1.33, so width 300 gives 225. Ratios above 4/3 are capped, so 1920x1080 at
        // width 300 gives 225. Ratios below 0.75 are capped, so 500x1000 gives 400. Others keep
        // their ratio, so 800x800 gives 300. The 4/3 default falls to the last branch, so width
        // 300 gives 225.
        float scale = 4f / 3;
        if ((ugcClubEntity.getImg_height() > 0 && ugcClubEntity.getImg_width() > 0))
            scale = ugcClubEntity.getImg_width() * 1.0f / ugcClubEntity.getImg_height();
        if (ugcClubEntity.getScrawl()) {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 1.330f);
        } else if (scale > (4f / 3)) {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 4f * 3f);
        } else if (scale < 0.75f) {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 3f * 4f);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / scale);
        }

        String logo = ugcClubEntity.getBigLogo() == null ? "" : ugcClubEntity.getBigLogo();
        StringBuilder pic_url = new StringBuilder(logo);

        //处理图片
        if (logo.contains("pan.iqiyi.com") && (logo.endsWith("jpg") || logo.endsWith("jpeg") || logo.endsWith("png")) && ugcClubEntity.getImg_width() >= 800) {
            int processPicWidth = 600;
            if (ugcClubEntity.getImg_height() > ugcClubEntity.getImg_width()) {
                processPicWidth = (int) (ugcClubEntity.getImg_height() * 1.0f / ugcClubEntity.getImg_width() * processPicWidth);
            }
            pic_url.append(logo.contains("?") ? "&" : "?");
            pic_url.append("type=").append("photo_").append(processPicWidth);
        }

        fv_ugc_pic.setLayoutParams(layoutParams);
        fv_ugc_pic.setImageUrl(pic_url.toString());
        fv_ugc_pic.setTag(ugcClubEntity);

        video_btn.setVisibility(ugcClubEntity.isVideoType() ? View.VISIBLE : View.GONE);

        /**
         * 审核状态
         */
        checkStatus = ugcClubEntity.getCheckStatus();

        // Status 0, or -1 for a non-video work, counts as viewable. Any other status shows the
        // reviewing overlay, sized to match the image box, and sets available to false.
        if (ugcClubEntity.getCheckStatus() == 0 || (ugcClubEntity.getCheckStatus() == -1 && !ugcClubEntity.isVideoType())) {
            tv_reviewing.setVisibility(View.GONE);
            available = true;
        } else {
            ViewGroup.LayoutParams reviewingLayoutParams = tv_reviewing.getLayoutParams();
            reviewingLayoutParams.width = layoutParams.width;
            reviewingLayoutParams.height = layoutParams.height;
            tv_reviewing.setLayoutParams(reviewingLayoutParams);
            tv_reviewing.setVisibility(View.VISIBLE);
            available = false;
        }

        if (!ugcClubEntity.getScrawl()) {
            tv_work_name.setVisibility(View.VISIBLE);
            tv_work_name.setText(ugcClubEntity.getTitle());
        } else {
            tv_work_name.setVisibility(View.GONE);
        }

        int gender = 1;
        // Gender defaults to 1 when absent, the string "null", or any other non-numeric value.
        if (ugcClubEntity.getGender() != null && !ugcClubEntity.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(ugcClubEntity.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }
        FrescoImageHelper.INSTANCE.loadAvatar(fv_author_head, gender, ugcClubEntity.getUserIcon());
        // These uid tags are what the profile tap cases in onClick read.
        fv_author_head.setTag(ugcClubEntity.getUid());
        tv_author_name.setText(ugcClubEntity.getAuthor());
        tv_author_name.setTag(ugcClubEntity.getUid());
        // Both like views are made visible here in case an unfinished animation left them
        // invisible.
        tv_author_likes.setText(StringUtils.formatCountText(ugcClubEntity.getTicket() + ""));
        fv_likes_anim.setTag(ugcClubEntity);
        tv_author_likes.setTag(ugcClubEntity);
        fv_likes_anim.setVisibility(View.VISIBLE);
        tv_author_likes.setVisibility(View.VISIBLE);
        // "0" and "1"/"2" load different icons. Any other value keeps whatever image the view
        // already shows.
        if (ugcClubEntity.getVote_available() != null) {
            switch (ugcClubEntity.getVote_available()) {
                case "0":
                    fv_likes_anim.loadImageResource(2131231210);
                    break;
                case "1":
                case "2":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
                default:
                    break;
            }
        }

        FollowStatusRenderer.INSTANCE.render(follow_status_view, ugcClubEntity.getFollowStatus());
    }

    /**
     * A non-empty payload list means a partial update, which redraws only the follow status. An
     * empty list or a missing entity falls back to a full bind.
     */
    @Override
    protected void bindView(ClubListItemData item, int position, List<Object> payloads) {
        if (payloads.isEmpty() || item.getUgcClubEntity() == null) {
            super.bindView(item, position, payloads);
        } else {
            FollowStatusRenderer.INSTANCE.render(follow_status_view, item.getUgcClubEntity().getFollowStatus());
        }
    }

    /**
     * Does nothing if no animation was created. Otherwise it drops the helper, so the next like
     * builds a fresh one, and shows both like views again.
     */
    public void cancelLikeAnimation() {
        if (likeAnimator != null) {
            likeAnimator.cancel();
            likeAnimator = null;
            fv_likes_anim.setVisibility(View.VISIBLE);
            tv_author_likes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendItemPingback() {
        cancelLikeAnimation();
    }

    /**
     * Both like views are hidden while the animation plays. The helper is created on first use,
     * which casts the context to Activity, and is reused after that.
     */
    public void showLikeAnimation() {
        fv_likes_anim.setVisibility(View.INVISIBLE);
        tv_author_likes.setVisibility(View.INVISIBLE);
        if (likeAnimator == null) {
            int imageWidth = AppContextHolder.getAppContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            likeAnimator = new LikeAnimationHelper((Activity) mContext, imageWidth, imageWidth);
            likeAnimator.setPingback(mBabelStatics, "like_animation");
        }
        likeAnimator.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // If the holder was recycled during the animation, the views are left as the new
                // bind set them, so a liked icon is not placed on another item.
                if (!recycled) {
                    fv_likes_anim.setVisibility(View.VISIBLE);
                    fv_likes_anim.loadImageResource(2131231208);
                    tv_author_likes.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
