/*
 * Plain holder for the rights data that IabRightsDataParser reads from a JSON object, one field
 * per key.
 */
package com.iqiyi.pay.vippayment.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class IabRightsData extends PayBaseModel
{
    public String uid;
    public String orderId;
    public int fee;
    public String name;
    public String vipType;
    public String deadlineT;
    public String orderCode;
    public String deadline;
    public int productType;
}
