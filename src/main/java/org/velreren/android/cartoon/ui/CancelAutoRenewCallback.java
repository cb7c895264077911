package org.velreren.android.cartoon.ui;

import android.view.View;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.net.BaseInfaceTask;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;

/**
 * The answer of the auto-renew cancel request: a cancelled renewal (the VIP server's code
 * "A00000") hides the auto-renew row; any other answer or a failure is told and the row stays.
 */
class CancelAutoRenewCallback implements BaseInfaceTask.ResultCallback {

    private final CartoonOrderVipFragment page;

    CancelAutoRenewCallback(CartoonOrderVipFragment page) {
        this.page = page;
    }

    static boolean cancelled(Object answer) {
        try {
            return answer != null && "A00000".equals(new JSONObject(String.valueOf(answer)).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResponse(Object o, Page p) {
        if (!page.isAdded()) {
            return;
        }
        if (cancelled(o)) {
            page.onStatusChanged(View.GONE);
            Toast.makeText(page.getActivity(), R.string.cancel_monthly_success, Toast.LENGTH_SHORT).show();
        } else {
            onFailure(o);
        }
    }

    @Override
    public void onFailure(Object o) {
        if (page.isAdded()) {
            Toast.makeText(page.getActivity(), R.string.p_getdata_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
