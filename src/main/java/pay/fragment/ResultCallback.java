/*
 * Receives a Bundle result; PayRouter stores these keyed by integer code.
 */
package pay.fragment;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle event);
}
