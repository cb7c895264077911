/*
 * In-layout unlock prompt that inflates its icon, title, subtitle, confirm text and countdown text
 * into itself. The close icon and the confirm text each get a listener that hides the whole view.
 * The same dismiss step also cancels the countdown timer if one has been assigned.
 */
package com.iqiyi.valdetro.module.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * 解锁弹窗
 */
public class ActUnlockDialog extends RelativeLayout {
    private View rootView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView confirmText;
    private TextView countdownText;
    private ImageView iconImage;
    private ImageView closeImage;
    /**
     * The field is null until a timer is assigned, which is why cancelTimer checks it first.
     */
    private CountDownTimer countDownTimer;

    private Context context;

    public ActUnlockDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ActUnlockDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActUnlockDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Each call builds a separate listener that captures its own action code. Close passes 0 and
     * confirm passes 1, and both go to dismiss.
     */
    private View.OnClickListener createClickListener(final int action) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(action);
            }
        };
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * GONE hides the view and removes it from layout. Cancelling the timer afterwards stops any
     * further ticks from touching a view that is no longer shown.
     */
    private void dismiss(int action) {
        setVisibility(GONE);
        cancelTimer();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.act_unlock_dialog, this);
        iconImage = rootView.findViewById(R.id.act_unlock_dialog_icon);
        closeImage = rootView.findViewById(R.id.act_unlock_dialog_close);
        titleText = rootView.findViewById(R.id.act_unlock_dialog_title);
        subtitleText = rootView.findViewById(R.id.act_unlock_dialog_subtitle);
        confirmText = rootView.findViewById(R.id.act_unlock_dialog_confirm);
        countdownText = rootView.findViewById(R.id.act_unlock_dialog_countdown);

        closeImage.setOnClickListener(createClickListener(0));
        confirmText.setOnClickListener(createClickListener(1));
    }
}
