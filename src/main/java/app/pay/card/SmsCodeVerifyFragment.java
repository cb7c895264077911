/*
 * Runs SMS code verification while binding a bank card. onCreate parses the bind data from the
 * activity intent's JSON, the page shows the masked phone number the code went to, and an entered
 * code is sent to smsPresenter with a P2ap code and the carrier name. A resend resets the panel
 * and asks the presenter for a new code using the stored order code and cache key; showSmsCode
 * then writes the returned keys back into bindBean for later calls. On success showVerifyResult
 * stores the result and forwards, through the set-password page when the user has no password.
 * Errors are toasted and reported to analytics.
 */
package app.pay.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.bankcard.BankCardNavigator;
import app.platform.P2apCodes;
import app.verify.SmsCodeConfig;
import bankcard.contract.SmsVerifyPresenter;
import bankcard.contract.SmsVerifyView;
import com.google.gson.Gson;
import com.velreren.financesdk.forpay.bankcard.models.FBindBankCardBean;
import com.velreren.financesdk.forpay.bankcard.models.WSmsCodeModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CommonUtils;
import forpay.ui.DeviceInfoUtils;
import forpay.ui.MaskUtils;
import forpay.ui.TextHighlightUtils;
import pay.fragment.BaseSmsFragment;
import pingback3.PingbackEvents;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.Map;

public class SmsCodeVerifyFragment extends BaseSmsFragment implements SmsVerifyView {
    /**
     * Must be set before the view is created, because showSmsHint, run from onViewCreated, reads
     * its tel without a check.
     */
    FBindBankCardBean bindBean;
    SmsVerifyPresenter smsPresenter;

    /**
     * Empty until showVerifyResult runs; onLeave forwards it with tag 9 when the result panel is
     * visible.
     */
    private String verifyResult = "";

    /**
     * Sends the error text to both analytics channels; null or empty text is reported as an empty
     * string, so the parameter is still present.
     */
    private void reportSmsError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }

        PingbackHelper.createPingback("t", "21")
                .addParam("rpage", "input_smscode")
                .addParam("rseat", "error_msg")
                .addParam("mcnt", errorMessage)
                .send();

        Map<String, String> paramMap = StatsReporter.commonParams();
        paramMap.put("err_msg", errorMessage);
        StatsReporter.sendWithParams("21", "pay_input_smscode", "input_smscode", "error_msg", paramMap);
    }

    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void onLeave() {
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "input_smscode")
                .addParam("rseat", "back")
                .send();

        StatsReporter.reportStart("pay_input_smscode", "input_smscode", "back");

        // Same back handling as the risk SMS page: ignore the press while a request runs, forward
        // the stored result once it is shown, otherwise go back.
        if (stateController.getCurrentPanel() == pageConfig) {
            if (pageConfig.isInProgress()) {
                return;
            } else if (pageConfig.isResultVisible()) {
                forwardToActivityWithTag(9, null, verifyResult);
                return;
            }
        }

        goBack();
    }

    @Override
    public void showSmsVerified() {
        resetSms();
    }

    @Override
    protected void onSmsCodeInput(String s) {
        PingbackEvents.createPingback("t", "20")
                .addParam("rpage", "input_smscode")
                .addParam("rseat", "finish")
                .send();

        StatsReporter.reportStart("pay_input_smscode", "input_smscode", "finish");

        attachLoader();

        String p2apCode = P2apCodes.getP2apCodeForContext(getContext());

        smsPresenter.sendVerifyCode(p2apCode, s, DeviceInfoUtils.getOperatorName(getContext()));
    }

    @Override
    protected void onResendClick() {
        resetSms();
        showSmsHint();

        PingbackEvents.createPingback("t", "20")
                .addParam("rpage", "input_smscode")
                .addParam("rseat", "get_sms")
                .send();

        StatsReporter.reportStart("pay_input_smscode", "input_smscode", "get_sms");

        // Uses the order code and cache key currently in bindBean; showSmsCode replaces them with
        // the values that come back with the new SMS.
        smsPresenter.verifySms(bindBean.order_code, bindBean.cache_key, P2apCodes.getP2apCodeForContext(getContext()));
    }

    @Override
    public void showVerifyResult(final WVerifySmsCodeModel model) {
        PingbackEvents.sendEvent("21", null, "pay_success", null);
        StatsReporter.reportBasic("pay_input_smscode", "pay_success");

        // Stored before the view check, so onLeave can still forward it if this call arrives after
        // the view is gone.
        verifyResult = model.result;
        if (!isViewAlive()) {
            return;
        }
        if (BankCardNavigator.needRefresh) {
            configureMessage(getString(ResIdsMain.successDialogTitle), getString(ResIdsMain.successDialogMessage), getString(ResIdsMain.successDialogButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any has_pwd other than "1", null included, goes to set a password with tag
                    // 3; "1" reports success and forwards with tag 4.
                    if (!TextUtils.equals(model.has_pwd, "1")) {
                        goToSetPassword(model);
                    } else {
                        PingbackHelper.createPingback("rpage", "input_smscode")
                                .addParam("block", "success")
                                .send();

                        StatsReporter.reportBasic("pay_input_smscode", "success");

                        Bundle data = new Bundle();
                        data.putInt("to_recommand_from_page", 1);
                        forwardToActivityWithTag(4, data, verifyResult);
                    }

                }
            });
        } else {
            forwardToActivityWithTag(9, null, verifyResult);
        }
    }

    public void showSmsHint() {
        final SmsCodeConfig config = new SmsCodeConfig();
        // The number goes through MaskUtils.maskPhone before it is appended to the sent-to text
        // and highlighted.
        config.styledHint = TextHighlightUtils.highlightColor(getString(ResIdsMain.smsSentTo) + MaskUtils.maskPhone(bindBean.tel), getResources().getColor(R.color.highlight));
        setSmsInfo(config);
    }

    @Override
    public void showSmsCode(WSmsCodeModel wsmsCodeModel) {
        // Null fields become empty strings, so onResendClick never passes null for order_code or
        // cache_key.
        bindBean.trans_seq = CommonUtils.nullToEmpty(wsmsCodeModel.trans_seq);
        bindBean.cache_key = CommonUtils.nullToEmpty(wsmsCodeModel.cache_key);
        bindBean.sms_key = CommonUtils.nullToEmpty(wsmsCodeModel.sms_key);
        bindBean.order_code = CommonUtils.nullToEmpty(wsmsCodeModel.order_code);

        showSmsHint();
    }

    /** Takes the state panel away, with the code entry, as resetSms does. */
    @Override
    public void hideLoading() {
        resetSms();
    }

    @Override
    public void setPresenter(SmsVerifyPresenter sp) {
        this.smsPresenter = sp;
    }

    public void goToSetPassword(WVerifySmsCodeModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("order_code", model.order_code);
        // The result JSON goes as the tag, next to a bundle holding only the order code.
        forwardToActivityWithTag(3, bundle, model.result);
    }

    @Override
    public FBindBankCardBean getBindCardBean() {
        return bindBean;
    }

    @Override
    public void showToast(String text) {
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getActivity(), text);
        }
        // Reported to analytics even when the view is gone and no toast is shown.
        reportSmsError(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the activity's intent, not the fragment arguments; with no intent or empty JSON,
        // bindBean stays null.
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            String json = intent.getStringExtra("json_data");
            if (!TextUtils.isEmpty(json)) {
                bindBean = new Gson().fromJson(json, FBindBankCardBean.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called without a check, so setPresenter must have run before the fragment is destroyed.
        smsPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on each resume, so returning to the page counts as another display.
        PingbackEvents.createPingback("t", "22")
                .addParam("rpage", "input_smscode")
                .send();

        StatsReporter.reportClick("pay_input_smscode");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSmsHint();
    }
}
