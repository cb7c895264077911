/*
 * Holds a payment confirmation and converts it into a CashierPayResultInternal;
 * generateCashierResult builds a new result on every call and copies most fields across.
 */
package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.model.CashierPayResultInternal;

public class QiDouTelPayConfirmInfo extends PayBaseModel {

    public String msg;
    public String code;
    public String uid;
    public String service_id;
    public String pay_time;
    public String order_code;
    public String status;
    public String fee;
    public String fee_unit;
    public String extra_common_param;
    public String pay_type;
    public String create_time;
    public String partner;
    public String partner_order_no;
    public String fee_code;
    public String base_pay_type;
    public String mobile;

    public CashierPayResultInternal generateCashierResult() {

        CashierPayResultInternal result = new CashierPayResultInternal();

        result.setCode(this.code);
        result.setMessage(msg);
        result.setUid(uid);
        result.setService_id(service_id);
        result.setPay_time(pay_time);
        result.setOrder_code(order_code);
        // status goes to setOrder_status and msg to setMessage; fee_unit, fee_code and
        // base_pay_type are not copied.
        result.setOrder_status(status);
        result.setFee(fee);
        result.setExtra_common_param(extra_common_param);
        result.setPay_type(pay_type);
        result.setCreate_time(create_time);
        result.setPartner(partner);
        result.setPartner_order_no(partner_order_no);
        result.setMobile(this.mobile);
        // The inherited data string is passed through as well.
        result.setDataString(this.getDataString());

        // Both flags are set to true whatever this object holds.
        result.is_pwd_set = true;
        result.is_fp_open = true;

        return result;
    }

}
