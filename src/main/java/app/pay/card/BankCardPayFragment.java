/*
 * Runs a bank card payment page that shows one of three layouts: a password entry, a card prompt,
 * or a second identity check form with CVV2, expiry and reserved-phone fields. onViewCreated reads
 * the fragment arguments and builds the state controller with its footer panel. Each onPageResume
 * caches the views and schedules refreshView 500 ms later, and refreshView picks the layout and
 * binds the card row. A ProtocolView presenter receives clicks and field values and calls back
 * through the BankCardOfferView methods for dialogs, loading, offers and results. Choosing another
 * card goes through a card list screen whose result reruns refreshView with the new card's flags.
 */
package app.pay.card;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardOfferAndGiftModel;
import com.velreren.financesdk.forpay.bankcard.models.request.BankPayRiskSmsRequestMode;
import com.velreren.financesdk.forpay.base.toast.PayToast;

import callback.LayoutCallback;
import bankcard.contract.BankCardOfferView;
import bankcard.contract.RiskSmsView;
import bankcard.contract.ProtocolView;
import ui.dialog.MessageDialog;
import pay.fragment.PayStatusFragment;
import logging4.Logger2;
import app.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.util.keyboard.WCustomKeyBoardUtils;
import paypanel.PanelHost;
import payres.R;
import forpay.ui.CardNumberFormatter;
import forpay.ui.CommonUtils;
import forpay.ui.MoneyFormatUtils;
import forpay.ui.TextLengthListener;
import forpay.ui.ThemeColorHelper;
import pingback3.PingbackHelper;
import app.pay6.PayCodePresenter;
import state.StateController;
import stats.report.StatsReporter;
import app.ui.theme.ThemeApplier;

import java.util.Map;

/**
 * 银行卡支付界面
 */

public class BankCardPayFragment extends PayStatusFragment implements BankCardOfferView {
    /**
     * Tag passed to every Logger2.debug call in this class.
     */
    private static final String LOG_TAG = BankCardPayFragment.class.getSimpleName();
    /**
     * 页面传递的参数
     */
    private String cardId = "", isSetPwd = "0", partner = "", close = "", bankCode = "",
            bankName = "", cardType = "", cardNumLast = "";
    /**
     * Taken from the is_fp_open argument. When it is 1, showPaymentMode hides the input and passes
     * cardId to listener.showErrorCode. resetAndRefresh sets it back to 0.
     */
    private int fpOpen = 0;
    /**
     * readArguments replaces this default with the from argument, which is null when the key is
     * missing. Only the exact value "cashier" selects the ifinance_pay_bank flag drawable; any
     * other value, null included, selects the default flag.
     */
    private String from = "noneCashier";
    /**
     * 页面View 控件
     */
    private ImageView bankIcon;
    /**
     * Shows bank name, card type and last digits joined by bindCardInfo.
     */
    private TextView bankCardInfo;
    /**
     * Found once in onCreateView and again in each bindCardInfo call, so it always points at the
     * current layout's gift text.
     */
    private TextView giftText;
    /**
     * Shown only in the branch of showPaymentMode where isSetPwd is "0" and fpOpen is not 1.
     */
    private RelativeLayout cardLayout;
    /**
     * Its text switches to the plus recharge wording when fromPlus is set, and its clicks go to
     * the presenter's shared click listener.
     */
    private TextView confirmButton;
    /**
     * Assigned only in the password branch of showPaymentMode.
     */
    private LinearLayout passwordContainer;
    private EditText passwordEdit;
    /**
     * Registered on stateController as the page config. showLoading shows it, hideLoading and
     * hideOffer reset it, showOfferTip fills it with the success panel, and onLeave checks whether
     * it is the current panel.
     */
    private PanelHost footerView;

    /**
     * Must be set through setPresenter before the page resumes, because onResume and
     * showPaymentMode call it without a null check.
     */
    private ProtocolView presenter;
    /**
     * Found in onCreateView. It is also the view whose postDelayed schedules the deferred
     * refreshView.
     */
    private StateWrapperLayout stateLayout;
    private StateController stateController;
    /**
     * Holds the second identity check form: CVV2, expiry, reserved phone and its own confirm
     * button.
     */
    private ScrollView scrollView;
    /**
     * 是否需要二次验证身份
     */
    private boolean secondCheckIdentity;
    /**
     * 是否显示有效期
     */
    private boolean cardValidityDisplay;
    /**
     * 是否显示CVV
     */
    private boolean cardCvv2Display;
    /**
     * 是否显示对话框
     */
    private boolean dialogShowing;
    /**
     * Card selection row. It may still be null when showOfferGift runs, so that method looks it up
     * again from rootView.
     */
    private RelativeLayout offerLayout;

    /**
     * Gift row, looked up again lazily in showOfferGift if this is still null.
     */
    private RelativeLayout giftLayout;
    /**
     * Kept from onCreateView so that showOfferGift can find views without going through
     * findViewSafe.
     */
    private View rootView;
    /**
     * Used only when fpOpen is 1, so it must be set before refreshView runs in that mode.
     */
    private RiskSmsView listener;
    /**
     * 是否可以选卡
     */
    private boolean canCardSwitch;
    /**
     * Password input area, toggled together with the divider in view.
     */
    private RelativeLayout inputLayout;
    private View view = null;
    /**
     * These three edits stay null until their setup code runs, and the getters then fall back to
     * "".
     */
    private EditText cvv2Edit;
    private EditText validityEdit;
    private EditText phoneEdit;
    /**
     * Each of these three flags is true while its field is empty; a listener sets it to length ==
     * 0. Starting at true keeps the matching button disabled until the user types.
     */
    private boolean cvv2Filled = true;
    private boolean validityFilled = true;
    private boolean phoneFilled = true;
    /**
     * Read from the fromplus argument. It changes the button and title texts and is passed to
     * presenter.setAgreed.
     */
    private boolean fromPlus = false;
    /**
     * Captured in beforeTextChanged so that onTextChanged adds the expiry slash only while typing
     * forward.
     */
    private boolean allowAutoSlash = true;
    /**
     * Stored by showOfferTip so that onLeave can forward the same result later.
     */
    private String payResultJson = "";

    /**
     * Only inflates the layout and caches the gift views, the state wrapper and the root. All
     * other views are looked up later, in onPageResume and bindCardInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ifinance_pay_bankcard_pay, container, false);
        giftLayout = (RelativeLayout) root.findViewById(R.id.rl_gift_pay);
        giftText = (TextView) root.findViewById(R.id.tv_gift_pay);
        stateLayout = root.findViewById(R.id.state);
        rootView = root;
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialogShowing is left unchanged here, so onResume can show loadingDialog again if it was
        // open at pause.
        dismissDialog();
        // Recomputes the empty flags from the current field text, so the buttons match what was
        // typed when the page resumes.
        cvv2Filled = cvv2Edit == null || cvv2Edit.length() == 0;
        validityFilled = validityEdit == null || validityEdit.length() == 0;
        phoneFilled = phoneEdit == null || phoneEdit.length() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume pingback: t=22 with the current rpage, and mcnt set to the field-mode key, e.g.
        // "card_smscode-card_cvv2_display" when only CVV2 is shown.
        PingbackHelper.createPingback("t", "22")
                .addParam("rpage", getRpage())
                .addParam("mcnt", getSmsCodeKey())
                .send();
        // The same key is sent under "stat", with the page name prefixed by "pay_".
        final Map<String, String> statParams = StatsReporter.commonParams();
        statParams.put("stat", getSmsCodeKey());
        StatsReporter.sendWithParams("22", "pay_" + getRpage(), "", "", statParams);
        presenter.showProtocol();
        // Shows again an error dialog that was up before the page paused. showErrorDialog sets
        // dialogShowing true, and only its button handlers clear it.
        if (dialogShowing && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop pingback reports visibleDuration as rtime, and the stats reporter receives the same
        // duration.
        PingbackHelper.createPingback("t", "22")
                .addParam("rpage", getRpage())
                .addParam("rtime", visibleDuration + "")
                .send();
        StatsReporter.reportWithTime("pay_" + getRpage(), visibleDuration);
    }

    /**
     * view loaded
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: readArguments must run first so the flags are set, and
        // stateController needs stateLayout, which onCreateView supplies.
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        stateController = new StateController(getContext(), stateLayout);
        footerView = new PanelHost();
        footerView.setBackgroundColor(getResources().getColor(R.color.base_ui_agreement_bg));
        stateController.setPageConfig(footerView);
        // Each onLayout of the footer applies the agreement panel style again through
        // showAgreement.
        footerView.setCallback(new LayoutCallback<FrameLayout>() {
            @Override
            public void onLayout(FrameLayout view) {
                showAgreement(footerView);
            }
        });
    }
    /**
     * 读取上一页面传递过来的数据
     */
    private void readArguments() {
        // A missing string key gives null, which replaces the "" defaults. For example, a missing
        // isSetPwd becomes null, and showPaymentMode then shows the password input because null is
        // not "0". canCardSwitch defaults to true, the other booleans to false and fpOpen to 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isSetPwd = arguments.getString("isSetPwd");
            close = arguments.getString("order_code");
            partner = arguments.getString("partner");
            bankCode = arguments.getString("bank_code");
            bankName = arguments.getString("bank_name");
            cardType = arguments.getString("card_type");
            cardId = arguments.getString("card_id");
            fpOpen = arguments.getInt("is_fp_open");
            cardNumLast = arguments.getString("card_num_last");
            canCardSwitch = arguments.getBoolean("canCardSwitch", true);
            secondCheckIdentity = arguments.getBoolean("secondCheckIdentity");
            cardValidityDisplay = arguments.getBoolean("cardValidityDisplay");
            cardCvv2Display = arguments.getBoolean("cardCvv2Display");
            fromPlus = arguments.getBoolean("fromplus");
            from = arguments.getString("from");
        }
    }
    /**
     * 刷新页面显示
     */
    private void refreshView() {
        // Second-check mode shows only the scroll form and hides the password, divider and card
        // views; any other mode goes through showPaymentMode, which hides the scroll form. It runs
        // 500 ms after onPageResume, after a card is picked, and from resetAndRefresh, and needs
        // the views that onPageResume cached.
        if (secondCheckIdentity) {
            scrollView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        } else {
            showPaymentMode();
        }
        bindCardInfo();
    }

    /**
     * Only CAR00006 has an effect here: the page goes back. Empty codes and ERR00011 leave the
     * page as it is.
     */
    private void handleCardBlocked(String code) {
        if (!CommonUtils.isEmptyString(code)) {
            switch (code) {
                case "CAR00006":
                    goBack();
                    break;
            }
        }
    }

    /**
     * ERR00011 hides the protocol and keeps the page open. CAR00006 sends -198 with the pay result
     * JSON to BankCardNavigator.resultListener when one is set, then goes back. Empty and other
     * codes are only logged.
     */
    private void handleError(String code, String payResultJson) {
        Logger2.debug(LOG_TAG, "code: " + code);
        if (!CommonUtils.isEmptyString(code)) {
            switch (code) {
                case "ERR00011":
                    presenter.hideProtocol();
                    return;
                case "CAR00006":
                    if (BankCardNavigator.resultListener != null) {
                        BankCardNavigator.resultListener.onResult(-198, payResultJson);
                    }
                    goBack();
                    return;
            }
        }
    }

    private void bindCardInfo() {
        // Does nothing while the fragment is detached, or when the layout has no rl_offer row.
        if (getActivity() != null) {
            View line = findViewSafe(R.id.v_card_line);
            offerLayout = findViewSafe(R.id.rl_offer);
            if (offerLayout != null) {
                ImageView arrowView = offerLayout.findViewById(R.id.iv_select_offer);
                // With switching allowed, a tap on the row goes to the presenter and the input
                // uses margin_top1 with the card line hidden. Without it, the input uses
                // margin_top2, the line is shown, and the row and its arrow are hidden. The line
                // changes only when inputLayout was found.
                if (canCardSwitch) {
                    if (presenter != null) {
                        offerLayout.setOnClickListener(presenter.getClickListener());
                    }
                    if (inputLayout != null) {
                        ((LinearLayout.LayoutParams) inputLayout.getLayoutParams()).topMargin =
                                getResources().getDimensionPixelSize(R.dimen.ifinance_pay_input_view_margin_top1);
                        line.setVisibility(View.GONE);
                    }
                } else {
                    if (inputLayout != null) {
                        ((LinearLayout.LayoutParams) inputLayout.getLayoutParams()).topMargin =
                                getResources().getDimensionPixelSize(R.dimen.ifinance_pay_input_view_margin_top2);
                        line.setVisibility(View.VISIBLE);
                    }
                    offerLayout.setVisibility(View.GONE);
                    arrowView.setVisibility(View.INVISIBLE);
                }
                bankIcon = findViewSafe(R.id.iv_bank_icon);
                // The view's tag is set to a string built from bankCode before the view is passed
                // to ImageLoader.reset.
                final String tag = "https://pay.example/image/bank_icon/" + bankCode;
                bankIcon.setTag(tag);
                ImageLoader.reset(bankIcon);
                giftText = findViewSafe(R.id.tv_gift_pay);
                bankCardInfo = findViewSafe(R.id.tv_bank_card_info);
                // For example, bankName "A", cardType "Debit" and cardNumLast "1234" give
                // "ADebit(1234)". A null part appears as the text "null".
                String bankCardInfoShowing = bankName + cardType + "(" + cardNumLast + ")";
                bankCardInfo.setText(bankCardInfoShowing);
                // Wires the second-check form on every bind, even when showPaymentMode has hidden
                // it.
                setupPhoneAndButtons();
                // Hides the row again when all three card details are empty.
                if (CommonUtils.isEmptyString(bankName) && CommonUtils.isEmptyString(cardType) && CommonUtils.isEmptyString(cardNumLast)) {
                    offerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns "MM/YY" into year then month: "12/25" splits into "12" and "25" and returns "2512". An
     * empty value returns unchanged with no toast. Values longer than 5, "00/00", or input without
     * exactly two parts (e.g. "1225" or "12/", since split drops trailing empties) show the date
     * toast and are returned unchanged.
     */
    private String formatExpiry(String expiry) {
        if (!TextUtils.isEmpty(expiry)) {
            if (expiry.length() <= 5 && expiry.length() >= 0 && !expiry.equals("00/00")) {
                String[] splitStr = expiry.split("/");
                if (splitStr.length == 2) {
                    return splitStr[1] + splitStr[0];
                }
                PayToast.showToast(getActivity(), getString(R.string.ifinance_pay_valid_date));
            } else {
                PayToast.showToast(getActivity(), getString(R.string.ifinance_pay_valid_date));
            }
        }
        return expiry;
    }

    /**
     * Does anything only when cardCvv2Display is set. The field takes digits, at most 3, and each
     * length change updates cvv2Filled and the send button.
     */
    private void setupCvv2Input(final TextView sendButton) {
        LinearLayout cvv2Layout = (LinearLayout) scrollView.findViewById(R.id.ll_cvv2_input);
        if (cardCvv2Display) {
            cvv2Layout.setVisibility(View.VISIBLE);
            TextView cvv2Hint = cvv2Layout.findViewById(R.id.tv_card_cvv2_hint);
            cvv2Hint.setText(getString(R.string.ifinance_pay_cvv2_hint));
            cvv2Edit = cvv2Layout.findViewById(R.id.et_card_cvv2_num);
            cvv2Edit.setHint(getString(R.string.ifinance_pay_cvv2_num_hint));
            cvv2Edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            cvv2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            CardNumberFormatter.addLengthListener(cvv2Edit, new TextLengthListener() {

                @Override
                public void onLengthChanged(int length) {
                    cvv2Filled = length > 0 ? false : true;
                    updateButtonEnabled(sendButton);
                }
            });
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * 页面焦点自动定位在第一个输入
     */
    private void focusInput() {
        // CVV2 takes focus before expiry. When neither is shown, focus stays where it is.
        if (cardCvv2Display) {
            cvv2Edit.requestFocus();
        } else if (cardValidityDisplay) {
            validityEdit.requestFocus();
        }
    }

    /**
     * 手机号输入框非空时确定按钮可点击
     *
     * @param nextButton 确定按钮
     */
    private void updateNextButton(TextView nextButton) {
        // phoneFilled is true when the phone field is empty, so the confirm view is enabled only
        // once something is typed.
        if (phoneFilled) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * The expiry row reuses the CVV2 row's child ids inside ll_validity_input. Its field is capped
     * at 5 characters, the length of "MM/YY".
     */
    private void setupValidityInput(final TextView sendButton) {
        LinearLayout validityLayout = (LinearLayout) scrollView.findViewById(R.id.ll_validity_input);
        if (cardValidityDisplay) {
            validityLayout.setVisibility(View.VISIBLE);
            TextView validityHint = validityLayout.findViewById(R.id.tv_card_cvv2_hint);
            validityHint.setText(getString(R.string.ifinance_pay_card_validity_hint));
            validityEdit = validityLayout.findViewById(R.id.et_card_cvv2_num);
            validityEdit.setHint(getString(R.string.ifinance_pay_card_validity_num_hint));
            validityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            validityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            validityEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Worked cases: typing "1" then "2" with no slash yet leaves this true, so
                    // "12" becomes "12/". Deleting the slash from "12/" sets it false, because the
                    // text before the edit contained "/", so the result "12" is not given a new
                    // slash.
                    allowAutoSlash = !s.toString().contains("/");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 2 && allowAutoSlash) {
                        String current = s.toString() + "/";
                        // setText calls this watcher again. The inner pass sees "12/" of length 3
                        // and adds nothing. The selection is then moved to the end so the next
                        // digit lands after the slash.
                        validityEdit.setText(current);
                        validityEdit.setSelection(current.length());
                    }
                    validityFilled = s.length() > 0 ? false : true;
                    updateButtonEnabled(sendButton);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置部分控件显示的内容
     * 添加 部分控件 监听事件
     */
    private void setupPhoneAndButtons() {
        // ll_userName_pay acts as the second-check confirm button. A tap sends the verify-click
        // pingback, then calls presenter.onAgreeClick.
        final TextView userNameEdit = scrollView.findViewById(R.id.ll_userName_pay);
        userNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportVerifyClick();
                presenter.onAgreeClick();
            }
        });
        RelativeLayout phoneLayout = (RelativeLayout) scrollView.findViewById(R.id.rl_card_reserved_phone);
        phoneEdit = (EditText) phoneLayout.findViewById(R.id.et_card_reserved_phone_num);
        // The phone field is capped at 11 characters.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        CardNumberFormatter.addLengthListener(phoneEdit, new TextLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                phoneFilled = length > 0 ? false : true;
                updateNextButton(userNameEdit);
            }
        });
        // A tap on the SMS text passes the button to presenter.setTitleView. When second check
        // needs neither CVV2 nor expiry, that call is made right away without a tap.
        TextView sendButton = (TextView) phoneLayout.findViewById(R.id.tv_send_sms_code);
        sendButton.setText(R.string.ifinance_pay_get_sms);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setTitleView(sendButton);
            }
        });
        if (secondCheckIdentity && !cardValidityDisplay && !cardCvv2Display) {
            presenter.setTitleView(sendButton);
        }
        // Sets the starting states: confirm is disabled until a phone is typed, and send follows
        // the field-mode rules. The CVV2 and expiry listeners are added afterwards and update send
        // later.
        updateNextButton(userNameEdit);
        updateButtonEnabled(sendButton);
        setupCvv2Input(sendButton);
        setupValidityInput(sendButton);
        focusInput();
    }

    /**
     * Builds the mode key by appending suffixes: neither field gives "card_smscode", and both give
     * "card_smscode-card_cvv2_display-card_validity_display".
     */
    private String getSmsCodeKey() {
        String key = "card_smscode";
        if (cardCvv2Display) {
            key += "-card_cvv2_display";
        }
        if (cardValidityDisplay) {
            key += "-card_validity_display";
        }
        return key;
    }

    /**
     * Always reports under input_paycode_card2nd with the fixed "to pay failed" message, whatever
     * getRpage returns. Both bindOffer and showToast send it.
     */
    private void reportPayFailed() {
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "input_paycode_card2nd")
                .addParam("rseat", "error_msg")
                .addParam("block", "input_code")
                .addParam("mcnt", "to pay failed")
                .send();
        final Map<String, String> statParams = StatsReporter.commonParams();
        statParams.put("err_msg", "to pay failed");
        StatsReporter.sendWithParams("20", "pay_input_paycode_card2nd", "input_code", "error_msg", statParams);
    }

    /**
     * Click pingback for the second-check confirm view, sent before the presenter handles the tap.
     */
    private void reportVerifyClick() {
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "highly_verify_card2nd")
                .addParam("rseat", "go_pay")
                .send();
        StatsReporter.reportStart("pay_highly_verify_card2nd", "highly_verify_card2nd", "go_pay");
    }

    /**
     * Cases: only CVV2 shown → enabled when CVV2 is non-empty. Only expiry shown → enabled when
     * expiry is non-empty. Both shown → enabled only when both are non-empty. Neither shown →
     * always enabled. For example, with both shown, CVV2 "123" and expiry empty, the button stays
     * disabled.
     */
    private void updateButtonEnabled(TextView sendButton) {
        if (cardCvv2Display && !cardValidityDisplay) {
            if (cvv2Filled) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        } else if (!cardCvv2Display && cardValidityDisplay) {
            if (validityFilled) {
                sendButton.setEnabled(false);
            } else {
                sendButton.setEnabled(true);
            }
        } else if (cardCvv2Display && cardValidityDisplay) {
            if (!cvv2Filled && !validityFilled) {
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(false);
            }
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * Dialog显示错误信息
     *
     * @param message 错误信息/弹窗消息
     * @param code    错误码
     */
    private void showErrorDialog(String message, final String code, final String payResultJson) {
        // Does nothing when the view is gone. Otherwise it builds a new MessageDialog on each
        // call, stores it in loadingDialog, and sets dialogShowing after showing it.
        if (isViewAlive()) {
            loadingDialog = MessageDialog.createWithView(getActivity(), null);
            loadingDialog.setPositiveStyled(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setTitle("");
            //手动调节标题的尺寸和内容尺寸
            loadingDialog.setTitleTextSize(18);
            loadingDialog.setMessageTextSize(16.0F);
            loadingDialog.setPositiveTextSize(18.0F);
            // ERR00011 gets two styled buttons. The positive one calls handleError, which hides
            // the protocol. The negative one calls handleCardBlocked, which does nothing for this
            // code. Both clear dialogShowing and report which choice was made.
            if ("ERR00011".equals(code)) {
                Logger2.debug(LOG_TAG, "is lock");
                loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red));
                loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_code_dialog_left));
                loadingDialog.setNegativeTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_fetch_black));
                loadingDialog.setNegativeBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_code_dialog_right));
                loadingDialog.setPositiveButton(getResources().getString(R.string.ifinance_pay_bankCard_code_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleError(code, payResultJson);
                        dialogShowing = false;
                        StatsReporter.reportStart("pay_input_paycode_card2nd", "paycode_frozen", "find_paycode");
                    }
                });
                loadingDialog.setNegativeButton(getResources().getString(R.string.ifinance_pay_dialog_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleCardBlocked(code);
                        dialogShowing = false;
                        StatsReporter.reportStart("pay_input_paycode_card2nd", "paycode_frozen", "close");
                    }
                });
                // Reports that the ERR00011 dialog was shown, separately from the button choices.
                StatsReporter.reportBasic("pay_input_paycode_card2nd", "paycode_frozen");
            } else {
                Logger2.debug(LOG_TAG, "not is lock");
                // Other codes clear the negative text and use the positive and neutral buttons,
                // both of which call handleError and clear dialogShowing.
                loadingDialog.setNegativeText("");
                loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_common_dialog_btn));
                loadingDialog.setPositiveButton(getResources().getString(R.string.ifinance_pay_dialog_button_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleError(code, payResultJson);
                        dialogShowing = false;
                    }
                });
                loadingDialog.setNeutralButton(getResources().getString(R.string.ifinance_pay_dialog_button_text), ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handleError(code, payResultJson);
                                dialogShowing = false;
                            }
                        });
            }
            loadingDialog.setMessage(message);
            // The new dialog is dismissed if it is already showing and then shown, so it appears
            // once.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            dialogShowing = true;
        }
    }

    private void showPaymentMode() {
        // fpOpen 1 hides the input and divider and hands cardId to listener.showErrorCode.
        // isSetPwd "0" shows the card layout instead. Any other value, null included, shows the
        // password input and binds it to the presenter. Every branch hides the second-check scroll
        // form.
        if (fpOpen == 1) {
            inputLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            listener.showErrorCode(1, cardId);
        } else if (!TextUtils.isEmpty(isSetPwd) && "0".equals(isSetPwd)) {
            inputLayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            passwordContainer = findViewSafe(R.id.ifinance_pay_bankcard_daiPassword);
            passwordEdit = findViewSafe(R.id.ifinance_pay_edit);
            if (passwordEdit != null) {
                passwordEdit.requestFocus();
            }
            // The password container and edit field are bound to the presenter only in this
            // branch, so showOffer passes whatever container was last found here, or
            // null.
            presenter.bindInput(passwordContainer, passwordEdit);
        }
        scrollView.setVisibility(View.GONE);
    }

    /**
     * The CVV2 and expiry rows share child ids, so one method styles both. The question icon uses
     * a drawable id stored as an Integer tag under ifinance_pay_dialog_icon, or the default icon
     * when there is none.
     */
    private void styleCardRow(Context context, View cardRow) {
        cardRow.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_bg_card));
        ((TextView) cardRow.findViewById(R.id.tv_card_cvv2_hint))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_primary));
        ((EditText) cardRow.findViewById(R.id.et_card_cvv2_num))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_primary));
        ((EditText) cardRow.findViewById(R.id.et_card_cvv2_num))
                .setHintTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_hint));
        ImageView cardIcon = (ImageView) cardRow.findViewById(R.id.iv_card_cvv2_question);
        Object resIdTag = cardIcon.getTag(R.id.ifinance_pay_dialog_icon);
        if (resIdTag != null && resIdTag instanceof Integer) {
            cardIcon.setImageDrawable(ThemeColorHelper.getDrawable(context, (Integer) resIdTag));
        } else {
            cardIcon.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.ifinance_pay_question_icon));
        }
        ((TextView) cardRow.findViewById(R.id.tv_risk_tip))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_primary));
        ((ImageView) cardRow.findViewById(R.id.iv_risk_tag))
                .setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.ifinance_pay_risk_icon));
        ((TextView) cardRow.findViewById(R.id.tv_to_risk_result))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_red));
        // v_title_line is found from the fragment root, not from cardRow, so it is recolored on
        // each of the two calls.
        findViewSafe(R.id.v_title_line)
                .setBackgroundColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_split));
    }

    /**
     * Called from the footer's layout callback and from applyTheme.
     */
    private void showAgreement(PanelHost footerView) {
        ThemeApplier.applyPanelStyle(getContext(), footerView, R.color.base_ui_agreement_bg);
    }

    /**
     * Themes the offer title, both input rows, the phone field, the send text, the divider and the
     * confirm view.
     */
    private void applyColors(Context context) {
        ((TextView) findViewSafe(R.id.tv_offer_title))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_hint));
        styleCardRow(context, findViewSafe(R.id.ll_cvv2_input));
        styleCardRow(context, findViewSafe(R.id.ll_validity_input));
        ((TextView) findViewSafe(R.id.tv_card_reserved_phone_hint))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_primary));
        ((EditText) findViewSafe(R.id.et_card_reserved_phone_num))
                .setTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_primary));
        ((EditText) findViewSafe(R.id.et_card_reserved_phone_num))
                .setHintTextColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_text_hint));
        ((TextView) findViewSafe(R.id.tv_send_sms_code))
                .setTextColor(ThemeColorHelper.getColorStateList(context, R.color.one_key_fast_btn_text_color1));
        findViewSafe(R.id.v_divider_line)
                .setBackgroundColor(ThemeColorHelper.getColor(context, R.color.ifinance_pay_split));
        findViewSafe(R.id.ll_userName_pay)
                .setBackground(ThemeColorHelper.getDrawable(context, R.drawable.ifinance_pay_card_sms_code_btn));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Second-check mode sets a plain page title. Other modes pass the presenter with the pay
        // title to showErrorMessage.
        if (secondCheckIdentity) {
            setPageTitle(getString(R.string.ifinance_pay_bankCard_title));
        } else {
            showErrorMessage(presenter, getString(R.string.ifinance_pay_bankCard_pay_title));
        }
        cardLayout = findViewSafe(R.id.ll_transaction_pay);
        inputLayout = findViewSafe(R.id.rl_input_pay);
        scrollView = findViewSafe(R.id.sv_card_info);
        view = findViewSafe(R.id.v_divider_line_pay);
        scrollView.setVerticalScrollBarEnabled(false);
        // refreshView runs 500 ms later through stateLayout, after the views above have been
        // cached. Each resume schedules one more refresh.
        stateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 500L);
        confirmButton = findViewSafe(R.id.tv_sure_pay);
        TextView bankCardBtn = findViewSafe(R.id.ifinance_pay_bankcard_btn);
        // Plus mode changes both texts and tells the presenter it has agreed.
        if (fromPlus) {
            bankCardBtn.setText(getString(R.string.ifinance_pay_plus_title));
            confirmButton.setText(getString(R.string.ifinance_pay_plus_recharge));
            if (presenter != null) {
                presenter.setAgreed(fromPlus);
            }
        }
        TextView removeCard = findViewSafe(R.id.ifinance_pay_remove_card);
        // The remove-card and confirm buttons share the presenter's click listener, and both are
        // wired only when a presenter exists.
        if (presenter != null) {
            if (removeCard != null) {
                removeCard.setOnClickListener(presenter.getClickListener());
            }
            if (confirmButton != null) {
                confirmButton.setOnClickListener(presenter.getClickListener());
            }
        }
        ImageView bankCardFlag = findViewSafe(R.id.ifinance_pay_bankcard_flag);
        // Same "cashier" rule as in applyTheme, so the flag stays the same across theme changes.
        if ("cashier".equals(from)) {
            bankCardFlag.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_bank));
        } else {
            bankCardFlag.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_bankcard_flag));
        }
    }

    /**
     * cardId is taken from the list model even when no card matches. The matching card, found by
     * card_id, supplies the bank details and the three field-mode flags, and only a match triggers
     * refreshView. isSetPwd and fpOpen are left unchanged.
     */
    public void onCardSelected(WBankCardListModel wBankCardListModel) {
        cardId = wBankCardListModel.cardId;
        for (WBankCardModel wBankCardModel : wBankCardListModel.cards) {
            if (wBankCardModel.card_id.equals(wBankCardListModel.cardId)) {
                bankCode = wBankCardModel.bank_code;
                bankName = wBankCardModel.bank_name;
                cardType = wBankCardModel.card_type;
                cardNumLast = wBankCardModel.card_num_last;
                secondCheckIdentity = wBankCardModel.secondCheckIdentity;
                cardValidityDisplay = wBankCardModel.cardValidityDisplay;
                cardCvv2Display = wBankCardModel.cardCvv2Display;
                refreshView();
                break;
            }
        }
    }

    /**
     * The parameter shadows the field, so the success button forwards the JSON passed to this
     * call.
     */
    @Override
    public void showOfferTip(final String payResultJson) {
        this.payResultJson = payResultJson;
        if (!isViewAlive()) {
            return;
        }
        // With a recommendation, the footer shows a success panel whose button forwards with the
        // pay result and a from-page flag. Without one, it forwards straight away. The JSON is
        // stored before the alive check so onLeave can still use it.
        if (BankCardNavigator.needRefresh) {
            footerView.configure(getString(R.string.one_key_fast_pay_success),
                    getString(R.string.one_key_fast_pay_success_hint),
                    getString(R.string.one_key_fast_to_pay_success),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pay_result_json_data", payResultJson);
                            bundle.putInt("to_recommand_from_page", 1);
                            forwardToActivityWithTag(4, bundle, payResultJson);
                        }
                    });
        } else {
            forwardToActivityWithTag(9, null, payResultJson);
        }
    }

    /**
     * Must be set before a refresh with fpOpen 1, since that branch calls the listener without a
     * null check.
     */
    public void setListener(RiskSmsView listener) {
        this.listener = listener;
    }

    /**
     * A null argument falls back to a PayCodePresenter built from the current activity and this
     * fragment.
     */
    @Override
    public void setPresenter(ProtocolView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new PayCodePresenter(getActivity(), this);
        }
    }

    /**
     * Clears the panel state, shows the error dialog for the code, then sends the failure
     * pingback.
     */
    @Override
    public void bindOffer(String message, String code, String payResultJson) {
        hideOffer();
        showErrorDialog(message, code, payResultJson);
        reportPayFailed();
    }

    /**
     * Only frees the custom keyboard resources.
     */
    @Override
    public void showOfferEmpty() {
        WCustomKeyBoardUtils.releaseResource();
    }

    @Override
    public void showOfferGift(WBankCardOfferAndGiftModel wBankCardOfferAndGiftModel) {
        Logger2.debug(LOG_TAG, "wBankCardOfferAndGiftModel.has_off: " + wBankCardOfferAndGiftModel.has_off);
        // With an offer and off_price above 0, the amount is formatted by
        // MoneyFormatUtils.formatAmount and placed into the HTML offer string. The offer text and
        // the taller row height are used only when card switching is allowed and the price is
        // above 0; otherwise the text is hidden and the normal height is used.
        if (wBankCardOfferAndGiftModel.has_off) {
            TextView offerText = (TextView) rootView.findViewById(R.id.tv_card_offer);
            if (wBankCardOfferAndGiftModel.off_price > 0) {
                String discount = MoneyFormatUtils.formatAmount(wBankCardOfferAndGiftModel.off_price, 1);
                offerText.setText(Html.fromHtml(getString(R.string.ifinance_pay_card_offer, discount)));
            }
            if (null == offerLayout) {
                if (rootView != null) {
                    offerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_offer);
                }
            }
            if (canCardSwitch && wBankCardOfferAndGiftModel.off_price > 0) {
                offerText.setVisibility(View.VISIBLE);
                offerLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.ifinance_pay_condition_item1_height);
            } else {
                offerText.setVisibility(View.GONE);
                offerLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.ifinance_pay_condition_item_height);
            }
        }
        Logger2.debug(LOG_TAG, "wBankCardOfferAndGiftModel.has_gift: " + wBankCardOfferAndGiftModel.has_gift
                + "wBankCardOfferAndGiftModel.gift_msg: " + wBankCardOfferAndGiftModel.gift_msg);
        // The gift row shows gift_msg only when there is a gift and card switching is allowed. In
        // every other case the row is hidden.
        if (wBankCardOfferAndGiftModel.has_gift && canCardSwitch) {
            if (giftLayout == null) {
                giftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_pay);
            }
            giftLayout.setVisibility(View.VISIBLE);
            final String gift = wBankCardOfferAndGiftModel.gift_msg;
            giftText.setText(gift);
            Logger2.debug(LOG_TAG, "GET Text: " + giftText.getText().toString());
        } else {
            if (giftLayout == null) {
                giftLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gift_pay);
            }
            giftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returning true routes back presses to onLeave.
     */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void onLeave() {
        // While the footer panel is current, back is ignored during processing. When the result is
        // visible, back forwards with the stored JSON under tag 9. In every other case the page
        // goes back.
        if (stateController.getCurrentPanel() == footerView) {
            // 面板处理中时不响应返回
            if (footerView.isInProgress()) {
                return;
            }
            if (footerView.isResultVisible()) {
                forwardToActivityWithTag(9, null, payResultJson);
                return;
            }
        }
        goBack();
    }

    /**
     * hideOffer, refreshOffer and hideLoading all just reset stateController.
     */
    @Override
    public void hideOffer() {
        stateController.reset();
    }

    @Override
    public void refreshOffer() {
        hideOffer();
    }

    /**
     * Passes the risk SMS request, serialized under "bank_pay_risk_sms_request", to
     * forwardToActivity with tag 1.
     */
    @Override
    public void requestOfferSms(BankPayRiskSmsRequestMode request) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("bank_pay_risk_sms_request", request);
        forwardToActivity(1, bundle);
    }

    @Override
    public void hideLoading() {
        stateController.reset();
    }

    /**
     * Showing the footer panel makes it the current panel, which onLeave checks.
     */
    @Override
    public void showLoading() {
        stateController.show(footerView);
    }

    /**
     * Shows the error dialog rather than a toast. The empty code takes the non-ERR00011 buttons,
     * whose handleError call does nothing more. The failure pingback follows.
     */
    @Override
    public void showToast(String message) {
        hideOffer();
        showErrorDialog(message, "", "");
        reportPayFailed();
    }

    /**
     * Shows the message as a toast, and only while the view is alive.
     */
    @Override
    public void setOfferTitle(String message) {
        if (isViewAlive()) {
            PayToast.showToast(getActivity(), message);
        }
    }

    @Override
    public void showOffer() {
        // Passes the container last found in showPaymentMode.
        presenter.setContainer(passwordContainer);
    }

    @Override
    public void goBack() {
        // Frees the keyboard resources before the base class goes back.
        WCustomKeyBoardUtils.releaseResource();
        super.goBack();
    }

    @Override
    public void showOfferError() {
        // Opens the card list with request code 1008. onActivityResult handles the reply.
        BankCardNavigator.startPopBankCardListForResult(this, getActivity().getPackageName(), "from_bank_card_pay",
                cardId, isSetPwd, close, partner, 1008);
    }

    /**
     * 选择的银行卡对应的cardId
     */
    @Override
    public String getOfferDesc() {
        // Returned unchanged, so after a card is picked it is the new card's id.
        return cardId;
    }

    /**
     * 信用卡有效期
     */
    @Override
    public String getOfferCode() {
        // The expiry text goes through formatExpiry, so "12/25" is sent as "2512" and a bad value
        // may show a toast. It is "" when there is no expiry field.
        return formatExpiry(validityEdit != null ? validityEdit.getText().toString() : "");
    }

    /**
     * 信用卡cvv2
     */
    @Override
    public String getOfferName() {
        // Trimmed CVV2 text, or "" before the CVV2 field exists.
        return cvv2Edit != null ? cvv2Edit.getText().toString().trim() : "";
    }

    /**
     * 持卡人银行卡留有的手机号
     */
    @Override
    public String getOfferId() {
        // Trimmed phone text, or "" before the phone field exists.
        return phoneEdit != null ? phoneEdit.getText().toString().trim() : "";
    }

    @Override
    public String getRpage() {
        // This value is the rpage of the resume and stop pingbacks.
        if (secondCheckIdentity) {
            return "highly_verify_card2nd";
        }
        return "input_paycode_card2nd";
    }

    /**
     * 订单号
     */
    @Override
    public String getOfferType() {
        // Holds the value of the order_code argument.
        return close;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1008 with result 1009 is handled. The "cards" extra is parsed with Gson
        // into the list model, then applied as in onCardSelected.
        if (requestCode == 1008 && resultCode == 1009) {
            Gson gson = new Gson();
            WBankCardListModel listModel = gson.fromJson(
                    data.getStringExtra("cards"),
                    WBankCardListModel.class);
            onCardSelected(listModel);
        }
    }

    /**
     * Themes the card, offer, gift and button views, then the input rows through applyColors.
     */
    @Override
    protected void applyTheme(boolean isLandscape) {
        super.applyTheme(isLandscape);
        stateLayout.setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_bg_card));
        ((ImageView) findViewSafe(R.id.ifinance_pay_bankcard_flag))
                .setImageDrawable(ThemeColorHelper.getDrawable(getContext(), "cashier".equals(from)
                        ? R.drawable.ifinance_pay_bank : R.drawable.ifinance_pay_bankcard_flag));
        ((TextView) findViewSafe(R.id.ifinance_pay_fetch_bank_bind_card))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_text_primary));
        findViewSafe(R.id.v_card_line).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_transparent));
        findViewSafe(R.id.rl_offer).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_root_bg));
        ((TextView) findViewSafe(R.id.tv_bank_card_info))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_text_primary));
        ((TextView) findViewSafe(R.id.tv_card_offer))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red));
        ((ImageView) findViewSafe(R.id.iv_select_offer))
                .setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_arrow));
        ((TextView) findViewSafe(R.id.tv_gift_pay))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red));
        ((TextView) findViewSafe(R.id.ifinance_pay_bankcard_btn))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_text_hint));
        findViewSafe(R.id.tv_sure_pay)
                .setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_btn_green));
        ThemeColorHelper.applyDarkTheme(getContext(), findViewSafe(R.id.tv_auth));
        ((TextView) findViewSafe(R.id.ifinance_pay_remove_card))
                .setTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_fetch_black));
        applyColors(getContext());
        // A dialog with a neutral button was built for a code other than ERR00011 and gets the
        // single-button style; otherwise it gets the two-button style. Exceptions during restyling
        // are caught and ignored.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isNeutralAdded()) {
                    loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_common_dialog_btn));
                    loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red));
                } else {
                    loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_red));
                    loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_code_dialog_left));
                    loadingDialog.setNegativeTextColor(ThemeColorHelper.getColor(getContext(), R.color.ifinance_pay_fetch_black));
                    loadingDialog.setNegativeBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.ifinance_pay_code_dialog_right));
                }
            } catch (Exception e) {
            }
        }
        // Frees the keyboard resources, then restyles the footer panel.
        WCustomKeyBoardUtils.releaseResource();
        showAgreement(footerView);
    }

    /**
     * Clearing fpOpen makes refreshView take the card-prompt or password branch instead of calling
     * listener.
     */
    public void resetAndRefresh() {
        fpOpen = 0;
        refreshView();
    }
}
