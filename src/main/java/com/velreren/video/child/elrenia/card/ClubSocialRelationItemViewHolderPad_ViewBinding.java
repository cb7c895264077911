/*
 * Binds a ClubSocialRelationItemViewHolderPad to its layout. The avatar and nickname views are
 * stored in holder fields and given click listeners that forward to the holder's onClick, while
 * the follow view is only stored. The two clickable views are also kept in this binding's own
 * fields, so unbind() can detach their listeners after clearing the holder fields. The ids and
 * wiring match ClubSocialRelationItemViewHolder_ViewBinding; only the holder type differs.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.elrenia.view.FansAndFollowView;
import com.velreren.video.child.view.VipHeadView;

import com.velreren.video.child.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubSocialRelationItemViewHolderPad_ViewBinding implements Unbinder {
    private ClubSocialRelationItemViewHolderPad target;

    /**
     * Kept here rather than read back from the holder, because unbind() nulls the holder fields
     * before it detaches listeners.
     */
    private View socialUserHeadView;
    private View socialUserNameView;

    public ClubSocialRelationItemViewHolderPad_ViewBinding(final ClubSocialRelationItemViewHolderPad target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findView(source, R.id.social_user_head, "field 'social_user_head' and method 'onClick'");
        target.avatar = ViewFinder.castView(view, R.id.social_user_head, "field 'social_user_head'", VipHeadView.class);
        socialUserHeadView = view;
        // DebouncingOnClickListener drops taps that arrive too soon after one it has just passed
        // on. Both listeners call the same target.onClick, handing it the tapped view p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findView(source, R.id.social_user_name, "field 'social_user_name' and method 'onClick'");
        target.nicknameText = ViewFinder.castView(view, R.id.social_user_name, "field 'social_user_name'", TextView.class);
        socialUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fansView = ViewFinder.findViewAsType(source, R.id.btn_social_follow, "field 'btn_social_follow'", FansAndFollowView.class);
    }

    @Override
    public void unbind() {
        ClubSocialRelationItemViewHolderPad target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.nicknameText = null;
        target.fansView = null;

        socialUserHeadView.setOnClickListener(null);
        socialUserHeadView = null;
        socialUserNameView.setOnClickListener(null);
        socialUserNameView = null;
    }
}
