/*
 * Confirmation dialog with a message, a countdown button, and cancel and close buttons. show sizes
 * the window to its content, centres it without dimming, starts the countdown and sends a block
 * pingback. Tapping the countdown view or letting it run out calls the listener's onConfirm and
 * dismisses, while cancel and close only dismiss. Taps send a click pingback marked confirm or
 * cancel, and dismissal stops the countdown and drops the listener.
 */
package app.player.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CountDownTextView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.util6.TextHelper;

public class ShopConfirmDialog extends BaseDialog2 {
    FontTextView messageView;
    CountDownTextView countDownView;
    FontTextView cancelView;
    View dismissView;

    private ConfirmListener listener;
    // 默认三秒
    private int countdownSeconds;
    private String message;

    public ShopConfirmDialog(Context context, BabelStatics statics) {
        super(context, statics);
        // Views are found and wired right after the base constructor, so the setters below can use
        // them at once.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shop_confirm;
    }

    @Override
    public void dismiss() {
        if (countDownView != null) {
            countDownView.stopCountDown();
        }
        listener = null;
        super.dismiss();
    }

    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss because dismiss clears it.
        if (id == R.id.shop_confirm_countdown) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "shop_confirm", "confirm"));
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.shop_confirm_cancel || id == R.id.shop_confirm_close) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "shop_confirm", "cancel"));
            dismiss();
        }
    }

    protected void initViews() {
        bindViews();
        setupViews();
    }

    public ShopConfirmDialog setCountdown(int seconds) {
        // Zero or negative values are ignored. While the field is still 0, show falls back to 3
        // seconds, so setCountdown(-5) gives a 3 second countdown.
        if (seconds > 0) {
            countdownSeconds = seconds;
        }
        return this;
    }

    public ShopConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ShopConfirmDialog setMessage(String msg) {
        this.message = msg;
        // When TextHelper reports the message as empty, the built-in default text is shown
        // instead.
        messageView.setText(TextHelper.isNullString(message) ? "即将跳转星星乐园微信小程序..." : message);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.0f;
            getWindow().setAttributes(attributes);
            // Touches outside the dialog do not cancel it.
            setCanceledOnTouchOutside(false);
        }
        countDownView.startCountDown(countdownSeconds == 0 ? 3 : countdownSeconds);
        PingbackHelper.sendBlock(getStatics(), "shop_confirm");
    }

    private void bindViews() {
        messageView = findViewById(R.id.shop_confirm_message);
        countDownView = findViewById(R.id.shop_confirm_countdown);
        cancelView = findViewById(R.id.shop_confirm_cancel);
        dismissView = findViewById(R.id.shop_confirm_close);
        // All three views share onClick, which tells them apart by id.
        countDownView.setOnClickListener(this::onClick);
        cancelView.setOnClickListener(this::onClick);
        dismissView.setOnClickListener(this::onClick);
    }

    private void setupViews() {
        countDownView.setNormalText("立即跳转").setCountDownText("立即跳转 ", "s").setCloseKeepCountDown(true).setCountDownClickable(false)
                .setShowFormatTime(false).setOnCountDownFinishListener(() -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                });
        messageView.setText(TextHelper.isNullString(message) ? "即将跳转星星乐园微信小程序..." : message);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
