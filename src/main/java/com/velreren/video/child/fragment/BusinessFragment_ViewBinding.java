/*
 * Binds BusinessFragment's views: it fills the title field and routes back-button clicks to
 * onClick. unbind undoes both and may be called only once.
 */
package com.velreren.video.child.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class BusinessFragment_ViewBinding implements Unbinder {
    private BusinessFragment target;
    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View sourceView;

    @UiThread
    public BusinessFragment_ViewBinding(final BusinessFragment target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or it is not a TextView, so a layout
        // change fails at binding time.
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        sourceView = Utils.findRequiredView(source, R.id.top_bar_back_button, "method 'onClick'");
        // Quick repeated taps are filtered, so one burst of taps triggers a single onClick.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessFragment target = this.target;
        this.target = null;

        // Clearing target on the first call makes a second unbind fail here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.top_bar_title = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
