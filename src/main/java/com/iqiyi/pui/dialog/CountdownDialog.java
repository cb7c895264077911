/*
 * A non-cancellable progress dialog that shows the tips text followed by the remaining seconds,
 * counting down from the total set before show. A Timer task on a background thread decrements the
 * counter each second and sends the handler 0 to refresh the text or -1 to dismiss. The handler
 * runs those messages on its own thread and holds the dialog only weakly. dismiss stops the
 * spinner and drops the timer, and show builds a new timer when needed, so the dialog can be shown
 * again.
 */
package com.iqiyi.pui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportEnv;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.tips.LoadingDrawable;

import theme.ThemeManager;

import passport.util.PBUtils;

public class CountdownDialog extends ProgressDialog {
    private final Context context;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the dialog must be
     * built on a Looper thread, and text updates and dismissal run there.
     */
    private final CountdownHandler handler;
    private TextView countdownText;
    private LoadingDrawable progressDrawable;
    private String tipsText;
    private Timer timer;
    private TimerTask countdownTask;

    /**
     * Written by the timer task on the Timer thread and read when the handler refreshes the text.
     */
    private int remainingSeconds;
    private int totalSeconds;

    public CountdownDialog(Context context) {
        super(context);
        this.context = context;
        // Created eagerly; dismiss cancels and nulls it, and show replaces it.
        this.timer = new Timer();
        handler = new CountdownHandler(this);
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // Indeterminate and not cancellable; the key listener below also swallows Back, so the
        // dialog closes only through dismiss.
        setProgressStyle(android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key event.
                return true;
            }
        });
    }

    private void createCountdownTask() {
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Once the activity is finishing, asks the handler to dismiss, which also cancels
                // the timer; context must be an Activity or the cast throws.
                if (context == null || ((Activity) context).isFinishing()) {
                    handler.sendEmptyMessage(-1);
                    this.cancel();
                    return;
                }
                // The post-decrement compares the old value. With totalSeconds 3, the text shows
                // 3s at show, then 2s, 1s and 0s on the first three ticks. On the fourth tick the
                // value is 0, so the dialog dismisses.
                if (remainingSeconds-- <= 0) {
                    handler.sendEmptyMessage(-1);
                    this.cancel();
                    return;
                }
                handler.sendEmptyMessage(0);
            }
        };
    }

    private void updateCountdownText() {
        // tipsText comes from setTipsText, and remainingSeconds from the countdown.
        String tips = tipsText + remainingSeconds + "s";
        countdownText.setText(tips);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            // Guarded so the cleanup below still runs when the dialog was never shown.
            super.dismiss();
        }
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so it is nulled and show creates a fresh
            // one.
            timer.purge();
            timer = null;
        }
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        View root = LayoutInflater.from(context).inflate(R.layout.psdk_dialog_countdown, null);
        countdownText = root.findViewById(R.id.countdown_tips);
        if (PassportEnv.isLargeFontMode()) {
            if (countdownText != null) {
                // In large-font mode the text is set to 21 dp, converted to pixels.
                countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(21));
            }
        }
        ImageView progressImage = root.findViewById(R.id.phone_custom_toast_img);
        progressDrawable = new LoadingDrawable();
        progressDrawable.setStrokeWidth(PBUtils.dipToPx(4));
        //增加的主题相关的代码
        int colorOnLight = PBUtils.parseColor(ThemeManager.getInstance().getTheme().uiButton);
        // State 0 of the spinner takes the theme's uiButton colour.
        progressDrawable.setStateColor(0, colorOnLight);
        progressImage.setImageDrawable(progressDrawable);

        setContentView(root);
    }

    @Override
    public void show() {
        if (isShowing()) {
            // A second show while visible is ignored, so no second task is scheduled.
            return;
        }
        super.show();
        if (progressDrawable != null) {
            progressDrawable.start();
        }
        // Reset from totalSeconds on every show, so setTotalSeconds must come before show.
        remainingSeconds = totalSeconds;
        // Runs after super.show, which triggers onCreate on the first show, so countdownText
        // already exists.
        updateCountdownText();
        createCountdownTask();
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes after 1000 ms and each later one every 1000 ms.
        timer.schedule(countdownTask, 1000, 1000);
    }

    private static class CountdownHandler extends Handler {
        private final WeakReference<CountdownDialog> dialogRef;

        public CountdownHandler(CountdownDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Default handling runs first (handleMessage is not overridden); the switch then acts
            // only while the dialog is still reachable.
            super.dispatchMessage(msg);
            CountdownDialog dialog = dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case -1:
                        dialog.dismiss();
                        break;
                    case 0:
                        dialog.updateCountdownText();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
