package com.velreren.financesdk.forpay.pingback;

/**
 * The fixed fields every pay pingback carries, each read when the pingback is sent.
 */
public interface PayFixedParams {

    String getPayP1();

    /** The device id. */
    String getPayU();

    /** The user id. */
    String getPayPu();

    /** The app version. */
    String getPayV();

    /** A random number: the current time in milliseconds. */
    String getPayRn();

    String getPayDe();

    String getPayPru();

    String getPayHu();

    String getPayBstp();

    String getPayMkey();

    String getPayMod();

    String getPayStime();

    /** The phone model. */
    String getPayUaMpdel();

    String getPayQyidv2();
}
