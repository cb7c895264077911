/*
 * Wires PermissionTipDialog to its layout. The constructor finds the two tip sections, the title
 * and the text views and stores them in the dialog's fields, and attaches one debounced listener
 * per button that forwards to the dialog's onClick. The button views are kept here so unbind can
 * detach those listeners after nulling the fields; a second unbind call throws.
 */
package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PermissionTipDialog_ViewBinding implements Unbinder {
    private PermissionTipDialog target;

    private View cancelView;
    private View okView;

    public PermissionTipDialog_ViewBinding(final PermissionTipDialog target, View source) {
        this.target = target;

        View view;
        target.pPhoneTip = Utils.findRequiredViewAsType(source, R.id.p_phone_tip, "field 'pPhoneTip'", LinearLayout.class);
        target.pStorageTip = Utils.findRequiredViewAsType(source, R.id.p_storage_tip, "field 'pStorageTip'", LinearLayout.class);
        // The buttons use findRequiredView followed by castView because the untyped view is also
        // needed for the listener and for unbind.
        view = Utils.findRequiredView(source, 2131362379, "field 'btnReportCancel' and method 'onClick'");
        target.btnReportCancel = Utils.castView(view, 2131362379, "field 'btnReportCancel'", FontTextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap doesn't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362381, "field 'btnReportOk' and method 'onClick'");
        target.btnReportOk = Utils.castView(view, 2131362381, "field 'btnReportOk'", FontTextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.fv_privacy_desc = Utils.findRequiredViewAsType(source, R.id.fv_privacy_desc, "field 'fv_privacy_desc'", TextView.class);
        target.fv_p_hint = Utils.findRequiredViewAsType(source, R.id.fv_p_hint, "field 'fv_p_hint'", TextView.class);
    }


    @Override
    public void unbind() {
        PermissionTipDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pPhoneTip = null;
        target.pStorageTip = null;
        target.btnReportCancel = null;
        target.btnReportOk = null;
        target.title = null;
        target.fv_privacy_desc = null;
        target.fv_p_hint = null;

        // Removing the listeners drops the anonymous classes' reference to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
