package app.util8;

/** Holds shared payment state values and counters. */
public class PayState {

    public static int resultCode = -1;

    public static String orderId;
    public static String orderToken;

    public static int requestCount = 0;
    public static int retryCount = 0;

    public static void resetCounters() {
        requestCount = 0;
        retryCount = 0;
    }

    /**
     * The user's answer to the paid add-on offered before paying: 1 agreed (with the add-on's
     * activity and sku), 2 declined, 0 none; the VIP cashier reads it into its next order.
     */
    public static int addOnStatus = 0;
    public static String addOnActId;
    public static String addOnSkuId;

    public static void reset() {
        addOnStatus = 0;
        addOnActId = null;
        addOnSkuId = null;
    }

    public static void resetOrder() {
        resultCode = -1;
        orderId = null;
        orderToken = null;
    }

}
