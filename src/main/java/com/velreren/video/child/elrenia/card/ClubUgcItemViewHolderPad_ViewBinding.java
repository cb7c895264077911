/*
 * Binds a ClubUgcItemViewHolderPad to a work card of twelve views. Seven of them are stored in
 * holder fields and each given a debounced click listener that calls the same target.onClick with
 * the tapped view: the cover, description, author name, like count, author avatar, like animation
 * and subject. The other five are stored only. Each clickable view is also remembered in a field
 * of this binding. unbind() clears all twelve holder fields, then detaches the seven listeners
 * through those copies.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubUgcItemViewHolderPad_ViewBinding implements Unbinder {
    private ClubUgcItemViewHolderPad target;

    /**
     * One field per clickable view, in the order the constructor binds them. Each must be set,
     * because unbind() calls setOnClickListener on every one without a null check.
     */
    private View ugcPicView;
    private View workDescView;
    private View authorNameView;
    private View authorLikesView;
    private View authorHeadView;
    private View likesAnimView;
    private View subjectView;

    public ClubUgcItemViewHolderPad_ViewBinding(final ClubUgcItemViewHolderPad target, View source) {
        this.target = target;

        // Reused for each clickable view: findView fetches it, castView types it for the holder
        // field, and the same untyped reference is kept for unbind().
        View view;
        view = ViewFinder.findView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
        target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
        ugcPicView = view;
        // Every listener in this constructor calls the same target.onClick. The tapped view p0 is
        // what tells the seven sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_reviewing, video_btn and tv_work_name take no taps, so each goes straight through
        // findViewAsType and gets no entry in this binding.
        target.auditMask = ViewFinder.findViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
        target.videoIcon = ViewFinder.findViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
        target.titleText = ViewFinder.findViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
        view = ViewFinder.findView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
        target.activityText = ViewFinder.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
        workDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
        target.authorText = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
        target.likeCountText = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
        authorLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
        target.avatarImage = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
        authorHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
        target.likeButton = ViewFinder.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
        likesAnimView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
        target.topicText = ViewFinder.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        subjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two remaining views are stored only; unbind() clears them but has no listener to
        // detach.
        target.contentLayout = ViewFinder.findViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
        target.followIcon = ViewFinder.findViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        ClubUgcItemViewHolderPad target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target first makes any second unbind() throw at the check above. It never
        // reaches the listener views, which are null by then.
        this.target = null;

        target.coverImage = null;
        target.auditMask = null;
        target.videoIcon = null;
        target.titleText = null;
        target.activityText = null;
        target.authorText = null;
        target.likeCountText = null;
        target.avatarImage = null;
        target.likeButton = null;
        target.topicText = null;
        target.contentLayout = null;
        target.followIcon = null;

        // Detaching uses this binding's copies because the holder fields naming the same views
        // were cleared just above. The listeners hold the holder, so removing them ends the views'
        // reference to it.
        ugcPicView.setOnClickListener(null);
        ugcPicView = null;
        workDescView.setOnClickListener(null);
        workDescView = null;
        authorNameView.setOnClickListener(null);
        authorNameView = null;
        authorLikesView.setOnClickListener(null);
        authorLikesView = null;
        authorHeadView.setOnClickListener(null);
        authorHeadView = null;
        likesAnimView.setOnClickListener(null);
        likesAnimView = null;
        subjectView.setOnClickListener(null);
        subjectView = null;
    }
}
