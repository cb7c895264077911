package payres;

import com.velreren.video.child.R;

/**
 * Layouts of the finance pay widgets (password pad, SMS code pad, digit keyboard), read through
 * the app's R.
 */
public final class PayLayoutIds {

    public static final int passwordLayout = R.layout.f_pay_password_layout;

    public static final int smsLayout = R.layout.f_pay_sms_layout;

    public static final int financeKeyboard = R.layout.f_finance_keyboard;

    private PayLayoutIds() {
    }
}
