package org.velreren.android.corejar;

/**
 * Constants of the core library shared by its request callers.
 */
public class CommonConstants {

    /**
     * Key the core library's iface requests are signed with (StringSecurity.getSignedHeader); the
     * same placeholder value the tree's other request signers hold.
     */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private CommonConstants() {
    }
}
