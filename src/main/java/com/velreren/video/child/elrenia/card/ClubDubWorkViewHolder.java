/*
 * Binds one user-made work from a club list into a card with a cover sized into a 4:3 to 3:4 box,
 * a review overlay, a title, an optional activity or subject tag, the author's avatar and name, a
 * follow icon and a like count. bindView keeps the UgcClubEntity in mEntity and sets it, or the
 * author uid, as the tag of the child views. onClick reads those tags to open the works detail, an
 * event detail page chosen by work type, a subject page or the author profile, or to toggle a
 * like. A like goes through ClubManager, and its callback posts an EventBus message carrying the
 * item id. handleEventMessage, in every holder registered between attach and detach, then adjusts
 * the count and icon of a card tagged with that id.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity;
import com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailPadActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.elrenia.view.ClubToggleListener;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.pingback3.PingbackHelper;

import java.util.List;

import app.dubbing.DubbingConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PortraitUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.resources6.DimenRes;

import com.velreren.video.child.R;

import logging.Logger2;

import social.relation.FollowStatusRenderer;

import app.ktv.DubPageConfig;


import app.globals.AppContext;

@ViewHolder(mType = 1244, mLayout = "club_ugc_item_layout")
public class ClubDubWorkViewHolder extends AbstractClubViewHolder<ClubListItemData> implements AttachListener {
    TextView authorView;
    FrescoImageView avatarView;
    RelativeLayout contentLayout;
    FrescoImageView coverImage;
    FollowStatusIconView followIcon;
    FrescoImageView likeIcon;
    TextView likeCountView;
    /**
     * Entity from the latest bindView; the same object becomes the tag of the cover, like icon,
     * like count, title and act title views, so a count or status changed through any of those
     * tags is a change to this entity.
     */
    private UgcClubEntity mEntity;
    private boolean recycled;
    TextView reviewOverlay;
    TextView titleView;
    TextView subActTitle;
    ImageView videoIcon;
    TextView subName;
    /**
     * Review state copied from the entity in bindView; a cover tap opens the detail page only when
     * it is 0, or -1 for a work that is not a video.
     */
    private int checkStatus = 0;
    /**
     * False while the review overlay covers the cover image; onClick then shows a waiting toast
     * and ignores every tap on the card.
     */
    private boolean reviewPassed = true;

    /**
     * Shows the subject tag only when the subject title is non-empty and the work type is "1"; in
     * every other case the tag is hidden. bindView reads the resulting visibility to decide where
     * the content block sits.
     */
    private void bindSubjectTag(UgcClubEntity ugcClubEntity) {
        this.subActTitle.setVisibility(View.VISIBLE);
        String subjectTitle = ugcClubEntity.getSubjectTitle();
        if (TextHelper.isNullString(subjectTitle) || !TextHelper.contentEquals("1", ugcClubEntity.getWorkType())) {
            this.subActTitle.setVisibility(View.GONE);
        } else {
            // A missing '#' is prefixed, so "Space" shows as "#Space" while "#Space" is kept as
            // is.
            this.subActTitle.setText(subjectTitle.startsWith("#") ? subjectTitle : "#" + subjectTitle);
        }
        // The entity is tagged even when the view is hidden, so the subject_tag branch of onClick
        // can read it whenever the tag is visible.
        this.subActTitle.setTag(ugcClubEntity);
    }

    public static boolean shouldShowGuide(Context context, boolean z) {
        return false;
    }

    public ClubDubWorkViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void sendItemPingback() {
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each view found here keeps its reference for bindView, and every click listener set
        // below goes to onClick, which branches on the clicked view's id.
        this.coverImage = (FrescoImageView) view.findViewById(R.id.cover_image);
        this.reviewOverlay = (TextView) view.findViewById(R.id.review_overlay);
        this.videoIcon = (ImageView) view.findViewById(R.id.video_icon);
        this.titleView = (TextView) view.findViewById(R.id.title_text);
        this.subName = (TextView) view.findViewById(R.id.act_title);
        this.authorView = (TextView) view.findViewById(R.id.author_name);
        this.likeCountView = (TextView) view.findViewById(R.id.like_count);
        this.avatarView = (FrescoImageView) view.findViewById(R.id.avatar);
        this.likeIcon = (FrescoImageView) view.findViewById(R.id.like_icon);
        this.subActTitle = (TextView) view.findViewById(R.id.subject_tag);
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        this.followIcon = (FollowStatusIconView) view.findViewById(R.id.follow_icon);
        this.coverImage.setOnClickListener(this::onClick);
        this.likeCountView.setOnClickListener(this::onClick);
        this.likeIcon.setOnClickListener(this::onClick);
        // Only the avatar and author name are wrapped in ClickThrottle.throttleClick; the cover
        // and like taps depend on the 500 ms isRapidClickWithin checks in onClick and toggleLike
        // instead, and the two title tags have no throttle.
        this.avatarView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        this.authorView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        this.subActTitle.setOnClickListener(this::onClick);
        this.subName.setOnClickListener(this::onClick);
    }

    @Override
    public boolean isNeedLifecycleObserver() {
        return true;
    }

    public void onClick(View view) {
        // This gate runs before the id is read, so while the work is under review no tap on the
        // card navigates, likes or opens a profile.
        if (!this.reviewPassed) {
            ToastUtils.showLongText("审核中，请等等哦~");
            return;
        }
        int id = view.getId();
        String str = "subject";
        if (id == R.id.cover_image) {
            // A second tap within 500 ms, or a cover bound without an entity tag, is dropped
            // before any pingback is sent.
            if (ClickThrottle.isRapidClickWithin(500) || !(view.getTag() instanceof UgcClubEntity)) {
                return;
            }
            // Proceeds only when the status is 0, or -1 for a non-video work, which is the same
            // rule bindView uses to hide the review overlay.
            if (this.checkStatus != 0 && (this.checkStatus != -1 || ((UgcClubEntity) view.getTag()).isVideoType())) {
                return;
            }
            Context context = this.mContext;
            String str2 = null;
            // The template id is passed on only when the card is hosted by a phone or pad template
            // detail page; on any other host it stays null.
            if (context instanceof DubTemplateDetailActivity) {
                str2 = ((DubTemplateDetailActivity) context).getTemplateIdString();
            } else if ((context instanceof DubTemplateDetailPadActivity)) {
                str2 = ((DubTemplateDetailPadActivity) context).getTemplateIdText();
            }
            // The page info is cached and the click pingback is sent before the detail page
            // starts, using a copy of the statics re-paged to "video" so the holder's own statics
            // object is left unchanged.
            PingbackHelper.cachePageInfo(this.mBabelStatics.getRseat(), "video", "video");
            BabelStatics cloneWithPage = PingbackHelper.cloneWithPage(this.mBabelStatics, "video");
            PingbackHelper.sendEventWithRandom(cloneWithPage);
            ClubWorksDetailActivity.Companion.start(this.mContext, (UgcClubEntity) view.getTag(), false, str, str2);
        } else if (id == R.id.like_count || id == R.id.like_icon) {
            // The like pingback goes out before the login check, so taps from logged-out users are
            // recorded too, and the login screen receives the same statics copy.
            BabelStatics cloneWithPageAndBlock = PingbackHelper.cloneWithPageAndBlock(getBabelStatics4(), "video", "like");
            PingbackHelper.sendEventWithRandom(cloneWithPageAndBlock);
            // A logged-out tap only opens login; the like is not retried after login returns.
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(this.mContext, cloneWithPageAndBlock);
            } else if (!(view.getTag() instanceof UgcClubEntity)) {
            } else {
                toggleLike((UgcClubEntity) view.getTag());
            }
        } else if (id == R.id.act_title) {
            // The act title's tag is the entity set in bindView, and the cast is done without the
            // instanceof check used by the other branches.
            UgcClubEntity ugcClubEntity = (UgcClubEntity) view.getTag();
            Intent intent = new Intent();
            // Work type "6" opens the dubbing event page and "7" opens the AI creation page or the
            // KTV page, each with its own Category extra; any other type opens the general event
            // detail page with no Category. Each choice uses the pad activity on large screens.
            if ("6".equals(ugcClubEntity.getWorkType())) {
                intent.setClass(this.mContext, DeviceUtils2.isLargeScreen() ? ClubDubEventDetailActivityPadV2.class : ClubDubEventDetailActivityV2.class);
                intent.putExtra("Category", DubbingConstants.TYPE_DUBBING);
            } else if ("7".equals(ugcClubEntity.getWorkType())) {
                if (ugcClubEntity.isAiCreate()) {
                    intent.setClass(this.mContext, DeviceUtils2.isLargeScreen() ? SyteVoEventDetailActivityPad.class : SyteVoEventDetailActivity.class);
                    intent.putExtra("Category", DubbingConstants.TYPE_AI_CREATION);
                } else if (!ugcClubEntity.isKtvType()) {
                    return;
                } else {
                    intent.setClass(this.mContext, DeviceUtils2.isLargeScreen() ? KtvEventDetailActivityPad.class : KtvEventDetailActivity.class);
                    intent.putExtra("Category", DubPageConfig.KTV_CATEGORY);
                }
            } else {
                intent.setClass(this.mContext, DeviceUtils2.isLargeScreen() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivityV2.class);
            }
            // Every target receives the activity id under "Aid", whichever class was chosen above.
            intent.putExtra("Aid", ugcClubEntity.getActId());
            this.mContext.startActivity(intent);
        } else if (id != R.id.avatar && id != R.id.author_name) {
            if (id != R.id.subject_tag || !(view.getTag() instanceof UgcClubEntity)) {
                return;
            }
            // The subject page gets both the id and the title from the tagged entity.
            Intent intent2 = new Intent(this.mContext, DeviceUtils2.isLargeScreen() ? ClubSubjectActivityPadV2.class : ClubSubjectActivity.class);
            intent2.putExtra("subject_id", ((UgcClubEntity) view.getTag()).getSubjectId());
            intent2.putExtra("subject_title", ((UgcClubEntity) view.getTag()).getSubjectTitle());
            this.mContext.startActivity(intent2);
        } else {
            // The avatar and author name are tagged with the author uid in bindView;
            // String.valueOf turns a null uid into the text "null" before it is passed to the
            // profile launcher.
            if (DeviceUtils2.isLargeScreen()) {
                PadClubMineActivity.Launcher.open(this.mContext, String.valueOf(view.getTag()));
            } else {
                ClubMineActivity.Launcher.launch(this.mContext, String.valueOf(view.getTag()));
            }
            // The profile pingback is sent after the launch call, from a copy of the statics with
            // page "video" and block "user_profile".
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.mBabelStatics, "video", "user_profile"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = this.likeIcon;
        // Returns when the like icon is missing or no entity has been bound yet.
        if (view == null || !(view.getTag() instanceof UgcClubEntity)) {
            return;
        }
        // Reloads the icon from the tagged entity's like status, so a change made to that entity
        // while the page was away shows when it resumes.
        this.likeIcon.loadImageResource(((UgcClubEntity) this.likeIcon.getTag()).getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registration while attached is what lets handleEventMessage receive like events; it must
        // be matched by the unregister in onViewDetachedFromWindow.
        EventBusUtils.register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        Logger2.log("ViewHolderWindow", "onViewDetachedFromWindow unregister EventBusUtils");
        // Unregistering on detach keeps off-screen holders from receiving like events and keeps
        // EventBus from holding a reference to them.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        this.recycled = true;
    }

    @Override
    public void bindView(ClubListItemData clubListItemData, int i) {
        UgcClubEntity ugcClubEntity = clubListItemData.getUgcClubEntity();
        this.mEntity = ugcClubEntity;
        // Copied so that onClick can apply the review rule without going back to the entity.
        this.checkStatus = ugcClubEntity.getCheckStatus();
        ViewGroup.LayoutParams layoutParams = this.coverImage.getLayoutParams();
        int itemWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        // Phones use the full item width and large screens use the half item width; only the
        // height then depends on the image's shape.
        int halfItemWidth = DeviceUtils2.isLargeScreen() ? ClubAnimUtil.INSTANCE.getHalfItemWidth() : itemWidth;
        // The default ratio of width to height is 4:3 and is kept when either dimension is missing
        // or zero, which also avoids dividing by zero.
        float f = 1.3333334f;
        if (this.mEntity.getImg_height() > 0 && this.mEntity.getImg_width() > 0) {
            f = (this.mEntity.getImg_width() * 1.0f) / this.mEntity.getImg_height();
        }
        // Wider than 4:3 is clamped to 4:3, narrower than 3:4 is clamped to 3:4, and anything
        // between keeps its own ratio. With a width of 300: a 1000x500 image (ratio 2) gets
        // 300x225, a 500x1000 image (0.5) gets 300x400, and an 800x800 image (1) gets 300x300.
        if (f > 1.3333334f) {
            layoutParams.width = halfItemWidth;
            layoutParams.height = (int) ((halfItemWidth / 4.0f) * 3.0f);
        } else if (f < 0.75f) {
            layoutParams.width = halfItemWidth;
            layoutParams.height = (int) ((halfItemWidth / 3.0f) * 4.0f);
        } else {
            layoutParams.width = halfItemWidth;
            layoutParams.height = (int) (halfItemWidth / f);
        }
        // A null logo becomes an empty string, which fails the host check below, so no resize
        // parameter is added.
        String bigLogo = this.mEntity.getBigLogo() == null ? "" : this.mEntity.getBigLogo();
        StringBuilder sb = new StringBuilder(bigLogo);
        // Large images on the image host get a resize parameter appended
        if (bigLogo.contains("images.videoapp.example") && (bigLogo.endsWith("jpg") || bigLogo.endsWith("jpeg") || bigLogo.endsWith("png")) && this.mEntity.getImg_width() >= 800) {
            String str = "?";
            // Portrait images scale the size value by height over width and all others use 600. A
            // 900x1800 image gives 1800 / 900 * 600 = 1200, so "type=photo_1200" is appended.
            int img_height = this.mEntity.getImg_height() > this.mEntity.getImg_width() ? (int) ((this.mEntity.getImg_height() * 1.0f) / this.mEntity.getImg_width() * 600.0f) : 600;
            // A URL that already has a query string gets '&' instead of '?' so the existing
            // parameters are kept.
            if (bigLogo.contains(str)) {
                str = "&";
            }
            sb.append(str).append("type=").append("photo_").append(img_height);
        }
        this.coverImage.setLayoutParams(layoutParams);
        if (DeviceUtils2.isLargeScreen()) {
            // On large screens only the two top corners of the cover are rounded, with the
            // spacing_small radius; the bottom corners stay square.
            this.coverImage.setRoundingParams2(RoundingParams.fromCornersRadii(AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.spacing_small), AppContext.getAppContext().getResources().getDimensionPixelOffset(DimenRes.spacing_small), 0.0f, 0.0f));
        }
        this.coverImage.setImageUrl(sb.toString());
        this.coverImage.setTag(this.mEntity);
        this.videoIcon.setVisibility(this.mEntity.isVideoType() ? View.VISIBLE : View.GONE);
        // The overlay is hidden under the same rule as the cover click gate, and reviewPassed is
        // set here, so every rebind also resets the state of the card-wide click gate.
        if (this.mEntity.getCheckStatus() == 0 || (this.mEntity.getCheckStatus() == -1 && !this.mEntity.isVideoType())) {
            this.reviewOverlay.setVisibility(View.GONE);
            this.reviewPassed = true;
        } else {
            // The overlay takes the cover's computed width and height so that it exactly covers
            // the resized image.
            ViewGroup.LayoutParams layoutParams2 = this.reviewOverlay.getLayoutParams();
            layoutParams2.width = layoutParams.width;
            layoutParams2.height = layoutParams.height;
            this.reviewOverlay.setLayoutParams(layoutParams2);
            this.reviewOverlay.setVisibility(View.VISIBLE);
            this.reviewPassed = false;
        }
        // Both tags are hidden first; the checks below show at most the one that fits the work
        // type.
        this.subActTitle.setVisibility(View.GONE);
        this.subName.setVisibility(View.GONE);
        // On large screens the title, subject tag and act title all use item_text_size in pixels;
        // on phones they keep the layout's sizes.
        if (DeviceUtils2.isLargeScreen()) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(DimenRes.item_text_size));
            this.subActTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(DimenRes.item_text_size));
            this.subName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(DimenRes.item_text_size));
        }
        this.titleView.setText(this.mEntity.getTitle());
        String actTitle = this.mEntity.getActTitle();
        // The activity name is shown only for work type "0", with the same '#' prefix rule as the
        // subject tag; its text is cleared otherwise so a recycled card does not keep the previous
        // one.
        if (!TextHelper.isNullString(actTitle) && TextHelper.contentEquals("0", this.mEntity.getWorkType())) {
            this.subName.setText(actTitle.startsWith("#") ? actTitle : "#" + actTitle);
            this.subName.setVisibility(View.VISIBLE);
        } else {
            this.subName.setText("");
            this.subName.setVisibility(View.GONE);
        }
        // A missing gender, the literal text "null" or any other non-numeric text falls back to 1.
        int parseInt = 1;
        if (this.mEntity.getGender() != null && !this.mEntity.getGender().equals("null")) {
            try {
                parseInt = Integer.parseInt(this.mEntity.getGender());
            } catch (NumberFormatException e) {
                parseInt = 1;
            }
        }
        // The gender value chooses the default portrait, which applies when the user icon is
        // absent, going by the method's name.
        PortraitUtil.setHeadImageForGender(this.avatarView, parseInt, this.mEntity.getUserIcon());
        // The avatar and author views carry the uid rather than the entity, and onClick's profile
        // branch relies on this.
        this.avatarView.setTag(this.mEntity.getUid());
        if (DeviceUtils2.isLargeScreen()) {
            this.authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(DimenRes.item_text_size));
        }
        this.authorView.setText(this.mEntity.getAuthor());
        this.authorView.setTag(this.mEntity.getUid());
        // The initial count text comes from abbreviateNumber on the ticket's string form, while
        // the event handler later formats it with abbreviateInt.
        this.likeCountView.setText(TextHelper.abbreviateNumber("" + this.mEntity.getTicket()));
        this.likeIcon.setTag(this.mEntity);
        this.likeCountView.setTag(this.mEntity);
        this.titleView.setTag(this.mEntity);
        this.subName.setTag(this.mEntity);
        this.likeIcon.setVisibility(View.VISIBLE);
        this.likeCountView.setVisibility(View.VISIBLE);
        // A zero fade duration makes the liked and unliked icons swap at once, with no crossfade
        // on rebinds or events.
        this.likeIcon.getHierarchy().setFadeDuration(0);
        this.likeIcon.loadImageResource(this.mEntity.getLikeStatus() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        // Work type "1" places the content block below the subject tag or the title; every other
        // type places it below the act title view, whether that view is shown or not.
        if (TextHelper.contentEquals(this.mEntity.getWorkType(), "1")) {
            bindSubjectTag(this.mEntity);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
            // Rule 3 is RelativeLayout.BELOW; it is cleared before the new anchor is added so that
            // only one below-anchor remains.
            layoutParams3.removeRule(3);
            // The content sits below the subject tag only when
            // bindSubjectTag decided to show it, and otherwise below the title.
            if (this.subActTitle.getVisibility() == View.VISIBLE) {
                layoutParams3.addRule(RelativeLayout.BELOW, this.subActTitle.getId());
            } else {
                layoutParams3.addRule(RelativeLayout.BELOW, this.titleView.getId());
            }
            this.contentLayout.setLayoutParams(layoutParams3);
        } else {
            // The subject tag is hidden again here because only type "1" can show it.
            this.subActTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
            layoutParams4.removeRule(3);
            layoutParams4.addRule(RelativeLayout.BELOW, this.subName.getId());
            this.contentLayout.setLayoutParams(layoutParams4);
        }
        // The follow icon is drawn from the entity's follow status; the payload bind below reuses
        // this same call for partial updates.
        FollowStatusRenderer.INSTANCE.render(this.followIcon, this.mEntity.getFollowStatus());
        if (i == 1 && shouldShowGuide(this.mContext, this.mEntity.isVideoType()) && this.mEntity.isRecommend()) {
            ImageView imageView = new ImageView(this.mContext);
            imageView.setImageResource(R.drawable.ic_club_works_guide);
            FontTextView fontTextView = new FontTextView(this.mContext);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(this.mContext.getResources().getDimensionPixelSize(DimenRes.guide_button_size));
            gradientDrawable.setStroke(this.mContext.getResources().getDimensionPixelSize(DimenRes.guide_stroke_width), -1);
            gradientDrawable.setColor(0);
            fontTextView.setText("我知道了");
            fontTextView.setGravity(Gravity.CENTER);
            fontTextView.setPadding(this.mContext.getResources().getDimensionPixelSize(DimenRes.guide_padding_horizontal), this.mContext.getResources().getDimensionPixelSize(DimenRes.spacing_small), this.mContext.getResources().getDimensionPixelSize(DimenRes.guide_padding_horizontal), this.mContext.getResources().getDimensionPixelSize(DimenRes.spacing_small));
            fontTextView.setTextColor(-1);
            fontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimensionPixelSize(DimenRes.guide_button_size));
            fontTextView.setBackground(gradientDrawable);
            new BabelStatics().setRseat("dhw_club_works_guide");
        }
    }

    protected BabelStatics getBabelStatics4() {
        return this.mBabelStatics;
    }

    @Override
    protected void bindView(ClubListItemData clubListItemData, int i, List<Object> list) {
        UgcClubEntity ugcClubEntity = clubListItemData.getUgcClubEntity();
        // An empty payload list leads to the superclass's full bind; a non-empty one is treated as
        // a partial update and only redraws the follow icon from the item's entity.
        if (list.isEmpty()) {
            super.bindView(clubListItemData, i, list);
        } else {
            FollowStatusRenderer.INSTANCE.render(this.followIcon, ugcClubEntity.getFollowStatus());
        }
    }

    private void toggleLike(final UgcClubEntity ugcClubEntity) {
        // When the cloud like switch is off, a short toast is shown and no request is made.
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showShortRes(R.string.likeUnavailable);
        } else if (ClickThrottle.isRapidClickWithin(500)) {
        } else {
            // The callback keeps the entity passed in, not mEntity, so it still refers to the
            // liked work if the holder is rebound before the server answers.
            ClubManager.INSTANCE.likeUgcItem(this.mContext, ugcClubEntity, new ClubToggleListener() {
                @Override
                public void onToggle(int i, boolean z) {
                    // The server count, less the event's step, is stored first. The event posted
                    // next lets every attached holder showing the same item id, this one
                    // included, update its count and icon.
                    ugcClubEntity.setTicket(z ? i - 1 : i + 1);
                    // If the server reports 10 after a like, 9 is stored and the 4270 handler then
                    // adds 1 back to 10; after an unlike reporting 9, 10 is stored and the 4271
                    // handler takes it to 9.
                    if (z) {
                        EventBusUtils.post(new ParamBuilder<String>().setLimit(4270).setValue(ugcClubEntity.getId()));
                    } else {
                        EventBusUtils.post(new ParamBuilder<String>().setLimit(4271).setValue(ugcClubEntity.getId()));
                    }
                    // A holder rebound to another work meanwhile leaves that work's icon alone.
                    if (likeIcon.getTag() != ugcClubEntity) {
                        return;
                    }
                    if (z) {
                        // Only a like plays the animation; an unlike just loads the unliked icon.
                        playLikeAnimation(ugcClubEntity);
                    } else {
                        likeIcon.loadImageResource(R.drawable.icon_unliked);
                    }
                }
            });
        }
    }

    public void playLikeAnimation(UgcClubEntity ugcClubEntity) {
        // The animation's end callback returns null and does nothing else, and the
        // "like_animation" block pingback is sent as soon as the animation has been started.
        ClubAnimUtil.playLikeAnimation(this.likeIcon, () -> null);
        PingbackHelper.sendBlock(mBabelStatics, "like_animation");
    }

    // 4270: an item was liked, 4271: a like was withdrawn; the value is the item id
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> eventMessage) {
        String value;
        // Each branch first requires a bound entity on the like count view and a non-null id, then
        // acts only when the ids match as compared by TextUtils.equals, which also treats two null
        // ids as equal.
        if (eventMessage.getLimit() == 4270) {
            String value2 = eventMessage.getValue();
            if (!(this.likeCountView.getTag() instanceof UgcClubEntity) || value2 == null) {
                return;
            }
            UgcClubEntity ugcClubEntity = (UgcClubEntity) this.likeCountView.getTag();
            if (TextUtils.equals(ugcClubEntity.getId(), value2)) {
                // The bound entity itself is changed, so the new count and like status are also
                // what onResume and later clicks read.
                ugcClubEntity.setTicket(ugcClubEntity.getTicket() + 1);
                ugcClubEntity.setLikeStatus(true);
                this.likeCountView.setText(TextHelper.abbreviateInt((int) ugcClubEntity.getTicket()));
                this.likeIcon.loadImageResource(R.drawable.icon_liked);
            }
        } else if (eventMessage.getLimit() != 4271 || (value = eventMessage.getValue()) == null || !(this.likeCountView.getTag() instanceof UgcClubEntity)) {
        } else {
            // A withdrawn like mirrors the branch above: one ticket is subtracted, the status is
            // cleared and the unliked icon is shown.
            UgcClubEntity ugcClubEntity2 = (UgcClubEntity) this.likeCountView.getTag();
            if (TextUtils.equals(ugcClubEntity2.getId(), value)) {
                // The count is cast to int before formatting, so a ticket value outside the int
                // range would not be shown as stored.
                ugcClubEntity2.setTicket(ugcClubEntity2.getTicket() - 1);
                ugcClubEntity2.setLikeStatus(false);
                this.likeCountView.setText(TextHelper.abbreviateInt((int) ugcClubEntity2.getTicket()));
                this.likeIcon.loadImageResource(R.drawable.icon_unliked);
            }
        }
    }
}
