/*
 * Sends a payment pingback by asking CommonPaymentRequestBuilder for a POST request built from the
 * pingback's fields, then sending it with a ClubRequestCallback that wraps this helper. No result
 * is returned to the caller.
 */
package com.iqiyi.pay.commonpayment.pingback;

import android.content.Context;

import com.iqiyi.pay.commonpayment.request.CommonPaymentRequestBuilder;
import com.velreren.net.adapter.HttpRequest;

public class CommonPayPingBackHelper
{
    public void sendPayPingback(Context context, CommonPayPingBack pingBack)
    {
        // Without a context or a pingback, nothing is built or sent, and the call returns quietly.
        if ((context == null) || (pingBack == null)) 
            return;
        
        HttpRequest<String> req =  CommonPaymentRequestBuilder.getCommonPayPingBackReq(context, pingBack);
        
        req.sendRequest(new ClubRequestCallback(this));
    }
    
    
}
