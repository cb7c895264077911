/*
 * Shows a payment QR code with its price, discount and accepted-channel icons, and runs the scan
 * flow around it. A caller binds the activity and pay type, sets pay params and price info, then
 * calls show2. show2 resets the timers and then either shows the agreement gate or loads the code,
 * and fills in the amount and icons. Loading builds a GET request whose callback renders the code
 * and, for a logged-in user, starts a 5-second order-status poll that ends in
 * QrPayListener.onPaySuccess; it also schedules a 15-minute refresh. The session id and both
 * timers are static, so every instance shares them, including the dialog from showQrDialog;
 * stopAllTimers resets them all.
 */
package com.iqiyi.peltetro.pad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.paytype.models.PayType;
import com.velreren.net.adapter.HttpRequest;

import payment.cashier2.AdditionModel;
import payment.cashier2.PriceInfo;

import callback.VipListener;

import debug.DebugConfig;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.BitmapUtil;

import app.pay.stats.DiyStep;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;
import app.pay.stats.QosPingback;

import com.velreren.video.child.R;
import resources.StringRes;

import app.http3.ResponseListener;
import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import app.activity.FontStyler;
import app.util8.AppUtils;
import app.util8.PriceFormatter;
import app.util8.TimeUtil;
import app.user2.UserInfoUtil;
import app.payment2.PayParamUtils;
import order.OrderUrls;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import player.action.ActionData;
import player.action.ActionDispatcher;

public class VipQrcodeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Prefix for generated session ids; each new id is this prefix followed by a random long,
     * which may be negative.
     */
    private static final String DEF_QRCODE_SESSION_ID = "gpad";

    private static final SecureRandom SESSION_RANDOM = new SecureRandom();

    /**
     * Current QR session, shared by every instance. Null means the next loadQrCode adopts
     * pendingSessionId or makes a new id; stopAllTimers sets it back to null.
     */
    private static String sessionId;
    private static String pendingSessionId; //用于保存在未登录情况下（由于支持二维码兜底，可能出现没有登录的情况）请求二维码生成的sessionId
    private static Timer qrRefreshTimer; //二维码轮询计时器
    private static Timer queryTimer; //订单查询轮询计时器

    private ImageView qrcodeImage;
    private View scanLineView;
    private AnimatorSet scanAnimator;
    /**
     * Recreated on each animateScanLine pass; hideScanLine cancels the pending repost through the
     * latest one.
     */
    private Handler mainHandler;
    private Runnable scanLineRunnable;

    private View refreshButton;
    //更多场景view
    private View moreSceneView;
    private boolean moreScene;
    //返回按钮
    private View backButton;
    private TextView tipText;
    private LinearLayout iconContainer;
    private TextView amountText;
    private TextView discountText;
    private String priceText;

    /**
     * Starts as an empty PriceInfo so updateAmountText and refreshQrState can read it before
     * setPayInfo; passing null to setPayInfo would make both throw.
     */
    private PriceInfo payInfo = new PriceInfo();
    /**
     * Must be set through setPayParams before loadQrCode, loadQrFallback or the order poll, which
     * all read or write it without a null check.
     */
    private OrderInfo payParams;
    private QrPayListener listener;
    /**
     * Tasks of the static timers; whoever cancels a timer clears only its own instance's task
     * field.
     */
    protected TimerTask refreshTask = null;
    protected TimerTask queryTask = null;
    //支持的支付类型: 可包含 'ALI'、'WECHAT'、'BAIDU'
    private String supportTypes;
    private String promotion;
    private View channelHintView;
    // 用户协议相关
    private View progressView;
    private TextView agreementText;
    private TextView protocolLinkText1;
    private TextView protocolLinkText2;
    private ImageView checkImage;
    /**
     * Stays null after bindPayTypeSimple; refreshQrState then skips the agreement gate and
     * loadQrCode sends "false" for the mobile-consent flag.
     */
    private GPadPayTypeModel payTypeModel;
    private QosDataModel qosData; //页面pingback参数
    /**
     * Package-visible so RefreshQrRunnable can check it; the scan-line loop and the timed refresh
     * stop doing work once it is null or finishing. It is also the context for the dialog and the
     * debug toast.
     */
    Activity hostActivity;
    // 移除自身回调后显示默认提示
    private final Runnable showDefaultTipRunnable = new Runnable() {
        @Override
        public void run() {
            VipQrcodeView view = VipQrcodeView.this;
            view.removeCallbacks(view.showDefaultTipRunnable);
            VipQrcodeView.this.showDefaultTip();
        }
    };

    public VipQrcodeView(Context context) {
        super(context);
        initView();
    }

    public VipQrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipQrcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Holds the formatted total from the last updateAmountText call, null before the first one.
     */
    public String getPriceText() {
        return this.priceText;
    }

    /**
     * QR side is fixed at 120dp, returned in pixels for the current density.
     */
    public int getQrSize() {
        int size = 120;
        return AppUtils.dpToPx(getContext(), size);
    }

    /**
     * Top edge of the QR image in screen coordinates, or 0 without an image; the value is only
     * meaningful once the view is laid out.
     */
    public int getQrLocationY() {
        if (this.qrcodeImage != null) {
            int[] loc = new int[2];
            this.qrcodeImage.getLocationOnScreen(loc);
            return loc[1];
        }
        return 0;
    }

    /**
     * Stops the timers as well, so a hidden view keeps no refresh or order poll running.
     */
    public void hide() {
        this.setVisibility(View.GONE);
        stopAllTimers();
    }

    /**
     * Inflates the layout into this view and caches its children; all three constructors call it,
     * and later methods assume these fields are set.
     */
    public void initView() {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.qrViewLayout, this);
        qrcodeImage = (ImageView) container.findViewById(R.id.qrcodeImage);
        scanLineView = container.findViewById(R.id.scanLine);
        tipText = (TextView) container.findViewById(R.id.tipText);
        amountText = (TextView) container.findViewById(R.id.amountText);
        discountText = (TextView) container.findViewById(R.id.discountText);
        iconContainer = (LinearLayout) container.findViewById(R.id.supportIconLayout);
        channelHintView = container.findViewById(R.id.channelHint);

        refreshButton = container.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        //更多场景view
        moreSceneView = container.findViewById(R.id.moreScene);
        backButton = container.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        // The exit button stays invisible, yet its listener is wired so onClick can still route
        // it.
        container.findViewById(R.id.exitButton).setVisibility(INVISIBLE);
        container.findViewById(R.id.exitButton).setOnClickListener(this);
        // 用户协议相关
        progressView = container.findViewById(R.id.agreementLayout);
        agreementText = (TextView) container.findViewById(R.id.agreementText);
        protocolLinkText1 = (TextView) container.findViewById(R.id.protocolLink1);
        protocolLinkText2 = (TextView) container.findViewById(R.id.protocolLink2);
        agreementText.setOnClickListener(this);
        checkImage = (ImageView) container.findViewById(R.id.agreementCheck);
        checkImage.setOnClickListener(this);
    }

    /**
     * When logged out, falls back to the default tip, which also brings back the refresh button
     * and stops the scan line.
     */
    public void refreshIfNeeded() {
        if (!UserInfoUtil.isLogin()) {
            showDefaultTip();
            VipInfoUtils.logout();
        }
    }

    public void setListener(QrPayListener listener) {
        this.listener = listener;
    }

    public void setPayInfo(PriceInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Runs the scan line as a loop: each pass slides it from 0 to 162dp in 1 s, then reposts
     * itself after 1.5 s. That leaves a 0.5 s pause before it restarts from the top.
     */
    private void animateScanLine() {
        if (this.scanLineView == null) {
            return;
        }
        if (this.scanLineView.getVisibility() != View.VISIBLE) {
            this.scanLineView.setVisibility(View.VISIBLE);
        }
        if (this.scanLineView.getVisibility() == View.VISIBLE) {
            // Cancelling the old animator and the pending repost first keeps repeated calls from
            // stacking parallel loops.
            if (this.scanAnimator != null) {
                this.scanAnimator.cancel();
            }
            if (this.mainHandler != null && this.scanLineRunnable != null) {
                this.mainHandler.removeCallbacks(this.scanLineRunnable);
            }

            this.mainHandler = new Handler(Looper.getMainLooper());
            if (this.scanLineRunnable == null) {
                this.scanLineRunnable = new Runnable() {
                    public void run() {
                        // The loop ends by itself once the host activity is gone or finishing;
                        // hideScanLine can also end it by removing the repost.
                        if (VipQrcodeView.this.hostActivity != null && !VipQrcodeView.this.hostActivity.isFinishing()) {
                            VipQrcodeView.this.animateScanLine();
                        }
                    }
                };
            }

            this.scanAnimator = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.scanLineView, "translationY", new float[]{0.0F, (float) AppUtils.dpToPx(this.getContext(), 162.0F)});
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000L);
            this.scanAnimator.playSequentially(animator);
            this.scanAnimator.start();
            this.mainHandler.postDelayed(this.scanLineRunnable, 1500L);
        }

    }


    /**
     * Rebuilds the channel icons by substring match on supportTypes, always in the order ALI,
     * WECHAT, BAIDU. For example, "WECHAT,ALI" yields the ALI icon first, then the WECHAT icon.
     */
    private void updateSupportIcons() {
        // update support types icon
        channelHintView.setVisibility(VISIBLE);
        if (!AppUtils.isNullOrEmpty(supportTypes)) {
            // Clearing first keeps repeated show2 calls from duplicating icons; all icons share
            // one 20dp params object with a 6dp right gap.
            iconContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 20));
            params.rightMargin = AppUtils.dpToPx(getContext(), 6);
            if (supportTypes.contains("ALI")) { //alipay
                ImageView aliIcon = new ImageView(getContext());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.aliIcon);
                aliIcon.setImageBitmap(BitmapUtil.toCircle(bitmap));
                aliIcon.setLayoutParams(params);
                iconContainer.addView(aliIcon);
            }
            if (supportTypes.contains("WECHAT")) { //wechat
                ImageView aliIcon = new ImageView(getContext());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.wechatIcon);
                aliIcon.setImageBitmap(BitmapUtil.toCircle(bitmap));
                aliIcon.setLayoutParams(params);
                iconContainer.addView(aliIcon);
            }
            if (supportTypes.contains("BAIDU")) { //baidu
                ImageView aliIcon = new ImageView(getContext());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.baiduIcon);
                aliIcon.setImageBitmap(BitmapUtil.toCircle(bitmap));
                aliIcon.setLayoutParams(params);
                iconContainer.addView(aliIcon);
            }
            iconContainer.setVisibility(View.VISIBLE);
        } else {
            // Null or empty supportTypes hides the icon row, while the channel hint above stays
            // visible.
            iconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 处理打开协议及显示用户同意状态
     */
    private void refreshQrState() {
        // The gate applies only when additionModel has commonSelect set, payTypeModel is bound and
        // mobileConsent is false. Within that case, the static consentGiven flag chooses between
        // the agreed label and the please-read label.
        if (payInfo.additionModel != null && payInfo.additionModel.commonSelect && AdditionModel.consentGiven && payTypeModel != null
                && !payTypeModel.mobileConsent) {
            agreementText.setText("您已同意《会员协议》");
        } else {
            agreementText.setText("开通前请阅读《会员协议》");
        }

        // If any gate condition is missing, or consent is already given, the real code loads:
        // loadQrCode for a logged-in user, loadQrFallback otherwise.
        if (payInfo.additionModel == null || !payInfo.additionModel.commonSelect || AdditionModel.consentGiven || payTypeModel == null
                || payTypeModel.mobileConsent) {
            // 无需展示协议时直接加载二维码
            if (UserInfoUtil.isLogin()) {
                loadQrCode(qrcodeImage, refreshButton);
            } else {
                loadQrFallback();
            }
        } else {
            // Gate still closed: the agreement row is shown unchecked, and a code built from the
            // two protocol texts replaces the payment code. There is no refresh button or scan
            // line until the box is ticked.
            CasherPingback.showAgreement(String.valueOf(payInfo.additionModel.code));
            progressView.setVisibility(View.VISIBLE);
            checkImage.setImageResource(R.drawable.checkUnchecked);
            protocolLinkText1.setText(payInfo.additionModel.text);
            protocolLinkText1.setOnClickListener(this);
            protocolLinkText2.setText(payInfo.additionModel.text2);
            protocolLinkText2.setOnClickListener(this);
            Bitmap qrCode = PayBaseInfoUtils.createBitmap(payInfo.additionModel.text + payInfo.additionModel.text2,
                    1000, 1000);
            if (qrCode != null) {
                qrcodeImage.setImageBitmap(qrCode);
            }
            if (refreshButton != null) {
                refreshButton.setVisibility(GONE);
            }
            hideScanLine();
        }
    }

    /**
     * Shared failure path for every loadQrCode outcome without a usable code. It shows the error
     * view, sets the failure tip only for logged-in users, drops the refresh timer and leaves the
     * order poll as it is.
     */
    private void onQrLoadFailed(View container) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        if (UserInfoUtil.isLogin() && tipText != null) {
            tipText.setText(getContext().getResources().getString(StringRes.qrLoadFailedTip));
        }
        // With the timer null again, the next loadQrCode schedules a fresh 15-minute refresh.
        if (qrRefreshTimer != null) {
            qrRefreshTimer.cancel();
            qrRefreshTimer = null;
            refreshTask = null;
        }
        hideScanLine();
    }

    private void showDefaultTip() {
        showTip(getContext().getResources().getString(StringRes.defaultTip));
    }

    /**
     * Any tip brings back the refresh button and stops the scan line, so the user can start over.
     */
    private void showTip(String tip) {
        refreshButton.setVisibility(View.VISIBLE);
        tipText.setText(tip);
        hideScanLine();
    }

    /**
     * Static so the dialog's retry click can install a new session, which the next loadQrCode uses
     * as it is.
     */
    static String setSessionId(String newSessionId) {
        return sessionId = newSessionId;
    }

    /**
     * 启动定时查询
     */
    private void startQueryOrderTimer() {
        // Only one poll exists at a time across instances. It first fires 5 s after start, then
        // every 5 s on the Timer's background thread, until stopAllTimers cancels it.
        if (queryTimer == null) {
            queryTimer = new Timer();
            queryTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick restarts the stat and builds an order query from payParams, timing
                    // it with nanoTime for the report.
                    PayStats.startPayStats(payParams.statPrefix + ".queryOrderStat", 0);
                    final HttpRequest<QueryOrder> queryOrder = OrderUrls.queryOrder(payParams);
                    final long startTime = System.nanoTime();
                    queryOrder.setCallback(new ResponseListener<QueryOrder>() {
                        @Override
                        public void onError(Exception arg0) {
                            // Network errors are reported with the net error code and the elapsed
                            // time; the poll keeps its schedule.
                            PayStats.setPartnerInfo(TimeUtil.elapsedMillisText(startTime), PayStats.netErrorCode, 0);
                            PayStats.reportInit();
                        }

                        @Override
                        public void onResponse(QueryOrder orderInfo) {
                            String waitTime = TimeUtil.elapsedMillisText(startTime);
                            // Status 1 means paid. stopAllTimers cancels both timers before the
                            // listener receives the order code, so no further ticks are scheduled.
                            if (orderInfo != null && orderInfo.status == 1) { //支付成功
                                stopAllTimers();
                                if (listener != null) {
                                    listener.onPaySuccess(orderInfo.orderCode);
                                }
                                PayStats.setPartnerInfo(waitTime, PayStats.defaultStatus, 0);
                                PayStats.reportWithWaitTime(0);
                            } else //支付进度未知
                            {
                                // Any other status, or a null body, counts as unknown and is only
                                // reported; polling continues.
                                PayStats.setPartnerInfo(waitTime, PayStats.payErrorCode, 0);
                                PayStats.reportInit();
                            }
                        }
                    });
                }
            };
            queryTimer.schedule(queryTask, 5000, 5000);
        }
    }

    private void hideScanLine() {
        // Acts only when the line is not already gone; cancelling the animator and the pending
        // repost ends the animateScanLine loop.
        if (this.scanLineView != null && this.scanLineView.getVisibility() != View.GONE) {
            this.scanLineView.setVisibility(View.GONE);
            if (this.scanAnimator != null) {
                this.scanAnimator.cancel();
                this.scanAnimator = null;
            }

            if (this.mainHandler != null && this.scanLineRunnable != null) {
                this.mainHandler.removeCallbacks(this.scanLineRunnable);
            }
        }

    }

    private void reportFailure(String failType, String failCode, String dotM) {
        // Both report methods overwrite fields on the shared qosData before sending, and do
        // nothing until setPayParams supplies it.
        if (qosData != null) {
            qosData.diy_step = DiyStep.defaultStep;
            qosData.diy_failtype = failType;
            qosData.diy_failcode = failCode;
            qosData.diy_dotm = dotM;
            QosPingback.send(qosData);
        }
    }

    private void reportSuccess(String dotM) {
        if (qosData != null) {
            // Success clears the fail type and code so values left by an earlier failure are not
            // sent again.
            qosData.diy_step = DiyStep.defaultStep;
            qosData.diy_failtype = "";
            qosData.diy_failcode = "";
            qosData.diy_dotm = dotM;
            QosPingback.send(qosData);
        }
    }

    /**
     * gPadPayType must be non-null. Unlike bindPayTypeSimple, this also sets payTypeModel, which
     * enables the agreement gate and the mobile-consent flag. With a null payType, promotion and
     * supportTypes keep their earlier values.
     */
    public void bindPayType(Activity activity, PayType payType, GPadPayTypeModel gPadPayType) {
        hostActivity = activity;
        moreScene = gPadPayType.isMoreSence;
        payTypeModel = gPadPayType;
        if (payType != null) {
            promotion = payType.qrcode_promotion;
            supportTypes = payType.qrcode_supportype;
        }
    }

    public void bindPayTypeSimple(Activity activity, PayType payType, boolean moreScene) {
        hostActivity = activity;
        this.moreScene = moreScene;
        if (payType != null) {
            promotion = payType.qrcode_promotion;
            supportTypes = payType.qrcode_supportype;
        }
    }

    /**
     * 显示二维码视图
     */
    public void show2() {
        // The more-scene row follows the moreScene flag from the last bind call.
        if (null != this.moreSceneView) {
            this.moreSceneView.setVisibility(this.moreScene ? View.VISIBLE : View.GONE);
        }
        this.setVisibility(View.VISIBLE);
        // Stopping first clears the session and the static timers, because loadQrCode creates a
        // timer only when none exists; the refreshQrState that follows then starts fresh ones for
        // this showing.
        stopAllTimers();
        refreshQrState();
        updateAmountText();
        updateSupportIcons();
        CasherPingback.showVipFeScan();
    }


    /**
     * Calc total price and discount
     */
    public void updateAmountText() {
        FontStyler.applyBold(getContext(), amountText);
        int total = 0;
        int discount = 0;
        // Bundle SKUs add their charged fee to total and their origin price to discount, which at
        // this point holds list prices rather than savings.
        if (payInfo.bundleSkus != null && payInfo.bundleSkus.size() > 0) {
            for (int i = 0; i < payInfo.bundleSkus.size(); i++) {
                total += payInfo.bundleSkus.get(i).fee;
                discount += payInfo.bundleSkus.get(i).originPrice;
            }
        }
        // total: from the price the card charges; the saving below counts from the list price

        if (payInfo.price > 0) {
            // Net price after coupon and minus fee, with a floor. Price 3000, coupon 500 and minus
            // 0 add 2500; a coupon of 3000 gives 0, so 100 is added instead. A price of zero or
            // less adds nothing.
            int calc = payInfo.price - payInfo.couponFee - payInfo.minusFee;
            if (calc <= 0) {
                total += 100;
            } else {
                total += calc;
            }
        }

        //deduction
        if (payInfo.payMode != 1 && payInfo.redEnvelopeFee > 0) {
            // The red envelope here and the extra add below apply only when payMode is not 1.
            total -= payInfo.redEnvelopeFee;
        }

        //extra add
        if (payInfo.payMode != 1 && payInfo.extraAdd > 0) {
            total += payInfo.extraAdd;
        }

        // Clamps so a large red envelope cannot produce a negative amount.
        if (total < 0) {
            total = 0;
        }

        // The saving is the list total minus the charge. For example, originalPrice 4000, no
        // bundles, extraAmount 0 and total 2500 give 1500, which is shown only when positive.
        discount = payInfo.originalPrice + discount + payInfo.extraAmount - total;

        String priceSymbol = PriceFormatter.formatSymbol(getContext(), payInfo.priceUnit);

        // Saved for getPriceText; the spans draw the symbol at 17dp and the amount at 35dp.
        priceText = priceSymbol + PriceFormatter.formatAmount(total);
        int signLen = priceSymbol.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(this.priceText);
        spanBuilder.setSpan(new AbsoluteSizeSpan(17, true), 0, signLen, 33);
        spanBuilder.setSpan(new AbsoluteSizeSpan(35, true), signLen, priceText.length(), 33);
        amountText.setText(spanBuilder);
        amountText.setVisibility(View.VISIBLE);

        if (discount > 0) {
            discountText.setText("已优惠"
                    + PriceFormatter.formatSymbol(getContext(), payInfo.priceUnit)
                    + PriceFormatter.formatAmount(discount));
            discountText.setVisibility(View.VISIBLE);

        } else {
            discountText.setVisibility(View.GONE);
        }
    }


    /**
     * Requires setPayParams first. The current id is kept if set; otherwise the pending id from a
     * logged-out loadQrFallback is adopted, so that session carries over; failing both, a new
     * random id is made.
     */
    public void loadQrCode(final ImageView imageView, final View errorView) {
        if (this.refreshButton != null) {
            this.refreshButton.setVisibility(GONE);
        }
        if (sessionId == null) {
            if (pendingSessionId != null) {
                sessionId = pendingSessionId;
                pendingSessionId = null;
            } else {
                sessionId = DEF_QRCODE_SESSION_ID + SESSION_RANDOM.nextLong();
            }
        }
        // 更新到PayParams
        payParams.sessionId = sessionId;

        final long startTime = System.nanoTime();
        // The URL is built from payParams, a fixed 300 and the mobile-consent flag as text.
        HttpRequest<String> request = new HttpRequest.Builder<String>().setUrl(
                OrderUrls.buildCashierUrl(getContext(), payParams, "" + 300, payTypeModel != null && payTypeModel.mobileConsent ? "true" : "false"))
                .setGenericClass(String.class)
                .setMethod(HttpRequest.Method.GET)
                .build();
        request.setCallback(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                final String gtm = TimeUtil.elapsedMillisText(startTime);
                try {
                    JSONObject json = new JSONObject(response);
                    // The "data" field of the response is rendered as a 1000x1000 code bitmap.
                    Bitmap qrBitmap = PayBaseInfoUtils.createBitmap(json.optString("data"), 1000, 1000);
                    if (progressView != null) {
                        progressView.setVisibility(GONE);
                    }
                    if (qrBitmap != null) {
                        imageView.setImageBitmap(qrBitmap);
                        animateScanLine();
                        // A code received while logged out still counts as failed: the error view
                        // returns and the failure is reported as not logged in. Only logged-in
                        // users get the order poll.
                        if (UserInfoUtil.isLogin()) {
                            startQueryOrderTimer();
                            reportSuccess(gtm);
                        } else {
                            onQrLoadFailed(errorView);
                            reportFailure(ErrorTypes.reqErrorType, PayErrorCodes.notLogin, gtm);
                        }
                    } else {
                        onQrLoadFailed(errorView);
                        reportFailure(ErrorTypes.reqErrorType, "BitmapNull", gtm);
                        // In debug builds the server's msg, if any, is toasted to help trace a
                        // null bitmap.
                        if (DebugConfig.isDebug && json.optString("msg").length() > 0) {
                            Toast.makeText(hostActivity, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON takes the same failure path as a null bitmap.
                    onQrLoadFailed(errorView);
                    reportFailure(ErrorTypes.reqErrorType, "BitmapNull", gtm);
                }

            }

            @Override
            public void onError(Exception e) {
                final String gtm = TimeUtil.elapsedMillisText(startTime);
                onQrLoadFailed(errorView);
                reportFailure(ErrorTypes.reqErrorType, "BitmapNull", gtm);
            }
        });
        // 启动轮询（15分钟）
        if (qrRefreshTimer == null) {
            // Scheduled at call time rather than after a response, and only if no timer exists. It
            // first runs after 15 min (900000 ms), then every 15 min, reloading into this call's
            // image and error view through RefreshQrTask.
            qrRefreshTimer = new Timer();
            refreshTask = new RefreshQrTask(this, imageView, errorView);
            qrRefreshTimer.schedule(refreshTask, 15 * 60 * 1000, 15 * 60 * 1000);
        }
    }

    public void loadQrFallback() {
        // Logged-out path: one new id becomes both current and pending, so loadQrCode after login
        // reuses it; an existing session is kept. payParams must already be set.
        this.refreshButton.setVisibility(GONE);
        if (sessionId == null) {
            sessionId = pendingSessionId = DEF_QRCODE_SESSION_ID + SESSION_RANDOM.nextLong();
        }
        payParams.sessionId = sessionId; // 更新到PayParams
        VipInfoUtils.queryPayInfo(new VipListener<String>() {
        });
    }

    public void showQrDialog(String message) {
        // Stops the timers first, so the loadQrCode below starts a new session and its refresh
        // timer targets the dialog's image instead of this view's.
        stopAllTimers();
        View view = View.inflate(hostActivity, R.layout.qrDialogLayout, null);
        if (view != null) {
            final AppDialog dialog = AppDialog.createWithView(hostActivity, view);
            View closeView = view.findViewById(R.id.dialogClose);
            final ImageView qrcodeView = (ImageView) view.findViewById(R.id.qrcodeImage);
            TextView amountView = (TextView) view.findViewById(R.id.amountText);
            TextView eventView = (TextView) view.findViewById(R.id.discountText);
            LinearLayout itemsLayout = (LinearLayout) view.findViewById(R.id.supportIconLayout);
            final View errorView = view.findViewById(R.id.refreshButton);
            TextView tipView = (TextView) view.findViewById(R.id.tipText);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing stops the shared timers, which also ends any poll started for this
                    // view.
                    stopAllTimers();
                    dialog.dismiss();
                }
            });
            errorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    errorView.setVisibility(GONE);
                    // Retry forces a new session before reloading into the dialog.
                    setSessionId(DEF_QRCODE_SESSION_ID + SESSION_RANDOM.nextLong());
                    loadQrCode(qrcodeView, errorView);
                }
            });
            dialog.show();
            loadQrCode(qrcodeView, errorView);
            //populate
            updateAmountText();
            updateSupportIcons();
            FontStyler.applyBold(getContext(), amountView);
            amountView.setText(amountText.getText());
            tipView.setText(this.tipText.getText());
            eventView.setText(this.discountText.getText());
            itemsLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 20));
            params.rightMargin = AppUtils.dpToPx(getContext(), 6);
            if (iconContainer != null && iconContainer.getChildCount() > 0) {
                for (int i = 0; i < iconContainer.getChildCount(); i++) {
                    View child = iconContainer.getChildAt(i);
                    if (child instanceof ImageView) {
                        ImageView icon = new ImageView(hostActivity);
                        // Copied icons show the drawable as a background rather than as an image.
                        icon.setBackground(((ImageView) child).getDrawable());
                        icon.setLayoutParams(params);
                        itemsLayout.addView(icon);
                    }
                }
            }
            CasherPingback.showVipFeNoApp(message);
        }
    }

    public void stopAllTimers() {
        // The pending id is dropped only when logged out, so for a logged-in user the next
        // loadQrCode can still adopt it. The session is always cleared and both static timers are
        // cancelled for every instance.
        if (!UserInfoUtil.isLogin()) {
            pendingSessionId = null;
        }
        sessionId = null;
        if (qrRefreshTimer != null) {
            qrRefreshTimer.cancel();
            qrRefreshTimer = null;
            refreshTask = null;
        }
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
            queryTask = null;
        }

        VipInfoUtils.logout();
    }

    /**
     * 点击事件（返回、刷新、协议勾选及协议链接）
     */
    @Override
    public void onClick(View v) {
        // The listener gets mode 0 from back and 1 from exit, when a listener is set.
        if (v.getId() == R.id.backButton) {
            if (listener != null) {
                listener.onPayModeChanged(0);
            }
            CasherPingback.clickVipFeTabDirect();
            CasherPingback.showVipFeTabBar();
        } else if (v.getId() == R.id.exitButton) {
            if (listener != null) {
                listener.onPayModeChanged(1);
            }
        } else if (v.getId() == R.id.refreshButton) {
            // Refresh forces a fresh session, then reruns the gate check, which either reloads the
            // code or keeps the agreement showing.
            refreshButton.setVisibility(GONE);
            sessionId = DEF_QRCODE_SESSION_ID + SESSION_RANDOM.nextLong();
            refreshQrState();
        } else if (v.getId() == R.id.protocolLink1 || v.getId() == R.id.agreementCheck) {
            if (payInfo.additionModel != null) {
                CasherPingback.clickAgreement(String.valueOf(payInfo.additionModel.code));
            }
            // Consent lives in a static flag, so it stays given for later views; the
            // refreshQrState below then loads the real code.
            AdditionModel.consentGiven = true;
            checkImage.setImageResource(R.drawable.checkChecked);
            refreshQrState();
        } else if (v.getId() == R.id.agreementText || v.getId() == R.id.protocolLink2) {
            // The agreement label and the second link both open additionModel's url through
            // ActionDispatcher; nothing happens when there is no url.
            ActionData linkData = new ActionData();
            if (payInfo.additionModel != null && payInfo.additionModel.url != null) {
                linkData.url = payInfo.additionModel.url;
                ActionDispatcher.dispatch(getContext(), 6, linkData);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the timers so polls and refreshes do not outlive the view.
        stopAllTimers();
    }

    /**
     * Host callback: onPaySuccess receives the paid order code from the poll, and onPayModeChanged
     * receives 0 from back or 1 from exit.
     */
    public static interface QrPayListener {
        void onPaySuccess(String orderCode);

        void onPayModeChanged(int newMode);
    }

    public void setPayParams(OrderInfo payParams, QosDataModel qosData) {
        // payParams must be non-null whenever qosData is, because autoRenew is read from it. The
        // QoS record is prefilled with pay type, channel name and pid, autorenew "3" or else "0",
        // and zero or blank timing fields.
        this.payParams = payParams;
        this.qosData = qosData;
        if (qosData != null) {
            qosData.diy_autorenew = "3".equals(payParams.autoRenew) ? "3" : "0";
            qosData.diy_paytype = payParams.payType;
            qosData.diy_payname = PayParamUtils.getChannelName(qosData.diy_paytype);
            qosData.diy_pid = payParams.pid;
            qosData.diy_waittm = "0";
            qosData.diy_quiet = "0";
            qosData.diy_testmode = "0";
            qosData.diy_appid = "";
            qosData.diy_sku = "";
            qosData.diy_dnstm = "";
            qosData.diy_ssltm = "";
            qosData.diy_tcpcontm = "";
            qosData.diy_bizrestm = "";
            qosData.diy_sendreqtm = "";
            qosData.diy_bizlatencytm = "";
            qosData.diy_biztotaltm = "";
            qosData.diy_bizqueuet = "";
            qosData.diy_bizinterceptortm = "";
            qosData.diy_net_totaltm = "";
            qosData.diy_bizparsetm = "";
            qosData.diy_bizdelivertm = "";
        }
    }
}
