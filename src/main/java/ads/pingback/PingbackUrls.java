/*
 * Holds two pingback image URLs whose host is built from a reversed string fragment.
 */
package ads.pingback;

import app.ads.scan.CommonUtils;

public class PingbackUrls {
    // Pingback URLs.
    public static String SCP_URL = "http://msga.tracker." + CommonUtils.reverseString("nomed") + ".example/scp2.gif";
    public static String MCP_URL = "http://msga.tracker." + CommonUtils.reverseString("nomed") + ".example/mcp2.gif";
}
