/*
 * Describes a request: its URL, query params, body bundle and timeouts in milliseconds.
 */
package app.network2;

import android.os.Bundle;

public interface Request2 {
    int getConnectTimeout();

    int getReadTimeout();

    Bundle getBody();

    Bundle getParams();

    String getUrl();
}
