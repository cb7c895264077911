package org.velreren.android.video.pay.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * The pay dialog's countdown on the main thread: each tick (count in arg1) shows the time left
 * (duration minus count) as the dialog's title while it shows; at zero the countdown stops.
 */
class UiHandler extends Handler {

    private final PayDialog$Builder builder;

    UiHandler(PayDialog$Builder builder, Looper looper) {
        super(looper);
        this.builder = builder;
    }

    @Override
    public void handleMessage(Message msg) {
        int left = builder.getDuration() - msg.arg1;
        PayDialog dialog = builder.getDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            if (title != null) {
                title.setText(String.valueOf(Math.max(left, 0)));
            }
        }
        if (left <= 0) {
            builder.cancelTimer();
        }
    }
}
