/*
 * One-method interface for requesting a Bundle by name, id and value.
 */
package app.player9;

import android.os.Bundle;

public interface BundleRequester {
    Bundle requestBundle(String name, int id, String value, Bundle bundle);
}
