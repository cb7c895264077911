/*
 * Result of a user points query: status code and message, the points that can be deducted, display
 * texts, whether points can be used, and a sku code with its linked deduction amount.
 */
package com.iqiyi.peltetro.model;

import com.iqiyi.basepay.parser.PayBaseModel;

public class QueryUserPointsResult extends PayBaseModel {

    public String code;
    public String msg;
    public int avaliablePoints; //最终可以抵扣的积分数
    public String detailedName; //类似8000wjf
    public String detailedPromotion; //类似8000wjf，抵扣1000元
    public String limitReason; //积分封顶失败的文案
    public boolean canAttend; //是否参加使用积分
    public String skuCode; //vip积分code, 用这个判断是否符合要求
    public int minusFee; //抵扣金额number, 与skuCode关联
}
