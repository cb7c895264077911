/*
 * Shows a centered, undimmed dialog that counts down and then hands control to a listener before
 * closing. The texts are set once in the constructor, and builder-style setters fix the duration,
 * listener and title before show() starts the countdown. When the countdown ends, or the countdown
 * button is tapped, the listener is notified and the dialog closes; cancel and close only dismiss.
 * dismiss() stops the countdown and drops the listener, so the listener is notified at most once
 * per callback set.
 */
package com.velreren.video.child.view;

import org.teldetix.video.cartoon.common.BaseDialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.view.CountDownTextView;

import com.velreren.video.child.utils.StringUtils;

public class MiniAppCountDownDialog extends BaseDialog {
    
    @BindView(R.id.countdown_btn)
    CountDownTextView countdownBtn;
    @BindView(R.id.iv_close)
    View ivClose;
    @BindView(R.id.tv_cancel)
    FontTextView tvCancel;
    @BindView(R.id.tv_title)
    FontTextView tvTitle;
    private int countdownSeconds;
    private OnCountdownFinishListener callback;
    private String dialogTitle;
    
    public MiniAppCountDownDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics);
        // setupViews dereferences countdownBtn and tvTitle, so these must already be bound when
        // the constructor reaches here; dialogTitle is still null, so the default title shows
        // until setDialogTitle runs.
        initViews();
    }
    
    /**
     * The listener must run before dismiss(), because dismiss() clears the field; in the reverse
     * order nothing would be notified.
     */
    private void notifyCallbackAndDismiss() {
        if (this.callback != null) {
            this.callback.onCountdownFinished();
        }
        dismiss();
    }
    
    private void setupViews() {
        this.countdownBtn.setNormalText("立即跳转")
                .setCountDownText("立即跳转 ", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setOnCountDownFinishListener(this::notifyCallbackAndDismiss);
        this.tvTitle.setText(StringUtils.isEmpty(this.dialogTitle) ? "即将跳转童趣小程序" : this.dialogTitle);
    }
    
    @Override
    public void dismiss() {
        CountDownTextView countDownTextView = this.countdownBtn;
        if (countDownTextView != null) {
            countDownTextView.stopCountDown();
        }
        // With the listener cleared, a dialog shown again needs setCallback again, and a countdown
        // finishing after dismissal notifies nobody.
        this.callback = null;
        super.dismiss();
    }
    
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping the countdown button skips the remaining wait but ends the same way as a
        // finished countdown.
        if (id == R.id.countdown_btn) {
            if (this.callback != null) {
                this.callback.onCountdownFinished();
            }
            dismiss();
        } else if (id == R.id.tv_cancel || id == R.id.iv_close) {
            dismiss();
        }
    }
    
    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The window wraps its content, gravity 17 centers it, and a zero dim leaves the
            // screen behind it undarkened.
            attributes.width = -2;
            attributes.height = -2;
            attributes.gravity = 17;
            attributes.dimAmount = 0.0f;
            getWindow().setAttributes(attributes);
            setCanceledOnTouchOutside(false);
        }
        // an unset duration falls back to 3 seconds
        this.countdownBtn.startCountDown(this.countdownSeconds == 0 ? 3L : this.countdownSeconds);
    }
    
    @Override
    protected int getLayoutId() {
        return 2131559137;
    }
    
    protected void initViews() {
        setupViews();
    }
    
    /**
     * Values of zero or below are ignored. setCountdownSeconds(-2) keeps the earlier value, and if
     * none was ever set the field stays 0, so show() counts 3 seconds. setCountdownSeconds(5)
     * counts 5.
     */
    public MiniAppCountDownDialog setCountdownSeconds(int countdownSeconds) {
        if (countdownSeconds > 0) {
            this.countdownSeconds = countdownSeconds;
        }
        return this;
    }
    
    public MiniAppCountDownDialog setCallback(OnCountdownFinishListener callback) {
        this.callback = callback;
        return this;
    }
    
    public MiniAppCountDownDialog setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        // Before the views are bound only the field is stored; after that the visible title
        // changes at once, and null or empty falls back to the default.
        if (this.tvTitle != null) {
            this.tvTitle.setText(StringUtils.isEmpty(dialogTitle) ? "即将跳转童趣小程序" : dialogTitle);
        }
        return this;
    }
    
    public interface OnCountdownFinishListener {
        void onCountdownFinished();
    }
}
