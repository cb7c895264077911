/*
 * Result-page placement data: a Location plus display texts, pingback, VIP type, phone fields and
 * button style, all kept as strings.
 */
package com.iqiyi.payment.pay;

import com.iqiyi.pay.vip.models.Location;

public class ResultLocation extends Location {
    public String marketingText;
    public String subheading;
    public String pingBack;
    public String buttonText;
    public String vipType;
    public String needPhone;
    public String phone;
    public String fc;
    public String buttonStyle;
}
