package turbolink;

import android.content.Context;

import api.Turbo;

import com.velreren.multilink.bean.TurboNetwork;
import com.velreren.multilink.turbo.CelluarPriorityMixTurbo;
import com.velreren.multilink.turbo.CelluarTurbo;
import com.velreren.multilink.turbo.DualWifiPriorityMixTurbo;
import com.velreren.multilink.turbo.DualWifiTurbo;

/**
 * One multi-link connection of TurboNetworkManager: the turbo chosen by the service id, opened
 * once and asked for a network on each request.
 */
public class IpGridRenderer {

    /** Cellular link only. */
    public static final int SERVICE_CELLULAR = 1;
    /** Second wifi link only. */
    public static final int SERVICE_DUAL_WIFI = 2;
    /** Cellular first, second wifi when no cellular link is had. */
    public static final int SERVICE_CELLULAR_PRIORITY = 3;
    /** Second wifi first, cellular when no second wifi is had. */
    public static final int SERVICE_DUAL_WIFI_PRIORITY = 4;

    private final Turbo turbo;

    public IpGridRenderer(Context context, int serviceId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        switch (serviceId) {
            case SERVICE_CELLULAR:
                turbo = new CelluarTurbo(app);
                break;
            case SERVICE_DUAL_WIFI:
                turbo = new DualWifiTurbo(app);
                break;
            case SERVICE_DUAL_WIFI_PRIORITY:
                turbo = new DualWifiPriorityMixTurbo(app);
                break;
            case SERVICE_CELLULAR_PRIORITY:
            default:
                turbo = new CelluarPriorityMixTurbo(app);
                break;
        }
    }

    public void open() {
        turbo.init();
    }

    /** The network to use now, or null when the turbo has none. */
    public TurboNetwork getNetwork() {
        return turbo.acquireNetwork();
    }

    public void disconnect() {
        turbo.disconnect();
    }
}
