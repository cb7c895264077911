package org.velreren.android.video.pay.activitys;

import android.os.Bundle;
import android.widget.Toast;

import com.velreren.video.child.R;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.net.IfaceCancelAutoBuy;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.android.video.pay.views.PayDialog$Builder;

/**
 * The VIP auto-renew management page: it asks whether to cancel the auto renew; a cancelled
 * renewal closes the page with RESULT_OK (the VIP order page then hides its management link),
 * anything else closes it with no result.
 */
public class PayMonthlyManagerActivity extends PayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.string.cancel_auto_renew_title);
        new PayDialog$Builder(this).setMessage(getString(R.string.cancel_auto_renew_message))
                .setPositiveButton(getString(R.string.confirm), new MonthlyCancelListener(this))
                .setNegativeButton(getString(R.string.cancel), new MonthlyCloseListener(this))
                .create().show();
    }

    final void cancelAutoRenew() {
        new IfaceCancelAutoBuy().getResult(this, new BaseInfaceTask.ResultCallback() {
            @Override
            public void onResponse(Object o, Page page) {
                if (isCancelled(o)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onFailure(o);
                }
            }

            @Override
            public void onFailure(Object o) {
                Toast.makeText(PayMonthlyManagerActivity.this, R.string.p_getdata_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /** The VIP server's answer to a cancel: code "A00000" when the renewal was cancelled. */
    private static boolean isCancelled(Object answer) {
        try {
            return answer != null && "A00000".equals(new JSONObject(String.valueOf(answer)).optString("code"));
        } catch (Exception e) {
            return false;
        }
    }
}
