package com.iqiyi.basepay.pingback;

/**
 * An act pingback of the pay pages (t, rpage, block, rseat ...) being built: parameters added in
 * order (the first value of a key wins), the fixed pay parameters added on send (see PayPingback).
 */
public class PingbackBuilder extends PayPingback {

    /** The act channel's address, as PayPingback.newAltInstance() posts to. */
    private static final String ACT_URL = "http://msg.qy.net/v5/alt/act?";

    public PingbackBuilder() {
        super(ACT_URL);
    }

    public PingbackBuilder addParam(String key, String value) {
        add(key, value);
        return this;
    }
}
