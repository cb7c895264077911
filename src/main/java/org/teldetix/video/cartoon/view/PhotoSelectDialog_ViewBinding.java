/*
 * Sends taps on the three option views to the dialog's onClick, which tells them apart by id, and
 * sets no view fields on the dialog. Each view is kept here so unbind can remove its listener, and
 * a second unbind throws.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class PhotoSelectDialog_ViewBinding implements Unbinder {
    private PhotoSelectDialog target;

    private View firstOptionView;

    private View secondOptionView;

    private View thirdOptionView;


    public PhotoSelectDialog_ViewBinding(final PhotoSelectDialog target, View source) {
        this.target = target;
        View view = ViewFinder.findRequiredView(source, R.id.first, "method 'onClick'");
        firstOptionView = view;
        // The debouncing listener drops a tap that follows another too closely, so a quick double
        // tap reports an option only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = ViewFinder.findRequiredView(source, R.id.second, "method 'onClick'");
        secondOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = ViewFinder.findRequiredView(source, R.id.third, "method 'onClick'");
        thirdOptionView = view;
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
            // Clearing target before the listeners makes a repeated call fail at the null check
            // instead of touching view fields that are already cleared.
            target = null;
            firstOptionView.setOnClickListener(null);
            firstOptionView = null;

            secondOptionView.setOnClickListener(null);
            secondOptionView = null;

            thirdOptionView.setOnClickListener(null);
            thirdOptionView = null;
        }
    }
}
