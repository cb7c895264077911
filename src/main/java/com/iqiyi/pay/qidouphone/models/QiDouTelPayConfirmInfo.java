/*
 * Holds the confirm-payment response and converts it, through generateCashierResult, into the
 * CashierPayResultInternal that the fragment passes to QiDouRechargeResultFragment. The fields
 * have no defaults, so they stay null whenever the parser finds no data object.
 */
package com.iqiyi.pay.qidouphone.models;

import com.iqiyi.basepay.parser.PayBaseModel;

import com.iqiyi.payment.model.CashierPayResultInternal;

public class QiDouTelPayConfirmInfo extends PayBaseModel {
  public String code;
  public String msg;

  public String status;
  public String order_code;
  public String create_time;
  public String pay_time;
  public String pay_type;
  public String base_pay_type;
  public String fee;
  public String fee_unit;
  public String fee_code;
  public String service_id;
  public String uid;
  public String partner;
  public String partner_order_no;
  public String mobile;
  public String extra_common_param;

  // 用来显示结果页的参数
  public CashierPayResultInternal generateCashierResult() {
    // Every field except base_pay_type, fee_unit and fee_code is copied; msg becomes the message,
    // status the order status, and the base model's data string is carried along too.
    CashierPayResultInternal result = new CashierPayResultInternal();
    result.setCode(this.code);
    result.setMessage(this.msg);
    result.setUid(this.uid);
    result.setService_id(this.service_id);
    result.setPay_time(this.pay_time);
    result.setOrder_code(this.order_code);
    result.setOrder_status(this.status);
    result.setFee(this.fee);
    result.setExtra_common_param(this.extra_common_param);
    result.setPay_type(this.pay_type);
    result.setCreate_time(this.create_time);
    result.setPartner(this.partner);
    result.setPartner_order_no(this.partner_order_no);
    result.setMobile(this.mobile);
    result.setDataString(this.getDataString());
    return result;
  }
}
