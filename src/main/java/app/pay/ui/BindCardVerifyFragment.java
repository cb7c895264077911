/*
 * Runs a bank-card verification page. showBankCard stores a WVerifyBankCardModel, shows its first
 * card and builds the optional input rows that the model's display flags turn on. The BankCardView
 * getters return the typed values, or values already in the model. The DataView presenter supplies
 * the click listeners for the card picker, the send-code tip and the next button, and onResume
 * asks it for data. Choosing another card starts a card-list activity; its result reselects the
 * card and rebuilds the CVV2 and validity rows, which depend on card type. After submitCard,
 * shouldLoad stays false, so later resumes skip the reload and the row rebuild.
 */
package app.pay.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.base.toast.PayToast;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyBankCardModel;
import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;

import app.bankcard.BankCardNavigator;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CardNumberFormatter;
import forpay.ui.StateHolder;
import forpay.ui.TextLengthListener;
import forpay.ui.ThemeColorHelper;
import forpay.ui.TimerUtils;
import app.util6.NetworkUtils2;
import pay.fragment.ActionState;
import pay.fragment.PayStatusFragment;
import pay.password.presenter.SetPasswordPresenter;
import pay.password.presenter.VerifyBankCardPresenter;
import pingback3.PingbackEvents;
import pwdverify.BankCardView;
import pwdverify.DataView;
import stats.report.StatsReporter;

public class BindCardVerifyFragment extends PayStatusFragment implements BankCardView
{
    private EditText certNumInput;
    private LinearLayout cvv2Layout;
    private EditText cvv2Input;
    private LinearLayout validityLayout;
    private EditText validityInput;
    /**
     * The watcher currently attached to validityInput, kept so initValidityRow can detach it
     * before adding a new one.
     */
    private TextWatcher validityWatcher;
    private EditText phoneInput;
    private EditText smsCodeInput;
    private TextView tipView;
    private TextView nextButton;
    /**
     * Source of every click listener on the page and of getData and isActionEnabled; setPresenter
     * always leaves it non-null.
     */
    private DataView presenter;
    /**
     * Set by showBankCard; its cards list, display flags and prefilled name and certificate number
     * drive the rows, and its cardId is read by getCode and submitCard.
     */
    private WVerifyBankCardModel verifyModel;
    private ImageView bankIcon;
    private TextView bankCardName;
    private EditText cardNumInput;
    private EditText realNameInput;

    /**
     * Only submitCard assigns this, to false. After that, onResume and onPageResume skip reloading
     * and rebuilding, so a return from the card list keeps the typed input and lets
     * onActivityResult update only the card.
     */
    private boolean shouldLoad = true;
    // Whether a '/' should be appended once the month of the validity date is typed
    private boolean autoAppendSlash = true;

    /**
     * Recolours the footer background and text for the current theme.
     */
    private void applyFooterTheme(Context context) {
        findViewSafe(R.id.footerLayout).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.pageBackground));
        ((TextView)findViewSafe(R.id.footerText)).setTextColor(ThemeColorHelper.getColor(context, R.color.footerText));
    }

    /**
     * Recolours one shared input row (title, input, icon, label, side icon, hint, divider). The
     * icon uses an Integer drawable id stored under the rowIconTag tag if there is one; otherwise
     * it gets the default row icon. The instanceof test already rejects null.
     */
    private void applyRowTheme(Context context, View view) {
        view.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.pageBackground));
        ((TextView)view.findViewById(R.id.rowTitle)).setTextColor(ThemeColorHelper.getColor(context, R.color.textPrimary));
        ((EditText)view.findViewById(R.id.rowInput)).setTextColor(ThemeColorHelper.getColor(context, R.color.textPrimary));
        ((EditText)view.findViewById(R.id.rowInput)).setHintTextColor(ThemeColorHelper.getColor(context, R.color.textHint));
        ImageView imageView = (ImageView)view.findViewById(R.id.rowIcon);
        Object drawableTag = imageView.getTag(R.id.rowIconTag);
        if (drawableTag != null && drawableTag instanceof Integer) {
            Integer drawableRes = (Integer)drawableTag;
            imageView.setImageDrawable(ThemeColorHelper.getDrawable(context, drawableRes));
        } else {
            Drawable drawable = ThemeColorHelper.getDrawable(context, R.drawable.rowIconDefault);
            imageView.setImageDrawable(drawable);
        }
        ((TextView)view.findViewById(R.id.rowLabel)).setTextColor(ThemeColorHelper.getColor(context, R.color.textPrimary));
        ((ImageView)view.findViewById(R.id.rowSideIcon)).setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.rowSideIcon));
        ((TextView)view.findViewById(R.id.rowHint)).setTextColor(ThemeColorHelper.getColor(context, R.color.rowHintText));
        view.findViewById(R.id.rowDivider).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.divider));
    }

    /**
     * Recolours the step indicator. Its text uses colour state lists, so selectSteps can switch
     * step one and the line to their selected look.
     */
    private void applyStepTheme(Context context) {
        findViewSafe(R.id.stepLayout).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.pageBackground));
        findViewSafe(R.id.stepOneIcon).setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.stepIcon));
        ((TextView)findViewSafe(R.id.stepOneText)).setTextColor(ThemeColorHelper.getColorStateList(context, R.color.stepText));
        findViewSafe(R.id.stepLine).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.stepLine));
        findViewSafe(R.id.stepTwoIcon).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.stepIcon));
        ((TextView)findViewSafe(R.id.stepTwoText)).setTextColor(ThemeColorHelper.getColorStateList(context, R.color.stepText));
    }

    // Turns "MM/YY" into "YYMM"; invalid input shows a toast and is returned unchanged
    private String formatValidity(String date) {
        if (!TextUtils.isEmpty(date)) {
            if (date.length() > 5 || date.length() < 0 || date.equals("00/00")) {
                PayToast.showToast(getActivity(),
                        getString(ResIdsMain.validityFormatError));
            } else {
                String[] parts = date.split("/");
                if (parts.length == 2) {
                    return parts[1] + parts[0];
                }
                PayToast.showToast(getActivity(), getString(ResIdsMain.validityFormatError));
            }
        }
        return date;
    }

    /**
     * Maps card_type "1" to the debit-card string and "2" to the credit-card string. Any other
     * value, including "3", gives an empty label.
     */
    private String getCardTypeName(WBankCardModel bankCardModel) {
        String cardTypeStr = "";
        if ("1".equals(bankCardModel.card_type)) {
            cardTypeStr = getString(ResIdsMain.debitCard);
        } else if ("2".equals(bankCardModel.card_type)) {
            cardTypeStr = getString(ResIdsMain.creditCard);
        }
        return cardTypeStr;
    }

    /**
     * Removes every space, so "6222 0000 1234" becomes "622200001234". Null or empty input gives
     * "" rather than null.
     */
    private String stripSpaces(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.replace(" ", "");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Shows the chosen card and records its card_id in verifyModel.cardId. A card with bank_name
     * "Bank", card_type "2" and card_num_last "1234" displays as "Bank" plus the credit-card text
     * plus "(1234)". With a null card, a no-network view appears instead; its retry hides that
     * view and runs the same finishFlow and getData pair as onResume.
     */
    private void showSelectedCard(WBankCardModel bankCardModel) {
        if (bankCardModel != null) {
            RelativeLayout addRelativeLayout = (RelativeLayout)findViewSafe(R.id.cardSelectLayout);
            addRelativeLayout.setOnClickListener(presenter.getClickListener());
            bankCardModel.setSelected(true);
            // The selected card id is what getCode and submitCard pass on, so it must be set
            // before either is used.
            verifyModel.cardId = bankCardModel.card_id;
            // The icon address is built from the bank_code and stored as the view's tag before
            // ImageLoader.reset is given the view.
            String bankIconUrl = "https://pay.example/image/bank_icon/" + bankCardModel.bank_code;
            bankIcon = (ImageView)findViewSafe(R.id.bankIcon);
            bankIcon.setTag(bankIconUrl);
            bankIcon.setVisibility(View.VISIBLE);
            ImageLoader.reset(bankIcon);
            bankCardName = (TextView)findViewSafe(R.id.bankCardName);
            String cardType = getCardTypeName(bankCardModel);
            String cardName = bankCardModel.bank_name + cardType + "(" + bankCardModel.card_num_last + ")";
            bankCardName.setText(cardName);
        } else {
            showNoNetwork(R.id.networkErrorLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideNoNetwork();
                    finishFlow();
                    presenter.getData();
                }
            });
        }
    }

    /**
     * Shows the card-number row only when the model's card_num_display is true, and gives it
     * card-number formatting and focus. When the row is hidden, cardNumInput stays null and
     * getCardNo returns "".
     */
    private void initCardNumRow() {
        LinearLayout bankCardNumRow = (LinearLayout)findViewSafe(R.id.cardNumRow);
        if (verifyModel.card_num_display) {
            TextView cardNumTitle = (TextView)bankCardNumRow.findViewById(R.id.rowTitle);
            cardNumTitle.setText(getString(ResIdsMain.cardNumTitle));
            cardNumInput = (EditText)bankCardNumRow.findViewById(R.id.rowInput);
            CardNumberFormatter.addCardNumberFormatting(getActivity(), cardNumInput, new TextLengthListener() {
                @Override
                public void onLengthChanged(int length) {
                }
            });
            cardNumInput.requestFocus();
            cardNumInput.setHint(ResIdsMain.cardNumHint);
            cardNumInput.setInputType(2);
        } else {
            bankCardNumRow.setVisibility(View.GONE);
        }
    }

    /**
     * A real name already in the model is filled in and made non-focusable. getCardOwner prefers
     * that model value over anything in the field.
     */
    private void initRealNameRow() {
        LinearLayout bankCardOwnerRow = (LinearLayout)findViewSafe(R.id.realNameRow);
        if (verifyModel.real_name_display) {
            TextView bankCardOwnerTitle = (TextView)bankCardOwnerRow.findViewById(R.id.rowTitle);
            bankCardOwnerTitle.setText(getString(ResIdsMain.realNameTitle));
            realNameInput = (EditText)bankCardOwnerRow.findViewById(R.id.rowInput);
            realNameInput.setHint(ResIdsMain.realNameHint);
            if (!TextUtils.isEmpty(verifyModel.real_name)) {
                realNameInput.setText(verifyModel.real_name);
                realNameInput.setFocusable(false);
            }
        } else {
            bankCardOwnerRow.setVisibility(View.GONE);
        }
    }

    /**
     * The certificate number is capped at 18 characters. A value already in the model is filled in
     * and locked, and getIdNumber returns the model value first.
     */
    private void initCertNumRow() {
        LinearLayout bankCardNumRow2 = (LinearLayout)findViewSafe(R.id.certNumRow);
        if (verifyModel.cert_num_display) {
            TextView cetNumTitle = (TextView)bankCardNumRow2.findViewById(R.id.rowTitle);
            cetNumTitle.setText(getString(ResIdsMain.certNumTitle));
            certNumInput = (EditText)bankCardNumRow2.findViewById(R.id.rowInput);
            certNumInput.setHint(ResIdsMain.inputHint);
            certNumInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            if (!TextUtils.isEmpty(verifyModel.cert_num)) {
                certNumInput.setText(verifyModel.cert_num);
                certNumInput.setFocusable(false);
            }
        } else {
            bankCardNumRow2.setVisibility(View.GONE);
        }
    }

    /**
     * The next button is enabled and given the primary text colour once the SMS code reaches six
     * characters, and disabled and greyed below that. nextButton is read when the listener fires,
     * not here, so onPageResume can assign it after this method runs.
     */
    private void initSmsCodeRow() {
        TextView bankCardSmsTitle = (TextView)findViewSafe(R.id.smsCodeTitle);
        bankCardSmsTitle.setText(getString(ResIdsMain.smsCodeTitle));
        smsCodeInput = (EditText)findViewSafe(R.id.smsCodeInput);
        CardNumberFormatter.addLengthListener(smsCodeInput, new TextLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                if (length >= 6) {
                    nextButton.setEnabled(true);
                    ThemeColorHelper.applyTextPrimaryColor(nextButton, getActivity());
                } else {
                    nextButton.setEnabled(false);
                    ThemeColorHelper.applyTextSecondaryColor(nextButton, getActivity());
                }
            }
        });

        tipView = (TextView)findViewSafe(R.id.sendCodeTip);
        tipView.setOnClickListener(presenter.getClickListener());
    }

    /**
     * The phone field accepts numbers only and at most 11 characters.
     */
    private void initPhoneRow() {
        LinearLayout bankCardPhoneRow = (LinearLayout)findViewSafe(R.id.phoneRow);
        TextView bankCardPhoneTitle = (TextView)bankCardPhoneRow.findViewById(R.id.rowTitle);
        bankCardPhoneTitle.setText(getString(ResIdsMain.phoneTitle));
        phoneInput = (EditText)bankCardPhoneRow.findViewById(R.id.rowInput);
        phoneInput.setHint(ResIdsMain.inputHint);
        phoneInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    /**
     * Marks step one and the connecting line as selected; step two is left as it is.
     */
    private void selectSteps() {
        ((TextView)findViewSafe(R.id.stepOneIcon)).setSelected(true);
        ((TextView)findViewSafe(R.id.stepOneText)).setSelected(true);
        findViewSafe(R.id.stepLine).setSelected(true);
    }

    /**
     * cvv2Input is first set to null, so a hidden row makes getCvv return "" even after a switch
     * from a card that showed it. The row appears only when card_cvv2_display is true and
     * card_type is "2" or "3", and the field takes at most three digits.
     */
    private void initCvv2Row(WBankCardModel bankCardModel) {
        cvv2Layout = (LinearLayout)findViewSafe(R.id.cvv2Row);
        cvv2Input = null;
        if (verifyModel != null && verifyModel.card_cvv2_display) {
            if ("2".equals(bankCardModel.card_type) || "3".equals(bankCardModel.card_type)) {
                TextView cvv2Title = (TextView)cvv2Layout.findViewById(R.id.rowTitle);
                cvv2Title.setText(getString(ResIdsMain.cvv2Title));
                cvv2Input = (EditText)cvv2Layout.findViewById(R.id.rowInput);
                cvv2Input.setHint(ResIdsMain.cvv2Hint);
                cvv2Input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                cvv2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                cvv2Layout.setVisibility(View.VISIBLE);
            } else {
                cvv2Layout.setVisibility(View.GONE);
            }
        } else {
            cvv2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same visibility rule as the CVV2 row, under card_validity_display. The field takes
     * up to five characters, room for "MM/YY". The old watcher is removed first because this
     * method runs again after each card change, and stacked watchers would all fire on every edit.
     */
    private void initValidityRow(WBankCardModel bankCardModel) {
        validityLayout = (LinearLayout)findViewSafe(R.id.validityRow);
        validityInput = null;
        if (verifyModel != null && verifyModel.card_validity_display) {
            if ("2".equals(bankCardModel.card_type) || "3".equals(bankCardModel.card_type)) {
                validityLayout.setVisibility(View.VISIBLE);
                TextView validityTitle = (TextView)validityLayout.findViewById(R.id.rowTitle);
                validityTitle.setText(getString(ResIdsMain.validityTitle));
                validityInput = (EditText)validityLayout.findViewById(R.id.rowInput);
                validityInput.setHint(ResIdsMain.validityHint);
                validityInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                validityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                validityInput.removeTextChangedListener(validityWatcher);
                validityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // A slash already present before the edit turns auto-append off.
                        // Backspacing "12/" to "12" therefore does not add the slash straight
                        // back.
                        autoAppendSlash = !s.toString().contains("/");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing "1" then "2" reaches length 2 with no prior slash, so the text
                        // becomes "12/" with the cursor at the end. That setText runs the watcher
                        // again, but "12/" has length 3 and is left alone.
                        if (s.length() == 2 && autoAppendSlash) {
                            String str = s.toString() + "/";
                            validityInput.setText(str);
                            validityInput.setSelection(str.length());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
                validityInput.addTextChangedListener(validityWatcher);
            } else {
                validityLayout.setVisibility(View.GONE);
            }
        } else {
            validityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(DataView presenter) {
        // A null presenter is replaced by a VerifyBankCardPresenter bound to this view.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new VerifyBankCardPresenter(getActivity(), this);
        }
    }

    @Override
    public void showBankCard(WVerifyBankCardModel verifyBankCardModel) {
        verifyModel = verifyBankCardModel;
        dismissDialog();
        showSelectedCard(verifyModel.cards.get(0));
        initCardNumRow();
        initRealNameRow();
        initCertNumRow();
        initCvv2Row(verifyModel.cards.get(0));
        initValidityRow(verifyModel.cards.get(0));
    }

    @Override
    public boolean shouldInterceptBack() {
        return presenter.isActionEnabled();
    }

    @Override
    public void goBack() {
        showRetainDialog();
    }

    @Override
    public TextView getTipView() {
        // Falls back to a direct lookup when tipView has not been set yet, which happens before
        // initSmsCodeRow has run.
        if (tipView != null) {
            return tipView;
        }
        return (TextView)findViewSafe(R.id.sendCodeTip);
    }

    @Override
    public String getCardNo() {
        // Returns the typed card number without spaces, or "" when the row was hidden.
        if (cardNumInput != null) {
            return stripSpaces(cardNumInput.getText().toString().trim());
        }
        return "";
    }

    @Override
    public String getCardOwner() {
        // The model's real name takes priority; the typed field is used only when the model has
        // none.
        if (verifyModel != null && !TextUtils.isEmpty(verifyModel.real_name)) {
            return verifyModel.real_name;
        }
        if (realNameInput != null) {
            return realNameInput.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getExpiry() {
        // An absent validity row gives "", which formatValidity returns without a toast. A present
        // row is converted from "MM/YY" to "YYMM".
        String expiry = "";
        if (validityInput != null) {
            expiry = validityInput.getText().toString();
        }
        return formatValidity(expiry);
    }

    @Override
    public String getCode() {
        // Returns the selected card id that showSelectedCard stored, not any typed value.
        if (verifyModel != null) {
            return verifyModel.cardId;
        }
        return "";
    }

    @Override
    public String getPhone() {
        if (phoneInput != null) {
            return phoneInput.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getCvv() {
        if (cvv2Input != null) {
            return cvv2Input.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getIdNumber() {
        if (!TextUtils.isEmpty(verifyModel.cert_num)) {
            return verifyModel.cert_num;
        }
        if (certNumInput != null) {
            return certNumInput.getText().toString().trim();
        }
        return "";
    }

    @Override
    public String getSmsCode() {
        if (smsCodeInput != null) {
            return smsCodeInput.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void showMsgCodeInput(WVerifyMsgCodeModel verifyMsgCodeModel) {
        TimerUtils.stopCountdownTask();
        dismissDialog();
        PayCodeSetFragment payCodeSetFragment = new PayCodeSetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", verifyMsgCodeModel.phone_token);
        bundle.putString("old_password", "");
        bundle.putString("card_id", getIdNumber());
        bundle.putString("real_name", getCardOwner());
        bundle.putInt("fromProcess", 1004);
        payCodeSetFragment.setArguments(bundle);
        new SetPasswordPresenter(getActivity(), payCodeSetFragment);
        pushPage(payCodeSetFragment, true);
    }

    @Override
    public void submitCard() {
        // Clearing shouldLoad before the card list opens stops the following resume from reloading
        // data over the current selection.
        shouldLoad = false;
        String setPassword = "0";
        // "isSetPwd" is sent as the string "1" only when the fragment's arguments hold a true
        // boolean under that key; otherwise it is "0".
        if (getArguments() != null
                && getArguments().getBoolean("isSetPwd")) {
            setPassword = "1";
        }

        Intent in = new Intent();
        in.putExtra("fromPage", "from_bank_set_or_reset_pwd");
        in.putExtra("cardId", verifyModel.cardId);
        in.putExtra("isSetPwd", setPassword);
        // The card list is started by component name with request code 1013, which
        // onActivityResult checks for.
        in.setComponent(new ComponentName(getActivity()
                .getPackageName(), BankCardNavigator.popBankCardListActivityName));
        startActivityForResult(in, 1013);
    }

    /** The SMS code was refused: its entry is emptied for the next try. */
    @Override
    public void clearInputs() {
        if (smsCodeInput != null) {
            smsCodeInput.setText("");
        }
    }

    @Override
    public void showLoading() {
        finishFlow();
    }

    @Override
    public void showToast(String msg) {
        showErrorToast(msg);
    }

    @Override
    public void showRetainDialog() {
        // Besides the base dialog, every retain prompt also reports a cancel statistic. That
        // covers back presses through goBack and leaving while online.
        super.showRetainDialog();
        StatsReporter.reportStart("pay_verify_bindcard", "verify_bindcard", "cancel");
    }

    @Override
    protected void showErrorPage(ActionState actionState) {
        super.showErrorPage(actionState);
        if (StateHolder.getState() == 1002) {
            setPageTitle(getString(ResIdsMain.stateTitle));
        } else {
            setPageTitle(getString(ResIdsMain.defaultTitle));
        }
        getBackButton().setVisibility(View.VISIBLE);
        TextView rightText = getTitleText();
        rightText.setText(getString(ResIdsMain.rightButtonText));
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(actionState.getClickListener());
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Builds the parts that do not depend on the card: the error page wired to the presenter,
        // the steps, the phone and SMS rows, and the next button. The next button starts disabled
        // until the SMS code length enables it.
        if (shouldLoad) {
            showErrorPage(presenter);
            selectSteps();
            initPhoneRow();
            initSmsCodeRow();
            nextButton = (TextView)findViewSafe(R.id.nextButton);
            nextButton.setOnClickListener(presenter.getClickListener());
            nextButton.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.verifyBindCard, viewGroup, false);
    }

    @Override
    public void onResume() {
        // Every resume sends the page pingback and click statistic. The data request runs only
        // while shouldLoad is still true.
        super.onResume();
        PingbackEvents.sendEvent("22", "verify_bindcard", null, null);
        StatsReporter.reportClick("pay_verify_bindcard");
        if (shouldLoad) {
            finishFlow();
            presenter.getData();
        }
    }

    @Override
    public void onLeave() {
        // When offline, leaving skips the retain dialog.
        if (NetworkUtils2.isOffline()) {
            return;
        }
        showRetainDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card list started by submitCard (request 1013) with result 1014 carries a
        // "cards" extra to read here.
        if (requestCode == 1013 && resultCode == 1014) {
            // The "cards" extra is JSON, parsed by Gson into a WBankCardListModel whose cardId
            // names the card picked in the list.
            String bankCardListModelString = data.getStringExtra("cards");
            WBankCardListModel bankCardListModel = new Gson().fromJson(bankCardListModelString,
                    WBankCardListModel.class);

            // A destroyed view or a missing model leaves nothing to update, so the result is
            // dropped.
            if (!isViewAlive() || verifyModel == null) {
                return;
            }

            WBankCardModel selectedCard = null;
            // Searches the model's cards for the returned cardId and stops at the first match.
            for (int i = 0; i < verifyModel.cards.size(); i++) {
                selectedCard = verifyModel.cards.get(i);
                if (bankCardListModel.cardId.equals(selectedCard.card_id)) {
                    break;
                }
            }
            // The selected card is redisplayed, and its CVV2 and validity rows are rebuilt because
            // their visibility depends on the new card's type.
            if (selectedCard != null) {
                showSelectedCard(selectedCard);
                initCvv2Row(selectedCard);
                initValidityRow(selectedCard);
            }
        }
    }


    @Override
    protected void applyTheme(boolean isDark) {
        super.applyTheme(isDark);

        findViewSafe(R.id.rootLayout).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.pageBackground));

        ThemeColorHelper.applyBackgroundColors(getContext(), findViewSafe(R.id.titleBar));

        applyStepTheme(getContext());

        ((TextView) findViewSafe(R.id.topTip)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textHint));

        ((TextView) findViewSafe(R.id.cardTitle)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textPrimary));

        ((TextView) findViewSafe(R.id.bankCardName)).setHintTextColor(ThemeColorHelper.getColor(getContext(), R.color.textHint));

        ((ImageView) findViewSafe(R.id.cardArrow)).setBackground(ThemeColorHelper.getDrawable(getContext(), R.drawable.cardArrow));

        findViewSafe(R.id.cardDivider).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.divider));

        ((TextView) findViewSafe(R.id.noticeText)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textHint));

        ((TextView) findViewSafe(R.id.bankCardName)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textPrimary));

        // The rows are recoloured even when hidden, so they already match the theme if a card
        // change makes them visible.
        applyRowTheme(getContext(), findViewSafe(R.id.cardNumRow));
        applyRowTheme(getContext(), findViewSafe(R.id.realNameRow));
        applyRowTheme(getContext(), findViewSafe(R.id.certNumRow));
        applyRowTheme(getContext(), findViewSafe(R.id.cvv2Row));
        applyRowTheme(getContext(), findViewSafe(R.id.validityRow));
        applyRowTheme(getContext(), findViewSafe(R.id.phoneRow));

        ((TextView) findViewSafe(R.id.smsCodeTitle)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textPrimary));

        ((EditText) findViewSafe(R.id.smsCodeInput)).setHintTextColor(ThemeColorHelper.getColor(getContext(), R.color.textHint));
        ((EditText) findViewSafe(R.id.smsCodeInput)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.textPrimary));

        findViewSafe(R.id.smsDivider).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.smsDivider));

        ThemeColorHelper.applyBackgroundDrawable(getContext(), findViewSafe(R.id.nextButton));

        applyFooterTheme(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports how long the page was visible, from the inherited visibleDuration value.
        StatsReporter.reportWithTime("pay_verify_bindcard", visibleDuration);
    }
}
