/*
 * Binds a ClubSocialRelationItemViewHolder to its layout. The avatar (social_user_head) and
 * nickname (social_user_name) go into holder fields and also get debounced listeners that call
 * target.onClick with the tapped view. The follow view is stored without a listener. unbind() may
 * run once: it clears the three holder fields, then removes both listeners.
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

public class ClubSocialRelationItemViewHolder_ViewBinding implements Unbinder {
    private ClubSocialRelationItemViewHolder target;

    private View socialUserHeadView;
    private View socialUserNameView;

    /**
     * target is final because the anonymous listeners capture it; they keep the holder reachable
     * from the views until unbind() sets each listener to null.
     */
    public ClubSocialRelationItemViewHolder_ViewBinding(final ClubSocialRelationItemViewHolder target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findView(source, R.id.social_user_head, "field 'social_user_head' and method 'onClick'");
        target.avatar = ViewFinder.castView(view, R.id.social_user_head, "field 'social_user_head'", VipHeadView.class);
        socialUserHeadView = view;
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
        ClubSocialRelationItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.nicknameText = null;
        target.fansView = null;

        // Without detaching, a later tap on the avatar or nickname would still call target.onClick
        // after the holder's view fields were nulled. Each view reference is dropped right after
        // its listener.
        socialUserHeadView.setOnClickListener(null);
        socialUserHeadView = null;
        socialUserNameView.setOnClickListener(null);
        socialUserNameView = null;
    }
}
