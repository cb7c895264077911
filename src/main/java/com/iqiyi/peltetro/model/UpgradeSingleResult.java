/*
 * Holds an upgrade response: code and message, content and episode details, VIP and content
 * expiry, the VIP type name, a long price, product type, gift nodes, auto-renew duration, shelf
 * and a pre-sale flag.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

import payment.cashier2.MarketingNode;

import java.util.List;

public class UpgradeSingleResult extends PayBaseModel {
    public String code;

    public String msg;

    public String contentId;

    public String episodesBuyTip;

    public String vodName;

    public String vodPic;

    public String vodEpisodeNum;

    public String vodEpisodeDesc;

    public String vipExpireDate;

    public String vodExpireDateTime;

    public String vipTypeName;

    public long price;

    public String productType;

    public List<MarketingNode> giftList; //活动赠卡结构

    public String autoRenewDuration;

    public String shelf;

    public boolean isPreSale;//预售
}
