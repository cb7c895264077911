/*
 * Looks up the content text view and the OK button, stores both in the fragment's fields, and
 * forwards debounced OK taps to the fragment's onClick. unbind nulls both fields, removes the
 * listener, and throws if it is called a second time.
 */
package com.velreren.video.child.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;

public class ParentControlPrivacyFragment_ViewBinding implements Unbinder {

    private ParentControlPrivacyFragment target;
    /**
     * Kept so that unbind can detach the listener from the same view it was attached to.
     */
    private View viewBtnReportOk;

    public ParentControlPrivacyFragment_ViewBinding(ParentControlPrivacyFragment target, View source) {
        this.target = target;

        View view;
        target.mTvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'mTvPrivacyContent'", FontTextView.class);
        // One lookup feeds both the field and the listener. castView throws if the view found is
        // not a FontTextView.
        view = Utils.findRequiredView(source, R.id.btn_report_ok, "field 'btn_report_ok' and method 'onClick'");
        target.btn_report_ok = Utils.castView(view, R.id.btn_report_ok, "field 'btn_report_ok'", FontTextView.class);
        viewBtnReportOk = view;
        // Rapid repeated taps are debounced before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ParentControlPrivacyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvPrivacyContent = null;
        target.btn_report_ok = null;

        viewBtnReportOk.setOnClickListener(null);
        viewBtnReportOk = null;
    }
}
