/*
 * Holds the VIP checkout response: user info, the current VIP type and product identifiers,
 * display switches kept as strings, the auto-renew and regular product lists, resource location
 * groups, and the Location entries for privileges, agreements, goods, help and customer service
 * sections.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

public class VipPayData extends PayBaseModel {
    public String code;
    public String msg;
    public UserInfo userInfo;

    public String name;
    /**
     * 当前vip类型
     */
    public String vipType;
    /**
     * vip类型描述
     */
    public String vipTypeName;
    /**
     * 产品serviceCode
     */
    public String serviceCode = "";
    /**
     * 品牌pid
     */
    public String pid = "";
    /**
     * 判断是否需要显示优惠券等
     */
    public String showCoupon = "";


    /**
     * 语言类型
     */
    public String lang = "";
    public String app_lm = "";
    public String peopleIds = "";
    /**
     * 自定义收银台
     */
    public String enableCustomCheckout = "";

    public String suiteABTestGroupId = ""; //收银台AB测试分组

    /**
     * 是否显示自动续费
     */
    public String showAutoRenew = "";

    /**
     * These three lists default to null, so a caller must check for null before iterating.
     */
    public List<VipProduct> autoProductList = null;
    public List<VipProduct> productList = null;
    public List<ResourceLocationGroup> mResourceLocationGroups = null;

    public String productStyle = ""; //收银台样式

    public Location expcodeData;    //兑换码
    public Location morePrivilegeData;//更多权益
    public Location customServiceData;//客服
    public List<Location> privilegeList;//会员权益
    public List<Location> agreementList;//协议
    public Location productTitleData;
    public List<CommodityLocation> upGoodsList;
    public List<CommodityLocation> downGoodsList;
    public Location upGoodsTitleData;
    public Location downGoodsTitleData;
    public Location commonQuesData;//常见问题

    /**
     * Three separate entries rather than a list, and each may be null.
     */
    public Location youngVipShowLocation1;
    public Location youngVipShowLocation2;
    public Location youngVipShowLocation3;
}
