/*
 * Connects CartoonFinishShareDialog's annotated fields to views in the inflated layout and sends
 * clicks on the left, right and close views to its onClick. The constructor looks up every view as
 * required, so a missing id or a wrong type fails at binding time with a message naming the field.
 * The three clickable views are kept so that unbind() can detach their listeners. unbind() nulls
 * the dialog's fields and this object's own references, and it may run only once.
 */
package org.teldetix.video.cartoon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import com.velreren.video.child.R;

public class CartoonFinishShareDialog_ViewBinding implements Unbinder {
    private CartoonFinishShareDialog target;

    private View leftView;
    private View rightView;
    private View closeView;

    public CartoonFinishShareDialog_ViewBinding(CartoonFinishShareDialog target, View view) {
        this.target = target;

        View leftViewTmp;
        View rightViewTmp;
        View closeViewTmp;
        // The description string goes into the error raised when the id is missing; castView then
        // checks that the view is a TextView.
        leftViewTmp = ViewFinder.findRequiredView(view, R.id.dialog_left, "field 'dialog_left' and method 'onClick'");
        target.dialog_left = ViewFinder.castView(leftViewTmp, R.id.dialog_left, "field 'dialog_left'", TextView.class);
        this.leftView = leftViewTmp;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, then passes the view to onClick, which branches on its id.
        leftViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rightViewTmp = ViewFinder.findRequiredView(view, R.id.dialog_right, "field 'dialog_right' and method 'onClick'");
        target.dialog_right = ViewFinder.castView(rightViewTmp, R.id.dialog_right, "field 'dialog_right'", TextView.class);
        this.rightView = rightViewTmp;
        rightViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Title, message and star have no click handler, so they only need a lookup and a type
        // check.
        target.dialog_title = ViewFinder.findRequiredViewAsType(view, R.id.dialog_title, "field 'dialog_title'", TextView.class);
        target.dialog_msg = ViewFinder.findRequiredViewAsType(view, R.id.dialog_msg, "field 'dialog_msg'", TextView.class);
        target.img_star = ViewFinder.findRequiredViewAsType(view, R.id.img_star, "field 'img_star'", ImageView.class);
        closeViewTmp = ViewFinder.findRequiredView(view, R.id.common_close_btn, "field 'common_close_btn' and method 'onClick'");
        target.common_close_btn = ViewFinder.castView(closeViewTmp, R.id.common_close_btn, "field 'common_close_btn'", ImageView.class);
        this.closeView = closeViewTmp;
        closeViewTmp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CartoonFinishShareDialog target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialog_left = null;
        target.dialog_right = null;
        target.dialog_title = null;
        target.dialog_msg = null;
        target.img_star = null;
        target.common_close_btn = null;

        // Listeners are cleared before the references are dropped, so these views stop calling
        // into the released dialog.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
