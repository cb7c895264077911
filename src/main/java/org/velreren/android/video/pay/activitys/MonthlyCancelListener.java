package org.velreren.android.video.pay.activitys;

import android.content.DialogInterface;

/**
 * The auto-renew management page's confirm button: asks the VIP server to cancel the auto renew.
 */
class MonthlyCancelListener implements DialogInterface.OnClickListener {

    private final PayMonthlyManagerActivity page;

    MonthlyCancelListener(PayMonthlyManagerActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.cancelAutoRenew();
    }
}
