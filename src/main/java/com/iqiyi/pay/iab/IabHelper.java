package com.iqiyi.pay.iab;

/**
 * Google Play in-app billing helper: the text of a billing response code.
 */
public class IabHelper {

    /** Texts of the Play billing response codes 0..8. */
    private static final String[] IAB_MSGS = ("0:OK/1:User Canceled/2:Unknown/"
            + "3:Billing Unavailable/4:Item unavailable/"
            + "5:Developer Error/6:Error/7:Item Already Owned/"
            + "8:Item not owned").split("/");

    /** Texts of the helper's own codes, -1000 down to -1010. */
    private static final String[] IABHELPER_MSGS = ("0:OK/-1001:Remote exception during initialization/"
            + "-1002:Bad response received/"
            + "-1003:Purchase signature verification failed/"
            + "-1004:Send intent failed/"
            + "-1005:User cancelled/"
            + "-1006:Unknown purchase response/"
            + "-1007:Missing token/"
            + "-1008:Unknown error/"
            + "-1009:Subscriptions not available/"
            + "-1010:Invalid consumption attempt").split("/");

    /**
     * "code:text" for a response code; codes at or below -1000 are the helper's own, others are
     * Play's. A code without a text reads "code:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < IABHELPER_MSGS.length) {
                return IABHELPER_MSGS[index];
            }
            return code + ":Unknown IAB Helper Error";
        }
        if (code < 0 || code >= IAB_MSGS.length) {
            return code + ":Unknown";
        }
        return IAB_MSGS[code];
    }
}
