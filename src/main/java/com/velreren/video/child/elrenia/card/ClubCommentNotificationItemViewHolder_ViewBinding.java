/*
 * Binds eighteen fields of ClubCommentNotificationItemViewHolder from the item root view: the
 * avatar, name, action, time, comment and reply text, both pictures, like icon, reply button,
 * divider, work image and its container, video icon, follow status view and three Barriers. Seven
 * of these views (avatar, comment text, reply text, both pictures, reply button and work image)
 * get a debounced listener that forwards to the holder's single onClick. Each clickable view is
 * also kept in a view field here, which unbind uses to remove the listeners after nulling the
 * holder's fields.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Barrier;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import resource.ResourceIds;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubCommentNotificationItemViewHolder_ViewBinding implements Unbinder {
    private ClubCommentNotificationItemViewHolder target;
    /**
     * These seven kept click views match the seven listeners set in the constructor. Each is set
     * once there and cleared in unbind.
     */
    private View view2131363440;
    private View view2131363441;
    private View view2131363442;
    private View view2131363447;
    private View view2131363448;
    private View view2131363449;
    private View view2131363621;

    public ClubCommentNotificationItemViewHolder_ViewBinding(final ClubCommentNotificationItemViewHolder clubCommentNotificationItemViewHolder, View view) {
        this.target = clubCommentNotificationItemViewHolder;
        // The avatar is found as an untyped View, cast to FrescoImageView for avatarView, and kept
        // in view2131363447, so the same object carries the listener.
        View userImgView = ViewFinder.findRequiredView(view, ResourceIds.user_img, "field 'user_img' and method 'onClick'");
        clubCommentNotificationItemViewHolder.avatarView = ViewFinder.castView(userImgView, ResourceIds.user_img, "field 'user_img'", FrescoImageView.class);
        this.view2131363447 = userImgView;
        // Every listener here forwards the tapped view to the same onClick, so the view is all
        // that tells an avatar tap apart from, for example, a reply-button tap. The debounce
        // ignores further clicks until its re-enable runs on the main thread.
        userImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // The name, action text and time only display content, so one typed lookup is enough for
        // each.
        clubCommentNotificationItemViewHolder.nicknameView = ViewFinder.findRequiredViewAsType(view, ResourceIds.user_name, "field 'user_name'", FontTextView.class);
        clubCommentNotificationItemViewHolder.actionTextView = ViewFinder.findRequiredViewAsType(view, ResourceIds.user_action, "field 'user_action'", FontTextView.class);
        clubCommentNotificationItemViewHolder.timestampView = ViewFinder.findRequiredViewAsType(view, ResourceIds.action_time, "field 'action_time'", FontTextView.class);
        // The comment text is a clickable FontTextView; like the avatar, its raw View is kept so
        // the listener can be removed later.
        View userCommentView = ViewFinder.findRequiredView(view, ResourceIds.user_comment, "field 'user_comment' and method 'onClick'");
        clubCommentNotificationItemViewHolder.commentTextView = ViewFinder.castView(userCommentView, ResourceIds.user_comment, "field 'user_comment'", FontTextView.class);
        this.view2131363442 = userCommentView;
        userCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // The reply text follows the same pattern and is kept in view2131363441.
        View replyCommentView = ViewFinder.findRequiredView(view, ResourceIds.reply_comment, "field 'reply_comment' and method 'onClick'");
        clubCommentNotificationItemViewHolder.commentReplyTextView = ViewFinder.castView(replyCommentView, ResourceIds.reply_comment, "field 'reply_comment'", FontTextView.class);
        this.view2131363441 = replyCommentView;
        replyCommentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // Both comment pictures are separate click targets, kept in view2131363449 and
        // view2131363448.
        View userPictureView = ViewFinder.findRequiredView(view, ResourceIds.iv_user_comment_picture, "field 'iv_user_comment_picture' and method 'onClick'");
        clubCommentNotificationItemViewHolder.commentPictureView = ViewFinder.castView(userPictureView, ResourceIds.iv_user_comment_picture, "field 'iv_user_comment_picture'", FrescoImageView.class);
        this.view2131363449 = userPictureView;
        userPictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        View replyPictureView = ViewFinder.findRequiredView(view, ResourceIds.iv_reply_comment_picture, "field 'iv_reply_comment_picture' and method 'onClick'");
        clubCommentNotificationItemViewHolder.replyPictureView = ViewFinder.castView(replyPictureView, ResourceIds.iv_reply_comment_picture, "field 'iv_reply_comment_picture'", FrescoImageView.class);
        this.view2131363448 = replyPictureView;
        replyPictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // The like icon is looked up but given no listener here, so clicks on it never reach
        // onClick through this binding.
        clubCommentNotificationItemViewHolder.likeIconView = ViewFinder.findRequiredViewAsType(view, ResourceIds.comment_like_icon, "field 'comment_like_icon'", ImageView.class);
        // comment_button is stored as replyButtonView and forwards its clicks the same way as the
        // others.
        View commentButtonView = ViewFinder.findRequiredView(view, ResourceIds.comment_button, "field 'comment_button' and method 'onClick'");
        clubCommentNotificationItemViewHolder.replyButtonView = ViewFinder.castView(commentButtonView, ResourceIds.comment_button, "field 'comment_button'", FontTextView.class);
        this.view2131363440 = commentButtonView;
        commentButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // The divider is bound with findRequiredView and no class, so dividerView receives a plain
        // View.
        clubCommentNotificationItemViewHolder.dividerView = ViewFinder.findRequiredView(view, ResourceIds.divide_line, "field 'divide_line'");
        clubCommentNotificationItemViewHolder.thumbContainerView = ViewFinder.findRequiredViewAsType(view, ResourceIds.works_container, "field 'works_container'", RelativeLayout.class);
        // works_img is clickable, while its container works_container, bound just above, is not.
        View worksImgView = ViewFinder.findRequiredView(view, ResourceIds.works_img, "field 'works_img' and method 'onClick'");
        clubCommentNotificationItemViewHolder.workImageView = ViewFinder.castView(worksImgView, ResourceIds.works_img, "field 'works_img'", FrescoImageView.class);
        this.view2131363621 = worksImgView;
        worksImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubCommentNotificationItemViewHolder.onClick(v);
            }
        });
        // The video icon and the follow status view are lookups with no listener.
        clubCommentNotificationItemViewHolder.videoIconView = ViewFinder.findRequiredViewAsType(view, ResourceIds.video_btn, "field 'video_btn'", ImageView.class);
        clubCommentNotificationItemViewHolder.followStatusView = ViewFinder.findRequiredViewAsType(view, ResourceIds.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
        // Barrier is a ConstraintLayout helper whose position follows the views it references;
        // binding these three gives the holder direct access to them.
        clubCommentNotificationItemViewHolder.commentBarrier = ViewFinder.findRequiredViewAsType(view, ResourceIds.barrier_user_comment_bottom, "field 'barrier_user_comment_bottom'", Barrier.class);
        clubCommentNotificationItemViewHolder.replyBarrier = ViewFinder.findRequiredViewAsType(view, ResourceIds.barrier_reply_comment_bottom, "field 'barrier_reply_comment_bottom'", Barrier.class);
        clubCommentNotificationItemViewHolder.bottomBarrier = ViewFinder.findRequiredViewAsType(view, ResourceIds.barrier_text_bottom, "field 'barrier_text_bottom'", Barrier.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClubCommentNotificationItemViewHolder clubCommentNotificationItemViewHolder = this.target;
        if (clubCommentNotificationItemViewHolder == null) {
            // A null target means the bindings were already cleared, so a repeat call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means any later unbind fails at once, even if the clearing below
        // stops part way.
        this.target = null;
        clubCommentNotificationItemViewHolder.avatarView = null;
        clubCommentNotificationItemViewHolder.nicknameView = null;
        clubCommentNotificationItemViewHolder.actionTextView = null;
        clubCommentNotificationItemViewHolder.timestampView = null;
        clubCommentNotificationItemViewHolder.commentTextView = null;
        clubCommentNotificationItemViewHolder.commentReplyTextView = null;
        clubCommentNotificationItemViewHolder.commentPictureView = null;
        clubCommentNotificationItemViewHolder.replyPictureView = null;
        clubCommentNotificationItemViewHolder.likeIconView = null;
        clubCommentNotificationItemViewHolder.replyButtonView = null;
        clubCommentNotificationItemViewHolder.dividerView = null;
        clubCommentNotificationItemViewHolder.thumbContainerView = null;
        clubCommentNotificationItemViewHolder.workImageView = null;
        clubCommentNotificationItemViewHolder.videoIconView = null;
        clubCommentNotificationItemViewHolder.followStatusView = null;
        clubCommentNotificationItemViewHolder.commentBarrier = null;
        clubCommentNotificationItemViewHolder.replyBarrier = null;
        clubCommentNotificationItemViewHolder.bottomBarrier = null;
        // Listeners are removed through the kept views, in the order they were set, because the
        // holder's fields are already null. This also drops each listener's captured reference to
        // the holder.
        this.view2131363447.setOnClickListener(null);
        this.view2131363447 = null;
        this.view2131363442.setOnClickListener(null);
        this.view2131363442 = null;
        this.view2131363441.setOnClickListener(null);
        this.view2131363441 = null;
        this.view2131363449.setOnClickListener(null);
        this.view2131363449 = null;
        this.view2131363448.setOnClickListener(null);
        this.view2131363448 = null;
        this.view2131363440.setOnClickListener(null);
        this.view2131363440 = null;
        this.view2131363621.setOnClickListener(null);
        this.view2131363621 = null;
    }
}
