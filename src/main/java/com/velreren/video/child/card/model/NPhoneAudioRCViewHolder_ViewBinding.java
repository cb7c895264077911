/*
 * Binds an NPhoneAudioRCViewHolder to a PhoneBItemView row and a delete ImageView, and routes
 * clicks on both to the holder's single onClick. That method must tell the two apart by the View
 * it receives. unbind clears the fields and listeners once, and throws if it is called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PhoneBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NPhoneAudioRCViewHolder_ViewBinding implements Unbinder {
    private NPhoneAudioRCViewHolder target;
    private View traceItemView;
    private View deleteView;

    public NPhoneAudioRCViewHolder_ViewBinding(final NPhoneAudioRCViewHolder target, View source) {
        this.target = target;
        // One lookup serves two purposes: castView reuses this View for the itemView field, and
        // the same object gets the listener below.
        View traceItemView = ViewFinder.findRequiredView(source, 2131367246, "field 'traceItemB' and method 'onClick'");
        target.itemView = ViewFinder.castView(traceItemView, 2131367246, "field 'traceItemB'", PhoneBItemView.class);
        this.traceItemView = traceItemView;
        // DebouncingOnClickListener drops rapid repeat taps before doClick forwards the tap to the
        // holder.
        traceItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = ViewFinder.findRequiredView(source, 2131367910, "field 'mDelete' and method 'onClick'");
        target.deleteIcon = ViewFinder.castView(deleteView, 2131367910, "field 'mDelete'", ImageView.class);
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NPhoneAudioRCViewHolder target = this.target;
        // The listeners are cleared in unbind because each one holds the captured target.
        if (target != null) {
            this.target = null;
            target.itemView = null;
            target.deleteIcon = null;
            this.traceItemView.setOnClickListener(null);
            this.traceItemView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
