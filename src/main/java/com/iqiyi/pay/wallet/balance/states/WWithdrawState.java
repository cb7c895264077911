/*
 * Drives the balance withdraw screen as the view of a presenter contract. buildViewState binds all
 * views once, in an order that matters: bindSubmitViews reads amountEdit, which bindAmountViews
 * has just found. On each resume, unless a navigation has cleared needRefresh, the screen fetches
 * data through the presenter. updateView then fills in the balance, the limits, the help link, the
 * bank tip and the first card. WithdrawInfo amounts are compared in hundredths: updateSubmitState,
 * getAmountInCents and validateAmount parse the typed text as a float and round it times 100.
 * Choosing a card and verifying the password go to other screens, whose results come back through
 * onActivityResult.
 */
package com.iqiyi.pay.wallet.balance.states;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basepay.imageloader.ImageLoader;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.AmountFormatter;
import com.iqiyi.basepay.utils.DimenUtils;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.contracts.WithdrawContract.WithdrawPresenter;
import com.iqiyi.pay.wallet.balance.contracts.WithdrawContract.WithdrawView;
import com.iqiyi.pay.wallet.balance.models.WithdrawInfo;
import com.iqiyi.pay.wallet.balance.presenters.WithdrawPresenterImpl;
import com.iqiyi.pay.wallet.balance.routers.BalancePwdRouter;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.bankcard.routers.BankCardNavigator;
import com.iqiyi.pay.wallet.utils.ActivityHelper;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;
import com.iqiyi.pay.wallet.utils.PwdSetRouter;

import org.velreren.android.video.pay.R;

public class WWithdrawState extends WBalanceBaseFragment implements WithdrawView {
    private WithdrawPresenter presenter;
    private ImageView cardIcon;
    private TextView balanceText;
    private TextView cardNameText;

    WithdrawInfo withdrawInfo;
    private ImageView arrowIcon;
    private TextView helpText;
    private TextView bankTipText;
    private TextView submitButton;
    private EditText amountEdit;
    ImageView clearIcon;
    private boolean hasCard;
    /**
     * Cleared before the card list or password check opens, so that returning does not reload and
     * reset the card row to the first card.
     */
    private boolean needRefresh = true;

    @Override
    public void toVerifyPwd() {
        // Passes the card id, the amount in hundredths and whether a wallet password is set ("1"
        // or "0") to the password screen, which opens with request code 1010.
        DimenUtils.hideSoftKeyboard(getActivity());
        needRefresh = false;
        String isWalletPwd = withdrawInfo.isPwdSet ? "1" : "0";
        BalancePwdRouter.toVerifyPwd(this, getActivity().getPackageName(), "from_withdraw", withdrawInfo.cardId,
                "", getAmountInCents(), isWalletPwd, 1010);
    }

    /**
     * A null presenter is replaced by a new WithdrawPresenterImpl bound to this view.
     */
    public void setPresenter(WithdrawPresenter withdrawPresenter) {
        if (null != withdrawPresenter) {
            this.presenter = withdrawPresenter;
        } else {
            presenter = new WithdrawPresenterImpl(getActivity(), this);
        }
    }

    @Override
    public void updateView(final WithdrawInfo withdrawInfo) {
        // Needs non-null withdrawInfo and the views bound in buildViewState. If the field is
        // empty, updateSubmitState only disables the button; if text is already there, it is
        // checked against the new limits.
        dismissDialogs();
        setLoadingVisible(true);
        this.withdrawInfo = withdrawInfo;
        String text = getString(R.string.e_w_available_balance) + AmountFormatter.formatAmount(withdrawInfo.balance, 1);
        balanceText.setText(text);
        // The help link is shown and made clickable only when helpFlag is exactly "1".
        if (!TextUtils.isEmpty(withdrawInfo.helpFlag) && withdrawInfo.helpFlag.equals("1")) {
            helpText.setVisibility(View.VISIBLE);
            helpText.setOnClickListener(presenter.getClickListener());
        } else {
            helpText.setVisibility(View.GONE);
        }
        amountEdit.setHint(getString(R.string.amount_range) + AmountFormatter.formatAmount(withdrawInfo.minAmount, 1) + " - " + AmountFormatter.formatAmount(withdrawInfo.maxAmount, 1));
        int help = amountEdit.getText().toString().length();
        updateSubmitState(withdrawInfo, help);
        bankTipText.setText(withdrawInfo.bankTip);
        // The first card becomes the selected one. Without cards, the row shows a choose-card
        // icon, hides the arrow and disables the amount field, so nothing can be entered.
        hasCard = withdrawInfo.cards != null && withdrawInfo.cards.size() > 0;
        if (hasCard) {
            withdrawInfo.cardId = withdrawInfo.cards.get(0).cardId;
            String tag = withdrawInfo.cards.get(0).bankIcon;
            text = withdrawInfo.cards.get(0).bankName + withdrawInfo.cards.get(0).cardType + "(" + withdrawInfo.cards.get(0).cardNumLast + ")";
            cardIcon.setTag(tag);
            ImageLoader.loadImage(cardIcon);
            cardIcon.setVisibility(View.VISIBLE);
            cardNameText.setText(text);
            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            ActivityHelper.showSoftKeyboard(getActivity());
        } else {
            cardIcon.setBackgroundResource(R.drawable.p_ico_withdrawal_chose_card);
            cardIcon.setVisibility(View.VISIBLE);
            cardNameText.setText(getString(R.string.no_card_draw_left_btn));
            arrowIcon.setVisibility(View.GONE);
            amountEdit.setEnabled(false);
        }
    }

    /**
     * Applies the card list's result: cardId changes to the returned id, and the matching card in
     * data.cards is shown. If no card matches, only the id changes.
     */
    public void selectCard(BankCardListData data) {
        withdrawInfo.cardId = data.cardId;
        for (BankCardInfo bankCard : data.cards) {
            if (bankCard.cardId.equals(data.cardId)) {
                cardIcon.setVisibility(View.VISIBLE);
                cardIcon.setTag(bankCard.bankIcon);
                ImageLoader.loadImage(cardIcon);
                String text = bankCard.bankName + bankCard.cardType + "(" + bankCard.cardNumLast + ")";
                cardNameText.setText(text);
                ActivityHelper.showSoftKeyboard(getActivity());
                break;
            }
        }
    }

    @Override
    public void showDataError(String msg) {
        dismissDialogs();
        // Only shows msg; unlike the recharge screen, no network tip is added.
        setLoadingVisible(true);
        showMessage(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void attachPresenter(Object o) {
        setPresenter((WithdrawPresenter) o);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData is called directly, so the presenter must be attached before the first resume.
        if (needRefresh) {
            setLoadingVisible(false);
            showDefaultWaitingDialog();
            presenter.getData();
        }
    }

    @Override
    public void clearAmount() {
        amountEdit.setText("");
    }

    @Override
    public void fillAllBalance() {
        // Puts the whole balance into the field, in the same format used for the balance line.
        amountEdit.setText(AmountFormatter.formatAmount(withdrawInfo.balance, 1));
    }

    @Override
    public void chooseBankCard() {
        String isWalletPwd = withdrawInfo.isPwdSet ? "1" : "0";
        if (TextUtils.isEmpty(isWalletPwd)) {
            isWalletPwd = "1";
        }
        // With a card, the list opens with request code 1006. Without one, PwdSetRouter runs and
        // needRefresh stays set, so the data reloads on return.
        if (hasCard) {
            needRefresh = false;
            BankCardNavigator.toBankCardList(this, getActivity().getPackageName(), "from_withdraw", withdrawInfo.cardId,
                    isWalletPwd, "", 1006);
        } else {
            PwdSetRouter.navigate(getActivity(), isWalletPwd, "from_withdraw", "");
        }
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setHeader(presenter, getString(R.string.p_w_withdraw));
        // These helpers only find views and attach listeners; the data arrives later in
        // updateView.
        restoreViewState();
        applyViewState();
        bindAmountViews();
        bindSubmitViews();
    }

    private void restoreViewState() {
        RelativeLayout selectCardView = (RelativeLayout) findView(R.id.withdraw_select_card);
        selectCardView.setOnClickListener(presenter.getClickListener());
        cardIcon = (ImageView) findView(R.id.withdraw_card_icon);
        cardNameText = (TextView) findView(R.id.withdraw_card_info);
        arrowIcon = (ImageView) findView(R.id.withdraw_card_arrow);
    }

    private void applyViewState() {
        balanceText = (TextView) findView(R.id.balance_amount);
        helpText = (TextView) findView(R.id.help_question);
    }

    private void bindAmountViews() {
        amountEdit = (EditText) findView(R.id.amount_edit);
        clearIcon = (ImageView) findView(R.id.amount_clear_icon);
        clearIcon.setOnClickListener(presenter.getClickListener());
        AmountWatcher watcher = new AmountWatcher(this);
        EditTextWatcherUtil.setTextWatcher(amountEdit, watcher);
    }

    private void bindSubmitViews() {
        submitButton = (TextView) findView(R.id.withdraw_next_btn);
        submitButton.setOnClickListener(presenter.getClickListener());
        bankTipText = (TextView) findView(R.id.bank_tips);
        int help = amountEdit.getText().toString().length();
        // withdrawInfo is usually still null here. With an empty field, updateSubmitState never
        // reads it and just disables the button.
        updateSubmitState(withdrawInfo, help);
    }

    // Enables the submit button only for an amount within the minimum, the balance and the maximum
    private void updateSubmitState(WithdrawInfo withdrawInfo, int help) {
        boolean submitState;
        if (help > 0) {
            String inputAmount = amountEdit.getText().toString();
            // A lone "." cannot be parsed, so it shows a toast and returns, leaving the button as
            // it was.
            if (".".equals(inputAmount)) {
                ToastUtils.showToastById(getActivity(), R.string.p_w_invalid_amount);
                return;
            }
            // The float is rounded to the nearest cent, so float error cannot lose a cent.
            int balanceAmount = Math.round(Float.parseFloat(inputAmount) * 100);
            // Example: with minAmount 100, balance 5000 and maxAmount 200000, "12.5" gives 1250
            // and enables the button. "60" gives 6000, which is above the balance, and disables
            // it. A card is required as well.
            submitState = withdrawInfo.cards.size() > 0 && balanceAmount >= this.withdrawInfo.minAmount && balanceAmount <= this.withdrawInfo.balance && balanceAmount <= this.withdrawInfo.maxAmount;
        } else {
            submitState = false;
        }
        if (submitState) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private String getAmountInCents() {
        // An empty field returns "". This uses the same rounding conversion as
        // updateSubmitState.
        return !TextUtils.isEmpty(amountEdit.getText().toString()) ?
                String.valueOf(Math.round(Float.parseFloat(amountEdit.getText().toString()) * 100)) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_withdraw_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 matches chooseBankCard's card list, and result 1007 brings the chosen cards as JSON
        // under "cards". For the password check (1010), result 1011 leaves the screen as it is and
        // 1012 closes the activity.
        if (requestCode == 1006 && resultCode == 1007) {
            selectCard(new Gson().fromJson(data.getStringExtra("cards"), BankCardListData.class));
        } else if ((requestCode == 1010
                && resultCode == 1011)) {
        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    /**
     * Shows at most one toast, checked in order: below the minimum, above the balance, above the
     * maximum. Example: with a balance of 3000 and a maxAmount of 200000, input "50" gives 5000,
     * which is above the balance, so the exceed-balance toast shows. A negative or valid amount
     * shows nothing.
     */
    final void validateAmount() {
        String text = amountEdit.getText().toString();
        if (".".equals(text)) {
            ToastUtils.showToastById(getActivity(), R.string.p_w_invalid_amount);
            return;
        }
        // As in updateSubmitState, only "." is caught; other text that Float.parseFloat rejects
        // throws NumberFormatException.
        int amount = Math.round(Float.parseFloat(text) * 100);
        if (amount < 0) {
            return;
        }
        if (amount < withdrawInfo.minAmount) {
            ToastUtils.showToast(getActivity(), getString(R.string.e_w_max) + AmountFormatter.formatAmount(withdrawInfo.minAmount, 1) + getString(R.string.money));
        } else if (amount > withdrawInfo.balance) {
            ToastUtils.showToast(getActivity(), getString(R.string.e_w_exceed_balance));
        } else if (amount > withdrawInfo.maxAmount) {
            ToastUtils.showToast(getActivity(), getString(R.string.e_w_more_than) + AmountFormatter.formatAmount(withdrawInfo.maxAmount, 1) + getString(R.string.money));
        }
    }

}
