/*
 * Holds the process-wide IDeliverContext. The default one reads DeliverHelper.sHuiduVersion on
 * each call, so setHuiduVersion takes effect at once.
 */
package org.velreren.android.corejar.deliver;

import logging.Logger2;

public class Deliver {
    private static volatile IDeliverContext deliverContext = new IDeliverContext() {
        @Override
        public String getHuiduVersion() {
            return DeliverHelper.sHuiduVersion;
        }
    };

    public static IDeliverContext context() {
        return deliverContext;
    }

    public static void init(IDeliverContext context) {
        // A null context is logged and ignored, so the previous context stays in use.
        if (context == null) {
            Logger2.warn("Deliver", "deliverContext null");
            return;
        }

        deliverContext = context;
    }
}
