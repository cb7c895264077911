/*
 * Sends taps on the confirm view to the dialog's onClick through a debouncing listener and sets no
 * view fields on the dialog. unbind removes that listener and throws if it is called a second
 * time.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class InventionLoginStateChangeDialog_ViewBinding implements Unbinder {
    private InventionLoginStateChangeDialog target;

    private View confirmView;

    public InventionLoginStateChangeDialog_ViewBinding(final InventionLoginStateChangeDialog target, View source) {
        this.target = target;
        View view = ViewFinder.findRequiredView(source, R.id.confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            confirmView.setOnClickListener(null);
            confirmView = null;
        }
    }
}
