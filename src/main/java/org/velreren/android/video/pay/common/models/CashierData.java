package org.velreren.android.video.pay.common.models;

import java.util.ArrayList;

/**
 * The older common cashier's recharge data (CommonPayBase.parseCashierData): its cashier type
 * ("qidou" or "balance", which picks the recharge page), the user's remaining balance, the amount
 * cards, the pay channels, the product descriptions shown as tips, and whether the phone-bill entry
 * is offered (1). The channel header's tip is not in the parsed answer.
 */
public class CashierData {
    public String code;
    public String msg;
    public String cashierType;
    public String restBalance;
    public String banner;
    public ArrayList<AmountItem> amountList;
    public ArrayList<ChannelItem> channelList;
    public ArrayList<String> productDescriptions;
    public int showMobileRecharge;
    public String channelTip;
}
