package org.velreren.android.video.pay.models;

/**
 * One pay type (pay method row) of an order: its pay type code and texts, the server's default and
 * selection flags, and the auto-renew and remember-card choices that the pay pages keep on it.
 */
public class OrderItem {
    public String payType = "";
    public String name = "";
    public String tips = "";
    public String desc = "";
    public String promotion = "";
    public String channelName = "";
    /** "1": the server's selected row. */
    public String selected = "";
    public String recommend = "";
    public String defaultFlag = "";
    public int ownerIndexId;
    /** "PT_GROUP_EXPAND" or "PT_GROUP_FOLD", set when the pay types are grouped. */
    public String group = "";
    /** "1": the pay type supports auto renew. */
    public String supportAutoRenew = "";
    public String defaultAutoRenew = "";
    public String autoRenewText = "";
    public boolean autoRenewChecked;
    /** "1": the row offers to remember the card. */
    public String showRemember = "";
    public String rememberText = "";
    public String defaultChecked = "";
    public boolean checked;
}
