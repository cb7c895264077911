/*
 * Connects the phone holder's mBItemView field to the inflated view and sends that view's clicks
 * to the holder's onClick. unbind undoes the wiring and throws if it is called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.widget.BItemView;

public class SingleLineHViewHolder_ViewBinding implements Unbinder {
    private SingleLineHViewHolder target;

    /**
     * Holds the clicked view so its listener can be removed on unbind.
     */
    private View bItemView;

    public SingleLineHViewHolder_ViewBinding(final SingleLineHViewHolder target, View source) {
        this.target = target;

        View view;
        // Lookup and cast both fail fast with an exception when the layout lacks the id or holds
        // another type.
        view = Utils.findRequiredView(source, R.id.mBItemView, "field 'mBItemView' and method 'onClick'");
        target.mBItemView = Utils.castView(view, R.id.mBItemView, "field 'mBItemView'", BItemView.class);
        bItemView = view;
        // Clicks pass through a debouncing listener, so quick repeats are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SingleLineHViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.mBItemView = null;

        bItemView.setOnClickListener(null);
        bItemView = null;
    }
}
