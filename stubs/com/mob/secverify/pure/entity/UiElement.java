// Stand-in for the MobTech SecVerify one-click sign-in SDK (com.mob.secverify, the carriers' number
// verification), an outside SDK the build cannot have. It holds only what the app's callers use.
package com.mob.secverify.pure.entity;

/** Texts the carrier supplies for the sign-in page. */
public class UiElement {
    private String privacyUrl;

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
