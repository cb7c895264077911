/*
 * Binds the content text view into the fragment's field and attaches a debounced listener to the
 * OK button that forwards taps to the fragment's onClick. The button itself is not stored in any
 * fragment field. unbind nulls the field, removes the listener and throws on a second call.
 */
package com.velreren.video.child.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class PrivacyUpdateDialogFragment_ViewBinding implements Unbinder {

    private PrivacyUpdateDialogFragment target;
    /**
     * Held only so that unbind can remove the click listener from the button.
     */
    private View viewBtnReportOk;

    public PrivacyUpdateDialogFragment_ViewBinding(PrivacyUpdateDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        // findRequiredView throws if the layout has no btn_report_ok, even though no field keeps
        // the view.
        view = Utils.findRequiredView(source, R.id.btn_report_ok, "method 'onClick'");
        viewBtnReportOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyUpdateDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentTxt = null;

        viewBtnReportOk.setOnClickListener(null);
        viewBtnReportOk = null;
    }
}
