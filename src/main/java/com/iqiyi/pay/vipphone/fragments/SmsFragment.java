/*
 * Drives a payment screen where the user enters a phone number, requests an SMS verification code,
 * then pays through a PayHelper. Order details come from the fragment arguments read in onCreate.
 * onViewCreated looks up views through the activity and creates the PayHelper, which onResume
 * resumes and onDestroy releases. requestSmsCode sends the phone number with the order fields.
 * payWithSms checks the input and order fields and passes a fuller VipPayParams to the helper.
 * Click, text and dialog events come back through listener classes that take this fragment as
 * their constructor argument.
 */
package com.iqiyi.pay.vipphone.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.userinfo.SavedPhoneUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;
import com.iqiyi.pay.vipphone.request.SmsRequestBuilder;
import com.iqiyi.pay.vipphone.views.SmsDialog;
import com.iqiyi.pay.vippayment.request.params.VipPayParams;

import org.velreren.android.video.pay.R;

/**
 * The fragment is passed to PayHelper.create as the helper's callback, alongside its own view
 * logic.
 */
public class SmsFragment extends VipBaseFragment implements PayCallback {
    /**
     * 手机号输入框
     */
    EditText codeInput;
    ImageView clearButton;
    TextView getCodeButton;
    private TextView accountText;
    private TextView tripsText;
    /**
     * 支付控制器
     */
    private PayHelper payController;

    /**
     * 验证码输入弹窗
     */
    SmsDialog smsDialog;
    /**
     * 下单金额
     */
    private int amount = -1;
    /**
     * 自动续费标识
     */
    private String autoRenew = "";
    /**
     * Sent as smsCode in payWithSms, which shows sms_code_empty_tip and stops while this is empty.
     */
    String phone = "";
    /**
     * When non-empty, it is shown in tripsText, and payWithSms sends it in place of the individual
     * order fields.
     */
    public String trips = "";
    /**
     * 产品包标识
     */
    public String productId = "";
    /**
     * Sent in both the code request and the payment request.
     */
    public String serviceCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_fragment, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. amount falls back to -1 and autoRenew to empty,
        // and either default makes payWithSms reject the order with order_info_error.
        amount = getArguments().getInt("amount", -1);
        autoRenew = getArguments().getString("vippayautorenew", "");
        // The inherited extraParam fields hold aid, fr and fc; both requests map extraParam4 to
        // aid, extraParam2 to fc and extraParam1 to fr.
        extraParam4 = getArguments().getString("aid", "");
        extraParam1 = getArguments().getString("fr", "");
        extraParam2 = getArguments().getString("fc", "");
        trips = getArguments().getString("trips", "");
        productId = getArguments().getString("pid", "");
        serviceCode = getArguments().getString("serviceCode", "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because it needs the activity; onResume, which follows onViewCreated, calls
        // it without a null check.
        payController = PayHelper.create(1, activity, this);
        // Each init step finds views with getActivity().findViewById, so every id must resolve in
        // the activity's view hierarchy.
        showPayingToast();
        initInput();
        initSendButton();
        initDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        payController.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a fragment destroyed before onViewCreated created the helper; clearing
        // the field drops the released helper.
        if (payController != null) {
            payController.release();
            payController = null;
        }
    }

    @Override
    public void onRetry() {
        // While the code dialog is showing, a retry closes it, which also stops its countdown;
        // otherwise only the loading indicator is hidden.
        if (smsDialog != null && smsDialog.getVisibility() == View.VISIBLE) {
            smsDialog.dismissDialog();
        } else {
            dismissLoading();
        }
    }

    public void showPayingToast() {
        setTitle(getString(R.string.phone_pay_title));

        ImageView logoIcon = getActivity().findViewById(R.id.pay_card_image);
        logoIcon.setTag("http://pic2.example/common/20181207/phonePayCard.png");
        ImageLoader.loadImage(logoIcon);

        accountText = getActivity().findViewById(R.id.account_text);
        // The account line is filled only for a logged-in user; otherwise the layout's own text
        // stays.
        if (SavedPhoneUtils.isLogin()) {
            String name = SavedPhoneUtils.getUserName();
            if (!CommonUtils.isEmpty(name)) {
                // Names of 8 or more characters are cut to 6 plus an ellipsis, so a 10-character
                // name becomes its first 6 characters followed by "...".
                if (name.length() >= 8) {
                    name = name.substring(0, 6) + "...";
                }
            } else {
                name = "";
            }
            // This local shadows the phone field and holds the account, which is appended in
            // parentheses, e.g. "abcdef...(account)".
            String phone = SavedPhoneUtils.getUserAccount();
            if (!CommonUtils.isEmpty(phone)) {
                name += "(" + phone + ")";
            }
            accountText.setText(name);
        }
        tripsText = getActivity().findViewById(R.id.trips_text);
        if (!CommonUtils.isEmpty(trips)) {
            tripsText.setText(trips);
        }
    }

    public void initInput() {
        clearButton = getActivity().findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new ClearClickListener(this));

        codeInput = getActivity().findViewById(R.id.phone_input);
        if (codeInput != null) {
            // A saved phone number fills the field only when it is empty, and the clear button is
            // shown to match the filled text.
            if (CommonUtils.isEmpty(codeInput.getText().toString())) {
                String phone = SavedPhoneUtils.getUserPhone();
                if (!CommonUtils.isEmpty(phone)) {
                    codeInput.setText(phone);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
            // The watcher is added after the prefill, so the setText above does not reach
            // PhoneTextWatcher.
            codeInput.addTextChangedListener(new PhoneTextWatcher(this));
            // The size is fixed through a span on the hint because the view's text size would also
            // change the typed number.
            SpannableString ss = new SpannableString(getString(R.string.phone_input_hint));
            //设置字体大小 true表示单位是sp
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeInput.setHint(new SpannedString(ss));
        }
    }

    public void initSendButton() {
        getCodeButton = getActivity().findViewById(R.id.send_button);
        getCodeButton.setOnClickListener(new SendCodeClickListener(this));
    }

    final void requestSmsCode() {
        // First step: only a non-empty phone number is needed, and smsCode and extraInfo go out
        // empty because no code exists yet.
        if (codeInput == null || CommonUtils.isEmpty(codeInput.getText().toString())) {
            PayToast.showToast(getContext(), getString(R.string.phone_empty_tip));
            return;
        }
        showProgress(getString(R.string.loading));
        VipPayParams request = new VipPayParams();
        request.serviceCode = serviceCode;
        request.pid = productId;
        request.amount = amount;
        request.aid = extraParam4;
        request.payType = "70";
        request.fc = extraParam2;
        request.fr = extraParam1;
        request.phone = codeInput.getText().toString();
        request.smsCode = "";
        request.extraInfo = "";
        request.vipType = "mainlandvip";
        // The response is handled by SmsRequestCallback, which receives this fragment.
        SmsRequestBuilder.buildSmsRequest(request).sendRequest(new SmsRequestCallback(this));
    }

    private void payWithSms(String trips, String type, String extraInfo) {
        // The checks run in order and only the first failure is toasted: phone number, then the
        // code held in phone, then amount > 0, then autoRenew.
        CommonUtils.hideSoftKeyboard(getActivity());
        if (codeInput == null || CommonUtils.isEmpty(codeInput.getText().toString())) {
            PayToast.showToast(getContext(), getString(R.string.phone_empty_tip));
        } else if (CommonUtils.isEmpty(phone)) {
            PayToast.showToast(getContext(), getString(R.string.sms_code_empty_tip));
        } else if (amount <= 0) {
            PayToast.showToast(getContext(), getString(R.string.order_info_error));
        } else if (CommonUtils.isEmpty(autoRenew)) {
            PayToast.showToast(getContext(), getString(R.string.order_info_error));
        } else {
            VipPayParams request = new VipPayParams();
            request.vipType = "mainlandvip";
            request.payType = "70";
            request.serviceCode = serviceCode;
            request.type = type;
            // With trips present, only trips is added beside vipType, payType, serviceCode and
            // type. Otherwise the full order, phone number and code are sent. The trips parameter
            // shadows the field of the same name.
            if (!CommonUtils.isEmpty(trips)) {
                request.trips = trips;
            } else {
                request.pid = productId;
                request.aid = extraParam4;
                request.extraInfo = extraInfo;
                request.fc = extraParam2;
                request.fr = extraParam1;
                request.amount = amount;
                request.phone = codeInput.getText().toString();
                request.smsCode = phone;
                request.autoRenew = autoRenew;
            }
            // The payment result goes to PayResultCallback, which is bound to this fragment.
            payController.pay("70", request, new PayResultCallback(this));
        }
    }

    @Override
    public void showLoading(int code) {
        // The code argument is ignored; every call shows the same loading text.
        showProgress(getString(R.string.loading));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * 关闭页面
     */
    @Override
    public void closePage() {
        // finish() is skipped when the activity is no longer alive.
        if (isActivityAlive()) {
            activity.finish();
        }
    }

    private void initDialog() {
        smsDialog = getActivity().findViewById(R.id.sms_dialog);
        // The dialog is optional in the layout; without it no listener is set and showDialogPhone
        // does nothing.
        if (smsDialog != null) {
            smsDialog.setListener(new SmsDialogListener(this));
        }
    }

    final void showDialogPhone() {
        // Opens the code dialog with the entered number only when both views exist and the number
        // is non-empty.
        if (smsDialog != null && codeInput != null && !CommonUtils.isEmpty(codeInput.getText().toString())) {
            smsDialog.show(codeInput.getText().toString());
        }
    }
}
