/*
 * Binds one user-created club work (photo or video) into a tablet-layout list card and handles
 * taps on it. bindView sizes the cover so its aspect ratio stays between 3:4 and 4:3, and may
 * append a resize parameter to the image URL. It shows an audit mask that disables every tap,
 * fills the activity or topic tag, avatar, like count and follow icon, and can show a one-time
 * guide overlay. Each bind puts the entity, or the author uid, into view tags, and onClick,
 * onResume, onViewAttachedToWindow and the like-event handler read the bound item back from those
 * tags. A like goes to ClubManager, whose callback posts an event bus message, and
 * handleEventMessage then applies the ±1 change to the count and icon of every card showing that
 * id.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.R;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.XiaoqxToClubGuideView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import social.relation.FollowStatusRenderer;

import app.mode.PrefsStore;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PortraitUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;


import app.dubbing.DubbingConstants;
import app.ktv.DubPageConfig;
import app.resources6.DrawableResourceIds;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Registered for view type 1204, and implements AttachListener so that onViewAttachedToWindow can
 * send the card's exposure pingback.
 */
@ViewHolder(mLayout = "club_ugc_item_layout_pad", mType = 1204)
public class ClubUgcItemViewHolderPad extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {
    FrescoImageView coverImage;
    TextView auditMask;
    ImageView videoIcon;
    TextView activityText;
    TextView topicText;
    TextView titleText;
    FrescoImageView avatarImage;
    TextView authorText;
    TextView likeCountText;
    FrescoImageView likeButton;
    FollowStatusIconView followIcon;
    RelativeLayout contentLayout;
    /**
     * One-based list index set by bindView and sent with every pingback. It stays -1 until the
     * first bind, which keeps onViewAttachedToWindow from reporting exposure too early.
     */
    private int position = -1;
    /**
     * Copied from the entity on each bind. A cover tap opens the detail page only when this is 0,
     * or -1 for a non-video item.
     */
    private int checkStatus = 0;
    /**
     * Set true when the holder is recycled, and set false again when a like callback arrives while
     * the same entity is still bound.
     */
    private boolean recycled;
    /**
     * False while the audit mask is shown. In that state onClick shows a toast and ignores every
     * tap on the card.
     */
    private boolean clickable = true;
    /**
     * Kept in a field so the confirm listener created in bindView can dismiss the same overlay it
     * belongs to.
     */
    private XiaoqxToClubGuideView guideView;

    public ClubUgcItemViewHolderPad(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * The feature flag and a 500 ms rapid-click guard run before any request. The callback changes
     * the entity's count only indirectly, through the event that handleEventMessage receives.
     */
    private void toggleLike(UgcClubEntity entity) {
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.LIKE_DISABLED_TIP);
            return;
        }

        if (ClickThrottle.isRapidClickWithin(500))
            return;

        // The callback receives the new like count and the new like state.
        ClubManager.INSTANCE.likeUgcItem(mContext, entity, new ClubToggleListener() {
            @Override
            public void onToggle(int ticket, boolean like) {
                // Stores the count returned by the toggle, less the step that the handler below
                // then adds or subtracts again, before posting the event.
                entity.setTicket(like ? ticket - 1 : ticket + 1);
                // Example: a like returns 11, so 10 is stored here and the handler adds 1 to give
                // 11. Posting by id lets every holder whose like-count tag has that id update
                // itself, including this one.
                if (like) {
                    EventBusUtils.post(new ParamBuilder<String>()
                            .setLimit(4270)
                            .setValue(entity.getId()));
                } else {
                    EventBusUtils.post(new ParamBuilder<String>()
                            .setLimit(4271)
                            .setValue(entity.getId()));
                }

                // The holder may have been rebound to another entity while the request was
                // running. In that case only the shared event applies, and no animation plays on
                // the wrong card.
                if (likeButton.getTag() != entity) {
                    return;
                }

                recycled = false;

                // The liked icon itself comes from handleEventMessage. This branch only adds the
                // animation, while the unlike branch sets the empty icon again.
                if (like) {
                    showLikeAnimation(entity);
                } else {
                    likeButton.loadImageResource(R.drawable.UNLIKED_ICON);
                }
            }
        });
    }

    /**
     * Gives "video" only when the tag is an entity of video type. Any other tag, including null or
     * a non-entity tag, gives "photo".
     */
    private String resolveType(Object tag) {
        String type = "photo";
        if (tag instanceof UgcClubEntity && ((UgcClubEntity) tag).isVideoType())
            type = "video";

        return type;
    }

    /**
     * The topic tag is made visible first, then hidden again unless the item qualifies, so a
     * recycled holder never keeps a stale visibility.
     */
    private void bindSubjectTag(UgcClubEntity entity) {
        topicText.setVisibility(View.VISIBLE);
        String subjectTitle = entity.getSubjectTitle();
        // Only works of type "1" with a non-blank subject title show the tag, with a "#" prefix
        // added when it is missing.
        if (!TextHelper.isNullString(subjectTitle) && TextHelper.contentEquals("1", entity.getWorkType())) {
            if (!subjectTitle.startsWith("#"))
                subjectTitle = "#" + subjectTitle;

            topicText.setText(subjectTitle);
        } else {
            topicText.setVisibility(View.GONE);
        }

        topicText.setTag(entity);
    }

    /**
     * Plays the like animation on the like button and reports the "like_animation" block.
     */
    public void showLikeAnimation(UgcClubEntity entity) {
        ClubAnimUtil.playLikeAnimation(likeButton, () -> null);
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    /**
     * Runs on the main thread, so it can touch views directly. It matches events by the id of the
     * entity stored in the like-count tag and ignores events for other items.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> event) {
        if (event.getLimit() == 4270) {
            String id = event.getValue();
            // A null id or a tag that is not an entity leaves the card unchanged.
            if (likeCountText.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity tag = (UgcClubEntity) likeCountText.getTag();
                if (TextUtils.equals(tag.getId(), id)) {
                    tag.setTicket(tag.getTicket() + 1);
                    tag.setLikeStatus(true);
                    // Applies the ±1 step to the count stored by the toggle callback. Example:
                    // stored 10 plus 1 shows 11.
                    likeCountText.setText(TextHelper.abbreviateInt((int) tag.getTicket()));
                    likeButton.loadImageResource(R.drawable.LIKED_ICON);
                }
            }
        } else if (event.getLimit() == 4271) {
            String id = event.getValue();
            if (likeCountText.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity tag = (UgcClubEntity) likeCountText.getTag();
                if (TextUtils.equals(tag.getId(), id)) {
                    tag.setTicket(tag.getTicket() - 1);
                    tag.setLikeStatus(false);
                    likeCountText.setText(TextHelper.abbreviateInt((int) tag.getTicket()));
                    likeButton.loadImageResource(R.drawable.UNLIKED_ICON);
                }
            }
        }
    }

    /**
     * Looks up the child views once per holder. All tappable views share onClick, which tells them
     * apart by view id.
     */
    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        coverImage = itemView.findViewById(R.id.COVER_IMAGE);
        auditMask = itemView.findViewById(R.id.AUDIT_MASK);
        videoIcon = itemView.findViewById(R.id.VIDEO_ICON);
        titleText = itemView.findViewById(R.id.TITLE_TEXT);
        activityText = itemView.findViewById(R.id.ACTIVITY_TEXT);
        authorText = itemView.findViewById(R.id.AUTHOR_TEXT);
        likeCountText = itemView.findViewById(R.id.LIKE_COUNT_TEXT);
        avatarImage = itemView.findViewById(R.id.AVATAR_IMAGE);
        likeButton = itemView.findViewById(R.id.LIKE_BUTTON);
        topicText = itemView.findViewById(R.id.TOPIC_TEXT);
        contentLayout = itemView.findViewById(R.id.CONTENT_LAYOUT);
        followIcon = itemView.findViewById(R.id.FOLLOW_ICON);

        coverImage.setOnClickListener(this::onClick);
        likeCountText.setOnClickListener(this::onClick);
        likeButton.setOnClickListener(this::onClick);
        activityText.setOnClickListener(this::onClick);
        avatarImage.setOnClickListener(this::onClick);
        authorText.setOnClickListener(this::onClick);
        topicText.setOnClickListener(this::onClick);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps are blocked while the audit mask from bindView is shown.
        if (!clickable) {
            ToastUtils.showLongText("审核中，请等等哦~");
            return;
        }

        // Cover tap: guarded against repeat taps within 500 ms, then opens the work detail page.
        if (v.getId() == R.id.COVER_IMAGE) {
            if (ClickThrottle.isRapidClickWithin(500))
                return;

            if (v.getTag() instanceof UgcClubEntity) {
                // This repeats bindView's rule for hiding the mask, so only items without an audit
                // mask open the detail page.
                if (checkStatus == 0 ||
                        checkStatus == -1 && !((UgcClubEntity) v.getTag()).isVideoType()) {
                    // The source label passed to the detail page is "follow" when the home tab
                    // index is 1, and "home" otherwise.
                    if (ClubHomeActivityPad.Companion.getCurrentTab() == 1) {
                        ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false, "follow");
                    } else {
                        ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false, "home");
                    }
                }
            }
            // The pingback is sent even when no page was opened.
            String type = resolveType(v.getTag());
            PingbackHelper.sendIndexedEvent(
                    PingbackHelper.cloneWithPageAndBlock(mBabelStatics, type, type)
                            .setIndex(1),
                    position);
        } else if (v.getId() != R.id.LIKE_COUNT_TEXT && v.getId() != R.id.LIKE_BUTTON) {
            // Activity tag tap: the target page depends on the work type and on whether the screen
            // is large.
            if (v.getId() == R.id.ACTIVITY_TEXT) {
                UgcClubEntity entity = (UgcClubEntity) v.getTag();
                Intent intent;
                // Type "6" opens the dubbing event page with the dubbing category.
                if ("6".equals(entity.getWorkType())) {
                    Class<?> dubEventClass = DeviceUtils2.isLargeScreen() ? ClubDubEventDetailActivityPadV2.class : ClubDubEventDetailActivityV2.class;
                    intent = new Intent(mContext, dubEventClass);
                    intent.putExtra("Category", DubbingConstants.CATEGORY);
                } else if ("7".equals(entity.getWorkType())) {
                    Class<?> sytevoEventClass;
                    if (entity.isAiCreate()) {
                        sytevoEventClass = DeviceUtils2.isLargeScreen() ? SyteVoEventDetailActivityPad.class : SyteVoEventDetailActivity.class;
                        intent = new Intent(mContext, sytevoEventClass);
                        intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                    } else if (entity.isKtvType()) {
                        sytevoEventClass = DeviceUtils2.isLargeScreen() ? KtvEventDetailActivityPad.class : KtvEventDetailActivity.class;
                        intent = new Intent(mContext, sytevoEventClass);
                        intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                    } else {
                        return;
                    }
                } else {
                    Class<?> activityClass = DeviceUtils2.isLargeScreen() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivityV2.class;
                    intent = new Intent(mContext, activityClass);
                }

                // Every event page receives the activity id under "Aid".
                intent.putExtra("Aid", entity.getActId());  //活动id

                mContext.startActivity(intent);

                PingbackHelper.sendIndexedEvent(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, resolveType(v.getTag()), "activity"),
                        position);
            } else if (v.getId() == R.id.AVATAR_IMAGE || v.getId() == R.id.AUTHOR_TEXT) {
                // For these two views the tag holds the author uid, which is passed on as a string
                // to the profile page.
                PingbackHelper.sendIndexedEvent(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, resolveType(v.getTag()), "user_profile"),
                        position);
                if (DeviceUtils2.isLargeScreen()) {
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(v.getTag()));
                } else {
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(v.getTag()));
                }
            } else if (v.getId() == R.id.TOPIC_TEXT && v.getTag() instanceof UgcClubEntity) {
                PingbackHelper.sendIndexedEvent(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, resolveType(v.getTag()), "topic"),
                        position);

                Class<?> subjectClass = DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class;
                Intent intent = new Intent(mContext, subjectClass);
                intent.putExtra("subject_id", ((UgcClubEntity) v.getTag()).getSubjectId());
                intent.putExtra("subject_title", ((UgcClubEntity) v.getTag()).getSubjectTitle());
                mContext.startActivity(intent);
            }
        } else {
            // Like tap on either the button or the count. Without a login, the login screen opens
            // with the like pingback context instead.
            if (CartoonPassportUtils.isLoggedIn()) {
                // Only entity tags trigger the toggle, but the pingback is sent either way.
                if (v.getTag() instanceof UgcClubEntity)
                    toggleLike((UgcClubEntity) v.getTag());

                PingbackHelper.sendIndexedEvent(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, resolveType(v.getTag()), "like")
                                .setExtraInfo("like"),
                        position);
            } else {
                CartoonPassportUtils.launchLogin(mContext,
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, resolveType(v.getTag()), "like"));
            }
        }
    }

    /**
     * Redraws the like icon from the bound entity's stored state, because that state may have
     * changed while the screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (likeButton != null && likeButton.getTag() instanceof UgcClubEntity) {
            UgcClubEntity tag = (UgcClubEntity) likeButton.getTag();
            likeButton.loadImageResource(tag.getLikeStatus() ? R.drawable.LIKED_ICON : R.drawable.UNLIKED_ICON);
        }
    }

    /**
     * Sends the exposure pingback at most once per entity, because the hasShow flag lives on the
     * shared entity object and is set before sending.
     */
    @Override
    public void onViewAttachedToWindow() {
        Object tag = coverImage.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity feed = (UgcClubEntity) tag;
            if (!feed.getHasShow() && position != -1) {
                feed.setHasShow(true);
                PingbackHelper.sendTypedEvent(mBabelStatics,
                        resolveType(tag),
                        resolveType(tag),
                        position);

                PingbackHelper.sendBlock(mBabelStatics, resolveType(tag));
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        recycled = true;
    }

    /**
     * Left empty because exposure is reported from onViewAttachedToWindow instead.
     */
    @Override
    public void sendItemPingback() {
        //父类发送的pingback不需要
    }

    /**
     * Full bind. It sets every view from the entity and resets what a recycled holder could carry
     * over, such as visibility, layout rules and tags.
     */
    @Override
    public void bindView(UgcClubEntity entity, int position) {
        checkStatus = entity.getCheckStatus();
        // Stored one-based. The later guide check uses the raw argument, not this field.
        this.position = position + 1;

        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        int width = ClubAnimUtil.INSTANCE.getItemWidth();
        // Used when the image size is unknown: a 4:3 landscape ratio.
        float ratio = 1.3333334f;

        if (entity.getImg_height() > 0 && entity.getImg_width() > 0) {
            ratio = 1.0f * entity.getImg_width() / entity.getImg_height();
        }

        // Ratios are clamped to the range from 3:4 to 4:3. Example with width 300: 1600x900 (1.78)
        // gives height 225, 1000x2000 (0.5) gives 400, and 900x1000 (0.9) gives 333.
        if (ratio > 1.3333334f) {            //图片比例大于 4:3 时按 4:3 显示
            params.width = width;
            params.height = (int) (width / 4f * 3);
        } else if (ratio < (3.0f / 4)) {     //图片比例小于 3:4 时按 3:4 显示
            params.width = width;
            params.height = (int) (width / 3f * 4);
        } else {
            params.width = width;
            params.height = (int) (width / ratio);
        }

        // A null URL becomes empty, so the checks below never dereference null.
        String imageUrl = entity.getBigLogo() == null ? "" : entity.getBigLogo();
        StringBuilder builder = new StringBuilder(imageUrl);
        // Only JPEG or PNG URLs on that image host with a source width of at least 800 get a
        // resize parameter appended.
        if (imageUrl.contains("images.cdn.example") && (imageUrl.endsWith("jpg") || imageUrl.endsWith("jpeg") || imageUrl.endsWith("png"))
                && entity.getImg_width() >= 800) {
            int maxWidth = 600;
            // Portrait images keep their aspect at a width of 600. Example: 1000x2000 gives 1200,
            // which becomes "?type=photo_1200", or "&type=photo_1200" if the URL already has a
            // query.
            int maxHeight = entity.getImg_height() > entity.getImg_width() ? (int) (entity.getImg_height() * 1.0f / entity.getImg_width() * maxWidth) : maxWidth;
            builder.append(imageUrl.contains("?") ? "&" : "?");
            builder.append("type=");
            builder.append("photo_");
            builder.append(maxHeight);
        }

        // The cover size and URL are set before the tag, and the audit mask below copies this
        // size.
        coverImage.setLayoutParams(params);
        coverImage.setImageUrl(builder.toString());
        coverImage.setTag(entity);

        videoIcon.setVisibility(entity.isVideoType() ? View.VISIBLE : View.GONE);

        // The mask shows when the card may not be opened. It covers exactly the cover area and
        // disables every tap through the clickable field.
        if (entity.getCheckStatus() != 0 && (entity.getCheckStatus() != -1 || entity.isVideoType())) {
            ViewGroup.LayoutParams p = auditMask.getLayoutParams();
            p.width = params.width;
            p.height = params.height;
            auditMask.setLayoutParams(p);
            auditMask.setVisibility(View.VISIBLE);
            clickable = false;
        } else {
            auditMask.setVisibility(View.GONE);
            clickable = true;
        }

        titleText.setText(entity.getTitle());

        // The activity tag shows only for work types "0" and "6" with a non-blank title, prefixed
        // with "#".
        String actTitle = entity.getActTitle();
        if (!TextHelper.isNullString(actTitle) &&
                (TextHelper.contentEquals("0", entity.getWorkType()) || TextHelper.contentEquals("6", entity.getWorkType()))) {
            if (!actTitle.startsWith("#"))
                actTitle = "#" + actTitle;

            activityText.setText(actTitle);
            activityText.setVisibility(View.VISIBLE);
        } else {
            activityText.setText("");
            activityText.setVisibility(View.GONE);
        }

        // 1 is also the value used when the entity's gender cannot be parsed.
        int userSex = 1;
        // A missing gender, the string "null" or any other non-numeric value defaults to 1.
        if (entity.getGender() != null && !entity.getGender().equals("null")) {
            try {
                userSex = Integer.parseInt(entity.getGender());
            } catch (NumberFormatException e) {
                userSex = 1;
            }
        }
        PortraitUtil.setHeadImageForGender(avatarImage, userSex, entity.getUserIcon());
        // The avatar and author name carry the uid, not the entity, and onClick opens the profile
        // from it.
        avatarImage.setTag(entity.getUid());
        authorText.setText(entity.getAuthor());
        authorText.setTag(entity.getUid());

        // The like, count, title and activity views carry the entity, which the click, resume and
        // like-event paths read back.
        likeCountText.setText(TextHelper.abbreviateNumber("" + entity.getTicket()));
        likeButton.setTag(entity);
        likeCountText.setTag(entity);
        titleText.setTag(entity);
        activityText.setTag(entity);

        likeButton.setVisibility(View.VISIBLE);
        likeCountText.setVisibility(View.VISIBLE);
        // A fade duration of 0 makes the liked and unliked icons swap at once, with no cross-fade.
        likeButton.getHierarchy().setFadeDuration(0);
        likeButton.loadImageResource(entity.getLikeStatus() ? R.drawable.LIKED_ICON : R.drawable.UNLIKED_ICON);

        // Type "1" items place the content block below the topic tag if it is visible, or below
        // the title. Other items place it below the activity tag. The rule is cleared first
        // because the layout params are reused from the previous bind.
        if (TextHelper.contentEquals(entity.getWorkType(), "1")) {
            bindSubjectTag(entity);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.BELOW);
            if (topicText.getVisibility() == View.VISIBLE)
                layoutParams1.addRule(RelativeLayout.BELOW, topicText.getId());
            else
                layoutParams1.addRule(RelativeLayout.BELOW, titleText.getId());

            contentLayout.setLayoutParams(layoutParams1);
        } else {
            topicText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams1.removeRule(RelativeLayout.BELOW);
            layoutParams1.addRule(RelativeLayout.BELOW, activityText.getId());
            contentLayout.setLayoutParams(layoutParams1);
        }

        // Draws the follow icon from the entity's follow status.
        FollowStatusRenderer.INSTANCE.render(followIcon, entity.getFollowStatus());

        // Here position is the method argument, before the +1 shift. The guide also needs
        // shouldShowGuide to pass for this media type and the item to be recommended.
        if (position == 1 && ClubUgcItemViewHolder.shouldShowGuide(mContext, entity.isVideoType()) && entity.isRecommend()) {
            ImageView arrowImage = new ImageView(mContext);
            arrowImage.setImageResource(R.drawable.GUIDE_ARROW);

            FontTextView guideTextIcon = new FontTextView(mContext);
            // Builds the confirm button's background: a rounded rectangle with a white stroke and
            // a transparent fill.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.guide_text_size));
            gd.setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.guide_stroke_width), Color.WHITE);
            gd.setColor(Color.TRANSPARENT);

            guideTextIcon.setText("我知道了");
            guideTextIcon.setGravity(Gravity.CENTER);
            guideTextIcon.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_horizontal),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_vertical),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_horizontal),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_vertical));
            guideTextIcon.setTextColor(Color.WHITE);
            guideTextIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.guide_text_size));
            guideTextIcon.setBackground(gd);

            // A separate statistics object with its own rseat, so the guide's pingbacks are kept
            // apart from the card's.
            final BabelStatics babelStatics = new BabelStatics().setRseat("dhw_club_works_guide");
            guideView = XiaoqxToClubGuideView.Builder.with(mContext)
                    .setTargetView(itemView).setBabelStatics(babelStatics)
                    .setGuideIcon(arrowImage).setConfirmView(guideTextIcon)
                    .setShape(XiaoqxToClubGuideView.MyShape.RECTANGULAR)
                    .setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.card_corner_radius))
                    .setMaskColor(mContext.getResources().getColor(R.color.transparent80))
                    .setOnConfirmListener(new XiaoqxToClubGuideView.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(babelStatics, "know", "know"));
                            guideView.dismiss();
                            // Stores the flag that records that the guide has been shown.
                            PrefsStore.put(mContext, "HAS_SHOWN_XQX_GUIDE", Boolean.TRUE);
                        }
                    })
                    .build();

            guideView.show();
        }
    }


    /**
     * A non-empty payload only refreshes the follow icon and skips the rest of the bind. An empty
     * payload goes to the base class's full bind.
     */
    @Override
    protected void bindView(UgcClubEntity entity, int position, List<Object> payloads) {
        if (payloads.isEmpty())
            super.bindView(entity, position, payloads);
        else {
            FollowStatusRenderer.INSTANCE.render(followIcon,
                    entity.getFollowStatus());
        }
    }
}
