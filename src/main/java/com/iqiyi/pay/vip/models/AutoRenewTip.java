/*
 * Adds auto-renew tip text and display flags to a Location.
 */
package com.iqiyi.pay.vip.models;

public class AutoRenewTip extends Location {
    public boolean autoRenewRemindBubble = false;
    public String autorenewTip;
    public String showAutoRenew = "";
}
