/*
 * Inline unlock prompt view that shows a title with a highlighted range, a subtitle and a
 * six-second countdown, then asks the server to exchange an unlock right. bindData fills the
 * texts, keeps the BuyParams and starts the countdown. A tap on confirm, or the countdown running
 * out, sends the exchange request with those params, while close only reports back. Every path
 * through handleAction first cancels the countdown, and results reach the caller only through the
 * UnlockListener, which must be set before any tap or timeout for anything to happen.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.http3.ResponseListener;
import app.util8.AppUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.ShortExchangeData;
import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.payment.model.BuyParams;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import payment.MicroSeriesRequests;

public class ShortUnlockDialog extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView confirmView;
    private TextView countdownView;

    private Context context;
    private UnlockListener listener;
    /**
     * Timer that confirms automatically; it is replaced on each startCountdown and cancelled on
     * each action.
     */
    private CountDownTimer countDownTimer;
    /**
     * Params saved by bindData and sent on confirm; they stay null until bindData has passed its
     * checks, and confirm then sends nothing.
     */
    private BuyParams pendingExchange;

    public interface UnlockListener {
        void onClose();

        /**
         * message is empty on success, holds the server's msg when the request is rejected, or
         * holds a fixed retry message on an error.
         */
        void onUnlockResult(Boolean success, String message);
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public ShortUnlockDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ShortUnlockDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ShortUnlockDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, this);
        iconView = rootView.findViewById(R.id.unlockIcon);
        iconView.setTag("https://images.example/unlock/3145c875-c64c-4032-b5ef-d4e2a195d437.png");
        ImageLoader.resetView(iconView);
        closeView = rootView.findViewById(R.id.closeButton);
        titleView = rootView.findViewById(R.id.unlockTitle);
        subtitleView = rootView.findViewById(R.id.unlockSubtitle);
        confirmView = rootView.findViewById(R.id.unlockConfirm);
        countdownView = rootView.findViewById(R.id.unlockCountdown);

        // Action codes: 0 means close and 1 means confirm; handleAction treats any value other
        // than 1 as close.
        closeView.setOnClickListener(createClickListener(0));
        confirmView.setOnClickListener(createClickListener(1));
    }

    private OnClickListener createClickListener(int action) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(action);
            }
        };
    }

    /**
     * Cancelling first stops a pending timer from firing onFinish after a tap, which would
     * otherwise send a second exchange request. With no listener the countdown is still cancelled
     * but nothing else happens.
     */
    private void handleAction(int action) {
        cancelCountdown();
        if (listener != null) {
            if (action == 1) {
                requestExchange(pendingExchange);
            } else {
                listener.onClose();
            }
        }
    }

    /**
     * Any earlier timer is cancelled so two countdowns never run at once. The label is set to 6
     * right away rather than waiting for the first tick, and expiry confirms by calling
     * handleAction(1).
     */
    private void startCountdown() {
        cancelCountdown();
        updateCountdownText(6 * 1000L);
        countDownTimer = new CountDownTimer(6 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                handleAction(1);
            }
        };
        countDownTimer.start();
    }

    /**
     * Whole seconds come from integer division, so 5999 ms shows 5 and 999 ms shows 0. A value of
     * 0 or less clears the label, as cancelCountdown does.
     */
    private void updateCountdownText(long millis) {
        if (countdownView != null) {
            if (millis > 0) {
                countdownView.setText((millis / 1000) + "秒后解锁");
            } else {
                countdownView.setText("");
            }
        }
    }

    /**
     * Clears the label only when a timer has been created. The reference is kept afterwards, so
     * later calls cancel the same timer again.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            updateCountdownText(0);
        }
    }

    /**
     * Null params return without calling the listener at all. Otherwise each callback reports
     * through onUnlockResult at most once.
     */
    private void requestExchange(BuyParams whitelist) {
        if (whitelist == null) return;

        MicroSeriesRequests.buildExchangeRightRequest(whitelist).setCallback(new ResponseListener<ShortExchangeData>() {

            @Override
            public void onError(Exception e) {
                if (listener != null) listener.onUnlockResult(false, "解锁失败，请继续尝试");
            }

            @Override
            public void onResponse(ShortExchangeData response) {
                // A null response, or a missing listener, falls through to onError, which checks
                // the listener again, so a null listener gets no report.
                if (response != null && listener != null) {
                    if (response.isRequestSuccess()) {
                        listener.onUnlockResult(true, "");
                    } else {
                        listener.onUnlockResult(false, response.msg);
                    }
                } else {
                    onError(null);
                }
            }
        });
    }

    /**
     * Nothing changes, not even visibility, unless data.data.exchangeRightInfo.exchangePopUpInfo
     * can be reached without a null. whitelist is saved as given, even if it is null.
     */
    public void bindData(CyleTiaData data, BuyParams whitelist) {
        if (data != null && data.data != null && data.data.exchangeRightInfo != null && data.data.exchangeRightInfo.exchangePopUpInfo != null) {
            pendingExchange = whitelist;
            setVisibility(View.VISIBLE);
            CyleTiaData.ExchangePopUpInfoBean dialogInfo = data.data.exchangeRightInfo.exchangePopUpInfo;

            String title = dialogInfo.title;
            CyleTiaData.RichTextRange range = dialogInfo.textRange;
            // The span path needs location inside the title and location plus length not past its
            // end. For example, a 17-character title with location 7 and length 1 gives spans 0–7,
            // 7–8 and 8–17. Any other case shows the plain title.
            if (!AppUtils.isNullOrEmpty(title) && range != null
                    && title.length() > range.location
                    && title.length() >= range.length
                    && title.length() >= range.location + range.length) {

                SpannableString spannableString = new SpannableString(title);
                // The text before and after the range uses the same translucent black, while the
                // range itself gets a separate opaque color.
                ForegroundColorSpan span1 = new ForegroundColorSpan(0xE6000000);
                spannableString.setSpan(span1, 0, range.location, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFF192D);
                spannableString.setSpan(span2, range.location, (range.location + range.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span3 = new ForegroundColorSpan(0xE6000000);
                spannableString.setSpan(span3, (range.location + range.length), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString);
            } else {
                titleView.setText(title);
            }
            subtitleView.setText(data.data.exchangeRightInfo.exchangePopUpInfo.subtitle);
            confirmView.setText("确认");
            // Calling bindData again restarts the six-second countdown from the start.
            startCountdown();
        }
    }
}
