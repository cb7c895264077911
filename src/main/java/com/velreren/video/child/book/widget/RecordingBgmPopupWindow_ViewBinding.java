/*
 * Fills the popup's RecyclerView and unfold-button fields from the source view and routes clicks
 * on the button through BgmPopupUnfoldClickListener. The binder keeps the button so that unbind
 * can detach that listener. Only the first unbind succeeds.
 */
package com.velreren.video.child.book.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class RecordingBgmPopupWindow_ViewBinding implements Unbinder {
    private RecordingBgmPopupWindow target;

    private View unfoldView;

    @UiThread
    public RecordingBgmPopupWindow_ViewBinding(RecordingBgmPopupWindow target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bgm_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The description names both the field and the method, so a missing view is reported
        // against both.
        View view = Utils.findRequiredView(source, R.id.btn_unflod, "field 'btnUnflod' and method 'onClick'");
        target.btnUnflod = Utils.castView(view, R.id.btn_unflod, "field 'btnUnflod'", ImageView.class);
        unfoldView = view;
        view.setOnClickListener(new BgmPopupUnfoldClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordingBgmPopupWindow target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.btnUnflod = null;

        // Detaches the click listener so the button no longer refers to this binder or the popup.
        unfoldView.setOnClickListener(null);
        unfoldView = null;
    }
}
