/*
 * Screen shown after a message is sent, offering a resend button. On each resume it looks up the
 * button and binds this fragment as its click listener. A tap runs PhoneVipSendMessageTask on a
 * new thread. A handler bound to the main looper is created along with the fragment.
 */
package org.velreren.android.video.pay.payviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;

public class PhoneVipSendMessageSuccess extends PayBaseFragment implements View.OnClickListener {
    private TextView resendText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        showToastError();
        bindListeners();
    }
    /**
     * Only looks up the resend button and always returns false; bindListeners needs it to run
     * first.
     */
    public boolean showToastError() {
        resendText = (TextView) getActivity().findViewById(R.id.resend_button);
        return false;
    }
    public boolean bindListeners() {
        resendText.setOnClickListener(this);
        return false;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.resend_button) {
            startSendRequest();
        }
    }
    Thread sendThread;
    private void startSendRequest() {

        // Taps while the previous send thread is still alive are ignored.
        if (sendThread == null || !sendThread.isAlive()) {
            sendThread = new Thread(new PhoneVipSendMessageTask(this));
            sendThread.start();
        }

    }
    Handler handler = new PhoneVipSendMessageHandler(this, Looper.getMainLooper());
    @Override
    public String getPageName() {
        return "PhoneVipSendMessageSuccess";
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_vip_send_message_success, container, false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
