package platform;

import app.passport2.PassportUtil;

/**
 * What the VIP cashier page asks of the host app about its user.
 */
public class PlatformInfo {

    /** Whether the user's membership already renews itself, so the page need not offer auto-renewal. */
    public static boolean isAutoRenewChecked() {
        return PassportUtil.isValidVipAutoRenew();
    }
}
