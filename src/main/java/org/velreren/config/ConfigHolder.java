package org.velreren.config;

/**
 * The pay settings from the app's start-up config; none is loaded here, so it stays null and the
 * pages take their defaults.
 */
public class ConfigHolder {

    public static PayConfig payConfig;

    /** The pay switches of the config. */
    public static class PayConfig {
        /** "1": the VIP order page asks the Baidu bind-card pay types. */
        public String baiduBindCard = "";
        /** "1.0": the phone pay page shows the VIP order page's old shape. */
        public String orderViewVersion = "";
    }
}
