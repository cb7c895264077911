/*
 * Runs the identity check, by real name and id number, that comes before setting a new wallet
 * payment password. buildViewState wires the title, step labels, both inputs with their clear
 * buttons, and a disabled next button to the presenter's click listener. Text callbacks set
 * realNameFilled and idNumberFilled, and updateNextButton enables next only when both are true.
 * onResume loads data on every visit, and onBalanceInfoLoaded focuses the name field. On success,
 * this fragment's token and old password arguments plus the typed values go to WSetPwdState.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.balance.models.BalanceInfo;
import com.iqiyi.pay.wallet.pwd.base.WPayPwdBaseFragment;
import com.iqiyi.pay.wallet.pwd.contracts.IVerifyIdNumberContract;
import com.iqiyi.pay.wallet.pwd.presenters.SetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.presenters.VerifyIdNumberRouter;
import com.iqiyi.pay.wallet.pwd.utils.PwdActionRouter;
import com.iqiyi.pay.wallet.utils.ActivityHelper;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;
import com.iqiyi.pay.wallet.utils.network.NetworkUtil;

import org.velreren.android.video.pay.R;

public class WVerifyIdNumberState extends WPayPwdBaseFragment implements IVerifyIdNumberContract.IView {
    private EditText realNameEdit;
    private EditText idNumberEdit;
    ImageView realNameClearView;
    ImageView idNumberClearView;
    /**
     * Read by updateNextButton; nothing shown here writes them.
     */
    boolean realNameFilled;
    boolean idNumberFilled;
    private TextView nextButton;
    private IVerifyIdNumberContract.IPresenter presenter;

    /**
     * Despite the name, wires the real-name input and its clear button; edits are reported to
     * RealNameInputCallback.
     */
    private void initIdNumberView() {
        this.realNameEdit = (EditText) findView(R.id.real_name_input);
        this.realNameClearView = (ImageView) findView(R.id.real_name_clear);
        this.realNameClearView.setOnClickListener(this.presenter.getClickListener());
        EditTextWatcherUtil.watchText(this.realNameEdit, new RealNameInputCallback(this));
    }

    /**
     * Wires the id-number input and its clear button; edits are reported to IdNumberInputCallback.
     */
    private void initPhoneView() {
        this.idNumberEdit = (EditText) findView(R.id.id_number_input);
        this.idNumberClearView = (ImageView) findView(R.id.id_number_clear);
        this.idNumberClearView.setOnClickListener(this.presenter.getClickListener());
        EditTextWatcherUtil.watchText(this.idNumberEdit, new IdNumberInputCallback(this));
    }

    private void initNextButton() {
        this.nextButton = (TextView) findView(R.id.next_btn);
        // Starts disabled until updateNextButton sees both inputs filled.
        this.nextButton.setEnabled(false);
        this.nextButton.setOnClickListener(this.presenter.getClickListener());
    }

    // The next button is enabled only when both inputs are filled.
    final void updateNextButton() {
        if (this.realNameFilled && this.idNumberFilled) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
    }

    @Override
    public void clearRealName() {
        EditText editText = this.realNameEdit;
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onBalanceInfoLoaded(BalanceInfo balanceInfo) {
        // Acts only while attached and when info arrived; realNameEdit must already exist from
        // buildViewState.
        if (isAdded()) {
            if (balanceInfo != null) {
                this.realNameEdit.requestFocus();
                ActivityHelper.showSoftKeyboard(getActivity());
            }
        }
    }

    public void setPresenter(IVerifyIdNumberContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            // A null presenter makes the fragment create a VerifyIdNumberRouter bound to itself.
            this.presenter = new VerifyIdNumberRouter(getActivity(), this);
        }
    }

    @Override
    public void onInputError(String str) {
        // Closes any loading dialog before the toast, so an error does not leave the spinner up.
        dismissDialogs();
        showToast(str);
    }

    @Override
    public void bindPresenter(Object obj) {
        setPresenter((IVerifyIdNumberContract.IPresenter) obj);
    }

    @Override
    public void clearIdNumber() {
        EditText editText = this.idNumberEdit;
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public String getRealName() {
        EditText editText = this.realNameEdit;
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public String getIdNumber() {
        EditText editText = this.idNumberEdit;
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public void onVerifySuccess() {
        dismissDialogs();
        WSetPwdState wSetPwdState = new WSetPwdState();
        Bundle bundle = new Bundle();
        // The token and old password come from this fragment's own arguments, so those arguments
        // must be set; the id number is sent under "card_id", and no fromProcess is added.
        bundle.putString("token", getArguments().getString("token"));
        bundle.putString("old_password", getArguments().getString("old_password"));
        bundle.putString("card_id", getIdNumber());
        bundle.putString("real_name", getRealName());
        wSetPwdState.setArguments(bundle);
        new SetPwdPresenter(getActivity(), wSetPwdState);
        switchFragment(wSetPwdState, true);
    }

    @Override
    public boolean canHandleBack() {
        return this.presenter.onBackPressed();
    }

    @Override
    public void handleBack() {
        if (!NetworkUtil.isRequesting()) {
            // Ignored while a request is in flight; action id 1000 goes through bindBackClick, and
            // any other id closes the page.
            if (PwdActionRouter.getActionId() == 1000) {
                bindBackClick();
            } else {
                finishPage();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.verify_id_number_fragment, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PingbackSender.sendPingback("22", "verify_identity", null, null);
        // Data loads on every resume.
        this.presenter.loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the time since enterTime when the screen stops.
        PingbackSender.sendStayTime("22", "verify_identity", this.enterTime);
    }

    @Override
    protected void buildViewState() {
        // The presenter must be bound first, since it serves as the title's click action and the
        // source of every listener.
        initTitleBar((ClickAction) this.presenter);
        restoreViewState();
        initIdNumberView();
        initPhoneView();
        initNextButton();
    }

    @Override
    protected void restoreViewState() {
        super.restoreViewState();
        // The step header is set up only for action ids 1000 and 1002; 1002 also replaces all
        // three step labels, and other ids get no step header.
        if (PwdActionRouter.getActionId() == 1000) {
            initStepView();
            updateStepView();
        } else if (PwdActionRouter.getActionId() == 1002) {
            initStepView();
            updateStepView();
            this.stepOneText.setText(getString(R.string.step_one_alt_text));
            this.stepTwoText.setText(getString(R.string.step_two_alt_text));
            this.stepThreeText.setText(getString(R.string.step_three_alt_text));
        }
    }
}
