/*
 * Runs a pad-style cashier page that shows an order's subject, id, amount and a QR code, then
 * watches for payment. Order parameters come from the query of the launch URI in onCreate. Once
 * the view exists, a cashier info either kept from before or loaded through the presenter drives
 * applyCashierInfo. That method fills the page and, when a known pay type is listed, loads the QR
 * code and starts polling. Two inherited timers are shared: primaryTimer reloads the QR code and
 * secondaryTimer queries the order status, and resetQrCode cancels both. A paid status swaps in a
 * success view whose countdown closes the page, errors and back presses finish it, and expiry
 * shows the exit dialog.
 */
package app.cashier.ui2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.ComOrderInfo;
import com.iqiyi.payment.model.BuyParams;

import java.util.Timer;
import java.util.TimerTask;

import com.velreren.video.child.R;
import ids.extra.DrawableRes;
import ids.extra.ResIdsBulk;
import cashier.api.CashierPresenterApi;
import cashier.api.CashierView;
import app.http3.ResponseListener;
import app.pay5.Stage;
import app.pay5.PayUi;
import pay.info.PayBaseInfoUtils;
import cashier.presenter.CashierPresenter;
import payment.CashierRequests;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import elralin.StatusBarUtils;
import app.cashier2.CommonCashierTracker;
import app.cashier2.CommonResultTracker;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtils;
import app.util8.PriceFormatter;
import app.util8.TimeUtil;

public class CommonPadFragment extends CashierBaseFragment implements CashierView, PayUi {

    /**
     * View references filled by initViews; they stay null until onViewCreated runs, and
     * applyCashierInfo and resetQrCode call methods on them directly.
     */
    private View rl_hint_error;
    private ImageView iv_hint_close2;
    private TextView tv_hint_error2;
    private View rl_sub_container;
    private TextView tv_subject;
    private TextView tv_order_id;
    private View rl_cashierExpire;
    private ImageView iv_qrcode;
    private TextView tv_amount_txt;
    private TextView tv_amount;
    private TextView tv_pay_txt;
    private TextView tv_wechat_txt;
    private TextView tv_alipay_txt;
    private LinearLayout content_ll;
    private View cashier_success;
    private TextView tv_countdown;
    /**
     * Set only through setPresenter; while it is null, loadCashierInfo does nothing and
     * getQrCodeUrl returns an empty string.
     */
    private CashierPresenterApi presenter;
    /**
     * Kept across view recreation so onViewCreated can refill the page without another request;
     * assigned only from a load whose code is SUC00000.
     */
    private CashierInfo cashierInfo;
    /**
     * Built in onCreate from the URI query; supplies the partner and order number for loading, the
     * QR code URL, the status query and the order id text.
     */
    private BuyParams orderParams;

    // Applies the light/dark mode colours and backgrounds to the page views.
    private void applyThemeColors() {
        DrawableUtils.setRoundBackground(rl_hint_error, -1, -14211289, 10.0f);
        DrawableUtils.setImageResource(iv_hint_close2, DrawableRes.ic_close_light, DrawableRes.ic_close_dark);
        DrawableUtils.setTextColor(tv_hint_error2, -13421773, -1);
        DrawableUtils.setStrokeBackground(rl_sub_container, 1, -1710619, -13421773, -1, -14342875, 5);
        DrawableUtils.setStrokeBackground(rl_cashierExpire, 1, -1710619, -13421773, -1, -14342875, 5);
    }

    // Shows the exit dialog once the order expires, unless the order never expires.
    private void scheduleExpireCheck() {
        // The delay is expire_time in seconds turned into milliseconds, so 900 becomes 900000. A
        // no_expire_time of "1", or a value of zero or less, schedules nothing. isActive is
        // checked again when the delay ends, since the page may be gone by then.
        if (cashierInfo != null && !"1".equals(cashierInfo.no_expire_time) && cashierInfo.expire_time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActive()) {
                        showExitDialog();
                    }
                }
            }, cashierInfo.expire_time * 1000L);
        }
    }

    // Polls the order status every two seconds; once paid, shows the success view and starts the close countdown.
    private void startOrderStatusPolling() {
        // The null check keeps a second call from starting another poller while one runs; the
        // first query goes out two seconds after scheduling, then one every two seconds.
        if (secondaryTimer == null) {
            secondaryTimer = new Timer();
            secondaryTimerTask = new TimerTask() {
                @Override
                public void run() {
                    CashierRequests.buildOrderQueryRequest(orderParams.partnerOrderNo, orderParams.partner).setCallback(new ResponseListener<ComOrderInfo>() {
                        // Failed queries are ignored, so polling simply continues with the next
                        // tick.
                        @Override
                        public void onError(Exception exception) {

                        }

                        @Override
                        public void onResponse(ComOrderInfo info) {
                            // Only code SUC00000 with status "1" counts as paid, and any other
                            // reply leaves the timer running. The secondaryTimer check stops a
                            // late response, arriving after the timer was cancelled and cleared,
                            // from showing success and starting the countdown a second time.
                            if (info != null && "SUC00000".equals(info.code)) {
                                if ("1".equals(info.status) && secondaryTimer != null) {
                                    if (content_ll != null) {
                                        content_ll.setVisibility(View.GONE);
                                    }
                                    if (cashier_success != null) {
                                        cashier_success.setVisibility(View.VISIBLE);
                                    }
                                    DrawableUtils.setTextColor((TextView) findView(R.id.tv_success_title), -13421773, -1);
                                    // Cancelling and clearing the timer here stops polling and
                                    // makes the guard above fail for any response still in flight.
                                    secondaryTimer.cancel();
                                    secondaryTimer = null;

                                    startCountdown(new CountdownListener() {
                                        @Override
                                        public void onTick(int seconds) {
                                            // onTick gets the remaining seconds, which fill the
                                            // placeholder of the result subtitle string.
                                            if (tv_countdown != null) {
                                                tv_countdown.setText(getString(R.string.CN_p_com_result_sub_title, seconds));
                                            }
                                        }

                                        @Override
                                        public void close() {
                                            finishWithResult(null, 610001);
                                        }
                                    });

                                    CommonResultTracker.reportError(partner, info.status, "");
                                }
                            }

                        }
                    });
                }
            };
            secondaryTimer.schedule(secondaryTimerTask, 2000, 2000);
        }
    }

    /**
     * Must run before applyThemeColors and applyCashierInfo use the views. The close icon on the
     * hint bar reports a back click and finishes with the same code and sub state as handleBack.
     */
    private void initViews() {

        rl_hint_error = findView(R.id.rl_hint_error);
        iv_hint_close2 = (ImageView) findView(R.id.iv_hint_close2);
        tv_hint_error2 = (TextView) findView(R.id.tv_hint_error2);
        rl_sub_container = findView(R.id.rl_sub_container);
        tv_subject = (TextView) findView(R.id.tv_subject);
        tv_order_id = (TextView) findView(R.id.tv_order_id);
        rl_cashierExpire = findView(R.id.rl_cashierExpire);
        iv_qrcode = (ImageView) findView(R.id.iv_qrcode);
        tv_amount_txt = (TextView) findView(R.id.tv_amount_txt);
        tv_amount = (TextView) findView(R.id.tv_amount);
        tv_pay_txt = (TextView) findView(R.id.tv_pay_txt);
        tv_wechat_txt = (TextView) findView(R.id.tv_wechat_txt);
        tv_alipay_txt = (TextView) findView(R.id.tv_alipay_txt);
        applyThemeColors();
        iv_hint_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonCashierTracker.reportBackClick(partner);
                finishWithSubState(null, 630003, subState);
            }
        });

        content_ll = (LinearLayout) findView(R.id.content_ll);
        cashier_success = findView(R.id.cashier_success);
        tv_countdown = (TextView) findView(R.id.tv_countdown);

    }

    /**
     * Stores the URI as a string in the arguments bundle so it survives fragment recreation; uri
     * must not be null, since toString is called on it.
     */
    public static CommonPadFragment newInstance(Uri uri) {
        CommonPadFragment fragment = new CommonPadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Scans every listed pay type, setting one flag for the four Alipay codes and one for the five
     * WeChat codes. A null payTypes list leaves both flags false.
     */
    private void updatePayTypeTags() {
        boolean isHaveAlipay = false;
        boolean isHaveWechat = false;

        if (cashierInfo.payTypes != null) {
            for (int i = 0; i < cashierInfo.payTypes.size(); i++) {
                if ("ALIPAYWAPCREATEDIRECT".equals(cashierInfo.payTypes.get(i).payType)
                        || "ALIDUTBINDV2".equals(cashierInfo.payTypes.get(i).payType)
                        || "ALIPAYDUTV3".equals(cashierInfo.payTypes.get(i).payType)
                        || "ALIPAYSIGNV2".equals(cashierInfo.payTypes.get(i).payType)) {
                    isHaveAlipay = true;
                }

                if ("WECHATV3".equals(cashierInfo.payTypes.get(i).payType)
                        || "WECHATAPPV3DUT".equals(cashierInfo.payTypes.get(i).payType)
                        || "WECHATAPPDUTV4".equals(cashierInfo.payTypes.get(i).payType)
                        || "WECHATAPPSIGN".equals(cashierInfo.payTypes.get(i).payType)
                        || "WECHATAPPSIGNANDPAY".equals(cashierInfo.payTypes.get(i).payType)) {
                    isHaveWechat = true;
                }
            }
        }

        DrawableUtils.setTextColor(tv_pay_txt, -13421773, -1);
        DrawableUtils.setTextColor(tv_wechat_txt, -6710887, -6710887);
        DrawableUtils.setTextColor(tv_alipay_txt, -6710887, -6710887);

        // The three branches with at least one flag set differ only in which brand labels show;
        // each loads the QR code and starts status polling.
        if (isHaveAlipay && !isHaveWechat) {
            tv_pay_txt.setVisibility(View.VISIBLE);
            tv_alipay_txt.setVisibility(View.VISIBLE);
            tv_wechat_txt.setVisibility(View.GONE);
            refreshQrCode();
            startOrderStatusPolling();
        } else if (isHaveWechat && !isHaveAlipay) {
            tv_pay_txt.setVisibility(View.VISIBLE);
            tv_alipay_txt.setVisibility(View.GONE);
            tv_wechat_txt.setVisibility(View.VISIBLE);
            refreshQrCode();
            startOrderStatusPolling();
        } else if (isHaveAlipay && isHaveWechat) {
            tv_pay_txt.setVisibility(View.VISIBLE);
            tv_alipay_txt.setVisibility(View.VISIBLE);
            tv_wechat_txt.setVisibility(View.VISIBLE);
            refreshQrCode();
            startOrderStatusPolling();
        } else {
            // Neither type found: all labels hide and resetQrCode shows the failure image and
            // stops both timers.
            tv_pay_txt.setVisibility(View.GONE);
            tv_wechat_txt.setVisibility(View.GONE);
            tv_alipay_txt.setVisibility(View.GONE);
            resetQrCode();
        }
    }

    /**
     * Formats the fee and appends the unit character 元. Both spans end at length minus one, so
     * they cover the number but not the unit: for a formatted fee of "12.00" the text "12.00元" has
     * length 6, and the spans cover positions 0 to 5, leaving 元 at the view's own size and colour.
     */
    private void updateAmountText() {
        DrawableUtils.setTextColor(tv_amount, -13421773, -1);
        String money = PriceFormatter.format(cashierInfo.fee) + "元";
        SpannableString amount = new SpannableString(money);
        amount.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(getContext(), 32)), 0, money.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amount.setSpan(new ForegroundColorSpan(0xFFFC6320), 0, money.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_amount.setText(amount);
    }

    // Loads the QR code image and reloads it every qrCodeExpire milliseconds.
    private void refreshQrCode() {
        String url = getQrCodeUrl();
        // The image comes from the URL built by getQrCodeUrl; an error or a null bitmap both fall
        // back to resetQrCode, which also ends status polling.
        ImageLoader.preloadImage(getContext(), url, true, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int error) {
                resetQrCode();
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    iv_qrcode.setImageBitmap(bitmap);
                } else {
                    resetQrCode();
                }
            }
        });

        // The timer is created only once. Its task calls this method again, which reloads the
        // image but skips this block because primaryTimer is already set. qrCodeExpire serves as
        // both first delay and period in milliseconds, and Timer.schedule rejects a period that is
        // not positive.
        if (primaryTimer == null) {
            primaryTimer = new Timer();
            primaryTimerTask = new TimerTask() {
                @Override
                public void run() {
                    refreshQrCode();
                }
            };

            primaryTimer.schedule(primaryTimerTask, cashierInfo.qrCodeExpire, cashierInfo.qrCodeExpire);
        }
    }

    /**
     * Cancels both timers, so a QR code that cannot load stops the refresh and the order polling
     * alike. Clearing the fields lets refreshQrCode and startOrderStatusPolling create fresh
     * timers later.
     */
    private void resetQrCode() {
        iv_qrcode.setImageResource(DrawableRes.ic_qrcode_failed);
        if (primaryTimer != null) {
            primaryTimer.cancel();
            primaryTimer = null;
            primaryTimerTask = null;
        }

        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer = null;
            secondaryTimerTask = null;
        }
    }

    /**
     * Back press ends the page the same way as the close icon on the hint bar.
     */
    @Override
    public void handleBack() {
        finishWithSubState(null, 630003, subState);
    }

    @Override
    public void onStep(int step) {
    }

    /**
     * When the page is active, a SUC00000 reply stores the info, fills the page, schedules the
     * expiry check and reports success with a timing. Any other reply shows its msg and finishes,
     * and a null reply shows the network error text and reports the exception as the error code.
     * When the page is not active, only the load failure is reported and no view is touched.
     */
    @Override
    public void onCashierInfoLoaded(CashierInfo data, String extra, String order, Exception e) {
        if (isActive()) {
            dismissLoading();
            // Timing starts after the reply has arrived, so the reported time covers only filling
            // the page and scheduling the expiry check.
            long startTime = System.nanoTime();
            if (data != null) {
                if ("SUC00000".equals(data.code)) {
                    cashierInfo = data;
                    applyCashierInfo();
                    scheduleExpireCheck();

                    CommonCashierTracker.reportError("", orderParams.partner, source, orderNo, extraInfo, "", "");
                    reportQos("commonpad", extra, "", "", TimeUtil.elapsedMillisText(startTime));
                } else {
                    showError(data.msg);
                    CommonCashierTracker.reportLoadFailed();
                    reportQos("commonpad", extra, ErrorTypes.reqErrorType, data.code, "");
                }
            } else {
                showError("");
                CommonCashierTracker.reportLoadFailed();
                reportQos("commonpad", extra, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(e), "");
            }
        } else {
            CommonCashierTracker.reportLoadFailed();
        }
    }

    @Override
    public void onFinish(String first, String second, Stage callback) {
    }

    /**
     * Reads tracking values and order parameters from the launch URI's query. Without a URI,
     * orderParams stays null while later methods read its fields directly, so the fragment relies
     * on being created with one.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        Uri uri = ArgsUtils.getUri(getArguments());
        if (uri != null) {
            source = uri.getQueryParameter("rpage");
            orderNo = uri.getQueryParameter("block");
            extraInfo = uri.getQueryParameter("rseat");
            partner = uri.getQueryParameter("partner");
            tag = uri.getQueryParameter("diy_tag");

            orderParams = new BuyParams();
            orderParams.partnerOrderNo = uri.getQueryParameter("partner_order_no");
            orderParams.partner = uri.getQueryParameter("partner");
            orderParams.cashierType = uri.getQueryParameter("cashierType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_common_pad, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
        CommonCashierTracker.reportTimer(stayDuration + "", partner);
    }

    /**
     * The cached flag is compared with the current PayBaseInfoUtils.isSupported value, and the
     * status bar and colours are reapplied only when it has changed. A change made while the page
     * was hidden therefore shows on return without redrawing on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            StatusBarUtils.applyDarkMode(getContext(), debugEnabled);
            applyThemeColors();
        }
    }

    /**
     * A kept cashierInfo means an earlier load succeeded, so the page is refilled without a new
     * request.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstance) {
        super.onViewCreated(rootView, savedInstance);
        initViews();

        if (cashierInfo != null) {
            applyCashierInfo();
        } else {
            loadCashierInfo();
        }
    }

    public void loadCashierInfo() {
        if (this.presenter != null) {
            showLoading();
            this.presenter.loadCashier(getActivity(), this.orderParams);
        }
    }

    /**
     * The presenter's encrypt result, built from partner and order number, serves as the QR code
     * image URL.
     */
    public String getQrCodeUrl() {
        if (this.presenter != null) {
            return this.presenter.encrypt(orderParams.partner, orderParams.partnerOrderNo);
        }
        return "";
    }

    /**
     * A null argument makes the fragment build its own CashierPresenter bound to this view, so
     * presenter is never null after this call.
     */
    @Override
    public void setPresenter(CashierPresenterApi presenterApi) {
        if (presenterApi != null) {
            this.presenter = presenterApi;
        } else {
            this.presenter = new CashierPresenter(this);
        }
    }

    /**
     * A null or empty message falls back to the network error text; the toast shows and the page
     * then finishes with 650005.
     */
    public void showError(String error) {
        if (AppUtils.isNullOrEmpty(error)) {
            error = this.getString(R.string.p_network_error);
        }
        PayToast.show(getActivity(), error);
        finishWithSubState(null, 650005, subState);
    }

    /**
     * Needs initViews to have run and cashierInfo to be set, since both are used without checks.
     * Orientation compares the screen width with 480 dp in pixels: at density 2 the cut is 960 px,
     * and a screen at least that wide lays the content out horizontally.
     */
    public void applyCashierInfo() {
        rl_hint_error.setVisibility(View.VISIBLE);
        tv_subject.setText(cashierInfo.subject);
        DrawableUtils.setTextColor(tv_subject, -13421773, -1);
        tv_order_id.setText(getString(R.string.CN_order_id, orderParams.partnerOrderNo));
        DrawableUtils.setTextColor(tv_order_id, -6710887, -6710887);
        DrawableUtils.setTextColor(tv_amount_txt, -13421773, -1);

        if (AppUtils.getScreenWidth(getContext()) >= AppUtils.dpToPx(getContext(), 480)) {
            content_ll.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            content_ll.setOrientation(LinearLayout.VERTICAL);
        }

        updatePayTypeTags();
        updateAmountText();
    }
}
