/*
 * Runs the screen for transferring money to a bank card, with the payee either taken from a
 * history Payee in the launch intent (mode 1, shown read-only) or typed in as name, card and bank
 * (mode 2). onCreate builds the request, binds the views and asks for config. Replies come back
 * through handleResponse and handleFailure by bean type: 2 for config, 4 for identifying the bank
 * from a card number. A PayeeForm holds the entered data. On Next, input is validated, copied into
 * the TransferRequest and cached, and TransferConfirmActivity is opened, possibly after a delay
 * notice.
 */
package com.baidu.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.TransferRequest;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.DivisionEditText;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.base.widget.PluginEditText;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.CheckUtils;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.transfer.beans.IdentifyBankBean;
import com.baidu.wallet.transfer.beans.TransferBankcardConfigBean;
import com.baidu.wallet.transfer.beans.TransferBeanFactory;
import com.baidu.wallet.transfer.cache.PendingTransferStore;
import com.baidu.wallet.transfer.datamodel.IdentifyBankResponse;
import com.baidu.wallet.transfer.datamodel.Payee;
import com.baidu.wallet.transfer.datamodel.TransferBankCardConfigResponse;
import com.baidu.wallet.transfer.ui.widget.UserInfoDisplayView;

public class TransferBankCardActivity extends TransferBaseActivity
            implements View.OnClickListener {

    private NetImageView bankImage;

    private TextView bankText;

    PluginEditText amountEdit;

    View bankLayout;

    private Button nextButton;

    DivisionEditText cardEdit;

    // 1: payee taken from history, 2: manual input
    private int mode = 2;

    PluginEditText nameEdit;

    private TransferRequest request;

    /**
     * Built during field setup, before any view exists; PayeeForm only touches views when its
     * methods are called later.
     */
    PayeeForm formData = new PayeeForm(this);

    private View inputLayout;

    private UserInfoDisplayView displayLayout;

    TransferBankCardConfigResponse configResponse;

    private ImageView amountTipImg;

    private ImageView cardTipImg;

    private ImageView nameTipImg;

    /**
     * Counts bank-identification requests; identifyCardIfReady allows one per activity instance,
     * so after it goes from 0 to 1 choosing a bank always opens the search list.
     */
    int searchCount = 0;
    
    /**
     * Order matters: input is validated first, then the request is filled and cached, and only
     * then does the confirm page open, now or from onAnnouceDelayDialogOk when annouceDelayDialog
     * returns true.
     */
    private void confirmTransfer(View view) {
        lockButonShortly(view);
        if (formData.collectInput()) {
            fillRequest();
            if (!annouceDelayDialog()) {
                startConfirmActivity();
            }
        }
    }

    private void identifyBank(String card) {
        IdentifyBankBean identifyBean = (IdentifyBankBean) TransferBeanFactory
                .getInstance().getBean(mAct, 4,
                        getTag());
        // With this as the callback, the reply lands in handleResponse or handleFailure under type
        // 4.
        identifyBean.setResponseCallback(this);
        identifyBean.cardNumber = card;
        identifyBean.execBean();
    }

    @Override
    protected String getTag() {
        return TransferBankCardActivity.class.getSimpleName();
    }

    @Override
    public void handleFailure(int type, int errorCode, String msg) {
        switch (type) {
            // A config failure is ignored, leaving configResponse null and the amount hint unset.
            case 2:
                break;
            case 4:
                GlobalUtils.safeDismissDialog(mAct, -2);
                // If the user is still in the card field, a failed lookup sends them to pick the
                // bank by hand; if they have moved on, only the keyboard of the focused field
                // comes back.
                if (cardEdit.hasFocus()) {
                    // 如果此时焦点仍然在输入银行卡的文本框中，则提示
                    GlobalUtils.toast(mAct, ResUtils.getString(getApplicationContext(), "wallet_transfer_bank_info_faild_retry"));
                    // 跳转到银行选择列表页
                    startBankSeacheActivity();
                }else{
                    restoreFocus();
                }
                break;
            default:
                super.handleFailure(type, errorCode, msg);
                break;
        }
    }

    @Override
    public void handleResponse(int type, Object response, String msg) {
        switch (type) {
            case 2:
                configResponse = (TransferBankCardConfigResponse) response;
                setTransferConfig(configResponse);
                // The banner and amount hint are set only when annouceOfflineDialog returns false.
                if (!annouceOfflineDialog()) {
                    annouceShowBanner();
                    amountEdit.setHint(getAmountHint());
                }
                break;
            case 4:
                GlobalUtils.safeDismissDialog(mAct, -2);
                IdentifyBankResponse identifyResponse = (IdentifyBankResponse) response;
                // A reply counts only when both bank name and code are present; otherwise the bank
                // stays as it was and can still be chosen through bankLayout.
                boolean isCardValid = (identifyResponse != null
                        && identifyResponse.card_info != null
                        && !TextUtils.isEmpty(identifyResponse.card_info.bank_name)
                        && !TextUtils.isEmpty(identifyResponse.card_info.bank_code));

                if (isCardValid) {
                    formData.fillFromCard(identifyResponse.card_info.bank_name,
                            identifyResponse.card_info.bank_code,
                            identifyResponse.card_info.bank_code_url);
                }
                restoreFocus();
                break;
            default:
                super.handleResponse(type, response, msg);
                break;
        }
    }

    @Override
    protected void onAnnouceDelayDialogOk() {
        startConfirmActivity();
    }

    final void showBank(String bankName, String bankCodeUrl) {
        // An empty name clears the label and hides the icon; otherwise the default bank icon is
        // set before the URL is passed to the NetImageView.
        if (TextUtils.isEmpty(bankName)) {
            bankText.setText("");
            bankImage.setVisibility(View.GONE);
        } else {
            bankText.setText(bankName);
            bankImage.setVisibility(View.VISIBLE);
            bankImage.setImageResource(ResUtils.drawable(mAct, "wallet_base_icon_bank_default"));
            bankImage.setImageUrl(bankCodeUrl);
        }
    }

    @Override
    public void onClick(View view) {
        String actionName = null;
        if (view == nextButton) {
            confirmTransfer(view);
            // The event label tells history and manual transfers apart.
            actionName = isFromHistory() ? "click_transfer_to_card_from_history" : "click_transfer_to_card";
            PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_detail_click_confirm", "", actionName);
        } else if (view == bankLayout) {
            chooseBank();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayStatisticsUtil.onEvent(mAct.getActivity(), "enterTransferBankCardPage");
        getAnnounce();
        initViews();
        requestConfig();
    }

    @Override
    protected void onGetPayeeFromHistory(Payee payee) {
        // Only recv_type "1" is accepted; mode is not switched here, so the input layout stays
        // visible with locked fields and fillRequest still copies from formData.
        if ("1".equalsIgnoreCase(payee.recv_type)) {
            formData.fillFromPayee(payee);
            showSoftInput(amountEdit);
        } else {
            GlobalUtils.toast(mAct, ResUtils.getString(getApplicationContext(), "wallet_transfer_info_faild_retry"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A bank chosen on another screen comes back through PendingTransferStore; clearing it
        // after use stops the same pick being applied on every resume.
        if (PendingTransferStore.getInstance().hasPendingBank()) {
            String bankName = PendingTransferStore.getInstance().getBankName();
            String bankCode = PendingTransferStore.getInstance().getBankCode();
            String bankUrl = PendingTransferStore.getInstance().getBankCodeUrl();
            formData.fillFromCard(bankName, bankCode, bankUrl);
            showBank(bankName, bankUrl);
            PendingTransferStore.getInstance().clear();
        }
    }

    private void getAnnounce() {
        request = new TransferRequest();
        request.mTransferType = 1;

        Intent intent = mAct.getIntent();
        Payee payee = (Payee) intent
                .getSerializableExtra("intent_transfer_payee");

        // Mode is decided once, here, from the intent; for a history payee the request is
        // prefilled, with card and name trimmed and a missing name turned into "".
        if (payee != null && "1".equalsIgnoreCase(payee.recv_type)) {
            mode = 1;

            request.mAccount = StringUtils.trimAll(payee.recv_card_num);
            request.mPayeeName = TextUtils.isEmpty(payee.recv_name) ? ""
                    : StringUtils.trimAll(payee.recv_name);
            request.mPayeeBankName = payee.recv_bank_name;
            request.mPayeeBankCode = payee.recv_bank_code;
            request.mIconShow = payee.bank_code_url;
            request.mIdTpl = payee.id_tpl;
        } else {
            mode = 2;
        }
    }

    private void initViews() {
        setContentView(ResUtils.layout(mAct, "wallet_transfer_bankcard"));
        initActionBar("wallet_transfer_transfer_bankcard_title");
        displayLayout = (UserInfoDisplayView) findViewById(ResUtils.id(mAct, "display_layout"));
        inputLayout = findViewById(ResUtils.id(mAct, "input_layout"));
        bankLayout = findViewById(ResUtils.id(mAct, "bank_layout"));
        nameEdit = (PluginEditText) findViewById(ResUtils.id(mAct, "name_tv"));
        cardEdit = (DivisionEditText) findViewById(ResUtils.id(mAct, "card_tv"));
        bankText = (TextView) findViewById(ResUtils.id(mAct, "bank_tv"));
        nextButton = (Button) findViewById(ResUtils.id(mAct, "wallet_transfer_nextbtn"));
        bankImage = (NetImageView) findViewById(ResUtils.id(mAct, "bank_im"));
        cardTipImg = (ImageView)findViewById(ResUtils.id(mAct, "card_tip_img"));
        nameTipImg = (ImageView)findViewById(ResUtils.id(mAct, "name_tip_img"));

        amountEdit = (PluginEditText) findViewById(ResUtils.id(mAct, "amount_tv"));
        amountTipImg = (ImageView)findViewById(ResUtils.id(mAct, "amount_tip_img"));

        nameEdit.addTextChangedListener(new NameTextWatcher(this, nameEdit,
                nameTipImg, "wallet_base_history_btn_selector"));
        nameEdit.setOnFocusChangeListener(new BaseFocusListener(this, nameEdit,
                nameTipImg, "wallet_base_history_btn_selector"));
        nameTipImg.setOnClickListener(new NameTipClickListener(this, nameEdit,
                nameTipImg));
        cardEdit.setUseSafeKeyBoard(true);
        cardEdit.setViewType(24);
        cardEdit.addTextChangedListener(new CardTextWatcher(this, cardEdit,
                cardTipImg, ""));
        cardEdit.setOnFocusChangeListener(new CardFocusListener(this, cardEdit,
                cardTipImg, ""));

        cardTipImg.setOnClickListener(new CardTipClickListener(this, cardEdit,
                cardTipImg));

        bankText.addTextChangedListener(new BankTextWatcher(this));

        amountEdit.addTextChangedListener(new AmountTextWatcher(this,
                amountEdit, amountTipImg, "wallet_base_info_btn_selector"));
        amountEdit.setOnFocusChangeListener(new BaseFocusListener(this,
                amountEdit, amountTipImg, "wallet_base_info_btn_selector"));

        amountTipImg.setOnClickListener(new AmountTipClickListener(this, amountEdit,
                amountTipImg));

        nextButton.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        // Runs after the listeners are attached, so the button starts disabled while fields are
        // empty; refreshLayout relies on mode already set by getAnnounce.
        updateNextButton();
        refreshLayout();
    }

    private void refreshLayout() {
        if (isFromHistory()) {
            inputLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
            displayLayout.showInfo(request);
            showSoftInput(amountEdit);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
        }
    }

    final boolean isFromHistory() {
        return mode == 1;
    }

    private void requestConfig() {
        TransferBankcardConfigBean configBean = (TransferBankcardConfigBean) TransferBeanFactory
                .getInstance().getBean(mAct,
                        2, getTag());
        configBean.setResponseCallback(this);
        configBean.execBean();
    }

    final String getPayeeName() {
        // A null view or null text gives "", so callers test emptiness without null checks.
        return nameEdit == null || nameEdit.getText() == null ? "" : StringUtils
                .trimAll(nameEdit.getText().toString());
    }

    final String getCardNumber() {
        // Reads getRealText rather than the displayed text, trimmed like the other getters.
        return cardEdit == null || cardEdit.getText() == null ? "" : StringUtils
                .trimAll(cardEdit.getRealText());
    }

    final String getBankName() {
        return bankText == null || bankText.getText() == null ? "" : StringUtils
                .trimAll(bankText.getText().toString());
    }

    final float getAmount() {
        float result = 0.0f;
        // Any exception, including empty or non-numeric text, gives 0: "12.5" yields 12.5, ""
        // yields 0, which collectInput then passes to checkMoneyLegally.
        try {
            String value = amountEdit.getText().toString();
            result = Float.parseFloat(value);
        } catch (Exception e) {
            // not a number: treat the amount as 0
        }
        return result;
    }

    final void updateNextButton() {
        boolean enabled;

        // History mode needs only an amount, manual mode all four fields; this tests text presence
        // only, and real validation happens in collectInput.
        if (isFromHistory()) {
            enabled = !TextUtils.isEmpty(amountEdit.getText());
        } else {
            boolean hasPayeeName = !TextUtils.isEmpty(nameEdit.getText());
            boolean hasBankName = !TextUtils.isEmpty(bankText.getText());
            boolean hasCardNumber = !TextUtils.isEmpty(cardEdit.getText());
            boolean hasAmount = !TextUtils.isEmpty(amountEdit.getText());

            enabled = hasPayeeName && hasBankName && hasCardNumber && hasAmount;
        }

        nextButton.setEnabled(enabled);
    }

    private void restoreFocus() {
        // Only the amount and name fields get the keyboard back; a focused card field gets
        // nothing.
        if (amountEdit.hasFocus()) {
            showSoftInput(amountEdit);
        } else if (nameEdit.hasFocus()) {
            showSoftInput(nameEdit);
        }
    }

    private void chooseBank() {
        // When no lookup is started, the user picks the bank from the search list and the choice
        // event is recorded.
        if (!identifyCardIfReady()) {
            startBankSeacheActivity();
            //加点，用户选择所属银行
            PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_detail_choose_card_name");
        }
    }

    final boolean identifyCardIfReady() {
        // A lookup needs a card passing isBandCardAvailable, no bank shown yet and no earlier
        // lookup; for example a valid card, empty bank label and searchCount 0 sends the request,
        // raises the count to 1 and shows the dialog that the type-4 handlers dismiss.
        boolean bandCardAvailable = CheckUtils.isBandCardAvailable(getCardNumber());
        boolean hideBankName = TextUtils.isEmpty(getBankName());
        boolean canSearch = searchCount < 1;
        boolean result = bandCardAvailable && hideBankName && canSearch;

        if (result) {
            identifyBank(getCardNumber());
            searchCount++;
            GlobalUtils.safeShowDialog(mAct, -2, "");
        }

        return result;
    }

    private void fillRequest() {
        // In history mode the payee fields set in getAnnounce are kept; idTpl replaces the request
        // value only when non-empty.
        if (!isFromHistory()) {
            request.mPayeeName = formData.payeeName;
            request.mAccount = formData.account;
            request.mPayeeBankName = formData.bankName;
            request.mPayeeBankCode = formData.bankCode;
            request.mIconShow = formData.bankCodeUrl;
            if(!TextUtils.isEmpty(formData.idTpl))
                request.mIdTpl = formData.idTpl;
        }

        // The amount always comes from formData, e.g. 12.5f becomes "12.5" before
        // formatMoneyAmount.
        request.mPayAmount = StringUtils
                .formatMoneyAmount(String.valueOf(formData.amount));
        request.mCosttimeDesp = getCosttimeDesp();

        // Cached under the request's own id only after every field is set.
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);
    }

    private void startConfirmActivity() {
        Intent confirm = new Intent(mAct, TransferConfirmActivity.class);
        int loadFlag = BeanConstants.isTransferPlugin ? 0
                : 2;

        confirm.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", loadFlag);
        // Android delivers no result for a negative request code, so this starts the page without
        // awaiting one.
        startActivityForResult(confirm, -1);
    }
}
