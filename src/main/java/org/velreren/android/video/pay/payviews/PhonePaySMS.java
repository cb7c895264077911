/*
 * SMS payment screen. The user enters an account, requests a verification code by SMS, then
 * submits account and code together with the product amount, plan code and renewal flag through
 * PayHelper. Product and page data come from the fragment arguments in onCreate, and views are
 * looked up and listeners bound on each resume. Errors are posted to a main-looper handler. The
 * code request is a network-only GET answered through PhonePaySMSCodeCallback. A Timer-driven
 * countdown task can be scheduled and is cancelled in onDestroy.
 */
package org.velreren.android.video.pay.payviews;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.url.PayUrlUtils;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.SmsCodeResult;
import org.velreren.android.video.pay.models.parser.SmsCodeParser;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class PhonePaySMS extends PayBaseFragment implements View.OnClickListener {
    public final String className = getClass().getSimpleName();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_pay_sms, container, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing amount stays -1 and a missing renewal
        // flag stays empty, and submitPayment rejects both as a product error.
        vipAmount = getArguments().getInt("INTENT_DATA_VIP_AMOUNT", -1);
        autoRenew = getArguments().getString("INTENT_DATA_PAY_AUTORENEW", "");
        pageRseat = getArguments().getString("INTENT_DATA_VIP_AID", "");
        pageRpage = getArguments().getString("INTENT_DATA_VIP_FR", "");
        pageBlock = getArguments().getString("INTENT_DATA_VIP_FC", "");
        trips = getArguments().getString("INTENT_DATA_PAY_TRIPS", "");
    }

    EditText accountInput;
    EditText codeInput;
    TextView submitButton;
    TextView sendCodeButton;
    TextView hintText;
    private TextWatcher accountWatcher, codeWatcher;

    private int vipAmount = -1;
    private String autoRenew = "";

    /**
     * Looks up the views and fills the header listener, user name and trips texts, always
     * returning false; it must run before bindListeners, which uses the button and input fields.
     */
    public boolean showToastError() {
        accountInput = (EditText) getActivity().findViewById(R.id.account_input);
        submitButton = (TextView) getActivity().findViewById(R.id.submit_button);
        codeInput = (EditText) getActivity().findViewById(R.id.code_input);
        sendCodeButton = (TextView) getActivity().findViewById(R.id.code_refresh);
        hintText  = (TextView) getActivity().findViewById(R.id.hint_text);
        View view = getHeaderView(getActivity());
        if(view != null) {
            view.setOnClickListener(new PhonePaySMSHeaderClickListener(this));
        }
        tripsLayout = (LinearLayout) getActivity().findViewById(R.id.trips_layout);
        usernameText = (TextView) getActivity().findViewById(R.id.user_name);
        ICommunication service = ModuleManager.getInstance().getPassportModule();
        boolean isLogin = (boolean) service
                .getDataFromModule(PassportExBean.obtain(100));
        // The name label is only touched when the passport module reports true. A non-empty name
        // is shown; otherwise the label is cleared.
        if (isLogin) {
            UserInfo userInfo = (UserInfo) service.getDataFromModule(PassportExBean.obtain(101));
            String username = userInfo.getLoginResponse().uname;
            if (!StringUtils.isEmpty(username) && !"".equals(username)) {
                usernameText.setText(username);
            } else {
                usernameText.setText("");
            }
        }
        tripsText = (TextView) getActivity().findViewById(R.id.trips_text);
        // With no trips text the whole trips row is hidden.
        if (!StringUtils.isEmpty(trips)) {
            tripsText.setText(trips);
        } else {
            tripsLayout.setVisibility(View.GONE);
        }
        return false;
    }
    public boolean bindListeners() {
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        accountWatcher = addInputWatcher(accountInput, accountWatcher);
        codeWatcher = addInputWatcher(codeInput, codeWatcher);
        return false;
    }
    // The watcher added on an earlier resume is removed, so each input keeps one watcher.
    private TextWatcher addInputWatcher(EditText input, TextWatcher watcher) {
        if (input != null) {
            input.removeTextChangedListener(watcher);
            // Each new watcher clears the hint text after any edit to its input.
            watcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                public void beforeTextChanged(CharSequence s, int start, int
                        count, int after) {
                }
                public void afterTextChanged(Editable s) {
                    TextView hintSummaryView = ((TextView) getActivity().findViewById(R.id.hint_text));
                    hintSummaryView.setText("");
                }
            };
            input.addTextChangedListener(watcher);
        }
        return watcher;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            submitPayment();
        } else if (v.getId() == R.id.code_refresh) {
            // Here the refresh id requests an SMS code for the current amount rather than a new
            // image.
            requestSmsCode(vipAmount);
        }
    }
    Handler handler = new PhonePaySMSHandler(this, Looper.getMainLooper());
    /**
     * All callers in this class pass type 10; an empty text is posted the same way before each
     * request.
     */
    private void postMessage(int Type, String obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = Type;
        handler.sendMessage(msg);
    }

    private TextView usernameText = null;
    private TextView tripsText = null;
    private LinearLayout tripsLayout = null;
    public String trips = "";
    private TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    /**
     * Starts empty; submitPayment refuses to send while it stays empty.
     */
    String planCode = "";
    private void submitPayment() {
        ViewInflater.hideSoftInput(getActivity());
        // Checks run in order and post only the first failure: account, code, plan code, amount
        // above zero, renewal flag. For example, with both inputs filled and vipAmount -1 it posts
        // product_error and sends nothing.
        if (accountInput == null  || StringUtils.isEmpty(accountInput.getText().toString())) {
            postMessage(10, getActivity().getString(R.string.sms_account_empty));
        } else if (codeInput == null || StringUtils.isEmpty(codeInput.getText().toString())) {
            postMessage(10, getActivity().getString(R.string.code_empty));
        } else if (TextUtils.isEmpty(planCode)) {
            postMessage(10, getActivity().getString(R.string.plan_code_empty));
        } else if (vipAmount <= 0) {
            postMessage(10, getActivity().getString(R.string.product_error));
        } else if (TextUtils.isEmpty(autoRenew)) {
            postMessage(10, getActivity().getString(R.string.product_error));
        } else {
            // An empty text goes out under code 10 before the progress opens and the request is
            // built.
            postMessage(10, "");
            showProgress(getActivity().getString(R.string.loading));
            parseArguments();
            final PayRequest ppr1 = new PayRequest();
            ppr1.cardType = "";
            ppr1.cardPassword = "";
            // Payment type "70" matches the one passed to getSmsCodeUrl, and the account text goes
            // into the email field.
            ppr1.payment = "70";
            ppr1.usercookie = getUserCookie();
            ppr1.pageRseat = pageRseat;
            ppr1.userId = getUserId2();
            ppr1.authCode = codeInput.getText().toString();
            ppr1.pageBlock = pageBlock;
            ppr1.pageRpage = pageRpage;
            ppr1.vipAmount = vipAmount;
            ppr1.email = accountInput.getText().toString();
            ppr1.plancode = planCode;
            ppr1.autoRenew = autoRenew;
            // PayHelper reports back through the inherited mainHandler.
            final PayHelper alipayhelper = new PayHelper(getActivity(), mainHandler);
            alipayhelper.pay(ppr1);
        }
    }

    /**
     * Overwrites the page fields from the argument Uri only when one is found and its scheme
     * equals the compared literal; otherwise the values read in onCreate stay.
     */
    private void parseArguments() {
        Uri uri = parseUriFromBundle(getArguments());
        if (uri != null) {
            if ("".equals(uri.getScheme())) {
                pageRseat = uri.getQueryParameter("");
                pageRpage = uri.getQueryParameter("");
                pageBlock = uri.getQueryParameter("");
            }
        }
    }

    @Override
    public String getPageName() {
        return "PhonePaySMS";
    }
    @Override
    public void onResume() {
        super.onResume();
        showToastError();
        bindListeners();
        PayLogger.log(getActivity(), getUri() + "");
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown timer so its thread does not keep running after the fragment is
        // destroyed.
        cancelCountdown();
    }

    /**
     * The parameter shadows the field, and onClick passes the field's value. Only the account is
     * checked before the request is sent.
     */
    private void requestSmsCode(int vipAmount) {
        if (accountInput == null || StringUtils.isEmpty(accountInput.getText().toString())) {
            postMessage(10, getActivity().getString(R.string.sms_account_empty));
        } else {
            postMessage(10, "");
            showProgress(getActivity().getString(R.string.loading));
            String requestUrl = PayUrlUtils.getSmsCodeUrl(getContext(), "", "", vipAmount, pageRseat, "70",
                    getUserCookie(), getUserId2(), pageBlock, pageRpage, accountInput.getText().toString(), "", "");
            // Each of the three timeouts is 30 * 1000 = 30000 ms, and the cache mode uses the
            // network only, so every tap makes a new request.
            Request<SmsCodeResult> request = new Request.Builder<SmsCodeResult>()
                    .url(requestUrl)
                    .timeOut(30 * 1000,30 * 1000,30 * 1000)
                    .method(Request.Method.GET)
                    .cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L)
                    .parser(new SmsCodeParser())
                    .build(SmsCodeResult.class);
            request.sendRequest(new PhonePaySMSCodeCallback(this));
        }
    }

    /**
     * Static, so it is shared by every instance of this screen; cancelCountdown puts it back to
     * 60.
     */
    static int countdownSeconds = 60;
    /**
     * Cancels any previous task and timer first, so at most one countdown from this instance runs.
     * The new task fires after delay ms and then every peroid ms on the Timer's own thread.
     */
    void scheduleCountdown(int delay, int peroid) {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTask = new PhonePaySMSCountdownTask(this);
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, delay, peroid);
    }
    /**
     * Resets the shared counter and stops the task and timer, swallowing any exception. The timer
     * field is nulled but the task reference is kept.
     */
    final void cancelCountdown() {
        try {
            countdownSeconds = 60;
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception e) {
        }
    }
}
