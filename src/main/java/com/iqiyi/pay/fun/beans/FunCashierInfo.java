/*
 * Holds the Fun cashier data that IFunPayContract.IView.updateCashierView renders. It carries user
 * info, monthly and auto-renew product lists, the VIP type, a message, and text or link blocks
 * typed as Location, such as agreements and privileges.
 */
package com.iqiyi.pay.fun.beans;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.UserInfo;
import com.iqiyi.pay.vip.models.VipProduct;

import java.util.List;

public class FunCashierInfo extends PayBaseModel {
    public String partner;
    public String code;
    public UserInfo userInfo;
    /**
     * Starts as false and stays false when parsing does not set it.
     */
    public boolean autoRenewRemindBubble = false;
    public List<VipProduct> monthProducts;
    public List<VipProduct> autoProductList;
    public Location subTitle;
    public String showAutoRenew;
    public Location autoRenewData;
    public List<Location> agreementList;
    public List<Location> privilegeList;
    public int vipType;
    public String vipTypeName;
    public Location commonQuesData;
    public String msg;
    public Location morePrivilege;
}
