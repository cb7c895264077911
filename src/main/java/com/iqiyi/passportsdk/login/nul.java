package com.iqiyi.passportsdk.login;

/**
 * The finger login's run state under the name the finger helper calls it by: whether the finger
 * login now running goes through the keystore pre-login (a server challenge signed on this
 * device) rather than the plain finger login request.
 */
public class nul {

    private static final nul INSTANCE = new nul();

    private volatile boolean keystorePreLogin;

    /** Set by the QR login dialog when a scanned code must be confirmed through the phone login instead. */
    private volatile boolean qrLoginNeedsPhone;

    private nul() {
    }

    public static nul b() {
        return INSTANCE;
    }

    /** Marks whether the running finger login is the keystore pre-login. */
    public void G0(boolean keystorePreLogin) {
        this.keystorePreLogin = keystorePreLogin;
    }

    /** Marks that the QR login fell back to the phone login (server code P01006 on the scanned code). */
    public void a1(boolean qrLoginNeedsPhone) {
        this.qrLoginNeedsPhone = qrLoginNeedsPhone;
    }
}
