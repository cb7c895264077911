/*
 * Holds one cashier pay-order reply as public string fields that CashierPayOrderDataParser fills
 * from the top-level reply, its "data" object and the nested "business_data" object. Most fields
 * start as the empty string, so a reply lacking those sections leaves "" in them; code, message,
 * partner_order_no, pay_type and signType start as null.
 */
package com.iqiyi.pay.commonpayment.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class CashierPayOrderData extends PayBaseModel {
    //响应code
    public String code;
    public String message;

    public String order_code = "";          //订单code
    public String create_time = "";         //订单创建时间
    public String status = "";              //订单状态
    public String partner_order_no;         //合作方单号

    public String appid = "";
    public String mpackage = "";
    public String prepayid = "";
    public String partnerid = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
    public String content = "";      //额外透传参数
    public String partner = "";      //请求pay_center_order的时候 渠道
    public String key = "";          //请求pay_center_order的时候 渠道确认单号
    public String pay_type;
    public String pay_center_order_code = "";
    /**
     * Raw JSON text of the whole "data" object; payData below gets the "business_data" object the
     * same way.
     */
    public String data = "";
    public String payData = "";
    public String cardId = "";      //会员卡号
    public String channelCode = "";//渠道号
    public String channelData = ""; //渠道返回的自定义数据
    public String channelMsg = "";  //渠道错误信息
    public String wxsign_url = "";
    public String isFingerprintOpen = "";
    public String platform = "";
    public String signType;
    public String errorCode = "";
    public String errorMsg = "";
}
