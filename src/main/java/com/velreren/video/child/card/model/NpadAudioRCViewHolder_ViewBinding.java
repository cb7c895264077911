/*
 * Binds an NpadAudioRCViewHolder to a PadBItemView row and a delete ImageView. Clicks on both go
 * to the holder's onClick. unbind clears the two fields and both listeners, and throws on a repeat
 * call.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.widget.PadBItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class NpadAudioRCViewHolder_ViewBinding implements Unbinder {
    private NpadAudioRCViewHolder target;
    private View traceItemView;
    private View deleteView;

    public NpadAudioRCViewHolder_ViewBinding(final NpadAudioRCViewHolder target, View source) {
        this.target = target;
        View traceItemView = ViewFinder.findRequiredView(source, 2131367246, "field 'traceItemB' and method 'onClick'");
        // The row is cast to PadBItemView here, whereas the phone audio holder casts the same id
        // to PhoneBItemView.
        target.itemView = ViewFinder.castView(traceItemView, 2131367246, "field 'traceItemB'", PadBItemView.class);
        this.traceItemView = traceItemView;
        traceItemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = ViewFinder.findRequiredView(source, 2131367910, "field 'mDelete' and method 'onClick'");
        // The holder's field is also called deleteView, the same name as this binding's own field.
        // target.deleteView and this.deleteView point to the same View until unbind nulls both.
        target.deleteView = ViewFinder.castView(deleteView, 2131367910, "field 'mDelete'", ImageView.class);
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
        NpadAudioRCViewHolder target = this.target;
        if (target != null) {
            // Once target is null, a second unbind skips straight to the exception.
            this.target = null;
            target.itemView = null;
            target.deleteView = null;
            this.traceItemView.setOnClickListener(null);
            this.traceItemView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
