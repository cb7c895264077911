package com.iqiyi.basepay.pingback;

/**
 * 支付项目固定参数
 */
public interface PayFixedParams {
    //*****固定参数********
    String PAY_P1 = "p1";
    /**
     * Field key names for the fixed pingback params. The PAY_UA_MPDEL key is "ua_model".
     */
    String PAY_U = "u";
    String PAY_PU = "pu";
    String PAY_V = "v";
    String PAY_RN = "rn";
    String PAY_DE = "de";
    String PAY_PRU = "pru";
    String PAY_HU = "hu";
    String PAY_BSTP = "bstp";
    String PAY_MKEY = "mkey";
    String PAY_STIME = "stime";
    String PAY_MOD = "mod";
    String PAY_UA_MPDEL = "ua_model";
    String PAY_IQID = "iqid";
    String PAY_BIQID = "biqid";
    String PAY_QYIDV2 = "qyidv2";

    /**
     * 获取pay H5 p1值
     */
    String getPayP1();

    /**
     * 获取pay H5 u
     */
    String getPayU();

    /**
     * 获取pay H5 pu
     */
    String getPayPu();

    /**
     * 获取 H5 v (appVersion)
     */
    String getPayV();

    /**
     * 获取 random number
     */
    String getPayRn();

    /**
     * 获取 pay H5 de
     */
    String getPayDe();

    /**
     * 获取 pay H5 pru
     */
    String getPayPru();

    /**
     * 获取 pay H5 hu
     */
    String getPayHu();

    /**
     * 获取 pay H5 bstp
     */
    String getPayBstp();

    /**
     * 获取 pay H5 mkey
     */
    String getPayMkey();

    /**
     * 获取 pay H5 mod
     */
    String getPayMod();

    /**
     * 获取 pay H5 stime
     */
    String getPayStime();

    /**
     * 获取 pay H5 ua_mpdel
     */
    String getPayUaMpdel();

    /**
     * 获取 pay H5 qyidv2
     */
    String getPayQyidv2();

    /**
     * 获取 pay H5 iqid
     */
    String getPayIqid();

    /**
     * 获取 pay H5 biqid
     */
    String getPayBIqid();
}
