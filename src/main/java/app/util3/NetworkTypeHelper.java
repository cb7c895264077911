/*
 * Static front for network lookups that hands each call to a replaceable TipTextProvider, a
 * ConnectivityNetworkProvider by default.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import app.ui.resource.TipTextProvider;

@SuppressLint({"MissingPermission"})
public class NetworkTypeHelper {

    private static TipTextProvider provider = new ConnectivityNetworkProvider();

    public static String getNetworkTypeCode(Context context) {
        if (context != null && provider != null) {
            return provider.getText(context);
        }
        // Returns an empty string when the context or the provider is null, which is separate from
        // any code the provider returns.
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        return provider != null && provider.isEnabled(context);
    }

    // Swapping the provider redirects both methods; setting null makes them return an empty string
    // and false.
    public static void setProvider(TipTextProvider provider) {
        NetworkTypeHelper.provider = provider;
    }
}
