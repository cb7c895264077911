/*
 * Connects a ClubUgcItemViewHolder to the views inside its item layout, and detaches it again
 * later. The constructor looks up twelve views in the source view and writes each one into a field
 * of the holder. For seven of them it also keeps its own reference and installs a debouncing click
 * listener that passes the clicked view to the holder's single onClick. unbind may run only once
 * after construction: it nulls the holder's twelve fields, then removes the seven listeners and
 * drops its own references.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubUgcItemViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder that receives the views. It is null after unbind, and that is how a second unbind
     * is detected.
     */
    private ClubUgcItemViewHolder target;
    /**
     * This field and the six below keep the clickable views, so unbind can still remove their
     * listeners after the holder's own fields have been nulled.
     */
    private View ugcPicView;
    private View workDescView;
    private View authorNameView;
    private View authorLikesView;
    private View authorHeadView;
    private View likesAnimView;
    private View subjectView;

    /**
     * Every lookup is required. A missing id, or a view of a different class, makes ButterKnife
     * throw an IllegalStateException that quotes the description string, so the layout must
     * contain all twelve ids.
     */
    public ClubUgcItemViewHolder_ViewBinding(final ClubUgcItemViewHolder target, View source) {
        this.target = target;
        View view;
        // All seven clickable views forward to the same target.onClick. The view passed in is the
        // only thing that tells the holder which one was tapped.
        view = Utils.findRequiredView(source, R.id.video_cover, "field 'fv_ugc_pic' and method 'onClick'");
        target.fv_ugc_pic = Utils.castView(view, R.id.video_cover, "field 'fv_ugc_pic'", FrescoImageView.class);
        ugcPicView = view;
        // The debouncing listener ignores further clicks until the main thread has finished with
        // the current one, so a quick double tap reaches onClick once.
        ugcPicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_reviewing, video_btn and tv_work_name are bound without a listener, so taps on them
        // are not forwarded to onClick.
        target.tv_reviewing = Utils.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
        target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
        target.tv_work_name = Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
        target.tv_work_desc = Utils.castView(view2, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
        workDescView = view2;
        workDescView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
        target.tv_author_name = Utils.castView(view3, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        authorNameView = view3;
        authorNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
        target.tv_author_likes = Utils.castView(view4, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
        authorLikesView = view4;
        authorLikesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
        target.fv_author_head = Utils.castView(view5, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
        authorHeadView = view5;
        authorHeadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id likes_anim fills the field fv_likes_anim; the description string names the field,
        // not the id.
        View view6 = Utils.findRequiredView(source, R.id.likes_anim, "field 'fv_likes_anim' and method 'onClick'");
        target.fv_likes_anim = Utils.castView(view6, R.id.likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
        likesAnimView = view6;
        likesAnimView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
        target.tv_subject = Utils.castView(view7, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        subjectView = view7;
        subjectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last two views are plain lookups with no listener.
        target.rl_work_author = Utils.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
        target.follow_status_view = Utils.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is nulled before any clearing, so a repeated
        // call fails at the check rather than clearing twice.
        ClubUgcItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fv_ugc_pic = null;
        target.tv_reviewing = null;
        target.video_btn = null;
        target.tv_work_name = null;
        target.tv_work_desc = null;
        target.tv_author_name = null;
        target.tv_author_likes = null;
        target.fv_author_head = null;
        target.fv_likes_anim = null;
        target.tv_subject = null;
        target.rl_work_author = null;
        target.follow_status_view = null;

        // Removing the listeners lets the views drop the anonymous listeners, which still hold a
        // reference to the holder captured in the constructor.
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
