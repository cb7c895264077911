/*
 * Result screen shown after a balance pay or a recharge. The "fromPage" argument, read in
 * setHeader, picks the variant. "from_recharge" switches the title, status text, labels, account
 * display and complete-button text; any other value keeps the pay wording and shows the bank name
 * with the card number. setHeader must run before initTitleViews, showPayInfo and
 * initCompleteButton, because they read the fromPage field it sets. Loading and error calls are
 * ignored, and back handling is left wholly to the presenter.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.device.DeviceUtils;
import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.basepay.utils.AmountFormatter;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.balance.contract.ResultContract.ResultPresenter;
import com.iqiyi.pay.wallet.balance.contract.ResultContract.ResultView;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.presenter.ResultPresenterImpl;

import org.velreren.android.video.pay.R;

public class WBalanceResultState extends WBalanceBaseFragment implements ResultView {

    private ResultPresenter presenter;
    
    private String fromPage;

    @Override
    public void setPresenter(Object p) {
        setPresenter((ResultPresenter) p);

    }

    @Override
    public boolean canHandleBack() {
        return presenter.canHandleBack();
    }

    @Override
    public void handleBack() {
        presenter.handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_result, container, false);
    }

    @Override
    public void onResume() {
        // After the base resume has rebuilt the views, a show pingback for this page is sent on
        // every resume.
        super.onResume();
        ((PingbackBuilder) PingbackSender.build("t", "22").add("rpage", "zfzz_zfcg")).send();
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
               
        // The title is passed empty because the override below replaces it straight away.
        setHeader(presenter, "");
        
        initTitleViews();
        
        showPayInfo();
        
        initCompleteButton();
    }
    
    @Override
    protected void setHeader(ClickAction back, String title) {
        super.setHeader(back, title);
        // fromPage is cached in a field for the later build steps; a missing argument gives null,
        // which takes the pay branch.
        fromPage = getArguments().getString("fromPage");
        if("from_recharge".equals(fromPage)){
            setTitleText(getString(R.string.recharge_result_title));
        }else{
            setTitleText(getString(R.string.pay_result_title));
        }
    }
    
    private void initTitleViews() {
        // Only the recharge case changes the status text and hides the hint; a pay result keeps
        // the layout's own text.
        TextView backBtn = (TextView) findView(R.id.result_status_text);
        if ("from_recharge".equals(fromPage)) {
            TextView helpBtn = (TextView) findView(R.id.result_hint_text);
            backBtn.setText(getString(R.string.recharge_result_status));
            helpBtn.setVisibility(View.GONE);
        }
    }

    private void showPayInfo() {
        TextView bankCardText = (TextView) findView(R.id.result_account_value);
        TextView payInfo = (TextView) findView(R.id.result_fee_value);
        
        if("from_recharge".equals(fromPage)){
            TextView payAccount = (TextView)findView(R.id.result_account_label);
            TextView payMethod = (TextView) findView(R.id.result_fee_label);
            payAccount.setText(getString(R.string.recharge_account_label));
            payMethod.setText(getString(R.string.recharge_fee_label));
            bankCardText.setText(DeviceUtils.getAccountName());
             
            String fee = getArguments().getString("fee");
             
            // A fee that parses to a positive integer is formatted with the unit suffix: "1250"
            // becomes formatAmount(1250, 1) followed by the unit string. A null or non-numeric fee
            // becomes -1, and "0" or a negative value is not above zero, so in these cases the raw
            // fee string is shown.
            int amount;
            try{
                amount = Integer.parseInt(fee);
            }catch(Exception e){
                amount = -1;
            }
            payInfo.setText(amount>0?AmountFormatter.formatAmount(amount, 1)+getString(R.string.amount_unit):fee);
        }else{
            // The pay account line shows the bank name followed by the card number in parentheses.
            bankCardText.setText(getArguments().getString("bank") + "(" + getArguments().getString("bank_card_no") + ")");
            String fee = getArguments().getString("fee");
            
            int amount;
            try{
                amount = Integer.parseInt(fee);
            }catch(Exception e){
                amount = -1;
            }
            // Pay fees are formatted by AmountFormatter, the same as recharge fees.
            payInfo.setText(amount>0?AmountFormatter.formatAmount(amount, 1)+getString(R.string.amount_unit):fee);
        }
    }
    
    private void initCompleteButton() {
        TextView completeBtn = (TextView) findView(R.id.result_complete_btn);
        completeBtn.setOnClickListener(presenter.getClickListener());
        if("from_recharge".equals(fromPage)){
            completeBtn.setText(getString(R.string.balance_title));
        }
    }
    
    @Override
    public void showLoading() {
       //do nothing
    }

    @Override
    public void showError(String message) {
        //do nothing
    }

    public void setPresenter(ResultPresenter presenter2) {
        // A null presenter is replaced by a new ResultPresenterImpl tied to this view.
        if(presenter2!=null){
            this.presenter = presenter2;
        }else{
            this.presenter = new ResultPresenterImpl(getActivity(),this);
        }
        
    }
}
