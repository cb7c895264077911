/*
 * Hosts a phone-number payment screen that runs in two steps: request an SMS verification code for
 * the entered number, then submit that code with the order details to start the payment. onCreate
 * reads the order data from the fragment arguments into fields, and every onResume looks up the
 * views from the host activity (bindBackClick) and then attaches listeners to them
 * (bindListeners). Clicks go through onClick, which either requests a code or submits the payment.
 * Validation results and request starts are reported by posting message 10 through a handler bound
 * to the main looper.
 */
package com.iqiyi.pay.vipphone.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.device.DeviceUtils;
import com.iqiyi.basepay.log.ErrorLogger;
import app.util6.ToastUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.payment.request.params.PayRequestParams;
import com.iqiyi.pay.vip.fragments.OrderPayBaseFragment;

import org.velreren.android.video.pay.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhonePaySMS extends OrderPayBaseFragment implements View.OnClickListener {
    EditText phoneInput, codeInput;
    TextView payButton, sendCodeButton, protocolView;
    ImageView clearButton;

    /**
     * Stays -1 when the argument is missing, and submitPayment refuses any amount of 0 or less, so
     * a missing amount blocks payment.
     */
    private int vipAmount = -1;
    private String autoRenew = "";
    /**
     * Only its empty initializer sets it in this class, but submitPayment refuses to pay while it
     * is empty, so another class in the package must fill it after a code is sent.
     */
    String authCode = "";
    private TextView maskedPhoneView = null;
    private TextView tripsView = null;
    private LinearLayout tripsLayout = null;
    public String trips = "";
    public String productId = "";
    public String serviceCode = "";
    private TimerTask countdownTask = null;
    private TextWatcher phoneWatcher = null;
    private TextWatcher codeWatcher = null;
    /**
     * Static, so the value is shared by all instances of the fragment; resetCountdown puts it back
     * to 60.
     */
    static  int countdownSeconds = 60;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, because each read below dereferences it.
        vipAmount = getArguments().getInt("INTENT_DATA_VIP_AMOUNT", -1);
        autoRenew = getArguments().getString("INTENT_DATA_PAY_AUTORENEW", "");
        fourthHint = getArguments().getString("INTENT_DATA_VIP_AID", "");
        firstHint = getArguments().getString("INTENT_DATA_VIP_FR", "");
        secondHint = getArguments().getString("INTENT_DATA_VIP_FC", "");
        trips = getArguments().getString("INTENT_DATA_PAY_TRIPS","");
        productId = getArguments().getString("pid", "");
        serviceCode = getArguments().getString("serviceCode", "");
    }


    /**
     * Overrides the aid, fr and fc values only when the launch URI uses the "iqiyi" scheme. A
     * query parameter that is absent makes the field null, not empty.
     */
    private void parseSchemeParams() {
        Uri uri = getUriFromBundle(getArguments());
        if (uri != null) {
            if ("iqiyi".equals(uri.getScheme())) {
                fourthHint = uri.getQueryParameter("aid");
                firstHint = uri.getQueryParameter("fr");
                secondHint = uri.getQueryParameter("fc");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_vip_pay_phone_code, container, false);
    }


    @Override
    public String getPageName() {
        return "PhonePaySMS";
    }


    /**
     * Views are looked up and listeners bound on every resume; the text watchers added on an
     * earlier resume are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindBackClick();
        bindListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending countdown task so it stops firing after the fragment is gone.
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final void resetCountdown(){
        try {
            countdownSeconds = 60;
            if (countdownTask != null) {
                countdownTask.cancel();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Sends the code request with the argument-supplied aid, fr and fc, because parseSchemeParams
     * runs only on submit. The auth and SMS codes are left empty because neither exists yet.
     */
    private void requestVerifyCode(int vipAmount) {
        if (phoneInput != null && !DimenUtils.isEmpty(phoneInput.getText().toString())) {
            // An empty string is posted before the request starts; a tip string is posted only
            // when the phone field is empty.
            postMessage(10, "");
            showWaitingDialog(getActivity().getString(R.string.p_getdata_loading));

            PayRequestParams reqInfo = new PayRequestParams();
            reqInfo.serviceCode = serviceCode;
            reqInfo.pid = productId;
            ErrorLogger.log("janedoe", new Object[]{"servi:"+serviceCode +" pid:"+productId});
            reqInfo.amount = vipAmount;
            reqInfo.aid = fourthHint;
            reqInfo.payType = "70";
            reqInfo.authCookie = DeviceUtils.getAuthCookie();
            reqInfo.userId = DeviceUtils.getUserId();
            reqInfo.fc = secondHint;
            reqInfo.fr = firstHint;
            reqInfo.phone = phoneInput.getText().toString();
            reqInfo.authCode = "";
            reqInfo.smsCode = "";

            com.iqiyi.pay.vipphone.request.PhonePayRequestBuilder.getSmsCodeRequest(getContext(), reqInfo).sendRequest(new SendCodeCallback(this));
        } else {
            postMessage(10, getActivity().getString(R.string.p_mobile_tip_2));
        }
    }

    /**
     * Cancels any earlier task before scheduling so that only one countdown ticks at a time. Each
     * call creates a new Timer thread.
     */
    private void startCountdown(int delay, int period) {

        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = new CountdownTask(this);
        (new java.util.Timer()).schedule(countdownTask, delay, period);
    }

    /**
     * Bound to the main looper, so messages posted from timer or network threads are handled on
     * the UI thread.
     */
    Handler handler = new PhonePaySMSHandler(this, Looper.getMainLooper());

    private void postMessage(int msgWhat, String msgStr) {
        Message msg = new Message();
        msg.obj = msgStr;
        msg.what = msgWhat;
        handler.sendMessage(msg);
    }


    @Override
    public void onClick(View v) {
        // The button IDs come from the layout looked up in bindBackClick; the clear button only
        // empties the phone field.
        if (v.getId() == R.id.p_tv_submit) {
            submitPayment();
        } else if (v.getId() == R.id.p_tv_get_msg_code) {
            requestVerifyCode(vipAmount);
        } else if (v.getId() == R.id.p_at_clear) {
            phoneInput.setText("");
        }
    }

    private void addInputWatcher(EditText editView) {
        if (editView != null) {
            editView.addTextChangedListener(new InputTextWatcher(this));
        }
    }


    /**
     * Replacing the watchers, instead of adding new ones, stops repeated resumes from stacking
     * duplicate watchers on the same field.
     */
    public boolean bindListeners() {
        payButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneWatcher = replaceInputWatcher(phoneInput, phoneWatcher);
        codeWatcher = replaceInputWatcher(codeInput, codeWatcher);
        return false;
    }

    /**
     * Returns null when the view is missing, so the next call has nothing to remove. Otherwise it
     * swaps the old watcher for a new one and returns it, and the caller stores it for the next
     * swap.
     */
    private TextWatcher replaceInputWatcher(EditText editView, TextWatcher old) {
        if (editView == null) {
            return null;
        }
        if (old != null) {
            editView.removeTextChangedListener(old);
        }
        TextWatcher watcher = new InputTextWatcher(this);
        editView.addTextChangedListener(watcher);
        return watcher;
    }

    private void submitPayment() {
        // Checks run in order (phone, SMS code, auth code, amount, auto-renew), and the first
        // failure posts its tip and stops. For example, with a phone and code entered but no auth
        // code, only the p_mobile_tip_1 tip is shown.
        DimenUtils.hideSoftKeyboard(getActivity());
        if (phoneInput != null && !DimenUtils.isEmpty(phoneInput.getText().toString())) {
            if (codeInput != null && !DimenUtils.isEmpty(codeInput.getText().toString())) {
                if (TextUtils.isEmpty(authCode)) {
                    postMessage(10, getActivity().getString(R.string.p_mobile_tip_1));
                    return;
                } else if (vipAmount <= 0) {
                    postMessage(10, getActivity().getString(R.string.p_getdata_error));
                    return;

                } else if (TextUtils.isEmpty(autoRenew)) {
                    postMessage(10, getActivity().getString(R.string.p_getdata_error));
                    return;
                } else {
                    postMessage(10, "");
                    showWaitingDialog(getActivity().getString(R.string.p_getdata_loading));
                    // Scheme parameters are applied just before the request is built, so the
                    // payment uses URI values over argument values when the scheme matches.
                    parseSchemeParams();
                    PayRequestParams reqInfo = new PayRequestParams();
                    reqInfo.serviceCode = serviceCode;
                    reqInfo.pid=productId;
                    reqInfo.payType = "70";
                    reqInfo.authCookie = DeviceUtils.getAuthCookie();
                    reqInfo.aid = fourthHint;
                    reqInfo.userId = DeviceUtils.getUserId();
                    reqInfo.smsCode = codeInput.getText().toString();
                    reqInfo.fc = secondHint;
                    reqInfo.fr = firstHint;
                    reqInfo.amount = vipAmount;
                    reqInfo.phone = phoneInput.getText().toString();
                    reqInfo.authCode = authCode;
                    reqInfo.autoRenew = autoRenew;

                    // The payment request also carries the auth code and the auto-renew flag,
                    // which the code request did not send.
                    new com.iqiyi.pay.payment.PayExecutor(getActivity(), messageHandler).pay(reqInfo);
                }
            } else {
                postMessage(10, getActivity().getString(R.string.p_mobile_tip_8));
            }
        } else {
            postMessage(10, getActivity().getString(R.string.p_mobile_tip_2));
        }
    }

    public boolean bindBackClick() {
        // Views are taken from the host activity rather than from this fragment's own view, so
        // they must exist in the activity's hierarchy when onResume runs.
        clearButton = (ImageView) getActivity().findViewById(R.id.p_at_clear);
        phoneInput = (EditText) getActivity().findViewById(R.id.p_vip_phone_input);
        if (phoneInput != null) {
            // A phone number from DeviceUtils prefills the field and reveals the clear button; if
            // there is none, the field keeps whatever text it has.
            String telPhone = DeviceUtils.getPhoneNumber();
            if (!TextUtils.isEmpty(telPhone)) {
                phoneInput.setText(telPhone);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
        payButton = (TextView) getActivity().findViewById(R.id.p_tv_submit);
        codeInput = (EditText) getActivity().findViewById(R.id.p_vip_code_input);
        sendCodeButton = (TextView) getActivity().findViewById(R.id.p_tv_get_msg_code);
        protocolView = (TextView) (TextView) getActivity().findViewById(R.id.p_vip_protocol);
        tripsLayout = (LinearLayout)getActivity().findViewById(R.id.p_v_week_service);
        maskedPhoneView = (TextView) getActivity().findViewById(R.id.p_vip_mask_tel);
        // The masked phone label is set only for a logged-in user, and it is blanked when the
        // masked value is empty.
        if(DeviceUtils.isLoggedIn()) {
            String tel = DeviceUtils.getMaskedPhone();
            if (!DimenUtils.isEmpty(tel) && !"".equals(tel)) {
                maskedPhoneView.setText(tel);
            }else {
                maskedPhoneView.setText("");
            }
        }
        tripsView = (TextView)getActivity().findViewById(R.id.p_vip_trip_tv);
        // An empty trips string hides the whole trips layout instead of showing an empty label.
        if(!DimenUtils.isEmpty(trips)){
            tripsView.setText(trips);
        }else {
            tripsLayout.setVisibility(View.GONE);
        }
        return false;
    }

}
