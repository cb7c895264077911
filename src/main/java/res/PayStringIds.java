package res;

import com.velreren.video.child.R;

/**
 * Texts of the digital-currency account popup.
 */
public final class PayStringIds {

    public static final int dataError = R.string.p_getdata_error;
    public static final int title = R.string.p_select_paymethod;
    public static final int confirm = R.string.confirm;
    public static final int cancelled = R.string.p_result_pay_cancel;
    public static final int paySuccess = R.string.paySuccess;
    public static final int payFailed = R.string.payFailed;

    private PayStringIds() {
    }
}
