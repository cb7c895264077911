package com.iqiyi.vipcashier.views;

import android.view.View;

/** The arrow, icon or subtitle of the privilege strip was clicked: opens or closes the grid. */
class PrivilegeToggleClickListener implements View.OnClickListener {
    private final VipMixProductPrivilegeView view;

    PrivilegeToggleClickListener(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.expanded = !view.expanded;
        if (view.expanded) {
            view.showGrid();
        } else {
            view.hideGrid();
        }
        view.updateIcon();
    }
}
