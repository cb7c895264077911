// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk, "quick login"), which
// is an outside SDK the build cannot have. It holds only what the app's callers use.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the result of a phone-number prefetch or sign-in request as the SDK's JSON. */
public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
