/*
 * Both fields start as null and are sent as app_id and subscribed by buildValidateSubsRequest.
 */
package com.iqiyi.pay.vippayment.request.params;

public class ValidateSubsParams {

    public String appId;

    public String subscribed;
}
