/*
 * Binds an NPhoneRCAndFavorViewHolder. A PhoneBItemView, a delete FrameLayout and a view used only
 * for clicks all send taps to the holder's onClick, and root_rl is stored as favorLayout. unbind
 * nulls three holder fields and detaches all three listeners, once only.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NPhoneRCAndFavorViewHolder_ViewBinding implements Unbinder {
    private NPhoneRCAndFavorViewHolder target;
    /**
     * Has no holder field of its own. This reference is the only way unbind can later remove its
     * listener.
     */
    private View clickOnlyView;
    private View traceItemView;
    private View deleteView;

    public NPhoneRCAndFavorViewHolder_ViewBinding(final NPhoneRCAndFavorViewHolder target, View source) {
        this.target = target;
        View traceItemView = ViewFinder.findRequiredView(source, 2131367246, "field 'traceItemB' and method 'onClick'");
        target.itemView = ViewFinder.castView(traceItemView, 2131367246, "field 'traceItemB'", PhoneBItemView.class);
        this.traceItemView = traceItemView;
        traceItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = ViewFinder.findRequiredView(source, 2131367910, "field 'mDelete' and method 'onClick'");
        // The mDelete id is cast to FrameLayout here, but to ImageView in the audio holders. The
        // layout this holder uses must place a FrameLayout under that id.
        target.deleteLayout = ViewFinder.castView(deleteView, 2131367910, "field 'mDelete'", FrameLayout.class);
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.favorLayout = ViewFinder.findRequiredViewAsType(source, 2131366347, "field 'root_rl'", RelativeLayout.class);
        // The description names only the method, so the view gets a listener but is never assigned
        // to the holder.
        View clickOnlyView = ViewFinder.findRequiredView(source, 2131363459, "method 'onClick'");
        this.clickOnlyView = clickOnlyView;
        // A third listener routes to the same onClick, so the holder must tell all three views
        // apart by the View argument.
        clickOnlyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneRCAndFavorViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.itemView = null;
            target.deleteLayout = null;
            target.favorLayout = null;
            // All three listeners are removed, because each one captured target.
            this.traceItemView.setOnClickListener(null);
            this.traceItemView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            this.clickOnlyView.setOnClickListener(null);
            this.clickOnlyView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
