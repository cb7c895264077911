package paysdk;

import android.content.Context;

import com.velreren.financesdk.forpay.base.net.FinanceNetworkManager;

/**
 * Sets up the pay SDK's network layer once per process, before the first pay page opens.
 */
public final class PaySdkInitializer {
    private static volatile boolean initialized;

    private PaySdkInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        FinanceNetworkManager.initHttpManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        initialized = true;
    }
}
