/*
 * Shows a purchase card with a payment QR code beside or below the price summary, and watches for
 * that payment to finish. Callers set the price model, the activity with titles and pay-type
 * codes, the pay params and the listener, then call show(). show() sizes the layout from the
 * screen width, restarts the timers, loads the QR image and binds prices, titles and pay icons.
 * One Timer regenerates the QR every refreshIntervalSeconds. After an image loads for a logged-in
 * user outside pre-request mode, a second Timer queries the order every 5 seconds until it reports
 * status 1.
 */
package com.iqiyi.vipcashier.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.basepay.user.UserInfoHelper;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PayThemeUtil;
import com.iqiyi.basepay.util.PriceFormatUtil;
import com.iqiyi.basepay.util.TimeUtil;
import com.iqiyi.payment.model.DoPayParams;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.login.LoginCallback;
import com.iqiyi.vipcashier.login.LoginLauncher;
import com.iqiyi.vipcashier.model.QueryOrder;
import com.iqiyi.vipcashier.request.OrderRequestFactory;
import com.velreren.net.adapter.HttpCallback;
import com.velreren.net.adapter.HttpRequest;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 原价和优惠价，二维码信息
 */

public class VipQrcodeView extends RelativeLayout {
    private View rootView;
    private View rootLayout;
    private LinearLayout contentPanel;
    private View qrBack;//二维码容器
    private ImageView qrImage;//二维码
    private TextView invalidQrText;//失效文案
    private View priceBack;//价格容器
    private TextView totalTitle;//总价标题
    private TextView totalPrice;//总价
    private TextView privilegePrice;//优惠价
    private TextView secondTitle;//第二个标题
    private TextView thirdTitle;// 第三个标题
    private LinearLayout payTypeLine;// 支付方式图标
    /**
     * Regenerates the QR code. It is non-null only while a refresh schedule is active, and
     * loadQrCode creates one only when this is null, so nulling it after cancel is what lets a new
     * schedule start.
     */
    protected Timer qrRefreshTimer = null;
    protected TimerTask qrRefreshTask = null;
    /**
     * Polls the order status. Like the refresh timer it is created only when null, so a second
     * successful QR load does not start a second poll.
     */
    protected Timer orderQueryTimer = null;
    protected TimerTask orderQueryTask = null;
    private Activity activity;
    /**
     * When true, the QR is always shown as unavailable with the pre-request message, and order
     * polling never starts.
     */
    private boolean preRequest;
    private VipDetailPriceCard.PriceDetailModel detailModel;
    private String secondTitleText;
    private String payTypeCodes;
    private DoPayParams doPayParams;
    private OnPaySuccessListener paySuccessListener;
    /**
     * Seconds between QR regenerations, sent with the QR request and used for the timer. The value
     * 900 gives a first refresh after 900000 ms, about 15 minutes, and then one every 900000 ms.
     */
    private int refreshIntervalSeconds = 900;

    public VipQrcodeView(Context context) {
        super(context);
        initViews();
    }

    public VipQrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipQrcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimers();
    }

    public void initViews() {
        // Inflates the layout with this view as parent and attaches it, then caches the child
        // views that the bind methods update.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_qrcode, this);
        rootLayout = rootView.findViewById(R.id.root_layout);
        contentPanel = (LinearLayout) rootView.findViewById(R.id.content_pannel);
        qrBack = rootView.findViewById(R.id.qr_back);
        qrImage = (ImageView) rootView.findViewById(R.id.qr_img);
        invalidQrText = (TextView) rootView.findViewById(R.id.invalide_qr);
        priceBack = rootView.findViewById(R.id.price_back);
        totalTitle = (TextView) rootView.findViewById(R.id.total_title);
        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        privilegePrice = (TextView) rootView.findViewById(R.id.privilege_price);
        secondTitle = (TextView) rootView.findViewById(R.id.second_title);
        thirdTitle = (TextView) rootView.findViewById(R.id.third_title);
        payTypeLine = (LinearLayout) rootView.findViewById(R.id.paytype_line);
    }

    public void setIsPreReq(boolean isPreReq) {
        preRequest = isPreReq;
    }

    public void setDetailModel(VipDetailPriceCard.PriceDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public void setPaymentInfo(Activity activity, String second, String payTypeCodes) {
        this.activity = activity;
        this.secondTitleText = second;
        this.payTypeCodes = payTypeCodes;
    }

    public void setDoPayParams(DoPayParams mDoPayParams) {
        this.doPayParams = mDoPayParams;
    }

    public void setCallback(OnPaySuccessListener callback) {
        this.paySuccessListener = callback;
    }

    /**
     * detailModel and doPayParams must be set first, since bindPrices and loadQrCode read their
     * fields.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        layoutPriceCard();//根据屏幕宽度分横竖屏模式
        // Timers are cleared before loadQrCode, so it sees a null refresh timer and starts a fresh
        // schedule instead of keeping an older one.
        stopTimers();
        loadQrCode();
        bindPrices();
        bindTitlesAndPayIcons();
    }

    public void hide() {
        setVisibility(View.GONE);
        stopTimers();
    }

    /**
     * stop the QR refresh timer and the order query timer
     */
    public void stopTimers() {
        if (qrRefreshTimer != null) {
            qrRefreshTimer.cancel();
            qrRefreshTimer = null;
            qrRefreshTask = null;
        }
        if (orderQueryTimer != null) {
            orderQueryTimer.cancel();
            orderQueryTimer = null;
            orderQueryTask = null;
        }
    }

    private void layoutPriceCard() {
        PayThemeUtil.setBackgroundColor(priceBack, 0xFFFFFAF2, 0xFF1C2838, 0);

        int screenWidth = BaseCoreUtil.getWidth(getContext());
        LinearLayout.LayoutParams price_params = (LinearLayout.LayoutParams) priceBack.getLayoutParams();
        LinearLayout.LayoutParams qr_params = (LinearLayout.LayoutParams) qrBack.getLayoutParams();
        // Screens at least 620dp wide put the QR and prices side by side, sized from the screen
        // width; narrower screens stack them with fixed dp sizes. For example, if 620dp is 1240 px
        // and the width is 2000 px, the QR box is 460 px square and the price box 1060 px wide.
        if (screenWidth >= BaseCoreUtil.dip2px(getContext(), 620)) {
            contentPanel.setOrientation(LinearLayout.HORIZONTAL);
            price_params.gravity = Gravity.CENTER_VERTICAL;
            price_params.setMargins(0, 0, 0, 0);
            qr_params.gravity = Gravity.CENTER_VERTICAL;
            qr_params.width = (int) (screenWidth * 0.23);
            qr_params.height = qr_params.width;
            price_params.width = (int) (screenWidth * 0.53);
        } else {
            contentPanel.setOrientation(LinearLayout.VERTICAL);
            // The price box spans the width minus 20dp margins on each side, and the QR box is a
            // fixed 178dp square.
            price_params.width = screenWidth - BaseCoreUtil.dip2px(getContext(), 40);
            price_params.gravity = Gravity.CENTER_HORIZONTAL;
            price_params.topMargin = BaseCoreUtil.dip2px(getContext(), 20);
            price_params.leftMargin = BaseCoreUtil.dip2px(getContext(), 20);
            price_params.rightMargin = BaseCoreUtil.dip2px(getContext(), 20);
            qr_params.gravity = Gravity.CENTER_HORIZONTAL;
            qr_params.width = BaseCoreUtil.dip2px(getContext(), 178);
            qr_params.height = qr_params.width;
        }
        priceBack.setLayoutParams(price_params);
        qrBack.setLayoutParams(qr_params);
    }

    /**
     * create QR code
     */
    public void loadQrCode() {
        PayThemeUtil.setStrokeBackground(qrBack, 2, 0xFFE3CBB1, 0xFFE3CBB1, -1, -1, 0);
        Random rand = new Random();
        // A new random id is put into the pay params on each load, so every regeneration sends a
        // new id in the QR URL.
        doPayParams.randomId = "gpad" + rand.nextLong();
        //生成二维码接口
        String url = OrderRequestFactory.buildQrCodeUrl(getContext(), doPayParams, String.valueOf(refreshIntervalSeconds));
        ImageLoader.loadImage(getContext(), url, true, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    qrImage.setImageBitmap(bitmap);
                    // A loaded image starts order polling only for a logged-in user outside
                    // pre-request mode. startOrderPolling does nothing if a poll timer already
                    // exists.
                    if (UserInfoHelper.isLogin() && !preRequest) {
                        startOrderPolling();//开始轮询订单接口
                        invalidQrText.setVisibility(GONE);
                    } else {
                        showQrUnavailable();
                    }
                } else {
                    showQrUnavailable();
                }
            }

            @Override
            public void onError(int errorCode) {
                showQrUnavailable();
            }
        });
        //循环创建二维码
        if (qrRefreshTimer == null) {
            // Only the first load creates the schedule. The timed reload calls loadQrCode while
            // this timer exists, so it reuses the schedule instead of adding another.
            qrRefreshTimer = new Timer();
            qrRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the reload is posted to the
                    // main looper. It is skipped when the activity is null or finishing.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                loadQrCode();
                            }
                        }
                    });
                }
            };
            qrRefreshTimer.schedule(qrRefreshTask, refreshIntervalSeconds * 1000, refreshIntervalSeconds * 1000);
        }
    }

    private void showQrUnavailable() {
        invalidQrText.setVisibility(VISIBLE);
        // The message is chosen in this order: pre-request first, then logged in (invalid code),
        // else not logged in, where tapping the text opens login.
        if (preRequest) {
            invalidQrText.setText(getContext().getResources().getString(R.string.p_pre_request_no_content_msg));
        } else {
            if (UserInfoHelper.isLogin()) {
                invalidQrText.setText(getContext().getResources().getString(R.string.p_scan_qrcode_invalid));
            } else {
                invalidQrText.setText(getContext().getResources().getString(R.string.p_scan_qrcode_not_login));
                invalidQrText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginLauncher.launch(activity, 1, new LoginCallback());
                    }
                });
            }
        }
        //停止轮询二维码接口
        if (qrRefreshTimer != null) {
            // Only the refresh schedule is cancelled, so no further codes are generated; the order
            // poll timer is stopped only by stopTimers.
            qrRefreshTimer.cancel();
            qrRefreshTimer = null;
            qrRefreshTask = null;
        }
    }

    public void bindPrices() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_impact_custom.ttf");
        if (typeface != null) {
            totalPrice.setTypeface(typeface);
        }

        int price = 0;
        int originPrice = 0;
        // Sums current and original prices over all price items; a null or empty list leaves both
        // at 0.
        if (detailModel.priceItems != null && detailModel.priceItems.size() > 0) {
            for (int i = 0; i < detailModel.priceItems.size(); i++) {
                price += detailModel.priceItems.get(i).price;
                originPrice += detailModel.priceItems.get(i).originalPrice;
            }
        }
        // The extra charge adds what is left after its deduction and discount, but never less than
        // 100. For example, extraPrice 500 with 200 deducted and 100 off adds 200, while 300 with
        // 300 deducted adds 100.
        if (detailModel.extraPrice > 0) {
            int diff_val = detailModel.extraPrice - detailModel.extraPriceDeduction - detailModel.extraPriceDiscount;
            if (diff_val <= 0) {
                price += 100;
            } else {
                price += diff_val;
            }
        }
        int deduc_price = 0;//扣减金额
        if (detailModel.deductEnabled) {
            deduc_price += detailModel.deductAmount;
        }
        if (detailModel.exchangeEnabled && detailModel.exchangeAmount > 0) {
            deduc_price += detailModel.exchangeAmount;
        }
        // An enabled deduction and a positive exchange amount come off the payable price. The
        // price is then clamped at 0, so a large deduction can't give a negative total.
        price -= deduc_price;
        if (price < 0) {//支付价格不小于0
            price = 0;
        }
        // The discount shown is savedAmount plus the original total minus the final price. For
        // example, items at 2500 with original 3000, savedAmount 0 and a 500 deduction give price
        // 2000 and discount 1000.
        int discount = detailModel.savedAmount + originPrice - price;
        String unit = PriceFormatUtil.getCurrencyUnit(getContext(), detailModel.currencyUnit);
        String pay_price = unit + PriceFormatUtil.formatPrice(price);
        int unit_length = unit.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(pay_price);
        // The currency unit is drawn at 22dp and the amount at 33dp, split at the unit's length in
        // the built string.
        builder.setSpan(new AbsoluteSizeSpan(22, true), 0, unit_length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(33, true), unit_length, pay_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPrice.setText(builder);
        totalPrice.setVisibility(View.VISIBLE);
        PayThemeUtil.setTextColor(totalPrice, 0xFF693B25, 0xFFAD6B4A);
        // The privilege line appears only for a positive discount and is hidden otherwise.
        if (discount > 0) {
            pay_price = getContext().getString(R.string.p_vip_paysubmit_privilege) + PriceFormatUtil.getCurrencyUnit(getContext(), detailModel.currencyUnit) + PriceFormatUtil.formatPrice(discount);
            privilegePrice.setText(pay_price);
            privilegePrice.setVisibility(View.VISIBLE);
            PayThemeUtil.setTextColor(privilegePrice, 0xFFB87C3D, 0xFFAD6B4A);
        } else {
            privilegePrice.setVisibility(View.GONE);
        }
        totalTitle.setVisibility(View.VISIBLE);
        PayThemeUtil.setTextColor(totalTitle, 0xFF333333, 0xDBFFFFFF);
    }

    public void bindTitlesAndPayIcons() {
        if (!BaseCoreUtil.isEmpty(secondTitleText)) {
            secondTitle.setText(secondTitleText);
            secondTitle.setVisibility(View.VISIBLE);
            PayThemeUtil.setTextColor(secondTitle, 0xFF333333, 0xDBFFFFFF);
        } else {
            secondTitle.setVisibility(View.GONE);
        }
        PayThemeUtil.setTextColor(thirdTitle, 0xFF333333, 0xDBFFFFFF);
        // Icons are cleared first so repeated show() calls do not stack them. Then one 25dp icon
        // with a 9dp right gap is added for each of ALI, WECHAT and BAIDU found as a substring, in
        // that order; "WECHAT,ALI" still shows the ALI icon first.
        if (!BaseCoreUtil.isEmpty(payTypeCodes)) {
            payTypeLine.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseCoreUtil.dip2px(getContext(), 25), BaseCoreUtil.dip2px(getContext(), 25));
            layoutParams.rightMargin = BaseCoreUtil.dip2px(getContext(), 9);
            if (payTypeCodes.contains("ALI")) {
                ImageView payTypeImage = new ImageView(getContext());
                payTypeImage.setImageResource(R.drawable.p_pay_ali_icon_new);
                payTypeImage.setLayoutParams(layoutParams);
                payTypeLine.addView(payTypeImage);
            }
            if (payTypeCodes.contains("WECHAT")) {
                ImageView payTypeImage = new ImageView(getContext());
                payTypeImage.setImageResource(R.drawable.p_pay_wx_icon_new);
                payTypeImage.setLayoutParams(layoutParams);
                payTypeLine.addView(payTypeImage);
            }
            if (payTypeCodes.contains("BAIDU")) {
                ImageView payTypeImage = new ImageView(getContext());
                payTypeImage.setImageResource(R.drawable.p_pay_bf_rectangle_icon);
                payTypeImage.setLayoutParams(layoutParams);
                payTypeLine.addView(payTypeImage);
            }
            payTypeLine.setVisibility(View.VISIBLE);
        } else {
            payTypeLine.setVisibility(View.GONE);
        }
    }

    /**
     * 开始循环查询订单
     */
    private void startOrderPolling() {
        // The poll timer is created only when none exists. Its task runs every 5000 ms after an
        // initial 5000 ms delay.
        if (orderQueryTimer == null) {
            orderQueryTimer = new Timer();
            orderQueryTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick opens a stat under the pay params' pingback tag and times the
                    // request from nanoTime, so the recorded duration covers just this query.
                    PayPingbackHelper.startStat(doPayParams.pingbackTag + ".queryOrderStat", 0);
                    HttpRequest<QueryOrder> queryRequest = OrderRequestFactory.buildQueryOrderRequest(doPayParams);
                    final long startTime = System.nanoTime();
                    queryRequest.sendRequest(new HttpCallback<QueryOrder>() {
                        @Override
                        public void onResponse(QueryOrder queryOrder) {
                            String consumeTime = TimeUtil.getElapsedTime(startTime);
                            // Status 1 means paid: the posted task stops both timers and reports
                            // the order code, and the stat is sent. Any other reply records an
                            // unpaid result and resets the stat.
                            if (queryOrder != null && queryOrder.status == 1) {
                                // Posted to the main thread, where the timer fields and the views are used.
                                final String orderCode = queryOrder.orderCode;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopTimers();
                                        if (paySuccessListener != null) {
                                            paySuccessListener.onPaySuccess(orderCode);
                                        }
                                    }
                                });
                                PayPingbackHelper.recordStat(consumeTime, PayPingbackHelper.RESULT_PAID, 0L);
                                PayPingbackHelper.sendStat(0L);
                            } else {
                                PayPingbackHelper.recordStat(consumeTime, PayPingbackHelper.RESULT_UNPAID, 0L);
                                PayPingbackHelper.resetStat();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            // A failed request is recorded as failed and the stat is reset;
                            // polling goes on at the next tick.
                            String consumeTime = TimeUtil.getElapsedTime(startTime);
                            PayPingbackHelper.recordStat(consumeTime, PayPingbackHelper.RESULT_FAILED, 0L);
                            PayPingbackHelper.resetStat();
                        }
                    });
                }
            };
            //持续轮询
            orderQueryTimer.schedule(orderQueryTask, 5000, 5000);
        }
    }

    /**
     * 支付成功后的回调
     */
    public interface OnPaySuccessListener {
        /**
         * Called on the main thread after a poll reports status 1, with that reply's order code
         * and both timers already stopped.
         */
        void onPaySuccess(String orderCode);
    }
}
