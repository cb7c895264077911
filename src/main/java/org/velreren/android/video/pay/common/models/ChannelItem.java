package org.velreren.android.video.pay.common.models;

/** A pay channel of the Qidou pay page: its pay type, name, promotion text, default flag ("1") and order. */
public class ChannelItem {
    public String payType = "";
    public String name = "";
    public String promotion = "";
    public String defaultFlag = "";
    public int sort;
    /** The older common cashier's channel: its auto-renew type, channel type and recharge limit (-1 none given). */
    public String dutType = "";
    public String channelType = "";
    public int rechargeLimit = -1;
}
