/*
 * Extends Location with the VIP type, marketing copy and display fields of one commodity entry.
 */
package com.iqiyi.pay.vip.models;

public class CommodityLocation extends Location {
    public String vipType;
    public String fc;
    public String subheading;
    public String marketingText;
    public String urlType;
    public String defaultShow;
}
