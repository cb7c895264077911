/*
 * Gathers inputs for buildOpenIabRightsRequest. The constructor copies six values from a Purchase,
 * and the caller sets aid, ip, amount, fc and fv afterwards.
 */
package com.iqiyi.pay.vippayment.request.params;

import com.iqiyi.pay.iab.Purchase;

public class IabGetRightsParams {

    public String appId;

    public String aid;

    public String orderId;

    public long purchaseTime;

    public int purchaseState;

    public String developerPayload;

    public String purchaseToken;

    public String ip;

    public int amount;

    public String fc;

    public String fv;

    public IabGetRightsParams(Purchase purchase) {
        // With a null purchase, every string stays null and purchaseTime, purchaseState and amount
        // stay 0.
        if (purchase != null) {
            // The purchase SKU becomes appId, which the builder sends as app_id.
            this.appId = purchase.getSku();
            this.orderId = purchase.getOrderId();
            this.purchaseTime = purchase.getPurchaseTime();
            this.purchaseState = purchase.getPurchaseState();
            this.purchaseToken = purchase.getToken();
            this.developerPayload = purchase.getDeveloperPayload();
        }
    }
}
