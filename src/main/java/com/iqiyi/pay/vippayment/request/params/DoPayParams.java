/*
 * Mutable holder of the order inputs read by buildVipDoPayRequest. Most strings default to "", but
 * appId, cashierType, orderCode, suiteABTestGroupId and redirectUrl start as null, and amount
 * starts at -1.
 */
package com.iqiyi.pay.vippayment.request.params;

public class DoPayParams {
    public String appId;

    public String cashierType;

    public String serviceCode = "";

    public String pid = "";

    public String payType = "";

    public String orderCode;

    /**
     * Left at -1, this is sent as "-1" because the builder uses String.valueOf.
     */
    public int amount = -1;

    public String aid = "";

    public String vd = "";

    public String fc = "";

    public String test = "";

    public String fr = "";

    public String expCard = "";

    public String payAutoRenew = "";

    public String couponCode = "";

    public String payParamMobile = "";

    public String payParamOrderNo = "";

    public String payParamMobileCode = "";

    /**
     * Overwritten by the builder with "1" or "0" when payType is "87".
     */
    public String useSDK = "";

    public String peopleId = "";

    public String fv = "";

    public String enableCustomCheckout = "";

    public String suiteABTestGroupId;

    public String redirectUrl;

    public String subParam_email = "";

    public String subParam_loveCode = "";

    public String subParam_carrierType = "";

    public String subParam_carrierNum = "";

    public String subParam_printFlag = "";

    public String subParam_buyerName = "";

    /**
     * Sent under the key subParam_buyerAddress even though the field name is spelled differently.
     */
    public String subParm_buyerAddress = "";

    /**
     * Delegates to Object.toString, so it gives the class name and hash code, not field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
