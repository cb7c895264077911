/*
 * Connects the dialog to its layout: it fills the item container field and routes clicks on the
 * close button to the dialog's onClick through ButterKnife's DebouncingOnClickListener, which
 * drops rapid repeat taps. The close view is kept so unbind can detach its listener. unbind clears
 * target first, so calling it twice throws IllegalStateException.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class LimitedFreeDialog_ViewBinding implements Unbinder {
    private LimitedFreeDialog target;
    private View closeButton;

    public LimitedFreeDialog_ViewBinding(final LimitedFreeDialog limitedFreeDialog, View view) {
        this.target = limitedFreeDialog;
        limitedFreeDialog.mItemContainer = Utils.findRequiredViewAsType(view, R.id.ll_item_container, "field 'mItemContainer'", LinearLayout.class);
        View closeView = Utils.findRequiredView(view, R.id.iv_close_btn, "method 'onClick'");
        this.closeButton = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                limitedFreeDialog.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LimitedFreeDialog limitedFreeDialog = this.target;
        if (limitedFreeDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        limitedFreeDialog.mItemContainer = null;
        // Removing the listener drops the close view's reference to the dialog.
        this.closeButton.setOnClickListener(null);
        this.closeButton = null;
    }
}
