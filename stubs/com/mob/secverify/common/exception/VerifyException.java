// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify.common.exception;

/** A failed request, with the SDK's numeric code. */
public class VerifyException extends Exception {
    /** The code this stand-in reports: no verification service. */
    public static final int CODE_UNAVAILABLE = -1;

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
