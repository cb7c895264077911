/*
 * Form screen of the card-binding flow that collects holder details before an SMS code is sent.
 * Name and ID rows are hidden when the arguments supply them, CVV and expiry rows appear only when
 * the arguments ask for them, and there is always a phone row; optional protocol links and charge
 * and gift notices are added too. onViewCreated builds the input rows and attaches watchers,
 * buildViewState disables submit and fills the fixed card, charge and protocol parts, and onResume
 * re-evaluates whether submit may be enabled. The watchers and checkbox listener receive this
 * fragment, while updateSubmitState reads the package-visible flags. A VerifyUserInfoContract
 * presenter handles clicks, reads values through the getters and calls openSmsCode to move on.
 */
package com.iqiyi.pay.wallet.bankcard.states;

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

import com.iqiyi.basepay.image.ImageLoader;
import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackFactory;
import app.util6.ToastUtils;
import com.iqiyi.basepay.util.AmountFormatter;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.wallet.bankcard.base.WBankCardBaseFragment;
import com.iqiyi.pay.wallet.bankcard.presenter.BankCardVerifyRouter;
import com.iqiyi.pay.wallet.bankcard.presenter.VerifySmsCodePresenter;
import com.iqiyi.pay.wallet.utils.EditTextWatcherUtil;

import org.velreren.android.video.pay.R;

/**
 * 输入用户信息状态
 */
public class WVerifyUserInfoState extends WBankCardBaseFragment implements com.iqiyi.pay.wallet.bankcard.contract.VerifyUserInfoContract.IView {
    private EditText nameInput;
    /**
     * 身份证信息，输入框
     */
    private EditText idCardInput;
    EditText expireInput;
    private EditText cvvInput;
    private EditText telInput;
    private TextView submitButton;

    /**
     * Filled flags are set true here when the matching value arrives in the arguments; typed input
     * is left to the watchers that are handed this fragment.
     */
    boolean idCardFilled;
    boolean userNameFilled;
    boolean telFilled;
    /**
     * Starts true; when the bank protocol is shown it follows that protocol's checkbox.
     */
    boolean protocolSatisfied = true;
    /**
     * updateSubmitState requires this only when a CVV is needed; additionalProtocolChecked is
     * likewise required only when an expiry date is needed.
     */
    boolean bankProtocolChecked;
    boolean additionalProtocolSatisfied = true;
    boolean additionalProtocolChecked;
    /**
     * Copied from the needCvv and needExpireTime arguments by the setup methods; together they
     * pick which branch of updateSubmitState applies.
     */
    private boolean cvvRequired;
    private boolean expireTimeRequired;
    private com.iqiyi.pay.wallet.bankcard.contract.VerifyUserInfoContract.IPresenter presenter;

    private void setupProtocolLinks() {
        String bankProtocolUrl = getArguments().getString("bank_protocol_url");
        String bankProtoName = getArguments().getString("bank_protocol_name");

        // The bank protocol shows only when both URL and name are non-empty and neither is the
        // literal text "null"; the URL check goes through DimenUtils.isEmpty, the name check
        // through TextUtils.isEmpty.
        boolean serProtoShown = !DimenUtils.isEmpty(bankProtocolUrl) && !TextUtils.isEmpty(bankProtoName) &&
                !"null".equals(bankProtocolUrl) && !"null".equals(bankProtoName);

        LinearLayout bankProtocolContainer = (LinearLayout) findView(R.id.wallet_verify_userinfo_proto_container);
        if (serProtoShown) {
            bankProtocolContainer.setVisibility(View.VISIBLE);

            CheckBox bankProtoCb = (CheckBox) findView(R.id.wallet_verify_userinfo_proto_check);
            // Seeds protocolSatisfied from the checkbox's current state; later changes go to
            // ProtocolCheckListener, which receives this fragment.
            protocolSatisfied = bankProtoCb.isChecked();
            bankProtoCb.setOnCheckedChangeListener(new ProtocolCheckListener(this));

            TextView bankProtoLink = (TextView) findView(R.id.wallet_verify_userinfo_link);
            bankProtoLink.setText(getString(R.string.p_wbc_check_proto, bankProtoName));
            // Link clicks go to the presenter's shared listener; the name and URL are available to
            // it through getBankProtocolName and getBankProtocolUrl.
            bankProtoLink.setOnClickListener(this.presenter.getClickListener());

            bankProtoLink.setVisibility(View.VISIBLE);

            String additionProtocolUrl = getArguments().getString("addition_protocol_url");
            String additionProName = getArguments().getString("addition_protocol_name");
            // The additional protocol is considered only when the bank protocol is shown, using
            // the same non-empty and not-"null" test.
            boolean additionProtoShown = !TextUtils.isEmpty(additionProtocolUrl) && !TextUtils.isEmpty(additionProName) &&
                    !"null".equals(additionProtocolUrl) && !"null".equals(additionProName);
            if (additionProtoShown) {
                TextView additionProtoLink = (TextView) findView(R.id.wallet_verify_userinfo_tip);
                additionProtoLink.setText(this.getString(R.string.p_wbc_surehint_proto, additionProName));
                additionProtoLink.setOnClickListener(this.presenter.getClickListener());
                additionProtoLink.setVisibility(View.VISIBLE);

            }
        } else {
            bankProtocolContainer.setVisibility(View.GONE);
            // With no bank protocol, the protocol condition in updateSubmitState is always met.
            protocolSatisfied = true;
        }

    }


    final void updateSubmitState() {
        // Does nothing until buildViewState has found the submit view.
        if (submitButton == null) return;
        // Name, ID, phone and protocolSatisfied are always required; a needed CVV adds
        // bankProtocolChecked and a needed expiry date adds additionalProtocolChecked. For
        // example, with cvvRequired true, expireTimeRequired false and every field filled, a false
        // bankProtocolChecked leaves submit disabled.
        if (cvvRequired && expireTimeRequired) {
            if (userNameFilled && idCardFilled && telFilled && protocolSatisfied && bankProtocolChecked && additionalProtocolChecked) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else if (cvvRequired && !expireTimeRequired) {
            if (userNameFilled && idCardFilled && telFilled && protocolSatisfied && bankProtocolChecked) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else if (!cvvRequired && expireTimeRequired) {
            if (userNameFilled && idCardFilled && telFilled && protocolSatisfied && additionalProtocolChecked) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            if (userNameFilled && idCardFilled && telFilled && protocolSatisfied) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }


    }

    private void reportBackClick() {
        ((PingbackBuilder) ((PingbackBuilder) PingbackFactory.create("t", "20").add("rpage", "input_cardinfo")).add("rseat", "back")).send();
    }

    private void reportPageShow() {
        ((PingbackBuilder) PingbackFactory.create("t", "22").add("rpage", "input_cardinfo")).send();
    }

    /**
     * Sends the inherited startTime field as rtime on every stop; that value is set outside this
     * class.
     */
    private void reportStayDuration() {
        ((PingbackBuilder) ((PingbackBuilder) PingbackFactory.create("t", "22").add("rpage", "input_cardinfo_out")).add("rtime", Long.toString(this.startTime))).send();
    }


    private void reportNextClick() {
        ((PingbackBuilder) ((PingbackBuilder) PingbackFactory.create("t", "20").add("rpage", "input_cardinfo")).add("rseat", "next")).send();
    }

    private void reportErrorMessage() {
        ((PingbackBuilder) ((PingbackBuilder) ((PingbackBuilder) PingbackFactory.create("t", "20").add("rpage", "input_cardinfo")).add("rseat", "error_msg")).add("mcnt", "The info of the bank card is wrong")).send();
    }

    /**
     * Returns the two slash-separated parts swapped and joined, so "12/25" becomes "2512". Empty
     * input is returned as is. Input longer than 5 characters, "00/00", or text that does not
     * split into exactly two parts gets a toast and is returned unchanged.
     */
    private String formatExpireDate(String expireStr) {
        if (TextUtils.isEmpty(expireStr)) {
            return expireStr;
        }

        if (expireStr.length() > 5 || expireStr.length() < 0 || expireStr.equals("00/00")) {
            ToastUtils.showToast(getActivity(), getString(R.string.p_tip_expire_date));
            return expireStr;
        }

        String[] split = expireStr.split("/");
        if (split.length == 2) {
            expireStr = split[1] + split[0];

        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.p_tip_expire_date));
        }
        return expireStr;


    }

    private void restoreViewState() {
        boolean hasCharge = getArguments().getBoolean("has_off");
        int chargePrice = getArguments().getInt("off_price");
        int fee = getArguments().getInt("fee");
        String subject = getArguments().getString("subject");
        // The charge block appears only when has_off is true, subject is non-empty, and both
        // off_price and fee are above zero; otherwise the layout keeps its inflated visibility.
        boolean shouldShowCharge = hasCharge && chargePrice > 0 && !TextUtils.isEmpty(subject) && fee > 0;
        if (shouldShowCharge) {
            RelativeLayout chargeLayout = (RelativeLayout) findView(R.id.wallet_verify_userinfo_charge);
            chargeLayout.setVisibility(View.VISIBLE);
            TextView chageSubjTv = (TextView) findView(R.id.wallet_verify_userinfo_charge_subject);
            chageSubjTv.setText(subject);

            TextView chargeValue = (TextView) findView(R.id.wallet_verify_userinfo_charge_value);
            // Both amounts go through AmountFormatter.format with 1 as the second argument and are
            // rendered as HTML from string resources.
            chargeValue.setText(Html.fromHtml(getString(R.string.p_wbc_opengivevip, AmountFormatter.format(chargePrice, 1))));

            TextView feeValue = (TextView) findView(R.id.wallet_verify_userinfo_fee_value);
            feeValue.setText(Html.fromHtml(getString(R.string.p_wbc_paytip_fee, AmountFormatter.format(fee, 1))));
        }

    }

    private void applyViewState() {
        // 银行
        LinearLayout cardIfo = (LinearLayout) findView(R.id.wallet_verify_userinfo_card_logo_area);
        String bankCode = getArguments().getString("bank_code");
        if (!TextUtils.isEmpty(bankCode)) {
            // The icon URL is the fixed prefix plus bank_code; it is stored as the image view's
            // tag, and the view is then passed to ImageLoader.
            String bankIconUrl = "https://pay.example/image/bank_icon/" + bankCode;
            ImageView imageView = (ImageView) cardIfo.findViewById(R.id.wallet_verify_userinfo_logo);
            imageView.setTag(bankIconUrl);
            ImageLoader.loadImage(imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        //bank name
        String bankName = getArguments().getString("bank_name");
        //type
        String cardTypeStr = getArguments().getString("card_type_string");
        //last num
        String cardNumLast = getArguments().getString("card_num_last");
        // The summary line needs all of bank name, card type and last digits, so Bank, Debit and
        // 1234 give "BankDebit(1234)"; the field is made non-focusable so it does not take focus.
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(cardTypeStr) && !TextUtils.isEmpty(cardNumLast)) {
            String infoStr = bankName + cardTypeStr + "(" + cardNumLast + ")";
            EditText info = (EditText) cardIfo.findViewById(R.id.wallet_verify_userinfo_input);
            info.setText(infoStr);
            info.setFocusable(false);
        }

        //礼品信息
        boolean hasGift = getArguments().getBoolean("has_gift");
        String giftMsg = getArguments().getString("gift_msg");
        // The gift notice needs has_gift true and a non-empty gift_msg; its views are looked up
        // inside the card logo area.
        if (hasGift && !TextUtils.isEmpty(giftMsg)) {
            LinearLayout giftLayout = (LinearLayout) cardIfo.findViewById(R.id.wallet_verify_userinfo_gift_addon);
            giftLayout.setVisibility(View.VISIBLE);
            TextView giftTv = (TextView) cardIfo.findViewById(R.id.wallet_verify_userinfo_gift_addon_msg);
            giftTv.setText(giftMsg);
        }

    }

    /**
     * 1：姓名输入框
     */
    private void setupNameInput() {
        LinearLayout nameInputLayout = (LinearLayout) findView(R.id.wallet_verify_userinfo_name);
        String userName = getArguments().getString("user_name");
        // A name supplied in the arguments counts as filled and hides the row, leaving nameInput
        // null; otherwise the row's shared label and input are set up for the name.
        if (!TextUtils.isEmpty(userName)) {
            userNameFilled = true;
            nameInputLayout.setVisibility(View.GONE);
        } else {
            TextView inputWhat = (TextView) nameInputLayout.findViewById(R.id.wallet_verify_userinfo_what);
            inputWhat.setText(this.getString(R.string.p_tip_realname_title));
            nameInput = (EditText) nameInputLayout.findViewById(R.id.wallet_verify_userinfo_input);
            nameInput.setHint(getString(R.string.p_tip_realname));
            EditTextWatcherUtil.addWatcher(nameInput, new PrivilegeCallback(this));


        }


    }


    /**
     * 2:身份证输入框
     */
    private void setupIdCardInput() {
        LinearLayout idInputLayout = (LinearLayout) findView(R.id.wallet_verify_userinfo_id);
        String idCard = getArguments().getString("id_card");

        // Same rule as the name row: a supplied ID number marks the field filled and hides the
        // row, leaving idCardInput null.
        if (!TextUtils.isEmpty(idCard)) {
            idCardFilled = true;
            idInputLayout.setVisibility(View.GONE);
        } else {
            TextView label = (TextView) idInputLayout.findViewById(R.id.wallet_verify_userinfo_what);
            label.setText(this.getString(R.string.p_wbc_label_idcard));

            idCardInput = (EditText) idInputLayout.findViewById(R.id.wallet_verify_userinfo_input);
            idCardInput.setHint(this.getString(R.string.p_tip_idcard));

            EditTextWatcherUtil.addWatcher(idCardInput, new IdCardInputCallback(this));
        }


    }


    /**
     * 3:CVV输入框
     */
    private void setupCvvInput() {
        LinearLayout cvvInputLayout = (LinearLayout) findView(R.id.wallet_verify_userinfo_cvv);

        boolean needCvv = getArguments().getBoolean("needCvv");
        // Stored for updateSubmitState; when false the row is hidden and cvvInput stays null, so
        // getCvv returns an empty string.
        cvvRequired = needCvv;
        if (needCvv) {
            cvvInputLayout.setVisibility(View.VISIBLE);

            TextView label = (TextView) cvvInputLayout.findViewById(R.id.wallet_verify_userinfo_what);
            label.setText(this.getString(R.string.p_wbc_label_cvv));

            cvvInput = (EditText) cvvInputLayout.findViewById(R.id.wallet_verify_userinfo_input);
            cvvInput.setHint(this.getString(R.string.p_tip_cvv));
            cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextWatcherUtil.addWatcher(cvvInput, new CvvInputCallback(this));

        } else {
            cvvInputLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 4:有效期输入框
     */
    private void setupExpireInput() {
        LinearLayout expireLayout = (LinearLayout) findView(R.id.wallet_verify_userinfo_expire);
        boolean needExpireTime = getArguments().getBoolean("needExpireTime");
        expireTimeRequired = needExpireTime;
        if (needExpireTime) {
            expireLayout.setVisibility(View.VISIBLE);

            TextView label = (TextView) expireLayout.findViewById(R.id.wallet_verify_userinfo_what);
            label.setText(this.getString(R.string.p_wbc_label_expdate));
            expireInput = (EditText) expireLayout.findViewById(R.id.wallet_verify_userinfo_input);
            expireInput.setHint(this.getString(R.string.p_tip_expdate));
            // Caps input at five characters, the most formatExpireDate accepts; ExpireDateWatcher
            // receives this fragment and is added directly rather than through
            // EditTextWatcherUtil.
            expireInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            expireInput.addTextChangedListener(new ExpireDateWatcher(this));

        } else {
            expireLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 5:手机号输入框
     */
    private void setupTelInput() {
        // The phone row is always shown and is not prefilled from the arguments, so nothing here
        // sets telFilled; input is digits only and capped at 11 characters.
        LinearLayout telInputLayout = (LinearLayout) findView(R.id.wallet_verify_userinfo_tel);
        TextView label = (TextView) telInputLayout.findViewById(R.id.wallet_verify_userinfo_what);
        label.setText(this.getString(R.string.p_wbc_label_tel));
        telInput = (EditText) telInputLayout.findViewById(R.id.wallet_verify_userinfo_input);
        telInput.setHint(this.getString(R.string.p_tip_tel));
        telInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        telInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        EditTextWatcherUtil.addWatcher(telInput, new TelInputCallback(this));
    }


    @Override
    public String getOrderCode() {
        return this.getArguments().getString("order_code");
    }

    @Override
    public String getUserName() {
        String userName = getArguments().getString("user_name");
        // The argument value wins, and the trimmed typed name is used only when none was supplied
        // and the row exists; the result can still be null or empty.
        if (TextUtils.isEmpty(userName) && nameInput != null) {
            userName = nameInput.getText().toString().trim();
        }
        return userName;
    }

    @Override
    public String getCardNum() {
        return this.getArguments().getString("card_num");
    }

    @Override
    public String getCvv() {
        // Returns an empty string, not null, when no CVV row was set up; getTel behaves the same
        // way.
        return cvvInput != null ? cvvInput.getText().toString().trim() : "";
    }

    @Override
    public String getIdCard() {
        String idCard = getArguments().getString("id_card");
        if (TextUtils.isEmpty(idCard) && idCardInput != null) {
            idCard = idCardInput.getText().toString().trim();
        }
        return idCard;
    }

    @Override
    public String getExpireTime() {
        // Unlike the other inputs, the text is not trimmed before being reformatted.
        String expireStr = expireInput != null ? expireInput.getText().toString() : "";
        return formatExpireDate(expireStr);

    }

    @Override
    public String getTel() {
        return telInput != null ? telInput.getText().toString().trim() : "";
    }

    @Override
    public String getCardType() {
        return this.getArguments().getString("card_type");
    }

    @Override
    public String getUid() {
        return this.getArguments().getString("uid");
    }

    @Override
    public void goBack() {
        // Pops first, then reports the back click; handleBack sends the same report after the base
        // handling.
        this.popFragmentOrFinish();
        reportBackClick();
    }

    @Override
    public void handleBack() {
        super.handleBack();
        reportBackClick();
    }

    public void setPresenter(com.iqiyi.pay.wallet.bankcard.contract.VerifyUserInfoContract.IPresenter presenter) {
        if (presenter != null) this.presenter = presenter;
        else this.presenter = new BankCardVerifyRouter(getActivity(), this);
    }

    @Override
    public void showError(String errorMsg) {
        this.dismissDialogs();
        showToast(errorMsg);
        // Every error shown also sends a pingback carrying the fixed error_msg text.
        reportErrorMessage();
    }

    @Override
    public void showLoading() {
        this.showDefaultWaitingDialog();
    }

    @Override
    public void openSmsCode(com.iqiyi.pay.wallet.bankcard.models.SmsSendResult activeBankCardData) {
        // Reports the next click and closes the waiting dialog before switching screens.
        reportNextClick();
        this.dismissDialogs();
        WVerifySmsCodeState fragment = new WVerifySmsCodeState();
        new VerifySmsCodePresenter(this.getActivity(), fragment);
        Bundle args = new Bundle();
        // cache_key, order_code, trans_seq and sms_key come from the send result, while uid and
        // fromPage are carried over. tel is the typed phone number, which WVerifySmsCodeState
        // masks for display.
        args.putString("cache_key", activeBankCardData.cacheKey);
        args.putString("order_code", activeBankCardData.orderCode);
        args.putString("trans_seq", activeBankCardData.transSeq);
        args.putString("uid", getArguments().getString("uid"));
        args.putString("sms_key", activeBankCardData.smsKey);
        args.putString("fromPage", getArguments().getString("fromPage"));
        args.putString("tel", getTel());
        fragment.setArguments(args);
        switchFragment(fragment, true, false);
    }

    @Override
    public void setPresenter(Object t) {
        this.setPresenter((com.iqiyi.pay.wallet.bankcard.contract.VerifyUserInfoContract.IPresenter) t);
    }

    @Override
    public String getBankProtocolName() {
        return this.getArguments().getString("bank_protocol_name");
    }

    @Override
    public String getBankProtocolUrl() {
        return this.getArguments().getString("bank_protocol_url");
    }

    @Override
    public String getAdditionProtocolName() {
        return this.getArguments().getString("addition_protocol_name");

    }

    @Override
    public String getAdditionProtocolUrl() {
        return this.getArguments().getString("addition_protocol_url");
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);
        // Only rows that were set up are saved, since hidden name or ID rows have no input; these
        // keys must match onRestoreViewState.
        if (outState != null) {
            if (nameInput != null) {
                outState.putString("name", nameInput.getText().toString());
            }

            if (idCardInput != null) {
                outState.putString("id", idCardInput.getText().toString());
            }

            if (cvvInput != null) {
                outState.putString("code", cvvInput.getText().toString());
            }

            if (expireInput != null) {
                outState.putString("validity", expireInput.getText().toString());
            }

            if (telInput != null) {
                outState.putString("tel", telInput.getText().toString());
            }

        }

    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        super.onRestoreViewState(savedInstanceState);
        // Inputs still null are skipped, and a key missing from the bundle yields null, which
        // clears that input.
        if (savedInstanceState != null) {
            if (nameInput != null) {
                nameInput.setText(savedInstanceState.getString("name"));
            }

            if (idCardInput != null) {
                idCardInput.setText(savedInstanceState.getString("id"));
            }

            if (cvvInput != null) {
                cvvInput.setText(savedInstanceState.getString("code"));
            }

            if (expireInput != null) {
                expireInput.setText(savedInstanceState.getString("validity"));
            }

            if (telInput != null) {
                telInput.setText(savedInstanceState.getString("tel"));
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_wbc_verify_userinfo_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
        // Recomputes submit enablement from the current flags on every resume.
        updateSubmitState();
    }

    @Override
    public void onStop() {
        super.onStop();
        reportStayDuration();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the five rows, assigning the input fields plus cvvRequired and
        // expireTimeRequired, which updateSubmitState and the getters read.
        this.setupNameInput();
        this.setupIdCardInput();
        this.setupCvvInput();
        this.setupExpireInput();
        this.setupTelInput();
    }

    @Override
    protected void buildViewState() {
        super.buildViewState();
        setTopBarAction(presenter, this.getString(R.string.p_wbc_titlebar_verifyinfo));
        submitButton = (TextView) findView(R.id.wallet_verify_userinfo_next);
        // Submit starts disabled and uses the same presenter listener as the protocol links; once
        // this view is found, updateSubmitState can act.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(presenter.getClickListener());
        restoreViewState();
        applyViewState();
        // Protocol setup runs last and may overwrite protocolSatisfied.
        setupProtocolLinks();
    }
}
