/*
 * Binds one user-made club work, photo or video, into a grid card and routes taps on it to the
 * right pages. bindView sizes the cover, picks the cover URL, shows the review mask, title,
 * activity or topic tag, author, like count and follow icon, and sets the view tags and fields
 * that onClick, onResume, the attach pingback and handleEventMessage later read. So bindView has
 * to run before any of them for a given item. A like tap goes through requestLike to ClubManager,
 * whose callback posts event 4270 or 4271. handleEventMessage then updates the count and icon on
 * every holder bound to the same work id. Show and click pingbacks use the 1-based position stored
 * at bind time.
 */
package com.velreren.video.child.elrenia.card;

import com.velreren.video.child.R;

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

import com.velreren.video.child.elrenia.ClubHomeActivityPhone;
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
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.XiaoqxToClubGuideView;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import social.relation.FollowStatusRenderer;

import java.util.List;

import app.mode.PrefsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;



import app.dubbing.DubbingConstants;
import app.ktv.DubPageConfig;

/**
 * Card holder registered by annotation with its layout and view type. It also receives attach
 * callbacks, which it uses for one-time show pingbacks.
 */
@ViewHolder(mLayout = "club_ugc_item_layout", mType = 1203)
public class ClubUgcItemViewHolder extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {

    FrescoImageView coverImage;
    TextView reviewMask;
    ImageView videoIcon;
    TextView titleView;
    TextView activityView;
    TextView authorView;
    TextView likeCountView;
    FrescoImageView avatarView;
    FrescoImageView likeButton;
    TextView subjectView;
    RelativeLayout infoLayout;
    FollowStatusIconView followIcon;
    /**
     * Set by onViewRecycled and cleared by bindView; a late like callback reads it to avoid
     * touching a recycled icon.
     */
    private boolean recycled;
    /**
     * The item from the last bindView; isMarketingPosition and the marketing pingbacks read its id
     * and business type.
     */
    private UgcClubEntity entity;
    /**
     * Review status copied from the item at bind time; 0, or -1 for a non-video work, counts as
     * viewable.
     */
    private int checkStatus = 0;
    /**
     * False while the work is under review; onClick then shows a toast and ignores every tap.
     */
    private boolean canInteract = true;
    /**
     * The adapter position plus one, so the first card reports 1; it stays -1 until the first
     * bind, which blocks the show pingback.
     */
    private int position = -1;
    /**
     * Kept as a field so the confirm listener can dismiss the same guide it belongs to.
     */
    private XiaoqxToClubGuideView guideView;

    public ClubUgcItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Likes are skipped when the cloud like switch is off (a toast is shown) or when the tap comes
     * within 500 ms of the previous one. Example: the server returns 10 on success, 9 is stored,
     * and the 4270 handler raises it back to 10 and marks the work liked.
     */
    private void requestLike(final UgcClubEntity item) {
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.like_unavailable);
            return;
        }
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        // The callback writes back the server ticket less the step that the 4270 or 4271 handler
        // applies again, then broadcasts 4270 or 4271. Every bound
        // holder showing the same work id, this one included, then adjusts its count in
        // handleEventMessage.
        ClubManager.INSTANCE.likeUgcItem(mContext, item, new ClubToggleListener() {
            @Override
            public void onToggle(int ticket, boolean isSuccess) {
                // On failure the +1 is undone by the -1 in the 4271 handler, so the count ends
                // where the server put it and the work shows as not liked.
                item.setTicket(isSuccess ? ticket - 1 : ticket + 1);
                if (isSuccess) {
                    EventBusUtils.post(
                            (new ParamBuilder<>()).setLimit(4270).setValue(item.getId()));
                } else {
                    EventBusUtils.post(
                            (new ParamBuilder<>()).setLimit(4271).setValue(item.getId()));
                }
                // A holder rebound to another work meanwhile leaves that work's icon alone.
                if (likeButton.getTag() != item) {
                    return;
                }
                // Skips the icon update while this holder is recycled; bindView clears the flag.
                if (recycled) {
                    return;
                }
                // The 4270 handler has already set the liked icon; this adds the animation on top
                // of it.
                if (isSuccess) {
                    playLikeAnimation(item);
                } else {
                    likeButton.loadImageResource(R.drawable.icon_unliked);
                }
            }
        });
    }

    /**
     * Only a UgcClubEntity tag can yield "video"; any other tag, such as the uid string on the
     * author views, or null, gives "photo".
     */
    private String getWorkTypeTag(Object tag) {
        if (tag instanceof UgcClubEntity) {
            if (((UgcClubEntity) tag).isVideoType()) {
                return "video";
            }
        }
        return "photo";
    }

    /**
     * True only when the bound item's business type equals "marketing_position"; a null entity or
     * an empty type gives false.
     */
    private boolean isMarketingPosition() {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getBusinessType())) {
                return entity.getBusinessType().equals("marketing_position");
            }
        }
        return false;
    }

    public static boolean shouldShowGuide(Context context, boolean isUgcVideo) {
        return false;
    }

    /**
     * The topic tag shows only for work type "1" with a non-empty subject title, and a "#" is
     * added in front if missing. The tag is set either way so onClick can read the item.
     */
    private void bindSubjectTag(UgcClubEntity item) {
        subjectView.setVisibility(View.VISIBLE);
        String title = item.getSubjectTitle();
        if (!TextHelper.isNullString(title)
                && TextHelper.contentEquals("1", item.getWorkType())) {
            subjectView.setText(title.startsWith("#") ? title : "#" + title);
        } else {
            subjectView.setVisibility(View.GONE);
        }
        subjectView.setTag(item);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The casts assume the layout gives each id the matching view type; a mismatch throws at
        // inflate time here.
        coverImage = (FrescoImageView) rootView.findViewById(R.id.cover_image);
        reviewMask = (TextView) rootView.findViewById(R.id.review_mask);
        videoIcon = (ImageView) rootView.findViewById(R.id.video_icon);
        titleView = (TextView) rootView.findViewById(R.id.work_title);
        activityView = (TextView) rootView.findViewById(R.id.activity_title);
        authorView = (TextView) rootView.findViewById(R.id.author_name);
        likeCountView = (TextView) rootView.findViewById(R.id.like_count);
        avatarView = (FrescoImageView) rootView.findViewById(R.id.author_avatar);
        likeButton = (FrescoImageView) rootView.findViewById(R.id.like_button);
        subjectView = (TextView) rootView.findViewById(R.id.subject_title);
        infoLayout =  (RelativeLayout) rootView.findViewById(R.id.info_layout);
        followIcon = (FollowStatusIconView) rootView.findViewById(R.id.follow_icon);

        coverImage.setOnClickListener(this::onClick);
        likeCountView.setOnClickListener(this::onClick);
        likeButton.setOnClickListener(this::onClick);
        activityView.setOnClickListener(this::onClick);
        // Only the avatar and author name go through the throttling wrapper. The cover and like
        // paths check ClickThrottle themselves.
        avatarView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        authorView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        subjectView.setOnClickListener(this::onClick);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The guard covers every view, so profile and topic taps are blocked too while the work is
        // under review.
        if (!canInteract) {
            ToastUtils.showLongText("\u5ba1\u6838\u4e2d\uff0c\u8bf7\u7b49\u7b49\u54e6~");
            return;
        }

        int id = v.getId();
        if (id == R.id.cover_image) {
            // The 500 ms throttle also drops the pingbacks, not just the page launch.
            if (!ClickThrottle.isRapidClickWithin(500)) {
                Object tag = v.getTag();
                if (tag instanceof UgcClubEntity) {
                    // The same review rule bindView uses for canInteract decides whether the
                    // detail page opens.
                    if (checkStatus == 0 || (checkStatus == -1 && !((UgcClubEntity) tag).isVideoType())) {
                        // The source sent to the detail page is "follow" when the club home is on
                        // tab 1, else "home".
                        if (ClubHomeActivityPhone.Companion.getCurrentTab() == 1){
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false,"follow");
                        }else{
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false,"home");
                        }
                    }
                }
                // The click pingback goes out even when the review rule kept the detail page
                // closed.
                String typeTag = getWorkTypeTag(v.getTag());
                PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, typeTag, typeTag).setIndex(1), position);
                if (isMarketingPosition()){
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"work_"+entity.getId(), "work_"+entity.getId()));
                }
            }
            return;
        }

        if (id == R.id.like_count || id == R.id.like_button) {
            // Logged-out users are sent to login with a like pingback context, and no like request
            // is made.
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getWorkTypeTag(v.getTag()), "like"));
                return;
            }
            if (v.getTag() instanceof UgcClubEntity) {
                requestLike((UgcClubEntity) v.getTag());
            }
            // The like click pingback is sent on every logged-in tap, even one that requestLike
            // throttles away.
            PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getWorkTypeTag(v.getTag()), "like").setExtraInfo("like"), position);
            return;
        }

        if (id == R.id.activity_title) {
            // The cast relies on bindView having tagged this view with the item; a view without
            // the tag would throw here.
            UgcClubEntity data = (UgcClubEntity) v.getTag();
            Intent intent;
            // Work type "6" opens the dubbing event page, and type "7" opens the AI-creation or
            // KTV page. Every other type opens the general event page. On a large screen each
            // choice uses the pad page.
            if ("6".equals(data.getWorkType())) {
                Class cls = DeviceUtils2.isLargeScreen() ? ClubDubEventDetailActivityPadV2.class : ClubDubEventDetailActivityV2.class;
                intent = new Intent(mContext, cls);
                intent.putExtra("Category", DubbingConstants.TYPE_DUBBING);
            } else if ("7".equals(data.getWorkType())) {
                if (data.isAiCreate()) {
                    Class cls = DeviceUtils2.isLargeScreen() ? SyteVoEventDetailActivityPad.class : SyteVoEventDetailActivity.class;
                    intent = new Intent(mContext, cls);
                    intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                } else {
                    if (data.isKtvType()) {
                        Class cls =
                                DeviceUtils2.isLargeScreen() ? KtvEventDetailActivityPad.class : KtvEventDetailActivity.class;
                        intent = new Intent(mContext, cls);
                        intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                    } else {
                        // A type "7" work that is neither AI-made nor KTV opens nothing and sends
                        // no pingback.
                        return;
                    }
                }
            } else {
                Class cls = DeviceUtils2.isLargeScreen() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivityV2.class;
                intent = new Intent(mContext, cls);
            }

            // Every event page gets the activity id as "Aid"; the category extra is added only for
            // dubbing, AI-creation and KTV.
            intent.putExtra("Aid", data.getActId());
            mContext.startActivity(intent);

            PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getWorkTypeTag(v.getTag()), "activity"), position);
            return;
        }

        if (id == R.id.author_avatar || id == R.id.author_name) {
            // These views are tagged with the uid, not the item, so getWorkTypeTag reports "photo"
            // here even for video works.
            PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getWorkTypeTag(v.getTag()), "user_profile"), position);
            if (isMarketingPosition()){
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"work_"+entity.getId(), "profile_"+entity.getId()));
            }
            if (DeviceUtils2.isLargeScreen()) {
                // String.valueOf turns a null uid into the text "null", and that text is passed on
                // as the profile id.
                PadClubMineActivity.Launcher.open(mContext, String.valueOf(v.getTag()));
            } else {
                ClubMineActivity.Launcher.launch(mContext, String.valueOf(v.getTag()));
            }
            return;
        }

        if (id == R.id.subject_title) {
            // The topic page gets both the id and the title from the tagged item; it opens only
            // when the tag is a UgcClubEntity.
            if (v.getTag() instanceof UgcClubEntity) {
                PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, getWorkTypeTag(v.getTag()), "topic"), position);
                Class cls =
                        DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class;
                Intent intent = new Intent(mContext, cls);
                intent.putExtra("subject_id", ((UgcClubEntity) v.getTag()).getSubjectId());
                intent.putExtra("subject_title", ((UgcClubEntity) v.getTag()).getSubjectTitle());
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the like icon from the item's stored status, so a like changed on another page
        // shows up when the screen resumes.
        if (likeButton != null && likeButton.getTag() instanceof UgcClubEntity) {
            UgcClubEntity item = (UgcClubEntity) likeButton.getTag();
            likeButton.loadImageResource(item.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        }
    }

    /**
     * The item argument is not read; the animation plays on likeButton and a like_animation
     * pingback follows.
     */
    public void playLikeAnimation(UgcClubEntity item) {
        ClubAnimUtil.playLikeAnimation(likeButton, () -> null);
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    // 4270: a work was liked, 4271: a like was withdrawn
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> builder) {
        // The ticket is changed locally by one here, after requestLike already stored the server
        // value (less this step) for the originating holder. Only holders whose bound item id
        // matches react.
        if (builder.getLimit() == 4270) {
            String id = builder.getValue();
            // Matching uses the item tagged on likeCountView, so a holder rebound to another work
            // leaves this id alone. A null id is ignored.
            if (likeCountView.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity item = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(item.getId(), id)) {
                    item.setTicket(item.getTicket() + 1);
                    item.setLikeStatus(true);
                    // The count is cast to int before abbreviation; bindView formats the same
                    // value from its text form.
                    likeCountView.setText(TextHelper.abbreviateInt((int) item.getTicket()));
                    likeButton.loadImageResource(R.drawable.icon_liked);
                    if (isMarketingPosition()){
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"work_"+entity.getId(), "like_"+entity.getId()));
                    }
                }
            }
        } else if (builder.getLimit() == 4271) {
            String id = builder.getValue();
            if (likeCountView.getTag() instanceof UgcClubEntity && id != null) {
                UgcClubEntity item = (UgcClubEntity) likeCountView.getTag();
                if (TextUtils.equals(item.getId(), id)) {
                    // A withdrawn like lowers the count by one with no floor at zero.
                    item.setTicket(item.getTicket() - 1);
                    item.setLikeStatus(false);
                    likeCountView.setText(TextHelper.abbreviateInt((int) item.getTicket()));
                    likeButton.loadImageResource(R.drawable.icon_unliked);
                    if (isMarketingPosition()){
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,"work_"+entity.getId(), "unlike_"+entity.getId()));
                    }
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // The cover tag carries the item, and its hasShow flag makes the show pingback fire once
        // per item object, even across detach and reattach.
        Object tag = coverImage.getTag();
        if (tag instanceof UgcClubEntity && !((UgcClubEntity) tag).getHasShow() && position != -1) {
            ((UgcClubEntity) tag).setHasShow(true);
            PingbackHelper.sendTypedEvent(mBabelStatics, getWorkTypeTag(tag), getWorkTypeTag(tag), position);
            PingbackHelper.sendBlock(mBabelStatics, getWorkTypeTag(tag));
        }
        // Unlike the show pingback, the marketing block is sent on every attach.
        if (isMarketingPosition()){
            PingbackHelper.sendBlock(mBabelStatics, "work_"+entity.getId());
        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Only the flag is set here; view tags keep the old item until the next bindView.
        recycled = true;
    }

    @Override
    public void sendItemPingback() {

    }

    @Override
    public void bindView(UgcClubEntity item, int position) {
        this.entity = item;
        // Clearing the flag here lets like callbacks update this holder again once it shows a new
        // item.
        recycled = false;
        checkStatus = entity.getCheckStatus();
        this.position = position + 1;
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int itemWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        // The aspect ratio defaults to 4:3 when either image dimension is missing or zero.
        float wh = 4f / 3f;
        if (item.getImg_height() > 0 && item.getImg_width() > 0) {
            wh = (item.getImg_width() * 1f) / item.getImg_height();
        }

        // The cover height is clamped between 4:3 and 3:4 of the item width. With width 300, a
        // 1000x500 image (ratio 2) gets height 225. A 300x1200 image gets 400, and a 600x700 image
        // (ratio about 0.857) gets 350.
        if (wh > 4f / 3f) {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 4f * 3);
        } else if (wh < 3f / 4f) {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / 3f * 4);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth / wh);
        }

        // A null big logo becomes an empty URL, which matches no host below and is passed to the
        // image view unchanged.
        final String coverUrl = item.getBigLogo() == null ? "" : item.getBigLogo();
        StringBuilder imogUrl = new StringBuilder(coverUrl);
        // 照片作品 拼接请求参数
        if (coverUrl.contains("photos.cdn.example")
                && (coverUrl.endsWith("jpg") || coverUrl.endsWith("jpeg") || coverUrl.endsWith("png"))) {
            // 阈值
            int thresholdValue = 800;
            // Only photos of the matched host and extension that are at least 800 px wide get the
            // size parameter. Narrower ones use the plain URL.
            if (item.getImg_width() >= thresholdValue) {
                int devalue = 600;
                // Portrait photos ask for their height scaled to a width of 600, and others ask
                // for 600. A 1000x2000 photo gets "type=photo_1200" and a 1600x900 one gets
                // "type=photo_600". The separator is "&" when the URL already has "?".
                int deheight = (int) (item.getImg_height() * 1f / item.getImg_width() * 600);
                imogUrl = new StringBuilder();
                imogUrl.append(coverUrl).append(coverUrl.contains("?") ? "&" : "?").append("type=").append("photo_").append(item.getImg_height() > item.getImg_width() ? deheight : devalue);
            }
        }

        coverImage.setLayoutParams(layoutParams);
        coverImage.setImageUrl(imogUrl.toString());
        // The cover tag is read by onClick and onViewAttachedToWindow to get the item.
        coverImage.setTag(item);

        videoIcon.setVisibility(item.isVideoType() ? View.VISIBLE : View.GONE);
        if (item.getCheckStatus() == 0 || (item.getCheckStatus() == -1 && !item.isVideoType())) {
            reviewMask.setVisibility(View.GONE);
            canInteract = true;
        } else {
            // The mask is sized to the cover's newly computed dimensions so it covers exactly the
            // image area.
            layoutParams = reviewMask.getLayoutParams();
            layoutParams.width = coverImage.getLayoutParams().width;
            layoutParams.height = coverImage.getLayoutParams().height;
            reviewMask.setLayoutParams(layoutParams);

            reviewMask.setVisibility(View.VISIBLE);
            canInteract = false;
        }

        titleView.setText(item.getTitle());

        String actName = item.getActTitle();
        // The activity tag shows only for work types "0" and "6" with a non-empty title. Otherwise
        // the text is cleared so a reused holder shows nothing old.
        if (!TextHelper.isNullString(actName) && (TextHelper.contentEquals("0", item.getWorkType()) || TextHelper.contentEquals("6", item.getWorkType()))) {
            this.activityView.setText(actName.startsWith("#") ? actName : "#" + actName);
            this.activityView.setVisibility(View.VISIBLE);
        } else {
            this.activityView.setText("");
            this.activityView.setVisibility(View.GONE);
        }

        int gender = 1;
        // Gender may arrive as the literal text "null"; that, Java null and any other
        // non-numeric text fall back to 1.
        if (item.getGender() != null && !item.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(item.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }
        PortraitUtil.setHeadImageForGender(avatarView, gender, item.getUserIcon());
        // Avatar and author carry the uid rather than the item, because the profile launch reads
        // the tag as the user id.
        avatarView.setTag(item.getUid());
        this.authorView.setText(item.getAuthor());
        this.authorView.setTag(item.getUid());

        likeCountView.setText(TextHelper.abbreviateNumber(item.getTicket() + ""));

        // handleEventMessage finds the bound item through the like count tag, and requestLike's
        // callback checks the like button tag.
        likeButton.setTag(item);
        likeCountView.setTag(item);
        titleView.setTag(item);
        activityView.setTag(item);

        likeButton.setVisibility(View.VISIBLE);
        likeCountView.setVisibility(View.VISIBLE);
        // Turning off the fade lets the like icon switch at once when the holder is rebound or the
        // status changes.
        likeButton.getHierarchy().setFadeDuration(0);
        this.likeButton.loadImageResource(item.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);

        if (TextHelper.contentEquals(item.getWorkType(), "1")) {
            bindSubjectTag(item);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            // The old BELOW rule is removed first, so a reused holder does not keep an anchor from
            // an earlier item.
            lp.removeRule(RelativeLayout.BELOW);
            // For type "1", the info row sits under the topic tag when it shows, else under the
            // title. All other types sit under the activity tag, even when it is hidden.
            if (subjectView.getVisibility() == View.VISIBLE) {
                lp.addRule(RelativeLayout.BELOW, subjectView.getId());
            } else {
                lp.addRule(RelativeLayout.BELOW, titleView.getId());
            }
            infoLayout.setLayoutParams(lp);
        } else {
            subjectView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.BELOW, activityView.getId());
            infoLayout.setLayoutParams(lp);
        }

        FollowStatusRenderer.INSTANCE.render(followIcon, item.getFollowStatus());

        // Here position is the raw adapter index passed in, not the shifted field, so this targets
        // the second card.
        if (position == 1 && shouldShowGuide(mContext, item.isVideoType()) && item.isRecommend()) {
            final ImageView icon = new ImageView(mContext);
            icon.setImageResource(R.drawable.ic_club_works_guide);

            final FontTextView text = new FontTextView(mContext);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.guide_text_size));
            background.setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.guide_stroke_width), Color.WHITE);
            background.setColor(Color.TRANSPARENT);
            text.setText("我知道了");
            text.setGravity(Gravity.CENTER);
            text.setPadding(
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_horizontal),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_vertical),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_horizontal),
                    mContext.getResources().getDimensionPixelSize(R.dimen.guide_padding_vertical));
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.guide_text_size));
            text.setBackground(background);

            final BabelStatics statics = (new BabelStatics()).setRseat("dhw_club_works_guide");
            guideView = XiaoqxToClubGuideView.Builder.with(mContext)
                    .setTargetView(itemView).setBabelStatics(statics)
                    .setGuideIcon(icon).setConfirmView(text).setShape(XiaoqxToClubGuideView.MyShape.RECTANGULAR)
                    .setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.guide_highlight_radius))
                    .setMaskColor(mContext.getResources().getColor(R.color.transparent70))
                    .setOnConfirmListener(new XiaoqxToClubGuideView.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming sends a "know" pingback, closes the guide and stores
                            // HAS_SHOWN_XQX_GUIDE in preferences.
                            PingbackHelper.sendEventWithRandom((PingbackHelper.cloneWithPageAndBlock(statics, "know", "know")));
                            guideView.dismiss();
                            PrefsStore.put(mContext, "HAS_SHOWN_XQX_GUIDE", true);
                        }
                    }).build();
            guideView.show();
        }
    }

    @Override
    protected void bindView(UgcClubEntity item, int position, List<Object> payload) {
        // An empty payload defers to the base class. Any payload only redraws the follow icon and
        // leaves the rest of the card as bound.
        if (payload.isEmpty()) {
            super.bindView(item, position, payload);
        } else {
            FollowStatusRenderer.INSTANCE.render(followIcon, item.getFollowStatus());
        }
    }
}
