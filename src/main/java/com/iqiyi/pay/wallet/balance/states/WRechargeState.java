/*
 * Drives the balance recharge screen as the view half of a presenter contract. On each resume,
 * unless a navigation has cleared needRefresh, it shows a waiting dialog and asks the presenter
 * for data. updateView then stores the RechargeInfo, shows the first card as selected or an
 * add-card prompt, and prepares the amount field and submit button. Taps on the card row, the
 * clear icon and the submit button all go to the presenter's single click listener. The contract
 * methods chooseBankCard, clearAmount, getRechargeAmount and toVerifyPwd are the hooks the
 * presenter is given. Results from the card list and the password check come back through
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
import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.AmountFormatter;
import com.iqiyi.basepay.utils.DimenUtils;
import com.iqiyi.pay.wallet.balance.base.WBalanceBaseFragment;
import com.iqiyi.pay.wallet.balance.contracts.RechargeContract.RechargePresenter;
import com.iqiyi.pay.wallet.balance.contracts.RechargeContract.RechargeView;
import com.iqiyi.pay.wallet.balance.models.RechargeInfo;
import com.iqiyi.pay.wallet.balance.models.RechargeOrderInfo;
import com.iqiyi.pay.wallet.balance.presenters.RechargePresenterImpl;
import com.iqiyi.pay.wallet.balance.routers.BalancePwdRouter;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.bankcard.routers.BankCardNavigator;
import com.iqiyi.pay.wallet.utils.ActivityHelper;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;
import com.iqiyi.pay.wallet.utils.PwdSetRouter;

import org.velreren.android.video.pay.R;

public class WRechargeState extends WBalanceBaseFragment implements RechargeView {
    /**
     * Cleared before the card list or the password check opens, so that returning here does not
     * reload. A reload would rerun restoreViewState and put the first card back over the one
     * picked in selectCard.
     */
    private boolean needRefresh = true;
    RechargeInfo rechargeInfo;
    private ImageView cardIcon;
    RechargePresenter presenter;
    /**
     * Set in restoreViewState; chooseBankCard uses it to pick between the card list and the
     * add-card route.
     */
    private boolean hasCard;
    private TextView cardNameText;
    EditText amountEdit;
    private TextView cardDetailText;
    private ImageView arrowIcon;

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setHeader(presenter, getString(R.string.p_w_balance_recharge));
    }

    /**
     * Applies the card list's result. The returned cardId becomes the selected card, and the card
     * in data.cards with that id is shown with the same icon, name, last digits and 12 by 7 dp
     * arrow that restoreViewState uses. If no card matches, the id still changes but the row keeps
     * showing the old card. rechargeInfo must already be set.
     */
    public void selectCard(BankCardListData data) {
        rechargeInfo.cardId = data.cardId;
        for (BankCardInfo bankCard : data.cards) {
            if (bankCard.cardId.equals(rechargeInfo.cardId)) {
                cardIcon.setVisibility(View.VISIBLE);
                cardIcon.setTag(bankCard.bankIcon);
                ImageLoader.loadImage(cardIcon);
                cardNameText.setText(bankCard.bankName + bankCard.cardType);
                cardDetailText.setText("(" + bankCard.cardNumLast + ")");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dipToPx(getContext(), 12), DimenUtils.dipToPx(getContext(), 7));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowIcon.setLayoutParams(layoutParams);
                arrowIcon.setBackgroundResource(R.drawable.p_ico_right_arrow);
                ActivityHelper.showSoftKeyboard(getActivity());
                break;
            }
        }
    }

    // Caps the input at the single recharge limit and rejects a zero amount
    private void checkAmount(String acmount, RechargeInfo testInfo) {
        int MaxRechargeAmout = 0;
        if (!TextUtils.isEmpty(acmount)) {
            int balanceAmount;
            try {
                balanceAmount = Integer.parseInt(acmount);
                // maxAmount is divided by 100 with integer division, so 50050 caps at 500, and
                // anything under 100 gives 0, which turns the cap off. Because this runs after
                // parseInt, text that is not a whole number leaves both values at their fallbacks
                // and nothing happens.
                MaxRechargeAmout = testInfo.maxAmount / 100;
            } catch (Exception e) {
                balanceAmount = -1;
            }
            // Example: with maxAmount 50000 and input "800", the toast shows and the field is
            // rewritten to "500" with the cursor at its end. Input "0" falls to the next branch
            // and empties the field.
            if (MaxRechargeAmout > 0 && balanceAmount > MaxRechargeAmout) {
                ToastUtils.showToast(getActivity(), getString(R.string.p_w_exceed_max_amount));
                if (balanceAmount > MaxRechargeAmout) {
                    String string = String.valueOf(MaxRechargeAmout);
                    amountEdit.setText(string);
                    amountEdit.setSelection(string.length());
                }
            } else if (balanceAmount == 0) {
                ToastUtils.showToast(getActivity(), getString(R.string.p_w_amount_is_zero));
                amountEdit.setText("");
            }
        }
    }

    /**
     * Binds the card row and fills it from rechargeInfo. The first card in the list is marked
     * selected and its id becomes rechargeInfo.cardId, so toVerifyPwd sends that card even if the
     * card list is never opened.
     */
    private void restoreViewState() {
        if (null != rechargeInfo) {
            RelativeLayout selectCardView = (RelativeLayout) findView(R.id.rl_select_card);
            selectCardView.setOnClickListener(presenter.getClickListener());
            cardNameText = (TextView) findView(R.id.card_name);
            cardDetailText = (TextView) findView(R.id.card_info);
            arrowIcon = (ImageView) findView(R.id.iv_arrow);
            hasCard = rechargeInfo.cards != null && rechargeInfo.cards.size() >= 1;
            if (hasCard) {
                BankCardInfo bankCard = rechargeInfo.cards.get(0);
                bankCard.isSelected = true;
                rechargeInfo.cardId = bankCard.cardId;
                cardIcon = (ImageView) findView(R.id.card_icon);
                cardIcon.setVisibility(View.VISIBLE);
                cardIcon.setTag(bankCard.bankIcon);
                ImageLoader.loadImage(cardIcon);
                cardNameText.setText(bankCard.bankName + bankCard.cardType);
                cardDetailText.setText("(" + bankCard.cardNumLast + ")");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dipToPx(getContext(), 12), DimenUtils.dipToPx(getContext(), 7));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowIcon.setLayoutParams(layoutParams);
                arrowIcon.setBackgroundResource(R.drawable.p_ico_right_arrow);
            } else {
                // Without a card the row becomes an add-card prompt: a grey 15sp hint padded 15 dp
                // from the left, and a 14 by 14 dp add icon in place of the arrow.
                cardNameText.setText(getString(R.string.no_card_pay_right_btn));
                cardDetailText.setText(getString(R.string.add_card_pay_tip));
                cardDetailText.setPadding(DimenUtils.dipToPx(getContext(), 15), 0, 0, 0);
                cardDetailText.setTextColor(getResources().getColor(R.color.p_color_999999));
                cardDetailText.setTextSize(15);
                arrowIcon.setBackgroundResource(R.drawable.p_ico_right_add);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtils.dipToPx(getContext(), 14), DimenUtils.dipToPx(getContext(), 14));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowIcon.setLayoutParams(layoutParams);
            }
        } else {
            // rechargeInfo is null only if updateView received null. The error tip replaces the
            // form, and applyViewState is skipped afterwards.
            showDataError("");
        }
    }

    /**
     * Runs after restoreViewState and only with non-null rechargeInfo. The submit button starts
     * disabled and is then checked against any text already in the field. The installed text
     * watcher is given this fragment and the submit button.
     */
    private void applyViewState() {
        amountEdit = (EditText) findView(R.id.recharge_amount_edit);
        if (rechargeInfo.maxAmount > 0) {
            // maxAmount and usedAmount are in hundredths, as checkAmount and getRechargeAmount
            // convert by 100. The hint shows what is left of the limit: a maxAmount of 500000 and
            // a usedAmount of 120000 format 380000.
            String string = AmountFormatter.formatAmount(rechargeInfo.maxAmount - rechargeInfo.usedAmount, 1);
            amountEdit.setHint(getString(R.string.p_w_recharging_one_time_max) + string);
        } else {
            amountEdit.setHint(getString(R.string.p_w_recharging_one_time));
        }
        // A null card list counts as no card, as in restoreViewState. Without a card the
        // amount field is disabled, so nothing can be entered.
        if (rechargeInfo.cards != null && rechargeInfo.cards.size() > 0) {
            amountEdit.setEnabled(true);
            amountEdit.requestFocus();
            ActivityHelper.showSoftKeyboard(getActivity());
        } else {
            amountEdit.setEnabled(false);
        }
        ImageView clearIcon = (ImageView) findView(R.id.pw_clear_icon);
        clearIcon.setOnClickListener(presenter.getClickListener());
        final TextView submitButton = (TextView) findView(R.id.btn_next);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(presenter.getClickListener());
        int submitState = amountEdit.getText().toString().length();
        updateSubmitState(rechargeInfo, submitState, submitButton);
        EditTextWatcherUtil.setTextWatcher(amountEdit, new PrivilegeCallback(this,submitButton));
    }

    @Override
    public void clearAmount() {
        if (null != amountEdit) {
            amountEdit.setText("");
        }
    }

    /**
     * Enabled only with at least one card and a non-empty field. submitState is the text length,
     * not the amount, so "0" still enables the button.
     */
    private void updateSubmitState(RechargeInfo ruleInfo, int submitState, TextView submitButton) {
        boolean accessSubmit = ruleInfo.cards != null && ruleInfo.cards.size() > 0 && submitState > 0;
        if (accessSubmit) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * A null presenter is replaced by a new RechargePresenterImpl bound to this view, so presenter
     * is set after any call.
     */
    public void setPresenter(RechargePresenter rechargePresenter) {
        if (null != rechargePresenter) {
            this.presenter = rechargePresenter;
        } else {
            presenter = new RechargePresenterImpl(getActivity(), this);
        }
    }

    /**
     * Receives the presenter's data. The waiting dialog is closed, and setLoadingVisible(true)
     * undoes the false set in onResume before the form is filled.
     */
    @Override
    public void updateView(final RechargeInfo ruleInfo) {
        dismissDialogs();
        setLoadingVisible(true);
        this.rechargeInfo = ruleInfo;
        restoreViewState();
        if (null != rechargeInfo) {
            applyViewState();
        }
    }

    @Override
    public void toVerifyPwd(final RechargeOrderInfo walletInfo) {
        // The card id and the order code go to the password screen, which opens with request code
        // 1010; its result lands in onActivityResult.
        needRefresh = false;
        BalancePwdRouter.toVerifyPwd(this, getActivity().getPackageName(), "from_recharge", rechargeInfo.cardId,
                walletInfo.orderCode, "", getArguments().getString("is_wallet_pwd_set"), 1010);
    }

    @Override
    public void showDataError(String msg) {
        // msg is not shown here; the network tip gets a TipLabelCallback tied to this fragment.
        dismissDialogs();
        setLoadingVisible(true);
        showNetworkTip(new TipLabelCallback(this));
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_recharge_fragment, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the request code chooseBankCard uses for the card list, and result 1005 carries
        // the chosen cards as JSON under "cards", which Gson turns into BankCardListData. For the
        // password check (1010), result 1011 keeps the screen as it is and 1012 closes the
        // activity.
        if (requestCode == 1004 && resultCode == 1005) {
            selectCard(new Gson().fromJson(data.getStringExtra("cards"), BankCardListData.class));
        } else if ((requestCode == 1010
                && resultCode == 1011)) {

        } else if (requestCode == 1010 && resultCode == 1012) {
            getActivity().finish();
        }
    }

    @Override
    public void attachPresenter(Object o) {
        // A non-null object of another type throws ClassCastException. Null passes the cast and
        // makes setPresenter build a default presenter.
        setPresenter((RechargePresenter) o);
    }

    @Override
    public void dismissLoading() {
        dismissDialogs();
    }

    // Returns the entered amount converted to cents
    @Override
    public String getRechargeAmount() {
        String balanceAmount = "";
        if (null != amountEdit) {
            balanceAmount = amountEdit.getText().toString().trim();
            // The field must hold a whole number: Integer.parseInt throws NumberFormatException on
            // empty or decimal text. Multiplying by 100L does the product in long, so "25" gives
            // "2500". Zero or a negative number is returned as typed.
            int intValue = Integer.parseInt(balanceAmount);
            if (intValue > 0) {
                balanceAmount = String.valueOf(intValue * 100L);
            }
        }
        return balanceAmount;
    }

    @Override
    public void chooseBankCard() {
        // A missing or empty is_wallet_pwd_set argument is treated as "1".
        String isWalletPwd = getArguments().getString("is_wallet_pwd_set");
        if (TextUtils.isEmpty(isWalletPwd)) {
            isWalletPwd = "1";
        }
        // With a card, the card list opens with request code 1004 and the current cardId. Without
        // one, PwdSetRouter is used instead and needRefresh stays as it was, so the data reloads
        // on return.
        if (hasCard) {
            needRefresh = false;
            BankCardNavigator.toBankCardList(this, getActivity().getPackageName(), "from_recharge",
                    rechargeInfo.cardId, isWalletPwd, "", 1004);
        } else {
            PwdSetRouter.navigate(getActivity(), isWalletPwd, "from_recharge", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PingbackBuilder) PingbackSender.create("t", "22").add("rpage", "lqcz")).send();
        // The pingback above goes out on every resume. The reload below runs only while
        // needRefresh is still set, and a null presenter skips the request.
        if (needRefresh) {
            setLoadingVisible(false);
            showDefaultWaitingDialog();
            if (null != presenter) {
                presenter.getData();
            }
        }
    }

}
