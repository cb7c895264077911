/*
 * Runs the transfer screen where the user enters a payee account (phone only, or phone or email),
 * a name and an amount, or only an amount when opened with a history payee. onCreate reads the
 * intent, builds and wires the views, then fires a payee-config request (bean command 6) in mode
 * 0. A click on next validates the input into transferRequest, then either uses a config cached
 * per account or requests one in mode 2, whose response handler clicks next again so the cached
 * path finishes the job. transferRequest, transferConfig2, configCache, requestMode and
 * queryAccount are shared by these steps, and the payee type in the config decides between
 * TransferConfirmActivity and a prompt dialog.
 */
package com.baidu.wallet.transfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.wallet.base.datamodel.TransferRequest;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.DivisionEditText;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.transfer.beans.TransferAccountConfigBean;
import com.baidu.wallet.transfer.beans.TransferBeanFactory;
import com.baidu.wallet.transfer.datamodel.Payee;
import com.baidu.wallet.transfer.datamodel.TransferAccountConfigResponse;
import com.baidu.wallet.transfer.ui.widget.UserInfoDisplayView;

import java.util.HashMap;
import java.util.Map;

/**
 * 转账输入账户，金额和姓名的页面
 */
public class TransferAccountActivity extends TransferBaseActivity implements View.OnClickListener {
    // 1: 从历史记录进入，只需输入金额；3: 账户（手机号或邮箱）输入
    private int pageState = 3;
    /**
     * Built fresh in readIntentExtras and filled by validateAndBuildRequest. It is put in
     * BeanRequestCache under its own request id before the confirm screen starts, and written to
     * the saved instance state.
     */
    private TransferRequest transferRequest;
    EditText nameInputTv;
    EditText amountInputTv;
    /**
     * Last payee config, either from saveTransferConfig or taken from configCache on a cache hit.
     * applyCachedPayeeType, isUnregisteredPhone and getPayeeTrueName all read it.
     */
    TransferAccountConfigResponse transferConfig2;
    private UserInfoDisplayView displayLayout;
    
    private View phoneSafeTipLayout;
    private View phoneSafeClickView;
    
    private View inputLayout;
    private TextView accountTipTv;
    private DivisionEditText accountInputTv;
    private ImageView accountTipIm;
    private ImageView nameTipIm;
    private ImageView amountTipIm;
    private Button nextButton;
        
    /**
     * Mode of the latest config request, read by both response handlers. onCreate passes 0, so
     * only config, banner and hint are updated. onNextClicked passes 2, which makes the response
     * re-click next. Mode 1 fills the name and moves focus.
     */
    private int requestMode = 0;
    /**
     * Account the bean actually sent, read back from the bean after execBean. saveTransferConfig
     * uses it as the cache key.
     */
    private String queryAccount = "";
    /**
     * Config responses keyed by account. onNextClicked looks them up with
     * transferRequest.mAccount, so a hit needs the same trimmed account string as the request.
     */
    Map<String, TransferAccountConfigResponse> configCache = new HashMap<String, TransferAccountConfigResponse>();

    /**
     * 读取Intent携带的数据
     */
    private void readIntentExtras(Bundle d) {
        // A new request on every creation; the Bundle argument is not read here.
        transferRequest = new TransferRequest();
        transferRequest.mTransferType = 2;
        Intent intent = mAct.getIntent();
        Payee payee = (Payee) intent.getSerializableExtra("intent_transfer_payee");
        // Only a payee whose recv_type equals "10" (case-insensitive) prefills account, name and
        // id_tpl and forces history mode. Otherwise the mode comes from the intent extra,
        // defaulting to 3. Any value other than 1 or 3 gives the phone-only layout.
        if (payee != null && "10".equalsIgnoreCase(payee.recv_type)) {
            transferRequest.mAccount = StringUtils.trimAll(payee.recv_card_num);
            transferRequest.mPayeeName = StringUtils.trimAll(payee.getName());
            transferRequest.mIdTpl = payee.id_tpl;

            pageState = 1;
        } else {
            pageState = intent.getIntExtra("intent_page_state", 3);
        }
    }

    /**
     * 显示转账手机安全提示
     */
    private void showSafeTipDialog(View v) {
        // Id 204 is built as a PromptDialog and filled with the phone-safety title and text in
        // onPrepareDialog.
        GlobalUtils.safeShowDialog(mAct, 204, "");
    }

    private void saveTransferConfig(TransferAccountConfigResponse response) {
        transferConfig2 = response;
        setTransferConfig(transferConfig2);
        // A null response is stored as null, which onNextClicked treats as a miss. decrypt runs on
        // the same object that was cached, so cached entries also hold the decrypted payee info.
        configCache.put(queryAccount, transferConfig2);
        if (transferConfig2 != null && transferConfig2.payee_info != null) {
            transferConfig2.payee_info.decrypt();
        }
    }

    private void requestTransferConfig(String account, int mode) {
        requestMode = mode;
        // Command 6 is the id that handleResponse and handleFailure match. This activity is set as
        // the callback, so results come back there.
        TransferAccountConfigBean configBean = (TransferAccountConfigBean) TransferBeanFactory.getInstance().getBean(
                mAct, 6, getTag());
        // With a null or empty account the bean keeps its own account value, and queryAccount
        // picks up whatever that is.
        if (!TextUtils.isEmpty(account)) {
            configBean.account = account;
        }
        configBean.setResponseCallback(this);
        configBean.execBean();
        queryAccount = configBean.account;
    }

    private void getAnnounce() {
        // findViews must run before bindListeners, which dereferences every view field it sets.
        setContentView(ResUtils.layout(mAct, "wallet_transfer_account"));
        initActionBar(isFromHistory() || isEmailMode() ? "wallet_transfer_account_title" : "wallet_transfer_phone_title");
        findViews();
        bindListeners();
    }
    
    private void onNextClicked(View v) {
        lockButonShortly(v);
        // History mode goes straight to confirm without consulting any config. Other modes need
        // the payee config for the validated account first.
        if (validateAndBuildRequest()) {
            if (isFromHistory()) {
                proceedToConfirm();
            } else {
                String account = transferRequest.mAccount;
                // A cache hit skips the network. applyCachedPayeeType reads transferConfig2, set
                // here to the cached response for this account.
                if (configCache.get(account) != null) {
                    transferConfig2 = configCache.get(account);
                    setTransferConfig(transferConfig2);
                    // validateAndBuildRequest computed this flag from the previous
                    // transferConfig2, which may belong to another account. Recomputing it after
                    // swapping in the cached entry keeps the flag matched to this account.
                    transferRequest.mIsUnregesterPhone = isUnregisteredPhone();
                    // False when the config has no payee_info or a payee type other than "1", "2"
                    // or "3"; the user only gets a retry toast.
                    if (!applyCachedPayeeType()) {
                        GlobalUtils.toast(mAct, ResUtils.getString(getApplicationContext(), "wallet_transfer_retry"));
                    }
                } else {
                    // Dialog -2 is dismissed by both response handlers for command 6. Mode 2 makes
                    // a successful response click next again, and this time the cache holds the
                    // entry.
                    GlobalUtils.safeShowDialog(mAct, -2, "");
                    requestTransferConfig(account, 2);
                }
            }
        }
    }
    
    private void findViews() {
        phoneSafeTipLayout = findViewById(ResUtils.id(mAct, "phone_safe_tip_layout"));
        phoneSafeClickView = findViewById(ResUtils.id(mAct, "phone_safe_click_view"));
        displayLayout = (UserInfoDisplayView) findViewById(ResUtils.id(mAct, "display_layout"));
        inputLayout = findViewById(ResUtils.id(mAct, "input_layout"));
        accountTipTv = (TextView) findViewById(ResUtils.id(mAct, "account_tip_tv"));
        accountInputTv = (DivisionEditText) findViewById(ResUtils.id(mAct, "account_input_tv"));
        accountTipIm = (ImageView) findViewById(ResUtils.id(mAct, "account_tip_im"));
        nameInputTv = (EditText) findViewById(ResUtils.id(mAct, "name_input_tv"));
        nameTipIm = (ImageView) findViewById(ResUtils.id(mAct, "name_tip_im"));
        amountInputTv = (EditText) findViewById(ResUtils.id(mAct, "amount_input_tv"));
        amountTipIm = (ImageView) findViewById(ResUtils.id(mAct, "amount_tip_im"));
        nextButton = (Button) findViewById(ResUtils.id(mAct, "bd_wallet_transfer_account_nextbtn"));
    }

    private void bindListeners() {
        // Email mode takes free text (InputType 1, TYPE_CLASS_TEXT) without digit grouping. Phone
        // mode turns formatting on and takes numbers (InputType 2, TYPE_CLASS_NUMBER).
        if (isEmailMode()) {
            accountTipTv.setText(ResUtils.getString(getApplicationContext(), "wallet_transfer_account_name"));
            accountTipIm.setImageResource(ResUtils.drawable(mAct, "wallet_base_contacts_icon"));
            accountInputTv.setHint(ResUtils.getString(getApplicationContext(), "wallet_transfer_payee_email_or_phone"));
            accountInputTv.setFormatEnable(false);
            accountInputTv.setInputType(1);
        } else {
            accountTipTv.setText(ResUtils.getString(getApplicationContext(), "wallet_transfer_phone_name"));
            accountTipIm.setImageResource(ResUtils.drawable(mAct, "wallet_base_contacts_icon"));
            accountInputTv.setHint(ResUtils.getString(getApplicationContext(), "wallet_transfer_payee_phone"));
            accountInputTv.setFormatEnable(true);
            accountInputTv.setViewType(13);
            accountInputTv.setInputType(2);
        }
        accountInputTv.addTextChangedListener(new ContactsIconTextWatcher(this, accountInputTv, accountTipIm, "wallet_base_contacts_icon"));
        accountInputTv.setOnFocusChangeListener(new ContactsFocusListener(this, accountInputTv, accountTipIm, "wallet_base_contacts_icon"));
        accountTipIm.setOnClickListener(new ContactsIconClickListener(this, accountInputTv, accountTipIm));
        
        nameInputTv.setInputType(1);
        nameInputTv.addTextChangedListener(new BaseNameTextWatcher(this, nameInputTv, nameTipIm, ""));
        nameInputTv.setOnFocusChangeListener(new BaseFocusListener(this, nameInputTv, nameTipIm, ""));
        nameTipIm.setOnClickListener(new NameClearClickListener(this, nameInputTv, nameTipIm));
        
        amountInputTv.addTextChangedListener(new AmountTextWatcher(this, amountInputTv, amountTipIm, "wallet_base_info_btn_selector"));
        amountInputTv.setOnFocusChangeListener(new BaseFocusListener(this, amountInputTv, amountTipIm, "wallet_base_info_btn_selector"));
        amountTipIm.setOnClickListener(new AmountClearClickListener(this, amountInputTv, amountTipIm));
        
        nextButton.setOnClickListener(this);

        // Runs after all listeners are set, so the button state, safety tip and layout match
        // pageState before any input arrives.
        updateNextButton();
        refreshSafeTip();
        refreshInputLayout();
    }

    private void refreshInputLayout() {
        // History mode hides the entry fields, shows the prefilled payee and raises the keyboard
        // on the amount.
        if (isFromHistory()) {
            inputLayout.setVisibility(View.GONE);
            displayLayout.setVisibility(View.VISIBLE);
            displayLayout.showInfo(transferRequest);
            showSoftInput(amountInputTv);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
        }
    }

    private void refreshSafeTip() {
        // The safety tip and its click target are active only in phone mode.
        if (isFromHistory() || isEmailMode()) {
            phoneSafeTipLayout.setVisibility(View.GONE);
        } else {
            phoneSafeTipLayout.setVisibility(View.VISIBLE);
            phoneSafeClickView.setOnClickListener(this);
        }
    }

    private void focusEmptyInput() {
        // Focus goes to the first empty field in the order account, then name, then amount. The
        // name is skipped when the amount already has focus.
        if (TextUtils.isEmpty(accountInputTv.getText())) {
            showSoftInput(accountInputTv);
        } else if (TextUtils.isEmpty(nameInputTv.getText()) && !amountInputTv.hasFocus()) {
            showSoftInput(nameInputTv);
        } else {
            showSoftInput(amountInputTv);
        }
    }

    final void updateNextButton() {
        boolean enable = true;
        // The name never gates the button. History needs only an amount, and other modes need
        // account and amount.
        if (isFromHistory()) {
            enable = !TextUtils.isEmpty(amountInputTv.getText());
        } else {
            boolean acountOk = !TextUtils.isEmpty(accountInputTv.getText());
            boolean amountOk = !TextUtils.isEmpty(amountInputTv.getText());
            enable = acountOk && amountOk;
        }
        nextButton.setEnabled(enable);
    }

    final boolean isFromHistory() {
        return pageState == 1;
    }

    final boolean isEmailMode() {
        return pageState == 3;
    }

    final String getPayeeAccount() {
        // A null real text yields an empty string, which the phone or email check then receives.
        return accountInputTv.getRealText() != null? accountInputTv.getRealText().toString() : "";
    }
    
    /**
     * String > number
     */
    private float parseAmount() {
        // Empty or unparseable text yields 0f, e.g. "" throws inside Float.valueOf and returns 0,
        // while "12.5" returns 12.5f. Range checking is left to checkMoneyLegally.
        String amountStr = amountInputTv.getText() != null? amountInputTv.getText().toString() : "";
        float ret = 0f;
        try {
            ret = Float.valueOf(amountStr);
        } catch (Exception e) {
        }
        return ret;
    }
    
    /**
     * 检查是否输入合法数据，在TransferRequest中建立输入缓存
     */
    private boolean validateAndBuildRequest() {
        if (isFromHistory()) {
            float amount = parseAmount();
            if (!checkMoneyLegally(amount)) {
                return false;
            }
            // History mode keeps the account and name from the intent payee and replaces only the
            // amount. For example, 100 becomes "100.0" before formatMoneyAmount.
            transferRequest.mPayAmount = StringUtils.formatMoneyAmount(String.valueOf(amount));
        } else {
            String account = getPayeeAccount();
            // The name is not validated and may be empty. It is trimmed into mPayeeName as is.
            String name = nameInputTv.getText() != null? nameInputTv.getText().toString() : "";
            float amount = parseAmount();
            if (isEmailMode()) {
                if (!checkPhoneOrEmailLegally(account)) {
                    return false;
                }
            } else {
                if (!checkPhonenumLegally(account)) {
                    return false;
                }
            }
            if (!checkMoneyLegally(amount)) {
                return false;
            }
            transferRequest.mAccount = StringUtils.trimAll(account);
            transferRequest.mPayeeName = StringUtils.trimAll(name);
            transferRequest.mPayAmount = StringUtils.formatMoneyAmount(String.valueOf(amount));
            transferRequest.mIsUnregesterPhone = isUnregisteredPhone();
        }
        transferRequest.mCosttimeDesp = getCosttimeDesp();
        // The request is cached on every successful validation, before any navigation.
        // proceedToConfirm stores it again after mTrueName is set.
        BeanRequestCache.getInstance().addBeanRequestToCache(transferRequest.getRequestId(), transferRequest);
        return true;
    }

    /**
     * 根据缓存的收款人类型决定是否进入确认页，已处理时返回true
     */
    private boolean applyCachedPayeeType() {
        boolean applied = false;
        if (transferConfig2 != null && transferConfig2.payee_info != null) {
            transferRequest.mTrueName = transferConfig2.payee_info.payee_true_name;
            String payeeType = transferConfig2.payee_info.payee_recv_type;
            String payeeAccount = transferConfig2.payee_info.payee_username;
            // Types "1" and "2" go to confirm. Type "3" goes to confirm only when payee_username
            // is a phone number, and otherwise shows dialog 203. All three types count as handled,
            // so no retry toast follows.
            if ("1".equals(payeeType) || "2".equals(payeeType)) {
            	proceedToConfirm();
            	applied = true;
            } else if ("3".equals(payeeType)) {
            	if (StringUtils.isPhoneNumber(StringUtils.trimAll(payeeAccount))) {
            		proceedToConfirm();
            	} else {
            		GlobalUtils.safeShowDialog(mAct, 203, "");
            	}
            	applied = true;
            }
        }
        return applied;
    }

    private boolean isUnregisteredPhone() {
        boolean unregister = false;
        if (transferConfig2 != null && transferConfig2.payee_info != null) {
            String payeeType = transferConfig2.payee_info.payee_recv_type;
            String payeeAccount = transferConfig2.payee_info.payee_username;
            // True only in the same case where applyCachedPayeeType lets a type "3" payee reach
            // confirm.
            if ("3".equals(payeeType) && StringUtils.isPhoneNumber(StringUtils.trimAll(payeeAccount))) {
                unregister = true;
            }
        }
        return unregister;
    }

    /**
     * 获取真实姓名
     */
    private String getPayeeTrueName() {
        String trueName = "";
        if (transferConfig2 != null && transferConfig2.payee_info != null) {
            trueName = transferConfig2.payee_info.payee_true_name;
        }
        // Turns a null or empty name into "", so callers can test with isEmpty alone.
        if (TextUtils.isEmpty(trueName)) {
            trueName = "";
        }
        return trueName;
    }
    
    private void startConfirmActivity() {
    	Intent intent = new Intent();
        intent.setClass(mAct, TransferConfirmActivity.class);
        // The plugin load flag is 0 when BeanConstants.isTransferPlugin is set and 2 otherwise.
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", BeanConstants.isTransferPlugin ? 0 : 2);
        startActivityForResult(intent, -1);
    }
    
    private void proceedToConfirm() {
        // When annouceDelayDialog returns true, the confirm screen is not started here;
        // onAnnouceDelayDialogOk starts it instead.
        if (!annouceDelayDialog()) {
            BeanRequestCache.getInstance().addBeanRequestToCache(transferRequest.getRequestId(), transferRequest);
            startConfirmActivity();
        }
    }
    
    @Override
    protected String getTag() {
        return "TransferAccountActivity";
    }

    @Override
    public void handleFailure(int cmd, int error, String errorMsg) {
        // On a config failure the loading dialog is closed and the base config is cleared.
        // transferConfig2 and configCache are left unchanged. Only mode 2 shows the server
        // message.
        if (cmd == 6) {
            GlobalUtils.safeDismissDialog(mAct, -2);
            setTransferConfig(null);
            if (requestMode == 1) {
                focusEmptyInput();
            }
            if (requestMode == 2) {
                GlobalUtils.toast(mAct, errorMsg);
            }
        } else {
            super.handleFailure(cmd, error, errorMsg);
        }
    }

    @Override
    public void handleResponse(int cmd, Object responseData, String returnMessage) {
        if (cmd == 6) {
            GlobalUtils.safeDismissDialog(mAct, -2);
            saveTransferConfig((TransferAccountConfigResponse) responseData);
            // When annouceOfflineDialog returns true, no further step runs, including the mode 2
            // re-click, so the user stays on this page.
            if (!annouceOfflineDialog()) {
                annouceShowBanner();
                amountInputTv.setHint(getAmountHint());
                if (requestMode == 1) {
                    final String trueName = getPayeeTrueName();
                    if (!TextUtils.isEmpty(trueName)) {
                        nameInputTv.setText(trueName);
                        nameInputTv.setEnabled(false);
                    }
                    focusEmptyInput();
                }
                if (requestMode == 2) {
                    // performClick goes back through onClick, so onNextClicked runs again and now
                    // hits configCache under queryAccount. A second statistics event is also
                    // logged.
                    nextButton.performClick();
                }
            }
        } else {
            super.handleResponse(cmd, responseData, returnMessage);
        }
    }

    @Override
    protected void onAnnouceDelayDialogOk() {
    	// Starts the confirm screen without caching the request again; it relies on the entry
    	// stored earlier.
    	startConfirmActivity();
    }

    @Override
    public void onClick(View v) {
        if (v == phoneSafeClickView) {
            showSafeTipDialog(v);
        } else if (v == nextButton) {
            // The statistics label is chosen after onNextClicked returns, from pageState, which
            // that call does not change.
            onNextClicked(nextButton);
            String where = "";
            if (isFromHistory()) {
                where = "click_transfer_to_account_from_history";
            } else if (isEmailMode()) {
                where = "click_transfer_to_account";
            } else {
                where = "click_transfer_to_phone";
            }
            PayStatisticsUtil.onEvent(mAct.getActivity(), "transfer_detail_click_confirm", "", where);
        }
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        PayStatisticsUtil.onEvent(getActivity(), "enterTransferAccountPage", "");
        readIntentExtras(data);
        getAnnounce();
        // History mode asks for the config of the prefilled account. Other modes pass null so the
        // bean uses its own account. Mode 0 only updates config, banner and hint.
        if (isFromHistory()) {
            requestTransferConfig(transferRequest.mAccount, 0);
        } else {
            requestTransferConfig(null, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Both prompt ids share one PromptDialog type; their text and buttons are set in
        // onPrepareDialog each time they show.
        case 204:
        case 203:
            dialog = new PromptDialog(mAct);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onGetPhoneFromContact(String name, String phone) {
        // The cursor is moved to the end of the text. The name is overwritten only when the
        // contact has one, and focus then jumps to the first empty field.
        accountInputTv.setText(phone);
        accountInputTv.setSelection(accountInputTv.getText().length());
        if (!TextUtils.isEmpty(name)) {
            nameInputTv.setText(name);
            nameInputTv.setSelection(nameInputTv.getText().length());
        }
        focusEmptyInput();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 203: {
            // A single positive button with EmailDialogOkListener; a touch outside the dialog does
            // not close it.
            mDialogMsg = (ResUtils.getString(mAct, "wallet_transfer_no_passid_is_email"));
            PromptDialog pd = (PromptDialog) dialog;
            pd.setMessage(mDialogMsg);
            pd.setCanceledOnTouchOutside(false);
            pd.hideNegativeButton();
            pd.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"),
                    new EmailDialogOkListener(this));
            break;
        }
        case 204: {
            mDialogMsg = (ResUtils.getString(mAct, "wallet_transfer_phone_safe_dialog_text"));
            PromptDialog pd = (PromptDialog) dialog;
            pd.setTitleText(ResUtils.getString(mAct, "wallet_transfer_phone_safe_dialog_title"));
            pd.setMessage(mDialogMsg);
            pd.setCanceledOnTouchOutside(false);
            pd.hideNegativeButton();
            pd.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"),
                    new PhoneSafeDialogOkListener(this));
            break;
        }
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle data) {
        super.onSaveInstanceState(data);
        // Only the request is saved, under the key "intent_transfer_request".
        data.putSerializable("intent_transfer_request", transferRequest);
    }
}
