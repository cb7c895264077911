/*
 * Binds one club message notification (a comment, reply or like on a work) to a list row and
 * routes taps from that row. initView looks up the row's views once, wires their click listeners
 * and, on large screens, enlarges sizes. bindView then fills those views from a ClubMessageItem,
 * storing either the item or the sender uid as view tags that onClick later reads back. Each full
 * bind also rebuilds the CommentPoster in replyLauncher from the item's work fields, so the reply
 * button depends on a bind having run for the current item. A payload bind carrying the follow
 * refresh marker repaints only the follow icon.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Barrier;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubMineActivity;
import com.velreren.video.child.elrenia.ClubWorksDetailActivity;
import com.velreren.video.child.elrenia.PadClubMineActivity;
import com.velreren.video.child.elrenia.comment.model.CommentPicture;
import com.velreren.video.child.elrenia.comment.model.CommentUserInfo;
import com.velreren.video.child.elrenia.comment.model.CommonCommentEntity;
import com.velreren.video.child.elrenia.comment.model.ExtCommentEntity;
import com.velreren.video.child.elrenia.comment.model.Level1CommentEntity;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import app.club2.CommentPoster;

import app.comment2.CommentRequest;


import app.globals.AppContext;

import app.pingback3.PingbackHelper;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import social.relation.FollowStatusRenderer;

import com.velreren.video.child.R;

import java.util.List;

/**
 * The named layout must contain every view id looked up in initView, because only the three
 * barriers are null-checked before use.
 */
@ViewHolder(mLayout = "club_comment_notification_item_layout", mType = 1215)
public class ClubCommentNotificationItemViewHolder extends AbstractClubViewHolder<ClubMessageItem> {
    /**
     * These views are cached by initView and reused across binds; bindView sets the visibility of
     * the optional comment, reply, like, reply-button, video and level views on every path, so a
     * recycled row does not keep the previous item's state.
     */
    FrescoImageView avatarView;
    FontTextView nicknameView;
    FontTextView actionTextView;
    FontTextView timestampView;
    FontTextView commentTextView;
    FontTextView commentReplyTextView;
    FrescoImageView commentPictureView;
    FrescoImageView replyPictureView;
    ImageView likeIconView;
    FontTextView replyButtonView;
    View dividerView;
    RelativeLayout thumbContainerView;
    FrescoImageView workImageView;
    ImageView videoIconView;
    FollowStatusIconView followStatusView;
    FrescoImageView levelIconView;
    Barrier commentBarrier;
    Barrier replyBarrier;
    Barrier bottomBarrier;
    /**
     * Recreated in each full bindView from the bound item's work id, work owner uid and aid; the
     * reply-button branch of onClick hands its built comment entity to it.
     */
    private CommentPoster replyLauncher;

    public ClubCommentNotificationItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View rootView) {
        // Views are looked up before listeners are attached, since every listener below is set on
        // a view found here.
        super.initView(rootView);
        avatarView = rootView.findViewById(R.id.avatar);
        nicknameView = rootView.findViewById(R.id.nickname);
        actionTextView = rootView.findViewById(R.id.actionText);
        timestampView = rootView.findViewById(R.id.timestamp);
        commentTextView = rootView.findViewById(R.id.commentText);
        commentReplyTextView = rootView.findViewById(R.id.commentReplyText);
        commentPictureView = rootView.findViewById(R.id.commentPicture);
        replyPictureView = rootView.findViewById(R.id.replyPicture);
        likeIconView = rootView.findViewById(R.id.likeIcon);
        replyButtonView = rootView.findViewById(R.id.replyButton);
        dividerView = rootView.findViewById(R.id.divider);
        thumbContainerView = rootView.findViewById(R.id.thumbContainer);
        workImageView = rootView.findViewById(R.id.workImage);
        videoIconView = rootView.findViewById(R.id.videoIcon);
        followStatusView = rootView.findViewById(R.id.followStatus);
        levelIconView = rootView.findViewById(R.id.levelIcon);
        commentBarrier = rootView.findViewById(R.id.commentBarrier);
        replyBarrier = rootView.findViewById(R.id.replyBarrier);
        bottomBarrier = rootView.findViewById(R.id.bottomBarrier);

        // Every listener except the reply button's is wrapped in ClickThrottle, so only repeated
        // taps on the reply button each reach onClick unfiltered.
        avatarView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        workImageView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        replyButtonView.setOnClickListener(this::onClick);
        commentTextView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        commentReplyTextView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        commentPictureView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        replyPictureView.setOnClickListener(ClickThrottle.throttleClick(this::onClick));

        // Barriers follow the text and picture views of each comment block
        if (commentBarrier != null) {
            // Each barrier is optional in the layout; the null checks let a layout without it
            // still initialise.
            commentBarrier.setReferencedIds(new int[]{R.id.commentText, R.id.commentPicture});
        }
        if (replyBarrier != null) {
            replyBarrier.setReferencedIds(new int[]{R.id.commentReplyText, R.id.replyPicture});
        }
        if (bottomBarrier != null) {
            bottomBarrier.setReferencedIds(new int[]{R.id.commentText, R.id.commentReplyText});
        }

        // Large-screen sizing runs once per holder here rather than per bind, because bindView
        // never changes layout params or text sizes.
        if (DeviceUtils2.isLargeScreen()) {
            applyViewSizes();
        }
    }

    /**
     * Dispatches on the tapped view's id and reads the tag that bindView stored: the avatar
     * carries the sender uid as a String, while the work image, texts and pictures carry the whole
     * ClubMessageItem.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.avatar) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "profile"));
            // A sender uid that was null at bind time leaves a null tag, which fails instanceof,
            // so no profile screen opens.
            if (view.getTag() instanceof String) {
                if (DeviceUtils2.isLargeScreen()) {
                    PadClubMineActivity.Launcher.open(mContext, String.valueOf(view.getTag()));
                } else {
                    ClubMineActivity.Launcher.launch(mContext, String.valueOf(view.getTag()));
                }
            }
        } else if (id == R.id.workImage || id == R.id.commentText || id == R.id.commentReplyText
                || id == R.id.commentPicture || id == R.id.replyPicture) {
            // With no network, only the dialog is shown: no pingback is sent and the detail screen
            // does not open.
            if (!NetworkUtils2.isNetworkAvailable()) {
                LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
            } else {
                // All five content views report the same "photo" page with index 1, so a pingback
                // cannot tell which of them was tapped.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "photo").setIndex(1));
                if (view.getTag() instanceof ClubMessageItem) {
                    ClubWorksDetailActivity.Companion.start(mContext, (ClubMessageItem) view.getTag(), false, true);
                }
            }
        } else if (id == R.id.replyButton) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "cmt_reply"));

            // The cast relies on bindView having tagged the reply button, which it does only for
            // non-like types; that is also the only case in which the button is visible.
            ClubMessageItem item = (ClubMessageItem) view.getTag();
            // Builds a level-1 comment mirroring the notified comment; each field is copied only
            // when non-null, so any absent field keeps the entity's default.
            CommonCommentEntity entity = new Level1CommentEntity();
            if (item.getComment_id() != null) {
                entity.setId(item.getComment_id());
            }
            if (item.getComment() != null) {
                entity.setContent(item.getComment());
            }
            if (item.getComment_pic() != null) {
                entity.setPictures(item.getComment_pic());
            }
            CommentUserInfo userInfo = new CommentUserInfo();
            if (item.getNickname() != null) {
                userInfo.setUname(item.getNickname());
            }
            if (item.getSend_uid() != null) {
                // The sender uid string is parsed into a long, so "12345" becomes 12345L.
                userInfo.setUid(Long.parseLong(item.getSend_uid()));
            }
            entity.setUserInfo(userInfo);
            ExtCommentEntity ext = buildExtEntity(item);
            // The ext payload is stored as a Gson JSON string and currently carries only the
            // nickname set by buildExtEntity.
            entity.setExt(new com.google.gson.Gson().toJson(ext));

            // Uses the poster from this holder's latest full bind, so its work id, owner uid and
            // aid match the item that was bound last.
            replyLauncher.onCommentClick(entity, mBabelStatics);
        }
    }

    @Override
    protected void bindView(ClubMessageItem item, int position) {
        // The parent bind runs before any view is filled.
        super.bindView(item, position);

        avatarView.setImageUrl(item.getHead_img());
        // The avatar tag holds only the sender uid, while the work image tag holds the whole item;
        // onClick depends on these two tag types.
        avatarView.setTag(item.getSend_uid());
        workImageView.setImageUrl(item.getWork_img());
        workImageView.setTag(item);

        String nickname = item.getNickname();
        // A missing or null-like nickname is replaced with a fixed fallback label for display
        // only; the reply entity built in onClick still uses the raw nickname.
        if (TextHelper.isNullString(nickname)) {
            nickname = "宝贝";
        }

        actionTextView.setText(describeAction(item.getType()));
        nicknameView.setText(nickname);
        timestampView.setText(item.getTimestamp());

        List<CommentPicture> commentPictures = item.getComment_pic();
        // A picture counts only when the list is non-empty and its first URL is non-empty, and
        // later entries are ignored; for example, a list whose first URL is empty and whose second
        // is set counts as having no picture.
        boolean hasCommentPictures = commentPictures != null && !commentPictures.isEmpty()
                && !TextUtils.isEmpty(commentPictures.get(0).getUrl());

        // Reports whether the comment text is the placeholder text used in place of an emoji
        // picture, as judged by CommentPicture.
        boolean isCommentEmojiFallback = CommentPicture.Companion.isEmojiFallbackText(item.getComment());

        List<CommentPicture> replyPictures = item.getComment_reply_pic();
        boolean hasReplyPictures = replyPictures != null && !replyPictures.isEmpty()
                && !TextUtils.isEmpty(replyPictures.get(0).getUrl());

        // The type selects which reply branch runs below: comment_reply, comment_like or any other
        // type.
        boolean isReplyCommentLike = TextUtils.equals(item.getType(), "comment_reply");
        boolean isTypeCommentLike = TextHelper.contentEquals(item.getType(), "comment_like");

        boolean hasVisibleComment = !TextUtils.isEmpty(item.getComment()) || hasCommentPictures;
        boolean hasVisibleReply = !TextUtils.isEmpty(item.getComment_reply()) || hasReplyPictures;
        // True only when both the comment and the reply have text or a picture; the comment_reply
        // branch uses it to hide the reply picture and keep the row shorter.
        boolean shouldShowBottomRegion = hasVisibleComment && hasVisibleReply;

        // When the comment has a picture and its text is only the emoji placeholder, the picture
        // replaces the text entirely; otherwise any non-empty text is shown, with the picture
        // alongside it when present.
        if (hasCommentPictures && isCommentEmojiFallback) {
            commentTextView.setVisibility(View.GONE);
            commentPictureView.setVisibility(View.VISIBLE);
            commentPictureView.setImageUrlWithPlaceholder(
                    commentPictures.get(0).getUrl(),
                    R.drawable.picturePlaceholder
            );
        } else {
            commentTextView.setVisibility(TextUtils.isEmpty(item.getComment()) ? View.GONE : View.VISIBLE);
            commentTextView.setText(item.getComment());

            if (hasCommentPictures) {
                commentPictureView.setVisibility(View.VISIBLE);
                commentPictureView.setImageUrlWithPlaceholder(
                        commentPictures.get(0).getUrl(),
                        R.drawable.picturePlaceholder
                );
            } else {
                commentPictureView.setVisibility(View.GONE);
            }
        }
        // Tags are set whatever the visibility, so a tap on either view opens the work detail for
        // this item.
        commentTextView.setTag(item);
        commentPictureView.setTag(item);

        // Only the last else branch below uses this flag; the other two branches recompute it from
        // their own reply text.
        boolean isReplyEmojiFallback = CommentPicture.Companion.isEmojiFallbackText(item.getComment_reply());
        if (isReplyCommentLike) {
            String replyContent = item.getComment_reply();
            // A picture-only reply receives a fixed placeholder text, which is then checked for
            // being emoji fallback text just like text received from the server.
            if (TextUtils.isEmpty(replyContent) && hasReplyPictures) {
                replyContent = "[表情]升级新版本查看~";
            }

            boolean isReplyContentEmojiFallback = CommentPicture.Companion.isEmojiFallbackText(replyContent);
            // When both regions are shown, the reply picture stays hidden and only the reply text
            // appears; otherwise the picture is shown under the text. The text steps are the same
            // in both sub-branches.
            if (shouldShowBottomRegion) {
                replyPictureView.setVisibility(View.GONE);
                if (hasReplyPictures && isReplyContentEmojiFallback) {
                    // Placeholder text is stripped down to whatever valid text CommentPicture
                    // extracts; the text view is hidden when nothing remains.
                    replyContent = CommentPicture.Companion.extractValidTextFromFallback(replyContent, null);
                }
                commentReplyTextView.setVisibility(TextUtils.isEmpty(replyContent) ? View.GONE : View.VISIBLE);
                commentReplyTextView.setText(replyContent);
            } else {
                if (hasReplyPictures && isReplyContentEmojiFallback) {
                    replyContent = CommentPicture.Companion.extractValidTextFromFallback(replyContent, null);
                }
                commentReplyTextView.setVisibility(TextUtils.isEmpty(replyContent) ? View.GONE : View.VISIBLE);
                commentReplyTextView.setText(replyContent);

                if (hasReplyPictures) {
                    replyPictureView.setVisibility(View.VISIBLE);
                    replyPictureView.setImageUrlWithPlaceholder(
                            replyPictures.get(0).getUrl(),
                            R.drawable.picturePlaceholder
                    );
                } else {
                    replyPictureView.setVisibility(View.GONE);
                }
            }
        } else if (isTypeCommentLike) {
            // Likes never show the reply picture. The three sub-branches differ only in that the
            // first strips placeholder text when the reply has a picture.
            boolean isReplyContentEmojiFallback2 = CommentPicture.Companion.isEmojiFallbackText(item.getComment_reply());
            if (hasReplyPictures && isReplyContentEmojiFallback2) {
                String validText = CommentPicture.Companion.extractValidTextFromFallback(item.getComment_reply(), null);
                commentReplyTextView.setVisibility(TextUtils.isEmpty(validText) ? View.GONE : View.VISIBLE);
                commentReplyTextView.setText(validText);
                replyPictureView.setVisibility(View.GONE);
            } else if (hasReplyPictures) {
                commentReplyTextView.setVisibility(TextUtils.isEmpty(item.getComment_reply()) ? View.GONE : View.VISIBLE);
                commentReplyTextView.setText(item.getComment_reply());
                replyPictureView.setVisibility(View.GONE);
            } else {
                commentReplyTextView.setVisibility(TextUtils.isEmpty(item.getComment_reply()) ? View.GONE : View.VISIBLE);
                commentReplyTextView.setText(item.getComment_reply());
                replyPictureView.setVisibility(View.GONE);
            }
        } else {
            // Other types also hide the reply picture and strip placeholder text only when a reply
            // picture exists.
            String originalReply = item.getComment_reply();
            if (hasReplyPictures && isReplyEmojiFallback) {
                originalReply = CommentPicture.Companion.extractValidTextFromFallback(originalReply, null);
            }
            commentReplyTextView.setVisibility(TextUtils.isEmpty(originalReply) ? View.GONE : View.VISIBLE);
            commentReplyTextView.setText(originalReply);
            replyPictureView.setVisibility(View.GONE);
        }
        // As with the comment views, the reply views carry the item so that taps open the work
        // detail.
        commentReplyTextView.setTag(item);
        replyPictureView.setTag(item);

        // The like icon and the reply button are mutually exclusive: the icon shows only for
        // comment_like, and the button shows for every other type.
        likeIconView.setVisibility(TextHelper.contentEquals(item.getType(), "comment_like") ? View.VISIBLE : View.GONE);

        if (!TextHelper.contentEquals(item.getType(), "comment_like")) {
            // The tag is set only on this path, which is the one the reply-button branch of
            // onClick relies on.
            replyButtonView.setTag(item);
            replyButtonView.setVisibility(View.VISIBLE);
        } else {
            replyButtonView.setVisibility(View.GONE);
        }

        // The video badge needs both a non-empty work image and isVideoType; a video without a
        // cover shows no badge.
        boolean isVideo = !TextUtils.isEmpty(item.getWork_img()) && item.isVideoType();
        videoIconView.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // This is the same render call the payload bind uses, so a full bind and a follow refresh
        // draw the icon identically.
        FollowStatusRenderer.INSTANCE.render(followStatusView, item.getFollowStatus());

        String levelImageUrl = item.getLevelIcon();
        if (!TextUtils.isEmpty(levelImageUrl)) {
            levelIconView.setImageUrl(levelImageUrl);
            levelIconView.setVisibility(View.VISIBLE);
        } else {
            levelIconView.setVisibility(View.GONE);
        }

        // Concatenated as strings, so work type "2" and work id "15" give "215".
        String workId = item.getWork_type() + item.getWork_id();
        // Null-like uid and aid values are replaced with empty strings before the request is
        // built.
        String workUid = TextHelper.isNullString(item.getWork_uid()) ? "" : item.getWork_uid();
        String aid = !TextHelper.isNullString(item.getAid()) ? item.getAid() : "";
        CommentRequest request = new CommentRequest(workId, workUid, aid);
        // The cast requires this holder to have been created with an Activity context.
        replyLauncher = new CommentPoster((Activity) mContext, request, mBabelStatics, null);
    }

    @Override
    protected void bindView(ClubMessageItem model, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the parent.
        if (payloads.isEmpty()) {
            super.bindView(model, position, payloads);
        } else if (payloads.get(0) == "FOLLOW_STATUS_REFRESH") {
            FollowStatusRenderer.INSTANCE.render(followStatusView, model.getFollowStatus());
        }
    }

    /**
     * Maps the notification type to the action label; a null or empty type and any unknown type
     * get the same comment-on-work label as comment_1 and comment_2.
     */
    private String describeAction(String type) {
        if (TextHelper.isNullString(type)) {
            return "评论了你的作品";
        }
        switch (type) {
            case "comment_like":
                return "点赞了你的评论";
            case "comment_reply":
                return "回复了你的评论";
            case "comment_1":
            case "comment_2":
            default:
                return "评论了你的作品";
        }
    }

    // Enlarges paddings, sizes and text for large screens
    private void applyViewSizes() {
        // Top padding becomes the item spacing dimension and bottom padding becomes zero, while
        // the side paddings are kept.
        itemView.setPadding(
                itemView.getPaddingLeft(),
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemSpacing),
                itemView.getPaddingRight(),
                0
        );

        // Each cast requires the view's layout params to extend MarginLayoutParams; every value
        // below is read in pixels from a dimension resource.
        ViewGroup.MarginLayoutParams avatarParams = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
        avatarParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        avatarParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        avatarParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        avatarView.setLayoutParams(avatarParams);

        ViewGroup.MarginLayoutParams followStatusParams = (ViewGroup.MarginLayoutParams) followStatusView.getLayoutParams();
        followStatusParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.followIconWidth);
        followStatusParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.followIconHeight);
        followStatusParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.followIconMargin);
        followStatusView.setLayoutParams(followStatusParams);

        ViewGroup.MarginLayoutParams nicknameParams = (ViewGroup.MarginLayoutParams) nicknameView.getLayoutParams();
        nicknameParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin);
        nicknameView.setLayoutParams(nicknameParams);
        // Text sizes use COMPLEX_UNIT_PX because getDimensionPixelOffset already returns device
        // pixels; passing sp here would scale them a second time.
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.nicknameTextSize));

        ViewGroup.MarginLayoutParams commentTextParams = (ViewGroup.MarginLayoutParams) commentTextView.getLayoutParams();
        commentTextParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin);
        commentTextView.setLayoutParams(commentTextParams);
        // Several text sizes and margins reuse dimension resources named for other views, such as
        // followIconHeight, contentMargin and nicknameTextSize, so editing one of those dimensions
        // also changes these texts.
        commentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.followIconHeight));

        ViewGroup.MarginLayoutParams commentReplyParams = (ViewGroup.MarginLayoutParams) commentReplyTextView.getLayoutParams();
        commentReplyParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin);
        commentReplyTextView.setLayoutParams(commentReplyParams);
        commentReplyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin));

        ViewGroup.MarginLayoutParams replyButtonParams = (ViewGroup.MarginLayoutParams) replyButtonView.getLayoutParams();
        replyButtonParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin);
        replyButtonView.setLayoutParams(replyButtonParams);
        replyButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin));

        ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        dividerParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        dividerParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        dividerView.setLayoutParams(dividerParams);

        ViewGroup.MarginLayoutParams actionParams = (ViewGroup.MarginLayoutParams) actionTextView.getLayoutParams();
        actionParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin);
        actionParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.textTopMargin);
        actionTextView.setLayoutParams(actionParams);
        actionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin));

        ViewGroup.MarginLayoutParams timestampParams = (ViewGroup.MarginLayoutParams) timestampView.getLayoutParams();
        timestampParams.leftMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        timestampParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.textTopMargin);
        timestampView.setLayoutParams(timestampParams);
        timestampView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.contentMargin));

        ViewGroup.MarginLayoutParams thumbParams = (ViewGroup.MarginLayoutParams) thumbContainerView.getLayoutParams();
        thumbParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        thumbParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.avatarSize);
        // The thumbnail's right margin also comes from the nicknameTextSize dimension.
        thumbParams.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.nicknameTextSize);
        thumbContainerView.setLayoutParams(thumbParams);

        // Picture resizing runs last, after all the margin and size changes above.
        resizeImageViews();
    }

    // Shrinks both comment pictures to half of their configured width
    private void resizeImageViews() {
        // A width of zero or below, which includes match_parent and wrap_content, falls back to
        // the pictureSize dimension; for example, a width of 200px gives 100px pictures.
        int containerWidth = commentPictureView.getLayoutParams().width;
        if (containerWidth <= 0) {
            containerWidth = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.pictureSize);
        }
        int halfWidth = containerWidth / 2;
        // If halving leaves zero, for example with a width of 1px, both pictures keep their
        // current size.
        if (halfWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = commentPictureView.getLayoutParams();
        params.width = halfWidth;
        // Height is set equal to width, so both pictures become squares of the same size.
        params.height = halfWidth;
        commentPictureView.setLayoutParams(params);

        ViewGroup.LayoutParams replyParams = replyPictureView.getLayoutParams();
        replyParams.width = halfWidth;
        replyParams.height = halfWidth;
        replyPictureView.setLayoutParams(replyParams);
    }

    /**
     * Copies only the nickname into the ext entity, and only when it is non-null; otherwise the
     * entity keeps its defaults.
     */
    private static ExtCommentEntity buildExtEntity(ClubMessageItem item) {
        ExtCommentEntity ext = new ExtCommentEntity();
        if (item.getNickname() != null) {
            ext.setUname(item.getNickname());
        }
        return ext;
    }
}
