/*
 * Bottom popup for entering an SMS verification code. init inflates the layout into this view and
 * caches its children. show reveals and animates the popup only when it was GONE, masks the phone
 * number into the subtitle, starts a countdown, clears the input and disables submit. dismiss
 * hides the popup and stops the timer. Clicks and text changes go to listener classes that are
 * given this dialog, and the caller's callback is set through setOnVerifySmsCallback.
 */
package com.iqiyi.pay.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.timer.TimerTaskManager;
import com.iqiyi.basepay.util.BaseCoreUtil;

import org.velreren.android.video.pay.R;

public class SmsDialog extends BasePopDialog {


    private View rootView;
    private View transparentLayout;
    /**
     * Fields without private are visible to other classes in this package, such as the listeners
     * that are handed this dialog.
     */
    TextView timeTitleView;
    EditText codeEditView;
    private TextView submitButton;

    private ImageView closeImage;
    private TextView subTitleView;

    IOnVerifySmsCallback verifySmsCallback;

    public void setOnVerifySmsCallback(IOnVerifySmsCallback callback) {
        this.verifySmsCallback = callback;
    }


    public SmsDialog(Context context) {
        super(context);
        init();
    }

    public SmsDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmsDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmsDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_sms_code_dialog, this);
        transparentLayout = rootView.findViewById(R.id.transparent_layout);
        closeImage = rootView.findViewById(R.id.closeImg);
        subTitleView = rootView.findViewById(R.id.dialogSubTitle);
        timeTitleView = rootView.findViewById(R.id.timeTitle);
        codeEditView = rootView.findViewById(R.id.editView);
        // Attached once at construction rather than in show, so repeated show calls do not stack
        // text watchers.
        codeEditView.addTextChangedListener(new BackKeyListener(this));
        submitButton = rootView.findViewById(R.id.submitBtn);

    }

    public void show(String phoneNumber) {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            startShowAnimation(transparentLayout, rootView);
        }
        // Click listeners are set again on every show; each set replaces the previous listener,
        // since a view holds only one click listener.
        closeImage.setOnClickListener(new NegativeClickListener(this));
        if (!BaseCoreUtil.isEmpty(phoneNumber)) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678.
            subTitleView.setText(getContext().getString(R.string.p_send_msg_code
                    , phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length())));
        }
        startCountdown();
        timeTitleView.setOnClickListener(new AddRCCallback(this));
        codeEditView.requestFocus();
        if (codeEditView != null) {
            codeEditView.setText("");
        }
        // Submit starts disabled on every show, after the input has been cleared.
        updateSubmitState(false);
        submitButton.setOnClickListener(new CloseImgListener(this));
    }


    final void updateSubmitState(boolean enable) {
        if (submitButton != null) {
            submitButton.setEnabled(enable);
            if (enable) {
                // The disabled colour is the same RGB value with 0x66 alpha, so only the opacity
                // differs between the two states.
                submitButton.setTextColor(Color.parseColor("#5e3b20"));
                submitButton.setBackgroundResource(R.drawable.p_draw_f0d19e_e7bb78);
            } else {
                submitButton.setTextColor(Color.parseColor("#665e3b20"));
                submitButton.setBackgroundResource(R.drawable.p_draw_66f0d19e_66e7bb78);
            }
        }
    }


    final void startCountdown() {
        // The listener receives the main Looper. dismiss ends this timer through stopPeriodTimer,
        // and each show starts a new one.
        TimerTaskManager.startTimer(1000, 1000, 60, new GetMsgCodeListener(this, Looper.getMainLooper()));
    }

    public void dismiss() {
        this.setVisibility(GONE);
        startDismissAnimation(transparentLayout, rootView);
        TimerTaskManager.stopPeriodTimer();
    }


    public interface IOnVerifySmsCallback {
        void onFinish(String code);

        void onRetry();
    }

}
