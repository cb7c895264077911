package com.velreren.video.child.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvabex.cupid.R;

import e2.con;
import e2.prn;

/**
 * Binds the permission dialog's views and routes both button clicks to
 * PermissionTipDialog.onClick.
 */
public class PermissionTipDialog_ViewBinding implements Unbinder {
    private PermissionTipDialog target;

    private View cancelView;
    private View okView;

    public PermissionTipDialog_ViewBinding(final PermissionTipDialog target, View source) {
        this.target = target;

        View view;
        target.pPhoneTip = prn.e(source, R.id.p_phone_tip, "field 'pPhoneTip'", LinearLayout.class);
        target.pStorageTip = prn.e(source, R.id.p_storage_tip, "field 'pStorageTip'", LinearLayout.class);
        view = prn.d(source, 2131362379, "field 'btnReportCancel' and method 'onClick'");
        target.btnReportCancel = prn.b(view, 2131362379, "field 'btnReportCancel'", FontTextView.class);
        // The clicked views are kept so unbind can remove their listeners.
        cancelView = view;
        view.setOnClickListener(new con() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });
        view = prn.d(source, 2131362381, "field 'btnReportOk' and method 'onClick'");
        target.btnReportOk = prn.b(view, 2131362381, "field 'btnReportOk'", FontTextView.class);
        okView = view;
        view.setOnClickListener(new con() {
            @Override
            public void b(View v) {
                target.onClick(v);
            }
        });

        target.title = prn.e(source, R.id.title, "field 'title'", TextView.class);
        target.fv_privacy_desc = prn.e(source, R.id.fv_privacy_desc, "field 'fv_privacy_desc'", TextView.class);
        target.fv_p_hint = prn.e(source, R.id.fv_p_hint, "field 'fv_p_hint'", TextView.class);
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

        // Listeners are removed so the views no longer call into the released dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
