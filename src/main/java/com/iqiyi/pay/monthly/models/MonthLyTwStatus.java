/*
 * Holds the Taiwan auto-renew status: a result code and message, renewal status, pay type name,
 * tip texts, deadline, next deduction time and price, each paired with its own tip string, plus
 * other deduction types with day counts. Most strings default to empty, but payStatus, the tip
 * fields and the list stay null until set.
 */
package com.iqiyi.pay.monthly.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.util.List;

/**
 * 描述：台湾自动续费管理总数据实体类
 */
public class MonthLyTwStatus extends PayBaseModel{
    public String code = "";   //接口判断标识
    public String message = "";


    public int dutTpye;
    public String status = "";
    public String statusTip;

    public String payStatus;

    public String uid = "";

    /**
     * 支付方式名称
     */
    public String payTypeName = "";

    /**
     * 头部信号区取消描述文案
     */
    public String cancelTips = "";

    /**
     * 付费方式描述
     */
    public String methodTips = "";

    public String deadline = "";
    public String deadlineTip;

    public String nextDutTime = "";
    public String nextDutTimeTip;

    public String dutPrice = "";
    public String dutPriceTip;
    public List<OtherDutType> otherDutTypeList ;

    public static class OtherDutType {
        public int days;
    }
}
