/*
 * Stand-in for the pay SDK's init callback (the pay SDK is not served): what the host runs when
 * the pay module starts.
 */
package app.paysdk;

import android.content.Context;

public interface PayInitCallback {

    void init(Context context);
}
