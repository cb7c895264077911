// Stand-in for the device vendor's open-id service manager (the vendor's id service is not
// available here): initialisation reports the service unsupported and no id is read.
package openid;

import android.content.Context;

public class OpenIdManager {

    private static final OpenIdManager INSTANCE = new OpenIdManager();

    public final String defaultKey = "OUID";

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, boolean debug) {
        return false;
    }

    public String getId(Context context, String key) {
        return null;
    }
}
