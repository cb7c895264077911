/*
 * Supplies the inherited pingback context with a fixed pingback version string and a null app
 * version.
 */
package app.info;

import app.pingback9.DefaultPingbackContext;

public class DefaultAppInfo extends DefaultPingbackContext {
    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public String getPingbackVersion() {
        return "7_72_105";
    }
}
