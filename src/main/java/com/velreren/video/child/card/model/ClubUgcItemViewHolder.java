/*
 * Draws one user-made work card in a feed: a picture whose height follows its aspect ratio,
 * clamped between 3:4 and 4:3, plus a review overlay, a title, an activity or subject tag, the
 * author, the like count and the follow state. bindView stores the entity as the tag of several
 * child views. The click handlers, the async icon callback, the vote callback and the event
 * handler read that tag back and compare identity to check the view still shows the same item. The
 * fields checkStatus, notUnderReview and position are set by bindView and gate later clicks and
 * exposure. A like passes a login check and VoteDialogs and then plays an animation, and the
 * recycled flag keeps that animation from restoring a recycled view.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.ClubEventDetailActivity;
import com.velreren.video.child.elrenia.ClubHomeActivityPhone;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubSubjectActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import social.relation.FollowStatusRenderer;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.pad.ClubSubjectActivityPadV2;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.elrenia.view.VoteCallback;
import com.velreren.video.child.elrenia.view.VoteDialogs;
import com.velreren.video.child.elrenia.view.XiaoqxToClubGuideView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.common.CartoonConstants;
import prefs.SpUtils;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import app.comment3.FrescoImageHelper;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LikeAnimationHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewHolder(mLayoutId = 2131558844, mType = 1200)
public class ClubUgcItemViewHolder extends BaseNewViewHolder<UgcClubEntity> implements AttachListener {

    @BindView(R.id.fv_ugc_pic)
    FrescoImageView fv_ugc_pic;
    @BindView(R.id.video_btn)
    ImageView video_btn;
    @BindView(R.id.tv_work_desc)
    TextView tv_work_desc;
    @BindView(R.id.fv_likes_anim)
    FrescoImageView fv_likes_anim;
    @BindView(R.id.tv_author_name)
    TextView tv_author_name;
    @BindView(R.id.tv_author_likes)
    TextView tv_author_likes;
    @BindView(R.id.tv_work_name)
    TextView tv_work_name;
    @BindView(R.id.fv_author_head)
    FrescoImageView fv_author_head;
    @BindView(R.id.rl_work_author)
    RelativeLayout rl_work_author;
    @BindView(R.id.tv_subject)
    TextView tv_subject;
    @BindView(R.id.tv_reviewing)
    TextView tv_reviewing;
    @BindView(R.id.follow_status_view)
    FollowStatusIconView follow_status_view;

    /**
     * Copied from the item in bindView. The picture click opens the detail page only when this is
     * 0, or when it is -1 and the tapped work is not a video.
     */
    private int checkStatus = 0;
    /**
     * False means the work is shown as under review, and then onClick turns every listed click
     * into a toast.
     */
    private boolean notUnderReview = true;
    /**
     * The bind position plus one, for example adapter position 0 stored as 1. While it is still
     * -1, onViewAttachedToWindow sends no exposure pingback.
     */
    private int position = -1;

    /**
     * Created on the first like animation and reused after that.
     */
    private LikeAnimationHelper likeAnimation;
    /**
     * Set by onViewRecycled and cleared just before a like animation plays. The animation end
     * callback restores the like views only while it is false.
     */
    private boolean recycled;

    /**
     * Held in a field so the confirm listener can dismiss the guide it belongs to.
     */
    private XiaoqxToClubGuideView guideView;


    public ClubUgcItemViewHolder(Context context, View v) {
        super(context, v);
    }

    /**
     * Shows a toast instead when the CLOUD_CLUB_LIKE switch is off, and drops taps that come too
     * fast within 500. Otherwise it opens the vote dialog and updates the entity on success.
     */
    private void likeWork(final UgcClubEntity entity) {
        if (!CartoonConstants.CLOUD_CLUB_LIKE) {
            ToastUtils.showToast(2131820864);
            return;
        }
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        VoteDialogs.INSTANCE.vote(mContext, entity, new VoteCallback() {
            @Override
            public void onVoteSuccess(int likeCount) {
                // The callback's count plus one becomes the new total, for example 9 from the
                // dialog gives 10 stored and shown. The entity is updated even if the holder has
                // since been bound to another item.
                int count = likeCount + 1;
                entity.setTicket(count);
                entity.setVote_available("1");
                // tv_author_likes holds the currently bound entity as its tag. If the holder was
                // rebound while the dialog was open, the text and animation are left alone.
                if (tv_author_likes.getTag() != entity) {
                    return;
                }
                tv_author_likes.setText(StringUtils.formatCount(count));
                recycled = false;
                playLikeAnimation();
            }
        });
    }

    @OnClick({R.id.rl_likes,
            R.id.play_container,
            R.id.tv_subject,
            R.id.fv_author_head2,
            R.id.tv_author_name,
            R.id.tv_work_name,
            R.id.tv_work_desc,
            R.id.fv_ugc_pic2,
            R.id.tv_reviewing})
    @Override
    public void onClick(View v) {
        // Runs before the switch, so while the work is under review, clicks on the reviewing
        // overlay, the picture, the likes and the rest all show only the toast. play_container has
        // no case below, so passing this check does nothing for it.
        if (!notUnderReview) {
            ToastUtils.showMessage("审核中，请等等哦~");
            return;
        }
        switch (v.getId()) {
            case R.id.fv_ugc_pic2: {
                if (ClickThrottle.isFastClick(500)) {
                    return;
                }
                if (v.getTag() instanceof UgcClubEntity) {
                    // && binds tighter than ||, so this reads "status 0, or status -1 and not a
                    // video". A video with status -1 does not open, but the click pingback below
                    // is still sent.
                    if (checkStatus == 0 || checkStatus == -1 && !((UgcClubEntity) v.getTag()).isVideoType()) {
                        // The detail page gets "follow" when the home screen's current tab is 1
                        // and "home" otherwise.
                        if (ClubHomeActivityPhone.Companion.getCurrentTab() == 1) {
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false, "follow");
                        } else {
                            ClubWorksDetailActivity.Companion.start(mContext, (UgcClubEntity) v.getTag(), false, "home");
                        }
                    }
                }
                String contentType = contentType(v.getTag());
                BabelStatics statics = PingbackSender.createClickStatics(mBabelStatics, contentType, contentType);
                statics.setIndex(1);
                PingbackSender.sendItemClick(statics, position);
                break;
            }
            // The author views are tagged with the uid, not the entity, so contentType reports
            // "photo" here. String.valueOf turns a null tag into the text "null".
            case R.id.tv_author_name:
            case R.id.fv_author_head2: {
                BabelStatics babelStatics = PingbackSender.createClickStatics(mBabelStatics, contentType(v.getTag()), "user_profile");
                PingbackSender.sendItemClick(babelStatics, position);
                if (DeviceUtils.isPad()) {
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(v.getTag()));
                } else {
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(v.getTag()));
                }
                break;
            }
            case R.id.rl_likes:
            case R.id.fv_likes_anim:
            case R.id.tv_author_likes: {
                // A logged-out user goes to login with the like statics. No vote happens and no
                // like click pingback is sent.
                if (!PassportUtils.isLogin()) {
                    PassportUtils.toLogin(mContext, PingbackSender.createClickStatics(mBabelStatics, contentType(v.getTag()), "like"));
                    return;
                }
                if (v.getTag() instanceof UgcClubEntity) {
                    likeWork((UgcClubEntity) v.getTag());
                }
                // The like click pingback is sent as soon as the vote dialog is asked for,
                // whatever the vote's outcome.
                BabelStatics statics = PingbackSender.createClickStatics(mBabelStatics, contentType(v.getTag()), "like");
                statics.setAction("like");
                PingbackSender.sendItemClick(statics, position);
                break;
            }
            case R.id.tv_subject: {
                if (v.getTag() instanceof UgcClubEntity) {
                    BabelStatics statics = PingbackSender.createClickStatics(mBabelStatics, contentType(v.getTag()), "topic");
                    PingbackSender.sendItemClick(statics, position);
                    Intent intent = null;
                    if (DeviceUtils.isPad()) {
                        intent = new Intent(mContext, ClubSubjectActivityPadV2.class);
                    } else {
                        intent = new Intent(mContext, ClubSubjectActivity.class);
                    }
                    // Both the subject id and its title travel as extras, and only when the tag is
                    // an entity.
                    intent.putExtra("subject_id", ((UgcClubEntity) v.getTag()).getSubjectId());
                    intent.putExtra("subject_title", ((UgcClubEntity) v.getTag()).getSubjectTitle());
                    mContext.startActivity(intent);
                }
                break;
            }
            case R.id.tv_work_desc: {
                Intent intent = null;
                if (DeviceUtils.isPad()) {
                    intent = new Intent(mContext, ClubEventDetailActivityPadV2.class);
                } else {
                    intent = new Intent(mContext, ClubEventDetailActivity.class);
                }
                // bindView always tags tv_work_desc with the item, and this cast relies on that.
                intent.putExtra("Aid", ((UgcClubEntity) v.getTag()).getActId());
                mContext.startActivity(intent);

                BabelStatics statics = PingbackSender.createClickStatics(mBabelStatics, contentType(v.getTag()), "activity");
                PingbackSender.sendItemClick(statics, position);
                break;
            }
        }
    }

    /**
     * Returns "video" only for an entity tag whose isVideoType is true. Null, a uid string or any
     * other tag gives "photo".
     */
    private String contentType(Object tag) {
        return tag instanceof UgcClubEntity && ((UgcClubEntity) tag).isVideoType() ? "video" : "photo";
    }

    /**
     * True only for an Activity context whose launching intent has from_xiaoqx set to true, for a
     * video work, and while HAS_SHOWN_XQX_GUIDE is unset. The guide's confirm action sets that
     * preference, so the guide stops showing after the first confirm.
     */
    public static boolean shouldShowGuide(Context context, boolean isVideoType) {
        if (context instanceof Activity) {
            boolean fromXiaoqx = ((Activity) context).getIntent().getBooleanExtra("from_xiaoqx", false);
            boolean notShown = !SpUtils.getBoolean(context, "HAS_SHOWN_XQX_GUIDE", false);
            return fromXiaoqx && isVideoType && notShown;
        }
        return false;
    }

    /**
     * The subject line shows only for a non-empty title on work type "1". A "#" is added only when
     * missing, so "Art" becomes "#Art" and "#Art" stays as it is.
     */
    private void bindSubjectTag(UgcClubEntity entity) {
        tv_subject.setVisibility(View.VISIBLE);
        String subjectTitle = entity.getSubjectTitle();
        if (!StringUtils.isEmpty(subjectTitle) && StringUtils.isEqual("1", entity.getWorkType())) {
            tv_subject.setText(subjectTitle.startsWith("#") ? subjectTitle : "#" + subjectTitle);
        } else {
            tv_subject.setVisibility(View.GONE);
        }
        tv_subject.setTag(entity);
        // Clears any icon left over from an earlier item before the new one loads.
        tv_subject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The icon loads asynchronously; it is applied only while the view is still bound to the
        // same item.
        ImageLoader.loadBitmapDefault(AppContext.getAppContext(), entity.getSubjectIcon(), new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
            }

            // A null bitmap is ignored, and onFailure does nothing, so a failed load leaves the
            // tag without an icon.
            @Override
            public void onSuccess(final String url, Bitmap bitmap) {
                if (bitmap != null && tv_subject.getTag() == entity) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    tv_subject.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

            }

        });
    }

    /**
     * Runs on the main thread with priority 1. For event id 4266 the data is a work id. When it
     * matches the bound entity's id, the stored ticket count goes up by one and the text and liked
     * icon are refreshed.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> msg) {
        if (msg.getEventId() == 4266) {
            String workId = msg.getData();
            if (tv_author_likes.getTag() instanceof UgcClubEntity) {
                if (workId != null) {
                    UgcClubEntity target = (UgcClubEntity) tv_author_likes.getTag();
                    if (TextUtils.equals(target.getId(), workId)) {
                        target.setTicket(target.getTicket() + 1);
                        // The ticket value is cast to int before formatting.
                        tv_author_likes.setText(StringUtils.formatCount((int) target.getTicket()));
                        fv_likes_anim.loadImageResource(2131231208);
                    }
                }
            }
        }
    }


    @Override
    protected void initView(View v) {
        super.initView(v);

    }

    /**
     * Sends the exposure pingbacks once per entity. hasShow is kept on the entity, so attaching
     * again or rebinding the same entity sends nothing more.
     */
    @Override
    public void onViewAttachedToWindow() {
        Object tag = fv_ugc_pic.getTag();
        if (tag instanceof UgcClubEntity) {
            UgcClubEntity entity = (UgcClubEntity) tag;
            if (!entity.getHasShow()) {
                if (position != -1) {
                    entity.setHasShow(true);
                    PingbackSender.sendItemShow(mBabelStatics, contentType(tag), contentType(tag), position);
                    PingbackSender.sendShow(mBabelStatics, contentType(tag));
                }
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow() {

    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Lets a like animation that is still playing know that it must not restore views now
        // owned by another item.
        recycled = true;

    }

    @Override
    public void sendItemPingback() {

    }

    /**
     * The picture takes the item width from ClubAnimUtil, and its height comes from the image
     * ratio, clamped. With width 300: a ratio of 2.0 gives height 225, a ratio of 0.5 gives 400,
     * and a ratio of 1.0 gives 300. A missing or zero size falls back to 4:3.
     */
    @Override
    public void bindView(UgcClubEntity item, int position1) {
        checkStatus = item.getCheckStatus();
        this.position = position1 + 1;
        ViewGroup.LayoutParams params = fv_ugc_pic.getLayoutParams();
        int videoWidth = ClubAnimUtil.INSTANCE.getItemWidth();
        float videoRatio = 4.0f / 3.0f;
        if (item.getImg_height() > 0 && item.getImg_width() > 0) {
            videoRatio = item.getImg_width() * 1.0F / item.getImg_height();
        }
        if (videoRatio > 4.0F / 3.0F) {
            params.width = videoWidth;
            params.height = (int) (videoWidth / 4.0F * 3.0F);
        } else if (videoRatio < 3.0f / 4.0f) {
            params.width = videoWidth;
            params.height = (int) (videoWidth / 3.0F * 4.0F);
        } else {
            params.width = videoWidth;
            params.height = (int) (videoWidth / videoRatio);
        }

        String workUrl = item.getBigLogo() == null ? "" : item.getBigLogo();
        StringBuilder workLogo = new StringBuilder(workUrl);
        // Large pictures from the pan server are requested in a scaled-down size
        if (workUrl.contains("pan.iqiyi.com") && (workUrl.endsWith("jpg") || workUrl.endsWith("jpeg") || workUrl.endsWith("png")) && item.getImg_width() >= 800) {
            // Height 600 is used unless the image is taller than wide. For example 800×1200 gives
            // 1.5 × 600 = 900 and appends "?type=photo_900", or "&type=photo_900" if the URL
            // already has a query. Images narrower than 800 get no suffix.
            int height = 600;
            if (item.getImg_height() > item.getImg_width()) {
                height = (int) (item.getImg_height() * 1.0F / item.getImg_width() * 600.0F);
            }
            workLogo.append(workUrl.contains("?") ? "&" : "?").append("type=").append("photo_").append(height);
        }

        fv_ugc_pic.setLayoutParams(params);
        fv_ugc_pic.setImageUrl(workLogo.toString());
        fv_ugc_pic.setTag(item);
        video_btn.setVisibility(item.isVideoType() ? View.VISIBLE : View.GONE);

        // Uses the same condition as the picture click. Otherwise the overlay is sized to the
        // picture, so it covers the picture, and clicks are blocked.
        if (item.getCheckStatus() == 0 || (item.getCheckStatus() == -1 && !item.isVideoType())) {
            tv_reviewing.setVisibility(View.GONE);
            notUnderReview = true;
        } else {
            ViewGroup.LayoutParams reviewingParams = tv_reviewing.getLayoutParams();
            reviewingParams.width = params.width;
            reviewingParams.height = params.height;
            tv_reviewing.setLayoutParams(reviewingParams);
            tv_reviewing.setVisibility(View.VISIBLE);
            notUnderReview = false;
        }

        tv_work_name.setText(item.getTitle());


        String actTitle = item.getActTitle();
        // An activity title shows only for work type "0" and gets the same "#" prefix rule as the
        // subject title. In every other case the line is cleared and hidden.
        if (!StringUtils.isEmpty(actTitle) && StringUtils.isEqual("0", item.getWorkType())) {
            tv_work_desc.setText(actTitle.startsWith("#") ? actTitle : "#" + actTitle);
            tv_work_desc.setVisibility(View.VISIBLE);
        } else {
            tv_work_desc.setText("");
            tv_work_desc.setVisibility(View.GONE);
        }

        // A missing or "null" gender, or any other non-numeric text, defaults to 1.
        int gender = 1;
        if (item.getGender() != null && !item.getGender().equals("null")) {
            try {
                gender = Integer.parseInt(item.getGender());
            } catch (NumberFormatException e) {
                gender = 1;
            }
        }
        FrescoImageHelper.INSTANCE.loadAvatar(fv_author_head, gender, item.getUserIcon());
        // The author views hold the uid, which onClick passes on to the profile page.
        fv_author_head.setTag(item.getUid());
        tv_author_name.setText(item.getAuthor());
        tv_author_name.setTag(item.getUid());
        tv_author_likes.setText(StringUtils.formatCountText(item.getTicket() + ""));
        // These views hold the entity itself. onClick, the vote callback and the event handler
        // read it back and compare identity with it.
        fv_likes_anim.setTag(item);
        itemView.findViewById(R.id.rl_likes).setTag(item);
        tv_author_likes.setTag(item);
        tv_work_name.setTag(item);
        tv_work_desc.setTag(item);
        // Both are made visible again because playLikeAnimation hides them, and a reused view may
        // still be hidden.
        fv_likes_anim.setVisibility(View.VISIBLE);
        tv_author_likes.setVisibility(View.VISIBLE);
        // "0" loads one icon, and "1" and "2" both load the liked icon. Any other value, null
        // included, leaves whatever image the view already has.
        if (item.getVote_available() != null) {
            switch (item.getVote_available()) {
                case "0":
                    fv_likes_anim.loadImageResource(2131231210);
                    break;
                case "1":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
                case "2":
                    fv_likes_anim.loadImageResource(2131231208);
                    break;
            }
        }

        // removeRule runs first so the BELOW rule from a previous binding is replaced. Work type
        // "1" anchors the author row under the subject line, or under the title when the subject
        // is hidden. Other types anchor it under tv_work_desc.
        if (StringUtils.isEqual(item.getWorkType(), "1")) {
            bindSubjectTag(item);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            if (tv_subject.getVisibility() == View.VISIBLE) {
                layoutParams.addRule(RelativeLayout.BELOW, tv_subject.getId());
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, tv_work_name.getId());
            }
            rl_work_author.setLayoutParams(layoutParams);
        } else {
            tv_subject.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_work_author.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.BELOW, tv_work_desc.getId());
            rl_work_author.setLayoutParams(layoutParams);
        }

        FollowStatusRenderer.INSTANCE.render(follow_status_view, item.getFollowStatus());

        // Checks the raw adapter position, not the stored one, so the guide targets the item bound
        // at adapter position 1. Each bind that meets all the conditions builds and shows a new
        // guide and replaces guideView.
        if (position1 == 1 && shouldShowGuide(mContext, item.isVideoType()) && item.isRecommend()) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(2131231329);
            TextView confirmTv = new FontTextView(mContext);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_18dp));
            gradientDrawable.setStroke(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1dp), 0xffffffff);
            gradientDrawable.setColor(Color.TRANSPARENT);
            confirmTv.setText("我知道了");
            confirmTv.setGravity(Gravity.CENTER);
            confirmTv.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_19dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_6dp),
                    mContext.getResources().getDimensionPixelSize(R.dimen.dimen_19dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
            confirmTv.setTextColor(Color.WHITE);
            confirmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_18dp));
            confirmTv.setBackground(gradientDrawable);
            final BabelStatics guideStatics = new BabelStatics();
            guideStatics.setPageId("dhw_club_works_guide");
            guideView = XiaoqxToClubGuideView.Builder.with(mContext)
                    .setTargetView(itemView)
                    .setBabelStatics(guideStatics)
                    .setGuideIcon(imageView)
                    .setConfirmView(confirmTv)
                    .setShape(XiaoqxToClubGuideView.MyShape.RECTANGULAR)
                    .setRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp))
                    .setMaskColor(mContext.getResources().getColor(R.color.transparent70))
                    .setOnConfirmListener(new XiaoqxToClubGuideView.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The confirm sends a "know" click pingback, dismisses the guide and
                            // stores the preference that shouldShowGuide checks.
                            BabelStatics babelStatics = PingbackSender.createClickStatics(guideStatics, "know", "know");
                            PingbackSender.sendClick(babelStatics);
                            guideView.dismiss();
                            SpUtils.put(mContext, "HAS_SHOWN_XQX_GUIDE", true);
                        }
                    }).build();
            guideView.show();
        }

    }

    @Override
    protected void bindView(UgcClubEntity item, int position1, List<Object> payload) {
        // An empty payload means a full rebind through the superclass. Any payload only re-renders
        // the follow state.
        if (payload.isEmpty()) {
            super.bindView(item, position1, payload);
        } else {
            FollowStatusRenderer.INSTANCE.render(follow_status_view, item.getFollowStatus());
        }

    }

    /**
     * Hides the like icon and count while the animation plays. The helper is sized to 100dp, and
     * creating it casts mContext to Activity, which throws ClassCastException for any other
     * context. The animation end brings the views back with the liked icon unless the holder was
     * recycled first.
     */
    public void playLikeAnimation() {

        fv_likes_anim.setVisibility(View.INVISIBLE);
        tv_author_likes.setVisibility(View.INVISIBLE);

        if (likeAnimation == null) {
            int dimen = AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.dimen_100dp);
            likeAnimation = new LikeAnimationHelper((Activity) mContext, dimen, dimen);
            likeAnimation.setPingback(mBabelStatics, "like_animation");
        }
        likeAnimation.play(fv_likes_anim, 2131231613, new LikeAnimationHelper.LikeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (!recycled) {
                    fv_likes_anim.setVisibility(View.VISIBLE);
                    fv_likes_anim.loadImageResource(2131231208);
                    tv_author_likes.setVisibility(View.VISIBLE);
                }
            }
        });

    }


}
