/*
 * Binds the views of a CardSub550ViewHolder and wires its clicks, then undoes all of it in unbind.
 * The constructor finds each view in the source layout by resource id. It assigns the typed views
 * to the holder's fields and sends clicks from the video container and the four role views to
 * target.onClick. The untyped view references are kept in this object so unbind can remove their
 * listeners later. Call unbind once only; a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

public class CardSub550ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind then sets it to null and uses that null to
     * detect a repeated call.
     */
    private CardSub550ViewHolder target;

    /**
     * Kept only so unbind can remove the click listener it set on this view.
     */
    private View rl_videoView;
    private View mRoleViews;
    private View mRoleViews1;
    private View mRoleViews2;
    private View mRoleViews3;

    public CardSub550ViewHolder_ViewBinding(final CardSub550ViewHolder target, View source) {
        this.target = target;
        View view;
        // Butter Knife's findRequiredView throws when the id is missing, so a layout without this
        // view fails here. The same view becomes the rlVideo field and a click source.
        view = Utils.findRequiredView(source, 2131365300, "field 'rlVideo' and method 'onClick'");
        target.rlVideo = Utils.castView(view, 2131365300, "field 'rlVideo'", RelativeLayout.class);
        rl_videoView = view;
        // The debouncing listener forwards to target.onClick and drops rapid repeat clicks across
        // all Butter Knife listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgVideo = Utils.findRequiredViewAsType(source, 2131363350, "field 'imgVideo'", FrescoImageView.class);
        target.card_view = Utils.findRequiredViewAsType(source, 2131362351, "field 'card_view'", FrameLayout.class);
        target.ll_role_bg = Utils.findRequiredViewAsType(source, 2131363772, "field 'll_role_bg'", LinearLayout.class);
        // The four role views are looked up here as plain Views for click wiring. They are looked
        // up again by the same ids below to fill the typed list.
        view = Utils.findRequiredView(source, 2131365309, "method 'onClick'");
        mRoleViews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131365310, "method 'onClick'");
        mRoleViews1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131365311, "method 'onClick'");
        mRoleViews2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131365312, "method 'onClick'");
        mRoleViews3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // listFilteringNull drops null entries. Each required lookup throws before a null could
        // reach it, so the list holds all four role images in id order.
        target.mRoleViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, 2131365309, "field 'mRoleViews'", FrescoImageView.class),
                Utils.findRequiredViewAsType(source, 2131365310, "field 'mRoleViews'", FrescoImageView.class),
                Utils.findRequiredViewAsType(source, 2131365311, "field 'mRoleViews'", FrescoImageView.class),
                Utils.findRequiredViewAsType(source, 2131365312, "field 'mRoleViews'", FrescoImageView.class));
    }

    @Override
    public void unbind() {
        CardSub550ViewHolder target = this.target;
        // A second unbind lands here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlVideo = null;
        target.imgVideo = null;
        target.card_view = null;
        target.ll_role_bg = null;
        target.mRoleViews = null;

        // Each listener is removed before the reference is dropped, so the views stop calling into
        // the detached holder.
        rl_videoView.setOnClickListener(null);
        rl_videoView = null;
        mRoleViews.setOnClickListener(null);
        mRoleViews = null;
        mRoleViews1.setOnClickListener(null);
        mRoleViews1 = null;

        mRoleViews2.setOnClickListener(null);
        mRoleViews2 = null;

        mRoleViews3.setOnClickListener(null);
        mRoleViews3 = null;

    }
}
