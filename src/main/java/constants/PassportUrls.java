package constants;

/**
 * Addresses of the account-security H5 pages that the passport web views open.
 */
public class PassportUrls {

    private static final String SECURITY_BASE = "https://m.videosite.example/m5/security/";

    private PassportUrls() {
    }

    /**
     * Page that binds a phone number to the signed-in account; it reports back through the
     * "bindPhone" script bridge.
     */
    public static String getBindPhoneUrl() {
        return SECURITY_BASE + "setPhone.html?isHideNav=1&f=BINDPHONE";
    }

    /**
     * Page that verifies a new device by mail; it hands the account token to the "newDevice"
     * script bridge.
     */
    public static String getEmailVerifyUrl() {
        return SECURITY_BASE + "verifyMail.html?isHideNav=1&f=NEWDEVICE";
    }
}
