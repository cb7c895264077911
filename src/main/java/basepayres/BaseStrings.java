package basepayres;

import com.velreren.video.child.R;

/**
 * Texts of the VIP cashier's pay steps.
 */
public final class BaseStrings {

    public static final int network_error = R.string.network_error;
    public static final int p_fail_retry = R.string.p_fail_retry;
    public static final int p_net_error = R.string.p_network_error;
    public static final int pay_type_empty = R.string.payTypeEmpty;

    private BaseStrings() {
    }
}
