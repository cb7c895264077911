/*
 * Pop-up password step of the balance flow that either verifies an existing pay password or leads
 * to setting one. buildViewState finds the two layouts, routes next and forgot-password clicks to
 * the presenter and, the first time, posts a 500 ms delayed task on the content layout. The
 * presenter drives the view through setInputVisible, showLoading, hideLoading, showError and
 * onResult, and reads the order code, card id, fee and fromPage from the arguments. onResult
 * builds the result fragment's arguments from the returned record and switches to it.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.models.RecordItem;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.pay.wallet.balance.contract.PopVerifyContract.PopVerifyPresenter;
import com.iqiyi.pay.wallet.balance.contract.PopVerifyContract.PopVerifyView;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.models.BankFeeInfo;
import com.iqiyi.pay.wallet.balance.presenter.PopVerifyPresenterImpl;
import com.iqiyi.pay.wallet.balance.presenter.ResultPresenterImpl;
import com.iqiyi.pay.wallet.bankcard.models.PayFeeModel;

import org.velreren.android.video.pay.R;

public class WPopVerifyPwdState extends WBalanceBaseFragment implements PopVerifyView {
    private PopVerifyPresenter presenter;
    private RelativeLayout verifyLayout;
    private LinearLayout setPwdLayout;
    private RelativeLayout popupLayout;
    private ImageView iconView;

    @Override
    public String getFromPage() {
        return getArguments().getString("fromPage");
    }

    @Override
    public void onResult(RecordItem dataItem){
        WBalanceResultState resultState = new WBalanceResultState();
        new ResultPresenterImpl(getActivity(), resultState);
        Bundle bundle = new Bundle();
        // fromPage is passed on so the result screen picks the same recharge or pay wording.
        bundle.putString("fromPage", getFromPage());
        // A PayFeeModel yields only the fee. Any other record must be a BankFeeInfo, or the cast
        // fails; it also supplies the bank name and card number for the pay result line.
        if(dataItem instanceof PayFeeModel){
            bundle.putString("fee", ((PayFeeModel) dataItem).fee);
        }else{
            bundle.putString("bank", ((BankFeeInfo) dataItem).bankName);
            bundle.putString("bank_card_no", ((BankFeeInfo) dataItem).cardNum);
            bundle.putString("fee", ((BankFeeInfo) dataItem).fee);
        }
        resultState.setArguments(bundle);
        switchFragment(resultState, true);
    }
    
    @Override
    public void setPresenter(Object p) {
        setPresenter((PopVerifyPresenter) p);
    }
    
    @Override
    public void showError(String error) {
        hideLoading();
        showMessage(error);
    }
    
    @Override
    public void setInputVisible(boolean visible) {
        // Only true changes anything: it swaps to the verify layout, sets the verify icon and
        // binds the password inputs, while false leaves the views as they are. It relies on
        // buildViewState having found both layouts and on iconView, which is assigned only in
        // initPwdViews.
        if (visible) {
            verifyLayout.setVisibility(View.VISIBLE);
            setPwdLayout.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.pwd_verify_icon);
            LinearLayout payPwds = (LinearLayout) findView(R.id.pwd_input_layout);
            EditText payPwdInputs = (EditText) findView(R.id.pwd_input_edit);
            presenter.bindPwdInput(payPwds, payPwdInputs);
        }
    }
    
    LinearLayout contentLayout;
    @Override
    public void showLoading() {
        // The loading overlay is looked up once and cached; hideLoading does nothing if the
        // overlay was never shown.
        if (popupLayout == null) {
            popupLayout = (RelativeLayout) findView(R.id.pop_verify_loading);
        }
        popupLayout.setVisibility(View.VISIBLE);
        
    }
    
    @Override
    public void hideLoading() {
        if (popupLayout != null) {
            popupLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pop_verify_pwd, container, false); 
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setPwdLayout = (LinearLayout) findView(R.id.pop_set_pwd_layout);
        verifyLayout = (RelativeLayout) findView(R.id.pop_verify_pwd_layout);
        TextView btnNext = (TextView) findView(R.id.pop_set_pwd_next);
        TextView btnResetFastPwd = (TextView) findView(R.id.pop_forget_pwd);
        // Clicks are wired only when a presenter is already set, and a missing button is skipped
        // rather than failing.
        if (presenter != null) {
            if (btnResetFastPwd != null) {
                btnResetFastPwd.setOnClickListener(presenter.getClickListener());
            }
            if (btnNext != null) {
                btnNext.setOnClickListener(presenter.getClickListener());
            }
        }
        showContentDelayed();
    }

    public void setPresenter(PopVerifyPresenter presenter){
        if(presenter!=null){
            this.presenter = presenter;
        }else{
            this.presenter = new PopVerifyPresenterImpl(getActivity(), this);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The show pingback on resume pairs with the stay pingback on stop, which reports time
        // measured from enterTime.
        PingbackSender.sendShowPingback("22", "input_paycode_card2nd",null, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        PingbackSender.sendStayPingback("22", "input_paycode_card2nd", enterTime);
    }

    final void initPwdViews() {
        String bindCardId = getArguments().getString("is_wallet_pwd_set");
        iconView = (ImageView) findView(R.id.pop_verify_icon);
        // An is_wallet_pwd_set value of exactly "0" selects the set-password layout; null, empty
        // or any other value shows the verify layout and binds the password inputs to the
        // presenter.
        if (!TextUtils.isEmpty(bindCardId) && bindCardId.equals("0")) { // setPwd
            verifyLayout.setVisibility(View.GONE);
            setPwdLayout.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.pwd_set_icon);
        } else {
            iconView.setImageResource(R.drawable.pwd_verify_icon);
            verifyLayout.setVisibility(View.VISIBLE);
            LinearLayout payPwds = (LinearLayout) findView(R.id.pwd_input_layout);
            EditText payPwdInputs = (EditText) findView(R.id.pwd_input_edit);
            presenter.bindPwdInput(payPwds, payPwdInputs);
        }
    }

    // Posts the delayed task only the first time the content layout is looked up.
    private void showContentDelayed() {
        // If the exit branch of onCreateAnimation has already filled contentLayout, no delayed
        // task is posted.
        if (contentLayout == null) {
            contentLayout = (LinearLayout) findView(R.id.pop_verify_content);
            contentLayout.postDelayed(new PopVerifyDelayedTask(this), 500);
        }
    }

    @Override
    public String getCardId() {
        return getArguments().getString("cardId");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            // The enter animation slides up from one own height below (Y factor 1) to its place
            // (0) over 500 ms.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            ta.setDuration(500);
            return ta;
        } else {
            // On exit, the content background is cleared to transparent and the pop-up slides down
            // by its own height; contentLayout is looked up here if buildViewState never set it.
            if (contentLayout == null) {
                contentLayout = (LinearLayout) findView(R.id.pop_verify_content);
            }
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            ta.setDuration(500);
            return ta;
        }

    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("orderCode");
    }

    @Override
    public String getFee() {
        return getArguments().getString("fee");
    }

}
