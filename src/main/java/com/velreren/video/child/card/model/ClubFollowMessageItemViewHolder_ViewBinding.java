/*
 * Wires the follow-message holder to its layout. Each bound field is looked up by id in the source
 * view and cast to its declared type. The avatar and the follow button get click listeners that
 * forward to the holder's onClick, and both views are kept here so unbind can detach those
 * listeners. unbind clears every field and listener; a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class ClubFollowMessageItemViewHolder_ViewBinding implements Unbinder {
    private ClubFollowMessageItemViewHolder target;

    /**
     * These two fields exist only so unbind can remove the click listeners it set.
     */
    private View user_imgView;

    private View follow_status_btnView;

    public ClubFollowMessageItemViewHolder_ViewBinding(final ClubFollowMessageItemViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, with this field description in the message, if the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClick'");
        target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", FrescoImageView.class);
        user_imgView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);
        target.user_action = Utils.findRequiredViewAsType(source, R.id.user_action, "field 'user_action'", FontTextView.class);
        target.action_time = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'action_time'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.follow_status_btn, "field 'follow_status_btn' and method 'onClick'");
        target.follow_status_btn = Utils.castView(view, R.id.follow_status_btn, "field 'follow_status_btn'", FontTextView.class);
        follow_status_btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.follow_loading_view = Utils.findRequiredViewAsType(source, R.id.follow_loading_view, "field 'follow_loading_view'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        ClubFollowMessageItemViewHolder target = this.target;
        // A null target marks bindings as already cleared, so unbind can run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_img = null;
        target.user_name = null;
        target.user_action = null;
        target.action_time = null;
        target.follow_status_btn = null;
        target.follow_loading_view = null;

        // The listeners reference the holder, so they are removed along with the views.
        user_imgView.setOnClickListener(null);
        user_imgView = null;
        follow_status_btnView.setOnClickListener(null);
        follow_status_btnView = null;
    }
}
