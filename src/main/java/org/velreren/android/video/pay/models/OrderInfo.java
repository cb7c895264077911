package org.velreren.android.video.pay.models;

import java.util.ArrayList;

/**
 * The VIP order page's data: the service and product, the plans on sale, the region, the option
 * switch and the account's auto-renew status.
 */
public class OrderInfo {
    public String serviceCode = "";
    public String pid = "";
    public String region = "";
    /** "1": the option area is hidden. */
    public String hideOptions = "";
    public String extendInfo = "";
    public ArrayList<PayProduct> products;
    public AccountStatus accountStatus;

    /** The account's binding and auto-renew state, as "true"/"false" texts. */
    public static class AccountStatus {
        public String accountBound = "";
        public String autoRenewed = "";
        public String renewConfirmed = "";
    }
}
