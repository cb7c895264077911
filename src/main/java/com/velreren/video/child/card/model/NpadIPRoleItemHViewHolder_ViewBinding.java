/*
 * Binds an NpadIPRoleItemHViewHolder to a ColorCircleView background, a clickable icon image, a
 * root layout and a name text. Only the icon forwards clicks to the holder's onClick. unbind nulls
 * the four fields and removes that listener, once only.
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

import org.teldetix.video.view.ColorCircleView;

public class NpadIPRoleItemHViewHolder_ViewBinding implements Unbinder {
    private NpadIPRoleItemHViewHolder target;
    private View albumNumView;

    public NpadIPRoleItemHViewHolder_ViewBinding(final NpadIPRoleItemHViewHolder target, View source) {
        this.target = target;
        // albumBg1 is cast to ColorCircleView here, so the layout behind this holder must use that
        // type under the id.
        target.colorCircleView = ViewFinder.findRequiredViewAsType(source, 2131361974, "field 'albumBg1'", ColorCircleView.class);
        // castView reuses this lookup, so imageView and the clicked view are the same object.
        View albumNumView = ViewFinder.findRequiredView(source, 2131362001, "field 'albumNum1' and method 'onClick'");
        target.imageView = ViewFinder.castView(albumNumView, 2131362001, "field 'albumNum1'", FrescoImageView.class);
        this.albumNumView = albumNumView;
        albumNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rootLayout = ViewFinder.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.nameText = ViewFinder.findRequiredViewAsType(source, 2131363957, "field 'ip_name'", FontTextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NpadIPRoleItemHViewHolder target = this.target;
        // Only albumNumView had a listener, so it is the only view unbind needs to detach.
        if (target != null) {
            this.target = null;
            target.colorCircleView = null;
            target.imageView = null;
            target.rootLayout = null;
            target.nameText = null;
            this.albumNumView.setOnClickListener(null);
            this.albumNumView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
