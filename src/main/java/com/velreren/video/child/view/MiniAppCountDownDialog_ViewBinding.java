/*
 * Connects the dialog's fields to views found by id in the inflated layout. It also routes clicks
 * on the countdown button, the cancel text and the close icon to onViewClicked. It keeps its own
 * references to those three clickable views so that unbind() can detach their listeners and clear
 * the dialog's fields. Binding is single-use, and a second unbind() throws.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

import org.teldetix.video.view.CountDownTextView;

public class MiniAppCountDownDialog_ViewBinding implements Unbinder {
    private MiniAppCountDownDialog target;
    private View countdownBtnView;
    private View tvCancelView;
    private View ivCloseView;
    
    public MiniAppCountDownDialog_ViewBinding(final MiniAppCountDownDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
        // A missing view makes the lookup fail, using the description string that names the field
        // and method, instead of leaving a null field.
        View findRequiredView = Utils.findRequiredView(source, R.id.countdown_btn, "field 'countdownBtn' and method 'onViewClicked'");
        target.countdownBtn = Utils.castView(findRequiredView, R.id.countdown_btn, "field 'countdownBtn'", CountDownTextView.class);
        this.countdownBtnView = findRequiredView;
        // The debouncing listener ignores clicks that follow quickly after one has just been
        // dispatched, so a fast double tap reaches onViewClicked once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(findRequiredView2, R.id.tv_cancel, "field 'tvCancel'", FontTextView.class);
        this.tvCancelView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        // ivClose is declared as a plain View, so it needs no cast, unlike the other bound fields.
        target.ivClose = findRequiredView3;
        this.ivCloseView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }
    
    @Override
    public void unbind() {
        MiniAppCountDownDialog target2 = this.target;
        // target doubles as the bound flag: it is nulled first, so a repeated call falls through
        // to the exception.
        if (target2 != null) {
            this.target = null;
            target2.tvTitle = null;
            target2.countdownBtn = null;
            target2.tvCancel = null;
            target2.ivClose = null;
            // Removing the listeners stops the detached views from calling back into a dialog
            // whose view fields are now null.
            this.countdownBtnView.setOnClickListener(null);
            this.countdownBtnView = null;
            this.tvCancelView.setOnClickListener(null);
            this.tvCancelView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
