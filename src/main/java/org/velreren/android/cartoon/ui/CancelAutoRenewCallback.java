package org.velreren.android.cartoon.ui;

import android.view.View;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.account.AutoRenewManager;

/**
 * The end of the auto-renew cancel request: a cancelled renewal hides the auto-renew row; a failure
 * is told and the row stays.
 */
class CancelAutoRenewCallback implements AutoRenewManager.Callback {

    private final CartoonOrderVipFragment page;

    CancelAutoRenewCallback(CartoonOrderVipFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess() {
        if (page.isAdded()) {
            page.onStatusChanged(View.GONE);
            Toast.makeText(page.getActivity(), R.string.cancel_monthly_success, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        if (page.isAdded()) {
            Toast.makeText(page.getActivity(), R.string.p_getdata_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
