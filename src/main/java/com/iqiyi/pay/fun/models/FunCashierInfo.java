/*
 * Holds the cashier page data that FunCashierInfoParser fills from a JSON response: the result
 * code and message, display texts and links as Location entries, auto-renew settings, user info,
 * resource groups and two product lists.
 */
package com.iqiyi.pay.fun.models;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResourceLocationGroup;
import com.iqiyi.pay.vip.models.UserInfo;
import com.iqiyi.pay.vip.models.VipProduct;

import java.util.List;

public class FunCashierInfo extends PayBaseModel {
    public String code;
    public String msg;
    public Location subTitle;
    public List<Location> privilegeList;
    public List<Location> agreementList;
    public Location commonQuesData;
    public Location morePrivilege;
    public String showAutoRenew;
    /**
     * Stays false unless the response's data block sets it.
     */
    public boolean autoRenewRemindBubble = false;
    public int vipType;
    public String vipTypeName;
    public String partner;
    public Location autoRenewData;

    public UserInfo userInfo;
    public List<VipProduct> monthProducts;
    public List<VipProduct> autoProductList;
    public List<ResourceLocationGroup> mResourceLocationGroups;
}
