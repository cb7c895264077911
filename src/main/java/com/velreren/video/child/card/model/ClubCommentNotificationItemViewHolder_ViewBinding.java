/*
 * Wires the views of ClubCommentNotificationItemViewHolder to its fields and click handler, in the
 * generated ButterKnife style. The constructor looks up each required view in the row and stores
 * it on the holder. For the five clickable views it also installs a debouncing listener that
 * forwards to the holder's onClick. Those five views are kept here as well, so unbind can detach
 * their listeners and drop every field reference; after that the binding cannot be used again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class ClubCommentNotificationItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind. A null value here marks the bindings as already released.
     */
    private ClubCommentNotificationItemViewHolder target;

    /**
     * Each clickable view is held separately from the holder's fields, so unbind can still remove
     * its listener after the fields are nulled.
     */
    private View userImgView;

    private View userCommentView;

    private View replyCommentView;

    private View commentButtonView;

    private View worksImgView;

    public ClubCommentNotificationItemViewHolder_ViewBinding(final ClubCommentNotificationItemViewHolder target, View source) {
        this.target = target;

        // view is reused for each clickable lookup. findRequiredView fetches the view with an
        // error message naming both the field and onClick, castView checks its type, and the raw
        // reference is kept for unbind. findRequiredView throws IllegalStateException when the id
        // is absent from the layout.
        View view;
        view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
        target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", FrescoImageView.class);
        userImgView = view;
        // ButterKnife's debouncing listener drops taps that arrive while an earlier one is still
        // being handled. It then forwards to the holder's single onClick, which switches on the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Views with no click handling are found and type-checked in one call.
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);

        target.user_action = Utils.findRequiredViewAsType(source, R.id.user_action, "field 'user_action'", FontTextView.class);

        target.action_time = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'action_time'", FontTextView.class);

        view = Utils.findRequiredView(source, R.id.user_comment, "field 'user_comment' and method 'onClick'");
        target.user_comment = Utils.castView(view, R.id.user_comment, "field 'user_comment'", FontTextView.class);
        userCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.reply_comment, "field 'reply_comment' and method 'onClick'");
        target.reply_comment = Utils.castView(view, R.id.reply_comment, "field 'reply_comment'", FontTextView.class);
        replyCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.comment_like_icon = Utils.findRequiredViewAsType(source, R.id.comment_like_icon, "field 'comment_like_icon'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.comment_button, "field 'comment_button' and method 'onClick'");
        target.comment_button = Utils.castView(view, R.id.comment_button, "field 'comment_button'", FontTextView.class);
        commentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.divide_line = Utils.findRequiredView(source, R.id.divide_line, "field 'divide_line'");

        target.works_container = Utils.findRequiredViewAsType(source, R.id.works_container, "field 'works_container'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.works_img, "field 'works_img' and method 'onClick'");
        target.works_img = Utils.castView(view, R.id.works_img, "field 'works_img'", FrescoImageView.class);
        worksImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);

        target.follow_status_view = Utils.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        ClubCommentNotificationItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_img = null;
        target.user_name = null;
        target.user_action = null;
        target.action_time = null;
        target.user_comment = null;
        target.reply_comment = null;
        target.comment_like_icon = null;
        target.comment_button = null;
        target.divide_line = null;
        target.works_container = null;
        target.works_img = null;
        target.video_btn = null;
        target.follow_status_view = null;

        userImgView.setOnClickListener(null);
        userImgView = null;
        userCommentView.setOnClickListener(null);
        userCommentView = null;
        replyCommentView.setOnClickListener(null);
        replyCommentView = null;
        commentButtonView.setOnClickListener(null);
        commentButtonView = null;
        worksImgView.setOnClickListener(null);
        worksImgView = null;
    }
}
