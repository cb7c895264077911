package action;

import android.content.Context;

/**
 * What the cashier hands to the pay channel it registered: opening the WeChat business view (the
 * pay-score permission page) for a permissions token.
 */
public interface PayAction {

    void openWxBusinessView(Context context, String applyPermissionsToken);
}
