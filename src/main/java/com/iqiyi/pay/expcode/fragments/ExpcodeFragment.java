/*
 * Hosts the redeem-code payment page, where the user enters a code and a captcha and submit turns
 * them, plus the launch arguments, into a VipPayParams for PayHelper. onCreate reads the
 * arguments. onCreateView wires the views, then bindViews picks the normal or alter texts.
 * onViewCreated builds the PayHelper, and onResume fetches a new captcha each time the page
 * returns. showPayingToast validates the inputs and starts the progress indicator; the PayCallback
 * methods act on the outcome only while the activity is alive.
 */
package com.iqiyi.pay.expcode.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.basepay.core.info.PayBaseInfoUtils;
import com.iqiyi.basepay.core.info.PayModeUtils;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.vcodeview.VCodeView;
import com.iqiyi.pay.cashier.pay.PayCallback;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;
import com.iqiyi.pay.vippayment.model.request.VipPayParams;

import org.velreren.android.video.pay.R;

public class ExpcodeFragment extends VipBaseFragment implements View.OnClickListener, PayCallback {

    protected EditText codeInput;

    protected VCodeView captchaView;

    protected TextView submitButton;

    protected TextView errorView;

    private String productId;
    private String serviceCode;

    /**
     * Read by updateSubmitState. Both start false, and the button state changes only when
     * updateSubmitState runs.
     */
    boolean codeFilled = false;
    boolean captchaFilled = false;

    private String captchaUrl = "https://pay.example/order/gvc.action";

    private PayHelper payPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, productId and serviceCode stay null. With arguments, missing pid or
        // serviceCode become empty strings, while aid, fr and fc stay null.
        if (getArguments() != null) {
            productId = getArguments().getString("pid", "");
            serviceCode = getArguments().getString("serviceCode", "");
            extraParam4 = getArguments().getString("aid");
            extraParam1 = getArguments().getString("fr");
            extraParam2 = getArguments().getString("fc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.expcode_fragment, container, false);

        errorView = (TextView) contentView.findViewById(R.id.expcode_error_text);
        submitButton = (TextView) contentView.findViewById(R.id.expcode_submit);
        submitButton.setOnClickListener(this);

        captchaView = (VCodeView) contentView.findViewById(R.id.expcode_vcode);
        captchaView.setVCodeUrl(captchaUrl + "?userId=" + SavedPhoneUtils.getUserId()
                + "&qyid=" + PayBaseInfoUtils.getQiyiId() + "&P00001=" + SavedPhoneUtils.getUserAuthCookie());
        captchaView.setVCodeListener(new ExpcodeVCodeListener(this));

        codeInput = (EditText) contentView.findViewById(R.id.expcode_code_input);
        codeInput.addTextChangedListener(new ExpcodeInputWatcher(this));

        // Runs after codeInput and captchaView are assigned because bindViews sets their hints;
        // calling it earlier would throw a NullPointerException.
        bindViews(contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payPresenter = PayHelper.createInstance(1, attachedActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.expcode_page_title));
        if (payPresenter != null) {
            payPresenter.onResume();
        }

        // A fresh captcha is requested on every resume, so an image shown before the page was left
        // is replaced.
        captchaView.refreshVCode();
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideSoftKeyboard(getActivity());
    }

    public void bindViews(@NonNull View view) {
        View normalContainer = view.findViewById(R.id.expcode_normal_container);
        View alterContainer = view.findViewById(R.id.expcode_alter_container);
        if (PayModeUtils.isAlterMode()) {
            normalContainer.setVisibility(View.GONE);
            alterContainer.setVisibility(View.VISIBLE);

            codeInput.setHint(R.string.expcode_code_input_hint_alter);
            captchaView.setInputHint(R.string.vcode_input_hint_alter);
            submitButton.setText(R.string.expcode_submit_text_alter);
        } else {
            normalContainer.setVisibility(View.VISIBLE);
            alterContainer.setVisibility(View.GONE);

            codeInput.setHint(R.string.expcode_code_input_hint);
            captchaView.setInputHint(R.string.vcode_input_hint);
            submitButton.setText(R.string.expcode_submit_text);
            // This product id also selects the twvip cashier type in submit, so the two checks
            // must change together.
            if ("ad283c876955473f".equals(productId)) {
                TextView rightsTitle = (TextView) normalContainer.findViewById(R.id.expcode_rights_title);
                rightsTitle.setText(getString(R.string.expcode_rights_title_twvip));

                TextView rightsContent = (TextView) normalContainer.findViewById(R.id.expcode_rights_content);
                rightsContent.setText(getString(R.string.expcode_rights_content_twvip));

                TextView rightsTip = (TextView) normalContainer.findViewById(R.id.expcode_rights_tip);
                rightsTip.setText(getString(R.string.expcode_rights_tip_twvip));
            }
        }
    }

    /**
     * Enabled only when both flags are true; for example, a filled code with an empty captcha
     * leaves the button disabled.
     */
    final void updateSubmitState() {
        submitButton.setEnabled(codeFilled && captchaFilled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expcode_submit) {
            submit();
        }
    }

    /**
     * An empty message makes the view INVISIBLE rather than GONE, so the layout keeps its space
     * and does not shift when an error appears.
     */
    private void showError(String errorMsg) {
        if (errorView != null) {
            if (!CommonUtils.isEmpty(errorMsg)) {
                errorView.setText(errorMsg);
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setText("");
                errorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows errors in errorView, not a toast. It hides the keyboard, reports the first missing
     * input, and returns true only after clearing the error and showing progress; submit relies on
     * that to start paying.
     */
    protected boolean showPayingToast() {
        CommonUtils.hideSoftKeyboard(getActivity());
        if (codeInput == null || CommonUtils.isEmpty(codeInput.getText().toString())) {
            showError(getActivity().getString(R.string.expcode_code_input_hint));
        } else if (captchaView.getInputCode().length() <= 0) {
            showError(getActivity().getString(R.string.vcode_input_hint));
        } else {
            showError("");
            showProgress(getActivity().getString(R.string.pay_loading_text));
            return true;
        }
        return false;
    }

    protected void submit() {
        if (showPayingToast()) {
            VipPayParams payParams = new VipPayParams();
            payParams.serviceCode = serviceCode;
            payParams.pid = productId;
            // The same pay type string goes into the params and into pay's first argument below.
            payParams.payType = "6";
            payParams.aid = extraParam4;
            payParams.vcode = captchaView.getInputCode();
            payParams.fc = extraParam2;
            payParams.fr = extraParam1;

            payParams.expCode = codeInput.getText().toString();
            if ("ad283c876955473f".equals(productId)) {
                payParams.cashierType = "twvip";
            } else {
                payParams.cashierType = "mainlandsingle";
            }
            // payPresenter is created in onViewCreated, so submit needs the view to exist already.
            PayHelper.prepare(payPresenter);
            payPresenter.pay("6", payParams, new ExpcodePayResultListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payPresenter != null) {
            payPresenter.onDestroy();
        }
    }

    @Override
    public void onPayResult(int code) {
        // Both PayCallback methods check isActivityAlive first, so a result arriving after the
        // activity is gone does nothing.
        if (isActivityAlive()) {
            showLoading();
        }
    }

    @Override
    public void onPayFinish() {
        if (isActivityAlive()) {
            attachedActivity.finish();
        }
    }

}
