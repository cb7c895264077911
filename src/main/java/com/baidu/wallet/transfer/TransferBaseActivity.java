/*
 * Shared base for transfer screens. Subclasses supply getTag and pass the server's configuration
 * to setTransferConfig, then use the helpers here for quota limits, announcement banners and
 * dialogs, input checks that toast on failure, and picking payees from contacts or history.
 * Dialogs are shown by id through GlobalUtils.safeShowDialog and filled in onPrepareDialog from
 * fields set beforehand: quota data, the picked contacts and the current config. Results from the
 * contacts and history screens arrive in onActivityResult and go to the overridable hooks
 * onGetPhoneFromContact and onGetPayeeFromHistory. Each instance registers on the EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.baidu.wallet.transfer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.base.widget.SelectNumberDialog;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.eventbus.EventBus;
import com.baidu.wallet.core.eventbus.EventBus$Event;
import com.baidu.wallet.core.eventbus.EventBus$ThreadMode;
import com.baidu.wallet.core.permission.PermissionManager;
import com.baidu.wallet.core.plugins.pluginfake.PluginBeanActivity;
import com.baidu.wallet.core.utils.CheckUtils;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.PhoneUtils;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.transfer.datamodel.Announce;
import com.baidu.wallet.transfer.datamodel.FeeKind;
import com.baidu.wallet.transfer.datamodel.Payee;
import com.baidu.wallet.transfer.datamodel.QuotaInfo;
import com.baidu.wallet.transfer.datamodel.TransferAccountConfigResponse;
import com.baidu.wallet.transfer.datamodel.TransferBankCardConfigResponse;
import com.baidu.wallet.transfer.datamodel.UserQuota;
import com.baidu.wallet.transfer.ui.widget.TransferAuthDialog;

import java.util.ArrayList;

/**
 * 收付款基类，主要包含一些公共的方法，以及一些帮助限制UI的方法。
 */
public abstract class TransferBaseActivity extends PluginBeanActivity {

    /**
     * A negative request code makes startActivityForResult deliver no result, so the bank search
     * screen never calls back into onActivityResult.
     */
    protected static final int REQUEST_CODE_NONE = -1;

    protected static final int REQUEST_CODE_HISOTRY = 1;

    protected static final int REQUEST_CODE_BANK_SELECT = 104;

    protected static final int REQUEST_CODE_CONTACTS = 103;

    // 从转账记录过来
    public static final int PAGE_STATE_HISOTRY_COME = 1;
    public static final int PAGE_STATE_EMPTY_CARD = 2;
    public static final int PAGE_STATE_EMPTY_ACCOUNT = 3;
    public static final int PAGE_STATE_EMPTY_PHONE = 4;

    public static final String INTENT_BANK_NAME = "intent_bank_name";

    public static final String INTENT_BANK_CODE = "intent_bank_code";

    public static final String INTENT_PAGE_STATE = "intent_page_state";

    public static final String INTENT_HISTORY_TYPE = "intent_history_type";

    public static final String INTENT_TRANSFER_PAYEE = "intent_transfer_payee";

    public static final String INTENT_TRANSFER_REQUEST = "intent_transfer_request";

    /**
     * Set only by startAuthDialog and read by prepareAuthDialog; while either this or userQuota is
     * null, the auth dialog falls back to the built-in limits.
     */
    private QuotaInfo[] quotaInfos;

    private UserQuota userQuota;

    /**
     * 当前页的转账配置（账户转账或银行卡转账的配置响应）
     */
    private Object transferConfig;

    /**
     * Fallback limits. getOnceQuota divides DEFAULT_ONCE_QUOTA_NORMAL by 100 (50000 gives 500.0),
     * getDayQuota returns DEFAULT_DAY_QUOTA_AUTHED unchanged, and prepareAuthDialog passes the
     * values through String.valueOf, e.g. "50000.0".
     */
    protected static float DEFAULT_ONCE_QUOTA_NORMAL = 50000f;

    protected static float DEFAULT_DAY_QUOTA_NORMAL = 100000f;

    protected static float DEFAULT_ONCE_QUOTA_AUTHED = 1000000f;

    protected static float DEFAULT_DAY_QUOTA_AUTHED = 1000000f;

    /**
     * The same value keys the statistics page start and end and the BeanManager bean removal in
     * onDestroy, so it has to stay fixed for the page's life.
     */
    protected abstract String getTag();

    /**
     * 设置当前页的配置数据
     */
    protected void setTransferConfig(Object obj) {
        // Call this before the quota, announcement and fee helpers; until then they return
        // defaults, null or an empty string. Those helpers cast any non-null object that is not a
        // TransferAccountConfigResponse to TransferBankCardConfigResponse.
        transferConfig = obj;
    }

    /**
     * 处理服务器返回
     */
    @Override
    public void handleResponse(int tag, Object obj, String historyType) {}

    protected void registerFnishEventBus() {
        // Subscribes this page to the finish key on the main thread; onModuleEvent reacts to that
        // key and onDestroy unregisters.
        EventBus.getInstance().register(this, "event_key_transfer_finished",
                0, EventBus$ThreadMode.MainThread);
    }

    public void onModuleEvent(EventBus$Event event) {
        if ("event_key_transfer_finished".equals(event.mEventKey)) {
            // Each registered transfer page that receives this event finishes, with no exit
            // animation.
            finishWithoutAnim();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFnishEventBus();
    }

    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {

            // Id 18 pairs with startAuthDialog and id 17 with the multi-number contact picker.
            // Other ids, including the announcement dialogs 61152 and 61166, are built by the
            // superclass and later cast to PromptDialog in onPrepareDialog.
            case 18:
                dialog = new TransferAuthDialog(mAct);
                break;

            case 17:
                dialog = new SelectNumberDialog(mAct);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both using the value from getTag.
        PayStatisticsUtil.onPageStart(mAct, getTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        PayStatisticsUtil.onPageEnd(mAct, getTag());
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no finish event reaches a destroyed page, then
        // drops the beans created under this page's tag.
        EventBus.getInstance().unregister(this);
        BeanManager.getInstance().removeAllBeans(getTag());
        super.onDestroy();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Runs when a dialog is about to be shown, so each dialog reads the fields as they are at
        // show time, not at creation.
        switch (id) {
            case 18:
                prepareAuthDialog(dialog);
                break;
            case 61152:
                prepareDelayDialog(dialog);
                break;
            case 61166:
                prepareOfflineDialog(dialog);
                break;

            case 17:
                prepareSelectNumberDialog(dialog);
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    /**
     * The quota data must be stored before dialog 18 is shown, because prepareAuthDialog reads
     * these fields while preparing it.
     */
    protected void startAuthDialog(UserQuota user_quota, QuotaInfo[] quotainfo) {
        this.userQuota = user_quota;
        this.quotaInfos = quotainfo;
        GlobalUtils.safeShowDialog(mAct, 18, "");
    }

    /**
     * 更新弹出的对话框
     */
    private void prepareAuthDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        TransferAuthDialog authDlg = (TransferAuthDialog) dialog;
        // Both server values are required; if either is missing, both are replaced by the defaults
        // below.
        if (quotaInfos != null && userQuota != null) {
            authDlg.setQuotaInfoMessage(userQuota, quotaInfos);
        } else {
            // 没有服务器的限额信息时，使用默认限额
            UserQuota defaultQuota = new UserQuota();
            defaultQuota.user_status = -1;
            QuotaInfo unauthedNormalQuota = new QuotaInfo();
            unauthedNormalQuota.user_desc = "\u666e\u901a\u4e2a\u4eba\u7528\u6237";
            unauthedNormalQuota.single_limit = String.valueOf(DEFAULT_ONCE_QUOTA_NORMAL);
            unauthedNormalQuota.quota = String.valueOf(DEFAULT_DAY_QUOTA_NORMAL);

            QuotaInfo authedNormalQuota = new QuotaInfo();
            authedNormalQuota.user_desc = "\u5b9e\u540d\u4e2a\u4eba\u7528\u6237";
            authedNormalQuota.single_limit = String.valueOf(DEFAULT_ONCE_QUOTA_AUTHED);
            authedNormalQuota.quota = String.valueOf(DEFAULT_DAY_QUOTA_AUTHED);

            // The fallback list holds two entries with the authenticated tier first, e.g.
            // single_limit "1000000.0" for it and "50000.0" for the other tier.
            QuotaInfo quotaInfos[] = new QuotaInfo[2];
            quotaInfos[0] = authedNormalQuota;
            quotaInfos[1] = unauthedNormalQuota;
            authDlg.setQuotaInfoMessage(defaultQuota, quotaInfos);
        }
    }

    private void prepareSelectNumberDialog(Dialog dialog) {
        SelectNumberDialog selectNumberDialog = (SelectNumberDialog) dialog;
        // Shows the list stored by onActivityResult; the item listener is given this activity.
        selectNumberDialog.setData(contacts);
        selectNumberDialog.setOnItemClickListener(new SelectNumberItemClickListener(this));
    }

    private void prepareOfflineDialog(Dialog dialog) {
        PromptDialog promptDialog = (PromptDialog) dialog;
        Announce announce = getAnnounce();
        // Without an announcement the dialog is left as the superclass built it.
        if (announce != null) {
            promptDialog.setMessage(announce.tip);
            promptDialog.hideNegativeButton();
            promptDialog.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"),
                    new OfflineDialogOkListener(this));
            // Unlike the delay dialog, the offline dialog also gets a dismiss listener.
            promptDialog.setOnDismissListener(new OfflineDialogDismissListener(this));
        }
    }

    private Announce getAnnounce() {

        Announce announce = null;
        if (transferConfig != null) {
            // Any non-null config that is not an account config is treated as a bank card config.
            if (transferConfig instanceof TransferAccountConfigResponse) {
                announce = ((TransferAccountConfigResponse) transferConfig).announce;
            } else {
                announce = ((TransferBankCardConfigResponse) transferConfig).announce;
            }
        }
        return announce;
    }

    private void prepareDelayDialog(Dialog dialog) {
        PromptDialog promptDialog = (PromptDialog) dialog;
        Announce announce = getAnnounce();
        if (announce != null) {
            promptDialog.setMessage(announce.tip);
            promptDialog.hideNegativeButton();
            promptDialog.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"),
                    new DelayDialogOkListener(this));
        }
    }

    protected boolean annouceDelayDialog() {
        boolean result = false;
        Announce announce = getAnnounce();
        // Type "2" with a non-empty tip shows the delay dialog and returns true; the same type
        // also shows the banner in annouceShowBanner.
        if (announce != null && "2".equals(announce.type)
                && !TextUtils.isEmpty(announce.tip)) {
            GlobalUtils.safeShowDialog(mAct, 61152, "");
            result = true;
        }
        return result;
    }

    protected void onAnnouceDelayDialogOk() {

    }

    protected boolean annouceOfflineDialog() {
        boolean result = false;
        Announce announce = getAnnounce();
        // Type "3" does not check the tip here. prepareOfflineDialog sets the offline
        // listeners even when the tip is empty.
        if (announce != null && "3".equals(announce.type)) {
            // Unlike annouceShowBanner, this type "3" path never shows the banner.
            GlobalUtils.safeShowDialog(mAct, 61166, "");
            result = true;
        }
        return result;
    }

    protected boolean annouceShowBanner() {
        boolean result = false;
        Announce announce = getAnnounce();
        // Types "1" and "2" show the banner with announce.notice, and the subclass layout must
        // contain both view ids used below.
        if (announce != null
                && ("2".equals(announce.type) || "1"
                        .equals(announce.type))) {
            View banner = findViewById(ResUtils.id(mAct, "bd_wallet_banner_layout"));
            TextView bannerText = (TextView) findViewById(ResUtils.id(mAct, "top_txt_banner"));
            banner.setVisibility(View.VISIBLE);
            bannerText.setText(announce.notice);
            // The banner gets a click listener only when announce.url is non-empty.
            if (!TextUtils.isEmpty(announce.url)) {
                banner.setOnClickListener(new AnnounceBannerClickListener(this, announce));
            }
            result = true;
        }
        return result;
    }

    protected void startBankSeacheActivity() {
        Intent intent = new Intent(mAct, BankSearchActivity.class);
        // The plugin load flag is 0 when running as the transfer plugin and 2 otherwise;
        // startHisotryActivity makes the same choice.
        int plugin = BeanConstants.isTransferPlugin ? 0
                : 2;
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", plugin);
        startActivityForResult(intent, REQUEST_CODE_NONE);
    }

    protected void showSoftInput(EditText input) {
        // Focus is requested first so the input method attaches to this field.
        input.requestFocus();
        GlobalUtils.showInputMethod(mAct.getActivity(), input);

    }

    protected void startHisotryActivity(int historyType) {
        Intent intent = new Intent(mAct, TransferHistoryActivity.class);
        int plugin = BeanConstants.isTransferPlugin ? 0
                : 2;
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", plugin);
        intent.putExtra(INTENT_HISTORY_TYPE, historyType);
        // The result returns to onActivityResult under REQUEST_CODE_HISOTRY, where the "payee"
        // extra is handed to onGetPayeeFromHistory.
        startActivityForResult(intent, REQUEST_CODE_HISOTRY);
    }

    protected void onGetPayeeFromHistory(Payee payee) {

    }

    /**
     * Filled by onActivityResult from the picked contact and read by prepareSelectNumberDialog;
     * the raw list's items are cast to String.
     */
    ArrayList contacts;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only contact picks and history picks are handled, and both need RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CONTACTS

        && data != null && data.getData() != null) {
            contacts = PhoneUtils.getPhoneContacts(data.getData(), mAct);
            // With exactly two entries the first is taken as the name and the second as the
            // number; zero or one entry counts as failure, and more than two go to the selection
            // dialog.
            if (contacts == null || contacts.size() <= 1) {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct,
                        "wallet_transfer_select_phonenum_failed"));

            } else if (contacts.size() == 2) {
                String name = (String) contacts.get(0);
                String number = (String) contacts.get(1);
                // When the name equals the number it is cleared, so the hook gets an empty name
                // rather than the number twice.
                if (!TextUtils.isEmpty(name) && name.equals(number)) {
                    name = "";
                }
                // The number passes through StringUtils.trimAll before the mobile check, and the
                // hook receives that trimmed form.
                number = StringUtils.trimAll(number);
                if (CheckUtils.isMobileAvailable(number)) {
                    onGetPhoneFromContact(name, number);

                } else {
                    GlobalUtils.toast(mAct, ResUtils.getString(mAct,
                            "wallet_transfer_select_correct_phonenumber"));
                }
            } else {
                // 联系人有多个号码时让用户选择
                GlobalUtils.safeShowDialog(mAct, 17, "");
            }
        } else if (requestCode == REQUEST_CODE_HISOTRY && resultCode == Activity.RESULT_OK) {
            // The history screen returns the chosen payee as a Serializable under "payee"; a null
            // payee is ignored.
            Payee payee = (Payee) data.getSerializableExtra("payee");
            if (payee != null) {
                onGetPayeeFromHistory(payee);
            }
        }

    }

    protected void onGetPhoneFromContact(String name, String number) {
    }

    protected void startContactActi() {
        // With READ_CONTACTS granted, this opens the system contact picker, whose result comes
        // back under REQUEST_CODE_CONTACTS. Otherwise it requests the permission with request code
        // 3 and shows a toast; in that branch this method does not open the picker.
        if (PermissionManager.checkCallingPermission(mAct.getActivity(),
                Manifest.permission.READ_CONTACTS)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_CONTACTS);
        } else {
            PermissionManager.checkCallingOrSelfPermission(mAct.getActivity(),
                    new String[] { Manifest.permission.READ_CONTACTS },
                    3);
            GlobalUtils.toast(mAct.getActivity(), ResUtils.getString(mAct.getActivity(),
                    "wallet_transfer_contact_permission"));
        }
    }

    protected float getOnceQuota() {
        // Server limits are divided by 100, e.g. single_limit "5000000" gives 50000.0. Without a
        // config or user_quota the result is 50000 / 100 = 500.0.
        float onceQuotal = DEFAULT_ONCE_QUOTA_NORMAL / 100;
        UserQuota quota = null;
        if (transferConfig != null) {
            if (transferConfig instanceof TransferAccountConfigResponse) {
                quota = ((TransferAccountConfigResponse) transferConfig).user_quota;
            } else {
                quota = ((TransferBankCardConfigResponse) transferConfig).user_quota;
            }
        }
        if (quota != null) {
            onceQuotal = (float) StringUtils.parseFloat(quota.single_limit) / 100;
        }
        return onceQuotal;
    }

    protected float getDayQuota() {
        // Uses the same source as getOnceQuota but reads quota.quota; the fallback is returned
        // without dividing by 100, so with no config the result is 1000000.0.
        float maxAmount = DEFAULT_DAY_QUOTA_AUTHED;
        UserQuota quota = null;
        if (transferConfig != null) {
            if (transferConfig instanceof TransferAccountConfigResponse) {
                quota = ((TransferAccountConfigResponse) transferConfig).user_quota;
            } else {
                quota = ((TransferBankCardConfigResponse) transferConfig).user_quota;
            }
        }
        if (quota != null) {
            maxAmount = (float) StringUtils.parseFloat(quota.quota) / 100;
        }
        return maxAmount;
    }

    protected boolean checkMoneyLegally(float amount) {

        boolean result = true;

        // Checks run in order and stop at the first failure, showing only that toast. With default
        // limits, 600 fails the once limit of 500.0 before the day limit is looked at; 0 is
        // rejected outright, and negative amounts are not rejected here.
        if (amount == 0) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_illega_account"));
        } else if (amount > getOnceQuota()) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_above_oncequota_tips"));
        } else if (amount > getDayQuota()) {
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_above_dayquota_tips"));
            result = false;
        }
        return result;
    }

    /**
     * Each validator returns false and shows its own toast on failure, so callers need no extra
     * message.
     */
    protected boolean checkPhonenumLegally(String phone) {

        boolean result = true;
        if (!StringUtils.isPhoneNumber(phone)) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_error_phonenumber"));
        }
        return result;
    }

    protected boolean checkEmailLegally(String email) {
        boolean result = true;
        if (!StringUtils.isEmail(email)) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_error_email"));
        }
        return result;
    }

    protected boolean checkPhoneOrEmailLegally(String phoneOrEmail) {
        boolean result = true;
        // Accepted when the value is either a phone number or an email address.
        if (!StringUtils.isPhoneNumber(phoneOrEmail) && !StringUtils.isEmail(phoneOrEmail)) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_error_phone_or_email"));
        }
        return result;
    }

    protected boolean checkUsernameLegally(String username) {
        boolean result = true;
        if (!CheckUtils.isUserNameAvailable(username)) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_name_invalid"));
        }
        return result;
    }

    protected boolean checkCardNoLegally(String cardNo) {

        boolean result = true;
        if (!CheckUtils.isBandCardAvailable(cardNo)) {
            result = false;
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_transfer_cardno_invalid"));

        }
        return result;
    }

    protected String getAmountHint() {
        float onceQuota = getOnceQuota();
        float dayQuota = getDayQuota();
        // The hint uses the smaller limit, e.g. once 500.0 and day 1000000.0 give 500.0.
        float maxAmount = (onceQuota < dayQuota) ? onceQuota : dayQuota;
        String hint = String.format(ResUtils.getString(mAct, "wallet_transfer_account_hint"),
                maxAmount);
        return hint;
    }

    protected void lockButonShortly(View button) {
        // The button stops taking taps at once, and a ViewUnlockRunnable for it is posted 200 ms
        // later, so repeat taps in that window are ignored.
        button.setClickable(false);
        Runnable unlock = new ViewUnlockRunnable(this, button);
        button.postDelayed(unlock, 200);
    }

    protected void autoFixAmountText(EditText amount) {
        Editable editable = amount.getText();
        if (!TextUtils.isEmpty(editable)) {
            String string = amount.getText().toString();
            int dotIndex = string.indexOf(".");
            // Without a dot the ending is empty and the text is left alone.
            String ending = (dotIndex != -1) ? editable.toString().substring(dotIndex + 1) : "";
            // 小数部分最多保留两位
            if (ending.length() > 2) {
                // Truncates rather than rounds: "12.3456" has dotIndex 2 and ending "3456", so the
                // text becomes substring(0, 5) = "12.34". The cursor is then moved to the end,
                // since setText would leave it at the start.
                amount.setText(editable.toString().substring(0, dotIndex + 3));
                amount.setSelection(amount.getText().toString().length());
            }

        }
    }

    protected String getCosttimeDesp() {
        FeeKind fee = null;
        if (transferConfig != null) {
            if (transferConfig instanceof TransferAccountConfigResponse) {
                fee = ((TransferAccountConfigResponse) transferConfig).fee;
            } else {
                fee = ((TransferBankCardConfigResponse) transferConfig).fee;
            }
        }
        String datesDesp = "";
        // Returns the quick fee's description only when its key is "quick" in any case and the
        // description is non-empty; otherwise the result is an empty string, including when no
        // config is set.
        if (fee != null && fee.quick != null && "quick".equalsIgnoreCase(fee.quick.key)
                && !TextUtils.isEmpty(fee.quick.desc)) {
            datesDesp = fee.quick.desc;
        }
        return datesDesp;
    }

}
