/*
 * Payment fragment whose click handler ignores every click.
 */
package org.velreren.android.video.pay.payviews;

import android.view.View;

public class PhoneVipPaySMS extends PayBaseFragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
