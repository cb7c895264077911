/*
 * Connects the tablet holder's mBItemView field to the inflated view and routes that view's clicks
 * to the holder's onClick. unbind reverses this and may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

public class SingleLineHViewHolderPad_ViewBinding implements Unbinder {
    private SingleLineHViewHolderPad target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View bItemView;

    public SingleLineHViewHolderPad_ViewBinding(final SingleLineHViewHolderPad target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the hierarchy, and castView throws if
        // the view is not a BItemView.
        view = Utils.findRequiredView(source, R.id.mBItemView, "field 'mBItemView' and method 'onClick'");
        target.mBItemView = Utils.castView(view, R.id.mBItemView, "field 'mBItemView'", BItemView.class);
        bItemView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the holder.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SingleLineHViewHolderPad target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBItemView = null;

        bItemView.setOnClickListener(null);
        bItemView = null;
    }
}
