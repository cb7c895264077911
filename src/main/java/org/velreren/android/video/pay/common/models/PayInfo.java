package org.velreren.android.video.pay.common.models;

import java.util.ArrayList;

/** The Qidou pay page's order: its amounts, pay channels, tips, service code and partner. */
public class PayInfo {
    public String code = "";
    public String serviceCode = "";
    public String partner = "";
    public String tips = "";
    public ArrayList<AmountItem> amountList;
    public ArrayList<ChannelItem> channelList;
}
