/*
 * Password-entry screen for paying from the balance. On each resume, buildViewState fills the
 * title, subject and fee from the fragment arguments, then hands the password row and its edit box
 * to the presenter, which also receives the back, next and forgot-password clicks. Errors dismiss
 * the waiting dialog before showing a toast. The presenter must be set before the fragment
 * resumes, because buildViewState, canHandleBack and handleBack all dereference it.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.wallet.balance.contract.PayContract.PayPresenter;
import com.iqiyi.pay.wallet.balance.contract.PayContract.PayView;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.presenter.PayPresenterImpl;

import org.velreren.android.video.pay.R;

public class WBalancePayState extends WBalanceBaseFragment implements PayView{
    private PayPresenter presenter;
    
    @Override
    public void setPresenter(Object t) {
        setPresenter((PayPresenter) t);
    }
    
    @Override
    public void showError(String e) {
        dismissLoading();
        showMessage(e);
    }

    @Override
    public void dismissLoading() {
        dismissDialogs();
    }

    @Override
    public void showLoading(){
        showDefaultWaitingDialog();
    }
    
    @Override
    public String getPayData() {
        // Reads the raw pay payload stored under "payData"; the fragment's arguments must have
        // been set before this is called.
        return getArguments().getString("payData");
    }

    @Override
    public boolean canHandleBack() {
        return presenter.canHandleBack();
    }

    @Override
    public void handleBack() {
        super.handleBack();
        presenter.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_pay, container, false);  
    }
    
    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The presenter is passed as the back ClickAction, so back presses reach the same click
        // listener as the other buttons.
        setHeader(presenter, getString(R.string.balance_pay_title));
        showSubject();
        showFee();
        setupInputs();
        // The next button is found through the activity rather than findView, so it must exist in
        // the hosting activity's layout.
        TextView nextBtn = (TextView) getActivity().findViewById(R.id.title_next_btn);
        nextBtn.setOnClickListener(presenter.getClickListener());
    }
    
    public void setPresenter(PayPresenter presenter){
        // A null presenter is replaced by a new PayPresenterImpl bound to this view, so the field
        // is non-null after any call.
        if(presenter!=null){
            this.presenter = presenter;
        }else{
            this.presenter = new PayPresenterImpl(getActivity(), this);
        }
    }
    private void showSubject() {
        TextView titleInfo = (TextView) findView(R.id.balance_pay_subject);
        String title = getArguments().getString("subject");
        if (!TextUtils.isEmpty(title)) {
            titleInfo.setText(title);
        }
    }
    
    private void showFee() {
        TextView payCurr = (TextView) findView(R.id.balance_pay_fee);
        String fee =  getArguments().getString("fee");
        if (!TextUtils.isEmpty(fee)) {
            payCurr.setText(fee);
        }
    }
    
    private void setupInputs() {
        LinearLayout payPwds = (LinearLayout) findView(R.id.pwd_input_layout);
        EditText payPwdInputs = (EditText) findView(R.id.pwd_input_edit);
        presenter.bindPwdInput(payPwds, payPwdInputs);
        
        TextView forgetBtn = (TextView) findView(R.id.balance_pay_forget_pwd);
        forgetBtn.setOnClickListener(presenter.getClickListener());
    }

    
}
