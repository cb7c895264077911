package com.iqiyi.vipcashier.views;

/** The delayed refresh of the privilege strip: lays the grid and icon out again for the current state. */
class PrivilegeRefreshRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    PrivilegeRefreshRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.expanded) {
            view.showGrid();
        } else {
            view.hideGrid();
        }
        view.updateIcon();
    }
}
