/*
 * Shows a centred, undimmed confirmation dialog whose button counts down and, when it reaches zero
 * or is tapped, calls the registered OnConfirmListener and closes. Setup of the countdown button
 * and the title runs from the constructor. show() sets the window layout, starts the countdown and
 * sends a block-show pingback. Confirm, cancel and close taps reach onViewClicked through the
 * generated binding, and each one sends a click pingback under the same block name before
 * dismissing. dismiss() stops the countdown and drops the listener, so the confirm path and the
 * countdown finish share one teardown.
 */
package org.teldetix.video.cartoon.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;
import res.LayoutRes;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.view.CountDownTextView;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

public class MiniAppCountDownDialog extends BaseDialog {

    @BindView(R.id.countdownBtn)
    CountDownTextView countdownBtn;
    @BindView(R.id.tvCancel)
    FontTextView tvCancel;
    @BindView(R.id.ivClose)
    View ivClose;
    @BindView(R.id.tvTitle)
    FontTextView tvTitle;

    private OnConfirmListener listener;
    private String title;
    private int countdownSeconds;

    public MiniAppCountDownDialog(Context context, BabelStatics pbPageBase) {
        super(context, pbPageBase);
        init();
    }

    /**
     * Runs during construction, so the bound views must already be set by then, because
     * countdownBtn is used here without a null check.
     */
    protected void init() {
        setupViews();
    }

    private void setupViews() {
        // The button can't be clicked while it counts down, and the finish callback is the
        // automatic confirm path, which sends no click pingback.
        countdownBtn
                .setNormalText("\u7acb\u5373\u8df3\u8f6c")
                .setCountDownText("\u7acb\u5373\u8df3\u8f6c ", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setOnCountDownFinishListener(this::onCountdownFinish);

        tvTitle.setText(StringUtils.isEmpty(title)
                ? "\u5373\u5c06\u8df3\u8f6c\u5947\u5df4\u5e03\u5fae\u4fe1\u5c0f\u7a0b\u5e8f..."
                : title);
    }

    private void onCountdownFinish() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // countdownBtn can be null after the binding is cleared, hence the check; stopping it
        // first keeps a running countdown from later firing onCountdownFinish on a closed dialog.
        if (countdownBtn != null) {
            countdownBtn.stopCountDown();
        }
        // Cleared so that a countdown finish or a click arriving after dismissal does not call
        // onConfirm again.
        listener = null;
        super.dismiss();
    }

    @OnClick
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.countdownBtn) {
            PingbackSender.sendClick(PingbackSender.createClick(getBabelStatics(), "shop_confirm", "confirm"));
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.tvCancel || id == R.id.ivClose) {
            PingbackSender.sendClick(PingbackSender.createClick(getBabelStatics(), "shop_confirm", "cancel"));
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() runs first so that the attributes set below apply to the shown window;
        // dimAmount 0 leaves the screen behind undimmed, and outside touches don't cancel.
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.0f;
            getWindow().setAttributes(lp);
            setCanceledOnTouchOutside(false);
        }
        // Falls back to a 3 second countdown when none was set
        countdownBtn.startCountDown(
                countdownSeconds == 0 ? 3L : countdownSeconds
        );
        PingbackSender.sendBlockShow(getBabelStatics(), "shop_confirm");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mini_app_count_down_dialog;
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public MiniAppCountDownDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
