/*
 * Renders the bank-card detail form of a payment flow: the user fills in only the fields the
 * launch arguments ask for (holder name, ID number, CVV, expiry, phone) and ticks a protocol
 * checkbox before going on. onViewCreated builds each input row and attaches listeners that set a
 * per-field valid flag, and each of these listeners ends in updateNextButton, which enables the
 * next button only when every required flag and the checkbox tag are true. The presenter given to
 * setPresenter handles the clicks, reads the entered values back through the VerifyUserView
 * getters and, on success, calls showUserInfo, which packs the reply into JSON and forwards to the
 * next screen. Almost every input comes from getArguments(), so the arguments bundle must be set
 * before the fragment is created. Typed text survives recreation through onSaveViewState and
 * onRestoreViewState, and visits, errors and taps are sent as pingback and stats events.
 */
package app.pay.card;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.base.toast.ToastUtils;
import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolModel;
import com.velreren.financesdk.forpay.bankcard.models.FBindBankCardBean;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyUserInfoModel;
import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;

import app.pay6.CardInfoPresenter;
import app.bankcard.BankCardNavigator;
import bankcard.contract.QuickPayBaseView;
import bankcard.contract.VerifyUserView;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CardNumberFormatter;
import forpay.ui.CommonUtils;
import forpay.ui.MaskUtils;
import forpay.ui.MoneyFormatUtils;
import forpay.ui.PayDialogUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.TextHighlightUtils;
import forpay.ui.TextLengthListener;
import forpay.ui.ThemeColorHelper;
import pay.fragment.PayStatusFragment;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;

import java.util.List;
import java.util.Map;

public class BankCardInfoFragment extends PayStatusFragment implements VerifyUserView {
    /**
     * Each edit field stays null when its row is hidden, so every reader of these fields checks
     * for null first.
     */
    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText cvvEdit;
    private EditText validityEdit;
    private EditText phoneEdit;
    /**
     * Unmasked phone number from the arguments. The field shows a masked copy, and getToken
     * returns this value for as long as it is non-empty.
     */
    private String defaultPhoneNum;
    /**
     * Assigned only in onPageResume, so updateNextButton does nothing until the page has resumed
     * once.
     */
    private TextView nextButton;
    /**
     * Owns the click listener shared by the back and next buttons; onResume and onPageResume
     * dereference it, so setPresenter must run before either.
     */
    private QuickPayBaseView presenter;
    /**
     * Per-field completeness flags, each true when its field holds at least one character. A
     * hidden name or ID row sets its flag to true so that it never blocks the next button.
     */
    private boolean nameValid;
    private boolean idCardValid;
    private boolean phoneValid;
    private boolean cvvValid;
    private boolean expireValid;
    /**
     * Read from the arguments in initCvvView and initExpireView; they decide whether cvvValid and
     * expireValid take part in updateNextButton.
     */
    private boolean cvvRequired;
    private boolean expireTimeRequired;
    /**
     * Set once the user deletes the prefilled phone; saved with the view state so that a restore
     * also clears defaultPhoneNum and getToken then uses the typed number.
     */
    private boolean deleteDefaultPhoneNum;
    /**
     * Recomputed before each expiry edit; true only when the text before the edit had no slash,
     * which stops the watcher from re-adding a slash the user just deleted.
     */
    private boolean slashAllowed = true;
    /**
     * The checkbox keeps its checked state as a Boolean view tag, which updateNextButton reads
     * with a cast, so the tag must be set before that method runs with a non-null button.
     */
    private ImageView protocolCheck;
    private TextView protocolText;
    private View protocolView;
    /**
     * Block key from buildBlockKey, sent with the stats events and returned by getCardHolder.
     */
    private String cardInfoBlock = "";

    /**
     * Recolours the page for day or night mode, restyles every input row through
     * applyInputRowTheme, then rebuilds the protocol text so its colours match the mode.
     */
    @Override
    protected void applyTheme(boolean isNightMode) {
        super.applyTheme(isNightMode);
        findViewSafe(R.id.pay_root_container).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.f_pw_page_bg));
        ThemeColorHelper.applyItemStyle(getContext(), findViewSafe(R.id.f_b_head_bg));
        ((TextView) findViewSafe(R.id.f_b_order_name)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.f_color_textPrimary));
        ((TextView) findViewSafe(R.id.f_b_order_price)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.f_color_textTertiary));
        ((TextView) findViewSafe(R.id.f_b_order_credit_point)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.f_common_text_orange));
        findViewSafe(R.id.f_b_card_dividing_line).setBackgroundColor(ThemeColorHelper.getColor(getContext(), R.color.f_pw_divider));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_bank_card_ll));
        ((TextView) findViewSafe(R.id.pw_shape_layout)).setTextColor(ThemeColorHelper.getColor(getContext(), R.color.f_color_textTertiary));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_user_name_layout));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_id_card_layout));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_cvv_layout));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_validity_layout));
        applyInputRowTheme(getContext(), findViewSafe(R.id.f_b_phone_layout));
        ThemeColorHelper.applyBackgroundDrawable(getContext(), findViewSafe(R.id.f_b_card_next_btn));
        ThemeColorHelper.applyPageTheme(getContext(), findViewSafe(R.id.f_b_card_content));

        // updateProtocol dereferences protocolCheck, protocolView and protocolText, so it relies
        // on initProtocolView having already run.
        updateProtocol();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the time the page was visible each time the fragment stops.
        reportPageOut();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_b_card_info_layout, container, false);
    }

    /**
     * The block key is built here rather than later because onResume's reportAutoPhone already
     * sends it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardInfoBlock = buildBlockKey();
    }

    /**
     * Combines card type and whether a holder name was passed in. Example: card_type "1" with a
     * non-empty user_name gives "debit&authY"; any other card_type with an empty user_name gives
     * "credit&authN".
     */
    private String buildBlockKey() {
        StringBuilder sb = new StringBuilder();
        String idCardType = getIdCardNumber();
        if (TextUtils.equals(idCardType, "1")) {
            sb.append("debit");
        } else {
            sb.append("credit");
        }
        sb.append("&");
        // Throws if the fragment was created without an arguments bundle.
        if (TextUtils.isEmpty(getArguments().getString("user_name"))) {
            sb.append("authN");
        } else {
            sb.append("authY");
        }
        return sb.toString();
    }

    /**
     * The back button is rewired to the presenter on every resume, and the next button is
     * re-evaluated because the field flags may have changed while the page was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        View backButton = getBackButton();
        backButton.setOnClickListener(presenter.getClickListener());
        reportAutoPhone();
        updateNextButton();
    }

    /**
     * Falls back to a CardInfoPresenter bound to the host activity and this view when no presenter
     * is supplied.
     */
    @Override
    public void setPresenter(QuickPayBaseView presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new CardInfoPresenter(getActivity(), this);
        }
    }

    /**
     * 初始化姓名
     * 如果已有用户名则隐藏这部分，否则显示，且有选择行为
     */
    private void initNameView() {
        // A holder name already in the arguments means the name row is not needed; nameValid is
        // forced true so the next button ignores it.
        boolean isShowUserName;
        View mNameView = findViewSafe(R.id.f_b_user_name_layout);
        String name = getArguments().getString("user_name");
        if (!TextUtils.isEmpty(name)) {  //name有值就隐藏
            isShowUserName = false;
        } else {  //name没值就显示出来
            isShowUserName = true;
        }

        if (!isShowUserName) {  //如果不显示的话，就直接看不见
            nameValid = true;
            mNameView.setVisibility(View.GONE);
        } else { //初始化成真正可用的样子
            TextView titleText = (TextView) mNameView.findViewById(R.id.f_b_item_title);
            // The right-hand icon does double duty: with text it clears the field, and when empty
            // it shows an arrow that opens an explanation dialog. The drawable id also goes into
            // the R.id.drawable tag so applyInputRowTheme can reload the same icon on a theme
            // switch.
            ImageView clearImageView = mNameView.findViewById(R.id.f_b_item_clear_img);
            clearImageView.setVisibility(View.VISIBLE);
            String title = getString(ResIdsMain.f_b_bank_name_tip);
            titleText.setText(title);
            nameEdit = (EditText) mNameView.findViewById(R.id.f_b_item_input);
            String nameTip = getString(ResIdsMain.f_b_bank_name_hint);
            nameEdit.setHint(nameTip);

            CardNumberFormatter.addLengthListener(nameEdit, new TextLengthListener() {
                @Override
                public void onLengthChanged(int length) {
                    // Any non-empty name counts as valid; no format check is done here.
                    nameValid = length > 0;
                    if (nameValid) {
                        clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_clear_no_color));
                        clearImageView.setTag(R.id.drawable, R.drawable.f_draw_clear_no_color);
                    } else {
                        clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_arrow_right));
                        clearImageView.setTag(R.id.drawable, R.drawable.f_draw_arrow_right);
                    }
                    updateNextButton();
                }
            });
            clearImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // nameValid doubles as "field has text", so this branch clears the field, and
                    // the other branch runs only while the field is empty.
                    if (nameValid) {
                        nameEdit.setText("");
                    } else {
                        PingbackHelper.createPingback("t", "20")
                                .addParam("rpage", "input_cardinfo")
                                .addParam("rseat", "info_name")
                                .send();

                        PayDialogUtils.showDialog(getActivity(), getString(ResIdsMain.f_b_card_authentication_dialog_title),
                                getString(ResIdsMain.f_b_card_authentication_dialog_msg), getString(ResIdsMain.f_b_card_authentication_dialog_ok));
                    }
                }
            });
        }
    }

    /**
     * 初始化身份证视图，如果根据配置项isShowIdCardNum 为 false 则隐藏，否则显示
     */
    private void initIdCardView() {
        View idCardView = findViewSafe(R.id.f_b_id_card_layout);
        // The flag defaults to false when missing, so the ID row is hidden unless the arguments
        // ask for it.
        boolean isShowIdCard = getArguments().getBoolean("isShowIdCardNum");

        if (!isShowIdCard) {
            idCardValid = true;
            idCardView.setVisibility(View.GONE);
        } else {
            TextView titleText = (TextView) idCardView.findViewById(R.id.f_b_item_title);
            titleText.setText(getString(ResIdsMain.f_b_identification_information_tips));
            ImageView clearImageView = idCardView.findViewById(R.id.f_b_item_clear_img);
            clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_clear_no_color));
            clearImageView.setTag(R.id.drawable, R.drawable.f_draw_clear_no_color);
            idCardEdit = (EditText) idCardView.findViewById(R.id.f_b_item_input);
            idCardEdit.setHint(getString(ResIdsMain.f_b_input_identification_information));
            // Caps input at 18 characters; only emptiness is checked for validity.
            idCardEdit.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(18)
            });

            CardNumberFormatter.addLengthListener(idCardEdit, new TextLengthListener() {
                @Override
                public void onLengthChanged(int length) {
                    // The clear icon is visible only while there is text to clear.
                    idCardValid = length > 0;
                    if (idCardValid) {
                        clearImageView.setVisibility(View.VISIBLE);
                    } else {
                        clearImageView.setVisibility(View.GONE);
                    }
                    updateNextButton();
                }
            });

            clearImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackHelper.createPingback("t", "20")
                            .addParam("rpage", "input_cardinfo")
                            .addParam("rseat", "info_clear")
                            .send();

                    idCardEdit.setText("");
                }
            });
        }
    }

    /**
     * 初始化CVV视图
     */
    private void initCvvView() {
        View mCVVView = findViewSafe(R.id.f_b_cvv_layout);
        // When CVV is not required the row is hidden, cvvEdit stays null and getCertType returns
        // an empty string.
        cvvRequired = getArguments().getBoolean("needCvv");
        if (cvvRequired) {
            mCVVView.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) mCVVView.findViewById(R.id.f_b_item_title);
            titleText.setText(getString(ResIdsMain.f_b_csc));
            cvvEdit = (EditText) mCVVView.findViewById(R.id.f_b_item_input);
            cvvEdit.setHint(getString(ResIdsMain.f_b_input_csc));
            cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            CardNumberFormatter.addLengthListener(cvvEdit, new TextLengthListener() {
                @Override
                public void onLengthChanged(int length) {
                    cvvValid = length > 0;
                    updateNextButton();
                }
            });

        } else {
            mCVVView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化卡有效期视图
     */
    private void initExpireView() {
        View mExpireView = findViewSafe(R.id.f_b_validity_layout);
        // When expiry is not required the row is hidden, validityEdit stays null and getRealName
        // passes an empty string to convertValidity.
        expireTimeRequired = getArguments().getBoolean("needExpireTime");
        if (expireTimeRequired) {
            mExpireView.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) mExpireView.findViewById(R.id.f_b_item_title);
            titleText.setText(getString(ResIdsMain.f_b_card_validate));
            validityEdit = (EditText) mExpireView.findViewById(R.id.f_b_item_input);
            validityEdit.setHint(getString(ResIdsMain.f_b_input_validate));
            // Five characters fit the "MM/YY" form that the watcher builds and convertValidity
            // splits.
            validityEdit.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(5)
            });
            validityEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Runs before the change, so it sees the old text: deleting back from "12/"
                    // sees a slash and disables the automatic slash for that edit.
                    slashAllowed = !s.toString().contains("/");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only emptiness is checked here; the format is checked later in
                    // convertValidity.
                    expireValid = !TextUtils.isEmpty(s.toString());
                    updateNextButton();
                    // Example: typing "1" then "2" gives "12" with slashAllowed true, so the text
                    // becomes "12/" and the cursor moves to the end. The nested setText runs the
                    // watcher again on "12/", whose length is 3, so it does not append twice.
                    if (s.length() == 2 && slashAllowed) {
                        final String newS = s.toString() + '/';
                        validityEdit.setText(newS);
                        validityEdit.setSelection(newS.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } else {
            mExpireView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化电话视图
     */
    private void initPhoneView() {
        // The phone row is always shown, unlike the other rows, so phoneEdit is set whenever the
        // view exists.
        defaultPhoneNum = getArguments().getString("telphoneNum");
        View telView = findViewSafe(R.id.f_b_phone_layout);
        TextView titleText = (TextView) telView.findViewById(R.id.f_b_item_title);
        ImageView clearImageView = telView.findViewById(R.id.f_b_item_clear_img);
        clearImageView.setVisibility(View.VISIBLE);
        String title = getString(ResIdsMain.f_b_bank_phone_num);
        titleText.setText(title);
        phoneEdit = (EditText) telView.findViewById(R.id.f_b_item_input);
        String phoneTip = getString(ResIdsMain.f_b_bank_phone_hint);
        phoneEdit.setHint(phoneTip);
        // Caps input at 11 characters, matching the length the delete-key listener tests for.
        phoneEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(11)
        });
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        CardNumberFormatter.addLengthListener(phoneEdit, new TextLengthListener() {
            @Override
            public void onLengthChanged(int length) {
                // A prefilled masked number also counts as valid, since the field then has text.
                phoneValid = length > 0;
                if (phoneValid) {
                    clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_clear_no_color));
                    clearImageView.setTag(R.id.drawable, R.drawable.f_draw_clear_no_color);
                } else {
                    clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_arrow_right));
                    clearImageView.setTag(R.id.drawable, R.drawable.f_draw_arrow_right);
                }
                updateNextButton();
            }
        });

        // Pressing delete while the trimmed text is exactly 11 characters wipes the whole field
        // instead of one character and drops the prefilled number, so getToken falls back to what
        // the user types next. Returning true consumes the key so the normal single-character
        // delete does not also run.
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DEL)
                        && (phoneEdit != null)
                        && phoneEdit.getText().toString().trim().toCharArray().length == 11) {
                    phoneEdit.setText("");
                    defaultPhoneNum = "";
                    deleteDefaultPhoneNum = true;
                    return true;
                } else {
                    return false;
                }
            }
        });

        //有默认电话时显示掩码，并把右侧图标设为清除图标
        if (!TextUtils.isEmpty(defaultPhoneNum)) {
            // Shows the masked number while defaultPhoneNum keeps the real one; phoneValid is set
            // directly so the next button does not wait for a listener call.
            phoneEdit.setText(MaskUtils.maskPhone(defaultPhoneNum));
            clearImageView.setImageDrawable(ThemeColorHelper.getDrawable(getContext(), R.drawable.f_draw_clear_no_color));
            phoneValid = true;
        }
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present the icon acts as clear, dropping the default number like the
                // delete key does; with an empty field it explains the phone requirement in a
                // dialog built from a custom layout.
                if (phoneValid) {
                    PingbackHelper.createPingback("t", "20")
                            .addParam("rpage", "input_cardinfo")
                            .addParam("rseat", "info_clear")
                            .send();

                    phoneEdit.setText("");
                    defaultPhoneNum = "";
                    deleteDefaultPhoneNum = true;
                } else {
                    PingbackHelper.createPingback("t", "20")
                            .addParam("rpage", "input_cardinfo")
                            .addParam("rseat", "info_phoneno")
                            .send();
                    StatsReporter.reportStart("pay_input_cardinfo", "input_cardinfo",
                            "info_phoneno");
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View chargeLayout = inflater.inflate(R.layout.f_b_phone_pop_window, null);
                    PayDialogUtils.showDialog(getActivity(), getString(ResIdsMain.f_b_card_phone_dialog_title),
                            getString(ResIdsMain.f_b_card_phone_dialog_msg), getString(ResIdsMain.f_b_card_phone_dialog_ok),
                            chargeLayout);
                    // The dialog layout is themed after showDialog has received it, so the colours
                    // are applied to the view it displays.
                    applyDialogTheme(chargeLayout, getActivity());
                }
            }
        });
    }

    /**
     * Turns "MM/YY" into "YYMM" for the presenter, e.g. "12/25" splits into "12" and "25" and
     * returns "2512". Empty input, more than five characters, "00/00", or text without exactly one
     * slash return the input unchanged; all but the empty case also show a toast.
     */
    private String convertValidity(String validity) {
        if (!TextUtils.isEmpty(validity)) {
            if (validity.length() > 5 || validity.length() < 0 || validity.equals("00/00")) {
                ToastUtils.showToast(getActivity(), getString(ResIdsMain.f_b_input_validate_alert));
            } else {
                String[] validityArray = validity.split("/");
                if (validityArray.length == 2) {
                    return validityArray[1] + validityArray[0];
                } else {
                    ToastUtils.showToast(getActivity(), getString(ResIdsMain.f_b_input_validate_alert));
                }
            }
        }
        return validity;
    }

    /**
     * The getters below back the VerifyUserView contract that the presenter reads; most return
     * launch arguments unchanged, and the rest fall back to what was typed.
     */
    @Override
    public String getCardNumber() {
        return getArguments().getString("card_num");
    }

    @Override
    public String getBankCode() {
        return getArguments().getString("uid");
    }

    @Override
    public String getIdCardNumber() {
        return getArguments().getString("card_type");
    }

    /**
     * A name passed in the arguments wins over typed text; the edit field is read only when no
     * name was supplied, which is also the only case in which it exists.
     */
    @Override
    public String getUserName() {
        String name = getArguments().getString("user_name");
        if (TextUtils.isEmpty(name) && nameEdit != null) {
            name = nameEdit.getText().toString().trim();
        }
        return name;
    }

    @Override
    public String getSmsCode() {
        return getArguments().getString("order_code");
    }

    /**
     * Returns the unmasked default phone while it is kept, otherwise the typed digits, and an
     * empty string when neither exists.
     */
    @Override
    public String getToken() {
        if(!TextUtils.isEmpty(defaultPhoneNum)) {
            return defaultPhoneNum;
        } else if(phoneEdit != null) {
            return phoneEdit.getText().toString().trim();
        }
        return "";
    }

    /**
     * Returns the trimmed CVV text, or an empty string when the CVV row was not built.
     */
    @Override
    public String getCertType() {
        if (cvvEdit != null) {
            return cvvEdit.getText().toString().trim();
        }
        return "";
    }

    /**
     * Returns the expiry in the form produced by convertValidity, so reading it can show a toast
     * as a side effect.
     */
    @Override
    public String getRealName() {
        if (validityEdit != null) {
            return convertValidity(validityEdit.getText().toString());
        }
        return convertValidity("");
    }

    /**
     * Prefers id_card from the arguments and falls back to the typed ID number only when that is
     * empty.
     */
    @Override
    public String getCertNo() {
        String idNum = getArguments().getString("id_card");
        if (TextUtils.isEmpty(idNum) && idCardEdit != null) {
            idNum = idCardEdit.getText().toString().trim();
        }
        return idNum;
    }

    @Override
    public String getCardHolder() {
        return cardInfoBlock;
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        // The host activity's loading dialog, shown through finishFlow.
        finishFlow();
    }

    /**
     * Navigates back and records a back event.
     */
    @Override
    public void hideLoading4() {
        goBack();
        reportBack();
    }


    /**
     * Closes any open dialog before showing the message in a new one, then reports it; an empty
     * message is reported under a default text by reportError.
     */
    @Override
    public void showToast(String msg) {
        dismissDialog();
        PayDialogUtils.showDialog(getActivity(), msg, "");
        reportError(msg);
    }


    /**
     * Called with the verification reply: records the next tap, closes the dialog, then copies the
     * reply keys plus uid, fromPage and phone into a bind-card bean. The bean goes as a JSON
     * string in the bundle built by BankCardNavigator and is passed to forwardToActivity.
     */
    @Override
    public void showUserInfo(WVerifyUserInfoModel data) {
        reportNext();
        dismissDialog();

        FBindBankCardBean bankCardBean = new FBindBankCardBean();
        bankCardBean.cache_key = data.cache_key;
        bankCardBean.order_code = data.order_code;
        bankCardBean.trans_seq = data.trans_seq;
        bankCardBean.uid = getArguments().getString("uid");
        bankCardBean.sms_key = data.sms_key;
        bankCardBean.fromPage = getArguments().getString("fromPage");
        // getToken gives the unmasked default number when the user kept it, not the masked text
        // shown in the field.
        bankCardBean.tel = getToken();

        String result = new Gson().toJson(bankCardBean);
        Bundle bun = BankCardNavigator.buildBundle(1, 0, result);
        forwardToActivity(2, bun);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        reportBack();
    }

    /**
     * Saves only rows that were built; a hidden row leaves its key absent.
     */
    @Override
    protected void onSaveViewState(Bundle outState) {
        super.onSaveViewState(outState);
        if (outState != null) {
            outState.putBoolean("isDeleteDefaultPhoneNum", deleteDefaultPhoneNum);
            if (nameEdit != null) {
                outState.putString("name", nameEdit.getText().toString());
            }
            if (idCardEdit != null) {
                outState.putString("id", idCardEdit.getText().toString());
            }
            if (cvvEdit != null) {
                outState.putString("code", cvvEdit.getText().toString());
            }
            if (validityEdit != null) {
                outState.putString("validity", validityEdit.getText().toString());
            }
            if (phoneEdit != null) {
                outState.putString("tel", phoneEdit.getText().toString());
            }
        }
    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        // Restores the deletion flag first so that a deleted default number stays deleted;
        // otherwise getToken would return the old default instead of the restored typed text.
        super.onRestoreViewState(savedInstanceState);
        if (savedInstanceState != null) {
            deleteDefaultPhoneNum = savedInstanceState.getBoolean("isDeleteDefaultPhoneNum");
            if (deleteDefaultPhoneNum) {
                defaultPhoneNum = "";
            }
            // Keys that were never saved give null here, which setText shows as an empty field.
            if (nameEdit != null) {
                nameEdit.setText(savedInstanceState.getString("name"));
            }
            if (idCardEdit != null) {
                idCardEdit.setText(savedInstanceState.getString("id"));
            }
            if (cvvEdit != null) {
                cvvEdit.setText(savedInstanceState.getString("code"));
            }
            if (validityEdit != null) {
                validityEdit.setText(savedInstanceState.getString("validity"));
            }
            if (phoneEdit != null) {
                phoneEdit.setText(savedInstanceState.getString("tel"));
            }
        }
    }

    /**
     * The rows are built before the base call, so the edit fields and protocol views already exist
     * when the base class runs its own view-created work.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initNameView();
        initProtocolView();
        initIdCardView();
        initCvvView();
        initExpireView();
        initPhoneView();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebinds the next button on each resume, starting it disabled and handing clicks to the
     * presenter; updateNextButton can only take effect from here on.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        showErrorMessage(presenter, getString(ResIdsMain.f_b_error_pay_less_than));

        nextButton = (TextView) findViewSafe(R.id.f_b_card_next_btn);
        nextButton.setEnabled(false);
        ThemeColorHelper.applyTextPrimaryColor(nextButton, getActivity());
        nextButton.setOnClickListener(presenter.getClickListener());

        showOffPrice();
        fillBankCardInfo();

        // Run again on every resume, which puts the checkbox tag back to false and the unselected
        // image, so a shown protocol must be ticked again after each resume.
        initProtocolView();
    }


    /**
     * Shows the order summary only when has_off is true, off_price and fee are both above zero,
     * and subject is non-empty; otherwise the summary row keeps its layout visibility.
     */
    private void showOffPrice() {
        boolean hasDiscountPrice = getArguments().getBoolean("has_off");
        int totalPrice = getArguments().getInt("off_price");
        int fee = getArguments().getInt("fee");
        String subject = getArguments().getString("subject");

        if (hasDiscountPrice && totalPrice > 0 && !TextUtils.isEmpty(subject) && fee > 0) {
            RelativeLayout summaryView = (RelativeLayout) findViewSafe(R.id.f_b_order_info_root);
            summaryView.setVisibility(View.VISIBLE);

            TextView titleText = (TextView) findViewSafe(R.id.f_b_order_name);
            titleText.setText(subject);

            TextView feeText = (TextView) findViewSafe(R.id.f_b_order_price);
            feeText.setText(Html.fromHtml(getString(ResIdsMain.f_b_pay_money_price, MoneyFormatUtils.formatAmount(totalPrice, 1))));

            TextView discountFeeText = (TextView) findViewSafe(R.id.f_b_order_credit_point);
            discountFeeText.setText(Html.fromHtml(getString(ResIdsMain.f_b_pay_money_coupon, MoneyFormatUtils.formatAmount(fee, 1))));
        }
    }

    /**
     * Fills the read-only card row: the bank logo when bank_code is present, a "name, type, (last
     * digits)" label when all three parts are present, and the gift hint when has_gift is true and
     * gift_msg is non-empty.
     */
    private void fillBankCardInfo() {
        LinearLayout bankCardRow = (LinearLayout) findViewSafe(R.id.f_b_bank_card_ll);
        String bankCode = getArguments().getString("bank_code");
        if (!TextUtils.isEmpty(bankCode)) {
            String bankLogoUrl = "https://pay.example/image/bank_icon/" + bankCode;
            ImageView bankImage = bankCardRow.findViewById(R.id.f_b_bank_icon);
            // The logo address is stored as the view tag before ImageLoader.reset is called on
            // that view.
            bankImage.setTag(bankLogoUrl);
            ImageLoader.reset(bankImage);
            bankImage.setVisibility(View.VISIBLE);
        }
        String bankName = getArguments().getString("bank_name");
        String bankCardType = getArguments().getString("card_type_string");
        String bankCardNumberLast = getArguments().getString("card_num_last");
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardType) && !TextUtils.isEmpty(bankCardNumberLast)) {
            // Example: bank name "A", type "Debit" and last digits "1234" give "ADebit(1234)"; the
            // field is made non-focusable so it cannot be edited.
            StringBuilder sb = new StringBuilder(bankName);
            sb.append(bankCardType).append("(").append(bankCardNumberLast).append(")");
            EditText bankCardInfo = bankCardRow.findViewById(R.id.f_b_item_input);
            bankCardInfo.setText(sb.toString());
            bankCardInfo.setFocusable(false);
        }

        boolean hasGiftInfo = getArguments().getBoolean("has_gift");
        String giftMsg = getArguments().getString("gift_msg");
        if (hasGiftInfo && !TextUtils.isEmpty(giftMsg)) {
            LinearLayout giftInfoLayout = bankCardRow.findViewById(R.id.f_b_gift_layout);
            giftInfoLayout.setVisibility(View.VISIBLE);
            TextView giftInfoHint = bankCardRow.findViewById(R.id.f_b_gift_hint);
            giftInfoHint.setText(giftMsg);
        }

    }

    /**
     * Sets up the protocol checkbox as unchecked and wires its toggle, then lets updateProtocol
     * decide whether the row shows at all.
     */
    private void initProtocolView() {
        protocolView = findViewSafe(R.id.pay_f_bind_protocol_rl);
        protocolCheck = (ImageView) findViewSafe(R.id.pay_f_bind_checkbox);
        protocolCheck.setTag(false);
        protocolCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.f_draw_bind_checkbox_unselect));
        protocolCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the Boolean tag and swaps the checkbox image to match, then re-evaluates
                // the next button.
                protocolCheck.setTag(!((Boolean) protocolCheck.getTag()));
                if ((boolean) protocolCheck.getTag()) {
                    protocolCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.f_draw_bind_checkbox_select));
                } else {
                    protocolCheck.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.f_draw_bind_checkbox_unselect));
                }
                updateNextButton();
            }
        });
        protocolText = (TextView) findViewSafe(R.id.pay_f_bind_protocol_text);
        updateProtocol();
    }

    private void updateProtocol() {

        FBankProtocolModel protocol = (FBankProtocolModel) getArguments().getSerializable("protocol");
        // With no protocol or an empty title the row is hidden and the tag is forced true, so the
        // missing checkbox does not block the next button.
        if (protocol == null || CommonUtils.isEmptyString(protocol.title)) {
            //若协议为空则隐藏布局
            protocolCheck.setTag(true);
            protocolView.setVisibility(View.GONE);
            return;
        }
        // A visible protocol starts unchecked, including when applyTheme calls this method again.
        protocolCheck.setTag(false);
        protocolView.setVisibility(View.VISIBLE);
        // Text colour and link colour each follow the app's night-mode setting.
        protocolText.setTextColor(PayInfoUtils.isAppNightMode(getContext()) ? ContextCompat.getColor(getContext(), R.color.f_ui_a2_dark) : ContextCompat.getColor(getContext(), R.color.f_color_textPrimary));
        protocolText.setText(TextHighlightUtils.highlightWithClick(
                CommonUtils.nullToEmpty(protocol.title),
                ContextCompat.getColor(getContext(), PayInfoUtils.isAppNightMode(getContext()) ? R.color.f_f_common_selector_high_color_dark : R.color.f_f_common_selector_high_color),
                new TextHighlightUtils.OnSpanClickListener() {
                    @Override
                    public void onRangeClick(TextHighlightUtils.Range2 range) {
                        String url = "";
                        String title = "";
                        // The index of the tapped span selects an entry of protocolList; an index
                        // past the end, or an entry with no url, leaves url empty and the tap does
                        // nothing.
                        int index = range.getIndex();
                        if (index >= protocol.protocolList.size()) {
                        } else {
                            title = protocol.protocolList.get(index).name;
                            url = protocol.protocolList.get(index).url;
                        }
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        QYPayWebviewBean webviewBean = new QYPayWebviewBean.Builder().setTitle(title)
                                .setUrl(url).build();
                        PayInfoUtils.toWebview(getContext(), webviewBean);
                    }

                    @Override
                    public void onTagsClick(TextHighlightUtils.Range2 range2, List<String> list) {

                    }

                }));
        // Without LinkMovementMethod the clickable spans in the protocol text would not receive
        // taps.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 必填项都已填写且协议已勾选时才可点击下一步
    private void updateNextButton() {
        // Listeners can fire during view setup, before onPageResume has assigned the button.
        if (nextButton == null) {
            return;
        }

        // The four branches reduce to one rule: name, ID, phone and checkbox must all be true,
        // plus cvvValid only when the CVV is required and expireValid only when the expiry is
        // required.
        if (cvvRequired && expireTimeRequired) {
            nextButton.setEnabled(nameValid && idCardValid && phoneValid && (boolean) protocolCheck.getTag() && cvvValid && expireValid);
        } else if (cvvRequired && !expireTimeRequired) {
            nextButton.setEnabled(nameValid && idCardValid && phoneValid && (boolean) protocolCheck.getTag() && cvvValid);
        } else if (!cvvRequired && expireTimeRequired) {
            nextButton.setEnabled(nameValid && idCardValid && phoneValid && (boolean) protocolCheck.getTag() && expireValid);
        } else {
            nextButton.setEnabled(nameValid && idCardValid && phoneValid && (boolean) protocolCheck.getTag());
        }

        // An enabled button gets the secondary text colour and a disabled one the primary colour.
        if (nextButton.isEnabled()) {
            ThemeColorHelper.applyTextSecondaryColor(nextButton, getActivity());
        } else {
            ThemeColorHelper.applyTextPrimaryColor(nextButton, getActivity());
        }
    }

    /**
     * Restyles one row for the current theme. The right-hand icon is reloaded from the drawable id
     * saved in its R.id.drawable tag, falling back to the arrow when no id was saved, so a theme
     * switch keeps the icon the row last showed.
     */
    private void applyInputRowTheme(Context context, View row) {
        row.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.f_pw_page_bg));
        TextView itemTitle = row.findViewById(R.id.f_b_item_title);
        itemTitle.setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));
        EditText itemInput = row.findViewById(R.id.f_b_item_input);
        itemInput.setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));
        itemInput.setHintTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textTertiary));
        ImageView itemClearOrArrowImage = row.findViewById(R.id.f_b_item_clear_img);
        Object tag = itemClearOrArrowImage.getTag(R.id.drawable);
        if (tag != null && tag instanceof Integer) {
            itemClearOrArrowImage.setImageDrawable(ThemeColorHelper.getDrawable(context, (int) tag));
        } else {
            itemClearOrArrowImage.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.f_draw_arrow_right));
        }

        // Gift title, image and hint are styled on every row passed in, not only on the card row
        // that shows the gift hint.
        TextView giftTitle = row.findViewById(R.id.f_b_gift_title);
        giftTitle.setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));

        ImageView giftImg = row.findViewById(R.id.f_b_gift_img);
        giftImg.setImageDrawable(ThemeColorHelper.getDrawable(context, R.drawable.f_draw_arrow_right_image_theme));

        TextView giftHint = row.findViewById(R.id.f_b_gift_hint);
        giftHint.setTextColor(ThemeColorHelper.getColor(context, R.color.f_f_common_selector_high_color));

        View dividingLine = row.findViewById(R.id.f_b_item_divider);
        dividingLine.setBackgroundColor(ThemeColorHelper.getColor(context, R.color.f_pw_divider));
    }

    /**
     * Colours the phone help dialog's layout for the current theme; any exception while finding or
     * styling its views is caught and ignored, leaving the dialog as inflated.
     */
    private void applyDialogTheme(View dialogView, Context context) {
        try {
            dialogView.findViewById(R.id.f_pw_bg_root).setBackgroundColor(ThemeColorHelper.getColor(context, R.color.f_common_layer_black_color));
            dialogView.findViewById(R.id.f_pop_title_bg_id).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.f_top_radius_bg));
            ((TextView) dialogView.findViewById(R.id.f_b_popup_title)).setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));
            dialogView.findViewById(R.id.f_b_pop_layout).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.f_item_bg));
            ((TextView) dialogView.findViewById(R.id.f_b_phone_pop_tv)).setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));
            dialogView.findViewById(R.id.f_b_phone_pop_layout).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.f_item_bg));
            ((TextView) dialogView.findViewById(R.id.f_b_phone_pop_msg)).setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textPrimary));
            ((TextView) dialogView.findViewById(R.id.f_b_pop_tv_next)).setTextColor(ThemeColorHelper.getColor(context, R.color.f_color_textSecondary));
            dialogView.findViewById(R.id.f_b_pop_tv_next).setBackground(ThemeColorHelper.getDrawable(context, R.drawable.f_top_radius_bg));
        } catch (Exception e) {

        }
    }


    /**
     * visibleDuration comes from the base fragment and is sent both as a pingback rtime value and
     * to StatsReporter.
     */
    private void reportPageOut() {
        PingbackHelper.createPingback("t", "22")
                .addParam("rpage", "input_cardinfo_out")
                .addParam("rtime", String.valueOf(visibleDuration))
                .send();
        StatsReporter.reportWithTime("pay_input_cardinfo", visibleDuration);

    }

    /**
     * An empty message is replaced by a fixed English text so the error event always carries a
     * message.
     */
    private void reportError(String tip) {
        if (TextUtils.isEmpty(tip)) {
            tip = "The info of the bank card is wrong";
        }
        PingbackHelper.createPingback("t", "21")
                .addParam("rpage", "input_cardinfo")
                .addParam("rseat", "error_msg")
                .addParam("mcnt", tip)
                .send();

        // The error text is added to the shared stats parameters under err_msg before they are
        // sent.
        Map<String, String> commonParams = StatsReporter.commonParams();
        commonParams.put("err_msg", tip);
        StatsReporter.sendWithParams("21", "pay_input_cardinfo", "input_cardinfo", "error_msg", commonParams);

    }

    /**
     * Records the tap that led to a successful verification, in both reporting channels.
     */
    private void reportNext() {
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "input_cardinfo")
                .addParam("rseat", "next")
                .send();

        StatsReporter.reportStart("pay_input_cardinfo", "input_cardinfo",
                "next");
    }

    /**
     * Sent from hideLoading4 and from onLeave.
     */
    private void reportBack() {
        PingbackHelper.createPingback("t", "20")
                .addParam("rpage", "input_cardinfo")
                .addParam("rseat", "back")
                .send();

        StatsReporter.reportStart("pay_input_cardinfo", "input_cardinfo",
                "back");
    }

    /**
     * Reports on each resume whether a prefilled phone number is still in use, tagged with the
     * block key from buildBlockKey; after the user deletes the default number this becomes
     * autophone_N.
     */
    private void reportAutoPhone() {
        String cnt = (!TextUtils.isEmpty(defaultPhoneNum)) ? "autophone_Y" : "autophone_N";

        PingbackHelper.createPingback("t", "22")
                .addParam("rpage", "input_cardinfo")
                .addParam("block", cardInfoBlock)
                .addParam("mcnt", cnt)
                .send();

        Map<String, String> commonParams = StatsReporter.commonParams();
        commonParams.put("stat",cnt);
        StatsReporter.sendWithParams("22", "pay_input_cardinfo", cardInfoBlock, "", commonParams);

    }
}
