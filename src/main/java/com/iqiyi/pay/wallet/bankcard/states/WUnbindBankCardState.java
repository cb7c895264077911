/*
 * Shows one bound bank card and starts unbinding it. The icon, name, type and masked number all
 * come from the arguments. The top bar's "next" action goes to the presenter. onUnbindClick opens
 * a password verification page whose presenter reports back through UnbindVerifyPwdCallback. Each
 * resume sends a page pingback, and it also reloads through the presenter when needRefresh is set.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.basepay.pingback.PayPingback;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.IUnbindBankCardContract;
import com.iqiyi.pay.wallet.bankcard.presenters.UnbindBankCardPresenter;
import com.iqiyi.pay.wallet.bankcard.presenters.VerifyPwdPresenter;

import org.velreren.android.video.pay.R;

/**
 * 银行卡解绑界面
 *
 */
public class WUnbindBankCardState extends WBankCardBaseFragment implements IUnbindBankCardContract.IView {

    private IUnbindBankCardContract.IPresenter presenter;
    /**
     * Read from the "card_id" argument in restoreViewState and returned by getCardId; it is null
     * until then.
     */
    private String cardId;
    /**
     * Starts false. When it is true, the next onResume reloads data through the presenter.
     */
    boolean needRefresh;

    private void restoreViewState() {
        ImageView bannkIcon = (ImageView) findView(R.id.bank_icon);
        // The icon address is stored as the view's tag before loadImage receives the view alone.
        bannkIcon.setTag(getArguments().getString("bank_icon"));
        PayImageLoader.loadImage(bannkIcon);
        TextView bankName = (TextView) findView(R.id.bank_name);
        bankName.setText(getArguments().getString("bank_name"));

        TextView bankCardType = (TextView) findView(R.id.card_type);
        bankCardType.setText(getArguments().getString("card_type"));

        TextView bankedCardNum = (TextView) findView(R.id.card_num);
        // Only the last digits are shown: with "card_num_last" set to "1234" the text reads "****
        // **** **** 1234".
        bankedCardNum.setText("**** **** **** " + getArguments().getString("card_num_last"));
        cardId = getArguments().getString("card_id");
    }

    @Override
    public String getCardId() {
        return cardId;
    }


    @Override
    public void dismissLoading() {
        dismissDialogs();
    }

    @Override
    public void onUnbindClick() {
        final WVerifyPwdState verifyState = new WVerifyPwdState();
        // The verify page gets its own VerifyPwdPresenter, with a callback that holds this
        // fragment; no reference to that presenter is kept here.
        new VerifyPwdPresenter(getActivity(), verifyState).setCallback(new UnbindVerifyPwdCallback(this));
        Bundle arguments = new Bundle();
        // Tells the verify page that it was opened for unbinding.
        arguments.putString("fromPage", "from_unbind_bank_card");
        verifyState.setArguments(arguments);
        switchFragment(verifyState, true, false);
    }

    @Override
    protected void setTopBarAction(final ClickAction action, String title) {
        super.setTopBarAction(action, title);
        TextView actionView = getActionView();
        actionView.setText(getString(R.string.pw_action_next));
        actionView.setVisibility(View.VISIBLE);
        // The action text reads "next" and forwards its clicks to the action, which buildViewState
        // supplies as the presenter.
        actionView.setOnClickListener(action.getClickListener());
    }

    public void setPresenter(IUnbindBankCardContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new UnbindBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void showError(String cardId) {
        // Only shows the argument as a toast; loading dialogs are closed separately through
        // dismissLoading.
        showToast(cardId);
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((IUnbindBankCardContract.IPresenter) presenter);
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public boolean canHandleBack() {
        return presenter.onBackPressed();
    }

    @Override
    public void handleBack() {
        popFragmentOrFinish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.unbind_bank_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads only when needRefresh is true, while the page pingback below is sent on
        // every resume.
        if (needRefresh) {
            presenter.loadData();
        }

        ((PayPingback) PayPingbackHelper.create("t", "22").add("rpage", "binded_card")).send();

    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The top bar is set before the card views are filled from the arguments.
        setTopBarAction(presenter, getString(R.string.pw_unbind_bankcard_issue));
        restoreViewState();
    }

}
