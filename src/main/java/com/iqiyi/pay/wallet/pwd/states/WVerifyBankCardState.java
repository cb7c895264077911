/*
 * Runs the bank-card verification screen for setting a wallet payment password. buildViewState
 * builds the fixed rows: title, step labels, phone, SMS code and a disabled next button, all wired
 * to the presenter's click listener. onResume then asks the presenter to load data, and the
 * presenter calls showBankCardInfo with a model whose flags decide which optional rows appear. The
 * presenter reads the typed values back through the getters, and onVerifySuccess hands the token,
 * id number and real name to WSetPwdState. Tapping the card opens a card-list activity; its result
 * swaps the selected card and rebuilds the card-dependent rows without reloading the page.
 */
package com.iqiyi.pay.wallet.pwd.states;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.basepay.countdown.CountdownUtil;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.bankcard.models.BankCardInfo;
import com.iqiyi.pay.wallet.bankcard.models.BankCardListData;
import com.iqiyi.pay.wallet.pwd.base.WPayPwdBaseFragment;
import com.iqiyi.pay.wallet.pwd.contracts.IVerifyBankCardContract;
import com.iqiyi.pay.wallet.pwd.models.WVerifyBankCardModel;
import com.iqiyi.pay.wallet.pwd.models.WVerifyTokenModel;
import com.iqiyi.pay.wallet.pwd.presenters.BankCardVerifyPresenter;
import com.iqiyi.pay.wallet.pwd.presenters.SetPwdPresenter;
import com.iqiyi.pay.wallet.pwd.utils.PwdActionRouter;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;
import com.iqiyi.pay.wallet.utils.network.NetworkUtil;

import org.velreren.android.video.pay.R;

public class WVerifyBankCardState extends WPayPwdBaseFragment implements IVerifyBankCardContract.IView {
    /**
     * Assigned by setPresenter; its single click listener serves the send-SMS button, the card
     * row, the next button and the title action, so it must be bound before buildViewState runs.
     */
    IVerifyBankCardContract.IPresenter presenter;
    private EditText idNumberEdit;
    private EditText cvvEdit;
    private EditText phoneEdit;
    private LinearLayout cvvLayout;
    EditText expireDateEdit;
    private LinearLayout expireDateLayout;
    /**
     * Kept so initExpireView can remove the previous watcher before adding a new one; otherwise
     * each card change would stack another watcher on the same field.
     */
    private TextWatcher expireDateWatcher;
    private EditText realNameEdit;
    private TextView sendSmsView;
    TextView nextButton;
    private EditText smsCodeEdit;
    private ImageView bankIconView;
    private TextView bankNameView;
    private EditText cardNumberEdit;
    /**
     * Null until showBankCardInfo runs; setCardInfo overwrites its cardId whenever a different
     * card is selected.
     */
    private WVerifyBankCardModel verifyInfo;
    // Cleared while the card list is shown, so returning does not reload the page.
    private boolean shouldLoadData = true;
    boolean autoFormat = true;

    /**
     * The id-number row appears only when the model asks for it, with an 18-character limit; a
     * value already in the model is prefilled and made unfocusable, and getIdNumber returns the
     * model value in that case.
     */
    private void initIdNumberView() {
        LinearLayout linearLayout = (LinearLayout) findView(R.id.id_number_layout);
        if (this.verifyInfo.needIdNumber) {
            ((TextView) linearLayout.findViewById(R.id.item_label)).setText(getString(R.string.id_number_label));
            this.idNumberEdit = (EditText) linearLayout.findViewById(R.id.item_input);
            this.idNumberEdit.setHint(R.string.input_hint);
            this.idNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            if (!TextUtils.isEmpty(this.verifyInfo.idNumber)) {
                this.idNumberEdit.setText(this.verifyInfo.idNumber);
                this.idNumberEdit.setFocusable(false);
                return;
            }
            return;
        }
        linearLayout.setVisibility(8);
    }

    /**
     * The phone row is always built; input type 2 is the numeric keyboard class and input is
     * capped at 11 characters.
     */
    private void initPhoneView() {
        LinearLayout linearLayout = (LinearLayout) findView(R.id.phone_layout);
        ((TextView) linearLayout.findViewById(R.id.item_label)).setText(getString(R.string.phone_label));
        this.phoneEdit = (EditText) linearLayout.findViewById(R.id.item_input);
        this.phoneEdit.setHint(R.string.input_hint);
        this.phoneEdit.setInputType(2);
        this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void initSmsView() {
        ((TextView) findView(R.id.sms_code_label)).setText(getString(R.string.sms_code_label));
        this.smsCodeEdit = (EditText) findView(R.id.sms_code_input);
        EditTextWatcherUtil.watchText(this.smsCodeEdit, new SmsCodeInputCallback(this));
        this.sendSmsView = (TextView) findView(R.id.send_sms_btn);
        // The send button shares the presenter's listener, so the presenter must be bound before
        // buildViewState calls this.
        this.sendSmsView.setOnClickListener(this.presenter.getClickListener());
    }

    /**
     * Marks the card selected and copies its cardId into verifyInfo, so getCardId and
     * toBankCardList carry the chosen card. The label joins name, type text and last digits, e.g.
     * a debit card ending 1234 shows the bank name, the debit text and "(1234)". A null card shows
     * a data-error view whose callback can reload.
     */
    private void setCardInfo(BankCardInfo bankCard) {
        if (bankCard != null) {
            ((RelativeLayout) findView(R.id.bank_card_layout)).setOnClickListener(this.presenter.getClickListener());
            bankCard.setSelected(true);
            this.verifyInfo.cardId = bankCard.cardId;
            String str = "https://pay.wallet.example/image/bank_icon/" + bankCard.bankCode;
            this.bankIconView = (ImageView) findView(R.id.bank_icon);
            // The icon URL is stored as the view's tag before ImageLoader.loadImage receives the
            // view.
            this.bankIconView.setTag(str);
            this.bankIconView.setVisibility(0);
            ImageLoader.loadImage(this.bankIconView);
            this.bankNameView = (TextView) findView(R.id.bank_name);
            this.bankNameView.setText(bankCard.bankName + getBankTypeText(bankCard) + "(" + bankCard.cardNumLast + ")");
            return;
        }
        showDataError(new ReloadCallback(this));
    }

    /**
     * Type "1" maps to the debit text and "2" to the credit text; any other type, including "3",
     * adds nothing to the label.
     */
    private String getBankTypeText(BankCardInfo bankCard) {
        if ("1".equals(bankCard.cardType)) {
            return getString(R.string.debit_card);
        }
        if ("2".equals(bankCard.cardType)) {
            return getString(R.string.credit_card);
        }
        return "";
    }

    /**
     * cvvEdit is reset to null first so getCvv returns "" whenever the row is hidden. The row
     * appears only when the model needs a CVV and the card type is "2" or "3", and takes at most 3
     * digits.
     */
    private void initCvvView(BankCardInfo bankCard) {
        this.cvvLayout = (LinearLayout) findView(R.id.cvv_layout);
        this.cvvEdit = null;
        if (this.verifyInfo == null || !this.verifyInfo.needCvv) {
            this.cvvLayout.setVisibility(8);
        } else if ("2".equals(bankCard.cardType) || "3".equals(bankCard.cardType)) {
            ((TextView) this.cvvLayout.findViewById(R.id.item_label)).setText(getString(R.string.cvv_label));
            this.cvvEdit = (EditText) this.cvvLayout.findViewById(R.id.item_input);
            this.cvvEdit.setHint(R.string.cvv_hint);
            this.cvvEdit.setInputType(2);
            this.cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            this.cvvLayout.setVisibility(0);
        } else {
            this.cvvLayout.setVisibility(8);
        }
    }

    /**
     * Same gating as the CVV row: shown only when the model needs an expiry date and the card type
     * is "2" or "3"; the 5-character cap fits the "MM/YY" form, e.g. "08/27".
     */
    private void initExpireView(BankCardInfo bankCard) {
        this.expireDateLayout = (LinearLayout) findView(R.id.expire_date_layout);
        this.expireDateEdit = null;
        if (this.verifyInfo == null || !this.verifyInfo.needExpireDate) {
            this.expireDateLayout.setVisibility(8);
        } else if ("2".equals(bankCard.cardType) || "3".equals(bankCard.cardType)) {
            this.expireDateLayout.setVisibility(0);
            ((TextView) this.expireDateLayout.findViewById(R.id.item_label)).setText(getString(R.string.expire_date_label));
            this.expireDateEdit = (EditText) this.expireDateLayout.findViewById(R.id.item_input);
            this.expireDateEdit.setHint(R.string.expire_date_hint);
            this.expireDateEdit.setInputType(2);
            this.expireDateEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            this.expireDateEdit.removeTextChangedListener(this.expireDateWatcher);
            this.expireDateWatcher = new TipLabelCallback(this);
            this.expireDateEdit.addTextChangedListener(this.expireDateWatcher);
        } else {
            this.expireDateLayout.setVisibility(8);
        }
    }

    // Turns "MM/YY" into "YYMM"; shows a toast when the input is malformed.
    private String validateExpireDate(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Input over 5 characters or "00/00" only raises a toast and is returned unchanged.
            if (str.length() > 5 || str.length() < 0 || str.equals("00/00")) {
                ToastUtils.showToast(getActivity(), getString(R.string.expire_date_error));
            } else {
                String[] split = str.split("/");
                if (split.length == 2) {
                    // Trace: "08/27" splits into "08" and "27" and becomes "2708"; input without
                    // exactly one slash, such as "0827", raises a toast and comes back as typed.
                    str = split[1] + split[0];
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.expire_date_error));
                }
            }
        }
        return str;
    }

    /**
     * Null or empty input yields "", so getCardNumber never returns null; e.g. "6222 0000 1111"
     * becomes "622200001111".
     */
    private String removeSpaces(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.replace(" ", "");
        }
        return "";
    }

    /**
     * Selects both step labels and the divider between them so the step header shows both steps as
     * reached.
     */
    private void setTitleSelected() {
        ((TextView) findView(R.id.step_one_text)).setSelected(true);
        ((TextView) findView(R.id.step_two_text)).setSelected(true);
        findView(R.id.step_divider).setSelected(true);
    }

    /**
     * Builds the card-number row, gated by needCardNumber, with the bank-card number watcher and
     * initial focus.
     */
    private void initRealNameView() {
        LinearLayout linearLayout = (LinearLayout) findView(R.id.card_number_layout);
        if (this.verifyInfo.needCardNumber) {
            ((TextView) linearLayout.findViewById(R.id.item_label)).setText(getString(R.string.card_number_label));
            this.cardNumberEdit = (EditText) linearLayout.findViewById(R.id.item_input);
            EditTextWatcherUtil.watchBankCardNumber(getActivity(), this.cardNumberEdit, new CardNumberInputCallback(this));
            this.cardNumberEdit.requestFocus();
            this.cardNumberEdit.setHint(R.string.card_number_hint);
            this.cardNumberEdit.setInputType(2);
        } else {
            linearLayout.setVisibility(8);
        }
    }

    /**
     * Builds the real-name row, gated by needRealName; a name already in the model is prefilled
     * and locked, and getRealName then returns the model value.
     */
    private void initCardNumberView() {
        LinearLayout linearLayout = (LinearLayout) findView(R.id.real_name_layout);
        if (this.verifyInfo.needRealName) {
            ((TextView) linearLayout.findViewById(R.id.item_label)).setText(getString(R.string.real_name_label));
            this.realNameEdit = (EditText) linearLayout.findViewById(R.id.item_input);
            this.realNameEdit.setHint(R.string.real_name_hint);
            if (!TextUtils.isEmpty(this.verifyInfo.realName)) {
                this.realNameEdit.setText(this.verifyInfo.realName);
                this.realNameEdit.setFocusable(false);
                return;
            }
            return;
        }
        linearLayout.setVisibility(8);
    }

    @Override
    public void toBankCardList() {
        // Cleared before launching so that on return onResume skips loadData and buildViewState
        // skips rebuilding; nothing shown sets it back to true, so later resumes also skip
        // reloading.
        this.shouldLoadData = false;
        String str = "0";
        // The boolean "isSetPwd" argument is passed on as the string "1" or "0".
        if (getArguments() != null && getArguments().getBoolean("isSetPwd")) {
            str = "1";
        }
        Intent intent = new Intent();
        intent.putExtra("fromPage", "from_bank_set_or_reset_pwd");
        intent.putExtra("cardId", this.verifyInfo.cardId);
        intent.putExtra("isSetPwd", str);
        intent.setComponent(new ComponentName(getActivity().getPackageName(), "com.iqiyi.pay.wallet.bankcard.activities.WPopBankCardListActivity"));
        // The result comes back in onActivityResult under this same request code 1013.
        startActivityForResult(intent, 1013);
    }

    @Override
    protected void initTitleBar(ClickAction clickAction) {
        super.initTitleBar(clickAction);
        // Action id 1002 selects the alternate title; back view visibility 4 is INVISIBLE, hiding
        // it while keeping its space.
        if (PwdActionRouter.getActionId() == 1002) {
            setTitleText(getString(R.string.verify_title_alt));
        } else {
            setTitleText(getString(R.string.verify_title));
        }
        getBackView().setVisibility(4);
        TextView actionView = getActionView();
        actionView.setText(getString(R.string.title_action));
        actionView.setVisibility(0);
        actionView.setOnClickListener(clickAction.getClickListener());
    }

    /**
     * A null presenter makes the fragment create a BankCardVerifyPresenter bound to itself.
     */
    public void setPresenter(IVerifyBankCardContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new BankCardVerifyPresenter(getActivity(), this);
        }
    }

    @Override
    public void onVerifySuccess(WVerifyTokenModel tokenModel) {
        // Stops the SMS countdown before leaving the screen.
        CountdownUtil.cancel();
        dismissDialogs();
        WSetPwdState wSetPwdState = new WSetPwdState();
        Bundle bundle = new Bundle();
        bundle.putString("token", tokenModel.token);
        bundle.putString("old_password", "");
        // The id number travels under the "card_id" key, with an empty old password and
        // fromProcess 1004.
        bundle.putString("card_id", getIdNumber());
        bundle.putString("real_name", getRealName());
        bundle.putInt("fromProcess", 1004);
        wSetPwdState.setArguments(bundle);
        // The presenter for the next fragment is created before the switch, with that fragment as
        // its view.
        new SetPwdPresenter(getActivity(), wSetPwdState);
        switchFragment(wSetPwdState, true);
    }

    @Override
    public void showBankCardInfo(WVerifyBankCardModel model) {
        // verifyInfo must be assigned first because every init method below reads its flags. The
        // first card in the model's list is the initial selection.
        this.verifyInfo = model;
        dismissDialogs();
        setCardInfo(model.cards.get(0));
        initRealNameView();
        initCardNumberView();
        initIdNumberView();
        initCvvView(model.cards.get(0));
        initExpireView(model.cards.get(0));
    }

    @Override
    public void onInputError(String str) {
        showToast(str);
    }

    @Override
    public void bindPresenter(Object obj) {
        setPresenter((IVerifyBankCardContract.IPresenter) obj);
    }

    @Override
    public String getCardId() {
        // Returns "" before any data has loaded.
        return this.verifyInfo != null ? this.verifyInfo.cardId : "";
    }

    @Override
    public String getCardNumber() {
        EditText editText = this.cardNumberEdit;
        return editText != null ? removeSpaces(this.cardNumberEdit.getText().toString().trim()) : "";
    }

    @Override
    public void showLoading() {
        showDefaultWaitingDialog();
    }

    @Override
    public String getIdNumber() {
        // A model-provided id number takes precedence over the typed one.
        return !TextUtils.isEmpty(this.verifyInfo.idNumber) ? this.verifyInfo.idNumber : this.idNumberEdit != null ? this.idNumberEdit.getText().toString().trim() : "";
    }

    @Override
    public String getRealName() {
        if (this.verifyInfo != null && !TextUtils.isEmpty(this.verifyInfo.realName)) {
            return this.verifyInfo.realName;
        }
        EditText editText = this.realNameEdit;
        if (editText != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getPhone() {
        EditText editText = this.phoneEdit;
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public boolean canHandleBack() {
        // Whether back is handled here is decided by the presenter.
        return this.presenter.onBackPressed();
    }

    @Override
    public String getExpireDate() {
        EditText editText = this.expireDateEdit;
        // Not trimmed, unlike the other getters; it is reformatted by validateExpireDate and is ""
        // when the expiry row is hidden.
        return validateExpireDate(editText != null ? editText.getText().toString() : "");
    }

    @Override
    public void handleBack() {
        // Back presses are ignored while a network request is in flight.
        if (!NetworkUtil.isRequesting()) {
            bindBackClick();
        }
    }

    @Override
    public TextView getSendSmsView() {
        TextView textView = this.sendSmsView;
        // Falls back to a fresh lookup when initSmsView has not run yet.
        return textView != null ? textView : (TextView) findView(R.id.send_sms_btn);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request 1013 with result 1014 is handled; the chosen card arrives as JSON in the
        // "cards" extra.
        if (i == 1013 && i2 == 1014) {
            BankCardListData bankCardListData = new Gson().fromJson(intent.getStringExtra("cards"), BankCardListData.class);
            // Ignored when the fragment is inactive or no data has loaded.
            if (isActive() && this.verifyInfo != null) {
                BankCardInfo bankCardInfo = null;
                // Stops at the card whose id matches; if none matches, bankCardInfo is left at the
                // last card, and it stays null only for an empty list.
                for (int i3 = 0; i3 < this.verifyInfo.cards.size(); i3++) {
                    bankCardInfo = this.verifyInfo.cards.get(i3);
                    if (bankCardListData.cardId.equals(bankCardInfo.cardId)) {
                        break;
                    }
                }
                if (bankCardInfo != null) {
                    // Only the card row, CVV and expiry are rebuilt, so the other rows keep what
                    // the user typed.
                    setCardInfo(bankCardInfo);
                    initCvvView(bankCardInfo);
                    initExpireView(bankCardInfo);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.verify_bank_card_fragment, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page pingback on every resume, even when loading is skipped.
        PingbackSender.sendPingback("22", "verify_bindcard", null, null);
        if (this.shouldLoadData) {
            showDefaultWaitingDialog();
            this.presenter.loadData();
        }
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        // The static rows are built only while shouldLoadData is true, matching onResume; the
        // presenter is cast to ClickAction for the title bar.
        if (this.shouldLoadData) {
            initTitleBar((ClickAction) this.presenter);
            setTitleSelected();
            initPhoneView();
            initSmsView();
            this.nextButton = (TextView) findView(R.id.next_btn);
            this.nextButton.setOnClickListener(this.presenter.getClickListener());
            // The next button starts disabled.
            this.nextButton.setEnabled(false);
        }
    }

    @Override
    public String getCvv() {
        EditText editText = this.cvvEdit;
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public String getSmsCode() {
        EditText editText = this.smsCodeEdit;
        return editText != null ? editText.getText().toString().trim() : "";
    }

    @Override
    public void dismissLoading() {
        dismissDialogs();
    }
}
