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

    public static void resetOrder() {
        resultCode = -1;
        orderId = null;
        orderToken = null;
    }

}
