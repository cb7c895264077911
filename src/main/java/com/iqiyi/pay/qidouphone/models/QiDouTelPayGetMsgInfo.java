/*
 * Holds the response to the SMS request, which the fragment receives in showSmsDialog; each field
 * starts as an empty string, so fields the parser never reaches stay empty rather than null.
 */
package com.iqiyi.pay.qidouphone.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class QiDouTelPayGetMsgInfo extends PayBaseModel {
  public String code = "";
  public String message = "";

  public String payCenterOrderCode = "";
  public String payType = "";
  public String createTime = "";
  public String status = "";
  public String partnerOrderNo = "";
  public String mobile = "";
  public String redirectUrl = "";

  public String content = "";

  /**
   * Filled only from the nested business_data object, alongside content.
   */
  public String appId = "";
  public String mPackage = "";
  public String prepayId = "";
  public String partnerId = "";
  public String nonceStr = "";
  public String timestamp = "";
  public String sign = "";
}
