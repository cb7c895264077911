package com.velreren.financesdk.forpay.bankcard.viewbean;

import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickItemModel;
import com.velreren.financesdk.forpay.bankcard.models.WQuickSignDialogInfo;

/**
 * A bank row of the quick card list: the bank's name, promotion text and icon, whether it is the
 * first or last row, the page and block its click is reported under, the bank code it signs with,
 * the user's certification flag ("1" certified), the sign dialog's texts and the entry it came from.
 */
public class BankCardQuickItemViewBean extends BankCardQuickBaseItemViewBean {
    public String bankName;
    public String bankDesc;
    public String bankIcon;
    public boolean isFirstOne;
    public boolean isLastOne;
    public String rpage;
    public String block;
    public String bankIns;
    public String is_cert_set;
    public WQuickSignDialogInfo dialogInfo;
    public BankCardQuickItemModel itemModel;

    public BankCardQuickItemViewBean() {
        super(TYPE_BANK_CARD);
    }
}
