/*
 * Shows a full-screen popup that offers to unlock a given coupon code and steps through initial,
 * processing, success, timeout and error screens. showWithCode stores the code, shows the window
 * and draws the initial screen. The action button then sends CouponRequest.unlockCoupon and
 * switches to processing, and handleResponse maps the reply to a final screen through updateState
 * and updateViews. Outcomes go to an UnlockCallback held by a weak reference, so the caller must
 * keep its own strong reference or events are lost. The unlocked flag links success to dismissal:
 * onDismissed fires right away if the window is already closed, or later when dismiss runs after a
 * success.
 */
package com.iqiyi.vipcashier.views;


import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.vipcashier.request.CouponRequest;

import java.lang.ref.WeakReference;

import netcallback.HttpCallback;
import paylog.PayLog;
import payutil.StringUtil;
import vipres.ResDrawables;
import vipres.ResIds;
import vipres.ResLayouts;
import vipres.ResStrings;

import org.json.JSONObject;

/**
 * 优惠券解锁提示弹窗
 */
public class PayCouponUnlockPopupWindow extends PopupWindow implements View.OnKeyListener {
    private static final String TAG = PayCouponUnlockPopupWindow.class.getSimpleName();

    private Context context;

    /**
     * onStart follows a tap on unlock, and onTimeout and onError report failed attempts while the
     * window is open. onDismissed reports a successful unlock once the window is closed.
     */
    public interface UnlockCallback {
        void onStart(String couponCode);
        void onError(String couponCode, Exception error);
        void onDismissed(String couponCode);
        void onTimeout(String couponCode);
    }

    /**
     * Leaves only onDismissed abstract, so a subclass has to implement just that method.
     */
    public static abstract class EmptyUnlockCallback implements UnlockCallback
    {

        @Override
        public void onError(String couponCode, Exception error) {

        }

        @Override
        public void onTimeout(String couponCode) {

        }

        @Override
        public void onStart(String couponCode) {

        }
    }

    /**
     * Weak, so the popup does not keep the caller alive; each notify method rechecks it and drops
     * the event once it has been cleared.
     */
    private WeakReference<UnlockCallback> callback;
    /**
     * Set by a success seen while showing and consumed by dismiss to send onDismissed.
     * showWithCode clears it when a new display starts.
     */
    private boolean unlocked = false;
    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView titleView;
    private TextView promptView;
    private View separatorView;
    private View verticalSeparatorView;
    private TextView actionButton;
    private TextView closeButton;

    private String couponCode;

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * requestUnlock runs first and dismisses the window when no code is set. The isShowing check
     * then skips the processing screen and onStart.
     */
    private View.OnClickListener unlockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestUnlock();
            if (!isShowing()) {
                return;
            }
            updateState(STATE_UNLOCK_PROCESSING);
            notifyStart(PayCouponUnlockPopupWindow.this.couponCode);
        }
    };

    public PayCouponUnlockPopupWindow(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public PayCouponUnlockPopupWindow(Context context,
                                      UnlockCallback callback) {
        this.context = context;
        // A null callback, as from the one-argument constructor, is wrapped too, so get() returns
        // null and every notification is skipped.
        this.callback = new WeakReference<>(callback);

        View view = LayoutInflater.from(context).inflate(ResLayouts.p_vip_coupon_unlock_popup_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // setFocusable(true) lets the content view receive key events, which onKey handles for
        // Back.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        // 初始化对应View
        progressBar = (ProgressBar) view.findViewById(ResIds.p_coupon_unlock_progress_bar);
        iconView = (ImageView) view.findViewById(ResIds.p_coupon_unlock_icon);
        titleView = (TextView) view.findViewById(ResIds.p_coupon_unlock_title);
        promptView = (TextView) view.findViewById(ResIds.p_coupon_unlock_prompt);
        separatorView = view.findViewById(ResIds.p_coupon_unlock_separator);
        verticalSeparatorView = view.findViewById(ResIds.p_coupon_unlock_vertical_separator);
        actionButton = (TextView) view.findViewById(ResIds.p_coupon_unlock_button);
        closeButton = (TextView) view.findViewById(ResIds.p_coupon_unlock_close);
        // Only the close button is wired here; actionButton gets its listener from updateState
        // according to the state being shown.
        closeButton.setOnClickListener(dismissListener);
        view.setOnKeyListener(this);
    }

    private void notifyError(String couponCode, Exception error) {
        UnlockCallback callback = this.callback.get();
        if (callback != null) {
            callback.onError(couponCode, error);
        }
    }

    private void notifyStart(String couponCode) {
        UnlockCallback callback = this.callback.get();
        if (callback != null) {
            callback.onStart(couponCode);
        }
    }


    private void notifyDismissed(String couponCode) {
        UnlockCallback callback = this.callback.get();
        if (callback != null) {
            callback.onDismissed(couponCode);
        }
    }

    private void notifyTimeout(String couponCode) {
        UnlockCallback callback = this.callback.get();
        if (callback != null) {
            callback.onTimeout(couponCode);
        }
    }

    /**
     * Captures the code in a local so the reply is tied to the code that was sent, even if dismiss
     * or setCouponCode changes the field before it arrives.
     */
    private void requestUnlock() {
        if (StringUtil.isEmpty(this.couponCode)) {
            PayLog.e(TAG, "CouponCode is not set");
            dismiss();
            return;
        }

        final String code = this.couponCode;
        CouponRequest.unlockCoupon(code).sendRequest(new HttpCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    PayLog.e(TAG, "Coupon unlock Failed http status: ", e.getMessage());
                }
                String respCode = "";
                String respMsg = "";
                // Network failures pass an empty code and message, so handleResponse treats them
                // as non-success and uses the exception to choose between timeout and error.
                handleResponse(code, respCode, respMsg, e);
            }
            @Override
            public void onResponse(JSONObject response) {
                String respCode = "";
                String respMsg = "";
                if (response == null) {
                    PayLog.e(TAG, "Coupon unlock response: null");
                    handleResponse(code, respCode, respMsg, null);
                    return;
                }
                PayLog.e(TAG, "Coupon unlock response: ", response.toString());
                // Success depends only on the code field; msg is passed along, but handleResponse
                // never reads it.
                respCode = response.optString("code");
                respMsg = response.optString("msg");
                handleResponse(code, respCode, respMsg, null);
            }
        });
    }

    private void handleResponse(String couponCode, String code, String msg, Exception exception) {
        int state = -1;
        // A00000 and Q00204 both count as success. Any other code, including the empty one set for
        // failures, leaves state at -1.
        switch (code) {
            case "A00000":
            case "Q00204":
                state = STATE_UNLOCK_SUCCESS;
                break;
        }

        if (state == STATE_UNLOCK_SUCCESS) {
            if (!isShowing()) {
                // 弹窗已关闭，直接回调
                notifyDismissed(couponCode);
                return;
            }
            unlocked = true;
            updateState(state);
        } else {
            // Failures that arrive after the window has closed are dropped without any callback. A
            // timeout is recognised only by the exception message containing "socket timeout" in
            // any letter case. Every other failure, including a non-success code with no
            // exception, shows the network error screen and calls onError.
            if (isShowing()) {
                if (exception != null && exception.getMessage() != null
                        && exception.getMessage().toLowerCase().contains("socket timeout")) {
                    state = STATE_UNLOCK_TIMEOUT;
                    updateState(state);
                    notifyTimeout(couponCode);
                } else {
                    updateState(STATE_UNLOCK_NETWORK_ERROR);
                    notifyError(couponCode, exception);
                }
            }
        }
    }

    /**
     * State ids passed to updateState; STATE_UNLOCK_PROCESSING (2) is declared at the end of the
     * class.
     */
    private final static int STATE_INITED = 0;
    private final static int STATE_UNLOCK_NOT_SUPPORT = 1;
    private final static int STATE_UNLOCK_SUCCESS = 3;
    private final static int STATE_UNLOCK_TIMEOUT = 4;
    private final static int STATE_UNLOCK_NETWORK_ERROR = 5;

    /**
     * Chooses the text, icon, button and flags for a state and applies them through updateViews.
     * Unknown states, and any call while the window is hidden, change nothing, and an icon id of
     * -1 means no icon.
     */
    private void updateState(int state) {
        if (!isShowing()) {
            PayLog.e(TAG, "PopupWindows has been dismissed.");
            return;
        }
        // 根据状态更新界面
        int prompt;
        int iconRes;
        int button;

        // Prompt size in dp; only the success screen raises it, to 18.
        int promptSp = 15;

        boolean progressVisible = false;
        boolean closeVisible = false;

        switch (state) {
            case STATE_UNLOCK_NETWORK_ERROR:
                prompt = R.string.p_coupon_unlock_network_error_prompt;
                button = R.string.p_ok;
                iconRes = ResDrawables.p_coupon_unlock_network_error_icon;
                break;
            case STATE_UNLOCK_NOT_SUPPORT:
                prompt = R.string.p_coupon_unlock_not_support_prompt;
                button = R.string.p_ok;
                iconRes = -1;
                break;
            case STATE_UNLOCK_SUCCESS:
                iconRes = ResDrawables.p_loading_11;
                prompt = R.string.p_coupon_unlock_success;
                button = R.string.p_ok;
                promptSp = 18;
                break;
            case STATE_UNLOCK_TIMEOUT:
                iconRes = ResDrawables.p_coupon_unlock_network_error_icon;
                button = R.string.p_ok;
                prompt = R.string.p_coupon_unlock_network_timeout_prompt;
                break;
            case STATE_UNLOCK_PROCESSING:
                iconRes = -1;
                progressVisible = true;
                closeVisible = true;
                button = R.string.p_cancel;
                prompt = R.string.p_coupon_unlock_processing;
                promptSp = 15;
                break;
            case STATE_INITED:
                iconRes = -1;
                closeVisible = true;
                button = R.string.p_coupon_unlock_button;
                prompt = R.string.p_coupon_unlock_prompt;
                break;
            default:
                return;
        }

        if (button > 0) {
            // Only the initial screen's button starts an unlock. Every other state's button,
            // including Cancel during processing, just dismisses the window.
            actionButton.setOnClickListener(state == STATE_INITED? unlockListener:dismissListener);
        } else {
            actionButton.setOnClickListener(null);
        }

        updateViews(prompt, promptSp, button, iconRes, closeVisible, progressVisible);
    }

    /**
     * Each id at or below zero hides its view, e.g. iconRes -1 hides the icon.
     */
    private void updateViews(int prompt, int promptSp, int action, int iconRes, boolean forceVisibleClose, boolean showProgress) {

        if (prompt > 0) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText(prompt);
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, promptSp);
        } else {
            promptView.setVisibility(View.GONE);
        }
        if (action > 0) {
            separatorView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(action);
        } else {
            separatorView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
        if (iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // This visibility is overridden by the block below.
        closeButton.setVisibility(forceVisibleClose? View.VISIBLE:View.GONE);

        progressBar.setVisibility(showProgress? View.VISIBLE:View.GONE);

        // The title, vertical separator and close button show together only when there is neither
        // an icon nor a progress bar. So the initial and not-supported screens show the close
        // button, while processing hides it even though forceVisibleClose is true.
        if (iconRes <= 0 && !showProgress) {
            titleView.setVisibility(View.VISIBLE);
            verticalSeparatorView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            verticalSeparatorView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        PayLog.e(TAG, "Dismissing PopupWindow");
        // onDismissed is sent only after a success seen while showing, and the flag is cleared so
        // the event is not sent twice.
        if (this.unlocked) {
            this.unlocked = false;
            notifyDismissed(this.couponCode);
        }
        // A request already in flight keeps its own copy of the code, so clearing the field does
        // not change how its reply is reported.
        this.couponCode = "";
        super.dismiss();
    }

    public void setCouponCode(String couponCode) {
        PayLog.e(TAG, "Set couponCode: ", couponCode);
        this.couponCode = couponCode;
    }

    /**
     * 设置对应的couponCode并显示弹窗
     * @param parent
     * @param couponCode
     */
    public void showWithCode(View parent, String couponCode) {
        // The code is replaced even when the window is already showing. The state and the unlocked
        // flag are reset only when it was hidden, so a call while visible keeps the current
        // screen.
        this.setCouponCode(couponCode);
        if (!isShowing()) {
            unlocked = false;
            this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            updateState(STATE_INITED);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed on both press and release and dismisses only on release, so the window
        // closes once per Back tap.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 吃掉返回事件
                return true;
            }
        }
        return false;
    }

    /**
     * Declared apart from the other state ids; its value 2 sits between NOT_SUPPORT (1) and
     * SUCCESS (3).
     */
    private final static int STATE_UNLOCK_PROCESSING = 2;
}
