package org.velreren.android.video.pay.activitys;

import android.content.DialogInterface;

/**
 * The auto-renew management page's cancel button: leaves the renewal as it is and closes the page.
 */
class MonthlyCloseListener implements DialogInterface.OnClickListener {

    private final PayMonthlyManagerActivity page;

    MonthlyCloseListener(PayMonthlyManagerActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.finish();
    }
}
