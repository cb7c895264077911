/*
 * Lists three mobile network operators plus an UNKNOWN value.
 */
package com.velreren.qytraffic.basewrapper;

public class OperatorUtil {

    public static enum OPERATOR {
        UNKNOWN, CHINA_MOBILE, CHINA_TELECOM, CHINA_UNICOM
    }

}
