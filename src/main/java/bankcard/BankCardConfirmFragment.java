/*
 * Shows a scanned bank card image with its number split into editable groups, lets the user
 * correct the digits, and hands the joined number to the presenter set through setPresenter.
 * onCreate reads the bitmap and the number from the arguments. onViewCreated builds one EditText
 * per group, with dividers between them. A shared TextWatcher enables the confirm button only
 * while the total digit count is 16 to 19. When verifyCardNum delivers the server result, the
 * fragment either asks the presenter to hide the quick card or opens BankCardInfoFragment, passing
 * the model fields and several of its own arguments.
 */
package bankcard;

import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.base.toast.PayToast;

import app.pay.card.BankCardInfoFragment;
import bankcard.contract.QuickPayPresenter;
import bankcard.contract.QuickPayView;
import pay.fragment.PayStatusFragment;
import pingback3.PingbackEvents;
import app.pay6.CardInfoPresenter;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import stats.report.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class BankCardConfirmFragment extends PayStatusFragment implements QuickPayPresenter, View.OnClickListener {
    /**
     * Shared by every group input, so any edit recounts all groups. For example, groups of 4+4+4+4
     * give 16 and enable the button, while 4+4+4+3 give 15 and disable it.
     */
    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int textLength = 0;
            for (EditText input : cardInputs) {
                textLength += input.length();
            }
            confirmButton.setEnabled(textLength <= 19 && textLength >= 16);
        }
    };
    private LinearLayout numberContainer;

    Button confirmButton;
    private Bitmap cardBitmap;
    private String cardNumber;
    private String fromPage;
    private ImageView cardImage;
    /**
     * cardGroups and cardInputs line up by index: one input per group, in number order.
     */
    private String[] cardGroups;
    private List<EditText> cardInputs;
    private View rootView;

    public BankCardConfirmFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The bundle must carry extra.bitmap and extra.card.number; cardNumber must be non-null
        // because onViewCreated reads its length and splits it.
        if (args == null) {
            throw new IllegalArgumentException("Use newInstance to create this fragment");
        }
        cardBitmap = (Bitmap) args.getParcelable("extra.bitmap");
        cardNumber = args.getString("extra.card.number");

        PingbackEvents.createPingback("t", "22").addParam("rpage", "bankcard_confirm").send();
        StatsReporter.reportClick("pay_bankcard_confirm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_bankcard_confirm, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardImage = (ImageView)rootView.findViewById(R.id.image_card);
        numberContainer = (LinearLayout) rootView.findViewById(R.id.ll_card_num_container);
        confirmButton = (Button) rootView.findViewById(R.id.button_confirm_scan_card);
        // setPresenter must be called before the view is created, since the presenter's click
        // listener is attached here.
        confirmButton.setOnClickListener(presenter.getClickListener());
        // The initial enabled state applies the same 16 to 19 rule to the scanned number that the
        // watcher applies after edits.
        confirmButton.setEnabled(cardNumber.length() <= 19 && cardNumber.length() >= 16);
        cardGroups = splitCardNumber(cardNumber);
        cardInputs = new ArrayList<>(cardGroups.length);
        for (int i = 0; i < cardGroups.length; i++) {
            String num = cardGroups[i];
            // Groups 0 to 3 accept 4 digits and group 4 accepts 3, so five groups allow at most 19
            // digits; any group past index 4 keeps a limit of 4.
            int maxLength = 4;
            if (i == 4) {
                maxLength = 3;
            }
            // Every group except the last gets a one-pixel divider after it.
            EditText input = addCardGroupInput(numberContainer, num, maxLength, i != cardGroups.length - 1);
            cardInputs.add(input);
        }
        cardImage.setImageBitmap(cardBitmap);
        bindHeader();
        // fromPage is read after the views are built; verifyCardNum compares it with
        // from_withdraw.
        fromPage = getArguments().getString("fromPage");
    }

    private EditText addCardGroupInput(LinearLayout parent, String group, int len, boolean hasDivider) {
        EditText input = new EditText(getContext());
        input.setMaxLines(1);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        input.setFilters(FilterArray);
        input.setText(group);
        input.setGravity(Gravity.CENTER);
        input.setBackgroundColor(0);
        input.setTextColor(getResources().getColor(R.color.cardNumberText));
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher is added after setText, so filling in the initial group does not run it
        // while cardInputs is still being built.
        input.addTextChangedListener(cardNumberWatcher);

        // Zero width with weight 1 makes every group input take an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        parent.addView(input, params);
        if (hasDivider) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.cardNumberDivider);
            parent.addView(view, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return input;
    }

    private void bindHeader(){
        TextView title = (TextView)rootView.findViewById(R.id.title);
        title.setText(getString(ResIdsMain.confirmTitle));
        ImageView back = (ImageView)rootView.findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    private QuickPayView presenter;

    @Override
    public String getCardNumber() {
        return joinCardNumber();
    }

    /**
     * Groups are trimmed and joined with no separator; empty padding groups add nothing, so the
     * result is just the digits in order.
     */
    private String joinCardNumber() {
        StringBuilder builder = new StringBuilder();
        for (EditText input : cardInputs) {
            Editable edit = input.getText();
            if (edit != null) {
                builder.append(edit.toString().trim());
            }
        }
        return builder.toString();
    }

    // Splits the number into groups of four, padding with empty groups up to at least four
    private String[] splitCardNumber(String number) {
        int len = number.length();
        // This is the ceiling of len/4. For 19 digits, 18/4+1 = 5 groups of 4,4,4,4,3; for 6
        // digits, 2 groups padded to four as "1234","56","","". An empty number gives -1/4+1 = 1
        // needed group, whose substring(0,0) is empty, so four empty groups result.
        int neededGroups = (len - 1) / 4 + 1;
        int gn = neededGroups;
        if (gn < 4) {
            gn = 4;
        }
        String[] groups = new String[gn];
        for (int i = 0; i < gn; i++) {
            if (i < neededGroups) {
                int end = 4*(i+1);
                if (end > len) {
                    end = len;
                }
                groups[i] = number.substring(4*i, end);
            }else {
                groups[i] = "";
            }
        }
        return groups;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            goBack();
        }
    }

    @Override
    public void showLoading() {
        finishFlow();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /** Clears the number groups so the number can be typed again. */
    @Override
    public void showNumError() {
        for (EditText input : cardInputs) {
            input.setText("");
        }
    }

    public void showQuickCard() {

    }

    @Override
    public void verifyCardNum(WVerifyBankCardNumModel model) {
        dismissDialog();//隐藏加载对话框
        String value = model.card_type;
        // The presenter hides the quick card only when the page was opened from withdraw and the
        // card type is "2" or "3". Every other result, including a null fromPage or card_type,
        // opens the card info page.
        if ("from_withdraw".equals(fromPage) && ("2".equals(value) || "3".equals(value))  ) {
            presenter.hideQuickCard();
        } else {
            showCardNumResult(model);
        }
    }

    @Override
    public void cancelPay() {
        goBack();
    }

    @Override
    public void showCardInfo(WBankCardInfoModel model) {

    }

    @Override
    public void showCardDetail(WBankCardInfoModel model) {

    }

    @Override
    public String getCardHolder() {
        // Reads the holder name from the argument key contract; returns null when the key is
        // absent.
        Bundle bundle = getArguments();
        String name = bundle.getString("contract");
        return name;
    }

    @Override
    public void showPromotion(WPromotionalInfoModel wPromotionalInfoModel) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void showErrorToast(String text) {
        // A null or empty message falls back to the defaultError string resource.
        if (!TextUtils.isEmpty(text))
            PayToast.showText(getActivity(), text);
        else
            PayToast.showResource(getActivity(), ResIdsMain.defaultError);
    }

    @Override
    public void showToast(String msg) {
        dismissDialog();//隐藏加载对话框
        showErrorToast(msg);
    }

    @Override
    public String getBankCode() {
        Bundle bundle = getArguments();
        String code = bundle.getString("order_code");//传递过来的是order_code
        return code;
    }

    @Override
    public void setPresenter(QuickPayView presenter) {
        // A null presenter is ignored, and any earlier presenter stays in place.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void showCardNumResult(WVerifyBankCardNumModel model) {
            BankCardInfoFragment infoFragment = new BankCardInfoFragment();
            new CardInfoPresenter(getActivity(), infoFragment);
            Bundle arguments = new Bundle();
            arguments.putString("uid", model.uid);
            arguments.putString("id_card", model.id_card);
            arguments.putString("user_name", model.user_name);//showCardNumResult中显示，都是从verifyCardNum的model中取，哪里有就从哪里取
            arguments.putString("bank_code", model.bank_code);
            arguments.putString("bank_name", model.bank_name);
            arguments.putString("card_type", model.card_type);
            arguments.putString("card_type_string", model.card_type_string);
            arguments.putString("order_code", model.order_code);
            // card_num comes from the edited groups, not the scanned cardNumber, so the user's
            // corrections carry forward.
            arguments.putString("card_num", getCardNumber());
        arguments.putString("card_num_last", model.card_num_last);
        arguments.putString("fromPage", fromPage);

        arguments.putString("bank_protocol_url", model.bank_protocol_url);
        arguments.putString("bank_protocol_name", model.bank_protocol_name);
        arguments.putString("addition_protocol_url", model.addition_protocol_url);
        arguments.putString("addition_protocol_name", model.addition_protocol_name);
        arguments.putString("subject", model.subject);
        // fee, has_off and off_price are copied from this fragment's own arguments; missing keys
        // give null, false and 0.
        arguments.putString("fee", getArguments().getString("fee"));
        arguments.putBoolean("has_off", getArguments().getBoolean("has_off"));
        arguments.putInt("off_price", getArguments().getInt("off_price"));
        arguments.putBoolean("has_gift", model.has_gift);
        arguments.putString("gift_msg", model.gift_msg);
        arguments.putString("telphoneNum", model.telphoneNum);
        arguments.putBoolean("needCvv", model.needCvv);
        arguments.putBoolean("needExpireTime", model.needExpireTime);
        arguments.putBoolean("isShowIdCardNum", model.isShowIdCardNum);

        infoFragment.setArguments(arguments);
        // When the presenter's getQuickPresenter returns a BankCardConfirmFragment, the top
        // back-stack entry is popped synchronously before the info page is pushed.
        if (presenter.getQuickPresenter() instanceof BankCardConfirmFragment) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
            pushPageWithAnim(infoFragment, true, false);
    }

}
