package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.velreren.video.child.R;

/** The VIP SMS success page's handler: a failed resend shows the request error. */
class PhoneVipSendMessageHandler extends Handler {

    static final int MSG_RESEND_FAILED = 0;

    private final PhoneVipSendMessageSuccess page;

    PhoneVipSendMessageHandler(PhoneVipSendMessageSuccess page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RESEND_FAILED && page.getActivity() != null) {
            Toast.makeText(page.getActivity(), page.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
        }
    }
}
