package org.velreren.android.corejar.gold.view;

/**
 * One refresh of the gold ingot float view, started by GoldView.startUpdater: off the main thread
 * it asks the view's handler to refresh the view.
 */
class FloatViewUpdater extends Thread {

    private final GoldView goldView;

    FloatViewUpdater(GoldView goldView) {
        super("GoldViewUpdater");
        this.goldView = goldView;
    }

    @Override
    public void run() {
        if (goldView.handler != null) {
            goldView.handler.sendEmptyMessage(GoldViewHandler.MSG_REFRESH);
        }
    }
}
