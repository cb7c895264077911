package com.iqiyi.vipcashier.views;

/** After the grid's layout: keeps its height for the open/close animations. */
class GridMeasureRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    GridMeasureRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int height = view.gridContainer.getHeight();
        if (height > 0) {
            view.gridHeight = height;
        }
    }
}
