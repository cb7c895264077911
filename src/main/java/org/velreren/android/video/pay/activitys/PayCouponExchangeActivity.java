/*
 * Coupon exchange form. The user types a card number and an exchange code next to a captcha image,
 * and submit sends both, with purchase data from the intent, to the order server through a GET
 * request. The captcha is downloaded on a background thread only when the passport module's first
 * query returns true. Tips and the no-network case are posted to uiHandler, which runs on the main
 * looper. The request reply goes to CouponExchangeCallback, and handleCouponResult shows a toast
 * and fetches a new captcha while needRefresh is set.
 */
package org.velreren.android.video.pay.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.utils.PingbackSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import logging.AppLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.android.video.pay.models.parser.CouponInfoParser;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class PayCouponExchangeActivity extends PayBaseActivity implements View.OnClickListener {

    public final String logTag = getClass().getSimpleName();
    private TextView titleView;
    TextView messageView, submitButton;
    EditText cardNumberEdit, exchangeCodeEdit;
    private ImageView refreshButton, backButton;
    ImageView captchaImage;

    ProgressBar progressBar;
    boolean submitEnabled = true;
    boolean exchanging = false;
    /**
     * Last captcha download thread; a new one starts only after it has finished, so refresh taps
     * during a download are dropped.
     */
    private Thread fetchThread = null;
    /**
     * Base captcha address; refreshVerifyCode appends the query.
     */
    String verifyCodeUrl = "http://vip.example/order/gvc.action";

    // 相关参数
    private String couponCode = "";
    private String vipPid = "";
    private String vipAmount = "";
    private String exchangeCode = "";
    private String cookie = null;
    private String channel = "";
    private String signKey = "";
    /**
     * While true, handleCouponResult fetches a new captcha after each result; it starts true and
     * nothing in this class clears it.
     */
    boolean needRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_coupon_exchange_activity);

        initViews();
        bindListeners();
        setupTextWatchers();
        // Starts the first captcha download once views exist; refreshVerifyCode uses progressBar
        // and captchaImage, so initViews must run before it.
        refreshVerifyCode();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.coupon_exchange_title));

        messageView = (TextView) findViewById(R.id.exchange_message);
        cardNumberEdit = (EditText) findViewById(R.id.card_number_input);
        exchangeCodeEdit = (EditText) findViewById(R.id.exchange_code_input);
        captchaImage = (ImageView) findViewById(R.id.captcha_image);
        progressBar = (ProgressBar) findViewById(R.id.captcha_progress);
        refreshButton = (ImageView) findViewById(R.id.captcha_refresh);
        submitButton = (TextView) findViewById(R.id.exchange_submit);
        submitButton.setEnabled(false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty field ends the click silently. The card number loses its spaces but the code is
        // only trimmed, so "1234 5678" is sent as "12345678".
        if (v.getId() == R.id.exchange_submit) {
            String cardNumber = cardNumberEdit.getText().toString();
            String text = exchangeCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(text)) {
                return;
            }
            cardNumber = stripSpaces(cardNumber);
            exchangeCoupon(cardNumber, text);
        } else if (v.getId() == R.id.captcha_refresh) {
            refreshVerifyCode();
        } else if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    private void setupTextWatchers() {
        if (cardNumberEdit != null) {
            addCardNumberWatcher(cardNumberEdit);
        }
        if (exchangeCodeEdit != null) {
            addCodeWatcher(exchangeCodeEdit);
        }
    }

    /**
     * The card watcher receives the field as well as the activity, while the code watcher receives
     * only the activity.
     */
    private void addCardNumberWatcher(EditText et) {
        et.addTextChangedListener(new CardNumberTextWatcher(this, et));
    }

    private void addCodeWatcher(EditText et) {
        et.addTextChangedListener(new ExchangeCodeTextWatcher(this));
    }

    /**
     * Removes every plain space character but not tabs or other whitespace, so " 12 34 " becomes
     * "1234"; null or empty input gives an empty string.
     */
    private String stripSpaces(String text) {
        String sspace = " ";
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            result = text.replace(sspace, "");
        }
        return result;
    }

    /**
     * The spinner replaces the image before anything else. When the passport check is false, no
     * download starts and the spinner stays up. The address carries userId, qyid, type, version
     * and gphone=1.
     */
    final void refreshVerifyCode() {
        progressBar.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.GONE);
        ICommunication so = ModuleManager.getInstance().getPassportModule();
        Boolean isLogin = (Boolean) so.getDataFromModule(PassportExBean.obtain(100));
        if (isLogin) {
            UserInfo info = (UserInfo) so.getDataFromModule(PassportExBean.obtain(101));
            String url = verifyCodeUrl + "?userId="
                    + info.getLoginResponse().getUserId() + "&qyid="
                    + QyContext.getQiyiId(PayCouponExchangeActivity.this) + "&type=vdCoupon&version="
                    + QyContext.getClientVersion(PayCouponExchangeActivity.this) + "&gphone=1";
            AppLogger.log("getActCodeRefresh", (Object) ("url:::" + url));
            loadImageAsync(url);
        }
    }

    /**
     * While an earlier download thread is alive the call does nothing, and the new address is not
     * used.
     */
    final void loadImageAsync(final String url) {
        if (fetchThread == null || !fetchThread.isAlive()) {
            fetchThread = new Thread(new CaptchaLoadRunnable(this, url));
            fetchThread.start();
        }
    }

    /**
     * Opens the address, reads the whole body into memory and decodes it. A failure in connecting,
     * reading or decoding returns null rather than throwing, so the result is a Bitmap or null.
     */
    final Object downloadBitmap(String url) {
        InputStream stream = null;
        Bitmap returnedBitmap = null;
        try {
            URL bitmapUrl = new URL(url);
            URLConnection conn = bitmapUrl.openConnection();
            conn.connect();
            stream = conn.getInputStream();

            byte[] byteArray = null;
            try {
                byteArray = readStreamBytes(stream);
                if (null != byteArray) {
                    returnedBitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                            byteArray.length);
                }
            } catch (Throwable t) {
                // 读取或解码失败时返回空
            }
            stream.close();
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnedBitmap;

    }

    /**
     * Copies the stream in 1024 byte chunks until read returns -1, then closes both the buffer and
     * the input stream it was given.
     */
    public static byte[] readStreamBytes(final InputStream stream)
            throws Exception {
        ByteArrayOutputStream bFile = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = -1;
        while ((length = stream.read(buffer)) != -1) {
            bFile.write(buffer, 0, length);
        }
        bFile.close();
        stream.close();

        byte[] data = bFile.toByteArray();
        return data;
    }

    /**
     * 兑换优惠券
     */
    private void exchangeCoupon(String couponCode, String exchangeCode) {
        // The empty checks post a message and return. The request below is sent only when both
        // fields are filled.
        ViewInflater.hideSoftInput(PayCouponExchangeActivity.this);
        // 提示
        if (StringUtils.isEmpty(couponCode)) {
            // onClick already returns on empty input, so this tip shows when the card number held
            // only spaces, for example "   ", which stripSpaces turns into an empty string.
            showMessage(getString(R.string.card_number_empty_tip));
            return;
        } else if (StringUtils.isEmpty(exchangeCode)) {
            showMessage(getString(R.string.exchange_code_empty_tip));
            return;
        } else {
            // Clears an earlier tip once both fields are filled.
            messageView.setText("");
        }
        // loading
        this.showSimpleLoading(getString(R.string.loading_tip));
        // 参数
        vipPid = getIntent().getStringExtra("INTENT_DATA_VIP_PID");
        vipAmount = getIntent().getStringExtra("INTENT_DATA_VIP_AMOUNT");
        this.couponCode = couponCode;
        this.exchangeCode = exchangeCode;
        // The cookie is read again on each submit, so a login change since the last try is used.
        cookie = getLoginCookie();
        signKey = "YOUR_SIGN_KEY";
        channel = "1";
        requestExchange();
        // Sent right after requestExchange returns, whatever the outcome of the request.
        PingbackSender.send(0, null, null, null, "dhw_daijinquan_dh");
    }

    private void showMessage(String contents) {
        // Posts the text with what 10004 to uiHandler, so the handler on the main looper deals
        // with it even when this runs elsewhere.
        Message message = new Message();
        message.obj = contents;
        message.what = 10004;
        uiHandler.sendMessage(message);
    }

    @Override
    public String getLoginCookie() {
        String cookie = "";
        ICommunication so = ModuleManager.getInstance().getPassportModule();

        Boolean isLogin = (Boolean) so.getDataFromModule(PassportExBean.obtain(100));
        if (isLogin) {
            UserInfo info = (UserInfo) so.getDataFromModule(PassportExBean.obtain(101));
            if (info.getLoginResponse() != null
                    && info.getLoginResponse().cookie_qencry != null) {
                cookie = info.getLoginResponse().cookie_qencry;
            }
        }
        return cookie;
    }

    final void showErrorToast() {
        Toast.makeText(PayCouponExchangeActivity.this,
                getString(R.string.request_error_tip), Toast.LENGTH_SHORT).show();

    }

    /**
     * A CouponInfo produces a toast with its message, or with a default text when that message is
     * empty. Null or another type shows nothing. In every case, a new captcha is fetched while
     * needRefresh is true.
     */
    void handleCouponResult(Object obj) {
        if (obj != null && obj instanceof CouponInfo
                && PayCouponExchangeActivity.this != null) {
            CouponInfo model = (CouponInfo) obj;
            if (!StringUtils.isEmpty(model.getMsg())) {
                Toast.makeText(PayCouponExchangeActivity.this, model.getMsg(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PayCouponExchangeActivity.this,
                        getString(R.string.coupon_exchange_default_msg),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (needRefresh) {
            refreshVerifyCode();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page without setting a result and skips the base handler.
        finish();
    }

    /**
     * Bound to the main looper when the activity is constructed, so messages sent from any thread
     * are handled on the UI thread.
     */
    Handler uiHandler = new CouponExchangeHandler(this, Looper.getMainLooper());

    /**
     * With no network, only what 10003 is posted and no request is made. Otherwise, a network-only
     * GET to the OrderUrlBuilder address built from the stored fields is parsed into CouponInfo
     * and passed to CouponExchangeCallback.
     */
    public void requestExchange() {
        if (isNetworkUnavailable(PayCouponExchangeActivity.this)) {
            sendMessageToHandler(10003, null);
        } else {
            Request<CouponInfo> request = new Request.Builder<CouponInfo>()
                    .url(OrderUrlBuilder.buildCouponExchangeUrl(this, couponCode, vipPid, vipAmount,
                            exchangeCode,
                            cookie, channel))
                    .method(Request.Method.GET)
                    .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0)
                    .parser(new CouponInfoParser())
                    .build(CouponInfo.class);
            request.sendRequest(new CouponExchangeCallback(this));
        }
    }

    private void sendMessageToHandler(int what, Object object) {
        // Does nothing when uiHandler is null; obj is left unset when object is null.
        if (uiHandler != null) {
            Message message = new Message();
            message.what = what;
            if (object != null) {
                message.obj = object;
            }
            uiHandler.sendMessage(message);
        }
    }

    private boolean isNetworkUnavailable(Context context) {
        // A null context counts as no network, so requestExchange posts 10003 instead of building
        // a request.
        return context == null || NetworkUtils.getNetworkStatus(context) == NetworkStatus.OFF;
    }

}
