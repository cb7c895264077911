/*
 * Collects the cardholder details a card-binding step asks for (name, ID number, CVV, expiry date
 * and phone) and hands them to a presenter through the getter methods. The arguments Bundle
 * decides which rows appear and supplies any values already known. The rows are built in
 * onViewCreated, and the next button is wired in onResumeExtra. Listener objects given this
 * fragment track the filled flags that updateNextButton combines into the button's enabled state.
 * When the presenter reports success, onInfoVerified builds the SMS-code fragment's arguments and
 * navigates to it. A failure shows a toast and stays on this page.
 */
package com.velreren.financesdk.forpay.bankcard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.Res2;
import com.velreren.financesdk.forpay.bankcard.contract.VerifyUserInfoContract;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.bankcard.presenter.WVerifySmsCodePresenter;
import com.velreren.financesdk.forpay.bankcard.presenter.WVerifyUserInfoPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackSender;
import com.velreren.financesdk.forpay.util.EditTextUtil;
import com.velreren.financesdk.forpay.util.NetworkUtil;
import com.velreren.financesdk.forpay.util.PhoneNumberUtil;
import com.velreren.financesdk.forpay.util.ToastUtil;

/**
 * 填写用户信息（姓名、身份证、手机）
 */

public class WVerifyUserInfoState extends WalletBaseFragment implements VerifyUserInfoContract.IView {
    private TextView nextButton;
    private EditText cvvEdit;
    private VerifyUserInfoContract.IPresenter presenter;
    boolean ready = true;

    /**
     * Each of these stays null when its row is hidden, so every reader below checks for null
     * first; phoneEdit is the exception and is always assigned in initPhoneRow.
     */
    EditText nameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    EditText expireEdit;

    /**
     * A null argument makes the fragment build its own WVerifyUserInfoPresenter. Either way a
     * presenter must be set before onResumeExtra, which calls presenter.getClickListener() without
     * a null check.
     */
    @Override
    public void setPresenter(VerifyUserInfoContract.IPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new WVerifyUserInfoPresenter(getActivity(), this);
        }
    }

    @Override
    public void onVerifyFailed(String msg) {
        // Dialogs are dismissed before the toast so the message isn't hidden behind a progress
        // dialog.
        dismissDialogs();
        ToastUtil.show(getActivity(), msg, "");
        trackError(msg);
    }

    @Override
    public void onCloseRequested() {
        close();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        sendBackPingback();
    }

    @Override
    public void onBack() {
        goBack();
        sendBackPingback();
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String getUid() {
        return getArguments().getString("uid");
    }

    /**
     * A name passed in the arguments wins. The edit text is read only when none was given, which
     * is also the only case where initNameRow creates nameEdit.
     */
    @Override
    public String getUserName() {
        String userName = getArguments().getString("user_name");
        if (TextUtils.isEmpty(userName) && nameEdit != null) {
            userName = nameEdit.getText().toString().trim();
        }
        return userName;
    }

    @Override
    public String getCardNum() {
        return getArguments().getString("card_num");
    }

    @Override
    public String getCardType() {
        return getArguments().getString("card_type");
    }

    /**
     * Phone number passed in as "telphoneNum"; when set, the phone row is prefilled and marked
     * filled.
     */
    String telphone;

    /**
     * The raw argument value takes precedence over the edit text, so the formatted text shown in
     * phoneEdit is never returned while telphone is set.
     */
    @Override
    public String getPhone() {
        String phone = "";
        if (!TextUtils.isEmpty(telphone)) {
            phone = telphone;
        } else if (phoneEdit != null) {
            phone = phoneEdit.getText().toString().trim();
        }
        return phone;
    }

    /**
     * Same rule as getUserName: the ID number from the arguments is used first, then the typed
     * value.
     */
    @Override
    public String getIdCard() {
        String idCard = getArguments().getString("id_card");
        if (TextUtils.isEmpty(idCard) && idCardEdit != null) {
            idCard = idCardEdit.getText().toString().trim();
        }
        return idCard;
    }

    /**
     * Returns "" when no expiry row exists. Otherwise the typed "MM/YY" goes through
     * formatExpireDate, which may show an error toast as a side effect of this getter.
     */
    @Override
    public String getExpireDate() {
        String date = expireEdit != null ? expireEdit.getText().toString() : "";
        return formatExpireDate(date);
    }

    @Override
    public String getCvv() {
        return cvvEdit != null ? cvvEdit.getText().toString().trim() : "";
    }

    @Override
    public void onInfoVerified(WVerifyUserInfoModel model) {
        // The pingback and dialog dismissal come before navigation so they happen while this
        // fragment is still attached.
        trackNext();
        dismissDialogs();
        WVerifySmsCodeState smsCodeState = new WVerifySmsCodeState();
        // The presenter is built with the new fragment and not kept here; the SMS fragment gets
        // only the arguments below.
        new WVerifySmsCodePresenter(getActivity(), smsCodeState);
        Bundle bundle = new Bundle();
        bundle.putString("cache_key", model.cache_key);
        bundle.putString("order_code", model.order_code);
        bundle.putString("trans_seq", model.trans_seq);
        // uid and fromPage are forwarded from this fragment's own arguments rather than from the
        // model.
        bundle.putString("uid", getArguments().getString("uid"));
        bundle.putString("sms_key", model.sms_key);
        bundle.putString("fromPage", getArguments().getString("fromPage"));
        bundle.putString("", getPhone());
        smsCodeState.setArguments(bundle);
        navigateToFragmentOptions(smsCodeState, true, false);
    }

    @Override
    public String getBankProtocolUrl() {
        return getArguments().getString("bank_protocol_url");
    }

    @Override
    public String getBankProtocolName() {
        return getArguments().getString("bank_protocol_name");
    }

    @Override
    public String getAdditionProtocolUrl() {
        return getArguments().getString("addition_protocol_url");
    }

    @Override
    public String getAdditionProtocolName() {
        return getArguments().getString("addition_protocol_name");
    }

    /**
     * Puts back each field that exists. Hidden rows have null edits and are skipped, so only
     * values for rows shown in this session are restored.
     */
    @Override
    protected void restoreState(@Nullable Bundle savedState) {
        super.restoreState(savedState);
        if (savedState != null) {
            if (nameEdit != null) {
                nameEdit.setText(savedState.getString("name"));
            }
            if (idCardEdit != null) {
                idCardEdit.setText(savedState.getString(""));
            }
            if (cvvEdit != null) {
                cvvEdit.setText(savedState.getString("code"));
            }
            if (expireEdit != null) {
                expireEdit.setText(savedState.getString("validity"));
            }
            if (phoneEdit != null) {
                phoneEdit.setText(savedState.getString(""));
            }
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        if (outState != null) {
            if (nameEdit != null) {
                outState.putString("name", nameEdit.getText().toString());
            }
            if (idCardEdit != null) {
                outState.putString("", idCardEdit.getText().toString());
            }
            if (cvvEdit != null) {
                outState.putString("code", cvvEdit.getText().toString());
            }
            if (expireEdit != null) {
                outState.putString("validity", expireEdit.getText().toString());
            }
            if (phoneEdit != null) {
                outState.putString("", phoneEdit.getText().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res2.LayoutRes.verify_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The rows must be built here, before onResumeExtra and onResume run, because
        // updateNextButton reads the filled flags and needCvv and needExpire that these init
        // methods set.
        super.onViewCreated(view, savedInstanceState);
        initNameRow();
        initIdCardRow();
        initCvvRow();
        initExpireRow();
        initPhoneRow();
    }

    @Override
    protected void onResumeExtra() {
        super.onResumeExtra();
        setupTitleAction(presenter, getString(Res2.StringRes2.verify_user_info_title));
        // nextButton is assigned only here, so updateNextButton does nothing until onResumeExtra
        // has run.
        nextButton = (TextView) findViewSafely(Res2.IdRes2.next_btn);
        nextButton.setEnabled(false);//默认下一步不可点击，等信息填完后再可点击
        // The presenter's shared click listener also serves the protocol links set in
        // initProtocol.
        nextButton.setOnClickListener(presenter.getClickListener());
        showDiscount();
        showBankInfo();
        initProtocol();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackInputShown();
        // Recomputes the button state on every resume, because the flags may have changed while
        // the page was away.
        updateNextButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // stayDuration is inherited from the base fragment and sent as a string.
        trackStayDuration();
    }

    /**
     * Shows the discount block only when every condition holds: the has_off flag, a positive
     * off_price, a non-empty subject and a positive price. A missing int argument reads as 0 and
     * hides the block.
     */
    private void showDiscount() {
        boolean hasDiscount = getArguments().getBoolean("has_off");
        int offPrice = getArguments().getInt("off_price");
        int price = getArguments().getInt("");
        String serviceName = getArguments().getString("subject");
        boolean showDiscount = hasDiscount && offPrice > 0 && !TextUtils.isEmpty(serviceName) && price > 0;
        if (showDiscount) {
            ((RelativeLayout) findViewSafely(Res2.IdRes2.discount_layout)).setVisibility(View.VISIBLE);//显示优惠后信息
            ((TextView) findViewSafely(Res2.IdRes2.discount_subject)).setText(serviceName);
            // Both prices are formatted by PriceFormatUtil. The results are inserted into format
            // strings and parsed with Html.fromHtml, so markup in those strings is rendered.
            String currentPrice = getString(Res2.StringRes2.discount_price_format,
                    com.velreren.financesdk.forpay.util.PriceFormatUtil.formatPrice(offPrice, 1));
            String originPrice = getString(Res2.StringRes2.original_price_format,
                    com.velreren.financesdk.forpay.util.PriceFormatUtil.formatPrice(price, 1));
            ((TextView) findViewSafely(Res2.IdRes2.discount_price)).setText(Html.fromHtml(currentPrice));
            TextView priceText = (TextView) findViewSafely(Res2.IdRes2.original_price);
            priceText.setText(Html.fromHtml(originPrice));
        }
    }

    private void showBankInfo() {
        LinearLayout bankInfo = (LinearLayout) findViewSafely(Res2.IdRes2.bank_info_layout);
        final String bankCode = getArguments().getString("bank_code");
        if (!TextUtils.isEmpty(bankCode)) {
            // The logo address is stored as the view's tag, and ImageLoader.reset is then called
            // with that view.
            final String bankLogoUrl = "https://pay.wallet.example/image/bank_icon/" + bankCode;
            ImageView bankLogo = (ImageView) bankInfo.findViewById(Res2.IdRes2.bank_icon);
            bankLogo.setTag(bankLogoUrl);
            ImageLoader.reset(bankLogo);
            bankLogo.setVisibility(View.VISIBLE);
        }

        String bankName = getArguments().getString("bank_name");
        String cardType = getArguments().getString("card_type_string");
        String cardNumLast = getArguments().getString("card_num_last");
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNumLast)) {
            // For example, bank "B", type "Debit" and last digits "1234" give "BDebit(1234)". All
            // three parts must be non-empty or the field is left as laid out.
            String cardName = bankName + cardType + "(" + cardNumLast + ")";
            EditText bankNameText = (EditText) bankInfo.findViewById(Res2.IdRes2.input_edit);
            bankNameText.setText(cardName);
            // Made unfocusable so the card summary in the shared input_edit view is display-only.
            bankNameText.setFocusable(false);
        }
        boolean hasGift = getArguments().getBoolean("has_gift");
        String giftMsg = getArguments().getString("gift_msg");
        if (hasGift && !TextUtils.isEmpty(giftMsg)) {
            LinearLayout giftRow = (LinearLayout) bankInfo.findViewById(Res2.IdRes2.gift_layout);
            giftRow.setVisibility(View.VISIBLE);
            ((TextView) bankInfo.findViewById(Res2.IdRes2.gift_msg)).setText(giftMsg);
        }
    }

    /**
     * Readiness flags read by updateNextButton. A row that is hidden sets its flag to true up
     * front so it never blocks the button. protocolOk starts true and changes only when a protocol
     * checkbox is shown.
     */
    boolean nameFilled;
    boolean idCardFilled;
    boolean protocolOk = true;
    boolean cvvFilled;
    boolean expireFilled;
    boolean phoneFilled;
    private boolean needCvv;
    private boolean needExpire;

    private void initNameRow() {
        LinearLayout modify = (LinearLayout) findViewSafely(Res2.IdRes2.name_layout);
        // The name row is needed only when no user_name argument was passed. Otherwise nameFilled
        // is set to true and the row is removed with GONE.
        boolean needName = TextUtils.isEmpty(getArguments().getString("user_name"));
        if (needName) {
            TextView text = (TextView) modify.findViewById(Res2.IdRes2.input_title);
            final ImageView score = (ImageView) modify.findViewById(Res2.IdRes2.input_icon);
            score.setVisibility(View.VISIBLE);
            text.setText(getString(Res2.StringRes2.name_title));
            nameEdit = (EditText) modify.findViewById(Res2.IdRes2.input_edit);
            nameEdit.setHint(getString(Res2.StringRes2.name_hint));
            EditTextUtil.setTextChangeListener(nameEdit, new ScoreListenerImpl(this, score));
            score.setOnClickListener(new NameIconClickListener(this));
        } else {
            nameFilled = true;
            modify.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the name row, visibility here is driven by the isShowIdCardNum flag, not by whether
     * an ID value was passed.
     */
    private void initIdCardRow() {
        LinearLayout modify = (LinearLayout) findViewSafely(Res2.IdRes2.id_card_layout);
        boolean isShowIdCardNum = getArguments().getBoolean("isShowIdCardNum");
        if (isShowIdCardNum) {
            TextView text = (TextView) modify.findViewById(Res2.IdRes2.input_title);
            text.setText(getString(Res2.StringRes2.id_card_title));
            final ImageView score = (ImageView) modify.findViewById(Res2.IdRes2.input_icon);
            score.setBackgroundResource(Res2.DrawableRes.info_icon);
            idCardEdit = (EditText) modify.findViewById(Res2.IdRes2.input_edit);
            idCardEdit.setHint(getString(Res2.StringRes2.id_card_hint));
            EditTextUtil.setTextChangeListener(idCardEdit, new ScoreListenerNoWait(this, score));
            score.setOnClickListener(new IdCardIconClickListener(this));
        } else {
            idCardFilled = true;
            modify.setVisibility(View.GONE);
        }
    }

    private void initCvvRow() {
        LinearLayout modify = (LinearLayout) findViewSafely(Res2.IdRes2.cvv_layout);
        // needCvv is kept in a field because updateNextButton uses it to decide whether cvvFilled
        // counts.
        needCvv = getArguments().getBoolean("");
        if (needCvv) {
            modify.setVisibility(View.VISIBLE);
            TextView text = (TextView) modify.findViewById(Res2.IdRes2.input_title);
            text.setText(getString(Res2.StringRes2.cvv_title));
            cvvEdit = (EditText) modify.findViewById(Res2.IdRes2.input_edit);
            cvvEdit.setHint(getString(Res2.StringRes2.cvv_hint));
            // Numeric input only. No length filter is set on the CVV field.
            cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtil.setTextChangeListener(cvvEdit, new InputListenerImpl(this));
        } else {
            modify.setVisibility(View.GONE);
        }
    }

    private void initExpireRow() {
        LinearLayout modify = (LinearLayout) findViewSafely(Res2.IdRes2.expire_layout);
        needExpire = getArguments().getBoolean("needExpireTime");
        if (needExpire) {
            modify.setVisibility(View.VISIBLE);
            TextView text = (TextView) modify.findViewById(Res2.IdRes2.input_title);
            text.setText(getString(Res2.StringRes2.expire_title));
            expireEdit = (EditText) modify.findViewById(Res2.IdRes2.input_edit);
            expireEdit.setHint(getString(Res2.StringRes2.expire_hint));
            // Five characters is exactly the length of "MM/YY".
            expireEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            expireEdit.addTextChangedListener(new ExpireDateWatcher(this));
        } else {
            modify.setVisibility(View.GONE);
        }
    }

    private void initPhoneRow() {
        telphone = getArguments().getString("telphoneNum");
        LinearLayout modify = (LinearLayout) findViewSafely(Res2.IdRes2.phone_layout);
        TextView text = (TextView) modify.findViewById(Res2.IdRes2.input_title);
        final ImageView score = (ImageView) modify.findViewById(Res2.IdRes2.input_icon);
        score.setVisibility(View.VISIBLE);
        text.setText(getString(Res2.StringRes2.phone_title));
        phoneEdit = (EditText) modify.findViewById(Res2.IdRes2.input_edit);
        phoneEdit.setHint(getString(Res2.StringRes2.phone_hint));
        // Caps input at 11 characters and allows digits only.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditTextUtil.setTextChangeListener(phoneEdit, new InputListenerForVerifyMobile(this, score));
        phoneEdit.setOnKeyListener(new PhoneKeyListener(this));

        if (!TextUtils.isEmpty(telphone)) {
            // The prefilled number is shown formatted by PhoneNumberUtil. phoneFilled is set after
            // setText, so it ends up true however the text-change listener reacts to that setText.
            phoneEdit.setText(PhoneNumberUtil.formatPhoneNumber(telphone));
            score.setBackgroundResource(Res2.DrawableRes.info_icon);
            phoneFilled = true;
        }

        score.setOnClickListener(new PhoneIconClickListener(this));
    }

    private void initProtocol() {
        String bankProtocolUrl = getArguments().getString("bank_protocol_url");
        String bankProtocolName = getArguments().getString("bank_protocol_name");
        // A link counts as present only if both URL and name are non-empty and neither is the
        // literal text "null". The URL is checked with NetworkUtil.isEmpty and the name with
        // TextUtils.isEmpty.
        boolean hasBankProtocol = !NetworkUtil.isEmpty(bankProtocolUrl)
                && !TextUtils.isEmpty(bankProtocolName)
                && !"null".equals(bankProtocolUrl)
                && !"null".equals(bankProtocolName);
        LinearLayout agreement = (LinearLayout) findViewSafely(Res2.IdRes2.protocol_layout);
        if (hasBankProtocol) {
            agreement.setVisibility(View.VISIBLE);
            CheckBox agreeBox = (CheckBox) findViewSafely(Res2.IdRes2.protocol_checkbox);
            // protocolOk starts from the checkbox's current state, so an unchecked box keeps the
            // next button disabled until ProtocolCheckedListener reports a change.
            protocolOk = agreeBox.isChecked();
            agreeBox.setOnCheckedChangeListener(new ProtocolCheckedListener(this));
            TextView bankAgreement = (TextView) findViewSafely(Res2.IdRes2.bank_protocol);
            String fullBankProtocol = getString(Res2.StringRes2.bank_protocol_format, bankProtocolName);
            bankAgreement.setText(fullBankProtocol);
            bankAgreement.setOnClickListener(presenter.getClickListener());
            bankAgreement.setVisibility(View.VISIBLE);

            String additionProtocolUrl = getArguments().getString("addition_protocol_url");
            String additionProtocolName = getArguments().getString("addition_protocol_name");
            boolean hasAdditionProtocol = !TextUtils.isEmpty(additionProtocolUrl)
                    && !TextUtils.isEmpty(additionProtocolName)
                    && !"null".equals(additionProtocolUrl)
                    && !"null".equals(additionProtocolName);
            // The additional protocol link can appear only inside the bank-protocol branch;
            // without a bank protocol it is never shown.
            if (hasAdditionProtocol) {
                TextView additionAgreement = (TextView) findViewSafely(Res2.IdRes2.addition_protocol);
                String fullAdditionProtocol = getString(Res2.StringRes2.addition_protocol_format, additionProtocolName);
                additionAgreement.setText(fullAdditionProtocol);
                additionAgreement.setOnClickListener(presenter.getClickListener());
                additionAgreement.setVisibility(View.VISIBLE);
            }
        } else {
            agreement.setVisibility(View.GONE);
            // With no protocol to accept, the agreement never blocks the next button.
            protocolOk = true;
        }
    }

    /**
     * The button is enabled only when name, ID, phone and protocol are all satisfied, plus CVV and
     * expiry when those rows are required. For example, with needCvv true and needExpire false,
     * cvvFilled must be true while expireFilled is ignored.
     */
    final void updateNextButton() {
        if (nextButton != null) {
            if (needCvv && needExpire) {
                if (nameFilled && idCardFilled && phoneFilled && protocolOk && cvvFilled && expireFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else if (needCvv && !needExpire) {
                if (nameFilled && idCardFilled && phoneFilled && protocolOk && cvvFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else if (!needCvv && needExpire) {
                if (nameFilled && idCardFilled && phoneFilled && protocolOk && expireFilled) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            } else if (nameFilled && idCardFilled && phoneFilled && protocolOk) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    //把输入的有效期 "MM/YY" 转成 "YYMM"
    private String formatExpireDate(String date) {
        // For example, "08/27" splits into ["08", "27"] and becomes "2708". Empty input is
        // returned as is without a toast.
        if (!TextUtils.isEmpty(date)) {
            // "00/00" is rejected with an error toast and returned unchanged.
            if (date.length() > 5 || date.length() < 0 || date.equals("00/00")) {
                PayToast.show(getActivity(), getString(Res2.StringRes2.expire_date_error));
            } else {
                String listDate[] = date.split("/");
                // Input without exactly one slash, such as "0827", splits into one part. It
                // triggers the error toast and is returned unchanged, so callers can receive
                // unconverted text.
                if (listDate.length == 2) {
                    date = listDate[1] + listDate[0];
                } else {
                    PayToast.show(getActivity(), getString(Res2.StringRes2.expire_date_error));
                }
            }
        }
        return date;
    }

    /**
     * Sent both from onBack and when the page is hidden.
     */
    private void sendBackPingback() {
        PingbackSender.create("", "").add("rpage", "input_cardinfo").add("rseat", "back").send();
    }

    private void trackInputShown() {
        // Records whether the phone number arrived prefilled from the arguments.
        String autophone = !TextUtils.isEmpty(telphone) ? "autophone_Y" : "autophone_N";
        PingbackSender.create("", "").add("rpage", "input_cardinfo").add("", autophone).send();
    }

    private void trackStayDuration() {
        String rtime = Long.toString(stayDuration);
        PingbackSender.create("", "").add("rpage", "input_cardinfo_out").add("rtime", rtime).send();
    }

    private void trackNext() {
        PingbackSender.create("", "").add("rpage", "input_cardinfo").add("rseat", "next").send();
    }

    /**
     * Sends an error_msg event for the card-info page, used by onVerifyFailed.
     */
    private void trackError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = "The info of the bank card is wrong";
        }
        PingbackSender.create("", "")
                .add("rpage", "input_cardinfo")
                .add("rseat", "error_msg")
                .add("", msg)
                .send();
    }
}
