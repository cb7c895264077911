/*
 * Plain data holder for the accessCode, fakeMobile and exp values that AesUtils.parseAccessInfo
 * reads from the decrypted response JSON.
 */
package com.mob.secverify.pure.cucc.result;

public class AccessInfo {
    public String accessCode;
    public String fakeMobile;
    public long exp;

    public AccessInfo(String accessCode, String fakeMobile, long exp) {
        this.accessCode = accessCode;
        this.fakeMobile = fakeMobile;
        this.exp = exp;
    }
}
