/*
 * Adapter that answers NetworkUtil's provider queries from NetworkTypeUtils' cached data: register
 * installs a new instance, after which operator-code lookups return the cached network type code
 * and active-network lookups return the cached NetworkInfo.
 */
package settings.bridge;

import android.content.Context;
import android.net.NetworkInfo;

import app.network4.NetworkTypeUtils;
import app.traffic3.NetworkInfoProvider;
import app.traffic3.NetworkUtil;

public class NetworkInfoBridge implements NetworkInfoProvider {
    private NetworkInfoBridge() {
    }

    public static void register() {
        NetworkUtil.setNetworkInfoProvider(new NetworkInfoBridge());
    }

    @Override
    public String getOperatorCode(Context context) {
        return NetworkTypeUtils.getCachedNetworkTypeCode(context);
    }

    @Override
    public NetworkInfo getActiveNetworkInfo(Context context) {
        return NetworkTypeUtils.getCachedNetworkInfo(context);
    }
}
