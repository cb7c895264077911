/*
 * A pop-up panel, built as a view, where the user types an SMS verification code for a given phone
 * number. Each constructor inflates its layout. show masks and displays the number, restarts the
 * countdown, rebinds the buttons, clears the input and disables confirm. Events reach the owner
 * through the Callback2 set with setListener. dismissDialog hides the panel and stops the timer.
 */
package com.iqiyi.pay.vipphone.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.timer.TimerTaskManager;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.view.BasePopDialog;

import org.velreren.android.video.pay.R;

public class SmsDialog extends BasePopDialog {
    private View rootView;
    private View panelView;
    private ImageView closeButton;
    private TextView phoneText;
    TextView resendButton;
    EditText codeInput;
    private TextView confirmButton;
    private TextWatcher codeWatcher;

    /**
     * Null until setListener is called.
     */
    Callback2 listener;

    public SmsDialog(Context context) {
        super(context);
        initViews();
    }

    public SmsDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmsDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public SmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called by every constructor; inflating with this as the root attaches the layout to the
     * dialog itself, and all later lookups go through rootView.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sms_dialog, this);
        panelView = rootView.findViewById(R.id.dialog_panel);
        closeButton = rootView.findViewById(R.id.dialog_close);
        phoneText = rootView.findViewById(R.id.dialog_phone_text);
        resendButton = rootView.findViewById(R.id.resend_button);
        codeInput = rootView.findViewById(R.id.code_input);
        confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    public void show(String phone) {
        // Only a hidden dialog is made visible and animated in, so a repeated show does not replay
        // the entry animation.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            showPop(panelView, rootView);
        }

        // Click listeners are replaced on each call rather than stacked.
        closeButton.setOnClickListener(new CloseClickListener(this));

        if (!CommonUtils.isEmpty(phone)) {
            // Masks the middle digits, e.g. 13812345678 becomes 138****5678; substring(7) needs a
            // number of at least 7 characters.
            phoneText.setText(getContext().getString(R.string.sms_sent_tip, new Object[]{phone.substring(0, 3) + "****" + phone.substring(7, phone.length())}));
        }

        // Every show restarts the countdown, including a show on a dialog that is already visible.
        startCountdown();

        resendButton.setOnClickListener(new ResendClickListener(this));

        // The code watcher is attached to codeInput only once, however often show is called.
        if (codeWatcher == null) {
            codeWatcher = new CodeTextWatcher(this);
            codeInput.addTextChangedListener(codeWatcher);
        }

        // The input is cleared after the watcher is attached, so the watcher sees the empty text;
        // setConfirmEnabled(false) then forces the disabled state either way.
        if (codeInput != null) {
            codeInput.requestFocus();
            codeInput.setText("");
        }

        setConfirmEnabled(false);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    void setConfirmEnabled(boolean enable) {
        if (confirmButton == null) return;
        confirmButton.setEnabled(enable);
        if (enable) {
            confirmButton.setTextColor(Color.parseColor("#5e3b20"));
            confirmButton.setBackgroundResource(R.drawable.confirm_enabled_bg);
        } else {
            // The disabled colour is the enabled RGB with an alpha byte in front, so the text
            // draws fainter.
            confirmButton.setTextColor(Color.parseColor("#665e3b20"));
            confirmButton.setBackgroundResource(R.drawable.confirm_disabled_bg);
        }
    }

    final void startCountdown() {
        // The handler is given the main looper, so its messages are handled on the UI thread.
        TimerTaskManager.startTimer(1000, 1000, 60, new CountdownHandler(this, Looper.getMainLooper()));
    }

    public void dismissDialog() {
        setVisibility(View.GONE);
        hidePop(panelView, rootView);
        // Stopping the periodic timer keeps the countdown from running on after the dialog is
        // closed.
        TimerTaskManager.stopPeriodTimer();
    }

    public void setListener(Callback2 callback) {
        listener = callback;
    }

    /**
     * Implemented by the owner: onCancel takes no data, and onConfirm receives a verification code
     * string.
     */
    public interface Callback2 {
        void onCancel();

        void onConfirm(String verifyCode);
    }
}
