/*
 * Holds process-wide identifiers in static fields: initialize copies QYID and PlatformCode from
 * the given param, and setClientId stores a client id independently of it.
 */
package com.iqiyi.nle_editengine.editengine;

public class GlobalParams
{
    private static String qyId = "";
    private static String platformCode = "";
    private static String clientId = "";

    public static void initialize(EditEngine_Struct.GlobalInitializeParam param)
    {
        qyId = param.QYID;
        platformCode = param.PlatformCode;
    }

    public static void setClientId(String id)
    {
        clientId = id;
    }
}
