/*
 * Binds an NpadRCAndFavorViewHolder. A PadBItemView, a delete ImageView and a view used only for
 * clicks each forward taps to the holder's onClick, and root_rl is stored as favorLayout. unbind
 * nulls the three holder fields, detaches the three listeners, and accepts only one call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NpadRCAndFavorViewHolder_ViewBinding implements Unbinder {
    private NpadRCAndFavorViewHolder target;
    /**
     * This view has no holder field. This binding's reference is what lets unbind remove its
     * listener.
     */
    private View clickOnlyView;
    private View traceItemView;
    private View deleteView;

    public NpadRCAndFavorViewHolder_ViewBinding(final NpadRCAndFavorViewHolder target, View source) {
        this.target = target;
        View traceItemView = ViewFinder.findRequiredView(source, 2131367246, "field 'traceItemB' and method 'onClick'");
        target.itemView = ViewFinder.castView(traceItemView, 2131367246, "field 'traceItemB'", PadBItemView.class);
        this.traceItemView = traceItemView;
        traceItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = ViewFinder.findRequiredView(source, 2131367910, "field 'mDelete' and method 'onClick'");
        // Here mDelete is an ImageView, while the phone favor holder needs a FrameLayout under the
        // same id.
        target.deleteView = ViewFinder.castView(deleteView, 2131367910, "field 'mDelete'", ImageView.class);
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.favorLayout = ViewFinder.findRequiredViewAsType(source, 2131366347, "field 'root_rl'", RelativeLayout.class);
        // The description mentions only onClick, so this view is never stored on the holder.
        View clickOnlyView = ViewFinder.findRequiredView(source, 2131363459, "method 'onClick'");
        this.clickOnlyView = clickOnlyView;
        clickOnlyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NpadRCAndFavorViewHolder target = this.target;
        // Fields are nulled first and listeners second. Both steps run only on the first call.
        if (target != null) {
            this.target = null;
            target.itemView = null;
            target.deleteView = null;
            target.favorLayout = null;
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
