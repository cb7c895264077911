/*
 * Carries VIP store state: string flags that default to empty, mark tags, and two product lists.
 */
package com.iqiyi.vipcashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.peltetro.model.MarkTag;
import payment.cashier2.ProductInfo;

import java.util.List;

public class VipStoreInfo extends PayBaseModel {
    public String contentPosterUrl;
    public String pid = "";

    public String userAutoRenew = "";
    public String isValidVip = "";

    //自动续费气泡提醒
    public String autoRenewRemindBubble = "";

    //畅享会员福利区域折叠
    public String welfareAreaFold = "";

    //微信免密快捷开通
    public String weichatQuickLogin = "";

    //全收银台快捷支付
    public String allPaymentQuickPay = "";


    public String showPasswordFreeWindow = "";
    public List<MarkTag> markTagList;
    /**
     * Both lists use ProductInfo from payment.cashier2, not the vipcashier model class, and stay
     * null until filled.
     */
    public List<ProductInfo> productList = null;
    public List<ProductInfo> autoProductList = null;

}
