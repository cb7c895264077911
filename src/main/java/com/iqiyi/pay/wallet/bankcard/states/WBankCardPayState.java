/*
 * Payment confirmation sheet for a single bank card. It shows the chosen card and then either a
 * password area or a verification code area, depending on the "isSetPwd" argument, and slides in
 * and out from the bottom. Views are bound in onViewCreated and on each resume. After that the
 * presenter loads payment info and calls back through showPayInfo, updateCodeLayout, showDataError
 * and the loading methods. toBindNewCard starts BankCardNavigator.bindNewCardForResult with
 * request code 1008, and a matching result replaces the shown card and the cardId that getCardId
 * returns.
 */
package com.iqiyi.pay.wallet.bankcard.states;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import com.google.gson.Gson;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.iqiyi.basepay.util.AmountFormatter;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardPayContract.BankCardPayPresenterContract;
import com.iqiyi.pay.wallet.bankcard.contracts.BankCardPayContract.BankCardPayView;
import com.iqiyi.pay.wallet.bankcard.helpers.BankCardNavigator;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.bankcard.models.PayFeedback;
import com.iqiyi.pay.wallet.bankcard.presenters.BankCardPayPresenter;

import org.velreren.android.video.pay.R;

public class WBankCardPayState extends WBankCardBaseFragment
        implements BankCardPayView {
    /**
     * Container for the sliding content; it is looked up once and set to color 0 before the exit
     * animation.
     */
    LinearLayout animLayout;
    private RelativeLayout pwdLayout;
    private RelativeLayout codeLayout;
    private TextView pwdHint;
    private BankCardPayPresenterContract presenter;
    private ImageView bankIcon;
    private TextView cardInfo;
    /**
     * Card used for payment: it starts empty, is set from the arguments in bindCardInfo and is
     * replaced by updateSelectedCard.
     */
    private String cardId = "";

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_bankcard_pay_layout, container, false);
    }

    /**
     * Card views are bound here, before onResume. The switch listener is set only when presenter
     * is non-null, so the presenter has to be bound before the view is created for card switching
     * to respond.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCardInfo();
    }

    /**
     * Runs on every resume, so the lookups and listeners are repeated each time. The
     * forgot-password and switch-to-password views get listeners only when a presenter exists and
     * the view is present in the layout.
     */
    @Override protected void buildViewState() {
        super.buildViewState();
        setTopBarAction(presenter, getString(R.string.p_w_pay_code));
        pwdLayout = (RelativeLayout) findView(R.id.pwd_pay_layout);
        codeLayout = (RelativeLayout) findView(R.id.code_pay_layout);
        pwdHint = (TextView) findView(R.id.p_w_switch_pwd_pay);
        initAnimLayout();
        TextView forgetView = (TextView) findView(R.id.p_w_forgetpassword);
        if (presenter != null) {
            if (forgetView != null) {
                forgetView.setOnClickListener(presenter.getClickListener());
            }
            if (pwdHint != null) {
                pwdHint.setOnClickListener(presenter.getClickListener());
            }
        }
    }

    /**
     * Unlike buildViewState, the code-input branch calls presenter without a null check.
     */
    final void restoreViewState() {
        String isSetPwd = getArguments().getString("isSetPwd");
        // Any non-empty value other than "0" shows the password layout; null, empty or "0" shows the code input.
        if (!TextUtils.isEmpty(isSetPwd) && !isSetPwd.equals("0")) {
            codeLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            codeLayout.setVisibility(View.VISIBLE);
            LinearLayout verLayout = (LinearLayout) findView(R.id.dynamic_pwd_layout);
            EditText verCodeEdit = (EditText) findView(R.id.dynamic_pwd);
            presenter.bindCodeInput(verLayout, verCodeEdit);
        }
    }

    /**
     * buildViewState repeats on each resume, so the null check makes the ShowCodeRunnable post
     * happen only once per view. The post runs 500 ms after the first lookup, which equals the
     * slide-in duration below.
     */
    private void initAnimLayout() {
        if (animLayout == null) {
            animLayout = (LinearLayout) findView(R.id.anim_layout);
            animLayout.postDelayed(new ShowCodeRunnable(this), 500);
        }
    }

    /**
     * Both animations translate by the fragment's own height over 500 ms. Entering moves from one
     * full height below to its place; exiting moves from its place to one full height below.
     */
    @Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        if (enter) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0);
        } else {
            // Looks the layout up here too, in case buildViewState has not set it yet.
            if (animLayout == null) {
                animLayout = (LinearLayout) findView(R.id.anim_layout);
            }
            animLayout.setBackgroundColor(0);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f);
        }
        animation.setDuration(500);
        return animation;
    }

    @Override public void onActivityResult(int requestCode, int resultCode,
                                           Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1008 from toBindNewCard with result code 1009; Gson parses the
        // "cards" extra, a JSON string, into BankCardListData.
        if (requestCode == 1008 && resultCode == 1009) {
            BankCardListData cardListData = new Gson().fromJson(data.getStringExtra("cards")
                    , BankCardListData.class);
            updateSelectedCard(cardListData);
        }
    }

    public void bindPresenter(BankCardPayPresenterContract presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardPayPresenter(getActivity(), this);
        }
    }

    @Override public void setPresenter(Object presenter) {
        bindPresenter((BankCardPayPresenterContract) presenter);
    }

    @Override public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override public void showDataError(String message) {
        dismissLoadingView();
        showToast(message);
        reportPayError();
    }

    /**
     * Sends one error pingback tagged with the page, seat and block, plus a fixed failure text.
     */
    private void reportPayError() {
        ((PingbackBuilder) ((PingbackBuilder) ((PingbackBuilder) ((PingbackBuilder) PingbackSender.newPingback("t",
                "20").add("rpage", "input_paycode_card2nd")).add("rseat", "error_msg")).add("block", "input_code"))
                .add("mcnt", "to pay failed")).send();
    }

    @Override public void showPayInfo(PayFeedback feedback) {
        // Each block is only ever made visible here; a false flag leaves the view untouched, so a
        // later call cannot hide it.
        if (feedback.hasFee) {
            TextView feedTip = (TextView) findView(R.id.bank_pay_fee);
            feedTip.setText(Html.fromHtml(getString(R.string.p_w_pay_code_fee, AmountFormatter.format(feedback.fee, 1))));
            feedTip.setVisibility(View.VISIBLE);
        }
        if (feedback.hasError) {
            LinearLayout errLayout = (LinearLayout) findView(R.id.err_result_layout);
            errLayout.setVisibility(View.VISIBLE);
            TextView errText = (TextView) findView(R.id.err_transaction_text);
            errText.setText(feedback.errorMsg);
        }
    }

    /**
     * Only true switches to the code area; false changes nothing.
     */
    @Override public void updateCodeLayout(boolean hasCode) {
        if (hasCode) {
            codeLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
            LinearLayout verLayout = (LinearLayout) findView(R.id.dynamic_pwd_layout);
            EditText verCodeEdit = (EditText) findView(R.id.dynamic_pwd);
            presenter.bindCodeInput(verLayout, verCodeEdit);
        }
    }

    @Override public void showLoadingView() {
        showLoading();
    }

    @Override public void dismissLoadingView() {
        dismissLoading();
    }

    @Override public String getCardId() {
        return cardId;
    }

    @Override public void toBindNewCard() {
        // A missing password flag is sent as "0".
        String isWalletPwdSet = getArguments().getString("isSetPwd") != null ?
                getArguments().getString("isSetPwd") : "0";
        String orderCode = getOrderCode();
        // Request code 1008 is the one onActivityResult checks, and the current cardId is passed
        // along.
        BankCardNavigator.bindNewCardForResult(this, getActivity().getPackageName(),
                "from_bank_card_pay", cardId, isWalletPwdSet, orderCode,
                1008);
    }

    /**
     * super.onResume runs buildViewState first. presenter is then used without a null check, so it
     * must be bound before the first resume.
     */
    @Override public void onResume() {
        super.onResume();
        PingbackSender.sendPageShow("22", "input_paycode_card2nd", null, null);
        presenter.loadData();
    }

    @Override public void onStop() {
        super.onStop();
        PingbackSender.sendPageLeave("22", "input_paycode_card2nd", enterTime);
    }

    /**
     * cardId is taken from the result even if no card in the list matches it, and only the first
     * card whose id matches updates the icon and label. The label joins fields without separators:
     * bank name "Bank", type "Debit" and last digits "1234" give "BankDebit(1234)". A null cards
     * list throws.
     */
    public void updateSelectedCard(BankCardListData cardListData) {
        cardId = cardListData.cardId;
        for (BankCardInfo cardInfo : cardListData.cards) {
            if (cardInfo.cardId.equals(cardListData.cardId)) {
                String bankIconUrl = "https://pay.example/image/bank_icon/" + cardInfo.bankCode;
                bankIcon.setTag(bankIconUrl);
                ImageLoader.loadImage(bankIcon);
                bankIcon.setVisibility(View.VISIBLE);
                String cardInfoText = cardInfo.bankName + cardInfo.cardType + "(" + cardInfo.cardNumLast + ")";
                this.cardInfo.setText(cardInfoText);
                break;
            }
        }
    }

    private void bindCardInfo() {
        // Switching defaults to allowed when the argument is absent. When it is not allowed, the
        // arrow is made INVISIBLE, which keeps its space in the layout.
        boolean canCardSwitch = getArguments().getBoolean("canCardSwitch", true);
        RelativeLayout switchCardLayout = (RelativeLayout) findView(R.id.bankcard_info_layout);
        ImageView arrow = (ImageView) switchCardLayout.findViewById(R.id.bankcard_info_arrow);
        if (canCardSwitch) {
            if (presenter != null) {
                switchCardLayout.setOnClickListener(presenter.getClickListener());
            }
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
        bankIcon = (ImageView) findView(R.id.bankcard_logo);
        // The icon address is built from the bank code and stored as the view's tag before
        // ImageLoader.loadImage is given the view; updateSelectedCard repeats the same steps.
        String bankIconUrl = "https://pay.example/image/bank_icon/" + getArguments().getString("bank_code");
        bankIcon.setTag(bankIconUrl);
        ImageLoader.loadImage(bankIcon);
        cardInfo = (TextView) findView(R.id.p_w_bankcard_info);
        // Missing arguments appear as the text "null" in the label, because Java string
        // concatenation renders null that way.
        String cardInfoTxt = getArguments().getString("bank_name") +
                getArguments().getString("card_type") + "(" + getArguments().getString(
                "card_num_last") + ")";
        cardInfo.setText(cardInfoTxt);
        cardId = getArguments().getString("card_id");
    }
}
