/*
 * Background task that queries the owned "inapp" purchases through IabHelper and asks the server
 * for rights on each one. It consumes a purchase only when the server answers with code "A00000".
 * The running and stop flags are volatile so IabService can read isRunning and call stop from
 * another thread while the loop runs. A failure on one purchase is logged and the loop moves to
 * the next.
 */
package com.iqiyi.pay.iab;

import android.os.RemoteException;

import logging.DbLog;
import com.iqiyi.pay.vippayment.models.IabRightsResult;
import com.iqiyi.pay.vippayment.request.VipPaymentRequestBuilder;
import com.iqiyi.pay.vippayment.request.params.IabGetRightsParams;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;

import java.util.List;

import org.json.JSONException;

public class ConsumeOwnerPurchaseRunnable implements Runnable {

    public ConsumeOwnerPurchaseRunnable(IabHelper helper) {
        this.helper = helper;
    }

    private IabHelper helper;
    private volatile boolean running;
    private volatile boolean stopRequested;

    public void stop() {
        stopRequested = true;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
        List<Purchase> purchases = queryOwnedPurchases();
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // The stop flag is checked only between purchases, so a rights request already in
                // progress finishes before the task returns.
                if (stopRequested) {
                    running = false;
                    return;
                }
                try {
                    IabGetRightsParams requestParams = new IabGetRightsParams(purchase);
                    HttpRequest<IabRightsResult> request = VipPaymentRequestBuilder.buildOpenIabRightsRequest(requestParams);
                    HttpResponse<IabRightsResult> rights = request.execute();
                    // Any other response, a failed HTTP call or a null result leaves the purchase
                    // owned, so a later run will try it again.
                    if (rights != null && rights.isSuccessful() && rights.getResult() != null
                            && "A00000".equals(rights.getResult().code)) {
                        helper.consume(purchase);
                    }
                } catch (Exception e) {
                    DbLog.e(e);
                }
            }
        }
        running = false;
    }

    private List<Purchase> queryOwnedPurchases() {
        try {
            // A failed query or a RemoteException or JSONException yields null, which run treats
            // the same as having no purchases.
            IabResult<List<Purchase>> result = helper.queryPurchases("inapp");
            if (result.isSuccess()) {
                return result.getData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
