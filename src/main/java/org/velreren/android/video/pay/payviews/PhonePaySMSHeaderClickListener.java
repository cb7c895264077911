package org.velreren.android.video.pay.payviews;

import android.view.View;

/**
 * The SMS pay page's header (back) button: goes back as the back key does.
 */
class PhonePaySMSHeaderClickListener implements View.OnClickListener {

    private final PhonePaySMS page;

    PhonePaySMSHeaderClickListener(PhonePaySMS page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getActivity() != null) {
            page.getActivity().onBackPressed();
        }
    }
}
