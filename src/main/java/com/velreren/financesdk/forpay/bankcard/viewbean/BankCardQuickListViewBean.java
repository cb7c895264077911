/*
 * Data for BankCardQuickListView.bindData: titles, card items, and the page and block names it
 * reports; all start empty rather than null.
 */
package com.velreren.financesdk.forpay.bankcard.viewbean;

import com.iqiyi.finance.fingerprintpay.net.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

public class BankCardQuickListViewBean extends FinanceBaseModel {
    public String title = "";
    public String recyclerTitle = "";
    public List<BankCardQuickBaseItemViewBean> mQuickBankCardList = new ArrayList<>();
    public String rpage = "";
    public String block = "";
}
