/*
 * Balance home screen. On each resume the base hook builds the header, with a visible action
 * button, and the balance and entry views; then a pingback is sent, loading is flagged off and the
 * presenter requests data. The presenter answers through showBalance, which stores the
 * BalanceInfo, closes dialogs and writes the formatted amount. It can also answer through
 * showError, which shows a toast and a network tip with a retry listener. getStatus reads the
 * stored info, so showBalance must have run first.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.basepay.utils.AmountFormatter;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.balance.contract.BalanceContract.BalancePresenter;
import com.iqiyi.pay.wallet.balance.contract.BalanceContract.BalanceView;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.models.BalanceInfo;
import com.iqiyi.pay.wallet.balance.presenter.BalancePresenterImpl;

import org.velreren.android.video.pay.R;

public class WBalanceState extends WBalanceBaseFragment implements BalanceView {
    private TextView actionButton;
    private TextView mBalanceText;
    private BalanceInfo balanceInfo;
    BalancePresenter presenter;
    
    @Override
    public String getStatus() {
        return balanceInfo.status ? "1" : "0";
    }

    @Override
    public void setPresenter(Object t) {
        setPresenter((BalancePresenter) t);
    }
    
    @Override
    public void showBalance(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
        dismissDialogs();
        setLoadingVisible(true);
        // mBalanceText stays null until initViews has run, so a balance arriving earlier is stored
        // but not displayed.
        if (mBalanceText != null) {
            String money = AmountFormatter.formatAmount(balanceInfo.balance, 1);
            mBalanceText.setText(getString(R.string.balance_amount_prefix) + money);
        }
    }

    @Override
    public void showError(String e) {
        dismissDialogs();
        showMessage(e);
        showNetworkTip(new WBalanceRetryListener(this));
    }

    @Override
    protected void setHeader(ClickAction back, String title) {
        super.setHeader(back, title);
        // The header action button gets the same click listener as back, so both clicks reach the
        // presenter's listener.
        actionButton = getActionView();
        
        actionButton.setText(getString(R.string.balance_action_text));
        if (back != null) {
            actionButton.setOnClickListener(back.getClickListener());
        }
        actionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // show waiting
        showDefaultWaitingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (View) inflater.inflate(R.layout.fragment_balance, container, false);
    }


    public void setPresenter(BalancePresenter presenter){
        if(presenter!=null){
            this.presenter = presenter;
        }else{
            this.presenter = new BalancePresenterImpl(getActivity(), this);
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the action button that setHeader made visible, so it does not stay shown after
        // this fragment detaches.
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((PingbackBuilder) ((PingbackBuilder) PingbackSender.build("t", "22").add("rpage", "lp"))
                .add("mcnt", "2_2")).send();

        // Order matters: super.onResume runs buildViewState first, so initViews has set
        // mBalanceText before requestData can deliver a balance.
        setLoadingVisible(false);
        presenter.requestData();
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        
        setHeader(presenter, getString(R.string.balance_title));
        
        initViews();
    }
    
    private void initViews() {
        mBalanceText = (TextView) findView(R.id.balance_amount_text);
        // The custom font is loaded from assets on each build of the view state, that is, on every
        // resume.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/p_impact_custom.ttf");

        mBalanceText.setTypeface(font);

        TextView bankCard = (TextView) findView(R.id.balance_bank_card_entry);
        bankCard.setOnClickListener(presenter.getClickListener());
        TextView bundleRecord = (TextView) findView(R.id.balance_record_entry);
        bundleRecord.setOnClickListener(presenter.getClickListener());
    }

}
