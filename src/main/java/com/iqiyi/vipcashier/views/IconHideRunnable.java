package com.iqiyi.vipcashier.views;

/** End of the icon's fade-out: the icon goes and the strip takes the next change. */
class IconHideRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    IconHideRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.iconView.setVisibility(android.view.View.GONE);
        view.iconAnimating = false;
    }
}
