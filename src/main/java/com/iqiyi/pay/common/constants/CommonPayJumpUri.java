/*
 * Holds the query keys of the common-cashier jump URI and builds that URI from a PayConfiguration.
 * CommonPayResultPresenter reads the partner, platform and cashierType values back out by the same
 * keys.
 */
package com.iqiyi.pay.common.constants;

import config.PayConfiguration;

/**
 * Class : 跳转common收银台的Uri相关的相关参数
 */

public class CommonPayJumpUri {

    public static final String URI_PACKAGENAME      = "packageName";
    public static final String URI_PLATFORM         = "platform";
    public static final String URI_PARTNERORDERNO = "partner_order_no";
    public static final String URI_PARTNER = "partner";
    public static final String URI_FROMTYPE = "fromtype";
    public static final String URI_NEED_RECHARGE_QD = "needRechargeQD";
    public static final String URI_RPAGE            = "rpage";
    public static final String URI_BLOCK            = "block";
    public static final String URI_RSEAT            = "rseat";
    public static final String URI_CASHIER_TYPE = "cashierType";

    private CommonPayJumpUri() {
    }

    /**
     * Produces the fixed prefix followed by ten key=value pairs joined by "&", in the order of the
     * constants above. Each getter's result is concatenated as is, without encoding, so a null
     * getter result appears as the text "null".
     */
    public static String buildUriString(PayConfiguration configuration){
        return "iqiyi://mobile/payment/common?"
                + URI_PACKAGENAME + "=" + configuration.getPackageName()
                + "&" + URI_PLATFORM + "=" + configuration.getPlatform()
                + "&" + URI_PARTNERORDERNO + "=" + configuration.getPartnerOrderNo()
                + "&" + URI_PARTNER + "=" + configuration.getPartner()
                + "&" + URI_FROMTYPE + "=" + configuration.getFromType()
                + "&" + URI_NEED_RECHARGE_QD + "=" + configuration.getNeedRechargeQD()
                + "&" + URI_RPAGE + "=" + configuration.getRpage()
                + "&" + URI_BLOCK + "=" + configuration.getBlock()
                + "&" + URI_RSEAT + "=" + configuration.getRseat()
                + "&" + URI_CASHIER_TYPE + "=" + configuration.getCommonCashierType();

    }
}
