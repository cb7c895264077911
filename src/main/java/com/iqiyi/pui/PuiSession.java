package com.iqiyi.pui;

/**
 * What the lite login pages of this package learn about the sign-in they were opened for: the
 * SMS login page records whether it was opened from somewhere other than a payment (its intent's
 * "key_from" is not "pay").
 */
public class PuiSession {

    private static final PuiSession INSTANCE = new PuiSession();

    private volatile boolean notFromPay = true;

    private PuiSession() {
    }

    public static PuiSession getInstance() {
        return INSTANCE;
    }

    public void setNotFromPay(boolean notFromPay) {
        this.notFromPay = notFromPay;
    }
}
