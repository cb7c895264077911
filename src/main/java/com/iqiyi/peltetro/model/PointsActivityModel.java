package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class PointsActivityModel extends PayBaseModel {
    public String title; //活动标题（积分超出订单200时用）
    public String tips; //积分可抵扣（活动积分）
    public String bubbleText; //头部气泡文主
    public String pointsActCode; //积分活动code
    /**
     * Integer threshold compared against points; when points exceed it the payment hint is hidden.
     */
    public int priceFloor; //下限 如果积分大于下限 则隐藏付费提示
    public int bubbleFrequency;//气泡展示频率预留字段
    public int buttonSwitchOpen;//是否需要展示左侧按钮
    /**
     * 0 means points, 1 means card code, 2 means the exchange component.
     */
    public int activityType;//0积分1卡密2兑换组件
    public String buttonSwitchTips; //右上角提示126亿积分可抵扣
    public String lightModeIcon; //积分图标
    public String roundedIcon; //圆形图标
    public String darkModeIcon; //深色模式积分图标
    public String firstHalfPromotion;//卡密文主前半部分//eg ：可用电力票兑换兑换
    public String latterHalfPromotion;//卡密文主后半部分 eg: 0.1元会员
}
