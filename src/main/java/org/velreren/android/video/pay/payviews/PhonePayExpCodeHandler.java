package org.velreren.android.video.pay.payviews;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import com.velreren.video.child.R;

/**
 * The exchange-code page's handler: a hint text (10) is shown under the inputs.
 */
class PhonePayExpCodeHandler extends Handler {

    private final PhonePayExpCode page;

    PhonePayExpCodeHandler(PhonePayExpCode page, Looper looper) {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10 && page.isAdded()) {
            TextView hint = (TextView) page.getActivity().findViewById(R.id.hint_text);
            if (hint != null) {
                hint.setText(msg.obj == null ? "" : String.valueOf(msg.obj));
            }
        }
    }
}
