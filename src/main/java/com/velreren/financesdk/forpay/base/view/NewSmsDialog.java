/*
 * Verification-code popup whose layout is inflated into this view. It caches the icon, title,
 * message, input and button views along with the enabled and disabled text colors. A main-looper
 * Handler receives countdown ticks carrying the remaining seconds and drives the send-code button
 * from them: while seconds remain, the button shows the count and is disabled; once the count runs
 * out, it stops the countdown task through TimerUtils and becomes a resend action.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CommonUtils;
import forpay.ui.TimerUtils;

/**
 * 验证码弹窗
 */

public class NewSmsDialog extends BasePopDialog {

    private final static String TAG = "NewSmsDialog";

    private View rootView;//根布局

    private View bodyView;

    private ImageView iconView;

    private TextView titleView;

    private TextView messageView;

    private LinearLayout actionLayout;

    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView confirmView;

    private int enabledColor;

    private int disabledColor;

    private String countdownSuffix;//countdown suffix

    private boolean waitingFinish;

    public NewSmsDialog(Context context) {
        super(context);
        initViews();
    }

    public void initViews(){
        // Inflating with this as root attaches the layout as children of the dialog itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.newSmsDialog, this);

        this.bodyView = rootView.findViewById(R.id.smsBody);

        iconView = rootView.findViewById(R.id.smsIcon);
        titleView = rootView.findViewById(R.id.smsTitle);
        messageView = rootView.findViewById(R.id.smsMessage);
        actionLayout = rootView.findViewById(R.id.smsActionLayout);

        codeInput = rootView.findViewById(R.id.smsCodeInput);
        sendCodeButton = rootView.findViewById(R.id.smsSendCode);
        confirmView = rootView.findViewById(R.id.smsConfirm);

        enabledColor = ContextCompat.getColor(getContext(), R.color.smsEnabledText);
        disabledColor = ContextCompat.getColor(getContext(), R.color.smsDisabledText);
    }


    private Handler timerHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Ticks that arrive before the layout is inflated are ignored.
            if (NewSmsDialog.this.rootView == null) {
                return;
            }

            if (msg == null) {
                return;
            }

            // Only messages whose what is 0x1000 are treated as countdown ticks.
            if (msg.what != 0x1000) {
                return;
            }

            Log.d(TAG, "TimerTaskManager.ACTION_UNDATE_TIMER");
            if (TextUtils.isEmpty(String.valueOf(msg.obj))) {
                return;
            }

            Log.d(TAG, "!TextUtils.isEmpty(String.valueOf(msg.obj))");

            // msg.obj must be a boxed Integer, otherwise this cast throws.
            int second = (int) msg.obj;

            Log.d(TAG, "second: " + second);

            if (second > 0) {

                // With a countdownSuffix the text is the seconds followed by the suffix, for
                // example 42 and "s" give "42s". Otherwise the smsCountdownFormat string receives
                // the seconds as its argument.
                sendCodeButton.setText(
                        String.format(
                                !CommonUtils.isEmptyString(countdownSuffix) ?
                                        ( String.valueOf(second) + countdownSuffix ) :
                                getContext().getString(R.string.smsCountdownFormat) ,
                                    String.valueOf(second))) ;
                sendCodeButton.setTextColor(disabledColor);

                sendCodeButton.setEnabled(false);

            } else {

                // The first tick at zero or below only sets waitingFinish. From then on, every
                // such tick stops the task, re-enables the button and shows the resend text.
                if (waitingFinish) {

                    TimerUtils.stopCountdownTask();

                    sendCodeButton.setEnabled(true);

                    sendCodeButton.setText(
                            getContext().getString(R.string.smsResend)
                    );

                    sendCodeButton.setTextColor(enabledColor);

                } else {
                    // Nothing in this class resets waitingFinish to false, so later countdowns
                    // restore the button on their first non-positive tick.
                    waitingFinish = true;
                }
            }
        }

    };


    public NewSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


}
