/*
 * Shows the result of a bank card scan: the card image and the recognized number, split into
 * editable groups, so the user can correct digits before confirming. The arguments must carry the
 * bitmap and the number; onCreate throws when there are no arguments. The presenter must be
 * attached before onViewCreated, because its click listener is wired to the confirm button there.
 * After confirming, the presenter reads getCardNumber and calls onQueryResult, which either hands
 * the card type back to the presenter or opens the user-info verification state with the query
 * data.
 */
package com.iqiyi.pay.wallet.scan.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.pingback.PingbackBuilder;
import com.iqiyi.basepay.pingback.PingbackSender;
import app.util6.ToastUtils;
import com.iqiyi.pay.base.PayBaseFragment;
import com.iqiyi.pay.wallet.bankcard.contract.BankCardScanContract.BankCardScanPresenter;
import com.iqiyi.pay.wallet.bankcard.contract.BankCardScanContract.BankCardScanView;
import com.iqiyi.pay.wallet.bankcard.model.BankCardError;
import com.iqiyi.pay.wallet.bankcard.model.BankCardQueryResult;
import com.iqiyi.pay.wallet.bankcard.presenter.BankCardVerifyRouter;
import com.iqiyi.pay.wallet.bankcard.states.WVerifyUserInfoState;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardScanResultState extends PayBaseFragment implements View.OnClickListener, BankCardScanView {

    /**
     * The inflated layout; every findViewById in this fragment goes through it.
     */
    private View rootView;
    //卡号图片
    private ImageView cardImage;
    //卡号分组显示模块
    private LinearLayout cardNumberContainer;
    //分好组的卡号
    private String[] cardNumberGroups;
    //卡号组视图
    List<EditText> numberEdits;
    //下一步按钮
    Button confirmButton;

    /**
     * Read from "extra.bitmap" in onCreate and shown in cardImage.
     */
    private Bitmap cardBitmap;
    /**
     * The scanned number from "extra.card.number". onViewCreated calls length() and splits it, so
     * it must be non-null.
     */
    private String cardNumber;

    /**
     * Read from "fromPage" in onViewCreated. It decides the routing in onQueryResult and is
     * forwarded to the next state.
     */
    private String fromPage;

    /**
     * 监听卡号输入
     */
    private final TextWatcher numberWatcher = new TextWatcher() {
        // Only the state after an edit matters, so these callbacks are empty.
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        public void afterTextChanged(Editable editable) {
            // One group that is too short disables confirm. With groups
            // "6222","0212","3456","7890","12", the fifth has a minimum of 0, so confirm is
            // enabled; cutting the first group to "622" disables it.
            for (EditText numberEdit : numberEdits) {
                Editable text = numberEdit.getText();
                if (text == null) {
                    continue;
                }
                // The least length stored in the tag is compared with the character count here. Any
                // group shorter than it disables confirm; null text is skipped and counts as filled.
                if (text.length() < (Integer) numberEdit.getTag()) {
                    confirmButton.setEnabled(false);
                    return;
                }
            }
            confirmButton.setEnabled(true);
        }
    };

    /**
     * 设置卡号分组的值
     */
    private EditText addNumberEdit(LinearLayout root, String number, int length, boolean hasLineSeparator) {

        EditText editText = new EditText(getContext());
        editText.setMaxLines(1);
        // The LengthFilter caps what can be typed in the group: 3 characters for the fifth group
        // and 4 for the others.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        editText.setText(number);
        editText.setGravity(Gravity.CENTER);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(getResources().getColor(R.color.p_bank_card_item_text_color));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(numberWatcher);

        // Zero width with weight 1 makes every group take an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        root.addView(editText, layoutParams);

        // The caller passes false only for the last group, so 1px separators appear between groups
        // but not after the last one.
        if (hasLineSeparator) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.p_p_c_line);
            root.addView(view, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return editText;
    }

    /**
     * 卡号每四个数字一组进行分组，至少四组
     */
    @NonNull
    private String[] splitCardNumber(String cardNumber) {
        // filled is the count of non-empty groups, and at least four groups are always made. For
        // 17 digits, filled = 16/4+1 = 5, giving groups of 4,4,4,4,1. For 10 digits, filled = 3,
        // giving 4,4,2 and one "". For "", -1/4 is 0 in Java, so filled = 1 and the result is four
        // "" groups.
        int length = cardNumber.length();
        int filled = (length - 1) / 4 + 1;
        int group = filled < 4 ? 4 : filled;
        String[] array = new String[group];
        for (int i = 0; i < array.length; i++) {
            if (i < filled) {
                array[i] = cardNumber.substring(i * 4, Math.min(length, (i + 1) * 4));
            } else {
                array[i] = "";
            }
        }
        return array;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView title = (TextView) rootView.findViewById(R.id.header_title);
        title.setText(getString(R.string.p_credit_card_auth_verify_title));
        ImageView back = (ImageView) rootView.findViewById(R.id.page_header_leftButton);
        back.setOnClickListener(this);
    }

    /**
     * 组装卡号组
     */
    private String joinCardNumber() {

        // Groups are appended in on-screen order, each trimmed, so edits made by the user are what
        // getCardNumber returns.
        StringBuilder sb = new StringBuilder();

        for (EditText numberEdit : numberEdits) {
            Editable text = numberEdit.getText();
            if (text != null) {
                sb.append(text.toString().trim());
            }
        }

        return sb.toString();
    }

    private BankCardScanPresenter presenter;

    @Override
    public String getOrderCode(){
        return getArguments().getString("order_code");
    }

    /**
     * A null argument is ignored, and any presenter already set is kept.
     */
    public void setPresenter(BankCardScanPresenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void onQueryResult(BankCardQueryResult result) {
        dismissDialogs();
        String cardType = result.cardType;
        // Only for the withdraw entry with card type "2" or "3" does the presenter handle the
        // result. Every other case goes on to user-info verification.
        if ("from_withdraw".equals(fromPage) && ("2".equals(cardType) || "3".equals(cardType))) {
            presenter.handleCardType();
        } else {
            goToVerifyUserInfo(result);
        }
    }

    @Override
    public void onQueryError(BankCardError error) {

    }

    @Override
    public void onFailure(String resultMsg) {
        dismissDialogs();
        showToast(resultMsg);
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((BankCardScanPresenter) presenter);
    }

    @Override
    public String getCardNumber() {
        return joinCardNumber();
    }

    @Override
    public void goToVerifyUserInfo(BankCardQueryResult result) {
        WVerifyUserInfoState verifyUserInfoState = new WVerifyUserInfoState();
        new BankCardVerifyRouter(getActivity(), verifyUserInfoState);
        Bundle args = new Bundle();
        args.putString("uid",result.uid);
        args.putString("id_card",result.idCard);
        args.putString("user_name",result.userName);
        args.putString("bank_code",result.bankCode);
        args.putString("bank_name",result.bankName);
        args.putString("card_type",result.cardType);
        args.putString("card_type_string",result.cardTypeString);
        args.putString("order_code",result.orderCode);
        // The number is re-joined from the edit fields rather than taken from the scan, so the
        // user's corrections are passed on.
        args.putString("card_num",getCardNumber());
        args.putString("card_num_last", result.cardNumLast);
        args.putString("fromPage",fromPage);
        args.putString("bank_protocol_url",result.bankProtocolUrl);
        args.putString("bank_protocol_name",result.bankProtocolName);
        args.putString("addition_protocol_url",result.additionProtocolUrl);
        args.putString("addition_protocol_name",result.additionProtocolName);
        args.putString("subject",result.subject);
        // fee, has_off and off_price come from this fragment's arguments rather than from the
        // query result.
        args.putString("fee",getArguments().getString("fee"));
        args.putBoolean("has_off", getArguments().getBoolean("has_off"));
        args.putInt("off_price", getArguments().getInt("off_price"));
        args.putBoolean("has_gift",result.hasGift);
        args.putString("gift_msg",result.giftMsg);
        args.putBoolean("needCvv",result.needCvv);
        args.putBoolean("needExpireTime", result.needExpireTime);
        verifyUserInfoState.setArguments(args);
        // When the presenter's view is a scan result state, this page is popped off the back stack
        // at once before the next state is shown.
        if(presenter.getView() instanceof BankCardScanResultState){
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
        switchFragment(verifyUserInfoState, true, false);

    }

    @Override
    public String getContract(){
        return getArguments().getString("contract");
    }

    @Override
    public void onConfirmClick() {
        popFragmentOrFinish();
    }

    protected void showToast(String errorMsg) {
        // A null or empty message falls back to the network-error string, so a toast is always
        // shown.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(getActivity(), errorMsg);
        } else {
            ToastUtils.showById(getActivity(), R.string.p_network_error);
        }
    }

    @Override
    public void onCancel() {}

    @Override
    public void onRequestStart() {}

    @Override
    public void onClick(View view) {

        // Only the header back button is handled here; the confirm button uses the presenter's
        // listener.
        if (view.getId() == R.id.page_header_leftButton) {
            popFragmentOrFinish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments neither the bitmap nor the number exists, so creation fails early.
        if (bundle == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }
        cardBitmap = bundle.getParcelable("extra.bitmap");
        cardNumber = bundle.getString("extra.card.number");

        ((PingbackBuilder) PingbackSender.create("t","22")
                .add("rpage","bankcard_confirm"))
                .send();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p_scan_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardImage = (ImageView) rootView.findViewById(R.id.p_card_image);
        cardNumberContainer = (LinearLayout) rootView.findViewById(R.id.p_card_number_container);
        confirmButton = (Button) rootView.findViewById(R.id.p_confirm_button);
        // This dereferences the presenter, so it must be attached before the view is created.
        confirmButton.setOnClickListener(presenter.getClickListener());
        // The starting state depends only on the scanned length: 15 digits starts disabled and 16
        // starts enabled. After that, numberWatcher decides after each edit.
        confirmButton.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);
        cardNumberGroups = splitCardNumber(cardNumber);
        numberEdits = new ArrayList<>(cardNumberGroups.length);
        for (int i = 0; i < cardNumberGroups.length; i++) {
            String cardGroup = cardNumberGroups[i];
            // Index 4 is the fifth group, which allows 3 characters; every other group, including
            // any sixth, allows 4.
            int length = i == 4 ? 3 : 4;
            EditText edit = addNumberEdit(cardNumberContainer, cardGroup, length, i != cardNumberGroups.length - 1);
            // Each group must be full except the fifth, which may hold 0 to 3 digits, so confirm
            // takes 16 to 19.
            edit.setTag(i == 4 ? 0 : length);
            numberEdits.add(edit);
        }
        // The bitmap is shown as passed in; it is not scaled here.
        cardImage.setImageBitmap(cardBitmap);
        initTitleBar();
        fromPage = getArguments().getString("fromPage");
    }

}
