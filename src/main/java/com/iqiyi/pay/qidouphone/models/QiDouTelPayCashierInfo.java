/*
 * Holds the parsed cashier response for the phone-bill screen: the products to show, the usable
 * pay channels that set the exchange rate, and the recharge limits; fields the parser never
 * reaches keep their defaults.
 */
package com.iqiyi.pay.qidouphone.models;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.qidou.models.QiDouProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QiDouTelPayCashierInfo extends PayBaseModel implements Serializable {
  public String code = "";
  public String message = "";

  public String platform = "";
  public String accessCode = "";
  public String uid = "";
  public String latestPayType = "";
  public String qd = "";
  public String openId = "";
  public String ot = "";

  public String content = "";
  /**
   * Stays -1 when the response has no rechargeLimit object.
   */
  public int maxLimit = -1;
  public int minLimit = -1;

  // 可以支付的产品
  public ArrayList<QiDouProduct> products = null;

  // 可以支付的通道[用来获取兑换率的]
  public List<PayType> qdPayTypes = null;
}
