/*
 * Binds PrivacyDialogFragment's text view and two buttons from its layout and routes both button
 * clicks, debounced, to the fragment's onClick. The button views are kept so unbind can detach
 * their listeners after clearing the fragment's fields.
 */
package com.velreren.video.child.view;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PrivacyDialogFragment_ViewBinding implements Unbinder {

    private PrivacyDialogFragment target;

    private View cancelView;
    private View okView;

    public PrivacyDialogFragment_ViewBinding(final PrivacyDialogFragment target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws if its id is absent from the layout.
        target.mTvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'mTvPrivacyContent'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_report_cancel, "field 'btn_report_cancel' and method 'onClick'");
        target.btn_report_cancel = Utils.castView(view, R.id.btn_report_cancel, "field 'btn_report_cancel'", FontTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_report_ok, "field 'btn_report_ok' and method 'onClick'");
        target.btn_report_ok = Utils.castView(view, R.id.btn_report_ok, "field 'btn_report_ok'", FontTextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target before anything else.
        PrivacyDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvPrivacyContent = null;
        target.btn_report_cancel = null;
        target.btn_report_ok = null;
        // Detaching the listeners releases the anonymous listeners' hold on the fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
