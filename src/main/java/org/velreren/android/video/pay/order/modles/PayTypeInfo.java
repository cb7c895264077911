package org.velreren.android.video.pay.order.modles;

/**
 * One pay type (pay channel) offered for a VIP product on the VIP order page.
 */
public class PayTypeInfo {

    /** Pay type code ("70" sms, "64"/"84" signed auto-renew channels ...). */
    public String payType = "";
    public String name = "";
    public String tips = "";
    public String promotionText = "";
    /** "1": selected when the page opens. */
    public String selectedFlag = "";
    /** Display group of the pay type ("PT_GROUP_EXPAND", "PT_GROUP_FOLD"). */
    public String group = "";
    /** Index of the product this pay type belongs to. */
    public int ownerIndexId;

    /** Whether the pay type can sign an auto-renewal, its default and its checkbox text. */
    public String autoRenewFlag = "";
    public String autoRenewDefault = "";
    public String autoRenewText = "";
    /** Whether the user left auto-renewal checked. */
    public boolean autoRenewChecked;
}
