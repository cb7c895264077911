package org.velreren.android.video.pay.order.adapters;

/**
 * Redraws VipOrderInfoApdater's rows after a selection change.
 */
class RefreshRunnable implements Runnable {

    private final VipOrderInfoApdater adapter;

    RefreshRunnable(VipOrderInfoApdater adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
