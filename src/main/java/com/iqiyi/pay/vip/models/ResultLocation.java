/*
 * Extends Location with the marketing copy, pingback, phone requirement and button text and style
 * of a result entry.
 */
package com.iqiyi.pay.vip.models;

public class ResultLocation extends Location {
    public String fc;
    public String subheading;
    public String marketingText;
    public String pingBack;
    public String needPhone;    //是否需要号码
    public String phone;    //电话号码
    public String urlType;
    public String vipType;
    public String buttonText;        //按钮文字
    public String buttonStyle;          //按钮样式

}
