/*
 * Shows the title and action button of a payment result, with texts and colors chosen by a result
 * code. The constructors inflate the layout and wire the action button. setResultCode then picks
 * texts and colors, and for two codes reports a message to the callback. A click on the action
 * goes to CancelPayClickListener, which is given this view.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util8.DrawableUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.vipcashier.res.IdRes;
import com.iqiyi.vipcashier.res.LayoutRes;
import com.iqiyi.vipcashier.res.StringRes;
import com.iqiyi.vipcashier.util.CashierUtils;

public class PayResultCancelPayView extends RelativeLayout {
    private Context context;
    /**
     * Must be set before setResultCode is called with Q00300 or Q00301, since those branches call
     * it without a null check.
     */
    PayCancelCallback callback;

    private TextView titleView;
    TextView actionView;

    String resultCode;

    public PayResultCancelPayView(Context context) {
        super(context);
        initView(context);
    }

    public PayResultCancelPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PayResultCancelPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(PayCancelCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call reapplies the views at once; a null code throws NullPointerException, as any
     * switch on a null String does.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
        updateViews();
    }

    private void updateViews() {
        switch (resultCode) {
            case "Q00300":
                // The message differs per code: this branch sends a dedicated message string,
                // while Q00301 sends its title string.
                callback.onMessage(context.getString(StringRes.result_q00300_message));
                CashierUtils.setText(titleView, context.getString(StringRes.result_q00300_title));
                CashierUtils.setText(actionView, context.getString(StringRes.result_q00300_action));
                actionView.setTextColor(SkinManager.getInstance().getColor("result_err_subtitle_color"));
                // Clears any gradient an earlier Q00301 call may have set, so switching codes on
                // the same view renders correctly.
                actionView.setBackgroundDrawable(null);
                break;
            case "Q00301":
                callback.onMessage(context.getString(StringRes.result_q00301_title));
                // The title is the resource text with a trailing ellipsis appended.
                CashierUtils.setText(titleView, context.getString(StringRes.result_q00301_title) + "...");
                CashierUtils.setText(actionView, context.getString(StringRes.result_q00301_action));
                actionView.setTextColor(SkinManager.getInstance().getColor("result_refresh_color"));
                // Gives the action a horizontal two-color gradient, passing four equal 2dp sizes
                // converted to pixels.
                DrawableUtil.setHorizontalGradient(actionView, SkinManager.getInstance().getColor("result_refresh_back_color_1"),
                        SkinManager.getInstance().getColor("result_refresh_back_color_2"),
                        BaseCoreUtil.dip2px(getContext(), 2.0F), BaseCoreUtil.dip2px(getContext(), 2.0F),
                        BaseCoreUtil.dip2px(getContext(), 2.0F), BaseCoreUtil.dip2px(getContext(), 2.0F));
                break;
            default:
                // Unknown codes hide the title and do not notify the callback; neither known-code
                // branch sets the title visible, so it stays hidden if a known code follows.
                titleView.setVisibility(View.GONE);
                CashierUtils.setText(actionView, context.getString(StringRes.result_default_action));
                actionView.setTextColor(SkinManager.getInstance().getColor("result_err_subtitle_color"));
                actionView.setBackgroundDrawable(null);
                break;
        }
    }

    private void initView(Context context) {
        // With a null context nothing is inflated, and titleView and actionView stay null.
        if (context == null) {
            return;
        }

        this.context = context;

        // Inflating with this view as the root attaches the layout as children and returns this
        // view itself, so the cast to RelativeLayout holds.
        RelativeLayout titleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.pay_result_cancel_pay, this);

        titleView = titleLayout.findViewById(IdRes.cancel_title);
        titleView.setTextColor(SkinManager.getInstance().getColor("result_err_title_color"));

        actionView = titleLayout.findViewById(IdRes.cancel_action);
        actionView.setOnClickListener(new CancelPayClickListener(this));
    }

    /**
     * The host implements this; onMessage receives the text chosen in updateViews, and onAction is
     * not called anywhere in this class.
     */
    public interface PayCancelCallback {
        void onMessage(String message);

        void onAction();
    }
}
