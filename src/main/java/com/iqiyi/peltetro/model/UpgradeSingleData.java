/*
 * Holds an upgrade product response: code and message, product names, expiry and deadline, cost,
 * the plan list, price model, agreement and FAQ locations, pre-sale marks, an expcode location,
 * gift card nodes and episode fields.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import payment.cashier2.MarketingNode;
import payment.cashier2.PlanInfo;

import java.util.List;

public class UpgradeSingleData extends PayBaseModel {

    public String code;

    public String msg;

    public String productType;

    public String productName; //标题

    /**
     * Starts as an empty string, while productName starts null.
     */
    public String productSubName = ""; //子标题

    public String productExpire;

    public String productDeadline;

    public String cost;



    public List<PlanInfo> productList;//产品数组

    public PriceModel priceModel;

    public Location agreementUpdate;//协议升级

    public Location FAQLoaction;

    public boolean showPasswordFreeWindow = false;

    public String preSaleIcon; // 预售图标

    public String preSaleText; // 预售文案

    public Location expcodeData;

    public List<MarketingNode> giftCardLocationGroup; //活动赠卡结构

    public String productShelf;

    public String productEpisodeNum;

    public String productEpisodeDesc;

    public String productPeriodText;

    public boolean isPreSale; // 是否是预售产品
}
