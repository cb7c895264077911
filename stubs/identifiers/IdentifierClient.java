// Stand-in for the device vendor's identifier service client (the vendor's identifier provider
// is not available here): no identifier is available, and change notices have nothing to refresh.
package identifiers;

import android.content.Context;

public class IdentifierClient {

    private static IdentifierClient instance;

    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierClient();
        }
        return instance;
    }

    public String getIdentifier() {
        return null;
    }

    public boolean isAvailable() {
        return false;
    }

    public void onIdentifierChanged(int type, String key) {
    }
}
