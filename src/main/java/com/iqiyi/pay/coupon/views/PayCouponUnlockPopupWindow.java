/*
 * Runs a full-screen confirm-and-result popup for unlocking one coupon code and reports the
 * outcome through a weakly held UnlockCallback. showForCode stores the code, shows the window and
 * draws the confirm state. submitCoupon sends the unlock request, and handleResult sorts the
 * server code into success or failure and redraws the popup. On a success while the popup is open,
 * onSuccess is held back until dismiss fires it; dismiss then clears the stored code. updateState
 * picks texts, icon and flags for a state number, and applyState pushes them into the views.
 */
package com.iqiyi.pay.coupon.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;

import org.velreren.android.video.pay.R;

import java.lang.ref.WeakReference;

/**
 * 解锁优惠券弹出窗
 */
public class PayCouponUnlockPopupWindow extends PopupWindow implements View.OnKeyListener {
    static final String TAG = "PayCouponUnlockPopupWindow";

    /**
     * Set by handleResult on a success seen while showing. dismiss consumes it once, so onSuccess
     * fires when the user closes the success screen rather than when the response arrives.
     */
    private boolean submitOnDismiss = false;
    /**
     * Held weakly, so the caller must keep its own reference to the callback. Once it is
     * collected, or when null was passed, every notify method does nothing.
     */
    private WeakReference<UnlockCallback> callbackRef;

    private Context context;

    private ProgressBar progressBar;

    private ImageView iconView;

    private TextView titleView;

    private TextView messageView;


    private View buttonContainer;


    private TextView actionButton;

    private TextView closeButton;




    private View footerView;


    String couponCode;

    /**
     * Created once and reattached to the action button by updateState as the state changes.
     */
    private View.OnClickListener primaryClickListener = new AvatarSaveCallback(this);
    private View.OnClickListener secondaryClickListener = new AvatarDownloadCallback(this);

    public interface UnlockCallback {
        void onSuccess(String couponCode);
        void onError(String couponCode, Exception e);
        void onTimeout(String couponCode);
        void onRetry(String couponCode);
    }

    /**
     * Empty implementation for callers that want no notifications but pass a non-null callback.
     */
    public static class NoOpUnlockCallback implements UnlockCallback {
        @Override
        public void onSuccess(String couponCode) {

        }

        @Override
        public void onError(String couponCode, Exception e) {

        }

        @Override
        public void onTimeout(String couponCode) {

        }

        @Override
        public void onRetry(String couponCode) {

        }
    }

    public PayCouponUnlockPopupWindow(Context context) {
        this(context, null);
    }

    public PayCouponUnlockPopupWindow(Context context, @Nullable UnlockCallback callback) {
        this.context = context;
        callbackRef = new WeakReference<UnlockCallback>(callback);

        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.coupon_unlock_popup_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow honour setOutsideTouchable and close on outside
        // touches on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        progressBar = (ProgressBar) contentView.findViewById(R.id.coupon_unlock_progress);
        iconView = (ImageView) contentView.findViewById(R.id.coupon_unlock_icon);
        titleView = (TextView) contentView.findViewById(R.id.coupon_unlock_title);
        messageView = (TextView) contentView.findViewById(R.id.coupon_unlock_message);
        buttonContainer = contentView.findViewById(R.id.coupon_unlock_button_container);
        footerView = contentView.findViewById(R.id.coupon_unlock_footer);
        actionButton = (TextView) contentView.findViewById(R.id.coupon_unlock_action);
        closeButton = (TextView) contentView.findViewById(R.id.coupon_unlock_close);
        closeButton.setOnClickListener(primaryClickListener);

        // The key listener sits on the content view, which can receive key events because the
        // window is focusable.
        contentView.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Consumes both halves of a back press but dismisses only on ACTION_UP, so one press
        // closes the popup once and the down event is not passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return false;
    }

    public void setCouponCode(String code) {
        ExceptionLogger.log(TAG, "Set couponCode: ", code);
        couponCode = code;
    }

    /**
     * The code is replaced even while already showing, but the flag reset and confirm state apply
     * only on a new show. Gravity 0 with zero offsets and MATCH_PARENT size covers the anchor's
     * window.
     */
    public void showForCode(View anchorView, String code) {
        setCouponCode(code);
        if (!isShowing()) {
            submitOnDismiss = false;
            showAtLocation(anchorView, 0, 0, 0);
            updateState(0);
        }
    }

    @Override
    public void dismiss() {
        ExceptionLogger.log(TAG, "Dismissing PopupWindow");
        // The success callback runs before couponCode is cleared, so it receives the unlocked
        // code; swapping these steps would pass an empty string.
        if (submitOnDismiss) {
            submitOnDismiss = false;
            notifySuccess(couponCode);
        }
        couponCode = "";
        super.dismiss();
    }

    /**
     * With no code stored it just dismisses. Otherwise the code is copied into a local for the
     * response callback, so the result stays tied to the code sent even if the field changes
     * meanwhile.
     */
    final void submitCoupon() {
        if (CommonUtils.isEmpty(couponCode)) {
            ExceptionLogger.log(TAG, "CouponCode is not set");
            dismiss();
        } else {
            String code = couponCode;
            CouponRequestBuilder.buildUnlockCouponReq(code).sendRequest(new AvatarZipSaveCallback(this, code));
        }
    }

    /**
     * code must be non-null, since a switch on a String calls hashCode on it. The local numbers
     * here are not updateState's: only A00000 and Q00204 count as success, and Q00302, Q00301 and
     * unknown codes all take the failure branch. Example: Q00204 while showing sets
     * submitOnDismiss and draws updateState(3), the success screen.
     */
    final void handleResult(String couponCode, String code, String msg, Exception exception) {
        int state;
        switch (code) {
            case "A00000":
                state = 0;
                break;
            case "Q00204":
                // 当成功处理
                state = 1;
                break;
            case "Q00302":
                state = 2;
                break;
            case "Q00301":
                state = 3;
                break;
            default:
                state = -1;
                break;
        }

        if (state == 0 || state == 1) {
            // 成功
            if (isShowing()) {
                // 显示中，关闭时再回调成功
                submitOnDismiss = true;
                updateState(3);
            } else {
                // 未显示，直接成功，回调成功
                notifySuccess(couponCode);
            }
        } else {
            if (!isShowing()) {
                // 已经关闭，不用继续处理
                return;
            }

            // A timeout is recognised only by an exception message containing "socket timeout" in
            // any letter case. Every other failure, including a null exception, goes to state 5
            // and onError with that exception as given.
            if (exception != null && exception.getMessage() != null
                    && exception.getMessage().toLowerCase().contains("socket timeout")) {
                // 超时
                updateState(4);
                notifyTimeout(couponCode);
            } else {
                // 其他错误
                updateState(5);
                notifyError(couponCode, exception);
            }
        }
    }

    private void notifySuccess(String couponCode) {
        // Each notify method reads the weak reference at call time and skips the call when it is
        // empty.
        UnlockCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onSuccess(couponCode);
        }
    }

    private void notifyTimeout(String couponCode) {
        UnlockCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTimeout(couponCode);
        }
    }

    private void notifyError(String couponCode, Exception e) {
        UnlockCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onError(couponCode, e);
        }
    }

    final void notifyRetry(String couponCode) {
        UnlockCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onRetry(couponCode);
        }
    }

    private void updateState(int state) {
        int title;
        int action;
        // Defaults for states that do not override them: 15dip text, no icon, close flag off, no
        // progress.
        int size = 15;
        int icon = -1;
        boolean close = false;
        boolean process = false;

        // Redraws are ignored once the window is gone, so a late response does not touch the
        // views.
        if (!isShowing()) {
            ExceptionLogger.log(TAG, "PopupWindows has been dismissed.");
            return;
        }

        switch (state) {
            case 0:
                // 弹出时
                title = R.string.coupon_unlock_confirm_title;
                action = R.string.coupon_unlock_confirm_action;
                close = true;
                break;
            case 1:
                title = R.string.coupon_unlock_notice_title;
                action = R.string.coupon_unlock_ok;
                break;
            case 2:
                // 处理中，显示进度
                title = R.string.coupon_unlock_processing_title;
                action = R.string.coupon_unlock_processing_action;
                size = 15;
                close = true;
                process = true;
                break;
            case 3:
                // 成功
                title = R.string.coupon_unlock_success_title;
                action = R.string.coupon_unlock_ok;
                size = 18;
                icon = R.drawable.coupon_unlock_success_icon;
                break;
            case 4:
                // 网络超时
                title = R.string.coupon_unlock_timeout_title;
                action = R.string.coupon_unlock_ok;
                icon = R.drawable.coupon_unlock_error_icon;
                break;
            case 5:
                // 其他错误
                title = R.string.coupon_unlock_error_title;
                action = R.string.coupon_unlock_ok;
                icon = R.drawable.coupon_unlock_error_icon;
                break;
            default:
                return;
        }

        if (action > 0) {
            // Only the confirm state routes the action button to secondaryClickListener. Every
            // result state uses primaryClickListener, the same one as the close button.
            actionButton.setOnClickListener(state == 0 ? secondaryClickListener : primaryClickListener);
        } else {
            actionButton.setOnClickListener(null);
        }

        applyState(title, size, action, icon, close, process);
    }

    /**
     * The title resource goes into messageView, sized in dip. titleView, footerView and the close
     * button are settled by the last block.
     */
    private void applyState(int title, int size, int action, int icon, boolean close, boolean progress) {
        if (title > 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(title);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (action > 0) {
            buttonContainer.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(action);
        } else {
            buttonContainer.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        if (icon > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        closeButton.setVisibility(close ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);

        // This overrides the close flag set above: header, footer and close button show only with
        // neither icon nor progress. Example: state 0 shows them; state 3 (success icon) and state
        // 2 (progress, close true) hide them.
        if (icon <= 0 && !progress) {
            titleView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }
}
