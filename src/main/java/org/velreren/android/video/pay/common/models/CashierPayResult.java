/*
 * Holds a cashier payment result as public String fields covering the order, partner, fee, timing
 * and payer, plus one boolean for showing a result page. Fields are written directly and read back
 * through one getter each, and no getter changes or checks its value.
 */
package org.velreren.android.video.pay.common.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import java.io.Serializable;

/**
 * Serializable lets the whole record go through standard Java serialization, since every field is
 * a String or a boolean. Amounts such as fee and real_fee stay as text and are never parsed here.
 */
public class CashierPayResult extends PayBaseModel implements Serializable{
    public String code;
    public String create_time;
    public String fee;
    public String message;
    public String mobile;
    public String order_code;
    public String order_status;
    public String partner;
    public String partner_order_no;
    public String trade_code;  //交易编号
    public String pay_type;    //支付类型
    public String service_id;
    public String uid;
    public String subject;
    public String pid;
    public String real_fee;
    public String update_time;
    public String pay_time;
    public String extra_common_param;

    /**
     * Nothing in this class sets it, so it stays false until a caller writes it.
     */
    public boolean isShowResultPage;

    public String getCode() {
        return code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExtra_common_param() {
        return extra_common_param;
    }

    public String getFee() {
        return fee;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartner_order_no() {
        return partner_order_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPid() {
        return pid;
    }

    public String getReal_fee() {
        return real_fee;
    }

    public String getService_id() {
        return service_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getTrade_code() {
        return trade_code;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public boolean isShowResultPage() {
        return isShowResultPage;
    }
}
