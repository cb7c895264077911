package thirdauth;

import android.os.Bundle;

/**
 * Receives a third-party auth screen's result; a null bundle means the auth failed or was
 * cancelled.
 */
public interface AuthResultCallback {
    void onResult(Bundle bundle);
}
