/*
 * Mutable data holder for one purchasable VIP product, carrying price, display text, coupon,
 * recommendation and auto-renew fields that outside code fills in through public fields. It
 * implements the parser's Sortable contract, and sortKey hands back the sort field as its key.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.paytype.models.PayType;

import java.util.List;

public class VipProduct implements PayBaseModel.Sortable {

    public String appId;

    public int productId;

    public String name;

    public int type;

    public int originalPrice;
    public int price;

    /**
     * 上一次进行下单操作时保存的payTypes
     */
    public List<PayType> payTypes;


    /**
     * 当前产品选中自动续费签约后回调给UI的数据${payAutoRenew},用于自动续费确认弹窗
     * 签约变化,true:开通 false:取消
     * 同isAutoRenewing逻辑
     */
    public String payAutoRenew = "";

    /**
     * 特权数
     */
    public int privilege;

    /**
     * 展示优惠点信息，服务端为了保持跟推荐角标统一，所以命名为recommend
     */
    public String recommend = "";

    public String unit = "";

    public AutoRenewTip autoRenew;

    public String moneyUnit = "";

    /**
     * Starts at -1 rather than 0, so a product whose amount was never set can be told apart from
     * one set to 0.
     */
    public int amount = -1;

    public String text3;

    /**
     * 产品对应的标签，何时展示特权数
     */
    public String peopleId = "";

    /**
     * 当前vip首单付费的优惠券信息
     */
    public CouponInfo mVipCouponInfo = null;

    // 产品价格在列表页的排序字段
    public int sort = 0;

    // 首单优惠信息
    public String promotion = "";

    // google play 渠道价
    public int googlePrice;
    public String googlePriceStr;

    //原价  用于购买vip成功后显示原价,默认-1不显示
    public int needPayFee = -1;

    public boolean isRecommendGoogle;

    public String googlePriceCurrencyCode;
    public String googlePriceCurrencySymbol;

    //后续推荐商品字段
    public long id = 0;

	/** 推荐位的文字营销点 多点营销用|分割 */
    public String marketingPositionWords = "";

    /** 推荐位的图片营销点 */
    public String marketingPositionUrl = "";

    /**
     * 超级黄金会员 赠送月数
     */
    public int giftMonths = 0;

    /**
     * Sets nothing itself; every field keeps its initializer value, so strings such as recommend
     * start as "" and needPayFee starts at -1.
     */
    public VipProduct() {
    }

    /**
     * Returns sort unchanged, so products left at the default 0 all share one key.
     */
    @Override
    public int sortKey() {
        return sort;
    }

}
