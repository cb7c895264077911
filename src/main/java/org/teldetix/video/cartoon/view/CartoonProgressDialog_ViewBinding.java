/*
 * Looks up the progress dialog's percent label, progress bar and cancel button in the inflated
 * layout. If any is missing or of the wrong type, binding fails at once with a descriptive
 * message. Only the cancel button gets a click listener, which passes through debouncing to the
 * dialog's onClick. unbind() clears the fields and the listener and throws if called a second
 * time.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CartoonProgressDialog_ViewBinding implements Unbinder {
    private CartoonProgressDialog target;

    private View cancelView;

    public CartoonProgressDialog_ViewBinding(CartoonProgressDialog target, View view) {
        this.target = target;

        View cancelViewTmp;
        target.dialog_progress_percent = ViewFinder.findRequiredViewAsType(view, R.id.dialog_progress_percent, "field 'dialog_progress_percent'", TextView.class);
        target.dialog_progressbar = ViewFinder.findRequiredViewAsType(view, R.id.dialog_progressbar, "field 'dialog_progressbar'", ProgressBar.class);
        // The cancel view is both a field and a click source, so it is looked up once and then
        // cast to FontTextView.
        cancelViewTmp = ViewFinder.findRequiredView(view, R.id.dialog_cancel, "field 'dialog_cancel' and method 'onClick'");
        target.dialog_cancel = ViewFinder.castView(cancelViewTmp, R.id.dialog_cancel, "field 'dialog_cancel'", FontTextView.class);
        this.cancelView = cancelViewTmp;
        // The debouncing listener drops a repeat tap that arrives before the previous tap has been
        // handled.
        cancelViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CartoonProgressDialog target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialog_progress_percent = null;
        target.dialog_progressbar = null;
        target.dialog_cancel = null;

        // Detaching the listener stops the cancel view from calling into the dialog after
        // unbinding.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
