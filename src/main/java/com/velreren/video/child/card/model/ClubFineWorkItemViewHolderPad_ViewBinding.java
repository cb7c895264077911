/*
 * Connects ClubFineWorkItemViewHolderPad to its layout: the constructor looks up each of nine
 * views by id, casts it to the field's type and assigns it. Five of those views also get a
 * debouncing listener that forwards to target.onClick. The five clicked views are kept in fields
 * so unbind can detach their listeners, and unbind may run only once because a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.view.FollowStatusIconView;
import com.velreren.video.child.imageloader.FrescoImageView;

public class ClubFineWorkItemViewHolderPad_ViewBinding implements Unbinder {
    private ClubFineWorkItemViewHolderPad target;

    /**
     * These five fields exist only so unbind can remove the click listeners; the target's own
     * fields are cleared separately.
     */
    private View ugcPicClickView;
    private View authorNameClickView;
    private View authorLikesClickView;
    private View authorHeadClickView;
    private View likesAnimClickView;

    public ClubFineWorkItemViewHolderPad_ViewBinding(final ClubFineWorkItemViewHolderPad target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id, and
        // castView checks the view's type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
        target.fv_ugc_pic = Utils.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
        ugcPicClickView = view;
        // Butterknife's debouncing listener drops a click that arrives right after another;
        // onClick adds its own 500 ms throttle on top for the cover and for votes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and cast in a single step.
        target.tv_reviewing = Utils.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
        target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
        target.tv_work_name = Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
        target.tv_author_name = Utils.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        authorNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
        target.tv_author_likes = Utils.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
        authorLikesClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
        target.fv_author_head = Utils.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
        authorHeadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
        target.fv_likes_anim = Utils.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
        likesAnimClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field name follow_status_view is bound to the view with id follow_status_icon.
        target.follow_status_view = Utils.findRequiredViewAsType(source, R.id.follow_status_icon, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        ClubFineWorkItemViewHolderPad target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else so that the check above catches any repeat call.
        this.target = null;

        target.fv_ugc_pic = null;
        target.tv_reviewing = null;
        target.video_btn = null;
        target.tv_work_name = null;
        target.tv_author_name = null;
        target.tv_author_likes = null;
        target.fv_author_head = null;
        target.fv_likes_anim = null;
        target.follow_status_view = null;

        // Listeners are removed from the views themselves, so after unbinding the views no longer
        // reference the holder through them.
        ugcPicClickView.setOnClickListener(null);
        ugcPicClickView = null;
        authorNameClickView.setOnClickListener(null);
        authorNameClickView = null;
        authorLikesClickView.setOnClickListener(null);
        authorLikesClickView = null;
        authorHeadClickView.setOnClickListener(null);
        authorHeadClickView = null;
        likesAnimClickView.setOnClickListener(null);
        likesAnimClickView = null;
    }
}
