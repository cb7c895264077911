/*
 * Appender that adds MAC, language and GPS parameters from the PingbackContext, skipping keys that
 * are already present. It returns false and adds nothing when no context is available.
 */
package org.velreren.android.pingback.baseline.params;

import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.android.pingback.context.PingbackContext;
import org.velreren.android.pingback.params.PingbackParameterAppender;

public final class NetworkSecurityParameters implements PingbackParameterAppender {
    @Override
    public boolean appendParameter(Pingback pingback) {
        PingbackContext context = PingbackManagerWrapper.getPingbackContext();
        if (context == null) {
            return false;
        }
        String macAddress = context.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Example: aa:bb:cc:dd:ee:ff becomes AA-BB-CC-DD-EE-FF. An empty or null MAC adds no
            // n_mac parameter at all.
            macAddress = macAddress.replaceAll(":", "-").toUpperCase();
            pingback.addParamIfNotContains("n_mac", macAddress);
        }
        pingback.addParamIfNotContains("n_lang", context.getLang());
        pingback.addParamIfNotContains("n_gps", context.getGpsString());
        return true;
    }
}
