package cashier.api;

import android.net.Uri;

/** The recharge pages' presenter. */
public interface RechargePresenterApi {
    void loadRecharge(Uri uri);
}
