/*
 * Holds bundle section data: titles, a secondary link and a style, plus display state that starts
 * collapsed with expandbunnldesize at 2.
 */
package com.iqiyi.peltetro.model;

public class BundleModel extends MarketBaseModel {
    public String title;
    public String secTitle;
    public String secUrl;  //二级弹框的链接地址
    public int bundleStyleType;   //样式

    public boolean isShow = false;
    public int expandbunnldesize = 2;
    public String paytitle = "";
    public boolean expandAll = false;
}
