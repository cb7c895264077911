/*
 * Plain holder for a status code and message read from a JSON response.
 */
package com.iqiyi.pay.vippayment.models;

import com.iqiyi.basepay.parser.PayBaseModel;

public class ValidateSubsResult extends PayBaseModel
{
    public String code;
    public String message;
}
