/*
 * Connects ClubSignFragment's five bound fields to views in the dialog layout and puts click
 * listeners on the close image and the bonus box. Each required view is looked up by id and cast
 * to its field's type, failing when the view is missing or has another type. The two clickable
 * views are kept in this binding so unbind can detach their listeners. unbind nulls every field
 * and may run only once.
 */
package com.velreren.video.child.elrenia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ClubSignFragment_ViewBinding implements Unbinder {
    private ClubSignFragment target;
    private View closeImgView;
    private View boxStateView;

    @UiThread
    public ClubSignFragment_ViewBinding(final ClubSignFragment target, View source) {
        this.target = target;
        View closeImgView = Utils.findRequiredView(source, R.id.sign_close_img, "field 'mCloseImg' and method 'onClick'");
        target.mCloseImg = Utils.castView(closeImgView, R.id.sign_close_img, "field 'mCloseImg'", ImageView.class);
        this.closeImgView = closeImgView;
        // The close listener receives this binding and the target fragment.
        closeImgView.setOnClickListener(new ModifyIconCallback(this, target));
        target.mSignListRecycler = Utils.findRequiredViewAsType(source, R.id.sign_list, "field 'mSignListRecycler'", RecyclerView.class);
        View boxStateView = Utils.findRequiredView(source, R.id.club_box_state, "field 'mBoxStateImg' and method 'onClick'");
        target.mBoxStateImg = Utils.castView(boxStateView, R.id.club_box_state, "field 'mBoxStateImg'", ImageView.class);
        this.boxStateView = boxStateView;
        // The box gets its own listener object, which is also given this binding and the target.
        boxStateView.setOnClickListener(new ExitConfirmListener(this, target));
        target.mSignTipsTxt = Utils.findRequiredViewAsType(source, R.id.club_sign_days_tip, "field 'mSignTipsTxt'", TextView.class);
        target.mResultTxt = Utils.findRequiredViewAsType(source, R.id.sign_result, "field 'mResultTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubSignFragment target = this.target;
        // Clearing target first makes a repeated unbind fail here rather than null the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseImg = null;
        target.mSignListRecycler = null;
        target.mBoxStateImg = null;
        target.mSignTipsTxt = null;
        target.mResultTxt = null;

        // Detaching the listeners means the views no longer hold the objects built for this
        // target.
        this.closeImgView.setOnClickListener(null);
        this.closeImgView = null;
        this.boxStateView.setOnClickListener(null);
        this.boxStateView = null;
    }
}
