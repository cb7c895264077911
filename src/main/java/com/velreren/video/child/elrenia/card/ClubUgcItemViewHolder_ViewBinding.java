/*
 * Binds a ClubUgcItemViewHolder to a work card using the same twelve resource ids as
 * ClubUgcItemViewHolderPad_ViewBinding, but fills differently named holder fields. Taps on seven
 * views land, debounced, in target.onClick(View): the cover, description, author name, like count,
 * author avatar, like animation and subject. The review mask, video icon, title, info layout and
 * follow icon are bound without listeners. The constructor must finish before unbind(), which
 * resets every field it set and detaches each listener once.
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

public class ClubUgcItemViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. The first unbind() sets it to null, after which this object cannot
     * be reused.
     */
    private ClubUgcItemViewHolder target;

    private View ugcPicView;
    private View workDescView;
    private View authorNameView;
    private View authorLikesView;
    private View authorHeadView;
    private View likesAnimView;
    /**
     * Not the holder's own subjectView: this is the binding's copy of the tv_subject view, kept so
     * its listener can be removed after target.subjectView is nulled.
     */
    private View subjectView;

    public ClubUgcItemViewHolder_ViewBinding(final ClubUgcItemViewHolder target, View source) {
        this.target = target;

        // Each clickable view is fetched once as a plain View, cast for the holder field, and the
        // uncast reference saved. That way the listener is set on the exact object unbind() later
        // clears.
        View view;
        view = ViewFinder.findView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
        target.coverImage = ViewFinder.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
        ugcPicView = view;
        // The anonymous listener captures the final target; until unbind() removes it, the view
        // keeps the holder alive.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no tap handler are looked up and typed in a single findViewAsType call.
        target.reviewMask = ViewFinder.findViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
        target.videoIcon = ViewFinder.findViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
        target.titleView = ViewFinder.findViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
        view = ViewFinder.findView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
        target.activityView = ViewFinder.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
        workDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
        target.authorView = ViewFinder.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        authorNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
        target.likeCountView = ViewFinder.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
        authorLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
        target.avatarView = ViewFinder.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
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
        // After this, both target.subjectView and the binding's subjectView refer to the
        // tv_subject view.
        view = ViewFinder.findView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
        target.subjectView = ViewFinder.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        subjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // infoLayout takes the rl_work_author container, which the Pad binding stores as
        // contentLayout.
        target.infoLayout = ViewFinder.findViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
        target.followIcon = ViewFinder.findViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        ClubUgcItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A repeat call finds this.target already null and throws IllegalStateException before
        // touching anything.
        this.target = null;

        target.coverImage = null;
        target.reviewMask = null;
        target.videoIcon = null;
        target.titleView = null;
        target.activityView = null;
        target.authorView = null;
        target.likeCountView = null;
        target.avatarView = null;
        target.likeButton = null;
        target.subjectView = null;
        target.infoLayout = null;
        target.followIcon = null;

        // Listeners come off after the holder fields are cleared. That order works because every
        // clickable view was also kept in this binding. Each copy is nulled right after its
        // listener, so this object no longer holds the views.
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
