package com.iqiyi.basepay.api.interfaces;

/**
 * Implemented by the host app: the statistics fields the pay SDK's pingbacks carry, read through
 * PayPingbackInfoUtils.
 */
public interface IQYPayPingbackInterface {
    String getKey();

    String getQiyiIdV2();

    String getP1();

    String getDe();

    String getMode();

    String getHu();

    String getIqid();

    String getBIqid();
}
