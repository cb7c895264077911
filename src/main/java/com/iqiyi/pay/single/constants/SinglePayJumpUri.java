/*
 * Holds the query keys for the common payment page and builds its deep-link URI from a
 * PayConfiguration.
 */
package com.iqiyi.pay.single.constants;

import config.PayConfiguration;

public class SinglePayJumpUri {


    public final static String URI_PID = "pid";
    public final static String URI_AID = "aid";
    public final static String URI_FR = "fr";
    public final static String URI_FC = "fc";
    public static final String URI_CASHIER_TYPE = "singleCashierType";


    /**
     * Only static members, so instances are not needed.
     */
    private SinglePayJumpUri( ) {
    }

    public static String buildUriString(PayConfiguration configuration) {
        StringBuilder builder = new StringBuilder();
        builder.append("iqiyi://mobile/payment/common?");
        builder.append(SinglePayJumpUri.URI_PID).append("=").append(configuration.getPid()).append("&");
        builder.append(SinglePayJumpUri.URI_AID).append("=").append(configuration.getAlbumId()).append("&");
        builder.append(SinglePayJumpUri.URI_FR).append("=").append(configuration.getFr()).append("&");
        builder.append(SinglePayJumpUri.URI_FC).append("=").append(configuration.getFc()).append("&");
        builder.append(SinglePayJumpUri.URI_CASHIER_TYPE).append("=").append(configuration.getSingleCashierType());
        return  builder.toString();
    }
}
