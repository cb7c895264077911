/*
 * Binds the avatar, name and follow button of ClubSocialRelationItemViewHolderPad, and routes
 * avatar and name clicks to its onClick through ButterKnife's debouncing listener. The two
 * clickable views are kept so unbind can detach their listeners after nulling the holder's fields.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.view.VipHeadView;

public class ClubSocialRelationItemViewHolderPad_ViewBinding  implements Unbinder {
    private ClubSocialRelationItemViewHolderPad target;
    /**
     * Held only so unbind can remove the click listeners set on these two views.
     */
    private View headClickView;
    private View nameClickView;

    public ClubSocialRelationItemViewHolderPad_ViewBinding(final ClubSocialRelationItemViewHolderPad target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.social_user_head, "field 'social_user_head' and method 'onClick'");
        target.social_user_head = Utils.castView(view, R.id.social_user_head, "field 'social_user_head'", VipHeadView.class);
        headClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it,
        // then calls doClick, which passes the clicked view to the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_user_name, "field 'social_user_name' and method 'onClick'");
        target.social_user_name = Utils.castView(view, R.id.social_user_name, "field 'social_user_name'", TextView.class);
        nameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The follow button is bound without a click listener here.
        target.btn_social_follow = Utils.findRequiredViewAsType(source, R.id.btn_social_follow, "field 'btn_social_follow'", FansAndFollowView.class);

    }

    @Override
    public void unbind() {
        ClubSocialRelationItemViewHolderPad target = this.target;
        // A second unbind throws; removing the listeners means the views no longer reach the
        // holder through them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.social_user_head = null;
        target.social_user_name = null;
        target.btn_social_follow = null;
        headClickView.setOnClickListener(null);
        headClickView = null;
        nameClickView.setOnClickListener(null);
        nameClickView = null;
    }
}
