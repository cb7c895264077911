/*
 * Binds an NPhoneIPRoleItemHViewHolder to its background image, clickable icon, root layout and
 * name text. Only the icon, albumNum1, is clickable, and it forwards to the holder's onClick.
 * unbind runs once and removes that listener.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.norvabex.cupid.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NPhoneIPRoleItemHViewHolder_ViewBinding implements Unbinder {
    private NPhoneIPRoleItemHViewHolder target;
    private View albumNumView;

    public NPhoneIPRoleItemHViewHolder_ViewBinding(final NPhoneIPRoleItemHViewHolder target, View source) {
        this.target = target;
        // bgImage must be a FrescoImageView here, while the pad holder casts the same id to
        // ColorCircleView. Each layout therefore has to supply the matching type.
        target.bgImage = ViewFinder.findRequiredViewAsType(source, 2131361974, "field 'albumBg1'", FrescoImageView.class);
        // The description names both the field and onClick because this single view is stored as
        // iconImage and also gets the listener.
        View albumNumView = ViewFinder.findRequiredView(source, 2131362001, "field 'albumNum1' and method 'onClick'");
        target.iconImage = ViewFinder.castView(albumNumView, 2131362001, "field 'albumNum1'", FrescoImageView.class);
        this.albumNumView = albumNumView;
        albumNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // root is looked up with R.id.root instead of a number literal.
        target.root = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.nameTv = ViewFinder.findRequiredViewAsType(source, 2131363957, "field 'ip_name'", FontTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneIPRoleItemHViewHolder target = this.target;
        // Only albumNumView needs its listener removed; the other three fields are plain
        // references.
        if (target != null) {
            this.target = null;
            target.bgImage = null;
            target.iconImage = null;
            target.root = null;
            target.nameTv = null;
            this.albumNumView.setOnClickListener(null);
            this.albumNumView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
