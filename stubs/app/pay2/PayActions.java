/*
 * Stand-in for the pay SDK's cashier actions (the pay SDK is not served): a scene cashier can't be
 * opened, so the request is refused (logged, nothing opens).
 */
package app.pay2;

import android.content.Context;

import config.PayConfiguration;
import logging.Logger2;

public final class PayActions {

    private PayActions() {
    }

    public static void launchCashier(Context context, PayConfiguration request) {
        Logger2.log("PayActions", "scene cashier not available, request refused");
    }
}
