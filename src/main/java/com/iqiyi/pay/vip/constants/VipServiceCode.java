/*
 * Holds three opaque service code strings, one per service. No instances can be made.
 */
package com.iqiyi.pay.vip.constants;

public class VipServiceCode {
    private VipServiceCode() {}

    public static final String SERVICECODE_VIP = "lyksc7aq36aedndk";

    public static final String SERVICECODE_TENNIS = "b380f1a101b99400";

    public static final String SERVICECODE_EDU = "ujas56adfg9sdh3d";
}
