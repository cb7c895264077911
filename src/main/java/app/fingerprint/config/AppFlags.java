package app.fingerprint.config;

import com.velreren.security.fingerprint.constants.DfpServerUrlEnum;

/**
 * Settings of the device-fingerprint client: the fingerprint server it talks to (the default one
 * until the host app names another), and the addresses derived from it. The international server
 * serves the international configuration; the SHUMEI server is the one that hands out an smid.
 */
public final class AppFlags {

    /** The fingerprint server in use. */
    public static DfpServerUrlEnum hostConfig = DfpServerUrlEnum.DEFAULT;

    /** Where the cloud configuration is fetched from, on the default and on the international server. */
    public static String cloudConfigUrl = "https://" + DfpServerUrlEnum.DEFAULT.getServerUrl();
    public static String intlCloudConfigUrl = "https://" + DfpServerUrlEnum.INTERNATIONAL.getServerUrl();

    /** Whether the fingerprint request goes out over plain http; scheme and schemeBase follow it. */
    public static boolean useHttp = false;
    public static String scheme = "https://";
    public static String schemeBase = "https://";
    /** A prefix the host puts before the fingerprint server's name ("" for none). */
    public static String domainPrefix = "";
    /** Where the fingerprint request goes: schemeBase, the domain prefix, the server's name. */
    public static String urlTemplate = "https://" + DfpServerUrlEnum.DEFAULT.getServerUrl();

    private AppFlags() {
    }

    public static boolean isInternational() {
        return hostConfig == DfpServerUrlEnum.INTERNATIONAL;
    }

    public static boolean isSmidEnabled() {
        return hostConfig == DfpServerUrlEnum.SHUMEI;
    }

    /**
     * The fingerprint request's address on a server IP from the cloud configuration (the request
     * then carries the server's host name in its Host header).
     */
    public static String buildUrlFromIp(String ip) {
        return "https://" + ip;
    }
}
