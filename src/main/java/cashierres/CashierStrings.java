package cashierres;

import com.velreren.video.child.R;

/**
 * Texts of the VIP cashier page.
 */
public final class CashierStrings {

    public static final int login_tip = R.string.login_tip;

    private CashierStrings() {
    }
}
