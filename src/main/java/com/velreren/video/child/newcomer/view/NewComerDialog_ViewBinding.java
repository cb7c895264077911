/*
 * Binds NewComerDialog's tip text and get button, and sends clicks on the get and close views to
 * the dialog's onClick through two listeners. The close view has no field in the dialog, so it is
 * kept here only so that unbind can detach it. unbind clears the fields and throws if called
 * twice.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class NewComerDialog_ViewBinding implements Unbinder {
    private NewComerDialog mTarget;

    private View mBtnGetView;
    private View mCloseBtnView;

    public NewComerDialog_ViewBinding(NewComerDialog target, View source) {
        this.mTarget = target;

        View view;
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_strong_tip, "field 'mTvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_get, "field 'mBtnGet' and method 'onClick'");
        target.mBtnGet = Utils.castView(view, R.id.btn_get, "field 'mBtnGet'", TextView.class);
        this.mBtnGetView = view;
        view.setOnClickListener(new GetClickListener (this, target));
        // The message names only the method because this view has no matching field.
        view = Utils.findRequiredView(source, R.id.iv_close_btn, "method 'onClick'");
        this.mCloseBtnView = view;
        view.setOnClickListener(new CloseClickListener (this, target));
    }

    @Override
    public void unbind() {
        NewComerDialog target = this.mTarget;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulled before the fields are cleared, so a repeated call fails at the check above.
        this.mTarget = null;

        target.mTvTip = null;
        target.mBtnGet = null;

        this.mBtnGetView.setOnClickListener(null);
        this.mBtnGetView = null;
        this.mCloseBtnView.setOnClickListener(null);
        this.mCloseBtnView = null;
    }
}
