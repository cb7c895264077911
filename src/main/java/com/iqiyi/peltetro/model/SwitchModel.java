/*
 * Groups boolean switches, all false until set, covering login options, quick pay, the default
 * scan pay type, swipe disabling, a one-time red envelope float and tip placement.
 */
package com.iqiyi.peltetro.model;

public class SwitchModel extends MarketBaseModel {
    public boolean bWeichatQuickLogin = false;
    public boolean bAllPaymentQuickPay = false;
    public boolean bPackageNumber = false;
    public boolean showRedEnvelopeFloatOnce = false;
    public boolean isShowLoginDialog = false;
    public boolean defaultScanPayType = false;  // 扫码支付的 默认支付方式
    public boolean disableswipe = false;  //关闭手势滑动
    public boolean gotoAlipay = false;
    public boolean mobileConsent = false;  //是否开启了一键登录
    public boolean isDutTipsTop = false;
}
