/*
 * Adds three more strings to the AppInfo fields, each read from a static ApmConfig getter when an
 * instance is built. sdkVersion and environment can be overwritten later through setters, but
 * moduleName cannot.
 */
package app.stats2;

import apm.config.ApmConfig;

public class AppDetails extends AppInfo {
    private String moduleName = ApmConfig.getFsSwitchCode();
    private String sdkVersion = ApmConfig.getUserAgent();
    private String environment = ApmConfig.getExtra();

    public String getModuleName() {
        return moduleName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
