package com.iqiyi.vipcashier.views;

/** End of the icon's fade-in: the icon stays shown and the strip takes the next change. */
class IconShowRunnable implements Runnable {
    private final VipMixProductPrivilegeView view;

    IconShowRunnable(VipMixProductPrivilegeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.iconView.setVisibility(android.view.View.VISIBLE);
        view.iconAnimating = false;
    }
}
