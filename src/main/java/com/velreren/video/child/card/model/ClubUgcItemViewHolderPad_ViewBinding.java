/*
 * Connects a ClubUgcItemViewHolderPad to its item view. The constructor looks up each required
 * child by id, casts it into the holder's field, and gives each of the seven clickable views a
 * DebouncingOnClickListener that forwards to target.onClick. Those seven views are also kept here
 * so unbind can detach their listeners. unbind nulls every holder field and throws on a second
 * call.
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

public class ClubUgcItemViewHolderPad_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private ClubUgcItemViewHolderPad target;

    /**
     * The clickable views are kept only so unbind can remove their listeners.
     */
    private View viewFvUgcPic;
    private View viewTvWorkDesc;
    private View viewTvAuthorName;
    private View viewTvAuthorLikes;
    private View viewFvAuthorHead;
    private View viewFvLikesAnim;
    private View viewTvSubject;

    public ClubUgcItemViewHolderPad_ViewBinding(final ClubUgcItemViewHolderPad target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the message names the field and the
        // onClick method that need the view.
        view = Utils.findRequiredView(source, R.id.fv_ugc_pic, "field 'fv_ugc_pic' and method 'onClick'");
        target.fv_ugc_pic = Utils.castView(view, R.id.fv_ugc_pic, "field 'fv_ugc_pic'", FrescoImageView.class);
        viewFvUgcPic = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding them to
        // the holder's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Non-clickable views are looked up and cast in one call, with no listener attached.
        target.tv_reviewing = Utils.findRequiredViewAsType(source, R.id.tv_reviewing, "field 'tv_reviewing'", TextView.class);
        target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
        target.tv_work_name = Utils.findRequiredViewAsType(source, R.id.tv_work_name, "field 'tv_work_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_work_desc, "field 'tv_work_desc' and method 'onClick'");
        target.tv_work_desc = Utils.castView(view, R.id.tv_work_desc, "field 'tv_work_desc'", TextView.class);
        viewTvWorkDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name' and method 'onClick'");
        target.tv_author_name = Utils.castView(view, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
        viewTvAuthorName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_author_likes, "field 'tv_author_likes' and method 'onClick'");
        target.tv_author_likes = Utils.castView(view, R.id.tv_author_likes, "field 'tv_author_likes'", TextView.class);
        viewTvAuthorLikes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fv_author_head, "field 'fv_author_head' and method 'onClick'");
        target.fv_author_head = Utils.castView(view, R.id.fv_author_head, "field 'fv_author_head'", FrescoImageView.class);
        viewFvAuthorHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fv_likes_anim, "field 'fv_likes_anim' and method 'onClick'");
        target.fv_likes_anim = Utils.castView(view, R.id.fv_likes_anim, "field 'fv_likes_anim'", FrescoImageView.class);
        viewFvLikesAnim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_subject, "field 'tv_subject' and method 'onClick'");
        target.tv_subject = Utils.castView(view, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        viewTvSubject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_work_author = Utils.findRequiredViewAsType(source, R.id.rl_work_author, "field 'rl_work_author'", RelativeLayout.class);
        target.follow_status_view = Utils.findRequiredViewAsType(source, R.id.follow_status_view, "field 'follow_status_view'", FollowStatusIconView.class);
    }

    @Override
    public void unbind() {
        ClubUgcItemViewHolderPad target = this.target;
        // A second unbind fails here instead of touching already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All holder fields are nulled so the holder no longer references its views.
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

        // Listeners are detached so the views no longer reference the holder through the
        // forwarding click handlers.
        viewFvUgcPic.setOnClickListener(null);
        viewFvUgcPic = null;
        viewTvWorkDesc.setOnClickListener(null);
        viewTvWorkDesc = null;
        viewTvAuthorName.setOnClickListener(null);
        viewTvAuthorName = null;
        viewTvAuthorLikes.setOnClickListener(null);
        viewTvAuthorLikes = null;
        viewFvAuthorHead.setOnClickListener(null);
        viewFvAuthorHead = null;
        viewFvLikesAnim.setOnClickListener(null);
        viewFvLikesAnim = null;
        viewTvSubject.setOnClickListener(null);
        viewTvSubject = null;
    }
}
