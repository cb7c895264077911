/*
 * Binds one work into a grid card and handles taps on it. bindView sizes the cover from the
 * image's aspect ratio, builds the cover URL and stores the bound entity or author uid as tags on
 * the clickable views. onClick reads those tags back to open the work detail or a profile page, or
 * to send a like, and sends pingbacks indexed by the bound position. A like goes through
 * ClubManager, whose callback posts an event with code 4270 or 4271 carrying the work id;
 * handleEventMessage then updates the count and icon of the holder whose bound entity has that id.
 * Works under review get a mask, and every click on the card is refused.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

import social.relation.FollowStatusRenderer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;

import com.velreren.video.child.R;

@ViewHolder(mType = 1216, mLayout = "club_activity_works_item_layout")
public class ClubFineWorkItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    FrescoImageView coverImage;
    TextView auditMask;
    ImageView videoIcon;
    TextView titleView;
    FrescoImageView avatarView;
    TextView authorView;
    TextView likeCountView;
    FrescoImageView likeIcon;
    FollowStatusIconView followIcon;
    /**
     * False while the bound work is masked for review; onClick then shows a toast and ignores
     * every click.
     */
    private boolean isReviewPassed = true;
    /**
     * Adapter position from the last bindView. It stays -1 until the first bind, and while it is
     * -1 onViewAttachedToWindow sends no show pingback.
     */
    private int position = -1;
    private boolean recycled;//被复用标记

    /**
     * Review status copied from the entity at bind. A value of 0 shows no mask, and -1 shows none
     * only for non-video works, the same rule the cover click applies.
     */
    private int checkStatus;

    public ClubFineWorkItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    private String getMediaType(Object tag) {
        String type = "photo";
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity entity = (UgcClubEntity) tag;
            if (entity.isVideoType()) {
                type = "video";
            }
        }
        return type;
    }

    /**
     * Block name for click pingbacks: "works" on prize-topic pages, otherwise "photo" or "video"
     * from getMediaType.
     */
    private String getPingbackType(Object tag) {
        if (isPrizeTopic()) {
            return "works";
        }
        return getMediaType(tag);
    }

    /**
     * Prize-topic detection rests only on the rseat of mBabelStatics starting with "topic_prize_";
     * a null statics or rseat gives false.
     */
    private boolean isPrizeTopic() {
        String a = mBabelStatics == null ? null : mBabelStatics.getRseat();
        return a != null && a.startsWith("topic_prize_");
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        coverImage = contentView.findViewById(R.id.workCover);
        auditMask = contentView.findViewById(R.id.auditMask);
        videoIcon = contentView.findViewById(R.id.videoIcon);
        titleView = contentView.findViewById(R.id.workTitle);
        authorView = contentView.findViewById(R.id.authorName);
        likeCountView = contentView.findViewById(R.id.likeCount);
        avatarView = contentView.findViewById(R.id.authorAvatar);
        likeIcon = contentView.findViewById(R.id.likeIcon);
        followIcon = contentView.findViewById(R.id.followIcon);
        // Each clickable child routes to the same onClick, which dispatches on view id; the
        // throttle wrapper limits repeated taps.
        coverImage.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        likeCountView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        likeIcon.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        avatarView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        authorView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    public void onClick(View view) {
        if (!isReviewPassed) {
            ToastUtils.showLongText("审核中，请等等哦~");
            return;
        }
        int i = view.getId();
        if (i == R.id.workCover) {
            // An extra 500 ms guard on opening the detail page; when it trips, the click pingback
            // is skipped too.
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            if (view.getTag() instanceof UgcClubEntity) {
                if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) view.getTag()).isVideoType())) {//图片审核未通过显示，其他审核未通过隐藏
                    ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) view.getTag(), false, "subject");
                }
            }
            // Sent after the detail check, so the tap is counted even when the status check keeps
            // the detail page closed.
            PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getPingbackType(view.getTag()), getPingbackType(view.getTag())).setIndex(1), position);
        } else if (i == R.id.likeCount || i == R.id.likeIcon) {
            // Built before the login check so that a prize-topic page can record the like tap even
            // for a signed-out user.
            BabelStatics cloned = PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getPingbackType(view.getTag()), "like").setExtraInfo("like");
            if (!CartoonPassportUtils.isLoggedIn()) {
                if (isPrizeTopic()) {
                    PingbackHelper.sendIndexedEvent(cloned, position);
                }
                // Signed-out users go to login with a fresh like pingback, and the like request is
                // dropped here.
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getPingbackType(view.getTag()), "like"));
                return;
            }
            PingbackHelper.sendIndexedEvent(cloned, position);
            if (view.getTag() instanceof UgcClubEntity) {
                likeWork((UgcClubEntity) view.getTag());
            }
        } else if (i == R.id.authorAvatar || i == R.id.authorName) {
            // The tag holds the author uid set in bindView; large screens open the pad variant of
            // the profile page.
            if (DeviceUtils2.isLargeScreen()) {
                PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
            } else {
                ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
            }
            PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getPingbackType(view.getTag()), "user_profile"), position);
        }
    }

    private void likeWork(final UgcClubEntity clubItemEntity) {
        // A global switch that turns liking off with a toast, checked before the throttle and
        // before any request.
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.likeUnavailable);
            return;
        }
        // The like icon and count have no 500 ms guard in onClick, so this one keeps rapid taps
        // from sending repeated like requests.
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        ClubManager.INSTANCE.likeUgcItem(mContext, clubItemEntity, new ClubToggleListener() {
            @Override
            public void onToggle(int ticket, boolean isLike) {
                // The ticket returned by the server, less the event's step, is stored first. The
                // event posted next then adds or removes one on the bound entity, which this
                // holder also receives.
                clubItemEntity.setTicket(isLike ? ticket - 1 : ticket + 1);
                if (isLike) {
                    EventBusUtils.post(new ParamBuilder<String>()
                            .setLimit(4270)
                            .setValue(clubItemEntity.getId()));
                } else {
                    EventBusUtils.post(new ParamBuilder<String>()
                            .setLimit(4271)
                            .setValue(clubItemEntity.getId()));
                }
                // Skips the result when this holder has since been rebound to another work.
                if (likeIcon.getTag() != clubItemEntity) {
                    return;
                }
                if (isLike) {
                    showLikeAnimation(clubItemEntity);
                } else {
                    likeIcon.loadImageResource(R.drawable.icon_unliked);
                }
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> paramBuilder) {
        // Each holder receiving the event compares its own bound entity's id with the posted id,
        // and only a match changes state. Code 4270 adds one and marks liked, and 4271 removes one
        // and marks unliked. For example, if the server returns 10 after a like, onToggle stores 9
        // and this branch raises it back to 10 on screen.
        if (paramBuilder.getLimit() == 4270) {
            String id = paramBuilder.getValue();
            if (likeCountView.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity clubItemEntity = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(clubItemEntity.getId(), id)) {
                    clubItemEntity.setTicket(clubItemEntity.getTicket() + 1);
                    clubItemEntity.setLikeStatus(true);
                    // The count is cast to int before abbreviating, while bindView abbreviates the
                    // text form of the same ticket value.
                    likeCountView.setText(TextHelper.abbreviateInt((int) clubItemEntity.getTicket()));
                    likeIcon.loadImageResource(R.drawable.icon_liked);
                }
            }
        } else if (paramBuilder.getLimit() == 4271) {
            String id = paramBuilder.getValue();
            if (likeCountView.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity clubItemEntity = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(clubItemEntity.getId(), id)) {
                    clubItemEntity.setTicket(clubItemEntity.getTicket() - 1);
                    clubItemEntity.setLikeStatus(false);
                    likeCountView.setText(TextHelper.abbreviateInt((int) clubItemEntity.getTicket()));
                    likeIcon.loadImageResource(R.drawable.icon_unliked);
                }
            }
        }
    }


    public void showLikeAnimation(UgcClubEntity entity) {
        // The completion callback returns null and does nothing; the block pingback is sent
        // straight after starting the animation, not when it ends.
        ClubAnimUtil.playLikeAnimation(likeIcon, () -> {
            return null;
        });
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the like icon from the bound entity on resume, so the icon follows any status
        // change made to that entity while paused.
        if (likeIcon != null && likeIcon.getTag() instanceof UgcClubEntity) {
            UgcClubEntity clubItemEntity = (UgcClubEntity) likeIcon.getTag();
            likeIcon.loadImageResource(clubItemEntity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        Object tag = coverImage.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity entity = (UgcClubEntity) tag;
            // The hasShow flag lives on the entity, so each work sends its show pingbacks at most
            // once, even across recycling and rebinds. When position is still -1 nothing is sent,
            // and the flag stays unset for the next attach.
            if (!entity.getHasShow()) {
                if (position != -1) {
                    entity.setHasShow(true);
                    PingbackHelper.sendTypedEvent(mBabelStatics, getMediaType(tag), getMediaType(tag), position);
                    PingbackHelper.sendBlock(mBabelStatics, getMediaType(tag));
                }
            }
        }

    }

    @Override
    protected void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;//View复用标记
    }

    public void emptyPingback() {

    }

    @Override
    public void sendItemPingback() {
        emptyPingback();
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // A null entity returns before anything is touched, so tags, position and review state
        // from any earlier bind remain.
        UgcClubEntity ugcClubEntity = data.getUgcClubEntity();
        if (ugcClubEntity == null) {
            return;
        }
        this.position = position;
        //图片布局尺寸
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int imageWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        // Example: 1200x600 gives ratio 2.0, 600x1200 gives 0.5, and 900x1000 gives 0.9.
        float ratio = (1.0f * ugcClubEntity.getImg_width()) / ugcClubEntity.getImg_height();
        // A zero or negative size falls back to 4:3; the float division above does not throw on
        // zero height.
        if (!(ugcClubEntity.getImg_height() > 0 && ugcClubEntity.getImg_width() > 0)) {
            ratio = (1.0f * 4) / 3;
        }
        // Scrawl works ignore the ratio. With an item width of 300, the height is (int)(300 /
        // 1.33) = 225.
        if (ugcClubEntity.getScrawl()) {
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth / 1.33f);
        } else if (ratio > (4.0f / 3)) {
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth / 4.0f * 3.0f);
        } else if (ratio < 0.75f) {
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth / 3.0f * 4.0f);
        } else {
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth / (ratio));
        }
        String path = ugcClubEntity.getBigLogo() == null ? "" : ugcClubEntity.getBigLogo();
        StringBuilder sb = new StringBuilder(path);

        //上传的图片，需要处理格式
        if (path.contains("files.media.example") && (path.endsWith("jpg") || path.endsWith("jpeg") || path.endsWith("png"))) {
            int width = ugcClubEntity.getImg_width();
            if (width >= 800) {
                String legalWidth = "photo_";
                int targetWidth = 600;
                if (ugcClubEntity.getImg_height() > ugcClubEntity.getImg_width()) {
                    // Portrait sources scale the requested size by their height-to-width ratio.
                    // For example, 1000x2000 gives 2.0 * 600 = 1200, appended as "type=photo_1200"
                    // after "?" or, if the URL already has a query, after "&".
                    targetWidth = (int) ((1.0f * ugcClubEntity.getImg_height() / ugcClubEntity.getImg_width()) * targetWidth);
                }

                boolean contains = path.contains("?");
                sb.append(contains ? "&" : "?").append("type=").append(legalWidth).append(targetWidth);
            }
        }

        coverImage.setLayoutParams(layoutParams);
        coverImage.setImageUrl(sb.toString());
        // The tag holds the entity itself; onClick and onViewAttachedToWindow read it back from
        // the cover.
        coverImage.setTag(ugcClubEntity);
//视频icon
        videoIcon.setVisibility(ugcClubEntity.isVideoType() ? View.VISIBLE : View.GONE);

        checkStatus = ugcClubEntity.getCheckStatus();

//审核状态未通过遮罩
        if ((ugcClubEntity.getCheckStatus() != 0) && (ugcClubEntity.getCheckStatus() != -1 || ugcClubEntity.isVideoType())) {
            //遮罩尺寸同图片外观尺寸
            ViewGroup.LayoutParams maskLayoutParams = auditMask.getLayoutParams();
            maskLayoutParams.width = layoutParams.width;
            maskLayoutParams.height = layoutParams.height;

            auditMask.setLayoutParams(maskLayoutParams);
            auditMask.setVisibility(View.VISIBLE);
            isReviewPassed = false;
        } else {
            auditMask.setVisibility(View.GONE);
            isReviewPassed = true;
        }


        //只有图片需要加载，涂鸦不加载标题名字
        if (!ugcClubEntity.getScrawl()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(ugcClubEntity.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }


        int gender = 1;
        // The literal text "null" is treated like a missing value, and both keep the default 1.
        if (ugcClubEntity.getGender() == null || ugcClubEntity.getGender().equals("null")) {
            gender = 1;
        } else {
            // Any gender text other than null or "null" is parsed as an integer; a non-numeric
            // value keeps the default 1.
            try {
                gender = Integer.parseInt((ugcClubEntity.getGender()));
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }

        PortraitUtil.setHeadImageForGender(avatarView, gender, ugcClubEntity.getUserIcon());
        avatarView.setTag(ugcClubEntity.getUid());
        authorView.setText(ugcClubEntity.getAuthor());
        authorView.setTag(ugcClubEntity.getUid());
        // The like views hold the entity, and the author views hold the uid. onClick, likeWork's
        // callback, handleEventMessage and onResume all read these tags.
        likeCountView.setText(TextHelper.abbreviateNumber(ugcClubEntity.getTicket() + ""));
        likeIcon.setTag(ugcClubEntity);
        likeCountView.setTag(ugcClubEntity);


        likeIcon.setVisibility(View.VISIBLE);
        likeCountView.setVisibility(View.VISIBLE);
        // A fade duration of 0 makes switching between the liked and unliked icons immediate.
        likeIcon.getHierarchy().setFadeDuration(0);
        likeIcon.loadImageResource(ugcClubEntity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);

        FollowStatusRenderer.INSTANCE.render(followIcon, ugcClubEntity.getFollowStatus());
    }

    @Override
    protected void bindView(ClubListItemData data, int position, List<Object> payloads) {
        // A non-empty payload with an entity refreshes only the follow icon. Empty payloads or a
        // null entity go to the base class handling instead.
        if (payloads.isEmpty() || data.getUgcClubEntity() == null) {
            super.bindView(data, position, payloads);
        } else {
            UgcClubEntity ugcClubEntity = data.getUgcClubEntity();
            FollowStatusRenderer.INSTANCE.render(followIcon, ugcClubEntity.getFollowStatus());
        }
    }
}
