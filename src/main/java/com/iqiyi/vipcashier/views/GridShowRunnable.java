package com.iqiyi.vipcashier.views;

/** End of the grid's opening: the grid stays shown, measured, and the strip takes the next change. */
class GridShowRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    GridShowRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.gridContainer.setVisibility(android.view.View.VISIBLE);
        view.postGridHeight();
        view.gridAnimating = false;
    }
}
