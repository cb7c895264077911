/*
 * Binds the three text views into the dialog's fields and attaches debounced listeners to the copy
 * and close buttons. Both listeners call the dialog's onClick, which tells them apart by view id.
 * The close button gets only a listener and no field. unbind nulls the three fields, removes both
 * listeners, and throws if called again.
 */
package com.velreren.video.child.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class SubscribeQbbWechatDialog_ViewBinding implements Unbinder {

    private SubscribeQbbWechatDialog target;
    /**
     * The two views that received listeners here, kept so that unbind can clear those same
     * listeners.
     */
    private View viewCopyCodeButton;
    private View viewCloseBtn;

    public SubscribeQbbWechatDialog_ViewBinding(SubscribeQbbWechatDialog target, View source) {
        this.target = target;

        View view;
        target.score_code = Utils.findRequiredViewAsType(source, R.id.score_code, "field 'score_code'", FontTextView.class);
        // One lookup serves both the field and the listener, and castView throws if the view is
        // not a FontTextView.
        view = Utils.findRequiredView(source, R.id.copy_code_button, "field 'copy_code_button' and method 'onClick'");
        target.copy_code_button = Utils.castView(view, R.id.copy_code_button, "field 'copy_code_button'", FontTextView.class);
        viewCopyCodeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.get_score_hint = Utils.findRequiredViewAsType(source, R.id.get_score_hint, "field 'get_score_hint'", FontTextView.class);
        // closeBtn must be in the layout even though no field holds it, because findRequiredView
        // throws when the view is missing.
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SubscribeQbbWechatDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.score_code = null;
        target.copy_code_button = null;
        target.get_score_hint = null;

        // Listeners are removed from the saved views because the fields were nulled above and the
        // close button never had a field.
        viewCopyCodeButton.setOnClickListener(null);
        viewCopyCodeButton = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
    }
}
