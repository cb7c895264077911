package com.iqiyi.vipcashier.views;

/** End of the grid's closing: the grid goes and the strip takes the next change. */
class GridHideRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    GridHideRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.gridContainer.setVisibility(android.view.View.GONE);
        view.gridAnimating = false;
    }
}
