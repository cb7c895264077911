/*
 * Forwards phone binding to PayInfoUtils, which opens the host's login screen.
 */
package forpay.ui;

import android.app.Activity;

public class PayActivityLauncher {

    public static void bindPhone(Activity activity){
        PayInfoUtils.bindPhone(activity);
    }
}
