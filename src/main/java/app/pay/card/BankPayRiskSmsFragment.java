/*
 * Runs the SMS step of a risk check on a bank card payment. onCreate reads the serialized request
 * from the arguments, builds the page text and asks the presenter to send the risk SMS; each
 * entered code then goes back to the presenter through checkRiskCode. The presenter answers
 * through the view methods: showKeyboard and hideLoading reset the SMS panel, showError and
 * showMobile show toasts, and showToast2 stores the result JSON and forwards to the next page.
 * payResultJson is shared by showToast2 and onLeave, so a back press after the result is shown
 * forwards the same JSON. setPresenter must run before onCreate, which calls payPresenter at once.
 */
package app.pay.card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.bankcard.BankCardNavigator;
import app.verify.SmsCodeConfig;
import bankcard.contract.PayPasswordView;
import bankcard.contract.RiskCheckView;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardPayModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CommonUtils;
import forpay.ui.TextHighlightUtils;
import forpay.ui.ThemeColorHelper;
import pay.fragment.BaseSmsFragment;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;
import ui.dialog.MessageDialog;

public class BankPayRiskSmsFragment extends BaseSmsFragment implements PayPasswordView {
    /**
     * Read from the arguments in onCreate; its bankCardPayModel supplies the text for pageModel.
     */
    private BankPayRiskSmsRequestMode riskSmsRequest;

    private RiskCheckView payPresenter;
    /**
     * Built once in onCreate and applied again by onViewCreated and showKeyboard, so the hint and
     * countdown return after each reset.
     */
    private SmsCodeConfig pageModel;

    /**
     * Starts empty so onLeave never forwards null before a result arrives.
     */
    private String payResultJson = "";

    @Override
    public void setPresenter(RiskCheckView p) {
        payPresenter = p;
    }

    /**
     * Left empty, so presenter calls to showToast have no visible effect on this page.
     */
    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToast2(final String content) {
        payResultJson = content;

        // The JSON is already stored above, so a later back press can still forward it even if
        // this call returns early.
        if (!isViewAlive()) {
            return;
        }
        // With needRefresh set, a success message waits for a tap and then forwards with tag 4,
        // the result JSON in the bundle and as the tag; otherwise the page forwards at once with
        // tag 9.
        if (BankCardNavigator.needRefresh) {
            configureMessage(getString(ResIdsMain.successDialogTitle), getString(ResIdsMain.successDialogMessage), getString(ResIdsMain.successDialogButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("pay_result_json_data", content);
                    data.putInt("to_recommand_from_page", 1);
                    forwardToActivityWithTag(4, data, content);
                }
            });
        } else {
            forwardToActivityWithTag(9, null, content);
        }
    }

    @Override
    public void onLeave() {
        PingbackHelper.sendBlock("20", "pay_risk", null, "back");
        StatsReporter.reportStart("pay_risk", "pay_risk", "back");
        // While the state panel is showing, an in-progress request swallows the back press and a
        // visible result forwards with tag 9 as showToast2 does; every other case goes back.
        if (stateController.getCurrentPanel() == pageConfig) {
            if (pageConfig.isInProgress()) {
                return;
            } else if (pageConfig.isResultVisible()) {
                forwardToActivityWithTag(9, null, payResultJson);
                return;
            }
        }

        goBack();
    }

    @Override
    protected void onSmsCodeInput(String smsCode) {
        PingbackHelper.sendBlock("20", "pay_risk", null, "next");
        StatsReporter.reportStart("pay_risk", "pay_risk", "next");
        payPresenter.checkRiskCode(smsCode);
    }

    @Override
    protected void onResendClick() {
        // A resend asks the presenter to start the risk flow again rather than calling sendRiskSms
        // with the stored request.
        payPresenter.onRiskStart();
    }

    @Override
    public void showKeyboard() {
        // hideLoading clears the SMS panel through resetSms, so the hint and countdown from
        // pageModel are set again afterwards.
        hideLoading();
        setSmsInfo(pageModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pageModel was built in onCreate, which runs before this, so it is set here.
        setSmsInfo(pageModel);

        PingbackHelper.sendBlock("22", "pay_risk", null, null);
        StatsReporter.reportClick("pay_risk");
    }

    /**
     * Joins the model's msg and mobile with a colon after turning each null into an empty string,
     * e.g. msg "Sent to" and a null mobile give "Sent to:", then highlights that text in the
     * highlight color.
     */
    private SmsCodeConfig buildPageModel(WBankCardPayModel model) {
        SmsCodeConfig p = new SmsCodeConfig();

        p.hint = getString(ResIdsMain.riskSmsHint);
        String hint = CommonUtils.nullToEmpty(model.msg) + ":" + CommonUtils.nullToEmpty(model.mobile);

        p.styledHint = TextHighlightUtils.highlightColor(hint, ContextCompat.getColor(getContext(), R.color.highlight));

        p.countdownSeconds = "60";
        p.resendText = getString(ResIdsMain.resendSms);

        return p;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returns true in every case, claiming the back press for this page.
        return true;
    }

    @Override
    protected void applyTheme(boolean night) {
        super.applyTheme(night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold the request under this key; a missing bundle or key throws here
        // or when bankCardPayModel is read next.
        riskSmsRequest = (BankPayRiskSmsRequestMode) getArguments().getSerializable("bank_pay_risk_sms_request");

        pageModel = buildPageModel(riskSmsRequest.bankCardPayModel);

        // The first SMS is requested as soon as the fragment is created, before its view exists;
        // the view methods guard with isViewAlive.
        payPresenter.sendRiskSms(riskSmsRequest);
    }

    @Override
    public void hideLoading() {
        resetSms();
    }

    /** The risk SMS could not be sent: the default error text when the message is empty. */
    @Override
    public void showError(String message) {
        hideLoading();
        showMobile(TextUtils.isEmpty(message) ? getString(ResIdsMain.defaultErrorMessage) : message);
    }

    @Override
    public void showLoading() {
        attachLoader();
    }

    @Override
    public void showCardNo(String message) {
        // Stops when the view is gone; otherwise a new dialog replaces loadingDialog on each call.
        if (!isViewAlive()) {
            return;
        }
        // The negative text is set empty, and both the positive and neutral buttons carry the
        // confirm text and only dismiss the dialog.
        createMessageDialog().setNegativeText("");
        loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.dialogButtonBg));
        loadingDialog.setPositiveButton(getResources().getString(ResIdsMain.dialogConfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        loadingDialog.setNeutralButton(getResources().getString(ResIdsMain.dialogConfirm), ThemeColorHelper.getColor(getContext(), R.color.dialogButtonText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    private MessageDialog createMessageDialog() {
        // Not cancelable and not closed by outside touches, so it closes only through the buttons
        // that showCardNo sets.
        loadingDialog = MessageDialog.createWithView(getActivity(), null);
        loadingDialog.setPositiveStyled(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle("");
        loadingDialog.setTitleTextSize(18);
        loadingDialog.setMessageTextSize(16.0F);
        loadingDialog.setPositiveTextSize(18.0F);
        return loadingDialog;
    }

    @Override
    public void showMobile(String message) {
        // Toasts only while the view is alive; showError routes through here with its fallback
        // text.
        if (isViewAlive()) {
            com.velreren.financesdk.forpay.base.toast.PayToast.showText(getContext(), message);
        }
    }
}
